/*
 * Shows a rider's activity feed: a list of per-activity totals above a paged timeline of cards of
 * many kinds, fetched by POST and parsed into ActivityModel items that back two adapters. onCreate
 * reads the viewing and viewed rider ids and the request keys from PrefsHelper, decides whether
 * follow controls apply, and loads page 1; scrolling to the end of the NestedScrollView fetches
 * later pages in append mode. When the viewed rider is someone else, the status label acts as a
 * small state machine: its text selects the follow, unfollow, block, unblock or cancel-request
 * call, and each call rewrites the label on success. A page-1 response also refreshes the
 * ActivityDatabase table. When loadActivities is called offline, it appends that table's rows to
 * the timeline instead.
 */
package com.campus.life.app.myActivities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.homeScreenNew.ChaukabaraScoreMatch;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.ImportActivityDetail;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;
import com.campus.life.app.wishes.GreetingDetailActivity;
import com.campus.life.app.wishes.SendCardDetail;
import com.campus.life.app.wordgame.WridlDetailActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.drabera.ActivityItem;
import app.drabera.FollowUser;
import app.db.ActivityDatabase;
import app.model.PendingItem;
import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapters' callbacks. openDetail routes a tapped timeline card to its detail
 * screen, and onSummaryClick receives taps on summary rows.
 */
public class MyActivities extends AppCompatActivity implements MyActivitiesAdapter.ActivityListener, MyActivitiesAdapter.ItemClickListener, ActivitiesAdapter.ActivityClickListener {

    private Boolean hasPendingAction = false;
    /**
     * Server page index, starting at 1. Refresh and retry reset it to 1, and the scroll listener
     * adds one each time it asks for more. loadActivities receives it as a string.
     */
    private int pageNumber = 1;
    /**
     * Stops a second next-page request while one is in flight. The scroll listener sets it, and
     * loadActivities clears it once a non-empty page has been parsed into the list.
     */
    private boolean isLoadingMore = false;
    Context context;
    RecyclerView rideRecycler;
    RecyclerView activityRecycler;
    NestedScrollView scrollView;
    /**
     * Scratch values that the scroll listener fills from layoutManager on each end-of-scroll
     * event, to decide whether the last card is on screen.
     */
    int totalItems, firstVisibleItem, visibleItemCount;
    /**
     * rideAdapter draws rideItems and summaryAdapter draws activitySummaries. Both adapters hold
     * the same list objects, so the code mutates these lists in place and then calls
     * notifyDataSetChanged rather than replacing them.
     */
    MyActivitiesAdapter rideAdapter;
    ActivitiesAdapter summaryAdapter;
    List<ActivityItem> activitySummaries;
    /**
     * Timeline cards in server order. A first-mode load clears it; later pages and the offline
     * cache reader append to it.
     */
    ArrayList<ActivityModel> rideItems;
    TextView noDataView;
    Button retryButton;
    RelativeLayout loadingLayout,requestLayout;
    LinearLayout spinnerLayout;
    Spinner activitySpinner;
    ArrayList<String> activityNames;
    String activityTypeName;
    int spanCount = 2;
    /**
     * Item decorations built in onCreate from dimension resources: one for a single-column list
     * and one for a two-column grid, each with edge spacing.
     */
    GridSpacingDecoration smallSpacing;
    GridSpacingDecoration largeSpacing;
    TextView riderNameView,viewProfileView,requestStatusView;
    /**
     * Request keys read from preferences in onCreate and sent with every feed request.
     * challengeId, departmentId, activityKey and listKey go out unchanged; userId is the signed-in
     * rider and riderId is the rider whose feed is shown. listKey starts empty and stays empty in
     * the activities view.
     */
    String challengeId = "", departmentId = "", userId, riderId, activityKey, viewType,listKey="";
    /**
     * Local activity table. A page-1 response's weekData rewrites it, and loadActivitiesFromCache
     * reads it back when the device is offline.
     */
    ActivityDatabase cacheHelper;
    /**
     * mobileNumber is the viewed rider's number and is sent as the target of follow calls.
     * myMobileNumber is the viewer's number and is sent as the follower.
     */
    String mobileNumber,myMobileNumber;


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same route as the back key, so the save case in
        // onBackPressed applies here as well.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {

