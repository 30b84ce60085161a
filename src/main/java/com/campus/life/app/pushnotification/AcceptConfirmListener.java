package com.campus.life.app.pushnotification;

import android.content.DialogInterface;

/**
 * Listener class for confirming the "Accept" action.
 * This will trigger the accept action in the associated NotificationAdapter.
 */
class AcceptConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the adapter and item captured when the button was bound.
     */
    final AcceptClickListener owner;

    /**
     * Constructor to initialize the AcceptConfirmListener with the owner.
     * @param owner The AcceptClickListener that triggered the action.
     */
    AcceptConfirmListener(AcceptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Call the onAccept method of the adapter's listener with the item ID
        owner.adapter.listener.onAccept(owner.item.getId());
    }
}
