package com.campus.life.app.Chess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChessFixturesTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the table first means the screen sees only the three matches added below.
        server.table("chessMatches").clear();
        // h1 has no matchResult, and the test expects it among the fixtures: "Anil Shah" shows
        // before the results button is pressed.
        Map<String, Object> open = match("h1", "Anil Shah", "Bina Roy");
        Map<String, Object> done = match("h2", "Chetan Rao", "Divya Nair");
        // h2 is a finished, rated match. The tests expect each rating and its change shown
        // together, as "1508 +8" and "1492 -8", with the negative change keeping its own sign.
        done.put("matchResult", "1-0");
        done.put("description", "won on time");
        done.put("rated", "1");
        done.put("player1Rating", "1508");
        done.put("player1RatingDiff", "8");
        done.put("player2Rating", "1492");
        done.put("player2RatingDiff", "-8");
        // h3 is a result with no rating fields, and it is still expected among the results as
        // "Esha".
        match("h3", "Esha Pal", "Farid Khan").put("matchResult", "0-1");
        // The signed-in rider id 99 matches no player id in these matches.
        PrefsHelper.putString("riderID", "99", RuntimeEnvironment.getApplication());
    }

    /**
     * Player ids come from the match id, so "h2" gives "h2a" and "h2b". Every row gets the same
     * event, round, date and a winnerID of "0".
     */
    Map<String, Object> match(String id, String p1, String p2) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("eventID", "C1");
        m.put("round", "Round 1");
        m.put("player1ID", id + "a");
        m.put("player2ID", id + "b");
        m.put("player1Name", p1);
        m.put("player2Name", p2);
        m.put("matchDate", "2026-12-18 10:00:00");
        m.put("winnerID", "0");
        // The row is stored by reference, so later puts on the returned map change what the server
        // holds.
        server.table("chessMatches").put(id, m);
        return m;
    }

    @Test
    public void chessFixturesResultsWithRatingChangesAndSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChessFixtures.class)
                .putExtra("name", "Chess League").putExtra("eventID", "C1");
        ChessFixtures activity = Robolectric.buildActivity(ChessFixtures.class, intent).setup().get();
        // Loading is asynchronous, so waitUntil polls for up to 5000 ms. The first fixture name
        // appearing shows that the first load finished.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Anil Shah"), 5000));

        activity.findViewById(R.id.bt_results).performClick();
        // Waiting for the rating line shows that the results list has replaced the fixtures.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("1508 +8"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("1492 -8"));
        assertTrue(TestSupport.visibleTexts(activity).contains("Esha"));

        ((EditText) activity.findViewById(R.id.et_search)).setText("divya");
        // The lower-case query "divya" is expected to match "Divya Nair", so the filter ignores
        // case. The test waits until the non-matching "Esha" row has gone.
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(activity).contains("Esha"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Divya"));
    }

    /** A result row with an empty description is listed with the others. */
    @Test
    public void resultWithEmptyDescriptionIsListed() {
        @SuppressWarnings("unchecked")
        Map<String, Object> finished = (Map<String, Object>) server.table("chessMatches").get("h3");
        // The finished h3 row is changed in place through the stored reference before the screen
        // opens.
        finished.put("description", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChessFixtures.class)
                .putExtra("name", "Chess League").putExtra("eventID", "C1");
        ChessFixtures activity = Robolectric.buildActivity(ChessFixtures.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Anil Shah"), 5000));
        activity.findViewById(R.id.bt_results).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Esha"), 5000));
        // The rated h2 row is still shown alongside it, so an empty description on one row does
        // not hide the others.
        assertTrue(TestSupport.visibleTexts(activity).contains("1508 +8"));
    }
}
