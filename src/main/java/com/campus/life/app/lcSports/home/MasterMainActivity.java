/*
 * Shows one event's screen. It reads the current event from the "MyPref" shared preferences and
 * turns its comma-separated banner URLs into an auto-advancing image pager with dot indicators. It
 * also posts to the master league endpoint and fills a two-column grid of challenges, which the
 * search field filters. Tapping a challenge writes that challenge's fields back into the same
 * preferences and opens a screen chosen by its category. Activity names arriving through onResult
 * open recording screens; walk, run and cycle first need GPS, and may go through a
 * location-settings dialog whose answer arrives in onActivityResult with request code 1. One Timer
 * drives the pager, and onDestroy cancels it, stops the request queue and disconnects the location
 * client.
 */
package com.campus.life.app.lcSports.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.events.home.EventsMainActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.homeScreenNew.HomeWebViewActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueSubActivity;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.StepActivityManual;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.maps.RowingMapsActivity;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.campus.life.app.search.EventRegistration;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.exercise.TextCallback;

import app.featured.FollowingFragment;

import app.feed.ChallengeAdapter;
import app.feed.ImagePagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.models.Challenge;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

/**
 * Acts as the grid's click listener, as the pager's page listener and as the receiver of
 * activity-type names through onResult, so the adapter and the pager call back into this single
 * instance.
 */
public class MasterMainActivity extends AppCompatActivity implements ChallengeAdapter.OnChallengeClickListener, ViewPager.OnPageChangeListener, TextCallback {
    /**
     * Built on first use in openMapsWithLocation and reused after that; onDestroy disconnects it
     * only when it was created.
     */
    private GoogleApiClient locationApiClient;
    private RecyclerView recyclerView;
    private ChallengeAdapter adapter;
    ImageView backButton, dotIcon;
    /**
     * Replaced on each successful response by a fixed-size list from Arrays.asList, so items can't
     * be added to or removed from it later.
     */
    private List<Challenge> challenges;
    Gson gson;
    private TextView nameText;
    LinearLayout pagerContainer;
    /**
     * Index of the pager page on screen. It starts at 0 for the first dot highlight, and
     * onPageSelected keeps it current.
     */
    private int currentPage = 0;
    /**
     * A single timer for the life of this screen. setupViewPager schedules the auto-scroll on it
     * and onDestroy cancels it.
     */
    Timer timer;
    Context context;
    int gridColumns=2;
    ViewPager viewPager;
    /**
     * Held per instance of this screen. Each call to setupViewPager
     * replaces it with an array sized to that instance's page count.
     */
    ImageView[] dotViews;
    ImagePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    /**
     * Loaded from preferences in onCreate; eventId and riderId become the request parameters in
     * loadMasterLeagues, and bannerUrl feeds the pager.
     */
    String bannerUrl,eventId,mobileNumber,riderId,inviteText,eventName,sportType;
    /**
     * One banner URL per pager page, taken from the comma-separated "banner" preference.
     */
    ArrayList<String> pageImageUrls ;
    /**
     * Set by onResult just before openMapsWithLocation and passed on as the "mode" extra. It must
     * still hold its value when onActivityResult runs after the location-settings dialog, because
     * that path reads it again.
     */
    String activityMode="";
    EditText searchField;

