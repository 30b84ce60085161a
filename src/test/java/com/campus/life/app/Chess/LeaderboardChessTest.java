package com.campus.life.app.Chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.myActivities.MyActivities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardChessTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("chessMatches").clear();
        match("k1", "r1", "Anil Shah", "r2", "Bina Roy", "r2");
        match("k2", "r2", "Bina Roy", "r3", "Chetan Rao", "r2");
        match("k3", "r1", "Anil Shah", "r3", "Chetan Rao", "r1");
        match("k4", "r1", "Anil Shah", "r2", "Bina Roy", "0");
        // r1 is signed in, so the rank and total-match fields describe Anil Shah.
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
    }

    /**
     * winner is a player id, or "0" for an undecided match.
     */
    void match(String id, String p1, String n1, String p2, String n2, String winner) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("eventID", "CL");
        m.put("round", "Round 1");
        m.put("player1ID", p1);
        m.put("player2ID", p2);
        m.put("player1Name", n1);
        m.put("player2Name", n2);
        m.put("matchDate", "2026-12-18 10:00:00");
        m.put("winnerID", winner);
        // A decided match always gets "1-0" whichever player won. Who won is carried only by
        // winnerID.
        m.put("matchResult", winner.equals("0") ? "" : "1-0");
        server.table("chessMatches").put(id, m);
    }

    @Test
    public void chessLeaderboardRanksByWinsAndOpensARidersActivities() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardChess.class)
                .putExtra("name", "Chess League").putExtra("eventID", "CL").putExtra("departmentID", "");
        LeaderboardChess activity = Robolectric.buildActivity(LeaderboardChess.class, intent).setup().get();
        // Chetan Rao is ranked last, so his name appearing shows that the whole list has been
        // drawn.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Chetan Rao"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // indexOf compares positions in the visible texts, which follow the ranking from top to
        // bottom.
        assertTrue(texts.indexOf("Bina Roy") < texts.indexOf("Anil Shah"));
        assertTrue(texts.indexOf("Anil Shah") < texts.indexOf("Chetan Rao"));
        // r1's one win places him second behind r2's two. The total is expected to be 2: k1 and k3
        // count, but the undecided k4 does not, although r1 played it.
        assertEquals("2", ((TextView) activity.findViewById(R.id.indirank)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.indi_totalmatch)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycle);
        // Row 0 is the top-ranked Bina Roy. Her tap stores her id r2 as mriderID and the type
        // "leader" before MyActivities starts.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyActivities.class.getName(), next.getComponent().getClassName());
        assertEquals("r2", PrefsHelper.getString("mriderID", "", activity));
        assertEquals("leader", PrefsHelper.getString("type", "", activity));
    }

    /** Exactly one full page of riders: the empty next page ends the list without a footer or the no-data text. */
    @Test
    public void fullPageEndsTheListCleanly() {
        // This drops setUp's four matches, so only the ten matches below count.
        server.table("chessMatches").clear();
        for (int i = 0; i < 10; i++) {
            // Each match has two new riders and the first one wins, e.g. i = 3 gives "Rider A3"
            // beating "Rider B3". That makes 20 distinct riders.
            match("f" + i, "a" + i, "Rider A" + i, "b" + i, "Rider B" + i, "a" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardChess.class)
                .putExtra("name", "Chess League").putExtra("eventID", "CL").putExtra("departmentID", "");
        LeaderboardChess activity = Robolectric.buildActivity(LeaderboardChess.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // The 20 riders fill the first page, and the adapter then holds 21 items: the 20 rows and
        // one more at the end.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21, 5000));
        // Scrolling to the last item is what prompts the screen to ask for the next page.
        list.scrollToPosition(20);
        // More than one leaderboard request means the next page was fetched. A count back to 20
        // means that the empty answer removed the trailing item.
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getChessLeaderboard").size() > 1
                && list.getAdapter().getItemCount() == 20, 5000));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());
    }
}
