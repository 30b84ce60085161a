package app.chart;

import java.text.DecimalFormat;

import r5.j_2;

/**
 * Formats values as percentages with one decimal place.
 */
public class PercentFormatter implements AxisLabelFormatter, ValueFormatter {

    protected DecimalFormat format;

    public PercentFormatter() {
        // The value is treated as already a percentage, with no ×100: 12.345 becomes "12.3 %".
        format = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String formatAxisLabel(float value, j_2 axis, int axisPosition, y5.j_2 dataModel) {
        return format.format(value) + " %";
    }

    @Override
    public String formatValue(float value, q5.a_2 entry) {
        return format.format(value) + " %";
    }
}
