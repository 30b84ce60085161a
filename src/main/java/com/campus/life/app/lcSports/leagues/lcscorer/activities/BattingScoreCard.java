/*
 * Shows a two-team batting scorecard fetched from a server and lets the user edit one batsman's
 * figures. loadScoreCard clears both player lists and POSTs the event and match ids. It parses
 * team1Data and team2Data into BallEvent objects and gives each team its own RecyclerView, hiding
 * a team's section when its array is empty. Tapping a batsman calls onBatsmanClicked, which opens
 * an edit dialog. Saving POSTs the new figures and, on success, reloads the whole scorecard. Both
 * requests share one lazily created Volley queue, which is stopped in onDestroy.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.adapter.ScorecardBatsmenAdapter;
import app.cricket.model.BallEvent;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattingScoreCard extends AppCompatActivity implements View.OnClickListener, ScorecardBatsmenAdapter.ScorecardListener {
    RecyclerView team1Recycler, team2Recycler;
    TextView team1NameView, team2NameView;
    LinearLayout team1Layout, team2Layout;
    String matchId, eventId;
    LinearLayoutManager team1LayoutManager, team2LayoutManager;
    /**
     * Both lists are created here and never set to null in this class, so the null checks in
     * loadScoreCard always pass. They are cleared and refilled in place on each reload.
     */
    List<BallEvent> team1Players = new ArrayList<>(), team2Players = new ArrayList<>();
    ScorecardBatsmenAdapter adapter;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These are fields so that getParams of the edit request can read them when Volley builds the
     * body after the save click.
     */
    String runScored, ballFaced, fours, sixes;
    ImageView backButton;
    /**
     * Created on first use and set back to null in onDestroy.
     */
    private RequestQueue scoreCardQueue;

    /**
     * Makes both the load and the edit request go through the same queue, so onDestroy can stop
     * all of them at once.
     */
    private RequestQueue getScoreCardQueue() {
        if (scoreCardQueue == null) {
            scoreCardQueue = Volley.newRequestQueue(BattingScoreCard.this);
        }
        return scoreCardQueue;
    }

    /**
     * show() is called before setContentView, and a BadTokenException (the activity's window is no
     * longer valid) is swallowed. The dialog is still set up and returned in that case.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent window background leaves only the progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Refreshes both teams from the server; it is called from onCreate, from swipe-to-refresh and
     * after a successful edit.
     */
    public void loadScoreCard() {
        if (team1Players != null) {
            team1Players.clear();
        }
        if (team2Players != null) {
            team2Players.clear();
        }
        // The lists were just emptied in place, so any adapter already bound to them is told right
        // away, before the network round trip.
        if (team1Recycler.getAdapter() != null) {
            team1Recycler.getAdapter().notifyDataSetChanged();
        }
        if (team2Recycler.getAdapter() != null) {
            team2Recycler.getAdapter().notifyDataSetChanged();
        }
        // When offline no request is sent and both lists stay empty.
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = createProgressDialog(this);

            progressDialog.show();
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.u,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("overdeatil_respo", response);
                            try {

                                JSONObject object = new JSONObject(response);
                                // The status text is trimmed and compared case-insensitively, so "
                                // TRUE " counts as success; any other value shows a toast.
                                if (object.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                    JSONObject jsonObject = object.getJSONObject("reportStatus");
                                    JSONArray team1Array = jsonObject.getJSONArray("team1Data");
                                    // An empty array hides the section, and any adapter still
                                    // bound there now sees the cleared list.
                                    if (team1Array.length() == 0) {
                                        team1Layout.setVisibility(View.GONE);
                                    } else {
                                        team1Layout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < team1Array.length(); i++) {
                                            JSONObject singleObject = team1Array.getJSONObject(i);
                                            // The team header always takes its text from the first
                                            // row's teamName.
                                            team1NameView.setText(team1Array.getJSONObject(0).getString("teamName"));

                                            BallEvent event = new BallEvent();
                                            String firstName = singleObject.getString("firstName");
                                            String lastName = singleObject.getString("lastName");
                                            // The last name is added only when non-empty: first
                                            // "Alex" with last "" gives "Alex", and with last "Ng"
                                            // gives "Alex Ng".
                                            if (!lastName.equals("")) {
                                                firstName = firstName + " " + lastName;
                                            }
                                            // The BallEvent fields are reused: ballId holds the
                                            // name, overNumber the runs, runsScored the balls
                                            // faced, extrasType the fours, wicketType the sixes
                                            // and boundary the player row id.
                                            event.setBallId(firstName);
                                            event.setOverNumber(singleObject.getString("runScored"));
                                            event.setRunsScored(singleObject.getString("ballFaced"));
                                            event.setExtrasType(singleObject.getString("fours"));
                                            event.setWicketType(singleObject.getString("sixes"));
                                            event.setBoundary(singleObject.getString("id"));
                                            team1Players.add(event);
                                        }
                                        // A new adapter is bound on each reload. When both teams
                                        // have rows, the adapter field ends up holding team2's.
                                        adapter = new ScorecardBatsmenAdapter(BattingScoreCard.this, team1Players, BattingScoreCard.this);
                                        team1Recycler.setAdapter(adapter);
                                    }

                                    // If team2Data is missing, getJSONArray throws and the catch
                                    // below runs, but team1's section has already been filled.
                                    JSONArray team2Array = jsonObject.getJSONArray("team2Data");
                                    Log.d("team2length", team2Array.length() + "");
                                    if (team2Array.length() == 0) {
                                        team2Layout.setVisibility(View.GONE);
                                    } else {
                                        team2Layout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < team2Array.length(); i++) {
                                            team2NameView.setText(team2Array.getJSONObject(0).getString("teamName"));
                                            JSONObject singleObject2 = team2Array.getJSONObject(i);

                                            BallEvent event2 = new BallEvent();
                                            String firstName2 = singleObject2.getString("firstName");
                                            String lastName2 = singleObject2.getString("lastName");
                                            if (!lastName2.equals("")) {
                                                firstName2 = firstName2 + " " + lastName2;
                                            }
                                            Log.d("team2playername", firstName2);
                                            event2.setBallId(firstName2);
                                            event2.setOverNumber(singleObject2.getString("runScored"));
                                            event2.setRunsScored(singleObject2.getString("ballFaced"));
                                            event2.setExtrasType(singleObject2.getString("fours"));
                                            event2.setWicketType(singleObject2.getString("sixes"));
                                            event2.setBoundary(singleObject2.getString("id"));
                                            team2Players.add(event2);
                                        }
                                        adapter = new ScorecardBatsmenAdapter(BattingScoreCard.this, team2Players, BattingScoreCard.this);
                                        team2Recycler.setAdapter(adapter);
                                    }

                                    // On success the spinner is closed only after both teams have
                                    // been processed.
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(BattingScoreCard.this, "No data found", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }

                            } catch (JSONException e) {
                                // Any missing key or badly formed JSON only closes the spinner.
                                // Rows added before the error stay in the lists.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error or timeout only the spinner is closed; the user sees no
                    // message.
                    progressDialog.dismiss();
                    Log.d("overdetail_error", "" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it sends the request. Both ids come from preferences
                    // in onCreate and are empty strings if they were never stored.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("eventID", eventId);
                    hashMap.put("matchID", matchId);
                    hashMap.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("overSenddata", "" + hashMap);
                    return hashMap;
                }
            };
            RequestQueue requestQueue = getScoreCardQueue();
            int socketTimeout = 5000;//5 seconds
            // Volley's retry policy grows the timeout by the multiplier, so the first attempt
            // waits 5000 ms and the single retry waits 10000 ms.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
        } else {
            NetworkUtil.showNetworkError(BattingScoreCard.this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled, and it finishes without the transition used elsewhere.
        switch (view.getId()) {
            case R.id.back: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onBatsmanClicked(String playerID, String playerName, String playerRuns,
                                 String ballsFaced, String playerFours, String playerSixes) {
        Log.d("getrunData", playerID + "," + playerName + "," + playerRuns + "," + ballsFaced + "," + playerFours + "," + playerSixes);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_playerrun_edit, null);
        dialogBuilder.setView(dialogView);
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        final EditText total_run = (EditText) dialogView.findViewById(R.id.total_run);
        final EditText ballsfaced = (EditText) dialogView.findViewById(R.id.ballfaced);
        final EditText fours_e = (EditText) dialogView.findViewById(R.id.fours);
        final EditText sixes_e = (EditText) dialogView.findViewById(R.id.sixes);
        TextView playername = (TextView) dialogView.findViewById(R.id.name);
        Button save = (Button) dialogView.findViewById(R.id.save);
        playername.setText(playerName);

        total_run.setText(playerRuns);
        ballsfaced.setText(ballsFaced);
        fours_e.setText(playerFours);
        sixes_e.setText(playerSixes);

        // The dialog is final so the response listener can close it after a successful save.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network access is checked when Save is tapped, not when the dialog opens.
                if (NetworkUtil.isNetworkAvailable(BattingScoreCard.this)) {
                    runScored = total_run.getText().toString().trim();
                    ballFaced = ballsfaced.getText().toString().trim();
                    fours = fours_e.getText().toString().trim();
                    sixes = sixes_e.getText().toString().trim();
                    // A blank field is sent as "0": leaving fours empty posts fours=0. Other input
                    // is sent as typed after trimming.
                    if (runScored.equals("")) {
                        runScored = "0";
                    }
                    if (ballFaced.equals("")) {
                        ballFaced = "0";
                    }
                    if (fours.equals("")) {
                        fours = "0";
                    }
                    if (sixes.equals("")) {
                        sixes = "0";
                    }

                    progressDialog = createProgressDialog(BattingScoreCard.this);
                    progressDialog.show();
                    StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.v,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("overdeatil_respo", response);
                                    try {

                                        JSONObject object = new JSONObject(response);
                                        // On success the server's reportStatus text is shown as
                                        // the toast, then the whole scorecard is reloaded. On
                                        // failure the edit dialog stays open so the user can try
                                        // again.
                                        if (object.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                            progressDialog.dismiss();
                                            Toast.makeText(BattingScoreCard.this, object.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            loadScoreCard();

                                        } else {
                                            Toast.makeText(BattingScoreCard.this, "No data found", Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Log.d("overdetail_error", "" + error);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("id", playerID);
                            hashMap.put("runScored", runScored);
                            hashMap.put("ballFaced", ballFaced);
                            hashMap.put("fours", fours);
                            hashMap.put("sixes", sixes);
                            hashMap.put("whichapp", getResources().getString(R.string.organization));
                            Log.d("editscore", "" + hashMap);
                            return hashMap;
                        }
                    };
                    // The edit request uses the same queue and the same 5000 ms timeout with one
                    // retry as the load.
                    RequestQueue requestQueue = getScoreCardQueue();
                    int socketTimeout = 5000;//5 seconds
                    DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
                    jsonObjectRequest.setRetryPolicy(policy);
                    requestQueue.add(jsonObjectRequest);
                } else {
                    NetworkUtil.showNetworkError(BattingScoreCard.this);
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batting_score_card);
        matchId = PrefsHelper.getString2("matchID", "", getApplicationContext());
        eventId = PrefsHelper.getString2("eventID", "", getApplicationContext());

        team1Recycler = (RecyclerView) findViewById(R.id.recycle1);
        team2Recycler = (RecyclerView) findViewById(R.id.recycle2);
        team1NameView = (TextView) findViewById(R.id.team1name);
        team2NameView = (TextView) findViewById(R.id.team2name);
        team1Layout = (LinearLayout) findViewById(R.id.team1layout);
        team2Layout = (LinearLayout) findViewById(R.id.team2layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        backButton = (ImageView) findViewById(R.id.back);
        team1LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        team2LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        team1Recycler.setLayoutManager(team1LayoutManager);
        team2Recycler.setLayoutManager(team2LayoutManager);

        // The first load starts once both recyclers have their layout managers.
        loadScoreCard();
        backButton.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadScoreCard();
                // The pull indicator is stopped right away, and the progress dialog shows the
                // actual load.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (scoreCardQueue != null) {
            // Stopping the queue halts its dispatchers when the screen is destroyed. Setting it to
            // null means a later getScoreCardQueue call would build a new one.
            scoreCardQueue.stop();
            scoreCardQueue = null;
        }
        super.onDestroy();
    }
}
