/*
 * On Yes, closes the action dialog and the confirmation before asking the adapter to unfollow,
 * using the widgets and position stored when the action dialog opened.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener clickListener;

    UnfollowConfirmListener(UnfollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        clickListener.dialog.dismiss();
        dialogInterface.dismiss();
        clickListener.adapter.unfollowUser(clickListener.userId, clickListener.progressBar, clickListener.followButton, clickListener.position);
    }
}
