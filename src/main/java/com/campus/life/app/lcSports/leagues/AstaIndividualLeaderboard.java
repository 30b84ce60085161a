/*
 * Shows the individual leaderboard for one event, with the signed-in rider's rank and match count
 * above the list. onCreate reads the rider ID from preferences and the event and department from
 * the intent, then loads page 1. Each reply appends its riders to a shared list with a running
 * position, and a new adapter is set over the whole list. The search view filters that adapter.
 * Tapping a row stores the chosen rider's details in preferences before opening MyActivities, and
 * one request queue is made on the first load and stopped in onDestroy.
 */
package com.campus.life.app.lcSports.leagues;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.myActivities.MyActivities;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.leaderboard2.LeagueGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Receives row taps from LeaderboardAdapter through onItemClick.
 */
public class AstaIndividualLeaderboard extends AppCompatActivity implements LeaderboardAdapter.OnItemClickListener {
    Toolbar toolbar;
    TextView appTitle, rankText, totalMatchesText;
    RelativeLayout rankLayout;
    RecyclerView recyclerView;
    Context context;
    private RelativeLayout loadingLayout;
    LeaderboardAdapter leaderboardAdapter;
    LinearLayoutManager layoutManager;
    String riderId, eventId;
    MaterialSearchView searchView;
    /**
     * The page number sent with each request; onCreate loads page 1.
     */
    private int currentPage = 1;
    /**
     * Riders from every reply are appended here and never cleared.
     */
    List<LeagueGroup> riders = new ArrayList<>();
    /**
     * The running position given to each rider. It is not reset between loads, so a later page
     * continues the numbering, e.g. 20 rows on page 1 make the next page start at 21.
     */
    int rankCounter = 0;
    String departmentId = "";
    /**
     * Created on the first connected load and reused after that; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asta_individual_leaderboard);
        // Status bar colouring needs API 21 or later; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // The signed-in rider's ID, empty by default. It is sent in the request and used to mark
        // and label that rider's own row.
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        appTitle = toolbar.findViewById(R.id.tv_app_name);
        searchView = findViewById(R.id.search_view);
        appTitle.setText("Individual leaderboard");
        recyclerView = findViewById(R.id.recycle);
        loadingLayout = findViewById(R.id.rl_loading);
        rankText = findViewById(R.id.indirank);
        totalMatchesText = findViewById(R.id.indi_totalmatch);
        rankLayout = findViewById(R.id.indi_ranklayout);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // This runs on the main thread, so runOnUiThread executes the load at once rather than
        // posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRankings(currentPage);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering waits until at least one rider has arrived, because the adapter is
                // created only when riders have been added.
                if (riders.size() > 0) {
                    leaderboardAdapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the search view to the toolbar's search item, so tapping the item opens the search
        // field.
        searchView.setMenuItem(item);
        return true;
    }

    public void loadRankings(final int currentPage) {
        if (NetworkUtil.isConnected(context)) {

            // The loading panel is hidden after the reply is handled, even if parsing fails, and
            // also on a network error.
            loadingLayout.setVisibility(View.VISIBLE);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, com.campus.life.app.Config.individualLeaderboardUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("indipage_response", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The header reads rank, then "of", then totalRecords, e.g. rank 3 with 40
                        // records shows "3 of 40".
                        String rank = obj.getString("rank").trim();
                        String gameOverStatus = obj.getString("totalRecords").trim();
                        rankText.setText(rank + " of " + gameOverStatus);
                        totalMatchesText.setText(obj.getString("totalMatches").trim());
                        JSONArray resultArray = obj.getJSONArray("individual");
                        Log.d("indiSize", "" + resultArray.length());
                        for (int i = 0; i < resultArray.length(); i++) {
                            rankCounter++;
                            LeagueGroup riderGroup = new LeagueGroup();
                            JSONObject resultObj = resultArray.getJSONObject(i);
                            // LeagueGroup fields carry rider data. venue holds the position,
                            // status the rider ID, leagueName the name, leagueId the matches, logo
                            // the wins, description the losses, imageUrl the points and subtitle
                            // the mobile number.
                            riderGroup.setVenue(rankCounter + "");
                            String riderID = resultObj.getString("riderID").trim();
                            // Mark the signed-in rider's own row
                            if (riderId.equals(riderID)) {
                                riderGroup.setGroupId(1);
                            } else {
                                riderGroup.setGroupId(0);
                            }
                            riderGroup.setStatus(riderID);
                            riderGroup.setLeagueName(resultObj.getString("name").trim());
                            riderGroup.setLeagueId(resultObj.getString("matches").trim());
                            riderGroup.setLogo(resultObj.getString("wins").trim());
                            riderGroup.setDescription(resultObj.getString("looses").trim());
                            riderGroup.setImageUrl(resultObj.getString("points").trim());
                            riderGroup.setSubtitle(resultObj.getString("mobileNumber").trim());
                            riders.add(riderGroup);
                        }

                        Log.d("MySize", riders.size() + "");
                        // Each reply builds a new adapter over the full riders list, replacing the
                        // old one.
                        leaderboardAdapter = new LeaderboardAdapter(context, riders, AstaIndividualLeaderboard.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(leaderboardAdapter);
                        leaderboardAdapter.notifyDataSetChanged();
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("page", String.valueOf(currentPage));
                    Log.d("indiparams", params + "");
                    return params;
                }
            };
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            // 10-second timeout, one retry, and a backoff factor of 1, so the timeout does not
            // grow between tries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    @Override
    public void onItemClick(LeagueGroup leagueGroup) {
        Log.d("astadetail", eventId + "," + leagueGroup.getStatus() + "," + leagueGroup.getLeagueName());
        // MyActivities gets its values through preferences, not intent extras, under the keys
        // written here.
        PrefsHelper.putString("meventID", eventId, context);
        PrefsHelper.putString("mriderID", leagueGroup.getStatus(), context);
        PrefsHelper.putString("type", "leader", context);
        PrefsHelper.putString("mactivity", "Ashta Chamma", context);
        // The title is "My Activities" only when the tapped row is the signed-in rider, compared
        // case-insensitively.
        if(riderId.equalsIgnoreCase(leagueGroup.getStatus())){
            PrefsHelper.putString("mname", "My Activities", context);
        }else{
            PrefsHelper.putString("mname", "Activities", context);
        }
        // mmobno is first cleared, then set to the row's mobile number a few lines below, and that
        // value is the one kept.
        PrefsHelper.putString("mmobno", "", context);
        PrefsHelper.putString("ridername", leagueGroup.getLeagueName(), context);
        PrefsHelper.putString("mmobno",leagueGroup.getSubtitle(), context);
        PrefsHelper.putString("key", "leaderBoard", context);
        PrefsHelper.putString("mdepartmentID", departmentId, context);
        startActivity(new Intent(context, MyActivities.class));
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a load went out while connected.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns true after calling onBackPressed, so the up arrow closes the screen like the
        // back key.
        onBackPressed();
        return true;
    }
}
