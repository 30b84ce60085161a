/*
 * Shows another member's profile, chosen by the "friendnum" intent extra, and talks to several
 * server endpoints through one shared Volley queue. onCreate binds the views and wires the
 * listeners, then calls loadProfile. The profile response fills fields that later requests and
 * click handlers read: friendRiderId, accessType, blockStatus, following and requestSent. The
 * follow button's label is the state the click handler branches on, and each follow, cancel,
 * unfollow, block or unblock success rewrites it. After that, either a paged feed (loadActivities,
 * driven by EndlessScrollListener through lastPage and loading) or a two-column summary grid
 * (showMyActivities) is shown.
 */
package com.campus.life.app.sidemenu;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.activities.ActivityAdapter;
import app.activities.ActivityRecord;
import app.activities.ContactDatabase;
import app.feed.EndlessScrollListener;
import app.feed.FeedAdapter;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.homeScreenNew.ChaukabaraScoreMatch;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.ImportActivityDetail;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.ViewActivityDetails;
import com.campus.life.app.wishes.GreetingDetailActivity;
import com.campus.life.app.wishes.SendCardDetail;
import com.campus.life.app.wordgame.WridlDetailActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

/**
 * The activity is its own FeedAdapter.ItemListener, so feed taps arrive in onItemClicked. It is
 * also the SwipeRefreshLayout listener, so a pull calls onRefresh.
 */
public class FriendProfileActivity extends AppCompatActivity implements FeedAdapter.ItemListener, SwipeRefreshLayout.OnRefreshListener {
    int page = 0;
    /**
     * True while a later feed page is in flight. loadMoreItems sets it, and it is cleared after a
     * page is appended or when the server reports no entries. EndlessScrollListener reads it
     * through isLoading, so no second page request starts while one is pending.
     */
    private boolean loading = false;
    /**
     * mobileNumber is the viewer's number read once from preferences. friendNumber is the profile
     * owner's number from the "friendnum" extra. It is sent as "following" to the follow
     * endpoints, as "follower" when answering a request, and as "ReporteeRiderID" when reporting.
     */
    String mobileNumber, friendNumber;
    Context context;
    /**
     * followButton's visible text doubles as the relationship state. The click handler compares it
     * with "Following", "Follow", "Blocked" and "Requested" to decide what to do, so changing any
     * label string means changing both the place that sets it and the click branch that tests it.
     */
    TextView followButton, usernameText, locationText, followersCount,
            followingCount, privateText, noDataText, acceptButton, declineButton, requestFromText, summaryTab, activitiesTab;
    /**
     * Set from "reportUserText" in the profile response and shown inside the report dialog. It
     * stays null until the profile has loaded.
     */
    String reportText;
    /**
     * Flags copied from the profile response, where "1" means true. unblockUser reads them to
     * choose the label it restores, and sendFollowRequest and unfollow update them after success.
     */
    String following, requestSent;
    ShimmerFrameLayout shimmerView;
    RequestQueue requestQueue;
    ContactDatabase contactDatabase;
    RelativeLayout progressBar, progressCenter, mainRecycleLayout, summaryRecycleLayout;
    ImageView photoView;
    RecyclerView recyclerView, summaryRecyclerView;
    Gson jsonMapper;
    private FeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    String riderId;
    /**
     * These start as empty strings, so the equalsIgnoreCase checks in the follower and following
     * listeners run before the profile arrives. An empty accessType is treated like a non-private
     * account.
     */
    String blockStatus = "", accessType = "";
    View summaryView, activitiesView;
    LinearLayout followingLayout, followersLayout, findFriendsLayout, privateLayout,
            tabsLayout, profileLayout, noDataLayout, reportLayout;
    /**
     * Feed page counter, starting at 1. loadMoreItems increments it, and both "first" loads and
     * onRefresh reset it to 1. When a page arrives and this value is not 1, the trailing loading
     * row is removed before the new items are appended.
     */
    private int activityPage = 1;
    /**
     * Set once the server answers with a count of zero or less. EndlessScrollListener reads it
     * through isLastPage, so scrolling stops asking for more pages until a "first" load or a
     * refresh clears it.
     */
    private boolean lastPage = false;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Assigned 1 right before each use, so the tab click, a follow that becomes "Following" and an
     * unblock all ask for page 1 with mode "first".
     */
    private int followPage = 1;
    CardView buttonsCard;
    /**
     * The profile owner's server rider id, taken from "rider_id" in the profile response. It is
     * sent as rider_id by the feed and summary requests and passed to some detail screens, so it
     * stays empty until loadProfile succeeds.
     */
    String friendRiderId = "";
    /**
     * Glide options used only for the profile photo: the image is centre-cropped into a 450 by 401
     * target, and a drawable placeholder shows while it loads.
     */
    RequestOptions imageOptions = new RequestOptions()
            .centerCrop()
            .placeholder(2131232069)
            .override(450, 401);

