/*
 * Drives the cricket scorer's league points screens end to end against the StandInServer. The
 * setup seeds a finished match in which the Lions beat the Tigers. One test then scores and ends a
 * second match on the T20 scoring screen and checks the table that the league screen shows. The
 * other edits a team's points on the edit screen and checks both the server row and the list. Both
 * rely on the prefs that ScorerSeed.prefs writes, because the edit screen is started with no
 * extras.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainPointTableActivityTest {
    StandInServer server;

    /** A finished league match: the Lions made 12 in their over, the Tigers 6, and the Lions won. */
    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        // Drops any points rows already in the shared store, so the only rows the screens can see
        // are ones derived or written during this test.
        server.store.remove("scorer.points");
        ScorerSeed.prefs("T20", "admin");
        // M1 is created with gameOver "1", the same value the first test later waits for as the
        // sign that a match has ended.
        Map<String, Object> m = ScorerSeed.match(server, "M1", "E1", "T20", "1");
        m.put("winTeamID", "T1");
        m.put("matchResult", "Lions won by 6 runs");
        over(m, "T1", "2");
        over(m, "T2", "1");
    }

    /**
     * Appends six balls to the match, each with ballConceded "1" and the same runs, so one call
     * adds six times the runs; "2" adds 12. The bowling side, the two batsmen and the bowler are
     * all chosen from the batting team id. Any value other than "T1" is set up as the Tigers
     * batting, with B1 and B2 facing A3.
     */
    @SuppressWarnings("unchecked")
    static void over(Map<String, Object> match, String battingTeam, String runs) {
        for (int i = 0; i < 6; i++) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("battingTeamID", battingTeam);
            b.put("bowlingTeamID", battingTeam.equals("T1") ? "T2" : "T1");
            b.put("strikerID", battingTeam.equals("T1") ? "A1" : "B1");
            b.put("nonStrikerID", battingTeam.equals("T1") ? "A2" : "B2");
            b.put("bowlerID", battingTeam.equals("T1") ? "B3" : "A3");
            b.put("runs", runs);
            b.put("ballConceded", "1");
            ((List<Map<String, String>>) match.get("balls")).add(b);
        }
    }

    /** The result of a second match is recorded on the T20 screen, and the league's table counts both. */
    @Test
    public void showsTheLeaguePointsTable() {
        // M2 gets its own gameOver value and a squad for each side, and one over of singles puts
        // the Lions on 6.
        Map<String, Object> m = ScorerSeed.match(server, "M2", "E1", "T20", "3");
        m.put("squad:T1", ScorerSeed.squad("A1", "A2", "A3"));
        m.put("squad:T2", ScorerSeed.squad("B1", "B2", "B3"));
        over(m, "T1", "1");
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The scoring screen is given its match and sides through prefs. The per-match keys join
        // the game id from ScorerSeed.prefs, the match id and the field name, as in
        // T20M2battingTeamID.
        app.util.PrefsHelper.putString("matchID", "M2", c);
        app.util.PrefsHelper.putString("T20M2battingTeamID", "T1", c);
        app.util.PrefsHelper.putString("T20M2bowlingTeamID", "T2", c);
        app.util.PrefsHelper.putString("T20M2battingTeam", "Lions", c);
        app.util.PrefsHelper.putString("T20M2bowlingTeam", "Tigers", c);
        TtwentyScoreActivity scoring = Robolectric.buildActivity(TtwentyScoreActivity.class).setup().get();
        // The match is ended only after the loaded balls show as a total of 6.
        TestSupport.waitUntil(() -> "6".equals(((android.widget.TextView) scoring.findViewById(R.id.total_run)).getText().toString()), 5000);
        com.google.android.material.navigation.NavigationView nav = scoring.findViewById(R.id.nav_view);
        // Ending goes through the drawer item and then a confirmation, whose positive button leads
        // to the result dialog.
        scoring.onNavigationItemSelected(nav.getMenu().findItem(R.id.navEndMatch));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        // After idling, the newest dialog is the result form. It records a first-team win by 6
        // runs with PlayerA1 named, and submitting it must set M2's gameOver to "1" and close the
        // scoring screen.
        Dialog result = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) result.findViewById(R.id.team1)).setChecked(true);
        ((android.widget.RadioButton) result.findViewById(R.id.run)).setChecked(true);
        ((EditText) result.findViewById(R.id.rsultValue)).setText("6");
        ((EditText) result.findViewById(R.id.pomName)).setText("PlayerA1");
        result.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> "1".equals(m.get("gameOver")) && scoring.isFinishing(), 10000);

        // The league's points table, as its hub tile opens it.
        Intent intent = new Intent(c, MainPointTableActivity.class).putExtra("eventID", "E1").putExtra("departmentID", "D1")
                .putExtra("name", "Campus Cup").putExtra("Gametype", "Campus Cup");
        MainPointTableActivity activity = Robolectric.buildActivity(MainPointTableActivity.class, intent).setup().get();
        RecyclerView table = activity.findViewById(R.id.rcvPointTable);
        // One row is expected for each of the two teams in event E1.
        TestSupport.waitUntil(() -> table.getChildCount() == 2, 5000);
        List<String> texts = TestSupport.visibleTexts(activity);
        // The Lions have 12 plus 6 runs from the two overs they batted, 9 an over, against 6
        // conceded in the one over the Tigers batted, a difference of 3. The Tigers have the
        // mirror image, which matches the expected +3.00 and -3.00.
        assertTrue(texts.toString(), texts.containsAll(List.of("Lions", "Tigers", "4", "+3.00", "-3.00")));
        // The four cells that follow the team name in the Lions row are expected to read 2, 2, 0
        // and 4 after wins in both matches.
        assertEquals(List.of("2", "2", "0", "4"), texts.subList(texts.indexOf("Lions") + 1, texts.indexOf("Lions") + 5));
        // The team with more points is expected to be listed first.
        assertTrue(texts.indexOf("Lions") < texts.indexOf("Tigers"));
    }

    @Test
    public void theScorerEditsATeamsPoints() {
        // Built without an intent, so the screen works from the prefs written in setUp, where only
        // M1 has a result.
        EditPointTableActivity activity = Robolectric.buildActivity(EditPointTableActivity.class).setup().get();
        RecyclerView table = activity.findViewById(R.id.rcvPointTable);
        TestSupport.waitUntil(() -> table.getChildCount() == 2, 5000);
        // The first row is expected to be the Lions, whose single win shows as 2 in the edit
        // dialog.
        table.getChildAt(0).findViewById(R.id.pointlayout).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by walking its views, since the test has no id for it.
        EditText points = firstEditText(edit.getWindow().getDecorView());
        assertEquals("2", points.getText().toString());
        points.setText("6");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitUntil returns whether its condition came true in time, so the assertion fails the
        // test when the server never receives the new points.
        assertTrue(TestSupport.waitUntil(() -> server.table("scorer.points").values().stream().anyMatch(r -> "6".equals(((Map<?, ?>) r).get("points"))), 10000));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("6"), 5000));
    }

    /**
     * Searches depth first and returns the first EditText in child order. It checks the view
     * itself before its children and returns null when the tree holds none.
     */
    static EditText firstEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
