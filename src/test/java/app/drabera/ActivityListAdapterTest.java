package app.drabera;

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
        server.table("activities").clear();
        Map<String, Object> plank = new HashMap<>();
        plank.put("rider_id", "1001");
        plank.put("activityID", "601");
        plank.put("challengeID", "77");
        plank.put("activityMode", "Plank");
        plank.put("elapsedTime", "00:05:00");
        plank.put("pace", "");
        plank.put("sets", "3");
        plank.put("startedDate", "2026-12-05 07:00:00");
        plank.put("endDate", "2026-12-05 07:05:00");
        plank.put("distance", "0");
        plank.put("activityImages", List.of());
        Map<String, Object> bulk = new HashMap<>();
        bulk.put("riderID", "1001");
        bulk.put("groups", List.of(List.of(plank)));
        server.table("bulkActivities").put("600", bulk);
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", "Plank");
        row.put("activityName", "Morning plank");
        row.put("challengeID", "77");
        server.table("activities").put("601", row);
        server.table("accounts").values().removeIf(a -> "1001".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("accounts").put("9000000001", Map.of("rider_id", "1001", "firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000001"));
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("type", "", RuntimeEnvironment.getApplication());
    }

    /** Job 17: one entry of my grouped workout is deleted from its details, opened from the workout's card on my timeline. */
    @Test
    public void deleteOneEntryOfAGroupedWorkout() {
        Activity feed = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(feed).contains("Morning plank"), 10000));
        RecyclerView cards = feed.findViewById(R.id.rideRecyclerView);
        RecyclerView workout = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_bulactivities);
        workout.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_card).performClick();
        Activity screen = TestSupport.followStartedActivity(feed);
        assertTrue(screen instanceof BulkActivityDetails);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Delete"), 10000));
        RecyclerView groups = screen.findViewById(R.id.rv_details);
        RecyclerView entries = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_data);
        entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("activities").containsKey("601"), 5000));
    }
}
