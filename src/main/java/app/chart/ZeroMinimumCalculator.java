/*
 * Picks a y value for one line dataset from the chart's y range and the whole line data. It
 * returns 0 whenever the dataset crosses zero.
 */
package app.chart;

public class ZeroMinimumCalculator implements AxisMinimumCalculator {

    @Override
    public float getMinimum(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataset, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider axis) {
        float bufferMin;
        float min;
        min = axis.getYChartMax();
        bufferMin = axis.getYChartMin();
        com.github.mikephil.charting.data.LineData data = axis.getLineData();


        if (dataset.getYMax() > 0 && dataset.getYMin() < 0) {
            min = 0;
        } else {

            // Here the dataset lies on one side of zero. If it is non-positive, min keeps the
            // chart maximum unless some data lies above zero, in which case it becomes 0.
            if (data.getYMax() > 0)
                min=0;

            if (data.getYMin() < 0)
                bufferMin = 0;

            // Here the result is the chart minimum, or 0 when data.getYMin() is negative.
            if (dataset.getYMin() >= 0) {
                min = bufferMin;
            }
        }
        return min;
    }
}
