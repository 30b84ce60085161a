package app.cricket.db;

import com.google.android.gms.fitness.data.DataType;

import l9.a_2;

import java.util.concurrent.TimeUnit;

public class DataReadRequests {

    /**
     * startTime and endTime are read as milliseconds.
     */
    public static a_2 buildReadRequest(long startTime, long endTime, boolean aggregate) {

        a_2.a_3 request;
        // Both branches use the same data type and time range. aggregate only adds the d() step.
        if (aggregate) {

            request = new a_2.a_3().e(DataType.y)
                    .f(startTime, endTime, TimeUnit.MILLISECONDS)
                    .d();
        } else {

            request = new a_2.a_3().e(DataType.y)
                    .f(startTime, endTime, TimeUnit.MILLISECONDS);
        }

        return request.c();
    }
}
