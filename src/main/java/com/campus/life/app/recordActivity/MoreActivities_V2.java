/*
 * Shows a screen with two tabs that swap fragments in one container, loads a list of activities
 * from the server into activityList, and lets the user search that list in a dialog. Tapping an
 * entry in the dialog calls back into onItemClick, which picks the screen to start from the
 * entry's headerImage and footer values. Map entries first go through a GPS check. If GPS is off,
 * the system location prompt may appear, and its answer comes back through onActivityResult under
 * request code 1. selectedMode carries the chosen map mode from onItemClick to whichever of the
 * two map-launch paths runs.
 */
package com.campus.life.app.recordActivity;

import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exercise.MoreActivitiesFragment;
import app.featured.FollowingFragment;
import app.models.Challenge;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click listener so that taps on entries in the search dialog arrive in
 * onItemClick.
 */
public class MoreActivities_V2 extends AppCompatActivity implements MoreActivitiesAdapter.OnActivityClickListener{
    /**
     * Holds this activity itself; it is used for dialogs, intents, toasts and the request queue.
     */
    Context activityContext ;
    TextView title, myActivitiesTab, followingTab, searchButton;
    /**
     * Empty until a Map entry is tapped; it is read both when the map opens directly and after the
     * location prompt returns.
     */
    String selectedMode = "";
    /**
     * Filled by the loadActivities response and read by showSearchDialog; while it is empty the
     * dialog shows nothing and typing does not filter.
     */
    ArrayList<Challenge> activityList = new ArrayList<>();
    /**
     * Replaced each time the search dialog opens; the dialog's text watcher filters the current
     * instance.
     */
    MoreActivitiesAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_activities_v2);
        activityContext = MoreActivities_V2.this;

        myActivitiesTab = findViewById(R.id.tvmyactivities);
        followingTab = findViewById(R.id.tvfollowing);
        searchButton = findViewById(R.id.btsearch);
        title = findViewById(R.id.tv_appname);
        title.setText("More");
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The first fragment is added without the back stack, so Back from the first screen does
        // not pop to an empty container. A recreated screen gets its fragments back by itself.
        if (savedInstanceState == null) {
            Fragment bodyActivitiesFragment = new BodyActivitiesFragment();
            FragmentTransaction bodyFm = getSupportFragmentManager().beginTransaction();
            bodyFm.add(R.id.framecontainer,bodyActivitiesFragment);
            bodyFm.commit();
        }

        // The Body Activities tab starts highlighted to match the BodyActivitiesFragment added
        // above.
        followingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // "all" is the only group value for which loadActivities adds entries to activityList.
        loadActivities("all");


        //====== Body Activities Tab ===========================//
        followingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets the primary background with white text, and the other tab
                // is reset to white with black text.
                followingTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.white));
                followingTab.setTextColor(getResources().getColor(R.color.white));
                myActivitiesTab.setTextColor(getResources().getColor(R.color.black));
                // A new fragment instance is created on every tap, so the tab's state is not kept
                // between switches.
                Fragment receivedFragment = new BodyActivitiesFragment();
                replaceFragment(receivedFragment);
            }
        });

        //======== My Activities Tab ===========//
        myActivitiesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myActivitiesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                followingTab.setBackgroundColor(getResources().getColor(R.color.white));
                myActivitiesTab.setTextColor(getResources().getColor(R.color.white));
                followingTab.setTextColor(getResources().getColor(R.color.black));
                Fragment sentFragment = new MoreActivitiesFragment();
                replaceFragment(sentFragment);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });

    }

    //=======Menu Actions=============================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the whole screen rather than stepping back through
        // fragments.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //========= Change Fragment when Options Clicks ===============//
    private void replaceFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, and addToBackStack records the
        // transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framecontainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //========== GET ALL ACTIVITIES ============================================
    public void loadActivities(String group) {
        // Without a network connection no request is made, so activityList stays empty and the
        // search button is not made visible here.
        if (NetworkUtil.isNetworkAvailable(activityContext)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.activitiesUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // reportStatus is compared as text with case ignored, so both
                                // "true" and "TRUE" count as success.
                                if (obj.getString("reportStatus").equalsIgnoreCase("true")) {
                                    String pentagon = obj.getString("pentagon");
                                    // The search button is shown only after a successful report,
                                    // before any entries are parsed.
                                    searchButton.setVisibility(View.VISIBLE);
                                    JSONArray resultDetail = obj.getJSONArray("resultStatus");
                                    // Each element of resultStatus becomes one Challenge, added in
                                    // server order.
                                    for (int i = 0; i < resultDetail.length(); i++) {
                                        JSONObject c = resultDetail.getJSONObject(i);
                                        Challenge model = new Challenge();


                                        String category = c.getString("category");

                                        if (group.equalsIgnoreCase("all")){
                                            // The mapping is: activityMode to footer, image to
                                            // shareLink, subImage to bannerText, activityBased to
                                            // headerImage, and title to sponsor. onItemClick later
                                            // reads headerImage and footer to choose a screen.
                                            model.setFooter(c.getString("activityMode"));
                                            model.setShareLink(c.getString("image"));
                                            model.setSportType(c.getString("sportType"));
                                            model.setChallengeId(c.getString("challengeID"));
                                            model.setBannerText(c.getString("subImage"));
                                            model.setHeaderImage(c.getString("activityBased"));
                                            model.setCategory(c.getString("category"));
                                            model.setSponsor(c.getString("title"));

                                            activityList.add(model);
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                // getString throws when a key is missing, which ends the loop at
                                // that element; entries already added stay in activityList.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // The POST is sent with no form fields.
                    Map<String, String> params = new HashMap<>();
                    Log.e("param", "" + params);
                    return params;
                }
            };
            // Volley's default timeout with max retries -1 is set before the request is queued.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
            // The request goes on the shared queue from RequestManager; Volley delivers both
            // callbacks on the main thread, so views can be changed in them.
            RequestManager.getInstance(activityContext).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Only the GPS provider is checked, so network-based location being on does not count.
     */
    public boolean isGpsEnabled(final Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * With GPS on, the map starts at once with selectedMode. Otherwise this method only asks for a
     * settings check, and any later map start happens in onActivityResult.
     */
    private void openMapWithLocationCheck(final Context activity) {
        if (isGpsEnabled(activity)) {
            Intent intent = new Intent(activity, MapsActivityNew.class);
            intent.putExtra("mode", selectedMode);
            intent.putExtra("from", "home");
            startActivity(intent);
        } else {
            // GPS is off: ask the user to turn on location, the result comes back in onActivityResult
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            // The fastest interval is half the refresh interval; for example, 10000 ms gives 5000
            // ms.
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(MoreActivities_V2.this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    googleApiClient.disconnect();
                    try {
                        // When the settings are already satisfied, getResult returns normally and
                        // the listener ends without starting the map.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException ex) {
                        // Only RESOLUTION_REQUIRED leads to a prompt; other status codes show
                        // a message asking to allow GPS.
                        switch (ex.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                    // Request code 1 must match the case handled in
                                    // onActivityResult.
                                    resolvableApiException.startResolutionForResult(MoreActivities_V2.this, 1);
                                } catch (IntentSender.SendIntentException e) {
                                    Toast.makeText(activityContext, R.string.allow_gps, Toast.LENGTH_LONG).show();
                                } catch (ClassCastException e) {
                                    Toast.makeText(activityContext, R.string.allow_gps, Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                Toast.makeText(activityContext, R.string.allow_gps, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so that fragments still receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch (requestCode) {
            // 1 is the request code of the location settings resolution
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user accepted the prompt, so the map opens with the same extras as
                        // the direct path.
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        intent = new Intent(activityContext, MapsActivityNew.class);
                        intent.putExtra("mode", selectedMode);
                        intent.putExtra("from", "home");
                        startActivity(intent);
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user declined, so a message is shown and the system location
                        // settings page opens; the map is not started from there.
                        Toast.makeText(activityContext, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        break;
                    default:
                        // Other result codes are ignored.
                        break;
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Finishing without calling super means Back closes the screen even when tab switches were
        // added to the back stack.
        finish();
    }

    public void showSearchDialog() {

        // A new dialog and adapter are built on every press of the search button.
        final Dialog dialog = new Dialog(activityContext);

        View view = getLayoutInflater().inflate(R.layout.moreactivities_search, null);

        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
        RelativeLayout rl_progress_center = view.findViewById(R.id.rl_progress_center);
        final EditText et_search = view.findViewById(R.id.et_search);

        dialog.setContentView(view);

        // listdata receives the same Challenge references as activityList, in the same order, so
        // the adapter gets its own list but shares the elements.
        final ArrayList<Challenge> listdata = new ArrayList<>();

        Log.d("listdata",activityList.toString());

        for (int i=0;i<activityList.size();i++) {
            Challenge challengeData;
            challengeData = activityList.get(i);
            challengeData.getCategory();
            challengeData.getFooter();
            challengeData.getShareLink();
            challengeData.getSportType();
            challengeData.getChallengeId();
            challengeData.getBannerText();
            challengeData.getHeaderImage();
            listdata.add(challengeData);
        }

        searchAdapter = new MoreActivitiesAdapter(activityContext,listdata,MoreActivities_V2.this);
        // A grid with a span of 1 lays the entries out in a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activityContext, 1));
        mRecyclerView.setAdapter(searchAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The progress view is hidden at once because the data is already in memory.
        rl_progress_center.setVisibility(View.GONE);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With an empty activityList, typing leaves the adapter untouched.
                if (activityList.size() > 0) {

                    // The filtering rule and the updated result list both come from the adapter's
                    // Filter.
                    searchAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {

            }
        });

        dialog.show();
    }

    @Override
    public void onItemClick(Challenge data) {
        String imageUrl;
        if (data.getHeaderImage().equalsIgnoreCase("TimeBased")) {
            Intent intent;
            // TimeBased with footer "Plank" opens TimeBasedActivities with the footer as modetype;
            // any other TimeBased footer opens PlankActivity with the footer as type and an image
            // extra.
            if (data.getFooter().equalsIgnoreCase("Plank")) {
                intent = new Intent(activityContext, TimeBasedActivities.class);
                intent.putExtra("modetype", data.getFooter());
            } else {
                intent = new Intent(activityContext, PlankActivity.class);
                intent.putExtra("type", data.getFooter());
                // The extra key is the literal "imageurl", and its value is bannerText, which
                // holds the subImage field from the server.
                imageUrl = "imageurl";
                intent.putExtra(imageUrl, data.getBannerText());
            }
            intent.putExtra("activtybase", data.getHeaderImage());
            intent.putExtra("from", "home");
            startActivity(intent);
        } else if (data.getHeaderImage().equalsIgnoreCase("CountBased")) {
            Intent intent;
            // Every CountBased entry opens Suryanamaskar, with the footer as mode.
            if (data.getFooter().equalsIgnoreCase("Surya Namaskar")) {
                intent = new Intent(activityContext, Suryanamaskar.class);
            } else {
                intent = new Intent(activityContext, Suryanamaskar.class);
            }
            intent.putExtra("mode", data.getFooter());
            imageUrl = "imageurl";
            intent.putExtra(imageUrl, data.getBannerText());
            intent.putExtra("activtybase", data.getHeaderImage());
            intent.putExtra("from", "home");
            startActivity(intent);
        } else if (data.getHeaderImage().equalsIgnoreCase("Map")) {
            // The mode is stored before the check because the location prompt path reads it later,
            // in onActivityResult.
            selectedMode = data.getFooter();
            openMapWithLocationCheck(activityContext);
        } else if (data.getFooter().equalsIgnoreCase("Stair Climbing")) {
            // The stair screen gets fixed extras only; no field of the tapped entry is passed.
            Intent in = new Intent(activityContext, StairClimbingActivity.class);
            in.putExtra("stairNav", "fromHome");
            in.putExtra("from", "home");
            startActivity(in);
        }
        else if (data.getFooter().equalsIgnoreCase("Chauka-Bara")) {
            // challengeId is passed as departmentID and the footer as name.
            Intent in = new Intent(activityContext, LeagueSubActivity.class).putExtra("departmentID",data.getChallengeId())
            .putExtra("name",data.getFooter());
            activityContext.startActivity(in);
        }
        else {
            // Entries that match no branch only show a short message.
            Toast.makeText(activityContext, "Coming Soon...", Toast.LENGTH_SHORT).show();
        }
    }
}
