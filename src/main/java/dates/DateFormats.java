package dates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date-time text the server takes, in local time: "yyyy-MM-dd HH:mm:ss".
 */
public final class DateFormats {
    private DateFormats() {
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
