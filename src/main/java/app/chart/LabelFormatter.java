/*
 * Maps an x value to a string from an array by index, returning "" for values that are not whole
 * numbers or that fall outside the array.
 */
package app.chart;

import java.util.Collection;

/**
 * Label formatter, makes use a string array for labels.
 */
public class LabelFormatter implements ValueFormatter {
    private String[] labels;
    private int count;

    public LabelFormatter(Collection<String> labels) {
        this.labels = new String[0];
        this.count=0;
        if (labels != null)
            this.setLabels(labels.toArray(new String[labels.size()]));
    }

    public void setLabels(String[] labels) {
        // A null array is stored as an empty one, so count becomes 0 and every value then gives
        // "".
        if (labels == null) {
            labels = new String[0];
        }

        this.labels = labels;
        this.count = labels.length;
    }

    @Override
    public String formatValue(float value, com.github.mikephil.charting.components.AxisBase entry) {
        // Comparing the rounded index with the truncated value keeps only whole values: 2.0 gives
        // labels[2], but 1.6 rounds to 2 and truncates to 1, so it gives "".
        int index = Math.round(value);
        return
                index >= 0 && index < count && index == (int) value
                        ? labels[index] : "";
    }
}
