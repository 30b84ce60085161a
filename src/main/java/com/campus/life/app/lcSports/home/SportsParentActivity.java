/*
 * Shows a league or event as a grid of challenge tiles loaded by a POST request, along with an
 * optional auto-scrolling banner carousel, a search box that filters the grid, a one-time
 * announcement popup and an exit-league menu. The event id comes from the "MyPref" shared
 * preferences, and the league name and exit option come from the launching intent; loadSportsData
 * fills the list, the adapter and the banners from the server reply. A tile tap reaches
 * onItemClicked, which stores ids in "MyPref" and switches on the lower-cased category to open a
 * screen, ask for a permission first, or run a local flow such as a countdown dialog.
 * Location-based recording keeps its mode in the activityMode field across the GPS settings round
 * trip that ends in onActivityResult. The banner timer, the video countdown and the request queue
 * are released in onDestroy.
 */
package com.campus.life.app.lcSports.home;

import com.google.android.gms.tasks.OnFailureListener;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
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
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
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
import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
import app.feed.ImagePagerAdapter;
import app.featured.FollowingFragment;
import com.campus.life.app.fotolity.FotolitygroupLeaderboard;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.fotolity.JuryPhotolityLeaderboard;
import com.campus.life.app.fotolity.JuryViewer;
import com.campus.life.app.fotolity.PhotolityLeaderboard;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.homeScreenNew.ManualActivityEntry;
import com.campus.life.app.homeScreenNew.MyFitnessGoals;
import com.campus.life.app.homeScreenNew.WebviewActivitymode;
import com.campus.life.app.lcSports.CheckInActivity;
import com.campus.life.app.lcSports.ScannerActivity;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.lcSports.WebViewClickActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueTimeline;
import com.campus.life.app.lcSports.leagues.ScheduleActivity;
import com.campus.life.app.lcSports.leagues.TeamsActivity;
import com.campus.life.app.lcSports.leagues.WebViewActivitypopup;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.Box_crick_Allmatches;
import com.campus.life.app.lcSports.leagues.perfomanceStats.PerformanceStatsMainActivity;
import com.campus.life.app.leaderboard.ActivityDynamicLeaderboard;
import com.campus.life.app.leaderboard.DynamicLeaderboard;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
import com.campus.life.app.leaderboard.TargetLeaderboard;
import com.campus.life.app.leaderboard.TeamLeaderboard;
import app.model.MatchScoreData;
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
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: ChallengeItemClickListener sends tile taps to onItemClicked,
 * OnPageChangeListener keeps the dot row in step with the banner pager, and TextCallback delivers
 * a chosen activity name to onResult, which routes it much like the single-mode branch of the
 * "record" category.
 */
public class SportsParentActivity extends AppCompatActivity implements SearchableChallengeAdapter.ChallengeItemClickListener, ViewPager.OnPageChangeListener, TextCallback {

    /**
     * Column count for the GridLayoutManager built on each successful load. The item decoration in
     * onCreate is given a literal 2, so keep the two equal when changing the layout.
     */
    int spanCount = 2;
    /**
     * Replaced on each successful load by the Gson-parsed array wrapped with Arrays.asList. From
     * then on the list is fixed-size, so adding or removing elements throws
     * UnsupportedOperationException.
     */
    private List<MatchScoreData> sportsList;
    private SearchableChallengeAdapter sportsAdapter;
    private RecyclerView sportsRecycler;
    Context context;
    /**
     * The eventId field holds the event read from "MyPref" in onCreate and is sent by
     * loadSportsData and leaveLeague. onItemClicked declares a local of the same name that hides
     * this field inside that method.
     */
    String bannerUrl, eventId;
    /**
     * Banner image URLs that the ImagePagerAdapter is built over. Each parsed reply clears the
     * list before refilling it from the "banners" array, so a refresh replaces the banners instead
     * of appending to them.
     */
    ArrayList<String> banners;
    private TextView titleView;
    Gson gson;
    /**
     * Set just before openMapsOrLocation and read again in onActivityResult. It must still hold
     * the chosen mode, for example "Walking", when the system location dialog returns.
     */
    String mobileNumber, activityMode = "";
    /**
     * riderId comes from preferences and goes with both network requests and the browser URL.
     * leagueName is the "name" intent extra, used as the toolbar title and passed by the chess and
     * carrom categories in place of the tile name.
     */
    String riderId, leagueName, inviteLink, sportType;
    /**
     * Pattern for the enabled and disabled times of "videotimer" tiles, with 24-hour HH. A time
     * string in any other shape throws ParseException, and the tap then only prints the stack
     * trace.
     */
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Starts as the exit_league string resource. Each reply overwrites it with
     * "exitLeagueDialogueMessage", falling back to the same resource when that key is absent. The
     * exit confirmation reads whichever value is current when the menu item is tapped.
     */
    String exitMessage = "";
    /**
     * Default "0", replaced by the "enableExitLeague" extra when present. Only "1", in any case,
     * makes the more button visible, and that happens inside the reply handler, so the button's
     * state is set only once a reply is parsed.
     */
    String showMoreOption = "0";
    LinearLayout bannerContainer;
    ViewPager bannerPager;
    ImagePagerAdapter bannerAdapter;
    /**
     * Number of banners at the last setupBanners call. highlightDot loops up to this value, so it
     * must match dotViews.length, which setupBanners sizes from the same number.
     */
    private int dotCount;
    /**
     * Drives AutoScrollTask. It is created in onCreate so that the first timer.cancel in
     * setupBanners has an object to act on; it is replaced on every banner rebuild and cancelled
     * in onDestroy.
     */
    Timer timer;
    /**
     * Kept so that the dialog's cancel listener and onDestroy can stop a running countdown. If
     * several countdown dialogs are opened, only the most recent timer is held here.
     */
    private CountDownTimer videoCountdown;
    /**
     * Created lazily by getRequestQueue and shared by the load and leave requests. onDestroy stops
     * it only if it was ever created.
     */
    private RequestQueue requestQueue;
    private LinearLayout dotContainer;
    private Handler handler = new Handler();
    /**
     * Written by onPageSelected and reset to 0 by setupBanners. AutoScrollTask reads the pager's
     * own current item rather than this field.
     */
    private int currentPage = 0;
    /**
     * One array per instance of this screen, so nested ones opened through the "event" category
     * keep their own dots.
     */
    ImageView[] dotViews;
    ImageView backButton, moreButton;
    RelativeLayout searchContainer;
    EditText searchInput;

