/*
 * Shows an event's leaderboard as a paged list, with the user's own rank, filtered by activity,
 * location and month or by a custom date range. Filter values live in fields, are restored from
 * and saved to per-event preference keys, and each filter change clears the rows, resets paging
 * and calls loadLeaderboard. loadLeaderboard posts the filters and appends the reply's rows to
 * riders. Scrolling to the bottom asks for the next page while no request is in flight. The filter
 * dialogs draw on lists fetched in the background, and selection callbacks read the on-screen
 * labels back as filter values.
 */
package app.leaderboard;

import app.exercise.ActivityAdapter;
import app.model.LeaderboardEntry;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.leaderboard.CityAdapter;
import com.campus.life.app.leaderboard.CityAdapter2;
import com.campus.life.app.leaderboard.LeaderboardAdapter2;
import com.campus.life.app.leaderboard.LeaderboardSearchFilter;
import com.campus.life.app.leaderboard.ShareLeaderboard;
import com.campus.life.app.myActivities.MyActivities;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;

/**
 * Serves as the callback target for the row adapter, both city adapters and the activity adapter,
 * so a tap in the list or in any filter dialog lands in one of the handler methods below and
 * usually ends in a fresh first-page load.
 */
public class LeaderboardFragment extends Fragment implements LeaderboardAdapter2.OnRowClickListener, CityAdapter.OnCityClickListener, ActivityAdapter.OnActivitySelectedListener, CityAdapter2.OnCityClickListener {

    /**
     * Filter values sent with each leaderboard request. city and selectedActivity start from
     * per-event preferences and are later overwritten from the location and activity labels, so
     * label text, including "Location" or "Activity", is what loadLeaderboard has to normalize.
     */
    String city = "";
    String age = "";
    String gender = "";
    String org = "";
    String selectedActivity = "";
    String level = "";
    String month = "";
    LinearLayout activityLayout;
    LinearLayout locationLayout;
    LinearLayout monthLayout;
    /**
     * Comma-separated activity tab names from preferences; one tab fixes the activity and hides
     * the chooser, several enable it. buildActivityOptions overwrites this field, with a default
     * list when it is empty.
     */
    String tabsOrder = "";
    /**
     * Set by onActivitySelected to the display name of the chosen tab; the reload path reads the
     * activity label rather than this field.
     */
    String selectedActivityTab = "";

    /**
     * Rows accumulated across pages. Each filter change clears it before page one is requested,
     * and every reply appends to it and rebuilds the adapter over this same list.
     */
    List<LeaderboardEntry> riders;
    LeaderboardAdapter2 leaderboardAdapter;
    ImageView activityIcon, shareButton;
    TextView rankText, distanceText, noDataText;
    Context context;
    RequestQueue requestQueue;
    LinearLayoutManager layoutManager;
    RecyclerView leaderboardList;
    Button applyButton;
    RelativeLayout rankLayout, rootLayout;
    LinearLayout noDataLayout;
    NestedScrollView scrollView;
    LinearLayout filterLayout;
    TextView setLabel, monthText, locationText;
    /**
     * The user's own rank from the last reply, handed to each new LeaderboardAdapter2.
     */
    int rank;
    /**
     * The current user's id; sent with requests and compared with a tapped row's id to choose
     * between own and other riders' activities.
     */
    String riderId;
    CardView mainCard, cubeCard, countCard;
    TextView activityNameText, durationText;
    //Paging parameters
    private int currentPage = 1;
    /**
     * True while a leaderboard request is outstanding; the scroll listener only asks for another
     * page while it is false.
     */
    private boolean isLoading;
    int firstVisible;
    int lastVisible;
    int lastCompletelyVisible;
    private boolean firstLoad = true;
    TextView kmLabel, distanceLabel;
    AlertDialog activityDialog, cityDialog, monthDialog;
    /**
     * Choices for the location and month dialogs; monthOptions is filled in place when its
     * background fetch returns.
     */
    ArrayList<SessionData> activityOptions = new ArrayList<>();
    ArrayList<SessionData> monthOptions = new ArrayList<>();
    ArrayList<String> activityNames, locationNames, monthNames;
    List<String> activityTabs;
    MaterialSearchView searchView;
    ImageView expandIcon;
    /**
     * Fallback for the four column titles, used when the saved header is missing or has fewer than
     * four parts.
     */
    String defaultHeader = "Name,Location,Dist(kms),Rank";
    String firstName, lastName;
    private RelativeLayout loadingLayout;

    /**
     * monthDate is the month key chosen in the month dialog; startDate and endDate hold a custom
     * range as yyyy-MM-dd. Picking a month clears the range and submitting a range clears
     * monthDate, so normally only one of the two is set.
     */
    String monthDate = "";
    String startDate = "";
    String endDate = "";

    String eventId;
    String departmentId = "";
    String eventName;
    int initialPage = 1;
    /**
     * Running position given to each appended row, so numbering continues across pages: ten rows
     * on page one get 1 to 10 and the next page starts at 11. Reset to 0 with every filter change.
     */
    int rankCounter = 0;
    String pendingExtra = "";

    /**
     * Preference flag; when it equals "league", an empty month key becomes "All" and the month
     * label defaults to "This league".
     */
    String leaderboardSpecify = "";

