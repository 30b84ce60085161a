/*
 * Lets the user pick a rider from a server-loaded list and then pages through that rider's music
 * posts. onCreate reads the user, event and department ids from preferences and fetches rider
 * names for the autocomplete box. It also wires the post list, an endless scroll listener and a
 * broadcast receiver. Picking a rider or receiving the broadcast resets paging and calls
 * fetchMusic in "first" mode, while scrolling calls it in "second" mode for the next page. The
 * fields pageNumber, isLoading and isLastPage carry paging state between these callbacks and the
 * network responses. Tapping a post opens a player, a detail screen or a jury screen, and a jury
 * result marks that post judged.
 */
package com.campus.life.app.music;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import app.filter.CallbackSearchAdapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.Juryquestions;
import com.campus.life.app.fotolity.MyCustomLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FollowingEntry;
import app.model.MusicFeedItem;
import app.feed.EndlessScrollListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class SearchMusicpage extends AppCompatActivity implements MusicAdapter.ItemActionListener, CallbackSearchAdapter.ResultCountListener  {

    ProgressDialog progressDialog;
    /**
     * Holds the rider names and ids offered as autocomplete suggestions. fetchRiders refills it on
     * each successful response.
     */
    List<FollowingEntry> riders = new ArrayList<>();
    CallbackSearchAdapter searchAdapter;
    Toolbar toolbar;
    Context context;
    AutoCompleteTextView searchView;
    private FollowingEntry selectedRider;
    BroadcastReceiver receiver;
    TextView noDataText;
    /**
     * riderId is the signed-in user, read from preferences. It is sent with every request and
     * compared with each post's rider id to flag the user's own posts.
     */
    String riderId,eventId,departmentId,eventName;
    /**
     * This list is passed to MusicAdapter at creation and cleared whenever a new search or reload
     * starts. onActivityResult looks posts up in it by id.
     */
    List<MusicFeedItem> musicList = new ArrayList<>();
    public RecyclerView recyclerView;
    RelativeLayout loadingLayout;
    MyCustomLayoutManager layoutManager;
    LinearLayout noDataLayout;
    MusicAdapter feedAdapter;
    /**
     * Rider id picked in the search box, sent as searchID on every page request. It stays empty
     * until a suggestion is chosen, so a reload broadcast before that sends an empty searchID.
     */
    String searchRiderId = "";
    TextView noResultText, searchHint;
    String searchText = "";
    /**
     * Page sent with the first request after a rider is picked. It is always set to 1 there, and
     * later pages come from pageNumber instead.
     */
    private int searchPage = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Next-page counter shared by the scroll listener and fetchMusic's callbacks. It is
     * incremented before a later page is requested and decremented if that request fails.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dance_page);
        context = this;
        // setStatusBarColor exists only from API 21, so the status bar is tinted only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View toolview = toolbar;
        searchView = toolview.findViewById(R.id.autoCompleteTextView);
        // The ids are read before fetchRiders and before the adapter is built, because both use
        // them. fetchRiders' getParams reads eventId and riderId when the request is sent.
        riderId = PrefsHelper.getString2("riderID", "", context);
        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = sp.getString("eventID","");
        departmentId = sp.getString("departmentID", "");
        eventName = sp.getString("eventName","");
        // fetchRiders runs before the remaining views are found. Its response only needs
        // searchView, which is already assigned above.
        fetchRiders();
        noResultText = findViewById(R.id.tv_search_noresult);
        searchHint = findViewById(R.id.tv_search_tofind);
        noDataText = findViewById(R.id.tv_nodata);
        noDataLayout = findViewById(R.id.ll_nodata);
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView = findViewById(R.id.recycle);
        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new MusicAdapter(context, musicList, this, eventId, departmentId, riderId);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return isLastPage;
            }

            @Override
            public boolean isLastPage() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // Marks a load in flight and requests the next page. For example, after page 1,
                // pageNumber becomes 2 and fetchMusic sends page=2 in "second" mode, which shows
                // no blocking dialog.
                isLoading = true;
                pageNumber++;
                fetchMusic(pageNumber, searchRiderId, "second");
            }
        });

        // Any broadcast with this action reloads the current search from page 1. It uses the rider
        // id last picked, or an empty one if none was picked yet.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                musicList.clear();
                pageNumber = 1;
                isLastPage = false;
                fetchMusic(pageNumber, searchRiderId, "first");
            }
        };
        IntentFilter i = new IntentFilter("com.cykul.MusicFeed");
        // From API 33 a receiver registered at runtime must state whether other apps may send to
        // it. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, i, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, i);
        }
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position in the suggestion adapter is a FollowingEntry.
                // Its trimmed rider id becomes the search id for this request and for every later
                // page.
                selectedRider = (FollowingEntry) parent.getItemAtPosition(position);
                Log.d("mtridername", selectedRider.getName());
                searchRiderId = selectedRider.getRiderId().trim();
                musicList.clear();
                searchPage = 1;
                // The paging state is reset so scrolling starts over for this rider.
                pageNumber = 1;
                isLastPage = false;
                isLoading = false;
                fetchMusic(searchPage,searchRiderId,"first");
                searchHint.setVisibility(View.GONE);
                // Hides the soft keyboard using the focused view's window token, so the results
                // are not covered.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }
    /**
     * Posts the event id, user id and organization name to Config.S1. When reportStatus is "true",
     * it turns resultStatus.allRiders into FollowingEntry items for the autocomplete box. When
     * offline, nothing is sent and no dialog appears. The dialog is dismissed on every response
     * and on error, and a JSONException is only logged.
     */
    private void fetchRiders() {
        if(NetworkUtil.isOnline(this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.S1, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {

                        JSONObject res = new JSONObject(response);
                        String s = res.getString("reportStatus").trim();
                        if (s.equalsIgnoreCase("true")) {
                            // The list is cleared before refilling, so a repeated successful call
                            // does not duplicate riders.
                            riders.clear();
                            JSONObject result = res.getJSONObject("resultStatus");

                            JSONArray allRiders = result.getJSONArray("allRiders");
                            for (int i = 0; i < allRiders.length(); i++) {
                                JSONObject post = allRiders.getJSONObject(i);
                                riders.add(new FollowingEntry(post.getString("name").trim(), post.getString("rider_id").trim()));
                            }
                            // A new suggestion adapter is built on each success, with this
                            // activity as its ResultCountListener. onResultCountChanged is
                            // therefore told how many suggestions match the typed text.
                            searchAdapter = new CallbackSearchAdapter(context, R.layout.activity_share_leaderboard, R.id.name, riders,SearchMusicpage.this);
                            searchView.setAdapter(searchAdapter);
                            searchAdapter.notifyDataSetChanged();
                            Log.d("RiderSize",""+riders.size());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("challengeID",eventId);
                    params.put("rider_id",riderId);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("RiderParams===",params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        }
    }
    /**
     * Builds a non-cancelable progress dialog with a transparent window background and the
     * progressdialog layout. The first show happens inside the try, and a BadTokenException from
     * it is ignored. Callers still get the styled dialog back either way.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    @Override
    public void onItemAction(MusicFeedItem musicFeedItem, String title) {
        if (title.equalsIgnoreCase("play")) {
            Intent intent= new Intent(context, MusicPlayer.class);
            intent.putExtra("name",musicFeedItem.getName());
            intent.putExtra("title",musicFeedItem.getTitle());
            intent.putExtra("audiourl",musicFeedItem.getAudioUrl());
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(context, MusicActivityDetail.class);
            intent.putExtra("name", musicFeedItem.getName());
            intent.putExtra("date",musicFeedItem.getDate());
            intent.putExtra("title",musicFeedItem.getTitle());
            intent.putExtra("eventName",musicFeedItem.getEventName());
            intent.putExtra("videourl", musicFeedItem.getAudioUrl());
            intent.putExtra("duration",musicFeedItem.getDuration());
            intent.putExtra("riderID",musicFeedItem.getRiderId());
            intent.putExtra("likecount",musicFeedItem.getLikeCount());
            intent.putExtra("id",musicFeedItem.getId());
            intent.putExtra("count",musicFeedItem.getCount());
            intent.putExtra("image_url",musicFeedItem.getImageUrl());
            intent.putExtra("shareurl", musicFeedItem.getShareUrl());
            intent.putExtra("enable",musicFeedItem.getEnable());
            startActivity(intent);
        }
    }

    @Override
    public void onResultCountChanged(int resultsCount) {
        if (resultsCount > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noResultText.setVisibility(View.GONE);

                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noResultText.setText("No results found for " + searchView.getText().toString().trim());
                    noResultText.setVisibility(View.VISIBLE);
                }
            });
        }
        Log.d("searchresult", "abc " + resultsCount);
    }
    /**
     * Handles the jury screen started by onJuryClicked with request code 101. On RESULT_OK with an
     * "id" extra, only the first post whose id matches, ignoring case, is marked judged. If no
     * post matches, nothing is marked, but the list is still redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==101 && resultCode==RESULT_OK)
        {
            if(data!=null&&data.hasExtra("id"))
            {
                String i=data.getStringExtra("id");
                for(int j=0;j<musicList.size();j++)
                {
                    if(musicList.get(j).getId().equalsIgnoreCase(i))
                    {
                        musicList.get(j).markJudged(1);
                        break;
                    }
                }
                feedAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Posts one page request to Config.F2 with key "search", the event, department and user ids,
     * the page and the searched rider id. "first" mode clears the adapter and shows a blocking
     * dialog, while any other mode appends quietly. When offline, it only shows the no-internet
     * message and touches no paging field.
     */
    public void fetchMusic(int pageNumber,String  searchId, String mode) {
        if (NetworkUtil.isOnline(context)) {

            if (mode.equalsIgnoreCase("first")) {
                feedAdapter.clear();
                progressDialog = createProgressDialog(this);
                progressDialog.show();
            }
            StringRequest getRequest = new StringRequest(Request.Method.POST, Config.F2,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d("dancefeed_response", response);
                                JSONObject object = new JSONObject(response);
                                // A missing key throws JSONException. It is caught below, which
                                // closes a first load's dialog and lets paging go on.
                                String status = object.getString("resultStatus").trim();
                                String riderEnable = object.getString("riderEnable").trim();
                                // Hides the no-suggestion message as soon as a response with both
                                // status keys has been parsed.
                                noResultText.setVisibility(View.GONE);
                                Log.d("riderEnable",riderEnable);
                                if (status.equalsIgnoreCase("true")) {
                                    JSONArray data = object.getJSONArray("resultData");
                                    // This local list collects only this page's posts. They are
                                    // appended to the adapter, not swapped in.
                                    List<MusicFeedItem> List = new ArrayList<>();
                                    if (data.length() > 0) {
                                        noDataLayout.setVisibility(View.GONE);
                                        for (int i = 0; i < data.length(); ++i) {
                                            JSONObject feedObject = data.getJSONObject(i);
                                            MusicFeedItem feedItem = new MusicFeedItem();
                                            feedItem.setAudioId(feedObject.getString("audioID").trim());
                                            feedItem.setAudioUrl(feedObject.getString("audioURL").trim());
                                            String mr = feedObject.getString("riderID").trim();
                                            feedItem.setRiderId(feedObject.getString("riderID").trim());
                                            feedItem.setEnable(riderEnable);
                                            // The case-insensitive comparison with the signed-in
                                            // user's id decides whether a post is shown as the
                                            // user's own.
                                            if(mr.equalsIgnoreCase(riderId)){
                                                feedItem.markMine(true);
                                            }
                                            else{
                                                feedItem.markMine(false);
                                            }

                                            feedItem.setName(feedObject.getString("fullName").trim());
                                            feedItem.setMobileNumber(feedObject.getString("mobileNumber").trim());
                                            feedItem.setProfilePic(feedObject.getString("profilePic").trim());
                                            feedItem.setLikeCount(feedObject.getString("likesCount").trim());
                                            feedItem.setLiked(feedObject.getString("liked").trim());
                                            feedItem.setDate(feedObject.getString("date").trim());
                                            feedItem.setTitle(feedObject.getString("audioTitle").trim());
                                            // duration falls back to "0" when null or empty, and
                                            // the optional fields below fall back to "0" or an
                                            // empty share URL. Every other field is required, so
                                            // one missing key throws and drops the whole page.
                                            if (feedObject.isNull("duration") || feedObject.getString("duration").isEmpty()) {
                                                feedItem.setDuration("0");
                                            } else {
                                                feedItem.setDuration(feedObject.getString("duration").trim());
                                            }
                                            if (!feedObject.isNull("commentCount")) {
                                                feedItem.setCommentCount(feedObject.getString("commentCount").trim());
                                            } else {
                                                feedItem.setCommentCount("0");
                                            }
                                            if (!feedObject.isNull("juryPoints")) {
                                                feedItem.setJuryPoints(feedObject.getString("juryPoints").trim());
                                            } else {
                                                feedItem.setJuryPoints("0");
                                            }
                                            if (!feedObject.isNull("shareURL")) {
                                                feedItem.setShareUrl(feedObject.getString("shareURL").trim());
                                            } else {
                                                feedItem.setShareUrl("");
                                            }
                                            feedItem.setLeagueName(feedObject.getString("leagueName").trim());
                                            feedItem.setLogo(feedObject.getString("logo").trim());
                                            feedItem.setBackground(feedObject.getString("background").trim());
                                            List.add(feedItem);
                                        }
                                        // From page 2 on, the old loading footer is removed before
                                        // new items are appended, and a footer is added again
                                        // after them. This reads the field pageNumber, which is 1
                                        // after a rider pick.
                                        if (SearchMusicpage.this.pageNumber != 1)
                                            feedAdapter.hideLoading();
                                        feedAdapter.addItems(List);
                                        feedAdapter.showLoading();
                                        Log.d("Mydatasize", "" + List.size());
                                        // a page shorter than 20 items is the last one
                                        if (List.size() < 20) {
                                            isLastPage = true;
                                            feedAdapter.hideLoading();
                                        } else {
                                            // A full page of 20 or more clears isLoading, so the
                                            // scroll listener may fetch the next page. A shorter
                                            // page leaves isLoading as it was.
                                            isLoading = false;
                                        }
                                        feedAdapter.notifyDataSetChanged();
                                        if (mode.equalsIgnoreCase("first")) {
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        // An empty resultData on a first load shows "No data
                                        // found". On a later page it ends paging, removes the
                                        // footer and clears isLoading.
                                        if (mode.equalsIgnoreCase("first")) {
                                            progressDialog.dismiss();
                                            if (List.size() == 0) {
                                                noDataLayout.setVisibility(View.VISIBLE);
                                                noDataText.setText("No data found");
                                            }
                                        } else {
                                            feedAdapter.hideLoading();
                                            isLastPage = true;
                                            isLoading = false;
                                        }

                                    }
                                } else {
                                    // When resultStatus is not "true", a first load shows the
                                    // server's resultData text as the empty message. A later page
                                    // changes nothing, so isLoading keeps its value.
                                    if (mode.equalsIgnoreCase("first")) {
                                        progressDialog.dismiss();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText(object.getString("resultData").trim());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isLoading = false;
                                if (mode.equalsIgnoreCase("first")) {
                                    progressDialog.dismiss();
                                }
                            }
                            // Runs after both a parsed response and a JSON error, hiding the
                            // inline loading view in both cases.
                            loadingLayout.setVisibility(View.GONE);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingLayout.setVisibility(View.GONE);
                            // The "first" dialog is closed, and a failed later page is given back
                            // so scrolling may ask for it again.
                            if (mode.equalsIgnoreCase("first")) {
                                progressDialog.dismiss();
                            } else {
                                SearchMusicpage.this.pageNumber -= 1;
                            }
                            isLoading = false;
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID",eventId );
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    // pageNumber here is the method's parameter, not the field. The page sent is
                    // whatever the caller passed: searchPage on a rider pick, or the incremented
                    // field when scrolling.
                    params.put("page",String.valueOf(pageNumber));
                    params.put("key", "search");
                    params.put("searchID", searchId);
                    Log.e("map",""+params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(getRequest);

        } else {
            NetworkUtil.showNoInternet(context);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the activity is gone.
        unregisterReceiver(receiver);
    }
    @Override
    public void onJuryClicked(String id) {
        // Opens the jury questions screen for this post as type "music". Request code 101 lets
        // onActivityResult find the post afterwards and mark it judged.
        Intent intent = new Intent(context, Juryquestions.class);
        intent.putExtra("eventID",eventId);
        intent.putExtra("departmentID", departmentId);
        intent.putExtra("imageID",id);
        intent.putExtra("orinalImage","");
        intent.putExtra("type","music");
        startActivityForResult(intent,101);
    }
}
