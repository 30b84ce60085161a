package app.feed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.util.NetworkUtil;

import com.campus.life.app.Config;

/**
 * Runs on "Yes". It checks connectivity first, then sends the accept request while a progress
 * dialog is shown.
 */
class AcceptConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Parent listener that owns the {@code position} / {@code friendId} values
     * used by the accept request.
     */
    final AcceptClickListener clickListener;

    /**
     * Creates a new {@link AcceptConfirmListener}.
     *
     * @param acceptClickListener the row-tap listener that opened the alert
     */
    AcceptConfirmListener(AcceptClickListener acceptClickListener) {
        this.clickListener = acceptClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!NetworkUtil.isNetworkAvailable(this.clickListener.friendAdapter.context)) {
            NetworkUtil.showNetworkError(this.clickListener.friendAdapter.context);
            // Returns before any progress dialog is created, so there is nothing to dismiss.
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this.clickListener.friendAdapter.context);
        dialog.setMessage("Please wait...");
        dialog.show();
        y0.o_2 queue = z0.o_2.a(this.clickListener.friendAdapter.context);
        // Method 1 is a POST request.
        y0.n_2 sr = new AcceptRequest(this, 1, Config.FOLLOW_REQUEST_URL, new AcceptResponseListener(this, dialog), new AcceptErrorListener(this, dialog));
        // Both the response and error listeners dismiss the progress dialog.
        queue.a(sr);
        // These retry settings are applied after the request has been added to the queue.
        sr.e0(new y0.e_2(0, -1, 1.0F));
        sr.g0(false);
    }
}
