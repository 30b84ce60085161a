/*
 * Shows one match's details fetched from the server and lets the match's creator delete it.
 * onCreate binds the views, wires the expand toggle and the delete confirmation, reads the match
 * id and creator id from the launching Intent, and then calls loadMatchDetails. Both
 * loadMatchDetails and deleteMatch post matchId through one lazily created Volley queue. Their
 * listeners handle the reply on the main thread, either filling the views or leaving the screen.
 * Both show a no-internet panel when offline, and onDestroy stops the queue.
 */
package com.campus.life.app.homeScreenNew;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.cricket.model.BallRecord;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.NonScrollListView;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ChaukabaraScoreMatch extends AppCompatActivity {
    /**
     * Set to the activity in onCreate; the Volley listeners use it for their toasts, so it must be
     * set before any request is sent.
     */
    Context context;
    /**
     * 0 means the details section is collapsed and 1 means expanded; only the expand layout's
     * click listener changes it.
     */
    int expandState=0;
    ScrollView detailsScroll;

    TextView leagueNameView;
    NonScrollListView teamOneList;
    NonScrollListView teamTwoList;
    TextView p1RollsView;
    TextView p2RollsView;
    TextView p1StrikesView;
    TextView p2StrikesView;
    ImageView p1Image;
    ImageView p2Image;
    ImageView deleteButton;
    String labelText = "";
    LinearLayout noInternetLayout;
    LinearLayout nameLayout;
    TextView internetMessage;
    String matchName;
    String matchId;
    String noteText = "";
    String startDate = "";
    TextView startDateView;
    TextView player1View;
    TextView player1OtherView;
    TextView player2View;
    TextView player2OtherView;
    TextView resultView;
    TextView p1GoalsView;
    TextView p2GoalsView;
    TextView p1MovesView;
    TextView p2MovesView;
    /**
     * Reset to empty at the start of each request method; only its size is read, in the offline
     * branches.
     */
    List<BallRecord> ballRecords = new ArrayList<>();
    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use with the application context rather than the activity. It
     * stays null until a request is attempted while online, which is why onDestroy checks it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts a delete for the current matchId with the stored rider and activity ids and the
     * organization string. On a "true" resultStatus it shows the server's reportStatus, finishes
     * this screen and returns to HomeScreenV2; otherwise it only shows reportStatus. It is called
     * only from the Yes button of the confirmation dialog.
     */
    private void deleteMatch() {
        ballRecords = new ArrayList<>();
        if (NetworkUtil.isOnline(this)) {
            // Getting the screen's RequestQueue
            RequestQueue requestQueue = getRequestQueue();

            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.DELETE_MATCH_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response_delete", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        // The comparison ignores case, so "TRUE" also counts as success; any other
                        // value, including "false", takes the else branch.
                        if (resultStatus.equalsIgnoreCase("true")) {
                            String reportStatus = jsonObject.getString("reportStatus");
                            Toast.makeText(context, reportStatus, Toast.LENGTH_LONG).show();
                            // Finishing before starting the home screen removes this activity from
                            // the back stack, so back cannot return to a deleted match.
                            ChaukabaraScoreMatch.this.finish();
                            Intent intent = new Intent(ChaukabaraScoreMatch.this, HomeScreenV2.class);
                            // CLEAR_TOP drops any activities above an existing HomeScreenV2 in the
                            // task instead of stacking a second copy on top of them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            String reportStatus = jsonObject.getString("reportStatus");
                            Toast.makeText(context, reportStatus, Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("matchID", matchId);
                    params.put("rider_id", PrefsHelper.getString2("riderID", "northwind", ChaukabaraScoreMatch.this));
                    params.put("activityID", PrefsHelper.getString2("activityID", "",ChaukabaraScoreMatch.this));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(postRequest);
            // Zero timeout, -1 retries and a backoff of 1.0 mean a retry is never allowed, so one
            // failure goes straight to the error listener.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            postRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
            // ballRecords was just reset, so this check passes on every offline call and the panel
            // is always shown.
            if (ballRecords.size()<1){
                noInternetLayout.setVisibility(View.VISIBLE);
                internetMessage.setText(R.string.internet);
            }

        }
    }

    /**
     * Posts matchId to the details endpoint. When "success" is "true", it copies the fields of the
     * "data" object into the views and fills the two team lists. Any other value of "success"
     * leaves the views unchanged and shows no message.
     */
    private void loadMatchDetails() {
        ballRecords = new ArrayList<>();
        if (NetworkUtil.isOnline(this)) {
            // Getting the screen's RequestQueue
            RequestQueue requestQueue = getRequestQueue();

            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.MATCH_DETAILS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response_Schedule", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("success");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            JSONObject object = jsonObject.getJSONObject("data");

                            // Each getString throws if its key is absent. Views filled after a
                            // missing key keep their old text, and the catch below shows the error
                            // toast.
                            startDate = object.getString("startDate");
                            startDateView.setText(startDate);
                            String teamAName=object.getString("teamAName");
                            String teamBName=object.getString("teamBName");
                            String result=object.getString("result");

                            String p1goals=object.getString("p1goals");
                            String p2goals=object.getString("p2goals");
                            String p1moves=object.getString("p1moves");
                            String p2moves=object.getString("p2moves");

                            String leagueName =object.getString("leagueName");
                            String p1rolls = object.getString("p1rolls");
                            String p2rolls = object.getString("p2rolls");
                            String p1strikes = object.getString("p1strikes");
                            String p2strikes = object.getString("p2strikes");
                            String dp1 = object.getString("p1Profile");
                            String dp2= object.getString("p2profile");
                            // Glide loads each profile picture asynchronously, tied to this
                            // activity's lifecycle.
                            Glide.with(ChaukabaraScoreMatch.this).load(dp1).into(p1Image);
                            Glide.with(ChaukabaraScoreMatch.this).load(dp2).into(p2Image);
                            p1RollsView.setText(p1rolls);
                            p1StrikesView.setText(p1strikes);
                            p2StrikesView.setText(p2strikes);

                            p2RollsView.setText(p2rolls);
                            leagueNameView.setText(leagueName);

                            player1View.setText(teamAName);

                            player2View.setText(teamBName);

                            p1MovesView.setText(p1moves);

                            p2MovesView.setText(p2moves);

                            p1GoalsView.setText(p1goals);

                            p2GoalsView.setText(p2goals);

                            player1OtherView.setText(teamAName);

                            player2OtherView.setText(teamBName);

                            // Builds the summary line. For example, result "Won", goals "3" and
                            // "1", and moves "10" and "12" give "Won [3-1] [10-12] ", with a
                            // trailing space.
                            resultView.setText(result+" ["+p1goals+"-"+p2goals+"] ["+p1moves+"-"+p2moves+"] ");

                            String p1Roles=object.getString("teamARoles");
                            String p2Roles=object.getString("teamBRoles");
                            // Roles arrive as one string joined by "@", so "Bat@Bowl@Keep" becomes
                            // three rows. String.split drops trailing empty pieces, and an empty
                            // string gives one empty row.
                            String[] playingTin1 = p1Roles.split("@");
                            List<String> arrayListTeam1 = new ArrayList<>();
                            arrayListTeam1 = Arrays.asList(playingTin1);
                            String[] playingTin2 = p2Roles.split("@");
                            List<String> arrayListTeam2 = new ArrayList<>();
                            arrayListTeam2 = Arrays.asList(playingTin2);
                            // Each row inflates R.layout.mylistvi and puts its string into
                            // R.id.textView.
                            ArrayAdapter<String> teamOne = new ArrayAdapter<String>(ChaukabaraScoreMatch.this, R.layout.mylistvi, R.id.textView, playingTin1);

                            teamOneList.setAdapter(teamOne);

                            ArrayAdapter<String> teamTwo = new ArrayAdapter<String>(ChaukabaraScoreMatch.this, R.layout.mylistvi, R.id.textView, playingTin2);

                            teamTwoList.setAdapter(teamTwo);

                            // The array is not kept. If "matches" is absent this throws after
                            // every view is filled, so the error toast appears over a fully drawn
                            // screen.
                            object.getJSONArray("matches");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("matchID", matchId);
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            // Results come back only through the listeners above; this method returns without
            // waiting for them.
            requestQueue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            postRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
            if (ballRecords.size()<1){
                noInternetLayout.setVisibility(View.VISIBLE);
                internetMessage.setText(R.string.internet);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityresul);
        context = this;
        teamOneList = (NonScrollListView)findViewById(R.id.recy1);
        teamTwoList = (NonScrollListView)findViewById(R.id.recy2);
        leagueNameView=  (TextView) findViewById(R.id.tv_one_login);
        p1RollsView=  (TextView) findViewById(R.id.rollcou);
        p2RollsView=  (TextView) findViewById(R.id.rollcou1);
        p1StrikesView=  (TextView) findViewById(R.id.strik1);
        p2StrikesView=  (TextView) findViewById(R.id.strik2);
        p1Image=  (ImageView) findViewById(R.id.p1image);
        p2Image=  (ImageView) findViewById(R.id.p2image);
        deleteButton= findViewById(R.id.deletee);
        // Asks for confirmation in a dialog that back presses and outside touches cannot dismiss;
        // only Yes calls deleteMatch.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(ChaukabaraScoreMatch.this);
                builder2.setMessage("Are you Sure ! You want to Delete");
                // Dialog will be cancelable on BACK key press and touching outside it, if true. Default is true
                builder2.setCancelable(false);
                // "Yes" button
                builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMatch();
                    }
                });
                builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();
            }
        });
        startDateView=  (TextView) findViewById(R.id.dateview);
        player1View=  (TextView) findViewById(R.id.Player1);
        player2View=  (TextView) findViewById(R.id.Player2);
        p1MovesView=  (TextView) findViewById(R.id.moves1);
        p2MovesView=  (TextView) findViewById(R.id.moves2);
        p1GoalsView=  (TextView) findViewById(R.id.goal1show);
        p2GoalsView=  (TextView) findViewById(R.id.goal2show);
        player1OtherView=  (TextView) findViewById(R.id.Player1ano);
        player2OtherView=  (TextView) findViewById(R.id.Player2ano);
        resultView=  (TextView) findViewById(R.id.result);
        nameLayout=findViewById(R.id.namelay);
        detailsScroll=findViewById(R.id.scr);

        final RelativeLayout expandLayout =findViewById(R.id.expp);
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between showing nameLayout and detailsScroll with an up-arrow
                // background, and hiding both with a down-arrow background. GONE keeps no space
                // for the hidden views.
                if (expandState==0){
                    expandState=1;
                    nameLayout.setVisibility(View.VISIBLE);
                    detailsScroll.setVisibility(View.VISIBLE);
                    expandLayout.setBackgroundResource(R.drawable.blackblackcirclewitharrowup);
                }else {
                    expandState=0;
                    expandLayout.setBackgroundResource(R.drawable.blackblackcirclewitharrow);
                    nameLayout.setVisibility(View.GONE);
                    detailsScroll.setVisibility(View.GONE);
                }

            }
        });
       Intent intent = getIntent();
        matchName = intent.getStringExtra("name");
        matchId = intent.getStringExtra("matchID");
        String s = intent.getStringExtra("riderID");
            // Shows delete only when the stored riderID matches the creator id passed in the
            // Intent, ignoring case. A missing extra is null, which equalsIgnoreCase treats as no
            // match, so the button is hidden.
            if (PrefsHelper.getString2("riderID", "",this).equalsIgnoreCase(s)) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            else {
                deleteButton.setVisibility(View.GONE);
            }

        // The fetch runs last, so every view field is already bound when the reply arrives.
        loadMatchDetails();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
