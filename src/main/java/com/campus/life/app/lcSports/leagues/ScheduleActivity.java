/*
 * Lists the matches of one event and department, with a horizontal row of round tabs above them
 * and a search box that filters the list. loadSchedule POSTs the ids and a round type to
 * Config.schedule. The first successful response also builds the round tabs, and each success
 * replaces the match list and scrolls to the first match whose gameOver is "0". Picking a
 * different tab reloads that round, swipe-to-refresh reloads only when the search box is empty,
 * and the date picker writes a formatted date into the search box to filter by it. Tapping a match
 * opens either the live-score screen or a web view with a URL built from the match.
 */
package com.campus.life.app.lcSports.leagues;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.activities.LiveScoreActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.timeline.ScheduleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.CricketTabAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.model3.MatchData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * ScheduleAdapter reports match taps and long presses, and CricketTabAdapter reports round tab
 * choices, through the two listener interfaces.
 */
public class ScheduleActivity extends AppCompatActivity implements ScheduleAdapter.ScheduleActionListener,CricketTabAdapter.TabSelectListener {

    /**
     * roundType starts empty, so the first request from onCreate sends an empty round type;
     * onTabSelected overwrites it with the chosen tab.
     */
    String departmentId, eventId,activityName,roundType="",query="";
    Context context;
    RecyclerView recyclerView,roundsRecyclerView;
    LinearLayout noDataLayout;
    TextView noDataText,rightOptionText;
    EditText searchEditText;
    /**
     * Set after the first successful response builds the round tabs; later responses skip the
     * roundData array, so rounds is filled only once.
     */
    boolean roundsLoaded;
    /**
     * Round type of the latest request queued while online, set before any response arrives, so a
     * tab matching it is not requested again from onTabSelected.
     */
    String lastRoundType="";
    ImageView datePickerButton;
    /**
     * Null until loadSchedule first runs, which sets it to an empty list before anything reads it;
     * onCreate calls loadSchedule before attaching the text watcher, so the watcher's size check
     * never sees null.
     */
    List<MatchData> teams;
    List<MatchData> rounds=new ArrayList<>();
    RelativeLayout progressLayout;
    ScheduleAdapter scheduleAdapter;
    CricketTabAdapter roundAdapter;
    Gson gson;
    RequestQueue requestQueue;

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Up navigation behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * teams is kept across loads, so the offline branch shows the no-internet message only when
     * nothing has been loaded yet.
     */
    private void loadSchedule(final String eventId,final String departmentId,final String roundType) {
        // Only the first call creates the empty list; later calls keep the last loaded matches.
        if(teams==null) teams=new ArrayList<>();

        if (NetworkUtil.isConnected(ScheduleActivity.this)) {
            // Recorded only when a request is actually sent; offline calls leave it unchanged, so
            // the same tab can be tried again.
            lastRoundType=roundType;

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            Request<String> request = new StringRequest(Request.Method.POST, Config.schedule, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    progressLayout.setVisibility(View.GONE);
                    try {
                        Log.e("Response_Schedule", response + "");

                        JSONObject jsonObject = new JSONObject(response);
                        // Success here is the "resultStatus" field equal to "true" ignoring case,
                        // and the failure message comes from "reportStatus"; a missing field
                        // throws into the catch below.
                        if(jsonObject.getString("resultStatus").equalsIgnoreCase("true")) {

                            noDataLayout.setVisibility(View.GONE);
                            // The search box is enabled only after a successful load; onCreate
                            // disables it so no filtering is attempted before scheduleAdapter
                            // exists.
                            searchEditText.setEnabled(true);

                            // Each roundData entry becomes a MatchData holding only its "rounds"
                            // name, and the tab adapter is created once and kept for later loads.
                            if(!roundsLoaded) {
                                JSONArray roundDataArray = jsonObject.getJSONArray("roundData");

                                for(int i=0;i<roundDataArray.length();i++){
                                    JSONObject roundDataObj=roundDataArray.getJSONObject(i);
                                    MatchData data=new MatchData();
                                    data.setRounds(roundDataObj.getString("rounds"));
                                    rounds.add(data);

                                }

                                roundAdapter=new CricketTabAdapter(context,rounds,ScheduleActivity.this);
                                roundsRecyclerView.setAdapter(roundAdapter);

                                roundsLoaded=true;
                            }

                            JSONArray teamDataArray=jsonObject.getJSONArray("teamData");

                             // Gson maps teamData to MatchData[]; the fixed-size list replaces
                             // teams, and a new adapter and layout manager are built each time.
                             teams= Arrays.asList(gson.fromJson(teamDataArray.toString(), MatchData[].class));

                            scheduleAdapter=new ScheduleAdapter(context,teams,ScheduleActivity.this,noDataLayout);
                            recyclerView.setLayoutManager(new CustomLinearLayoutManger(context));
                            recyclerView.setAdapter(scheduleAdapter);
                            scheduleAdapter.notifyDataSetChanged();

                            // scroll towards the first match that is not over yet
                            int pos=0;
                            // Worked example: gameOver values "1", "1", "0", "0" scroll to
                            // position 2, the first "0"; if no item has "0", no scroll is
                            // requested.
                            for(MatchData item:teams) {
                                // A null gameOver counts as a match that is not in play.
                                if ("0".equalsIgnoreCase(item.getGameOver())) {
                                    recyclerView.smoothScrollToPosition(pos);
                                    break;
                                }
                                pos++;
                            }
                        }else{
                            // On failure the server text from "reportStatus" is shown in the empty
                            // panel.
                            String message=jsonObject.getString("reportStatus");
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.error_message);
                    }

                }
            }, new Response.ErrorListener() {

                // Transport failures show the error as a toast and in the empty panel; the
                // previous schedule adapter is not replaced.
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("err", error.getMessage() + "");
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley reads these when building the POST body; roundType is the value
                    // captured for this call, empty on the first load.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", PrefsHelper.getString2("riderID", "cykul", context));
                    params.put("roundType", roundType);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            // A zero initial timeout with -1 retries means Volley makes no retry attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        } else {
            // Offline, the last loaded matches stay; the no-internet text is shown only while
            // teams is still empty.
            NetworkUtil.showNoInternet(ScheduleActivity.this);
            progressLayout.setVisibility(View.GONE);
            if(teams.size()<1){
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    /**
     * Long presses are accepted but ignored.
     */
    @Override
    public void onMatchLongPressed(String type, int pos) {

    }

    /**
     * Clearing the search box fires the text watcher with an empty string, resetting any filter on
     * the current list. A reload follows only for a different round: with lastRoundType "A",
     * tapping "B" sends a request, and tapping "A" again does nothing.
     */
    @Override
    public void onTabSelected(String roundType) {

        Log.d("roundtype",roundType);
        this.roundType=roundType;
        searchEditText.getText().clear();

        if(!this.roundType.equalsIgnoreCase(lastRoundType))
        loadSchedule(eventId,departmentId,this.roundType);

    }

    @Override
    public void onMatchClicked(MatchData matchData) {

        String viewType=matchData.getUrlCategory();
        String webUrl=matchData.getWebUrl();
        // Builds the "Team1 Vs Team2" title passed to the live-score screen.
        String matchName=matchData.getTeamName1()+" Vs "+matchData.getTeamName2();
        Log.d("schedule_matchID",matchData.getGameType());


        // Appends the ids as query text with doubled ampersands: webUrl W, event E, department D
        // and match M give W?eventID=E&&departmentID=D&&matchID=M.
        String url = webUrl+"?eventID="+eventId+"&&departmentID="+departmentId+"&&matchID="+matchData.getMatchId()+"";
        // Only a urlCategory of "appview", in any case, opens the live-score screen with the match
        // id, game type and title; any other value opens the web view titled with this screen's
        // name.
        if(viewType.equalsIgnoreCase("appview")){
                Intent intent = new Intent(context, LiveScoreActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("eventID",eventId);
                intent.putExtra("matchID",matchData.getMatchId());
            intent.putExtra("type",matchData.getGameType());
                intent.putExtra("name", matchName);
                startActivity(intent);

        }else{
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("name", activityName);
            intent.putExtra("webUrl", url);
            intent.putExtra("departmentID", departmentId);
            intent.putExtra("eventID",eventId);
            startActivity(intent);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The search box starts disabled and the round row gets its horizontal layout manager
        // before loadSchedule runs, because the response handler only enables the box and attaches
        // an adapter to the row.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        context = this;
        recyclerView = findViewById(R.id.rv_leagues);
        roundsRecyclerView=findViewById(R.id.recycletile);
        searchEditText=findViewById(R.id.et_search);
        searchEditText.setEnabled(false);
        datePickerButton=findViewById(R.id.choose_date);
        roundsRecyclerView.setVisibility(View.VISIBLE);

        progressLayout = findViewById(R.id.rl_progress_center);
        Toolbar toolbar = findViewById(R.id.in_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView text = findViewById(R.id.tv_toolbar_name);
        gson = new GsonBuilder().create();
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        rightOptionText = findViewById(R.id.rightoption);



        Intent intent = getIntent();
        departmentId = intent.getStringExtra("departmentID");
        activityName = intent.getStringExtra("name");
        eventId=intent.getStringExtra("eventID");
        text.setText(activityName);

        roundsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));




        loadSchedule(eventId, departmentId, roundType);

        final SwipeRefreshLayout mySwipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh reloads only when the trimmed search text is empty, so a filtered or
                // date-searched list is not replaced; either way the indicator stops right away.
                if(searchEditText.getText().toString().trim().equalsIgnoreCase(""))
                loadSchedule(eventId, departmentId, roundType);

                mySwipeRefreshLayout.setRefreshing(false);
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // teams only becomes non-empty in the success path that also creates
                // scheduleAdapter, so the adapter exists whenever this filters.
                if(teams.size()>0)
                scheduleAdapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ScheduleActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // DatePicker months are zero-based, so month 2 becomes "03" and month 10
                        // becomes "11"; months below 9 get a leading zero.
                        String timing = month < 9 ? "0" + (month + 1) : (month + 1) + "";

                        // Days 1 to 8 get a leading zero and later days are used as they are; the
                        // dd pattern parses both one- and two-digit days.
                        String DATE=dayOfMonth < 9 ? "0" + (dayOfMonth) : (dayOfMonth) + "";


                        // Joined as "dd MM yyyy" text and reparsed so it can be reformatted as "dd
                        // MMM yy": a two-digit day, the short month name in the default locale,
                        // and a two-digit year.
                        String myDate=DATE+" "+timing+" "+year;
                        SimpleDateFormat inputFormat=new SimpleDateFormat("dd MM yyyy");

                        try {
                            Date date=inputFormat.parse(myDate);
                            SimpleDateFormat outformat=new SimpleDateFormat("dd MMM yy");
                            Log.d("mydate",outformat.format(date));
                            // Setting the text fires the text watcher, so the match list is
                            // filtered by this date string, and the cursor is placed at its end.
                            searchEditText.setText(outformat.format(date));
                            searchEditText.setSelection(outformat.format(date).length());
                        } catch (ParseException e) {
                            e.printStackTrace();

                        }

                    }
                }, mYear, mMonth, mDay);
                // Back presses and outside taps do not dismiss the dialog.
                datePickerDialog.setCancelable(false);

                datePickerDialog.show();
            }
        });

    }


}
