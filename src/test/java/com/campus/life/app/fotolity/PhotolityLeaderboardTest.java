package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotolityLeaderboardTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("photos").clear();
        server.table("likes").clear();
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2("riderID", "901", app);
        PrefsHelper.putString("riderID", "901", app);
        rider("902", "Asha", "9000000902");
        rider("903", "Ravi", "9000000903");
        photo("1", "902", "Sunrise");
        photo("2", "903", "Lake");
        photo("3", "902", "Hills");
        likes("2", "901", "904");
        likes("1", "901");
    }

    private void rider(String riderId, String first, String mobile) {
        Map<String, String> a = new HashMap<>();
        a.put("rider_id", riderId);
        a.put("firstName", first);
        a.put("lastName", "");
        a.put("mobileNumber", mobile);
        server.table("accounts").put("p10-" + riderId, a);
    }

    private void photo(String id, String riderId, String title) {
        Map<String, Object> p = new HashMap<>();
        p.put("eventID", "5");
        p.put("riderID", riderId);
        p.put("imageTitle", title);
        p.put("date", "2026-12-01");
        server.table("photos").put(id, p);
    }

    private void likes(String imageId, String... riders) {
        Set<String> set = ConcurrentHashMap.newKeySet();
        set.addAll(java.util.Arrays.asList(riders));
        server.table("likes").put("image#" + imageId, set);
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The contest's photos rank by their likes, with their riders' names. */
    @Test
    public void photosRankByLikes() {
        // As the league hub's "leaderboardfotolity" tile opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotolityLeaderboard.class)
                .putExtra("eventID", "5").putExtra("departmentID", "2").putExtra("name", "Photo contest");
        PhotolityLeaderboard board = Robolectric.buildActivity(PhotolityLeaderboard.class, intent).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() >= 3, 10000));
        View first = row(list, 0);
        assertEquals("Ravi", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.likes)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.rank)).getText().toString());
    }
}
