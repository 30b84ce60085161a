/*
 * Covers viewing and correcting past deliveries. The over list shows a seeded ball, tapping it
 * starts the ball edit screen, and submitting that screen is expected to rewrite the ball held by
 * the StandInServer. Each test seeds the two teams, a Box match with a single ball, the session
 * prefs and three players in the local MatchDataStore. The assertions read the seeded ball map
 * itself, which works only because the server updates that same map object.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.db2.MatchDataStore;
import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OverDeatilTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPastDeliveryIsOpenedFromTheOverListAndItsRunsEdited() {
        StandInServer server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        // The match uses game type "Box", which also starts the per-match pref keys written below.
        Map<String, Object> match = ScorerSeed.match(server, "M1", "E1", "Box", "3");
        // A single ball, the first of over 0, in which A1 faces B1 for one run with empty category
        // and extras. It has wicketOption "0", where the next test's wicket ball has "1".
        Map<String, String> ball = new LinkedHashMap<>();
        ball.put("ballID", "BX1");
        ball.put("battingTeamID", "T1");
        ball.put("strikerID", "A1");
        ball.put("nonStrikerID", "A2");
        ball.put("bowlerID", "B1");
        ball.put("runs", "1");
        ball.put("category", "");
        ball.put("extras", "");
        ball.put("ballNum", "1");
        ball.put("overID", "0");
        ball.put("ballConceded", "1");
        ball.put("wicketOption", "0");
        ((List<Map<String, String>>) match.get("balls")).add(ball);
        Context c = RuntimeEnvironment.getApplication();
        ScorerSeed.prefs("Box", "admin");
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("BoxM1battingTeamID", "T1", c);
        PrefsHelper.putString("BoxM1bowlingTeamID", "T2", c);
        // Registers A1 and A2 for T1 and B1 for T2 in the local store under match M1.
        MatchDataStore store = new MatchDataStore(c);
        for (String[] p : new String[][]{{"A1", "batting", "batsman", "T1"}, {"A2", "batting", "batsman", "T1"}, {"B1", "bowling", "bowler", "T2"}})
            store.insertPlayer("M1", p[0], "Player" + p[0], p[1], p[2], p[3], "Box", "1");

        // Only T1's deliveries are asked for, so the one seeded ball should be the only row.
        Intent intent = new Intent(c, OverDeatil.class).putExtra("battingTeamID", "T1");
        OverDeatil overs = Robolectric.buildActivity(OverDeatil.class, intent).setup().get();
        RecyclerView list = overs.findViewById(R.id.recycle);
        TestSupport.waitUntil(() -> list.getChildCount() == 1, 5000);
        // overID 0 with ballNum 1 is expected to display as 0.1.
        assertEquals("0.1", ((TextView) list.getChildAt(0).findViewById(R.id.ballNo)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ballNo).performClick();
        // Under Robolectric the tap does not start the next screen. The intent is taken from the
        // shadow and started by hand below, and it carries the ball's id.
        Intent next = shadowOf(overs).getNextStartedActivity();
        assertEquals("BX1", next.getStringExtra("ballID"));

        BallbyBalledit edit = Robolectric.buildActivity(BallbyBalledit.class, next).setup().get();
        // Waiting for the striker's name confirms the ball has loaded before any chip is tapped.
        TestSupport.waitUntil(() -> "PlayerA1".equals(((TextView) edit.findViewById(R.id.striker_spin)).getText().toString()), 5000);
        RecyclerView chips = edit.findViewById(R.id.recyclerun);
        // Twelve chips are expected. The loop taps the chip labelled 1 and then the one labelled
        // 4, and the saved runs are expected to follow the later tap.
        TestSupport.waitUntil(() -> chips.getChildCount() == 12, 2000);
        for (String chip : new String[]{"1", "4"}) {
            for (int i = 0; i < chips.getChildCount(); i++) {
                if (((TextView) chips.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(chip))
                    chips.getChildAt(i).findViewById(R.id.rlRun).performClick();
            }
        }
        edit.findViewById(R.id.submit).performClick();
        // The seeded map is polled directly because the server changes it in place.
        TestSupport.waitUntil(() -> "4".equals(ball.get("runs")), 5000);
        assertEquals("4", ball.get("runs"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWicketEditedToNotOutKeepsNoDismissal() {
        StandInServer server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        Map<String, Object> match = ScorerSeed.match(server, "M1", "E1", "Box", "3");
        // This ball is a bowled wicket of A1 for no runs, marked with wicketOption "1".
        Map<String, String> ball = new LinkedHashMap<>();
        for (String[] kv : new String[][]{{"ballID", "BX1"}, {"battingTeamID", "T1"}, {"strikerID", "A1"}, {"nonStrikerID", "A2"},
                {"bowlerID", "B1"}, {"runs", "0"}, {"category", ""}, {"extras", ""}, {"ballNum", "1"}, {"overID", "0"},
                {"ballConceded", "1"}, {"wicketOption", "1"}, {"wicket", "Bowled"}, {"batsmanOutID", "A1"}})
            ball.put(kv[0], kv[1]);
        ((List<Map<String, String>>) match.get("balls")).add(ball);
        Context c = RuntimeEnvironment.getApplication();
        ScorerSeed.prefs("Box", "admin");
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("BoxM1battingTeamID", "T1", c);
        MatchDataStore store = new MatchDataStore(c);
        for (String[] p : new String[][]{{"A1", "batting", "batsman", "T1"}, {"A2", "batting", "batsman", "T1"}, {"B1", "bowling", "bowler", "T2"}})
            store.insertPlayer("M1", p[0], "Player" + p[0], p[1], p[2], p[3], "Box", "1");

        // Opens the edit screen directly with the ball id and its display number, skipping the
        // over list.
        Intent intent = new Intent(c, BallbyBalledit.class).putExtra("ballID", "BX1").putExtra("ballno", "0.1");
        BallbyBalledit edit = Robolectric.buildActivity(BallbyBalledit.class, intent).setup().get();
        RecyclerView chips = edit.findViewById(R.id.recyclerun);
        TestSupport.waitUntil(() -> chips.getChildCount() == 12, 5000);
        // Lets queued main-thread work finish after the chips appear and before the last chip is
        // tapped.
        TestSupport.idleFor(200);
        // The twelfth chip is the one the test name calls not out.
        chips.getChildAt(11).findViewById(R.id.rlRun).performClick();
        edit.findViewById(R.id.submit).performClick();
        // Clearing the dismissal is expected to reset wicketOption to "0" and empty the wicket
        // kind.
        TestSupport.waitUntil(() -> "0".equals(ball.get("wicketOption")), 5000);
        assertEquals("", ball.get("wicket"));
        // The local store is expected to count nothing under an empty player id for this match and
        // game type.
        assertEquals(0, store.countByPlayer("M1", "Box", ""));
    }
}
