package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
public class ActivityDynamicLeaderboardTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        rider("7001", "Asha", "Rao");
        rider("7002", "Bala", "Iyer");
        activity("7001", "E7", "Run", "4.5");
        activity("7002", "E7", "Run", "6");
        activity("7002", "E7", "Walk", "2");
        activity("7001", "E8", "Run", "40");
        PrefsHelper.putString("riderID", "7001", RuntimeEnvironment.getApplication());
    }

    void rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        account.put("mobileNumber", "9" + id);
        server.table("accounts").put("+91" + id, account);
    }

    void activity(String riderId, String eventId, String mode, String km) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("challengeID", eventId);
        row.put("rideMode", mode);
        row.put("distance", km);
        server.table("activities").put(String.valueOf(server.table("activities").size() + 1), row);
    }

    @Test
    public void customActivityLeaderboardTable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDynamicLeaderboard.class)
                .putExtra("name", "Campus Run").putExtra("eventID", "E7").putExtra("departmentID", "");
        ActivityDynamicLeaderboard activity = Robolectric.buildActivity(ActivityDynamicLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Bala Iyer"), 5000));

        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.indexOf("Bala Iyer") < texts.indexOf("Asha Rao"));
        assertTrue(texts.contains("8.00"));
        assertTrue(texts.contains("Distance (kms)"));
        assertEquals("Your Rank: 2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Distance (kms) : 4.50", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
    }
}
