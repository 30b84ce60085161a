/*
 * Checks the carrom league screen end to end. The test writes a single match row for event ev21
 * into the server's leagueCarromMatches table and saves the rider id in preferences, then starts
 * the activity with the event extras. It waits for the list to show that one match and taps it.
 * The score-entry screen must open with the match id, the opponent's id and the best-of count
 * taken from the row.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarromScoreMatchTest {

    /** The league tile "carromappscore" lists the rider's carrom matches; one opens for score entry. */
    @Test
    public void listsTheRidersCarromMatchesAndOpensOneForScoring() {
        StandInServer server = TestSupport.server();
        // Any old cm21 row is dropped before the fresh map is stored under the same key.
        server.table("leagueCarromMatches").remove("cm21");
        Map<String, String> m = new HashMap<>();
        m.put("eventID", "ev21");
        m.put("round", "Round 1");
        m.put("team_A_ID", "r21");
        m.put("team_B_ID", "r22");
        m.put("teamAName", "Asha");
        m.put("teamBName", "Ravi");
        m.put("teamAScore", "0");
        m.put("teamBScores", "0");
        m.put("matchDate", "18 Dec 2026");
        m.put("venue", "Hall");
        m.put("result", "");
        m.put("bestof", "3");
        server.table("leagueCarromMatches").put("cm21", m);
        // The rider r21 is team A of the seeded row, so the match is one of this rider's matches.
        PrefsHelper.putString("riderID", "r21", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromScoreMatch.class)
                .putExtra("name", "Carrom League").putExtra("eventID", "ev21").putExtra("departmentID", "d21");
        CarromScoreMatch list = Robolectric.buildActivity(CarromScoreMatch.class, intent).setup().get();
        RecyclerView matches = list.findViewById(R.id.rv_leagues);
        // Exactly one row is expected, because the seeded match is the only one listed for this
        // rider and event.
        assertTrue(TestSupport.waitUntil(() -> matches.getChildCount() == 1, 5000));
        assertTrue(TestSupport.visibleTexts(list).contains("Round 1"));
        matches.getChildAt(0).findViewById(R.id.fixture_layout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CarromScoreEntry.class.getName(), next.getComponent().getClassName());
        assertEquals("cm21", next.getStringExtra("matchID"));
        // team2ID is r22, the side facing the rider r21, who is team A.
        assertEquals("r22", next.getStringExtra("team2ID"));
        assertEquals("3", next.getStringExtra("bestof"));
    }
}
