/*
 * Runs when a row's delete button is tapped, and asks for a Yes or No answer before anything is
 * sent. It opens a dialog built on the adapter's context, with its own confirm and cancel
 * handlers.
 */
package com.campus.life.app.sidemenu;

import android.app.AlertDialog;
import android.view.View;

import app.activities.ContactProfile;

class DeleteClickListener implements View.OnClickListener {

    final RequestAdapter adapter;
    final ContactProfile request;

    DeleteClickListener(RequestAdapter adapter, ContactProfile request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(adapter.context);
        alertBuilder.setMessage("Are you Sure ! You want to Delete Request");
        // With cancelling turned off, the back key and outside touches cannot close the dialog, so
        // only Yes or No ends it.
        alertBuilder.setCancelable(false);
        // Both handlers get this object so they can reach the adapter's action listener and the
        // tapped request.
        alertBuilder.setPositiveButton("Yes", new DeleteConfirmListener(this));
        alertBuilder.setNegativeButton("No", new DeleteCancelListener(this));
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }
}
