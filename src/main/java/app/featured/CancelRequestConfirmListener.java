/*
 * Confirms cancelling a pending follow request: closes the alert, swaps the status button for its
 * progress bar and calls cancelFollowRequest with the number, bar and button held by
 * StatusClickListener.
 */
package app.featured;

import android.content.DialogInterface;
import android.view.View;

class CancelRequestConfirmListener implements DialogInterface.OnClickListener{
    final StatusClickListener statusClickListener;

    CancelRequestConfirmListener(final StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int visibility) {
        // The alert is dismissed before the request starts, so it never waits on the network.
        dialogInterface.dismiss();
        // cancelFollowRequest reverses the swap on every
        // path.
        this.statusClickListener.button.setVisibility(View.GONE);
        this.statusClickListener.progressBar.setVisibility(View.VISIBLE);
        this.statusClickListener.peopleFragment.cancelFollowRequest(this.statusClickListener.number, this.statusClickListener.progressBar, this.statusClickListener.button);
    }
}
