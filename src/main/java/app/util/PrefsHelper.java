/*
 * Wraps one private SharedPreferences file, named by prefsName, with static read, write and remove
 * helpers, each of which opens the file through the given Context. Many methods are aliases: the
 * plain and read getters delegate to the numbered ones, and putString2, remove and saveBoolean do
 * what putString, removeKey and putBoolean do. Writes use apply, so in-memory values change at
 * once and the disk write happens in the background. Several key constants hold the same string
 * and so address the same stored entry.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String riderIdKey = "riderID";
    /**
     * Not final, so changing it at run time points every later read and write at another file.
     */
    public static String prefsName = "campuslife";
    public static final String KEY_RIDER_ID = "riderID";
    public static final String RIDER_ID_KEY = "riderID";
    public static final String rider_id = "riderID";
    public static final String userIdKey = "riderID";
    public static final String MEMBER_ID_KEY = "memberID";
    public static final String MOBILE_NUMBER_KEY = "mobileNumber";
    public static final String userCodeKey = "userCode";
    public static final String prefKey = "mode";

    /**
     * Removes every key in this file, not only the ones named here.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns defValue when the key is absent; a value of another type stored under the key makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean2(String key, boolean defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static int getInt2(String key, int defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    /**
     * Returns defValue, which may itself be null, when the key is absent.
     */
    public static String getString2(String key, String defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static boolean getFlag(String key, boolean defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Removing a key that is not there leaves the file unchanged.
     */
    public static void removeKey(String key, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A null value removes the key, because SharedPreferences treats putString with null like
     * remove.
     */
    public static void putString(String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }


    public static void saveBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getString2(key, defValue, context);
    }

    public static String readString(String key, String defValue, Context context) {
        return getString2(key, defValue, context);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getBoolean2(key, defValue, context);
    }

    public static int getInt(String key, int defValue, Context context) {
        return getInt2(key, defValue, context);
    }

    public static void putString2(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void remove(String key, Context context) {
        removeKey(key, context);
    }
}
