/*
 * Shows a live ball-by-ball cricket score card: it fetches an individual and an official list of
 * balls from a server, stores them in a local database, and lists the stored official balls
 * grouped by team and ordered by over. onCreateView binds the views, reads the match header and
 * ids from shared preferences, and schedules a first load from the database; the floating button
 * schedules a fetch and then a reload. fetchLiveScores parses both arrays with the same per-over
 * first-ball and repeated-pair marking, replaces the stored records and calls loadOfficialScores.
 * loadOfficialScores recomputes that marking from the cursor rows, splits them by batting team,
 * sorts each part with compareOvers and gives the joined list to the adapter.
 */
package app.livescore;

import app.home.adapter.LiveScoreAdapter;
import app.model.MatchScoreData;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view, list and queue field is assigned in onCreateView, and fetchLiveScores and
 * loadOfficialScores use them without null checks, so both may run only after that method has run.
 */
public class LiveScoreFragment2 extends Fragment {
    private String fragmentParam1;
    private String fragmentParam2;

    TextView versesView;
    TextView dateView;
    TextView timeView;
    LinearLayout headerLayout;
    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    ProgressBar progressBar;
    /**
     * verses, matchDay and matchTime start from preferences and are overwritten by each successful
     * response, which writes them back, so a later view shows the last fetched header before any
     * new fetch.
     */
    String verses;
    String matchDay;
    String matchTime;
    RequestQueue requestQueue;
    CardView cardView;
    /**
     * This is the database helper from app.cricket.db, not the app.util preference helper of the
     * same simple name; it is used only through clearBallRecords, insertBalls and
     * queryBallsByScorerType.
     */
    app.cricket.db.PrefsHelper scoreDatabase;
    /**
     * Holds the parsed official balls during a fetch, then is replaced in loadOfficialScores by
     * the list built from the database rows.
     */
    ArrayList<MatchScoreData> officialScores;
    /**
     * Filled only while parsing a response; its rows are stored in the database but are not read
     * back by this fragment.
     */
    ArrayList<MatchScoreData> individualScores;
    /**
     * primaryScores gets the rows of the team that batted in innings "1", and secondaryScores gets
     * all other rows; after sorting, secondary is appended to primary, and that joined list is
     * what the adapter shows.
     */
    ArrayList<MatchScoreData> primaryScores;
    ArrayList<MatchScoreData> secondaryScores;
    Context context;
    /**
     * eventId and riderId come from preferences and are sent as request parameters; departmentId
     * is read but not sent.
     */
    String eventId;
    String departmentId;
    String riderId;
    FloatingActionButton fab;
    boolean loaded = false;
    LiveScoreAdapter scoreAdapter;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so any input
     * has to arrive as arguments, which onCreate reads.
     */
    public LiveScoreFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null when the fragment was created without a bundle, and then both
        // parameter fields stay null.
        if (getArguments() != null) {
            fragmentParam1 = getArguments().getString("param1");
            fragmentParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_live_score, container, false);

        // This context is passed on to the database helper, the request queue, the preference
        // reads and the adapter.
        context = getActivity();

        //Objects
        scoreDatabase = new app.cricket.db.PrefsHelper(context);
        officialScores = new ArrayList<>();
        individualScores = new ArrayList<>();
        primaryScores = new ArrayList<>();
        secondaryScores = new ArrayList<>();
        // A new queue is made for every view and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(context);

        //Views
        headerLayout = v.findViewById(R.id.headd);
        headerLayout.setVisibility(View.VISIBLE);
        versesView = v.findViewById(R.id.tv_vs_header);
        dateView = v.findViewById(R.id.tv_date);
        timeView = v.findViewById(R.id.tv_time);
        progressBar = v.findViewById(R.id.progressbar);
        noDataLayout = v.findViewById(R.id.ll_nodata);
        recyclerView = v.findViewById(R.id.recycler_view);
        fab = v.findViewById(R.id.fab);
        cardView = v.findViewById(R.id.card_view);
        // The card stays hidden until loadOfficialScores runs or a response arrives.
        cardView.setVisibility(View.GONE);

