/*
 * Start-up screen. On creation it loads the stored rider id into static fields and schedules a
 * move three seconds later to the login or home screen, based on the stored login state. Meanwhile
 * it may start a foreground auto-import service. Which import runs depends on which of three
 * providers are set to "auto" and have a stored access code, and the chosen combination is passed
 * to the service as a code string. Destroying the activity cancels the pending move.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.db.OfflineDatabase;
import app.db.ScanDatabase;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.lcSports.home.AutoImportService;
import com.campus.life.app.login.LoginScreen;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set to the same value as riderId in onCreate.
     */
    public static String sharedRiderId;
    /** The signed-in rider; ApxorApp keeps its check-in status under this id. */
    public static String riderId;
    /** The start-up popup shows once per run of the app. */
    public static boolean showStartupPopup = true;
    Context context;
    Handler handler = new Handler();
    int retryCount = 0;
    String stravaImportType, fitbitImportType, googleImportType;
    OfflineDatabase offlineDb;
    ScanDatabase scanDb;
    boolean canImport = true;
    boolean canLaunch = true;
    public static boolean autoImportEnabled = true;

    /**
     * The code names the provider combination. The service also gets riderId as it stands at call
     * time, which is why onCreate sets riderId before any call here. startForegroundService
     * expects the service to call startForeground soon after it starts.
     */
    public void startAutoImport(String code) {
        Intent serviceIntent = new Intent(this, AutoImportService.class);

        serviceIntent.putExtra("inputExtra", "Syncing activities");
        serviceIntent.putExtra("code", code);
        serviceIntent.putExtra("riderID", riderId);

        ContextCompat.startForegroundService(this, serviceIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar color
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Drawing the system bar background and clearing the translucent flag are both needed for
        // setStatusBarColor to take effect.
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Set the content view
        setContentView(R.layout.activity_splash_screen);

        // Initialize context
        context = this;

        // Initialize databases
        offlineDb = new OfflineDatabase(context);
        scanDb = new ScanDatabase(context);

        // Retrieve riderId from preferences or use default
        riderId = PrefsHelper.getString2(PrefsHelper.riderIdKey, "Velotrix", context);
        // riderId falls back to a fixed default when no id is stored, so it is not null here and
        // Log.d can take it.
        sharedRiderId = riderId;
        Log.d("myriderID", riderId);

        // Delay for splash screen
        handler.postDelayed(() -> {
            // Runs on the main thread three seconds after onCreate, while the import checks below
            // run at once. A missing login key reads as "fail" and opens the login screen.
            String loginStatus = PrefsHelper.getString2("login", "fail", SplashActivity.this);
            Intent intent;

            // Determine next activity based on login status
            if (loginStatus.equals("fail")) {
                intent = new Intent(SplashActivity.this, LoginScreen.class);
            } else if (loginStatus.equals("success")) {
                intent = new Intent(SplashActivity.this, HomeScreenV2.class);
            } else {
                // Any value other than "fail" or "success" launches nothing and leaves the splash
                // screen open.
                return;
            }

            // Start the next activity
            startActivity(intent);
            // finish removes the splash from the back stack, so Back from the next screen does not
            // return here. The slide transition must be set right after startActivity.
            finish();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }, 3000);

        // Import type actions
        stravaImportType = PrefsHelper.getString2("strava_import_type", "", context);
        fitbitImportType = PrefsHelper.getString2("fitbit_import_type", "", context);
        googleImportType = PrefsHelper.getString2("google_import_type", "", context);

        // The checks run from the three-provider case down to single providers, and only the first
        // branch whose import types all read "auto" (case ignored) is tried. If that branch lacks
        // a code, nothing starts and no smaller combination is tried. For example, with Strava and
        // Fitbit on auto, Google Fit on manual and the Fitbit code "0", the second branch matches
        // and no import runs, even though Strava is authorized.
        String importType;
        String accessToken;
        // if strava fitbit and gfit are connected to auto
        if (stravaImportType.equalsIgnoreCase("auto") &&
                fitbitImportType.equalsIgnoreCase("auto") &&
                googleImportType.equalsIgnoreCase("auto")) {
            // check if all are authorised
            String stravaAuthorized = PrefsHelper.getString2("strava_access_code", "", context);
            String fitbitAuthorized = PrefsHelper.getString2("fitbit_access_code", "", context);
            String googleAuthorized = PrefsHelper.getString2("gfit_access_code", "", context);

            // An access code that is empty or "0" counts as not authorized, and any such code in
            // the group skips the import.
            if (stravaAuthorized.isEmpty() || stravaAuthorized.equals("0") ||
                    fitbitAuthorized.isEmpty() || fitbitAuthorized.equals("0") ||
                    googleAuthorized.isEmpty() || googleAuthorized.equals("0")) {

            } else {
                Log.d("importType", "st fb");
                importType = "strava_fbit_gfit";
                // Reached only when all three codes are present.
                startAutoImport(importType);
            }
        } else if (stravaImportType.equalsIgnoreCase("auto") && fitbitImportType.equalsIgnoreCase("auto")) {
            // check if both are authorised
            String stravaAuthorized = PrefsHelper.getString2("strava_access_code", "", context);
            String fitbitAuthorized = PrefsHelper.getString2("fitbit_access_code", "", context);

            if (stravaAuthorized.isEmpty() || stravaAuthorized.equals("0") ||
                    fitbitAuthorized.isEmpty() || fitbitAuthorized.equals("0")) {
            } else {
                Log.d("importType", "st fb");
                importType = "strava_fbit";
                startAutoImport(importType);
            }
        } else if (stravaImportType.equalsIgnoreCase("auto") && googleImportType.equalsIgnoreCase("auto")) {
            // check if both are authorised
            String stravaAuthorized = PrefsHelper.getString2("strava_access_code", "", context);
            String googleAuthorized = PrefsHelper.getString2("gfit_access_code", "", context);

            if (stravaAuthorized.isEmpty() || stravaAuthorized.equals("0") ||
                    googleAuthorized.isEmpty() || googleAuthorized.equals("0")) {
            } else {
                Log.d("importType", "st fb");
                importType = "strava_gfit";
                startAutoImport(importType);
            }
        } else if (fitbitImportType.equalsIgnoreCase("auto") && googleImportType.equalsIgnoreCase("auto")) {
            // check if both are authorised
            String fitbitAuthorized = PrefsHelper.getString2("fitbit_access_code", "", context);
            String googleAuthorized = PrefsHelper.getString2("gfit_access_code", "", context);

            if (fitbitAuthorized.isEmpty() || fitbitAuthorized.equals("0") ||
                    googleAuthorized.isEmpty() || googleAuthorized.equals("0")) {
            } else {
                Log.d("importType", "st fb");
                importType = "fbit_gfit";
                startAutoImport(importType);
            }
        } else if (stravaImportType.equalsIgnoreCase("auto")) {
            // check if authorised
            accessToken = PrefsHelper.getString2("strava_access_code", "", context);
            if (accessToken.isEmpty() || accessToken.equals("0")) {

            } else {
                Log.d("importType1", "st");
                importType = "strava";
                startAutoImport(importType);
            }

        } else if (fitbitImportType.equalsIgnoreCase("auto")) {
            // check if authorised
            accessToken = PrefsHelper.getString2("fitbit_access_code", "", context);
            if (accessToken.isEmpty() || accessToken.equals("0")) {

            } else {
                Log.d("importType2", "fb");
                importType = "fbit";
                startAutoImport(importType);
            }

        } else if (googleImportType.equalsIgnoreCase("auto")) {
            // check if authorised
            accessToken = PrefsHelper.getString2("gfit_access_code", "", context);
            if (accessToken.isEmpty() || accessToken.equals("0")) {

            } else {
                // Google Fit alone is the last case; with no provider on auto, no service starts.
                importType = "gfit";
                startAutoImport(importType);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending navigation so it cannot start a screen or call finish after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
