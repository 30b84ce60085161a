/*
 * Records an outdoor walk, run or ride on a map and uploads it when the user finishes. onCreate
 * wires up the layout, map fragment, timer and buttons, and for the ride category it also fetches
 * event stations and draws the event route from a directions download parsed on background tasks.
 * Starting a session registers LocationReceiver for broadcasts from LocationUpdatesService, which
 * onStart binds; each fix after the first is stored in OfflineDatabase under userId, drawn as a
 * segment and added to the static distance. Finishing reads the stored points back into the static
 * lists, snapshots the map and sends everything in one multipart upload whose outcome returns
 * through onResponse or onException. Pause and resume stop and restart the timer, location updates
 * and any ANT+ cadence sensor.
 */
package com.campus.life.app.recordActivity.maps;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.WindowInsetsHelper;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.db.OfflineDatabase;
import app.db.SensorDatabase;
import app.exercise.ActivityPickerSheet;
import app.exercise.ElapsedTimer;
import app.exercise.TextCallback;
import app.featured.FollowingFragment;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.events.route.MyMapActivity;
import com.campus.life.app.fotolity.UploadStatusReceiver;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.sensors.AddSensorsActivity;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import app.location.LocationPermissionHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import java.util.UUID;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import routes.DirectionsParser;
import routes.StringHolder;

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

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import com.android.volley.toolbox.StringRequest;

/**
 * The activity serves as its own map-ready callback, GoogleApiClient callback, preference
 * listener, TextCallback through onResult and upload listener for uploadReceiver. Several views,
 * the map and the recorded lists are public static, so other classes can reach them and they
 * outlive a single instance within the process.
 */
public class MapsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, TextCallback, UploadStatusReceiver.UploadListener {
    private static final String                   TAG                             = MapsActivity.class.getSimpleName();
    /**
     * LocationReceiver sets this to true on the first fix. saveLocationData writes nothing until
     * then, so the very first fix only serves as the start of the first segment. Because it is
     * static and only ever set to true here, later sessions in the same process store their first
     * fix as well.
     */
    public static  boolean                        hasFirstLocation                = false;
    // map textviews
    public static  TextView                       timerTextView, distanceTextView, speedTextView, avgSpeedTextView;
    /**
     * Set in onMapReady. fetchStations checks it for null. drawRouteLine, captureMapImage,
     * loadSavedRoute and RouteParserTask use it directly, so they expect onMapReady to have run
     * first.
     */
    public static  GoogleMap                      mMap;
    /**
     * Kilometres recorded in the current session. startActivityRecording sets it to zero and
     * LocationReceiver adds each segment to it; its two-decimal rendering is what distanceTextView
     * shows.
     */
    public static  double                         totalDistanceKm                 = 0.0;
    /**
     * PNG bytes of the last map snapshot. captureMapImage's callback writes them and
     * uploadActivityData decodes them again. While null, the upload goes without an image.
     */
    public static  byte[]                         mapImageBytes;
    public static  ArrayList<String>              latitudeStrings, longitudeStrings, altitudeStrings;
    /**
     * loadSavedRoute fills these from the stored point rows, and uploadActivityData sends them in
     * List.toString form, for example "[12.97, 12.98]". All of them, together with locTimeList,
     * are appended in the same row order, so index i of each list describes the same point.
     */
    public static  ArrayList<Double>              latitudeList, longitudeList, altitudeList, speedList;
    public static  String                         lastStatus                      = null;
    /**
     * Location request interval in milliseconds, copied from FollowingFragment.refreshIntervalMs
     * in onCreate. setupLocationRequest uses it as the interval and half of it as the fastest
     * interval.
     */
    private static int                            locationIntervalMs;
    /**
     * Found in onCreate. Calling getMapAsync on it leads to onMapReady, both at launch and after a
     * permission grant.
     */
    SupportMapFragment             mapFragment;
    OfflineDatabase                dbHelper;
    BroadcastReceiver              statusReceiver;
    SimpleDateFormat               dateFormat;
    Date                           currentDate;
    TextView                       cadenceTextView, avgCadenceTextView;
    LinearLayout                   cadenceLayout, avgCadenceLayout;
    /**
     * Read by checkCadenceSensor. Its rows decide whether the cadence views are shown and whether
     * ANT access is requested.
     */
    SensorDatabase                 sensorDbHelper;
    ArrayList<Double>              altitudeHistory, timestampList, speedHistory, timeHistory;
    /**
     * Created in onCreate. registerLocationUpdates registers it with LocalBroadcastManager and
     * stopTracking unregisters it, so fixes reach the map only while a session is running.
     */
    private LocationReceiver       locationReceiver;
    private boolean                                          myLocationEnabled;
    GoogleApiClient                fitnessClient;
    double                         currentSpeed;
    LatLng                         firstLatLng, lastLatLng;
    private ElapsedTimer           elapsedTimer;
    /**
     * mainHandler is handed to ElapsedTimer. cadenceHandler carries the delayed cadence restarts,
     * so stopTracking can remove a pending one.
     */
    Handler                        mainHandler, cadenceHandler;
    ProgressDialog                 progressDialog;
    Button                         startButton, resumeButton, finishButton, stopButton;
    TextView                       pauseTextView;
    double                         currentLatitude, currentLongitude, currentAltitude;
    /**
     * Split forms of the start, finish and breakfast coordinate strings and of the comma-separated
     * labels from fetchStations. stationNames[0], [1] and [2] become the titles of the start,
     * finish and breakfast markers.
     */
    String[]                       startCoords, finishCoords, breakfastCoords, stationNames;
    LatLng                         startLatLng, finishLatLng, breakfastLatLng;
    /**
     * Flat list of station coordinate strings from the result item fetchStations handled last.
     * addStationMarkers reads it in latitude and longitude pairs.
     */
    List<String>                   stationCoords;
    /**
     * userId is the key for every OfflineDatabase row of a session. It starts as the stored uid,
     * and startActivityRecording replaces it with a fresh random id. startTimeText and endTimeText
     * use dateFormat, and each saved point and the finish step refresh endTimeText. eventId comes
     * from preferences and can be replaced by a value cached per activity type.
     */
    String                         riderId, activityName, eventId, startTimeText, endTimeText, userId,
            mobileNumber, deviceInfo, elapsedTimeText, cadenceText, tabsOrder;
    Context                        appContext;
    Bitmap                         mapBitmap;
    /**
     * Times of the stored points. loadSavedRoute wraps each one in double quotes, so the list's
     * toString reads as a list of quoted strings.
     */
    ArrayList<String>              locTimeList;
    Animation                      slideLeftAnim, slideRightAnim, slideLeftReverseAnim, slideRightReverseAnim, blinkAnim;
    Animation                      blinkAnimation;
    RelativeLayout                 gpsLayout;
    TextView                       gpsTextView;
    RelativeLayout                 autoPausedLayout;
    Runnable                       cadenceRunnable;
    /**
     * True from onServiceConnected until onServiceDisconnected or onStop. onStop unbinds only when
     * this is set, so it never unbinds a connection that did not complete.
     */
    private boolean                                          isServiceBound                  = false;
    /**
     * Activity type such as Walking, Running or Cycling, taken from the mode extra. When it is
     * empty, startRecord derives it from tabsOrder or from the picker before recording starts. It
     * also forms part of activityName and is the cache key for the event id in onCreate.
     */
    String                         activityType                    = "";
    /**
     * accessType, mapRestrict, dataRestrict and description are sent with the upload as they
     * stand; this class does not change them after initialisation.
     */
    String                         accessType                      = "public";
    String                         mapRestrict                     = "no";
    String                         dataRestrict                    = "no";
    String                         description                     = "";
    String                         calories                        = "";
    String                         pedSteps                        = "";
    /**
     * Request code matched in onActivityResult. A RESULT_OK for it resumes the session the same
     * way the Resume button does.
     */
    int                            activityRequestCode             = 2;
    int                            gpsTimeoutMs                    = 3 * 60 * 1000; // 3 minutes in milliseconds
    int                            gpsIntervalMs                   = 1000;
    Handler                        timeHandler                     = new Handler();
    boolean                                                  unusedFlag                      = false;
    AntPlusBikeCadencePcc                     cadenceController               = null;
    PccReleaseHandle<AntPlusBikeCadencePcc>             cadenceControllerRequest        = null;
    AntPlusBikeSpeedDistancePcc                     cadenceTracker                  = null;
    PccReleaseHandle<AntPlusBikeSpeedDistancePcc>             cadenceTrackerRequest           = null;
    /**
     * Running sum and count of cadence readings, which updateAverageCadence divides to get
     * averageCadence. They accumulate for the lifetime of this activity instance.
     */
    double                                                   totalCadence                    = 0.0;
    int                                                      cadenceReadings                 = 0;
    double                                                   averageCadence                  = 0.0;
    boolean                                                  cadenceFlag                     = false;
    boolean                                                  cadenceFlag2                    = false;
    /**
     * Holds the latest calculated cadence reading passed to updateAverageCadence, not a sum.
     */
    BigDecimal                                               totalCadenceBig                 = new BigDecimal(0);
    String                         bikeCadenceSensorName           = "Bike Cadence Sensors";
    String                         bikeSpeedSensorName             = "Bike Speed Sensors";
    /**
     * One StringHolder for each result item of fetchStations. The finish string is its title, the
     * start string its code and the waypoints its summary.
     */
    ArrayList<StringHolder>        routeSegments                   = new ArrayList<>();
    boolean                                                  cadenceConnected                = false;
    boolean                                                  speedConnected                  = false;
    /**
     * Bound service instance, set in onServiceConnected and cleared in onServiceDisconnected.
     * Binding starts in onStart and completes later, so the field is null until then.
     * registerLocationUpdates and stopTracking both call into it.
     */
    private LocationUpdatesService                           locationService                 = null;
    /**
     * Registered in onResume and unregistered in onPause. uploadActivityData sets this activity as
     * its listener and gives it the id of the request it should report on.
     */
    private final UploadStatusReceiver                                uploadReceiver                  = new UploadStatusReceiver();
    /**
     * Absolute path of the snapshot PNG written for the upload. onResponse deletes that file after
     * a successful upload; the field stays empty when no snapshot was written.
     */
    String                         imagePath                       = "";
    Bitmap                         mapSnapshot                     = null;
    String                         activityBased                   = "map";
    /**
     * uuid, pace and sets are sent with the upload as they stand; this class does not assign them
     * after initialisation.
     */
    String                         uuid                            = "";
    String                         pace                            = "";
    String                         sets                            = "";
    boolean                                                  isPaused                        = false;
    boolean                                                  autoPauseFlag                   = true;
    // A flag to prevent multiple clicks on finish button
    boolean                                                  canFinish                       = true;
    Handler                        autoPauseHandler                = new Handler();
    /**
     * Version name read in onCreate and stored with both the offline summary row and the upload.
     * It stays empty if the package lookup fails.
     */
    String                         appVersion                      = "";
    /**
     * ANT device number for the cadence sensor. It stays 0 until restartCadenceSensor reads a
     * multi-device search result from the intent; later restarts without that extra reuse the last
     * value.
     */
    private int deviceNumber;
    /**
     * Binding callback for LocationUpdatesService through its LocalBinder. onStart binds with it
     * and onStop unbinds. The two fields it sets are what registerLocationUpdates, stopTracking
     * and onStop rely on.
     */
    private final ServiceConnection locationServiceConnection                      = new ServiceConnection() {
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
    
    /**
     * Result handler for the AntPlusBikeCadencePcc.requestAccess calls in restartCadenceSensor.
     * SUCCESS keeps the handle and subscribes to its events. Each listed failure code shows a
     * message, except USER_CANCELLED, which does nothing. A missing plugin service leads to a
     * dialog that can open that service's store listing.
     */
    AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc>    cadenceCallback         = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc>() {
        @Override
        public void onResultReceived(AntPlusBikeCadencePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
            switch (resultCode) {
                case SUCCESS:
                    cadenceController = result;
                    // The device has been detected, subscribe to its cadence events
                    Log.e("Before Cadence Events","");
                    registerListeners();
                    Log.e("After Cadence Events","");
                    break;
                case CHANNEL_NOT_AVAILABLE:
                    Toast.makeText(MapsActivity.this, "Channel Not Available",
                            Toast.LENGTH_SHORT).show();
                    break;
                case ADAPTER_NOT_DETECTED:
                    Toast.makeText(MapsActivity.this, "ANT Adapter Not Available. Built-in ANT hardware or external adapter required.",
                            Toast.LENGTH_SHORT).show();
                    break;
                case BAD_PARAMS:
                    Toast.makeText(MapsActivity.this, "Bad request parameters.",
                            Toast.LENGTH_SHORT).show();
                    break;
                case OTHER_FAILURE:
                    Toast.makeText(MapsActivity.this, "Request Access failed. See logcat for details.",
                            Toast.LENGTH_SHORT).show();
                    break;
                case DEPENDENCY_NOT_INSTALLED:
                    AlertDialog.Builder adlgBldr = new AlertDialog.Builder(MapsActivity.this);
                    adlgBldr.setTitle("Missing Dependency");
                    adlgBldr.setMessage("The required service\n\"" + AntPluginPcc.getMissingDependencyName()
                            + "\"\n was not found. You need to install the ANT+ Plugins service or you may need to update your existing version if you already have it. Do you want to launch the Play Store to get it?");
                    adlgBldr.setCancelable(true);
                    adlgBldr.setPositiveButton("Go to Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent startStore = null;
                            // Opens, in a new task, the store listing of the package that the
                            // plugin library reports as missing.
                            startStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AntPluginPcc.getMissingDependencyPackageName()));
                            startStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MapsActivity.this.startActivity(startStore);
                        }
                    });
                    adlgBldr.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
                    
