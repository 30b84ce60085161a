package app.chart;

/**
 * Specifies the way numbers are rendered onto the chart.
 */
public interface ValueFormatter {
    /**
     * The implementations shown ignore entry and format from value alone.
     */
    String formatValue(float value, q5.a_2 entry);
}
