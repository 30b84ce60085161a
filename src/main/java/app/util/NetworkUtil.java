/*
 * Checks whether there is a connected active network and shows a no-internet notice, either as a
 * short toast or as an alert dialog with an OK button. Each show, notify and prompt method below
 * is an alias that calls one of those two, so a change to the message or dialog lands everywhere
 * at once.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Connectivity check and the "no internet" notices that the screens show before a request.
 */
public class NetworkUtil {
    public static final String NO_INTERNET = "No internet connection";

    public static boolean isNetworkAvailable(Context context) {
        // getSystemService can return null; that is treated as offline rather than as an error.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but isn't
        // connected also gives false.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Same result as isNetworkAvailable, as is isOnline.
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showNoInternet(Context context) {
        Toast.makeText(context, NO_INTERNET, Toast.LENGTH_SHORT).show();
    }

    public static void showNoConnection(Context context) { showNoInternet(context); }
    public static void showNoConnectionMessage(Context context) { showNoInternet(context); }
    public static void showNoInternetMessage(Context context) { showNoInternet(context); }
    public static void showNoNetwork(Context context) { showNoInternet(context); }
    public static void showNoNetworkMessage(Context context) { showNoInternet(context); }
    public static void showNetworkError(Context context) { showNoInternet(context); }
    public static void showOfflineMessage(Context context) { showNoInternet(context); }
    public static void notifyNoNetwork(Context context) { showNoInternet(context); }

    public static void showNoInternetDialog(Context context) {
        // Needs a context that can show windows, normally an Activity; the OK button has a null
        // listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(NO_INTERNET)
                .setMessage("Please check your connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showNoNetworkDialog(Context context) { showNoInternetDialog(context); }
    public static void showOfflineDialog(Context context) { showNoInternetDialog(context); }
    public static void promptConnection(Context context) { showNoInternetDialog(context); }
    public static void promptNetwork(Context context) { showNoInternetDialog(context); }
}
