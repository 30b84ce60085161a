/*
 * Robolectric test of deleting one entry from a grouped workout. setUp stores bulk 600 for rider
 * 1001 with two groups of one entry each. Building each entry also writes its activity row: 601
 * Plank and 602 Surya Namaskar. details opens MyActivities, taps the workout's first inner card
 * and returns the BulkActivityDetails screen once it shows "Delete". The test deletes the Plank
 * entry and confirms it. It then checks the server and a freshly opened details screen.
 */
package app.drabera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.BulkActivityDetails;
import com.campus.life.app.myActivities.MyActivities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityListAdapterTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Emptied first, so 601 and 602, written by entry below, are the only activities.
        server.table("activities").clear();
        Map<String, Object> bulk = new HashMap<>();
        bulk.put("riderID", "1001");
        // groups is a list of lists, one inner list per group. entry is called while the list is
        // built, so both activity rows exist before the bulk is stored.
        bulk.put("groups", List.of(List.of(entry("601", "Plank")), List.of(entry("602", "Surya Namaskar"))));
        server.table("bulkActivities").put("600", bulk);
        // Any other account for rider 1001 is removed before the one below is added, so a single
        // account carries that id.
        server.table("accounts").values().removeIf(a -> "1001".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").put("9000000001", Map.of("rider_id", "1001", "firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000001"));
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
        // The same type key is set to "leader" in ActivityFeedAdapterTest when opening another
        // rider's feed; here it is emptied.
        PrefsHelper.putString("type", "", RuntimeEnvironment.getApplication());
    }

    /** An entry of the workout (id, mode) as the bulk holds it, and the activity it saved. */
    private Map<String, Object> entry(String id, String mode) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("rider_id", "1001");
        entry.put("activityID", id);
        entry.put("challengeID", "77");
        entry.put("activityMode", mode);
        entry.put("elapsedTime", "00:05:00");
        entry.put("pace", "");
        entry.put("sets", "3");
        entry.put("startedDate", "2026-12-05 07:00:00");
        entry.put("endDate", "2026-12-05 07:05:00");
        entry.put("distance", "0");
        entry.put("activityImages", List.of());
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", mode);
        // This name is the text details waits for, e.g. "Morning Plank" for entry 601.
        row.put("activityName", "Morning " + mode);
        row.put("challengeID", "77");
        server.table("activities").put(id, row);
        return entry;
    }

    /** Opens the details of my grouped workout from its card on my timeline, once they have come. */
    private static Activity details(String shown) {
        Activity feed = Robolectric.buildActivity(MyActivities.class).setup().get();
        // Polls for up to 10000 ms, as the timeline loads from the server asynchronously.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(feed).contains(shown), 10000));
        RecyclerView cards = feed.findViewById(R.id.rideRecyclerView);
        RecyclerView workout = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_bulactivities);
        workout.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_card).performClick();
        Activity screen = TestSupport.followStartedActivity(feed);
        assertTrue(screen instanceof BulkActivityDetails);
        // "Delete" appears once the entries have loaded, so the returned screen is ready for the
        // tap that follows.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Delete"), 10000));
        return screen;
    }

    /** One entry of my grouped workout is deleted from its details, opened from the workout's card on my timeline; the details no longer list it. */
    @Test
    public void deleteOneEntryOfAGroupedWorkout() {
        RecyclerView groups = details("Morning Plank").findViewById(R.id.rv_details);
        // The first group's inner list, whose first row is the Plank entry 601.
        RecyclerView entries = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_data);
        entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Activity deleted".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Entry 601's activity row must be gone from the server.
        assertFalse(server.table("activities").containsKey("601"));
        // The details are reopened by waiting for the remaining Surya Namaskar entry, since
        // "Morning Plank" should no longer be listed.
        Activity again = details("Morning Surya Namaskar");
        // Of the two groups, only one is expected to remain.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_details)).getAdapter().getItemCount());
        assertFalse(TestSupport.visibleTexts(again).contains("Plank"));
    }
}
