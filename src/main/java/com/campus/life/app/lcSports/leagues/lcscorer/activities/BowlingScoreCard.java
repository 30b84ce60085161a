/*
 * Shows the bowling figures of both teams in a match as two lists and lets a single bowler's row
 * be edited and saved. onCreate reads the match and event ids from preferences, sets up the two
 * recycler views and calls loadScoreCard. loadScoreCard posts to URLs.w, parses each team's array
 * into BallEvent rows and installs a fresh adapter per team. A tap reported by the adapter arrives
 * in onBowlerClicked, whose dialog posts the edited figures to URLs.x and reloads both lists on
 * success. Loads and saves share one lazily built Volley queue, stopped in onDestroy, and the
 * progressDialog field.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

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

import app.adapter.BowlingScorecardAdapter;
import app.cricket.model.BallEvent;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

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
 * Acts as its own back-button listener and as the adapter's callback, so each adapter built in
 * loadScoreCard is handed this activity to report row taps.
 */
public class BowlingScoreCard extends AppCompatActivity implements View.OnClickListener, BowlingScorecardAdapter.BowlingListener {

    TextView headerText, team1NameText, team2NameText;
    RecyclerView team1RecyclerView;
    RecyclerView team2RecyclerView;
    ImageView backButton;
    LinearLayoutManager team1LayoutManager;
    LinearLayoutManager team2LayoutManager;
    /**
     * Backing lists for the two adapters; they are created once here and are only ever cleared and
     * refilled, never replaced.
     */
    List<BallEvent> team1Players = new ArrayList<>();
    List<BallEvent> team2Players = new ArrayList<>();
    /**
     * matchId and eventId come from preferences in onCreate and are sent with every load; runs
     * through extras hold the values of the latest save and are read later by the save request's
     * getParams.
     */
    String matchId, eventId, runs, overs, maiden, wickets, extras;
    LinearLayout team2Layout, team1Layout;
    LinearLayout battingHeadLayout, bowlingHeadLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reassigned on each load, first to the team 1 adapter and then to the team 2 one, so after a
     * full load it refers to the team 2 adapter.
     */
    BowlingScorecardAdapter adapter;
    /**
     * Both loads and saves store their dialog here, and every callback dismisses whichever dialog
     * the field holds when that callback runs.
     */
    ProgressDialog progressDialog;
    private RequestQueue queue;

