/*
 * Tests ImportActivity, opened for event e6 by rider r6, against the server's importApps,
 * fitnessLinks, imports, importSuggestions and fitUploads tables. One test lists the apps with
 * their link states, taps a linked app to add an import row, and submits a suggested app. Another
 * follows Google Fit through DiscloserfitActivity into Googlefit1, checking that the last upload's
 * end time is passed on and that an empty history reads as up to date. The last syncs an app shown
 * as Automatic, then disconnects it from the row's menu and waits for its status to change back.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import com.campus.life.app.lcSports.Googlefit1;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // setUp touches only the keys it names, putting two apps and removing two, so each test
        // adds whatever extra app it needs.
        server.table("importApps").put("strava", app("Strava", "Runs and rides"));
        server.table("importApps").put("fitbit", app("Fitbit", "Steps"));
        server.table("importApps").remove("googlefit");
        server.table("importApps").remove("Garmin");
        PrefsHelper.putString("riderID", "r6", RuntimeEnvironment.getApplication());
    }

    /**
     * Every app gets the same inline image and differs only by name and heading.
     */
    private static Map<String, String> app(String name, String heading) {
        Map<String, String> app = new HashMap<>();
        app.put("name", name);
        app.put("image", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQ63gKAAJTAYzS8q3uAAAAAElFTkSuQmCC");
        app.put("heading", heading);
        return app;
    }

    /**
     * The eventID e6 comes back in the Google Fit link intent and in the challengeID of the import
     * row written by the sync.
     */
    private ImportActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivity.class)
                .putExtra("eventID", "e6").putExtra("name", "Import activities").putExtra("departmentID", "d6");
        return Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
    }

    /** The apps are listed with their link state, a linked app imports, and a suggestion is sent. */
    @Test
    public void connectImportAndSuggestAnApp() {
        // Link state is seeded on both sides: an access code in preferences and a fitnessLinks row
        // whose key joins the rider id and the app key with a bar.
        PrefsHelper.putString("strava_access_code", "code1", RuntimeEnvironment.getApplication());
        server.table("fitnessLinks").put("r6|strava", "code1");
        ImportActivity activity = open();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Fitbit"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // Only the presence of the header and of the labels Yet to start and Manual is checked,
        // not which row carries which label.
        assertTrue(texts.toString(), texts.contains("Connect an app to import your activities") && texts.contains("Yet to start") && texts.contains("Manual"));

        RecyclerView apps = activity.findViewById(R.id.rcvAllSports);
        // The imports count is read before the tap so the test can wait for exactly one new row.
        int before = server.table("imports").size();
        // The test relies on the linked app being at position 1 of the list.
        apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("imports").size() == before + 1, 5000));

        ((EditText) activity.findViewById(R.id.appname)).setText("Runkeeper");
        ((EditText) activity.findViewById(R.id.weblink)).setText("https://runkeeper.example");
        // Submitting the name and link typed above is expected to write one suggestion row.
        activity.findViewById(R.id.submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("importSuggestions").size() == 1, 5000));
        // The one suggestion is read back under key 1, and its text1 must be the typed app name.
        assertEquals("Runkeeper", ((Map<?, ?>) server.table("importSuggestions").get("1")).get("text1"));
    }

    /** Google Fit asks where the rider's imports left off, its disclosure's consent links Google Fit from there, and the history read (none held) is up to date. */
    @Test
    public void linkGoogleFitFromLastUpload() {
        // Removing any stored Google Fit code makes this test link it from scratch.
        PrefsHelper.removeKey("gfit_access_code", RuntimeEnvironment.getApplication());
        server.table("importApps").put("googlefit", app("Google Fit", "Steps and workouts"));
        // Earlier upload rows for r6 are dropped, so the row seeded below holds the only end time
        // the screen can find.
        server.table("fitUploads").values().removeIf(row -> "r6".equals(((Map<?, ?>) row).get("rider_id")));
        Map<String, String> upload = new HashMap<>();
        upload.put("rider_id", "r6");
        upload.put("enddate", "2026-12-10 07:30:00");
        // Its enddate is expected back unchanged as the Startdatee extra of the link intent.
        server.table("fitUploads").put("r6-last", upload);
        ImportActivity activity = open();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Google Fit"), 5000));
        RecyclerView apps = activity.findViewById(R.id.rcvAllSports);
        // Here the tap at position 1 is expected to start the disclosure screen.
        apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        // peekNextStartedActivity leaves the intent queued, so followStartedActivity can still
        // take it afterwards.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        DiscloserfitActivity disclosure = (DiscloserfitActivity) TestSupport.followStartedActivity(activity);
        disclosure.findViewById(R.id.tv_connect).performClick();
        // The consent intent is peeked so its extras can be checked before the Google Fit screen
        // is built from it.
        Intent link = shadowOf(disclosure).peekNextStartedActivity();
        assertEquals("2026-12-10 07:30:00", link.getStringExtra("Startdatee"));
        assertEquals("e6", link.getStringExtra("eventID"));
        Googlefit1 fit = (Googlefit1) TestSupport.followStartedActivity(disclosure);
        // The history read is expected to end in an alert dialog containing tv_text, so the test
        // polls until that view exists.
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_text) != null, 5000));
        TextView result = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_text);
        assertEquals("Activities are up to date", result.getText().toString());
        // After linking, gfit_access_code must read 1 through getString2, with the Google Fit
        // screen as context.
        assertEquals("1", PrefsHelper.getString2("gfit_access_code", "", fit));
    }

    /** A linked Garmin imports the rider's activities for the league, and disconnecting it unlinks it. */
    @Test
    public void syncThenUnlinkGarmin() throws Exception {
        server.table("importApps").put("Garmin", app("Garmin", "Watches"));
        // The fitnessLinks row makes this app linked before the screen opens.
        server.table("fitnessLinks").put("r6|Garmin", "linked");
        ImportActivity activity = open();
        RecyclerView apps = activity.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Garmin"), 5000));
        // The test relies on this app being at position 0, where its status must read Automatic.
        android.view.View garmin = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Automatic", ((TextView) garmin.findViewById(R.id.tv_status)).getText().toString());
        // Tapping the linked row starts the sync, which must show a dialog and write an import
        // row.
        garmin.findViewById(R.id.relativeLayout).performClick();
        assertTrue(TestSupport.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_text) != null, 5000));
        assertEquals("Your Garmin activities are being imported",
                ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        // Any import row matching the category, rider r6 and challengeID e6 passes, so rows left
        // by the other tests do not interfere.
        assertTrue(server.table("imports").values().stream().anyMatch(row -> ((Map<?, ?>) row).get("category").equals("Garmin")
                && ((Map<?, ?>) row).get("rider_id").equals("r6") && ((Map<?, ?>) row).get("challengeID").equals("e6")));
        // The sync dialog is closed so that the confirmation opened below becomes the latest
        // dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        garmin.findViewById(R.id.more).performClick();
        // Choosing Disconnect opens a confirmation, and its positive button does the unlinking.
        TestSupport.choosePopupItem("Disconnect");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The server must delete the fitnessLinks row for r6 and this app.
        assertTrue(TestSupport.waitUntil(() -> !server.table("fitnessLinks").containsKey("r6|Garmin"), 5000));
        // The idle lets the list reload; the holder at position 0 is looked up again on each poll
        // because the row may have been rebound.
        TestSupport.idleFor(1000);
        assertTrue(TestSupport.waitUntil(() -> apps.findViewHolderForAdapterPosition(0) != null && "Yet to start".equals(
                ((TextView) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status)).getText().toString()), 5000));
    }
}
