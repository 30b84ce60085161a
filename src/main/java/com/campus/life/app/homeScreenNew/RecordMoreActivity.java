/*
 * Lists activity types fetched from the server and routes a tapped entry to the screen that
 * records it. loadMainActivities posts to the main-activities endpoint and maps each JSON object
 * into a Challenge in the challenges list the adapter shows. It also collects distinct category
 * names. onItemClick, called back by the adapter, picks a target screen from the challenge's
 * activity basis and mode. Map-based modes first store the mode in a field, then go through
 * openMapsActivity. That method either opens the map screen at once when GPS is on, or asks the
 * system to enable location and finishes in onActivityResult using the same stored mode.
 */
package com.campus.life.app.homeScreenNew;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.recordActivity.MoreActivitiesAdapter;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.TimeBasedActivities;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.google.android.gms.location.LocationRequest;

import constants.AppConstants;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.models.Challenge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

public class RecordMoreActivity extends AppCompatActivity implements MoreActivitiesAdapter.OnActivityClickListener {

    MoreActivitiesAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference. The network callback appends to it and then notifies
     * the adapter.
     */
    List<Challenge> challenges = new ArrayList<>();
    Context context;
    /**
     * Distinct category names gathered from the response. Comma-separated categories are split
     * into their parts.
     */
    ArrayList<String> categories = new ArrayList<String>();
    /**
     * Mode to pass to the map screen. It is set in onItemClick before openMapsActivity and read
     * again in onActivityResult after the GPS dialog, so it must stay set across that round trip.
     */
    String mode = "";

