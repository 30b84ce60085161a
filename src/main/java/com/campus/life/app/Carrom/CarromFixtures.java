/*
 * Shows a carrom event's fixtures by round, and its finished results, fetched by POST from two
 * Config endpoints with the event id from the intent. The rounds button calls loadMatches, which
 * builds the horizontal round tiles once per reset and the fixtures list on every response. The
 * results button calls loadResults, which fills a separate list. Tapping a tile calls
 * onRoundSelected, which reloads fixtures for that round. The callbacks and network responses
 * share lastRound, roundsLoaded and matches.
 */
package com.campus.life.app.Carrom;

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

import app.model3.MatchData;
import app.cricket.model.BallRecord;

public class CarromFixtures extends AppCompatActivity implements RoundAdapter.RoundSelectListener, MatchResultAdapter.MatchResultListener, MatchResultAdapter2.MatchCallback {
    Toolbar toolbar;
    RecyclerView fixturesList, tilesList, resultsList;
    LinearLayout noDataLayout;
    TextView noDataText, toolbarName, roundsButton, resultsButton;
    SwipeRefreshLayout swipeRefresh;
    View divider;
    Context context;
    MatchResultAdapter fixturesAdapter;
    RoundAdapter roundsAdapter;
    RelativeLayout progressLayout;
    /**
     * lastRound is the round of the most recent fixtures request; "" is sent on first load and
     * after the rounds button is pressed. selectedRound records the last tile tapped.
     */
    String eventName, eventId, lastRound = "", selectedRound = "";
    List<MatchData> roundNames = new ArrayList<>();
    /**
     * Replaced by a fresh list at the start of each loadMatches call, so an adapter built from an
     * earlier response keeps its own list.
     */
    List<BallRecord> matches = new ArrayList<>();
    String matchesKey = "myMatches";
    /**
     * False until a fixtures response has built the round tiles; the rounds button resets it so
     * the next response rebuilds them.
     */
    boolean roundsLoaded;
    private RequestQueue queue;

