/*
 * Dismisses the unfollow confirmation on No; the action dialog behind it stays open and nothing is
 * sent.
 */
package com.campus.life.app.dance;

import android.content.DialogInterface;

class CancelUnfollowListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener parent;

    CancelUnfollowListener(UnfollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
