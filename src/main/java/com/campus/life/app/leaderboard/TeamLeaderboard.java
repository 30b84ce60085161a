/*
 * Shows a paged team ranking for the event saved in preferences, filtered by activity, location
 * and month or a custom date range. onCreate restores the saved filters and starts the location
 * and month filter requests, then loads page 1. Pull-to-refresh starts again at page 1, and
 * scrolling to the bottom of the NestedScrollView requests the next page. Every filter change goes
 * through refreshLeaderboard or a picker callback, which save the choices under keys prefixed with
 * the event id, reset page, rowCount and teamEntries, and call loadLeaderboard. loadLeaderboard
 * posts the filters with Volley, appends the returned teams, fills the own-team rank strip and
 * rebinds the list, and tapping a team opens its detail screen.
 */
package com.campus.life.app.leaderboard;

import app.exercise.ActivityAdapter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import app.model.RankEntry;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.leaderboard.fragments.TeamLeaderBoardActivity;
import com.google.android.material.snackbar.Snackbar;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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

/**
 * Listens to four adapters: team taps, location picks (one-argument onCityClick), activity picks,
 * and month picks (two-argument onCityClick from CityAdapter2). The filter text views also hold
 * state, because refreshLeaderboard and the month callback read the current activity, location and
 * month back from their labels before they query.
 */
public class TeamLeaderboard extends AppCompatActivity implements TeamLeaderboardAdapter.OnTeamClickListener, CityAdapter.OnCityClickListener, ActivityAdapter.OnActivitySelectedListener, CityAdapter2.OnCityClickListener {

    /**
     * Grows across pages, since each response appends to it. Only a refresh or a filter change
     * clears it, and the adapter is rebuilt over this same list after every response.
     */
    List<RankEntry> teamEntries=new ArrayList<>();
    TeamLeaderboardAdapter teamAdapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ImageView searchIcon, backButton,expandIcon;
    Toolbar toolbar;
    Context context;
    RequestQueue requestQueue;
    /**
     * Running row number given to each appended team, so page 2 continues from the last number of
     * page 1. It is reset to 0 whenever teamEntries is cleared.
     */
    int rowCount=0;
    TextView titleView, noDataText,kmText,nameText,locationName;
    LinearLayout noDataLayout,activityLayout,locationLayout,monthLayout;
    /**
     * Read from preferences in onCreate and sent with every ranking request as departmentID.
     */
    String departmentIdValue="";
    String eventId,firstName,lastName;
    RelativeLayout rankLayout;
    private RelativeLayout loadingLayout;
    ArrayList<String> cityNames;
    ArrayList<String> monthNames;
    MaterialSearchView searchView;
    Button applyButton;
    NestedScrollView scrollView;
    int firstVisibleItem, lastVisibleItem, lastCompleteVisibleItem;
    TextView monthText;
    ArrayList<String> optionNames;
    ArrayList<SessionData> locationItems =new ArrayList<>();
    ArrayList<SessionData> monthItems=new ArrayList<>();


