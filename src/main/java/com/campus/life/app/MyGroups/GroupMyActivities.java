/*
 * Shows a paged list of one rider's activities within a group, fetched from the server page by
 * page, with a local database used when there is no connection. onCreate reads the group, the
 * rider and a page type from preferences, wires the list adapter, pull-to-refresh and a scroll
 * listener, then calls loadActivities for page 1. loadActivities posts the page request and
 * appends parsed rows to activityList, the same list the adapter draws from. Refresh and retry
 * clear that list and reset currentPage to 1, while scrolling to the bottom increments currentPage
 * and sets isLoadingMore. Tapping a row opens a detail screen chosen by the row's category, card
 * type or activity mode.
 */
package com.campus.life.app.MyGroups;

import app.util.GridSpacingDecoration;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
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
import app.db.ActivityDatabase;
import app.drabera.ActivityItem;
import app.drabera.FollowUser;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.homeScreenNew.ChaukabaraScoreMatch;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.ImportActivityDetail;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.myActivities.ActivitiesAdapter;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.MoveActivty;
import com.campus.life.app.myActivities.MyActivitiesAdapter;
import com.campus.life.app.myActivities.ViewActivityDetails;
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.model.PendingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity passes itself to both adapters as their listener, so row taps from the main list
 * arrive in onItemClick below.
 */
public class GroupMyActivities extends AppCompatActivity implements MyActivitiesAdapter.ActivityListener, MyActivitiesAdapter.ItemClickListener,ActivitiesAdapter.ActivityClickListener {
    /**
     * Main list, bound in onCreate to activityAdapter, which draws from activityList.
     */
    RecyclerView rideRecycler;
    /**
     * Backing list shared with activityAdapter. Pages are appended to it, so it grows across pages
     * and offline loads; only refresh and retry clear it.
     */
    ArrayList<ActivityModel> activityList;
    MyActivitiesAdapter activityAdapter;
    RecyclerView activityRecycler;
    ActivitiesAdapter timelineAdapter;
    /**
     * riderId is the rider whose activities are listed, and loggedInRiderId is the viewer. They
     * are equal when viewing one's own profile, which decides the move menu item and isOwnProfile.
     */
    String riderId, loggedInRiderId;
    /**
     * groupId comes from the meventID preference and is sent both as groupID in the page request
     * and as challengeID to the move screen.
     */
    String selectedActivity, groupId = "";
    RelativeLayout loadingLayout;
    TextView noDataText,riderNameText;
    Button retryButton;
    Context context;
    ActivityDatabase localDbHelper;
    GridSpacingDecoration itemDecorationSmall;
    GridSpacingDecoration itemDecorationLarge;
    private Boolean enabledFlag = false;
    int pageLimit = 2;
    /**
     * One-based page number, sent to the server as a string. Scrolling raises it and refresh or
     * retry set it back to 1.
     */
    private int currentPage = 1;
    /**
     * Guards the scroll listener against requesting a second page while one is pending. It is set
     * when a page is requested and cleared only in loadActivities after a response with a positive
     * count.
     */
    private boolean isLoadingMore = false;
    MyCustomLayoutManager layoutManager;
    NestedScrollView scrollView;
    /**
     * visibleCount, totalCount and firstVisiblePos are snapshots taken from layoutManager inside
     * the scroll listener to decide whether the end of the list is showing.
     */
    int visibleCount;
    int totalCount;
    int firstVisiblePos;
    RequestQueue requestQueue;
    /**
     * pageType is read from the type preference. The values leader and activities mean another
     * rider's list may be shown, and any other value means the viewer's own list.
     */
    String  pageType, leaderMobile, groupActivity;
    ArrayList<FollowUser> feedItems;

    List<PendingItem> pendingItems = new ArrayList<>();
    LineChart chart;

    /**
     * Copied onto every fitness row as its same flag. Game rows instead compare their own rider_id
     * with riderId.
     */
    boolean isOwnProfile;

    List<ActivityItem> timelineList;
    String mobileNumber;
    ArrayList<String> imageUrls;

