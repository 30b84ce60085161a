/*
 * Shows one team's leaderboard for a chosen activity and month. onCreate reads the team, activity
 * and month from the launching intent, and the event id, department id and column labels from
 * shared preferences. It then binds a RecyclerView to the shared leaderboardEntries list and calls
 * loadLeaderBoard. loadLeaderBoard POSTs form fields with Volley and rebuilds that list from the
 * JSON reply. It picks the summary card and labels by activity name and fills in the current
 * rider's position. Pull-to-refresh resets the rank counter and list before reloading, and a
 * tapped row opens MyActivities through values stored with PrefsHelper.
 */
package com.campus.life.app.leaderboard.fragments;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.model.LeaderboardEntry;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.leaderboard.LeaderboardAdapter2;
import com.campus.life.app.myActivities.MyActivities;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the adapter as its row listener, so taps on leaderboard rows arrive in
 * onRowClick.
 */
public class TeamLeaderBoardActivity extends AppCompatActivity implements LeaderboardAdapter2.OnRowClickListener {
    ProgressBar progressBar;
    RecyclerView overallList;
    TextView noDataView;
    RelativeLayout mainLayout;

    MaterialSearchView searchView;
    TextView rankText,distanceValue;
    private String teamName;
    private String teamId;
    /**
     * Overwritten from the intent in onCreate. loadLeaderBoard blanks it for "All" or "Activity",
     * and the blanked value is what the request sends and what later checks compare against.
     */
    private String activityName = "";
    Context context;

    RelativeLayout allLayout;
    TextView distLabel,kmText;
    TextView distanceHeader, rankHeader,nameHeader,locationHeader;
    RelativeLayout rl_rank;
    NestedScrollView mainScrollView;
    CardView mainCard, cubeCard, countCard;
    TextView setValue;

    private boolean firstLoad = true;
    /**
     * Reset to 1 on each refresh and passed to loadLeaderBoard.
     */
    private int page = 1;

    private String monthdate;
    /**
     * Set to the running rank of the row whose rider_id matches riderId. It is still 0 when handed
     * to the adapter in onCreate.
     */
    int myRank = 0;
    LeaderboardAdapter2 leaderboardAdapter;
    /**
     * Shared with the adapter. It is cleared and refilled in place, never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    List<LeaderboardEntry> leaderboardEntries = new ArrayList<>();
    /**
     * Running rank counter, bumped once per parsed member. Only the refresh listener resets it, so
     * after a reset the first member in the reply gets rank 1.
     */
    int rank = 0;
    RequestQueue requestQueue;
    String riderId;
    String eventID;
    String departmentId = "";
    /**
     * Fallback column labels, used when the "header" preference is empty. It holds four
     * comma-separated fields: name, location, distance, rank.
     */
    String header = "Name,Location,Dist(kms),Rank";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_leader_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.rider_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarText = (TextView) findViewById(R.id.tv_name);
        Intent i = getIntent();
        teamId = i.getStringExtra("teamId");
        teamName = i.getStringExtra("teamName");
        activityName = i.getStringExtra("activity");
        monthdate = i.getStringExtra("monthdate");

        toolbarText.setText(teamName);

        context = TeamLeaderBoardActivity.this;
        requestQueue = Volley.newRequestQueue(context);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        rl_rank = (RelativeLayout) findViewById(R.id.rl_rank);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        rankText = (TextView) findViewById(R.id.tv_rank);
        distanceValue = (TextView) findViewById(R.id.tv_distance);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        distLabel = (TextView) findViewById(R.id.tv_dist_text);
        kmText = (TextView) findViewById(R.id.tv_km);
        // Stored rider id of this device's user. Rows and taps compare it case-insensitively
        // against each member's rider_id.
        riderId = PrefsHelper.getString("riderID", "velotrack", context);

        mainCard = findViewById(R.id.main_card);
        cubeCard = findViewById(R.id.cube_card);
        countCard = findViewById(R.id.countbase_card);

        setValue = findViewById(R.id.setValue);

        mainScrollView = findViewById(R.id.nestedscrollview);
        // Nested scrolling is off on both views, so the list scrolls with the outer
        // NestedScrollView rather than on its own.
        mainScrollView.setNestedScrollingEnabled(false);
        overallList = (RecyclerView) findViewById(R.id.overallRecyclerView);
        overallList.setNestedScrollingEnabled(false);
        noDataView = (TextView) findViewById(R.id.tv_nodata);


        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // An empty string is stored when the key is absent; it is sent as challengeID unchanged.
        eventID = pref.getString("eventID", "");
        departmentId = pref.getString("departmentID","");

