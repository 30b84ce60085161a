/*
 * Lets a user send a medical help request for the current event along with their live position.
 * onCreate loads the event id from shared preferences, starts loading the map, asks for fine
 * location permission and registers network and GPS listeners. Each fix from either listener
 * overwrites the shared latitude and longitude fields and moves a single map marker. callAmbulance
 * checks that a position exists; sendMedicalRequest then posts the bib number, event id, extra
 * text and coordinates with Volley and hands the server's reply to Request_Status. onDestroy
 * unregisters both listeners and stops the request queue.
 */
package com.campus.life.app.events.emergencyRequests;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.LocationPermissionHelper;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MedicalRequest extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Used as the title of the dialog that checkServices shows when location services are off.
     */
    String title = "Medical Request";
    /**
     * Written by whichever provider reported last and read when the POST body is built; both stay
     * 0.0 until the first fix.
     */
    double latitude, longitude;

    EditText extraInfoField;
    ProgressDialog progressDialog;
    String eventId;
    GoogleMap map;
    /**
     * Stays null until the first fix arrives while the map is ready; its null check is how
     * onLocationChanged knows whether a marker exists yet.
     */
    MarkerOptions markerOptions;
    Marker marker;
    /**
     * Passed to requestLocationUpdates as the minimum time in milliseconds and minimum distance in
     * metres between updates; a distance of 0 means updates are not filtered by movement.
     */
    final int minTimeMs = 1000;
    final float minDistance = 0;
    LocationManager locationManager = null;
    /**
     * Created on the first send, reused for later sends and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    // index 0: gps, index 1: network
    ProviderLocationListener[] locationListeners = new ProviderLocationListener[]{
            new ProviderLocationListener(LocationManager.GPS_PROVIDER),
            new ProviderLocationListener(LocationManager.NETWORK_PROVIDER)
    };

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Both listeners write the outer activity's coordinates and marker, so GPS and network fixes
     * interleave and the newest one wins.
     */
    public class ProviderLocationListener implements LocationListener {
        Location lastLocation;

        public ProviderLocationListener(String provider) {
            Log.i("TESTGPS", "LocationListener " + provider);
            // Starts as an empty Location tagged with the provider name and then copies each fix.
            lastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLng currentlatLong = new LatLng(latitude, longitude);

                // Coordinates are stored even before the map is ready, so a request can still be
                // sent; only the marker waits for the map.
                if (map != null) {
                    // first fix creates the marker, later fixes move it
                    if (markerOptions == null) {
                        markerOptions = new MarkerOptions().position(currentlatLong).title("Me");
                        marker = map.addMarker(markerOptions);
                        marker.setPosition(currentlatLong);
                        marker.showInfoWindow();
                        map.animateCamera(CameraUpdateFactory.newLatLng(currentlatLong));
                        map.moveCamera(CameraUpdateFactory.newLatLng(currentlatLong));
                    } else {
                        marker.setPosition(currentlatLong);
                        marker.showInfoWindow();
                        map.animateCamera(CameraUpdateFactory.newLatLng(currentlatLong));
                    }
                }
            }
            // Runs whether or not the map is ready, so each listener keeps its own provider's
            // latest fix.
            lastLocation.set(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i("TESTGPS", "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("TESTGPS", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("TESTGPS", "onStatusChanged: " + provider);
        }
    }


    /**
     * Only warns; it does not wait for the user or stop the later steps in onCreate.
     */
    private void checkServices() {
        if (!LocationPermissionHelper.isLocationEnabled(this)) {
            LocationPermissionHelper.showLocationDialog(title);
        }
    }

    private void initLocationManager() {
        Log.i("TESTGPS", "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }


    /**
     * When offline, only the helper's no-connection message is shown. Otherwise a non-cancelable
     * progress dialog blocks the screen until one of the two callbacks dismisses it, and both
     * callbacks do that before anything else.
     */
    public void sendMedicalRequest() {
        boolean isnetwork = NetworkUtil.isConnected(this);
        if (isnetwork) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.MEDICAL_REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        // A JSONException here leaves the screen open with the dialog already
                        // dismissed and shows a failure message.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        // On success the returned request id is sent as the status extra;
                        // Request_Status uses a non-empty value to show the tick icon and the id.
                        if (status.equals("true")) {
                            String medicalId = jsonObject.getString("medRequestId");
                            Intent intent = new Intent(MedicalRequest.this, Request_Status.class);
                            intent.putExtra("status", medicalId);
                            intent.putExtra("mess", message);
                            startActivity(intent);
                            // finish removes this screen, so pressing back on the status screen
                            // does not return to the form.
                            finish();
                        } else {
                            // Any status other than the string "true" sends an empty id, so the
                            // status screen shows the server message with the failure icon.
                            String resultMessage = jsonObject.getString("message");
                            Intent intent = new Intent(MedicalRequest.this, Request_Status.class);
                            intent.putExtra("mess", resultMessage);
                            intent.putExtra("status", "");
                            startActivity(intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MedicalRequest.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Dismissed before the toast so the form can be used again and the request
                    // resent.
                    progressDialog.dismiss();
                    // These error types show a network toast; any other error shows a general
                    // failure toast.
                    if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError || volleyError instanceof TimeoutError) {
                        Toast.makeText(MedicalRequest.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MedicalRequest.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                // Volley calls this while building the body after sendMedicalRequest has returned,
                // so a fix that arrives in between, and the current extra text, are what get sent.
                @Override
                protected Map<String, String> getParams() {
                    String bibno = PrefsHelper.getString("bibNumber", "", MedicalRequest.this);
                    String more_info = extraInfoField.getText().toString().trim();
                    Map<String, String> prams = new HashMap<>();
                    prams.put("bibno", bibno);
                    prams.put("eventID", eventId);
                    prams.put("extra_info", more_info);
                    // String.valueOf gives the plain decimal text of the double, for example 12.5
                    // becomes "12.5".
                    prams.put("latitude", String.valueOf(latitude));
                    prams.put("longitude", String.valueOf(longitude));
                    prams.put("whichapp", getResources().getString(R.string.organization));
                    return prams;
                }
            };
            // Created lazily so that only screens which actually send a request allocate a queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(MedicalRequest.this);
            }
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoConnectionMessage(this);
        }
    }

    public void requestLocationPermission() {
        // Prompts only when fine location is missing; the answer arrives in
        // onRequestPermissionsResult under request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // With neither fine nor coarse permission the map is kept but the built-in my-location
        // layer stays off, because setMyLocationEnabled throws a SecurityException without one of
        // them.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
    }

    public void callAmbulance(View view) {
        // A coordinate of exactly 0 on either axis counts as no fix yet, so the user is told to
        // wait instead of the request being sent.
        if (latitude != 0 && longitude != 0) {
            sendMedicalRequest();
        } else {
            Toast.makeText(this, "Your Current location is not getting!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance);
        Toolbar toolbar = findViewById(R.id.medical_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SharedPreferences sharedpreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Null if no event id has been stored; it is sent as-is in the eventID parameter.
        eventId = sharedpreferences.getString("eventID", null);
        extraInfoField = findViewById(R.id.moreinfo);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2);
        // onMapReady runs later, so early fixes can arrive before the map exists and get no
        // marker.
        mapFragment.getMapAsync(this);
        // Updates are requested right after the permission prompt opens, before the user answers,
        // so on first launch they may fail with a SecurityException and are requested again once
        // permission is granted.
        requestLocationPermission();
        checkServices();
        initLocationManager();
        startLocationUpdates();
    }

    /**
     * Registers the network listener first and then GPS, each in its own try block so that one
     * failing provider does not stop the other; failures are only logged. It must run after
     * initLocationManager, because locationManager is used without a null check here.
     */
    private void startLocationUpdates() {
        try {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, minTimeMs, minDistance,
                    locationListeners[1]);
        } catch (SecurityException ex) {
            Log.i("TESTGPS", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("TESTGPS", "network provider does not exist, " + ex.getMessage());
        }
        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, minTimeMs, minDistance,
                    locationListeners[0]);
        } catch (SecurityException ex) {
            Log.i("TESTGPS", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("TESTGPS", "gps provider does not exist " + ex.getMessage());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches requestLocationPermission; a denied or empty result leaves
        // updates unregistered until the activity is created again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both listeners so the location manager stops calling into a destroyed activity.
        if (locationManager != null) {
            for (ProviderLocationListener listener : locationListeners) {
                locationManager.removeUpdates(listener);
            }
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the services check when the user comes back to this screen, so the dialog
        // appears again if location is still off.
        checkServices();
    }
}
