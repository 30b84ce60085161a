/*
 * Closes only the block confirmation when the user answers No, leaving the block-or-unfollow
 * dialog held by the parent open.
 */
package com.campus.life.app.wordgame;

import android.content.DialogInterface;

class BlockCancelListener implements DialogInterface.OnClickListener{
    final WordGameBlockListener parent;  // Reference to parent listener
    BlockCancelListener(WordGameBlockListener parent ){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
