/*
 * Checks the box cricket fixture list for event E1 and what tapping a fixture does, for an admin
 * user and for an individual user. Only "Box" fixtures are listed. Depending on the match's state,
 * a tap should open the toss screen, show a "Match Completed" alert, show a "not configure" alert,
 * or open the scoring screen after storing the batting side. The last test checks that two
 * overlapping reloads do not list a fixture twice.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Box_crick_AllmatchesTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
    }

    /**
     * Stores the user type, then starts the list with the event's name and IDs. It returns once at
     * least one row is bound, so callers can tap the first child straight away.
     */
    Box_crick_Allmatches open(String userType) {
        ScorerSeed.prefs("Box", userType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Box_crick_Allmatches.class)
                .putExtra("name", "Campus Cup").putExtra("eventID", "E1").putExtra("departmentID", "D1");
        Box_crick_Allmatches activity = Robolectric.buildActivity(Box_crick_Allmatches.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvAllEvents);
        TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000);
        return activity;
    }

    @Test
    public void listsTheLeagueFixturesAndOpensTheTossOfANewMatch() {
        ScorerSeed.match(server, "M1", "E1", "Box", "0");
        // The "T20" fixture belongs to the same event but is left out, so only one item is listed.
        ScorerSeed.match(server, "M2", "E1", "T20", "0");
        Box_crick_Allmatches activity = open("admin");
        assertTrue(TestSupport.visibleTexts(activity).contains("Lions"));
        RecyclerView list = activity.findViewById(R.id.rcvAllEvents);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The new match opens the toss screen, passing the second team's name as "team2Name".
        assertEquals(CricTossActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tigers", next.getStringExtra("team2Name"));
    }

    @Test
    public void aCompletedMatchIsNotOpenedForScoring() {
        ScorerSeed.match(server, "M1", "E1", "Box", "1");
        Box_crick_Allmatches activity = open("admin");
        ((RecyclerView) activity.findViewById(R.id.rcvAllEvents)).getChildAt(0).performClick();
        // No next activity means nothing was launched; instead the completed match shows an alert.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Match Completed"));
    }

    @Test
    public void anIndividualScorerIsToldANewMatchIsNotConfigured() {
        ScorerSeed.match(server, "M1", "E1", "Box", "0");
        Box_crick_Allmatches activity = open("individual");
        ((RecyclerView) activity.findViewById(R.id.rcvAllEvents)).getChildAt(0).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The same new match that an admin can open is refused to an individual user with an
        // alert.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("not configure"));
    }

    @Test
    public void aMatchInProgressOpensTheScoringScreenWithTheBattingSideStored() {
        java.util.Map<String, Object> m = ScorerSeed.match(server, "M1", "E1", "Box", "3");
        // The match in progress has T2 batting, so the screen must store T2's name as the batting
        // team before opening the scoring screen.
        m.put("currBatTeamID", "T2");
        m.put("currBowlTeamID", "T1");
        Box_crick_Allmatches activity = open("admin");
        ((RecyclerView) activity.findViewById(R.id.rcvAllEvents)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Box_Score_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tigers", app.util.PrefsHelper.getString("BoxM1battingTeam", "", activity));
        assertFalse(TestSupport.visibleTexts(activity).isEmpty());
    }

    @Test
    public void twoOverlappingReloadsListEachFixtureOnce() {
        ScorerSeed.match(server, "M1", "E1", "Box", "0");
        Box_crick_Allmatches activity = open("admin");
        RecyclerView list = activity.findViewById(R.id.rcvAllEvents);
        // Two loads are started back to back. The wait gives duplicate rows up to 1500 ms to
        // appear, and the count must still be one.
        activity.loadMatches();
        activity.loadMatches();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1, 1500);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
