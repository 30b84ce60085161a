/*
 * On Yes, closes both the action dialog and the confirmation, then has DanceMainActivity send the
 * block request with the number, spinner and label its parent holds.
 */
package com.campus.life.app.dance;

import android.content.DialogInterface;

class ConfirmBlockListener implements DialogInterface.OnClickListener {
    final BlockClickListener parent;

    ConfirmBlockListener(BlockClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.dialog.dismiss();
        dialogInterface.dismiss();
        BlockClickListener listener = this.parent;
        listener.activity.sendBlockRequest(listener.mobile, listener.progressBar, listener.statusView);
    }
}