    RelativeLayout searchContainer;
    private Handler handler = new Handler();
    /**
     * Created on the first load and reused by every refresh after that; onDestroy stops it so
     * queued requests don't deliver to a finished screen.
     */
    private RequestQueue requestQueue;
    /**
     * Number of banner pages. It bounds the dot loop in updateDotIndicator and the size of
     * dotViews.
     */
    private int pageCount; private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sports);
        // Set before setupViewPager and the loads, which build views and adapters from it.
        context=this;
        // Must exist before setupViewPager, which schedules the auto-scroll task on it.
        timer = new Timer();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been given the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        nameText = findViewById(R.id.tv_name);
        challenges = new ArrayList<>();
        searchField = findViewById(R.id.et_search);
        searchContainer = findViewById(R.id.rl_search);
        searchField.setClickable(true);
        pagerContainer = findViewById(R.id.rl_viewpager);
        viewPager =findViewById(R.id.image_pagerview);
        dotsLayout = findViewById(R.id.image_count);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The Gson built here parses the Challenge array in loadMasterLeagues, so any date fields
        // in that response are read with this pattern, where hh is the 12-hour clock field.
        gsonBuilder.setDateFormat("yyyy/MM/dd hh:mm:ss");
        gson = gsonBuilder.create();

        backButton = findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        dotIcon = findViewById(R.id.iv_dot);
        dotIcon.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Same preference file that onItemClick writes. When a master league tile opens a new copy
        // of this screen, that copy reads the eventID, banner and eventName just stored there.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        bannerUrl = prefs.getString("banner", "");
        eventId = prefs.getString("eventID", "");
        Log.d("eventId", eventId + "/" + bannerUrl);
        eventName = prefs.getString("eventName", "");
        inviteText = prefs.getString("invite", "");

        pageImageUrls = new ArrayList<>();
        // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives two pages. An empty
        // banner gives one empty entry, so pageCount is 1 and the dots stay hidden.
        String paths[] = bannerUrl.split(",");
        pageImageUrls = new ArrayList<String>(Arrays.asList(paths));
        setupViewPager();
        // Falls back to an empty string when the key was never written.
        if (prefs.contains("sportType"))
            sportType = prefs.getString("sportType", "");
        else
            sportType = "";
        mobileNumber = PrefsHelper.getString2("mobileNumber", "cykul", this);
        riderId = PrefsHelper.getString2("riderID", "cykul", context);
        nameText.setText(eventName);
        recyclerView = findViewById(R.id.rcvAllSports);
        int space = getResources().getDimensionPixelOffset(R.dimen._10sdp);// spacing in pixels
        // Two columns here match the span of 2 that the GridLayoutManager uses in
        // loadMasterLeagues; space is the dimension resolved to pixels on the line above.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, space, true); // For a 2-column grid, with spacing;
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        // First fetch; pull-to-refresh calls the same method again, and each response replaces the
        // adapter.
        loadMasterLeagues();
        final SwipeRefreshLayout swipeRefreshLayout =findViewById(R.id.simpleSwipeRefreshLayout);  //refresh
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadMasterLeagues();
                        // The swipe spinner is stopped at once while loadMasterLeagues shows its
                        // own progress dialog until the response or error arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until the first response succeeds, so typing before then
                // does nothing. A reload makes a new adapter that starts unfiltered, even if text
                // is still in the field.
                if (adapter != null) {

                    adapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Posts the event and rider to the master league URL, turns the "resultStatus" array into
     * Challenge objects, and binds a fresh ChallengeAdapter to the grid. It also shows or hides
     * the search bar from the same response.
     */
    private void loadMasterLeagues() {
        // With no network a no-internet message is shown instead, and neither a dialog nor a
        // request is made.
        if (NetworkUtil.isNetworkAvailable(this)) {
            //Creating a ProgressDialog
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            //Creating a string request
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.MASTER_LEAGUE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so a malformed response still clears
                                // the dialog when the catch below swallows the error.
                                progressDialog.dismiss();
                                Log.e("masterleague", Config.MASTER_LEAGUE_URL+"");
                                Log.e("masterleague", response + "");
                                JSONObject obj = new JSONObject(response);
                                // getJSONArray throws when the key is missing. The catch then
                                // leaves the grid showing its previous adapter.
                                JSONArray jsonArray = obj.getJSONArray("resultStatus");
                                challenges = Arrays.asList(gson.fromJson(jsonArray.toString(), Challenge[].class));

                                // optString falls back to "0", so the search bar shows only when
                                // the server sends "1", in any letter case.
                                if(obj.optString("displaySearchField","0").equalsIgnoreCase("1")){
                                    searchContainer.setVisibility(View.VISIBLE);
                                }else{
                                    searchContainer.setVisibility(View.GONE);
                                }

                                // This activity is passed as the click listener, so taps reach
                                // onItemClick. The layout manager is set again on every response,
                                // each time with a span of 2.
                                adapter = new ChallengeAdapter(MasterMainActivity.this, challenges, MasterMainActivity.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // String concatenation turns a null error message into the text "null"
                            // before logging.
                            Log.e("err", error.getMessage() + "");
                            Toast.makeText(MasterMainActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new HashMap<>();
                    //Adding parameters
                    params.put("eventID", eventId);
                    // riderId comes from PrefsHelper in onCreate, and eventId from the "eventID"
                    // preference.
                    params.put("riderID", riderId);
                    // Fixed flag sent with every request from this screen.
                    params.put("masterLeague", "1");
                    // Identifies the app by its organization string resource.
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Parms", params.toString());
                    //returning parameters
                    return params;
                }
            };
            // A retry count below zero means Volley makes no second attempt after the first
            // failure. The policy is set before the request is queued.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    1.0f));
            // Caching is off, so each refresh goes to the network instead of returning an earlier
            // response.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
        else {
            NetworkUtil.showNoInternet(this);
        }
    }
    /**
     * Opens this package's system settings page. Its request code 101 has no case in
     * onActivityResult, so whatever it returns is ignored.
     */
    private void openAppSettings() {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(myAppSettings, 101);
    }
    /**
     * Resets every one of the pageCount dots to the unselected drawable, then marks only
     * currentPage. dotViews must already be filled, which setupViewPager does only when there is
     * more than one page.
     */
    private void updateDotIndicator(int currentPage) {
        for (int i = 0; i < pageCount; i++) {
            dotViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        dotViews[currentPage].setImageDrawable(context.getResources().getDrawable(R.drawable.selected_dot));
    }
    /**
     * Explains why permissions are needed. "GO TO SETTINGS" closes the dialog and opens this app's
     * settings page; "Cancel" only closes it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Need Permissions");
        alertDialog.setMessage(getResources().getString(R.string.permission_text));
        alertDialog.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Builds the banner adapter, creates one dot per page, highlights the first one and starts the
     * five-second auto-scroll. This activity is registered as the page listener, so swipes update
     * the dots.
     */
    public void setupViewPager() {
        pagerContainer.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new ImagePagerAdapter(context, pageImageUrls);
        // pageCount must be set before the array below and updateDotIndicator, which both depend
        // on it.
        pageCount = pageImageUrls.size();
        Log.e("PageList Count", pageCount + "");
        // Create dynamic dot views based on the number of images
        dotViews = new ImageView[pageCount];
        // With one page or none, the dots row is hidden and dotViews keeps only null slots.
        if (pageImageUrls.size() > 1) {
            for (int i = 0; i < pageCount; i++) {
                dotViews[i] = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Margins are raw pixels, 8 on each side, so the gap between dots depends on the
                // screen density.
                params.setMargins(8, 0, 8, 0);
                dotsLayout.addView(dotViews[i], params);
            }
            // currentPage is still 0 here, so the first dot is highlighted.
            updateDotIndicator(currentPage);
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        try {
            // First tick after 5000 ms, then every 5000 ms. Timer.schedule throws
            // IllegalStateException once the timer is cancelled, and the catch keeps that from
            // crashing the screen.
            timer.schedule(new AutoScrollTask(), 5000, 5000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**
     * Checks only the GPS provider; network location being on does not count.
     */
    public boolean isGpsEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    @Override
    public void onItemClick(Challenge challenge) {
        final String category = challenge.getCategory(); //ride or league
        final String rideBanner = challenge.getRideBanner();
        final String challengeId = challenge.getChallengeId(); //eventID
        String EventTypesearch = challenge.getEventType();

        // These keys include the ones onCreate reads (eventID, eventName, banner, invite,
        // sportType), so a master league screen opened from here shows this challenge.
        SharedPreferences prefs = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eventID", challenge.getChallengeId());
        editor.putString("eventName", challenge.getEventName());
        editor.putString("about", challenge.getAbout());
        editor.putString("tabheader", challenge.getTabHeader());
        editor.putString("header", challenge.getHeader());
        editor.putString("challengeInfo", challenge.getChallengeInfo());
        editor.putString("rewards", challenge.getRewards());
        editor.putString("menuItems", challenge.getMenuItems());
        editor.putString("banner", challenge.getRideBanner());
        editor.putString("invite", challenge.getInviteText());
        editor.putString("amount", challenge.getAmount());
        editor.putString("totalAmount", challenge.getTotalAmount());
        editor.putString("amountRised", challenge.getAmountRaised());
        editor.putString("cibuttons", challenge.getButtons());
        editor.putString("cibuttonsone", challenge.getSecondaryButtons());
        editor.putString("promo",challenge.getPromo());
        editor.putString("leader",challenge.getLeaderboard());
        editor.putString("filter",challenge.getFilter());
        editor.putString("tabsOrder",challenge.getTabsOrder());
        Log.d("MysportType","ss"+challenge.getSportType());
        Log.d("mycategory",category+","+challenge.getTabsOrder());
        editor.putString("sportType",challenge.getSportType());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // screen started afterwards already reads the new values.
        editor.apply();

        PrefsHelper.putString("rideCategory", category, context);
        PrefsHelper.putString("EventTypesearch", EventTypesearch, context);
        // Registration and webview tiles behave the same way: a web view opens only when the URL
        // is non-empty, and the return skips every other branch.
        if (category.equalsIgnoreCase("registration")) {
            if(!challenge.getWebUrl().equals("")) {
                Intent intent = new Intent(context, HomeWebViewActivity.class);
                intent.putExtra("webUrl", challenge.getWebUrl());
                startActivity(intent);
            }
            return;
        } else if (category.equalsIgnoreCase("webview")) {
            if(!challenge.getWebUrl().equals("")) {
                Intent intent = new Intent(context, HomeWebViewActivity.class);
                intent.putExtra("webUrl", challenge.getWebUrl());
                startActivity(intent);
            }
            return;
        } else if (category.equalsIgnoreCase("ride")) {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Joined riders go straight to EventsMainActivity; everyone else gets a dialog
                    // to choose a registration type.
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        Intent intent = new Intent(context, EventsMainActivity.class);
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);
                    }
                    else {
              androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                      LayoutInflater inflater = LayoutInflater.from(context);
                         View view = inflater.inflate(R.layout.event_registartion_layout, null, false);
                        builder.setView(view);

                        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        // The animation style is set on the window before show, so it applies when
                        // the dialog appears.
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        alertDialog.show();

                        // The background is made transparent after show, so only the inflated
                        // layout is visible.
                        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        RelativeLayout rlJoy = view.findViewById(R.id.rl_joy);
                        RelativeLayout rlSign = view.findViewById(R.id.rl_sign);
                        ImageView img_banner = view.findViewById(R.id.img_banner);
                        // The lc_logo_snap placeholder stays in place until the ride banner loads.
                        Picasso.with(context).load(challenge.getRideBanner())
                                    .placeholder(R.drawable.lc_logo_snap)
                                            .into(img_banner);

                        rlJoy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                Intent intent = new Intent(context, EventRegistration.class);
                                intent.putExtra("challengeID", challenge.getChallengeId());
                                // The "category" extra tells EventRegistration which of the two
                                // rider types was chosen; the other button sends "signature".
                                intent.putExtra("category", "joy");
                                intent.putExtra("name", context.getString(R.string.joy_rider));
                                context.startActivity(intent);
                            }
                        });
                        rlSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                Intent intent = new Intent(context, EventRegistration.class);
                                intent.putExtra("challengeID", challenge.getChallengeId());
                                intent.putExtra("category", "signature");
                                intent.putExtra("name", context.getString(R.string.signature_rider));
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }, 300);
        }
        else if (category.equalsIgnoreCase("event")) {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        // Joined events open SportsMainActivity; otherwise ChallengeInfo opens
                        // with the banner URL.
                        Intent intent = new Intent(context, SportsMainActivity.class);
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);
                    }
                }
            }, 300);
        } else if (category.equalsIgnoreCase("masterLeague")) {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                        // Opens another copy of this same screen, which reads the eventID, banner
                        // and eventName stored above and loads that league's children.
                        Intent intent = new Intent(context, MasterMainActivity.class);
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);
                    }
                }
            }, 300);
        }
        else if (category.equalsIgnoreCase("fotolity")) {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(context, ImageHomeScreen.class);
                    context.startActivity(intent);
                }
            }, 300);
        }
        else if (category.equalsIgnoreCase("league")) {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (challenge.getJoined().equalsIgnoreCase("Yes")) {

                        // trim and equalsIgnoreCase let " Asthachamma " match too; that sport
                        // opens LeagueSubActivity, and other sports open LeagueMainActivity.
                        if(challenge.getSportType().trim().equalsIgnoreCase("asthachamma")){
                            // The challenge id is passed on as "departmentID".
                            context.startActivity(new Intent(context, LeagueSubActivity.class).putExtra("departmentID", challengeId).putExtra("name", challenge.getEventName()));
                        }else {
                            startActivity(new Intent(context, LeagueMainActivity.class).putExtra("departmentID", challengeId).putExtra("name", challenge.getEventName()));
                        }
                    }
                    else {
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("url", rideBanner);
                        context.startActivity(intent);
                    }
                }
            }, 300);
        }
        else if (category.equalsIgnoreCase("parenttile")) {
            // Same routing as the event branch, but it starts at once with no 300 ms delay.
            if (challenge.getJoined().equalsIgnoreCase("Yes")) {
                Intent intent = new Intent(context, SportsMainActivity.class);
                intent.putExtra("url", rideBanner);
                context.startActivity(intent);
            }
            else {
                Intent intent = new Intent(context, ChallengeInfo.class);
                intent.putExtra("url", rideBanner);
                context.startActivity(intent);
            }

        } else {
            // Any other category opens ChallengeInfo and also passes the joined flag as the "join"
            // extra.
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(context, ChallengeInfo.class);
                    intent.putExtra("join", challenge.getJoined());
                    intent.putExtra("url", rideBanner);
                    context.startActivity(intent);
                }
            }, 300);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent intent = new Intent(this, MapsActivityNew.class);
                        intent.putExtra("mode", activityMode);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            boolean showOnce = false;
            for (int index = 0; index < permissions.length; index++) {
                String permissionType = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissionType)) {
                    if (!showOnce)
                        showPermissionDialog();
                    showOnce = true;
                }
            }
        }
    }
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateDotIndicator(currentPage);
    }
    /**
     * With GPS on, the maps screen opens right away. Otherwise it asks the Play services settings
     * client for high-accuracy location; only RESOLUTION_REQUIRED leads on, through the system
     * dialog and onActivityResult. Other status codes and a passing check end here without opening
     * maps.
     */
    private void openMapsWithLocation(Context mContext) {
        if (isGpsEnabled(mContext)) {
            Intent intent = new Intent(this, MapsActivityNew.class);
            intent.putExtra("mode", activityMode);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else {
            if (locationApiClient == null) {
                locationApiClient = new GoogleApiClient.Builder(mContext)
                        .addApi(LocationServices.API).build();
            }
            // The client is connected on every call, including repeat calls on the same instance.
            locationApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Interval and fastest interval come from FollowingFragment's refresh constant; the
            // fastest is half of it, for example 10000 ms gives 5000 ms.
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks for the dialog to be shown always, rather than letting the user skip it.
            builder.setAlwaysShow(true);
            // Captured so the listener can hand the activity to startResolutionForResult, which
            // reports back through onActivityResult with code 1.
            MasterMainActivity activity = MasterMainActivity.this;
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                    try {
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // A failed send or a failed cast is caught and ignored, so the
                                    // tap then does nothing.
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    resolvable.startResolutionForResult(activity, 1);
                                } catch (IntentSender.SendIntentException e) {

                                } catch (ClassCastException e) {

                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResult(String type) {
        if (type.equalsIgnoreCase("Step") || type.equalsIgnoreCase("Steps")) {
            Intent plankIntent = new Intent(context, StepActivityManual.class);
            startActivity(plankIntent);
        }

        else if (type.equalsIgnoreCase("Walk")) {
            activityMode="Walking";
            openMapsWithLocation(context);

        }  else if (type.equalsIgnoreCase("Run")) {
           activityMode="Running";
            openMapsWithLocation(context);
        }  else if (type.equalsIgnoreCase("Cycle")) {
            activityMode="Cycling";
            openMapsWithLocation(context);
        }
        else if (type.equalsIgnoreCase("Plank")) {

            Intent plankIntent = new Intent(context, PlankActivity.class);
            startActivity(plankIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        }
        else if (type.contains("Cube")) {
            Intent plankIntent = new Intent(context, PlankActivity.class);
            plankIntent.putExtra("type","Rubik's Cube");
            plankIntent.putExtra("imageurl","");
            plankIntent.putExtra("activtybase","TimeBased");
            startActivity(plankIntent);

        } else if (type.equalsIgnoreCase("Push-Ups")) {
            Intent plankIntent = new Intent(context, Suryanamaskar.class);
            plankIntent.putExtra("mode",type);
            plankIntent.putExtra("imageurl","");
            plankIntent.putExtra("activtybase","CountBased");
            startActivity(plankIntent);

        }
        else if (type.equalsIgnoreCase("Surya Namaskar")) {
            Intent plankIntent = new Intent(context, Suryanamaskar.class);
            plankIntent.putExtra("mode",type);
            plankIntent.putExtra("imageurl","");
            plankIntent.putExtra("activtybase","CountBased");
            startActivity(plankIntent);
        }

        else if (type.equalsIgnoreCase("Flat Foot Squat")) {
            Intent rubikasIntent = new Intent(context, PlankActivity.class);
            rubikasIntent.putExtra("type",type);
            rubikasIntent.putExtra("imageurl","");
            rubikasIntent.putExtra("activtybase","TimeBased");
            startActivity(rubikasIntent);
        }

        else if (type.equalsIgnoreCase("Stair Climbing")) {
            Intent plankIntent = new Intent( this, StairClimbingActivity.class);
            plankIntent.putExtra("stairNav","maps");
            startActivity(plankIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
        else if (type.equalsIgnoreCase("Indoor Rowing")) {
            // This name only shows a message; no screen opens.
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();

        }
        else if (type.equalsIgnoreCase("OutDoor Rowing")) {

            Intent plankIntent = new Intent( this, RowingMapsActivity.class);
            startActivity(plankIntent);

        }
        else {
            // Any name not matched above ends here.
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Advances the pager one page per tick and wraps from the last page to the first; with 3 pages
     * the order is 0, 1, 2, 0. The timer thread posts the change to the pager, so the view changes
     * on the UI thread.
     */
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } else {
                        viewPager.setCurrentItem(0, true);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
