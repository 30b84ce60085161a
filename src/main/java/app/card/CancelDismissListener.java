/*
 * Closes the cancel-request confirmation on No, leaving the status button and the pending request
 * unchanged.
 */
package app.card;

import android.content.DialogInterface;

// Dismiss handler for cancel dialog
class CancelDismissListener implements DialogInterface.OnClickListener {
    final FollowClickListener parent;

    CancelDismissListener(final FollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
