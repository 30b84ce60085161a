/*
 * Activity for searching dance videos by rider. On creation it fetches the rider list from the
 * server into the toolbar's autocomplete box. Picking a rider loads page 1 of that rider's videos
 * into a DanceFeedAdapter, and scrolling appends later pages of up to 20. The paging fields
 * currentPage, isLoading and isLastPage are shared by the scroll listener, the feed callbacks and
 * the reset points (a rider pick or the feed-refresh broadcast). Actions from the adapter open the
 * jury screen, a player or a detail screen, and a jury result marks the matching item.
 */
package com.campus.life.app.dance;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import app.filter.CallbackSearchAdapter;

import app.feed.EndlessScrollListener;

import app.model2.MatchDetails;

import app.model.FollowingEntry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class SearchDancePage extends AppCompatActivity implements DanceFeedAdapter.OnVideoActionListener, CallbackSearchAdapter.ResultCountListener {

    Context context;
    Toolbar toolbar;
    /**
     * Backs the autocomplete adapter; loadRiders clears and refills it on each successful
     * response.
     */
    List<FollowingEntry> riderList=new ArrayList<>();
    String riderId, eventId, departmentId,eventName;
    ProgressDialog progressDialog;
    AutoCompleteTextView searchInput;
    private FollowingEntry selectedRider;
    LinearLayout noDataLayout;
    RelativeLayout loadingLayout;
    TextView noDataText;
    public RecyclerView recyclerView;
    List<MatchDetails> feedItems = new ArrayList<>();
    DanceFeedAdapter feedAdapter;
    BroadcastReceiver feedReceiver;
    /**
     * selectedRiderId stays empty until a rider is picked, so a refresh broadcast before then
     * sends an empty searchID; riderEnabled holds the last feed response's riderEnable value.
     */
    String selectedRiderId = "", riderEnabled = "";
    TextView searchHintText, noResultText;
    /**
     * Used only as the page number for the first load after a rider is picked.
     */
    private int riderPage = 1;
    CallbackSearchAdapter searchAdapter;

    /**
     * Builds a non-cancelable spinner with a transparent background and the custom progressdialog
     * layout, and returns it already shown. The layout is set after show() so it replaces the
     * content the dialog installs when it is first shown. If the window token is no longer valid,
     * show() fails quietly and a configured but hidden dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

/**
 * Fetches the riders for the current event and binds them to the search box. Nothing is sent when
 * offline, and the box then has no adapter. The spinner is dismissed on both success and error.
 */
private void loadRiders() {
    if (NetworkUtil.isOnline(SearchDancePage.this)) {
        progressDialog = createProgressDialog(SearchDancePage.this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Config.S1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String reportStatus = object.getString("reportStatus");
                            // Only a trimmed, case-insensitive "true" replaces the list; any other
                            // status or a JSON error leaves the previous riders and adapter in
                            // place.
                            if (reportStatus.trim().equalsIgnoreCase("true")) {
                                riderList.clear();

                                JSONObject resultStatus = object.getJSONObject("resultStatus");
                                JSONArray riderNameArr = resultStatus.getJSONArray("allRiders");
                                for (int i = 0; i < riderNameArr.length(); i++) {
                                    JSONObject riderObj = riderNameArr.getJSONObject(i);
                                    // Each entry is built from the trimmed name and rider_id.
                                    // These are the fields onItemClick later reads through getName
                                    // and getRiderId.
                                    riderList.add(new FollowingEntry(riderObj.getString("name").trim(), riderObj.getString("rider_id").trim()));
                                }


                                // This activity is passed as the ResultCountListener, so the
                                // adapter's filtering reports back through onResultCountChanged.
                                searchAdapter = new CallbackSearchAdapter(context, R.layout.activity_share_leaderboard, R.id.name, riderList,SearchDancePage.this);
                                searchInput.setAdapter(searchAdapter);
                                searchAdapter.notifyDataSetChanged();
                                Log.d("RiderSize", "" + riderList.size());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("challengeID", eventId);
                params.put("rider_id", riderId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.e("RiderParams===", params.toString());
                return params;
            }
        };
        // Default timeout with no retries: the request is sent once and is never repeated.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
        request.setShouldCache(false);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
}

    // Shows or hides the no-results message for the typed search
    @Override
    public void onResultCountChanged(int count) {
        // Both branches post to the UI thread, so the views are updated whatever thread the
        // adapter calls from.
        if (count > 0) {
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
                    // The typed text is trimmed for the message; typing " ann " shows "No results
                    // found for ann".
                    noResultText.setText("No results found for " + searchInput.getText().toString().trim());
                    noResultText.setVisibility(View.VISIBLE);
                }
            });
        }

        Log.d("searchresult", "abc " + count);

    }

    /**
     * isLoading and isLastPage are returned to EndlessScrollListener to decide whether to ask for
     * another page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page size expected from the server; a shorter page is taken as the last one.
     */
    private final int limit = 20;
    private int currentPage = 1;
    MyCustomLayoutManager layoutManager;

    /**
     * Requests one page of the search feed for searchID. A type of "first" clears the adapter and
     * shows a blocking spinner; any other type appends to what is already shown. The response
     * handler adds the rows, manages the loading footer and updates isLoading and isLastPage.
     */
    public void loadDanceFeed(final int page, final String searchID, final String type) {
        if (type.equalsIgnoreCase("first")) {
            feedAdapter.clearItems();
            progressDialog = SearchDancePage.createProgressDialog(SearchDancePage.this);
            progressDialog.show();

        }
        StringRequest request = new StringRequest(Request.Method.POST, Config.t2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("dancefeed_response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The status is read from the "resultStatus" key, not "reportStatus".
                    String reportStatus = jsonObject.getString("resultStatus");
                    // riderEnable is stored on the activity and also copied into every item of
                    // this page through setTossWinner.
                    riderEnabled = jsonObject.getString("riderEnable").trim();
                    // Any parsed response hides the no-result text left by the autocomplete
                    // filter.
                    noResultText.setVisibility(View.GONE);
                    if (reportStatus.trim().equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("resultData");
                        List<MatchDetails> bowlingDetailsList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                MatchDetails details = new MatchDetails();
                                details.setMatchStatus(object.getString("videoID").trim());
                                details.setNickname(object.getString("videoURL").trim());
                                String riderID = object.getString("riderID").trim();
                                details.setTossInfo(riderID);
                                details.setTossWinner(riderEnabled);

                                // An item is flagged live when its riderID equals the signed-in
                                // user's riderId, ignoring case.
                                if (riderID.equalsIgnoreCase(riderId)) {
                                    details.setLive(true);
                                } else {
                                    details.setLive(false);
                                }
                                details.setMatchDate(object.getString("fullName").trim());


                                details.setLeague(object.getString("mobileNumber").trim());
                                details.setAwayTeam(object.getString("profilePic").trim());

                                details.setHomeTeam(object.getString("likesCount").trim());
                                details.setLiked(object.getString("liked").trim());
                                details.setDate(object.getString("date").trim());

                                details.setBattingTeam(object.getString("videoTitle").trim());

                                // Optional fields get defaults. isNull is true for a missing key
                                // as well as JSON null, so an absent count becomes "0" and an
                                // absent cover URL becomes "".
                                if (!object.has("jury") || object.isNull("jury")) {
                                    details.setJury(0);
                                } else {
                                    details.setJury(object.getInt("jury"));
                                }
                                // A present but empty duration also falls back to "0".
                                if (!object.isNull("duration") && !object.getString("duration").isEmpty()) {
                                    details.setDuration(object.getString("duration").trim());
                                } else {
                                    details.setDuration("0");
                                }
                                if (!object.isNull("commentCount")) {
                                    details.setCommentCount(object.getString("commentCount").trim());
                                } else
                                    details.setCommentCount("0");
                                if (!object.isNull("juryPoints")) {
                                    details.setJuryPoints(object.getString("juryPoints").trim());
                                } else
                                    details.setJuryPoints("0");
                                if (!object.isNull("views")) {
                                    details.setViews(object.getString("views").trim());
                                } else
                                    details.setViews("0");
                                if (!object.isNull("coverPhotoURL")) {
                                    details.setPlayerName(object.getString("coverPhotoURL").trim());
                                } else
                                    details.setPlayerName("");
                                bowlingDetailsList.add(details);
                            }
                            // On later pages, the footer added after the previous page is removed
                            // before the new rows are appended, and a fresh footer follows them.
                            if (currentPage != 1) feedAdapter.removeProgress();
                            feedAdapter.addItems(bowlingDetailsList);
                            feedAdapter.showProgress();
                            Log.d("Mydatasize", bowlingDetailsList.size() + "");
                            // With 20 rows the footer stays and isLoading is cleared so scrolling
                            // can ask for the next page. With, say, 7 rows isLastPage is set and
                            // the footer is removed again.
                            if (bowlingDetailsList.size() < limit) {
                                isLastPage = true;
                                feedAdapter.removeProgress();
                            } else isLoading = false;

                            feedAdapter.notifyDataSetChanged();

                            if (type.equalsIgnoreCase("first")) {
                                progressDialog.dismiss();
                            }

                        } else {
                            if (type.equalsIgnoreCase("first")) {
                                progressDialog.dismiss();
                                if (bowlingDetailsList.size() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    // On an empty first page a no-data message is shown.
                                    noDataText.setText("No data found");
                                }
                            } else {
                                // An empty later page ends paging and removes the footer.
                                feedAdapter.removeProgress();
                                isLastPage = true;
                                isLoading = false;
                            }

                        }
                    } else {
                        // On a failed status for a first load, the server's resultData text is
                        // shown as the no-data message.
                        if (type.equalsIgnoreCase("first")) {
                            progressDialog.dismiss();
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(jsonObject.getString("resultData").trim());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // On an error the "first" spinner is closed, and a failed later page is given back so
            // scrolling may ask for it again.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (type.equalsIgnoreCase("first")) {
                    progressDialog.dismiss();
                } else {
                    // loadMoreItems increments currentPage before calling, so this undoes it. A
                    // failure on page 4 brings it back to 3, and the next scroll asks for 4 again.
                    currentPage -= 1;
                }
                isLoading = false;
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // searchID carries the picked rider's id, and key is fixed to "search" for this
                // screen.
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", riderId);
                params.put("page", String.valueOf(page));
                params.put("key", "search");
                params.put("searchID", searchID);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", "" + params);
                return params;
            }
        };
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onJuryClicked(String imageID) {
        Intent intent = new Intent(context, Juryquestions.class);
        intent.putExtra("eventID", eventId);
        intent.putExtra("departmentID", departmentId);
        intent.putExtra("imageID", imageID);
        intent.putExtra("orinalImage", "");
        intent.putExtra("type", "dance");
        startActivityForResult(intent, 102);
    }

    /**
     * Posts a category for one video together with its title. The response is only logged and
     * parsed, and errors are ignored. Requests go through the shared RequestManager queue, so this
     * can be called from any thread.
     */
    public void submitVideoCategory(final String positionKey, final String videoID, final String videoTitle) {
        StringRequest request = new StringRequest(Request.Method.POST, Config.B2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseStatus = jsonObject.getString("response");
                    String responseMessage = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", riderId);
                params.put("videoID", videoID);
                params.put("category", positionKey);
                params.put("videoTitle", videoTitle);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", "" + params);
                return params;
            }
        };
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onItemAction(MatchDetails item, String action) {
        Intent intent;
        String url = "videourl";
        String s;
        if (action.equalsIgnoreCase("Play")) {
            SaveVideoTask saveVideoTask = new SaveVideoTask();
            // The arguments map to submitVideoCategory's category, videoID and videoTitle:
            // category "views", the video ID stored by getMatchStatus, and an empty title.
            saveVideoTask.execute("views", item.getMatchStatus(), "");
            intent = new Intent(context, VideoPlayer.class);
            s = item.getNickname();
        } else {
            url = "image_url";
            s = item.getPlayerName();
            intent = new Intent(context, DanceActivityDetail.class);
            // The name is the uploader's fullName and the description is videoTitle; id and
            // videourl carry the video's ID and URL as stored in loadDanceFeed.
            intent.putExtra("name", item.getMatchDate());
            intent.putExtra("date", item.getBowlingTeam());
            intent.putExtra("description", item.getBattingTeam());
            intent.putExtra("eventName",eventName);
            intent.putExtra("videourl", item.getNickname());
            intent.putExtra("duration", item.getCountry());
            intent.putExtra("riderID", item.getTossInfo());
            intent.putExtra("likecount", item.getHomeTeam());
            intent.putExtra("id", item.getMatchStatus());
            intent.putExtra("count", item.getOvers());
            intent.putExtra("viewcount", item.getScoreUrl());
        }
        intent.putExtra(url, s);
        startActivity(intent);

    }

    /**
     * Runs submitVideoCategory off the main thread with params in the order category, videoID,
     * title. The call only queues a request, so the task finishes at once and returns null.
     */
    public class SaveVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            submitVideoCategory(params[0], params[1], params[2]);
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the jury screen started with code 102 are handled. The returned "id"
        // is matched against the video ID each item stores through setMatchStatus.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("id")) {
                        String originalImgPath = data.getStringExtra("id");
                        // feedItems is the list handed to the adapter in onCreate. Only the first
                        // matching item is marked, and the adapter is refreshed even when nothing
                        // matched.
                        for (int i = 0; i < feedItems.size(); i++) {
                            MatchDetails obj = feedItems.get(i);
                            String status = obj.getMatchStatus();
                            if (status.equalsIgnoreCase(originalImgPath)) {
                                obj.setJury(1);
                                break;
                            }
                        }
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dance_page);
        context = this;
        // The status bar color can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchInput = (AutoCompleteTextView) toolbar.findViewById(R.id.autoCompleteTextView);

        // The user's riderID comes through PrefsHelper, while the event and department come from
        // the "MyPref" preferences. All of them are sent with every request, so they must be read
        // before loadRiders.
        riderId = PrefsHelper.getString2("riderID", "", context);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = sharedPreferences.getString("eventID", "");
        departmentId = sharedPreferences.getString("departmentID", "");
        eventName = sharedPreferences.getString("eventName", "");


        // The rider request is started before the views below are looked up. Its response is
        // delivered later on the main thread, after onCreate has finished binding them.
        loadRiders();
        noResultText = findViewById(R.id.tv_search_noresult);
        searchHintText = findViewById(R.id.tv_search_tofind);
        noDataText = findViewById(R.id.tv_nodata);
        noDataLayout = findViewById(R.id.ll_nodata);
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView = findViewById(R.id.recycle);
        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity as its action listener, plus the ids needed for its own
        // requests.
        feedAdapter = new DanceFeedAdapter(context, feedItems, this, eventId, departmentId, riderId);
        recyclerView.setAdapter(feedAdapter);
        // A refresh broadcast reloads page 1 for whichever rider is selected, replacing the
        // current list. It does not clear isLoading, unlike a rider pick.
        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                currentPage = 1;
                isLastPage = false;
                loadDanceFeed(currentPage, selectedRiderId, "first");
            }
        };
        IntentFilter filter = new IntentFilter("com.cykul.DanceFeed");
        // From Tiramisu on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it. It is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(feedReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedReceiver,filter);
        }
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion takes the rider from the adapter's filtered position rather
                // than the original list.
                selectedRider = (FollowingEntry) parent.getItemAtPosition(position);
                Log.d("mtridername", selectedRider.getName());
                selectedRiderId = selectedRider.getRiderId().trim();
                // riderPage and the paging state are reset so scrolling starts over for this rider.
                riderPage = 1;
                currentPage = 1;
                isLastPage = false;
                isLoading = false;
                loadDanceFeed(riderPage, selectedRiderId, "first");
                searchHintText.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view1 = getCurrentFocus();
                // Hiding the keyboard needs a window token, which is taken from the focused view.
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
        });

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so that isLoading() reports true while the
                // page is in flight, and currentPage moves to the page being asked for.
                isLoading = true;
                currentPage += 1;
                loadDanceFeed(currentPage, selectedRiderId, "second");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(feedReceiver);
    }

}
