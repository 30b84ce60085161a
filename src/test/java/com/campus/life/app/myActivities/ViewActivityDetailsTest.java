/*
 * Builds ViewActivityDetails from an intent shaped like the one a timeline card sends, while rider
 * "1001" is logged in through preferences. The tests vary the owner, the activity mode and the
 * data-access flag. They check either which texts are visible or which screen is started next.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityDetailsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
        // The description is taken from preferences, not from the intent, so this value is what
        // the first test expects to see.
        PrefsHelper.putString("activityDesc", "Morning loop", RuntimeEnvironment.getApplication());
    }

    /** The extras a timeline card sends when it opens the detail screen. */
    private Intent card(String riderId, String mode, String dataAccess) {
        // Only the rider id, mode and data-access flag change between tests. Every other extra is
        // fixed, and the image list is empty.
        return new Intent(RuntimeEnvironment.getApplication(), ViewActivityDetails.class)
                .putExtra("riderID", riderId).putExtra("eventID", "77").putExtra("activityID", "555")
                .putExtra("dist", "5.20").putExtra("date", "2026-12-01").putExtra("time", "06:30")
                .putExtra("elTime", "00:31:10").putExtra("avgSpeed", "10.0").putExtra("pace", "6:00")
                .putExtra("sets", "").putExtra("calories", "320").putExtra("activity", mode)
                .putExtra("actName", "Lake run").putExtra("riderName", "Asha Rao").putExtra("likeCount", "3")
                .putExtra("commentCount", "2").putExtra("dataAccess", dataAccess)
                .putExtra("images", new ArrayList<String>());
    }

    /** My activity's details show its name, description and figures. */
    @Test
    public void viewActivityDetails() {
        Activity activity = Robolectric.buildActivity(ViewActivityDetails.class, card("1001", "Running", "yes")).setup().get();
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.contains("Lake run"));
        assertTrue(texts.contains("Morning loop"));
        // The "dist" extra "5.20" appears in this labelled form.
        assertTrue(texts.contains("Distance: 5.20 km"));
    }

    /** A rider who restricts an activity's data shows its figures to nobody else. */
    @Test
    public void restrictedFiguresAreHiddenFromOthers() {
        // Rider "2002" is not the logged-in rider and the flag is "yes", so the name still shows
        // but the distance line must not.
        Activity activity = Robolectric.buildActivity(ViewActivityDetails.class, card("2002", "Running", "yes")).setup().get();
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.contains("Lake run"));
        assertFalse(texts.contains("Distance: 5.20 km"));
    }

    /** A stair climbing activity opens the stair climbing screen instead. */
    @Test
    public void stairClimbingOpensItsOwnScreen() {
        // The flag is "no" here, so only the mode decides that the next screen is the stair
        // climbing one.
        Activity activity = Robolectric.buildActivity(ViewActivityDetails.class, card("1001", "Stair Climbing", "no")).setup().get();
        // The screen forwards to another activity instead of showing details, and
        // followStartedActivity gives the activity it started.
        Activity next = TestSupport.followStartedActivity(activity);
        assertEquals(ViewStairClimbingActivity.class, next.getClass());
    }
}
