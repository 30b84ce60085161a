/*
 * Tests the carrom league schedule and the match chat against the server's "leagueCarromMatches"
 * and "carromNotices" tables, with rider r10 signed in through preferences. Setup seeds two
 * round-one fixtures in event ev10, one of which includes r10, after removing earlier data for
 * that event. The first test checks three things: by default the schedule lists only the rider's
 * match, "all matches" lists both, and a room code sent in the chat creates a notice for the
 * opponent. The second test swaps the schedule handler for a failing one, then checks that the
 * failed round loads on the next tap.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarromScheduleTest {
    StandInServer server;

    /**
     * Stores a fixture under id with both scores at zero, an empty result, best of 3 and the
     * current time as its date.
     */
    private void match(String id, String a, String aName, String b, String bName) {
        Map<String, String> m = new HashMap<>();
        m.put("eventID", "ev10");
        m.put("round", "Round 1");
        m.put("team_A_ID", a);
        m.put("teamAName", aName);
        m.put("team_B_ID", b);
        m.put("teamBName", bName);
        m.put("teamAScore", "0");
        m.put("teamBScores", "0");
        m.put("matchDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("venue", "Hall");
        m.put("result", "");
        m.put("bestof", "3");
        server.table("leagueCarromMatches").put(id, m);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // This event's fixtures and the cs10a notice are removed first. That keeps rows from
        // earlier runs out of the row counts and out of the notice search.
        server.table("leagueCarromMatches").values().removeIf(m -> "ev10".equals(((Map<?, ?>) m).get("eventID")));
        ((List<?>) server.table("carromNotices").getOrDefault("list", new java.util.ArrayList<>()))
                .removeIf(n -> "cs10a".equals(((Map<?, ?>) n).get("matchID")));
        // Only cs10a includes r10, the rider stored below; cs10b is between two other riders.
        match("cs10a", "r10", "Asha Rao", "r11", "Ravi Das");
        match("cs10b", "r12", "Mina Roy", "r13", "Tara Sen");
        Application app = RuntimeEnvironment.getApplication();
        // r10 is team A of cs10a, which makes cs10a the rider's own match.
        PrefsHelper.putString("riderID", "r10", app);
        PrefsHelper.putString("firstName", "Asha", app);
        PrefsHelper.putString("lastName", "Rao", app);
    }

    /** The event's carrom rounds list my matches, then all; my match opens its room chat, where the room code I send reaches the opponent. */
    @Test
    public void myMatchThenShareRoomCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromSchedule.class)
                .putExtra("name", "Carrom League").putExtra("eventID", "ev10").putExtra("departmentID", "d10");
        CarromSchedule schedule = Robolectric.buildActivity(CarromSchedule.class, intent).setup().get();
        RecyclerView matches = schedule.findViewById(R.id.rv_leagues);
        // Before "all matches" is pressed, only the rider's match is listed.
        assertTrue(TestSupport.waitUntil(() -> matches.getChildCount() == 1, 5000));
        assertTrue(TestSupport.visibleTexts(schedule).contains("Round 1"));
        schedule.findViewById(R.id.allmatches).performClick();
        assertTrue(TestSupport.waitUntil(() -> matches.getChildCount() == 2, 5000));
        // The notice check below expects the first row to open cs10a.
        matches.getChildAt(0).findViewById(R.id.fixture_layout).performClick();

        // The tap starts the chat screen, and the test then drives that screen.
        Carrom_shedule_click chat = (Carrom_shedule_click) TestSupport.followStartedActivity(schedule);
        TextView info = chat.findViewById(R.id.tv_bottom);
        // The test waits for the footer text to mention a room code, which shows the chat has
        // loaded before anything is sent.
        assertTrue(TestSupport.waitUntil(() -> info.getText().toString().contains("room code"), 5000));
        ((EditText) chat.findViewById(R.id.comment_et)).setText("48213");
        chat.findViewById(R.id.send_image).performClick();
        RecyclerView messages = chat.findViewById(R.id.Recycler_comment);
        assertTrue(TestSupport.waitUntil(() -> messages.getChildCount() == 1, 5000));
        assertTrue(TestSupport.visibleTexts(chat).contains("48213"));
        // If several notices exist for cs10a, the last one wins. It must name the opponent r11 and
        // carry "Code" set to "yes".
        Map<?, ?> notice = null;
        for (Object n : (List<?>) server.table("carromNotices").get("list")) {
            if ("cs10a".equals(((Map<?, ?>) n).get("matchID"))) notice = (Map<?, ?>) n;
        }
        assertEquals("r11", notice.get("opprider_id"));
        assertEquals("yes", notice.get("Code"));
    }

    /** A round whose load failed is loaded again when it is tapped again. */
    @Test
    public void aRoundThatFailedToLoadLoadsOnTheNextTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarromSchedule.class)
                .putExtra("name", "Carrom League").putExtra("eventID", "ev10").putExtra("departmentID", "d10");
        CarromSchedule schedule = Robolectric.buildActivity(CarromSchedule.class, intent).setup().get();
        RecyclerView matches = schedule.findViewById(R.id.rv_leagues);
        assertTrue(TestSupport.waitUntil(() -> matches.getChildCount() == 1, 5000));
        RecyclerView rounds = schedule.findViewById(R.id.recycletile);
        View noData = schedule.findViewById(R.id.ll_nodata);
        // The original handler is kept so the finally block can restore it even if the wait fails;
        // later tests on the shared server depend on it.
        StandInServer.Handler schedules = server.handler("keys/getCarromSchedule");
        // Every schedule request now throws, so tapping the round must end with the no-data view
        // showing.
        server.on("keys/getCarromSchedule", req -> {
            throw new IllegalStateException("unavailable");
        });
        try {
            rounds.getChildAt(0).findViewById(R.id.tiletab).performClick();
            assertTrue(TestSupport.waitUntil(() -> noData.getVisibility() == View.VISIBLE, 5000));
        } finally {
            server.on("keys/getCarromSchedule", schedules);
        }
        // With the handler restored, tapping the same round again must load it and hide the
        // no-data view.
        rounds.getChildAt(0).findViewById(R.id.tiletab).performClick();
        assertTrue(TestSupport.waitUntil(() -> noData.getVisibility() == View.GONE, 5000));
    }
}
