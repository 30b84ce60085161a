/*
 * Writes messages at debug level through android.util.Log under the caller's tag; both methods
 * behave the same.
 */
package logging;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
