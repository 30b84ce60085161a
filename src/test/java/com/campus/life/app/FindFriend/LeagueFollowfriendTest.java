/*
 * Checks that LeagueFollowfriend lists only riders registered for the league, and that it lets the
 * user follow one of them. setUp saves the user's number and rider ID in preferences and adds two
 * members. It registers only one of them for event C1, under a key made of the event and the rider
 * ID. The test waits for that member to show and taps the status view of the first row. It then
 * checks both the follow row on the server and the new status text.
 */
package com.campus.life.app.FindFriend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeagueFollowfriendTest {
    StandInServer server;

    /**
     * Adds a member row to the members table, keyed by its mobile number and with an empty last
     * name.
     */
    void member(String number, String first, String riderId) {
        Map<String, String> m = new HashMap<>();
        m.put("firstName", first);
        m.put("lastName", "");
        m.put("mobileNumber", number);
        m.put("riderID", riderId);
        server.table("members").put(number, m);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        member("9000000002", "Asha", "1002");
        member("9000000003", "Ravi", "1003");
        // Only rider 1002 (Asha) has an entry under C1:1002, so Asha should be listed and Ravi,
        // who has no registration, should not.
        server.table("registrations").put("C1:1002", new HashMap<String, String>());
    }

    @Test
    public void followALeagueMate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueFollowfriend.class)
                .putExtra("eventID", "C1").putExtra("departmentID", "").putExtra("name", "City League");
        LeagueFollowfriend activity = Robolectric.buildActivity(LeagueFollowfriend.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha"), 5000));
        // This is checked after Asha has appeared, so the list has loaded by the time Ravi's
        // absence is judged.
        assertFalse(TestSupport.visibleTexts(activity).contains("Ravi"));

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Position 0 is Asha, the only rider in the list.
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status);
        status.performClick();
        // The follow row's key joins the user's number and the followed number with '>'.
        assertTrue(TestSupport.waitUntil(() -> server.table("follows").containsKey("9000000001>9000000002"), 5000));
        // After the follow is stored, the same status view must switch its text to "Following".
        assertTrue(TestSupport.waitUntil(() -> "Following".equals(status.getText().toString()), 5000));
    }
}
