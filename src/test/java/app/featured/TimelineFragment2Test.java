package app.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.fotolity.LikeService;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.wordgame.WridlDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimelineFragment2Test {
    /**
     * Set by setUp before each test; every seeding and table check goes through it.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("feed").clear();
        server.table("featuredPosts").clear();
        // Only fp1's like set and reports are removed, not the whole tables. The like and report
        // tests both look for fp1, so an entry left from an earlier test would make their waits
        // pass at once.
        server.table("likes").remove("image#fp1");
        server.table("reports").values().removeIf(r -> "fp1".equals(((Map<?, ?>) r).get("videoID")));
        // Member keyed by mobile number 930 maps to rider t1, the same rider id stored as the
        // signed-in rider below.
        Map<String, String> member = new HashMap<>();
        member.put("mobileNumber", "930");
        member.put("riderID", "t1");
        server.table("members").put("930", member);
        // One card by t1 and one by t2, so the history test can see that only t1's card is listed.
        wordGameCard("001", "t1", "Mine");
        wordGameCard("002", "t2", "Theirs");
        PrefsHelper.putString("riderID", "t1", RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one feed row with the fields the timeline cards read and stores it under the given
     * order key. activityID is "wg" plus the order, so card "001" gets "wg001", which the history
     * test expects as the detail screen's id.
     */
    private void wordGameCard(String order, String riderId, String name) {
        Map<String, Object> card = new HashMap<>();
        card.put("category", "wordGames");
        card.put("rider_id", riderId);
        card.put("mobileNumber", "");
        card.put("name", name);
        card.put("activityID", "wg" + order);
        card.put("challengeID", "");
        card.put("challengeName", "Word week");
        card.put("commentCount", "0");
        card.put("likeCount", "0");
        card.put("likedbyme", 0);
        card.put("activityDate", "2026-12-02");
        card.put("timelineCardType", "wordle");
        card.put("profileUrl", "");
        card.put("rideDate", "2026-12-02");
        card.put("rideTime", "10:00");
        card.put("wordsPlayed", "4");
        card.put("successRate", "75");
        card.put("points", "30");
        server.table("feed").put(order, card);
    }

    /**
     * Selects the timeline item first and idles 100 ms so its page and sub-tab views exist before
     * the sub-tab with the given view id is clicked. The second idle lets that fragment swap land
     * before the caller looks at the frame.
     */
    private HomeScreenV2 openTab(int tab) {
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        TestSupport.idleFor(100);
        home.findViewById(tab).performClick();
        TestSupport.idleFor(100);
        return home;
    }

    /**
     * Sub-tabs place their pages in framecontainer, so the fragment found there is the page on
     * screen.
     */
    private Fragment shown(HomeScreenV2 home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framecontainer);
    }

    /** The sub-tabs swap their pages into the frame and mark the timeline in MyPref. */
    @Test
    public void subTabsSwapTheirPages() {
        HomeScreenV2 home = openTab(R.id.tvmyactivities);
        assertTrue(shown(home) instanceof MyActivitiesFragment);
        home.findViewById(R.id.tv_featured).performClick();
        TestSupport.idleFor(100);
        assertTrue(shown(home) instanceof FeaturedFragment);
        home.findViewById(R.id.tvfollowing).performClick();
        TestSupport.idleFor(100);
        assertTrue(shown(home) instanceof FollowingFragment);
        // Read after all three switches: the stored eventID still reads "Myactivity".
        assertEquals("Myactivity", home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("eventID", ""));
        // the following tab's answer (asked last), which would otherwise land in the next test's setup (before Robolectric sets its app) and lay out these views there
        assertTrue(TestSupport.waitUntil(() -> shown(home).getView().findViewById(R.id.shimmer_view_container).getVisibility() == android.view.View.GONE, 10000));
    }

    /** My history shows my own cards only, and a word-game card opens its detail. */
    @Test
    public void myActivitiesListsMyCardsAndOpensOne() {
        HomeScreenV2 home = openTab(R.id.tvmyactivities);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Mine"), 10000));
        // Checked only after "Mine" has appeared, so the list has loaded and the missing "Theirs"
        // card is filtered out rather than still loading.
        assertFalse(TestSupport.visibleTexts(home).contains("Theirs"));
        RecyclerView list = shown(home).getView().findViewById(R.id.mRecyclerView);
        // Position 0 is t1's only card. Its click should start the word-game detail with id wg001
        // and type "wordle", taken from its timelineCardType.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WridlDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("wg001", started.getStringExtra("id"));
        assertEquals("wordle", started.getStringExtra("type"));
    }

    /**
     * Each post starts with likesCount "2" and liked "0", so one like should show 3.
     */
    private void featuredPost(String order, String id, String title) {
        Map<String, String> post = new HashMap<>();
        post.put("eventID", "");
        post.put("category", "fotolity");
        post.put("activityID", id);
        post.put("imageURL", "");
        post.put("name", "Meera");
        post.put("title", title);
        post.put("likesCount", "2");
        post.put("liked", "0");
        post.put("duration", "");
        post.put("shareURL", "");
        server.table("featuredPosts").put(order, post);
    }

    /** The featured tab lists the featured posts; a short page ends paging. */
    @Test
    public void featuredTabListsThePosts() {
        featuredPost("1", "fp1", "Sunrise");
        featuredPost("2", "fp2", "Lake");
        HomeScreenV2 home = openTab(R.id.tv_featured);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Sunrise"), 10000));
        RecyclerView list = shown(home).getView().findViewById(R.id.recycle);
        // Two posts are less than a full page, so the adapter holds exactly those two rows and no
        // loading row.
        assertEquals(2, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        TestSupport.idleFor(100);
        assertTrue(TestSupport.visibleTexts(home).contains("Lake"));
    }

    /** A full page of 20 posts loads the next on scrolling to its end; a shorter page ends paging. */
    @Test
    public void featuredPagingEndsAtAShortPage() {
        // 23 posts under zero-padded keys "01" to "23". The first page shows 20, and scrolling to
        // its end fetches the last 3 for a total of 23.
        for (int i = 1; i <= 23; i++) {
            featuredPost(String.format("%02d", i), "fp" + i, "Post " + i);
        }
        HomeScreenV2 home = openTab(R.id.tv_featured);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Post 1"), 10000));
        RecyclerView list = shown(home).getView().findViewById(R.id.recycle);
        // Requests made so far are counted here, so the final check measures only the fetches
        // caused by scrolling.
        int asked = server.requests("featuredPosts.php").size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 23, 10000));
        list.scrollToPosition(22);
        TestSupport.idleFor(500);
        assertTrue(TestSupport.visibleTexts(home).contains("Post 23"));
        // Exactly one more fetch: the short page of 3 ends paging, so scrolling to row 22 asks for
        // nothing further.
        assertEquals(asked + 1, server.requests("featuredPosts.php").size());
    }

    /** When a full page of 20 posts was the last, the empty next page takes the loading row away. */
    @Test
    public void featuredPagingEndsAtAnEmptyPage() {
        // Exactly 20 posts fill one page. The fetch for the next page comes back empty, and the
        // count must settle at 20 with no extra loading row left behind.
        for (int i = 1; i <= 20; i++) {
            featuredPost(String.format("%02d", i), "fp" + i, "Post " + i);
        }
        HomeScreenV2 home = openTab(R.id.tv_featured);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Post 1"), 10000));
        RecyclerView list = shown(home).getView().findViewById(R.id.recycle);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20, 10000));
    }

    /** Liking a featured photo counts up and the like reaches the photo likes the server holds. */
    @Test
    public void likingAFeaturedPostStoresTheLike() {
        featuredPost("1", "fp1", "Sunrise");
        HomeScreenV2 home = openTab(R.id.tv_featured);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Sunrise"), 10000));
        RecyclerView list = shown(home).getView().findViewById(R.id.recycle);
        android.view.View card = list.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.img_like).performClick();
        // The count goes from 2 to 3 at once on the click, before any service has run.
        assertEquals("3", ((android.widget.TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
        // The like leaves as a started service, which Robolectric records but does not run. The
        // test builds LikeService with that intent and calls handleIntent to deliver it to the
        // server.
        Intent like = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(LikeService.class, like).create().handleIntent();
        // Likes are keyed "image#" plus the post id and hold a set of rider ids, so t1 must appear
        // under image#fp1.
        assertTrue(TestSupport.waitUntil(() -> server.table("likes").get("image#fp1") != null
                && ((Set<?>) server.table("likes").get("image#fp1")).contains("t1"), 10000));
    }

    /** Reporting a featured post stores the report, closes its dialog and shows the service's word. */
    @Test
    public void reportingAFeaturedPostClosesItsDialog() {
        featuredPost("1", "fp1", "Sunrise");
        HomeScreenV2 home = openTab(R.id.tv_featured);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Sunrise"), 10000));
        RecyclerView list = shown(home).getView().findViewById(R.id.recycle);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_report).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_one)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The dialog closes once the server answers. After that, the toast text and a report row
        // with videoID fp1 and service REPORT_URL are checked.
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("Thanks, your report was sent", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("reports").values().stream().anyMatch(r -> "fp1".equals(((Map<?, ?>) r).get("videoID"))
                && "REPORT_URL".equals(((Map<?, ?>) r).get("service"))));
    }
}
