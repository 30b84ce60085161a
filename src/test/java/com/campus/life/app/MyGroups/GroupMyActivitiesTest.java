/*
 * Checks GroupMyActivities, which lists one group member's activities of the group's activity,
 * using keys read from preferences. setUp clears the activities table, adds a Walking and a
 * Running activity for rider R5 along with R5's account, and saves the viewer's rider ID. The
 * first test sets the group, member and activity keys. It checks that the walk is listed with the
 * group and member names while the run is not, and then opens the details screen. The second test
 * wraps the server's handler so that the first entry of the reply lacks pace, and checks that the
 * walk still shows.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.myActivities.ViewActivityDetails;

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
public class GroupMyActivitiesTest {
    StandInServer server;
    /**
     * The context is taken from the Robolectric application when the test instance is created,
     * which is before setUp runs.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        activity("701", "Walking", "Team walk");
        activity("702", "Running", "Solo run");
        server.table("accounts").put("9000000005", Map.of("rider_id", "R5", "firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000005"));
        PrefsHelper.putString("riderID", "R9", context);
    }

    /**
     * Adds an activity row for R5 with a fixed distance, start time and elapsed time; only the id,
     * mode and name differ.
     */
    private void activity(String id, String mode, String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "R5");
        row.put("rideMode", mode);
        row.put("activityName", name);
        row.put("distance", "3.10");
        row.put("startTime", "2030-03-05 06:30:00");
        row.put("elapsedTime", "00:40:00");
        server.table("activities").put(id, row);
    }

    /** A team member's activities of the group's activity are listed, and one opens its details. */
    @Test
    public void groupMemberActivities() {
        PrefsHelper.putString("meventID", "G1", context);
        PrefsHelper.putString("type", "leader", context);
        PrefsHelper.putString("mriderID", "R5", context);
        // mactivity is Walking, which is why the Running row 702 must not appear.
        PrefsHelper.putString("mactivity", "Walking", context);
        PrefsHelper.putString("mname", "Walkers", context);
        PrefsHelper.putString("ridername", "Asha Rao", context);
        Activity screen = Robolectric.buildActivity(GroupMyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Team walk"), 8000));
        assertTrue(TestSupport.visibleTexts(screen).containsAll(java.util.List.of("Walkers", "Asha Rao")));
        // This is judged after the walk has appeared, so the list has already loaded.
        assertTrue(!TestSupport.visibleTexts(screen).contains("Solo run"));

        RecyclerView cards = screen.findViewById(R.id.rideRecyclerView);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        // The card tap is followed by 600 ms of idling before the started intent is read.
        TestSupport.idleFor(600);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewActivityDetails.class.getName(), details.getComponent().getClassName());
        // 701 is "Team walk", the only Walking row in this test, so it is at position 0.
        assertEquals("701", details.getStringExtra("activityID"));
    }

    /** A row of the page lacks a field: the rows after it are still listed. */
    @Test
    public void incompleteRowKeepsTheRestOfThePage() throws Exception {
        activity("703", "Walking", "Evening walk");
        // The current handler is kept so that the wrapper can call it and the finally block can
        // put it back.
        StandInServer.Handler timeline = server.handler("MY_ACTIVITIES_URL");
        server.on("MY_ACTIVITIES_URL", req -> {
            org.json.JSONObject page = new org.json.JSONObject(timeline.handle(req));
            // Only the first entry of resultStatus loses its pace field; the rest of the page is
            // passed through unchanged.
            page.getJSONArray("resultStatus").getJSONObject(0).remove("pace");
            return page.toString();
        });
        try {
            PrefsHelper.putString("meventID", "G1", context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mriderID", "R5", context);
            PrefsHelper.putString("mactivity", "Walking", context);
            Activity screen = Robolectric.buildActivity(GroupMyActivities.class).setup().get();
            // Team walk showing means the page was still listed despite the incomplete entry.
            assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Team walk"), 8000));
        } finally {
            // The handler is restored in finally so that the replacement does not stay in place
            // after this test, even if the assertion fails.
            server.on("MY_ACTIVITIES_URL", timeline);
        }
    }
}
