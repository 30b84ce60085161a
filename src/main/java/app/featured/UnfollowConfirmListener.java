/*
 * Confirms an unfollow: dismisses the outer unfollow-or-block dialog, then the alert, and calls
 * unfollowUser, which labels the button Follow on success. The button is not hidden first, unlike
 * the follow path.
 */
package app.featured;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener{

    final UnfollowClickListener unfollowClickListener;

    UnfollowConfirmListener(final UnfollowClickListener unfollowClickListener) {
        this.unfollowClickListener = unfollowClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.unfollowClickListener.dialog.dismiss();
        dialogInterface.dismiss();
        this.unfollowClickListener.peopleFragment.unfollowUser(this.unfollowClickListener.number, this.unfollowClickListener.progressBar, this.unfollowClickListener.button);
    }
}
