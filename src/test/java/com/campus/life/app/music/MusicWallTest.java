/*
 * Exercises the audio screens against the shared test server: the wall, the rider's own wall,
 * upload, song detail, reporting, search, the likes leaderboard and follow status. setUp empties
 * the song, contest and audio-report tables, signs in rider 901 and writes contest 5 into MyPref.
 * It then stores three songs: one by each rider in contest 5, and a third by rider 902 in contest
 * 6 that the wall must leave out. Helpers open the wall and wait for its two songs, bind a list
 * row through its adapter, seed device audio for the upload screen and tap a picker entry. Tests
 * that swap a server handler put the real one back in finally, because later tests reuse the same
 * server.
 */
package com.campus.life.app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // Only report keys starting with audio# are cleared, and every other key in the table is
        // kept.
        server.table("contestReports").keySet().removeIf(k -> k.startsWith("audio#"));
        app = RuntimeEnvironment.getApplication();
        // Every test acts as rider 901, the owner of song 2.
        PrefsHelper.putString2("riderID", "901", app);
        // As the league hub's audio-wall tile leaves them.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "5").putString("departmentID", "2").putString("name", "Songs").commit();
        Map<String, String> asha = new HashMap<>();
        asha.put("rider_id", "902");
        asha.put("firstName", "Asha");
        asha.put("lastName", "");
        // Rider 902's account is what the search suggestion and the leaderboard row resolve to a
        // name.
        server.table("accounts").put("p10-902", asha);
        // Ids 1 to 3 are taken here, so an upload is expected under id 4.
        song("1", "5", "902", "Morning raga");
        song("2", "5", "901", "My tune");
        song("3", "6", "902", "Other contest");
    }

    /**
     * Each song lasts 60 seconds and carries one fixed date. The detail screen shows 60 as 01:00
     * and splits the date into day and time.
     */
    private void song(String id, String eventId, String riderId, String title) {
        Map<String, Object> s = new HashMap<>();
        s.put("eventID", eventId);
        s.put("riderID", riderId);
        s.put("audioTitle", title);
        s.put("duration", "60");
        s.put("date", "01 Dec 2026 07:30 PM");
        server.table("songs").put(id, s);
    }

    /** The list's row at that position, bound by the screen's own adapter. */
    @SuppressWarnings("unchecked")
    private static View card(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is created and bound directly through the adapter. A row therefore exists for
        // any position, whether or not the list has laid it out, and taps reach the listeners set
        // during binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private MusicMainActivity wall() {
        MusicMainActivity wall = Robolectric.buildActivity(MusicMainActivity.class, new Intent(app, MusicMainActivity.class)).setup().get();
        // Two items means songs 1 and 2 of contest 5 loaded; song 3 belongs to contest 6.
        assertTrue(TestSupport.waitUntil(() -> wall.feedAdapter.items.size() == 2, 10000));
        return wall;
    }

    /** The upload screen, as the league hub's audio-upload tile opens it, over these device songs (name, length in ms) of 7 bytes each. */
    private static MusicUploadActivity uploadScreen(Object[]... songs) {
        // Media read permissions are granted before the screen starts, so it can query the device
        // audio inserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        MusicUploadActivity upload = Robolectric.buildActivity(MusicUploadActivity.class).setup().get();
        for (Object[] song : songs) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, (String) song[0]);
            values.put(MediaStore.Audio.Media.DURATION, (Long) song[1]);
            // Each song is inserted with its display name and length in milliseconds. Seven zero
            // bytes are then written to it, which uploadASong reads back as audioFileBytes.
            Uri saved = upload.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = upload.getContentResolver().openOutputStream(saved)) {
                out.write(new byte[7]);
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return upload;
    }

    /** Taps the device song at that position in the upload screen's picker. */
    @SuppressWarnings("unchecked")
    private static void pick(int position) {
        // The picker is read as the latest dialog, so tv_browse must have been tapped to open it
        // first.
        RecyclerView songs = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) songs.getAdapter();
        // View type 0 is assumed for every picker row. The row's ll_layout is the view that takes
        // the tap.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(songs, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.ll_layout).performClick();
    }

    /** The audio wall lists the contest's songs; "my audio wall" only the rider's own. */
    @Test
    public void audioWallAndMyAudioWall() {
        MusicMainActivity wall = Robolectric.buildActivity(MusicMainActivity.class, new Intent(app, MusicMainActivity.class)).setup().get();
        RecyclerView list = wall.findViewById(R.id.recycle);
        assertTrue(TestSupport.waitUntil(() -> wall.feedAdapter.items.size() == 2, 10000));
        // Song 2, the signed-in rider's own, comes first.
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
        // Rider 901 already has song 2 in contest 5, so a limit of 1 is already used up.
        contest.put("uploadCountlimit", 1);
        server.table("contests").put("5", contest);
        MusicUploadActivity upload = Robolectric.buildActivity(MusicUploadActivity.class).setup().get();
        // Both layouts show until the contest's limits arrive.
        assertTrue(TestSupport.waitUntil(() -> upload.findViewById(R.id.ll_main).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.rl_limit).getVisibility());
        assertEquals("You have reached the upload limit", ((TextView) upload.findViewById(R.id.tv_limit_exhaust)).getText().toString());
    }

    /**
     * A song picked on the device and titled is uploaded with its length to the contest; the screen closes. A
     * too-short song tried afterwards, refused, leaves the picked song's length as it was.
     */
    @Test
    public void uploadASong() {
        // 90_400 ms is inside the bounds; 6_000 ms is under 10 seconds and is refused below.
        MusicUploadActivity upload = uploadScreen(new Object[]{"Rain song.mp3", 90_400L}, new Object[]{"Short jingle.mp3", 6_000L});
        TextView note = upload.findViewById(R.id.tv_note_video);
        // The note is filled once the contest's bounds arrive, and the test picks only after that.
        assertTrue(TestSupport.waitUntil(() -> note.getText().toString().equals("Audio should be between 10 seconds to 120 seconds"), 10000));
        upload.findViewById(R.id.tv_browse).performClick();
        pick(0);
        assertEquals("Rain song.mp3", ((TextView) upload.findViewById(R.id.tv_music_name)).getText().toString());
        // The picker closed after the accepted pick, so tv_browse is tapped again to reopen it.
        upload.findViewById(R.id.tv_browse).performClick();
        pick(1);
        assertEquals("Audio should be more than 10 seconds", ShadowToast.getTextOfLatestToast());
        // A refused pick leaves the picker open. Back closes it and keeps the first song chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_back).performClick();
        ((EditText) upload.findViewById(R.id.et_songname)).setText("Rain");
        upload.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.waitUntil(upload::isFinishing, 10000));
        Map<?, ?> song = (Map<?, ?>) server.table("songs").get("4");
        assertEquals("Rain", song.get("audioTitle"));
        assertEquals("901", song.get("riderID"));
        assertEquals("5", song.get("eventID"));
        // Duration is stored in whole seconds: 90_400 ms becomes 90.
        assertEquals("90", song.get("duration"));
        // Seven matches the zero bytes uploadScreen wrote to the device song.
        assertEquals(7, song.get("audioFileBytes"));
    }

    /** An upload answered with a page that is not JSON (a proxy's error) tells the user, and a second submit uploads the song. */
    @Test
    public void uploadAnsweredWithAnErrorPageMayBeSubmittedAgain() {
        MusicUploadActivity upload = uploadScreen(new Object[]{"Rain song.mp3", 90_400L});
        TextView note = upload.findViewById(R.id.tv_note_video);
        assertTrue(TestSupport.waitUntil(() -> note.getText().length() > 0, 10000));
        upload.findViewById(R.id.tv_browse).performClick();
        pick(0);
        ((EditText) upload.findViewById(R.id.et_songname)).setText("Rain");
        StandInServer.Handler real = server.handler("MUSIC_UPLOAD_URL");
        // This handler makes the upload answer with HTML, which the screen cannot parse as a
        // reply.
        server.on("MUSIC_UPLOAD_URL", req -> "<html>Bad gateway</html>");
        try {
            upload.findViewById(R.id.tv_submit).performClick();
            assertTrue(TestSupport.waitUntil(() -> "Upload failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            // The real handler is restored even if the wait fails, because later tests use the
            // same server.
            server.on("MUSIC_UPLOAD_URL", real);
        }
        // The second submit reuses the chosen song and title, so it succeeds only if the failed
        // attempt left the form usable.
        upload.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.waitUntil(upload::isFinishing, 10000));
        assertEquals("Rain", ((Map<?, ?>) server.table("songs").get("4")).get("audioTitle"));
    }

    /** The contest's duration bounds hold both ends: 9 s and 121 s are refused with the bound, 10 s and 120 s taken. */
    @Test
    public void audioDurationBoundsAreInclusive() {
        // 9_000 and 121_000 ms fall outside 10 to 120 seconds. 10_000 and 120_999 ms fall inside,
        // the last because 120.999 s counts as 120.
        MusicUploadActivity upload = uploadScreen(new Object[]{"A.mp3", 9_000L}, new Object[]{"B.mp3", 121_000L},
                new Object[]{"C.mp3", 10_000L}, new Object[]{"D.mp3", 120_999L});
        TextView note = upload.findViewById(R.id.tv_note_video);
        assertTrue(TestSupport.waitUntil(() -> note.getText().length() > 0, 10000));
        TextView name = upload.findViewById(R.id.tv_music_name);
        upload.findViewById(R.id.tv_browse).performClick();
        pick(0);
        assertEquals("Audio should be more than 10 seconds", ShadowToast.getTextOfLatestToast());
        // The picker stays open after a refusal, so the next song is tapped without browsing
        // again.
        pick(1);
        assertEquals("Audio should not be more than 120 seconds", ShadowToast.getTextOfLatestToast());
        // Neither refused song set a name.
        assertEquals("", name.getText().toString());
        pick(2);
        assertEquals("C.mp3", name.getText().toString());
        upload.findViewById(R.id.tv_browse).performClick();
        pick(3);
        assertEquals("D.mp3", name.getText().toString());
        // 120_999 ms is truncated to 120 s, which reads as 2 minutes and 0 seconds.
        assertEquals("02:00 min", ((TextView) upload.findViewById(R.id.tv_music_duration)).getText().toString());
    }

    /** From the wall, my song's detail plays it, shares its link and takes a new title to the server. */
    @Test
    public void songDetailPlaysSharesAndRenames() {
        MusicMainActivity wall = wall();
        // Row 0 is song 2, the signed-in rider's own, so its detail offers the settings used
        // below.
        card(wall, R.id.recycle, 0).findViewById(R.id.relativeLayout).performClick();
        MusicActivityDetail detail = (MusicActivityDetail) TestSupport.followStartedActivity(wall);
        // 60 seconds reads 01:00, and the stored date appears split into its day and its time.
        assertTrue(TestSupport.visibleTexts(detail).containsAll(java.util.Arrays.asList("My tune", "01 Dec 2026", "07:30 PM", "01:00", "TBD")));
        detail.findViewById(R.id.iv_play).performClick();
        Activity player = TestSupport.followStartedActivity(detail);
        assertEquals("My tune", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // The player receives a URL built from the server base and song id 2.
        assertEquals(server.baseUrl() + "songs/2", player.getIntent().getStringExtra("audiourl"));
        detail.findViewById(R.id.btn_share).performClick();
        // The share goes out through a chooser, and the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.baseUrl() + "songs?id=2", share.getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.img_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_descrption)).setText("Evening tune");
        edit.findViewById(R.id.tv_update).performClick();
        // The detail screen closes once the server accepts the new title.
        assertTrue(TestSupport.waitUntil(detail::isFinishing, 10000));
        assertEquals("Evening tune", ((Map<?, ?>) server.table("songs").get("2")).get("audioTitle"));
    }

    /** Deleting my song from its detail takes it off the server once confirmed. */
    @Test
    public void deleteASong() {
        MusicMainActivity wall = wall();
        card(wall, R.id.recycle, 0).findViewById(R.id.relativeLayout).performClick();
        MusicActivityDetail detail = (MusicActivityDetail) TestSupport.followStartedActivity(wall);
        detail.findViewById(R.id.img_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Delete needs a second dialog, and tv_yes confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(TestSupport.waitUntil(detail::isFinishing, 10000));
        assertFalse(server.table("songs").containsKey("2"));
    }

    /** After the wall is left and come back to twice, one feed broadcast (a song renamed or deleted) reloads it once. */
    @Test
    public void feedBroadcastAfterLeavingTwiceReloadsOnce() {
        org.robolectric.android.controller.ActivityController<MusicMainActivity> controller =
                Robolectric.buildActivity(MusicMainActivity.class, new Intent(app, MusicMainActivity.class)).setup();
        MusicMainActivity wall = controller.get();
        assertTrue(TestSupport.waitUntil(() -> wall.feedAdapter.items.size() == 2, 10000));
        // Two pause and resume cycles run here. If each resume added a feed receiver without
        // dropping the old one, the broadcast below would trigger more than one reload.
        controller.pause().resume().pause().resume();
        // Requests are counted after the cycles, so only reloads caused by the broadcast are
        // measured.
        int asked = server.requests("MUSIC_FEED_URL").size();
        wall.sendBroadcast(new Intent("com.cykul.MusicFeed").setPackage(wall.getPackageName()));
        assertTrue(TestSupport.waitUntil(() -> server.requests("MUSIC_FEED_URL").size() > asked && wall.feedAdapter.items.size() == 2, 10000));
        // The extra idle time lets any further reload arrive before the exact count is checked.
        TestSupport.idleFor(1000);
        assertEquals(asked + 1, server.requests("MUSIC_FEED_URL").size());
        assertEquals(2, wall.feedAdapter.items.size());
    }

    /** A wall reply whose song lacks its title closes the first load's spinner. */
    @Test
    public void anUnreadableWallReplyClosesItsSpinner() {
        StandInServer.Handler feed = server.handler("MUSIC_FEED_URL");
        server.on("MUSIC_FEED_URL", req -> {
            // The reply is the real handler's, with the title removed from the first song only.
            org.json.JSONObject reply = new org.json.JSONObject(feed.handle(req));
            reply.getJSONArray("resultData").getJSONObject(0).remove("audioTitle");
            return reply.toString();
        });
        try {
            MusicMainActivity wall = Robolectric.buildActivity(MusicMainActivity.class, new Intent(app, MusicMainActivity.class)).setup().get();
            // Only the spinner is checked, and what the list then shows is left open.
            assertTrue(TestSupport.waitUntil(() -> !wall.progressDialog.isShowing(), 10000));
        } finally {
            server.on("MUSIC_FEED_URL", feed);
        }
    }

    /** Another rider's song is reported with a reason of my own; the server keeps it and the dialog closes. */
    @Test
    public void reportASong() {
        // Row 1 is song 1, by rider 902, so the report is on another rider's song.
        View card = card(wall(), R.id.recycle, 1);
        card.findViewById(R.id.ll_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((RadioGroup) report.findViewById(R.id.r_report)).check(R.id.rb_five);
        EditText reason = report.findViewById(R.id.et_report);
        assertEquals(View.VISIBLE, reason.getVisibility());
        reason.setText("Not their song");
        report.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !report.isShowing(), 10000));
        // The report is stored under a key made of the song id and the reporter, here song 1 and
        // rider 901.
        assertEquals("Not their song", server.table("contestReports").get("audio#1#901"));
    }

    /** The wall's search finds a rider of the contest by name and lists only their songs. */
    @Test
    public void searchSongsByRider() {
        MusicMainActivity wall = wall();
        wall.findViewById(R.id.img_search).performClick();
        SearchMusicpage search = (SearchMusicpage) TestSupport.followStartedActivity(wall);
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter() != null, 10000));
        box.requestFocus();
        // Focus is set on the box and as the activity's current focus before typing, as a user
        // typing into it would leave them.
        shadowOf(search).setCurrentFocus(box);
        box.setText("Ash");
        // Exactly one suggestion, rider 902's account, must match Ash.
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1, 10000));
        // a tap on the one suggestion, in the list as the popup holds it
        ListView suggestions = new ListView(search);
        // With the box's adapter on a parent list, the click listener can read the item at
        // position 0 as it would from the popup.
        suggestions.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // Only rider 902's contest 5 song is listed; song 3 is in contest 6.
        assertTrue(TestSupport.waitUntil(() -> search.feedAdapter.items.size() == 1, 10000));
        assertEquals("Morning raga", search.feedAdapter.items.get(0).getTitle());
    }

    /** The audio leaderboard ranks the contest's riders by their songs' likes; a rider's name opens their songs. */
    @Test
    public void songLikesLeaderboard() {
        server.table("videos").clear(); // the video wall's tests hold videos under the same contest id
        // Song 1, by rider 902, has two likes, and song 2, by rider 901, has one. Rider 902
        // therefore ranks first with a count of 2.
        server.table("likes").put("audio#1", new java.util.HashSet<>(java.util.Arrays.asList("901", "903")));
        server.table("likes").put("audio#2", new java.util.HashSet<>(java.util.Collections.singleton("902")));
        // As the league hub's "leaderboardaudiowall" tile opens it, with the contest in MyPref.
        MusicLeaderboard board = Robolectric.buildActivity(MusicLeaderboard.class).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        // Two rows, one for each rider with a song in contest 5.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        View first = card(board, R.id.recyclerview, 0);
        assertEquals("1 Asha 2", ((TextView) first.findViewById(R.id.tv_rank)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_name)).getText() + " " + ((TextView) first.findViewById(R.id.tv_count)).getText());
        first.findViewById(R.id.tv_name).performClick();
        MusicMainActivity songs = (MusicMainActivity) TestSupport.followStartedActivity(board);
        // The name opens the wall for that rider alone, which holds one song in contest 5.
        assertTrue(TestSupport.waitUntil(() -> songs.feedAdapter.items.size() == 1, 10000));
        assertEquals("Morning raga", songs.feedAdapter.items.get(0).getTitle());
    }

    /** A rider I follow, opened from the song likes leaderboard, shows as followed; unfollowing them from their wall takes the follow off the server. */
    @Test
    @SuppressWarnings("unchecked")
    public void unfollowARiderFromTheirAudioWall() {
        server.table("videos").clear(); // the likes leaderboard counts the contest's videos too
        // Request and block entries for this pair are removed, so the follow state rests on the
        // follows entry alone.
        for (String table : new String[]{"requests", "blocks"}) server.table(table).remove("9000000901>9000000902");
        server.table("follows").put("9000000901>9000000902", "01 Dec 2026");
        // The signed-in rider's mobile number and rider 902's form the pair key used by the
        // follows table.
        PrefsHelper.putString2("mobileNumber", "9000000901", app);
        ((Map<String, String>) server.table("accounts").get("p10-902")).put("mobileNumber", "9000000902");
        // Only song 1 keeps a like, so rider 902 is first with 1 and rider 901 second with none.
        server.table("likes").put("audio#1", new java.util.HashSet<>(java.util.Collections.singleton("903")));
        server.table("likes").remove("audio#2");
        MusicLeaderboard board = Robolectric.buildActivity(MusicLeaderboard.class).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        card(board, R.id.recyclerview, 0).findViewById(R.id.tv_name).performClick();
        MusicMainActivity songs = (MusicMainActivity) TestSupport.followStartedActivity(board);
        TextView status = songs.findViewById(R.id.request_Status);
        // Following shows once the follow entry has been read.
        assertTrue(TestSupport.waitUntil(() -> status.getText().toString().equals("Following"), 10000));
        songs.findViewById(R.id.request_layout).performClick();
        // btn1 in the rider dialog asks to unfollow, and the AppCompat alert's positive button
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> status.getText().toString().equals("Follow"), 10000));
        // The label reverts to Follow only after the server's entry is gone, which the next line
        // checks.
        assertFalse(server.table("follows").containsKey("9000000901>9000000902"));
    }
}
