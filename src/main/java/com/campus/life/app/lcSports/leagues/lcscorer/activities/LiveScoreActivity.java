/*
 * Shows one cricket match in four tabs: ball-by-ball commentary, a per-over summary, a batting,
 * bowling and fall-of-wickets scorecard for each team, and a wagon-wheel chart for each team. Data
 * comes from three Volley POST endpoints (commentary, scorecard and wagon wheel), each sent with
 * the event and match ids from the launching intent. Each response is parsed with org.json on the
 * main thread and fed into RecyclerView adapters or a PitchPlacementView. The commentary load
 * fills the static allBalls list, and both the Live and Overs renderers read that list after a
 * half-second delay on a helper thread. The label of the last tab tapped, kept in currentTab,
 * decides which view a commentary response redraws and which loader pull-to-refresh calls. All
 * loaders share one lazily built RequestQueue and one progress overlay, and onDestroy stops that
 * queue.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.model.MatchScoreData;
import app.cricket.model.BallEvent;
import app.timeline.BattingCardAdapter;
import app.timeline.BattingSummaryAdapter;
import app.timeline.OverAdapter;
import app.timeline.OverScoreAdapter;
import app.timeline.ScorecardAdapter;
import app.ui.sheet.PitchPlacementView;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the click listener for eight tab views: the four content tabs, the two
 * wagon team tabs and the two scorecard innings tabs. It is also passed as the listener to the
 * batting summary and batting card adapters.
 */
public class LiveScoreActivity extends AppCompatActivity implements View.OnClickListener, BattingSummaryAdapter.BattingListener, BattingCardAdapter.BattingCardListener {

    /**
     * Set to this in onCreate and used for adapters, preference reads, connectivity checks and the
     * chart view.
     */
    Context context;
    RecyclerView liveRecycler, overRecycler, battingRecycler, bowlingRecycler, fallOfWicketRecycler;

    /**
     * Cleared at the start of each commentary load. Every loader's offline branch shows the
     * no-internet text only while this list is empty.
     */
    ArrayList<MatchScoreData> liveBalls;
    /**
     * Rows for the scorecard of the team being shown. Both scorecard loaders clear all three lists
     * before the request and again before refilling them from a response.
     */
    ArrayList<BallEvent> battingList, bowlingList, fallOfWicketList;
    TextView scorecardTab, liveTab, oversTab, wagonTab, noDataText, innings1Tab, innings2Tab, team1StatsTab, team2StatsTab;
    PitchPlacementView wagonChart;
    ScorecardAdapter liveAdapter;
    OverAdapter overAdapter;
    BattingSummaryAdapter battingAdapter;
    BattingCardAdapter bowlingAdapter;
    OverScoreAdapter fallOfWicketAdapter;

    LinearLayout wicketFallLayout, bowlingLayout, scorecardLayout, momLayout, wagonLayout;
    View scorecardView, liveView, oversView, wagonView;
    /**
     * The most recent delayed-render thread started by showLiveBalls or showOverSummary. Each call
     * replaces the reference with a new thread.
     */
    Thread updateThread;
    RequestQueue requestQueue;
    /**
     * True after the second team's innings tab is tapped, and false after the first team's tab or
     * the Scorecard tab is tapped. Pull-to-refresh on the scorecard calls loadScorecardTeamB while
     * this is true.
     */
    boolean inningsTwoSelected = false;


    /**
     * currentTab holds the visible label of the last content tab tapped and starts as "Scorecard".
     * loadCommentary and the refresh listener compare it, ignoring case, with "Live", "Overs",
     * "Scorecard" and "Stats", so those branches depend on the tab labels. selectedTeam is "1" or
     * "2" and picks which wagon array is read.
     */
    String matchId, matchType, title, riderId, departmentId, currentTab = "Scorecard", eventId, selectedTeam = "1";

