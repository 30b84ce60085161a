/*
 * Closes the unblock confirmation on No, leaving the Blocked button and the contact's flags
 * unchanged.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class UnblockCancelListener implements DialogInterface.OnClickListener {
    final UnblockClickListener listener;

    UnblockCancelListener(UnblockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
