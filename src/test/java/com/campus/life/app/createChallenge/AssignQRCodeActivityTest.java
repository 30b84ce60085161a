/*
 * Drives the screen that shows one stored stair challenge's location and takes a floor count. The
 * StandInServer's stairChallenges table supplies the challenge, the prefs set in setUp pick it,
 * and a submit must start AssignQRCodeActivity2 carrying the typed count.
 */
package com.campus.life.app.createChallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssignQRCodeActivityTest {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Cleared first because TestSupport.server() is shared, so rows left by other tests would
        // otherwise still be in the table.
        server.table("stairChallenges").clear();
        context = RuntimeEnvironment.getApplication();
        // These keys name challenge CH1 and rider R13, the same values as the row the test seeds,
        // so that row is the one the screen loads.
        PrefsHelper.putString("creatorclickedChallengeID", "CH1", context);
        PrefsHelper.putString("creatorusername", "R13", context);
    }

    @Test
    public void showAChallengesLocationAndAssignItsFloors() {
        server.table("stairChallenges").put("CH1", ListOfChallengesTest.row("challengeID", "CH1", "riderID", "R13", "country", "India",
                "state", "Karnataka", "city", "Mysuru", "locality", "Gokulam", "building", "Library", "block", "A", "floors", "3"));
        AssignQRCodeActivity screen = Robolectric.buildActivity(AssignQRCodeActivity.class).setup().get();
        // The row shows up only after the screen's load, so the test polls for up to 5000 ms
        // before it checks any other text.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Library"), 5000));
        assertTrue(TestSupport.visibleTexts(screen).contains("Mysuru"));
        ((EditText) screen.findViewById(R.id.et_floors)).setText("3");
        screen.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssignQRCodeActivity2.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to the 0 given here when the extra is missing or is not an int,
        // so a 3 shows that the typed text was parsed.
        assertEquals(3, next.getIntExtra("floorCount", 0));
    }
}
