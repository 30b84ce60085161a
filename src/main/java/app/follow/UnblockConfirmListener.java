package app.follow;

import android.content.DialogInterface;

/**
 * "Yes" handler for the unblock prompt. The stored riderId is the followed user's answer label,
 * not the adapter's own riderId.
 */
class UnblockConfirmListener implements DialogInterface.OnClickListener {
   final FollowClickListener clickListener;
    final String riderId;

    UnblockConfirmListener(final FollowClickListener clickListener, final String id) {
        this.clickListener = clickListener;
        this.riderId =id;
    }


    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        // 8 is GONE and 0 is VISIBLE. unblockUser reverses them on every outcome.
        this.clickListener.holder.followButton.setVisibility(8);
        this.clickListener.holder.progressBar.setVisibility(0);
        this.clickListener.adapter.unblockUser(this.riderId, this.clickListener.holder.progressBar, this.clickListener.holder.followButton);
    }

}
