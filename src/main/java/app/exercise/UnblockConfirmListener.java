/*
 * Handles Yes in the unblock dialog: it closes the dialog, swaps the row's follow button for its
 * progress bar, and calls LikeAdapter.sendFollowAction with the friend number.
 */
package app.exercise;

import android.content.DialogInterface;
import android.view.View;

class UnblockConfirmListener implements DialogInterface.OnClickListener {
    final FollowClickListener listener;
    final String friendId;

    UnblockConfirmListener(FollowClickListener listener, String friendId) {
        this.listener = listener;
        this.friendId = friendId;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

        // The button is hidden before the call because sendFollowAction's handlers only show it
        // again when the request ends.
        listener.holder.followView.setVisibility(View.GONE);
        listener.holder.progressBar.setVisibility(View.VISIBLE);
        listener.adapter.sendFollowAction(friendId, listener.holder.progressBar, listener.holder.followView);
    }
}
