/*
 * Shows a paged, filterable list of story posts fetched from the server's searchPosts.php
 * endpoint. onCreate reads the user id, event and filter values, builds the list with a
 * StoryPostAdapter and requests page 1. loadPosts sends the filters as POST fields and turns each
 * JSON post into a MatchDetails that the adapter displays. Scrolling near the end asks for the
 * next page through EndlessScrollListener, guarded by the isLoading and isLastPage flags.
 * Pull-to-refresh and a returned filter result reset the counters and start again at page 1, and a
 * result for request code 101 updates one post's comment count.
 */
package com.campus.life.app.multipost;

import com.campus.life.app.Config;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.feed.EndlessScrollListener;
import app.media.adapter.StoryPostAdapter;
import app.model2.MatchDetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.dance.DanceActivityDetail;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.fotolity.MyCustomLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Acts as the adapter's item listener, so post taps come back through onItemAction, and as the
 * click listener for the filter button.
 */
public class SearchStoryActivity extends androidx.appcompat.app.AppCompatActivity implements StoryPostAdapter.ItemActionListener, View.OnClickListener {

    /**
     * Total number of matching posts as the server reports it. It is kept as text only for the
     * "loaded/total" label and is not reset when a reload starts.
     */
    String totalCount = "0";
    /**
     * Running count of posts received since the last reset. Each page adds its size, so pages of
     * 20 and 13 give 33.
     */
    public int loadedCount = 0;
    TextView titleView, noDataView, postCountView;
    /**
     * The five label values and openSearchValue are the active filters. loadPosts sends each of
     * them as a POST field, and the filter screen receives them again as extras.
     */
    String riderId, eventId, eventName, eventTitle, departmentId, label1Value = "", label2Value = "", label3Value = "", label4Value = "", label5Value = "", filterType = "", openSearchValue = "";

    StoryPostAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Set to the activity in onCreate and used wherever a Context is needed.
     */
    Context context;;
    MyCustomLayoutManager layoutManager;
    /**
     * Request code for the filter screen. onActivityResult matches it to tell a filter result
     * apart from the code 101 comment result.
     */
    public int filterRequestCode = 1;

    LinearLayout filterLayout, noDataLayout, countLayout;
    /**
     * Backing list handed to the adapter when it is created, and cleared before every reload.
     */
    List<MatchDetails> storyList = new ArrayList<>();
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Together with isLastPage, tells the scroll listener whether it may ask for another page. It
     * is set just before a next-page request and cleared when that page arrives or fails.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page that was last requested, starting at 1. The error listener steps it back when a later
     * page fails, so the next scroll asks for the same page again.
     */
    private int pageNumber = 1;

