/*
 * Routes a tap on a row's status button by its current label, so the label doubles as the follow
 * state. "Following" opens the options dialog, and "Requested" and "Blocked" ask for confirmation
 * first. "Follow" sends a request immediately. Labels are compared ignoring case, and any other
 * label does nothing.
 */
package app.card;

import app.util.PrefsHelper;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

import contacts.Contact;

class FollowClickListener implements View.OnClickListener {
    final FollowAdapter.FollowViewHolder holder;
    final FollowAdapter adapter;
    final Contact contact;

    FollowClickListener(final FollowAdapter adapter, final FollowAdapter.FollowViewHolder holder, final Contact contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    public void onClick(View view) {
        // The options dialog receives the position read now, and that position later indexes items
        // when the block or unfollow response arrives.
        if (holder.statusButton.getText().toString().equalsIgnoreCase("Following")) {//unfollow
            adapter.showFollowOptionsDialog(contact.getPhone(), holder.progressBar, holder.statusButton, holder.getAdapterPosition());
        } else if (holder.statusButton.getText().toString().equalsIgnoreCase("Requested")) {//cancel request
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            // The "cancelRequest_msg" preference overrides the cancelRequest string resource,
            // which serves as the default message.
            String cancelReqMsg = PrefsHelper.getString2("cancelRequest_msg", adapter.context.getResources().getString(R.string.cancelRequest), adapter.context);
            builder.setMessage(cancelReqMsg);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new ConfirmCancelListener(this));
            builder.setNegativeButton("No", new CancelDismissListener(this));
            builder.create().show();
        } else if (holder.statusButton.getText().toString().equalsIgnoreCase("Follow")) {//send request
            // The button is hidden and the progress bar shown before the call. Every path through
            // sendFollowRequest makes the button visible again.
            holder.statusButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            adapter.sendFollowRequest(contact.getPhone(), holder.progressBar, holder.statusButton, holder.getAdapterPosition());
        } else if (holder.statusButton.getText().toString().equalsIgnoreCase("Blocked")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            // Same preference-then-resource fallback, keyed by "unblock_msg".
            String UnblockReqMsg = PrefsHelper.getString2("unblock_msg", adapter.context.getResources().getString(R.string.unblock), adapter.context);
            builder.setMessage(UnblockReqMsg);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new ConfirmUnblockListener(this));
            builder.setNegativeButton("No", new UnblockDismissListener(this));
            builder.create().show();
        }
    }
}
