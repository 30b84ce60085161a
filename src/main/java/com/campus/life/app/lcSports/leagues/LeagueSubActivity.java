/*
 * Shows an event's tile menu: a banner carousel above a two-column grid of items, both built from
 * one POST reply, and sends each tapped item to a screen chosen by the item's lowercased category.
 * onCreate reads the screen title and department id from the launching intent, then
 * fetchLeagueData fills leagueItems and calls setupBanner, which wires the ViewPager, its
 * indicator dots and a Timer task that moves to the next page every five seconds. onLeagueClick
 * reads the item's ids and, for many categories, writes them into the "MyPref" preferences before
 * starting the next screen. Tracking items share the travelMode field with
 * openMapsWithLocationCheck and onActivityResult, so the mode must be set before the location
 * check, because a GPS settings dialog reports back later through request code 1. onDestroy
 * cancels the banner timer and stops the request queue.
 */
package com.campus.life.app.lcSports.leagues;

import com.google.android.gms.tasks.OnFailureListener;
import com.android.volley.DefaultRetryPolicy;
import com.google.gson.GsonBuilder;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.gson.Gson;
import app.feed.ImagePagerAdapter;
import app.featured.FollowingFragment;
import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
import app.model3.AppConfigData;
import app.timeline.AstaLeagueAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.campus.life.app.R;
import com.campus.life.app.Chess.ChessFixtures;
import com.campus.life.app.Chess.LeaderboardChess;
import com.campus.life.app.FindFriend.LeagueFollowfriend;
import com.campus.life.app.dance.DanceJuryLeaderboard;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.donation.DonationLeaderboard;
import com.campus.life.app.events.share.SharingActivity;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.fotolity.JuryViewer;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.homeScreenNew.ManualActivityEntry;
import com.campus.life.app.lcSports.CheckInActivity;
import com.campus.life.app.lcSports.WebViewClickActivity;
import com.campus.life.app.lcSports.home.CbFixture;
import com.campus.life.app.lcSports.home.ImportActivity;
import com.campus.life.app.lcSports.home.NewInviteActivity;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.Box_crick_Allmatches;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.CarromSchedule;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.CarromScoreMatch;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.MainPointTableActivity;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.TT_Allmatches;
import com.campus.life.app.lcSports.leagues.perfomanceStats.PerformanceStatsMainActivity;
import com.campus.life.app.leaderboard.ActivityDynamicLeaderboard;
import com.campus.life.app.leaderboard.DynamicLeaderboard;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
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
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the grid adapter's tile listener (onLeagueClick), as the banner pager's page listener,
 * and as a TextCallback whose onResult turns an exercise name into the matching recording screen.
 */
public class LeagueSubActivity extends AppCompatActivity implements AstaLeagueAdapter.LeagueClickListener, ViewPager.OnPageChangeListener, TextCallback {
    /**
     * bannerLayout is only made visible by setupBanner. noDataLayout is shown for a failed, empty
     * or offline load and hidden again after a successful reply.
     */
    LinearLayout bannerLayout, noDataLayout;
    /**
     * Holds one ImageView per banner page. setupBanner clears and rebuilds it on every load, and
     * hides it when there is at most one banner.
     */
    private LinearLayout dotsLayout;
    ViewPager bannerPager;
    ImagePagerAdapter bannerAdapter;
    /**
     * setupBanner resizes this array to pageCount on every load, but it creates the entries only
     * when there is more than one banner, so updatePageIndicator may only run in that case.
     */
    ImageView[] pageDots;
    RecyclerView leaguesRecycler;

