/*
 * Handles the message dialog's OK: it hides the blur overlay, stores "true" under the dialog's
 * photo key so loadFeed stops showing the message, and closes the dialog.
 */
package com.campus.life.app.fotolity;

import app.util.PrefsHelper;

import android.content.DialogInterface;
import android.view.View;

class MessageDialogOkListener implements DialogInterface.OnClickListener {
    final MessageDialog messageDialog;

    MessageDialogOkListener(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        messageDialog.screen.blurringView.setVisibility(View.GONE);
        PrefsHelper.putString(this.messageDialog.photoKey, "true", messageDialog.screen.hostContext);
        dialog.dismiss();
    }
}
