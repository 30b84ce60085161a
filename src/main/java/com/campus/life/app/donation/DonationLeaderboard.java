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

    Context P;
    LinearLayout Q,R,S;
    TextView T,U,V;
    RecyclerView W;
    RelativeLayout X;
    DonorLeaderboardAdapter Y;
    List<Donor> Z = new ArrayList<>();
    String a0,b0,c0;
    Toolbar f0;
    MaterialSearchView g0;
    String d0 = "", e0 = "";
    int h0 = 2, i0 = 1, j0 = 0, k0, l0, m0;
    NestedScrollView n0;
    RequestQueue o0;
    int p0;
    String q0 = "";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void loadPage(final int index) {
        if (NetworkUtil.isConnected(P)) {
            X.setVisibility(View.VISIBLE);
            if (o0 == null) o0 = Volley.newRequestQueue(getApplicationContext());
            RequestQueue requestQueue = o0;
            final int gen = p0;
            Request<String> stringRequest = new StringRequest(Request.Method.POST,
                    Config.P1,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (gen != p0) return;
                            X.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONArray array = obj.getJSONArray("overallloops");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Donor entry = new Donor();
                                    // The rank counts up across every page loaded so far, so page
                                    // two continues from where page one ended. Anything that
                                    // restarts the list must reset this counter to zero as well.
                                    j0++;
                                    entry.setRank(j0 + "");
                                    entry.setProfileId(jsonObject.getString("rider_id").trim());
                                    String name = jsonObject.getString("firstName").trim(),lastName = jsonObject.getString("lastName").trim();
                                    if (!lastName.isEmpty()) {
                                        name = name + " " + lastName;
                                    }
                                    entry.setName(name);
                                    entry.setFriendNumber(jsonObject.getString("mobileNumber").trim());
                                    entry.setLocation(jsonObject.getString("location").trim());
                                    entry.setAmount(jsonObject.getString("amount").trim());
                                    // Entries are appended to the shared list rather than
                                    // replacing it, so each later page adds to the rows already
                                    // shown.
                                    Z.add(entry);
                                }
                                // A new adapter is built over the whole accumulated list after
                                // every page, so the search filter always covers every loaded row.
                                Y = new DonorLeaderboardAdapter(P, Z);
                                W.setAdapter(Y);
                                if (q0 != null && !q0.isEmpty()) Y.getFilter().filter(q0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            X.setVisibility(View.GONE);
                            if (gen == p0 && index == i0) i0 = index - 1;
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("rider_id", a0);
                    jsonParams.put("challengeID", b0);
                    jsonParams.put("departmentID", e0);
                    jsonParams.put("location", d0);
                    // The page number is captured when the request is built. Pages that are
                    // scrolled quickly may still come back out of order.
                    jsonParams.put("page", String.valueOf(index));
                    jsonParams.put("whichapp", getResources().getString(com.campus.life.app.R.string.organization));
                    Log.d("donationParams",jsonParams.toString());
                    return jsonParams;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest
                    .setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest
                    .setShouldCache(false);
        } else {
            // The loading overlay is hidden here too, because a scroll-triggered call may arrive
            // while it is still visible.
            X.setVisibility(View.GONE);
            NetworkUtil.showNoConnection(P);
        }
    }

    @Override
    public void onValueSelected(String value) {
        V.setText(value);
        // A new location changes the filter, so paging restarts at page one. The rank counter and
        // the list are cleared before the request, so old rows and numbering are not mixed with
        // the new results.
        d0 = value;
        p0++;
        i0 = 1;
        j0 = 0;
        Z.clear();
        if (Y != null) Y.notifyDataSetChanged();
        loadPage(i0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.campus.life.app.R.layout.activity_donation_leaderboard);
        P = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor((com.campus.life.app.R.color.colorPrimary)));
        }
        Q = (LinearLayout) findViewById(com.campus.life.app.R.id.ll_nodata);
        T = (TextView) findViewById(com.campus.life.app.R.id.tv_nodata);
        W = (RecyclerView) findViewById(com.campus.life.app.R.id.recyclerview);
        X = (RelativeLayout) findViewById(com.campus.life.app.R.id.rl_loading);
        S = (LinearLayout) findViewById(com.campus.life.app.R.id.locationlayout);
        f0 = (Toolbar)findViewById(com.campus.life.app.R.id.toolbar);
        n0 = (NestedScrollView)findViewById(com.campus.life.app.R.id.nestedscrollview);
        // Nested scrolling is turned off here, so scroll events reach the listener on this view
        // that drives paging.
        n0.setNestedScrollingEnabled(false);
        setSupportActionBar(f0);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        f0.getNavigationIcon().setColorFilter(getResources().getColor(com.campus.life.app.R.color.white), PorterDuff.Mode.SRC_ATOP);
        b0= (getIntent().getStringExtra("eventID"));
        // The department filter stays an empty string when the extra is absent, so the request
        // always sends that key.
        if(getIntent().hasExtra("departmentID")) {
            e0 = getIntent().getStringExtra("departmentID");
        }
        c0= (getIntent().getStringExtra("name"));
        U = (TextView)f0.findViewById(com.campus.life.app.R.id.tv_app_name);
        U.setText(c0);
        g0 = (MaterialSearchView)findViewById(com.campus.life.app.R.id.search_view);
        R = (LinearLayout)findViewById(com.campus.life.app.R.id.ll_filter);
        V = (TextView) findViewById(com.campus.life.app.R.id.tv_locaton_name);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(P, RecyclerView.VERTICAL, false);
        W.setLayoutManager(layoutManager);
        // The rider id falls back to an empty string when none is stored, and it is still sent
        // with every request.
        a0 = PrefsHelper.getString("riderID","", P);
        // The first page loads immediately. Later pages come only from the bottom-of-scroll
        // listener.
        loadPage(i0);
        g0.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                q0 = s;
                // Filtering is skipped while the list is empty, because the adapter is only
                // created once a response has arrived.
                if(Z.size()>0) {
                    Y.getFilter().filter(s);
                }
                return false;
            }


        });
        S.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityFilterSheet bottomSheetDialog = new CityFilterSheet();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(bottomSheetDialog, "BottomSheetDialog");
                transaction.commit();
            }
        });


        // Load the next page when scrolled down to the bottom
        n0.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(v.getChildCount() - 1);

                // A page loads only when the view sits at or below the bottom edge and the last
                // move was downward. Bouncing at the bottom or scrolling up does not trigger one.
                // No check prevents a second request while one is still running.
                if (view != null && (scrollY >= ((view.getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY))
                    {
                        k0 = layoutManager.getChildCount();
                        l0 = layoutManager.getItemCount();
                        m0 = layoutManager.findFirstVisibleItemPosition();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page counter is increased before the call, so each trigger asks
                            // for the next page.
                            loadPage(++i0);
                        }
                    });
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.campus.life.app.R.menu.menu_main, menu);
        MenuItem item = menu.findItem(com.campus.life.app.R.id.action_search);
        // The search view is tied to the menu item only after the menu is inflated. Until then it
        // has no toolbar action to open it.
        g0.setMenuItem(item);
        return true;
    }
}
