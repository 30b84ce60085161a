/*
 * Shows one event's hub screen. onCreate reads the event's fields from the "MyPref" shared
 * preferences and turns a comma-separated button list into tiles in a two-column grid. Each tile
 * click reaches onChallengeClick, which opens another screen, a dialog, a web page or a network
 * request. Record Activity runs a chain: submitEventRegistration, then showRulesDialog, then
 * chooseActivityType, then startActivityWithLocation, with onActivityResult finishing the
 * location-settings step. activityMode is set before startActivityWithLocation and read again in
 * onActivityResult. The Volley requestQueue lives from onCreate until onDestroy.
 */
package com.campus.life.app.challengeInfo;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;
import app.util.WindowInsetsHelper;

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
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.exercise.ActivityPickerSheet;
import app.exercise.TextCallback;
import app.featured.FollowingFragment;
import com.campus.life.app.fotolity.ImageHomeScreen;
import com.campus.life.app.leaderboard.LeaderboardIndividual;
import com.campus.life.app.leaderboard.LeaderboardTeam;
import com.campus.life.app.recordActivity.PlankActivity;
import com.campus.life.app.recordActivity.Suryanamaskar;
import com.campus.life.app.recordActivity.maps.MapsActivityNew;
import com.campus.life.app.recordActivity.maps.RowingMapsActivity;
import com.campus.life.app.recordActivity.stairClimbing.StairClimbingActivity;
import com.campus.life.app.search.DiscountActivity;
import com.campus.life.app.search.EventRegistration;
import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;


import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

/**
 * Passed to ChallengeAdapter as its callback target, so tile clicks arrive in onChallengeClick.
 * onResult implements TextCallback and takes activity names such as Walk or Plank.
 */
public class ChallengeInfo extends AppCompatActivity implements ChallengeAdapter.ChallengeClickListener, TextCallback {
    TextView titleView;
    String firstName, lastName;
    Context appContext;
    RecyclerView tilesRecyclerView;
    /**
     * Built once in onCreate, in the order the names appear in the preference string; unknown
     * names are left out.
     */
    List<SessionData> tileItems;
    String eventName;
    String bannerUrl;
    String eventID;
    String inviteMessage;
    /**
     * Raw comma-separated tile names read from preferences; which key is read depends on
     * joinedFlag.
     */
    String ciButtons;
    String amount;
    String promo;
    /**
     * Compared with "Individual" and "Team" when the leaderboard tile is tapped; any other value
     * opens nothing.
     */
    String leaderType;
    RequestQueue requestQueue;

    String mobileNumber;
    String riderID;
    /**
     * Holds the "join" intent extra; only "Yes" in any letter case counts as joined. It picks the
     * tile list and gates the leaderboard and invite tiles.
     */
    String joinedFlag = "";
    GridSpacingDecoration gridSpacingDecoration;
    String cachedLabel = "";
    String cachedTitle = "";
    String cachedSubtitle = "";

    String cachedDescription = "";

    String cachedIcon = "";

    String cachedBadge = "";

    String cachedSummary = "";

    String cachedHint = "";

    String cachedNote = "";

