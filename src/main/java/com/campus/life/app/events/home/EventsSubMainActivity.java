/*
 * Lists the sub-events of one event in a two-column grid and sends a tap on any of them to the
 * matching screen. onCreate reads name, departmentID and eventID from the launching intent, and
 * loadEvents posts the last two to the server and fills the grid from the reply. onEventClick
 * saves the tapped item's fields to the "MyPref" preferences, then picks a target by this screen's
 * department or by the item's category; one target is another copy of this screen one level
 * deeper. For recording, the mode field carries the chosen activity from the tap through the
 * location-settings check to onActivityResult, where request code 1 links the settings dialog back
 * to the map launch.
 */
package com.campus.life.app.events.home;

import app.util.NetworkUtil;
import app.util.GridSpacingDecoration;
import app.util.PrefsHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.DonateScreen;
import com.campus.life.app.events.EventsWebViewActivity;
import com.campus.life.app.events.Feedback;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.events.ProudPartners;
import com.campus.life.app.sidemenu.MyQRCodeActivity;
import com.campus.life.app.events.Support_Stations;
import com.campus.life.app.events.emergencyRequests.MechanicRequest;
import com.campus.life.app.events.emergencyRequests.MedicalRequest;
import com.campus.life.app.events.eventFlow.Event_Flow_Activity;
import com.campus.life.app.events.food.SubListStallsActivity;
import com.campus.life.app.events.food.WalletProfile;
import com.campus.life.app.events.route.MyMapActivity;
import com.campus.life.app.events.riderKit.RiderKitActivity;
import com.campus.life.app.events.route.Route_Activity;
import com.campus.life.app.events.share.SharingActivity;
import com.campus.life.app.events.training.TraingActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.lcSports.WebViewClickActivity;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eventlist.EventItem;
import eventlist.EventListAdapter;

import app.exercise.ActivityPickerSheet;

