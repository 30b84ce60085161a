package app.feed;

import android.content.DialogInterface;

/**
 * "No" button handler. It only closes the confirmation dialog, and no request is sent.
 */
class DismissListener implements DialogInterface.OnClickListener {
    /**
     * Parent listener that opened the confirmation alert.
     */
    final AcceptClickListener clickListener;

    /**
     * Creates a new {@link DismissListener}.
     *
     * @param acceptClickListener the row-tap listener that opened the alert
     */
    DismissListener(AcceptClickListener acceptClickListener) {
        this.clickListener = acceptClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
