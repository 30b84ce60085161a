/*
 * Covers sharing an activity with a leaguemate. setUp seeds three riders, each with an account and
 * a registration for challenge "77", and logs in as rider "1001". The test adds one run for that
 * rider and opens the MyActivities feed. It taps share on the run's card and follows the started
 * ShareTagActivity. There it searches by part of a name, picks the single result and submits. It
 * then checks that the server's "sharedActivities" table holds exactly one share of run "555",
 * sent to rider "1002".
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTagActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Emptied so that the list under "555" holds only this test's share.
        server.table("sharedActivities").clear();
        // Other tests' riders of this challenge, and their accounts under these rider ids, stay in the shared tables.
        server.table("registrations").keySet().removeIf(k -> k.startsWith("77:"));
        // The pattern matches exactly "1001", "1002" and "1003". String.valueOf turns a missing id
        // into "null", which doesn't match, so such accounts are kept.
        server.table("accounts").values().removeIf(a -> String.valueOf(((Map<?, ?>) a).get("rider_id")).matches("100[123]"));
        server.table("activities").values().removeIf(a -> "1001".equals(((Map<?, ?>) a).get("rider_id")));
        // This table names the rider field "riderID", not "rider_id".
        server.table("bulkActivities").values().removeIf(b -> "1001".equals(((Map<?, ?>) b).get("riderID")));
        rider("1001", "Asha", "Rao");
        rider("1002", "Ashwin", "Kumar");
        rider("1003", "Ravi", "Das");
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    /**
     * An account is keyed by "+91" and the id, so "1001" becomes "+911001". The registration key
     * is "77:" and the id, for example "77:1001", with an empty map as its value.
     */
    private void rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        server.table("accounts").put("+91" + id, account);
        server.table("registrations").put("77:" + id, new HashMap<String, String>());
    }

    /** With my sharing turned off, a card's share sends the activity to a leaguemate found by name. */
    @Test
    @SuppressWarnings("unchecked")
    public void sendActivityToChosenLeaguemate() {
        ((Map<String, String>) server.table("accounts").get("+911001")).put("disableShare", "1");
        // challengeID "77" puts the run in the challenge whose registrations setUp seeded.
        Map<String, Object> run = new HashMap<>();
        run.put("rider_id", "1001");
        run.put("rideMode", "Running");
        run.put("activityName", "Lake run");
        run.put("challengeID", "77");
        run.put("startTime", "2026-12-01 06:30:00");
        server.table("activities").put("555", run);
        PrefsHelper.putString("type", "", RuntimeEnvironment.getApplication());
        Activity feed = Robolectric.buildActivity(MyActivities.class).setup().get();
        // The feed loads from the server asynchronously, so the test allows up to eight seconds
        // for the run's name to appear.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(feed).contains("Lake run"), 8000));
        RecyclerView cards = feed.findViewById(R.id.rideRecyclerView);
        // Position 0 is the only card, because setUp removed rider 1001's other activities.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share).performClick();
        ShareTagActivity activity = (ShareTagActivity) TestSupport.followStartedActivity(feed);
        ((EditText) activity.findViewById(R.id.et_search)).setText("ashw");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView results = activity.findViewById(R.id.recyclerview_check);
        // Of the three seeded riders only "1002" is expected to match the search, so exactly one
        // result is awaited.
        assertTrue(TestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 1, 5000));
        // Idles briefly before the result row's holder is looked up by position.
        TestSupport.idleFor(100);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main).performClick();
        activity.findViewById(R.id.ll_submit).performClick();

        // Submitting finishes the screen. The test waits for that before it reads the table.
        assertTrue(TestSupport.waitUntil(activity::isFinishing, 5000));
        @SuppressWarnings("unchecked")
        List<Map<String, String>> shares = (List<Map<String, String>>) server.table("sharedActivities").get("555");
        // One entry means the share went to the single chosen rider and to no one else.
        assertEquals(1, shares.size());
        assertEquals("1002", shares.get(0).get("to"));
    }
}
