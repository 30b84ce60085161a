/*
 * Fetches and shows live cricket ball-by-ball data for the match whose event, match and rider ids
 * sit in shared preferences. Each load posts those ids to the live-score endpoint and parses the
 * reply. Two ball lists are built from it, the individual score and the report ball-by-ball, and
 * each ball is flagged where an innings starts within an over and where the batting pair carries
 * over. The individual balls are then grouped by batting team, put in over order, and bound to the
 * recycler through a fresh adapter. The four ball lists and the request queue are fields shared
 * between the view setup, the refresh button and every response.
 */
package app.livescore;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.home.adapter.LiveScoreAdapter;
import balls.ballAdapter;
import app.model.MatchScoreData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class LiveScoreFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    Context context;
    CardView scoreCard;
    LiveScoreAdapter scoreAdapter;
    LinearLayout headerLayout;
    LinearLayout noDataLayout;
  /**
   * Working lists for one load: individualBalls holds the parsed individual-score rows, and
   * matchingBalls and otherBalls split those rows by batting team before they are joined for
   * display.
   */
  ArrayList<MatchScoreData> individualBalls,matchingBalls,otherBalls;
  RecyclerView ballRecycler;
  TextView versusView;
  TextView dateView;
  TextView timeView;
  ProgressBar progressBar;
  ballAdapter ballAdapter;
  FloatingActionButton refreshButton;
  /**
   * Read once in onCreateView; the request parameters use these values, so preference changes made
   * later are not picked up until the view is created again.
   */
  String riderId,eventId,departmentId,matchId;
  boolean loaded=false;
  /**
   * Rows parsed from the report's own ball-by-ball array; they go only to ballAdapter, not to the
   * displayed recycler.
   */
  ArrayList<MatchScoreData> officialBalls;
