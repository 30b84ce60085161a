/*
 * On Yes, dismisses the action dialog and the confirmation, then calls
 * DanceMainActivity.sendUnfollowRequest with the number, progress bar and status label held by the
 * parent listener.
 */
package com.campus.life.app.dance;

import android.content.DialogInterface;

class ConfirmUnfollowListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener parent;

    ConfirmUnfollowListener(UnfollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.dialog.dismiss();
        dialogInterface.dismiss();
        UnfollowClickListener listener = this.parent;
        listener.activity.sendUnfollowRequest(listener.mobile, listener.progressBar, listener.statusView);
    }
}
