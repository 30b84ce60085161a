/*
 * Runnable that shows the non-cancelable first-visit message on the home screen, with heavy
 * background dimming, until OK is tapped.
 */
package com.campus.life.app.fotolity;

import android.app.AlertDialog;
import android.view.WindowManager;

class MessageDialog implements Runnable {

    final String message;
    final ImageHomeScreen screen;
    final String photoKey;
    MessageDialog(ImageHomeScreen screen, String message, String photoKey)
    {
        this.screen = screen;
        this.message = message;
        this.photoKey = photoKey;
    }
    @Override
    public void run() {
        AlertDialog alertDialog = new AlertDialog.Builder(screen)
                .setTitle("Message")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("ok", new MessageDialogOkListener(this))
                .show();

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // 0.85 dims the screen behind the dialog most of the way to opaque.
        lp.dimAmount = 0.85f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        alertDialog.getWindow().setAttributes(lp);

    }
}