RequestQueue requestQueue;
    public LiveScoreFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Kept from the fragment arguments; a missing key leaves the field null.
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_live_score, container, false);
         // The hosting activity is the context for preferences, both adapters and Volley, so
         // everything below needs the fragment to be attached.
         context=getActivity();

         individualBalls=new ArrayList<>();
         matchingBalls=new ArrayList<>();
         otherBalls=new ArrayList<>();
         officialBalls=new ArrayList<>();
        // One queue per created view; onDestroyView stops it, and loadScores tags and cancels
        // requests on it.
        requestQueue = Volley.newRequestQueue(context);
         ballAdapter=new ballAdapter(context);
         headerLayout=view.findViewById(R.id.headd);
        // The header and the progress bar start visible, while the score card stays hidden until a
        // response arrives.
        headerLayout.setVisibility(View.VISIBLE);
         versusView=view.findViewById(R.id.tv_vs_header);
         dateView=view.findViewById(R.id.tv_date);
         timeView=view.findViewById(R.id.tv_time);
         progressBar=view.findViewById(R.id.progressbar);
         noDataLayout=view.findViewById(R.id.ll_nodata);
         ballRecycler=view.findViewById(R.id.recycler_view);

         // Every id falls back to an empty string when the key is absent, and that empty value is
         // still sent as a parameter.
         riderId=PrefsHelper.getString("riderID","",context);
         refreshButton=view.findViewById(R.id.fab);
        scoreCard=view.findViewById(R.id.card_view);
        scoreCard.setVisibility(View.GONE);
         eventId=PrefsHelper.getString("bxEventID","",context);
         departmentId=PrefsHelper.getString("bxDepartmentID","",context);
         matchId=PrefsHelper.getString("bxMatchID","",context);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload runs two seconds after the tap, on a Handler tied to the thread that
                // handled the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadScores();
                    }
                },2000);
            }
        });



        // The first load starts as soon as the view is built, with no tap needed.
        loadScores();
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Stopping the queue after the view is torn down stops it from sending any request it
            // still holds.
            requestQueue.stop();
        }
    }

    private void loadScores() {

        // With no connection the method returns at once: the lists, the views and the progress bar
        // stay exactly as they were.
        if (NetworkUtil.isConnected(context)) {

            // The lists are cleared before each request because every response appends to them;
            // without this, a refresh would show each ball twice.
            individualBalls.clear();
            matchingBalls.clear();
            otherBalls.clear();
            officialBalls.clear();
           ballAdapter.clear();
            // Drops any earlier request that is still pending (they all carry this fragment as
            // tag), so an old reply cannot append to the lists that were just cleared.
            requestQueue.cancelAll(this);
            noDataLayout.setVisibility(View.GONE);


            // A form-encoded POST; the body comes from getParams below.
            Request request= new StringRequest(
                    Request.Method.POST,
                    Config.LIVE_SCORE_URL, new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String json) {

                            try {
                                // Any reply, successful or not, hides the spinner and shows the
                                // score card before parsing begins.
                                progressBar.setVisibility(View.GONE);
                                scoreCard.setVisibility(View.VISIBLE);
                                Log.e("Individual",json);
                                JSONObject response=new JSONObject(json);
                                    // Only a resultStatus of "true", in any letter case, is
                                    // parsed; other values just hide the spinner. A missing key
                                    // throws and drops to the catch block.
                                    if(response.getString("resultStatus").equalsIgnoreCase("true")){

                                        JSONObject reportStatus=response.getJSONObject("reportStatus");
                                        JSONObject headerStatus=reportStatus.getJSONObject("headers");

                                        JSONArray ballObj=reportStatus.getJSONArray("ballByBall");
// The header strings are shown as they arrive and copied into preferences under bx keys, so other
// screens can read the latest match header.
String   verseString=headerStatus.getString("verses");
                                        String   dateString=headerStatus.getString("matchDay");
                                        String   timeString=headerStatus.getString("matchTime");
                                        versusView.setText(verseString);
                                        dateView.setText(dateString);
                                        timeView.setText(timeString);
                                        PrefsHelper.putString("bxVerses",verseString,context);
                                        PrefsHelper.putString("bxMatchDay",dateString,context);
                                        PrefsHelper.putString("bxMatchTime",timeString,context);

                                    // Any missing key from here on throws JSONException, which
                                    // stops the parse part-way; header text that is already set
                                    // stays, and the recycler keeps its earlier adapter.
                                    JSONObject indiObj=response.getJSONObject("individualScore");
                                        JSONObject indiHeader=indiObj.getJSONObject("headers");
                                        // The value is discarded, but a missing teamName still
                                        // throws and ends the parse.
                                        indiHeader.getString("teamName");

                                        JSONArray teamArray=indiObj.getJSONArray("ballByBall");

                                        // Per-over counters and the last-seen batting pair for
                                        // each innings; they carry across loop passes and are
                                        // reset only at over changes.
                                        int firstBat=0;
                                        int secondBat=0;
                                        String opp="0";
                                        String teamStriker="",teamNonStriker="";
                                        String  mterialTeamOne="",materialTeamNonStriker="";

                                        for( int j=0;j<teamArray.length();j++) {
                                            JSONObject innObj = teamArray.getJSONObject(j);
                                            String mterialstriker = innObj.getString("striker");
                                            String mterialnonStriker = innObj.getString("nonStriker");
                                            String bowler= innObj.getString("bowler");
                                            String ballteam= innObj.getString("teamName");

                                            innObj.getString("wicket");
                                            String score= innObj.getString("currentScore");
                                            String runs = innObj.getString("runs");
                                            String ball = innObj.getString("ballNum");
                                            String over = innObj.getString("overID");
                                            String balltype = innObj.getString("ballType");
                                            String inningss = innObj.getString("innings");
                                            String categoryss = innObj.getString("category");

                                            // Seeding the over tracker with the first ball's over
                                            // means the first ball never counts as an over change.
                                            if (j == 0) {
                                                opp = over;
                                            }
                                            // A change is measured against the previous ball in
                                            // array order, so the counters reset whenever overID
                                            // differs from the ball just before it, even when that
                                            // over appeared earlier.
                                            if (!opp.equals(over)) {

                                                opp=over;

                                                firstBat=0;
                                                secondBat=0;
                                            }


                                            // flag the first ball of each innings within an over
                                            int teamOne;
                                            // teamOne is 1 only on the first innings-1 ball and
                                            // the first innings-2 ball after each over change. For
                                            // example, in over 3 with innings-1 balls A/B, A/B,
                                            // B/A the flags are 1, 0, 0; the next ball in over 4
                                            // gets 1 again. Innings values other than "1" or "2"
                                            // always get 0.
                                            if (inningss.equals("1") && firstBat==0) {
                                                firstBat++;
                                                teamOne = 1;
                                                mterialTeamOne = mterialstriker;
                                                materialTeamNonStriker = mterialnonStriker;
                                            } else if (inningss.equals("2") &&secondBat==0) {
                                                secondBat++;
                                                teamOne = 1;
                                                teamStriker = mterialstriker;
                                                teamNonStriker = mterialnonStriker;
                                            } else {
                                                teamOne = 0;
                                            }



                                            //SAME BAT MANs
                                            int same = 0;
                                            int team=0;



                                            // The tracked pair always holds the previous innings-1
                                            // ball's striker and non-striker, because it is
                                            // overwritten on every mismatch. same is 1 when the
                                            // pair is unchanged in the same order; a swap such as
                                            // A/B then B/A gives 0. The first ball of an over also
                                            // gets 1, since the pair was just copied from that
                                            // ball above.
                                            if (mterialTeamOne.equals(mterialstriker) && materialTeamNonStriker.equals(mterialnonStriker)&&inningss.equals("1")) {
                                                same = 1;
                                            } else {
                                                if(inningss.equals("1")) {
                                                    mterialTeamOne = mterialstriker;
                                                    materialTeamNonStriker = mterialnonStriker;
                                                }
                                            }

                                            // The innings-2 check works the same way with its own
                                            // pair, so one innings never overwrites the other
                                            // innings' tracked batsmen.
                                            if (teamStriker.equals(mterialstriker) && teamNonStriker.equals(mterialnonStriker)&&inningss.equals("2")) {
                                                team = 1;
                                            } else {
                                                if(inningss.equals("2")) {
                                                    teamStriker = mterialstriker;
                                                    teamNonStriker = mterialnonStriker;
                                                }
                                            }
                                            // For innings 1 the carried flag is same; for innings
                                            // 2 it is the result above, and any other innings
                                            // keeps 0.
                                            if(inningss.equals("1")){
                                                team=same;
                                            }

                                            String wideballs = innObj.getString("wicketOption");
                                            String     wicketStatusScore = innObj.getString("wicket");
                                            String   extraRuns = innObj.getString("extras");

                                            // Over and ball are joined as "over.ball", for example
                                            // over 12 ball 3 gives "12.3"; compareOvers depends on
                                            // this form.
                                            String     overs = over + "." + ball;

                                            // The trailing flags are the innings-start marker and
                                            // the unchanged-pair marker computed above, with the
                                            // row labelled as individual.
                                            individualBalls.add(new MatchScoreData(ballteam,bowler,mterialstriker, mterialnonStriker, overs, balltype, runs, score, inningss, wideballs, wicketStatusScore, extraRuns,"individual",teamOne,team,categoryss));

                                        }
                                        // The individual rows go to ballAdapter here and are
                                        // replaced by the official rows a few lines below.
                                        ballAdapter.setItems(individualBalls);

                                        int officialFirstBat=0;
                                        int officialSecondBat=0;
                                        String officialOver="0";
                                        String officialTeamStriker="",officialTeamNonStriker="";
                                        String officialStriker="",officialNonStriker="";

                                        // Repeats the individual loop with its own trackers on the
                                        // report's ball-by-ball array, so the flags of the two
                                        // lists never interact.
                                        for( int k=0;k<ballObj.length();k++) {
                                            JSONObject innObj = ballObj.getJSONObject(k);
                                            String mterialstriker = innObj.getString("striker");
                                            String mterialnonStriker = innObj.getString("nonStriker");
                                            String bowler= innObj.getString("bowler");
                                            String ballteam= innObj.getString("teamName");

                                            innObj.getString("wicket");
                                            String score= innObj.getString("currentScore");
                                            String runs = innObj.getString("runs");
                                            String ball = innObj.getString("ballNum");
                                            String over = innObj.getString("overID");
                                            String balltype = innObj.getString("ballType");
                                            String inningss = innObj.getString("innings");
                                            String categoryss = innObj.getString("category");

                                            if (k == 0) {
                                                officialOver = over;
                                            }
                                            if (!officialOver.equals(over)) {

                                                officialOver=over;

                                                officialFirstBat=0;
                                                officialSecondBat=0;
                                            }


                                            // flag the first ball of each innings within an over
                                            int teamOne;
                                            if (inningss.equals("1") && officialFirstBat==0) {
                                                officialFirstBat++;
                                                teamOne = 1;
                                                officialStriker = mterialstriker;
                                                officialNonStriker = mterialnonStriker;
                                            } else if (inningss.equals("2") &&officialSecondBat==0) {
                                                officialSecondBat++;
                                                teamOne = 1;
                                                officialTeamStriker = mterialstriker;
                                                officialTeamNonStriker = mterialnonStriker;
                                            } else {
                                                teamOne = 0;
                                            }



                                            //SAME BAT MANs
                                            int same = 0;
                                            int team=0;



                                            if (officialStriker.equals(mterialstriker) && officialNonStriker.equals(mterialnonStriker)&&inningss.equals("1")) {
                                                same = 1;
                                            } else {
                                                if(inningss.equals("1")) {
                                                    officialStriker = mterialstriker;
                                                    officialNonStriker = mterialnonStriker;
                                                }
                                            }

                                            if (officialTeamStriker.equals(mterialstriker) && officialTeamNonStriker.equals(mterialnonStriker)&&inningss.equals("2")) {
                                                team = 1;
                                            } else {
                                                if(inningss.equals("2")) {
                                                    officialTeamStriker = mterialstriker;
                                                    officialTeamNonStriker = mterialnonStriker;
                                                }
                                            }
                                            if(inningss.equals("1")){
                                                team=same;
                                            }

                                            String wideballs = innObj.getString("wicketOption");
                                            String     wicketStatusScore = innObj.getString("wicket");
                                            String   extraRuns = innObj.getString("extras");

                                            String     overs = over + "." + ball;

                                            officialBalls.add(new MatchScoreData(ballteam,bowler,mterialstriker, mterialnonStriker, overs, balltype, runs, score, inningss, wideballs, wicketStatusScore, extraRuns,"official",teamOne,team,categoryss));

                                        }
                                        // This replaces the individual items set earlier, leaving
                                        // ballAdapter with the official rows.
                                        ballAdapter.setItems(officialBalls);


                                // The reference team is the batting team of the first innings-1
                                // row in array order; with no such row it stays empty, and then
                                // only rows with an empty team name count as matching.
                                String    randomTeamOne="";
                                       for(int i=0;i<individualBalls.size();i++){
                                            if(individualBalls.get(i).getInnings().equals("1")){

                                               randomTeamOne = individualBalls.get(i).getBattingTeamName();
                                                break;
                                            }
                                        }

                                            // Rows are split by exact team-name match, so the
                                            // displayed list puts the reference team's balls first
                                            // and every other team's balls after them.
                                            for (int i = 0; i < individualBalls.size(); i++) {
                                        if(individualBalls.get(i).getBattingTeamName().equals(randomTeamOne)){
                                            matchingBalls.add(individualBalls.get(i));

                                        }else {
                                            otherBalls.add(individualBalls.get(i));
                                        }

                                            }
                                            Log.d("sort1",matchingBalls.toString());
                                        Log.d("sort2", String.valueOf(otherBalls));


                                        // Sorts by over number, then ball number, so "2.1" comes
                                        // before "10.1".
                                        Collections.sort(matchingBalls,new Comparator<MatchScoreData>(){
                                            public int compare(MatchScoreData a, MatchScoreData b)
                                            {

                                                // Numeric comparison keeps "3.2" before "3.10",
                                                // which a plain string comparison would reverse.
                                                return  compareOvers(a.getOvers(), b.getOvers());

                                            }
                                        });
                                        //sort for another list.
                                        Collections.sort(otherBalls, new Comparator<MatchScoreData>(){
                                            public int compare(MatchScoreData a, MatchScoreData b)
                                            {

                                                return  compareOvers(a.getOvers(), b.getOvers());

                                            }
                                        });

                                        // The other team's sorted rows are appended after the
                                        // reference team's, giving one list in innings-team order
                                        // and then over order.
                                        matchingBalls.addAll(otherBalls);

                                            // A new adapter and layout manager are set on each
                                            // successful load rather than updating the old
                                            // adapter, so the recycler always shows exactly the
                                            // rows from this response.
                                            scoreAdapter=new LiveScoreAdapter(context,matchingBalls);
                                            final LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
                                            ballRecycler.setLayoutManager(layoutManager);
                                            ballRecycler.setAdapter(scoreAdapter);
                                            scoreAdapter.notifyDataSetChanged();
                                            ballRecycler.setNestedScrollingEnabled(false);
                                            // Scrolls toward the end, where the most recent balls
                                            // sit.
                                            ballRecycler.smoothScrollToPosition(matchingBalls.size());

                                    }else {
                                        progressBar.setVisibility(View.GONE);
                                    }


                            } catch (JSONException e) {
                                // A parse failure only hides the spinner and logs; the no-data
                                // view stays hidden and the score card stays visible.
                                progressBar.setVisibility(View.GONE);

                                Log.e("indierror",e+"");
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are logged; the progress bar is hidden and the no-data view shown.
                    Log.e("Volley Error:", (error.getMessage() == null) ? "Volley Error" : error.getMessage());
                    // A network or HTTP failure hides the spinner and shows the no-data view
                    // instead of the scores.
                    progressBar.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Ids are sent as read in onCreateView; whichapp is the organization string
                    // resource.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    params.put("riderID", riderId);

                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("indiparams",params.toString());
                    return params;
                }
            };
            // The fragment is the tag so cancelAll(this) at the start of the next load can find
            // this request.
            request.setTag(this);
            requestQueue.add(request);
            // The policy is set after the request was queued, and the response is allowed into
            // Volley's cache.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(true);
        }
        }

    /**
     * Compares "over.ball" strings by the whole number before the last dot and then by the number
     * after it. For example, "2.1" and "10.1" compare 2 against 10, so "2.1" comes first; "4.2"
     * and "4.11" tie on 4 and compare 2 against 11.
     */
    private static int compareOvers(String a, String b) {
        try {
            int ai = a.lastIndexOf('.'), bi = b.lastIndexOf('.');
            int c = Integer.compare(Integer.parseInt(a.substring(0, ai)), Integer.parseInt(b.substring(0, bi)));
            return c != 0 ? c : Integer.compare(Integer.parseInt(a.substring(ai + 1)), Integer.parseInt(b.substring(bi + 1)));
        } catch (NumberFormatException e) {
            // If either part is not an integer, such as "a.1", the strings are compared as text,
            // ignoring case.
            return a.compareToIgnoreCase(b);
        }
    }
}
