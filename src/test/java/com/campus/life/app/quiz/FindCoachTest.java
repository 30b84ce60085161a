package com.campus.life.app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding a coach and opening the coach's package details. */
@RunWith(RobolectricTestRunner.class)
public class FindCoachTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void aCoachCardOpensItsPackageWhoseDetailsFoldOpen() {
        FindCoach find = Robolectric.buildActivity(FindCoach.class).setup().get();
        find.findViewById(R.id.card).performClick();
        Activity next = TestSupport.followStartedActivity(find);
        assertTrue(next instanceof CoachPackages);
        TextView details = next.findViewById(R.id.tv_details);
        details.performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_sub1).getVisibility());
        assertEquals("Hide Details", details.getText().toString());
        details.performClick();
        assertEquals(View.GONE, next.findViewById(R.id.ll_sub1).getVisibility());
    }
}
