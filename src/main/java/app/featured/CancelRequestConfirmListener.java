package app.featured;

import android.content.DialogInterface;

/**
 * Confirms withdrawing a follow request. It swaps the button for the progress bar first.
 */
class CancelRequestConfirmListener implements DialogInterface.OnClickListener{
    final StatusClickListener statusClickListener;

    CancelRequestConfirmListener(final StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int visibility) {
        dialogInterface.dismiss();
        // 8 is View.GONE and 0 is View.VISIBLE. cancelFollowRequest reverses the swap on every
        // path.
        this.statusClickListener.button.setVisibility(8);
        this.statusClickListener.progressBar.setVisibility(0);
        this.statusClickListener.peopleFragment.cancelFollowRequest(this.statusClickListener.number, this.statusClickListener.progressBar, this.statusClickListener.button);
    }
}
