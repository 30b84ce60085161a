/*
 * Second half of sending a chat message in a Carromnew match, run once PendingFlagListener has
 * stored the other player's active flag in owner.pendingRiderId. It works out the sender by
 * comparing the stored riderID (default "pedalco") with player1Id and player2Id, then writes the
 * message under the next chat count. It sends a "chat" notification to the other player only when
 * pendingRiderId is "false". Afterwards it hides the send progress and clears the input. If the
 * stored id matches neither player, nothing is written, yet the input is still cleared.
 */
package com.campus.life.app.Carrom;

import app.util.PrefsHelper;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

class ChatCountListener implements ValueEventListener {
    /**
     * Reaches the owner activity, the message input, the progress bar and chatRef through the
     * SendClickListener that started this chain.
     */
    final PendingFlagListener flagListener;

    ChatCountListener(PendingFlagListener pendingFlagListener) {
        flagListener = pendingFlagListener;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Both branches write and notify the same way; the count read here is not used to pick the
        // message slot, which comes from the transaction in writeMessage.
        if (dataSnapshot.getValue(String.class) != null) {
            int chatCount = Integer.parseInt(dataSnapshot.getValue(String.class)) + 1;
            // The count is claimed in a transaction, so two senders never write to the same
            // message slot.
            // The sender is identified by the stored riderID. The notification always goes from
            // the sender to the other player.
            if (flagListener.sendListener.owner.player1Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                writeMessage(flagListener.sendListener.owner.player1Id);
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player1Id, flagListener.sendListener.owner.player2Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            } else if (flagListener.sendListener.owner.player2Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                writeMessage(flagListener.sendListener.owner.player2Id);
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player2Id, flagListener.sendListener.owner.player1Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            }
            flagListener.sendListener.sendProgress.setVisibility(View.GONE);
            flagListener.sendListener.messageInput.setText("");
        } else {
            if (flagListener.sendListener.owner.player1Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                writeMessage(flagListener.sendListener.owner.player1Id);
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player1Id, flagListener.sendListener.owner.player2Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            } else if (flagListener.sendListener.owner.player2Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                writeMessage(flagListener.sendListener.owner.player2Id);
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player2Id, flagListener.sendListener.owner.player1Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            }
        }
        flagListener.sendListener.sendProgress.setVisibility(View.GONE);
        flagListener.sendListener.messageInput.setText("");
    }

    /**
     * The text is read before the transaction starts because onDataChange clears the input right
     * after this call, while the transaction finishes later. The transaction stores "chatCount" as
     * a decimal string. On commit the new count becomes the key under "messages" and the value is
     * senderId + "@" + text. For example, a count of "4" becomes "5" and the message lands at
     * messages/5 as "p1@hi".
     */
    private void writeMessage(final String senderId) {
        final String text = flagListener.sendListener.messageInput.getText().toString();
        flagListener.sendListener.chatRef.child("chatCount").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                String count = currentData.getValue(String.class);
                // The Realtime Database may run doTransaction more than once and may first pass
                // null for the local value; a missing count starts at "1".
                currentData.setValue(String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // If the transaction is aborted or fails, no message is stored.
                if (committed && currentData != null) {
                    flagListener.sendListener.chatRef.child("messages").child(currentData.getValue(String.class)).setValue((senderId + "@") + text);
                }
            }
        });
    }
}
