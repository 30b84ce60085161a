/*
 * Records a map-based outdoor activity on a live map and saves it for upload. A bound location
 * service broadcasts positions; each one is drawn as a route segment, added to distance and speed,
 * and written to an offline database keyed by a random uid. Start either opens a readiness dialog
 * or calls startRecording directly; stop pauses tracking, and finish reads the saved track back,
 * fits the map to it and posts a summary runnable with the totals, while uploadActivityData sends
 * everything as one multipart request and deletes the offline rows only on a positive reply. For
 * cycling, ANT+ plugin access to a registered cadence sensor feeds a running cadence average; for
 * other modes, accelerometer readings drive a step detector. When the ride category is "ride", an
 * event route with markers is fetched and its directions are drawn by two chained background
 * tasks, and several computations read their inputs back from the timer and distance text views
 * rather than from stored numbers.
 */
package com.campus.life.app.recordActivity.maps;

import app.db.OfflineDatabase;
import app.db.ScanDatabase;
import app.db.SensorDatabase;
import app.exercise.ElapsedTimer;
import app.exercise.TextCallback;
import app.location.LocationPermissionHelper;
import app.pedometer.StepDetector;
import app.pedometer.StepListener;
import app.tracking.TrackingSettings;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.WindowInsetsHelper;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.events.route.MyMapActivity;
import com.campus.life.app.fotolity.UploadStatusReceiver;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.ActivityUploadRequest;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpdCadCommonPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.gotev.uploadservice.UploadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import routes.DirectionsParser;
import routes.StringHolder;

/**
 * Acts as its own map-ready, API-client, upload-status, step and accelerometer listener, and as
 * the TextCallback whose onResult picks the activity mode; these callbacks all work on the shared
 * fields below, so their order of arrival decides which values are current.
 */
public class MapsActivityNew extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, TextCallback, UploadStatusReceiver.UploadListener, SensorEventListener, StepListener {

    /**
     * Assigned in onMapReady and null before it; being static, it is shared with any other
     * instance in the process. fetchRouteData checks it before adding markers, but drawing methods
     * and LocationReceiver use it directly.
     */
    public static GoogleMap map;
    /**
     * These views hold the live numbers as text; calculateSpeed, saveLocationPoint,
     * finishActivitySave and the cadence handler parse these strings back, so their formats
     * (HH:MM:SS timer, plain decimal distance and speed) must stay parseable.
     */
    public static TextView timerText, distanceText, speedText, avgSpeedText;
    public static byte[] imageBytes;
    public static ArrayList<String> pendingStrings1, pendingStrings2, pendingStrings3;
    /**
     * Parallel lists filled by loadSavedTrack from the offline location rows, one point per index
     * across all four, then sent as bracketed text in the upload.
     */
    public static ArrayList<Double> latitudes, longitudes, altitudes, speeds;
    /**
     * Copied from TrackingSettings in onCreate and passed to LocationRequest.setInterval, which
     * takes milliseconds, so the value acts as milliseconds despite its name.
     */
    private static int intervalSeconds;
    private static final String TAG = MapsActivityNew.class.getSimpleName();
    /**
     * False until LocationReceiver gets the first location of a session; saveLocationPoint writes
     * to the database only while it is true. Being static, it keeps its value into a later
     * instance in the same process.
     */
    public static boolean isFirstFix = false;
    /**
     * Running sum of segment lengths in kilometres, reset to 0 by startRecording; the segment
     * drawn right after a pause is not added to it.
     */
    public static double totalDistanceKm = 0.0;
    public static String cachedMapUrl = null;

    Animation rightSlideAnimation;
    Bitmap routeBitmap;
    LocationManager locationManager;
    Animation leftSlideReverseAnimation;
    FusedLocationProviderClient fusedLocationClient;
    Animation rightSlideReverseAnimation;
    Location lastLocation;
    Animation blinkAnimation;
    private StepDetector stepCounter;
    OfflineDatabase recordDatabase;
    private SensorManager sensorManager;
    /**
     * Timestamps from the location rows, each wrapped in double quotes so that the list's toString
     * reads as a JSON string array, for example ["t1", "t2"].
     */
    ArrayList<String> locationTimes;
    private Sensor stepSensor;
    Runnable sensorReadRunnable;
    RelativeLayout autoPausedLayout;
    ScanDatabase offlineSaver;
    SupportMapFragment mapFragment;
    /**
     * True between startLocationUpdates and pauseTracking; onDestroy uses it to decide whether
     * tracking still has to be torn down.
     */
    private boolean isTracking;
    LinearLayout cadenceLayout;
    LinearLayout avgCadenceLayout;
    TextView cadenceText;
    TextView avgCadenceText;
    private LocationReceiver locationReceiver;
    TextView newTimerText;
    SimpleDateFormat dateFormat;
    TextView newDistanceText;
    Date startDate;
    private boolean mapReady;
    TextView newAvgSpeedText;
    GoogleApiClient apiClient;
    TextView showMapButton;
    LinearLayout activeLocLayout;
    double currentSpeed;
    TextView hideMapButton;
    LinearLayout inactiveLocLayout;
    LatLng firstLatLng;
    SensorDatabase sensorDatabase;
    LinearLayout mapLayout;
    LatLng secondLatLng;
    LinearLayout buttonsLayout;
    /**
     * ElapsedTimer is compared with Thread.State.NEW, so it is a Thread and can be started only
     * once; later pauses and resumes go through pauseTimer and resumeTimer instead.
     */
    private ElapsedTimer timerThread;
    LinearLayout bottomDetailLayout;
    Handler timerHandler;
    LinearLayout acquiredLayout;
    Handler sensorHandler;
    RelativeLayout acquiringLayout;
    ProgressDialog progressDialog;
    String cadenceTimer;
    Button startButton;
    String cadenceValue;
    Button resumeButton;
    Button finishButton;
    Button stopButton;
    /**
     * Stays 0 unless a multi-device search result in the intent supplies a number;
     * resetCadenceSearch passes it to requestAccess in either case.
     */
    private int cadenceDeviceNumber;
    /**
     * Loaded from MyR2RPref under "dontshow"; when true and all three readiness flags are 1, the
     * start button skips the readiness dialog.
     */
    boolean dontShowAgain;
    double altitude;
    SharedPreferences prefs;
    String riderId;
    String activityName;
    TextView pauseText;
    ArrayList<Double> extraDoubles1;
    String[] startCoords;
    ArrayList<Double> extraDoubles2;
    String[] finishCoords;
    ArrayList<Double> extraDoubles3;
    String[] breakfastCoords;
    ArrayList<Double> extraDoubles4;
    String[] labels;
    String activityOrder;
    String uid;
    LatLng startLatLng;
    String mobileNumber;
    LatLng finishLatLng;
    String deviceInfo;
    LatLng breakfastLatLng;
    List<String> stations;
    /**
     * All three are reset to false each time showStartDialog opens.
     */
    boolean stopFlag;
    boolean goFlag;
    boolean pauseFlag;
    RelativeLayout gpsLayout;
    Thread workerThread;
    Thread workerThread1, workerThread2, workerThread3;
    TextView gpsText;
    Thread uploadThread;
    Context context;
    Thread syncThread;
    Animation gpsBlinkAnimation;
    Animation leftSlideAnimation;
    PowerManager powerManager;
    private boolean isServiceBound = false;
    double latitude = 0.0;
    double longitude = 0.0;
    String activityType = "";
    String accessType = "public";
    String eventId = "";
    String startTime = "";
    String endTime = "";
    String departmentId = "";
    String mapRestrict = "no";
    String dataRestrict = "no";
    String description = "";
    String calories = "";
    String pedSteps = "";
    /**
     * Request code matched in onActivityResult; RESULT_OK under it hides resume and finish and
     * resumes tracking.
     */
    int resumeRequestCode = 2;
    int autoPauseDelay = 180000;
    /**
     * Delay in milliseconds before onMapReady runs again while no location provider is enabled.
     */
    int refreshDelay = 1000;
    Handler delayHandler = new Handler();
    boolean hasStarted = false;
    AntPlusBikeCadencePcc cadenceDevice = null;
    PccReleaseHandle<AntPlusBikeCadencePcc> cadenceReleaseHandle = null;
    AntPlusBikeSpeedDistancePcc speedDevice = null;
    PccReleaseHandle<AntPlusBikeSpeedDistancePcc> speedReleaseHandle = null;
    /**
     * totalCadence and cadenceReadings grow over the whole session, across pauses too, and
     * avgCadence is always their quotient.
     */
    double totalCadence = 0.0;
    int cadenceReadings = 0;
    double avgCadence = 0.0;
    boolean cadenceReady = false;
    boolean speedReady = false;
    BigDecimal cadenceDecimal = new BigDecimal(0);
    /**
     * Matched case-insensitively against the first column of SensorDatabase rows in
     * checkCadenceSensor; the speed name is not checked anywhere in this class.
     */
    String cadenceSensorName = "Bike Cadence Sensors";
    String speedSensorName = "Bike Speed Sensors";
    /**
     * One StringHolder per route entry from fetchRouteData, with finish as title, start as code
     * and waypoints as summary.
     */
    ArrayList<StringHolder> routeSegments = new ArrayList<>();
    boolean loadedFlag = false;
    boolean shownFlag = false;
    /**
     * Null until onServiceConnected, and set back to null on disconnect; calls on it are therefore
     * valid only after onStart's bind has completed.
     */
    private LocationUpdatesService locationService = null;
    String homeSource = "";
    /**
     * Registered in onResume and unregistered in onPause, so the two calls stay paired with the
     * visible lifetime.
     */
    private final UploadStatusReceiver uploadReceiver = new UploadStatusReceiver();
    /**
     * Name of a file under getFilesDir that onResponse deletes after a successful upload.
     */
    String uploadFileName = "";
    Bitmap previousBitmap = null;
    /**
     * When non-null, attached to the upload as a PNG named by the current time in milliseconds.
     */
    Bitmap activityImage = null;
    String activityBased = "map";
    String uuid = "";
    String pace = "";
    String sets = "";
    boolean autoPaused = false;
    boolean autoPauseNotified = true;
    /**
     * Guards the finish button against a second submission: the first tap clears it, and
     * resumeTracking, a failed upload response, the exception callback and the CONTINUE choice set
     * it back to true.
     */
    boolean canFinish = true;
    /**
     * Holds the delayed onMapReady retries; onDestroy removes all of its callbacks so no retry
     * runs after the screen is gone.
     */
    Handler uiHandler = new Handler();
    String appVersion = "";
    /**
     * Limits in km/h read from preferences in onCreate, defaulting to 10, 15 and 35;
     * saveLocationPoint flags each offline row whose average speed is above the limit for its
     * activity type.
     */
    double walkAvgThreshold = 0.0;
    double runAvgThreshold = 0.0;
    double cycleAvgThreshold = 0.0;
    double distanceKmValue = 0.0;
    /**
     * Set by finishActivitySave to 1 when the final average speed is above the type's limit, else
     * 0, and sent as aiFlag; types other than walking, running or cycling leave it unchanged.
     */
    int overSpeedFlag = 0;
    byte[] extraBytes = new byte[0];

