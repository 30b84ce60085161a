package app.drabera;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.BulkActivityDetails;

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
        server.table("activities").put("601", row);
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    /** Job 17: one entry of my grouped workout is deleted from its details. */
    @Test
    public void deleteOneEntryOfAGroupedWorkout() {
        // The extras the grouped workout's card sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulkActivityDetails.class)
                .putExtra("riderID", "1001").putExtra("eventID", "77").putExtra("date", "2026-12-05")
                .putExtra("activityID", "600").putExtra("name", "Morning set").putExtra("totaltime", "00:05:00");
        BulkActivityDetails screen = Robolectric.buildActivity(BulkActivityDetails.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Delete"), 10000));
        RecyclerView groups = screen.findViewById(R.id.rv_details);
        RecyclerView entries = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_data);
        entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("activities").containsKey("601"), 5000));
    }
}
