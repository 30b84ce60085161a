/*
 * Exercises the team leaderboard, a team's member list, and the tabbed leaderboard that switches
 * between individual and team views, under Robolectric. setUp clears activities and teams and
 * seeds three riders with 3, 4 and 12 km. It puts riders 7201 and 7202 in team T1 and rider 7203
 * in team T2, then saves rider 7201 and event "L17" settings to preferences. Tests check visible
 * texts and the requests the server records under each name. Some tests first change one
 * preference (filter, header, first name, saved month) to check that the screens still open or
 * that a request picks up the value.
 */
package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.leaderboard.fragments.TeamLeaderBoardActivity;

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
public class TeamLeaderboardTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        // Clearing teams leaves only T1 and T2, which is why the rank total is 2.
        server.table("teams").clear();
        rider("7201", "Asha", "Rao");
        rider("7202", "Bala", "Iyer");
        rider("7203", "Chitra", "Sen");
        activity("7201", "3");
        activity("7202", "4");
        activity("7203", "12");
        // T2's one member has 12 km, more than T1's 3 and 4 km together (7), so T2 is expected
        // above T1.
        team("T1", "Hill Striders", "7201", "7202");
        team("T2", "River Runners", "7203");
        // Rider 7201 belongs to T1, so the rank text reports T1's place.
        PrefsHelper.putString("riderID", "7201", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("firstName", "Asha", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("lastName", "Rao", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("activityType", "home", RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "L17")
                .putString("eventName", "Team Miles").putString("tabsOrder", "Run").putString("leaderbspecify", "")
                .putString("departmentID", "").putString("header", "").commit();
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

    void activity(String riderId, String km) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", riderId);
        row.put("challengeID", "L17");
        row.put("rideMode", "Running");
        row.put("distance", km);
        server.table("activities").put("L17-" + riderId, row);
    }

    void team(String id, String name, String... riders) {
        Map<String, Object> team = new HashMap<>();
        team.put("challengeID", "L17");
        team.put("teamName", name);
        team.put("city", "Pune");
        // Team members are stored as a list of rider ids under "riders".
        team.put("riders", List.of(riders));
        server.table("teams").put(id, team);
    }

    @Test
    public void teamLeaderboardRanksTeamsAndShowsAteamsMembers() {
        TeamLeaderboard activity = Robolectric.buildActivity(TeamLeaderboard.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Hill Striders"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // River Runners (T2) must be listed before Hill Striders (T1).
        assertTrue(texts.indexOf("River Runners") < texts.indexOf("Hill Striders"));
        assertEquals("2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.overallRecyclerView);
        // Position 1 is the second row, which is T1 by the order asserted above; the earlier wait
        // makes sure rows are laid out before the holder is looked up.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity members = TestSupport.followStartedActivity(activity);
        assertTrue(members instanceof TeamLeaderBoardActivity);
        // The member screen lists T1's two riders and not rider 7203 of T2.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(members).toString().contains("Bala"), 5000));
        assertTrue(TestSupport.visibleTexts(members).toString().contains("Asha"));
        assertFalse(TestSupport.visibleTexts(members).toString().contains("Chitra"));
        List<StandInServer.Request> requests = server.requests("TEAM_LEADERBOARD_URL");
        // The newest TEAM_LEADERBOARD_URL request must ask for team T1, the row clicked.
        assertEquals("T1", requests.get(requests.size() - 1).get("teamID"));
    }

    @Test
    public void leaderboardWithIndividualAndTeamTabs() {
        // An empty filter preference is saved before the tabbed screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("filter", "").commit();
        LeaderboardTeam activity = Robolectric.buildActivity(LeaderboardTeam.class).setup().get();
        // The first tab lists individual riders, so rider 7203's name appears and no team name
        // does.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).toString().contains("Chitra"), 5000));
        assertFalse(TestSupport.visibleTexts(activity).contains("River Runners"));

        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        // After the second tab is selected, team names appear with T2 first, and the newest
        // request named "t" carries key "Team".
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("River Runners"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.indexOf("River Runners") < texts.indexOf("Hill Striders"));
        assertEquals("Team", server.requests("t").get(server.requests("t").size() - 1).get("key"));
    }

    @Test
    public void leaderboardOpensWhenNoHeaderIsSaved() {
        // remove, not an empty value, checks the case where header was never saved.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().remove("header").commit();
        LeaderboardTeam activity = Robolectric.buildActivity(LeaderboardTeam.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).toString().contains("Chitra"), 5000));
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("River Runners"), 5000));
    }

    @Test
    public void aRiderWithoutAFirstNameIsAskedToUpdateTheProfile() {
        // An empty first name should still let both tabs load, and then a snackbar asks the rider
        // to update the profile.
        PrefsHelper.putString("firstName", "", RuntimeEnvironment.getApplication());
        LeaderboardTeam activity = Robolectric.buildActivity(LeaderboardTeam.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).toString().contains("Chitra"), 5000));
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("River Runners"), 5000));
        // Snackbars show one at a time, so the clock runs on until the prompt's turn comes.
        assertTrue(TestSupport.waitUntil(() -> {
            // The clock moves on 100 ms on each check, so queued snackbars get their turn.
            TestSupport.idleFor(100);
            return TestSupport.visibleTexts(activity).contains("Please update your profile");
        }, 5000));
    }

    @Test
    public void leaderboardLoadsTheMonthSavedForTheEvent() {
        // The month keys begin with the event id, so they apply only to event L17.
        PrefsHelper.putString("L17lmonth", "November", RuntimeEnvironment.getApplication());
        PrefsHelper.putString("L17lmonthdate", "2026-11-01", RuntimeEnvironment.getApplication());
        // The request count is read first, so index before is the first request made by this
        // launch.
        int before = server.requests("leaderboardUrl").size();
        Robolectric.buildActivity(LeaderboardTeam.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> server.requests("leaderboardUrl").size() > before, 5000));
        // That first request must send the saved month date as monthDate.
        assertEquals("2026-11-01", server.requests("leaderboardUrl").get(before).get("monthDate"));
    }

    /** With no first name stored at all, each leaderboard opens. */
    @Test
    public void leaderboardsOpenForARiderWithNoStoredFirstName() {
        // removeKey leaves no firstName entry at all, unlike the empty value used in the
        // profile-prompt test.
        PrefsHelper.removeKey("firstName", RuntimeEnvironment.getApplication());
        for (Class<? extends Activity> board : List.of(TeamLeaderboard.class, LeaderboardIndividual.class, TargetLeaderboard.class)) {
            Activity activity = Robolectric.buildActivity(board).setup().get();
            // isFinishing being false shows the screen did not close itself on start; the class
            // name labels the failure.
            assertFalse(board.getSimpleName(), activity.isFinishing());
        }
    }
}
