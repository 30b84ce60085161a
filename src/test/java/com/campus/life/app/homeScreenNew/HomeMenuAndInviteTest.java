/*
 * Builds challenge rows in the server's "challenges" table and opens HomeScreenV2 with rider R7
 * signed in. An "invite" tile must start a share chooser whose text is the stored shareAppText.
 * With the app table's lcTeam set to "1", the LC Team menu item must open MoreChallengesFragment.
 * That screen must list only the challenges whose viewType is "LC Team".
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The home tab's invite tile and its LC Team menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuAndInviteTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", context);
        PrefsHelper.putString("mobileNumber", "9876543210", context);
    }

    /**
     * Builds a challenge row in which viewType sets where the challenge is listed ("home" or "LC
     * Team"). In the invite test, the category "invite" turns the tile into a share action.
     */
    static Map<String, String> challenge(String name, String category, String viewType) {
        Map<String, String> c = new HashMap<>();
        c.put("name", name);
        c.put("category", category);
        c.put("viewType", viewType);
        c.put("eventType", "walk");
        c.put("sportType", "walk");
        c.put("finishedTag", "0");
        c.put("challengeInfoButtonsTwo", "Challenge Info,Rewards");
        c.put("challengeInfoButtons", "Challenge Info,Leader Board");
        return c;
    }

    /**
     * Waits until the grid holds the expected number of items, then measures and lays it out at
     * 1080 by 1920. Until a layout pass, findViewHolderForAdapterPosition finds no holder.
     */
    RecyclerView loadedGrid(HomeScreenV2 home, int count) {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count, 5000));
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void inviteTileSharesTheAppText() {
        server.table("challenges").put("C1", challenge("Invite friends", "invite", "home"));
        PrefsHelper.putString("shareAppText", "Walk with me on the campus app", RuntimeEnvironment.getApplication());
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        loadedGrid(home, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Walk with me on the campus app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lcTeamMenuListsTheTeamChallenges() {
        // The lcTeam flag is set before the home screen loads, and the menu click is then expected
        // to be handled.
        server.table("app").put("lcTeam", "1");
        server.table("challenges").put("C1", challenge("Team walk", "challenge", "LC Team"));
        server.table("challenges").put("C2", challenge("Open walk", "challenge", "home"));
        server.table("challenges").put("C3", challenge("Team ride", "challenge", "LC Team"));
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        // The home grid counts all three challenges, including the two LC Team ones.
        loadedGrid(home, 3);
        TestSupport.idleFor(100);
        assertTrue(shadowOf(home).clickMenuItem(R.id.lc_team));
        Activity list = TestSupport.followStartedActivity(home);
        assertTrue(list instanceof MoreChallengesFragment);
        RecyclerView more = list.findViewById(R.id.list_more);
        // Two rows are expected: C1 and C3, whose viewType is "LC Team". C2 is left out.
        assertTrue(TestSupport.waitUntil(() -> more.getAdapter() != null && more.getAdapter().getItemCount() == 2, 5000));
        assertTrue(TestSupport.visibleTexts(list).contains("VB Team"));
    }
}
