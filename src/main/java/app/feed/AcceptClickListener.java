package app.feed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Accept button handler for a friend-request row. It asks for confirmation before anything is
 * sent.
 */
class AcceptClickListener implements View.OnClickListener {
    /** The {@link FriendRequestAdapter} owning the row whose Accept button was tapped. */
    final FriendRequestAdapter friendAdapter;
    /** The position of the row in the friends list. */
    final int position;
    /** The id of the requesting friend. */
    final String friendId;

    /**
     * Creates a new {@link AcceptClickListener}.
     *
     * @param friendRequestAdapter the {@link FriendRequestAdapter} that owns the row
     * @param position             the position of the row in the friends list
     * @param friendId             the id of the requesting friend
     */
    AcceptClickListener(FriendRequestAdapter friendRequestAdapter, int position, String friendId) {
        this.friendAdapter = friendRequestAdapter;
        this.position = position;
        this.friendId = friendId;
    }

    @Override
    public void onClick(View view) {
        // The Yes button leads to
        // AcceptConfirmListener and the No button to DismissListener.
        AlertDialog.Builder alertdailogbBuilder = new AlertDialog.Builder(friendAdapter.context);
        alertdailogbBuilder.setMessage("Are you sure you want to accept the request?");
        // The dialog is non-cancelable, so the user must answer Yes or No.
        alertdailogbBuilder.setCancelable(false);
        alertdailogbBuilder.setPositiveButton("Yes", new AcceptConfirmListener(this));
        alertdailogbBuilder.setNegativeButton("No", new DismissListener(this));
        alertdailogbBuilder.create().show();
    }
}
