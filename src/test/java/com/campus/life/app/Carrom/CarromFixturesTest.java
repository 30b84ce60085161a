/*
 * Checks CarromFixtures for event E1: the fixtures view lists the unplayed match, the results view
 * lists the decided one, and two quick round picks do not leave both rounds mixed in the list.
 * setUp empties the carromMatches table, writes one unplayed Round 1 match and one decided Round 2
 * match, and sets rider 11.
 */
package com.campus.life.app.Carrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarromFixturesTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Emptied so only the two matches below are in the table.
        server.table("carromMatches").clear();
        // c1 is unplayed (winner "0", empty result); c2 is decided, with rider 11 as winner and
        // the result "Meena won".
        put("c1", "Round 1", "Asha Rao", "Ravi Kumar", "", "0");
        put("c2", "Round 2", "Meena Iyer", "Kiran Das", "Meena won", "11");
        PrefsHelper.putString("riderID", "11", RuntimeEnvironment.getApplication());
    }

    /**
     * Writes a match row of event E1 between riders 11 and 12; a winner other than "0" adds the
     * scores 25 and 9 and names player 1 as winner, while "0" gives 0–0 and no winner name.
     */
    void put(String id, String round, String p1, String p2, String result, String winner) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("eventID", "E1");
        m.put("round", round);
        m.put("player1ID", "11");
        m.put("player2ID", "12");
        m.put("player1Name", p1);
        m.put("player2Name", p2);
        m.put("player1Score", winner.equals("0") ? "0" : "25");
        m.put("player2Score", winner.equals("0") ? "0" : "9");
        m.put("matchDate", "2026-12-18 10:00:00");
        m.put("result", result);
        m.put("winTeamID", winner);
        m.put("winnerName", winner.equals("0") ? "" : p1);
        m.put("match_type", "league");
        server.table("carromMatches").put(id, m);
    }

    @Test
    public void carromFixturesByRoundAndResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromFixtures.class)
                .putExtra("name", "Carrom League").putExtra("eventID", "E1");
        CarromFixtures activity = Robolectric.buildActivity(CarromFixtures.class, intent).setup().get();
        // The fixtures view shows the unplayed c1 and not the decided c2.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        assertFalse(TestSupport.visibleTexts(activity).contains("Meena Iyer"));

        // The results view shows c2's result text and its second player as "Kiran".
        activity.findViewById(R.id.bt_results).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Meena won"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Kiran"));
    }

    /** Two rounds picked before either answers: the list shows one round, not both mixed. */
    @Test
    public void quickRoundPicksDoNotMixRounds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromFixtures.class)
                .putExtra("name", "Carrom League").putExtra("eventID", "E1");
        CarromFixtures activity = Robolectric.buildActivity(CarromFixtures.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        // Request count before the picks, so the wait can tell when both new round requests have
        // been sent.
        int asked = server.requests("keys/getCarromFixtures").size();
        activity.onRoundSelected("Round 2");
        activity.onRoundSelected("Round 1");
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getCarromFixtures").size() == asked + 2, 5000));
        // This condition never holds, so it simply waits 500 ms to let both answers arrive and be
        // handled.
        TestSupport.waitUntil(() -> false, 500);
        // Each round holds one match here, so a count of 2 would mean both answers went into the
        // list.
        assertEquals(1, activity.fixturesList.getAdapter().getItemCount());
    }
}
