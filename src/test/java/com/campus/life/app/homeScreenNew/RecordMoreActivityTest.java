/*
 * Seeds the server's mainActivities table with three activity types and opens RecordMoreActivity,
 * expecting all three in its list. Tapping the first time-based type must start PlankActivity with
 * that type's activityMode as the type extra. Tapping the plain plank type must open
 * TimeBasedActivities, whose toolbar shows the app name.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.TimeBasedActivities;

import java.util.ArrayList;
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

/** The activity types offered by the server, and a time-based one opens its recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecordMoreActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("mainActivities").clear();
        PrefsHelper.putString("riderID", "R7", RuntimeEnvironment.getApplication());
        List<Object> types = new ArrayList<>();
        // Order matters: the taps below rely on the side plank being at position 0 and the plank
        // at position 2.
        types.add(type("Side plank", "TimeBased", "Side Plank"));
        types.add(type("Stairs", "DistanceBased", "Stair Climbing"));
        types.add(type("Plank", "TimeBased", "Plank"));
        // All types are stored as a single list under the key list, not as one row per type.
        server.table("mainActivities").put("list", types);
    }

    /**
     * Builds one type row; every row shares the same subImage, and only title, activityBased and
     * activityMode vary.
     */
    static Map<String, String> type(String title, String basis, String mode) {
        Map<String, String> t = new HashMap<>();
        t.put("title", title);
        t.put("activityBased", basis);
        t.put("activityMode", mode);
        t.put("subImage", "plank.png");
        return t;
    }

    @Test
    public void listsTypesAndOpensTheTimedRecorder() {
        RecordMoreActivity screen = Robolectric.buildActivity(RecordMoreActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waits up to 5000 ms for all three types to be loaded.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestSupport.visibleTexts(screen).contains("Stairs"));
        // The click goes to the card view inside the row, not to the row's root view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        // getNextStartedActivity only reads the recorded intent, which is enough to check the
        // target class and the type extra.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Side Plank", next.getStringExtra("type"));

        // plank opens the timed exercises, with the app's name in their toolbar
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card).performClick();
        // Unlike the first tap, this one follows the intent into a real activity so that its
        // toolbar can be inspected.
        Activity modes = TestSupport.followStartedActivity(screen);
        assertTrue(modes instanceof TimeBasedActivities);
        TextView title = modes.findViewById(R.id.toolbar).findViewById(R.id.tv_appname);
        assertEquals(modes.getString(R.string.app_name), title.getText().toString());
    }
}
