/*
 * Builds the home screen of one sports event whose ID comes from the "MyPref" preferences. It
 * posts to the sports home endpoint and fills three things from the reply: a banner pager with
 * dots and a five-second auto-scroll timer, an optional one-time popup, and a two-column grid of
 * challenge tiles that the search box filters. Tapping a tile calls onItemClicked, which switches
 * on the lower-cased category to open another screen, often after writing IDs into "MyPref".
 * GPS-based recording goes through openMapsOrRequestLocation, and the result returns to
 * onActivityResult under request code 1. The timer, countdown, request queue and location client
 * are shared fields that onDestroy releases.
 */
package com.campus.life.app.lcSports.home;

import com.android.volley.Response;
import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Carrom.Carromnew;
import com.campus.life.app.Chess.ChessFixtures;
import com.campus.life.app.Chess.LeaderboardChess;
import com.campus.life.app.Config;
import com.campus.life.app.CreateYourLeague.ConfirmLeague;
import com.campus.life.app.FindFriend.LeagueFollowfriend;
import com.campus.life.app.MyGroups.MyGroups_Main;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.DonateScreen;
import com.campus.life.app.crossWord.CrossWordMainActivity;
import com.campus.life.app.dance.DanceJuryLeaderboard;
import com.campus.life.app.dance.DanceLeaderboard;
import com.campus.life.app.dance.DanceMainActivity;
import com.campus.life.app.dance.UploadVideoActivity;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.donation.DonationLeaderboard;
import com.campus.life.app.donation.DonationMainActivity;
import com.campus.life.app.events.share.SharingActivity;
import com.campus.life.app.fotolity.FotolitygroupLeaderboard;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.fotolity.JuryPhotolityLeaderboard;
import com.campus.life.app.fotolity.JuryViewer;
import com.campus.life.app.fotolity.PhotolityLeaderboard;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.HomeWebViewActivity;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.homeScreenNew.ManualActivityEntry;
import com.campus.life.app.homeScreenNew.MyFitnessGoals;
import com.campus.life.app.homeScreenNew.WebviewActivitymode;
import com.campus.life.app.lcSports.CheckInActivity;
import com.campus.life.app.lcSports.ScannerActivity;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueTimeline;
import com.campus.life.app.lcSports.leagues.ScheduleActivity;
import com.campus.life.app.lcSports.leagues.TeamsActivity;
import com.campus.life.app.lcSports.leagues.WebViewActivitypopup;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.Box_crick_Allmatches;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.TT_Allmatches;
import com.campus.life.app.lcSports.leagues.perfomanceStats.PerformanceStatsMainActivity;
import com.campus.life.app.leaderboard.ActivityDynamicLeaderboard;
import com.campus.life.app.leaderboard.DynamicLeaderboard;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
import com.campus.life.app.leaderboard.TargetLeaderboard;
import com.campus.life.app.leaderboard.TeamLeaderboard;
import com.campus.life.app.multipost.RecordPostActivity;
import com.campus.life.app.multipost.SearchStoryActivity;
import com.campus.life.app.music.MusicLeaderboard;
import com.campus.life.app.music.MusicMainActivity;
import com.campus.life.app.music.MusicUploadActivity;
import com.campus.life.app.quiz.QuizActivity;
import com.campus.life.app.quiz.QuizMcqActivity;
import com.campus.life.app.quiz.WalkQuiz;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.StepActivityManual;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.maps.RowingMapsActivity;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.campus.life.app.sidemenu.QuickhelpActivity;
import com.campus.life.app.sonicHealing.SonicBottomSheetExampleActivity;
import com.campus.life.app.starofday.StarofdayActivity;
import com.campus.life.app.tambola.TambolaMainPage;
import com.campus.life.app.wishes.SendCardActivity;
import com.campus.life.app.wordgame.DynamicGameLeaderboard;
import com.campus.life.app.wordgame.HangmanMainpage;
import com.campus.life.app.wordgame.WordgameMainpage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
import app.feed.ImagePagerAdapter;
import app.featured.FollowingFragment;
import app.model.MatchScoreData;

import java.text.ParseException;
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
 * The adapter calls onItemClicked for tile taps, the banner ViewPager calls onPageSelected to move
 * the highlighted dot, and TextCallback's onResult receives an activity-type name and routes it
 * much like the single-entry "record" branch.
 */