    /**
     * Builds a non-cancelable dialog with a transparent window background, so only the
     * progressdialog layout is visible. The dialog is already showing when it is returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // A BadTokenException here means the window could not be attached; it is swallowed,
            // and the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Closes the screen when the toolbar's up arrow is pressed; returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Requests one page of search results. A type of "first" means a fresh load: the adapter is
     * cleared and a blocking progress dialog covers the request. Any other type is a next-page
     * load that appends to the list. Nothing is sent while offline; the offline dialog is shown
     * instead.
     */
    public void loadPosts(int page, String type) {

        if (NetworkUtil.isOnline(context)) {
            if (type.equalsIgnoreCase("first")) {
                adapter.clearPosts();
                progressDialog = createProgressDialog(this);
                progressDialog.show();
            }

            // Sent as a POST whose fields come from getParams below.
            String url = Config.BASE_URL + "searchPosts.php";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                Log.d("storyfeed_response", response);

                                JSONObject jObj = new JSONObject(response);

                                // isNull is also true when the key is absent. In that case the
                                // count row is hidden, and totalCount keeps whatever value it had
                                // before.
                                if (!jObj.isNull("totalCount")){
                                    countLayout.setVisibility(View.VISIBLE);
                                    totalCount = jObj.optString("totalCount", "0");
                                }else
                                   countLayout.setVisibility(View.GONE);

                                // The posts sit under this key. If it is missing, getJSONArray
                                // throws and the catch block below handles it.
                                JSONArray jsonArray = jObj.getJSONArray("followresultStatus");
                                List<MatchDetails> followList = new ArrayList<>();

                                // Updated before the empty check, so an empty page leaves the
                                // label unchanged apart from a newer total.
                                loadedCount += jsonArray.length();
                                postCountView.setText(String.valueOf(loadedCount)+"/"+totalCount);

                                if (jsonArray.length() > 0) {

                                    if (type.equalsIgnoreCase("first"))
                                        progressDialog.dismiss();

                                    noDataLayout.setVisibility(View.GONE);


                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject job = jsonArray.getJSONObject(i);
                                        MatchDetails data = new MatchDetails();
                                        // Each post field is stored in a MatchDetails setter.
                                        // onItemAction reads them back through the matching
                                        // getters, for example getNickname for videoURL and
                                        // getMatchStatus for activityID.
                                        data.setMatchStatus(job.optString("activityID", "").trim());
                                        Log.d("mivpostID", job.optString("activityID", "").trim());

                                        if (job.has("videoURL"))
                                            data.setNickname(job.optString("videoURL", "").trim());
                                        else
                                            data.setNickname("");

                                        String userId = job.optString("rider_id", "").trim();

                                        data.setTossInfo(userId); //riderid
                                        data.setCommentary(job.optString("challengeID", "").trim()); //challangeid
                                        data.setPlayerId(job.optString("category", "").trim()); //category

                                        // Marks posts written by the current user, comparing ids
                                        // without regard to case.
                                        if (userId.equalsIgnoreCase(riderId))
                                            data.setLive(true);
                                        else
                                            data.setLive(false);

                                        data.setMatchDate(job.optString("name", "").trim());
                                        data.setLeague(job.optString("mobileNumber", "").trim());
                                        data.setAwayTeam(job.optString("profileUrl", "").trim());
                                        data.setLikeCount(job.optString("likeCount", "0").trim());
                                        data.setSeriesName(job.optString("likedbyme", "0").trim());
                                        data.setBowlingTeam(job.optString("activityDate", "").trim());


                                        // isNull is also true for a missing key, so title,
                                        // commentCount, shareURL and description fall back to
                                        // defaults when absent or null. This also keeps the
                                        // getString call for shareURL from throwing.
                                        if (!job.isNull("title"))
                                            data.setBattingTeam(job.optString("title", "").trim());
                                        else
                                            data.setBattingTeam("");


                                        // getInt accepts a number or numeric text. A value it
                                        // cannot convert throws JSONException, and the catch block
                                        // then drops the whole page, not just this post.
                                        if (job.has("jury") && !job.isNull("jury"))
                                            data.setInningsNumber(job.getInt("jury"));
                                        else
                                            data.setInningsNumber(0);


                                        // Both an empty and a missing duration are stored as "0",
                                        // so the duration is never left blank.
                                        if (job.has("duration") && !job.isNull("duration") && !job.getString("duration").isEmpty())
                                            data.setCountry(job.optString("duration", "").trim()); //duration
                                        else
                                            data.setCountry("0");


                                        if (!job.isNull("commentCount"))
                                            data.setStreamUrl(job.optString("commentCount", "0").trim()); //comment_count
                                        else
                                            data.setStreamUrl("0");

                                        if (job.has("juryPoints") && !job.isNull("juryPoints")) //point_count
                                            data.setOvers(job.optString("juryPoints", "0").trim());
                                        else
                                            data.setOvers("0");

                                        if (job.has("views") && !job.isNull("views"))
                                            data.setScoreUrl(job.optString("views", "0").trim()); //viewcount
                                        else
                                            data.setScoreUrl("0");

                                        if (job.has("imageURL") && !job.isNull("imageURL"))
                                            data.setPlayerName(job.optString("imageURL", "").trim()); //imageurl
                                        else
                                            data.setPlayerName("");

                                        if (!job.isNull("shareURL"))
                                            data.setResultText(job.getString("shareURL").trim()); //shareurl
                                        else
                                            data.setResultText("");


                                        if (!job.isNull("description"))
                                            data.setUmpire(job.optString("description", "").trim());//description
                                        else
                                            data.setUmpire("");

                                        data.setMatchType(job.optString("timelineCardType", ""));


                                        // Every post ends up with a non-null sub-item list. It is
                                        // filled from an imagesVideos array, and left empty when
                                        // the key is missing or holds something other than an
                                        // array.
                                        if (job.has("imagesVideos")) {

                                            ArrayList<MatchDetails> mediaList = new ArrayList<MatchDetails>();

                                            if (job.get("imagesVideos") instanceof JSONArray) {

                                                JSONArray jsonMediaArray = job.getJSONArray("imagesVideos");

                                                if (jsonMediaArray.length() > 0) {
                                                    for (int d = 0; d < jsonMediaArray.length(); d++) {
                                                        JSONObject jobMedia = jsonMediaArray.getJSONObject(d);
                                                        MatchDetails mediadata = new MatchDetails();
                                                        // Each media entry keeps its category, file path,
                                                        // cover photo and duration, with a null duration
                                                        // stored as "0".
                                                        mediadata.setPlayerId(jobMedia.optString("category", ""));
                                                        mediadata.setRole(jobMedia.optString("filepath", ""));

                                                        if (!jobMedia.isNull("duration"))
                                                            mediadata.setCountry(jobMedia.optString("duration", "0"));
                                                        else
                                                            mediadata.setCountry("0");

                                                        mediadata.setPlayerName(jobMedia.optString("coverPhoto", ""));
                                                        mediaList.add(mediadata);
                                                    }
                                                    data.setSubItems(mediaList);
                                                } else {
                                                    data.setSubItems(mediaList);

                                                }
                                            } else {
                                                data.setSubItems(mediaList);
                                            }
                                        } else {
                                            data.setSubItems(new ArrayList<MatchDetails>());

                                        }
                                        followList.add(data);
                                    }
                                    Log.d("Mydatasize", "" + followList.size());

                                    // On later pages, the progress row added after the previous
                                    // page is taken off before the new posts are appended. A fresh
                                    // "first" list has none to remove.
                                    if (pageNumber != 1) adapter.removeProgress();
                                    adapter.addPosts(followList);
                                    // A progress row goes after the posts. It stays only if more
                                    // pages may follow.
                                    adapter.addProgress();

                                    Log.d("Mydatasize", "" + followList.size());
                                    // The scroll listener's static threshold is set to the size of
                                    // the page just received.
                                    EndlessScrollListener.visibleThreshold = followList.size();
                                    // A short page is taken as the end. With 20 posts, isLoading
                                    // is cleared and scrolling may fetch the next page; with 7
                                    // posts, isLastPage is set and the progress row is removed. On
                                    // a short page isLoading stays set, but isLastPage already
                                    // stops further requests.
                                    if (followList.size() < 20) {
                                        isLastPage = true;
                                        adapter.removeProgress();
                                    } else isLoading = false;
                                    // Redraws the whole list after all the adapter changes above.
                                    adapter.notifyDataSetChanged();
                                } else {

                                    // An empty first load shows the server's resultData text, or
                                    // "No data found" when that key is absent. An empty later page
                                    // ends paging and removes the trailing progress row.
                                    if (!type.equalsIgnoreCase("first")) {
                                        // Clearing isLoading here as well, with isLastPage set,
                                        // stops the listener from asking for more pages.
                                        isLastPage = true;
                                        isLoading = false;
                                        adapter.removeProgress();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (type.equalsIgnoreCase("first")) {
                                        progressDialog.dismiss();

                                        // followList is always empty in this branch, so the
                                        // no-data row is shown on every empty first load.
                                        if (followList.size() == 0) {
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            noDataView.setText(jObj.optString("resultData", "No data found").trim());
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                // On malformed JSON, only the first-load dialog is dismissed.
                                // isLoading is left as it was for a next-page request.
                                e.printStackTrace();
                                if (type.equalsIgnoreCase("first"))
                                    progressDialog.dismiss();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed first load just removes the dialog. A failed later page clears
                    // isLoading and steps pageNumber back, so the next scroll asks for that page
                    // again.
                    if (type.equalsIgnoreCase("first"))
                        progressDialog.dismiss();
                    else {
                        isLoading = false;
                        pageNumber -= 1;
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("eventID", eventId);
                    map.put("departmentID", departmentId);
                    map.put("riderID", riderId);
                    map.put("page", String.valueOf(page));
                    map.put("label1Value", label1Value);
                    map.put("label2Value", label2Value);
                    map.put("label3Value", label3Value);
                    map.put("label4Value", label4Value);
                    map.put("label5Value", label5Value);
                    map.put("openSearchValue", openSearchValue);
                    // Identifies the calling app by the organization string resource.
                    map.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("map", "" + map);
                    return map;
                }
            };
            // With a retry count of -1, Volley has no attempt left after the first, so a failed
            // request is reported to the error listener and not sent again.
            strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0,
                    -1,
                    1.0f));
            // Queued on the shared queue. Both listeners run later, so the state changes they make
            // happen after loadPosts has returned.
            RequestManager.getInstance(context).addToRequestQueue(strReq);


        } else {

            NetworkUtil.showOfflineDialog(context);

        }


    }

