/*
 * Checks table tennis set scoring on TT_Scoring. Each side's add button counts a point, set
 * complete saves a set only at eleven or more points with a two-point lead, and match complete
 * needs most of the chosen sets. Setup stores fixture R1 with an empty sets list, puts a choice of
 * three sets in prefs under "R1 Sets" and opens the screen. Saved sets appear as strings such as
 * "11-9" in that same server list.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TT_ScoringTest {
    StandInServer server;
    Map<String, Object> match;
    TT_Scoring activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        match = new LinkedHashMap<>();
        match.put("id", "R1");
        match.put("sets", new ArrayList<String>());
        server.table("scorer.racket").put("R1", match);
        // Three sets are chosen, so the match is over only after two set wins.
        PrefsHelper.putString("R1 Sets", "3", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_Scoring.class)
                .putExtra("eventId", "E1").putExtra("Id", "R1").putExtra("team_A_ID", "Asha-North")
                .putExtra("team_B_ID", "Bala-South").putExtra("sportcatogory", "tt")
                .putStringArrayListExtra("setslist", new ArrayList<>());
        activity = Robolectric.buildActivity(TT_Scoring.class, intent).setup().get();
    }

    /**
     * Taps the first side's add button a times, then the second side's b times.
     */
    void points(int a, int b) {
        for (int i = 0; i < a; i++) activity.findViewById(R.id.tv1add).performClick();
        for (int i = 0; i < b; i++) activity.findViewById(R.id.tv2add).performClick();
    }

    /**
     * Reads the text of the newest dialog, where the screen shows its refusals.
     */
    String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    List<String> sets() {
        return (List<String>) match.get("sets");
    }

    @Test
    public void aSetWonElevenNineIsSavedAndCounted() {
        points(11, 9);
        activity.findViewById(R.id.setcomplete).performClick();
        // The set is saved asynchronously, so the wait covers both the server list and the first
        // side's set count of 1.
        TestSupport.waitUntil(() -> sets().size() == 1 && "1".equals(text(R.id.player1won)), 5000);
        assertEquals(List.of("11-9"), sets());
        assertEquals("1", text(R.id.player1won));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSetNeedsElevenPointsAndALeadOfTwo() {
        // 10-8 falls short of eleven, and after one more point to the first side and two to the
        // second, 11-10 leads by only one. One more for the second side makes 11-11, reported as
        // Deuce, and none of the three is saved.
        points(10, 8);
        activity.findViewById(R.id.setcomplete).performClick();
        assertEquals("Complete the set", latestMessage());
        points(1, 2);
        activity.findViewById(R.id.setcomplete).performClick();
        assertEquals("Complete the set", latestMessage());
        points(0, 1);
        activity.findViewById(R.id.setcomplete).performClick();
        assertEquals("Deuce", latestMessage());
        assertEquals(0, sets().size());
    }

    @Test
    public void theMatchEndsOnlyWhenASideHasWonMostOfTheSets() {
        // One set won out of three is not a majority, so ending the match is refused.
        points(11, 5);
        activity.findViewById(R.id.setcomplete).performClick();
        TestSupport.waitUntil(() -> sets().size() == 1, 5000);
        activity.findViewById(R.id.matchcomplete).performClick();
        assertEquals("Complete Minimum Sets ", latestMessage());
    }

    /** A point added while the set is being sent does not change the set that is recorded. */
    @Test
    public void theSetIsRecordedWithThePointsThatWereSent() {
        points(11, 5);
        activity.findViewById(R.id.setcomplete).performClick();
        // The twelfth point lands while the set is being sent, and the last table row must still
        // show the 11 that was sent, not 12.
        points(1, 0);
        TestSupport.waitUntil(() -> sets().size() == 1 && "1".equals(text(R.id.player1won)), 5000);
        TableLayout table = activity.findViewById(R.id.tablelayout);
        // The newest set is the table's last row, and its second cell holds the first side's
        // points.
        TableRow row = (TableRow) table.getChildAt(table.getChildCount() - 1);
        assertEquals("11", ((TextView) row.getChildAt(1)).getText().toString());
    }
}
