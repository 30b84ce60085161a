package app.chart;

public class ZeroMinimumCalculator implements AxisMinimumCalculator {

    @Override
    public float getMinimum(v5.e_2 dataset, u5.d_2 axis) {
        float bufferMin;
        float min;
        // The result is 0, the chart minimum or, if nothing reassigns min, the chart maximum.
        min = axis.getYChartMax();
        bufferMin = axis.getYChartMin();
        r5.h_2 data = axis.getLineData();


        if (dataset.k() > 0 && dataset.y() < 0) {
            min = 0;
        } else {

            if (data.o() > 0)
                min=0;

            if (data.q() < 0)
                bufferMin = 0;

            // Here the result is the chart minimum, or 0 when data.q() is negative.
            if (dataset.y() >= 0) {
                min = bufferMin;
            }
        }
        return min;
    }
}
