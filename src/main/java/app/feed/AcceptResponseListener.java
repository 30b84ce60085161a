package app.feed;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

/**
 * Handles the accept response. On resultStatus "true" it removes the accepted row and notifies the
 * adapter.
 */
class AcceptResponseListener implements com.android.volley.Response.Listener<String> {
    /** Parent listener; used to reach the {@link FriendRequestAdapter} and its list. */
    final AcceptConfirmListener confirmListener;
    /** Progress dialog to dismiss once the response is consumed. */
    final ProgressDialog dialog;

    /**
     * Creates a new {@link AcceptResponseListener}.
     *
     * @param acceptConfirmListener the parent alert listener
     * @param progressDialog          the progress dialog to dismiss
     */
    AcceptResponseListener(AcceptConfirmListener acceptConfirmListener, ProgressDialog progressDialog) {
        this.confirmListener = acceptConfirmListener;
        this.dialog = progressDialog;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The dialog is dismissed first, so it closes even when parsing throws below.
            this.dialog.dismiss();
            Log.e("ResponsefromtempReg", "" + response);
            JSONObject object = new JSONObject(response);
            String result = object.getString("resultStatus");
            Log.e("result", result);
            if (result.equals("true")) {
                // The size guard prevents an out-of-range removal. The stored position was
                // captured at bind time, though, so it may refer to a different row if the list
                // shifted since then.
                if (this.confirmListener.clickListener.friendAdapter.friends.size() > this.confirmListener.clickListener.position) {
                    this.confirmListener.clickListener.friendAdapter.friends.remove(this.confirmListener.clickListener.position);
                    this.confirmListener.clickListener.friendAdapter.notifyItemRemoved(this.confirmListener.clickListener.position);
                    // The range update uses the new size as its count.
                    this.confirmListener.clickListener.friendAdapter.notifyItemRangeChanged(this.confirmListener.clickListener.position, this.confirmListener.clickListener.friendAdapter.friends.size());
                }
                // Runs only after a successful accept. emptyLayout is shown when the
                // list empties.
                if (this.confirmListener.clickListener.friendAdapter.friends.size() == 0) {
                    this.confirmListener.clickListener.friendAdapter.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
