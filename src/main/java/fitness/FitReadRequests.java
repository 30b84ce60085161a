package fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;

import java.util.concurrent.TimeUnit;

/**
 * The Google Fit read of the activity segments recorded between two times (milliseconds).
 */
public final class FitReadRequests {
    private FitReadRequests() {
    }

    /** With a network connection the read may also ask the Fit server, not only the device. */
    public static DataReadRequest create(long startMillis, long endMillis, boolean networkConnected) {
        DataReadRequest.Builder builder = new DataReadRequest.Builder()
                .read(DataType.TYPE_ACTIVITY_SEGMENT)
                .setTimeRange(startMillis, endMillis, TimeUnit.MILLISECONDS);
        if (networkConnected) {
            builder.enableServerQueries();
        }
        return builder.build();
    }
}
