/*
 * Shows two scorers' ball-by-ball records for one match side by side: balls tagged "individual"
 * and balls tagged "official" are read from a local store, split by batting team, ordered by over
 * and given together to an OverBallAdapter. A tap on the floating button posts fetchLiveScore,
 * which POSTs the event and rider IDs and parses both ball arrays from the JSON reply. It then
 * replaces the stored balls and reloads both lists. loadIndividualScores has to run before
 * loadOfficialScores, because the official pass reads individualList to build the merged list and
 * to pair matching balls. bbbkeylist holds an "over-innings" key for every individual ball, and
 * onItemClick opens VariationActivity only for a ball whose key is in it.
 */
package app.livescore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.OverBallAdapter;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.cricketScore.VariationActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.model.MatchScoreData;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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
 * A fragment that is also the adapter's ball-click listener, so taps on rows in the list built in
 * loadOfficialScores arrive at onItemClick.
 */
public class LiveScoreFragment3 extends Fragment implements OverBallAdapter.OnBallClickListener {

    private String mParam1;
    private String mParam2;
    ProgressBar progressBar ;
    LinearLayout linearLayout;
    LinearLayout headd;
    LinearLayout ll_nodata;
    TextView tv_vs_header;
    TextView tv_date;
    TextView tv_time;
    RecyclerView recycler_view;
    FloatingActionButton fabButton;
    /**
     * Created in onCreateView and stopped in onDestroyView. fetchLiveScore tags its request with
     * this fragment so that cancelAll can find it.
     */
    RequestQueue requestQueue;
    OverBallAdapter recyclerViewAdapter;
    /**
     * Both lists hold balls in the order the store or the JSON gives them. The reload methods
     * clear the old list object and then point the field at a freshly built one, so a holder of
     * the old reference sees an empty list.
     */
    ArrayList<MatchScoreData> officialList;
    ArrayList<MatchScoreData> individualList;
    /**
     * One key per individual ball, in the form overs + "-" + innings. For example, overs "3.2" in
     * innings "1" gives "3.2-1". onItemClick only accepts keys found here.
     */
    ArrayList<String> bbbkeylist;
    /**
     * Working lists for the merged display. After loadOfficialScores, individualSort1 and
     * officialSort1 each hold the first-innings team's balls followed by the other team's, sorted
     * by over. The Sort2 lists keep just the second part.
     */
    ArrayList<MatchScoreData> individualSort1;
    ArrayList<MatchScoreData> individualSort2;
    ArrayList<MatchScoreData> officialSort1;
    ArrayList<MatchScoreData> officialSort2;
    /**
     * Sent as the "riderID" and "eventID" form parameters of the live-score request.
     */
    String riderID , eventID;
    Context context;
    app.cricket.db.PrefsHelper scoreHelper;
    /**
     * Header texts read once in onCreateView. loadIndividualScores writes them into the header
     * views on every reload.
     */
    String vs ;
    String date ;
    String time ;
    CardView card_view;
    public LiveScoreFragment3() {

    }