    /**
     * Builds a non-cancellable spinner dialog with a transparent window and the custom
     * progressdialog layout.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            // show runs before setContentView so that the custom layout replaces the content the
            // dialog installs when it is first shown. If the window token is invalid, the
            // exception is swallowed and the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the activity window may no longer be valid; ignore
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so any other id is ignored.
        if (view.getId() ==R.id.back) {
            finish();
        }
    }

    /**
     * Creates the queue on first use and reuses it afterwards, so repeated loads and saves go
     * through one queue.
     */
    private RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(BowlingScoreCard.this);
        }
        return queue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so pending requests are not processed for a
        // destroyed activity; nulling the field means a later getRequestQueue call would build a
        // new queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the batting scorecard layout; the header text and the swapped column headings
        // below turn it into the bowling view.
        setContentView(R.layout.activity_batting_score_card);

        headerText = findViewById(R.id.header);
        headerText.setText("Bowling Scorecard");

        battingHeadLayout = findViewById(R.id.battinghead);
        bowlingHeadLayout = findViewById(R.id.bowlinghead);

        battingHeadLayout.setVisibility(View.GONE);
        bowlingHeadLayout.setVisibility(View.VISIBLE);

        // An empty string is the fallback when no id is stored, and that empty value is then sent
        // as the request parameter.
        matchId = PrefsHelper.getString2("matchID", "", getApplicationContext());
        eventId = PrefsHelper.getString2("eventID", "", getApplicationContext());

        team1RecyclerView = findViewById(R.id.recycle1);
        team2RecyclerView = findViewById(R.id.recycle2);
        team1NameText = findViewById(R.id.team1name);
        team2NameText = findViewById(R.id.team2name);
        team1Layout = findViewById(R.id.team1layout);
        team2Layout = findViewById(R.id.team2layout);
        backButton = findViewById(R.id.back);
        team1LayoutManager = new LinearLayoutManager(BowlingScoreCard.this, LinearLayoutManager.VERTICAL, false);
        team2LayoutManager = new LinearLayoutManager(BowlingScoreCard.this, LinearLayoutManager.VERTICAL, false);
        team1RecyclerView.setLayoutManager(team1LayoutManager);
        team2RecyclerView.setLayoutManager(team2LayoutManager);
        // Runs before swipeRefreshLayout is looked up, which works because loadScoreCard never
        // touches that view.
        loadScoreCard();

        backButton.setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadScoreCard();
                // The spinner is turned off at once because the fetch is asynchronous and progress
                // is shown by the progress dialog instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Clears both lists and fetches the figures again. A team whose array is empty has its whole
     * section hidden. When the device is offline, the lists are still cleared and the adapters are
     * notified, and the no-internet notice is shown.
     */
    public void loadScoreCard() {
        if (team1Players != null) {
            team1Players.clear();
        }
        if (team2Players != null) {
            team2Players.clear();
        }
        // The adapters are told the data changed right after the clear, so the lists do not keep
        // showing rows for figures that were just emptied.
        if (team1RecyclerView.getAdapter() != null) {
            team1RecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (team2RecyclerView.getAdapter() != null) {
            team2RecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (NetworkUtil.isOnline(BowlingScoreCard.this)) {
           progressDialog = BowlingScoreCard.this.createProgressDialog(BowlingScoreCard.this);
            progressDialog.show();
            // Posts eventID, matchID and whichapp from getParams; the response must hold
            // resultStatus and a reportStatus object with team1Data and team2Data arrays.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.w,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("overdeatil_respo", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The status is trimmed and compared without case, so " TRUE "
                                // counts as success; any other value shows "No data found" and
                                // leaves the cleared lists empty.
                                if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                    JSONObject object = jsonObject.getJSONObject("reportStatus");
                                    JSONArray array1 = object.getJSONArray("team1Data");
                                    Log.d("team1arraylength", "" + array1.length());
                                    // An empty array hides the whole team section; a non-empty one
                                    // shows it and takes the team name from the first element
                                    // only.
                                    if (array1.length() == 0) {
                                        team1Layout.setVisibility(View.GONE);
                                    } else {
                                        team1Layout.setVisibility(View.VISIBLE);
                                        team1NameText.setText(array1.getJSONObject(0).getString("teamName"));
                                        // Any missing key throws JSONException, which jumps to the
                                        // catch and skips the remaining rows, the adapter for this
                                        // team and the team 2 section.
                                        for (int i = 0; i < array1.length(); i++) {
                                            JSONObject object1 = array1.getJSONObject(i);
                                            BallEvent model = new BallEvent();
                                            String firstname = object1.getString("firstName");
                                            String lastname = object1.getString("lastName");
                                            // The last name is appended only when it is non-empty:
                                            // firstName "Sam" with lastName "" gives "Sam", and
                                            // with "Lee" gives "Sam Lee".
                                            if (!lastname.equals("")) {
                                                firstname = firstname + " " + lastname;
                                            }
                                            // BallEvent's fields are reused for bowling data:
                                            // ballId holds the display name, strikerName the runs,
                                            // nonStrikerName the overs, bowlerName the maidens,
                                            // dismissedName the wickets, boundary the row id and
                                            // commentary the extras.
                                            model.setBallId(firstname);
                                            model.setStrikerName(object1.getString("runs"));
                                            model.setNonStrikerName(object1.getString("overs"));
                                            String maiden = object1.getString("maiden");
                                            // Only the maiden count gets a "0" default; the other
                                            // figures are stored exactly as the server sends them.
                                            if(maiden.equals("")){
                                                maiden = "0";
                                            }
                                            model.setBowlerName(maiden);
                                            model.setDismissedName(object1.getString("wickets"));
                                            model.setBoundary(object1.getString("id"));
                                            model.setCommentary(object1.getString("extras"));
                                            team1Players.add(model);

                                        }
                                        // A new adapter is built from the refilled list on every
                                        // successful load rather than notifying the old one.
                                        adapter = new BowlingScorecardAdapter(BowlingScoreCard.this, team1Players, BowlingScoreCard.this);
                                        team1RecyclerView.setAdapter(adapter);
                                    }

                                    // Team 2 is parsed the same way as team 1, with the same field
                                    // mapping and defaults.
                                    JSONArray array2 = object.getJSONArray("team2Data");
                                    Log.d("team2arraylength", "" + array2.length());
                                    if (array2.length() == 0) {
                                        team2Layout.setVisibility(View.GONE);
                                    } else {
                                        team2Layout.setVisibility(View.VISIBLE);
                                        team2NameText.setText(array2.getJSONObject(0).getString("teamName"));
                                        for (int i = 0; i < array2.length(); i++) {
                                            JSONObject object1 = array2.getJSONObject(i);
                                            BallEvent model = new BallEvent();
                                            String firstname = object1.getString("firstName");
                                            String lastname = object1.getString("lastName");
                                            if (!lastname.equals("")) {
                                                firstname = firstname + " " + lastname;
                                            }
                                            model.setBallId(firstname);
                                            model.setStrikerName(object1.getString("runs"));
                                            model.setNonStrikerName(object1.getString("overs"));
                                            String maiden = object1.getString("maiden");
                                            if(maiden.equals("")){
                                                maiden = "0";
                                            }
                                            model.setBowlerName(maiden);
                                            model.setDismissedName(object1.getString("wickets"));
                                            model.setBoundary(object1.getString("id"));
                                            model.setCommentary(object1.getString("extras"));
                                            team2Players.add(model);

                                        }
                                        adapter = new BowlingScorecardAdapter(BowlingScoreCard.this, team2Players, BowlingScoreCard.this);
                                        team2RecyclerView.setAdapter(adapter);
                                    }

                                    // The progress dialog is dismissed on every path: success, a
                                    // non-true status, a JSON error and a network error.
                                    progressDialog.dismiss();
                                } else {
                                    Toast.makeText(BowlingScoreCard.this, "No data found", Toast.LENGTH_SHORT).show();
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
                    // A network failure only dismisses the dialog and logs; the lists stay
                    // cleared.
                    progressDialog.dismiss();
                    Log.d("overdetail_error", "" + error);
                }

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    // whichapp is the app's organization string resource, sent with both load and
                    // save requests.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("overSenddata", "" + params);
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            // The timeout is 5000 ms with one retry and a multiplier of 1.0, so the retry waits
            // 5000 + 5000 × 1.0 = 10000 ms before failing.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoInternet(BowlingScoreCard.this);
        }
    }

    @Override
    public void onBowlerClicked(final String ballId, String bowlername, String currentRuns, String currentOvers, String currentMaiden, String currentWickets, String currentExtras) {
        // Opens an edit dialog prefilled with the tapped bowler's current figures; the value
        // passed as ballId is the id sent back to the server on save.
        AlertDialog.Builder builder = new AlertDialog.Builder(BowlingScoreCard.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_ball_edit, null);
        builder.setView(dialogView);
        ImageView cancel = dialogView.findViewById(R.id.cancel);
        final EditText total_run = dialogView.findViewById(R.id.total_run);
        final EditText etovers = dialogView.findViewById(R.id.overs);
        final EditText etmaiden = dialogView.findViewById(R.id.maiden);
        final EditText etwickets = dialogView.findViewById(R.id.wickets);
        final EditText etextras = dialogView.findViewById(R.id.extras);
        final TextView playername = dialogView.findViewById(R.id.name);
        Button saveButton = dialogView.findViewById(R.id.save);

        playername.setText(bowlername);
        total_run.setText(currentRuns);
        etovers.setText(currentOvers);
        etmaiden.setText(currentMaiden);
        etwickets.setText(currentWickets);
        etextras.setText(currentExtras);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside tap can close the dialog without saving, as can the cancel icon.
        dialog.setCancelable(true);
        dialog.show();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The online check happens at save time, so an offline save shows the no-internet
                // notice and leaves the edit dialog open with its values.
                if (NetworkUtil.isOnline(BowlingScoreCard.this)) {
                    // Values go into fields rather than locals because getParams reads them when
                    // Volley builds the request body.
                    runs = total_run.getText().toString().trim();
                    overs = etovers.getText().toString().trim();
                    maiden = etmaiden.getText().toString().trim();
                    wickets = etwickets.getText().toString().trim();
                    extras = etextras.getText().toString().trim();
                    // Blank inputs become "0": a cleared runs box with "2" in the wickets box
                    // sends runs=0 and wickets=2.
                    if (runs.equals("")) {
                        runs = "0";
                    }
                    if (overs.equals("")) {
                        overs = "0";
                    }
                    if (maiden.equals("")) {
                        maiden = "0";
                    }
                    if (wickets.equals("")) {
                        wickets = "0";
                    }
                    if (extras.equals("")) {
                        extras = "0";
                    }

                    progressDialog = BowlingScoreCard.this.createProgressDialog(BowlingScoreCard.this);
                    progressDialog.show();
                    // Posts the edited figures to URLs.x with the row id under "id".
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.x,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("overdeatil_respo", response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // On success the server's reportStatus text is shown as
                                        // the toast, the edit dialog closes and both lists are
                                        // reloaded so the saved figures appear.
                                        if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                            progressDialog.dismiss();
                                            Toast.makeText(BowlingScoreCard.this, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            loadScoreCard();
                                        }
                                        else {
                                            // On a non-true status, a JSON error or a network
                                            // error the edit dialog stays open, so the user can
                                            // try saving again.
                                            Toast.makeText(BowlingScoreCard.this, "No data found", Toast.LENGTH_SHORT).show();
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
                            Map<String, String> params = new HashMap<>();
                            params.put("id", ballId);
                            params.put("runs", runs);
                            params.put("overs", overs);
                            params.put("maiden", maiden);
                            params.put("wickets", wickets);
                            params.put("extras",extras);
                            params.put("whichapp", getResources().getString(R.string.organization));
                            Log.d("editbowlscore", "" + params);
                            return params;
                        }
                    };

                    // The save uses the same request queue as each load.
                    RequestQueue requestQueue = getRequestQueue();
                    // Uses the same 5000 ms timeout and single retry as the load request.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                    requestQueue.add(stringRequest);
                } else {
                    NetworkUtil.showNoInternet(BowlingScoreCard.this);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without sending anything; the figures on screen stay as loaded.
                dialog.dismiss();
            }
        });
    }
}
