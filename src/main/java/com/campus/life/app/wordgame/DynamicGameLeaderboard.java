/*
 * Shows a paged leaderboard for one event. On create it reads the event, department and name from
 * the launching intent and the rider id from preferences, then posts a request for page 1.
 * loadLeaderboard parses the JSON reply: the first page also builds the title bar, rank and score
 * lines and the table header, and every page turns tabledataarray rows into JuryQuestion items
 * appended to the RegistrationAdapter behind a progress footer. The scroll listener's
 * loadMoreItems advances currentPage and requests the next page, and the shared fields isLoading,
 * allPagesLoaded and pageSize decide when paging stops. Row taps and pull-to-refresh go through
 * onItemClick and onRefresh.
 */
package com.campus.life.app.wordgame;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.follow.JuryQuestion;
import app.feed.EndlessScrollListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.leaderboard.DynamicDetailLeaderboard;
import com.campus.life.app.leaderboard.RegistrationAdapter;
import com.campus.life.app.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own row-click and swipe-refresh listener, so the adapter and the
 * SwipeRefreshLayout call back into onItemClick and onRefresh.
 */
public class DynamicGameLeaderboard extends AppCompatActivity implements RegistrationAdapter.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {
    TextView appNameText,noDataText,tableTitleText,rankText,scoreText,actionButtonText;
    RecyclerView recyclerView;
    Context context;
    LinearLayout tableLayout,headerLayout,noDataLayout;
    /**
     * buttonUrl, viewType, viewUrl and activityMode start as "" and are overwritten by successful
     * replies, so taps and the action button always use the values from the most recent reply that
     * carried them.
     */
    String riderId,eventId = "",activityName = "",departmentId = "",activityMode = "",buttonUrl = "",viewType = "",viewUrl = "";
    RelativeLayout loadingLayout,tableTitleLayout;
    RegistrationAdapter adapter;
    List<JuryQuestion> entries = new ArrayList<>();
    MyCustomLayoutManager layoutManager;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based indexes of the header columns that get a fixed base width. The same list object
     * is handed to the adapter in onCreate and is later cleared and refilled in place, never
     * replaced.
     */
    ArrayList<Integer> columnPositions = new ArrayList<>();
    /**
     * Set when the scroll listener asks for another page, and cleared when a full page arrives, an
     * empty later page arrives or a later request fails.
     */
    private boolean isLoading = false;
    /**
     * Set once a short or empty page comes back. Only onRefresh clears it.
     */
    private boolean allPagesLoaded = false;
    /**
     * One-based page number sent as the "page" form field.
     */
    private int currentPage = 1;
    /**
     * Rows expected per page. It defaults to 50 and is replaced by the reply's "pagination" value
     * when present.
     */
    int pageSize = 50;


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrations_list);
        context = DynamicGameLeaderboard.this;

        // setStatusBarColor exists only from API 21, so the status bar is tinted only on those
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                   Window window = getWindow(); // in Activity's onCreate() for instance
                   window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                   window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
               }
        tableTitleLayout = (RelativeLayout) findViewById(R.id.ll_tabletitle);
        actionButtonText = (TextView) findViewById(R.id.tv_button);
        tableLayout = (LinearLayout) findViewById(R.id.ll_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rankText = (TextView) findViewById(R.id.tv_rank);
        scoreText = (TextView) findViewById(R.id.tv_score);


        setSupportActionBar(toolbar);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Runs after the up button is enabled above, so the toolbar already has a navigation icon
        // to tint white.
        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appNameText = (TextView) toolbar.findViewById(R.id.tv_app_name);
        headerLayout = (LinearLayout) findViewById(R.id.headerlayout);
        tableTitleText = (TextView) findViewById(R.id.tv_tabletitle);
        // The logged-in rider id, "" if none is stored. It is sent with every request and compared
        // with row ids in onItemClick.
        riderId = PrefsHelper.getString2("riderID", "", context);

        Intent i = getIntent();
        eventId = i.getStringExtra("eventID");
        departmentId = i.getStringExtra("departmentID");
        activityName = i.getStringExtra("name");

        if (!activityName.equals("")) {
            appNameText.setText(activityName);
        }


        // Opens the web view with buttonUrl as it stood in the latest reply, not at the time the
        // listener was set.
        actionButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SportsWebViewActivity.class);
                intent.putExtra("name", activityName);
                intent.putExtra("webUrl", buttonUrl);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID", eventId);
                intent.putExtra("category", "");
                startActivity(intent);
            }
        });

        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the entries and columnPositions lists that this activity also
        // clears and fills.
        adapter = new RegistrationAdapter(context, entries, this, columnPositions);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);


        // "first" makes loadLeaderboard clear the list, show the modal dialog and build the
        // header.
        loadLeaderboard(currentPage, "first");


        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return allPagesLoaded;
            }

            @Override
            public boolean isLastPage() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {

                // The flag is set and the page advanced before the request. The error listener
                // steps currentPage back if that request fails.
                isLoading = true;
                currentPage++;
                loadLeaderboard(currentPage, "second");

            }
        });
    }

    /**
     * status "first" clears the adapter, shows a blocking dialog and rebuilds the header from the
     * reply. Any other value, here "second", only appends rows. When offline, no request is made:
     * the no-internet notice is shown and the loading view and refresh spinner are hidden.
     */
    public void loadLeaderboard(int current_page2, final String status) {

        if (NetworkUtil.isConnected(context)) {


            if (status.equalsIgnoreCase("first")) {
                adapter.clearItems();
                progressDialog = new ProgressDialog(this);
                progressDialog.show();
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }


            // POSTs form fields built in getParams to Config.leaderboardUrl. The request is queued
            // through the RequestManager singleton below.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.leaderboardUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response12) {


                    if (status.equalsIgnoreCase("first")) {
                        // The dialog is dismissed before parsing, so it also closes when the reply
                        // is not valid JSON.
                        progressDialog.dismiss();
                    }
                    try {


                        Log.e("res", response12);
                        JSONObject jObj = new JSONObject(response12);
                        // A "response" of "true", in any case, means success. Otherwise the
                        // report_status text is shown in the no-data area.
                        String popStatus = jObj.getString("response").trim();
                        String serMsg = jObj.getString("report_status").trim();

                        if (popStatus.equalsIgnoreCase("true")) {

                            JSONArray userData;
                            List<JuryQuestion> events = new ArrayList<>();

                            // tabletitle, buttonText and buttonUrl are read with getString, so a
                            // missing key throws a JSONException. The catch below only prints it,
                            // leaving the list unchanged. viewtype, viewUrl and pagination are
                            // optional.
                            String fesLabel = jObj.getString("tabletitle").trim();
                            String pos_name = jObj.getString("buttonText").trim();
                            buttonUrl = jObj.getString("buttonUrl").trim();
                            if (jObj.has("viewtype")) {
                                viewType = jObj.getString("viewtype").trim();
                            }

                            if (jObj.has("viewUrl")) {
                                viewUrl = jObj.getString("viewUrl").trim();
                            }

                            if (jObj.has("pagination")) {
                                pageSize = jObj.getInt("pagination");
                            }


                            if (status.equalsIgnoreCase("first")) {

                                // If title and button text are both non-empty, both are shown. If
                                // the button text is empty, only the title is shown, and nothing
                                // if the title is empty too. If the title is empty but the button
                                // text is not, only the button is shown.
                                if (!fesLabel.isEmpty() && !pos_name.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    tableTitleText.setVisibility(View.VISIBLE);
                                    actionButtonText.setVisibility(View.VISIBLE);

                                    tableTitleText.setText(fesLabel);
                                    actionButtonText.setText(pos_name);
                                } else if (pos_name.isEmpty()) {

                                    if (!fesLabel.isEmpty()) {

                                        tableTitleLayout.setVisibility(View.VISIBLE);
                                        tableTitleText.setVisibility(View.VISIBLE);
                                        tableTitleText.setText(fesLabel);
                                    }
                                } else {

                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    actionButtonText.setVisibility(View.VISIBLE);
                                    actionButtonText.setText(pos_name);
                                }

                                activityMode = jObj.optString("activityMode").trim();

                                // For Rank "3" and total_people "120" this reads "Your Rank: 3 of
                                // 120". optString yields "" for missing keys.
                                rankText.setText("Your Rank: "+jObj.optString("Rank").trim()+ " of "+jObj.optString("total_people").trim());
                                scoreText.setText(jObj.optString("tablekey").trim() + " : " + jObj.optString("points").trim());

                                // Cleared before refilling so that repeated first loads do not
                                // pile up indexes.
                                columnPositions.clear();
                                if (jObj.has("maxcolumnwidth")) {

                                    // server sends 1-based column positions
                                    JSONArray posarray = jObj.getJSONArray("maxcolumnwidth");
                                    for (int b = 0; b < posarray.length(); b++) {
                                        // The server counts from 1, so a maxcolumnwidth of [1,3]
                                        // becomes indexes 0 and 2. String.valueOf lets both
                                        // numeric and string entries be parsed.
                                        columnPositions.add((Integer.parseInt(String.valueOf(posarray.get(b))) - 1));
                                    }
                                    Log.d("posarray", columnPositions + "");
                                }

                                JSONArray tableheader = jObj.getJSONArray("tableheader");

                                // Old header cells are removed so a refresh rebuilds the header
                                // instead of adding a second one.
                                tableLayout.removeAllViews();


                                for (int j = 0; j < tableheader.length(); j++) {


                                    LinearLayout linearLayout = new LinearLayout(context);
                                    TextView textView = null;
                                    // columns listed in maxcolumnwidth get a base width of 100, the others share by weight only
                                    int gravity, padding;
                                    // Example with three headers and positions [0,2]: column 0 is
                                    // left-aligned with base width 100, column 1 is centred with
                                    // base width 0, and column 2 is centred with base width 100.
                                    // If 0 is not listed, the first column is centred like the
                                    // rest.
                                    if (columnPositions.contains(j) && j == 0) {
                                        gravity = Gravity.LEFT;
                                        padding = 100;
                                    } else {
                                        gravity = Gravity.CENTER;
                                        if (columnPositions.contains(j)) {
                                            padding = 100;
                                        } else {
                                            padding = 0;
                                        }
                                    }

                                    // The value named padding is used as the cell's base width in
                                    // pixels. Weight 1 on every cell then splits the remaining row
                                    // width equally on top of it.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
                                    lp.weight = 1.0f;

                                    lp.gravity = gravity;
                                    linearLayout.setLayoutParams(lp);

                                    // This is the real padding, in pixels: 10 on the left and
                                    // right, 20 on the top and bottom.
                                    linearLayout.setPadding(10, 20, 10, 20);


                                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    // Header text is single-line at size 12 and aligned the same
                                    // way as its cell.
                                    textView = new CustomTextView(context);
                                    textView.setLayoutParams(lp1);

                                    textView.setText(tableheader.getString(j));
                                    textView.setTextColor(context.getResources().getColor(R.color.black));
                                    textView.setTextSize(12);
                                    textView.setSingleLine();
                                    textView.setGravity(gravity);

                                    linearLayout.addView(textView);
                                    tableLayout.addView(linearLayout);


                                }


                            }

                            // isNull is also true when the key is absent, so a missing array shows
                            // "No Entries Yet".
                            if (!jObj.isNull("tabledataarray")) {


                                userData = jObj.getJSONArray("tabledataarray");

                                if (userData.length() > 0) {

                                    noDataLayout.setVisibility(View.GONE);

                                    for (int i = 0; i < userData.length(); i++) {

                                        JSONObject obj = userData.getJSONObject(i);

                                        // Each row carries its cell values (tableData) as options,
                                        // rider_id as detail, mobileNumber as answer label and
                                        // fullName as title. onItemClick reads these fields back.
                                        JuryQuestion event = new JuryQuestion();

                                        JSONArray customArray = obj.getJSONArray("tableData");
                                        event.setOptions(customArray);

                                        event.setDetail(obj.getString("rider_id").trim());

                                        // Rows without mobileNumber get "", so onItemClick can
                                        // always trim the label.
                                        if (obj.has("mobileNumber")) {
                                            event.setAnswerLabel(obj.getString("mobileNumber").trim());
                                        } else {
                                            event.setAnswerLabel("");
                                        }
                                        event.setTitle(obj.optString("fullName").trim());


                                        events.add(event);

                                    }


                                    Log.d("listsize", events.size() + "");

                                    // After page 1 the footer added by the previous page is
                                    // removed before appending, so exactly one footer stays at the
                                    // end.
                                    if (currentPage != 1) {
                                        adapter.removeProgress();
                                    }

                                    adapter.addItems(events);
                                    adapter.addProgress();
                                    Log.d("Mydatasize", events.size() + "" + "," + pageSize);
                                    // This is a static field on EndlessScrollListener, set to the
                                    // size of the page just loaded, for example 50.
                                    EndlessScrollListener.visibleThreshold = events.size();

                                    // a short page means there is nothing more to load
                                    if (events.size() < pageSize) {

                                        // With pageSize 50, a page of 30 rows ends paging and
                                        // drops the footer. A page of 50 clears isLoading and
                                        // keeps the footer so the next scroll can load more.
                                        allPagesLoaded = true;
                                        adapter.removeProgress();

                                    } else {
                                        isLoading = false;
                                    }


                                    // The whole list is redrawn after the adds and removals above.
                                    adapter.notifyDataSetChanged();

                                } else if (currentPage != 1) {

                                    // An empty later page ends paging and drops the footer.
                                    allPagesLoaded = true;
                                    isLoading = false;
                                    adapter.removeProgress();
                                    adapter.notifyDataSetChanged();
                                } else {

                                    // An empty array on page 1 means the leaderboard has no rows
                                    // at all.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("No Entries Yet");
                                }
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("No Entries Yet");
                            }

                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(serMsg);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network error the first-load dialog is closed. A later page steps the
                    // page counter back and clears the loading flag so scrolling can try again.
                    if (status.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                    } else {
                        isLoading = false;
                        currentPage--;
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();


                    // current_page2 is captured when the request is built, so the page sent is the
                    // one asked for even if currentPage changes later. whichapp comes from the
                    // organization string resource.
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("page", String.valueOf(current_page2));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("indiparams", params + "");

                    return params;
                }

            };
            RequestManager.getInstance(context).

                    addToRequestQueue(strReq);

        } else

        {
            // Offline: nothing is queued, and both loading indicators are stopped so the screen
            // does not appear stuck.
            NetworkUtil.showNoInternet(context);
            loadingLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Routing depends on viewType from the latest reply. "webview" opens SportsWebViewActivity at
     * viewUrl, and "dynamicview" opens DynamicDetailLeaderboard; both receive the row's rider id
     * as the riderID extra. Any other value, including "" when no reply has set one, stores the
     * row in preferences, opens WordGameActivity and returns early.
     */
    @Override
    public void onItemClick(JuryQuestion ob) {

        String option;
        Intent i;

        if (viewType.equalsIgnoreCase("webview")) {

            i = new Intent(context, SportsWebViewActivity.class);
            i.putExtra("name", activityName);
            i.putExtra("webUrl", viewUrl);
            i.putExtra("departmentID", departmentId);
            i.putExtra("eventID", eventId);
            i.putExtra("category", "");

        } else if (viewType.equalsIgnoreCase("dynamicview")) {
            i = new Intent(context, DynamicDetailLeaderboard.class);
            i.putExtra("eventID", eventId);
            i.putExtra("departmentID", departmentId);
        } else {

            if (ob.getAnswerLabel().trim() != null) {


                String mobileNumber = ob.getAnswerLabel().trim();
                String rider_id = ob.getDetail().trim();

                Log.d("dynamicrdata", mobileNumber + " ," + rider_id + " ," + ob.getTitle());


                // The logged-in rider's own row is labelled "My Activities" and every other row
                // "Activities". The ids are compared ignoring case.
                if (rider_id.equalsIgnoreCase(riderId)) {
                    option = "My Activities";
                } else {
                    option = "Activities";
                }


                // WordGameActivity gets its inputs from these preference keys, not from intent
                // extras, so all of them are written before it starts.
                PrefsHelper.putString("meventID", eventId, context);
                PrefsHelper.putString("mriderID", rider_id, context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mname", option, context);
                PrefsHelper.putString("mactivity", activityMode, context);
                PrefsHelper.putString("mmobno", mobileNumber, context);
                PrefsHelper.putString("ridername", ob.getTitle(), context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);

                Intent ii = new Intent(context, WordGameActivity.class);
                startActivity(ii);

            }
            // Returning here skips the shared extras below, because i is not assigned on this
            // branch.
            return;
        }

        i.putExtra("riderID", ob.getDetail());
        startActivity(i);
    }

    /**
     * Goes back to page 1, reopens paging and reloads as "first", which clears the adapter and
     * rebuilds the header. The swipe spinner is stopped at once, since the progress dialog shows
     * the reload instead.
     */
    @Override
    public void onRefresh() {
        entries.clear();
        currentPage = 1;
        allPagesLoaded = false;
        loadLeaderboard(1, "first");
        swipeRefreshLayout.setRefreshing(false);
    }
}
