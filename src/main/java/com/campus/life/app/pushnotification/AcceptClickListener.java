package com.campus.life.app.pushnotification;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.activities.ContactProfile;

/**
 * Listener class for when the "Accept" button is clicked in the notification adapter.
 * It shows a confirmation dialog with options to either confirm or cancel the action.
 */
class AcceptClickListener implements View.OnClickListener {
    /**
     * The adapter is kept so the dialog can use its context and report to its listener only after
     * the user confirms.
     */
    final NotificationAdapter adapter;
    final ContactProfile item;

    /**
     * Constructor to initialize the AcceptClickListener with the adapter and the item that is associated with the click.
     * @param adapter The adapter that contains the notification items.
     * @param item The contact profile associated with the notification.
     */
    AcceptClickListener(NotificationAdapter adapter, ContactProfile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Create an alert dialog to confirm the "Accept" action
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("Are you sure you want to accept the request?");
        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false);
        // Set up the "Yes" button for confirming acceptance
        builder.setPositiveButton("Yes", new AcceptConfirmListener(this));
        // Set up the "No" button to cancel the action
        builder.setNegativeButton("No", new AcceptCancelListener(this));
        // Show the alert dialog
        builder.create().show();
    }
}
