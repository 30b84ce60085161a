/*
 * Exercises MyActivities, the timeline of activity cards, under Robolectric: loading, offline
 * reload, paging, following and blocking from a rider's header, liking, reporting, opening details
 * and sharing. setUp clears the tables these tests write to and recreates riders 1001 (me) and
 * 1002 with one activity each, 555 Lake run and 556 Hill run. It also writes my id and mobile and
 * an empty type to preferences, under which a plain launch shows my own timeline. ravisFeed first
 * writes leaderboard preferences, so the same activity shows rider 1002's feed with a follow
 * header. card returns the first card of whichever feed is shown.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivitiesTest {
    StandInServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
        for (String table : new String[] {"activities", "likes", "activityReports", "follows", "blocks", "requests"}) {
            server.table(table).clear();
        }
        server.table("accounts").values().removeIf(a -> ((Map<?, ?>) a).get("rider_id").toString().matches("100[12]"));
        rider("1001", "Asha", "9000000001");
        rider("1002", "Ravi", "9000000002");
        PrefsHelper.putString("riderID", "1001", context);
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("type", "", context);
        activity("555", "1001", "Lake run");
        activity("556", "1002", "Hill run");
    }

    private void rider(String id, String first, String mobile) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", "Rao");
        account.put("mobileNumber", mobile);
        server.table("accounts").put(mobile, account);
        // The member copy adds riderID beside rider_id and is keyed by mobile like the account.
        Map<String, String> member = new HashMap<>(account);
        member.put("riderID", id);
        server.table("members").put(mobile, member);
    }

    private void activity(String id, String riderId, String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("rideMode", "Running");
        row.put("activityName", name);
        row.put("distance", "5.20");
        row.put("startTime", "2026-12-01 06:30:00");
        row.put("elapsedTime", "00:31:10");
        server.table("activities").put(id, row);
    }

    /** Opens Ravi's feed from a leaderboard, as the leaderboard's row does, and waits for his card. */
    private Activity ravisFeed() {
        // The activity is built with no intent, so all these leaderboard values for rider 1002
        // (type leader, key leaderBoard, mobile 9000000002) must be written before buildActivity.
        PrefsHelper.putString("meventID", "", context);
        PrefsHelper.putString("mriderID", "1002", context);
        PrefsHelper.putString("type", "leader", context);
        PrefsHelper.putString("mactivity", "", context);
        PrefsHelper.putString("mname", "My Activities", context);
        PrefsHelper.putString("mmobno", "9000000002", context);
        PrefsHelper.putString("ridername", "Ravi Rao", context);
        PrefsHelper.putString("key", "leaderBoard", context);
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        // Hill run belongs to Ravi, so seeing it confirms the feed is his and not mine.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Hill run"), 8000));
        return activity;
    }

    private View card(Activity activity) {
        RecyclerView cards = activity.findViewById(R.id.rideRecyclerView);
        // In Ravi's feed this is activity 556, his only one.
        return cards.findViewHolderForAdapterPosition(0).itemView;
    }

    /** My own timeline lists the activities the server holds for me. */
    @Test
    public void myTimelineListsMyActivities() {
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Lake run"), 8000));
    }

    /** My activities, once loaded, are shown again from the phone when Retry is tapped with no network. */
    @Test
    public void myActivitiesShowOfflineFromTheLastLoad() {
        Activity online = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(online).contains("Lake run"), 8000));
        // With no active network, the second screen can show Lake run after Retry only from what
        // the first load kept on the phone.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(MyActivities.class).setup().get();
        offline.findViewById(R.id.btn_retry).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(offline).contains("Lake run"), 8000));
    }

    /** Scrolling to the end of my timeline loads its next page. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Ten more activities, 600 to 609, give me eleven in all, one more than the first page
        // holds.
        for (int i = 600; i < 610; i++) {
            activity(String.valueOf(i), "1001", "Run " + i);
        }
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.rideRecyclerView);
        // The first page holds 10 cards without Lake run, so Lake run can only arrive with the
        // next page.
        assertTrue(TestSupport.waitUntil(() -> cards.getAdapter().getItemCount() == 10, 8000));
        assertFalse(TestSupport.visibleTexts(activity).contains("Lake run"));
        assertFalse(TestSupport.visibleTexts(activity).stream().anyMatch(t -> t.startsWith("The content view")));
        androidx.core.widget.NestedScrollView scroll = activity.findViewById(R.id.nsv);
        // The content must be taller than the scroll view, or no scroll can reach an end.
        assertTrue(TestSupport.waitUntil(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight(), 2000));
        // Scrolling by the full child height reaches the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Lake run"), 8000));
        // 10 + 1 = 11: the next page adds just the remaining Lake run.
        assertEquals(11, cards.getAdapter().getItemCount());
    }

    /** Following a leaderboard rider from his feed's header is stored and shown. */
    @Test
    public void followRiderFromHisFeed() {
        Activity activity = ravisFeed();
        // The header label showing my relation to Ravi, which also takes the tap.
        TextView status = activity.findViewById(R.id.request_Status);
        assertTrue(TestSupport.waitUntil(() -> "Follow".contentEquals(status.getText()), 5000));
        status.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Following".contentEquals(status.getText()), 5000));
        assertTrue(server.table("follows").containsKey("9000000001>9000000002"));
    }

    /** Blocking a rider I follow, from his feed's header, ends the follow and shows him blocked. */
    @Test
    public void blockAFollowedRiderFromHisFeed() {
        // A stored follow makes the header start at Following.
        server.table("follows").put("9000000001>9000000002", "01 Dec 2026");
        Activity activity = ravisFeed();
        TextView status = activity.findViewById(R.id.request_Status);
        assertTrue(TestSupport.waitUntil(() -> "Following".contentEquals(status.getText()), 5000));
        // Tapping Following opens an options dialog; btn2 there leads to a confirm dialog whose
        // positive button finishes the block.
        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Blocked".contentEquals(status.getText()), 5000));
        assertTrue(server.table("blocks").containsKey("9000000001>9000000002"));
        // follows was cleared in setUp, so empty here means the one seeded follow was removed.
        assertTrue(server.table("follows").isEmpty());
    }

    /** Tapping a card opens its details. */
    @Test
    public void tapCardOpensItsDetails() {
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Lake run"), 8000));
        card(activity).findViewById(R.id.cardview).performClick();
        // 600 ms lets the card's click start the details screen before it is read.
        TestSupport.idleFor(600);
        Activity details = TestSupport.followStartedActivity(activity);
        assertEquals(ViewActivityDetails.class, details.getClass());
        assertTrue(TestSupport.visibleTexts(details).contains("Lake run"));
    }

    /** Liking another rider's activity is stored under my id, and unliking takes it back. */
    @Test
    public void likeAndUnlikeAnActivity() {
        Activity activity = ravisFeed();
        // After each tap the test waits for the adapter's actionEnabled to be true again before
        // checking the server.
        MyActivitiesAdapter adapter = (MyActivitiesAdapter) ((RecyclerView) activity.findViewById(R.id.rideRecyclerView)).getAdapter();
        View card = card(activity);
        card.findViewById(R.id.img_like).performClick();
        assertTrue(TestSupport.waitUntil(() -> adapter.actionEnabled, 5000));
        // Likes for 556 are stored as a list of rider ids, here only mine.
        assertEquals(List.of("1001"), server.table("likes").get("556"));
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_like_count)).getText().toString());
        // The unlike view is separate from the like view on the same card; tapping it must empty
        // the list.
        card.findViewById(R.id.img_un_like).performClick();
        assertTrue(TestSupport.waitUntil(() -> ((List<?>) server.table("likes").get("556")).isEmpty(), 5000));
    }

    /** A like tapped with no network does not stop liking once the network is back. */
    @Test
    public void likeWorksAgainAfterATapWithNoNetwork() {
        Activity activity = ravisFeed();
        MyActivitiesAdapter adapter = (MyActivitiesAdapter) ((RecyclerView) activity.findViewById(R.id.rideRecyclerView)).getAdapter();
        View card = card(activity);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline tap.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        card.findViewById(R.id.img_like).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Unliking with the network back must still let actionEnabled become true again, so the
        // offline tap did not leave it false.
        card.findViewById(R.id.img_un_like).performClick();
        assertTrue(TestSupport.waitUntil(() -> adapter.actionEnabled, 5000));
        card.findViewById(R.id.img_like).performClick();
        assertTrue(TestSupport.waitUntil(() -> List.of("1001").equals(server.table("likes").get("556")), 5000));
    }

    /** A report of another rider's activity is stored with the reason chosen. */
    @Test
    public void reportAnotherRidersActivity() {
        card(ravisFeed()).findViewById(R.id.ll_report).performClick();
        android.app.AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        // The report dialog uses a custom view, which holds the radio buttons and the submit
        // button.
        View dialog = shadowOf(report).getView();
        ((RadioButton) dialog.findViewById(R.id.rb_one)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The feed's card already made the activity's (empty) report list; the dialog closes on the answer.
        assertTrue(TestSupport.waitUntil(() -> !report.isShowing(), 10000));
        @SuppressWarnings("unchecked")
        List<Map<String, String>> reports = (List<Map<String, String>>) server.table("activityReports").get("556");
        // The first report of 556 holds my id and the text of the chosen radio button.
        assertEquals("1001", reports.get(0).get("rider_id"));
        assertEquals(((RadioButton) dialog.findViewById(R.id.rb_one)).getText().toString(), reports.get(0).get("reportText"));
    }

    /** A card is shared as a picture of itself through the app's file provider. */
    @Test
    public void shareCardAsImage() throws Exception {
        // Image and video read permissions are granted first so no permission prompt comes before
        // the share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        Activity activity = Robolectric.buildActivity(MyActivities.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Lake run"), 8000));
        card(activity).findViewById(R.id.ll_share).performClick();
        // The share starts a chooser; the send intent it wraps is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream must be a content Uri under authority com.campus.life.app.provider, not a
        // file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.campus.life.app.provider/"));
    }
}
