/*
 * Robolectric tests for the grouped-workout list nested inside a card of another rider's activity
 * feed. setUp clears the activities, likes and bulkActivities tables on the shared server and
 * re-adds Ravi's account (rider 1002). It also seeds his plank activity 701 and the bulk entry
 * 700, whose single group holds 701. It then writes preferences for the signed-in rider 1001 and
 * for a feed opened from a leaderboard row. Each test calls ravisGroupedWorkout to start
 * MyActivities and get the nested RecyclerView of the first card. It then taps likes or reports,
 * or scrolls, and checks the server tables or the row views.
 */
package app.drabera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.myActivities.MyActivities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BulkActivityAdapterTest {
    StandInServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only the three listed tables are emptied, so rows left in other tables by earlier tests,
        // such as activityReports, can still be there; the report test removes its own entry for
        // that reason.
        server = TestSupport.server();
        for (String table : new String[] {"activities", "likes", "bulkActivities"}) {
            server.table(table).clear();
        }
        // removeIf drops every account whose rider_id is 1002, so exactly one account for Ravi
        // exists once the next put runs; the cast is needed because the table's values are
        // untyped.
        server.table("accounts").values().removeIf(a -> "1002".equals(((Map<?, ?>) a).get("rider_id")));
        Map<String, String> ravi = new HashMap<>();
        ravi.put("rider_id", "1002");
        ravi.put("firstName", "Ravi");
        ravi.put("lastName", "Rao");
        ravi.put("mobileNumber", "9000000002");
        // Accounts are keyed by mobile number, while activities and bulk entries are keyed by
        // their ids.
        server.table("accounts").put("9000000002", ravi);
        Map<String, Object> plank = new HashMap<>();
        plank.put("rider_id", "1002");
        plank.put("rideMode", "Plank");
        plank.put("activityName", "Morning plank");
        plank.put("elapsedTime", "00:05:00");
        server.table("activities").put("701", plank);
        Map<String, Object> bulk = new HashMap<>();
        // The bulk entry names its owner under riderID, unlike the activity's rider_id key.
        bulk.put("riderID", "1002");
        // groups is a list of groups, each a list of maps carrying an activityID; one group with
        // one activity gives the nested list exactly one row.
        bulk.put("groups", List.of(List.of(Map.of("activityID", "701"))));
        server.table("bulkActivities").put("700", bulk);
        // The signed-in rider 1001 differs from the feed's owner 1002, so every like or report
        // here is made on another rider's workout.
        PrefsHelper.putString("riderID", "1001", context);
        // As a leaderboard row opens Ravi's feed.
        String[][] prefs = {{"meventID", ""}, {"mriderID", "1002"}, {"type", "leader"}, {"mactivity", ""},
                {"mname", "Activities"}, {"mmobno", ""}, {"ridername", "Ravi Rao"}, {"key", "leaderBoard"}};
        // Each inner array is a key and its value, written in order under the same context.
        for (String[] pref : prefs) {
            PrefsHelper.putString(pref[0], pref[1], context);
        }
    }

    /** Opens Ravi's feed and returns his grouped workout's list of activities. */
    private RecyclerView ravisGroupedWorkout() {
        Activity feed = Robolectric.buildActivity(MyActivities.class).setup().get();
        RecyclerView cards = feed.findViewById(R.id.rideRecyclerView);
        // The feed's outer list must hold exactly one card before the nested list is looked up.
        assertTrue(TestSupport.waitUntil(() -> cards.getAdapter().getItemCount() == 1, 8000));
        TestSupport.idleFor(100);
        // The plank's name becoming visible shows that the nested row for 701 has been bound, so
        // its view holder can be read.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(feed).contains("Morning plank"), 5000));
        // rv_bulactivities is the RecyclerView inside the first card; position 0 is the only card.
        return cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_bulactivities);
    }

    /** Grouped workout: liking one activity of another rider's grouped workout is stored. */
    @Test
    public void likeAnActivityOfAGroupedWorkout() {
        RecyclerView group = ravisGroupedWorkout();
        BulkActivityAdapter adapter = (BulkActivityAdapter) group.getAdapter();
        // Row 0 of the nested list is activity 701, so this taps the like of that activity.
        group.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_like).performClick();
        // Waiting for the adapter's canToggleLike flag to be true keeps the table check from
        // racing the like request.
        assertTrue(TestSupport.waitUntil(() -> adapter.canToggleLike, 5000));
        // The likes table maps an activity id to the list of rider ids that liked it; exactly the
        // signed-in rider is expected.
        assertEquals(List.of("1001"), server.table("likes").get("701"));
    }

    /** Grouped workout: a like tapped while offline does not stop later likes once online. */
    @Test
    public void likeAfterAnOfflineTapIsStored() {
        RecyclerView group = ravisGroupedWorkout();
        BulkActivityAdapter adapter = (BulkActivityAdapter) group.getAdapter();
        View row = group.findViewHolderForAdapterPosition(0).itemView;
        // The shadow lets the test swap the active network that the app reads.
        ShadowConnectivityManager network = shadowOf(context.getSystemService(ConnectivityManager.class));
        // The current network info is kept so it can be put back after the offline tap.
        NetworkInfo online = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // A null active network makes the device look offline for the next tap.
        network.setActiveNetworkInfo(null);
        row.findViewById(R.id.img_like).performClick();
        network.setActiveNetworkInfo(online);
        // After the offline tap, the row is tapped on its unlike view once online. The test then
        // waits for canToggleLike and likes again, and expects exactly one like from 1001 to reach
        // the server.
        row.findViewById(R.id.img_un_like).performClick();
        assertTrue(TestSupport.waitUntil(() -> adapter.canToggleLike, 5000));
        row.findViewById(R.id.img_like).performClick();
        assertTrue(TestSupport.waitUntil(() -> List.of("1001").equals(server.table("likes").get("701")), 5000));
    }

    /** Grouped workout: a report with a reason of my own words is stored with that text. */
    @Test
    @SuppressWarnings("unchecked")
    public void reportAGroupedActivityInMyOwnWords() {
        // An earlier test may have stored a report under 701, which would satisfy the wait below
        // too early.
        server.table("activityReports").remove("701");
        RecyclerView group = ravisGroupedWorkout();
        group.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_report).performClick();
        // The report dialog's custom view holds the radio buttons, the text field and the submit
        // button.
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((RadioButton) dialog.findViewById(R.id.rb_five)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_report)).setText("Not a real plank");
        // With rb_five checked, the text typed into et_report is what the test expects as the
        // stored reportText.
        dialog.findViewById(R.id.btn_submit).performClick();
        // the feed's own cards already made an empty list of reports under 701: wait for the report in it
        assertTrue(TestSupport.waitUntil(() -> !((List<?>) server.table("activityReports").getOrDefault("701", List.of())).isEmpty(), 10000));
        // The first report in 701's list must carry the typed words.
        assertEquals("Not a real plank", ((List<Map<?, ?>>) server.table("activityReports").get("701")).get(0).get("reportText"));
    }

    /** Grouped workout: swiping on to a run shows its distance, speed and time, also in a plank's reused row. */
    @Test
    @SuppressWarnings("unchecked")
    public void aRunAfterPlanksShowsItsDistance() {
        // 703, 704 and 705 are each a fresh copy of plank 701, so the group gets several plank
        // rows with separate maps.
        for (String id : new String[] {"703", "704", "705"}) {
            server.table("activities").put(id, new HashMap<>((Map<String, Object>) server.table("activities").get("701")));
        }
        Map<String, Object> run = new HashMap<>();
        run.put("rider_id", "1002");
        run.put("rideMode", "Running");
        run.put("distance", "5.20");
        run.put("avgSpeed", "10.40");
        run.put("elapsedTime", "00:30:00");
        // Activity 702 is a run with distance, average speed and time, unlike the planks.
        server.table("activities").put("702", run);
        ((Map<String, Object>) server.table("bulkActivities").get("700")).put("groups", List.of(List.of(
                Map.of("activityID", "701"), Map.of("activityID", "703"), Map.of("activityID", "704"),
                Map.of("activityID", "705"), Map.of("activityID", "702"))));
        // The group's order is 701, 703, 704, 705, 702, so the run sits at position 4 behind four
        // plank rows.
        RecyclerView group = ravisGroupedWorkout();
        // Scrolling one position at a time lets rows go off screen and be reused, so the run may
        // be bound into a row that last showed a plank.
        for (int position = 1; position <= 4; position++) {
            group.scrollToPosition(position);
            TestSupport.idleFor(100);
        }
        // Row 4 is the run; its distance and speed layouts must be visible and its texts must be
        // the run's own values.
        View row = group.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_distance).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_avg_speed).getVisibility());
        assertEquals("5.20", ((TextView) row.findViewById(R.id.distanceValue)).getText().toString());
        assertEquals("00:30:00", ((TextView) row.findViewById(R.id.eltime)).getText().toString());
    }
}
