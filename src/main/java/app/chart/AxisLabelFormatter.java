package app.chart;

import r5.j_2;

/**
 * Specifies the way numbers are rendered as labels onto the chart.
 */
public interface AxisLabelFormatter {
    /**
     * @return the formatted string.
     */
    String formatAxisLabel(float value, j_2 axis, int index, y5.j_2 dataModel);
}
