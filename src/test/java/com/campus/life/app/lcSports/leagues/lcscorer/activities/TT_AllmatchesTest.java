/*
 * Exercises the racket and board game fixtures: the list screen for one sport, the sets dialog
 * that leads to scoring, the chess result dialog, the reload on a refresh broadcast, and the
 * create screen. Fixtures are maps in the server's racket table, which setup clears, with players
 * Asha and Bala from North and South College. Tests that save a result read the returned map
 * afterwards, because the server updates that same object.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TT_AllmatchesTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the racket table keeps fixtures from other tests out of the row counts and the
        // isEmpty checks.
        server.store.remove("scorer.racket");
        ScorerSeed.prefs("", "admin");
    }

    /**
     * Stores a League fixture for event E1 under the given id, with the given sport and gameOver
     * value, an empty result and an empty mutable sets list. It returns the stored map.
     */
    Map<String, Object> fixture(String id, String sport, String gameOver) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("eventID", "E1");
        m.put("sport", sport);
        m.put("category", "Men Singles");
        m.put("team_A_ID", "Asha");
        m.put("team_B_ID", "Bala");
        m.put("orgA", "North College");
        m.put("orgB", "South College");
        m.put("matchDate", "01-02-2027 10:00 AM");
        m.put("venue", "Hall");
        m.put("match_type", "League");
        m.put("gameOver", gameOver);
        m.put("result", "");
        m.put("points", "");
        m.put("sets", new ArrayList<String>());
        server.table("scorer.racket").put(id, m);
        return m;
    }

    /**
     * Passes the extras the list screen is started with; the sport extra is expected to limit
     * which fixtures appear.
     */
    TT_Allmatches open(String sport) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_Allmatches.class)
                .putExtra("name", "Campus Cup").putExtra("eventID", "E1").putExtra("departmentID", "D1").putExtra("sport", sport);
        return Robolectric.buildActivity(TT_Allmatches.class, intent).setup().get();
    }

    /**
     * Waits for n laid-out rows rather than adapter items, so callers can click getChildAt
     * straight away.
     */
    RecyclerView rows(Activity a, int n) {
        RecyclerView list = a.findViewById(R.id.rcvAllEvents);
        TestSupport.waitUntil(() -> list.getChildCount() == n, 5000);
        return list;
    }

    @Test
    public void opensATableTennisFixtureForScoringAfterTheNumberOfSets() {
        // The two fixtures have different sports, and the tt list is expected to show only R1.
        fixture("R1", "tt", "0");
        fixture("R2", "chess", "0");
        TT_Allmatches activity = open("tt");
        rows(activity, 1).getChildAt(0).performClick();
        Dialog sets = ShadowDialog.getLatestDialog();
        ((EditText) sets.findViewById(R.id.etnoofsets)).setText("6");
        // Six sets is refused with a toast and the dialog stays open, so the same dialog takes the
        // next attempt.
        sets.findViewById(R.id.submit).performClick();
        assertEquals("Invalid No.of Sets", ShadowToast.getTextOfLatestToast());
        ((EditText) sets.findViewById(R.id.etnoofsets)).setText("3");
        // Three is accepted. The scoring screen is started with the fixture id and each side
        // labelled as player and organisation, as in Asha-North College.
        sets.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TT_Scoring.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", next.getStringExtra("Id"));
        assertEquals("Asha-North College", next.getStringExtra("team_A_ID"));
    }

    @Test
    public void recordsAChessResult() {
        Map<String, Object> match = fixture("R2", "chess", "0");
        TT_Allmatches activity = open("chess");
        rows(activity, 1).getChildAt(0).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) result.findViewById(R.id.rd_team2)).setChecked(true);
        ((EditText) result.findViewById(R.id.et_result)).setText("checkmate");
        // With the second side picked and a reason typed, saving is expected to set gameOver to
        // "1" and a result made of that side's label, "won by" and the reason.
        result.findViewById(R.id.tv_save).performClick();
        TestSupport.waitUntil(() -> "1".equals(match.get("gameOver")), 5000);
        assertEquals("Bala-South College won by checkmate", match.get("result"));
    }

    /** A refresh broadcast that comes after the list was left and resumed twice reloads the list once. */
    @Test
    public void aRefreshAfterLeavingTheListTwiceReloadsItOnce() {
        fixture("R1", "tt", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_Allmatches.class)
                .putExtra("name", "Campus Cup").putExtra("eventID", "E1").putExtra("departmentID", "D1").putExtra("sport", "tt");
        // The controller is kept so the screen can be paused and resumed.
        org.robolectric.android.controller.ActivityController<TT_Allmatches> screen = Robolectric.buildActivity(TT_Allmatches.class, intent).setup();
        rows(screen.get(), 1);
        // Two pause and resume cycles run before the broadcast, and the screen must still answer
        // it with a single load.
        screen.pause().resume().pause().resume();
        // The count of scorer/W requests before the broadcast is the baseline, whatever loads
        // setup and resuming caused.
        int loads = server.requests("scorer/W").size();
        // setPackage limits the broadcast to this app, and the action is the one the list reloads
        // on.
        screen.get().sendBroadcast(new Intent("com.cykul.ttmatches").setPackage(screen.get().getPackageName()));
        TestSupport.waitUntil(() -> server.requests("scorer/W").size() > loads, 5000);
        // The extra idle gives any further load time to arrive, so a second reload would be
        // counted.
        TestSupport.idleFor(500);
        assertEquals(loads + 1, server.requests("scorer/W").size());
    }

    @Test
    public void createsARacketFixture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_CreateMatch.class)
                .putExtra("sport", "tt").putExtra("eventID", "E1").putExtra("departmentID", "D1");
        TT_CreateMatch create = Robolectric.buildActivity(TT_CreateMatch.class, intent).setup().get();
        Spinner category = create.findViewById(R.id.category);
        // The category spinner fills from a load, and a selection made before its adapter exists
        // would do nothing.
        TestSupport.waitUntil(() -> category.getAdapter() != null, 5000);
        // Position 1 is expected to be Men Singles, the category asserted below.
        category.setSelection(1);
        ((Spinner) create.findViewById(R.id.matchtype)).setSelection(1);
        // Lets the spinners' selection callbacks run before the fields are filled.
        TestSupport.idleFor(10);
        ((EditText) create.findViewById(R.id.compname1)).setText("North College");
        ((EditText) create.findViewById(R.id.compname2)).setText("South College");
        ((EditText) create.findViewById(R.id.player1comp1)).setText("Asha");
        ((EditText) create.findViewById(R.id.player1comp2)).setText("Bala");
        ((EditText) create.findViewById(R.id.et_date)).setText("01-02-2027");
        ((EditText) create.findViewById(R.id.et_time)).setText("10:00 AM");
        ((EditText) create.findViewById(R.id.etLocation)).setText("Hall");
        create.findViewById(R.id.creatematch).performClick();
        // The create screen is expected both to store a fixture and to close itself.
        TestSupport.waitUntil(() -> !server.table("scorer.racket").isEmpty() && create.isFinishing(), 5000);
        // The racket table was emptied in setup, so its first value is the new fixture.
        Map<?, ?> m = (Map<?, ?>) server.table("scorer.racket").values().iterator().next();
        assertEquals("Men Singles", m.get("category"));
        assertEquals("Asha", m.get("team_A_ID"));
        assertEquals("Bala", m.get("team_B_ID"));
        assertTrue(create.isFinishing());
    }

    /** A volleyball fixture needs both team names typed; the fields' prompts are not names. */
    @Test
    public void aVolleyballFixtureNeedsTypedTeamNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_CreateMatch.class)
                .putExtra("sport", "volleyball").putExtra("eventID", "E1").putExtra("departmentID", "D1");
        TT_CreateMatch create = Robolectric.buildActivity(TT_CreateMatch.class, intent).setup().get();
        Spinner category = create.findViewById(R.id.category);
        TestSupport.waitUntil(() -> category.getAdapter() != null, 5000);
        category.setSelection(1);
        ((Spinner) create.findViewById(R.id.matchtype)).setSelection(1);
        TestSupport.idleFor(10);
        ((EditText) create.findViewById(R.id.compname1)).setText("North College");
        ((EditText) create.findViewById(R.id.compname2)).setText("South College");
        ((EditText) create.findViewById(R.id.et_date)).setText("01-02-2027");
        ((EditText) create.findViewById(R.id.et_time)).setText("10:00 AM");
        ((EditText) create.findViewById(R.id.etLocation)).setText("Hall");
        // No player names are typed, so the fields' prompts must not pass as names. The toast asks
        // for names and nothing is stored.
        create.findViewById(R.id.creatematch).performClick();
        assertEquals("Please Enter Player Name", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("scorer.racket").isEmpty());
    }
}
