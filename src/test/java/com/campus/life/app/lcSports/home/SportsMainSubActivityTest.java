/*
 * Robolectric tests of the sub-menu screen reached from an event-home tile of category sublevel.
 * setUp gives event ev3 one sublevel tile whose department is indoor, and gives the indoor
 * sub-menu one teams tile. It then stores ev3 in MyPref for the home screen, which is built
 * without an intent. The tile helper builds these tile maps, and tilesOf waits for a screen's
 * single tile and lets it lay out. Tests either go from the home into SportsMainSubActivity or
 * open it directly with indoor as department. They then tap a tile, watch the banners or follow
 * the started screen.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.TeamsActivity;
import com.campus.life.app.recordActivity.PlankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SportsMainSubActivityTest {

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        // The sublevel tile's departmentID, indoor, is the key the sub-menu's tiles are stored
        // under in subMenus on the next line.
        server.table("eventTiles").put("ev3", Collections.singletonList(tile("sublevel", "Indoor games", "indoor")));
        server.table("subMenus").put("indoor", Collections.singletonList(tile("teams", "Teams", "indoor")));
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "ev3").commit();
    }

    /**
     * Every tile belongs to event ev3 and has an empty imageUrl; only category, name and
     * department vary.
     */
    private static Map<String, String> tile(String category, String name, String department) {
        Map<String, String> t = new HashMap<>();
        t.put("category", category);
        t.put("name", name);
        t.put("eventID", "ev3");
        t.put("departmentID", department);
        t.put("imageUrl", "");
        return t;
    }

    /**
     * Waits up to 5000 ms for exactly one tile, failing the test otherwise. It then idles 100 ms
     * so position 0 has a view holder to click.
     */
    private static RecyclerView tilesOf(Activity screen) {
        RecyclerView tiles = screen.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        return tiles;
    }

    /** An event tile opens its sub-menu, whose tiles open their screens. */
    @Test
    public void subMenuTileOpensScreen() {
        SportsMainActivity home = Robolectric.buildActivity(SportsMainActivity.class).setup().get();
        tilesOf(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        TestSupport.idleFor(500);
        Activity sub = TestSupport.followStartedActivity(home);
        assertTrue(sub instanceof SportsMainSubActivity);
        // The tapped tile's name reaches the sub-menu as its name extra.
        assertEquals("Indoor games", sub.getIntent().getStringExtra("name"));

        // Sub-menu rows take the click on img_url, not on cardview as the home does.
        tilesOf(sub).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_url).performClick();
        assertTrue(TestSupport.followStartedActivity(sub) instanceof TeamsActivity);
    }

    /** A sub-menu with banners moves on to its next banner by itself. */
    @Test
    public void subMenuBannersMoveOnByThemselves() {
        // Two banners give the pager a next page to move to.
        TestSupport.server().table("subBanners").put("indoor", Arrays.asList("b1.png", "b2.png"));
        SportsMainSubActivity sub = Robolectric.buildActivity(SportsMainSubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SportsMainSubActivity.class)
                        .putExtra("name", "Indoor games").putExtra("departmentID", "indoor").putExtra("eventID", "ev3")).setup().get();
        ViewPager banners = sub.findViewById(R.id.image_pagerview);
        assertTrue(TestSupport.waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2, 5000));
        // Nothing in the test moves the pager, so reaching item 1 shows it advanced by itself. The
        // 8000 ms limit leaves time for the interval between moves.
        assertTrue(TestSupport.waitUntil(() -> banners.getCurrentItem() == 1, 8000));
    }

    /** A sub-menu's plank tile opens the plank timer. */
    @Test
    public void subMenuPlankTileOpensThePlankTimer() {
        // This replaces setUp's teams tile, so the single sub-menu row is the plank tile.
        TestSupport.server().table("subMenus").put("indoor", Collections.singletonList(tile("plank", "Plank", "indoor")));
        SportsMainSubActivity sub = Robolectric.buildActivity(SportsMainSubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SportsMainSubActivity.class)
                        .putExtra("name", "Indoor games").putExtra("departmentID", "indoor").putExtra("eventID", "ev3")).setup().get();
        tilesOf(sub).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_url).performClick();
        assertTrue(TestSupport.followStartedActivity(sub) instanceof PlankActivity);
    }
}
