/*
 * Closes the edit-comment dialog when its cancel button is tapped, leaving the comment unchanged
 * and sending nothing to the server.
 */
package com.campus.life.app.myActivities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class CancelEditListener implements View.OnClickListener
{
    final EditOptionListener editListener;
    final AlertDialog dialog;


    CancelEditListener(EditOptionListener editListener, AlertDialog dialog) {
        this.editListener = editListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
