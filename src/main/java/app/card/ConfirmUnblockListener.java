/*
 * On Yes, hides the status button behind its progress bar and unblocks by calling the adapter's
 * follow method for the contact's phone; on success that relabels the button Following.
 */
package app.card;

import android.content.DialogInterface;
import android.view.View;

// Confirms unblocking a user
class ConfirmUnblockListener implements DialogInterface.OnClickListener {
    final FollowClickListener parent;

    ConfirmUnblockListener(final FollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        parent.holder.statusButton.setVisibility(View.GONE);
        parent.holder.progressBar.setVisibility(View.VISIBLE);
        parent.adapter.followUser(parent.contact.getPhone(), parent.holder.progressBar, parent.holder.statusButton, parent.holder.getAdapterPosition());
    }
}
