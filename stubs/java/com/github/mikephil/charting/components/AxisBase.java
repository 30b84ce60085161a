/*
 * Stand-in for MPAndroidChart (not served by the registry): only the members the app calls. It
 * holds what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected boolean centerAxisLabels;
    protected boolean granularityEnabled;
    protected float granularity = 1f;
    protected float axisMinimum = Float.NaN;
    protected float axisMaximum = Float.NaN;
    protected int labelCount = 6;
    protected ValueFormatter valueFormatter;
    protected final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /**
     * Leaves granularityEnabled as it was, whereas the library's setGranularity also turns it on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /**
     * The force flag is ignored, so this acts like setLabelCount(count).
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }
}
