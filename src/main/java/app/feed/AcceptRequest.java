/*
 * Builds the form body for the accept POST, pulling the current user's stored number and the
 * tapped row's friend id through the parent listener chain.
 */
package app.feed;

import android.util.Log;

import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;

class AcceptRequest extends com.android.volley.toolbox.StringRequest {
    /** Parent listener; used to access the {@link FriendRequestAdapter} context and the friend's id. */
    final AcceptConfirmListener confirmListener;

    AcceptRequest(AcceptConfirmListener acceptConfirmListener, int i, String str, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(i, str, responseListener, errorListener);

        this.confirmListener = acceptConfirmListener;
    }

    /**
     * Volley calls this when it encodes the POST body: following is the value stored under
     * mobileNumber, follower the requester's id, type is always accept, and whichapp the
     * organization string resource.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("following", PrefsHelper.getString2("mobileNumber", "cykul", this.confirmListener.clickListener.friendAdapter.context));
        map.put("follower", this.confirmListener.clickListener.friendId);
        map.put("type", "accept");
        map.put("whichapp", this.confirmListener.clickListener.friendAdapter.context.getResources().getString(R.string.organization));
        // Logs the whole parameter map at error level on every request.
        Log.e("acceptreq", "" + map.toString());
        return map;
    }
}
