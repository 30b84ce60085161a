/*
 * Shows an event's home screen: a grid of entries and, when the server sends any, an auto-rotating
 * banner pager with dot indicators. onCreate reads the event ID and name from the "MyPref"
 * preferences, builds the two-column grid, then calls fetchEvents, which POSTs the event ID and
 * organization to Config.V. The response fills the shared banners and items lists. Banners go
 * through setupBannerPager, which builds the indicators and starts a timer whose AutoScrollTask
 * pages forward every five seconds. Taps on grid entries come back through onItemClick, which
 * opens a screen, a web view or the browser depending on the entry's type.
 */
package com.campus.life.app.events.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.events.EventsWebViewActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;

import app.feed.BannerPagerAdapter;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.SessionData;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.model.ChallengeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own grid click listener and page change listener, so both the grid adapter and the
 * pager call back into this instance.
 */
public class EventsMainActivity extends AppCompatActivity implements ChallengeAdapter.OnItemClickListener,  ViewPager.OnPageChangeListener {

    Context context;
    /**
     * Banners parsed from the response, in server order; the pager adapter is given this same
     * list, and its size sets pageCount.
     */
    List<SessionData> banners;

    private BannerPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private LinearLayout bannerContainer;
    ImageView[] pageIndicators;
    /**
     * Number of indicator dots; set in setupBannerPager and used by highlightDot as its loop
     * bound.
     */
    private int pageCount;
    /**
     * Index of the shown banner, kept current by onPageSelected so highlightDot marks the right
     * dot.
     */
    private int currentPage = 0;
    Timer slideTimer;
    RecyclerView recyclerView;
    String eventId;
    ChallengeAdapter adapter;
   /**
    * Grid entries; the adapter receives this list in onCreate, so fetchEvents adds to it and then
    * calls notifyDataSetChanged instead of building a new adapter.
    */
   ArrayList<ChallengeItem> items = new ArrayList<>();


