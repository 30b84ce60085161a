package com.campus.life.app.pushnotification;

import android.content.DialogInterface;

/**
 * Listener class for canceling the "Deny" action.
 * This simply dismisses the dialog without performing any action.
 */
class DenyCancelListener implements DialogInterface.OnClickListener {
    /**
     * Stored but never read; cancelling needs nothing from the owner.
     */
    final DenyClickListener owner;

    /**
     * Constructor to initialize the DenyCancelListener with the owner.
     * @param owner The DenyClickListener that triggered the action.
     */
    DenyCancelListener(DenyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog
        dialog.dismiss();
    }
}
