/*
 * Shows one event's fixtures by round and its results on two switchable tabs. onCreate reads
 * eventID and name from the intent, sets up three lists and calls loadFixtures with an empty
 * round. loadFixtures POSTs to Config.CB_FIXTURES_URL. The first response after a reset builds the
 * horizontal round tiles from roundNames, and every response fills the fixtures list. Tapping a
 * tile calls onRoundSelected, which reloads for that round. The Results tab and swipe-to-refresh
 * call loadResults, which fills a separate list from Config.CB_RESULTS_URL. Both loaders share one
 * lazily built Volley queue that onDestroy stops, and the selectedRound and roundsLoaded fields
 * tie their responses to the current UI state.
 */
package com.campus.life.app.lcSports.home;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.Carrom.MatchResultAdapter;
import com.campus.life.app.Carrom.MatchResultAdapter2;
import com.campus.life.app.Carrom.RoundAdapter;
import app.cricket.model.BallRecord;
import com.campus.life.app.lcSports.leagues.CustomLinearLayoutManger;
import app.model3.MatchData;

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

public class CbFixture extends AppCompatActivity implements RoundAdapter.RoundSelectListener, MatchResultAdapter.MatchResultListener, MatchResultAdapter2.MatchCallback {

    /**
     * Set to this activity in onCreate and used for adapters, toasts and preferences.
     */
    Context context;
    /**
     * leaguesRecycler lists fixtures, resultsRecycler lists results and tilesRecycler holds the
     * round tiles; one of the first two is visible at a time.
     */
    RecyclerView leaguesRecycler, resultsRecycler, tilesRecycler;
    LinearLayout noDataLayout;
    TextView messageText, toolbarName;
    RoundAdapter roundsAdapter;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressLayout;
    /**
     * round is the tile most recently picked, while selectedRound is the round of the latest
     * fixtures request, which the response listener compares against.
     */
    String eventId, eventName, round = "", selectedRound = "";
    Toolbar toolbar;
    TextView roundsButton, resultsButton;
    MatchResultAdapter matchesAdapter;
    /**
     * One MatchData per round name, with only its round set; it is rebuilt only while roundsLoaded
     * is false.
     */
    List<MatchData> rounds = new ArrayList<>();
    View divider;
    /**
     * Match records for the fixtures list; it is replaced at the start of each load and again when
     * a response is accepted.
     */
    List<BallRecord> matches = new ArrayList<>();
    /**
     * False until a fixtures response has built the round tiles; the Rounds tab resets it so the
     * tiles are rebuilt and shown again.
     */
    boolean roundsLoaded;
    private RequestQueue sharedQueue;

