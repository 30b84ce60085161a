/*
 * Builds the shared fixtures for the scorer tests: players, teams and matches stored as maps in
 * the StandInServer's tables, plus the prefs the screens use. twoTeams clears the player, team and
 * match tables and reseeds them. match returns the stored map, so a test can add balls or results
 * that the server then sees. The last two helpers drive scoring screens: sixDotBalls bowls a full
 * over and pick chooses a player from the bottom sheet.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

/** What the scorer tests find on the stand-in server and in the prefs the hub screens leave. */
final class ScorerSeed {
    private ScorerSeed() {
    }

    static void player(StandInServer server, String id, String first, String eventId) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("playerID", id);
        p.put("firstName", first);
        p.put("lastName", "");
        // The number is built from the id, so "A1" gives "98765" + "1" + "000", which is
        // 987651000. Ids of one to five characters all give nine digits, and any longer id makes
        // the "0000".substring call throw.
        p.put("mobileNumber", "98765" + id.substring(1) + "0000".substring(id.length() - 1));
        p.put("eventID", eventId);
        // Rows are keyed by player id, so seeding an existing id replaces that player.
        server.table("scorer.players").put(id, p);
    }

    static void team(StandInServer server, String id, String name, String eventId, String... players) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("teamID", id);
        t.put("teamName", name);
        t.put("eventID", eventId);
        // The ids are copied into a mutable list, so code that adds to a team's players can change
        // it.
        t.put("players", new ArrayList<>(Arrays.asList(players)));
        server.table("scorer.teams").put(id, t);
    }

    /**
     * Every match is between T1 and T2, with an over limit of 2 and an empty mutable balls list.
     * The map put into the matches table is the one returned, so later changes by the test reach
     * the server.
     */
    static Map<String, Object> match(StandInServer server, String id, String eventId, String gameType, String gameOver) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("matchID", id);
        m.put("eventID", eventId);
        m.put("gameType", gameType);
        m.put("teamID1", "T1");
        m.put("teamID2", "T2");
        m.put("matchDate", "01-02-2027 10:00 AM");
        m.put("gameOver", gameOver);
        m.put("toss", "");
        m.put("matchResult", "");
        m.put("overLimit", "2");
        m.put("balls", new ArrayList<Map<String, String>>());
        server.table("scorer.matches").put(id, m);
        return m;
    }

    /** Two teams of three players each in event E1: Lions (A1..A3) and Tigers (B1..B3). */
    static void twoTeams(StandInServer server) {
        // Clearing the three tables first stops earlier seeds, or rows a previous screen wrote,
        // from adding to the lists the tests count.
        server.store.remove("scorer.players");
        server.store.remove("scorer.teams");
        server.store.remove("scorer.matches");
        for (String id : new String[]{"A1", "A2", "A3", "B1", "B2", "B3"}) player(server, id, "Player" + id, "E1");
        team(server, "T1", "Lions", "E1", "A1", "A2", "A3");
        team(server, "T2", "Tigers", "E1", "B1", "B2", "B3");
    }

    /**
     * Writes the session values into the application's prefs. The game id given here also starts
     * the per-match keys the tests write, such as BoxM1battingTeamID.
     */
    static void prefs(String gameId, String userType) {
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("gameID", gameId, c);
        PrefsHelper.putString("userType", userType, c);
        PrefsHelper.putString("riderID", "R1", c);
        PrefsHelper.putString("eventID", "E1", c);
        PrefsHelper.putString("departmentID", "D1", c);
        PrefsHelper.putString("nameT", "Campus Cup", c);
    }

    static List<String> squad(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** Scores six dot balls on a scoring screen, the sixth ending the over at the given overs, then starts the next over. */
    static void sixDotBalls(android.app.Activity activity, Runnable tapDot, String overs) {
        TextView total = activity.findViewById(R.id.total_overs);
        for (int i = 0; i < 6; i++) {
            // Clearing toasts before each ball lets the wait tell a fresh Submitted toast from the
            // previous ball's.
            ShadowToast.reset();
            tapDot.run();
            activity.findViewById(R.id.submit).performClick();
            // The wait also ends once the overs total reaches the target, which covers the sixth
            // ball whether or not it shows a toast.
            TestSupport.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()) || overs.equals(total.getText().toString()), 5000);
        }
        assertEquals(overs, total.getText().toString());
        // Completing the over is expected to clear the bowler slot back to Select for the next
        // over.
        activity.findViewById(R.id.completed).performClick();
        assertEquals("Select", ((TextView) activity.findViewById(R.id.bowler_spin)).getText().toString());
    }

    /** Opens the player sheet from the given slot and picks the named player. */
    static void pick(androidx.appcompat.app.AppCompatActivity activity, int slot, String name) {
        activity.findViewById(slot).performClick();
        TestSupport.idleFor(100);
        // The sheet is found by its fragment tag, and the short idle before lets the fragment show
        // first.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetActivity");
        RecyclerView rows = sheet.getDialog().findViewById(R.id.rv_activity);
        TestSupport.waitUntil(() -> rows.getChildCount() > 0, 2000);
        // Only rows the RecyclerView has laid out are searched, so the name must be among the
        // visible rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView row = rows.getChildAt(i).findViewById(R.id.tvPlayerName);
            if (row.getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
                TestSupport.idleFor(100);
                return;
            }
        }
        // Fails the test, naming the player, when no row matches.
        throw new AssertionError(name + " not offered");
    }
}
