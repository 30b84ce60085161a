/*
 * Closes only the unfollow confirmation when the user answers No, leaving the block-or-unfollow
 * dialog held by the parent open.
 */
package com.campus.life.app.wordgame;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener{
    final WordGameUnfollowListener parent;  // Reference to parent listener
    UnfollowCancelListener(WordGameUnfollowListener parent ){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