        // Each key defaults to an empty string, so on a first run the headers are blank and the
        // request parameters are empty strings instead of null.
        riderId = PrefsHelper.getString2("riderID", "", context);
        eventId = PrefsHelper.getString2("bxEventID", "", context);
        departmentId = PrefsHelper.getString2("bxDepartmentID", "", context);
        verses = PrefsHelper.getString2("bxVerses", "", context);
        matchDay = PrefsHelper.getString2("bxMatchDay", "", context);
        matchTime = PrefsHelper.getString2("bxMatchTime", "", context);


        // The handler is built on the thread running onCreateView, which is the main thread, so
        // the delayed runnables may touch views.
        final Handler handler = new Handler();

        //Fab click listener: fetch from server, then reload from db
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click starts the fetch after 2000 ms and a reload after 3000 ms. The reload
                // shows whatever the database holds at that moment, whether or not the response
                // has arrived. When the response does arrive, onResponse saves it and reloads
                // again.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        fetchLiveScores();
                    }
                }, 2000);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadOfficialScores();
                    }
                }, 3000);
            }
        });

        //Show the scores stored in the db after a delay
        handler.postDelayed(new Runnable() {
            // This first load runs without any fetch, so opening the screen shows only stored
            // balls. On an empty table it still shows the card and header and hides the progress
            // bar.
            public void run() {
                loadOfficialScores();
            }
        }, 3000);

        return v;
    }


    //This method is used to fetch score from server
    private void fetchLiveScores() {
        //If the network is available fetch the score from server and save to db
        if (NetworkUtil.isOnline(context)) {
            // The lists are cleared before the request is sent. The database is cleared only
            // once the whole response has been parsed.
            individualScores.clear();
            officialScores.clear();
            // If the device is offline, nothing is cleared or sent. This call drops any earlier
            // request tagged with this fragment, so a late response cannot refill the lists just
            // cleared.
            requestQueue.cancelAll(this);

            //api with urls and params
            Request<String> request = new StringRequest(Request.Method.POST, Config.officialScoreUrl,
                    new Response.Listener<String>() {

                        // Volley delivers this callback on the main thread, so the view updates
                        // here are allowed.
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressBar.setVisibility(View.GONE);
                                cardView.setVisibility(View.VISIBLE);
                                Log.e("Official", response);
                                //Initializing object
                                JSONObject mainObj = new JSONObject(response);
                                // getString throws JSONException when the key is missing, which
                                // falls to the outer catch. Any status other than "true", in any
                                // letter case, leaves the database unchanged; the progress bar is
                                // hidden and the card shown.
                                if(mainObj.getString("resultStatus").equalsIgnoreCase("true")){
                                    JSONObject reportStatus = mainObj.getJSONObject("reportStatus");
                                    //Getting object from object
                                    JSONObject headerObject = reportStatus.getJSONObject("headers");
                                    // The official array is kept here but is parsed only after the
                                    // individual array has parsed without error.
                                    JSONArray ballByBall = reportStatus.getJSONArray("ballByBall");

                                    //Getting header data
                                    verses = headerObject.getString("verses");
                                    matchDay = headerObject.getString("matchDay");
                                    matchTime = headerObject.getString("matchTime");
                                    String teamName = headerObject.getString("teamName");

                                    //setting header data
                                    versesView.setText(verses);
                                    dateView.setText(matchDay);
                                    timeView.setText(matchTime);

                                    // Writing the header back to preferences lets the next
                                    // onCreateView show it before any fetch.
                                    PrefsHelper.putString("bxVerses", verses, context);
                                    PrefsHelper.putString("bxMatchDay", matchDay, context);
                                    PrefsHelper.putString("bxMatchTime", matchTime, context);

                                    //Scores of the individual team
                                    //Initializing object
                                    JSONObject individualScore = mainObj.getJSONObject("individualScore");

                                    //Getting object from object
                                    JSONObject headerObject2 = individualScore.getJSONObject("headers");

                                    // Each element must carry every key read below; one missing
                                    // key ends the whole response through the catch.
                                    JSONArray ballByBall2 = individualScore.getJSONArray("ballByBall");

                                    String bowler;
                                    String striker;
                                    String nonStriker;
                                    String teamName2;
                                    // strikerCount and nonStrikerCount mark whether the first ball
                                    // of the current over has been seen in innings "1" and "2".
                                    // striker1/nonStriker1 and striker2/nonStriker2 hold the last
                                    // batting pair of each innings, and over2 holds the previous
                                    // ball's over.
                                    int strikerCount = 0, nonStrikerCount = 0;
                                    String striker1 = "";
                                    String nonStriker1 = "";
                                    String striker2 = "";
                                    String nonStriker2 = "";
                                    String wicket;
                                    String currentScore;
                                    String runs;
                                    String ballNum;
                                    String ballType;
                                    String category;
                                    String innings;
                                    String over;
                                    String over2 = "0";

                                    for (int i = 0; i < ballByBall2.length(); i++) {

                                        /// getting match data
                                        try {
                                            //Initializing object
                                            JSONObject data = ballByBall2.getJSONObject(i);

                                            striker = data.getString("striker");
                                            nonStriker = data.getString("nonStriker");
                                            bowler = data.getString("bowler");
                                            teamName2 = data.getString("teamName");
                                            wicket = data.getString("wicket");
                                            currentScore = data.getString("currentScore");
                                            runs = data.getString("runs");
                                            ballNum = data.getString("ballNum");
                                            over = data.getString("overID");
                                            ballType = data.getString("ballType");
                                            innings = data.getString("innings");
                                            category = data.getString("category");

                                            // Seeding over2 with the first ball's over means
                                            // neither its initial "0" nor a value left by an
                                            // earlier loop counts as an over change.
                                            if (i == 0) {
                                                over2 = over;
                                            }

                                            //A new over resets the first-ball markers
                                            if (!over2.equals(over)) {
                                                over2 = over;
                                                strikerCount = 0;
                                                nonStrikerCount = 0;
                                            }

                                            boolean isStriker = false, isNonStriker = false;
                                            boolean isDuplicate = false;
                                            // Trace for innings "1" with overs "1", "1", "2": the
                                            // first ball has strikerCount 0 and is flagged; the
                                            // second finds strikerCount 1 and is not; the third
                                            // changes over, resets the counts and is flagged
                                            // again. Innings other than "1" or "2" are never
                                            // flagged.
                                            if (innings.equals("1") && strikerCount == 0) {
                                                strikerCount++;
                                                striker1 = striker;
                                                nonStriker1 = nonStriker;
                                                isStriker = true;
                                            } else if (innings.equals("2") && nonStrikerCount == 0) {
                                                nonStrikerCount++;
                                                nonStriker2 = nonStriker;
                                                striker2 = striker;
                                                isNonStriker = true;
                                            }

                                            //Same batting pair as the previous ball of this innings
                                            if (striker1.equals(striker) &&
                                                    nonStriker1.equals(nonStriker) && innings.equals("1")) {
                                                isDuplicate = true;
                                            } else if (innings.equals("1")) {
                                                striker1 = striker;
                                                nonStriker1 = nonStriker;
                                            }

                                            if (striker2.equals(striker) &&
                                                    nonStriker2.equals(nonStriker) && innings.equals("2")) {
                                                isDuplicate = true;
                                            } else if (innings.equals("2")) {
                                                nonStriker2 = nonStriker;
                                                striker2 = striker;
                                            }

                                            // The wicket value is read a second time here, and
                                            // this copy is the one stored.
                                            String wicketOption = data.getString("wicketOption");
                                            String wicket2 = data.getString("wicket");
                                            String extras = data.getString("extras");

                                            // overBall joins overID and ballNum, so over "4" and
                                            // ball "3" give "4.3". loadOfficialScores cuts the
                                            // over back out at the dot, and compareOvers orders by
                                            // both parts. The next flag argument is 1 for a first
                                            // ball in either innings, and the one after is 1 for a
                                            // repeated pair.
                                            String overBall = over + "." + ballNum;

                                            //Adding score values to the list
                                            individualScores.add(new MatchScoreData(teamName2, bowler, striker, nonStriker,
                                                    overBall, ballType, runs, currentScore, innings, wicketOption, wicket2, extras,
                                                    "individual", isStriker ? 1 : isNonStriker ? 1 : 0, isDuplicate ? 1 : 0,category));
                                        } catch (JSONException e) {
                                            progressBar.setVisibility(View.GONE);
                                            e.printStackTrace();
                                            // One malformed ball stops parsing here. Nothing from
                                            // this response is saved, and the official list is
                                            // never parsed. The stored scores are kept.
                                            return;
                                        }

                                    }




                                    //=====================Official Score =========================
                                    strikerCount = 0;
                                    // The markers are reset so the individual list's last pairs
                                    // and counts do not carry into the official list; over2 needs
                                    // no reset because i == 0 seeds it.
                                    nonStrikerCount = 0;
                                    striker1 = "";
                                    nonStriker1 = "";
                                    striker2 = "";
                                    nonStriker2 = "";

                                    for (int i = 0; i < ballByBall.length(); i++) {
                                        try {
                                            JSONObject data = ballByBall.getJSONObject(i);

                                            striker = data.getString("striker");
                                            nonStriker = data.getString("nonStriker");
                                            bowler = data.getString("bowler");
                                            // The header team name read above is replaced by each
                                            // ball's own team name.
                                            teamName = data.getString("teamName");
                                            wicket = data.getString("wicket");
                                            currentScore = data.getString("currentScore");
                                            runs = data.getString("runs");
                                            ballNum = data.getString("ballNum");
                                            over = data.getString("overID");
                                            ballType = data.getString("ballType");
                                            innings = data.getString("innings");
                                            category = data.getString("category");

                                            if (i == 0) {
                                                over2 = over;
                                            }

                                            // Same over-change rule as in the individual loop,
                                            // applied to the official balls.
                                            if (!over2.equals(over)) {
                                                over2 = over;
                                                strikerCount = 0;
                                                nonStrikerCount = 0;
                                            }

                                            boolean isStriker = false, isNonStriker = false;
                                            boolean isDuplicate = false;
                                            if (innings.equals("1") && strikerCount == 0) {
                                                strikerCount++;
                                                striker1 = striker;
                                                nonStriker1 = nonStriker;
                                                isStriker = true;
                                            } else if (innings.equals("2") && nonStrikerCount == 0) {
                                                nonStrikerCount++;
                                                nonStriker2 = nonStriker;
                                                striker2 = striker;
                                                isNonStriker = true;
                                            }

                                            if (striker1.equals(striker) &&
                                                    nonStriker1.equals(nonStriker) && innings.equals("1")) {
                                                isDuplicate = true;
                                            } else if (innings.equals("1")) {
                                                striker1 = striker;
                                                nonStriker1 = nonStriker;
                                            }

                                            if (striker2.equals(striker) &&
                                                    nonStriker2.equals(nonStriker) && innings.equals("2")) {
                                                isDuplicate = true;
                                            } else if (innings.equals("2")) {
                                                nonStriker2 = nonStriker;
                                                striker2 = striker;
                                            }

                                            String wicketOption = data.getString("wicketOption");
                                            String wicket2 = data.getString("wicket");
                                            String extras = data.getString("extras");

                                            String overBall = over + "." + ballNum;

                                            //Adding score values to the list
                                            officialScores.add(new MatchScoreData(teamName, bowler, striker, nonStriker,
                                                    overBall, ballType, runs, currentScore, innings, wicketOption, wicket2, extras,
                                                    "official", isStriker ? 1 : isNonStriker ? 1 : 0, isDuplicate ? 1 : 0,category));
                                        } catch (JSONException e) {
                                            // A bad official ball also returns before saving, so
                                            // the individual balls parsed above are discarded
                                            // along with the rest of the response.
                                            progressBar.setVisibility(View.GONE);
                                            e.printStackTrace();
                                            return;
                                        }

                                    }

                                    //Save to db
                                    scoreDatabase.clearBallRecords();
                                    // The old records are cleared only after both arrays have
                                    // parsed. Individual rows are inserted before official ones,
                                    // and loadOfficialScores then reads back only the official
                                    // rows.
                                    scoreDatabase.insertBalls(individualScores);
                                    scoreDatabase.insertBalls(officialScores);

                                    //Show the saved scores
                                    loadOfficialScores();
                                }

                            } catch (JSONException e) {
                                // Reached for a body that is not JSON or a missing top-level key;
                                // nothing is saved and the stored scores stay as they were.
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                //This is error method with respect to volley
                public void onErrorResponse(VolleyError error) {
                    // The error is only logged; the lists stay cleared, and the display keeps its
                    // database contents because the reload reads the database.
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                }
            }) {

                @Override
                //Pass param to our request
                protected Map<String, String> getParams() {
                    // Volley calls this when it sends the request, and sends the map as the POST
                    // form body, so eventId and riderId are read at send time.
                    Map<String, String> params = new HashMap<>();

                    // put data to server
                    params.put("eventID", eventId);
                    // The match id is sent as the fixed value "1", whatever the stored event or
                    // rider.
                    params.put("matchID", "1");
                    params.put("riderID", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    return params;
                }
            };

            //Adding our request to the queue
            request.setTag(this);
            // The tag is set before the request is queued so that cancelAll(this) on a later call
            // can find it.
            requestQueue.add(request);

            //Retry policy: 0 ms initial timeout, -1 retries, backoff multiplier 1
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //For making request cachable
            request.setShouldCache(true);
        }
    }


    /**
     * Reads the stored official balls and rebuilds the score list. Column 1 is read as the batting
     * team and columns 2 to 12 follow the MatchScoreData arguments in the same order; column 13 is
     * passed where fetchLiveScores passes the scorer type, and column 14 as category.
     */
    private void loadOfficialScores() {
        //Showing the score card
        cardView.setVisibility(View.VISIBLE);

        versesView.setText(verses);
        dateView.setText(matchDay);
        timeView.setText(matchTime);

        //Setting progressbar visibility to gone
        progressBar.setVisibility(View.GONE);

        // These mirror the fetch loop: sr1/nsr1 and sr2/nsr2 are the last pair per innings, cnt1
        // and cnt2 the first-ball markers, ov2 the previous over, and cnt the number of rows read.
        String ns, ns2, sr1 = "", nsr1 = "", sr2 = "", nsr2 = "";
        String bw, bt, br, cs, ov, ov2 = "0", wo, wc, ex, ic;
        String innings;
        String category;
        int cnt = 0, cnt2 = 0;
        int cnt1 = 0;
        String bat;

        //recyclerviewlist
        ArrayList<MatchScoreData> list = new ArrayList<>();

        //Records from database
        Cursor cursor = scoreDatabase.queryBallsByScorerType("official");

        // With no rows, no adapter is set and the recycler view keeps what it showed before.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bat = cursor.getString(1);
                bw = cursor.getString(2);
                ns = cursor.getString(3);
                ns2 = cursor.getString(4);
                ov = cursor.getString(5);
                bt = cursor.getString(6);
                br = cursor.getString(7);
                cs = cursor.getString(8);
                innings = cursor.getString(9);
                category = cursor.getString(14);

                // The over is the text before the first '.', so "12.4" gives "12". A value without
                // a dot gives indexOf -1, and substring(0, -1) throws.
                String over = ov.substring(0, ov.indexOf('.'));

                // Only the first row seeds ov2, which then tracks over changes row by row.
                if (cnt == 0) {
                    ov2 = over;
                }

                if (!ov2.equals(over)) {
                    ov2 = over;
                    cnt1 = 0;
                    cnt2 = 0;
                }

                boolean isStriker = false, isNStriker = false;
                boolean isDuplicate = false;
                // The flags are recomputed from the rows in cursor order, so they match the stored
                // flags only if the database returns rows in insertion order.
                if (innings.equals("1") && cnt1 == 0) {
                    cnt1++;
                    sr1 = ns;
                    nsr1 = ns2;
                    isStriker = true;
                } else if (innings.equals("2") && cnt2 == 0) {
                    cnt2++;
                    nsr2 = ns2;
                    sr2 = ns;
                    isNStriker = true;
                }

                if (sr1.equals(ns) &&
                        nsr1.equals(ns2) && innings.equals("1")) {
                    isDuplicate = true;
                } else if (innings.equals("1")) {
                    nsr1 = ns2;
                    sr1 = ns;
                }

                if (sr2.equals(ns) &&
                        nsr2.equals(ns2) && innings.equals("2")) {
                    isDuplicate = true;
                } else if (innings.equals("2")) {
                    nsr2 = ns2;
                    sr2 = ns;
                }

                wo = cursor.getString(10);
                wc = cursor.getString(11);
                ex = cursor.getString(12);
                // Column 13 is passed in the place where fetchLiveScores passes "official" or
                // "individual".
                ic = cursor.getString(13);

                MatchScoreData matchData = new MatchScoreData(bat, bw, ns, ns2, ov, bt, br, cs, innings, wo, wc, ex,
                        ic, isStriker ? 1 : isNStriker ? 1 : 0, isDuplicate ? 1 : 0, category);

                //Adding values to the list
                list.add(matchData);
                cnt++;

            }

            //Clearing the list
            officialScores.clear();

            // officialScores now points to the new list, so the list that was cleared is no longer
            // used.
            officialScores = list;

            //Find the Batting team name
            String battingTeam = "";
            // The batting team is the team of the first row in innings "1". With no such row it
            // stays empty, and then every row with a non-empty team name goes to secondaryScores.
            for (int i = 0; i < officialScores.size(); i++) {
                if (officialScores.get(i).getInnings().equals("1")) {
                    battingTeam = officialScores.get(i).getBattingTeamName();
                    break;
                }
            }

            primaryScores.clear();
            secondaryScores.clear();

            //Seperating the score into two list based on team
            for (int i = 0; i < officialScores.size(); i++) {
                // Each row goes into exactly one of the two lists, keeping cursor order before
                // sorting.
                if (officialScores.get(i).getBattingTeamName().equals(battingTeam)) {
                    primaryScores.add(officialScores.get(i));
                } else {
                    secondaryScores.add(officialScores.get(i));
                }
            }

            Log.d("sort1", primaryScores.toString());
            Log.d("sort2", String.valueOf(secondaryScores));

            //Sorting the lists
            Collections.sort(primaryScores, new Comparator<MatchScoreData>() {
                @Override
                public int compare(MatchScoreData object1, MatchScoreData object2) {
                    return compareOvers(object1.getOvers(), object2.getOvers());
                }
            });

            Collections.sort(secondaryScores, new Comparator<MatchScoreData>() {
                @Override
                public int compare(MatchScoreData object1, MatchScoreData object2) {
                    return compareOvers(object1.getOvers(), object2.getOvers());
                }
            });

            //Adding secondary list to the primary
            primaryScores.addAll(secondaryScores);

            //Creating the adapter and setting it to the recyclerview
            scoreAdapter = new LiveScoreAdapter(context, primaryScores);
            // A new adapter and layout manager are set on every load instead of updating the
            // previous adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(scoreAdapter);
            recyclerView.setHasFixedSize(true);
            scoreAdapter.notifyDataSetChanged();
            recyclerView.setNestedScrollingEnabled(false);
            // officialScores has the same size as the joined list, so this scrolls toward the
            // latest balls at the end.
            recyclerView.smoothScrollToPosition(officialScores.size());

        }

        //Closing the cursor
        cursor.close();
    }

    //Compares "over.ball" values by their numbers rather than as plain text
    private static int compareOvers(String a, String b) {
        // Trace: "10.1" against "9.6" compares "10" with "9"; the longer one is larger, so 10.1
        // sorts after 9.6. "3.2" against "3.10" ties on "3", then "2" is shorter than "10", so 3.2
        // sorts first.
        int dotA = a.indexOf('.');
        int dotB = b.indexOf('.');
        int c = compareNumbers(dotA < 0 ? a : a.substring(0, dotA), dotB < 0 ? b : b.substring(0, dotB));
        if (c != 0) {
            return c;
        }
        // A value with no dot gets an empty ball part, which is shorter than any ball number, so
        // "5" sorts before "5.1".
        return compareNumbers(dotA < 0 ? "" : a.substring(dotA + 1), dotB < 0 ? "" : b.substring(dotB + 1));
    }

    /**
     * A shorter digit string counts as smaller, and equal lengths are compared as text, which
     * matches numeric order for plain digits without leading zeros. "9" against "12" returns -1,
     * and "12" against "13" returns a negative value from the text comparison.
     */
    private static int compareNumbers(String x, String y) {
        if (x.length() != y.length()) {
            return x.length() - y.length();
        }
        return x.compareToIgnoreCase(y);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops the queue created in onCreateView; a re-created view builds its own new
        // queue.
        requestQueue.stop();
    }


}
