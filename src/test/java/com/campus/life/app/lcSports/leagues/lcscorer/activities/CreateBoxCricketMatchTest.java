/*
 * Drives the box-cricket fixture form, where the two seeded teams are listed twice, once for each
 * side. The test picks one row in each list, sets the round type, date, time, overs and ground,
 * and then taps create. A valid pair must write one match to scorer.matches and move on to the
 * all-matches screen. Picking the same team on both sides must only raise a toast and write
 * nothing.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreateBoxCricketMatchTest {
    StandInServer server;
    CreateBoxCricketMatch activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("Box", "admin");
        activity = Robolectric.buildActivity(CreateBoxCricketMatch.class).setup().get();
        RecyclerView team2 = activity.findViewById(R.id.recycleteam2);
        // Setup waits for the second team list to fill, because the form is filled from rows that
        // load after the activity starts.
        TestSupport.waitUntil(() -> team2.getChildCount() == 2, 5000);
    }

    /**
     * The arguments are row indexes into the two team lists; row 0 is T1 and row 1 is T2, as the
     * create test's assertions show.
     */
    void fillForm(int team1Row, int team2Row) {
        RecyclerView team1 = activity.findViewById(R.id.recycleteam1);
        RecyclerView team2 = activity.findViewById(R.id.recycleteam2);
        TestSupport.waitUntil(() -> team1.getChildCount() == 2, 2000);
        team1.getChildAt(team1Row).performClick();
        TestSupport.waitUntil(() -> team2.getChildCount() == 2, 2000);
        team2.getChildAt(team2Row).performClick();
        ((Spinner) activity.findViewById(R.id.matchtype)).setSelection(1);
        TestSupport.idleFor(10);
        ((EditText) activity.findViewById(R.id.et_date)).setText("01-02-2027");
        ((EditText) activity.findViewById(R.id.et_time)).setText("10:30 AM");
        ((EditText) activity.findViewById(R.id.et_over)).setText("5");
        ((EditText) activity.findViewById(R.id.etLocation)).setText("North ground");
    }

    @Test
    public void createsAFixtureBetweenTheTwoPickedTeams() {
        fillForm(0, 1);
        activity.findViewById(R.id.creatematch).performClick();
        TestSupport.waitUntil(() -> !server.table("scorer.matches").isEmpty(), 5000);
        @SuppressWarnings("unchecked")
        Map<String, Object> match = (Map<String, Object>) server.table("scorer.matches").values().iterator().next();
        assertEquals("T1", match.get("teamID1"));
        assertEquals("T2", match.get("teamID2"));
        // The date and time fields are joined with one space, so 01-02-2027 and 10:30 AM give
        // 01-02-2027 10:30 AM.
        assertEquals("01-02-2027 10:30 AM", match.get("matchDate"));
        assertEquals("League", match.get("roundTypeVal"));
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Box_crick_Allmatches.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTeamCannotPlayItself() {
        fillForm(0, 0);
        activity.findViewById(R.id.creatematch).performClick();
        assertEquals("Team1 and Team2 should not be same", ShadowToast.getTextOfLatestToast());
        // The conditional turns an empty table into null, so the assertion fails if any match was
        // sent.
        assertNull(server.table("scorer.matches").isEmpty() ? null : "sent");
    }
}
