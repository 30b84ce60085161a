/*
 * Seeds StandInServer with two members and their "fiveLetterResults" rows for challenge wg-e1,
 * then checks DynamicGameLeaderboard and WordGameActivity against them. The logged-in rider is 31
 * (Ravi) with 10 points from one game, and rider 32 (Mira) has 9 and 8 from two games, so ranking
 * by summed points puts Mira first with 17. Clicking a row stores the chosen rider as "mriderID"
 * and opens WordGameActivity, which takes its rider, event and phone numbers from PrefsHelper. The
 * follow test checks a "follows" row keyed follower>followed by mobile number.
 */
package com.campus.life.app.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServer;

/** The word-games leaderboard of an event and a rider's game cards opened from it. */
@RunWith(RobolectricTestRunner.class)
public class WordGameLeaderboardTest {
    private StandInServer server;

    private void member(String riderID, String first, String mobile) {
        Map<String, String> m = new HashMap<>();
        m.put("riderID", riderID);
        m.put("firstName", first);
        m.put("lastName", "K");
        m.put("mobileNumber", mobile);
        // Members are keyed by mobile number, the same value the follows key is built from.
        server.table("members").put(mobile, m);
    }

    private void game(String riderID, String wordID, String word, String point) {
        Map<String, Object> g = new HashMap<>();
        g.put("challengeID", "wg-e1");
        g.put("word", word);
        g.put("row1", word);
        g.put("attempts", "1");
        g.put("result", "1");
        g.put("point", point);
        // Keys take the form riderID#wordID, so a rider has at most one row per word, and
        // challengeID ties every row to wg-e1, the event the screens are opened for.
        server.table("fiveLetterResults").put(riderID + "#" + wordID, g);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("fiveLetterResults").clear();
        // Only this one follow row is removed, so the follow test starts at "Follow" while other
        // rows are kept.
        server.table("follows").remove("9100000001>9100000002");
        member("31", "Ravi", "9100000001");
        member("32", "Mira", "9100000002");
        game("31", "w1", "CRANE", "10");
        game("32", "w1", "CRANE", "9");
        game("32", "w2", "SLATE", "8");
        PrefsHelper.putString("riderID", "31", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("mobileNumber", "9100000001", RuntimeEnvironment.getApplication());
    }

    private static void layout(View view) {
        // An exact width of 1000 and a height of at most 3000 make the RecyclerView bind enough
        // rows for visibleTexts to read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    @Test
    public void wordGamesLeaderboardRanksRidersByPoints() {
        Intent intent = new Intent().putExtra("eventID", "wg-e1").putExtra("departmentID", "d1").putExtra("name", "Word games");
        DynamicGameLeaderboard board = Robolectric.buildActivity(DynamicGameLeaderboard.class, intent).setup().get();
        RecyclerView rows = board.findViewById(R.id.recyclerview);
        // The check is at least two because the adapter count can include a footer row.
        assertTrue(TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() >= 2, 5000));
        // Ravi's 10 against Mira's 17 puts the logged-in rider second of two.
        assertEquals("Your Rank: 2 of 2", ((TextView) board.findViewById(R.id.tv_rank)).getText().toString());
        layout(rows);
        List<String> texts = TestSupport.visibleTexts(board);
        // Mira's total of 9 + 8 = 17 must appear, and her name must come before Ravi's in the
        // order the texts are read.
        assertTrue(texts.toString(), texts.indexOf("Mira K") < texts.indexOf("Ravi K") && texts.contains("17"));
        // Child 0 is the top row, which is Mira's.
        rows.getChildAt(0).findViewById(R.id.ll_row).performClick();
        Intent next = Shadows.shadowOf(board).getNextStartedActivity();
        assertEquals(WordGameActivity.class.getName(), next.getComponent().getClassName());
        // The click hands the rider over through preferences, not through the intent.
        assertEquals("32", PrefsHelper.getString("mriderID", "", board));
    }

    /** Fifty riders fill page one exactly; the empty page two ends the list without a no-entries note. */
    @Test
    public void anEmptyNextPageEndsAFullFirstPage() {
        // These 48 riders plus Ravi and Mira make 50 rows, exactly one full first page.
        for (int i = 0; i < 48; i++) {
            game("r" + i, "w1", "CRANE", "5");
        }
        Intent intent = new Intent().putExtra("eventID", "wg-e1").putExtra("departmentID", "d1").putExtra("name", "Word games");
        DynamicGameLeaderboard board = Robolectric.buildActivity(DynamicGameLeaderboard.class, intent).setup().get();
        RecyclerView rows = board.findViewById(R.id.recyclerview);
        // fifty rows and the loading footer
        assertTrue(TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 51, 5000));
        layout(rows);
        // Scrolling to position 50 and laying out again binds the footer, which leads to the
        // request for page two.
        rows.scrollToPosition(50);
        layout(rows);
        // The count falling to 50 shows the empty page removed the footer and added no rows.
        assertTrue(TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 50, 5000));
        // An empty later page must not bring up the no-data note when page one had rows.
        assertEquals(View.GONE, board.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void aRidersGameCardsWithFollowAndDetail() {
        // This bare Activity serves only as a Context for writing preferences before
        // WordGameActivity is built.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        PrefsHelper.putString("meventID", "wg-e1", app);
        PrefsHelper.putString("mriderID", "32", app);
        PrefsHelper.putString("type", "leader", app);
        PrefsHelper.putString("mname", "Activities", app);
        PrefsHelper.putString("mactivity", "wordGames", app);
        // mmobno is the followed rider's number, the right-hand part of the follows key.
        PrefsHelper.putString("mmobno", "9100000002", app);
        PrefsHelper.putString("ridername", "Mira K", app);
        PrefsHelper.putString("key", "leaderBoard", app);
        PrefsHelper.putString("mdepartmentID", "d1", app);
        WordGameActivity cards = Robolectric.buildActivity(WordGameActivity.class).setup().get();
        TextView status = cards.findViewById(R.id.request_Status);
        RecyclerView list = cards.findViewById(R.id.recyclerview);
        // Mira's two games give two cards, and the status reads "Follow" because setUp removed the
        // follow row.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2 && "Follow".contentEquals(status.getText()), 5000));
        layout(list);
        // 8 is the point value of Mira's SLATE game.
        assertTrue(TestSupport.visibleTexts(cards).toString(), TestSupport.visibleTexts(cards).contains("8"));

        status.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Following".contentEquals(status.getText()), 5000));
        // The key puts Ravi's number, stored as "mobileNumber" in setUp, before Mira's.
        assertTrue(server.table("follows").containsKey("9100000001>9100000002"));

        list.getChildAt(0).findViewById(R.id.ll_images).performClick();
        Activity detail = TestSupport.followStartedActivity(cards);
        // The detail screen opened from the first card is expected to show CRANE.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("CRANE"), 5000));
    }
}
