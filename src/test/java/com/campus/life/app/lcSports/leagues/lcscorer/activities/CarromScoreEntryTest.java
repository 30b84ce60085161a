/*
 * Tests carrom score entry for match cm1 between r11 and r99 in event ev11, with r11 signed in.
 * Each rider's scores for a game are kept in the server's "carromGames" table under a key of
 * match, game number and rider, such as "cm1|1|r11". The tests check three things: when both
 * riders enter the same scores, the game is decided and the match result is written; saved scores
 * select the winner and are sent on submit; and each game's submit uses that game's own scores.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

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
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarromScoreEntryTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Saved games from other tests are cleared so that none can put a game into the agreed
        // state.
        server.table("carromGames").clear();
        Map<String, String> m = new HashMap<>();
        m.put("eventID", "ev11");
        m.put("round", "Round 1");
        m.put("team_A_ID", "r11");
        m.put("team_B_ID", "r99");
        m.put("teamAName", "Asha");
        m.put("teamBName", "Ravi");
        m.put("teamAScore", "0");
        m.put("teamBScores", "0");
        m.put("matchDate", "18 Dec 2026");
        m.put("venue", "Hall");
        m.put("result", "");
        // Best of "1" gives one game row, which open() waits for.
        m.put("bestof", "1");
        server.table("leagueCarromMatches").put("cm1", m);
        PrefsHelper.putString("riderID", "r11", RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the entry screen with both riders' IDs and names and best of "1", then waits for its
     * single game row to bind.
     */
    private CarromScoreEntry open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromScoreEntry.class)
                .putExtra("eventID", "ev11").putExtra("departmentID", "d11").putExtra("matchID", "cm1")
                .putExtra("team1ID", "r11").putExtra("team2ID", "r99").putExtra("teamA", "Asha").putExtra("teamB", "Ravi").putExtra("bestof", "1");
        CarromScoreEntry entry = Robolectric.buildActivity(CarromScoreEntry.class, intent).setup().get();
        RecyclerView games = entry.findViewById(R.id.rv_games);
        assertTrue(TestSupport.waitUntil(() -> games.getChildCount() == 1, 5000));
        return entry;
    }

    /** The rider enters a game's scores; once the opponent enters the same, the game and the match are decided. */
    @Test
    public void enterScoresUntilAgreed() {
        View game = ((RecyclerView) open().findViewById(R.id.rv_games)).getChildAt(0);
        // Without saved scores, the game shows its entry layout.
        assertEquals(View.VISIBLE, game.findViewById(R.id.initial_layout).getVisibility());
        ((EditText) game.findViewById(R.id.p1_score)).setText("25");
        ((EditText) game.findViewById(R.id.p2_score)).setText("12");
        game.findViewById(R.id.submit).performClick();
        // The rider's entry is saved under "cm1|1|r11"; the opponent's matching entry is added by
        // hand below.
        assertTrue(TestSupport.waitUntil(() -> server.table("carromGames").containsKey("cm1|1|r11"), 5000));

        Map<String, String> theirs = new HashMap<>();
        theirs.put("s1", "25");
        theirs.put("s2", "12");
        // With the opponent's 25–12 matching the rider's, reopening must show the final layout. It
        // must also write a result that names team A as winner 1-0, one game out of one.
        server.table("carromGames").put("cm1|1|r99", theirs);
        View agreed = ((RecyclerView) open().findViewById(R.id.rv_games)).getChildAt(0);
        assertEquals(View.VISIBLE, agreed.findViewById(R.id.final_layout).getVisibility());
        assertEquals("Asha won 1-0", ((Map<?, ?>) server.table("leagueCarromMatches").get("cm1")).get("result"));
    }

    /** A game reopened with the rider's saved scores shows and sends the higher score's side as winner. */
    @Test
    public void savedScoresPickTheWinner() {
        Map<String, String> mine = new HashMap<>();
        mine.put("s1", "25");
        mine.put("s2", "12");
        server.table("carromGames").put("cm1|1|r11", mine);
        View game = ((RecyclerView) open().findViewById(R.id.rv_games)).getChildAt(0);
        // Saved scores of 25 to 12 put team A ahead, so its radio button starts checked.
        assertTrue(((RadioButton) game.findViewById(R.id.rb_playerA)).isChecked());
        // The request count is taken first, so the submit is the request at index sent.
        int sent = server.requests("keys/getCarromFetchMatch").size();
        game.findViewById(R.id.submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getCarromFetchMatch").size() > sent, 5000));
        StandInServer.Request submit = server.requests("keys/getCarromFetchMatch").get(sent);
        // The submit carries request type "submitScore" with team A's name and r11 as the winner.
        assertEquals("submitScore", submit.get("requestType"));
        assertEquals("Asha", submit.get("winnerName"));
        assertEquals("r11", submit.get("winTeamID"));
    }

    /** Scores entered in a later game do not change the winner that an earlier game's submit sends. */
    @Test
    @SuppressWarnings("unchecked")
    public void eachGameSendsItsOwnWinner() {
        ((Map<String, String>) server.table("leagueCarromMatches").get("cm1")).put("bestof", "3");
        // Best of "3" on both the server and the intent gives three game rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromScoreEntry.class)
                .putExtra("eventID", "ev11").putExtra("departmentID", "d11").putExtra("matchID", "cm1")
                .putExtra("team1ID", "r11").putExtra("team2ID", "r99").putExtra("teamA", "Asha").putExtra("teamB", "Ravi").putExtra("bestof", "3");
        RecyclerView games = Robolectric.buildActivity(CarromScoreEntry.class, intent).setup().get().findViewById(R.id.rv_games);
        // The test waits on the adapter's item count, not on child views, because rows outside the
        // screen may not be children.
        assertTrue(TestSupport.waitUntil(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 3, 5000));
        View first = games.getChildAt(0);
        ((EditText) first.findViewById(R.id.p1_score)).setText("25");
        ((EditText) first.findViewById(R.id.p2_score)).setText("12");
        games.scrollBy(0, first.getHeight() / 2);
        // The second game is given the opposite outcome, 10–20. If the winner came from this game,
        // the submit would name team B.
        View second = games.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) second.findViewById(R.id.p1_score)).setText("10");
        ((EditText) second.findViewById(R.id.p2_score)).setText("20");
        int sent = server.requests("keys/getCarromFetchMatch").size();
        first.findViewById(R.id.submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getCarromFetchMatch").size() > sent, 5000));
        StandInServer.Request submit = server.requests("keys/getCarromFetchMatch").get(sent);
        // The first game's submit must still name team A and r11, taken from its own 25–12.
        assertEquals("Asha", submit.get("winnerName"));
        assertEquals("r11", submit.get("winTeamID"));
    }
}
