/*
 * Drives the sound-therapy screens under Robolectric against the StandInServer's sonicTracks and
 * sonicSessions tables. Before each test, setUp empties both tables, then seeds three tracks and a
 * rider ID. Each test builds one activity from an Intent carrying the same extras and waits up to
 * ten seconds for the server-backed data. It then clicks views and checks either the next started
 * activity's extras or the rows the server recorded. Two Calm tracks and one Energised track give
 * distinct counts: two feelings on the options screen, two rows in the Calm playlist and exactly
 * one Calm ten-minute track for the player.
 */
package com.campus.life.app.sonicHealing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
public class SoundTherapyTest {
    /**
     * Shared TestSupport server; setUp clears the two tables this class seeds or counts, so each
     * test starts from the same rows.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("sonicTracks").clear();
        server.table("sonicSessions").clear();
        app = RuntimeEnvironment.getApplication();
        // The finish test expects this rider ID, 901, in the logged session's rider_id.
        PrefsHelper.putString("riderID", "901", app);
        // Calm has a 10-minute and a 5-minute track and Energised has one, so a Calm ten-minute
        // session can only resolve to Ocean calm, and the Calm playlist has two rows.
        track("1", "Ocean calm", "Calm", 10);
        track("2", "Forest calm", "Calm", 5);
        track("3", "Sunrise", "Energised", 10);
    }

    /**
     * Writes one track row keyed by id; that id is what the playlist hands on as the Id extra, so
     * row 2 yields Id "2".
     */
    private void track(String id, String name, String feeling, int minutes) {
        Map<String, Object> t = new HashMap<>();
        t.put("audioName", name);
        t.put("header", "Om");
        t.put("feeling", feeling);
        t.put("minutes", minutes);
        server.table("sonicTracks").put(id, t);
    }

    /** As the timeline's sound-therapy card and the options screen hand them on. */
    private Intent session(Class<?> screen, String which) {
        // The which extra is null for the options and playlist screens and a length in minutes for
        // the player; the feeling is always Calm.
        return new Intent(app, screen).putExtra("cardType", "sonic").putExtra("eventID", "7")
                .putExtra("departmentID", "7").putExtra("which", which).putExtra("feeling", "Calm");
    }

    /** The feelings come from the server; a feeling and ten minutes lead to the session screen with both. */
    @Test
    public void pickAFeelingAndALength() {
        MusicOptonsActivity options = Robolectric.buildActivity(MusicOptonsActivity.class, session(MusicOptonsActivity.class, null)).setup().get();
        // The three tracks carry two distinct feelings, so options1 reaching size 2 means the
        // feelings have loaded; the wait polls for up to 10000 ms.
        assertTrue(TestSupport.waitUntil(() -> options.options1.size() == 2, 10000));
        // box1 holds the first feeling, which the extras below confirm is Calm; bt_add2 picks the
        // length that arrives as which "10".
        options.findViewById(R.id.box1).performClick();
        options.findViewById(R.id.bt_add2).performClick();
        assertTrue(((TextView) options.findViewById(R.id.endtext)).getText().toString().startsWith("Understood!"));
        options.findViewById(R.id.start).performClick();
        // getNextStartedActivity takes the queued intent, and it returns null when start was
        // refused.
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(SonicBottomSheetExampleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Calm", next.getStringExtra("feeling"));
        assertEquals("10", next.getStringExtra("which"));
    }

    /** With fewer feelings than boxes, a tap on a box that has none leaves the feeling unpicked. */
    @Test
    public void aBoxWithoutAFeelingIsNotPicked() {
        MusicOptonsActivity options = Robolectric.buildActivity(MusicOptonsActivity.class, session(MusicOptonsActivity.class, null)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> options.options1.size() == 2, 10000));
        // Only two feelings loaded, so box3 has no feeling behind it.
        options.findViewById(R.id.box3).performClick();
        options.findViewById(R.id.bt_add2).performClick();
        options.findViewById(R.id.start).performClick();
        // No queued intent means start was refused, and the end text shows the prompt instead of
        // the Understood! message.
        assertEquals(null, shadowOf(options).getNextStartedActivity());
        assertEquals("Please select options", ((TextView) options.findViewById(R.id.endtext)).getText().toString());
    }

    /** The session plays the feeling's track of that length; finishing logs it on the server. */
    @Test
    public void listenToASessionAndLogIt() {
        SonicBottomSheetExampleActivity player = Robolectric.buildActivity(SonicBottomSheetExampleActivity.class,
                session(SonicBottomSheetExampleActivity.class, "10")).setup().get();
        TextView title = player.findViewById(R.id.txtSname);
        // The title reaching Ocean calm shows the player chose the Calm track of 10 minutes, not
        // the 5-minute Calm track or the Energised one.
        assertTrue(TestSupport.waitUntil(() -> "Ocean calm".equals(title.getText().toString()), 10000));
        player.findViewById(R.id.finish).performClick();
        // The session is logged asynchronously, so wait for the row before reading it.
        assertTrue(TestSupport.waitUntil(() -> server.table("sonicSessions").size() == 1, 10000));
        // Exactly one row exists, so the first value is the logged session.
        Map<?, ?> logged = (Map<?, ?>) server.table("sonicSessions").values().iterator().next();
        assertEquals("901", logged.get("rider_id"));
        assertEquals("Calm", logged.get("feeling"));
    }

    /** The playlist lists the feeling's tracks; a track's card opens the session screen with it. */
    @Test
    @SuppressWarnings("unchecked")
    public void soundTherapyPlaylist() {
        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class, session(PlayListActivity.class, null)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data);
        // The adapter is attached only after the load; two items are the two Calm tracks, rows 1
        // and 2.
        assertTrue(TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 10000));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // Creating and binding a holder by hand reads a row without a layout pass; position 1 is
        // the second Calm track.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals("Forest calm", ((TextView) holder.itemView.findViewById(R.id.tv_challenge_name)).getText().toString());
        holder.itemView.findViewById(R.id.rl_layout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SonicBottomSheetExampleActivity.class.getName(), next.getComponent().getClassName());
        // The card passes its track's row id, "2" for the second Calm row.
        assertEquals("2", next.getStringExtra("Id"));
    }
}