    /**
     * With GPS on, the map screen opens at once. Otherwise a high-accuracy location settings check
     * runs, and a resolvable failure shows the system dialog under gpsRequestCode. A successful
     * check does nothing more here.
     */
    private void openMapsActivity(Context context) {
        boolean isEnabled = isGpsEnabled(context);
        if (isEnabled) {
            Intent i = new Intent(RecordMoreActivity.this, MapsActivityNew.class);
            i.putExtra("mode", mode);
            i.putExtra("from","home");
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(AppConstants.refreshIntervalMs);
            // The fastest interval is half the normal refresh interval taken from AppConstants.
            locationRequest.setFastestInterval(AppConstants.refreshIntervalMs / 2);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow asks for the enable-location dialog to be shown when settings are
            // unsatisfied.
            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(RecordMoreActivity.this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    // The client is only needed for the check, so it is disconnected as soon as
                    // the task completes.
                    googleApiClient.disconnect();
                    try {
                        LocationSettingsResponse locationSettingsResponse = task.getResult(ApiException.class);

                    } catch (ApiException e) {
                        switch (e.getStatusCode()) {
                            // resolution required
                            case 6:
                                try {
                                    ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                    // The user's choice in this dialog comes back to
                                    // onActivityResult with gpsRequestCode.
                                    resolvableApiException.startResolutionForResult(RecordMoreActivity.this, gpsRequestCode);
                                } catch (IntentSender.SendIntentException | ClassCastException ex) {

                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Declared final with a constant value so it can serve as a case label in onActivityResult.
     */
    private final int gpsRequestCode = 1;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Does nothing when offline. Otherwise it shows a progress dialog and posts with an empty
     * parameter map on a fresh queue. The queue is stopped and the dialog dismissed on both
     * success and error.
     */
    public void loadMainActivities() {
        if (NetworkUtil.isOnline(context)) {
            ProgressDialog progress;
            progress = ProgressDialogHelper.createProgressDialog(context);
            progress.show();
            final RequestQueue queue = Volley.newRequestQueue(context);
            final ProgressDialog finalProgress = progress;
            // POST request
            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, Config.mainActivitiesUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only a reportStatus of "true" (any case) fills the list. Any
                                // other value leaves the list unchanged and the adapter is not
                                // notified.
                                if (object.getString("reportStatus").equalsIgnoreCase("true")) {
                                    JSONArray categories = object.getJSONArray("mainActivities");
                                    for (int i = 0; i < categories.length(); i++) {
                                        JSONObject category = categories.getJSONObject(i);
                                        Challenge challenge = new Challenge();
                                        // Server fields go into differently named Challenge
                                        // setters: activityMode into footer, activityBased into
                                        // headerImage, subImage into bannerText, and title into
                                        // sponsor. onItemClick routes on footer and headerImage.
                                        challenge.setFooter(category.optString("activityMode", ""));
                                        challenge.setShareLink(category.optString("image", ""));
                                        challenge.setSportType(category.optString("sportType", ""));
                                        challenge.setChallengeId(category.optString("challengeID", ""));
                                        challenge.setBannerText(category.optString("subImage", ""));
                                        challenge.setHeaderImage(category.optString("activityBased", ""));
                                        challenge.setCategory(category.optString("category", ""));
                                        challenge.setSponsor(category.optString("title", ""));
                                        challenges.add(challenge);
                                    }
                                    // Categories are rescanned over the whole list, including
                                    // entries added by earlier calls. The contains checks keep
                                    // each name once. For example, "Yoga,Run" adds "Yoga" and
                                    // "Run" only if each is not already present.
                                    for (int i = 0; i < challenges.size(); i++) {
                                        String categ = challenges.get(i).getCategory();
                                        if (!RecordMoreActivity.this.categories.contains(categ)) {
                                            if (categ.contains(",")) {
                                                String[] cats = categ.split(",");
                                                for (int j = 0; j < cats.length; j++) {
                                                    if (!RecordMoreActivity.this.categories.contains(cats[j])) {
                                                        RecordMoreActivity.this.categories.add(cats[j]);
                                                    }
                                                }
                                            } else {
                                                RecordMoreActivity.this.categories.add(categ);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Placed after the catch, so the dialog is dismissed and the queue
                            // stopped even when the JSON fails to parse.
                            finalProgress.dismiss();
                            queue.stop();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    finalProgress.dismiss();
                    queue.stop();
                }
            }

            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };
            queue.add(stringRequest2);
            // A retry count of -1 leaves no retry attempts, so a failed request goes straight to
            // the error listener.
            stringRequest2.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_more);
        context = RecordMoreActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreActivitiesAdapter(context, challenges, this);
        recyclerView.setAdapter(adapter);
        loadMainActivities();

    }

    /**
     * Checks run in order and are case-insensitive. The activity basis (TimeBased, CountBased) is
     * tested before the mode names, so a time-based or count-based entry never reaches the mode
     * branches. Branches that return start their own screen; the others fall through to the shared
     * startActivity at the end.
     */
    @Override
    public void onItemClick(Challenge challenge) {
        Intent intent;

        if (challenge.getHeaderImage().equalsIgnoreCase("TimeBased")) {
            // A "Plank" mode opens TimeBasedActivities with a "modetype" extra. Any other
            // time-based mode opens PlankActivity with its mode and image URL.
            if (challenge.getFooter().equalsIgnoreCase("Plank")) {
                intent = new Intent(context, TimeBasedActivities.class);
                intent.putExtra("modetype", challenge.getFooter());
            } else {
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", challenge.getFooter());
                intent.putExtra("imageurl", challenge.getBannerText());
            }
            intent.putExtra("activtybase", challenge.getHeaderImage());
            intent.putExtra("from", "home");
        } else if (challenge.getHeaderImage().equalsIgnoreCase("CountBased")) {
            // Both branches open the same Suryanamaskar screen, so every count-based mode ends up
            // there.
            if (challenge.getFooter().equalsIgnoreCase("Surya Namaskar")) {
                intent = new Intent(context, Suryanamaskar.class);
            } else {
                intent = new Intent(context, Suryanamaskar.class);
            }
            intent.putExtra("mode", challenge.getFooter());
            intent.putExtra("imageurl", challenge.getBannerText());
            intent.putExtra("activtybase", challenge.getHeaderImage());
            intent.putExtra("from", "home");
            startActivity(intent);
            return;
        } else if (challenge.getFooter().equalsIgnoreCase("Stair Climbing")) {
            intent = new Intent(context, StairClimbingActivity.class);
            intent.putExtra("stairNav", "fromHome");
            intent.putExtra("from", "home");
            startActivity(intent);
            return;
        } else if (challenge.getFooter().equalsIgnoreCase("Chauka-Bara")) {
            // The challengeID and mode name are passed as the league screen's department ID and
            // title.
            intent = new Intent(context, LeagueSubActivity.class).putExtra("departmentID", challenge.getChallengeId()).putExtra("name", challenge.getFooter());
            context.startActivity(intent);
            return;
        } else if (challenge.getFooter().equalsIgnoreCase("Meditation") || challenge.getFooter().equalsIgnoreCase("Swimming") || challenge.getFooter().equalsIgnoreCase("HIIT")) {
            intent = new Intent(context, WebviewActivitymode.class);
            // The web URL is read from saved preferences, with an empty default, and the mode
            // tells the web view which activity to show.
            intent.putExtra("webUrl", PrefsHelper.getString("newActivityWebview", "", context));
            intent.putExtra("activitymode", challenge.getFooter());
        } else if (challenge.getFooter().equalsIgnoreCase("Flight") || challenge.getFooter().equalsIgnoreCase("Commute") || challenge.getFooter().equalsIgnoreCase("Trek")) {
            // The mode must be stored before the call, because both openMapsActivity and the later
            // GPS result read this field.
            mode = challenge.getFooter();
            openMapsActivity(context);
            return;
        } else {
            // Any mode not matched above only shows a toast and opens nothing.
            Toast.makeText(context, "Coming Soon...", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so network-based location alone does not count as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case gpsRequestCode:
                switch (resultCode) {
                    // The user turned location on from the resolution dialog, so the map screen
                    // opens with the mode stored before the dialog.
                    case Activity.RESULT_OK:
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent i = new Intent(RecordMoreActivity.this, MapsActivityNew.class);
                        i.putExtra("mode", mode);
                        i.putExtra("from", "home");
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        break;
                    // On refusal, the user gets a toast and is sent to the system location
                    // settings page instead.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        break;
                }
                break;
        }
    }
}
