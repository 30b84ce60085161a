/*
 * Lists the matches of one league event in a searchable RecyclerView and lets admin users record
 * results or start scoring. onCreate reads the event, department and sport from the launching
 * intent, saves them to preferences, and calls loadMatches. loadMatches POSTs to URLs.W and
 * refills the matches list that AllMatchesAdapter shows. A tap reaches onMatchClick: for chess it
 * opens a winner dialog that posts through submitResult, and for other sports it asks for a set
 * count once per match before starting Tennis_Scoring or TT_Scoring. A successful submission, a
 * swipe refresh with an empty search box, or the "com.cykul.ttmatches" broadcast each call
 * loadMatches again.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.adapter.AllMatchesAdapter;
import app.adapter.ScoreAdapter;
import app.cricket.model.MatchInfo;
import app.model3.EventData;
import app.db2.MatchDataStore;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to AllMatchesAdapter as the MatchClickListener in onCreate, so the
 * adapter hands each tapped EventData back to onMatchClick.
 */
public class TT_Allmatches extends AppCompatActivity implements AllMatchesAdapter.MatchClickListener {

    Toolbar toolbar;
    String leagueName, eventId, departmentId, sport;
    TextView toolbarTitle;
    RecyclerView eventsRecycler;
    MatchDataStore helper;
    AllMatchesAdapter matchAdapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * The adapter is built over this same list instance. loadMatches clears and refills it in
     * place and never assigns a new list, so the adapter and the search filter keep seeing current
     * data.
     */
    List<EventData> matches = new ArrayList<>();
    ImageView noAccessImage, chooseDateImage;
    LinearLayout noDataLayout;
    TextView noDataText;
    EditText searchEditText;
    /**
     * userType starts as "" rather than null, so the equalsIgnoreCase checks in onMatchClick and
     * onCreateOptionsMenu are safe before preferences are read. Only "admin", in any case, unlocks
     * match clicks and the create-match menu.
     */
    String riderId, userType = "", filterText = "";
    RelativeLayout progressCenter;
    Context appContext;
    boolean hasLoaded = false;

    ArrayList<MatchInfo> items = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    /**
     * refreshReceiver is created in onCreate and registered in onPause. refreshRegistered stops
     * repeated onPause calls from registering it a second time.
     */
    BroadcastReceiver refreshReceiver;
    boolean refreshRegistered;

