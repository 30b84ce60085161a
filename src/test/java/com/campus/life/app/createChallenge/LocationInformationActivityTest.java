/*
 * Fills in a new building from the challenge list's add button and checks what "continue" does. A
 * valid stairwell is written to the local StairwellDatabase, the building goes to prefs, and
 * AssignQRCodeActivity2 is started. A floor count of 1 or an empty count gets a toast and leaves
 * both the database and the activity stack untouched.
 */
package com.campus.life.app.createChallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.db.StairwellDatabase;
import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationInformationActivityTest {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("stairChallenges").clear();
        server.table("stairFloors").clear();
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R13", context);
        // The local stairwell database keeps its rows between tests, so setUp empties it next to
        // the server tables; otherwise countStairwells would see earlier rows.
        StairwellDatabase database = new StairwellDatabase(context);
        database.clearAssignments();
        database.deleteAllStairwells();
    }

    /** Opens the location screen from the challenge list's add button and fills one stairwell. */
    static LocationInformationActivity enterBuilding(String floorCount) {
        ListOfChallenges list = Robolectric.buildActivity(ListOfChallenges.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        LocationInformationActivity screen = (LocationInformationActivity) TestSupport.followStartedActivity(list);
        // The values and the field IDs are matched by index, so "Library" goes into et_community
        // and "A" into et_blocks.
        String[] fields = {"India", "Karnataka", "Mysuru", "Gokulam", "Library", "A"};
        int[] ids = {R.id.et_country, R.id.et_state, R.id.et_city, R.id.et_locality, R.id.et_community, R.id.et_blocks};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(fields[i]);
        }
        ((EditText) screen.findViewById(R.id.et_stair)).setText("1");
        // One stairwell row exists for the count of 1; it is laid out so its name and floor count
        // fields can be reached through getChildAt(0).
        RecyclerView rows = screen.findViewById(R.id.rcvStairwell);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_stairwell_name)).setText("North");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_floor_count)).setText(floorCount);
        screen.findViewById(R.id.btn_continue).performClick();
        return screen;
    }

    @Test
    public void enterABuildingsLocationAndStairwells() {
        LocationInformationActivity screen = enterBuilding("3");
        Activity assign = TestSupport.followStartedActivity(screen);
        assertTrue(assign instanceof AssignQRCodeActivity2);
        StairwellDatabase database = new StairwellDatabase(context);
        assertEquals(1, database.countStairwells());
        // The floor count typed as "3" becomes three floors of stairwell North, number 1, stored
        // under "CREATE".
        assertEquals(3, database.countFloorsInStairwell("North", "1", "CREATE"));
        // The building name typed into et_community is kept in prefs under stair_community.
        assertEquals("Library", PrefsHelper.getString2("stair_community", "", context));
        // The next screen lists floors starting at "G", the name the seeded floor with ID 1 also
        // carries in ListOfChallengesTest.
        assertTrue(TestSupport.visibleTexts(assign).contains("G"));
    }

    @Test
    public void aStairwellOfOneFloorIsRefused() {
        LocationInformationActivity screen = enterBuilding("1");
        assertEquals("Floor count must be grater than 1", ShadowToast.getTextOfLatestToast());
        // followStartedActivity gives null because continue started no activity.
        assertNull(TestSupport.followStartedActivity(screen));
        // A refused stairwell is not written to the local database.
        assertEquals(0, new StairwellDatabase(context).countStairwells());
    }

    @Test
    public void aStairwellWithAnEmptyFloorCountIsRefusedWithoutACrash() {
        LocationInformationActivity screen = enterBuilding("");
        // An empty count gets the same toast as a count of 1 instead of ending the test with an
        // exception.
        assertEquals("Floor count must be grater than 1", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.followStartedActivity(screen));
    }
}
