package com.campus.life.app.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
public class DanceWallTest {
    /**
     * Tables read and written by the screens under test; setUp clears or prunes the ones these
     * assertions count.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // videos and contests are emptied whole, while likes, juryAnswers and contestReports lose
        // only keys starting view# or video#. Videos 1 to 3 below are then the only videos, and no
        // contest limit exists unless a test adds one.
        server.table("videos").clear();
        server.table("contests").clear();
        server.table("likes").keySet().removeIf(k -> k.startsWith("view#") || k.startsWith("video#"));
        server.table("juryAnswers").keySet().removeIf(k -> k.startsWith("video#"));
        server.table("contestReports").keySet().removeIf(k -> k.startsWith("video#"));
        // Two riders, 901 Mina and 902 Asha, stored under keys p10-<id> with rider_id and
        // firstName; these names are what the leaderboards and the rider search show.
        for (String[] r : new String[][]{{"901", "Mina"}, {"902", "Asha"}}) {
            Map<String, String> a = new HashMap<>();
            a.put("rider_id", r[0]);
            a.put("firstName", r[1]);
            server.table("accounts").put("p10-" + r[0], a);
        }
        app = RuntimeEnvironment.getApplication();
        // The signed-in rider is 901, so my video wall, views, likes and reports are made as Mina.
        PrefsHelper.putString2("riderID", "901", app);
        // As the league hub's video-wall tile leaves them.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "5").putString("departmentID", "2").putString("name", "Dance").commit();
        // Videos 1 and 2 belong to contest 5, the one in MyPref, and video 3 to contest 6, so a
        // contest-5 wall lists two videos and Asha's contest-5 wall one.
        video("1", "5", "902", "Salsa");
        video("2", "5", "901", "My steps");
        video("3", "6", "902", "Other contest");
    }

    /**
     * Puts a video row with a fixed duration of 75 and a date straight into the videos table;
     * uploadAVideo expects the next upload to get id 4, after these three.
     */
    private void video(String id, String eventId, String riderId, String title) {
        Map<String, Object> v = new HashMap<>();
        v.put("eventID", eventId);
        v.put("riderID", riderId);
        v.put("videoTitle", title);
        v.put("duration", "75");
        v.put("date", "2026-12-01");
        server.table("videos").put(id, v);
    }