    /**
     * Bound in onStart and unbound in onStop; locationService is usable only between
     * onServiceConnected and the unbind, which is why startLocationUpdates depends on the bind
     * having completed.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            isServiceBound = false;
        }
    };

    // Receives the result of the cadence sensor access request
    AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> cadenceCallback = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc>() {
        // On SUCCESS the plugin handle is kept and events are subscribed; a missing dependency
        // opens a store dialog and USER_CANCELLED ends silently; the default branch shows a hint
        // and calls checkCadenceSensor, which schedules a new search; every other listed code
        // shows its message as a short toast.
        @Override
        public void onResultReceived(AntPlusBikeCadencePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
            String message;
            switch (resultCode) {
                case SUCCESS:
                    // Stored before subscribing, because subscribeCadenceEvents dereferences
                    // cadenceDevice.
                    cadenceDevice = result;
                    Log.e("Before Cadence Events", "");
                    subscribeCadenceEvents();
                    Log.e("After Cadence Events", "");
                    return;
                case CHANNEL_NOT_AVAILABLE:
                    message = "Channel Not Available";
                    break;
                case ADAPTER_NOT_DETECTED:
                    message = "ANT Adapter Not Available. Built-in ANT hardware or external adapter required.";
                    break;
                case BAD_PARAMS:
                    message = "Bad request parameters.";
                    break;
                case OTHER_FAILURE:
                    message = "Request Access failed. See logcat for details.";
                    break;
                case DEPENDENCY_NOT_INSTALLED: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivityNew.this);
                    builder.setTitle("Missing Dependency");
                    builder.setMessage("The required service\n\"" + AntPluginPcc.getMissingDependencyName()
                            + "\"\n was not found. You need to install the ANT+ Plugins service or you may need to update your existing version if you already have it. Do you want to launch the Play Store to get it?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Go to Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The store link names the missing plugin package as reported by the
                            // library; the NEW_TASK flag lets the store open as a separate task.
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + AntPluginPcc.getMissingDependencyPackageName()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(storeIntent);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return;
                }
                case USER_CANCELLED:
                    return;
                case UNRECOGNIZED:
                    message = "Failed: UNRECOGNIZED. PluginLib Upgrade Required?";
                    break;
                default:
                    Toast.makeText(MapsActivityNew.this,
                            "Please use your cadence sensor once it is detected then restart record activity", Toast.LENGTH_LONG).show();
                    checkCadenceSensor();
                    return;
            }
            Toast.makeText(MapsActivityNew.this, message, Toast.LENGTH_SHORT).show();
        }

        // Calculated cadence drives the on-screen value and the average; the other events are
        // subscribed with empty handlers. For a combined speed-and-cadence sensor, speed access is
        // also requested on the same ANT device number.
        public void subscribeCadenceEvents() {
            cadenceDevice.subscribeCalculatedCadenceEvent(new AntPlusBikeCadencePcc.ICalculatedCadenceReceiver() {
                @Override
                public void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence) {
                    // Plugin callbacks arrive off the main thread, so every view update is posted
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String formattedCadence = String.format("%.1f", calculatedCadence);
                            double cadence = calculatedCadence.doubleValue();
                            // The display shows whole rpm: 84.6 shows 85 and 84.4 shows 84.
                            int roundedCadence = (int) Math.round(cadence);
                            cadenceText.setText(String.valueOf(roundedCadence));
                            Log.e("cadence - BigDecimal", "" + String.valueOf(calculatedCadence));
                            Log.e("cadence - double ", "" + cadence);
                            Log.e("cadence - String", "" + formattedCadence);
                            Log.e("cadence - int", "" + roundedCadence);
                            // cadenceValue is read back from the view, so it holds the rounded
                            // text; it is what the upload sends as cadence.
                            cadenceValue = cadenceText.getText().toString();
                            // The timer text must have three colon-separated parts, because
                            // updateAverageCadence splits it on colons and reads indices 0 to 2.
                            cadenceTimer = timerText.getText().toString().trim();
                            Log.e("timer", "" + cadenceTimer);
                            updateAverageCadence(cadenceDecimal = calculatedCadence, cadenceTimer);
                            if (!cadenceReady) {
                                cadenceValue.equals("0");
                            }
                        }
                    });
                }
            });
            cadenceDevice.subscribeRawCadenceDataEvent(new AntPlusBikeCadencePcc.IRawCadenceDataReceiver() {
                @Override
                public void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            // A combined sensor also reports wheel data, so a speed-distance plugin handle is
            // requested with the cadence device's ANT number; its release handle is closed in
            // onDestroy.
            if (cadenceDevice.isSpeedAndCadenceCombinedSensor()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speedReleaseHandle = AntPlusBikeSpeedDistancePcc.requestAccess(MapsActivityNew.this, cadenceDevice.getAntDeviceNumber(), 0, true, new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc>() {
                            @Override
                            public void onResultReceived(AntPlusBikeSpeedDistancePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
                                switch (resultCode) {
                                    case SUCCESS:
                                        speedDevice = result;
                                        // The receiver is built with 2.095 as the wheel
                                        // circumference in metres, which the plugin uses to turn
                                        // wheel revolutions into speed.
                                        result.subscribeCalculatedSpeedEvent(new AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver(new BigDecimal(2.095)) {
                                            @Override
                                            public void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedSpeed) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, new AntPluginPcc.IDeviceStateChangeReceiver() {
                            @Override
                            public void onDeviceStateChange(DeviceState newDeviceState) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the DEAD state clears the speed handle; every other
                                        // state keeps it.
                                        if (newDeviceState != DeviceState.TRACKING && newDeviceState == DeviceState.DEAD) {
                                            speedDevice = null;
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                cadenceDevice.subscribeCumulativeOperatingTimeEvent(new AntPlusLegacyCommonPcc.ICumulativeOperatingTimeReceiver() {
                    @Override
                    public void onNewCumulativeOperatingTime(long estTimestamp, EnumSet<EventFlag> eventFlags, long operatingTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                cadenceDevice.subscribeManufacturerAndSerialEvent(new AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver() {
                    @Override
                    public void onNewManufacturerAndSerial(long estTimestamp, EnumSet<EventFlag> eventFlags, int manufacturerId, int serialNumber) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                cadenceDevice.subscribeVersionAndModelEvent(new AntPlusLegacyCommonPcc.IVersionAndModelReceiver() {
                    @Override
                    public void onNewVersionAndModel(long estTimestamp, EnumSet<EventFlag> eventFlags, int hardwareVersion, int softwareVersion, int modelNumber) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                cadenceDevice.subscribeBatteryStatusEvent(new AntPlusBikeSpdCadCommonPcc.IBatteryStatusReceiver() {
                    @Override
                    public void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal batteryVoltage, BatteryStatus batteryStatus) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                cadenceDevice.subscribeMotionAndCadenceDataEvent(new AntPlusBikeCadencePcc.IMotionAndCadenceDataReceiver() {
                    @Override
                    public void onNewMotionAndCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean isPedaling) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Passed with every cadence access request; when a device goes DEAD only speedDevice is
     * cleared, and cadenceDevice is kept.
     */
    AntPluginPcc.IDeviceStateChangeReceiver deviceStateListener = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public void onDeviceStateChange(DeviceState newDeviceState) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (newDeviceState == DeviceState.DEAD) {
                        speedDevice = null;
                    }
                }
            });
        }
    };
    /**
     * Readiness flags, 1 or 0: gpsEnabled comes from the GPS provider or the settings dialog
     * result, batteryOk from the battery-optimization exemption, locationOk from a last-known
     * location inside coordinate range.
     */
    int gpsEnabled = 0;
    int batteryOk = 0;
    int locationOk = 0;
    String fixPromptText = "Click here to Fix";
    /**
     * Incremented by onStep for non-cycling modes and stored in every offline row written by
     * saveLocationPoint.
     */
    int pauseCount = 0;
    /**
     * Set to 1 by the stop button; the first segment after resuming is then drawn dashed, its
     * length is left out of the distance, and the flag goes back to 0.
     */
    int pendingPause = 0;
    /**
     * Alternating timestamps: the time of the last saved point when stop is tapped, then the time
     * of the first point saved after resuming.
     */
    ArrayList<String> pauseTimes = new ArrayList<>();
    Runnable resumeCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!startButton.isShown()) {
                showPausedState();
                autoPaused = true;
                autoPauseNotified = true;
            }
        }
    };

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scans the running services for one with a matching class name; the discard path and
     * onDestroy call stopService only when this returns true.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true; // Service is running
            }
        }
        return false; // Service is not running
    }

    /**
     * Returns true only when both fine and coarse location are granted, on every API level.
     */
    private boolean hasLocationPermission() {
        int fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Fine and coarse
            boolean hasFineAndCoarse = fine == PackageManager.PERMISSION_GRANTED &&
                    coarse == PackageManager.PERMISSION_GRANTED;
            return (hasFineAndCoarse);
        } else {

            // Fine and coarse
            boolean hasFineAndCoarse = fine == PackageManager.PERMISSION_GRANTED &&
                    coarse == PackageManager.PERMISSION_GRANTED;
            return (hasFineAndCoarse);
        }

    }

    /**
     * Opens this app's details page in system settings; the result comes back under request code
     * 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // Specify the package name of the app
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        // Start the intent
        startActivityForResult(intent, 101);
    }

    /**
     * The camera request uses code 20; the rationale check's return value is not used.
     */
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 20);
    }

    /**
     * Both branches request fine and coarse location together under request code 10, whose result
     * onRequestPermissionsResult processes.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            ActivityCompat.requestPermissions(this,
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    10);

        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            ActivityCompat.requestPermissions(this,
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    10);
        }
    }

    /**
     * Closes any earlier cadence handle first so only one access request is open, then requests
     * access again; the outcome arrives in cadenceCallback and device state changes in
     * deviceStateListener.
     */
    private void resetCadenceSearch() {
        PccReleaseHandle<AntPlusBikeCadencePcc> releaseHandle = cadenceReleaseHandle;
        if (releaseHandle != null) {
            releaseHandle.close();
        }
        Log.e("Reset  Cad", "called");
        Intent intent = getIntent();
        // A device chosen in a multi-device search is passed in under this extra key.
        if (intent.hasExtra("com.dsi.ant.antplus.pluginsampler.multidevicesearch.result")) {
            MultiDeviceSearch.MultiDeviceSearchResult result = intent.getParcelableExtra("com.dsi.ant.antplus.pluginsampler.multidevicesearch.result");
            // isBikeCadence is true only for a BIKE_SPDCAD device and is passed as the
            // combined-sensor flag to requestAccess.
            boolean isBikeCadence = result.getAntDeviceType().equals(DeviceType.BIKE_SPDCAD);
            cadenceDeviceNumber = result.getAntDeviceNumber();
            cadenceReleaseHandle = AntPlusBikeCadencePcc.requestAccess(this, cadenceDeviceNumber, 0, isBikeCadence, cadenceCallback, deviceStateListener);
            Log.e("result  device cadence", "" + result.getAntDeviceNumber());
            Log.e("cadence device no.", "" + cadenceDeviceNumber);
        } else {
            // Without a search result, access is requested for the stored device number as a
            // cadence-only sensor.
            cadenceReleaseHandle = AntPlusBikeCadencePcc.requestAccess(this, cadenceDeviceNumber, 0, false, cadenceCallback, deviceStateListener);
        }
    }

    /**
     * Shown when a permission was denied with no rationale left to show; the settings button opens
     * the app's details page and closes this screen.
     */
    private void showPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("To Record activity you need to give permissions. You can grant them in app settings.");
        builder.setPositiveButton("GO TO SETTINGS",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                        finish();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Swaps the stop button for resume and finish and stops tracking. Blanking the start button's
     * text keeps both the start click handler and startRecording from acting while paused, since
     * each compares that text with START.
     */
    private void showPausedState() {
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        pauseTracking();
        String timer = timerText.getText().toString().trim();
        String distance = distanceText.getText().toString().trim();
        String avgSpeed = speedText.getText().toString().trim();
        HashMap<String, String> activity = new HashMap<>();
        activity.put("ElapsedTime", timer);
        activity.put("Distance", distance);
        activity.put("AverageSpeed", avgSpeed);
        activity.put("ActivityType", activityType);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        resumeButton.startAnimation(rightSlideAnimation);
        finishButton.startAnimation(leftSlideAnimation);
    }

    /**
     * Animates to latlng at zoom 16 over 1000 ms, keeping the map's current tilt and bearing.
     */
    private void moveCamera(GoogleMap googleMap, float bearing, LatLng latlng) {
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 16.0F, googleMap.getCameraPosition().tilt, googleMap.getCameraPosition().bearing)), 1000, null);
    }

    /**
     * stations is a flat list of alternating lat, lng strings. Pairs are read from even indices,
     * and an unpaired last value, such as the one from an empty field, is skipped. Markers are
     * numbered from 1, and single digits are zero-padded: 3 becomes "03", 12 stays "12".
     */
    private void addStationMarkers() {
        int number = 1;
        for (int i = 0; i + 1 < stations.size(); i += 2) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.custom_marker, null);

            TextView numTextView = customView.findViewById(R.id.num_txt);
            String formattedNumber = number > 0 && number <= 9 ? "0" + String.valueOf(number) : String.valueOf(number);
            numTextView.setText(formattedNumber);

            map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(stations.get(i)), Double.parseDouble(stations.get(i + 1))))
                    .title("Support Station:" + number)
                    .icon(BitmapDescriptorFactory.fromBitmap(MyMapActivity.createBitmapFromView(this, customView))));
            number++;
        }
    }

    /**
     * Only on API 23 and up; the answer comes back in onActivityResult under 1002, which rereads
     * the exemption into batteryOk.
     */
    final void requestBatteryOptimizationExemption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Running average: every cadence reading is added to totalCadence and counted in
     * cadenceReadings, and the sum is divided by that count. For example, readings of 90 and 84.6
     * give 174.6/2 = 87.3, shown as 87. The elapsed seconds are only logged; a seconds field of 0
     * counts as 1 there, so "00:01:00" logs 61.
     */
    private void updateAverageCadence(BigDecimal cadenceValue, String elapsedTime) {
        // A single reading of 90 at timer "00:01:30" gives an average of 90/1 = 90, shown as 90.
        Log.e("avgcadence", "entered");
        double cadence = cadenceValue.doubleValue();
        totalCadence += cadence;
        cadenceReadings++;
        String[] timeParts = elapsedTime.split(":");
        String hours = timeParts[0];
        String minutes = timeParts[1];
        String seconds = timeParts[2];

        // Calculate total elapsed time in seconds
        int totalTimeInSeconds = Integer.parseInt(hours) * 3600 + Integer.parseInt(minutes) * 60 + (Integer.parseInt(seconds) == 0 ? 1 : Integer.parseInt(seconds));

        // Calculate average cadence by dividing total cadence by the number of readings
        int intr = totalTimeInSeconds == 0 ? 1 : totalTimeInSeconds;
        avgCadence = totalCadence / cadenceReadings;
        int rounded = (int) Math.round(avgCadence);
        avgCadenceText.setText("" + rounded);
        // Display the average cadence
        Log.e("Average Cadence", "" + avgCadence);
        Log.e("time", "" + intr);
    }

    /**
     * Shows the location dialog named after activityName only when location services are off.
     */
    private void checkActivityTracking() {
        if (!LocationPermissionHelper.isLocationEnabled(this))
            LocationPermissionHelper.showLocationDialog(activityName);
    }

    /**
     * Online, the code, coordinates and time are posted and the scanner dialog is closed when the
     * reply arrives; offline, the scan is stored in ScanDatabase instead. The result dialog shows
     * a tick or an exclamation image depending on the reply.
     */
    private void submitScannedQr(String code, String lat, String lng, String time, String eventID, String deptID, androidx.appcompat.app.AlertDialog dialog) {
        if (NetworkUtil.isOnline(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            String url = Config.g2;
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        dialog.dismiss();
                        progressDialog.dismiss();
                        Log.e("Response_scan", "" + response);
                        JSONObject jsonResult = new JSONObject(response);
                        // The reply is expected to carry "response", "resultStatus" and
                        // "scannedTime"; a missing key throws and is caught below, leaving no
                        // result dialog.
                        String status = jsonResult.getString("response");
                        String message = jsonResult.getString("resultStatus");
                        String scannedTime = jsonResult.getString("scannedTime");

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_scanqr_result, null);
                        builder.setView(dialogView);

                        TextView text = dialogView.findViewById(R.id.textview);
                        TextView text1 = dialogView.findViewById(R.id.tv_date);
                        ImageView img = dialogView.findViewById(R.id.imageview);
                        Button ok = dialogView.findViewById(R.id.close);

                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.show();

                        // Success is the exact string "true"; anything else shows the message with
                        // the exclamation image and hides no further views.
                        if (status.equals("true")) {
                            text.setText(message);
                            img.setImageResource(R.drawable.tick);
                            text1.setVisibility(View.VISIBLE);

                            try {
                                // The server time in yyyy-MM-dd HH:mm:ss is reshown as dd-MMM-yyyy
                                // HH:mm after "at "; a parse failure leaves the date view with its
                                // layout text.
                                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = originalFormat.parse(scannedTime);
                                SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                                String timeString = "at " + timeFormat.format(date);
                                text1.setText(timeString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            text.setText(message);
                            img.setImageResource(R.drawable.exclamation);
                        }
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // A Myactivity event id, in any letter case, is sent as an empty string, the
                    // same as in the offline path below.
                    params.put("eventID", eventID.equalsIgnoreCase("Myactivity")?"":eventID);
                    params.put("departmentID", deptID);
                    params.put("riderID", riderId);
                    params.put("qrcode", code);
                    params.put("latitude", lat);
                    params.put("longitude", lng);
                    params.put("time", time);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Params_scan", params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request);
            // Retry
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);
        } else {
            // Offline, the scanner dialog is closed, a notice is shown and the scan is stored with
            // the same event id rule, to be sent by other code.
            dialog.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Stridewell");
            alertDialog.setMessage(getResources().getString(R.string.no_internet_scan));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            String eventID1 = eventID.equalsIgnoreCase("Myactivity")?"":eventID;
            offlineSaver.insertScanData(eventID1, deptID, code, String.valueOf(lat), String.valueOf(lng), time);
        }
    }

    /**
     * Builds a high-accuracy request and asks the settings client whether device settings satisfy
     * it; the separate GoogleApiClient is connected here and disconnected once the check
     * completes.
     */
    final void checkLocationSettings(Context context) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(intervalSeconds);
        mLocationRequest.setFastestInterval(intervalSeconds / 2);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        // setAlwaysShow asks Play services to offer the enable dialog whenever settings are not
        // met.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                googleApiClient.disconnect();
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // RESOLUTION_REQUIRED opens the system dialog; its answer reaches
                        // onActivityResult with request code 1, which sets gpsEnabled.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(MapsActivityNew.this, 1);
                            } catch (IntentSender.SendIntentException e) {
                            } catch (ClassCastException e) {
                            }
                            break;
                        // SETTINGS_CHANGE_UNAVAILABLE and every other status leave gpsEnabled
                        // unchanged.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Reads the whole response body line by line and joins the lines with no separator, which
     * keeps JSON intact; an exception inside the try is logged and the empty string is returned.
     */
    private String fetchUrlContent(String url) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL xmlURL = new URL(url);
            urlConnection = (HttpURLConnection) xmlURL.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Asks for fine location under code 10 only when neither fine nor coarse is granted.
     * Otherwise, once a last location exists, stores it and requests the map, whose onMapReady
     * does the camera work; a null last location ends without loading the map.
     */
    final void loadLastLocation() {
        // Ensure that we have permission to request locations.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
         {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    10);
            return;
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            lastLocation = location;
                            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoFenceMap);
                            if (mapFragment != null) {
                                mapFragment.getMapAsync(MapsActivityNew.this);
                            }
                        }
                    }
                });

    }

    /**
     * Posts the event id and reads the route list; for each entry it parses coordinates, adds
     * markers when the map exists and starts the directions download, which RouteFetchTask and
     * RouteParserTask turn into polylines.
     */
    private void fetchRouteData() {
        progressDialog = new ProgressDialog(this);
        //Show progress dialog
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        String url = Config.z3;
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressDialog.dismiss();
                    JSONObject jsonobject = new JSONObject(response);
                    Log.e("MAPS", response);
                    // Each element is one route whose fields are comma-separated: start, finish
                    // and breakfast as "lat,lng", stations as alternating lat and lng values, and
                    // label as start, finish and breakfast titles in that order.
                    JSONArray jsonarray = jsonobject.getJSONArray("result");

                    if (jsonarray.length() != 0) {

                        for (int i = 0; i < jsonarray.length(); i++) {
                            StringHolder maps = new StringHolder();
                            JSONObject jsonproduct = jsonarray.getJSONObject(i);

                            String start = jsonproduct.getString("start");
                            String finish = jsonproduct.getString("finish");
                            String breakfast = jsonproduct.getString("breakfast");
                            String waypoints = jsonproduct.getString("waypoints");
                            String stationsString = jsonproduct.getString("stations");
                            String labelsString = jsonproduct.getString("label");
                            // stations, the coordinate arrays and labels are fields overwritten by
                            // each element, so after the loop they hold the last element's values.
                            stations = new ArrayList<>(Arrays.asList(stationsString.split(",")));
                            startCoords = start.split(",");
                            finishCoords = finish.split(",");
                            breakfastCoords = breakfast.split(",");
                            labels = labelsString.split(",");
                            maps.setTitle(finish);
                            maps.setCode(start);
                            maps.setSummary(waypoints);

                            routeSegments.add(maps);

                            startLatLng = parseLatLng(startCoords);
                            finishLatLng = parseLatLng(finishCoords);
                            // An empty breakfast gives null instead of parsing a one-element
                            // split.
                            breakfastLatLng = breakfast.equals("") ? null : parseLatLng(breakfastCoords);

                            // Markers are added only if onMapReady has already run; the directions
                            // request below goes out either way.
                            if (map != null) {
                                map.moveCamera(CameraUpdateFactory.newLatLng(startLatLng));
                                if (startLatLng != null) {
                                    MarkerOptions markerOptions = new MarkerOptions()
                                            .position(startLatLng)
                                            .title(labels[0].trim())
                                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                                    map.addMarker(markerOptions);
                                }
                                if (finishLatLng != null) {
                                    MarkerOptions markerOptions = new MarkerOptions().position(finishLatLng).title(labels[1].trim())
                                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                                    map.addMarker(markerOptions);
                                }
                                // A breakfast value of "0,0" or empty gets no marker; otherwise
                                // its info window opens at once.
                                if (!(breakfast.equals("0,0")) && !(breakfast.equals(""))) {
                                    MarkerOptions markerOptions = (new MarkerOptions().position(breakfastLatLng)
                                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                                            .title(labels[2].trim()));
                                    map.addMarker(markerOptions).showInfoWindow();
                                }
                                addStationMarkers();
                            }

                            // Waypoints go into the directions URL unchanged; offline, only a
                            // notice is shown and no route line is drawn.
                            if (NetworkUtil.isOnline(MapsActivityNew.this)) {
                                String directionsUrl = buildDirectionsUrl(startLatLng, finishLatLng, waypoints);
                                Log.e("URL===", directionsUrl);
                                RouteFetchTask routeFetchTask = new RouteFetchTask();
                                routeFetchTask.execute(directionsUrl);
                            } else {
                                NetworkUtil.showOfflineMessage(MapsActivityNew.this);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError || volleyError instanceof TimeoutError) {
                    Toast.makeText(MapsActivityNew.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("whichapp", getResources().getString(R.string.organization));

                return params;
            }
        };
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * keeping a registration. Level over scale is truncated to a whole percent: 45 of 100 gives
     * 45, and 199 of 200 gives 99.
     */
    public static int getBatteryPercent(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a registration must state whether the receiver is exported.
            batteryIntent = context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED);
        } else {
            batteryIntent = context.registerReceiver(null, filter);
        }

        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        return (int) ((level / (float) scale) * 100);
    }

    /**
     * For origin (12.9, 77.6), destination (13.0, 77.7) and waypoints "w" the query is
     * origin=12.9,77.6&destination=13.0,77.7&sensor=false&waypoints=w, followed by the key
     * parameter.
     */
    private String buildDirectionsUrl(LatLng origin, LatLng des, String waypoints) {
        String orig = "origin=" + origin.latitude + "," + origin.longitude;
        String dest = "destination=" + des.latitude + "," + des.longitude;
        String waypts = "waypoints=" + waypoints;
        String opr = orig + "&" + dest + "&" + "sensor=false" + "&" + waypts;
        // The directions service is the setting campus.directions, this address unless set.
        String url = System.getProperty("campus.directions", "https://maps.googleapis.com/maps/api/directions/json") + "?" + opr + "&key=YOUR_GOOGLE_MAPS_API_KEY";

        return url;
    }

    /**
     * Rebuilds the point lists from the offline location rows for uid, shows the map with the
     * whole track in view and posts the summary runnable; with no rows it only closes the cursor,
     * and any exception is printed and ignored.
     */
    public void loadSavedTrack(String distanceVal, String maxSpeedVal, String avgSpeedVal, String finalTime, String avgCadence, String cadence) {
        try {
            Cursor cursor = recordDatabase.getLocationData(uid);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    // Columns 2 to 6 of each row hold latitude, longitude, altitude, speed and
                    // time, all stored as text and parsed here.
                    String lat = cursor.getString(2);
                    String lng = cursor.getString(3);
                    String alt = cursor.getString(4);
                    String speed = cursor.getString(5);
                    String locTime = cursor.getString(6);

                    latitudes.add(Double.parseDouble(lat));
                    longitudes.add(Double.parseDouble(lng));
                    altitudes.add(Double.parseDouble(alt));
                    speeds.add(Double.parseDouble(speed));
                    // Times are quoted here so the upload can send the list's toString as a string
                    // array.
                    locationTimes.add("\"" + locTime + "\"");
                }
                cursor.close();
                mapLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < latitudes.size(); i++) {
                    LatLng latLng = new LatLng(latitudes.get(i).doubleValue(), longitudes.get(i).doubleValue());
                    builder.include(latLng);
                }
                // The bounds cover every saved point with 210 px padding on each side.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 210);
                // newLatLngBounds needs the map laid out, so the camera move waits for the map's
                // loaded callback.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Move camera to zoom on map
                        map.animateCamera(cu);
                    }
                });

                // The summary runnable gets the shown totals and the recomputed average speed, and
                // runs 3800 ms after the camera callback is set.
                new Handler().postDelayed(new ActivitySummaryRunnable(this, distanceVal, maxSpeedVal, avgSpeedVal, finalTime, avgCadence), 3800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the final values from the text views, recomputes average speed from distance and time
     * instead of using avgSpeedText, sets overSpeedFlag, saves one last point at the latest
     * position and then rebuilds the track from the database.
     */
    public void finishActivitySave() {
        String timeVal = timerText.getText().toString().trim();
        String distanceVal = distanceText.getText().toString().trim();
        String maxSpeedVal = speedText.getText().toString().trim();
        String cadenceVal = cadenceText.getText().toString().trim();
        String avgCadenceVal = avgCadenceText.getText().toString().trim();
        String calculateavgSpeed = calculateSpeed(distanceVal, timeVal);
        if (activityType.equalsIgnoreCase("Walking")) {
            double parsedAvgSpeed = Double.parseDouble(calculateavgSpeed);
            // With the default limit, a walk averaging 10.50 sets the flag to 1; exactly 10.00
            // leaves 0, since the test is strictly greater.
            overSpeedFlag = (parsedAvgSpeed > Double.parseDouble(PrefsHelper.getString2("walkAvgSpeed","10.00",context))) ? 1 : 0;
        } else if (activityType.equalsIgnoreCase("Running")) {
            double parsedAvgSpeed = Double.parseDouble(calculateavgSpeed);
            overSpeedFlag = (parsedAvgSpeed > Double.parseDouble(PrefsHelper.getString2("runAvgSpeed","15.00",context))) ? 1 : 0;
        } else if (activityType.equalsIgnoreCase("Cycling")) {
            double parsedAvgSpeed = Double.parseDouble(calculateavgSpeed);
            overSpeedFlag = (parsedAvgSpeed > Double.parseDouble(PrefsHelper.getString2("cycleAvgSpeed","35.00",context))) ? 1 : 0;
        }
        HashMap<String, String> activity = new HashMap<>();
        activity.put("ElapsedTime", timeVal);
        activity.put("Distance", distanceVal);
        activity.put("Speed", maxSpeedVal);
        activity.put("AverageSpeed", calculateavgSpeed);
        activity.put("ActivityType", activityType);
        Log.d("mapstep", "mapstep1");
        // This closing point is written before loadSavedTrack reads the rows back, so it becomes
        // part of the uploaded track.
        saveLocationPoint(latitude, longitude, altitude, currentSpeed);
        loadSavedTrack(distanceVal, maxSpeedVal, calculateavgSpeed, timeVal, avgCadenceVal, cadenceVal);
    }

    /**
     * Builds the readiness checklist with one row each for GPS, battery and location, each with a
     * progress bar and right and wrong icons; the wrong icons, the stop text and a runnable posted
     * 1500 ms after showing all receive the views they work on.
     */
    public void showStartDialog() {
        stopFlag = false;
        goFlag = false;
        pauseFlag = false;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_option, null);

        builder.setView(dialogView);
        Log.d("paramvalue0", gpsEnabled + "," + batteryOk + "," + locationOk);
        TextView stop = dialogView.findViewById(R.id.stop);
        TextView go = dialogView.findViewById(R.id.go);
        ImageView location = dialogView.findViewById(R.id.location);
        ImageView battery = dialogView.findViewById(R.id.battery);
        ImageView gps_strength = dialogView.findViewById(R.id.gps_strength);

        ImageView right3 = dialogView.findViewById(R.id.right3);
        ImageView right2 = dialogView.findViewById(R.id.right2);
        ImageView right1 = dialogView.findViewById(R.id.right1);

        ImageView wrong1 = dialogView.findViewById(R.id.wrong1);
        ImageView wrong2 = dialogView.findViewById(R.id.wrong2);
        ImageView wrong3 = dialogView.findViewById(R.id.wrong3);

        ProgressBar gps1 = dialogView.findViewById(R.id.progress1);
        ProgressBar battery1 = dialogView.findViewById(R.id.progress2);
        ProgressBar gps2 = dialogView.findViewById(R.id.progress3);

        CheckBox checkbox = dialogView.findViewById(R.id.checkbox);

        TextView suggestion = dialogView.findViewById(R.id.suggestion);
        LinearLayout msgLayout = dialogView.findViewById(R.id.msg_layout);

        TextView location_text = dialogView.findViewById(R.id.location_text);
        TextView battery_text = dialogView.findViewById(R.id.battery_text);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dontShowAgain = isChecked;
            }
        });
        // Create and show the dialog
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        alert.show();

        wrong1.setOnClickListener(new GpsClickListener(this, gps1, location, right1, wrong1, stop, go, checkbox));
        wrong2.setOnClickListener(new BatteryClickListener(this, battery1, battery, wrong2, right2, stop, go, checkbox));
        wrong3.setOnClickListener(new LocationClickListener(this, gps2, gps_strength, wrong3, right3, stop, go, checkbox));

        new Handler().postDelayed(new FixPromptRunnable(this, gps1, battery1, location, right1, wrong1, gps2, battery, right2, wrong2, gps_strength, right3, stop, go, checkbox, wrong3), 1500);
        go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.dismiss();
                // The checkbox state is saved to the MyR2RPref field prefs under "dontshow", the
                // same key onCreate reads into dontShowAgain, before the recording starts.
                dontShowAgain = checkbox.isChecked() ? true : false;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("dontshow", dontShowAgain);
                editor.apply();
                startWithMode();
            }
        });

        stop.setOnClickListener(new CadenceClickListener(this, stop, msgLayout, gps2, gps_strength, wrong3, right3, go, suggestion, checkbox, location_text, battery_text, battery1, battery, wrong2, right2, gps1, location, right1, wrong1));
    }

    /**
     * Bounds are inclusive: (90, 180) passes and (90.1, 0) fails.
     */
    public boolean isValidLatLng(double lat, double lng) {
        return !(lat < -90 || lat > 90 || lng < -180 || lng > 180);
    }

    /**
     * Online, sends every recorded value and the point lists as one multipart POST; success
     * deletes the offline rows for uid and returns home, while an error shows the saved-offline
     * dialog and keeps the rows. Offline, nothing is sent and a different dialog is shown.
     * progressDialog must already exist, since both reply handlers dismiss it.
     */
    public void uploadActivityData(String distance, String speed, String avgSpeed, String mapTimer, String avgCadence) {
        ArrayList<String> convertedPauseTimes = new ArrayList<>();
        // Each pause time is quoted so the list reads as a string array, for example ["t1", "t2"].
        for (int i = 0; i < pauseTimes.size(); i++) {
            convertedPauseTimes.add("\"" + pauseTimes.get(i) + "\"");
        }
        if (NetworkUtil.isOnline(this)) {
            Request<JSONObject> registerRequest = new ActivityUploadRequest(Request.Method.POST, Config.x, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        String status = response.getString("resultStatus");
                        Log.e("responsemnkj", status);
                        String message = response.getString("reportStatus");
                        Log.e("repor", message);
                        // Success is the exact string "true"; rows are deleted only then, so a
                        // failed upload keeps the recording on the device.
                        if (status.equals("true")) {
                            recordDatabase.deleteOfflineData(uid);
                            recordDatabase.deleteLocationData(uid);
                            Toast.makeText(MapsActivityNew.this, message, Toast.LENGTH_SHORT).show();
                            Intent it = new Intent(MapsActivityNew.this, HomeScreenV2.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        } else {
                            Toast.makeText(MapsActivityNew.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivityNew.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false); // Prevent dismissing by tapping outside
                    TextView msg = dialogView.findViewById(R.id.tv_text);
                    msg.setText(R.string.save_offline);
                    Button ok = dialogView.findViewById(R.id.btn_ok);
                    msg.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                    AlertDialog alert = builder.create();
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.show();
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent it = new Intent(MapsActivityNew.this, HomeScreenV2.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        }
                    });
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    //Adding the parameters other than image
                    Map<String, String> params = new HashMap<>();
                    // List fields go out as ArrayList.toString text, so latitudes 12.97 and 12.98
                    // become "[12.97, 12.98]"; elapsedTime and movingTime both carry the same
                    // timer text.
                    params.put("challengeID", eventId);
                    params.put("rider_id", riderId);
                    params.put("distance", distance);
                    params.put("speed", speed);
                    params.put("avgSpeed", avgSpeed);
                    params.put("rideMode", activityType);
                    params.put("deviceInfo", deviceInfo);
                    params.put("elapsedTime", mapTimer);
                    params.put("movingTime", mapTimer);
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    params.put("accessType", accessType);
                    params.put("mapRestrict", mapRestrict);
                    params.put("dataRestrict", dataRestrict);
                    params.put("latitude", latitudes.toString());
                    params.put("longitude", longitudes.toString());
                    params.put("altitude", altitudes.toString());
                    params.put("speedArray", speeds.toString());
                    params.put("locTime", locationTimes.toString());
                    params.put("activityName", activityName);
                    params.put("description", description);
                    params.put("cadence", cadenceValue);
                    params.put("avgCadence", avgCadence);
                    params.put("calories", calories);
                    params.put("pedSteps", pedSteps);
                    params.put("activityBased", activityBased);
                    params.put("uuid", uuid);
                    params.put("pace", pace);
                    params.put("sets", sets);
                    params.put("appVersion", appVersion);
                    params.put("aiFlag", String.valueOf(overSpeedFlag));
                    params.put("pauseResumeArray", convertedPauseTimes.toString());
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("newparams", "" + params);
                    return params;

                }

                /*
                 * Here we are passing image by renaming it with a unique name
                 * */
                @Override
                protected Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> getByteData() {
                    Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> params = new HashMap<>();
                    ArrayList<ActivityUploadRequest.FileAttachment> imageItems = new ArrayList<>();
                    // The image list is always sent under activityImage[], empty when no image is
                    // set.
                    if (activityImage != null) {
                        long imagename = System.currentTimeMillis();
                        imageItems.add(new ActivityUploadRequest.FileAttachment(imagename + ".png", bitmapToBytes(activityImage)));
                    }
                    params.put("activityImage[]", imageItems);
                    Log.d("imagelength", imageItems.size() + "," + params.size());

                    return params;
                }

            };


            registerRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            RequestManager.getInstance(context).addToRequestQueue(registerRequest);

        } else {

            // OK returns home, and the offline rows written during recording stay in the database.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false); // Prevent dismissing by tapping outside
            TextView msg = dialogView.findViewById(R.id.tv_text);
            msg.setText(R.string.save_no_offline);
            Button ok = dialogView.findViewById(R.id.btn_ok);
            msg.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.show();
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent(MapsActivityNew.this, HomeScreenV2.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
            });
        }
    }

    /**
     * Opens a scanner dialog that cannot be cancelled by tapping outside; a scan or a manual code
     * is passed to submitScannedQr with the current coordinates and time, and the camera is
     * stopped whenever the dialog goes away.
     */
    public void showQrScanner() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_scanqr, null);
        builder.setView(dialogView);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm");

        // Initialize UI elements
        ImageView close = dialogView.findViewById(R.id.iv_close);
        TextView manual = dialogView.findViewById(R.id.btn_manual);
        Button sso_btn = dialogView.findViewById(R.id.btn_submit);
        EditText sso_edittext = dialogView.findViewById(R.id.et_sso);
        RelativeLayout sso_layout = dialogView.findViewById(R.id.rl_sso);
        // The scanner view is created in code and placed in the layout's frame, so it exists only
        // as long as this dialog.
        ZXingScannerView qrScannerView = new ZXingScannerView(context);

        // Add QR scanner view to the dialog layout
        FrameLayout scanCameraLayout = dialogView.findViewById(R.id.content_frame);
        scanCameraLayout.addView(qrScannerView);

        // Create and show the dialog
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(false);
        alert.show();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                qrScannerView.stopCamera();
            }
        });
        // Set up QR result handling
        qrScannerView.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(Result result) {
                String qr_code = result.getText();
                Log.d("qrCode", qr_code);
                // A scan equal to this single hard-coded value is ignored and the camera keeps
                // running; any other result is submitted with a yyyy-MMM-dd HH:mm time.
                if (!qr_code.equalsIgnoreCase("0108380329857304")) {
                    String time = dateFormat.format(new Date());
                    submitScannedQr(qr_code, String.valueOf(latitude), String.valueOf(longitude), time, eventId, departmentId, alert);
                }
            }
        });

        qrScannerView.startCamera();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                qrScannerView.stopCamera();
            }
        });

        // Manual entry toggle
        manual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String manualText = manual.getText().toString();
                // The label text is the toggle state: "Manual Entry" shows the entry field and
                // stops the camera, any other label hides the field and restarts the camera.
                if (manualText.equalsIgnoreCase("Manual Entry")) {
                    sso_layout.setVisibility(View.VISIBLE);
                    manual.setText("Hide Entry");
                    qrScannerView.stopCamera();
                } else {
                    manual.setText("Manual Entry");
                    sso_layout.setVisibility(View.GONE);
                    qrScannerView.startCamera();
                }
            }
        });

        // SSO submit button
        sso_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String sso = sso_edittext.getText().toString();
                // An empty entry is not submitted; the field gets focus and an error message
                // instead.
                if (sso.isEmpty()) {
                    sso_edittext.requestFocus();
                    sso_edittext.setError("Please enter SSO");
                } else {
                    String time = dateFormat.format(new Date());
                    submitScannedQr(sso, String.valueOf(latitude), String.valueOf(longitude), time, eventId, departmentId, alert);
                }
            }
        });
    }

    /**
     * Undoes startLocationUpdates and the timer step by step; the runnable removal and the service
     * call sit inside a try, so a service that is not yet bound only prints a stack trace and the
     * remaining steps still run.
     */
    public void pauseTracking() {
        timerThread.pauseTimer();
        try {
            sensorHandler.removeCallbacks(sensorReadRunnable);
            locationService.removeLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        // The step listener is unregistered only for non-cycling modes, matching where
        // startLocationUpdates registered it.
        if (!activityType.equalsIgnoreCase("Cycling")) {
            sensorManager.unregisterListener(this);
        }
        isTracking = false;
    }

    /**
     * Acts only when the resume button reads "Resume", so a stray call while recording does
     * nothing.
     */
    public void resumeActivity() {
        if (resumeButton.getText().toString().trim().equalsIgnoreCase("Resume")) {
            autoPausedLayout.setVisibility(View.GONE);
            resumeButton.startAnimation(rightSlideReverseAnimation);
            finishButton.startAnimation(leftSlideReverseAnimation);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            resumeTracking();
        }
    }

    /**
     * Also rearms a cadence search when a cadence sensor is registered, and reopens the finish
     * gate before location updates restart.
     */
    public void resumeTracking() {
        timerThread.resumeTimer();
        checkCadenceSensor();
        canFinish = true;
        startLocationUpdates();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so rounding acts on it: 2.675 with two
     * places and HALF_UP gives 2.67, since 2.675 is stored just below that value.
     */
    public double roundDouble(double value, int decimalPlaces, int roundingMode) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(decimalPlaces, roundingMode);
        return bigDecimal.doubleValue();
    }

    /**
     * Stamps endTime, computes the over-speed flag from avgSpeedText and, once the first location
     * has arrived, replaces the summary row for uid and appends one location row; only SQLite
     * errors are caught.
     */
    public void saveLocationPoint(double lat, double lng, double alt, double speed) {
        String distance = distanceText.getText().toString();
        String avgSpeed = avgSpeedText.getText().toString();
        String birdTimer = timerText.getText().toString();
        // endTime is updated on every call, so it always holds the time of the latest saved point.
        startDate = Calendar.getInstance().getTime();
        int isOverAvgSpeed = 0;
        if (activityType.equalsIgnoreCase("Walking")) {
            // avgSpeedText must parse as a number for these three types; other types skip the
            // parse and keep the flag at 0.
            double avgSpeedValue = Double.parseDouble(avgSpeed);
            isOverAvgSpeed = avgSpeedValue > walkAvgThreshold ? 1 : 0;
        } else if (activityType.equalsIgnoreCase("Running")) {
            double avgSpeedValue = Double.parseDouble(avgSpeed);
            isOverAvgSpeed = avgSpeedValue > runAvgThreshold ? 1 : 0;
        } else if (activityType.equalsIgnoreCase("Cycling")) {
            double avgSpeedValue = Double.parseDouble(avgSpeed);
            isOverAvgSpeed = avgSpeedValue > cycleAvgThreshold ? 1 : 0;
        }
        endTime = dateFormat.format(startDate);
        Log.d("Moulat", "" + isFirstFix);
        try {
            if (isFirstFix) {
                // The summary row is deleted and inserted again on every call, so one row per uid
                // always holds the latest totals, while location rows accumulate one per call.
                recordDatabase.deleteOfflineData(uid);
                String formattedStartTime = startTime;
                String formattedEndTime = endTime;
                recordDatabase.insertOfflineDataWithImage(uid, eventId, mobileNumber, distance, String.valueOf(speed), avgSpeed, activityType, deviceInfo, birdTimer, birdTimer, formattedStartTime, formattedEndTime, accessType, "no", "no", "0.0", "0.0", "0.0", activityName, description, "0", "0", activityBased, appVersion, imageBytes, "false", String.valueOf(isOverAvgSpeed), String.valueOf(pauseCount), pauseTimes.toString());
                recordDatabase.insertLocationData(uid, String.valueOf(lat), String.valueOf(lng), String.valueOf(alt), String.valueOf(speed), endTime);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks through the registered sensors; each row named like cadenceSensorName shows the
     * cadence views and schedules a search, so with no such row nothing changes.
     */
    public void checkCadenceSensor() {
        if (sensorDatabase.getSensorCount() > 0) {
            Cursor cursor = sensorDatabase.getSensors();
            Log.e("Get Sensor Method", "");
            if (cursor.moveToFirst()) {
                do {
                    String sensorName = cursor.getString(0);
                    if (sensorName.equalsIgnoreCase(cadenceSensorName)) {
                        Log.e("Cadence Sensor", "");
                        cadenceLayout.setVisibility(View.VISIBLE);
                        avgCadenceLayout.setVisibility(View.VISIBLE);
                        scheduleCadenceSearch();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * The runnable is kept in a field so pauseTracking can remove it before it runs; the search
     * starts 1000 ms after scheduling.
     */
    public void scheduleCadenceSearch() {
        sensorReadRunnable = new Runnable() {
            @Override
            public void run() {
                resetCadenceSearch();
            }
        };

        sensorHandler.postDelayed(sensorReadRunnable, 1000);
    }

    /**
     * Does nothing without location permission; otherwise listens for the location broadcasts,
     * asks the bound service for updates and, for non-cycling modes, feeds the accelerometer to
     * the step detector.
     */
    public void startLocationUpdates() {
        if (hasLocationPermission()) {
            // The action string must match the broadcast that carries locations; LocationReceiver
            // reads the location from the matching extra key.
            LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast"));
            isTracking = true;
            locationService.requestLocationUpdates();
            if (!activityType.equalsIgnoreCase("Cycling")) {
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
    }

    /**
     * Runs only while the start button reads "START". It resets distance and speed and picks a
     * random uid from 0 to 9999, which keys the offline rows. A uid that still has an unsent
     * recording is not reused.
     */
    public void startRecording() {
        if (startButton.getText().toString().trim().equalsIgnoreCase("START")) {
            totalDistanceKm = 0;
            currentSpeed = 0;
            int randomNumber;
            // Each candidate is checked against the offline table, so with many stored recordings
            // the loop may draw several numbers before one is free.
            do {
                randomNumber = new Random().nextInt(10000);
            } while (recordDatabase.getOfflineCountForActivity(String.valueOf(randomNumber)) > 0);
            uid = String.valueOf(randomNumber);
            Log.e("UID", uid);
            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            // A start at 14:30 with type Running gives "Afternoon Running"; 02:00 gives "Midnight
            // Running".
            if (currentHour >= 3 && currentHour < 12)
                activityName = "Morning " + activityType;
            else if (currentHour >= 12 && currentHour < 16)
                activityName = "Afternoon " + activityType;
            else if (currentHour >= 16 && currentHour < 21)
                activityName = "Evening " + activityType;
            else if (currentHour >= 21 && currentHour < 24)
                activityName = "Night " + activityType;
            else if (currentHour >= 0 && currentHour < 3)
                activityName = "Midnight " + activityType;

            // Only cycling looks for a cadence sensor at start, since the other modes use the step
            // detector.
            if (activityType.equalsIgnoreCase("Cycling")) {
                checkCadenceSensor();
            }
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            Log.d("timerstart", timerThread.getState() + ",,," + Thread.State.NEW);
            // A Thread can be started once, so a second START in the same screen does not call
            // startTimer again.
            if (timerThread.getState() == Thread.State.NEW) {
                timerThread.startTimer();
            }
            startDate = Calendar.getInstance().getTime();
            // startTime uses the same yyyy-MM-dd HH:mm:ss format as endTime, and both go into the
            // offline row and the upload.
            startTime = dateFormat.format(startDate);
            startLocationUpdates();
        }
    }

    @Override
    public void onStep(long count) {
        Log.d("Mymode", activityType);
        if (!activityType.equalsIgnoreCase("Cycling")) {
            pauseCount++;
        }
    }

    @Override
    public void onResponse(int serverResponseCode, byte[] serverResponseBody) {
        try {
            JSONObject response = new JSONObject(new String(serverResponseBody, StandardCharsets.UTF_8));
            String status = response.getString("resultStatus");
            Log.e("responsemnkj", status);
            String message = response.getString("reportStatus");
            Log.e("repor", message);
            if (status.equals("true")) {
                recordDatabase.deleteOfflineData(uid);
                recordDatabase.deleteLocationData(uid);
                File filesDir = getFilesDir();
                new File(filesDir, uploadFileName).delete();
                Intent it = new Intent(this, HomeScreenV2.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                canFinish = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            canFinish = true;
        }
        progressDialog.dismiss();
    }

    @Override
    public void onResponseCode(int progress) {
        Log.d("myprogress", "" + progress);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission it returns before mapReady is set;
            // onRequestPermissionsResult calls getMapAsync again after a grant.
            return;
        }
        map.setMyLocationEnabled(true);
        mapReady = true;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setCostAllowed(true);
        // With enabledOnly true, getBestProvider returns null when no enabled provider exists,
        // which leads to the retry branch.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
            if (lastKnownLocation != null) {
                double lat = lastKnownLocation.getLatitude();
                double lng = lastKnownLocation.getLongitude();
                Log.d("TobinLatitude", lat + " , " + lng);
                latitude = lat;
                longitude = lng;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.5F);
                map.animateCamera(cameraUpdate);
                // locationOk becomes 1 only for a coordinate inside the valid range; it is never
                // reset to 0 here.
                if (isValidLatLng(lat, lng)) {
                    Log.d("TobinLatitude", lat + " , " + lng + "," + locationOk);
                    locationOk = 1;
                }
                // The "acquiring" banner gives way to "acquired" after 1000 ms, and that one is
                // hidden 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        acquiringLayout.setVisibility(View.GONE);
                        acquiredLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                acquiredLayout.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }, 1000);
            }
        } else {
            // Keep asking until a location provider becomes available
            boolean searching = true;
            // Checks now and, while no provider is enabled, checks again after refreshDelay without
            // blocking the main thread. Checking ends once a provider exists, even if it has no fix.
            if (searching) {
                String provider = locationManager.getBestProvider(criteria, true);
                if (provider != null) {
                    Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                    if (lastKnownLocation != null) {
                        double lat = lastKnownLocation.getLatitude();
                        double lng = lastKnownLocation.getLongitude();
                        Log.d("TobinLatitude", lat + " , " + lng);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.5F);
                        map.animateCamera(cameraUpdate);
                        if (isValidLatLng(lat, lng)) {
                            locationOk = 1;
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                acquiringLayout.setVisibility(View.GONE);
                                acquiredLayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        acquiredLayout.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            }
                        }, 1000);
                    }
                    searching = false;
                } else {
                    // No provider yet, so the whole callback runs again after refreshDelay; each
                    // retry may post another, until a provider appears or onDestroy clears
                    // uiHandler.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onMapReady(googleMap);
                        }
                    }, refreshDelay);
                }
            }
        }
    }

    /**
     * Connected in onStart and disconnected in onStop; its callbacks are the empty onConnected,
     * onConnectionSuspended and onConnectionFailed methods.
     */
    public void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Takes the first space-separated token of distance as kilometres and an HH:MM:SS time; a
     * seconds field of 0 counts as 1. For "1.50" and "00:30:00": 1801 s, 1500 m × 3600 / 1801000 =
     * 2.998, returned as "3.00".
     */
    public String calculateSpeed(String distance, String time) {
        String[] distanceParts = distance.split(" ");
        String distanceValue = distanceParts[0];
        String timeValue = time;
        // These defaults apply only when time is null, giving 1 second.
        String hours = "00", minutes = "00", seconds = "01";
        if (timeValue != null) {
            String[] timeParts = timeValue.split(":");
            hours = timeParts[0];
            minutes = timeParts[1];
            seconds = timeParts[2];
        }
        // Calculate total time in seconds
        int totalTimeInSeconds = Integer.parseInt(hours) * 3600 + Integer.parseInt(minutes) * 60;
        int secondsValue = Integer.parseInt(seconds) == 0 ? 1 : Integer.parseInt(seconds);
        totalTimeInSeconds += secondsValue;
        // Convert distance to meters
        double distanceInMeters = Double.parseDouble(distanceValue) * 1000;
        // Calculate speed in km/h
        double speedKmh = distanceInMeters * 3600.0 / (totalTimeInSeconds * 1000);
        // Format speed to two decimal places
        return String.format(Locale.US, "%.2f", speedKmh);
    }

    /**
     * When no mode came with the intent, the mode is taken from tabsOrder, but only when it lists
     * exactly one entry; "Walk", "Run" and "Cycle" are expanded, "Flight", "Commute" and "Trek"
     * pass unchanged, and anything else shows a toast without starting. "Walk,Run" returns
     * silently, and an empty tabsOrder splits into one empty entry and shows the toast.
     */
    public void startWithMode() {
        Log.e("startRecord", "called");
        HashMap<String, String> modeActivity = new HashMap<>();
        modeActivity.put("ActivityType", activityType);
        Log.d("MyMapActivitymode", activityType + "," + activityOrder);
        if (activityType.equalsIgnoreCase("")) {
            String[] splitOrder = activityOrder.split(",");
            List<String> activityname = new ArrayList<>(Arrays.asList(splitOrder));
            if (activityname.size() != 1) {
                return;
            }

            String singlemode = activityname.get(0);
            if (singlemode.equalsIgnoreCase("Walk"))
                singlemode = "Walking";
            else if (singlemode.equalsIgnoreCase("Run"))
                singlemode = "Running";
            else if (singlemode.equalsIgnoreCase("Cycle"))
                singlemode = "Cycling";
            else if (!singlemode.equalsIgnoreCase("Flight") && !singlemode.equalsIgnoreCase("Commute") && !singlemode.equalsIgnoreCase("Trek")) {
                Toast.makeText(context, "Activity not found", Toast.LENGTH_LONG).show();
                return;
            }
            activityType = singlemode;
        }
        startRecording();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resumeRequestCode && resultCode == RESULT_OK) {
            resumeButton.startAnimation(rightSlideReverseAnimation);
            finishButton.startAnimation(leftSlideReverseAnimation);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            resumeTracking();
        }
        if (requestCode == 1002) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                // App is now ignoring battery optimizations
                batteryOk = 1;
            } else {
                // App is still not ignoring battery optimizations
                batteryOk = 0;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    gpsEnabled = 1;
                    Log.e("Activities", "All location settings are satisfied.");
                    break;
                case RESULT_CANCELED:
                    gpsEnabled = 0;
                    break;
                // Any other result code of the settings dialog leaves gpsEnabled as it was.
                default:
                    return;
            }
            Log.e("Result Code", resultCode + "");
        }

    }

    @Override
    public void onBackPressed() {
        // While recording or paused, back is blocked with a toast so the activity is ended only
        // through finish.
        if (stopButton.getVisibility() == View.VISIBLE || resumeButton.getVisibility() == View.VISIBLE)
            Toast.makeText(this, "Please finish the activity to go back to home screen!", Toast.LENGTH_LONG).show();
        else
            super.onBackPressed();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * intervalSeconds is set here; the settings check takes half of it as the fastest interval.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up views, preferences and point lists first, because the click handlers, receivers
        // and timer created later all use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_new);
        locationReceiver = new LocationReceiver();
        context = this;
        offlineSaver = new ScanDatabase(context);
        // Two preference files are used: MyR2RPref through the prefs field for "dontshow", and
        // MyPref through a local variable below for the event, department and tab order.
        prefs = getSharedPreferences("MyR2RPref", Context.MODE_PRIVATE);
        dontShowAgain = prefs.getBoolean("dontshow", false);
        timerHandler = new Handler();
        sensorHandler = new Handler();
        extraDoubles1 = new ArrayList<>();
        extraDoubles2 = new ArrayList<>();
        extraDoubles3 = new ArrayList<>();
        extraDoubles4 = new ArrayList<>();
        pendingStrings1 = new ArrayList<>();
        pendingStrings2 = new ArrayList<>();
        pendingStrings3 = new ArrayList<>();
        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();
        altitudes = new ArrayList<>();
        speeds = new ArrayList<>();
        locationTimes = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        activeLocLayout = findViewById(R.id.active_loc);
        inactiveLocLayout = findViewById(R.id.unactive_loc);
        mapLayout = findViewById(R.id.ll_map);
        buttonsLayout = findViewById(R.id.ll_buttons);
        timerText = findViewById(R.id.timertv1);
        distanceText = findViewById(R.id.distancetv);
        speedText = findViewById(R.id.speed);
        avgSpeedText = findViewById(R.id.avgSpeed);
        resumeButton = findViewById(R.id.resumeButton);
        startButton = findViewById(R.id.startButton);
        finishButton = findViewById(R.id.finishButton);
        stopButton = findViewById(R.id.stopButton);
        gpsText = findViewById(R.id.tv_gps);
        bottomDetailLayout = findViewById(R.id.bottom_detail);
        newTimerText = findViewById(R.id.newtimertv1);
        newDistanceText = findViewById(R.id.newdistancetv);
        newAvgSpeedText = findViewById(R.id.newavgSpeed);
        showMapButton = findViewById(R.id.showmap);
        hideMapButton = findViewById(R.id.hidemap);
        acquiringLayout = findViewById(R.id.acquiring_layout);
        acquiredLayout = findViewById(R.id.acquired_layout);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        showMapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideMapButton.setVisibility(View.VISIBLE);
                showMapButton.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                mapLayout.setVisibility(View.VISIBLE);
                bottomDetailLayout.setVisibility(View.GONE);
                bottomDetailLayout.setVisibility(View.VISIBLE);
            }
        });
        hideMapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMapButton.setVisibility(View.VISIBLE);
                hideMapButton.setVisibility(View.GONE);
                mapLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                bottomDetailLayout.setVisibility(View.GONE);
            }
        });
        // TrackingSettings.updateInterval must be set before checkLocationSettings below, which
        // reads this value.
        intervalSeconds = TrackingSettings.updateInterval;
        Log.d("intervaltime", "" + intervalSeconds);
        walkAvgThreshold = Double.parseDouble(PrefsHelper.getString2("walkAvgSpeed","10.00",context));
        runAvgThreshold = Double.parseDouble(PrefsHelper.getString2("runAvgSpeed","15.00",context));
        cycleAvgThreshold = Double.parseDouble(PrefsHelper.getString2("cycleAvgSpeed","35.00",context));

        // Permission is requested early; the result reaches onRequestPermissionsResult under code
        // 10.
        if (!hasLocationPermission())
            requestLocationPermission();
        Intent intent = getIntent();

        // activityType is the trimmed "mode" extra, or empty, in which case startWithMode falls
        // back to tabsOrder.
        activityType = intent.hasExtra("mode") ? intent.getStringExtra("mode").trim() : "";

        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = prefs.getString("eventID", "");
        departmentId = prefs.getString("departmentID", "");
        mobileNumber = PrefsHelper.getString2("mobileNumber", "stridewell", this);
        activityOrder = prefs.getString("tabsOrder", "");
        ImageView scanSensor = findViewById(R.id.sensor);
        Intent i = getIntent();
        // Check if the intent has the extra value "from"
        if (i.hasExtra("from")) {
            String fromValue = i.getExtras().getString("from");
            // From the home screen, a stored event id keyed by the activity type replaces eventID
            // and is written back to MyPref; an empty stored value keeps the old event id.
            if (fromValue.equalsIgnoreCase("home")) {
                String originalActivityType = PrefsHelper.getString2(activityType, "", context);
                homeSource = "home";
                if (!originalActivityType.equals("")) {
                    eventId = originalActivityType;
                    SharedPreferences prefs1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs1.edit();
                    editor.putString("eventID", eventId);
                    editor.apply();
                }
            }
        }
        Log.d("eventId", eventId + "," + activityType);

        // Non-cycling modes get the accelerometer and a step detector that reports to onStep;
        // cycling instead shows the scan button.
        if (!activityType.equalsIgnoreCase("Cycling")) {
            sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            stepCounter = new StepDetector();
            stepCounter.registerListener(MapsActivityNew.this);
        } else {
            scanSensor.setVisibility(View.VISIBLE);
        }
        try {
            // versionName is sent with every offline row and upload; lookup failure leaves it
            // empty.
            appVersion = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.d("appversion", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        gpsBlinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        gpsText.startAnimation(gpsBlinkAnimation);
        gpsLayout = findViewById(R.id.rl_gps);
        // The map loads asynchronously; onMapReady sets map and locationOk later, so code that
        // needs them must run after that callback.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoFenceMap);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The exemption prompt appears at once when the app is still subject to battery
        // optimization on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            requestBatteryOptimizationExemption();
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recordDatabase = new OfflineDatabase(context);
        // This preference value is replaced by a fresh random uid in startRecording before any row
        // is written.
        uid = PrefsHelper.getString2("uid", "stridewell", this);

        cadenceText = findViewById(R.id.cadencetv);
        avgCadenceText = findViewById(R.id.avgcadencetv);
        cadenceLayout = findViewById(R.id.cad_LL);
        avgCadenceLayout = findViewById(R.id.avgcad_LL);
        autoPausedLayout = findViewById(R.id.rl_auto_paused);
        pauseText = findViewById(R.id.tv_pause_text);
        sensorDatabase = new SensorDatabase(context);
        // Gives text such as "Brand: X - Model: Y - Version: 33", sent with every recording.
        deviceInfo = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;
        // The timer writes elapsed time into both timer views, which the rest of the class reads
        // back as HH:MM:SS text.
        timerThread = new ElapsedTimer(timerHandler, timerText, newTimerText, 0L);
        checkLocationSettings(this);
        riderId = PrefsHelper.getString2(PrefsHelper.RIDER_ID_KEY, "", MapsActivityNew.this);
        buildApiClient();
        leftSlideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        rightSlideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        leftSlideReverseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        rightSlideReverseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String buttonText = startButton.getText().toString();
                // Acts only while the button shows the start string; the paused state blanks that
                // text so taps then do nothing.
                if (buttonText.equalsIgnoreCase(getResources().getString(R.string.start))) {
                    // Check and request location permissions
                    if (!hasLocationPermission()) {
                        requestLocationPermission();
                    } else {
                        // Check GPS status
                        gpsEnabled = locationManager.isProviderEnabled(
                                LocationManager.GPS_PROVIDER) ? 1 : 0;

                        // Check battery optimization status for API 23+
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            batteryOk = (powerManager != null &&
                                    !powerManager.isIgnoringBatteryOptimizations(getPackageName())) ? 0 : 1;
                        } else {
                            batteryOk = 1;
                        }

                        // Determine if we can start directly or need dialog
                        if (dontShowAgain && gpsEnabled == 1 && batteryOk == 1 && locationOk == 1) {
                            startWithMode();  // Start immediately
                        } else {
                            // Show dialog if any condition fails
                            showStartDialog();
                        }
                    }
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The last saved point's time marks the pause; pendingPause makes LocationReceiver
                // draw the next segment dashed and record the resume time.
                if (!endTime.isEmpty()) {
                    pendingPause = 1;
                    pauseTimes.add(endTime);
                }
                mapLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                bottomDetailLayout.setVisibility(View.VISIBLE);
                showMapButton.setVisibility(View.GONE);
                hideMapButton.setVisibility(View.VISIBLE);
                showPausedState();
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeActivity();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gate is cleared at once so a second tap during the save or upload does
                // nothing until something sets it back.
                if (canFinish) {
                    canFinish = false;
                    String distanceStr = distanceText.getText().toString().trim();
                    // Either text counts as no distance; the distance view is written with two
                    // decimals, so "0.00" is its zero value.
                    if (distanceStr.equals("00.00") || distanceStr.equals("0.00")) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MapsActivityNew.this);
                        builder.setMessage("Quadtrack needs a longer activity to upload.Please continue or start over.");
                        builder.setTitle("Not moving yet?");
                        builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismiss the dialog
                                dialog.cancel();
                                canFinish = true;
                                resumeActivity();
                            }
                        });
                        builder.setNegativeButton("DISCARD", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Discarding stops the location service if it runs, deletes the
                                // offline rows for uid and returns home with the task cleared on
                                // top.
                                if (isServiceRunning(LocationUpdatesService.class)) {
                                    // If service is running, stop it
                                    stopService(new Intent(MapsActivityNew.this, LocationUpdatesService.class));
                                }
                                recordDatabase.deleteOfflineData(uid);
                                recordDatabase.deleteLocationData(uid);
                                // Navigate to the home screen
                                Intent it = new Intent(MapsActivityNew.this, HomeScreenV2.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                            }
                        });
                        // Create and show the dialog
                        androidx.appcompat.app.AlertDialog dialog = builder.create();
                        dialog.show();
                        return; // Exit the method to prevent further action until dialog handled
                    }
                    // Save the activity if distance is non-zero
                    saveActivity();

                }
            }
        });
        // At 20 percent or less a non-cancellable warning appears; continue closes it and discard
        // closes this screen.
        if (getBatteryPercent(this) <= 20) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.battery_alert, null, false);

            WindowInsetsHelper insetsHelper = new WindowInsetsHelper();
            insetsHelper.applyInsets(this, view);
            builder.setView(view);
            builder.setCancelable(false);
            TextView continueTv = view.findViewById(R.id.tv_continue);
            TextView discardTv = view.findViewById(R.id.tv_discard);

            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            continueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            discardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Only the "ride" category loads an event route and checks that location services are on.
        if (PrefsHelper.getString2("rideCategory","",context).equalsIgnoreCase("ride")){
            checkActivityTracking();
            fetchRouteData();
        }

        scanSensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner opens only with camera permission; otherwise permission is requested
                // under code 20.
                if (hasCameraPermission()){
                    showQrScanner();
                } else {
                    requestCameraPermission();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Check if Service is running
        if (isServiceRunning(LocationUpdatesService.class)) {
            // Stop the service
            stopService(new Intent(this, LocationUpdatesService.class));
        }

        if (isTracking) {
            pauseTracking();
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (workerThread3 != null) {
            workerThread3.interrupt();
        }
        if (cadenceReleaseHandle != null) {
            cadenceReleaseHandle.close();
        }
        if (speedReleaseHandle != null) {
            speedReleaseHandle.close();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; upload status broadcasts are not received
        // while the screen is paused.
        unregisterReceiver(uploadReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionResult");

        if (requestCode == 34) {
            boolean showDialog = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        if (!showDialog) {
                            showPermissionDialog();
                            showDialog = true;
                        }
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ||
                            Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mapFragment.getMapAsync(MapsActivityNew.this);
                }
            }
        } else if (requestCode == 10) {
            boolean showDialog = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        if (!showDialog) {
                            showPermissionDialog();
                            showDialog = true;
                        }
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ||
                            Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mapFragment.getMapAsync(MapsActivityNew.this);
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the upload service's status broadcasts under its namespace; from API 33 the
        // receiver is registered as exported.
        IntentFilter filter = new IntentFilter(UploadService.NAMESPACE + ".uploadservice.broadcast.status");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(uploadReceiver, filter);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events reach the step detector, which calls onStep when it detects a
        // step.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            stepCounter.updateAccel(event.timestamp, event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binding with BIND_AUTO_CREATE creates the service if needed; locationService is set only
        // when onServiceConnected arrives.
        apiClient.connect();
        Intent intent = new Intent(this, LocationUpdatesService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // Unbinds only when bound, and clears the flag so a later onStop does not unbind twice.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        super.onStop();
        apiClient.disconnect();
    }

    /**
     * Expects at least two elements; " 77.6" with a leading space still parses, because
     * parseDouble ignores surrounding whitespace.
     */
    public LatLng parseLatLng(String[] coords) {
        double lat = Double.parseDouble(coords[0]);
        double lng = Double.parseDouble(coords[1]);
        return new LatLng(lat, lng);
    }

    @Override
    public void onException(Exception exception) {
        Log.d("kurkure_exp", "" + exception);
        progressDialog.dismiss();
        canFinish = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(false); // Prevent dismissing by tapping outside
        TextView msg = dialogView.findViewById(R.id.tv_text);
        msg.setText(R.string.save_offline);
        Button ok = dialogView.findViewById(R.id.btn_ok);
        msg.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(MapsActivityNew.this, HomeScreenV2.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        });

    }

    @Override
    public void onCompleted() {
    }

    /**
     * Solid translucent segment between consecutive points while moving; geodesic and round caps
     * keep joined segments smooth.
     */
    public void drawRouteLine(LatLng start, LatLng end) {
        PolylineOptions polyLineOptions = new PolylineOptions()
                .width(7.0F)
                .jointType(JointType.ROUND)
                .color(getResources().getColor(R.color.blueColorTrans))
                .startCap(new RoundCap())
                .endCap(new RoundCap())
                .geodesic(true);
        polyLineOptions.add(start, end);
        map.addPolyline(polyLineOptions);
    }

    /**
     * Dashed dash-gap-dot-gap segment in the primary colour, used only for the first segment after
     * a pause, whose length is not counted.
     */
    public void drawColoredRoute(LatLng start, LatLng end) {
        List<PatternItem> pattern = Arrays.asList(new PatternItem[]{
                new Dash(7.0F),
                new Gap(7.0F),
                new Dot(),
                new Gap(7.0F)
        });
        PolylineOptions polyLineOptions = new PolylineOptions()
                .width(7.0F)
                .jointType(JointType.ROUND)
                .color(getResources().getColor(R.color.colorPrimary))
                .startCap(new RoundCap())
                .endCap(new RoundCap())
                .pattern(pattern)
                .geodesic(true);
        polyLineOptions.add(start, end);
        map.addPolyline(polyLineOptions);
    }

    /**
     * endTime is stamped and tracking paused before the summary is built, so no new location
     * arrives while the saved track is read back.
     */
    public void saveActivity() {
        startDate = Calendar.getInstance().getTime();
        endTime = dateFormat.format(startDate);
        pauseTracking();
        resumeButton.setText("Resume");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Activity is being saved.Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        finishActivitySave();
    }

    @Override
    public void onResult(String mode) {
        if (mode.equalsIgnoreCase("Walk"))
            mode = "Walking";
        else if (mode.equalsIgnoreCase("Run"))
            mode = "Running";
        else if (mode.equalsIgnoreCase("Cycle"))
            mode = "Cycling";
        else if (!mode.equalsIgnoreCase("Flight") && !mode.equalsIgnoreCase("Commute") && !mode.equalsIgnoreCase("Trek")) {
            if (mode.equalsIgnoreCase("Plank")) {
                Intent intent = new Intent(context, PlankActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            }
            if (mode.contains("Cube")) {
                Intent intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", "Rubik's Cube");
                intent.putExtra("imageurl", "");
                intent.putExtra("activtybase", "TimeBased");
                startActivity(intent);
                return;
            }
            if (mode.equalsIgnoreCase("Push-Ups") || mode.equalsIgnoreCase("Surya Namaskar")) {
                Intent intent = new Intent(context, Suryanamaskar.class);
                intent.putExtra("mode", mode);
                intent.putExtra("imageurl", "");
                intent.putExtra("activtybase", "CountBased");
                startActivity(intent);
                return;
            }
            if (mode.equalsIgnoreCase("Flat Foot Squat")) {
                Intent intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", mode);
                intent.putExtra("imageurl", "");
                intent.putExtra("activtybase", "TimeBased");
                startActivity(intent);
                return;
            }
            if (mode.equalsIgnoreCase("Stair Climbing")) {
                Intent intent = new Intent(this, StairClimbingActivity.class);
                intent.putExtra("stairNav", "maps");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            }
            if (mode.equalsIgnoreCase("Indoor Rowing")) {
                // Indoor Rowing only shows a toast and does not start recording.
                Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mode.equalsIgnoreCase("OutDoor Rowing")) {
                Intent mapsIntent = new Intent(this, RowingMapsActivity.class);
                startActivity(mapsIntent);
                return;
            }
        }
        activityType = mode;
        startRecording();
    }

    /**
     * PNG is lossless and ignores the quality argument, so 80 has no effect on the bytes.
     */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * Runs on each location broadcast: recomputes average speed from the distance and timer text,
     * saves the point, then either remembers it as the first point or draws and measures the
     * segment from the previous point.
     */
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location");
            String elapsedTimeString = timerText.getText().toString();
            String totalDistanceString = distanceText.getText().toString().trim();
            try {
                // A non-numeric distance text leaves distanceKmValue at its previous value, and
                // average speed is updated only once it is above zero.
                distanceKmValue = Double.parseDouble(totalDistanceString);
            } catch (NumberFormatException ignored) {
            }
            if (distanceKmValue > 0) {
                String avgSpeed = calculateSpeed(totalDistanceString, elapsedTimeString);
                avgSpeedText.setText(avgSpeed);
                newAvgSpeedText.setText(avgSpeed);
            }
            if (location != null) {
                acquiringLayout.setVisibility(View.GONE);
                acquiredLayout.setVisibility(View.GONE);
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                double alt = location.getAltitude();
                Log.d("myLattitude", lat + "," + lng + "," + elapsedTimeString);
                LatLng myLatLng = new LatLng(lat, lng);
                latitude = lat;
                longitude = lng;
                altitude = alt;
                // saveLocationPoint runs before the first-location check below, so the first
                // location of a session is not written to the database; the next one is.
                saveLocationPoint(lat, lng, alt, currentSpeed);
                if (!isFirstFix) {
                    firstLatLng = new LatLng(lat, lng);
                    isFirstFix = true;
                } else {
                    secondLatLng = new LatLng(lat, lng);

                    try {
                        // The first segment after a pause is drawn dashed, is not added to the
                        // distance, and the current endTime, now this point's time, is recorded as
                        // the resume time.
                        if (pendingPause == 1) {
                            drawColoredRoute(firstLatLng, secondLatLng);
                            moveCamera(map, location.getBearing(), myLatLng);
                            pendingPause = 0;
                            pauseTimes.add(endTime);
                        } else {

                            drawRouteLine(firstLatLng, secondLatLng);
                            // Adding 25 m to 1.234 km gives 1.259 km, shown as "1.26"; a
                            // zero-length step leaves the text unchanged.
                            double distanceMeters = SphericalUtil.computeDistanceBetween(firstLatLng, secondLatLng);

                            if (distanceMeters > 0) {
                                totalDistanceKm += distanceMeters / 1000; // Convert meters to kilometers
                                String formattedDistance = String.format(Locale.US, "%.2f", totalDistanceKm);
                                distanceText.setText(formattedDistance);
                                newDistanceText.setText(formattedDistance);
                            }

                            if (location.hasSpeed()) {
                                float speedMetersPerSec = location.getSpeed();
                                Log.d("Myspeed", "" + speedMetersPerSec);
                                if (speedMetersPerSec >= 0 || speedMetersPerSec >= 0) {
                                    // Speed is truncated to whole km/h before rounding: 4.2 m/s is
                                    // 15.12 km/h, kept as 15, shown as 15.0. Without a speed in
                                    // the location, the previous value is shown again.
                                    float speedKmPerHour = (int) ((speedMetersPerSec * 3600) / 1000);
                                    currentSpeed = roundDouble(speedKmPerHour, 2, BigDecimal.ROUND_HALF_UP);
                                }
                            }
                            speedText.setText(String.valueOf(currentSpeed));
                            moveCamera(map, location.getBearing(), myLatLng);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The current point becomes the start of the next segment, including after a
                    // pause segment.
                    firstLatLng = secondLatLng;
                }

            }
        }

    }

    /**
     * Parses the directions JSON in the background into routes of point maps keyed "lat" and
     * "lng", then draws each route as a polyline and fits the camera to all points; a parse
     * failure returns null and nothing is drawn.
     */
    private class RouteParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            Log.e("JSon===", jsonData.toString());
            List<List<HashMap<String, String>>> routes;

            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                routes = new DirectionsParser().parseRoutes(jObject);
            } catch (Exception e) {
                e.printStackTrace();
                routes = null;
            }
            return routes;
        }

        //Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // A null or empty result returns here, so a failed download or parse leaves the map
            // without route lines.
            if (result == null || result.isEmpty()) {
                return;
            }
            ArrayList<LatLng> points;
            PolylineOptions polyLineOptions = null;

            // Traversing through all the routes
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Every point of every route goes into the bounds builder, so the final camera covers
            // all routes together.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                polyLineOptions = new PolylineOptions();
                Log.e("points===", "" + points);
                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));

                    Log.e("", "" + lat + "" + lng);

                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                    builder.include(position);

                }

                // Adding all the points in the route to LineOptions
                polyLineOptions.addAll(points);
                polyLineOptions.width(7.0F);
                polyLineOptions.color(getResources().getColor(R.color.colorPrimary));

                // Drawing polyline in the Google Map for the i-th route
                map.addPolyline(polyLineOptions);
            }

            // 50 px padding; the move waits for the loaded callback because bounds updates need
            // the map laid out.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

            // set a listener for moveCamera event
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {

                    // move camera to zoom on map
                    map.animateCamera(cu);

                }
            });

        }
    }


    /**
     * Downloads the directions text off the main thread, returning the empty string on any
     * failure, then hands the text to a new RouteParserTask.
     */
    private class RouteFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data;
            try {
                data = fetchUrlContent(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                data = "";
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The download's dialog is hidden before parsing starts; the parser shows no dialog of
            // its own.
            progressDialog.hide();
            RouteParserTask parser = new RouteParserTask();
            parser.execute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog replaces progressDialog, so the dialog fetchRouteData created is no
            // longer held by the field.
            progressDialog = new ProgressDialog(MapsActivityNew.this);
            progressDialog.setMessage("Fetching route, Please wait...");
            progressDialog.show();
        }
    }
}
