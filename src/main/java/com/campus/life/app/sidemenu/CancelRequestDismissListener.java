/*
 * Closes the cancel-request confirmation on No, so the follow button keeps its Requested state.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class CancelRequestDismissListener implements DialogInterface.OnClickListener {
    final  FollowButtonListener listener;

    CancelRequestDismissListener(FollowButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
