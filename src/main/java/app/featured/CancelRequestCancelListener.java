/*
 * Handles No on the cancel-request confirmation by dismissing the alert; the status button keeps
 * its Requested label and visibility.
 */
package app.featured;

import android.content.DialogInterface;

class CancelRequestCancelListener implements DialogInterface.OnClickListener{
    final StatusClickListener statusClickListener;

    CancelRequestCancelListener(final StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
