/*
 * Exercises the target leaderboard, its filter screen and its search screen under Robolectric,
 * against tables on the server that TestSupport returns. setUp clears the activities table and
 * seeds two riders with gender and birth date, one activity row each and a target each under event
 * "L16". It then saves rider 7601 as the signed-in rider, along with the event settings the
 * screens read when they start. The rider and activity helpers write rows under fixed keys, so
 * repeating an id replaces the row. Because each screen fills in after it starts, every check
 * waits on visible text, spinner adapters or rank text.
 */
package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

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
public class TargetLeaderboardTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Only activities is cleared here; rows put into accounts and targets below replace any
        // rows with the same keys.
        server.table("activities").clear();
        // putAll adds gender and birth date to the map that rider returned; the filter test
        // expects the gender values to show up as spinner options.
        rider("7601", "Asha", "Rao").putAll(Map.of("gender", "Female", "dob", "1991-06-15"));
        rider("7602", "Bala", "Iyer").putAll(Map.of("gender", "Male", "dob", "1975-06-15"));
        // Distances are 7 km for rider 7601 and 12 km for rider 7602, so rider 7602 is expected to
        // rank above the signed-in rider.
        activity("7601", "7");
        activity("7602", "12");
        // Targets are keyed as event id, a slash, then rider id, and their values are what the
        // list shows beside each rider.
        server.table("targets").put("L16/7601", "10");
        server.table("targets").put("L16/7602", "50");
        // riderID picks the rider whose place tv_rank reports.
        PrefsHelper.putString("riderID", "7601", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("firstName", "Asha", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("lastName", "Rao", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("activityType", "home", RuntimeEnvironment.getApplication());
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the screen built in each
        // test already sees these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "L16")
                .putString("eventName", "Target Miles").putString("tabsOrder", "Run").putString("leaderbspecify", "")
                .putString("departmentID", "").putString("header", "").commit();
    }

    Map<String, String> rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        // The mobile number is "9" plus the id and the account key is "+91" plus the id, so each
        // rider id gives distinct keys.
        account.put("mobileNumber", "9" + id);
        account.put("city", "Pune");
        server.table("accounts").put("+91" + id, account);
        return account;
    }

    void activity(String riderId, String km) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("challengeID", "L16");
        row.put("rideMode", "Running");
        row.put("distance", km);
        // Keying by event id and rider id keeps one activity row per rider; calling again for the
        // same rider replaces its distance.
        server.table("activities").put("L16-" + riderId, row);
    }

    @Test
    public void targetLeaderboardShowsEachRidersDistanceBesideTarget() {
        TargetLeaderboard activity = Robolectric.buildActivity(TargetLeaderboard.class).setup().get();
        // "50" is the target of rider 7602, so waiting for it means the list has loaded.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("50"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // Rider 7602 (12 km) is listed before rider 7601 (7 km), so its target "50" comes before
        // "10" in the visible texts.
        assertTrue(texts.indexOf("50") < texts.indexOf("10"));
        // The signed-in rider's 7 km is less than 12 km, which gives place 2 of the 2 seeded
        // riders.
        assertEquals("2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());
    }

    static List<String> items(android.widget.Spinner spinner) {
        List<String> items = new java.util.ArrayList<>();
        // Every position is read, including a leading prompt entry such as "Select Gender", which
        // the filter test checks for.
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    /** The advanced filters offer what the riders held have; a gender and an age picked there rank only those riders. */
    @Test
    public void advancedFiltersOfferTheRidersOptionsAndFilterByThem() {
        TargetLeaderboard board = Robolectric.buildActivity(TargetLeaderboard.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("50"), 5000));
        // The intent that ll_filter starts is captured so that it can build the filter screen and
        // later carry that screen's result back to the board.
        board.findViewById(R.id.ll_filter).performClick();
        android.content.Intent asked = shadowOf(board).getNextStartedActivity();
        LeaderboardFilter filter = Robolectric.buildActivity(LeaderboardFilter.class, asked).setup().get();
        android.widget.Spinner gender = filter.findViewById(R.id.spinner_gender);
        android.widget.Spinner age = filter.findViewById(R.id.spinner_age);
        // The spinners only get adapters once the options have loaded, so the test waits before
        // reading them.
        assertTrue(TestSupport.waitUntil(() -> gender.getAdapter() != null && age.getAdapter() != null, 5000));
        assertTrue(items(gender).containsAll(List.of("Select Gender", "Female", "Male")));
        assertTrue(items(age).containsAll(List.of("30-39", "50-59")));
        assertTrue(items(filter.findViewById(R.id.spinner_activity)).contains("Running"));
        assertTrue(items(filter.findViewById(R.id.spinner_city)).contains("Pune"));
        // Choosing by index from items selects the entry by its shown text, whatever order the
        // options load in.
        gender.setSelection(items(gender).indexOf("Female"));
        age.setSelection(items(age).indexOf("30-39"));
        // Running the clock for 100 ms lets the selection listeners fire before Apply reads the
        // spinners.
        TestSupport.idleFor(100);
        filter.findViewById(R.id.btn_apply).performClick();
        // receiveResult hands the filter's result code and intent to the board, as when an
        // activity started for a result returns.
        shadowOf(board).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only rider 7601 (female, target 10) should remain, so "50" disappears and "10" stays.
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(board).contains("50")
                && TestSupport.visibleTexts(board).contains("10"), 5000));
        // The newest TARGET_LEADERBOARD_URL request must carry the gender and age picked in the
        // filter.
        List<StandInServer.Request> requests = server.requests("TARGET_LEADERBOARD_URL");
        assertEquals("Female", requests.get(requests.size() - 1).get("gender"));
        assertEquals("30-39", requests.get(requests.size() - 1).get("age"));
    }

    /** Offline the filters get no options; Apply then hands back empty filters. */
    @Test
    public void applyWithNoLoadedOptionsGivesEmptyFilters() {
        // Without active network info the device counts as offline, so the filter screen loads no
        // options.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        LeaderboardFilter filter = Robolectric.buildActivity(LeaderboardFilter.class).setup().get();
        filter.findViewById(R.id.btn_apply).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // With nothing loaded, lcity comes back as an empty string, not as a missing extra.
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("lcity"));
    }

    static void choose(android.app.Activity screen, android.widget.AutoCompleteTextView search, String name) {
        // The box is focused, and the shadow records it as the activity's current focus, before
        // the text changes.
        search.requestFocus();
        shadowOf(screen).setCurrentFocus(search);
        search.setText(name);
        // Waiting for exactly one suggestion means position 0 below is the rider searched for.
        assertTrue(TestSupport.waitUntil(() -> search.getAdapter().getCount() == 1, 5000));
        // onItemClick needs an AdapterView, so a new ListView wraps the box's adapter and position
        // 0, id 0 is clicked.
        android.widget.ListView suggestions = new android.widget.ListView(screen);
        suggestions.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }

    /** A rider found in the top list, then one below it: the second gets their own row again. */
    @Test
    public void aRiderBelowTheTopListSearchedAfterOneInItGetsTheirOwnRow() {
        // Adds riders 7710 to 7719 with 20 to 29 km, all above the two seeded riders; rider 7719
        // (surname N9) ranks 1 of 12 and rider 7602 (12 km) ranks 11.
        for (int i = 0; i < 10; i++) {
            rider("77" + (10 + i), "Rider", "N" + i);
            activity("77" + (10 + i), String.valueOf(20 + i));
        }
        TargetLeaderboard board = Robolectric.buildActivity(TargetLeaderboard.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(board).contains("50"), 5000));
        board.findViewById(R.id.img_search).performClick();
        // img_search opens TargetShareLeaderboard, where the search box lives.
        TargetShareLeaderboard share = (TargetShareLeaderboard) TestSupport.followStartedActivity(board);
        android.widget.AutoCompleteTextView search = share.findViewById(R.id.autoCompleteTextView);
        assertTrue(TestSupport.waitUntil(() -> search.getAdapter() != null, 5000));
        // "N9" matches only rider 7719, who leads the list, so the rank reads "1 of 12".
        choose(share, search, "N9");
        assertTrue(TestSupport.waitUntil(() -> ((TextView) share.findViewById(R.id.tv_rank)).getText().toString().equals("1 of 12"), 5000));
        // Searching the second seeded rider next gives place 11, below the top list, which
        // exercises the switch from a top-list rider to a lower one.
        choose(share, search, "Bala");
        assertTrue(TestSupport.waitUntil(() -> ((TextView) share.findViewById(R.id.tv_rank)).getText().toString().equals("11 of 12"), 5000));
        // bottomlay being visible shows that the lower rider got their own row.
        assertEquals(android.view.View.VISIBLE, share.findViewById(R.id.bottomlay).getVisibility());
    }
}
