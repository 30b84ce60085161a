package com.campus.life.app.pushnotification;

import android.content.DialogInterface;

/**
 * Listener class for canceling the "Accept" action.
 * This simply dismisses the dialog without performing any action.
 */
class AcceptCancelListener implements DialogInterface.OnClickListener {
    /**
     * Stored but never read; cancelling needs nothing from the owner.
     */
    final AcceptClickListener owner;

    /**
     * Constructor to initialize the AcceptCancelListener with the owner.
     * @param owner The AcceptClickListener that triggered the action.
     */
    AcceptCancelListener(AcceptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog
        dialog.dismiss();
    }
}
