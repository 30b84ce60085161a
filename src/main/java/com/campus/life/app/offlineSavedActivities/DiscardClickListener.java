/*
 * Shows a Yes/No confirmation before a saved activity row is discarded. It keeps the adapter, the
 * row's holder and the activity id in package-private fields, which ConfirmDiscardListener reads
 * to delete the record and remove the row.
 */
package com.campus.life.app.offlineSavedActivities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DiscardClickListener implements View.OnClickListener {

    final SavedActivitiesAdapter adapter;
    final SavedActivitiesAdapter.SavedActivityViewHolder holder;
    final String activityId;

    DiscardClickListener(SavedActivitiesAdapter adapter,
                         SavedActivitiesAdapter.SavedActivityViewHolder holder,
                         String activityId) {
        this.adapter = adapter;
        this.holder = holder;
        this.activityId = activityId;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
        AlertDialog alert = dialogBuilder.create();
        alert.setMessage("Are you sure you want to discard?");
        // Back presses and taps outside do not close the dialog, so one of the two buttons always
        // decides.
        alert.setCancelable(false);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new ConfirmDiscardListener(this));
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new CancelDiscardListener(this));
        alert.show();
    }
}
