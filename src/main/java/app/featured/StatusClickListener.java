/*
 * Decides what a tap on the contact dialog's status button does from its current label alone, so
 * the label PeopleFragment last set is the relation state. Following opens showUnfollowDialog,
 * Follow swaps the button for its progress bar and calls followUser at once, and Blocked or
 * Requested open a non-cancelable Yes/No alert whose Yes listener calls unblockUser or
 * cancelFollowRequest. Every listener built here holds this object to reach the fragment, number,
 * button and progress bar.
 */
package app.featured;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

import app.util.PrefsHelper;

// Acts on the status button according to the relation it currently shows
class StatusClickListener implements View.OnClickListener{
    final Button button;
    final String number;
    final ProgressBar progressBar;
    final PeopleFragment peopleFragment;

    StatusClickListener(final PeopleFragment peopleFragment, final Button button,final String s, final ProgressBar progressBar) {
        this.peopleFragment = peopleFragment;
        this.button = button;
        this.number = s;
        this.progressBar = progressBar;
    }

    public void onClick(final View view) {
        // Matching is exact apart from case and surrounding spaces, so "Following" never falls
        // into the "Follow" branch, while "follow " still does.
        final String trim = this.button.getText().toString().trim();
        if (trim.equalsIgnoreCase("Following")) {
            this.peopleFragment.showUnfollowDialog(this.number, this.progressBar, this.button);
        } else if (trim.equalsIgnoreCase("Follow")) {
            // The button hides while the bar shows, until
            // the response restores them.
            this.button.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.peopleFragment.followUser(this.number, this.progressBar, this.button);
        } else {
            AlertDialog.Builder alertDialogBuilder;
            DialogInterface.OnClickListener listener;
            if (trim.equalsIgnoreCase("Blocked")) {
                alertDialogBuilder = new AlertDialog.Builder(this.peopleFragment.context);
                alertDialogBuilder.setMessage(PrefsHelper.getString2("unblock_msg", this.peopleFragment.context.getResources().getString(R.string.unblock), this.peopleFragment.context));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new UnblockConfirmListener(this));
                listener = new UnblockCancelListener(this);
            } else {
                // Any other label, such as Invite for non-members, returns here with no dialog and
                // no request.
                if (!trim.equalsIgnoreCase("Requested")) {
                    return;
                }
                alertDialogBuilder = new AlertDialog.Builder(this.peopleFragment.context);
                alertDialogBuilder.setMessage(PrefsHelper.getString2("cancelRequest_msg", this.peopleFragment.context.getResources().getString(R.string.cancelRequest), this.peopleFragment.context));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new CancelRequestConfirmListener(this));
                listener = new CancelRequestCancelListener(this);
            }
            // Both No listeners only dismiss the alert, leaving the label and the relation
            // unchanged.
            alertDialogBuilder.setNegativeButton("No", listener);
            alertDialogBuilder.create().show();
        }
    }
}
