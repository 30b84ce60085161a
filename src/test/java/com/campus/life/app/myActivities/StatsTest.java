package com.campus.life.app.myActivities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
        run("555", "5.20", "00:31:10");
        run("556", "8.00", "00:45:00");
    }

    private void run(String id, String distance, String time) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", "Running");
        row.put("distance", distance);
        row.put("elapsedTime", time);
        row.put("startTime", java.time.LocalDate.now() + " 06:30:00");
        server.table("activities").put(id, row);
    }

    /** Job 12: my running stats show how many runs I made and my longest one. */
    @Test
    public void personalStatsOfOneActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stats.class)
                .putExtra("activity", "Running").putExtra("riderID", "1001");
        Stats activity = Robolectric.buildActivity(Stats.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("2 Running"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("8.00"));
        // Both runs are of this month, which the chart of the six months before it leaves out.
        assertTrue(TestSupport.visibleTexts(activity).contains("0 km"));
    }
}
