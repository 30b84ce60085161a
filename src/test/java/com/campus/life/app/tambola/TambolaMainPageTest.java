/*
 * Plays tambola on TambolaMainPage against game g1 in the StandInServer. Rider 7 has one
 * three-by-nine ticket, seven numbers have been called, and event e1 is set in MyPref. The game
 * map is kept as a field because the test adds activities to it and reads the claims back from the
 * same object the table holds. started waits for all 27 ticket cells and the main layout. strike
 * clicks a ticket number and waits for a new strike request, and button finds a claim button by
 * its text. tearDown pauses, stops and destroys whichever page a test built.
 */
package com.campus.life.app.tambola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Playing tambola from the event tile against the stand-in's game, as the hub starts it. */
@RunWith(RobolectricTestRunner.class)
public class TambolaMainPageTest {
    private StandInServer server;
    private ActivityController<TambolaMainPage> controller;
    /**
     * This object is the one stored in tambolaGames, so claims and activities are seen from both
     * the test and the server side.
     */
    private Map<String, Object> game;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("tambolaGames").clear();
        server.table("tambolaTickets").clear();
        server.table("gameFeedback").clear();
        // Only the like row for this game's early-five activity is removed, leaving other likes in
        // place.
        server.table("likes").remove("g1-early5");
        game = new ConcurrentHashMap<>();
        game.put("gameID", "g1");
        game.put("interval", 3_600_000L);
        // Every top-row number (1, 21, 41, 61, 81) and two middle-row numbers (2, 12) are called;
        // 13 and the rest of the third row are not.
        game.put("called", new ArrayList<>(Arrays.asList("1", "21", "41", "61", "81", "2", "12")));
        server.table("tambolaGames").put("e1", game);
        Map<String, Object> ticket = new ConcurrentHashMap<>();
        ticket.put("ticketID", "T1");
        // Zeros are blank cells, and each row has five numbers; a cell's index is row times 9 plus
        // column, so 81 is cell 8 and 13 is cell 19.
        ticket.put("rows", Arrays.asList(Arrays.asList("1", "0", "21", "0", "41", "0", "61", "0", "81"),
                Arrays.asList("2", "12", "0", "32", "0", "52", "0", "72", "0"),
                Arrays.asList("0", "13", "23", "0", "43", "0", "63", "0", "83")));
        // The ticket is keyed by game ID, #, rider ID.
        server.table("tambolaTickets").put("g1#7", ticket);
        Map<String, String> member = new HashMap<>();
        member.put("firstName", "Asha");
        member.put("lastName", "Rao");
        member.put("riderID", "7");
        member.put("mobileNumber", "9000000007");
        server.table("members").put("9000000007", member);
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "7", app);
        // The page is built without an intent, so eventID and departmentID come from MyPref.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "e1").putString("departmentID", "d1").commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private TambolaMainPage started() {
        controller = Robolectric.buildActivity(TambolaMainPage.class).setup();
        TambolaMainPage page = controller.get();
        // 27 cells is the whole ticket, and rl_main becoming visible marks the load as finished.
        assertTrue(TestSupport.waitUntil(() -> page.ticketCells.size() == 27
                && page.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE, 5000));
        return page;
    }

    /**
     * Lays the list out 1080 px wide with unbounded height so every row becomes a child, then
     * returns the first text view showing text, or fails the test.
     */
    private static View child(RecyclerView list, String text, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps a number on the ticket and waits for the server's answer. */
    private void strike(TambolaMainPage page, String number) {
        // Counting strike requests before the click lets the wait tell this answer from earlier
        // ones.
        int before = server.requests("TAMBOLA_STRIKE_URL").size();
        child(page.findViewById(R.id.recyclerview), number, R.id.tv_number).performClick();
        // The strike is done once the progress dialog is hidden and a new request has arrived.
        assertTrue(TestSupport.waitUntil(() -> !page.progressDialog.isShowing()
                && server.requests("TAMBOLA_STRIKE_URL").size() > before, 5000));
    }

    private View button(TambolaMainPage page, String text) {
        return child(page.findViewById(R.id.recycle_button), text, R.id.tv_button);
    }

    @Test
    public void strikingATopLineUnlocksItsClaimAndWinsIt() {
        TambolaMainPage page = started();
        // Four of the five top-row numbers leave Top Line locked.
        for (String n : new String[] {"1", "21", "41", "61"}) {
            strike(page, n);
        }
        assertFalse(button(page, "Top Line").isEnabled());
        strike(page, "81");
        // 81 is cell 8, the last number in the top row.
        assertTrue(page.ticketCells.get(8).isMarked());
        // Five struck numbers also unlock Early Five.
        assertTrue(button(page, "Early Five").isEnabled());
        button(page, "Top Line").performClick();
        assertTrue(TestSupport.waitUntil(() -> !page.progressDialog.isShowing(), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> claims = (Map<String, String>) game.get("claims");
        // The claim is recorded under top with the member's first and last name from the members
        // table.
        assertEquals("Asha Rao", claims.get("top"));
        // After the win, the button at index 1 reports status "true".
        assertEquals("true", page.buttonList.get(1).getStatus());
        // A won claim is disabled again.
        assertFalse(button(page, "Top Line").isEnabled());
    }

    @Test
    public void aNumberNotYetCalledIsRefusedAndDoesNotCountTowardsAClaim() {
        TambolaMainPage page = started();
        // 13 is on the ticket but not called, so the strike is refused and cell 19 stays unmarked.
        strike(page, "13");
        assertFalse(page.ticketCells.get(19).isMarked());
        for (String n : new String[] {"2", "12", "1", "21"}) {
            strike(page, n);
        }
        // Only the four called numbers count; the refused 13 adds nothing to strikeCount.
        assertEquals(4, page.strikeCount);
        assertFalse(button(page, "Early Five").isEnabled());
        strike(page, "41");
        // The fifth called strike unlocks Early Five.
        assertTrue(button(page, "Early Five").isEnabled());
    }

    @Test
    public void anotherPlayersWinIsOfferedForAShabashOnceAndLiked() {
        List<Map<String, String>> activities = new ArrayList<>();
        // One activity is by another user, ID 8, and one by the viewer, ID 7.
        for (String[] a : new String[][] {{"g1-early5", "Ravi won Early Five", "8"}, {"g1-own", "Asha won Corners", "7"}}) {
            Map<String, String> activity = new HashMap<>();
            activity.put("activityID", a[0]);
            activity.put("text", a[1]);
            activity.put("userID", a[2]);
            activities.add(activity);
        }
        game.put("activities", activities);
        TambolaMainPage page = started();
        strike(page, "1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shab).getVisibility());
        assertEquals("Ravi won Early Five", ((TextView) page.findViewById(R.id.tv_shabtext)).getText().toString());
        page.findViewById(R.id.tv_shab).performClick();
        // Liking adds rider 7 to the activity's like list, printed as [7], and hides the offer.
        assertTrue(TestSupport.waitUntil(() -> String.valueOf(server.table("likes").get("g1-early5")).equals("[7]")
                && page.findViewById(R.id.ll_shab).getVisibility() == View.GONE, 5000));
        strike(page, "21");
        // After another strike nothing is offered; shabList keeps a single entry, so the viewer's
        // own activity was not added.
        assertEquals(1, page.shabList.size());
        assertEquals(View.GONE, page.findViewById(R.id.ll_shab).getVisibility());
    }

    @Test
    public void leavingAsksForARatingBeforeTheFeedbackIsSent() {
        TambolaMainPage page = started();
        // Back opens the exit dialog instead of leaving.
        page.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.findViewById(R.id.tv_exit).performClick();
        // the exit's progress dialog comes first: wait for the answer's feedback dialog
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_submit) != null, 10000));
        // The exit marks the ticket row exited before feedback is asked for.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) server.table("tambolaTickets").get("g1#7")).get("exited"));
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting without a rating is refused with a toast.
        assertEquals("Please select the rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(4);
        ((TextView) feedback.findViewById(R.id.sendtext)).setText("  Fun game ");
        feedback.findViewById(R.id.btn_submit).performClick();
        // With a rating and text given, submit finishes the page.
        assertTrue(TestSupport.waitUntil(page::isFinishing, 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) server.table("gameFeedback").get("tambola#T1#7");
        assertEquals("4", sent.get("rating"));
        // The spaces around the text are trimmed before it is sent.
        assertEquals("Fun game", sent.get("feedbacktext"));
    }
}
