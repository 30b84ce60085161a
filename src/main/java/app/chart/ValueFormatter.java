package app.chart;

/**
 * Specifies the way numbers are rendered onto the chart.
 */
public interface ValueFormatter {
    /**
     * The implementations shown ignore entry and format from value alone.
     */
    String formatValue(float value, com.github.mikephil.charting.components.AxisBase entry);
}