    /**
     * Requests READ_CONTACTS under request code 10, the same code the storage requests use, so
     * onRequestPermissionsResult handles the results of both with one loop.
     */
    private void requestContactsPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.READ_CONTACTS);
        ActivityCompat.requestPermissions(SportsParentActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
    }

    /**
     * Counts down from duration_timer ms in 1 s ticks and fills the four fields with two-digit
     * values. When it reaches zero it dismisses the dialog and opens the video. The dialog is
     * cancelable, and closing it stops this timer, so the video does not open. The
     * time argument is not read here.
     */
    private void startCountdown(String time, TextView days, TextView hrs, TextView mins, TextView secs, Dialog dialog, long duration_timer, String videourl) {
        // Ticks every 1000 ms from duration_timer down to zero. CountDownTimer calls onFinish
        // straight away from start when the duration is zero or less, so a zero difference opens
        // the video without a visible count.
        videoCountdown = new CountDownTimer(duration_timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds by integer division and modulo. For 93,784,000
                // ms left: seconds = 93784 % 60 = 4, minutes = 1563 % 60 = 3, hours = 26 % 24 = 2
                // and days = 1, shown as 01 02 03 04.
                long seconds = millisUntilFinished / 1000 % 60;
                long minutes = millisUntilFinished / (1000 * 60) % 60;
                long hours = millisUntilFinished / (1000 * 60 * 60) % 24;
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);


                // %02d pads to two digits but never truncates, so a wait of 100 days or more shows
                // three digits in the days field.
                days.setText(String.format("%02d", day));
                hrs.setText(String.format("%02d", hours));
                mins.setText(String.format("%02d", minutes));
                secs.setText(String.format("%02d", seconds));


            }

            @Override
            public void onFinish() {
                // dismiss does not fire the OnCancelListener set below, so the finished timer is
                // not cancelled again. The video opens in VideoPlayer with the same "videoType"
                // and "videourl" extras the immediate-play branch of onItemClicked uses.
                dialog.dismiss();
                Intent intent = new Intent(context, VideoPlayer.class);
                intent.putExtra("videoType", "video");
                intent.putExtra("videourl", videourl);
                startActivity(intent);

            }

        }.start();
        // The dialog is cancelable, so back or a tap outside cancels it. This listener then stops
        // the timer, so onFinish, and with it the video, never runs for that dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                videoCountdown.cancel();
            }
        });
    }


    /**
     * When GPS is on, opens MapsActivityNew with activityMode and a slide animation. Otherwise it
     * asks Play services to check the location settings for a high-accuracy request so the system
     * can offer to switch location on. The user's answer arrives in onActivityResult under request
     * code 1, which opens the map itself, so callers set activityMode before calling this.
     */
    private void openMapsOrLocation(Context context) {

        if (isGpsEnabled(context)) {
            Intent intent = new Intent(SportsParentActivity.this, MapsActivityNew.class);
            intent.putExtra("mode", activityMode);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            // The GoogleApiClient is connected only for the length of the settings check. The
            // completion callback disconnects it whatever the outcome.
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
            googleApiClient.connect();
            final LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Both intervals derive from FollowingFragment.refreshIntervalMs, the fastest being
            // half of it: a value of 10,000 ms gives a fastest interval of 5,000 ms. They only
            // describe the request the settings check judges; no location updates are requested
            // here.
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow(true) marks location as required by the check, which changes how the
            // system settings dialog is presented to the user.
            builder.setAlwaysShow(true);
            LocationServices.getSettingsClient(SportsParentActivity.this).checkLocationSettings(builder.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    googleApiClient.disconnect();
                    try {
                        // getResult with ApiException.class rethrows a failed check as
                        // ApiException. Only RESOLUTION_REQUIRED is acted on, by launching the
                        // system dialog under request code 1; other status codes and a failed send
                        // of the resolution intent end without any message.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                                    resolvableApiException.startResolutionForResult(SportsParentActivity.this, 1);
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
     * Reloads the screen from the server and is also called by swipe refresh. It shows a progress
     * dialog and posts eventID, riderID, masterLeague "0" and the organization string to the URL
     * in Config.m0. A reply rebuilds the search and more-button visibility, the tile grid, the
     * popup and the banners. With no network it only shows NetworkUtil's message and leaves the
     * current grid as it is.
     */
    private void loadSportsData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Please wait...");
            progress.show();
            RequestQueue MyRequestQueue = getRequestQueue();
            String url = Config.m0;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String resullt) {

                    try {


                        // The progress dialog is dismissed first, so any exception thrown later in
                        // this block, which is caught and only printed, still leaves the screen
                        // usable.
                        progress.dismiss();
                        Log.e("Response_SportsMainAct", "" + resullt);
                        JSONObject jsonObject = new JSONObject(resullt);
                        banners.clear();
                        exitMessage = jsonObject.optString("exitLeagueDialogueMessage", context.getResources().getString(R.string.exit_league));
                        // "displaySearchField" defaults to "0" when absent, so the search bar
                        // appears only when the server sends "1", in any case.
                        String showSearch = jsonObject.optString("displaySearchField", "0");
                        if (showSearch.equalsIgnoreCase("1")) {
                            searchContainer.setVisibility(View.VISIBLE);
                        } else {
                            searchContainer.setVisibility(View.GONE);
                        }
                        // The more-button flag comes from the launching intent, not the reply, but
                        // it is applied here together with the server-driven controls.
                        if (showMoreOption.equalsIgnoreCase("1")) {
                            moreButton.setVisibility(View.VISIBLE);
                        } else {
                            moreButton.setVisibility(View.GONE);
                        }
                        Log.d("bannerlist", "" + banners.size());
                        // "resultStatus" and "apprating" are read with throwing getters. A reply
                        // missing either one raises JSONException, which the catch below swallows,
                        // so the grid, popup and banners for that reply are not built.
                        JSONArray postsArray = jsonObject.getJSONArray("resultStatus");
                        int myrating = jsonObject.getInt("apprating");
                        // An "apprating" of 1 starts the Play in-app review request; any other
                        // integer leaves it alone. Every reply carrying 1 asks again.
                        if (myrating == 1) {
                            requestInAppReview(context);
                        }

                        // Gson maps each element of the "resultStatus" array to a MatchScoreData,
                        // using the date format set in onCreate. The resulting list backs the new
                        // adapter created below.
                        sportsList = Arrays.asList(gson.fromJson(postsArray.toString(), MatchScoreData[].class));


                        // getString returns the text of whatever "upcoming" holds. An empty string
                        // means there is no event; an object becomes non-empty JSON text and is
                        // then read again with getJSONObject.
                        String upcomingevent = jsonObject.getString("upcoming");
                        if (!upcomingevent.equals("")) {
                            JSONObject jsonObjectEvent = jsonObject.getJSONObject("upcoming");
                            String popup = jsonObjectEvent.getString("popup");
                            String popupID = jsonObjectEvent.getString("popupID");
                            // The seen flag is stored under "popup" followed by popupID, so
                            // popupID "42" reads key "popup42". The close and learn-more handlers
                            // write "1" there, after which this popup is not shown again for that
                            // id.
                            String popupStatus = PrefsHelper.getString("popup" + popupID, "", context);

                            // The popup shows only when the server sends popup "1" and the stored
                            // flag is not "1". Each field read after this is required; a missing
                            // one drops into the catch and skips building the grid for this reply
                            // as well.
                            if (popup.equals("1")) {
                                if (!popupStatus.equals("1")) {
                                    String image = jsonObjectEvent.getString("popupImage");
                                    String text = jsonObjectEvent.getString("popupText");
                                    String category = jsonObjectEvent.getString("category");
                                    String challengeID = jsonObjectEvent.getString("challengeID");
                                    String challengeName = jsonObjectEvent.getString("challengeName");
                                    String webUrl = jsonObjectEvent.getString("webUrl");
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialog = inflater.inflate(R.layout.homescreen_popup, null);
                                    builder.setView(dialog);

                                    TextView poptext = dialog.findViewById(R.id.poptext);
                                    TextView learnMore = dialog.findViewById(R.id.bt_learnmore);
                                    ImageView close = dialog.findViewById(R.id.close);
                                    ImageView popImage = dialog.findViewById(R.id.pop_image);
                                    // learn-more is hidden for category "dontknow" or an empty
                                    // category. Of the remaining values, only "webview" opens
                                    // anything; any other value just closes the popup and marks it
                                    // seen.
                                    if (category.equalsIgnoreCase("dontknow") || category.equalsIgnoreCase("")) {
                                        learnMore.setVisibility(View.GONE);
                                    }
                                    // Empty popup text hides the text view, so the dialog shows
                                    // only the image.
                                    if (text.equals("")) {
                                        poptext.setVisibility(View.GONE);
                                    }
                                    poptext.setText(text);
                                    // Glide shows placeholder1 while the image loads and also if
                                    // it fails, and loads at high priority.
                                    RequestOptions options = new RequestOptions()
                                            .error(R.drawable.placeholder1)
                                            .placeholder(R.drawable.placeholder1)
                                            .priority(Priority.HIGH);
                                    Glide.with(context)
                                            .load(image)
                                            .apply(options)
                                            .into(popImage);

                                    androidx.appcompat.app.AlertDialog alert = builder.create();
                                    // Not cancelable, so the popup closes only through close or
                                    // learn-more, and both store the seen flag. Back or an outside
                                    // tap cannot dismiss it without marking it.
                                    alert.setCancelable(false);
                                    Window windw = alert.getWindow();
                                    windw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    WindowManager.LayoutParams wlp = windw.getAttributes();
                                    // Window setup: DialogTheme animations, centered with
                                    // wrap-content width and a y offset of 60. FLAG_DIM_BEHIND is
                                    // cleared with a bit mask so that the other window flags are
                                    // kept.
                                    wlp.windowAnimations = R.style.DialogTheme;
                                    wlp.gravity = Gravity.CENTER;
                                    wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                    wlp.y = 60;
                                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                    windw.setAttributes(wlp);
                                    alert.show();
                                    learnMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // For "webview" with a non-empty webUrl, the page
                                            // opens in WebViewActivitypopup. With an empty url
                                            // nothing opens, but the popup is still closed and
                                            // marked seen.
                                            if (category.equalsIgnoreCase("webview")) {
                                                if (!webUrl.equals("")) {
                                                    Intent intent = new Intent(context, WebViewActivitypopup.class);
                                                    intent.putExtra("webUrl", webUrl);
                                                    startActivity(intent);
                                                }

                                            }
                                            alert.cancel();
                                            PrefsHelper.putString("popup" + popupID, "1", context);
                                        }
                                    });
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alert.cancel();
                                            PrefsHelper.putString("popup" + popupID, "1", context);
                                        }
                                    });
                                }


                            }

                        }
                        // Every successful load creates a new adapter and a GridLayoutManager of
                        // spanCount columns. The search watcher reads sportsAdapter at the moment
                        // of typing, so later input filters the newest adapter, which starts out
                        // showing the whole list.
                        sportsAdapter = new SearchableChallengeAdapter(context, sportsList, SportsParentActivity.this);

                        sportsRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));

                        sportsRecycler.setAdapter(sportsAdapter);
                        sportsRecycler.setNestedScrollingEnabled(false);
                        sportsAdapter.notifyDataSetChanged();


                        // Banners appear only when "banners" exists and holds at least one entry;
                        // each entry is appended and setupBanners builds the pager, dots and
                        // timer. In every other case the whole container is hidden, including a
                        // carousel left over from an earlier load.
                        if (jsonObject.has("banners")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("banners");
                            if (jsonArray.length() > 0) {
                                Log.d("myAct", "" + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String imagename = jsonArray.getString(i);
                                    banners.add(imagename);
                                }
                                setupBanners();

                            } else {
                                bannerContainer.setVisibility(View.GONE);
                            }
                        } else {
                            bannerContainer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, such as a timeout, no connection or an error status, logs
                    // its message, shows error_message and dismisses the progress dialog. The grid
                    // from an earlier load stays on screen.
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progress.dismiss();
                }
            }) {
                // Volley calls getParams when it builds the body and form-encodes this map.
                // eventId here is the field read from preferences in onCreate, not a tapped tile's
                // id.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("eventID", eventId);
                    params.put("riderID", riderId);
                    params.put("masterLeague", "0");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms", "" + params.toString());

                    return params;
                }
            };
            MyRequestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkMessage(this);
        }
    }

    /**
     * True only when camera, fine location and coarse location are all granted. scanqr requires
     * all three before it opens ScanQr.
     */
    private boolean hasCameraAndLocationPermission() {
        int cameraPermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        int fineLocationPermissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return cameraPermissionState == PackageManager.PERMISSION_GRANTED
                && fineLocationPermissionState == PackageManager.PERMISSION_GRANTED
                && coarseLocationPermissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Camera alone, checked by scanqrcode before it opens ScannerActivity.
     */
    private boolean hasCameraPermission() {
        int cameraPermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);


        return cameraPermissionState == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Gate for inviteregister. When this is false, the disclosure dialog is shown before any
     * system permission request.
     */
    private boolean hasContactsPermission() {

        int contactsPermissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);

        return contactsPermissionState == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * On Android 13 (TIRAMISU) and later, checks READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; on
     * earlier versions, checks READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE. Both permissions
     * of the pair must be granted. Used by the webdownload category.
     */
    private boolean hasStoragePermission() {
        boolean permissionState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int writePermissionState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES);
            int readPermissionState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_VIDEO);
            permissionState = writePermissionState == PackageManager.PERMISSION_GRANTED
                    && readPermissionState == PackageManager.PERMISSION_GRANTED;
        } else {
            int writePermissionState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int readPermissionState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionState = writePermissionState == PackageManager.PERMISSION_GRANTED
                    && readPermissionState == PackageManager.PERMISSION_GRANTED;
        }
        return permissionState;
    }


    /**
     * Opens this app's details page in system settings through a "package" Uri built from
     * getPackageName. Request code 101 is not one onActivityResult handles, so returning from
     * settings changes nothing on screen; the user taps the tile again.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Asks for camera plus fine and coarse location under request code 20.
     * onRequestPermissionsResult acts only on code 10, so a grant here opens nothing by itself;
     * the scanqr tile must be tapped again.
     */
    private void requestCameraAndLocationPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.CAMERA) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityCompat.requestPermissions(SportsParentActivity.this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                20);
    }

    /**
     * Camera only, also under request code 20, so as with the combined request the tile is tapped
     * again after granting.
     */
    private void requestCameraPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.CAMERA);

        ActivityCompat.requestPermissions(SportsParentActivity.this,
                new String[]{Manifest.permission.CAMERA}, 20);
    }

    /**
     * Requests the same pair that hasStoragePermission checks for the running Android version,
     * under code 10, so denials go through the settings-dialog loop. Below Android 13, CAMERA is
     * requested together with the two storage permissions.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.READ_MEDIA_IMAGES) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.READ_MEDIA_VIDEO);

            ActivityCompat.requestPermissions(SportsParentActivity.this,
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    }, 10);

        } else {
            boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(SportsParentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ActivityCompat.requestPermissions(SportsParentActivity.this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }


    }

    /**
     * Resets every dot to non_selected_color, then sets the one at pos to selected_dot. pos must
     * be less than dotCount. With three banners and pos 1, dots 0 and 2 show as unselected and dot
     * 1 as selected.
     */
    private void highlightDot(int pos) {
        for (int i = 0; i < dotCount; i++) {
            dotViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        dotViews[pos].setImageDrawable(context.getResources().getDrawable(R.drawable.selected_dot));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 10, used by the contacts and storage requests, is examined. A denied
        // permission whose rationale flag is now false, meaning the system will not show its
        // prompt again, leads to the settings dialog. A denial that can still be asked again shows
        // a toast, and only for READ_CONTACTS.
        if (requestCode == 10) {
            int i = 0;
            int len = permissions.length;
            // the settings dialog is shown at most once per result
            boolean rationaleShown = false;
            // Walks permissions and grantResults in parallel. If READ_MEDIA_IMAGES and
            // READ_MEDIA_VIDEO are both permanently denied, the first entry opens the dialog and
            // the second finds rationaleShown already true.
            while (i < len) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        if (!rationaleShown) {
                            showPermissionRationale();
                            rationaleShown = true;
                        }
                    } else {
                        if (Manifest.permission.READ_CONTACTS.equals(permission)) {
                            Toast.makeText(SportsParentActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

                        }
                    }
                }
                i++;
            }
        }

    }


    /**
     * "Need Permissions" dialog showing permission_text. GO TO SETTINGS closes it and opens this
     * app's settings page; Cancel only closes it.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used, and only
     * onPageSelected reacts to the pager.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The toolbar up arrow takes the same route as back: finish with the slide-out animation, and
     * true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Runs the Play in-app review flow: requestReviewFlow, then on success launchReviewFlow with
     * the context cast to Activity, so callers must pass an Activity. loadSportsData passes the
     * context field, which is this activity. Failures of either step are ignored, and Play itself
     * decides whether the review sheet actually appears.
     */
    public void requestInAppReview(Context context) {

        try {
            ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // We can get the ReviewInfo object
                    if (task.isSuccessful()) {


                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                        flow.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                            }

                        }).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }

                        });
                    }


                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Checks only the GPS provider, so a device with network location on but GPS off counts as
     * disabled and goes through the settings check in openMapsOrLocation.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Request code 1 is the location-settings resolution started by openMapsOrLocation. RESULT_OK
     * opens the map with the stored activityMode, the same as the GPS-on path. RESULT_CANCELED
     * shows allow_gps and then opens the system location settings screen directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent intent = new Intent(SportsParentActivity.this, MapsActivityNew.class);
                        intent.putExtra("mode", activityMode);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        break;
                }
                break;
        }
    }


    /**
     * Finishes this screen instead of using the default back handling. The
     * slide_from_left/slide_to_right pair mirrors the slide_from_right/slide_to_left animation
     * used when screens are opened forward from here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Creates the Volley queue on first use from the application context and returns the same
     * queue afterwards, so both requests share it and onDestroy can stop it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Order matters here: context is set before any helper uses it, the timer is created before
     * any reply can reach setupBanners, which cancels it, and banners is created before
     * loadSportsData's reply clears it. The first load starts only after every view it touches has
     * been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sports);
        context = this;
        timer = new Timer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is hidden because tv_name shows the league name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        exitMessage = context.getResources().getString(R.string.exit_league);
        titleView = (TextView) findViewById(R.id.tv_name);
        sportsList = new ArrayList<>();
        searchInput = findViewById(R.id.et_search);
        searchContainer = findViewById(R.id.rl_search);
        bannerContainer = findViewById(R.id.rl_viewpager);
        bannerPager = findViewById(R.id.image_pagerview);
        dotContainer = findViewById(R.id.image_count);
        // Gson's date pattern "yyyy/MM/dd hh:mm:ss" uses slashes and 12-hour hh, unlike the
        // dateFormat field used for "videotimer" strings. It applies only to MatchScoreData fields
        // that Gson maps to Date.
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy/MM/dd hh:mm:ss");
        gson = builder.create();
        backButton = findViewById(R.id.back);
        moreButton = findViewById(R.id.iv_dot);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the popup menu from the exit_league menu resource, anchored to the more
                // button. Only the exitleague item acts: it asks YES/NO with the current
                // exitMessage, and YES calls leaveLeague before closing the dialog.
                PopupMenu popup = new PopupMenu(context, moreButton);
                popup.inflate(R.menu.exit_league);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.exitleague) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                            alertDialog.setMessage(exitMessage);

                            alertDialog.setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            leaveLeague();
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            // Showing Alert Message
                            alertDialog.create().show();
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });


        // "MyPref" is shared with onItemClicked, which writes eventID before opening other
        // screens, including a nested SportsParentActivity. This read is how each level gets its
        // own event id.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        bannerUrl = sharedPreferences.getString("banner", null);
        eventId = sharedPreferences.getString("eventID", null);
        Log.d("eventId", eventId);
        Intent intent = getIntent();
        // Without a "name" extra, leagueName stays null, and the title view shows empty text.
        if (intent.hasExtra("name")) {
            leagueName = intent.getStringExtra("name");
        }
        // Only a non-null extra replaces the "0" default, so screens opened without the extra keep
        // the more button hidden.
        if (intent.getStringExtra("enableExitLeague") != null) {
            showMoreOption = intent.getStringExtra("enableExitLeague");
        }
        inviteLink = sharedPreferences.getString("invite", null);
        banners = new ArrayList<>();
        // The contains check gives an empty string instead of null when "sportType" has never been
        // stored.
        if (sharedPreferences.contains("sportType")) {
            sportType = sharedPreferences.getString("sportType", "");
        } else {
            sportType = "";

        }

        // Both ids are read through PrefsHelper with "orbitrix" as the fallback, so a missing
        // value is sent to the server as that text rather than as null.
        mobileNumber = PrefsHelper.getString("mobileNumber", "orbitrix", this);
        riderId = PrefsHelper.getString("riderID", "orbitrix", context);


        titleView.setText(leagueName);
        sportsRecycler = (RecyclerView) findViewById(R.id.rcvAllSports);
        // Grid spacing comes from the _10sdp dimension in pixels, applied by GridSpacingDecoration
        // for two columns.
        int spacing = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, spacing, true);
        sportsRecycler.removeItemDecoration(itemDecoration);
        sportsRecycler.addItemDecoration(itemDecoration);
        loadSportsData();

        // Swipe starts a reload and stops the spinner at once: loadSportsData returns before the
        // reply arrives and shows its own progress dialog meanwhile.
        SwipeRefreshLayout mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadSportsData();


                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        // Each text change passes the whole current text to the adapter's Filter. The null check
        // covers typing before the first successful reply has created an adapter.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sportsAdapter != null) {
                    sportsAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    /**
     * Builds the countdown dialog: message, optional title (hidden when empty), four count fields
     * and a transparent background. It is cancelable, so the user can close it and stop the
     * countdown. different is the number of milliseconds until the video unlocks, and videoUrl is
     * what plays when it reaches zero. Only the "videotimer" branch calls this.
     */
    public void showCountdownDialog(String timer, String message, long different, String videoUrl, String title) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_video_timer, null);
        builder.setView(dialog);
        TextView msg = dialog.findViewById(R.id.timermsg);
        msg.setText(message);
        TextView titletew = dialog.findViewById(R.id.title);
        if (title.isEmpty()) {
            titletew.setVisibility(View.GONE);
        } else {
            titletew.setText(title);
        }
        TextView days = dialog.findViewById(R.id.dayscount);
        TextView hrs = dialog.findViewById(R.id.hourscount);
        TextView min = dialog.findViewById(R.id.mincount);
        TextView sec = dialog.findViewById(R.id.seccount);
        Dialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(true);
        alert.show();

        startCountdown(timer, days, hrs, min, sec, alert, different, videoUrl);

    }


    /**
     * Routes a tile tap by its category. The tile's eventId is stored as "eventID" first, then the
     * category is lower-cased and matched against exact labels. Many branches pass the same ids
     * both through "MyPref" and as intent extras; some send them only one way. Note that the local
     * eventId declared below hides the field for the rest of this method.
     */
    @Override
    public void onItemClicked(MatchScoreData item) {

        String name = item.getName();
        String webUrl = item.getWebUrl();
        String departmentId = item.getDepartmentId();
        String category = item.getCategory();
        String eventId = item.getEventId();
        String tabsOrder = item.getTabsOrder();
        String gameTypeCategory = item.getGameTypeCategory();
        String leaderbSpecify = item.getLeaderbSpecify();

        // This write happens for every tap, including taps whose branch only shows a toast or does
        // nothing, so the stored event id always follows the last tile tapped.
        SharedPreferences.Editor ed = getSharedPreferences("MyPref", MODE_PRIVATE).edit();

        ed.putString("eventID", eventId);
        ed.apply();
        // toLowerCase uses the default locale, and labels containing spaces must match exactly:
        // "Surya Namaskar" becomes "surya namaskar" and reaches that case, while "SuryaNamaskar"
        // would fall to default.
        String lowerCategory = category.toLowerCase();
        Log.d("mycategory", lowerCategory);
        Intent intent;
        switch (lowerCategory) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeScreenV2 forward and finishes the
            // activities above it in the task, this one included. The extra marks the entry as
            // coming from search.
            case "joinleague":
                intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "search");
                startActivity(intent);
                break;
            case "quiz":
                intent = new Intent(context, QuizActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", eventId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "crossword":
                intent = new Intent(context, CrossWordMainActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            // Cricket type dialog. Cancel only closes it. Submit with neither radio button checked
            // does nothing and leaves the dialog open. Both choices open Box_crick_Allmatches with
            // the same extras and differ only in the "gameID" preference, "BOX" or "T20".
            case "score":
                androidx.appcompat.app.AlertDialog.Builder addPollsDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                addPollsDialog.setCancelable(true);
                LayoutInflater myInflater = getLayoutInflater();
                final View myDialog = myInflater.inflate(R.layout.dialog_crickettype, null);
                addPollsDialog.setView(myDialog);
                final RadioButton boxButton = myDialog.findViewById(R.id.boxcricket);
                final RadioButton t20Button = myDialog.findViewById(R.id.t20cricket);
                final ImageView cancel = myDialog.findViewById(R.id.cancel);
                final Button submit = myDialog.findViewById(R.id.submit);
                final androidx.appcompat.app.AlertDialog dialog = addPollsDialog.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (boxButton.isChecked()) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID", departmentId);
                            intent.putExtra("eventID", eventId);
                            intent.putExtra("name", name);
                            startActivity(intent);
                            PrefsHelper.putString("gameID", "BOX", context);
                        } else if (t20Button.isChecked()) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID", departmentId);
                            intent.putExtra("eventID", eventId);
                            intent.putExtra("name", name);
                            startActivity(intent);
                            PrefsHelper.putString("gameID", "T20", context);
                        }
                    }
                });

                break;

            case "juriesview":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, JuryViewer.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            // Sends the tile's eventId under both "departmentID" and "eventID", passes the tile
            // name as "feeling", and leaves "cardType" and "which" empty.
            case "sonicplaylist":
                intent = new Intent(context, SonicBottomSheetExampleActivity.class);
                intent.putExtra("cardType", "");
                intent.putExtra("which", "");
                intent.putExtra("departmentID", eventId);
                intent.putExtra("eventID", eventId);
                intent.putExtra("feeling", name);

                startActivity(intent);
                break;
            case "leaderboardjury":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, JuryPhotolityLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);

                startActivity(intent);
                break;

            // Passes everything through preferences and nothing as extras: eventName, tabsOrder,
            // leaderbspecify, departmentID and dateFilter, which is stored as an empty string when
            // the tile has none. activityType is set to "home" through PrefsHelper.
            case "leaderboardindividual":
                ed.putString("eventID", eventId);
                ed.putString("eventName", name);
                ed.putString("tabsOrder", tabsOrder);
                ed.putString("leaderbspecify", leaderbSpecify);
                ed.putString("departmentID", departmentId);
                ed.putString("dateFilter", item.getDateFilter() != null ? item.getDateFilter() : "");
                ed.apply();
                PrefsHelper.putString("activityType", "home", context);
                intent = new Intent(context, LeaderboardIndividual.class);
                startActivity(intent);
                break;


            // Same preference set as the individual leaderboard except that dateFilter is not
            // written, so any earlier value under that key is left as it was.
            case "targetleaderboard":
                ed.putString("eventID", eventId);
                ed.putString("eventName", name);
                ed.putString("tabsOrder", tabsOrder);
                ed.putString("leaderbspecify", leaderbSpecify);
                ed.putString("departmentID", departmentId);

                ed.apply();
                PrefsHelper.putString("activityType", "home", context);
                intent = new Intent(context, TargetLeaderboard.class);
                startActivity(intent);
                break;


            case "leaderboardteam":
                ed.putString("eventID", eventId);
                ed.putString("eventName", name);
                ed.putString("tabsOrder", tabsOrder);
                ed.putString("leaderbspecify", leaderbSpecify);
                ed.putString("departmentID", departmentId);
                ed.apply();
                PrefsHelper.putString("activityType", "home", context);
                intent = new Intent(context, LeaderboardTeam.class);
                startActivity(intent);
                break;

            case "teamsonlyleaderboard":
                ed.putString("eventID", eventId);
                ed.putString("eventName", name);
                ed.putString("tabsOrder", tabsOrder);
                ed.putString("leaderbspecify", leaderbSpecify);
                ed.putString("departmentID", departmentId);
                ed.apply();
                PrefsHelper.putString("activityType", "home", context);
                intent = new Intent(context, TeamLeaderboard.class);
                startActivity(intent);
                break;
            case "sharephoto":

                // Passes the department id, the tile name as the toolbar title and the tile's
                // go-social image to SharingActivity.
                intent = new Intent(context, SharingActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("ToolbarName", name);

                Log.d("bbb", item.getGoSocialImg());
                intent.putExtra("gosocial", item.getGoSocialImg());


                startActivity(intent);
                break;
            case "editleague":
                intent = new Intent(context, ConfirmLeague.class);
                intent.putExtra("from", "editleague");
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            // The enabled and disabled times are trimmed and then parsed with dateFormat. The
            // message and the tile title are passed on to the countdown dialog.
            case "videotimer":
                String duration = item.getEnabledTime().trim();
                String disabledTime = item.getEnabledDisabledTime().trim();
                String message = item.getAlertMessage();

                Date now = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                try {
                    Date date_ = sdf.parse(duration);
                    Date disabledDate = sdf.parse(disabledTime);
                    // Milliseconds from now until the enabled time, negative once that time has
                    // passed; it is used only when the countdown branch is chosen.
                    long duration_timer = date_.getTime() - now.getTime();
                    // Three outcomes: after the enabled time but not after the disabled time, the
                    // video plays now; not yet after the enabled time, the countdown dialog opens;
                    // otherwise, past the disabled time, "Coming Soon" is shown. If the enabled
                    // time is 90 s away, duration_timer is 90,000 and the dialog counts down from
                    // 00 00 01 30.
                    if (now.after(date_) && !now.after(disabledDate)) {

                        intent = new Intent(context, VideoPlayer.class);
                        intent.putExtra("videoType", "video");
                        intent.putExtra("videourl", webUrl);
                        startActivity(intent);

                    } else if (!now.after(date_)) {
                        showCountdownDialog(duration, message, duration_timer, webUrl, item.getTitle());
                    } else {
                        Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();

                    }

                } catch (ParseException e) {
                    e.printStackTrace();


                }


                break;
            case "tambola":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, TambolaMainPage.class);
                startActivity(intent);
                break;
            // Without storage permission it requests it and returns. Nothing relaunches on grant,
            // so the tile is tapped again to open WebviewDLActivity.
            case "webdownload":
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                    return;
                }
                intent = new Intent(context, WebviewDLActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("category", lowerCategory);
                intent.putExtra("webUrl", webUrl);
                startActivity(intent);
                break;
            case "dynamictable":
                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            // Opens WebViewClickActivity with the tile's url and the lower-cased category.
            // "dynamictable" and "registrationslist" both open DynamicLeaderboard; the latter also
            // stores the ids in preferences.
            case "registration":
                intent = new Intent(context, WebViewClickActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("category", lowerCategory);
                intent.putExtra("webUrl", webUrl);
                startActivity(intent);
                break;
            case "registrationslist":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.apply();
                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            // Opens the league screen with the tile's ids and name, using the forward slide
            // animation.
            case "league":
                intent = new Intent(context, LeagueMainActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                Log.d("pppppsport", name);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case "leaguetimeline":
                intent = new Intent(context, LeagueTimeline.class);
                intent.putExtra("eventID", eventId);
                startActivity(intent);
                break;
            // Passes the tile's eventId under "departmentID" and gameTypeCategory under "category"
            // to SportLeagueMainActivity.
            case "tournament":
                intent = new Intent(context, SportLeagueMainActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("departmentID", eventId);
                intent.putExtra("category", gameTypeCategory);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case "donate":
                intent = new Intent(context, DonateScreen.class);
                startActivity(intent);
                break;
            // Without contacts permission it shows the disclosure dialog and returns. Once
            // permission is granted, a second tap opens RefreInvite with this screen's league name
            // as "eventName".
            case "inviteregister":

                if (!hasContactsPermission()) {
                    showContactDisclosure();
                    return;
                }
                intent = new Intent(context, RefreInvite.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("name", name);
                intent.putExtra("eventName", leagueName);
                startActivity(intent);
                break;

            // Opens the system share chooser titled with app_name, with inviteLink, read from the
            // "invite" preference in onCreate, as plain text.
            case "invite":

                String shareMessage = inviteLink;
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                intent = Intent.createChooser(intent, getResources().getString(R.string.app_name));
                startActivity(intent);
                break;


            case "invitesocial":

                intent = new Intent(context, NewInviteActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "qrcode":
                intent = new Intent(context, CheckInActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            // With camera permission it opens the scanner; without it, it only requests the
            // permission under code 20, and the tile must be tapped again.
            case "scanqrcode":
                if (hasCameraPermission()) {
                    intent = new Intent(context, ScannerActivity.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("name", name);
                    startActivity(intent);

                } else {
                    requestCameraPermission();
                }
                break;

            // GPS is checked before permissions. With GPS off, this category shows a toast and
            // does not offer the settings dialog that the recording modes use.
            case "scanqr":
                if (isGpsEnabled(context)) {
                    if (hasCameraAndLocationPermission()) {
                        intent = new Intent(context, ScanQr.class);
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("departmentID", departmentId);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    } else {
                        requestCameraAndLocationPermission();
                    }

                } else {
                    Toast toast = Toast.makeText(SportsParentActivity.this, "Please enable your GPS to access this feature", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            // Both labels share this case and are told apart by the original-case category.
            // Anything other than "Surya Namaskar" here is "stepup" and opens
            // StairClimbingActivity with only the name.
            case "stepup":
            case "surya namaskar":
                ed.putString("eventID", eventId);
                ed.putString("tabsOrder", tabsOrder);
                ed.apply();
                if (category.equalsIgnoreCase("Surya Namaskar")) {
                    intent = new Intent(context, Suryanamaskar.class);
                    intent.putExtra("mode", category);
                    intent.putExtra("imageurl", webUrl);
                    intent.putExtra("activtybase", "CountBased");
                    intent.putExtra("name", name);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, StairClimbingActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
                break;
            // Passes the original-case category as "mode" and marks the activity as CountBased.
            // The tile's webUrl travels as "imageurl".
            case "push-ups":
                ed.putString("eventID", eventId);
                ed.putString("tabsOrder", tabsOrder);
                ed.apply();
                intent = new Intent(context, Suryanamaskar.class);
                intent.putExtra("mode", category);
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "CountBased");
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            // Opens PlankActivity as a TimeBased activity with the original-case category as
            // "type".
            case "flat foot squat":
                ed.putString("eventID", eventId);
                ed.putString("tabsOrder", tabsOrder);
                ed.apply();
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", category);
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "TimeBased");
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "leaderboardfotolity":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, PhotolityLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("gameTypeCategory", gameTypeCategory);
                startActivity(intent);
                break;

            case "leaderboardvwall":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, DanceLeaderboard.class);
                startActivity(intent);
                break;
            case "leaderboardgroupfotolity":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.apply();
                intent = new Intent(context, FotolitygroupLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "leaderboardvwalljury":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, DanceJuryLeaderboard.class);
                intent.putExtra("type", "dance");

                startActivity(intent);
                break;
            case "leaderboardaudiowall":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, MusicLeaderboard.class);
                startActivity(intent);
                break;
            case "leaderboardaudiowalljury":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, DanceJuryLeaderboard.class);
                intent.putExtra("type", "music");

                startActivity(intent);
                break;
            // Uses this screen's leagueName, not the tile name, as "name", and opens with the
            // forward slide animation. The chess fixtures and carrom cases below do the same.
            case "chessleaderboard":
                intent = new Intent(context, LeaderboardChess.class);
                intent.putExtra("name", leagueName);
                Log.d("pppppsport", leagueName);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case "wordgameslboard":
                intent = new Intent(context, DynamicGameLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "myfotolitywall":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, ImageHomeScreen.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("type", "myfotolitywall");
                startActivity(intent);
                break;
            case "searchposts":
                intent = new Intent(context, SearchStoryActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", eventId);
                intent.putExtra("type", "nofilter");
                startActivity(intent);
                break;
            case "myvideowall":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, DanceMainActivity.class);
                intent.putExtra("type", "myvideowall");
                startActivity(intent);
                break;
            case "videowall":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, DanceMainActivity.class);
                startActivity(intent);
                break;
            case "videoupload":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, UploadVideoActivity.class);
                startActivity(intent);
                break;
            case "video":
                intent = new Intent(context, VideoPlayer.class);
                intent.putExtra("videoType", "video");
                intent.putExtra("videourl", webUrl);
                startActivity(intent);
                break;
            case "audioupload":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, MusicUploadActivity.class);
                startActivity(intent);
                break;
            case "myaudiowall":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, MusicMainActivity.class);
                intent.putExtra("type", "myaudiowall");
                startActivity(intent);
                break;
            case "audiowall":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, MusicMainActivity.class);
                startActivity(intent);
                break;
            case "fotolity":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, ImageHomeScreen.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "leaguewithinleague":
                intent = new Intent(context, SubLevels.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            case "sublevel":
                intent = new Intent(context, SportsMainSubActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            case "teams":
                intent = new Intent(context, TeamsActivity.class);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", eventId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "myteams":
                intent = new Intent(this, MyGroups_Main.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("tabsOrder", tabsOrder);
                startActivity(intent);
                break;
            case "quizmcq":
                intent = new Intent(context, QuizMcqActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            case "quizmode":
                intent = new Intent(context, WalkQuiz.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            case "post":
                intent = new Intent(context, RecordPostActivity.class);
                intent.putExtra("label1Value", "");
                intent.putExtra("label2Value", "");
                intent.putExtra("label3Value", "");
                intent.putExtra("label4Value", "");
                intent.putExtra("label5Value", "");
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;

            case "sync":
                ed.putString("eventID", eventId);
                ed.apply();
                intent = new Intent(context, ImportActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            // Writes departmentId, not eventId, as the stored event. The nested screen therefore
            // loads the tile's department as its event.
            case "event":
                // opens the nested event as a new level of this screen
                ed.putString("eventID", departmentId);
                ed.apply();
                // The new instance reads "eventID" from the same preferences in onCreate.
                // SharedPreferences.apply updates the in-memory values at once, so the value
                // written just above is the one the nested screen loads. Its exit-menu flag comes
                // from the tile.
                intent = new Intent(context, SportsParentActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("enableExitLeague", item.getEnableExitLeague());
                startActivity(intent);

                break;
            case "schedule":

                intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "playerstats":
                intent = new Intent(context, PerformanceStatsMainActivity.class);

                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                intent.putExtra("teamID", "");
                startActivity(intent);
                break;
            case "manualentry":
                intent = new Intent(context, ManualActivityEntry.class);
                intent.putExtra("eventID", eventId);
                startActivity(intent);
                break;
            // Opens PlankActivity as a TimeBased "Rubik's Cube" activity; the "plank" case below
            // opens it with no extras.
            case "cube":


                ed.putString("eventID", eventId);
                ed.putString("tabsOrder", tabsOrder);
                ed.apply();
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", "Rubik's Cube");
                intent.putExtra("imageurl", webUrl);
                intent.putExtra("activtybase", "TimeBased");
                intent.putExtra("name", name);

                startActivity(intent);
                break;
            case "plank":
                ed.putString("eventID", eventId);
                ed.putString("tabsOrder", tabsOrder);
                ed.apply();
                intent = new Intent(context, PlankActivity.class);
                startActivity(intent);

                break;
            // tabsOrder lists the allowed recording modes separated by commas. "Walk,Run" gives
            // two entries and opens the picker sheet. "Walk" alone sets activityMode to "Walking"
            // and goes through the GPS check. An empty tabsOrder splits into one empty entry that
            // matches no mode, so nothing opens.
            case "record":

                String[] modes = tabsOrder.split(",");
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("tabsOrder", tabsOrder);
                ed.apply();

                // With two or more modes, ActivityPickerSheet is added as a fragment tagged
                // "BottomSheetDialog" and the choice is left to it.
                if (modes.length > 1) {
                    ActivityPickerSheet admRewardSheetDialog = new ActivityPickerSheet();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(admRewardSheetDialog, "BottomSheetDialog");
                    transaction.commit();

                } else {
                    // With a single mode, Walk, Run and Cycle are stored as Walking, Running and
                    // Cycling, while Flight, Commute and Trek are stored unchanged before the map
                    // opens. Other modes open their screens directly. The Cube check uses
                    // case-sensitive contains, and an unknown mode opens nothing.
                    String mode = modes[0];

                    if (mode.equalsIgnoreCase("Steps")) {
                        intent = new Intent(context, StepActivityManual.class);
                        startActivity(intent);

                    } else if (mode.equalsIgnoreCase("Walk")) {
                        activityMode = "Walking";
                        openMapsOrLocation(context);
                    } else if (mode.equalsIgnoreCase("Run")) {
                        activityMode = "Running";
                        openMapsOrLocation(context);
                    } else if (mode.equalsIgnoreCase("Cycle")) {
                        activityMode = "Cycling";
                        openMapsOrLocation(context);
                    } else if (mode.equalsIgnoreCase("Plank")) {
                        intent = new Intent(context, PlankActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                    } else if (mode.equalsIgnoreCase("Flight") || mode.equalsIgnoreCase("Commute") || mode.equalsIgnoreCase("Trek")) {
                        activityMode = mode;
                        openMapsOrLocation(context);
                    } else if (mode.contains("Cube")) {

                        intent = new Intent(context, PlankActivity.class);
                        intent.putExtra("type", "Rubik's Cube");
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "TimeBased");
                        startActivity(intent);
                    } else if (mode.equalsIgnoreCase("push-ups")) {

                        intent = new Intent(context, Suryanamaskar.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "CountBased");
                        startActivity(intent);
                    } else if (mode.equalsIgnoreCase("Surya Namaskar")) {
                        intent = new Intent(context, Suryanamaskar.class);
                        intent.putExtra("mode", mode);
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "CountBased");
                        startActivity(intent);
                    } else if (mode.equalsIgnoreCase("Flat Foot Squat")) {

                        intent = new Intent(context, PlankActivity.class);
                        intent.putExtra("type", mode);
                        intent.putExtra("imageurl", "");
                        intent.putExtra("activtybase", "TimeBased");
                        startActivity(intent);
                    } else if (mode.equalsIgnoreCase("Stair Climbing")) {
                        intent = new Intent(this, StairClimbingActivity.class);
                        intent.putExtra("stairNav", "maps");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else if (mode.equalsIgnoreCase("Yoga") || mode.equalsIgnoreCase("Gym") || mode.equalsIgnoreCase("Meditation") ||
                            mode.equalsIgnoreCase("Swimming") || mode.equalsIgnoreCase("HIIT")) {

                        // Yoga, Gym, Meditation, Swimming and HIIT share one web screen, whose URL
                        // comes from the "newActivityWebview" preference (empty when unset), with
                        // the mode as "activitymode".
                        intent = new Intent(context, WebviewActivitymode.class);
                        intent.putExtra("webUrl", PrefsHelper.getString("newActivityWebview", "", context));
                        intent.putExtra("activitymode", mode);
                        startActivity(intent);

                    }

                }

                break;
            // The tile name goes into preferences and the url as an extra to PdfViewActivity.
            case "pdf":

                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, PdfViewActivity.class);
                intent.putExtra("webUrl", webUrl);
                startActivity(intent);

                break;

            case "followrequest":
                intent = new Intent(context, LeagueFollowfriend.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "cbfixtures":
                intent = new Intent(context, CbFixture.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;

            case "setgoal":
                intent = new Intent(context, MyFitnessGoals.class);
                intent.putExtra("eventID", eventId);
                startActivity(intent);
                break;
            // Both word games take all their data from preferences, including the lower-cased
            // category; no extras are sent.
            case "wridl":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.putString("category", lowerCategory);
                ed.apply();
                intent = new Intent(context, WordgameMainpage.class);
                startActivity(intent);
                break;
            case "hangman":
                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.putString("category", lowerCategory);
                ed.apply();
                intent = new Intent(context, HangmanMainpage.class);
                startActivity(intent);
                break;
            // Passes departmentId as "eventID" and this screen's leagueName as "name" to
            // Carromnew.
            case "carromflow":
                intent = new Intent(context, Carromnew.class);
                intent.putExtra("name", leagueName);
                Log.d("pppppsport", leagueName);
                intent.putExtra("eventID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case "chessfixtures":
                intent = new Intent(context, ChessFixtures.class);
                intent.putExtra("name", leagueName);
                Log.d("pppppsport", leagueName);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            // Appends the ids as query parameters to the tile's webUrl and opens the result in an
            // external browser. With webUrl "page", riderId "7", eventId "3" and departmentId "9",
            // the result is "page?riderID=7&&eventID=3&&departmentID=9".
            case "browser":

                String url = webUrl + "?riderID=" + riderId + "&&eventID=" + eventId + "&&departmentID=" + departmentId;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case "sendcard":

                ed.putString("eventID", eventId);
                ed.putString("departmentID", departmentId);
                ed.putString("name", name);
                ed.apply();
                intent = new Intent(context, SendCardActivity.class);
                startActivity(intent);
                break;
            case "donation":

                intent = new Intent(context, DonationMainActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            // Matched but opens nothing; the tap only updates the stored eventID.
            case "livescore":

                break;
            case "leaderboarddonation":
                ed.putString("eventID", eventId);
                ed.apply();
                intent = new Intent(context, DonationLeaderboard.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            case "starlist":

                intent = new Intent(context, StarofdayActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                break;
            case "quickhelp":
                intent = new Intent(context, QuickhelpActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);

                startActivity(intent);
                break;
            case "customleaderboard":
                intent = new Intent(context, ActivityDynamicLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "webview":
                intent = new Intent(context, SportsWebViewActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("category", lowerCategory);
                startActivity(intent);
                break;

            case "myreward":
                intent = new Intent(context, Individual_Rewards.class);
                startActivity(intent);
                break;
            // Any category without a case, including an empty one, ends here with a long toast.
            default:
                Toast toast = Toast.makeText(context, "Sorry! no activities found on this even", Toast.LENGTH_LONG);
                toast.show();
        }


    }

    /**
     * Explains contact access in a custom dialog before the system prompt. Cancel only closes it.
     * OK closes it and requests READ_CONTACTS if it is still missing, and the result goes through
     * the code-10 loop. Nothing relaunches on grant, so the invite tile is tapped again.
     */
    public void showContactDisclosure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(R.layout.dialog_contact_discloser, null, false);
        builder.setView(dialog);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView ok = dialog.findViewById(R.id.tv_ok);

        AlertDialog alert = builder.create();

        alert.show();
        // The transparent background is applied after show, once the window exists; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (!hasContactsPermission()) {
                    requestContactsPermission();
                }
            }
        });

    }


    /**
     * Posts challengeID and riderID to the URL in Config.X3 behind a non-cancelable progress
     * dialog. A "true" result shows the server's reportStatus and returns to HomeScreenV2,
     * clearing activities above it. Any other result shows reportStatus and stays here. With no
     * network it only shows NetworkUtil's message.
     */
    public void leaveLeague() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();


            RequestQueue queue = getRequestQueue();
            String url = Config.X3;

            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("delete_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys are required, and resultStatus is compared as text, "true" in
                        // any case. A missing key throws JSONException, which only closes the
                        // progress dialog.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(context, HomeScreenV2.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("from", "league");
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }


                        progressDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }

            }, new Response.ErrorListener() {
                // A network error closes the progress dialog with no message to the user.
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.cancel();
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    final Map<String, String> params = new HashMap<>();
                    // challengeID takes the eventId field, the event this screen loaded, not the
                    // id of any tile that was tapped.
                    params.put("challengeID", eventId);
                    params.put("riderID", riderId);

                    Log.e("param", "" + params);
                    return params;
                }
            };

            queue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));

        } else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Tracks the selected page; setupBanners resets it when banners are rebuilt.
        currentPage = i;
        highlightDot(i);

    }

    /**
     * Advances the banner pager once per timer tick, wrapping from the last page back to the
     * first.
     */
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs run() on its own background thread. post moves the page change onto the
            // pager's UI thread, where views may be changed.
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    // With an adapter count of 3, the pages go 0, 1, 2, 0, and so on; each change
                    // is animated and fires onPageSelected, which moves the highlighted dot.
                    if (bannerPager.getCurrentItem() < bannerAdapter.getCount() - 1) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
                    } else {
                        bannerPager.setCurrentItem(0, true);
                    }
                }
            });
        }
    }

    /**
     * Shows the carousel, registers this activity for page changes, builds the adapter over
     * banners, draws one dot per banner when there are at least two, sets the adapter, and
     * restarts auto-scroll. It runs after each reply that carries banners.
     */
    public void setupBanners() {
        bannerContainer.setVisibility(View.VISIBLE);
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new ImagePagerAdapter(context, banners);
        dotCount = banners.size();
        Log.e("PageList Count", "" + dotCount);
        dotViews = new ImageView[dotCount];
        dotContainer.removeAllViews();
        // The dot row appears only for two or more banners. A single banner hides the row, and
        // this method does not call highlightDot for it.
        if (banners.size() > 1) {
            dotContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < dotCount; i++) {
                dotViews[i] = new ImageView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The margins are 8 raw pixels on each side, not density-scaled units.
                params.setMargins(8, 0, 8, 0);
                dotContainer.addView(dotViews[i], params);
            }
            // The new adapter starts the pager on its first page.
            currentPage = 0;
            highlightDot(currentPage);
        } else {
            dotContainer.setVisibility(View.GONE);
        }

        bannerPager.setAdapter(bannerAdapter);
        // Replace the timer so a reload does not stack auto-scroll tasks
        timer.cancel();
        timer = new Timer();
        try {
            // The first auto-scroll happens after 5000 ms and then repeats every 5000 ms.
            timer.schedule(new AutoScrollTask(), 5000, 5000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts recording for an activity name. Walk, Run and Cycle are stored in activityMode as
     * Walking, Running and Cycling, and Flight, Commute and Trek are stored unchanged; these go
     * through the GPS check before the map opens. Other names open their screens directly.
     * Matching ignores case except for the Cube check, which uses contains.
     */
    @Override
    public void onResult(String type) {
        Intent intent;

        // Accepts both "Step" and "Steps", while the single-mode branch of the record category
        // accepts only "Steps".
        if (type.equalsIgnoreCase("Step") || type.equalsIgnoreCase("Steps")) {
            intent = new Intent(context, StepActivityManual.class);
            startActivity(intent);
        } else if (type.equalsIgnoreCase("Walk")) {

            type = "Walking";
            activityMode = type;
            openMapsOrLocation(context);

        } else if (type.equalsIgnoreCase("Run")) {

            type = "Running";
            activityMode = type;
            openMapsOrLocation(context);
        } else if (type.equalsIgnoreCase("Cycle")) {
            type = "Cycling";
            activityMode = type;
            openMapsOrLocation(context);

        } else if (type.equalsIgnoreCase("Plank")) {
            Intent intent1 = new Intent(context, PlankActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else if (type.contains("Cube")) {
            Intent intent1 = new Intent(context, PlankActivity.class);
            intent1.putExtra("type", "Rubik's Cube");
            intent1.putExtra("imageurl", "");
            intent1.putExtra("activtybase", "TimeBased");
            startActivity(intent1);
        } else if (type.equalsIgnoreCase("Push-Ups")) {

            intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", type);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);
        } else if (type.equalsIgnoreCase("Surya Namaskar")) {
            intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", type);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);
        } else if (type.equalsIgnoreCase("Flat Foot Squat")) {

            intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);
        } else if (type.equalsIgnoreCase("Stair Climbing")) {
            Intent intent1 = new Intent(this, StairClimbingActivity.class);
            intent1.putExtra("stairNav", "maps");
            startActivity(intent1);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (type.equalsIgnoreCase("Indoor Rowing")) {
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
        } else if (type.equalsIgnoreCase("OutDoor Rowing")) {
            Intent intent1 = new Intent(this, RowingMapsActivity.class);
            startActivity(intent1);
        } else if (type.equalsIgnoreCase("Flight") || type.equalsIgnoreCase("Commute") || type.equalsIgnoreCase("Trek")) {
            activityMode = type;
            openMapsOrLocation(context);
        } else if (type.equalsIgnoreCase("Yoga") || type.equalsIgnoreCase("Gym") || type.equalsIgnoreCase("Meditation") ||
                type.equalsIgnoreCase("Swimming") || type.equalsIgnoreCase("HIIT")) {

            intent = new Intent(context, WebviewActivitymode.class);
            intent.putExtra("webUrl", PrefsHelper.getString("newActivityWebview", "", context));
            intent.putExtra("activitymode", type);
            startActivity(intent);

        } else {
            // Any name not matched above, including an empty string, shows "Activity not found".
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the banner timer so AutoScrollTask stops posting to this screen's pager, cancels the
     * countdown so onFinish cannot open a video after the screen is gone, and stops the shared
     * request queue. All of this happens before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (videoCountdown != null) {
            videoCountdown.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
