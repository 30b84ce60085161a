/*
 * Shows one level of a sports or event menu as a two-column grid of tiles fetched from the server,
 * with an optional search box and an auto-sliding banner carousel. onCreate reads the department
 * and event ids from the launching intent and calls loadSports, whose response fills the grid and
 * the banners. Tapping a tile reaches onChallengeSelected, which switches on the tile's
 * lower-cased category to store ids in the MyPref preferences, check GPS or runtime permissions,
 * and start the matching screen. Activity names picked elsewhere arrive through onResult. The
 * location-settings dialog and permission prompts report back through onActivityResult and
 * onRequestPermissionsResult.
 */
package com.campus.life.app.lcSports.home;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.GridSpacingDecoration;

import android.Manifest;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.R;
import com.campus.life.app.Carrom.Carromnew;
import com.campus.life.app.Chess.ChessFixtures;
import com.campus.life.app.Chess.LeaderboardChess;
import com.campus.life.app.Config;
import com.campus.life.app.CreateYourLeague.ConfirmLeague;
import com.campus.life.app.FindFriend.LeagueFollowfriend;
import com.campus.life.app.MyGroups.MyGroups_Main;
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
import app.featured.FollowingFragment;
import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
import app.feed.ImagePagerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
 * Acts as the tile-click listener for its own adapter, the TextCallback that receives a picked
 * activity name, and the page listener of the banner pager, so all three feed back into this one
 * screen.
 */
