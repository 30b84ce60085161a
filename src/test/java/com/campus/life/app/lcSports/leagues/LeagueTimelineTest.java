/*
 * Checks LeagueTimeline, the feed opened from a league tile titled leaguetimeline. Two activities
 * of rider lt-r2 are seeded: one whose challengeID equals the tile's event lt-ev, and one for
 * another event. The viewer is logged in as a different rider, lt-r1. The feed must list only the
 * league's activity, shown with the owner's full name. The second test swaps the server handler
 * for LEAGUE_TIMELINE_URL for one that throws, and puts the old handler back in a finally block.
 */
package com.campus.life.app.lcSports.leagues;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeagueTimelineTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, String> tile = new HashMap<>();
        tile.put("title", "leaguetimeline");
        tile.put("name", "League Feed");
        tile.put("eventID", "lt-ev");
        tile.put("departmentID", "lt-lg");
        tile.put("webUrl", "");
        tile.put("imageUrl", "");
        // The tile list is keyed by the same department ID that is later passed as departmentID.
        server.table("leagueTiles").put("lt-lg", Arrays.asList(tile));
        Map<String, String> rider = new HashMap<>();
        rider.put("rider_id", "lt-r2");
        rider.put("firstName", "Asha");
        rider.put("lastName", "Rao");
        // This account supplies the name the feed shows, first and last name together as Asha Rao.
        server.table("accounts").put("lt-r2", rider);
        // Cleared so the two rows below are the only activities and the item count checked later
        // is exact.
        server.table("activities").clear();
        server.table("activities").put("1", activity("lt-ev", "League lap"));
        server.table("activities").put("2", activity("other-ev", "Solo run"));
        // The viewer is a different rider from lt-r2, who owns both activities.
        PrefsHelper.putString("riderID", "lt-r1", RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one saved activity of rider lt-r2; only the challenge and the activity name vary.
     */
    private static Map<String, Object> activity(String challengeId, String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "lt-r2");
        row.put("challengeID", challengeId);
        row.put("rideMode", "Running");
        row.put("activityName", name);
        row.put("distance", "3.10");
        row.put("startTime", "2026-12-02 07:00:00");
        return row;
    }

    /** A league's feed tile opens the feed of the activities riders saved in that league. */
    @Test
    public void leagueFeedListsTheLeaguesActivities() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueMainActivity.class)
                .putExtra("departmentID", "lt-lg").putExtra("name", "Campus League");
        LeagueMainActivity league = Robolectric.buildActivity(LeagueMainActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(league).contains("League Feed"), 5000));
        ((RecyclerView) league.findViewById(R.id.rv_leagues)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity feed = TestSupport.followStartedActivity(league);
        assertTrue(feed instanceof LeagueTimeline);
        // Asha Rao joins the account's first and last names.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(feed).contains("Asha Rao"), 8000));
        // One item only: the Solo run row has challengeID other-ev and is left out.
        assertTrue(((RecyclerView) feed.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
    }

    /** A feed that the server fails to send leaves the screen open. */
    @Test
    public void aFailedLoadKeepsTheScreen() {
        // The current handler is kept so the finally block can restore it, and later tests see the
        // normal feed again.
        StandInServer.Handler feed = server.handler("LEAGUE_TIMELINE_URL");
        server.on("LEAGUE_TIMELINE_URL", req -> {
            throw new IllegalStateException("feed down");
        });
        try {
            // Built directly with only an eventID, without going through the league hub.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueTimeline.class).putExtra("eventID", "lt-ev");
            LeagueTimeline timeline = Robolectric.buildActivity(LeagueTimeline.class, intent).setup().get();
            // The list going GONE is how the screen shows the failed load.
            assertTrue(TestSupport.waitUntil(() -> timeline.findViewById(R.id.mRecyclerView).getVisibility() == View.GONE, 5000));
            // The failure must not close the activity.
            assertTrue(!timeline.isFinishing());
        } finally {
            server.on("LEAGUE_TIMELINE_URL", feed);
        }
    }
}
