/*
 * Checks the support-stations screen for event 7. Each station row shows either a countdown to its
 * closing time or a red closed label. An empty table shows the status message panel, and a reply
 * without stations or a failing handler is reported to the user. setUp empties the whole server
 * store and stores event id 7 in the MyPref preferences. The tests then fill the supportStations
 * table, or swap the SUPPORT_STATIONS_URL handler, before launching the screen.
 */
package com.campus.life.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Support_StationsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the store leaves no stations, which is the state the empty-list test relies on.
        server.store.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "7").commit();
    }

    /**
     * Writes the closing time as comma-separated year, month, day, hour, minute and second, with
     * no zero padding. Calendar months count from zero, hence the +1, so March is written as 3.
     */
    static Map<String, String> station(String name, Calendar closing) {
        Map<String, String> row = new HashMap<>();
        row.put("eventID", "7");
        row.put("stationName", name);
        row.put("image", "http://127.0.0.1/s.png");
        row.put("closingTime", closing.get(Calendar.YEAR) + "," + (closing.get(Calendar.MONTH) + 1) + "," + closing.get(Calendar.DAY_OF_MONTH)
                + "," + closing.get(Calendar.HOUR_OF_DAY) + "," + closing.get(Calendar.MINUTE) + "," + closing.get(Calendar.SECOND));
        return row;
    }

    @Test
    public void stationsCountDownToClosingAndShowWhenClosed() {
        Calendar open = Calendar.getInstance();
        // 26 hours 3 minutes 30 seconds (93810 seconds) ahead is 1 day, 2 hours, 3 minutes and 30
        // seconds.
        open.add(Calendar.SECOND, ((24 + 2) * 60 + 3) * 60 + 30);
        Calendar closed = Calendar.getInstance();
        // Five minutes in the past, so this station is already closed.
        closed.add(Calendar.MINUTE, -5);
        server.table("supportStations").put("1", station("Water point", open));
        server.table("supportStations").put("2", station("Medical tent", closed));

        Activity activity = Robolectric.buildActivity(Support_Stations.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.layout);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 10000));
        // This wait's result is not asserted; if the text never fills, the match below fails
        // instead.
        TestSupport.waitUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.time)).length() > 0, 2000);
        assertEquals("Water point", ((TextView) list.getChildAt(0).findViewById(R.id.ss)).getText().toString());
        String left = ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString();
        // 1 day, 2 h, 3 min, 30 s is rendered as "1:2:3:30". Seconds from 20 to 30 are accepted
        // because time passes between building the calendar and reading the row.
        assertTrue(left, left.matches("1:2:3:(2\\d|30)"));
        TextView closedTime = list.getChildAt(1).findViewById(R.id.time);
        assertEquals("Station Closed", closedTime.getText().toString());
        // The closed label's colour is compared as an exact ARGB integer.
        assertEquals(0xffff0000, closedTime.getCurrentTextColor());
    }

    @Test
    public void noStationsShowsTheServersMessage() {
        // With no rows stored, the screen falls back to its status panel.
        Activity activity = Robolectric.buildActivity(Support_Stations.class).setup().get();
        TextView status = activity.findViewById(R.id.status);
        assertTrue(TestSupport.waitUntil(() -> status.length() > 0, 10000));
        // The status panel is visible and the station list panel is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout2).getVisibility());
    }

    /** An answer without the stations, or a server failure, is told to the user rather than leaving the screen blank. */
    @Test
    public void aBrokenAnswerOrAServerFailureIsShown() {
        // Keeps the current handler so the finally block can put it back for later tests.
        StandInServer.Handler stations = server.handler("SUPPORT_STATIONS_URL");
        try {
            // The reply carries a status but no station list.
            server.on("SUPPORT_STATIONS_URL", req -> "{\"result_status\":\"true\"}");
            Activity activity = Robolectric.buildActivity(Support_Stations.class).setup().get();
            TextView status = activity.findViewById(R.id.status);
            assertTrue(TestSupport.waitUntil(() -> status.length() > 0, 10000));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout1).getVisibility());
            server.on("SUPPORT_STATIONS_URL", req -> { throw new IllegalStateException("down"); });
            // Clears earlier toasts so that only a toast from this launch can satisfy the wait.
            org.robolectric.shadows.ShadowToast.reset();
            Robolectric.buildActivity(Support_Stations.class).setup();
            assertTrue(TestSupport.waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 10000));
        } finally {
            // Restores the saved handler even when an assertion fails.
            server.on("SUPPORT_STATIONS_URL", stations);
        }
    }
}