    /** The video wall lists the contest's videos; "my video wall" only the rider's own. */
    @Test
    public void videoWallAndMyVideoWall() {
        // Without a type extra the whole contest wall loads: both contest-5 videos must arrive,
        // with video 3 of contest 6 left out.
        DanceMainActivity wall = Robolectric.buildActivity(DanceMainActivity.class, new Intent(app, DanceMainActivity.class)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> titles(wall) == 2, 10000));
        // type myvideowall narrows the list to rider 901's videos, which in the seed is only video
        // 2, My steps.
        DanceMainActivity mine = Robolectric.buildActivity(DanceMainActivity.class,
                new Intent(app, DanceMainActivity.class).putExtra("type", "myvideowall")).setup().get();
        assertTrue(TestSupport.waitUntil(() -> titles(mine) == 1, 10000));
        assertEquals("My steps", firstTitle(mine));
    }

    /**
     * Counts loaded rows, skipping null entries and rows without a title, which is read through
     * getBattingTeam as firstTitle's match against My steps shows; it gives 0 until the reply
     * arrives, which waitUntil polls for.
     */
    private static int titles(DanceMainActivity screen) {
        int n = 0;
        for (app.model2.MatchDetails d : screen.adapter.items) if (d != null && d.getBattingTeam() != null) n++;
        return n;
    }

    /**
     * Title of the first row that has one, or null while nothing has loaded.
     */
    private static String firstTitle(DanceMainActivity screen) {
        for (app.model2.MatchDetails d : screen.adapter.items) if (d != null && d.getBattingTeam() != null) return d.getBattingTeam();
        return null;
    }

    /** With the contest's upload count used up, the video upload screen shows the warning instead of the form. */
    @Test
    public void uploadLimitReachedHidesTheVideoForm() {
        // Limit 1 while rider 901 already owns video 2 in contest 5.
        Map<String, Object> contest = new HashMap<>();
        contest.put("uploadCountlimit", 1);
        server.table("contests").put("5", contest);
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        View limit = upload.findViewById(R.id.rl_limit);
        // Both views start visible: wait for the answer to hide the form.
        assertTrue(TestSupport.waitUntil(() -> upload.findViewById(R.id.ll_main).getVisibility() == View.GONE, 10000));
        // Read only after the form is gone, so the limit panel and its text are checked in their
        // final state.
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertEquals("You have reached the upload limit", ((TextView) upload.findViewById(R.id.tv_limit_exhaust)).getText().toString());
    }

    /** Playing a video from the wall counts the rider's view on the server and opens the player on the video. */
    @Test
    @SuppressWarnings("unchecked")
    public void playAVideo() {
        DanceMainActivity wall = Robolectric.buildActivity(DanceMainActivity.class, new Intent(app, DanceMainActivity.class)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> titles(wall) == 2, 10000));
        androidx.recyclerview.widget.RecyclerView list = wall.recyclerView;
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        // The row is created and bound by hand at position 0; in this wall row 0 is video 2, which
        // is why the view key and the URL below name 2.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.playbutton).performClick();
        // A view is kept under likes as key view#<videoId> holding a set of rider ids, and rider
        // 901 must be in the set for video 2.
        assertTrue(TestSupport.waitUntil(() -> server.table("likes").containsKey("view#2")
                && ((java.util.Set<?>) server.table("likes").get("view#2")).contains("901"), 10000));
        // The same click starts the player, whose videourl is the server base URL plus
        // videos/<id>.
        Intent play = shadowOf(wall).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "videos/2", play.getStringExtra("videourl"));
        // Building the player from the captured intent checks that it starts with that URL.
        Robolectric.buildActivity(VideoPlayer.class, play).setup();
    }

    /** The player, paused and resumed under a dialog, lets the screen sleep again once it is closed. */
    @Test
    public void closingThePlayerReleasesItsWakeLock() {
        // pause, resume, pause stands for a dialog covering and uncovering the player before it is
        // stopped and destroyed.
        Intent play = new Intent(app, VideoPlayer.class).putExtra("videourl", server.baseUrl() + "videos/2");
        Robolectric.buildActivity(VideoPlayer.class, play).setup().pause().resume().pause().stop().destroy();
        // getLatestWakeLock is dereferenced directly, so the player must have taken a wake lock at
        // some point, and that lock must be released after destroy.
        assertEquals(false, org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The upload screen, as the hub's video-upload tile opens it, given this device video (length in ms, size in bytes) from its picker. */
    private UploadVideoActivity pickDeviceVideo(String name, long millis, int bytes) throws Exception {
        // Permissions first, then the screen. The screen must report a positive uploadCountLimit
        // before any file is picked, so the pick is judged with the contest's limits loaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> upload.uploadCountLimit > 0, 10000));
        // A MediaStore video entry with the given display name whose content is bytes zero bytes;
        // this is the size the size-limit checks see.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, name);
        android.net.Uri video = app.getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(video)) {
            out.write(new byte[bytes]);
        }
        String path;
        // The entry's DATA column gives its file path, used as a second key for the decoder
        // metadata.
        try (android.database.Cursor c = app.getContentResolver().query(video, new String[]{android.provider.MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // What the device's media decoder reads from the file: its length, size and middle frame.
        if (millis >= 0) { // else a file without a length
            // Duration is registered under both the content Uri and the file path so it is found
            // whichever source the screen opens; millis of -1 sets neither.
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(app, video),
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        }
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame time is in microseconds at half the length: 75_400 ms gives 75_400 * 1000 / 2
        // = 37_700_000. Its bitmap matches the 320 by 240 size above.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(path, millis * 1000 / 2, android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888));
        // Browse starts the picker for a result, and the test answers it with RESULT_OK and the
        // inserted Uri.
        upload.findViewById(R.id.tv_browse).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(video));
        return upload;
    }

    /** A picked video within the contest's limits is sent as it is, with its cover, length and title; the screen closes. */
    @Test
    public void uploadAVideo() throws Exception {
        // 75_400 ms and 3000 bytes, with no contest limits set.
        UploadVideoActivity upload = pickDeviceVideo("Steps.mp4", 75_400L, 3000);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_upload).getVisibility());
        ((TextView) upload.findViewById(R.id.et_descrption)).setText("Salsa night");
        upload.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.waitUntil(upload::isFinishing, 10000));
        Map<?, ?> video = (Map<?, ?>) server.table("videos").get("4");
        // duration 75 is the length in whole seconds, 75_400 ms truncated. Rider 901 and contest 5
        // come from the prefs, and vfileBytes 3000 matches the picked file, so it was sent
        // unchanged.
        assertEquals("Salsa night 75 901 5 3000", video.get("videoTitle") + " " + video.get("duration") + " " + video.get("riderID") + " " + video.get("eventID") + " " + video.get("vfileBytes"));
        // A cover image with at least one byte went along with the video.
        assertTrue((Integer) video.get("coverPhotoBytes") > 0);
    }

    /** The contest's limits: 61 s is refused with its message, 60.9 s taken; a video of the size limit in whole KB is sent as it is, one KB more is compressed first. */
    @Test
    public void videoDurationAndSizeLimits() throws Exception {
        Map<String, Object> contest = new HashMap<>();
        // durationlimit counts seconds and uploadlimit whole KB, as the three picks below show.
        contest.put("durationlimit", 60);
        contest.put("uploadlimit", 2);
        server.table("contests").put("5", contest);
        // 61_000 ms is over 60 s, so the form stays hidden and a toast names the limit.
        UploadVideoActivity tooLong = pickDeviceVideo("Long.mp4", 61_000L, 2048);
        assertEquals(View.GONE, tooLong.findViewById(R.id.ll_upload).getVisibility());
        assertEquals("Uploads may last up to 60 seconds", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // 60_999 ms is under 61 s and passes; 3071 bytes is 3071 / 1024 = 2 whole KB, equal to the
        // limit, so the original file is used.
        UploadVideoActivity fits = pickDeviceVideo("Fits.mp4", 60_999L, 3071);
        assertEquals(View.VISIBLE, fits.findViewById(R.id.ll_upload).getVisibility());
        assertTrue(fits.useOriginalVideo);
        // 3072 bytes is exactly 3 KB, one over the limit, so useOriginalVideo is false and the
        // file at outputVideoPath is checked for its length, 3072.
        UploadVideoActivity tooBig = pickDeviceVideo("Big.mp4", 30_000L, 3072);
        assertEquals(View.VISIBLE, tooBig.findViewById(R.id.ll_upload).getVisibility());
        assertEquals(false, tooBig.useOriginalVideo);
        assertEquals(3072, new java.io.File(tooBig.outputVideoPath).length());
    }

    /** A picked file whose length the decoder can't read is not taken. */
    @Test
    public void aVideoWithoutALengthIsNotTaken() throws Exception {
        // -1 leaves out the duration metadata, so the screen finds no length.
        UploadVideoActivity upload = pickDeviceVideo("NoLength.mp4", -1, 2048);
        assertEquals(View.GONE, upload.findViewById(R.id.ll_upload).getVisibility());
    }

    /** Reporting a video with a reason of one's own keeps that reason on the server and closes the dialog. */
    @Test
    @SuppressWarnings("unchecked")
    public void reportAVideo() {
        DanceMainActivity wall = Robolectric.buildActivity(DanceMainActivity.class, new Intent(app, DanceMainActivity.class)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> titles(wall) == 2, 10000));
        androidx.recyclerview.widget.RecyclerView list = wall.recyclerView;
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        // Row 1 is video 1, so the report key below joins video id 1 and reporter 901 as
        // video#1#901.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        // The report control shows an AlertDialog, taken as the latest one.
        holder.itemView.findViewById(R.id.ll_report).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_five)).setChecked(true);
        ((TextView) dialog.findViewById(R.id.et_report)).setText("Copied steps");
        // With rb_five chosen and a reason typed, submit must close the dialog, and the server
        // keeps the typed text under video#<videoId>#<riderId>.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("Copied steps", server.table("contestReports").get("video#1#901"));
    }

    /** The wall's search finds a rider of the contest by name and lists only their videos. */
    @Test
    public void searchVideosByRider() {
        DanceMainActivity wall = Robolectric.buildActivity(DanceMainActivity.class, new Intent(app, DanceMainActivity.class)).setup().get();
        // The search icon starts SearchDancePage, which followStartedActivity builds.
        wall.findViewById(R.id.img_search).performClick();
        SearchDancePage search = (SearchDancePage) TestSupport.followStartedActivity(wall);
        android.widget.AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        // The box must get its suggestion adapter before any typing.
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter() != null, 10000));
        // Focus is set on the view and also recorded on the shadow activity before the text
        // changes.
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("Ash");
        // Ash matches only Asha of the two seeded riders.
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1, 10000));
        // a tap on the one suggestion, in the list as the popup holds it
        android.widget.ListView suggestions = new android.widget.ListView(search);
        suggestions.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // The page then loads Asha's contest-5 videos: only Salsa, since video 3 is in contest 6.
        assertTrue(TestSupport.waitUntil(() -> search.feedItems.size() == 1, 10000));
        assertEquals("Salsa", search.feedItems.get(0).getBattingTeam());
    }

    /** Videos of a searched rider that fail to load close the page's spinner. */
    @Test
    public void aFailedSearchClosesItsSpinner() {
        // Route t2 is saved and swapped for one that fails every request with an IOException;
        // suggestions still fill, so the failure hits the videos loaded once a rider is chosen.
        StandInServer.Handler feed = server.handler("t2");
        server.on("t2", req -> {
            throw new java.io.IOException("connection lost");
        });
        try {
            SearchDancePage search = Robolectric.buildActivity(SearchDancePage.class, new Intent(app, SearchDancePage.class)).setup().get();
            android.widget.AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
            assertTrue(TestSupport.waitUntil(() -> box.getAdapter() != null, 10000));
            box.requestFocus();
            shadowOf(search).setCurrentFocus(box);
            box.setText("Ash");
            assertTrue(TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1, 10000));
            android.widget.ListView suggestions = new android.widget.ListView(search);
            suggestions.setAdapter(box.getAdapter());
            box.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
            // The latest dialog right after the tap is the spinner of that load, and it must close
            // even though the request failed.
            android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(TestSupport.waitUntil(() -> !spinner.isShowing(), 10000));
        } finally {
            server.on("t2", feed);
        }
    }

    /** A wall reply whose video lacks its title closes the first load's spinner. */
    @Test
    public void anUnreadableWallReplyClosesItsSpinner() {
        // The wall route is wrapped: the normal reply is built, then videoTitle is removed from
        // the first entry of resultData.
        StandInServer.Handler feed = server.handler("DANCE_FEED_URL");
        server.on("DANCE_FEED_URL", req -> {
            org.json.JSONObject reply = new org.json.JSONObject(feed.handle(req));
            reply.getJSONArray("resultData").getJSONObject(0).remove("videoTitle");
            return reply.toString();
        });
        try {
            DanceMainActivity wall = Robolectric.buildActivity(DanceMainActivity.class, new Intent(app, DanceMainActivity.class)).setup().get();
            // progressDialog must close even though that reply can't be fully read.
            assertTrue(TestSupport.waitUntil(() -> !wall.progressDialog.isShowing(), 10000));
        } finally {
            server.on("DANCE_FEED_URL", feed);
        }
    }

    /** A video liked on the wall keeps its new like count when its row is shown again, and the detail opens with it. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLikedVideoKeepsItsCountWhenShownAgain() {
        DanceMainActivity wall = Robolectric.buildActivity(DanceMainActivity.class, new Intent(app, DanceMainActivity.class)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> titles(wall) == 2, 10000));
        androidx.recyclerview.widget.RecyclerView list = wall.recyclerView;
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        // Row 1 is video 1, which has no likes, since setUp removes video# keys.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        // Binding the same row again after the like must still show count 1 and the unlike icon,
        // so the like has to live in the row's item and not only in its views.
        holder.itemView.findViewById(R.id.img_like).performClick();
        adapter.bindViewHolder(holder, 1);
        assertEquals("1", ((TextView) holder.itemView.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.img_un_like).getVisibility());
        // The cover opens the detail, whose likecount extra carries the same count.
        holder.itemView.findViewById(R.id.iv_cover).performClick();
        assertEquals("1", shadowOf(wall).getNextStartedActivity().getStringExtra("likecount"));
    }

    /** The video leaderboards rank the contest's riders by their videos' likes and by their jury points; a rider's name opens their videos. */
    @Test
    @SuppressWarnings("unchecked")
    public void videoLeaderboardsRankRidersByLikesAndByJuryPoints() throws Exception {
        server.table("songs").clear(); // the audio wall's tests hold songs under the same contest id
        // Likes: video 1 (Asha) 2, video 2 (Mina) 1, video 3 (Asha, contest 6) 3. Only contest 5
        // counts, so Asha leads with 2, not 5.
        server.table("likes").put("video#1", new java.util.HashSet<>(java.util.Arrays.asList("901", "903")));
        server.table("likes").put("video#2", new java.util.HashSet<>(java.util.Collections.singleton("902")));
        server.table("likes").put("video#3", new java.util.HashSet<>(java.util.Arrays.asList("901", "903", "904")));
        // Jury answers for video 2 under key video#2#950 give points 4 and 3.
        server.table("juryAnswers").put("video#2#950", new org.json.JSONObject().put("1", "4").put("2", "3"));
        // As the hub's "leaderboardvwall" and "leaderboardvwalljury" tiles open them.
        DanceLeaderboard likes = Robolectric.buildActivity(DanceLeaderboard.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> likes.entries.size() == 2, 10000));
        // Top entry: the name from getMatchDate, likes 2 from getVenue and a third field, 1, from
        // getMatchTime.
        assertEquals("Asha 2 1", likes.entries.get(0).getMatchDate() + " " + likes.entries.get(0).getVenue() + " " + likes.entries.get(0).getMatchTime());
        androidx.recyclerview.widget.RecyclerView list = likes.findViewById(R.id.recyclerview);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        ((androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, 0);
        // The name opens DanceMainActivity for that rider, listing only Salsa since video 3 is in
        // contest 6.
        holder.itemView.findViewById(R.id.tv_name).performClick();
        DanceMainActivity hers = (DanceMainActivity) TestSupport.followStartedActivity(likes);
        assertTrue(TestSupport.waitUntil(() -> titles(hers) == 1, 10000));
        assertEquals("Salsa", firstTitle(hers));
        // The jury board is opened with type dance; Mina leads with 4 + 3 = 7.
        DanceJuryLeaderboard jury = Robolectric.buildActivity(DanceJuryLeaderboard.class,
                new Intent(app, DanceJuryLeaderboard.class).putExtra("type", "dance")).setup().get();
        assertTrue(TestSupport.waitUntil(() -> jury.entries.size() == 2, 10000));
        assertEquals("Mina 7", jury.entries.get(0).getMatchDate() + " " + jury.entries.get(0).getOvers());
    }

    /** A rider opened from the video likes leaderboard shows as one I don't follow; tapping the control follows them on the server. */
    @Test
    @SuppressWarnings("unchecked")
    public void followARiderFromTheirVideoWall() {
        server.table("songs").clear(); // the likes leaderboard counts the contest's songs too
        // Any earlier follow, request or block from 901 to 902 is removed; the keys join the two
        // mobile numbers as <follower>><followed>.
        for (String table : new String[]{"follows", "requests", "blocks"}) server.table(table).remove("9000000901>9000000902");
        // Both riders get mobile numbers, and Asha also gets a members record under hers.
        PrefsHelper.putString2("mobileNumber", "9000000901", app);
        ((Map<String, String>) server.table("accounts").get("p10-902")).put("mobileNumber", "9000000902");
        Map<String, String> asha = new HashMap<>();
        asha.put("firstName", "Asha");
        asha.put("lastName", "");
        asha.put("mobileNumber", "9000000902");
        server.table("members").put("9000000902", asha);
        // One like on video 1 puts Asha in row 0, as video 2 has none after setUp.
        server.table("likes").put("video#1", new java.util.HashSet<>(java.util.Collections.singleton("903")));
        DanceLeaderboard board = Robolectric.buildActivity(DanceLeaderboard.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> board.entries.size() == 2, 10000));
        androidx.recyclerview.widget.RecyclerView list = board.findViewById(R.id.recyclerview);
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tv_name).performClick();
        DanceMainActivity wall = (DanceMainActivity) TestSupport.followStartedActivity(board);
        TextView status = wall.findViewById(R.id.request_Status);
        // The status starts as Follow with no relation stored, and the tap must turn it into
        // Following and store the follows key.
        assertTrue(TestSupport.waitUntil(() -> status.getText().toString().equals("Follow"), 10000));
        wall.findViewById(R.id.request_layout).performClick();
        assertTrue(TestSupport.waitUntil(() -> status.getText().toString().equals("Following"), 10000));
        assertTrue(server.table("follows").containsKey("9000000901>9000000902"));
    }
}
