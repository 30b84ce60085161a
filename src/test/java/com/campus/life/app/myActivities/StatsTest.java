/*
 * Checks the Stats screen for rider "1001". The run helper adds activities whose start time is the
 * first day of a month some number of months back. open builds the screen for one mode and waits
 * until its line chart has data. plotted then reads the first data set's Y values, oldest month
 * first. Assertions compare the texts on screen and those values with totals worked out from the
 * seeded runs.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.mikephil.charting.data.Entry;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
        // Both default runs start this month, at monthsAgo 0.
        run("555", "Running", "5.20", "00:31:10", 0);
        run("556", "Running", "8.00", "00:45:00", 0);
    }

    private void run(String id, String mode, String distance, String time, int monthsAgo) {
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", mode);
        row.put("distance", distance);
        row.put("elapsedTime", time);
        // withDayOfMonth(1) pins the start to the first of the month, so minusMonths always lands
        // on a real date exactly monthsAgo months back. LocalDate prints as yyyy-MM-dd, followed
        // here by a fixed time of day.
        row.put("startTime", java.time.LocalDate.now().withDayOfMonth(1).minusMonths(monthsAgo) + " 06:30:00");
        server.table("activities").put(id, row);
    }

    private Stats open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stats.class)
                .putExtra("activity", mode).putExtra("riderID", "1001");
        Stats activity = Robolectric.buildActivity(Stats.class, intent).setup().get();
        // The chart is filled asynchronously, so a null data object means it isn't ready yet.
        assertTrue(TestSupport.waitUntil(() -> activity.lineChart.getData() != null, 5000));
        return activity;
    }

    /** The values the chart plots, oldest month first. */
    private static List<Float> plotted(Stats activity) {
        List<Float> values = new ArrayList<>();
        // Only data set 0 is read. The other tests assume it holds the monthly values.
        for (Entry entry : activity.lineChart.getData().getDataSetByIndex(0).getValues()) {
            values.add(entry.getY());
        }
        return values;
    }

    /** My running stats show how many runs I made and my longest one. */
    @Test
    public void personalStatsOfOneActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stats.class)
                .putExtra("activity", "Running").putExtra("riderID", "1001");
        Stats activity = Robolectric.buildActivity(Stats.class, intent).setup().get();
        // "2 Running" counts the two runs seeded in setUp.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("2 Running"), 5000));
        // "8.00" is the longer of the two runs, 5.20 and 8.00.
        assertTrue(TestSupport.visibleTexts(activity).contains("8.00"));
        // Both runs are of this month, which the chart of the six months before it leaves out.
        assertTrue(TestSupport.visibleTexts(activity).contains("0 km"));
    }

    /** Each past month's runs are totalled under that month, the latest month too. */
    @Test
    public void monthlyTotalsOfThePastSixMonths() {
        server.table("activities").clear();
        run("555", "Running", "2.00", "00:12:00", 8);
        run("556", "Running", "5.00", "00:30:00", 2);
        run("557", "Running", "3.00", "00:18:00", 2);
        run("558", "Running", "4.00", "00:24:00", 1);
        Stats activity = open("Running");
        // The six values cover one to six months back. The run eight months back falls outside
        // that range. The two runs two months back add up to 5 + 3 = 8 at index 4, the run one
        // month back gives 4 at index 5, and months three to six are 0.
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 8f, 4f), plotted(activity));
        // No single run is 8.00 km, so this text matches the monthly total of 5.00 + 3.00.
        assertTrue(TestSupport.visibleTexts(activity).contains("8.00 km"));
    }

    /** A timed exercise's month counts the hours of its times too. */
    @Test
    public void monthlyTimeOfATimedExerciseCountsHours() {
        server.table("activities").clear();
        run("555", "Plank", "0", "01:05:30", 1);
        Stats activity = open("Plank");
        // "01:05:30" is 3600 + 300 + 30 = 3930 seconds. The run started one month back, so it
        // appears at the last index, 5, and the delta of 0 demands an exact match.
        assertEquals(3930f, plotted(activity).get(5), 0f);
    }
}
