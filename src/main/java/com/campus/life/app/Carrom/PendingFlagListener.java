/*
 * First reads the other player's active flag once and stores it in owner.pendingRiderId, using
 * "false" when the node is absent. Only then does it start the single read of "chatCount" handled
 * by ChatCountListener, which decides from that value whether to send a notification.
 */
package com.campus.life.app.Carrom;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class PendingFlagListener implements ValueEventListener {
    final SendClickListener sendListener;

    PendingFlagListener(SendClickListener sendClickListener) {
        sendListener = sendClickListener;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String pending = dataSnapshot.getValue(String.class);
        if (pending != null) {
            sendListener.owner.pendingRiderId = pending;
        } else {
            sendListener.owner.pendingRiderId = "false";
        }
        sendListener.chatRef.child("chatCount").addListenerForSingleValueEvent(new ChatCountListener(this));
    }
}