    /**
     * Builds the chess result dialog. Its two radio buttons are kept mutually exclusive by the
     * listeners at the end of the method. Save checks the winner first, then the margin text, and
     * only then calls submitResult.
     */
    public void showResultDialog(String team_A_Name, String team_B_Name, String matchId) {

        // appContext is the activity itself, assigned in onCreate, so the dialog gets an activity
        // window.
        AlertDialog.Builder adb = new AlertDialog.Builder(appContext);
        adb.setCancelable(true);

        LayoutInflater inflater = getLayoutInflater();
        View rview = inflater.inflate(R.layout.dialog_chess_result, null);
        adb.setView(rview);

        EditText etResult = rview.findViewById(R.id.et_result);
        final TextView team1 = rview.findViewById(R.id.tv_team1);
        final TextView team2 = rview.findViewById(R.id.tv_team2);
        final TextView save = rview.findViewById(R.id.tv_save);
        ImageView cancel = rview.findViewById(R.id.iv_cancel);
        RadioButton team1Radio = rview.findViewById(R.id.rd_team1);
        RadioButton team2Radio = rview.findViewById(R.id.rd_team2);

        team1.setText(team_A_Name);
        team2.setText(team_B_Name);

        // show it
        AlertDialog alertDialog = adb.create();
        // This overrides the builder's setCancelable(true). Back and outside taps are ignored, so
        // only the cancel icon or a server reply from submitResult closes the dialog.
        alertDialog.setCancelable(false);
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        save.setOnClickListener(v -> {
            String teamName = "";
            String theRadioScore = "";
            // The winner's label becomes the team name, and the points string records the winner's
            // side. Team 1 gives "1-0" and team 2 gives "0-1". If neither is checked, teamName
            // stays "" and the toast below fires.
            if (team1Radio.isChecked()) {
                teamName = team1.getText().toString().trim();
                theRadioScore = "1-0";
            } else if (team2Radio.isChecked()) {
                teamName = team2.getText().toString().trim();
                theRadioScore = "0-1";
            }
            if (teamName.isEmpty()) {
                Toast.makeText(appContext, "Please select the winning team", Toast.LENGTH_SHORT).show();
            } else if (etResult.getText().toString().trim().isEmpty()) {
                etResult.setError("Enter result");
            } else {
                // Example: team label "A12" and margin "3 moves" give "A12 won by 3 moves", sent
                // together with points "1-0".
                String theResult = teamName + " won by " + etResult.getText().toString().trim();
                // gameOver "1" marks the match finished, so later taps on it show "Match
                // completed" instead of this dialog. The dialog itself is passed along so it
                // closes only once the server answers.
                TT_Allmatches.this.submitResult(matchId, theResult, "1", sport, alertDialog, theRadioScore);
            }
        });

        cancel.setOnClickListener(v -> alertDialog.dismiss());
        // The radio buttons are not in a RadioGroup, so checking one unchecks the other here. This
        // keeps at most one winner selected.
        team1Radio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                team2Radio.setChecked(false);
            }
        });
        team2Radio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                team1Radio.setChecked(false);
            }
        });
    }


    /**
     * Clears the shared list before the request is sent and announces the cleared list to the
     * adapter, once it exists, so the RecyclerView never holds a stale item count against an
     * empty list.
     */
    public void loadMatches() {
        // Clearing the list first means a failed or false-status response leaves it empty rather
        // than showing old matches. The adapter null check covers the call from onCreate, which
        // runs before the adapter is built.
        if (matches != null) {
            matches.clear();
            if (matchAdapter != null) {
                matchAdapter.notifyDataSetChanged();
            }
        }
        // Volley form-POSTs the values returned by getParams below to URLs.W.
        Request<String> stringRequest = new StringRequest(Request.Method.POST,

                URLs.W,

                response -> {
                    // The centre progress view is hidden on the success path here and on the error
                    // path below.
                    progressCenter.setVisibility(View.GONE);
                    Log.d("ListofMatches", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is compared as the string "true". Any other value shows the
                        // server's reportStatus text in the no-data area.
                        String responseStatus = jsonObject.getString("responseStatus");
                        if (responseStatus.equals("true")) {
                            noDataLayout.setVisibility(View.GONE);
                            // Search becomes usable only after a successful load, since onCreate
                            // disables it.
                            searchEditText.setEnabled(true);
                            JSONArray jsonArray = jsonObject.getJSONArray("response");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                EventData data = new EventData();

                                // getString throws JSONException when a key is absent, so a single
                                // incomplete match object sends the whole response to the catch
                                // block.
                                data.setId(jsonObject1.getString("id"));
                                data.setEventId(jsonObject1.getString("eventID"));
                                data.setGender(jsonObject1.getString("gender"));
                                data.setType(jsonObject1.getString("type"));
                                data.setTeamAId(jsonObject1.getString("team_A_ID"));
                                data.setTeamBId(jsonObject1.getString("team_B_ID"));
                                data.setTeamAScore(jsonObject1.getString("teamAScore"));
                                data.setTeamBScores(jsonObject1.getString("teamBScores"));
                                data.setMatchDate(jsonObject1.getString("matchDate"));
                                data.setVenue(jsonObject1.getString("venue"));
                                data.setMatchType(jsonObject1.getString("match_type"));
                                data.setResult(jsonObject1.getString("result"));
                                data.setPoints(jsonObject1.getString("points"));
                                data.setMatchName(jsonObject1.getString("matchName"));
                                data.setGameOver(jsonObject1.getString("gameOver"));
                                data.setSportCategory(jsonObject1.getString("sport"));

                                // Each set is kept as a raw string. onMatchClick later splits it
                                // on "-", so "11-7" becomes team A 11 and team B 7.
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("sets");

                                ArrayList<String> sets_list = new ArrayList<String>();

                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    sets_list.add(jsonArray1.getString(j));
                                }
                                data.setSetsList(sets_list);

                                matches.add(data);
                            }

                            // Notifies the adapter only once, after the whole array has been
                            // parsed. A JSONException partway through is handled in the catch
                            // below, which empties the list again.
                            matchAdapter.notifyDataSetChanged();
                        } else {
                            // The list stays empty from the clear at the top, so only the message
                            // changes.
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(jsonObject.getString("reportStatus"));
                        }


                    } catch (JSONException e) {
                        // The matches parsed before the failure are discarded, so the screen never
                        // shows a partial list.
                        e.printStackTrace();
                        matches.clear();
                        matchAdapter.notifyDataSetChanged();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.error_message);
                    }
                },
                error -> {
                    // progressDialog is the field that submitResult creates. It is null until the
                    // first submission, hence the check.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressCenter.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.error_message);
                    Log.d("error_dued", error + "");
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // eventId, departmentId and sport come from the launching intent. riderId comes
                // from preferences and defaults to "".
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("sport", sport);
                params.put("riderID", riderId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.e("matchesparams", params.toString());
                return params;
            }
        };
        // Uses the shared RequestManager queue, as submitResult does.
        // Timeout of 5000 ms with one retry. Because the request is a POST, a retry can resend the
        // same parameters.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        // Enqueuing is asynchronous. The listeners above run later, when the response or error
        // arrives.
        RequestManager.getInstance(appContext).addToRequestQueue(stringRequest);

    }


    //method for submitting result
    public void submitResult(String matchId, String theResult, String isGameOver, String sport, AlertDialog alertDialog, String theRadioScore) {

        // When offline, nothing is sent and the result dialog stays open, so the admin can retry.
        if (NetworkUtil.isNetworkAvailable(TT_Allmatches.this)) {

            // Each submission creates a new ProgressDialog in the shared field. The error path of
            // loadMatches also dismisses this dialog.
            TT_Allmatches.this.progressDialog = new ProgressDialog(TT_Allmatches.this);

            TT_Allmatches.this.progressDialog.setMessage("Please wait...");
            TT_Allmatches.this.progressDialog.show();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.B0, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // Both dialogs are dismissed before parsing, so even an unparsable reply
                        // closes them. The exception is only printed.
                        TT_Allmatches.this.progressDialog.dismiss();
                        alertDialog.dismiss();
                        Log.e("Response", "" + response);
                        JSONObject jsonObject1 = new JSONObject(response);
                        String responseStatus = jsonObject1.getString("responseStatus");
                        String customResponse = jsonObject1.getString("response");

                        Log.e("result", response);
                        // On success the list is reloaded, so the finished match shows its new
                        // gameOver state. On failure only the server's message is shown.
                        if (responseStatus.equals("true")) {
                            Toast.makeText(appContext, customResponse, Toast.LENGTH_SHORT).show();

                            loadMatches();


                        } else {
                            Toast.makeText(appContext, customResponse, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the progress dialog is dismissed here. The result dialog stays open
                    // with its inputs for another attempt.
                    Toast.makeText(appContext, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    TT_Allmatches.this.progressDialog.dismiss();

                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The key "setkey" with the value "result" and an empty "set" make this a
                    // result-only update. "points" carries "1-0" or "0-1" from showResultDialog.
                    params.put("id", matchId);
                    params.put("setkey", "result");
                    params.put("set", "");
                    params.put("points", theRadioScore);
                    params.put("result", theResult);
                    params.put("gameOver", isGameOver);
                    params.put("sport", sport);
                    params.put("whichapp", appContext.getResources().getString(R.string.organization));
                    Log.e("chessparam", "" + params.toString());
                    return params;
                }
            };
            // Adding request to request queue
            RequestManager.getInstance(appContext).addToRequestQueue(strReq);
            // The timeout is 0 and the retry count is -1. With Volley's DefaultRetryPolicy, a
            // negative retry count leaves no retries, so a result POST is not resent after a
            // failure.
            strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Caching is turned off so each submission goes to the server.
            strReq.setShouldCache(false);


        } else {
            // NetworkUtil shows the offline message in this activity.
            NetworkUtil.showNetworkError(this);
        }
    }


    /**
     * This field is shared by submitResult, which creates it, and the loadMatches error listener,
     * which dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Only admins get any action, and other users' taps do nothing. The activity-level sport
     * decides between the chess and set-based flows. The per-match sport category then decides
     * between Tennis_Scoring and TT_Scoring.
     */
    @Override
    public void onMatchClick(EventData match) {
        final String matchId = match.getId().trim();
        final String eventID = match.getEventId().trim();
        String gender = match.getGender().trim();
        final String type = match.getType().trim();
        final String team_A_ID = match.getTeamAId().trim();
        final String team_B_ID = match.getTeamBId().trim();
        String team_A_score = match.getTeamAScore().trim();
        String team_B_score = match.getTeamBScores();
        String date = match.getMatchDate().trim();
        String venue = match.getVenue().trim();
        match.getMatchType();
        String theResult = match.getResult().trim();
        String isGameOver = match.getGameOver().trim();
        final String catogory = match.getSportCategory().trim();

        final ArrayList<String> setslist = match.getSetsList();


        if (userType.equalsIgnoreCase("admin")) {

            if (sport.equalsIgnoreCase("chess")) {
                // Only the exact string "1" counts as finished. Any other gameOver value leaves
                // the match open for entry.
                if (!isGameOver.equals("1")) {
                    // The team IDs are passed as the labels in the dialog, so they also become the
                    // winner text in the submitted result.
                    showResultDialog(team_A_ID, team_B_ID, matchId);
                } else {
                    Toast.makeText(appContext, "Match completed", Toast.LENGTH_SHORT).show();
                }
            } else {

                if (!isGameOver.equals("1")) {
                    // The set count is stored in preferences under matchId plus " Sets", so match
                    // "42" uses the key "42 Sets". Once that key holds a value, later taps skip
                    // the dialog and go straight to scoring.
                    String noOfSets = PrefsHelper.getString(matchId + " " + "Sets", "", appContext);
                    if (noOfSets.equals("")) {
                        // This branch uses the androidx AlertDialog, while the chess and
                        // score-sheet dialogs use android.app.AlertDialog.
                        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(this);

                        adb.setCancelable(true);

                        LayoutInflater inflater = getLayoutInflater();
                        View rview = inflater.inflate(R.layout.dialog_scoring, null);
                        adb.setView(rview);

                        final EditText etNOSets = rview.findViewById(R.id.etnoofsets);

                        Button submit = rview.findViewById(R.id.submit);
                        ImageView ivClose = rview.findViewById(R.id.ivclose);

                        final androidx.appcompat.app.AlertDialog alertDialog = adb.create();

                        // The dialog cannot be cancelled, so only the close icon or a valid submit
                        // dismisses it.
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Validation order: an empty entry shows a toast, and a value
                                // above 5 is rejected. For example, "3" is saved and scoring
                                // starts, while "7" shows "Invalid No.of Sets" and the dialog
                                // stays open.
                                if (etNOSets.getText().toString().trim().equals("")) {
                                    Toast.makeText(TT_Allmatches.this, "Please Enter No.of Sets", Toast.LENGTH_SHORT).show();
                                } else if (Integer.parseInt(etNOSets.getText().toString().trim()) > 5) {
                                    Toast.makeText(TT_Allmatches.this, "Invalid No.of Sets", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The count is saved before the dialog closes and scoring
                                    // starts, so the next tap on this match finds it and skips the
                                    // prompt.
                                    PrefsHelper.putString(matchId + " " + "Sets", etNOSets.getText().toString().trim(), TT_Allmatches.this);
                                    alertDialog.dismiss();
                                    // A category equal to "tennis" in any case opens
                                    // Tennis_Scoring, and every other category opens TT_Scoring.
                                    // Both receive the same extras, including the recorded sets
                                    // list.
                                    if (catogory.equalsIgnoreCase("tennis")) {
                                        Intent intent = new Intent(TT_Allmatches.this, Tennis_Scoring.class);
                                        intent.putExtra("eventId", eventID);
                                        intent.putExtra("Id", matchId);
                                        intent.putExtra("team_A_ID", team_A_ID);
                                        intent.putExtra("team_B_ID", team_B_ID);
                                        intent.putExtra("sportcatogory", catogory);
                                        intent.putStringArrayListExtra("setslist", setslist);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(TT_Allmatches.this, TT_Scoring.class);
                                        intent.putExtra("eventId", eventID);
                                        intent.putExtra("Id", matchId);
                                        intent.putExtra("team_A_ID", team_A_ID);
                                        intent.putExtra("team_B_ID", team_B_ID);
                                        intent.putExtra("sportcatogory", catogory);
                                        intent.putStringArrayListExtra("setslist", setslist);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                    } else {
                        // Same routing and extras as the dialog branch, used when the set count is
                        // already stored.
                        if (catogory.equalsIgnoreCase("tennis")) {
                            Intent intent = new Intent(TT_Allmatches.this, Tennis_Scoring.class);
                            intent.putExtra("eventId", eventID);
                            intent.putExtra("Id", matchId);
                            intent.putExtra("team_A_ID", team_A_ID);
                            intent.putExtra("team_B_ID", team_B_ID);
                            intent.putExtra("sportcatogory", catogory);
                            intent.putStringArrayListExtra("setslist", setslist);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(TT_Allmatches.this, TT_Scoring.class);
                            intent.putExtra("eventId", eventID);
                            intent.putExtra("Id", matchId);
                            intent.putExtra("team_A_ID", team_A_ID);
                            intent.putExtra("team_B_ID", team_B_ID);
                            intent.putExtra("sportcatogory", catogory);
                            intent.putStringArrayListExtra("setslist", setslist);
                            startActivity(intent);
                        }
                    }
                } else {
                    // A finished match opens a read-only score sheet built from its recorded sets
                    // and result.
                    final ArrayList<String> setslist2 = match.getSetsList();
                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setCancelable(true);
                    LayoutInflater inflater = getLayoutInflater();
                    View rview = inflater.inflate(R.layout.score_dialog, null);
                    builder.setView(rview);
                    final TextView tv_text = (TextView) rview.findViewById(R.id.tv_text);
                    final Button btn_ok = (Button) rview.findViewById(R.id.btn_ok);

                    RecyclerView recyclerView = (RecyclerView) rview.findViewById(R.id.mRecyclerView);


                    // This local list shadows the field, so building the score sheet leaves the
                    // main matches list and its adapter untouched.
                    List<EventData> matches = new ArrayList<>();
                    for (int i = 0; i < setslist2.size(); i++) {
                        // header row before the first set
                        if (i == 0) {
                            EventData eventData = new EventData();
                            eventData.setTeamBId("Sets");
                            eventData.setTeamAScore(team_A_ID);
                            eventData.setTeamBScores(team_B_ID);
                            matches.add(eventData);
                        }
                        // Example: the second set "6-4" gives c[0] "6" and c[1] "4", shown in a
                        // row labelled "2".
                        String[] c = setslist2.get(i).split("-");


                        EventData eventData = new EventData();
                        eventData.setTeamBId(""+(i+1));
                        eventData.setTeamAScore(c[0]);
                        eventData.setTeamBScores(c[1]);
                        matches.add(eventData);

                    }

                    ScoreAdapter matchAdapter = new ScoreAdapter(matches, appContext);
                    // A GridLayoutManager with span count 1 lays the rows out as a single vertical
                    // column.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(matchAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    // The stored result string, such as "X won by ...", is shown above the set
                    // rows.
                    tv_text.setText(match.getResult());
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // The dialog cannot be cancelled, so only the OK button closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    btn_ok.setOnClickListener(v -> {
                        alertDialog.dismiss();
                    });
                }
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tt_allmatches);
        // appContext must be set before loadMatches, dialogs and preference calls use it.
        appContext = this;
        searchEditText = findViewById(R.id.et_search);
        // Search stays disabled until loadMatches gets a "true" response.
        searchEditText.setEnabled(false);


        chooseDateImage = findViewById(R.id.choose_date);
        Intent i = getIntent();
        leagueName = i.getStringExtra("name");
        // These extras feed the loadMatches parameters and the create-match intent. Any that is
        // absent stays null.
        eventId = i.getStringExtra("eventID");
        departmentId = i.getStringExtra("departmentID");
        sport = i.getStringExtra("sport");

        Log.d("TTdata", leagueName + "," + sport);

        noAccessImage = (ImageView) findViewById(R.id.img_no_Access);
        progressCenter = findViewById(R.id.rl_progress_center);
        noAccessImage.setColorFilter(getResources().getColor(R.color.colorWhite));
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        // The league context is also written to preferences under fixed keys.
        PrefsHelper.putString("nameT", leagueName, appContext);
        PrefsHelper.putString("eventID", eventId, appContext);
        PrefsHelper.putString("departmentID", departmentId, appContext);
        PrefsHelper.putString("sport", sport, appContext);
        // userType decides whether match taps and the create-match menu do anything.
        riderId = PrefsHelper.getString("riderID", "", appContext);
        userType = PrefsHelper.getString("userType", "", appContext);

        Log.d("league_data", departmentId + "," + leagueName + "," + eventId + "," + riderId + "," + userType);

        // This runs before the adapter is created further down. loadMatches therefore checks
        // matchAdapter for null when it clears the list.
        loadMatches();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

// Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // The default title is hidden because the league name goes into the toolbar's own
        // TextView.
        ab.setDisplayShowTitleEnabled(false);
        toolbarTitle = toolbar.findViewById(R.id.tv_app_name);

        toolbarTitle.setText(leagueName);


        helper = new MatchDataStore(this);

        eventsRecycler = findViewById(R.id.rcvAllEvents);
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        eventsRecycler.setLayoutManager(linearLayoutManager);
        // The adapter gets the same matches list plus noDataLayout, and this activity as the click
        // listener.
        matchAdapter = new AllMatchesAdapter(appContext, matches, this, noDataLayout);
        eventsRecycler.setAdapter(matchAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With text in the search box, a pull only stops the spinner and does not reload.
                // Reloading only happens when the box is empty.
                if (searchEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    loadMatches();
                }
                // The spinner is stopped at once rather than when the request finishes. Loading
                // progress is not tied to the pull gesture.
                swipeRefresh.setRefreshing(false);
            }
        });


        // Any broadcast this receiver gets reloads the list. The filter in onPause limits it to
        // the "com.cykul.ttmatches" action.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMatches();
            }
        };


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter's Filter runs only when there is data to filter. An empty list
                // ignores typing.
                if (matches.size() > 0) {
                    matchAdapter.getFilter().filter(charSequence);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The date picker writes the chosen date into the search box in the same text form, so the
        // adapter filter matches matches by date.
        chooseDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(TT_Allmatches.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String mont = "", date = "";

                        // DatePicker months are 0-based, so 1 is added. Month indexes 0 to 8 get a
                        // leading zero: index 2 becomes "03" and index 10 becomes "11".
                        if (month < 9) {
                            mont = "0" + (month + 1);
                        } else {
                            mont = "" + (month + 1);
                        }

                        // Day padding works the same way: day 5 becomes "05".
                        if (dayOfMonth < 9) {
                            date = "0" + dayOfMonth;
                        } else {
                            date = "" + dayOfMonth;
                        }
                        // The padded parts are parsed as "dd MM yyyy" and then reformatted as "dd
                        // MMM yy". Day 5, month index 2 becomes "05" plus the locale's short month
                        // name plus the two-digit year.
                        String selectedDate = date + " " + mont + " " + year;
                        SimpleDateFormat df = new SimpleDateFormat("dd MM yyyy");
                        Date newDate = null;
                        try {
                            newDate = df.parse(selectedDate);
                            df = new SimpleDateFormat("dd MMM yy");
                            Log.d("mydate", "" + df.format(newDate));
                            // setText fires onTextChanged, which applies the adapter filter.
                            // setSelection puts the cursor after the inserted text.
                            searchEditText.setText("" + df.format(newDate));
                            searchEditText.setSelection(("" + df.format(newDate)).length());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, year, month, day);

                // The date dialog cannot be cancelled, so it closes only through its own buttons.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });


    }


    /**
     * Only admins get the create-match menu. Its item starts TT_CreateMatch with the sport, event
     * and department of this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (userType.equalsIgnoreCase("admin")) {
            getMenuInflater().inflate(R.menu.menu_creatematch_tt, menu);
            MenuItem item = menu.findItem(R.id.createMatch);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Intent intent = new Intent(appContext, TT_CreateMatch.class);
                    intent.putExtra("sport", sport);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    startActivity(intent);

                    // Returning false leaves the click unconsumed, so onOptionsItemSelected also
                    // runs and passes it to super.
                    return false;
                }
            });
        }
        // Returning true shows the menu, which is empty for non-admins.
        return true;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered through the same appContext that registered it in onPause.
        super.onDestroy();
        // unregister your receiver
        appContext.unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's Up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // The receiver is registered on the first onPause and unregistered only in onDestroy. It
        // therefore hears the "com.cykul.ttmatches" broadcast while another screen, such as a
        // scoring screen, is in front, and reloads the list then.
        if (refreshRegistered)
            return;
        refreshRegistered = true;
        // The filter accepts only the "com.cykul.ttmatches" action that refreshReceiver reloads
        // on.
        IntentFilter intentFilter = new IntentFilter("com.cykul.ttmatches");

        // From API level 33 (TIRAMISU) the export flag is passed. RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts from reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            appContext.registerReceiver(refreshReceiver, intentFilter);
        }
    }
}
