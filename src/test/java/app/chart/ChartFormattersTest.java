/*
 * Plain JUnit checks, without Robolectric, of the chart helpers in this package. Value and axis
 * formatters are given a fixed number of decimals, and the percent formatter is checked as well. A
 * label formatter maps x positions to a list of names. A fill-line calculator gets a hand-built
 * LineDataProvider whose y range is 2 to 6.
 */
package app.chart;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import java.util.Arrays;

import org.junit.Test;

public class ChartFormattersTest {

    @Test
    public void formattersRenderValuesAndLabels() {
        // 1234.5 with 2 decimals is expected with a grouping comma and two places: "1,234.50".
        assertEquals("1,234.50", new DecimalValueFormatter(2).formatValue(1234.5f, null));
        assertEquals("3.1", new DecimalAxisFormatter(1).formatAxisLabel(3.14f, null, 0, null));
        // 12.345 is expected with one decimal and a spaced percent sign.
        assertEquals("12.3 %", new PercentFormatter().formatValue(12.345f, null));
        LabelFormatter labels = new LabelFormatter(Arrays.asList("Mon", "Tue", "Wed"));
        assertEquals("Wed", labels.formatValue(2f, null));
        // 1.6 lies between indexes and 3 is past the last index 2; both are expected to yield an
        // empty label.
        assertEquals("", labels.formatValue(1.6f, null));
        assertEquals("", labels.formatValue(3f, null));
    }

    @Test
    public void fillLineSitsAtZeroOrTheChartMinimum() {
        LineDataSet crossing = new LineDataSet(Arrays.asList(new Entry(0, -2), new Entry(1, 4)), "a");
        LineDataSet positive = new LineDataSet(Arrays.asList(new Entry(0, 3), new Entry(1, 5)), "b");
        // The crossing set spans -2 to 4, so the fill sits at 0. The all-positive set (3 to 5)
        // falls back to the chart minimum 2.
        assertEquals(0f, new ZeroMinimumCalculator().getMinimum(crossing, chart(crossing)), 0f);
        assertEquals(2f, new ZeroMinimumCalculator().getMinimum(positive, chart(positive)), 0f);
    }

    private static LineDataProvider chart(LineDataSet set) {
        return new LineDataProvider() {
            public float getYChartMin() { return 2f; }
            public float getYChartMax() { return 6f; }
            public LineData getLineData() { return new LineData(set); }
        };
    }
}
