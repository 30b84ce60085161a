/*
 * Handles the No button of the delete confirmation by closing the dialog, so onDeleteRequest is
 * never called.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DeleteClickListener listener;

    DeleteCancelListener(DeleteClickListener listener) { this.listener = listener; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
