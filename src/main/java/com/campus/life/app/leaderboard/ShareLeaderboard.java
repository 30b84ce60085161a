/*
 * Shows a leaderboard for one challenge and lets the user search riders by name to see where a
 * chosen rider ranks. onCreate reads the challenge, activity, location and month filters from the
 * launching intent and the column titles from shared preferences, sets up the views, and calls
 * fetchRiders to fill the name search. Picking a name calls loadIndividualStats, which posts the
 * filters and splits the reply into a top list and, when the rider is not in it, a separate list
 * holding the rider's own row. Both lists are built with this activity as click listener, and
 * onEntryClick stores the tapped row through PrefsHelper and opens MyActivities or shows a privacy
 * notice. Every request goes through one lazily built Volley queue that onDestroy stops.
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
import android.graphics.Color;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.filter.NameSearchAdapter;
import app.model.FollowingEntry;
import app.model.LeaderboardEntry2;
import com.campus.life.app.myActivities.MyActivities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to both RankAdapter instances, so taps on rows in either list arrive at
 * onEntryClick.
 */
public class ShareLeaderboard extends AppCompatActivity implements RankAdapter.OnEntryClickListener {

    /**
     * Set to this activity in onCreate; the response handlers and adapters use it, so it must be
     * assigned before fetchRiders or loadIndividualStats run.
     */
    Context context;
    Toolbar toolbar;
    TextView appNameText;

    /**
     * rankText shows "rank of total" and distanceText the server's totalMatches value; both are
     * refilled on each reply.
     */
    TextView rankText, distanceText;
    TextView leagueNameText, activityNameText, locationText, monthText;
    /**
     * Column titles for the rows; onCreate fills them from the stored header and may replace the
     * value column title per activity.
     */
    TextView nameText, locationValueText, distanceValueText, riderRankText;
    TextView setValueText;
    ImageView activityIcon;

    RelativeLayout locationLayout, valueLayout, countbaseCard;
    RelativeLayout mainLayout, loadingLayout, dateFilterLayout;

    TextView noDataText;
    LinearLayout dataLayout;
    RecyclerView individualRecycler, teamRecycler;
    LinearLayout bottomLayout;
    AutoCompleteTextView riderSearchView;

    /**
     * Rows parsed from "individual.top", each ranked by its position in that array.
     */
    List<LeaderboardEntry2> individualEntries = new ArrayList<>();
    /**
     * Holds rows parsed from "individual.playerData", shown under the top list only when the
     * looked-up rider is not in it; no team data is read into it.
     */
    List<LeaderboardEntry2> teamEntries = new ArrayList<>();

    ImageView shareButton;
    RankAdapter individualAdapter, teamAdapter;

    /**
     * riderId is the signed-in rider read from PrefsHelper; eventId is the challenge sent with
     * every request.
     */
    String riderId, eventId;
    /**
     * Filter values from the intent; onCreate rewrites location and monthDate into the form sent
     * to the server, and loadIndividualStats may clear activityType.
     */
    String activityType = "", location = "", month = "", monthDate = "", departmentId = "", dateFilter = "";

    /**
     * Fallback column titles used when no "header" preference is stored; it must keep four
     * comma-separated labels.
     */
    String defaultHeader = "Name,Location,Dist(kms),Rank";

    /**
     * Set when a row in the top list matches the rider being looked up; decides whether the bottom
     * list is shown.
     */
    boolean riderFound;
    ProgressDialog progressDialog;
    /**
     * Backs the name search; onCreate points it at LeaderboardIndividual.allSections.
     */
    List<FollowingEntry> riders;
    NameSearchAdapter riderNameAdapter;


    /**
     * The rider last picked from the search suggestions.
     */
    private FollowingEntry selectedRider;

