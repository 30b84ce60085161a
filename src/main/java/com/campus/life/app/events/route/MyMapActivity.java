/*
 * Draws an event's routes on a Google map and tracks the user's position on it. onCreate reads the
 * event ID saved under MyPref, posts it through fetchRoutes and connects a GoogleApiClient for
 * location. For each route in the reply, the handler places start, finish, breakfast and numbered
 * support-station markers. It then builds a Directions URL; FetchRouteTask downloads it and
 * ParseRouteTask turns the reply into blue polylines and a camera fit. The map field is set only
 * in onMapReady, so markers appear only if it runs before the route reply arrives. Location fixes
 * move a single "Me" marker, and a broadcast carrying finishAction closes the screen.
 */
package com.campus.life.app.events.route;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.util.NetworkUtil;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.location.LocationPermissionHelper;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import routes.DirectionsParser;
import routes.StringHolder;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Implements the map-ready, client-connection and location callbacks itself, so each one is
 * registered by passing this.
 */
public class MyMapActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{

    private GoogleMap map;

    /**
     * Overwritten for each route in the reply, so after the loop they hold the last route's
     * values.
     */
    String[] startPoints, finishPoints, breakfastPoints, labels;
    LatLng startLatLng, finishLatLng, breakfastLatLng;
    /**
     * Each route from the reply is appended here. Its finish text goes in as title, its start as
     * code and its raw waypoints as summary.
     */
    ArrayList<StringHolder> routes;

    String eventId;

    /**
     * The comma-split support-station field of the current route. addStationMarkers reads it right
     * after it is set.
     */
    List<String> stations;

    /**
     * Built and connected in onCreate and disconnected in onDestroy. Location updates are
     * requested only after it reports connected.
     */
    GoogleApiClient googleApiClient;

    Context context;
    ProgressDialog progressDialog;
    LocationRequest locationRequest;

    /**
     * Created on the first location fix and moved on later ones. A non-null currentMarkerOptions
     * marks that this marker exists.
     */
    Marker currentMarker;
    MarkerOptions currentMarkerOptions;
    double longitude, latitude;

