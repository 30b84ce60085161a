/*
 * Shows a paged leaderboard table fetched by POST from a server, with optional activity, location
 * and date filters chosen in bottom sheets. onCreate binds the views and wires the endless-scroll
 * listener, the filter chips and swipe refresh, then asks loadLeaderboard for the first page. Each
 * filter callback and the refresh reset requestPage to 1 and allLoaded to false before calling
 * loadLeaderboard again. loadLeaderboard turns the filter labels into request parameters, and its
 * response handler rebuilds the header row, shows the filter chips the server names and appends
 * rows to the adapter. Paging state lives in requestPage, allLoaded and loadingMore, which the
 * scroll listener and the response handler both read and write.
 */
package com.campus.life.app.leaderboard;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import app.exercise.ActivityPickerSheet;
import app.filter.PairActionListener;
import app.filter.RegistrationListAdapter;
import app.filter.RegistrationListener;
import app.filter.ValueSelectionListener;

import app.exercise.TextCallback;
import app.feed.EndlessScrollListener;
import app.follow.JuryQuestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.fotolity.Constants;
import com.campus.life.app.views.CustomTextView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

/**
 * The filter callbacks below each set a label or stored filter field and then reload page one
 * through loadLeaderboard.
 */
public class ActivityDynamicLeaderboard extends AppCompatActivity implements RegistrationListener, SwipeRefreshLayout.OnRefreshListener, TextCallback, ValueSelectionListener, PairActionListener {

    Context context;
    Toolbar toolbar;
    LinearLayout noDataLayout, tableLayout, headerLayout,
            activityFilterLayout, locationFilterLayout, monthFilterLayout;
    TextView noDataText, appNameText, tableTitleText, rankText, scoreText,
            activityText, locationText, monthText;
    RecyclerView recyclerView, headerRecyclerView;
    LinearLayoutManager layoutManager;
    RegistrationListAdapter adapter;

    /**
     * riderId comes from preferences and eventId and departmentId from the launching intent, and
     * all three are sent with every request; eventId also prefixes the preference keys written by
     * the date callbacks.
     */
    String riderId, eventId = "", name = "", departmentId = "", searchQuery = "";

    private int pageNumber = 1;
    private boolean loadingMore = false;
    private boolean allLoaded = false;
    /**
     * Page number sent as the "page" parameter: starts at 1, is raised by one for each
     * scroll-triggered load, and is reset to 1 by every filter change and refresh.
     */
    private int requestPage = 1;
    MaterialSearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout loadingLayout;
    ProgressDialog progressDialog;
    int lastCount = 0, offset = 0;

    /**
     * Zero-based indexes of header columns that get a fixed base width, filled from each response
     * and handed to the adapter's constructor in onCreate.
     */
    ArrayList<Integer> columnIndexes = new ArrayList<Integer>();