    /**
     * Built on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * The custom layout is set after show(), so it replaces the content the dialog builds when
     * first shown. A BadTokenException from a window that is gone is swallowed, so callers still
     * get a dialog object.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // The activity window is no longer available; continue without showing.
        }
        // With cancel off, the back key cannot close it; in fetchRiders only the response or error
        // listener dismisses it.
        dialog.setCancelable(false);
        // A transparent window background lets the progressdialog layout show without the default
        // dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * Loads the names offered by the search box. When offline it does nothing and shows no
     * message, unlike loadIndividualStats.
     */
    private void fetchRiders() {

        if (NetworkUtil.isOnline(ShareLeaderboard.this)) {
            progressDialog = createProgressDialog(ShareLeaderboard.this);
            // createProgressDialog has already called show(); calling it again on a dialog that is
            // showing only keeps it visible.
            progressDialog.show();
            // The request is queued here, but the response runs later on the main thread. By then
            // onCreate has pointed riders at LeaderboardIndividual.allSections, so the clear() and
            // addAll() calls below change that shared list.
            StringRequest request = new StringRequest(Request.Method.POST, Config.RIDER_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed first so the dialog closes even when parsing below throws.
                    progressDialog.dismiss();
                    try {

                        JSONObject mainObject = new JSONObject(response);
                        // Only a "reportStatus" of "true", ignoring case and surrounding spaces,
                        // updates the list; any other value leaves the old names and adapter in
                        // place.
                        if (mainObject.getString("reportStatus").trim().equalsIgnoreCase("true")) {

                            // Built in a separate list so riders is only replaced after every
                            // entry has parsed.
                            List<FollowingEntry> loadedRiders = new ArrayList<>();

                            JSONObject object = mainObject.getJSONObject("resultStatus");

                            JSONArray array = object.getJSONArray("allRiders");
                            // Each element becomes a FollowingEntry of trimmed name and rider_id.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ridersObj = array.getJSONObject(i);

                                // getString throws JSONException if "name" or "rider_id" is
                                // missing. The catch below then stops the loop, and riders keeps
                                // its previous entries.
                                String rideName = ridersObj.getString("name").trim();

                                String riderId = ridersObj.getString("rider_id").trim();

                                loadedRiders.add(new FollowingEntry(rideName, riderId));
                            }

                            // Changed in place rather than reassigned, so the shared list object
                            // keeps its identity.
                            riders.clear();
                            riders.addAll(loadedRiders);

                            // A new adapter is set on every successful load; suggestions appear
                            // once two characters are typed, per the threshold set in onCreate.
                            riderNameAdapter = new NameSearchAdapter(context, R.layout.activity_share_leaderboard, R.id.name, riders);
                            riderSearchView.setAdapter(riderNameAdapter);
                            riderNameAdapter.notifyDataSetChanged();

                            Log.d("RiderSize", riders.size() + "");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog is closed; the search keeps whatever
                    // names riders already holds.
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("rider_id", riderId);
                    // whichapp is the organization string resource, sent with both requests in
                    // this class.
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("RiderParams===", params.toString());

                    return params;
                }

            };

            // The activity's shared RequestQueue is used.
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(request);
            // A 10 second timeout with one retry is set after add(). This relies on Volley reading
            // the policy when the request is dispatched.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);


        }
    }

