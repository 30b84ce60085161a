/*
 * Tests the individual leaderboard for event L11. setUp seeds riders Asha and Bala with three
 * dated activities, stores Asha as the current rider, and writes the event's settings into the
 * MyPref preferences, including the tab order "Walk,Run". The tests rank riders and filter by
 * activity, by a custom date range and by a listed month. They also find one rider's rank through
 * the search screen and check that paging stops after a short page. Request parameters are read
 * from the server's "LEADERBOARD_URL" and "INDIVIDUAL_LEADERBOARD_URL" records.
 */
package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.donation.DonationLeaderboardTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardIndividualTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        rider("7101", "Asha", "Rao");
        rider("7102", "Bala", "Iyer");
        // activity() returns the row so a start time can be added. Asha totals 3 + 2 = 5 km (March
        // walk, April run); Bala has 10 km from one April run.
        activity("7101", "Walking", "3").put("startTime", "2025-03-05 07:00:00");
        activity("7102", "Running", "10").put("startTime", "2025-04-10 07:00:00");
        activity("7101", "Running", "2").put("startTime", "2025-04-20 07:00:00");
        PrefsHelper.putString("riderID", "7101", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("firstName", "Asha", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("activityType", "home", RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "L11")
                .putString("eventName", "Campus Miles").putString("tabsOrder", "Walk,Run").putString("leaderbspecify", "")
                .putString("departmentID", "").putString("dateFilter", "").putString("header", "").commit();
    }

    void rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        account.put("mobileNumber", "9" + id);
        account.put("city", "Pune");
        server.table("accounts").put("+91" + id, account);
    }

    Map<String, Object> activity(String riderId, String mode, String km) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("challengeID", "L11");
        row.put("rideMode", mode);
        row.put("distance", km);
        // Keys are "L11-" plus the table size, so the seeded rows are "L11-0" to "L11-2". This
        // relies on the table being cleared first.
        server.table("activities").put("L11-" + server.table("activities").size(), row);
        return row;
    }

    @Test
    public void individualLeaderboardRanksRidersAndFiltersByActivity() {
        LeaderboardIndividual activity = Robolectric.buildActivity(LeaderboardIndividual.class).setup().get();
        // Riders are shown as a first name plus a last initial, so "Asha Rao" appears as "Asha R".
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha R"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // Bala's 10 km beat Asha's 5, so Bala is listed first and the current rider, Asha, is 2 of
        // 2.
        assertTrue(texts.indexOf("Bala I") < texts.indexOf("Asha R"));
        assertEquals("2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());

        activity.findViewById(R.id.leader_act).performClick();
        TestSupport.idleFor(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The "Walk" tab in the sheet sends the activity as "Walking" with the key "Individual".
        assertTrue(DonationLeaderboardTest.clickText(sheet.getWindow().getDecorView(), "Walk"));
        // Bala has no walking, so he leaves the filtered board while Asha's 3 km walk keeps her on
        // it.
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(activity).contains("Bala I"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Asha R"));
        List<StandInServer.Request> requests = server.requests("LEADERBOARD_URL");
        assertEquals("Walking", requests.get(requests.size() - 1).get("activity"));
        assertEquals("Individual", requests.get(requests.size() - 1).get("key"));
    }

    /** Custom dates reload the board, whose riders are ranked from 1 again. */
    @Test
    public void customDatesRankTheReloadedBoardFromOne() {
        LeaderboardIndividual board = Robolectric.buildActivity(LeaderboardIndividual.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("Asha R"), 5000));
        // Chitra is added after the first load, so only the range reload can show her.
        rider("7103", "Chitra", "Das");
        activity("7103", "Running", "7").put("startTime", "2025-04-15 07:00:00");
        board.findViewById(R.id.leader_month).performClick();
        TestSupport.idleFor(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.datepick).performClick();
        TestSupport.idleFor(200);
        Dialog range = ShadowDialog.getLatestDialog();
        // Months are zero-based, so the range runs from 1 March to 30 April 2025 and covers every
        // seeded activity.
        ActivityDynamicLeaderboardTest.pick(range.findViewById(R.id.startdate), 2025, 2, 1);
        ActivityDynamicLeaderboardTest.pick(range.findViewById(R.id.enddate), 2025, 3, 30);
        range.findViewById(R.id.submit).performClick();

        // Bala has 10 km, Chitra 7 and Asha 5, so Asha ends up 3 of 3.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("Chitra D")
                && "3 of 3".equals(((TextView) board.findViewById(R.id.tv_rank)).getText().toString()), 5000));
        RecyclerView list = board.findViewById(R.id.overallRecyclerView);
        List<String> ranks = new ArrayList<>();
        // Each laid-out row's riderRank text is read, to check that ranks run 1, 2, 3 after the
        // reload.
        for (int i = 0; i < list.getChildCount(); i++) {
            ranks.add(((TextView) list.getChildAt(i).findViewById(R.id.riderRank)).getText().toString());
        }
        assertEquals(List.of("1", "2", "3"), ranks);
        List<StandInServer.Request> requests = server.requests("LEADERBOARD_URL");
        // The picked 1 March is sent as "2025-03-01".
        assertEquals("2025-03-01", requests.get(requests.size() - 1).get("startDate"));
    }

    /** The month sheet: a month of the list, then a custom range of days, each ranking only what was recorded in it. */
    @Test
    public void aMonthOrARangeOfDaysFiltersTheLeaderboard() {
        LeaderboardIndividual board = Robolectric.buildActivity(LeaderboardIndividual.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("Bala I"), 5000));
        board.findViewById(R.id.leader_month).performClick();
        TestSupport.idleFor(300);
        Dialog months = ShadowDialog.getLatestDialog();
        // The month list may fill in later, so the click is retried until "March 2025" is found.
        // Only Asha's 5 March walk falls in that month, so Bala drops off.
        assertTrue(TestSupport.waitUntil(() -> DonationLeaderboardTest.clickText(months.getWindow().getDecorView(), "March 2025"), 5000));
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(board).contains("Bala I"), 5000));
        assertTrue(TestSupport.visibleTexts(board).contains("Asha R"));
        List<StandInServer.Request> requests = server.requests("LEADERBOARD_URL");
        assertEquals("2025-03", requests.get(requests.size() - 1).get("monthDate"));

        board.findViewById(R.id.leader_month).performClick();
        TestSupport.idleFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.datepick).performClick();
        TestSupport.idleFor(200);
        Dialog range = ShadowDialog.getLatestDialog();
        // The range is 1 to 12 April 2025. It holds Bala's 10 April run but neither of Asha's
        // activities (5 March and 20 April), so only Bala is shown.
        ActivityDynamicLeaderboardTest.pick(range.findViewById(R.id.startdate), 2025, 3, 1);
        ActivityDynamicLeaderboardTest.pick(range.findViewById(R.id.enddate), 2025, 3, 12);
        range.findViewById(R.id.submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("Bala I"), 5000));
        assertFalse(TestSupport.visibleTexts(board).contains("Asha R"));
        requests = server.requests("LEADERBOARD_URL");
        // The picked 1 April is sent as "2025-04-01".
        assertEquals("2025-04-01", requests.get(requests.size() - 1).get("startDate"));
    }

    @Test
    public void findOneRidersRank() {
        // Riders "730" to "7310" get 20 to 30 km. That puts 11 riders above Bala's 10 km among 13
        // in all, so Bala is 12 of 13.
        for (int i = 0; i < 11; i++) {
            rider("73" + i, "Rider", "N" + i);
            activity("73" + i, "Running", String.valueOf(20 + i));
        }
        LeaderboardIndividual board = Robolectric.buildActivity(LeaderboardIndividual.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("Rider N"), 5000));
        // The search icon starts ShareLeaderboard, which is followed and cast below.
        board.findViewById(R.id.img_search).performClick();
        ShareLeaderboard share = (ShareLeaderboard) TestSupport.followStartedActivity(board);
        android.widget.AutoCompleteTextView search = share.findViewById(R.id.autoCompleteTextView);
        assertTrue(TestSupport.waitUntil(() -> search.getAdapter() != null, 5000));
        search.requestFocus();
        // The search field is given focus and marked as the activity's current focus before text
        // is typed.
        org.robolectric.Shadows.shadowOf(share).setCurrentFocus(search);
        search.setText("Bala");
        // "Bala" matches a single rider, so the suggestion adapter holds one entry.
        assertTrue(TestSupport.waitUntil(() -> search.getAdapter().getCount() == 1, 5000));
        // a tap on the one suggestion, in the list as the popup holds it
        android.widget.ListView suggestions = new android.widget.ListView(share);
        suggestions.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertTrue(TestSupport.waitUntil(() -> ((TextView) share.findViewById(R.id.tv_rank)).getText().toString().equals("12 of 13"), 5000));
        assertTrue(TestSupport.visibleTexts(share).toString().contains("Rider"));
        List<StandInServer.Request> requests = server.requests("INDIVIDUAL_LEADERBOARD_URL");
        // The rank lookup request carries Bala's id, 7102.
        assertEquals("7102", requests.get(requests.size() - 1).get("rider_id"));
    }

    @Test
    public void pagingStopsAtAPageOfUnderFifty() {
        // Riders "7410" to "7458" get 100 to 148 km. With Asha and Bala that makes 51 riders, so
        // the first page is 50 rows and Asha, the lowest, is alone on page 2.
        for (int i = 0; i < 49; i++) {
            rider("74" + (10 + i), "Pager", "N" + i);
            activity("74" + (10 + i), "Running", String.valueOf(100 + i));
        }
        LeaderboardIndividual board = Robolectric.buildActivity(LeaderboardIndividual.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = board.findViewById(R.id.overallRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 50, 5000));
        int asked = server.requests("LEADERBOARD_URL").size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // the first page's 50 rows and its progress footer are 51 too: wait for the second page's row
        assertTrue(TestSupport.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestSupport.visibleTexts(board).contains("Asha R");
        }, 10000));
        // A short idle gives any further page request time to show up before the counts are
        // checked.
        TestSupport.idleFor(500);
        // The 51 rows leave no progress footer, because the one-row second page ends the paging.
        assertEquals(51, list.getAdapter().getItemCount());
        // Exactly one request followed the first page, and it asked for page "2". So a page under
        // fifty stops further loads.
        assertEquals(asked + 1, server.requests("LEADERBOARD_URL").size());
        assertEquals("2", server.requests("LEADERBOARD_URL").get(asked).get("page"));
    }
}
