/*
 * Lets the scorer record which team won the toss and which team bats first, then sends both to the
 * server and saves them locally. The radio-button choices are turned into team ids read from
 * PrefsHelper under keys built from gameId plus matchId. The submit and update paths each post
 * those ids to URLs.l and, on a "true" resultStatus, write the same keys back before moving to the
 * next screen. The "lattertoss" intent extra switches the screen between first entry (submit and
 * skip) and editing an earlier toss (update only). The batting, bowling and toss fields are shared
 * state: a click handler fills them before the request reads them in getParams and the response
 * writes them to storage.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class CricTossActivity extends AppCompatActivity {

    Context context;
    Button submitButton, updateButton;
    RadioButton team1RadioButton, team2RadioButton, tossTeam1RadioButton, tossTeam2RadioButton;
    RadioGroup modeRadioGroup, tossRadioGroup;
    Toolbar toolbar;
    /**
     * Team names come from the intent; the batting, bowling and toss fields are set by the click
     * handlers just before a request is built, and are read again later when the request is sent
     * and when the response arrives.
     */
    String team1Name,team2Name,battingTeamName, bowlingTeamName, battingTeamId, bowlingTeamId, tossWinnerId, eventId, matchId, gameId;
    ProgressDialog progressDialog;
    TextView skipText, titleText;
    /**
     * latterToss starts as "" but onCreate always overwrites it from the "lattertoss" extra;
     * selectedTossName keeps the toss winner's display name so it can be saved with the ids.
     */
    String  latterToss = "",selectedTossName;
    /**
     * Loaded in onCreate from the per-match "tossWinnerID" key, which both successful server paths
     * and the offline update path write.
     */
    String savedTossWinnerId= "";

    /**
     * Created lazily by getSharedRequestQueue so that both the submit and update requests share
     * one queue, which onDestroy stops.
     */
    private RequestQueue sharedRequestQueue;

    /**
     * Builds the queue on the application context rather than the activity on first use, so the
     * queue holds no reference to this screen.
     */
    private RequestQueue getSharedRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads so requests still waiting are not
        // processed after the screen is gone; the null check covers the case where no request was
        // ever made.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows the dialog before installing the custom layout, because a ProgressDialog builds its
     * own layout when first shown, and a content view set earlier would be replaced; the
     * transparent background lets only the custom layout show.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        //showing progress while uploading
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // Showing fails with BadTokenException if the window that owns the context is no
            // longer valid; the exception is ignored and the dialog is still configured and
            // returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // Not cancelable, so the user cannot dismiss the spinner while a request is running; each
        // response path has to call dismiss itself.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * Sends the toss chosen in the submit handler, which must first fill tossWinnerId,
     * battingTeamId, bowlingTeamId, the team names and selectedTossName; getParams reads those
     * fields when the request is sent.
     */
    private void submitToss() {
        {
            // When offline nothing is posted or saved and the user stays on this screen.
            if (NetworkUtil.isOnline(this)) {
                progressDialog = createProgressDialog(CricTossActivity.this);
                progressDialog.show();

                RequestQueue requestQueue = getSharedRequestQueue();
                // POST to URLs.l with the parameters from getParams below; the listener handles
                // the reply and the error listener handles network failures.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.l,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("toss_response", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The reply must be JSON whose "resultStatus", trimmed and
                                    // ignoring case, equals "true"; any other value falls to the
                                    // else branch and shows the server's "reportStatus" text.
                                    if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                        // Keys join gameId and matchId with no separator, so with
                                        // gameId "T20" and matchId "42" this key is
                                        // "T2042battingTeamID"; other screens that read it must
                                        // build it the same way.
                                        PrefsHelper.putString(gameId + matchId+"battingTeamID",battingTeamId,context);// team1 or team2 batting
                                        PrefsHelper.putString(gameId + matchId + "bowlingTeamID", bowlingTeamId,context);//team 1 or team 2 bowling
                                        PrefsHelper.putString(gameId + matchId + "battingTeam",battingTeamName,context);
                                        PrefsHelper.putString(gameId + matchId + "bowlingTeam",bowlingTeamName,context);
                                        PrefsHelper.putString(gameId+matchId+"tossWinnerID",tossWinnerId,context); // Put tossWinner team id

                                        // The batting team's name is saved under three keys
                                        // (battingTeam, battingTeamName, selectedBatName);
                                        // selectedBatName and selectedTossName are what onCreate
                                        // uses to preselect the radios in lattertoss mode.
                                        PrefsHelper.putString(gameId + matchId+"battingTeamName",battingTeamName,context);// batting team name (team 1 or team2)
                                        PrefsHelper.putString(gameId + matchId+"selectedBatName",battingTeamName,context);
                                        PrefsHelper.putString(gameId + matchId+"selectedTossName",selectedTossName,context);


                                        // The batting team is passed as "team1Name" and the
                                        // bowling team as "team2Name", so the next screen gets the
                                        // teams in batting order, not in the order this screen
                                        // received them.
                                        Intent intent = new Intent(getApplicationContext(), TeamOneRoleActivity.class);
                                        intent.putExtra("team1Name",battingTeamName);
                                        intent.putExtra("team2Name",bowlingTeamName);
                                        intent.putExtra("skiping", "true");
                                        intent.putExtra("changeSquad", "false");
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                        // The dialog is dismissed only after the next activity
                                        // starts; this activity is not finished, so Back returns
                                        // here.
                                        progressDialog.dismiss();
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A missing key or a reply that is not JSON ends up here: the
                                    // dialog is closed, nothing is saved and no message is shown.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or server errors only log and close the spinner; the user can
                        // tap submit again.
                        Log.e("creatematch_error", "" + volleyError.getMessage());
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams()
                    {
                        // The toss goes to the server as the winning team's id, not its name; ids
                        // that were never saved reach the server as "".
                        Map<String, String> params = new HashMap<>();
                        params.put("eventID", eventId);
                        params.put("matchID", matchId);
                        params.put("toss", tossWinnerId);
                        params.put("battingTeamID", battingTeamId);
                        params.put("bowlingTeamID", bowlingTeamId);
                        // The "whichapp" value comes from the organization string resource, so it
                        // follows the build's resources.
                        params.put("whichapp", getResources().getString(R.string.organization));

                        Log.d("toss_params", eventId + "," + matchId + ","+tossWinnerId+","+battingTeamId+","+bowlingTeamId);
                        return params;
                    }
                };

                requestQueue.add(stringRequest);
                // A retry count of -1 leaves Volley no retries, so the first timeout or failure
                // goes straight to the error listener; response caching is turned off as well.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1f));
                stringRequest.setShouldCache(false);
            } else {
                NetworkUtil.showOfflineMessage(CricTossActivity.this);
            }
        }
    }

    /**
     * Holds the coloured HTML for the prompt above the team choice; it is filled in onCreate and
     * read only there.
     */
    String greetingHtml = "";


    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow through the same finish-and-slide path as the Back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the reverse slide, to match the forward slide used when entering the
        // next screens.
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cric__toss_);
        submitButton = findViewById(R.id.btnSubmit);
        updateButton = findViewById(R.id.update);
        context = this;


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The event, game and match ids come from PrefsHelper, not from the intent; with gameId
        // and matchId they also form the prefix of every per-match key used below.
        eventId = PrefsHelper.getString("eventID", "",context);
        gameId = PrefsHelper.getString("gameID", "",context);
        matchId = PrefsHelper.getString("matchID", "",context);
        savedTossWinnerId= PrefsHelper.getString(gameId+matchId+"tossWinnerID", "",context);

        skipText = findViewById(R.id.skip);
        titleText = findViewById(R.id.title);
        modeRadioGroup = findViewById(R.id.radio_mode);
        tossRadioGroup = findViewById(R.id.radio_mode_toss);
        team1RadioButton = findViewById(R.id.radio_team1);
        team2RadioButton = findViewById(R.id.radio_team2);
        tossTeam1RadioButton = findViewById(R.id.radio_toss_team1);
        tossTeam2RadioButton = findViewById(R.id.radio_toss_team2);

         Intent intent = getIntent();
        team1Name = intent.getStringExtra("team1Name");
        team2Name = intent.getStringExtra("team2Name");
        // latterToss is compared with equalsIgnoreCase just below, so the starting activity must
        // supply the "lattertoss" extra.
        latterToss = intent.getStringExtra("lattertoss");
        Log.d("lattertoss",latterToss+","+team1Name+","+team2Name);

        team1RadioButton.setText(team1Name);
        team2RadioButton.setText(team2Name);
        tossTeam1RadioButton.setText(team1Name);
        tossTeam2RadioButton.setText(team2Name);

        // Edit mode: the skip link is hidden, the radios are preselected from saved names, and
        // only the update button is shown.
        if(latterToss.equalsIgnoreCase("lattertoss")){
            skipText.setVisibility(View.GONE);
            // Writes the batting team field here, though the update handler overwrites it before
            // any request; the local selectedTossName below shadows the field of the same name.
            battingTeamName=PrefsHelper.getString(gameId+matchId+"battingTeam", "",context);
            String selectedBatName=PrefsHelper.getString(gameId+matchId+"selectedBatName", "",context);
            String selectedTossName=PrefsHelper.getString(gameId+matchId+"selectedTossName", "",context);
            Log.d("tossed",selectedBatName+","+selectedTossName+","+battingTeamName);
            // A saved name that matches team1Name ignoring case checks team 1; any other non-empty
            // name checks team 2; an empty saved name leaves the group unchecked.
            if(!selectedBatName.equalsIgnoreCase("")){
                if(team1Name.equalsIgnoreCase(selectedBatName)){
                    team1RadioButton.setChecked(true);
                }else {
                    team2RadioButton.setChecked(true);
                }

            }
            if(!selectedTossName.equalsIgnoreCase("")){
                if(team1Name.equalsIgnoreCase(selectedTossName)){
                    tossTeam1RadioButton.setChecked(true);
                }else {
                    tossTeam2RadioButton.setChecked(true);
                }

            }
            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        }else {
            submitButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }
        TextView textView= (TextView) findViewById(R.id.greetingtext);
        TextView tvToss= (TextView) findViewById(R.id.tv_toss);
        tvToss.setText(getString(R.string.toss_won));
        // The text colour is ARGB, an alpha byte followed by RGB, and is applied through
        // Html.fromHtml.
        greetingHtml = "<font color=#FF5D6791>Which team </font><font color=#FF5D6791>is batting? </font>";

        // The two-argument fromHtml exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(greetingHtml, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(greetingHtml));
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both groups must have a checked button; otherwise only a toast is shown and
                // nothing is stored or sent.
                if (modeRadioGroup.getCheckedRadioButtonId() != View.NO_ID && tossRadioGroup.getCheckedRadioButtonId()!=View.NO_ID) {

                    int selectedId = modeRadioGroup.getCheckedRadioButtonId();
                    int selectedTossId = tossRadioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) findViewById(selectedId);
                    RadioButton tossButton = (RadioButton) findViewById(selectedTossId);
                    // This local battingTeamName shadows the field, which is why the field is set
                    // below through CricTossActivity.this.
                    String battingTeamName = radioButton.getText().toString();
                    String selectedTeamname = tossButton.getText().toString();

                    // Choices are matched by button text against team1Name ignoring case; a match
                    // means team 1, anything else means team 2, so the team ids come from the
                    // "team1ID" or "team2ID" key.
                    if(battingTeamName.equalsIgnoreCase(team1Name)){
                        CricTossActivity.this.battingTeamName = team1Name;
                        CricTossActivity.this.bowlingTeamName = team2Name;
                        battingTeamId=PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                        bowlingTeamId=PrefsHelper.getString(gameId+matchId+"team2ID","",context);

                    }else  {
                        CricTossActivity.this.battingTeamName = team2Name;
                        CricTossActivity.this.bowlingTeamName = team1Name;
                        battingTeamId=PrefsHelper.getString(gameId+matchId+"team2ID","",context);
                        bowlingTeamId=PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                    }

                    // The toss winner is chosen on its own, so it may or may not be the batting
                    // team; both team ids are read from the same per-match keys.
                    if(selectedTeamname.equalsIgnoreCase(team1Name)){
                        selectedTossName=team1Name;
                        tossWinnerId =  PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                    }else {
                        selectedTossName=team2Name;
                        tossWinnerId=PrefsHelper.getString(gameId+matchId+"team2ID","",context);

                    }

                    Log.d("toss_data",tossWinnerId+","+battingTeamId);

                    // All the fields submitToss needs are now set; the request reads them when it
                    // is sent.
                    submitToss();

                } else {
                    Toast.makeText(getApplicationContext(), "Please select team", Toast.LENGTH_SHORT).show();
                }

            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // In "lattertoss" mode the skip link jumps to Box_Score_Activity and closes this
                // screen without saving anything; onCreate hides the link in that mode.
                if(latterToss.equals("lattertoss")){
                    Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
                    startActivity(intent);
                    finish();

                }else {
                    // Skipping the toss makes team 1 bat and team 2 bowl, saving only the four
                    // batting and bowling keys; no toss winner is saved and nothing is sent to the
                    // server.
                    String tempTeam1Id=PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                    String tempTeam2Id=PrefsHelper.getString(gameId+matchId+"team2ID","",context);
                    PrefsHelper.putString(gameId + matchId + "battingTeam",team1Name,context);
                    PrefsHelper.putString(gameId + matchId + "bowlingTeam",team2Name,context);
                    PrefsHelper.putString(gameId + matchId + "battingTeamID",tempTeam1Id,context);
                    PrefsHelper.putString(gameId + matchId + "bowlingTeamID",tempTeam2Id,context);
                    // Uses the same extras as the successful submit path, with the teams in their
                    // original order; this screen stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(), TeamOneRoleActivity.class);
                    intent.putExtra("team1Name",team1Name);
                    intent.putExtra("team2Name",team2Name);
                    intent.putExtra("skiping", "true");
                    intent.putExtra("changeSquad", "false");
                    startActivity(intent);
                }
                // Runs after both skip branches, so each gets the forward slide.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same selection rule as submit; the confirmation dialog only appears when both
                // groups are checked.
                if (modeRadioGroup.getCheckedRadioButtonId() != View.NO_ID && tossRadioGroup.getCheckedRadioButtonId()!=View.NO_ID) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(getResources().getString(R.string.upadate_toss));
                    // Not cancelable, so the user must pick Yes or No; tapping outside does
                    // nothing.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Reads the radios again when Yes is tapped; the modal dialog
                                    // keeps them from changing between the first tap and this one.
                                    int selectedId = modeRadioGroup.getCheckedRadioButtonId();
                                    int tossId = tossRadioGroup.getCheckedRadioButtonId();
                                    RadioButton selectedRadioButton = (RadioButton) findViewById(selectedId);
                                    RadioButton selectedTossRadioButton = (RadioButton) findViewById(tossId);
                                    String battingTeam = selectedRadioButton.getText().toString();
                                    String tossWinner = selectedTossRadioButton.getText().toString();
                                    // Same team-1-or-team-2 rule as the submit handler; here the
                                    // fields are set directly because no local variable shadows
                                    // them.
                                    if (battingTeam.equalsIgnoreCase(team1Name)) {
                                        battingTeamName = team1Name;
                                        bowlingTeamName = team2Name;
                                        battingTeamId=PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                                        bowlingTeamId=PrefsHelper.getString(gameId+matchId+"team2ID","",context);
                                    } else  {
                                        battingTeamName = team2Name;
                                        bowlingTeamName = team1Name;
                                        battingTeamId=PrefsHelper.getString(gameId+matchId+"team2ID","",context);
                                        bowlingTeamId=PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                                    }
                                    if(tossWinner.equalsIgnoreCase(team1Name)){
                                        selectedTossName=team1Name;
                                        tossWinnerId =  PrefsHelper.getString(gameId+matchId+"team1ID","",context);
                                    }else {
                                        selectedTossName=team2Name;
                                        tossWinnerId=PrefsHelper.getString(gameId+matchId+"team2ID","",context);

                                    }
                                    Log.d("sunbat",battingTeamId+battingTeamName+","+bowlingTeamId+bowlingTeamName);
                                    if (NetworkUtil.isOnline(CricTossActivity.this)) {
                                        progressDialog = createProgressDialog(CricTossActivity.this);
                                        progressDialog.show();

                                        // Builds its own request instead of calling submitToss,
                                        // because a successful update saves extra keys and goes to
                                        // a score screen, not TeamOneRoleActivity.
                                        RequestQueue requestQueue = getSharedRequestQueue();
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.l,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.d("toss_response", response);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            // On success all eight keys written by submitToss
                                                            // are written again, so the edit-mode preselection
                                                            // in onCreate reflects the new choice.
                                                            if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                                                PrefsHelper.putString(gameId + matchId+"battingTeamID",battingTeamId,context);// team1 or team2 batting
                                                                PrefsHelper.putString(gameId+matchId+"tossWinnerID",tossWinnerId,context); // Put tossWinner team id
                                                                PrefsHelper.putString(gameId + matchId + "bowlingTeamID", bowlingTeamId,context);//team 1 or team 2 bowling
                                                                PrefsHelper.putString(gameId + matchId+"battingTeamName",battingTeamName,context);// batting team name (team 1 or team2)
                                                                PrefsHelper.putString(gameId + matchId + "battingTeam",battingTeamName,context);
                                                                PrefsHelper.putString(gameId + matchId + "bowlingTeam",bowlingTeamName,context);
                                                                Log.d("selectedTossBat",battingTeamName+","+selectedTossName);
                                                                PrefsHelper.putString(gameId + matchId+"selectedBatName",battingTeamName,context);
                                                                PrefsHelper.putString(gameId + matchId+"selectedTossName",selectedTossName,context);
                                                                progressDialog.dismiss();
                                                                // Only gameId "BOX" or "T20" leads to another
                                                                // screen; any other game id closes the spinner and
                                                                // leaves the user here with the values saved.
                                                                if (gameId.equalsIgnoreCase("BOX")) {
                                                                    Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
                                                                    // CLEAR_TOP means that if the score activity is
                                                                    // already on the back stack, the activities above
                                                                    // it, this one included, are closed and that one is
                                                                    // brought forward.
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                                                } else if (gameId.equalsIgnoreCase("T20")) {
                                                                    Intent intent = new Intent(getApplicationContext(), TtwentyScoreActivity.class);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                                                }


                                                            }else {
                                                                // A false resultStatus saves nothing and shows the
                                                                // server's "reportStatus" message.
                                                                progressDialog.dismiss();
                                                                Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {

                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                Log.e("creatematch_error", "" + volleyError.getMessage());
                                                progressDialog.dismiss();
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams()
                                            {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("eventID", eventId);
                                                params.put("matchID", matchId);
                                                params.put("toss", tossWinnerId);
                                                params.put("battingTeamID", battingTeamId);
                                                params.put("bowlingTeamID", bowlingTeamId);
                                                params.put("whichapp", getResources().getString(R.string.organization));
                                                Log.d("update_toss_params", eventId + "," + matchId + "," + tossWinnerId + "," + battingTeamId + "," + bowlingTeamId);
                                                return params;
                                            }
                                        };

                                        requestQueue.add(stringRequest);
                                        // As with submit, -1 leaves no retries; this request also
                                        // passes a timeout of 0 instead of Volley's default.
                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                                        stringRequest.setShouldCache(false);
                                        // Returning here keeps the online path from running the
                                        // local save and navigation below, which are meant for the
                                        // offline case only.
                                        return;
                                    } else {
                                        NetworkUtil.showOfflineMessage(CricTossActivity.this);
                                    }

                                    // offline, stored locally and moves on without a server response
                                    PrefsHelper.putString(gameId + matchId+"battingTeamID",battingTeamId,context);// team1 or team2 batting
                                    // Offline, six of the eight keys are saved; selectedBatName
                                    // and selectedTossName keep their old values, so edit mode
                                    // will still preselect the earlier choice.
                                    PrefsHelper.putString(gameId+matchId+"tossWinnerID",tossWinnerId,context); // Put tossWinner team id
                                    PrefsHelper.putString(gameId + matchId + "bowlingTeamID", bowlingTeamId,context);//team 1 or team 2 bowling
                                    PrefsHelper.putString(gameId + matchId+"battingTeamName",battingTeamName,context);// batting team name (team 1 or team2)
                                    PrefsHelper.putString(gameId + matchId + "battingTeam",battingTeamName,context);
                                    PrefsHelper.putString(gameId + matchId + "bowlingTeam",bowlingTeamName,context);
                                    // The offline path always opens Box_Score_Activity, whatever
                                    // gameId is, and closes this screen so Back does not return to
                                    // it.
                                    Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                }
                            });
                    // No simply closes the confirmation; the radio selections and the saved values
                    // stay as they were.
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    // Shown when either group is unchecked; nothing is saved or sent.
                    Toast.makeText(getApplicationContext(), "Please select team", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
}
