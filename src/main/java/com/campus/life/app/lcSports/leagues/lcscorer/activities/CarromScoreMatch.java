/*
 * Lists the carrom matches of one event, grouped by round, and opens the score-entry screen for a
 * tapped match. onCreate reads the event and optional department from the launching intent and
 * calls loadMatches with an empty round. The first successful reply builds the round tabs once,
 * and tab taps, pull-to-refresh and the refresh broadcast call loadMatches again for the chosen
 * round. Each call replaces the shared matches list, and the reply callbacks compare against it,
 * so only the newest request updates the screen. onFixtureClick passes the tapped match's ids,
 * team names and the event's best-of value to CarromScoreEntry.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import app.adapter.FixtureAdapter2;
import app.adapter.GreenCricketTabAdapter;
import app.cricket.model.BallRecord;
import app.model3.MatchData;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.lcSports.leagues.CustomLinearLayoutManger;

import java.util.ArrayList;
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

public class CarromScoreMatch extends AppCompatActivity implements GreenCricketTabAdapter.GreenTabSelectListener
        , FixtureAdapter2.FixtureClickListener {

    RecyclerView matchRecycler, roundRecycler;
    RelativeLayout progressLayout;
    LinearLayout serachLayout, noDataLayout;
    Toolbar toolbar;
    EditText searchEdit;
    TextView toolbarTitle, noDataText;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Stays null until the first successful reply builds it, which is why the search listener
     * checks it before filtering.
     */
    FixtureAdapter2 matchAdapter;

    Context context;
    String leagueName;
    GreenCricketTabAdapter roundAdapter;
    /**
     * Copies each element of a JSON array into a string list. A null array yields an empty list,
     * and an element that fails to read is skipped after its stack trace is printed, so the result
     * can be shorter than the input.
     */
    public static ArrayList<String> parseStringArray(JSONArray stringArray) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        if (stringArray != null) {
            for(int i=0;i<stringArray .length();i++){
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
     * selectedRound is the tab the user last chose, lastRound is the round of the latest request
     * that has not failed, and bestOf comes from the latest successful reply and is forwarded to
     * the entry screen. All start empty, so the first load posts an empty round.
     */
    String selectedRound = "", eventId, lastRound = "", bestOf = "";
    /**
     * roundsLoaded lets only the first successful reply build the round tabs; later replies leave
     * the tabs as they are. departmentId stays empty unless the intent carries it, and it is
     * posted as is.
     */
    boolean roundsLoaded; String departmentId = "";
    List<MatchData> rounds = new ArrayList<>();
    /**
     * Replaced rather than cleared on each load, because the list's identity marks which request
     * is current.
     */
    List<BallRecord> matches = new ArrayList<>();
    private RequestQueue requestQueue;

    /**
     * Posts the event, department, stored rider id, round and organization to the match-scoring
     * endpoint, then rebuilds the list from the JSON reply. Example: if round B is tapped while
     * round A is still loading, a new list is made, and A's reply later finds requestMatches !=
     * matches and returns without touching any view.
     */
    private void loadMatches(final String eventID, final String round) {
        matches = new ArrayList<>();
        // Both callbacks capture this list. A stale reply is dropped before it hides the progress
        // overlay, so the overlay stays up for the newer call.
        final List<BallRecord> requestMatches = matches;
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            // lastRound is recorded before the request completes, so a tab reselected while its
            // request is in flight is not fetched twice. A failed request clears it, so the round
            // can be tapped again.
            lastRound=round;
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest strRequest = new StringRequest(Request.Method.POST, Config.carromMatchScoring,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (requestMatches != matches)
                                return;
                            progressLayout.setVisibility(View.GONE);
                            try {
                                Log.e("Response_Schedule", response + "");
                                JSONObject jsonObject = new JSONObject(response);
                                // success arrives as a string and is compared ignoring case, so
                                // "true" and "TRUE" both count. Any other value shows the server's
                                // message text instead.
                                boolean success = jsonObject.getString("success").equalsIgnoreCase("true");
                                if (success) {
                                    searchEdit.setEnabled(true);
                                    noDataLayout.setVisibility(View.GONE);
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // Overwritten by every successful reply, so the value passed
                                    // to the entry screen follows the last loaded round.
                                    bestOf = data.getString("bestof");
                                    if (!roundsLoaded) {
                                        rounds.clear();
                                        // A missing rounds key or a value that is not an array
                                        // throws here, and the catch then shows the generic error.
                                        JSONArray roundsData = ((JSONArray) data.get("rounds"));
                                        ArrayList<String> roundArrayList =  parseStringArray(roundsData);
                                        for (int i = 0; i < roundArrayList.size(); i++) {
                                            MatchData matchData = new MatchData();
                                            matchData.setRounds(roundArrayList.get(i));
                                            rounds.add(matchData);
                                        }
                                        // The adapter gets this activity as its listener, so
                                        // tapping a tab calls onTabSelected.
                                        roundAdapter = new GreenCricketTabAdapter(context, rounds, CarromScoreMatch.this);
                                        roundRecycler.setAdapter(roundAdapter);
                                        roundRecycler.setVisibility(View.VISIBLE);
                                        roundsLoaded = true;
                                    }
                                    JSONArray matchList = data.getJSONArray("matches");
                                    for (int i = 0; i < matchList.length(); i++) {
                                        JSONObject singleMatch = matchList.getJSONObject(i);

                                        // BallRecord fields are reused as holders. The match id
                                        // goes in inningsId, team A's id and score in bowlingTeam
                                        // and umpire, team B's id and score in captain and player,
                                        // and the team names in score and runs. onFixtureClick
                                        // reads the ids and names back through the same getters,
                                        // so both sides must change together.
                                        BallRecord match = new BallRecord();
                                        match.setInningsId(singleMatch.getString("id").trim());
                                        match.setBowlingTeam(singleMatch.getString("team_A_ID").trim());
                                        match.setUmpire(singleMatch.getString("teamAScore").trim());
                                        match.setCaptain(singleMatch.getString("team_B_ID").trim());
                                        match.setPlayer(singleMatch.getString("teamBScores").trim());
                                        match.setDate(singleMatch.getString("matchDate").trim());
                                        match.setSeries(singleMatch.getString("venue").trim());
                                        match.setSeason(singleMatch.getString("result").trim());
                                        match.setScore(singleMatch.getString("teamAName").trim());
                                        match.setRuns(singleMatch.getString("teamBName").trim());
                                        matches.add(match);
                                    }
                                    // A new adapter replaces the previous one on every successful
                                    // reply and is built on the list just filled.
                                    matchAdapter = new FixtureAdapter2(context, matches,  CarromScoreMatch.this);
                                    matchRecycler.setAdapter(matchAdapter);
                                    matchAdapter.notifyDataSetChanged();
                                }
                                else {
                                    final String message = jsonObject.getString("message");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(R.string.error_message);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (requestMatches != matches)
                                return;
                            lastRound = "";
                            Log.e("err", error.getMessage() + "");
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(R.string.error_message);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("eventID", eventID);
                    MyData.put("departmentID", departmentId);
                    MyData.put("rider_id", PrefsHelper.getString2("riderID", "", context));
                    MyData.put("round", round);
                    MyData.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", MyData.toString());
                    return MyData;
                }
            };
            requestQueue.add(strRequest);
            strRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            strRequest.setShouldCache(false);
        } else {
            // When offline, no request is sent and lastRound is left unchanged, so tapping the
            // same tab retries. matches was just replaced with an empty list, so the no-internet
            // message always shows here.
            NetworkUtil.showNetworkError(this);
            progressLayout.setVisibility(View.GONE);
            if(matches.size()<1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onTabSelected(String selectedTab) {
        // The choice is stored first, so a later refresh or broadcast reloads this round even when
        // no request is made now. Example: with lastRound "Round 2", tapping "round 2" matches
        // ignoring case and sends nothing.
        selectedRound = selectedTab;
        if (!selectedTab.equalsIgnoreCase(lastRound))
            loadMatches(eventId, selectedRound);
    }

    @Override
    public void onFixtureClick(BallRecord model) {
        // The extras carry the event, department, match id, both team ids and names, and the
        // best-of value from the last successful reply.
        Intent singleMatch = new Intent(this, CarromScoreEntry.class);
        singleMatch.putExtra("eventID", eventId);
        singleMatch.putExtra("departmentID", departmentId);
        singleMatch.putExtra("matchID", model.getInningsId());
        singleMatch.putExtra("team1ID", model.getBowlingTeam());
        singleMatch.putExtra("team2ID", model.getCaptain());
        singleMatch.putExtra("teamA", model.getScore());
        singleMatch.putExtra("teamB", model.getRuns());
        singleMatch.putExtra("bestof", bestOf);
        startActivity(singleMatch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_whitebg);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //will hide the title
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        matchRecycler = (RecyclerView) findViewById(R.id.rv_leagues);
        roundRecycler = (RecyclerView) findViewById(R.id.recycletile);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_name);
        serachLayout = (LinearLayout) findViewById(R.id.serachlayout);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Search stays disabled until a successful reply enables it.
        searchEdit.setEnabled(false);
        dateView = findViewById(R.id.dateview);
        chooseDate = (ImageView) findViewById(R.id.choose_date);
        // The date picker and date row of the shared layout are not used on this screen.
        chooseDate.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchEdit.getText().clear();
                // Reloads the selected round, or the default round when none has been chosen yet.
                loadMatches(eventId, selectedRound);
                // The swipe spinner stops at once, and progressLayout shows loading instead.
                swipeRefresh.setRefreshing(false);
            }
        });
        Intent intent = getIntent();
        leagueName = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        // departmentID is optional; without it the empty default is posted.
        if(getIntent().hasExtra("departmentID"))
            departmentId = getIntent().getStringExtra("departmentID");
        toolbarTitle.setText(leagueName);
        matchRecycler.setLayoutManager(new CustomLinearLayoutManger(context));
        roundRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // lastRound is still empty here, so the first request asks for an empty round and its
        // reply supplies the round tabs.
        loadMatches(eventId, lastRound);
        // Reloads the currently selected round when the refresh action is broadcast. It is
        // registered in onPause, so it listens while another screen is in front.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMatches(eventId, selectedRound);
            }
        };
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped while the list is empty or no response has built an
                // adapter yet.
                if (matches.size() > 0 && matchAdapter != null)
                    matchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    BroadcastReceiver refreshReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made while the network was available.
        if (requestQueue != null)
            requestQueue.stop();
        // Removes the receiver that onPause registered.
        unregisterReceiver(refreshReceiver);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // From API 33 (TIRAMISU), a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        IntentFilter intentFilter = new IntentFilter("com.cykul.carrom");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(refreshReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(refreshReceiver, intentFilter);

    }

    /**
     * These views of the shared layout are looked up only so that onCreate can hide them.
     */
    View dateView;
    ImageView chooseDate;
}