    /**
     * Adds a space after every item, so the result keeps a trailing space: ["1", "4", "W"] gives
     * "1 4 W ". An empty list gives an empty string. A null list would throw, so callers pass the
     * result of toStringList, which never returns null.
     */
    public static String joinStrings(ArrayList<String> list) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i) + " ");
        }
        return builder.toString();
    }

    /**
     * Copies a JSON array into strings and returns an empty list for a null array. An element that
     * getString rejects is logged and skipped, so the result can be shorter than the array and the
     * later items move down one index.
     */
    public static ArrayList<String> toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    ImageView vsIcon;
    RelativeLayout groundLayout;
    LinearLayout mainLayout, progressLayout, headerLayout, noDataLayout;
    TextView team1Name, team2Name, team1Score, team2Score, resultText, matchDate, detailTeam1, detailTeam2, detailResult, detailScore1, detailScore2, totalRun, extrasText, notOutText, didNotBatText, momPlayer;

    /**
     * Static, so one pair is shared by every instance of this activity, and onCreate swaps in new
     * empty lists. allBalls backs the Live adapter and is the source the Overs summary copies
     * from; loadCommentary sets its order.
     */
    public static ArrayList<MatchScoreData> allBalls, firstInningsBalls;

    String webUrl = "";

    WebView webView;

    SwipeRefreshLayout swipeRefresh;


    /**
     * Runs the back handling, which finishes this activity by default, before the superclass
     * result is returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast with a NullPointerException if setSupportActionBar installed
        // no action bar. The two calls that follow rely on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // SRC_ATOP keeps the shape of the up arrow and only recolors it.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.blackColorTrans), PorterDuff.Mode.SRC_ATOP);
        // Fresh lists on each create, including the two static ones, so balls from an earlier
        // match are not drawn before the first commentary response arrives.
        liveBalls = new ArrayList<>();
        firstInningsBalls = new ArrayList<>();
        allBalls = new ArrayList<>();
        battingList = new ArrayList<>();
        bowlingList = new ArrayList<>();
        fallOfWicketList = new ArrayList<>();
        scorecardTab = (TextView) findViewById(R.id.scorecard);
        groundLayout = (RelativeLayout) findViewById(R.id.r_ground);
        scorecardView = findViewById(R.id.view_scorecard);
        liveTab = (TextView) findViewById(R.id.live);
        liveView = findViewById(R.id.view_live);
        oversTab = (TextView) findViewById(R.id.overs);
        oversView = findViewById(R.id.view_overs);
        wagonTab = (TextView) findViewById(R.id.wagon);
        wagonView = findViewById(R.id.view_wagon);
        webView = (WebView) findViewById(R.id.webview_list);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        progressLayout = (LinearLayout) findViewById(R.id.rl_progress_center);
        // The overlay starts hidden, and each loader shows it while its request runs.
        progressLayout.setVisibility(View.GONE);
        team1Name = (TextView) findViewById(R.id.team1);
        team2Name = (TextView) findViewById(R.id.team2);
        team1Score = (TextView) findViewById(R.id.team1_score);
        team2Score = (TextView) findViewById(R.id.team2_score);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        matchDate = (TextView) findViewById(R.id.match_date);
        detailTeam1 = (TextView) findViewById(R.id.de_team1);
        detailTeam2 = (TextView) findViewById(R.id.de_team2);
        detailScore1 = (TextView) findViewById(R.id.de_tmscore1);
        detailScore2 = (TextView) findViewById(R.id.de_tmscore2);
        vsIcon = (ImageView) findViewById(R.id.vsicon);
        detailResult = (TextView) findViewById(R.id.de_result);
        totalRun = (TextView) findViewById(R.id.total_run);
        extrasText = (TextView) findViewById(R.id.extras);
        notOutText = (TextView) findViewById(R.id.notout_bat);
        didNotBatText = (TextView) findViewById(R.id.didntbat);
        wicketFallLayout = (LinearLayout) findViewById(R.id.wktfall_layout);
        bowlingLayout = (LinearLayout) findViewById(R.id.bowling_layout);
        innings1Tab = (TextView) findViewById(R.id.tabtm1);
        innings2Tab = (TextView) findViewById(R.id.tabtm2);
        scorecardLayout = (LinearLayout) findViewById(R.id.scorecard_layout);
        momLayout = (LinearLayout) findViewById(R.id.mom_layout);
        momPlayer = (TextView) findViewById(R.id.mom_player);
        wagonLayout = (LinearLayout) findViewById(R.id.wagon_layout);
        // These eight tab views all route their clicks to onClick, which switches on the view id.
        innings1Tab.setOnClickListener(this);
        innings2Tab.setOnClickListener(this);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        resultText = (TextView) findViewById(R.id.result);
        scorecardTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        oversTab.setOnClickListener(this);
        wagonTab.setOnClickListener(this);
        team1StatsTab = (TextView) findViewById(R.id.stteam1);
        team2StatsTab = (TextView) findViewById(R.id.stteam2);
        team1StatsTab.setOnClickListener(this);
        team2StatsTab.setOnClickListener(this);
        // An empty string when no rider id is stored. It is sent as riderID with the commentary
        // request and appended to webUrl.
        riderId = PrefsHelper.getString("riderID", "", context);
        Intent intent = getIntent();
        // Intent extras are null when absent. eventID, matchID and type go straight into the
        // request parameters.
        departmentId = intent.getStringExtra("departmentID");
        title = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        matchId = intent.getStringExtra("matchID");
        matchType = intent.getStringExtra("type");
        webUrl = getIntent().getStringExtra("webUrl");
        // String concatenation turns a missing extra into the text "null" before the rider part;
        // for example "base" with rider "12" becomes "base&&riderID=12".
        webUrl = webUrl + "&&riderID=" + riderId;

        Log.d("livedata", eventId + "," + riderId);
        TextView headerName = (TextView) findViewById(R.id.tv_toolbar_name);
        headerName.setText(title);
        // Each list gets its own vertical LinearLayoutManager. Adapters are attached later by the
        // loaders and renderers.
        liveRecycler = (RecyclerView) findViewById(R.id.liverecyclerview);
        liveRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        overRecycler = (RecyclerView) findViewById(R.id.overrecyclerview);
        // The Overs list stays hidden until its tab is tapped, and it swaps visibility with the
        // Live list.
        overRecycler.setVisibility(View.GONE);
        overRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        battingRecycler = (RecyclerView) findViewById(R.id.recycle_batingcard);
        battingRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bowlingRecycler = (RecyclerView) findViewById(R.id.recycle_bowlingcard);
        bowlingRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        fallOfWicketRecycler = (RecyclerView) findViewById(R.id.recycle_foc);
        fallOfWicketRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The no-data layout and its text are shared by the Live and Overs renderers and by every
        // offline branch.
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        // runOnUiThread runs the action at once when called on the main thread, as onCreate is, so
        // the scorecard request is queued before the commentary request. Both requests share
        // progressLayout, so whichever response returns first hides the overlay while the other is
        // still pending.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadScorecardTeamA();
            }
        });
        // If currentTab is still "Scorecard" when this response arrives, it only fills allBalls,
        // and nothing is drawn until the Live or Overs tab is tapped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCommentary();
            }
        });

        // The distance is in pixels, so a low-density screen needs a longer physical pull than a
        // high-density one.
        swipeRefresh.setDistanceToTriggerSync(400);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Routes on the label of the last tab tapped. The wagon tab stores its own label,
                // so the Stats branch runs only when that label reads "Stats", ignoring case.
                if (currentTab.equalsIgnoreCase("Scorecard")) {
                    if (inningsTwoSelected) {
                        loadScorecardTeamB();
                    } else {
                        loadScorecardTeamA();
                    }
                } else if (currentTab.equalsIgnoreCase("Live") || currentTab.equalsIgnoreCase("Overs")) {
                    loadCommentary();
                } else if (currentTab.equalsIgnoreCase("Stats")) {
                    loadWagonWheel(selectedTeam);
                }

                // The spinner stops as soon as the request is queued, not when the response
                // arrives; progressLayout covers the wait. A label that matches no branch still
                // stops the spinner, with nothing loaded.
                swipeRefresh.setRefreshing(false);


            }
        });
    }

    /**
     * Fetches ball-by-ball commentary and writes the score header. It rebuilds allBalls with the
     * later innings first and the first innings after it, then redraws the Live or Overs view if
     * that tab is current. When offline it hides the main view and the WebView instead.
     */
    private void loadCommentary() {
        if (NetworkUtil.isConnected(context)) {
            progressLayout.setVisibility(View.VISIBLE);
            // The lists are emptied before the request is sent. Until the response arrives, a Live
            // or Overs tap finds no balls and shows the no-data layout, and a failed request
            // leaves them empty.
            liveBalls.clear();
            firstInningsBalls.clear();
            allBalls.clear();
            {
                // Volley delivers the listener callbacks on the main thread, so they update views
                // directly.
                Request<String> request = new StringRequest(Request.Method.POST, URLs.COMMENTARY, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("commentarydata", response);
                        try {

                            JSONObject object = new JSONObject(response);
                            String resultStatus = object.getString("resultStatus");
                            // resultStatus is trimmed and compared ignoring case. Any other value
                            // leaves the header untouched and the lists empty, and only hides the
                            // overlay.
                            if (resultStatus.trim().equalsIgnoreCase("true")) {
                                JSONObject reportStatus = object.getJSONObject("reportStatus");
                                JSONObject headers = reportStatus.getJSONObject("headers");
                                team1Name.setText(headers.getString("teamOne").trim());
                                team2Name.setText(headers.getString("teamTwo").trim());
                                team1Score.setText(headers.getString("team1score").trim());
                                team2Score.setText(headers.getString("team2score").trim());
                                resultText.setText(headers.getString("result").trim());
                                // Each entry must carry every key read below. A missing key throws
                                // JSONException, which skips the remaining balls, the merge and
                                // the redraw, but keeps the balls already added to their lists.
                                JSONArray ballByBall = reportStatus.getJSONArray("ballByBall");
                                // inningsCheck becomes "1" once any first-innings ball is seen.
                                // inningsCheck2 starts as "1" and takes the innings of each other
                                // ball, so the two differ only when both innings are present.
                                String inningsCheck = "", inningsCheck2 = "1";
                                for (int i = 0; i < ballByBall.length(); i++) {
                                    JSONObject ballObject = ballByBall.getJSONObject(i);
                                    String overTeamName = ballObject.getString("teamName").trim();
                                    String overBowlerName = ballObject.getString("bowler").trim();
                                    String overStrikerName = ballObject.getString("striker").trim();
                                    String overNonStrikerName = ballObject.getString("nonStriker").trim();
                                    String overId = ballObject.getString("overID").trim();
                                    String ballNumber = ballObject.getString("ballNum").trim();
                                    String innings = ballObject.getString("innings").trim();
                                    String commentary = ballObject.getString("commentry").trim();
                                    String currentScore = ballObject.getString("currentScore").trim();
                                    String runsScored = ballObject.getString("srunscored").trim();
                                    String ballFaced = ballObject.getString("sballfaced").trim();
                                    String deliveryScore = ballObject.getString("runs").trim();
                                    String wicketType = ballObject.getString("category").trim();
                                    String wicketName = ballObject.getString("wicketOption").trim();
                                    String byesExtras = ballObject.getString("extras").trim();
                                    String wideNoExtras = ballObject.getString("wdnbExtras").trim();
                                    String playerScored = ballObject.getString("nonsrunscored").trim();
                                    String playerFaced = ballObject.getString("nonsballfaced").trim();
                                    String ballScored = ballObject.getString("bowlerData").trim();
                                    // The cast needs overDescription to be a JSON array. Any other
                                    // type throws ClassCastException, which the JSONException
                                    // handler below does not catch.
                                    JSONArray overDescription = (JSONArray) ballObject.get("overDescription");
                                    // The array is read twice: once joined into one
                                    // space-separated string and once kept as its own list. Both
                                    // go into the same MatchScoreData.
                                    String overDiscription = joinStrings(toStringList(overDescription));
                                    ArrayList<String> dkl = toStringList(overDescription);
                                    // Builds the over.ball label; for example overID "4" and
                                    // ballNum "6" give "4.6".
                                    String overNumber = overId + "." + ballNumber;
                                    // Balls whose innings is "1", ignoring case, go to
                                    // firstInningsBalls. Every other value, such as "2", goes
                                    // straight into allBalls.
                                    if (innings.equalsIgnoreCase("1")) {
                                        boolean teamevent = false;
                                        // A label containing ".6" sets the marker flag passed to
                                        // MatchScoreData: "4.6" is flagged and "4.5" is not. This
                                        // flag ends each group in showOverSummary.
                                        if (overNumber.contains(".6")) {
                                            teamevent = true;
                                        }
                                        firstInningsBalls.add(new MatchScoreData(overTeamName, overBowlerName, overStrikerName, overNonStrikerName,
                                                overNumber, innings, commentary, currentScore, teamevent, runsScored, ballFaced, playerScored, playerFaced, ballScored
                                                , deliveryScore, overDiscription, wicketType, wicketName, byesExtras, false, wideNoExtras, "", dkl));
                                        inningsCheck = innings;
                                    } else {
                                        boolean teamevent = false;
                                        if (overNumber.contains(".6")) {
                                            teamevent = true;
                                        }
                                        allBalls.add(new MatchScoreData(overTeamName, overBowlerName, overStrikerName, overNonStrikerName,
                                                overNumber, innings, commentary, currentScore, teamevent, runsScored, ballFaced, playerScored, playerFaced, ballScored
                                                , deliveryScore, overDiscription, wicketType, wicketName, byesExtras, false, wideNoExtras, "", dkl));
                                        inningsCheck2 = innings;
                                    }

                                }
                                // Appends the first innings after the others, so allBalls becomes
                                // every later-innings ball in server order followed by every
                                // first-innings ball in server order.
                                if (firstInningsBalls.size() > 0) {
                                    // Only when both innings are present is the first
                                    // first-innings ball flagged active. That ball is where the
                                    // first-innings block begins in the combined list.
                                    if (!inningsCheck.equalsIgnoreCase(inningsCheck2)) {
                                        firstInningsBalls.get(0).setActiveFlag(true);
                                    }
                                    allBalls.addAll(firstInningsBalls);

                                }
                                Log.d("hhhh", allBalls.size() + "," + currentTab);
                                // On the Scorecard or wagon tab nothing is drawn here, and the
                                // refreshed allBalls is used when Live or Overs is tapped next.
                                if (currentTab.equalsIgnoreCase("Live")) {
                                    showLiveBalls();
                                } else if (currentTab.equalsIgnoreCase("Overs")) {
                                    showOverSummary();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The progress layout is hidden even when the status is not "true" or
                        // parsing failed. The error listener hides it as well.
                        progressLayout.setVisibility(View.GONE);
                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("commentaryError", "" + error);
                        progressLayout.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Only this request also sends riderID and gameType. whichapp is the
                        // organization string resource.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("eventID", eventId);
                        map.put("matchID", matchId);
                        map.put("riderID", riderId);
                        map.put("gameType", matchType);
                        map.put("whichapp", getResources().getString(R.string.organization));
                        Log.d("liveparams", map.toString());
                        return map;
                    }
                };
                // In DefaultRetryPolicy a negative retry count allows no retries, so a failure
                // goes straight to the error listener.
                RetryPolicy mRetryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                // All loaders share one RequestQueue.
                getRequestQueue().add(request);
                request.setRetryPolicy(mRetryPolicy);
                request.setShouldCache(true);
            }
        } else {
            // When offline, the overlay, main layout and WebView are hidden, while the scorecard
            // section and header keep their content. The no-internet text replaces the content
            // only while liveBalls is empty.
            NetworkUtil.showNoInternet(context);
            progressLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            if (liveBalls.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }

    }

    /**
     * Shows allBalls in the Live list after a 500 ms pause on a new thread, then switches to the
     * list or the no-data layout on the main thread. It sends no request and uses whatever
     * allBalls holds at that moment.
     */
    public void showLiveBalls() {

        // The three text tabs are disabled only when the overlay was not already up, and the wagon
        // tab stays enabled. isShown is false whenever the view or any ancestor is hidden.
        if (!progressLayout.isShown()) {
            progressLayout.setVisibility(View.VISIBLE);
            scorecardTab.setEnabled(false);
            liveTab.setEnabled(false);
            oversTab.setEnabled(false);
        }
        updateThread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // The pause runs off the main thread. An interrupt skips the redraw entirely
                    // and leaves the overlay and the tab states as they are.
                    sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Livedatalength", "" + allBalls.size());
                            // When there are balls, the overlay is hidden and all three tabs are
                            // re-enabled, whatever state they were in.
                            if (allBalls.size() > 0) {

                                noDataLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                if (progressLayout.isShown()) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                                scorecardTab.setEnabled(true);
                                liveTab.setEnabled(true);
                                oversTab.setEnabled(true);
                                // A new ScorecardAdapter is built on the static allBalls list on
                                // every call and replaces the previous adapter.
                                liveAdapter = new ScorecardAdapter(context, allBalls);
                                liveRecycler.setAdapter(liveAdapter);
                                liveAdapter.notifyDataSetChanged();
                            } else {
                                // When allBalls is empty, the tabs are re-enabled only if the
                                // overlay is still up at this point.
                                if (progressLayout.isShown()) {
                                    progressLayout.setVisibility(View.GONE);
                                    scorecardTab.setEnabled(true);
                                    liveTab.setEnabled(true);
                                    oversTab.setEnabled(true);
                                }
                                mainLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }


                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        updateThread.start();
    }

    /**
     * Turns allBalls into a per-over summary. In a copy of the balls, each flagged marker ball
     * (number containing ".6") gets the over's total as "N runs" and the commentary "bowler to
     * batter & batter". The adapter is then given that copy, so allBalls keeps each ball's own.
     */
    public void showOverSummary() {

        // Same overlay and tab handling as showLiveBalls.
        if (!progressLayout.isShown()) {
            progressLayout.setVisibility(View.VISIBLE);
            scorecardTab.setEnabled(false);
            liveTab.setEnabled(false);
            oversTab.setEnabled(false);
        }
        updateThread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (allBalls.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);

                                // The loop reads from this list and writes into overBalls, copies
                                // of the balls at the same indexes, so the changed score and
                                // commentary text never feed back into the sums or the Live list.
                                ArrayList<MatchScoreData> tempLiveBalls = new ArrayList<>();
                                tempLiveBalls.addAll(allBalls);
                                ArrayList<MatchScoreData> overBalls = new ArrayList<>();
                                // The copy is a Gson JSON round trip per ball, so only the fields
                                // Gson serializes carry over to the Overs rows.
                                for (MatchScoreData ball : allBalls) overBalls.add(new Gson().fromJson(new Gson().toJson(ball), MatchScoreData.class));
                                ArrayList<String> totalPlayers = new ArrayList<>();
                                // position is the index of the marker whose group is open,
                                // starting at 0. totalBalls only goes from 0 to 1, at the first
                                // marker, and then acts as a seen-a-marker flag. totalLength
                                // equals j + 1, so totalLength == size means the last ball.
                                int totalLength = 0, totalRun = 0, totalBalls = 0, position = 0;
                                String players = "", currentBowler = "";
                                // Sum the runs of each over and write the total and "bowler to batters" onto the over's marker ball
                                for (int j = 0; j < tempLiveBalls.size(); j++) {
                                    totalLength = totalLength + 1;
                                    // A group is one marker plus the non-marker balls after it, up
                                    // to the next marker. Example: markers at 1 and 4; balls 1, 2
                                    // and 3 score 1, 4, and 0 plus 1 wide/no-ball extra, so the
                                    // total is 6. Their batters A-B, B-A and B-C give "A & B & C".
                                    // On reaching index 4, overBalls[1] gets "6 runs" and "P to A
                                    // & B & C", where P is ball 1's bowler.
                                    if (tempLiveBalls.get(j).hasPlayerFlag()) {
                                        // A marker after the first one: the group at position is
                                        // written out, and a new group starts from this ball.
                                        if (totalBalls != 0) {
                                            Log.d("total_run", "" + totalRun);
                                            overBalls.get(position).setCurrentScore(totalRun + " runs");
                                            Log.d("total_run_list", totalPlayers.toString());
                                            // The bowler is read from the marker ball of the group
                                            // being closed. allBalls holds the same objects as
                                            // tempLiveBalls.
                                            currentBowler = allBalls.get(position).getBowlerName().trim();
                                            // Batters are joined in first-seen order with " & ".
                                            // players must be empty here, which the reset after
                                            // each write keeps true.
                                            for (int fd = 0; fd < totalPlayers.size(); fd++) {
                                                if (players.equalsIgnoreCase("")) {
                                                    players = totalPlayers.get(fd);
                                                } else {
                                                    players = players + " & " + totalPlayers.get(fd);
                                                }
                                            }
                                            overBalls.get(position).setCommentry(currentBowler + " to " + players);
                                            totalPlayers.clear();
                                            // The new group's total starts from this marker's own
                                            // runs and is assigned rather than added, because the
                                            // old total was just written out.
                                            totalRun = Integer.parseInt(tempLiveBalls.get(j).getRuns()) + Integer.parseInt(tempLiveBalls.get(j).getExtras()) + Integer.parseInt(tempLiveBalls.get(j).getWdnbExtras());
                                            String playerName = tempLiveBalls.get(j).getStrikerName().trim();
                                            String playerName2 = tempLiveBalls.get(j).getNonStrikerName().trim();
                                            if (!totalPlayers.contains(playerName)) {
                                                totalPlayers.add(playerName);
                                            }
                                            if (!totalPlayers.contains(playerName2)) {
                                                totalPlayers.add(playerName2);
                                            }
                                            players = "";
                                            position = j;
                                            // continue skips the reset at the end of the loop, so
                                            // the new total survives.
                                            continue;
                                        }
                                        // First marker: balls before it belong to an unfinished
                                        // over with no marker, so the total and batters restart
                                        // from this marker's own ball.
                                        totalRun = 0;
                                        totalPlayers.clear();
                                        String playerName = tempLiveBalls.get(j).getStrikerName().trim();
                                        String playerName2 = tempLiveBalls.get(j).getNonStrikerName().trim();
                                        if (!totalPlayers.contains(playerName)) {
                                            totalPlayers.add(playerName);
                                        }
                                        if (!totalPlayers.contains(playerName2)) {
                                            totalPlayers.add(playerName2);
                                        }
                                        // Every ball adds runs, extras and wide/no-ball extras.
                                        // getRuns, getExtras and getWdnbExtras must each return
                                        // text that Integer.parseInt accepts, or a
                                        // NumberFormatException leaves this runnable uncaught.
                                        totalRun = totalRun + Integer.parseInt(tempLiveBalls.get(j).getRuns()) + Integer.parseInt(tempLiveBalls.get(j).getExtras()) + Integer.parseInt(tempLiveBalls.get(j).getWdnbExtras());
                                        totalBalls = totalBalls + 1;
                                        // If the first marker is not the last ball, its group
                                        // stays open. Otherwise the group is written onto this
                                        // same ball.
                                        if (totalLength != tempLiveBalls.size()) {
                                            position = j;
                                            continue;
                                        }
                                        overBalls.get(j).setCurrentScore(totalRun + " runs");
                                        for (int fd = 0; fd < totalPlayers.size(); fd++) {
                                            if (players.equalsIgnoreCase("")) {
                                                players = totalPlayers.get(fd);
                                            } else {
                                                players = players + " & " + totalPlayers.get(fd);
                                            }
                                        }
                                        overBalls.get(j).setCommentry(currentBowler + " to " + players);
                                        totalPlayers.clear();
                                        players = "";
                                        position = j;
                                    } else {
                                        // A non-marker adds its runs and batters to the open
                                        // group. Balls before the first marker also collect here,
                                        // but the first marker resets the total and batters, so
                                        // those balls appear in no summary.
                                        totalRun = totalRun + Integer.parseInt(tempLiveBalls.get(j).getRuns()) + Integer.parseInt(tempLiveBalls.get(j).getExtras()) + Integer.parseInt(tempLiveBalls.get(j).getWdnbExtras());
                                        String playerName = tempLiveBalls.get(j).getStrikerName().trim();
                                        String playerName2 = tempLiveBalls.get(j).getNonStrikerName().trim();
                                        if (!totalPlayers.contains(playerName)) {
                                            totalPlayers.add(playerName);
                                        }
                                        if (!totalPlayers.contains(playerName2)) {
                                            totalPlayers.add(playerName2);
                                        }
                                        // Only the last ball writes here: the open group's total
                                        // and batters go onto overBalls[position]. If no marker
                                        // was seen, position is still 0, so index 0 gets the sum
                                        // of every ball.
                                        if (totalLength != tempLiveBalls.size()) {
                                            continue;
                                        }
                                        overBalls.get(position).setCurrentScore(totalRun + " runs");
                                        for (int fd = 0; fd < totalPlayers.size(); fd++) {
                                            if (players.equalsIgnoreCase("")) {
                                                players = totalPlayers.get(fd);
                                            } else {
                                                players = players + " & " + totalPlayers.get(fd);
                                            }
                                        }
                                        overBalls.get(position).setCommentry(currentBowler + " to " + players);
                                        totalPlayers.clear();
                                        players = "";
                                    }
                                    // Reached only on the last iteration, because every other path
                                    // ends in continue.
                                    totalRun = 0;
                                }
                                Log.d("total_run_list", "" + allBalls);
                                if (progressLayout.isShown()) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                                scorecardTab.setEnabled(true);
                                liveTab.setEnabled(true);
                                oversTab.setEnabled(true);
                                // A new OverAdapter is built on this call's copies on every call
                                // and replaces the previous adapter.
                                overAdapter = new OverAdapter(context, overBalls);
                                overRecycler.setAdapter(overAdapter);
                                overAdapter.notifyDataSetChanged();
                            } else {
                                // When allBalls is empty, the no-data handling matches
                                // showLiveBalls.
                                if (progressLayout.isShown()) {
                                    progressLayout.setVisibility(View.GONE);
                                    scorecardTab.setEnabled(true);
                                    liveTab.setEnabled(true);
                                    oversTab.setEnabled(true);
                                }

                                mainLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }


                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        updateThread.start();
    }

    /**
     * Fetches the scorecard and fills the header, the innings tab labels, and the first team's
     * batting, bowling and fall-of-wicket lists, each list backed by a new adapter. The request
     * carries only eventID, matchID and whichapp.
     */
    public void loadScorecardTeamA() {

        if (NetworkUtil.isConnected(context)) {
            progressLayout.setVisibility(View.VISIBLE);
            battingList.clear();
            bowlingList.clear();
            fallOfWicketList.clear();
            // battingList is also replaced with a new list object here, so an adapter built
            // earlier keeps the old, already cleared list.
            battingList = new ArrayList<>();
            {
                Request<String> request = new StringRequest(Request.Method.POST, URLs.SCORECARD, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject object = new JSONObject(response);
                            // This endpoint reports its status under "response" rather than
                            // "resultStatus", and the value is compared without trimming.
                            String resultStatus = object.getString("response");
                            if (resultStatus.equalsIgnoreCase("true")) {
                                // The scorecard section is made visible on every successful
                                // response, even when another tab is current.
                                scorecardLayout.setVisibility(View.VISIBLE);
                                JSONObject result = object.getJSONObject("result");
                                JSONObject matchDetails = result.getJSONObject("matchDetails");
                                detailTeam1.setText(matchDetails.getString("teamNameA").trim());
                                // Only this loader writes the team names onto the two innings
                                // tabs, so the tab labels come from the most recent first-team
                                // load.
                                innings1Tab.setText(matchDetails.getString("teamNameA").trim());
                                detailTeam2.setText(matchDetails.getString("teamNameB").trim());
                                innings2Tab.setText(matchDetails.getString("teamNameB").trim());
                                detailScore1.setText(matchDetails.getString("teamScoreA").trim());
                                detailScore2.setText(matchDetails.getString("teamScoreB").trim());
                                detailResult.setText(matchDetails.getString("result").trim());
                                // The first team's teamScoreAData goes into the total line, while
                                // the detail header shows both teams' scores.
                                totalRun.setText(matchDetails.getString("teamScoreAData").trim());
                                matchDate.setText(matchDetails.getString("date").trim());
                                String manofmatch = matchDetails.getString("manofthematch").trim();
                                // An empty man-of-the-match value hides its row, and any other
                                // text shows it.
                                if (manofmatch.equalsIgnoreCase("")) {
                                    momLayout.setVisibility(View.GONE);
                                } else {
                                    momLayout.setVisibility(View.VISIBLE);
                                    momPlayer.setText(manofmatch);
                                }
                                // From didNotBatA, the data text goes to the not-out view and the
                                // heading goes to the did-not-bat view.
                                JSONObject notOutInfo = result.getJSONObject("didNotBatA");
                                notOutText.setText(notOutInfo.getString("data").trim());
                                didNotBatText.setText(notOutInfo.getString("heading").trim());
                                extrasText.setText(result.getString("extrasDataA").trim());
                                // Cleared again before refilling, so two overlapping responses
                                // each start from empty instead of appending to rows already
                                // added.
                                battingList.clear();
                                bowlingList.clear();
                                fallOfWicketList.clear();
                                JSONArray batScore = result.getJSONArray("batScoreResA");
                                Log.d("scoredata", "" + batScore.length());
                                for (int i = 0; i < batScore.length(); i++) {
                                    JSONObject scorecard = batScore.getJSONObject(i);
                                    BallEvent event = new BallEvent();
                                    // BallEvent serves as a row holder whose setter names do not
                                    // match the values: runScored goes into setOverNumber,
                                    // ballFaced into setRunsScored, fours into setExtrasType,
                                    // sixes into setCommentary, sr into setDeliveryType and
                                    // wktStatus into setTimestamp. Any reader of battingList must
                                    // use the matching getters.
                                    event.setBallId(scorecard.getString("name").trim());
                                    event.setOverNumber(scorecard.getString("runScored").trim());
                                    event.setRunsScored(scorecard.getString("ballFaced").trim());
                                    event.setExtrasType(scorecard.getString("fours").trim());
                                    event.setCommentary(scorecard.getString("sixes").trim());
                                    event.setDeliveryType(scorecard.getString("sr").trim());
                                    event.setTimestamp(scorecard.getString("wktStatus").trim());
                                    battingList.add(event);


                                }
                                // Built with this activity as its listener, and a new adapter
                                // replaces the old one on every load.
                                battingAdapter = new BattingSummaryAdapter(context, battingList, LiveScoreActivity.this);
                                battingRecycler.setAdapter(battingAdapter);
                                battingAdapter.notifyDataSetChanged();
                                JSONArray bowlingScore = result.getJSONArray("bowlingScoreA");
                                // With no bowling rows the bowling section is hidden, and the
                                // recycler keeps whatever adapter it already had.
                                if (bowlingScore.length() > 0) {
                                    bowlingLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < bowlingScore.length(); i++) {
                                        JSONObject scorecard = bowlingScore.getJSONObject(i);
                                        BallEvent event = new BallEvent();
                                        event.setBallId(scorecard.getString("name").trim());
                                        // Bowling rows use other slots: overs goes into
                                        // setFielderName, maiden into setBowlerName, runs into
                                        // setStrikerName, wickets into setDismissedName and eco
                                        // into setBallsLeft.
                                        event.setFielderName(scorecard.getString("overs").trim());
                                        event.setBowlerName(scorecard.getString("maiden").trim());
                                        event.setStrikerName(scorecard.getString("runs").trim());
                                        event.setDismissedName(scorecard.getString("wickets").trim());
                                        event.setBallsLeft(scorecard.getString("eco").trim());
                                        bowlingList.add(event);
                                    }
                                    bowlingAdapter = new BattingCardAdapter(context, bowlingList, LiveScoreActivity.this);
                                    bowlingRecycler.setAdapter(bowlingAdapter);
                                    battingAdapter.notifyDataSetChanged();
                                } else {
                                    bowlingLayout.setVisibility(View.GONE);
                                }
                                JSONArray fallOfWicketScore = result.getJSONArray("fallOfWktsA");
                                if (fallOfWicketScore.length() > 0) {
                                    wicketFallLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < fallOfWicketScore.length(); i++) {
                                        JSONObject scorecard = fallOfWicketScore.getJSONObject(i);
                                        BallEvent event = new BallEvent();
                                        // Fall-of-wicket rows store name via setBallId, overs via
                                        // setBallNumber and runs via setOverCount.
                                        event.setBallId(scorecard.getString("name").trim());
                                        event.setBallNumber(scorecard.getString("overs").trim());
                                        event.setOverCount(scorecard.getString("runs").trim());
                                        fallOfWicketList.add(event);
                                    }
                                    fallOfWicketAdapter = new OverScoreAdapter(context, fallOfWicketList);
                                    fallOfWicketRecycler.setAdapter(fallOfWicketAdapter);
                                    fallOfWicketAdapter.notifyDataSetChanged();
                                } else {
                                    wicketFallLayout.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The overlay is hidden after a success, a false status or a parse error
                        // alike. After a JSONException, every view set before the failing key
                        // keeps its new value.
                        progressLayout.setVisibility(View.GONE);
                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("commentaryError", "" + error);
                        progressLayout.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // No riderID or gameType here, unlike the commentary request.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("eventID", eventId);
                        map.put("matchID", matchId);
                        map.put("whichapp", getResources().getString(R.string.organization));
                        Log.d("ScorePramas", map.toString());
                        return map;
                    }
                };
                // No retries, as in loadCommentary, and the response may be cached.
                RetryPolicy mRetryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                getRequestQueue().add(request);
                request.setRetryPolicy(mRetryPolicy);
                request.setShouldCache(true);
            }
        } else {
            // Same offline handling as loadCommentary.
            NetworkUtil.showNoInternet(context);
            progressLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            if (liveBalls.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }

    }

    /**
     * Same as loadScorecardTeamA, but it reads the "B" keys for total runs, not-out, extras,
     * batting, bowling and fall of wickets. The header fields come from the shared match details.
     */
    public void loadScorecardTeamB() {

        if (NetworkUtil.isConnected(context)) {
            progressLayout.setVisibility(View.VISIBLE);
            // Unlike the first-team loader, battingList is only cleared here and not replaced, so
            // the adapter from the previous load still points at it.
            battingList.clear();
            bowlingList.clear();
            fallOfWicketList.clear();
            {
                Request<String> request = new StringRequest(Request.Method.POST, URLs.SCORECARD, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject object = new JSONObject(response);
                            String resultStatus = object.getString("response");
                            if (resultStatus.equalsIgnoreCase("true")) {
                                scorecardLayout.setVisibility(View.VISIBLE);
                                JSONObject result = object.getJSONObject("result");
                                JSONObject matchDetails = result.getJSONObject("matchDetails");
                                // Team names go to the detail header only; the innings tab labels
                                // keep what the last first-team load wrote.
                                detailTeam1.setText(matchDetails.getString("teamNameA").trim());
                                detailTeam2.setText(matchDetails.getString("teamNameB").trim());
                                detailScore1.setText(matchDetails.getString("teamScoreA").trim());
                                detailScore2.setText(matchDetails.getString("teamScoreB").trim());
                                detailResult.setText(matchDetails.getString("result").trim());
                                totalRun.setText(matchDetails.getString("teamScoreBData").trim());
                                matchDate.setText(matchDetails.getString("date").trim());
                                String manofmatch = matchDetails.getString("manofthematch").trim();
                                if (manofmatch.equalsIgnoreCase("")) {
                                    momLayout.setVisibility(View.GONE);
                                } else {
                                    momLayout.setVisibility(View.VISIBLE);
                                    momPlayer.setText(manofmatch);
                                }
                                JSONObject notOutInfo = result.getJSONObject("didNotBatB");
                                notOutText.setText(notOutInfo.getString("data").trim());
                                didNotBatText.setText(notOutInfo.getString("heading").trim());
                                extrasText.setText(result.getString("extrasDataB").trim());
                                battingList.clear();
                                bowlingList.clear();
                                fallOfWicketList.clear();
                                JSONArray batScore = result.getJSONArray("batScoreResB");
                                Log.d("scoredata", "" + batScore.length());
                                for (int i = 0; i < batScore.length(); i++) {
                                    JSONObject scorecard = batScore.getJSONObject(i);
                                    BallEvent event = new BallEvent();
                                    // Same slot mapping as the first team's batting rows.
                                    event.setBallId(scorecard.getString("name").trim());
                                    event.setOverNumber(scorecard.getString("runScored").trim());
                                    event.setRunsScored(scorecard.getString("ballFaced").trim());
                                    event.setExtrasType(scorecard.getString("fours").trim());
                                    event.setCommentary(scorecard.getString("sixes").trim());
                                    event.setDeliveryType(scorecard.getString("sr").trim());
                                    event.setTimestamp(scorecard.getString("wktStatus").trim());
                                    battingList.add(event);


                                }
                                battingAdapter = new BattingSummaryAdapter(context, battingList, LiveScoreActivity.this);
                                battingRecycler.setAdapter(battingAdapter);
                                battingAdapter.notifyDataSetChanged();
                                JSONArray bowlingScore = result.getJSONArray("bowlingScoreB");
                                if (bowlingScore.length() > 0) {
                                    bowlingLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < bowlingScore.length(); i++) {
                                        JSONObject scorecard = bowlingScore.getJSONObject(i);
                                        BallEvent event = new BallEvent();
                                        event.setBallId(scorecard.getString("name").trim());
                                        // Same slot mapping as the first team's bowling rows.
                                        event.setFielderName(scorecard.getString("overs").trim());
                                        event.setBowlerName(scorecard.getString("maiden").trim());
                                        event.setStrikerName(scorecard.getString("runs").trim());
                                        event.setDismissedName(scorecard.getString("wickets").trim());
                                        event.setBallsLeft(scorecard.getString("eco").trim());
                                        bowlingList.add(event);
                                    }
                                    bowlingAdapter = new BattingCardAdapter(context, bowlingList, LiveScoreActivity.this);
                                    bowlingRecycler.setAdapter(bowlingAdapter);
                                    battingAdapter.notifyDataSetChanged();
                                } else {
                                    bowlingLayout.setVisibility(View.GONE);
                                }
                                JSONArray fallOfWicketScore = result.getJSONArray("fallOfWktsB");
                                if (fallOfWicketScore.length() > 0) {
                                    wicketFallLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < fallOfWicketScore.length(); i++) {
                                        JSONObject scorecard = fallOfWicketScore.getJSONObject(i);
                                        BallEvent event = new BallEvent();
                                        event.setBallId(scorecard.getString("name").trim());
                                        event.setBallNumber(scorecard.getString("overs").trim());
                                        event.setOverCount(scorecard.getString("runs").trim());
                                        fallOfWicketList.add(event);
                                    }
                                    fallOfWicketAdapter = new OverScoreAdapter(context, fallOfWicketList);
                                    fallOfWicketRecycler.setAdapter(fallOfWicketAdapter);
                                    fallOfWicketAdapter.notifyDataSetChanged();
                                } else {
                                    wicketFallLayout.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressLayout.setVisibility(View.GONE);
                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("commentaryError", "" + error);
                        progressLayout.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The parameters are identical to loadScorecardTeamA, so both loaders post
                        // the same request and differ only in the keys they read.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("eventID", eventId);
                        map.put("matchID", matchId);
                        map.put("whichapp", getResources().getString(R.string.organization));
                        Log.d("ScorePramas", map.toString());
                        return map;
                    }
                };
                RetryPolicy mRetryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                getRequestQueue().add(request);
                request.setRetryPolicy(mRetryPolicy);
                request.setShouldCache(true);
            }
        } else {
            // Same offline handling as loadCommentary.
            NetworkUtil.showNoInternet(context);
            progressLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            if (liveBalls.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }

    }

    /**
     * Fetches wagon-wheel points for team "1" (teamAwagon) or team "2" (teamBwagon) and sets the
     * two team tab labels. It then replaces the chart inside groundLayout with a new
     * PitchPlacementView. Within this class it is only called with selectedTeam, which is always
     * "1" or "2".
     */
    public void loadWagonWheel(String team) {

        if (NetworkUtil.isConnected(context)) {
            progressLayout.setVisibility(View.VISIBLE);
            // This is the queue shared by all loaders.
            RequestQueue queue = getRequestQueue();

            Request<String> request = new StringRequest(Request.Method.POST, URLs.WAGON_WHEEL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Myrespo", response);
                    try {
                        // A fresh list for each response, which is handed to the new chart view.
                        ArrayList<BallEvent> events = new ArrayList<>();

                        JSONObject reader = new JSONObject(response);
                        String message = reader.getString("response");
                        if (message.equalsIgnoreCase("true")) {
                            // The previous chart is removed before parsing, and removing a null
                            // view or a view that is not a child does nothing. If parsing fails
                            // after this point, the ground stays empty until a later load
                            // succeeds.
                            groundLayout.removeView(wagonChart);
                            JSONObject result = reader.getJSONObject("result");
                            JSONObject matchDetails = result.getJSONObject("matchDetails");
                            team1StatsTab.setText(matchDetails.getString("teamNameA").trim());
                            team2StatsTab.setText(matchDetails.getString("teamNameB").trim());
                            if (team.equalsIgnoreCase("1")) {
                                JSONArray runsArray = result.getJSONArray("teamAwagon");
                                for (int i = 0; i < runsArray.length(); i++) {
                                    BallEvent event = new BallEvent();
                                    JSONObject runsObject = runsArray.getJSONObject(i);
                                    // Each point stores runs via setOverNumber and degrees via
                                    // setInnings, as raw strings without trimming.
                                    event.setOverNumber(runsObject.getString("runs"));
                                    event.setInnings(runsObject.getString("degrees"));
                                    events.add(event);
                                }
                                wagonChart = new PitchPlacementView(context, events);
                            } else if (team.equalsIgnoreCase("2")) {
                                JSONArray runsArray = result.getJSONArray("teamBwagon");
                                for (int i = 0; i < runsArray.length(); i++) {
                                    BallEvent event = new BallEvent();
                                    JSONObject runsObject = runsArray.getJSONObject(i);
                                    event.setOverNumber(runsObject.getString("runs"));
                                    event.setInnings(runsObject.getString("degrees"));
                                    events.add(event);
                                }
                                wagonChart = new PitchPlacementView(context, events);
                            }
                            // The chart fills groundLayout, and refresh is called before the view
                            // is attached.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            wagonChart.setLayoutParams(params);
                            wagonChart.refresh();
                            groundLayout.addView(wagonChart);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Hidden after a success, a false response or a parse error.
                    progressLayout.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("myerror", "" + error);
                    // The progress layout is hidden when the request fails.
                    progressLayout.setVisibility(View.GONE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms", params.toString());
                    return params;
                }

            };
            // No retries, and unlike the other loaders the response is not cached, so every wagon
            // load goes to the network.
            queue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);

        } else {
            // Same offline handling as loadCommentary.
            NetworkUtil.showNoInternet(context);
            progressLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            if (liveBalls.size() < 1) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(R.string.internet);
            }
        }

    }


    /**
     * Only delegates to the default back handling, which onSupportNavigateUp also triggers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates the queue on first use from the application context, and later calls reuse the same
     * queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Stops the shared queue's dispatcher threads, and does nothing if no loader ever created the
     * queue.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Each content tab shows its own container and indicator view, hides the others and stores its
     * label in currentTab. The team and innings tabs only restyle themselves and reload their
     * data.
     */
    @Override
    public void onClick(View v) {
        Log.d("tabnumber", "" + v.getId());
        switch (v.getId()) {
            case R.id.live: {
                noDataLayout.setVisibility(View.GONE);
                overRecycler.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.VISIBLE);
                wagonLayout.setVisibility(View.GONE);
                // currentTab takes the visible label, so the commentary response and
                // pull-to-refresh treat this tab as Live only if the label reads "Live", ignoring
                // case.
                currentTab = liveTab.getText().toString();
                scorecardLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                scorecardView.setVisibility(View.GONE);
                oversView.setVisibility(View.GONE);
                liveView.setVisibility(View.VISIBLE);
                wagonView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                // Draws from the allBalls already loaded without sending a request. If commentary
                // is still loading, the no-data layout can show until the response redraws.
                showLiveBalls();
            }
            break;

            case R.id.overs: {
                noDataLayout.setVisibility(View.GONE);
                scorecardLayout.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.GONE);
                wagonLayout.setVisibility(View.GONE);
                overRecycler.setVisibility(View.VISIBLE);
                currentTab = oversTab.getText().toString();
                mainLayout.setVisibility(View.VISIBLE);
                scorecardView.setVisibility(View.GONE);
                oversView.setVisibility(View.VISIBLE);
                liveView.setVisibility(View.GONE);
                wagonView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                // Like Live, this draws the summary from allBalls without sending a new request.
                showOverSummary();
            }
            break;

            case R.id.scorecard: {
                mainLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                scorecardLayout.setVisibility(View.VISIBLE);
                overRecycler.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.GONE);
                wagonLayout.setVisibility(View.GONE);
                currentTab = scorecardTab.getText().toString();
                liveView.setVisibility(View.GONE);
                oversView.setVisibility(View.GONE);
                scorecardView.setVisibility(View.VISIBLE);
                wagonView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                // Tapping Scorecard always returns to the first team's innings, restyles both
                // innings tabs and reloads it.
                innings1Tab.setBackground(getResources().getDrawable(R.drawable.topcurve));
                innings1Tab.setTextColor(getResources().getColor(R.color.white));
                innings2Tab.setBackgroundColor(getResources().getColor(R.color.white));
                innings2Tab.setTextColor(getResources().getColor(R.color.blackColorTrans));
                inningsTwoSelected = false;
                loadScorecardTeamA();
            }
            break;

            case R.id.wagon: {
                // Tapping the wagon tab always resets to team 1 and reloads its chart, even when
                // team 2 was showing.
                selectedTeam = "1";
                team1StatsTab.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                team1StatsTab.setTextColor(getResources().getColor(R.color.white));
                team2StatsTab.setBackground(getResources().getDrawable(R.drawable.white_progress));
                team2StatsTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                scorecardLayout.setVisibility(View.GONE);
                overRecycler.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.GONE);
                wagonLayout.setVisibility(View.VISIBLE);
                currentTab = wagonTab.getText().toString();
                mainLayout.setVisibility(View.GONE);
                scorecardView.setVisibility(View.GONE);
                oversView.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);
                wagonView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                loadWagonWheel(selectedTeam);
            }
            break;

            case R.id.stteam1: {
                Log.d("Mywagon", "1");
                // Reloads only when switching from team 2, so tapping the team already shown does
                // nothing.
                if (selectedTeam.equalsIgnoreCase("2")) {
                    selectedTeam = "1";
                    team1StatsTab.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    team1StatsTab.setTextColor(getResources().getColor(R.color.white));
                    team2StatsTab.setBackground(getResources().getDrawable(R.drawable.white_progress));
                    team2StatsTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    loadWagonWheel(selectedTeam);
                }
            }
            break;
            case R.id.stteam2: {
                // Reloads only when switching from team 1, so repeated taps on team 2 send no
                // request.
                if (selectedTeam.equalsIgnoreCase("1")) {
                    selectedTeam = "2";

                    team2StatsTab.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    team2StatsTab.setTextColor(getResources().getColor(R.color.white));
                    team1StatsTab.setBackground(getResources().getDrawable(R.drawable.white_progress));
                    team1StatsTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    loadWagonWheel(selectedTeam);
                }

            }
            break;


            // Selects the first team's innings and reloads it, even if it was already selected.
            case R.id.tabtm1: {
                innings1Tab.setBackground(getResources().getDrawable(R.drawable.topcurve));
                innings1Tab.setTextColor(getResources().getColor(R.color.white));
                innings2Tab.setBackgroundColor(getResources().getColor(R.color.white));
                innings2Tab.setTextColor(getResources().getColor(R.color.blackColorTrans));
                inningsTwoSelected = false;
                loadScorecardTeamA();
            }
            break;


            case R.id.tabtm2: {
                // The highlight styles of the two innings tabs swap before the second team's
                // scorecard is loaded.
                innings2Tab.setBackground(getResources().getDrawable(R.drawable.topcurve));
                innings2Tab.setTextColor(getResources().getColor(R.color.white));
                innings1Tab.setBackgroundColor(getResources().getColor(R.color.white));
                innings1Tab.setTextColor(getResources().getColor(R.color.blackColorTrans));
                // Refreshing by swipe reloads this team while this tab is selected.
                inningsTwoSelected = true;
                loadScorecardTeamB();
            }
            break;
        }
    }
}
