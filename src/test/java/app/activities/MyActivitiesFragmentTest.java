package app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.myActivities.Stats;
import com.campus.life.app.sidemenu.NewProfile;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivitiesFragmentTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // With the table emptied, the row put below is the only activity, so the tile at adapter
        // position 0 is that Running entry.
        server.table("activities").clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "1001", context);
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        Map<String, String> me = new HashMap<>();
        me.put("firstName", "Asha");
        me.put("lastName", "Rao");
        me.put("riderID", "1001");
        // Keyed by the same mobile number, and carrying the same riderID, as the preferences
        // written above.
        server.table("members").put("9000000001", me);
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", "Running");
        row.put("distance", "5.20");
        row.put("elapsedTime", "00:31:10");
        server.table("activities").put("555", row);
    }

    /** My profile's activities tab shows my totals per activity, and a tile opens its stats. */
    @Test
    public void myTotalsPerActivity() {
        NewProfile profile = Robolectric.buildActivity(NewProfile.class).setup().get();
        ((TabLayout) profile.findViewById(R.id.tab)).getTabAt(2).select();
        // Data arrive asynchronously, so the test polls for up to 5000 ms; "5.20" is the distance
        // string stored in setUp, expected to show unchanged.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(profile).contains("5.20"), 5000));
        RecyclerView tiles = profile.findViewById(R.id.recycle);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circularlayout).performClick();
        // The tile tap is expected to start a new activity; this returns that started activity so
        // its class and intent can be checked.
        Activity stats = TestSupport.followStartedActivity(profile);
        assertEquals(Stats.class, stats.getClass());
        assertEquals("Running", stats.getIntent().getStringExtra("activity"));
    }
}
