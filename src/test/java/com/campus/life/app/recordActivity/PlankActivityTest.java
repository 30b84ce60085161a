package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.db.OfflineDatabase;
import app.exercise.ExerciseTimer;
import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlankActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * Returns the controller, not just the activity, so a test can carry the screen on through
     * pause, stop and destroy. The extras are those of a "Wall Sit" started from home.
     */
    ActivityController<PlankActivity> plankScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlankActivity.class)
                .putExtra("type", "Wall Sit").putExtra("imageurl", "").putExtra("activtybase", "TimeBased").putExtra("from", "home");
        return Robolectric.buildActivity(PlankActivity.class, start).setup();
    }

    PlankActivity openPlank() {
        return plankScreen().get();
    }

    /** Once the screen is closed, its clock stops posting to the main thread. */
    @Test
    public void closingTheScreenStopsItsClock() throws InterruptedException {
        ActivityController<PlankActivity> screen = plankScreen();
        TextView time = screen.get().findViewById(R.id.tv_time);
        // Snapshot of the running threads, so the new ExerciseTimer thread can be picked out after
        // starting.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        screen.get().findViewById(R.id.startButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        // get() throws if no new ExerciseTimer thread appeared, which fails the test.
        Thread clock = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof ExerciseTimer && !before.contains(t)).findFirst().get();
        // Takes the activity through closing. The join waits up to 5 s for the clock thread to end
        // on its own.
        screen.pause().stop().destroy();
        clock.join(5000);
        assertFalse(clock.isAlive());
    }

    @Test
    public void timeSpentPausedIsNotCounted() throws InterruptedException {
        PlankActivity plank = openPlank();
        TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        plank.findViewById(R.id.stopButton).performClick();
        // Stays stopped for 3 s of real time. idleFor(0) then runs pending main-thread posts so
        // the paused reading is settled.
        Thread.sleep(3000);
        TestSupport.idleFor(0);
        int paused = TestSupport.reading(time);
        long resumed = System.currentTimeMillis();
        plank.findViewById(R.id.resumeButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) > paused, 5000));
        // Example: paused = 2 and ran = 1,200 ms give a bound of 5,200 ms. A reading of 3 or 4
        // passes; 6, with the 3 s pause counted plus a second after resuming, fails.
        long ran = System.currentTimeMillis() - resumed;
        // Uncounted, the clock reads under paused + 1 + ran (a second's slack for the timer
        // thread); a counted 3 s pause reads paused + 3 at once.
        assertTrue(time.getText() + " after " + paused + " and " + ran + " ms",
                TestSupport.reading(time) * 1000L < (paused + 2) * 1000L + ran);
        // Stops the clock so it does not keep running after the test.
        plank.findViewById(R.id.stopButton).performClick();
    }

    @Test
    public void withoutANetworkThePlankIsKeptOnThePhone() {
        // A null active network makes the screen see the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PlankActivity plank = openPlank();
        TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        plank.findViewById(R.id.stopButton).performClick();
        // Read after stopping. The saved elapsedTime is "00:" plus this text, e.g. "00:03" is
        // stored as "00:00:03".
        String shown = time.getText().toString();
        plank.findViewById(R.id.finishButton).performClick();

        // moveToLast reads the newest offline row; try-with-resources closes the cursor.
        try (Cursor row = new OfflineDatabase(plank).getOfflineData()) {
            assertTrue(row.moveToLast());
            assertEquals("Wall Sit", row.getString(row.getColumnIndexOrThrow("rideMode")));
            assertEquals("00:" + shown, row.getString(row.getColumnIndexOrThrow("elapsedTime")));
        }
        // Offline, nothing may reach the server.
        assertEquals(0, server.table("activities").size());
    }

    @Test
    public void timesAPlankChosenFromTheModesAndUploadsIt() {
        // Two modes, so the list below is expected to show two rows.
        server.table("activityModes").put("Plank", "");
        server.table("activityModes").put("Wall Sit", "");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimeBasedActivities.class).putExtra("modetype", "Plank")
                .putExtra("activtybase", "TimeBased").putExtra("from", "home");
        TimeBasedActivities modes = Robolectric.buildActivity(TimeBasedActivities.class, start).setup().get();
        RecyclerView list = modes.findViewById(R.id.mRecyclerView);
        // Not asserted; the click that follows needs the first row to exist.
        TestSupport.waitUntil(() -> list.getChildCount() == 2, 5000);
        list.getChildAt(0).findViewById(R.id.card).performClick();

        // Starts the PlankActivity that the modes screen launched. The saved rideMode "Plank"
        // below shows which row was first.
        Activity plank = TestSupport.followStartedActivity(modes);
        TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        plank.findViewById(R.id.stopButton).performClick();
        String shown = time.getText().toString();
        plank.findViewById(R.id.finishButton).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        // The table was cleared in setUp, so the first upload is stored under key "1".
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Plank", saved.get("rideMode"));
        assertEquals("R7", saved.get("rider_id"));
        // challengeID carries the eventID stored in "MyPref".
        assertEquals("E5", saved.get("challengeID"));
        assertEquals("00:" + shown, saved.get("elapsedTime"));
        // The move to HomeScreenV2 follows the upload, so it is waited for instead of read at
        // once.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(plank).peekNextStartedActivity() != null, 5000));
        assertEquals(HomeScreenV2.class.getName(), shadowOf(plank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoEventStoredThePlankStillUploads() {
        // Without a stored eventID, the upload carries an empty challengeID instead of failing.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().remove("eventID").apply();
        PlankActivity plank = openPlank();
        TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        plank.findViewById(R.id.stopButton).performClick();
        plank.findViewById(R.id.finishButton).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Wall Sit", saved.get("rideMode"));
        assertEquals("", saved.get("challengeID"));
    }
}