    /**
     * Uses the application context rather than the activity; the same queue serves fetchRiders and
     * loadIndividualStats.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers so no further queued requests are processed after
        // the activity ends; the null check covers an activity that never sent a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back key; returning true marks the event handled.
        onBackPressed();

        return true;
    }

    /**
     * Posts the filters for one rider and rebuilds both lists from the reply. The riderId
     * parameter hides the field: it is the rider chosen in the search, used for the rider_id
     * parameter and for highlighting, while onEntryClick compares rows with the signed-in rider
     * field.
     */
    public void loadIndividualStats(final String riderId, final String activity) {

        if (NetworkUtil.isOnline(context)) {

            // Clears the activityType field, not the parameter. Example: with activity "All" the
            // server receives activity "", but activity stays "All" below, so each row reads
            // activityMode and, falling past every named case, takes its value from "distance".
            if (activity.equalsIgnoreCase("All") || activity.equalsIgnoreCase("Activity")) {
                activityType = "";
            }

            // The loading overlay is shown here and hidden by both listeners.
            loadingLayout.setVisibility(View.VISIBLE);

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, Config.INDIVIDUAL_LEADERBOARD_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Old rows and the found flag are reset at the start of each reply, so an
                    // exception later leaves the lists empty or partly refilled rather than
                    // holding old rows.
                    individualEntries.clear();
                    teamEntries.clear();
                    riderFound = false;

                    noDataText.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);

                    Log.d("indi_response", response);

                    try {

                        JSONObject object = new JSONObject(response);

                        // An empty rank becomes "0", so rank "" with totalRecords "120" shows "0
                        // of 120".
                        String rank = object.getString("rank").trim();

                        if (rank.isEmpty()) {
                            rank = "0";
                        }

                        String total_riders = object.getString("totalRecords").trim();

                        rankText.setText(rank + " of " + total_riders);

                        // totalMatches is shown in the distance field; an empty value becomes "0".
                        String course_distance = object.getString("totalMatches").trim();

                        if (course_distance.isEmpty()) {
                            course_distance = "0";
                        }

                        distanceText.setText(course_distance);

                        // getJSONObject and getJSONArray throw when "individual" or "top" is
                        // missing, which jumps to the catch with both lists still empty.
                        JSONObject indiObject = object.getJSONObject("individual");

                        JSONArray topArray = indiObject.getJSONArray("top");

                        Log.d("indiSize", topArray.length() + "");

                        for (int i = 0; i < topArray.length(); i++) {

                            LeaderboardEntry2 indiEntry = new LeaderboardEntry2();

                            JSONObject topObject = topArray.getJSONObject(i);

                            // Rank comes from the row's position, so "top" must already be in rank
                            // order; the first row shows 1.
                            indiEntry.setRank((i + 1) + "");

                            String firstName = topObject.getString("firstName").trim();

                            String lastName = topObject.getString("lastName").trim();

                            String city = topObject.getString("city").trim();

                            String distance = "";
                            String type = "";

                            // The value column depends on activity: duration for Plank and Flat
                            // Foot Squat, steps for Stair Climbing and Steps, sets for Push-Ups
                            // and Surya Namaskar, distance for any other name. With an empty
                            // activity only distance is read and activityMode stays "".
                            if (!activity.equals("")) {
                                String activityMode = topObject.getString("activityMode");

                                if (activity.equalsIgnoreCase("Plank") || activity.equalsIgnoreCase("Flat Foot Squat")) {
                                    distance = topObject.getString("duration");

                                } else if (activity.equalsIgnoreCase("Stair Climbing")) {
                                    distance = topObject.getString("steps");

                                } else {

                                    if (activity.equalsIgnoreCase("Push-Ups") || activity.equalsIgnoreCase("Surya Namaskar")) {
                                        distance = topObject.getString("sets");
                                    } else {

                                        if (activity.equalsIgnoreCase("Steps")) {
                                            distance = topObject.getString("steps");
                                        } else {
                                            distance = topObject.getString("distance");
                                        }

                                    }
                                }

                                type = activityMode;

                            } else {
                                distance = topObject.getString("distance");
                            }

                            // Each key read here must be present; a missing one throws
                            // JSONException and ends the loop with the rows parsed so far.
                            String accessType = topObject.getString("accessType");

                            String riderIdFromList = topObject.getString("rider_id").trim();

                            indiEntry.setRiderId(riderIdFromList);
                            indiEntry.setFirstName(firstName);
                            indiEntry.setLastName(lastName);
                            indiEntry.setCity(city);
                            indiEntry.setDistance(distance);
                            indiEntry.setAccessType(accessType);
                            indiEntry.setActivityMode(type);
                            indiEntry.setPace(topObject.getString("pace").trim());
                            indiEntry.setSets(topObject.getString("sets").trim());

                            // A row matching the looked-up rider is highlighted and marks the
                            // rider as found, which later hides the bottom list.
                            if (riderId.equals(riderIdFromList)) {
                                indiEntry.setHighlight(1);
                                riderFound = true;

                            } else {
                                indiEntry.setHighlight(0);
                            }

                            indiEntry.setMobileNumber(topObject.getString("mobileNumber").trim());

                            individualEntries.add(indiEntry);
                        }

                        // A new adapter is built per reply with the current activityType, which
                        // can be "" after the check at the top.
                        individualAdapter = new RankAdapter(context, individualEntries, ShareLeaderboard.this, activityType);
                        individualRecycler.setAdapter(individualAdapter);
                        individualAdapter.notifyDataSetChanged();
                        individualRecycler.setNestedScrollingEnabled(false);

                        //Rider not in the top list: show the rider's own row below it
                        if (!riderFound) {

                            // playerData is optional; without it, or with an empty array, the
                            // bottom list is hidden.
                            if (indiObject.has("playerData")) {

                                JSONArray riderArray = indiObject.getJSONArray("playerData");
                                Log.d("MyboomSize", riderArray.length() + "");

                                if (riderArray.length() > 0) {

                                    for (int j = 0; j < riderArray.length(); j++) {

                                        LeaderboardEntry2 mindiEntry = new LeaderboardEntry2();

                                        JSONObject topJsonObject = riderArray.getJSONObject(j);

                                        // Unlike the top list, these rows take their rank from the
                                        // server, since the rider sits outside the top positions.
                                        mindiEntry.setRank(topJsonObject.getString("rank").trim());

                                        String mfirstName = topJsonObject.getString("firstName").trim();

                                        String mlastName = topJsonObject.getString("lastName").trim();

                                        String mcity = topJsonObject.getString("city").trim();

                                        String mdistance = "";
                                        String mtype = "";

                                        // Same value selection as for the top list, so a change to
                                        // one branch must be made to both.
                                        if (!activity.equals("")) {
                                            String activityMode = topJsonObject.getString("activityMode");

                                            if (activity.equalsIgnoreCase("Plank") || activity.equalsIgnoreCase("Flat Foot Squat")) {
                                                mdistance = topJsonObject.getString("duration");

                                            } else if (activity.equalsIgnoreCase("Stair Climbing")) {
                                                mdistance = topJsonObject.getString("steps");

                                            } else {

                                                if (activity.equalsIgnoreCase("Push-Ups") || activity.equalsIgnoreCase("Surya Namaskar")) {
                                                    mdistance = topJsonObject.getString("sets");
                                                } else {
                                                    if (activity.equalsIgnoreCase("Steps")) {
                                                        mdistance = topJsonObject.getString("steps");
                                                    } else {
                                                        mdistance = topJsonObject.getString("distance");
                                                    }

                                                }
                                            }

                                            mtype = activityMode;

                                        } else {
                                            mdistance = topJsonObject.getString("distance");
                                        }

                                        String maccessType = topJsonObject.getString("accessType");

                                        String mriderIdFromList = topJsonObject.getString("rider_id").trim();

                                        mindiEntry.setRiderId(mriderIdFromList);
                                        mindiEntry.setFirstName(mfirstName);
                                        mindiEntry.setLastName(mlastName);
                                        mindiEntry.setCity(mcity);
                                        mindiEntry.setDistance(mdistance);
                                        mindiEntry.setAccessType(maccessType);
                                        mindiEntry.setActivityMode(mtype);
                                        mindiEntry.setPace(topJsonObject.getString("pace").trim());
                                        mindiEntry.setSets(topJsonObject.getString("sets").trim());

                                        // Highlights the row that is the looked-up rider; any
                                        // other playerData rows are shown plain.
                                        if (riderId.equals(mriderIdFromList)) {
                                            mindiEntry.setHighlight(1);
                                        } else {
                                            mindiEntry.setHighlight(0);
                                        }

                                        mindiEntry.setMobileNumber(topJsonObject.getString("mobileNumber").trim());

                                        teamEntries.add(mindiEntry);
                                    }

                                    teamAdapter = new RankAdapter(context, teamEntries, ShareLeaderboard.this, activityType);
                                    teamRecycler.setAdapter(teamAdapter);
                                    teamAdapter.notifyDataSetChanged();
                                    teamRecycler.setNestedScrollingEnabled(false);
                                    // Shown only after the adapter is set, and only when at least
                                    // one playerData row was parsed.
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

                        // An empty top list swaps the data area for the no-result text, even when
                        // playerData filled the bottom list.
                        if (individualEntries.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText("No result found");
                            dataLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error any adapters from an earlier reply are told to redraw,
                        // since the lists were cleared at the start of this reply.
                        if (individualAdapter != null) {
                            individualAdapter.notifyDataSetChanged();
                        }
                        if (teamAdapter != null) {
                            teamAdapter.notifyDataSetChanged();
                        }
                    }

                    // Runs after both the success and the parse-error path, so the overlay is
                    // hidden once a reply arrives; the share button is hidden on every reply.
                    loadingLayout.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("indierror", error + "");
                    loadingLayout.setVisibility(View.GONE);
                    Log.d("group_error", error + "");
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("activity", activityType);
                    params.put("location", location);
                    params.put("monthDate", monthDate);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.d("indiparams", params + "");

                    return params;
                }

            };

            RequestQueue requestQueue = getRequestQueue();
            // Ten-second timeout with one retry, set before the request is queued.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);

        } else

        {
            // When offline nothing is sent and the current lists stay as they are.
            NetworkUtil.showNoConnection(context);
        }

    }

    @Override
    public void onEntryClick(LeaderboardEntry2 entry) {

        // The activity filter is read back from the header label; its placeholder "Activity" is
        // passed on as "All".
        String activity1 = activityNameText.getText().toString();

        if (activity1.equalsIgnoreCase("Activity")) {
            activity1 = "All";
        }

        String name = entry.getFirstName().trim();
        String lname = entry.getLastName().trim();

        // The last name is appended only when present: first "A" with last "B" gives "A B", and
        // with last "" gives "A".
        if (!lname.isEmpty()) {
            name = name + " " + lname;
        }

        if (entry.getAccessType().equalsIgnoreCase("private")) {

            // Compared with the signed-in rider from preferences, not with the rider chosen in the
            // search.
            if (riderId.equalsIgnoreCase(entry.getRiderId().trim())) {

                PrefsHelper.putString("meventID", eventId, context);
                PrefsHelper.putString("mriderID", entry.getRiderId().trim(), context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", activity1, context);
                PrefsHelper.putString("mname", "My Activities", context);
                PrefsHelper.putString("mmobno", entry.getMobileNumber(), context);
                PrefsHelper.putString("ridername", name, context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);

                Intent intent = new Intent(context, MyActivities.class);
                startActivity(intent);

            } else {

                // The notice cannot be cancelled; only OK closes it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(R.string.private_text);
                dialog.setCancelable(false);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }


        } else {

            String actionBarTitle = "";

            if (riderId.equalsIgnoreCase(entry.getRiderId().trim())) {

                actionBarTitle = "My Activities";
            } else {

                actionBarTitle = "Activities";
            }

            // The same keys as in the private branch are written before startActivity; only the
            // mname value differs between the two paths.
            PrefsHelper.putString("meventID", eventId, context);
            PrefsHelper.putString("mriderID", entry.getRiderId().trim(), context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mname", actionBarTitle, context);
            PrefsHelper.putString("mactivity", activity1, context);
            PrefsHelper.putString("mmobno", entry.getMobileNumber(), context);
            PrefsHelper.putString("ridername", name, context);
            PrefsHelper.putString("key", "leaderBoard", context);
            PrefsHelper.putString("mdepartmentID", departmentId, context);

            Intent intent = new Intent(this, MyActivities.class);
            startActivity(intent);
        }

    }

    /**
     * Builds the screen from intent extras and preferences, starts loading the search names, and
     * sets the header, filter labels and search click handler. The extras activtyType, location
     * and month must be present, since equalsIgnoreCase is called on each.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_leaderboard);

        // setStatusBarColor exists from Lollipop on, so older versions keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        context = ShareLeaderboard.this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        riderSearchView = toolbar.findViewById(R.id.autoCompleteTextView);
        // Suggestions appear only after two characters are typed.
        riderSearchView.setThreshold(2);

        noDataText = findViewById(R.id.nodata);
        dataLayout = findViewById(R.id.data_layout);

        appNameText = toolbar.findViewById(R.id.tv_app_name);
        appNameText.setText("Share");

        dateFilterLayout = findViewById(R.id.rl_datefilter);
        individualRecycler = findViewById(R.id.recycle);
        teamRecycler = findViewById(R.id.middlerecycle);
        bottomLayout = findViewById(R.id.bottomlay);
        rankText = findViewById(R.id.tv_rank);
        distanceText = findViewById(R.id.tv_distance);
        loadingLayout = findViewById(R.id.rl_loading);
        mainLayout = findViewById(R.id.mainlayout);
        leagueNameText = findViewById(R.id.tv_league_name);
        shareButton = findViewById(R.id.share);
        activityNameText = findViewById(R.id.tv_act_name);
        locationText = findViewById(R.id.tv_location);

        monthText = findViewById(R.id.tv_month);
        locationLayout = findViewById(R.id.rl_loc);

        nameText = findViewById(R.id.nameValue);
        locationValueText = findViewById(R.id.locationValue);
        distanceValueText = findViewById(R.id.distanceValue);
        riderRankText = findViewById(R.id.riderRank);

        activityIcon = findViewById(R.id.img_activity);
        valueLayout = findViewById(R.id.valueLayout);
        countbaseCard = findViewById(R.id.countbase_card);
        setValueText = findViewById(R.id.setValue);

        // The signed-in rider; empty when no "riderID" preference is stored.
        riderId = PrefsHelper.getString("riderID", "", context);

        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        activityType = intent.getStringExtra("activtyType");
        location = intent.getStringExtra("location");
        month = intent.getStringExtra("month");
        monthDate = intent.getStringExtra("monthdate");

        // departmentId stays "" when the extra is absent, so the parameter is still sent with an
        // empty value.
        if (intent.hasExtra("departmentID")) {
            departmentId = intent.getStringExtra("departmentID");

        }

        String title = intent.getStringExtra("name");

        leagueNameText.setText(title);


        SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A dateFilter of "0" hides the date filter row below; any other value leaves the row
        // visible.
        dateFilter = preferences.getString("dateFilter", "");

        String header = preferences.getString("header", "");

        Log.d("MyHeader", header);

        if (header.isEmpty()) {
            header = defaultHeader;
        }

        // The header needs at least four comma-separated labels; they fill name, location, value
        // and rank in that order, so the default gives Name, Location, Dist(kms), Rank.
        String[] headerArray = header.split(",");

        String name = headerArray[0];
        String loc = headerArray[1];
        String dist = headerArray[2];
        String rank = headerArray[3];

        nameText.setText(name);
        distanceValueText.setText(dist);
        riderRankText.setText(rank);
        locationValueText.setText(loc);

        fetchRiders();

        riders = LeaderboardIndividual.allSections;

        Log.d("RiderList", riders.size() + " ," + activityType);

        if (dateFilter.equalsIgnoreCase("0")) {
            dateFilterLayout.setVisibility(View.GONE);
        }

        // Chooses icon and layout per activity. Push-Ups and Surya Namaskar hide the icon and show
        // the count card with its own label. Walking, Running, Cycling, Plank, Flat Foot Squat,
        // Stair Climbing, Steps and any other name show the value layout, with the value title
        // changed to duration for Plank and Flat Foot Squat and to Steps for Stair Climbing and
        // Steps. Rubik's Cube only sets its label and icon, and Steps keeps the layout's icon.
        if (activityType.equalsIgnoreCase("Rubik's Cube")) {
            activityNameText.setText("Rubik's Cube");
            activityIcon.setImageResource(R.drawable.leader_activity_icon_white);

        } else {

            activityNameText.setText(activityType);

            if (activityType.equalsIgnoreCase("Walking")) {
                activityIcon.setImageResource(R.drawable.activity_walk_white);
                countbaseCard.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);

            } else {
                if (activityType.equalsIgnoreCase("Running")) {
                    activityIcon.setImageResource(R.drawable.activity_run_white);
                    countbaseCard.setVisibility(View.GONE);
                    valueLayout.setVisibility(View.VISIBLE);

                } else {

                    if (activityType.equalsIgnoreCase("Cycling")) {
                        activityIcon.setImageResource(R.drawable.activity_cycle_white);
                        countbaseCard.setVisibility(View.GONE);
                        valueLayout.setVisibility(View.VISIBLE);

                    } else {

                        if (activityType.equalsIgnoreCase("Plank") || activityType.equalsIgnoreCase("Flat Foot Squat")) {
                            activityIcon.setImageResource(R.drawable.plank_icon_white);
                            countbaseCard.setVisibility(View.GONE);
                            valueLayout.setVisibility(View.VISIBLE);
                            distanceValueText.setText(R.string.duration);

                        } else {

                            if (activityType.equalsIgnoreCase("Stair Climbing")) {
                                activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
                                distanceValueText.setText("Steps");
                                countbaseCard.setVisibility(View.GONE);
                                valueLayout.setVisibility(View.VISIBLE);

                            } else {

                                if (activityType.equalsIgnoreCase("Push-Ups")) {
                                    activityIcon.setVisibility(View.GONE);
                                    countbaseCard.setVisibility(View.VISIBLE);
                                    valueLayout.setVisibility(View.GONE);
                                    setValueText.setText("Push-Ups");

                                } else {

                                    if (activityType.equalsIgnoreCase("Surya Namaskar")) {
                                        activityIcon.setVisibility(View.GONE);
                                        countbaseCard.setVisibility(View.VISIBLE);
                                        valueLayout.setVisibility(View.GONE);
                                        setValueText.setText("Sets");

                                    } else {

                                        if (activityType.equalsIgnoreCase("Steps")) {
                                            distanceValueText.setText("Steps");
                                            countbaseCard.setVisibility(View.GONE);
                                            valueLayout.setVisibility(View.VISIBLE);
                                        } else {

                                            activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
                                            countbaseCard.setVisibility(View.GONE);
                                            valueLayout.setVisibility(View.VISIBLE);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The placeholders "Location" and "All" remain the shown label but are sent as an empty
        // location.
        if (location.equalsIgnoreCase("Location") || location.equalsIgnoreCase("All")) {
            locationText.setText(location);
            location = "";
        } else {
            locationText.setText(location);
        }

        // monthDate is derived from the month label: "This Month" sends "", "All" or "This league"
        // send "All", and any other label keeps the monthdate extra.
        if (month.equalsIgnoreCase("This Month")) {
            monthText.setText(month);
            monthDate = "";
        } else {
            monthText.setText(month);
            if (month.equalsIgnoreCase("All") || month.equalsIgnoreCase("This league")) {
                monthDate = "All";
            }
        }

        // Each recycler gets its own layout manager before loadIndividualStats sets adapters on
        // them.
        individualRecycler.setLayoutManager(new LinearLayoutManager(context));
        teamRecycler.setLayoutManager(new LinearLayoutManager(context));

        riderSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Loads stats for the picked rider with the current activityType, then hides the
                // soft keyboard.
                selectedRider = (FollowingEntry) adapterView.getItemAtPosition(i);
                Log.d("mtridername", selectedRider.getName());
                loadIndividualStats(selectedRider.getRiderId(), activityType);
                noDataText.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

    }

}
