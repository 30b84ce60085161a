/*
 * Stand-in for Google Fit: what a history read asks for.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    public final List<DataType> types;
    public final long startMillis;
    public final long endMillis;

    private DataReadRequest(Builder b) {
        types = b.types;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public static final class Builder {
        private final List<DataType> types = new ArrayList<>();
        private long startMillis;
        private long endMillis;

        public Builder read(DataType type) {
            types.add(type);
            return this;
        }

        /**
         * Keeps the output type and drops the input, and bucketByTime below is ignored, so no
         * request here asks for buckets.
         */
        public Builder aggregate(DataType input, DataType output) {
            types.add(output);
            return this;
        }

        /** The stand-in has no Fit server, so only the device's data is read. */
        public Builder enableServerQueries() {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
