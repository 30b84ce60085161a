/*
 * Confirms a block: dismisses the outer unfollow-or-block dialog and the alert, then hands the
 * stored number, progress bar and button to blockUser, which relabels the button from the reply.
 */
package app.featured;

import android.content.DialogInterface;

class BlockConfirmListener implements DialogInterface.OnClickListener{
    final BlockClickListener blockClickListener;

    BlockConfirmListener(final BlockClickListener blockClickListener) {
        this.blockClickListener = blockClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.blockClickListener.dialog.dismiss();
        dialogInterface.dismiss();
        this.blockClickListener.peopleFragment.blockUser(this.blockClickListener.number, this.blockClickListener.progressBar, this.blockClickListener.button);
    }
}
