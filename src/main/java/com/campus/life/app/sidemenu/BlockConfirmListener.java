/*
 * On Yes, closes the action dialog and then the confirmation. It then asks the adapter to block
 * the user, using the widgets and position captured when the action dialog was opened.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class BlockConfirmListener implements DialogInterface.OnClickListener {
    final  BlockClickListener clickListener;

    BlockConfirmListener(BlockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        clickListener.dialog.dismiss();

        dialogInterface.dismiss();

        clickListener.adapter.blockUser(clickListener.userId, clickListener.progressBar, clickListener.followButton, clickListener.position, clickListener.blockButton);
    }
}
