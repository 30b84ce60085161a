/*
 * Checks Level_screen's level, totals and per-level lists for an activity that has levels, and its
 * empty state for one that has none. setUp empties the store. The first test stores a list of
 * levels under the activity name, and the rider's walk distances under the rider and activity.
 * Each test opens the screen with the activity and the rider ID as extras, then waits for a text
 * view to fill before checking it.
 */
package com.campus.life.app.Level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Level_screenTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
    }

    /**
     * Builds one level row, in which only the distance and the ride count vary; speed and pace are
     * fixed.
     */
    static Map<String, String> level(String distance, String rides) {
        Map<String, String> level = new HashMap<>();
        level.put("distance", distance);
        level.put("totRides", rides);
        level.put("speed", "6");
        level.put("pace", "10:00");
        return level;
    }

    @Test
    public void walkingLevelAndStats() {
        // There are four levels in this order: distances 2, 5, 10 and 3, with 1, 3, 10 and 1
        // rides.
        List<Map<String, String>> levels = new ArrayList<>(Arrays.asList(level("2", "1"), level("5", "3"), level("10", "10"), level("3", "1")));
        server.table("levels").put("Walk", levels);
        // The walks of 2.5, 6.0 and 1.5 sum to 10.0, the total distance asserted below, and 6.0 is
        // the longest one, shown as the best activity.
        server.table("walks").put("R1:Walk", new ArrayList<>(Arrays.asList(2.5, 6.0, 1.5)));

        // As the activity list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Level_screen.class)
                .putExtra("level", "").putExtra("act", "Walk").putExtra("userriderId", "R1");
        Level_screen activity = Robolectric.buildActivity(Level_screen.class, intent).setup().get();
        TextView level = activity.findViewById(R.id.level_value);
        // The level text becoming non-empty is the signal that the reply has been shown; the other
        // views are then read without waiting.
        assertTrue(TestSupport.waitUntil(() -> level.getText().length() > 0, 5000));
        assertEquals("Level 2", level.getText().toString());
        // The two results are shown with one decimal place but with different unit words, "kms"
        // and "KM".
        assertEquals("10.0 kms", ((TextView) activity.findViewById(R.id.tv_totaldist)).getText().toString());
        assertEquals("6.0 KM", ((TextView) activity.findViewById(R.id.tv_bestact)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.powerwalkRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.speedwalkRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void anActivityWithoutLevelsShowsNoData() {
        // No levels are stored for Swim, since setUp emptied the store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Level_screen.class)
                .putExtra("level", "").putExtra("act", "Swim").putExtra("userriderId", "R1");
        Level_screen activity = Robolectric.buildActivity(Level_screen.class, intent).setup().get();
        TextView noData = activity.findViewById(R.id.tv_nodata);
        assertTrue(TestSupport.waitUntil(() -> noData.getText().length() > 0, 5000));
        // The no-data layout must be visible once its message has been set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nodata).getVisibility());
    }
}
