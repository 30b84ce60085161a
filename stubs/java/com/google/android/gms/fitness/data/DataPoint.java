/*
 * Stand-in for Google Fit: one reading over a time interval.
 */
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType type;
    private final DataSource source;
    private final long startMillis;
    private final long endMillis;
    private final Map<Field, Value> values;

    public DataPoint(DataType type, DataSource source, long startMillis, long endMillis, Map<Field, Value> values) {
        this.type = type;
        this.source = source;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

    public DataType getDataType() {
        return type;
    }

    public DataSource getOriginalDataSource() {
        return source;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * A missing field reads as zero here; Google Fit throws for a field outside the data type.
     */
    public Value getValue(Field field) {
        Value v = values.get(field);
        return v == null ? new Value(0) : v;
    }
}
