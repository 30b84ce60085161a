/*
 * Dismisses the block confirmation dialog when the user taps No, so the action dialog and the row
 * stay as they were.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class BlockCancelListener implements DialogInterface.OnClickListener {
    final BlockClickListener clickListener;

    BlockCancelListener(BlockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