    /**
     * Binds the views and registers every listener before calling loadProfile at the end.
     * Listeners registered here read fields that loadProfile fills later, so what they do depends
     * on whether that response has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendprofilenew);
        // The viewer's own rider id, defaulting to empty. It is sent as reporterRiderID and
        // user_id and compared with each feed entry's rider_id to mark the viewer's own posts.
        riderId = PrefsHelper.getString("riderID", "", FriendProfileActivity.this);
        context = this;
        contactDatabase = new ContactDatabase(context);
        // A single queue is shared by every request this screen sends.
        requestQueue = Volley.newRequestQueue(this);
        // Read once with a fixed default. The request builders below read the same preference
        // again when each request is sent, rather than using this field.
        mobileNumber = PrefsHelper.getString("mobileNumber", "brightlane", context);
        // The request builders use this value as sent. If the extra is absent it is null and goes
        // into every follow-related request as such.
        friendNumber = getIntent().getStringExtra("friendnum");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists because the toolbar was installed just before. The up arrow is
        // handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The loading indicator is shown at once and hidden by the profile response, whether it
        // succeeds or fails.
        progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        profileLayout = findViewById(R.id.ll_profile);
        followingLayout = findViewById(R.id.followinggg);
        findFriendsLayout = findViewById(R.id.ll_findfriends);
        privateLayout = findViewById(R.id.private_layout);
        privateText = findViewById(R.id.private_text);
        mainRecycleLayout = findViewById(R.id.main_recyclelayout);
        buttonsCard = findViewById(R.id.ll_buttons);
        declineButton = findViewById(R.id.bt_decline);
        acceptButton = findViewById(R.id.bt_accept);
        requestFromText = findViewById(R.id.tv_requestfrom);
        reportLayout = findViewById(R.id.ll_report);

        summaryRecyclerView = findViewById(R.id.summarymRecyclerView);
        summaryRecycleLayout = findViewById(R.id.summary_recyclelayout);
        summaryTab = findViewById(R.id.tv_summary);
        activitiesTab = findViewById(R.id.tv_activities);
        summaryView = findViewById(R.id.view_summary);
        activitiesView = findViewById(R.id.view_act);
        tabsLayout = findViewById(R.id.tabs);

        // Report flow: a custom dialog collects a reason, and Submit posts it to REPORT_USER_URL.
        // The dialog cannot be cancelled by tapping outside, so it only closes through Cancel or a
        // parsed server reply.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater layoutInflater = getLayoutInflater();
                // The layout is inflated with no parent because the AlertDialog supplies its own
                // window.
                final View dialogView = layoutInflater.inflate(R.layout.dialog_block_discloser, null);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                // A transparent window background lets only the inflated layout's own drawing
                // show, without the default dialog frame.
                alertDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // The child views are looked up on the inflated view, which is why the lookups
                // work after show().
                final EditText reasonTxt = dialogView.findViewById(R.id.et_reson);
                final TextView calcelBtn = dialogView.findViewById(R.id.tv_cancel);
                final TextView submitBtn = dialogView.findViewById(R.id.tv_ok);
                final TextView reportBioTxt = dialogView.findViewById(R.id.tv_reporttext);
                // Before the profile response arrives reportText is null, and TextView renders a
                // null text as empty.
                reportBioTxt.setText(reportText);

                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reason is trimmed and sent even when empty.
                        final String reason = reasonTxt.getText().toString().trim();

                        // When offline, only a toast appears and the report dialog stays open for
                        // another try.
                        if (NetworkUtil.isConnected(context)) {

                            // The progress dialog is dismissed in both the success and the error
                            // listener.
                            final ProgressDialog pDialog = new ProgressDialog(context);
                            pDialog.setMessage("Please wait...");
                            pDialog.show();
                            Request stringRequest = new StringRequest(Request.Method.POST, Config.REPORT_USER_URL,
                                    new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String Response) {
                                            try {
                                                pDialog.dismiss();
                                                Log.d("ResponsefromtempReg", "" + Response);
                                                // If the body is not JSON or lacks "resultStatus",
                                                // an exception is thrown before the report dialog is
                                                // dismissed. The catch only logs it, so the user is
                                                // left in the report dialog. The value of result is
                                                // read but does not decide anything; the server's
                                                // "message" is toasted either way.
                                                JSONObject obj = new JSONObject(Response);
                                                String result = obj.getString("resultStatus");
                                                String reportStatus = obj.optString("message");
                                                Toast.makeText(context, reportStatus, Toast.LENGTH_LONG).show();
                                                alertDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // On a network failure the report dialog stays open,
                                            // so Submit can be pressed again.
                                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                                            pDialog.dismiss();
                                        }
                                    }) {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> MyData = new HashMap<>();
                                    MyData.put("reporterRiderID", riderId);
                                    MyData.put("ReporteeRiderID", friendNumber);
                                    MyData.put("reason", reason);
                                    MyData.put("whichapp", getResources().getString(R.string.organization));
                                    Log.d("acceptreq", "" + MyData.toString());
                                    return MyData;
                                }
                            };
                            requestQueue.add(stringRequest);
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            stringRequest.setShouldCache(false);
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                calcelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        // Summary tab: moves the underline to the summary tab, shows the spinner and loads the
        // grid. showMyActivities hides the spinner when its response parses.
        summaryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activitiesView.setVisibility(View.GONE);
                summaryView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                showMyActivities();
            }
        });
        // Activities tab: hides the summary grid and loads the feed from page 1 in "first" mode.
        // That mode resets paging, empties the adapter and starts the shimmer.
        activitiesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activitiesView.setVisibility(View.VISIBLE);
                summaryView.setVisibility(View.GONE);
                summaryRecycleLayout.setVisibility(View.GONE);
                followPage = 1;
                loadActivities(String.valueOf(followPage), "first");
            }
        });
        // When opened from a "knowmore" entry, the incoming follow request card is shown using the
        // "name" extra. Otherwise the card keeps the visibility set in the layout.
        if (getIntent().hasExtra("from"))
            if (getIntent().getStringExtra("from").equalsIgnoreCase("knowmore")) {
                String name = getIntent().getStringExtra("name");
                requestFromText.setText(name + " has sent a follow request");
                buttonsCard.setVisibility(View.VISIBLE);
            }
        // Accept asks for confirmation first; only "Yes" sends the response.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to accept the request?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // respondToRequest posts friendNumber as "follower" and the viewer's
                        // number as "following", because here the friend asked to follow the
                        // viewer.
                        respondToRequest(friendNumber, "accept");
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Decline mirrors Accept but sends type "decline".
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to deny the request?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        respondToRequest(friendNumber, "decline");
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Opens the friend's following list unless the account is private. accessType is empty
        // until the profile loads, so early taps open the list.
        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accessType.equalsIgnoreCase("private")) {
                    Toast.makeText(context, "You don't have an access to see", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(context, Friendfollowing.class);
                    in.putExtra("friendnumber", friendNumber);
                    in.putExtra("type", "Following");
                    startActivity(in);
                }
            }
        });
        // followersLayout is bound here rather than with the other views above. The lookup only
        // has to come before setOnClickListener.
        followersLayout = findViewById(R.id.followerrss);
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accessType.equalsIgnoreCase("private")) {
                    Toast.makeText(context, "You don't have an access to see", Toast.LENGTH_SHORT).show();
                } else {
                    // Both lists open the same screen; the "type" extra, "Following" or
                    // "Followers", selects which list it shows.
                    Intent in = new Intent(context, Friendfollowing.class);
                    in.putExtra("friendnumber", friendNumber);
                    in.putExtra("type", "Followers");
                    startActivity(in);
                }
            }
        });

        recyclerView = findViewById(R.id.mRecyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // The pull has to travel 700 pixels before a refresh starts.
        swipeRefresh.setDistanceToTriggerSync(700);
        progressCenter = findViewById(R.id.rl_progress_center);
        noDataText = findViewById(R.id.tv_nodata);
        noDataLayout = findViewById(R.id.l2_nodata);
        shimmerView = findViewById(R.id.shimmer_view_container);
        // The refresh gesture calls this activity's onRefresh.
        swipeRefresh.setOnRefreshListener(this);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        jsonMapper = new GsonBuilder().create();
        photoView = findViewById(R.id.iv_photo);
        usernameText = findViewById(R.id.tv_username);
        locationText = findViewById(R.id.tv_location);
        followersCount = findViewById(R.id.count2);
        followingCount = findViewById(R.id.count1);
        // The feed is a vertical list. The same layoutManager instance is handed to
        // EndlessScrollListener so that it can measure scroll position.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecycledViewPool().clear();
        // The adapter starts empty and is given this activity as its click listener, so taps
        // arrive in onItemClicked. The "friendpage" argument is passed through to FeedAdapter
        // unchanged.
        adapter = new FeedAdapter(new ArrayList<ActivityModel>(), context, this, "friendpage");
        recyclerView.setAdapter(adapter);
        adapter.init();
        // The listener calls loadMoreItems near the end of the list unless isLastPage or isLoading
        // returns true. Both methods read the fields that the feed responses update.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void loadMoreItems() {
                // loading is raised before the counter moves, so a second trigger is refused until
                // this page is handled. Example: after page 1 a scroll sets activityPage to 2 and
                // requests "2" in "second" mode, which appends without clearing.
                loading = true;
                activityPage++;
                loadActivities(String.valueOf(activityPage), "second");
            }
        });
        followButton = findViewById(R.id.btfindfriends);
        // The click handler branches on the current label. "Following" and "Requested" build a
        // dialog that the shared show() call at the end displays. "Follow" and "Blocked" act and
        // return early.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog;
                // Following opens an options dialog without a title. btn2 leads to blocking and
                // btn1 to unfollowing, each through its own confirmation.
                if (followButton.getText().equals("Following")) {
                    dialog = new Dialog(FriendProfileActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow()
                            .setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.customdialogblock);
                    // The options dialog is held in a final local so the inner listeners can close
                    // it.
                    final Dialog optionsDialog = dialog;
                    Button btn2 = dialog.findViewById(R.id.btn2);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The options dialog closes before the confirmation opens, so the two
                            // never stack.
                            optionsDialog.cancel();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The confirmation text comes from the "block_msg" preference, with
                            // the block string resource as fallback.
                            String message = PrefsHelper.getString("block_msg", context.getResources().getString(R.string.block), context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only "Yes" sends the block request. On success blockUser
                                    // relabels the button "Blocked".
                                    blockUser();
                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        }
                    });
                    Button btn1 = dialog.findViewById(R.id.btn1);
                    // btn1 follows the same pattern as btn2 but confirms with "unfollow_msg" and
                    // calls unfollow.
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionsDialog.cancel();
                            AlertDialog.Builder builder = new AlertDialog.Builder(FriendProfileActivity.this);
                            String message = PrefsHelper.getString("unfollow_msg", context.getResources().getString(R.string.unfollow), context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    unfollow();

                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        }
                    });

                } else if (followButton.getText().toString()
                        .equals("Follow")) {
                    sendFollowRequest();
                    return;
                } else if (followButton.getText().toString()
                        .equals("Blocked")) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    String message = PrefsHelper.getString("unblock_msg", context.getResources().getString(R.string.unblock), context);
                    builder1.setMessage(message);
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            unblockUser();
                        }
                    });

                    builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder1.create();
                    alert.show();
                    return;

                } else if (followButton.getText().toString()
                        .equals("Requested")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    String message = PrefsHelper.getString("cancelRequest_msg", context.getResources().getString(R.string.cancelRequest), context);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirmation closes before the cancel request starts its own
                            // progress dialog.
                            dialog.dismiss();

                            cancelFollowRequest();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog = builder.create();
                } else
                    return;
                // This line is reached only for the "Following" and "Requested" branches, which
                // both assigned dialog.
                dialog.show();
            }
        });
        // The profile request is sent last because its response writes into the views bound above.
        loadProfile();
    }

    /**
     * Posts the viewer's number as "follower" and friendNumber as "following" to
     * FRIEND_PROFILE_URL. On "resultStatus" "true" it fills the header, stores the relationship
     * flags, picks the follow button state and starts either the feed or the summary. Otherwise it
     * shows the server's message. When offline it hides the spinner and shows the no-internet
     * notice.
     */
    private void loadProfile() {
        if (NetworkUtil.isConnected(this)) {
            Request stringRequest = new StringRequest(Request.Method.POST, Config.FRIEND_PROFILE_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String Response) {

                            try {
                                Log.e("profileresponsee", Response);
                                // The spinner is hidden as soon as any reply arrives. The
                                // requested and public branches turn it back on while the summary
                                // loads.
                                progressBar.setVisibility(View.GONE);
                                JSONObject obj = new JSONObject(Response);
                                String result = obj.getString("resultStatus");
                                // reportUserText is read before the status check, so a reply
                                // without it throws here and goes straight to the catch, skipping
                                // both outcomes.
                                reportText = obj.getString("reportUserText");
                                Log.e("result", result);
                                if (result.equals("true")) {

                                    profileLayout.setVisibility(View.VISIBLE);
                                    // On success "reportStatus" is an object holding the profile.
                                    // On failure the same key holds a message string, read below.
                                    JSONObject reportStatus = (JSONObject) obj.get("reportStatus");
                                    // An empty profileUrl skips Glide, so the photo view keeps
                                    // whatever the layout gave it.
                                    if (reportStatus.getString("profileUrl") != null && !reportStatus.getString("profileUrl").equals(""))
                                        Glide.with(context)
                                                .load(reportStatus.getString("profileUrl"))
                                                .apply(imageOptions)
                                                .into(photoView);

                                    usernameText.setText(reportStatus.getString("fullName"));
                                    followersCount.setText(reportStatus.getString("followersCount"));
                                    followingCount.setText(reportStatus.getString("followingCount"));
                                    // friendRiderId is stored before any branch starts a feed or
                                    // summary request, because those requests send it as rider_id.
                                    friendRiderId=reportStatus.getString("rider_id");
                                    accessType = reportStatus.getString("accessType");
                                    blockStatus = reportStatus.getString("block");
                                    requestSent = reportStatus.getString("requestsent");
                                    following = reportStatus.getString("following");
                                    // The label is chosen by priority: block, then following, then
                                    // requestsent, then Follow. Example: block "1" with following
                                    // "1" gives "Blocked" with no feed, because the first match
                                    // wins.
                                    if (reportStatus.getString("block")
                                            .equals("1")) {
                                        followButton.setText("Blocked");
                                        followButton.setBackgroundResource(R.drawable.mybgmk);
                                        followButton.setTextColor(Color.parseColor("#FFB266"));
                                        // Asks the framework to rebuild the options menu, so menu
                                        // items can reflect the new block state.
                                        FriendProfileActivity.this.invalidateOptionsMenu();
                                        // Both branches reveal the same panel; only its message
                                        // differs between a private account and no access.
                                        if (accessType.equalsIgnoreCase("private")) {
                                            privateLayout.setVisibility(View.VISIBLE);
                                            privateText.setText(getResources().getString(R.string.private_account));
                                        } else {
                                            privateLayout.setVisibility(View.VISIBLE);
                                            privateText.setText(getResources().getString(R.string.no_access));
                                        }
                                    } else if (reportStatus.getString("following")
                                            .equals("1")) {
                                        followButton.setText("Following");
                                        followButton.setTextColor(Color.parseColor("#717D7E"));
                                        followButton.setBackgroundResource(R.drawable.mybgm);
                                        // Followers get the tab strip and the feed from page 1.
                                        // The "first" mode clears any earlier items.
                                        tabsLayout.setVisibility(View.VISIBLE);
                                        loadActivities(String.valueOf(followPage), "first");
                                    } else if (reportStatus.getString("requestsent")
                                            .equals("1")) {
                                        followButton.setText("Requested");
                                        followButton.setTextColor(context.getResources()
                                                .getColor(R.color.orange1));
                                        followButton.setBackgroundResource(R.drawable.mybgmk);
                                        // With a pending request the summary grid is shown
                                        // whatever the access type.
                                        progressBar.setVisibility(View.VISIBLE);
                                        showMyActivities();
                                    } else {
                                        followButton.setText("Follow");
                                        followButton.setTextColor(context.getResources()
                                                .getColor(R.color.colorPrimary));
                                        followButton.setBackgroundResource(R.drawable.my_button_bg);
                                        // Not following: a private account shows only the private
                                        // message, while a public one loads the summary grid.
                                        if (accessType.equalsIgnoreCase("private")) {
                                            privateLayout.setVisibility(View.VISIBLE);
                                            privateText.setText(getResources().getString(R.string.private_account));
                                        } else {
                                            progressBar.setVisibility(View.VISIBLE);
                                            showMyActivities();
                                        }
                                    }
                                    // Example: city "Austin" and state "TX" give "Austin,TX". If
                                    // state is empty the city alone is shown, and if both are
                                    // empty the second branch sets an empty string.
                                    if (!reportStatus.getString("city").equals("") && !reportStatus.getString("state").equals("")) {
                                        locationText.setText(reportStatus.getString("city") + "," + reportStatus.getString("state"));
                                    } else if (reportStatus.getString("state").equals("")) {
                                        locationText.setText(reportStatus.getString("city"));
                                    } else if (reportStatus.getString("city").equals("")) {
                                        locationText.setText(reportStatus.getString("state"));
                                    } else {
                                        return;
                                    }
                                } else {
                                    // Failure path: the profile layout stays hidden and the
                                    // server's message is shown in an OK-only dialog.
                                    String reportStatus = obj.getString("reportStatus");
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    android.app.AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                findFriendsLayout.setVisibility(View.GONE);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a transport error the spinner is hidden and a toast is shown;
                            // nothing is retried.
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // The viewer's number is read from preferences again at send time, with the
                    // same fixed default as in onCreate.
                    MyData.put("follower", PrefsHelper.getString("mobileNumber", "brightlane", FriendProfileActivity.this));
                    MyData.put("following", friendNumber);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Totreq", "" + MyData.toString());
                    return MyData;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Up navigation closes this screen before delegating to the superclass.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Routes a tapped feed item. The checks run in this order: category, then the "Ashta Chamma"
     * activity name, then histogram card type or mode, then every remaining activity mode except
     * Quiz and sonicHearing. Categories with no detail screen return without navigating.
     */
    @Override
    public void onItemClicked(ActivityModel item) {
        Intent intent;
        // These three preferences are written before any branch is chosen. Even items that end up
        // opening nothing overwrite the stored name and description.
        PrefsHelper.putString("activityName", item.getActivityName(), context);
        PrefsHelper.putString("activityDesc", item.getDescription(), context);
        PrefsHelper.putString("key", "home", context);
        // Word-game items pass the item's own rider id and card type, not friendRiderId.
        if (item.getCategory().equalsIgnoreCase("wridlResult") || item.getCategory().equalsIgnoreCase("wordGames")) {
            intent = new Intent(context, WridlDetailActivity.class);
            intent.putExtra("id", item.getActivityID());
            intent.putExtra("eventID", item.getChallengeId());
            intent.putExtra("riderID", item.getRiderId());
            intent.putExtra("type", item.getTimelineCardType());
        } else if (item.getCategory().equalsIgnoreCase("sendaCard")) {
            intent = new Intent(context, SendCardDetail.class);
            intent.putExtra("id", item.getActivityID());
            intent.putExtra("eventID", item.getChallengeId());
            intent.putExtra("riderID", item.getRiderId());
        } else if (item.getCategory().equalsIgnoreCase("greeting")) {
            intent = new Intent(context, GreetingDetailActivity.class);
            intent.putExtra("id", item.getActivityID());
            intent.putExtra("eventID", item.getChallengeId());
            context.startActivity(intent);
            return;
        } else if (item.getCategory().equalsIgnoreCase("Chess") || item.getCategory().equalsIgnoreCase("Starsofmonth") || item.getCategory().equalsIgnoreCase("quizResult")) {
            return;
        } else if (item.getCategory().equalsIgnoreCase("carrom")) {
            if (!item.getTimelineCardType().equalsIgnoreCase("fixture")) {
                return;
            }
            if (item.getJoined().equalsIgnoreCase("Yes")) {
                // The event id, banner and name travel through the "MyPref" preferences rather
                // than intent extras. apply() updates the in-memory copy at once, so reads in the
                // same process see the values before the disk write finishes.
                SharedPreferences pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("eventID", item.getChallengeId());
                edit.putString("banner", item.getCoverImg());
                edit.putString("eventName", item.getChallengeName());
                edit.apply();
                intent = new Intent(context, SportsMainActivity.class);
                context.startActivity(intent);
                return;
            } else {
                intent = new Intent(context, ChallengeInfo.class);
                intent.putExtra("join", item.getJoined());
                context.startActivity(intent);
                return;
            }
        } else if (item.getActivityName().equalsIgnoreCase("Ashta Chamma")) {
            String webUrl = item.getWebUrl();
            String matchId = item.getMatchID();
            // If the target screen cannot be resolved, the exception is logged and the tap returns
            // without navigating.
            try {
                intent = new Intent(context, ChaukabaraScoreMatch.class);
                intent.putExtra("matchID", item.getMatchID());
                intent.putExtra("riderID", item.getRiderId());
                intent.putExtra("which", "1");
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            return;
        } else if (item.getTimelineCardType().equalsIgnoreCase("histogram") || item.getActivityMode().equalsIgnoreCase("histogram")) {
            intent = new Intent(context, ImportActivityDetail.class);
            intent.putExtra("riderName", item.getName());
            intent.putExtra("ChallengeName", item.getChallengeName().trim());
            intent.putExtra("syncType", item.getSyncType());
            intent.putExtra("eventID", item.getChallengeId());
            intent.putExtra("riderID", friendRiderId);
            intent.putExtra("date", item.getRideDate());
            intent.putExtra("activityID", item.getActivityID());
            intent.putExtra("activityName", item.getActivityName());
            intent.putExtra("activity", item.getActivityMode());
        } else if (!item.getActivityMode().equalsIgnoreCase("Quiz") && !item.getActivityMode().equals("sonicHearing")) {
            intent = new Intent(context, ViewActivityDetails.class);
            intent.putExtra("riderID", friendRiderId);
            intent.putExtra("eventID", item.getChallengeId());
            intent.putExtra("dist", item.getDistance());
            intent.putExtra("date", item.getRideDate());
            intent.putExtra("time", item.getRideTime());
            intent.putExtra("activityID", item.getActivityID());
            intent.putExtra("error", item.getErrorText());
            intent.putExtra("accessType", item.getAccessType());
            intent.putExtra("mapAccess", item.getMapAccess());
            intent.putExtra("dataAccess", item.getDataAccess());
            intent.putExtra("avgSpeed", item.getAvgSpeed());
            intent.putExtra("activity", item.getActivityMode());
            intent.putExtra("elTime", item.getElapsedTime());
            intent.putExtra("calories", item.getCalories());
            intent.putExtra("actName", item.getActivityName());
            intent.putExtra("likeCount", item.getLikeCount());
            intent.putExtra("liked", item.getLikedByMe());
            intent.putExtra("commentCount", item.getCommentCount());
            intent.putExtra("riderName", item.getName());
            intent.putExtra("activityBase", item.getActivityBase());
            intent.putExtra("sets", item.getSets());
            intent.putExtra("pace", item.getPace());
            intent.putExtra("images", item.getImages());
        } else {
            return;
        }
        // Shared start for the branches that built an intent without returning.
        startActivity(intent);
    }

    /**
     * Requests one feed page for friendRiderId from MY_ACTIVITIES_URL. Mode "first" resets paging,
     * empties the adapter and starts the shimmer, while any other mode appends to what is shown.
     * The reply is turned into ActivityModel entries by category and appended after a trailing
     * loading row is managed. When offline it shows the no-internet text in the empty-state panel
     * instead.
     */
    public void loadActivities(final String page, final String mode) {
        if (NetworkUtil.isConnected(this)) {
            // The feed container is shown and the private panel hidden before the request, whether
            // or not it succeeds.
            mainRecycleLayout.setVisibility(View.VISIBLE);
            privateLayout.setVisibility(View.GONE);
            // Only "first" resets paging. onRefresh does the same reset itself and then uses
            // "second", so a pull-to-refresh shows no shimmer.
            if (mode.equalsIgnoreCase("first")) {
                activityPage = 1;
                lastPage = false;
                adapter.clearActivities();
                shimmerView.setVisibility(View.VISIBLE);
                shimmerView.startShimmer();
            }
            RequestQueue sr = requestQueue;
            Request stringRequest = new StringRequest(Request.Method.POST, Config.MY_ACTIVITIES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {

                    Log.e("response", Response);
                    ArrayList<ActivityModel> item = new ArrayList<ActivityModel>();
                    // number of feed entries added from this page
                    int addedCount = 0;
                    try {
                        JSONObject obj = new JSONObject(Response);
                        // count is the number of entries the server reports for this page. A count
                        // of zero or less ends paging.
                        int count = obj.getInt("count");
                        String text = obj.getString("respText");
                        String disableShare = obj.getString("disableShare");
                        // The share flag is stored in preferences for every page, so the value
                        // from the latest page is what other screens read.
                        PrefsHelper.putString("disableShare", disableShare.trim(), context);
                        if (count <= 0) {
                            swipeRefresh.setRefreshing(false);
                            // Only an empty first page shows the server's respText. Example: page
                            // "3" with count 0 keeps the loaded items, removes the loading row and
                            // sets lastPage.
                            if (Integer.parseInt(page) <= 1) {
                                shimmerView.stopShimmer();
                                shimmerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(text);
                            }
                            adapter.removeLoadingItem();
                            lastPage = true;
                            loading = false;
                            return;
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            // Here "resultStatus" holds the array of feed entries, unlike the
                            // status string it holds in the other endpoints.
                            JSONArray ja = obj.getJSONArray("resultStatus");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                ActivityModel activityModel = new ActivityModel();
                                // A missing category becomes empty, which matches no branch, so
                                // the entry is dropped.
                                String category = "";
                                if (jsonObject.has("category")) {
                                    category = jsonObject.getString("category")
                                            .trim();
                                } else {
                                    category = "";
                                }
                                // The "activity" branch reads many required keys. If any one is
                                // missing, getString throws and the outer catch abandons the whole
                                // page, including entries already parsed.
                                if (category.equalsIgnoreCase("activity")) {
                                    activityModel.setCategory(category);
                                    activityModel.setPedSteps(jsonObject.getString("pedSteps"));
                                    activityModel.setAvgSpeed(jsonObject.getString("avgspeed"));
                                    activityModel.setDistance(jsonObject.getString("distance"));
                                    activityModel.setRideDate(jsonObject.getString("rideDate"));
                                    activityModel.setRideTime(jsonObject.getString("rideTime"));
                                    activityModel.setActivityID(jsonObject.getString("activityID"));
                                    activityModel.setChallengeId(jsonObject.getString("challengeID"));
                                    activityModel.setElapsedTime(jsonObject.getString("elapsedTime"));
                                    activityModel.setAccessType(jsonObject.getString("accessType"));
                                    activityModel.setErrorText(jsonObject.getString("errorText"));
                                    activityModel.setMapAccess(jsonObject.getString("mapRestrict"));
                                    activityModel.setDataAccess(jsonObject.getString("dataRestrict"));
                                    activityModel.setActivityMode(jsonObject.getString("activityMode"));
                                    activityModel.setName(jsonObject.getString("name"));
                                    activityModel.setLikeCount(jsonObject.getString("likeCount"));
                                    // likedbyme must be numeric here, because getInt is used
                                    // before the value is turned back into a string.
                                    activityModel.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                    activityModel.setCommentCount(jsonObject.getString("commentCount"));
                                    activityModel.setReportCount(jsonObject.getString("reportCount"));
                                    activityModel.setActivityName(jsonObject.getString("activityName"));
                                    activityModel.setDescription(jsonObject.getString("description"));
                                    activityModel.setChallengeName(jsonObject.getString("ChallengeName"));
                                    activityModel.setCalories(jsonObject.getString("calories"));
                                    activityModel.setActivityIcon(jsonObject.getString("activityIcon"));
                                    activityModel.setVersus(jsonObject.getString("versus"));
                                    activityModel.setOppRiderId(jsonObject.getString("oppRiderID"));
                                    activityModel.setGoals(jsonObject.getString("goals"));
                                    activityModel.setMoves(jsonObject.getString("moves"));
                                    activityModel.setMatchResult(jsonObject.getString("matchResult"));
                                    activityModel.setWebUrl(jsonObject.getString("webUrl"));
                                    activityModel.setMatchID(jsonObject.getString("matchID"));
                                    activityModel.setActivityBase(jsonObject.getString("activityBased"));
                                    activityModel.setPace(jsonObject.getString("pace"));
                                    activityModel.setSets(jsonObject.getString("sets"));
                                    activityModel.setMobileNumber("");
                                    // aiFlag is optional and defaults to "0".
                                    if (jsonObject.has("aiFlag")) {
                                        activityModel.setAiFlag(jsonObject.getString("aiFlag"));
                                    } else {
                                        activityModel.setAiFlag("0");
                                    }
                                    // activityImages is required for activity entries. Every URL
                                    // is copied into a new list.
                                    JSONArray act = jsonObject.getJSONArray("activityImages");
                                    ArrayList<String> act2 = new ArrayList<>();
                                    Log.d("myAct", "" + act.length());
                                    for (int j = 0; j < act.length(); j++) {
                                        act2.add(act.getString(j));
                                    }
                                    activityModel.setImages(act2);

                                    // Entries posted by the viewer are flagged as "same", using
                                    // the stored rider id.
                                    if (jsonObject.getString("rider_id")
                                            .equalsIgnoreCase(PrefsHelper.getString("riderID", "", FriendProfileActivity.this))) {
                                        activityModel.setSame(true);
                                    } else {
                                        activityModel.setSame(false);
                                    }
                                    if (jsonObject.has("syncType")) {
                                        String synType = jsonObject.getString("syncType");
                                        // The "healthkit" sync type is shown as "Apple Health";
                                        // any other value is kept as sent, and a missing one
                                        // becomes empty.
                                        if (synType.equalsIgnoreCase("healthkit")) {
                                            synType = "Apple Health";
                                        }
                                        activityModel.setSyncType(synType);
                                    } else {
                                        activityModel.setSyncType("");
                                    }
                                    if (jsonObject.has("timelineCardType")) {
                                        activityModel.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                    } else {
                                        activityModel.setTimelineCardType("");
                                    }

                                    // "Ashta Chamma" entries also carry the background image,
                                    // rounds and both players' pictures. Quiz-mode entries carry
                                    // an image and two scores instead.
                                    if (jsonObject.getString("activityName")
                                            .equalsIgnoreCase("Ashta Chamma")) {
                                        activityModel.setCarromBackImage(jsonObject.getString("backgroundImage"));
                                        activityModel.setRound(jsonObject.getString("rounds"));
                                        if (jsonObject.getString("profileUrl") != null) {
                                            activityModel.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            activityModel.setProfileIcon("");
                                        }
                                        activityModel.setPlayer2Name(jsonObject.getString("oppname"));
                                        if (jsonObject.getString("oppprofileUrl") != null) {
                                            activityModel.setPlayer2Image(jsonObject.getString("oppprofileUrl"));
                                        } else {
                                            activityModel.setPlayer2Image("");
                                        }
                                    } else if (jsonObject.getString("activityMode")
                                            .equalsIgnoreCase("Quiz")) {
                                        activityModel.setActivityImage(jsonObject.getString("activityImage"));
                                        // An empty score is stored as "0". Example: myScore "" and
                                        // oppScore "7" give player scores "0" and "7".
                                        if (jsonObject.getString("myScore").isEmpty()) {
                                            activityModel.setPlayer1Score("0");
                                        } else {
                                            activityModel.setPlayer1Score(jsonObject.getString("myScore"));
                                        }
                                        if (jsonObject.getString("oppScore").isEmpty()) {
                                            activityModel.setPlayer2Score("0");
                                        } else {
                                            activityModel.setPlayer2Score(jsonObject.getString("oppScore"));
                                        }

                                    }

                                    item.add(activityModel);
                                    addedCount++;

                                } else {
                                    // Carrom and Chess share one mapping; Chess adds a description
                                    // at the end.
                                    if (category.equalsIgnoreCase("carrom") || category.equalsIgnoreCase("Chess")) {
                                        activityModel.setCategory(category);
                                        activityModel.setActivityID(jsonObject.getString("activityID"));
                                        activityModel.setRideDate(jsonObject.getString("rideDate"));
                                        activityModel.setRideTime(jsonObject.getString("rideTime"));
                                        activityModel.setChallengeId(jsonObject.getString("challengeID"));
                                        activityModel.setChallengeName(jsonObject.getString("ChallengeName"));
                                        // This local riderId hides the field of the same name
                                        // inside this branch. The comparison therefore reads the
                                        // stored preference instead.
                                        String riderId = jsonObject.getString("rider_id");
                                        if (riderId.equalsIgnoreCase(PrefsHelper.getString("riderID", "", FriendProfileActivity.this))) {
                                            activityModel.setSame(true);
                                        } else {
                                            activityModel.setSame(false);
                                        }
                                        activityModel.setRiderId(riderId);
                                        activityModel.setActivityMode(jsonObject.getString("activityMode"));
                                        activityModel.setOppRiderId(jsonObject.getString("oppRiderID"));
                                        activityModel.setLikeCount(jsonObject.getString("likeCount"));
                                        activityModel.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        activityModel.setCommentCount(jsonObject.getString("commentCount"));
                                        activityModel.setReportCount(jsonObject.getString("reportCount"));
                                        activityModel.setRound(jsonObject.getString("rounds"));
                                        activityModel.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        if (jsonObject.getString("myScore").isEmpty()) {
                                            activityModel.setPlayer1Score("0");
                                        } else {
                                            activityModel.setPlayer1Score(jsonObject.getString("myScore"));
                                        }
                                        if (jsonObject.getString("oppScore").isEmpty()) {
                                            activityModel.setPlayer2Score("0");
                                        } else {
                                            activityModel.setPlayer2Score(jsonObject.getString("oppScore"));
                                        }
                                        if (jsonObject.getString("matchResult").isEmpty()) {
                                            // An empty matchResult is replaced by a fixed
                                            // placeholder text for display.
                                            activityModel.setMatchResult("Yet to be declare");
                                        } else {
                                            activityModel.setMatchResult(jsonObject.getString("matchResult"));
                                        }
                                        activityModel.setCoverImg(jsonObject.getString("coverImg"));
                                        activityModel.setJoined(jsonObject.getString("Joined"));
                                        activityModel.setCarromBackImage(jsonObject.getString("backgroundImage"));
                                        if (jsonObject.getString("profileUrl") != null) {
                                            activityModel.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            activityModel.setProfileIcon("");
                                        }
                                        // isNull is true for a missing key or JSON null, and
                                        // either case shows "-". Example: oppname null gives
                                        // player 2 "-".
                                        activityModel.setPlayer2Name(jsonObject.isNull("oppname") ? "-" : jsonObject.getString("oppname"));
                                        activityModel.setName(jsonObject.isNull("name") ? "-" : jsonObject.getString("name"));
                                        if (jsonObject.isNull("oppprofileUrl")) {
                                            activityModel.setPlayer2Image("");
                                        } else {
                                            activityModel.setPlayer2Image(jsonObject.getString("oppprofileUrl"));
                                        }
                                        // mobileNumber is optional and defaults to empty, both
                                        // here and in the other card types below.
                                        if (jsonObject.has("mobileNumber")) {
                                            activityModel.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            activityModel.setMobileNumber("");
                                        }
                                        if (category.equalsIgnoreCase("Chess")) {
                                            activityModel.setDescription(jsonObject.getString("description"));
                                        }
                                        item.add(activityModel);
                                        addedCount++;
                                    } else if (category.equalsIgnoreCase("aggregatecards")) {
                                        activityModel.setCategory(category);

                                        activityModel.setAggregateCards(jsonObject.getJSONArray("aggregatecardslist"));
                                        item.add(activityModel);
                                        addedCount++;

                                    } else if (category.equalsIgnoreCase("aggregatecardsWG")) {
                                        activityModel.setCategory(category);
                                        JSONArray wcsCards = jsonObject.getJSONArray("aggregatecardsGamelist");
                                        ArrayList<ActivityModel> aggList = new ArrayList<>();
                                        for (int j = 0; j < wcsCards.length(); j++) {
                                            ActivityModel model = new ActivityModel();
                                            JSONObject sobj = wcsCards.getJSONObject(j);
                                            // The first game card is kept as raw JSON. The remaining cards are filled
                                            // field by field and also read images and word-game
                                            // statistics.
                                            if (j == 0) {
                                                model.setJsonObject(sobj);
                                                aggList.add(model);
                                            } else {
                                                if (sobj.has("mobileNumber")) {
                                                    model.setMobileNumber(sobj.getString("mobileNumber"));
                                                } else {
                                                    model.setMobileNumber("");
                                                }
                                                model.setName(sobj.getString("name"));
                                                String riderId = sobj.getString("rider_id");
                                                model.setRiderId(riderId);
                                                model.setCommentCount(sobj.getString("commentCount"));
                                                model.setLikeCount(sobj.getString("likeCount"));
                                                model.setLikedByMe(String.valueOf(sobj.getInt("likedbyme")));
                                                model.setChallengeName(sobj.getString("challengeName"));
                                                model.setActivityID(sobj.getString("activityID"));
                                                model.setCreatedDate(sobj.getString("activityDate"));
                                                model.setChallengeId(sobj.getString("challengeID"));
                                                if (sobj.has("timelineCardType")) {
                                                    model.setTimelineCardType(sobj.getString("timelineCardType"));
                                                } else {
                                                    model.setTimelineCardType("");
                                                }
                                                // The outer class's riderId field is named
                                                // explicitly, since the local riderId would
                                                // otherwise hide it.
                                                if (riderId.equalsIgnoreCase(FriendProfileActivity.this.riderId)) {
                                                    model.setSame(true);
                                                } else {
                                                    model.setSame(false);
                                                }
                                                if (sobj.getString("profileUrl") != null) {
                                                    model.setProfileIcon(sobj.getString("profileUrl"));
                                                } else {
                                                    model.setProfileIcon("");
                                                }

                                                model.setRideDate(sobj.getString("rideDate"));
                                                model.setRideTime(sobj.getString("rideTime"));
                                                model.setWordsPlayed(sobj.getString("wordsPlayed"));
                                                model.setSuccessRate(sobj.getString("successRate"));
                                                // The points value is stored through setMno.
                                                model.setMno(sobj.getString("points"));
                                                JSONArray wgImage = sobj.getJSONArray("activityImages");
                                                ArrayList<String> wgimagelist = new ArrayList<>();
                                                // Both branches set the image list; an empty array
                                                // gives an empty list.
                                                if (wgImage.length() > 0) {
                                                    Log.d("myAct", "" + wgImage.length());
                                                    for (int k = 0; k < wgImage.length(); k++) {
                                                        wgimagelist.add(wgImage.getString(k));
                                                    }
                                                    model.setImages(wgimagelist);
                                                } else {
                                                    model.setImages(wgimagelist);
                                                }
                                                aggList.add(model);
                                            }
                                        }
                                        activityModel.setChildActivities(aggList);
                                        item.add(activityModel);
                                        addedCount++;
                                    } else if (category.equalsIgnoreCase("Starsofmonth") || category.equalsIgnoreCase("quizResult")) {
                                        activityModel.setCategory(category);
                                        activityModel.setChallengeName(jsonObject.getString("challengeName"));
                                        activityModel.setCoverImg(jsonObject.getString("coverImg"));
                                        activityModel.setRiderId(jsonObject.getString("rider_id"));
                                        activityModel.setActivityID(jsonObject.getString("activityID"));
                                        // likedbyme is read as a string here, unlike the activity,
                                        // carrom, sendaCard and wridlResult branches, which read
                                        // it as an int.
                                        activityModel.setLikedByMe(jsonObject.getString("likedbyme"));
                                        activityModel.setLikeCount(jsonObject.getString("likeCount"));
                                        activityModel.setCommentCount(jsonObject.getString("commentCount"));
                                        activityModel.setCreatedDate(jsonObject.getString("activityDate"));
                                        String riderId = jsonObject.getString("rider_id");
                                        activityModel.setProfileIcon(jsonObject.getString("profileUrl"));
                                        activityModel.setName(jsonObject.getString("name"));
                                        if (jsonObject.has("mobileNumber")) {
                                            activityModel.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            activityModel.setMobileNumber("");
                                        }
                                        if (riderId.equalsIgnoreCase(PrefsHelper.getString("riderID", "", FriendProfileActivity.this))) {
                                            activityModel.setSame(true);
                                        } else {
                                            activityModel.setSame(false);
                                        }
                                        if (category.equalsIgnoreCase("promotion")) {
                                            activityModel.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                            activityModel.setWebUrl(jsonObject.getString("webUrl"));
                                            activityModel.setJoined(jsonObject.getString("Joined"));
                                        } else if (category.equalsIgnoreCase("quizResult")) {
                                            activityModel.setDescription(jsonObject.optString("description"));
                                            // Points become a label. Example: points 12 gives "12
                                            // Points"; a missing key gives "0 Points"; a value
                                            // that cannot be read either way is logged and gives
                                            // "0 Points".
                                            String resolvedPoints;
                                            if (jsonObject.has("points")) {
                                                try {
                                                    resolvedPoints = jsonObject.getString("points");
                                                } catch (org.json.JSONException typeEx) {
                                                    try {
                                                        resolvedPoints = String.valueOf(jsonObject.getInt("points"));
                                                    } catch (org.json.JSONException intEx) {
                                                        android.util.Log.e("FriendProfileActivity",
                                                                "Could not parse 'points' field: "
                                                                        + jsonObject.opt("points"),
                                                                intEx);
                                                        resolvedPoints = "0";
                                                    }
                                                }
                                                activityModel.setPlayer1Score(resolvedPoints + " Points");
                                            } else {
                                                activityModel.setPlayer1Score("0 Points");
                                            }
                                        }
                                        // challengeID is optional for these cards and defaults to
                                        // empty.
                                        if (jsonObject.has("challengeID")) {
                                            activityModel.setChallengeId(jsonObject.getString("challengeID"));
                                        } else {
                                            activityModel.setChallengeId("");
                                        }
                                        item.add(activityModel);
                                        addedCount++;
                                    } else if (category.equalsIgnoreCase("greeting")) {
                                        activityModel.setCategory(category);
                                        activityModel.setRideDate(jsonObject.getString("rideDate"));
                                        activityModel.setRideTime(jsonObject.getString("rideTime"));
                                        activityModel.setProfileIcon(jsonObject.getString("companyLogo"));
                                        activityModel.setName(jsonObject.getString("organisation"));
                                        activityModel.setChallengeName(jsonObject.getString("happyMoment"));
                                        activityModel.setRiderId(jsonObject.getString("rider_id"));
                                        activityModel.setActivityID(jsonObject.getString("activityID"));
                                        activityModel.setLikedByMe(jsonObject.getString("likedbyme"));
                                        activityModel.setLikeCount(jsonObject.getString("likeCount"));
                                        activityModel.setCommentCount(jsonObject.getString("commentCount"));
                                        activityModel.setCreatedDate(jsonObject.getString("activityDate"));
                                        activityModel.setChallengeId(jsonObject.getString("challengeID"));
                                        activityModel.setMobileNumber("");
                                        if (jsonObject.getString("rider_id")
                                                .equalsIgnoreCase(PrefsHelper.getString("riderID", "", FriendProfileActivity.this))) {
                                            activityModel.setSame(true);
                                        } else {
                                            activityModel.setSame(false);
                                        }
                                        activityModel.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        JSONArray act = jsonObject.getJSONArray("activityImages");
                                        ArrayList<String> act2 = new ArrayList<>();
                                        if (act.length() > 0) {
                                            Log.d("myAct", "" + act.length());
                                            for (int j = 0; j < act.length(); j++) {
                                                act2.add(act.getString(j));
                                            }
                                        }
                                        activityModel.setImages(act2);
                                        item.add(activityModel);
                                        addedCount++;
                                    } else if (category.equalsIgnoreCase("sendaCard")) {
                                        activityModel.setCategory(category);
                                        if (jsonObject.has("mobileNumber")) {
                                            activityModel.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            activityModel.setMobileNumber("");
                                        }
                                        activityModel.setName(jsonObject.getString("name"));
                                        String riderId = jsonObject.getString("rider_id");
                                        activityModel.setRiderId(riderId);
                                        activityModel.setCommentCount(jsonObject.getString("commentCount"));
                                        activityModel.setLikeCount(jsonObject.getString("likeCount"));
                                        activityModel.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        activityModel.setChallengeName(jsonObject.getString("challengeName"));
                                        activityModel.setActivityID(jsonObject.getString("activityID"));
                                        activityModel.setCreatedDate(jsonObject.getString("activityDate"));
                                        activityModel.setChallengeId(jsonObject.getString("challengeID"));
                                        if (jsonObject.has("companyLogo")) {
                                            activityModel.setCoverImg(jsonObject.getString("companyLogo"));
                                        } else {
                                            activityModel.setCoverImg("");
                                        }
                                        if (jsonObject.has("timelineCardType")) {
                                            activityModel.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        } else {
                                            activityModel.setTimelineCardType("");
                                        }
                                        if (riderId.equalsIgnoreCase(FriendProfileActivity.this.riderId)) {
                                            activityModel.setSame(true);
                                        } else {
                                            activityModel.setSame(false);
                                        }
                                        if (jsonObject.getString("profileUrl") != null) {
                                            activityModel.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            activityModel.setProfileIcon("");
                                        }
                                        activityModel.setRideDate(jsonObject.getString("rideDate"));
                                        activityModel.setRideTime(jsonObject.getString("rideTime"));
                                        activityModel.setActivityName(jsonObject.getString("quality"));
                                        activityModel.setDescription(jsonObject.getString("description"));
                                        JSONArray Scard = jsonObject.getJSONArray("activityImages");
                                        ArrayList<String> maalist = new ArrayList<>();
                                        if (Scard.length() > 0) {
                                            Log.d("myAct", "" + Scard.length());
                                            for (int j = 0; j < Scard.length(); j++) {
                                                maalist.add(Scard.getString(j));
                                            }
                                        }
                                        activityModel.setImages(maalist);
                                        item.add(activityModel);
                                        addedCount++;
                                    } else if (category.equalsIgnoreCase("wridlResult")) {
                                        activityModel.setCategory(category);
                                        if (jsonObject.has("mobileNumber")) {
                                            activityModel.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            activityModel.setMobileNumber("");
                                        }
                                        activityModel.setName(jsonObject.getString("name"));
                                        String riderId = jsonObject.getString("rider_id");
                                        activityModel.setRiderId(riderId);
                                        activityModel.setCommentCount(jsonObject.getString("commentCount"));
                                        activityModel.setLikeCount(jsonObject.getString("likeCount"));
                                        activityModel.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        activityModel.setChallengeName(jsonObject.getString("challengeName"));
                                        activityModel.setActivityID(jsonObject.getString("activityID"));
                                        activityModel.setCreatedDate(jsonObject.getString("activityDate"));
                                        activityModel.setChallengeId(jsonObject.getString("challengeID"));
                                        if (jsonObject.has("timelineCardType")) {
                                            activityModel.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        } else {
                                            activityModel.setTimelineCardType("");
                                        }
                                        if (riderId.equalsIgnoreCase(FriendProfileActivity.this.riderId)) {
                                            activityModel.setSame(true);
                                        } else {
                                            activityModel.setSame(false);
                                        }
                                        if (jsonObject.getString("profileUrl") != null) {
                                            activityModel.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            activityModel.setProfileIcon("");
                                        }

                                        activityModel.setRideDate(jsonObject.getString("rideDate"));
                                        activityModel.setRideTime(jsonObject.getString("rideTime"));
                                        activityModel.setWordsPlayed(jsonObject.getString("wordsPlayed"));
                                        activityModel.setSuccessRate(jsonObject.getString("successRate"));
                                        activityModel.setMno(jsonObject.getString("points"));
                                        JSONArray wridl = jsonObject.getJSONArray("activityImages");
                                        ArrayList<String> wdlist = new ArrayList<>();
                                        if (wridl.length() > 0) {
                                            Log.d("myAct", "" + wridl.length());
                                            for (int j = 0; j < wridl.length(); j++) {
                                                wdlist.add(wridl.getString(j));
                                            }
                                        }
                                        activityModel.setImages(wdlist);
                                        item.add(activityModel);
                                        addedCount++;
                                    }
                                }
                            }
                        }

                        Log.d("Myitemlength", "" + item.size());
                        // The shimmer is stopped after any page that had entries, including later
                        // pages, where it was not started.
                        shimmerView.stopShimmer();
                        shimmerView.setVisibility(View.GONE);
                        // On later pages the trailing loading row is removed before the new items
                        // are appended, and a fresh one is added after them. So at most one
                        // loading row sits at the end.
                        if (activityPage != 1)
                            adapter.removeLoadingItem();
                        adapter.addActivities(item);
                        swipeRefresh.setRefreshing(false);
                        adapter.addLoadingItem();
                        // visibleThreshold is static, so this value applies to every
                        // EndlessScrollListener instance. Example: a page of 10 entries sets it to
                        // 10.
                        EndlessScrollListener.visibleThreshold = item.size();
                        if (addedCount < item.size()) {
                            lastPage = true;
                            adapter.removeLoadingItem();
                            return;
                        }
                        // Clearing loading lets the scroll listener ask for the next page.
                        loading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "" + error);
                    // A transport error only logs and hides the feed list.
                    recyclerView.setVisibility(View.GONE);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    // The page number is sent as a string. rider_id is the profile owner, user_id
                    // is the viewer, and the activity filter is "All".
                    MyData.put("page", page);
                    MyData.put("rider_id", friendRiderId);
                    MyData.put("challengeID", "");
                    MyData.put("user_id", riderId);
                    MyData.put("activity", "All");
                    MyData.put("key", "myActivities");
                    MyData.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Myparam", "" + MyData);
                    return MyData;
                }
            };
            sr.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            // Offline: the shimmer and refresh indicator stop, and the no-internet text appears in
            // the empty-state panel.
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
        }
    }

    /**
     * Pull-to-refresh resets paging and empties the adapter itself, then requests page 1 in
     * "second" mode. Example: after paging to 4, a refresh shows page 1 only, with no shimmer.
     */
    @Override
    public void onRefresh() {
        page = 0;
        activityPage = 1;
        lastPage = false;
        adapter.clearActivities();
        loadActivities(String.valueOf(activityPage), "second");
    }

    /**
     * Switches the screen to the summary grid and posts friendRiderId to ACTIVITY_SUMMARY_URL.
     * Each entry in "myActivity" becomes an ActivityRecord shown in a two-column grid. An empty
     * array shows the server's "message" in the empty-state panel. When offline it only swaps the
     * containers and sends nothing.
     */
    public void showMyActivities() {
        mainRecycleLayout.setVisibility(View.GONE);
        summaryRecycleLayout.setVisibility(View.VISIBLE);
        privateLayout.setVisibility(View.GONE);
        if (NetworkUtil.isConnected(context)) {
            RequestQueue sr = requestQueue;
            Request stringRequest = new StringRequest(Request.Method.POST,
                    Config.ACTIVITY_SUMMARY_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    ArrayList<ActivityRecord> dList = new ArrayList<ActivityRecord>();
                    Log.d("pactivity", Response);
                    try {
                        JSONObject rpList = new JSONObject(Response);
                        JSONArray hPtsNext = rpList.getJSONArray("myActivity");
                        // An empty "myActivity" array means the server has no summary; its
                        // "message" text is shown instead.
                        if (hPtsNext.length() > 0) {
                            for (int i = 0; i < hPtsNext.length(); i++) {
                                JSONObject jsonObject = hPtsNext.getJSONObject(i);
                                ActivityRecord leaderboardModel = new ActivityRecord();
                                leaderboardModel.setRank(jsonObject.getString("rank"));
                                leaderboardModel.setActivity(jsonObject.getString("activity"));
                                leaderboardModel.setTotalDuration(
                                        jsonObject.getString("totalDuration"));
                                leaderboardModel.setTotalDistance(
                                        jsonObject.getString("totalDistance"));
                                leaderboardModel.setTotalSets(jsonObject.getString("totalSets"));
                                leaderboardModel.setTotalMatches(
                                        jsonObject.getString("totalMatches"));
                                leaderboardModel.setTotalWins(jsonObject.getString("totalWins"));
                                leaderboardModel.setLevel(jsonObject.getString("level"));
                                // totalSteps is optional and becomes empty when missing, while
                                // every other field here is required.
                                leaderboardModel.setTotalSteps(
                                        jsonObject.optString("totalSteps"));

                                dList.add(leaderboardModel);
                            }
                            Log.d("listdata", dList.toString());
                            // A new adapter and grid manager are attached on each call, replacing
                            // any earlier ones.
                            ActivityAdapter myRecyclerAdapter = new ActivityAdapter(context, dList, friendRiderId);
                            GridLayoutManager manager = new GridLayoutManager(FriendProfileActivity.this, 2);
                            summaryRecyclerView.setLayoutManager(manager);
                            summaryRecyclerView.setAdapter(myRecyclerAdapter);

                        } else {
                            String message = rpList.getString("message");
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                        }
                        // The spinner is hidden after either outcome that parsed. A JSON error
                        // goes to the catch before reaching this line.
                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "" + error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("rider_id", friendRiderId);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("MyActivitiesparam", "" + MyData);
                    return MyData;
                }
            };
            sr.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        }
    }

    /**
     * Hides the feed and shows the restriction panel. Its text says private account when
     * accessType is "private" and no access otherwise.
     */
    public void showPrivateMessage() {
        mainRecycleLayout.setVisibility(View.GONE);
        if (accessType.equalsIgnoreCase("private")) {
            privateLayout.setVisibility(View.VISIBLE);
            privateText.setText(getResources().getString(R.string.private_account));
        } else {
            privateLayout.setVisibility(View.VISIBLE);
            privateText.setText(getResources().getString(R.string.no_access));
        }
    }

    /**
     * Answers the friend's follow request. The viewer is sent as "following" and receiverNumber as
     * "follower", with type "accept" or "decline". Any reply message is toasted. On success it
     * opens HomeScreenV2 with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an
     * existing HomeScreenV2 in the task, this one included.
     */
    private void respondToRequest(final String receiverNumber, final String type) {
        if (NetworkUtil.isConnected(this)) {

            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            Request stringRequest = new StringRequest(Request.Method.POST, Config.FOLLOW_REQUEST_RESPONSE_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String Response) {
                            try {
                                pDialog.dismiss();
                                Log.d("ResponsefromtempReg", "" + Response);
                                JSONObject obj = new JSONObject(Response);
                                String result = obj.getString("resultStatus");
                                // optString gives an empty toast text when "reportStatus" is
                                // absent, while a missing "resultStatus" throws and skips the
                                // toast.
                                String message = obj.optString("reportStatus");
                                Log.e("result", result);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                if (result.equals("true")) {
                                    Intent intent = new Intent(FriendProfileActivity.this, HomeScreenV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("following", PrefsHelper.getString("mobileNumber", "brightlane", context));
                    MyData.put("follower", receiverNumber);
                    MyData.put("type", type);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("acceptreq", "" + MyData.toString());
                    return MyData;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Withdraws a pending follow request with the same follower and following roles as
     * sendFollowRequest. On success only the button is reset to "Follow". On failure the server's
     * message is shown in an OK dialog.
     */
    private void cancelFollowRequest() {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            Request stringRequest = new StringRequest(Request.Method.POST, Config.CANCEL_FOLLOW_REQUEST_URL,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            // The progress dialog closes before parsing, so it goes away even when
                            // the reply is malformed.
                            pDialog.dismiss();
                            Log.d("cancelreq", Response);
                            try {
                                JSONObject rpList = new JSONObject(Response);
                                String result = rpList.getString("resultStatus");
                                String message = rpList.getString("reportStatus");
                                if (result.equals("true")) {
                                    followButton.setText("Follow");
                                    followButton.setEnabled(true);
                                    followButton.setClickable(true);
                                    followButton.setTextColor(Color.parseColor("#049C38"));
                                    followButton.setBackgroundResource(R.drawable.my_button_bg);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(message);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG)
                                    .show();
                            pDialog.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("follower", PrefsHelper.getString("mobileNumber", "brightlane", FriendProfileActivity.this));
                    MyData.put("following", friendNumber);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("mm", MyData.toString());

                    return MyData;

                }

            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Posts the follow. A "following" value of "1" in the reply means the follow took effect at
     * once: the button becomes "Following" and the feed loads from page 1. Any other value means a
     * request is pending: the label becomes "Requested", requestSent is set and the local contact
     * record is updated.
     */
    public void sendFollowRequest() {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            Request stringRequest = new StringRequest(Request.Method.POST, Config.FOLLOW_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            pDialog.dismiss();
                            try {
                                JSONObject rpList = new JSONObject(Response);
                                String result = rpList.getString("resultStatus");
                                String message = rpList.getString("reportStatus");
                                // "following" is read even on failure. If it is absent, getString
                                // throws and the failure dialog is never shown.
                                String following = rpList.getString("following");
                                if (result.equals("true")) {
                                    if (following.equalsIgnoreCase("1")) {
                                        followButton.setText("Following");
                                        followButton.setBackgroundResource(R.drawable.mybgm);
                                        followButton.setTextColor(Color.parseColor("#717D7E"));
                                        followPage = 1;
                                        loadActivities(String.valueOf(followPage), "first");
                                    } else {
                                        followButton.setText("Requested");
                                        requestSent = "1";
                                        followButton.setTextColor(Color.parseColor("#FFB266"));
                                        followButton.setBackgroundResource(R.drawable.mybgmk);
                                        // Keeps the local contact store in step with the pending
                                        // request.
                                        contactDatabase.updateRequestStatus("1", friendNumber);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(message);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                            Toast.LENGTH_LONG)
                                    .show();
                            pDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("follower",
                            PrefsHelper.getString("mobileNumber", "brightlane", FriendProfileActivity.this));
                    MyData.put("following", friendNumber);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }

            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Stops following the friend. On success the label returns to "Follow", following becomes "0"
     * in both the field and the local contact store, and showPrivateMessage replaces the feed with
     * the restriction panel.
     */
    public void unfollow() {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            Request stringRequest = new StringRequest(Request.Method.POST,
                    Config.UNFOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    pDialog.dismiss();
                    try {
                        JSONObject rpList = new JSONObject(Response);
                        String result = rpList.getString("resultStatus");
                        String message = rpList.getString("reportStatus");

                        if (result.equals("true")) {
                            followButton.setText("Follow");
                            following = "0";
                            contactDatabase.updateFollowStatus("0", friendNumber);
                            followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            followButton.setBackgroundResource(R.drawable.my_button_bg);
                            // The feed is hidden right away, without fetching a new profile state.
                            showPrivateMessage();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG)
                                    .show();
                            pDialog.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("follower",
                            PrefsHelper.getString("mobileNumber", "brightlane", FriendProfileActivity.this));
                    MyData.put("following", friendNumber);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Blocks the friend. On success it records block "1" locally, relabels the button "Blocked",
     * rebuilds the options menu and shows the restriction panel. On failure the server's message
     * is shown in an OK dialog.
     */
    public void blockUser() {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            Request stringRequest = new StringRequest(Request.Method.POST, Config.BLOCK_USER_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String Response) {
                            pDialog.dismiss();
                            try {
                                JSONObject rpList = new JSONObject(Response);
                                String result = rpList.getString("resultStatus");
                                String message = rpList.getString("reportStatus");
                                if (result.equals("true")) {
                                    // The local contact store is updated before the UI changes.
                                    contactDatabase.updateBlockStatus("1", friendNumber);
                                    followButton.setBackgroundResource(R.drawable.mybgmk);
                                    followButton.setTextColor(Color.parseColor("#FFB266"));
                                    followButton.setText("Blocked");
                                    blockStatus = "1";
                                    FriendProfileActivity.this.invalidateOptionsMenu();
                                    showPrivateMessage();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(message);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                    pDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG)
                                    .show();
                            pDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("follower",
                            PrefsHelper.getString("mobileNumber", "brightlane", FriendProfileActivity.this));
                    MyData.put("following", friendNumber);
                    MyData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }

            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Unblocks the friend. On success it clears blockStatus, picks a label from the stored
     * following and requestSent flags, rebuilds the options menu and resets the stored request
     * status. On failure it shows the server's message in an OK dialog.
     */
    public void unblockUser() {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            Request stringRequest = new StringRequest(Request.Method.POST, Config.UNBLOCK_USER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            pDialog.dismiss();
                            try {
                                JSONObject rpList = new JSONObject(Response);
                                String result = rpList.getString("resultStatus");
                                String message = rpList.getString("reportStatus");
                                if (result.equals("true")) {
                                    // After an unblock, the label comes back from the flags saved
                                    // by the profile load and by later actions, checked in the
                                    // same priority order that `loadProfile` uses. The block
                                    // flag is cleared before the branches are checked.
                                    blockStatus = "0";
                                    // Example: following "1" restores "Following" and reloads the
                                    // feed from page 1. Otherwise requestSent "1" restores
                                    // "Requested" with the restriction panel, and if neither holds
                                    // the label becomes "Follow".
                                    if (following.equals("1")) {
                                        followButton.setText("Following");
                                        followButton.setTextColor(Color.parseColor("#049C38"));
                                        followButton.setBackgroundResource(R.drawable.my_button_bg);
                                        followPage = 1;
                                        loadActivities(String.valueOf(followPage), "first");
                                    } else if (requestSent.equals("1")) {
                                        followButton.setText("Requested");
                                        followButton.setTextColor(Color.parseColor("#FFB266"));
                                        followButton.setBackgroundResource(R.drawable.mybgmk);
                                        showPrivateMessage();
                                    } else if (blockStatus.equals("1")) {
                                        followButton.setText("Blocked");
                                        followButton.setBackgroundResource(R.drawable.mybgmk);
                                        followButton.setTextColor(Color.parseColor("#FFB266"));
                                        showPrivateMessage();
                                    } else {
                                        followButton.setText("Follow");
                                        followButton.setTextColor(Color.parseColor("#049C38"));
                                        followButton.setBackgroundResource(R.drawable.my_button_bg);
                                        showPrivateMessage();
                                    }
                                    FriendProfileActivity.this.invalidateOptionsMenu();
                                    // After any successful unblock the local request status is set
                                    // to "0", whichever label was restored above.
                                    contactDatabase.updateRequestStatus("0", friendNumber);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(message);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again",
                                    Toast.LENGTH_LONG)
                                    .show();
                            pDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("follower",
                            PrefsHelper.getString("mobileNumber", "brightlane", FriendProfileActivity.this));
                    MyData.put("following", friendNumber);
                    MyData.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", MyData.toString());
                    return MyData;
                }

            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }
}
