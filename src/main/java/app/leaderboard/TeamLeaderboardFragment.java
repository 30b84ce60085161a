/*
 * Shows a paged team leaderboard for the event whose ID is stored in the "MyPref" preferences,
 * with activity, location and month or custom date-range filters. onCreateView restores per-event
 * filter choices through PrefsHelper, sets the filter labels and wires the dialogs, but leaves the
 * first fetch until setUserVisibleHint sees the fragment become visible. Each filter change
 * follows the same order: persist the filters, reset pageNumber, teamCount and teams, then call
 * loadTeamLeaderboard. loadTeamLeaderboard posts form parameters through the shared Volley queue,
 * appends the parsed teams to the shared list and rebuilds the adapter. Scrolling to the bottom
 * fetches the next page while isLoading is false.
 */
package app.leaderboard;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RankEntry;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.leaderboard.CityAdapter;
import com.campus.life.app.leaderboard.CityAdapter2;
import com.campus.life.app.leaderboard.fragments.TeamLeaderBoardActivity;
import com.campus.life.app.leaderboard.TeamLeaderboardAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.exercise.ActivityAdapter;
import app.filter.ValueSelectionListener;

/**
 * Acts as the callback target for four adapter listener types and the value listener, so rows
 * chosen in the team list and in the filter dialogs all come back to methods on this fragment,
 * which then reloads the board.
 */
