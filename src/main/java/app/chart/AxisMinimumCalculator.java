package app.chart;

/**
 * Computes a value for the given dataset from the chart's y-range and line data.
 */
public interface AxisMinimumCalculator {
    /**
     * ZeroMinimumCalculator returns 0, the axis chart minimum or the axis chart maximum.
     */
    float getMinimum(v5.e_2 dataset, u5.d_2 axis);
}
