/*
 * Shows the events of one sport category. onCreate reads the category and name from the launching
 * intent, saves them to the "MyPref" preferences and calls loadEvents, which a swipe refresh calls
 * again. Each JSON reply fills the event list through CategoryAdapter, refills the shared banners
 * list for the paging slideshow, and writes every returned profile's fields into preferences
 * through PrefsHelper. startBannerSlideshow builds the page dots and attaches the pager adapter,
 * and a Timer started on its first call advances the pager every five seconds on the UI thread.
 * onPageSelected keeps currentPage and the highlighted dot in step, and onDestroy cancels the
 * timer and stops the request queue.
 */
package com.campus.life.app.lcSports.home;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;

import com.campus.life.app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.feed.BannerPagerAdapter;

import app.db.OfflineDatabase;

import app.home.adapter.CategoryAdapter;

import app.models.ChallengeList;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the banner pager's page-change listener, so the three ViewPager callbacks
 * below drive the slideshow dots.
 */
public class SportsEvent extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    ImageView backButton ;
    Context context;
    Toolbar toolbar;
    TextView titleText;
    String category;
    ViewPager bannerPager;
    Timer slideTimer ;
    /**
     * Banner entries from the latest reply. The list object is created once in onCreate, then
     * cleared and refilled in place, and is passed to the pager adapter; its size sets dotCount.
     */
    List<SessionData> banners;
    RecyclerView eventList;
    /**
     * One dot per banner, rebuilt on every startBannerSlideshow call, so its length always equals
     * dotCount.
     */
    ImageView[] dotViews;
    /**
     * Starts empty so the offline branch of loadEvents can test its size; after a reply it holds
     * the fixed-size list from Arrays.asList.
     */
    List<ChallengeList> events;
    Gson jsonParser;
    List<Object> items;
    ArrayList<String> history;
    GridSpacingDecoration spacingDecoration;
    RequestQueue requestQueue;
    /**
     * Null until the first startBannerSlideshow call. Both loadEvents and startBannerSlideshow
     * treat a non-null value as meaning the slideshow is already set up.
     */
    BannerPagerAdapter bannerAdapter;
    /**
     * dotCount bounds the loop in highlightDot; currentPage goes back to 0 whenever the slideshow
     * is rebuilt.
     */
    private int dotCount, currentPage = 0;
    private LinearLayout dotsContainer;
    OfflineDatabase progressHelper;
    RelativeLayout rootLayout, progressLayout;
    LinearLayout noDataLayout, bannerContainer;
    TextView noDataText;
    String eventName, mobileNumber;
    List<SessionData> pendingBanners;



    /**
     * Posts sportType, mobileNumber and the organization string to the events URL when a network
     * is available. refresh is "first" from onCreate or "swipe" from the refresh listener, and it
     * only affects whether the slideshow is set up. Without a network, the spinner is hidden and
     * the no-internet message appears only if no events were ever loaded, so a failed refresh
     * keeps the old list on screen.
     */
    private void loadEvents(final String refresh){
        if(NetworkUtil.isNetworkAvailable(SportsEvent.this)){
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SPORTS_EVENTS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("eventfragResponse",response);
                    // Any reply, even one that fails to parse below, hides the spinner and the
                    // no-data view and shows the list.
                    progressLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    eventList.setVisibility(View.VISIBLE);
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply without a "Data" array throws JSONException here, so nothing
                        // below runs and the catch block only hides the spinner.
                        JSONArray jsonArray = json.getJSONArray("Data");
                            // Gson maps the array to ChallengeList objects. Each load attaches a
                            // new adapter and layout manager instead of updating the previous
                            // adapter.
                            events = Arrays.asList(jsonParser.fromJson(jsonArray.toString(), ChallengeList[].class));
                            CategoryAdapter adapter = new CategoryAdapter(context,events,category);
                            eventList.setAdapter(adapter);
                            eventList.setLayoutManager(new LinearLayoutManager(context));
                            eventList.setNestedScrollingEnabled(false);
                            adapter.notifyDataSetChanged();
                            // Both counts are required keys: getInt throws if either is missing,
                            // after the event list is already shown. Only a positive count leads
                            // into the banner or profile section.
                            int scroll= json.getInt("bannersCount");
                            int profile=json.getInt("Count");
                        if(scroll>0) {
                            Log.e("Join Challenges", "Working");
                            // The list is cleared and refilled in place rather than replaced, so
                            // banners stays the same object that startBannerSlideshow passes to
                            // setChallenges.
                            banners.clear();
                            JSONArray banner = json.getJSONArray("scrollingBanners");
                            for (int i = 0; i < banner.length(); i++) {
                                JSONObject itemBanner = (JSONObject) banner.get(i);
                                SessionData webEvents = new SessionData();
                                webEvents.setStartTime(itemBanner.getString("eventID"));//event ID
                                webEvents.setEndTime(itemBanner.getString("bannerName")); //banner name
                                webEvents.setDate(itemBanner.getString("image"));
                                webEvents.setCalories(itemBanner.getString("status"));
                                webEvents.setTitle(itemBanner.getString("country"));
                                // Every banner also gets the fixed values "no" and
                                // "registerChallenges" and an empty refresh token, alongside the
                                // fields copied from its JSON entry.
                                webEvents.setUserId("no");
                                webEvents.setDeviceName(itemBanner.getString("category")); //category
                                webEvents.setLastSyncDate(itemBanner.getString("webUrl"));
                                webEvents.setHeight("registerChallenges");
                                webEvents.setRefreshToken("");
                                banners.add(webEvents);
                            }
                            // The slideshow is not set up from a swipe refresh; once it is set
                            // up, every later load shows its new banners in it.
                            if (bannerAdapter != null || (bannerContainer.getVisibility() != View.VISIBLE && !refresh.equalsIgnoreCase("swipe"))) {
                                startBannerSlideshow();
                            }
                            // The container is shown whenever the reply reports banners, whether
                            // or not the slideshow was rebuilt just above.
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                        // Every profile entry writes to the same preference keys, so with several
                        // entries the last one's values remain. Gender is saved under "category"
                        // and accessType under "privacy", and mobileNumber is written back
                        // unchanged from what onCreate read.
                        if(profile>0){
                            JSONArray data=json.getJSONArray("profile");
                            for (int y=0;y<data.length();y++){
                                JSONObject profiles = (JSONObject) data.get(y);
                                String riderID = profiles.getString("rider_id");
                                String firstName = profiles.getString("firstName");
                                String lastName = profiles.getString("lastName");
                                String country = profiles.getString("country");
                                String emailID = profiles.getString("emailID");
                                final String gender = profiles.getString("gender");
                                final String dob = profiles.getString("dob");
                                final String height = profiles.getString("height");
                                final String weight = profiles.getString("weight");
                                String state = profiles.getString("state");
                                final String city = profiles.getString("city");
                                String accessType = profiles.getString("accessType");
                                final String bibNumber = profiles.getString("bibNumber");
                                final String userType = profiles.getString("userType");
                                String organisationName = profiles.getString("organization");
                                PrefsHelper.putString("mobileNumber", mobileNumber, context);
                                PrefsHelper.putString("riderID", riderID, context);
                                PrefsHelper.putString("organization", organisationName, context);
                                PrefsHelper.putString("category", gender, context);
                                PrefsHelper.putString("dob", dob, context);
                                PrefsHelper.putString("city", city, context);
                                PrefsHelper.putString("height", height, context);
                                PrefsHelper.putString("weight", weight, context);
                                PrefsHelper.putString("firstName", firstName, context);
                                PrefsHelper.putString("lastName", lastName, context);
                                PrefsHelper.putString("email", emailID, context);
                                PrefsHelper.putString("country", country, context);
                                PrefsHelper.putString("state", state, context);
                                PrefsHelper.putString("privacy", accessType, context);
                                PrefsHelper.putString("bibNumber", bibNumber, context);
                                PrefsHelper.putString("userType", userType, context);
                                Log.e("Profile", "Working");
                            }
                        }
                    } catch (JSONException e) {
                        // Parse failures are logged and only hide the spinner; any views already
                        // updated above keep their new state.
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only hide the spinner; the list and no-data views
                    // keep their previous state.
                    progressLayout.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the POST body. category and mobileNumber
                    // come from onCreate, so loadEvents must not run before they are set.
                    Map<String, String> params = new HashMap<>();
                    params.put("sportType", category);
                    params.put("mobileNumber", mobileNumber);
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("sporteventtype",params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // The retry policy gets a 0 ms initial timeout, -1 maximum retries and a backoff
            // multiplier of 1, and the response is kept out of Volley's cache.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            stringRequest.setShouldCache(false);
        }else{
            progressLayout.setVisibility(View.GONE);
            // events is empty only until the first successful reply, because onCreate creates it
            // as an empty list.
            if(events.size() < 1){
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPage in step with both manual swipes and timer moves, so the highlighted
        // dot follows the visible banner.
        currentPage = position;
        highlightDot(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Resets all dotCount dots to the unselected drawable, then marks one. position must be below
     * dotCount, or the array index fails.
     */
    private void highlightDot(int position) {
        for (int i = 0; i < dotCount; i++) {
            dotViews[i].setImageDrawable(getResources().getDrawable(
                    R.drawable.non_selected_color));
        }
        // Mark the dot of the current item as selected
        dotViews[position]
                .setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }

    /**
     * Builds one dot per banner and attaches the adapter, from the first page; the first call also
     * starts the timer.
     */
    public void startBannerSlideshow() {
        // Only the first call registers the page listener, creates the adapter and schedules the
        // timer, so repeated calls add no extra listeners or timer tasks.
        boolean first = bannerAdapter == null;
        if (first) {
            bannerPager.addOnPageChangeListener(SportsEvent.this);
            bannerAdapter = new BannerPagerAdapter(context);
        }
        // Old dots are removed first so the row matches the new banner count. For example, going
        // from 4 banners to 3 leaves exactly 3 dots.
        dotsContainer.removeAllViews();
        dotCount = banners.size();
        Log.e("PageList Count",dotCount + "");
        dotViews = new ImageView[dotCount];
        for(int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels: 8 on each side of every dot.
            params.setMargins(8, 0, 8, 0);
            dotsContainer.addView(dotViews[i], params);
        }
        bannerAdapter.setChallenges(banners);
        // Setting the adapter again makes the pager rebuild its pages from the refilled list. That
        // is why currentPage is reset to 0 right after.
        bannerPager.setAdapter(bannerAdapter);
        currentPage = 0;
        highlightDot(currentPage);
        try {
            // The first slide comes after 5000 ms and then every 5000 ms. Timer.schedule throws
            // IllegalStateException on a cancelled timer, and the catch logs it.
            if (first) slideTimer.schedule(new BannerSlideTask(), 5000, 5000);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * run executes on the Timer's background thread, so it only posts the page change to the pager
     * on the UI thread.
     */
    class BannerSlideTask extends TimerTask{
        @Override
        public void run() {
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    // Advances one page and wraps to 0 after the last, so with 3 banners the item
                    // goes 0, 1, 2, 0. Each change fires onPageSelected, which moves the dot.
                    if(bannerPager.getCurrentItem() < (bannerAdapter.getCount() - 1)) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1,true);
                    }else {
                        bannerPager.setCurrentItem(0,true);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_event);
        // context is this activity; loadEvents, the adapters and the dot views all use it.
        context = SportsEvent.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = (TextView)toolbar.findViewById(R.id.tv_app_name);
        backButton = toolbar.findViewById(R.id.img_back);
        backButton.setVisibility(View.GONE);
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPref",
                MODE_PRIVATE).edit();
        slideTimer = new Timer();
        category = getIntent().getStringExtra("category");
        eventName = getIntent().getStringExtra("name");
        titleText.setText(eventName);
        // The intent's category and event name are committed synchronously to "MyPref" before the
        // first load.
        editor.putString("category", category);
        editor.putString("name", eventName);
        editor.commit();
        // The mobile number from the "sportsportal" store is sent with each request and written
        // back when profiles arrive.
        mobileNumber = PrefsHelper.getString2("mobileNumber","sportsportal",context);
        history = new ArrayList<>();
        pendingBanners = new ArrayList<>();
        jsonParser = new GsonBuilder().create();
        requestQueue = Volley.newRequestQueue(context);
        bannerPager = (ViewPager) findViewById(R.id.image_pagerview);
        dotsContainer = (LinearLayout) findViewById(R.id.image_count);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        progressHelper = new OfflineDatabase(context);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        bannerContainer = (LinearLayout) findViewById(R.id.rl_viewpager);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
        Date currentDate = new Date();
        String requestDate = dateFormat.format(currentDate);
        Map<String, String> datePostParam = new HashMap<>();
        datePostParam.put("dateformat", requestDate);
        eventList =(RecyclerView) findViewById(R.id.rv_home);
        items = new ArrayList<>();
        // events and banners must exist before loadEvents runs, because the offline branch reads
        // events.size() and a reply clears banners.
        events=new ArrayList<>();
        banners=new ArrayList<>();
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is turned off at once; the Volley reply arrives later and
                // updates the views by itself.
                loadEvents("swipe");
                refreshLayout.setRefreshing(false);
            }
        });
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        spacingDecoration = new GridSpacingDecoration(2, spacingInPixels, true);
        // The initial load passes "first", so the slideshow may be set up on this pass.
        loadEvents("first");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further slide tasks from posting to the pager; stopping the
        // queue halts dispatch of pending requests.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        requestQueue.stop();
        super.onDestroy();
    }
}
