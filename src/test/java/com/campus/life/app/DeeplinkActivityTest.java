/*
 * Robolectric tests for DeeplinkActivity, which opens a shared post from a link of the form
 * BASE_URL + "share?AM=kind&AI=id". setUp stores the video post v7 owned by k1, removes its old
 * reports and gives it one liker, k2. It then signs in the rider d1. open follows the video link,
 * and openOther copies v7 into a post of another kind to cover photo and audio links. The tests
 * cover liking, sharing and resolving the link, reporting, playing a song, a link with no kind, a
 * post that fails to load, and a signed-out rider.
 */
package com.campus.life.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.campus.life.app.login.LoginScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, String> video = new HashMap<>();
        video.put("profilePic", "");
        video.put("fullName", "Kiran");
        video.put("eventname", "Dance week");
        video.put("eventID", "E4");
        video.put("date", "2026-12-04");
        video.put("mobileNumber", "977");
        video.put("coverPhotoURL", "");
        video.put("videoID", "v7");
        video.put("videoURL", "");
        video.put("videoTitle", "Salsa");
        video.put("views", "3");
        video.put("commentCount", "0");
        video.put("riderID", "k1");
        video.put("shareURL", "");
        server.table("activities").put("v7", video);
        // Old reports on v7 are removed so that the report test finds only the one it makes.
        server.table("reports").values().removeIf(r -> "v7".equals(((Map<?, ?>) r).get("videoID")));
        // Likes are a set of rider ids under "video#" plus the post id. The single liker k2 gives
        // the starting count of 1.
        Set<String> likers = ConcurrentHashMap.newKeySet();
        likers.add("k2");
        server.table("likes").put("video#v7", likers);
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "d1", context);
        // The login value "success" marks the rider as signed in, and the last test clears it to
        // sign out.
        PrefsHelper.putString("login", "success", context);
    }

    private DeeplinkActivity open() {
        // AM names the kind of post and AI its id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "share?AM=videoFeed&AI=v7"));
        return Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();
    }

    /** A shared video link shows the post, and liking it adds to the likes the contest holds. */
    @Test
    public void aSharedVideoShowsAndTakesALike() {
        DeeplinkActivity screen = open();
        TextView likes = screen.findViewById(R.id.tv_like_count);
        // The count showing "1" shows that the post has loaded from the server.
        assertTrue(TestSupport.waitUntil(() -> likes.getText().toString().equals("1"), 10000));
        assertTrue(TestSupport.visibleTexts(screen).contains("Kiran"));
        screen.findViewById(R.id.img_like).performClick();
        // The count rises to 2 at once, without waiting. The server's set is then polled until it
        // holds d1.
        assertEquals("2", likes.getText().toString());
        assertTrue(TestSupport.waitUntil(() -> ((Set<?>) server.table("likes").get("video#v7")).contains("d1"), 10000));
    }

    /** The link its owner shares from the post is one that the browser hands to the app, and it opens the post. */
    @Test
    public void theSharedLinkOpensThePost() {
        // Signing in as the owner k1 is what the test expects to make the share button show.
        PrefsHelper.putString("riderID", "k1", RuntimeEnvironment.getApplication());
        DeeplinkActivity mine = open();
        assertTrue(TestSupport.waitUntil(() -> mine.findViewById(R.id.ll_share).isShown(), 10000));
        mine.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        // The share intent is wrapped in a chooser, and the link travels as the inner intent's
        // EXTRA_TEXT.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The BROWSABLE category matches how a browser hands a link to an app. resolveActivity
        // checks that the app's intent filter accepts it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo target = mine.getPackageManager().resolveActivity(view, 0);
        assertEquals(DeeplinkActivity.class.getName(), target.activityInfo.name);
        DeeplinkActivity post = Robolectric.buildActivity(DeeplinkActivity.class, view).setup().get();
        TextView likes = post.findViewById(R.id.tv_like_count);
        assertTrue(TestSupport.waitUntil(() -> likes.getText().toString().equals("1"), 10000));
        assertTrue(TestSupport.visibleTexts(post).contains("Kiran"));
    }

    /** Reporting a shared video stores the report with the dance contest's, closes its dialog and shows the service's word. */
    @Test
    public void reportingASharedVideoClosesItsDialog() {
        DeeplinkActivity screen = open();
        TextView likes = screen.findViewById(R.id.tv_like_count);
        assertTrue(TestSupport.waitUntil(() -> likes.getText().toString().equals("1"), 10000));
        screen.findViewById(R.id.ll_report).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_two)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("Thanks, your report was sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A video report is expected to be stored with service "danceReportUrl".
        assertTrue(server.table("reports").values().stream().anyMatch(r -> "v7".equals(((Map<?, ?>) r).get("videoID"))
                && "danceReportUrl".equals(((Map<?, ?>) r).get("service"))));
    }

    /** A shared post of another kind, made from the video's fields with its own id and media. */
    @SuppressWarnings("unchecked")
    private DeeplinkActivity openOther(String mode, String id, String... fields) {
        // The copy keeps v7's owner and text fields but drops videoID. fields must hold pairs of
        // key and value, e.g. "imageID", "p9". The new id has no likes set, so its count is "0".
        Map<String, String> post = new HashMap<>((Map<String, String>) server.table("activities").get("v7"));
        post.remove("videoID");
        for (int i = 0; i < fields.length; i += 2) post.put(fields[i], fields[i + 1]);
        server.table("activities").put(id, post);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "share?AM=" + mode + "&AI=" + id));
        DeeplinkActivity screen = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();
        TextView likes = screen.findViewById(R.id.tv_like_count);
        assertTrue(TestSupport.waitUntil(() -> likes.getText().toString().equals("0"), 10000));
        return screen;
    }

    /** Reporting a shared photo sends it with its id to the photo contest's reports. */
    @Test
    public void reportingASharedPhotoReachesThePhotoContest() {
        DeeplinkActivity screen = openOther("fotolity", "p9", "imageID", "p9", "imageURL", "", "imageTitle", "Sunset");
        // Contest reports are keyed by kind, post id and reporting rider. Removing the key first
        // means its presence afterwards comes from this report.
        server.table("contestReports").remove("image#p9#d1");
        screen.findViewById(R.id.ll_report).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_two)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        assertTrue(server.table("contestReports").containsKey("image#p9#d1"));
    }

    /** The play button of a shared audio post plays its song. */
    @Test
    public void playingASharedSongOpensThePlayer() {
        DeeplinkActivity screen = openOther("audioFeed", "a5", "audioID", "a5", "audioURL", "http://127.0.0.1/song.mp3",
                "audioTitle", "Raga", "backgroundImage", "", "leagueLogo", "");
        screen.findViewById(R.id.iv_music_play).performClick();
        // The song's URL is passed to MusicPlayer as the "audiourl" extra.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.campus.life.app.music.MusicPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1/song.mp3", player.getStringExtra("audiourl"));
    }

    /** A link without the kind of post still opens it. */
    @Test
    public void aLinkWithoutItsKindOpens() {
        // With no AM, the id alone is expected to load v7, shown by its count of 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "share?AI=v7"));
        DeeplinkActivity screen = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();
        TextView likes = screen.findViewById(R.id.tv_like_count);
        assertTrue(TestSupport.waitUntil(() -> likes.getText().toString().equals("1"), 10000));
    }

    /** Tapping like on a post that did not load leaves the screen open. */
    @Test
    public void likingAPostThatDidNotLoadKeepsTheScreen() {
        // With the post gone, loading fails. The test waits for the loading dialog to close before
        // tapping like and the header.
        server.table("activities").remove("v7");
        DeeplinkActivity screen = open();
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.waitUntil(() -> !wait.isShowing(), 10000));
        screen.findViewById(R.id.img_like).performClick();
        screen.findViewById(R.id.rl_header).performClick();
        assertTrue(!screen.isFinishing());
    }

    /** A link opened while signed out leads to the login screen. */
    @Test
    public void aLinkOpenedSignedOutLeadsToLogin() {
        // An empty login value counts as signed out, so opening a link starts LoginScreen and
        // finishes this screen.
        PrefsHelper.putString("login", "", RuntimeEnvironment.getApplication());
        DeeplinkActivity screen = open();
        assertEquals(LoginScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
