/*
 * Shows one league's activity timeline as a paged list that can be pulled down to refresh.
 * onCreate reads the rider id from preferences and the event id from the launching intent, builds
 * the adapter and an endless scroll listener, and requests page 1. Each later load posts the next
 * page number to the league timeline endpoint, and onResponse turns each returned card into an
 * ActivityModel according to its category and appends it to the adapter. The flags lastPageReached
 * and loadingMore are shared with the scroll listener and decide whether another page may be
 * requested. onActivityClick sends a tapped card, by its category, to a bottom sheet, a detail or
 * reward screen, or the browser, and writes shared preferences first for some targets.
 */
package com.campus.life.app.lcSports.leagues;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.timeline.TimelineAdapter;
import app.drabera.FollowUser;
import app.feed.EndlessScrollListener;
import app.exercise.ActivityPickerSheet;
import starlist.StarItem;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.ChallengeInfo;
import com.campus.life.app.homeScreenNew.ChaukabaraScoreMatch;
import com.campus.life.app.homeScreenNew.ImportActivityDetail;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.ViewActivityDetails;
import com.campus.life.app.sidemenu.NewProfile;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Acts as both the adapter's card-click listener and the swipe layout's refresh listener, so taps
 * and pulls are both handled by this activity.
 */
public class LeagueTimeline extends AppCompatActivity implements TimelineAdapter.ActivityListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    private TimelineAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout errorLayout;
    Context context;
    /**
     * Filled with an empty list in onCreate only; onResponse declares its own local list of the
     * same name, and parsed cards go to the adapter instead.
     */
    ArrayList<FollowUser> items;
    boolean isReady;
    TextView noDataText,appNameText;
    LinearLayout noDataLayout;
    ShimmerFrameLayout shimmerContainer;
    Spannable hintText;
    /**
     * riderId is sent as both rider_id and user_id and is compared with each card's rider_id to
     * mark the user's own posts. eventId comes from the launching intent and is sent as
     * challengeID. activityFilter is sent as the activity parameter.
     */
    String riderId,savedRiderId,eventId="",activityFilter="All";
    Gson appConfig;
    /**
     * page stays at 1 and is used only by the first load in onCreate. pageNumber is advanced by
     * the scroll listener and reset by onRefresh, and the response handler compares it with 1 to
     * tell the first page from later ones.
     */
    private int page = 1;
    private int pageNumber=1;

    /**
     * Both flags are read by the scroll listener in onCreate. While either is true, no further
     * page is requested.
     */
    private boolean lastPageReached = false;
    private boolean loadingMore = false;
    /**
     * Created lazily on the first load and then reused for every page; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    int offset=0;
    /**
     * page is sent unchanged as the page parameter. from only controls the shimmer: "first" (in
     * any case) starts it, and any other value, as used by scrolling and refresh, leaves it hidden
     * so that only the swipe indicator or the list footer shows progress.
     */
    public void loadTimeline(final String page,final String from){
        if (NetworkUtil.isConnected(context)){
            if(from.equalsIgnoreCase("first")) {
                shimmerContainer.setVisibility(View.VISIBLE);
                shimmerContainer.startShimmer();
            }
            // Reusing one queue keeps page requests on the same dispatchers instead of opening a
            // new queue for each scroll.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            RequestQueue rQueue = requestQueue;
            StringRequest request = new StringRequest(Request.Method.POST, Config.LEAGUE_TIMELINE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response",response);
                    ArrayList<ActivityModel> items = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(response);
                        // getInt and getJSONArray throw if a key is missing. That lands in the
                        // catch block below, which drops the whole page.
                        int count = json.getInt("followcount");
                        String respText = json.getString("followrespText");
                        JSONArray jsonArray = json.getJSONArray("followresultStatus");
                        // An empty page, first or later, stops further paging; on the first page
                        // it shows the no-data view. loadingMore is cleared so the scroll listener does not
                        // stay blocked.
                        if (count<=0){
                            swipeRefresh.setRefreshing(false);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            lastPageReached = true;
                            loadingMore = false;
                            if (pageNumber==1)
                                noDataLayout.setVisibility(View.VISIBLE);
                            else
                                adapter.removeLoadingFooter();
                        }else {
                            noDataLayout.setVisibility(View.GONE);
                            Log.e("Followresponse",jsonArray.toString());
                            Log.d("foloowersize",""+jsonArray.length());
                            // counts posts of this page; fewer than 20 means the last page
                            int postCount = 0;
                            // Each element is one timeline card, chosen by its category string.
                            // Every branch except a Starlist without stars adds to postCount,
                            // which decides below whether more pages exist.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                ActivityModel model = new ActivityModel();
                                String category = "";
                                // A missing category leaves an empty string, which matches no
                                // branch and falls into the final else, so the card is counted but
                                // not shown.
                                if (jobj.has("category")){
                                    category=jobj.getString("category").trim();
                                }


                                // A Starlist becomes one card that holds many StarItems, but
                                // postCount grows once per star. For example, a page with one
                                // Starlist of 5 stars and 15 activities counts 20, so paging
                                // continues even though only 16 cards were added.
                                if (category.equalsIgnoreCase("Starlist")) {
                                    model.setCategory(category);

                                    // Without a stars key the Starlist model is neither added nor
                                    // counted.
                                    if (jobj.has("stars")) {
                                        ArrayList<StarItem> stars = new ArrayList<>();
                                        JSONArray starsArray = jobj.getJSONArray("stars");
                                        for (int j = 0; j < starsArray.length(); j++) {
                                            postCount++;
                                            JSONObject obj = starsArray.getJSONObject(j);
                                            StarItem item = new StarItem();
                                            item.setCoverImg(obj.getString("coverImg"));
                                            String added = obj.getString("rideDate");
                                            // rideDate must be a two-digit day, English short
                                            // month and two-digit year joined by hyphens. A
                                            // ParseException on any other shape goes to the catch
                                            // block and drops the whole page.
                                            Date date = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).parse(added);
                                            // Formats the date again as the day and full month
                                            // name, using the device's default locale because no
                                            // locale is given.
                                            String print = new SimpleDateFormat("dd MMMM").format(date);
                                            Log.d("Mydate", print + "  " + added);
                                            item.setDate(print);
                                            if (obj.getString("profileUrl") != null) {
                                                item.setPhotoUrl(obj.getString("profileUrl"));
                                            } else {
                                                item.setPhotoUrl("");
                                            }
                                            item.setFirstName(obj.getString("firstName"));
                                            item.setLastName(obj.getString("lastName"));
                                            item.setLeagueName(obj.getString("challengeName"));
                                            item.setStarDistance(obj.getString("distance"));
                                            item.setAvgSpeed(obj.getString("avgspeed"));
                                            item.setStarTime(obj.getString("elapsedTime"));
                                            item.setActivityId(obj.getString("activityID"));
                                            item.setMyLike(obj.getString("likedbyme"));
                                            item.setLikeCount(obj.getString("likeCount"));
                                            item.setCommentCount(obj.getString("commentCount"));
                                            String id = obj.getString("rider_id").trim();
                                            item.setOwnerId(id);
                                            // rider_id is trimmed and compared with the current
                                            // rider without regard to case, and the result is
                                            // stored through setLiked.
                                            if (riderId.equalsIgnoreCase(id)){
                                                item.setLiked(true);
                                            }else {
                                                item.setLiked(false);
                                            }

                                            stars.add(item);
                                        }
                                        model.setStarItems(stars);
                                        items.add(model);
                                        Log.d("starlistSize",""+stars.size());

                                    }
                                } else if (category.equalsIgnoreCase("advertisement")) {
                                    model.setCategory(category);
                                    // webUrl, challengeName, coverImg and activityDate are all
                                    // required here; a missing one throws and drops the page.
                                    model.setWebUrl(jobj.getString("webUrl"));
                                    model.setChallengeName(jobj.getString("challengeName"));
                                    model.setCoverImg(jobj.getString("coverImg"));
                                    model.setCreatedDate(jobj.getString("activityDate"));
                                    items.add(model);
                                    postCount++;
                                } else if (category.equalsIgnoreCase("voucher") || category.equalsIgnoreCase("amount")) {
                                    model.setCategory(category);
                                    model.setCoverImg(jobj.getString("coverImg"));
                                    items.add(model);
                                    postCount++;

                                } else if (category.equalsIgnoreCase("Starsofmonth")) {
                                    model.setCategory(category);
                                    model.setChallengeName(jobj.getString("challengeName"));
                                    model.setCoverImg(jobj.getString("coverImg"));
                                    model.setRiderId(jobj.getString("rider_id"));
                                    model.setActivityID(jobj.getString("activityID"));
                                    model.setLikedByMe(jobj.getString("likedbyme"));
                                    model.setLikeCount(jobj.getString("likeCount"));
                                    model.setCommentCount(jobj.getString("commentCount"));
                                    model.setCreatedDate(jobj.getString("activityDate"));
                                    String rId = jobj.getString("rider_id");
                                    // Marks the card as the current rider's own when rider_id
                                    // matches, ignoring case.
                                    if (rId.equalsIgnoreCase(riderId)) {
                                        model.setSame(true);
                                    } else {
                                        model.setSame(false);
                                    }
                                    items.add(model);
                                    postCount++;

                                } else if (category.equalsIgnoreCase("event") || category.equalsIgnoreCase("league")) {
                                    model.setCategory(category);
                                    model.setChallengeName(jobj.getString("challengeName"));
                                    // webUrl is optional only for event and league cards; the
                                    // other fields in this branch are required.
                                    if (jobj.has("webUrl"))
                                        model.setWebUrl(jobj.getString("webUrl"));
                                    model.setCoverImg(jobj.getString("coverImg"));
                                    model.setCreatedDate(jobj.getString("activityDate"));
                                    model.setChallengeId(jobj.getString("challengeID"));
                                    model.setLeaderboard(jobj.getString("leaderboard"));
                                    model.setJoined(jobj.getString("Joined"));
                                    items.add(model);
                                    postCount++;

                                } else if (category.equalsIgnoreCase("activity")) {
                                    Log.d("FollowingName",jobj.getString("name"));
                                    model.setCategory(category);
                                    model.setPedSteps(jobj.optString("pedSteps"));
                                    model.setActivityMode(jobj.getString("activityMode"));
                                    model.setAvgSpeed(jobj.getString("avgspeed"));
                                    model.setDistance(jobj.getString("distance"));
                                    model.setRideDate(jobj.getString("rideDate"));
                                    model.setRideTime(jobj.getString("rideTime"));
                                    model.setActivityID(jobj.getString("activityID"));
                                    model.setChallengeId(jobj.getString("challengeID"));
                                    model.setElapsedTime(jobj.getString("elapsedTime"));
                                    model.setAccessType(jobj.getString("accessType"));
                                    model.setErrorText(jobj.getString("errorText"));
                                    model.setMapAccess(jobj.getString("mapRestrict"));
                                    model.setDataAccess(jobj.getString("dataRestrict"));
                                    model.setName(jobj.getString("name"));
                                    model.setLikeCount(jobj.getString("likeCount"));
                                    // likedbyme is read as an int and stored as its string form,
                                    // so a value that is not numeric throws here.
                                    model.setLikedByMe(String.valueOf(jobj.getInt("likedbyme")));
                                    model.setCommentCount(jobj.getString("commentCount"));
                                    model.setReportCount(jobj.getString("reportCount"));
                                    model.setActivityName(jobj.getString("activityName"));
                                    model.setDescription(jobj.getString("description"));
                                    model.setChallengeName(jobj.getString("ChallengeName"));
                                    model.setCalories(jobj.getString("calories"));
                                    model.setProfileIcon(jobj.getString("profileUrl"));
                                    model.setRiderId(jobj.getString("rider_id"));
                                    model.setWebUrl(jobj.getString("webUrl"));
                                    model.setMatchID(jobj.getString("matchID"));
                                    model.setActivityBase(jobj.getString("activityBased"));
                                    model.setPace(jobj.getString("pace"));
                                    model.setSets(jobj.getString("sets"));
                                    model.setLevelHide(jobj.getString("levelHide"));
                                    model.setLevel(jobj.getString("level"));
                                    if (jobj.getString("profileUrl")!=null) {
                                        model.setProfileIcon(jobj.getString("profileUrl"));
                                    }else {
                                        model.setProfileIcon("");
                                    }
                                    model.setVersus(jobj.getString("versus"));
                                    model.setOppRiderId(jobj.getString("oppRiderID"));
                                    model.setGoals(jobj.getString("goals"));
                                    model.setMoves(jobj.getString("moves"));
                                    // A missing aiFlag defaults to "0"; most other activity fields
                                    // are read with getString and must be present.
                                    model.setAiFlag(jobj.has("aiFlag")?jobj.getString("aiFlag"):"0");
                                    // activityImages is required. Each entry is copied as a
                                    // string, and an empty array gives an empty list, so later
                                    // getImages().size() calls get a list rather than null.
                                    JSONArray myImages = jobj.getJSONArray("activityImages");
                                    ArrayList<String> imgs = new ArrayList<>();
                                    if (myImages.length()>0){
                                        Log.d("myAct",""+myImages.length());
                                        for (int k=0;k<myImages.length();k++){
                                            imgs.add(myImages.getString(k));
                                        }
                                    }
                                    model.setImages(imgs);
                                    String rId = jobj.getString("rider_id");
                                    if (rId.equalsIgnoreCase(riderId)) {
                                        model.setSame(true);
                                    } else {
                                        model.setSame(false);
                                    }
                                    if (jobj.has("syncType")) {
                                        String syncType = jobj.getString("syncType");
                                        // The sync source "healthkit" (in any case) is replaced
                                        // with a display label. Other values are kept as sent, and
                                        // a missing key becomes "".
                                        if (syncType.equalsIgnoreCase("healthkit")){
                                            syncType = "Apple Health";
                                        }
                                        model.setSyncType(syncType);
                                    } else {
                                        model.setSyncType("");
                                    }
                                    // A missing card type becomes "" so that the equalsIgnoreCase
                                    // call on it in onActivityClick has a string to work on.
                                    if (jobj.has("timelineCardType")) {
                                        model.setTimelineCardType(jobj.getString("timelineCardType"));
                                    } else {
                                        model.setTimelineCardType("");
                                    }

                                    items.add(model);
                                    postCount++;

                                } else {
                                    // unknown categories are not shown but still count towards the page
                                    postCount++;
                                }
                            }

                            // Reached only when count was positive, even if every card was
                            // skipped.
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);

                            // From page 2 on, the loading footer left by the previous load is
                            // removed before the new cards are appended, so it stays at the end of
                            // the list.
                            if (!(pageNumber==1))
                                adapter.removeLoadingFooter();
                            adapter.addActivities(items);
                            swipeRefresh.setRefreshing(false);
                            // A footer is added after every append and removed again at once when
                            // the page turns out to be the last.
                            adapter.addLoadingFooter();
                            Log.d("itemsSize",""+items.size() +","+postCount);
                            // The server is taken to send 20 posts per full page. For example, a
                            // page counting 12 posts sets lastPageReached, which stops the scroll
                            // listener, while a page counting 20 clears loadingMore so the next
                            // scroll can fetch page pageNumber+1.
                            if (postCount<20){
                                lastPageReached = true;
                                adapter.removeLoadingFooter();
                            }else {
                                loadingMore = false;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        loadingMore = false;
                    }

                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error",""+error);
                    if (errorLayout != null)
                        errorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }){

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("page", page);
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("user_id", riderId);
                    params.put("activity", activityFilter);
                    // whichapp is taken from the organization string resource.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param",""+params);
                    return params;
                }
            };
            // The retry policy is set before the request is queued, with timeout 0, max retries -1
            // and backoff 1.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1, 1f));
            // Caching is off, so every page and every refresh comes from the server.
            request.setShouldCache(false);
            rQueue.add(request);

        }else {
            // Offline, no request is made; the indicators stop and the no-data view shows the
            // internet message instead.
            swipeRefresh.setRefreshing(false);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
        }
    }

    @Override
    public void onActivityClick(ActivityModel item) {

        if (item.getCategory().equalsIgnoreCase("record")) {
            // Stores a fixed eventID marker and tab order in the MyPref preferences, then adds the
            // picker sheet as a fragment under the tag BottomSheetDialog.
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEdit = sharedPreferences.edit();
            myEdit.putString("eventID", "Myactivity");
            myEdit.putString("tabsOrder", "Walk,Run,Cycle,More");
            myEdit.apply();
            ActivityPickerSheet upload_report = new ActivityPickerSheet();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(upload_report, "BottomSheetDialog");
            transaction.commit();
        }else if (item.getCategory().equalsIgnoreCase("Starsofmonth")) {
            // stars of the month cards have no click action
        } else if (item.getCategory().equalsIgnoreCase("follow")) {
            startActivity(new Intent(context, NewProfile.class));
        } else if (!item.getCategory().equalsIgnoreCase("advertisement")) {
            if (item.getCategory().equalsIgnoreCase("event")) {
                Log.d("joined", item.getJoined());
                // The event's id, banner, name and leaderboard are written to MyPref with apply
                // before the next screen starts. A joined value of "Yes" opens the sports main
                // screen; anything else opens challenge info with that value passed as join.
                SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putString("eventID", item.getChallengeId());
                myEdit.putString("banner", item.getCoverImg());
                myEdit.putString("eventName", item.getChallengeName());
                myEdit.putString("leader", item.getLeaderboard());
                myEdit.apply();
                if (item.getJoined().equalsIgnoreCase("Yes")) {
                    Intent intent = new Intent(context, SportsMainActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ChallengeInfo.class);
                    intent.putExtra("join", item.getJoined());
                    context.startActivity(intent);
                }
            } else if (item.getCategory().equalsIgnoreCase("league")) {
                Intent intent=null;
                // The trimmed challenge name picks the screen, ignoring case. Two named games go
                // to LeagueSubActivity, "cube" does nothing, and any other joined league goes to
                // LeagueMainActivity. Unlike events, the leaderboard is not stored, and a league
                // that is not joined opens challenge info with no extras.
                String name = item.getChallengeName().trim();
                Log.d("joined", item.getJoined());
                SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putString("eventID", item.getChallengeId());
                myEdit.putString("banner", item.getCoverImg());
                myEdit.putString("eventName", item.getChallengeName());
                myEdit.apply();
                if (item.getJoined().equalsIgnoreCase("Yes")) {
                    if (name.equalsIgnoreCase("Chauka-Bara") || name.equalsIgnoreCase("Ashta Chamma")) {
                        intent = new Intent(context, LeagueSubActivity.class)
                                .putExtra("departmentID", item.getChallengeId()).putExtra("name",item.getChallengeName());
                        context.startActivity(intent);
                    }else if(name.equalsIgnoreCase("cube")){
                        return;
                    }
                    else{
                        intent = new Intent(context, LeagueMainActivity.class)
                                .putExtra("departmentID", item.getChallengeId()).putExtra("name",item.getChallengeName());
                        context.startActivity(intent);
                    }

                } else {
                    intent = new Intent(context, ChallengeInfo.class);
                    context.startActivity(intent);
                }

            } else if (item.getCategory().equalsIgnoreCase("voucher") || item.getCategory().equalsIgnoreCase("amount")) {
                // Voucher and amount cards share one rewards screen, which is told the category.
                Intent intent = new Intent(context, Individual_Rewards.class);
                intent.putExtra("category", item.getCategory());
                startActivity(intent);
            } else {
                // Covers activity cards and any other category not matched above. An activity
                // named Ashta Chamma opens the score match screen with which set to "1", and a
                // missing handler is only logged.
                if (item.getActivityName().equalsIgnoreCase("Ashta Chamma")) {
                    String webUrl=item.getWebUrl();
                    String matchid=item.getMatchID();
                    try {
                        Intent intent = new Intent(context, ChaukabaraScoreMatch.class);
                        intent.putExtra("matchID", item.getMatchID());
                        intent.putExtra("riderID", item.getRiderId());
                        intent.putExtra("which", "1");
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                } else {
                    // A histogram card is recognised by either the timeline card type or the
                    // activity mode, and opens the imported-activity screen instead of the regular
                    // details.
                    if (item.getTimelineCardType().equalsIgnoreCase("histogram") || item.getActivityMode().equalsIgnoreCase("histogram")){
                        Intent intent = new Intent(context,ImportActivityDetail.class);
                        intent.putExtra("riderName", item.getName());
                        intent.putExtra("ChallengeName", item.getChallengeName().trim());
                        intent.putExtra("syncType", item.getSyncType());
                        intent.putExtra("eventID", item.getChallengeId());
                        intent.putExtra("riderID", item.getRiderId());
                        intent.putExtra("date", item.getRideDate());
                        intent.putExtra("activityID", item.getActivityID());
                        intent.putExtra("activityName", item.getActivityName());
                        intent.putExtra("activity", item.getActivityMode());
                        startActivity(intent);
                    }else {
                        // Name, description and a "home" key are saved through PrefsHelper before
                        // the details screen is started, alongside the values passed as intent
                        // extras.
                        PrefsHelper.putString("activityName",item.getActivityName(),context);
                        PrefsHelper.putString("activityDesc",item.getDescription(),context);
                        PrefsHelper.putString("key","home",context);
                        Log.d("MyimagesSize", ""+item.getImages().size());
                        Intent intent = new Intent(context, ViewActivityDetails.class);
                        intent.putExtra("riderID", item.getRiderId());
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
                        intent.putExtra("images",item.getImages());
                        startActivity(intent);
                    }


                }
            }
        } else {
            // Advertisement cards open their webUrl with ACTION_VIEW. If no installed app can
            // handle it, the exception is caught and nothing happens.
            String webUrl = item.getWebUrl();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                startActivity(intent);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and the toolbar are set up first, then the rider and event ids,
        // then the first load. The adapter is only created after loadTimeline is called, which
        // works because Volley delivers responses on the main thread, and that cannot happen until
        // onCreate returns.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.leaguetimeline_layout);
        context = this;
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.mRecyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Raises the pull distance needed before a refresh fires; the value is in pixels.
        swipeRefresh.setDistanceToTriggerSync(700);
        noDataText =findViewById(R.id.tv_nodata);
        noDataLayout =findViewById(R.id.ll_nodata);
        appNameText = findViewById(R.id.tv_appname);
        appNameText.setText("League Timeline");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        appConfig = new GsonBuilder().create();
        // Defaults to "" when no rider is stored, so the comparisons in onResponse match only
        // cards whose rider_id is also empty.
        riderId=PrefsHelper.getString2("riderID","",context);
        savedRiderId = riderId;
        // Replaces the "" default with the intent extra, which is null if the launching intent did
        // not supply eventID.
        eventId = getIntent().getStringExtra("eventID");
        isReady=true;
        Log.e("Pref RiderID",riderId);
        loadTimeline(String.valueOf(page),"first");
        hintText = new SpannableString("Click Here To Start Following");
        // Offsets 6 to 10 cover "Here" in the hint (characters 6 through 9), which is coloured,
        // underlined, bolded and made clickable.
        hintText.setSpan(new ForegroundColorSpan(Color.BLUE), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setSpan(new UnderlineSpan(), 6, 10, 0);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        hintText.setSpan(boldSpan, 6, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewProfile.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
            }
        };
        hintText.setSpan(clickableSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets a ClickableSpan in this TextView receive taps.
        noDataText.setMovementMethod(LinkMovementMethod.getInstance());

        // layoutManager is a field, declared after onCreate, because the endless scroll listener
        // needs the same instance to track the visible position.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is told the "followpage" mode; cards arrive later through
        // addActivities.
        adapter = new TimelineAdapter(new ArrayList<ActivityModel>(),context,this,"followpage");
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // loadingMore is set before the request is sent so that further scroll events
                // report isLoading and do not fire duplicate requests for the same page.
                loadingMore = true;
                ++pageNumber;
                loadTimeline(String.valueOf(pageNumber),"second");
            }
        });
    }
    private LinearLayoutManager layoutManager;


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shimmer animation while the screen is not in front.
        shimmerContainer.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation; whether it shows depends on the container's visibility, which
        // loads set.
        shimmerContainer.startShimmer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so no queued page request is sent after the
        // activity is gone.
        if (requestQueue != null)
            requestQueue.stop();
    }

    @Override
    public void onRefresh() {
      // Resets paging to page 1 and clears the adapter before loading. Because pageNumber is 1,
      // the response skips footer removal and shows the no-data view if empty, and "second" keeps
      // the shimmer hidden so only the swipe indicator shows.
      offset=0;
      pageNumber=1;
      lastPageReached=false;
      adapter.clearActivities();
      loadTimeline(String.valueOf(pageNumber),"second");
    }
}
