/*
 * Walks cricket match M1 from the toss through both squad screens and checks what each step writes
 * to the seeded match map. Setup seeds two teams and the match, and stores the match id and both
 * team ids under keys built from match type and id, such as BoxM1team1ID. pickSquad is the shared
 * step for a squad screen: it taps player cards, names a captain, taps finish and follows the
 * activity that starts next. This lets the toss test chain the first squad, the second squad and
 * the scoring screen. Other tests cover a later T20 toss update, a repeated save of the second
 * squad, and squad screens opened with no network.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CricTossActivityTest {
    StandInServer server;
    Map<String, Object> match;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("Box", "admin");
        // The assertions below read this map after each screen acts, to see what the screen sent.
        match = ScorerSeed.match(server, "M1", "E1", "Box", "0");
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("matchID", "M1", c);
        // Team keys are the match type, then the match id, then the suffix; the T20 test writes
        // T20M1team1ID in the same way.
        PrefsHelper.putString("BoxM1team1ID", "T1", c);
        PrefsHelper.putString("BoxM1team2ID", "T2", c);
    }

    /** Picks the first players of the squad grid, a captain, and finishes the side. */
    static Activity pickSquad(Activity roles, int players) {
        RecyclerView grid = roles.findViewById(R.id.rcvT1Squad);
        // The grid must hold seven rows before any card is tapped.
        TestSupport.waitUntil(() -> grid.getChildCount() == 7, 5000);
        // Cards are tapped from the top, so picking n players selects the first n rows.
        for (int i = 0; i < players; i++) grid.getChildAt(i).findViewById(R.id.cardPlayer).performClick();
        // The selected-players counter must equal the number of taps.
        assertEquals(String.valueOf(players), ((TextView) roles.findViewById(R.id.tvSelectedPlayers)).getText().toString());
        roles.findViewById(R.id.ll_captain).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView names = picker.findViewById(R.id.listview);
        TestSupport.waitUntil(() -> names.getChildCount() == players, 2000);
        // Row 1 is the second chosen player, so with A1, A2 and A3 picked the captain is A2;
        // callers must therefore pick at least two players.
        names.getChildAt(1).performClick();
        roles.findViewById(R.id.btnFinish).performClick();
        TestSupport.waitUntil(() -> shadowOf(roles).peekNextStartedActivity() != null, 5000);
        // The screen that finish started is returned as the caller's next screen.
        return TestSupport.followStartedActivity(roles);
    }

    @Test
    public void tossBattingSideAndBothSquadsLeadToTheScoringScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricTossActivity.class)
                .putExtra("team1Name", "Lions").putExtra("team2Name", "Tigers").putExtra("lattertoss", "");
        CricTossActivity toss = Robolectric.buildActivity(CricTossActivity.class, intent).setup().get();
        ((RadioButton) toss.findViewById(R.id.radio_toss_team2)).setChecked(true);
        ((RadioButton) toss.findViewById(R.id.radio_team1)).setChecked(true);
        // Team 2 (Tigers, T2) won the toss and team 1 (Lions, T1) was picked to bat, which the
        // checks read back as toss T2 and currBatTeamID T1.
        toss.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> shadowOf(toss).peekNextStartedActivity() != null, 5000);
        assertEquals("T2", match.get("toss"));
        assertEquals("T1", match.get("currBatTeamID"));

        Activity teamOne = TestSupport.followStartedActivity(toss);
        assertEquals(TeamOneRoleActivity.class, teamOne.getClass());
        // Three picks on the first squad screen give A1, A2 and A3 with A2 as captain, and
        // finishing that screen opens the second squad screen.
        Activity teamTwo = pickSquad(teamOne, 3);
        assertEquals(List.of("A1", "A2", "A3"), match.get("squad:T1"));
        assertEquals("A2", match.get("captain:T1"));

        assertEquals(TeamTwoRoleActivity.class, teamTwo.getClass());
        // Two picks give the second squad B1 and B2, and finishing that screen opens the box
        // scoring screen.
        Activity scoring = pickSquad(teamTwo, 2);
        assertEquals(List.of("B1", "B2"), match.get("squad:T2"));
        assertEquals("3", match.get("gameOver"));
        assertEquals(Box_Score_Activity.class, scoring.getClass());
    }

    @Test
    public void updatingTheTossOfAT20MatchOpensOnlyItsScoringScreen() {
        Context c = RuntimeEnvironment.getApplication();
        // Switching the stored type to T20 makes the screen read the team keys with the T20 prefix
        // written below.
        ScorerSeed.prefs("T20", "admin");
        PrefsHelper.putString("T20M1team1ID", "T1", c);
        PrefsHelper.putString("T20M1team2ID", "T2", c);
        Intent intent = new Intent(c, CricTossActivity.class)
                .putExtra("team1Name", "Lions").putExtra("team2Name", "Tigers").putExtra("lattertoss", "lattertoss");
        CricTossActivity toss = Robolectric.buildActivity(CricTossActivity.class, intent).setup().get();
        ((RadioButton) toss.findViewById(R.id.radio_toss_team1)).setChecked(true);
        ((RadioButton) toss.findViewById(R.id.radio_team2)).setChecked(true);
        // With lattertoss set, the update button is used, and its confirmation dialog must be
        // accepted before anything is sent.
        toss.findViewById(R.id.update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(toss).peekNextStartedActivity() != null, 5000);
        assertEquals(TtwentyScoreActivity.class.getName(), shadowOf(toss).getNextStartedActivity().getComponent().getClassName());
        assertEquals("T2", match.get("currBatTeamID"));
        // After a further idle no second activity may start, because the update opens only the T20
        // scoring screen.
        TestSupport.idleFor(500);
        assertNull(shadowOf(toss).getNextStartedActivity());
    }

    @Test
    public void savingTheSecondSquadAgainSendsEachPlayerOnce() {
        Context c = RuntimeEnvironment.getApplication();
        // The batting and bowling team keys are set directly because this test opens the second
        // squad screen without going through the toss.
        PrefsHelper.putString("BoxM1battingTeamID", "T1", c);
        PrefsHelper.putString("BoxM1bowlingTeamID", "T2", c);
        Intent intent = new Intent(c, TeamTwoRoleActivity.class)
                .putExtra("team2Name", "Tigers").putExtra("skiping", "true").putExtra("changeSquad", "false");
        Activity teamTwo = Robolectric.buildActivity(TeamTwoRoleActivity.class, intent).setup().get();
        pickSquad(teamTwo, 2);
        // Finish is tapped again after pickSquad's own tap, and the squad must still list B1 and
        // B2 once each.
        teamTwo.findViewById(R.id.btnFinish).performClick();
        TestSupport.waitUntil(() -> shadowOf(teamTwo).peekNextStartedActivity() != null, 5000);
        assertEquals(List.of("B1", "B2"), match.get("squad:T2"));
    }

    @Test
    public void squadScreensOpenedOfflineTakeRoleTapsWithoutCrashing() {
        Context c = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = c.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes both squad screens run as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : List.of(TeamOneRoleActivity.class, TeamTwoRoleActivity.class)) {
            Intent intent = new Intent(c, screen).putExtra("team1Name", "Lions").putExtra("team2Name", "Tigers")
                    .putExtra("skiping", "true").putExtra("changeSquad", "false");
            Activity roles = Robolectric.buildActivity(screen, intent).setup().get();
            roles.findViewById(R.id.ll_captain).performClick();
            roles.findViewById(R.id.btnFinish).performClick();
            // Offline, the captain and finish taps start no activity and the screen does not
            // crash.
            assertNull(shadowOf(roles).getNextStartedActivity());
        }
        // The saved network info is put back after both screens have been checked.
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }
}
