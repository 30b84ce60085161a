package com.campus.life.app.recordActivity.maps;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Class to manage shared prefs.
 */

class LocationPrefs {

    // Returns true if requesting location updates, otherwise returns false.
    static boolean isRequestingUpdates(Context context) {
        // The preference key spelling must match in both methods, or reads and writes go to
        // different entries.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("requesting_locaction_updates", false);
    }

    // Stores the location updates state in SharedPreferences.
    static void setRequestingUpdates(Context context, boolean requestingLocationUpdates) {
        // apply() writes asynchronously, so a read right after this call may come from memory
        // before the write reaches disk.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("requesting_locaction_updates", requestingLocationUpdates)
                .apply();
    }
}
