package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.TeamsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SportsMainActivityTest {

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        Map<String, Object> home = new HashMap<>();
        home.put("enableExitLeague", "1");
        home.put("displaySearchField", "1");
        server.table("eventHomes").put("ev2", home);
        Map<String, String> tile = new HashMap<>();
        tile.put("category", "teams");
        tile.put("name", "Teams");
        tile.put("eventID", "ev2");
        tile.put("departmentID", "d2");
        tile.put("imageUrl", "");
        server.table("eventTiles").put("ev2", Collections.singletonList(tile));
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "ev2").commit();
    }

    /** Job 2: the event home shows the event's tiles, and a tile opens its screen. */
    @Test
    public void eventHomeTileOpensScreen() {
        SportsMainActivity home = Robolectric.buildActivity(SportsMainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rcvAllSports);
        assertTrue(TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1, 5000));
        assertTrue(home.findViewById(R.id.rl_search).isShown());
        TestSupport.idleFor(100);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        TestSupport.idleFor(500);
        Activity next = TestSupport.followStartedActivity(home);
        assertTrue(next instanceof TeamsActivity);
    }
}
