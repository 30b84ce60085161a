/*
 * Handles the No button of the delete dialog built in DeleteClickListener. It only dismisses the
 * dialog and leaves the sensor list and database unchanged.
 */
package app.sensors;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteClickListener;

    CancelDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
