package app.feed;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Request failure handler. It shows a generic toast and closes the progress dialog. The row stays
 * in the list.
 */
class AcceptErrorListener implements com.android.volley.Response.ErrorListener {
    /** Parent listener; used to access the {@link FriendRequestAdapter} context. */
    final AcceptConfirmListener confirmListener;
    /** Progress dialog to dismiss on a failed request. */
    final ProgressDialog dialog;

    /**
     * Creates a new {@link AcceptErrorListener}.
     *
     * @param acceptConfirmListener the parent alert listener
     * @param progressDialog        the progress dialog to dismiss
     */
    AcceptErrorListener(AcceptConfirmListener acceptConfirmListener, ProgressDialog progressDialog) {
        this.confirmListener = acceptConfirmListener;
        this.dialog = progressDialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        Toast.makeText(this.confirmListener.clickListener.friendAdapter.context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
        this.dialog.dismiss();
    }
}
