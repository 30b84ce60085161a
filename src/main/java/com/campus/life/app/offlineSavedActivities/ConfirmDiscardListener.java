package com.campus.life.app.offlineSavedActivities;

import android.content.DialogInterface;

/**
 * Yes button: deletes the record and removes its row.
 */
class ConfirmDiscardListener implements DialogInterface.OnClickListener {

    private final DiscardClickListener discardClickListener;

    ConfirmDiscardListener(DiscardClickListener discardClickListener){

        this.discardClickListener = discardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the offline record is deleted here. The save path also deletes location data for
        // the id.
        discardClickListener.holder.database.deleteOfflineData(discardClickListener.activityId);
        // The current adapter position is read at click time, because earlier removals may have
        // shifted this row.
        discardClickListener.adapter.removeItem(discardClickListener.holder.getAdapterPosition());
    }
}
