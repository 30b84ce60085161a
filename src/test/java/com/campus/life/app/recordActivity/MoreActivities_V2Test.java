package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivities_V2Test {
    StandInServer server;

    /**
     * The mode is the row's key and is what a chosen row hands to the screen it starts (test one
     * gets "Side Plank", not the title "Side Plank Hold"). The title is what the lists display.
     * The category may hold several comma-separated categories.
     */
    void offer(String mode, String category, String title, String based) {
        Map<String, Object> row = new HashMap<>();
        row.put("category", category);
        row.put("title", title);
        row.put("activityBased", based);
        row.put("image", "");
        row.put("subImage", "");
        row.put("sportType", "");
        row.put("challengeID", "");
        server.table("activityCatalogue").put(mode, row);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing first leaves exactly these five rows, which the size() == 5 waits in the tests
        // rely on.
        server.table("activityCatalogue").clear();
        offer("Side Plank", "strength", "Side Plank Hold", "TimeBased");
        // Two categories in one string, so Squats must appear under strength as well; the first
        // test expects it there.
        offer("Squats", "strength, endurance", "Squats", "TimeBased");
        offer("Walking", "cardio", "Walk", "Map");
        offer("Surya Namaskar", "flexibility", "Sun Salutation", "CountBased");
        offer("Sudoku", "mind", "Sudoku", "TimeBased");
    }

    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Measuring and laying out at a fixed 480x1600 makes the list bind its rows now. Only rows
        // that fit in that height become children and get read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aBodyCategoryListsItsActivitiesAndOpensTheChosenOne() {
        MoreActivities_V2 screen = Robolectric.buildActivity(MoreActivities_V2.class).setup().get();
        BodyActivitiesFragment body = (BodyActivitiesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.framecontainer);
        // Clicking a category before all five entries arrive would show an incomplete list.
        assertTrue(TestSupport.waitUntil(() -> body.allActivities.size() == 5, 5000));
        screen.findViewById(R.id.tvstrength).performClick();
        // The category opens a dialog, so the list is found in the latest dialog rather than in
        // the activity.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertEquals(List.of("Side Plank Hold", "Squats"), rows(list));

        // The first row is "Side Plank Hold". The started PlankActivity receives the key "Side
        // Plank" as its "type" extra.
        list.getChildAt(0).findViewById(R.id.card).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlankActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Side Plank", started.getStringExtra("type"));
    }

    @Test
    public void theMindTabListsOnlyMindActivities() {
        MoreActivities_V2 screen = Robolectric.buildActivity(MoreActivities_V2.class).setup().get();
        screen.findViewById(R.id.tvmyactivities).performClick();
        // Lets the work posted by the tab switch run before waiting for the list's adapter.
        TestSupport.idleFor(10);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 5000));
        // Sudoku is the only entry whose category is "mind".
        assertEquals(List.of("Sudoku"), rows(list));
    }

    @Test
    public void searchNarrowsAllActivitiesByMode() {
        MoreActivities_V2 screen = Robolectric.buildActivity(MoreActivities_V2.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> screen.activityList.size() == 5, 5000));
        screen.findViewById(R.id.btsearch).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search)).setText("sur");
        // The result of this wait is not asserted; the assertEquals below does the checking once
        // the wait ends or times out.
        TestSupport.waitUntil(() -> rows(search.findViewById(R.id.mRecyclerView)).size() == 1, 10000); // the filter runs on its own thread
        assertEquals(List.of("Sun Salutation"), rows(search.findViewById(R.id.mRecyclerView)));
    }
}