    String finishAction = "Route Map_Testing";
    /**
     * Finishes the activity when a broadcast carrying finishAction arrives. onCreate registers it
     * and onDestroy unregisters it, so the two calls must stay paired.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(finishAction)) {
                finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        context = this;

        // register for finishing the activity; the exported flag exists from API 33, and from
        // API 34 registering for a non-system broadcast without it throws
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, new IntentFilter(finishAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, new IntentFilter(finishAction));
        }

        // initialize the routes arraylist
        routes = new ArrayList<>();
        // get eventID
        SharedPreferences eventShared = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = eventShared.getString("eventID", null);

        // set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // check permission to get current location
        checkLocationPermission();

        // hit the api to fetch all the routes
        fetchRoutes();

        // create GoogleApiClient and connect it
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener(this)
                .build();
        // connect returns at once; onConnected or onConnectionFailed is called later.
        googleApiClient.connect();

        // getMapAsync delivers the map to onMapReady later, so the map field can still be null
        // when the route reply arrives.
        if (map == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * The dialog cannot be cancelled by the user and stays up until the reply or the error comes
     * back. Each element of the reply's result array describes one route.
     */
    private void fetchRoutes() {
        progressDialog = new ProgressDialog(MyMapActivity.this);
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest postRequest=new StringRequest(Request.Method.POST,
                Config.Q,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("MAPS", response);
                            JSONArray routeArray = jsonObject.getJSONArray("result");
                            // An empty result array leaves the map without markers or lines; the
                            // dialog is already dismissed at this point.
                            if(routeArray.length() != 0) {

                                for (int i = 0; i < routeArray.length(); i++) {

                                    StringHolder itemRoute = new StringHolder();
                                    JSONObject result = routeArray.getJSONObject(i);

                                    String start = result.getString("start");
                                    String finish = result.getString("finish");
                                    String breakfast = result.getString("breakfast");
                                    String placeId = result.getString("waypoints");
                                    String supportStations = result.getString("stations");
                                    String titleLabel = result.getString("label");

                                    // split on comma value received from supportStations and add each string to stations arraylist
                                    stations = new ArrayList<>(Arrays.asList(supportStations.split(",")));

                                    // split on comma value received from start api
                                    startPoints = start.split(",");
                                    // split on comma value received from finish api
                                    finishPoints = finish.split(",");
                                    breakfastPoints = breakfast.split(",");

                                    // Labels are comma-separated and matched by position: the
                                    // first titles the start marker, the second the finish and the
                                    // third breakfast. Each label is trimmed, so "Start, Finish,
                                    // Breakfast" gives "Finish" without the space.
                                    labels = titleLabel.split(",");

                                    // The holder's title, code and summary fields are reused for
                                    // the route's finish, start and waypoint text.
                                    itemRoute.setTitle(finish);
                                    itemRoute.setCode(start);
                                    itemRoute.setSummary(placeId);

                                    // add single route to routes arraylist
                                    routes.add(itemRoute);

                                    // parse the start LatLng
                                    startLatLng = parseLatLng(startPoints);

                                    // parse the end LatLng
                                    finishLatLng = parseLatLng(finishPoints);
                                    // parse the breakfast LatLng
                                    breakfastLatLng = breakfast.equals("") ? null : parseLatLng(breakfastPoints);

                                        // Markers need the map. If onMapReady has not run yet,
                                        // they are skipped for this route, but the directions
                                        // request below still goes out. The camera jumps to each
                                        // route's start in turn and ends on the last one's.
                                        if (map != null) {
                                            map.moveCamera(CameraUpdateFactory.newLatLng(startLatLng));
                                            if (startLatLng != null) {
                                                map.addMarker(new MarkerOptions()
                                                        .position(startLatLng)
                                                        .title(labels[0].trim())
                                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                                            }

                                            if (finishLatLng != null) {
                                                map.addMarker(new MarkerOptions()
                                                        .position(finishLatLng)
                                                        .title(labels[1].trim())
                                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)
                                                        ));
                                            }
                                            // A breakfast field of "0,0" or an empty one means no
                                            // stop. An empty field leaves breakfastLatLng null,
                                            // and "0,0" is parsed but never drawn. Only this
                                            // marker opens its info window at once.
                                            if (!breakfast.equals("0,0") && !breakfast.equals("")) {
                                                map.addMarker(new MarkerOptions()
                                                        .position(breakfastLatLng)
                                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                                                        .title(labels[2].trim())).showInfoWindow();
                                            }

                                            // Called inside the map check because it adds markers
                                            // to map without checking it.
                                            addStationMarkers();
                                        }

                                            // build Gmaps url and hit the api
                                        // check internet access
                                        if (NetworkUtil.isConnected(MyMapActivity.this)) {
                                            // Built from the parsed start and finish and the
                                            // route's waypoint text. One Directions download
                                            // starts per route in the reply.
                                            String url = buildDirectionsUrl(startLatLng, finishLatLng, placeId);
                                            // Only the text before &key= is logged, which leaves
                                            // the key parameter out of the log.
                                            Log.e("URL===", url.split("&key=")[0]);
                                            new FetchRouteTask().execute(url);
                                        } else {
                                            NetworkUtil.showNoConnection(MyMapActivity.this);
                                        }
                                    }
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are caught here. A missing field stops processing
                            // at that route, and routes handled earlier stay drawn.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Network, no-connection and timeout errors get a toast. Other errors,
                        // parse errors included, only close the dialog.
                        if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                            Toast.makeText(MyMapActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                        }
                    }
                }
        ){

            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<>();
                // Form fields of the POST: the saved event ID under eventID and the organization
                // string under whichapp.
                params.put("eventID", eventId);
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Joins origin and destination as latitude,longitude, adds sensor=false and appends the
     * waypoint text as received. For start (12.9, 77.5) and finish (13.0, 77.6), the query begins
     * origin=12.9,77.5&destination=13.0,77.6&sensor=false&waypoints=. The waypoint text and the
     * key parameter follow.
     */
    private String buildDirectionsUrl(LatLng start, LatLng finish, String waypoints) {
        String origin = "origin="+start.latitude+","+start.longitude;

        String destination = "destination="+finish.latitude+","+finish.longitude;

        String waypoint = "waypoints=" + waypoints;

        String parameters = origin+"&"+destination+"&sensor=false&"+waypoint;

        // The directions service is the setting campus.directions, this address unless set.
        return System.getProperty("campus.directions", "https://maps.googleapis.com/maps/api/directions/json")+"?"+parameters+"&key=YOUR_GOOGLE_MAPS_API_KEY";
    }

    /**
     * Each station becomes a marker whose icon is the custom_marker layout drawn to a bitmap, with
     * its number in num_txt. For example, stations "12.1,77.1,12.2,77.2" give two markers, at
     * (12.1, 77.1) and (12.2, 77.2).
     */
    private void addStationMarkers() {
        int stationNumber =1;
        // stations holds latitude and longitude values in pairs; an unpaired last value, such as
        // the one from an empty field, is skipped
        for(int i=0;i+1<stations.size();i+=2) {
            MarkerOptions markerOptions;
            Marker marker;
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View markerLayout = inflater.inflate(R.layout.custom_marker, null);

            TextView numTxt = markerLayout.findViewById(R.id.num_txt);
            // Numbers 1 to 9 get a leading zero, so the sixth station shows "06" and the twelfth
            // "12". The marker title uses the unpadded number, as in "Support Station:6".
            if(stationNumber>0 && stationNumber<=9) {
                numTxt.setText("0"+String.valueOf(stationNumber));
            }else {
                numTxt.setText(String.valueOf(stationNumber));
            }

            // Entries i and i+1 hold one station's latitude and longitude. Non-numeric text throws
            // NumberFormatException.
            LatLng supportLatlng = new LatLng(Double.parseDouble(stations.get(i)), Double.parseDouble(stations.get(i+1)));
            markerOptions = new MarkerOptions();
            markerOptions.position(supportLatlng).title("Support Station:"+stationNumber).icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(this, markerLayout)));
            marker =  map.addMarker(markerOptions);
            stationNumber++;
        }
    }

    /**
     * The context must be an Activity, because it is cast to reach the window manager for the
     * screen size.
     */
    public static Bitmap createBitmapFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts passed as measure specs carry the UNSPECIFIED mode, so the view
        // measures at its own wanted size. The bitmap below takes that measured size, and the
        // drawing is clipped to it.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Called from onCreate and again from onRestart, so the check repeats when the user comes back
     * to this screen. The helper is given finishAction, the same action finishReceiver listens
     * for.
     */
    private void checkLocationPermission() {
        if (!LocationPermissionHelper.hasPermission(MyMapActivity.this)) {
            LocationPermissionHelper.request(finishAction);
        }
    }

    /**
     * Takes the first entry as latitude and the second as longitude, and ignores any others. Fewer
     * than two entries throw ArrayIndexOutOfBoundsException. "12.9, 77.5" split on the comma gives
     * LatLng(12.9, 77.5), because parseDouble trims the leading space.
     */
    public LatLng parseLatLng(String[]points) {
        double lat = Double.parseDouble(points[0]);
        double lng = Double.parseDouble(points[1]);

        LatLng location = new LatLng(lat, lng);
        return location;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // map is stored before the permission check, so markers and lines can still be drawn
        // without location permission. Only the my-location layer needs fine or coarse permission.
        map = googleMap;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        // The zoom is applied twice, first animated and then at once; either way the camera ends
        // at zoom level 15.
        map.animateCamera(CameraUpdateFactory.zoomTo( 15 ) );

        map.moveCamera(CameraUpdateFactory.zoomTo( 15 ) );
    }

    /**
     * Opens a new BottomSheetFragment, tagged "Dialog", each time it is called.
     */
    public void moreInfo(View view) {
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.show(getSupportFragmentManager(), "Dialog");
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Runs once the client is connected. Updates are requested at high accuracy and delivered
        // to this activity's onLocationChanged. Without either location permission, nothing is
        // requested and the method returns.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(MyMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MyMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, " connection failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location != null && map != null) {
            Marker marker;
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // Runs on every location fix; a fix that arrives before onMapReady is skipped.
            map.getUiSettings().setMyLocationButtonEnabled(true);

            // The first fix adds the marker with the current_loc_icon drawable. Later fixes reuse
            // currentMarker, so only one "Me" marker exists.
            if (currentMarkerOptions == null) {
                currentMarkerOptions =  new MarkerOptions();
                currentMarkerOptions.position(latLng).title("Me").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.current_loc_icon)));
                marker =  map.addMarker(currentMarkerOptions);
                currentMarker = marker;
            } else {
                marker = currentMarker;
            }

            marker.setPosition(latLng);
            currentMarker.showInfoWindow();
            // The camera recenters on the user at every fix and keeps the current zoom.
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed first. Location updates can only be
        // removed through a connected client, so that step is skipped when the client is not
        // connected, and disconnect follows.
        unregisterReceiver(finishReceiver);
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Downloads the Directions reply on a background thread and hands the text to ParseRouteTask
     * from the main thread.
     */
    private class FetchRouteTask extends AsyncTask<String, Void, String> {
        // Each task keeps its own dialog, as several run at once when the server sends several routes.
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MyMapActivity.this);
            progressDialog.setMessage("Fetching route, Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                // Any exception from downloadUrl is logged and the empty string is passed on.
                // ParseRouteTask then fails to parse it and draws nothing.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hides rather than dismisses the dialog this task showed.
            progressDialog.hide();

            // Parsing runs as a second task started from here, so it only begins once the download
            // has finished.
            new ParseRouteTask().execute(result);
        }
    }

    /**
     * Reads the whole reply body and joins its lines without line breaks, which JSON parsing does
     * not need. An error raised while reading is logged and leaves the result empty.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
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
            // The stream and connection are released in finally, whether or not reading succeeded.
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Turns the Directions JSON into a list of paths. Each path is a list of points stored as
     * "lat" and "lng" strings, which onPostExecute reads.
     */
    private class ParseRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            Log.e("JSon===", jsonData.toString());

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();

                // A parse failure is printed and leaves routes null.
                routes = parser.parseRoutes(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Null when parsing failed, for example after an empty download, or empty when no
            // route was found, and then nothing is drawn.
            if (result == null || result.isEmpty()) {
                return;
            }
            ArrayList points = null;
            PolylineOptions lineOptions = null;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();


            // Each path's line is drawn, and the bounds include points from every path.
            for (int i = 0; i < result.size(); i++) {
                // points and lineOptions are created anew for each path, so each path becomes its
                // own polyline, 7 px wide and blue.
                points = new ArrayList();
                lineOptions = new PolylineOptions();
                Log.e("points===", ""+points);

                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap point = path.get(j);

                    // Coordinates arrive as strings and are parsed here. A point without one of
                    // the keys makes parseDouble throw.
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));

                    Log.e("", "" + lat + lng);

                    LatLng position = new LatLng(lat, lng);

                    points.add(position);

                    builder.include(position);
                }

                lineOptions.addAll(points);
                lineOptions.width(7);
                lineOptions.color(Color.BLUE);
                map.addPolyline(lineOptions);
            }

            // The bounds update, with 50 px padding, needs the map laid out, so it is applied from
            // the map-loaded callback. The map keeps only one such callback, so the task that
            // finishes last decides where the camera ends.
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    map.animateCamera(cu);
                }
            });

        }
    }

    /**
     * Bottom sheet opened by moreInfo. It inflates content_bottom_sheet_my_map and, when offline,
     * shows the no-connection notice but still returns the view.
     */
    public static class BottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
        TextView weatherStatus;
        LinearLayout placeContainer;

        @Override
        public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.content_bottom_sheet_my_map, container, false);

            weatherStatus = (TextView) v.findViewById(R.id.weather_status);
            placeContainer = (LinearLayout) v.findViewById(R.id.current_place_container);

            if (!NetworkUtil.isConnected(getContext())) {
                NetworkUtil.showNoConnection(getContext());
            }

            return v;
        }
    }

}