    /**
     * Built on first use from the application context rather than the activity, then reused by
     * every fixtures and results request until onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Returns an empty list for a null array. An element whose getString throws is logged and left
     * out, so the result can be shorter than the input.
     */
    public static ArrayList<String> parseStringArray(JSONArray jsonArray) {

        ArrayList<String> stringArray = new ArrayList<String>();

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    stringArray.add(jsonArray.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringArray;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like the back button, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a load ran, so it is checked for null before being stopped.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
    }

    private void loadFixtures(String round) {
        // Cleared before the network check, so the offline branch below always sees an empty list
        // and shows the no-internet message.
        matches = new ArrayList<>();
        if (NetworkUtil.isNetworkAvailable(CbFixture.this)) {

            progressLayout.setVisibility(View.VISIBLE);
            // Recorded before sending so a later, different round selection makes this request's
            // response stale.
            selectedRound = round;
            RequestQueue requestQueue = getRequestQueue();
            Request<String> stringRequest =
                    new StringRequest(Request.Method.POST, Config.CB_FIXTURES_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The round captured here belongs to this request. If the user
                                    // picked R1 and then R2 before R1's reply arrived,
                                    // selectedRound is now R2 and R1's reply is dropped, leaving
                                    // the progress layout for R2's reply to hide.
                                    if (!round.equals(selectedRound)) {
                                        return;
                                    }
                                    matches = new ArrayList<>();
                                    progressLayout.setVisibility(View.GONE);
                                    try {

                                        Log.e("Response_Schedule", "" + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        noDataLayout.setVisibility(View.GONE);
                                        JSONObject cbmatchObject = jsonObject.getJSONObject("cbMatches");
                                        // The tiles are built only once per reset, so picking a
                                        // round does not rebuild the tile strip under the user's
                                        // finger.
                                        if (!roundsLoaded) {
                                            rounds.clear();
                                            // A roundNames value that is not an array throws
                                            // ClassCastException, which the catch below turns into
                                            // the no-matches message.
                                            ArrayList<String> roundNames = parseStringArray((JSONArray) cbmatchObject.get("roundNames"));
                                            for (int i = 0; i < roundNames.size(); i++) {
                                                MatchData matchData = new MatchData();
                                                matchData.setRounds(roundNames.get(i));
                                                rounds.add(matchData);
                                            }
                                            roundsAdapter = new RoundAdapter(context, rounds, CbFixture.this);
                                            tilesRecycler.setAdapter(roundsAdapter);
                                            tilesRecycler.setVisibility(View.VISIBLE);
                                            divider.setVisibility(View.VISIBLE);
                                            roundsLoaded = true;
                                        }

                                        // optJSONArray returns null when matches is absent, and
                                        // the length call then throws into the catch below, which
                                        // clears the list and shows no matches.
                                        JSONArray matcharray = cbmatchObject.optJSONArray("matches");
                                        if (matcharray.length() > 0) {
                                            for (int i = 0; i < matcharray.length(); i++) {
                                                JSONObject c = matcharray.getJSONObject(i);
                                                BallRecord ballRecord = new BallRecord();
                                                ballRecord.setInningsId(c.getString("matchID").trim());
                                                // Match fields are stored in BallRecord's
                                                // cricket-named setters: player1ID in bowlingTeam,
                                                // player2ID in captain, venue in series, result in
                                                // season, names in score and runs, pictures in notes
                                                // and summary, winner name in batsman. Anything
                                                // reading these records has to use the same mapping.
                                                ballRecord.setBowlingTeam(c.getString("player1ID").trim());
                                                String player1score = c.getString("player1Score").trim();
                                                // A blank score becomes "0" after trimming, so " "
                                                // is stored as "0" and " 12 " as "12"; player2Score
                                                // and winTeamID below follow the same rule.
                                                if (player1score.isEmpty()) {
                                                    ballRecord.setUmpire("0");
                                                } else {
                                                    ballRecord.setUmpire(player1score);
                                                }
                                                String player2score = c.getString("player2Score").trim();
                                                if (player2score.isEmpty()) {
                                                    ballRecord.setPlayer("0");
                                                } else {
                                                    ballRecord.setPlayer(player2score);
                                                }
                                                ballRecord.setCaptain(c.getString("player2ID").trim());
                                                ballRecord.setDate(c.getString("matchDate").trim());
                                                ballRecord.setSeries(c.getString("venue").trim());
                                                ballRecord.setSeason(c.getString("result").trim());
                                                ballRecord.setScore(c.getString("player1Name").trim());
                                                ballRecord.setRuns(c.getString("player2Name").trim());
                                                ballRecord.setNotes(c.getString("p1ProfilePic").trim());
                                                ballRecord.setSummary(c.getString("p2ProfilePic").trim());
                                                String winteamid = c.getString("winTeamID").trim();
                                                if (winteamid.isEmpty()) {
                                                    ballRecord.setTag("0");
                                                } else {
                                                    ballRecord.setTag(winteamid);
                                                }
                                                ballRecord.setBatsman(c.getString("winnerName").trim());
                                                matches.add(ballRecord);
                                            }
                                            // The empty string is passed as the adapter's last
                                            // argument for the fixtures list, while loadResults
                                            // passes "Results" to its adapter.
                                            matchesAdapter = new MatchResultAdapter(context, matches, CbFixture.this, "");
                                            leaguesRecycler.setAdapter(matchesAdapter);
                                            matchesAdapter.notifyDataSetChanged();
                                            noDataLayout.setVisibility(View.GONE);
                                        } else {
                                            // An empty matches array still installs an adapter
                                            // over the empty list so the previous round's fixtures
                                            // disappear.
                                            leaguesRecycler.setAdapter(new MatchResultAdapter(context, matches, CbFixture.this, ""));
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            messageText.setText("no matches found");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any parse failure removes the adapter entirely, so stale
                                        // fixtures are not left on screen next to the error text.
                                        leaguesRecycler.setAdapter(null);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        messageText.setText("no matches found");
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressLayout.setVisibility(View.GONE);
                            // On failure the error appears both as a toast and in the no-data
                            // area, and the current list is left as it was.
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            noDataLayout.setVisibility(View.VISIBLE);
                            messageText.setText(R.string.error_message);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> parms = new HashMap<String, String>();
                            // Both loaders send the same four fields; here round is the captured
                            // parameter, so an empty string asks for fixtures with no particular
                            // round.
                            parms.put("eventID", eventId);
                            parms.put("rider_id", PrefsHelper.getString("riderID", "", context));
                            parms.put("round", round);
                            // whichapp is read from the organization string resource on every
                            // request.
                            String organizationName = context.getResources().getString(R.string.organization);
                            parms.put("whichapp", organizationName);
                            Log.e("Params", parms.toString());
                            return parms;
                        }
                    };
            requestQueue.add(stringRequest);
            // The retry policy passes 0 as the timeout, with the same -1 retries and 1.0
            // multiplier as in Allshowsports.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            // Caching is turned off so a refresh always reaches the server.
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternetMessage(CbFixture.this);
            progressLayout.setVisibility(View.GONE);


            if (matches.size() < 1) {

                noDataLayout.setVisibility(View.VISIBLE);
                messageText.setText(R.string.internet);
            }
        }
    }

    /**
     * Unlike loadFixtures, this loader has no stale-response check and controls the swipe spinner
     * on every path. It only accepts a body whose success field equals "true", ignoring case.
     */
    private void loadResults() {
        if (NetworkUtil.isNetworkAvailable(CbFixture.this)) {
            progressLayout.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = getRequestQueue();
            Request<String> stringRequest =
                    new StringRequest(Request.Method.POST, Config.CB_RESULTS_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    progressLayout.setVisibility(View.GONE);
                                    try {
                                        Log.e("Response_Schedule", "" + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                            JSONObject cbmatchObject = jsonObject.getJSONObject("cbMatches");
                                            JSONArray matchArray = cbmatchObject.optJSONArray("matches");
                                            // A fresh list on each response, so results from
                                            // earlier loads never mix in.
                                            List<BallRecord> listdata = new ArrayList<>();
                                            if (matchArray.length() > 0) {
                                                for (int i = 0; i < matchArray.length(); i++) {
                                                    JSONObject c = matchArray.getJSONObject(i);
                                                    BallRecord ballrecord = new BallRecord();
                                                    ballrecord.setInningsId(c.getString("matchID").trim());
                                                    ballrecord.setBowlingTeam(c.getString("player1ID").trim());
                                                    ballrecord.setCaptain(c.getString("player2ID").trim());
                                                    ballrecord.setDate(c.getString("matchDate").trim());
                                                    ballrecord.setSeason(c.getString("result").trim());
                                                    ballrecord.setScore(c.getString("player1Name").trim());
                                                    ballrecord.setRuns(c.getString("player2Name").trim());
                                                    ballrecord.setNotes(c.getString("p1ProfilePic").trim());
                                                    ballrecord.setSummary(c.getString("p2ProfilePic").trim());
                                                    // Here winTeamID is stored as received, with no "0"
                                                    // substitution for blanks, and the match type goes
                                                    // into bowler.
                                                    ballrecord.setTag(c.getString("winTeamID").trim());
                                                    ballrecord.setBowler(c.getString("type").trim());
                                                    String score1 = c.getString("player1Score").trim();
                                                    String score2 = c.getString("player2Score").trim();
                                                    String moves1 = c.getString("player1Moves").trim();
                                                    String moves2 = c.getString("player2Moves").trim();
                                                    // Each side's summary is moves then score in
                                                    // brackets: moves1 "14" and score1 "25" give
                                                    // "(14-25)".
                                                    String player1data = "" + "(" + moves1 + "-" + score1 + ")";
                                                    String player2data = "" + "(" + moves2 + "-" + score2 + ")";
                                                    ballrecord.setUmpire(player1data);
                                                    ballrecord.setPlayer(player2data);
                                                    listdata.add(ballrecord);
                                                }
                                                Log.d("listdata", listdata.toString());
                                                MatchResultAdapter2 matchResultAdapter2 = new MatchResultAdapter2(context, listdata, CbFixture.this, "Results");
                                                resultsRecycler.setAdapter(matchResultAdapter2);
                                                matchResultAdapter2.notifyDataSetChanged();
                                                noDataLayout.setVisibility(View.GONE);
                                            } else {
                                                // An empty matches array shows the server's message
                                                // text instead of a list, and the previous adapter
                                                // stays on resultsRecycler behind it.
                                                noDataLayout.setVisibility(View.VISIBLE);
                                                messageText.setText(jsonObject.getString("message"));
                                            }

                                        } else {
                                            // When success is anything other than "true", the
                                            // server's message is shown; a missing message throws
                                            // into the catch below.
                                            String message = jsonObject.getString("message");
                                            noDataLayout.setVisibility(View.VISIBLE);
                                            messageText.setText(message);
                                        }

                                        swipeRefresh.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        messageText.setText("no matches found");
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            noDataLayout.setVisibility(View.VISIBLE);
                            messageText.setText(R.string.error_message);
                            swipeRefresh.setRefreshing(false);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> parms = new HashMap<String, String>();
                            parms.put("eventID", eventId);
                            parms.put("rider_id", PrefsHelper.getString("riderID", "", context));
                            // Results are always requested with an empty round, whatever tile is
                            // selected.
                            parms.put("round", "");
                            String organizationName = context.getResources().getString(R.string.organization);
                            parms.put("whichapp", organizationName);
                            Log.e("Params", parms.toString());
                            return parms;
                        }
                    };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternetMessage(CbFixture.this);
            progressLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            messageText.setText(R.string.internet);
        }
    }

    @Override
    public void onRoundSelected(String round) {
        // round is updated even when nothing reloads, and reselecting the current round, compared
        // ignoring case, triggers no request.
        this.round = round;
        if (!round.equalsIgnoreCase(selectedRound)) {
            loadFixtures(this.round);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures);
        context = CbFixture.this;
        toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        messageText = (TextView) findViewById(R.id.tv_nodata);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        tilesRecycler = findViewById(R.id.recycletile);
        leaguesRecycler = (RecyclerView) findViewById(R.id.rv_leagues);
        roundsButton = (TextView) findViewById(R.id.bt_rounds);
        resultsButton = (TextView) findViewById(R.id.bt_results);
        resultsRecycler = (RecyclerView) findViewById(R.id.rv_results);
        divider = findViewById(R.id.view);
        toolbarName = (TextView) findViewById(R.id.tv_toolbar_name);

        leaguesRecycler.setLayoutManager(new CustomLinearLayoutManger(context));
        resultsRecycler.setLayoutManager(new CustomLinearLayoutManger(context));
        tilesRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        Intent intent = getIntent();
        eventName = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        toolbarName.setText(eventName);

        // The Rounds tab starts highlighted and the Results tab outlined, matching the fixtures
        // list that the first load fills.
        roundsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
        roundsButton.setTextColor(getResources().getColor(R.color.white));
        resultsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
        resultsButton.setTextColor(getResources().getColor(R.color.black));

        roundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting both fields makes the next response rebuild the tiles that the Results
                // tab hid, and requests fixtures for an empty round again.
                roundsLoaded = false;
                selectedRound = "";
                roundsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                roundsButton.setTextColor(getResources().getColor(R.color.white));
                resultsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                resultsButton.setTextColor(getResources().getColor(R.color.black));
                resultsRecycler.setVisibility(View.GONE);
                leaguesRecycler.setVisibility(View.VISIBLE);

                loadFixtures(selectedRound);
            }
        });

        resultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultsRecycler.setVisibility(View.VISIBLE);
                leaguesRecycler.setVisibility(View.GONE);
                // The tile strip and divider are hidden with the fixtures, but roundsLoaded stays
                // true, so only the Rounds tab's reset brings them back.
                tilesRecycler.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                resultsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                resultsButton.setTextColor(getResources().getColor(R.color.white));
                roundsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                roundsButton.setTextColor(getResources().getColor(R.color.black));
                loadResults();
            }
        });

        // The first fixtures load uses the empty initial round and starts before swipeRefresh is
        // assigned below, which is fine because loadFixtures never touches the spinner.
        loadFixtures(selectedRound);

        // swipeRefresh must be assigned before loadResults can run; that only happens from the
        // click and refresh handlers, which fire after onCreate has finished.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh the list that is shown
                        if (resultsRecycler.getVisibility() == View.VISIBLE) {
                            loadResults();
                        } else {
                            loadFixtures(selectedRound);
                        }
                        // The spinner is stopped at once, so during the reload progressLayout is
                        // the only loading indicator.
                        swipeRefresh.setRefreshing(false);

                    }
                }
        );
    }
}
