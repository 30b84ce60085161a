/*
 * Fetches activity modes from the server and lists them, then opens PlankActivity for the one the
 * user taps. loadActivities posts an empty form to Config.ACTIVITY_MODE_URL. It keeps each entry's
 * "activityMode" and "image" in a Challenge's footer and shareLink, and hands the list to
 * ModeAdapter. The "activtybase" string received from the launching intent is stored in onCreate
 * and passed on unchanged with each selection. Swipe-to-refresh reruns the load, replacing the
 * adapter each time.
 */
package com.campus.life.app.recordActivity;

import app.util.NetworkUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.db.OfflineDatabase;
import app.models.Challenge;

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

public class TimeBasedActivities extends AppCompatActivity implements ModeAdapter.OnModeClickListener, SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout progressLayout;
    SwipeRefreshLayout swipeRefresh;
    ListView listView;
    Context context;
    RecyclerView recyclerView;
    String[] sampleNames = {"Plank","Squarts","Rubik's Cube"};
    OfflineDatabase sessionManager;
    TextView appNameView;
    String activityBase;

    /**
     * The view fields must be bound before this runs, because the listeners use them. Every
     * outcome ends with the swipe spinner stopped and progressLayout hidden.
     */
    public void loadActivities() {
        if (NetworkUtil.isNetworkAvailable(this)) {


            // One queue is created on the first call and reused by later refreshes.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            StringRequest request1 = new StringRequest(Request.Method.POST, Config.ACTIVITY_MODE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("card_claimed_response", response);
                    try {
                        JSONObject object = new JSONObject(response);

                        // Here success is keyed on "reportStatus" being "true" in any letter case,
                        // not on "response".
                        if (object.getString("reportStatus").equalsIgnoreCase("true")) {
                            JSONArray jArray = object.getJSONArray("resultStatus");
                            ArrayList<Challenge> eventListItemArrayList = new ArrayList<>();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);

                                Challenge feedListItem = new Challenge();
                                // Only two fields per entry are kept. A missing "activityMode" or
                                // "image" throws and abandons the whole list.
                                feedListItem.setFooter(jsonObject.getString("activityMode"));
                                feedListItem.setShareLink(jsonObject.getString("image"));
                                eventListItemArrayList.add(feedListItem);
                            }
                            // The new adapter replaces the old one on every successful load. This
                            // activity is the click listener.
                            modeAdapter = new ModeAdapter(context, eventListItemArrayList, TimeBasedActivities.this);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(TimeBasedActivities.this, 1);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setAdapter(modeAdapter);
                            recyclerView.setNestedScrollingEnabled(false);

                        } else {
                            // A server-side failure only hides the progress panel. The earlier
                            // list, if any, stays visible and no message is shown.
                            progressLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A parse error is logged, and the cleanup below still runs.
                        e.printStackTrace();
                    }


                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Errors clear the indicators without changing the list.
                    swipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    // The request body is always empty.
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("param", "" + params);
                    return params;

                }
            };
            requestQueue.add(request1);
            // Timeout 0 ms, retries -1 and backoff multiplier 1.0, in Volley's argument order.
            request1.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

        } else {

            swipeRefresh.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
        }
    }

    ModeAdapter modeAdapter;
    RequestQueue requestQueue;

    @Override
    public void onItemClick(Challenge item) {
        // Explicit intent to PlankActivity. The extra "activtybase" keeps that spelling, matching
        // the key read in onCreate.
        Intent intent = new Intent(this, PlankActivity.class);
        intent.putExtra("type", item.getFooter());
        intent.putExtra("imageurl", item.getShareLink());
        // activityBase is null when this screen was started without extras.
        intent.putExtra("activtybase", activityBase);
        // "from" is always "home" from this screen.
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_based_activities);
        listView = findViewById(R.id.listview);

        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        recyclerView = findViewById(R.id.mRecyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);


        appNameView = findViewById(R.id.tv_appname);

        swipeRefresh.setOnRefreshListener(this);
        progressLayout = findViewById(R.id.rl_progress_center);
// Created with the context just assigned above.
sessionManager=new OfflineDatabase(context);
        Bundle bundle = getIntent().getExtras();
        // Without extras, activityBase stays null and is forwarded as null.
        if (bundle != null) {

            activityBase = bundle.getString("activtybase");
        }


        loadActivities();





    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home/up closes the screen. Other menu items go to the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full fetch and rebuilds the list.
        loadActivities();
    }

}