    String cachedStatus = "";
    String sportType;
    private String logTag = "ChallengeInfo";
    /**
     * Set to Walking, Running or Cycling just before startActivityWithLocation. Because
     * onActivityResult reads it after the location dialog returns, it must be assigned before the
     * settings check starts.
     */
    String activityMode = "";
    /**
     * Comma-separated activity names that decide whether chooseActivityType shows a picker or
     * starts one mode directly.
     */
    String tabsOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_challenge_info_two);
        appContext = this;
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // One queue per screen; both openTeamUp and submitEventRegistration add to it, and
        // onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        titleView = findViewById(R.id.tv_name);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Without the extra, joinedFlag stays empty, which every later check treats as not
            // joined.
            if (bundle.containsKey("join")) {
                joinedFlag = bundle.getString("join", "");
            }
        }


        SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPref",
                MODE_PRIVATE);
        // The default is a single entry that matches none of Walk, Run or Cycle, so
        // chooseActivityType then starts nothing.
        tabsOrder = sharedPreferences.getString("tabsOrder", "Velomark");

        firstName = PrefsHelper.getString2("firstName", firstName, this);
        lastName = PrefsHelper.getString2("lastName", lastName, this);

        SharedPreferences pref = getSharedPreferences("MyPref",
                MODE_PRIVATE);
        bannerUrl = pref.getString("banner", null);
        inviteMessage = pref.getString("invite", null);
        eventName = pref.getString("eventName", null);
        String countDown = pref.getString("countdown", null);
        eventID = pref.getString("eventID", null);
        sportType = pref.getString("sportType", "");
        // A joined user reads "cibuttonsone" and everyone else reads "cibuttons", so the two
        // groups can see different tiles.
        ciButtons = pref.getString((!joinedFlag.isEmpty() && joinedFlag.equalsIgnoreCase("Yes")) ? "cibuttonsone"
                : "cibuttons", null);
        amount = pref.getString("amount", null);
        promo = pref.getString("promo", null);
        leaderType = pref.getString("leader", null);
        // riderID and mobileNumber fall back to the literal "velomark" when unset; riderID is sent
        // with every request and built into web URLs.
        riderID = PrefsHelper.getString2("riderID", "velomark", appContext);
        // Starts empty so an empty preference string yields no tiles; splitting "" would give one
        // blank entry, which the loop below would skip anyway.
        String[] tiles = new String[0];
        if (!ciButtons.isEmpty()) {
            tiles = ciButtons.split(",");
        }

        tilesRecyclerView = findViewById(R.id.ll_ci);

        mobileNumber = PrefsHelper.getString2("mobileNumber", "velomark", this);

        titleView.setText(eventName);

        ImageView logo = findViewById(R.id.img_logo);
        Picasso.with(getApplicationContext()).load(bannerUrl).into(logo);


        tileItems = new ArrayList<>();
        // Each name is trimmed and matched without regard to case. The trimmed text becomes the
        // activity id and the label comes from Config. For example, " rewards" is stored with id
        // "rewards" and label Config.rewardsTile. Duplicate names produce duplicate tiles.
        for (String tile : tiles) {
            SessionData tileItem = new SessionData();
            if ((tile.trim()).equalsIgnoreCase("Challenge Info")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.challengeInfoTile);
            } else if ((tile.trim()).equalsIgnoreCase("Leader Board")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.leaderBoardTile);
            } else if ((tile.trim()).equalsIgnoreCase("Rewards")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.rewardsTile);
            } else if ((tile.trim()).equalsIgnoreCase("Invite")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.inviteTile);
            } else if ((tile.trim()).equalsIgnoreCase("Record Activity")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.recordActivityTile);
            } else if ((tile.trim()).equalsIgnoreCase("Donate")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.donateTile);
            } else if ((tile.trim()).equalsIgnoreCase("Join")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.joinTile);
            } else if ((tile.trim()).equalsIgnoreCase("Winners")) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.winnersTile);
            } else if ((tile.trim().equalsIgnoreCase("teamUp"))) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.teamUpTile);
            } else if ((tile.trim().equalsIgnoreCase("Sports"))) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.sportsTile);
            } else if ((tile.trim().equalsIgnoreCase("Fotolity"))) {
                tileItem.setActivityId(tile.trim());
                tileItem.setLabel(Config.fotolityTile);
            } else {
                // Unknown tiles are not shown.
                continue;
            }
            tileItems.add(tileItem);
        }

        // Two columns here must match the span count given to GridLayoutManager below, or the
        // spacing decoration would compute wrong gaps.
        int spanCount = 2; // 2 columns
        // The spacing comes from a dimension resource, so it scales with screen density instead of
        // being a fixed pixel count.
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen._12sdp);
        gridSpacingDecoration = new GridSpacingDecoration(spanCount, spacingInPixels, true);


        RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> mAdapter = new ChallengeAdapter(tileItems,
                this, this);
        tilesRecyclerView.setAdapter(mAdapter);
        tilesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Removing before adding keeps at most one instance of this decoration on the list, so the
        // gaps are never doubled.
        tilesRecyclerView.removeItemDecoration(gridSpacingDecoration);

        tilesRecyclerView.addItemDecoration(gridSpacingDecoration);
        mAdapter.notifyDataSetChanged();
        // Scrolling is handed to the parent layout so the grid moves with the page instead of
        // scrolling on its own.
        tilesRecyclerView.setNestedScrollingEnabled(false);


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Ends this screen explicitly before the default up handling runs.
        ChallengeInfo.this.finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads so queued requests no longer run after the screen is
        // gone.
        requestQueue.stop();
        super.onDestroy();
    }


    @Override
    public void onChallengeClick(String tile) {
        Intent i;
        if ((tile.equalsIgnoreCase("Challenge Info"))) {
            Map<String, String> map = new HashMap<>();
            map.put("ChallengeName", eventName);
            i = new Intent(this, ChallengeDetailsScreen.class);
            i.putExtra("eventID", eventID);
            startActivity(i);
        } else if ((tile.equalsIgnoreCase("Leader Board"))) {
            // "home" is written before the join check, so it is stored even when the leaderboard
            // is refused.
            PrefsHelper.putString("activityType", "home", appContext);

            // A user who has not joined gets a non-cancelable message with a single Ok button, and
            // no screen opens.
            if (!joinedFlag.equalsIgnoreCase("Yes")) {
                Map<String, String> map = new HashMap<>();
                map.put("event", "No");
                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ChallengeInfo.this);
                alertDialogBuilder.setMessage("You can not see the leaderboard until you join the Challenge");
                alertDialogBuilder.setCancelable(false);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                alertDialogBuilder.setPositiveButton("Ok", onClickListener);
                alertDialogBuilder.create().show();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("event", eventName);
                PrefsHelper.putString("activityType", "home", appContext);
                // leaderType selects which leaderboard screen opens.
                if (leaderType.equalsIgnoreCase("Individual")) {
                    i = new Intent(this, LeaderboardIndividual.class);
                    startActivity(i);
                } else if (leaderType.equalsIgnoreCase("Team")) {
                    i = new Intent(this, LeaderboardTeam.class);
                    startActivity(i);
                }


            }

        } else if ((tile.equalsIgnoreCase("Rewards"))) {
            i = new Intent(this, RewardsScreen.class);
            startActivity(i);
        } else if ((tile.equalsIgnoreCase("Invite"))) {
            Map<String, String> map = new HashMap<>();
            map.put("ChallengeName", eventName);
            // A joined user gets no dialog here; only users who have not joined see the message.
            if (joinedFlag.equalsIgnoreCase("Yes")) {
                // Already joined: nothing to do here.
            } else {
                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ChallengeInfo.this);
                alertDialogBuilder.setMessage("You can invite your friends once you join the challenge");
                alertDialogBuilder.setCancelable(false);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                alertDialogBuilder.setPositiveButton("Ok", onClickListener);
                alertDialogBuilder.create().show();
            }

        } else if ((tile.equalsIgnoreCase("Manual Entry"))) {
            i = new Intent(this, ManualEntry.class);
            startActivity(i);


        } else if ((tile.equalsIgnoreCase("Record Activity"))) {
            Intent intent;
            // Plank and stair events skip the rules and picker flow and open their recorder
            // directly with a slide transition.
            if (sportType.equalsIgnoreCase("plank")) {
                intent = new Intent(appContext, PlankActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            } else if (sportType.equalsIgnoreCase("stair")) {
                intent = new Intent(appContext, StairClimbingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            } else {
                // The flag key is the event ID plus "dialogClick"; for eventID "E1" it is
                // "E1dialogClick". Once rules are accepted, or the server reports none, it is true
                // and later taps go straight to the picker without a request.
                boolean dailog_flag = PrefsHelper.getFlag(eventID + "dialogClick", false, appContext);
                Log.e(logTag, "" + dailog_flag);
                if (dailog_flag) {
                    chooseActivityType();
                } else {
                    submitEventRegistration();
                }
            }


        } else if ((tile.equalsIgnoreCase("Donate"))) {
            i = new Intent(this, DonateScreen.class);
            startActivity(i);


        } else if ((tile.equalsIgnoreCase("Winners"))) {
            // With riderID "42" and eventID "E1" this builds Config.winnersUrl +
            // "?riderID=42&&challengeID=E1", exactly as concatenated.
            String webURL = Config.winnersUrl + "?riderID=" + riderID + "&&challengeID=" + eventID;

            Log.e("Web URL", webURL);

            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WebUrl", webURL);
            intent.putExtra("ToolbarName", "PPCP Winners");
            startActivity(intent);


        } else if ((tile.equalsIgnoreCase("Join"))) {
            Map<String, String> map = new HashMap<>();
            map.put("ChallengeName", eventName);


            // One fixed event ID gets a two-option dialog; every other event goes straight to
            // DiscountActivity with its amount and ID.
            if (eventID.equalsIgnoreCase("RR2019")) {
                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilderUserInput = new androidx.appcompat.app.AlertDialog.Builder(ChallengeInfo.this);
                LayoutInflater ji = LayoutInflater.from(appContext);
                View row1 = ji.inflate(R.layout.event_registartion_layout, null, false);

                alertDialogBuilderUserInput.setView(row1);
                // Insets are applied to the inflated view before the dialog is created from it.
                new WindowInsetsHelper().applyWindowInsets(appContext, row1);

                final androidx.appcompat.app.AlertDialog joinDialogBox = alertDialogBuilderUserInput.create();
                // The window animation is set before show(), which is when the dialog first
                // appears.
                joinDialogBox.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                joinDialogBox.show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // A transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    Objects.requireNonNull(joinDialogBox.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                }
                RelativeLayout joy_rl = row1.findViewById(R.id.rl_joy);
                RelativeLayout signature_rl = row1.findViewById(R.id.rl_sign);
                ImageView iv_banner = row1.findViewById(R.id.img_banner);
                // If the banner fails to load, a bundled drawable is shown instead.
                Picasso.with(getApplicationContext()).load(bannerUrl).error(R.drawable.lc_logo_snap).into(iv_banner);

                // Each option dismisses the dialog first, then opens EventRegistration with a
                // fixed challenge ID, category and display name.
                joy_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinDialogBox.dismiss();
                        Intent i = new Intent(appContext, EventRegistration.class);
                        i.putExtra("challengeID", "JR2019");
                        i.putExtra("category", "joy");
                        i.putExtra("name", appContext.getString(R.string.joy_rider));
                        startActivity(i);
                    }
                });

                signature_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinDialogBox.dismiss();
                        Intent i = new Intent(appContext, EventRegistration.class);
                        i.putExtra("challengeID", "SR2019");
                        i.putExtra("category", "signature");
                        i.putExtra("name", appContext.getString(R.string.signature_rider));
                        startActivity(i);

                    }
                });


            } else {
                i = new Intent(this, DiscountActivity.class);
                i.putExtra("amount", amount);
                i.putExtra("challengeID", eventID);
                i.putExtra("RiderName", eventName);
                startActivity(i);
            }

        } else if ((tile.equalsIgnoreCase("Signature"))) {
            // ACTION_VIEW hands the URL to whatever app handles web links.
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.velomark.example/Pelotons/RR2019/signature/"));
            startActivity(i);

        } else if ((tile.equalsIgnoreCase("Joy"))) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.velomark.example/Pelotons/RR2019/joy/"));
            startActivity(i);
        } else if ((tile.equalsIgnoreCase("Plankathon"))) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.velomark.example/plank/"));
            startActivity(i);
        } else if ((tile.equalsIgnoreCase("SevaMela"))) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.velomark.example/Pelotons/RR2019/sevamela/"));
            startActivity(i);
        } else if ((tile.equalsIgnoreCase("Expo"))) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.velomark.example/Pelotons/RR2019"));
            startActivity(i);
        } else if ((tile.equalsIgnoreCase("teamUp"))) {
            // Team Up needs a server round trip to get its web address, so it goes through
            // openTeamUp.
            openTeamUp();
        } else if ((tile.equalsIgnoreCase("Sports"))) {
            // Only a toast is shown for this tile.
            Toast.makeText(appContext, "Coming Soon...", Toast.LENGTH_SHORT).show();

        } else if ((tile.equalsIgnoreCase("Fotolity"))) {
            i = new Intent(this, ImageHomeScreen.class);
            i.putExtra("eventID", eventID);
            startActivity(i);
        }
    }

    /**
     * POSTs challengeID, riderID and the organization string to Config.teamUpUrl while a progress
     * dialog blocks the screen. A "true" response opens the returned webUrl with the rider and
     * challenge query appended. Any other status shows the server's message.
     */
    private void openTeamUp() {
        String url;
        url = Config.teamUpUrl;
        final ProgressDialog progressDialog = new ProgressDialog(appContext);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("Respose", response);
                String status = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when a key is absent, so "message" must be present even on
                    // success; a missing key lands in the JSONException branch and shows the
                    // generic toast.
                    status = jsonObject.getString("response");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("true")) {
                        // The query string is appended to the server URL as-is, so a webUrl that
                        // already has a query gets a second "?".
                        String webUrl = jsonObject.getString("webUrl") + "?riderID=" + riderID + "&&challengeID=" + eventID;
                        Intent intent = new Intent(ChallengeInfo.this, WebViewActivity.class);
                        intent.putExtra("WebUrl", webUrl);
                        intent.putExtra("ToolbarName", "Team Up");
                        startActivity(intent);
                    } else {
                        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(appContext, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog, so the user gets no message.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("challengeID", eventID);
                params.put("riderID", riderID);
                params.put("whichapp", appContext.getResources().getString(R.string.organization));

                return params;
            }
        };

        // Adding request to request queue
        requestQueue.add(jsObjRequest);
    }

    /**
     * Asks Config.rulesUrl whether this event has rules to accept before recording. When offline
     * it skips the request and goes straight to chooseActivityType without setting the per-event
     * flag, so the rules are fetched again on a later online tap.
     */
    private void submitEventRegistration() {

        String url = Config.rulesUrl;
        if (NetworkUtil.isOnline(appContext)) {
            final ProgressDialog progressDialog = new ProgressDialog(appContext);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    Log.e("qweRespose", response);
                    String status = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        status = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                        // Only a "true" status shows the rules. Any other status is taken as
                        // nothing to accept: the flag is saved and the picker opens, so later taps
                        // skip this request.
                        if (status.equalsIgnoreCase("true")) {
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("text");
                            showRulesDialog(title, description);
                        }
                        else {
                            PrefsHelper.saveBoolean(eventID + "dialogClick", true, appContext);
                            chooseActivityType();
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        Toast.makeText(appContext, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Unlike openTeamUp, a failed request here tells the user, and recording does
                    // not continue.
                    Toast.makeText(appContext, "Network error, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventID);
                    params.put("riderID", riderID);
                    params.put("whichapp", appContext.getResources().getString(R.string.organization));
                    return params;
                }
            };

            // Adding request to request queue
            requestQueue.add(jsObjRequest);

        } else {
            chooseActivityType();
        }

    }

    /**
     * Shows server-supplied rules in a dialog that cannot be dismissed by tapping outside, so the
     * user must accept or decline.
     */
    private void showRulesDialog(String title, String description) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.rules_dialog, null);
        dialogBuilder.setView(dialogView);

        dialogBuilder.setCancelable(false);
        TextView accept_tv = dialogView.findViewById(R.id.tv_accept);
        TextView decline_tv = dialogView.findViewById(R.id.tv_decline);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_desc = dialogView.findViewById(R.id.tv_desc);

        tv_title.setText(title);
        tv_desc.setText(description);

        final AlertDialog b = dialogBuilder.create();
        // The window is configured after create() so getWindow() exists, and before show() so the
        // animation applies on first display.
        b.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        b.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        b.show();

        accept_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before chooseActivityType, so a later tap on Record Activity
                // skips both the request and this dialog.
                PrefsHelper.saveBoolean(eventID + "dialogClick", true, appContext);
                b.dismiss();
                chooseActivityType();
            }
        });

        decline_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining leaves the flag unset, so the next tap on Record Activity fetches and
                // shows the rules again.
                b.dismiss();
            }
        });

    }


    /**
     * Checks only the GPS provider; a device with just network location on still counts as off.
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * With GPS on, opens MapsActivityNew using the current activityMode. Otherwise it asks Play
     * services' settings client whether high-accuracy location is satisfied. When the failure can
     * be resolved, a system dialog is shown whose outcome returns to onActivityResult with request
     * code 1.
     */
    private void startActivityWithLocation(Context context) {
        if (isGpsEnabled(context)) {
            Intent intent = new Intent(this, MapsActivityNew.class);
            intent.putExtra("mode", activityMode);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).
                    addApi(LocationServices.API).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The request uses the same refresh interval as FollowingFragment, with the fastest
            // interval at half of it; for 10000 ms the fastest interval would be 5000.
            locationRequest.setInterval(FollowingFragment.refreshIntervalMs);
            locationRequest.setFastestInterval(FollowingFragment.refreshIntervalMs / 2);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow asks for the enable-location dialog to be shown even in cases where it
            // might otherwise be skipped.
            builder.setAlwaysShow(true);
            LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                    .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                        @Override
                        public void onComplete(Task<LocationSettingsResponse> task) {
                            // The client is only needed for the check, so it is disconnected as
                            // soon as the result arrives.
                            googleApiClient.disconnect();
                            try {
                                // getResult throws ApiException when the settings are not met; if
                                // it returns normally, nothing is started here.
                                LocationSettingsResponse response = task.getResult(ApiException.class);
                            } catch (ApiException ex) {
                                switch (ex.getStatusCode()) {
                                    // GPS is off but the user can turn it on from a system dialog.
                                    case 6:
                                        try {
                                            ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                            // Request code 1 ties this dialog to the branch in
                                            // onActivityResult that opens the map once the user
                                            // agrees.
                                            resolvableApiException.startResolutionForResult(ChallengeInfo.this, 1);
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
     * Splits tabsOrder on commas without trimming. More than one entry shows ActivityPickerSheet.
     * A single entry picks the mode directly: "Walk,Run" gives the sheet, and "Cycle" sets
     * Cycling. An entry like " Run" with a space, or any other name, starts nothing.
     */
    public void chooseActivityType() {
        String[] tabs = tabsOrder.split(",");
        if (tabs.length > 1) {
            ActivityPickerSheet bottomSheetDialogFragment = new ActivityPickerSheet();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The sheet is added by tag through a fragment transaction rather than shown as a
            // screen of its own, so it stays on top of this activity.
            ft.add(bottomSheetDialogFragment, "BottomSheetDialog");
            ft.commit();
        } else {
            if (tabs[0].equalsIgnoreCase("Walk")) {
                activityMode = "Walking";
                startActivityWithLocation(appContext);
            } else if (tabs[0].equalsIgnoreCase("Run")) {
                activityMode = "Running";
                startActivityWithLocation(appContext);
            } else if (tabs[0].equalsIgnoreCase("Cycle")) {
                activityMode = "Cycling";
                startActivityWithLocation(appContext);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from startResolutionForResult, is handled; all other results just
        // reach the superclass.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // activityMode still holds the value set before the settings dialog opened, so the
                // map opens in that mode.
                Intent intent = new Intent(this, MapsActivityNew.class);
                intent.putExtra("mode", activityMode);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(appContext, R.string.allow_gps, Toast.LENGTH_LONG).show();
                Log.e("Result_Code", resultCode + "Not");
                // After a refusal the user is sent to the system location settings screen to turn
                // GPS on by hand.
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 10 is handled; an empty grantResults array counts as denied.
            case 10: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission Granted", "Permission granted now you can read the storage");

                } else {

                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResult(String activityName) {
        if (activityName.equalsIgnoreCase("Walk")) {
            activityMode = "Walking";
            startActivityWithLocation(appContext);
        } else if (activityName.equalsIgnoreCase("Run")) {
            activityMode = "Running";
            startActivityWithLocation(appContext);
        } else if (activityName.equalsIgnoreCase("Cycle")) {
            activityMode = "Cycling";
            startActivityWithLocation(appContext);
        } else if (activityName.equalsIgnoreCase("Plank")) {
            Intent intent = new Intent(appContext, PlankActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (activityName.contains("Cube")) {
            Intent intent = new Intent(appContext, PlankActivity.class);
            intent.putExtra("type", "Rubik's Cube");
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);

        } else if (activityName.equalsIgnoreCase("Push-Ups")) {
            Intent intent = new Intent(appContext, Suryanamaskar.class);
            intent.putExtra("mode", activityName);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);

        } else if (activityName.equalsIgnoreCase("Surya Namaskar")) {
            Intent intent = new Intent(appContext, Suryanamaskar.class);
            intent.putExtra("mode", activityName);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "CountBased");
            startActivity(intent);

        } else if (activityName.equalsIgnoreCase("Flat Foot Squat")) {
            Intent intent = new Intent(appContext, PlankActivity.class);
            intent.putExtra("type", activityName);
            intent.putExtra("imageurl", "");
            intent.putExtra("activtybase", "TimeBased");
            startActivity(intent);

        } else if (activityName.equalsIgnoreCase("Stair Climbing")) {
            Intent intent = new Intent(this, StairClimbingActivity.class);
            // The "stairNav" extra tells the stair screen it was reached from this picker; the
            // direct stair path in onChallengeClick passes no extra.
            intent.putExtra("stairNav", "maps");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (activityName.equalsIgnoreCase("Indoor Rowing")) {
            // Indoor rowing only shows a toast, while outdoor rowing opens its own map screen.
            Toast.makeText(appContext, "Comming soon", Toast.LENGTH_SHORT).show();
        } else if (activityName.equalsIgnoreCase("OutDoor Rowing")) {
            Intent intent = new Intent(this, RowingMapsActivity.class);
            startActivity(intent);


        } else {
            Toast.makeText(appContext, "Activity not found", Toast.LENGTH_SHORT).show();
        }
    }
}
