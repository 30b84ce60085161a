/*
 * Positive button of the unblock dialog. It closes the dialog, swaps the row's button for its
 * progress bar, and starts the unblock request through the adapter.
 */
package app.follow;

import android.content.DialogInterface;
import android.view.View;

class UnblockConfirmListener implements DialogInterface.OnClickListener {
   final FollowClickListener clickListener;
    /**
     * Holds the followingId passed by FollowClickListener; the request sends it as the following
     * parameter.
     */
    final String riderId;

    UnblockConfirmListener(final FollowClickListener clickListener, final String id) {
        this.clickListener = clickListener;
        this.riderId =id;
    }


    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        // unblockUser reverses them on every outcome.
        this.clickListener.holder.followButton.setVisibility(View.GONE);
        this.clickListener.holder.progressBar.setVisibility(View.VISIBLE);
        // Passes the holder's own progress bar and button, so the response restores exactly the
        // views hidden just above.
        this.clickListener.adapter.unblockUser(this.riderId, this.clickListener.holder.progressBar, this.clickListener.holder.followButton);
    }

}