                    final AlertDialog waitDialog = adlgBldr.create();
                    waitDialog.show();
                    break;
                case USER_CANCELLED:
                    break;
                case UNRECOGNIZED:
                    Toast.makeText(MapsActivity.this, "Failed: UNRECOGNIZED. PluginLib Upgrade Required?",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // For any other result code, checkCadenceSensor runs again. When a cadence
                    // sensor row exists, it schedules another restartCadenceSensor one second
                    // later, so access keeps being requested until a listed code comes back.
                    Toast.makeText(MapsActivity.this, "Please use your cadence sensor once it is detected then restart record activity", Toast.LENGTH_LONG).show();
                    checkCadenceSensor();
                    break;
            }
        }
        
        // Called only from the SUCCESS case, right after cadenceController is assigned, so the
        // handle is non-null here. It subscribes to calculated and raw cadence. For a combined
        // speed-and-cadence sensor it also requests a speed-distance handle on the same device
        // number; otherwise it subscribes to the legacy common events.
        public void registerListeners() {
            cadenceController.subscribeCalculatedCadenceEvent(new AntPlusBikeCadencePcc.ICalculatedCadenceReceiver() {
                @Override
                public void onNewCalculatedCadence(final long resultCadence, final EnumSet<EventFlag> enumSet, final BigDecimal cadence) {
                    // The view updates are posted with runOnUiThread, so they run on the main
                    // thread whatever thread delivers the event.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String roundedCadence = String.format("%.1f", cadence);
                            double num = cadence.doubleValue();
                            Double cadence2 = num;
                            // The display shows the reading rounded to a whole number: a
                            // calculated cadence of 72.6 becomes 73. The one-decimal string is
                            // only logged.
                            int rCadence =(int) Math.round(cadence2);
                            cadenceTextView.setText(String.valueOf(rCadence));
                            Log.e("cadence - BigDecimal", "" + String.valueOf(cadence));
                            Log.e("cadence - double ", "" + cadence2);
                            Log.e("cadence - String", "" + roundedCadence);
                            Log.e("cadence - int", "" + rCadence);
                            // cadenceText and elapsedTimeText keep the last shown cadence and
                            // timer text. The timer text must be in H:M:S form, because
                            // updateAverageCadence splits it on colons.
                            cadenceText = cadenceTextView.getText().toString();
                            elapsedTimeText = timerTextView.getText().toString().trim();
                            Log.e("timer", "" + elapsedTimeText);
                            totalCadenceBig = cadence;
                            updateAverageCadence(totalCadenceBig, elapsedTimeText);
                            
                            if (!cadenceFlag) {
                                cadenceText.equals("0");
                            }
                        }
                    });
                }
            });
            
            cadenceController.subscribeRawCadenceDataEvent(new AntPlusBikeCadencePcc.IRawCadenceDataReceiver() {
                @Override
                public void onNewRawCadenceData(final long resultCadenceBike, final EnumSet<EventFlag> enumSet, final BigDecimal bikeSpeed, final long wheelRotations) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
            
            // A combined sensor also reports speed, so a second access request is made with the
            // cadence handle's device number. Its result and state callbacks only store or clear
            // cadenceTracker.
            if (cadenceController.isSpeedAndCadenceCombinedSensor()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cadenceTrackerRequest = AntPlusBikeSpeedDistancePcc.requestAccess(MapsActivity.this, cadenceController.getAntDeviceNumber(), 0, true,
                                new AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc>() {
                                    @Override
                                    public void onResultReceived(AntPlusBikeSpeedDistancePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
                                        switch (resultCode) {
                                            case SUCCESS:
                                                cadenceTracker = result;
                                                cadenceTracker.subscribeCalculatedSpeedEvent(new AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver(
                                                                new BigDecimal(2.095))
                                                        {
                                                            @Override
                                                            public void onNewCalculatedSpeed(final long resultCadenceTracker, final EnumSet<EventFlag> enumSet, final BigDecimal
                                                                    cumulativeDistance) {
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
                                },
                                new AntPluginPcc.IDeviceStateChangeReceiver() {
                                    @Override
                                    public void onDeviceStateChange(final DeviceState status) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (status != DeviceState.TRACKING && status == DeviceState.DEAD) {
                                                    cadenceTracker = null;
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
                
                // For a cadence-only sensor the legacy common events are subscribed to. Each
                // handler posts an empty runnable, so these events change no state.
                cadenceController.subscribeCumulativeOperatingTimeEvent(new AntPlusLegacyCommonPcc.ICumulativeOperatingTimeReceiver() {
                    @Override
                    public void onNewCumulativeOperatingTime(final long resultCadenceTracker, final EnumSet<EventFlag> eventFlags, final long speedEventTime) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                
                cadenceController.subscribeManufacturerAndSerialEvent(new AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver() {
                    @Override
                    public void onNewManufacturerAndSerial(final long resultCadenceTracker, final EnumSet<EventFlag> eventFlags, final int manufacturerId,
                                  final int fromSerialNumber) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                
                cadenceController.subscribeVersionAndModelEvent(new AntPlusLegacyCommonPcc.IVersionAndModelReceiver() {
                    @Override
                    public void onNewVersionAndModel(final long resultCadenceTracker, final EnumSet<EventFlag> eventFlags, final int hardwareVersion, final int softwareVersion,
                                  final int modelNumber) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                
                cadenceController.subscribeBatteryStatusEvent(new AntPlusBikeSpdCadCommonPcc.IBatteryStatusReceiver() {
                    @Override
                    public void onNewBatteryStatus(final long resultCadenceTracker, final EnumSet<EventFlag> eventFlags, final BigDecimal batteryVoltage,
                                  final BatteryStatus coarseBatteryStatus) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                
                cadenceController.subscribeMotionAndCadenceDataEvent(new AntPlusBikeCadencePcc.IMotionAndCadenceDataReceiver() {
                    @Override
                    public void onNewMotionAndCadenceData(final long resultCadenceTracker, final EnumSet<EventFlag> enumSet, final boolean isStopped) {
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
     * State receiver passed, together with cadenceCallback, to every cadence access request. On
     * DEAD it clears cadenceTracker, the speed-distance handle, and leaves cadenceController as it
     * is.
     */
    AntPluginPcc.IDeviceStateChangeReceiver            cadenceStatusCallback   =
            new AntPluginPcc.IDeviceStateChangeReceiver() {
                @Override
                public void onDeviceStateChange(final DeviceState status) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status == DeviceState.DEAD) {
                                cadenceTracker = null;
                            }
                        }
                    });
                    
                }
            };
    /**
     * When run while the start button is hidden, which is the recording state, it pauses the
     * session and marks the pause as automatic. While paused, or before the first start, it does
     * nothing.
     */
    Runnable               autoPauseRunnable2      = new Runnable() {
        @Override
        public void run() {
            if (!startButton.isShown()) {
                pauseActivity();
                isPaused = true;
                autoPauseFlag = true;
            }
        }
    };
    
    /**
     * Returns without touching the map when neither location permission is granted; after a grant,
     * onRequestPermissionsResult calls getMapAsync so this runs again. With permission, it turns
     * on the my-location layer. If the best enabled provider has a last known fix, it animates the
     * camera there at zoom 14.5.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        myLocationEnabled = true;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setCostAllowed(true);
        
        // Only enabled providers are considered, so null means none is enabled. A provider can
        // still have no last known location, and then the camera keeps its default position.
        String locationProvider = locationManager.getBestProvider(criteria, true);
        Location locations;
        if (locationProvider != null) {
            locations = locationManager.getLastKnownLocation(locationProvider);
			if(locations!=null)	{
				double latitude = locations.getLatitude();
				double longitude = locations.getLongitude();
				Log.d("LastKnownLatitude", latitude + " , " + longitude);
				LatLng myLocation = new LatLng(latitude, longitude);
				// move to current location with zoom
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude, longitude), 14.5f);
				googleMap.animateCamera(cameraUpdate);
			}
           
        } else {
			// Check once more whether a location provider is available
			boolean flag = true;
            // The loop runs once, whether or not an enabled provider or a last known location is
            // found.
            while (flag) {
                locationProvider = locationManager.getBestProvider(criteria, true);
                if (locationProvider != null) {
                    locations = locationManager.getLastKnownLocation(locationProvider);
					if(locations!=null){
						double latitude = locations.getLatitude();
						double longitude = locations.getLongitude();
						Log.d("LastKnownLatitude", latitude + " , " + longitude);
						LatLng myLocation = new LatLng(latitude, longitude);
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
								new LatLng(latitude, longitude), 14.5f);
						googleMap.animateCamera(cameraUpdate);
					}
                }
                flag = false;
            }
        }
    }
    
    /**Builds the GoogleApiClient used with the location services API**/
    public void buildGoogleFitClient() {
        fitnessClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }
    
    /**Average speed in km/h from a distance text in km and an elapsed time HH:MM:SS**/
    public String calculatePace(String distance, String time) {
        // Numeric part of the distance text
        String distancetext = distance.split(" ")[0];
        String hours1 = "00", minutes1, seconds;
        if (time != null) {
            String[] Hours = time.split(":");
            hours1 = Hours[0];
            minutes1 = Hours[1];
            seconds = Hours[2];
        } else {
            minutes1 = "00";
            seconds = "01";
        }
        
        //calculate time is converted into seconds
        int hours2 = Integer.parseInt(hours1) * 3600;
        int minutes2 = Integer.parseInt(minutes1) * 60;
        int seconds2 = Integer.parseInt(seconds);
        // A zero seconds field becomes 1, so the total is at least one second and the division
        // below stays finite. This also adds one second whenever the timer sits on a whole minute.
        if (seconds2 == 0) {
            seconds2 = 1;
        }
        int Time = hours2 + minutes2 + seconds2;
        double Time4 = Time * 1000;
        double distance2 = Double.parseDouble(distancetext) * 1000;
        double pace = distance2 * 3600 / Time4;
        return String.format(Locale.US, "%.2f", pace);
    }
    
    /**Releases any previous cadence sensor handle and requests access to the sensor again**/
    private void restartCadenceSensor() {
        if (cadenceControllerRequest != null) {
            cadenceControllerRequest.close();
        }
        Log.e("Reset  Cad", "called");
        Intent intent = getIntent();
        // The extra must hold a multi-device search result. Its device type decides whether the
        // speed-and-cadence combined mode is requested, and its device number is stored in
        // deviceNumber before access is requested.
        if (intent.hasExtra("com.dsi.ant.antplus.pluginsampler.multidevicesearch.result")) {
            MultiDeviceSearch.MultiDeviceSearchResult result = intent.getParcelableExtra("com.dsi.ant.antplus.pluginsampler.multidevicesearch.result");
            boolean wantBike = result.getAntDeviceType().equals(DeviceType.BIKE_SPDCAD);
            deviceNumber = result.getAntDeviceNumber();
            cadenceControllerRequest = AntPlusBikeCadencePcc.requestAccess(this, deviceNumber, 0, wantBike,
                    cadenceCallback, cadenceStatusCallback);
            Log.e("result  device cadence", "" + result.getAntDeviceNumber());
            Log.e("cadence device no.", "" + deviceNumber);
            
        } else {
            // Without the extra, access is requested in plain cadence mode for the device number
            // kept from an earlier result, or 0 if there was none.
            cadenceControllerRequest = AntPlusBikeCadencePcc.requestAccess(this, deviceNumber, 0, false,
                    cadenceCallback, cadenceStatusCallback);
        }
    }
    
    /**
     * Only checks, through LocationPermissionHelper, whether location is switched on, and asks it
     * to show its dialog if not. onCreate calls this for the ride category, before
     * startActivityRecording has set activityName.
     */
    private void checkPlayServices() {
        if (!LocationPermissionHelper.isLocationEnabled(this)) {
            LocationPermissionHelper.showLocationDialog(activityName);
        }
    }
    
    /**
     * Shown at most once per permission result. Go to settings opens this app's details screen and
     * closes this activity. Cancel only dismisses the dialog, leaving the activity without the
     * permissions.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("To Record activity and to store activity map screenshots you need to give permissions. You can grant them in app settings.");
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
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
        
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Puts the screen into the paused state: Resume and Finish slide in, Stop hides, and the start
     * button becomes visible with empty text. The empty text matters because
     * startActivityRecording only acts on a START label, so tapping it while paused does not start
     * a new session. resumeActivity checks the "Resume" label set here.
     */
    private void pauseActivity() {
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        // stopTracking pauses the timer and stops location updates and any pending cadence
        // restart.
        stopTracking();
        
        // Get summary values
        String elapsedTime = timerTextView.getText().toString().trim();
        String distance = distanceTextView.getText().toString().trim();
        String pace = speedTextView.getText().toString().trim();
        
        HashMap<String, String> dataval = new HashMap<>();
        dataval.put("ElapsedTime", elapsedTime);
        dataval.put("Distance", distance);
        dataval.put("AverageSpeed", pace);
        dataval.put("ActivityType", activityType);
        
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        
        resumeButton.startAnimation(slideRightAnim);
        finishButton.startAnimation(slideLeftAnim);
    }
    
    /**Animates the camera to the given position at zoom 16, keeping the current tilt and bearing**/
    private void moveCamera(GoogleMap googleMap, float bearing, LatLng latLng) {
        CameraPosition position = new CameraPosition(latLng, 16.0F,
                googleMap.getCameraPosition().tilt,
                googleMap.getCameraPosition().bearing);
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000, null);
    }
    
    /**Adds numbered support station markers to the map**/
    private void addStationMarkers() {
        int txtCount = 1;
        // stationCoords is a flat list of latitude, longitude, latitude, longitude and so on. An
        // unpaired last value, such as the one from an empty field, is skipped.
        for (int i = 0; i + 1 < stationCoords.size(); i += 2) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_marker, null);
            TextView txtView = view.findViewById(R.id.num_txt);
            String txt;
            if (txtCount > 0 && txtCount <= 9) {
                txt = "0" + txtCount;
            } else {
                txt = String.valueOf(txtCount);
            }
            txtView.setText(txt);
            
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(stationCoords.get(i)), Double.parseDouble(stationCoords.get(i + 1))))
                    .title("Support Station" + ":" + txtCount)
                    .icon(BitmapDescriptorFactory.fromBitmap(MyMapActivity.createBitmapFromView(MapsActivity.this, view)))
            );
            
            txtCount += 1;
        }
    }
    
    /**
     * Opens the system prompt to exempt this package from battery optimisation. onCreate calls it
     * only on Android 6 and above, and only when the package is not exempt yet. onActivityResult
     * has no branch for request code 1002, so the answer is not acted on here.
     */
    private void requestBatteryOptimizationExemption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1002);
        }
    }
    
    /**
     * The elapsed seconds computed from the timer text only appear in the log; the average depends
     * on the readings alone. For example "00:10:00" logs 600. The text must have three numeric
     * colon-separated parts, or the split indexing and parsing throw.
     */
    private void updateAverageCadence(BigDecimal totalCadenceBig, String timerTextView) {
        Log.e("avgcadence", "entered");
        double cadence = totalCadenceBig.doubleValue();
        // Every reading is added to a running total and counted. The average is that total divided
        // by the number of readings, however often they arrive. For example, readings of 60 and 80
        // give 140 / 2 = 70.
        totalCadence = totalCadence + cadence;
        cadenceReadings++;
        String[] elapsedTimes = timerTextView.split(":");
        String elapsedHoursString = elapsedTimes[0];
        String elapsedMinutesString = elapsedTimes[1];
        String elapsedSecondsString = elapsedTimes[2];
        int elapsedHours = Integer.parseInt(elapsedHoursString) * 3600;
        int elapsedMinutes = Integer.parseInt(elapsedMinutesString) * 60;
        int elapsedSeconds = Integer.parseInt(elapsedSecondsString);
        if (elapsedSeconds == 0) {
            elapsedSeconds = 1;
        }
        int time = elapsedHours + elapsedMinutes + elapsedSeconds;
        if (time == 0) {
            time = 1;
        }
        // The shown average is rounded to a whole number, so 70.5 appears as 71.
        averageCadence = totalCadence / cadenceReadings;
        Double cadence2 = averageCadence;
        int avg = ((int) Math.round(cadence2));
        avgCadenceTextView.setText("" + avg);
        Log.e("Average Cadence", "" + averageCadence);
        Log.e("time", "" + time);
    }
    
    /**Checks the location settings and asks the user to enable them when that can be resolved**/
    private void setupLocationRequest(Context context) {
        // The client built here is connected for the check and disconnected when the check
        // completes. If the settings can be fixed, the system dialog starts with request code 1.
        // onActivityResult then finishes the activity and opens location settings if the user
        // cancels it.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
        
        LocationRequest locationRequest = LocationRequest.create();
        // The interval comes from a static field set in
        // onCreate before this is called, and the fastest interval is half of it.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(locationIntervalMs);
        locationRequest.setFastestInterval(locationIntervalMs / 2);
        
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        
        LocationSettingsRequest locationSettingsRequest = builder.build();
        
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(locationSettingsRequest)
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        googleApiClient.disconnect();
                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            // All location settings are satisfied
                        } catch (ApiException exception) {
                            // 6: the settings can be fixed by showing a resolution dialog
                            if (exception.getStatusCode() == 6) {
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // A failed cast or send is caught and ignored, so no dialog
                                    // appears in that case.
                                    resolvable.startResolutionForResult(MapsActivity.this, 1);
                                } catch (IntentSender.SendIntentException | ClassCastException e) {
                                }
                            }
                        }
                    }
                });
    }
    
    /**Downloads the response body of the given URL as text**/
    private String downloadUrlText(String urlStringInput) throws IOException {
        // Reads the whole body line by line and joins the lines without separators, which keeps
        // JSON intact. An error inside the try is logged and leaves the result empty.
        // RouteDownloadTask also catches anything thrown and falls back to an empty string.
        String content = "";
        URL urlObj;
        InputStream is = null;
        HttpURLConnection urlConn = null;
        try {
            urlObj = new URL(urlStringInput);
            urlConn = (HttpURLConnection) urlObj.openConnection();
            urlConn.connect();
            is = urlConn.getInputStream();
            
            BufferedReader isr = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffers = new StringBuffer();
            String line;
            while ((line = isr.readLine()) != null) {
                buffers.append(line);
            }
            content = buffers.toString();
            isr.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            is.close();
            urlConn.disconnect();
        }
        return content;
    }
    
    private void fetchStations() {
        // Posts the event id to Config.EVENT_ROUTE_URL behind a modal progress dialog. For each
        // result item it parses the start, finish, breakfast and station coordinates and adds
        // their markers when the map is ready. It also records a route segment and, when online,
        // downloads directions for that item. A JSON error is printed and stops the loop.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        
        RequestManager.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST, Config.EVENT_ROUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("MAPS", response);
                            JSONArray resultArray = jsonObject.getJSONArray("result");
                            if (resultArray.length() != 0) {
                                for (int i = 0; i < resultArray.length(); i++) {
                                    StringHolder  route          = new StringHolder();
                                    JSONObject    obj            = resultArray.getJSONObject(i);
                                    final String  start          = obj.getString("start");
                                    final String  finish         = obj.getString("finish");
                                    final String  breakfast      = obj.getString("breakfast");
                                    final String  waypoints      = obj.getString("waypoints");
                                    final String  stationsC      = obj.getString("stations");
                                    final String  labels         = obj.getString("label");
                                    // Example: "12.9,77.5,13.0,77.6" becomes four entries, which
                                    // addStationMarkers turns into two numbered markers.
                                    stationCoords = new ArrayList<>(Arrays.asList(stationsC.split(",")));
                                    startCoords = start.split(",");
                                    finishCoords = finish.split(",");
                                    breakfastCoords = breakfast.split(",");
                                    stationNames = labels.split(",");
                                    route.setTitle(finish);
                                    route.setCode(start);
                                    route.setSummary(waypoints);
                                    routeSegments.add(route);
                                    startLatLng = parseLatLng(startCoords);
                                    finishLatLng = parseLatLng(finishCoords);
                                    // An empty breakfast string gives no breakfast position. "0,0"
                                    // is parsed, but like the empty string it gets no marker
                                    // below.
                                    breakfastLatLng = breakfast.equals("") ? null : parseLatLng(breakfastCoords);
                                    if (mMap != null) {
                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(startLatLng));
                                        if (startLatLng != null) {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(startLatLng)
                                                    .title(stationNames[0].trim())
                                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                                            );
                                        }
                                        if (finishLatLng != null) {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(finishLatLng)
                                                    .title(stationNames[1].trim())
                                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                                            );
                                        }
                                        if (!breakfast.equals("0,0") && !breakfast.equals("")) {
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(breakfastLatLng)
                                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                                                    .title(stationNames[2].trim()))
                                                    .showInfoWindow();
                                        }
                                        addStationMarkers();
                                    }
                                    // Each result item starts its own directions download, so an
                                    // event with several items draws several routes.
                                    if (NetworkUtil.isConnected(MapsActivity.this)) {
                                        String url = buildDirectionsUrl(startLatLng, finishLatLng, waypoints);
                                        Log.e("URL===", url);
                                        new RouteDownloadTask().execute(url);
                                    } else {
                                        NetworkUtil.showOfflineMessage(MapsActivity.this);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, connection and timeout failures show a toast; other errors only close
                // the dialog.
                progressDialog.dismiss();
                if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                    Toast.makeText(MapsActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                return params;
            }
        });
    }
    
    // Parses a "lat,lng" pair into a LatLng
    public LatLng parseLatLng(String[] startCoords){
        // Example: {"12.97", " 77.59"} gives LatLng(12.97, 77.59), because Double.parseDouble
        // ignores surrounding spaces. Fewer than two parts, or non-numeric text, throws.
        double latitude = Double.parseDouble(startCoords[0]);
        double longitude = Double.parseDouble(startCoords[1]);
        return new LatLng(latitude, longitude);
    }
    
    private String buildDirectionsUrl(LatLng origin, LatLng dest, String waypoints) {
        // Builds the origin, destination, sensor and waypoints query parameters. The waypoints
        // string is appended exactly as the server sent it, without URL encoding.
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "waypoints=" + waypoints;
        String params = str_origin + "&" + str_dest + "&sensor=false&" + sensor;
        String output = "json";
        // The directions service is the setting campus.directions, this address unless set.
        return System.getProperty("campus.directions", "https://maps.googleapis.com/maps/api/directions/" + output) + "?" + params + "&key=" + "YOUR_API_KEY";
    }
    
    /**Checks whether the given service is running**/
    private boolean isServiceRunning(Class<?> serviceClass) {
        // Compares class names with the running service list. On newer Android versions that list
        // is limited to the caller's own services, which covers LocationUpdatesService.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    private boolean hasLocationAndStoragePermissions() {
        // True only when all four permissions are granted. The start button and
        // registerLocationUpdates require this, and onCreate asks for any missing ones at launch.
        int fineLocationPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int readStoragePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        
        return fineLocationPermissionState == PackageManager.PERMISSION_GRANTED && coarseLocationPermissionState == PackageManager.PERMISSION_GRANTED && readStoragePermissionState ==
                PackageManager.PERMISSION_GRANTED && writeStoragePermissionState == PackageManager.PERMISSION_GRANTED;
    }
    
    private void openAppSettings() {
        // Opens this app's system settings screen. showPermissionDeniedDialog finishes the
        // activity right after, and onActivityResult has no branch for request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
    
    /**Request runtime permissions for location services and memory read/write**/
    private void requestRuntimePermissions() {
        // All four permissions are requested together with code 10, which
        // onRequestPermissionsResult handles.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                10
        );
    }
    
    public void resumeActivity() {
        // Acts only when the resume button reads "Resume", which pauseActivity and finishActivity
        // set. It hides the auto-paused banner, slides the buttons back, restores the recording
        // layout and restarts tracking through pauseAndStop.
        if (resumeButton.getText().toString().trim().equalsIgnoreCase("Resume")) {
            autoPausedLayout.setVisibility(View.GONE);
            resumeButton.startAnimation(slideRightReverseAnim);
            finishButton.startAnimation(slideLeftReverseAnim);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            pauseAndStop();
        }
    }
    
    public void pauseAndStop() {
        // Restarts the timer, checks again for a cadence sensor, which schedules a new access
        // request when one is stored, and registers for location updates again. Both
        // resumeActivity and a RESULT_OK for activityRequestCode come here.
        elapsedTimer.resumeTimer();
        checkCadenceSensor();
        registerLocationUpdates();
    }
    
    /**for values to round in decimal**/
    public double roundToDecimals(double d, int c, int r) {
        // c is the scale and r the rounding mode. new BigDecimal(double) keeps the exact binary
        // value, so 2.675 with scale 2 and ROUND_HALF_UP gives 2.67, not 2.68. LocationReceiver
        // passes whole numbers, which come back unchanged.
        BigDecimal value = new BigDecimal(d);
        value = value.setScale(c, r);
        return value.doubleValue();
    }
    
    /**Stores the current activity summary and location point in the offline database**/
    public void saveLocationData(double lat, double lng, double altitude, double speed) {
        // Writes nothing until hasFirstLocation is true. Each call deletes and rewrites the
        // summary row for userId and appends one point row, so the summary row reflects the latest
        // displayed distance, speed and time while the points accumulate. endTimeText becomes the
        // time of this point. A SQLite error is printed and that point is not stored.
        String distance = distanceTextView.getText().toString();
        String pace = avgSpeedTextView.getText().toString();
        String elapsedTime = timerTextView.getText().toString();
        currentDate = Calendar.getInstance().getTime();
        endTimeText = dateFormat.format(currentDate);
        Log.d("Moulat", "" + hasFirstLocation);
        try {
            if (hasFirstLocation) {
                dbHelper.deleteOfflineData(userId);
                dbHelper.insertOfflineData(userId, eventId, mobileNumber, distance, String.valueOf(speed), pace, activityType, deviceInfo,
                        elapsedTime, elapsedTime, startTimeText, endTimeText, accessType, "no", "no", "0.0", "0.0",
                        "0.0", activityName, description, "0", "0", activityBased, appVersion);
                // The point row carries the given speed and the same time as endTimeText.
                dbHelper.insertLocationData(userId, String.valueOf(lat), String.valueOf(lng), String.valueOf(altitude), String.valueOf(speed), endTimeText);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    
    /**Reading sensors table data**/
    public void checkCadenceSensor() {
        // Scans the stored sensors. For each row whose first column equals "Bike Cadence Sensors",
        // ignoring case, it shows both cadence rows and schedules a cadence access request. With
        // no matching row the cadence views keep their layout state and no request is made.
        int sensor_count = sensorDbHelper.getSensorCount();
        if (sensor_count > 0) {
            Cursor cursor = sensorDbHelper.getSensors();
            Log.e("Get Sensor Method", "");
            if (cursor.moveToFirst()) {
                do {
                    String sensorName = cursor.getString(0);
                    if (sensorName.equalsIgnoreCase(bikeCadenceSensorName)) {
                        Log.e("Cadence Sensor", "");
                        cadenceLayout.setVisibility(View.VISIBLE);
                        avgCadenceLayout.setVisibility(View.VISIBLE);
                        scheduleCadenceRestart();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
    
    /**Runs the cadence sensor restart after a one second delay**/
    public void scheduleCadenceRestart() {
        // The one-second delay runs on cadenceHandler. stopTracking removes the runnable stored
        // here, so a pause within that second cancels the request.
        cadenceRunnable = new Runnable() {
            @Override
            public void run() {
                restartCadenceSensor();
            }
        };
        cadenceHandler.postDelayed(cadenceRunnable, 1 * 1000);
    }
    
    public void registerLocationUpdates() {
        // Requires the permissions and a bound locationService. The receiver listens on
        // LocalBroadcastManager for the action string below, and LocationReceiver reads the
        // location extra from those broadcasts. stopTracking unregisters it again.
        if (hasLocationAndStoragePermissions()) {
            LocalBroadcastManager.getInstance(MapsActivity.this)
                    .registerReceiver(locationReceiver,
                            new IntentFilter("com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast"));
            // Request location updates
            locationService.requestLocationUpdates();
        }
    }
    
    /**Starts recording the activity**/
    public void startActivityRecording() {
        // Acts only while the start button reads START, so it starts a session once. It resets
        // distance and speed, draws a fresh id and names the session from the hour: 14:30 gives
        // "Afternoon Cycling" and 02:00 gives "Midnight Running". It checks for a cadence sensor
        // when cycling, swaps Start for Stop, starts the timer and begins location updates.
        if (startButton.getText().toString().trim().equalsIgnoreCase("START")) {
            totalDistanceKm = 0.0;
            currentSpeed = 0.0;
            // A new random id from 0 to 9999 replaces the stored uid for this session. The offline
            // rows and later deletes are keyed by it; an id that still has an unsent recording is
            // not reused.
            do {
                userId = String.valueOf(new Random().nextInt(10000));
            } while (dbHelper.getOfflineCountForActivity(userId) > 0);
            Log.e("UID", userId);
            Calendar calendar = Calendar.getInstance();
            int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            if (timeOfDay >= 3 && timeOfDay < 12) {
                activityName = "Morning " + activityType;
            } else if (timeOfDay >= 12 && timeOfDay < 16) {
                activityName = "Afternoon " + activityType;
            } else if (timeOfDay >= 16 && timeOfDay < 21) {
                activityName = "Evening " + activityType;
            } else if (timeOfDay >= 21 && timeOfDay < 24) {
                activityName = "Night " + activityType;
            } else if (timeOfDay >= 0 && timeOfDay < 3) {
                activityName = "Midnight " + activityType;
            }
            if (activityType.equalsIgnoreCase("Cycling")) {
                checkCadenceSensor();
            }
            
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            Log.d("timerstart", elapsedTimer.getState() + ",,," + Thread.State.NEW);
            // The timer reports a Thread.State, and a thread can be started only once. So it is
            // started only while NEW, and later resumes go through resumeTimer.
            if (elapsedTimer.getState() == Thread.State.NEW) {
                elapsedTimer.startTimer();
            }
            currentDate = Calendar.getInstance().getTime();
            // The start time is taken after the timer starts, just before location updates are
            // requested.
            startTimeText = dateFormat.format(currentDate);
            registerLocationUpdates();
        }
    }
    
    /**
     * The snapshot completes asynchronously. loadSavedRoute calls this three seconds in and
     * uploads at four seconds, so the bytes are there only if the callback has run within that
     * second. The quality value of 80 has no effect on a lossless PNG.
     */
    public void captureMapImage() {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                mapBitmap = bitmap;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mapBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                mapImageBytes = bos.toByteArray();
            }
        };
        mMap.snapshot(callback);
    }
    
    /**Picks the activity type from the configured tabs, or lets the user choose one, then starts recording**/
    public void startRecord() {
        // Example: tabsOrder "Walk,Run,Cycle" opens the picker sheet and returns, while "Run"
        // alone records as Running. An empty tabsOrder splits into one empty entry, which matches
        // no tab and shows "Activity not found". When activityType is already set, recording
        // starts directly.
        Log.e("startRecord", "called");
        new HashMap<>().put("ActivityType", activityType);
        Log.d("MyMapActivitymode", activityType + "," + tabsOrder);
        if (activityType.equalsIgnoreCase("")) {
            String[] tabs = tabsOrder.split(",");
            List<String> tabList = new ArrayList<>(Arrays.asList(tabs));
            if (tabList.size() != 1) {
                if (tabs.length > 1) {
                    ActivityPickerSheet pickerSheet = new ActivityPickerSheet();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(pickerSheet, "BottomSheetDialog");
                    transaction.commit();
                }
                return;
            }
            String tab = tabList.get(0);
            String mode;
            if (tab.equalsIgnoreCase("Walk")) {
                mode = "Walking";
            } else if (tab.equalsIgnoreCase("Run")) {
                mode = "Running";
            } else {
                if (!tab.equalsIgnoreCase("Cycle")) {
                    Toast.makeText(appContext, "Activity not found", Toast.LENGTH_LONG).show();
                    return;
                }
                mode = "Cycling";
            }
            activityType = mode;
        }
        startActivityRecording();
    }
    
    /**uploading the activtiy data to the server url**/
    public void uploadActivityData(String distance, String speed, String avgSpeed, String totalDuration, String avgCadence, String cadence) {
        // When offline, it shows a dialog whose button goes home and leaves the stored rows in
        // place. When online, it writes the snapshot to a file, attaches it and every session
        // field, and starts the upload with no retries. The outcome reaches onResponse or
        // onException through uploadReceiver.
        Log.e("dataSendtoServer()", "called");
        if (NetworkUtil.isConnected(MapsActivity.this)) {
            byte[] imageBytes = mapImageBytes;
            // The bytes are decoded to a bitmap only so they can be written out again as a PNG
            // file for the multipart part.
            mapSnapshot = imageBytes != null ? BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length) : null;
            Log.d("mapstep", "mapstep4");
            // using the upload service to upload the latitudes and longitudes
            try {
                String uploadId = UUID.randomUUID().toString();
                uploadReceiver.setListener(this);
                uploadReceiver.setUploadId(uploadId);
                // The upload id given to uploadReceiver ties its callbacks to this request.
                MultipartUploadRequest request = new MultipartUploadRequest(this, uploadId, Config.UPLOAD_ACTIVITY_URL);
                if (mapSnapshot != null) {
                    imagePath = createImageFilePath();
                    FileOutputStream outputStream;
                    try {
                        outputStream = new FileOutputStream(imagePath);
                        mapSnapshot.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("mapfilepath", imagePath);
                    request.addFileToUpload(imagePath, "activityImage[]");
                }
                Log.e("timeArray1", speedList.size() + "," + locTimeList.size() + "," + speedList.toString());
                request.addParameter("challengeID", eventId);
                request.addParameter("rider_id", riderId);
                request.addParameter("distance", distance);
                request.addParameter("speed", speed);
                request.addParameter("avgSpeed", avgSpeed);
                request.addParameter("rideMode", activityType);
                request.addParameter("deviceInfo", deviceInfo);
                request.addParameter("elapsedTime", totalDuration);
                request.addParameter("movingTime", totalDuration);
                request.addParameter("startTime", startTimeText);
                request.addParameter("endTime", endTimeText);
                request.addParameter("accessType", accessType);
                request.addParameter("mapRestrict", mapRestrict);
                request.addParameter("dataRestrict", dataRestrict);
                // Lists are sent in List.toString form. With the quoted times from loadSavedRoute,
                // the locTime value reads like a list of strings.
                request.addParameter("latitude", latitudeList.toString());
                request.addParameter("longitude", longitudeList.toString());
                request.addParameter("altitude", altitudeList.toString());
                request.addParameter("speedArray", speedList.toString());
                request.addParameter("locTime", locTimeList.toString());
                request.addParameter("activityName", activityName);
                request.addParameter("description", description);
                request.addParameter("cadence", cadence);
                request.addParameter("avgCadence", avgCadence);
                request.addParameter("calories", calories);
                request.addParameter("pedSteps", pedSteps);
                request.addParameter("activityBased", activityBased);
                request.addParameter("uuid", uuid);
                // The pace parameter comes from the pace field, not from the avgSpeed argument
                // that saveActivity computed.
                request.addParameter("pace", pace);
                request.addParameter("sets", sets);
                request.addParameter("appVersion", appVersion);
                request.setMaxRetries(0);
                request.setUsesFixedLengthStreamingMode(true);
                request.startUpload();
            } catch (Exception e) {
                // Any failure while building or starting the request is shown as a toast with the
                // exception message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Show an alert dialog when there is no internet connection.
            AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
            View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView text1 = view.findViewById(R.id.tv_text);
            text1.setText(R.string.save_no_offline);
            Button button = view.findViewById(R.id.btn_ok);
            Typeface face = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname));
            text1.setTypeface(face);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go back to the home screen
                    Intent homeIntent = new Intent(MapsActivity.this, HomeScreenV2.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                }
            });
        }
    }
    
    /** Draw line on route between two points
     @param point1 The start latLng of route
     @param point2 end latLng on route */
    public void drawRouteLine(LatLng point1, LatLng point2) {
        // Each call adds a separate straight geodesic polyline between two consecutive fixes. The
        // round caps and joints make the pieces look continuous.
        PolylineOptions lineOptions = new PolylineOptions().width(8.0F)
                .jointType(JointType.ROUND)
                .color(getResources().getColor(R.color.blueColorTrans))
                .startCap(new RoundCap())
                .endCap(new RoundCap())
                .geodesic(true);
        
        lineOptions.add(point1, point2);
        mMap.addPolyline(lineOptions);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // activityRequestCode with RESULT_OK resumes the session the same way the Resume button
        // does. Code 1 is the location settings resolution from setupLocationRequest; refusing it
        // closes this screen and opens the system location settings.
        if (requestCode == activityRequestCode) {
            if (resultCode == RESULT_OK) {
                // resume recording
                resumeButton.startAnimation(slideRightReverseAnim);
                finishButton.startAnimation(slideLeftReverseAnim);
                resumeButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                pauseAndStop();
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK: {
                    // All required changes were successfully made
                    Log.e("Activities", "All location settings are satisfied.");
                    Log.e("Result Code", "" + resultCode);
                    break;
                }
                case RESULT_CANCELED: {
                    // The user was asked to change settings, but chose not to
                    Toast.makeText(appContext, R.string.allow_gps, Toast.LENGTH_LONG).show();
                    Log.e("Result Code", "" + resultCode);
                    finish();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // block going back while an activity is running or paused
        if (stopButton.getVisibility() == View.VISIBLE || resumeButton.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Please finish the activity to go back to home screen!", Toast.LENGTH_LONG).show();
            return;
        }
        // allow back presses after finishing the event
        super.onBackPressed();
    }
    
    @Override
    public void onConnected(Bundle arg0) {
    
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
    
    @Override
    public void onConnectionSuspended(int cause) {
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. locationIntervalMs is set before setupLocationRequest reads it,
        // timerTextView is found before ElapsedTimer is built around it, and the listeners are set
        // after their views exist. eventId is read from MyPref and must be present, because it is
        // compared straight away. The method ends with the low-battery prompt and, for the ride
        // category, the location check and station fetch.
        super.onCreate(savedInstanceState);
        // sets the view to inflate the content as in XML view
        setContentView(R.layout.activity_map);
        //initialize the location receiver as broadcast
        locationReceiver = new LocationReceiver();
        appContext = this;
        mainHandler = new Handler();
        cadenceHandler = new Handler();
        // initialize structures
        altitudeHistory = new ArrayList<>();
        timestampList = new ArrayList<>();
        speedHistory = new ArrayList<>();
        timeHistory = new ArrayList<>();
        latitudeStrings = new ArrayList<>();
        longitudeStrings = new ArrayList<>();
        altitudeStrings = new ArrayList<>();
        latitudeList = new ArrayList<>();
        longitudeList = new ArrayList<>();
        altitudeList = new ArrayList<>();
        speedList = new ArrayList<>();
        locTimeList = new ArrayList<>();
        // Default-locale pattern used for the start, end and per-point times that are stored and
        // uploaded.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        locationIntervalMs = FollowingFragment.refreshIntervalMs;
        Log.d("intervaltime", "" + locationIntervalMs);
        
        if (!hasLocationAndStoragePermissions()) {
            requestRuntimePermissions();
        }
        
        Intent startIntent = getIntent();
        if (startIntent.hasExtra("mode")) {
            activityType = startIntent.getStringExtra("mode");
        } else {
            activityType = "";
        }
        
        SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = preferences.getString("eventID", null);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "trailapp", this);
        tabsOrder = preferences.getString("tabsOrder", "");
        
        ImageView addSensorView = findViewById(R.id.sensor);
        // make sensor icon visible for team challenge and turn invisible for my activity
        if (!eventId.equalsIgnoreCase("Myactivity")) {
            addSensorView.setVisibility(View.VISIBLE);
        } else {
            addSensorView.setVisibility(View.GONE);
        }
        addSensorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, AddSensorsActivity.class);
                startActivity(intent);
            }
        });
        
        // when opened from home, use the event id cached for this activity type
        if (getIntent().hasExtra("from") && getIntent().getExtras().getString("from").equalsIgnoreCase("home")) {
            // get the eventid from cache
            String str = PrefsHelper.getString2(activityType, "", appContext);
            if (!str.equals("")) {
                eventId = str;
            }
        }
        
        try {
            String versionName = appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersion = versionName;
            Log.d("appversion", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Get references to UI elements
        timerTextView = findViewById(R.id.timertv1);
        distanceTextView = findViewById(R.id.distancetv);
        speedTextView = findViewById(R.id.speed);
        avgSpeedTextView = findViewById(R.id.avgSpeed);
        resumeButton = findViewById(R.id.resumeButton);
        startButton = findViewById(R.id.startButton);
        finishButton = findViewById(R.id.finishButton);
        stopButton = findViewById(R.id.stopButton);
        gpsTextView = findViewById(R.id.tv_gps);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        gpsTextView.startAnimation(blinkAnimation);
        gpsLayout = findViewById(R.id.rl_gps);
        // Get a supportMapFragment handle with the map
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoFenceMap);
        mapFragment.getMapAsync(MapsActivity.this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Checked only on Android 6 and above. A package that is already exempt is not asked
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            requestBatteryOptimizationExemption();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Initialize database helper
        dbHelper = new OfflineDatabase(appContext);
        userId = PrefsHelper.getString2("uid", "trailapp", this);
        cadenceTextView = findViewById(R.id.cadencetv);
        avgCadenceTextView = findViewById(R.id.avgcadencetv);
        cadenceLayout = findViewById(R.id.cad_LL);
        avgCadenceLayout = findViewById(R.id.avgcad_LL);
        autoPausedLayout = findViewById(R.id.rl_auto_paused);
        pauseTextView = findViewById(R.id.tv_pause_text);
        sensorDbHelper = new SensorDatabase(appContext);
        // Get some device information
        String deviceBrand = Build.BRAND;
        String deviceModel = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;
        deviceInfo = "Brand: " + deviceBrand + " - Model: " + deviceModel + " - Version: " + sdkVersion;
        elapsedTimer = new ElapsedTimer(mainHandler, timerTextView, 0L);
        setupLocationRequest(this);
        riderId = PrefsHelper.getString2(PrefsHelper.KEY_RIDER_ID, "", this);
        buildGoogleFitClient();
        slideLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        slideRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        slideLeftReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        slideRightReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);
        blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasLocationAndStoragePermissions()) {
                    requestRuntimePermissions();
                } else {
                    startRecord();
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseActivity();
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeActivity();
            }
        });
        
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canFinish blocks repeated taps until the upload answers. A distance of "0.00" or
                // "00.00" asks first: Continue re-enables the button and resumes, while Cancel
                // stops the service, deletes this session's rows and goes home. Any other distance
                // goes straight to finishActivity.
                if (canFinish) {
                    // lock the finish button
                    canFinish = false;
                    String distance = distanceTextView.getText().toString().trim();
                    if (distance.equals("00.00") || distance.equals("0.00")) {
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(MapsActivity.this);
                        alertDialog.setMessage("Think,You didn't start your activity");
                        alertDialog.setTitle("TrailApp");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                canFinish = true;
                                resumeActivity();
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (isServiceRunning(LocationUpdatesService.class)) {
                                    stopService(new Intent(MapsActivity.this, LocationUpdatesService.class));
                                }
                                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(statusReceiver);
                                dbHelper.deleteOfflineData(userId);
                                dbHelper.deleteLocationData(userId);
                                Intent homeIntent = new Intent(MapsActivity.this, HomeScreenV2.class);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(homeIntent);
                            }
                        });
                        androidx.appcompat.app.AlertDialog alert = alertDialog.create();
                        alert.show();
                    } else {
                        finishActivity();
                    }
                }
            }
        });
        
        int batteryLevel = getBatteryPercent(MapsActivity.this);
        // At 20 percent or below, a blocking dialog offers continue, which closes the dialog, or
        // discard, which closes this activity.
        if (batteryLevel <= 20) {
            // Create a dialog
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.battery_alert, null, false);
            // Apply window insets to the dialogView
            new WindowInsetsHelper().apply(this, dialogView);
            builder.setView(dialogView);
            builder.setCancelable(false);
            
            TextView tv_continue = dialogView.findViewById(R.id.tv_continue);
            TextView tv_discard = dialogView.findViewById(R.id.tv_discard);
            // Create the dialog instance
            androidx.appcompat.app.AlertDialog batteryAlertDialog = builder.create();
            batteryAlertDialog.show();
            Objects.requireNonNull(batteryAlertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tv_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    batteryAlertDialog.dismiss();
                }
            });
            tv_discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapsActivity.this.finish();
                }
            });
        }
        String rideType = PrefsHelper.getString2("rideCategory", "", appContext);
        // Only the ride category checks location and loads the event stations and route.
        if (rideType.equalsIgnoreCase("ride")) {
            checkPlayServices();
            fetchStations();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the service if it is running, stops tracking and closes both ANT access handles.
        super.onDestroy();
        if (isServiceRunning(LocationUpdatesService.class)) {
            stopService(new Intent(MapsActivity.this, LocationUpdatesService.class));
        }
        stopTracking();
        if (cadenceControllerRequest != null) {
            cadenceControllerRequest.close();
        }
        if (cadenceTrackerRequest != null) {
            cadenceTrackerRequest.close();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent, such as
        // restartCadenceSensor's lookup of a multi-device search result.
        setIntent(intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume. While the activity is not resumed, upload status broadcasts do not
        // reach this listener.
        unregisterReceiver(uploadReceiver);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // Code 34 is handled the same way as code 10 below, except that only the two location
        // permissions trigger the toast.
        if (requestCode == 34) {
            boolean permissionDenied = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // User has selected "Don't ask again"
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        // Show a dialog to guide the user to app settings
                        if (!permissionDenied) {
                            showPermissionDeniedDialog();
                            permissionDenied = true;
                        }
                    } else {
                        // Permission denied, handle the scenario
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            Toast.makeText(MapsActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        } else {
                            locationService.requestLocationUpdates();
                        }
                    }
                } else {
                    // Permission granted
                    mapFragment.getMapAsync(MapsActivity.this);
                }
            }
        } else if (requestCode == 10) {
            boolean permissionDenied = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // User has selected "Don't ask again"
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        // Show a dialog to guide the user to app settings
                        if (!permissionDenied) {
                            showPermissionDeniedDialog();
                            permissionDenied = true;
                        }
                    } else {
                        // If the user denies the permission but has not checked "Don't ask again"
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(
                                permission)
                                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            Toast.makeText(MapsActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        } else {
                            locationService.requestLocationUpdates();
                        }
                    }
                } else {
                    // Permission granted
                    mapFragment.getMapAsync(MapsActivity.this);
                }
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Receives the upload service's status broadcasts. From Android 13 on, the exported flag
        // is passed explicitly.
        IntentFilter intentFilter = new IntentFilter(UploadService.NAMESPACE + ".uploadservice.broadcast.status");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(uploadReceiver, intentFilter);
        }
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Binding is asynchronous, so locationService becomes usable only after
        // onServiceConnected. BIND_AUTO_CREATE creates the service if it is not running.
        fitnessClient.connect();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        bindService(new Intent(this, LocationUpdatesService.class), locationServiceConnection,
                Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onStop() {
        // Unbinds only when a connection completed, then removes the preference listener and
        // disconnects the client.
        if (isServiceBound) {
            unbindService(locationServiceConnection);
            isServiceBound = false;
        }
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
        fitnessClient.disconnect();
    }
    
    public static int getBatteryPercent(Context ctx) {
        // Reads the sticky battery broadcast without registering a receiver. Example: level 45 of
        // scale 100 gives 45, and level 199 of 200 gives 99 because the cast truncates. Without
        // the broadcast both values are -1, which gives 100, so no low-battery prompt appears.
        Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        return (int) (((float) level / (float) scale) * 100.0f);
    }
    
    // Receives location updates broadcast by LocationUpdatesService
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location latLngs = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location");
            String avgTime = timerTextView.getText().toString();
            String avgDistance = distanceTextView.getText().toString().trim();
            // This runs before the location null check, so a broadcast without a location still
            // refreshes the average speed text.
            String avg = calculatePace(avgDistance, avgTime);
            avgSpeedTextView.setText(avg);
            if (latLngs != null) {
                double latitude = latLngs.getLatitude();
                double longitude = latLngs.getLongitude();
                double altitude = latLngs.getAltitude();
                Log.d("myLattitude", latitude + "," + longitude + "," + avgTime);
                LatLng latLng = new LatLng(latitude, longitude);
                currentLatitude = latitude;
                currentLongitude = longitude;
                currentAltitude = altitude;
                // Stored with the speed from the previous fix, because currentSpeed is only
                // updated further down.
                saveLocationData(latitude, longitude, altitude, currentSpeed);
                if (!hasFirstLocation) {
                    firstLatLng = new LatLng(latitude, longitude);
                    hasFirstLocation = true;
                } else {
                    lastLatLng = new LatLng(latitude, longitude);
                    try {
                        drawRouteLine(firstLatLng, lastLatLng);
                        // Great-circle distance in metres: 150 m adds 0.15 km. The displayed total
                        // uses two decimals with a dot.
                        double meters = SphericalUtil.computeDistanceBetween(firstLatLng, lastLatLng);
                        double distToLast = meters / 1000;
                        totalDistanceKm += distToLast;
                        String dist = String.format(Locale.US, "%.2f", totalDistanceKm);
                        distanceTextView.setText(dist);
                        if (latLngs.hasSpeed()) {
                            float speed = latLngs.getSpeed();
                            Log.d("Myspeed", speed + "");
                            if (speed >= 0 || speed >= 0.0) {
                                // Converts m/s to km/h and cuts the result to a whole number
                                // before rounding: 4.2 m/s gives 15.12, shown as 15.0. When the
                                // fix has no speed, the previous value stays.
                                float speedKmph = (int) (3600 * speed / 1000);
                                currentSpeed = roundToDecimals(speedKmph, 2, BigDecimal.ROUND_HALF_UP);
                            }
                        }
                        speedTextView.setText(String.valueOf(currentSpeed));
                        moveCamera(mMap, latLngs.getBearing(), latLng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The current fix becomes the start of the next segment, even after an
                    // exception above.
                    firstLatLng = lastLatLng;
                }
            }
        }
    }
    
    public void finishActivity() {
        // Sets the end time and stops tracking. It marks the resume button so a later
        // resumeActivity can still act, shows the saving dialog that onResponse or onException
        // close, and hands over to saveActivity.
        currentDate = Calendar.getInstance().getTime();
        endTimeText = dateFormat.format(currentDate);
        stopTracking();
        resumeButton.setText("Resume");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Activity is being saved. Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        saveActivity();
    }
    
    public void stopTracking() {
        // The service calls are inside the try because locationService is null while unbound. An
        // exception is printed and the receiver is still unregistered.
        elapsedTimer.pauseTimer();
        try {
            cadenceHandler.removeCallbacks(cadenceRunnable);
            locationService.removeLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
    }
    
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
        // This method is called when the upload progress is updated.
    }
    
    @Override
    public void onResponse(int responseCode, byte[] responseBody) {
        // The body must be JSON with resultStatus and reportStatus. "true" removes this session's
        // rows and snapshot file and goes home. Anything else shows reportStatus and re-enables
        // Finish.
        try {
            String response = new String(responseBody, StandardCharsets.UTF_8);
            // handle the response here
            JSONObject jsonObject = new JSONObject(response);
            String resultStatus = jsonObject.getString("resultStatus");
            Log.e("responsemnkj", resultStatus);
            String reportStatus = jsonObject.getString("reportStatus");
            Log.e("repor", reportStatus);
            if (resultStatus.equals("true")) {
                // delete the tables
                dbHelper.deleteOfflineData(userId);
                dbHelper.deleteLocationData(userId);
                // imagePath is already an absolute external path, so it is used on its own to
                // find the file to delete.
                File outputFile = new File(imagePath);
                outputFile.delete();
                // Return to the home screen
                Intent homeIntent = new Intent(this, HomeScreenV2.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            } else {
                Toast.makeText(this, reportStatus, Toast.LENGTH_SHORT)
                        .show();
                canFinish = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            canFinish = true;
        }
        // Reached after both branches and after a JSON error, so the saving dialog closes in each
        // case.
        progressDialog.dismiss();
    }
    
    @Override
    public void onResponseCode(int responseCode) {
        Log.d("myprogress", responseCode + "");
    }
    
    @Override
    public void onException(Exception exception) {
        // The session rows are not deleted, so the recording stays available offline. Finish is
        // re-enabled and a dialog sends the user home.
        Log.d("kurkure_exp", "" + exception);
        progressDialog.dismiss();
        canFinish = true;
        // The activity stays saved offline; tell the user and go back home
        AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        TextView text1 = view.findViewById(R.id.tv_text);
        text1.setText(R.string.save_offline);
        Button button = view.findViewById(R.id.btn_ok);
        Typeface face = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname));
        text1.setTypeface(face);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(MapsActivity.this, HomeScreenV2.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }
        });
    }
    
    /**
     * Turns the directions JSON into routes of point maps with lat and lng keys, using
     * DirectionsParser. A parsing error, including one from the empty string a failed download
     * gives, is printed and yields null, which draws nothing.
     */
    private class RouteParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        // Invoked by execute() method of this object
        
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject      jObject;
            List<List<HashMap<String, String>>> routes = null;
            Log.e("JSon===", jsonData.toString());
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();
                routes = parser.parseRoutes(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }
        
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng>         points      = null;
            PolylineOptions           lineOptions = null;
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            // The bounds take in the points of every route, and each route's line is drawn. A null
            // or empty result draws nothing.
            if (result == null || result.isEmpty()) {
                return;
            }
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();
                Log.e("points===", "" + points);
                List<HashMap<String, String>> path = result.get(i);
                
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    
                    // Each point map must hold parseable lat and lng strings.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    Log.e("", "" + lat + lng);
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                    latLngBounds.include(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(7.0F);
                lineOptions.color(MapsActivity.this.getResources().getColor(R.color.colorPrimary));
                mMap.addPolyline(lineOptions);
            }
            
            // 50 pixels of padding around every route point. The animation waits until the map
            // reports that it has loaded.
            final CameraUpdate cu = CameraUpdateFactory
                    .newLatLngBounds(latLngBounds.build(), 50);
            
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Move the camera to show the whole route
                    mMap.animateCamera(cu);
                }
            });
            
        }
    }
    
    // Fetching the data from url
    private class RouteDownloadTask extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrlText(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.hide();
            new RouteParserTask().execute(result);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This replaces the progressDialog reference. fetchStations has already dismissed the
            // earlier dialog when its response arrived.
            progressDialog = new ProgressDialog(MapsActivity.this);
            progressDialog.setMessage("Fetching route, Please wait...");
            progressDialog.show();
        }
    }
    
    /**
     * Creates the folder named after the app under external storage if it is missing, and returns
     * a path in it named by the current time in milliseconds with a .png suffix.
     */
    public  String createImageFilePath() {
        String fileName;
        File   file = new File(Environment.getExternalStorageDirectory().getPath(), getResources().getString(R.string.app_name) + "/ActivityImage");
        if (!file.exists()) {
            file.mkdirs();
        }
        fileName = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        return fileName;
    }
    
    /**
     * Reads every point row of userId, where columns 2 to 6 hold latitude, longitude, altitude,
     * speed and time. With rows present, it fits the camera to them, snapshots the map at three
     * seconds and, at four seconds, stops the service and uploads. With no rows nothing is
     * scheduled. Errors such as a non-numeric column are printed.
     */
    public void loadSavedRoute(String distance, String speed, String avgSpeed, String totalDuration, String avgCadence, String cadence) {
        try {
            Cursor cursor = dbHelper.getLocationData(userId);
            int count = cursor.getCount();
            if (count <= 0) {
                cursor.close();
            } else {
                // The cursor starts before the first row, so moveToNext reads from the first one.
                while (cursor.moveToNext()) {
                    String latitude = cursor.getString(2);
                    String longitude = cursor.getString(3);
                    String altitude = cursor.getString(4);
                    String speed2 = cursor.getString(5);
                    String locTime = cursor.getString(6);
                    latitudeList.add(Double.parseDouble(latitude));
                    longitudeList.add(Double.parseDouble(longitude));
                    altitudeList.add(Double.parseDouble(altitude));
                    speedList.add(Double.parseDouble(speed2));
                    locTimeList.add("\"" + locTime + "\"");
                }
                cursor.close();
                // Move the camera to fit all the route
                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < latitudeList.size(); i++) {
                    builder.include(new LatLng(latitudeList.get(i), longitudeList.get(i)));
                }
                // 150 pixels of padding around every stored point. The animation runs once the map
                // reports it has loaded.
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(cameraUpdate);
                    }
                });
                // Take the map screenshot after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("mapstep", "mapstep2");
                        captureMapImage();
                    }
                }, 3000);
                // Upload the activity after 4 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("mapstep", "mapstep3");
                        // statusReceiver is unregistered and the location service stopped before
                        // the upload starts, so no new points arrive during it.
                        LocalBroadcastManager.getInstance(appContext)
                                .unregisterReceiver(statusReceiver);
                        if (isServiceRunning(LocationUpdatesService.class)) {
                            stopService(new Intent(MapsActivity.this, LocationUpdatesService.class));
                        }
                        uploadActivityData(distance, speed, avgSpeed, totalDuration, avgCadence, cadence);
                    }
                }, 4000);
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }
    
    /**
     * Reads the summary from the views and stores the current position once more, so the summary
     * row and the last point are current. It then passes the value from calculatePace to
     * loadSavedRoute as the average speed.
     */
    public void saveActivity() {
        // Get summary values
        String elapsedTime = timerTextView.getText().toString().trim();
        String distance = distanceTextView.getText().toString().trim();
        String speed = speedTextView.getText().toString().trim();
        String cadence = cadenceTextView.getText().toString().trim();
        String avgCadence = avgCadenceTextView.getText().toString().trim();
        // Example: "2.50" over "00:15:00" gives "9.99", which is uploaded as avgSpeed.
        String pace = calculatePace(distance, elapsedTime);
        HashMap<String, String> dataval = new HashMap<>();
        dataval.put("ElapsedTime", elapsedTime);
        dataval.put("Distance", distance);
        dataval.put("Speed", speed);
        dataval.put("AverageSpeed", pace);
        dataval.put("ActivityType", activityType);
        Log.d("mapstep", "mapstep1");
        // Save lat and lngs to database
        saveLocationData(currentLatitude, currentLongitude, currentAltitude, currentSpeed);
        loadSavedRoute(distance, speed, pace, elapsedTime, avgCadence, cadence);
    }
    
    @Override
    public void onCompleted() {
    }
    
    @Override
    public void onResult(String actType) {
        if (actType.equalsIgnoreCase("Walk")) {
            actType = "Walking";
        } else if (actType.equalsIgnoreCase("Run")) {
            actType = "Running";
        } else if (actType.equalsIgnoreCase("Cycle")) {
            actType = "Cycling";
        } else if (actType.equalsIgnoreCase("Plank")) {
            Intent iiii = new Intent(appContext, PlankActivity.class);
            startActivity(iiii);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        } else if (actType.contains("Cube")) {
            Intent iiii = new Intent(appContext, PlankActivity.class);
            iiii.putExtra("type", "Rubik's Cube");
            iiii.putExtra("imageurl", "");
            iiii.putExtra("activtybase", "TimeBased");
            startActivity(iiii);
            return;
        } else if (actType.equalsIgnoreCase("Push-Ups")) {
            Intent iiii = new Intent(appContext, Suryanamaskar.class);
            iiii.putExtra("mode", actType);
            iiii.putExtra("imageurl", "");
            iiii.putExtra("activtybase", "CountBased");
            startActivity(iiii);
            return;
        } else if (actType.equalsIgnoreCase("Surya Namaskar")) {
            Intent iiii = new Intent(appContext, Suryanamaskar.class);
            iiii.putExtra("mode", actType);
            iiii.putExtra("imageurl", "");
            iiii.putExtra("activtybase", "CountBased");
            startActivity(iiii);
            return;
        } else if (actType.equalsIgnoreCase("Flat Foot Squat")) {
            Intent iiii = new Intent(appContext, PlankActivity.class);
            iiii.putExtra("type", actType);
            iiii.putExtra("imageurl", "");
            iiii.putExtra("activtybase", "TimeBased");
            startActivity(iiii);
            return;
        } else if (actType.equalsIgnoreCase("Stair Climbing")) {
            Intent intent = new Intent(this,  StairClimbingActivity.class);
            intent.putExtra("stairNav", "maps");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        } else if (actType.equalsIgnoreCase("Indoor Rowing")) {
            Toast.makeText(appContext, "Comming soon", Toast.LENGTH_SHORT).show();
            return;
        } else if (actType.equalsIgnoreCase("OutDoor Rowing")) {
            Intent intent = new Intent(this, RowingMapsActivity.class);
            startActivity(intent);
            return;
        }
        // startActivityRecording applies its START check here, so a label chosen while a session
        // runs changes the type but starts nothing.
        activityType = actType;
        startActivityRecording();
    }
    
}
