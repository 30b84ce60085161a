/*
 * Checks the CbFixture screen for event cb1 against three seeded matches, two in Round 1 and one
 * in Round 2; only the first has been played. The first test expects Round 1's fixtures by
 * default, and a results tab that lists just the played match. The second presses the rounds
 * button and taps the Round 2 tile without waiting, then checks that only Round 2's players are
 * shown once both answers arrive.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CbFixtureTest {
    /**
     * An inline data URL used as every profile picture, so no image has to be fetched.
     */
    public static final String PICTURE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQ63gKAAJTAYzS8q3uAAAAAElFTkSuQmCC";
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Only this event's matches are left in the table.
        server.table("cbMatches").clear();
        server.table("cbMatches").put("m1", match("Round 1", "Asha", "Ravi", "14", "Asha"));
        server.table("cbMatches").put("m2", match("Round 1", "Meena", "Kiran", "0", ""));
        server.table("cbMatches").put("m3", match("Round 2", "Asha", "Meena", "0", ""));
        // Rider id 14 is the first player of the played match and also its winTeamID.
        PrefsHelper.putString("riderID", "14", RuntimeEnvironment.getApplication());
    }

    private static Map<String, String> match(String round, String player1, String player2, String winner, String winnerName) {
        Map<String, String> m = new HashMap<>();
        m.put("eventID", "cb1");
        m.put("round", round);
        // matchID joins the two player names, so every seeded pair gets its own id.
        m.put("matchID", player1 + player2);
        // player1ID is 1 followed by the name's length; for example a four-letter name gives 14,
        // and player2ID works the same way with a leading 2.
        m.put("player1ID", "1" + player1.length());
        m.put("player2ID", "2" + player2.length());
        m.put("player1Name", player1);
        m.put("player2Name", player2);
        m.put("p1ProfilePic", PICTURE);
        m.put("p2ProfilePic", PICTURE);
        m.put("player1Score", "24");
        m.put("player2Score", "18");
        m.put("player1Moves", "9");
        m.put("player2Moves", "11");
        m.put("matchDate", "2026-12-18 10:30:00");
        m.put("venue", "Hall A");
        m.put("type", "singles");
        // An empty winnerName marks an unplayed match, leaving result empty; the callers then pass
        // 0 as the winner.
        m.put("result", winnerName.isEmpty() ? "" : winnerName + " won");
        m.put("winTeamID", winner);
        m.put("winnerName", winnerName);
        return m;
    }

    /** The first round's fixtures are listed, and the results tab lists the played matches. */
    @Test
    public void fixturesAndResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CbFixture.class)
                .putExtra("name", "Chauka-Bara").putExtra("eventID", "cb1");
        CbFixture activity = Robolectric.buildActivity(CbFixture.class, intent).setup().get();
        // The polled name belongs only to Round 1's unplayed match, so its appearance shows that
        // the default round has loaded.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Kiran"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // The visible texts are passed as the failure message, so a failing run shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Round 1") && texts.contains("Ravi"));

        activity.findViewById(R.id.bt_results).performClick();
        // Every match shares the same moves and scores, so this text alone does not say which
        // match is listed; the absence check that follows does.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("(9-24)"), 5000));
        // The unplayed match's player must be gone, so only played matches are listed.
        assertFalse(TestSupport.visibleTexts(activity).contains("Kiran"));
    }

    /** A round picked while the default round still loads lists that round's matches alone. */
    @Test
    public void roundPickedDuringLoadListsItsMatchesAlone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CbFixture.class)
                .putExtra("name", "Chauka-Bara").putExtra("eventID", "cb1");
        CbFixture activity = Robolectric.buildActivity(CbFixture.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Kiran"), 5000));
        RecyclerView tiles = activity.findViewById(R.id.recycletile);
        // Scrolling to the second tile and idling makes its view holder exist before it is looked
        // up.
        tiles.scrollToPosition(1);
        TestSupport.idleFor(100);
        // The Round 2 tile is captured before the rounds button is pressed, so the tap that
        // follows needs no further layout.
        View round2 = tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tiletab);
        activity.findViewById(R.id.bt_rounds).performClick();
        round2.performClick();
        // Lets both rounds' answers arrive.
        TestSupport.waitUntil(() -> false, 1000);
        List<String> texts = TestSupport.visibleTexts(activity);
        // The checked name plays in both rounds, so the absence of the two Round 1-only players is
        // what tells the two lists apart.
        assertTrue(texts.toString(), texts.contains("Meena") && !texts.contains("Kiran") && !texts.contains("Ravi"));
    }
}
