package app.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Specifies the way numbers are rendered as labels onto the chart.
 */
public interface AxisLabelFormatter {
    /**
     * @return the formatted string.
     */
    String formatAxisLabel(float value, Entry axis, int index, ViewPortHandler dataModel);
}
