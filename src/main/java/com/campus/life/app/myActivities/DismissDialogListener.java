/*
 * Closes the comment options dialog from its cancel button; nothing is sent and the comment stays
 * as it is.
 */
package com.campus.life.app.myActivities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogListener implements View.OnClickListener
{
    final CommentOptionsListener optionsListener;
    final AlertDialog dialog;

    DismissDialogListener(CommentOptionsListener optionsListener, AlertDialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }



    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
