/*
 * Shows an Ashta Chamma event leaderboard in two tabs: a group tab, where each group holds its own
 * ranked riders, and an individual tab, with a top list plus a separate section for the current
 * rider when they are not in it. onCreate reads the rider id from preferences and the event and
 * department ids from the launching Intent, wires the tabs and pull-to-refresh, then loads only
 * the group tab. Each tab fetches its data once by a POST through one lazily created Volley queue.
 * The groupLoaded and individualLoaded flags make later tab switches reuse what is shown until a
 * refresh clears them. Tapping an individual row hands that rider to MyActivities through shared
 * preferences.
 */
package com.campus.life.app.lcSports.leagues;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.leaderboard2.LeaderboardEntry;
import app.leaderboard2.LeaderboardGroupAdapter;
import app.leaderboard2.LeagueGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.MyActivities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AstachammaLeaderboard extends AppCompatActivity implements View.OnClickListener, LeaderboardAdapter.OnItemClickListener {
    RecyclerView topRecycler, groupRecycler,playerRecycler;
    TextView groupTabButton, individualTabButton;

    TextView individualRankText, individualMatchesText,loadMoreText;

    RelativeLayout individualRankLayout;
    LeaderboardAdapter topAdapter,playerAdapter;
    LeaderboardGroupAdapter groupAdapter;
    Context context;
    Toolbar toolbar;
    /**
     * Rebuilt on every group load: cleared when the request is sent, then refilled from the
     * response's groups array.
     */
    List<LeagueGroup> groups = new ArrayList<>();
    /**
     * Hold the individual top list and the current rider's separate section; both are emptied at
     * the start of each individual response, so old rows remain until a reply arrives.
     */
    List<LeagueGroup> topRiders = new ArrayList<>();
    List<LeagueGroup> playerRiders = new ArrayList<>();
    /**
     * Holds "Group" or "Individual" as set by the tab clicks; pull-to-refresh reads it to decide
     * which list to reload.
     */
    String currentTab = "Group";
    SwipeRefreshLayout swipeRefresh;
    /**
     * Sent with every request and compared with each row's rider id to mark the current rider's
     * own row.
     */
    String riderId;
    String eventId;
    String departmentId="";
    private RelativeLayout loadingLayout;
    TextView appNameText;

    private int pageIndex = 1;
    LinearLayoutManager topLayoutManager,playerLayoutManager;
    LinearLayout individualLayout;
    int offset = 0;
LinearLayout bottomLayout;
    boolean currentUserInTop = false;
    /**
     * Each becomes true only after a response parses without a JSONException; while true, the
     * matching load method just restores the tab selection instead of requesting again.
     */
    boolean individualLoaded = false, groupLoaded = false;
    private RequestQueue sharedQueue;

    @Override
    public void onItemClick(LeagueGroup item) {
        Log.d("astadetail", eventId+","+item.getStatus()+","+item.getLeagueName());
        PrefsHelper.putString("meventID",eventId, context);
        PrefsHelper.putString("mriderID",item.getStatus(),context);
        PrefsHelper.putString("type","leader",context);
        PrefsHelper.putString("mactivity","Ashta Chamma",context);
        PrefsHelper.putString("key","leaderBoard",context);
        // The title becomes "My Activities" only when the tapped row is the current rider,
        // compared ignoring case; any other rider gets "Activities".
        if (riderId.equalsIgnoreCase(item.getStatus())) {
            PrefsHelper.putString("mname","My Activities",this.context);
        }
        else{
            PrefsHelper.putString("mname","Activities",this.context);
        }
        PrefsHelper.putString("mmobno","",this.context);
        PrefsHelper.putString("ridername",item.getLeagueName(),this.context);
        PrefsHelper.putString("mmobno",item.getSubtitle(),this.context);
        PrefsHelper.putString("mdepartmentID",departmentId,this.context);

        Intent i=new Intent(this,MyActivities.class);
        startActivity(i);
    }

    /**
     * Builds the queue on first use and returns the same instance afterwards, so both leaderboard
     * loads and any refreshes share one queue.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(this);
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a load ran; stopping it keeps its dispatchers from sending
        // further queued requests once the screen is gone.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_astachamma_leaderboard);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        context=this;

        riderId = PrefsHelper.getString("riderID","", AstachammaLeaderboard.this);
        Intent intent=getIntent();
        eventId = intent.getStringExtra("eventID");
        departmentId=intent.getStringExtra("departmentID");
        // The ids are stored as soon as the screen opens and written again in onItemClick when a
        // row is tapped.
        PrefsHelper.putString("meventID",eventId,this);
        PrefsHelper.putString("mdepartmentID",departmentId,this);

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        loadMoreText = findViewById(R.id.loadmore);
        individualLayout = findViewById(R.id.indilay);
        bottomLayout=findViewById(R.id.bottomlay);

        loadMoreText.setOnClickListener(this);
        loadingLayout = findViewById(R.id.rl_loading);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must come after setDisplayHomeAsUpEnabled(true), which gives the toolbar its navigation
        // icon; before that the icon is null.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        appNameText = toolbar.findViewById(R.id.tv_app_name);
        appNameText.setText("Leaderboard");

        topRecycler = findViewById(R.id.recycle);
        topRecycler.setLayoutManager(new LinearLayoutManager(context));

        playerRecycler = findViewById(R.id.middlerecycle);
        playerRecycler.setLayoutManager(new LinearLayoutManager(context));

        groupRecycler = findViewById(R.id.group_recycle);
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));


        groupTabButton = findViewById(R.id.family_leder);
        individualTabButton = findViewById(R.id.league_leder);

        individualRankText = findViewById(R.id.indirank);
        individualMatchesText = findViewById(R.id.indi_totalmatch);

        individualRankLayout = findViewById(R.id.indi_ranklayout);

        // The group tab starts selected, and onClick only acts on an unselected tab, so tapping
        // the group tab at start does nothing.
        groupTabButton.setSelected(true);
        individualTabButton.setSelected(false);
        groupTabButton.setOnClickListener(this);
        individualTabButton.setOnClickListener(this);

        topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        playerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The user must pull 400 pixels before a refresh fires.
        swipeRefresh.setDistanceToTriggerSync(400);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the tab's flag forces a new request instead of the cached branch.
                if (currentTab.equalsIgnoreCase("Group")) {
                    groupLoaded = false;
                    loadGroupLeaderboard();
                } else if (currentTab.equalsIgnoreCase("Individual")) {
                    individualLoaded = false;
                    loadIndividualLeaderboard();
                }

                // The spinner is dismissed at once; the loading overlay is what shows progress
                // while the request runs.
                swipeRefresh.setRefreshing(false);
            }
        });


        // Only the group tab loads at start; the individual tab first requests its data when the
        // user switches to it.
        loadGroupLeaderboard();

    }

    /**
     * Takes the cached branch when loaded; otherwise, with a network, it shows the overlay and
     * POSTs riderID, eventID and the organization string, then builds the top list and the rider's
     * own section from the reply. With no network it shows the offline message and leaves the
     * screen unchanged.
     */
    public void loadIndividualLeaderboard() {
        if (individualLoaded) {
            individualLayout.setVisibility(View.VISIBLE);
            individualTabButton.setSelected(true);
            groupTabButton.setSelected(false);
        } else {

            if (NetworkUtil.isNetworkAvailable(context)) {

                loadingLayout.setVisibility(View.VISIBLE);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.astaIndiLeaderboard,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            topRiders.clear();
                            playerRiders.clear();
                            currentUserInTop = false;
                            // Selection is set before parsing, so the tabs switch even when the
                            // reply later fails to parse.
                            individualTabButton.setSelected(true);
                            groupTabButton.setSelected(false);

                            Log.d("indi_response", response);
                            JSONObject jsonObject = null;
                            String riderRank,riderTotal;
                            try {
                                jsonObject = new JSONObject(response);
                                riderRank = jsonObject.getString("rank").trim();
                                riderTotal = jsonObject.getString("totalRecords").trim();
                                // With rank "5" and totalRecords "40" this shows "5 of 40".
                                individualRankText.setText(riderRank + " of " + riderTotal);
                                individualMatchesText.setText(jsonObject.getString("totalMatches").trim());
                                JSONObject indiObject=jsonObject.getJSONObject("individual");
                                JSONArray topArray=indiObject.getJSONArray("top");
                                Log.d("indiSize",""+topArray.length());
                                String rider_id;


                                for (int i = 0; i < topArray.length(); i++) {
                                    LeagueGroup rider = new LeagueGroup();

                                    JSONObject obj = topArray.getJSONObject(i);

                                    // Rank in the top list comes from array position, so the
                                    // server's order defines it: index 0 shows "1", index 2 shows
                                    // "3".
                                    int count=i+1;
                                    rider.setVenue(""+count);
                                    rider_id = obj.getString("riderID").trim();
                                    // An exact match marks the row with group id 1; any other
                                    // rider gets 0.
                                    if (riderId.equals(rider_id)) {
                                        rider.setGroupId(1);
                                        // This flag is reset at the start of each response, so the
                                        // bottom section follows the latest list.
                                        currentUserInTop=true;
                                    } else {
                                        rider.setGroupId(0);
                                    }
                                    rider.setStatus(rider_id);
                                    rider.setLeagueName(obj.getString("name").trim());
                                    // LeagueGroup fields are reused for other data: leagueId holds
                                    // matches, logo wins, description losses, imageUrl points,
                                    // subtitle the mobile number, venue the rank.
                                    rider.setLeagueId(obj.getString("matches").trim());
                                    rider.setLogo(obj.getString("wins").trim());
                                    rider.setDescription(obj.getString("looses").trim());
                                    rider.setImageUrl(obj.getString("points").trim());
                                    rider.setSubtitle(obj.getString("mobileNumber").trim());

                                    topRiders.add(rider);
                                }

                                // A new adapter is made per load with this activity as the
                                // listener, which is how row taps reach onItemClick.
                                topAdapter = new LeaderboardAdapter(context, topRiders,AstachammaLeaderboard.this);
                               topRecycler.setAdapter(topAdapter);
                                topAdapter.notifyDataSetChanged();
                                topRecycler.setNestedScrollingEnabled(false);

                                // The current rider's own row is shown separately when not among the top entries
                                if (!currentUserInTop) {
                                    // playerData is optional; without it the bottom section is
                                    // hidden.
                                    if(indiObject.has("playerData")){
                                        String rider_id2;
                                        JSONArray playerArray=indiObject.getJSONArray("playerData");
                                        Log.d("MyboomSize",""+playerArray.length());
                                        for (int j = 0; j < playerArray.length(); j++) {
                                            LeagueGroup rider = new LeagueGroup();

                                            JSONObject obj2 = playerArray.getJSONObject(j);

                                            // Unlike the top list, this rank is taken from the
                                            // server, since the rider's place lies outside the top
                                            // rows.
                                            rider.setVenue(obj2.getString("rank").trim());
                                            rider_id2 = obj2.getString("riderID").trim();
                                            if (riderId.equals(rider_id2)) {
                                                rider.setGroupId(1);
                                            } else {
                                                rider.setGroupId(0);
                                            }
                                            rider.setStatus(rider_id2);
                                            rider.setLeagueName(obj2.getString("name").trim());
                                            rider.setLeagueId(obj2.getString("matches").trim());
                                            rider.setLogo(obj2.getString("wins").trim());
                                            rider.setDescription(obj2.getString("looses").trim());
                                            rider.setImageUrl(obj2.getString("points").trim());
                                            rider.setSubtitle(obj2.getString("mobileNumber").trim());

                                            playerRiders.add(rider);
                                        }

                                        playerAdapter = new LeaderboardAdapter(context, playerRiders,AstachammaLeaderboard.this);
                                        playerRecycler.setAdapter(playerAdapter);
                                        playerAdapter.notifyDataSetChanged();
                                        playerRecycler.setNestedScrollingEnabled(false);
                                        // Shown only when the rider is outside the top list and
                                        // playerData exists; in the other two cases the section is
                                        // hidden.
                                        bottomLayout.setVisibility(View.VISIBLE);

                                    }else {
                                        bottomLayout.setVisibility(View.GONE);

                                    }
                                }
                                else{
                                    bottomLayout.setVisibility(View.GONE);
                                }

                                // Reached only when every key parsed; a missing key such as "rank"
                                // throws before this, leaving the flag false so the next switch or
                                // refresh requests again.
                                individualLayout.setVisibility(View.VISIBLE);
                                individualLoaded = true;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Hidden whether parsing succeeded or not.
                            loadingLayout.setVisibility(View.GONE);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the flag stays false, so a later tab switch or refresh
                    // retries.
                    Log.d("indierror", error + "");
                    loadingLayout.setVisibility(View.GONE);
                    Log.d("group_error", error + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.d("indiparams", params + "");
                    return params;
                }
            };
                // One queue is shared by all loads and stopped when the screen is destroyed.
                RequestQueue requestQueue = getRequestQueue();
                // The first attempt waits 10 s; one retry follows with the timeout grown by 10 s ×
                // 1 to 20 s.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
                requestQueue.add(stringRequest);

            } else {
                NetworkUtil.showOfflineMessage(context);
            }
        }

    }

    /**
     * If the JSON fails to parse, groupLoaded stays false, so the next tab switch or refresh
     * reloads.
     */
    public void loadGroupLeaderboard() {
        // The cached branch only restores the tab selection; onClick already made the group list
        // visible.
        if (groupLoaded) {
            groupTabButton.setSelected(true);
            individualTabButton.setSelected(false);

        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // Cleared before the request goes out, so a failed request leaves this list empty.
                groups.clear();
                loadingLayout.setVisibility(View.VISIBLE);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.astaGroupLeaderboard,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            groupTabButton.setSelected(true);
                            individualTabButton.setSelected(false);

                            Log.d("Group_response", response);
                            JSONObject jsonObject = null;

                            try {
                                jsonObject = new JSONObject(response);

                                JSONArray groupArray = jsonObject.getJSONArray("groups");
                                Log.d("groupSize",""+groupArray.length());

                                String group_name;
                                for (int i = 0; i < groupArray.length(); i++) {
                                    LeagueGroup group = new LeagueGroup();

                                    JSONObject obj = groupArray.getJSONObject(i);
                                    group_name = obj.getString("name").trim();

                                    group.setGroupName(group_name);
                                    // Group rank comes from array position: the third group gets
                                    // "#3".
                                    group.setRank("#" + (i+1));
                                    JSONArray riderArray = obj.getJSONArray("data");

                                    ArrayList<LeaderboardEntry> riders = new ArrayList<>();
                                    for (int j = 0; j < riderArray.length(); j++) {
                                        JSONObject obj2 = riderArray.getJSONObject(j);
                                        LeaderboardEntry rider = new LeaderboardEntry();

                                        // Each rider's place is numbered within its own group,
                                        // starting again at "1".
                                        rider.setCount("" + (j + 1));
                                        rider.setRiderId(obj2.getString("riderID"));
                                        rider.setName(obj2.getString("name"));
                                        rider.setMatches(obj2.getString("matches"));
                                        rider.setWins(obj2.getString("wins"));
                                        rider.setLosses(obj2.getString("looses"));
                                        rider.setPoints(obj2.getString("points"));
                                        rider.setMobileNumber(obj2.getString("mobileNumber"));
                                        riders.add(rider);
                                    }
                                    group.setPlayers(riders);
                                    groups.add(group);
                                }

                                Log.d("MySize",""+groups.size());

                                // No click listener is passed to this adapter, unlike the
                                // individual lists.
                                groupAdapter = new LeaderboardGroupAdapter(context, groups);
                                groupRecycler.setAdapter(groupAdapter);
                                // Set only after the adapter is in place; a JSONException skips
                                // it.
                                groupLoaded = true;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            loadingLayout.setVisibility(View.GONE);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingLayout.setVisibility(View.GONE);
                    Log.d("group_error", error + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    return params;
                }
            };

                RequestQueue requestQueue = getRequestQueue();
                // Group requests wait 5 s first, then one retry at 5 s + 5 s × 1 = 10 s.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
                requestQueue.add(stringRequest);

            } else {
                NetworkUtil.showOfflineMessage(context);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_leder:
                // Acts only when switching away from the other tab; repeated taps on the active
                // tab are ignored.
                if (!groupTabButton.isSelected()) {
                    currentTab = "Group";
                    groupTabButton.setSelected(true);
                    individualTabButton.setSelected(false);
                    // Hides the individual layout and its rank bar, shows the group list and swaps
                    // the two buttons' colours and backgrounds.
                    individualLayout.setVisibility(View.GONE);
                    groupRecycler.setVisibility(View.VISIBLE);
                    groupTabButton.setTextColor(getResources().getColor(R.color.white));
                    groupTabButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    individualTabButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    individualTabButton.setBackground(getResources().getDrawable(R.drawable.white_progress));
                    individualRankLayout.setVisibility(View.GONE);
                    loadGroupLeaderboard();
                }
                break;
            case R.id.league_leder:
                if (!individualTabButton.isSelected()) {
                    currentTab = "Individual";
                    individualTabButton.setSelected(true);
                    groupTabButton.setSelected(false);
                    groupRecycler.setVisibility(View.GONE);
                    individualTabButton.setTextColor(getResources().getColor(R.color.white));
                    individualTabButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    groupTabButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    groupTabButton.setBackground(getResources().getDrawable(R.drawable.white_progress));
                    // This branch does not show the individual layout itself; the load does,
                    // either at once from cache or once the response parses.
                    loadIndividualLeaderboard();
                    // The rank bar appears right away, before a new response has filled its text.
                    individualRankLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.loadmore:
                // Opens the full individual leaderboard for the same event and department.
                Intent intent=new Intent(context, AstaIndividualLeaderboard.class);
                intent.putExtra("eventID",eventId);
                intent.putExtra("departmentID",departmentId);
                // If that screen is already in the task, the screens above it are closed and it is
                // brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }


}
