/*
 * Stand-in for Google Fit: the data points of one data type.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final List<DataPoint> points = new ArrayList<>();

    public List<DataPoint> getDataPoints() {
        return points;
    }
}
