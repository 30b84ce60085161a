/*
 * Tests the list of activities kept on the phone. A record gets there in one of two ways. The
 * first is to time a wall sit on PlankActivity with the active network removed. The second is to
 * insert a walk and two route points straight into OfflineDatabase. Each test then opens
 * OfflineSavedActivity, which must show exactly one row, and uses that row's save, discard or view
 * button. It checks the server's "activities" table, the number of offline rows, the stored route,
 * or the coordinates ShowMapActivity holds in its static lists. setUp clears the server table and
 * sets the rider and event the screens read.
 */
package com.campus.life.app.offlineSavedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.ShowMapActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import app.db.OfflineDatabase;
import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineSavedActivityTest {
    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        app = RuntimeEnvironment.getApplication();
        // The rider goes through PrefsHelper, while the event id is written directly to the
        // "MyPref" preferences file. The two values live in different places.
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        // Gives the device id a fixed value for the screens that read it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /** Times a wall sit with no network, so that the plank screen keeps it on the phone; gives the time it showed. */
    String keepAWallSitOffline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so that it can be put back once the wall sit is saved.
        // Uploads in later steps need it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, finishing the wall sit keeps it on the phone instead of
        // uploading it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent start = new Intent(app, PlankActivity.class).putExtra("type", "Wall Sit").putExtra("imageurl", "")
                .putExtra("activtybase", "TimeBased").putExtra("from", "home");
        PlankActivity plank = Robolectric.buildActivity(PlankActivity.class, start).setup().get();
        TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        // Waits up to five seconds for the time label to read at least 1, so the record has some
        // time on it.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
        plank.findViewById(R.id.stopButton).performClick();
        // The text is read after stop, so it is the time the finished record should carry.
        String shown = time.getText().toString();
        plank.findViewById(R.id.finishButton).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return shown;
    }

    RecyclerView openSavedList() {
        OfflineSavedActivity saved = Robolectric.buildActivity(OfflineSavedActivity.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.rideRecyclerView);
        // The wait can time out without failing. The assertion after it turns a wrong count into a
        // clear failure.
        TestSupport.waitUntil(() -> list.getChildCount() == 1, 3000);
        assertEquals(1, list.getChildCount());
        return list;
    }

    int offlineRows() {
        // A new database object is opened on each call, and the cursor is closed once it has been
        // counted.
        try (Cursor rows = new OfflineDatabase(app).getOfflineData()) {
            return rows.getCount();
        }
    }

    @Test
    public void anActivityKeptOfflineIsUploadedFromTheSavedList() {
        String shown = keepAWallSitOffline();
        RecyclerView list = openSavedList();
        assertEquals("Wall Sit", ((TextView) list.getChildAt(0).findViewById(R.id.activity)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_save).performClick();

        // The table was emptied in setUp, so a size of 1 means this upload and nothing else. The
        // record lands under key "1".
        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> uploaded = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Wall Sit", uploaded.get("rideMode"));
        assertEquals("R7", uploaded.get("rider_id"));
        // The uploaded time is the text the plank screen showed, with "00:" in front.
        assertEquals("00:" + shown, uploaded.get("elapsedTime"));
        // After the upload, both the list and the database must be empty again.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0, 3000));
        assertEquals(0, offlineRows());
    }

    @Test
    public void aDiscardedActivityLeavesThePhoneOnlyOnceConfirmed() {
        keepAWallSitOffline();
        RecyclerView list = openSavedList();

        list.getChildAt(0).findViewById(R.id.btn_discard).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(200);
        assertEquals(1, offlineRows());

        list.getChildAt(0).findViewById(R.id.btn_discard).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(200);
        assertEquals(0, offlineRows());
        assertEquals(0, list.getAdapter().getItemCount());
        // Discarding never sends the activity to the server.
        assertEquals(0, server.table("activities").size());
    }

    /** A walk recorded with no network, as the map screen keeps it: its record and two points of its route. */
    void keepAWalkOffline() {
        OfflineDatabase db = new OfflineDatabase(app);
        // "W1" is the key the two route points below are stored under. "E5" matches the event id
        // written in setUp.
        db.insertOfflineDataWithImage("W1", "E5", "999", "0.15", "0.0", "4.50", "Walking", "device", "00:02:00", "00:02:00",
                "2026-01-01 10:00:00", "2026-01-01 10:02:00", "public", "no", "no", "0.0", "0.0", "0.0", "Morning Walking", "", "", "",
                "map", "1.0", new byte[0], "false", "0", "0", "[]");
        db.insertLocationData("W1", "12.9700", "77.5900", "900.0", "1.2", "2026-01-01 10:00:00");
        db.insertLocationData("W1", "12.9710", "77.5905", "901.0", "1.3", "2026-01-01 10:02:00");
    }

    @Test
    public void aDiscardedWalkTakesItsRouteWithIt() {
        keepAWalkOffline();
        RecyclerView list = openSavedList();

        list.getChildAt(0).findViewById(R.id.btn_discard).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(200);
        // An empty cursor for "W1" shows that discarding the walk also removed its route points.
        try (Cursor route = new OfflineDatabase(app).getLocationData("W1")) {
            assertEquals(0, route.getCount());
        }
    }

    @Test
    public void aWalkKeptOfflineShowsItsRouteOnTheMap() {
        keepAWalkOffline();
        RecyclerView list = openSavedList();
        View view = list.getChildAt(0).findViewById(R.id.btn_view);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.performClick();
        // The list's context is the OfflineSavedActivity, which is the activity that starts the
        // map.
        Activity map = TestSupport.followStartedActivity((Activity) list.getContext());
        assertTrue(map instanceof ShowMapActivity);
        TestSupport.idleFor(500);
        // The stored strings are parsed to doubles, so "12.9700" becomes 12.97 and "12.9710"
        // becomes 12.971, in the order they were inserted.
        assertEquals(Arrays.asList(12.97, 12.971), ShowMapActivity.lats);
        assertEquals(Arrays.asList(77.59, 77.5905), ShowMapActivity.lngs);
    }
}
