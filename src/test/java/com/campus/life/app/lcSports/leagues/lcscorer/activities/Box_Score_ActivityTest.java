/*
 * Drives the box cricket scoring screen for match M1, innings 1, with T1 batting and T2 bowling,
 * against seeded server data. Helpers seed balls already on the server, start the screen and wait
 * for its first load, and fill the crease pickers. Others tap chips on the run pad and submit a
 * ball, waiting until the server's ball list grows and a "Submitted" toast shows. The tests cover
 * strike rotation, no-balls, wides, over completion, undo, the over limit, changing innings,
 * recording the result, an unknown match and a dismissal that survives a reload. The balls() list
 * is taken from the seeded match map, so it grows as the screen posts balls.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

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

    /** A ball already on the server's record of the first innings. */
    void ball(String runs, String category, String extras, String conceded) {
        // Every seeded ball has A1 on strike, A2 at the other end and B1 bowling, and carries the
        // given runs, category, extras and conceded flag.
        Map<String, String> b = new java.util.LinkedHashMap<>();
        b.put("battingTeamID", "T1");
        b.put("strikerID", "A1");
        b.put("nonStrikerID", "A2");
        b.put("bowlerID", "B1");
        b.put("runs", runs);
        b.put("category", category);
        b.put("extras", extras);
        b.put("ballConceded", conceded);
        b.put("wicketOption", "0");
        balls().add(b);
    }

    /**
     * Starts the screen and waits until two things hold: it has made a "scorer/g" request beyond
     * requestsBefore, and it has filled the striker's name. Only then do taps act on loaded data.
     * The short idle lets any queued work finish before the test goes on.
     */
    Box_Score_Activity start() {
        activity = Robolectric.buildActivity(Box_Score_Activity.class).setup().get();
        TestSupport.waitUntil(() -> server.requests("scorer/g").size() > requestsBefore && !text(R.id.tv_striker_name).isEmpty(), 5000);
        TestSupport.idleFor(100);
        return activity;
    }

    /**
     * Holds the "scorer/g" request count from before a start. start() waits for the count to pass
     * it, so it must be read again before a second start(), as the over test does.
     */
    int requestsBefore;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("Box", "admin");
        match = ScorerSeed.match(server, "M1", "E1", "Box", "3");
        // The batting and bowling sides on the server match the sides stored in preferences below;
        // the innings test expects both to change together.
        match.put("currBatTeamID", "T1");
        match.put("currBowlTeamID", "T2");
        match.put("innings", "1");
        // The striker, non-striker and bowler pickers choose from these squads by player name.
        match.put("squad:T1", ScorerSeed.squad("A1", "A2", "A3"));
        match.put("squad:T2", ScorerSeed.squad("B1", "B2"));
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("matchID", "M1", c);
        // These preference keys join the game "Box" and match "M1". The innings test expects the
        // batting and bowling entries to swap when the innings changes.
        PrefsHelper.putString("BoxM1battingTeamID", "T1", c);
        PrefsHelper.putString("BoxM1bowlingTeamID", "T2", c);
        PrefsHelper.putString("BoxM1battingTeam", "Lions", c);
        PrefsHelper.putString("BoxM1bowlingTeam", "Tigers", c);
        // Counted after seeding so that only requests made by the screen raise the count that
        // start() waits on.
        requestsBefore = server.requests("scorer/g").size();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void pick(int slot, String name) {
        ScorerSeed.pick(activity, slot, name);
    }

    void tap(String chip) {
        RecyclerView chips = activity.findViewById(R.id.recyclerun);
        // All 12 chips on the run pad must be bound before the labels are searched. A label that
        // matches no chip fails the test with that label as the message.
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
        // The ball count is saved and old toasts are cleared before the tap. Without the reset, a
        // "Submitted" toast from an earlier ball could satisfy the wait.
        int before = balls().size();
        org.robolectric.shadows.ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() > before && "Submitted".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> balls() {
        return (List<Map<String, String>>) match.get("balls");
    }

    @Test
    public void scoresABallAndTheOtherBatsmanTakesStrikeAfterAnOddRun() {
        // Tapping "3" gives three runs off one legal ball. Because the runs are odd, the batsmen
        // swap ends: A2 takes strike and A1 becomes the non-striker.
        start();
        pick(R.id.striker_lay, "PlayerA1");
        pick(R.id.nonstriker_lay, "PlayerA2");
        pick(R.id.bowler_lay, "PlayerB1");
        tap("3");
        submit();
        // The posted ball still names A1 as striker, the player who faced it; only the screen's
        // crease swaps afterwards.
        Map<String, String> ball = balls().get(0);
        assertEquals("3", ball.get("runs"));
        assertEquals("A1", ball.get("strikerID"));
        assertEquals("B1", ball.get("bowlerID"));
        assertEquals("1", ball.get("ballConceded"));
        // The total equals the single ball's three runs, since no extra was chosen.
        assertEquals("3", text(R.id.total_run));
        assertEquals("PlayerA2", text(R.id.striker_spin));
        assertEquals("PlayerA1", text(R.id.nonstriker_spin));
    }

    static void pickExtra(android.app.Activity activity, String value) {
        // Extra runs come from a separate list from the run pad, matched by its own label view.
        // The wait stops a search of an empty list from failing at once.
        RecyclerView extras = activity.findViewById(R.id.extraRunrecycle);
        TestSupport.waitUntil(() -> extras.getChildCount() > 0, 2000);
        for (int i = 0; i < extras.getChildCount(); i++) {
            if (((TextView) extras.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(value)) {
                extras.getChildAt(i).findViewById(R.id.rlRun).performClick();
                return;
            }
        }
        throw new AssertionError(value);
    }

    /**
     * Fills striker, non-striker and bowler, which these tests do before any chip is tapped.
     */
    void startWithCrease() {
        start();
        pick(R.id.striker_lay, "PlayerA1");
        pick(R.id.nonstriker_lay, "PlayerA2");
        pick(R.id.bowler_lay, "PlayerB1");
    }

    @Test
    public void aNoBallIsNotALegalBallItsRunsJoinItsLabelAndByesCannotJoinIt() {
        startWithCrease();
        // With "NB" already chosen, tapping "BYE" must be refused with a dialog, and the test then
        // goes on with runs.
        tap("NB");
        tap("BYE");
        assertEquals("You can't select BYE", messageOfLatestDialog());
        tap("2");
        pickExtra(activity, "1");
        // The no-ball posts with category "NB", 2 runs and ballConceded "0", so it is not a legal
        // ball. The overs stay "0.0", and the total is 2 runs plus 1 extra, which makes 3.
        submit();
        Map<String, String> ball = balls().get(0);
        assertEquals("NB", ball.get("category"));
        assertEquals("2", ball.get("runs"));
        assertEquals("0", ball.get("ballConceded"));
        assertEquals("0.0", text(R.id.total_overs));
        assertEquals("3", text(R.id.total_run));
        RecyclerView history = activity.findViewById(R.id.ball_recyclerview);
        TestSupport.waitUntil(() -> history.getChildCount() == 1, 2000);
        // The history chip joins the category and the runs off the bat as "NB+2". The runs are
        // even, so A1 keeps strike.
        assertEquals("NB+2", ((TextView) history.getChildAt(0).findViewById(R.id.ball_tv)).getText().toString());
        assertEquals("PlayerA1", text(R.id.striker_spin));
    }

    static String messageOfLatestDialog() {
        // Works for any dialog that shows its text in the platform's standard message view.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = d.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void aWideIsABallInBoxCricketUnlessTheConcededSwitchIsOn() {
        startWithCrease();
        // With the switch off, a wide in this game posts ballConceded "1" and counts as a ball.
        tap("WD");
        pickExtra(activity, "1");
        submit();
        assertEquals("1", balls().get(0).get("ballConceded"));
        tap("WD");
        pickExtra(activity, "1");
        ((android.widget.Switch) activity.findViewById(R.id.togglebutton)).setChecked(true);
        // With the switch on, the second wide posts "0". After both wides one legal ball has been
        // bowled, so the overs show "0.1", and the two 1-run extras make the total 2.
        submit();
        assertEquals("0", balls().get(1).get("ballConceded"));
        assertEquals("0.1", text(R.id.total_overs));
        assertEquals("2", text(R.id.total_run));
    }

    @Test
    public void theSixthLegalBallCompletesTheOverAndBlocksScoringUntilConfirmed() {
        // A limit of three overs leaves room to play the three overs this test reaches.
        match.put("overLimit", "3");
        // Five legal dot balls are seeded, so the next legal ball is the sixth and last of the
        // first over.
        for (int i = 0; i < 5; i++) ball("0", "", "", "1");
        start();
        assertEquals("PlayerA1", text(R.id.striker_spin));
        assertEquals("PlayerB1", text(R.id.bowler_spin));
        tap("0");
        // The test clicks submit directly instead of calling submit(), because it waits on the
        // overs reaching "1.0" and not on a toast.
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> balls().size() == 6 && "1.0".equals(text(R.id.total_overs)), 5000);
        TestSupport.idleFor(100);
        assertEquals("1.0", text(R.id.total_overs));
        // Once the over is complete, another submit must post nothing, so the server still holds 6
        // balls.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(6, balls().size());
        // Confirming the over clears the bowler picker back to "Select" and puts A2 on strike for
        // the new over.
        activity.findViewById(R.id.completed).performClick();
        assertEquals("Select", text(R.id.bowler_spin));
        assertEquals("PlayerA2", text(R.id.striker_spin));

        // An over opened by a no-ball, and one opened by a wide that is no ball (found on the
        // server's record when the screen is opened again), each run to their sixth legal ball.
        pick(R.id.bowler_lay, "PlayerB2");
        // A no-ball opens the next over but adds no legal ball, so that over reaches "2.0" only
        // after its dot balls.
        tap("NB");
        pickExtra(activity, "1");
        submit();
        ScorerSeed.sixDotBalls(activity, () -> tap("0"), "2.0");
        pick(R.id.bowler_lay, "PlayerB1");
        tap("WD");
        pickExtra(activity, "1");
        ((android.widget.Switch) activity.findViewById(R.id.togglebutton)).setChecked(true);
        submit();
        // The count is taken again so that start() waits for the reopened screen's own load. The
        // next over, opened by a wide that is not a ball, is then rebuilt from the server's
        // record.
        requestsBefore = server.requests("scorer/g").size();
        start();
        ScorerSeed.sixDotBalls(activity, () -> tap("0"), "3.0");
        // The 20 balls are the 5 seeded dots, the sixth ball, a no-ball followed by six dots, and
        // a wide followed by six dots.
        assertEquals(20, balls().size());
    }

    @Test
    public void theLastBallCanBeUndone() {
        // One seeded four makes the total "4" before the undo.
        ball("4", "", "", "1");
        start();
        assertEquals("4", text(R.id.total_run));
        // The undo is confirmed with the dialog's negative button. After that the server's ball
        // list must be empty and the total back to "0".
        activity.findViewById(R.id.undo).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> balls().isEmpty() && "0".equals(text(R.id.total_run)), 5000);
        assertEquals("0", text(R.id.total_run));
    }

    void drawer(int item) {
        // The activity's navigation handler is called with the menu item, so the drawer is never
        // opened.
        com.google.android.material.navigation.NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    @Test
    public void theScorerSetsTheOverLimitAndChangesInnings() {
        start();
        // Saving 5 in the over-limit dialog must reach the match's "overLimit" on the server.
        drawer(R.id.changeOver);
        android.app.Dialog limit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) limit.findViewById(R.id.over)).setText("5");
        limit.findViewById(R.id.save).performClick();
        TestSupport.waitUntil(() -> "5".equals(match.get("overLimit")), 5000);

        // Confirming the innings end with the positive button moves the match to innings "2" with
        // T2 batting. The stored sides swap too, so the bowling team name now holds the former
        // batting side's name.
        drawer(R.id.navEndDeclare);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "2".equals(match.get("innings")), 5000);
        assertEquals("T2", match.get("currBatTeamID"));
        TestSupport.waitUntil(() -> "T2".equals(PrefsHelper.getString("BoxM1battingTeamID", "", activity)), 2000);
        assertEquals("Lions", PrefsHelper.getString("BoxM1bowlingTeam", "", activity));
    }

    @Test
    public void theMatchResultIsRecorded() {
        start();
        drawer(R.id.navEndMatch);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets the result dialog appear after the confirmation before it is
        // fetched.
        TestSupport.idleFor(10);
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) result.findViewById(R.id.team1)).setChecked(true);
        ((android.widget.RadioButton) result.findViewById(R.id.run)).setChecked(true);
        ((android.widget.EditText) result.findViewById(R.id.rsultValue)).setText("20");
        // Choosing team1, a margin in runs and a value of 20 must record the result text "Lions
        // won by 20 runs", set "winTeamID" to T1 and set "gameOver" to "1".
        result.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> "1".equals(match.get("gameOver")), 5000);
        assertEquals("Lions won by 20 runs", match.get("matchResult"));
        assertEquals("T1", match.get("winTeamID"));
    }

    @Test
    public void aMatchTheServerDoesNotKnowLeavesTheScreenUsable() {
        // M9 is not on the server, so the load finds no match. The progress dialog must still
        // close so the screen can be used.
        PrefsHelper.putString("matchID", "M9", RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Box_Score_Activity.class).setup().get();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> server.requests("scorer/g").size() > requestsBefore && !progress.isShowing(), 5000);
        assertEquals(false, progress.isShowing());
    }

    @Test
    public void aMatchWithoutAnOverLimitOpensForScoringAndOffersToSetOne() {
        // An empty over limit must not stop scoring: the total still shows "0", and the over-limit
        // dialog opens with "0".
        match.put("overLimit", "");
        start();
        assertEquals("0", text(R.id.total_run));
        drawer(R.id.changeOver);
        android.app.Dialog limit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("0", ((android.widget.EditText) limit.findViewById(R.id.over)).getText().toString());
    }

    @Test
    public void aBatsmanOutStaysOutWhenTheScoreIsReloaded() {
        startWithCrease();
        tap("OUT");
        ((android.widget.Spinner) activity.findViewById(R.id.wik_type_spin)).setSelection(1);
        TestSupport.idleFor(100);
        submit();
        int loads = server.requests("scorer/g").size();
        // This broadcast makes the screen load the score again. The test waits for a new
        // "scorer/g" request and a closed progress dialog before checking that the local store
        // still lists the dismissed batsman as "OUT".
        activity.sendBroadcast(new android.content.Intent("com.cykul.update_Ball").setPackage(activity.getPackageName()));
        TestSupport.waitUntil(() -> server.requests("scorer/g").size() > loads
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000);
        android.database.Cursor out = new app.db2.MatchDataStore(activity).queryByTeam("M1", "batting", "Box", "OUT");
        assertEquals(1, out.getCount());
        out.close();
    }
}
