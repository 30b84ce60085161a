/*
 * Shows a paged leaderboard of target progress for one event: it posts filter values to a server
 * endpoint, parses each JSON reply into leaderboard rows and shows them in a RecyclerView through
 * a rider adapter. onCreate reads the event, department and saved filter values from preferences,
 * sets up the filter, location, month and activity pickers, and starts the first load. Each picker
 * callback and the pull-to-refresh reset the paging fields and call loadLeaderboard with "first",
 * while the scroll listener asks for further pages with "second". Parsing a reply also relabels
 * the column headers and the summary card from the activityBased mode the server returns. Row taps
 * store the chosen rider's details in preferences and then open MyActivities.
 */
package com.campus.life.app.leaderboard;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FollowingEntry;
import app.model.LeaderboardEntry;
import app.exercise.TextCallback;
import app.feed.EndlessScrollListener;
import app.exercise.ActivityPickerSheet;
import app.filter.PairActionListener;
import app.filter.ValueSelectionListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.myActivities.MyActivities;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives callbacks from two adapter row-click interfaces, a text result from the activity
 * picker, a single value for the location, and a two-argument action for dates or month. Each
 * callback either reloads the list or opens a rider's activities.
 */
public class TargetLeaderboard extends AppCompatActivity implements RiderLeaderboardAdapter.OnRiderClickListener, LeaderboardAdapter2.OnRowClickListener,  TextCallback, ValueSelectionListener, PairActionListener {
    RecyclerView recyclerView;
    AppBarLayout appBar;
    Button applyButton;
    TextView rankView, locationView, nameView, distanceView;
    /**
     * Running position given to each parsed row. It grows across appended pages and is set back to
     * 0 before every fresh load. If page one returned 50 rows, the first row of page two gets 51.
     */
    int rowIndex = 0;
    LinearLayoutManager linearLayoutManager;
    List<LeaderboardEntry> entries;
    RequestQueue requestQueue;
    MaterialSearchView searchView;
    TextView noDataText, titleText, locationText, distanceText, activityNameText, rankText;
    LinearLayout noDataLayout, filterLayout, locationLayout, activityLayout;
    RiderLeaderboardAdapter adapter;
    ImageView expandIcon, searchImage, activityImage, backImage, shareImage;
    /**
     * Only departmentId has a starting value here. The other three stay null until onCreate reads
     * them from preferences.
     */
    String eventId, riderId, leaderSpecify, departmentId = "";
    Context context;
    /**
     * Request code used to start LeaderboardFilter; onActivityResult acts only on results that
     * carry this code.
     */
    int filterRequestCode = 1;
    List<String> tabs;
    /**
     * Mode string taken from the last reply. It decides the column labels and is passed on to
     * TargetShareLeaderboard.
     */
    String activityBased = "";
    ArrayList<SessionData> items = new ArrayList();
    ProgressDialog progressDialog;
    ArrayList<String> entryNames, entryIds, entryLabels;
    RelativeLayout contentLayout, rankLayout;
    private RelativeLayout loadingLayout;

    private boolean allowRefresh = true;
    String eventName;
    TextView monthText, setValueText, distanceLabel, kmText;
    LinearLayout monthLayout;
    String firstName, lastName;
    CardView mainCard;

    /**
     * Page number sent with fresh loads. Every reset puts it back to 1; pages added by scrolling
     * use loadedPage instead.
     */
    private int pageNumber = 1;
    /**
     * Current filter values, where an empty string means no filter. month holds the label shown in
     * the month selector, and monthDate holds the value sent to the server.
     */
    String activityType = "", city = "", month = "", age = "", gender = "", organization = "", level = "", building = "",
            community = "", monthDate = "", tabsOrder = "", activityFromShare = "", tempValue = "", startDate = "", endDate = "";
    int rank = 0;
    /**
     * Default header labels, split on commas in onCreate into the name, target, distance and rank
     * cells, in that order.
     */
    String columnHeaders = "Name,Target(kms),Distance(kms),Rank";

    /**
     * Static, so one list is shared by every instance of this activity and lives as long as the
     * class is loaded.
     */
    public static List<FollowingEntry> sharedTargets = new ArrayList<>();

