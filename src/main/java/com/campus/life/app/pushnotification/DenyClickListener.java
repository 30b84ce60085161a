package com.campus.life.app.pushnotification;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.activities.ContactProfile;

/**
 * Listener class for when the "Deny" button is clicked in the notification adapter.
 * It shows a confirmation dialog with options to either confirm or cancel the action.
 */
class DenyClickListener implements View.OnClickListener {
    /**
     * The adapter is kept for its context and listener, used once the denial is confirmed.
     */
    final NotificationAdapter adapter;
    final ContactProfile item;

    /**
     * Constructor to initialize the DenyClickListener with the adapter and the item that is associated with the click.
     * @param adapter The adapter that contains the notification items.
     * @param item The contact profile associated with the notification.
     */
    DenyClickListener(NotificationAdapter adapter, ContactProfile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Create an alert dialog to confirm the "Deny" action
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("Are you sure you want to deny the request?");
        // Not cancelable, so the user must press Yes or No.
        builder.setCancelable(false);
        // Set up the "Yes" button for confirming denial
        builder.setPositiveButton("Yes", new DenyConfirmListener(this));
        // Set up the "No" button to cancel the action
        builder.setNegativeButton("No", new DenyCancelListener(this));
        // Show the alert dialog
        builder.create().show();
    }
}
