/*
 * Checks the performance stats screen for event ev15 against rows seeded into the server that
 * TestSupport provides. Two players are seeded, with batting runs for both and bowling wickets
 * only for s1. The first page of the pager must list the players ranked by runs, and the page at
 * index 1 must show the wicket figure.
 */
package com.campus.life.app.lcSports.leagues.perfomanceStats;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PerformanceStatsMainActivityTest {

    @Before
    public void setUp() {
        StandInServer server = TestSupport.server();
        server.table("players").put("s1", player("Meera"));
        server.table("players").put("s2", player("Tara"));
        // Stat rows are keyed as event, player id and category joined by '|'. Only s1 gets a
        // bowling key, so the bowling page has a single figure, 9.
        server.table("playerStats").put("ev15|s1|batting", Collections.singletonList(stat("Runs", "88")));
        server.table("playerStats").put("ev15|s2|batting", Collections.singletonList(stat("Runs", "140")));
        server.table("playerStats").put("ev15|s1|bowling", Collections.singletonList(stat("Wickets", "9")));
    }

    private static Map<String, String> player(String name) {
        Map<String, String> p = new HashMap<>();
        p.put("firstName", name);
        p.put("lastName", "S");
        p.put("eventID", "ev15");
        return p;
    }

    private static Map<String, String> stat(String name, String value) {
        Map<String, String> s = new HashMap<>();
        s.put("name", name);
        s.put("value", value);
        return s;
    }

    /** The event's batting page ranks its players by runs, the bowling page by wickets. */
    @Test
    public void battingThenBowling() {
        // The empty teamID extra is sent along with the department, event and title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceStatsMainActivity.class)
                .putExtra("departmentID", "d15").putExtra("eventID", "ev15").putExtra("name", "Stats").putExtra("teamID", "");
        // setup() takes the activity through create, start and resume before the assertions run.
        PerformanceStatsMainActivity activity = Robolectric.buildActivity(PerformanceStatsMainActivity.class, intent).setup().get();
        // The rows load asynchronously, so the check is retried with a 5000 ms bound. waitUntil's
        // result is asserted, so a timeout fails the test.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).containsAll(Arrays.asList("Tara S", "140", "Meera S", "88")), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        // Tara's 140 runs beat Meera's 88, so "Tara S" must come earlier in the visible texts. The
        // message prints the full text list when the check fails.
        assertTrue(texts.toString(), texts.indexOf("Tara S") < texts.indexOf("Meera S"));

        ((ViewPager) activity.findViewById(R.id.simpleView)).setCurrentItem(1);
        // With the pager on index 1, the bowling page is the current one, and s1's 9 wickets must
        // appear there.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("9"), 5000));
    }
}
