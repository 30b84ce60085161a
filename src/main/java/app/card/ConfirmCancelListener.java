/*
 * On Yes, swaps the status button for its progress bar and asks the adapter to withdraw the
 * pending follow request for the contact's phone.
 */
package app.card;

import android.content.DialogInterface;
import android.view.View;

// Confirms cancelling a pending follow request
class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final FollowClickListener parent;

    ConfirmCancelListener(final FollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        parent.holder.statusButton.setVisibility(View.GONE);
        parent.holder.progressBar.setVisibility(View.VISIBLE);
        // The position is read when Yes is pressed, so it reflects where the holder sits in the
        // list at that moment.
        parent.adapter.cancelFollowRequest(parent.contact.getPhone(), parent.holder.progressBar, parent.holder.statusButton, parent.holder.getAdapterPosition());
    }
}