    @Override
    public void onActivityClick(ActivityItem item) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through onBackPressed so it follows the same activityType rule as the
        // back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Loads one page of activities. When online it shows the loader and queues a POST whose
     * response is parsed into activityList. When offline it hides the loader and falls back to
     * loadOfflineActivities, which appends the locally stored rows instead.
     */
    public void loadActivities( final String page, final String type) {
        if (NetworkUtil.isConnected(GroupMyActivities.this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            // Each call reuses the requestQueue field created in onCreate.
            RequestQueue queue = requestQueue;
            // Form fields for this POST come from getParams below, which Volley calls when it
            // builds the request body.
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, Config.MY_ACTIVITIES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("response", response);
                            try {
                                // The loader is hidden before parsing begins, so a malformed
                                // response cannot leave the spinner on screen.
                                loadingLayout.setVisibility(View.GONE);
                                JSONObject obj = new JSONObject(response);
                                // A missing count or respText throws into the outer catch. Nothing
                                // is added then, and the empty-list check after the try decides
                                // what is shown.
                                int count = obj.getInt("count");
                                String msg = obj.getString("respText");
                                if (count > 0) {
                                    JSONArray Jarray = obj.getJSONArray("resultStatus");
                                    for (int i = 0; i < Jarray.length(); i++) {
                                        try {
                                        JSONObject object = Jarray.getJSONObject(i);
                                        ActivityModel activities = new ActivityModel();
                                        // A missing category becomes an empty string. Empty or
                                        // activity categories are parsed as fitness rows, carrom
                                        // and chess as game rows, and any other category is
                                        // skipped without adding a row.
                                        String activityname = object.has("category") ? object.getString("category").trim() : "";
                                        if (activityname.equalsIgnoreCase("activity") || activityname.equalsIgnoreCase("")) {

                                            activities.setCategory(activityname);
                                            activities.setPedSteps(object.optString("pedSteps"));
                                            // These use getString, which throws on a missing key.
                                            // An incomplete row is skipped by the catch at the end
                                            // of the loop body, and the remaining rows are still
                                            // parsed.
                                            activities.setAvgSpeed(object.getString("avgspeed"));
                                            activities.setDistance(object.getString("distance"));
                                            activities.setRideDate(object.getString("rideDate"));
                                            activities.setRideTime(object.getString("rideTime"));
                                            activities.setActivityId(object.getString("activityID"));
                                            activities.setChallengeId(object.getString("challengeID"));
                                            activities.setElapsedTime(object.getString("elapsedTime"));
                                            activities.setAccessType(object.getString("accessType"));
                                            activities.setErrorText(object.getString("errorText"));
                                            activities.setMapAccess(object.getString("mapRestrict"));
                                            activities.setDataAccess(object.getString("dataRestrict"));
                                            activities.setActivityMode(object.getString("activityMode"));
                                            activities.setName(object.getString("name"));
                                            activities.setLikeCount(object.getString("likeCount"));
                                            // likedbyme is read as an int and stored as a string.
                                            // A non-numeric value throws and skips this row.
                                            activities.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                            activities.setCommentCount(object.getString("commentCount"));
                                            activities.setReportCount(object.getString("reportCount"));
                                            activities.setActivityName(object.getString("activityName"));
                                            activities.setDescription(object.getString("description"));
                                            activities.setChallengeName(object.getString("ChallengeName"));
                                            activities.setCalories(object.getString("calories"));

                                            // Fitness rows take the profile-level flag rather than
                                            // comparing their own rider_id.
                                            activities.setSame(isOwnProfile);
                                            activities.setRiderId(object.getString("rider_id"));
                                            activities.setWebUrl(object.getString("webUrl"));
                                            activities.setMatchId(object.getString("matchID"));
                                            activities.setVersus(object.getString("versus"));
                                            activities.setOppRiderId(object.getString("oppRiderID"));
                                            activities.setGoals(object.getString("goals"));
                                            activities.setMoves(object.getString("moves"));
                                            // Fitness rows have no result of their own, so the
                                            // match result is set to an empty string.
                                            activities.setMatchResult("");
                                            activities.setActivityBase(object.getString("activityBased"));
                                            activities.setPace(object.getString("pace"));
                                            activities.setSets(object.getString("sets"));
                                            // aiFlag is optional and defaults to the string 0 when
                                            // the key is absent.
                                            activities.setAiFlag(object.has("aiFlag") ? object.getString("aiFlag") : "0");

                                            // activityImages is required on fitness rows. Its
                                            // entries are copied into a new list, and an empty
                                            // array gives an empty list rather than null.
                                            JSONArray image = object.getJSONArray("activityImages");
                                            ArrayList<String> listdata = new ArrayList<String>();
                                            if (image.length() > 0) {
                                                Log.d("myAct", "" + image.length());
                                                for (int j = 0; j < image.length(); j++) {
                                                    listdata.add(image.getString(j));
                                                }
                                            }
                                            activities.setImages(listdata);
                                            // syncType is optional. A value of healthkit, in any
                                            // case, is replaced by a display label before it is
                                            // stored, and an absent key stores an empty string.
                                            if (object.has("syncType")) {
                                                String sync = object.getString("syncType");
                                                if (sync.equalsIgnoreCase("healthkit")) {
                                                    sync = "Apple Health";
                                                }
                                                activities.setSyncType(sync);
                                            } else {
                                                activities.setSyncType("");
                                            }


                                            // timelineCardType is optional for fitness rows. The
                                            // game branch reads it with getString, so it is
                                            // required there.
                                            if (object.has("timelineCardType")) {
                                                activities.setTimelineCardType(object.getString("timelineCardType"));
                                            } else {
                                                activities.setTimelineCardType("");
                                            }

                                            // Rows with this activity name also carry board-game
                                            // fields. backgroundImage, rounds, profileUrl, oppname
                                            // and oppprofileUrl then become required, and a
                                            // missing one skips the row.
                                            if (object.getString("activityName").equalsIgnoreCase("Ashta Chamma")) {
                                                activities.setBackgroundImage(object.getString("backgroundImage"));
                                                activities.setRounds(object.getString("rounds"));
                                                if (object.getString("profileUrl") != null) {
                                                    activities.setProfileIcon(object.getString("profileUrl"));
                                                } else {
                                                    activities.setProfileIcon("");
                                                }
                                                activities.setOppName(object.getString("oppname"));

                                                if (object.getString("oppprofileUrl") != null) {
                                                    activities.setOppProfileIcon(object.getString("oppprofileUrl"));
                                                } else {
                                                    activities.setOppProfileIcon("");
                                                }

                                            }
                                            activityList.add(activities);
                                        } else {
                                          // Game rows read a different set of keys from fitness
                                          // rows. A category outside carrom and chess falls
                                          // through without adding anything.
                                          if (activityname.equalsIgnoreCase("carrom")|| activityname.equalsIgnoreCase("Chess")) {
                                              activities.setCategory(activityname);
                                              activities.setActivityId(object.getString("activityID"));
                                              activities.setRideDate(object.getString("rideDate"));
                                              activities.setRideTime(object.getString("rideTime"));
                                              activities.setChallengeId(object.getString("challengeID"));
                                              activities.setChallengeName(object.getString("ChallengeName"));
                                              String rider_id = object.getString("rider_id");
                                              // Case is ignored when matching the row's rider to
                                              // the listed rider. For example, a rider_id of R12
                                              // with a riderId of r12 marks the row as the rider's
                                              // own.
                                              if (rider_id.equalsIgnoreCase(riderId)) {
                                                  activities.setSame(true);
                                              } else {
                                                  activities.setSame(false);
                                              }
                                              activities.setRiderId(rider_id);
                                              activities.setActivityMode(object.getString("activityMode"));
                                              activities.setOppRiderId(object.getString("oppRiderID"));
                                              activities.setLikeCount(object.getString("likeCount"));
                                              activities.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                                              activities.setCommentCount(object.getString("commentCount"));
                                              activities.setReportCount(object.getString("reportCount"));

                                              activities.setRounds(object.getString("rounds"));
                                              activities.setTimelineCardType(object.getString("timelineCardType"));
                                              // Empty scores are shown as 0. For example, a
                                              // myScore of "" and an oppScore of "3" are stored as
                                              // 0 and 3.
                                              String myscore = "0";
                                              String oppScore = "0";
                                              if (object.getString("myScore").isEmpty()) {
                                                  activities.setMyScore(myscore);
                                              } else {
                                                  activities.setMyScore(object.getString("myScore"));
                                              }
                                              if (object.getString("oppScore").isEmpty()) {
                                                  activities.setOppScore(oppScore);
                                              } else {
                                                  activities.setOppScore(object.getString("oppScore"));
                                              }
                                              // An empty matchResult is replaced by placeholder
                                              // text so the card always has something to show.
                                              if (object.getString("matchResult").isEmpty()) {
                                                  activities.setMatchResult("Yet to be declare");
                                              } else {
                                                  activities.setMatchResult(object.getString("matchResult"));
                                              }
                                              activities.setCoverImg(object.getString("coverImg"));

                                              activities.setJoined(object.getString("Joined"));
                                              activities.setBackgroundImage(object.getString("backgroundImage"));
                                              if (object.getString("profileUrl") != null) {
                                                  activities.setProfileIcon(object.getString("profileUrl"));
                                              } else {
                                                  activities.setProfileIcon("");
                                              }
                                              // isNull is true both for an absent key and for a
                                              // JSON null, so either case shows a dash instead of
                                              // throwing.
                                              if (!object.isNull("oppname")) {
                                                  activities.setOppName(object.getString("oppname"));
                                              } else {
                                                  activities.setOppName("-");
                                              }
                                              if (!object.isNull("name")) {
                                                  activities.setName(object.getString("name"));
                                              } else {
                                                  activities.setName("-");
                                              }
                                              // A missing or null opponent picture leaves an empty
                                              // icon string.
                                              if (object.isNull("oppprofileUrl")) {

                                                  activities.setOppProfileIcon("");
                                              } else {
                                                  activities.setOppProfileIcon(object.getString("oppprofileUrl"));
                                              }
                                              String mobilenumber = "";
                                              // mobileNumber is optional and defaults to an empty
                                              // string.
                                              if (object.has("mobileNumber")) {
                                                  mobilenumber = object.getString("mobileNumber");
                                              }
                                              activities.setMobileNumber(mobilenumber);
                                              // Only chess rows carry a description. It is
                                              // required for them and not read for carrom rows.
                                              if (activityname.equalsIgnoreCase("Chess")) {
                                                  activities.setDescription(object.getString("description"));
                                              }

                                              activityList.add(activities);

                                          }

                                        }


                                        } catch (Exception rowError) {
                                            rowError.printStackTrace();
                                        }
                                    }
                                    // The adapter is notified once per page, after every row has
                                    // been appended.
                                    activityAdapter.notifyDataSetChanged();
                                    // Clearing the flag here allows the next page to be requested.
                                    // It stays set after an empty page or a failed request.
                                    isLoadingMore = false;
                                    rideRecycler.setVisibility(View.VISIBLE);
                                    noDataText.setVisibility(View.GONE);
                                    retryButton.setVisibility(View.GONE);
                                } else {
                                    // The server's respText is applied here, but the visibility
                                    // block after the try runs next and decides the final state
                                    // from activityList alone.
                                    noDataText.setVisibility(View.VISIBLE);
                                    retryButton.setVisibility(View.VISIBLE);
                                    rideRecycler.setVisibility(View.GONE);
                                    noDataText.setText(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // The final state depends only on whether anything has been loaded so
                            // far. For example, if pages 1 and 2 gave 20 rows and page 3 returns a
                            // count of 0, the list stays visible and the no-data text is hidden.
                            if (activityList.isEmpty()) {
                                noDataText.setVisibility(View.VISIBLE);
                                retryButton.setVisibility(View.VISIBLE);
                                rideRecycler.setVisibility(View.GONE);
                                noDataText.setText(R.string.opps_no_data_found);
                            } else {
                                noDataText.setVisibility(View.GONE);
                                retryButton.setVisibility(View.GONE);
                                rideRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the list stays visible only if earlier
                            // pages were loaded, and the error text and retry button are always
                            // shown.
                            Log.e("error", "" + error);
                            loadingLayout.setVisibility(View.GONE);
                            rideRecycler.setVisibility(activityList.isEmpty() ? View.GONE : View.VISIBLE);
                            noDataText.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            noDataText.setText(R.string.error_message);

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("page", page);
                    params.put("rider_id", riderId);
                    params.put("groupID", groupId);
                    params.put("user_id", loggedInRiderId);
                    params.put("activity", groupActivity);
                    // whichapp is taken from the organization string resource, so it follows the
                    // app's resources.
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("MyActivitiesparam", "" + params);
                    return params;
                }
            };


            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so refreshing page 1 always goes to the server instead of reusing a
            // stored reply.
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        } else {
            // In the offline branch the list is made visible before the database rows are added.
            // An empty table leaves it visible with nothing in it.
            loadingLayout.setVisibility(View.GONE);
            rideRecycler.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            loadOfflineActivities();
        }
    }

    /**
     * Reads every stored activity from the local database and appends it to activityList. Columns
     * 1 to 17 are read by position in the order assigned below, so the cursor's column order must
     * match. Challenge id and access type are set empty, and other model fields are left unset.
     */
    public void loadOfflineActivities() {
        try {
            Cursor c = localDbHelper.getActivities();
            // moveToFirst is false for an empty cursor, so the loop and the adapter notify are
            // both skipped.
            if (c.moveToFirst()) {
                do {
                    String avgspeed = c.getString(1);
                    String distance = c.getString(2);
                    String rideDate = c.getString(3);
                    String rideTime = c.getString(4);
                    String activityId = c.getString(5);
                    String elapsedtime = c.getString(6);
                    String errorText = c.getString(7);
                    String activityMode = c.getString(8);
                    String name = c.getString(9);
                    String likeCount = c.getString(10);
                    String likedByme = c.getString(11);
                    String commentCount = c.getString(12);
                    String reportCount = c.getString(13);
                    String mapAccess = c.getString(14);
                    String dataAccess = c.getString(15);
                    String activityName = c.getString(16);
                    String description = c.getString(17);

                    ActivityModel models = new ActivityModel();
                    models.setAvgSpeed(avgspeed);
                    models.setDistance(distance);
                    models.setRideDate(rideDate);
                    models.setRideTime(rideTime);
                    models.setActivityId(activityId);
                    models.setChallengeId("");
                    models.setElapsedTime(elapsedtime);
                    models.setAccessType("");
                    models.setErrorText(errorText);
                    models.setMapAccess(mapAccess);
                    models.setDataAccess(dataAccess);
                    models.setActivityMode(activityMode);
                    models.setName(name);
                    models.setLikeCount(likeCount);
                    models.setLikedByMe(likedByme);
                    models.setCommentCount(commentCount);
                    models.setReportCount(reportCount);
                    models.setActivityName(activityName);
                    models.setDescription(description);
                    activityList.add(models);

                } while (c.moveToNext());
                // The adapter is notified only after at least one row has been read.
                activityAdapter.notifyDataSetChanged();
            }
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(ActivityModel model) {
       if (model.getCategory().equalsIgnoreCase("Chess")){

       }else {
            if (model.getCategory().equalsIgnoreCase("carrom")) {
                if (model.getTimelineCardType().equalsIgnoreCase("fixture")) {

                    // Joined is compared ignoring case, so only Yes in any case counts as joined.
                    if (model.getJoined().equalsIgnoreCase("Yes")) {
                        // The event id, banner and name are passed through the MyPref preferences
                        // rather than intent extras before the sports screen is started.
                        SharedPreferences.Editor prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        prefs.putString("eventID", model.getChallengeId());
                        prefs.putString("banner", model.getCoverImg());
                        prefs.putString("eventName", model.getChallengeName());
                        prefs.apply();
                        Intent intent = new Intent(context, SportsMainActivity.class);
                        context.startActivity(intent);
                    } else {
                        // When the rider has not joined, only the join value is passed to the info
                        // screen.
                        Intent intent = new Intent(context, ChallengeInfo.class);
                        intent.putExtra("join", model.getJoined());
                        context.startActivity(intent);
                    }
                }
            } else if (model.getActivityName().equalsIgnoreCase("Ashta Chamma")) {
                String url = model.getWebUrl();
                String matchId = model.getMatchId();
                // If no activity can handle the intent, the exception is logged and nothing opens.
                try {
                    Intent intent = new Intent(context, ChaukabaraScoreMatch.class);
                    intent.putExtra("matchID", model.getMatchId());
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("which", "1");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            } else {
                Intent intent;
                // A row goes to the import detail view when either its card type or its activity
                // mode is histogram, ignoring case.
                if (model.getTimelineCardType().equalsIgnoreCase("histogram") || model.getActivityMode().equalsIgnoreCase("histogram")) {
                    intent = new Intent(context, ImportActivityDetail.class);
                    intent.putExtra("riderName", model.getName());
                    // ChallengeName is trimmed before it is passed on.
                    intent.putExtra("ChallengeName", model.getChallengeName().trim());
                    intent.putExtra("syncType", model.getSyncType());
                    intent.putExtra("eventID", model.getChallengeId());
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("date", model.getRideDate());
                    intent.putExtra("activityID", model.getActivityId());
                    intent.putExtra("activityName", model.getActivityName());
                    intent.putExtra("activity", model.getActivityMode());

                } else {
                    // Name, description and the key myactivity are stored in preferences before
                    // the detail screen starts, along with the extras below.
                    PrefsHelper.putString("activityName", model.getActivityName(), context);
                    PrefsHelper.putString("activityDesc", model.getDescription(), context);
                    PrefsHelper.putString("key", "myactivity", context);
                    intent = new Intent(context, ViewActivityDetails.class);
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("eventID", model.getChallengeId());
                    intent.putExtra("dist", model.getDistance());
                    intent.putExtra("date", model.getRideDate());
                    intent.putExtra("time", model.getRideTime());
                    intent.putExtra("activityID", model.getActivityId());
                    intent.putExtra("error", model.getErrorText());
                    intent.putExtra("accessType", model.getAccessType());
                    intent.putExtra("mapAccess", model.getMapAccess());
                    intent.putExtra("dataAccess", model.getDataAccess());
                    intent.putExtra("avgSpeed", model.getAvgSpeed());
                    intent.putExtra("activity", model.getActivityMode());
                    intent.putExtra("elTime", model.getElapsedTime());
                    intent.putExtra("calories", model.getCalories());
                    intent.putExtra("actName", model.getActivityName());
                    intent.putExtra("likeCount", model.getLikeCount());
                    intent.putExtra("liked", model.getLikedByMe());
                    intent.putExtra("commentCount", model.getCommentCount());
                    intent.putExtra("riderName", model.getName());
                    intent.putExtra("activityBase", model.getActivityBase());
                    intent.putExtra("sets", model.getSets());
                    intent.putExtra("pace", model.getPace());
                    // Passes the image list built from activityImages.
                    intent.putExtra("images", model.getImages());
                }
                startActivity(intent);
            }
        }
    }
    /**
     * Has the public void (View) form that Android requires of a click handler named in a layout.
     * It shows the loader and reloads from page 1.
     */
    public void btnRetry(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        // Retrying restarts at page 1, so the rows already listed are dropped first.
        currentPage = 1;
        activityList.clear();
        activityAdapter.notifyDataSetChanged();
        loadActivities(String.valueOf(currentPage), "first");
    }

    @Override
    public void onBackPressed() {
        // The activityType preference decides the exit. save, in any case, opens the home screen,
        // and anything else, including the empty default, just closes this screen.
        String type = PrefsHelper.getString2("activityType", "", context);
        //check for activity if true navigate to home screen
        if (type.equalsIgnoreCase("save")) {
            Intent intent = new Intent(this, HomeScreenV2.class);
            // CLEAR_TOP removes the activities above an existing home screen instance in the task,
            // so back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            finish();
        }

    }


    /**
     * Sets up the views, reads the rider and group context from preferences, wires the adapters,
     * refresh and pagination, and starts the first page load when online.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);
        context = GroupMyActivities.this;
        // The status bar colour is set only on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        feedItems = new ArrayList<>();
        // One request queue is created per activity instance and reused by every page load.
        requestQueue = Volley.newRequestQueue(context);
        chart = findViewById(R.id.lineChart);
        // Zero lines are drawn on both axes of the line chart.
        chart.getAxisLeft().setDrawZeroLine(true);
        chart.getAxisRight().setDrawZeroLine(true);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rideRecycler = findViewById(R.id.rideRecyclerView);
        scrollView = findViewById(R.id.nsv);

        activityRecycler= findViewById(R.id.rv_activity);

        loadingLayout = findViewById(R.id.rl_loading);
        noDataText = findViewById(R.id.tv_nodata);
        activityList = new ArrayList<>();
        timelineList = new ArrayList<>();
        retryButton = findViewById(R.id.btn_retry);
        riderNameText = findViewById(R.id.tvname);
        localDbHelper = new ActivityDatabase(this);

        TextView title = findViewById(R.id.app_name);
        imageUrls = new ArrayList<>();
        mobileNumber = PrefsHelper.getString2("mobileNumber", "rideway", GroupMyActivities.this);

        // Builds spacing decorations for a one-column grid with 6sdp spacing and a two-column grid
        // with 10sdp spacing.
        int largePadding = getResources().getDimensionPixelOffset(R.dimen._6sdp);
        itemDecorationSmall = new GridSpacingDecoration(1, largePadding, true);
        int largePadding1 = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        itemDecorationLarge = new GridSpacingDecoration(2, largePadding1, true);
         // Group id, page type, title and activity come from preferences, so the screen must be
         // opened after they have been stored.
         groupId = PrefsHelper.getString2("meventID", "", context);
        pageType = PrefsHelper.getString2("type", "", context);
        String  name = PrefsHelper.getString2("mname", "", context);
        groupActivity = PrefsHelper.getString2("mactivity", "", context);
        title.setText(name);
        // Leader view: the viewer comes from riderID and the listed rider from mriderID. The key
        // preference and the leader's mobile number are also read.
        if (pageType.equalsIgnoreCase("leader")) {
            loggedInRiderId = PrefsHelper.getString2("riderID", "", GroupMyActivities.this);
            riderId = PrefsHelper.getString2("mriderID", "", context);
            selectedActivity = PrefsHelper.getString2("mactivity", "", context);
            activityKey = PrefsHelper.getString2("key", "", context);
            isOwnProfile = loggedInRiderId.equalsIgnoreCase(riderId);
            Log.e("Leader RiderID", riderId);
            riderNameText.setVisibility(View.VISIBLE);
            riderNameText.setText(PrefsHelper.getString2("ridername","",context));
            leaderMobile = PrefsHelper.getString2("mmobno", "", GroupMyActivities.this);
            Log.d("mobileno", "" + leaderMobile);

        } else if (pageType.equalsIgnoreCase("activities")) {
            loggedInRiderId = PrefsHelper.getString2("riderID", "", GroupMyActivities.this);
            riderId = PrefsHelper.getString2("mriderID", "", context);
            selectedActivity = PrefsHelper.getString2("mactivity", "", context);
            isOwnProfile = loggedInRiderId.equalsIgnoreCase(riderId);
            Log.e("Leader RiderID", riderId);
            riderNameText.setVisibility(View.VISIBLE);
            riderNameText.setText(PrefsHelper.getString2("ridername","",context));
        } else  {
                riderId = PrefsHelper.getString2("riderID", "", GroupMyActivities.this);
                // In this branch selectedActivity takes the page type value rather than the
                // mactivity preference.
                selectedActivity = PrefsHelper.getString2("type", "", context);
                activityKey = PrefsHelper.getString2("key", "", context);
                loggedInRiderId = riderId;
                isOwnProfile = true;
                Log.e("Pref RiderID", riderId);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smartRefresh);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh reloads page 1 when online. When offline nothing is reloaded, though the
        // header still closes.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the header animation after 2000 ms, independent of when
                // the request finishes.
                refreshlayout.finishRefresh(2000);
                // The loader stays hidden because the refresh header already shows progress.
                loadingLayout.setVisibility(View.GONE);
                currentPage = 1;
                if (NetworkUtil.isConnected(context)) {
                    if (NetworkUtil.isConnected(context)) {
                        // page 1 is fetched again, so drop what is already listed
                        activityList.clear();
                        activityAdapter.notifyDataSetChanged();
                        loadActivities(String.valueOf(currentPage), "first");
                    } else {
                        NetworkUtil.showNoInternet(context);
                    }
                }
            }
        });

        // The layout manager is kept in a field because the scroll listener reads its child and
        // item counts.
        layoutManager = new MyCustomLayoutManager(this);
        // The adapter holds the same activityList object, so appending to the list and calling
        // notifyDataSetChanged is all that updating the list needs.
        activityAdapter = new MyActivitiesAdapter(this, activityList, this,this);
        rideRecycler.setLayoutManager(layoutManager);
        rideRecycler.setAdapter(activityAdapter);
        // Nested scrolling is off because the list sits inside scrollView, which does the
        // scrolling. This is why pagination listens to scrollView instead of the RecyclerView.
        rideRecycler.setNestedScrollingEnabled(false);
        activityAdapter.notifyDataSetChanged();


        timelineAdapter = new ActivitiesAdapter(this, timelineList, this);
        activityRecycler.setAdapter(timelineAdapter);
        activityRecycler.setNestedScrollingEnabled(false);
        timelineAdapter.notifyDataSetChanged();


        rideRecycler.setHasFixedSize(true);
        rideRecycler.setItemViewCacheSize(10);
        rideRecycler.setDrawingCacheEnabled(true);
        rideRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // This check means an offline start only shows the notice, and loadActivities' offline
        // branch with its local database read is not reached from here.
        if (NetworkUtil.isConnected(context)) {
            loadActivities(String.valueOf(currentPage),"first");
        } else {
            NetworkUtil.showNoInternet(context);
        }

        // For Pagination
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Checks that the scroll view has a child before measuring it.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Maximum scroll is the last child's height minus the scroll view's height.
                    // For example, with 3000 px of content in an 1800 px view, the bottom is
                    // reached at a scrollY of 1200 or more, and scrollY must also be growing.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        visibleCount = layoutManager.getChildCount();
                        totalCount = layoutManager.getItemCount();
                        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

                        if (!isLoadingMore) {
                            // Loads the next page when the last item is on screen. For example,
                            // with 10 items, the first visible at position 6 and 4 children, 4 + 6
                            // >= 10 triggers the request.
                            if ((visibleCount + firstVisiblePos) >= totalCount) {
                                // The page number is raised before the request, and it stays
                                // raised if the request fails or returns nothing.
                                currentPage++;
                                isLoadingMore = true;
                                // Scroll callbacks already run on the UI thread, where
                                // runOnUiThread runs the runnable at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NetworkUtil.isConnected(context)) {
                                            loadActivities(String.valueOf(currentPage), "second");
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        MenuItem item = menu.findItem(R.id.move);
        if (pageType.equalsIgnoreCase("leader") || pageType.equalsIgnoreCase("activities")) {
            if (loggedInRiderId.equalsIgnoreCase(riderId)) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

        } else {
            item.setVisible(true);


        }
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the move item is handled here. Every other item, including Up, goes to the
        // superclass.
        int id = item.getItemId();
        switch(id)
        {
            case R.id.move:

                // Opens the move screen with the listed rider, the group id as challengeID, the
                // viewer and the group's activity.
                Intent intent1 = new Intent(getApplicationContext(), MoveActivty.class);
                intent1.putExtra("riderID",riderId);
                intent1.putExtra("challengeID",groupId);
                intent1.putExtra("user_id",loggedInRiderId);
                intent1.putExtra("activity",groupActivity);

                startActivity(intent1);

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set from the key preference in the leader branch and the default branch of onCreate. It
     * stays empty for the activities page type, whose branch does not read that preference.
     */
    String activityKey="";

}
