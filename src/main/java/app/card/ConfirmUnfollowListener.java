/*
 * On Yes, closes the options dialog and this confirmation, then asks the adapter to unfollow using
 * the values UnfollowClickListener captured.
 */
package app.card;

import android.content.DialogInterface;

// Confirms unfollowing a user
class ConfirmUnfollowListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener parent;

    ConfirmUnfollowListener(final UnfollowClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        parent.dialog.dismiss();
        dialog.dismiss();
        parent.adapter.unfollowUser(parent.userId, parent.progressBar, parent.button, parent.position);
    }
}
