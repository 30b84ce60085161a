/*
 * Shows a server-built leaderboard table: a header row of column titles, an optional rank and
 * score line, and pages of rows in a RecyclerView. onCreate wires the views and the adapter, then
 * calls loadLeaderboard for page 1. Later pages come from the scroll listener, and a swipe refresh
 * starts over from page 1. The paging flags, the page counter and the load generation are shared
 * between the scroll listener, the Volley callbacks and onRefresh. Tapping a row opens either a
 * web view or the activities screen, depending on the viewtype sent by the server.
 */
package com.campus.life.app.leaderboard;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.follow.JuryQuestion;
import app.feed.EndlessScrollListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.fotolity.Constants;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.myActivities.MyActivities;
import com.campus.life.app.views.CustomTextView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Acts as both the row-click listener handed to RegistrationAdapter and the swipe-to-refresh
 * listener, so both callbacks arrive here.
 */
public class DynamicDetailLeaderboard extends AppCompatActivity implements RegistrationAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    MyCustomLayoutManager layoutManager;
    Toolbar toolbar;
    Context context;
    MaterialSearchView searchView;
    RecyclerView recyclerView;
    RelativeLayout loadingLayout,tableTitleLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    /**
     * The same list object is given to the adapter in onCreate; onRefresh clears it directly,
     * while a first load empties it through adapter.clearItems.
     */
    List<JuryQuestion> items = new ArrayList<>();
    TextView appNameText,rankText,scoreText,tableTitleText,buttonText,noDataText;
    /**
     * buttonUrl, viewType and viewUrl are overwritten by every successful response, so clicks use
     * the values from the most recent page.
     */
    String eventId="",name="",departmentId="",activityMode="", buttonUrl="",viewType="", viewUrl="";
    LinearLayout headerLayout,tableLayout,noDataLayout;
    /**
     * Zero-based positions of the wide columns, filled from maxcolumnwidth on a first load; the
     * same list object is passed to the adapter.
     */
    ArrayList<Integer> wideColumnIndexes = new ArrayList<>();
    RegistrationAdapter adapter;
    String userRiderId = "";
    private boolean isLoading = false;
    private boolean noMoreData = false;
    /**
     * Field page counter, advanced by loadMoreItems and stepped back on failure; loadLeaderboard's
     * parameter of the same name shadows it, so the callbacks reach this field through
     * DynamicDetailLeaderboard.this.page.
     */
    private int page = 1;
    /**
     * Each request captures this value; onRefresh increments it, so responses and errors from
     * requests sent before a refresh are recognized and ignored.
     */
    private int loadGeneration = 0;
    /**
     * Fallback of 50 rows; any successful response that carries pagination replaces it, and a page
     * shorter than this ends paging.
     */
    int pageSize = 50;

    @Override
    public boolean onSupportNavigateUp() {
            // Returning true after onBackPressed makes the toolbar's up arrow behave like the back
            // button.
            onBackPressed();
        return true;
    }

    /**
     * loadType "first" clears the rows, shows a blocking dialog and rebuilds the title, rank
     * header and column headers; any other value only appends rows for the given page.
     */
    public void loadLeaderboard(final int page, final String loadType){
        if(NetworkUtil.isNetworkAvailable(context)){
            if(loadType.equalsIgnoreCase("first")){
                adapter.clearItems();
                // A new non-cancelable dialog is created on every first load and stored in the
                // field that the response and error callbacks dismiss.
                progressDialog = new ProgressDialog(DynamicDetailLeaderboard.this);
                progressDialog.show();
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }

            final int generation = loadGeneration;
            StringRequest request = new StringRequest(Request.Method.POST, Constants.dynamicDetailLeaderboard, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if(loadType.equalsIgnoreCase("first")){
                        // The dialog is dismissed before the stale-response check, so the check
                        // below never leaves it on screen.
                        progressDialog.dismiss();
                    }
                    if (generation != loadGeneration) {
                        return;
                    }
                    try {
                        Log.d("res",response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when a key is absent, so a response
                        // without response or report_status is only logged by the catch below and
                        // the screen is left as it was.
                        String status = jsonObject.getString("response").trim();
                        String reportStatus = jsonObject.getString("report_status").trim();
                        if (status.equalsIgnoreCase("true")) {
                            List<JuryQuestion> arrayList = new ArrayList<>();
                            JuryQuestion model;
                            String tabletitle = jsonObject.getString("tabletitle").trim();
                            String buttonTextVal = jsonObject.getString("buttonText").trim();
                            buttonUrl = jsonObject.getString("buttonUrl").trim();
                            if(jsonObject.has("viewtype")) {
                                viewType = jsonObject.getString("viewtype").trim();
                            }
                            if(jsonObject.has("viewUrl")){
                                viewUrl = jsonObject.getString("viewUrl").trim();
                            }
                            if(jsonObject.has("pagination")){
                                // Applied before the rows are counted below, so the short-page
                                // test uses the size the server declares for this very response.
                                pageSize = jsonObject.getInt("pagination");
                            }

                            // Page title, table title, rank line, column widths and header cells
                            // are built only on the first page; later pages only add rows.
                            if(loadType.equalsIgnoreCase("first")) {
                                appNameText.setText(jsonObject.getString("pageTitle").trim());
                                // Both texts, only the button, or only the title can be shown;
                                // when both are empty the layout keeps whatever visibility it
                                // already had.
                                if (!tabletitle.isEmpty() && !buttonTextVal.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    tableTitleText.setVisibility(View.VISIBLE);
                                    buttonText.setVisibility(View.VISIBLE);
                                    tableTitleText.setText(tabletitle);
                                    buttonText.setText(buttonTextVal);
                                } else if (!buttonTextVal.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    buttonText.setVisibility(View.VISIBLE);
                                    buttonText.setText(buttonTextVal);
                                } else if (!tabletitle.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    tableTitleText.setVisibility(View.VISIBLE);
                                    tableTitleText.setText(tabletitle);
                                }

                                if (jsonObject.optString("Rank").trim().isEmpty()) {
                                    headerLayout.setVisibility(View.GONE);
                                } else {
                                    headerLayout.setVisibility(View.VISIBLE);
                                    // For example, Rank 4, total_people 120, tablekey Points and
                                    // points 350 give "Your Rank: 4 of 120" and "Points : 350".
                                    rankText.setText("Your Rank: " + jsonObject.optString("Rank").trim() + " of " + jsonObject.optString("total_people").trim());
                                    scoreText.setText(jsonObject.optString("tablekey").trim() + " : " + jsonObject.optString("points").trim());
                                }
                                activityMode = jsonObject.optString("activityMode").trim();
                                if(jsonObject.has("maxcolumnwidth")){
                                    JSONArray posarray = jsonObject.getJSONArray("maxcolumnwidth");
                                    for(int i = 0; i < posarray.length(); i++){
                                        // The server sends one-based column positions, so [1, 3]
                                        // is stored as indexes 0 and 2.
                                        wideColumnIndexes.add(Integer.parseInt(String.valueOf(posarray.get(i)))-1);

                                    }
                                    Log.d("posarray",""+wideColumnIndexes);
                                }
                                JSONArray header = jsonObject.getJSONArray("tableheader");
                                // Old header cells are removed first, so a refresh does not add a
                                // second set next to the first.
                                tableLayout.removeAllViews();
                                for(int i = 0; i < header.length(); i++){
                                    LinearLayout linearLayout = new LinearLayout(context);
                                    LinearLayout.LayoutParams params;
                                    int gravity;
                                    int width;
                                    // A wide first column is left-aligned; other wide columns are
                                    // centered; all columns keep a weight of 1.
                                    if(wideColumnIndexes.contains(i) && i == 0){
                                        gravity = Gravity.LEFT;
                                        width = 100;
                                    }else if(wideColumnIndexes.contains(i)){
                                        gravity = Gravity.CENTER;
                                        width = 100;
                                    }else{
                                        gravity = Gravity.CENTER;
                                        width = 0;
                                    }
                                    // With every weight at 1, LinearLayout shares the space left
                                    // over equally: for three columns of widths 100, 0 and 0 in
                                    // width W, the first gets 100 + (W - 100) / 3 and each of the
                                    // others gets (W - 100) / 3.
                                    params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                                    params.weight = 1f;
                                    params.gravity = gravity;
                                    linearLayout.setLayoutParams(params);
                                    linearLayout.setPadding(10,20,10,20);

                                    LinearLayout.LayoutParams paramstxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    TextView textView = new CustomTextView(context);
                                    textView.setLayoutParams(paramstxt);
                                    textView.setText(header.getString(i));
                                    textView.setTextColor(context.getResources().getColor(R.color.black));
                                    textView.setTextSize(12f);
                                    // Header titles stay on one line, so long titles are cut off
                                    // rather than making the header row taller.
                                    textView.setSingleLine();
                                    textView.setGravity(gravity);

                                    linearLayout.addView(textView);
                                    tableLayout.addView(linearLayout);
                                }
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("tabledataarray");

                            // An empty first page shows report_status as the no-data message; an
                            // empty later page ends the paging.
                            if (jsonArray.length() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                JSONObject tableObject;
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    tableObject = jsonArray.getJSONObject(j);
                                    model = new JuryQuestion();
                                    // rider_id and mobileNumber are read with getString and must
                                    // be present in every row, while a missing Fullname becomes an
                                    // empty title through optString.
                                    model.setOptions(tableObject.getJSONArray("tabledata"));
                                    model.setDetail(tableObject.getString("rider_id").trim());
                                    model.setAnswerLabel(tableObject.getString("mobileNumber").trim());
                                    model.setTitle(tableObject.optString("Fullname").trim());
                                    arrayList.add(model);
                                }
                                Log.d("listsize",""+arrayList.size());
                                // On pages after the first, the progress row added after the
                                // previous page is removed before the new rows are appended.
                                if(DynamicDetailLeaderboard.this.page != 1) adapter.removeProgress();
                                adapter.addItems(arrayList);
                                adapter.addProgress();
                                Log.d("Mydatasize", arrayList.size() + "," + pageSize);
                                // The static threshold of EndlessScrollListener is set to this
                                // page's row count, so it changes with every page that arrives.
                                EndlessScrollListener.visibleThreshold = arrayList.size();
                                // With pageSize 50, a page of 37 rows sets noMoreData and removes
                                // the progress row, while a full page of 50 clears isLoading so
                                // that scrolling can request the next page.
                                if (arrayList.size() < pageSize) {
                                    noMoreData = true;
                                    adapter.removeProgress();
                                } else
                                    isLoading = false;
                                adapter.notifyDataSetChanged();
                            } else if (DynamicDetailLeaderboard.this.page != 1) {
                                noMoreData = true;
                                adapter.removeProgress();
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(reportStatus);
                            }
                        } else {
                            // A response value other than "true" shows report_status in the
                            // no-data area; the rows and header are left untouched.
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(reportStatus);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors close the first-load dialog, or for a later page step the page back so
                    // it can be asked for again.
                    if(loadType.equalsIgnoreCase("first")){
                        progressDialog.dismiss();
                    } else if (generation == loadGeneration) {
                        isLoading = false;
                        DynamicDetailLeaderboard.this.page--;
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<>();
                    // currentRiderId is the logged-in rider read from preferences, and userRiderID
                    // is the rider passed in the intent; both are sent.
                    params.put("riderID",currentRiderId);
                    params.put("eventID",eventId);
                    params.put("departmentID", departmentId);
                    params.put("page",String.valueOf(page));
                    params.put("userRiderID",userRiderId);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.d("indiparams",""+params);
                    return params;
                }
            };
            // The request is only queued here; Volley delivers the response and error callbacks on
            // the main thread, so they can update the views directly.
            RequestManager.getInstance(context).addToRequestQueue(request);

        }else{
            NetworkUtil.showNoNetworkMessage(context);
            // Offline, the loading layout and the swipe spinner are hidden, and a "more" load
            // undoes the page increment made by loadMoreItems.
            loadingLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (!loadType.equalsIgnoreCase("first")) {
                isLoading = false;
                DynamicDetailLeaderboard.this.page--;
            }
        }
    }

    String currentRiderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrations_list);
        context = this;
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        tableTitleLayout = findViewById(R.id.ll_tabletitle);
        buttonText = findViewById(R.id.tv_button);
        tableLayout = findViewById(R.id.ll_layout);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        recyclerView = findViewById(R.id.recyclerview);
        loadingLayout = findViewById(R.id.rl_loading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rankText = findViewById(R.id.tv_rank);
        scoreText = findViewById(R.id.tv_score);
        setSupportActionBar(toolbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The up arrow is enabled before getNavigationIcon is read below, so that the icon exists
        // and can be tinted white.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // To remove the application title from the toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        appNameText = toolbar.findViewById(R.id.tv_app_name);
        headerLayout = findViewById(R.id.headerlayout);
        tableTitleText = findViewById(R.id.tv_tabletitle);
        currentRiderId = PrefsHelper.getString2("riderID","",context);

        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        // The intent extra riderID names the rider whose board is shown; it is kept apart from
        // currentRiderId, which comes from preferences.
        userRiderId = intent.getStringExtra("riderID");
        searchView = findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);
        // The button opens a web view at buttonUrl, which stays empty until a successful response
        // has set it.
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SportsWebViewActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("webUrl",buttonUrl);
                intent.putExtra("departmentID",departmentId);
                intent.putExtra("eventID",eventId);
                intent.putExtra("category","");
                startActivity(intent);
            }
        });

        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given this activity as its click listener, along with the shared rows
        // list and the wide-column list.
        adapter = new RegistrationAdapter(context, items,this,wideColumnIndexes);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the RecyclerView handles its own scroll events.
        recyclerView.setNestedScrollingEnabled(false);

        // The first page is requested before the scroll listener is attached; loadMoreItems is
        // what later requests page 2 and beyond.
        loadLeaderboard(page,"first");
        // The listener reads noMoreData through isLoading and isLoading through isLastPage.
        // loadMoreItems marks loading, advances the page counter and requests that page.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager){

            @Override
            public boolean isLoading() {
                return noMoreData;
            }

            @Override
            public boolean isLastPage() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request is sent, so a further scroll event cannot
                // request the same page twice while this one is pending.
                isLoading = true;
                page += 1;
                loadLeaderboard(page,"more");
            }
        });
    }

    @Override
    public void onItemClick(JuryQuestion item) {
        // With viewtype "webview", the row's rider_id is passed to the web view at viewUrl; any
        // other value opens the activities screen.
        if(viewType.equalsIgnoreCase("webview")){
            Intent intent = new Intent(context,SportsWebViewActivity.class);
            intent.putExtra("name",name);
            intent.putExtra("webUrl",viewUrl);
            intent.putExtra("departmentID",departmentId);
            intent.putExtra("eventID",eventId);
            intent.putExtra("category","");
            intent.putExtra("riderID",item.getDetail());
            startActivity(intent);
        }else {
            if (item.getAnswerLabel().trim() != null) {
                String mobile = item.getAnswerLabel().trim();
                String riderId = item.getDetail().trim();
                Log.d("dynamicrdata", mobile + " ," + riderId + " ," + item.getTitle());
                // A row with an empty mobile number does nothing when tapped.
                if (!mobile.isEmpty() || !mobile.equals("")) {
                    String name;
                    // The title is "My Activities" when the tapped row is the logged-in rider from
                    // preferences, and "Activities" for anyone else.
                    if (riderId.equalsIgnoreCase(currentRiderId)) {
                        name = "My Activities";
                    } else {
                        name = "Activities";
                    }

                    // The row's details are written to preferences before MyActivities starts; no
                    // extras are put on its intent.
                    PrefsHelper.putString("meventID", eventId, context);
                    PrefsHelper.putString("mriderID", riderId, context);
                    PrefsHelper.putString("type", "leader", context);
                    PrefsHelper.putString("mname", name, context);
                    PrefsHelper.putString("mactivity", activityMode, context);
                    PrefsHelper.putString("mmobno", mobile, context);
                    PrefsHelper.putString("ridername", item.getTitle(), context);
                    PrefsHelper.putString("key", "leaderBoard", context);
                    PrefsHelper.putString("mdepartmentID", departmentId, context);
                    Intent intent = new Intent(context, MyActivities.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The rows are cleared and the adapter notified at once, so the old rows disappear before
        // the new first page arrives.
        items.clear();
        adapter.notifyDataSetChanged();
        // Raising the generation first makes any page request still in flight drop its result, and
        // the paging state is reset before loading page 1 again.
        loadGeneration++;
        page = 1;
        noMoreData = false;
        isLoading = false;

        loadLeaderboard(1,"first");

        // The swipe spinner stops as soon as the request is queued, and the first-load progress
        // dialog shows the wait instead.
        swipeRefreshLayout.setRefreshing(false);
    }
}
