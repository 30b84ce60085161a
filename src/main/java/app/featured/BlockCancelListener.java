/*
 * Handles the No button of the block confirmation by dismissing only that alert, leaving the
 * unfollow-or-block dialog open.
 */
package app.featured;

import android.content.DialogInterface;

class BlockCancelListener implements DialogInterface.OnClickListener{
    final BlockClickListener blockClickListener;

    BlockCancelListener(final BlockClickListener blockClickListener) {
        this.blockClickListener = blockClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
