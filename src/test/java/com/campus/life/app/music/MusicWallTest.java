package com.campus.life.app.music;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MusicWallTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("songs").clear();
        server.table("contests").clear();
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2("riderID", "901", app);
        // As the league hub's audio-wall tile leaves them.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "5").putString("departmentID", "2").putString("name", "Songs").commit();
        song("1", "5", "902", "Morning raga");
        song("2", "5", "901", "My tune");
        song("3", "6", "902", "Other contest");
    }

    private void song(String id, String eventId, String riderId, String title) {
        Map<String, Object> s = new HashMap<>();
        s.put("eventID", eventId);
        s.put("riderID", riderId);
        s.put("audioTitle", title);
        s.put("duration", "60");
        s.put("date", "2026-12-01");
        server.table("songs").put(id, s);
    }

    /** The audio wall lists the contest's songs; "my audio wall" only the rider's own. */
    @Test
    public void audioWallAndMyAudioWall() {
        MusicMainActivity wall = Robolectric.buildActivity(MusicMainActivity.class, new Intent(app, MusicMainActivity.class)).setup().get();
        RecyclerView list = wall.findViewById(R.id.recycle);
        assertTrue(TestSupport.waitUntil(() -> wall.feedAdapter.items.size() == 2, 10000));
        assertEquals("My tune", wall.feedAdapter.items.get(0).getTitle());
        MusicMainActivity mine = Robolectric.buildActivity(MusicMainActivity.class,
                new Intent(app, MusicMainActivity.class).putExtra("type", "myaudiowall")).setup().get();
        assertTrue(TestSupport.waitUntil(() -> mine.feedAdapter.items.size() == 1, 10000));
        assertEquals("901", mine.feedAdapter.items.get(0).getRiderId());
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }

    /** With the contest's upload count used up, the upload screen shows the limit warning instead of the form. */
    @Test
    public void uploadLimitReachedHidesTheUploadForm() {
        Map<String, Object> contest = new HashMap<>();
        contest.put("uploadCountlimit", 1);
        server.table("contests").put("5", contest);
        MusicUploadActivity upload = Robolectric.buildActivity(MusicUploadActivity.class).setup().get();
        View limit = upload.findViewById(R.id.rl_limit);
        assertTrue(TestSupport.waitUntil(() -> limit.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, upload.findViewById(R.id.ll_main).getVisibility());
        assertEquals("You have reached the upload limit", ((TextView) upload.findViewById(R.id.tv_limit_exhaust)).getText().toString());
    }
}
