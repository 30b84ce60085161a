/*
 * Shows a challenge leaderboard for a rider picked from a search box. onCreate reads the event,
 * activity, location and month filters from the launching intent and the column labels from the
 * MyPref header, then starts loadAllRiders to fill the search suggestions. Choosing a suggestion
 * calls loadIndividualLeaderboard, which posts the filters to the leaderboard URL and fills the
 * top list, plus a second list from playerData when the chosen rider is not in the top list. Row
 * taps in both lists arrive at onEntryClick, which stores the tapped rider's details in
 * preferences and opens MyActivities or shows a private-profile notice. All requests go through
 * one lazily created Volley queue, which onDestroy stops.
 */
package com.campus.life.app.leaderboard;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.NameSearchAdapter;

import app.model.FollowingEntry;
import app.model.LeaderboardEntry2;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.MyActivities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Both RankAdapters are given this activity as their OnEntryClickListener, so a tap on a row in
 * either RecyclerView arrives at onEntryClick.
 */
public class TargetShareLeaderboard extends AppCompatActivity implements RankAdapter.OnEntryClickListener {
    TextView distanceText, rankText, leagueNameText, activityNameText, locationText, monthText, nameValueText, distanceValueText, locationValueText,
            riderRankText, setValueText;
    RecyclerView recyclerView, middleRecyclerView;
    /**
     * Rows of the top list. They are cleared and refilled on each leaderboard response, and each
     * new RankAdapter receives this list by reference.
     */
    List<LeaderboardEntry2> topRiders = new ArrayList<>();
    /**
     * Rows read from playerData. They are filled only when the chosen rider is absent from the top
     * list.
     */
    List<LeaderboardEntry2> playerRiders = new ArrayList<>();
    RankAdapter topAdapter, middleAdapter;
    /**
     * riderId is the logged-in rider from preferences. activityType, location and monthDate are
     * request filters: onCreate overwrites the empty defaults from the intent and normalizes them,
     * and loadIndividualLeaderboard may clear activityType.
     */
    String riderId, eventId, activityType, location = "", month = "", monthDate = "", departmentId = "";
    RelativeLayout loadingLayout, locationLayout, mainLayout, valueLayout, countCard;
    ProgressDialog progressDialog;
    android.content.Context context;
    /**
     * After onCreate this points at LeaderboardIndividual.allSections, so clearing and refilling
     * it in loadAllRiders changes that shared list as well.
     */
    List<FollowingEntry> riderList;
    ImageView shareButton, activityImage;
    /**
     * Set per response when the chosen rider appears in the top list. It decides whether the
     * playerData section is shown.
     */
    boolean riderFound;
    Toolbar toolbar;
    AutoCompleteTextView riderSearch;
    NameSearchAdapter riderAdapter;
    private FollowingEntry selectedRider;
    LinearLayout dataLayout, bottomLayout;
    TextView noDataText, appNameText;
    /**
     * Fallback column labels used when MyPref holds no header. onCreate splits it on commas and
     * reads four parts in the order name, location, distance, rank.
     */
    String defaultHeader = "Name,Location,Dist(kms),Rank";
    /**
     * Selects the unit labels of the location and distance columns in onCreate.
     */
    String activityBasedType="";
    /**
     * Created on first use by getSharedQueue and stopped in onDestroy.
     */
    private RequestQueue sharedQueue;

    /**
     * Shows a non-cancelable dialog with a transparent background and the progressdialog layout,
     * then returns it so the caller can dismiss it later. A BadTokenException from show is
     * swallowed, so a window that cannot host the dialog does not crash the caller.
     */
    public static ProgressDialog showProgressDialog(Context ctx) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * Fetches the challenge's riders and binds them to the search box as suggestions. Nothing is
     * sent and no dialog appears when the network is unavailable. Once shown, the progress dialog
     * stays up until one of the two listeners dismisses it.
     */
    private void loadAllRiders() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = showProgressDialog(this);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ALL_RIDERS_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                //getting the whole json object from the response
                                JSONObject obj = new JSONObject(response);

