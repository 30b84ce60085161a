package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Box_Score_ActivityTest {
    StandInServer server;
    Map<String, Object> match;
    Box_Score_Activity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("Box", "admin");
        match = ScorerSeed.match(server, "M1", "E1", "Box", "3");
        match.put("currBatTeamID", "T1");
        match.put("currBowlTeamID", "T2");
        match.put("innings", "1");
        match.put("squad:T1", ScorerSeed.squad("A1", "A2", "A3"));
        match.put("squad:T2", ScorerSeed.squad("B1", "B2"));
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("BoxM1battingTeamID", "T1", c);
        PrefsHelper.putString("BoxM1bowlingTeamID", "T2", c);
        PrefsHelper.putString("BoxM1battingTeam", "Lions", c);
        PrefsHelper.putString("BoxM1bowlingTeam", "Tigers", c);
        activity = Robolectric.buildActivity(Box_Score_Activity.class).setup().get();
        TestSupport.waitUntil(() -> "Select".equals(text(R.id.striker_spin)), 5000);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the player sheet from the given slot and picks the named player. */
    void pick(int slot, String name) {
        activity.findViewById(slot).performClick();
        TestSupport.idleFor(100);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetActivity");
        RecyclerView rows = sheet.getDialog().findViewById(R.id.rv_activity);
        TestSupport.waitUntil(() -> rows.getChildCount() > 0, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tvPlayerName);
            if (row.getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
                TestSupport.idleFor(100);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    void tap(String chip) {
        RecyclerView chips = activity.findViewById(R.id.recyclerun);
        TestSupport.waitUntil(() -> chips.getChildCount() == 12, 2000);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(chip)) {
                chips.getChildAt(i).findViewById(R.id.rlRun).performClick();
                return;
            }
        }
        throw new AssertionError(chip);
    }

    void submit() {
        int before = balls().size();
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() > before && "Submitted".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> balls() {
        return (List<Map<String, String>>) match.get("balls");
    }

    @Test
    public void scoresABallAndTheOtherBatsmanTakesStrikeAfterAnOddRun() {
        pick(R.id.striker_lay, "PlayerA1");
        pick(R.id.nonstriker_lay, "PlayerA2");
        pick(R.id.bowler_lay, "PlayerB1");
        tap("3");
        submit();
        Map<String, String> ball = balls().get(0);
        assertEquals("3", ball.get("runs"));
        assertEquals("A1", ball.get("strikerID"));
        assertEquals("B1", ball.get("bowlerID"));
        assertEquals("1", ball.get("ballConceded"));
        assertEquals("3", text(R.id.total_run));
        assertEquals("PlayerA2", text(R.id.striker_spin));
        assertEquals("PlayerA1", text(R.id.nonstriker_spin));
    }
}
