/*
 * Checks the full match list of AllScheduleActivity against a fixed matches table: two football
 * matches, one of them already played, and one hockey match that must be left out. Each test
 * builds the activity with the same department, name, event and sport extras. It then waits on the
 * visible texts, because the rows arrive after setup returns. The second test strips a field from
 * one stored row to drive the screen into its error state, then checks that picking a date does
 * not clear that state.
 */
package com.campus.life.app.lcSports.leagues;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllScheduleActivityTest {
    /**
     * Kept so a test can change the seeded rows before it builds the activity.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing first stops rows left in the table by other tests from showing up in this
        // event's list.
        server.table("matches").clear();
        server.table("matches").put("1", match("football", "Lions", "Tigers", "1", "Lions won"));
        server.table("matches").put("2", match("football", "Eagles", "Sharks", "0", ""));
        server.table("matches").put("3", match("hockey", "Bears", "Wolves", "0", ""));
    }

    /**
     * Builds one row in the shape the screen reads. Only sport, teams, gameOver and result vary,
     * and every row is in event ev7, so the sport alone separates the hockey match. A gameOver of
     * 1 marks a played match whose result should be shown.
     */
    private static Map<String, String> match(String sport, String teamA, String teamB, String gameOver, String result) {
        Map<String, String> m = new HashMap<>();
        m.put("eventID", "ev7");
        m.put("sport", sport);
        m.put("rounds", "League");
        m.put("team_A_ID", teamA);
        m.put("team_B_ID", teamB);
        m.put("matchDate", "18 Dec 2026");
        m.put("gameOver", gameOver);
        m.put("result", result);
        m.put("category", "Football");
        m.put("teamAScore", "3(90)");
        m.put("teamBScores", "1(90)");
        m.put("match_type", "Group match");
        return m;
    }

    /** Every match of the sport is listed, with the result of those played. */
    @Test
    public void allMatchesOfASport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllScheduleActivity.class)
                .putExtra("departmentID", "d7").putExtra("name", "Football").putExtra("eventID", "ev7").putExtra("sport", "football");
        AllScheduleActivity activity = Robolectric.buildActivity(AllScheduleActivity.class, intent).setup().get();
        // Sharks appears only in the last football row, so seeing it means the list has been
        // filled.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Sharks"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Lions") && texts.contains("Lions won"));
        // Bears appears only in the hockey row, so its absence shows that the sport extra filters
        // the rows.
        assertFalse(texts.contains("Bears"));
    }

    /** A match stored without its result: the screen says the load failed, and picking a date keeps it open. */
    @Test
    public void aMatchWithoutAResultShowsTheError() {
        ((Map<?, ?>) server.table("matches").get("2")).remove("result");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllScheduleActivity.class)
                .putExtra("departmentID", "d7").putExtra("name", "Football").putExtra("eventID", "ev7").putExtra("sport", "football");
        AllScheduleActivity activity = Robolectric.buildActivity(AllScheduleActivity.class, intent).setup().get();
        // Read from resources so the check follows the app's own wording.
        String error = activity.getString(R.string.error_message);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains(error), 5000));
        // Opens the date picker, then confirms it with whatever date it shows; the error text must
        // still be there afterwards.
        activity.findViewById(R.id.choose_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.visibleTexts(activity).contains(error));
    }
}
