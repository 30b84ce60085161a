package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void todaysActivitiesChartShowsFiveSlices() {
        QuizDetailsActivity activity = Robolectric.buildActivity(QuizDetailsActivity.class).setup().get();
        PieChart chart = activity.findViewById(R.id.chart1);
        // The data is read right after setup() with no waiting, so the chart must be filled while
        // the activity is being created.
        PieDataSet slices = (PieDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(5, slices.getValues().size());
    }
}
