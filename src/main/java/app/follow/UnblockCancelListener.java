/*
 * Negative button of the unblock dialog: it closes the dialog and leaves the row unchanged.
 */
package app.follow;

import android.content.DialogInterface;

class UnblockCancelListener implements DialogInterface.OnClickListener {
   final FollowClickListener clickListener;

    UnblockCancelListener(final FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
