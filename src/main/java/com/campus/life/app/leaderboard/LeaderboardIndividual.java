/*
 * Shows one event's individual leaderboard: a summary card with the rider's own rank and total,
 * and a paged list of ranked riders that loads more as the user scrolls. onCreate reads the event,
 * header labels and tab order from the "MyPref" shared preferences, and restores the saved city,
 * activity and month filters from PrefsHelper keys prefixed with the event id. It then makes a
 * "first" call to loadLeaderboard, which posts the filters to Config.LEADERBOARD_URL and fills the
 * card and the LeaderboardAdapter from the JSON reply. The scroll listener, the pull-to-refresh,
 * the apply button and the filter callbacks all reset the shared paging fields (page, pageIndex,
 * entryCounter, isLastPage) before they reload. Row taps store the chosen rider's details in
 * preferences and open MyActivities.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.myActivities.MyActivities;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import app.exercise.TextCallback;
import app.exercise.ActivityPickerSheet;
import app.filter.PairActionListener;
import app.filter.ValueSelectionListener;
import app.feed.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.FollowingEntry;
import app.model.LeaderboardEntry;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Serves as its own callback target for four listeners: row clicks from LeaderboardAdapter,
 * activity picks (onResult), value picks (onValueSelected), and the two-button date and month
 * sheets (onFirstAction, onSecondAction).
 */
public class LeaderboardIndividual extends AppCompatActivity implements LeaderboardAdapter.OnRowClickListener, TextCallback, ValueSelectionListener, PairActionListener {
    /**
     * Taken from the "eventID" shared preference in onCreate; it also prefixes the saved filter
     * keys, such as eventId+"lcity", so each event keeps its own filters.
     */
    String eventId;
    String riderId;
    String eventName;
    /**
     * The filter fields start empty, and an empty value is posted as is, so the server gets no
     * restriction for it until a filter screen or a saved preference fills it.
     */
    String city ="";
    String age ="";
    String gender ="";
    String organization ="";
    String activityType ="";
    String level ="";
    String building ="";
    String community ="";
    String monthLabel ="";
    String monthDate ="";
    String tabsOrder ="";
    String pendingActivity ="";
    String dateFilter ="";
    String extraText ="";
    String startDate ="";
    String endDate ="";
    /**
     * Overwritten with the parsed "rank" on every successful response; an unparsable rank throws
     * inside the try and skips the rest of that parse.
     */
    int rank =0;
    /**
     * Four comma-separated column titles, used when the "header" preference is empty; onCreate
     * reads indices 0 to 3 of the split, so any replacement must keep at least four parts.
     */
    String defaultHeader ="Name,Location,Dist(kms),Rank";
    String departmentId;
    public static List<FollowingEntry> allSections =new ArrayList<>();
    /**
     * Built in onCreate from the comma-split "tabsOrder" preference; its size decides whether the
     * activity is fixed (one tab) or can be picked (more than one).
     */
    List<String> tabs ;

    ProgressDialog progressDialog;

    /**
     * The running rank number given to each new LeaderboardEntry; it carries on across scroll
     * pages and is reset to 0 by every caller that starts a fresh list.
     */
    int entryCounter =0;
    /**
     * Request code for the LeaderboardFilter screen; onActivityResult only acts on results
     * carrying this code with RESULT_OK.
     */
    int filterRequestCode =1;
    String firstName;
    String lastName;
    
    ArrayList<SessionData> riders =new ArrayList<>();
    TextView kmText, rankText, distanceText, locationValueText, nameText;
    TextView rankValueText,distanceValueText,noDataText,activityNameText,locationText;

    String specifyType;
    LinearLayout noDataLayout;
    TextView toolbarNameText;
    TextView setValueText;
    ImageView shareIcon;
    RelativeLayout rankLayout;
    LinearLayout locationLayout,activityLayout,monthLayout;
    private RelativeLayout loadingLayout;
    Button applyButton;
    RelativeLayout contentLayout;
    TextView monthText, distanceLabel;
    CardView mainCard,cubeCard,countBaseCard;
    LinearLayout filterLayout;
    ImageView backIcon;
    Context context ;
    ImageView activityIcon;
    ImageView expandIcon, searchIcon;
    MaterialSearchView searchView;
    private boolean isEnabled = true;
    /**
     * Reset to 1 before each fresh load and passed as the page for "first" loads; scroll loads
     * pass the page field instead.
     */
    private int pageIndex =1;
    AppBarLayout appBar;
    RecyclerView recyclerView;
    List<LeaderboardEntry> entries ;

    /**
     * True while a scroll-triggered page is in flight, so EndlessScrollListener won't ask for
     * another; it is cleared when a full page arrives or a first load starts.
     */
    private boolean isLoading = false;
    /**
     * Set once a page returns fewer than 50 rows, which stops further scroll loads until a reset
     * sets it back to false.
     */
    private boolean isLastPage = false;
    RequestQueue requestQueue;
    /**
     * Tag on every scroll-page request, so a first load can drop any that are still pending with
     * requestQueue.cancelAll before it clears the list.
     */
    private final Object scrollRequestTag = new Object();
    LeaderboardAdapter adapter;
    /**
     * The last page asked for by scrolling; loadMoreItems raises it before each request, and a
     * value other than 1 tells the response handler a progress row must first be removed.
     */
    private int page =1;

