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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.PlankActivity;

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
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /** Times a wall sit with no network, so that the plank screen keeps it on the phone. */
    void keepAWallSitOffline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent start = new Intent(app, PlankActivity.class).putExtra("type", "Wall Sit").putExtra("imageurl", "")
                .putExtra("activtybase", "TimeBased").putExtra("from", "home");
        PlankActivity plank = Robolectric.buildActivity(PlankActivity.class, start).setup().get();
        TextView time = plank.findViewById(R.id.tv_time);
        plank.findViewById(R.id.startButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> time.getText().toString().equals("00:01"), 5000));
        plank.findViewById(R.id.stopButton).performClick();
        plank.findViewById(R.id.finishButton).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    RecyclerView openSavedList() {
        OfflineSavedActivity saved = Robolectric.buildActivity(OfflineSavedActivity.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.rideRecyclerView);
        TestSupport.waitUntil(() -> list.getChildCount() == 1, 3000);
        assertEquals(1, list.getChildCount());
        return list;
    }

    int offlineRows() {
        try (Cursor rows = new OfflineDatabase(app).getOfflineData()) {
            return rows.getCount();
        }
    }

    @Test
    public void anActivityKeptOfflineIsUploadedFromTheSavedList() {
        keepAWallSitOffline();
        RecyclerView list = openSavedList();
        assertEquals("Wall Sit", ((TextView) list.getChildAt(0).findViewById(R.id.activity)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_save).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> uploaded = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Wall Sit", uploaded.get("rideMode"));
        assertEquals("R7", uploaded.get("rider_id"));
        assertEquals("00:00:01", uploaded.get("elapsedTime"));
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
        assertEquals(0, server.table("activities").size());
    }
}
