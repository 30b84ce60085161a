/*
 * Checks the AstachammaLeaderboard screen: first its group board, then the rider board behind the
 * league_leder control. Three riders in two groups and three results are seeded for event ev9. The
 * logged-in rider is set to a2 through PrefsHelper, so the rider board can show that rider's own
 * rank. The seeded results fix the expected order: a1 wins twice, a3 once and a2 never, so Red,
 * with two riders and three wins, ranks above Blue, with none.
 */
package com.campus.life.app.lcSports.leagues;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AstachammaLeaderboardTest {

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        server.table("ashtaPlayers").put("a1", player("Asha", "Red"));
        server.table("ashtaPlayers").put("a2", player("Ravi", "Blue"));
        server.table("ashtaPlayers").put("a3", player("Kiran", "Red"));
        server.table("ashtaResults").put("m1", result("a1", "a2"));
        server.table("ashtaResults").put("m2", result("a3", "a2"));
        server.table("ashtaResults").put("m3", result("a1", "a3"));
        // Ravi, who loses both his matches, is the logged-in rider, so his own rank is the last
        // one.
        PrefsHelper.putString("riderID", "a2", RuntimeEnvironment.getApplication());
    }

    /**
     * All riders share the mobile number and event; only name and group differ.
     */
    private static Map<String, String> player(String name, String group) {
        Map<String, String> p = new HashMap<>();
        p.put("name", name);
        p.put("group", group);
        p.put("mobileNumber", "98");
        p.put("eventID", "ev9");
        return p;
    }

    /**
     * One result row counts a win for winnerID and a loss for loserID.
     */
    private static Map<String, String> result(String winner, String loser) {
        Map<String, String> r = new HashMap<>();
        r.put("eventID", "ev9");
        r.put("winnerID", winner);
        r.put("loserID", loser);
        return r;
    }

    /** The groups ranked by their riders' points, then the riders, best first, with the rider's own rank. */
    @Test
    public void groupsThenRiders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AstachammaLeaderboard.class)
                .putExtra("eventID", "ev9").putExtra("departmentID", "d9");
        AstachammaLeaderboard board = Robolectric.buildActivity(AstachammaLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).containsAll(Arrays.asList("Red", "Blue")), 5000));
        List<String> groups = TestSupport.visibleTexts(board);
        // indexOf in the visible texts gives the on-screen order; Red must come first.
        assertTrue(groups.toString(), groups.indexOf("Red") < groups.indexOf("Blue"));

        board.findViewById(R.id.league_leder).performClick();
        // 3 of 3 is Ravi's rank: third of three riders, since he won nothing.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("3 of 3"), 5000));
        List<String> riders = TestSupport.visibleTexts(board);
        // The expected order follows from the wins: Asha 2, Kiran 1, Ravi 0.
        assertTrue(riders.toString(), riders.indexOf("Asha") < riders.indexOf("Kiran") && riders.indexOf("Kiran") < riders.indexOf("Ravi"));
    }

    /** Back to the groups before the riders arrive: the groups show again. */
    @Test
    public void groupTabReturnsBeforeRidersArrive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AstachammaLeaderboard.class)
                .putExtra("eventID", "ev9").putExtra("departmentID", "d9");
        AstachammaLeaderboard board = Robolectric.buildActivity(AstachammaLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("Red"), 5000));
        board.findViewById(R.id.league_leder).performClick();
        // The group tab is clicked straight after the rider tab, without waiting, so the rider
        // load is still under way when the groups are chosen again.
        board.findViewById(R.id.family_leder).performClick();
        assertTrue(board.findViewById(R.id.group_recycle).getVisibility() == View.VISIBLE);
    }
}