import app.featured.FollowingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsSubMainActivity extends AppCompatActivity implements EventListAdapter.EventClickListener{

    RecyclerView recyclerView;
    /**
     * Comes from the launching intent. The browser and registration targets also reuse it in place
     * of the tapped item's event ID.
     */
    String eventId;
    EventListAdapter adapter;
    /**
     * Each server reply replaces this list as a whole; until the first reply the grid has no
     * adapter.
     */
    List<EventItem> eventItems = new ArrayList<>();
    Context context;
    TextView titleText;
    String departmentId;
    Intent intent;
    Gson gson;
    /**
     * Holds the recording mode ("Walking", "Running" or "Cycling") chosen in onEventClick. It is
     * kept in a field because the settings dialog's result arrives later in onActivityResult,
     * which passes it on to the map screen.
     */
    String mode = "";
    private RequestQueue requestQueue;
    /**
     * Built on the first check that finds GPS off, reused after that, and disconnected in
     * onDestroy.
     */
    private GoogleApiClient googleApiClient;

    /**
     * When the GPS provider is on, opens the recording map with the current mode right away.
     * Otherwise asks Play services to check the location settings and, if they can be fixed, shows
     * the system dialog, whose answer returns to onActivityResult under request code 1.
     */
    private void startMapsWithLocationCheck(Context ctx) {
        if (isGpsEnabled(ctx)) {
            Intent intent = new Intent(EventsSubMainActivity.this, MapsActivityNew.class);
            intent.putExtra("mode", mode);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            // Reused across taps so that repeated checks do not build a new client each time.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(ctx)
                        .addApi(LocationServices.API).build();
            }
            googleApiClient.connect();

            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The fastest interval is half the normal one; for example, a refreshIntervalMs of
            // 10000 gives a fastest interval of 5000 ms.
            request.setInterval(FollowingFragment.refreshIntervalMs);
            request.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient((Activity) this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                    try {
                        // A successful check does nothing more in this callback; only a thrown
                        // ApiException reaches the switch below.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException ex) {
                        // Only RESOLUTION_REQUIRED is handled. Any other status code ends the
                        // callback without starting the map or showing a message.
                        switch (ex.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) ex;
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    resolvable.startResolutionForResult(
                                            (Activity) EventsSubMainActivity.this,
                                            1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                } catch (ClassCastException e) {
                                    // Ignore the error.
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the department and event IDs and rebuilds the grid from the reply. With no network it
     * shows the no-internet notice and sends nothing. A progress dialog covers the wait and is
     * dismissed on both the success path and the error path.
     */
    private void loadEvents(String departmentId,String eventId) {
        if (NetworkUtil.isNetworkAvailable(EventsSubMainActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(EventsSubMainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Created on the first load and shared by later loads until onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SUB_EVENTS_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Dismissed before parsing, so a malformed reply still clears the dialog
                        // before the catch shows the error toast.
                        progressDialog.dismiss();
                        Log.e("Response_from_tempReg", "" + response);

                        JSONObject object = new JSONObject(response);
                        // The reply must be a JSON object whose "resultStatus" field is an array
                        // of event objects. A missing field or a value that is not an array
                        // throws, and control lands in the catch.
                        JSONArray jsonArray = object.getJSONArray("resultStatus");
                        // Arrays.asList returns a fixed-size list backed by the parsed array, so
                        // items cannot be added to it or removed from it later.
                        eventItems = Arrays.asList(gson.fromJson(jsonArray.toString(), EventItem[].class));
                        // A new adapter is built for each reply with this activity as its click
                        // listener, so taps arrive at onEventClick.
                        adapter = new EventListAdapter(EventsSubMainActivity.this, eventItems, EventsSubMainActivity.this);
                        recyclerView.setAdapter(adapter);
                        // Uses two columns, matching the span count of 2 given to the spacing
                        // decoration in onCreate.
                        recyclerView.setLayoutManager(new GridLayoutManager(EventsSubMainActivity.this, 2));
                        adapter.notifyDataSetChanged();


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EventsSubMainActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(EventsSubMainActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    // whichapp is taken from the organization string resource.
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("Parms", params.toString());
                    return params;
                }
            };
            // The retry policy and cache flag are set before add(), so the queue sees them when it
            // routes the request.
            // A timeout of 0 with -1 retries turns off Volley's own timeout and resending for this
            // POST.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoInternet(EventsSubMainActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the content view, intent extras and gson before loadEvents runs last, because the
        // reply handler uses gson and recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listof_stalls);
        context=this;
        // This local Intent shadows the intent field, which this method leaves unset.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        departmentId = intent.getStringExtra("departmentID");
        eventId = intent.getStringExtra("eventID");
        gson = new GsonBuilder().create();

        setSupportActionBar(findViewById(R.id.toolbar));
        // The setSupportActionBar call above gives this screen an action bar here. The up arrow
        // enabled here leads to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_List);

        // The _12sdp dimension is converted to whole pixels and given to the two-span decoration
        // below.
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen._12sdp); // set spacing directly in pixels
        GridSpacingDecoration decoration = new GridSpacingDecoration(2, spacingInPixels, true);

        // Remove first so the spacing is never applied twice
        recyclerView.removeItemDecoration(decoration);

        recyclerView.addItemDecoration(decoration);

        titleText = findViewById(R.id.tv_name);
        titleText.setText(name);

        loadEvents(departmentId,eventId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen, so up navigation returns to the screen below it in the back
        // stack.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads. The Play services client is disconnected only if a
        // location check ever built it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Checks only the GPS provider, so location from the network alone counts as off and leads to
     * the settings check.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onEventClick(EventItem eventItem) {
        SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tabsOrder", eventItem.getTabsOrder());
        editor.putString("eventID",eventItem.getEventId());
        editor.putString("tabheader",eventItem.getTabHeader());
        editor.putString("eventName",eventItem.getName());
        editor.putString("header",eventItem.getHeader());
        editor.apply();


        String name = eventItem.getName();
        // This local departmentId comes from the tapped item and shadows the field. The FOOD check
        // below uses the field, while the extras use the item's value.
        String departmentId = eventItem.getDepartmentId();
        String category = eventItem.getCategory();
        // Empty when no riderID has been stored.
        String userId = PrefsHelper.getString("riderID", "",context);
        Intent intent;
        // When this screen was opened for the FOOD department, every tap opens the stall list
        // whatever the item's category. Because the comparison ignores case, a departmentID of
        // "food" also matches.
        if (this.departmentId.equalsIgnoreCase("FOOD")){
            intent = new Intent(EventsSubMainActivity.this, SubListStallsActivity.class);
            intent.putExtra("departmentID", departmentId);
            intent.putExtra("ToolbarName",name);
        }
        else {
            // Categories are matched exactly, including case, so "Webview" falls to default and
            // opens nothing.
            switch (category) {
                case "webview":{
                    intent = new Intent(context, EventsWebViewActivity.class);
                    intent.putExtra("name",eventItem.getName());
                    intent.putExtra("webUrl",eventItem.getWebUrl());
                    intent.putExtra("departmentID",eventItem.getDepartmentId());
                    intent.putExtra("eventID",eventItem.getEventId());
                    intent.putExtra("category",category);
                    break;
                }

                case "activity": {
                    // Opens another copy of this screen for the tapped item, and that copy loads
                    // the item's own sub-events.
                    intent = new Intent(context, EventsSubMainActivity.class);
                    intent.putExtra("name",eventItem.getName());
                    intent.putExtra("departmentID",eventItem.getDepartmentId());
                    intent.putExtra("eventID",eventItem.getEventId());
                    break;
                }

                case "sharePhoto": {
                    intent = new Intent(EventsSubMainActivity.this, SharingActivity.class);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("ToolbarName",name);
                    break;
                }



                case "browser":{
                    // Joins the fields with "&&" and uses this screen's eventId, not the tapped
                    // item's. For riderID "7", eventId "3" and department "9" it yields
                    // "?riderID=7&&eventID=3&&departmentID=9".
                    String url = "?riderID="+userId+"&&eventID="+eventId+"&&departmentID="+eventItem.getDepartmentId();
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    break;
                }

                case "plank":{
                    // Starts the screen and returns at once, skipping the shared startActivity at
                    // the end.
                    intent = new Intent(context, PlankActivity.class);
                    startActivity(intent);
                    return;
                }

                case "fotolity":{
                    intent = new Intent(context, ImageHomeScreen.class);
                    break;
                }

                case "record":{
                    // Here tabsOrder holds comma-separated activity names. For example, "Walk,Run"
                    // gives two entries and opens the picker sheet, while "Run" alone gives one
                    // entry and the mode "Running".
                    String recordActivities = eventItem.getTabsOrder();
                    String[] recordActivitiy = recordActivities.split(",");
                    int length = recordActivitiy.length;
                    if (length > 1) {
                        ActivityPickerSheet pickerSheet = new ActivityPickerSheet();
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        // The sheet is added by the tag "BottomSheetDialog" in a transaction that
                        // names no container view.
                        transaction.add(pickerSheet, "BottomSheetDialog");
                        transaction.commit();
                        return;
                    } else {
                        String mode = "";
                        if (recordActivitiy[0].equalsIgnoreCase("Walk")) {
                            mode = "Walking";
                        } else if (recordActivitiy[0].equalsIgnoreCase("Run")) {
                            mode = "Running";
                        } else if (recordActivitiy[0].equalsIgnoreCase("Cycle")) {
                            mode = "Cycling";
                        }
                        else {
                            // A single entry that is not one of the three names opens nothing. An
                            // empty tabsOrder also opens nothing, since it splits into one empty
                            // string.
                            return;
                        }
                        // Stored in the field so that onActivityResult can still pass the mode to
                        // the map after the settings dialog returns.
                        this.mode = mode;
                        startMapsWithLocationCheck(context);
                        return;
                    }
                }

                case "registration": {
                    intent = new Intent(context, WebViewClickActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("webUrl","");
                    intent.putExtra("departmentID", eventItem.getDepartmentId());
                    // Passes this screen's eventId rather than the item's, together with an empty
                    // webUrl.
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("category", category);
                    break;
                }


                case "Food Festival": {
                    // Like plank, this case starts its screen itself and returns instead of
                    // reaching the shared startActivity.
                    intent = new Intent(EventsSubMainActivity.this, EventsSubMainActivity.class);
                    // The new screen reads departmentID and eventID for its request, and departmentID
                    // for its FOOD check.
                    intent.putExtra("departmentID",departmentId);
                    intent.putExtra("eventID",eventItem.getEventId());
                    intent.putExtra("name",name);
                    startActivity(intent);
                    return;
                }

                case "Rider Kit": {
                    intent = new Intent(EventsSubMainActivity.this, RiderKitActivity.class);
                    intent.putExtra("departmentID",departmentId);
                    intent.putExtra("ToolbarName",name);
                    break;
                }
                case "Route": {
                    intent = new Intent(EventsSubMainActivity.this, Route_Activity.class);
                    break;
                }
                case "Event FLow": {
                    intent = new Intent(EventsSubMainActivity.this, Event_Flow_Activity.class);
                    break;
                }
                case "Support Stations": {
                    intent = new Intent(EventsSubMainActivity.this, Support_Stations.class);
                    break;
                }

                case "Live Track": {
                    intent = new Intent(EventsSubMainActivity.this, MyMapActivity.class);
                    break;
                }


                case "leaderboardindividual":{
                    // Stores activityType "home" before the leaderboard opens; both leaderboard
                    // cases write the same key and value.
                    PrefsHelper.putString("activityType", "home",context);
                    intent = new Intent(context, LeaderboardIndividual.class);
                    break;
                }
                case "leaderboardteam":{
                    PrefsHelper.putString("activityType", "home",context);
                    intent = new Intent(context, LeaderboardTeam.class);
                    break;
                }

                case "Feedback":{
                    intent = new Intent(EventsSubMainActivity.this, Feedback.class);
                    intent.putExtra("departmentID",departmentId);
                    intent.putExtra("ToolbarName",name);
                    break;
                }
                case "Sponsors": {
                    intent = new Intent(EventsSubMainActivity.this, ProudPartners.class);
                    break;
                }
                case "Rewards": {
                    intent = new Intent(EventsSubMainActivity.this, Individual_Rewards.class);
                    break;
                }
                case "Donate": {
                    intent = new Intent(EventsSubMainActivity.this, DonateScreen.class);
                    break;
                }
                case "Wallet": {
                    intent = new Intent(EventsSubMainActivity.this, WalletProfile.class);
                    break;
                }
                case "My QR Code": {
                    intent = new Intent(EventsSubMainActivity.this, MyQRCodeActivity.class);
                    break;
                }

                case "Medical Support": {
                    intent = new Intent(EventsSubMainActivity.this, MedicalRequest.class);
                    break;
                }
                case "Mechanical Support": {
                    intent = new Intent(EventsSubMainActivity.this, MechanicRequest.class);
                    break;}

                case "Training": {
                    intent = new Intent(EventsSubMainActivity.this, TraingActivity.class);
                    intent.putExtra("departmentID",departmentId);
                    intent.putExtra("ToolbarName",name);
                    break;}

                // Any other category opens nothing, including near matches that differ only in
                // case.
                default:
                    return;
            }
        }
        // Only cases that break with an intent reach this line. Cases that start their own screen,
        // or open nothing, return before it.
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(  int requestCode, int resultCode,  Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        // The dialog fixed the settings, so the map opens with the mode saved by
                        // the last record tap, using the same slide transition as the direct path.
                        Intent intent = new Intent(EventsSubMainActivity.this, MapsActivityNew.class);
                        intent.putExtra("mode", mode);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;

                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to

                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        // After a refusal, sends the user to the system location settings to turn
                        // the provider on by hand. Coming back from there does not reopen the map
                        // from this method.
                        Intent enableGpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(enableGpsIntent);
                        break;

                    default:
                        break;
                }
                break;
        }
    }
}
