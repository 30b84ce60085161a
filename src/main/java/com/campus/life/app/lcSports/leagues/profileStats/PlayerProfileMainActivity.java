/*
 * Shows a player's profile with a photo, four summary counts and a four-tab pager (Info, Batting,
 * Bowling, Fielding). The counts (matches, innings, runs, wickets) come from a POST to
 * Config.playerInfoAll. A toggle button switches between current and over-all results: it stores
 * the choice as "resultType" in the "Pro_data" preferences, fetches the summary again with that
 * value and rebuilds the pager. onCreate reads the stored choice so the first fetch uses it, and
 * onBackPressed resets it to empty. One Volley queue, created in onCreate, carries every request
 * and is stopped in onDestroy.
 */
package com.campus.life.app.lcSports.leagues.profileStats;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import player.PlayerPagerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class PlayerProfileMainActivity extends AppCompatActivity {

    String departmentId, playerName;
    TabLayout tabLayout;
    ViewPager viewPager;
    String infoLabel = "Info";


    String battingLabel = "Batting";
    String bowlingLabel = "Bowling";
    String fieldingLabel = "Fielding";
    Context context;

    ImageView ivPhoto;
    TextView tvMatches, tvInnings, tvRuns, tvWickets;
    RelativeLayout progressLayout;
    LinearLayout summaryLayout;
    String eventId;
    String playerId;
    String imageUrl;
    RequestQueue requestQueue;
    TextView overallButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String resultType ="";

    /**
     * The request is sent only when a network is available; offline, it only hides the progress
     * layout, with no toast. The summary keeps whatever visibility it had.
     */
    private void loadProfileStats(final String eventID, final String playerID, final String type,final String resultType) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.playerInfoAll,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The spinner is hidden before parsing, so a body that throws still
                            // clears it.
                            progressLayout.setVisibility(View.GONE);

                            try {
                                Log.e("Response All Sports", "" + response);
                                JSONObject jsonRootObject = new JSONObject(response);
                                String status = jsonRootObject.getString("response");
                                // Any casing of "true" counts as success; any other status hides
                                // the summary.
                                if (status.equalsIgnoreCase("true")) {
                                    summaryLayout.setVisibility(View.VISIBLE);
                                    JSONObject jsonObject = jsonRootObject.getJSONObject("resultStatus");
                                    // getString turns numeric JSON values into text, so 42 becomes
                                    // "42". A missing key throws JSONException, which the catch
                                    // below only prints.
                                    String inning = jsonObject.getString("innings");
                                    String runs = jsonObject.getString("runsScored");
                                    String wickets = jsonObject.getString("wickets");
                                    String match = jsonObject.getString("matchesPlayed");

                                    tvInnings.setText(inning);
                                    tvMatches.setText(match);
                                    tvWickets.setText(wickets);
                                    tvRuns.setText(runs);

                                } else {
                                    String statusMsg = jsonRootObject.getString("resultStatus");
                                    summaryLayout.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Any Volley failure (timeout, no connection or HTTP error) hides both
                            // the spinner and the summary, then shows a toast.
                            Log.e("err", "" + volleyError.getMessage());
                            progressLayout.setVisibility(View.GONE);
                            summaryLayout.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {

                    // Volley calls getParams when it builds the request body. resultType here is
                    // the final method parameter, which shadows the field, so each request carries
                    // the value it was started with.
                    Map<String, String> map = new HashMap<>();
                    map.put("eventID", eventID);
                    map.put("type", type);
                    map.put("playerID", playerID);
                    map.put("riderID", PrefsHelper.getString2("riderID", "cykul", context));
                    // "" asks for current results and "overAll" asks for over-all results, the two
                    // values the toggle writes.
                    map.put("overAll", resultType);
                    map.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", map.toString());
                    return map;
                }
            };

            // Zero timeout and -1 retries are handed to the policy as they stand; the policy is
            // set before the request is queued, and caching is turned off so a toggle never reuses
            // an earlier answer.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            // The request runs asynchronously, and Volley delivers both listeners on the main
            // thread, so they can touch views directly.
            requestQueue.add(stringRequest);
        } else {
            progressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * This builds a fresh adapter each time and replaces the pair of listeners, so every toggle
     * click leaves exactly one of each.
     */
    public void setupViewPager() {
        PlayerPagerAdapter adapter = new PlayerPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), eventId, playerId);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity: it clears the stored choice so the next
        // profile opens in current mode. commit writes synchronously.
        prefsEditor = prefs.edit();
        prefsEditor.putString("resultType", "");
        prefsEditor.commit();
        // Replaces the default exit animation for the finish triggered just above.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so queued requests are not sent after the
            // activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_main);
        context = PlayerProfileMainActivity.this;
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.simpleView);
        ivPhoto = findViewById(R.id.iv_photo);
        tvMatches = findViewById(R.id.tv_matches);
        tvInnings = findViewById(R.id.tv_inning);
        tvRuns = findViewById(R.id.tv_runs);
        tvWickets = findViewById(R.id.tv_wickets);
        progressLayout = findViewById(R.id.rl_progress_center);
        summaryLayout = findViewById(R.id.ll_summury);
        // Each activity instance gets its own queue, which loadProfileStats uses for every fetch.
        requestQueue = Volley.newRequestQueue(context);
        prefs = getSharedPreferences("Pro_data", Context.MODE_PRIVATE);


         // The stored choice is read before the first fetch so the summary matches it; the default
         // "" means current.
         resultType =prefs.getString("resultType", "");
        departmentId = getIntent().getStringExtra("departmentID");
        playerName = getIntent().getStringExtra("playerName");
        eventId = getIntent().getStringExtra("eventID");
        playerId = getIntent().getStringExtra("playerID");
        imageUrl = getIntent().getStringExtra("imageURL");

        // The first summary fetch, of type "info", starts before the views below are wired; its
        // callbacks only touch views already found above.
        loadProfileStats(eventId, playerId, "info", resultType);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_profileslider);
        // The placeholder shows until the photo has loaded.
        Glide.with(context).applyDefaultRequestOptions(requestOptions).load(imageUrl).into(ivPhoto);

        TextView toolBarTV = findViewById(R.id.tv_toolbar_name);
        toolBarTV.setText(playerName);

        overallButton = findViewById(R.id.overall);

        overallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             prefsEditor = prefs.edit();
             // The button's label holds the state. For example, a click on "Over All" sets
             // "overAll", stores it, fetches again and relabels the button "Current". A click on
             // "Current" goes back to "" and relabels it "Over All".
             String str=  overallButton.getText().toString().trim();
                if (str.equalsIgnoreCase("Current")){


                    resultType="";
                    prefsEditor.putString("resultType", "");
                    // commit writes to disk before the new fetch starts.
                    prefsEditor.commit();
                    loadProfileStats(eventId, playerId, "info", resultType);
                    overallButton.setText("Over All");
                }else {
                    resultType="overAll";
                    prefsEditor.putString("resultType", "overAll");
                    prefsEditor.commit();
                    loadProfileStats(eventId, playerId, "info", resultType);
                    overallButton.setText("Current");
                }
                // The pager is rebuilt after each toggle so it gets a fresh adapter.
                setupViewPager();
            }
        });



        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same URL and name on to the photo screen.
                startActivity(new Intent(context, ProfileViewActivity.class).putExtra("imageURL", imageUrl).putExtra("playerName", playerName));
            }
        });
        // All four tabs must be in place before setupViewPager, which builds the adapter from
        // getTabCount(), here 4.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(infoLabel);
        tabLayout.addTab(tab);

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(battingLabel);
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(bowlingLabel);
        tabLayout.addTab(tab2);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(fieldingLabel);
        tabLayout.addTab(tab3);

        // Sets up the pager once for the first view, and again on each later toggle.
        setupViewPager();
    }

}
