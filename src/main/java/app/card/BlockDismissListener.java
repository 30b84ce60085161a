/*
 * Closes only the block confirmation when No is pressed; the options dialog held by the parent
 * stays open.
 */
package app.card;

import android.content.DialogInterface;

// Dismiss handler for block dialog
class BlockDismissListener implements DialogInterface.OnClickListener {
    final BlockClickListener parent;

    BlockDismissListener(final BlockClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
