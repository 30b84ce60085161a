/*
 * Drives the tennis scoring screen under Robolectric by clicking the two point buttons and reading
 * the score labels, checking points, deuce and advantage, games, sets, tiebreaks and undo. setUp
 * puts match "R3" with an empty "sets" list into the server's "scorer.racket" table and keeps the
 * same map in `match`, so each set the screen sends shows up there for the tests to read. Helpers
 * build up scores as clicks: `point` for single points, `gameFromAdvantage` for a game through
 * deuce, `undo` for a confirmed undo.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Tennis_ScoringTest {
    StandInServer server;
    Map<String, Object> match;
    Tennis_Scoring activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        match = new LinkedHashMap<>();
        match.put("id", "R3");
        match.put("sets", new ArrayList<String>());
        server.table("scorer.racket").put("R3", match);
        // Written before buildActivity, so the preference already exists when the activity is
        // created.
        PrefsHelper.putString("R3 Sets", "3", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tennis_Scoring.class)
                .putExtra("eventId", "E1").putExtra("Id", "R3").putExtra("team_A_ID", "Asha-North")
                .putExtra("team_B_ID", "Bala-South").putExtra("sportcatogory", "tennis")
                .putStringArrayListExtra("setslist", new ArrayList<>());
        // setup() takes the activity through create, start and resume, so the point buttons can be
        // clicked right away.
        activity = Robolectric.buildActivity(Tennis_Scoring.class, intent).setup().get();
    }

    void point(int player, int times) {
        // Player 1 clicks btpoints1 and any other value clicks btpoints2; a count of zero clicks
        // nothing.
        for (int i = 0; i < times; i++) activity.findViewById(player == 1 ? R.id.btpoints1 : R.id.btpoints2).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsRunFifteenThirtyFortyThroughDeuceAndAdvantageToAGame() {
        point(1, 3);
        assertEquals("40", text(R.id.tvpoints1));
        // Three points each gives 40-40, which the screen shows in tvofshowing as "Duece" rather
        // than in the point labels.
        point(2, 3);
        assertEquals("Duece", text(R.id.tvofshowing));
        point(1, 1);
        assertEquals("AD", text(R.id.tvpoints1));
        point(2, 1);
        assertEquals("40", text(R.id.tvpoints1));
        assertEquals("40", text(R.id.tvpoints2));
        // From 40-40 the first of these two points gives advantage and the second wins the game,
        // so both point labels go back to "0".
        point(1, 2);
        assertEquals("0", text(R.id.tvpoints1));
        assertEquals("0", text(R.id.tvpoints2));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sixGamesWithALeadOfTwoWinTheSetAndSendIt() {
        // 24 straight points make six games of four points each, so the set ends 6-0.
        point(1, 4 * 6);
        // The set reaches the server asynchronously, so the test polls for up to 5000 ms rather
        // than asserting at once.
        TestSupport.waitUntil(() -> !((List<String>) match.get("sets")).isEmpty(), 5000);
        assertEquals(List.of("6-0"), match.get("sets"));
        TestSupport.waitUntil(() -> "1".equals(text(R.id.tvsets1)), 2000);
        assertEquals("1", text(R.id.tvsets1));
    }

    /** At six games all a tiebreak is played: 6-5 goes on, 7-5 wins the set 7-6. */
    @SuppressWarnings("unchecked")
    @Test
    public void sixGamesAllGoToATiebreakWonByTwoPoints() {
        // 5 games to player one, then 6 to player two, then one more to player one: 20, 24 and 4
        // points give six games all.
        point(1, 4 * 5);
        point(2, 4 * 6);
        point(1, 4);
        assertEquals("TieBreak", text(R.id.tvofshowing));
        // Five tiebreak points to player two and six to player one leave player one one point
        // ahead, so no set may be sent yet.
        point(2, 5);
        point(1, 6);
        assertEquals("6", text(R.id.tvpoints1));
        assertEquals(List.of(), match.get("sets"));
        point(1, 1);
        TestSupport.waitUntil(() -> !((List<String>) match.get("sets")).isEmpty(), 5000);
        assertEquals(List.of("7-6"), match.get("sets"));
    }

    /** One game for a player that goes through deuce and is won from advantage. */
    void gameFromAdvantage(int player) {
        point(player, 3);
        // 3 - player swaps 1 and 2, so the opponent's three points make it 40-40 before the two
        // winning points.
        point(3 - player, 3);
        point(player, 2);
    }

    @SuppressWarnings("unchecked")
    List<String> sets() {
        return (List<String>) match.get("sets");
    }

    /** A set-winning game won from advantage sends the set at once, for either player. */
    @Test
    public void aSetWonFromAdvantageIsSentAtOnce() {
        // 3 + 2 games to player one and 4 to player two give 5-4; the game from advantage then
        // makes 6-4.
        point(1, 4 * 3);
        point(2, 4 * 4);
        point(1, 4 * 2);
        gameFromAdvantage(1);
        TestSupport.waitUntil(() -> sets().size() == 1, 5000);
        assertEquals(List.of("6-4"), sets());
        // The second set mirrors the first with the players swapped and is recorded as "4-6",
        // player one's games first.
        point(2, 4 * 3);
        point(1, 4 * 4);
        point(2, 4 * 2);
        gameFromAdvantage(2);
        TestSupport.waitUntil(() -> sets().size() == 2, 5000);
        assertEquals(List.of("6-4", "4-6"), sets());
        assertEquals("1", text(R.id.tvsets2));
    }

    /** Six all reached from advantage starts the tiebreak at love; player two's tiebreak win sends 6-7. */
    @Test
    public void playerTwosTiebreakStartsAtLoveAndIsSentAsSixSeven() {
        point(1, 4 * 5);
        point(2, 4 * 5);
        point(1, 4);
        // After 6-5, player two's game through deuce makes six all, so the tiebreak must not keep
        // that game's advantage.
        gameFromAdvantage(2);
        assertEquals("TieBreak", text(R.id.tvofshowing));
        point(2, 5);
        assertEquals("5", text(R.id.tvpoints2));
        // After five tiebreak points the sets label still reads 0, so the set is not sent before
        // the next point.
        assertEquals("0", text(R.id.tvsets2));
        point(2, 1);
        TestSupport.waitUntil(() -> !sets().isEmpty(), 5000);
        assertEquals(List.of("6-7"), sets());
    }

    void undo() {
        activity.findViewById(R.id.btundo).performClick();
        // The undo button only opens a confirmation dialog; nothing is undone until its positive
        // button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
    }

    /** Undo puts each player's point back to that player's own earlier score. */
    @Test
    public void undoRestoresTheScoringPlayersOwnEarlierPoint() {
        // Trace: player two reaches 30 and player one 15; undo takes player one back to 0 and
        // leaves player two at 30.
        point(2, 2);
        point(1, 1);
        undo();
        assertEquals("0", text(R.id.tvpoints1));
        assertEquals("30", text(R.id.tvpoints2));
        // Trace: player one goes to 15 and player two to 40; undo takes player two back to 30 and
        // leaves player one at 15.
        point(1, 1);
        point(2, 1);
        undo();
        assertEquals("15", text(R.id.tvpoints1));
        assertEquals("30", text(R.id.tvpoints2));
    }
}
