/*
 * Shows the route entries for one event as an image grid, fetched with a Volley POST and parsed
 * from JSON. onCreate binds the views, reads the event id from shared preferences and calls
 * loadRoutes. The response handler fills three parallel arrays and only then calls setupGrid,
 * whose adapter and click listener read those arrays by grid position. The request queue is
 * created on first use and its requests are cancelled and the queue stopped in onDestroy.
 */
package com.campus.life.app.events.route;

import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Route_Activity extends AppCompatActivity {

    GridView routeGrid;
    LinearLayout messageLayout;

    /**
     * Parallel arrays of equal length, indexed by grid position and filled together in the
     * response loop. They stay null until a successful response, which is why the grid is wired
     * only after they are filled.
     */
    String[] itemIds, latLngs, imageUrls;
    String eventId;
    RequestQueue requestQueue;

    /**
     * Reports imageUrls.length as its count and inflates a fresh cell on every call, ignoring
     * convertView. Glide then loads that position's image URL into the cell's ImageView.
     */
    public class RouteImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) { return imageUrls[position]; }

        @Override
        public long getItemId(int position) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View c_view;
            c_view = getLayoutInflater().inflate(R.layout.inflation_for_rides, null);
            ImageView imageView = (ImageView) c_view.findViewById(R.id.grid_image);

            Glide.with(Route_Activity.this)
                    .load(imageUrls[position])
                    .into(imageView);
            return c_view;
        }
    }

    /**
     * Runs only after a successful response. Each call installs a new adapter over the current
     * arrays.
     */
    private void setupGrid() {
        RouteImageAdapter adapter = new RouteImageAdapter();
        routeGrid.setAdapter(adapter);
        routeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The literal item id "Route Map" opens the in-app map screen. Any other item
                // opens a directions URL with an empty start address and that item's latlong as
                // destination, so latlong "12.9,77.6" yields daddr=12.9,77.6.
                if (itemIds[position].equals("Route Map")) {
                    startActivity(new Intent(Route_Activity.this, MyMapActivity.class));
                }
                else{
                    Intent map;
                    String currentLocation = "http://maps.google.com/maps?saddr=" + "" + "&daddr=" + latLngs[position] + "&sensor=false";
                    if (itemIds[position].equals("Start End"))
                        map = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(currentLocation));
                    else
                        map = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(currentLocation));
                    // Pins the intent to the Maps app's activity. If that package is not
                    // installed, startActivity throws ActivityNotFoundException.
                    map.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(map);
                }
            }
        });
    }

    private void loadRoutes(){
        // When offline, no request is built; only the offline dialog is shown.
        if(NetworkUtil.isOnline(this)) {
            final ProgressDialog dialog = new ProgressDialog(Route_Activity.this);
            dialog.show();
            dialog.setMessage("Please Wait...");
            // The non-cancelable dialog blocks the screen until either the success or the error
            // callback dismisses it.
            dialog.setCancelable(false);
            StringRequest routes = new StringRequest(Request.Method.POST, Config.ROUTES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Route_Response", response);
                    try {
                        // Dismissing before parsing means a JSONException from malformed data
                        // still clears the dialog.
                        dialog.dismiss();
                        JSONObject object = new JSONObject(response);
                        // result_status is compared as the string "true". Any other value hides
                        // the grid and shows the server's message text instead.
                        if(object.getString("result_status").equals("true")) {
                            messageLayout.setVisibility(View.GONE);
                            routeGrid.setVisibility(View.VISIBLE);
                            JSONArray result = object.getJSONArray("result");
                            int size = result.length();
                            itemIds = new String[size];
                            latLngs = new String[size];
                            imageUrls = new String[size];
                            for (int i = 0; i < size; i++) {
                                JSONObject jObj = result.getJSONObject(i);
                                itemIds[i] = jObj.getString("itemID");
                                latLngs[i] = jObj.getString("latlong");
                                imageUrls[i] = jObj.getString("image");
                            }
                            // Called after the loop so the adapter sees complete arrays.
                            setupGrid();
                        }else{
                            messageLayout.setVisibility(View.VISIBLE);
                            routeGrid.setVisibility(View.GONE);
                            TextView status = (TextView) findViewById(R.id.status);
                            status.setText(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    // Connection, network and timeout failures produce a toast. Other error types
                    // only dismiss the dialog.
                    if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError)
                        Toast.makeText(Route_Activity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                    else if (error instanceof ParseError) {
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("eventID", eventId);
                    map.put("whichapp", getResources().getString(R.string.organization));
                    return map;
                }
            };
            // The request queue is created once and stopped in onDestroy.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(routes);
        }else{
            NetworkUtil.showOfflineDialog(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen and returns to the previous activity before the default up
        // handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Cancelling every queued request before stopping the queue keeps late callbacks from
        // touching the views of a destroyed activity. Resetting the field to null lets a later
        // loadRoutes build a new queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) { return true; }
            });
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.routetoolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        routeGrid = (GridView) findViewById(R.id.grid);
        messageLayout = (LinearLayout) findViewById(R.id.layout);

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The event id comes from the "MyPref" preferences and is null when absent. loadRoutes
        // sends it as stored.
        eventId = prefs.getString("eventID", null);
        loadRoutes();
    }
}
