package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
public class BulkActivityDetailsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> bulk = new HashMap<>();
        bulk.put("riderID", "u1");
        bulk.put("groups", List.of(List.of(activity("Plank")), List.of(activity("Surya Namaskar"))));
        server.table("bulkActivities").put("b1", bulk);
        PrefsHelper.putString("riderID", "u1", RuntimeEnvironment.getApplication());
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

    /** Job 16: a bulk upload's card opens the details of each of its activities. */
    @Test
    public void showsEachActivityOfTheUpload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulkActivityDetails.class)
                .putExtra("riderID", "u1").putExtra("eventID", "C1").putExtra("date", "2026-12-05")
                .putExtra("activityID", "b1").putExtra("name", "Morning set").putExtra("totaltime", "00:10:00");
        BulkActivityDetails screen = Robolectric.buildActivity(BulkActivityDetails.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Plank"), 10000));
        assertTrue(TestSupport.visibleTexts(screen).containsAll(List.of("Morning set", "00:10:00")));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_details)).getAdapter().getItemCount());
    }
}