        String getnewheader = pref.getString("header", "");
        String name = pref.getString("eventName", "");


        // An empty stored header falls back to the default labels.
        if (getnewheader == null || getnewheader.isEmpty()){
            getnewheader = header;
        }

        // The header needs at least four comma-separated fields, or the indexing below throws
        // ArrayIndexOutOfBoundsException. For example, "Name,Location,Dist(kms),Rank" splits into
        // exactly four.
        String[] headerArray = getnewheader.split(",");

        String headername = headerArray[0];
        String headerLocation = headerArray[1];

        String distance = headerArray[2];

        String rankHeader = headerArray[3];

        // Sets only the initial column label; the response handler may set it again from
        // R.string.duration or another label once data arrives.
        if (activityName.equalsIgnoreCase("Plank")){
            distance = "Duration";
        }


        nameHeader = findViewById(R.id.nameValue);
        distanceHeader = findViewById(R.id.distanceValue);
        // The local String rankHeader shadows the TextView field, so the field needs the this.
        // prefix.
        this.rankHeader = findViewById(R.id.riderRank);
        locationHeader = findViewById(R.id.locationValue);



        nameHeader.setText(headername);
        distanceHeader.setText(distance);
        this.rankHeader.setText(rankHeader);
        locationHeader.setText(headerLocation);


