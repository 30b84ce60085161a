/*
 * Handles the No button of the discard confirmation by dismissing the dialog, so the saved
 * activity row and its stored data stay as they are.
 */
package com.campus.life.app.offlineSavedActivities;

import android.content.DialogInterface;

class CancelDiscardListener implements DialogInterface.OnClickListener {

    private final DiscardClickListener discardClickListener;

    CancelDiscardListener(DiscardClickListener discardClickListener){

        this.discardClickListener = discardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
