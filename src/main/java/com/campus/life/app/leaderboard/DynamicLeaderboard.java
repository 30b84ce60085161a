/*
 * Shows a paged leaderboard table for one event and department, fetched by POST from the server,
 * and opens another screen when a row is tapped. onCreate wires the views and builds the adapter
 * over entries and numericColumns. It then loads page 1 with type "first", and the endless scroll
 * listener asks for later pages with "second". The first reply builds the header row, title, rank
 * and score, and every reply appends rows and adds or removes the adapter's progress footer. Pull
 * to refresh raises loadGeneration so replies to older requests are dropped, and resets page,
 * isLoadingMore and isLastPage, which the scroll listener, the response handlers and onRefresh all
 * share.
 */
package com.campus.life.app.leaderboard;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.R;
import com.campus.life.app.fotolity.Constants;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.myActivities.MyActivities;
import com.campus.life.app.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.follow.JuryQuestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feed.EndlessScrollListener;

public class DynamicLeaderboard extends AppCompatActivity implements RegistrationAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    Context context;
    RecyclerView recyclerView;
    String riderId;
    /**
     * eventId, departmentId and activityName come from the intent in onCreate. The other four are
     * filled from server replies: activityMode on first loads only, the rest on every successful
     * reply. onItemClick and the button listener read them when clicked, so they see the latest
     * accepted values.
     */
    String eventId = "",activityName = "",departmentId = "",activityMode = "",buttonUrl = "",viewType = "",viewUrl = "";
    TextView noDataText,appNameText,tableTitleText,rankText,scoreText,buttonLabel;
    /**
     * Passed to the adapter in onCreate and cleared directly by onRefresh before it reloads.
     */
    List<JuryQuestion> entries = new ArrayList<>();
    Toolbar toolbar;
    LinearLayout headerLayout,noDataLayout,tableLayout;
    RelativeLayout loadingLayout,tableTitleLayout;
    RegistrationAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    ProgressDialog progressDialog;
    MyCustomLayoutManager layoutManager;
    /**
     * Holds 0-based indexes from maxcolumnwidth that set header widths. It is also handed to the
     * adapter, and it is cleared and refilled in place, so the reference the adapter got keeps
     * pointing at the current indexes.
     */
    ArrayList<Integer> numericColumns = new ArrayList<>();
    /**
     * isLoadingMore is set by loadMoreItems while a later page is in flight. isLastPage is set
     * once a short or empty later page arrives, and only onRefresh clears it.
     */
    private boolean isLoadingMore = false;
    private boolean isLastPage = false;
    private int page = 1;
    /**
     * Only onRefresh increments this. Each request captures the value at send time, so a reply or
     * error that arrives after a refresh is ignored and does not touch page.
     */
    private int loadGeneration = 0;
    /**
     * Stays 50 until a reply carries pagination. A non-empty page with fewer rows than this ends
     * paging: with pageSize 50, a reply of 37 rows sets isLastPage.
     */
    int pageSize = 50;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sends one page request. For type "first" it clears the adapter, shows a blocking dialog and
     * later rebuilds the header; any other type only appends rows. The parameter page shadows the
     * field: the request sends the argument, while the reply checks the field
     * DynamicLeaderboard.this.page to decide whether a previous footer must be removed.
     */
    public void loadLeaderboard(int page, final String loadType)
    {
        if (NetworkUtil.isConnected(context)) {
            if(loadType.equalsIgnoreCase("first"))
            {
                adapter.clearItems();
                progressDialog = new ProgressDialog(this);
                progressDialog.show();
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }
            final int finalpage = page;
            // Snapshot compared with the field in both listeners, so this request's reply can be
            // told apart from one sent after a refresh.
            final int generation = loadGeneration;
            StringRequest request = new StringRequest(Request.Method.POST, Constants.dynamicLeaderboard, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if(loadType.equalsIgnoreCase("first"))
                    {
                        progressDialog.dismiss();
                    }
                    // When a refresh has happened since this request was sent, the reply is
                    // dropped, so rows from the old list are not appended to the new one.
                    if (generation != loadGeneration) {
                        return;
                    }
                    try {
                        Log.e("res",response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException for a missing key, and the catch below
                        // only prints it, leaving the screen as it was. The optional keys further
                        // down use has or optString instead.
                        String jsonResponse = jsonObject.getString("response").trim();
                        String reportStatus = jsonObject.getString("report_status").trim();

                        // The text comparison ignores case, so "TRUE" also counts as success. Any
                        // other value shows report_status as the empty-state message.
                        if (jsonResponse.equalsIgnoreCase("true"))
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            ArrayList<JuryQuestion> shopObjects = new ArrayList<>();
                            String tableTitle = jsonObject.getString("tabletitle").trim();
                            String buttonText = jsonObject.getString("buttonText").trim();
                            buttonUrl = jsonObject.getString("buttonUrl").trim();
                            if(jsonObject.has("viewtype")) {
                                viewType = jsonObject.getString("viewtype").trim();
                            }
                            if(jsonObject.has("viewUrl")) {
                                viewUrl = jsonObject.getString("viewUrl").trim();
                            }
                            // pagination is read before the row count is compared below, so it
                            // already applies to this page.
                            if(jsonObject.has("pagination")) {
                                pageSize = jsonObject.getInt("pagination");
                            }
                            if(loadType.equalsIgnoreCase("first")) {
                                // Shows whichever of the title and button text is non-empty. When
                                // both are empty, this code makes nothing visible.
                                if (!tableTitle.isEmpty() && !buttonText.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    tableTitleText.setVisibility(View.VISIBLE);
                                    buttonLabel.setVisibility(View.VISIBLE);
                                    tableTitleText.setText(tableTitle);
                                    buttonLabel.setText(buttonText);
                                } else if (!buttonText.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    buttonLabel.setVisibility(View.VISIBLE);
                                    buttonLabel.setText(buttonText);
                                } else if (!tableTitle.isEmpty()) {
                                    tableTitleLayout.setVisibility(View.VISIBLE);
                                    tableTitleText.setVisibility(View.VISIBLE);
                                    tableTitleText.setText(tableTitle);
                                }
                                activityMode = jsonObject.optString("activityMode").trim();
                                // optString yields an empty string for a missing key. With Rank
                                // absent and total_people 120, the text reads "Your Rank:  of
                                // 120".
                                rankText.setText("Your Rank: " + jsonObject.optString("Rank").trim() + " of " + jsonObject.optString("total_people").trim());
                                scoreText.setText(jsonObject.optString("tablekey").trim() + " : " + jsonObject.optString("points").trim());
                                // Cleared before refilling so a refresh does not add the same
                                // indexes twice.
                                numericColumns.clear();
                                if(jsonObject.has("maxcolumnwidth")) {
                                    JSONArray maxarray = jsonObject.getJSONArray("maxcolumnwidth");
                                    // positions arrive 1-based, stored 0-based
                                    for (int i = 0; i < maxarray.length(); i++) {
                                        numericColumns.add(Integer.parseInt(String.valueOf(maxarray.get(i))) - 1);
                                    }
                                    Log.d("posarray", "" + numericColumns);
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray("tableheader");
                                // Old header cells are removed first so a refresh does not stack a
                                // second header row.
                                tableLayout.removeAllViews();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    LinearLayout childContainer = new LinearLayout(context);
                                    int gravity = Gravity.CENTER;
                                    int width = 100;
                                    // A listed column at index 0 is left-aligned with a 100 px
                                    // base width, any other listed column is centred at 100 px,
                                    // and unlisted columns get width 0. Every cell has weight 1,
                                    // so spare width is split equally on top of those bases.
                                    // Example: maxcolumnwidth [1,3] gives indexes 0 and 2, so
                                    // column 0 is left at 100, column 1 is centred at 0 and column
                                    // 2 is centred at 100.
                                    if (numericColumns.contains(i) && i == 0) {
                                        gravity = Gravity.LEFT;
                                    } else {
                                        if (!numericColumns.contains(i)) {
                                            width = 0;
                                        }
                                    }
                                    LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                                    rparams.weight = 1;
                                    rparams.gravity = gravity;
                                    childContainer.setLayoutParams(rparams);
                                    childContainer.setPadding(10, 20, 10, 20);
                                    LinearLayout.LayoutParams chparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    CustomTextView textView = new CustomTextView(context);
                                    textView.setLayoutParams(chparams);
                                    textView.setText(jsonArray.getString(i));
                                    textView.setTextColor(context.getResources().getColor(R.color.black));
                                    textView.setTextSize(12);
                                    textView.setSingleLine();
                                    textView.setGravity(gravity);
                                    childContainer.addView(textView);
                                    tableLayout.addView(childContainer);
                                }
                            }
                            // isNull is true both for a missing key and for JSON null; either case
                            // shows the empty message.
                            if (!jsonObject.isNull("tabledataarray")) {
                                JSONArray jsonArray2 = jsonObject.getJSONArray("tabledataarray");
                                if (jsonArray2.length() > 0) {
                                    noDataLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray2.length(); i++) {
                                        JSONObject object1 = jsonArray2.getJSONObject(i);
                                        JuryQuestion getShops = new JuryQuestion();
                                        // Each row reuses JuryQuestion setters: options hold the
                                        // cell array, detail holds rider_id, the answer label
                                        // holds mobileNumber and the title holds Fullname.
                                        // onItemClick reads them back through the matching
                                        // getters.
                                        getShops.setOptions(object1.getJSONArray("tabledata"));
                                        getShops.setDetail(object1.getString("rider_id").trim());
                                        getShops.setAnswerLabel(object1.getString("mobileNumber").trim());
                                        getShops.setTitle(object1.optString("Fullname").trim());
                                        shopObjects.add(getShops);
                                    }
                                    Log.d("listsize", "" + shopObjects.size());
                                    // Any earlier page left a progress footer behind, so it is
                                    // removed before appending and only one footer ever follows
                                    // the rows.
                                    if (DynamicLeaderboard.this.page != 1) {
                                        adapter.removeProgress();
                                    }
                                    adapter.addItems(shopObjects);
                                    // A footer is added after every non-empty page and removed
                                    // again at once if the page turns out to be the last.
                                    adapter.addProgress();
                                    Log.d("Mydatasize", "" + shopObjects.size() + "," + pageSize);
                                    // visibleThreshold is static, so this sets it for every
                                    // EndlessScrollListener to this page's row count.
                                    EndlessScrollListener.visibleThreshold=shopObjects.size();
                                    // With pageSize 50, a page of 50 rows clears isLoadingMore so
                                    // scrolling can fetch the next page, while 49 rows ends
                                    // paging.
                                    if (shopObjects.size() < pageSize) {
                                        isLastPage = true;
                                        adapter.removeProgress();
                                    } else {
                                        isLoadingMore = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                else if (DynamicLeaderboard.this.page != 1) {
                                    isLastPage = true;
                                    adapter.removeProgress();
                                    adapter.notifyDataSetChanged();
                                }
                                else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("No Entries Yet");
                                }
                            }
                            else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("No Entries Yet");
                            }
                        }
                        else
                        {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(reportStatus);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors close the dialog, or for a later page step the page back so
                    // it can be asked for again. No message is shown.
                    if(loadType.equalsIgnoreCase("first"))
                    {
                        progressDialog.dismiss();
                    }
                    else if (generation == loadGeneration)
                    {
                        isLoadingMore = false;
                        DynamicLeaderboard.this.page--;
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("riderID",riderId);
                    params.put("eventID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("page", String.valueOf(finalpage));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("indiparams",""+params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request);
        }
        else
        {
            // No request is made without a connection. For a later page, the increment made by
            // loadMoreItems is undone so the same page is asked for again next time.
            NetworkUtil.showNoInternet(context);
            loadingLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (!loadType.equalsIgnoreCase("first")) {
                isLoadingMore = false;
                DynamicLeaderboard.this.page--;
            }
        }
    }


    @Override
    public void onItemClick(JuryQuestion item) {
        Intent intent;
        if(viewType.equalsIgnoreCase("webview")) {
            intent = new Intent(context, SportsWebViewActivity.class);
            intent.putExtra("name",activityName);
            intent.putExtra("webUrl",viewUrl);
            intent.putExtra("departmentID",departmentId);
            intent.putExtra("eventID",eventId);
            intent.putExtra("category","");
        }
        else if(viewType.equalsIgnoreCase("dynamicview")) {
            intent = new Intent(context, DynamicDetailLeaderboard.class);
            intent.putExtra("eventID",eventId);
            intent.putExtra("departmentID",departmentId);
        }
        else
        {
            if(item.getAnswerLabel().trim()!=null) {
                String mobileNumber = item.getAnswerLabel().trim();
                String otherrideid = item.getDetail().trim();
                Log.d("dynamicrdata", mobileNumber + " ," + otherrideid + " ," + item.getTitle());
                // Rows without a mobile number do nothing. A rider_id equal to the signed-in
                // rider's, ignoring case, titles the screen "My Activities".
                if (!mobileNumber.isEmpty() && !mobileNumber.equals("")) {
                    String name = "Activities";
                    if (otherrideid.equalsIgnoreCase(riderId)) {
                        name = "My Activities";
                    }
                    // MyActivities gets no extras, so these preference keys must be written before
                    // it starts.
                    PrefsHelper.putString("meventID", eventId, context);
                    PrefsHelper.putString("mriderID", otherrideid, context);
                    PrefsHelper.putString("type", "leader", context);
                    PrefsHelper.putString("mname", name, context);
                    PrefsHelper.putString("mactivity", activityMode, context);
                    PrefsHelper.putString("mmobno", mobileNumber, context);
                    PrefsHelper.putString("ridername", item.getTitle(), context);
                    PrefsHelper.putString("key", "leaderBoard", context);
                    PrefsHelper.putString("mdepartmentID", departmentId, context);
                    Intent intent2 = new Intent(context, MyActivities.class);
                    startActivity(intent2);
                }
            }
            return;
        }
        intent.putExtra("riderID",item.getDetail());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrations_list);
        context=this;
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        tableTitleLayout=(RelativeLayout)findViewById(R.id.ll_tabletitle);
        buttonLabel=(TextView) findViewById(R.id.tv_button);
        tableLayout=(LinearLayout)findViewById(R.id.ll_layout);
        noDataLayout=(LinearLayout)findViewById(R.id.ll_nodata);
        noDataText=(TextView)findViewById(R.id.tv_nodata);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        loadingLayout=(RelativeLayout)findViewById(R.id.rl_loading);
        toolbar=findViewById(R.id.toolbar);
        rankText=findViewById(R.id.tv_rank);
        scoreText=findViewById(R.id.tv_score);
        setSupportActionBar(toolbar);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        appNameText=(TextView)toolbar.findViewById(R.id.tv_app_name);
        headerLayout=(LinearLayout)findViewById(R.id.headerlayout);
        tableTitleText=findViewById(R.id.tv_tabletitle);
        // riderId comes from preferences and the other three values from the intent extras.
        riderId = PrefsHelper.getString("riderID", "", context);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        activityName = intent.getStringExtra("name");
        if (!activityName.equals("")) {
            appNameText.setText(activityName);
        }
        // buttonUrl is read at click time, so the button opens whatever URL the latest reply set.
        buttonLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SportsWebViewActivity.class);
                intent.putExtra("name",activityName);
                intent.putExtra("webUrl",buttonUrl);
                intent.putExtra("departmentID",departmentId);
                intent.putExtra("eventID",eventId);
                intent.putExtra("category","");
                startActivity(intent);
            }
        });
        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegistrationAdapter(context, entries,this,numericColumns);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter and all header views must already be bound, because the first reply writes
        // to them.
        loadLeaderboard(page,"first");
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return isLastPage;
            }

            @Override
            public boolean isLastPage() {
                return isLoadingMore;
            }

            @Override
            protected void loadMoreItems() {
                // Marks a load as in flight and advances page before sending; the error and
                // no-network paths step page back.
                isLoadingMore=true;
                page++;
                loadLeaderboard(page,"second");
            }
        });
    }
    /**
     * Raises loadGeneration and resets paging before reloading page 1, so any reply still pending
     * for the old list is ignored. The swipe spinner stops at once, and the first-load dialog
     * shows progress instead.
     */
    @Override
    public void onRefresh() {
        entries.clear();
        adapter.notifyDataSetChanged();
        loadGeneration++;
        page=1;
        isLastPage=false;
        isLoadingMore=false;
        loadLeaderboard(page,"first");
        swipeRefresh.setRefreshing(false);
    }
}
