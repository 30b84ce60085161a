package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SuryanamaskarTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        Map<String, String> paces = new TreeMap<>();
        paces.put("1 sec", "1");
        paces.put("2 sec", "2");
        server.table("paces").put("pushUpPace", paces);
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @Test
    public void countsPushUpsAtTheChosenPaceAndSavesThem() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Suryanamaskar.class)
                .putExtra("mode", "Push-Ups").putExtra("activtybase", "CountBased").putExtra("imageurl", "");
        Suryanamaskar activity = Robolectric.buildActivity(Suryanamaskar.class, start).setup().get();
        activity.findViewById(R.id.tvpace).performClick();
        RecyclerView paces = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> paces.getChildCount() == 2, 5000));
        paces.getChildAt(0).findViewById(R.id.card).performClick();
        assertEquals("Pace = 1 sec", ((TextView) activity.findViewById(R.id.pacevalue)).getText().toString());

        long started = System.currentTimeMillis();
        activity.findViewById(R.id.startButton).performClick();
        TestSupport.idleFor(11500);
        TextView counts = activity.findViewById(R.id.tv_counts);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(counts) >= 3, 6000));
        // one push-up a tick, the first at once, then one a second at the chosen pace
        assertTrue(TestSupport.reading(counts) <= 1 + (System.currentTimeMillis() - started) / 1000);
        activity.findViewById(R.id.stopButton).performClick();
        String shown = counts.getText().toString();
        activity.findViewById(R.id.finishButton).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Push-Ups", saved.get("rideMode"));
        assertEquals("R7", saved.get("rider_id"));
        assertEquals(shown, saved.get("sets"));
    }
}