    /**
     * The dialog is not cancelable, so only the dismiss calls in the response and error handlers
     * close it. If show throws BadTokenException, it is ignored and the dialog is still set up and
     * returned. The custom layout is set after show, so it replaces the content built when the
     * dialog first appears, and the transparent window background lets that layout draw without
     * the default frame.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * A status of "first" clears the adapter and shows the progress dialog, and any other status
     * (the scroll listener passes "second") appends to the rows already shown. None of the filter
     * arguments may be null, since equalsIgnoreCase is called on each; the call sites pass trimmed
     * label text or fields that start as "". Without a network, no request is made: a message is
     * shown, the loading layout is hidden and the refresh spinner stops.
     */
    public void loadLeaderboard(String status, String actFilter, String cityFilter, String dateFilter) {

        if (NetworkUtil.isNetworkAvailable(context)) {

            if (status.equalsIgnoreCase("first")) {
                adapter.clearItems();
                progressDialog = createProgressDialog(ActivityDynamicLeaderboard.this);
                progressDialog.show();
            }

            final String finalCityFilter;
            // "All" and the chip's placeholder "Location" both mean no filter and are sent as "".
            // An empty label, as on the first load before any chip text is set, also ends up as
            // "", and any picked place name is sent unchanged.
            if (!cityFilter.equalsIgnoreCase("All") && !cityFilter.equalsIgnoreCase("Location")) {
                finalCityFilter = cityFilter;
            } else {
                finalCityFilter = "";
            }

            final String finalActFilter;
            if (!actFilter.equalsIgnoreCase("All") && !actFilter.equalsIgnoreCase("Activity")) {
                finalActFilter = actFilter;
            } else {
                finalActFilter = "";
            }

            final String finalDateFilter;
            // Only "This Month" maps to "", so the current month is the server's default. Any
            // other label, including "Custom dates" or an empty one, is sent as it stands in the
            // monthDate parameter.
            if (!dateFilter.equalsIgnoreCase("This Month")) {
                finalDateFilter = dateFilter;
            } else {
                finalDateFilter = "";
            }

            // Volley delivers both listeners on the main thread, so the handlers below can touch
            // views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.activityDynamicLeaderboard
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("res", response);
                        JSONObject rootObject = new JSONObject(response);
                        // The server signals success with a "response" field equal to "true" in
                        // any case; anything else shows the no-data view. A missing required key
                        // throws JSONException and lands in the catch below.
                        if (rootObject.getString("response").trim().equalsIgnoreCase("true")) {

                            // Only tabletitle is required here; the optString reads default to "",
                            // so missing keys give text like "Your Rank:  of ".
                            String tableTitle = rootObject.getString("tabletitle").trim();
                            String rankTxt = rootObject.optString("Rank").trim();
                            String totalPeople = rootObject.optString("total_people").trim();
                            String tableKey = rootObject.optString("tablekey").trim();
                            String tablePoints = rootObject.optString("points").trim();

                            rankText.setText("Your Rank: " + rankTxt + " of " + totalPeople);
                            scoreText.setText(tableKey + " : " + tablePoints);

                            tableTitleText.setText(tableTitle);
                            JSONArray headerArray = rootObject.getJSONArray("tableheader");

                            // maxcolumnwidth holds one-based column numbers, shifted to
                            // zero-based: [1, 3] adds 0 and 2. Without it, columns 1, 2 and 3 are
                            // used. Either way the values are appended to the list as it already
                            // stands.
                            if (rootObject.has("maxcolumnwidth")) {
                                JSONArray widthArray = rootObject.getJSONArray("maxcolumnwidth");
                                for (int i = 0; i < widthArray.length(); i++) {
                                    columnIndexes.add(Integer.parseInt(String.valueOf(widthArray.get(i))) - 1);
                                }
                                Log.d("posarray", "" + columnIndexes);
                            } else {
                                columnIndexes.add(1);
                                columnIndexes.add(2);
                                columnIndexes.add(3);
                            }

                            // The header row is rebuilt from scratch on every response, including
                            // later pages.
                            tableLayout.removeAllViews();

                            for (int i = 0; i < headerArray.length(); i++) {

                                LinearLayout linearLayout = new LinearLayout(context);
                                int w;
                                int gravity = Gravity.CENTER;
                                // Listed columns get a 100-pixel base width and unlisted ones 0,
                                // all with weight 1, so the row shares its leftover space equally
                                // after base widths are met. With the defaults and four headers,
                                // column 0 starts at 0 and columns 1 to 3 at 100 pixels each. A
                                // listed column 0 is also left-aligned, while the others are
                                // centred.
                                if (columnIndexes.contains(i) && i == 0) {
                                    w = 100;
                                    gravity = Gravity.LEFT;
                                } else if (columnIndexes.contains(i)) {
                                    w = 100;
                                } else {
                                    w = 0;
                                }

                                LinearLayout.LayoutParams layoutParams =
                                        new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.weight = 1f;
                                layoutParams.gravity = gravity;

                                linearLayout.setLayoutParams(layoutParams);
                                // Padding is given in raw pixels, not density-scaled units.
                                linearLayout.setPadding(10, 20, 10, 20);

                                LinearLayout.LayoutParams excelColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                TextView tv_column = new CustomTextView(context);
                                tv_column.setLayoutParams(excelColumnParams);
                                tv_column.setText(headerArray.getString(i));
                                tv_column.setTextColor(context.getResources().getColor(R.color.black));
                                tv_column.setTextSize(12f);
                                // Each header label stays on one line whatever the column width.
                                tv_column.setSingleLine();
                                tv_column.setGravity(gravity);

                                linearLayout.addView(tv_column);
                                tableLayout.addView(linearLayout);
                            }

                            // The key is spelled as the server sends it. Its values are appended
                            // unshifted and only after the header loop, so the header widths above
                            // do not see them.
                            if (rootObject.has("tablelenght")) {
                                JSONArray widthArray = rootObject.getJSONArray("tablelenght");
                                for (int i = 0; i < widthArray.length(); i++) {
                                    columnIndexes.add(Integer.parseInt(String.valueOf(widthArray.get(i))));
                                }
                                Log.d("posarray", "" + columnIndexes);
                            }

                            // Each filter name controls which filter chip is shown. A chip with no
                            // label yet gets the name with only the first letter upper-cased, so
                            // "location" becomes "Location"; a picked value keeps its label.
                            if (rootObject.has("tableFilters")) {
                                JSONArray filtersArray = rootObject.getJSONArray("tableFilters");

                                for (int i = 0; i < filtersArray.length(); i++) {
                                    // The chip label is built from the raw name, while the
                                    // matching below is case-sensitive, so only the exact
                                    // lower-case names "activity", "location" and "date" reveal a
                                    // chip.
                                    String filter = String.valueOf(filtersArray.get(i)).substring(0, 1).toUpperCase() +
                                            String.valueOf(filtersArray.get(i)).substring(1).toLowerCase();
                                    if (String.valueOf(filtersArray.get(i)).equals("activity")) {
                                        activityFilterLayout.setVisibility(View.VISIBLE);
                                        if (activityText.length() == 0) activityText.setText(filter);
                                    } else  if (String.valueOf(filtersArray.get(i)).equals("location")) {
                                        locationFilterLayout.setVisibility(View.VISIBLE);
                                        if (locationText.length() == 0) locationText.setText(filter);
                                    } else  if (String.valueOf(filtersArray.get(i)).equals("date")) {
                                        monthFilterLayout.setVisibility(View.VISIBLE);
                                        if (monthText.length() == 0) monthText.setText(filter);
                                    }
                                }
                            }

                            // tabledataarray is required, and each row must carry tabledata,
                            // rider_id and mobileNumber; one missing key throws and drops the
                            // whole page.
                            JSONArray tableDataArray = rootObject.getJSONArray("tabledataarray");
                            if (tableDataArray.length() > 0) {

                                List<JuryQuestion> jQuestions = new ArrayList<>();

                                noDataLayout.setVisibility(View.GONE);
                                int indSize = 0;

                                for (int i = 0; i < tableDataArray.length(); i++) {
                                    JSONObject object = tableDataArray.getJSONObject(i);
                                    JuryQuestion juryQuestion = new JuryQuestion();
                                    // Each row's cells travel in the options array, its rider id
                                    // in the extra field and its mobile number in the answer
                                    // label, for the adapter to render.
                                    juryQuestion.setOptions(object.getJSONArray("tabledata"));
                                    juryQuestion.setExtra(object.getString("rider_id").trim());

                                    juryQuestion.setAnswerLabel(object.getString("mobileNumber").trim());
                                    jQuestions.add(juryQuestion);
                                    indSize++;
                                }

                                Log.d("listsize", requestPage + "/" + 1);

                                // A later page first takes away the loading row added after the
                                // previous page, so that row does not stay between old and new
                                // data.
                                if (requestPage != 1) {
                                    adapter.removeLoadingItem();
                                }
                                adapter.addItems(jQuestions);
                                adapter.notifyDataSetChanged();
                                // A loading row is placed after the new rows. A page of 20 keeps
                                // it and clears loadingMore so scrolling can fetch the next page;
                                // a page of 7 sets allLoaded and removes it, so 20 is the page
                                // size the paging relies on.
                                adapter.addLoadingItem();
                                Log.d("Mydatasize", jQuestions.size() + "/" + indSize);
                                if (jQuestions.size() < 20) {
                                    allLoaded = true;
                                    adapter.removeLoadingItem();
                                } else {
                                    loadingMore = false;
                                }

                                adapter.notifyDataSetChanged();
                                // Only first-page loads opened the progress dialog, so only they
                                // dismiss it here.
                                if (status.equalsIgnoreCase("first")) {
                                    progressDialog.dismiss();
                                    if (jQuestions.size() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else if (requestPage != 1) {
                                // An empty later page ends the list: its loading row goes and
                                // paging stops, under the rows already shown.
                                adapter.removeLoadingItem();
                                allLoaded = true;
                            } else {
                                // An empty first page shows the no-data view.
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A response whose flag is not "true" shows the no-data view and
                            // leaves the rows already shown in place.
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the spinner and refresh indicator are stopped here,
                        // and the lines after the catch stop them again.
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // These run after both a parsed response and a caught parse failure, so both
                    // indicators end in either case.
                    progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error only the indicators are stopped; the rows and
                    // the paging fields are left as they are.
                    progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params=new HashMap<String, String>();
                    params.put("riderID",riderId);
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("location",finalCityFilter);
                    params.put("activity",finalActFilter);
                    params.put("monthDate",finalDateFilter);
                    // startDate and endDate carry a custom range set by onFirstAction;
                    // onSecondAction clears them to "".
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    params.put("page", String.valueOf(requestPage));
                    // The app's organization string from resources is sent with every request.
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.d("indiparams", ""+params);
                    return params;
                }
            };

            // The request joins the app-wide queue and runs asynchronously; loadLeaderboard
            // returns before any response arrives.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        } else {
            NetworkUtil.showNoInternet(context);
            loadingLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Stored filter values used by the callbacks that reload from fields rather than labels. They
     * start as "" so loadLeaderboard never receives null from them.
     */
    String locationFilter = "", cityName = "", districtName = "", genderFilter = "",
            activityFilter = "", sortOrder = "", yearFilter = "", categoryFilter = "", monthFilter = "", timeFilter = "",
            activityName = "", rankLabel = "";

    /**
     * monthDate holds the value picked in the month sheet; startDate and endDate hold a custom
     * range.
     */
    String monthDate = "", startDate = "", endDate = "";

    @Override
    public void onValueSelected(String value) {
        locationText.setText(value);
        // The picked location is stored as the location filter for the loads that use the stored
        // fields.
        locationFilter = value;
        // Resetting the paging fields makes the response treat this as a first page, so no loading
        // row is removed first and the end-of-list flag is cleared.
        pageNumber = 1;
        offset = 0;
        requestPage = 1;
        allLoaded = false;
        // This reload passes the on-screen labels, so the activity and month placeholders reach
        // loadLeaderboard as text and are mapped there.
        loadLeaderboard("first", activityText.getText().toString().trim(), locationText.getText().toString().trim(), monthText.getText().toString().trim());
    }

    @Override
    public void onFirstAction(String firstDate, String firstLabel) {
        // firstDate is the range start and firstLabel its end. monthFilter becomes "This Month" so
        // loadLeaderboard sends an empty monthDate and the range travels only in startDate and
        // endDate.
        pageNumber = 1;
        monthDate = "";
        monthFilter = "This Month";
        // The label shows "Custom dates", but the reload below passes monthFilter rather than this
        // text, so the label itself is never sent.
        monthText.setText("Custom dates");
        startDate = firstDate;
        endDate = firstLabel;
        Log.d("mysrtdate", firstDate + "," + firstLabel);
        // The cleared month value and the "This Month" filter are kept in preferences under keys
        // prefixed by the event id, separately for each event.
        PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
        PrefsHelper.putString(eventId + "lmonth", monthFilter, context);

        requestPage = 1;
        allLoaded = false;
        // activityFilter and locationFilter are the stored fields, which are still "" if their
        // values were only ever shown on the labels.
        loadLeaderboard("first", activityFilter, locationFilter, monthFilter);
    }

    @Override
    public void onSecondAction(String secondDate, String secondLabel) {
        monthText.setText(secondDate);
        // All three filters are copied from the labels, so a placeholder such as "Activity" is
        // stored as is and mapped to "" when the request is built.
        activityFilter = activityText.getText().toString();
        locationFilter = locationText.getText().toString();
        monthFilter = monthText.getText().toString();
        monthDate = secondLabel;
        PrefsHelper.putString(eventId + "lactivity", activityFilter, context);
        PrefsHelper.putString(eventId + "lcity", locationFilter, context);
        PrefsHelper.putString(eventId + "lmonth", monthFilter, context);
        PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
        pageNumber = 1;
        offset = 0;
        // A custom range from an earlier onFirstAction is cleared so it is not sent along with the
        // picked month.
        startDate = "";
        endDate = "";
        requestPage = 1;
        allLoaded = false;
        loadLeaderboard("first", activityFilter, locationFilter, monthFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_leaderboard);

        context = this;
        // The status bar colour can only be set from API 21 on, so older devices keep the default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        tableLayout = (LinearLayout) findViewById(R.id.ll_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        headerRecyclerView = (RecyclerView) findViewById(R.id.headerrecyclerview);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rankText = (TextView) findViewById(R.id.tv_rank);
        scoreText = (TextView) findViewById(R.id.tv_score);
        setSupportActionBar(toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon exists once home-as-up is enabled above, and is tinted white here.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appNameText = (TextView) toolbar.findViewById(R.id.tv_app_name);
        headerLayout = (LinearLayout) findViewById(R.id.headerlayout);
        tableTitleText = (TextView) findViewById(R.id.tv_tabletitle);
        riderId = PrefsHelper.getString2("riderID", "", context);
        Intent intent = getIntent();
        // The launching intent must carry a name extra, since equals is called on it directly; an
        // empty name leaves the layout's toolbar title.
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");

        name = intent.getStringExtra("name");
        if (!name.equals("")) {
            appNameText.setText(name);
        }

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        monthFilterLayout = (LinearLayout) findViewById(R.id.leader_month);
        locationFilterLayout = (LinearLayout) findViewById(R.id.leader_location);
        activityFilterLayout = (LinearLayout) findViewById(R.id.leader_act);

        activityText = (TextView) findViewById(R.id.tv_act_name);
        locationText = (TextView) findViewById(R.id.tv_location);
        monthText = (TextView) findViewById(R.id.tv_month);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The listener's two state queries read allLoaded and loadingMore. loadingMore is set here
        // before each request and cleared by the response handler only after a full page of 20
        // rows, and allLoaded is set when a page comes back short or empty.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return allLoaded;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }

            @Override
            protected void loadMoreItems() {
                loadingMore = true;
                requestPage++;
                // Status "second" keeps the current rows and shows no dialog, and the trimmed
                // labels are mapped to filters inside loadLeaderboard.
                loadLeaderboard("second", activityText.getText().toString().trim(), locationText.getText().toString().trim(), monthText.getText().toString().trim());
            }
        });

        // Each chip opens its own bottom sheet, and the choice comes back through one of the
        // callbacks in this class.
        locationFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCityDialog();
            }
        });

        monthFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        activityFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivityDialog();
            }
        });

        // The adapter receives the columnIndexes list and the activityFilter value as it is at
        // this point, which is "".
        adapter = new RegistrationListAdapter(context, new ArrayList<JuryQuestion>(), ActivityDynamicLeaderboard.this, columnIndexes, eventId, departmentId, activityFilter, "activity");
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // On this first load the chip labels are still empty, so every filter is sent as "" and
        // the server's default table is shown.
        loadLeaderboard("first", activityText.getText().toString().trim(), locationText.getText().toString().trim(), monthText.getText().toString().trim());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search action in the menu is tied to the search view so the toolbar item opens it.
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh resets paging like a filter change and reloads from the current
        // labels.
        pageNumber = 1;
        offset = 0;
        requestPage = 1;
        allLoaded = false;
        loadLeaderboard("first", activityText.getText().toString().trim(), locationText.getText().toString().trim(), monthText.getText().toString().trim());
    }

    private void showCityDialog() {

        // The sheet is added as a fragment with no container, under the same tag the other sheets
        // use; each tap adds a new instance.
        CityFilterSheet filterSheet = new CityFilterSheet();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(filterSheet, "BottomSheetDialog");
        transaction.commit();
    }

    private void showDateDialog() {

        MonthFilterSheet filterSheet = new MonthFilterSheet();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(filterSheet, "BottomSheetDialog");
        transaction.commit();
    }

    private void showActivityDialog() {

        ActivityPickerSheet filterSheet = new ActivityPickerSheet();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(filterSheet, "BottomSheetDialog");
        transaction.commit();
    }

    @Override
    public void onResult(String value) {

        // The activity label comes from the value picked in the sheet. Known short names map to
        // display labels, and any other name is shown unchanged.
        if (value.equalsIgnoreCase("Walk"))
        {
            // The match ignores case, so "walk" or "WALK" both become "Walking"; "run" and "cycle"
            // map the same way.
            activityName = "Walking";
            activityText.setText(activityName);

        } else if (value.equalsIgnoreCase("Run")) {
            activityName = "Running";
            activityText.setText(activityName);
        } else if (value.equalsIgnoreCase("Cycle")) {
            activityName = "Cycling";
            activityText.setText(activityName);
        } else if (value.equalsIgnoreCase("Plank")) {
            activityName = "Plank";
            activityText.setText(activityName);
        } else if (value.equalsIgnoreCase("Stair Climbing")) {
            activityName = "Stair Climbing";
            activityText.setText(activityName);
        } else if (value.equalsIgnoreCase("Rubik's Cube")) {
            activityName = "Rubik's Cube";
            activityText.setText(activityName);
        } else if (value.contains("Steps")) {
            activityName = value;
            activityText.setText(activityName);
        } else if (value.equalsIgnoreCase("Surya Namaskar")) {
            activityName = value;
            activityText.setText(activityName);
        } else {
            activityName = value;
            activityText.setText(activityName);
        }

        // The picked activity is stored as the activity filter, and the reload uses the stored
        // filter fields rather than the on-screen labels. Values not yet set stay as empty strings.
        activityFilter = activityName;
        // Paging is reset so the reload replaces the rows instead of appending to them.
        pageNumber = 1;
        offset = 0;
        requestPage = 1;
        allLoaded = false;
        // If no month was ever picked, monthFilter is "" and is sent as ""; after onFirstAction it
        // is "This Month", which is also sent as "" while the custom range goes in startDate and
        // endDate.
        loadLeaderboard("first", activityFilter, locationFilter, monthFilter);
    }
}
