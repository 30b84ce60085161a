/*
 * Stand-in for Google Fit: the answer to a history read.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public final class DataReadResult implements Result {
    private final List<Bucket> buckets = new ArrayList<>();
    private final List<DataSet> dataSets = new ArrayList<>();

    public List<Bucket> getBuckets() {
        return buckets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    @Override
    public Status getStatus() {
        // Always success here; Google Fit reports each read's actual status.
        return Status.RESULT_SUCCESS;
    }
}
