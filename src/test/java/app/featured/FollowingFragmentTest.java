/*
 * Robolectric tests for the timeline tab of HomeScreenV2: which feed cards it lists, what tapping
 * some card types opens, how popups and the announcement item behave, and how reports are stored.
 * setUp empties the feed, popups, suggestions and reports tables and adds three members: 900/r1,
 * who is signed in, and 901/r2 and 902/r3. It stores a follow from 900 to 901 only and adds a news
 * card from each of 901 and 902. Most tests put extra rows into the server tables and then call
 * openTimeline, which selects the timeline tab and waits for Asha's card. They then inspect the
 * list, the shown dialogs, the started intents or the server tables.
 */
package app.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.wishes.SendCardDetail;
import com.campus.life.app.news.NewsDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.PrefsHelper;
import app.util.SplashActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowingFragmentTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Only these four tables are emptied; members and follows rows are overwritten by key, so
        // rows added by other tests under other keys can remain.
        server.table("feed").clear();
        server.table("popups").clear();
        server.table("suggestions").clear();
        server.table("reports").clear();
        member("900", "r1");
        member("901", "r2");
        member("902", "r3");
        // Follows are keyed "follower mobile>followed mobile", so r1 follows Asha's 901 and not
        // Ravi's 902.
        server.table("follows").put("900>901", "2026-12-01");
        // The first argument is the card's key in the feed table; the last is the activityID,
        // which the news test also uses as the key of the news item.
        newsCard("001", "r2", "901", "Asha", "n1");
        newsCard("002", "r3", "902", "Ravi", "n2");
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
        // popupp42 is stored empty before every test, so the p42 popup test starts from a blank
        // value under that key whatever ran before.
        PrefsHelper.putString("popupp42", "", RuntimeEnvironment.getApplication());
    }

    private void member(String mobile, String riderId) {
        Map<String, String> member = new HashMap<>();
        member.put("mobileNumber", mobile);
        member.put("riderID", riderId);
        server.table("members").put(mobile, member);
    }

    /**
     * Builds a news-category card with every field the tests give a feed row, most of them empty
     * or fixed.
     */
    private void newsCard(String order, String riderId, String mobile, String name, String id) {
        Map<String, String> card = new HashMap<>();
        card.put("category", "news");
        card.put("rider_id", riderId);
        card.put("mobileNumber", mobile);
        card.put("name", name);
        card.put("activityID", id);
        card.put("challengeID", "");
        card.put("challengeName", "Campus news");
        card.put("coverImg", "");
        card.put("activityDate", "2026-12-01");
        card.put("leaderboard", "");
        card.put("Joined", "No");
        server.table("feed").put(order, card);
    }

    private HomeScreenV2 openTimeline() {
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        // Asha's card appearing shows the feed has loaded for the followed rider.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Asha"), 10000));
        return home;
    }

    @Test
    public void theFeedShowsTheCardsOfFollowedRidersOnly() {
        HomeScreenV2 home = openTimeline();
        // Ravi's news card is from 902, whom r1 does not follow, so it must not be listed.
        assertFalse(TestSupport.visibleTexts(home).contains("Ravi"));
    }

    /** An aggregated word-game card whose game list came back empty is listed without its games. */
    @Test
    public void anEmptyWordGameSummaryCardIsListed() {
        // The word-game summary card comes from the followed 901 with an empty
        // aggregatecardsGamelist.
        Map<String, Object> card = new HashMap<>();
        card.put("category", "aggregatecardsWG");
        card.put("mobileNumber", "901");
        card.put("aggregatecardsGamelist", new ArrayList<>());
        server.table("feed").put("003", card);
        HomeScreenV2 home = openTimeline();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        // Measuring and laying the list out at a fixed size makes sure a view holder exists for
        // position 1 before it is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Two items are expected: Asha's news card and the word-game card, with Ravi's card still
        // left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // The nested games list of the word-game card is hidden because its list is empty.
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_bulactivities).getVisibility());
    }

    /** A rider who follows nobody, and has no suggestions, is told so. */
    @Test
    public void aRiderWhoFollowsNobodyIsToldSo() {
        // r6 with mobile 906 has no follows, and the suggestions table was emptied in setUp.
        member("906", "r6");
        PrefsHelper.putString("riderID", "r6", RuntimeEnvironment.getApplication());
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("You are not following anyone yet"), 10000));
    }

    /** A stars card is read alike on a phone set to another language, and the feed loads. */
    @Test
    public void aStarsCardLoadsOnAPhoneInAnotherLanguage() {
        // Every text field of the star row is empty, so the date is the only value the card has to
        // read.
        Map<String, String> star = new HashMap<>();
        for (String key : new String[]{"coverImg", "profileUrl", "firstName", "lastName", "challengeName", "distance",
                "avgspeed", "elapsedTime", "likeCount", "commentCount"}) {
            star.put(key, "");
        }
        // The date uses an English month abbreviation while the default locale below is German.
        star.put("rideDate", "05-Mar-24");
        star.put("activityID", "s1");
        star.put("likedbyme", "0");
        star.put("rider_id", "r2");
        Map<String, Object> card = new HashMap<>();
        card.put("category", "Starlist");
        card.put("rider_id", "r2");
        card.put("mobileNumber", "901");
        card.put("challengeID", "");
        card.put("stars", List.of(star));
        server.table("feed").put("000", card);
        Locale locale = Locale.getDefault();
        // The default locale is changed only for openTimeline, and the finally block restores it
        // so later tests are not run in German.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Reaching Asha's text in openTimeline is the test's check that the feed loaded with
            // the stars card.
            openTimeline();
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A news card opens the news item, with its title and paragraphs. */
    @Test
    public void tappingANewsCardOpensTheNewsItem() {
        Map<String, Object> news = new HashMap<>();
        news.put("title", "Sports day on Friday");
        news.put("createdDate", "2026-12-01");
        news.put("imageUrl", "");
        news.put("weblink", "");
        news.put("content", List.of("Races start at nine.", "Bring water."));
        // The news item is stored under n1, the activityID of Asha's card, so tapping that card
        // opens it.
        server.table("news").put("n1", news);
        HomeScreenV2 home = openTimeline();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        // Row 0 is Asha's news card, the only followed card.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // followStartedActivity gives back the activity that the tap started, which must be
        // NewsDetailActivity.
        android.app.Activity item = TestSupport.followStartedActivity(home);
        assertTrue(item instanceof NewsDetailActivity);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(item).containsAll(
                List.of("Sports day on Friday", "Races start at nine.")), 10000));
        // The two paragraphs of content give two items in the detail's list.
        assertEquals(2, ((RecyclerView) item.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** An upcoming popup shows once per popup id and its button leads to its screen. */
    @Test
    public void anUpcomingPopupShowsOnceAndLeadsOn() {
        Map<String, String> popup = new HashMap<>();
        // popup "1" with popupID p42 and screenCategory reward is the case this test expects to
        // show as a dialog.
        popup.put("popup", "1");
        popup.put("popupID", "p42");
        popup.put("popupImage", "");
        popup.put("popupText", "Rewards week is on");
        popup.put("category", "appview");
        popup.put("screenCategory", "reward");
        popup.put("challengeID", "");
        popup.put("challengeName", "");
        server.table("popups").put("upcoming", popup);
        HomeScreenV2 home = openTimeline();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rewards week is on", ((TextView) dialog.findViewById(R.id.poptext)).getText().toString());
        // announcementItem is read statically from HomeScreenV2, and the popup should make it
        // visible.
        assertTrue(HomeScreenV2.announcementItem.isVisible());
        dialog.findViewById(R.id.bt_learnmore).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The reward screen category leads to Individual_Rewards with the category extra "amount".
        assertEquals(Individual_Rewards.class.getName(), started.getComponent().getClassName());
        assertEquals("amount", started.getStringExtra("category"));
        // A second openTimeline builds a new home screen; the shown-dialog count must not grow, so
        // the p42 popup is not shown again.
        int shown = ShadowDialog.getShownDialogs().size();
        openTimeline();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** The announcement item that the feed shows on the home screen's menu opens the announcements. */
    @Test
    public void theAnnouncementItemOpensTheAnnouncements() {
        Map<String, String> popup = new HashMap<>();
        // With popup "0", the announcement item is still expected to be shown for this upcoming
        // entry.
        popup.put("popup", "0");
        popup.put("popupID", "p42");
        popup.put("popupImage", "");
        popup.put("popupText", "Teams close on Friday");
        popup.put("category", "appview");
        popup.put("screenCategory", "league");
        popup.put("challengeID", "L4");
        popup.put("challengeName", "Campus league");
        popup.put("webUrl", "");
        server.table("popups").put("upcoming", popup);
        // The list entry holds the same popup, so the announcements screen should list exactly one
        // item.
        server.table("popups").put("list", new ArrayList<>(List.of(popup)));
        HomeScreenV2 home = openTimeline();
        assertTrue(HomeScreenV2.announcementItem.isVisible());
        // Clicking the menu item through the shadow starts the announcements activity.
        shadowOf(home).clickMenuItem(R.id.action_announcement);
        android.app.Activity announcements = TestSupport.followStartedActivity(home);
        assertTrue(announcements instanceof com.campus.life.app.homeScreenNew.Announcement_Activity);
        RecyclerView list = announcements.findViewById(R.id.mRecyclerView);
        // The wait checks the adapter is set before counting, since the list may not have one
        // right after start.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
    }

    /** The startup popup shows once a run, however often the feed loads. */
    @Test
    public void theStartupPopupShowsOncePerRun() {
        // The static showStartupPopup flag is set so the startup popup may show during this run.
        SplashActivity.showStartupPopup = true;
        Map<String, String> popup = new HashMap<>();
        popup.put("popupID", "s1");
        popup.put("popupImage", "");
        popup.put("popupText", "Welcome to sports week");
        popup.put("buttonText", "Close");
        popup.put("duration", "30");
        server.table("popups").put("startup", popup);
        openTimeline();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Welcome to sports week", ((TextView) dialog.findViewById(R.id.tv_popuptext)).getText().toString());
        // The shown-dialog count after the first load is compared after a second load; an equal
        // count means the popup showed once.
        int shown = ShadowDialog.getShownDialogs().size();
        openTimeline();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** A startup popup sent without a duration shows, and the feed under it loads. */
    @Test
    public void aStartupPopupWithoutADurationKeepsTheFeed() {
        SplashActivity.showStartupPopup = true;
        Map<String, String> popup = new HashMap<>();
        popup.put("popupID", "s2");
        popup.put("popupImage", "");
        popup.put("popupText", "Welcome back");
        // This startup popup has neither buttonText nor duration; the dialog must still show, and
        // openTimeline's wait for Asha shows the feed loaded.
        server.table("popups").put("startup", popup);
        openTimeline();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A card opens the screen of its type, here a sent card its detail. */
    @Test
    public void tappingASentCardOpensItsDetail() {
        Map<String, Object> card = new HashMap<>();
        card.put("category", "sendaCard");
        card.put("rider_id", "r2");
        card.put("mobileNumber", "901");
        card.put("name", "Asha");
        card.put("activityID", "c9");
        card.put("challengeID", "E1");
        card.put("challengeName", "Diwali cards");
        card.put("commentCount", "0");
        card.put("likeCount", "0");
        // likedbyme is stored as an Integer here, while other fields are strings.
        card.put("likedbyme", 0);
        card.put("activityDate", "2026-12-03");
        card.put("companyLogo", "");
        card.put("description", "");
        card.put("profileUrl", "");
        card.put("quality", "Gold");
        card.put("rideDate", "2026-12-03");
        card.put("rideTime", "09:00");
        card.put("timelineCardType", "");
        card.put("activityImages", new ArrayList<String>());
        // Key "000" is used for the sent card, which the test then expects at position 0 of the
        // list.
        server.table("feed").put("000", card);
        HomeScreenV2 home = openTimeline();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SendCardDetail.class.getName(), started.getComponent().getClassName());
        // The detail gets the card's activityID as id and its challengeID as eventID.
        assertEquals("c9", started.getStringExtra("id"));
        assertEquals("E1", started.getStringExtra("eventID"));
    }

    /** A rider who follows nobody gets the record card; its picker starts a walk on the map. */
    @Test
    public void theRecordCardStartsARecording() {
        // r5 follows nobody, so the feed should show the single record suggestion.
        member("905", "r5");
        PrefsHelper.putString("riderID", "r5", RuntimeEnvironment.getApplication());
        Map<String, String> record = new HashMap<>();
        record.put("category", "record");
        record.put("webUrl", "");
        record.put("challengeName", "Record an activity");
        record.put("coverImg", "");
        record.put("activityDate", "");
        server.table("suggestions").put("1", record);
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_timeline);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Record an activity"), 10000));
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleFor(100);
        // After the tap, the tab order "Walk,Run,Cycle,More" is expected in the MyPref
        // preferences.
        assertEquals("Walk,Run,Cycle,More", home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("tabsOrder", ""));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView activities = sheet.findViewById(R.id.rv_activity);
        // The picker's list is laid out by hand so its first row has a view holder to click.
        activities.measure(0, 0);
        activities.layout(0, 0, 1080, 1920);
        // The first row is expected to be a walk, which starts MapsActivityNew in mode Walking.
        activities.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MapsActivityNew.class.getName(), started.getComponent().getClassName());
        assertEquals("Walking", started.getStringExtra("mode"));
    }

    /** Reporting a card with a reason of the dialog stores the report on the activities' service. */
    @Test
    public void reportingACardStoresTheReport() {
        HomeScreenV2 home = openTimeline();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        // Row 0 is Asha's n1 card, whose report button opens the reason dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_three)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The dialog closing marks the end of the report request, so the table can be read after
        // it.
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        @SuppressWarnings("unchecked")
        Map<String, String> report = (Map<String, String>) server.table("reports").get("1");
        assertEquals("n1", report.get("activityID"));
        assertEquals("r1", report.get("rider_id"));
        assertEquals("Fake activity", report.get("reportText"));
        assertEquals("LIKE_REPORT_URL", report.get("service"));
    }
}