    /**
     * Copies the "param1" and "param2" arguments when the fragment was created with a bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.fragment_live_score, container, false);
        // Kept in a field because the delayed runnables, the network callbacks and onItemClick all
        // use it after onCreateView has returned.
        context = getContext();
        officialList = new ArrayList<>();
        individualList = new ArrayList<>();
        individualSort1 = new ArrayList<>();
        individualSort2 = new ArrayList<>();
        officialSort1 = new ArrayList<>();
        officialSort2 = new ArrayList<>();
        bbbkeylist = new ArrayList<>();
        // The instance store behind queryBallsByScorerType, clearBallRecords and insertBalls. The
        // statically called PrefsHelper below is a different class.
        scoreHelper = new app.cricket.db.PrefsHelper(context);
        requestQueue = Volley.newRequestQueue(context);

        headd = view.findViewById(R.id.headd);
        tv_vs_header = view.findViewById(R.id.tv_vs_header);
        tv_date = view.findViewById(R.id.tv_date);
        tv_time = view.findViewById(R.id.tv_time);
        headd.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressbar);
        ll_nodata = view.findViewById(R.id.ll_nodata);

        recycler_view = view.findViewById(R.id.recycler_view);
        fabButton = view.findViewById(R.id.fab);
        linearLayout = view.findViewById(R.id.linearLayout);
        // The card stays hidden until loadIndividualScores or a successful response makes it
        // visible.
        linearLayout.setVisibility(View.VISIBLE);
        card_view = view.findViewById(R.id.card_view);
        card_view.setVisibility(View.GONE);
        // Each value falls back to "" when nothing is stored under its key, so the request can
        // then carry empty IDs.
        riderID = PrefsHelper.getString2("riderID", "", context);
        eventID = PrefsHelper.getString2("bxEventID", "", context);
        vs = PrefsHelper.getString2("bxVerses", "", context);
        date = PrefsHelper.getString2("bxMatchDay", "", context);
        time = PrefsHelper.getString2("bxMatchTime", "", context);

        // The handler is built on the thread running onCreateView, which is the main thread for a
        // fragment. Its posted runnables can therefore touch views.
        final Handler handler = new Handler();
        fabButton.setOnClickListener(view1 -> {
            // The fetch runs after 2 s, and the reload from the database after 3 s. The reload
            // reads only what has already been saved by then. A successful response reloads the
            // list again once its balls are saved.
            handler.postDelayed(this::fetchLiveScore, 2000);
            handler.postDelayed(() -> {
                loadIndividualScores();
                loadOfficialScores();
            }, 3000);
        });

        // The first display comes only from stored balls, without any network call. The individual
        // list is loaded first because loadOfficialScores reads it.
        handler.postDelayed(() -> {
            loadIndividualScores();
            loadOfficialScores();
        }, 3000);


        return view;
    }

    /**
     * Rebuilds individualList and bbbkeylist from the stored "individual" rows, reading columns 1
     * to 14 and skipping column 0. It marks the first ball of each over per innings with ballIndex
     * 1. It also fills the header and shows the card.
     */
    private void loadIndividualScores() {
        card_view.setVisibility(View.VISIBLE);
        tv_vs_header.setText(vs);
        tv_date.setText(date);
        tv_time.setText(time);
        // The keys are emptied even when no rows are found. In that case individualList keeps its
        // previous contents while no ball can be opened.
        bbbkeylist.clear();
        progressBar.setVisibility(View.GONE);
        // While a flag is true, the next ball of that innings in the current over is the first one
        // seen and gets ballIndex 1.
        boolean f1rstStriker = true;
        boolean s2ndStriker = true;
        ArrayList<MatchScoreData> localIndividualList = new ArrayList<>();
        Cursor cursor = scoreHelper.queryBallsByScorerType("individual");
        // The list is only replaced when at least one row exists.
        if (cursor.getCount() > 0) {
            String strFirstStriker = "";
            String strFirstNonStriker = "";
            String strSecondStriker = "";
            String strSecondNonStriker = "";
            MatchScoreData scoreData;
            String strBattingTeamName;
            String strBowlerName;
            String strStrikerName;
            String strNonStrikerName;
            String strOvers;
            String strBallType;
            String strRuns;
            String strScore;
            String strInnings;
            String strWicketOption;
            String strWicketText;
            String strExtras;
            String category;
            String gametype;
            String strPreover = "";

            // ballIndex depends on row order, so the cursor's order decides which ball counts as
            // the first of an over.
            while (cursor.moveToNext()) {
                strBattingTeamName = cursor.getString(1);
                strBowlerName = cursor.getString(2);
                strStrikerName = cursor.getString(3);
                strNonStrikerName = cursor.getString(4);
                strOvers = cursor.getString(5);
                strBallType = cursor.getString(6);
                strRuns = cursor.getString(7);
                strScore = cursor.getString(8);
                strInnings = cursor.getString(9);
                // Takes the text before the first '.', so "12.4" gives "12". An overs value with
                // no '.' makes indexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException.
                String strOver = strOvers.substring(0, strOvers.indexOf('.'));
                // The check compares with the previous row whatever its innings. For example,
                // innings-1 rows "4.1", "4.2", "5.1" get ballIndex 1, 0 and 1.
                if (!strOver.equals(strPreover)){
                    f1rstStriker = true;
                    s2ndStriker =true;
                }
                strPreover = strOver;

                //assign striker and non striker
                int ballIndex;
                // A change of over re-arms both flags, so the first row of each over in each
                // innings gets ballIndex 1 here and every later row gets 0.
                if (strInnings.equals("1") && f1rstStriker) {
                    f1rstStriker = false;
                    strFirstStriker = strStrikerName;
                    strFirstNonStriker = strNonStrikerName;
                    ballIndex = 1;
                }
                else if (strInnings.equals("2") && s2ndStriker) {
                    s2ndStriker = false;
                    strSecondStriker = strStrikerName;
                    strSecondNonStriker = strNonStrikerName;
                    ballIndex = 1;
                }
                else {
                    ballIndex = 0;
                }

                if(strFirstStriker.equals(strStrikerName)&& strFirstNonStriker.equals(strNonStrikerName) && strInnings.equals("1"))
                {

                }
                else if(strInnings.equals("1"))
                {
                    strFirstStriker = strStrikerName;
                    strFirstNonStriker = strNonStrikerName;

                }

                if(strSecondStriker.equals(strStrikerName)&& strSecondNonStriker.equals(strNonStrikerName) && strInnings.equals("2"))
                {

                }
                else if(strInnings.equals("2"))
                {
                    strSecondStriker = strStrikerName;
                    strSecondNonStriker = strNonStrikerName;

                }

                // Columns 10 to 14 hold wicket option, wicket text, extras, category and game
                // type.
                strWicketOption = cursor.getString(10);
                strWicketText = cursor.getString(11);
                strExtras = cursor.getString(12);
                category = cursor.getString(13);
                gametype = cursor.getString(14);

                // Same key form that fetchLiveScore builds from overID, ballNum and innings, so
                // keys from stored and fetched balls agree.
                bbbkeylist.add(strOvers +"-"+ strInnings);
                // Category comes from column 13 and the last argument from column 14. The
                // second-to-last int argument is always 0 here.
                scoreData = new MatchScoreData(strBattingTeamName, strBowlerName, strStrikerName, strNonStrikerName, strOvers, strBallType, strRuns, strScore,strInnings, strWicketOption, strWicketText, strExtras, category, ballIndex,0 ,gametype);

                localIndividualList.add(scoreData);
            }
                // Clearing first empties the object that any earlier holder of individualList
                // still points to.
                individualList.clear();
                individualList = localIndividualList;
        }
        // Closed whether or not rows were found.
        cursor.close();
    }


