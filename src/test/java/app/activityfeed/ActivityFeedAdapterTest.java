package app.activityfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.MyActivities;
import com.campus.life.app.wordgame.WordgameAggregateDetail;
import com.campus.life.app.wordgame.WordgameMainpage;
import com.campus.life.app.wordgame.WordgameMainpageTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

/** The aggregated word-game card of another rider's timeline. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedAdapterTest {
    StandInServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Keys look like "2102#wg1", so a "210" prefix matches results of all three test riders.
        server.table("fiveLetterResults").keySet().removeIf(k -> k.startsWith("210"));
        // Without this, a report left on wg1 could satisfy the report assertion in
        // likeReportAndShareAWordGameCardFromItsSummary on its own.
        server.table("reports").values().removeIf(r -> "wg1".equals(((Map<?, ?>) r).get("activityID")));
        server.table("activityLikes").keySet().removeAll(List.of("wg1", "wg2", "wg3"));
        server.table("activities").values().removeIf(a -> "2102".equals(((Map<?, ?>) a).get("rider_id")));
        server.table("bulkActivities").values().removeIf(b -> "2102".equals(((Map<?, ?>) b).get("riderID")));
        // Each row is {riderID, first name, mobile number}; all share the last name Rao, giving
        // display names such as "Ravi Rao".
        for (String[] rider : new String[][]{{"2101", "Asha", "9100000001"}, {"2102", "Ravi", "9100000002"}, {"2103", "Mira", "9100000003"}}) {
            Map<String, String> account = new HashMap<>();
            account.put("rider_id", rider[0]);
            account.put("riderID", rider[0]);
            account.put("firstName", rider[1]);
            account.put("lastName", "Rao");
            account.put("mobileNumber", rider[2]);
            server.table("accounts").put(rider[2], account);
            // A separate copy goes into members, so a change to one table's map cannot alter the
            // other.
            server.table("members").put(rider[2], new HashMap<>(account));
        }
        // wg1 is found in 3 attempts for 30 points, and wg2 is not found after 6 for 20, so Ravi's
        // card totals 30 + 20 = 50.
        result("wg1", "CRANE", "1", "3", "30");
        result("wg2", "PLANT", "0", "6", "20");
    }

    /** Opens rider's feed as a leaderboard row does, and waits for his word-game card. */
    private Activity feedOf(String rider, String mobile, String name) {
        // The viewer stays rider 2101 with mobile 9100000001. mriderID, mmobno and ridername take
        // the feed owner passed in, and the rest are fixed values.
        String[][] prefs = {{"riderID", "2101"}, {"mobileNumber", "9100000001"}, {"meventID", ""}, {"mriderID", rider},
                {"type", "leader"}, {"mactivity", ""}, {"mname", "My Activities"}, {"mmobno", mobile}, {"ridername", name}, {"key", "leaderBoard"}};
        for (String[] pref : prefs) {
            PrefsHelper.putString(pref[0], pref[1], context);
        }
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        // Polls for up to 8000 ms, since the feed loads from the server asynchronously.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Word of the day"), 8000));
        return activity;
    }

    /**
     * Both rows must already be laid out, or findViewHolderForAdapterPosition returns null and the
     * chained call throws.
     */
    private static View summaryCard(Activity feed) {
        RecyclerView cards = feed.findViewById(R.id.rideRecyclerView);
        RecyclerView games = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_bulactivities);
        return games.findViewHolderForAdapterPosition(0).itemView;
    }

    private void result(String id, String word, String found, String attempts, String points) {
        Map<String, Object> result = new HashMap<>();
        result.put("word", word);
        result.put("result", found);
        result.put("attempts", attempts);
        result.put("point", points);
        result.put("challengeID", "");
        result.put("gameImage", new byte[] {1});
        // Results are keyed "<riderID>#<game id>", the form the setUp prefix filter and the copies
        // in later tests depend on.
        server.table("fiveLetterResults").put("2102#" + id, result);
    }

    /** The card shows the games' total; opening it shows each game's result. */
    @Test
    public void openAnAggregatedWordGameCard() {
        Activity activity = feedOf("2102", "9100000002", "Ravi Rao");
        View first = summaryCard(activity);
        // 50 is wg1's 30 points plus wg2's 20.
        assertEquals("50", ((TextView) first.findViewById(R.id.totalvalue)).getText().toString());
        first.findViewById(R.id.main_card).performClick();
        Activity details = TestSupport.followStartedActivity(activity);
        assertEquals(WordgameAggregateDetail.class, details.getClass());
        // A result of "1" is expected to read as found with its attempt count, and "0" as "Not
        // found" with the points only.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(details).contains("CRANE: Found in 3 attempts, 30 points")
                && TestSupport.visibleTexts(details).contains("PLANT: Not found, 20 points"), 8000));
    }

    /** A word game that a followed rider played shows on my following feed with the picture of its grid, next to another followed rider's card, which I like as a whole. */
    @Test
    public void likeAllGamesOfAFollowedRidersCard() {
        // Only wg3 remains in the word table, with CRANE as its word, so the guess below matches
        // it.
        server.table("fiveLetterWords").clear();
        server.table("fiveLetterWords").put("wg3", "CRANE");
        // Rider 2103 (Mira) plays the game, so her result is stored under "2103#wg3".
        PrefsHelper.putString("riderID", "2103", context);
        // MyPref gets an empty eventID and departmentID "wg3", the same id as the word stored
        // above.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "").putString("departmentID", "wg3").commit();
        WordgameMainpage game = Robolectric.buildActivity(WordgameMainpage.class).setup().get();
        WordgameMainpageTest.answered(game);
        WordgameMainpageTest.guess(game, "CRANE");
        WordgameMainpageTest.answered(game);
        TestSupport.idleFor(1500);
        // Polls for Mira's result on the server, which is written after the game finishes.
        assertTrue(TestSupport.waitUntil(() -> server.table("fiveLetterResults").containsKey("2103#wg3"), 8000));
        WordgameMainpageTest.answered(game);
        server.table("fiveLetterResults").put("2103#wg4", Map.of("point", "5", "challengeID", "")); // a game whose grid the stand-in does not hold

        // The viewer switches back to 2101. Follow keys are "follower mobile>followed mobile", so
        // 2101 follows both Ravi and Mira.
        PrefsHelper.putString("riderID", "2101", context);
        server.table("follows").put("9100000001>9100000002", "2026-12-01");
        server.table("follows").put("9100000001>9100000003", "2026-12-01");
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Word of the day"), 8000));
        RecyclerView feed = home.findViewById(R.id.mRecyclerView);
        // An unlaid RecyclerView has no view holders, so it is measured and laid out with a tall
        // 10000 px area to bind both cards.
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 10000);
        Map<String, RecyclerView> cards = new HashMap<>();
        // The order of the two cards is not assumed. Each card's inner list is keyed by the name
        // on its first inner card.
        for (int i = 0; i < 2; i++) {
            RecyclerView games = feed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rv_bulactivities);
            cards.put(((TextView) games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nameh)).getText().toString(), games);
        }
        // Mira has results under wg3 and wg4, yet her card is expected to list one game.
        assertEquals(1, cards.get("Mira Rao").getAdapter().getItemCount());
        View grid = ((android.view.ViewGroup) cards.get("Mira Rao").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_images_plank)).getChildAt(0);
        // The grid's ImageView is polled until it holds a BitmapDrawable, meaning the picture has
        // been loaded and set.
        assertTrue(TestSupport.waitUntil(() -> ((android.widget.ImageView) grid).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 8000));
        View first = cards.get("Ravi Rao").findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.img_like1).performClick();
        // Ravi's card holds two games, so one like on the card counts 2.
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_like_count1)).getText().toString());
        // Liking the card must record a like from 2101 on each game on the server, not just the
        // first.
        assertTrue(TestSupport.waitUntil(() -> List.of("wg1", "wg2").stream().allMatch(id ->
                ((java.util.Set<?>) server.table("activityLikes").getOrDefault(id, java.util.Set.of())).contains("2101")), 8000));
    }

    /** On timelines: another rider's card is liked and reported as a whole; my own card is shared as a picture. */
    @Test
    public void likeReportAndShareAWordGameCardFromItsSummary() throws Exception {
        View ravis = summaryCard(feedOf("2102", "9100000002", "Ravi Rao"));
        ravis.findViewById(R.id.img_like1).performClick();
        assertTrue(TestSupport.waitUntil(() -> List.of("wg1", "wg2").stream().allMatch(id ->
                ((java.util.Set<?>) server.table("activityLikes").getOrDefault(id, java.util.Set.of())).contains("2101")), 8000));
        // The count is 2 because the card holds both wg1 and wg2.
        assertEquals("2", ((TextView) ravis.findViewById(R.id.tv_like_count1)).getText().toString());
        ravis.findViewById(R.id.ll_report1).performClick();
        // The report dialog's custom view is reached through its shadow, so its radio button and
        // submit button can be used directly.
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((RadioButton) dialog.findViewById(R.id.rb_one)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The first option is expected to be stored as "Spam", reported by 2101 against wg1.
        assertTrue(TestSupport.waitUntil(() -> server.table("reports").values().stream().anyMatch(r -> "wg1".equals(((Map<?, ?>) r).get("activityID"))
                && "2101".equals(((Map<?, ?>) r).get("rider_id")) && "Spam".equals(((Map<?, ?>) r).get("reportText"))), 5000));

        // My own card, on my timeline as a leaderboard opens it.
        for (String id : List.of("wg1", "wg2")) {
            // Copies Ravi's two results to rider 2101, so the viewer's own timeline shows the same
            // two-game card.
            server.table("fiveLetterResults").put("2101#" + id, server.table("fiveLetterResults").get("2102#" + id));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity myFeed = feedOf("2101", "9100000001", "Asha Rao");
        summaryCard(myFeed).findViewById(R.id.ll_share1).performClick();
        // The started intent is expected to be a chooser carrying the real send intent in
        // EXTRA_INTENT, which is unwrapped here.
        Intent send = shadowOf(myFeed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be a content URI under the app's provider authority rather than a file
        // path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.campus.life.app.provider/"));
    }

    /** A card of a single game is liked from its summary. */
    @Test
    public void likeASingleGameCardFromItsSummary() {
        // Mira gets only a copy of wg1, so her card holds one game and one like counts 1.
        server.table("fiveLetterResults").put("2103#wg1", server.table("fiveLetterResults").get("2102#wg1"));
        View miras = summaryCard(feedOf("2103", "9100000003", "Mira Rao"));
        miras.findViewById(R.id.img_like1).performClick();
        assertEquals("1", ((TextView) miras.findViewById(R.id.tv_like_count1)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> ((java.util.Set<?>) server.table("activityLikes").getOrDefault("wg1", java.util.Set.of())).contains("2101"), 8000));
    }

    /** The card's total adds the whole part of points sent with a decimal point. */
    @Test
    public void totalOfPointsWithADecimalPoint() throws Exception {
        // A bare Activity hosts the adapter, so no server data or feed screen are involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel game = new ActivityModel();
        game.setActivityId("wg1");
        game.setLikeCount("0");
        game.setLikedByMe("0");
        // Per-game points come from the JSON: "2.5" adds its whole part 2 and "3" adds 3, so the
        // expected total is 5.
        JSONObject summary = new JSONObject().put("activityImage", "").put("likeCount", "0").put("commentCount", "0")
                .put("likedbyme", "0").put("Word of the day", "2.5").put("Crossword", "3");
        RecyclerView cards = new RecyclerView(screen);
        cards.setLayoutManager(new LinearLayoutManager(screen));
        // A single game row with an empty string argument and a callback that does nothing.
        cards.setAdapter(new ActivityFeedAdapter(screen, new ArrayList<>(List.of(game)), summary, "", (data, list) -> { }));
        screen.setContentView(cards);
        // Exact measure specs force a layout pass, so the view holder at position 0 exists.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 10000);
        assertEquals("5", ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.totalvalue)).getText().toString());
    }
}
