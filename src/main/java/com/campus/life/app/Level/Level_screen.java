/*
 * Shows one rider's level summary for an activity, along with the power walk and speed walk
 * figures that go with it. onCreate binds the views, reads the activity name, level and rider id
 * from the launching intent, wires a button that opens a levels web page, then calls
 * loadLevelDetails. That method posts the rider id, activity and organization string to the level
 * details URL. From the JSON reply it fills the header texts and builds a fresh single-column list
 * for each walk type. onRefresh repeats the same load, and onDestroy stops the Volley queue and
 * clears the field.
 */
package com.campus.life.app.Level;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.WebViewActivity;

import levels.LevelAdapter;
import levels.LevelItem;

import java.util.ArrayList;
import java.util.HashMap;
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

public class Level_screen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this activity in onCreate and used where an explicit Context is passed, such as the
     * adapters and the no-internet notice.
     */
    Context context;
    LinearLayout noDataLayout, levelsButton;
    TextView appNameText, levelValueText, activityText, totalWalksText, totalDistanceText, bestActText,errorText;
    RelativeLayout progressLayout;
    /**
     * activityName and userRiderId come from intent extras and are the two per-user request
     * parameters; when the intent has no extras they stay null. mobileNumber and riderId are read
     * from preferences in onCreate.
     */
    String activityName, levelName, userRiderId,mobileNumber, riderId;
    RecyclerView powerwalkList,speedwalkList;
    private RequestQueue mRequestQueue;

    /**
     * When offline it only hides the progress view and shows the no-internet notice. Otherwise it
     * queues one POST whose reply Volley hands back on the main thread, where the views can be
     * updated. Every outcome, including a parse failure or a network error, ends with the progress
     * view hidden.
     */
    public void loadLevelDetails() {
        if (NetworkUtil.isConnected(this)) {

            // One request queue is built on first use and reused by later refreshes.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(this);
            }
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Config.LEVEL_DETAILS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("pending_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "success" key throws and lands in the catch below. The check
                        // ignores case, so "True" also counts, and any other value, such as
                        // "false", is copied as-is into the error text.
                        String status = jsonObject.getString("success");
                        ArrayList<LevelItem> powerwalkArrayList = new ArrayList<LevelItem>();
                        ArrayList<LevelItem> speedwalkArrayList = new ArrayList<LevelItem>();
                        if (status.equalsIgnoreCase("true")) {
                            JSONObject dataObject = jsonObject.getJSONObject("activityDetails");
                            // The level and activity labels come from the top level of the reply,
                            // while the totals and the best value come from the nested
                            // activityDetails object.
                            levelValueText.setText(jsonObject.getString("level"));
                            activityText.setText(jsonObject.getString("activity"));
                            // Units are appended to the raw strings, so a totDistance of "12.5"
                            // shows as "12.5 kms" and a best of "3" shows as "3 KM".
                            totalDistanceText.setText(dataObject.getString("totDistance") + " kms");
                            bestActText.setText(dataObject.getString("best")+" KM");
                            totalWalksText.setText(dataObject.getString("totRides"));

                            // Each element needs distance, totRides, speed and pace. A single
                            // missing key throws, skips the adapter setup for both lists and
                            // leaves in place the header texts already set above.
                            JSONArray powerArray = jsonObject.getJSONArray("powerwalk");
                            for (int i = 0; i < powerArray.length(); i++) {

                                JSONObject object = powerArray.getJSONObject(i);
                                LevelItem levels = new LevelItem();
                                levels.setDistance(object.getString("distance"));
                                levels.setTotalRides(object.getString("totRides"));
                                levels.setSpeed(object.getString("speed"));
                                levels.setPace(object.getString("pace"));
                                powerwalkArrayList.add(levels);
                            }

                            // Speed walk comes as a single object, shown as a one-item list
                            JSONObject speedObject = jsonObject.getJSONObject("speedwalk");
                                LevelItem speedlevel = new LevelItem();
                                speedlevel.setDistance(speedObject.getString("distance"));
                                speedlevel.setTotalRides(speedObject.getString("totRides"));
                                speedlevel.setSpeed(speedObject.getString("speed"));
                                speedlevel.setPace(speedObject.getString("pace"));
                                speedwalkArrayList.add(speedlevel);

                            // Both lists were built fresh for this reply and get new adapters and
                            // layout managers, so a refresh replaces what was shown instead of
                            // appending to it. A span count of 1 makes each grid a plain vertical
                            // list.
                            LevelAdapter powerAdapter = new LevelAdapter(context, powerwalkArrayList);
                            GridLayoutManager layoutManager = new GridLayoutManager(Level_screen.this, 1);
                            powerwalkList.setLayoutManager(layoutManager);
                            powerwalkList.setAdapter(powerAdapter);
                            powerwalkList.setNestedScrollingEnabled(false);

                            LevelAdapter speedAdapter = new LevelAdapter(context, speedwalkArrayList);
                            GridLayoutManager speedLayoutManager = new GridLayoutManager(Level_screen.this, 1);
                            speedwalkList.setLayoutManager(speedLayoutManager);
                            speedwalkList.setAdapter(speedAdapter);
                            speedwalkList.setNestedScrollingEnabled(false);


                        } else {
                            progressLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            // The no-data layout shows the raw status string as its message.
                            errorText.setText(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure shows the no-data layout but leaves its text as it was,
                        // unlike the false-status branch.
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> localHashMap = new HashMap<String, String>();
                    localHashMap.put("rider_id", userRiderId);
                    localHashMap.put("activity", activityName);
                    localHashMap.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("param", "" + localHashMap);
                    return localHashMap;
                }
            };
            mRequestQueue.add(mStringRequest);
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));

        } else {
            progressLayout.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(context);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_screen);
        context = this;
        powerwalkList = (RecyclerView) findViewById(R.id.powerwalkRecyclerView);
        speedwalkList = (RecyclerView) findViewById(R.id.speedwalkRecyclerView);
        appNameText = (TextView) findViewById(R.id.tv_appname);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        errorText = (TextView) findViewById(R.id.tv_nodata);
        levelsButton = (LinearLayout) findViewById(R.id.bt_levels);
        levelValueText = (TextView) findViewById(R.id.level_value);
        activityText = (TextView) findViewById(R.id.tv_act);
        totalWalksText = (TextView) findViewById(R.id.tv_totalwalks);
        totalDistanceText = (TextView) findViewById(R.id.tv_totaldist);
        bestActText = (TextView) findViewById(R.id.tv_bestact);

        appNameText.setText("Level");

         // Both values come from preferences, and the mobile number falls back to a fixed default
         // string when none is stored.
         mobileNumber = PrefsHelper.getString2("mobileNumber", "stridewell", context);
         riderId = PrefsHelper.getString2("riderID", "", this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without extras, activityName, levelName and userRiderId keep their null defaults.
        if (this.getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            activityName = bundle.getString("act");
            levelName = bundle.getString("level");
            userRiderId = bundle.getString("userriderId");
        }

        // Opens the fitness levels page in WebViewActivity, passing a fixed web URL with category
        // "level" and an empty name, department id and event id.
        levelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("webUrl", "https://stridewell.example/fitnessLevels/");
                intent.putExtra("departmentID", "");
                intent.putExtra("eventID", "");
                intent.putExtra("category", "level");
                startActivity(intent);
            }
        });

        // The load runs last, after every view field is bound, because the reply handler writes
        // straight into those views.
        loadLevelDetails();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled above, closes this screen instead of navigating to a
        // parent screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadLevelDetails();
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatcher threads. Clearing the field means any later
        // loadLevelDetails call would build a new queue.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }
}