        // When the stored activityType is save, back opens HomeScreenV2 with CLEAR_TOP and
        // NEW_TASK instead of closing, which brings the home screen to the front. finish is not
        // called in this branch.
        if(PrefsHelper.getString2("activityType","",context).equalsIgnoreCase("save") ){
            Intent intent=new Intent(MyActivities.this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else {
            // Any other value, including the empty default, closes this screen and returns to
            // whatever opened it.
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);

        // Stored in a field because the anonymous listeners and Volley callbacks below use it for
        // toasts, dialogs and intents.
        context = this;

        // The status bar color call needs Lollipop or later. On older devices the theme's status
        // bar is left as it is.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // requestQueue is shared by the contact status and follow-related calls. loadActivities
        // uses it as well.
        feedItems =  new ArrayList<>();
        requestQueue = Volley.newRequestQueue(context);

        Intent intent = getIntent();

        // Falls back to Individual when the caller passed no leaderboardType. getParams sends it
        // only when listKey is leaderBoard.
        if (intent.hasExtra("leaderboardType")) {
            leaderboardType = intent.getStringExtra("leaderboardType");
        } else {
            leaderboardType = "Individual";
        }


        chart = (LineChart) findViewById(R.id.lineChart);

        chart.getAxisLeft().setDrawZeroLine(true);

        chart.getAxisRight().setDrawZeroLine(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // requestLayout holds the status label and its progress bar. loadContactStatus reveals it
        // once a reply has been handled.
        requestLayout=(RelativeLayout)findViewById(R.id.request_layout);
        requestProgress = findViewById(R.id.req_progressbar);


        rideRecycler = (RecyclerView) findViewById(R.id.rideRecyclerView);
        scrollView = (NestedScrollView) findViewById(R.id.nsv);
        activityRecycler = (RecyclerView) findViewById(R.id.rv_activity);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        rideItems = new ArrayList<ActivityModel>();
        activitySummaries = new ArrayList<>();
        retryButton = (Button) findViewById(R.id.btn_retry);
        viewProfileView=(TextView)findViewById(R.id.view_profile);
        requestStatusView=(TextView)findViewById(R.id.request_Status);
        activitySpinner = (Spinner) findViewById(R.id.spact);
        spinnerLayout = (LinearLayout) findViewById(R.id.ll_spinner);

        riderNameView = (TextView) findViewById(R.id.tvname);


        cacheHelper = new ActivityDatabase(this);
        TextView appNameView = (TextView) findViewById(R.id.app_name);
        activityNames = new ArrayList<>();
        // The viewer's own number, with a fixed non-empty default when none is stored. It goes out
        // as the follower in status and block requests.
        myMobileNumber=PrefsHelper.getString2("mobileNumber","acmefit",this);

        // Pixel offsets come from scaled dimension resources, so the grid spacing follows screen
        // density.
        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen._6sdp);
        smallSpacing=new GridSpacingDecoration(1,spacingInPixels, true);
        int spacingInPixels1 = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        largeSpacing=new GridSpacingDecoration(2,spacingInPixels1, true);

        // These keys are written by whichever screen opened this one. Missing keys become empty
        // strings and are passed to the request as they are.
        challengeId = PrefsHelper.getString2("meventID", "", context);
        viewType = PrefsHelper.getString2("type", "", context);
        String appName = PrefsHelper.getString2("mname", "", context);
        activityKey = PrefsHelper.getString2("mactivity", "", context);
        departmentId = PrefsHelper.getString2("mdepartmentID", "", context);

        appNameView.setText(appName);

        // viewType decides how the ids are read. leader means viewing a rider from a leaderboard,
        // with follow controls when that rider is not the viewer. activities means another rider's
        // feed with the name shown and no follow controls. Any other value means the viewer's own
        // feed.
        if (viewType.equalsIgnoreCase("leader")) {
            userId = PrefsHelper.getString2("riderID", "", this);
            riderId = PrefsHelper.getString2("mriderID", "", context);
            activityTypeName = PrefsHelper.getString2("mactivity", "", context);
            listKey=PrefsHelper.getString2("key","",context);
            // The ids are compared ignoring case. The result is copied onto activity, carrom and
            // Chess cards so the adapter can tell the viewer's own cards apart.
            isOwnProfile = userId.equalsIgnoreCase(riderId);
            Log.e("Leader RiderID", riderId);
            // The name row is shown only for a non-empty stored name. For an empty name it keeps
            // whatever visibility the layout gives it.
            if (!PrefsHelper.getString2("ridername", "", context).equals("")) {
                riderNameView.setVisibility(View.VISIBLE);
            }
            riderNameView.setText(PrefsHelper.getString2("ridername", "", context));

    // The viewed rider's number is needed both for the status query and for opening their profile.
    mobileNumber  =PrefsHelper.getString2("mmobno", "",this);
            Log.d("mobileno", mobileNumber+","+myMobileNumber);

            // Follow controls apply only to another rider whose number is known. Example: userId
            // 12, riderId 40 and an empty mmobno hide both the profile link and the request area.
            // With a number, the link shows and the status query starts.
            if(!userId.equalsIgnoreCase(riderId)){
                if(mobileNumber.equalsIgnoreCase("")){
                    viewProfileView.setVisibility(View.GONE);
                    requestLayout.setVisibility(View.GONE);
                }else{
                    viewProfileView.setVisibility(View.VISIBLE);
                    // onCreate already runs on the main thread, so this Runnable runs at once. The
                    // status label is filled in later, from the network reply.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadContactStatus(mobileNumber, requestStatusView);
                        }
                    });

                }

            }
            else{
                // Viewing your own feed from a leaderboard: no profile link and no follow status.
                viewProfileView.setVisibility(View.GONE);
                requestStatusView.setVisibility(View.GONE);
            }
        } else if (viewType.equalsIgnoreCase("activities")) {
            // Ids are read as in the leader case, but listKey keeps its empty initial value and no
            // follow controls are set up.
            userId = PrefsHelper.getString2("riderID", "", this);
            riderId = PrefsHelper.getString2("mriderID", "", context);
            activityTypeName = PrefsHelper.getString2("mactivity", "", context);
            isOwnProfile = userId.equalsIgnoreCase(riderId);
            Log.e("Leader RiderID", riderId);
            riderNameView.setVisibility(View.VISIBLE);
            riderNameView.setText(PrefsHelper.getString2("ridername", "", context));
        } else {
            // Own feed: the signed-in rider is both viewer and subject, so isOwnProfile is fixed
            // to true. activityTypeName comes from the type key here, not from mactivity.
            riderId = PrefsHelper.getString2("riderID", "", this);
            activityTypeName = PrefsHelper.getString2("type", "", context);
            listKey=PrefsHelper.getString2("key","",context);
            userId = riderId;
            isOwnProfile=true;
            Log.e("Pref RiderID", riderId);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Opens the viewed rider's profile, keyed by their mobile number. This link is visible
        // only when that number is known.
        viewProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, FriendProfileActivity.class);
                intent.putExtra("friendnum",mobileNumber);
                startActivity(intent);
            }
        });


        SmartRefreshLayout refreshLayout=(SmartRefreshLayout)findViewById(R.id.smartRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                loadingLayout.setVisibility(View.GONE);
                // Starts over from the first page. The reload runs in first mode, which clears
                // both lists before refilling them, so no card is duplicated.
                pageNumber=1;
                if(NetworkUtil.isOnline(context)){
                    if (NetworkUtil.isOnline(context)) {
                        loadActivities(String.valueOf(pageNumber), "first");
                    } else {
                        NetworkUtil.showNoInternet(context);
                    }
                }
            }
        });


        // Kept in a field because the scroll listener reads the item counts and the first visible
        // position from it.
        layoutManager = new MyCustomLayoutManager(this);
        rideAdapter = new MyActivitiesAdapter(this, rideItems, this, this);
        rideRecycler.setLayoutManager(layoutManager);
        rideRecycler.setAdapter(rideAdapter);

        // Nested scrolling is off for both lists because they sit inside the NestedScrollView,
        // which does the scrolling. That is why paging is driven by the scroll view's listener and
        // not by a RecyclerView scroll listener.
        rideRecycler.setNestedScrollingEnabled(false);
        rideAdapter.notifyDataSetChanged();

        summaryAdapter = new ActivitiesAdapter(this, activitySummaries, this);
        activityRecycler.setAdapter(summaryAdapter);

        activityRecycler.setNestedScrollingEnabled(false);
        summaryAdapter.notifyDataSetChanged();



        // setHasFixedSize tells the RecyclerView that content changes never alter its own size.
        // The other settings keep up to ten off-screen card views ready for reuse and cache their
        // drawing.
        rideRecycler.setHasFixedSize(true);
        rideRecycler.setItemViewCacheSize(10);
        rideRecycler.setDrawingCacheEnabled(true);
        rideRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // First page load. If the device is offline at start, only the no-internet notice is shown
        // here; the cache fallback inside loadActivities runs only when that method is itself
        // called while offline.
        if (NetworkUtil.isOnline(context)) {
            loadActivities(String.valueOf(pageNumber), "first");
        } else {
            NetworkUtil.showNoInternet(context);
        }
        // Load the next page once the list has been scrolled to its end
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The scroll view's last child is its content. Without a child there is nothing to
                // measure, so the event is ignored.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The end is reached when scrollY covers the content height minus the viewport
                    // height, and only while scrolling down. Example: with 3000 px of content and
                    // a 1000 px viewport, any downward move that reaches scrollY 2000 qualifies.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY) {
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        totalItems = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.getChildCount();
                        // While a page is loading, further end-of-scroll events do nothing, so the
                        // same page is never requested twice.
                        if (isLoadingMore) {

                        } else {
                            // Asks for more only when the last card is on screen. Example: first
                            // visible 8, 2 visible and 10 in total gives 10 >= 10, so the page
                            // goes from 1 to 2.
                            if ((firstVisibleItem + visibleItemCount) >= totalItems) {
                                // The page counter moves forward before the request is sent. A
                                // failed request therefore leaves the counter on the page that
                                // failed.
                                pageNumber = pageNumber + 1;
                                isLoadingMore = true;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NetworkUtil.isOnline(context)) {
                                            // second mode appends the new page to rideItems and
                                            // leaves the summaries untouched.
                                            loadActivities(String.valueOf(pageNumber), "second");
                                        } else {
                                            NetworkUtil.showNoInternet(context);
                                        }
                                    }
                                });

                            }
                        }
                    }

                }
            }
        });

        // One listener serves every follow state. Which action runs depends only on the label's
        // current text; any other text does nothing.
        requestStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's text is the follow state. It is matched ignoring case and
                // surrounding spaces against the exact words the response handlers write, so
                // changing a label string means changing both sides.
                String status=requestStatusView.getText().toString().trim();
                if(status.equalsIgnoreCase("Following")){
                    // Already following: the options dialog offers unfollow or block.
                    showFollowOptionsDialog(mobileNumber,requestProgress,requestStatusView);

                }
                else if(status.equalsIgnoreCase("Follow")){
                    // Follow needs no confirmation. The label is swapped for the progress bar and
                    // the request goes out at once.
                    requestStatusView.setVisibility(View.GONE);
                    requestProgress.setVisibility(View.VISIBLE);
                    followUser(mobileNumber,requestProgress,requestStatusView);
                }
                else if(status.equalsIgnoreCase("Blocked")){


                    // Unblocking is confirmed first. The message comes from preferences and falls
                    // back to the bundled string.
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setMessage(PrefsHelper.getString2("unblock_msg", getResources().getString(R.string.unblock),context));
                    // Not cancelable, so the user must answer Yes or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            requestStatusView.setVisibility(View.GONE);
                            requestProgress.setVisibility(View.VISIBLE);
                            unblockUser(mobileNumber,requestProgress,requestStatusView);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else if(status.equalsIgnoreCase("Requested")){
                    // Withdrawing a pending request is confirmed in the same way. On success
                    // cancelRequest puts the label back to Follow.
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setMessage(PrefsHelper.getString2("cancelRequest_msg", getResources().getString(R.string.cancelRequest),context));
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            requestStatusView.setVisibility(View.GONE);
                            requestProgress.setVisibility(View.VISIBLE);
                            cancelRequest(mobileNumber,requestProgress,requestStatusView);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();

                }

            }
        });





    }
   /**
    * Shown in place of the status label while a follow-related request runs. Each response handler
    * hides it again.
    */
   ProgressBar requestProgress;
    List<PendingItem> contactList = new ArrayList<>();
    /**
     * Flags parsed from the last contact status reply. They live in fields, so a reply with an
     * empty reportStatus list reuses the previous values.
     */
    String followingFlag = "", requestSentFlag = "",blockFlag="",extraValue="",lcMemberFlag="";
    String leaderboardType = "";

    LineChart chart;
    RequestQueue requestQueue;
    ArrayList<FollowUser> feedItems;
    /**
     * Asks the server how the viewer relates to the given numbers and paints the status label from
     * the answer. The body carries the target numbers, the viewer as follower and the organization
     * string. Nothing happens when the device is offline.
     */
    public void loadContactStatus(String contacts, TextView statusTextView) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.CONTACT_STATUS_URL, new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {
                    Log.d("contactrespo", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("resultStatus");
                        if (result.equals("true")) {
                            JSONArray reportArray = object.getJSONArray("reportStatus");
                            Log.d("contactsize1", "" + reportArray.length());
                            // Each element overwrites the shared flags, so when several numbers
                            // are sent only the last element's flags decide the label.
                            for (int i = 0; i < reportArray.length(); i++) {
                                JSONObject c= reportArray.getJSONObject(i);
                                followingFlag=c.getString("following");
                                requestSentFlag=c.getString("requestsent");
                                blockFlag=c.getString("block");
                                lcMemberFlag=c.getString("lcmember");

                            }
                          // Flags are checked in a fixed order: blocked, then following, then
                          // request sent, and otherwise Follow. Example: block 0, following 1 and
                          // requestsent 1 show Following.
                          if(blockFlag.equals("1")){
                              statusTextView.setText("Blocked");
                              statusTextView.setBackgroundResource(R.drawable.mybgmk);
                              statusTextView.setTextColor(Color.parseColor("#FFB266"));
                          }
                          else if (followingFlag.equals("1")) {
                                statusTextView.setText("Following");
                                statusTextView.setBackgroundResource(R.drawable.mybgm);
                                statusTextView.setTextColor(Color.parseColor("#CACFD2"));

                            } else if(requestSentFlag.equals("1")) {
                                statusTextView.setText("Requested");
                                statusTextView.setTextColor(getResources().getColor(R.color.orange1));
                                statusTextView.setBackgroundResource(R.drawable.mybgmk);

                            }
                          else {
                                statusTextView.setText("Follow");
                                statusTextView.setTextColor(getResources().getColor(R.color.white));
                                statusTextView.setBackgroundResource(R.drawable.mydash_bg);
                            }
                            // The label is shown only on a true result. A false result toasts the
                            // server text instead, and the label keeps its earlier visibility.
                            statusTextView.setVisibility(View.VISIBLE);
                        } else {
                            String errorText = object.getString("reportStatus");
                            Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request area is revealed after any reply that reaches this listener,
                    // including a false result or a body that fails to parse.
                    requestLayout.setVisibility(View.VISIBLE);

                }


            },  new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged, and the request area stays as it was.
                    Log.e("err", "" + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // contacts goes out as a single parameter value; how it is read is up to the
                    // server.
                    params.put("mobileNumbers", contacts);
                    params.put("follower", myMobileNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("ContactParams", params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));

            request.setShouldCache(false);


        }
    }

    MyCustomLayoutManager layoutManager;
    /**
     * Sends a follow request from the viewer to mobileNumber. On a true result the server's
     * following value picks the label: 1 shows Following, and anything else shows Requested,
     * meaning approval is pending. A false result shows the server message in a dialog, and a
     * network error shows a toast and restores the label.
     */
    private void followUser(String mobileNumber, ProgressBar progressBar,TextView followStatusTextView) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.FOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The spinner is hidden first so that it goes away whatever the body holds.
                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        String following = jsonObject.getString("following");

                        if (result.equals("true")) {
                            if(following.equalsIgnoreCase("1")){
                                followStatusTextView.setText("Following");
                                followStatusTextView.setEnabled(true);
                                followStatusTextView.setClickable(true);
                                followStatusTextView.setBackgroundResource(R.drawable.mybgm);
                                followStatusTextView.setTextColor(Color.parseColor("#CACFD2"));
                            }
                            else{
                                followStatusTextView.setText("Requested");
                                followStatusTextView.setEnabled(true);
                                followStatusTextView.setClickable(true);
                                followStatusTextView.setTextColor(context.getResources().getColor(R.color.orange1));
                                followStatusTextView.setBackgroundResource(R.drawable.mybgmk);
                            }
                            followStatusTextView.setVisibility(View.VISIBLE);

                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The label always comes back, even after a dialog or a parse error, so the
                    // user can try again.
                    followStatusTextView.setVisibility(View.VISIBLE);


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    followStatusTextView.setVisibility(View.VISIBLE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The follower is read from preferences again rather than from myMobileNumber.
                    // Both use the same key and the same default.
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "acmefit", context));
                    params.put("following", mobileNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);

        } else {
            // Offline: undo the swap made by the click handler so the label can be used again,
            // then show the notice.
            progressBar.setVisibility(View.GONE);
            followStatusTextView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);

        }
    }

    /**
     * Undoes a follow. On a true result the label returns to Follow with the white-text
     * background. The body has the same shape as followUser's.
     */
    final void unfollowUser(String mobileNumber, ProgressBar progressBar,TextView statusTextView) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.UNFOLLOW_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (result.equals("true")) {
                            // This Follow styling matches the not-followed case in
                            // loadContactStatus.
                            statusTextView.setText("Follow");
                            statusTextView.setEnabled(true);
                            statusTextView.setClickable(true);
                            statusTextView.setTextColor(context.getResources().getColor(R.color.white));
                            statusTextView.setBackgroundResource(R.drawable.mydash_bg);
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    statusTextView.setVisibility(View.VISIBLE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "acmefit", context));
                    params.put("following", mobileNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);

        } else {
            progressBar.setVisibility(View.GONE);
            statusTextView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }
    }


    /**
     * Lifts a block. On success the label goes straight to Following, which is the state this
     * screen shows after an unblock.
     */
    private void unblockUser(String mobileNumber,ProgressBar progressBar,TextView statusTextView) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.UNBLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressBar.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (result.equals("true")) {
                            statusTextView.setText("Following");
                            statusTextView.setEnabled(true);
                            statusTextView.setClickable(true);
                            statusTextView.setTextColor(Color.parseColor("#CACFD2"));
                            statusTextView.setBackgroundResource(R.drawable.mybgm);
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    statusTextView.setVisibility(View.VISIBLE);


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "acmefit", context));
                    params.put("following", mobileNumber);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);

        } else {
            progressBar.setVisibility(View.GONE);
            statusTextView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Withdraws a pending follow request. On success the label is reset to Follow, the same look
     * unfollowUser produces.
     */
    private void cancelRequest(String mobileNumber,ProgressBar progressBar,TextView statusTextView) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.CANCEL_REQUEST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressBar.setVisibility(View.GONE);

                    Log.d("cancelreq", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (result.equals("true")) {
                            statusTextView.setText("Follow");
                            statusTextView.setEnabled(true);
                            statusTextView.setClickable(true);
                            statusTextView.setTextColor(context.getResources().getColor(R.color.white));
                            statusTextView.setBackgroundResource(R.drawable.mydash_bg);
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    statusTextView.setVisibility(View.VISIBLE);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "acmefit", context));
                    params.put("following", mobileNumber);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);

        } else {
            progressBar.setVisibility(View.GONE);
            statusTextView.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Routes a tapped card to its detail screen. The category is checked first, then the activity
     * name, then the histogram markers, and every other card opens ViewActivityDetails. Several
     * categories return without opening anything.
     */
    @Override
    public void onItemClick(ActivityModel activityModel) {

        Intent intent;

        // Word-game cards open their own detail screen, which also receives the card type.
        if (activityModel.getCategory().equalsIgnoreCase("bullsnbears") || activityModel.getCategory().equalsIgnoreCase("hangman")) {
            intent = new Intent(context, WridlDetailActivity.class);
            intent.putExtra("id", activityModel.getActivityID());
            intent.putExtra("eventID", activityModel.getChallengeId());
            intent.putExtra("riderID", activityModel.getRiderId());
            intent.putExtra("type", activityModel.getTimelineCardType());

        } else if (activityModel.getCategory().equalsIgnoreCase("sendaCard")) {
            intent = new Intent(context, SendCardDetail.class);
            intent.putExtra("id", activityModel.getActivityID());
            intent.putExtra("eventID", activityModel.getChallengeId());
            intent.putExtra("riderID", activityModel.getRiderId());
        }else if (activityModel.getCategory().equalsIgnoreCase("greeting")) {
            intent = new Intent(context, GreetingDetailActivity.class);
            intent.putExtra("id", activityModel.getActivityID());
            intent.putExtra("eventID", activityModel.getChallengeId());
            startActivity(intent);
            return;
        }

        else if (activityModel.getCategory().equalsIgnoreCase("Chess")) {
            return;
        }
        else if (activityModel.getCategory().equalsIgnoreCase("Starsofmonth")) {
            return;
        }
        else if (activityModel.getCategory().equalsIgnoreCase("quizResult")) {
            return;
        }
        else if (activityModel.getCategory().equalsIgnoreCase("carrom")) {

            // Only carrom fixture cards react. If Joined is Yes, the event id, cover and name are
            // stored in MyPref for SportsMainActivity to read, and that screen opens. Otherwise
            // the challenge info screen opens with the joined value.
            if(activityModel.getTimelineCardType().equalsIgnoreCase("fixture")){

                if(activityModel.getJoined().equalsIgnoreCase("Yes")){
                    SharedPreferences pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("eventID", activityModel.getChallengeId());
                    editor.putString("banner", activityModel.getCoverImg());
                    editor.putString("eventName", activityModel.getChallengeName());
                    editor.apply();

                    Intent intent1 = new Intent(context, SportsMainActivity.class);
                    context.startActivity(intent1);
                }
                else{
                    intent=new Intent(context, ChallengeInfo.class);
                    intent.putExtra("join",activityModel.getJoined());
                    context.startActivity(intent);
                }

                // Both carrom paths return, so no carrom card reaches the code below.
                return;
            }
            else{

                return;
            }

        }

        else if(activityModel.getActivityName().equalsIgnoreCase("Ashta Chamma")){
            // Reached only by cards whose category matched none of the branches above, such as
            // activity cards, named Ashta Chamma. They open the score screen for their match with
            // which set to 1.
            String url=activityModel.getWebUrl();
            String mid=activityModel.getMatchID();

            // If the target activity cannot be found, the exception is caught and printed, and the
            // tap has no effect.
            try {
                Intent intent1 = new Intent(context, ChaukabaraScoreMatch.class);
                intent1.putExtra("matchID", activityModel.getMatchID());
                intent1.putExtra("riderID", activityModel.getRiderId());
                intent1.putExtra("which","1");
                startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }

        else if (activityModel.getTimelineCardType().equalsIgnoreCase("histogram") ||
                activityModel.getActivityMode().equalsIgnoreCase("histogram")) {

            // Histogram cards, marked either by card type or by activity mode, open the import
            // detail screen. riderID here is the rider whose feed is shown, not the card's rider.
            intent = new Intent(context, ImportActivityDetail.class);
            intent.putExtra("riderName", activityModel.getName());
            intent.putExtra("ChallengeName", activityModel.getChallengeName().trim());
            intent.putExtra("syncType", activityModel.getSyncType());
            intent.putExtra("eventID", activityModel.getChallengeId());
            intent.putExtra("riderID", riderId);
            intent.putExtra("date", activityModel.getRideDate());
            intent.putExtra("activityID", activityModel.getActivityID());
            intent.putExtra("activityName", activityModel.getActivityName());
            intent.putExtra("activity", activityModel.getActivityMode());
        } else {
             // Quiz and sonicHearing cards stop here. Quiz is matched ignoring case and
             // sonicHearing exactly.
             if(activityModel.getActivityMode().equalsIgnoreCase("Quiz") || activityModel.getActivityMode().equals("sonicHearing")) {
                 return;
             }
             // These preference values are written before the detail screen starts. key is the
             // same preference this screen read into listKey at creation: the field keeps its
             // value, but later readers of key see myactivity.
             PrefsHelper.putString("activityName",activityModel.getActivityName(),context);
             PrefsHelper.putString("activityDesc",activityModel.getDescription(),context);
             PrefsHelper.putString("key","myactivity",context);
            // Every display value travels as an extra so the detail screen can draw without
            // fetching again. images is the list parsed from activityImages.
            intent = new Intent(context, ViewActivityDetails.class);
            intent.putExtra("riderID", riderId);
            intent.putExtra("eventID", activityModel.getChallengeId());
            intent.putExtra("dist", activityModel.getDistance());
            intent.putExtra("date", activityModel.getRideDate());
            intent.putExtra("time", activityModel.getRideTime());
            intent.putExtra("activityID", activityModel.getActivityID());
            intent.putExtra("error", activityModel.getErrorText());
            intent.putExtra("accessType", activityModel.getAccessType());
            intent.putExtra("mapAccess", activityModel.getMapAccess());
            intent.putExtra("dataAccess", activityModel.getDataAccess());
            intent.putExtra("avgSpeed", activityModel.getAvgSpeed());
            intent.putExtra("activity", activityModel.getActivityMode());
            intent.putExtra("elTime", activityModel.getElapsedTime());
            intent.putExtra("calories", activityModel.getCalories());
            intent.putExtra("actName", activityModel.getActivityName());
            intent.putExtra("likeCount", activityModel.getLikeCount());
            intent.putExtra("liked", activityModel.getLikedByMe());
            intent.putExtra("commentCount", activityModel.getCommentCount());
            intent.putExtra("riderName", activityModel.getName());
            intent.putExtra("activityBase", activityModel.getActivityBase());
            intent.putExtra("sets", activityModel.getSets());
            intent.putExtra("pace", activityModel.getPace());
            intent.putExtra("images", activityModel.getImages());
        }
        startActivity(intent);
    }

    /**
     * Shows the loader and reloads page 1 in first mode without checking connectivity first.
     * Offline, loadActivities then falls back to the cache.
     */
    public void btnRetry(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        pageNumber = 1;
        loadActivities(String.valueOf(1), "first");
    }

    /**
     * True when the viewer and the viewed rider are the same. It is copied onto activity, carrom
     * and Chess cards.
     */
    boolean isOwnProfile;

    @Override
    public void onActivityClick(ActivityItem item) {

    }
    /**
     * Options dialog for a rider already followed. btn1 asks to unfollow and btn2 asks to block.
     * Each opens a confirmation, and only Yes closes both dialogs and sends the request. The same
     * progress bar and label are passed on so the call can repaint the state.
     */
    public void showFollowOptionsDialog(final String friendnum, final ProgressBar progressBar, TextView statusTextView) {

        final Dialog dialog = new Dialog(context);
        // No title bar and a transparent window, so the custom layout draws its own shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);
        Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn2);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

// Do you want to block
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage(PrefsHelper.getString2("block_msg", getResources().getString(R.string.block),context));
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both the options dialog and the confirmation close before the request,
                        // so nothing covers the result.
                        dialog.dismiss();
                        dialogInterface.dismiss();
                        blockUser(friendnum,progressBar,statusTextView);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();

            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage(PrefsHelper.getString2("unfollow_msg", getResources().getString(R.string.unfollow),context));
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                        dialogInterface.dismiss();
                        unfollowUser(friendnum,progressBar,statusTextView);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        dialog.show();


    }
    /**
     * Blocks the viewed rider. Unlike the other calls, its body carries only follower and
     * following. On a true result the label becomes Blocked, which the click handler later treats
     * as a prompt to unblock. A false result shows the server message.
     */
    public void blockUser(String mobileNumber,ProgressBar progressBar,TextView statusTextView) {

        if (NetworkUtil.isOnline(context)) {
            // Block user request
            StringRequest request = new StringRequest(Request.Method.POST, Config.BLOCK_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (result.equals("true")) {
                            // This Blocked styling matches what loadContactStatus uses when the
                            // block flag is 1.
                            statusTextView.setBackgroundResource(R.drawable.mybgmk);
                            statusTextView.setTextColor(Color.parseColor("#FFB266"));
                            statusTextView.setText("Blocked");
                            statusTextView.setVisibility(View.VISIBLE);

                        } else {
                            final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", myMobileNumber);
                    params.put("following", mobileNumber);
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Fetches one page of the feed and merges it into the screen. viewMode first rebuilds the
     * summaries, clears the timeline and refreshes the offline cache. Any other value, such as the
     * second used for paging, only appends cards. Offline, the loader is hidden and cached rows
     * are appended instead. Requests go through the shared Volley queue.
     */
    public void loadActivities(String pageNumber, final String viewMode) {

        if (NetworkUtil.isOnline(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            RequestQueue Queue = requestQueue;
             StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.MY_ACTIVITIES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("response", response);
                            try {

                                // The loader is hidden before parsing starts, so it goes away even
                                // if parsing throws.
                                loadingLayout.setVisibility(View.GONE);
                                JSONObject jsonObject = new JSONObject(response);
                                // count decides whether resultStatus is parsed, and count2 decides
                                // whether weekData refreshes the cache. getInt throws if either
                                // key is missing, which jumps to the catch below.
                                int count1 = jsonObject.getInt("count");
                                int count2 = jsonObject.getInt("count2");
                                String disableSharing=jsonObject.getString("disableShare").trim();

                                // The sharing switch is stored under disableShare for other
                                // screens to read.
                                PrefsHelper.putString("disableShare",disableSharing,context);
                                int UserWalking = jsonObject.getInt("walkingCount");
                                int UserRunning = jsonObject.getInt("runCount");
                                int UserCycling = jsonObject.getInt("cyclingCount");

                                HashMap<String, String> dataWalking = new HashMap<String, String>();
                                HashMap<String, String> dataCycling = new HashMap<String, String>();
                                HashMap<String, String> dataRunning = new HashMap<String, String>();
                                HashMap<String, String> dataTotal = new HashMap<String, String>();

                                dataWalking.put("UserWalking", String.valueOf(UserWalking));
                                dataCycling.put("UserCycling", String.valueOf(UserRunning));
                                dataRunning.put("UserRunning", String.valueOf(UserCycling));
                                dataTotal.put("UserTotal", String.valueOf(count1));

                                String responseText = jsonObject.getString("respText");
                                // Only a first-mode load rebuilds the summaries; later pages leave
                                // them as they are.
                                if (viewMode.equalsIgnoreCase("first")) {

                                    // Both lists are emptied here, before any card is parsed, so a
                                    // refresh or retry replaces the cards rather than duplicating
                                    // them.
                                    activitySummaries.clear();

                                    rideItems.clear();
                                    JSONArray summaryArray = jsonObject.getJSONArray("activityData");

                                    List<String> tabHeaders = new ArrayList<>();

                                    for (int j = 0; j < summaryArray.length(); j++) {
                                        JSONObject itemObject = summaryArray.getJSONObject(j);
                                        String count = itemObject.getString("count");
                                        String activity = itemObject.getString("activity");
                                        String distance = itemObject.getString("distance");
                                        String lose = itemObject.getString("loose");
                                        String points = itemObject.getString("points");

                                        ActivityItem summaryItem = new ActivityItem(activity, distance, count, lose, points);
                                        // In the leader view only the summary that matches
                                        // activityKey is wanted. The loop stops at the first name
                                        // match, and a zero count for that entry leaves the list
                                        // empty. Example: activityData of walking then running
                                        // with activityKey running keeps only running, provided
                                        // its count is not 0.
                                        if (viewType.equalsIgnoreCase("leader")) {
                                            if (activity.equalsIgnoreCase(activityKey)) {
                                                if (!count.equalsIgnoreCase("0")) {
                                                    activitySummaries.add(summaryItem);
                                                }
                                                break;
                                            }

                                        } else {
                                            // Elsewhere every activity whose count is not the text
                                            // 0 is kept.
                                            if (!count.equalsIgnoreCase("0")) {
                                                activitySummaries.add(summaryItem);
                                            }
                                            tabHeaders.add(activity);
                                        }

                                    }

                                    // A single summary fits a one-column list; several summaries
                                    // go into a two-column grid.
                                    if (viewType.equalsIgnoreCase("leader")) {
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                                        activityRecycler.setLayoutManager(mLayoutManager);

                                    } else {
                                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                                        activityRecycler.setLayoutManager(mLayoutManager);
                                    }

                                    summaryAdapter.notifyDataSetChanged();


                                }

                                Log.d("datacount", count1 + "," + jsonObject.getInt("count"));

                                // Cards are parsed only when count is positive. Otherwise the
                                // server's respText becomes the empty-state message.
                                if (count1 > 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        ActivityModel feed = new ActivityModel();

                                        // A card without a category gets an empty one. Like any
                                        // unknown category, it matches no branch below and is
                                        // dropped.
                                        String cardCategory = "";
                                        if (jsonObject1.has("category")) {
                                            cardCategory = jsonObject1.getString("category").trim();
                                        }

                                        // Activity cards carry the fullest set of fields. Each
                                        // getString throws if its key is absent, which abandons
                                        // the rest of the page at the outer catch; cards already
                                        // added stay in the list.
                                        if (cardCategory.equalsIgnoreCase("activity")) {
                                            feed.setCategory(cardCategory);
                                            feed.setPedSteps(jsonObject1.getString("pedSteps"));
                                            feed.setAvgSpeed(jsonObject1.getString("avgspeed"));
                                            feed.setDistance(jsonObject1.getString("distance"));
                                            feed.setRideDate(jsonObject1.getString("rideDate"));
                                            feed.setRideTime(jsonObject1.getString("rideTime"));
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setChallengeId(jsonObject1.getString("challengeID"));
                                            feed.setElapsedTime(jsonObject1.getString("elapsedTime"));
                                            feed.setAccessType(jsonObject1.getString("accessType"));
                                            feed.setErrorText(jsonObject1.getString("errorText"));
                                            feed.setMapAccess(jsonObject1.getString("mapRestrict"));
                                            feed.setDataAccess(jsonObject1.getString("dataRestrict"));


                                            feed.setActivityMode(jsonObject1.getString("activityMode"));
                                            feed.setName(jsonObject1.getString("name"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            // likedbyme is read with getInt and stored as its
                                            // decimal text. A non-numeric value throws.
                                            feed.setLikedByMe((String.valueOf(jsonObject1.getInt("likedbyme"))));
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setReportCount(jsonObject1.getString("reportCount"));

                                            feed.setActivityName(jsonObject1.getString("activityName"));
                                            feed.setDescription(jsonObject1.getString("description"));
                                            feed.setChallengeName(jsonObject1.getString("ChallengeName"));
                                            feed.setCalories(jsonObject1.getString("calories"));
                                            // The own-card flag comes from whether the viewer and
                                            // the viewed rider are the same, not from the card's
                                            // rider_id.
                                            feed.setSame(isOwnProfile);
                                            feed.setRiderId(jsonObject1.getString("rider_id"));
                                            feed.setWebUrl(jsonObject1.getString("webUrl"));
                                            feed.setMatchID(jsonObject1.getString("matchID"));
                                            feed.setVersus(jsonObject1.getString("versus"));
                                            feed.setOppRiderId(jsonObject1.getString("oppRiderID"));
                                            feed.setGoals(jsonObject1.getString("goals"));
                                            feed.setMoves(jsonObject1.getString("moves"));
                                            feed.setMatchResult(jsonObject1.getString("matchResult"));
                                            feed.setActivityBase(jsonObject1.getString("activityBased"));
                                            feed.setPace(jsonObject1.getString("pace"));
                                            feed.setSets(jsonObject1.getString("sets"));
                                            // aiFlag is optional and defaults to 0.
                                            if(jsonObject1.has("aiFlag")){
                                                feed.setAiFlag(jsonObject1.getString("aiFlag"));
                                            }
                                            else{
                                                feed.setAiFlag("0");
                                            }

                                            // Image URLs are copied into a fresh list. An empty
                                            // array still sets an empty list, so the images are
                                            // never null.
                                            JSONArray imagesArray = jsonObject1.getJSONArray("activityImages");
                                            ArrayList<String> activityImgs = new ArrayList<>();
                                            if (imagesArray.length() > 0) {
                                                Log.d("myAct", imagesArray.length() + "");

                                                for (int it = 0; it < imagesArray.length(); it++) {
                                                    activityImgs.add(imagesArray.getString(it));
                                                }

                                                feed.setImages(activityImgs);

                                            } else {
                                                feed.setImages(activityImgs);
                                            }

                                            if (jsonObject1.has("syncType")) {

                                                String sync_type = jsonObject1.getString("syncType");
                                                // The healthkit sync source is stored under the
                                                // Apple Health label. Any other value is kept as
                                                // sent, and a missing key becomes empty.
                                                if (sync_type.equalsIgnoreCase("healthkit")) {
                                                    sync_type = "Apple Health";
                                                }
                                                feed.setSyncType(sync_type);

                                            } else {
                                                feed.setSyncType("");
                                            }


                                            // timelineCardType is optional here. onItemClick
                                            // compares it, so a missing value is set to empty
                                            // rather than left unset.
                                            if (jsonObject1.has("timelineCardType")) {
                                                feed.setTimelineCardType(jsonObject1.getString("timelineCardType"));
                                            }
                                            else{
                                                feed.setTimelineCardType("");
                                            }

                                            // Ashta Chamma cards add match art, rounds, and both
                                            // players' icons plus the opponent's name. Quiz-mode
                                            // cards add an image and both scores instead.
                                            if (jsonObject1.getString("activityName").equalsIgnoreCase("Ashta Chamma")) {
                                                // Ashta Chamma
                                                feed.setCarromBackImage(jsonObject1.getString("backgroundImage"));
                                                feed.setRound(jsonObject1.getString("rounds"));
                                                if (!jsonObject1.isNull("profileUrl")) {
                                                    feed.setProfileIcon(jsonObject1.getString("profileUrl"));
                                                } else {
                                                    feed.setProfileIcon("");
                                                }

                                                feed.setPlayer2Name(jsonObject1.getString("oppname"));
                                                if (!jsonObject1.isNull("oppprofileUrl")) {
                                                    feed.setPlayer2Image(jsonObject1.getString("oppprofileUrl"));
                                                } else {
                                                    feed.setPlayer2Image("");
                                                }
                                            }

                                            else if(jsonObject1.getString("activityMode").equalsIgnoreCase("Quiz")){
                                                feed.setActivityImage(jsonObject1.getString("activityImage"));
                                                // Empty scores become 0 so the card always has a
                                                // number to show. Example: an empty myScore and an
                                                // oppScore of 7 are stored as 0 and 7.
                                                if(jsonObject1.getString("myScore").isEmpty()){
                                                    feed.setPlayer1Score("0");
                                                }
                                                else {
                                                    feed.setPlayer1Score(jsonObject1.getString("myScore"));
                                                }
                                                if(jsonObject1.getString("oppScore").isEmpty()){
                                                    feed.setPlayer2Score("0");
                                                }
                                                else {
                                                    feed.setPlayer2Score(jsonObject1.getString("oppScore"));
                                                }
                                            }

                                            rideItems.add(feed);

                                        }

                                        else if (cardCategory.equalsIgnoreCase("carrom") || cardCategory.equalsIgnoreCase("Chess")) {

                                            // Carrom and Chess cards share one set of fields. Here
                                            // timelineCardType and Joined are required, because
                                            // onItemClick uses them for carrom fixtures.
                                            feed.setCategory(cardCategory);
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setRideDate(jsonObject1.getString("rideDate"));
                                            feed.setRideTime(jsonObject1.getString("rideTime"));
                                            feed.setChallengeId(jsonObject1.getString("challengeID"));
                                            feed.setChallengeName(jsonObject1.getString("ChallengeName"));
                                            // This local hides the riderId field inside this block
                                            // only. The own-card flag still comes from
                                            // isOwnProfile.
                                            String riderId = jsonObject1.getString("rider_id");
                                            feed.setSame(isOwnProfile);
                                            feed.setRiderId(riderId);
                                            feed.setActivityMode(jsonObject1.getString("activityMode"));
                                            feed.setOppRiderId(jsonObject1.getString("oppRiderID"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            feed.setLikedByMe(String.valueOf(jsonObject1.getInt("likedbyme")));
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setReportCount(jsonObject1.getString("reportCount"));
                                            feed.setRound(jsonObject1.getString("rounds"));
                                            feed.setTimelineCardType(jsonObject1.getString("timelineCardType"));
                                            if(jsonObject1.getString("myScore").isEmpty()){
                                                feed.setPlayer1Score("0");
                                            }
                                            else {
                                                feed.setPlayer1Score(jsonObject1.getString("myScore"));
                                            }
                                            if(jsonObject1.getString("oppScore").isEmpty()){
                                                feed.setPlayer2Score("0");
                                            }
                                            else {
                                                feed.setPlayer2Score(jsonObject1.getString("oppScore"));
                                            }
                                            // An empty match result is replaced with a pending
                                            // text, so the card never shows a blank result.
                                            feed.setMatchResult(jsonObject1.getString("matchResult").isEmpty()?"Yet to be declare":jsonObject1.getString("matchResult"));
                                            feed.setCoverImg(jsonObject1.getString("coverImg"));
                                            feed.setJoined(jsonObject1.getString("Joined"));
                                            feed.setCarromBackImage(jsonObject1.getString("backgroundImage"));
                                            if (!jsonObject1.isNull("profileUrl")) {
                                                feed.setProfileIcon(jsonObject1.getString("profileUrl"));
                                            } else {
                                                feed.setProfileIcon("");
                                            }

                                            // A null opponent or player name becomes a dash, and a
                                            // null opponent icon becomes empty.
                                            feed.setPlayer2Name(jsonObject1.isNull("oppname") ? "-" : jsonObject1.getString("oppname"));
                                            feed.setName(jsonObject1.isNull("name") ? "-" : jsonObject1.getString("name"));

                                            if (jsonObject1.isNull("oppprofileUrl")) {
                                                feed.setPlayer2Image("");
                                            } else {
                                                feed.setPlayer2Image(jsonObject1.getString("oppprofileUrl"));
                                            }

                                            // mobileNumber is optional on game cards and defaults
                                            // to empty.
                                            if(jsonObject1.has("mobileNumber")){
                                                feed.setMobileNumber(jsonObject1.getString("mobileNumber"));
                                            }
                                            else{
                                                feed.setMobileNumber("");
                                            }

                                            // Only Chess cards carry a description.
                                            if(cardCategory.equalsIgnoreCase("Chess")){
                                                feed.setDescription(jsonObject1.getString("description"));
                                            }


                                            rideItems.add(feed);
                                        }

                                        else if (cardCategory.equalsIgnoreCase("aggregatecards")) {
                                            // Aggregate cards keep their list as raw JSON for the
                                            // adapter to unpack.
                                            feed.setCategory(cardCategory);
                                            feed.setAggregateCards(jsonObject1.getJSONArray("aggregatecardslist"));
                                            rideItems.add(feed);
                                        }

                                        else if (cardCategory.equalsIgnoreCase("aggregatecardsWG")) {

                                            // Word game aggregate cards.
                                            feed.setCategory(cardCategory);
                                            // The word-game aggregate is a list in which the first
                                            // entry is a header kept as raw JSON and each later
                                            // entry becomes a parsed card. Example: three entries
                                            // give one header model and two game models in cards.
                                            JSONArray gamelistArray = jsonObject1.getJSONArray("aggregatecardsGamelist");
                                            ArrayList<ActivityModel> cardItems = new ArrayList<>();

                                            for (int w = 0; w < gamelistArray.length(); w++) {

                                                ActivityModel model = new ActivityModel();
                                                JSONObject object = gamelistArray.getJSONObject(w);

                                                if (w == 0) {
                                                    model.setJsonObject(object);
                                                    cardItems.add(model);
                                                } else {

                                                    if (object.has("mobileNumber")) {
                                                        model.setMobileNumber(object.getString("mobileNumber"));
                                                    } else {
                                                        model.setMobileNumber("");
                                                    }
                                                    model.setName(object.getString("name"));
                                                    String riderId = object.getString("rider_id");

                                                    model.setRiderId(riderId);
                                                    model.setCommentCount(object.getString("commentCount"));
                                                    model.setLikeCount(object.getString("likeCount"));
                                                    model.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                                    model.setChallengeName(object.getString("challengeName"));
                                                    model.setActivityID(object.getString("activityID"));
                                                    model.setCreatedDate(object.getString("activityDate"));
                                                    model.setChallengeId(object.getString("challengeID"));

                                                    if (object.has("timelineCardType")) {
                                                        model.setTimelineCardType(object.getString("timelineCardType"));
                                                    } else {
                                                        model.setTimelineCardType("");
                                                    }


                                                    // In this block the local riderId is the entry's
                                                    // rider. An entry counts as own when it matches
                                                    // the viewer.
                                                    if (riderId.equalsIgnoreCase(userId)) {
                                                        model.setSame(true);
                                                    } else {
                                                        model.setSame(false);
                                                    }

                                                    if (!object.isNull("profileUrl")) {
                                                        model.setProfileIcon(object.getString("profileUrl"));
                                                    } else {
                                                        model.setProfileIcon("");
                                                    }
                                                    model.setRideDate(object.getString("rideDate"));
                                                    model.setRideTime(object.getString("rideTime"));

                                                    model.setWordsPlayed(object.getString("wordsPlayed"));
                                                    model.setSuccessRate(object.getString("successRate"));
                                                    model.setMno(object.getString("points"));

                                                    JSONArray imagesArray = object.getJSONArray("activityImages");
                                                    ArrayList<String> activityImgs = new ArrayList<>();
                                                    if (imagesArray.length() > 0) {
                                                        Log.d("myAct", imagesArray.length() + "");

                                                        for (int it = 0; it < imagesArray.length(); it++) {
                                                            activityImgs.add(imagesArray.getString(it));
                                                        }

                                                        model.setImages(activityImgs);

                                                    } else {
                                                        model.setImages(activityImgs);
                                                    }

                                                    cardItems.add(model);
                                                }
                                            }

                                            feed.setChildActivities(cardItems);
                                            rideItems.add(feed);

                                        }
                                        else if (cardCategory.equalsIgnoreCase("greeting")) {
                                            // Greeting cards show the organisation's logo and
                                            // name, with the happyMoment text in the challenge
                                            // name slot. They carry no mobile number.
                                            feed.setCategory(cardCategory);
                                            feed.setRideDate(jsonObject1.getString("rideDate"));
                                            feed.setRideTime(jsonObject1.getString("rideTime"));
                                            feed.setProfileIcon(jsonObject1.getString("companyLogo"));
                                            feed.setName(jsonObject1.getString("organisation"));
                                            feed.setChallengeName(jsonObject1.getString("happyMoment"));
                                            feed.setRiderId(jsonObject1.getString("rider_id"));
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setLikedByMe(jsonObject1.getString("likedbyme"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setCreatedDate(jsonObject1.getString("activityDate"));
                                            feed.setChallengeId(jsonObject1.getString("challengeID"));
                                            feed.setMobileNumber("");

                                            // This branch has no local riderId, so the comparison
                                            // uses the field: the rider whose feed is shown.
                                            if(jsonObject1.getString("rider_id").equalsIgnoreCase(riderId)){
                                                feed.setSame(true);
                                            }
                                            else {
                                                feed.setSame(false);
                                            }

                                            feed.setTimelineCardType(jsonObject1.getString("timelineCardType"));

                                            JSONArray imagesArray = jsonObject1.getJSONArray("activityImages");
                                            ArrayList<String> activityImgs = new ArrayList<>();
                                            if (imagesArray.length() > 0) {
                                                Log.d("myAct", imagesArray.length() + "");

                                                for (int it = 0; it < imagesArray.length(); it++) {
                                                    activityImgs.add(imagesArray.getString(it));
                                                }

                                            }
                                            // The image list is set after the loop either way, so
                                            // it is empty rather than null when there are no
                                            // images.
                                            feed.setImages(activityImgs);
                                            rideItems.add(feed);

                                        }
                                        else if (cardCategory.equalsIgnoreCase("Starsofmonth") || cardCategory.equalsIgnoreCase("quizResult")) {
                                            // Stars of the month and quiz result cards share their
                                            // fields. Quiz results also take a description and
                                            // store points as the score.
                                            feed.setCategory(cardCategory);
                                            feed.setChallengeName(jsonObject1.getString("challengeName"));
                                            feed.setCoverImg(jsonObject1.getString("coverImg"));
                                            feed.setRiderId(jsonObject1.getString("rider_id"));
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setLikedByMe(jsonObject1.getString("likedbyme"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setCreatedDate(jsonObject1.getString("activityDate"));
                                            String riderId1 = jsonObject1.getString("rider_id");
                                            feed.setProfileIcon(jsonObject1.getString("profileUrl"));
                                            feed.setName(jsonObject1.getString("name"));

                                            if(jsonObject1.has("mobileNumber")){
                                                feed.setMobileNumber(jsonObject1.getString("mobileNumber"));
                                            }
                                            else{
                                                feed.setMobileNumber("");
                                            }

                                            if(riderId1.equalsIgnoreCase(riderId)){
                                                feed.setSame(true);
                                            }
                                            else {
                                                feed.setSame(false);
                                            }

                                            // challengeID is optional for these two kinds and
                                            // defaults to empty.
                                            if(jsonObject1.has("challengeID")){
                                                feed.setChallengeId(jsonObject1.getString("challengeID"));
                                            }
                                            else{
                                                feed.setChallengeId("");
                                            }

                                            if(cardCategory.equalsIgnoreCase("quizResult")){
                                                feed.setDescription(jsonObject1.getString("description"));
                                                feed.setPlayer1Score(jsonObject1.getString("points"));
                                            }

                                            rideItems.add(feed);
                                        }

                                        else if(cardCategory.equalsIgnoreCase("sendaCard")){

                                            // Send-a-card items: companyLogo, when present,
                                            // overrides the cover image, and the quality text is
                                            // stored as the activity name.
                                            feed.setCategory(cardCategory);
                                            if(jsonObject1.has("mobileNumber")){
                                                feed.setMobileNumber(jsonObject1.getString("mobileNumber"));
                                            }
                                            else{
                                                feed.setMobileNumber("");
                                            }
                                            feed.setName(jsonObject1.getString("name"));
                                            String riderId = jsonObject1.getString("rider_id");
                                            feed.setRiderId(riderId);
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            feed.setLikedByMe(String.valueOf(jsonObject1.getInt("likedbyme")));
                                            feed.setChallengeName(jsonObject1.getString("challengeName"));
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setCreatedDate(jsonObject1.getString("activityDate"));
                                            feed.setChallengeId(jsonObject1.getString("challengeID"));

                                            if (jsonObject1.has("companyLogo")) {
                                                feed.setCoverImg(jsonObject1.getString("companyLogo"));
                                            } else {
                                                feed.setCoverImg("");
                                            }

                                            if (jsonObject1.has("timelineCardType")) {
                                                feed.setTimelineCardType(jsonObject1.getString("timelineCardType"));
                                            } else {
                                                feed.setTimelineCardType("");
                                            }


                                            // As in the word-game aggregate, a local riderId hides
                                            // the field, so the viewed rider is reached through
                                            // MyActivities.this.
                                            if (riderId.equalsIgnoreCase(MyActivities.this.riderId)) {
                                                feed.setSame(true);
                                            } else {
                                                feed.setSame(false);
                                            }

                                            if (!jsonObject1.isNull("profileUrl")) {
                                                feed.setProfileIcon(jsonObject1.getString("profileUrl"));
                                            } else {
                                                feed.setProfileIcon("");
                                            }
                                            feed.setRideDate(jsonObject1.getString("rideDate"));
                                            feed.setRideTime(jsonObject1.getString("rideTime"));
                                            feed.setActivityName(jsonObject1.getString("quality"));
                                            feed.setDescription(jsonObject1.getString("description"));


                                            JSONArray imagesArray = jsonObject1.getJSONArray("activityImages");
                                            ArrayList<String> activityImgs = new ArrayList<>();
                                            if (imagesArray.length() > 0) {
                                                Log.d("myAct", imagesArray.length() + "");

                                                for (int it = 0; it < imagesArray.length(); it++) {
                                                    activityImgs.add(imagesArray.getString(it));
                                                }

                                                feed.setImages(activityImgs);

                                            } else {
                                                feed.setImages(activityImgs);
                                            }

                                            rideItems.add(feed);
                                        }

                                        else if (cardCategory.equalsIgnoreCase("bullsnbears") || cardCategory.equalsIgnoreCase("hangman")) {

                                            // Word-game cards carry wordsPlayed, successRate and
                                            // points. Own status compares rider_id, held in
                                            // riderId1, with the riderId field.
                                            feed.setCategory(cardCategory);
                                            if (jsonObject1.has("mobileNumber")) {
                                                feed.setMobileNumber(jsonObject1.getString("mobileNumber"));
                                            } else {
                                                feed.setMobileNumber("");
                                            }
                                            feed.setName(jsonObject1.getString("name"));
                                            String riderId1 = jsonObject1.getString("rider_id");
                                            feed.setRiderId(riderId1);
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            feed.setLikedByMe(String.valueOf(jsonObject1.getInt("likedbyme")));
                                            feed.setChallengeName(jsonObject1.getString("challengeName"));
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setCreatedDate(jsonObject1.getString("activityDate"));
                                            feed.setChallengeId(jsonObject1.getString("challengeID"));

                                            if (jsonObject1.has("timelineCardType")) {
                                                feed.setTimelineCardType(jsonObject1.getString("timelineCardType"));
                                            } else {
                                                feed.setTimelineCardType("");
                                            }

                                            if (riderId1.equalsIgnoreCase(riderId)) {
                                                feed.setSame(true);
                                            } else {
                                                feed.setSame(false);
                                            }

                                            if (!jsonObject1.isNull("profileUrl")) {
                                                feed.setProfileIcon(jsonObject1.getString("profileUrl"));
                                            } else {
                                                feed.setProfileIcon("");
                                            }
                                            feed.setRideDate(jsonObject1.getString("rideDate"));
                                            feed.setRideTime(jsonObject1.getString("rideTime"));
                                            feed.setWordsPlayed(jsonObject1.getString("wordsPlayed"));
                                            feed.setSuccessRate(jsonObject1.getString("successRate"));
                                            feed.setMno(jsonObject1.getString("points"));

                                            JSONArray imagesArray = jsonObject1.getJSONArray("activityImages");
                                            ArrayList<String> activityImgs = new ArrayList<>();
                                            if (imagesArray.length() > 0) {
                                                Log.d("myAct", imagesArray.length() + "");

                                                for (int it = 0; it < imagesArray.length(); it++) {
                                                    activityImgs.add(imagesArray.getString(it));
                                                }

                                                feed.setImages(activityImgs);

                                            } else {
                                                feed.setImages(activityImgs);
                                            }

                                            rideItems.add(feed);
                                        }


                                    }
                                    // One notify after the whole page is parsed. Releasing the
                                    // paging guard lets the next end-of-scroll fetch again.
                                    rideAdapter.notifyDataSetChanged();
                                    isLoadingMore = false;
                                    rideRecycler.setVisibility(View.VISIBLE);
                                    noDataView.setVisibility(View.GONE);
                                    retryButton.setVisibility(View.GONE);
                                } else {
                                    // With count 0, the server's respText is shown and the list is
                                    // hidden. The check after the catch may replace this text when
                                    // the list is empty.
                                    noDataView.setVisibility(View.VISIBLE);
                                    retryButton.setVisibility(View.VISIBLE);
                                    rideRecycler.setVisibility(View.GONE);
                                    noDataView.setText(responseText);
                                }

                                // Only first-mode replies refresh the offline cache, and only when
                                // count2 is positive.
                                if (viewMode.equalsIgnoreCase("first")) {

                                    if (count2 > 0) {
                                        // The table is wiped before inserting, so it holds only
                                        // this reply's weekData.
                                        cacheHelper.clearActivities();
                                        JSONArray jsonArray1 = jsonObject.getJSONArray("weekData");
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                            ActivityModel feed = new ActivityModel();
                                            feed.setAvgSpeed(jsonObject1.getString("avgspeed"));
                                            feed.setDistance(jsonObject1.getString("distance"));
                                            feed.setRideDate(jsonObject1.getString("rideDate"));
                                            feed.setRideTime(jsonObject1.getString("rideTime"));
                                            feed.setActivityID(jsonObject1.getString("activityID"));
                                            feed.setChallengeId(jsonObject1.getString("challengeID"));
                                            feed.setElapsedTime(jsonObject1.getString("elapsedTime"));
                                            feed.setAccessType(jsonObject1.getString("accessType"));
                                            feed.setErrorText(jsonObject1.getString("errorText"));
                                            feed.setMapAccess(jsonObject1.getString("mapRestrict"));
                                            feed.setDataAccess(jsonObject1.getString("dataRestrict"));
                                            feed.setActivityMode(jsonObject1.getString("activityMode"));
                                            feed.setName(jsonObject1.getString("name"));
                                            feed.setLikeCount(jsonObject1.getString("likeCount"));
                                            feed.setLikedByMe((String.valueOf(jsonObject1.getInt("likedbyme"))));
                                            feed.setCommentCount(jsonObject1.getString("commentCount"));
                                            feed.setReportCount(jsonObject1.getString("reportCount"));
                                            feed.setActivityName(jsonObject1.getString("activityName"));
                                            feed.setDescription(jsonObject1.getString("description"));
                                            feed.setChallengeName(jsonObject1.getString("ChallengeName"));
                                            cacheHelper.insertActivity(feed);
                                        }
                                    } else {
                                        // A count2 of 0 sets the no-data state here too. The final
                                        // check below shows the list again if timeline cards were
                                        // parsed.
                                        noDataView.setVisibility(View.VISIBLE);
                                        retryButton.setVisibility(View.VISIBLE);
                                        rideRecycler.setVisibility(View.GONE);
                                        noDataView.setText(R.string.opps_no_data_found);
                                    }

                                }

                            } catch (Exception e) {
                                // Any parse failure is printed, and the empty-state check below
                                // then decides from whatever was added before the failure.
                                e.printStackTrace();
                            }

                            // Runs even after a parse failure and has the final say on the empty
                            // state. An empty list shows the no-data string, replacing any
                            // respText set above; a non-empty list is shown again. Example: page 3
                            // with count 0 keeps earlier cards visible because rideItems is not
                            // empty.
                            if (rideItems.isEmpty()) {
                                noDataView.setVisibility(View.VISIBLE);
                                retryButton.setVisibility(View.VISIBLE);
                                rideRecycler.setVisibility(View.GONE);
                                noDataView.setText(R.string.opps_no_data_found);

                            } else {
                                noDataView.setVisibility(View.GONE);
                                retryButton.setVisibility(View.GONE);
                                rideRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure hides the list and offers retry with the generic error
                    // text. rideItems keeps its contents.
                    Log.e("error", "" + error);
                    loadingLayout.setVisibility(View.GONE);
                    rideRecycler.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    noDataView.setText(R.string.error_message);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Every request carries the page, both rider ids, the challenge, activity,
                    // key, department and organization. leaderboardType is added only when listKey
                    // is leaderBoard.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("page", pageNumber);
                    params.put("rider_id", riderId);
                    params.put("challengeID", challengeId);
                    params.put("user_id", userId);
                    params.put("activity", activityKey);
                    params.put("key",listKey);
                    params.put("departmentID", departmentId);
                    if(listKey.equalsIgnoreCase("leaderBoard")){
                        params.put("leaderboardType", leaderboardType);
                    }

                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("MyActivitiesparam", "" + params);

                    return params;
                }
            };


            Queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);

        } else {
            // Offline: the list area is made visible and cached rows are appended. rideItems is
            // not cleared first.
            loadingLayout.setVisibility(View.GONE);
            rideRecycler.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            loadActivitiesFromCache();

        }


    }

    /**
     * Rebuilds cards from the local activity table. Columns are read by position from 1 to 17, so
     * this order must match how ActivityDatabase stores its rows; column 0 is skipped. The fields
     * that the table does not hold and the card reads (challengeId, accessType, category,
     * challengeName, images, activityBase, timelineCardType, syncType, pedSteps) are set to empty.
     */
    public void loadActivitiesFromCache() {
        try {
            Cursor cursor = cacheHelper.getActivities();
            // Read All Rows of the table
            if (cursor.moveToFirst()) {
                do {
                    String avgSpeed = cursor.getString(1);
                    String distance = cursor.getString(2);
                    String rideDate = cursor.getString(3);
                    String rideTime = cursor.getString(4);
                    String activityId = cursor.getString(5);
                    String elapsedTime = cursor.getString(6);
                    String errorText = cursor.getString(7);
                    String activityMode = cursor.getString(8);
                    String name = cursor.getString(9);
                    String likeCount = cursor.getString(10);
                    String likedByMe = cursor.getString(11);
                    String commentCount = cursor.getString(12);
                    String reportCount = cursor.getString(13);
                    String mapAccess = cursor.getString(14);
                    String dataAccess = cursor.getString(15);
                    String activityName = cursor.getString(16);
                    String description = cursor.getString(17);
                    ActivityModel feed = new ActivityModel();
                    feed.setCategory("");
                    feed.setChallengeName("");
                    feed.setImages(new ArrayList<>());
                    feed.setActivityBase("");
                    feed.setTimelineCardType("");
                    feed.setSyncType("");
                    feed.setPedSteps("");
                    feed.setAvgSpeed(avgSpeed);
                    feed.setDistance(distance);
                    feed.setRideDate(rideDate);
                    feed.setRideTime(rideTime);
                    feed.setActivityID(activityId);
                    feed.setChallengeId("");
                    feed.setElapsedTime(elapsedTime);
                    feed.setAccessType("");
                    feed.setErrorText(errorText);
                    feed.setMapAccess(mapAccess);
                    feed.setDataAccess(dataAccess);
                    feed.setActivityMode(activityMode);
                    feed.setName(name);
                    feed.setLikeCount(likeCount);
                    feed.setLikedByMe(likedByMe);
                    feed.setCommentCount(commentCount);
                    feed.setReportCount(reportCount);
                    feed.setActivityName(activityName);
                    feed.setDescription(description);
                    rideItems.add(feed);
                } while (cursor.moveToNext());
                rideAdapter.notifyDataSetChanged();
            }
            // If a SQLite error occurs, rows read before it stay in the list and the error is only
            // printed.
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The move item opens MoveActivty with the same rider, challenge, user and activity keys used
     * for the feed request. Other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.move:
                Intent intent = new Intent(getApplicationContext(), MoveActivty.class);
                intent.putExtra("riderID", riderId);
                intent.putExtra("challengeID", challengeId);
                intent.putExtra("user_id", userId);
                intent.putExtra("activity", activityKey);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Handles results for request code 10; granted permissions are ignored. For a denied
     * permission with no rationale to show, which includes a never-ask-again refusal, the settings
     * dialog is offered. For a denied storage read or write permission that does have a rationale,
     * a toast reports the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {

            // Counts the dialogs shown, so several permanently denied permissions still produce a
            // single settings dialog.
            int countswiperPer = 0;

            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                int grantResult = grantResults[index];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        if (countswiperPer == 0) {
                            showPermissionDialog();
                            // execute when 'never Ask Again' tick and permission dialog not show
                            countswiperPer++;
                        }
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        // execute when denied the permission
                        Toast.makeText(context, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * Opens this app's page in system settings, built from the package name, with request code
     * 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Explains why permissions are needed. GO TO SETTINGS closes the dialog and opens the app's
     * settings page; Cancel only closes it.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);

        builder.setTitle("Need Permissions");

        // this is the message to be displayed
        builder.setMessage(context.getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();


                        openAppSettings();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();


                    }
                });

        builder.show();
    }

}
