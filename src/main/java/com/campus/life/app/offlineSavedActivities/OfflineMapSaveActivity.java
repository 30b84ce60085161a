/*
 * Uploads one activity that was saved offline. onCreate recreates the shared coordinate lists and
 * reads the activity's location rows and summary row from OfflineDatabase by the "uid" extra. It
 * also hands this activity to the map fragment. When onMapReady receives the map, the route is drawn with
 * start and end markers. After 3.8 seconds the map is captured as PNG bytes, and a non-empty
 * capture triggers uploadActivity, which posts the summary fields, the point lists and the image.
 * A "true" resultStatus deletes the offline rows and returns to HomeScreenV2; any other status
 * shows the server's reportStatus text.
 */
package com.campus.life.app.offlineSavedActivities;

import app.db.OfflineDatabase;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.ActivityUploadRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMapSaveActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Context context;
    GoogleMap googleMap;
    Polyline polyline;
    GoogleApiClient googleApiClient;
    /**
     * Static and public, so they outlive this instance and are visible to other classes. onCreate
     * replaces both on every launch so earlier points are not kept. They hold parsed doubles, and
     * these are what the upload sends.
     */
    public static ArrayList<Double> latitudes, longitudes;
    OfflineDatabase dbHelper;
    private ArrayList<String> latitudeStrings = new ArrayList<>();
    private ArrayList<String> longitudeStrings = new ArrayList<>();
    private ArrayList<String> altitudes = new ArrayList<>();
    private ArrayList<String> speeds = new ArrayList<>();
    ArrayList<String> locationTimes= new ArrayList<>();
    /**
     * Empty-string defaults remain when no summary row is found, so the upload still has a value
     * for each key.
     */
    String challengeId = "", riderId = "", distance = "", avgSpeed = "", rideMode = "", deviceInfo = "", elapsedTime = "", movingTime = "";
    String startTime = "", endTime = "", accessType = "", mapRestrict = "", dataRestrict = "", activityName = "", description = "";
    String pace = "", sets = "", activityBased = "",activityUid,appVersion="";
    ProgressDialog progressDialog;
    /**
     * Empty until captureMapSnapshot fills it. getByteData attaches an image only when it is
     * non-empty.
     */
    byte[] imageBytes = new byte[0];
    String aiFlag="0", pedSteps ="";

    /**
     * Registers this activity for connection callbacks and adds the location API. It must run
     * in onCreate because onStart and onStop call the client.
     */
    public void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Precondition: both lists are non-empty and the same length, because index 0 and the last
     * index are read directly. onMapReady checks the sizes before calling. Every point is added in order
     * to both the polyline options and the bounds builder.
     */
    public void drawPolyline(ArrayList<Double> latitudes, ArrayList<Double> longitudes) {
        Log.e("drawPolyline", "called");
        PolylineOptions options = new PolylineOptions().width(7.0F).jointType(JointType.ROUND).
                color(getResources().getColor(R.color.blueColorTrans)).startCap(new RoundCap())
                .endCap(new RoundCap()).geodesic(true);
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng startLatLng = new LatLng(latitudes.get(0), longitudes.get(0));
        googleMap.addMarker(new MarkerOptions().position(startLatLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .title("Start Point"));
        // The longitude is also indexed with latitudes.size() - 1, which is why the two lists must
        // match in length.
        LatLng endLatLng = new LatLng(latitudes.get(latitudes.size() - 1), longitudes.get(latitudes.size() - 1));
        googleMap.addMarker(new MarkerOptions().position(endLatLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .title("End Point"));
        for (int i = 0; i < latitudes.size(); i++) {
            LatLng point = new LatLng(latitudes.get(i), longitudes.get(i));
            options.add(point);
            builder.include(point);
        }
        polyline = googleMap.addPolyline(options);
        // Built from the bounds of every point. It is applied only inside the callback below, not
        // here.
        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 170);
        // Fit the camera to the route once the map has loaded
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(cu);
            }
        });
    }

    /**
     * Reads only the first matching row by fixed column positions, for example index 4 is distance
     * and index 27 is aiFlag. Any change to the table's column order shifts every field read here.
     */
    public void loadActivityFromDb(){
        Log.d("getAlldata", "called");
        Cursor all_data = dbHelper.getOfflineDataForActivity(activityUid);
        // With no matching row nothing is read, and every field keeps its empty default.
        if (all_data.moveToFirst()) {
            challengeId = all_data.getString(2);
            all_data.getString(3);
            distance = all_data.getString(4);
            avgSpeed = all_data.getString(6);
            rideMode = all_data.getString(7);
            deviceInfo = all_data.getString(8);
            elapsedTime = all_data.getString(9);
            movingTime = all_data.getString(10);
            startTime = all_data.getString(11);
            endTime = all_data.getString(12);
            accessType = all_data.getString(13);
            mapRestrict = all_data.getString(14);
            dataRestrict = all_data.getString(15);
            activityName = all_data.getString(19);
            description = all_data.getString(20);
            pace = all_data.getString(21);
            sets = all_data.getString(22);
            activityBased = all_data.getString(23);
            appVersion = all_data.getString(24);
            aiFlag = all_data.getString(27);
            pedSteps = all_data.getString(28);
        }
        all_data.close();
    }

    public void loadLocationsFromDb(){
        Cursor cursor = dbHelper.getLocationData(activityUid);
        // An empty result skips the loop; the cursor is closed on both paths below.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String lat = cursor.getString(2);
                String lon = cursor.getString(3);
                String elevate = cursor.getString(4);
                String speedVal = cursor.getString(5);
                String time = cursor.getString(6);
                latitudeStrings.add(lat);
                longitudeStrings.add(lon);
                // parseDouble throws on a null or non-numeric value, which stops onCreate.
                latitudes.add(Double.parseDouble(lat));
                longitudes.add(Double.parseDouble(lon));
                altitudes.add(elevate);
                speeds.add(speedVal);
                // Times are wrapped in quotes so that the list's toString produces a quoted array.
                // For example, times t1 and t2 become ["t1", "t2"], while the numeric lists give
                // text such as [12.5, 12.6].
                locationTimes.add("\"" + time + "\"");
            }
        }
        cursor.close();
    }

    public void uploadActivity() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Activity is being saved.Please wait...");
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss it during the upload; both callbacks
            // dismiss it.
            progressDialog.setCancelable(false);
            String url = Config.SAVE_ACTIVITY_URL;
            ActivityUploadRequest uploadRequest = new ActivityUploadRequest(Request.Method.POST, url,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                String status = response.getString("resultStatus");
                                Log.e("responsemnkj", status);
                                String msg = response.getString("reportStatus");
                                Log.e("repor", msg);
                                // Only the exact string "true" counts as success. In that case
                                // both the summary and the location rows for this uid are deleted
                                // before leaving; any other value leaves them in place.
                                if (status.equals("true")) {
                                    dbHelper.deleteOfflineData(activityUid);
                                    dbHelper.deleteLocationData(activityUid);
                                    Intent intent = new Intent(context, HomeScreenV2.class);
                                    // If HomeScreenV2 is already in the task, CLEAR_TOP closes the
                                    // activities above it, including this one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only dismiss the dialog and log. The offline rows stay and the screen
                    // remains open.
                    progressDialog.dismiss();
                    Log.d("hugeresponse", String.valueOf(error.getMessage()));
                }
            })

            {
                @Override
                protected Map<String, String> getParams() {
                    // speed, cadence, avgCadence and calories are always sent as fixed values. A
                    // HashMap keeps one value per key, so the later put of pedSteps with the
                    // stored value replaces the earlier empty one. The point lists are sent as
                    // their toString text.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("challengeID", challengeId);
                    params.put("rider_id", riderId);
                    params.put("distance", distance);
                    params.put("speed", "0.0");
                    params.put("avgSpeed", avgSpeed);
                    params.put("rideMode", rideMode);
                    params.put("deviceInfo", deviceInfo);
                    params.put("elapsedTime", elapsedTime);
                    params.put("movingTime", movingTime);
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
                    params.put("cadence", "");
                    params.put("avgCadence", "");
                    params.put("calories", "");
                    params.put("pedSteps", "");
                    params.put("activityBased", activityBased);
                    // uuid is the device's ANDROID_ID, read when the parameters are built.
                    String androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    params.put("uuid", androidId);
                    params.put("pace", pace);
                    params.put("sets", sets);
                    params.put("appVersion", appVersion);
                    params.put("aiFlag", aiFlag);
                    params.put("pedSteps", pedSteps);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("newparams", params + "");
                    return params;
                }

                @Override
                protected Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> getByteData() {
                    Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> params = new HashMap<>();
                    ArrayList<ActivityUploadRequest.FileAttachment> attachment = new ArrayList<ActivityUploadRequest.FileAttachment>();
                    if (imageBytes.length > 0) {
                        String timeJunk = System.currentTimeMillis() + ".png";
                        attachment.add(new ActivityUploadRequest.FileAttachment(timeJunk, imageBytes));
                    }
                    params.put("activityImage[]", attachment);
                    Log.d("imagelength", attachment.size() + "," + params.size());
                    return params;
                }
            };
            // Applied before the request is handed to the queue on the next line.
            uploadRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            0,
                            -1,
                            1.0f
                    )
            );
            Volley.newRequestQueue(this).add(uploadRequest);
        } else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Precondition: progressDialog must already be set, which onMapReady's delayed runnable does before
     * calling this. Only a non-empty byte array leads to the upload. Otherwise the dialog is
     * dismissed, an error is shown and the screen finishes without deleting anything.
     */
    public void captureMapSnapshot() {
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageBytes = stream.toByteArray();
                Log.d("imagelength", imageBytes.length + "");
                if (imageBytes.length > 0) {
                    progressDialog.dismiss();
                    uploadActivity();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        Log.e("onMap", "Ready");
        Log.d("latlongSize",latitudes.size()+","+longitudes.size());
        try {
            if (latitudes.size() > 0 && longitudes.size() > 0) {

                drawPolyline(latitudes, longitudes);
                // Give the map time to render the route before taking the snapshot
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Activity is being saved.Please wait...");

                        // The activity may have closed during the 3800 ms wait, so the dialog and
                        // the snapshot run only if it is neither finishing nor destroyed.
                        if(!isFinishing() && !isDestroyed()){
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            captureMapSnapshot();
                        }
                    }
                }, 3800);

            }
        } catch (IllegalStateException i) {
            // An IllegalStateException from drawing is only printed, and it also skips scheduling
            // the snapshot.
            i.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_save);
        context = this;
        // Recreated on every launch before the location load fills them.
        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();
        // The uid selects the summary row and the location rows, and later decides which rows are
        // deleted.
        activityUid = getIntent().getStringExtra("uid");
        riderId = PrefsHelper.getString2(PrefsHelper.KEY_RIDER_ID, "", this);
        dbHelper = new OfflineDatabase(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoMap);
        mapFragment.getMapAsync(this);
        // Built here so that onStart, which runs after onCreate, can call the client.
        buildGoogleApiClient();
        loadLocationsFromDb();
        loadActivityFromDb();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop on the same client.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }
}
