/*
 * Tests LikedNameActivity, which lists the riders who liked activity 555 and lets me follow them
 * from each row. setUp clears the likes, follows, blocks and requests tables, recreates riders
 * 1001 and 1002 as accounts and members, records that 1002 liked 555, and stores 1001's id and
 * mobile in preferences. The activity is built with no intent, so each test first writes
 * activityID to preferences. It then taps the row's follow label and checks the label, the server
 * table and, through reboundLabel, the label after the row is bound again.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LikedNameActivityTest {
    StandInServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
        for (String table : new String[] {"likes", "follows", "blocks", "requests"}) {
            server.table(table).clear();
        }
        // matches needs the whole id, so "100[12]" removes exactly the accounts of riders 1001 and
        // 1002.
        server.table("accounts").values().removeIf(a -> ((Map<?, ?>) a).get("rider_id").toString().matches("100[12]"));
        rider("1001", "Asha", "9000000001");
        rider("1002", "Ravi", "9000000002");
        // Mutable list of the riders who liked 555, holding only 1002.
        List<String> likers = new ArrayList<>(List.of("1002"));
        server.table("likes").put("555", likers);
        PrefsHelper.putString("riderID", "1001", context);
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        // Emptied so a value written by another test does not carry over.
        PrefsHelper.putString("mriderID", "", context);
    }

    /**
     * One map is stored as the account and a copy as the member, both keyed by mobile, so the
     * private flag one test sets on the member leaves the account unchanged.
     */
    private void rider(String id, String first, String mobile) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", "Rao");
        account.put("mobileNumber", mobile);
        server.table("accounts").put(mobile, account);
        server.table("members").put(mobile, new HashMap<>(account));
    }

    /** The riders who liked my activity are listed, and one of them is followed from the list. */
    @Test
    public void followALiker() {
        // The card's like count stores the activity before it opens the likers.
        PrefsHelper.putString("activityID", "555", context);
        LikedNameActivity activity = Robolectric.buildActivity(LikedNameActivity.class).setup().get();
        RecyclerView likers = activity.findViewById(R.id.recyclerview_liked);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Rao"), 5000));
        TextView follow = likers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvfollow);
        // A new liker starts at Follow.
        assertTrue("Follow".contentEquals(follow.getText()));
        follow.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Following".contentEquals(follow.getText()), 5000));
        // Follow keys are follower mobile, ">", followed mobile.
        assertTrue(server.table("follows").containsKey("9000000001>9000000002"));
        assertEquals("Following", reboundLabel(likers));
    }

    /** The row drawn again after a follow shows what the follow became, not Follow. */
    static String reboundLabel(RecyclerView likers) {
        // notifyItemChanged makes the adapter bind row 0 again, and the 100 ms idle lets that bind
        // run, so the label read reflects the adapter's data, not only the text the click set.
        likers.getAdapter().notifyItemChanged(0);
        TestSupport.idleFor(100);
        return ((TextView) likers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvfollow)).getText().toString();
    }

    /** Following a private rider leaves a request, and the row keeps showing Requested when drawn again. */
    @Test
    public void followAPrivateLikerStaysRequested() {
        ((Map<String, String>) server.table("members").get("9000000002")).put("private", "1");
        // With member 9000000002 flagged private, the follow tap must store a request and show
        // Requested instead of Following.
        PrefsHelper.putString("activityID", "555", context);
        LikedNameActivity activity = Robolectric.buildActivity(LikedNameActivity.class).setup().get();
        RecyclerView likers = activity.findViewById(R.id.recyclerview_liked);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Rao"), 5000));
        TextView follow = likers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvfollow);
        follow.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Requested".contentEquals(follow.getText()), 5000));
        // Request keys use the same follower>followed form as follows.
        assertTrue(server.table("requests").containsKey("9000000001>9000000002"));
        assertEquals("Requested", reboundLabel(likers));
    }
}
