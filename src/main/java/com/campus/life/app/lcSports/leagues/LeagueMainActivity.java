/*
 * Shows a league's tiles in a two-column grid and routes each tapped tile to another screen. The
 * tiles come from a POST to the home endpoint, made once in onCreate and again on each swipe
 * refresh. onLeagueClick picks the target from the tile's lower-cased title: most cases share one
 * startActivity at the end, while others launch their own screen, show a dialog, or open a picker
 * sheet. onResult maps an activity name to a screen. Walk, run and cycle choices store gameMode
 * and go through startLocationTracking; a settings-dialog outcome returns through onActivityResult
 * with request code 1. The request queue and location client are created on first use and released
 * in onDestroy.
 */
package com.campus.life.app.lcSports.leagues;

import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
import app.featured.FollowingFragment;
import app.model3.AppConfigData;
import app.timeline.HomeLeagueAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.campus.life.app.leaderboard.TeamLeaderboard;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueMainActivity extends AppCompatActivity implements HomeLeagueAdapter.HomeLeagueClickListener, TextCallback {
    /**
     * Built only the first time GPS is found off in startLocationTracking, then reused; onDestroy
     * disconnects it if it was ever created.
     */
    private GoogleApiClient locationApiClient;
    /**
     * Replaced on each successful load by a fixed-size list wrapping the parsed array. The offline
     * branch of loadLeagueData checks its size to decide whether the no-data message must cover an
     * empty grid.
     */
    List<AppConfigData> leagueList = new ArrayList<>();
    Context context;
    LinearLayout noDataLayout;
    TextView noDataText;
    /**
     * Each successful load appends at most one tile: the first whose title is "webview" and whose
     * name is "Add Player". Nothing in this class empties it, so each refresh that finds such a
     * tile adds it again.
     */
    List<AppConfigData> addPlayerItems = new ArrayList<>();
    RecyclerView leaguesRecycler;
    Gson gson;
    /**
     * Read from preferences in onCreate with an empty default; the other members shown here do not
     * read it.
     */
    String userType = "";
    /**
     * departmentId comes from the launching intent's "departmentID" extra. It is sent as "eventID"
     * when loading tiles and as "challengeID" when leaving the league. eventName holds the toolbar
     * title and becomes the "Gametype" extra for the points table.
     */
    String riderId, eventName, departmentId;
    RelativeLayout progressLayout;
    ImageView menuButton;
    /**
     * intentName and the toolbar title both come from the same "name" extra.
     */
    String mobileNumber, leagueName, intentName;
    /**
     * The map screen's "mode", one of "Walking", "Running" or "Cycling". It must be set before
     * startLocationTracking, because the map may open only later, from onActivityResult, which
     * reads this field again.
     */
    String gameMode = "";
    /**
     * One queue shared by loadLeagueData and exitLeague, created on first use with the application
     * context and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * The game tile uses this to choose between launching an installed app and opening its store
     * page.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Only the lookup's success matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package surfaces as this exception, which is reported as not installed.
            return false;
        }
    }

    /**
     * If the GPS provider is already on, the map screen opens at once with gameMode. Otherwise
     * this asks the location settings service whether a high-accuracy request can be met and, when
     * the user can fix it, shows the system dialog. The map then opens from onActivityResult on
     * RESULT_OK. When the settings check succeeds without a dialog, nothing is launched here.
     */
    private void startLocationTracking(Context con) {
        if (!isGpsEnabled(con)) {
            // Reused across taps so that repeated record choices do not build a new client each
            // time.
            if (locationApiClient == null) {
                locationApiClient = new GoogleApiClient.Builder(con)
                        .addApi(LocationServices.API).build();
            }
            locationApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            // High accuracy asks for
            // GPS to be enabled rather than just coarse location.
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The interval is borrowed from the timeline screen's refresh constant; it only shapes
            // the settings check, since no location updates are requested here.
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            // The fastest interval is half the normal one; for example, a 10000 ms interval gives
            // 5000 ms.
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks the system to show the enable-location dialog without the option to never ask
            // again.
            builder.setAlwaysShow(true);
            // The check runs asynchronously, so this method returns before the listener decides
            // anything.
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(LeagueMainActivity.this)
                    .checkLocationSettings(builder.build());
            result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                    try {
                        // getResult rethrows a failed check as ApiException, which moves the
                        // failure handling into the catch below.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                    } catch (ApiException exception) {
                        // Only RESOLUTION_REQUIRED gets a response. Other failure codes, such as
                        // settings that cannot be changed, end silently with no map and no
                        // message.
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be fixed by showing the
                                // user a dialog.
                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    resolvable.startResolutionForResult(
                                            LeagueMainActivity.this,
                                            1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                } catch (ClassCastException e) {
                                    // Ignore, should be an impossible error.
                                }
                                // Request code 1 from the resolution dialog is the value
                                // onActivityResult tests for.
                                break;
                        }
                    }
                }
            });
        } else {
            // GPS is on, so no settings dialog is needed and the map opens directly with the
            // slide-in transition.
            Intent mapIntent = new Intent(LeagueMainActivity.this, MapsActivityNew.class);
            mapIntent.putExtra("mode", gameMode);
            startActivity(mapIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Sends depId as "eventID", together with riderId and the organization string, to the home
     * endpoint. The reply's "response" field decides the outcome: "true" means "resultStatus"
     * holds an array of tiles; anything else means it holds a message shown in the no-data area.
     * An "apprating" of 1 also starts the in-app review flow. Without a network only the offline
     * message is shown.
     */
    private void loadLeagueData(String depId, String riderId) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.homeUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The spinner is hidden before parsing, so it still disappears when the JSON
                    // turns out to be malformed.
                    progressLayout.setVisibility(View.GONE);
                    try {
                        Log.e("LeagueMainActivity", "" + response);
                        JSONObject object = new JSONObject(response);
                        String responses = object.getString("response");
                        // This is read before the success check, so a reply without "apprating"
                        // throws into the catch and renders neither tiles nor a message.
                        int apprating = object.getInt("apprating");
                        if (apprating == 1) {
                            requestInAppReview(context);
                        }

                        // The comparison ignores case, so "True" also counts as success.
                        if (responses.equalsIgnoreCase("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            JSONArray resultStatus = object.getJSONArray("resultStatus");
                            // Gson maps the JSON array to AppConfigData objects, which are then
                            // wrapped in a fixed-size list.
                            leagueList = Arrays.asList(gson.fromJson(resultStatus.toString(), AppConfigData[].class));
                            HomeLeagueAdapter homeLeagueAdapter = new HomeLeagueAdapter(context, leagueList, LeagueMainActivity.this);
                            // A new grid manager and adapter are installed on every load,
                            // replacing whatever the last refresh showed.
                            leaguesRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                            leaguesRecycler.setAdapter(homeLeagueAdapter);
                            homeLeagueAdapter.notifyDataSetChanged();
                            for (int i = 0; i < leagueList.size(); i++) {
                                // Stops at the first matching tile, so each load contributes at
                                // most one entry.
                                if (leagueList.get(i).getTitle().equalsIgnoreCase("webview") && leagueList.get(i).getName().equalsIgnoreCase("Add Player")) {
                                    addPlayerItems.add(leagueList.get(i));
                                    break;
                                }
                            }
                        } else {
                            // On failure "resultStatus" is read as plain text and shown as the
                            // reason; for example, a reply of response "false" with resultStatus
                            // "No leagues" shows "No leagues".
                            String reportStatus = object.getString("resultStatus");
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(reportStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors such as timeouts or error statuses land here; the shared error
                    // string is shown both as a toast and in the no-data area.
                    Log.e("err", "" + error.getMessage());
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", depId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            // Offline path: shows the app's no-network notice and hides the spinner.
            NetworkUtil.showNoNetwork(LeagueMainActivity.this);
            progressLayout.setVisibility(View.GONE);
            // Tiles from an earlier load stay visible; the offline message replaces the grid only
            // when nothing was loaded yet.
            if (leagueList.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    /**
     * Android 13 (API 33) replaced broad storage reads with per-media permissions, so images and
     * video are checked there. Older versions need read external storage, and below API 30 write as
     * well. Camera is not checked here, even though it is requested on older versions.
     */
    private boolean hasStoragePermissions() {
        // On API 33 and above both image and video access must be granted; either one missing
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readMediaImages = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int readMediaVideos = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);

            // Check if both permissions are granted
            return readMediaImages == PackageManager.PERMISSION_GRANTED &&
                    readMediaVideos == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 33 read access is always required. Write access matters only below API 30;
            // for example, on API 29 a missing write grant returns false, while on API 30 it is
            // ignored.
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Check if the needed permissions are granted
            return readPermission == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writePermission == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Opens this app's system details page, where the user can grant permissions that can no
     * longer be requested from a dialog.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult acts only on request code 1, so returning from this screen with 101
        // triggers nothing.
        startActivityForResult(intent, 101);
    }

    /**
     * Request code 10 matches the constant checked in onRequestPermissionsResult. The branches
     * follow the same API 33 split as hasStoragePermissions.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The rationale result is not used; the permissions are requested either way
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO);
            }

            // Request both permissions in one call
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                    10);
        } else {
            // For older versions, request the old storage permissions

            // The rationale result is not used; the permissions are requested either way
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // Request all necessary permissions including camera and storage at once
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }

    /**
     * Uses the context field, so it is only valid after onCreate has set it. It is reached only
     * from onRequestPermissionsResult.
     */
    private void showPermissionDeniedDialog() {
        // Show a dialog to guide the user to app settings
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog is cancelled first, then the settings page is launched.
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
     * Makes the toolbar's up arrow behave like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Asks the in-app review library for a review token and, if that works, launches the review
     * flow. The context must be an Activity, because it is cast for launchReviewFlow; the caller
     * passes this activity. Failures in either step are swallowed, and launching does not
     * guarantee that the user sees a dialog.
     */
    public void requestInAppReview(Context context) {
        try {
            ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        // The launch reuses the same manager that produced reviewInfo, as the flow
                        // requires.
                        Task<Void> flow = manager.launchReviewFlow(((Activity) context), reviewInfo);
                        flow.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The flow has finished; the result is not used.
                            }
                        });
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here; the asynchronous failures arrive
            // through the listeners above.
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable wait dialog and posts departmentId as "challengeID", along with the
     * rider and organization, to the exit endpoint. A "resultStatus" of "true" shows the server's
     * "reportStatus" and returns to the home screen; otherwise only the message is shown. The wait
     * dialog is closed on success, on bad JSON and on network error. Offline, it shows the
     * no-network notice and sends nothing.
     */
    public void exitLeague() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancellable, so the user cannot act on the screen until a response or error
            // arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    com.campus.life.app.Config.EXIT_LEAGUE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("delete_response", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String resultStatus = object.getString("resultStatus");
                        String reportStatus = object.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(context, HomeScreenV2.class);
                            // CLEAR_TOP removes the activities above an existing home screen in
                            // the back stack, which takes this league screen with them.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("from", "league");
                            startActivity(i);
                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                        // Closed after either branch; the catch below closes it too, so a
                        // malformed reply does not leave the screen blocked.
                        progressDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures close the dialog silently, with no message to the user.
                    progressDialog.cancel();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", departmentId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            NetworkUtil.showNoNetwork(context);
        }
    }

    /**
     * Checks only the GPS provider, so a device using network-based location alone still counts as
     * off and goes through the settings check.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager service = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onLeagueClick(AppConfigData appConfigData) {
        String title = appConfigData.getTitle();
        String name = appConfigData.getName();
        String department = appConfigData.getDepartmentId();
        String webUrl = appConfigData.getWebUrl();
        String eventID = appConfigData.getEventId();
        Log.d("title_eventID", eventID + "," + title);
        String type = title.toLowerCase();

        // A tile with no date filter gets an empty string, so it is never stored as null.
        String dateFilter;
        if (appConfigData.getDateFilter() != null) {
            dateFilter = appConfigData.getDateFilter();
        } else dateFilter = "";
        // Only the individual leaderboard case uses these tabs; the other cases read getTabsOrder
        // instead.
        String leaderBoardListTabs = appConfigData.getLeaderboardTabs();
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Intent i;

        switch (type) {
            case "browser": {
                // Appends the ids with the double ampersands exactly as written; for example,
                // riderId 42, eventID 7 and department 3 give
                // "?riderID=42&&eventID=7&&departmentID=3" after the tile's URL. The page opens in
                // an external viewer.
                String webURl = webUrl + "?riderID=" + riderId + "&&eventID=" + eventID + "&&departmentID=" + department;
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(webURl));
                startActivity(i);
            }
            return;

            case "game": {
                // Shows a custom confirmation on a transparent window. OK either launches the
                // external game or sends the user to its store page; Cancel just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.startamatch_alert, null);
                builder.setView(view);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                alertDialog.show();
                TextView tv_text = view.findViewById(R.id.tv_text);
                tv_text.setText(context.getResources().getString(R.string.carromking));
                Button btn_cancel = view.findViewById(R.id.btn_cancel);
                Button btn_ok = view.findViewById(R.id.btn_ok);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                final String carrom = getResources().getString(R.string.fontname);
                // The message font is loaded from assets, using the file name stored in
                // R.string.fontname.
                tv_text.setTypeface(Typeface.createFromAsset(getAssets(), carrom));
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        alertDialog.cancel();
                        Intent launchIntent;
                        // A package can be installed yet have no launcher entry; that case gets a
                        // toast instead of a launch.
                        if (isPackageInstalled("com.git.carromking")) {
                            launchIntent = getPackageManager().getLaunchIntentForPackage("com.git.carromking");
                            if (launchIntent == null) {

                                Toast.makeText(LeagueMainActivity.this, "Application not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // Not installed: the store listing opens through a plain VIEW intent.
                            final String url = "https://play.google.com/store/apps/details?id=com.git.carromking&hl=en_IN";
                            launchIntent = new Intent(Intent.ACTION_VIEW);
                            launchIntent.setData(Uri.parse(url));
                        }
                        startActivity(launchIntent);
                    }
                });
            }
            return;

            // A tile with an empty title opens the league's sub-screen.
            case "":
                i = new Intent(context, LeagueSubActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;

            case "quiz":
                i = new Intent(context, QuizActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;

            case "scoretennis":
                i = new Intent(context, TT_Allmatches.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("sport", "tennis");
                break;

            case "registrationslist":
                // Both ids go to preferences and to extras, so the leaderboard can read either
                // one.
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.apply();
                i = new Intent(context, DynamicLeaderboard.class);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                i.putExtra("name", name);
                break;

            case "carromappscore":
                i = new Intent(context, CarromScoreMatch.class);
                i.putExtra("name", name);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "leaderboardteam":
                i = new Intent(context, LeaderboardTeam.class);
                editor.putString("eventID", eventID);
                editor.putString("eventName", name);
                // The tab order is stored as sent, and "activityType" is set to "home" for the
                // team leaderboard.
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.putString("departmentID", department);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                break;

            case "invite":
                String text = appConfigData.getShareText();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, text);
                // Wraps the share intent in a system chooser titled with the app name, which the
                // shared startActivity below then opens.
                i = Intent.createChooser(share, getResources().getString(R.string.app_name));
                break;

            case "record":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                Log.d("tabsOrder", appConfigData.getTabsOrder());
                // The tile's tab order is a comma list. More than one entry opens the activity
                // picker sheet. A single Walk, Run or Cycle entry goes straight to location
                // tracking, and Steps falls through to the shared launch. For example, "Walk,Run"
                // opens the sheet, while "Run" sets gameMode to "Running". An empty value splits
                // to one empty entry and launches nothing.
                String[] tabsOrder = appConfigData.getTabsOrder().split(",");
                if (tabsOrder.length > 1) {
                    final ActivityPickerSheet addNewActivityButtonSheet = new ActivityPickerSheet();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(addNewActivityButtonSheet, "BottomSheetDialog");
                    // The sheet is added without a container, as a dialog fragment.
                    transaction.commit();
                } else {
                    String check = tabsOrder[0];
                    if (check.equalsIgnoreCase("Walk")) {
                        gameMode = "Walking";
                        startLocationTracking(context);
                        return;
                    } else if (check.equalsIgnoreCase("Run")) {
                        gameMode = "Running";
                        startLocationTracking(context);
                        return;
                    } else if (check.equalsIgnoreCase("Cycle")) {
                        gameMode = "Cycling";
                        startLocationTracking(context);
                        return;
                    } else if (check.equalsIgnoreCase("Steps")) {
                        i = new Intent(context, StepActivityManual.class);
                        // break leaves the switch, so the shared startActivity at the end launches
                        // the step screen.
                        break;
                    } else {
                        return;
                    }
                }
                // Reached only after the picker sheet has been shown; the map launch, if any,
                // happens later from the user's choice.
                return;

            case "video":
                i = new Intent(context, VideoPlayer.class);
                i.putExtra("videoType", "video");
                i.putExtra("videourl", webUrl);
                break;

            case "plank":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                i = new Intent(context, PlankActivity.class);
                // Started here and returned, so the shared launch below does not run for plank.
                startActivity(i);
                return;

            case "stepup":
                editor.putString("eventID", eventID);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.apply();
                i = new Intent(context, StairClimbingActivity.class);
                // "name" is added before the launch so it is delivered.
                i.putExtra("name", name);
                startActivity(i);
                return;

            case "sync":
                editor.putString("eventID", eventID);
                editor.apply();
                i = new Intent(context, ImportActivity.class);
                i.putExtra("name", name);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "webdownload":
                // For example, eventID 7 and department 3 append "?eventID=7&&departmentID=3" to
                // the tile's URL before it is passed on as "webUrl".
                webUrl = webUrl + "?eventID=" + eventID + "&&departmentID=" + department;
                i = new Intent(context, WebViewActivity1.class);
                i.putExtra("name", name);
                i.putExtra("webUrl", webUrl);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                // The category extra is the lower-cased title, which tells the two web screens'
                // tiles apart.
                i.putExtra("category", type);
                break;

            case "webview":
                // Same query building as webdownload, but the target is the other web screen.
                webUrl = webUrl + "?eventID=" + eventID + "&&departmentID=" + department;
                i = new Intent(context, WebViewActivity.class);
                i.putExtra("name", name);
                i.putExtra("webUrl", webUrl);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("category", type);
                break;

            case "juriesview":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, JuryViewer.class);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                i.putExtra("name", name);
                break;

            case "myaudiowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, MusicMainActivity.class);
                i.putExtra("type", "myaudiowall");
                break;

            case "leaderboardaudiowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, MusicLeaderboard.class);
                break;

            case "leaderboardindividual":
                // "activityType" is written twice; the later write leaves it as "home".
                PrefsHelper.putString("activityType", "save", context);
                editor.putString("eventID", eventID);
                editor.putString("eventName", name);
                // The tabs here come from getLeaderboardTabs, not from the tab order used by other
                // cases.
                editor.putString("tabsOrder", leaderBoardListTabs);
                editor.putString("departmentID", department);
                editor.putString("dateFilter", dateFilter);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                i = new Intent(context, LeaderboardIndividual.class);
                break;

            case "rewards":
                i = new Intent(context, Individual_Rewards.class);
                break;

            case "leaderboarddonation":
                editor.putString("eventID", eventID);
                editor.apply();
                i = new Intent(context, DonationLeaderboard.class);
                i.putExtra("name", name);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "audiowall":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, MusicMainActivity.class);
                break;

            case "leaderboardaudiowalljury":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, DanceJuryLeaderboard.class);
                i.putExtra("type", "music");
                break;

            case "audioupload":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, MusicUploadActivity.class);
                break;

            case "quickhelp":
                i = new Intent(context, QuickhelpActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                break;

            case "pointstable":
                i = new Intent(context, MainPointTableActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                // "Gametype" carries this screen's toolbar title, taken from the launching intent,
                // rather than anything from the tile.
                i.putExtra("Gametype", eventName);
                break;

            case "leaguetimeline":
                i = new Intent(context, LeagueTimeline.class);
                i.putExtra("eventID", eventID);
                break;

            case "quizmode":
                i = new Intent(context, WalkQuiz.class);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "quizmcq":
                i = new Intent(context, QuizMcqActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;

            case "carromschedule":
                i = new Intent(context, CarromSchedule.class);
                i.putExtra("name", name);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "schedule":
                i = new Intent(context, ScheduleActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;

            case "fotolity":
                editor.putString("eventID", eventID);
                editor.putString("departmentID", department);
                editor.putString("name", name);
                editor.apply();
                i = new Intent(context, ImageHomeScreen.class);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                i.putExtra("name", name);
                break;

            case "qrcode":
                i = new Intent(context, CheckInActivity.class);
                i.putExtra("name", name);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "sharephoto":
                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("eventID", eventID);
                // commit writes synchronously, so the event id is on disk before the sharing
                // screen starts.
                editor1.commit();
                i = new Intent(context, SharingActivity.class);
                i.putExtra("departmentID", eventID);
                i.putExtra("ToolbarName", name);
                i.putExtra("gosocial", appConfigData.getGoSocialImg());
                break;

            case "manualentry":
                i = new Intent(context, ManualActivityEntry.class);
                i.putExtra("eventID", eventID);
                break;

            case "teams":
                i = new Intent(context, TeamsActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;

            case "followrequest":
                i = new Intent(context, LeagueFollowfriend.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;

            case "customleaderboard":
                i = new Intent(context, ActivityDynamicLeaderboard.class);
                i.putExtra("name", name);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                break;

            case "playerstats":
                i = new Intent(context, PerformanceStatsMainActivity.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("teamID", "");
                break;

            case "dynamictable":
                i = new Intent(context, DynamicLeaderboard.class);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                i.putExtra("name", name);
                break;

            // The chess cases pass leagueName, which is never assigned in this class and stays
            // null. The log message is built by concatenation, so a null value does not throw.
            case "chessfixtures":
                i = new Intent(context, ChessFixtures.class);
                i.putExtra("name", leagueName);
                // The empty-string prefix keeps the log call from receiving a null message.
                Log.d("pppppsport", "" + leagueName);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;

            case "scorechess":
                i = new Intent(context, TT_Allmatches.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("sport", "chess");
                break;

            case "teamsonlyleaderboard":
                editor.putString("eventID", eventID);
                editor.putString("eventName", name);
                editor.putString("tabsOrder", appConfigData.getTabsOrder());
                editor.putString("departmentID", department);
                editor.apply();
                PrefsHelper.putString("activityType", "home", context);
                i = new Intent(context, TeamLeaderboard.class);
                break;

            case "chessleaderboard":
                i = new Intent(context, LeaderboardChess.class);
                i.putExtra("name", leagueName);
                Log.d("pppppsport", "" + leagueName);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;

            case "scorevb":
                i = new Intent(context, TT_Allmatches.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("sport", "volleyball");
                break;

            case "scorebadminton":
                i = new Intent(context, TT_Allmatches.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("sport", "badminton");
                break;

            case "scorett":
                i = new Intent(context, TT_Allmatches.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("sport", "Table Tennis");
                // Launched here with the sport set to "Table Tennis", and "gameID" is set to "TT";
                // the method then returns so there is no second launch.
                startActivity(i);
                PrefsHelper.putString("gameID", "TT", context);
                return;

            case "scorecarrom":
                i = new Intent(context, TT_Allmatches.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                i.putExtra("sport", "carrom");
                break;

            case "ashtaleaderboard":
                i = new Intent(getApplicationContext(), AstachammaLeaderboard.class);
                i.putExtra("eventID", eventID);
                i.putExtra("departmentID", department);
                // CLEAR_TOP reuses an existing leaderboard in the back stack by finishing the
                // activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            case "myteams":
                i = new Intent(this, HomeScreenV2.class);
                // The "from" value "leaguepage" tells the home screen how it was opened;
                // exitLeague sends "league" instead.
                i.putExtra("from", "leaguepage");
                break;

            case "score":

                // Offers a choice between two cricket formats. Both open the same match list and
                // differ only in the stored "gameID", either "BOX" or "T20". Submitting with
                // neither option checked does nothing and leaves the dialog open.
                androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder1.setCancelable(true);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_crickettype, null);
                builder1.setView(dialogLayout);
                RadioButton boxCricket = (RadioButton) dialogLayout.findViewById(R.id.boxcricket);
                RadioButton t20Cricket = (RadioButton) dialogLayout.findViewById(R.id.t20cricket);
                ImageView cancel = (ImageView) dialogLayout.findViewById(R.id.cancel);
                Button submit = (Button) dialogLayout.findViewById(R.id.submit);
                final androidx.appcompat.app.AlertDialog alertDialog1 = builder1.create();
                alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog1.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        if (boxCricket.isChecked()) {
                            alertDialog1.dismiss();
                            Intent intent = new Intent(context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID", department);
                            intent.putExtra("eventID", eventID);
                            intent.putExtra("name", name);
                            startActivity(intent);
                            PrefsHelper.putString("gameID", "BOX", context);
                        } else if (t20Cricket.isChecked()) {
                            alertDialog1.dismiss();
                            Intent intent = new Intent(context, Box_crick_Allmatches.class);
                            intent.putExtra("departmentID", department);
                            intent.putExtra("eventID", eventID);
                            intent.putExtra("name", name);
                            startActivity(intent);
                            PrefsHelper.putString("gameID", "T20", context);
                        }
                    }
                });
                return;
            case "cbfixtures":
                i = new Intent(context, CbFixture.class);
                i.putExtra("departmentID", department);
                i.putExtra("eventID", eventID);
                i.putExtra("name", name);
                break;
            case "invitesocial":
                // Without the media permissions, the permission request is shown and the method
                // stops. Granting them does not open the invite screen; the tile has to be tapped
                // again.
                boolean result = hasStoragePermissions();
                if (!result) {
                    requestStoragePermissions();
                    return;
                } else {
                    i = new Intent(context, NewInviteActivity.class);
                    i.putExtra("eventID", eventID);
                    i.putExtra("departmentID", department);
                    i.putExtra("name", name);
                }
                break;
            default:
                // Any title not listed above ends here, with a toast and no launch.
                Toast.makeText(context, "Sorry! no activities found on this event", Toast.LENGTH_LONG).show();
                return;
        }
        // Shared launch for every case that ended with break and left i set.
        startActivity(i);
    }


    /**
     * Handles only request code 1, the location-settings dialog started in startLocationTracking.
     * RESULT_OK opens the map with the stored gameMode. RESULT_CANCELED shows a hint and opens the
     * system location settings. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.e("Result_Code", resultCode + "All location settings are satisfied.");
                    Intent mapIntent = new Intent(LeagueMainActivity.this, MapsActivityNew.class);
                    mapIntent.putExtra("mode", gameMode);
                    startActivity(mapIntent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    // All required changes were successfully made
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(context, R.string.allow_gps, Toast.LENGTH_LONG).show();
                    Log.e("Result_Code", resultCode + "Not");
                    // After a refusal the system settings screen opens; switching GPS on there
                    // does not reopen the map by itself.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    // The user was asked to change settings, but chose not to
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_main);
        context = LeagueMainActivity.this;
        Button refreshBUtton;
        leaguesRecycler = findViewById(R.id.rv_leagues);
        progressLayout = findViewById(R.id.rl_progress_center);
        menuButton = findViewById(R.id.iv_dot);
        // The three-dot menu button is forced visible; it opens the exit-league menu.
        menuButton.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId = PrefsHelper.getString2("riderID", "fitlane", this);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "fitlane", this);
        // userType is read through the context field, which was set a few lines above.
        userType = PrefsHelper.getString2("userType", "", context);

        Intent intent = getIntent();
        String toolbarName = intent.getStringExtra("name");
        intentName = intent.getStringExtra("name");

        departmentId = intent.getStringExtra("departmentID");
        TextView tvToolbar = (TextView) findViewById(R.id.tv_toolbar_name);
        // The toolbar shows the "name" extra from the launching intent; the same value becomes
        // eventName.
        tvToolbar.setText(toolbarName);
        eventName = toolbarName;

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dots shows a popup whose only handled item is exit league, guarded
                // by a YES/NO confirmation.
                PopupMenu popup = new PopupMenu(context, menuButton);
                popup.inflate(R.menu.exit_league);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.exitleague) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(context.getResources().getString(R.string.exit_league));
                            builder.setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // exitLeague shows its own wait dialog before this
                                            // confirmation is dismissed.
                                            exitLeague();
                                            dialog.dismiss();
                                        }
                                    });

                            builder.setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        // Returning false leaves the menu click marked as not consumed.
                        return false;
                    }
                });

                popup.show();
            }
        });

        gson = new GsonBuilder()
                .create();

        refreshBUtton = (Button) findViewById(R.id.refbut);
        // The refresh button from the layout stays hidden; swipe-to-refresh takes its place.
        refreshBUtton.setVisibility(View.GONE);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        // First load; the spinner is hidden by whichever callback or offline branch ends the
        // request.
        loadLeagueData(departmentId, riderId);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadLeagueData(departmentId, riderId);
                        // The pull indicator stops right away instead of waiting for the response.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        final int REQUEST_CODE_ASK_PERMISSIONS = 10;
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            boolean goToSettings = false;
            for (int index = 0; index < permissions.length; index++) {
                String p = permissions[index];
                int result = grantResults[index];
                // Granted permissions, and denials that can still be requested again, are skipped.
                if (result == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(p)) {
                    if (!goToSettings) {
                        showPermissionDeniedDialog();
                        goToSettings = true;  // Ensure only one dialog is shown at a time.
                    }
                }
            }
        }
    }

    @Override
    public void onResult(String action) {
        if (action.equalsIgnoreCase("Step") || action.equalsIgnoreCase("Steps")) {
            Intent intent = new Intent(context, StepActivityManual.class);
            startActivity(intent);
        } else if (action.equalsIgnoreCase("Walk")) {
            gameMode = "Walking";
            startLocationTracking(context);
        } else if (action.equalsIgnoreCase("Run")) {
            gameMode = "Running";
            startLocationTracking(context);
        } else if (action.equalsIgnoreCase("Cycle")) {
            gameMode = "Cycling";
            startLocationTracking(context);
        } else if (action.equalsIgnoreCase("Plank")) {
            Intent intent = new Intent(context, PlankActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (action.contains("Cube")) {
            Intent intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", "Rubik's Cube");
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("Push-Ups")) {
            Intent intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", action);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("Surya Namaskar")) {
            Intent intent = new Intent(context, Suryanamaskar.class);
            intent.putExtra("mode", action);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("Flat Foot Squat")) {
            Intent intent = new Intent(context, PlankActivity.class);
            intent.putExtra("type", action);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);
        } else if (action.equalsIgnoreCase("Stair Climbing")) {
            Intent intent = new Intent(LeagueMainActivity.this, StairClimbingActivity.class);
            intent.putExtra("stairNav", "maps");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (action.equalsIgnoreCase("Indoor Rowing")) {
            // Indoor rowing only shows a toast and launches nothing.
            Toast.makeText(context, "Comming soon", Toast.LENGTH_SHORT).show();
        } else if (action.equalsIgnoreCase("OutDoor Rowing")) {
            Intent intent = new Intent(LeagueMainActivity.this, RowingMapsActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(context, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
