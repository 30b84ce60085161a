/*
 * Handles taps on a like card's follow button and acts on the button's current label. "Follow"
 * hides the button, shows the row's progress bar and calls LikeAdapter.sendFollowRequest.
 * "Blocked" opens a confirm dialog: Yes goes through UnblockConfirmListener to sendFollowAction,
 * and No just closes it. "Following", "Requested" and any other label leave the row unchanged.
 */
package app.exercise;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.activities.ContactProfile;
import app.util.PrefsHelper;

import com.campus.life.app.R;

class FollowClickListener implements View.OnClickListener {
    final LikeAdapter.LikeViewHolder holder;
    final ContactProfile contact;
    final LikeAdapter adapter;

    FollowClickListener(
        LikeAdapter adapter,
        LikeAdapter.LikeViewHolder holder,
        ContactProfile contact
    ) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {

        // The label is the row's state. onBindViewHolder and the adapter's response handlers write
        // these exact words, so the comparisons here must match them, apart from case.
        String tvFolllow = holder.followView.getText().toString().trim();

        String friendnum = contact.getId().trim();
        if (!friendnum.isEmpty() && !tvFolllow.equalsIgnoreCase("Following")) {

            if (tvFolllow.equalsIgnoreCase("Follow")) {

                holder.followView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

                adapter.sendFollowRequest(friendnum, holder.progressBar, holder.followView);

            } else if (tvFolllow.equalsIgnoreCase("Blocked")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                // The message comes from preferences under unblock_msg, with the R.string.unblock
                // resource as the fallback.
                String message = PrefsHelper.getString2("unblock_msg", adapter.context.getResources().getString(R.string.unblock), adapter.context);

                builder.setMessage(message);
                // Not cancelable, so back or an outside touch won't close it; only Yes or No does.
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", new UnblockConfirmListener(this, friendnum));
                builder.setNegativeButton("No", new UnblockCancelListener(this));

                AlertDialog alert11 = builder.create();
                alert11.show();
            } else if (tvFolllow.equalsIgnoreCase("Requested")) {
            }
        }
    }
}
