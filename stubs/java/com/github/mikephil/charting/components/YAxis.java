/*
 * Stand-in for MPAndroidChart's YAxis (library not served): keeps the settings it is given.
 */
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }
}
