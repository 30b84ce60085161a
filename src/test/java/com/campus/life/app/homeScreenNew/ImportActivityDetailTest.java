/*
 * Checks the settings menu of an imported-activity screen, which lets the owner edit the
 * description or delete the activity, and checks the labels of its hourly list. setUp stores
 * activity i15 for rider r15 and signs in as r15. openAndChoose launches the screen with the same
 * extras each test uses, opens the settings dialog and clicks one option by view id. Each flow
 * then waits for the server's row to change and for the next screen to start.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

/** The owner of an imported activity edits its description or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityDetailTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Removing i15 before putting it back gives each test a fresh row, so a description or
        // deletion from an earlier test does not carry over.
        server.table("importedActivities").remove("i15");
        Map<String, Object> activity = new HashMap<>();
        activity.put("riderID", "r15");
        activity.put("activityName", "Morning steps");
        activity.put("activityDetails", List.of());
        server.table("importedActivities").put("i15", activity);
        // The signed-in rider matches the activity's owner r15, the case in which these tests
        // expect edit and delete to succeed.
        PrefsHelper.putString("riderID", "r15", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("key", "", RuntimeEnvironment.getApplication());
    }

    /** Opens the screen with the extras that my activity history's card gives it. */
    private ImportActivityDetail openAndChoose(int option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivityDetail.class)
                .putExtra("riderName", "Asha").putExtra("ChallengeName", "Steps week").putExtra("syncType", "Google Fit")
                .putExtra("eventID", "").putExtra("riderID", "r15").putExtra("date", "01 Dec 2026")
                .putExtra("activityID", "i15").putExtra("activityName", "Morning steps").putExtra("activity", "histogram");
        ImportActivityDetail screen = Robolectric.buildActivity(ImportActivityDetail.class, intent).setup().get();
        // The settings icon opens a dialog whose options are looked up by view id in the latest
        // dialog.
        screen.findViewById(R.id.img_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return screen;
    }

    @Test
    public void ownerEditsTheDescription() {
        ImportActivityDetail screen = openAndChoose(R.id.tv_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_descrption)).setText("Walked to the lake");
        edit.findViewById(R.id.tv_update).performClick();
        // The row is fetched once, so the wait relies on the update being written into this same
        // map object.
        Map<?, ?> held = (Map<?, ?>) server.table("importedActivities").get("i15");
        assertTrue(TestSupport.waitUntil(() -> "Walked to the lake".equals(held.get("description")), 5000));
        // The confirmation alert appears after the save is done; its positive button must start
        // MyActivities.
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 5000));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
        assertEquals(com.campus.life.app.myActivities.MyActivities.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerDeletesTheActivity() {
        ImportActivityDetail screen = openAndChoose(R.id.tv_delete);
        // tv_yes confirms the delete; the row must go from the server, and then HomeScreenV2 must
        // start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("importedActivities").containsKey("i15"), 5000));
        // Peeking does not take the intent off the queue, so the next line can still read it.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        assertEquals(HomeScreenV2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.table("importedActivities").containsKey("i15"));
    }

    /** The hourly list names the hour from 11 in the morning as ending at noon. */
    @Test
    @SuppressWarnings("unchecked")
    public void hourFromElevenEndsAtNoon() {
        Map<String, Object> activity = (Map<String, Object>) server.table("importedActivities").get("i15");
        // One part from 11:10 to 11:40, and a histogram entry ending at 11:40:00, which must
        // produce one hourly row.
        activity.put("activityDetails", List.of(Map.of("distance", "1.5", "startTime", "11:10", "endTime", "11:40")));
        activity.put("histogramActivityDetails", List.of(Map.of("distance", "1.5", "endTime", "11:40:00")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivityDetail.class)
                .putExtra("riderName", "Asha").putExtra("ChallengeName", "Steps week").putExtra("syncType", "Google Fit")
                .putExtra("eventID", "").putExtra("riderID", "r15").putExtra("date", "01 Dec 2026")
                .putExtra("activityID", "i15").putExtra("activityName", "Morning steps").putExtra("activity", "histogram");
        ImportActivityDetail screen = Robolectric.buildActivity(ImportActivityDetail.class, intent).setup().get();
        RecyclerView hourly = screen.findViewById(R.id.recycle);
        assertTrue(TestSupport.waitUntil(() -> hourly.getAdapter() != null && hourly.getAdapter().getItemCount() == 1, 5000));
        SearchChallengesTest.layout(hourly);
        // The row for the hour starting at 11 must read "11am - 12pm", with the end hour shown as
        // 12pm.
        assertTrue(TestSupport.visibleTexts(screen).toString(), TestSupport.visibleTexts(screen).contains("11am - 12pm"));
    }
}
