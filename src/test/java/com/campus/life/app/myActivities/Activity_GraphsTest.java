/*
 * Checks the activity analysis screen, which reads a finished activity from the Analysisdata
 * preferences and, for a GPS track, asks the server for elevations. setUp writes a three-point
 * cycling track whose latitude and longitude pairs match the keys of the server's elevations
 * table. Each test makes its own preference changes before starting the screen, so the screen
 * reads the final values.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Activity_GraphsTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The heights along the track are 900, 910 and 905 m. The highest point is 910, and the
        // climb is the 10 m rise from 900 to 910; the drop to 905 does not reduce it.
        server.table("elevations").put("12.9,77.5", 900.0);
        server.table("elevations").put("12.91,77.51", 910.0);
        server.table("elevations").put("12.92,77.52", 905.0);
        // The three fixes are one minute apart, with distances of 0, 1 and 2.
        JSONArray points = new JSONArray();
        for (int i = 0; i < 3; i++) {
            points.put(new JSONObject().put("locationtime", "06:0" + i + ":00").put("createdtime", "2026-12-01 06:0" + i + ":00").put("distance", String.valueOf(i)));
        }
        // What the recording screen leaves for the analysis of a finished GPS activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("Analysisdata", Context.MODE_PRIVATE).edit()
                .putString("analysisdata", points.toString()).putString("speedarray", "[10.0,12.0,14.0]")
                .putString("latarray", "[12.9,12.91,12.92]").putString("lngarray", "[77.5,77.51,77.52]")
                .putString("altarray", "[0,0,0]").putString("eltime", "00:10:00").putString("time", "00:09:30")
                .putString("activityMode", "Cycling").putString("avgSpeed", "12.0").putString("distance", "2.0").commit();
    }

    /** A GPS activity's elevation is fetched for its track and its highest point and climb shown. */
    @Test
    public void analyseGpsActivity() {
        Activity_Graphs activity = Robolectric.buildActivity(Activity_Graphs.class).setup().get();
        TextView maxElevation = activity.findViewById(R.id.tv_maxelevation);
        // Elevation arrives after the screen starts, so the test waits for non-empty text before
        // comparing.
        assertTrue(TestSupport.waitUntil(() -> maxElevation.getText().length() > 0, 5000));
        assertEquals("910.0 m", maxElevation.getText().toString());
        assertEquals("10.0 m", ((TextView) activity.findViewById(R.id.tv_maxelevationgain)).getText().toString());
        // Shown distance comes from the stored distance of 2.0, with km appended.
        assertEquals("2.0 km", ((TextView) activity.findViewById(R.id.tv_dist)).getText().toString());
    }

    /** A 5 km run's average pace of 4.5 minutes a km reads 4:30, and only its run splits are drawn. */
    @Test
    public void runShowsPaceInMinutesAndSeconds() throws Exception {
        JSONArray points = new JSONArray();
        String[][] fixes = {{"06:00", "06:00:00 AM", "0"}, {"06:04", "06:04:30 AM", "1.0"}, {"06:09", "06:09:00 AM", "0.5"}};
        for (String[] fix : fixes) {
            points.put(new JSONObject().put("locationtime", fix[0]).put("createdtime", fix[1]).put("distance", fix[2]));
        }
        // The edit overwrites only these keys. speedarray, the coordinate arrays and the times
        // from setUp stay in place.
        RuntimeEnvironment.getApplication().getSharedPreferences("Analysisdata", Context.MODE_PRIVATE).edit()
                .putString("analysisdata", points.toString()).putString("activityMode", "Run").putString("distance", "5.0").commit();
        Activity_Graphs activity = Robolectric.buildActivity(Activity_Graphs.class).setup().get();
        // 4.5 minutes is shown as 4 minutes and 0.5 × 60 = 30 seconds, rather than as a decimal.
        assertEquals("4:30 mins.", ((TextView) activity.findViewById(R.id.avgpace)).getText().toString());
        assertNull(((BarChart) activity.findViewById(R.id.km5lapbar)).getData());
    }

    /** The distance chart starts a bar at the first fix after each quarter-hour, though no fix falls on it. */
    @Test
    public void distanceIsChartedPerQuarterHour() throws Exception {
        JSONArray points = new JSONArray();
        for (String time : new String[] {"06:00", "06:08", "06:16", "06:24"}) {
            // createdtime is empty, so only locationtime places each fix. The 06:15 boundary falls
            // between 06:08 and 06:16.
            points.put(new JSONObject().put("locationtime", time).put("createdtime", "").put("distance", time.equals("06:00") ? "0" : "1.0"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("Analysisdata", Context.MODE_PRIVATE).edit()
                .putString("analysisdata", points.toString()).commit();
        Activity_Graphs activity = Robolectric.buildActivity(Activity_Graphs.class).setup().get();
        BarChart chart = activity.findViewById(R.id.distlapbar);
        // Index 1 is the bar that begins at 06:16, the first fix after 06:15.
        assertEquals(1.0f, ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues().get(1).getY(), 0.001f);
    }
}