    /**
     * The dialog is shown before it is styled, and setContentView is applied to the shown window.
     * If the activity's window token is gone, show throws BadTokenException, which is swallowed so
     * the caller still gets a dialog object. The dialog cannot be cancelled, so only a dismiss
     * call removes it.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the activity may no longer be running
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * isLoadingMore is true while a scroll-triggered page is in flight and goes false once a full
     * page arrives. isEndReached turns true when a page comes back short. loadedPage counts pages
     * asked for by scrolling.
     */
    private boolean isLoadingMore = false;
    private boolean isEndReached = false;
    private int loadedPage = 1;

    // enteredList "first" starts a fresh list behind a progress dialog; other values append the next page
    private void loadLeaderboard(final String eventId, int pageNumber, String activityType, String
            city, String monthDate, String startDate, String endDate, final String enteredList) {
        // Without a network the request is skipped and the no-data panel shows the no-internet
        // message.
        if (NetworkUtil.isNetworkAvailable(TargetLeaderboard.this)) {
            if (enteredList.equalsIgnoreCase("first")) {
                // A fresh load empties the adapter's rows first and blocks input with the progress
                // dialog until the reply or error arrives.
                adapter.clearRiders();
                progressDialog = createProgressDialog(this);
                progressDialog.show();
            }
            // Placeholder labels become empty strings, so the server sees no filter. For example,
            // the "Location" text set in onCreate when no city is saved sends location "", and
            // "This Month" sends monthDate "".
            final String location = city.equalsIgnoreCase("All") || city.equalsIgnoreCase("Location") ? "" : city;
            final String activity = activityType.equalsIgnoreCase("All") || activityType.equalsIgnoreCase("Activity") ? "" : activityType;
            final String month = monthDate.equalsIgnoreCase("This Month") ? "" : monthDate;
            StringRequest request = new StringRequest(Request.Method.POST, Config.TARGET_LEADERBOARD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("ResponseHome", "" + response);
                            String message = "";
                            List<LeaderboardEntry> list = new ArrayList<>();
                            try {
                                // Any missing key or a rank that is not a number throws into the
                                // catch below. The rows parsed before the failure (none if the
                                // header fields fail) are still passed to the adapter.
                                JSONObject mainObject = new JSONObject(response);
                                int overallloopsCount = mainObject.getInt("overalloopsCount");
                                message = mainObject.getString("message");
                                String rankValue = mainObject.getString("rank");
                                String myTargetReached = mainObject.getString("myTargetReached");
                                String totalRiders = mainObject.getString("totalRecords");
                                activityBased = mainObject.getString("activityBased");
                                // rank is kept as an int; the card shows the raw text, for example
                                // "4 of 120".
                                rank = Integer.parseInt(rankValue);
                                rankText.setText(rankValue + " of " + totalRiders);

                                // The labels depend first on the activity filter, then on the
                                // server's mode. With no activity filter the columns show
                                // kilometres. TimeBased shows hours and hides the filter, Stair
                                // Climbing shows steps, and CountBased shows sets with a label
                                // that depends on the chosen activity. Any other mode falls back
                                // to kilometres.
                                if (activity.equals("")) {
                                    locationView.setText("Target(kms)");
                                    distanceView.setText("Distance(kms)");
                                    rankLayout.setVisibility(View.VISIBLE);
                                    kmText.setVisibility(View.VISIBLE);
                                    distanceText.setText(myTargetReached);
                                    distanceLabel.setText("Distance: ");
                                    filterLayout.setVisibility(View.VISIBLE);
                                    searchImage.setVisibility(View.VISIBLE);
                                } else {
                                    if (activityBased.equalsIgnoreCase("TimeBased")) {
                                        rankLayout.setVisibility(View.VISIBLE);
                                        distanceLabel.setText("Duration: ");
                                        kmText.setVisibility(View.GONE);
                                        distanceText.setText(myTargetReached);
                                        locationView.setText("Target(Hrs)");
                                        distanceView.setText("Duration(Hrs)");
                                        filterLayout.setVisibility(View.GONE);
                                        searchImage.setVisibility(View.VISIBLE);
                                    } else if (activityBased.equalsIgnoreCase("Stair Climbing")) {
                                        locationView.setText("Target(Steps)");
                                        distanceView.setText("Steps Covered)");
                                        rankLayout.setVisibility(View.VISIBLE);
                                        distanceLabel.setText("Steps: ");
                                        kmText.setVisibility(View.GONE);
                                        distanceText.setText(myTargetReached);
                                        filterLayout.setVisibility(View.VISIBLE);
                                        searchImage.setVisibility(View.VISIBLE);
                                    } else if (activityBased.equalsIgnoreCase("CountBased")) {
                                        filterLayout.setVisibility(View.GONE);
                                        searchImage.setVisibility(View.VISIBLE);
                                        rankLayout.setVisibility(View.VISIBLE);
                                        kmText.setVisibility(View.GONE);
                                        distanceText.setText(myTargetReached);
                                        locationView.setText("Target(Sets)");
                                        distanceView.setText("Sets");
                                        // This compares the outer activity filter value, not a row
                                        // field, because the loop below has not started yet.
                                        if (activity.equalsIgnoreCase("Push-Ups")) {
                                            distanceLabel.setText("Push-Ups: ");
                                            setValueText.setText("Push-Ups");
                                        } else if (activity.equalsIgnoreCase("Surya Namaskar")) {
                                            distanceLabel.setText("Sets: ");
                                            setValueText.setText("Sets");
                                        } else {
                                            distanceLabel.setText("Count: ");
                                            setValueText.setText("Count");
                                        }
                                    } else {
                                        locationView.setText("Target(kms)");
                                        distanceView.setText("Distance(kms)");
                                        rankLayout.setVisibility(View.VISIBLE);
                                        kmText.setVisibility(View.VISIBLE);
                                        distanceText.setText(myTargetReached);
                                        distanceLabel.setText("Distance: ");
                                        filterLayout.setVisibility(View.VISIBLE);
                                        searchImage.setVisibility(View.VISIBLE);
                                    }
                                }


                                // The array is read only when the server's count is positive, so a
                                // count of 0 leaves the list empty even if an array is present.
                                if (overallloopsCount > 0) {
                                    JSONArray jsonArray = mainObject.getJSONArray("overallloops");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // riderId, activity, firstName and lastName here are
                                        // locals for the current row. They hide the fields and the
                                        // outer activity filter only inside this loop.
                                        String riderId = jsonObject.getString("rider_id");
                                        String challengeID = jsonObject.getString("challengeID");
                                        String completedLoops = jsonObject.getString("achived");
                                        String targetAchieved = jsonObject.getString("target");
                                        String activity = jsonObject.getString("activityMode");
                                        String accessType = jsonObject.getString("accessType");
                                        String firstName = jsonObject.getString("firstName");
                                        String lastName = jsonObject.getString("lastName");
                                        String mobileNo = jsonObject.getString("mobileNumber");
                                        // The position comes from the shared counter, not from the
                                        // array index, so numbering carries on across appended
                                        // pages.
                                        rowIndex++;
                                        LeaderboardEntry entryValue = new LeaderboardEntry(riderId, completedLoops, rowIndex, firstName, lastName,
                                                challengeID, accessType, activity, mobileNo, targetAchieved);
                                        list.add(entryValue);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // On scroll-added pages the footer spinner is hidden before the new
                            // rows are added, and it is shown again afterwards for a possible next
                            // page.
                            if (loadedPage != 1) {
                                adapter.hideProgress();
                            }
                            adapter.addRiders(list);
                            adapter.notifyDataSetChanged();
                            adapter.showProgress();


                            Log.d("Mydatasize", "" + list.size());
                            // Pages hold up to 50 rows, and a shorter page marks the end. For
                            // example, 37 rows sets isEndReached and hides the footer; 50 rows
                            // clears isLoadingMore so the next scroll can ask for another page.
                            if (list.size() < 50) {
                                isEndReached = true;
                                adapter.hideProgress();
                            } else
                                isLoadingMore = false;
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            // Only fresh loads own the progress dialog. If a fresh load brings no
                            // rows, the list is hidden and the server's message is shown in its
                            // place.
                            if (enteredList.equalsIgnoreCase("first")) {
                                progressDialog.dismiss();
                                if (list.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "" + error);
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    if (enteredList.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                    }
                    noDataText.setText(R.string.error_message);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("age", age);
                    params.put("gender", gender);
                    params.put("location", location);
                    params.put("org", organization);
                    params.put("activity", activity);
                    params.put("level", level);
                    params.put("rider_id", riderId);
                    params.put("building", building);
                    params.put("community", community);
                    // The key parameter is "stepUP" only when the activity filter is Stair
                    // Climbing; in all other cases, including no activity, it is "Individual".
                    params.put("key", activity.equalsIgnoreCase("Stair Climbing") ? "stepUP" : "Individual");
                    // This is the page passed to the method: 1 for fresh loads, loadedPage for
                    // scroll loads. If loadedPage is 3, "3" is sent.
                    params.put("page", String.valueOf(pageNumber));
                    params.put("monthDate", month);
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params===", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            // Sets the timeout and retry policy on the request and turns off response caching for
            // it.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataText.setText(R.string.no_internet);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The global "activityType" preference, which is separate from the per-event "lactivity"
        // key, decides whether Up goes to HomeScreenV2 with the task cleared or simply finishes
        // this screen.
        if (PrefsHelper.getString2("activityType", "", context).equalsIgnoreCase("save")) {
            Intent intent = new Intent(TargetLeaderboard.this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onFirstAction(String startdt, String enddt) {
        pageNumber = 1;
        rowIndex = 0;
        entries.clear();
        monthDate = "";
        month = "This Month";
        monthText.setText("Custom dates");
        startDate = startdt;
        endDate = enddt;
        Log.d("mysrtdate", startDate + "," + endDate);
        PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
        PrefsHelper.putString(eventId + "lmonth", month, context);
        loadedPage = 1;
        isEndReached = false;
        loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");
    }

    @Override
    public void onSecondAction(String month, String monthdate) {
        monthText.setText(month);
        activityType = activityNameText.getText().toString();
        city = locationText.getText().toString();
        this.month = monthText.getText().toString();
        this.monthDate = monthdate;
        PrefsHelper.putString(eventId + "lactivity", activityType, context);
        PrefsHelper.putString(eventId + "lcity", city, context);
        PrefsHelper.putString(eventId + "lmonth", this.month, context);
        PrefsHelper.putString(eventId + "lmonthdate", this.monthDate, context);
        applyButton.setVisibility(View.GONE);
        pageNumber = 1;
        rowIndex = 0;
        entries.clear();
        startDate = "";
        endDate = "";
        loadedPage = 1;
        isEndReached = false;
        loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");
    }

    @Override
    public void onValueSelected(String cityValue) {
        locationText.setText(cityValue);
        reloadLeaderboard();
    }

    /**
     * Reloads from what the labels show. Placeholder text such as "Activity" or "Location" is
     * saved as is and turned into "" inside loadLeaderboard. Unlike onSecondAction, this keeps any
     * custom startDate and endDate.
     */
    public void reloadLeaderboard() {
        activityType = activityNameText.getText().toString();
        city = locationText.getText().toString();
        this.month = monthText.getText().toString();
        PrefsHelper.putString(eventId + "lactivity", activityType, context);
        PrefsHelper.putString(eventId + "lcity", city, context);
        PrefsHelper.putString(eventId + "lmonth", this.month, context);
        PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
        applyButton.setVisibility(View.GONE);
        pageNumber = 1;
        rowIndex = 0;
        entries.clear();
        loadedPage = 1;
        isEndReached = false;
        loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");
    }

    @Override
    public void onRiderClick(String ridid, String accessType, String evntId, String mobno, String
            name) {
        Intent intent;
        String act = activityNameText.getText().toString();
        // The "Activity" placeholder is passed on as "All".
        String activityTy = act.equalsIgnoreCase("Activity") ? "All" : act;
        if (accessType.equalsIgnoreCase("private")) {
            if (!ridid.equalsIgnoreCase(riderId)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.private_text);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                PrefsHelper.putString("meventID", eventId, context);
                PrefsHelper.putString("mriderID", ridid, context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", activityTy, context);
                PrefsHelper.putString("mname", "My Activities", context);
                PrefsHelper.putString("mmobno", mobno, context);
                PrefsHelper.putString("ridername", name, context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);
                intent = new Intent(this, MyActivities.class);
                startActivity(intent);
            }
        } else {

            String tabName;
            // Public rows open with the "My Activities" title when the tapped rider is the
            // signed-in rider, and "Activities" otherwise.
            if (ridid.equalsIgnoreCase(riderId))
                tabName = "My Activities";
            else
                tabName = "Activities";
            PrefsHelper.putString("meventID", eventId, context);
            PrefsHelper.putString("mriderID", ridid, context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mname", tabName, context);
            PrefsHelper.putString("mactivity", activityTy, context);
            PrefsHelper.putString("mmobno", mobno, context);
            PrefsHelper.putString("ridername", name, context);
            PrefsHelper.putString("key", "leaderBoard", context);
            PrefsHelper.putString("mdepartmentID", departmentId, context);
            intent = new Intent(TargetLeaderboard.this, MyActivities.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == filterRequestCode) {
            if (resultCode == RESULT_OK) {
                city = data.getStringExtra("lcity");
                age = data.getStringExtra("lage");
                gender = data.getStringExtra("lgender");
                organization = data.getStringExtra("lorg");
                activityType = data.getStringExtra("lactivity");
                level = data.getStringExtra("llevel");
                building = data.getStringExtra("lbuilding");
                community = data.getStringExtra("lcommunity");
                pageNumber = 1;
                rowIndex = 0;
                entries.clear();
                if (activityType.isEmpty()) {
                    activityNameText.setText("Activity");
                } else {
                    activityNameText.setText(activityType);
                    if (activityType.equalsIgnoreCase("Walking")) {
                        activityImage.setImageResource(R.drawable.activity_walk);
                    } else if (activityType.equalsIgnoreCase("Running")) {
                        activityImage.setImageResource(R.drawable.activity_run);
                    } else if (activityType.equalsIgnoreCase("Cycling")) {
                        activityImage.setImageResource(R.drawable.activity_cycle);
                    } else if (activityType.equalsIgnoreCase("Plank")) {
                        activityImage.setImageResource(R.drawable.plank_icon);
                    } else {
                        activityImage.setImageResource(R.drawable.leader_activity_icon);
                    }
                }
                loadedPage = 1;
                isEndReached = false;
                loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same preference check as onSupportNavigateUp. The plain finish path adds a slide-out
        // transition.
        if (PrefsHelper.getString2("activityType", "", context).equalsIgnoreCase("save")) {
            Intent intent = new Intent(TargetLeaderboard.this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_target);
        context = this;

        // The event id, department, tab order and leaderboard kind come from the "MyPref" file.
        // The saved filter values further down use PrefsHelper keys instead.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = sharedPreferences.getString("eventID", "");
        departmentId = sharedPreferences.getString("departmentID", "");
        tabsOrder = sharedPreferences.getString("tabsOrder", "");
        leaderSpecify = sharedPreferences.getString("leaderbspecify", "");
        String header = sharedPreferences.getString("header", "");
        String filter = sharedPreferences.getString("filter", "");


        eventName = sharedPreferences.getString("eventName", "");
        Log.d("myLeaderdata", "" + header + "," + filter + "," + eventName + "," + eventId + "," + header);
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        titleText = (TextView) findViewById(R.id.title);
        nameText.setText(eventName);
        titleText.setText(eventName);
        Log.e("==", eventName);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        rankLayout = (RelativeLayout) findViewById(R.id.rl_rank);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchImage = (ImageView) findViewById(R.id.img_search);
        monthLayout = (LinearLayout) findViewById(R.id.leader_month);
        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rankText = (TextView) findViewById(R.id.tv_rank);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        applyButton = (Button) findViewById(R.id.btn_apply);
        distanceLabel = (TextView) findViewById(R.id.tv_dist_text);
        kmText = (TextView) findViewById(R.id.tv_km);
        mainCard = (CardView) findViewById(R.id.main_card);
        setValueText = (TextView) findViewById(R.id.setValue);
        monthText = (TextView) findViewById(R.id.tv_month);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = (RecyclerView) findViewById(R.id.overallRecyclerView);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);

        activityImage = (ImageView) findViewById(R.id.img_activity);
        expandIcon = (ImageView) findViewById(R.id.iv_expand);
        activityNameText = (TextView) findViewById(R.id.tv_act_name);
        locationText = (TextView) findViewById(R.id.tv_location);
        activityLayout = (LinearLayout) findViewById(R.id.leader_act);
        locationLayout = (LinearLayout) findViewById(R.id.leader_location);
        entries = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the entries list that exists at this point; the later calls to
        // entries.clear() act on whatever entries refers to at that time.
        adapter = new RiderLeaderboardAdapter(TargetLeaderboard.this, entries, this);
        recyclerView.setAdapter(adapter);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        shareImage = (ImageView) findViewById(R.id.share);
        entries = new ArrayList<>();
        entryNames = new ArrayList<>();
        entryIds = new ArrayList<>();
        entryLabels = new ArrayList<>();
        // Scrolling near the end calls loadMoreItems, which marks a load in flight, moves to the
        // next page and appends it with "second". The listener's two gate methods read
        // isEndReached and isLoadingMore, which loadLeaderboard updates after each page.
        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public boolean isLoading() {
                return isEndReached;
            }

            @Override
            public boolean isLastPage() {
                return isLoadingMore;
            }

            @Override
            protected void loadMoreItems() {
                isLoadingMore = true;
                loadedPage++;
                loadLeaderboard(eventId, loadedPage, activityType, city, monthDate, startDate, endDate, "second");
            }
        });
        // The rider id falls back to "guestrider" when none is saved.
        riderId = PrefsHelper.getString2("riderID", "guestrider", context);
        // City, activity, month and month date use keys prefixed with the event id, so each event
        // keeps its own selection. Age, gender, organization and level use shared keys.
        city = PrefsHelper.getString2(eventId + "lcity", "", context);
        age = PrefsHelper.getString2("lage", "", context);
        gender = PrefsHelper.getString2("lgender", "", context);
        organization = PrefsHelper.getString2("lorg", "", context);
        activityType = PrefsHelper.getString2(eventId + "lactivity", "", context);
        level = PrefsHelper.getString2("llevel", "", context);
        month = PrefsHelper.getString2(eventId + "lmonth", "", context);
        monthDate = PrefsHelper.getString2(eventId + "lmonthdate", monthDate, context);
        locationText.setText(city.isEmpty() ? "Location" : city);
        // With a single tab the activity is fixed and the picker arrow is hidden. An empty
        // tabsOrder splits into one empty entry, which reaches the final else and sets
        // activityType to "". A tab name containing "Cube" also hides the summary card, filter and
        // search.
        String[] tabsList = tabsOrder.split(",");
        Log.d("tabs", tabsOrder);
        tabs = new ArrayList<String>(Arrays.asList(tabsList));
        if (tabs.size() == 1) {
            expandIcon.setVisibility(View.GONE);
            String tabName = tabs.get(0);
            if (tabName.equalsIgnoreCase("Walk")) {
                activityType = "Walking";
                activityNameText.setText("Walking");
                activityImage.setImageResource(R.drawable.activity_walk_white);
            } else if (tabName.equalsIgnoreCase("Run")) {
                activityType = "Running";
                activityNameText.setText("Running");
                activityImage.setImageResource(R.drawable.activity_run_white);
            } else if (tabName.equalsIgnoreCase("Cycle")) {
                activityType = "Cycling";
                activityNameText.setText("Cycling");
                activityImage.setImageResource(R.drawable.activity_cycle_white);
            } else if (tabName.equalsIgnoreCase("Plank")) {
                activityType = "Plank";
                activityNameText.setText("Plank");
                activityImage.setImageResource(R.drawable.plank_icon_white);
            } else if (tabName.equalsIgnoreCase("Stair Climbing")) {
                activityType = "Stair Climbing";
                activityNameText.setText("Stair Climbing");
                activityImage.setImageResource(R.drawable.stair_climbing_icon_white);
            } else if (tabName.contains("Cube")) {
                activityType = "Rubik's Cube";
                activityNameText.setText("Rubik's Cube");
                mainCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                searchImage.setVisibility(View.GONE);
                activityImage.setImageResource(R.drawable.rubiks_cube_lined_icon);
            } else {
                activityType = tabName;
                activityNameText.setText(tabName);
                activityImage.setImageResource(R.drawable.leader_activity_icon_white);
            }
            if (!month.equals("")) {
                monthText.setText(month);
            }

        } else {
            // With several tabs the saved activity is restored, and "Activity" is shown when none
            // was saved.
            if (activityType.isEmpty()) {
                activityNameText.setText("Activity");
            } else {
                activityNameText.setText(activityType);
                if (activityType.equalsIgnoreCase("Walking")) {
                    activityImage.setImageResource(R.drawable.activity_walk_white);
                } else if (activityType.equalsIgnoreCase("Running")) {
                    activityImage.setImageResource(R.drawable.activity_run_white);
                } else if (activityType.equalsIgnoreCase("Cycling")) {
                    activityImage.setImageResource(R.drawable.activity_cycle_white);
                } else if (activityType.equalsIgnoreCase("Plank")) {
                    activityImage.setImageResource(R.drawable.plank_icon_white);
                } else if (activityType.equalsIgnoreCase("Stair Climbing")) {
                    activityImage.setImageResource(R.drawable.stair_climbing_icon_white);
                } else if (activityType.contains("Cube")) {
                    activityNameText.setText("Rubik's Cube");
                    activityImage.setImageResource(R.drawable.rubiks_cube_lined_icon);
                } else {
                    activityImage.setImageResource(R.drawable.leader_activity_icon_white);
                }
            }
            if (!month.equals("")) {
                monthText.setText(month);
            }
        }

        // League boards send "All" instead of an empty month date and show "This league" until a
        // month label has been saved.
        if (leaderSpecify.equalsIgnoreCase("league")) {
            monthDate = monthDate.isEmpty() ? "All" : monthDate;
            monthText.setText(month.isEmpty() ? "This league" : month);
        }

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeaderboardFilter.class);
                startActivityForResult(intent, filterRequestCode);
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityFilterSheet bottomSheet = new CityFilterSheet();
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(bottomSheet, "BottomSheetDialog");
                transaction.commit();
            }
        });
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthFilterSheet bottomSheet = new MonthFilterSheet();
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(bottomSheet, "BottomSheetDialog");
                transaction.commit();
            }
        });
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity picker opens only when the event has more than one tab.
                if (tabs.size() > 1) {
                    ActivityPickerSheet bottomSheet = new ActivityPickerSheet();
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(bottomSheet, "BottomSheetDialog");
                    transaction.commit();
                }
            }
        });

        // Applies what the activity and location labels show, saves both for this event and
        // reloads from page one. The month and date values are left as they are.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityType = activityNameText.getText().toString();
                city = locationText.getText().toString();
                monthText.setText(month);
                PrefsHelper.putString(eventId + "lactivity", activityType, context);
                PrefsHelper.putString(eventId + "lcity", city, context);
                applyButton.setVisibility(View.GONE);
                pageNumber = 1;
                rowIndex = 0;
                entries.clear();
                loadedPage = 1;
                isEndReached = false;
                loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");
            }
        });
        firstName = PrefsHelper.getString2("firstName", "", TargetLeaderboard.this);
        lastName = PrefsHelper.getString2("lastName", lastName, TargetLeaderboard.this);
        // Without a saved first name, a ten-second snackbar asks the user to update their profile.
        if (firstName.isEmpty()) {
            Snackbar.make(contentLayout, "Please update your profile", 10000).show();
        }
        header.isEmpty();
        // The four header cells take their labels from columnHeaders. A reply can later change the
        // target and distance labels.
        String[] headerColumn = columnHeaders.split(",");
        String nameColumn = headerColumn[0];
        String locationColumn = headerColumn[1];
        String distanceColumn = headerColumn[2];
        String rankColumn = headerColumn[3];
        nameView = (TextView) findViewById(R.id.nameValue);
        locationView = (TextView) findViewById(R.id.locationValue);
        distanceView = (TextView) findViewById(R.id.distanceValue);
        rankView = (TextView) findViewById(R.id.riderRank);
        nameView.setText(nameColumn);
        distanceView.setText(distanceColumn);
        rankView.setText(rankColumn);
        locationView.setText(locationColumn);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The refresh header is closed after a fixed two-second delay, whatever the load's
        // outcome, while the list reloads from page one.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                pageNumber = 1;
                rowIndex = 0;
                entries.clear();

                loadedPage = 1;
                isEndReached = false;
                loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");

            }
        });
        // First load on creation, using the restored filters and the league month default if it
        // applies.
        loadLeaderboard(eventId, pageNumber, activityType, city, monthDate, startDate, endDate, "first");
        // The search icon opens TargetShareLeaderboard with the current labels trimmed and the
        // last reply's activityBased mode.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TargetShareLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("name", eventName);
                intent.putExtra("activtyType", activityNameText.getText().toString().trim());
                intent.putExtra("location", locationText.getText().toString().trim());
                intent.putExtra("month", monthText.getText().toString().trim());
                intent.putExtra("monthdate", monthDate);
                intent.putExtra("activityBased", activityBased);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request queue's dispatchers when the activity is destroyed, so queued requests
        // are no longer processed.
        requestQueue.stop();
    }


    @Override
    public void onResult(String activity) {
        if (activity.equalsIgnoreCase("Walk")) {
            activityFromShare = "Walking";
            activityNameText.setText("Walking");
            activityImage.setImageResource(R.drawable.activity_walk_white);
        } else if (activity.equalsIgnoreCase("Run")) {
            activityFromShare = "Running";
            activityNameText.setText("Running");
            activityImage.setImageResource(R.drawable.activity_run_white);
        } else if (activity.equalsIgnoreCase("Cycle")) {
            activityFromShare = "Cycling";
            activityNameText.setText("Cycling");
            activityImage.setImageResource(R.drawable.activity_cycle_white);
        } else if (activity.equalsIgnoreCase("Plank")) {
            activityFromShare = "Plank";
            activityNameText.setText("Plank");
            activityImage.setImageResource(R.drawable.plank_icon_white);
        } else if (activity.equalsIgnoreCase("Stair Climbing")) {
            activityFromShare = "Stair Climbing";
            activityNameText.setText("Stair Climbing");
            activityImage.setImageResource(R.drawable.ic_stair_mini);
        } else if (activity.equalsIgnoreCase("Rubik's Cube")) {
            activityFromShare = "Rubik's Cube";
            activityNameText.setText("Rubik's Cube");
        } else {
            activityFromShare = activity;
            activityNameText.setText(activity);
            activityImage.setImageResource(R.drawable.leader_activity_icon_white);
        }
        reloadLeaderboard();
    }

    @Override
    public void onRowClick(String ridid, String accessType, String evntId, String mobno, String
            name) {
        Intent intent;
        String act = activityNameText.getText().toString();
        String activityTy = act.equalsIgnoreCase("Activity") ? "All" : act;
        if (accessType.equalsIgnoreCase("private")) {
            if (!ridid.equalsIgnoreCase(riderId)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.private_text);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                PrefsHelper.putString("meventID", eventId, context);
                PrefsHelper.putString("mriderID", ridid, context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", activityTy, context);
                PrefsHelper.putString("mname", "My Activities", context);
                PrefsHelper.putString("mmobno", mobno, context);
                PrefsHelper.putString("ridername", name, context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);
                intent = new Intent(this, MyActivities.class);
                startActivity(intent);
            }
        } else {

            String tabName;
            if (ridid.equalsIgnoreCase(riderId))
                tabName = "My Activities";
            else
                tabName = "Activities";
            PrefsHelper.putString("meventID", eventId, context);
            PrefsHelper.putString("mriderID", ridid, context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mname", tabName, context);
            PrefsHelper.putString("mactivity", activityTy, context);
            PrefsHelper.putString("mmobno", mobno, context);
            PrefsHelper.putString("ridername", name, context);
            PrefsHelper.putString("key", "leaderBoard", context);
            PrefsHelper.putString("mdepartmentID", departmentId, context);
            intent = new Intent(TargetLeaderboard.this, MyActivities.class);
            startActivity(intent);
        }
    }
}
