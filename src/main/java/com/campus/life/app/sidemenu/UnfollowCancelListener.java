/*
 * Closes the unfollow confirmation on No, leaving the action dialog opened by showActionDialog on
 * screen.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {
    final  UnfollowClickListener clickListener;

    UnfollowCancelListener(UnfollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
