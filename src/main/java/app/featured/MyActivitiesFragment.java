/*
 * Shows the feed of activities for the rider id stored in preferences as a paged, pull-to-refresh
 * list, and opens a detail screen when a card is tapped. onCreateView wires the views, the adapter
 * and a scroll listener, then requests page 1. loadActivities posts the page number and filters
 * through one shared Volley queue, turns each JSON result into an ActivityModel according to its
 * category, and appends the page to the adapter. The page counter and the endReached and
 * loadingMore flags are shared by the scroll listener, the response and error handlers, and
 * onRefresh, which resets them and empties the adapter before reloading page 1. onActivityClicked
 * routes a tapped model by category, timeline card type and activity mode to one of several
 * screens, or ignores it for some kinds.
 */
package app.featured;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.homeScreenNew.ChaukabaraScoreMatch;
import com.campus.life.app.homeScreenNew.ImportActivityDetail;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.ViewActivityDetails;
import com.campus.life.app.wishes.GreetingDetailActivity;
import com.campus.life.app.wishes.SendCardDetail;
import com.campus.life.app.wordgame.WridlDetailActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.feed.ActivityFeedAdapter;
import app.feed.EndlessScrollListener;

import app.drabera.FollowUser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The fragment is both the adapter's card click listener and the refresh listener, so the tap,
 * refresh, scroll and Volley response callbacks all run on the main thread against the same
 * unsynchronised fields.
 */
