/*
 * Sends the accept call after the user taps Yes in the accept dialog. It checks connectivity
 * first, then shows a progress dialog and queues an AcceptRequest whose response and error
 * listeners both get that dialog so either one can dismiss it. The row position and friend id it
 * needs come from the parent AcceptClickListener through clickListener.
 */
package app.feed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.util.NetworkUtil;

import com.campus.life.app.Config;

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

    private static com.android.volley.RequestQueue sharedQueue;

    /**
     * Builds the shared Volley queue on first use and reuses it for every accept; it is built from
     * the application context so it is not tied to the calling screen, and synchronized so two
     * first calls cannot create two queues.
     */
    private static synchronized com.android.volley.RequestQueue getQueue(android.content.Context context) {
        if (sharedQueue == null) {
            sharedQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The check comes before the progress dialog, so an offline tap only shows the network
        // error and nothing is queued.
        if (!NetworkUtil.isNetworkAvailable(this.clickListener.friendAdapter.context)) {
            NetworkUtil.showNetworkError(this.clickListener.friendAdapter.context);
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this.clickListener.friendAdapter.context);
        dialog.setMessage("Please wait...");
        dialog.show();
        com.android.volley.RequestQueue queue = getQueue(this.clickListener.friendAdapter.context);
        com.android.volley.Request sr = new AcceptRequest(this, com.android.volley.Request.Method.POST, Config.FOLLOW_REQUEST_URL, new AcceptResponseListener(this, dialog), new AcceptErrorListener(this, dialog));
        queue.add(sr);
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, -1, 1.0F));
        sr.setShouldCache(false);
    }
}
