/*
 * On Yes, closes both the block-or-unfollow dialog kept by the parent and this confirmation, then
 * asks the parent's activity to unfollow the stored number.
 */
package com.campus.life.app.wordgame;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener{
    final WordGameUnfollowListener parent;  // Reference to parent listener

    UnfollowConfirmListener(WordGameUnfollowListener parent ){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.dialog.dismiss();
        dialog.dismiss();
        parent.activity.unfollowUser(parent.mobileNo,parent.progressBar,parent.statusText);
    }
}
