/*
 * Starts sending a chat message from the Carromnew match screen. Empty input is ignored; a message
 * of only spaces still counts, since the text is not trimmed. Otherwise it shows the send progress
 * and picks the other player's active flag: "p2Active" when the stored riderID (default "pedalco")
 * equals player1Id, "p1Active" when it equals player2Id. It reads that flag once with
 * PendingFlagListener, which continues the chain.
 */
package com.campus.life.app.Carrom;

import app.util.PrefsHelper;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.database.DatabaseReference;

class SendClickListener implements View.OnClickListener {
    /**
     * Gives the later listeners the player ids, matchId, pendingRiderId and sendChatNotification.
     */
    final Carromnew owner;
    final EditText messageInput;
    final ProgressBar sendProgress;
    /**
     * The match's chat node; it holds the active flags, "chatCount" and "messages".
     */
    final DatabaseReference chatRef;

    SendClickListener(Carromnew carromnew, EditText editText, ProgressBar progressBar, DatabaseReference databaseReference) {
        owner = carromnew;
        messageInput = editText;
        sendProgress = progressBar;
        chatRef = databaseReference;
    }

    @Override
    public void onClick(View view) {
        if (!messageInput.getText().toString().isEmpty()) {
            sendProgress.setVisibility(View.VISIBLE);
            String activeKey = "";
            if (owner.player1Id.equals(PrefsHelper.getString2("riderID", "pedalco", owner.context)))
                activeKey = "p2Active";
            else if (owner.player2Id.equals(PrefsHelper.getString2("riderID", "pedalco", owner.context)))
                activeKey = "p1Active";
            chatRef.child(activeKey).addListenerForSingleValueEvent(new PendingFlagListener(this));
        }
    }
}
