/*
 * Checks the screen that lists the parts of one imported activity, given the event, rider and
 * activity ids in its intent. setUp stores activity a9 for rider r1 with two timed parts. The
 * tests open it as that rider, as another rider, and with a distance that cannot be read as a
 * number, and then wait for the list, the no-details message or the error message.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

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
public class ImportActivityAllDetailTest {
    StandInServer server;

    @Before
    public void setUp() {
        // Activity a9 belongs to r1 and has two parts; the first test expects both parts as rows.
        server = TestSupport.server();
        Map<String, Object> activity = new HashMap<>();
        activity.put("riderID", "r1");
        activity.put("activityDetails", Arrays.asList(part("2.5", "06:00", "06:20"), part("4.1", "18:00", "18:30")));
        server.table("importedActivities").put("a9", activity);
    }

    /**
     * One part of an activity, with all three values given as strings.
     */
    private static Map<String, String> part(String distance, String start, String end) {
        Map<String, String> part = new HashMap<>();
        part.put("distance", distance);
        part.put("startTime", start);
        part.put("endTime", end);
        return part;
    }

    /**
     * Only the rider id varies between tests; event 5 and activity a9 stay fixed.
     */
    private ImportActivityAllDetail open(String riderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivityAllDetail.class)
                .putExtra("eventID", "5").putExtra("riderID", riderId).putExtra("activityID", "a9");
        return Robolectric.buildActivity(ImportActivityAllDetail.class, intent).setup().get();
    }

    /** The parts of an imported activity are listed with their distance and times. */
    @Test
    public void viewImportedActivityParts() {
        ImportActivityAllDetail activity = open("r1");
        RecyclerView list = activity.findViewById(R.id.recycle_activities);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("2.5") && texts.contains("06:00") && texts.contains("06:20"));
    }

    /** Another rider's activity shows the service's message instead of its parts. */
    @Test
    public void otherRiderSeesNoDetails() {
        // r2 is not a9's owner r1, so the screen must show the service's message in place of the
        // parts.
        ImportActivityAllDetail activity = open("r2");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("No details for this activity"), 5000));
    }

    /** A part whose distance is not a number shows the error message, not a blank screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void unreadableDistanceShowsTheErrorMessage() {
        ((Map<String, Object>) server.table("importedActivities").get("a9")).put("activityDetails", Arrays.asList(part("2.5 km", "06:00", "06:20")));
        // The stored distance "2.5 km" is not a bare number, and the screen must show the general
        // error text rather than stay blank.
        ImportActivityAllDetail activity = open("r1");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Something went wrong. Please try again."), 5000));
    }
}
