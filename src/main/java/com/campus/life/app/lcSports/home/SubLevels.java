/*
 * Lists the challenge tiles of one event and department in a two-column grid, with optional
 * rotating banners, and sends a tapped tile to the screen its category names. onCreate reads the
 * event and department ids from the launching intent and the rider id from stored preferences, and
 * loadSports posts them; the reply fills the grid, toggles the search bar and may supply banner
 * images. onChallengeSelected writes ids into the MyPref preferences and starts the matching
 * screen, some only after permission, GPS or time checks. Picker choices return through onResult,
 * GPS-based modes pass through openMapsOrRequestLocation and onActivityResult, and denials under
 * request code 10 reach onRequestPermissionsResult.
 */
package com.campus.life.app.lcSports.home;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.GridSpacingDecoration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.homeScreenNew.ManualActivityEntry;
import com.campus.life.app.homeScreenNew.WebviewActivitymode;
import com.campus.life.app.lcSports.CheckInActivity;
import com.campus.life.app.lcSports.ScannerActivity;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.lcSports.WebViewClickActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueTimeline;
import com.campus.life.app.lcSports.leagues.ScheduleActivity;
import com.campus.life.app.lcSports.leagues.TeamsActivity;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.Box_crick_Allmatches;
import com.campus.life.app.lcSports.leagues.perfomanceStats.PerformanceStatsMainActivity;
import com.campus.life.app.leaderboard.ActivityDynamicLeaderboard;
import com.campus.life.app.leaderboard.DynamicLeaderboard;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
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
import app.model.MatchScoreData;
import app.feed.ImagePagerAdapter;
import app.featured.FollowingFragment;
import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener in three ways: the tile adapter reports taps to onChallengeSelected,
 * the TextCallback method onResult receives an activity name, and the banner pager reports page
 * changes once showBanners registers this activity.
 */
public class SubLevels extends AppCompatActivity implements AnimatedChallengeAdapter.AnimatedChallengeSelectListener, TextCallback, ViewPager.OnPageChangeListener {
    private RecyclerView sportsRecycler;
    private AnimatedChallengeAdapter sportsAdapter;
    /**
     * Replaced as a whole by each server reply with the fixed-size list from Arrays.asList, so
     * nothing can be added to or removed from it afterwards; a fresh adapter is built around each
     * new list.
     */
    private List<MatchScoreData> challenges;
    /**
     * departmentId, eventTitle and eventId come from the launching intent and riderId from
     * PrefsHelper. activityMode must be set before any call to openMapsOrRequestLocation, because
     * both that method and onActivityResult pass it to the map screen. eventName and inviteText
     * are overwritten from MyPref in onCreate and become null when those keys were never stored.
     */
    String departmentId, eventTitle, eventId, riderId, eventName = "", activityMode = "", inviteText = "";
    Context context;
    Gson jsonParser;
    /**
     * One indicator view per banner, created in showBanners only when there are at least two
     * banners; updateDotIndicator indexes it by page number.
     */
    ImageView[] dotViews;
    LinearLayout bannerContainer;
    ViewPager bannerPager;
    private LinearLayout dotContainer;
    /**
     * Banner count at the moment showBanners ran; it bounds the loop in updateDotIndicator.
     */
    private int pageCount;
    /**
     * Created in onCreate and cancelled in onDestroy; showBanners schedules the auto-scroll task
     * on it.
     */
    Timer bannerTimer;
    /**
     * Kept in a field so the dialog's cancel listener and onDestroy can stop it; it stays null
     * until a countdown dialog has been shown.
     */
    private CountDownTimer videoCountdown;
    ImagePagerAdapter bannerAdapter;
    RelativeLayout searchLayout;
    EditText searchEdit;
    /**
     * Pattern for the enabled and disabled time strings of a videotimer tile: dashes between the
     * date parts and a 24-hour hour. It differs from the Gson date format set in onCreate, which
     * applies only to Date fields Gson fills.
     */
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";


    /**
     * Runs on the Timer's background thread every five seconds once showBanners schedules it, and
     * moves the banner pager forward one page, wrapping to the first.
     */
    class BannerAutoScrollTask extends TimerTask {