    /**
     * Copies a JSON array into strings. A null array gives an empty list, and an entry whose
     * getString throws is skipped, so the result can be shorter than the array.
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    arrayList.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns true directly after going back, without passing the event to the superclass.
        return true;
    }

    private RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        return queue;
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRoundSelected(String roundName) {
        selectedRound = roundName;
        // A case-insensitive match against the round already requested stops the same tile from
        // reloading when tapped again. loadMatches updates lastRound only when a request is sent,
        // so a round tried while offline is tried again on the next tap.
        if (!roundName.equalsIgnoreCase(lastRound)) {
            loadMatches(selectedRound);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures);
        context = this;

        toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        progressLayout = findViewById(R.id.rl_progress_center);
        tilesList = findViewById(R.id.recycletile);
        fixturesList = findViewById(R.id.rv_leagues);

        roundsButton = findViewById(R.id.bt_rounds);
        resultsButton = findViewById(R.id.bt_results);
        resultsList = findViewById(R.id.rv_results);
        divider = findViewById(R.id.view);

        toolbarName = findViewById(R.id.tv_toolbar_name);
        fixturesList.setLayoutManager(new CustomLinearLayoutManger(context));
        resultsList.setLayoutManager(new CustomLinearLayoutManger(context));
        tilesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        Intent intent = getIntent();
        eventName = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        toolbarName.setText(eventName);

        // The first styling marks the rounds tab as active, matching the fixtures list that the
        // first loadMatches call below fills.
        roundsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
        roundsButton.setTextColor(getResources().getColor(R.color.white));
        resultsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
        resultsButton.setTextColor(getResources().getColor(R.color.black));

        roundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing roundsLoaded makes the next response rebuild the tiles and make them
                // visible again, which undoes the hiding done by the results button.
                roundsLoaded = false;
                lastRound = "";
                roundsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                roundsButton.setTextColor(getResources().getColor(R.color.white));
                resultsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                resultsButton.setTextColor(getResources().getColor(R.color.black));
                resultsList.setVisibility(View.GONE);
                fixturesList.setVisibility(View.VISIBLE);
                // lastRound was just set to "", so fixtures are requested with an empty round, as
                // on first launch.
                loadMatches(lastRound);
            }
        });
        resultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only list visibility and tab styling change here; lastRound and roundsLoaded
                // keep their values.
                resultsList.setVisibility(View.VISIBLE);
                fixturesList.setVisibility(View.GONE);
                tilesList.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                resultsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                resultsButton.setTextColor(getResources().getColor(R.color.white));
                roundsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                roundsButton.setTextColor(getResources().getColor(R.color.black));
                loadResults();
            }
        });

        // The first load uses lastRound, which is still "" at this point.
        loadMatches(lastRound);

        swipeRefresh = findViewById(R.id.simpleSwipeRefreshLayout);
        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (resultsList.getVisibility() == View.VISIBLE) {
                            loadResults();
                        } else {
                            loadMatches(lastRound);
                        }
                        // The spinner is stopped at once, not when the response arrives;
                        // progressLayout shows the request's progress instead.
                        swipeRefresh.setRefreshing(false);
                    }
                }
        );

    }

    /**
     * Requests the fixtures of one round and rebuilds the fixtures list from the response; with no
     * network it only shows the no-internet state.
     */
    private void loadMatches(final String round) {
        // Reset before the network check, so the offline branch below finds it empty and shows the
        // no-internet text.
        final List<BallRecord> roundMatches = new ArrayList<>();
        matches = roundMatches;
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            // Recorded before the request is sent, so onRoundSelected treats this round as loaded
            // while the response is pending, and also if it then fails.
            lastRound = round;
            // One queue is kept in a field and reused by every call.
            RequestQueue requestQueue = getRequestQueue();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.carromFixtures,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (!round.equals(lastRound)) {
                                return;
                            }
                            progressLayout.setVisibility(View.GONE);
                            try {
                                Log.e("Response_Schedule", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // "success" is read as a string and compared ignoring case, so
                                // "true" and "TRUE" both count; any other value shows the server's
                                // message.
                                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    JSONObject matchList = jsonObject.getJSONObject("carromMatches");


                                    // Tiles come from the same response as the fixtures but are
                                    // built only once per reset, so picking a round does not
                                    // replace the tile adapter.
                                    if (!roundsLoaded) {
                                        roundNames.clear();
                                        // A roundNames value that is not a JSON array makes the
                                        // cast throw, which the catch below turns into "no matches
                                        // found".
                                        ArrayList<String> roundList = parseStringList(((JSONArray) matchList.get("roundNames")));
                                        for (int i = 0; i < roundList.size(); i++) {
                                            MatchData matchData = new MatchData();
                                            matchData.setRounds(roundList.get(i));
                                            roundNames.add(matchData);
                                        }
                                        roundsAdapter = new RoundAdapter(context, roundNames, CarromFixtures.this);
                                        tilesList.setAdapter(roundsAdapter);
                                        tilesList.setVisibility(View.VISIBLE);
                                        divider.setVisibility(View.VISIBLE);
                                        roundsLoaded = true;
                                    }
                                    // optJSONArray returns null when "matches" is missing or not
                                    // an array; length() then throws, and the catch below shows
                                    // "no matches found".
                                    JSONArray matchesData = matchList.optJSONArray("matches");
                                    if (matchesData.length() > 0) {
                                        for (int i = 0; i < matchesData.length(); i++) {
                                            JSONObject item = matchesData.getJSONObject(i);
                                            // BallRecord holds carrom data in fields named for
                                            // another sport: player1Score goes into umpire,
                                            // player2Name into runs and winnerName into batsman,
                                            // for example. Any code that reads these records must
                                            // use this same mapping.
                                            BallRecord matchData = new BallRecord();
                                            // getString throws on any missing key, so one
                                            // incomplete match sends the whole response to the
                                            // catch and no fixtures are listed.
                                            matchData.setInningsId(item.getString("id").trim());
                                            matchData.setBowlingTeam(item.getString("player1ID").trim());
                                            matchData.setUmpire(item.getString("player1Score").trim());
                                            matchData.setCaptain(item.getString("player2ID").trim());
                                            matchData.setPlayer(item.getString("player2Score").trim());
                                            matchData.setDate(item.getString("matchDate").trim());
                                            matchData.setSeries(item.getString("venue").trim());
                                            matchData.setSeason(item.getString("result").trim());
                                            matchData.setScore(item.getString("player1Name").trim());
                                            matchData.setRuns(item.getString("player2Name").trim());
                                            matchData.setNotes(item.getString("p1ProfilePic").trim());
                                            matchData.setSummary(item.getString("p2ProfilePic").trim());
                                            matchData.setTag(item.getString("winTeamID").trim());
                                            matchData.setBatsman(item.getString("winnerName").trim());

                                            roundMatches.add(matchData);
                                        }
                                        // A new adapter replaces the old one on every response and
                                        // is tied to the list this call built.
                                        fixturesAdapter = new MatchResultAdapter(context, roundMatches, CarromFixtures.this, "");
                                        fixturesList.setAdapter(fixturesAdapter);
                                        fixturesAdapter.notifyDataSetChanged();
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        fixturesList.setAdapter(null);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText("no matches found");
                                    }
                                } else {
                                    // When success is not "true" the server's message is shown; if
                                    // the response has no message, getString throws and the catch
                                    // shows the default text.
                                    String message = jsonObject.getString("message");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                fixturesList.setAdapter(null);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("no matches found");
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            // Network or HTTP errors end here: the spinner is hidden, and the
                            // generic error text appears both as a toast and in the empty-state
                            // view.
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(R.string.error_message);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("eventID", eventId);
                    MyData.put("rider_id", PrefsHelper.getString("riderID", "", context));
                    MyData.put("round", round);
                    MyData.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", MyData.toString());
                    return MyData;
                }
            };


            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1f);
            stringRequest.setRetryPolicy(policy);
            // Response caching is off for this request, so every call goes to the server.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoInternetMessage(this);
            progressLayout.setVisibility(View.GONE);
            if (matches.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    /**
     * Fetches the event's finished matches, always with an empty round, and shows them in
     * resultsList through MatchResultAdapter2. Unlike loadMatches, it builds a local list and
     * leaves matches, lastRound and the round tiles untouched. It stops swipeRefresh on every
     * path.
     */
    private void loadResults() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = getRequestQueue();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.carromFixtureResults,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressLayout.setVisibility(View.GONE);
                            try {
                                Log.e("Response_Schedule", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                    JSONObject matchList = jsonObject.getJSONObject("carromMatches");
                                    JSONArray matchesData = matchList.optJSONArray("matches");
                                    List<BallRecord> results = new ArrayList<>();

                                    if (matchesData.length() > 0) {
                                        for (int i = 0; i < matchesData.length(); i++) {
                                            JSONObject item = matchesData.getJSONObject(i);
                                            BallRecord matchData = new BallRecord();

                                            // Same BallRecord mapping as the fixtures, except that
                                            // id, venue, scores and winner name are not copied and
                                            // match_type goes into bowler.
                                            matchData.setBowlingTeam(item.getString("player1ID").trim());
                                            matchData.setCaptain(item.getString("player2ID").trim());
                                            matchData.setDate(item.getString("matchDate").trim());
                                            matchData.setSeason(item.getString("result").trim());
                                            matchData.setScore(item.getString("player1Name").trim());
                                            matchData.setRuns(item.getString("player2Name").trim());
                                            matchData.setNotes(item.getString("p1ProfilePic").trim());
                                            matchData.setSummary(item.getString("p2ProfilePic").trim());
                                            matchData.setTag(item.getString("winTeamID").trim());
                                            matchData.setBowler(item.getString("match_type").trim());
                                            results.add(matchData);
                                        }
                                        Log.d("listdata", results.toString());
                                        RecyclerView.Adapter<MatchResultAdapter2.MatchViewHolder> adapter = new MatchResultAdapter2(context, results, CarromFixtures.this, "Results");
                                        resultsList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        noDataLayout.setVisibility(View.GONE);
                                    } else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        String message = jsonObject.getString("message");
                                        noDataText.setText(message);
                                    }
                                } else {
                                    String message = jsonObject.getString("message");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }
                                // Reached from both success branches, so a pull-to-refresh spinner
                                // is cleared whatever the response held.
                                swipeRefresh.setRefreshing(false);

                            } catch (Exception e) {
                                e.printStackTrace();
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("no matches found");
                                swipeRefresh.setRefreshing(false);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(R.string.error_message);
                            swipeRefresh.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    MyData.put("eventID", eventId);
                    MyData.put("rider_id", PrefsHelper.getString("riderID", "", context));
                    // Results are always requested with an empty round, whatever lastRound holds.
                    MyData.put("round", "");
                    MyData.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", MyData.toString());
                    return MyData;
                }
            };


            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1f);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            // Offline, resultsList keeps whatever adapter it had; only the empty-state view and
            // its no-internet text change.
            NetworkUtil.showNoInternetMessage(this);
            progressLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
        }
    }

}
