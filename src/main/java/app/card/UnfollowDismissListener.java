/*
 * Closes only the unfollow confirmation on No, leaving the options dialog behind it open.
 */
package app.card;

import android.content.DialogInterface;

// Dismiss handler for unfollow dialog
class UnfollowDismissListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener parent;

    UnfollowDismissListener(final UnfollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
