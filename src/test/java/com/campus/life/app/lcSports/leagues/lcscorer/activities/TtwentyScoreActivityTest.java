package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TtwentyScoreActivityTest {
    StandInServer server;
    Map<String, Object> match;
    ActivityController<TtwentyScoreActivity> controller;
    TtwentyScoreActivity activity;

    /** Lions bat; PlayerB1 has bowled two balls to PlayerA1 (a four and a two). */
    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("T20", "admin");
        match = ScorerSeed.match(server, "M1", "E1", "T20", "3");
        match.put("squad:T1", ScorerSeed.squad("A1", "A2", "A3"));
        match.put("squad:T2", ScorerSeed.squad("B1", "B2"));
        for (String runs : new String[]{"4", "2"}) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("battingTeamID", "T1");
            b.put("strikerID", "A1");
            b.put("nonStrikerID", "A2");
            b.put("bowlerID", "B1");
            b.put("runs", runs);
            b.put("extras", "0");
            b.put("ballConceded", "1");
            b.put("wicketOption", "0");
            balls().add(b);
        }
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("T20M1battingTeamID", "T1", c);
        PrefsHelper.putString("T20M1bowlingTeamID", "T2", c);
        PrefsHelper.putString("T20M1battingTeam", "Lions", c);
        PrefsHelper.putString("T20M1bowlingTeam", "Tigers", c);
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> balls() {
        return (List<Map<String, String>>) match.get("balls");
    }

    void start() {
        controller = Robolectric.buildActivity(TtwentyScoreActivity.class).setup();
        activity = controller.get();
        TestSupport.waitUntil(() -> "6".equals(text(R.id.total_run)) && "PlayerB1".equals(text(R.id.bowler_spin)), 5000);
        TestSupport.idleFor(100);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void tap(String chip) {
        RecyclerView chips = activity.findViewById(R.id.recyclerun);
        TestSupport.waitUntil(() -> chips.getChildCount() == 15, 2000);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(chip)) {
                chips.getChildAt(i).findViewById(R.id.rlRun).performClick();
                return;
            }
        }
        throw new AssertionError(chip);
    }

    /** Types the value into the drawer's input dialog and saves it. */
    void enter(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(d.findViewById(R.id.overinputlayout).getVisibility() == android.view.View.GONE ? R.id.note : R.id.over)).setText(value);
        d.findViewById(R.id.save).performClick();
    }

    void drawer(int item) {
        com.google.android.material.navigation.NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(item));
        TestSupport.idleFor(10);
    }

    @Test
    public void theT20ScreenTakesUpTheInningsFromTheServersRecord() {
        start();
        assertEquals("6", text(R.id.total_run));
        assertEquals("PlayerA1", text(R.id.striker_spin));
        assertEquals("PlayerA2", text(R.id.nonstriker_spin));

        // A ball edited on the editor screen is announced by broadcast, and the paused scoring
        // screen reloads the innings.
        controller.pause();
        int loads = server.requests("scorer/MATCH_DATA").size();
        balls().get(1).put("runs", "3");
        Context c = RuntimeEnvironment.getApplication();
        c.sendBroadcast(new android.content.Intent("com.cykul.update_Ball").setPackage(c.getPackageName()));
        TestSupport.waitUntil(() -> "7".equals(text(R.id.total_run)), 5000);
        assertEquals(loads + 1, server.requests("scorer/MATCH_DATA").size());
    }

    /** Job 8: a boundary is placed on the wagon wheel and sent with its commentary. */
    @Test
    public void aFourIsPlacedOnTheWagonWheelAndSentWithItsCommentary() {
        start();
        tap("4's");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.idleFor(10);
        long now = SystemClock.uptimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 30f, 0));
        TestSupport.idleFor(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> balls().size() == 3 && "10".equals(text(R.id.total_run)), 5000);
        Map<String, String> ball = balls().get(2);
        assertEquals("4", ball.get("runs"));
        assertEquals("1", ball.get("boundary"));
        assertEquals("1", ball.get("ballConceded"));
        assertEquals("PlayerB1 to PlayerA1,4 run", ball.get("commentry"));
        assertEquals("10", text(R.id.total_run));
        assertEquals("PlayerA1", text(R.id.striker_spin));
    }

    /** Job 9 (T20): the scorer leaves a status note and revises the chasing side's target. */
    @Test
    public void theScorerLeavesAStatusNoteAndRevisesTheTarget() {
        start();
        drawer(R.id.matchstatus);
        enter("Rain stopped play");
        TestSupport.waitUntil(() -> "Rain stopped play".equals(match.get("matchStatus")), 5000);
        assertEquals("Rain stopped play", match.get("matchStatus"));
        drawer(R.id.navRevise);
        enter("30");
        TestSupport.waitUntil(() -> "30".equals(match.get("revTarget")), 5000);
        assertEquals("30", match.get("revTarget"));
    }
}
