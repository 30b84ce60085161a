/*
 * Handles No on the unfollow confirmation by dismissing only that alert; the unfollow-or-block
 * dialog beneath stays open for another choice.
 */
package app.featured;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener{
    final UnfollowClickListener unfollowClickListener;

    UnfollowCancelListener(final UnfollowClickListener unfollowClickListener) {
        this.unfollowClickListener = unfollowClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
