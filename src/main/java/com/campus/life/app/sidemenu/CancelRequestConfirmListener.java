/*
 * On Yes in the cancel-request confirmation, hides the row's buttons, shows its spinner and sends
 * the cancel through the adapter. The adapter's callbacks hide the spinner and show the follow
 * button again.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;
import android.view.View;

class CancelRequestConfirmListener implements DialogInterface.OnClickListener {
    final FollowButtonListener  listener;

    CancelRequestConfirmListener(FollowButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        listener.holder.inviteButton.setVisibility(View.GONE);
        listener.holder.followButton.setVisibility(View.GONE);
        // The position is read when the user confirms rather than at bind time, so it reflects
        // where the row sits now.
        final int adapterPosition = listener.holder.getAdapterPosition();
        listener.holder.progressBar.setVisibility(View.VISIBLE);
        listener.holder.adapter.cancelFollowRequest(listener.contact.getId(), listener.holder.progressBar, listener.holder.followButton, adapterPosition);
    }
}
