/*
 * Collects static helpers that close cursors and streams without raising exceptions, read the
 * default display's metrics, and test text for emptiness.
 */
package searchlist;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * Utility methods
 */
public class SearchUtils {

    /**
     * Catches every Exception, so even a null cursor's NullPointerException is swallowed.
     */
    public static void closeCursorQuietly(Cursor c) {
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Only IOException is ignored; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Filled in place by getMetrics from the default display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        return displayMetrics;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

}
