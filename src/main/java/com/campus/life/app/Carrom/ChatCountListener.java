package com.campus.life.app.Carrom;

import app.util.PrefsHelper;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Appends the message under the next chat number and, if the opponent's flag is "false", sends a
 * notification.
 */
class ChatCountListener implements ValueEventListener {
    final PendingFlagListener flagListener;

    ChatCountListener(PendingFlagListener pendingFlagListener) {
        flagListener = pendingFlagListener;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing counter starts the chat at 1. Otherwise the stored string counter is
        // incremented. For example, "4" becomes 5, and the message is written at messages/5 as
        // "<senderId>@<text>". A non-numeric counter throws NumberFormatException.
        if (dataSnapshot.getValue(String.class) != null) {
            int chatCount = Integer.parseInt(dataSnapshot.getValue(String.class)) + 1;
            // The read and the write are separate steps, not a transaction, so two senders who
            // read the same count both write to the same message slot.
            flagListener.sendListener.chatRef.child("chatCount").setValue(String.valueOf(chatCount));
            // The sender is identified by the stored riderID. The notification always goes from
            // the sender to the other player.
            if (flagListener.sendListener.owner.player1Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                flagListener.sendListener.chatRef.child("messages").child(String.valueOf(chatCount)).setValue((flagListener.sendListener.owner.player1Id + "@") + flagListener.sendListener.messageInput.getText().toString());
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player1Id, flagListener.sendListener.owner.player2Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            } else if (flagListener.sendListener.owner.player2Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                flagListener.sendListener.chatRef.child("messages").child(String.valueOf(chatCount)).setValue((flagListener.sendListener.owner.player2Id + "@") + flagListener.sendListener.messageInput.getText().toString());
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player2Id, flagListener.sendListener.owner.player1Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            }
            flagListener.sendListener.sendProgress.setVisibility(View.GONE);
            flagListener.sendListener.messageInput.setText("");
        } else {
            flagListener.sendListener.chatRef.child("chatCount").setValue("1");
            if (flagListener.sendListener.owner.player1Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                flagListener.sendListener.chatRef.child("messages").child("1").setValue((flagListener.sendListener.owner.player1Id + "@") + flagListener.sendListener.messageInput.getText().toString());
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player1Id, flagListener.sendListener.owner.player2Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            } else if (flagListener.sendListener.owner.player2Id.equals(PrefsHelper.getString2("riderID", "pedalco", flagListener.sendListener.owner.context))) {
                flagListener.sendListener.chatRef.child("messages").child("1").setValue((flagListener.sendListener.owner.player2Id + "@") + flagListener.sendListener.messageInput.getText().toString());
                if (flagListener.sendListener.owner.pendingRiderId.equals("false"))
                    flagListener.sendListener.owner.sendChatNotification(flagListener.sendListener.owner.player2Id, flagListener.sendListener.owner.player1Id, "chat", flagListener.sendListener.owner.matchId, flagListener.sendListener.messageInput.getText().toString());
            }
        }
        // The progress bar is hidden and the input cleared again here, so both branches end with
        // the same state.
        flagListener.sendListener.sendProgress.setVisibility(View.GONE);
        flagListener.sendListener.messageInput.setText("");
    }
}
