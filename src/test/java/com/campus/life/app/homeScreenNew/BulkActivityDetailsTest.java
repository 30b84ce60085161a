/*
 * Seeds a grouped upload "b1" for rider u1 with two groups, one Plank activity and one Surya
 * Namaskar activity. Matching rows go into the "activities" table, with u1's account alongside.
 * Rider u1 is signed in, and MyActivities is opened. The test clicks the first card of the nested
 * bulk list inside the first timeline card. That click must open BulkActivityDetails, which lists
 * both activities of the upload, and the Delete text must be visible.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.myActivities.MyActivities;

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
public class BulkActivityDetailsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Any rows for u1 left in these tables are dropped first, so the timeline holds only the
        // activities added below.
        server.table("activities").values().removeIf(a -> "u1".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").values().removeIf(a -> "u1".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").put("9400000001", Map.of("rider_id", "u1", "firstName", "Uma", "lastName", "Iyer", "mobileNumber", "9400000001"));
        Map<String, Object> bulk = new HashMap<>();
        bulk.put("riderID", "u1");
        // Each group is a list with a single activity, giving two groups and two activities in
        // all.
        bulk.put("groups", List.of(List.of(activity("Plank")), List.of(activity("Surya Namaskar"))));
        server.table("bulkActivities").put("b1", bulk);
        for (String mode : new String[]{"Plank", "Surya Namaskar"}) {
            Map<String, Object> row = new HashMap<>();
            row.put("rider_id", "u1");
            row.put("rideMode", mode);
            row.put("activityName", "Morning " + mode);
            row.put("challengeID", "C1");
            row.put("startTime", "2026-12-05 07:00:00");
            row.put("elapsedTime", "00:05:00");
            // The key "a-" plus the mode matches the activityID that activity(mode) builds, so
            // each bulk entry points at a stored activity row.
            server.table("activities").put("a-" + mode, row);
        }
        PrefsHelper.putString("riderID", "u1", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("type", "", RuntimeEnvironment.getApplication());
    }

    private static Map<String, Object> activity(String mode) {
        Map<String, Object> activity = new HashMap<>();
        activity.put("rider_id", "u1");
        activity.put("activityID", "a-" + mode);
        activity.put("challengeID", "C1");
        activity.put("activityMode", mode);
        activity.put("elapsedTime", "00:05:00");
        activity.put("pace", "");
        activity.put("sets", "3");
        activity.put("startedDate", "2026-12-05 07:00:00");
        activity.put("endDate", "2026-12-05 07:05:00");
        activity.put("distance", "0");
        activity.put("activityImages", List.of());
        return activity;
    }

    /** An activity of my grouped workout, on my timeline, opens the details of each activity of the upload. */
    @Test
    public void showsEachActivityOfTheUpload() {
        Activity feed = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(feed).contains("Morning Plank"), 10000));
        RecyclerView cards = feed.findViewById(R.id.rideRecyclerView);
        // The bulk list sits inside the first timeline card, so the clickable card is reached
        // through two view holders.
        RecyclerView group = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_bulactivities);
        group.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_card).performClick();
        Activity screen = TestSupport.followStartedActivity(feed);
        assertTrue(screen instanceof BulkActivityDetails);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).containsAll(List.of("Plank", "Delete")), 10000));
        // Two rows are listed, one per activity of the upload, although only the Plank card was
        // clicked.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_details)).getAdapter().getItemCount());
    }
}
