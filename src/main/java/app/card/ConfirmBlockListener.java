/*
 * On Yes, closes both the options dialog and this confirmation, then asks the adapter to block the
 * user with the values BlockClickListener captured.
 */
package app.card;

import android.content.DialogInterface;

// Confirms blocking a user
class ConfirmBlockListener implements DialogInterface.OnClickListener {
    final BlockClickListener parent;

    ConfirmBlockListener(final BlockClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        parent.dialog.dismiss();
        dialog.dismiss();
        parent.adapter.blockUser(parent.userId, parent.progressBar, parent.button, parent.position);
    }
}
