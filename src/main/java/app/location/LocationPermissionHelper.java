package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

/**
 * The check a recording screen makes before it loads an event's route: whether the device's
 * location is on.
 */
public final class LocationPermissionHelper {

    private LocationPermissionHelper() {
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isLocationEnabled();
    }

    /** Given no screen to show it on, the notice goes to the log under the screen's name. */
    public static void showLocationDialog(String screenName) {
        Log.w("LocationPermissionHelper", screenName + ": location is off, the route is drawn without the rider's position");
    }

    /** Whether the app may read the precise location. */
    public static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Given no screen to ask on, the request goes to the log under the broadcast action that closes
     * the asking screen.
     */
    public static void request(String finishAction) {
        Log.w("LocationPermissionHelper", finishAction + ": location permission is not granted");
    }
}
