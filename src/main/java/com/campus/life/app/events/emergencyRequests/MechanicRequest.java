/*
 * Lets the user send a mechanic request made of a free-text issue description and the device's
 * latest coordinates. onCreate asks for fine location permission, checks the location service and
 * registers two listeners, one per provider. Both listeners write the shared latitude and
 * longitude fields and move a "Me" marker on the map once the map is ready. The issue spinner
 * appends each chosen issue to the text box. callMechanic2 posts that text with the coordinates,
 * event id and bib number, and on a parsable reply it opens Request_Status and closes this screen.
 * Granting permission or returning to the screen rebuilds it, and onDestroy unregisters both
 * listeners and stops the queue.
 */
package com.campus.life.app.events.emergencyRequests;

import app.location.LocationPermissionHelper;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MechanicRequest extends AppCompatActivity implements OnMapReadyCallback {
    Spinner issueSpinner;
    EditText moreInfoEdit;
    String extraInfo;
    String eventId;
    ProgressDialog progressDialog;
    GoogleMap googleMap;
    MarkerOptions myLocationMarkerOptions;
    Marker myLocationMarker;
    /**
     * Shared by both listeners and read by getParams at send time; they hold 0.0 until a fix
     * arrives, so a request sent before any fix carries 0.0 for both.
     */
    double longitude, latitude;
    String unknownValue = "Unknown";
    Context context;
    /**
     * Passed to the location dialog that is shown when location services are off.
     */
    String  requestType ="Mechanical Request";
    private void checkLocationService(){
        if (!LocationPermissionHelper.isLocationEnabled(this)) {
            LocationPermissionHelper.showLocationDialog(requestType);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    /**
     * Asks for fine location only when it is not already granted; request code 1 is the code
     * onRequestPermissionsResult checks before it recreates the screen.
     */
    public void requestLocationPermission(){
        if (
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
             // getting GoogleMap object from the fragment
            this.googleMap = googleMap;
            // The my-location layer needs fine or coarse permission; with neither granted, the map
            // is still stored but the layer stays off.
            if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&
            ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
            }
        this.googleMap.setMyLocationEnabled(true);

    }

    /**
     * Passed to both requestLocationUpdates calls: updates at least 1000 ms apart, with no minimum
     * movement required.
     */
    final int minTimeMs = 1000;
    final float minDistance = 0;

    /**
     * One instance per provider; each writes the activity's latitude and longitude, so the latest
     * fix from either provider is the one that gets sent.
     */
    public class MechanicLocationListener implements LocationListener {
        Location lastLocation;
        public MechanicLocationListener(String provider) {
            Log.i("TESTGPS", "LocationListener " + provider);
            // A new Location starts at 0.0, 0.0, so building the listeners during field
            // initialization resets latitude and longitude to 0.0.
            lastLocation = new Location(provider);
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                //Location changed
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLng latLng = new LatLng(MechanicRequest.this.latitude, MechanicRequest.this.longitude);
                // Fixes that arrive before onMapReady only update the coordinates; the marker
                // appears with the first fix after the map is ready.
                if (googleMap != null)
                    if (myLocationMarkerOptions == null) {
                        myLocationMarkerOptions = new MarkerOptions().position(latLng).title("Me");
                        myLocationMarker = googleMap.addMarker(myLocationMarkerOptions);
                        myLocationMarker.setPosition(latLng);
                        myLocationMarker.showInfoWindow();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    } else {
                        myLocationMarker.setPosition(latLng);
                        myLocationMarker.showInfoWindow();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
            }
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

    LocationManager locationManager = null;
    RequestQueue requestQueue;

    /**
     * Index 0 listens to GPS and index 1 to the network provider; onCreate registers them by these
     * indexes, and onDestroy removes both.
     */
    MechanicLocationListener[] locationListeners = new MechanicLocationListener[]{
            new MechanicLocationListener(LocationManager.GPS_PROVIDER),
            new MechanicLocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Fetched once from the application context and reused afterwards.
     */
    private void initializeLocationManager() {
        Log.i("TESTGPS", "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
    /**
     * Called from the layout's button. The typed text, not the spinner, is what is required and
     * sent, so an empty box blocks sending even when an issue was picked.
     */
    public void callMechanic2(View view) {
        String moreInfo = moreInfoEdit.getText().toString().trim();
        if (moreInfo.equalsIgnoreCase("")) {
            Toast.makeText(MechanicRequest.this, "Please Select MechanicRequest", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Stored in a field because getParams runs later, when Volley builds the request body.
            extraInfo = moreInfo;
        }

        // Without a network, no dialog is shown and no request is made; only a message appears.
        if (NetworkUtil.isNetworkAvailable(MechanicRequest.this)) {
            //Show a loading progress bar to the user
            progressDialog = new ProgressDialog(MechanicRequest.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            //Request object is String request , requested a URL by sending the following parameters
            StringRequest request = new StringRequest(Request.Method.POST, Config.MECHANIC_REQUEST_URL,
                    new Response.Listener<String>() {
                        //On Successful retrieving of response from the server
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Intent intent;
                            try {
                                JSONObject obj = new JSONObject(response);
                                String status = obj.getString("status");
                                String mess = obj.getString("message");
                                // Both branches open Request_Status and finish this screen. On
                                // success the status extra carries mechRequestId; otherwise it is
                                // empty. The mess extra carries the server message either way.
                                if (status.equals("true")) {
                                    String mid = obj.getString("mechRequestId");
                                    intent = new Intent(MechanicRequest.this, Request_Status.class);
                                    intent.putExtra("status", mid);
                                    intent.putExtra("mess", mess);
                                    startActivity(intent);
                                    finish();
                                } else {

                                    String mess1 = obj.getString("message");
                                    intent = new Intent(MechanicRequest.this, Request_Status.class);
                                    intent.putExtra("mess", mess1);
                                    intent.putExtra("status", "");
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MechanicRequest.this, "Request could not be sent, please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                        Toast.makeText(MechanicRequest.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MechanicRequest.this, "Request could not be sent, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parm = new HashMap<String, String>();
                    // The bib number falls back to an empty string when none is stored.
                    parm.put("bibno", PrefsHelper.getString2("bibNumber", "", MechanicRequest.this));
                    parm.put("eventID", eventId);
                    parm.put("extra_info", extraInfo);
                    // The coordinates are read when the body is built, so they are sent as 0.0 if
                    // no fix has arrived yet.
                    parm.put("latitude", String.valueOf(latitude));
                    parm.put("longitude", String.valueOf(longitude));
                    // context is assigned in onCreate, which runs before the button can trigger a
                    // request.
                    parm.put("whichapp", context.getResources().getString(R.string.organization));
                    return parm;
                }
            };
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(MechanicRequest.this);
            }
            requestQueue.add(request);
        } else {
            NetworkUtil.showNoNetworkMessage(MechanicRequest.this);
        }
    }

    // Hides the last entry of the array, which serves as the spinner hint
    class HintArrayAdapter extends ArrayAdapter {
        // Constructor
        public HintArrayAdapter(Context context, String[] stringArray, int spinner_item_color) {
            // The given layout resource is used as the item layout of the closed spinner.
            super(context, spinner_item_color, stringArray);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // Reports one less than the array size, so the last entry is never listed; an empty
            // array stays at 0 instead of -1.
            return count > 0 ? count - 1 : count;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_to_mechanic);
        Toolbar toolbar2 = (Toolbar) findViewById(R.id.mechanic_toolbar);
        setSupportActionBar(toolbar2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = this;
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = sharedPreferences.getString("eventID", null);

        issueSpinner = (Spinner) findViewById(R.id.spin2);
        moreInfoEdit = (EditText) findViewById(R.id.moreinfo2);
        // initialize GoogleMap
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.map2);

        mapFragment.getMapAsync(this);
        String[] issues = getResources().getStringArray(R.array.cycle_issues);
        // With 5 issues the adapter reports 4, so the setSelection call below picks index 4, the
        // hidden last entry, which then shows as the initial text.
        HintArrayAdapter hintArrayAdapter = new HintArrayAdapter(this, issues, R.layout.spinner_item_color);
        hintArrayAdapter.setDropDownViewResource(R.layout.spinner_item_color);
        issueSpinner.setAdapter(hintArrayAdapter);
        //This statement sets the last entry in stringarray
        // to be the hint in the spinner
        issueSpinner.setSelection(hintArrayAdapter.getCount());
        // The permission request is asynchronous, so the updates registered below can still throw
        // SecurityException on the first run; that is caught and logged, and the screen is made
        // again once permission is granted.
        requestLocationPermission();
        checkLocationService();
        // Must run before the registrations below, which use locationManager directly.
        initializeLocationManager();
        try {
            // The network listener, index 1, is registered first, then the GPS listener, index 0.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER
                    , minTimeMs
                    , minDistance
                    , locationListeners[1]
            );
        } catch (SecurityException e) {
            Log.i("TESTGPS", "fail to request location update, ignore", e);
        } catch (IllegalArgumentException e) {
            Log.d("TESTGPS", "network provider does not exist, " + e.getMessage());
        }

        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER
                    , minTimeMs
                    , minDistance
                    , locationListeners[0]
            );
        } catch (SecurityException e) {
            Log.i("TESTGPS", "fail to request location update, ignore", e);
        } catch (IllegalArgumentException e) {
            Log.d("TESTGPS", "gps provider does not exist " + e.getMessage());
        }


        issueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String selectedIssue = issueSpinner.getSelectedItem().toString().trim();
                // Position 22 appends nothing. Any other position appends the trimmed item: empty
                // text becomes just that item, while existing text gets a comma and space before
                // it.
                if (i != 22) {
                    String existingText = moreInfoEdit.getText().toString().trim();
                    if (existingText.equals("")) {
                        moreInfoEdit.setText(existingText + selectedIssue);
                    } else {
                        moreInfoEdit.setText(existingText + ", " + selectedIssue);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant under request code 1 rebuilds the activity, so that onCreate runs again
        // with permission and can register location updates; a denial leaves the screen as it is.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing both listeners stops them from writing to the fields and the map after the
        // activity is destroyed.
        if (locationManager != null) {
            for (MechanicLocationListener listener : locationListeners) {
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
        // Each return to this screen finishes it and relaunches it with the same intent, so
        // onCreate runs again and re-registers location updates; typed text is not carried over to
        // the new instance.
        finish();
        startActivity(getIntent());
        checkLocationService();
    }
}
