/*
 * Shows the user's recorded activities in a paged list backed by MoveDataAdapter, which also
 * receives the move and select-all buttons. onCreate reads the owner rider id from the intent and
 * the event, activity filter and rider roles from preferences, then calls loadPage("1"). loadPage
 * POSTs the page number and filters, parses each result into an ActivityModel, appends it to
 * activityItems and moves nextPage past the page just received. A scroll listener asks for the
 * next page when a user drag reaches the end of the list. Three flags coordinate the paging:
 * loadingMore arms a load, requestInFlight blocks overlapping requests, and nextPage names the
 * page to request.
 */
package com.campus.life.app.myActivities;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MoveActivty extends AppCompatActivity {

    RecyclerView activityRecycler;
    MoveDataAdapter adapter;
    TextView noDataText;
    Context context;
    LinearLayoutManager layoutManager;
    ArrayList<ActivityModel> activityItems;
    /**
     * nextPage starts at 2 because onCreate already requests page 1. The scroll position counters
     * are refreshed on every onScrolled call.
     */
    int totalItemCount, visibleItemCount, firstVisibleItem, nextPage = 2;
    /**
     * loadingMore is set by a drag and cleared when a page load fires; requestInFlight is true
     * from send until either listener runs.
     */
    boolean loadingMore, requestInFlight;
    String challengeId, activityFilter, userId;
    RelativeLayout loadingLayout;
    GridSpacingDecoration spacingDecoration;
    /**
     * ownerRiderId is sent as "rider_id" and loggedRiderId as "user_id". eventId is empty unless a
     * stored event id exists.
     */
    String ownerRiderId = "", loggedRiderId, eventId = "", preferredRiderId;
    boolean self;
    Button moveButton, selectAllButton;
    RequestQueue requestQueue;

    /**
     * Requests one page and appends its items to the current list. It never clears the list, so
     * calling it again with a page already loaded would add duplicates.
     */
    public void loadPage(final String page) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);

            // Set before the request is queued so that onScrolled cannot start a second load while
            // this one is pending.
            requestInFlight = true;

            // One queue is created on first use and then reused for every later page.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.USER_ACTIVITIES_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing, so paging can continue even if this reply fails to
                    // parse.
                    requestInFlight = false;
                    try {
                        // The loading indicator is hidden before parsing, so it also disappears
                        // when the reply is malformed.
                        loadingLayout.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);

                        // getInt throws when a key is missing. The catch below then drops the
                        // whole page, and the adapter is not notified.
                        int count = jsonObject.getInt("count");
                        int count2 = jsonObject.getInt("count2");
                        Log.e("mycount", count + "");
                        int walkingCount = jsonObject.getInt("walkingCount");
                        int cyclingCount = jsonObject.getInt("cyclingCount");
                        int runCount = jsonObject.getInt("runCount");

                        HashMap<String, String> myHashMapWalking = new HashMap<>();
                        HashMap<String, String> myHashMapCycling = new HashMap<>();
                        HashMap<String, String> myHashMapRunning = new HashMap<>();
                        HashMap<String, String> myHashMapTotal = new HashMap<>();
                        myHashMapWalking.put("UserWalking", String.valueOf(walkingCount));
                        myHashMapCycling.put("UserCycling", String.valueOf(cyclingCount));
                        myHashMapRunning.put("UserRunning", String.valueOf(runCount));
                        myHashMapTotal.put("UserTotal", String.valueOf(count));
                        Log.e("map", myHashMapWalking.toString());


                        // A count of zero means no further pages, so no items are added and
                        // nextPage stays where it was.
                        if (count > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("resultStatus");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                String avgSpeed = object.getString("avgspeed");
                                String distance = object.getString("distance");
                                String rideDate = object.getString("rideDate");
                                String rideTime = object.getString("rideTime");
                                String rideId = object.getString("activityID");
                                String challengeId = object.getString("challengeID");
                                String elapsedTime = object.getString("elapsedTime");
                                String accessType = object.getString("accessType");
                                String activityMode = object.getString("activityMode");
                                String errorText = object.getString("errorText");
                                String mapAccess = object.getString("mapRestrict");
                                String dataAccess = object.getString("dataRestrict");

                                String activityName = object.getString("activityName");
                                String description = object.getString("description");
                                String riderName = object.getString("name");
                                String likeCount = object.getString("likeCount");
                                Log.e("likeCount", likeCount);
                                // "likedbyme" must be numeric. It is stored as its decimal string,
                                // for example 1 becomes "1".
                                int likedByMe = object.getInt("likedbyme");
                                Log.e("likedbyme==", likedByMe + "");
                                String likedbyme = String.valueOf(likedByMe);
                                String commentCount = object.getString("commentCount");
                                Log.e("CommentCount==", commentCount);
                                String reportCount = object.getString("reportCount");
                                Log.e("reportCount==", reportCount);

                                ActivityModel activityDataModel = new ActivityModel();
                                activityDataModel.setAvgSpeed(avgSpeed);
                                activityDataModel.setDistance(distance);
                                activityDataModel.setRideDate(rideDate);
                                activityDataModel.setRideTime(rideTime);
                                activityDataModel.setActivityID(rideId);
                                activityDataModel.setChallengeId(challengeId);
                                activityDataModel.setElapsedTime(elapsedTime);
                                activityDataModel.setAccessType(accessType);
                                activityDataModel.setErrorText(errorText);
                                activityDataModel.setMapAccess(mapAccess);
                                activityDataModel.setDataAccess(dataAccess);
                                activityDataModel.setActivityMode(activityMode);
                                activityDataModel.setName(riderName);

                                activityDataModel.setLikeCount(likeCount);
                                activityDataModel.setLikedByMe(likedbyme);

                                activityDataModel.setCommentCount(commentCount);
                                activityDataModel.setReportCount(reportCount);
                                activityDataModel.setActivityName(activityName);
                                activityDataModel.setDescription(description);
                                activityItems.add(activityDataModel);
                                Log.e("list size", "" + activityItems.size());
                                Log.e("response==>", response);
                                // Recomputed for each item from the requested page. For example,
                                // page "3" with five items gives nextPage 4. If count is positive
                                // but the array is empty, nextPage does not advance.
                                nextPage = Integer.parseInt(page) + 1;

                            }
                        }
                        else {
                            loadingLayout.setVisibility(View.GONE);
                        }

                        // Redraws the whole list after appending. This runs only when parsing
                        // finished without an exception.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", error + "");
                    // Clearing the flag lets a later drag at the end of the list request the same
                    // page again.
                    requestInFlight = false;
                    loadingLayout.setVisibility(View.GONE);
                    // A network error keeps the list, including pages already loaded, visible.
                    activityRecycler.setVisibility(View.VISIBLE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // The page arrives as a string, so it is sent exactly as given, for example
                    // "2".
                    params.put("page", page);
                    params.put("rider_id", ownerRiderId);
                    params.put("challengeID", eventId);
                    params.put("user_id", loggedRiderId);
                    // By the time page 1 is requested this holds the stored "mactivity"
                    // preference, which replaced the intent extra in onCreate.
                    params.put("activity", activityFilter);
                    params.put("key", "menu");
                    // The organization string resource tells the server which app build is
                    // calling.
                    params.put("whichapp",getResources().getString(R.string.organization));

                    return params;
                }
            };

            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            // Offline, no request is sent and requestInFlight is left unchanged, so a later drag
            // can try again.
            activityRecycler.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_move);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loadingLayout = findViewById(R.id.rl_loading);
        TextView toolName=findViewById(R.id.app_name);

        moveButton = findViewById(R.id.move_button);
        selectAllButton=findViewById(R.id.buttonSelectAll);
        Intent intent=getIntent();
        // The intent's "riderID" extra becomes the rider whose activities are listed.
        ownerRiderId=intent.getStringExtra("riderID");
        challengeId=intent.getStringExtra("challengeID");
        userId=intent.getStringExtra("user_id");
        activityFilter=intent.getStringExtra("activity");

        context = MoveActivty.this;

        activityRecycler = findViewById(R.id.rideRecyclerView);
        noDataText = findViewById(R.id.tv_nodata);

        layoutManager = new LinearLayoutManager(MoveActivty.this);
        activityItems = new ArrayList<>();

        // The spacing is a dimension resource converted to whole pixels.
        int spacingDp = getResources().getDimensionPixelOffset(R.dimen._6sdp);
        spacingDecoration = new GridSpacingDecoration(1, spacingDp, true);
        // This second manager replaces the first before either is attached. The one attached below
        // is the one the scroll listener reads.
        layoutManager = new LinearLayoutManager(MoveActivty.this);

        adapter = new MoveDataAdapter(MoveActivty.this,activityItems,moveButton,selectAllButton);
        activityRecycler.setLayoutManager(layoutManager);
        activityRecycler.setAdapter(adapter);
        activityRecycler.setNestedScrollingEnabled(false);
        // Removing before adding keeps at most one copy of this decoration on the list.
        activityRecycler.removeItemDecoration(spacingDecoration);
        activityRecycler.addItemDecoration(spacingDecoration);
        adapter.notifyDataSetChanged();

        activityRecycler.setHasFixedSize(true);
        activityRecycler.setItemViewCacheSize(10);
        activityRecycler.setDrawingCacheEnabled(true);
        activityRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        eventId = PrefsHelper.getString2("meventID", "", context);
        String type= PrefsHelper.getString2("type", "", context);
        String mname= PrefsHelper.getString2("mname", "", context);
        // This overwrites the "activity" extra read from the intent above, so requests use the
        // stored filter.
        activityFilter= PrefsHelper.getString2("mactivity", "", context);
        // In leader mode the viewed rider comes from "mriderID" and may differ from the logged-in
        // rider. Otherwise both ids are the logged-in rider.
        if (type.equalsIgnoreCase("leader")) {
            loggedRiderId = PrefsHelper.getString2("riderID", "", MoveActivty.this);

            preferredRiderId = PrefsHelper.getString2("mriderID", "", context);
            // logged in user and rider profile are the same
            self = loggedRiderId.equalsIgnoreCase(preferredRiderId);
            Log.e("Leader RiderID", preferredRiderId);
        } else
        {
            preferredRiderId = PrefsHelper.getString2("riderID", "", MoveActivty.this);

            loggedRiderId = preferredRiderId;
            self =true;
            Log.e("Pref RiderID", preferredRiderId);
        }

        // Started only after loggedRiderId and the other request fields are set, because getParams
        // reads them at send time.
        loadPage("1");

        activityRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                // Loading is armed only by a user drag, not by
                // layout changes or flings alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadingMore = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv1, int dx, int dy) {
                super.onScrolled(rv1, dx, dy);
                // These three values are recomputed on every scroll callback from the attached
                // layout manager.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (loadingMore) {

                    // This fires when the last visible row is the last item. For example, with 20
                    // items, first visible position 16 and 4 rows on screen, 4 + 16 == 20 loads
                    // the next page. dy > 0 limits this to downward scrolls.
                    if (visibleItemCount + firstVisibleItem == totalItemCount && dy > 0 && !requestInFlight) {
                        // Disarmed until the next drag, so one drag requests at most one page.
                        loadingMore = false;
                        String pageNo = String.valueOf(nextPage);
                        loadPage(pageNo);
                        Log.e("position", nextPage + "");

                    }
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the stored activity type is "save", the screen jumps to MyActivities with CLEAR_TOP
        // and NEW_TASK instead of just closing itself.
        if (PrefsHelper.getString2("activityType", "", context).equalsIgnoreCase("save")) {
            Intent i2 = new Intent(MoveActivty.this, MyActivities.class);
            i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i2);
        } else
            finish();
        // Returning true marks the up press as handled, with no default navigation afterward.
        return true;
    }

}