                                // Only a trimmed reportStatus equal to "true", in any case,
                                // replaces the list. Any other value leaves the previous
                                // suggestions as they were.
                                String reportStatusE = obj.getString("reportStatus");
                                if (reportStatusE.trim().equalsIgnoreCase("true")) {
                                    // riderList is assigned in onCreate right after this request
                                    // is queued. Volley delivers responses on the main thread, so
                                    // this listener cannot run before onCreate returns, and the
                                    // list is set by then.
                                    riderList.clear();
                                    JSONObject objectA = obj.getJSONObject("resultStatus");
                                    JSONArray atArray = objectA.getJSONArray("allRiders");
                                    for (int i = 0; i < atArray.length(); i++) {
                                        JSONObject object = atArray.getJSONObject(i);

                                        // Names and ids are trimmed. A missing name or rider_id
                                        // key throws and ends the loop: the rows added so far
                                        // remain, but the adapter is not rebuilt.
                                        FollowingEntry gSetGet = new FollowingEntry(object.getString("name").trim(), object.getString("rider_id").trim());

                                        riderList.add(gSetGet);

                                    }
                                    // A new adapter is created on each successful response so the
                                    // suggestions match the refilled list.
                                    riderAdapter = new NameSearchAdapter(context, R.layout.activity_share_leaderboard, R.id.name, riderList);
                                    riderSearch.setAdapter(riderAdapter);
                                    riderAdapter.notifyDataSetChanged();
                                    Log.d("RiderSize", "" + riderList.size());
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failure only removes the dialog; the suggestions stay as they
                            // were.
                            progressDialog.dismiss();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sends three form fields: the challenge id, the logged-in rider id taken from
                    // the field, and the organization string resource.
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventId);
                    params.put("rider_id", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("RiderParams===", params.toString());
                    return params;
                }
            };
            // Reuses the activity's single queue instead of creating one per request.
            RequestQueue requestQueue = getSharedQueue();
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

            stringRequest.setShouldCache(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Lazily creates one queue per activity instance so that every request shares it and onDestroy
     * can stop them together.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(this);
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made. Stopping it halts its dispatching when the
        // screen is destroyed.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Loads the leaderboard for the rider riderId and fills both lists. The riderId parameter
     * shadows the field, so the highlight checks and the rider_id form field use the chosen rider,
     * not the logged-in one. When offline, it shows the no-network message and sends nothing. In
     * this class it is called from the search box's item listener.
     */
    public void loadIndividualLeaderboard(final String riderId, final String activityT) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // This clears the activityType field, which is sent as the activity filter, but not
            // activityT, which still picks the metric below. Example: activityT "All" sends
            // activity "" yet still reads activityMode and distance from each row. The next search
            // then passes the now-empty field, so its rows go through the empty-string branch.
            if (activityT.equalsIgnoreCase("All") || activityT.equalsIgnoreCase("Activity")) {
                activityType = "";
            }


            // The loading overlay is hidden again at the end of either listener.
            loadingLayout.setVisibility(View.VISIBLE);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.INDIVIDUAL_LEADERBOARD_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            // The reset happens on reply rather than before sending, so the old
                            // rows stay on screen until a response arrives.
                            topRiders.clear();
                            playerRiders.clear();
                            riderFound = false;

                            noDataText.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);

                            Log.d("indi_response", response);

                            try {
                                //getting the whole json object from the response
                                JSONObject obj = new JSONObject(response);

                                // An empty rank is shown as zero. Example: rank "" and
                                // totalRecords "120" give the text "0 of 120".
                                String rank = obj.getString("rank").trim();
                                if (rank.isEmpty()) {
                                    rank = "0";
                                }

                                String totalRecords = obj.getString("totalRecords").trim();
                                rankText.setText(rank + " of " + totalRecords);

                                // The match count goes into the distance text, and an empty value
                                // also becomes "0".
                                String totalMatches = obj.getString("totalMatches").trim();
                                if (totalMatches.isEmpty())
                                    totalMatches = "0";
                                distanceText.setText(totalMatches);

                                JSONObject individual = obj.getJSONObject("individual");

                                JSONArray top_date = individual.getJSONArray("top");
                                Log.d("indiSize", "" + top_date.length());

                                for (int i = 0; i < top_date.length(); i++) {
                                    LeaderboardEntry2 mSetGet = new LeaderboardEntry2();
                                    JSONObject top_obj = top_date.getJSONObject(i);

                                    // A top-list rank is the row's position, so the third row
                                    // always shows "3". playerData rows use the server's rank
                                    // field instead.
                                    mSetGet.setRank(String.valueOf(i + 1));
                                    String rid = top_obj.getString("rider_id").trim();

                                    // riderFound is reset on every response and set to true
                                    // when the searched rider is in the top list, which skips
                                    // the playerData section below.
                                    if (riderId.equals(rid)) {
                                        mSetGet.setHighlight(1);
                                        riderFound = true;
                                    } else {
                                        mSetGet.setHighlight(0);
                                    }
                                    // The metric key depends on activityT, compared ignoring case:
                                    // Plank and Flat Foot Squat read duration, Stair Climbing
                                    // reads steps, Push-Ups and Surya Namaskar read sets, and any
                                    // other named activity reads distance. An empty activityT also
                                    // reads distance but leaves activityMode empty. Example:
                                    // activityT "plank" stores the row's duration string as the
                                    // metric.
                                    String metric;
                                    String activityMode = "";
                                    if (!activityT.equals("")) {
                                        metric = "distance";
                                        activityMode = top_obj.getString("activityMode");
                                        if (activityT.equalsIgnoreCase("Plank") ||
                                                activityT.equalsIgnoreCase("Flat Foot Squat")) {
                                            metric = "duration";
                                            metric = top_obj.getString(metric);
                                        } else if (activityT.equalsIgnoreCase("Stair Climbing")) {
                                            metric = "steps";
                                            metric = top_obj.getString(metric);
                                        } else if (activityT.equalsIgnoreCase("Push-Ups") ||
                                                activityT.equalsIgnoreCase("Surya Namaskar")) {
                                            metric = "sets";
                                            metric = top_obj.getString(metric);
                                        } else {
                                            metric = top_obj.getString(metric);
                                        }
                                    } else {
                                        //for all
                                        metric = "distance";
                                        metric = top_obj.getString(metric);
                                    }

                                    // Each getString here throws if its key is missing, which
                                    // stops parsing for the whole response. The rows built so far
                                    // stay in topRiders, but no adapter is set.
                                    String accessType = top_obj.getString("accessType");

                                    mSetGet.setRiderId(rid);
                                    mSetGet.setFirstName(top_obj.getString("firstName").trim());
                                    mSetGet.setLastName(top_obj.getString("lastName").trim());
                                    mSetGet.setCity(top_obj.getString("city").trim());
                                    mSetGet.setMetric(metric);
                                    mSetGet.setAccessType(accessType);
                                    mSetGet.setActivityMode(activityMode);
                                    mSetGet.setPace(top_obj.getString("pace").trim());
                                    mSetGet.setSets(top_obj.getString("sets").trim());
                                    mSetGet.setMobileNumber(top_obj.getString("mobileNumber").trim());

                                    topRiders.add(mSetGet);

                                }

                                // The adapter receives the activityType field, which may have been
                                // cleared above, not activityT.
                                topAdapter = new RankAdapter(context, topRiders, TargetShareLeaderboard.this, activityType);
                                recyclerView.setAdapter(topAdapter);
                                topAdapter.notifyDataSetChanged();
                                recyclerView.setNestedScrollingEnabled(false);

                                // playerData is shown only when the chosen rider is missing from
                                // the top list and the response has at least one player row. Every
                                // other case hides bottomLayout.
                                if (!riderFound) {
                                    if (individual.has("playerData")) {
                                        JSONArray playerData = individual.getJSONArray("playerData");
                                        Log.d("MyboomSize", "" + playerData.length());
                                        if (playerData.length() > 0) {
                                            for (int j = 0; j < playerData.length(); j++) {
                                                LeaderboardEntry2 mSetGet = new LeaderboardEntry2();
                                                JSONObject player_object = playerData.getJSONObject(j);
                                                // Here the rank is the server's trimmed value, not
                                                // the row's position.
                                                mSetGet.setRank(player_object.getString("rank").trim());
                                                String rid = player_object.getString("rider_id").trim();

                                                if (riderId.equals(rid)) {
                                                    mSetGet.setHighlight(1);

                                                } else {
                                                    mSetGet.setHighlight(0);
                                                }
                                                // Uses the same metric selection as the top list,
                                                // applied to the player row.
                                                String metric;
                                                String activityMode = "";
                                                if (!activityT.equals("")) {
                                                    metric = "distance";
                                                    activityMode = player_object.getString("activityMode");
                                                    if (activityT.equalsIgnoreCase("Plank") ||
                                                            activityT.equalsIgnoreCase("Flat Foot Squat")) {
                                                        metric = "duration";
                                                        metric = player_object.getString(metric);
                                                    } else if (activityT.equalsIgnoreCase("Stair Climbing")) {
                                                        metric = "steps";
                                                        metric = player_object.getString(metric);
                                                    } else if (activityT.equalsIgnoreCase("Push-Ups") ||
                                                            activityT.equalsIgnoreCase("Surya Namaskar")) {
                                                        metric = "sets";
                                                        metric = player_object.getString(metric);
                                                    } else {
                                                        metric = player_object.getString(metric);
                                                    }
                                                } else {
                                                    //for all
                                                    metric = "distance";
                                                    metric = player_object.getString(metric);
                                                }

                                                String accessType = player_object.getString("accessType");

                                                mSetGet.setRiderId(rid);
                                                mSetGet.setFirstName(player_object.getString("firstName").trim());
                                                mSetGet.setLastName(player_object.getString("lastName").trim());
                                                mSetGet.setCity(player_object.getString("city").trim());
                                                mSetGet.setMetric(metric);
                                                mSetGet.setAccessType(accessType);
                                                mSetGet.setActivityMode(activityMode);
                                                mSetGet.setPace(player_object.getString("pace").trim());
                                                mSetGet.setSets(player_object.getString("sets").trim());
                                                mSetGet.setMobileNumber(player_object.getString("mobileNumber").trim());
                                                playerRiders.add(mSetGet);
                                            }

                                            // The adapter is rebuilt only when player rows exist.
                                            // A later response that hides bottomLayout leaves the
                                            // old middle adapter bound but not visible.
                                            middleAdapter = new RankAdapter(context, playerRiders, TargetShareLeaderboard.this, activityType);
                                            middleRecyclerView.setAdapter(middleAdapter);
                                            middleAdapter.notifyDataSetChanged();
                                            middleRecyclerView.setNestedScrollingEnabled(false);
                                            bottomLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            bottomLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        bottomLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    bottomLayout.setVisibility(View.GONE);
                                }
                                // An empty top list swaps the data area for the no-result message.
                                if (topRiders.size() == 0) {
                                    noDataText.setVisibility(View.VISIBLE);
                                    noDataText.setText("No result found");
                                    dataLayout.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Because this runs after the try block, the overlay is hidden whether
                            // or not parsing succeeded. The share button is hidden on every reply.
                            loadingLayout.setVisibility(View.GONE);
                            shareButton.setVisibility(View.GONE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The lists were not cleared on error, so the previous leaderboard
                            // stays visible and only the overlay goes away.
                            Log.d("indierror", "" + error);
                            loadingLayout.setVisibility(View.GONE);
                            Log.d("group_error", "" + error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    // location and monthDate carry the values normalized in onCreate. activity
                    // sends the field, which may have been emptied above.
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("activity", activityType);
                    params.put("location", location);
                    params.put("monthDate", monthDate);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("indiparams", "" + params);
                    return params;
                }
            };

            RequestQueue requestQueue = getSharedQueue();
            // Uses a ten-second timeout, one retry and a backoff multiplier of 1.0, so the retry
            // keeps the same timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    1.0f));
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    @Override
    public void onEntryClick(LeaderboardEntry2 mSetGet) {

        String activity = activityNameText.getText().toString();
        if (activity.equalsIgnoreCase("Activity")) {
            activity = "All";
        }
        String riderName = mSetGet.getFirstName().trim();
        String fName = mSetGet.getFirstName().trim();
        if (!fName.isEmpty()) {
            String first = fName.substring(0, 1);
            riderName = riderName + " " + first;
        }

        // A private entry opens only when its trimmed id matches the logged-in riderId, ignoring
        // case. The page title is then always "My Activities".
        if (mSetGet.getAccessType().equalsIgnoreCase("private")) {
            if (riderId.equalsIgnoreCase(mSetGet.getRiderId().trim())) {
                PrefsHelper.putString("meventID", eventId, context);
                PrefsHelper.putString("mriderID", mSetGet.getRiderId().trim(), context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", activity, context);
                PrefsHelper.putString("mname", "My Activities", context);
                PrefsHelper.putString("mmobno", mSetGet.getMobileNumber(), context);
                PrefsHelper.putString("ridername", riderName, context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);
                Intent intent = new Intent(context, MyActivities.class);
                startActivity(intent);
            } else {
                // The notice cannot be cancelled by tapping outside it; only its OK button closes
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.private_text);
                builder.setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });


                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // A public entry always opens. The title is "My Activities" for the logged-in rider
            // and "Activities" for anyone else.
            String name = "Activities";
            if (riderId.equalsIgnoreCase(mSetGet.getRiderId().trim())) {
                name = "My Activities";
            }

            // The intent below carries no extras, so these PrefsHelper keys are the only data this
            // method passes along. departmentId stays empty unless the launching intent had a
            // departmentID extra.
            PrefsHelper.putString("meventID", eventId, context);
            PrefsHelper.putString("mriderID", mSetGet.getRiderId().trim(), context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mname", name, context);
            PrefsHelper.putString("mactivity", activity, context);
            PrefsHelper.putString("mmobno", mSetGet.getMobileNumber(), context);
            PrefsHelper.putString("ridername", riderName, context);
            PrefsHelper.putString("key", "leaderBoard", context);
            PrefsHelper.putString("mdepartmentID", departmentId, context);
            Intent intent = new Intent(this, MyActivities.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_leaderboard);
        // Colours the status bar on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colour the status bar
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // context must be set before PrefsHelper and the request code below use it.
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        riderSearch = (AutoCompleteTextView) toolbar.findViewById(R.id.autoCompleteTextView);
        noDataText = (TextView) findViewById(R.id.nodata);
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        appNameText = (TextView) toolbar.findViewById(R.id.tv_app_name);
        appNameText.setText("Share");
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        middleRecyclerView = (RecyclerView) findViewById(R.id.middlerecycle);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);
        rankText = (TextView) findViewById(R.id.tv_rank);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        leagueNameText = (TextView) findViewById(R.id.tv_league_name);
        shareButton = (ImageView) findViewById(R.id.share);
        activityNameText = (TextView) findViewById(R.id.tv_act_name);
        locationText = (TextView) findViewById(R.id.tv_location);
        monthText = (TextView) findViewById(R.id.tv_month);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_loc);
        nameValueText = (TextView) findViewById(R.id.nameValue);
        locationValueText = (TextView) findViewById(R.id.locationValue);
        distanceValueText = (TextView) findViewById(R.id.distanceValue);
        riderRankText = (TextView) findViewById(R.id.riderRank);
        activityImage = (ImageView) findViewById(R.id.img_activity);
        valueLayout = (RelativeLayout) findViewById(R.id.valueLayout);
        countCard = (RelativeLayout) findViewById(R.id.countbase_card);
        setValueText = (TextView) findViewById(R.id.setValue);

        // The logged-in rider id, read with "" passed as the default.
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent intent = getIntent();
        // location, month and activityBased are used with equals calls below, so the launching
        // intent must supply them; a missing one throws.
        eventId = intent.getStringExtra("eventID");
        activityType = intent.getStringExtra("activtyType");
        location = intent.getStringExtra("location");
        month = intent.getStringExtra("month");
        monthDate = intent.getStringExtra("monthdate");
        if (intent.hasExtra("departmentID"))
            departmentId = intent.getStringExtra("departmentID");
        activityBasedType=intent.getStringExtra("activityBased");

        String name = intent.getStringExtra("name");

        leagueNameText.setText(name);

        // Column labels come from the MyPref header string. A stored header with fewer than four
        // comma-separated parts throws at the indexing below.
        SharedPreferences shref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String header = shref.getString("header", "");
        Log.d("MyHeader", header);
        if (header.isEmpty()) {
            header = defaultHeader;
        }

        String[] arrayHeader = header.split(",");
        String name1 = arrayHeader[0];
        String loc = arrayHeader[1];
        String dist = arrayHeader[2];
        String rank = arrayHeader[3];

        // The location and distance labels set here are replaced by the activityBasedType branch
        // further down, so only the name and rank labels keep the stored header's text.
        nameValueText.setText(name1);
        distanceValueText.setText(dist);
        riderRankText.setText(rank);
        locationValueText.setText(loc);
        
        // This only queues the request; riderList is assigned on the next line, before any
        // response can be delivered.
        loadAllRiders();
        riderList = LeaderboardIndividual.allSections;

        Log.d("RiderList", "" + riderList.size());

        countCard.setVisibility(View.GONE);
        valueLayout.setVisibility(View.VISIBLE);
        // TimeBased is matched with its exact case and the other two ignoring case. Any other
        // value gets kilometre labels.
        if (activityBasedType.equals("TimeBased")) {
            locationValueText.setText("Target(Hrs)");
            distanceValueText.setText("Duration(Hrs)");
        } else if (activityBasedType.equalsIgnoreCase("Stair Climbing")) {
            locationValueText.setText("Target(Steps)");
            distanceValueText.setText("Steps Covered)");
        } else if (activityBasedType.equalsIgnoreCase("CountBased")) {
            locationValueText.setText("Target(Sets)");
            distanceValueText.setText("Sets");
        } else {
            locationValueText.setText("Target(kms)");
            distanceValueText.setText("Distance(kms)");
        }
        // The placeholders "Location" and "All" are shown as they are, but the location is sent to
        // the server as an empty string.
        if (location.equalsIgnoreCase("Location") || location.equalsIgnoreCase("All")) {
            locationText.setText(location);
            location = "";
        } else {
            locationText.setText(location);
        }

        // Comparisons ignore case. A month of "All" or "This league" sends monthDate "All", "This
        // Month" sends "", and any other month keeps the monthdate extra.
        if (month.equalsIgnoreCase("All") || month.equalsIgnoreCase("This league")) {
            monthDate = "All";
        }
        if (month.equalsIgnoreCase("This Month")) {
            monthDate = "";
        }

        monthText.setText(month);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        middleRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Selecting a suggestion loads the leaderboard for that rider, whose rows are highlighted
        // in the lists.
        riderSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                selectedRider = (FollowingEntry) parent.getItemAtPosition(position);
                Log.d("mtridername", selectedRider.getName());
                // Passes the activityType field, which an earlier call may already have emptied.
                loadIndividualLeaderboard(selectedRider.getRiderId(), activityType);
                noDataText.setVisibility(View.GONE);
                // Hides the soft keyboard using the window token of the view that has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }

}