public class TeamLeaderboardFragment extends Fragment implements
        TeamLeaderboardAdapter.OnTeamClickListener,
        CityAdapter.OnCityClickListener, ActivityAdapter.OnActivitySelectedListener, ValueSelectionListener, CityAdapter2.OnCityClickListener {

    TextView rankText;
    RecyclerView teamRecyclerView;
    ImageView iv_expand,share;
    RelativeLayout rankLayout;
    NestedScrollView nsv;
    TextView tv_nodata,distanceText,metricLabel,unitText,rankLabel;
    LinearLayout ll_nodata;
    TextView monthText;
    TextView activityNameText,totalDistanceText;
    TextView locationText;
    LinearLayout activityLayout,locationFilterLayout,monthLayout;
    LinearLayout filterLayout;
    RequestQueue requestQueue;
    Button applyButton;
    /**
     * Accumulates every page of teams. It is cleared before each page-1 reload and handed in full
     * to a new adapter after each response, so its order is the display order.
     */
    List<RankEntry> teams = new ArrayList<>();
    /**
     * teamRank holds the rank parsed from the latest response and is 0 until one arrives.
     * teamCount numbers the rows across pages and must be reset to 0 whenever teams is cleared, or
     * page 1 would start counting where the previous list ended.
     */
    int teamRank, teamCount = 0;
    TeamLeaderboardAdapter teamAdapter;
    Context context;
    RelativeLayout rootLayout,locationLayout;
    MaterialSearchView searchView;
    ArrayList<String> cachedCities;
    /**
     * Replaced by loadSavedActivities each time the location dialog opens, so it can be null when
     * nothing is saved under that key.
     */
    ArrayList<SessionData> activityOptions = new ArrayList<>();
    AlertDialog locationDialog,activityDialog,monthDialog;
    ImageView activityIcon;
    ArrayList<String> cachedAges;
    /**
     * The very list returned by fetchMonthOptions. It starts empty and is filled when the month
     * request answers, so a month dialog opened earlier shows fewer rows.
     */
    ArrayList<SessionData> monthOptions = new ArrayList<>();
    ArrayList<String> cachedOrgs;
    private RelativeLayout loadingLayout;
    String eventId, eventName,departmentId;
    String leaderboardSpecify;
    LinearLayoutManager layoutManager;
    int firstPage = 1, firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Starts false, is set true only at the end of onCreateView and is cleared after the first
     * load. A visibility hint that arrives before the view exists therefore never triggers a
     * fetch.
     */
    private boolean needsLoad;
    /**
     * True from the moment a leaderboard request is queued until its response or error arrives, or
     * immediately false when there is no network. The scroll listener checks it so the same
     * bottom-of-list position does not request several pages at once.
     */
    private boolean isLoading;
    private boolean isPaginationData = true;
    /**
     * One-based page sent to the server. Every fresh load sets it back to 1, and only the scroll
     * listener increments it.
     */
    private int pageNumber = 1;
    /**
     * Activity, city and month filters can hold display labels such as "Activity", "Location" or
     * "All", because they are often read back from the label views. loadTeamLeaderboard turns
     * those labels into empty parameters.
     */
    String activityFilter = "";
    String riderId;
    /**
     * Custom range bounds in yyyy-MM-dd form, set by the date pickers and cleared when a month row
     * is chosen. Both are sent with every request, so a range stays in force until cleared.
     */
    String startDate="",endDate="";
    /**
     * monthFilter is the label shown on the month selector, while monthDateFilter is the value
     * sent as monthDate. The two are stored under separate per-event keys.
     */
    String cityFilter = "", ageFilter = "", genderFilter = "", orgFilter = "", monthFilter="",
            monthDateFilter="";
    String levelFilter = "";
    TextView nameText, riderRankText;
    String firstName, lastName, tabsOrder = "";
    /**
     * Used when the stored header is missing or has fewer than four comma-separated names, so the
     * four index reads in onCreateView always succeed.
     */
    String defaultHeaderColumns = "Name,Location,Dist(kms),Rank";
    String selectedActivity = "";
    /**
     * Built from tabsOrder split on commas without trimming. Its size alone decides whether the
     * activity selector is fixed or opens a dialog.
     */
    List<String> activityList;
    String pendingLocation = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_team_leaderboard,
                container, false);

        // Every later dialog, preference read and request uses this context, so the fragment must
        // be attached when the view is created.
        context = getActivity();
        AppBarLayout appBar = view.findViewById(R.id.appbar);
        appBar.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(context);

        // eventID and header default to null when absent; the other keys default to empty strings.
        // A null header is handled by the fallback further down.
        SharedPreferences pr = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = pr.getString("eventID", null);
        departmentId = pr.getString("departmentID","");
        tabsOrder = pr.getString("tabsOrder", "");
        leaderboardSpecify=pr.getString("leaderbspecify", "");
        String hd = pr.getString("header", null);
        eventName = pr.getString("eventName", null);
        pr.getString("filter", null);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        filterLayout = view.findViewById(R.id.ll_filter);
        rootLayout = view.findViewById(R.id.relativeLayout);
        rankLayout= view.findViewById(R.id.rl_rank);
        rankLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        searchView = view.findViewById(R.id.search_view);


        rankText = view.findViewById(R.id.tv_rank);
        totalDistanceText = view.findViewById(R.id.tv_distance);
        applyButton = view.findViewById(R.id.btn_apply);
        metricLabel = view.findViewById(R.id.tv_dist_text);
        unitText = view.findViewById(R.id.tv_km);
        rankLabel=view.findViewById(R.id.tv_rank_name);
        monthText = view.findViewById(R.id.tv_month);
        locationLayout = view.findViewById(R.id.rl_loc);
        locationLayout.setVisibility(View.GONE);

        // One queue per created view. onDestroyView stops it, and every leaderboard request is
        // tagged with this fragment so page-1 loads can cancel the earlier ones.
        requestQueue = Volley.newRequestQueue(context);
        teamRecyclerView = view.findViewById(R.id.overallRecyclerView);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        activityIcon = view.findViewById(R.id.img_activity);
        activityNameText = view.findViewById(R.id.tv_act_name);
        locationText = view.findViewById(R.id.tv_location);
        activityLayout = view.findViewById(R.id.leader_act);
        locationFilterLayout = view.findViewById(R.id.leader_location);
        monthLayout = view.findViewById(R.id.leader_month);
        iv_expand = view.findViewById(R.id.iv_expand);
        nsv = view.findViewById(R.id.nsv);
        nsv.setNestedScrollingEnabled(false);
        loadingLayout = view.findViewById(R.id.rl_loading);
        share = view.findViewById(R.id.share);
        RelativeLayout rl_cname=view.findViewById(R.id.rl_cname);
        share.setVisibility(View.GONE);
        rl_cname.setVisibility(View.GONE);
        cachedCities = new ArrayList<>();
        cachedAges = new ArrayList<>();
        cachedOrgs = new ArrayList<>();
        // Starts the month request at once and keeps the list it returns. It needs requestQueue,
        // created above, to be non-null.
        monthOptions = fetchMonthOptions(eventId);
        riderId = PrefsHelper.getString2("riderID", "acmefit", context);
        // City, activity, month and month-date keys are prefixed with eventId, so each event keeps
        // its own choices; for example, eventId "42" reads "42lcity". Age, gender, org and level
        // keys are shared by all events.
        cityFilter = PrefsHelper.getString2(eventId+"lcity", "", context);
        ageFilter = PrefsHelper.getString2("lage", "", context);
        genderFilter = PrefsHelper.getString2("lgender", "", context);
        orgFilter = PrefsHelper.getString2("lorg", "", context);
        activityFilter = PrefsHelper.getString2(eventId+"lactivity", "", context);
        levelFilter = PrefsHelper.getString2("llevel","", context);
        monthFilter = PrefsHelper.getString2(eventId+"lmonth", "", context);
        // The default passed is the field's current empty value, so a missing key leaves
        // monthDateFilter as "".
        monthDateFilter=PrefsHelper.getString2(eventId+"lmonthdate",monthDateFilter,context);
        // The "Location" placeholder is safe to send through, because loadTeamLeaderboard maps it
        // to an empty location parameter.
        if (cityFilter.isEmpty()) {
            locationText.setText("Location");
        } else {
            locationText.setText(cityFilter);
        }

        // An empty tabsOrder splits to one empty element, so it takes the single-activity branch
        // with tab "" and ends with activityFilter "" and a blank activity label.
        String[] arr= tabsOrder.split(",");
        activityList = new ArrayList<>(Arrays.asList(arr));

        // With only one activity the selector is fixed. The arrow is hidden, the stored activity
        // filter is overridden by that activity, and the click handler below does nothing because
        // it requires more than one entry.
        if (activityList.size() == 1) {
            iv_expand.setVisibility(View.GONE);
            String tab = activityList.get(0);

            // Tab keys become the labels the server receives as activity, for example "Run"
            // becomes "Running". An unknown key is used as it stands, with the generic icon.
            if (tab.equalsIgnoreCase("Walk")) {
                activityFilter = "Walking";
                activityNameText.setText("Walking");
                activityIcon.setImageResource(R.drawable.activity_walk_white);
            } else if (tab.equalsIgnoreCase("Run")) {
                activityFilter = "Running";
                activityNameText.setText("Running");
                activityIcon.setImageResource(R.drawable.activity_run_white);
            } else if (tab.equalsIgnoreCase("Cycle")) {
                activityFilter = "Cycling";
                activityNameText.setText("Cycling");
                activityIcon.setImageResource(R.drawable.activity_cycle_white);
            } else if (tab.equalsIgnoreCase("Plank")) {
                activityFilter = "Plank";
                activityNameText.setText("Plank");
                activityIcon.setImageResource(R.drawable.plank_icon_white);
            } else if (tab.equalsIgnoreCase("Stair Climbing")) {
                activityFilter = "Stair Climbing";
                activityNameText.setText("Stair Climbing");
                activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
            } else {
                activityFilter=tab;
                activityNameText.setText(tab);
                activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
            }
            activityNameText.setText(activityFilter);
            // The month label is overwritten only when a stored label exists; otherwise the
            // layout's own text stays.
            if(!monthFilter.equals("")){
                monthText.setText(monthFilter);
            }

        } else {
            // With several activities the stored filter restores both label and icon. An empty
            // filter shows the "Activity" placeholder, which is later sent as an empty activity.
            if (activityFilter.isEmpty()) {
                activityNameText.setText("Activity");
            } else {
                if (activityFilter.equalsIgnoreCase("Walking")) {
                    activityIcon.setImageResource(R.drawable.activity_walk_white);
                } else if (activityFilter.equalsIgnoreCase("Running")) {
                    activityIcon.setImageResource(R.drawable.activity_run_white);
                } else if (activityFilter.equalsIgnoreCase("Cycling")) {
                    activityIcon.setImageResource(R.drawable.activity_cycle_white);
                } else if (activityFilter.equalsIgnoreCase("Plank")) {
                    activityIcon.setImageResource(R.drawable.plank_icon_white);
                } else if (activityFilter.equalsIgnoreCase("Stair Climbing")) {
                    activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
                }
                else
                {
                    activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
                }
                activityNameText.setText(activityFilter);
                if(!monthFilter.equals("")){
                    monthText.setText(monthFilter);
                }

            }
        }
       Log.d("leaderbspecifyt", monthDateFilter+","+ monthFilter);
        // League boards default monthDateFilter to "All". loadTeamLeaderboard clears only "This
        // Month", so "All" is sent to the server as it stands.
        if(leaderboardSpecify.equalsIgnoreCase("league") ){
        if (monthDateFilter.isEmpty()) {
            monthDateFilter = "All";
        }
        if(monthFilter.equals("")){
            monthText.setText("This league");
        }else{
            monthText.setText(monthFilter);
        }}
        filterLayout.setVisibility(View.GONE);


        // Lists the entries saved under "Individual" in LocPrefs. Picking one calls the
        // one-argument onCityClick, which sets the label and reloads. eventId is re-read from
        // preferences each time the dialog opens.
        locationFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View mview = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(mview);
                TextView tv_name=mview.findViewById(R.id.tv_name);
                tv_name.setText(R.string.select_city);
                ImageView img_down=mview.findViewById(R.id.img_down);
                img_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locationDialog.dismiss();
                    }
                });
                img_down.setVisibility(View.GONE);
                RecyclerView recyclerView=mview.findViewById(R.id.rv_activity);
                ProgressBar progressBar=mview.findViewById(R.id.progress_bar);

                SharedPreferences pr = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = pr.getString("eventID", null);
                activityOptions = loadSavedActivities();
                CityAdapter cityAdapter=new CityAdapter(getActivity(),activityOptions,TeamLeaderboardFragment.this);
                recyclerView.setAdapter(cityAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                cityAdapter.notifyDataSetChanged();

                // Kept in a field because onCityClick dismisses it from the adapter callback.
                locationDialog = builder.create();
                locationDialog.show();
            }
        });
        // Offers the rows in monthOptions through CityAdapter2, whose picks arrive in the
        // two-argument onCityClick. The calendar icon closes this dialog and opens the custom
        // range picker instead.
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View mview = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(mview);
                TextView tv_name=mview.findViewById(R.id.tv_name);

                    tv_name.setText(R.string.select_month);
                ImageView img_down=mview.findViewById(R.id.img_down);
                ImageView datepick=mview.findViewById(R.id.datepick);
                datepick.setVisibility(View.VISIBLE);
                img_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        monthDialog.dismiss();
                    }
                });
                datepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        monthDialog.dismiss();
                        showDateRangePicker();
                    }
                });
                img_down.setVisibility(View.GONE);
                RecyclerView recyclerView=mview.findViewById(R.id.rv_activity);
                ProgressBar progressBar=mview.findViewById(R.id.progress_bar);

                SharedPreferences pr = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = pr.getString("eventID", null);
                // The adapter shares monthOptions, so rows added by a late response belong to the
                // same list. If the month request failed, the list stays empty.
                CityAdapter2 cityAdapter=new CityAdapter2(getActivity(),monthOptions,TeamLeaderboardFragment.this);
                recyclerView.setAdapter(cityAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                cityAdapter.notifyDataSetChanged();

                monthDialog = builder.create();
                monthDialog.show();
            }
        });

        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a single activity nothing opens; the activity is fixed in onCreateView.
                if(activityList.size()>1){
                ArrayList<String> options = new ArrayList<>();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View mview = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(mview);
                TextView tv_name=mview.findViewById(R.id.tv_name);
                tv_name.setText(R.string.select_activity);
                ImageView img_down=mview.findViewById(R.id.img_down);
                img_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locationDialog.dismiss();
                    }
                });
                img_down.setVisibility(View.GONE);
                RecyclerView recyclerView=mview.findViewById(R.id.rv_activity);

                SharedPreferences pr = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = pr.getString("eventID", null);
                // The options start with "All", followed by one row per configured tab. A pick
                // comes back to onActivitySelected, which dismisses activityDialog and reloads.
                ArrayList<SessionData> activity_list=buildActivityOptions(eventId);
                ActivityAdapter activityAdapter=new ActivityAdapter(activity_list,getActivity(),TeamLeaderboardFragment.this);
                recyclerView.setAdapter(activityAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                activityDialog = builder.create();
                activityDialog.show();

                }
            }
        });

        // Reads the filters back from the label views, so placeholders such as "Activity" become
        // the stored filter values. It then persists them and restarts at page 1. The month label
        // is set from monthFilter, so an empty monthFilter blanks it.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityFilter = activityNameText.getText().toString();
                cityFilter = locationText.getText().toString();
                monthText.setText(monthFilter);
                PrefsHelper.putString(eventId+ "lactivity", activityFilter, context);
                PrefsHelper.putString(eventId+ "lcity", cityFilter, context);
                PrefsHelper.putString(eventId+ "lmonth", monthFilter, context);
                PrefsHelper.putString(eventId+ "lmonthdate", monthDateFilter, context);

                applyButton.setVisibility(View.GONE);
                pageNumber = 1;
                teamCount = 0;
                teams.clear();
                loadTeamLeaderboard(eventId,pageNumber,activityFilter,cityFilter,monthDateFilter,startDate,endDate);
            }
        });
        // An empty default is used when no firstName is stored.
        firstName = PrefsHelper.getString2("firstName", "", context);
        // The default is the field's current value, which is null before this point, so lastName
        // stays null when nothing is stored.
        lastName = PrefsHelper.getString2("lastName", lastName, context);

        // Shows a prompt for 10000 ms when no first name is stored; loading is not blocked.
        if (firstName.isEmpty()) {
            Snackbar snackbar = Snackbar
                    .make(rootLayout, "Please update your profile", 10000);
            snackbar.show();

        }

        // A header that was never saved, or has fewer than four comma-separated columns, falls
        // back to the default columns.
        if (hd == null || hd.split(",").length < 4) {
            hd = defaultHeaderColumns;
        }

        // The check above guarantees at least four names, and any extra names are ignored. For
        // "Team,City,Km,Pos" the name column shows "Team", the value column "Km" and the rank
        // column "Pos"; the second name is not displayed. The value column's text is replaced per
        // activity once a response arrives.
        String[] headerNames = hd.split(",");
        String columnOne = headerNames[0];
        String columnTwo = headerNames[1];
        String columnThree = headerNames[2];
        String columnFour = headerNames[3];

        nameText = view.findViewById(R.id.nameValue);
        distanceText = view.findViewById(R.id.distanceValue);
        riderRankText = view.findViewById(R.id.riderRank);

        nameText.setText(columnOne);
        distanceText.setText(columnThree);
        riderRankText.setText(columnFour);
        // finishRefresh(2000) closes the pull header after 2000 ms whatever the request does. The
        // reload uses the filter fields as they stand rather than re-reading the labels.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                teamCount = 0;
                teams.clear();
                pageNumber = 1;

                loadTeamLeaderboard(eventId,pageNumber,activityFilter,cityFilter,monthDateFilter,startDate,endDate);
            }
        });

        nsv = (NestedScrollView) view.findViewById(R.id.nsv);
        nsv.setNestedScrollingEnabled(false);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int i, int scrollY, int i2, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // Fires when the scroll reaches the end of the content while moving down.
                        // For example, with content 3000 px tall and a viewport of 1800 px, it
                        // fires at any scrollY of 1200 or more when scrollY exceeds oldScrollY.
                        // The RecyclerView has nested scrolling turned off, so this outer view
                        // does the scrolling.
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                                && scrollY > oldScrollY) {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            // The page number rises on a downward scroll event at the bottom only
                            // while no load is in flight. There is no check against the total.
                            if (!isLoading) {
                                pageNumber++;
                                loadTeamLeaderboard(eventId,pageNumber,activityFilter,cityFilter,monthDateFilter,startDate,endDate);
                            }
                    }
                }
            }

        });
        // Arms the one-time first load that setUserVisibleHint performs.
        needsLoad = true;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }



    @Override
    public void onActivitySelected(String activity) {
        if (activity.equalsIgnoreCase("Walk")) {
            selectedActivity = "Walking";
            activityNameText.setText("Walking");
            activityIcon.setImageResource(R.drawable.activity_walk_white);
        } else if (activity.equalsIgnoreCase("Run")) {
            selectedActivity = "Running";
            activityNameText.setText("Running");
            activityIcon.setImageResource(R.drawable.activity_run_white);
        } else if (activity.equalsIgnoreCase("Cycle")) {
            selectedActivity = "Cycling";
            activityNameText.setText("Cycling");
            activityIcon.setImageResource(R.drawable.activity_cycle_white);
        } else if (activity.equalsIgnoreCase("Plank")) {
            selectedActivity = "Plank";
            activityNameText.setText("Plank");
            activityIcon.setImageResource(R.drawable.plank_icon_white);
        }else {
            selectedActivity = activity;
            activityNameText.setText(activity);
            activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
        }


        activityDialog.dismiss();
        // Persists the new label as the activity filter and reloads from page 1. A pick of "All"
        // is later sent as an empty activity.
        reloadTeams();

    }

    @Override
    public void onTeamClick(RankEntry teamEntry) {

        String challengeActivity = activityNameText.getText().toString();
        if (challengeActivity.equalsIgnoreCase("Activity")) {
            challengeActivity = "All";
        }
        Intent intent = new Intent(getActivity(), TeamLeaderBoardActivity.class);
        intent.putExtra("teamId", teamEntry.getTeamId());
        intent.putExtra("teamName", teamEntry.getTeamName());
        intent.putExtra("activity", challengeActivity);
        intent.putExtra("monthdate", monthDateFilter);
        startActivity(intent);
    }

    @Override
    public void onValueSelected(String val) {

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && needsLoad) {
            loadTeamLeaderboard(eventId,pageNumber,activityFilter,cityFilter,monthDateFilter,startDate,endDate);
            needsLoad = false;

        }
    }

    @Override
    public void onCityClick(String cName) {
        locationText.setText(cName);
        locationDialog.dismiss();
        reloadTeams();

    }


    /**
     * Collects a start and end date in a dialog and reloads with that range in place of a month.
     * The dates are kept as yyyy-MM-dd in startDate and endDate and shown as dd-MM-yyyy in the
     * fields.
     */
    public void showDateRangePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_date_filter, null);
        builder.setView(view);
        ImageView close=view.findViewById(R.id.close);
        EditText start=view.findViewById(R.id.startdate);
        EditText end=view.findViewById(R.id.enddate);
        TextView submit=view.findViewById(R.id.submit);

        AlertDialog dialog = builder.create();
        // The window exists only after create(), so the transparent background is set between
        // create and show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        // Read once when the dialog opens, so both pickers start on that day and cannot go past
        // today.
        Calendar calendar = Calendar.getInstance();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int yr, int moth, int dy) {
                        // The picker's month is zero-based, so index 2 becomes month "03", and day
                        // 5 is padded to "05". startDate then ends in "-03-05", and the field
                        // shows "05-03-" followed by the year.
                        String dys = (dy < 10) ? ("0" + dy) : ("" + dy);
                        int month=moth+1;
                        String mths = (month < 10) ? ("0" + month) : ("" + month);
                        startDate = yr + "-" + mths + "-" + dys;
                        start.setText(dys + "-" + mths + "-" + yr);
                    }
                }, year, month, day);
                //Set the maximum date to select as current date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int yr, int moth, int dy) {
                        // An end date is taken only after a start date is shown; otherwise a toast
                        // appears and endDate is left unchanged.
                        if(start.getText().toString().isEmpty()){
                            Toast.makeText(context,"Select start date first",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            String dys = (dy < 10) ? ("0" + dy) : ("" + dy);
                            int month = moth + 1;
                            String mths = (month < 10) ? ("0" + month) : ("" + month);
                            endDate = yr + "-" + mths + "-" + dys;
                            // Equal dates are accepted. An end before the start, or an unparsable
                            // start, clears both the field and endDate.
                            if (isOnOrBefore(startDate, endDate)) {
                                end.setText(dys + "-" + mths + "-" + yr);
                            } else {
                                end.getText().clear();
                                endDate = "";
                                Toast.makeText(context,"Select appropriate date",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, year, month, day);
                //Set the maximum date to select as current date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Runs only when both fields have text. It resets paging, clears monthDateFilter, stores
        // "This Month" as the month filter and shows "Custom dates". The request sends an empty
        // monthDate with the range, and the range itself lives only in the fields.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!start.getText().toString().isEmpty()) {
                    if (!end.getText().toString().trim().isEmpty()) {
                        pageNumber = 1;
                        teamCount = 0;
                        teams.clear();
                        monthDateFilter = "";
                        monthFilter = "This Month";
                        monthText.setText("Custom dates");
                        dialog.dismiss();
                        PrefsHelper.putString(eventId + "lmonthdate", monthDateFilter, context);
                        PrefsHelper.putString(eventId + "lmonth", monthFilter, context);
                        loadTeamLeaderboard(eventId, pageNumber, activityFilter, cityFilter, "", startDate, endDate);
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Parses both strings as yyyy-MM-dd and returns true when the first date is before or equal to
     * the second. For example, "-03-04" against "-03-05" in the same year gives true, and the
     * reverse gives false. If either string fails to parse, the ParseException is caught and the
     * result is false.
     */
    public static boolean isOnOrBefore(String a, String b) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean c = false;
        try {
            c = sdf.parse(a).before(sdf.parse(b)) || sdf.parse(a).equals(sdf.parse(b));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c;

    }


    /**
     * Shared reload path for dialog picks. It takes the filters from the three label views and
     * persists all four per-event values. It keeps monthDateFilter, startDate and endDate as they
     * are, so a custom range stays in force, then restarts at page 1.
     */
    public void reloadTeams() {
        activityFilter = activityNameText.getText().toString();
        cityFilter = locationText.getText().toString();
        monthFilter = monthText.getText().toString();
        PrefsHelper.putString(eventId + "lactivity", activityFilter, context);
        PrefsHelper.putString(eventId + "lcity", cityFilter, context);
        PrefsHelper.putString(eventId + "lmonth", monthFilter, context);
        PrefsHelper.putString(eventId + "lmonthdate", monthDateFilter, context);

        applyButton.setVisibility(View.GONE);
        pageNumber = 1;
        teamCount = 0;
        teams.clear();
        loadTeamLeaderboard(eventId, pageNumber, activityFilter, cityFilter,monthDateFilter,startDate,endDate);
    }
    /**
     * Re-reads tabsOrder and overwrites the field, falling back to "Walk,Run,Cycle,Plank" when it
     * is empty. "All" always comes first. Keys are trimmed only for matching and stored untrimmed,
     * so "Walk, Run" gives All, "Walk" and " Run". "Cube" is matched case-sensitively by
     * substring, and any key that matches nothing gets the generic icon.
     */
    public ArrayList<SessionData> buildActivityOptions(String challengeId) {

        ArrayList<SessionData> options = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        tabsOrder = pref.getString("tabsOrder", "");

        Log.e("Bottom Sheet Fragment", "" + tabsOrder);

        if (tabsOrder.equalsIgnoreCase("")) {
            tabsOrder = "Walk,Run,Cycle,Plank";
        }
        options.add(new SessionData("All", R.drawable.all_list_data));
        String[] arr = tabsOrder.split(",");
        for (String key : arr) {
            if (key.trim().equalsIgnoreCase("Walk")) {
                options.add(new SessionData(key, R.drawable.lined_walk_icon));
            } else if (key.trim().equalsIgnoreCase("Run")) {
                options.add(new SessionData(key, R.drawable.lined_run_icon));
            }else if (key.trim().equalsIgnoreCase("Cycle")) {
                options.add(new SessionData(key, R.drawable.lined_cycle_icon));
            }else if (key.trim().equalsIgnoreCase("Plank")) {
                options.add(new SessionData(key, R.drawable.plank_lined));
            } else if (key.trim().equalsIgnoreCase("Stair Climbing")) {
                options.add(new SessionData(key, R.drawable.stair_climb_lined));
            } else if (key.trim().contains("Cube")) {
                options.add(new SessionData(key, R.drawable.rubiks_cube_lined_icon));
            } else if (key.trim().equalsIgnoreCase("Push-Ups")) {
                options.add(new SessionData(key, R.drawable.push_ups_lined_icon));
            } else if (key.trim().equalsIgnoreCase("Surya Namaskar")) {
                options.add(new SessionData(key, R.drawable.surya_namaskara_lined_icon));
            }
            else if (key.trim().equalsIgnoreCase("Flat Foot Squat")) {
                options.add(new SessionData(key, R.drawable.squats_lined_icon));
            }else if (key.trim().equalsIgnoreCase("Steps")) {
                options.add(new SessionData(key, R.drawable.footprints_light));
            }
            else if (key.trim().equalsIgnoreCase("More")) {
                options.add(new SessionData(key, R.drawable.icon_more_));
            }else {
                options.add(new SessionData(key, R.drawable.leader_activity_icon));
            }


        }

        return options;
    }
    @Override
    public void onCityClick(String cName, String endTime) {
        monthDialog.dismiss();
        if(cName.equalsIgnoreCase("Select date")){
            showDateRangePicker();
        }else {
            monthText.setText(cName);
            activityFilter = activityNameText.getText().toString();
            cityFilter = locationText.getText().toString();
            monthFilter = monthText.getText().toString();
            monthDateFilter = endTime;
            // The custom range is cleared so a month choice is not combined with dates picked
            // earlier.
            startDate = "";
            endDate = "";

            PrefsHelper.putString(eventId + "lactivity", activityFilter, context);
            PrefsHelper.putString(eventId + "lcity", cityFilter, context);
            PrefsHelper.putString(eventId + "lmonth", monthFilter, context);
            PrefsHelper.putString(eventId + "lmonthdate", monthDateFilter, context);

            applyButton.setVisibility(View.GONE);
            pageNumber = 1;
            teamCount = 0;
            teams.clear();
            loadTeamLeaderboard(eventId, pageNumber, activityFilter, cityFilter, monthDateFilter, startDate, endDate);
        }
    }

    /**
     * Returns a new list at once and fills it when the response arrives, so callers keep a
     * reference that fills in later. A successful reply adds "Select date" and "All" rows first,
     * then one row per monthData entry, with the month label as end time and monthDate as source
     * id.
     */
    public ArrayList<SessionData> fetchMonthOptions(String eventID) {
        ArrayList<SessionData> options = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.j0, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            // A missing count throws before the two fixed rows are added, leaving
                            // the list empty. The same happens on any request error. When count is
                            // zero or less, only the two fixed rows are added.
                            int count = obj.getInt("count");
                            SessionData data = new SessionData();
                            data.setEndTime("Select date");
                            data.setSourceId("Select date");
                            options.add(data);
                            SessionData dataSet = new SessionData();
                            dataSet.setEndTime("All");
                            dataSet.setSourceId("All");
                            options.add(dataSet);
                            if(count>0) {
                                JSONArray jsonArray = obj.getJSONArray("monthData");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String month = jsonObject.getString("month");
                                    String monthDate = jsonObject.getString("monthDate");
                                    SessionData data1 = new SessionData();
                                    data1.setEndTime(month);
                                    data1.setSourceId(monthDate);
                                    options.add(data1);

                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", error.toString());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //here we pass parameters required in api
                Map<String, String> params = new HashMap<>();

                // The request sends the event ID and the organization string resource.
                params.put("challengeID", eventID);

                params.put("whichapp", context.getResources().getString(R.string.organization));

                return params;
            }
        };

        requestQueue.add(stringRequest);


        return options;
    }
    /**
     * Reads a JSON array of SessionData saved under "Individual" in LocPrefs and returns it as a
     * list, or null when the key is absent. The array view from Arrays.asList is fixed-size, so it
     * is copied into an ArrayList.
     */
    public ArrayList<SessionData> loadSavedActivities() {
        SharedPreferences savedPrefs = context.getSharedPreferences("LocPrefs",Context.MODE_PRIVATE);
        if (savedPrefs.contains("Individual")) {
            Gson gson = new Gson();
            String json = savedPrefs.getString("Individual", null);
            SessionData[] items = gson.fromJson(json, SessionData[].class);
            List<SessionData> itemsList = Arrays.asList(items);
            ArrayList<SessionData> saved = new ArrayList<SessionData>(itemsList);
            return saved;
        } else {
            return null;
        }
    }

  /**
   * Fetches one page and appends its teams to the list. A page-1 call first cancels all requests
   * tagged with this fragment, so a slower response from the previous filter set cannot append to
   * the freshly cleared list.
   */
  private void loadTeamLeaderboard(final String eventID, int page, String activity, String city, String monthDate,String st,String end) {
      if (page == 1) {
          requestQueue.cancelAll(this);
      }
      // Without a network it only shows the no-internet text and clears isLoading. The existing
      // rows stay in teams.
      if (NetworkUtil.isNetworkAvailable(getActivity())) {
          isLoading = true;
          loadingLayout.setVisibility(View.VISIBLE);

          // Placeholder and "All" labels become empty parameters, compared case-insensitively; for
          // example, "Location" is sent as "".
          if (city.equalsIgnoreCase("All") || city.equalsIgnoreCase("Location")) {
              city = "";
          }

          if (activity.equalsIgnoreCase("All") || activity.equalsIgnoreCase("Activity")) {
              activity = "";
          }

          // Only the exact text "This Month" is cleared; other values, including "All", are sent
          // unchanged.
          if(monthDate.equalsIgnoreCase("This Month")){
              monthDate="";
          }
          // The parameters are reassigned above, so these final copies are what the anonymous
          // listener and getParams can capture.
          String finalCity = city;
          String finalActivity = activity;
          String finalMonthDate = monthDate;
          StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.t,
                  new Response.Listener<String>() {
                      @Override
                      public void onResponse(String response) {

                          Log.e("Response_Team",response);
                          // Cleared before parsing, so a malformed reply does not block later
                          // paging.
                          isLoading = false;

                          loadingLayout.setVisibility(View.GONE);
                          String msg = "";

                          try {
                              //converting response to json object
                              JSONObject obj = new JSONObject(response);
                              // Fields are read in this order. A missing field throws, the catch
                              // skips the rest of the page, and the empty-list branch then shows
                              // msg, which stays "" when the failure comes before "message" is
                              // read.
                              int teaminfoCount = obj.getInt("teaminfoCount");
                              msg = obj.getString("message");
                              String rank = obj.getString("rank");
                              String totalDistance = obj.getString("totalDistance");
                              String totalRecords = obj.getString("totalRecords");
                              String totalDuration = obj.getString("totalDuration");
                              String sets = obj.getString("sets");

                              // A non-numeric rank throws before the rank text is set, so the
                              // header keeps its previous values and no teams from this page are
                              // added.
                              teamRank = Integer.parseInt(rank);
                              // For rank "3" and totalRecords "20" the header reads "3 of 20".
                              rankText.setText(rank + " of " + totalRecords);
                              rankLabel.setText("Team Rank: ");
                              // The header metric follows the cleaned activity. Plank, Flat Foot
                              // Squat and any activity containing "Cube" show totalDuration;
                              // Push-Ups and Surya Namaskar show sets; Stair Climbing shows
                              // totalDistance as steps; every other activity shows totalDistance
                              // with the unit visible.
                              if (finalActivity.equalsIgnoreCase("Plank")||finalActivity.equalsIgnoreCase("Flat Foot Squat")
                                      ||finalActivity.contains("Cube")
                              )
                              {
                                  rankLayout.setVisibility(View.VISIBLE);
                                  metricLabel.setText("Duration: ");
                                  unitText.setVisibility(View.GONE);
                                  totalDistanceText.setText(totalDuration);
                                  distanceText.setText(R.string.duration);
                              }
                              else if (finalActivity.equalsIgnoreCase("Push-Ups") || finalActivity.equalsIgnoreCase("Surya Namaskar")) {
                                  filterLayout.setVisibility(View.GONE);
                                  rankLayout.setVisibility(View.VISIBLE);
                                  unitText.setVisibility(View.GONE);
                                  totalDistanceText.setText(sets);
                                  if (finalActivity.equalsIgnoreCase("Push-Ups")) {
                                      metricLabel.setText("Push-Ups: ");
                                      distanceText.setText("Push-Ups");
                                  } else if (finalActivity.equalsIgnoreCase("Surya Namaskar")) {
                                      metricLabel.setText("Sets: ");
                                      distanceText.setText("Sets");
                                  }
                              } else if (finalActivity.equalsIgnoreCase("Stair Climbing")) {
                                  rankLayout.setVisibility(View.VISIBLE);
                                  metricLabel.setText("Steps: ");
                                  unitText.setVisibility(View.GONE);
                                  distanceText.setText("Steps");
                                  totalDistanceText.setText(totalDistance);
                              } else {
                                  rankLayout.setVisibility(View.VISIBLE);
                                  unitText.setVisibility(View.VISIBLE);
                                  totalDistanceText.setText(totalDistance);
                                  metricLabel.setText("Distance: ");
                                  distanceText.setText(R.string.dist);
                              }

                              // Each row's value is chosen from the activityFilter field rather
                              // than the cleaned copy. Plank and Flat Foot Squat use
                              // totalDistance, Stair Climbing uses steps, Push-Ups and Surya
                              // Namaskar use sets, and all others, Cube activities included, use
                              // totalDistance.
                              if (teaminfoCount > 0) {

                                  JSONArray jsonArray = obj.getJSONArray("teaminfo");
                                  for (int i = 0; i < jsonArray.length(); i++) {
                                      JSONObject jsonObject = jsonArray.getJSONObject(i);
                                      String teamName = jsonObject.getString("teamName");
                                      String totalDist = jsonObject.getString("totalDistance");
                                      String cityName = jsonObject.getString("city");
                                      String id = jsonObject.getString("teamID");
                                      String steps;
                                      int rk = 0;

                                      if (activityFilter.equalsIgnoreCase("Plank")||activityFilter.equalsIgnoreCase("Flat Foot Squat")) {
                                          steps = jsonObject.getString("totalDistance");
                                      } else if (activityFilter.equalsIgnoreCase("Stair Climbing")) {
                                          steps = jsonObject.getString("steps");
                                      } else if (activityFilter.equalsIgnoreCase("Push-Ups") || activityFilter.equalsIgnoreCase("Surya Namaskar")) {
                                          steps = jsonObject.getString("sets");
                                      } else {
                                          steps = jsonObject.getString("totalDistance");
                                      }
                                      // Row ranks are positions in the accumulated list, not
                                      // server values. With 10 teams on page 1, the entries are
                                      // numbered 1 to 10 and page 2 starts at 11.
                                      rk = ++teamCount;
                                      RankEntry rankEntry = new RankEntry(teamName, steps, rk, cityName, id);
                                      teams.add(rankEntry);
                                  }
                              }

                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                          // An empty list after parsing shows the server message in place of the
                          // rows.
                          if (teams.isEmpty()) {
                              teamRecyclerView.setVisibility(View.GONE);
                              ll_nodata.setVisibility(View.VISIBLE);
                              tv_nodata.setText(msg);
                              loadingLayout.setVisibility(View.GONE);
                          } else {
                              teamRecyclerView.setVisibility(View.VISIBLE);
                              ll_nodata.setVisibility(View.GONE);
                          }
                          // A new adapter over the whole accumulated list is attached after every
                          // page, together with the parsed team rank.
                          teamAdapter = new TeamLeaderboardAdapter(context, teams, TeamLeaderboardFragment.this, teamRank);
                          teamRecyclerView.setLayoutManager(layoutManager);
                          teamRecyclerView.setAdapter(teamAdapter);
                          teamAdapter.notifyDataSetChanged();
                          teamRecyclerView.setNestedScrollingEnabled(false);

                      }
                  },
                  new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                          // Teams already loaded stay in the list but are hidden behind the error
                          // text. pageNumber keeps any increment made by the scroll listener.
                          isLoading = false;
                          loadingLayout.setVisibility(View.GONE);
                          teamRecyclerView.setVisibility(View.GONE);
                          ll_nodata.setVisibility(View.VISIBLE);
                          tv_nodata.setText(R.string.error_message);
                      }
                  }) {
              @Override
              protected Map<String, String> getParams() {
                  //here we pass parameters required in api
                  Map<String, String> params = new HashMap<String, String>();


                  // Age, gender, org and level come from preferences read once in onCreateView and
                  // are never changed here. Location, activity and monthDate are the cleaned
                  // copies.
                  params.put("challengeID", eventID);
                  params.put("departmentID", departmentId);
                  params.put("age", ageFilter);
                  params.put("gender", genderFilter);
                  params.put("location", finalCity);
                  params.put("org", orgFilter);
                  params.put("page", page + "");
                  params.put("activity", finalActivity);
                  params.put("level", levelFilter);
                  params.put("rider_id", riderId);
                  params.put("monthDate",finalMonthDate);
                  params.put("startDate", st);
                  params.put("endDate", end);


                  // Stair Climbing is requested with the "stepUP" key and every other activity
                  // with "Team".
                  if (finalActivity.equalsIgnoreCase("Stair Climbing")) {
                      params.put("key", "stepUP");
                  } else {
                      params.put("key", "Team");
                  }


                  params.put("whichapp", getResources().getString(R.string.organization));

                  Log.e("Params_Data", params.toString());
                  return params;
              }
          };

          // The tag is what lets cancelAll(this) remove this request when a later page-1 load
          // starts.
          stringRequest.setTag(this);
          requestQueue.add(stringRequest);
          stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
          stringRequest.setShouldCache(false);
      } else {
          isLoading = false;
          teamRecyclerView.setVisibility(View.GONE);
          tv_nodata.setVisibility(View.VISIBLE);
          tv_nodata.setText(R.string.no_internet);
      }


  }
}
