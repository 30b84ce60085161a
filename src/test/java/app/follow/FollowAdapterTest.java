/*
 * Tests following a rider from a photo's likes list. setUp seeds two members and a like by the
 * second member on photo p1. The test opens LikesViewActivity for that photo and clicks Follow on
 * the liker's row, then waits for both the server's follows table and the button text to change.
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.fotolity.LikesViewActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {
    /**
     * Assigned in setUp before each test.
     */
    StandInServer server;

    void member(String number, String first, String riderId) {
        Map<String, String> m = new HashMap<>();
        m.put("firstName", first);
        m.put("lastName", "Rao");
        m.put("mobileNumber", number);
        m.put("riderID", riderId);
        server.table("members").put(number, m);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Wipes every table rather than single keys, so the only members and likes are the ones
        // seeded below.
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        // Signed-in identity: mobile number and rider id of the first member.
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        member("9000000001", "Me", "1001");
        member("9000000002", "Asha", "1002");
        Set<String> likers = new HashSet<>();
        // The like set holds rider ids under "image#p1", matching the imageID extra passed to the
        // activity.
        likers.add("1002");
        server.table("likes").put("image#p1", likers);
    }

    @Test
    public void followSomeoneWhoLikedAPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikesViewActivity.class)
                .putExtra("eventID", "e1").putExtra("riderID", "1001").putExtra("imageID", "p1");
        LikesViewActivity activity = Robolectric.buildActivity(LikesViewActivity.class, intent).setup().get();
        // The row shows first and last name joined by a space.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));

        RecyclerView list = activity.findViewById(R.id.list_likes);
        TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvfollow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // Follows are keyed "follower>followed" by mobile numbers. The button reads "Following"
        // only after that row is written.
        assertTrue(TestSupport.waitUntil(() -> server.table("follows").containsKey("9000000001>9000000002"), 5000));
        assertTrue(TestSupport.waitUntil(() -> "Following".equals(follow.getText().toString()), 5000));
    }
}