    @Override
    public void onItemAction(MatchDetails item, String action) {

        Intent intent;

        if (action.equalsIgnoreCase("Play")) {
            intent = new Intent(context, VideoPlayer.class);
            intent.putExtra("videourl", item.getNickname());
        } else {
            intent = new Intent(context, DanceActivityDetail.class);
            intent.putExtra("name", item.getMatchDate());
            intent.putExtra("date", item.getBowlingTeam());
            intent.putExtra("description", item.getBattingTeam());
            intent.putExtra("eventName", eventName);
            intent.putExtra("videourl", item.getNickname());
            intent.putExtra("duration", item.getCountry());
            intent.putExtra("riderID", item.getTossInfo());
            intent.putExtra("likecount", item.getLikeCount());
            intent.putExtra("id", item.getMatchStatus());
            intent.putExtra("count", item.getOvers());
            intent.putExtra("viewcount", item.getScoreUrl());
            intent.putExtra("image_url", item.getPlayerName());
            intent.putExtra("shareurl", item.getResultText());
        }

        // Started without a request code, so neither screen sends a result back to
        // onActivityResult.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A filter result replaces every filter value with the returned extras and reloads from
        // page 1. Extras that are absent come back as null.
        if (requestCode == filterRequestCode) {

            if (resultCode == RESULT_OK) {

                eventId = data.getStringExtra("eventID");
                departmentId = data.getStringExtra("departmentID");
                eventTitle = data.getStringExtra("name");

                label1Value = data.getStringExtra("label1Value");
                label2Value = data.getStringExtra("label2Value");
                label3Value = data.getStringExtra("label3Value");
                label4Value = data.getStringExtra("label4Value");
                label5Value = data.getStringExtra("label5Value");
                openSearchValue = data.getStringExtra("opensearch");

                //load data
                storyList.clear();
                loadedCount = 0;
                pageNumber = 1;
                isLastPage = false;
                loadPosts(pageNumber, "first");
            }


        } else if (requestCode == 101) {

            if (resultCode == RESULT_OK) {
                // A missing position extra falls back to 0, which is the first row.
                int position = data.getIntExtra("position", 0);
                String commentCount = data.getStringExtra("commentcount");
                adapter.updateItem(position, commentCount);
                Log.d("mediadata3", position + "," + commentCount);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the filter row is handled. Any other view that uses this listener does nothing.
        switch (view.getId()) {
            case R.id.ll_filter:

                // Sends the current filters so the filter screen can start from them. Its answer
                // comes back to onActivityResult under filterRequestCode.
                Intent searchintent = new Intent(context, SearchFilterActivity.class);
                searchintent.putExtra("name", "Filter");
                searchintent.putExtra("departmentID", departmentId);
                searchintent.putExtra("eventID", eventId);
                searchintent.putExtra("type", "");

                searchintent.putExtra("label1Value", label1Value);
                searchintent.putExtra("label2Value", label2Value);
                searchintent.putExtra("label3Value", label3Value);
                searchintent.putExtra("label4Value", label4Value);
                searchintent.putExtra("label5Value", label5Value);
                searchintent.putExtra("opensearch", openSearchValue);

                startActivityForResult(searchintent, filterRequestCode);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_story);

        // Must be set before anything below that passes context, including the adapter and the
        // first loadPosts call.
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Id of the logged-in user. It is used to flag the user's own posts and is sent as
        // riderID.
        riderId = PrefsHelper.getString2("riderID", "", context);
        SharedPreferences sp_editor = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventName = sp_editor.getString("eventName", "");

        Intent intent = getIntent();
        // Event, department and title come from the launching intent, and a filter result may
        // replace them later.
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        eventTitle = getIntent().getStringExtra("name");

        // filterType stays "" unless the intent carries a "type" extra.
        if (getIntent().hasExtra("type"))
            filterType = getIntent().getStringExtra("type");

        countLayout = (LinearLayout) findViewById(R.id.ll_count);
        postCountView = (TextView) findViewById(R.id.tv_postcount);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);


        // With "nofilter" the label and search values keep their empty defaults. Otherwise they
        // are read from the intent, and any extra that is absent comes back as null.
        if (!filterType.equalsIgnoreCase("nofilter")) {
            label1Value = intent.getStringExtra("label1Value");
            label2Value = intent.getStringExtra("label2Value");
            label3Value = intent.getStringExtra("label3Value");
            label4Value = intent.getStringExtra("label4Value");
            label5Value = intent.getStringExtra("label5Value");
            openSearchValue = intent.getStringExtra("opensearch");
        }

        // "hidefilter" removes the filter button, so the filters passed in cannot be changed on
        // this screen.
        if (filterType.equalsIgnoreCase("hidefilter"))
            filterLayout.setVisibility(View.GONE);


        titleView.setText(eventTitle);
        filterLayout.setOnClickListener(this);

        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter also receives the event, department and user ids as they stand now, so a
        // later filter result does not reach it.
        adapter = new StoryPostAdapter(context, storyList, SearchStoryActivity.this, eventId, departmentId, riderId);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, because a first load clears it and adds posts to it.
        loadPosts(pageNumber, "first");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh repeats the reset done for a filter result and reloads page 1.
                loadedCount = 0;
                storyList.clear();
                pageNumber = 1;
                isLastPage = false;
                loadPosts(pageNumber, "first");
                // The spinner is stopped right away, since the progress dialog shown by the first
                // load stands in for it.
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        // The listener reads the two paging flags through these overrides and calls loadMoreItems
        // when more rows are needed.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            protected void loadMoreItems() {
                // Setting isLoading before the request stops the listener from asking for the same
                // page twice. It is cleared when a page arrives or the request fails.
                isLoading = true;
                pageNumber += 1;
                loadPosts(pageNumber, "second");

            }
        });
    }

    /**
     * Only calls the superclass; nothing is saved or released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only calls the superclass; loading and paging state are left as they are.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }
}
