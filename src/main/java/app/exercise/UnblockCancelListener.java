/*
 * Handles No in the unblock dialog by closing it; the row's button and the contact's state stay as
 * they were.
 */
package app.exercise;

import android.content.DialogInterface;

class UnblockCancelListener implements DialogInterface.OnClickListener {
    final FollowClickListener listener;

    UnblockCancelListener(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