    /**
     * All of these are set in onCreate. riderId goes into every request and into browser URLs.
     * activityTitle and eventName both come from the intent's "name" extra, and gameType copies
     * eventName and is forwarded as the "sport" or "Gametype" extra.
     */
    String mobileNumber, departmentId, eventName, riderId, gameType, activityTitle;
    String userType = "";
    RelativeLayout progressLayout;
    Context context;
    Gson gson;
    /**
     * Each successful load replaces this with a fixed-size list from Arrays.asList. The offline
     * branch checks its size to decide whether to show the no-internet message.
     */
    List<AppConfigData> leagueItems = new ArrayList<>();
    /**
     * Each successful load appends the first item whose category is "webview" and whose name is
     * "Add Player".
     */
    List<AppConfigData> addPlayerItems = new ArrayList<>();
    /**
     * Rebuilt from the comma-separated "banner" field just before setupBanner, which reads it for
     * the adapter and for the dot count.
     */
    ArrayList<String> bannerUrls;
    /**
     * Request code for the storage permission request, which also covers the camera below API 33.
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 10;
    TextView noDataText;

    // placeholder drawable resource
    RequestOptions placeholderOptions = new RequestOptions().error(2131232069);
    /**
     * Equal to bannerUrls.size() after setupBanner, and the upper bound of the dot loop in
     * updatePageIndicator.
     */
    private int pageCount;
    /**
     * Index of the dot that is highlighted when the dots are built. It starts at 0.
     */
    private int currentPage = 0;
    /**
     * One Timer serves the whole life of the activity: onCreate creates it and onDestroy cancels
     * it. After cancellation Timer.schedule throws IllegalStateException, which setupBanner
     * catches.
     */
    Timer bannerTimer;
    /**
     * Holds the live auto-scroll task so that a reload can cancel it before scheduling a new one.
     * Without this, each swipe refresh would add another task advancing the same pager.
     */
    private TimerTask bannerTask;
    /**
     * Created on the first fetch from the application context, then reused for refreshes.
     * onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Set to "Walking", "Running" or "Cycling" just before openMapsWithLocationCheck. It is read
     * as the map screen's "mode" extra, either at once or later in onActivityResult after the GPS
     * dialog.
     */
    String travelMode = "";

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, and the
     * catch turns that into false. Any successful lookup counts as installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * If GPS is already on, the map opens at once. Otherwise Play services checks the location
     * settings for a high-accuracy request, and in the case-6 branch shows a dialog whose answer
     * arrives in onActivityResult. When the check completes without an exception, this method
     * starts nothing further and the user must tap the item again.
     */
    private void openMapsWithLocationCheck(Context context) {
        if (isGpsEnabled(context)) {
            Intent mapIntent = new Intent(this, MapsActivityNew.class);
            mapIntent.putExtra("mode", travelMode);
            startActivity(mapIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else {
            // The client stays connected only while the settings check runs; the completion
            // callback disconnects it.
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
            googleApiClient.connect();
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The fastest interval is half of the shared refresh interval; for example, 10000 ms
            // gives 5000 ms.
            mLocationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            mLocationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    googleApiClient.disconnect();
                    try {
                        // getResult(ApiException.class) rethrows the task's failure as an
                        // ApiException so that its status code can be examined. On success nothing
                        // more is done.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        // Only status code 6 gets a branch; every other code ends here without any
                        // message.
                        switch (exception.getStatusCode()) {
                            case 6:
                                // Location settings are not satisfied. But could be fixed by showing the
                                // user a dialog.
                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    resolvable.startResolutionForResult(LeagueSubActivity.this, 1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                } catch (ClassCastException e) {
                                    // Ignore, should be an impossible error.
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the GPS provider is checked, so a device with network-only location enabled counts as
     * off and goes through the settings check.
     */
    public boolean isGpsEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Sends the ids to Config.homeUrl as a form POST and rebuilds the banner and grid from the
     * JSON reply. The departId argument is sent under the key "eventID". When offline, nothing is
     * queued and only the message area changes.
     */
    private void fetchLeagueData(String departId, String riderId) {
        if (NetworkUtil.isConnected(this)) {

            // Lazily created so that repeated refreshes share one queue instead of starting new
            // dispatcher threads each time.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue queue = requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.homeUrl,
                    response -> {
                        // The spinner is hidden before parsing, so it disappears even when the
                        // reply turns out to be malformed.
                        progressLayout.setVisibility(View.GONE);
                        try {

                            Log.e("LeagueMainActivity", "" + response);
                            JSONObject obj = new JSONObject(response);
                            String responseString = obj.getString("response");
                            // "apprating" is read before the response flag, so a reply without
                            // that key throws JSONException into the catch below, and neither the
                            // grid nor the no-data message is updated. A value of 1 starts the
                            // in-app review.
                            int appratinng = obj.getInt("apprating");
                            if (appratinng == 1) {
                                // Inside this lambda, this.context is the activity's context
                                // field, which requestInAppReview casts to Activity.
                                requestInAppReview(this.context);
                            }
                            // The flag is compared case-insensitively, so "TRUE" also passes. On
                            // any other value, "resultStatus" holds a message string instead of an
                            // item array.
                            if (responseString.equalsIgnoreCase("true")) {
                                noDataLayout.setVisibility(View.GONE);
                                String bannerString = obj.getString("banner").trim();
                                bannerUrls = new ArrayList<>();
                                // The split gives one URL per comma-separated piece:
                                // "a.png,b.png,c.png" gives three pages and three dots, while a
                                // single URL gives one page and no dots.
                                String[] bannerArray = bannerString.split(",");
                                bannerUrls = new ArrayList<>(Arrays.asList(bannerArray));
                                setupBanner();

                                JSONArray leaguesJArr = obj.getJSONArray("resultStatus");
                                // Gson maps each object in the "resultStatus" array to an
                                // AppConfigData, and the list returned by Arrays.asList is backed
                                // by that array.
                                leagueItems = Arrays.asList(gson.fromJson(leaguesJArr.toString(), AppConfigData[].class));
                                AstaLeagueAdapter leaguesAdapter = new AstaLeagueAdapter(context, leagueItems, LeagueSubActivity.this);
                                // Every load creates a fresh two-column layout manager and
                                // adapter, so a refresh replaces the grid entirely rather than
                                // merging items.
                                leaguesRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                                leaguesRecycler.setAdapter(leaguesAdapter);
                                leaguesAdapter.notifyDataSetChanged();
                                // The loop breaks at the first match, so at most one item is added
                                // per load.
                                for (int i = 0; i < leagueItems.size(); i++) {
                                    if (leagueItems.get(i).getCategory().equalsIgnoreCase("webview") &&
                                            leagueItems.get(i).getName().equalsIgnoreCase("Add Player")) {
                                        addPlayerItems.add(leagueItems.get(i));
                                        break;
                                    }
                                }

                            } else {
                                String resultStatus = obj.getString("resultStatus");
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(resultStatus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // Network or HTTP failure: the spinner is hidden, a toast is shown and the
                        // same error text appears in the no-data area.
                        Log.e("err", "" + error.getMessage());
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.error_message);
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley builds the form body from this map when it sends the request;
                    // "whichapp" comes from the organization string resource.
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", departId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms", params.toString());
                    return params;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            // The offline branch sends nothing. The no-internet message appears only if no items
            // were ever loaded, so a grid from an earlier load stays visible during an offline
            // refresh.
            NetworkUtil.showNoConnection(this);
            progressLayout.setVisibility(View.GONE);
            if (leagueItems.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    /**
     * From API 33 both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted; the variable named
     * write holds the video result.
     */
    private boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return (read == PackageManager.PERMISSION_GRANTED) &&
                    (write == PackageManager.PERMISSION_GRANTED);
        } else {
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return (read == PackageManager.PERMISSION_GRANTED) &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || write == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are matched to permissions by position through the index i. A denied permission
        // for which shouldShowRequestPermissionRationale returns false brings up the settings
        // dialog, at most once per callback. A grant does not reopen the invite screen.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Checking whether user granted the permissions or not.
            boolean dialogShown = false;
            int i = 0;
            for (String permission : permissions) {
                int result = grantResults[i++];
                if (result == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        // user has permanently denied
                        if (!dialogShown) {
                            showPermissionDeniedDialog();
                            dialogShown = true;
                        }
                    }
                }
            }


        }
    }

    /**
     * Opens this app's details page in system settings. Request code 101 has no branch in
     * onActivityResult, so returning from settings does nothing here.
     */
    private void openAppSettings() {
        // Navigate to app settings
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * On API 33 and above, requests image and video read access. Below that, it requests CAMERA
     * together with read and write storage. Both answers arrive in onRequestPermissionsResult
     * under PERMISSION_REQUEST_CODE.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.READ_MEDIA_IMAGES);
            if (showRationale) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_MEDIA_VIDEO);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, PERMISSION_REQUEST_CODE);
        } else {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (showRationale) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    // highlight the dot of the given page
    private void updatePageIndicator(int current_page) {
        // Every dot is reset first so that exactly one ends up selected. current_page must be
        // below pageCount and every dot must already exist, which setupBanner guarantees by
        // calling this only when there is more than one banner.
        for (int i = 0; i < pageCount; i++) {
            pageDots[i].setImageDrawable(this.context.getResources().getDrawable(R.drawable.non_selected_color));
        }
        pageDots[current_page].setImageDrawable(this.context.getResources().getDrawable(R.drawable.selected_dot));
    }

    /**
     * Built on the activity context. The positive button leads to openAppSettings; the negative
     * button only closes the dialog.
     */
    private void showPermissionDeniedDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");

        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs on the Timer's background thread, so the page change is posted to the pager's UI
     * thread, where views may be touched.
     */
    class BannerAutoScrollTask extends TimerTask {
        @Override
        public void run() {
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    // The last index is getCount() - 1, so with three banners the pager moves 0,
                    // 1, 2, then wraps back to 0.
                    if (bannerPager.getCurrentItem() < bannerAdapter.getCount() - 1) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
                    } else {
                        bannerPager.setCurrentItem(0, true);
                    }
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Asks Play's review service for a ReviewInfo and, on success, launches the review flow over
     * the given context, which must be an Activity for the cast to succeed. Failures in either
     * step end silently in the empty listeners.
     */
    public void requestInAppReview(final Context context) {
        try {
            final ReviewManager manager = ReviewManagerFactory.create(context);
            manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> request) {
                    if (request.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = request.getResult();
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
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Must run on the main thread after bannerUrls is set; the success callback of fetchLeagueData
     * is its caller. Each call rebuilds the dots and adapter and replaces the auto-scroll task.
     */
    public void setupBanner() {
        bannerLayout.setVisibility(View.VISIBLE);
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new ImagePagerAdapter(context, bannerUrls);
        pageCount = bannerUrls.size();
        Log.e("PageList Count", "" + pageCount);
        // A fresh array sized to the current banner count, so the dots from an earlier load can
        // never be indexed.
        pageDots = new ImageView[pageCount];
        // Drop dots left over from an earlier load
        dotsLayout.removeAllViews();
        if (bannerUrls.size() > 1) {
            for (int i = 0; i < pageCount; i++) {

                pageDots[i] = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are 8 pixels on the left and right of each dot, with no vertical
                // spacing.
                layoutParams.setMargins(8, 0, 8, 0);
                dotsLayout.addView(pageDots[i], layoutParams);
            }

            updatePageIndicator(currentPage);
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
        // The adapter is set only after the dots exist, and the first auto-scroll can happen only
        // five seconds later.
        bannerPager.setAdapter(bannerAdapter);
        try {
            // Cancelling the old task stops its pending runs. Timer.schedule also rejects a task
            // that was already scheduled, which is why a new task object is made on every call.
            if (bannerTask != null) {
                bannerTask.cancel();
            }
            bannerTask = new BannerAutoScrollTask();
            // The first advance comes 5000 ms after loading, and each later one 5000 ms after the
            // previous run.
            bannerTimer.schedule(bannerTask, 5000, 5000);
        } catch (IllegalStateException ise) {
            // Because the task is always new, this catch covers a timer already cancelled by
            // onDestroy, such as a reply that arrives after the screen has closed.
            ise.printStackTrace();
        }
    }


    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onLeagueClick(AppConfigData leagueItem) {
        String category = leagueItem.getCategory();
        String name = leagueItem.getName();
        String depid = leagueItem.getDepartmentId();
        String url = leagueItem.getWebUrl();

        final String title_eventID = leagueItem.getEventId();
        Log.d("title_eventID", title_eventID);

        // Lowercasing makes matching case-insensitive: a category of "ScoreTT" reaches the
        // "scorett" case, while an unknown category falls to the default toast.
        final String resultType = category.toLowerCase();
        // dateFilter falls back to an empty string when null; only the leaderboardindividual case
        // stores it.
        String dateFilter = leagueItem.getDateFilter() != null ? leagueItem.getDateFilter() : "";

        // One editor serves every case; the cases that write to it call apply themselves, and the
        // other cases leave the preferences unchanged.
        SharedPreferences mPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Intent intent;
        switch (resultType) {

            // All four score cases open TT_Allmatches. This one passes gameType, which is the
            // screen title, as the sport, while the next three fix the sport string.
            case "scorett":
                intent = new Intent(context, TT_Allmatches.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                intent.putExtra("sport", gameType);
                startActivity(intent);
                break;

            case "scoretennis":
                intent = new Intent(context, TT_Allmatches.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                intent.putExtra("sport", "tennis");
                startActivity(intent);
                break;

            case "scorebadminton":
                intent = new Intent(context, TT_Allmatches.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                intent.putExtra("sport", "badminton");
                startActivity(intent);
                break;

            case "scorevb":
                intent = new Intent(context, TT_Allmatches.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                intent.putExtra("sport", "volleyball");
                startActivity(intent);
                break;

            case "sharephoto":
                // Uses a separate editor and commits it synchronously. The event id is also passed
                // as the "departmentID" extra.
                SharedPreferences.Editor shareEditor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                shareEditor.putString("eventID", title_eventID);
                shareEditor.commit();
                intent = new Intent(context, SharingActivity.class);
                intent.putExtra("departmentID", title_eventID);
                intent.putExtra("ToolbarName", name);
                intent.putExtra("gosocial", leagueItem.getGoSocialImg());
                startActivity(intent);
                break;

            case "registration":
                // The item's URL is passed unchanged here, unlike the webview and webdownload
                // cases, which append the ids.
                intent = new Intent(context, WebViewClickActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", url);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("category", resultType);
                startActivity(intent);
                break;

            case "quickhelp":
                intent = new Intent(context, QuickhelpActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                startActivity(intent);
                break;

            case "followrequest":
                intent = new Intent(context, LeagueFollowfriend.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            // Stores the ids and the raw comma-separated activity list, then chooses a screen from
            // how many activities the list names.
            case "record":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("tabsOrder", leagueItem.getActivity());
                prefsEditor.apply();
                String[] tabOrderArray = leagueItem.getActivity().split(",");
                // A list such as "Walk,Run" opens the picker sheet, added to the fragment manager
                // under a tag.
                if (tabOrderArray.length > 1) {
                    ActivityPickerSheet lBottomSheet = new ActivityPickerSheet();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(lBottomSheet, "BottomSheetDialog");
                    transaction.commit();
                } else {
                    // A single entry such as "Run" sets travelMode to "Running" before the
                    // location check. A single name matching none of the four branches does
                    // nothing.
                    String activityType = tabOrderArray[0];
                    if (activityType.equalsIgnoreCase("Walk")) {
                        travelMode = "Walking";
                        openMapsWithLocationCheck(context);
                    } else if (activityType.equalsIgnoreCase("Run")) {
                        travelMode = "Running";
                        openMapsWithLocationCheck(context);
                    } else if (activityType.equalsIgnoreCase("Cycle")) {
                        travelMode = "Cycling";
                        openMapsWithLocationCheck(context);
                    } else if (activityType.equalsIgnoreCase("Steps")) {
                        Intent stepIntent = new Intent(context, StepActivityManual.class);
                        startActivity(stepIntent);
                    }
                }
                break;
            case "stepup":
                // The stepup and plank cases store the event id and tab order but not the
                // department id.
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("tabsOrder", leagueItem.getActivity());
                prefsEditor.apply();
                Intent mintent = new Intent(context, StairClimbingActivity.class);
                mintent.putExtra("name", name);
                startActivity(mintent);
                break;
            case "plank":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("tabsOrder", leagueItem.getActivity());
                prefsEditor.apply();

                Intent plankIntent = new Intent(context, PlankActivity.class);
                startActivity(plankIntent);
                break;

            // score cricket
            case "score":
                // Asks for the cricket format in a custom dialog with a transparent window
                // background; the close icon only dismisses it.
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setCancelable(true);
                View view13 = getLayoutInflater().inflate(R.layout.dialog_crickettype, null);
                builder.setView(view13);
                final RadioButton rb_box = (RadioButton) view13.findViewById(R.id.boxcricket);
                final RadioButton rb_t20 = (RadioButton) view13.findViewById(R.id.t20cricket);
                ImageView cancel = (ImageView) view13.findViewById(R.id.cancel);
                Button s = (Button) view13.findViewById(R.id.submit);

                final androidx.appcompat.app.AlertDialog dialog12 = builder.create();
                dialog12.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
                dialog12.show();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog12.dismiss();
                    }
                });
                s.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both formats open the same screen with the same extras; only the
                        // "gameID" preference differs, "BOX" or "T20". When neither radio button
                        // is checked, submit does nothing and the dialog stays open.
                        if (rb_box.isChecked()) {
                            dialog12.dismiss();
                            Intent intent = new Intent(context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID", depid);
                            intent.putExtra("eventID", title_eventID);
                            intent.putExtra("name", name);
                            startActivity(intent);

                            PrefsHelper.putString("gameID", "BOX", context);
                        } else if (rb_t20.isChecked()) {
                            dialog12.dismiss();
                            Intent intent = new Intent(context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID", depid);
                            intent.putExtra("eventID", title_eventID);
                            intent.putExtra("name", name);
                            startActivity(intent);
                            PrefsHelper.putString("gameID", "T20", context);
                        }
                    }
                });
                break;
            case "juriesview":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, JuryViewer.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;
            case "teams":
                intent = new Intent(context, TeamsActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "cbfixtures":
                intent = new Intent(context, CbFixture.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "registrationslist":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.apply();
                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;
            case "browser":
                // Appends the ids as a query string joined with "&&": a base of "page" with ids R,
                // E and D becomes "page?riderID=R&&eventID=E&&departmentID=D", which then opens in
                // an outside viewer.
                String url_new = url + "?riderID=" + riderId + "&&eventID=" + title_eventID + "&&departmentID=" + depid;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url_new));
                startActivity(intent);
                break;
            case "manualentry":
                intent = new Intent(context, ManualActivityEntry.class);
                intent.putExtra("eventID", title_eventID);
                startActivity(intent);
                break;
            case "leaderboardteam":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("eventName", name);
                prefsEditor.putString("tabsOrder", leagueItem.getActivity());
                prefsEditor.apply();
                // Besides the "MyPref" keys, PrefsHelper's "activityType" is set to "home" before
                // the team leaderboard opens.
                PrefsHelper.putString("activityType", "home", context);
                intent = new Intent(context, LeaderboardTeam.class);
                startActivity(intent);
                break;
            case "leaderboarddonation":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.apply();
                intent = new Intent(context, DonationLeaderboard.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;
            case "myteams":
                // Opens the home screen with "from" set to "leaguepage"; no ids are passed.
                intent = new Intent(this, HomeScreenV2.class);
                intent.putExtra("from", "leaguepage");
                startActivity(intent);
                break;
            case "leaderboardindividual":
                // "activityType" is written as "save" and then overwritten with "home" below, so
                // "home" is what the leaderboard sees. The tab order here comes from getTabsOrder,
                // not getActivity.
                PrefsHelper.putString("activityType", "save", context);
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("eventName", name);
                prefsEditor.putString("tabsOrder", leagueItem.getTabsOrder());
                prefsEditor.putString("dateFilter", dateFilter);
                prefsEditor.apply();
                PrefsHelper.putString("activityType", "home", context);
                intent = new Intent(context, LeaderboardIndividual.class);
                startActivity(intent);
                break;
            case "myaudiowall":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, MusicMainActivity.class);
                // myaudiowall and audiowall store the same three preferences; only this "type"
                // extra distinguishes them.
                intent.putExtra("type", "myaudiowall");
                startActivity(intent);
                break;
            case "audiowall":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, MusicMainActivity.class);
                startActivity(intent);
                break;
            case "sync":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.apply();

                intent = new Intent(context, ImportActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;
            case "qrcode":
                intent = new Intent(context, CheckInActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;
            case "invite":
                // Shares the item's invite text as plain text through a chooser titled with the
                // app's name.
                String shareBody = leagueItem.getInviteText();
                Intent invitintent = new Intent(android.content.Intent.ACTION_SEND);
                invitintent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                invitintent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                invitintent = Intent.createChooser(invitintent, getResources().getString(R.string.app_name));
                startActivity(invitintent);
                break;
            case "invitesocial":
                // The invite screen opens only when the storage permissions are already granted.
                // Otherwise it only asks for them, and the user must tap the item again.
                if (hasStoragePermissions()) {
                    intent = new Intent(context, NewInviteActivity.class);
                    intent.putExtra("eventID", title_eventID);
                    intent.putExtra("departmentID", depid);
                    intent.putExtra("name", name);
                    startActivity(intent);
                } else {
                    requestStoragePermissions();
                }
                break;
            case "game":
                // The dialog cannot be dismissed by back or an outside tap; only its two buttons
                // close it.
                AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
                LayoutInflater inflater12 = getLayoutInflater();
                View dialogLayout12 = inflater12.inflate(R.layout.startamatch_alert, null);
                builder11.setView(dialogLayout12);
                builder11.setCancelable(false);
                final AlertDialog gameDialog = builder11.create();
                gameDialog.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
                gameDialog.show();


                final TextView textView = (TextView) dialogLayout12.findViewById(R.id.tv_text);

                textView.setText(this.context.getResources().getString(R.string.carromking));
                Button bt = (Button) dialogLayout12.findViewById(R.id.btn_cancel);
                Button bt1 = (Button) dialogLayout12.findViewById(R.id.btn_ok);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gameDialog.cancel();
                    }
                });

                textView.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the target app is installed, its launch intent is used, which can be
                        // null for a package without a launcher entry, so that case shows a toast
                        // and stops. If the app is not installed, its app store listing opens
                        // instead.
                        gameDialog.cancel();
                        Intent intent = null;
                        if (isPackageInstalled("com.git.carromking")) {
                            intent = getPackageManager().getLaunchIntentForPackage("com.git.carromking");
                            if (intent == null) {
                                Toast.makeText(LeagueSubActivity.this, "Application not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.git.carromking&hl=en_IN"));
                        }
                        startActivity(intent);
                    }
                });
                break;
            case "quiz":
                intent = new Intent(context, QuizActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "video":
                intent = new Intent(context, VideoPlayer.class);

                intent.putExtra("videoType", "video");
                intent.putExtra("videourl", url);
                startActivity(intent);
                break;
            case "quizmcq":
                intent = new Intent(context, QuizMcqActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "rewards":
                intent = new Intent(context, Individual_Rewards.class);
                startActivity(intent);
                break;
            case "schedule":
                intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case "scheduleall":
                intent = new Intent(context, AllScheduleActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                intent.putExtra("sport", gameType);
                startActivity(intent);
                break;
            case "quizmode":
                intent = new Intent(context, WalkQuiz.class);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;

            case "pointstable":
                intent = new Intent(context, MainPointTableActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                intent.putExtra("Gametype", gameType);

                startActivity(intent);

                break;

            case "leaguetimeline":
                intent = new Intent(context, LeagueTimeline.class);
                intent.putExtra("eventID", title_eventID);
                startActivity(intent);
                break;

            case "ashtaleaderboard":
                // Started from the application context with FLAG_ACTIVITY_CLEAR_TOP, which clears
                // any activities above an existing instance of that leaderboard.
                intent = new Intent(getApplicationContext(), AstachammaLeaderboard.class);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case "webdownload":
                // Appends the event and department ids with "&&": a base of "page" becomes
                // "page?eventID=E&&departmentID=D". The webdownload and webview cases differ only
                // in the screen they open.
                url = url + "?eventID=" + title_eventID + "&&departmentID=" + depid;
                intent = new Intent(context, WebViewActivity1.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", url);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("category", resultType);
                startActivity(intent);
                break;
            case "webview":
                url = url + "?eventID=" + title_eventID + "&&departmentID=" + depid;
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("webUrl", url);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("category", resultType);
                startActivity(intent);
                break;

            case "audioupload":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, MusicUploadActivity.class);
                startActivity(intent);
                break;

            case "fotolity":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, ImageHomeScreen.class);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "carromappscore":
                intent = new Intent(context, CarromScoreMatch.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;

            case "carromschedule":
                intent = new Intent(context, CarromSchedule.class);
                intent.putExtra("name", name);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                break;

            case "chessleaderboard":
                intent = new Intent(context, LeaderboardChess.class);
                // The chess cases pass activityTitle, the current screen's title, as the name
                // extra rather than the item's own name.
                intent.putExtra("name", activityTitle);
                Log.d("pppppsport", activityTitle);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

            case "chessfixtures":
                intent = new Intent(context, ChessFixtures.class);
                intent.putExtra("name", activityTitle);
                Log.d("pppppsport", activityTitle);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                break;

            case "playerstats":
                intent = new Intent(context, PerformanceStatsMainActivity.class);
                intent.putExtra("departmentID", depid);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("name", name);
                // The team id is passed as empty, so the stats screen opens without a team
                // selected.
                intent.putExtra("teamID", "");
                startActivity(intent);
                break;

            case "dynamictable":
                intent = new Intent(context, DynamicLeaderboard.class);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "customleaderboard":
                intent = new Intent(context, ActivityDynamicLeaderboard.class);
                intent.putExtra("eventID", title_eventID);
                intent.putExtra("departmentID", depid);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case "leaderboardaudiowall":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, MusicLeaderboard.class);
                startActivity(intent);
                break;

            case "leaderboardaudiowalljury":
                prefsEditor.putString("eventID", title_eventID);
                prefsEditor.putString("departmentID", depid);
                prefsEditor.putString("name", name);
                prefsEditor.apply();
                intent = new Intent(context, DanceJuryLeaderboard.class);
                intent.putExtra("type", "music");
                startActivity(intent);
                break;

            default:
                Toast.makeText(context, "Sorry! no activities found on this event", Toast.LENGTH_LONG).show();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user turned location on, so the map opens with the travelMode saved
                        // before the dialog appeared.
                        Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                        Intent mapIntent = new Intent(this, MapsActivityNew.class);
                        mapIntent.putExtra("mode", travelMode);
                        startActivity(mapIntent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user declined, so a toast asks for GPS and the system location
                        // settings open. The map does not start, and the user must tap the item
                        // again.
                        Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                        Log.e("Result_Code", resultCode + "Not");
                        Intent intent1 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_sub);
        // context is set first because the helpers and callbacks below use it. noDataLayout and
        // noDataText are looked up before fetchLeagueData, because its offline branch uses them
        // synchronously.
        context = this;
        bannerTimer = new Timer();
        bannerLayout = (LinearLayout) findViewById(R.id.rl_viewpager);
        bannerPager = (ViewPager) findViewById(R.id.image_pagerview);
        dotsLayout = (LinearLayout) findViewById(R.id.image_count);
        leaguesRecycler = (RecyclerView) findViewById(R.id.rv_leagues);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId = PrefsHelper.getString2("riderID", "appuser", this);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "appuser", this);
        userType = PrefsHelper.getString2("userType", "", context);
        Intent intent = getIntent();
        // The single "name" extra supplies the toolbar title, eventName, and gameType.
        activityTitle = intent.getStringExtra("name");
        eventName = intent.getStringExtra("name");
        TextView nameTv = findViewById(R.id.tv_toolbar_name);
        departmentId = intent.getStringExtra("departmentID");
        nameTv.setText(activityTitle);
        gameType = eventName;
        Log.d("gametype", gameType);
        gson = new GsonBuilder().create();

        Button reloadButton = (Button) findViewById(R.id.refbut);
        // The reload button is hidden, so the swipe gesture is the only way to refresh.
        reloadButton.setVisibility(View.GONE);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);

        fetchLeagueData(departmentId, riderId);
        final SwipeRefreshLayout swipe = findViewById(R.id.simpleSwipeRefreshLayout);
        // Each swipe sends a new request; the refresh indicator is cleared immediately instead of
        // when the reply arrives.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLeagueData(departmentId, riderId);
                swipe.setRefreshing(false);
            }
        });

    }

    @Override
    public void onResult(String result) {
        Intent intent;
        if (result.equalsIgnoreCase("Step") || result.equalsIgnoreCase("Steps")) {
            intent = new Intent(context, StepActivityManual.class);
            startActivity(intent);
        } else if (result.equalsIgnoreCase("Walk")) {
            travelMode = "Walking";
            openMapsWithLocationCheck(context);
        } else if (result.equalsIgnoreCase("Run")) {
            travelMode = "Running";
            openMapsWithLocationCheck(context);
        } else if (result.equalsIgnoreCase("Cycle")) {
            travelMode = "Cycling";
            openMapsWithLocationCheck(context);
        } else if (result.equalsIgnoreCase("Plank")) {
            intent = new Intent(context, PlankActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (result.contains("Cube")) {
            intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", "Rubik's Cube");
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);
        } else if (result.equalsIgnoreCase("Push-Ups")) {
            intent = new Intent(context, Suryanamaskar.class);
            // Push-Ups and Surya Namaskar open the same count-based screen, told apart only by the
            // "mode" extra, which holds the chosen name.
            intent.putExtra("mode", result);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);
        } else if (result.equalsIgnoreCase("Surya Namaskar")) {
            intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", result);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);
        } else if (result.equalsIgnoreCase("Flat Foot Squat")) {
            intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", result);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);
        } else if (result.equalsIgnoreCase("Stair Climbing")) {
            Intent mintent = new Intent(this, StairClimbingActivity.class);
            mintent.putExtra("stairNav", "maps");
            startActivity(mintent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (result.equalsIgnoreCase("Indoor Rowing")) {
            // Indoor Rowing only shows a toast; no screen opens.
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
        } else if (result.equalsIgnoreCase("OutDoor Rowing")) {
            Intent mintent = new Intent(this, RowingMapsActivity.class);
            startActivity(mintent);
        } else {
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops banner auto-scroll once the views are gone; stopping the
        // queue halts its dispatchers before the activity is torn down.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
