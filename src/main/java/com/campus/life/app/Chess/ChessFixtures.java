/*
 * Shows a chess event's fixtures and results on one Android screen with two tabs. The rounds tab
 * posts the event id, the stored rider id, the chosen round and the organization name to the
 * fixtures endpoint. It builds a horizontal strip of round names from the first successful
 * response and fills the match list, and tapping a round reloads only that round. The results tab
 * posts to the results endpoint with an empty round and fills a list that the search box filters.
 * Both loads share one lazily created Volley queue, a progress overlay and a no-data panel, while
 * lastRound and roundsLoaded decide which fixtures responses count and when the strip is rebuilt.
 */
package com.campus.life.app.Chess;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.campus.life.app.Carrom.MatchResultAdapter;
import com.campus.life.app.Carrom.MatchResultAdapter2;
import com.campus.life.app.Carrom.RoundAdapter;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.lcSports.leagues.CustomLinearLayoutManger;

import app.cricket.model.BallRecord;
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

/**
 * Implements the three adapter callback interfaces so RoundAdapter, MatchResultAdapter and
 * MatchResultAdapter2 can all take this activity as their listener; round taps arrive through
 * onRoundSelected.
 */
public class ChessFixtures extends AppCompatActivity implements RoundAdapter.RoundSelectListener,MatchResultAdapter.MatchResultListener,
        MatchResultAdapter2.MatchCallback{

    Context context;
    RecyclerView roundsView;

    /**
     * Round of the most recent fixtures request. Fixtures responses for any other round are
     * dropped. The rounds button resets it to empty, which also asks the server for its default
     * round.
     */
    String lastRound = "";
    Toolbar toolbar;
    RoundAdapter roundsAdapter;
    MatchResultAdapter matchesAdapter;
    MatchResultAdapter2 resultsAdapter;
    RecyclerView matchesView,resultsView;
    String matchType = "myMatches";
    /**
     * Last round reported by the strip. It is stored before being compared with lastRound in
     * onRoundSelected.
     */
    String round="";
    RelativeLayout progressLayout;
    LinearLayout noDataLayout,searchLayout;
    TextView noDataText;
    TextView toolbarName;
    SwipeRefreshLayout swipeRefresh;
    String eventId,eventName;

    /**
     * Converts a JSON array to strings in order. A null array gives an empty list, and an element
     * whose getString throws is logged and skipped, so the result can be shorter than the input.
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i=0; i< jsonArray.length(); i++){
                try {
                    arrayList.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }


    /**
     * Fetches the fixtures for one round and shows them in matchesView. On the first successful
     * response after roundsLoaded was cleared, it also builds the round strip. An empty rounds
     * value is sent as is.
     */
    private void loadMatches(final String rounds) {

        // Both lists are new on each call, so every response builds a fresh adapter instead of
        // appending to rows from an earlier round.
        final List<BallRecord> listdata = new ArrayList<>();
        final  List<MatchData> roundData  =  new ArrayList<>();
        if (NetworkUtil.isConnected(this)) {

            progressLayout.setVisibility(View.VISIBLE);
            // Set before the request is sent so the response guard below can recognise replies for
            // older rounds.
            lastRound = rounds;
            RequestQueue requestQueue = getRequestQueue();

            final StringRequest postRequest = new StringRequest(Request.Method.POST, Config.chessFixtures,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Drops a stale reply. For example, tapping R1 and then R2 quickly
                            // sets lastRound to R2. When the R1 reply arrives, R1 does not equal
                            // R2, so it returns early and leaves the progress overlay up until the
                            // R2 reply clears it.
                            if (!rounds.equals(lastRound)) {
                                return;
                            }
                            progressLayout.setVisibility(View.GONE);
                            try {
                                Log.e("Response_Schedule", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // The flag is read as a string and compared ignoring case, so a
                                // JSON boolean true or the text TRUE both count as success.
                                String statusCode = jsonObject.getString("success");

                                if (statusCode.equalsIgnoreCase("true")) {
                                    noDataLayout.setVisibility(View.GONE);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("chessMatches");

                                    // The strip is built only once per tab visit. Later round taps
                                    // reuse it, so the highlighted round is not reset by each
                                    // reload.
                                    if (!roundsLoaded) {
                                        // The cast requires roundNames to be a JSON array.
                                        // Anything else throws and lands in the catch below, which
                                        // shows the no-matches text.
                                        ArrayList<String> roundslist = toStringList((JSONArray) jsonObject1.get("roundNames"));
                                        for(int j=0; j<roundslist.size(); j++){
                                            MatchData matchData = new MatchData();
                                            matchData.setRounds(roundslist.get(j));
                                            roundData.add(matchData);
                                        }
                                        roundsAdapter = new RoundAdapter(context,roundData,ChessFixtures.this);
                                        roundsView.setAdapter(roundsAdapter);
                                        roundsView.setVisibility(View.VISIBLE);
                                        separatorView.setVisibility(View.VISIBLE);
                                        roundsLoaded = true;
                                    }

                                    JSONArray matches = jsonObject1.optJSONArray("matches");
                                    if(matches.length() > 0){

                                        // Each match object becomes one BallRecord. The match id
                                        // goes through setInningsId, the player ids through
                                        // setBowlingTeam and setCaptain, and the result text
                                        // through setSeason. The adapter reads these same fields
                                        // back.
                                        for (int i = 0; i < matches.length(); i++) {
                                            JSONObject c = matches.getJSONObject(i);
                                            BallRecord top50Players = new BallRecord();
                                            top50Players.setInningsId(c.getString("id").trim());
                                            top50Players.setBowlingTeam(c.getString("player1ID").trim());
                                            top50Players.setCaptain(c.getString("player2ID").trim());
                                            top50Players.setSeason(c.getString("result").trim());

                                            // A null player name is shown as a dash rather than
                                            // the text null. The same applies to the second player
                                            // and the winner below.
                                            if (!c.isNull("player1Name")) {
                                                top50Players.setScore(c.getString("player1Name").trim());
                                            } else {
                                                top50Players.setScore("-");
                                            }
                                            if (!c.isNull("player2Name")) {
                                                top50Players.setRuns(c.optString("player2Name").trim());
                                            } else {
                                                top50Players.setRuns("-");
                                            }
                                            // The profile picture fields and winnerID are read
                                            // with getString, so a missing key throws and the
                                            // whole list falls back to the catch branch.
                                            top50Players.setNotes(c.getString("p1ProfilePic").trim());
                                            top50Players.setSummary(c.getString("p2ProfilePic").trim());
                                            top50Players.setTag(c.getString("winnerID").trim());

                                            if (!c.isNull("winnerName")) {
                                                top50Players.setBatsman(c.getString("winnerName").trim());
                                            } else {
                                                top50Players.setBatsman("-");

                                            }
                                            listdata.add(top50Players);

                                        }
                                        // A new adapter replaces the previous one on each
                                        // response. Passing "chess" as the last argument is the
                                        // only difference from the other sports that share this
                                        // adapter.
                                        matchesAdapter = new MatchResultAdapter(context,listdata,ChessFixtures.this,"chess");
                                        matchesView.setAdapter(matchesAdapter);
                                        matchesAdapter.notifyDataSetChanged();

                                        noDataLayout.setVisibility(View.GONE);
                                    }else{
                                        // An empty adapter is still set so rows from the
                                        // previously selected round disappear before the
                                        // no-matches text is shown.
                                        matchesAdapter = new MatchResultAdapter(context,listdata,ChessFixtures.this,"chess");
                                        matchesView.setAdapter(matchesAdapter);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText("no matches found");
                                    }

                                } else {
                                    // When success is not true, the server's own message is shown
                                    // in the no-data panel.
                                    String message = jsonObject.getString("message");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                matchesView.setAdapter(null);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("no matches found");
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

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("rider_id", PrefsHelper.getString2("riderID","", context));
                    params.put("round", rounds);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(postRequest);
            // Volley's default timeout and a retry count of -1 go straight to DefaultRetryPolicy.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Caching is turned off so every round change or refresh goes to the server.
            postRequest.setShouldCache(false);

        } else {
            // When offline, no request is made, the no-internet prompt is shown and the no-data
            // panel explains why.
            NetworkUtil.showNoInternet(ChessFixtures.this);
            progressLayout.setVisibility(View.GONE);

            if (listdata.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }
    }

    TextView roundsButton;
    TextView resultsButton;
    View separatorView;
    EditText searchInput;
    /**
     * Backing list shared with resultsAdapter. It is cleared and refilled in place on each
     * successful results response, and the search watcher checks its size before filtering.
     */
    List<BallRecord> resultMatches = new ArrayList<>();
    /**
     * Fetches every result of the event for the results tab. It does not touch lastRound, so a
     * late fixtures reply for the current round is still applied to the hidden match list.
     */
    private void loadResults () {

        if (NetworkUtil.isConnected(this)) {
            progressLayout.setVisibility(View.VISIBLE);

            RequestQueue requestQueue = getRequestQueue();

            final StringRequest postRequest = new StringRequest(Request.Method.POST, Config.chessFixtureResults,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressLayout.setVisibility(View.GONE);
                            try {
                                Log.e("Response_Schedule", "" + response);
                                JSONObject jsonObject1 = new JSONObject(response);
                                String statusCode = jsonObject1.getString("success");
                                if (statusCode.equalsIgnoreCase("true")) {

                                    JSONObject jsonObject = jsonObject1.getJSONObject("chessMatches");
                                    JSONArray jsonArray = jsonObject.optJSONArray("matches");
                                    // The same list instance is reused, so the existing adapter
                                    // and the filter see the new rows once the adapter is rebuilt
                                    // below.
                                    resultMatches.clear();
                                    // Search is enabled once a successful response arrives, even
                                    // if that response holds no matches.
                                    searchInput.setEnabled(true);
                                    if(jsonArray.length() > 0){

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject c = jsonArray.getJSONObject(i);
                                            BallRecord top50Players = new BallRecord();
                                            top50Players.setBowlingTeam(c.getString("player1ID").trim());
                                            top50Players.setCaptain(c.getString("player2ID").trim());
                                            top50Players.setDate(c.getString("matchDate").trim());
                                            // Missing results and descriptions fall back to a
                                            // dash, as the player names do.
                                            if (!c.isNull("matchResult")) {
                                                top50Players.setSeason(c.getString("matchResult"));
                                            } else {
                                                top50Players.setSeason("-");
                                            }
                                            if (!c.isNull("description")) {
                                                String description = c.getString("description");
                                                // Capitalises only the first character. An empty
                                                // description is kept as it is.
                                                String s = description.isEmpty() ? description : description.substring(0, 1).toUpperCase() + description.substring(1);
                                                top50Players.setBowler(s);
                                            } else {
                                                top50Players.setBowler("-");
                                            }

                                            if (!c.isNull("player1Name")) {
                                                top50Players.setScore(c.getString("player1Name").trim());
                                            } else {
                                                top50Players.setScore("-");
                                            }
                                            if (!c.isNull("player2Name")) {
                                                top50Players.setRuns(c.getString("player2Name").trim());
                                            } else {
                                                top50Players.setRuns("-");
                                            }
                                            // A rating defaults to a dash when null. It is used as
                                            // is for unrated games.
                                            String rating1 = "-";

                                            if (!c.isNull("player1Rating")) {
                                                rating1 = c.getString("player1Rating");
                                            }
                                            String rating2 = "-";
                                            if (!c.isNull("player2Rating")) {
                                                rating2 = c.getString("player2Rating");
                                            }

                                            // For rated games, the rating change is appended after
                                            // a space, with a plus sign when it is positive. For
                                            // example, rating 1500 with diff 12 becomes "1500
                                            // +12", diff -8 becomes "1500 -8", and diff 0 becomes
                                            // "1500 0". A null or empty diff leaves "1500 " with a
                                            // trailing space.
                                            if (c.getString("rated").equals("1")){
                                                String rat1 = "";
                                                if(!c.isNull("player1RatingDiff") && !c.getString("player1RatingDiff").equals("")) {
                                                    // The diff must be an integer string. A value such
                                                    // as 12.5 throws NumberFormatException and sends the
                                                    // whole response to the catch branch.
                                                    int rating_diff1 = Integer.parseInt(c.getString("player1RatingDiff"));
                                                    if(rating_diff1 > 0){
                                                        rat1 = "+"+rating_diff1;
                                                    }else{
                                                        rat1 = String.valueOf(rating_diff1);
                                                    }
                                                }

                                                String rat2 = "";
                                                if(!c.isNull("player2RatingDiff") && !c.getString("player2RatingDiff").equals("")) {
                                                    int rating_diff2 = Integer.parseInt(c.getString("player2RatingDiff"));
                                                    if(rating_diff2 > 0){
                                                        rat2 = "+"+rating_diff2;
                                                    }else{
                                                        rat2 = String.valueOf(rating_diff2);
                                                    }
                                                }
                                                rating1 = rating1+" "+rat1;
                                                rating2 = rating2+" "+rat2;
                                            }

                                            // The two rating strings are stored through setUmpire
                                            // and setPlayer, which MatchResultAdapter2 reads for
                                            // display.
                                            top50Players.setUmpire(rating1);
                                            top50Players.setPlayer(rating2);

                                            top50Players.setNotes(c.getString("p1ProfilePic").trim());
                                            top50Players.setSummary(c.getString("p2ProfilePic").trim());
                                            top50Players.setTag("5");

                                            resultMatches.add(top50Players);

                                        }
                                        Log.d("listdata",resultMatches.toString());
                                        // The adapter gets the shared resultMatches list, and its
                                        // filter runs over that list when the user types in the
                                        // search box.
                                        resultsAdapter = new MatchResultAdapter2(context,resultMatches,ChessFixtures.this,"Results");
                                        resultsView.setAdapter(resultsAdapter);
                                        resultsAdapter.notifyDataSetChanged();

                                        noDataLayout.setVisibility(View.GONE);
                                    }else{
                                        // The empty-list message comes from the top-level response
                                        // object, so the server's text is shown instead of a fixed
                                        // string.
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText(jsonObject1.getString("message"));
                                    }

                                } else {
                                    String message = jsonObject1.getString("message");
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                }
                                // Clears the swipe spinner on every parsed outcome. The catch and
                                // error paths below do the same.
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("rider_id", PrefsHelper.getString2("riderID","", context));
                    // An empty round asks for the results of every round of the event.
                    params.put("round", "");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternet(ChessFixtures.this);
            progressLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onRoundSelected(String round) {
        this.round = round;
        if(!this.round.equalsIgnoreCase(lastRound))
            loadMatches(round);
    }

    /**
     * False until a successful fixtures response has built the round strip. The rounds button
     * clears it so the strip is rebuilt on the next response.
     */
    boolean roundsLoaded;
    private RequestQueue sharedQueue;

    /**
     * Creates the queue on first use from the application context and reuses it for both endpoints
     * for the life of the activity.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chess_fixtures);
        this.context = this;
        toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        roundsView = (RecyclerView) findViewById(R.id.recycletile);
        matchesView = (RecyclerView) findViewById(R.id.rv_leagues);
        roundsButton = (TextView) findViewById(R.id.bt_rounds);
        resultsButton = (TextView) findViewById(R.id.bt_results);
        resultsView = (RecyclerView) findViewById(R.id.rv_results);
        separatorView = findViewById(R.id.view);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchLayout = (LinearLayout) findViewById(R.id.serachlayout);
        toolbarName = (TextView) findViewById(R.id.tv_toolbar_name);
        // Both match lists use the custom vertical manager, while the round strip scrolls
        // horizontally.
        matchesView.setLayoutManager(new CustomLinearLayoutManger(context));
        resultsView.setLayoutManager(new CustomLinearLayoutManger(context));
        roundsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        Intent i = getIntent();
        // The name and eventID extras are read without checks. A missing eventID puts null into
        // every request's parameters.
        eventName = i.getStringExtra("name");
        eventId = i.getStringExtra("eventID");

        toolbarName.setText(eventName);

        // The rounds tab starts highlighted to match the initial fixtures load below.
        roundsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
        roundsButton.setTextColor(getResources().getColor(R.color.white));

        resultsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
        resultsButton.setTextColor(getResources().getColor(R.color.black));

        roundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags makes the next fixtures response rebuild the round strip and
                // accept the reply for the empty round.
                roundsLoaded = false;
                lastRound = "";
                roundsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                roundsButton.setTextColor(getResources().getColor(R.color.white));

                resultsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                resultsButton.setTextColor(getResources().getColor(R.color.black));
                resultsView.setVisibility(View.GONE);

                matchesView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                // Loads the server's default round, since lastRound was just reset to empty.
                loadMatches(lastRound);
            }
        });

        resultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rounds tab strip and separator are hidden here. The rounds button makes them
                // visible again only after a successful fixtures response rebuilds the strip.
                resultsView.setVisibility(View.VISIBLE);
                matchesView.setVisibility(View.GONE);
                roundsView.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);

                resultsButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                resultsButton.setTextColor(getResources().getColor(R.color.white));

                roundsButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                roundsButton.setTextColor(getResources().getColor(R.color.black));
                searchLayout.setVisibility(View.VISIBLE);
                loadResults();
            }
        });

        // The first load uses the empty round, so the server picks which round's matches to
        // return.
        loadMatches(lastRound);

        // Lookup the swipe container view
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The visible list decides what to reload. When the match list is hidden, the
                // results tab is active.
                if (matchesView.getVisibility() != View.VISIBLE) {
                    loadResults();
                } else {
                    loadMatches(lastRound);
                }
                // The spinner is dismissed at once. The progress overlay shown by the load methods
                // indicates the fetch in progress instead.
                swipeRefresh.setRefreshing(false);
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering only runs once results have been loaded, since resultsAdapter is
                // assigned only after a non-empty results response parses whole.
                if (resultMatches.size() > 0 && resultsAdapter != null) {
                    resultsAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }



}
