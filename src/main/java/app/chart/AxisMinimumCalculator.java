package app.chart;

/**
 * Computes a value for the given dataset from the chart's y-range and line data.
 */
public interface AxisMinimumCalculator {
    /**
     * ZeroMinimumCalculator returns 0, the axis chart minimum or the axis chart maximum.
     */
    float getMinimum(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataset, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider axis);
}
