package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardIndividualTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R1", context);
        PrefsHelper.putString("firstName", "Asha", context);
        PrefsHelper.putString("lastName", "K", context);
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "C9").apply();
        rider("A1", "R1", "Asha", "Pune");
        rider("A2", "R2", "Ravi", "Goa");
        activity("1", "R1", "C9", "3.5");
        activity("2", "R2", "C9", "5.0");
        activity("3", "R1", "C9", "2.0");
        activity("4", "R2", "C8", "40.0");
    }

    private void rider(String key, String id, String name, String city) {
        Map<String, String> fields = new HashMap<>();
        fields.put("rider_id", id);
        fields.put("firstName", name);
        fields.put("lastName", "K");
        fields.put("city", city);
        fields.put("mobileNumber", "98" + id);
        server.table("accounts").put(key, fields);
    }

    private void activity(String key, String riderId, String challengeId, String km) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("rider_id", riderId);
        fields.put("challengeID", challengeId);
        fields.put("distance", km);
        fields.put("duration", "600");
        fields.put("steps", "0");
        fields.put("rideMode", "Walking");
        server.table("activities").put(key, fields);
    }

    /** Part 8: a challenge's individual leaderboard ranks its riders by the distance they saved for it. */
    @Test
    public void ridersRankedByTheirDistanceInTheChallenge() {
        LeaderboardIndividual board = Robolectric.buildActivity(LeaderboardIndividual.class).setup().get();
        RecyclerView rows = board.findViewById(R.id.overallRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 5000));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        List<String> texts = TestSupport.visibleTexts(board);
        int asha = texts.indexOf("Asha K"), ravi = texts.indexOf("Ravi K");
        assertTrue(texts.toString(), asha >= 0 && ravi > asha);
        assertTrue(texts.toString(), texts.contains("1 of 2"));
        assertTrue(texts.toString(), texts.contains("5.50") && texts.contains("5.00"));
    }
}
