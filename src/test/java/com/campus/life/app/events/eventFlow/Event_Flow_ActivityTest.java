/*
 * Empties the server store, stores event id 7 in MyPref, seeds one eventFlow row for that event,
 * and checks that the schedule screen shows the row's description and its time.
 */
package com.campus.life.app.events.eventFlow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.campus.life.app.TestSupport;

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
public class Event_Flow_ActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "7").commit();
    }

    @Test
    public void scheduleListsTheEventsEntries() {
        Map<String, String> row = new HashMap<>();
        row.put("eventID", "7");
        row.put("description", "Flag off");
        row.put("value", "06:30 AM");
        server.table("eventFlow").put("1", row);

        Activity activity = Robolectric.buildActivity(Event_Flow_Activity.class).setup().get();
        // Both the description and the time must be visible at the same moment. The wait covers
        // the asynchronous load.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Flag off")
                && TestSupport.visibleTexts(activity).contains("06:30 AM"), 10000));
    }
}