    /**
     * Requests one page of rows for the given filters and updates the summary header and list from
     * the reply. The eventId, currentPage, startDate and endDate sent are this call's arguments,
     * which shadow the fields of the same name; age, gender, org, level and riderId come from
     * fields when Volley builds the body. Callers pass monthDate as month.
     */
    private void loadLeaderboard(String eventId, int currentPage, final String activity, final String location, final String month, final String startDate, final String endDate) {
        // Page one means the filters changed, so requests still queued under this fragment's tag
        // are cancelled and a stale page cannot append to the freshly cleared list. Only requests
        // tagged with this fragment are matched; the filter-option fetches are untagged.
        if (currentPage == 1) {
            requestQueue.cancelAll(this);
        }
        // Reset first so that, with no network, isLoading stays false and a later scroll can try
        // again.
        isLoading = false;
        if (NetworkUtil.isNetworkAvailable(context)) {
            isLoading = true;
            loadingLayout.setVisibility(View.VISIBLE);
            // Placeholder labels become empty filters: a location of "All" or "Location", an
            // activity of "All" or "Activity", and a month key of "This Month" are all sent as an
            // empty string. Matching ignores case.
            final String location1 = location.equalsIgnoreCase("All") || location.equalsIgnoreCase("Location") ? "" : location;
            final String activity1 = activity.equalsIgnoreCase("All") || activity.equalsIgnoreCase("Activity") ? "" : activity;
            final String month1 = month.equalsIgnoreCase("This Month") ? "" : month;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.leaderboardUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String message = "";
                    Log.e("Response_Ind", response);
                    isLoading = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt and getString throw when a key is missing, and Integer.parseInt
                        // throws on a non-numeric rank; any of these jumps to the catch below and
                        // skips the rows, but the visibility and adapter steps after the catch
                        // still run.
                        int number = jsonObject.getInt("overalloopsCount");
                        message = jsonObject.getString("message");
                        String rankValue = jsonObject.getString("rank");
                        String distance = jsonObject.getString("totalDistance");
                        String totalRecords = jsonObject.getString("totalRecords");
                        String durationString = jsonObject.getString("totalDuration");
                        String sets = jsonObject.optString("sets");
                        rank = Integer.parseInt(rankValue);
                        // Shows the user's rank against the total, e.g. rank "3" with totalRecords
                        // "120" reads "3 of 120".
                        rankText.setText(rankValue + " of " + totalRecords);
                        // Picks the summary layout by activity. Plank and Flat Foot Squat show
                        // duration, Stair Climbing shows steps, any name containing "Cube"
                        // switches to the cube card, Push-Ups and Surya Namaskar switch to the
                        // count card with the sets value, and anything else shows distance with
                        // the km label. With no activity filter, distance is shown and the search
                        // icon is revealed.
                        if (!activity1.equals("")) {
                            if (activity1.equalsIgnoreCase("Plank") || activity1.equalsIgnoreCase("Flat Foot Squat")) {
                                rankLayout.setVisibility(View.VISIBLE);
                                distanceLabel.setText("Duration: ");
                                kmLabel.setVisibility(View.GONE);
                                distanceText.setText(durationString);
                                riderDistanceText.setText(R.string.duration);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.VISIBLE);
                            } else if (activity1.equalsIgnoreCase("Stair Climbing")) {
                                rankLayout.setVisibility(View.VISIBLE);
                                distanceLabel.setText("Steps: ");
                                kmLabel.setVisibility(View.GONE);
                                riderDistanceText.setText("Steps");
                                distanceText.setText(distance);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.VISIBLE);
                            } else if (activity1.contains("Cube")) {
                                mainCard.setVisibility(View.GONE);
                                cubeCard.setVisibility(View.VISIBLE);
                                countCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.GONE);
                                rankLayout.setVisibility(View.VISIBLE);
                                kmLabel.setVisibility(View.GONE);
                                distanceText.setText(durationString);
                                riderDistanceText.setText(R.string.duration);
                                distanceLabel.setText("Duration: ");
                            } else if (activity1.equalsIgnoreCase("Push-Ups") || activity1.equalsIgnoreCase("Surya Namaskar")) {
                                mainCard.setVisibility(View.GONE);
                                cubeCard.setVisibility(View.GONE);
                                countCard.setVisibility(View.VISIBLE);
                                filterLayout.setVisibility(View.GONE);
                                rankLayout.setVisibility(View.VISIBLE);
                                kmLabel.setVisibility(View.GONE);
                                distanceText.setText(sets);
                                if (activity1.equalsIgnoreCase("Push-Ups")) {
                                    distanceLabel.setText("Push-Ups: ");
                                    setLabel.setText("Push-Ups");
                                } else if (activity1.equalsIgnoreCase("Surya Namaskar")) {
                                    distanceLabel.setText("Sets: ");
                                    setLabel.setText("Sets");
                                }
                            } else {
                                rankLayout.setVisibility(View.VISIBLE);
                                kmLabel.setVisibility(View.VISIBLE);
                                distanceText.setText(distance);
                                distanceLabel.setText("Distance: ");
                                riderDistanceText.setText(R.string.dist);
                                mainCard.setVisibility(View.VISIBLE);
                                cubeCard.setVisibility(View.GONE);
                                countCard.setVisibility(View.GONE);
                                filterLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rankLayout.setVisibility(View.VISIBLE);
                            kmLabel.setVisibility(View.VISIBLE);
                            distanceText.setText(distance);
                            distanceLabel.setText("Distance: ");
                            riderDistanceText.setText(R.string.dist);
                            mainCard.setVisibility(View.VISIBLE);
                            cubeCard.setVisibility(View.GONE);
                            countCard.setVisibility(View.GONE);
                            filterLayout.setVisibility(View.VISIBLE);
                            searchIcon.setVisibility(View.VISIBLE);
                        }

