/*
 * Runs SettingsActivity under Robolectric against the server from TestSupport.server(), whose
 * "activities" table setUp empties and then fills with a single row keyed "555" for rider "1001".
 * setUp also writes the string preferences the settings screen reads, so every SettingsActivity a
 * test builds starts from the same values. Saves and deletes reach the server asynchronously,
 * which is why those assertions poll with TestSupport.waitUntil for up to five seconds. The tick
 * test instead builds a fresh screen for each row it reads, so a tick only shows if it outlives
 * the screen that made it.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    StandInServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The tables outlive a single test, so the table is emptied first and row "555" is the
        // only activity any test here can see.
        server.table("activities").clear();
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", "Running");
        row.put("activityName", "Lake run");
        row.put("distance", "5.20");
        row.put("challengeID", "77");
        // The key "555" is also written as the activityID preference below, and both tests look
        // the row up under it.
        server.table("activities").put("555", row);
        // What the activity's screen leaves for its settings.
        String[][] prefs = {{"riderID", "1001"}, {"activityID", "555"}, {"eventID", "77"}, {"dist", "5.20"},
                {"chname", "Winter run"}, {"mapAccess", "no"}, {"dataAccess", "no"}, {"activityMode", "Running"},
                {"activityName", "Lake run"}, {"activityDesc", ""}, {"key", "myactivity"}};
        // Each pair is a key and its value, written before any test builds the activity.
        for (String[] pref : prefs) {
            PrefsHelper.putString(pref[0], pref[1], context);
        }
    }

    /** My activity is renamed and its figures hidden; the server keeps both. */
    @Test
    public void renameActivityAndHideItsData() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_activityName)).setText("Lake loop");
        ((Switch) activity.findViewById(R.id.switch_data)).setChecked(true);
        activity.findViewById(R.id.tv_save).performClick();
        // The map is fetched once and then polled, so the rename must show up in this same row
        // object.
        Map<?, ?> row = (Map<?, ?>) server.table("activities").get("555");
        assertTrue(TestSupport.waitUntil(() -> "Lake loop".equals(row.get("activityName")), 5000));
        // This is read without polling, so the save must write the flag no later than the name. A
        // checked data switch is expected to give "yes".
        assertEquals("yes", row.get("dataRestrict"));
    }

    /** Deleting an activity asks first, and then the server no longer holds it. */
    @Test
    public void deleteActivityAfterConfirming() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.img_delete).performClick();
        // The click alone only opens the confirmation dialog, so the row is still there.
        assertTrue(server.table("activities").containsKey("555"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("activities").containsKey("555"), 5000));
    }

    /** A ticked row stays ticked under its own name, and not on the row at its place in another activity's list. */
    @Test
    public void tickStaysWithItsRow() {
        // Every call to row builds a new SettingsActivity, so the tick made here and the check on
        // the next line happen on two different screens.
        row(3).performClick();
        assertTrue(row(3).isChecked());
        // Changing activityMode before the third screen is built makes its list belong to another
        // activity. Position 3 there is the "Start Time" row, and it must be unticked even though
        // position 3 was ticked before.
        PrefsHelper.putString("activityMode", "Plank", context);
        CheckBox startTime = row(3);
        assertEquals("checkbox forStart Time", startTime.getContentDescription());
        assertFalse(startTime.isChecked());
    }

    /** The tick box of a row of a newly opened settings screen. */
    @SuppressWarnings("unchecked")
    private CheckBox row(int position) {
        // A new activity is built on every call, so each call reads the preferences as they are at
        // that moment.
        RecyclerView rows = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.list_settings);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The holder is created with view type 0 and bound by hand, so the row is read without any
        // layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.check);
    }
}
