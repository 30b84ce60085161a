/*
 * Lets the user pick a route on a map and returns a picture of it to the caller. The first tap
 * sets a green start marker and start label, and the second sets a red end marker and end label
 * and starts a directions request. RouteDownloadTask fetches that request, then RouteParseTask
 * draws the result as one polyline and fits the camera around it; a third tap clears the map and
 * starts over. Two single-fix location listeners, one per provider, centre the camera on the first
 * fix. savePath returns the map snapshot as JPEG bytes under the "image" result extra.
 */
package com.campus.life.app.challengeInfo.meetUp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import routes.DirectionsParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CreateRouteGoogleMap extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onMapReady runs; location callbacks check it before moving the camera, and the
     * tap handling is installed only after it is set.
     */
    GoogleMap googleMap;
    /**
     * Last known coordinates, shared by both location listeners; each listener's constructor sets
     * them to the zero coordinates of a fresh Location.
     */
    double latitude, longitude;
    ProgressBar progressBar;
    TextView startLabel, endLabel;
    GoogleApiClient mapApiClient;
    ProgressDialog progressDialog;

    /**
     * Holds at most two taps: index 0 is the start and index 1 the end.
     */
    ArrayList<LatLng> selectedPoints = new ArrayList<>();
    /**
     * Shared by both listeners, so only the first fix from either provider moves the camera.
     */
    public boolean cameraMoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_route_google_map);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorGray));
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geoMap);
        // The map arrives later through onMapReady; until then no tap listener exists.
        mapFragment.getMapAsync(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Built here so that onStart, which runs after onCreate, has a client to connect.
        buildGoogleApiClient();

        startLabel = (TextView) findViewById(R.id.tv_start);
        endLabel = (TextView) findViewById(R.id.tv_end);

        // Must run before the requests below, since locationManager starts out null.
        initLocationManager();
        try {
            // Each provider is registered in its own try, so a missing permission or provider
            // skips only that one; network uses listener 1 and GPS uses listener 0.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locationUpdateInterval, minDistance,
                    locationListeners[1]);
        }
        catch (java.lang.SecurityException ex) {
            Log.i("TESTGPS", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("TESTGPS", "network provider does not exist, " + ex.getMessage());
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationUpdateInterval, minDistance,
                    locationListeners[0]);
        }
        catch (java.lang.SecurityException ex) {
            Log.i("TESTGPS", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("TESTGPS", "gps provider does not exist " + ex.getMessage());
        }
    }

    public void buildGoogleApiClient() {
        mapApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connect and disconnect are paired with start and stop, so the client is connected only
        // while the screen is visible.
        mapApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A listener still waiting for its first fix stops with the screen.
        locationManager.removeUpdates(locationListeners[0]);
        locationManager.removeUpdates(locationListeners[1]);
    }

    /**
     * The connection callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onConnected( Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Without either location permission the method returns before the tap listener is
        // installed, so no route can be picked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng selectedPoint) {
                // A third tap clears the two stored points and every marker and line on the map,
                // then becomes the new start: taps A, B, C leave only C as a green start marker.
                if(selectedPoints.size()>1){
                    selectedPoints.clear();
                    googleMap.clear();
                }
                selectedPoints.add(selectedPoint);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(selectedPoint);
                if (selectedPoints.size()==1){
                    String address = getAddressFromLatLng(selectedPoint.latitude,selectedPoint.longitude);
                    startLabel.setText(address);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                }
                else if(selectedPoints.size()==2){
                    String address = getAddressFromLatLng(selectedPoint.latitude,selectedPoint.longitude);
                    endLabel.setText(address);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }

                googleMap.addMarker(markerOptions);
                // Because a third tap cuts the list back to one point, this fires exactly on every
                // second tap.
                if(selectedPoints.size()>=2) {
                    LatLng origin =selectedPoints.get(0);
                    LatLng dest = selectedPoints.get(1);

                    String url = buildDirectionsUrl(origin, dest);
                    // The download runs off the main thread; parsing and drawing follow from its
                    // onPostExecute.
                    new RouteDownloadTask().execute(url);
                }

            }
        });

    }
    private String buildDirectionsUrl(LatLng origin, LatLng dest) {

        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String sensor = "sensor=false";
        // Coordinates use Java's double formatting: origin (1.5, 2.5) and destination (3.0, 4.0)
        // give origin=1.5,2.5&destination=3.0,4.0&sensor=false.
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";

        // The directions service is the setting campus.directions, this address unless set.
        String url = System.getProperty("campus.directions", "https://maps.googleapis.com/maps/api/directions/" + output) + "?" + parameters + "&key=" + "YOUR_API_KEY";

        return url;
    }

    private class RouteDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            // Stays empty if the download throws, so the parse step gets "" and nothing is drawn.
            String data = "";

            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

     @Override
     protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // hide keeps the dialog object; onPreExecute creates a new one for each download.
      progressDialog.hide();

      try {
       
       // Parsing is chained here so it starts only once the downloaded text is on hand.
       RouteParseTask parserTask = new RouteParseTask();
       parserTask.execute(result);
      }catch (IllegalStateException e)
      {
       e.printStackTrace();
      }
     }

     @Override
     protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(CreateRouteGoogleMap.this);
      progressDialog.setMessage("Fetching route, Please wait...");
      progressDialog.show();
     }}

    private class RouteParseTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            Log.e("JSon===",jsonData.toString());
            JSONObject jObject;
            // Stays null when the text is not valid JSON or the parser throws, and onPostExecute
            // then returns without drawing.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);

                DirectionsParser parser = new DirectionsParser();
                // Each route is a list of point maps whose "lat" and "lng" strings are read when
                // drawing.
                routes = parser.parseRoutes(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>>  routes) {
            // parsing failed or no route was found, nothing to draw
            if (routes == null || routes.isEmpty()) {
                return;
            }
            ArrayList<LatLng> points = null;

            final PolylineOptions polylineOptions;
            // One PolylineOptions collects the points of every route, so several routes are joined
            // in order into a single line.
            polylineOptions = new PolylineOptions()
                                            .width(8f)
                                            .jointType(JointType.ROUND)
                                            .color(getResources().getColor(R.color.blueColorTrans))
                                            .startCap(new RoundCap())
                                            .endCap(new RoundCap())
                                            .geodesic(true);

            // Every drawn point is included, so the final bounds cover all routes; 50 is the
            // padding in pixels.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < routes.size(); i++) {
                points = new ArrayList<>();

                Log.e("points===",""+points);

                List<HashMap<String, String>> path = routes.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    Log.e("",""+lat+lng);
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                    builder.include(position);
                }

                polylineOptions.addAll(points);
            }

            googleMap.addPolyline(polylineOptions);
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            // The camera fit waits for the map-loaded callback, because bounds given without an
            // explicit size need a laid-out map.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    googleMap.animateCamera(cameraUpdate);
                }
            });
        }
    }

    /**
     * Returns the whole response body as one string, or "" when an exception is thrown before the
     * body is read; the stream and connection are closed in finally.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined without separators, which keeps the JSON text intact.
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
     * Returns the first address line of the nearest match for the point, or "" when the geocoder
     * finds none or cannot be reached.
     */
    public String getAddressFromLatLng(Double latitude, Double longitude) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        return addresses.get(0).getAddressLine(0);
    }

    /**
     * One instance per provider; each stops its own updates after its first callback, so it gives
     * a single fix rather than a stream.
     */
    public class ProviderLocationListener implements LocationListener {
        android.location.Location lastLocation;
        public ProviderLocationListener(String provider)
        {
            Log.i("TESTGPS", "LocationListener " + provider);
            // A new Location holds zero coordinates, so latitude and longitude read 0 until a real
            // fix arrives.
            lastLocation = new android.location.Location(provider);
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
        @Override
        public void onLocationChanged( Location location)
        {
            if (location != null) {
                // The first non-null fix hides the progress bar and, if the map is ready and no
                // earlier fix has moved it, centres the camera at zoom 16.
                progressBar.setVisibility(View.GONE);
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                final LatLng cameraPosition = new LatLng(latitude, longitude);

                if(googleMap!=null) {
                    if (!cameraMoved) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition, 16));
                        cameraMoved = true;
                    }
                }
            }
            lastLocation.set(location);
            // Removes only this listener; the other provider's listener stays registered until its
            // own first fix or onDestroy.
            locationManager.removeUpdates(this);
        }
        @Override
        public void onProviderDisabled( String provider)
        {
            Log.i("TESTGPS", "onProviderDisabled: " + provider);
        }
        @Override
        public void onProviderEnabled( String provider)
        {
            Log.i("TESTGPS", "onProviderEnabled: " + provider);
        }
        @Override
        public void onStatusChanged( String provider, int status, Bundle extras)
        {
            Log.i("TESTGPS", "onStatusChanged: " + provider);
        }
    }

    LocationManager locationManager = null;
    private void initLocationManager() {
        Log.i("TESTGPS", "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().
                    getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Built during construction, so both constructors run before onCreate; index 0 is GPS and
     * index 1 network, matching the registrations and removals.
     */
    CreateRouteGoogleMap.ProviderLocationListener [] locationListeners = new CreateRouteGoogleMap.ProviderLocationListener []{
            new CreateRouteGoogleMap.ProviderLocationListener(LocationManager.GPS_PROVIDER),
            new CreateRouteGoogleMap.ProviderLocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Fixes are requested at most every 1000 ms, with no minimum distance between them.
     */
    final int locationUpdateInterval = 1000;
    final float minDistance = 0f;

    /**
     * Must run after onMapReady has set googleMap.
     */
    public void saveRouteImage(){
        try {
            // The snapshot arrives asynchronously; the JPEG bytes go back as the "image" extra and
            // the screen finishes only after that.
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compressed as JPEG at quality 80; CreateMeetUpActivity decodes these bytes
                    // back into a bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,80,stream);
                    byte[] byteArray = stream.toByteArray();

                    Intent intent = new Intent();
                    intent.putExtra("image",byteArray);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void reset(View v){


    }

    /**
     * Takes a View so it can serve as a click handler; it only starts the snapshot, and the result
     * comes later from the callback.
     */
    public void savePath(View v){
        saveRouteImage();
    }
}
