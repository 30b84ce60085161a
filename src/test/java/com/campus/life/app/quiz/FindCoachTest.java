/*
 * Robolectric tests for the coach finder. One test taps the first coach card, follows the started
 * activity to CoachPackages, and toggles its details panel open and shut. The other lays out a
 * RecyclerView driven by Griddynamicspan at 1080 by 1920 pixels and reads back the span count it
 * settles on.
 */
package com.campus.life.app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a coach and opening the coach's package details. */
@RunWith(RobolectricTestRunner.class)
public class FindCoachTest {
    @Before
    public void setUp() {
        // The returned server is not kept, and no test here reads its tables.
        TestSupport.server();
    }

    @Test
    public void aCoachCardOpensItsPackageWhoseDetailsFoldOpen() {
        FindCoach find = Robolectric.buildActivity(FindCoach.class).setup().get();
        find.findViewById(R.id.card).performClick();
        Activity next = TestSupport.followStartedActivity(find);
        assertTrue(next instanceof CoachPackages);
        TextView details = next.findViewById(R.id.tv_details);
        // The first tap shows the ll_sub1 panel and relabels the toggle; the second tap must hide
        // the panel again.
        details.performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_sub1).getVisibility());
        assertEquals("Hide Details", details.getText().toString());
        details.performClick();
        assertEquals(View.GONE, next.findViewById(R.id.ll_sub1).getVisibility());
    }

    /** A grid 1080 pixels wide with 300-pixel columns lays out three columns. */
    @Test
    public void theDynamicGridFitsAsManyColumnsAsItsWidthHolds() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        // The empty braces create an anonymous subclass. A 1080-pixel width holds 3.6 columns of
        // 300 pixels, so the expected count of 3 drops the partial column.
        Griddynamicspan columns = new Griddynamicspan(300) {};
        grid.setLayoutManager(columns);
        // The adapter holds no items, so the span count of 3 can only come from the width.
        grid.setAdapter(new ConcatAdapter());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, columns.getSpanCount());
    }
}
