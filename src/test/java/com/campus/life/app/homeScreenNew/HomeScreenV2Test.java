/*
 * Drives the home screen activity against a shared server whose challenge and banner tables each
 * test fills first. setUp seeds three challenges and signs a rider in through preferences, so each
 * test builds a fresh HomeScreenV2 over that data. The tests poll with TestSupport.waitUntil
 * because the grid, banner pager and dot row fill in after the activity is already set up. Before
 * a tile is clicked, the grid is measured and laid out by hand so that its view holders exist.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenV2Test {
    /**
     * Shared server from TestSupport; its tables keep their rows between tests, which is why setUp
     * clears the two this class reads.
     */
    StandInServer server;

    /**
     * Clears challenges and banners, stores the rider id and mobile number, then adds three
     * challenges C1 to C3 named "Walkathon 1" to "Walkathon 3" that differ only in name.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("challenges").clear();
        server.table("banners").clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", context);
        PrefsHelper.putString("mobileNumber", "9876543210", context);
        for (int i = 1; i <= 3; i++) {
            Map<String, String> challenge = new HashMap<>();
            challenge.put("name", "Walkathon " + i);
            challenge.put("category", "challenge");
            challenge.put("eventType", "walk");
            challenge.put("finishedTag", "0");
            challenge.put("sportType", "walk");
            // Three comma-separated names here against two in the next list; the hub test below
            // expects three tiles, matching this list.
            challenge.put("challengeInfoButtonsTwo", "Challenge Info,Rewards,Invite");
            challenge.put("challengeInfoButtons", "Challenge Info,Leader Board");
            server.table("challenges").put("C" + i, challenge);
        }
    }

    /** The home tab lists the challenges, and a tile opens its challenge hub. */
    @Test
    public void homeTabListsChallengesAndOpensOne() {
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // The grid is filled asynchronously, so this polls for up to 5000 ms until the adapter
        // exists and holds all three seeded challenges.
        assertTrue(TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3, 5000));
        // Without a measure and a 1080x1920 layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the second tile; the final assertion expects that tile to be "Walkathon
        // 2".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the posted work from the click run for 400 ms before the started activity is read.
        TestSupport.idleFor(400);
        Activity hub = TestSupport.followStartedActivity(home);
        assertTrue(hub instanceof ChallengeInfo);
        RecyclerView tiles = hub.findViewById(R.id.ll_ci);
        assertEquals(3, tiles.getAdapter().getItemCount());
        assertTrue(TestSupport.visibleTexts(hub).contains("Walkathon 2"));
    }

    /**
     * Adds a banner row keyed by id in which every field but eventID is blank; the id serves both
     * as the table key and as eventID.
     */
    private void banner(String id) {
        Map<String, String> banner = new HashMap<>();
        for (String key : new String[]{"bannerName", "image", "status", "country", "category", "webUrl"}) {
            banner.put(key, "");
        }
        banner.put("eventID", id);
        server.table("banners").put(id, banner);
    }

    /** A pull to refresh shows the banners the service holds now, with a dot for each. */
    @Test
    public void refreshShowsTheBannersHeldNow() throws Exception {
        banner("B1");
        banner("B2");
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        android.view.ViewGroup dots = home.findViewById(R.id.image_count);
        // Two banners held at launch must produce two dots under the pager.
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 2, 5000));
        banner("B3");
        // The refresh listener is held in SwipeRefreshLayout's private mListener field; reading it
        // by reflection lets the test call onRefresh directly, with no drag gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh =
                (SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_refresh_layout));
        refresh.onRefresh();
        // After B3 is added, a refresh must bring both the dot count and the pager's page count to
        // three.
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 3, 5000));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.image_pagerview)).getAdapter().getCount());
        // With the table empty, a refresh must leave zero dots and zero pages, so a refresh
        // replaces the old banners instead of keeping them.
        server.table("banners").clear();
        refresh.onRefresh();
        assertTrue(TestSupport.waitUntil(() -> dots.getChildCount() == 0, 5000));
        assertEquals(0, ((ViewPager) home.findViewById(R.id.image_pagerview)).getAdapter().getCount());
    }

    /** The bottom navigation swaps the home, timeline and people tabs. */
    @Test
    public void tabsSwapTheirPages() {
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation);
        // Selecting the timeline item fills two containers: tabcontainer with TimelineFragment2
        // and framecontainer with FollowingFragment.
        navigation.setSelectedItemId(R.id.nav_timeline);
        TestSupport.idleFor(100);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.tabcontainer) instanceof app.featured.TimelineFragment2);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framecontainer) instanceof app.featured.FollowingFragment);
        // The people item must empty tabcontainer and put PeopleFragment in framecontainer.
        navigation.setSelectedItemId(R.id.nav_people);
        TestSupport.idleFor(100);
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.tabcontainer));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framecontainer) instanceof app.featured.PeopleFragment);
    }
}
