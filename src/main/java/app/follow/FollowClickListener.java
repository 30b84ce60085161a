/*
 * Handles a tap on a row's follow button, choosing what to do from the button's current label.
 * Follow swaps the button for the spinner and starts a follow request. Blocked asks for
 * confirmation and hands off to UnblockConfirmListener or UnblockCancelListener. Following, or an
 * empty target id, does nothing.
 */
package app.follow;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.PrefsHelper;

import com.campus.life.app.R;

class FollowClickListener implements View.OnClickListener {
   /**
    * Package-visible so UnblockConfirmListener can reach the adapter and holder.
    */
   final FollowAdapter adapter;
   final JuryQuestion item;
   final FollowAdapter.FollowViewHolder holder;

    FollowClickListener(final FollowAdapter adapter, final FollowAdapter.FollowViewHolder followViewHolder, final JuryQuestion item) {
       this.adapter = adapter;
       this.holder = followViewHolder;
       this.item = item;
    }


    @Override
    public void onClick(final View view) {
        // Uses the label shown at tap time rather than the row data, so it reflects the result of
        // any earlier request.
        final String buttonText = this.holder.followButton.getText().toString().trim();
        final String followingId = this.item.getAnswerLabel().trim();
        // A blank answer label or a Following label ends the tap with no action.
        if (!followingId.isEmpty() && !buttonText.equalsIgnoreCase("Following")) {
            if (buttonText.equalsIgnoreCase("Follow")) {
                this.holder.followButton.setVisibility(View.GONE);
                this.holder.progressBar.setVisibility(View.VISIBLE);
                this.adapter.sendFollowRequest(followingId, this.holder.progressBar, this.holder.followButton);
            } else if (buttonText.equalsIgnoreCase("Blocked")) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.adapter.context);
                // Message comes from the unblock_msg preference, or from the unblock string
                // resource when that is unset.
                alertDialogBuilder.setMessage(PrefsHelper.getString2("unblock_msg", this.adapter.context.getResources().getString(R.string.unblock), this.adapter.context));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new UnblockConfirmListener(this, followingId));
                alertDialogBuilder.setNegativeButton("No", new UnblockCancelListener(this));
                alertDialogBuilder.create().show();
            } else {
                buttonText.equalsIgnoreCase("Requested");
            }
        }
    }

}