    /**
     * Builds officialList from the stored "official" rows with the same over-start marking. It
     * then splits and sorts both lists by batting team and pairs identical balls, and installs a
     * new adapter. When there are no official rows, the RecyclerView keeps its previous adapter.
     */
    private void loadOfficialScores() {
        boolean f1rstStriker = true;
        boolean s2ndStriker = true;
        ArrayList<MatchScoreData> localOfficialList = new ArrayList<>();
        Cursor cursor = scoreHelper.queryBallsByScorerType("official");
        if (cursor.getCount() > 0) {
            String strFirstStriker = "";
            String strFirstNonStriker = "";
            String strSecondStriker = "";
            String strSecondNonStriker = "";
            String strBattingTeamName;
            String strBowlerName;
            String strStrikerName;
            String strNonStrikerName;
            String strOvers;
            String strBallType;
            String strRuns;
            String strScore;
            MatchScoreData scoreData;
            String strInnings;
            String gameType;
            String strWicketOption;
            String strWicketText;
            String strExtras;
            String category;
            String strPreover = "";
            while (cursor.moveToNext()) {
                strBattingTeamName = cursor.getString(1);
                strBowlerName = cursor.getString(2);
                strStrikerName = cursor.getString(3);
                strNonStrikerName = cursor.getString(4);
                strOvers = cursor.getString(5);
                strBallType = cursor.getString(6);
                strRuns = cursor.getString(7);
                strScore = cursor.getString(8);
                strInnings = cursor.getString(9);
                // Game type is read from column 14 here, before the striker logic. The individual
                // pass reads it later.
                gameType = cursor.getString(14);
                // Same rule as in the individual pass: overs must contain a '.'.
                String strOver = strOvers.substring(0, strOvers.indexOf('.'));
                // A change of over re-arms both flags.
                if (!strOver.equals(strPreover)){
                    f1rstStriker = true;
                    s2ndStriker =true;
                }
                strPreover = strOver;

                //assign striker and non striker
                int ballIndex;
                if (strInnings.equals("1") && f1rstStriker) {
                    f1rstStriker = false;
                    strFirstStriker = strStrikerName;
                    strFirstNonStriker = strNonStrikerName;
                    ballIndex = 1;
                }
                else if (strInnings.equals("2") && s2ndStriker) {
                    s2ndStriker = false;
                    strSecondStriker = strStrikerName;
                    strSecondNonStriker = strNonStrikerName;
                    ballIndex = 1;
                }
                else {
                    ballIndex = 0;
                }

                if(strFirstStriker.equals(strStrikerName)&& strFirstNonStriker.equals(strNonStrikerName) && strInnings.equals("1"))
                {

                }
                else if(strInnings.equals("1"))
                {
                    strFirstStriker = strStrikerName;
                    strFirstNonStriker = strNonStrikerName;

                }

                if(strSecondStriker.equals(strStrikerName)&& strSecondNonStriker.equals(strNonStrikerName) && strInnings.equals("2"))
                {

                }
                else if(strInnings.equals("2"))
                {
                    strSecondStriker = strStrikerName;
                    strSecondNonStriker = strNonStrikerName;

                }

                strWicketOption = cursor.getString(10);
                strWicketText = cursor.getString(11);
                strExtras = cursor.getString(12);
                category = cursor.getString(13);
                scoreData = new MatchScoreData(strBattingTeamName, strBowlerName, strStrikerName, strNonStrikerName, strOvers, strBallType, strRuns, strScore, strInnings, strWicketOption, strWicketText, strExtras, category, ballIndex ,0 ,gameType);

                localOfficialList.add(scoreData);
            }



            // Same replace-after-clear step as for individualList.
            officialList.clear();
            officialList = localOfficialList;
            // The first-innings team is the team of the first individual ball with innings "1". If
            // there is none, teamName stays "" and balls go to individualSort2 unless their team
            // name is also "".
            String teamName = "";
            for (int i = 0; i < individualList.size(); i++) {
                if (individualList.get(i).getInnings().equals("1")) {
                    teamName = individualList.get(i).getBattingTeamName();
                    break;
                }
            }
            // These fields live across reloads, so they are emptied before being refilled.
            individualSort1.clear();
            individualSort2.clear();
            for (int i = 0; i < individualList.size(); i++) {
                if (individualList.get(i).getBattingTeamName().equals(teamName)) {
                    individualSort1.add(individualList.get(i));
                } else {
                    individualSort2.add(individualList.get(i));
                }
            }


            Log.d("sort1", String.valueOf(individualSort1));
            Log.d("sort2", String.valueOf(individualSort2));
            // Overs are compared as numbers, part by part. "2.1" therefore sorts before "10.1", and
            // "3.2" before "3.10".
            Collections.sort(individualSort1, new Comparator<MatchScoreData>() {
                @Override
                public int compare(MatchScoreData lhs, MatchScoreData rhs) {
                    return compareOvers(lhs.getOvers(), rhs.getOvers());
                }
            });

            Collections.sort(individualSort2, new Comparator<MatchScoreData>() {
                @Override
                public int compare(MatchScoreData lhs, MatchScoreData rhs) {
                    return compareOvers(lhs.getOvers(), rhs.getOvers());
                }
            });

            // individualSort1 now holds team one's balls by over and then team two's. This order
            // is what the adapter receives.
            individualSort1.addAll(individualSort2);




            // Same split for the official balls, keyed on their own first innings-1 team. It can
            // therefore differ from teamName if the two scorers recorded different teams.
            String teamName2 = "";
            for (int i = 0; i < officialList.size(); i++) {
                if (officialList.get(i).getInnings().equals("1")) {
                    teamName2 = officialList.get(i).getBattingTeamName();
                    break;
                }
            }


            officialSort1.clear();
            officialSort2.clear();
            for (int i = 0; i < officialList.size(); i++) {
                if (officialList.get(i).getBattingTeamName().equals(teamName2)) {
                    officialSort1.add(officialList.get(i));
                } else {
                    officialSort2.add(officialList.get(i));
                }
            }

            Collections.sort(officialSort1, new Comparator<MatchScoreData>() {
                @Override
                public int compare(MatchScoreData lhs, MatchScoreData rhs) {
                    return compareOvers(lhs.getOvers(), rhs.getOvers());
                }
            });

            Collections.sort(officialSort2, new Comparator<MatchScoreData>() {
                @Override
                public int compare(MatchScoreData lhs, MatchScoreData rhs) {
                    return compareOvers(lhs.getOvers(), rhs.getOvers());
                }
            });

            // officialSort1 now has the same team-one-then-team-two layout as individualSort1.
            officialSort1.addAll(officialSort2);
            // Pairs every official ball with individual balls equal on team, bowler, striker,
            // non-striker, overs, ball type, runs, score, innings, wicket option, wicket text and
            // extras, ignoring case. Both balls of a pair get ballIndex 1. An individual ball must
            // still have ballIndex 0, so it pairs at most once, and a ball already marked as the
            // first of its over never pairs. For example, official "2.3" equal to individual "2.3"
            // with ballIndex 0 marks both as 1.
            for(int i=0; i<officialSort1.size(); i++)
            {
                for(int j=0;j<individualSort1.size();j++)
                {
                    if(officialSort1.get(i).getBattingTeamName().equalsIgnoreCase(individualSort1.get(j).getBattingTeamName()) &&
                            officialSort1.get(i).getBowlerName().equalsIgnoreCase(individualSort1.get(j).getBowlerName()) && officialSort1.get(i).getStrikerName().equalsIgnoreCase(individualSort1.get(j).getStrikerName()) &&
                            officialSort1.get(i).getNonStrikerName().equalsIgnoreCase(individualSort1.get(j).getNonStrikerName()) && officialSort1.get(i).getOvers().equalsIgnoreCase(individualSort1.get(j).getOvers()) &&
                            officialSort1.get(i).getBallType().equalsIgnoreCase(individualSort1.get(j).getBallType()) && officialSort1.get(i).getRuns().equalsIgnoreCase(individualSort1.get(j).getRuns()) &&
                            officialSort1.get(i).getScore().equalsIgnoreCase(individualSort1.get(j).getScore()) && officialSort1.get(i).getInnings().equalsIgnoreCase(individualSort1.get(j).getInnings()) &&
                            officialSort1.get(i).getWicketOption().equalsIgnoreCase(individualSort1.get(j).getWicketOption()) && officialSort1.get(i).getWicketText().equalsIgnoreCase(individualSort1.get(j).getWicketText()) && officialSort1.get(i).getExtras().equalsIgnoreCase(individualSort1.get(j).getExtras()) && individualSort1.get(j).getBallIndex() == 0)
                    {

                        officialSort1.get(i).setBallIndex(1);
                        individualSort1.get(j).setBallIndex(1);
                    }

                }
            }

            // A fresh adapter on every reload gets the merged official and individual lists, with
            // this fragment as click listener.
            recyclerViewAdapter = new OverBallAdapter(context, officialSort1, individualSort1, this);
            recycler_view.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recycler_view.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            // Turned off so the list scrolls with its parent rather than on its own.
            recycler_view.setNestedScrollingEnabled(false);
        }
        // Closed on both the empty and the filled path.
        cursor.close();
    }

