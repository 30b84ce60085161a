/*
 * Handles the No button of the edit confirmation dialog: it only cancels the dialog, so the row
 * stays in its read-only layout.
 */
package app.adapter;

import android.content.DialogInterface;

class CancelEditListener implements DialogInterface.OnClickListener {
    final EditScoreClickListener editListener;

    CancelEditListener(EditScoreClickListener editScoreClickListener) {
        this.editListener = editScoreClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i2) {
        dialogInterface.cancel();
    }
}
