/*
 * Drives the ChallengeInfo hub through Robolectric, with challenge data put into the tables of the
 * server that TestSupport returns. Each test writes the hub's settings into the "MyPref"
 * preferences, builds the activity and lays out its tile grid. It then taps a tile and follows the
 * dialog, bottom sheet or started activity that the tap leads to. setUp empties the "challenges"
 * table and stores rider ID R7 before every test, so challenge rows from one test never reach
 * another. Tests that read other tables put their own rows there.
 */
package com.campus.life.app.challengeInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.search.EventRegistration;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A challenge hub's tiles, opened as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeInfoTest {
    /**
     * Shared server; tests put rows into its named tables, keyed by the string the screens look
     * up.
     */
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        // Clearing "challenges" here drops any rows an earlier test left behind; the other tables
        // are not cleared.
        server = TestSupport.server();
        server.table("challenges").clear();
        context = RuntimeEnvironment.getApplication();
        // The registration key "C8:R7" in the team-up test pairs the challenge ID with this rider
        // ID.
        PrefsHelper.putString("riderID", "R7", context);
    }

    /**
     * Opens the hub with its settings in "MyPref". The tiles argument is a comma-separated list of
     * tile labels, and a label's place in it is the position tapTile takes: "Challenge Info,Join"
     * puts Join at position 1. The tabsOrder argument gives the order of the recorder choices, so
     * "Walk,Plank" puts Plank at position 1.
     */
    ChallengeInfo openHub(String eventID, String tiles, String sportType, String tabsOrder) {
        // apply() updates the in-memory preferences at once, so the activity built next reads
        // these values even though the disk write may still be pending.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", eventID)
                .putString("eventName", "Ride for rivers").putString("cibuttons", tiles).putString("sportType", sportType)
                .putString("tabsOrder", tabsOrder).putString("amount", "500").apply();
        Intent intent = new Intent(context, ChallengeInfo.class).putExtra("join", "No");
        ChallengeInfo hub = Robolectric.buildActivity(ChallengeInfo.class, intent).setup().get();
        // A RecyclerView creates view holders only after it is measured and laid out; without
        // these steps findViewHolderForAdapterPosition returns null and tapTile fails.
        RecyclerView grid = hub.findViewById(R.id.ll_ci);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return hub;
    }

    /**
     * Clicks the item view at the adapter position; it throws a NullPointerException if that
     * position was not laid out by openHub.
     */
    void tapTile(ChallengeInfo hub, int position) {
        ((RecyclerView) hub.findViewById(R.id.ll_ci)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void joinTileOfTheRideOffersTheRiderCategories() {
        // Keyed "JR2019", not the hub's "RR2019"; the registration screen is expected to show this
        // row's amount of 800 as "800.0".
        Map<String, String> joy = new HashMap<>();
        joy.put("amount", "800");
        joy.put("discount", "0");
        joy.put("finishedTag", "1");
        server.table("challenges").put("JR2019", joy);
        ChallengeInfo hub = openHub("RR2019", "Challenge Info,Join", "cycle", "Cycle");
        tapTile(hub, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_joy).performClick();
        // Takes the activity the hub started and builds it, so its views can be read.
        Activity registration = TestSupport.followStartedActivity(hub);
        assertTrue(registration instanceof EventRegistration);
        TextView total = registration.findViewById(R.id.tv_total);
        // waitUntil polls for up to 5000 ms and returns false if the text never matches, because
        // the total is filled from the server's answer.
        assertTrue(TestSupport.waitUntil(() -> total.getText().toString().equals("800.0"), 5000));
        assertTrue(TestSupport.visibleTexts(registration).contains("Joy rider"));
    }

    @Test
    public void acceptedRulesLeadToTheChosenRecorder() {
        Map<String, String> challenge = new HashMap<>();
        challenge.put("rulesTitle", "Fair play");
        challenge.put("rules", "Record outdoors only");
        challenge.put("finishedTag", "1");
        server.table("challenges").put("C9", challenge);
        // Event "C9" matches the rules row above, and "Walk,Plank" sets the recorder choices that
        // the sheet lists.
        ChallengeInfo hub = openHub("C9", "Record Activity", "walk", "Walk,Plank");
        tapTile(hub, 0);
        // The rules dialog only has its description once the challenge row has been read, so the
        // test polls rather than reading the dialog at once.
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc) != null, 5000));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("Record outdoors only", ((TextView) rules.findViewById(R.id.tv_desc)).getText().toString());
        rules.findViewById(R.id.tv_accept).performClick();
        // Lets the main looper run the work the accept click posts, including showing the bottom
        // sheet.
        TestSupport.idleFor(100);
        // The accepted flag is stored under the event ID followed by "dialogClick".
        assertTrue(PrefsHelper.getFlag("C9dialogClick", false, context));
        DialogFragment sheet = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog");
        RecyclerView choices = sheet.getDialog().findViewById(R.id.rv_activity);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        // Position 1 is the second entry of tabsOrder "Walk,Plank", so the started activity must
        // be PlankActivity.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PlankActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** The team-up tile of a joined rider opens the challenge's team-up page: its teams, the rider's marked. */
    @Test
    public void teamUpTileOpensTheTeamsOfTheChallenge() {
        // Rows for a challenge, a registration keyed challenge:rider, an account keyed "+91" plus
        // the rider ID, and a team whose riders list holds R7.
        server.table("challenges").put("C8", new HashMap<>(Map.of("name", "Ride for rivers", "finishedTag", "1")));
        server.table("registrations").put("C8:R7", new HashMap<>(Map.of("rider_id", "R7")));
        server.table("accounts").put("+91R7", new HashMap<>(Map.of("rider_id", "R7", "firstName", "Ravi", "lastName", "K")));
        server.table("teams").put("TM8", new HashMap<>(Map.of("challengeID", "C8", "teamName", "Wheels", "riders", java.util.List.of("R7"))));
        ChallengeInfo hub = openHub("C8", "teamUp", "cycle", "Cycle");
        tapTile(hub, 0);
        assertTrue(TestSupport.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null, 5000));
        Activity page = TestSupport.followStartedActivity(hub);
        assertEquals("Team Up", ((TextView) page.findViewById(R.id.text_toolbar)).getText().toString());
        // R7 belongs to "Wheels", so that team is marked as the rider's and its members are listed
        // by first and last name.
        assertEquals("<html><body><h1>Teams of Ride for rivers</h1><p>Wheels (your team): Ravi K</p></body></html>",
                TestSupport.loadedPage(page.findViewById(R.id.webview_list)));
    }
}