public class SportsMainSubActivity extends AppCompatActivity implements AnimatedChallengeAdapter.AnimatedChallengeSelectListener,
        TextCallback, ViewPager.OnPageChangeListener {
    /**
     * Created on first need in checkLocationAndOpen and reused after that; onDestroy disconnects
     * it only if it was ever built.
     */
    private GoogleApiClient locationApiClient;

    /**
     * Mode name handed to MapsActivityNew. It is a field rather than a local because when GPS is
     * off the maps screen is started later from onActivityResult, which reads the value that was
     * set before the settings dialog appeared.
     */
    private String activityMode = "";
    private RecyclerView sportsRecycler;
    private AnimatedChallengeAdapter sportsAdapter;
    /**
     * Replaced wholesale by each server response; it starts empty in onCreate, so it is never null
     * before the first load.
     */
    private List<MatchScoreData> sportsItems;
    /**
     * Holds the department and event ids from the launching intent, plus the rider id and the
     * invite and event-name texts from preferences. inviteText and eventName stay null when MyPref
     * holds no such key.
     */
    String departmentId,toolbarName, eventId,inviteText="",eventName="",riderId,exitLeagueMessage="";
    Context context;
    Gson gson;
    LinearLayout bannerContainer;
    ViewPager bannerPager;
    private LinearLayout dotsLayout;
    /**
     * Number of banners from the last showBanners call; updateDotIndicator loops up to this count
     * over dotViews.
     */
    private  int bannerCount;
    /**
     * Holds one dot per banner, but is filled only when there is more than one banner.
     */
    ImageView[] dotViews;
    /**
     * Drives BannerSlideTask. It is created in onCreate before any load, so showBanners can
     * schedule on it, and it is cancelled in onDestroy.
     */
    Timer bannerTimer;
    /**
     * Kept so that both the dialog's cancel listener and onDestroy can stop it before onFinish
     * starts the video.
     */
    private CountDownTimer videoCountdown;
    ImagePagerAdapter bannerAdapter;
    /**
     * Format of the enabled and disabled times on videotimer tiles; a time string in any other
     * shape throws ParseException there.
     */
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    RelativeLayout searchLayout;
    /**
     * Banner image addresses from the last response; the list is cleared at the start of each
     * response before it is refilled.
     */
    ArrayList<String> bannerUrls=new ArrayList<>();
    /**
     * Page index last reported by onPageSelected. showBanners uses it to mark the first dot, and
     * it stays 0 until the user or the timer moves the pager.
     */
    private int currentBanner=0;
    EditText searchField;

    /**
     * Opens the map-based tracker for the mode held in activityMode when the GPS provider is on.
     * Otherwise it asks Play services to check the location settings, so the system can offer to
     * switch location on. Callers must set activityMode first.
     */
    private void checkLocationAndOpen(Context context) {
        if (isGpsEnabled(context)) {
            // GPS is already enabled → open MapsActivityNew
            Intent in1 = new Intent(SportsMainSubActivity.this, MapsActivityNew.class);
            in1.putExtra("mode", activityMode);
            startActivity(in1);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            // GPS is NOT enabled → show Google Location Settings dialog
            if (locationApiClient == null) {
                locationApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API).build();
            }
            locationApiClient.connect();

            // The request only describes what the app wants for the settings check: high accuracy,
            // an interval taken from FollowingFragment.refreshIntervalMs, and a fastest interval
            // of half that. For example, 10000 ms gives a fastest interval of 5000 ms.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks for the settings dialog to be shown as required rather than as an optional
            // suggestion.
            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> result =
                    LocationServices.getSettingsClient(SportsMainSubActivity.this).checkLocationSettings(builder.build());

            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    try {
                        // getResult returns quietly when the settings already satisfy the request
                        // and throws ApiException otherwise; only the exception path is handled
                        // here.
                        task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        // Only RESOLUTION_REQUIRED is handled. Any other status code, such as
                        // settings the user cannot change, leaves the user on this screen with no
                        // message.
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings not satisfied. Show the system dialog.
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Request code 1 must match the case in onActivityResult that
                                    // reacts to the user's choice in the system dialog.
                                    resolvable.startResolutionForResult(SportsMainSubActivity.this, 1);
                                    // MapsActivityNew is opened from onActivityResult once the user enables GPS.
                                } catch (IntentSender.SendIntentException | ClassCastException e) {
                                    // The resolution could not be started; ignored.
                                }
                                break;
                        }
                    }
                }
            });
        }
    }
    /**
     * Runs a once-a-second countdown into the four text views of the dialog built by
     * showCountdownDialog, and plays the video when it reaches zero. futureMillis is the wait in
     * milliseconds, already worked out by the caller from the start time.
     */
    private void startCountdown(final String startTime,
                                final TextView tv_days,
                                final TextView tv_hrs,
                                final TextView tv_min,
                                final TextView tv_sec,
                                final Dialog dialog,
                                long futureMillis,
                                final String videoUrl)
    {


        // The timer is kept and cancelled when the dialog is cancelled or the screen is destroyed.
        videoCountdown = new CountDownTimer(futureMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each unit is the whole count of that unit left, reduced modulo the size of the
                // next larger unit. For 90061000 ms: days 90061000/86400000 = 1, hours 25 % 24 =
                // 1, minutes 1501 % 60 = 1, seconds 90061 % 60 = 1, shown as 01 01 01 01.
                long days    =  millisUntilFinished / (24 * 3600 * 1000L);
                long hours   =  (millisUntilFinished / (3600 * 1000L)) % 24;
                long minutes =  (millisUntilFinished / (60 * 1000L)) % 60;
                long seconds =  (millisUntilFinished / 1000L) % 60;

                // %02d pads each value to two digits; a wait of 100 days or more shows three
                // digits in the day field.
                tv_days.setText(String.format("%02d", days));
                tv_hrs .setText(String.format("%02d", hours));
                tv_min .setText(String.format("%02d", minutes));
                tv_sec .setText(String.format("%02d", seconds));
            }
            @Override
            public void onFinish() {
                // Dismissing, unlike cancelling, does not fire the cancel listener below. That
                // does no harm here because the timer has already finished.
                dialog.dismiss();
                // Uses the same extras as the direct-play path in the videotimer case, so the
                // player starts the same way whether the user waited or tapped inside the window.
                Intent intent = new Intent(context, VideoPlayer.class);
                intent.putExtra("videoType", "video");
                intent.putExtra("videourl",
                        videoUrl);
                startActivity(intent);
            }
        }.start();
        // A back press or a tap outside cancels the dialog, since it is cancelable. This listener
        // then stops the timer, so onFinish never opens the player for a dialog the user closed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                videoCountdown.cancel();
            }
        });
    }
    /**
     * Posts the current event and department ids to the sub-sports endpoint and turns the reply
     * into the tile grid, the search box visibility and the banner carousel. With no network it
     * only shows the no-internet message, and the screen stays empty.
     */
    private void loadSports()
    {
        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progress_dialog = new ProgressDialog(this);
            progress_dialog.setMessage("Please wait...");
            progress_dialog.show();
            // A new request queue is made on each call; in the code shown, loadSports is called
            // only from onCreate.
            RequestQueue reqst_qu = Volley.newRequestQueue(getApplicationContext());
            Request<String> eventRequest = new StringRequest(Request.Method.POST, Config.SUB_SPORTS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed first, inside the try, so the spinner goes away even
                                // when the parsing below throws.
                                progress_dialog.dismiss();
                                Log.e("sub_Response_All_Sports", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                bannerUrls.clear();
                                Log.d("bannerlist", "" + bannerUrls.size());
                                // The search box shows only for the string value 1, compared
                                // case-insensitively; a missing key defaults to 0 and hides it.
                                String displaySearch = jsonObject.optString("displaySearchField","0");
                                if (displaySearch.equalsIgnoreCase("1")){
                                    searchLayout.setVisibility(View.VISIBLE);
                                }
                                else {
                                    searchLayout.setVisibility(View.GONE);
                                }
                                // getJSONArray throws if resultStatus is absent or is not an
                                // array. The catch below then only logs, leaving the grid as it
                                // was and the banners unset.
                                JSONArray jarray = jsonObject.getJSONArray("resultStatus");
                                // Gson maps each array element to a MatchScoreData using the
                                // builder from onCreate. Arrays.asList wraps the parsed array in a
                                // fixed-size list.
                                sportsItems = Arrays.asList(gson.fromJson(jarray.toString(), MatchScoreData[].class));
                                // A fresh adapter is built for each response, so the search
                                // watcher in onCreate can filter only after this has run once.
                                sportsAdapter = new AnimatedChallengeAdapter(SportsMainSubActivity.this, sportsItems, SportsMainSubActivity.this);
                                // Two columns, matching the two-column spacing decoration added in
                                // onCreate.
                                sportsRecycler.setLayoutManager(new GridLayoutManager(SportsMainSubActivity.this, 2));
                                sportsRecycler.setAdapter(sportsAdapter);
                                sportsRecycler.setNestedScrollingEnabled(false);
                                sportsAdapter.notifyDataSetChanged();
                                // banners is read as an array of strings. An empty or absent array
                                // hides the whole carousel container.
                                if (jsonObject.has("banners")){
                                    JSONArray bannerArray = jsonObject.getJSONArray("banners");
                                    if (bannerArray.length()>0){
                                        Log.d("myAct",""+bannerArray.length());
                                        for (int i=0;i<bannerArray.length();i++){
                                            String pid = bannerArray.getString(i);
                                            bannerUrls.add(pid);
                                        }
                                        // Reached only with at least one banner, so showBanners
                                        // never builds a pager for an empty list.
                                        showBanners();

                                    }

                                    else {
                                        bannerContainer.setVisibility(View.GONE);
                                    }
                                }

                                else {
                                    bannerContainer.setVisibility(View.GONE);
                                }




                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors end here: a toast, the spinner dismissed, and no
                    // retry beyond what the policy below allows.
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(SportsMainSubActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progress_dialog.dismiss();
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form fields sent with the POST. eventId and departmentId come from the
                    // launching intent and are null when that extra is absent; riderId comes from
                    // preferences with a fixed fallback.
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", eventId);
                    parms.put("departmentID", departmentId);
                    parms.put("riderID", riderId);
                    parms.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", parms.toString());
                    return parms;
                }

            };
            reqst_qu.add(eventRequest);
            // DefaultRetryPolicy takes an initial timeout in milliseconds, a maximum retry count
            // and a backoff multiplier, here 0, -1 and 1.
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1);
            eventRequest.setRetryPolicy(policy);
            // Turns off Volley's response cache, so each visit fetches the tiles afresh.
            eventRequest.setShouldCache(false);
        } else {
            // No internet connection
            NetworkUtil.showNoInternetMessage(this);
        }
    }

    /**
     * Handles a tap on a grid tile by switching on its category in lower case, so the server may
     * send any letter case. Cases that break fall through to the single startActivity at the end.
     * Cases that return either start their own screen, often with a slide animation, open a
     * dialog, ask for a permission or do nothing. category must be non-null, and an unknown
     * category shows a toast.
     */
    @Override
    public void onChallengeSelected(MatchScoreData item) {
        String activityName = item.getName();
        String logo = item.getWebUrl();
        String deptId = item.getDepartmentId();
        String category = item.getCategory();
        String eventID = item.getEventId();
        String orderNo = item.getTabsOrder();
        String gameTypeCategory = item.getGameTypeCategory();
        String leaderbspecify = item.getLeaderbSpecify();
        // dateFilter is the only field given a fallback; the other fields are passed on exactly as
        // the item holds them.
        String dateFilter = item.getDateFilter()!=null ? item.getDateFilter() : "";
        // Every tap first saves the tile's eventID to MyPref, so even cases that pass no extras
        // leave the latest event id there. Many cases then add the department id and the name on
        // top.
        SharedPreferences sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("eventID", eventID);
        editor.apply();
        Intent intent = null;
        Log.d("mycategory",category.toLowerCase()+","+leaderbspecify);

        switch (category.toLowerCase()) {
            case "joinleague":
                intent = new Intent(context, HomeScreenV2.class);
                // CLEAR_TOP returns to a home screen already in the back stack instead of stacking
                // a new one, and drops the screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "search");
                break;
            case "sublevel":
                // Opens another level of this same screen with the tile's own ids, so menus can
                // nest as deep as the server describes.
                intent = new Intent(context, SportsMainSubActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);
                break;
            case "leaderboardjury":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, JuryPhotolityLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;
            case "juriesview":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, JuryViewer.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;
            case "tournament":
                // Here the tile's eventID is sent under the departmentID key, with
                // gameTypeCategory as the category.
                intent = new Intent(context, SportLeagueMainActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("departmentID", eventID);
                intent.putExtra("category",gameTypeCategory);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case "myvideowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, DanceMainActivity.class);
                intent.putExtra("type", "myvideowall");
                break;
            case "myaudiowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, MusicMainActivity.class);
                intent.putExtra("type", "myaudiowall");
                break;

            case "myfotolitywall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(this, ImageHomeScreen.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                intent.putExtra("type", "myfotolitywall");
                break;
            case "league":
                // Like tournament, league starts its own screen with a slide animation and
                // returns, so it skips the common startActivity at the end.
                intent = new Intent(context, LeagueMainActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                Log.d("ppsport", activityName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case "sharephoto":
                intent = new Intent(context, SharingActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("ToolbarName", activityName);
                Log.d("bbb", item.getGoSocialImg());
                intent.putExtra("gosocial", item.getGoSocialImg());
                break;
            case "videotimer":
                // A videotimer tile carries a start time and an end time. getEnabledTime and
                // getEnabledDisabledTime must both return non-null strings in dateFormatPattern.
                String startTime = item.getEnabledTime().trim();
                String endTime = item.getEnabledDisabledTime().trim();
                String alertMessage = item.getAlertMessage();
                try {
                    Date currentDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
                    Date startDate = dateFormat.parse(startTime);
                    Date endDate = dateFormat.parse(endTime);
                    // There are three windows. After the start and up to the end, the video plays
                    // now; at or before the start, the countdown shows; after the end, Coming Soon
                    // shows. For start 10:00:00, end 11:00:00 and now 09:59:30, the countdown gets
                    // 30000 ms. A tap at exactly 10:00:00 is not after the start, so it gets a 0
                    // ms countdown that plays at once.
                    if (currentDate.after(startDate) && !currentDate.after(endDate)) {
                        Intent videoIntent = new Intent(context, VideoPlayer.class);
                        videoIntent.putExtra("videoType", "video");
                        videoIntent.putExtra("videourl", logo);
                        startActivity(videoIntent);
                    } else if (!currentDate.after(startDate)) {
                        // item.getTitle() must be non-null, because showCountdownDialog calls
                        // isEmpty on it.
                        showCountdownDialog(startTime, alertMessage, startDate.getTime() - currentDate.getTime(), logo, item.getTitle());
                    } else {
                        Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    // An unparseable time is only logged, and the user sees nothing happen.
                    e.printStackTrace();
                }
                return;


            case "record":
                editor.putString("eventID", eventID);
                editor.putString("departmentID",deptId);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                // tabsOrder is a comma-separated list of activity names. With two or more, such as
                // Walk,Run, the picker sheet lets the user choose; with one, such as Run, the
                // choice is made here. An empty string splits into one empty entry that matches no
                // branch, so the tap does nothing, and a null tabsOrder would throw.
                String[] parts = orderNo.split(",");

                if (parts.length > 1) {
                    // The sheet is added as a fragment with no container view. onResult, this
                    // activity's TextCallback, maps activity names much as the branches below do.
                    ActivityPickerSheet actsheet
                            = new ActivityPickerSheet();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(actsheet, "BottomSheetDialog");
                    ft.commit();
                }
                else {
                    // This local shadows the field. Walk, Run and Cycle are renamed to Walking,
                    // Running and Cycling before being stored, while Flight, Commute and Trek are
                    // stored as given, in the letter case the server used.
                    String activityMode = parts[0];
                    if (activityMode.equalsIgnoreCase("Walk")){
                        activityMode = "Walking";
                        // The field must be set before checkLocationAndOpen, which reads it either
                        // now or later from onActivityResult.
                        this.activityMode = activityMode;
                        checkLocationAndOpen(context);

                    }
                    else if (activityMode.equalsIgnoreCase("Run")) {
                        activityMode = "Running";
                        this.activityMode = activityMode;
                        checkLocationAndOpen(context);

                    }
                    else if (activityMode.equalsIgnoreCase("Cycle")) {
                        activityMode = "Cycling";
                        this.activityMode = activityMode;
                        checkLocationAndOpen(context);

                    }
                    else if(activityMode.equalsIgnoreCase("Steps")){
                        Intent in = new Intent(context, StepActivityManual.class);
                        startActivity(in);

                    }

                    else if (activityMode.equalsIgnoreCase("Flight")){
                        this.activityMode = activityMode;
                        checkLocationAndOpen(context);

                    }
                    else if (activityMode.equalsIgnoreCase("Commute")){
                        this.activityMode = activityMode;
                        checkLocationAndOpen(context);

                    }
                    else if (activityMode.equalsIgnoreCase("Trek")){
                        this.activityMode = activityMode;
                        checkLocationAndOpen(context);

                    }

                    else if (activityMode.equalsIgnoreCase("Plank")) {

                        Intent in = new Intent(context, PlankActivity.class);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                    else if (activityMode.contains("Cube")) {

                        Intent in = new Intent(context, PlankActivity.class);
                        in.putExtra("type", "Rubik's Cube");
                        in.putExtra("imageurl", "");
                        in.putExtra("activtybase", "TimeBased");
                        startActivity(in);


                    }
                    else if (activityMode.equalsIgnoreCase("Push-Ups")) {
                        Intent in = new Intent(context, Suryanamaskar.class);
                        in.putExtra("mode", activityMode);
                        in.putExtra("imageurl", "");
                        in.putExtra("activtybase","CountBased");
                        startActivity(in);


                    }
                    else if (activityMode.equalsIgnoreCase("Surya Namaskar")) {

                        Intent in = new Intent(context, Suryanamaskar.class);
                        in.putExtra("mode", activityMode);
                        in.putExtra("imageurl", "");
                        in.putExtra("activtybase","CountBased");
                        startActivity(in);
                    } else if (activityMode.equalsIgnoreCase("Flat Foot Squat")) {

                        Intent in = new Intent(context, PlankActivity.class);
                        in.putExtra("type", activityMode);
                        in.putExtra("imageurl", "");
                        in.putExtra("activtybase", "TimeBased");
                        startActivity(in);

                    } else if (activityMode.equalsIgnoreCase("Stair Climbing")) {
                        Intent in = new Intent(this, StairClimbingActivity.class);
                        in.putExtra("stairNav","maps");
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                    else if (activityMode.equalsIgnoreCase("Yoga") || activityMode.equalsIgnoreCase("Gym") || activityMode.equalsIgnoreCase("Meditation")||
                            activityMode.equalsIgnoreCase("Swimming") || activityMode.equalsIgnoreCase("HIIT"))
                    {
                        Intent intent1=new Intent(context,WebviewActivitymode.class);
                        intent1.putExtra("webUrl", PrefsHelper.getString2("newActivityWebview","",context));
                        intent1.putExtra("activitymode",activityMode);

                        startActivity(intent1);
                    }

                }

                return;
            case "plank":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                // Stores eventID and tabsOrder but opens the plank screen with no extras, unlike
                // the cube case, which passes the image, the timing base and the name.
                intent = new Intent(context, PlankActivity.class);
                startActivity(intent);
                return;
            case "cube":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", "Rubik's Cube");
                intent.putExtra("imageurl",logo);
                intent.putExtra("activtybase", "TimeBased");
                intent.putExtra("name", activityName);
                break;
            case "stepup":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                intent = new Intent(context, StairClimbingActivity.class);
                intent.putExtra("name", activityName);
                startActivity(intent);
                return;

            case "scanqr":

                if (isGpsEnabled(context)){
                    // scanqr first needs GPS on, then camera plus both location permissions. When
                    // any permission is absent, the prompt is raised with code 20, which
                    // onRequestPermissionsResult does not handle, so the user taps the tile again
                    // after granting.
                    if (hasCameraAndLocationPermission()) {
                        intent = new Intent(context, ScanQr.class);
                        intent.putExtra("eventID", eventID);
                        intent.putExtra("departmentID",deptId);
                        intent.putExtra("name", activityName);
                    } else {
                        // Request permissions
                        requestCameraLocationPermissions();
                        return;
                    }
                }
                else {
                    Toast toastyerror = Toast.makeText(SportsMainSubActivity.this, "Please enable your GPS to access this feature", Toast.LENGTH_SHORT);
                    toastyerror.show();
                    return;
                }
                break;

            case "qrcode":
                intent = new Intent(context, CheckInActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                break;

            case "registrationslist":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.apply();
                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("name", activityName);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                break;
            case "tambola":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent=new Intent(context, TambolaMainPage.class);
                break;
            case "surya namaskar":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                intent = new Intent(context, Suryanamaskar.class);
                // This case and the push-ups and flat foot squat cases pass category exactly as
                // the server spelled it, not lower-cased, as the mode or type.
                intent.putExtra("mode", category);
                intent.putExtra("imageurl", logo);
                intent.putExtra("activtybase","CountBased");
                intent.putExtra("name",activityName);
                break;
            case "invite":
                // inviteText comes from the invite key in MyPref, read in onCreate; if that key is
                // absent, the shared text is null.
                String shareBody = inviteText;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                // The chooser wraps the send intent so the user picks the target app; it is
                // started by the common startActivity below.
                intent = Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name));
                break;
            case "invitesocial":
                // The storage permission is checked first. When it is not granted, the request
                // goes out with code 10 and the tap ends, so the invite screen opens only on a
                // later tap.
                if (!hasStoragePermission()) {
                    requestStoragePermissions();
                    return;
                }
                else {
                    intent = new Intent(context, NewInviteActivity.class);
                    intent.putExtra("eventID", eventID);
                    intent.putExtra("departmentID", deptId);
                    intent.putExtra("name", activityName);
                }
                break;

            case "registration":
                intent = new Intent(context, WebViewClickActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("webUrl",logo);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("category", category.toLowerCase());
                break;
            case "manualentry":
                intent = new Intent(context, ManualActivityEntry.class);
                intent.putExtra("eventID", eventID);
                break;
            case "crossword":

                intent = new Intent(context, CrossWordMainActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                break;

            case "audiowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent=new Intent(context, MusicMainActivity.class);
                break;

            case "videowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent=new Intent(context, DanceMainActivity.class);
                break;

            case "videoupload":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent=new Intent(context, UploadVideoActivity.class);
                break;

            case "audioupload":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent=new Intent(context, MusicUploadActivity.class);
                break;

            case "quiz":
                intent=new Intent(context, QuizActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);
                break;
            case "quizmcq":
                intent=new Intent(context, QuizMcqActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);
                break;
            case "quizmode":
                intent = new Intent(context, WalkQuiz.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                break;
            case "post":
                intent = new Intent(context, RecordPostActivity.class);
                intent.putExtra("label1Value", "");
                intent.putExtra("label2Value", "");
                intent.putExtra("label3Value", "");
                intent.putExtra("label4Value", "");
                intent.putExtra("label5Value", "");
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                break;
            case "cbfixtures":
                intent=new Intent(context, CbFixture.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);
                break;
            case "fotolity":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(this, ImageHomeScreen.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;

            case "wridl":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.putString("category", category.toLowerCase());
                editor.apply();
                intent = new Intent(context, WordgameMainpage.class);
                break;
            case "hangman":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.putString("category", category.toLowerCase());
                editor.apply();
                intent = new Intent(context, HangmanMainpage.class);
                break;
            case "pdf":
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, PdfViewActivity.class);
                intent.putExtra("webUrl", logo);
                break;

            case "sendcard":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, SendCardActivity.class);
                break;

            case "sonicplaylist":
                // Both departmentID and eventID carry the tile's eventID here, and the tile name
                // is sent as feeling.
                intent = new Intent(context, SonicBottomSheetExampleActivity.class);
                intent.putExtra("cardType","");
                intent.putExtra("which","");
                intent.putExtra("departmentID", eventID);
                intent.putExtra("eventID", eventID);
                intent.putExtra("feeling",activityName);


                break;

            case "wordgameslboard":
                intent = new Intent(context, DynamicGameLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;

            case "playerstats":
                // Sent as an empty string, so the stats screen receives no team.
                String teamId ="";
                intent = new Intent(context, PerformanceStatsMainActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("teamID", teamId);
                intent.putExtra("name", activityName);
                break;

            case "leaderboardvwalljury":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, DanceJuryLeaderboard.class);
                intent.putExtra("type", "dance");
                break;

            case "leaderboardaudiowalljury":

                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, DanceJuryLeaderboard.class);
                intent.putExtra("type", "music");

                break;

            case "leaderboardaudiowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, MusicLeaderboard.class);
                break;

            case "browser":
                // Appends the rider, event and department ids as query parameters joined by a
                // doubled ampersand, exactly as written, so a base W becomes
                // W?riderID=R&&eventID=E&&departmentID=D. The page opens in whatever app handles
                // ACTION_VIEW.
                String webUrlFinal = logo+"?riderID="+riderId+"&&eventID="+eventID+"&&departmentID="+deptId;
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse(webUrlFinal));
                startActivity(intent1);
                return;

            case "searchposts":
                intent = new Intent(context, SearchStoryActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("type", "nofilter");
                break;

            case "quickhelp":
                intent = new Intent(context, QuickhelpActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                break;
            case "donation":
                intent = new Intent(context, DonationMainActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                break;
            case "starlist":
                intent = new Intent(context, StarofdayActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                break;
            case "leaderboardindividual":
                // The leaderboard tiles here hand their settings to the next screen only through
                // MyPref and the activityType preference, set to home; the intent itself carries
                // no extras.
                editor.putString("eventID", eventID);
                editor.putString("eventName", activityName);
                editor.putString("tabsOrder", orderNo);
                editor.putString("leaderbspecify", leaderbspecify);
                editor.putString("departmentID", deptId);
                editor.putString("dateFilter", dateFilter);
                editor.apply();
                PrefsHelper.putString("activityType","home",context);
                intent = new Intent(context, LeaderboardIndividual.class);
                break;

            case "leaderboardfotolity":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.apply();
                intent = new Intent(context, PhotolityLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                intent.putExtra("gameTypeCategory", gameTypeCategory);
                break;

            case "leaderboarddonation":
                editor.putString("eventID", eventID);
                editor.apply();
                intent = new Intent(context, DonationLeaderboard.class);
                intent.putExtra("name", activityName);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                break;

            case "leaderboardvwall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.putString("name", activityName);
                editor.apply();
                intent = new Intent(context, DanceLeaderboard.class);
                break;


            case "leaderboardgroupfotolity":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", deptId);
                editor.apply();
                intent = new Intent(context, FotolitygroupLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;

            case "leaderboardteam":
                editor.putString("eventID", eventID);
                editor.putString("eventName", activityName);
                editor.putString("tabsOrder", orderNo);
                editor.putString("leaderbspecify", leaderbspecify);
                editor.putString("departmentID", deptId);
                editor.apply();
                PrefsHelper.putString("activityType","home",context);
                intent = new Intent(context, LeaderboardTeam.class);
                break;
            case "donate":
                intent = new Intent(context, DonateScreen.class);
                break;
            case "webview":
                intent = new Intent(context, SportsWebViewActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("webUrl", logo);
                intent.putExtra("departmentID",deptId);
                intent.putExtra("eventID",eventID);
                intent.putExtra("category", category.toLowerCase());
                break;
            case "customleaderboard":
                intent = new Intent(context, ActivityDynamicLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;

            case "teams":
                intent = new Intent(SportsMainSubActivity.this, TeamsActivity.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID",deptId);
                intent.putExtra("name", activityName);
                startActivity(intent);
                return;

            case "myteams":
                // myteams also passes tabsOrder, so the groups screen receives the tile's order
                // list along with the ids.
                intent = new Intent(SportsMainSubActivity.this, MyGroups_Main.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID",deptId);
                intent.putExtra("name",activityName);
                intent.putExtra("tabsOrder",orderNo);
                startActivity(intent);
                return;
            case "teamsonlyleaderboard":
                editor.putString("eventID", eventID);
                editor.putString("eventName", activityName);
                editor.putString("tabsOrder", orderNo);
                editor.putString("leaderbspecify", leaderbspecify);
                editor.putString("departmentID", deptId);
                editor.apply();
                PrefsHelper.putString("activityType","home",context);
                intent = new Intent(context, TeamLeaderboard.class);
                break;
            case "event":
                // This case stores the tile's departmentId under the eventID key, overwriting the
                // eventID saved at the top of the method.
                editor.putString("eventID", deptId);
                editor.apply();
                intent = new Intent(context, SportsParentActivity.class);
                intent.putExtra("name", activityName);
                this.context.startActivity(intent);
                return;

            case "inviteregister":
                // Contacts access goes through a disclosure dialog first. Its OK button asks for
                // the permission, and the invite screen opens only when the tile is tapped again
                // with the permission granted.
                if (!hasContactsPermission()) {
                    showContactPermissionDialog();
                    return;
                }
                intent = new Intent(context, RefreInvite.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);
                intent.putExtra("eventName", eventName);
                break;
            case "dynamictable":
                intent = new Intent(context,DynamicLeaderboard.class);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);
                break;


            case "sync":
                editor.putString("eventID", eventID);
                editor.apply();
                intent = new Intent(context, ImportActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                break;
            case "myreward":
                intent = new Intent(context, Individual_Rewards.class);
                break;

            case "score":
                // Asks which cricket format to score. Both choices open the same matches screen
                // with the same extras and differ only in the gameID preference, BOX or T20.
                // Pressing Submit with neither radio button checked leaves the dialog open.
                final androidx.appcompat.app.AlertDialog.Builder crickDialog = new androidx.appcompat.app.AlertDialog.Builder(SportsMainSubActivity.this);
                crickDialog.setCancelable(true);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_crickettype, null);
                crickDialog.setView(dialogView);
                final RadioButton boxCrickRadio = (RadioButton) dialogView.findViewById(R.id.boxcricket);
                final RadioButton t20CrickRadio = (RadioButton) dialogView.findViewById(R.id.t20cricket);
                final ImageView dialogButton = (ImageView) dialogView.findViewById(R.id.cancel);
                Button submit = (Button) dialogView.findViewById(R.id.submit);

                final androidx.appcompat.app.AlertDialog alertDialogCR = crickDialog.create();
                // A transparent window background lets the custom layout show without the default
                // dialog frame.
                alertDialogCR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialogCR.show();
                // Set onClickListener on the 'Cancel' button.
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogCR.dismiss();

                    }
                });
                // Set onClickListener on the 'Submit' button.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (boxCrickRadio.isChecked()) {
                            alertDialogCR.dismiss();
                            Intent intent = new Intent(SportsMainSubActivity.this.context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID",deptId);
                            intent.putExtra("eventID", eventID);
                            intent.putExtra("name",activityName);
                            SportsMainSubActivity.this.startActivity(intent);
                            PrefsHelper.putString("gameID", "BOX", SportsMainSubActivity.this.context);

                        } else if (t20CrickRadio.isChecked()) {
                            alertDialogCR.dismiss();
                            Intent intent = new Intent(SportsMainSubActivity.this.context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID",deptId);
                            intent.putExtra("eventID", eventID);
                            intent.putExtra("name",activityName);
                            SportsMainSubActivity.this.startActivity(intent);
                            PrefsHelper.putString("gameID", "T20", SportsMainSubActivity.this.context);
                        }

                    }
                });
                return;
            // Live score tiles are accepted but do nothing.
            case "livescore":
                return;
            case "webdownload":
                if (!hasStoragePermission()) {
                    requestStoragePermissions();
                    return;
                }
                else {
                    intent = new Intent(context, WebviewDLActivity.class);
                    intent.putExtra("name", activityName);
                    intent.putExtra("webUrl", logo);
                    intent.putExtra("departmentID", deptId);
                    intent.putExtra("eventID", eventID);
                    intent.putExtra("category", category.toLowerCase());
                }
                break;

            case "video":
                // Plays the tile's web url as a video at any time, unlike videotimer, which checks
                // a time window first.
                intent = new Intent(context,VideoPlayer.class);
                intent.putExtra("videoType","video");
                intent.putExtra("videourl",logo);
                break;

            case "chessleaderboard":
                intent = new Intent(context, LeaderboardChess.class);
                // The chess screens take their title from eventName, read from MyPref in onCreate,
                // rather than from the tile name, so the title can be null.
                intent.putExtra("name", eventName);
                Log.d("pppppsport", "" + eventName);
                intent.putExtra("eventID",eventID);
                intent.putExtra("departmentID", deptId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case "chessfixtures":
                intent = new Intent(context, ChessFixtures.class);
                intent.putExtra("name", eventName);
                Log.d("pppppsport", "" + eventName);
                intent.putExtra("eventID",eventID);
                intent.putExtra("departmentID", deptId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case "carromflow":
                intent = new Intent(context, Carromnew.class);
                intent.putExtra("name", activityName);
                Log.d("pppppsport", activityName);
                // Carrom receives the tile's departmentId under the eventID key.
                intent.putExtra("eventID", deptId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            case "editleague":
                intent = new Intent(context, ConfirmLeague.class);
                intent.putExtra("from", "editleague");
                intent.putExtra("eventID", eventID);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("name", activityName);

                break;
            case "followrequest":
                intent = new Intent(context, LeagueFollowfriend.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);

                break;
            case "scanqrcode":
                // Only the camera is required here, unlike scanqr, which also needs GPS and both
                // location permissions.
                if (hasCameraPermission()) {
                    intent = new Intent(context, ScannerActivity.class);
                    intent.putExtra("eventID", eventID);
                    intent.putExtra("departmentID",deptId);
                    intent.putExtra("name", activityName);
                } else {
                    // Request permissions
                    requestCameraPermission();
                    return;
                }
                break;
            case "schedule":
                intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("departmentID", deptId);
                intent.putExtra("eventID", eventID);
                intent.putExtra("name", activityName);
                break;
            case "leaguetimeline":
                intent = new Intent(context, LeagueTimeline.class);
                intent.putExtra("eventID", eventID);
                break;


            // Stores eventID and tabsOrder, then opens the count-based screen with the tile's
            // image and name.
            case "push-ups":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                intent = new Intent(context, Suryanamaskar.class);
                intent.putExtra("mode", category);
                intent.putExtra("imageurl", logo);
                intent.putExtra("activtybase","CountBased");
                intent.putExtra("name",activityName);
                break;
            case "flat foot squat":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", orderNo);
                editor.apply();
                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", category);
                intent.putExtra("imageurl",logo);
                intent.putExtra("activtybase", "TimeBased");
                intent.putExtra("name",activityName);
                break;
            default:
                // Reached for any category not listed above, including a blank one.
                Toast toasterror1 = Toast.makeText(context,"Sorry! no activities found on this event", Toast.LENGTH_LONG);
                toasterror1.show();
                return;
        }
        // The single launch point for every case that breaks out of the switch; intent is non-null
        // on each such path.
        startActivity(intent);
    }

    /**
     * Asks for the storage pair that suits the Android version, with request code 10. On Android
     * 13 and later the pair is the image and video media permissions; earlier it is read and write
     * external storage. The rationale checks do not change what is requested.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO);
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            }, 10);
        } else { // Android 12 and below
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 10);
        }
    }

    /**
     * On Android 13 and later, media image and video permissions stand in for the old read and
     * write storage pair. Both permissions of the pair must be granted, save that the write
     * permission is not needed from Android 11 (R) on.
     */
    private boolean hasStoragePermission() {
        // Both media permissions must be granted. Below Android 13, read is always required and
        // write only below Android 11, so on Android 12 a granted read with write denied still
        // counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            int read_external_storage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int write_external_storage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return read_external_storage == PackageManager.PERMISSION_GRANTED &&
                    write_external_storage == PackageManager.PERMISSION_GRANTED;
        } else { // Android 12 and below
            int read_external_storage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write_external_storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return read_external_storage == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || write_external_storage == PackageManager.PERMISSION_GRANTED);
        }
    }
    /**
     * Uses request code 10, like storage, so contacts results go through the same case of
     * onRequestPermissionsResult, which holds the contacts-specific toast.
     */
    private void requestContactsPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(SportsMainSubActivity.this, Manifest.permission.READ_CONTACTS);
        ActivityCompat.requestPermissions(SportsMainSubActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
    }
    private boolean hasContactsPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Requests the camera and both location permissions in one prompt, with code 20.
     */
    private void requestCameraLocationPermissions() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                20);
    }

    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 20);
    }

    /**
     * All three must be granted; fine location alone, or coarse location alone, is not enough.
     */
    private boolean hasCameraAndLocationPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return cameraPermission == PackageManager.PERMISSION_GRANTED &&
                fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }
    private boolean hasCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Opens this app's system details page, where denied permissions can be switched on. Request
     * code 101 has no case in onActivityResult, so returning from settings triggers nothing here.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Only code 10, used for storage and contacts, is handled. For each denied permission, a false
     * rationale means the system will no longer show the prompt, so the settings dialog is
     * offered. The showDialog flag limits this to one dialog even when, say, both media
     * permissions are denied that way. A cancelled prompt delivers empty arrays, and the loop does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10:
                boolean showDialog = false;

                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            if (showDialog == false) {
                                showPermissionDeniedDialog();
                                showDialog = true;
                            }
                        } else {
                            // A plain denial that can still be asked again gets a toast only for
                            // contacts; storage denials of that kind pass silently.
                            if (Manifest.permission.READ_CONTACTS.equals(permission)){
                                Toast.makeText(SportsMainSubActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;


        }
    }

    /**
     * Explains why the permissions are needed and offers the app settings page; Cancel only closes
     * the dialog.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Need Permissions");
        String message = (getResources().getString(R.string.permission_text));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps currentBanner in step with the pager, whether the user swiped or BannerSlideTask moved
     * it.
     */
    @Override
    public void onPageSelected(int position) {
        currentBanner = position;
        updateDotIndicator(position);
    }
    /**
     * Resets every dot to the unselected drawable and then marks the one at position. With 3
     * banners and position 1, dots 0 and 2 are plain and dot 1 is selected. position must be below
     * bannerCount, and dotViews must be filled, which showBanners does only for more than one
     * banner.
     */
    private void updateDotIndicator(int position) {
        for (int i = 0; i < bannerCount; i++) {
            dotViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        dotViews[position].setImageDrawable(context.getResources().getDrawable(R.drawable.selected_dot));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * The toolbar up arrow takes the same exit as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Finishes without calling super and plays the reverse of the slide used when screens open
     * from here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Shows a custom disclosure layout before the system contacts prompt. The prompt appears only
     * after the user presses OK, and only if the permission is still not granted.
     */
    public void showContactPermissionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_contact_discloser, null, false);
        dialogBuilder.setView(dialogView);

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // requireNonNull fails fast if the shown dialog has no window; the transparent background
        // lets the custom layout's shape show.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!hasContactsPermission()) {
                    requestContactsPermission();
                }
            }
        });
    }
    /**
     * Handles only request code 1, the location settings dialog started in checkLocationAndOpen.
     * OK opens the maps screen with the mode stored before the dialog. Cancel shows a hint and
     * opens the system location settings, so the user can turn location on by hand and then tap
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent in2 = new Intent(SportsMainSubActivity.this, MapsActivityNew.class);
                        in2.putExtra("mode", activityMode);
                        startActivity(in2);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Sets context and creates bannerTimer before loadSports, because the response callbacks use
     * both. The views and the Gson instance are also in place before the request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hysea_dept);
        context = this;
        bannerTimer = new Timer();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here, because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        exitLeagueMessage = context.getResources().getString(R.string.exit_league);
        sportsItems=new ArrayList<>();

        TextView tv_name=findViewById(R.id.tv_name);
        GsonBuilder builder = new GsonBuilder();
        // This date format applies only when Gson maps JSON strings to Date fields of the models
        // it parses.
        builder.setDateFormat("yyyy/MM/dd hh:mm:ss");
        gson = builder.create();
        Intent intent = getIntent();
        // These extras are read once. loadSports sends them as the request ids, and sends null for
        // any extra the caller did not supply.
        departmentId = intent.getStringExtra("departmentID");
        toolbarName = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        tv_name.setText(toolbarName);

        searchField = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.rl_search);
        bannerContainer = findViewById(R.id.rl_viewpager);
        bannerPager = findViewById(R.id.image_pagerview);
        dotsLayout = (LinearLayout)findViewById(R.id.image_count);
        // The rider id falls back to the fixed default when no riderID preference is saved.
        riderId = PrefsHelper.getString2("riderID","acmefit",context);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventName= sharedPreferences.getString("eventName",null);
        inviteText= sharedPreferences.getString("invite",null);
        int spacingBetweenviews = getResources().getDimensionPixelOffset(R.dimen._12sdp);
        sportsRecycler = findViewById(R.id.rcvAllSports);
        // Built for 2 columns, to match the GridLayoutManager set in loadSports.
        GridSpacingDecoration itemDecorationStories = new GridSpacingDecoration(2, spacingBetweenviews, true);
        sportsRecycler.removeItemDecoration(itemDecorationStories);
        sportsRecycler.addItemDecoration(itemDecorationStories);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the tiles on each keystroke; the null check covers typing before the
                // first response has created the adapter.
                if (sportsAdapter!=null) {
                    sportsAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

            loadSports();
    }

    /**
     * Checks only the GPS provider, so a device with only network-based location counts as off and
     * goes through the settings dialog.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsEnabled;
    }
    /**
     * Receives a picked activity name and routes it much like the single-entry branch of the
     * record case, but also accepts Step, Indoor Rowing and OutDoor Rowing. Matching ignores case
     * except for Cube, which is a case-sensitive contains. output must be non-null, and anything
     * unmatched shows a toast.
     */
    @Override
    public void onResult(String output) {
        Intent intent;
        if (output.equalsIgnoreCase("Step") || output.equalsIgnoreCase("Steps")){
            intent = new Intent(context, StepActivityManual.class);
            startActivity(intent);
        }

            else if (output.equalsIgnoreCase("Walk")){
                // Renamed to the mode name the maps screen expects, then stored in the field
                // before the GPS check, which may read it later from onActivityResult.
                output = "Walking";
                activityMode = output;
                checkLocationAndOpen(context);

        }
               else if (output.equalsIgnoreCase("Run")) {
                    output = "Running";
                    activityMode = output;
                    checkLocationAndOpen(context);

        }
               else if (output.equalsIgnoreCase("Cycle")) {
                    output = "Cycling";
                    activityMode = output;
                    checkLocationAndOpen(context);

        }


            else if (output.equalsIgnoreCase("Plank")) {
                intent = new Intent(context, PlankActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
            else if (output.contains("Cube")) {

                intent = new Intent(context, PlankActivity.class);
                intent.putExtra("type", "Rubik's Cube");
                intent.putExtra("imageurl", "");
                intent.putExtra("activtybase", "TimeBased");
                startActivity(intent);


        }
            else if (output.equalsIgnoreCase("Push-Ups")) {
            intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", output);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase","CountBased");
            startActivity(intent);


        }
             else if (output.equalsIgnoreCase("Surya Namaskar")) {

            intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", output);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase","CountBased");
            startActivity(intent);
        }
             else if (output.equalsIgnoreCase("Flat Foot Squat")) {

            intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", output);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);

        }
               else if (output.equalsIgnoreCase("Stair Climbing")) {
            intent = new Intent(this, StairClimbingActivity.class);
            intent.putExtra("stairNav","maps");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
            else if (output.equalsIgnoreCase("Indoor Rowing")) {
            // Indoor rowing is recognised but only reports that it is not available yet.
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
        }
                else if (output.equalsIgnoreCase("OutDoor Rowing")) {
            intent = new Intent(this, RowingMapsActivity.class);
            startActivity(intent);
        }
            else if (output.equalsIgnoreCase("Flight")){
                activityMode = output;
                checkLocationAndOpen(context);

        }
            else if (output.equalsIgnoreCase("Commute")){
                activityMode = output;
                checkLocationAndOpen(context);

        }
            else if (output.equalsIgnoreCase("Trek")){
                activityMode = output;
                checkLocationAndOpen(context);

             }
                  else if (output.equalsIgnoreCase("Yoga") || output.equalsIgnoreCase("Gym") || output.equalsIgnoreCase("Meditation")||
            output.equalsIgnoreCase("Swimming") || output.equalsIgnoreCase("HIIT")){
                intent = new Intent(context, WebviewActivitymode.class);
                intent.putExtra("webUrl", PrefsHelper.getString2("newActivityWebview","",context));
                intent.putExtra("activitymode",output);
                startActivity(intent);
            }

                else {
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Shows the carousel for bannerUrls, builds one dot per banner when there is more than one,
     * and starts the slide timer. It is called from the load response, always with a non-empty
     * list.
     */
    public void showBanners(){
        bannerContainer.setVisibility(View.VISIBLE);
        bannerPager.addOnPageChangeListener(SportsMainSubActivity.this);
        bannerAdapter =new ImagePagerAdapter(context,bannerUrls);
        bannerCount = bannerUrls.size();
        Log.e("PageList Count", ""+bannerCount);
        // The array is sized even for a single banner but left unfilled then, since one banner
        // needs no dots.
        dotViews = new ImageView[bannerCount];
        // adding bottom dots
        if (bannerUrls.size()>1) {
            for (int i = 0; i < bannerCount; i++) {
                dotViews[i] = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);
                dotsLayout.addView(dotViews[i], params);
            }
            updateDotIndicator(currentBanner);
        }
        else {
            dotsLayout.setVisibility(View.GONE);
        }
        bannerPager.setAdapter(bannerAdapter);
        try {
            // Slides every 5000 ms after a first wait of 5000 ms. Timer.schedule throws
            // IllegalStateException once the timer has been cancelled, which onDestroy does, so a
            // response that arrives after the screen has closed is caught here rather than
            // crashing.
            bannerTimer.schedule(new BannerSlideTask(), 5000, 5000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Advances the banner pager by one page on each timer tick, wrapping from the last page back
     * to the first.
     */
    class BannerSlideTask extends TimerTask {

    @Override
    public void run() {
        // The timer runs on its own thread, so the page change is posted to the pager to run on
        // the UI thread.
        SportsMainSubActivity.this.bannerPager.post(new Runnable() {
            public void run() {
                int newCount;

                // With 3 banners, page 0 goes to 1, page 1 goes to 2, and page 2 wraps to 0.
                if (SportsMainSubActivity.this.bannerPager.getCurrentItem() < SportsMainSubActivity.this.bannerAdapter.getCount() - 1) {
                    newCount = SportsMainSubActivity.this.bannerPager.getCurrentItem() + 1;
                } else {
                    newCount = 0;
                }

                SportsMainSubActivity.this.bannerPager.setCurrentItem(newCount, true);
            }
        });
    }
}
    /**
     * Builds and shows the countdown dialog for a videotimer tile that has not opened yet, then
     * starts the timer that fills its day, hour, minute and second fields. title must be non-null,
     * and an empty title hides the title view.
     */
    public void showCountdownDialog(String startTime,
                             String messageText,
                             long futureMillis,
                             String videoUrl,
                             String title) {

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_video_timer, null);
        alert.setView(dialogView);

        TextView tv_timermsg = dialogView.findViewById(R.id.timermsg);
        tv_timermsg.setText(messageText);
        TextView tv_title = dialogView.findViewById(R.id.title);
        if (title.isEmpty()){
            tv_title.setVisibility(View.GONE);
        }
        else {
            tv_title.setText(title);
        }
        final TextView tv_days = dialogView.findViewById(R.id.dayscount);
        final TextView tv_hrs = dialogView.findViewById(R.id.hourscount);
        final TextView tv_mins = dialogView.findViewById(R.id.mincount);
        final TextView tv_sec = dialogView.findViewById(R.id.seccount);

        androidx.appcompat.app.AlertDialog dialog = alert.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // Shown before startCountdown, so the timer's views and cancel listener belong to a dialog
        // that is already on screen.
        dialog.show();
        // start countdown
        startCountdown(startTime, tv_days, tv_hrs, tv_mins, tv_sec, dialog, futureMillis,videoUrl);
    }

    /**
     * Releases what would otherwise outlive the screen: the location client if it was built, the
     * banner timer so no more slides are posted, and the countdown so it cannot open the video
     * after exit.
     */
    @Override
    protected void onDestroy() {
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
        bannerTimer.cancel();
        if (videoCountdown != null) {
            videoCountdown.cancel();
        }
        super.onDestroy();
    }
}
