/*
 * Shows the match schedule for one event and sport, split into round tabs, with a search box that
 * also takes a picked date. onCreate reads the event, department, sport and name extras and makes
 * the first load for the empty round. loadInitialValues posts these values to the schedule
 * endpoint, builds the round tabs once from the first successful reply, and rebuilds the match
 * list on every reply. Picking a tab through onTabSelected clears the search and reloads only when
 * its round differs from the one last requested. The search box stays disabled until a list
 * arrives; after that, each text change is passed to the list adapter's filter.
 */
package com.campus.life.app.lcSports.leagues;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.campus.life.app.R;

import app.adapter.CricketTabAdapter;
import app.timeline.MatchListAdapter;
import app.model3.MatchData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Holds the state shared by the load, the tab callback and the search box: the current match list,
 * the round tabs, the last requested round and the selected round.
 */
public class AllScheduleActivity extends AppCompatActivity  implements MatchListAdapter.MatchListener,
        CricketTabAdapter.TabSelectListener
{
    RecyclerView rvschedule , recycletile;
    RelativeLayout   rlProgress;
    MatchListAdapter radapter;
    CricketTabAdapter roundAdapter;
    /**
     * chakrasList is replaced by a new list on each online load, so adapters built earlier keep
     * the old one; roundType is only added to, and only on the first successful reply.
     */
    List<MatchData> chakrasList = new ArrayList<>(), roundType = new ArrayList<>();
    Context mContext;
    String eventId , departmentId , sport , roundTy="";
    Gson mSessionManager ;
    /**
     * Set true once the round tabs are first built and never reset here, so later replies leave
     * the tab row unchanged.
     */
    boolean isload_round;
    LinearLayout llNodata;
    ImageView choose_date;
    TextView tvnodata , rightOption;
    EditText edt_search;
    String cname, selectedRound = "";
    /**
     * The round sent with the last online load; onTabSelected compares against it to skip
     * reloading the same round.
     */
    String clickroundType="";

    @Override
    public void onTabSelected(String roundType) {
        Log.d("roundtype" , roundType);
        selectedRound = roundType;
        edt_search.getText().clear();
        if (!selectedRound.equalsIgnoreCase(clickroundType)){
            loadInitialValues(eventId , departmentId , selectedRound);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through onBackPressed, so it acts like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        mContext = this;
        rvschedule = findViewById(R.id.rv_leagues);
        recycletile = findViewById(R.id.recycletile);
        edt_search = findViewById(R.id.et_search);
        // Stays disabled until a successful load has built the match adapter.
        edt_search.setEnabled(false);

        choose_date = findViewById(R.id.choose_date);
        recycletile.setVisibility(View.VISIBLE);
        rlProgress = findViewById(R.id.rl_progress_center);
        Toolbar mToolBar = findViewById(R.id.in_toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tvName = findViewById(R.id.tv_toolbar_name);
        mSessionManager = new GsonBuilder().create();
        llNodata = findViewById(R.id.ll_nodata);
        tvnodata = findViewById(R.id.tv_nodata);
        rightOption = findViewById(R.id.rightoption);
        Intent intent = getIntent();
        // getStringExtra gives null for an absent extra, and these values go unchanged into the
        // request parameters.
        departmentId = intent.getStringExtra("departmentID");
        cname = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        sport = intent.getStringExtra("sport");
        tvName.setText(cname);

        recycletile.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The first load uses the empty round, which is the starting value of selectedRound.
        loadInitialValues(eventId, departmentId , selectedRound);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        // Setup refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull refresh reloads only while the search box is empty, so a filtered view is
                // not replaced. The spinner is stopped at once either way, without waiting for the
                // reply.
                if (edt_search.getText().toString().trim().equalsIgnoreCase(""))
                {
                    loadInitialValues(eventId, departmentId, selectedRound);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        edt_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The text is ignored before the first load and when the loaded round has no
                // matches.
                if (radapter != null && chakrasList.size() > 0)
                    radapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });


        choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker opens on today's date from the device calendar.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                DatePickerDialog datePickerDialog = new DatePickerDialog(AllScheduleActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added; values below 9 get a leading
                        // zero, e.g. 2 becomes "03" while 9 becomes "10".
                        final String mnth = monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);

                        // The day gets the same leading-zero test, e.g. 5 becomes "05".
                        final String dt = dayOfMonth < 9 ?  "0" + dayOfMonth : "" + dayOfMonth;
                        String dateToServer = dt + " " + mnth + " " + year;
                        String _24HourTime = dateToServer;
                        // The padded string is parsed back into a Date and then reformatted with a
                        // short month name and a two-digit year in the default locale. For
                        // example, day 5 with monthOfYear 2 gives "05 Mar" followed by the year's
                        // last two digits.
                        SimpleDateFormat _24HourSDF = new SimpleDateFormat("dd MM yyyy");
                        Date _24HourDt = null;
                        try {
                            _24HourDt = _24HourSDF.parse(_24HourTime);
                            SimpleDateFormat _12HourSDF1 = new SimpleDateFormat("dd MMM yy");
                            Log.d("mydate", _12HourSDF1.format(_24HourDt));
                            // Writing the date into the search box fires the text watcher, so the
                            // list is filtered by this date text; the cursor is then moved to the
                            // end.
                            edt_search.setText(_12HourSDF1.format(_24HourDt));
                            edt_search.setSelection(_12HourSDF1.format(_24HourDt).length());

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                },mYear, mMonth, mDay);
                // The dialog can't be dismissed with the back key, only with its own buttons.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();


            }
        });
    }


    private void loadInitialValues(final String eventId, final String departmentId, final String roundType)
    {
        // The list is reset only when a load goes out, so an offline call keeps the list already
        // loaded, and the "no internet" panel below shows only when nothing has been loaded.
        if (NetworkUtil.isConnected(this)) {
            chakrasList = new ArrayList<MatchData>();
            // The round is recorded before the reply, so a second tap on the same tab is skipped
            // even while this request is in flight.
            clickroundType = roundType;

            // A new RequestQueue is created for every load and stopped once its request finishes.
            final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.schedule1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The queue serves only this one request, so it is stopped as soon as a reply
                    // arrives.
                    queue.stop();
                    rlProgress.setVisibility(View.GONE);
                    try {

                        Log.e("Response_Schedule", response + "");

                        JSONObject obj = new JSONObject(response);

                        // Success is a "response" field equal to "true" in any letter case. Any
                        // other value shows the server's "resultStatus" text in the empty panel
                        // instead.
                        if (obj.getString("response").equalsIgnoreCase("true"))
                        {
                            llNodata.setVisibility(View.GONE);

                            // The round tabs are only built on the first successful load
                            if (!isload_round) {
                                JSONArray roundArray = obj.getJSONArray("roundData");
                                for (int i = 0; i < roundArray.length(); i++) {
                                    JSONObject roundsobj = roundArray.getJSONObject(i);
                                    MatchData matchData = new MatchData();

                                    // Each tab holds only the round name read from "rounds".
                                    matchData.setRounds(roundsobj.getString("rounds"));
                                    AllScheduleActivity.this.roundType.add(matchData);
                                }
                                roundAdapter = new CricketTabAdapter(mContext, AllScheduleActivity.this.roundType,AllScheduleActivity.this);
                                recycletile.setAdapter(roundAdapter);
                                isload_round = true;
                            }

                            // Every field is read with getString, so a missing key throws into the
                            // catch below. Matches added before the failure stay in chakrasList,
                            // but no adapter is set for them.
                            JSONArray resultArray = obj.getJSONArray("resultData");
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject resultObj = resultArray.getJSONObject(i);
                                MatchData matchData = new MatchData();

                                // The team name setters receive the server's team_A_ID and
                                // team_B_ID values.
                                matchData.setTeamName1(resultObj.getString("team_A_ID"));
                                matchData.setTeamName2(resultObj.getString("team_B_ID"));
                                matchData.setMatchDate(resultObj.getString("matchDate"));
                                matchData.setGameOver(resultObj.getString("gameOver"));
                                matchData.setMatchResult(resultObj.getString("result"));
                                matchData.setCategory(resultObj.getString("category"));
                                matchData.setTeam1Score(resultObj.getString("teamAScore"));
                                matchData.setTeam2Score(resultObj.getString("teamBScores"));
                                matchData.setMatchName(resultObj.getString("match_type"));

                                chakrasList.add(matchData);
                            }

                            // A fresh adapter is made over the new list on each reply, and the
                            // empty panel is handed to it.
                            radapter = new MatchListAdapter(mContext, chakrasList, AllScheduleActivity.this, llNodata);
                            rvschedule.setLayoutManager(new CustomLinearLayoutManger(mContext));
                            rvschedule.setAdapter(radapter);
                            // Search becomes usable only here, once the list exists.
                            edt_search.setEnabled(true);
                            radapter.notifyDataSetChanged();
                            // Scroll to the first match that is not over yet
                            int i = 0;
                            for (MatchData log : chakrasList) {

                                // A gameOver of "0" marks a match not yet over. For example,
                                // gameOver values 1, 1, 0 scroll the list to position 2; if every
                                // match is over, no scroll is made.
                                if (log.getGameOver().equalsIgnoreCase("0")) {

                                    rvschedule.smoothScrollToPosition(i);
                                    break;
                                }
                                i++;

                            }
                        }

                        else {
                            String resultStatus = obj.getString("resultStatus");
                            llNodata.setVisibility(View.VISIBLE);
                            tvnodata.setText(resultStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        llNodata.setVisibility(View.VISIBLE);
                        tvnodata.setText(R.string.error_message);

                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("err", "" + error.getMessage());
                    // On a network or server error the queue is stopped too, and the error is both
                    // shown as a toast and written into the empty panel.
                    queue.stop();
                    rlProgress.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.error_message, Toast.LENGTH_LONG).show();
                    llNodata.setVisibility(View.VISIBLE);
                    tvnodata.setText(R.string.error_message);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley reads these when it builds the POST body. category is the "name"
                    // extra shown in the toolbar, roundType is the round given to this call, and
                    // whichapp comes from the organization string resource.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("sport", sport);
                    params.put("roundType", roundType);
                    params.put("category", cname);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }


            };

            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternet(this);
            rlProgress.setVisibility(View.GONE);
            if (chakrasList.size() < 1) {
                llNodata.setVisibility(View.VISIBLE);
                tvnodata.setText(R.string.internet);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
