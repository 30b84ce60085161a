/*
 * Handles the Yes button of the discard dialog, reading the adapter, the row holder and the
 * activity id from the DiscardClickListener that built it.
 */
package com.campus.life.app.offlineSavedActivities;

import android.content.DialogInterface;

class ConfirmDiscardListener implements DialogInterface.OnClickListener {

    private final DiscardClickListener discardClickListener;

    ConfirmDiscardListener(DiscardClickListener discardClickListener){

        this.discardClickListener = discardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The offline record and its location data are deleted, as on the save path.
        discardClickListener.holder.database.deleteOfflineData(discardClickListener.activityId);
        discardClickListener.holder.database.deleteLocationData(discardClickListener.activityId);
        // Reads the holder's current adapter position rather than the one from bind time, so the
        // right row is removed even after rows above it were removed.
        discardClickListener.adapter.removeItem(discardClickListener.holder.getAdapterPosition());
    }
}
