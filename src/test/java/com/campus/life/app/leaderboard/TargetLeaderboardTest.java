package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TargetLeaderboardTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        rider("7601", "Asha", "Rao");
        rider("7602", "Bala", "Iyer");
        activity("7601", "7");
        activity("7602", "12");
        server.table("targets").put("L16/7601", "10");
        server.table("targets").put("L16/7602", "50");
        PrefsHelper.putString("riderID", "7601", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("firstName", "Asha", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("lastName", "Rao", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("activityType", "home", RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "L16")
                .putString("eventName", "Target Miles").putString("tabsOrder", "Run").putString("leaderbspecify", "")
                .putString("departmentID", "").putString("header", "").commit();
    }

    void rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        account.put("mobileNumber", "9" + id);
        account.put("city", "Pune");
        server.table("accounts").put("+91" + id, account);
    }

    void activity(String riderId, String km) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("challengeID", "L16");
        row.put("rideMode", "Running");
        row.put("distance", km);
        server.table("activities").put("L16-" + riderId, row);
    }

    @Test
    public void targetLeaderboardShowsEachRidersDistanceBesideTarget() {
        TargetLeaderboard activity = Robolectric.buildActivity(TargetLeaderboard.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("50"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.indexOf("50") < texts.indexOf("10"));
        assertEquals("2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());
    }
}
