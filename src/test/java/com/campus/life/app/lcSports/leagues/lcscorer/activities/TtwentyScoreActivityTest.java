/*
 * Exercises the T20 cricket scoring screen under Robolectric, together with the ball editor, the
 * batting and bowling cards, the live scorecard and the fixtures list. It checks runs, extras,
 * wickets, overs, undo and match-level actions. setUp seeds the server through ScorerSeed with two
 * teams and match "M1", whose "balls" list starts with two legal balls. `match` holds the same map
 * the screens write to, so each test drives the UI and then polls that map and the labels with
 * waitUntil. start() must run before the helpers: it builds the activity and waits until the
 * bowler label shows the last ball's bowler. tap, enter, drawer and wicket then stand for chip
 * taps, dialog input, drawer items and dismissals.
 */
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

import app.db2.MatchDataStore;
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
        // `match` is the server's own record, so balls() and the field reads below see each write
        // the screens make.
        match = ScorerSeed.match(server, "M1", "E1", "T20", "3");
        match.put("squad:T1", ScorerSeed.squad("A1", "A2", "A3"));
        match.put("squad:T2", ScorerSeed.squad("B1", "B2"));
        // Two legal balls of 4 and 2 runs give the total of 6 and the 0.2 overs that several tests
        // start from.
        for (String runs : new String[]{"4", "2"}) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("battingTeamID", "T1");
            b.put("bowlingTeamID", "T2");
            b.put("strikerID", "A1");
            b.put("nonStrikerID", "A2");
            b.put("bowlerID", "B1");
            b.put("runs", runs);
            b.put("extras", "0");
            // A ballConceded of "1" marks a legal ball; the tests treat "0" as a ball that is not
            // counted in the over.
            b.put("ballConceded", "1");
            b.put("wicketOption", "0");
            balls().add(b);
        }
        Context c = RuntimeEnvironment.getApplication();
        // The keys join the type "T20", the match id and a suffix; the innings test reads the same
        // keys back after the sides swap.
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
        // Taken from the last ball in the list, so tests that add balls before start() wait for
        // the bowler of the newest ball.
        String bowler = "Player" + balls().get(balls().size() - 1).get("bowlerID");
        TestSupport.waitUntil(() -> bowler.equals(text(R.id.bowler_spin)), 5000);
        TestSupport.idleFor(100);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void tap(String chip) {
        RecyclerView chips = activity.findViewById(R.id.recyclerun);
        // Waits until all 15 chips are laid out; if no chip has the label, AssertionError with
        // that label fails the test instead of doing nothing.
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
        // Calls the selection handler directly, skipping the opening of the drawer.
        activity.onNavigationItemSelected(nav.getMenu().findItem(item));
        TestSupport.idleFor(10);
    }

    @Test
    public void theT20ScreenTakesUpTheInningsFromTheServersRecord() {
        start();
        // 4 + 2 from the two seeded balls.
        assertEquals("6", text(R.id.total_run));
        assertEquals("PlayerA1", text(R.id.striker_spin));
        assertEquals("PlayerA2", text(R.id.nonstriker_spin));

        // A ball edited on the editor screen is announced by broadcast, and the paused scoring
        // screen reloads the innings.
        controller.pause();
        // Counted while the screen is paused, so the assertion below proves the broadcast causes
        // exactly one more MATCH_DATA load.
        int loads = server.requests("scorer/MATCH_DATA").size();
        // Changing the second ball from 2 to 3 runs should move the reloaded total from 6 to 7.
        balls().get(1).put("runs", "3");
        Context c = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        c.sendBroadcast(new android.content.Intent("com.cykul.update_Ball").setPackage(c.getPackageName()));
        TestSupport.waitUntil(() -> "7".equals(text(R.id.total_run)), 5000);
        assertEquals(loads + 1, server.requests("scorer/MATCH_DATA").size());
    }

    /** A boundary is placed on the wagon wheel and sent with its commentary. */
    @Test
    public void aFourIsPlacedOnTheWagonWheelAndSentWithItsCommentary() {
        start();
        tap("4's");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.idleFor(10);
        long now = SystemClock.uptimeMillis();
        // Submitting a four opens the wagon wheel dialog; a touch at (40, 30) inside R.id.rl
        // places the shot before the next AlertDialog's negative button sends the ball.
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
        // A four is an even number of runs, so the batsmen do not swap ends and PlayerA1 keeps the
        // strike.
        assertEquals("PlayerA1", text(R.id.striker_spin));
    }

    /** T20: the scorer leaves a status note and revises the chasing side's target. */
    @Test
    public void theScorerLeavesAStatusNoteAndRevisesTheTarget() {
        start();
        drawer(R.id.matchstatus);
        enter("Rain stopped play");
        // Waits for both the saved note and the dialog's closing, so the next drawer() does not
        // find the old dialog as the latest one.
        TestSupport.waitUntil(() -> "Rain stopped play".equals(match.get("matchStatus")) && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals("Rain stopped play", match.get("matchStatus"));
        drawer(R.id.navRevise);
        enter("30");
        TestSupport.waitUntil(() -> "30".equals(match.get("revTarget")), 5000);
        assertEquals("30", match.get("revTarget"));
    }

    /** T20: penalty runs go to the batting side's total and are no ball of the over. */
    @Test
    public void penaltyRunsAreAddedWithoutABall() {
        start();
        tap("P");
        enter("5");
        // 6 + 5 penalty runs gives 11.
        TestSupport.waitUntil(() -> balls().size() == 3 && "11".equals(text(R.id.total_run)), 5000);
        Map<String, String> ball = balls().get(2);
        assertEquals("P", ball.get("category"));
        assertEquals("5", ball.get("extras"));
        assertEquals("0", ball.get("ballConceded"));
        // The overs stay at 0.2 and the bowler figures keep 6 runs, since the penalty is neither a
        // legal ball nor the bowler's run.
        assertEquals("0.2", text(R.id.total_overs));
        assertEquals("0.2 - 0 - 6 - 0", text(R.id.tv_bowler_overs));
        assertEquals("PlayerA1", text(R.id.striker_spin));

        // Two byes, a leg-bye and a wide next; the scorecards charge the wide's run to the bowler,
        // as its runs and its only extra, not the byes, the leg-bye or the penalty, and count the
        // penalty as no ball that the striker faced.
        tap("BYE");
        Box_Score_ActivityTest.pickExtra(activity, "2");
        activity.findViewById(R.id.submit).performClick();
        // Byes of 2 give 13, a leg-bye 14 and the wide's one run 15.
        TestSupport.waitUntil(() -> balls().size() == 4 && "13".equals(text(R.id.total_run)), 5000);
        tap("LB");
        Box_Score_ActivityTest.pickExtra(activity, "1");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() == 5 && "14".equals(text(R.id.total_run)), 5000);
        tap("WD");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() == 6 && "15".equals(text(R.id.total_run)), 5000);
        drawer(R.id.bowlingscore);
        android.app.Activity bowling = TestSupport.followStartedActivity(activity);
        RecyclerView bowlers = bowling.findViewById(R.id.recycle2);
        TestSupport.waitUntil(() -> bowlers.getChildCount() == 1, 5000);
        // The bowler's 7 runs are the seeded 6 plus the wide's one run; the 2 byes, the leg-bye
        // and the 5 penalty runs are left out.
        assertEquals("7", ((TextView) bowlers.getChildAt(0).findViewById(R.id.ballerRun)).getText().toString());
        assertEquals("1", ((TextView) bowlers.getChildAt(0).findViewById(R.id.ballerextras)).getText().toString());
        drawer(R.id.battingscore);
        android.app.Activity batting = TestSupport.followStartedActivity(activity);
        RecyclerView batsmen = batting.findViewById(R.id.recycle1);
        TestSupport.waitUntil(() -> batsmen.getChildCount() == 2, 5000);
        // Four balls faced: the two seeded balls, the bye and the leg-bye; the penalty and the
        // wide add none.
        assertEquals("4", ((TextView) batsmen.getChildAt(0).findViewById(R.id.batsmanballfaced)).getText().toString());

        // The live scorecard, opened as the league's schedule opens it.
        android.content.Intent live = new android.content.Intent(activity, LiveScoreActivity.class).putExtra("eventID", "E1")
                .putExtra("matchID", "M1").putExtra("name", "Lions Vs Tigers").putExtra("type", "T20").putExtra("departmentID", "D1")
                .putExtra("webUrl", "");
        // Built with the same extras the league schedule sends, with an empty webUrl.
        LiveScoreActivity card = Robolectric.buildActivity(LiveScoreActivity.class, live).setup().get();
        RecyclerView liveBatsmen = card.findViewById(R.id.recycle_batingcard);
        RecyclerView liveBowlers = card.findViewById(R.id.recycle_bowlingcard);
        TestSupport.waitUntil(() -> liveBowlers.getAdapter() != null && liveBowlers.getChildCount() == 1, 5000);
        assertEquals("4", ((TextView) liveBatsmen.getChildAt(0).findViewById(R.id.bat_ball)).getText().toString());
        // In the bowling row, the view with id bat_four holds the bowler's runs, the same 7 as on
        // the bowling card.
        assertEquals("7", ((TextView) liveBowlers.getChildAt(0).findViewById(R.id.bat_four)).getText().toString());
    }

    /** A new innings, opened from the fixtures, takes its batsmen and bowler and scores its first ball. */
    @Test
    public void aFreshInningsIsScoredFromItsFirstBall() {
        // With no balls on record, the screen must start from 0 and 0.0 and ask for the batsmen
        // and the bowler.
        balls().clear();
        match.put("currBatTeamID", "T1");
        match.put("currBowlTeamID", "T2");
        android.content.Intent fixturesIntent = new android.content.Intent(RuntimeEnvironment.getApplication(), Box_crick_Allmatches.class)
                .putExtra("name", "Campus Cup").putExtra("eventID", "E1").putExtra("departmentID", "D1");
        Box_crick_Allmatches fixtures = Robolectric.buildActivity(Box_crick_Allmatches.class, fixturesIntent).setup().get();
        RecyclerView list = fixtures.findViewById(R.id.rcvAllEvents);
        TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000);
        list.getChildAt(0).performClick();
        // The T20 screen is built from the Intent the fixtures screen started, so it gets the
        // extras a real tap would pass.
        controller = Robolectric.buildActivity(TtwentyScoreActivity.class, org.robolectric.Shadows.shadowOf(fixtures).getNextStartedActivity()).setup();
        activity = controller.get();
        TestSupport.waitUntil(() -> "0".equals(text(R.id.total_run)) && "0.0".equals(text(R.id.total_overs)), 5000);
        ScorerSeed.pick(activity, R.id.striker_lay, "PlayerA1");
        ScorerSeed.pick(activity, R.id.nonstriker_lay, "PlayerA2");
        ScorerSeed.pick(activity, R.id.bowler_lay, "PlayerB1");
        TestSupport.waitUntil(() -> "PlayerB1".equals(text(R.id.bowler_spin)), 5000);
        // A single is an odd number of runs, so after it PlayerA2 takes the strike.
        tap("1");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.idleFor(10);
        long now = SystemClock.uptimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 30f, 0));
        TestSupport.idleFor(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> balls().size() == 1 && "1".equals(text(R.id.total_run)), 5000);
        assertEquals("A1", balls().get(0).get("strikerID"));
        assertEquals("B1", balls().get(0).get("bowlerID"));
        assertEquals("0.1", text(R.id.total_overs));
        assertEquals("PlayerA2", text(R.id.striker_spin));
    }

    /** On the T20 grid a no-ball takes no bye: the ball is sent as a no-ball and is no legal ball. */
    @Test
    public void aNoBallTakesNoByeAndIsNotALegalBall() {
        start();
        tap("NB");
        tap("BYE");
        // With NB chosen, tapping BYE only shows this message and leaves the ball a plain no-ball.
        assertEquals("You can't select BYE", Box_Score_ActivityTest.messageOfLatestDialog());
        activity.findViewById(R.id.submit).performClick();
        // The no-ball adds its one wdnbExtras run, 6 + 1 = 7, and the overs stay at 0.2.
        TestSupport.waitUntil(() -> balls().size() == 3 && "7".equals(text(R.id.total_run)), 5000);
        Map<String, String> ball = balls().get(2);
        assertEquals("NB", ball.get("category"));
        assertEquals("0", ball.get("ballConceded"));
        assertEquals("1", ball.get("wdnbExtras"));
        assertEquals("PlayerB1 to PlayerA1, NO BALL", ball.get("commentry"));
        assertEquals("0.2", text(R.id.total_overs));
    }

    /** A wide tapped and taken back again leaves a legal ball: the dot is sent as conceded and counted in the over. */
    @Test
    public void aWideTakenBackLeavesALegalBall() {
        start();
        tap("WD");
        // A second WD tap takes the wide back, so the dot that follows is a legal ball and the
        // overs go from 0.2 to 0.3.
        tap("WD");
        tap("0");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() == 3 && "0.3".equals(text(R.id.total_overs)), 5000);
        assertEquals("1", balls().get(2).get("ballConceded"));
        assertEquals("0.3", text(R.id.total_overs));
    }

    /** A leg-bye ball opened in the ball editor and submitted unchanged keeps its runs and its category. */
    @Test
    public void aLegByeBallSubmittedUnchangedFromTheEditorKeepsItsRunsAndCategory() {
        // Copies the second seeded ball, 2 runs by A1 off B1, as ball TB1: the third ball of over
        // 0, marked as a leg-bye with 1 extra.
        Map<String, String> ball = new LinkedHashMap<>(balls().get(1));
        ball.putAll(Map.of("ballID", "TB1", "category", "LB", "extras", "1", "ballNum", "3", "overID", "0", "wdnbExtras", "0", "boundary", "0"));
        balls().add(ball);
        MatchDataStore store = new MatchDataStore(RuntimeEnvironment.getApplication());
        // The three players are put in the local MatchDataStore for match M1, with their team,
        // role and type, before the editor opens.
        for (String[] p : new String[][]{{"A1", "batting", "batsman", "T1"}, {"A2", "batting", "batsman", "T1"}, {"B1", "bowling", "bowler", "T2"}})
            store.insertPlayer("M1", p[0], "Player" + p[0], p[1], p[2], p[3], "T20", "1");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), TtwentyBallbyBalledit.class)
                .putExtra("ballID", "TB1").putExtra("ballno", "0.3");
        TtwentyBallbyBalledit edit = Robolectric.buildActivity(TtwentyBallbyBalledit.class, intent).setup().get();
        TestSupport.waitUntil(() -> "PlayerB1".equals(((TextView) edit.findViewById(R.id.bowler_spin)).getText().toString()), 5000);
        TestSupport.idleFor(200);
        edit.findViewById(R.id.submit).performClick();
        // Exactly one edit request and the editor's finishing show that the unchanged ball was
        // sent once.
        TestSupport.waitUntil(() -> server.requests("scorer/T20_EDIT_BALL").size() == 1 && edit.isFinishing(), 5000);
        assertEquals("2", ball.get("runs"));
        assertEquals("LB", ball.get("category"));
    }

    /** A ball edited to a four sends its boundary code along with its runs. */
    @Test
    public void aBallEditedToAFourSendsItsBoundary() {
        Map<String, String> ball = new LinkedHashMap<>(balls().get(1));
        ball.putAll(Map.of("ballID", "TB1", "category", "", "ballNum", "3", "overID", "0", "wdnbExtras", "0", "boundary", "0"));
        balls().add(ball);
        MatchDataStore store = new MatchDataStore(RuntimeEnvironment.getApplication());
        for (String[] p : new String[][]{{"A1", "batting", "batsman", "T1"}, {"A2", "batting", "batsman", "T1"}, {"B1", "bowling", "bowler", "T2"}})
            store.insertPlayer("M1", p[0], "Player" + p[0], p[1], p[2], p[3], "T20", "1");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), TtwentyBallbyBalledit.class)
                .putExtra("ballID", "TB1").putExtra("ballno", "0.3");
        TtwentyBallbyBalledit edit = Robolectric.buildActivity(TtwentyBallbyBalledit.class, intent).setup().get();
        TestSupport.waitUntil(() -> "PlayerB1".equals(((TextView) edit.findViewById(R.id.bowler_spin)).getText().toString()), 5000);
        TestSupport.idleFor(200);
        RecyclerView chips = edit.findViewById(R.id.recyclerun);
        // Tapping "2" and then "4's" ends with the four chosen, which the test expects as 4 runs.
        for (String chip : new String[]{"2", "4's"}) {
            for (int i = 0; i < chips.getChildCount(); i++) {
                if (((TextView) chips.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(chip))
                    chips.getChildAt(i).findViewById(R.id.rlRun).performClick();
            }
        }
        // Counted before submitting, so get(sent) below is the request this submit made.
        int sent = server.requests("scorer/T20_EDIT_BALL").size();
        edit.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> server.requests("scorer/T20_EDIT_BALL").size() > sent && edit.isFinishing(), 5000);
        assertEquals("4", ball.get("runs"));
        assertEquals("1", server.requests("scorer/T20_EDIT_BALL").get(sent).get("boundary"));
    }

    /** Adds a dot ball of the bowler, bowled to PlayerA1, to the server's record. */
    Map<String, String> dot(String bowler) {
        // Copies the first seeded ball, keeping its teams, batsmen and legal-ball flag, and sets
        // the runs to 0 for the bowler given.
        Map<String, String> b = new LinkedHashMap<>(balls().get(0));
        b.put("bowlerID", bowler);
        b.put("runs", "0");
        balls().add(b);
        return b;
    }

    /** An over opened by a wide (on the server's record) and one opened by a no-ball each run to their sixth legal ball. */
    @Test
    public void anOverOpenedByAWideOrANoBallIsScoredToItsSixthLegalBall() {
        match.put("overLimit", "3");
        // The two seeded balls and four dots by B1 complete over one; the wide by B2 opens over
        // two without counting as a legal ball.
        for (int i = 0; i < 4; i++) dot("B1");
        dot("B2").putAll(Map.of("category", "WD", "ballConceded", "0", "wdnbExtras", "1"));
        start();
        // Only the wide is in the current over, so the ball list of that over shows one item.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.ball_recyclerview)).getAdapter().getItemCount());
        // Six dots must be needed to reach 2.0, since the wide does not count.
        ScorerSeed.sixDotBalls(activity, () -> tap("0"), "2.0");
        ScorerSeed.pick(activity, R.id.bowler_lay, "PlayerB1");
        tap("NB");
        activity.findViewById(R.id.submit).performClick();
        // Balls: 2 + 4 + 1 + 6 + the no-ball = 14; runs: 6 + the wide's 1 + the no-ball's 1 = 8.
        TestSupport.waitUntil(() -> balls().size() == 14 && "8".equals(text(R.id.total_run)), 5000);
        ScorerSeed.sixDotBalls(activity, () -> tap("0"), "3.0");
    }

    /** A maiden (a bye is not the bowler's run) shows for its bowler on the screen, the bowling card and the live scorecard. */
    @Test
    public void aMaidenOverIsCountedForItsBowlerOnly() {
        // B1's over is 4, 2 and four dots, so 6 runs and no maiden.
        for (int i = 0; i < 4; i++) dot("B1");
        for (int i = 0; i < 5; i++) dot("B2");
        // B2's sixth ball is a bye, so its 1 run is an extra and B2 concedes nothing in the over.
        dot("B2").putAll(Map.of("category", "BYE", "extras", "1"));
        start();
        // One over, one maiden, no runs and no wickets for B2.
        assertEquals("1.0 - 1 - 0 - 0", text(R.id.tv_bowler_overs));
        drawer(R.id.bowlingscore);
        RecyclerView bowlers = TestSupport.followStartedActivity(activity).findViewById(R.id.recycle2);
        TestSupport.waitUntil(() -> bowlers.getChildCount() == 2, 5000);
        assertEquals("0", ((TextView) bowlers.getChildAt(0).findViewById(R.id.ballerMaiden)).getText().toString());
        assertEquals("1", ((TextView) bowlers.getChildAt(1).findViewById(R.id.ballerMaiden)).getText().toString());
        android.content.Intent live = new android.content.Intent(activity, LiveScoreActivity.class).putExtra("eventID", "E1")
                .putExtra("matchID", "M1").putExtra("name", "Lions Vs Tigers").putExtra("type", "T20").putExtra("departmentID", "D1")
                .putExtra("webUrl", "");
        RecyclerView liveBowlers = Robolectric.buildActivity(LiveScoreActivity.class, live).setup().get().findViewById(R.id.recycle_bowlingcard);
        TestSupport.waitUntil(() -> liveBowlers.getAdapter() != null && liveBowlers.getChildCount() == 2, 5000);
        assertEquals("0", ((TextView) liveBowlers.getChildAt(0).findViewById(R.id.bat_ball)).getText().toString());
        assertEquals("1", ((TextView) liveBowlers.getChildAt(1).findViewById(R.id.bat_ball)).getText().toString());
    }

    void wicket(String type) {
        tap("OUT");
        android.widget.Spinner types = activity.findViewById(R.id.wik_type_spin);
        // Picks the wicket type by matching the spinner's item text; if no item matches, the
        // selection stays as it was.
        for (int i = 0; i < types.getCount(); i++) if (type.equals(types.getItemAtPosition(i))) types.setSelection(i);
        TestSupport.idleFor(100);
    }

    /** A run out dismisses the batsman picked and credits both fielders; a stumping the striker and the keeper. */
    @Test
    public void wicketTypesDecideWhoIsOutAndWhichFielderIsCredited() {
        // The match records B2 under "wk:T2", and the stumping below expects PlayerB2 already in
        // the fielder field.
        match.put("wk:T2", "B2");
        match.put("squad:T2", ScorerSeed.squad("B1", "B2", "B3"));
        start();
        wicket("Run Out");
        ((android.widget.Spinner) activity.findViewById(R.id.slct_batsman)).setSelection(2);
        TestSupport.idleFor(100);
        ScorerSeed.pick(activity, R.id.wk_taker_lay, "PlayerB3");
        ScorerSeed.pick(activity, R.id.wk_taker_lay1, "PlayerB2");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() == 3 && "1".equals(text(R.id.total_wkt)), 5000);
        Map<String, String> ball = balls().get(2);
        assertEquals("A2", ball.get("batsmanOutID"));
        assertEquals("B3", ball.get("fielder1"));
        assertEquals("B2", ball.get("fielder2"));
        assertEquals("PlayerB1 to PlayerA1,OUT PlayerA2 Run Out by PlayerB3", ball.get("commentry"));
        assertEquals("PlayerA1", text(R.id.striker_spin));
        // The dismissed non-striker leaves an empty place, so the non-striker spinner falls back
        // to "Select" until a new batsman is picked.
        assertEquals("Select", text(R.id.nonstriker_spin));

        ScorerSeed.pick(activity, R.id.nonstriker_lay, "PlayerA3");
        wicket("Stumped");
        assertEquals("PlayerB2", text(R.id.wik_taker_spin));
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() == 4 && "2".equals(text(R.id.total_wkt)), 5000);
        ball = balls().get(3);
        assertEquals("Stumped", ball.get("wicket"));
        assertEquals("A1", ball.get("batsmanOutID"));
        assertEquals("B2", ball.get("fielder1"));
        // A stumping dismisses the striker, so here the striker place is emptied instead.
        assertEquals("Select", text(R.id.striker_spin));
        assertEquals("PlayerA3", text(R.id.nonstriker_spin));
    }

    AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** T20: the last ball is undone, the over limit set and the innings changed. */
    @Test
    public void theScorerUndoesABallSetsTheOverLimitAndChangesInnings() {
        start();
        tap("UNDO");
        // The undo chip asks for confirmation; the test confirms with the negative button and then
        // expects the last ball to be removed.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Removing the 2-run ball leaves one ball and a total of 4.
        TestSupport.waitUntil(() -> balls().size() == 1 && "4".equals(text(R.id.total_run)), 5000);
        assertEquals("4", text(R.id.total_run));
        drawer(R.id.changeOver);
        enter("5");
        TestSupport.waitUntil(() -> "5".equals(match.get("overLimit")) && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        drawer(R.id.navEndDeclare);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Declaring moves the match to innings "2" and swaps the sides, which also shows in the
        // stored preferences.
        TestSupport.waitUntil(() -> "2".equals(match.get("innings")), 5000);
        assertEquals("T2", match.get("currBatTeamID"));
        // The batting and bowling preferences are swapped: T2 now bats and Lions bowl.
        TestSupport.waitUntil(() -> "T2".equals(PrefsHelper.getString("T20M1battingTeamID", "", activity)), 2000);
        assertEquals("Lions", PrefsHelper.getString("T20M1bowlingTeam", "", activity));
    }

    /** T20: the result and the player of the match are recorded. */
    @Test
    public void theMatchResultAndPlayerOfTheMatchAreRecorded() {
        start();
        drawer(R.id.navEndMatch);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        Dialog result = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) result.findViewById(R.id.team1)).setChecked(true);
        ((android.widget.RadioButton) result.findViewById(R.id.run)).setChecked(true);
        ((EditText) result.findViewById(R.id.rsultValue)).setText("20");
        ((EditText) result.findViewById(R.id.pomName)).setText("PlayerA1");
        result.findViewById(R.id.btnSubmit).performClick();
        // Waits for both the gameOver flag and the screen's finishing, with up to 10000 ms.
        TestSupport.waitUntil(() -> "1".equals(match.get("gameOver")) && activity.isFinishing(), 10000);
        assertEquals("Lions won by 20 runs", match.get("matchResult"));
        assertEquals("T1", match.get("winTeamID"));
        assertEquals("PlayerA1", match.get("manofthematch"));
    }
}
