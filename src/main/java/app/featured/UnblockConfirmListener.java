/*
 * Confirms an unblock: closes the alert, hides the status button behind its progress bar and calls
 * unblockUser with the number, bar and button from StatusClickListener.
 */
package app.featured;

import android.content.DialogInterface;
import android.view.View;

class UnblockConfirmListener implements DialogInterface.OnClickListener{
    final StatusClickListener statusClickListener;

    UnblockConfirmListener(final StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int visibility) {
        dialogInterface.dismiss();
        // unblockUser reverses the swap on every outcome
        // except the offline one.
        this.statusClickListener.button.setVisibility(View.GONE);
        this.statusClickListener.progressBar.setVisibility(View.VISIBLE);
        // On success unblockUser labels the button Following, so the next tap on it opens
        // showUnfollowDialog.
        this.statusClickListener.peopleFragment.unblockUser(this.statusClickListener.number, this.statusClickListener.progressBar, this.statusClickListener.button);
    }
}
