/*
 * On Yes, closes both the block-or-unfollow dialog kept by the parent and this confirmation, then
 * asks the parent's activity to block the stored number.
 */
package com.campus.life.app.wordgame;

import android.content.DialogInterface;

class BlockConfirmListener implements DialogInterface.OnClickListener{
    final WordGameBlockListener parent;  // Reference to parent listener

    BlockConfirmListener(WordGameBlockListener parent ){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.dialog.dismiss();
        dialog.dismiss();
        parent.activity.blockUser(parent.mobileNo, parent.progressBar, parent.statusText);
    }
}
