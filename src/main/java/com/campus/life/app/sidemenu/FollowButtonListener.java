/*
 * Chooses what a follow-button tap does from the button's current text rather than from the
 * contact's flags. Following opens the adapter's action dialog. Requested asks whether to cancel
 * the request. Any other text starts a follow at once. The cancel confirmation's Yes and No
 * listeners reach this listener's holder and contact to do their work.
 */
package com.campus.life.app.sidemenu;

import com.campus.life.app.R;

import android.app.AlertDialog;
import android.view.View;

import app.activities.ContactProfile;
import app.util.PrefsHelper;

class FollowButtonListener implements View.OnClickListener {
    final ContactListAdapter.ContactViewHolder holder;
    final ContactProfile contact;
    /**
     * The index given at bind time. Only the action dialog path uses it; the other two paths read
     * getAdapterPosition when tapped.
     */
    final int position;

    FollowButtonListener(ContactListAdapter.ContactViewHolder holder, ContactProfile contact, int position) {
        this.holder = holder;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.followButton.getText().toString().equalsIgnoreCase("Following")) {
            holder.adapter.showActionDialog(contact.getId(), holder.progressBar, holder.followButton, position, holder.blockButton);
        } else {

            if (holder.followButton.getText().toString().equalsIgnoreCase("Requested")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(holder.itemView.getContext());
                dialog.setMessage(PrefsHelper.getString2("cancelRequest_msg", holder.adapter.context.getResources().getString(R.string.cancelRequest), holder.adapter.context));
                dialog.setCancelable(false);
                dialog.setPositiveButton("Yes", new CancelRequestConfirmListener(this));
                dialog.setNegativeButton("No", new CancelRequestDismissListener(this));
                dialog.create().show();
            } else {
                // Hides both buttons and shows the spinner before sending, so the follow button
                // cannot be tapped again while the request is pending.
                holder.inviteButton.setVisibility(View.GONE);
                holder.followButton.setVisibility(View.GONE);
                final int adapterPosition = holder.getAdapterPosition();
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.adapter.followUser(contact.getId(), holder.progressBar, holder.followButton, adapterPosition);
            }
        }
    }
}
