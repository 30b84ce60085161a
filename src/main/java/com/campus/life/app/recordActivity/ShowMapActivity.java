/*
 * Shows a stored route on a Google map. onCreate loads the latitude and longitude rows for the
 * "uid" intent extra from OfflineDatabase into two static lists, then requests the map
 * asynchronously. When onMapReady fires and at least one point exists, drawPolyline adds start and
 * end markers and the route line, then fits the camera to the route. A location-services
 * GoogleApiClient is built in onCreate, connected in onStart and disconnected in onStop, and its
 * callbacks do nothing.
 */
package com.campus.life.app.recordActivity;

import app.db.OfflineDatabase;
import app.util.WindowInsetsHelper;

import android.database.Cursor;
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
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;

public class ShowMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    GoogleApiClient apiClient;
    /**
     * Each onCreate replaces these with new empty lists before loadLocations fills them. They are
     * filled in pairs, so both have the same length.
     */
    public static ArrayList<Double> lats, lngs;
    Polyline line;
    GoogleMap googleMap;

    String uid;

    OfflineDatabase dbHelper;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);
        lats = new ArrayList<>();
        lngs = new ArrayList<>();

        uid = getIntent().getStringExtra("uid");
        dbHelper = new OfflineDatabase(this);
        // Runs synchronously before getMapAsync, so the lists are full by the time onMapReady
        // reads them.
        loadLocations();

        new WindowInsetsHelper().apply(this, getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoMap);
        fragment.getMapAsync(this);
        buildApiClient();
    }

    public void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }


    @Override
    protected void onStop() {
        super.onStop();
        apiClient.disconnect();
    }

    @Override
    public void onMapReady (GoogleMap gmap) {
        googleMap = gmap;
        Log.e("onMap", "Ready");
        Log.d("latlongSize", lats.size() + "," + lngs.size());
        try {
            // With no stored points nothing is drawn. drawPolyline needs at least index 0.
            if (lats.size() > 0 && lngs.size() > 0) {
                drawPolyline(lats, lngs);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Example: with three points, a green marker goes on the first, a red marker on the third, and
     * the line plus the camera bounds cover all three with 50 pixels of padding.
     */
    public void drawPolyline(ArrayList<Double> lats, ArrayList<Double> lngs) {
        Log.e("drawPolyline", "called");
        PolylineOptions co = new PolylineOptions()
                .width(8f)
                .jointType(JointType.ROUND).color(getResources().getColor(R.color.blueColorTrans))
                .startCap(new RoundCap())
                .endCap(new RoundCap()).geodesic(true);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        LatLng latLng = new LatLng(lats.get(0), lngs.get(0));
        googleMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).title("Start Point"));

        // The last index comes from lats for both lists, which works because loadLocations always
        // adds to the two lists together.
        LatLng latLng1 = new LatLng(lats.get(lats.size() - 1), lngs.get(lats.size() - 1));
        googleMap.addMarker(new MarkerOptions().position(latLng1)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).title("End Point"));

        for (int i = 0; i < lats.size(); i++) {
            LatLng ltone = new LatLng(lats.get(i), lngs.get(i));
            co.add(ltone);
            builder.include(ltone);
        }
        line = googleMap.addPolyline(co);
        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        // the bounds can only be applied once the map has its size
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(cu);
            }
        });
    }

    /**
     * Reads column 2 of each row as the latitude and column 3 as the longitude, parsing both from
     * text into doubles.
     */
    public void loadLocations() {
        Log.d("Kestrel12345678", uid + "");
        Cursor cursor = dbHelper.getLocationData(uid);
        // An empty cursor is closed here; the filled one is read to the end and then closed.
        if (cursor.getCount() <= 0) {
            cursor.close();

        } else {

            while (cursor.moveToNext()) {

                String lat = cursor.getString(2);
                String lng = cursor.getString(3);

                lats.add(Double.parseDouble(lat));
                lngs.add(Double.parseDouble(lng));
            }
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the up arrow: it finishes with the same slide-out animation.
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
