/*
 * Closes the unblock confirmation on No; the row keeps its Blocked label and no request is sent.
 */
package app.card;

import android.content.DialogInterface;

// Dismiss handler for unblock dialog
class UnblockDismissListener implements DialogInterface.OnClickListener {
    final FollowClickListener parent;

    UnblockDismissListener(final FollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
