package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageHomeScreenTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("photos").clear();
        server.table("votes").clear();
        server.table("contests").clear();
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2("riderID", "901", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "5").commit();
        photo("1", "5", "902", "Sunrise");
        photo("2", "5", "901", "Lake");
        photo("3", "6", "902", "Elsewhere");
    }

    private void photo(String id, String eventId, String riderId, String title) {
        Map<String, Object> p = new HashMap<>();
        p.put("eventID", eventId);
        p.put("riderID", riderId);
        p.put("imageTitle", title);
        p.put("date", "2026-12-01");
        server.table("photos").put(id, p);
    }

    private RecyclerView open(Intent intent) {
        ImageHomeScreen screen = Robolectric.buildActivity(ImageHomeScreen.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_feed);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        return list;
    }

    /** The row the wall's adapter binds at a position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The contest wall shows the contest's photos (not another contest's); "my wall" only mine. */
    @Test
    public void browseThePhotoWallAndMyWall() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView wall = open(new Intent(app, ImageHomeScreen.class).putExtra("eventID", "5"));
        assertEquals(2, wall.getAdapter().getItemCount());
        RecyclerView mine = open(new Intent(app, ImageHomeScreen.class).putExtra("type", "myfotolitywall"));
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    /** With one vote allowed, the first vote reaches the stand-in and a second photo's is held back. */
    @Test
    public void voteLimitHoldsBackVotesPastIt() {
        Map<String, Object> contest = new HashMap<>();
        contest.put("voteLimit", 1);
        contest.put("voteEnable", "2");
        server.table("contests").put("5", contest);
        server.table("photos").remove("2");
        photo("4", "5", "903", "Hills");
        RecyclerView wall = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        row(wall, 0).findViewById(R.id.img_vote).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("votes").containsKey("5#901")
                && ((Set<?>) server.table("votes").get("5#901")).size() == 1, 10000));
        row(wall, 1).findViewById(R.id.img_vote).performClick();
        TestSupport.idleFor(1000);
        assertEquals(Set.of("4"), server.table("votes").get("5#901"));
    }
}