public class MyActivitiesFragment extends Fragment implements ActivityFeedAdapter.ActivityClickListener, SwipeRefreshLayout.OnRefreshListener {
    TextView emptyText;
    LinearLayout noDataLayout, noDataLayout2;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * riderId is read from preferences once, in onCreateView. It is then used for the request
     * parameters, for marking which cards belong to this rider, and as an intent extra for several
     * detail screens.
     */
    String riderId, savedRiderId;
    Context context;
    Gson gson;
    ArrayList<FollowUser> activityList;
    ShimmerFrameLayout shimmerView;
    /**
     * challengeId and activityFilter are assigned only here. They are posted unchanged as the
     * challengeID and activity parameters of every page request.
     */
    String challengeId = "";
    String activityFilter = "All";
    private Boolean loading = false;
    int layoutMode = 2;
    private LinearLayoutManager layoutManager;
    private int firstPage = 1;//the number of first page
    /**
     * page is incremented by the scroll listener before each further request, stepped back by the
     * error handler when that request fails, and reset to 1 by onRefresh.
     */
    private int page = 1;//the current page number
    /**
     * Going by the code, endReached is set once a response holds fewer than pageSize results, a
     * zero count, or no results at all, and only onRefresh clears it. The scroll listener reads it
     * through its isLoading override.
     */
    private boolean endReached = false;//whether to slide to the last position of RecyclerView
    /**
     * pageSize is never sent to the server. It is only compared with the length of each returned
     * result array to decide whether another page may exist.
     */
    private int pageSize = 50;
    boolean initialized;
    /**
     * The scroll listener reads this through its isLastPage override. It is true from the moment
     * loadMoreItems fires until the response or error handler for that request finishes.
     */
    private boolean loadingMore = false;//whether to continue to slide down-load from the server
    RelativeLayout progressLayout;
    int offset = 0;
    private ActivityFeedAdapter adapter;
    /**
     * The queue is created lazily by loadActivities and stopped and dropped in onDestroy, so a
     * later loadActivities call builds a fresh one.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_my_activity_layout, container, false);
        context = getContext();
        activityList = new ArrayList<>();
        progressLayout = root.findViewById(R.id.rl_progress_center);
        recyclerView = root.findViewById(R.id.mRecyclerView);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        // The user must pull down by 700 pixels before onRefresh is called.
        swipeRefresh.setDistanceToTriggerSync(700);
        emptyText = root.findViewById(R.id.tv_nodata);
        noDataLayout = root.findViewById(R.id.ll_nodata);
        noDataLayout2 = root.findViewById(R.id.l2_nodata);
        shimmerView = root.findViewById(R.id.shimmer_view_container);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        gson = new GsonBuilder().create();
        // The stored rider id is read only here, so a value changed later in preferences is not
        // seen until the view is created again.
        riderId = PrefsHelper.getString2("riderID", "", getContext());
        savedRiderId = riderId;
        initialized = true;
        Log.e("Pref RiderID", riderId);
        Log.e("Pref RiderID", riderId);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecycledViewPool().clear();


        // The adapter starts empty and owns the visible rows. Each page is appended through
        // addActivities, and a trailing placeholder row is shown and removed around each page by
        // the response handler.
        adapter = new ActivityFeedAdapter(new ArrayList<ActivityModel>(), context, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The two checks are answered from this fragment's own flags: isLoading returns endReached
        // and isLastPage returns loadingMore. loadMoreItems fetches the next page.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return endReached;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // Set before the request goes out. The response and error handlers clear it again,
                // including when parsing throws.
                loadingMore = true;
                //the number+1 of current page
                page += 1;
                // Page numbers are sent as strings. The error handler compares this string with
                // the current page field to undo the increment when the request fails. For
                // example, after two successful loads page becomes 3 and "3" is sent.
                loadActivities(String.valueOf(page), "second");
            }
        });

        // Only this initial call passes "first", which makes loadActivities show and start the
        // shimmer placeholder. The refresh path passes "second" and relies on the swipe spinner
        // instead.
        loadActivities(String.valueOf(firstPage), "first");
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume pair up: the shimmer animation stops while the fragment is paused
        // and restarts on resume, even if the shimmer view is already hidden.
        shimmerView.stopShimmer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads. Nulling the field makes any later
        // loadActivities call create a new queue instead of adding to a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onActivityClicked(ActivityModel activity) {
        // These three preference values are written for every tapped card, before any category
        // check. They are updated even for the kinds that then return without opening a screen.
        PrefsHelper.putString("activityName", activity.getActivityName(), context);
        PrefsHelper.putString("activityDesc", activity.getDescription(), context);
        PrefsHelper.putString("key", "home", context);
        Intent intent = null;

        // Categories are compared ignoring case, and the first matching branch decides. A category
        // that matches none of these checks goes to the final else. For example, an "activity"
        // card, or either aggregate kind, is routed by its activity name and mode there.
        if (activity.getCategory().equalsIgnoreCase("bullsnbears") || activity.getCategory().equalsIgnoreCase("wordGames") || activity.getCategory().equalsIgnoreCase("hangman")) {
            // All three word-game categories open the same detail screen. The card's timeline card
            // type is passed as the type extra.
            intent = new Intent(context, WridlDetailActivity.class);
            intent.putExtra("id", activity.getActivityId());
            intent.putExtra("eventID", activity.getChallengeId());
            intent.putExtra("riderID", activity.getRiderId());
            intent.putExtra("type", activity.getTimelineCardType());
        } else if (activity.getCategory().equalsIgnoreCase("sendaCard")) {

            intent = new Intent(context, SendCardDetail.class);
            intent.putExtra("id", activity.getActivityId());
            intent.putExtra("eventID", activity.getChallengeId());
            intent.putExtra("riderID", activity.getRiderId());
        } else if (activity.getCategory().equalsIgnoreCase("greeting")) {

            intent = new Intent(context, GreetingDetailActivity.class);
            intent.putExtra("id", activity.getActivityId());
            intent.putExtra("eventID", activity.getChallengeId());
        } else if (activity.getCategory().equalsIgnoreCase("Chess")|| activity.getCategory().equalsIgnoreCase("Starsofmonth")|| activity.getCategory().equalsIgnoreCase("quizResult")) {

            // Chess, Starsofmonth and quizResult cards open nothing when tapped.
            return;
        } else if (activity.getCategory().equalsIgnoreCase("carrom")) {
            // For carrom, only fixture cards react. Any other timeline card type returns without
            // opening a screen.
            if (activity.getTimelineCardType().equalsIgnoreCase("fixture")) {
                // A rider whose joined flag is "Yes", compared ignoring case, goes to
                // SportsMainActivity, which gets no extras here; the event id, banner and name are
                // written to the MyPref preferences just below. Any other joined value opens
                // ChallengeInfo with that value as the join extra.
                if (activity.getJoined().equalsIgnoreCase("Yes")) {
                    SharedPreferences sharedPrefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("eventID", activity.getChallengeId());
                    editor.putString("banner", activity.getCoverImg());
                    editor.putString("eventName", activity.getChallengeName());
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the values are already readable when the sports screen
                    // starts.
                    editor.apply();
                    intent = new Intent(context, SportsMainActivity.class);
                } else {
                    intent = new Intent(context, ChallengeInfo.class);
                    intent.putExtra("join", activity.getJoined());
                }
            } else {
                return;
            }

        } else {
            // An activity named "Ashta Chamma", compared ignoring case, opens the score screen
            // from the fragment and returns, skipping the shared startActivity call at the end. If
            // the target activity cannot be found, the error is only printed.
            if (activity.getActivityName().equalsIgnoreCase("Ashta Chamma")) {
                String url = activity.getWebUrl();
                String matchid = activity.getMatchId();
                try {
                    intent = new Intent(context, ChaukabaraScoreMatch.class);
                    intent.putExtra("matchID", activity.getMatchId());
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("which", "1");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return;
            } else {
                // A timeline card type or an activity mode of "histogram" selects the import
                // detail screen. The challenge name is trimmed before it is passed.
                if (activity.getTimelineCardType().equalsIgnoreCase("histogram") || activity.getActivityMode().equalsIgnoreCase("histogram")) {
                    intent = new Intent(context, ImportActivityDetail.class);
                    intent.putExtra("riderName", activity.getName());
                    intent.putExtra("ChallengeName", activity.getChallengeName().trim());
                    intent.putExtra("syncType", activity.getSyncType());
                    intent.putExtra("eventID", activity.getChallengeId());
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("date", activity.getRideDate());
                    intent.putExtra("activityID", activity.getActivityId());
                    intent.putExtra("activityName", activity.getActivityName());
                    intent.putExtra("activity", activity.getActivityMode());
                } else if (activity.getActivityMode().equalsIgnoreCase("Quiz") || activity.getActivityMode().equals("sonicHearing")) {
                    return;
                } else {
                    // The generic detail screen is handed the card's stats, access flags, counts
                    // and image list as extras. It gets the riderId from preferences rather than
                    // the card's own rider id.
                    intent = new Intent(context, ViewActivityDetails.class);
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("eventID", activity.getChallengeId());
                    intent.putExtra("dist", activity.getDistance());
                    intent.putExtra("date", activity.getRideDate());
                    intent.putExtra("time", activity.getRideTime());
                    intent.putExtra("activityID", activity.getActivityId());
                    intent.putExtra("error", activity.getErrorText());
                    intent.putExtra("accessType", activity.getAccessType());
                    intent.putExtra("mapAccess", activity.getMapAccess());
                    intent.putExtra("dataAccess", activity.getDataAccess());
                    intent.putExtra("avgSpeed", activity.getAvgSpeed());
                    intent.putExtra("activity", activity.getActivityMode());
                    intent.putExtra("elTime", activity.getElapsedTime());
                    intent.putExtra("calories", activity.getCalories());
                    intent.putExtra("actName", activity.getActivityName());
                    intent.putExtra("likeCount", activity.getLikeCount());
                    intent.putExtra("liked", activity.getLikedByMe());
                    intent.putExtra("commentCount", activity.getCommentCount());
                    intent.putExtra("riderName", activity.getName());
                    intent.putExtra("activityBase", activity.getActivityBase());
                    intent.putExtra("sets", activity.getSets());
                    intent.putExtra("pace", activity.getPace());
                    intent.putExtra("images", activity.getActivityImages());
                }
                // Both the histogram path and the generic path start from the fragment and return.
                // Only the earlier branches reach the context.startActivity call below.
                startActivity(intent);
                return;
            }
        }
        // This line is reached only from the word-game, sendaCard, greeting and joined or unjoined
        // carrom fixture branches. Each of them has set intent by this point.
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerView.startShimmer();
    }

    /**
     * Sends one POST for the given page and appends what it parses to the adapter. type only
     * controls the shimmer: "first" shows it and any other value leaves it as it is. The lambdas
     * capture pageNumber, so each handler knows which page it is answering even after the page
     * field has moved on. Without a connection nothing is sent; the loading visuals stop and the
     * empty-state layout shows the internet message.
     */
    public void loadActivities(final String pageNumber, String type) {
        if (NetworkUtil.isConnected(getContext())) {
            if (type.equalsIgnoreCase("first")) {
                shimmerView.setVisibility(View.VISIBLE);
                shimmerView.startShimmer();
            }
            // One request queue is created on first use and shared across calls.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getContext());
            }
            // Volley delivers both the response and the error callback on the main thread. So the
            // handlers below can change views and the shared paging fields directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.A,
                    response -> {
                        Log.e("responsem", response);
                        // Makes the list visible again in case an earlier failed first-page
                        // request hid it.
                        recyclerView.setVisibility(View.VISIBLE);
                        ArrayList<ActivityModel> Myitems = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt and getString throw when count or respText is missing, and
                            // that sends the whole response to the catch below.
                            int noticount = object.getInt("count");
                            String msg = object.getString("respText");
                            // optString returns an empty string when disableShare is absent. The
                            // stored flag is therefore overwritten on every parsed response and
                            // never kept from an earlier one.
                            PrefsHelper.putString("disableShare", object.optString("disableShare").trim(), context);
                            // A positive count means the results are in resultStatus. A count of
                            // zero or below takes the no-data branch further down.
                            if (noticount > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                noDataLayout2.setVisibility(View.GONE);
                                JSONArray responseArray = object.getJSONArray("resultStatus");
                                int viewingCount = 0;
                                // Each result is mapped by its category, compared ignoring case. A
                                // result with no category gets an empty one and, like any category
                                // not listed here, adds no item. It still counts toward the
                                // responseArray length used in the last-page check.
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject jsonObject = responseArray.getJSONObject(i);
                                    ActivityModel item;
                                    String cate = "";
                                    if (jsonObject.has("category")) {
                                        cate = jsonObject.getString("category").trim();
                                    }
                                    // Activity cards read most keys with getString, which throws
                                    // when a key is missing. Items reach the adapter only after
                                    // the loop, so one incomplete result drops every item already
                                    // parsed from this response.
                                    if (cate.equalsIgnoreCase("activity")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        item.setPedSteps(jsonObject.getString("pedSteps"));
                                        item.setAvgSpeed(jsonObject.getString("avgspeed"));
                                        item.setDistance(jsonObject.getString("distance"));
                                        item.setRideDate(jsonObject.getString("rideDate"));
                                        item.setRideTime(jsonObject.getString("rideTime"));
                                        item.setActivityId(jsonObject.getString("activityID"));
                                        item.setChallengeId(jsonObject.getString("challengeID"));
                                        item.setElapsedTime(jsonObject.getString("elapsedTime"));
                                        item.setAccessType(jsonObject.getString("accessType"));
                                        item.setErrorText(jsonObject.getString("errorText"));
                                        item.setMapAccess(jsonObject.getString("mapRestrict"));
                                        item.setDataAccess(jsonObject.getString("dataRestrict"));
                                        item.setActivityMode(jsonObject.getString("activityMode"));
                                        item.setName(jsonObject.getString("name"));
                                        item.setLikeCount(jsonObject.getString("likeCount"));
                                        // likedbyme is read as an int and stored as its decimal
                                        // string, so 1 becomes "1".
                                        item.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        item.setCommentCount(jsonObject.getString("commentCount"));
                                        item.setReportCount(jsonObject.getString("reportCount"));
                                        item.setActivityName(jsonObject.getString("activityName"));
                                        item.setDescription(jsonObject.getString("description"));
                                        item.setChallengeName(jsonObject.getString("ChallengeName"));
                                        item.setCalories(jsonObject.getString("calories"));
                                        item.setActivityIcon(jsonObject.getString("activityIcon"));
                                        item.setVersus(jsonObject.getString("versus"));
                                        item.setOppRiderId(jsonObject.getString("oppRiderID"));
                                        item.setGoals(jsonObject.getString("goals"));
                                        item.setMoves(jsonObject.getString("moves"));
                                        item.setMatchResult(jsonObject.getString("matchResult"));
                                        item.setWebUrl(jsonObject.getString("webUrl"));
                                        item.setMatchId(jsonObject.getString("matchID"));
                                        item.setActivityBase(jsonObject.getString("activityBased"));
                                        item.setPace(jsonObject.getString("pace"));
                                        item.setSets(jsonObject.getString("sets"));
                                        // Optional keys such as aiFlag, syncType and
                                        // timelineCardType get a default ("0" or an empty string)
                                        // when absent. onActivityClicked later calls
                                        // equalsIgnoreCase on the timeline card type, which relies
                                        // on it being set.
                                        if (jsonObject.has("aiFlag")) {
                                            item.setAiFlag(jsonObject.getString("aiFlag"));
                                        } else {
                                            item.setAiFlag("0");
                                        }
                                        if (jsonObject.has("syncType")) {
                                            String sync = jsonObject.getString("syncType");

                                            // One sync type value is replaced by a readable label
                                            // before it is stored. Every other value is kept
                                            // exactly as sent.
                                            if (sync.equalsIgnoreCase("healthkit")) sync = "Apple Health";
                                            item.setSyncType(sync);
                                        } else {
                                            item.setSyncType("");
                                        }
                                        JSONArray array = jsonObject.getJSONArray("activityImages");
                                        ArrayList<String> act_imags = new ArrayList<>();
                                        Log.d("myAct", "" + array.length());
                                        for (int a = 0; a < array.length(); a++) {
                                            act_imags.add(array.getString(a));
                                        }

                                        item.setActivityImages(act_imags);

                                        // isSame marks cards posted by this rider. The result's
                                        // rider_id is compared with the stored riderId ignoring
                                        // case.
                                        if (jsonObject.getString("rider_id").equalsIgnoreCase(riderId)) {
                                            item.setSame(true);
                                        } else {
                                            item.setSame(false);
                                        }
                                        if (jsonObject.has("timelineCardType")) {
                                            item.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        } else {
                                            item.setTimelineCardType("");
                                        }
                                        // Ashta Chamma results also read board, round and opponent
                                        // fields. Quiz-mode results read an image and both scores,
                                        // and an empty score is stored as "0".
                                        if (jsonObject.getString("activityName").equalsIgnoreCase("Ashta Chamma")) {
                                            item.setBackgroundImage(jsonObject.getString("backgroundImage"));
                                            item.setRounds(jsonObject.getString("rounds"));
                                            if (jsonObject.getString("profileUrl") != null) {
                                                item.setProfileIcon(jsonObject.getString("profileUrl"));
                                            } else {
                                                item.setProfileIcon("");
                                            }
                                            item.setOppName(jsonObject.getString("oppname"));
                                            if (jsonObject.getString("oppprofileUrl") != null) {
                                                item.setOppProfileIcon(jsonObject.getString("oppprofileUrl"));
                                            } else {
                                                item.setOppProfileIcon("");
                                            }
                                        } else if (jsonObject.getString("activityMode").equalsIgnoreCase("Quiz")) {
                                            item.setActivityImage(jsonObject.getString("activityImage"));
                                            if (jsonObject.getString("myScore").isEmpty()) {
                                                item.setMyScore("0");
                                            } else {
                                                item.setMyScore(jsonObject.getString("myScore"));
                                            }
                                            if (jsonObject.getString("oppScore").isEmpty()) {
                                                item.setOppScore("0");
                                            } else {
                                                item.setOppScore(jsonObject.getString("oppScore"));
                                            }
                                        }
                                        Myitems.add(item);
                                        viewingCount++;

                                    } else if (cate.equalsIgnoreCase("carrom") || cate.equalsIgnoreCase("Chess")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        item.setActivityId(jsonObject.getString("activityID"));
                                        item.setRideDate(jsonObject.getString("rideDate"));
                                        item.setRideTime(jsonObject.getString("rideTime"));
                                        item.setChallengeId(jsonObject.getString("challengeID"));
                                        item.setChallengeName(jsonObject.getString("ChallengeName"));
                                        String userId = jsonObject.getString("rider_id");
                                        if (userId.equalsIgnoreCase(riderId)) {
                                            item.setSame(true);
                                        } else {
                                            item.setSame(false);
                                        }
                                        item.setRiderId(userId);
                                        item.setActivityMode(jsonObject.getString("activityMode"));
                                        item.setOppRiderId(jsonObject.getString("oppRiderID"));
                                        item.setLikeCount(jsonObject.getString("likeCount"));
                                        item.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        item.setCommentCount(jsonObject.getString("commentCount"));
                                        item.setReportCount(jsonObject.getString("reportCount"));
                                        item.setRounds(jsonObject.getString("rounds"));
                                        item.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        if (jsonObject.getString("myScore").isEmpty()) {
                                            item.setMyScore("0");
                                        } else {
                                            item.setMyScore(jsonObject.getString("myScore"));
                                        }
                                        if (jsonObject.getString("oppScore").isEmpty()) {
                                            item.setOppScore("0");
                                        } else {
                                            item.setOppScore(jsonObject.getString("oppScore"));
                                        }
                                        // An empty match result is replaced by fixed
                                        // pending-result text for display.
                                        item.setMatchResult(jsonObject.getString("matchResult").isEmpty() ? "Yet to be declare" : jsonObject.getString("matchResult"));
                                        item.setCoverImg(jsonObject.getString("coverImg"));
                                        item.setJoined(jsonObject.getString("Joined"));
                                        item.setBackgroundImage(jsonObject.getString("backgroundImage"));
                                        if (jsonObject.getString("profileUrl") != null) {
                                            item.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            item.setProfileIcon("");
                                        }
                                        // isNull is true both for a missing key and for a JSON
                                        // null. Either case gives "-" for the names and an empty
                                        // opponent icon.
                                        item.setOppName(!jsonObject.isNull("oppname") ? jsonObject.getString("oppname") : "-");
                                        item.setName(!jsonObject.isNull("name") ? jsonObject.getString("name") : "-");
                                        if (jsonObject.isNull("oppprofileUrl")) {
                                            item.setOppProfileIcon("");
                                        } else {
                                            item.setOppProfileIcon(jsonObject.getString("oppprofileUrl"));
                                        }
                                        // mobileNumber is optional in most categories and defaults
                                        // to an empty string. Greeting cards always get an empty
                                        // one.
                                        if (jsonObject.has("mobileNumber")) {
                                            item.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            item.setMobileNumber("");
                                        }
                                        if (cate.equalsIgnoreCase("Chess")) {
                                            item.setDescription(jsonObject.getString("description"));
                                        }
                                        viewingCount++;
                                        Myitems.add(item);
                                    } else if (cate.equalsIgnoreCase("aggregatecards")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        JSONArray arrayCards = jsonObject.getJSONArray("aggregatecardslist");
                                        item.setAggregateCards(arrayCards);
                                        viewingCount++;
                                        Myitems.add(item);
                                    } else if (cate.equalsIgnoreCase("aggregatecardsWG")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        JSONArray arrayCards = jsonObject.getJSONArray("aggregatecardsGamelist");
                                        ArrayList<ActivityModel> gameArrayList = new ArrayList<>();
                                        for (int g = 0; g < arrayCards.length(); g++) {
                                            ActivityModel gameItem = new ActivityModel();
                                            JSONObject datas = arrayCards.getJSONObject(g);
                                            if (g == 0) {
                                                gameItem.setFromJson(datas);
                                                gameArrayList.add(gameItem);
                                            } else {
                                                if (datas.has("mobileNumber")) {
                                                    gameItem.setMobileNumber(datas.getString("mobileNumber"));
                                                } else {
                                                    gameItem.setMobileNumber("");
                                                }
                                                gameItem.setName(datas.getString("name"));
                                                String userd = datas.getString("rider_id");
                                                gameItem.setRiderId(userd);
                                                gameItem.setCommentCount(datas.getString("commentCount"));
                                                gameItem.setLikeCount(datas.getString("likeCount"));
                                                gameItem.setLikedByMe(String.valueOf(datas.getInt("likedbyme")));
                                                gameItem.setChallengeName(datas.getString("challengeName"));
                                                gameItem.setActivityId(datas.getString("activityID"));
                                                gameItem.setCreatedDate(datas.getString("activityDate"));
                                                gameItem.setChallengeId(datas.getString("challengeID"));
                                                if (datas.has("timelineCardType")) {
                                                    gameItem.setTimelineCardType(datas.getString("timelineCardType"));
                                                } else {
                                                    gameItem.setTimelineCardType("");
                                                }
                                                if (userd.equalsIgnoreCase(riderId)) {
                                                    gameItem.setSame(true);
                                                } else {
                                                    gameItem.setSame(false);
                                                }
                                                if (datas.getString("profileUrl") != null) {
                                                    gameItem.setProfileIcon(datas.getString("profileUrl"));
                                                } else {
                                                    gameItem.setProfileIcon("");
                                                }
                                                gameItem.setRideDate(datas.getString("rideDate"));
                                                gameItem.setRideTime(datas.getString("rideTime"));
                                                gameItem.setWordsPlayed(datas.getString("wordsPlayed"));
                                                gameItem.setSuccessRate(datas.getString("successRate"));
                                                gameItem.setPoints(datas.getString("points"));
                                                JSONArray array = datas.getJSONArray("activityImages");
                                                ArrayList<String> act_imags = new ArrayList<>();
                                                // Both branches store the list, and it is simply
                                                // empty when the array has no elements.
                                                if (array.length() > 0) {
                                                    Log.d("myAct", "" + array.length());
                                                    for (int a = 0; a < array.length(); a++) {
                                                        act_imags.add(array.getString(a));
                                                    }
                                                    gameItem.setActivityImages(act_imags);
                                                } else {
                                                    gameItem.setActivityImages(act_imags);
                                                }

                                                gameArrayList.add(gameItem);
                                            }

                                        }
                                        item.setGames(gameArrayList);
                                        viewingCount++;
                                        Myitems.add(item);
                                    } else if (cate.equalsIgnoreCase("greeting")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        item.setRideDate(jsonObject.getString("rideDate"));
                                        item.setRideTime(jsonObject.getString("rideTime"));
                                        item.setProfileIcon(jsonObject.getString("companyLogo"));
                                        item.setName(jsonObject.getString("organisation"));
                                        item.setChallengeName(jsonObject.getString("happyMoment"));
                                        item.setRiderId(jsonObject.getString("rider_id"));
                                        item.setActivityId(jsonObject.getString("activityID"));
                                        item.setLikedByMe(jsonObject.getString("likedbyme"));
                                        item.setLikeCount(jsonObject.getString("likeCount"));
                                        item.setCommentCount(jsonObject.getString("commentCount"));
                                        item.setCreatedDate(jsonObject.getString("activityDate"));
                                        item.setChallengeId(jsonObject.getString("challengeID"));
                                        item.setMobileNumber("");
                                        String userd = jsonObject.getString("rider_id");
                                        if (userd.equalsIgnoreCase(riderId)) {
                                            item.setSame(true);
                                        } else {
                                            item.setSame(false);
                                        }
                                        item.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        JSONArray array = jsonObject.getJSONArray("activityImages");
                                        ArrayList<String> act_imags = new ArrayList<>();
                                        if (array.length() > 0) {
                                            Log.d("myAct", "" + array.length());
                                            for (int a = 0; a < array.length(); a++) {
                                                act_imags.add(array.getString(a));
                                            }
                                        }
                                        item.setActivityImages(act_imags);
                                        Myitems.add(item);
                                        viewingCount++;
                                    } else if (cate.equalsIgnoreCase("Starsofmonth")|| cate.equalsIgnoreCase("quizResult")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        item.setChallengeName(jsonObject.getString("challengeName"));
                                        item.setCoverImg(jsonObject.getString("coverImg"));
                                        item.setRiderId(jsonObject.getString("rider_id"));
                                        item.setActivityId(jsonObject.getString("activityID"));
                                        item.setLikedByMe(jsonObject.getString("likedbyme"));
                                        item.setLikeCount(jsonObject.getString("likeCount"));
                                        item.setCommentCount(jsonObject.getString("commentCount"));
                                        item.setCreatedDate(jsonObject.getString("activityDate"));
                                        String userd = jsonObject.getString("rider_id");
                                        item.setProfileIcon(jsonObject.getString("profileUrl"));
                                        item.setName(jsonObject.getString("name"));
                                        if (jsonObject.has("mobileNumber")) {
                                            item.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            item.setMobileNumber("");
                                        }
                                        if (userd.equalsIgnoreCase(riderId)) {
                                            item.setSame(true);
                                        } else {
                                            item.setSame(false);
                                        }
                                        if (jsonObject.has("challengeID")) {
                                            item.setChallengeId(jsonObject.getString("challengeID"));
                                        } else {
                                            item.setChallengeId("");
                                        }
                                        if (cate.equalsIgnoreCase("quizResult")) {
                                            item.setDescription(jsonObject.getString("description"));
                                            item.setMyScore(jsonObject.getString("points"));
                                            item.setLine2(jsonObject.optString("line2",""));
                                        }
                                        Myitems.add(item);
                                        viewingCount++;
                                    } else if (cate.equalsIgnoreCase("sendaCard")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        if (jsonObject.has("mobileNumber")) {
                                            item.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            item.setMobileNumber("");
                                        }
                                        item.setName(jsonObject.getString("name"));
                                        String userd = jsonObject.getString("rider_id");
                                        item.setRiderId(userd);
                                        item.setCommentCount(jsonObject.getString("commentCount"));
                                        item.setLikeCount(jsonObject.getString("likeCount"));
                                        item.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        item.setChallengeName(jsonObject.getString("challengeName"));
                                        item.setActivityId(jsonObject.getString("activityID"));
                                        item.setCreatedDate(jsonObject.getString("activityDate"));
                                        item.setChallengeId(jsonObject.getString("challengeID"));
                                        if (jsonObject.has("companyLogo")) {
                                            item.setCompanyLogo(jsonObject.getString("companyLogo"));
                                        } else {
                                            item.setCompanyLogo("");
                                        }
                                        if (jsonObject.has("timelineCardType")) {
                                            item.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        } else {
                                            item.setTimelineCardType("");
                                        }
                                        if (userd.equalsIgnoreCase(riderId)) {
                                            item.setSame(true);
                                        } else {
                                            item.setSame(false);
                                        }
                                        if (jsonObject.getString("profileUrl") != null) {
                                            item.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            item.setProfileIcon("");
                                        }
                                        item.setRideDate(jsonObject.getString("rideDate"));
                                        item.setRideTime(jsonObject.getString("rideTime"));
                                        item.setActivityName(jsonObject.getString("quality"));
                                        if (jsonObject.has("description")) {
                                            item.setDescription(jsonObject.getString("description"));
                                        } else {
                                            item.setDescription("");
                                        }
                                        JSONArray array = jsonObject.getJSONArray("activityImages");
                                        ArrayList<String> act_imags = new ArrayList<>();
                                        if (array.length() > 0) {
                                            Log.d("myAct", "" + array.length());
                                            for (int a = 0; a < array.length(); a++) {
                                                act_imags.add(array.getString(a));
                                            }
                                        }
                                        item.setActivityImages(act_imags);
                                        Myitems.add(item);
                                        viewingCount++;
                                    } else if (cate.equalsIgnoreCase("bullsnbears") || cate.equalsIgnoreCase("wordGames") || cate.equalsIgnoreCase("hangman")) {
                                        item = new ActivityModel();
                                        item.setCategory(cate);
                                        if (jsonObject.has("mobileNumber")) {
                                            item.setMobileNumber(jsonObject.getString("mobileNumber"));
                                        } else {
                                            item.setMobileNumber("");
                                        }
                                        item.setName(jsonObject.getString("name"));
                                        String userd = jsonObject.getString("rider_id");
                                        item.setRiderId(userd);
                                        item.setCommentCount(jsonObject.getString("commentCount"));
                                        item.setLikeCount(jsonObject.getString("likeCount"));
                                        item.setLikedByMe(String.valueOf(jsonObject.getInt("likedbyme")));
                                        item.setChallengeName(jsonObject.getString("challengeName"));
                                        item.setActivityId(jsonObject.getString("activityID"));
                                        item.setCreatedDate(jsonObject.getString("activityDate"));
                                        item.setChallengeId(jsonObject.getString("challengeID"));
                                        if (jsonObject.has("timelineCardType")) {
                                            item.setTimelineCardType(jsonObject.getString("timelineCardType"));
                                        } else {
                                            item.setTimelineCardType("");
                                        }
                                        if (userd.equalsIgnoreCase(riderId)) {
                                            item.setSame(true);
                                        } else {
                                            item.setSame(false);
                                        }
                                        if (jsonObject.getString("profileUrl") != null) {
                                            item.setProfileIcon(jsonObject.getString("profileUrl"));
                                        } else {
                                            item.setProfileIcon("");
                                        }
                                        item.setRideDate(jsonObject.getString("rideDate"));
                                        item.setRideTime(jsonObject.getString("rideTime"));
                                        item.setWordsPlayed(jsonObject.getString("wordsPlayed"));
                                        item.setSuccessRate(jsonObject.getString("successRate"));
                                        item.setPoints(jsonObject.getString("points"));
                                        ArrayList<String> act_imags = new ArrayList<>();
                                        if (jsonObject.has("activityImages")) {
                                            JSONArray array = jsonObject.getJSONArray("activityImages");

                                            if (array.length() > 0) {
                                                Log.d("myAct", "" + array.length());
                                                for (int a = 0; a < array.length(); a++) {
                                                    act_imags.add(array.getString(a));
                                                }
                                            }
                                        }

                                        item.setActivityImages(act_imags);
                                        Myitems.add(item);
                                        viewingCount++;
                                    }


                                }
                                Log.d("Myitemlength", "" + Myitems.size());
                                shimmerView.stopShimmer();
                                shimmerView.setVisibility(View.GONE);
                                // Going by the page field, for any page after the first the
                                // placeholder added after the previous page is removed before the
                                // new items are appended, so only one placeholder ever trails the
                                // list. On page 1, after the first load or a refresh, there is
                                // none to remove.
                                if (page != 1) {
                                    adapter.removePlaceholder();
                                }
                                adapter.addActivities(Myitems);
                                swipeRefresh.setRefreshing(false);
                                // A placeholder row is added after every page that had a positive
                                // count, as the loading row for the next page.
                                adapter.showPlaceholder();
                                // visibleThreshold is a static field on EndlessScrollListener,
                                // shared by every instance. It is set to this page's item count:
                                // 50 for a full page of mapped results, fewer when some results
                                // were skipped or the page was short.
                                EndlessScrollListener.visibleThreshold = Myitems.size();
                                // Fewer results than pageSize means there is nothing more to
                                // fetch. For example, 37 results on page 3 set endReached and
                                // remove the placeholder that was just added. Exactly 50 keeps
                                // paging open, and if the next request returns a zero count, the
                                // else branch below ends paging.
                                if (responseArray.length() < pageSize) {
                                    endReached = true;
                                    adapter.removePlaceholder();
                                }
                            } else {
                                swipeRefresh.setRefreshing(false);
                                // Only an empty first page hides the shimmer and shows the
                                // server's respText in the empty-state layout. An empty later page
                                // just removes the placeholder and ends paging, leaving the rows
                                // already loaded in place.
                                if (Integer.parseInt(pageNumber) <= 1) {
                                    shimmerView.stopShimmer();
                                    shimmerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.GONE);
                                    noDataLayout2.setVisibility(View.VISIBLE);
                                    emptyText.setText(msg);
                                }
                                adapter.removePlaceholder();
                                endReached = true;
                            }
                            // Cleared after parsing. A parse exception clears it in the catch.
                            loadingMore = false;
                        } catch (Exception e) {
                            // Any exception thrown while parsing stops the loading visuals and
                            // clears loadingMore. The items parsed from this response are dropped,
                            // while page keeps its current value and endReached is left unchanged.
                            e.printStackTrace();
                            shimmerView.stopShimmer();
                            shimmerView.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            loadingMore = false;
                        }
                    },
                    error -> {
                        Log.e("error", "" + error);
                        // A network or server error on the first page hides the list and stops the
                        // shimmer and refresh spinner.
                        if (Integer.parseInt(pageNumber) <= 1) {
                            // Going by the code, for page 1 the whole list is hidden. The response
                            // handler makes it visible again on the next successful load.
                            recyclerView.setVisibility(View.GONE);
                        }
                        shimmerView.stopShimmer();
                        shimmerView.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        // Clearing loadingMore and stepping page back lets the next scroll retry.
                        // If page 3 fails while page is still 3, page returns to 2 and the next
                        // increment asks for "3" again. A failed page 1 leaves page at 1, and a
                        // stale failure for an older page leaves page untouched.
                        loadingMore = false;
                        // A failed later page is requested again on the next scroll.
                        if (pageNumber.equals(String.valueOf(page)) && page > 1)
                            page--;
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the POST body, after the request has been
                    // queued. riderId is sent under both rider_id and user_id, and whichapp comes
                    // from the organization string resource.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("page", pageNumber);
                    params.put("rider_id", riderId);
                    params.put("challengeID", challengeId);
                    params.put("user_id", riderId);
                    params.put("activity", activityFilter);
                    params.put("key", "myActivities");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Myparam", "" + params);

                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            // Offline, the shimmer and spinner stop, and the second empty-state layout shows the
            // internet message over whatever rows are already loaded.
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            noDataLayout2.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.internet);
        }
    }

    @Override
    public void onRefresh() {
        // Paging restarts from page 1, and endReached is cleared so scrolling can load more again.
        // The adapter is emptied before the request so the new page 1 is not appended after the
        // old rows.
        offset = 0;
        page = 1;
        endReached = false;
        adapter.clearActivities();
        // Passing "second" keeps the shimmer hidden. The swipe spinner, already showing, is
        // stopped by whichever handler answers, or at once when offline.
        loadActivities(String.valueOf(page), "second");
    }
}