public class SportsMainActivity extends AppCompatActivity implements
        SearchableChallengeAdapter.ChallengeItemClickListener, ViewPager.OnPageChangeListener, TextCallback {
    /**
     * Created lazily on the first GPS-off visit to openMapsOrRequestLocation and reused
     * afterwards; onDestroy disconnects it if it was ever built.
     */
    private GoogleApiClient locationApiClient;
    private RecyclerView sportsRecycler;
    private SearchableChallengeAdapter sportsAdapter;
    /**
     * Replaced on every successful load by the list Gson parses from "resultStatus"; Arrays.asList
     * makes it fixed-size, so adding or removing items throws.
     */
    private List<MatchScoreData> sportItems;
    /**
     * Cleared and refilled on each response; setupBanners sizes the adapter, the dot array and
     * bannerCount from it, so it must be filled before that call.
     */
    ArrayList<String> bannerUrls;
    private LinearLayout dotsContainer; // Dot container layout
    ViewPager bannerPager;// ViewPager for sports images
    private TextView titleText;
    /**
     * Holds one view per banner, but setupBanners creates the views only when there are two or
     * more banners, so with a single banner the only slot stays null.
     */
    ImageView[] dotViews; // Array of ImageViews to represent the dots
    private int currentDot = 0; // Track the current active dot
    /**
     * eventId, eventName and savedBanner come from "MyPref"; mobileNumber and riderId come from
     * the "fitapp" store through PrefsHelper. eventId and riderId are sent with both server
     * requests.
     */
    String mobileNumber, riderId, eventName, eventId, sportType, savedBanner;
    ImageView backButton;
    ImageView menuButton;
    Gson gson;
    LinearLayout bannerContainer;
    /**
     * Set by setupBanners to bannerUrls.size(); highlightDot loops up to it, so it has to match
     * the length of dotViews.
     */
    private int bannerCount;
    ImagePagerAdapter bannerAdapter;
    /**
     * Column count for the GridLayoutManager; the spacing decoration in onCreate is given the
     * literal 2, so both need to change together.
     */
    int gridColumns = 2;
    RelativeLayout searchLayout;
    EditText searchEdit;
    /**
     * Mode handed to MapsActivityNew. It is read in two places: openMapsOrRequestLocation when GPS
     * is already on, and onActivityResult after the location-settings dialog returns. Callers set
     * it before calling openMapsOrRequestLocation so both paths see the chosen mode.
     */
    String activityMode="";
    /**
     * Starts as the exit_league string resource and is replaced by "exitLeagueDialogueMessage"
     * from each response; the exit confirmation dialog shows whatever value is current.
     */
    String exitMessage="";
    /**
     * "1" (any case) from the server shows the three-dot menu that holds the exit-league item; any
     * other value hides it.
     */
    String exitLeagueEnabled="0";
    /**
     * Created in onCreate so that setupBanners can cancel it even on the first load; each
     * setupBanners call then swaps in a fresh Timer.
     */
    Timer bannerTimer;
    /**
     * Set by startCountdown. It is cancelled when the countdown dialog is cancelled and again in
     * onDestroy, which stops onFinish from opening the player after the screen is gone.
     */
    private CountDownTimer videoCountdown;
    /**
     * Built on first use by getHomeRequestQueue and shared by loadHomeData and exitLeague;
     * onDestroy stops it so no callback runs on a destroyed activity.
     */
    private RequestQueue homeRequestQueue;
    Context context ;
    private Handler handler = new Handler();
    /**
     * Parses the enabled and disabled times of "videotimer" tiles. HH is the 24-hour field, and a
     * string that does not parse makes that tap do nothing beyond a logged ParseException.
     */
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Sends the toolbar up arrow through onBackPressed, so both routes close the screen with the
     * same slide animation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after finish() so the slide animations apply to this
        // closing transition rather than the default one.
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Wires the views and reads the event and rider IDs from preferences. It then starts the first
     * loadHomeData call; the grid, banners and menu visibility are filled only when that response
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sports);
        this.context=this;
        // Must exist before loadHomeData's response reaches setupBanners, which cancels the
        // current timer before creating a new one.
        bannerTimer = new Timer();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, so getSupportActionBar returns the toolbar's
        // bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Used as the exit message if the menu is opened before the first response replaces it.
        exitMessage=context.getResources().getString(R.string.exit_league);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = findViewById(R.id.tv_name);
        sportItems = new ArrayList<>();
        searchEdit = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.rl_search);
        bannerContainer = findViewById(R.id.rl_viewpager);
        bannerPager = findViewById(R.id.image_pagerview);
        dotsContainer = findViewById(R.id.image_count); // The layout to hold the dots
        GsonBuilder builder = new GsonBuilder();
        // Gson applies this pattern to any Date fields it parses into MatchScoreData; hh is the
        // 12-hour field.
        builder.setDateFormat("yyyy/MM/dd hh:mm:ss");
        gson = builder.create();
        backButton = findViewById(R.id.back);
        menuButton = findViewById(R.id.iv_dot);
        // The in-layout back icon starts hidden, which leaves the toolbar's up arrow as the
        // visible way back.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The menu holds the exit-league item; the button itself is shown only when the response
        // sets enableExitLeague to "1".
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, menuButton);
                popup.inflate(R.menu.exit_league);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Leaving the league asks for confirmation first; only YES calls
                        // exitLeague, and NO just closes the dialog.
                        if (item.getItemId() == R.id.exitleague) {
                            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                                    context);

                            alertDialog1.setMessage(exitMessage);

                            // exitLeague runs before the dialog is dismissed, but its request is
                            // asynchronous, so the dialog is gone well before any reply arrives.
                            alertDialog1.setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            exitLeague();
                                            dialog.dismiss();

                                        }
                                    });
                            alertDialog1.setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog1.create().show();

                        }
                        return false;
                    }
                });

                popup.show();

            }
        });
        // "MyPref" is the store shared with the screens this one opens; onItemClicked writes
        // eventID back into it before opening most targets.
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        savedBanner = pref.getString("banner", null);
        // Sent as "eventID" by loadHomeData and as "challengeID" by exitLeague, so the opening
        // screen has to store it first.
        eventId = pref.getString("eventID", null);
        Log.d("eventId", eventId);
        eventName = pref.getString("eventName", null);
        bannerUrls = new ArrayList<>();
        // Falls back to an empty string when the key has never been written, so sportType is never
        // null.
        if (pref.contains("sportType")) {
            sportType = pref.getString("sportType", "");
        } else {
            sportType = "";
        }
        // riderID goes into every request body. mobileNumber is read here but not sent by either
        // request.
        mobileNumber = PrefsHelper.getString2("mobileNumber", "fitapp", this);
        riderId = PrefsHelper.getString2("riderID", "fitapp", context);
        titleText.setText(eventName);
        sportsRecycler=findViewById(R.id.rcvAllSports);
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        // The 2 here must agree with gridColumns used by the GridLayoutManager; the spacing comes
        // from the _10sdp dimension.
        GridSpacingDecoration gridDecoration = new GridSpacingDecoration(2, spacingInPixels, true);
        sportsRecycler.removeItemDecoration(gridDecoration);
        sportsRecycler.addItemDecoration(gridDecoration);

        // Runs the first load straight away; until it answers, sportsAdapter is null and the grid
        // is empty.
        loadHomeData();
        SwipeRefreshLayout swipe = findViewById(R.id.simpleSwipeRefreshLayout);
        // Pull-to-refresh simply reruns the whole load, which replaces the banners, the adapter
        // and the menu and search visibility.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               loadHomeData();
                // The spinner is stopped right after the request is queued, not when it completes;
                // the ProgressDialog inside loadHomeData shows progress instead.
                swipe.setRefreshing(false);

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first response does nothing. Each reload builds a new adapter,
                // and the text already in the box is not reapplied to it.
                if (sportsAdapter != null) {
                    sportsAdapter.getFilter().filter(s); // Filter the data based on input
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Ticks once a second from durationInMillis down to zero and writes days, hours, minutes and
     * seconds into the four views. For example, 90061000 ms shows 01 01 01 01: 90061000 / 86400000
     * = 1 day, 25 hours % 24 = 1, 1501 minutes % 60 = 1, and 90061 seconds % 60 = 1.
     */
    private void startCountdown(String targetDate, TextView days, TextView hours, TextView minutes, TextView seconds, Dialog dialog, long durationInMillis, String videoUrl) {
        videoCountdown = new CountDownTimer(durationInMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Calculate days, hours, minutes, and seconds remaining
                long daysRemaining = millisUntilFinished / (1000 * 60 * 60 * 24);
                // Each unit is taken modulo the next larger unit, so hours stay in 0–23 and
                // minutes and seconds in 0–59; days are not capped.
                long hoursRemaining = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                long minutesRemaining = (millisUntilFinished / (1000 * 60)) % 60;
                long secondsRemaining = (millisUntilFinished / 1000) % 60;

                // Update the TextViews with the remaining time
                days.setText(String.format("%02d",daysRemaining));
                // %02d pads to two digits, so 5 shows as "05"; the days field above grows to three
                // digits once the wait reaches 100 days.
                hours.setText(String.format("%02d",hoursRemaining));
                minutes.setText(String.format("%02d",minutesRemaining));
                seconds.setText(String.format("%02d",secondsRemaining));
            }

            // When the countdown reaches zero, the dialog closes and the video opens with the same
            // extras as the "video" tile, using the URL passed in.
            public void onFinish() {
                dialog.dismiss();
                Intent mIntent = new Intent(context, VideoPlayer.class);
                mIntent.putExtra("videoType", "video");

                mIntent.putExtra("videourl", videoUrl);
                startActivity(mIntent);
            }
        }.start();
        // dismiss() in onFinish does not fire this listener; only a user cancel of the dialog
        // stops the timer.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                videoCountdown.cancel();
            }
        });
    }

    /**
     * With the GPS provider on, it opens MapsActivityNew directly using activityMode. Otherwise it
     * asks the settings client whether location settings are satisfied. A RESOLUTION_REQUIRED
     * answer shows the system dialog, and that dialog's result reaches onActivityResult under
     * request code 1, which opens the map. Any other failure status ends silently.
     */
    private void openMapsOrRequestLocation(Context context) {
        if (isGpsEnabled(context)) {
            Intent mapIntent = new Intent(SportsMainActivity.this, MapsActivityNew.class);
            mapIntent.putExtra("mode", activityMode);
            startActivity(mapIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            // Created on first need and kept, so later calls reuse one client and onDestroy has a
            // single instance to disconnect.
            if (locationApiClient == null) {
                locationApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API).build();
            }
            locationApiClient.connect();
            // The request only describes the accuracy the check should cover: high accuracy, with
            // the shared FollowingFragment refresh interval.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            // The fastest interval is half the normal one; an interval of 10000 ms gives 5000 ms.
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(SportsMainActivity.this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(@NonNull Task<LocationSettingsResponse> task) {

                    try {
                        // A normal return means the settings are already satisfied, and this
                        // branch opens nothing, so the user has to tap again to reach the map.
                        LocationSettingsResponse response = task.getResult(ApiException.class);

                    } catch (ApiException exception) {

                        // Only RESOLUTION_REQUIRED is handled; other status codes leave the switch
                        // with no message shown.
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try {

                                    // Request code 1 ties this dialog to case 1 in
                                    // onActivityResult. A failed send or a failed cast is caught
                                    // and ignored.
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    resolvable.startResolutionForResult(SportsMainActivity.this, 1);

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

    /**
     * If online, it shows a progress dialog and posts eventID, riderID, masterLeague "0" and the
     * organization name. The JSON reply drives the search-field and menu visibility, the banners,
     * an optional in-app review, a one-time popup and a new grid adapter. If offline, only the
     * no-connection notice appears.
     */
    private void loadHomeData() {
        if (NetworkUtil.isConnected(SportsMainActivity.this)) {
            // The dialog is dismissed on both the success and the error path; it is not set
            // non-cancelable, so the user can also back out of it.
            final ProgressDialog progressDialog = new ProgressDialog(SportsMainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Uses the shared lazily built queue rather than a new queue per call.
            RequestQueue requestQueue = getHomeRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SPORTS_HOME_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response_SportsMainAct", "" + response);
                        JSONObject object = new JSONObject(response);
                        // Cleared before parsing so a refresh replaces the banner list instead of
                        // appending to the previous one.
                        bannerUrls.clear();
                        // optString keeps the local exit_league text when the server sends no
                        // message.
                        exitMessage = object.optString("exitLeagueDialogueMessage", context.getResources().getString(R.string.exit_league));
                        exitLeagueEnabled = object.optString("enableExitLeague", "0");
                        // "1" in any case shows the search box; a missing key defaults to "0" and
                        // hides it.
                        if (object.optString("displaySearchField", "0").equalsIgnoreCase("1")) {
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchLayout.setVisibility(View.GONE);
                        }
                        // Controls the three-dot menu, the only way to reach exitLeague.
                        if(exitLeagueEnabled.equalsIgnoreCase("1")){
                            menuButton.setVisibility(View.VISIBLE);

                        }else {
                            menuButton.setVisibility(View.GONE);
                        }
                    // A missing or empty "banners" array hides the whole banner area, and
                    // setupBanners is not called.
                    if (object.has("banners")) {
                        JSONArray jsonArray = object.getJSONArray("banners");
                        if (jsonArray.length() > 0) {
                            Log.d("myAct", "" + jsonArray.length());

                            for (int i = 0; i < jsonArray.length(); i++) {
                                String nearByBannerUrl = jsonArray.getString(i);
                                bannerUrls.add(nearByBannerUrl);
                            }

                            // Called only with at least one URL; setupBanners rebuilds the
                            // adapter, the dots and the auto-scroll timer.
                            setupBanners();
                        }else {
                            bannerContainer.setVisibility(View.GONE);
                        }
                    }else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                        Log.d("bannerlist", "" + bannerUrls.size());
                        // getJSONArray and getInt throw when "resultStatus" or "apprating" is
                        // missing. The outer catch then skips the rest, leaving the previous grid
                        // in place.
                        JSONArray jsonArray2 = object.getJSONArray("resultStatus");
                        int apprating = object.getInt("apprating");
                        // An apprating of 1 starts the Play in-app review request through
                        // checkForInAppUpdate; any other value skips it.
                        if (apprating == 1) {
                            checkForInAppUpdate(context);
                        }
                        // Each element of "resultStatus" becomes one tile; the array's JSON text
                        // is re-parsed by Gson into MatchScoreData objects.
                        sportItems = Arrays.asList(gson.fromJson(jsonArray2.toString(), MatchScoreData[].class));
                        // An empty string means there is no popup. getString also returns text for
                        // an object value, so a JSON object here passes the check and is then read
                        // with getJSONObject.
                        if (!object.getString("upcoming").equals("")) {
                            JSONObject jsonObject = object.getJSONObject("upcoming");
                            String popup = jsonObject.getString("popup");
                            String popupID = jsonObject.getString("popupID");
                            // Seen-state is stored per popup ID: popupID "7" is remembered under
                            // the key "popup7", and the value "1" means it was already closed.
                            String popupStatus = PrefsHelper.getString2("popup" + popupID, "", context);
                            // Shown only when the server flags it with "1" and this popup ID has
                            // not been closed before on this device.
                            if (popup.equals("1") && !popupStatus.equals("1")) {
                                String popupImage = jsonObject.getString("popupImage");
                                String popupText = jsonObject.getString("popupText");
                                String category = jsonObject.getString("category");
                                // These two values are not used, but getString still throws if
                                // either key is missing, and that would stop the adapter from
                                // being built.
                                jsonObject.getString("challengeID");
                                jsonObject.getString("challengeName");
                                String webUrl = jsonObject.getString("webUrl");


                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                                LayoutInflater inflater = getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.homescreen_popup, null);
                                builder.setView(dialogLayout);

                                TextView poptext = dialogLayout.findViewById(R.id.poptext);
                                TextView bt_learnmore = dialogLayout.findViewById(R.id.bt_learnmore);
                                ImageView close = dialogLayout.findViewById(R.id.close);
                                ImageView pop_image = dialogLayout.findViewById(R.id.pop_image);

                                // The learn-more button is hidden for the category "dontknow" and
                                // for an empty category.
                                if (category.equalsIgnoreCase("dontknow") || category.equalsIgnoreCase("")) {
                                    bt_learnmore.setVisibility(View.GONE);
                                }
                                // An empty message hides the text view rather than leaving a blank
                                // line.
                                if (popupText.equals("")) {
                                    poptext.setVisibility(View.GONE);
                                }
                                poptext.setText(popupText);

                                // The same placeholder shows while the popup image loads and when
                                // loading fails; Glide runs the load at high priority.
                                RequestOptions requestOptions = new RequestOptions()
                                        .error(R.drawable.placeholder1)
                                        .placeholder(R.drawable.placeholder1)
                                        .priority(Priority.HIGH);

                                Glide.with(context).load(popupImage)
                                        .apply(requestOptions).into(pop_image);
                                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                                // The popup cannot be dismissed by back or an outside touch, so it
                                // closes only through the close icon or the learn-more button, and
                                // both mark it as seen.
                                alertDialog.setCancelable(false);
                                Window window = alertDialog.getWindow();
                                // The transparent background lets the inflated layout's own shape
                                // show instead of the default dialog frame.
                                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                                WindowManager.LayoutParams wlp = window.getAttributes();
                                wlp.windowAnimations = R.style.DialogTheme;
                                wlp.gravity = Gravity.CENTER;
                                wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;

                                // Pushes the centred popup 60 pixels down from the centre.
                                wlp.y = 60;

                                // Clearing FLAG_DIM_BEHIND leaves the screen behind the popup
                                // undimmed.
                                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                window.setAttributes(wlp);
                                alertDialog.show();
                                bt_learnmore.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                        // Only the "webview" category with a non-empty URL opens a
                                        // page; any other category just closes the popup.
                                        if (category.equalsIgnoreCase("webview")) {
                                            if (!webUrl.equals("")) {
                                                Intent mIntent = new Intent(context, WebViewActivitypopup.class);
                                                mIntent.putExtra("webUrl", webUrl);
                                                startActivity(mIntent);
                                            }


                                        }

                                        alertDialog.cancel();
                                        // Writing "1" under "popup" + popupID stops this popup
                                        // from being shown on later loads.
                                        PrefsHelper.putString("popup" + popupID, "1", context);

                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // Closing counts the same as learn-more: the popup is
                                        // marked as seen for good.
                                        alertDialog.cancel();
                                        PrefsHelper.putString("popup" + popupID, "1", context);
                                    }
                                });


                            }
                        }
                        // A fresh adapter is built on each load with this activity as its click
                        // listener, so taps arrive at onItemClicked.
                        sportsAdapter = new SearchableChallengeAdapter(context, sportItems, SportsMainActivity.this);
                        // The layout manager is set again on each load, using gridColumns columns.
                        sportsRecycler.setLayoutManager(new GridLayoutManager(SportsMainActivity.this, gridColumns));
                        sportsRecycler.setAdapter(sportsAdapter);
                        sportsRecycler.setNestedScrollingEnabled(false);
                        // The adapter was just created with the full list, so this refresh makes
                        // no difference to which items are shown.
                        sportsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Any parse error is only logged. The progress dialog was dismissed at the
                        // top of onResponse, so the user sees no error.
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                // A network or server failure shows the generic error toast and closes the
                // progress dialog; the grid keeps its previous content.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    Toast.makeText(SportsMainActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as a form-encoded POST body. "masterLeague" is fixed at
                    // "0" for this screen.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("riderID", riderId);
                    params.put("masterLeague", "0");
                    params.put("whichapp", getResources().getString(R.string.organization));


                    Log.e("Parms", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            // When offline, no request is made and NetworkUtil shows its no-connection message.
            NetworkUtil.showNoConnection(SportsMainActivity.this);
        }
    }

    // Helper methods
    private boolean hasCameraAndLocationPermission() {
        // True only when camera, fine location and coarse location are all granted; a single
        // missing one makes the scan-QR tile request all three.
        int camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int location2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (camera == PackageManager.PERMISSION_GRANTED &&
                location == PackageManager.PERMISSION_GRANTED &&
                location2 == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasCameraPermission() {
        // Checks the camera only, which is what the "scanqrcode" tile needs.
        int camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return (camera == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * From Android 13 (TIRAMISU) on, image and video read permissions are checked. Older versions
     * check external storage read and, below Android 11 (R), write. Each checked permission must
     * be granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //android 13
            int r = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int w = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);

            return (r == PackageManager.PERMISSION_GRANTED &&
                    w == PackageManager.PERMISSION_GRANTED);
        } else {
            int r = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int w = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return (r == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || w == PackageManager.PERMISSION_GRANTED));
        }
    }


    /**
     * Opens this app's system details page so the user can grant a permission that was denied
     * permanently.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult has no case for 101, so coming back from settings changes nothing until
        // the user taps the tile again.
        startActivityForResult(intent, 101);
    }

    private void requestCameraAndLocationPermission() {
        // The rationale checks have no effect; the request below is made in every case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
        }
        // Asks for camera and both location permissions under code 20. onRequestPermissionsResult
        // reacts only to code 10, so after granting, the user taps the tile again to continue.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
    }

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
        }
        // Uses the same code 20 as the combined request, and nothing handles its result here.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 20);
    }

    private void requestStoragePermission() {
        // Android 13 and later ask for the media image and video permissions; older versions ask
        // for external storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                    (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO))) {
            }
            // Code 10 is the request that onRequestPermissionsResult inspects for permanent
            // denials.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            }
            // Write is requested on every pre-13 version, although hasStoragePermission ignores
            // its result from Android 11 on.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    /**
     * Paints every dot as unselected and then marks the one at position. Every slot in dotViews up
     * to bannerCount must hold a view, which setupBanners guarantees only when there are two or
     * more banners.
     */
    private void highlightDot(int position) {
        for (int i = 0; i < bannerCount; i++) {
            // All dots are reset first, so the previously selected dot does not need to be
            // tracked.
            dotViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        // With three banners and position 2, dots 0 and 1 end up unselected and dot 2 selected.
        dotViews[position].setImageDrawable(context.getResources().getDrawable(R.drawable.selected_dot));
    }

    private void showPermissionDeniedDialog() {
        // Shown when a storage permission is denied with no rationale to show; GO TO SETTINGS
        // leads to openAppSettings.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before leaving for the settings screen.
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Handles only request code 10, the storage request. A denied permission whose rationale is no
     * longer shown is treated as permanently denied, and the settings dialog is offered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // Keeps the settings dialog to one per callback: if images and video are both denied
            // permanently, only the first one opens it.
            boolean deniedForever = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Without this check a first-time denial, which still allows a rationale,
                    // would also send the user to settings.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale && !deniedForever) {
                        deniedForever = true;
                        showPermissionDeniedDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Keeps currentDot in step with the visible page; setupBanners resets it to the first page.
     */
    @Override
    public void onPageSelected(int position) {
        // Update dots when the page changes
        currentDot = position;
        highlightDot(position);
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Requests a Play in-app review flow and, if that succeeds, launches it on the given context
     * cast to Activity. Failures and completion are received but ignored, so nothing changes on
     * screen either way.
     */
    public void checkForInAppUpdate(Context context) {
        try {
            ReviewManager appUpdateManager = ReviewManagerFactory.create(context);

            // requestReviewFlow runs asynchronously; its result arrives in the listener below.
            Task<ReviewInfo> appUpdateInfoTask = appUpdateManager.requestReviewFlow();

            appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    // An unsuccessful request ends here with no launch and no message.
                    if (task.isSuccessful()) {
                        ReviewInfo appUpdateInfo = task.getResult();

                        // Launch the review flow with the fetched info
                        Task<Void> updateTask = appUpdateManager.launchReviewFlow(
                                (Activity) context,
                                appUpdateInfo
                        );
                        // Both listeners on the launch are empty; the flow gives no result this
                        // code reacts to.
                        updateTask.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });

                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If online, it posts the event ID as challengeID along with riderID and the organization,
     * behind a non-cancelable progress dialog. When "resultStatus" is "true" it shows
     * "reportStatus" and returns to HomeScreenV2 with from=league; any other status shows the same
     * text and stays here.
     */
    public void exitLeague(){
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            // Non-cancelable, so the user waits for the reply; each response and error path
            // cancels it.
            pDialog.setCancelable(false);
            pDialog.show();
            RequestQueue rQueue = getHomeRequestQueue();
            // Uses the shared queue, so onDestroy's stop covers this request too.
            StringRequest strreq = new StringRequest(Request.Method.POST, Config.EXIT_LEAGUE_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {

                            Log.e("delete_response", Response);
                            try {
                                JSONObject object = new JSONObject(Response);
                                // Both keys are required; a missing one throws JSONException,
                                // which is caught below and closes the dialog with no message.
                                String resultStatus = object.getString("resultStatus");
                                String reportStatus = object.getString("reportStatus");
                                // Compared ignoring case, so "True" and "TRUE" also count as
                                // success.
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                    Intent mIntent = new Intent(context, HomeScreenV2.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeScreenV2 in
                                    // this task to the front and removes the activities above it,
                                    // including this one.
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mIntent.putExtra("from", "league");
                                    startActivity(mIntent);
                                } else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                                // Cancelled after either branch, so the dialog closes on both
                                // success and refusal.
                                pDialog.cancel();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog.cancel();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only closes the dialog; no message is shown.
                            pDialog.cancel();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The stored eventId is sent under the key "challengeID".
                    params.put("challengeID", eventId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };
            rQueue.add(strreq);
            strreq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Shows the banner area, builds the pager adapter from bannerUrls, creates one dot per banner
     * when there are two or more, and restarts the five-second auto-scroll. It is called again on
     * every load that has banners, and each call rebuilds everything.
     */
    public void setupBanners() {
        bannerContainer.setVisibility(View.VISIBLE);
        // This adds the listener again on every call; each registered copy calls onPageSelected
        // for a page change.
        bannerPager.addOnPageChangeListener(SportsMainActivity.this);

        // The adapter and bannerCount come from the same list, so the dot count matches the page
        // count.
        bannerAdapter = new ImagePagerAdapter(context, bannerUrls);
        bannerCount = bannerUrls.size();

        Log.e("PageList Count", bannerCount + "");
        // A new array replaces any earlier one, so stale dot views are never highlighted.
        dotViews = new ImageView[bannerCount];
        // Drop dots left over from an earlier load
        dotsContainer.removeAllViews();
        // A single banner gets no dots; the container is hidden instead.
        if(bannerUrls.size()>1) {
            dotsContainer.setVisibility(View.VISIBLE);
            // Create the dots dynamically based on the page count
            for (int i = 0; i < bannerCount; i++) {
                // One plain ImageView per banner; highlightDot sets its drawable straight after
                // this loop.
                dotViews[i] = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in raw pixels, giving 16 px between neighbouring dots.
                layoutParams.setMargins(8, 0, 8, 0); // Adjust spacing between dots
                dotsContainer.addView(dotViews[i], layoutParams); // Add dot ImageView to the container
            }

            // Highlight the first dot, where the new adapter starts the pager
            currentDot = 0;
            highlightDot(currentDot);
        }
        else {
            // With one banner the dot views stay null, and the hidden container keeps any stale
            // layout out of view.
            dotsContainer.setVisibility(View.GONE);
        }

        // Attach the adapter to the ViewPager
        bannerPager.setAdapter(bannerAdapter);
        // Replace the timer so a reload does not stack auto-scroll tasks
        bannerTimer.cancel();
        // A cancelled Timer cannot schedule again, so a new one is created before scheduling.
        bannerTimer = new Timer();
        try{
            // The first scroll happens 5000 ms after loading and then every 5000 ms;
            // IllegalStateException from a cancelled timer is only logged.
            bannerTimer.schedule(new SportsMainActivity.AutoScrollTask(), 5000, 5000);
        }
        catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts the page change to the pager's UI thread.
     */
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // View.post runs the block on the main thread, where the ViewPager may be changed.
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    // Moves one page forward and wraps to the first page after the last; with 3
                    // pages the order is 0, 1, 2, 0.
                    if (bannerPager.getCurrentItem() < bannerAdapter.getCount() - 1) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
                    } else {
                        bannerPager.setCurrentItem(0, true); // Scroll back to first item
                    }
                }
            });
        }
    }

    /**
     * Looks only at the GPS provider; network-based location being on does not count as enabled
     * here.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The result decides between opening the map directly and starting the location-settings
        // check.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Saves the tile's event ID into "MyPref", then switches on the lower-cased category to open
     * the matching screen. Most cases pass IDs and the name as extras, some through "MyPref", and
     * some through both. Unknown categories show a toast.
     */
    @Override
    public void onItemClicked(MatchScoreData item) {
        String name = item.getName();
        String webUrl = item.getWebUrl();
        String departmentID = item.getDepartmentId();
        String category = item.getCategory();
        String mEventID = item.getEventId();
        String tabsOrder = item.getTabsOrder();
        String gameTypeCategory = item.getGameTypeCategory();
        String leaderbSpecify=item.getLeaderbSpecify();
        String dateFilter=(item.getDateFilter()!=null)?item.getDateFilter():"";
        SharedPreferences.Editor editor = getSharedPreferences("MyPref",
                MODE_PRIVATE).edit();
        // This write happens before the switch for every category, so the event ID of the tapped
        // tile is stored even when the category turns out to be unknown.
        editor.putString("eventID", mEventID);
        editor.apply();
        // Lower-casing lets a server value like "ScanQR" match the "scanqr" case label.
        String categoryLower = category.toLowerCase();
        Log.d("mycategory", categoryLower);
        // The time-based mode for the Rubik's Cube paths below; other paths write "TimeBased" or
        // "CountBased" directly.
        String activtybase="TimeBased";
        Intent mIntent;
        // Some cases store values in "MyPref" with the same editor; each apply() writes everything
        // put so far.
        switch (categoryLower) {
            // Returns to the home screen with CLEAR_TOP and from=search.
            case "joinleague":
                mIntent = new Intent(context, HomeScreenV2.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("from", "search");
                startActivity(mIntent);
                break;

            // Opens performance stats with an empty teamID.
            case "playerstats":
                mIntent = new Intent(context, PerformanceStatsMainActivity.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("teamID", "");
                startActivity(mIntent);
                break;

            // The GPS provider must be on before any permission check; with GPS off the user gets
            // a toast and no permission prompt.
            case "scanqr":
                if (isGpsEnabled(context)) {
                    // The scanner opens only when all three permissions are already granted;
                    // otherwise they are requested and the tile has to be tapped again.
                    if (hasCameraAndLocationPermission()) {
                        mIntent = new Intent(context, ScanQr.class);
                        mIntent.putExtra("eventID", mEventID);
                        mIntent.putExtra("departmentID", departmentID);
                        mIntent.putExtra("name", name);
                        startActivity(mIntent);
                    } else {
                        requestCameraAndLocationPermission();
                    }
                } else {
                    Toast toast_ = Toast.makeText(SportsMainActivity.this, "Please enable your GPS to access this feature", Toast.LENGTH_SHORT);
                    toast_.show();
                }
                break;



            // The event ID and tabsOrder go through "MyPref" rather than extras for the plank
            // screen.
            case "plank":
                // Plank activity
                editor.putString("eventID", mEventID);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                Intent mPIntent = new Intent(SportsMainActivity.this, PlankActivity.class);
                startActivity(mPIntent);
                break;

            case "stepup":
                // Stair climbing
                editor.putString("eventID", mEventID);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                Intent stairsPlankIntent = new Intent(context, StairClimbingActivity.class);
                stairsPlankIntent.putExtra("name", name);
                startActivity(stairsPlankIntent);
                break;

            // Between the enabled time (exclusive) and the disabled time (inclusive), the video
            // plays straight away. Before the start, a countdown dialog runs for the remaining
            // time. After the end, "Coming Soon" is shown. For a start of 18:00:00 and a clock
            // reading 17:58:30 on that day, the countdown gets 90000 ms and shows 00 00 01 30.
            case "videotimer":
                String startTime = item.getEnabledTime().trim();
                String endTime = item.getEnabledDisabledTime().trim();
                String alertMessage = item.getAlertMessage();
                try {
                    Date currentDate = new Date(); // Current time
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);

                    // Both times are parsed with dateFormatPattern; a string in another format
                    // throws ParseException, and the tap does nothing.
                    Date startDate = sdf.parse(startTime);
                    Date endDate = sdf.parse(endTime);

                    // Check if current date is between start and end times
                    if (currentDate.after(startDate) && !currentDate.after(endDate)) {
                        // Inside the window, the tile's webUrl is played directly.
                        Intent mIntent2 = new Intent(context, VideoPlayer.class);
                        mIntent2.putExtra("videoType", "video");
                        mIntent2.putExtra("videourl", webUrl);
                        startActivity(mIntent2);
                    } else {
                        // A current time exactly equal to the start lands here, which gives a
                        // countdown of 0 ms.
                        if (!currentDate.after(startDate)) {
                            // Show countdown timer dialog
                            long timeRemaining = startDate.getTime() - currentDate.getTime();
                            String title = item.getTitle();
                            showVideoTimerDialog(startTime, alertMessage, timeRemaining, webUrl, title);
                        } else {
                            // Reached only once the disabled time has passed.
                            Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged; the user sees no message.
                    e.printStackTrace();
                }
                break;

            // The name goes to "MyPref" and the URL to an extra for the web view.
            case "registration":
                // Registration activity
                editor.putString("eventID", mEventID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, HomeWebViewActivity.class);
                mIntent.putExtra("webUrl", webUrl);
                startActivity(mIntent);
                break;

            case "quiz":
                // Quiz screen
                mIntent = new Intent(context, QuizActivity.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                startActivity(mIntent);
                break;

            case "quizmcq":
                // Quiz MCQ
                mIntent = new Intent(context, QuizMcqActivity.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                startActivity(mIntent);
                break;

            // Passes only the event and department IDs, with no name.
            case "quizmode":
                mIntent = new Intent(context, WalkQuiz.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // tabsOrder is a comma-separated list of activity names. More than one entry opens the
            // picker sheet; a single entry is mapped here to a map, step, plank, count or web-view
            // screen.
            case "record":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                String activities = tabsOrder;
                // "Walk,Run" splits into two entries and opens the sheet. An empty string splits
                // into one empty entry, which matches no branch, so nothing opens.
                String[] split = activities.split(",");
                // The sheet is added as a fragment under the tag "BottomSheetDialog".
                if (split.length > 1) {
                    ActivityPickerSheet mActivityPickerSheet = new ActivityPickerSheet();
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.add(mActivityPickerSheet, "BottomSheetDialog");
                    mFragmentTransaction.commit();
                } else {
                    // Names are matched ignoring case, except the "Cube" check, which uses a
                    // case-sensitive contains.
                    String actName = split[0];
                    // Walk, Run and Cycle are renamed to Walking, Running and Cycling before going
                    // to the map as activityMode.
                    if (actName.equalsIgnoreCase("Walk")) {
                        actName = "Walking";
                        activityMode=actName;
                        openMapsOrRequestLocation(context);
                    } else if (actName.equalsIgnoreCase("Run")) {
                        actName = "Running";
                        activityMode=actName;
                        openMapsOrRequestLocation(context);
                    } else if (actName.equalsIgnoreCase("Cycle")) {
                        actName = "Cycling";
                        activityMode=actName;
                        openMapsOrRequestLocation(context);
                    } else if (actName.equalsIgnoreCase("Steps")) {
                        // Steps open the manual step screen without a location check.
                        Intent mIntent2 = new Intent(context, StepActivityManual.class);
                        startActivity(mIntent2);
                    } else if (actName.equalsIgnoreCase("Flight") || actName.equalsIgnoreCase("Commute") || actName.equalsIgnoreCase("Trek")) {
                        activityMode=actName;
                        openMapsOrRequestLocation(context);
                    } else if (actName.equalsIgnoreCase("Plank")) {
                        mIntent = new Intent(context, PlankActivity.class);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else if (actName.contains("Cube")) {
                        // Any name containing "Cube" opens the timed Rubik's Cube mode with no
                        // image URL.
                        mIntent = new Intent(context, PlankActivity.class);
                        mIntent.putExtra("type", "Rubik's Cube");
                        mIntent.putExtra("imageurl", "");
                        mIntent.putExtra("activtybase", activtybase);
                        startActivity(mIntent);
                    } else if (actName.equalsIgnoreCase("Push-Ups")) {
                        // Push-Ups and Surya Namaskar share the count-based screen, with the name
                        // passed as the mode.
                        Intent pIntent = new Intent(context, Suryanamaskar.class);
                        pIntent.putExtra("mode", actName);
                        pIntent.putExtra("imageurl", "");
                        pIntent.putExtra("activtybase", "CountBased");
                        startActivity(pIntent);
                    } else if (actName.equalsIgnoreCase("Surya Namaskar")) {
                        Intent pIntent = new Intent(context, Suryanamaskar.class);
                        pIntent.putExtra("mode", actName);
                        pIntent.putExtra("imageurl", "");
                        pIntent.putExtra("activtybase", "CountBased");
                        startActivity(pIntent);
                    } else if (actName.equalsIgnoreCase("Flat Foot Squat")) {
                        Intent fIntent = new Intent(context, PlankActivity.class);
                        fIntent.putExtra("type", actName);
                        fIntent.putExtra("imageurl", "");
                        fIntent.putExtra("activtybase", "TimeBased");
                        startActivity(fIntent);
                    } else if (actName.equalsIgnoreCase("Stair Climbing")) {
                        mIntent = new Intent(SportsMainActivity.this, StairClimbingActivity.class);
                        mIntent.putExtra("stairNav", "maps");
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else if (actName.equalsIgnoreCase("Gym")||
                            actName.equalsIgnoreCase("Meditation")||actName.equalsIgnoreCase("Yoga")||actName.equalsIgnoreCase("Swimming")||actName.equalsIgnoreCase("HIIT")) {
                        // These five modes open a web view whose URL is read from the
                        // "newActivityWebview" preference; a missing value gives an empty URL.
                        mIntent = new Intent(context, WebviewActivitymode.class);
                        mIntent.putExtra("webUrl", PrefsHelper.getString2("newActivityWebview", "", context));
                        mIntent.putExtra("activitymode", actName);
                        startActivity(mIntent);
                    }
                }

                break;

            // Unlike the "record" Cube path, this passes the tile's webUrl as the image and the
            // tile name.
            case "cube":
                editor.putString("eventID", mEventID);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                mIntent = new Intent(context, PlankActivity.class);
                mIntent.putExtra("type", "Rubik's Cube");
                mIntent.putExtra("imageurl", webUrl);
                mIntent.putExtra("activtybase", activtybase);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // Passes the category as the server sent it, in its original case, as the type.
            case "flat foot squat":
                editor.putString("eventID", mEventID);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                mIntent = new Intent(context, PlankActivity.class);
                mIntent.putExtra("type", category);
                mIntent.putExtra("imageurl", webUrl);
                mIntent.putExtra("activtybase", activtybase);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // Both labels share one branch; the mode extra carries the category in its original
            // case.
            case "surya namaskar":
            case "push-ups":
                editor.putString("eventID", mEventID);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                mIntent = new Intent(context, Suryanamaskar.class);
                mIntent.putExtra("mode", category);
                mIntent.putExtra("imageurl", webUrl);
                mIntent.putExtra("activtybase", "CountBased");
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // The five label values start empty for a new post.
            case "post":
                mIntent = new Intent(context, RecordPostActivity.class);
                mIntent.putExtra("label1Value", "");
                mIntent.putExtra("label2Value", "");
                mIntent.putExtra("label3Value", "");
                mIntent.putExtra("label4Value", "");
                mIntent.putExtra("label5Value", "");
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // The name extra is the event name shown in this screen's title, not the tapped tile's
            // name.
            case "chessleaderboard":
                mIntent = new Intent(context, LeaderboardChess.class);
                mIntent.putExtra("name", eventName);
                Log.d("pppppsport", "" + eventName);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

            // This leaderboard and the two after it get all their inputs through "MyPref", plus
            // activityType "home" through PrefsHelper, rather than through extras.
            case "teamsonlyleaderboard":
                editor.putString("eventID", mEventID);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentID);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                mIntent = new Intent(context, TeamLeaderboard.class);
                startActivity(mIntent);
                break;

            case "targetleaderboard":
                editor.putString("eventID", mEventID);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentID);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                mIntent = new Intent(context, TargetLeaderboard.class);
                startActivity(mIntent);
                break;

            case "leaderboardteam":
                editor.putString("eventID", mEventID);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentID);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                mIntent = new Intent(context, LeaderboardTeam.class);
                startActivity(mIntent);
                break;

            // Opens the dynamic leaderboard with the tile's IDs and name as extras.
            case "dynamictable":
                mIntent = new Intent(context, DynamicLeaderboard.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // Like chessleaderboard, it passes the event title rather than the tile name.
            case "chessfixtures":
                mIntent = new Intent(context, ChessFixtures.class);
                mIntent.putExtra("name", eventName);
                Log.d("pppppsport", "" + eventName);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

            case "league":
                mIntent = new Intent(context, LeagueMainActivity.class);
                mIntent.putExtra("name", name);
                Log.d("pppppsport",name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

            // Opens the nested level screen with the same three extras.
            case "leaguewithinleague":
                mIntent = new Intent(context, SubLevels.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // from=editleague tells ConfirmLeague that this is an edit.
            case "editleague":
                mIntent = new Intent(context, ConfirmLeague.class);
                mIntent.putExtra("from", "editleague");
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // The tile's departmentID is stored as the event ID before SportsParentActivity opens,
            // overwriting the value written at the top of this method.
            case "event":
                // The earlier eventID write and this one go through the same editor, so after
                // apply() the departmentID value is the one kept.
                editor.putString("eventID", departmentID);
                editor.apply();
                mIntent = new Intent(context, SportsParentActivity.class);
                mIntent.putExtra("name", name);
                context.startActivity(mIntent);
                break;

            case "registrationslist":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.apply();
                mIntent = new Intent(context, DynamicLeaderboard.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // The tile's event ID is sent under the key departmentID, together with the game-type
            // category.
            case "tournament":
                mIntent = new Intent(context, SportLeagueMainActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("departmentID", mEventID);
                mIntent.putExtra("category", gameTypeCategory);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

            case "teams":
                mIntent = new Intent(context, TeamsActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            case "cbfixtures":
                mIntent = new Intent(context, CbFixture.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // The name goes through "MyPref" and the URL as an extra.
            case "pdf":
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, PdfViewActivity.class);
                mIntent.putExtra("webUrl", webUrl);
                startActivity(mIntent);
                break;

                // The upload screen gets everything through "MyPref"; no extras are set.
                case "videoupload":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, UploadVideoActivity.class);
                startActivity(mIntent);
                break;

                case "myvideowall":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, DanceMainActivity.class);
                mIntent.putExtra("type", "myvideowall");
                startActivity(mIntent);
                break;

            case "audioupload":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, MusicUploadActivity.class);
                startActivity(mIntent);
                break;

            // The share screen receives the tile name as the toolbar title, and the go-social
            // image as an extra.
            case "sharephoto":
                mIntent = new Intent(context, SharingActivity.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("ToolbarName", name);
                Log.d("bbb",item.getGoSocialImg());
                mIntent.putExtra("gosocial", item.getGoSocialImg());
                startActivity(mIntent);
                break;

                case "myaudiowall":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, MusicMainActivity.class);
                mIntent.putExtra("type", "myaudiowall");
                startActivity(mIntent);
                break;

                case "videowall":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, DanceMainActivity.class);
                startActivity(mIntent);
                break;

            // Plays the tile's webUrl at once, with no time window.
            case "video":
                mIntent = new Intent(context, VideoPlayer.class);
                mIntent.putExtra("videoType", "video");
                mIntent.putExtra("videourl", webUrl);
                startActivity(mIntent);
                break;

            case "audiowall":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, MusicMainActivity.class);
                startActivity(mIntent);
                break;

            // The IDs and name are written to "MyPref" and also sent as extras.
            case "leaderboardjury":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, JuryPhotolityLeaderboard.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            case "juriesview":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, JuryViewer.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;
            // The dance leaderboard reads its inputs only from "MyPref".
            case "leaderboardvwall":

                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, DanceLeaderboard.class);
                startActivity(mIntent);
                break;
            // The same jury leaderboard screen serves dance and music; the type extra tells them
            // apart.
            case "leaderboardvwalljury":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, DanceJuryLeaderboard.class);
                mIntent.putExtra("type", "dance");
                startActivity(mIntent);
                break;
            case "leaderboardaudiowall":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, MusicLeaderboard.class);
                startActivity(mIntent);
                break;

            // type "music" selects the audio variant of the jury leaderboard.
            case "leaderboardaudiowalljury":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, DanceJuryLeaderboard.class);
                mIntent.putExtra("type", "music");
                startActivity(mIntent);
                break;

            case "fotolity":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, ImageHomeScreen.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            case "leaderboardfotolity":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, PhotolityLeaderboard.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            case "myfotolitywall":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, ImageHomeScreen.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("type", "myfotolitywall");
                startActivity(mIntent);
                break;

                // Unlike the other fotolity cases, the name is not written to "MyPref" here, only
                // passed as an extra.
                case "leaderboardgroupfotolity":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.apply();
                mIntent = new Intent(context, FotolitygroupLeaderboard.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // Shares the text stored under "shareAppText" as plain text; a missing value shares an
            // empty string.
            case "invite":
                String shareBodySub = PrefsHelper.getString2("shareAppText", "", context);
                Intent sharingIntentSub = new Intent(Intent.ACTION_SEND);
                sharingIntentSub.setType("text/plain");
                sharingIntentSub.putExtra(Intent.EXTRA_TEXT, shareBodySub);
                 // The chooser is titled with the app name and lets the user pick the receiving
                 // app.
                 mIntent = Intent.createChooser(sharingIntentSub, getResources().getString(R.string.app_name));
                startActivity(mIntent);
                break;

            case "donate":
                mIntent = new Intent(context, DonateScreen.class);
                startActivity(mIntent);
                break;

            // Opens the follow-request screen with the tile's IDs and name.
            case "followrequest":
                mIntent = new Intent(context, LeagueFollowfriend.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // type "nofilter" opens story search without a filter.
            case "searchposts":
                mIntent = new Intent(context, SearchStoryActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("type", "nofilter");
                startActivity(mIntent);
                break;

            // Like the other leaderboards, but also stores dateFilter, which is "" when the item
            // has none.
            case "leaderboardindividual":
                editor.putString("eventID", mEventID);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentID);
                editor.putString("dateFilter", dateFilter);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                mIntent = new Intent(context, LeaderboardIndividual.class);
                startActivity(mIntent);
                break;
            // The event ID is both stored and passed as an extra.
            case "leaderboarddonation":
                editor.putString("eventID", mEventID);
                editor.apply();
                mIntent = new Intent(context, DonationLeaderboard.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // Needs storage permission first; if missing, it is requested under code 10 and the
            // tile must be tapped again after granting.
            case "webdownload":
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    mIntent = new Intent(context, WebviewDLActivity.class);
                    mIntent.putExtra("name", name);
                    mIntent.putExtra("webUrl", webUrl);
                    mIntent.putExtra("departmentID", departmentID);
                    mIntent.putExtra("eventID", mEventID);
                    mIntent.putExtra("category", categoryLower);
                    startActivity(mIntent);
                }

                break;

            // Opens the system browser rather than an in-app web view.
            case "browser":

                // The query is built by plain concatenation without encoding: rider 12, event 3
                // and department 4 append "?riderID=12&&eventID=3&&departmentID=4".
                String url = webUrl + "?riderID=" + riderId +
                        "&&eventID=" + mEventID + "&&departmentID=" + departmentID;

                Intent mIntentC = new Intent(Intent.ACTION_VIEW);
                mIntentC.setData(Uri.parse(url));
                startActivity(mIntentC);
                break;

            // The lower-cased category is passed on so the web view can tell which kind of tile
            // opened it.
            case "webview":
                mIntent = new Intent(context, SportsWebViewActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("webUrl", webUrl);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("category", categoryLower);
                startActivity(mIntent);
                break;

            case "qrcode":
                mIntent = new Intent(context, CheckInActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // Needs only the camera, with no GPS check, unlike "scanqr".
            case "scanqrcode":
                if (hasCameraPermission()) {
                    mIntent = new Intent(context, ScannerActivity.class);
                    mIntent.putExtra("name", name);
                    mIntent.putExtra("eventID", mEventID);
                    mIntent.putExtra("departmentID", departmentID);
                    startActivity(mIntent);
                } else {
                    requestCameraPermission();
                }
                break;

            // Opens a sub-level copy of this home screen for the tile's IDs.
            case "sublevel":
                mIntent = new Intent(SportsMainActivity.this, SportsMainSubActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // The three score cases open the same match list, told apart by the sport extra.
            case "scorebadminton":
                mIntent = new Intent(context, TT_Allmatches.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("sport", "badminton");
                startActivity(mIntent);
                break;

            case "scoretennis":
                mIntent = new Intent(context, TT_Allmatches.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("sport", "tennis");
                startActivity(mIntent);
                break;

            case "scorevb":
                mIntent = new Intent(context, TT_Allmatches.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("sport", "volleyball");
                startActivity(mIntent);
                break;

            // An explicit no-op, so this category neither opens a screen nor shows the
            // unknown-category toast.
            case "livescore":
                break;

            // Asks for box or T20 cricket before opening the match list. Submitting with neither
            // option chosen does nothing, and the cross icon closes the dialog.
            case "score":
                // Custom Cricket dialog
                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(this);
                // Cancelable, so back or an outside touch also closes it without a choice.
                builder.setCancelable(true);
                View dialogView = getLayoutInflater().inflate(
                        R.layout.dialog_crickettype, null);
                builder.setView(dialogView);

                RadioButton box = dialogView.findViewById(R.id.boxcricket);
                RadioButton t20 = dialogView.findViewById(R.id.t20cricket);
                ImageView cross = dialogView.findViewById(R.id.cancel);
                Button bt_submit = dialogView.findViewById(R.id.submit);

                androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // The transparent background is set before show() so the custom layout's shape is
                // what appears.
                alertDialog.show();

                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Both choices open the same screen; only the "gameID" value stored afterwards
                // differs.
                bt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (box.isChecked()) {
                            alertDialog.dismiss();
                            Intent mIntent = new Intent(context, Box_crick_Allmatches.class);
                            mIntent.putExtra("departmentID", departmentID);
                            mIntent.putExtra("eventID", mEventID);
                            mIntent.putExtra("name", name);
                            startActivity(mIntent);
                            // Stored as "BOX" here and "T20" in the other branch.
                            PrefsHelper.putString("gameID", "BOX", context);
                        } else if (t20.isChecked()) {
                            alertDialog.dismiss();
                            Intent mIntent = new Intent(context, Box_crick_Allmatches.class);
                            mIntent.putExtra("departmentID", departmentID);
                            mIntent.putExtra("eventID", mEventID);
                            mIntent.putExtra("name", name);
                            startActivity(mIntent);
                            PrefsHelper.putString("gameID", "T20", context);
                        }
                    }
                });
                break;

            // The tile's event ID is sent as both departmentID and eventID, and the tile name goes
            // in as "feeling".
            case "sonicplaylist":
                mIntent = new Intent(context, SonicBottomSheetExampleActivity.class);
                mIntent.putExtra("cardType", "");
                mIntent.putExtra("which", "");
                mIntent.putExtra("departmentID", mEventID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("feeling", name);
                startActivity(mIntent);
                break;

            // Passes tabsOrder on as an extra as well as the IDs and name.
            case "myteams":
                mIntent = new Intent(this, MyGroups_Main.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                mIntent.putExtra("tabsOrder", tabsOrder);
                startActivity(mIntent);
                break;

            case "myreward":
                mIntent = new Intent(context, Individual_Rewards.class);
                startActivity(mIntent);
                break;

            // Like "webdownload", it waits for storage permission, and the tile must be tapped
            // again after granting.
            case "invitesocial":
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    mIntent = new Intent(context, NewInviteActivity.class);
                    mIntent.putExtra("eventID", mEventID);
                    mIntent.putExtra("departmentID", departmentID);
                    mIntent.putExtra("name", name);
                    startActivity(mIntent);
                }

                break;

            case "quickhelp":
                mIntent = new Intent(context, QuickhelpActivity.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            case "starlist":
                mIntent = new Intent(context, StarofdayActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // The word games read the lower-cased category, the IDs and the name from "MyPref".
            case "hangman":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.putString("category", categoryLower);
                editor.apply();
                mIntent = new Intent(context, HangmanMainpage.class);
                startActivity(mIntent);
                break;

            // Same stored inputs as hangman, opening the word game screen instead.
            case "wridl":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.putString("category", categoryLower);
                editor.apply();
                mIntent = new Intent(context, WordgameMainpage.class);
                startActivity(mIntent);
                break;

            case "wordgameslboard":
                mIntent = new Intent(context, DynamicGameLeaderboard.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            case "leaguetimeline":
                mIntent = new Intent(context, LeagueTimeline.class);
                mIntent.putExtra("eventID", mEventID);
                startActivity(mIntent);
                break;

            case "schedule":
                mIntent = new Intent(context, ScheduleActivity.class);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            case "setgoal":
                mIntent = new Intent(context, MyFitnessGoals.class);
                mIntent.putExtra("eventID", mEventID);
                startActivity(mIntent);
                break;

            // Stores the event ID and also passes it as an extra to the import screen.
            case "sync":
                editor.putString("eventID", mEventID);
                editor.apply();
                mIntent = new Intent(context, ImportActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            case "tambola":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, TambolaMainPage.class);
                startActivity(mIntent);
                break;

            case "crossword":
                mIntent = new Intent(context, CrossWordMainActivity.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // Stores the same leaderboard values as "leaderboardindividual" and also passes the
            // IDs and name as extras.
            case "customleaderboard":
                editor.putString("eventID", mEventID);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentID);
                editor.putString("dateFilter", dateFilter);
                editor.apply();
                mIntent = new Intent(context, ActivityDynamicLeaderboard.class);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                mIntent.putExtra("name", name);
                startActivity(mIntent);
                break;

            // The tile's departmentID is sent under the key eventID.
            case "carromflow":
                mIntent = new Intent(context, Carromnew.class);
                mIntent.putExtra("name", name);
                Log.d("pppppsport",name);
                mIntent.putExtra("eventID", departmentID);
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

            case "donation":
                mIntent = new Intent(context, DonationMainActivity.class);
                mIntent.putExtra("name", name);
                mIntent.putExtra("eventID", mEventID);
                mIntent.putExtra("departmentID", departmentID);
                startActivity(mIntent);
                break;

            // The card screen gets its inputs only from "MyPref".
            case "sendcard":
                editor.putString("eventID", mEventID);
                editor.putString("departmentID", departmentID);
                editor.putString("name", name);
                editor.apply();
                mIntent = new Intent(context, SendCardActivity.class);
                startActivity(mIntent);
                break;

            case "manualentry":
                mIntent = new Intent(context, ManualActivityEntry.class);
                mIntent.putExtra("eventID", mEventID);
                startActivity(mIntent);
                break;

            // Any category not listed above, including a new server category, ends here with a
            // toast.
            default:
                Toast toast = Toast.makeText(context, "Sorry! no activities found on this event", Toast.LENGTH_LONG);
                toast.show();
                break;
        }
    }

    /**
     * Builds the countdown dialog for a video that is not open yet. The title row is hidden when
     * the heading is empty. The dialog can be cancelled, which also stops the timer started by
     * startCountdown, so the player does not open.
     */
    public void showVideoTimerDialog(String targetDate, String msg, long timeLeft, String videoUrl, String heading) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_video_timer, null);
        builder.setView(dialogLayout);
        TextView timermsg = dialogLayout.findViewById(R.id.timermsg);
        timermsg.setText(msg);
        TextView title = dialogLayout.findViewById(R.id.title);
        // heading must not be null: an empty heading hides the title row, and any other value is
        // shown.
        if (heading.isEmpty())
            title.setVisibility(View.GONE);
        else
            title.setText(heading);

        TextView timer1 = dialogLayout.findViewById(R.id.dayscount);
        TextView timer2 = dialogLayout.findViewById(R.id.hourscount);
        TextView timer3 = dialogLayout.findViewById(R.id.mincount);
        TextView timer4 = dialogLayout.findViewById(R.id.seccount);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // The transparent background lets the timer layout draw its own frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.show();
        // The countdown starts after show(), so the first tick fills the four fields while the
        // dialog is visible; targetDate is passed through unchanged.
        startCountdown(targetDate, timer1, timer2, timer3, timer4, alertDialog, timeLeft, videoUrl);
    }

    /**
     * Handles only request code 1, the location-settings dialog from openMapsOrRequestLocation;
     * code 101 from the settings screen and any other code fall through without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check for the integer request code originally supplied to startResolutionForResult().
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // With location turned on, the map opens with the activityMode that was set
                    // before the check started.
                    case Activity.RESULT_OK:
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent mapIntent=new Intent(SportsMainActivity.this,MapsActivityNew.class);
                        mapIntent.putExtra("mode",activityMode);
                        startActivity(mapIntent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        break;
                    // Declining shows a toast and sends the user to the system location settings;
                    // nothing opens the map automatically when they come back.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        // ACTION_LOCATION_SOURCE_SETTINGS opens the system screen that switches
                        // location on.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Receives an activity-type name and routes it much like a single-entry "record" tile, but it
     * also accepts "Step", the two rowing modes, and shows "Activity not found" for unknown names.
     */
    @Override
    public void onResult(String activityType) {
        Intent mIntent;
        String mode=activityType;
        // Both "Step" and "Steps" open the manual step screen, without a location check.
        if (activityType.equalsIgnoreCase("Step") || activityType.equalsIgnoreCase("Steps")) {
             mIntent = new Intent(context, StepActivityManual.class);
            startActivity(mIntent);
        } else if (activityType.equalsIgnoreCase("Walk")) {
            mode = "Walking";
            activityMode=mode;
            openMapsOrRequestLocation(context);
        } else if (activityType.equalsIgnoreCase("Run")) {
            mode = "Running";
            activityMode=mode;
            openMapsOrRequestLocation(context);
        } else if (activityType.equalsIgnoreCase("Cycle")) {
            mode = "Cycling";
            activityMode=mode;
            openMapsOrRequestLocation(context);
        } else if (mode.equalsIgnoreCase("Plank")) {
            // Plank opens with no extras and the slide-in animation.
            mIntent = new Intent(context, PlankActivity.class);
            startActivity(mIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (mode.contains("Cube")) {
            mIntent = new Intent(context, PlankActivity.class);
            mIntent.putExtra("type", "Rubik's Cube");
            mIntent.putExtra("imageurl", "");
            mIntent.putExtra("activtybase", "TimeBased");
            startActivity(mIntent);
        } else if (mode.equalsIgnoreCase("Push-Ups")) {
            Intent pIntent = new Intent(context, Suryanamaskar.class);
            pIntent.putExtra("mode", mode);
            pIntent.putExtra("imageurl", "");
            pIntent.putExtra("activtybase", "CountBased");
            startActivity(pIntent);
        } else if (mode.equalsIgnoreCase("Surya Namaskar")) {
            Intent pIntent = new Intent(context, Suryanamaskar.class);
            pIntent.putExtra("mode", mode);
            pIntent.putExtra("imageurl", "");
            pIntent.putExtra("activtybase", "CountBased");
            startActivity(pIntent);
        } else if (mode.equalsIgnoreCase("Flat Foot Squat")) {
            Intent fIntent = new Intent(context, PlankActivity.class);
            fIntent.putExtra("type", mode);
            fIntent.putExtra("imageurl", "");
            fIntent.putExtra("activtybase", "TimeBased");
            startActivity(fIntent);
        } else if (mode.equalsIgnoreCase("Stair Climbing")) {
            mIntent = new Intent(SportsMainActivity.this, StairClimbingActivity.class);
            mIntent.putExtra("stairNav", "maps");
            startActivity(mIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (mode.equalsIgnoreCase("Indoor Rowing")) {
            // Indoor rowing only shows a toast and opens nothing.
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
        } else if (mode.equalsIgnoreCase("OutDoor Rowing")) {
            // Outdoor rowing opens its own map screen directly, with no GPS or settings check.
            mIntent = new Intent(SportsMainActivity.this, RowingMapsActivity.class);
            startActivity(mIntent);
        } else if (mode.equalsIgnoreCase("Flight") || mode.equalsIgnoreCase("Commute") || mode.equalsIgnoreCase("Trek")) {
            activityMode=mode;
            openMapsOrRequestLocation(context);
        } else if (mode.equalsIgnoreCase("Gym")||mode.equalsIgnoreCase("Meditation")||
                mode.equalsIgnoreCase("Yoga")||mode.equalsIgnoreCase("Swimming")||mode.equalsIgnoreCase("HIIT")) {
            mIntent = new Intent(context, WebviewActivitymode.class);
            mIntent.putExtra("webUrl", PrefsHelper.getString2("newActivityWebview", "", context));
            mIntent.putExtra("activitymode", mode);
            startActivity(mIntent);
        } else {
            // Unmatched names get a toast rather than the "no activities" message that
            // onItemClicked uses.
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases every shared resource that may exist: the location client, the banner timer, a
     * running video countdown and the request queue. Each is null-checked because it is created
     * only on demand.
     */
    @Override
    protected void onDestroy() {
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (videoCountdown != null) {
            videoCountdown.cancel();
        }
        if (homeRequestQueue != null) {
            // Stopping the queue keeps pending load or exit callbacks from touching this
            // activity's views after it is destroyed.
            homeRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Builds the queue once on the application context, so the queue holds no reference to this
     * activity. Later calls return the same instance.
     */
    private RequestQueue getHomeRequestQueue() {
        if (homeRequestQueue == null) {
            homeRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return homeRequestQueue;
    }
}
