/*
 * Reports whether the current process is visible to the user. It reads its own importance level
 * from ActivityManager instead of scanning the list of running processes.
 */
package app.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;

public final class ForegroundChecker {

    @SuppressLint( "ObsoleteSdkInt" )
    public static boolean isInForeground()    {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the supplied info object in place, and importance is read from
        // that object afterwards.
        ActivityManager.getMyMemoryState(appProcessInfo);

        // Below API 23, only foreground and visible importance count. From API 23,
        // foreground-service importance counts as well.
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) {
            return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
        }
        else {
            return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE || appProcessInfo.importance== ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
        }
    }

}
