/*
 * Tests Notify_LikeActivity, the screen opened for a like ("shabhash") or a comment on one of the
 * rider's items: a recorded activity, a video, a song, a word-game result or a sent card. setUp
 * signs in rider R51 and seeds two accounts (R51 Asha Rao, R52 Ravi Kumar), activity N51 and one
 * comment from R52. Two tests push a data message through MyFirebaseMessagingService and open the
 * screen with the posted notification's content intent. The rest build the intent directly with
 * the same activityID, activityMode and category extras. Each test waits for one field to fill,
 * which marks the load as done, before reading the others.
 */
package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.music.MusicPlayer;
import com.campus.life.app.pushnotification.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Notify_LikeActivityTest {
    StandInServer server;

    /**
     * Reads the arguments as key, value, key, value: fields("a", "1", "b", "2") gives {a=1, b=2}.
     * An odd count fails on pairs[i + 1] with an index error.
     */
    static Map<String, Object> fields(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The signed-in rider is R51, the owner of every item these tests open.
        PrefsHelper.putString("riderID", "R51", RuntimeEnvironment.getApplication());
        // Drops any accounts for R51 or R52 left by earlier tests, so each rider has exactly one
        // account after the two puts below. The pattern "R5[12]" matches only those two ids.
        server.table("accounts").values().removeIf(a -> ((Map<?, ?>) a).get("rider_id").toString().matches("R5[12]"));
        server.table("accounts").put("9000000051", fields("rider_id", "R51", "firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000051"));
        server.table("accounts").put("9000000052", fields("rider_id", "R52", "firstName", "Ravi", "lastName", "Kumar", "mobileNumber", "9000000052"));
        server.table("activities").put("N51", fields("rider_id", "R51", "rideMode", "Walking", "activityName", "Morning Walking",
                "distance", "4.20", "avgSpeed", "5.10", "movingTime", "00:49:25", "startTime", "2026-12-18 07:10:00", "challengeID", ""));
        // Removes every comment on N51, 952 or 954, so the comment counts asserted as "1" come
        // only from rows this test adds.
        server.table("comments").values().removeIf(c -> String.valueOf(((Map<?, ?>) c).get("activity_id")).matches("N51|952|954"));
        // The single comment on N51, by R52; the first test expects the count "1" and this text.
        server.table("comments").put("N51-1", fields("rider_id", "R52", "activity_id", "N51", "comment", "Well walked!", "taggedNames", ""));
    }

    @Test
    public void aCommentNotificationOpensTheActivityWithItsComments() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so get(0) below is the one this message posts.
        notifications.cancelAll();
        // The data payload carries everything the screen needs. activityID and activityMode pick
        // the item and its kind, and category "comment" selects comment handling.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("campus")
                .addData("category", "comment").addData("title", "Ravi Kumar commented").addData("body", "Well walked!")
                .addData("activityID", "N51").addData("activityMode", "Walking").addData("name", "Ravi Kumar").build());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The intent saved inside the PendingIntent is what tapping the notification would start.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();

        Notify_LikeActivity screen = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        TextView commentCount = screen.findViewById(R.id.tv_commnet_count);
        // The count reaching "1" shows the comments have loaded; the fields below come from the
        // N51 row.
        assertTrue(TestSupport.waitUntil(() -> commentCount.getText().toString().equals("1"), 5000));
        assertEquals("Morning Walking", ((TextView) screen.findViewById(R.id.tv_act_name)).getText().toString());
        assertEquals("4.20", ((TextView) screen.findViewById(R.id.distanceValue)).getText().toString());
        assertEquals("00:49:25", ((TextView) screen.findViewById(R.id.eltime)).getText().toString());
        assertTrue(TestSupport.visibleTexts(screen).contains("Well walked!"));
    }

    @Test
    public void aLikeOfAVideoListsItsLikersAndPlayingItCountsAView() {
        // The video belongs to R51, so the screen shows R51's name as the poster.
        server.table("videos").put("951", fields("riderID", "R51", "eventID", "E951", "videoTitle", "Evening dance", "date", "2026-12-18"));
        // Likes of a video are keyed "video#" plus its id, as a list of liker ids. It is an
        // ArrayList rather than List.of, so the stored list can be changed.
        server.table("likes").put("video#951", new ArrayList<>(List.of("R52")));
        // Removing the view list means the final wait can only succeed on a view recorded during
        // this test.
        server.table("likes").remove("view#951");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("campus")
                .addData("category", "shabhash").addData("title", "Ravi Kumar liked your video").addData("body", "Shabhash!")
                .addData("activityID", "951").addData("activityMode", "videoFeed").addData("name", "Ravi Kumar").build());
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        Notify_LikeActivity screen = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        TextView likeCount = screen.findViewById(R.id.tv_shab_count);
        assertTrue(TestSupport.waitUntil(() -> likeCount.getText().toString().equals("1"), 5000));
        // The owner's first and last names from the R51 account, joined by a space.
        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // The liker R52 is listed by full name.
        assertTrue(TestSupport.visibleTexts(screen).contains("Ravi Kumar"));
        screen.findViewById(R.id.playbutton).performClick();
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), played.getComponent().getClassName());
        // The address passed to the player is the server base plus "videos/" plus the id.
        assertEquals(server.baseUrl() + "videos/951", played.getStringExtra("videourl"));
        // getOrDefault falls back to an empty list until the view list exists. The wait then
        // passes only once the signed-in rider R51 has been added.
        assertTrue(TestSupport.waitUntil(() -> ((Collection<?>) server.table("likes").getOrDefault("view#951", List.of())).contains("R51"), 5000));
    }

    @Test
    public void aCommentOnASongShowsItAndPlaysTheSong() {
        // A song owned by R51; below, the screen must show its title and R51's name.
        server.table("songs").put("952", fields("riderID", "R51", "eventID", "E952", "audioTitle", "Rain song", "date", "2026-12-18"));
        server.table("comments").put("N51-2", fields("rider_id", "R52", "activity_id", "952", "comment", "Lovely voice", "taggedNames", ""));
        // Built by hand with the extras a notification would carry; no notification is involved
        // here.
        Intent opens = new Intent(RuntimeEnvironment.getApplication(), Notify_LikeActivity.class)
                .putExtra("activityID", "952").putExtra("activityMode", "audioFeed").putExtra("category", "comment");

        Notify_LikeActivity screen = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        TextView title = screen.findViewById(R.id.tv_music_name);
        assertTrue(TestSupport.waitUntil(() -> title.getText().toString().equals("Rain song"), 5000));
        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tv_music_username)).getText().toString());
        assertTrue(TestSupport.visibleTexts(screen).contains("Lovely voice"));
        screen.findViewById(R.id.iv_play).performClick();
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), played.getComponent().getClassName());
        // Songs go to MusicPlayer under "audiourl", with an address of the same shape as for
        // videos.
        assertEquals(server.baseUrl() + "songs/952", played.getStringExtra("audiourl"));
    }

    @Test
    public void aLikeOfAWordGameShowsItsScoreAndItsLikers() {
        // Word-game results are keyed by rider and id, "R51#953". This one has 4 attempts, result
        // "1" and 60 points.
        server.table("fiveLetterResults").put("R51#953", fields("attempts", "4", "result", "1", "point", "60", "playedOn", "2026-12-18", "challengeID", ""));
        // Unlike videos, word-game likes are keyed by the bare id "953".
        server.table("likes").put("953", new ArrayList<>(List.of("R52")));
        Intent opens = new Intent(RuntimeEnvironment.getApplication(), Notify_LikeActivity.class)
                .putExtra("activityID", "953").putExtra("activityMode", "wordGames").putExtra("timelineCardType", "wridlResult").putExtra("category", "shabhash");

        Notify_LikeActivity screen = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        TextView points = screen.findViewById(R.id.tv_speedvalue);
        // Points load into tv_speedvalue. Attempts "4" show in distanceValue, and result "1" shows
        // as "100%" in eltime.
        assertTrue(TestSupport.waitUntil(() -> points.getText().toString().equals("60"), 5000));
        assertEquals("4", ((TextView) screen.findViewById(R.id.distanceValue)).getText().toString());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.eltime)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_shab_count)).getText().toString());
        assertTrue(TestSupport.visibleTexts(screen).contains("Ravi Kumar"));
    }

    /** A comment whose text no longer holds the name it tags is listed as it is. */
    @Test
    public void aCommentWithoutItsTaggedNameIsListed() {
        server.table("comments").put("N51-1", fields("rider_id", "R52", "activity_id", "N51", "comment", "Hi", "taggedNames", "Ravindra Kumar"));
        Intent opens = new Intent(RuntimeEnvironment.getApplication(), Notify_LikeActivity.class)
                .putExtra("activityID", "N51").putExtra("activityMode", "Walking").putExtra("category", "comment");
        Notify_LikeActivity screen = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        // The comment "Hi" is still listed even though "Ravindra Kumar", its tagged name, does not
        // appear in its text.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Hi"), 5000));
    }

    @Test
    public void aCommentOnASentCardShowsTheCardAndTheComment() {
        // The card template 954 supplies the quality "Kindness". The sent-card row, from R51 to
        // R52, points to it through cardID.
        server.table("greetingCards").put("954", fields("type", "Thanks", "card", "", "quality", "Kindness"));
        server.table("sentCards").put("954", fields("riderID", "R51", "challengeID", "", "cardID", "954", "whomtosend", "R52", "sentOn", "2026-12-18"));
        server.table("comments").put("N51-3", fields("rider_id", "R52", "activity_id", "954", "comment", "Thank you too", "taggedNames", ""));
        Intent opens = new Intent(RuntimeEnvironment.getApplication(), Notify_LikeActivity.class)
                .putExtra("activityID", "954").putExtra("activityMode", "sendaCard").putExtra("category", "comment");

        Notify_LikeActivity screen = Robolectric.buildActivity(Notify_LikeActivity.class, opens).setup().get();
        TextView quality = screen.findViewById(R.id.tv_guality);
        // The quality filling in marks the card as loaded before the count and texts are checked.
        assertTrue(TestSupport.waitUntil(() -> quality.getText().toString().equals("Kindness"), 5000));
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_commnet_count)).getText().toString());
        // Both the sender's name and R52's comment must be on screen.
        assertTrue(TestSupport.visibleTexts(screen).containsAll(List.of("Asha Rao", "Thank you too")));
    }
}
