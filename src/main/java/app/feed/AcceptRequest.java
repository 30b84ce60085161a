package app.feed;

import android.util.Log;

import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;

/**
 * POST body for accepting a friend request.
 */
class AcceptRequest extends z0.m_2 {
    /** Parent listener; used to access the {@link FriendRequestAdapter} context and the friend's id. */
    final AcceptConfirmListener confirmListener;

    AcceptRequest(AcceptConfirmListener acceptConfirmListener, int i, String str, y0.p_2.b_2<String> responseListener, y0.p_2.a_2 errorListener) {
        super(i, str, responseListener, errorListener);

        this.confirmListener = acceptConfirmListener;
    }

    @Override
    protected Map<String, String> E() {
        Map<String, String> map = new HashMap<>();
        // Falls back to "cykul" when no mobile number is stored.
        map.put("following", PrefsHelper.getString2("mobileNumber", "cykul", this.confirmListener.clickListener.friendAdapter.context));
        map.put("follower", this.confirmListener.clickListener.friendId);
        map.put("type", "accept");
        map.put("whichapp", this.confirmListener.clickListener.friendAdapter.context.getResources().getString(R.string.organization));
        Log.e("acceptreq", "" + map.toString());
        return map;
    }
}
