package app.featured;

import android.content.DialogInterface;

/**
 * Confirms an unblock. It swaps the button for the progress bar before the request.
 */
class UnblockConfirmListener implements DialogInterface.OnClickListener{
    final StatusClickListener statusClickListener;

    UnblockConfirmListener(final StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int visibility) {
        dialogInterface.dismiss();
        // 8 is View.GONE and 0 is View.VISIBLE. unblockUser reverses the swap on every outcome
        // except the offline one.
        this.statusClickListener.button.setVisibility(8);
        this.statusClickListener.progressBar.setVisibility(0);
        this.statusClickListener.peopleFragment.unblockUser(this.statusClickListener.number, this.statusClickListener.progressBar, this.statusClickListener.button);
    }
}
