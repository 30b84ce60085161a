/*
 * Checks the path from an event's team list to a team's players and on to one player's profile.
 * Three players in teams t1 and t2 are seeded for event ev16, plus batting and info stat lists for
 * p1. TeamsActivity's list is expected to group the players into two teams. Tapping the first team
 * opens PlayersActivity, which must list only that team's players. Tapping a player there opens
 * PlayerProfileMainActivity, which must show the stats and the city.
 */
package com.campus.life.app.lcSports.leagues;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.profileStats.PlayerProfileMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("players").put("p1", player("Arjun", "Batsman", "t1"));
        server.table("players").put("p2", player("Dev", "Bowler", "t1"));
        server.table("players").put("p3", player("Kabir", "Keeper", "t2"));
        // The stat keys take the form eventID|playerID|section. Only p1 has stats, so the profile
        // check relies on p1 being the first player shown.
        server.table("playerStats").put("ev16|p1|batting", Arrays.asList(stat("Matches", "6"), stat("Innings", "5"), stat("Runs", "212")));
        server.table("playerStats").put("ev16|p1|info", Arrays.asList(stat("Batting style", "Right hand")));
    }

    /**
     * Every player shares the last name K, so names show as, for example, Dev K; the picture
     * reuses CbFixtureTest.PICTURE.
     */
    private static Map<String, String> player(String name, String role, String team) {
        Map<String, String> p = new HashMap<>();
        p.put("firstName", name);
        p.put("lastName", "K");
        p.put("role", role);
        p.put("pic", com.campus.life.app.lcSports.home.CbFixtureTest.PICTURE);
        p.put("city", "Pune");
        p.put("organization", "Campus");
        p.put("teamID", team);
        p.put("teamName", "Team " + team);
        p.put("eventID", "ev16");
        p.put("departmentID", "d16");
        return p;
    }

    /**
     * One name/value row of a stats section.
     */
    private static Map<String, String> stat(String name, String value) {
        Map<String, String> s = new HashMap<>();
        s.put("name", name);
        s.put("value", value);
        return s;
    }

    /** The event's teams, a team's players, and a tap opens the player's profile with its stats. */
    @Test
    public void teamPlayersAndProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamsActivity.class)
                .putExtra("departmentID", "d16").putExtra("name", "Teams").putExtra("eventID", "ev16");
        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class, intent).setup().get();
        ListView teamList = teams.findViewById(R.id.lv_teams);
        // Two rows: the three players fall into teams t1 and t2.
        assertTrue(TestSupport.waitUntil(() -> teamList.getCount() == 2, 5000));
        // Position 0 is expected to be t1, since Dev must appear afterwards and Kabir must not.
        teamList.performItemClick(null, 0, 0);
        Activity activity = TestSupport.followStartedActivity(teams);
        assertTrue(activity instanceof PlayersActivity);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Dev K"), 5000));
        // Kabir is in t2, so his absence shows that the players are filtered by team.
        assertTrue(!TestSupport.visibleTexts(activity).contains("Kabir K"));

        RecyclerView list = activity.findViewById(R.id.rv_leagues);
        // Position 0 is expected to be Arjun, p1, the only player with stats.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity profile = TestSupport.followStartedActivity(activity);
        assertTrue(profile instanceof PlayerProfileMainActivity);
        // 212 comes from p1's batting section and Pune from the player's city.
        assertTrue(TestSupport.visibleTexts(profile).toString(), TestSupport.waitUntil(() -> TestSupport.visibleTexts(profile).containsAll(Arrays.asList("212", "Pune")), 5000));
    }
}
