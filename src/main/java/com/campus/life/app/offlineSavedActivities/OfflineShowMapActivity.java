/*
 * Draws a recorded route on a map from two comma-separated coordinate strings passed in the
 * launching intent. onCreate strips square brackets from the "latitude" and "longitude" extras and
 * requests the map asynchronously. onMapReady runs later, parses both strings into parallel Double
 * lists and hands them to drawPolyline. drawPolyline places start and end markers, adds every
 * point to a line and to a bounds builder, then frames the camera on those bounds. A
 * GoogleApiClient is built in onCreate and used in onStart and onStop.
 */
package com.campus.life.app.offlineSavedActivities;

import app.util.WindowInsetsHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class OfflineShowMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    GoogleMap googleMap;
    GoogleApiClient googleApiClient;
    Polyline polyline;

    /**
     * Parallel lists: drawPolyline pairs index i of each into one point.
     */
    ArrayList<Double> latitudes;
    ArrayList<Double> longitudes;
    /**
     * Raw extras with brackets removed, for example "[12.5,13.1]" becomes "12.5,13.1".
     */
    String latitudeText, longitudeText;

    @Override
    public boolean onSupportNavigateUp() {

        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        return super.onSupportNavigateUp();
    }

    /**
     * These connection callbacks are registered in buildApiClient but do nothing.
     */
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
     * Registers this activity for both connection and failure callbacks; it runs in onCreate, so
     * the client exists before onStart uses it.
     */
    public void buildApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_show_map);

        new WindowInsetsHelper().apply(this, getWindow().getDecorView());
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SupportMapFragment geoMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoMap);
        // getMapAsync returns at once and onMapReady runs later, so the extras read below are
        // ready by the time they are parsed there.
        geoMap.getMapAsync(this);
        buildApiClient();

        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();

        Intent intent = this.getIntent();
        // Brackets are removed so that a printed list such as "[1.0, 2.0]" can be split on commas;
        // Double.parseDouble ignores the spaces after them.
        latitudeText = intent.getStringExtra("latitude");
        latitudeText = latitudeText.replace("[", "");
        latitudeText = latitudeText.replace("]", "");

        longitudeText = intent.getStringExtra("longitude");
        longitudeText = longitudeText.replace("[", "");
        longitudeText = longitudeText.replace("]", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    public void onMapReady(GoogleMap map) {

        this.googleMap = map;
        // An empty latitude string skips drawing, because splitting "" gives one empty token that
        // parseDouble would reject.
        if (latitudeText.length() > 0) {
            CharSequence latChars = latitudeText;
            CharSequence lngChars = longitudeText;
            String latSplit = ",";
            // Both strings are split on the same comma; "1.5,2.5,3.5" gives three tokens, parsed
            // to Doubles in order.
            String[] latPoints = latChars.toString().split(latSplit);
            String[] lngPoints = lngChars.toString().split(latSplit);

            for (String point : latPoints) {
                latitudes.add(Double.parseDouble(point));
            }

            for (String point : lngPoints) {
                longitudes.add(Double.parseDouble(point));
            }

            // An IllegalStateException from drawing is logged instead of closing the screen.
            try {
                drawPolyline(latitudes, longitudes);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
    }

    /**
     * Needs at least one point in each list; the first point gets a green start marker and the
     * last a red end marker, so a single point gets both markers on the same spot.
     */
    public void drawPolyline(ArrayList<Double> latitudes, ArrayList<Double> longitudes) {
        Log.e("drawPolyline", "called");

        PolylineOptions rectOptions = new PolylineOptions()
                .width(5)
                .color(Color.BLUE)
                .geodesic(true);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        LatLng startPoint = new LatLng(latitudes.get(0), longitudes.get(0));
        LatLng endPoint = new LatLng(latitudes.get(latitudes.size() - 1), longitudes.get(latitudes.size() - 1));

        googleMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .title("Start Point"));

        googleMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .title("End Point"));

        // Each point goes into both the line and the bounds, so the camera later frames the whole
        // route.
        for (int i = 0; i < latitudes.size(); i++) {
            LatLng point = new LatLng(latitudes.get(i), longitudes.get(i));
            rectOptions.add(point);
            builder.include(point);
        }

        polyline = googleMap.addPolyline(rectOptions);

        // The 50 is the padding in pixels kept between the route's bounds and the map's edges.
        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

        // the bounds update is applied from the map's callback
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(cu);
            }
        });
    }

    /**
     * Finishes with the same reverse slide as the up arrow, without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
