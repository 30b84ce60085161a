/*
 * Shows a carrom event's match schedule in two views, "my matches" and "all matches", each with a
 * horizontal row of round tabs above a searchable fixture list. Every load goes through
 * loadMatches, which POSTs the event, department, rider and round to Config.carromSchedule and
 * rebuilds the round tabs and the fixture list from the JSON reply. The tab clicks, round taps and
 * pull-to-refresh all share the fields matchType, loaded, lastRound and selectedRound, and
 * requestSeq makes sure only the newest request's reply is applied. Tapping a fixture opens the
 * scoring screen only for a rider who plays in that match, and only inside the time window the
 * server sends.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.lcSports.leagues.CustomLinearLayoutManger;

import app.adapter.FixtureAdapter2;
import app.adapter.GreenCricketTabAdapter;
import app.cricket.model.BallRecord;
import app.model3.MatchData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarromSchedule extends AppCompatActivity implements GreenCricketTabAdapter.GreenTabSelectListener, FixtureAdapter2.FixtureClickListener {
    Toolbar toolbar;
    RecyclerView leagueRecycler, tileRecycler;
    Context context;
    FixtureAdapter2 matchAdapter;
    GreenCricketTabAdapter roundAdapter;
    /**
     * lastRound is the round of the latest request and is reset to "" on failure, so tapping the
     * same tab again retries. selectedRound is the last tapped tab and is what pull-to-refresh
     * reloads. matchType is either "myMatches" or "allmatches".
     */
    String eventId, lastRound = "", selectedRound = "", title, matchType = "myMatches", departmentId = "", riderId;
    /**
     * When false, the next successful reply rebuilds the round tabs. It is set true once the tabs
     * exist, and the two view tabs reset it to false.
     */
    boolean loaded;
    LinearLayout noDataLayout, searchLayout;
    TextView noDataText, toolbarTitle, myMatchesTab, allMatchesTab;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressLayout;
    EditText searchEdit;
    View dateView;
    ImageView dateIcon;
    /**
     * Each MatchData entry carries only a round label and backs one tab in roundAdapter.
     */
    List<MatchData> rounds = new ArrayList<>();
    /**
     * Holds the fixtures of the latest load. Each BallRecord is reused as a plain holder, so its
     * setter names do not match the match fields stored in them.
     */
    List<BallRecord> matches = new ArrayList<>();
    /**
     * beforeTime and afterTime are the scoring window in minutes around a match's start and are
     * taken from each reply. requestSeq counts the loads started so far.
     */
    int beforeTime, afterTime, requestSeq;
    RequestQueue requestQueue;

    /**
     * Turns a JSON array into a list of its elements as strings. A null array gives an empty list,
     * and an element that getString rejects is logged and skipped, so the result can be shorter
     * than the input.
     */
    public static ArrayList<String> parseStringArray(JSONArray stringArray) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        if (stringArray != null) {
            for (int i = 0; i < stringArray.length(); i++) {
                try {
                    stringArrayList.add(stringArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringArrayList;
    }

    /**
     * Starts an asynchronous load of one round and returns at once. The reply decides whether the
     * tabs are rebuilt, from the "myMatches" or the "data" object, and always ends with a fresh
     * FixtureAdapter2 on leagueRecycler, unless it fails.
     */
    private void loadMatches(final String eventId, final String round, final String matchType) {
        // The list is replaced, not cleared, so the adapter still on screen keeps its old rows
        // until the reply installs a new adapter.
        matches = new ArrayList<>();
        // seq identifies this call. If round 2 and then round 3 are tapped quickly, they get seq 1
        // and 2, and when the round-2 reply arrives later, seq 1 no longer equals requestSeq and
        // it is dropped.
        final int seq = ++requestSeq;
        if (NetworkUtil.isConnected(CarromSchedule.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            // Recorded before the reply so that onTabSelected ignores repeat taps on a round that
            // is already loading.
            lastRound = round;
            // One Volley queue is created lazily and reused for every load, and onDestroy stops
            // it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue queue = requestQueue;
            StringRequest sr = new StringRequest(Request.Method.POST, Config.carromSchedule, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Stale replies leave the progress view and the lists untouched, because a
                    // newer request owns them.
                    if (seq != requestSeq) {
                        return;
                    }
                    progressLayout.setVisibility(View.GONE);
                    try {
                        Log.e("Response_Schedule", response + "");
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("success");
                        // optInt yields 0 when a key is absent, and both being 0 lets
                        // onFixtureClick open any of the rider's matches regardless of time.
                        beforeTime = object.optInt("beforeTime");
                        afterTime = object.optInt("afterTime");
                        if (status.equalsIgnoreCase("true")) {
                            searchEdit.setEnabled(true);
                            noDataLayout.setVisibility(View.GONE);
                            // Both "data" and "myMatches" are required whatever the view is; if
                            // either is missing, getJSONObject throws and the catch below shows
                            // "no matches found".
                            JSONObject dataObject = object.getJSONObject("data");
                            JSONObject myMatchesObject = object.getJSONObject("myMatches");
                            // In the my-matches view, the tabs come from myMatches.rounds only on
                            // the first reply after loaded was reset, while the fixtures are
                            // re-read from myMatches.matches on every reply.
                            if (matchType.equalsIgnoreCase("myMatches")) {
                                if (!loaded) {
                                    rounds.clear();
                                    // The cast throws if "rounds" is not an array, which ends in
                                    // the same catch as other parsing failures.
                                    ArrayList<String> roundNumbers = parseStringArray((JSONArray) myMatchesObject.get("rounds"));
                                    for (int i = 0; i < roundNumbers.size(); i++) {
                                        MatchData matchData = new MatchData();
                                        matchData.setRounds(roundNumbers.get(i));
                                        rounds.add(matchData);
                                    }
                                    // A new adapter is built each time the tabs are rebuilt, with
                                    // this activity as listener, so taps come back through
                                    // onTabSelected.
                                    roundAdapter = new GreenCricketTabAdapter(context, rounds, CarromSchedule.this);
                                    tileRecycler.setAdapter(roundAdapter);
                                    tileRecycler.setVisibility(View.VISIBLE);
                                    loaded = true;
                                }
                                // When "matches" is absent, optJSONArray gives null and the length
                                // call throws into the catch, which still shows the no-data
                                // message.
                                JSONArray matchArray = myMatchesObject.optJSONArray("matches");
                                if (matchArray.length() > 0) {
                                    for (int i = 0; i < matchArray.length(); i++) {
                                        JSONObject match_object = matchArray.getJSONObject(i);
                                        BallRecord record = new BallRecord();
                                        // The id goes into inningsId, the team A and B ids into
                                        // bowlingTeam and captain, their scores into umpire and
                                        // player, venue and result into series and season, and the
                                        // team names into score and runs. onFixtureClick reads
                                        // them back through the matching getters.
                                        record.setInningsId(match_object.getString("id").trim());
                                        record.setBowlingTeam(match_object.getString("team_A_ID").trim());
                                        record.setUmpire(match_object.getString("teamAScore").trim());
                                        record.setCaptain(match_object.getString("team_B_ID").trim());
                                        record.setPlayer(match_object.getString("teamBScores").trim());
                                        // matchDate must be in "yyyy-MM-dd HH:mm:ss" form for
                                        // onFixtureClick's window check to parse it.
                                        record.setDate(match_object.getString("matchDate").trim());
                                        record.setSeries(match_object.getString("venue").trim());
                                        record.setSeason(match_object.getString("result").trim());
                                        record.setScore(match_object.getString("teamAName").trim());
                                        record.setRuns(match_object.getString("teamBName").trim());
                                        matches.add(record);
                                    }
                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("no matches found");
                                }
                            } else if (!loaded) {
                                rounds.clear();
                                ArrayList<String> roundNumbers = parseStringArray((JSONArray) dataObject.get("rounds"));
                                for (int i = 0; i < roundNumbers.size(); i++) {
                                    MatchData matchData = new MatchData();
                                    matchData.setRounds(roundNumbers.get(i));
                                    rounds.add(matchData);
                                }
                                roundAdapter = new GreenCricketTabAdapter(context, rounds, CarromSchedule.this);
                                tileRecycler.setAdapter(roundAdapter);
                                tileRecycler.setVisibility(View.VISIBLE);
                                loaded = true;
                                JSONArray matchArray = dataObject.optJSONArray("matches");
                                if (matchArray.length() > 0) {
                                    for (int i = 0; i < matchArray.length(); i++) {
                                        JSONObject match_object = matchArray.getJSONObject(i);
                                        BallRecord record = new BallRecord();
                                        record.setInningsId(match_object.getString("id").trim());
                                        record.setBowlingTeam(match_object.getString("team_A_ID").trim());
                                        record.setUmpire(match_object.getString("teamAScore").trim());
                                        record.setCaptain(match_object.getString("team_B_ID").trim());
                                        record.setPlayer(match_object.getString("teamBScores").trim());
                                        record.setDate(match_object.getString("matchDate").trim());
                                        record.setSeries(match_object.getString("venue").trim());
                                        record.setSeason(match_object.getString("result").trim());
                                        record.setScore(match_object.getString("teamAName").trim());
                                        record.setRuns(match_object.getString("teamBName").trim());
                                        matches.add(record);
                                    }
                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("no matches found");
                                }
                            } else {

                                JSONArray matchArray = dataObject.optJSONArray("matches");
                                if (matchArray.length() > 0) {
                                    for (int i = 0; i < matchArray.length(); i++) {
                                        JSONObject match_object = matchArray.getJSONObject(i);
                                        BallRecord record = new BallRecord();
                                        record.setInningsId(match_object.getString("id").trim());
                                        record.setBowlingTeam(match_object.getString("team_A_ID").trim());
                                        record.setUmpire(match_object.getString("teamAScore").trim());
                                        record.setCaptain(match_object.getString("team_B_ID").trim());
                                        record.setPlayer(match_object.getString("teamBScores").trim());
                                        record.setDate(match_object.getString("matchDate").trim());
                                        record.setSeries(match_object.getString("venue").trim());
                                        record.setSeason(match_object.getString("result").trim());
                                        record.setScore(match_object.getString("teamAName").trim());
                                        record.setRuns(match_object.getString("teamBName").trim());
                                        matches.add(record);
                                    }
                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText("no matches found");
                                }
                            }
                        } else {
                            String message = object.getString("message");
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("no matches found");
                        return;
                    }
                    // A new adapter over the freshly built list replaces the old one, so the
                    // search filter works on the latest round.
                    matchAdapter = new FixtureAdapter2(context, matches, CarromSchedule.this);
                    leagueRecycler.setAdapter(matchAdapter);
                    matchAdapter.notifyDataSetChanged();
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // Clearing lastRound lets a tap on the failed round reach loadMatches again
                    // instead of being ignored as already loaded.
                    lastRound = "";
                    Log.e("err", error.getMessage() + "");
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("rider_id", PrefsHelper.getString2("riderID", "", context));
                    params.put("round", round);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            sr.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternetMessage(CarromSchedule.this);
            progressLayout.setVisibility(View.GONE);
            // A non-empty list is left on screen offline; only an empty one is replaced by the
            // internet message.
            if (matches.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers so that requests still queued are not processed after
            // the screen is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onTabSelected(String round) {
        selectedRound = round;
        if (!round.equalsIgnoreCase(lastRound)) {
            loadMatches(eventId, selectedRound, matchType);
        }
    }

    @Override
    public void onFixtureClick(BallRecord match) {
        if ((riderId.equalsIgnoreCase(match.getBowlingTeam()) || riderId.equalsIgnoreCase(match.getCaptain()))) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date();
            try {
                // Formatting now and parsing it back with the same pattern drops the milliseconds,
                // so both dates are compared at whole-second precision in the device time zone.
                String CurrentDate_Str = dateFormat.format(currentDate);
                Date date1 = format.parse(CurrentDate_Str);
                Date date2 = format.parse(match.getDate());

                // Positive means the match is still ahead. Java division truncates toward zero, so
                // for a past start every part below comes out zero or negative.
                long difference = date2.getTime() - date1.getTime();
                long diffSeconds = difference / 1000 % 60;
                long diffMinutes = difference / (60 * 1000) % 60;
                long diffHours = difference / (60 * 60 * 1000) % 24;
                long diffYears = difference / (365 * 24 * 60 * 60 * 1000L);
                long diffDays = difference / (24 * 60 * 60 * 1000) % 365;

                // Scoring opens only within the allowed minutes around the match start, unless no window is set
                if ((diffYears == 0 && diffDays == 0 && diffHours == 0 && diffMinutes >= -afterTime && diffMinutes <= beforeTime) || (afterTime == 0 && beforeTime == 0)) {

                    // The scoring screen gets the ids and names it needs from the record's reused
                    // fields.
                    Intent intent = new Intent(this, Carrom_shedule_click.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("matchID", match.getInningsId());
                    intent.putExtra("team1ID", match.getBowlingTeam());
                    intent.putExtra("team2ID", match.getCaptain());
                    intent.putExtra("teamA", match.getScore());
                    intent.putExtra("teamB", match.getRuns());
                    startActivity(intent);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedulecarrom);
        context = CarromSchedule.this;
        toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        // The title is shown in toolbarTitle instead of the action bar's own title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        leagueRecycler = (RecyclerView) findViewById(R.id.rv_leagues);
        tileRecycler = (RecyclerView) findViewById(R.id.recycletile);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_name);
        searchLayout = (LinearLayout) findViewById(R.id.serachlayout);
        dateView = findViewById(R.id.dateview);
        myMatchesTab = (TextView) findViewById(R.id.mymatches);
        allMatchesTab = (TextView) findViewById(R.id.allmatches);
        dateIcon = (ImageView) findViewById(R.id.choose_date);
        dateIcon.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        // Read once here and used by onFixtureClick, while each request re-reads the rider id in
        // getParams.
        riderId = PrefsHelper.getString2("riderID", "", CarromSchedule.this);
        // Switching views resets loaded and both round markers, so the reply rebuilds the tabs
        // from the other section's rounds and starts at the default round. The white background
        // marks the active view.
        myMatchesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                matchType = "myMatches";
                loaded = false;
                lastRound = "";
                selectedRound = "";
                loadMatches(eventId, "", "myMatches");
                searchEdit.setText("");
                myMatchesTab.setBackgroundColor(getResources().getColor(R.color.white));
                allMatchesTab.setBackgroundColor(getResources().getColor(R.color.g_bg));
            }
        });
        allMatchesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                matchType = "allmatches";
                loaded = false;
                lastRound = "";
                selectedRound = "";
                loadMatches(eventId, "", "allmatches");
                searchEdit.setText("");
                allMatchesTab.setBackgroundColor(getResources().getColor(R.color.white));
                myMatchesTab.setBackgroundColor(getResources().getColor(R.color.g_bg));
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing the search box triggers onTextChanged, which resets the
                        // adapter's filter if one exists.
                        searchEdit.getText().clear();
                        // Refresh reloads the selected round for the current tab, also after
                        // a failed load has cleared lastRound. The spinner is stopped at once,
                        // and progressLayout shows loading instead.
                        loadMatches(eventId, selectedRound, matchType);
                        swipeRefresh.setRefreshing(false);
                    }
                }
        );
        Intent callerIntent = getIntent();
        title = callerIntent.getStringExtra("name");
        eventId = callerIntent.getStringExtra("eventID");
        // Extras from the launching screen. A missing extra leaves the field null, and that null
        // is then put into the POST parameters.
        departmentId = callerIntent.getStringExtra("departmentID");
        toolbarTitle.setText(title);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Search stays disabled until the first successful reply enables it.
        searchEdit.setEnabled(false);
        leagueRecycler.setLayoutManager(new CustomLinearLayoutManger(context));
        tileRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // lastRound is still "" here, so the first load asks for the default round of the
        // "myMatches" view.
        loadMatches(eventId, lastRound, matchType);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length and null checks keep the filter from running before a response creates
                // matchAdapter.
                if (matches.size() > 0 && matchAdapter != null) {
                    // Filtering is delegated to the adapter and only narrows what the current
                    // adapter shows; the matches list itself is unchanged.
                    matchAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
