package com.campus.life.app.myActivities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
public class MyActivitiesTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("type", "", RuntimeEnvironment.getApplication());
        Map<String, String> me = new HashMap<>();
        me.put("rider_id", "1001");
        me.put("firstName", "Asha");
        me.put("lastName", "Rao");
        me.put("mobileNumber", "9000000001");
        server.table("accounts").put("9000000001", me);
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", "Running");
        row.put("activityName", "Lake run");
        row.put("distance", "5.20");
        row.put("startTime", "2026-12-01 06:30:00");
        row.put("elapsedTime", "00:31:10");
        server.table("activities").put("555", row);
    }

    /** Job 1: my own timeline lists the activities the server holds for me. */
    @Test
    public void myTimelineListsMyActivities() {
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Lake run"), 8000));
    }
}
