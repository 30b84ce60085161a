/*
 * Shows a paged donor leaderboard: loadPage POSTs the rider, event, department, location and page
 * number to Config.P1, turns the "overallloops" array into Donor rows and appends them to the
 * shared donors list. The list is shown through a DonorLeaderboardAdapter that is rebuilt after
 * each page. Rank numbers keep counting across pages. Choosing a location through onValueSelected
 * bumps loadGeneration and clears the list, so replies to older requests are dropped. Scrolling to
 * the bottom of the NestedScrollView asks for the next page, and search text is passed to the
 * adapter's filter.
 */
package com.campus.life.app.donation;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.filter.ValueSelectionListener;
import app.leaderboard3.DonorLeaderboardAdapter;
import app.leaderboard3.Donor;

import android.content.Context;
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.leaderboard.CityFilterSheet;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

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

public class DonationLeaderboard extends AppCompatActivity implements ValueSelectionListener {

    Context context;
    LinearLayout noDataLayout,filterLayout,locationLayout;
    TextView noDataText,titleText,locationNameText;
    RecyclerView recyclerView;
    RelativeLayout loadingLayout;
    DonorLeaderboardAdapter donorAdapter;
    /**
     * Grows across pages and is emptied only when a new location is chosen, so each adapter built
     * in loadPage shows every page loaded so far.
     */
    List<Donor> donors = new ArrayList<>();
    String riderId,eventId,title;
    Toolbar toolbar;
    MaterialSearchView searchView;
    /**
     * Sent as empty strings when no location was picked or no departmentID extra was given.
     */
    String location = "", departmentId = "";
    /**
     * page holds the last page index requested, and rank holds how many rows have been numbered so
     * far. With two pages of 10 rows, the second page's rows get ranks 11 to 20.
     */
    int h0 = 2, page = 1, rank = 0, visibleItemCount, totalItemCount, firstVisibleItem;
    NestedScrollView nestedScrollView;
    RequestQueue queue;
    /**
     * Each request copies this value when it is made. Raising it makes every reply still in flight
     * stale.
     */
    int loadGeneration;
    /**
     * Kept so that a freshly built adapter can apply the current search again.
     */
    String searchQuery = "";

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button.
        onBackPressed();
        return true;
    }

    /**
     * index is the page number sent to the server. The result arrives later in the listener, not
     * as a return value.
     */
    public void loadPage(final int index) {
        if (NetworkUtil.isConnected(context)) {
            loadingLayout.setVisibility(View.VISIBLE);
            // One queue is created lazily and reused by all later page loads.
            if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());
            RequestQueue requestQueue = queue;
            final int gen = loadGeneration;
            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    Config.P1,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // If a location was picked while page 2 was loading, the generation
                            // moved from 0 to 1, so this page-2 reply (gen 0) is ignored and no
                            // old-location rows mix into the new list.
                            if (gen != loadGeneration) return;
                            loadingLayout.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // A missing key throws a JSONException that is caught below. Rows
                                // parsed before the throw stay in donors, but the adapter is not
                                // replaced for that reply.
                                JSONArray array = obj.getJSONArray("overallloops");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Donor entry = new Donor();
                                    // Incremented before it is used, so the first row ever gets
                                    // rank "1".
                                    rank++;
                                    entry.setRank(rank + "");
                                    entry.setProfileId(jsonObject.getString("rider_id").trim());
                                    String name = jsonObject.getString("firstName").trim(),lastName = jsonObject.getString("lastName").trim();
                                    // The last name is added only when non-empty after trimming,
                                    // so a missing one leaves no trailing space.
                                    if (!lastName.isEmpty()) {
                                        name = name + " " + lastName;
                                    }
                                    entry.setName(name);
                                    entry.setFriendNumber(jsonObject.getString("mobileNumber").trim());
                                    entry.setLocation(jsonObject.getString("location").trim());
                                    entry.setAmount(jsonObject.getString("amount").trim());
                                    donors.add(entry);
                                }
                                // The new adapter wraps the same donors list, so it shows every
                                // page, and any active search is applied again straight away.
                                donorAdapter = new DonorLeaderboardAdapter(context, donors);
                                recyclerView.setAdapter(donorAdapter);
                                if (searchQuery != null && !searchQuery.isEmpty()) donorAdapter.getFilter().filter(searchQuery);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            loadingLayout.setVisibility(View.GONE);
                            // Rolls page back only when this request is still the newest one in
                            // the current generation. If page 3 fails, page returns to 2 and the
                            // next bottom scroll asks for page 3 again.
                            if (gen == loadGeneration && index == page) page = index - 1;
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("rider_id", riderId);
                    jsonParams.put("challengeID", eventId);
                    jsonParams.put("departmentID", departmentId);
                    jsonParams.put("location", location);
                    jsonParams.put("page", String.valueOf(index));
                    jsonParams.put("whichapp", getResources().getString(com.campus.life.app.R.string.organization));
                    Log.d("donationParams",jsonParams.toString());
                    return jsonParams;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest
                    .setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Keeps Volley's response cache out of the way, so each page comes from the server.
            stringRequest
                    .setShouldCache(false);
        } else {
            // No request is made without a connection. Only the spinner is hidden and the
            // no-connection notice shown.
            loadingLayout.setVisibility(View.GONE);
            NetworkUtil.showNoConnection(context);
        }
    }

    @Override
    public void onValueSelected(String value) {
        locationNameText.setText(value);
        location = value;
        // The generation is bumped before the reset so that any reply still pending for the old
        // location is dropped in onResponse.
        loadGeneration++;
        page = 1;
        rank = 0;
        donors.clear();
        // Empties the visible list at once, before the first page for the new location arrives.
        if (donorAdapter != null) donorAdapter.notifyDataSetChanged();
        // page was set back to 1, so the new location loads from its first page with ranks
        // restarting at 1.
        loadPage(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.campus.life.app.R.layout.activity_donation_leaderboard);
        context = this;
        // Colours the status bar only on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor((com.campus.life.app.R.color.colorPrimary)));
        }
        noDataLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.ll_nodata);
        noDataText = (TextView) findViewById(com.campus.life.app.R.id.tv_nodata);
        recyclerView = (RecyclerView) findViewById(com.campus.life.app.R.id.recyclerview);
        loadingLayout = (RelativeLayout) findViewById(com.campus.life.app.R.id.rl_loading);
        locationLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.locationlayout);
        toolbar = (Toolbar)findViewById(com.campus.life.app.R.id.toolbar);
        nestedScrollView = (NestedScrollView)findViewById(com.campus.life.app.R.id.nestedscrollview);
        nestedScrollView.setNestedScrollingEnabled(false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(com.campus.life.app.R.color.white), PorterDuff.Mode.SRC_ATOP);
        eventId= (getIntent().getStringExtra("eventID"));
        // Without this extra, departmentId stays "" and is sent empty.
        if(getIntent().hasExtra("departmentID")) {
            departmentId = getIntent().getStringExtra("departmentID");
        }
        title= (getIntent().getStringExtra("name"));
        titleText = (TextView)toolbar.findViewById(com.campus.life.app.R.id.tv_app_name);
        titleText.setText(title);
        searchView = (MaterialSearchView)findViewById(com.campus.life.app.R.id.search_view);
        filterLayout = (LinearLayout)findViewById(com.campus.life.app.R.id.ll_filter);
        locationNameText = (TextView) findViewById(com.campus.life.app.R.id.tv_locaton_name);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // riderId must be set before loadPage, because getParams reads it when the first request
        // is built.
        riderId = PrefsHelper.getString("riderID","", context);
        loadPage(page);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is saved even when no rows exist yet, so loadPage can apply it once
                // data arrives.
                searchQuery = s;
                // Filters only when rows exist.
                if(donors.size()>0) {
                    donorAdapter.getFilter().filter(s);
                }
                return false;
            }


        });
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the city filter sheet as a tagged fragment through a plain add
                // transaction.
                CityFilterSheet bottomSheetDialog = new CityFilterSheet();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(bottomSheetDialog, "BottomSheetDialog");
                transaction.commit();
            }
        });


        // Load the next page when scrolled down to the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(v.getChildCount() - 1);

                // Fires at the bottom of the scroll content while moving down. With a 3000px child
                // and an 1800px viewport, it triggers once scrollY reaches 1200 and keeps rising.
                if (view != null && (scrollY >= ((view.getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY))
                    {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The pre-increment sends the new index and records it in page in one
                            // step, so the error handler can compare against it.
                            loadPage(++page);
                        }
                    });
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.campus.life.app.R.menu.menu_main, menu);
        // Binds the toolbar's search action to the MaterialSearchView so tapping it opens the
        // search field.
        MenuItem item = menu.findItem(com.campus.life.app.R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }
}