    /**
     * Page sent to the server. It starts at 1, the scroll listener increments it, and refresh and
     * filter changes set it back to 1.
     */
    private int page = 1;
    /**
     * isLoading blocks a second page request while one is pending. isLastPage is set when a
     * response reports no teams and cleared when page 1 is requested again.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    TextView rankPositionText, distanceValueText, distanceLabel, rankLabel;
    RelativeLayout locationRow;
    TextView teamNameHeader, distanceHeader, rankHeader;
    /**
     * Current filter values. Location, activity and month are stored per event, while age, gender,
     * organization and level use shared keys. startDate and endDate hold a custom range as
     * yyyy-MM-dd and stay empty otherwise.
     */
    String location="",age="",gender="",organization="",activity="",level="",month="",monthDate="",startDate = "", endDate = "";
    String tabsOrder="",leaderboardSpecify,eventName;
    List<String> activityList;
    String selectedActivity = "", selectedLocation = "";
    ImageView activityIcon;
    TextView monthName;
    RelativeLayout contentLayout;
    LinearLayout filterLayout;
    /**
     * Used when the stored header preference is empty. The value must split into at least four
     * names, because onCreate reads index 3.
     */
    String defaultHeaderColumns = "Name,Location,Dist(kms),Rank";
    AlertDialog activityDialog,locationDialog,monthDialog;
    String riderId;
    /**
     * Own team's rank from the last response, or 0 when the server sends an empty rank. It is
     * handed to the adapter with each rebuild.
     */
    int teamRank=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_leaderboard);
        context = TeamLeaderboard.this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = toolbar.findViewById(R.id.title);
        layoutManager = new LinearLayoutManager(context);

        SharedPreferences sh = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // These values are read once here. The picker clicks later read eventID again from the
        // same preferences.
        eventId = sh.getString("eventID", "");
        departmentIdValue = sh.getString("departmentID", "");
        tabsOrder = sh.getString("tabsOrder", "");
        leaderboardSpecify=sh.getString("leaderbspecify","");
        String defaultHeader1=sh.getString("header","");
        eventName=sh.getString("eventName","");

        filterLayout = findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.GONE);

        contentLayout = findViewById(R.id.relativeLayout);
        rankLayout = findViewById(R.id.rl_rank);
        searchView = findViewById(R.id.search_view);
        rankPositionText = findViewById(R.id.tv_rank);
        distanceValueText = findViewById(R.id.tv_distance);
        applyButton = findViewById(R.id.btn_apply);
        distanceLabel = findViewById(R.id.tv_dist_text);
        kmText = findViewById(R.id.tv_km);
        rankLabel = findViewById(R.id.tv_rank_name);
        monthText = findViewById(R.id.tv_month);
        locationRow = findViewById(R.id.rl_loc);
        locationRow.setVisibility(View.GONE);

        // One queue serves the ranking request and both filter requests.
        requestQueue = Volley.newRequestQueue(context);
        recyclerView = findViewById(R.id.overallRecyclerView);
        noDataText= findViewById(R.id.tv_nodata);
        noDataLayout=findViewById(R.id.ll_nodata);
        activityIcon = findViewById(R.id.img_activity);
        monthName = findViewById(R.id.tv_act_name);
        locationName = findViewById(R.id.tv_location);
        activityLayout = findViewById(R.id.leader_act);
        locationLayout = findViewById(R.id.leader_location);
        monthLayout = findViewById(R.id.leader_month);
        expandIcon = findViewById(R.id.iv_expand);

        searchIcon = findViewById(R.id.img_search);
        searchIcon.setVisibility(View.GONE);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The list sits inside this scroll view, so paging is driven by the scroll view's position
        // and not by the RecyclerView's.
        scrollView = findViewById(R.id.nsv);
        scrollView.setNestedScrollingEnabled(false);
        loadingLayout = findViewById(R.id.rl_loading);

        RelativeLayout cartLayout = findViewById(R.id.rl_cname);

        nameText = findViewById(R.id.tv_name);
        nameText.setText(eventName);
        titleView.setText(eventName);

        cityNames = new ArrayList<>();
        monthNames = new ArrayList<>();
        optionNames = new ArrayList<>();

        // Both calls return at once with empty lists that their Volley callbacks fill later.
        // Keeping the references in fields lets the pickers show the entries once they have
        // arrived.
        monthItems = loadMonths(eventId);
        locationItems=loadLocations(eventId);


        // Choices saved under keys prefixed with the event id are restored per event, so location,
        // activity and month do not carry over from one event to another.
        riderId = PrefsHelper.getString2("riderID", "pulsefit", context);
        location = PrefsHelper.getString2(eventId+"lcity", "", context);
        age = PrefsHelper.getString2("lage", "", context);
        gender = PrefsHelper.getString2("lgender", "", context);
        organization = PrefsHelper.getString2("lorg", "", context);
        activity = PrefsHelper.getString2(eventId+"lactivity", "", context);
        level = PrefsHelper.getString2("llevel", "", context);
        month = PrefsHelper.getString2(eventId+"lmonth", "", context);
        monthDate = PrefsHelper.getString2(eventId+"lmonthdate", monthDate, context);

        // An empty saved location shows the placeholder word, and loadLeaderboard later treats
        // that word as no location filter.
        if(location.isEmpty()){
            locationName.setText("Location");
        }else{
            locationName.setText(location);
        }


        // tabsOrder is a comma-separated list of the event's activities. With a single entry the
        // activity is fixed: the expand icon is hidden, and Walk, Run and Cycle become Walking,
        // Running and Cycling. The picker click below also does nothing, because it needs more
        // than one entry.
        String[] items=tabsOrder.split(",");
        activityList=new ArrayList<>(Arrays.asList(items));
        if(activityList.size()==1){
            expandIcon.setVisibility(View.GONE);
            String holdActi;
          holdActi=String.valueOf(activityList.get(0));
            if(holdActi.equalsIgnoreCase("Walk")){
                activity = "Walking";
                monthName.setText("Walking");
                activityIcon.setImageResource(R.drawable.activity_walk_white);

            }else if(holdActi.equalsIgnoreCase("Run")){
                activity = "Running";
                monthName.setText("Running");
                activityIcon.setImageResource(R.drawable.activity_run_white);
            }else if(holdActi.equalsIgnoreCase("Cycle")){
                activity = "Cycling";
                monthName.setText("Cycling");
                activityIcon.setImageResource(R.drawable.activity_cycle_white);
            }else if(holdActi.equalsIgnoreCase("Plank")){
                activity = "Plank";
                monthName.setText("Plank");
                activityIcon.setImageResource(R.drawable.plank_icon_white);
            }else  if(holdActi.equalsIgnoreCase("Stair Climbing")){
                activity = "Stair Climbing";
                monthName.setText("Stair Climbing");
                activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
            }
            else{
                // A single entry with any other name is used as written, with the generic icon.
                activity= String.valueOf(activityList.get(0));
                monthName.setText(activity);
                activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
            }
            monthName.setText(activity);

            // A saved month label is shown only when one exists; otherwise the layout's own text
            // stays.
            if (!month.equals("")) {
                monthText.setText(month);
            }

        }else{
            // With several activities the saved choice is only displayed. An empty choice shows
            // the placeholder, which loadLeaderboard turns into no activity filter.
            if(activity.isEmpty()){
                monthName.setText("Activity");
            }else{
                if (activity.equalsIgnoreCase("Walking")) {
                    activityIcon.setImageResource(R.drawable.activity_walk_white);
                } else if (activity.equalsIgnoreCase("Running")) {
                    activityIcon.setImageResource(R.drawable.activity_run_white);
                } else if (activity.equalsIgnoreCase("Cycling")) {
                    activityIcon.setImageResource(R.drawable.activity_cycle_white);
                } else if (activity.equalsIgnoreCase("Plank")) {
                    activityIcon.setImageResource(R.drawable.plank_icon_white);
                } else if (activity.equalsIgnoreCase("Stair Climbing")) {
                    activityIcon.setImageResource(R.drawable.stair_climbing_icon_white);
                }else {
                    activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
                }

                monthName.setText(activity);

                if (!month.equals("")) {
                    monthText.setText(month);
                }
            }
        }

        Log.d("leaderbspecifyt",monthDate+","+month);

        // For league events an empty month date becomes All, and the month label defaults to This
        // league when no month was saved.
        if (leaderboardSpecify.equalsIgnoreCase("league"))
        {
            if(monthDate.isEmpty()){
                monthDate="All";
            }
            if  (month.equals("")) {
                monthText.setText("This league");
            } else {
                monthText.setText(month);
            }
        }

        // Location picker. The list it shows is locationItems, which loadLocations fills
        // asynchronously, so it holds only what has arrived by the time of the tap. A pick comes
        // back through onCityClick(String).
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View mView = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(mView);
                TextView nameText = (TextView) mView.findViewById(R.id.tv_name);
                ImageView img_down = (ImageView) mView.findViewById(R.id.img_down);
                nameText.setText(R.string.select_city);
                img_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locationDialog.dismiss();
                    }
                });

                img_down.setVisibility(View.GONE);
                RecyclerView recyclerView  = (RecyclerView) mView.findViewById(R.id.rv_activity);
                ProgressBar progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
                SharedPreferences sh = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = sh.getString("eventID", null);

                CityAdapter adapter = new CityAdapter(context,locationItems,TeamLeaderboard.this);
                recyclerView.setAdapter(adapter);
                LinearLayoutManager recyclerViewLM = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(recyclerViewLM);
                adapter.notifyDataSetChanged();

                locationDialog = builder.create();
                locationDialog.show();

            }
        });

        // Month picker listing monthItems from loadMonths. A pick comes back through the
        // two-argument onCityClick, while the date icon skips the list and opens the custom range
        // dialog directly.
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View mView = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                builder.setView(mView);

                TextView nameText = (TextView) mView.findViewById(R.id.tv_name);
                ImageView img_down = (ImageView) mView.findViewById(R.id.img_down);
                ImageView imgPicker=(ImageView)mView.findViewById(R.id.datepick);
                imgPicker.setVisibility(View.VISIBLE);
                nameText.setText(R.string.select_month);
                img_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        monthDialog.dismiss();
                    }
                });
                imgPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        monthDialog.dismiss();
                        showDateFilterDialog();
                    }
                });

                img_down.setVisibility(View.GONE);

                RecyclerView recyclerView  = (RecyclerView) mView.findViewById(R.id.rv_activity);
                ProgressBar progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
                SharedPreferences sh = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                eventId = sh.getString("eventID", null);

                CityAdapter2 adapter = new CityAdapter2(context, monthItems, TeamLeaderboard.this);

                recyclerView.setAdapter(adapter);
                LinearLayoutManager recyclerViewLM = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(recyclerViewLM);
                adapter.notifyDataSetChanged();

                monthDialog = builder.create();
                monthDialog.show();
            }
        });

        // Offered only when the event has more than one activity. The entries are rebuilt from
        // preferences on every tap, and the choice arrives in onActivitySelected.
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityList.size() > 1) {
                    ArrayList<SessionData> activityItems = new ArrayList<>();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = LayoutInflater.from(context).inflate(R.layout.bottem_activity, null, false);
                    builder.setView(mView);


                    TextView nameText = (TextView) mView.findViewById(R.id.tv_name);
                    ImageView img_down = (ImageView) mView.findViewById(R.id.img_down);
                    nameText.setText(R.string.select_activity);
                    img_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            locationDialog.dismiss();
                        }
                    });

                    img_down.setVisibility(View.GONE);
                    RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv_activity);

                    SharedPreferences sh = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    eventId = sh.getString("eventID", null);

                    activityItems = buildActivityList(eventId);

                    ActivityAdapter adapter = new ActivityAdapter(activityItems, context,TeamLeaderboard.this);
                    recyclerView.setAdapter(adapter);
                    LinearLayoutManager recyclerViewLM = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(recyclerViewLM);

                    activityDialog = builder.create();
                    activityDialog.show();
                }
            }

        });

        // An empty first name shows a 10-second prompt to update the profile, but the screen still
        // loads.
        firstName = PrefsHelper.getString2("firstName", "", context);
        lastName = PrefsHelper.getString2("lastName", lastName, context);


        if(firstName.isEmpty()){
            Snackbar.make(contentLayout,"Please update your profile",10000).show();
        }

        // The header preference is a comma list in the order name, location, distance, rank. Only
        // the name, distance and rank titles are shown, and loadLeaderboard later replaces the
        // distance title to suit the activity.
        String defaultHeader;
        if (defaultHeader1 != null && !defaultHeader1.isEmpty()){
            defaultHeader=defaultHeader1;
        }else{
            defaultHeader=defaultHeaderColumns;
        }
        String[] header=defaultHeader.split(",");
        String nameColumn=header[0];
        String locationColumn=header[1];
        String distanceColumn=header[2];
        String rankColumn=header[3];

        teamNameHeader= findViewById(R.id.nameValue);
        distanceHeader=findViewById(R.id.distanceValue);
        rankHeader=findViewById(R.id.riderRank);

        teamNameHeader.setText(nameColumn);
        distanceHeader.setText(distanceColumn);
        rankHeader.setText(rankColumn);

        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Pull-to-refresh clears the list and starts again at page 1 with the current filters. The
        // header closes after 2000 ms, whatever the request does.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                rowCount = 0;
                teamEntries.clear();
                page = 1;
                loadLeaderboard(eventId, page,activity,location,monthDate,startDate,endDate);
            }
        });

        scrollView = findViewById(R.id.nsv);
        scrollView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Load the next page once scrolled down to the bottom
                if (view.getChildAt(view.getChildCount() - 1) != null) {
                    // This fires only when the bottom edge of the last child is reached while
                    // scrolling down. It then asks for the next page, unless a request is still
                    // pending or the last page has been reached.
                    if (!isLoading && !isLastPage && (scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight())) && scrollY > oldScrollY) {
                        firstVisibleItem = layoutManager.getChildCount();
                        lastVisibleItem = layoutManager.getItemCount();
                        lastCompleteVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // The incremented page is passed as an argument, and getParams sends that
                        // argument.
                        page=page+1;
                        loadLeaderboard(eventId, page,activity,location,monthDate,startDate,endDate);
                    }


                }
            }
        });

        // First load, using the restored filters.
        loadLeaderboard(eventId, page,activity,location,monthDate,startDate,endDate);
    }


    /**
     * Posts one page of the team ranking. It does not clear teamEntries, so callers that start
     * over reset page, rowCount and the list first. The values All and Location for location, All
     * and Activity for activity, and This Month for the month date are sent as empty strings. For
     * example, location Location with activity All sends two empty parameters. Without a network
     * connection only a message is shown.
     */
    private void loadLeaderboard (String eventID,int page,String activity,String location,String Month,String startDate,String endDate) {
    if(NetworkUtil.isNetworkAvailable(context)){
        isLoading = true;
        // A request for page 1 starts a fresh list, so paging may continue again even after an
        // earlier empty page.
        if (page == 1) {
            isLastPage = false;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        if (location.equalsIgnoreCase("All")||location.equalsIgnoreCase("Location")){
            location="";
        }

        if (activity.equalsIgnoreCase("All")||activity.equalsIgnoreCase("Activity")){
            activity="";
        }
        if (Month.equalsIgnoreCase("This Month")){
            Month="";
        }
        // The anonymous request reads these values later, and location, activity and Month were
        // reassigned above, so effectively-final copies are taken.
        String finalLocation = location;
        String finalActivity = activity;
        String finalMonth = Month;
        StringRequest stringRequest= new StringRequest(Request.Method.POST, Config.TEAM_LEADERBOARD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String message="";
                Log.e("Response_Team",response);
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A count of 0 or less marks the last page, and the scroll listener then stops
                    // asking for more.
                    int teamInfoCount=jsonObject.getInt("teaminfoCount");
                    if (teamInfoCount <= 0) {
                        isLastPage = true;
                    }
                    message=jsonObject.getString("message");
                    // Summary for the user's own team, shown in the rank strip as rank of
                    // totalRecords.
                    String rankText1=jsonObject.getString("rank");
                    String rankText2="";
                    // totalDistance may be null in the response, and the strip then shows an empty
                    // value.
                    if (!jsonObject.isNull("totalDistance")){
                        rankText2=jsonObject.getString("totalDistance");
                    }
                    String totalRecords= jsonObject.getString("totalRecords");
                    String totalDuration=jsonObject.getString("totalDuration");
                    String sets=jsonObject.getString("sets");

                    // An empty rank is stored as 0 for the adapter, while the label still shows
                    // the raw text.
                    if (rankText1.equals("") || rankText1.isEmpty()) {
                        teamRank = 0;
                    } else {
                        teamRank = Integer.parseInt(rankText1);
                    }
                    rankPositionText.setText(rankText1 + " of " + totalRecords);
                    rankLabel.setText("Team Rank: ");

                    // The rank strip and the distance column title follow the normalised activity.
                    // Timed activities show totalDuration, Push-Ups and Surya Namaskar show sets,
                    // Stair Climbing and Steps show the top-level totalDistance as steps, and
                    // every other activity shows distance with the km unit.
                    if(finalActivity.equalsIgnoreCase("Plank")||finalActivity.equalsIgnoreCase("Flat Foot Squat") || finalActivity.contains("Cube")){
                        rankLayout.setVisibility(View.VISIBLE);
                        distanceLabel.setText("Duration: ");
                        kmText.setVisibility(View.GONE);
                        distanceValueText.setText(totalDuration);

                        distanceHeader.setText(R.string.duration);
                    } else if(finalActivity.equalsIgnoreCase("Push-Ups")||finalActivity.equalsIgnoreCase("Surya Namaskar")){
                        // Push-Ups and Surya Namaskar also hide the filter row.
                        filterLayout.setVisibility(View.GONE);
                        rankLayout.setVisibility(View.VISIBLE);
                        kmText.setVisibility(View.GONE);
                        distanceValueText.setText(sets);
                        if(finalActivity.equalsIgnoreCase("Push-Ups")){
                            distanceLabel.setText("Push-Ups: ");
                            distanceHeader.setText("Push-Ups");
                        }else if(finalActivity.equalsIgnoreCase("Surya Namaskar")){
                            distanceLabel.setText("Sets: ");
                            distanceHeader.setText("Sets");
                        }
                    } else if (finalActivity.equalsIgnoreCase("Stair Climbing")||finalActivity.equalsIgnoreCase("Steps")) {
                        rankLayout.setVisibility(View.VISIBLE);
                        distanceLabel.setText("Steps: ");
                        kmText.setVisibility(View.GONE);
                        distanceHeader.setText("Steps");
                        distanceValueText.setText(rankText2);


                    }else{
                        rankLayout.setVisibility(View.VISIBLE);
                        distanceLabel.setText("Distance: ");
                        kmText.setVisibility(View.VISIBLE);
                        distanceValueText.setText(rankText2);
                        distanceHeader.setText(R.string.dist);

                    }

                    if(teamInfoCount>0){
                        JSONArray instancesArray = jsonObject.getJSONArray("teaminfo");
                        for (int i=0;i<instancesArray.length();i++){
                            JSONObject instance=instancesArray.getJSONObject(i);
                            String teamName =instance.getString("teamName");
                            String distance="";

                            if (!jsonObject.isNull("totalDistance")){
                                distance=jsonObject.getString("totalDistance");
                            }
                            String city=instance.getString("city");
                            String teamID=instance.getString("teamID");

                            // Row values are chosen by the activity field, not the normalised
                            // copy, and come from the per-team keys totalDistance, steps or sets.
                            String currentActivity = TeamLeaderboard.this.activity;
                            if(currentActivity.equalsIgnoreCase("Plank")||currentActivity.equalsIgnoreCase("Flat Foot Squat")){
                                distance=instance.getString("totalDistance");
                            }else if(currentActivity.equalsIgnoreCase("Stair Climbing")){
                                distance=instance.getString("steps");
                            } else if(currentActivity.equalsIgnoreCase("Push-Ups")||currentActivity.equalsIgnoreCase("Surya Namaskar")){
                                distance=instance.getString("sets");
                            }else if(currentActivity.equalsIgnoreCase("Steps")){
                                distance=instance.getString("steps");
                                // Abbreviate large step counts: C = crore, L = lakh, K = thousand
                                if(!distance.contains(".")){
                                    // Worked example: 123456 has six digits, so the lakh branch
                                    // runs. log(123456)/log(100000) is about 1.02 and truncates to
                                    // 1, and 123456 / 100000 gives 1.23 L. In the same way 54321
                                    // gives 54.32 K and 12345678 gives 1.23 C. Values with a
                                    // decimal point or with up to four digits are shown unchanged.
                                    if(distance.trim().length()>7){
                                        int digitGroups = (int) (Math.log(Long.parseLong(distance))/Math.log(10000000));
                                        distance = String.format("%.2f %c",Long.parseLong(distance)/Math.pow(10000000, digitGroups), "C".charAt(digitGroups-1));
                                    }else if(distance.trim().length()>5){
                                        int digitGroups = (int) (Math.log(Long.parseLong(distance))/Math.log(100000));
                                        distance = String.format("%.2f %c",Long.parseLong(distance)/Math.pow(100000, digitGroups), "L".charAt(digitGroups-1));
                                    }else if(distance.trim().length()>4){
                                        int digitGroups = (int) (Math.log(Long.parseLong(distance))/Math.log(1000));
                                        distance = String.format("%.2f %c",Long.parseLong(distance)/Math.pow(1000, digitGroups), "K".charAt(digitGroups-1));
                                    }
                                }

                            }
                            else{
                                distance=instance.getString("totalDistance");
                            }

                            // Numbering continues from earlier pages, because only the callers
                            // reset rowCount.
                            rowCount=rowCount+1;
                            RankEntry rankEntry=new RankEntry(teamName,distance,rowCount,city,teamID);
                            teamEntries.add(rankEntry);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure stops reading the response. Teams appended before the
                    // failure stay in the list, and the list is still shown below.
                    e.printStackTrace();
                }
                // The empty-state text is the server's message field. It stays empty if parsing
                // failed before that field was read.
                if (teamEntries.isEmpty()){
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(message);
                    loadingLayout.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }

                // A new adapter is built over the whole accumulated list after every response,
                // instead of notifying only the appended range.
                teamAdapter=new TeamLeaderboardAdapter(context, teamEntries,TeamLeaderboard.this,teamRank);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(teamAdapter);
                teamAdapter.notifyDataSetChanged();
                // Nested scrolling is off, so the outer NestedScrollView does the scrolling that
                // the paging listener watches.
                recyclerView.setNestedScrollingEnabled(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the whole list is hidden, including teams loaded from earlier pages.
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.error_message);
            }
        }){
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put("challengeID", eventID);
                params.put("departmentID", departmentIdValue);
                params.put("age", age);
                params.put("gender", gender);
                params.put("location", finalLocation);
                params.put("org", organization);
                params.put("page",""+page);
                params.put("activity", finalActivity);
                params.put("level", level);
                params.put("rider_id",riderId);
                params.put("monthDate",finalMonth);
                params.put("startDate",startDate);
                params.put("endDate", endDate);
                // Stair Climbing requests send the key stepUP, and all other requests send the key
                // Team.
                if (finalActivity.equalsIgnoreCase("Stair Climbing")){
                    params.put("key", "stepUP");
                }else{
                    params.put("key", "Team");
                }
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.e("Params_Data", params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
      stringRequest.setShouldCache(false);
    }else{
            // Without a connection the list is hidden and the no-internet text is shown. isLoading
            // stays false, so a later scroll or refresh can try again.
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_internet);
        }
    }

    /**
     * Returns true when startDate is on or before endDate, both parsed as yyyy-MM-dd. For example,
     * equal dates give true, and a start one day after the end gives false. A string that cannot
     * be parsed is logged and gives false.
     */
    public static boolean isDateNotAfter(String startDate, String endDate)
  {
    boolean isNotAfter = false;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    try {
      if (sdf.parse(startDate).before(sdf.parse(endDate)) || (sdf.parse(startDate).equals(sdf.parse(endDate)))) {
        isNotAfter = true;
      }
    }
    catch (ParseException e) {
      e.printStackTrace();
    }

    return isNotAfter;
  }

    /**
     * Toolbar up navigation reuses the back handling, including its slide animation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Maps the short tab names to display names and writes them into the activity label.
     * refreshLeaderboard then reads that label, so the label text is what reaches the request.
     * Stair Climbing and other names pass through unchanged with the generic icon.
     */
    @Override
    public void onActivitySelected(String activityName) {
        if (activityName.equalsIgnoreCase("Walk")) {
            selectedActivity = "Walking";
            monthName.setText("Walking");
            activityIcon.setImageResource(R.drawable.activity_walk_white);
        }else if (activityName.equalsIgnoreCase("Run")) {
            selectedActivity = "Running";
            monthName.setText("Running");
            activityIcon.setImageResource(R.drawable.activity_run_white);
        }else if (activityName.equalsIgnoreCase("Cycle")) {
            selectedActivity = "Cycling";
            monthName.setText("Cycling");
            activityIcon.setImageResource(R.drawable.activity_cycle_white);
        } else if (activityName.equalsIgnoreCase("Plank")) {
            selectedActivity = "Plank";
            monthName.setText("Plank");
            activityIcon.setImageResource(R.drawable.plank_icon_white);
        } else {
            selectedActivity = activityName;
            monthName.setText(activityName);
            activityIcon.setImageResource(R.drawable.leader_activity_icon_white);
        }
        activityDialog.dismiss();
        refreshLeaderboard();
    }

    /**
     * Custom range dialog. Each picker opens on today's date and is capped at today. Submit runs
     * only when both fields have text, and then requests page 1 with an empty month date and the
     * chosen range.
     */
    public void showDateFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_date_filter, null);
        builder.setView(view);
        ImageView close = view.findViewById(R.id.close);
        final EditText startDateText = view.findViewById(R.id.startdate);
        final EditText endDateText = view.findViewById(R.id.enddate);
        TextView submit = view.findViewById(R.id.submit);

        // The dialog is shown before its listeners are attached, and the transparent window lets
        // the layout's own background show.
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        // One Calendar, taken when the dialog opens, supplies the initial date for both pickers.
        Calendar calendar = Calendar.getInstance();
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fYear = calendar.get(Calendar.YEAR);
                int fMonth = calendar.get(Calendar.MONTH);
                int fDate = calendar.get(Calendar.DATE);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added, and day and month are
                        // zero-padded. For example, day 5 of the third month becomes 05 and 03,
                        // stored as yyyy-MM-dd and shown as dd-MM-yyyy.
                        String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                        String month1 = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
                        String fromMonth = month1;
                        String fromDate = year + "-" + fromMonth + "-" + day;
                        startDate = fromDate;

                        startDateText.setText(day + "-" + fromMonth + "-" + year);
                    }
                }, fYear, fMonth, fDate);
                // Future dates cannot be picked.
                datePickerDialog2.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog2.show();
            }
        });


        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fYear = calendar.get(Calendar.YEAR);
                int fMonth = calendar.get(Calendar.MONTH);
                int fDate = calendar.get(Calendar.DATE);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The start field's text is checked because the end date must be compared
                        // against a chosen start.
                        if (startDateText.getText().toString().isEmpty()){
                            Toast.makeText(context, "Select start date first", Toast.LENGTH_SHORT).show();
                        } else {
                            String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                            String month1 = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
                            String fromMonth = month1;
                            String fromDate = year + "-" + fromMonth + "-" + day;
                            endDate = fromDate;

                            // Equal dates are accepted. An end before the start clears both the
                            // field and endDate.
                            if (isDateNotAfter(startDate, endDate)) {
                                endDateText.setText(day + "-" + fromMonth + "-" + year);
                            } else {
                                endDateText.getText().clear();
                                endDate = "";
                                Toast.makeText(context, "Select appropriate date", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, fYear, fMonth, fDate);
                datePickerDialog2.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog2.show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either field is empty the tap does nothing and the dialog stays open.
                if (!startDateText.getText().toString().isEmpty() && !endDateText.getText().toString().trim().isEmpty()) {
                    page = 1;
                    rowCount = 0;
                    teamEntries.clear();
                    // month is saved as This Month, which loadLeaderboard maps to no month filter,
                    // while the label shows Custom dates. Only these month values are saved; the
                    // range itself lives in startDate and endDate for this screen.
                    monthDate = "";
                    month = "This Month";
                    monthText.setText("Custom dates");
                    dialog.dismiss();

                    PrefsHelper.putString(eventId+"lmonthdate", monthDate, context);
                    PrefsHelper.putString(eventId+"lmonth", month, context);

                    // An empty month date is passed together with the range.
                    loadLeaderboard(eventId, page,activity,location,"", startDate, endDate);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the activity, location and month back from their labels and saves them with the
     * current monthDate under the event-prefixed keys. It then reloads from page 1. startDate and
     * endDate are kept, so a custom range chosen earlier still applies after a new activity or
     * location pick.
     */
    public void refreshLeaderboard() {
        activity = monthName.getText().toString();
        location = locationName.getText().toString();
        month = monthText.getText().toString();


        PrefsHelper.putString( eventId+"lactivity", activity, context);
        PrefsHelper.putString(eventId+"lcity", location, context);
        PrefsHelper.putString(eventId+"lmonth", month, context);
        PrefsHelper.putString(eventId+"lmonthdate", monthDate, context);

        applyButton.setVisibility(View.GONE);

        page = 1;
        rowCount = 0;
        teamEntries.clear();
        loadLeaderboard(eventId,page,activity,location,monthDate,startDate,endDate);

    }

    /**
     * Builds the activity picker entries: All first, then one entry for each tabsOrder item, with
     * an icon chosen by its trimmed name. An empty tabsOrder falls back to Walk, Run, Cycle and
     * Plank. The untrimmed item text is what gets stored, and the Cube match is case-sensitive.
     */
    public ArrayList<SessionData> buildActivityList(String eventId) {
        ArrayList<SessionData> activityItems = new ArrayList<>();
        SharedPreferences sh = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        tabsOrder = sh.getString("tabsOrder", "");
        Log.e("Bottom Sheet Fragment", "" + tabsOrder);
        if (tabsOrder.equalsIgnoreCase("")) {
            tabsOrder = "Walk,Run,Cycle,Plank";
        }
        activityItems.add(new SessionData("All", R.drawable.all_list_data));
        for (String s : tabsOrder.split(",")) {
            if (s.trim().equalsIgnoreCase("Walk")) {
                activityItems.add(new SessionData(s, R.drawable.lined_walk_icon));
            } else if (s.trim().equalsIgnoreCase("Run")) {
                activityItems.add(new SessionData(s, R.drawable.lined_run_icon));
            } else if (s.trim().equalsIgnoreCase("Cycle")) {
                activityItems.add(new SessionData(s, R.drawable.lined_cycle_icon));
            } else if (s.trim().equalsIgnoreCase("Plank")) {
                activityItems.add(new SessionData(s, R.drawable.plank_lined));
            } else if (s.trim().equalsIgnoreCase("Stair Climbing")) {
                activityItems.add(new SessionData(s, R.drawable.stair_climb_lined));
            } else if (s.trim().contains("Cube")) {
                activityItems.add(new SessionData(s, R.drawable.rubiks_cube_lined_icon));
            } else if (s.trim().equalsIgnoreCase("Push-Ups")) {
                activityItems.add(new SessionData(s, R.drawable.push_ups_lined_icon));
            } else if (s.trim().equalsIgnoreCase("Surya Namaskar")) {
                activityItems.add(new SessionData(s, R.drawable.surya_namaskara_lined_icon));
            } else if (s.trim().equalsIgnoreCase("Flat Foot Squat")) {
                activityItems.add(new SessionData(s, R.drawable.squats_lined_icon));
            }else if (s.trim().equalsIgnoreCase("Steps")) {
                activityItems.add(new SessionData(s, R.drawable.footprints_light));
            } else if (s.trim().equalsIgnoreCase("More")) {
                activityItems.add(new SessionData(s, R.drawable.icon_more_));
            } else {
                activityItems.add(new SessionData(s, R.drawable.leader_activity_icon));
            }

        }
        return activityItems;
    }

    /**
     * Opens the team's detail screen with the team id and name, the shown activity with the
     * placeholder mapped to All, and the current month date.
     */
    @Override
    public void onTeamClick(RankEntry team) {
        String serverActivityValue = monthName.getText().toString();
        if (serverActivityValue.equalsIgnoreCase("Activity")){
            serverActivityValue = "All";
        }

        Intent intent = new Intent(context, TeamLeaderBoardActivity.class);
        intent.putExtra("teamId", team.getTeamId());
        intent.putExtra("teamName", team.getTeamName());
        intent.putExtra("activity",serverActivityValue);
        intent.putExtra("monthdate",monthDate);
        startActivity(intent);
    }

    /**
     * The chosen name becomes the location label, which refreshLeaderboard reads as the new
     * location. All is later sent as an empty location.
     */
    @Override
    public void onCityClick(String cityName) {
        locationName.setText(cityName);
        locationDialog.dismiss();
        refreshLeaderboard();
    }

    /**
     * Returns a list at once and fills it when the filter response arrives: an All entry first,
     * then each city from locationData, each stored with setEndTime. A failed request leaves the
     * list empty, and so does a response whose count cannot be read.
     */
    public ArrayList<SessionData> loadLocations(String eventID) {
        ArrayList<SessionData> teamItems = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LEADERBOARD_FILTERS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("locationresoponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int count = jsonObject.getInt("count");

                    SessionData sessionData = new SessionData();
                    sessionData.setEndTime("All");
                    teamItems.add(sessionData);

                    if (count > 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("locationData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String city = jsonObject1.getString("city");
                            sessionData = new SessionData();
                            sessionData.setEndTime(city);
                            teamItems.add(sessionData);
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
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("challengeID", eventID);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.d("locationparams", params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
        return teamItems;
    }

    /**
     * Same filter endpoint as loadLocations, sent as a separate request and returned before it
     * completes. The list gets Select date and All first, then each month label with its monthDate
     * stored as the source id.
     */
    public ArrayList<SessionData> loadMonths(String eventID) {
        ArrayList<SessionData> monthItems = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LEADERBOARD_FILTERS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int count = jsonObject.getInt("count");

                    SessionData sessionData = new SessionData();
                    sessionData.setEndTime("Select date");
                    sessionData.setSourceId("Select date");
                    monthItems.add(sessionData);

                    SessionData sessionData2 = new SessionData();
                    sessionData2.setEndTime("All");
                    sessionData2.setSourceId("All");
                    monthItems.add(sessionData2);

                    if (count > 0) {

                        JSONArray jsonArray = jsonObject.getJSONArray("monthData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String city = jsonObject1.getString("month");
                            String monthDate = jsonObject1.getString("monthDate");

                            sessionData = new SessionData();
                            sessionData.setEndTime(city);
                            sessionData.setSourceId(monthDate);
                            monthItems.add(sessionData);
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
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("challengeID", eventID);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                return params;
            }
        };
        requestQueue.add(stringRequest);
        return monthItems;
    }

    /**
     * Closes the screen with a slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    /**
     * Month pick. Select date opens the custom range dialog without reloading. Any other entry
     * sets the month label and takes the entry's month date. It then saves the filters under the
     * event-prefixed keys and reloads from page 1.
     */
    @Override
    public void onCityClick(String monthLabel, String selectedMonthDate) {
        monthDialog.dismiss();

        if (monthLabel.equalsIgnoreCase("Select date")){
            showDateFilterDialog();
        } else {
            monthText.setText(monthLabel);
            activity = monthName.getText().toString();
            location = locationName.getText().toString();
            month = monthText.getText().toString();
            monthDate = selectedMonthDate;
            // The custom range is cleared so that a month choice is not sent together with old
            // custom dates.
            startDate = "";
            endDate = "";

            PrefsHelper.putString(eventId+"lactivity", activity, context);
            PrefsHelper.putString(eventId+"lcity", location, context);
            PrefsHelper.putString(eventId+"lmonth", month, context);
            PrefsHelper.putString(eventId+"lmonthdate", monthDate, context);

            applyButton.setVisibility(View.GONE);

            page = 1;
            rowCount = 0;
            teamEntries.clear();
            loadLeaderboard(eventId,page,activity,location,monthDate,startDate,endDate);
        }
    }
}