        @Override
        public void run() {
            // The ViewPager may only be changed on the main thread, so the step is posted to the
            // pager's own queue instead of running here on the Timer thread.
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    // With 3 banners: item 0 becomes 1, 1 becomes 2, and 2, the last (count minus
                    // 1), wraps to 0. With a single banner the target is always 0, so the pager
                    // stays where it is.
                    final int targetItem =
                            bannerPager.getCurrentItem() < bannerAdapter.getCount() - 1
                                    ? bannerPager.getCurrentItem() + 1

                                    : 0;

                    // The smooth scroll fires onPageSelected, which moves the dot highlight to the
                    // new page.
                    bannerPager.setCurrentItem(targetItem, true);
                }

            });
        }
    }

    /**
     * Uses request code 10, the only code onRequestPermissionsResult handles, so a denial leads to
     * the contacts toast or the settings dialog.
     */
    private void requestContactsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
        }
    }

    /**
     * The same list object is handed to bannerAdapter in onCreate; loadSports clears and refills
     * it in place rather than replacing it, and showBanners then calls notifyDataSetChanged.
     */
    ArrayList<String> banners = new ArrayList<>();
    /**
     * Last page reported by onPageSelected; showBanners highlights this dot first, which is 0 on a
     * fresh screen.
     */
    private int currentPage = 0;

    /**
     * Routes the toolbar's up arrow through onBackPressed, so it finishes with the same slide-out
     * animation as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }



    /**
     * Shown by the inviteregister tile before the system contacts prompt. Cancel only closes it;
     * OK closes it and asks for READ_CONTACTS if it is still missing. Neither path opens the
     * invite screen, so the tile must be tapped again once access is granted.
     */
    public void showContactDisclosureDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_discloser, null, false);
        builder.setView(view);

        final TextView cancelText = view.findViewById(R.id.tv_cancel);
        final TextView okText = view.findViewById(R.id.tv_ok);

        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // Fails at once with a NullPointerException if the dialog has no window, instead of on the
        // call below.
        Objects.requireNonNull(window);
        // A transparent window background leaves the inflated layout as the only thing drawn for
        // the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Checked again here because the permission may have been granted in the meantime,
                // for example from the app settings page.
                if (!hasContactsPermission()) {
                    requestContactsPermission();
                }
            }
        });


    }

    /**
     * Order matters here: context is set before any builder or adapter uses it, the timer exists
     * before showBanners can schedule on it, riderId is read before loadSports builds its
     * parameters, and bannerAdapter is attached before the reply refills banners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hysea_dept);
        context = this;
        bannerTimer = new Timer();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        challenges = new ArrayList<>();
        TextView tvName = findViewById(R.id.tv_name);


        // Any Date field Gson fills from the reply uses this slash-separated 12-hour format; the
        // videotimer times are read as plain strings and parsed later with dateFormatPattern.
        GsonBuilder sessionBuilder = new GsonBuilder();
        sessionBuilder.setDateFormat("yyyy/MM/dd hh:mm:ss");
        jsonParser = sessionBuilder.create();


        Intent resultIntent = getIntent();

        // The keys must match those the caller puts. A missing extra leaves the field null, and
        // that null is what getParams puts into the request map.
        departmentId = resultIntent.getStringExtra("departmentID");
        eventTitle = resultIntent.getStringExtra("name");
        eventId = resultIntent.getStringExtra("eventID");

        tvName.setText(eventTitle);

        searchEdit = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.rl_search);

        bannerContainer = findViewById(R.id.rl_viewpager);
        bannerPager = findViewById(R.id.image_pagerview);
        dotContainer = findViewById(R.id.image_count);

        // Read before loadSports runs, since getParams sends it as riderID.
        riderId = PrefsHelper.getString2("riderID", "stridely", context);

        // eventName is later passed to the chess and invite screens, and inviteText becomes the
        // shared text of the invite tile; both are null when the key was never stored.
        SharedPreferences sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventName = sharedPref.getString("eventName", null);
        inviteText = sharedPref.getString("invite", null);


        // The spacing comes from a dimension resource converted to pixels, so it scales with
        // screen density.
        int spacing = getResources().getDimensionPixelOffset(R.dimen._12sdp);

        sportsRecycler = findViewById(R.id.rcvAllSports);

        GridSpacingDecoration decoration = new GridSpacingDecoration(2, spacing, true);
        sportsRecycler.removeItemDecoration(decoration);
        sportsRecycler.addItemDecoration(decoration);

        // Attached while banners is still empty; its content changes only after loadSports fills
        // banners and showBanners calls notifyDataSetChanged.
        bannerAdapter = new ImagePagerAdapter(context, banners);
        bannerPager.setAdapter(bannerAdapter);

        // Runs last, so every view, the parser and the ids it reads are already in place when the
        // reply arrives.
        loadSports();
    }

    /**
     * Ticks once per second until the start time is reached. It then closes the countdown dialog
     * and opens the video. Cancelling the dialog or leaving the screen stops it, and the video
     * does not open.
     */
    private void startCountdown(final String startTime, TextView dayscount, TextView hourscount, TextView minscount, TextView seccount, final Dialog dialog, long milliseconds, final String videourl) {
        // Ticks every 1000 ms from the given remaining time down to zero; each tick splits what
        // remains into days, hours, minutes and seconds for the four text views.
        videoCountdown = new CountDownTimer(milliseconds, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 90,061,000 ms left gives 1 day (86,400,000 ms), 25 whole hours mod 24 =
                // 1, 1,501 minutes mod 60 = 1 and 90,061 seconds mod 60 = 1, shown as 01 01 01 01.
                // Days are not capped, so 100 or more days shows three digits.
                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                long minutes = (millisUntilFinished / (1000 * 60)) % 60;
                long seconds = (millisUntilFinished / 1000) % 60;

                dayscount.setText(String.format("%02d", days));
                hourscount.setText(String.format("%02d", hours));
                minscount.setText(String.format("%02d", minutes));
                seccount.setText(String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // Dismissing does not fire the cancel listener below, so the video still opens;
                // only a cancel by the user stops the timer.
                dialog.dismiss();
                // Opens the player with the same extras as the video tile and the in-window
                // videotimer case.
                Intent intent = new Intent(context, VideoPlayer.class);
                intent.putExtra("videoType", "video");
                intent.putExtra("videourl", videourl);
                startActivity(intent);
            }
        }.start();
        // Relies on showCountdownDialog making the dialog cancelable; a back press or an outside
        // touch then reaches this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                videoCountdown.cancel();
            }
        });
    }

    /**
     * Needs activityMode set first. With GPS on, the map screen opens at once. With GPS off, Play
     * services check whether location settings fit a high-accuracy request; only a
     * RESOLUTION_REQUIRED status shows the system dialog, whose answer arrives in onActivityResult
     * under request code 1, and any other outcome opens nothing.
     */
    private void openMapsOrRequestLocation(Context context) {
        if (isGpsEnabled(context)) {

            Intent intent = new Intent(this, MapsActivityNew.class);
            intent.putExtra("mode", activityMode);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else {
            // Built and connected only for the span of the settings check, and disconnected in the
            // completion callback.
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)

                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Uses the shared refresh interval from FollowingFragment with the fastest interval at
            // half of it; an interval of 10,000 ms would give 5,000 ms.
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Marks location as required to continue, which changes how the resolution dialog is
            // worded and presented.
            builder.setAlwaysShow(true);
            Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                    .checkLocationSettings(builder.build());
            task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    // Disconnects first, so the client is released whatever the outcome below.
                    googleApiClient.disconnect();
                    try {
                        // getResult rethrows a failed check as ApiException, which is how the
                        // status code below is reached.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                        // All location settings are satisfied.
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Request code 1 must stay in step with case 1 in
                                    // onActivityResult, which opens the map screen or the system
                                    // location settings.
                                    resolvable.startResolutionForResult(
                                            SubLevels.this,
                                            1);
                                } catch (IntentSender.SendIntentException | ClassCastException e) {
                                    // Ignore the error.
                                }
                                break;
                        }
                    }

                }
            });
        }
    }


    /**
     * Posts the event, department and rider ids plus the organization string resource, then
     * rebuilds the grid and banners from the reply. Offline, it shows NetworkUtil's no-connection
     * notice and sends nothing.
     */
    private void loadSports() {

        if (NetworkUtil.isOnline(SubLevels.this)) {
            // The progress dialog is dismissed in both the success and the error listener.
            final ProgressDialog progressDialog = new ProgressDialog(SubLevels.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            RequestQueue jsonResponse = Volley.newRequestQueue(getApplicationContext());
            Request<String> jsonRequest = new StringRequest(Request.Method.POST, Config.R1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Dismissed before parsing, so a malformed reply that throws below still
                        // clears the spinner.
                        progressDialog.dismiss();
                        Log.e("sub_Response1", "" + response);
                        JSONObject jsonObject = new JSONObject(response);

                        banners.clear();

                        // Only "1", in any letter case, shows the search row; an absent field
                        // defaults to "0" and hides it.
                        String displaySearch = jsonObject.optString("displaySearchField", "0");

                        if (displaySearch.equalsIgnoreCase("1")) {
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchLayout.setVisibility(View.GONE);
                        }

                        // resultStatus is required: if it is missing, getJSONArray throws and the
                        // catch leaves the grid as it was, while banners has already been cleared
                        // above.
                        JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                        // Gson maps each object of the array to MatchScoreData; an empty array
                        // yields an empty grid.
                        challenges = Arrays.asList(jsonParser.fromJson(jsonArray.toString(), MatchScoreData[].class));

                        Log.d("bannerlist", "abcd" + banners.size() + ", " + challenges.size());

                        // A new adapter replaces any earlier one on each reply, with this activity
                        // as the listener that receives onChallengeSelected.
                        sportsAdapter = new AnimatedChallengeAdapter(context, challenges, SubLevels.this);
                        sportsRecycler.setLayoutManager(new GridLayoutManager(SubLevels.this, 2));

                        sportsRecycler.setAdapter(sportsAdapter);
                        sportsRecycler.setNestedScrollingEnabled(false);
                        sportsAdapter.notifyDataSetChanged();

                        // A missing banners key or an empty array hides the banner area; otherwise
                        // each entry is read as a string into banners and showBanners starts the
                        // carousel.
                        if (jsonObject.has("banners")) {
                            JSONArray bannerArray = jsonObject.getJSONArray("banners");
                            if (bannerArray.length() > 0) {
                                Log.d("myAct", "" + bannerArray.length());

                                for (int i = 0; i < bannerArray.length(); i++) {
                                    String item = bannerArray.getString(i);
                                    banners.add(item);
                                }
                                showBanners();
                            } else {
                                bannerContainer.setVisibility(View.GONE);
                            }
                        } else {
                            bannerContainer.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // Any parse or view error is only printed; the screen keeps whatever state
                        // it reached before the failure.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server failure the generic error string is shown as a toast,
                    // and the spinner is closed so the screen stays usable.
                    Log.e("err", error.getMessage() + "");
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("eventID", eventId);
                    param.put("departmentID", departmentId);
                    param.put("riderID", riderId);
                    param.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", param.toString());
                    return param;
                }
            };

            jsonResponse.add(jsonRequest);
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0, -1, 1.0f));
            jsonRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(SubLevels.this);
        }
    }


    /**
     * True only when camera, fine location and coarse location are all granted; any one missing
     * sends the scanqr tile to a request for all three.
     */
    private boolean hasCameraAndLocationPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        return cameraPermission == PackageManager.PERMISSION_GRANTED &&
                fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checked by the inviteregister tile and again inside the disclosure dialog's OK handler.
     */
    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Example: on API 31 with READ_EXTERNAL_STORAGE granted this returns true even if
     * WRITE_EXTERNAL_STORAGE is denied; on API 28 both are needed; on API 33 and above only the
     * two media permissions count.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int videoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return imagePermission == PackageManager.PERMISSION_GRANTED &&
                    videoPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writePermission == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Request code for the app details screen. onActivityResult has no case for it, so returning
     * from settings triggers nothing here and the user taps the tile again.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * Code for the camera and camera-plus-location requests. onRequestPermissionsResult acts only
     * on code 10, so denials under this code show no dialog or toast.
     */
    private int PERMISSION_REQUEST_CODE = 20;

    /**
     * Opens this app's system details page, addressed by a package URI, where the user can grant
     * permissions that were denied with "don't ask again".
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    /**
     * Asks for camera, fine location and coarse location together under PERMISSION_REQUEST_CODE;
     * the system does not prompt again for any that are already granted.
     */
    private void requestCameraLocationPermissions() {
        boolean shouldShowCameraRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        boolean shouldShowFineLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldShowCoarseLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (shouldShowCameraRationale && shouldShowFineLocationRationale && shouldShowCoarseLocationRationale) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Camera only, under PERMISSION_REQUEST_CODE. After a grant the scanqrcode tile must be tapped
     * again, as nothing reopens the scanner.
     */
    private void requestCameraPermission() {
        boolean shouldShowCameraRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        if (shouldShowCameraRationale) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Requests under code 10, so a permanent denial of any requested item opens
     * showPermissionDialog once.
     */
    private void  requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean shouldShowImagePermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES);
            boolean shouldShowVideoPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO);

            if (shouldShowImagePermissionRationale && shouldShowVideoPermissionRationale) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                        10);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                        10);
            }
        } else {
            boolean shouldShowReadStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean shouldShowWriteStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (shouldShowReadStorageRationale && shouldShowWriteStorageRationale) {
                // Below API 33 the request also carries CAMERA alongside external storage read and
                // write.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            }
        }
    }

    /**
     * Sets every dot to the unselected drawable, then the one at page to the selected drawable, so
     * exactly one dot is highlighted; page must be below pageCount.
     */
    private void updateDotIndicator(int page) {
        for (int i = 0; i < pageCount; i++) {
            dotViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        dotViews[page].setImageDrawable(context.getResources().getDrawable(R.drawable.selected_dot));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so a later showBanners call starts its highlight from this page.
        currentPage = position;

        // Update dot selection
        updateDotIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Cancelling the timer stops further banner scrolls from being posted to a destroyed pager;
     * videoCountdown is null when no countdown dialog was ever opened.
     */
    @Override
    protected void onDestroy() {
        bannerTimer.cancel();
        if (videoCountdown != null) {
            videoCountdown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Closes this screen with the reverse slide, in from the left and out to the right, mirroring
     * the right-to-left slide used when child screens open.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Called from loadSports after banners is filled. It shows the container, registers this
     * activity for page changes, builds one dot per banner when there are at least two, and starts
     * auto-scrolling after a 5-second delay, repeating every 5 seconds.
     */
    public void showBanners() {
        bannerContainer.setVisibility(View.VISIBLE);
        // Page changes from swipes and from auto-scrolling both reach onPageSelected through this
        // registration.
        bannerPager.addOnPageChangeListener(SubLevels.this);

        pageCount = banners.size();
        Log.e("PageListCount", "" + pageCount);
        dotViews = new ImageView[pageCount];

        // With a single banner there is nothing to page between, so the dot row is hidden and no
        // dot views are created.
        if (banners.size() > 1) {
            for (int i = 0; i < pageCount; i++) {
                dotViews[i] = new ImageView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // These margins are raw pixels, so the gap between dots varies with screen
                // density.
                params.setMargins(8, 0, 8, 0);  // left, top, right, bottom spacing between dots

                dotContainer.addView(dotViews[i], params);
            }
            // currentPage is 0 on a fresh screen, so the first dot starts highlighted.
            updateDotIndicator(currentPage);
        } else {
            dotContainer.setVisibility(View.GONE);
        }

        // Tells the pager adapter that banners now holds the new images.
        bannerAdapter.notifyDataSetChanged();

        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled, which
            // onDestroy does; catching it keeps a reply that arrives after the screen is destroyed
            // from crashing.
            bannerTimer.schedule(new BannerAutoScrollTask(), 5000, 5000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the GPS provider is checked; a device locating through the network provider alone still
     * counts as off.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gpsEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Explains the needed permissions and offers the app settings page, the only place left to
     * grant a permission denied with "don't ask again".
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings(); // Open app settings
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
     * Only request code 10 is handled: contacts from the invite disclosure, and storage from
     * invitesocial and webdownload. Results under PERMISSION_REQUEST_CODE (20) fall through with
     * no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                boolean isShown = false;
                // Walks every permission in the result; isShown limits the settings dialog to one
                // showing even when several were permanently denied.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    // Granted entries are skipped; for each denied one, the rationale flag chooses
                    // between the settings dialog and a toast.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        // After a denial, a false rationale means the system will no longer prompt
                        // for this permission.
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);

                        if (!showRationale) {
                            // user also checked "never ask again": point to the app settings once
                            if (!isShown) {
                                showPermissionDialog();
                                isShown = true;
                            }
                        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
                            // A plain denial shows a toast only for READ_CONTACTS; plain denials
                            // of the storage permissions pass silently.
                            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles request code 1 from the location-settings dialog started in
     * openMapsOrRequestLocation. Accepting opens the map screen with the activityMode set before
     * that call; declining shows the allow-GPS toast and opens the system location page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent intent = new Intent(this, MapsActivityNew.class);
                        intent.putExtra("mode", activityMode);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        // The map screen is not opened on this path, so after turning GPS on the
                        // user must tap the tile again.
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(locationIntent);
                        break;


                }
                break;
        }
    }
    /**
     * Builds the countdown dialog for a videotimer tile that has not opened yet and starts the
     * timer with startDateMillis, the milliseconds left until the start time. title must not be
     * null, since isEmpty is called on it.
     */
    public void showCountdownDialog(String  startTime,String msg, long startDateMillis,String videourl,String title) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_video_timer, null);
        builder.setView(view);

        TextView timermsg = view.findViewById(R.id.timermsg);
        TextView titletxt = view.findViewById(R.id.title);
        timermsg.setText(msg);

        // Hide the title when it is empty
        if (title.isEmpty()) {
            titletxt.setVisibility(View.GONE);
        } else {
            titletxt.setText(title);
        }

        TextView dayscount = view.findViewById(R.id.dayscount);
        TextView hourscount = view.findViewById(R.id.hourscount);
        TextView minscount = view.findViewById(R.id.mincount);
        TextView seccount = view.findViewById(R.id.seccount);


        Dialog dialog = builder.create();
        // The transparent background leaves the inflated timer layout as the only thing drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so back or an outside touch cancels the dialog, and the listener set in
        // startCountdown then stops the timer.
        dialog.setCancelable(true);
        dialog.show();



        // Started after show(), so the first tick fills text views that are already on screen.
        startCountdown(startTime,dayscount, hourscount, minscount, seccount,dialog,startDateMillis,videourl);
    }


    /**
     * Maps an activity name from the picker sheet to its recording screen. Matching ignores case
     * except for "Cube", which is a case-sensitive substring test. Walk, Run, Cycle, Flight,
     * Commute and Trek set activityMode and take the GPS path; some screens are started inline
     * with an early return; the rest build intent and fall to the single startActivity at the end.
     */
    @Override
    public void onResult(String activityName) {
        Intent intent;
        // Accepts both "Step" and "Steps", while the single-type branch of the record tile accepts
        // only "Steps".
        if (activityName.equalsIgnoreCase("Step") || activityName.equalsIgnoreCase("Steps")) {
            intent = new Intent(context, StepActivityManual.class);
        } else if (activityName.equalsIgnoreCase("Walk")) {
            // Walk, Run and Cycle are renamed to the mode strings Walking, Running and Cycling
            // before the map screen sees them.
            activityMode = "Walking";
            openMapsOrRequestLocation(context);
            return;
        } else if (activityName.equalsIgnoreCase("Run")) {
            activityMode = "Running";
            openMapsOrRequestLocation(context);
            return;
        } else if (activityName.equalsIgnoreCase("Cycle")) {
            activityMode = "Cycling";
            openMapsOrRequestLocation(context);
            return;
        } else if (activityName.equalsIgnoreCase("Plank")) {
            intent = new Intent(context, PlankActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        } else if (activityName.contains("Cube")) {
            // Any name containing "Cube", such as Rubik's Cube, matches here; "cube" in lower case
            // would not.
            intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", "Rubik's Cube");
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
        } else if (activityName.equalsIgnoreCase("Push-Ups") || activityName.equalsIgnoreCase("Surya Namaskar")) {
            // Push-Ups and Surya Namaskar share one counting screen and are told apart by the mode
            // extra, which carries the name as received.
            intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", activityName);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
        } else if (activityName.equalsIgnoreCase("Flat Foot Squat")) {
            intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", activityName);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
        } else if (activityName.equalsIgnoreCase("Stair Climbing")) {
            intent = new Intent(this, StairClimbingActivity.class);
            intent.putExtra("stairNav", "maps");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        } else if (activityName.equalsIgnoreCase("Indoor Rowing")) {
            // Indoor Rowing only shows a short notice and opens nothing.
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
            return;
        } else if (activityName.equalsIgnoreCase("OutDoor Rowing")) {
            intent = new Intent(this, RowingMapsActivity.class);
        } else if (activityName.equalsIgnoreCase("Flight") || activityName.equalsIgnoreCase("Commute") || activityName.equalsIgnoreCase("Trek")) {
            // These three modes keep their name unchanged as activityMode.
            activityMode = activityName;
            openMapsOrRequestLocation(context);
            return;
        } else if (activityName.equalsIgnoreCase("Yoga") || activityName.equalsIgnoreCase("Gym") || activityName.equalsIgnoreCase("Meditation") || activityName.equalsIgnoreCase("Swimming") || activityName.equalsIgnoreCase("HIIT")) {
            // These five share one web view, given the URL stored under newActivityWebview (empty
            // if never stored) and the mode name as an extra.
            intent = new Intent(context, WebviewActivitymode.class);
            intent.putExtra("webUrl", PrefsHelper.getString2("newActivityWebview", "", context));
            intent.putExtra("activitymode", activityName);
        } else {
            // Any name not matched above ends with a toast and opens nothing.
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }


    /**
     * Routes a tapped tile by its lower-cased category. Before the switch it stores the tile's
     * event id under eventID in MyPref; many cases also store departmentID, name or tabsOrder
     * there. Cases that start their screen inline return early; the rest assign intent and break
     * to the startActivity at the end.
     */
    @Override
    public void onChallengeSelected(MatchScoreData challenge) {
        Intent intent = null;
        // context and departmentId here are locals that hide the fields of the same name: context
        // is this activity, and departmentId is the tile's own department rather than the one this
        // screen was opened with.
        Context context;
        context = SubLevels.this;

        String name, webUrl, category, tabsOrder, leaderbSpecify, gameTypeCategory, isAttended, departmentId, key,dateFilter;
        name = challenge.getName();
        webUrl = challenge.getWebUrl();
        departmentId = challenge.getDepartmentId();
        category = challenge.getCategory();
        // isAttended holds the tile's event id and is what the cases pass as eventID, apart from
        // event and carromflow, which use the department id instead.
        isAttended = challenge.getEventId();
        tabsOrder = challenge.getTabsOrder();
        leaderbSpecify = challenge.getLeaderbSpecify();
        gameTypeCategory = challenge.getGameTypeCategory();
        // A missing date filter becomes an empty string, so leaderboardindividual never stores
        // null under dateFilter.
        dateFilter = challenge.getDateFilter()!=null?challenge.getDateFilter():"";

        // This one editor is reused by the cases below for their own puts and apply calls.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eventID", isAttended);
        editor.apply();

        // Lower-casing lets the case labels match however the server capitalises category;
        // category itself is still passed unchanged where a screen gets the original text, as in
        // the mode and type extras.
        key = category.toLowerCase();
        Log.d("mycategory", key + "," + leaderbSpecify);

        switch (key) {
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing home screen in the task and closes
            // the screens above it, instead of stacking a new one.
            case "joinleague":

                intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "search");

                break;
            case "sublevel":

                // Opens SportsMainSubActivity with this tile's own department, event id and name.
                intent = new Intent(context, SportsMainSubActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("name", name);

                break;
            case "leaderboardjury":

                // Stores the ids and name in MyPref as well as passing them as extras.
                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(context, JuryPhotolityLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            case "juriesview":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(context, JuryViewer.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            // Stores the ids and the raw tabsOrder, then chooses a path by the number of
            // comma-separated entries.
            case "record":
                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();
                // Examples: "Walk,Run" gives two parts and the picker; "Walk" gives one part and
                // goes straight to the map path; an empty tabsOrder splits into one empty part,
                // matches nothing and shows "Activity not found".
                String[] parts = tabsOrder.split(",");


                // With several types, the bottom sheet asks the user to choose one. The choice
                // comes back through onResult.
                if (parts.length>1) {
                    // More than one activity type: let the user pick one
                    ActivityPickerSheet bottomDialogFragment = new ActivityPickerSheet();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(bottomDialogFragment, "BottomSheetDialog");
                    transaction.commit();
                    return;

                }else{

                    // The single entry is matched like onResult's names, with these differences:
                    // only "Steps" opens step entry, rowing is not offered, and Push-Ups, Surya
                    // Namaskar, Flat Foot Squat and the web-view modes start their screen right
                    // here.
                    tabsOrder = parts[0];

                    if (tabsOrder.equalsIgnoreCase("Walk")) {

                        activityMode = "Walking";

                        openMapsOrRequestLocation(context);
                        return;

                    }
                    else if (tabsOrder.equalsIgnoreCase("Run")) {

                        activityMode = "Running";

                        openMapsOrRequestLocation(context);
                        return;

                    }
                    else if (tabsOrder.equalsIgnoreCase("Cycle")) {

                        activityMode = "Cycling";

                        openMapsOrRequestLocation(context);
                        return;

                    }
                    else if (tabsOrder.equalsIgnoreCase("Plank")) {

                        intent = new Intent(context, PlankActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        return;
                    }
                    else if (tabsOrder.contains("Cube")) {

                        // Case-sensitive match on "Cube"; this branch and Steps are the only ones
                        // that leave the chain and reach the startActivity at the end of the
                        // method.
                        intent = new Intent(context, PlankActivity.class);
                        intent.putExtra("type", "Rubik's Cube");
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "TimeBased");
                    }

                    else if (tabsOrder.equalsIgnoreCase("Push-Ups")) {

                        intent = new Intent(context, Suryanamaskar.class);
                        intent.putExtra("mode", tabsOrder);
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "CountBased");
                        startActivity(intent);
                        return;

                    }
                    else if (tabsOrder.equalsIgnoreCase("Surya Namaskar")) {

                        intent = new Intent(context, Suryanamaskar.class);
                        intent.putExtra("mode", tabsOrder);
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "CountBased");
                        startActivity(intent);
                        return;
                    }
                    else if (tabsOrder.equalsIgnoreCase("Flat Foot Squat")) {

                        intent = new Intent(context, PlankActivity.class);
                        intent.putExtra("type", tabsOrder);
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "TimeBased");
                        startActivity(intent);
                        return;

                    }
                    else if (tabsOrder.equalsIgnoreCase("Stair Climbing")) {

                        intent = new Intent(this, StairClimbingActivity.class);
                        intent.putExtra("stairNav","maps");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        return;

                    }
                    else if (tabsOrder.equalsIgnoreCase("Steps")) {
                        intent = new Intent(context, StepActivityManual.class);
                    }
                    else if (tabsOrder.equalsIgnoreCase("Flight") || tabsOrder.equalsIgnoreCase("Trek") || tabsOrder.equalsIgnoreCase("Commute")) {

                        activityMode = tabsOrder;

                        openMapsOrRequestLocation(context);
                        return;
                    } else if (tabsOrder.equalsIgnoreCase("Yoga") || tabsOrder.equalsIgnoreCase("Gym") || tabsOrder.equalsIgnoreCase("Meditation") || tabsOrder.equalsIgnoreCase("Swimming") || tabsOrder.equalsIgnoreCase("HIIT")) {

                        intent = new Intent(context, WebviewActivitymode.class);

                        intent.putExtra("webUrl", PrefsHelper.getString2("newActivityWebview", "", context));
                        intent.putExtra("activitymode", tabsOrder);

                        startActivity(intent);
                        return;
                    } else {
                        Toast toast = Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                }

                break;
            // Opens DynamicLeaderboard, the same screen as dynamictable, but first also stores
            // eventID and departmentID in MyPref.
            case "registrationslist":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.apply();

                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            case "teams":

                intent = new Intent(context, TeamsActivity.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);


                break;

            case "hangman":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                // The stored category is the lower-cased key, such as "hangman", not the server's
                // original text.
                editor.putString("category", key);
                editor.apply();

                intent = new Intent(context, HangmanMainpage.class);

                break;

            case "wridl":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.putString("category", key);
                editor.apply();

                intent = new Intent(context, WordgameMainpage.class);

                break;


            case "wordgameslboard":

                intent = new Intent(context, DynamicGameLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);


                break;
            case "leaderboardfotolity":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.apply();

                // Of the photo leaderboards, only this one also passes gameTypeCategory.
                intent = new Intent(context, PhotolityLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("gameTypeCategory", gameTypeCategory);

                break;

            case "leaderboardgroupfotolity":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.apply();

                intent = new Intent(context, FotolitygroupLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            case "cube":

                editor.putString("eventID", isAttended);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();

                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", "Rubik's Cube");
                // Here imageurl is the tile's webUrl, whereas the Cube choice from the picker
                // sends an empty string.
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "TimeBased");
                intent.putExtra("name", name);

                break;
            case "surya namaskar":

                editor.putString("eventID", isAttended);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();

                intent = new Intent(context, Suryanamaskar.class);
                // mode carries category in the server's original case, not the lower-cased key.
                intent.putExtra("mode", category);
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "CountBased");
                intent.putExtra("name", name);


                break;
            case "push-ups":

                editor.putString("eventID", isAttended);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();

                intent = new Intent(context, Suryanamaskar.class);
                intent.putExtra("mode", category);
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "CountBased");
                intent.putExtra("name", name);


                break;
            case "manualentry":

                intent = new Intent(this, ManualActivityEntry.class);
                intent.putExtra("eventID", isAttended);

                break;
            case "event":

                // Stores the department id under eventID, overwriting the event id stored before
                // the switch.
                editor.putString("eventID", departmentId);
                editor.apply();

                intent = new Intent(context, SportsParentActivity.class);
                intent.putExtra("name", name);

                // Started through the local context, which is this activity, then returns so the
                // shared startActivity is not reached.
                context.startActivity(intent);

                return;

            case "starlist":

                intent = new Intent(this, StarofdayActivity.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            case "tambola":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, TambolaMainPage.class);

                break;
            case "leaderboarddonation":

                editor.putString("eventID", isAttended);
                editor.apply();

                intent = new Intent(this, DonationLeaderboard.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                break;

            case "audioupload":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, MusicUploadActivity.class);

                break;

            case "audiowall":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, MusicMainActivity.class);

                break;

            case "video":

                // Plays webUrl directly with no time window; the videotimer case adds the start
                // and end checks.
                intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("videoType", "video");
                intent.putExtra("videourl", webUrl);

                break;


            // Stores the ids, leaderboard settings and dateFilter, and sets activityType to "home"
            // through PrefsHelper. LeaderboardIndividual gets no extras, so these stored values
            // are all it receives from here.
            case "leaderboardindividual":

                editor.putString("eventID", isAttended);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentId);
                editor.putString("dateFilter", dateFilter);
                editor.apply();

                PrefsHelper.putString("activityType", "home", context);

                intent = new Intent(context, LeaderboardIndividual.class);


                break;
            // Same stores as leaderboardindividual except dateFilter, so any dateFilter stored by
            // an earlier tile stays as it was.
            case "leaderboardteam":

                editor.putString("eventID", isAttended);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentId);
                editor.apply();

                PrefsHelper.putString("activityType", "home", context);

                intent = new Intent(context, LeaderboardTeam.class);


                break;

            case "chessfixtures":

                intent = new Intent(context, ChessFixtures.class);
                // The chess screens get the eventName read from MyPref in onCreate, not this
                // tile's name, and it may be null.
                intent.putExtra("name", eventName);
                Log.d("pppppsport", "" + eventName);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                return;

            case "chessleaderboard":

                intent = new Intent(context, LeaderboardChess.class);
                intent.putExtra("name", eventName);
                Log.d("pppppsport", "" + eventName);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                return;


            case "leaderboardaudiowall":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, MusicLeaderboard.class);
                break;
            case "leaderboardaudiowalljury":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, DanceJuryLeaderboard.class);
                // The jury leaderboard screen is shared by audio and video walls and told apart by
                // type: "music" here, "dance" for leaderboardvwalljury.
                intent.putExtra("type", "music");
                break;

            case "webview":

                // webview, webdownload and registration each pass the name, webUrl, both ids and
                // the lower-cased key as category, but open different screens.
                intent = new Intent(context, SportsWebViewActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("category", key);
                break;
            case "quiz":
                intent = new Intent(context, QuizActivity.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                break;
            case "quizmode":

                // quizmode sends no name extra, unlike quiz and quizmcq.
                intent = new Intent(context, WalkQuiz.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);

                break;
            case "quizmcq":

                intent = new Intent(context, QuizMcqActivity.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;

            case "donate":

                intent = new Intent(context, DonateScreen.class);
                break;

            // Starts PlankActivity with no extras, as the picker's Plank choice does, whereas flat
            // foot squat passes type, image and timing mode.
            case "plank":
                editor.putString("eventID", isAttended);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();

                intent = new Intent(context, PlankActivity.class);
                startActivity(intent);
                return;
            case "flat foot squat":
                editor.putString("eventID", isAttended);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();

                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", category);
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "TimeBased");
                intent.putExtra("name", name);

                break;

            case "pdf":

                editor.putString("name", name);
                editor.apply();

                intent = new Intent(context, PdfViewActivity.class);
                intent.putExtra("webUrl", webUrl);
                break;
            case "tournament":
                // Passes the event id under departmentID and gameTypeCategory under category, and
                // starts inline with the forward slide.
                intent = new Intent(context, SportLeagueMainActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("departmentID", isAttended);
                intent.putExtra("category", gameTypeCategory);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;

            // Without READ_CONTACTS the disclosure dialog is shown instead and nothing opens; with
            // it, RefreInvite gets this tile's event id and name plus the eventName read from
            // MyPref.
            case "inviteregister":
                String eventName2;
                if (!hasContactsPermission()) {
                    showContactDisclosureDialog();
                    return;
                }

                intent = new Intent(context, RefreInvite.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("name", name);
                eventName2 = eventName;
                intent.putExtra("eventName", eventName2);
                break;
            case "league":

                intent = new Intent(context, LeagueMainActivity.class);
                intent.putExtra("name", name);
                Log.d("pppppsport", name);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;

            // Tiles of this category do nothing when tapped.
            case "livescore":
                return;

            case "sync":
                editor.putString("eventID", isAttended);
                editor.apply();
                intent = new Intent(context, ImportActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                break;


            case "carromflow":

                intent = new Intent(context, Carromnew.class);
                intent.putExtra("name", name);
                Log.d("pppppsport", name);
                // Sends the tile's department id under eventID.
                intent.putExtra("eventID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                return;

            case "myreward":

                intent = new Intent(context, Individual_Rewards.class);

                break;

            // Asks for box cricket or T20 in a dialog. Both choices open the same all-matches
            // screen with the same extras and differ only in gameID, stored as "BOX" or "T20"
            // through PrefsHelper.
            case "score":

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setCancelable(true);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_crickettype, null);
                builder.setView(dialogView);
                RadioButton boxcri = dialogView.findViewById(R.id.boxcricket);
                RadioButton t20 = dialogView.findViewById(R.id.t20cricket);
                ImageView cancel = dialogView.findViewById(R.id.cancel);
                Button submit = dialogView.findViewById(R.id.submit);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submitting with neither radio button checked does nothing and leaves the
                        // dialog open.
                        if (boxcri.isChecked()) {
                            dialog.dismiss();
                            Intent i = new Intent(context, Box_crick_Allmatches.class);
                            i.putExtra("departmentID", departmentId);
                            i.putExtra("eventID", isAttended);
                            i.putExtra("name", name);
                            SubLevels.this.startActivity(i);
                            PrefsHelper.putString("gameID", "BOX", context);
                        } else {
                            if (t20.isChecked()) {
                                dialog.dismiss();
                                Intent i = new Intent(context, Box_crick_Allmatches.class);
                                i.putExtra("departmentID", departmentId);
                                i.putExtra("eventID", isAttended);
                                i.putExtra("name", name);
                                SubLevels.this.startActivity(i);
                                PrefsHelper.putString("gameID", "T20", context);
                            }
                        }
                    }
                });


                // Returns at once; the dialog's submit button starts the screen later.
                return;

            case "invite":

                // Shares inviteText from MyPref as plain text through the system chooser, titled
                // with the app name.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);

                Intent shareIntent = Intent.createChooser(sendIntent, getResources().getString(R.string.app_name));
                startActivity(shareIntent);
                return;

            case "videowall":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, DanceMainActivity.class);


                break;
            case "videotimer":

                // Reads the enabled and disabled times as strings in dateFormatPattern, plus the
                // alert message for the countdown dialog.
                String timeText = challenge.getEnabledTime().trim();
                String timedisenabled = challenge.getEnabledDisabledTime().trim();
                String message = challenge.getAlertMessage();

                try {
                    // Get current time
                    Date currentTime = new Date();

                    // Parse start and end times
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
                    // A string that does not match dateFormatPattern throws ParseException; the
                    // catch only prints it, so the tap shows nothing.
                    Date startTime = sdf.parse(timeText);
                    Date endTime = sdf.parse(timedisenabled);

                    // Check if current time is within range
                    if (currentTime.after(startTime) && !currentTime.after(endTime)) {
                        // Current time is between enabled and disabled times
                        Intent intent2 = new Intent(context, VideoPlayer.class);
                        // Inside the window the video plays at once.
                        intent2.putExtra("videoType", "video");
                        intent2.putExtra("videourl", webUrl);

                        startActivity(intent2);
                    } else if (!currentTime.after(startTime)) {
                        // Current time is before enabled time
                        long timeDiffMillis = startTime.getTime() - currentTime.getTime();
                        // Exactly at the start instant currentTime.after(startTime) is false, so
                        // this branch runs with a zero difference and the countdown finishes at
                        // once and opens the video. Ninety seconds early, the dialog counts down
                        // from 90,000 ms.
                        showCountdownDialog(timeText, message, timeDiffMillis, webUrl, challenge.getTitle());
                    } else {
                        // Reached only once the end time has passed.
                        Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return;

            case "searchposts":
                intent = new Intent(context, SearchStoryActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("type","nofilter");
                break;

            case "post":
                intent = new Intent(context, RecordPostActivity.class);
                // All five label values start empty.
                intent.putExtra("label1Value","");
                intent.putExtra("label2Value","");
                intent.putExtra("label3Value","");
                intent.putExtra("label4Value","");
                intent.putExtra("label5Value","");
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                break;

            case "sharephoto":
                intent = new Intent(context, SharingActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("ToolbarName", name);
                Log.d("bbb", challenge.getGoSocialImg());
                // key is reused to hold the tile's social image; the switch has already chosen
                // this case, so changing key has no other effect.
                key = challenge.getGoSocialImg();
                intent.putExtra("gosocial", key);


                break;

            case "fotolity":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(context, ImageHomeScreen.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;


            case "myvideowall":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, DanceMainActivity.class);
                intent.putExtra("type", "myvideowall");

                break;


            case "videoupload":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, UploadVideoActivity.class);


                break;


            case "myfotolitywall":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, ImageHomeScreen.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                // The type extra is what sets this personal wall apart from the fotolity tile,
                // which opens the same screen without it; myvideowall and myaudiowall work the
                // same way.
                intent.putExtra("type", "myfotolitywall");

                break;


            case "myaudiowall":


                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, MusicMainActivity.class);
                intent.putExtra("type", "myaudiowall");

                break;

            // Opens another instance of this same screen for the tile's department and event, one
            // level deeper.
            case "leaguewithinleague":
                intent = new Intent(context, SubLevels.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                break;

            case "customleaderboard":

                intent = new Intent(this, ActivityDynamicLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);


                break;

            case "teamsonlyleaderboard":
                editor.putString("eventID", isAttended);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", tabsOrder);
                editor.putString("leaderbspecify", leaderbSpecify);
                editor.putString("departmentID", departmentId);
                editor.apply();

                PrefsHelper.putString("activityType", "home", context);

                intent = new Intent(context, TeamLeaderboard.class);

                break;

            case "playerstats":

                intent = new Intent(context, PerformanceStatsMainActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("name", name);
                // teamID is sent empty.
                intent.putExtra("teamID", "");

                break;

            case "followrequest":

                intent = new Intent(context, LeagueFollowfriend.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("name", name);
                break;

            case "sonicplaylist":

                intent = new Intent(context, SonicBottomSheetExampleActivity.class);
                intent.putExtra("cardType", "");
                intent.putExtra("which", "");
                // The event id goes out as both departmentID and eventID, and the tile's name as
                // feeling.
                intent.putExtra("departmentID", isAttended);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("feeling", name);
                break;

            case "cbfixtures":

                intent = new Intent(context, CbFixture.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("name", name);
                break;


            case "dynamictable":

                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;

            case "quickhelp":

                intent = new Intent(context, QuickhelpActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);

                break;

            case "crossword":
                intent = new Intent(context, CrossWordMainActivity.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                break;
            case "sendcard":
                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();
                intent = new Intent(context, SendCardActivity.class);
                break;

            case "scanqrcode":
                // With the camera granted the scanner opens; otherwise the camera is requested and
                // the tile must be tapped again after granting.
                if (hasCameraPermission()) {
                    intent = new Intent(context, ScannerActivity.class);
                    intent.putExtra("eventID", isAttended);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("name", name);

                }
                else {
                    requestCameraPermission();
                    return;
                }
                break;

            case "scanqr":
                // GPS is checked before permissions: with GPS off only a toast appears and no
                // permission is requested.
                if (isGpsEnabled(context)) {

                    if (hasCameraAndLocationPermissions()) {
                        intent = new Intent(context, ScanQr.class);
                        intent.putExtra("eventID", isAttended);
                        intent.putExtra("departmentID", departmentId);
                        intent.putExtra("name", name);

                    } else {
                        // Request camera and location permissions
                        requestCameraLocationPermissions();
                        // Returns without opening anything; onRequestPermissionsResult does not
                        // reopen the scanner after a grant.
                        return;
                    }
                } else {

                    Toast toast = Toast.makeText(this, "Please enable your GPS to access this feature",Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                break;

            case "qrcode":

                // Unlike the two scan tiles, this one opens with no camera or GPS check.
                intent = new Intent(context, CheckInActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);

                break;

            case "myteams":

                intent = new Intent(this, MyGroups_Main.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("tabsOrder", tabsOrder);
                // Also passes tabsOrder and starts inline with no transition animation.
                startActivity(intent);
                return;

            case "schedule":

                intent = new Intent(this, ScheduleActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("name", name);

                break;

            case "browser":
                // Appends riderID, eventID and departmentID to webUrl after a "?" joined by "&&",
                // and hands the result to whatever app handles ACTION_VIEW. A "?" is always added,
                // so a webUrl with its own query string ends up with two.
                String url = webUrl + "?riderID=" + riderId + "&&eventID=" + isAttended + "&&departmentID=" + departmentId;

                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(in);

                return;

            case "leaguetimeline":

                intent = new Intent(this, LeagueTimeline.class);
                intent.putExtra("eventID", isAttended);



                break;

            case "leaderboardvwalljury":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, DanceJuryLeaderboard.class);
                intent.putExtra("type", "dance");

                break;

            case "leaderboardvwall":

                editor.putString("eventID", isAttended);
                editor.putString("departmentID", departmentId);
                editor.putString("name", name);
                editor.apply();

                intent = new Intent(this, DanceLeaderboard.class);

                break;


            case "stepup":

                editor.putString("eventID", isAttended);
                editor.putString("tabsOrder", tabsOrder);
                editor.apply();

                // Passes the tile's name, whereas the picker's Stair Climbing choice passes
                // stairNav "maps" instead.
                intent = new Intent(this, StairClimbingActivity.class);
                intent.putExtra("name", name);
                startActivity(intent);
                return;


            case "invitesocial":

                // Storage access is checked per API level: media images and video on 33 and above,
                // external read below that, plus write below 30 (R).
                if (!hasStoragePermission()) {
                    // The request goes out under code 10, so a permanent denial brings up the
                    // settings dialog; either way the tile must be tapped again to open the invite
                    // screen.
                    requestStoragePermissions();
                    return;
                }

                intent = new Intent(context, NewInviteActivity.class);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            case "editleague":

                intent = new Intent(context, ConfirmLeague.class);
                intent.putExtra("from", "editleague");
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                break;
            case "donation":

                intent = new Intent(context, DonationMainActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("departmentID", departmentId);

                break;
            case "webdownload":

                if (!hasStoragePermission()) {
                    // Same storage gate as invitesocial, applied before the download web view
                    // opens.
                    requestStoragePermissions();

                    return;
                }
                intent = new Intent(context, WebviewDLActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                // category is the lower-cased key, as in the webview and registration cases.
                intent.putExtra("category", key);


                break;
            case "registration":

                intent = new Intent(context, WebViewClickActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", isAttended);
                intent.putExtra("category", key);

                break;
            default:
                // Any category not matched above ends here with a toast and opens nothing.
                Toast toast = Toast.makeText(context, "Sorry! no activities found on this event", Toast.LENGTH_LONG);
                toast.show();
                return;

        }
        // Shared launch for each case that broke out of the switch; every such case assigned
        // intent before its break.
        startActivity(intent);

    }


}
