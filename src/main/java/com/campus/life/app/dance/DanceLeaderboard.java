/*
 * Lists dance participants with their like counts in server order and opens a participant's page
 * when a row is tapped. onCreate reads the rider, event and department ids from preferences, sets
 * up DanceRankAdapter over entries and calls loadLeaderboard, which posts those ids to a fixed
 * URL. The reply fills entries with one MatchDetails per row and refreshes the adapter. Once rows
 * exist, the search box filters through the same adapter.
 */
package com.campus.life.app.dance;

import app.util.PrefsHelper;
import app.util.RequestManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.model2.MatchDetails;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class DanceLeaderboard extends AppCompatActivity implements DanceRankAdapter.OnRankClickListener {

    String userName, eventId, departmentId, riderId;
    Context context;
    LinearLayout noDataLayout;
    RelativeLayout loadingLayout;
    RecyclerView recyclerView;
    DanceRankAdapter adapter;
    /**
     * Filled only by loadLeaderboard's success callback and passed to the adapter; its order gives
     * each row's rank.
     */
    List<MatchDetails> entries = new ArrayList<>();
    MaterialSearchView searchView;
    TextView titleView;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Clears the list and shows the loading overlay before queuing the POST; both callbacks hide
     * the overlay whatever the outcome.
     */
    public void loadLeaderboard() {

        entries.clear();
        loadingLayout.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.danceLeaderboardUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResp = new JSONObject(response);
                            // Only a reportStatus equal to "true", after trimming and ignoring
                            // case, counts as success; any other value, or an empty resultStatus
                            // array, shows the no-data layout with no message.
                            boolean status = jsonResp.getString("reportStatus").trim().equalsIgnoreCase("true");
                            if (status) {
                                JSONArray jsonArray = jsonResp.getJSONArray("resultStatus");
                                if (jsonArray.length() > 0) {
                                    noDataLayout.setVisibility(View.GONE);
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject obj = jsonArray.getJSONObject(k);
                                        MatchDetails md = new MatchDetails();
                                        String firstName = obj.getString("firstName").trim();
                                        String lastName = obj.getString("lastName").trim();
                                        // The name is the first name alone when the last name is
                                        // blank, otherwise "first last" with one space between
                                        // them.
                                        if (!lastName.isEmpty()) {
                                            firstName = firstName + " " + lastName;
                                        }
                                        // Stored fields: the name in matchDate, riderID in
                                        // tossInfo, the mobile number in league, location in
                                        // seriesId and likes in venue; onRankClick reads tossInfo
                                        // and league back.
                                        md.setMatchDate(firstName);
                                        md.setTossInfo(obj.getString("riderID").trim());
                                        md.setLeague(obj.getString("mobileNumber").trim());
                                        md.setSeriesId(obj.getString("location").trim());
                                        md.setVenue(obj.getString("likes").trim());
                                        // Rank is the 1-based index in the server array, so the
                                        // first element shows "1".
                                        md.setMatchTime(String.valueOf(k + 1));
                                        entries.add(md);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Rows parsed before the bad element stay in the list. With two good
                            // rows and a malformed third, the two are shown and no-data stays
                            // hidden; if no row was parsed, no-data appears.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            noDataLayout.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only hides the overlay and leaves the list and
                        // no-data layout as they were.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Read by Volley when it builds the request body, after onCreate has set eventId,
                // departmentId and riderId; whichapp comes from the organization string resource.
                Map<String, String> param = new HashMap<String, String>();
                param.put("challengeID", eventId);
                param.put("departmentID", departmentId);
                param.put("riderID", riderId);
                param.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", "" + param);
                return param;
            }
        };

        RequestManager.getInstance(context).addToRequestQueue(postRequest);
    }

    @Override
    public void onRankClick(MatchDetails md) {
        // Passes riderID as "id", the mobile number and the "fromleaderboard" marker to
        // DanceMainActivity.
        Intent intent = new Intent(context, DanceMainActivity.class);
        intent.putExtra("id", md.getTossInfo());
        intent.putExtra("mobile", md.getLeague());
        intent.putExtra("type", "fromleaderboard");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance_leaderboard);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        // riderID comes from PrefsHelper, and the rest come from the "MyPref" file, each
        // defaulting to an empty string.
        riderId = PrefsHelper.getString2("riderID", "", context);

        SharedPreferences sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = sp.getString("eventID", "");
        departmentId = sp.getString("departmentID", "");
        userName = sp.getString("name", "");

        titleView = findViewById(R.id.tv_title);
        titleView.setText(userName);
        noDataLayout = findViewById(R.id.ll_nodata);
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DanceRankAdapter(context, entries, this);
        recyclerView.setAdapter(adapter);
        loadLeaderboard();

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs only once rows have loaded, so typing before the reply arrives
                // has no effect.
                if (entries.size() > 0) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // onCreate has already assigned searchView by the time the options menu is built, so it
        // can be bound to the search item here.
        searchView.setMenuItem(item);
        return true;
    }
}
