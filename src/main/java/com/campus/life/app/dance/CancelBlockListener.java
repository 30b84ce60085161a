/*
 * Dismisses the block confirmation on No, leaving the action dialog open and sending no request.
 */
package com.campus.life.app.dance;

import android.content.DialogInterface;

class CancelBlockListener implements DialogInterface.OnClickListener {
    final BlockClickListener parent;

    CancelBlockListener(BlockClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
