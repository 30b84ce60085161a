/*
 * Exercises the league hub screens, LeagueMainActivity and LeagueSubActivity, against tiles,
 * banners and memberships seeded on the server under each department ID. A department's tiles are
 * a list of maps; a tile's title and category decide which screen a tap opens, and its eventID
 * goes with it. Tests tap rows in the rv_leagues list and follow the started screen with
 * TestSupport.followStartedActivity. They then check the new screen and what it writes back, such
 * as a removed membership or saved plank activities. Banners are one comma-separated string,
 * counted through the image pager's adapter and the row of dots.
 */
package com.campus.life.app.lcSports.leagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.PlankActivity;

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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeagueMainActivityTest {
    /**
     * Shared by the tests so each can add tiles and banners for its own departments before
     * building a screen.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("leagueTiles").put("lg1", Arrays.asList(tile("teams", "Teams"), tile("browser", "Rules")));
        // The membership key is the department and rider joined by |; leaving the league is
        // expected to delete this row.
        server.table("leagueMembers").put("lg1|r1", "joined");
        // r1 matches the rider half of the membership key above.
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a tile in department lg1 and event ev1. The title picks the destination screen, the
     * name is the visible label, and the webUrl ends in the title.
     */
    private static Map<String, String> tile(String title, String name) {
        Map<String, String> t = new HashMap<>();
        t.put("title", title);
        t.put("name", name);
        t.put("eventID", "ev1");
        t.put("departmentID", "lg1");
        t.put("webUrl", "https://league.sportsportal.example/" + title);
        t.put("imageUrl", "");
        return t;
    }

    /** A league's tiles open their screens, and leaving the league takes the rider home. */
    @Test
    public void openLeagueTileThenLeave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueMainActivity.class)
                .putExtra("departmentID", "lg1").putExtra("name", "Campus League");
        LeagueMainActivity league = Robolectric.buildActivity(LeagueMainActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(league).containsAll(Arrays.asList("Teams", "Rules")), 5000));

        ((RecyclerView) league.findViewById(R.id.rv_leagues)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 holds the teams tile, so the started screen must be TeamsActivity.
        Activity teams = TestSupport.followStartedActivity(league);
        assertTrue(teams instanceof TeamsActivity);

        // The membership removal and the move home both complete after this call returns, hence
        // the two waits that follow.
        league.exitLeague();
        assertTrue(TestSupport.waitUntil(() -> !server.table("leagueMembers").containsKey("lg1|r1"), 5000));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(league).peekNextStartedActivity() != null, 5000));
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        assertTrue(HomeScreenV2.class.getName().equals(shadowOf(league).getNextStartedActivity().getComponent().getClassName()));
        // Checked once more after the move home, so the row has not come back.
        assertFalse(server.table("leagueMembers").containsKey("lg1|r1"));
    }

    /** An asthachamma league (its sub-league screen): the league's banners and tiles show. */
    @Test
    public void asthachammaLeagueShowsBannersAndTiles() {
        // These two titles with category native make the sub-league's tiles; only their names are
        // expected on screen.
        Map<String, String> teams = tile("astaGroupLeaderboard", "Team Board");
        Map<String, String> players = tile("astaIndiLeaderboard", "Player Board");
        teams.put("category", "native");
        players.put("category", "native");
        server.table("leagueTiles").put("as1", Arrays.asList(teams, players));
        // Two comma-separated addresses, so the pager's adapter should hold two pages.
        server.table("leagueBanners").put("as1", "https://league.sportsportal.example/b1.png,https://league.sportsportal.example/b2.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueSubActivity.class)
                .putExtra("departmentID", "as1").putExtra("name", "Ashta Chamma");
        LeagueSubActivity league = Robolectric.buildActivity(LeagueSubActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(league).containsAll(Arrays.asList("Team Board", "Player Board")), 5000));
        assertTrue(((androidx.viewpager.widget.ViewPager) league.findViewById(R.id.image_pagerview)).getAdapter().getCount() == 2);
    }

    /** The plank tile of a league and of a sub-league times a plank for the tile's event. */
    @Test
    public void plankTilesTimeAPlankForTheirEvent() {
        server.table("activities").clear();
        // Each pair is a department ID and the hub class that shows it, so the same steps run once
        // for each hub.
        Object[][] hubs = {{"lg2", LeagueMainActivity.class}, {"as2", LeagueSubActivity.class}};
        for (Object[] hub : hubs) {
            Map<String, String> plankTile = tile("plank", "Plank");
            // Category plank plus a per-hub eventID (ev-lg2, ev-as2) lets the two saved activities
            // be told apart afterwards.
            plankTile.put("category", "plank");
            plankTile.put("eventID", "ev-" + hub[0]);
            // The plank tile goes first so that it sits at adapter position 0, the row that is
            // clicked.
            server.table("leagueTiles").put((String) hub[0], Arrays.asList(plankTile, tile("teams", "Teams")));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) hub[1])
                    .putExtra("departmentID", (String) hub[0]).putExtra("name", "Campus League");
            Activity league = Robolectric.buildActivity((Class<? extends Activity>) hub[1], intent).setup().get();
            assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(league).contains("Plank"), 5000));
            ((RecyclerView) league.findViewById(R.id.rv_leagues)).findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity plank = TestSupport.followStartedActivity(league);
            assertTrue(String.valueOf(plank), plank instanceof PlankActivity);
            android.widget.TextView time = plank.findViewById(R.id.tv_time);
            plank.findViewById(R.id.startButton).performClick();
            // Waits until the time view reads at least 1 before stopping the plank.
            assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));
            plank.findViewById(R.id.stopButton).performClick();
            plank.findViewById(R.id.finishButton).performClick();
            // A started screen after finishing shows the plank flow has ended before the loop
            // moves to the next hub.
            assertTrue(TestSupport.waitUntil(() -> shadowOf(plank).peekNextStartedActivity() != null, 5000));
        }
        // A set, so the check ignores the order of rows in the activities table.
        java.util.Set<Object> events = new java.util.HashSet<>();
        for (Object saved : server.table("activities").values()) {
            // Every saved row must be a Plank. Together, their challengeIDs must be exactly the
            // two tiles' events: ev-lg2 from the main hub and ev-as2 from the sub-league.
            assertEquals("Plank", ((Map<?, ?>) saved).get("rideMode"));
            events.add(((Map<?, ?>) saved).get("challengeID"));
        }
        assertEquals(new java.util.HashSet<>(Arrays.asList("ev-lg2", "ev-as2")), events);
    }

    /** A sub-league's refresh shows one dot for each of its banners. */
    @Test
    public void subLeagueRefreshShowsOneDotABanner() throws Exception {
        // A single ordinary tile, since only the banners matter in this test.
        server.table("leagueTiles").put("as3", Arrays.asList(tile("teams", "Teams")));
        server.table("leagueBanners").put("as3", "https://league.sportsportal.example/b1.png,https://league.sportsportal.example/b2.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueSubActivity.class)
                .putExtra("departmentID", "as3").putExtra("name", "Ashta Chamma");
        LeagueSubActivity league = Robolectric.buildActivity(LeagueSubActivity.class, intent).setup().get();
        android.view.ViewGroup dots = league.findViewById(R.id.image_count);
        // One dot view per banner: two addresses, two children.
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 2, 5000));
        server.table("leagueBanners").put("as3", "https://league.sportsportal.example/b1.png,https://league.sportsportal.example/b2.png,https://league.sportsportal.example/b3.png");
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter,
        // so the field is read by reflection and the listener is called as a pull would call it.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(league.findViewById(R.id.simpleSwipeRefreshLayout))).onRefresh();
        // Three addresses after the refresh. Exactly three dots, not five, means the old dots were
        // replaced rather than added to.
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 3, 5000));
    }
}
