/*
 * Checks ScheduleActivity, the match list of one event, and how its rows read and react. Matches
 * are seeded as maps for event ev6. A row's urlCategory decides what a tap opens: appview opens
 * LiveScoreActivity with the row's matchID. A gameOver of 1, together with team1score and
 * team2score, brings the score texts into play. The second test reads the third row's views
 * directly to check how the overs in a score are laid out.
 */
package com.campus.life.app.lcSports.leagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.LiveScoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Cleared first so the rows below are the only ones and their adapter positions are known.
        server.table("matches").clear();
        server.table("matches").put("1", match("m1", "Lions", "Tigers", "League", "appview"));
        server.table("matches").put("2", match("m2", "Eagles", "Sharks", "Final", "web"));
    }

    /**
     * One match row: the view goes into urlCategory, and the round into both rounds and matchName;
     * both team logos are empty.
     */
    private static Map<String, String> match(String id, String teamA, String teamB, String round, String view) {
        Map<String, String> m = new HashMap<>();
        m.put("eventID", "ev6");
        m.put("matchID", id);
        m.put("teamName1", teamA);
        m.put("teamName2", teamB);
        m.put("rounds", round);
        m.put("matchDate", "18 Dec 2026");
        m.put("gameOver", "0");
        m.put("gameType", "t20");
        m.put("urlCategory", view);
        m.put("webUrl", "https://scores.sportsportal.example/match");
        m.put("teamLogo1", "");
        m.put("teamLogo2", "");
        m.put("matchName", round + " match");
        m.put("matchResult", "");
        return m;
    }

    /** The event's matches with its rounds; an app-view match opens the live score. */
    @Test
    public void scheduleByRoundOpensLiveScore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("departmentID", "d6").putExtra("name", "Schedule").putExtra("eventID", "ev6");
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        // Sharks is in the second seeded match, so seeing it means the list has loaded.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Sharks"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // League is the round of the first match and is shown with it.
        assertTrue(texts.toString(), texts.contains("Lions") && texts.contains("League"));

        RecyclerView list = activity.findViewById(R.id.rv_leagues);
        // Position 0 is match m1, whose urlCategory is appview.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity live = TestSupport.followStartedActivity(activity);
        assertTrue(live instanceof LiveScoreActivity);
        // The row's matchID must reach the live score screen as the matchID extra.
        assertEquals("m1", live.getIntent().getStringExtra("matchID"));
    }

    /** A finished match shows both teams' scores, with the overs in brackets where the score has them. */
    @Test
    public void aFinishedMatchShowsItsScores() {
        Map<String, String> done = match("m3", "Hawks", "Wolves", "League", "appview");
        done.put("gameOver", "1");
        done.put("team1score", "120/4");
        // team2score carries its overs in brackets; team1score has none.
        done.put("team2score", "118/9(20)");
        server.table("matches").put("3", done);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("departmentID", "d6").putExtra("name", "Schedule").putExtra("eventID", "ev6");
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Wolves"), 5000));
        // Position 2 is the third row, which assumes the list keeps the order of the table keys 1,
        // 2 and 3.
        View row = ((RecyclerView) activity.findViewById(R.id.rv_leagues)).findViewHolderForAdapterPosition(2).itemView;
        // A score without brackets is shown as stored, apart from trimming.
        assertEquals("120/4", ((TextView) row.findViewById(R.id.team1Score)).getText().toString().trim());
        // A space goes before the opening bracket, so 118/9(20) shows as 118/9 (20).
        assertEquals("118/9 (20)", ((TextView) row.findViewById(R.id.team2Score)).getText().toString().trim());
    }
}