                        // Rows are read only when the count is positive; with zero, the list keeps
                        // whatever earlier pages added.
                        if (number > 0) {
                            JSONArray array = jsonObject.getJSONArray("overallloops");
                            for (int a = 0; a < array.length(); a++) {
                                JSONObject innerJson = array.getJSONObject(a);
                                String rider_id = innerJson.getString("rider_id");
                                String firstName = innerJson.getString("firstName");
                                String lastName = innerJson.getString("lastName");
                                String city = innerJson.getString("city");
                                String challengeID = innerJson.getString("challengeID");
                                String avgspeed = innerJson.getString("avgspeed");
                                String tel = innerJson.getString("mobileNumber");
                                // optString gives an empty string for an absent key, so these
                                // per-activity fields may be missing without aborting the row,
                                // unlike the getString fields above.
                                String best = innerJson.optString("bestDuration");
                                String max = innerJson.optString("maxDuration");
                                String avg = innerJson.optString("avgDuration");
                                String played = innerJson.optString("playedCount");
                                String setsValue = innerJson.optString("sets");
                                String paceValue = innerJson.optString("pace");
                                String distance1 = "";
                                String activityMode = "";

                                // With an activity filter each row carries activityMode. The value
                                // stored as the row's distance follows the selectedActivity field:
                                // duration for Plank or Flat Foot Squat, steps for Stair Climbing,
                                // sets for Push-Ups or Surya Namaskar, and distance for anything
                                // else, Cube activities included.
                                if (!activity1.equals("")) {
                                    activityMode = innerJson.getString("activityMode");
                                    if (selectedActivity.equalsIgnoreCase("Plank") || selectedActivity.equalsIgnoreCase("Flat Foot Squat")) {
                                        distance1 = innerJson.getString("duration");
                                    } else if (selectedActivity.equalsIgnoreCase("Stair Climbing")) {
                                        distance1 = innerJson.getString("steps");
                                    } else if (selectedActivity.equalsIgnoreCase("Push-Ups") || selectedActivity.equalsIgnoreCase("Surya Namaskar")) {
                                        distance1 = innerJson.getString("sets");
                                    } else {
                                        distance1 = innerJson.getString("distance");
                                    }
                                } else {
                                    distance1 = innerJson.getString("distance");
                                }
                                String accesstype = innerJson.getString("accessType");
                                // Incremented before use, so the first row after a reset gets
                                // position 1.
                                rankCounter += 1;
                                LeaderboardEntry leaderboardEntry = new LeaderboardEntry(rider_id, avgspeed, distance1, rankCounter, firstName, lastName, city, challengeID, accesstype, activityMode, tel, best, max, avg, played, setsValue, paceValue);
                                riders.add(leaderboardEntry);
                            }
                            leaderboardAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadingLayout.setVisibility(View.GONE);

                    // An empty list shows the server's message in the no-data area; the message
                    // stays empty if parsing failed before it was read.
                    if (riders.isEmpty()) {
                        leaderboardList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(message);
                    } else {
                        leaderboardList.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }

                    // A new adapter is created over the whole riders list after every reply, so
                    // all pages share one list and the view is rebound each time.
                    leaderboardAdapter = new LeaderboardAdapter2(context, riders, LeaderboardFragment.this, rank);
                    leaderboardList.setLayoutManager(layoutManager);
                    leaderboardList.setAdapter(leaderboardAdapter);
                    leaderboardAdapter.notifyDataSetChanged();
                    // With nested scrolling off, the outer NestedScrollView does the scrolling,
                    // and that is the view whose position the paging listener watches.
                    leaderboardList.setNestedScrollingEnabled(false);

                }
            }, new Response.ErrorListener() {
                // A failed request clears the in-flight flag and replaces the list with the error
                // text; rows from earlier pages stay in riders but are hidden.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "" + error);
                    isLoading = false;
                    leaderboardList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    noDataText.setText(R.string.error_message);

                }
            }) {
                // Builds the POST body at send time, from the normalized filters captured above
                // and the current field values.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("age", age);
                    params.put("gender", gender);
                    params.put("location", location1);
                    params.put("org", org);
                    params.put("activity", activity1);
                    params.put("level", level);
                    params.put("rider_id", riderId);
                    params.put("monthDate", month1);
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    // Stair Climbing requests use the "stepUP" key; every other activity,
                    // including no activity, uses "Individual".
                    params.put("key", activity1.equalsIgnoreCase("Stair Climbing") ? "stepUP" : "Individual");
                    params.put("page", String.valueOf(currentPage));
                    params.put("whichapp", LeaderboardFragment.this.getResources().getString(R.string.organization));
                    Log.e("Params===", params.toString());
                    return params;
                }
            };
            // The tag is what the page-one cancelAll call matches.
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
            // A timeout of zero with a retry count of -1 means Volley makes no second attempt
            // after a failure.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            // Responses are not taken from Volley's cache, so each page request reaches the
            // server.
            stringRequest.setShouldCache(false);
        } else {
            leaderboardList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataText.setText(R.string.no_internet);
        }
    }


    /**
     * Compares two yyyy-MM-dd strings as dates and returns true when the first is the same day as
     * or earlier than the second. A start one day after the end gives false, and a string that
     * does not parse is logged and also gives false.
     */
    public static boolean isOnOrBefore(String date1, String date2) {
        boolean b = false;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (simpleDateFormat.parse(date1).before(simpleDateFormat.parse(date2))
                    || simpleDateFormat.parse(date1).equals(simpleDateFormat.parse(date2)))
                b = true;//If start date is before or equal to end date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    ImageView searchIcon;

    /**
     * On a successful return from the filter screen, takes city, age, gender, org, activity and
     * level from the result extras, resets paging, updates the activity icon and label, and
     * reloads page one. The month key and date range already in fields are kept. The icons set
     * here are the plain variants, not the white ones used elsewhere in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            city = data.getStringExtra("lcity");
            age = data.getStringExtra("lage");
            gender = data.getStringExtra("lgender");
            org = data.getStringExtra("lorg");
            selectedActivity = data.getStringExtra("lactivity");
            level = data.getStringExtra("llevel");

            Log.d("myfilterdata", city + "," + age + "," + gender);
            currentPage = 1;
            rankCounter = 0;
            riders.clear();
            if (selectedActivity.isEmpty()) {
                activityNameText.setText("Activity");
            } else {
                if (selectedActivity.equalsIgnoreCase("Walking")) {
                    activityIcon.setImageResource(R.drawable.activity_walk);
                } else if (selectedActivity.equalsIgnoreCase("Running")) {
                    activityIcon.setImageResource(R.drawable.activity_run);
                } else if (selectedActivity.equalsIgnoreCase("Cycling")) {
                    activityIcon.setImageResource(R.drawable.activity_cycle);
                } else if (selectedActivity.equalsIgnoreCase("Plank")) {
                    activityIcon.setImageResource(R.drawable.plank_icon);
                } else {
                    activityIcon.setImageResource(R.drawable.leader_activity_icon);
                }
                activityNameText.setText(selectedActivity);
            }
            loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, startDate, endDate);

        }
    }

    /**
     * Inflates the layout, creates a request queue for this view, restores event and filter state
     * from preferences, wires the filter, search, share, refresh and scroll controls, and issues
     * the first page load. The queue is created before loadLocationOptions, loadMonthOptions and
     * loadLeaderboard run, since all three add requests to it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_leaderboard_fragment, container, false);
        context = getContext();
        AppBarLayout appbar = v.findViewById(R.id.appbar);
        appbar.setVisibility(View.GONE);
        requestQueue = Volley.newRequestQueue(context);
        layoutManager = new LinearLayoutManager(context);
        // Event settings come from "MyPref". eventId defaults to null when absent, and it also
        // prefixes the per-event filter keys read further down.
        SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = preferences.getString("eventID", null);
        departmentId = preferences.getString("departmentID", "");
        tabsOrder = preferences.getString("tabsOrder", "");
        leaderboardSpecify = preferences.getString("leaderbspecify", "");
        String filter = preferences.getString("filter", null);
        String header = preferences.getString("header", null);
        eventName = preferences.getString("eventName", null);

        Log.e("==", eventName);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        filterLayout = v.findViewById(R.id.ll_filter);
        rootLayout = v.findViewById(R.id.relativeLayout);
        rankLayout = v.findViewById(R.id.rl_rank);
        rankLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        searchView = v.findViewById(R.id.search_view);
        rankText = v.findViewById(R.id.tv_rank);
        distanceText = v.findViewById(R.id.tv_distance);

        applyButton = v.findViewById(R.id.btn_apply);
        distanceLabel = v.findViewById(R.id.tv_dist_text);
        kmLabel = v.findViewById(R.id.tv_km);
        durationText = v.findViewById(R.id.tv_duration);
        setLabel = v.findViewById(R.id.setValue);
        leaderboardList = v.findViewById(R.id.overallRecyclerView);
        noDataText = v.findViewById(R.id.tv_nodata);
        noDataLayout = v.findViewById(R.id.ll_nodata);
        activityIcon = v.findViewById(R.id.img_activity);
        activityNameText = (TextView) v.findViewById(R.id.tv_act_name);
        locationText = (TextView) v.findViewById(R.id.tv_location);
        activityLayout = v.findViewById(R.id.leader_act);
        locationLayout = v.findViewById(R.id.leader_location);
        monthLayout = v.findViewById(R.id.leader_month);
        monthText = v.findViewById(R.id.tv_month);
        expandIcon = v.findViewById(R.id.iv_expand);
        mainCard = v.findViewById(R.id.main_card);
        cubeCard = v.findViewById(R.id.cube_card);
        countCard = v.findViewById(R.id.countbase_card);
        scrollView = v.findViewById(R.id.nsv);
        scrollView.setNestedScrollingEnabled(false);
        loadingLayout = v.findViewById(R.id.rl_loading);
        shareButton = v.findViewById(R.id.share);

        // Created before any request is issued, because every reply appends to riders.
        riders = new ArrayList<>();
        locationNames = new ArrayList<>();
        monthNames = new ArrayList<>();
        activityNames = new ArrayList<>();
        RelativeLayout searchLay = v.findViewById(R.id.rl_cname);
        searchLay.setVisibility(View.GONE);


        // Loads the next page once the scroll view reaches its bottom while scrolling down
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards against an empty scroll view. The bottom is reached when scrollY is at
                // least the content height minus the viewport height: with 3000 px of content in a
                // 1200 px viewport, paging starts at scrollY 1800, and only while moving downward.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        firstVisible = layoutManager.getChildCount();
                        lastVisible = layoutManager.getItemCount();
                        lastCompletelyVisible = layoutManager.findFirstVisibleItemPosition();

                        // The page number is bumped only when no request is in flight, so a burst
                        // of scroll events at the bottom asks for each page once.
                        if (!isLoading) {
                            currentPage += 1;
                            loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, startDate, endDate);
                        }
                    }
                }
            }
        });


        // City, activity, month label and month key are stored per event under keys prefixed with
        // the eventId, while age, gender, org and level use shared keys. The rider id falls back
        // to the default given here.
        riderId = PrefsHelper.getString2("riderID", "trekly", context);
        city = PrefsHelper.getString2(eventId + "lcity", "", context);
        age = PrefsHelper.getString2("lage", "", context);
        gender = PrefsHelper.getString2("lgender", "", context);
        org = PrefsHelper.getString2("lorg", "", context);
        selectedActivity = PrefsHelper.getString2(eventId + "lactivity", "", context);
        level = PrefsHelper.getString2("llevel", "", context);
        month = PrefsHelper.getString2(eventId + "lmonth", "", context);
        // monthDate still holds its initial empty string at this point, so a missing saved key
        // leaves it empty.
        monthDate = PrefsHelper.getString2(eventId + "lmonthdate", monthDate, context);
        searchIcon = v.findViewById(R.id.img_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(context, LeaderboardSearchFilter.class);
                startActivity(searchIntent);
            }
        });

        // An empty city shows the "Location" placeholder, which loadLeaderboard maps back to no
        // location filter.
        if (city.isEmpty()) {
            locationText.setText("Location");
        } else {
            locationText.setText(city);
        }

        // Splitting an empty tabsOrder yields one empty element, so an event with no saved tabs
        // takes the single-tab branch with an empty activity name.
        String[] tabs = tabsOrder.split(",");
        Log.d("tabs", tabsOrder);
        activityTabs = new ArrayList<String>(Arrays.asList(tabs));


        // With exactly one tab the chooser is hidden and that tab becomes the fixed activity;
        // Walk, Run and Cycle become Walking, Running and Cycling, and any other name is used as
        // it stands.
        if (activityTabs.size() == 1) {
            expandIcon.setVisibility(View.GONE);
            String activityName = activityTabs.get(0);
            if (activityName.equalsIgnoreCase("Walk")) {
                selectedActivity = "Walking";
                activityNameText.setText("Walking");
                activityIcon.setImageResource(R.drawable.activity_walk_white);
            } else if (activityName.equalsIgnoreCase("Run")) {
                selectedActivity = "Running";
                activityNameText.setText("Running");
                activityIcon.setImageResource(R.drawable.activity_run_white);
            } else if (activityName.equalsIgnoreCase("Cycle")) {
                selectedActivity = "Cycling";
                activityNameText.setText("Cycling");
                activityIcon.setImageResource(R.drawable.activity_cycle_white);
            } else if (activityName.equalsIgnoreCase("Plank")) {
                selectedActivity = "Plank";
                activityNameText.setText("Plank");
                activityIcon.setImageResource(R.drawable.plank_icon_white);
            } else if (activityName.equalsIgnoreCase("Stair Climbing")) {
                selectedActivity = "Stair Climbing";
                activityNameText.setText("Stair Climbing");
                activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
            } else {
                selectedActivity = activityName;
                activityNameText.setText(activityName);
                activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
            }
            activityNameText.setText(selectedActivity);
            if (!month.equals("")) {
                monthText.setText(month);
            }
        } else {
            // With several tabs the saved activity is shown as it stands; the saved month label is
            // restored only when an activity was also saved.
            if (selectedActivity.isEmpty()) {
                activityNameText.setText("Activity");
            } else {
                if (selectedActivity.equalsIgnoreCase("Walking")) {
                    activityIcon.setImageResource(R.drawable.activity_walk_white);
                } else if (selectedActivity.equalsIgnoreCase("Running")) {
                    activityIcon.setImageResource(R.drawable.activity_run_white);
                } else if (selectedActivity.equalsIgnoreCase("Cycling")) {
                    activityIcon.setImageResource(R.drawable.activity_cycle_white);
                } else if (selectedActivity.equalsIgnoreCase("Plank")) {
                    activityIcon.setImageResource(R.drawable.plank_icon_white);
                } else if (selectedActivity.equalsIgnoreCase("Stair Climbing")) {
                    activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
                } else {
                    activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
                }
                activityNameText.setText(selectedActivity);
                if (!month.equals("")) {
                    monthText.setText(month);
                }
            }
        }
        Log.d("leaderbspecify", monthDate + "," + month);
        // For league events an empty month key becomes "All", so the request sends "All" rather
        // than an empty month, and the label reads "This league" unless a month label was saved.
        if (leaderboardSpecify.equalsIgnoreCase("league")) {
            monthDate = monthDate.isEmpty() ? "All" : monthDate;
            if (month.equals("")) {
                monthText.setText("This league");
            } else {
                monthText.setText(month);
            }
        }


        // Hidden until a reply picks a layout that shows it.
        filterLayout.setVisibility(View.GONE);

        // Both calls return at once with lists that their replies fill later. loadLocationOptions
        // also writes its empty list to the location cache straight away, so the location dialog
        // below always finds a saved list, even before the reply.
        activityOptions = loadLocationOptions(eventId);
        monthOptions = loadMonthOptions(eventId);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the location list from the preference cache rather than from
                // activityOptions, so it shows whatever the last location fetch saved: nothing
                // before the reply, or "All" followed by the cities after it. A tap on an entry
                // calls onCityClick(String).
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(dialogView);
                TextView goals = dialogView.findViewById(R.id.tv_name);
                goals.setText(R.string.select_city);

                ImageView close = dialogView.findViewById(R.id.img_down);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cityDialog.dismiss();
                    }
                });
                close.setVisibility(View.GONE);
                RecyclerView rvActivity = (RecyclerView) dialogView.findViewById(R.id.rv_activity);
                ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
                SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = preferences.getString("eventID", null);
                activityOptions = loadSavedIndividuals();
                CityAdapter adapter = new CityAdapter(getContext(), activityOptions, LeaderboardFragment.this);
                rvActivity.setAdapter(adapter);
                rvActivity.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.notifyDataSetChanged();


                cityDialog = builder.create();
                cityDialog.show();
            }
        });

        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity chooser opens only when the event has more than one tab; its list
                // is rebuilt from preferences on each open, with "All" first.
                if (activityTabs.size() > 1) {
                    ArrayList<String> activities = new ArrayList<>();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                    builder.setView(dialogView);
                    TextView goals = dialogView.findViewById(R.id.tv_name);
                    goals.setText(R.string.select_activity);

                    ImageView close = dialogView.findViewById(R.id.img_down);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cityDialog.dismiss();
                        }
                    });
                    close.setVisibility(View.GONE);
                    RecyclerView rvActivity = (RecyclerView) dialogView.findViewById(R.id.rv_activity);
                    SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    eventId = preferences.getString("eventID", null);

                    ArrayList<SessionData> activityList = buildActivityOptions(eventId);
                    ActivityAdapter adapter = new ActivityAdapter(activityList, getContext(), LeaderboardFragment.this);
                    rvActivity.setAdapter(adapter);
                    rvActivity.setLayoutManager(new LinearLayoutManager(getContext()));

                    activityDialog = builder.create();
                    activityDialog.show();
                }
            }
        });

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows monthOptions, headed by "Select date" and "All" once the month fetch has
                // replied. The date icon closes this dialog and opens the custom range dialog; a
                // month tap arrives in onCityClick(String, String).
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(dialogView);
                TextView goals = dialogView.findViewById(R.id.tv_name);
                goals.setText(R.string.select_month);

                ImageView close = dialogView.findViewById(R.id.img_down);
                ImageView datePick = dialogView.findViewById(R.id.datepick);
                datePick.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        monthDialog.dismiss();
                    }
                });
                datePick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        monthDialog.dismiss();
                        showDateFilterDialog();
                    }
                });
                close.setVisibility(View.GONE);
                RecyclerView rvActivity = (RecyclerView) dialogView.findViewById(R.id.rv_activity);
                ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
                SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = preferences.getString("eventID", null);

                CityAdapter2 adapter = new CityAdapter2(getContext(), monthOptions, LeaderboardFragment.this);
                rvActivity.setAdapter(adapter);
                rvActivity.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.notifyDataSetChanged();


                monthDialog = builder.create();
                monthDialog.show();
            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the activity and location labels back as filters, saves them for this
                // event, hides the button and reloads from page one. The month label is set from
                // the month field, and neither month value is saved here.
                selectedActivity = activityNameText.getText().toString();
                city = locationText.getText().toString();
                monthText.setText(month);
                PrefsHelper.putString(eventId + "lactivity", selectedActivity, context);
                PrefsHelper.putString(eventId + "lcity", city, context);
                applyButton.setVisibility(View.GONE);
                currentPage = 1;
                rankCounter = 0;
                riders.clear();
                loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, startDate, endDate);

            }
        });
        firstName = PrefsHelper.getString2("firstName", "", context);
        lastName = PrefsHelper.getString2("lastName", lastName, context);
        if (firstName.isEmpty()) {
            // Snackbar treats a custom duration as milliseconds, so the prompt stays for 10
            // seconds.
            Snackbar.make(rootLayout, "Please update your profile", 10000).show();
        }
        // The header is a comma-separated list of four labels, in the order name, location,
        // distance, rank. A header never saved, or with fewer than four parts, gives the default.
        header = header == null || header.split(",").length < 4 ? defaultHeader : header;
        String[] headers = header.split(",");
        String nameString = headers[0];
        String locationString = headers[1];
        String distanceString = headers[2];
        String rankString = headers[3];
        // Column titles come from the header parts; riderDistanceText is later replaced by a reply
        // to name duration, steps or distance for the selected activity.
        riderNameText = v.findViewById(R.id.nameValue);
        riderLocationText = v.findViewById(R.id.locationValue);
        riderDistanceText = v.findViewById(R.id.distanceValue);
        riderRankText = v.findViewById(R.id.riderRank);
        riderNameText.setText(nameString);
        riderDistanceText.setText(distanceString);
        riderRankText.setText(rankString);
        riderLocationText.setText(locationString);
        final SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The pull indicator is told to finish after 2000 ms, whether or not the request
                // has completed by then; the list itself is cleared and reloaded from page one.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                rankCounter = 0;
                riders.clear();
                loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, startDate, endDate);

            }
        });

        // First load with the restored filters; empty values and placeholder labels among them are
        // normalized inside loadLeaderboard.
        loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, startDate, endDate);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the event, its name, the trimmed activity, location and month labels, the
                // month key and the department id to the share screen.
                Intent shareIntent = new Intent(context, ShareLeaderboard.class);
                shareIntent.putExtra("eventID", eventId);
                shareIntent.putExtra("name", eventName);
                shareIntent.putExtra("activtyType", activityNameText.getText().toString().trim());
                shareIntent.putExtra("location", locationText.getText().toString().trim());
                shareIntent.putExtra("month", monthText.getText().toString().trim());
                shareIntent.putExtra("monthdate", monthDate);
                shareIntent.putExtra("departmentID", departmentId);
                startActivity(shareIntent);
            }
        });


        return v;
    }

    /**
     * Stops the queue created in onCreateView so its dispatchers end with the view; the next
     * onCreateView builds a new queue.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    /**
     * Maps a tab name from the activity dialog to its display label and white icon; the share
     * button stays visible only for Walk, Run and Cycle. "All" takes the last branch and shows
     * "All", which loadLeaderboard sends as no activity. The reload reads the label, so the label
     * text is what becomes the filter.
     */
    @Override
    public void onActivitySelected(String activity) {
        if (activity.equalsIgnoreCase("Walk")) {
            selectedActivityTab = "Walking";
            activityNameText.setText("Walking");
            activityIcon.setImageResource(R.drawable.activity_walk_white);
            shareButton.setVisibility(View.VISIBLE);
        } else if (activity.equalsIgnoreCase("Run")) {
            selectedActivityTab = "Running";
            activityNameText.setText("Running");
            activityIcon.setImageResource(R.drawable.activity_run_white);
            shareButton.setVisibility(View.VISIBLE);
        } else if (activity.equalsIgnoreCase("Cycle")) {
            selectedActivityTab = "Cycling";
            activityNameText.setText("Cycling");
            activityIcon.setImageResource(R.drawable.activity_cycle_white);
            shareButton.setVisibility(View.VISIBLE);
        } else if (activity.equalsIgnoreCase("Plank")) {
            selectedActivityTab = "Plank";
            activityNameText.setText("Plank");
            activityIcon.setImageResource(R.drawable.plank_icon_white);
            shareButton.setVisibility(View.GONE);
        } else {
            selectedActivityTab = activity;
            activityNameText.setText(activity);
            activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
            shareButton.setVisibility(View.GONE);
        }
        activityDialog.dismiss();
        reloadLeaderboard();
    }

    /**
     * The chosen entry becomes the location label, which reloadLeaderboard then reads as the
     * filter; choosing "All" sends no location.
     */
    @Override
    public void onCityClick(String city) {
        locationText.setText(city);
        cityDialog.dismiss();
        reloadLeaderboard();
    }

    /**
     * Lets the user pick a custom start and end date. Both pickers open on today and cannot go
     * past the current time. Picked dates are stored in startDate and endDate as yyyy-MM-dd and
     * shown as dd-MM-yyyy; for example, picker month index 2 and day 5 become "03" and "05".
     * Submit applies the range only when both fields are filled.
     */
    public void showDateFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView;
        dialogView = getLayoutInflater().inflate(R.layout.dialog_date_filter, null);
        builder.setView(dialogView);
        ImageView closeButton = dialogView.findViewById(R.id.close);
        EditText startDate1 = dialogView.findViewById(R.id.startdate);
        EditText endDate1 = dialogView.findViewById(R.id.enddate);
        TextView submitButton = dialogView.findViewById(R.id.submit);
        final AlertDialog alertDialog = builder.create();
        // The window exists once the dialog is created; a transparent background leaves only the
        // inflated layout's own background drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.show();
        // One Calendar taken when the dialog opens supplies both pickers' initial date.
        final Calendar calendar = Calendar.getInstance();
        startDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd", Locale.ENGLISH);
                try {
                    Log.d("datediff", sdf.parse("2020-09-10").getTime() + "," + System.currentTimeMillis());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Zero-pads the day, and the picker's zero-based month plus one, to two
                        // digits.
                        String date = day < 10 ? "0" + day : "" + day;
                        String month2 = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);

                        String dob = String.valueOf(year + "-" + month2 + "-" + date);
                        startDate = dob;
                        startDate1.setText(date + "-" + month2 + "-" + year);
                    }
                }, year, month, day);
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });
        endDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog picker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // An end date needs a start date first; the check looks at the
                                // start field's text.
                                if (startDate1.getText().toString().isEmpty()) {
                                    Toast.makeText(context, "Select start date first", Toast.LENGTH_SHORT).show();
                                } else {
                                    String date = day < 10 ? "0" + day : "" + day;
                                    String month2 = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
                                    String dob = String.valueOf(year + "-" + month2 + "-" + date);
                                    endDate = dob;
                                    // An end date before the start is rejected, and both the field
                                    // and endDate are cleared; equal dates are accepted.
                                    if (isOnOrBefore(startDate, endDate)) {
                                        endDate1.setText(date + "-" + month2 + "-" + year);
                                    } else {
                                        endDate1.getText().clear();
                                        endDate = "";
                                        Toast.makeText(context, "Select appropriate date", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, year, month, day);
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying a range clears the month key and saves the month label as "This Month",
                // which loadLeaderboard treats as no month, while the on-screen label reads
                // "Custom dates". The request sends an empty month together with the picked range.
                if (!(startDate1.getText().toString().isEmpty()) && !(endDate1.getText().toString().trim().isEmpty())) {
                    currentPage = 1;
                    rankCounter = 0;
                    riders.clear();
                    monthDate = "";
                    month = "This Month";
                    monthText.setText("Custom dates");
                    alertDialog.dismiss();
                    PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
                    PrefsHelper.putString(eventId + "lmonth", month, context);
                    loadLeaderboard(eventId, currentPage, selectedActivity, city, "", startDate, endDate);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Shared path after an activity or city pick: reads the three labels back as filters, saves
     * them with the current month key under this event's keys, and reloads from page one with the
     * current date range. Label text is saved as shown, so a label such as "Custom dates" or "This
     * league" becomes the saved month label.
     */
    public void reloadLeaderboard() {
        selectedActivity = activityNameText.getText().toString();
        city = locationText.getText().toString();
        month = monthText.getText().toString();

        PrefsHelper.putString(eventId + "lactivity", selectedActivity, context);
        PrefsHelper.putString(eventId + "lcity", city, context);
        PrefsHelper.putString(eventId + "lmonth", month, context);
        PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
        applyButton.setVisibility(View.GONE);
        currentPage = 1;
        rankCounter = 0;
        riders.clear();
        loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, startDate, endDate);

    }


    /**
     * Builds the activity dialog list: "All" first, then one entry per tab with a matching icon,
     * and the generic icon for unknown names. An empty tabsOrder becomes "Walk,Run,Cycle,Plank",
     * giving five entries. Matching trims each name but the entry keeps it as split, so "Walk,
     * Run" yields an entry named " Run".
     */
    public ArrayList<SessionData> buildActivityOptions(String eventId) {
        ArrayList<SessionData> nameList = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        tabsOrder = preferences.getString("tabsOrder", "");

        Log.e("Bottom_Sheet_Fragment", "" + tabsOrder);
        SessionData name = null;

        tabsOrder = !tabsOrder.equalsIgnoreCase("") ? tabsOrder : "Walk,Run,Cycle,Plank";

        name = new SessionData("All", R.drawable.all_list_data);
        nameList.add(name);

        String[] tabs = tabsOrder.split(",");
        for (String tab1 : tabs) {
            if (tab1.trim().equalsIgnoreCase("Walk")) {
                name = new SessionData(tab1, R.drawable.lined_walk_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Run")) {
                name = new SessionData(tab1, R.drawable.lined_run_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Cycle")) {
                name = new SessionData(tab1, R.drawable.lined_cycle_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Plank")) {
                name = new SessionData(tab1, R.drawable.plank_lined);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Stair Climbing")) {
                name = new SessionData(tab1, R.drawable.stair_climb_lined);
                nameList.add(name);
            } else if (tab1.trim().contains("Cube")) {
                name = new SessionData(tab1, R.drawable.rubiks_cube_lined_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Push-Ups")) {
                name = new SessionData(tab1, R.drawable.push_ups_lined_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Surya Namaskar")) {
                name = new SessionData(tab1, R.drawable.surya_namaskara_lined_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Flat Foot Squat")) {
                name = new SessionData(tab1, R.drawable.squats_lined_icon);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("Steps")) {
                name = new SessionData(tab1, R.drawable.footprints_light);
                nameList.add(name);
            } else if (tab1.trim().equalsIgnoreCase("More")) {
                name = new SessionData(tab1, R.drawable.icon_more_);
                nameList.add(name);
            } else {
                name = new SessionData(tab1, R.drawable.leader_activity_icon);
                nameList.add(name);
            }
        }
        return nameList;
    }


    /**
     * Handles a tap in the month dialog. "Select date" opens the custom range dialog. Any other
     * entry sets the month label, uses the second argument as the month key, clears the custom
     * range, saves activity, city, month label and key for this event, and reloads page one
     * without dates. For the "All" entry the key is "All", as loadMonthOptions builds it.
     */
    @Override
    public void onCityClick(String name, String month) {
        monthDialog.dismiss();
        if (name.equalsIgnoreCase("Select date")) {
            showDateFilterDialog();
        } else {
            monthText.setText(name);
            selectedActivity = activityNameText.getText().toString();
            city = locationText.getText().toString();
            this.month = monthText.getText().toString();

            monthDate = month;
            startDate = "";
            endDate = "";

            PrefsHelper.putString(eventId + "lactivity", selectedActivity, context);
            PrefsHelper.putString(eventId + "lcity", city, context);
            PrefsHelper.putString(eventId + "lmonth", this.month, context);
            PrefsHelper.putString(eventId + "lmonthdate", monthDate, context);
            applyButton.setVisibility(View.GONE);
            currentPage = 1;
            rankCounter = 0;
            riders.clear();
            loadLeaderboard(eventId, currentPage, selectedActivity, city, monthDate, "", "");
        }
    }


    /**
     * Column title views set in onCreateView; riderDistanceText also changes with the activity
     * shown.
     */
    TextView riderNameText;
    TextView riderLocationText;
    TextView riderDistanceText;
    TextView riderRankText;

    /**
     * Fetches the event's cities asynchronously and caches them for the location dialog. "All" is
     * always the first entry. The cache is cleared when the fetch starts and written when the
     * response arrives.
     */
    public ArrayList<SessionData> loadLocationOptions(final String eventId) {
        final ArrayList<SessionData> nameList = new ArrayList<SessionData>();
        // Writing the empty list first creates the cache key right away, so the location dialog
        // shows no entries, rather than failing to find a list, until the reply arrives.
        saveIndividuals(nameList);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.leaderboardFilterUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int mainCount = jsonObject.getInt("count");

                    SessionData name = new SessionData();
                    name.setEndTime("All");
                    nameList.add(name);
                    // With a count of zero only "All" is saved; each city is held in the endTime
                    // field of its own SessionData.
                    if (mainCount > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("locationData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject innerJson = jsonArray.getJSONObject(i);
                            String cityValue = innerJson.getString("city");
                            SessionData cityData = new SessionData();
                            cityData.setEndTime(cityValue);
                            nameList.add(cityData);
                        }
                    }
                    // A parse error before this line skips the save, and so does an error
                    // response, leaving the empty list saved at the start.
                    saveIndividuals(nameList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("challengeID", eventId);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                return params;
            }
        };
        // Untagged, so a page-one cancelAll in loadLeaderboard leaves this fetch running.
        requestQueue.add(stringRequest);

        return nameList;
    }


    /**
     * Fetches the event's months in the background and fills the returned list in place when the
     * reply arrives; nothing is cached. The list starts empty. After the reply it holds "Select
     * date", "All", then each month, with the label in endTime and the key in sourceId, which the
     * month dialog passes to onCityClick(String, String). A parse error partway through leaves
     * only the entries added before it.
     */
    public ArrayList<SessionData> loadMonthOptions(final String eventId) {
        final ArrayList<SessionData> nameList = new ArrayList<SessionData>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.leaderboardFilterUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int mainCount = jsonObject.getInt("count");

                    SessionData name = new SessionData();
                    name.setEndTime("Select date");
                    name.setSourceId("Select date");
                    nameList.add(name);

                    SessionData name2 = new SessionData();
                    name2.setEndTime("All");
                    name2.setSourceId("All");
                    nameList.add(name2);

                    if (mainCount > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("monthData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject innerJson = jsonArray.getJSONObject(i);
                            String month = innerJson.getString("month");
                            String date = innerJson.getString("monthDate");
                            SessionData cityData = new SessionData();
                            cityData.setEndTime(month);
                            cityData.setSourceId(date);
                            nameList.add(cityData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("challengeID", eventId);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                return params;
            }
        };
        requestQueue.add(stringRequest);

        return nameList;
    }

    /**
     * Reads the cached location list from "LocPrefs" and turns the JSON array back into a mutable
     * list; returns null when nothing was ever saved under "Individual".
     */
    public ArrayList<SessionData> loadSavedIndividuals() {
        SharedPreferences individualPreferences = context.getSharedPreferences("LocPrefs", Context.MODE_PRIVATE);
        if (individualPreferences.contains("Individual")) {
            String settings = individualPreferences.getString("Individual", null);
            Gson mapper = new Gson();
            SessionData[] items = mapper.fromJson(settings, SessionData[].class);
            List<SessionData> listConversion = Arrays.asList(items);
            ArrayList<SessionData> locations = new ArrayList<SessionData>(listConversion);
            return locations;
        } else {
            return null;
        }
    }

    /**
     * Opens a tapped row's activity history by writing the row's details to preferences and
     * starting MyActivities. A private row of another user only shows a notice, while the user's
     * own row opens as "My Activities" whether private or not. An "Activity" label is passed on as
     * "All".
     */
    @Override
    public void onRowClick(String riderId, String accessType, String eventId, String mobileNumber, String riderName) {
        String activityName = activityNameText.getText().toString();
        String type = "";
        activityName = activityName.equalsIgnoreCase("Activity") ? "All" : activityName;
        if (accessType.equalsIgnoreCase("private")) {
            if (!riderId.equalsIgnoreCase(this.riderId)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage(R.string.private_text);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            } else {

                // Besides the keys written for public rows, this path also stores the department
                // id.
                PrefsHelper.putString("meventID", this.eventId, context);
                PrefsHelper.putString("mriderID", riderId, context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", activityName, context);
                PrefsHelper.putString("mname", "My Activities", context);
                PrefsHelper.putString("mmobno", mobileNumber, context);
                PrefsHelper.putString("ridername", riderName, context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", departmentId, context);

                Intent intent = new Intent(context, MyActivities.class);
                startActivity(intent);

            }
        } else {
            // Public rows are titled "My Activities" for the user's own id and "Activities" for
            // anyone else.
            type = riderId.equalsIgnoreCase(this.riderId) ? "My Activities" : "Activities";
            PrefsHelper.putString("meventID", this.eventId, context);
            PrefsHelper.putString("mriderID", riderId, context);
            PrefsHelper.putString("type", "leader", context);
            PrefsHelper.putString("mname", type, context);
            PrefsHelper.putString("mactivity", activityName, context);
            PrefsHelper.putString("mmobno", mobileNumber, context);
            PrefsHelper.putString("ridername", riderName, context);
            PrefsHelper.putString("key", "leaderBoard", context);

            Intent intent = new Intent(context, MyActivities.class);
            startActivity(intent);

        }
    }

    /**
     * Serializes the list with Gson into "LocPrefs" under "Individual"; commit writes
     * synchronously, so a read straight after sees the new value.
     */
    public void saveIndividuals(ArrayList<SessionData> locations) {
        SharedPreferences individualPreferences = context.getSharedPreferences("LocPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor individualPrefsEditor = individualPreferences.edit();
        Gson mapper = new Gson();
        String locationJson = mapper.toJson(locations);
        individualPrefsEditor.putString("Individual", locationJson);
        individualPrefsEditor.commit();
        Log.e("Individual: ", "Location saved...");
    }


}
