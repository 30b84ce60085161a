/*
 * Checks the live-score screen of T20 match M1 against a ball record seeded in setUp. Setup adds
 * eight deliveries in which the Lions (T1) bat against T2, and the server keeps them in the
 * match's balls list. Some tests change that list before opening the screen, to build a second
 * innings or an unfinished over. The screen is read through its scorecard, live, overs and
 * wagon-wheel tabs, its innings tabs and pull-to-refresh. The refresh test also swaps the
 * scorecard request handler so that one load fails, then restores it.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreActivityTest {
    StandInServer server;
    /**
     * record is the list the match holds, so edits made before open() change what the server
     * returns.
     */
    List<Map<String, String>> record;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        Map<String, Object> match = ScorerSeed.match(server, "M1", "E1", "T20", "3");
        match.put("electToBatTeamID", "T1");
        // Lions bat: an over of 4, wide, 1, 0, 6, 2, a wicket, then a dot ball of the next over.
        String[][] balls = {{"4", "", "1", ""}, {"0", "WD", "0", ""}, {"1", "", "1", ""}, {"0", "", "1", ""},
                {"6", "", "1", "45"}, {"2", "", "1", ""}, {"0", "", "1", "W"}, {"0", "", "1", ""}};
        // Each row holds runs, category, a legal-ball flag and an angle or wicket mark. A category
        // adds one extra, the third field becomes ballConceded, a number in the fourth field is
        // the shot angle, and W marks A1 bowled.
        for (String[] s : balls) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("battingTeamID", "T1");
            b.put("bowlingTeamID", "T2");
            b.put("strikerID", "A1");
            b.put("nonStrikerID", "A2");
            b.put("bowlerID", "B1");
            b.put("runs", s[0]);
            b.put("category", s[1]);
            b.put("extras", s[1].isEmpty() ? "0" : "1");
            b.put("ballConceded", s[2]);
            b.put("angle", s[3].matches("\\d+") ? s[3] : "");
            if (s[3].equals("W")) {
                b.put("wicketOption", "1");
                b.put("wicket", "Bowled");
                b.put("batsmanOutID", "A1");
            }
            ((List<Map<String, String>>) match.get("balls")).add(b);
        }
        // The same list is kept so that the tests can edit the deliveries before the screen loads
        // them.
        record = (List<Map<String, String>>) match.get("balls");
    }

    LiveScoreActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScoreActivity.class)
                .putExtra("eventID", "E1").putExtra("matchID", "M1").putExtra("name", "Campus Cup")
                .putExtra("type", "T20").putExtra("departmentID", "D1").putExtra("webUrl", "");
        return Robolectric.buildActivity(LiveScoreActivity.class, intent).setup().get();
    }

    @Test
    public void followsTheMatchLive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScoreActivity.class)
                .putExtra("eventID", "E1").putExtra("matchID", "M1").putExtra("name", "Campus Cup")
                .putExtra("type", "T20").putExtra("departmentID", "D1").putExtra("webUrl", "");
        LiveScoreActivity live = Robolectric.buildActivity(LiveScoreActivity.class, intent).setup().get();

        // Scorecard: the totals and the batting figures of the Lions.
        RecyclerView batting = live.findViewById(R.id.recycle_batingcard);
        TestSupport.waitUntil(() -> batting.getAdapter() != null && batting.getChildCount() == 2, 5000);
        assertEquals("Lions", ((TextView) live.findViewById(R.id.de_team1)).getText().toString());
        // Six legal balls complete over 1, since the wide has ballConceded 0, so the eighth ball
        // is 1.1. The runs are 4+1+0+6+2+0+0 off the bat plus the wide's 1, which makes 14, and
        // with one wicket the total reads 14/1 (1.1) with Extras 1.
        assertEquals("14/1 (1.1)", ((TextView) live.findViewById(R.id.de_tmscore1)).getText().toString());
        assertEquals("Extras 1", ((TextView) live.findViewById(R.id.extras)).getText().toString());

        // Live: newest ball first, with its chip and the score after it.
        live.findViewById(R.id.live).performClick();
        RecyclerView balls = live.findViewById(R.id.liverecyclerview);
        TestSupport.waitUntil(() -> balls.getAdapter() != null && balls.getChildCount() == 8, 5000);
        // The list is newest first: child 0 is the dot ball of the new over at 1.1 and 14/1, child
        // 1 is the wicket, child 6 is the wide and child 7 is the opening four.
        assertEquals("1.1", ((TextView) balls.getChildAt(0).findViewById(R.id.over)).getText().toString());
        assertEquals("14/1", ((TextView) balls.getChildAt(0).findViewById(R.id.score)).getText().toString());
        assertEquals("W", ((TextView) balls.getChildAt(1).findViewById(R.id.ball)).getText().toString());
        assertEquals("WD", ((TextView) balls.getChildAt(6).findViewById(R.id.ball)).getText().toString());

        // Overs: the completed over with its runs and its balls.
        live.findViewById(R.id.overs).performClick();
        RecyclerView overs = live.findViewById(R.id.overrecyclerview);
        TestSupport.waitUntil(() -> overs.getAdapter() != null && overs.getChildCount() == 1, 5000);
        assertEquals("Over 1", ((TextView) overs.getChildAt(0).findViewById(R.id.over)).getText().toString());
        // The completed over sums to 14 including the wide, and the dot ball after it belongs to
        // the unfinished over, which is not listed.
        assertEquals("14 runs", ((TextView) overs.getChildAt(0).findViewById(R.id.score)).getText().toString());
        assertEquals("4  WD  1  0  6  2  W", ((TextView) overs.getChildAt(0).findViewById(R.id.balls)).getText().toString());

        // Stats: the wagon wheel of the Lions draws the one shot that was placed.
        live.findViewById(R.id.wagon).performClick();
        RelativeLayout ground = live.findViewById(R.id.r_ground);
        // Only the six has an angle (45), so the ground holds a single shot.
        TestSupport.waitUntil(() -> ground.getChildCount() == 1, 5000);
        assertEquals("Lions", ((TextView) live.findViewById(R.id.stteam1)).getText().toString());
        assertTrue(live.findViewById(R.id.wagon_layout).getVisibility() == View.VISIBLE);
    }

    /** The runs of the unfinished over (newest first in the list) are not added to the last finished over. */
    @Test
    public void theUnfinishedOverIsLeftOutOfTheLastOversRuns() {
        // The newest ball, the only ball of the unfinished over, now scores 3, and over 1 must
        // still read 14 rather than 17.
        record.get(record.size() - 1).put("runs", "3");
        LiveScoreActivity live = open();
        // Eight entries in the static allBalls list mean the whole record has loaded.
        TestSupport.waitUntil(() -> LiveScoreActivity.allBalls.size() == 8, 5000);
        live.findViewById(R.id.overs).performClick();
        RecyclerView overs = live.findViewById(R.id.overrecyclerview);
        TestSupport.waitUntil(() -> overs.getAdapter() != null && overs.getChildCount() == 1, 5000);
        assertEquals("14 runs", ((TextView) overs.getChildAt(0).findViewById(R.id.score)).getText().toString());
    }

    /** The Overs tab's summaries leave the Live tab's balls as they were: each keeps its own score. */
    @Test
    public void theOversTabLeavesTheLiveBallsAsTheyWere() {
        LiveScoreActivity live = open();
        TestSupport.waitUntil(() -> LiveScoreActivity.allBalls.size() == 8, 5000);
        live.findViewById(R.id.overs).performClick();
        RecyclerView overs = live.findViewById(R.id.overrecyclerview);
        TestSupport.waitUntil(() -> overs.getAdapter() != null && overs.getChildCount() == 1, 5000);
        live.findViewById(R.id.live).performClick();
        RecyclerView balls = live.findViewById(R.id.liverecyclerview);
        TestSupport.waitUntil(() -> balls.getAdapter() != null && balls.getChildCount() == 8, 5000);
        // Child 1 is the wicket ball, and it must still show 14/1 after the overs tab has built
        // its summaries from the same balls.
        assertEquals("14/1", ((TextView) balls.getChildAt(1).findViewById(R.id.score)).getText().toString());
    }

    /**
     * Returns the name in the first batting-card row, or an empty string while the card has no
     * rows, so the tests can poll it.
     */
    String firstBatsman(LiveScoreActivity live) {
        RecyclerView batting = live.findViewById(R.id.recycle_batingcard);
        return batting.getChildCount() == 0 ? "" : ((TextView) batting.getChildAt(0).findViewById(R.id.bat_name)).getText().toString();
    }

    /** The second innings' tab shows the second team's total, not the first team's. */
    @Test
    public void theSecondInningsTabShowsTheSecondTeamsTotal() {
        Map<String, String> b = new LinkedHashMap<>(record.get(0));
        // A copy of the first ball, a four off a legal delivery, is added with the sides swapped,
        // giving T2 one ball and a total of 4/0 (0.1).
        b.putAll(Map.of("battingTeamID", "T2", "bowlingTeamID", "T1", "strikerID", "B1", "nonStrikerID", "B2", "bowlerID", "A1"));
        record.add(b);
        LiveScoreActivity live = open();
        // PlayerA1 at the top of the card means the first innings has loaded.
        TestSupport.waitUntil(() -> firstBatsman(live).equals("PlayerA1"), 5000);
        assertEquals("Total 14/1 (1.1)", ((TextView) live.findViewById(R.id.total_run)).getText().toString());
        live.findViewById(R.id.tabtm2).performClick();
        TestSupport.waitUntil(() -> firstBatsman(live).equals("PlayerB1"), 5000);
        assertEquals("Total 4/0 (0.1)", ((TextView) live.findViewById(R.id.total_run)).getText().toString());
    }

    /** A pull to refresh on the second innings' tab reloads that innings; a failed load hides the progress. */
    @Test
    public void aRefreshReloadsTheSelectedInningsAndAFailedLoadEnds() throws Exception {
        Map<String, String> b = new LinkedHashMap<>(record.get(0));
        b.putAll(Map.of("battingTeamID", "T2", "bowlingTeamID", "T1", "strikerID", "B1", "nonStrikerID", "B2", "bowlerID", "A1"));
        record.add(b);
        LiveScoreActivity live = open();
        View progress = live.findViewById(R.id.rl_progress_center);
        TestSupport.waitUntil(() -> firstBatsman(live).equals("PlayerA1") && !progress.isShown(), 5000);
        live.findViewById(R.id.tabtm2).performClick();
        TestSupport.waitUntil(() -> firstBatsman(live).equals("PlayerB1"), 5000);
        // Reading SwipeRefreshLayout's private mListener by reflection lets the test call
        // onRefresh directly, as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The request count taken before the refresh shows afterwards that the refresh sent a new
        // scorecard load.
        int loads = server.requests("scorer/SCORECARD").size();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(live.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        TestSupport.waitUntil(() -> server.requests("scorer/SCORECARD").size() > loads && !progress.isShown(), 5000);
        assertEquals("PlayerB1", firstBatsman(live));

        // The current scorecard handler is saved so that the finally block can put it back.
        StandInServer.Handler card = server.handler("scorer/SCORECARD");
        try {
            // Every scorecard request now throws, so the next load fails.
            server.on("scorer/SCORECARD", req -> {
                throw new IllegalStateException("down");
            });
            live.findViewById(R.id.tabtm1).performClick();
            // Selecting the first innings shows the progress view at once, and the view must hide
            // again after the load fails.
            assertTrue(progress.isShown());
            TestSupport.waitUntil(() -> !progress.isShown(), 5000);
            assertFalse(progress.isShown());
        } finally {
            // The saved handler is restored even when an assertion above fails.
            server.on("scorer/SCORECARD", card);
        }
    }
}
