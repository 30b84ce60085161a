package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method reads or writes the single "campuslife" private preferences file.
 */
public class PrefsHelper {
    public static String riderIdKey = "riderID";
    public static String prefsName = "campuslife";

    /**
     * Removes every stored key, including login state and rider id.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Same as getFlag.
     */
    public static boolean getBoolean2(String key, boolean defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static int getInt2(String key, int defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static String getString2(String key, String defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    /**
     * Same as getBoolean2; both read one boolean key.
     */
    public static boolean getFlag(String key, boolean defValue, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Same as saveBoolean.
     */
    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * apply writes to disk asynchronously; the in-memory value changes at once.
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
     * A null value removes the key, per SharedPreferences.Editor rules.
     */
    public static void putString(String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Same as putBoolean.
     */
    public static void saveBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