    /**
     * Does nothing when NetworkUtil reports no connection, and gives no message in that case.
     * Otherwise it POSTs to Config.LIVE_SCORE_URL. A "true" resultStatus leads to parsing both
     * ball arrays, replacing the stored balls and reloading the lists.
     */
    private void fetchLiveScore() {
        if (NetworkUtil.isOnline(context)) {
            // bbbkeylist is emptied at once, so until the next reload or response every ball click
            // shows the "not scored" toast.
            officialList.clear();
            bbbkeylist.clear();
            // Drops any pending request tagged with this fragment (see setTag below). Repeated
            // button taps therefore leave only the newest request.
            requestQueue.cancelAll(this);
            // Stored balls are replaced only after a successful response has been parsed.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LIVE_SCORE_URL,
                    new Response.Listener<String>() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onResponse(String response) {
                            try {
                                String strFirstStriker = "";
                                String strFirstNonStriker = "";
                                String strSecondStriker = "";
                                String strSecondNonStriker = "";
                                boolean f1rstStriker = true;
                                boolean s2ndStriker = true;
                                // Overwritten by the first row's overID before it is ever
                                // compared.
                                String strPreover = "0";
                                progressBar.setVisibility(View.GONE);
                                card_view.setVisibility(View.VISIBLE);
                                // Logs the whole raw response.
                                Log.e("Variation", response);
                                JSONObject jsonObject = new JSONObject(response);
                                // Each getString or getJSONObject throws JSONException when its
                                // key is missing. The catch below then only hides the progress
                                // bar.
                                String strResultstatus = jsonObject.getString("resultStatus");
                                // Matched ignoring case. Any other value just hides the progress
                                // bar and leaves the stored balls as they were.
                                if (strResultstatus.equalsIgnoreCase("true")) {
                                    // The official balls sit under reportStatus.ballByBall and the
                                    // individual balls under individualScore.ballByBall. Each has
                                    // its own headers object.
                                    JSONObject reportstatus = jsonObject.getJSONObject("reportStatus");
                                    JSONObject headers = reportstatus.getJSONObject("headers");
                                    JSONArray officialBallByBall = reportstatus.getJSONArray("ballByBall");
                                    String verses = headers.getString("verses");
                                    String matchDay = headers.getString("matchDay");
                                    String matchTime = headers.getString("matchTime");
                                    String teanName = headers.getString("teamName");
                                    tv_vs_header.setText(verses);
                                    tv_date.setText(matchDay);
                                    tv_time.setText(matchTime);
                                    JSONObject individualScore = jsonObject.getJSONObject("individualScore");
                                    JSONObject headers1 = individualScore.getJSONObject("headers");
                                    JSONArray individualBallByBall = individualScore.getJSONArray("ballByBall");
                                    individualList.clear();
                                    for (int i = 0; i < individualBallByBall.length(); i++) {
                                        JSONObject jsonObject2 = individualBallByBall.getJSONObject(i);
                                        String strStrikerName = jsonObject2.getString("striker");
                                        String strNonStrikerName = jsonObject2.getString("nonStriker");
                                        String strBowlerName = jsonObject2.getString("bowler");
                                        String strBattingTeam = jsonObject2.getString("teamName");
                                        String strWicket = jsonObject2.getString("wicket");
                                        String strScore = jsonObject2.getString("currentScore");
                                        String strRun = jsonObject2.getString("runs");
                                        // ballNum is the ball within the over and overID is the
                                        // over. They are joined as overID.ballNum, so overID "4"
                                        // with ballNum "3" gives overs "4.3".
                                        String strOver = jsonObject2.getString("ballNum");
                                        String strInning = jsonObject2.getString("overID");
                                        String strBallType = jsonObject2.getString("ballType");
                                        String strCurrentInning = jsonObject2.getString("innings");
                                        String gametype = jsonObject2.getString("category");

                                        // Seeding from the first row means that row never counts
                                        // as an over change. The flags already start true.
                                        if(i == 0)
                                        {
                                            strPreover = strInning;
                                        }
                                        // Unlike the stored-data passes, an over change here is
                                        // seen by comparing the raw overID with the previous
                                        // row's.
                                        if (!strPreover.equals(strInning)){
                                            f1rstStriker = true;
                                            s2ndStriker =true;
                                        }

                                        //assign striker and non striker
                                        int ballIndex;
                                        if (strCurrentInning.equals("1") && f1rstStriker) {
                                            f1rstStriker = false;
                                            strFirstStriker = strStrikerName;
                                            strFirstNonStriker = strNonStrikerName;
                                            ballIndex = 1;
                                        }
                                        else if (strCurrentInning.equals("2") && s2ndStriker) {
                                            s2ndStriker = false;
                                            strSecondStriker = strStrikerName;
                                            strSecondNonStriker = strNonStrikerName;
                                            ballIndex = 1;
                                        }
                                        else {
                                            ballIndex = 0;
                                        }

                                        if(strFirstStriker.equals(strStrikerName)&& strFirstNonStriker.equals(strNonStrikerName) && strCurrentInning.equals("1"))
                                        {

                                        }
                                        else if(strCurrentInning.equals("1"))
                                        {
                                            strFirstStriker = strStrikerName;
                                            strFirstNonStriker = strNonStrikerName;

                                        }

                                        if(strSecondStriker.equals(strStrikerName)&& strSecondNonStriker.equals(strNonStrikerName) && strCurrentInning.equals("2"))
                                        {

                                        }
                                        else if(strCurrentInning.equals("2"))
                                        {
                                            strSecondStriker = strStrikerName;
                                            strSecondNonStriker = strNonStrikerName;

                                        }

                                        String strWicketOption = jsonObject2.getString("wicketOption");
                                        String strWicketText = jsonObject2.getString("wicket");
                                        String strExtras = jsonObject2.getString("extras");
                                        // For example, overID "4", ballNum "3" and innings "1"
                                        // give "4.3-1", the same form loadIndividualScores builds.
                                        bbbkeylist.add(strInning +"."+ strOver +"-"+ strCurrentInning);
                                        // individualList is cleared before this loop, so it holds
                                        // only these rows.
                                        // saveBalls then receives all of them.
                                        individualList.add(new MatchScoreData(strBattingTeam, strBowlerName, strStrikerName, strNonStrikerName, strInning + "." + strOver, strBallType, strRun, strScore, strCurrentInning, strWicketOption, strWicketText, strExtras, "individual", ballIndex, 0,gametype));
                                        strPreover = strInning;

                                    }
                                    // All stored balls are removed before the individual ones are
                                    // inserted. A JSONException while parsing the official array
                                    // then leaves only the individual balls stored.
                                    scoreHelper.clearBallRecords();
                                    scoreHelper.insertBalls(individualList);

                                    // the official balls are tracked from a fresh state
                                    strFirstStriker = "";
                                    strFirstNonStriker = "";
                                    strSecondStriker = "";
                                    strSecondNonStriker = "";
                                    f1rstStriker = true;
                                    s2ndStriker = true;
                                    strPreover = "0";
                                    for (int i = 0; i < officialBallByBall.length(); i++) {
                                        JSONObject jsonObject1 = officialBallByBall.getJSONObject(i);
                                        String strStrikerName = jsonObject1.getString("striker");
                                        String strNonStrikerName = jsonObject1.getString("nonStriker");
                                        String strBowlerName = jsonObject1.getString("bowler");
                                        String strBattingTeam = jsonObject1.getString("teamName");
                                        String strWicket = jsonObject1.getString("wicket");
                                        String strScore = jsonObject1.getString("currentScore");
                                        String strRun = jsonObject1.getString("runs");
                                        String strOver = jsonObject1.getString("ballNum");
                                        String strInning = jsonObject1.getString("overID");
                                        String strBallType = jsonObject1.getString("ballType");
                                        String strCurrentInning = jsonObject1.getString("innings");
                                        String gametype = jsonObject1.getString("category");

                                        if(i == 0)
                                        {
                                            strPreover = strInning;
                                        }
                                        if (!strPreover.equals(strInning)){
                                            f1rstStriker = true;
                                            s2ndStriker =true;
                                        }

                                        //assign striker and non striker
                                        int ballIndex;
                                        if (strCurrentInning.equals("1") && f1rstStriker) {
                                            f1rstStriker = false;
                                            strFirstStriker = strStrikerName;
                                            strFirstNonStriker = strNonStrikerName;
                                            ballIndex = 1;
                                        }
                                        else if (strCurrentInning.equals("2") && s2ndStriker) {
                                            s2ndStriker = false;
                                            strSecondStriker = strStrikerName;
                                            strSecondNonStriker = strNonStrikerName;
                                            ballIndex = 1;
                                        }
                                        else {
                                            ballIndex = 0;
                                        }

                                        if(strFirstStriker.equals(strStrikerName)&& strFirstNonStriker.equals(strNonStrikerName) && strCurrentInning.equals("1"))
                                        {

                                        }
                                        else if(strCurrentInning.equals("1"))
                                        {
                                            strFirstStriker = strStrikerName;
                                            strFirstNonStriker = strNonStrikerName;

                                        }

                                        if(strSecondStriker.equals(strStrikerName)&& strSecondNonStriker.equals(strNonStrikerName) && strCurrentInning.equals("2"))
                                        {

                                        }
                                        else if(strCurrentInning.equals("2"))
                                        {
                                            strSecondStriker = strStrikerName;
                                            strSecondNonStriker = strNonStrikerName;

                                        }

                                        String strWicketOption = jsonObject1.getString("wicketOption");
                                        String strWicketText = jsonObject1.getString("wicket");
                                        String strExtras = jsonObject1.getString("extras");
                                        // Official balls carry category "official", which is what
                                        // loadOfficialScores queries for.
                                        officialList.add(new MatchScoreData(strBattingTeam, strBowlerName, strStrikerName, strNonStrikerName, strInning + "." + strOver, strBallType, strRun, strScore, strCurrentInning, strWicketOption, strWicketText, strExtras, "official", ballIndex,0,gametype));
                                        strPreover = strInning;
                                    }
                                    // Both lists are in the store at this point. The reload reads
                                    // them back, individual first, because the official pass
                                    // depends on individualList.
                                    scoreHelper.insertBalls(officialList);
                                    loadIndividualScores();
                                    loadOfficialScores();

                                }
                                else {
                                    // A non-"true" resultStatus only hides the progress bar.
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // Parse errors are logged. The store keeps whatever had been
                                // written before the exception.
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only logs the error. The stored balls stay as they
                    // were.
                    Log.e("Volley Error:", (error.getMessage() == null ? "Volley Error" : error.getMessage()));
                }
            }) {
                // Sent as form fields of the POST. matchID is always "1" and whichapp comes from
                // the organization string resource.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("eventID", eventID);
                    map.put("matchID", "1");
                    map.put("riderID", riderID);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    return map;
                }
            };
            // The tag is what cancelAll(this) at the start of the next fetch matches on.
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(true);
        }
    }

    /**
     * Ballkey must be one of the keys built from individual balls. Otherwise a toast says the ball
     * was not scored. The extras carry the unsorted officialList and individualList as loaded,
     * together with the clicked position, over and inning.
     */
    @Override
    public void onItemClick(int position, String Ballkey, String over, String currentinning) {
        if(bbbkeylist.contains(Ballkey))
        {
            Intent intent = new Intent(context, VariationActivity.class);
            intent.putExtra("officialList",officialList);
            intent.putExtra("individualList",individualList);
            intent.putExtra("position",position);
            intent.putExtra("over",over);
            intent.putExtra("inning",currentinning);
            startActivity(intent);
        }
        else
        {
            Toast.makeText(context, "Sorry ! You have not scored this ball", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stopping the queue halts its dispatchers once the view is gone. onCreateView creates a new
     * queue for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    /**
     * Compares two overs strings by their dot-separated parts as integers, left to right, and
     * returns at the first difference. For example, "3.2" and "3.10" compare 3 to 3, then 2 to 10,
     * giving a negative result. When the shared parts are equal, the string with fewer parts comes
     * first, so "4" sorts before "4.1". A part that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which escapes from Collections.sort.
     */
    private static int compareOvers(String lhs, String rhs) {
        String[] l = lhs.split("\\.");
        String[] r = rhs.split("\\.");
        for (int k = 0; k < Math.min(l.length, r.length); k++) {
            int c = Integer.compare(Integer.parseInt(l[k].trim()), Integer.parseInt(r[k].trim()));
            if (c != 0) return c;
        }
        return Integer.compare(l.length, r.length);
    }

}
