package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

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
public class CountBasedActivitiesTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // With the table emptied, the saved activity is its only row, expected under key "1".
        server.table("activities").clear();
        Application app = RuntimeEnvironment.getApplication();
        // The saved record's rider_id must equal this R7.
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
    }

    @Test
    public void countsPushUpsAfterTheSpokenCountdownAndSavesThem() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CountBasedActivities.class)
                .putExtra("mode", "Push-Ups").putExtra("activtybase", "CountBased").putExtra("imageurl", "");
        CountBasedActivities activity = Robolectric.buildActivity(CountBasedActivities.class, start).setup().get();
        TextView count = activity.findViewById(R.id.tv_count);
        // Taken before the start tap, so the elapsed time used in the bound below is never too
        // short.
        long started = System.currentTimeMillis();
        activity.findViewById(R.id.startButton).performClick();
        // Lets the spoken countdown run out before any counts are awaited.
        TestSupport.idleFor(4000);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(count) >= 2, 6000));
        // one push-up a tick, the first at once, then one each 2 s
        assertTrue(TestSupport.reading(count) <= 1 + (System.currentTimeMillis() - started) / 2000);
        activity.findViewById(R.id.stopButton).performClick();
        // The count shown at the stop is what the save screen's tv_time and the saved movingTime
        // must hold.
        String shown = count.getText().toString();
        activity.findViewById(R.id.finishButton).performClick();

        Activity save = TestSupport.followStartedActivity(activity);
        assertEquals(shown, ((TextView) save.findViewById(R.id.tv_time)).getText().toString());
        save.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Push-Ups", saved.get("rideMode"));
        assertEquals(shown, saved.get("movingTime"));
        assertEquals("R7", saved.get("rider_id"));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(save).peekNextStartedActivity() != null, 5000));
        assertEquals(HomeScreenV2.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPauseDuringTheSpokenCountdownHoldsTheCountUntilResumed() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CountBasedActivities.class)
                .putExtra("mode", "Push-Ups").putExtra("activtybase", "CountBased").putExtra("imageurl", "");
        CountBasedActivities activity = Robolectric.buildActivity(CountBasedActivities.class, start).setup().get();
        TextView count = activity.findViewById(R.id.tv_count);
        activity.findViewById(R.id.startButton).performClick();
        // Stop is tapped while the countdown is still running, before any push-up is counted.
        activity.findViewById(R.id.stopButton).performClick();
        TestSupport.idleFor(4000);
        // a running timer counts its first push-up at once and one each 2 s
        Thread.sleep(2500);
        // Runs anything the sleep left queued, so a count it caused would show before the check.
        TestSupport.idleFor(0);
        assertEquals(0, TestSupport.reading(count));

        // Resume must restart counting, giving at least one push-up within the wait.
        activity.findViewById(R.id.resumeButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(count) >= 1, 5000));
        activity.findViewById(R.id.stopButton).performClick();
    }
}