    /**
     * Without a connection only the no-network notice is shown and no request is sent. Each call
     * makes its own request queue and a progress dialog that both the success and error listeners
     * dismiss.
     */
    private void fetchEvents(final String eventId) {
        if (NetworkUtil.isNetworkAvailable(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            Request<String> request = new StringRequest(Request.Method.POST, Config.V, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // The dialog is closed before parsing, so it goes away even when the JSON
                        // is malformed.
                        progressDialog.dismiss();
                        Log.e("Response_from_tempReg", "" + response);

                        JSONObject object = new JSONObject(response);
                        // Read before the banners: if the key is missing, getJSONArray throws and
                        // the catch below shows the error toast without touching the banners or
                        // the grid.
                        JSONArray resultStatus = object.getJSONArray("resultStatus");
                        // A bannerCount of zero leaves the container's visibility as the layout
                        // set it; only a missing key hides it.
                        if (object.has("bannerCount")) {
                            if (object.getInt("bannerCount") > 0) {
                                bannerContainer.setVisibility(View.VISIBLE);
                                Log.e("Join Challenges", "Working");

                                JSONArray bannerImages = object.getJSONArray("bannerImages");

                                for (int i = 0; i < bannerImages.length(); i++) {

                                    JSONObject obj1 = (JSONObject) bannerImages.get(i);
                                    String eventID = obj1.getString("eventID");
                                    String bannerName = obj1.getString("bannerName");
                                    String bannerImage = obj1.getString("image");
                                    String bannerCountry = obj1.getString("country");
                                    String category = obj1.getString("category");
                                    String webUrl = obj1.getString("webUrl");

                                    // SessionData setters are reused as storage: startTime holds
                                    // the event ID, endTime the banner name, date the image,
                                    // deviceName the category and lastSyncDate the web URL.
                                    SessionData sessionData = new SessionData();
                                    sessionData.setStartTime(eventID);
                                    sessionData.setEndTime(bannerName);
                                    sessionData.setDate(bannerImage);
                                    sessionData.setDeviceName(category);
                                    sessionData.setLastSyncDate(webUrl);

                                    banners.add(sessionData);
                                }
                                // setupBannerPager needs at least one banner, since highlightDot
                                // indexes the current dot.
                                if (banners.size() > 0) {
                                    setupBannerPager();
                                }
                            }
                        } else {

                            bannerContainer.setVisibility(View.GONE);
                        }

                        // Each entry becomes one ChallengeItem; a missing field throws partway,
                        // leaving earlier entries in items but skipping the notify.
                        for (int i = 0; i < resultStatus.length(); i++) {
                            JSONObject obj = resultStatus.getJSONObject(i);
                            String name = obj.getString("name");
                            String departmentID = obj.getString("departmentID");
                            String imageUrl = obj.getString("imageUrl");
                            String category = obj.getString("category");
                            String webUrl = obj.getString("webUrl");
                            ChallengeItem model = new ChallengeItem(name, departmentID, imageUrl, category, webUrl);
                            items.add(model);
                        }
                        adapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EventsMainActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(EventsMainActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when building the POST body, sending the event ID and the
                    // organization string as form fields.
                    final Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", eventId);
                    parms.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Parms", parms.toString());
                    return parms;
                }
            };
            // Volley's default timeout is used, and a retry count of -1 is passed as it stands. The
            // policy is set before add(), so it applies when the queue sends the request.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so each call goes to the server.
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            NetworkUtil.showNoNetwork(this);
        }
    }


    /**
     * Resets every dot to the unselected drawable, then marks the one at position; position must
     * be below pageCount or the array index fails.
     */
    private void highlightDot(int position) {
        for (int i = 0; i < pageCount; i++) {
            pageIndicators[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_color));
        }
        pageIndicators[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen before the usual up handling.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onItemClick(String departmentID, String url, String showType, String type, String eventID) {
        Intent output = null;
        if (type.equalsIgnoreCase("activity")) {
            output = new Intent(this, EventsSubMainActivity.class);
            output.putExtra("name", departmentID);
            output.putExtra("departmentID", showType);
            output.putExtra("eventID", eventId);
            startActivity(output);
        } else if (type.equalsIgnoreCase("webview")) {
            output = new Intent(this, EventsWebViewActivity.class);
            output.putExtra("name", departmentID);
            output.putExtra("webUrl", url);
            output.putExtra("departmentID", showType);
            output.putExtra("eventID", eventId);
            startActivity(output);
        } else if (type.equalsIgnoreCase("browser")) {
            output = new Intent(Intent.ACTION_VIEW);
            output.setData(Uri.parse(eventID));
            startActivity(output);
        }else if (type.equalsIgnoreCase("fotolity")){
            output = new Intent(context, ImageHomeScreen.class);
            startActivity(output);
        }
        }

    /**
     * Called after banners is filled. Registers this activity for page changes, adds one dot per
     * banner with 8 pixel side margins, hands the list to the adapter, marks the current dot and
     * starts the timer.
     */
    public void setupBannerPager() {
        viewPager.addOnPageChangeListener(this);

        pagerAdapter = new BannerPagerAdapter(context);

        pageCount = banners.size();
        Log.e("PageList Count", "" + pageCount);
        // pageIndicators belongs to this activity instance. Each call
        // here replaces it with one view per banner.
        pageIndicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {

            pageIndicators[i] = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);

            indicatorContainer.addView(pageIndicators[i], params);
        }



        pagerAdapter.setChallenges(banners);
        viewPager.setAdapter(pagerAdapter);

        highlightDot(currentPage);
        slideTimer = new Timer();
        // First slide after five seconds, then one every five seconds.
        slideTimer.schedule(new AutoScrollTask(), 5000L, 5000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_republic_ride_list_activty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = EventsMainActivity.this;

        banners = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.image_pagerview);
        indicatorContainer = (LinearLayout) findViewById(R.id.image_count);
        bannerContainer = (LinearLayout) findViewById(R.id.rl_viewpager);
        TextView tvName = (TextView) findViewById(R.id.tv_name);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences preferences = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        String logo = preferences.getString("banner", "");
        // eventId is null when no event was stored; it is passed on to fetchEvents and the launch
        // intents as it is.
        eventId = preferences.getString("eventID", null);
       tvName.setText(preferences.getString("eventName", null));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_rideList);
        adapter = new ChallengeAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
        // Two columns, matching the span count given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen._12sdp);
        GridSpacingDecoration gridSpacing = new GridSpacingDecoration(2, spacingInPixels, true);
        recyclerView.removeItemDecoration(gridSpacing);
        recyclerView.addItemDecoration(gridSpacing);
        recyclerView.setNestedScrollingEnabled(false);

        // The fetch runs last, once the adapter and banner views it fills exist.
        fetchEvents(eventId);
    }

    @Override
    public void onPageSelected(int position) {
        // Fires for user swipes and timer moves alike.
        currentPage = position;
        highlightDot(position);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only once banners have arrived; cancelling it stops further posts to
        // the pager after the activity is gone.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        super.onDestroy();
    }

    // Advances the banner pager one page, wrapping back to the first page.
    class AutoScrollTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so the page change is posted to the pager's UI
         * thread.
         */
        @Override
        public void run() {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                        // With three banners the pages go 0, 1, 2, then back to 0.
                        if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        } else {
                            viewPager.setCurrentItem(0, true);
                        }

                }
            });
        }
    }
}
