/*
 * Serves as both axis-label and value formatter, printing one fraction digit with digit grouping
 * followed by " %". For example, 1234.5 becomes "1,234.5 %" in a locale that groups with commas.
 */
package app.chart;

import java.text.DecimalFormat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Formats values as percentages with one decimal place.
 */
public class PercentFormatter implements AxisLabelFormatter, ValueFormatter {

    protected DecimalFormat format;

    public PercentFormatter() {
        format = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String formatAxisLabel(float value, Entry axis, int axisPosition, ViewPortHandler dataModel) {
        return format.format(value) + " %";
    }

    @Override
    public String formatValue(float value, com.github.mikephil.charting.components.AxisBase entry) {
        return format.format(value) + " %";
    }
}
