/*
 * Builds a Google Fit read request for activity segments between two instants given in
 * milliseconds, with the flag deciding whether the request may also query the server.
 */
package app.cricket.db;

import com.google.android.gms.fitness.data.DataType;

import com.google.android.gms.fitness.request.DataReadRequest;

import java.util.concurrent.TimeUnit;

public class DataReadRequests {

    /**
     * The start and end times are forwarded unchanged, and neither branch adds a bucketing step,
     * so the request reads raw segments.
     */
    public static DataReadRequest buildReadRequest(long startTime, long endTime, boolean aggregate) {

        DataReadRequest.Builder request;
        // Both branches use the same data type and time range. aggregate only adds the enableServerQueries() step.
        if (aggregate) {

            request = new DataReadRequest.Builder().read(DataType.TYPE_ACTIVITY_SEGMENT)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .enableServerQueries();
        } else {

            request = new DataReadRequest.Builder().read(DataType.TYPE_ACTIVITY_SEGMENT)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
        }

        return request.build();
    }
}