    /**
     * Builds and shows a non-cancelable dialog with a transparent window and the custom
     * progressdialog layout, then hands it back to the caller.
     */
    public static ProgressDialog createProgressDialog(Context context){
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // If the activity's window is no longer valid, show() throws BadTokenException; it is
            // swallowed so the method still returns a dialog object.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The custom layout is set after show(), when the dialog's window already exists.
        dialog.setContentView(com.campus.life.app.R.layout.progressdialog);

        return dialog;
    }

    LinearLayout filterBar;
    LinearLayoutManager layoutManager;

    /**
     * Runs one leaderboard request; key "first" starts a fresh list with a blocking dialog, while
     * any other key adds a page to the current list. With no network it shows the no-internet view
     * and sends nothing.
     */
    private void loadLeaderboard(String eventId, int pageIndex, String activityType, String city, String monthValue, String startDate, String endDate, String key) {

        if(NetworkUtil.isConnected(this))
        {
            // A fresh load cancels tagged scroll requests and clears the adapter before asking
            // again, so late pages from the old filter cannot land in the new list.
            if(key.equalsIgnoreCase("first"))
            {
                requestQueue.cancelAll(scrollRequestTag);
                isLoading = false;
                adapter.clearItems();
                progressDialog = createProgressDialog(LeaderboardIndividual.this);
                progressDialog.show();
            }

            // "All" and the placeholder labels mean no filter
            final String location = (city.equalsIgnoreCase("All")||city.equalsIgnoreCase("Location")) ? "" : city;

            // Same mapping for the activity: "All" and the "Activity" label both become an empty
            // string, which later also selects the distance layout and the "distance" row field.
            final String activity = (activityType.equalsIgnoreCase("All")||activityType.equalsIgnoreCase("Activity")) ? "" : activityType;

            // Only the exact label "This Month" (case ignored) is blanked; other values, such as
            // "All" set for leagues, are sent as they are.
            final String month = monthValue.equalsIgnoreCase("This Month") ? "" : monthValue;

            // A form-encoded POST whose body comes from getParams below; the reply is parsed as
            // one JSON object on the main thread.
            Request<String> myrequest = new StringRequest( Request.Method.POST,Config.LEADERBOARD_URL,   new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String message = "";
                    // Declared outside the try, so rows parsed before an exception are still
                    // appended; for example, if row 30 lacks "accessType", rows 1 to 29 are kept.
                    ArrayList<LeaderboardEntry> myList = new ArrayList<>();

                    Log.d("ResponseHome", "" + response);
                    try   {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt and getString throw when a key is missing, and control jumps to
                        // the catch below; the code after it still runs and appends whatever
                        // myList holds.
                        int overallCount = jsonObject.getInt("overalloopsCount");
                        message =jsonObject.getString("message");
                        String  rank = jsonObject.getString("rank");
                        String totalDistance =  jsonObject.getString("totalDistance");
                        String days = jsonObject.getString("totalRecords");
                        String totalDuration =  jsonObject.getString("totalDuration");
                        String totalSets = jsonObject.optString("sets");
                        // A missing "hideheader" defaults to 0, which hides filterBar; only the
                        // value 1 shows it.
                        int hideHeader = jsonObject.optInt("hideheader",0);
                        
                        if(hideHeader ==1){
                            filterBar.setVisibility(View.VISIBLE);
                        }else{
                            filterBar.setVisibility(View.GONE);
                        }
                        LeaderboardIndividual.this.rank = Integer.parseInt(rank);
                        // Builds the rank line from two response values; for example, rank "3" and
                        // totalRecords "120" give "3 of 120".
                        rankValueText.setText(rank+" of "+days);

                        // Picks the summary layout from the filtered activity. Plank and Flat Foot
                        // Squat show duration, Stair Climbing shows totalDistance labelled as
                        // steps, Steps shows pedSteps, Cube activities use cubeCard, Push-Ups and
                        // Surya Namaskar use countBaseCard with sets, and anything else shows
                        // distance in km.
                        if(!activity.equals("")){
                            if (activity.equalsIgnoreCase("Plank")||activity.equalsIgnoreCase("Flat Foot Squat")) {
                                rankLayout.setVisibility(View.VISIBLE);
                                distanceLabel.setText("Duration: ");
                                kmText.setVisibility(View.GONE);
                                distanceValueText.setText(totalDuration);
                                distanceText.setText(R.string.duration);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countBaseCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.GONE);
                                searchIcon.setVisibility(View.VISIBLE);
                            } else if (activity.equalsIgnoreCase("Stair Climbing")) {
                                rankLayout.setVisibility(View.VISIBLE);
                                distanceLabel.setText("Steps: ");
                                kmText.setVisibility(View.GONE);
                                distanceText.setText("Steps");
                                distanceValueText.setText(totalDistance);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countBaseCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.VISIBLE);
                                searchIcon.setVisibility(View.VISIBLE);


                            }
                            else if (activity.equalsIgnoreCase("Steps")) {
                                // "pedSteps" must be present for Steps or the parse stops here; an
                                // empty value is shown as "0".
                                String  rawsteps =  jsonObject.getString("pedSteps");
                                String  mysteps;

                                if(rawsteps.isEmpty()){
                                    mysteps ="0";
                                }
                                else{
                                    mysteps = rawsteps;
                                }
                                rankLayout.setVisibility(View.VISIBLE);
                                distanceLabel.setText("Steps: ");
                                kmText.setVisibility(View.GONE);
                                distanceText.setText("Steps");
                                distanceValueText.setText(mysteps);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countBaseCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.VISIBLE);
                                searchIcon.setVisibility(View.VISIBLE);


                            }else if(activity.contains("Cube")){
                                mainCard.setVisibility(View.GONE);
                                cubeCard.setVisibility(View.VISIBLE);
                                countBaseCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.GONE);
                                searchIcon.setVisibility(View.VISIBLE);
                                rankLayout.setVisibility(View.VISIBLE);
                                kmText.setVisibility(View.GONE);
                                distanceValueText.setText(totalDuration);
                                distanceText.setText(R.string.duration);
                                distanceLabel.setText("Duration: ");

                            }
                            else if(activity.equalsIgnoreCase("Push-Ups")||activity.equalsIgnoreCase("Surya Namaskar")){
                                mainCard.setVisibility(View.GONE);
                                cubeCard.setVisibility(View.GONE);
                                countBaseCard.setVisibility(View.VISIBLE);
                                filterLayout.setVisibility(View.GONE);
                                searchIcon.setVisibility(View.VISIBLE);
                                rankLayout.setVisibility(View.VISIBLE);
                                kmText.setVisibility(View.GONE);
                                distanceValueText.setText(totalSets);

                                // Both count activities show totalSets; only the labels differ:
                                // "Push-Ups" for push-ups and "Sets" for Surya Namaskar.
                                if(activity.equalsIgnoreCase("Push-Ups")) {
                                    distanceLabel.setText("Push-Ups: ");
                                    setValueText.setText("Push-Ups");
                                }
                                else if(activity.equalsIgnoreCase("Surya Namaskar")){
                                    distanceLabel.setText("Sets: ");
                                    setValueText.setText("Sets");
                                }


                            }
                            else{
                                rankLayout.setVisibility(View.VISIBLE);
                                kmText.setVisibility(View.VISIBLE);
                                distanceValueText.setText(totalDistance);
                                distanceLabel.setText("Distance: ");
                                distanceText.setText(R.string.dist);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countBaseCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.VISIBLE);
                                searchIcon.setVisibility(View.VISIBLE);
                            }

                        }else{
                            // With no activity filter the card falls back to the distance layout,
                            // the same as the final else above.
                            rankLayout.setVisibility(View.VISIBLE);
                            kmText.setVisibility(View.VISIBLE);
                            distanceValueText.setText(totalDistance);
                            distanceLabel.setText("Distance: ");
                            distanceText.setText(R.string.dist);
                            mainCard.setVisibility(View.VISIBLE);
                            cubeCard.setVisibility(View.GONE);
                            countBaseCard.setVisibility(View.GONE);
                            filterLayout.setVisibility(View.VISIBLE);
                            searchIcon.setVisibility(View.VISIBLE);

                        }

                        // Whatever the branches above set for filterLayout, it ends hidden for
                        // every response that reaches this line.
                        filterLayout.setVisibility(View.GONE);

                        // The row array is read only when "overalloopsCount" is positive; a zero
                        // count leaves myList empty, and the page is handled as empty below.
                        if(overallCount>0)
                        {
                            JSONArray overallloops = jsonObject.getJSONArray("overallloops");
                            for (int i = 0; i < overallloops.length(); i++) {
                                JSONObject overallloopObj = overallloops.getJSONObject(i);

                                String rider_id = overallloopObj.getString("rider_id");
                                String firstName = overallloopObj.getString("firstName");
                                String lastName =overallloopObj.getString("lastName");
                                String city =overallloopObj.getString("city");
                                String challengeID =overallloopObj.getString("challengeID");
                                String avgspeed =overallloopObj.getString("avgspeed");
                                String mobileNumber =overallloopObj.getString("mobileNumber");
                                String bestDuration =overallloopObj.optString("bestDuration");
                                String maxDuration =overallloopObj.optString("maxDuration");
                                String avgDuration =overallloopObj.optString("avgDuration");
                                String playedCount =overallloopObj.optString("playedCount");
                                String sets =overallloopObj.optString("sets");
                                String pace =overallloopObj.optString("pace");
                                String activityMode = "";
                                String distance = "";
                                // Each row's value field depends on the activity. With no filter
                                // it is "distance". Otherwise the activityType field, not the
                                // local, picks "duration", "steps", "sets", "pedSteps" or
                                // "distance", and "activityMode" is read as well.
                                if(activity.equals("")){
                                   distance =  overallloopObj.getString("distance");
                                }
                                else {
                                    activityMode = overallloopObj.getString("activityMode");
                                    if(LeaderboardIndividual.this.activityType.equalsIgnoreCase("Plank")||LeaderboardIndividual.this.activityType.equalsIgnoreCase("Flat Foot Squat")) {
                                        distance = overallloopObj.getString("duration");
                                    }else if(LeaderboardIndividual.this.activityType.equalsIgnoreCase("Stair Climbing")) {
                                        distance = overallloopObj.getString("steps");
                                    }else if(LeaderboardIndividual.this.activityType.equalsIgnoreCase("Push-Ups") || LeaderboardIndividual.this.activityType.equalsIgnoreCase("Surya Namaskar")) {
                                        distance = overallloopObj.getString("sets");
                                    }else if(LeaderboardIndividual.this.activityType.equalsIgnoreCase("Steps")) {
                                        distance = overallloopObj.getString("pedSteps");
                                    }else{
                                        distance = overallloopObj.getString("distance");
                                    }

                                }


                                String accessType =overallloopObj.getString("accessType");
                                // Numbers rows from where the previous page stopped; for example,
                                // after a first page of 50 rows the next page starts at 51.
                                entryCounter++;


                                // The value picked above goes into the entry's distance slot,
                                // whatever unit it holds.
                                LeaderboardEntry credit = new LeaderboardEntry(rider_id, avgspeed, distance, entryCounter, firstName, lastName,city, challengeID, accessType,activityMode,mobileNumber,bestDuration,maxDuration,avgDuration,playedCount,sets,pace);
                                myList.add(credit);

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }






                    // Pages after the first follow an append that left a progress row at the end,
                    // and it is removed before the new rows go in.
                    if(LeaderboardIndividual.this.page != 1) {
                        adapter.removeProgress();
                    }

                    // Appends, then adds a progress row at once. A short page removes it again and
                    // ends paging, for example 37 rows, while a full page of 50 keeps it and
                    // clears isLoading so the next scroll can fetch more.
                    adapter.appendItems(myList);
                    adapter.notifyDataSetChanged();
                    adapter.addProgress();
                    Log.d("Mydatasize",""+myList.size());
                    // fewer than a full page of 50 means there is nothing more to load
                    if (myList.size() < 50) {
                        isLastPage = true;
                        adapter.removeProgress();
                    } else {
                        isLoading = false;
                    }

                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                    // Only first loads own the dialog, so only they dismiss it; an empty first
                    // page swaps the list for the no-data view with the server's message, while an
                    // empty later page leaves the list visible.
                    if(key.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                        if(myList.size()==0) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);

                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any failure, network or HTTP status, the list is hidden and the error
                    // text shown; the dialog is dismissed only if this request was a first load.
                    Log.e("error", "" + error);
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    if(key.equalsIgnoreCase("first")) {
                        progressDialog.dismiss();
                    }
                    noDataText.setText(R.string.error_message);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID",eventId);
                    params.put("departmentID",departmentId);
                    params.put("age",age);
                    params.put("gender",gender);
                    params.put("location",location);
                    params.put("org",organization);
                    params.put("activity",activity);
                    params.put("level",level);
                    params.put("rider_id",riderId);
                    params.put("building",building);
                    params.put("community", community);

                    // Stair Climbing asks the server with key "stepUP"; every other case,
                    // including no activity, uses "Individual".
                    if(activity.equalsIgnoreCase("Stair Climbing")){
                        params.put("key","stepUP");
                    }else{
                        params.put("key","Individual");
                    }
                    params.put("page", String.valueOf(pageIndex));
                    params.put("monthDate", month);
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    // Identifies the app build to the server through the organization string
                    // resource.
                    params.put("whichapp", getResources().getString(com.campus.life.app.R.string.organization));


                    Log.e("Params===",params.toString());


                    return params;
                }
            };
            // The retry policy and the flag are set before the request is queued. The library's
            // default timeout is used, with no retries.
            if(!key.equalsIgnoreCase("first")) {
                // First loads stay untagged, so the cancelAll at the start of a later first load
                // drops only pending scroll pages.
                myrequest.setTag(scrollRequestTag);
            }
            myrequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            myrequest.setShouldCache(false);
            requestQueue.add(myrequest);
        }
        else
        {
            // Offline handling changes only the views; no dialog has been shown yet, and isLoading
            // keeps its value.
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataText.setText(R.string.no_internet);
        }




    }

    @Override
    public boolean onSupportNavigateUp(){
        String type = PrefsHelper.getString("activityType","", context);
        if(type.equalsIgnoreCase("save")){

            Intent intent = new Intent(this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else{
            finish();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onFirstAction(String key1, String key2){
        pageIndex =1;
        entryCounter =0;

        entries.clear();
        monthDate ="";
        monthLabel ="This Month";
        monthText.setText("Custom dates");
        startDate =key1;
        endDate =key2;
        Log.d("mysrtdate",key1+","+key2);
        // Saved per event, so a later visit restores the month state rather than the range;
        // startDate and endDate are not stored.
        PrefsHelper.putString(eventId+"lmonthdate", monthDate, context);
        PrefsHelper.putString(eventId+"lmonth", monthLabel, context);
        page =1;
        isLastPage = false;
        loadLeaderboard(eventId, pageIndex, activityType,city,"", startDate, endDate,"first");

    }


    @Override
    public void onSecondAction(String key1, String key2){
        monthText.setText(key1);
        activityType = activityNameText.getText().toString();
        monthLabel = monthText.getText().toString();
        monthDate = key2;
        PrefsHelper.putString(eventId+"lactivity", activityType, context);
        PrefsHelper.putString(eventId+"lcity", city, context);
        PrefsHelper.putString(eventId+"lmonth", monthLabel, context);
        PrefsHelper.putString(eventId+"lmonthdate", monthDate, context);
        applyButton.setVisibility(View.GONE);
        pageIndex =1;
        entryCounter =0;
        entries.clear();
        startDate ="";
        endDate ="";
        page =1;
        isLastPage = false;
        loadLeaderboard(eventId, pageIndex, activityType,city,monthDate, "", "","first");

    }

    @Override
    public void onValueSelected(String value) {
        city = value;
        locationText.setText(city);
        reloadLeaderboard();
    }


    /**
     * Reloads from page 1 using the activity shown in activityNameText, not the activityType
     * field, so a label set by onResult becomes the filter. It saves the filters per event for
     * onCreate to restore and keeps any custom date range.
     */
    public void reloadLeaderboard() {
        activityType = activityNameText.getText().toString();
        monthLabel = monthText.getText().toString();
        PrefsHelper.putString(eventId + "lactivity", activityType, context);
        PrefsHelper.putString(eventId + "lcity", city, context);
        PrefsHelper.putString(eventId + "lmonth", monthLabel, context);
        PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
        applyButton.setVisibility(View.GONE);
        pageIndex = 1;
        entryCounter = 0;
        entries.clear();
        page = 1;
        isLastPage = false;
        loadLeaderboard(eventId, pageIndex, activityType, city, monthDate, startDate, endDate, "first");
    }




    @Override
    public void onRowClick(String rider_id,String accessType,String activity,String mobileNumber, String name) {

        String myactivity = activityNameText.getText().toString();

        if(myactivity.equalsIgnoreCase("Activity")){
            myactivity ="All";
        }
        if(accessType.equalsIgnoreCase("private")) {
            if (rider_id.equalsIgnoreCase(LeaderboardIndividual.this.riderId)) {
                // Details go to the next screen through PrefsHelper keys, not intent extras, so
                // every key is written before startActivity.
                PrefsHelper.putString("meventID", eventId, context);
                PrefsHelper.putString("mriderID", rider_id, context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", myactivity, context);
                PrefsHelper.putString("mname", "My Activities", context);
                PrefsHelper.putString("mmobno", mobileNumber, context);
                PrefsHelper.putString("ridername",name,context);
                PrefsHelper.putString("key","leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);
                Intent intent = new Intent(LeaderboardIndividual.this, MyActivities.class);
                startActivity(intent);
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.private_text);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        }
        else{
            // The title stored in "mname" is the only difference between opening one's own public
            // row and someone else's.
            String name1 = "Activities";
            if(rider_id.equalsIgnoreCase(LeaderboardIndividual.this.riderId)) {
                name1 ="My Activities";

            }
            PrefsHelper.putString("meventID", eventId, context);
            PrefsHelper.putString("mriderID", rider_id, context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mname", name1, context);
            PrefsHelper.putString("mactivity", myactivity, context);
            PrefsHelper.putString("mmobno", mobileNumber, context);
            PrefsHelper.putString("ridername",name,context);
            PrefsHelper.putString("key","leaderBoard", context);
            PrefsHelper.putString("mdepartmentID", departmentId, context);
            Intent intent = new Intent(LeaderboardIndividual.this, MyActivities.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        if (requestCode == filterRequestCode && resultCode == RESULT_OK) {
            city = data.getStringExtra("lcity");
            age = data.getStringExtra("lage");
            gender =data.getStringExtra("lgender");
            organization =data.getStringExtra("lorg");
            activityType =data.getStringExtra("lactivity");
            level =data.getStringExtra("llevel");
            building =data.getStringExtra("lbuilding");
            community =data.getStringExtra("lcommunity");
            pageIndex =1;
            entryCounter =0;
            entries.clear();
            // An empty activity shows the "Activity" placeholder, which loadLeaderboard treats as
            // no filter; otherwise the label and icon follow the chosen activity.
            if(activityType.isEmpty())
            {
                activityNameText.setText("Activity");
            }
            else
            {
                activityNameText.setText(activityType);
                if(activityType.equalsIgnoreCase("Walking")) {
                    activityIcon.setImageResource(R.drawable.activity_walk);
                }else if(activityType.equalsIgnoreCase("Running")) {
                    activityIcon.setImageResource(R.drawable.activity_run);
                }else if(activityType.equalsIgnoreCase("Cycling")) {
                    activityIcon.setImageResource(R.drawable.activity_cycle);
                }else if(activityType.equalsIgnoreCase("Plank")) {
                    activityIcon.setImageResource(R.drawable.plank_icon);
                }else if(activityType.contains("Steps")) {
                    activityIcon.setImageResource(R.drawable.steps_icon);
                }
                else if(activityType.equalsIgnoreCase("Surya Namaskar")) {
                    activityIcon.setImageResource(R.drawable.surya_namaskara_lined_icon);
                }
                else{
                    activityIcon.setImageResource(R.drawable.leader_activity_icon);

                }

            }

            page =1;
            isLastPage = false;
            loadLeaderboard(eventId, pageIndex, activityType,city,monthDate, startDate, endDate,"first");

        }

    }

    @Override
    public void onBackPressed() {

        String type = PrefsHelper.getString("activityType","", context);
        if(type.equalsIgnoreCase("save")){

            Intent intent = new Intent(this, HomeScreenV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else{
            finish();
            overridePendingTransition(com.campus.life.app.R.anim.slide_from_left,com.campus.life.app.R.anim.slide_to_right);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(com.campus.life.app.R.layout.activity_leaderboard_new);

        context = this;
        SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        dateFilterLayout = (RelativeLayout) findViewById(com.campus.life.app.R.id.rl_datefilter);
        filterLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.ll_filter);
        eventId = preferences.getString("eventID", "");
        departmentId = preferences.getString("departmentID", "");
        dateFilter = preferences.getString("dateFilter", "");
        // A "dateFilter" of "0" blanks this event's saved month and month date and hides the date
        // filter, so the reads further down restore an empty month.
        if(dateFilter.equalsIgnoreCase("0")){
            PrefsHelper.putString(eventId+"lmonth", "", context);
            PrefsHelper.putString(eventId+"lmonthdate", "", context);
            dateFilterLayout.setVisibility(View.GONE);
        }
        tabsOrder = preferences.getString("tabsOrder", "");
       specifyType = preferences.getString("leaderbspecify", "");

        String header = preferences.getString("header", "");
        eventName = preferences.getString("eventName", "");
        String filter = preferences.getString("filter", "");

        Log.d("myLeaderdata",header+","+filter+","+eventName+","+eventId+","+header);

            TextView toolbarTitle = (TextView) findViewById(com.campus.life.app.R.id.tv_name);
            toolbarTitle.setText(eventName);
        Log.e("==",eventName);

            Toolbar toolbar = (Toolbar) findViewById(com.campus.life.app.R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        filterBar = (LinearLayout) findViewById(com.campus.life.app.R.id.filter);


        contentLayout = (RelativeLayout) findViewById(com.campus.life.app.R.id.relativeLayout);
        rankLayout = (RelativeLayout) findViewById(com.campus.life.app.R.id.rl_rank);
        searchView = (MaterialSearchView) findViewById(com.campus.life.app.R.id.search_view);
        searchIcon = (ImageView) findViewById(com.campus.life.app.R.id.img_search);
        monthLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.leader_month);
        toolbarNameText = (TextView) findViewById(com.campus.life.app.R.id.tv_toolbarname);
        toolbarNameText.setText(eventName);
        rankValueText = (TextView) findViewById(com.campus.life.app.R.id.tv_rank);
        distanceValueText = (TextView) findViewById(com.campus.life.app.R.id.tv_distance);
        applyButton = (Button) findViewById(com.campus.life.app.R.id.btn_apply);
        distanceLabel = findViewById(com.campus.life.app.R.id.tv_dist_text);
        kmText = (TextView) findViewById(com.campus.life.app.R.id.tv_km);
        mainCard =(CardView) findViewById(com.campus.life.app.R.id.main_card);
        cubeCard =(CardView) findViewById(com.campus.life.app.R.id.cube_card);
        countBaseCard =(CardView) findViewById(com.campus.life.app.R.id.countbase_card);

        setValueText = findViewById(com.campus.life.app.R.id.setValue);
        monthText = findViewById(com.campus.life.app.R.id.tv_month);

        appBar = (AppBarLayout) findViewById(com.campus.life.app.R.id.appbar);

        // One queue per screen instance; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = (RecyclerView) findViewById(com.campus.life.app.R.id.overallRecyclerView);
        noDataText = (TextView) findViewById(com.campus.life.app.R.id.tv_nodata);
        noDataLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.ll_nodata);

        activityIcon = (ImageView) findViewById(com.campus.life.app.R.id.img_activity);
        expandIcon = (ImageView) findViewById(com.campus.life.app.R.id.iv_expand);
        activityNameText = (TextView) findViewById(com.campus.life.app.R.id.tv_act_name);
        locationText = (TextView) findViewById(com.campus.life.app.R.id.tv_location);
        activityLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.leader_act);
        locationLayout = (LinearLayout) findViewById(com.campus.life.app.R.id.leader_location);
        backIcon = (ImageView) findViewById(com.campus.life.app.R.id.back);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        entries = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        loadingLayout = (RelativeLayout) findViewById(com.campus.life.app.R.id.rl_loading);
        shareIcon = (ImageView) findViewById(com.campus.life.app.R.id.share);

        entries = new ArrayList<>();
        itemsA = new ArrayList<>();
        itemsB = new ArrayList<>();
        itemsC = new ArrayList<>();

        // Fires loadMoreItems near the end of the list unless isLoading or isLastPage is true. It
        // sets isLoading first so a second scroll event cannot ask for the same page twice.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return LeaderboardIndividual.this.isLastPage;
            }



            @Override
            public boolean isLoading() {
                return LeaderboardIndividual.this.isLoading;
            }

            @Override
            protected void loadMoreItems() {
                LeaderboardIndividual.this.isLoading = true;
                LeaderboardIndividual.this.page++;
                loadLeaderboard(eventId, LeaderboardIndividual.this.page, activityType,city,monthDate, startDate, endDate,"second");
            }
        });



        // Falls back to "trackfit" when no rider id is stored; the id is posted as "rider_id" and
        // compared in onRowClick.
        riderId = PrefsHelper.getString("riderID","trackfit",context);
        city = PrefsHelper.getString(eventId+"lcity","",context);
        // Age, gender, organization and level come from global keys, while city, activity and
        // month use keys prefixed with the event id.
        age = PrefsHelper.getString("lage","",context);
        gender = PrefsHelper.getString("lgender","",context);
        organization = PrefsHelper.getString("lorg","",context);
        activityType = PrefsHelper.getString(eventId+"lactivity","",context);
        level = PrefsHelper.getString("llevel","",context);
        monthLabel = PrefsHelper.getString(eventId+ "lmonth", "", context);
        // The default is the field's current value, which is the empty string at this point.
        monthDate = PrefsHelper.getString(eventId+ "lmonthdate", monthDate, context);

        if(city.isEmpty())
        {
            locationText.setText("Location");
        }
        else
        {
            locationText.setText(city);
        }


        // An empty "tabsOrder" splits into one empty element, so tabs has size 1 and the final
        // else sets activityType and the label to an empty string.
        String [] customTabs = tabsOrder.split(",");
        Log.d("tabs",tabsOrder);
        tabs = new ArrayList<>(Arrays.asList(customTabs));
        // A single tab fixes the activity: the expand arrow is hidden, the activity picker won't
        // open, and short tab names map to full activity names ("Walk" to "Walking", "Run" to
        // "Running", "Cycle" to "Cycling"), replacing any saved activity.
        if(tabs.size()==1){
            expandIcon.setVisibility(View.GONE);
            if(tabs.get(0).equalsIgnoreCase("Walk"))
            {
                activityType = "Walking";
                activityNameText.setText("Walking");
                activityIcon.setImageResource(R.drawable.activity_walk_white);
            }else if(tabs.get(0).equalsIgnoreCase("Run")){
                activityType = "Running";
                activityNameText.setText("Running");
                activityIcon.setImageResource(R.drawable.activity_run_white);
            }else if(tabs.get(0).equalsIgnoreCase("Cycle")){
                activityType = "Cycling";
                activityNameText.setText("Cycling");
                activityIcon.setImageResource(R.drawable.activity_cycle_white);
            }else if(tabs.get(0).equalsIgnoreCase("Plank")) {
                activityType = "Plank";
                activityNameText.setText("Plank");
                activityIcon.setImageResource(R.drawable.plank_icon_white);
            }else if(tabs.get(0).equalsIgnoreCase("Stair Climbing")) {
                activityType = "Stair Climbing";
                activityNameText.setText("Stair Climbing");
                activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
            }else if(tabs.get(0).contains("Cube")) {
                activityType = "Rubik's Cube";
                activityNameText.setText("Rubik's Cube");
                mainCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                cubeCard.setVisibility(View.VISIBLE);
                activityIcon.setImageResource(R.drawable.rubiks_cube_lined_icon);
            }
            else if(tabs.get(0).equalsIgnoreCase("Steps")) {
                activityType = tabs.get(0);
                activityNameText.setText(tabs.get(0));
                activityIcon.setImageResource(R.drawable.steps_icon);
            }
            else if(tabs.get(0).equalsIgnoreCase("Surya Namaskar")) {
                activityType = tabs.get(0);
                activityNameText.setText(tabs.get(0));
                activityIcon.setImageResource(R.drawable.surya_namaskara_lined_icon);
            }
            else
            {
                activityType = tabs.get(0);
                activityNameText.setText(tabs.get(0));
                activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
            }



             if(!monthLabel.equals("")){
                monthText.setText(monthLabel);
            }

        }
        else {
            // With several tabs the saved per-event activity is restored, or the "Activity"
            // placeholder is shown when none is saved.
            if (activityType.isEmpty()) {
                activityNameText.setText("Activity");

            } else {
                activityNameText.setText(activityType);
                if(activityType.equalsIgnoreCase("Walking")) {
                activityIcon.setImageResource(R.drawable.activity_walk_white);
            }else if(activityType.equalsIgnoreCase("Running")) {
                activityIcon.setImageResource(R.drawable.activity_run_white);
            }else if(activityType.equalsIgnoreCase("Cycling")) {
                activityIcon.setImageResource(R.drawable.activity_cycle_white);
            }else if(activityType.equalsIgnoreCase("Plank")) {
                activityIcon.setImageResource(R.drawable.plank_icon_white);
            }else if(activityType.equalsIgnoreCase("Stair Climbing")) {
                activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
            }else if(activityType.contains("Cube")){
                    activityNameText.setText("Rubik's Cube");
                    activityIcon.setImageResource(R.drawable.rubiks_cube_lined_icon);
            }else if(activityType.contains("Steps")) {
                activityIcon.setImageResource(R.drawable.steps_icon);
            }
            else if(activityType.equalsIgnoreCase("Surya Namaskar")) {
                    activityIcon.setImageResource(R.drawable.surya_namaskara_lined_icon);
                }
                else{
                    activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
                }


            }
            if(!monthLabel.equals("")){
                monthText.setText(monthLabel);
            }
        }



        // Created before the first load, because a "first" load calls clearItems on it; the list
        // passed in is the same one that entries.clear() empties on resets.
        adapter = new LeaderboardAdapter(this, entries, this,activityType);
        recyclerView.setAdapter(adapter);

        // For league events an empty month date becomes "All", which loadLeaderboard does not
        // blank, so it is sent as the month; the label defaults to "This league".
        if(specifyType.equalsIgnoreCase("league")){
            if(monthDate.isEmpty()){
                monthDate = "All";
            }
            if(monthLabel.isEmpty()){
                monthText.setText("This league");
            }
            else{
                monthText.setText(monthLabel);
            }
        }


        // Opens the full filter screen; its reply comes back through onActivityResult under
        // filterRequestCode.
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
                // Added as a plain fragment under the tag "BottomSheetDialog"; the location and
                // month sheets report back through onValueSelected and the two-action callbacks.
                CityFilterSheet cityFilterSheet = new CityFilterSheet();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.add(cityFilterSheet,"BottomSheetDialog");
                fragmentManager.commit();

            }
        });

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthFilterSheet monthFilterSheet = new MonthFilterSheet();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.add(monthFilterSheet,"BottomSheetDialog");
                fragmentManager.commit();

            }
        });

        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when more than one tab exists; with a single tab the tap
                // does nothing.
                if(tabs.size()>1) {
                    ActivityPickerSheet activityPickerSheet = new ActivityPickerSheet();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.add(activityPickerSheet, "BottomSheetDialog");
                    fragmentManager.commit();
                }

            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the activity from the label, saves it and the city for this event, and
                // reloads from page 1 with the current month and date range.
                activityType = activityNameText.getText().toString();
                monthText.setText(monthLabel);
                PrefsHelper.putString(eventId+"lactivity", activityType, context);
                PrefsHelper.putString(eventId+"lcity", city, context);
                applyButton.setVisibility(View.GONE);
                pageIndex =1;
                entryCounter =0;
                entries.clear();
                page =1;
                isLastPage = false;
                loadLeaderboard(eventId, pageIndex, activityType,city,monthDate, startDate, endDate,"first");

            }
        });

        firstName = PrefsHelper.getString("firstName","",this);
        // lastName defaults to its own current value, which is null at this point.
        lastName = PrefsHelper.getString("lastName",lastName,this);

        // Shows a profile notice if preferences hold no first name.
        if(firstName.isEmpty()){
            Snackbar.make(contentLayout,"Please update your profile",10000).show();
        }




             // Any stored header must split into at least four comma parts; fewer would make the
             // index reads below throw. For example, defaultHeader gives "Name", "Location",
             // "Dist(kms)" and "Rank".
             if(header.isEmpty())
            {
            header = defaultHeader;
            }
        String[] separated = header.split(",");
        String nameHeader = separated[0];
        String locationHeader = separated[1];
        String distHeader = separated[2];
        String rankHeader = separated[3];

        nameText = (TextView) findViewById(com.campus.life.app.R.id.nameValue);
        locationValueText = (TextView) findViewById(com.campus.life.app.R.id.locationValue);
        distanceText = (TextView) findViewById(com.campus.life.app.R.id.distanceValue);
        rankText = (TextView) findViewById(com.campus.life.app.R.id.riderRank);

        nameText.setText(nameHeader);
        distanceText.setText(distHeader);
        rankText.setText(rankHeader);
        locationValueText.setText(locationHeader);

        SmartRefreshLayout smartRefresh = findViewById(com.campus.life.app.R.id.smartRefresh);
        smartRefresh.setRefreshHeader(new ClassicsHeader(this));
        // The refresh indicator closes after a fixed 2000 ms delay whether or not the reload has
        // finished; the reload resets paging like the other callers.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                pageIndex =1;
                entryCounter =0;
                entries.clear();
                page =1;
                isLastPage = false;
                loadLeaderboard(eventId, pageIndex, activityType,city,monthDate, startDate, endDate, "first");
            }
        });

        // The first fetch uses the filters restored above, with the month date possibly set to
        // "All" for leagues.
        loadLeaderboard(eventId, pageIndex, activityType,city,monthDate, startDate, endDate,"first");

        // The search icon opens ShareLeaderboard with the current event, labels and filters as
        // extras; the activity extra key is "activtyType".
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareLeaderboard.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("name", eventName);
                intent.putExtra("activtyType", activityNameText.getText().toString().trim());
                intent.putExtra("location", city);
                intent.putExtra("month", monthText.getText().toString().trim());
                intent.putExtra("monthdate", monthDate);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
            }
        });



    }

    RelativeLayout dateFilterLayout;
    /**
     * Created in onCreate.
     */
    ArrayList<String> itemsA;
    ArrayList<String> itemsB;
    ArrayList<String> itemsC;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onResult(String result) {
        if(result.equalsIgnoreCase("Walk"))
        {
            pendingActivity = "Walking";
            activityNameText.setText("Walking");
            activityIcon.setImageResource(R.drawable.activity_walk_white);
        }else if(result.equalsIgnoreCase("Run")){
            pendingActivity = "Running";
            activityNameText.setText("Running");
            activityIcon.setImageResource(R.drawable.activity_run_white);
        }else if(result.equalsIgnoreCase("Cycle")){
            pendingActivity = "Cycling";
            activityNameText.setText("Cycling");
            activityIcon.setImageResource(R.drawable.activity_cycle_white);
        }else if(result.equalsIgnoreCase("Plank")) {
            pendingActivity = "Plank";
            activityNameText.setText("Plank");
            activityIcon.setImageResource(R.drawable.plank_icon_white);
        }else if(result.equalsIgnoreCase("Stair Climbing")) {
            pendingActivity = "Stair Climbing";
            activityNameText.setText("Stair Climbing");
            activityIcon.setImageResource(R.drawable.ic_stair_mini);
        }else if(result.equalsIgnoreCase("Rubik's Cube")) {
            pendingActivity = "Rubik's Cube";
            activityNameText.setText("Rubik's Cube");
        }
        else if(result.contains("Steps")) {
            pendingActivity = result;
            activityNameText.setText(result);
            activityIcon.setImageResource(R.drawable.steps_icon);
        }else if(result.equalsIgnoreCase("Surya Namaskar")) {
            pendingActivity = result;
            activityNameText.setText(result);
            activityIcon.setImageResource(R.drawable.surya_namaskara_lined_icon);
        }
        else
        {
            pendingActivity = result;
            activityNameText.setText(result);
            activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
        }
        reloadLeaderboard();
    }
}