        riderId = PrefsHelper.getString("riderID", "velotrack", context);

        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Resets paging and the rank counter and empties the list, then notifies the
                // adapter so old rows vanish before the reload. leaderboardAdapter is created
                // after this listener is set, but the listener only runs on a user pull, by which
                // time the adapter exists.
                page = 1;
                rank = 0;
                leaderboardEntries.clear();
                leaderboardAdapter.notifyDataSetChanged();
                // Ends the refresh header animation after 2000 ms, whether or not the request has
                // finished by then.
                refreshlayout.finishRefresh(2000);
                loadLeaderBoard(eventID, page);
            }
        });

        // The adapter receives the same list instance that the response handler fills, plus
        // myRank, which is 0 at this point.
        leaderboardAdapter = new LeaderboardAdapter2(context, leaderboardEntries, this, myRank);
        overallList.setLayoutManager(new LinearLayoutManager(context));
        overallList.setAdapter(leaderboardAdapter);
        leaderboardAdapter.notifyDataSetChanged();
        leaderboardEntries.clear();
        loadLeaderBoard(eventID, page);

    }

    /**
     * Shows a no-internet message without sending anything when NetworkUtil reports no connection.
     * Otherwise it shows the spinner and queues one POST whose reply replaces the whole list.
     */
    private void loadLeaderBoard(final String eventID, final int page) {
        if (NetworkUtil.isConnected(this)) {
            // "All" and "Activity" mean no activity filter
            if (activityName.equalsIgnoreCase("All") || activityName.equalsIgnoreCase("Activity")){
                activityName = "";
            }
            // Captures the activity value at call time, so getParams and the response handler both
            // use the value actually sent.
            final String finalActivityName = activityName;
            progressBar.setVisibility(View.VISIBLE);
            Request<String> request = new StringRequest(Request.Method.POST,
                    Config.TEAM_LEADERBOARD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response);
                            // Clears before parsing, so the list holds only members from this
                            // reply.
                            leaderboardEntries.clear();
                            String message = "";
                            try {
                                progressBar.setVisibility(View.GONE);
                                JSONObject obj = new JSONObject(response);
                                // A missing "overalloopsCount" or "message" key throws
                                // JSONException and goes to the catch block. A count of 0 or less
                                // skips parsing, so the empty list shows the server's message.
                                int overallCount = obj.getInt("overalloopsCount");
                                message = obj.getString("message");

                                if (overallCount > 0) {
                                    JSONArray array = obj.getJSONArray("teamMembers");

                                    // The branches are tested in order and the first match wins.
                                    // "Plank" or "Flat Foot Squat" gets the duration card, step
                                    // activities get the steps label, and names containing "Cube"
                                    // get the cube card. Push-Ups and Surya Namaskar get the count
                                    // card, and everything else gets distance in km.
                                    if (finalActivityName.equalsIgnoreCase("Plank") || finalActivityName.equalsIgnoreCase("Flat Foot Squat")) {
                                        distLabel.setText("Duration: ");
                                        kmText.setVisibility(View.GONE);
                                        distanceHeader.setText(R.string.duration);
                                        mainCard.setVisibility(View.VISIBLE);
                                        cubeCard.setVisibility(View.GONE);
                                        countCard.setVisibility(View.GONE);
                                    } else if (finalActivityName.equalsIgnoreCase("Stair Climbing") || finalActivityName.equalsIgnoreCase("Steps")){
                                        distLabel.setText("Steps: ");
                                        kmText.setVisibility(View.GONE);
                                        distanceHeader.setText("Steps");
                                        mainCard.setVisibility(View.VISIBLE);
                                        cubeCard.setVisibility(View.GONE);
                                        countCard.setVisibility(View.GONE);
                                    } else if (finalActivityName.contains("Cube")) {
                                        mainCard.setVisibility(View.GONE);
                                        cubeCard.setVisibility(View.VISIBLE);
                                        countCard.setVisibility(View.GONE);
                                        kmText.setVisibility(View.GONE);
                                        distanceHeader.setText(R.string.duration);
                                        distLabel.setText("Duration: ");
                                    } else if (finalActivityName.equalsIgnoreCase("Push-Ups") || finalActivityName.equalsIgnoreCase("Surya Namaskar")) {
                                        mainCard.setVisibility(View.GONE);
                                        cubeCard.setVisibility(View.GONE);
                                        countCard.setVisibility(View.VISIBLE);
                                        kmText.setVisibility(View.GONE);
                                        if (finalActivityName.equalsIgnoreCase("Push-Ups")){
                                            distLabel.setText("Push-Ups: ");
                                            setValue.setText("Push-Ups");

                                        } else if (finalActivityName.equalsIgnoreCase("Surya Namaskar")){
                                            distLabel.setText("Sets: ");
                                            setValue.setText("Sets");
                                        }
                                    }
                                    else {
                                        kmText.setVisibility(View.VISIBLE);
                                        distLabel.setText("Distance: ");
                                        distanceHeader.setText(R.string.dist);
                                        mainCard.setVisibility(View.VISIBLE);
                                        cubeCard.setVisibility(View.GONE);
                                        countCard.setVisibility(View.GONE);
                                    }

                                    // Fields read with getString are required: a member missing
                                    // any of them aborts the whole parse into the catch block.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject team_obj = array.getJSONObject(i);
                                        String rider_id = team_obj.getString("rider_id");
                                        String firstName = team_obj.getString("firstName");
                                        String lastName = team_obj.getString("lastName");
                                        String city = team_obj.getString("city");
                                        String challengeID = team_obj.getString("challengeID");
                                        String avgspeed = team_obj.getString("avgspeed");
                                        String activityMode = team_obj.getString("activityMode");
                                        String mobileNumber = team_obj.getString("mobileNumber");
                                        // optString returns an empty string for a missing key, so
                                        // these fields never abort the parse.
                                        String bestDuration = team_obj.optString("bestDuration");
                                        String maxDuration = team_obj.optString("maxDuration");
                                        String avgDuration = team_obj.optString("avgDuration");
                                        String playedCount = team_obj.optString("playedCount");
                                        String sets = team_obj.optString("sets");
                                        String pace = team_obj.optString("pace");
                                        // The value shown in the score column depends on the
                                        // activity. Cube activities are not listed here, so they
                                        // fall to the else branch and read "distance".
                                        String duration = "";
                                        if (finalActivityName.equalsIgnoreCase("Plank") || finalActivityName.equalsIgnoreCase("Flat Foot Squat")) {
                                            duration = team_obj.getString("duration");
                                        } else if (finalActivityName.equalsIgnoreCase("Stair Climbing") || finalActivityName.equalsIgnoreCase("Steps")){
                                            duration = team_obj.optString("steps");
                                        } else if (finalActivityName.equalsIgnoreCase("Push-Ups") || finalActivityName.equalsIgnoreCase("Surya Namaskar")){
                                            duration = team_obj.optString("sets");
                                        }
                                        else {
                                            duration = team_obj.getString("distance");
                                        }
                                        String accessType = team_obj.getString("accessType");
                                        // Rank follows the order of teamMembers in the reply; this
                                        // loop does not sort. For example, the third member after
                                        // a refresh gets rank 3.
                                        rank = rank + 1;
                                        if (rider_id.equalsIgnoreCase(riderId)) {

                                            rl_rank.setVisibility(View.VISIBLE);
                                            // Position text uses the array index and length, not
                                            // the rank counter. For example, i = 2 in a 20-member
                                            // array gives "3 of 20".
                                            String myrank = (i + 1) + " of " + array.length();
                                            Log.e("Rank....", myrank);

                                            rankText.setText(myrank);
                                            distanceValue.setText(duration);
                                            // Keeps the matched rider's running rank in myRank.
                                            myRank = rank;
                                        }


                                        LeaderboardEntry entries = new LeaderboardEntry(rider_id, avgspeed,
                                                duration, rank, firstName, lastName, city, challengeID, accessType,
                                                activityMode, mobileNumber, bestDuration, maxDuration, avgDuration,playedCount,sets,pace);

                                        leaderboardEntries.add(entries);

                                        Log.e("Plank Data", leaderboardEntries.toString());

                                    }


                                    // Notifies the adapter once, after all members are added,
                                    // rather than once per row.
                                    leaderboardAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                                leaderboardEntries.clear();
                                leaderboardAdapter.notifyDataSetChanged();
                                message = getString(R.string.error_message);
                            }
                            if (leaderboardEntries.isEmpty()) {
                                // An empty list shows the message from the server. When parsing
                                // failed, it shows the error message instead.
                                noDataView.setVisibility(View.VISIBLE);

                                //Set Text
                                noDataView.setText(message);

                                overallList.setVisibility(View.GONE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                                overallList.setVisibility(View.VISIBLE);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a Volley error (timeout, HTTP failure or no response), the list
                            // is hidden and a generic error text is shown. The existing entries
                            // are not cleared here.
                            progressBar.setVisibility(View.GONE);
                            overallList.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);

                            //Set Text
                            noDataView.setText(R.string.error_message);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventID);
                    params.put("teamID", teamId);
                    params.put("activity", finalActivityName);
                    params.put("monthDate", monthdate);
                    params.put("departmentID", departmentId);
                    // The "whichapp" field carries the organization string resource.
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("team_Data", params.toString());
                    return params;
                }
            };
            // The retry policy and cache flag are set before the request is queued, so Volley
            // sees them when the request is dispatched on its own threads.
            // Volley's default timeout is used. The negative retry count stops any retry.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );
            // Caching is off, so every load and refresh goes to the server instead of Volley's
            // response cache.
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            // Offline: the list is hidden and the no-internet text is shown; no request is queued.
            progressBar.setVisibility(View.GONE);
            overallList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

            //Set Text
            noDataView.setText(R.string.no_internet);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Pops a fragment back-stack entry if there is one; otherwise the Up button closes
                // the screen like Back.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    onBackPressed();
                }
                break;
        }

        // Returns false even after handling Up, so the menu event is not reported as consumed.
        return false;
    }

    @Override
    public void onRowClick(String riderId, String accessType, String activity,String mobileNumber, String riderName) {
        Intent i;
        if (accessType.equalsIgnoreCase("private")) {
            String teamId1;
            // A tap on one's own private row is treated like a public one, with the screen name
            // fixed to "My Activities".
            if (riderId.equalsIgnoreCase(this.riderId)) {
                teamId1 = "My Activities";


                // This block writes the same preference keys as the public branch below. Only the
                // "mname" value can differ between the two.
                PrefsHelper.putString("meventID", eventID, context);
                PrefsHelper.putString("mriderID", riderId, context);
                PrefsHelper.putString("type","leader",context);
                PrefsHelper.putString("mname", teamId1, context);
                PrefsHelper.putString("mactivity", activity, context);
                PrefsHelper.putString("mmobno", mobileNumber, context);
                PrefsHelper.putString("ridername",riderName,context);
                PrefsHelper.putString("key","leaderBoard",context);
                PrefsHelper.putString("mdepartmentID",departmentId,context);

                i = new Intent(this, MyActivities.class);

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.private_text);
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();
                // Returning here leaves i unassigned and skips startActivity, so a private row of
                // another rider never opens a screen.
                return;
            }

        } else {

            String screenName;
            // The screen name depends only on whether the tapped rider is the current user.
            if (riderId.equalsIgnoreCase(this.riderId)) {
                screenName = "My Activities";
            } else {
                screenName = "Activities";
            }

            PrefsHelper.putString("meventID", eventID, context);
            PrefsHelper.putString("mriderID", riderId, context);
            PrefsHelper.putString("type","leader",context);
            PrefsHelper.putString("mname", screenName, context);
            PrefsHelper.putString("mactivity", activity, context);
            PrefsHelper.putString("mmobno", mobileNumber, context);
            PrefsHelper.putString("ridername",riderName,context);
            PrefsHelper.putString("key","leaderBoard",context);
            PrefsHelper.putString("mdepartmentID",departmentId,context);

            i = new Intent(this, MyActivities.class);
        }
        // Both paths that reach this point tag the intent as coming from the team leaderboard.
        i.putExtra("leaderboardType", "Team");
        startActivity(i);
    }
}
