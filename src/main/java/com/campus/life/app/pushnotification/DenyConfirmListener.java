package com.campus.life.app.pushnotification;

import android.content.DialogInterface;

/**
 * Listener class for confirming the "Deny" action.
 * This will trigger the deny action in the associated NotificationAdapter.
 */
class DenyConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the adapter and item captured when the button was bound.
     */
    final DenyClickListener owner;

    /**
     * Constructor to initialize the DenyConfirmListener with the owner.
     * @param owner The DenyClickListener that triggered the action.
     */
    DenyConfirmListener(DenyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Call the onDeny method of the adapter's listener with the item ID
        owner.adapter.listener.onDeny(owner.item.getId());
    }
}
