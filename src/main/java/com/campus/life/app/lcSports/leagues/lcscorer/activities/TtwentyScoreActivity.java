/*
 * Runs a live cricket scoring screen. The scorer picks the striker, non-striker and bowler, taps
 * run, extra and wicket buttons, and each delivery is posted to a remote scoring service whose
 * reply redraws the scoreboard. State moves through shared fields: adapter and sheet callbacks
 * (onExtraAdded, onExtraRemoved, onRunSelected, onResult, onAngleChanged) fill selectedExtras,
 * extras, wicketType and the displayed names; prepareBall turns these into ballCategory,
 * runsScored, commentary and player IDs; submitBall sends them and resets them on success.
 * loadMatchData rebuilds the scoreboard and the current over's ball labels from the server, and
 * runs on create, after undo and other edits, and when the update broadcast arrives. Player IDs
 * are looked up from displayed names in the local MatchDataStore.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BallAdapter;
import app.adapter.ExtrasAdapter;
import app.adapter.RunsAdapter;
import app.callbacks.ResultCallback;
import app.cricket.model.MatchRecord;
import app.cricket.model.ValueHolder;
import app.db2.MatchDataStore;
import app.ui.sheet.PlayerSelectionSheet;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six listener interfaces so the grids, drawer, player sheet and wagon-wheel view call
 * straight back into this activity. All scoring state is kept in the fields below and shared
 * between those callbacks, the dialogs and the Volley response handlers, which all run on the main
 * thread.
 */
public class TtwentyScoreActivity extends AppCompatActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, ResultCallback, RunsAdapter.RunSelectListener,
        ExtrasAdapter.ExtrasListener, AngleView.AngleListener {
    /**
     * Visibility of several of these layouts is part of the scoring state, not just display:
     * prepareBall checks wicketTypeLayout.isShown() and batsmanLayout.isShown(), and
     * updateBatsmenDisplay acts only when batsmanLayout is visible.
     */
    LinearLayout wicketTypeLayout, bowlerLayout, strikerLayout, nonStrikerLayout, wkTakerLayout, imgSwitchLayout,
            wkTakerLayout1, extraRunLayout, topLayout, batsmanLayout, overLayout, settingsLayout, fielderLayout,
            ballCountLayout, fielderLayout1;
    Button submitButton, completedButton;
    Spinner wicketTypeSpinner;
    Spinner overSpinner, ballSpinner;
    Spinner batsmanSpinner;
    /**
     * Each batsman's name appears twice, in strikerNameText/strikerText and
     * nonStrikerNameText/nonStrikerText, and the code updates both together. The placeholder texts
     * "Player1", "Player2" and "Select" mean no player chosen, and prepareBall and onClick test
     * for them by text.
     */
    TextView batTeamNameText, totalRunsText, totalWicketsText, totalOversText, p1RunsText,
            p1BallsText, p2RunsText, p2BallsText, partnershipText, strikerNameText, nonStrikerNameText,
            bowlerText, fielderText, fielder1Text, totalBallsView, currentBowlerNameText, totalRemainderText,
            bowlerNameText, strikerText, nonStrikerText, bowlerOversText;
    CardView ballStatusCard, overBallSpinnerCard;
    RecyclerView extraRunRecyclerView, runRecyclerView, ballRecyclerView;
    NestedScrollView scrollView;
    /**
     * The match, game, event and scorer IDs are read from PrefsHelper in onCreate. The two team
     * IDs and names use keys built as gameId + matchId + suffix, the same keys
     * showInningFinishedDialog rewrites when the innings changes.
     */
    String matchId, eventId, battingTeamId, bowlingTeamId, scorerId, userType,
            gameId, battingTeamName, bowlingTeamName;
    /**
     * strikerName, nonStrikerName and bowlerName are set from player-sheet picks in onResult.
     * submittedStriker holds the striker's name at the moment prepareBall ran, so submitBall can
     * still tell which end a dismissed batsman came from after the rows are redrawn.
     */
    String strikerName, nonStrikerName, bowlerName, submittedStriker;
    Context context;
    /**
     * wicketTypes, runList and overList are loaded in onCreate. noBallWicketTypes and
     * wideBallWicketTypes are loaded only when setupWicketSpinner is called with "NB" or "WD", and
     * its listener reads from whichever array built the adapter. resultTypes is filled by
     * showResultDialog.
     */
    String[] wicketTypes, runList, overList, noBallWicketTypes, wideBallWicketTypes, resultTypes;
    ArrayAdapter wicketAdapter;
    /**
     * runsScored is rebuilt on every prepareBall as the sum of numeric tokens in selectedExtras.
     * ballIndex is the sequence number for the next label in ballHistory. overLimit starts at 6
     * and is replaced by the server's value in loadMatchData.
     */
    int runsScored = 0, ballIndex = 0, overLimit = 6;
    Switch toggleSwitch;
    /**
     * selectedExtras holds the tokens tapped for the current delivery, such as "1", "4", "WD",
     * "NB", "BYE", "LB" or "OUT", in tap order. prepareBall builds the category string from that
     * order, and submitBall and the remove handler clear or trim it.
     */
    ArrayList<String> selectedRunOptions = new ArrayList<>();
    ArrayList<String> selectedExtras = new ArrayList<>();
    /**
     * runItems wraps runOptions for the main button grid, and extraRunItems wraps all but the last
     * entry of runList for the extra-runs picker. Both are filled once in onCreate and reused by
     * every adapter rebuilt later.
     */
    List<ValueHolder> extraRunItems = new ArrayList<>(), runItems = new ArrayList<>();
    /**
     * runAdapter holds an ExtrasAdapter over runItems, the main button grid. It is replaced by a
     * new instance after each submitted ball, undo and end of over, so that the old instance's
     * state is discarded along with it.
     */
    ExtrasAdapter runAdapter;
    /**
     * extraRunAdapter holds a RunsAdapter over extraRunItems, the extra-runs picker. It is rebuilt
     * whenever the picker is hidden, together with resetting extras to "0".
     */
    RunsAdapter extraRunAdapter;
    DrawerLayout drawerLayout;
    /**
     * While overComplete is true, the submit button shows the over-complete dialog instead of
     * scoring. Only the completed button clears the flag. superOver is toggled by the yes/no
     * choices in the result dialog.
     */
    boolean overComplete = false, superOver = false;
    /**
     * The local store maps player names to IDs and back, holds the squads and each player's
     * status, and records the batting and bowling roles.
     */
    MatchDataStore scoreDatabase;
    /**
     * ballAdapter is bound once to the ballHistory list in updateBallHistory. Later code changes
     * that list in place and calls notifyDataSetChanged, so the list must not be reassigned.
     */
    BallAdapter ballAdapter;
    /**
     * Items for the out-batsman spinner: a prompt followed by the two current batsmen, rebuilt by
     * setupBatsmanSpinner.
     */
    ArrayList<String> batsmanOptions = new ArrayList<>();

    /**
     * The order here is the order of the five-column button grid. "4's" and "6's" are turned into
     * "4" and "6", "UNDO" and "P" open dialogs instead of being stored, and every other token that
     * is not handled by name in prepareBall is parsed with Integer.parseInt, so any new button
     * must be numeric or handled there.
     */
    String[] runOptions = {"0", "1", "2", "3", "UNDO", "5", "7", "4's", "6's", "OUT", "WD", "NB", "BYE", "LB", "P"};
    /**
     * Labels for the deliveries of the current over, shown by ballAdapter. The list is cleared by
     * loadMatchData, by the end-of-over handler and by an innings change, and it gets one label
     * per successful submitBall.
     */
    List<MatchRecord> ballHistory = new ArrayList<>();
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window leaves the screen.
     */
    boolean exitPending = false;
    boolean pendingUpdate = false;
    // API-related fields
    String batsmanSelection = "", currentStrikerSelection = "", strikerId = "", nonStrikerId = "", bowlerId = "",
            ballCategory = "", runsOption = "0", extraOption = "0", extras = "0", wdnbExtras = "0",
            wicketOption = "0", wicketType = "", wicketChoice = "", noteText = "", batsmanOutId = "",
            outBatsmanName = "", wicketKeeperId = "", ballConceded = "1", resultType = "", commentary = "",
            ballSummary = "", fielderName = "", fielder1Id = "", fielder2Id = "", matchResult = "",
            winningTeamName = "", winTeamId = "", loseTeamId = "", winMargin = "", resultStatusText = "",
            boundaryType = "0", pendingCommentary = "", pendingBatsmanId = "";
    /**
     * wagonAngle is written only by onAngleChanged and reset to 0.0 after each successful ball.
     * oversBowled is parsed from the server's "overs" text; for example "3.4" gives 3.4, and
     * overId becomes 3 by truncation.
     */
    double wagonAngle, oversBowled = 0.0;
    /**
     * ballNumber is the ball position within the over sent as "ballNum". prepareBall increments it
     * for legal deliveries, the server's reply overwrites it, and the error handler rolls it back.
     */
    int ballsBowled = 0, ballNumber = 0, overId = 0;
    /**
     * Created and registered in onCreate and unregistered in onDestroy. On any matching
     * broadcast it reloads the whole match state.
     */
    BroadcastReceiver updateReceiver;
    /**
     * The marker view inside the wagon-wheel dialog. Each touch removes the previous instance
     * before adding a new one.
     */
    AngleView angleView;
    /**
     * A stack of IDs for batsmen dismissed through submitBall. After an undo, loadMatchData pops
     * the newest one and restores that player's status to "1" when the last displayed ball was a
     * wicket, and an innings change clears the stack.
     */
    ArrayList<String> dismissedBatsmanIds = new ArrayList<>();
    boolean undoReload = false;
    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    /**
     * A single shared progress dialog. Each request replaces it with a new one, and the response
     * handlers dismiss whichever instance the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept as a field because the squad-change card listeners, created before the dialog is built,
     * must dismiss it.
     */
    private AlertDialog menuDialog;
    /**
     * One request queue shared by every call made from this screen, created on first use and
     * stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Confirms the end of an innings. On "Score 2nd Inning" it posts CHANGE_INNING; on success it
     * swaps the batting and bowling sides in preferences and in the local store, then restarts
     * this activity so onCreate reads the swapped teams.
     */
    private void showInningFinishedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Inning / Match Finished.");

        builder.setPositiveButton("Score 2nd Inning", (d, w) -> {
            // The connectivity check comes before the progress dialog is created, so an offline
            // tap never leaves an uncancelable spinner on screen.
            if (!NetworkUtil.isConnected(context)) {
                NetworkUtil.showNoConnection(context);
                return;
            }

            // createProgressDialog already tries to show the dialog; the extra show() call
            // displays it again if that first attempt failed.
            progressDialog = createProgressDialog(context);
            progressDialog.show();

            // Every request method here uses the screen's shared RequestQueue.
            RequestQueue queue = getRequestQueue();
            StringRequest req = new StringRequest(Request.Method.POST, URLs.CHANGE_INNING,
                    response -> {
                        try {
                            Log.d("change_respo", response);
                            JSONObject obj = new JSONObject(response);
                            // All endpoints reply with a "resultStatus" text compared to "true"
                            // and a "reportStatus" message shown when the call is refused.
                            String status = obj.getString("resultStatus");
                            String message = obj.getString("reportStatus");

                            if (status.equalsIgnoreCase("true")) {
                                // Clear data
                                dismissedBatsmanIds.clear();
                                // Marks the stored match status as "OUT", the same value written
                                // after a match result is submitted.
                                scoreDatabase.deleteByStatus(matchId, gameId, "OUT");
                                d.dismiss();
                                // The current over's labels and the overs count belong to the
                                // finished innings, so they are cleared before the screen
                                // restarts.
                                ballHistory.clear();
                                oversBowled = 0.0;

                                ballStatusCard.setVisibility(View.GONE);
                                ballAdapter.notifyDataSetChanged();

                                // Swap batting and bowling sides for the next inning
                                PrefsHelper.putString(gameId + matchId + "battingTeamID", bowlingTeamId, context);
                                // The swap writes the old bowling values under the batting keys
                                // and the reverse. The fields themselves stay unchanged because
                                // the restarted activity reads all four values again in onCreate.
                                PrefsHelper.putString(gameId + matchId + "bowlingTeamID", battingTeamId, context);
                                PrefsHelper.putString(gameId + matchId + "battingTeam", bowlingTeamName, context);
                                PrefsHelper.putString(gameId + matchId + "bowlingTeam", battingTeamName, context);

                                // Update team roles in the local store
                                scoreDatabase.updateTeam("batting", matchId, bowlingTeamId, gameId);
                                // The stored team roles are flipped to match, so later squad
                                // queries see the new batting side.
                                scoreDatabase.updateTeam("bowling", matchId, battingTeamId, gameId);

                                // Restart the scoring screen for the next inning
                                Intent intent = new Intent(getApplicationContext(), TtwentyScoreActivity.class);
                                // With CLEAR_TOP and this activity's own class, the current
                                // instance is finished and a fresh one is created, which reruns
                                // onCreate and loadMatchData with the swapped teams.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                Toast.makeText(context, "Inning changed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                            // Dismissed on both the success and the refusal path; the catch below
                            // covers a reply that is not valid JSON.
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    },
                    error -> {
                        Log.e("matchresult_error", "" + error.getMessage());
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("eventID", eventId);
                    map.put("matchID", matchId);
                    map.put("battingTeamID", battingTeamId);
                    map.put("bowlingTeamID", bowlingTeamId);
                    map.put("scorerID", scorerId);
                    // Every request in this activity sends "whichapp" from the organization string
                    // resource.
                    map.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("changeInnParams", "" + map);
                    return map;
                }
            };

            queue.add(req);
            req.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            req.setShouldCache(false);
        });

        // Cancel only closes the dialog; no request is made.
        builder.setNegativeButton("Cancel", (d, w) -> d.dismiss());
        AlertDialog dialog = builder.create();

        // Show dialog first
        dialog.show();

        // Then style the buttons
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));

        // Both buttons are coloured only after show(), because AlertDialog.getButton returns null
        // until the dialog has been shown.
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        cancelButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
    }

    /**
     * Asks the server whether this bowler may bowl the given over. Only on approval does the name
     * go into the two bowler views, so a refused pick leaves the previous bowler or "Select" in
     * place.
     */
    private void validateBowler(String matchID, String battingTeamID, String bowlerID, String bowlerNameValue, int overId) {
        if (NetworkUtil.isConnected(this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();

            RequestQueue volleyRequest = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.CHECK_BOWLER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The spinner is dismissed before parsing, so a malformed reply cannot
                            // leave it on screen.
                            progressDialog.dismiss();
                            Log.d("chkBowlerResponse", response);
                            try {
                                // Parse JSON response
                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");

                                if (resultStatus.trim().equalsIgnoreCase("true")) {
                                    // prepareBall reads bowlerNameText to look up the bowler ID,
                                    // so only a name the server accepted can be submitted as the
                                    // bowler.
                                    bowlerNameText.setText(bowlerNameValue);
                                    currentBowlerNameText.setText(bowlerNameValue);
                                } else {
                                    String reportStatus = jsonObject.getString("reportStatus");
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("matchID", matchID);
                    params.put("battingTeamID", battingTeamID);
                    params.put("bowlerID", bowlerID);
                    // The over is sent as its whole number, for example 3 while oversBowled is
                    // 3.4.
                    params.put("overID", "" + overId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("chkParams", "" + params);

                    return params;
                }
            };

            volleyRequest.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            stringRequest.setShouldCache(false);
        } else {
            // When offline, nothing is sent and the displayed bowler is unchanged.
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Creates the shared progress spinner and tries to show it at once. A BadTokenException,
     * thrown when the window cannot host the dialog, is swallowed, so callers always get a
     * configured dialog they can call show() and dismiss() on without null checks.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // The window is not available; the dialog is still configured and returned
        }
        // Made uncancelable so the scorer cannot dismiss it while a request is running; only the
        // response handlers close it.
        dialog.setCancelable(false);
        // A transparent window background leaves only the custom progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Reloads the whole scoring state from MATCH_DATA: it fills the local squads, totals,
     * partnership, batsmen rows, bowler figures and the current over's ball labels, and decides
     * whether the over is complete. Callers depend on it to undo local state after an undo, a
     * target or over change, a status note or a broadcast.
     */
    private void loadMatchData() {

        if (!NetworkUtil.isConnected(this)) {
            NetworkUtil.showNoConnection(this);
            return;
        }

        progressDialog = createProgressDialog(this);
        progressDialog.show();

        RequestQueue volleyQueue = getRequestQueue();
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.MATCH_DATA,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("matchData", response);
                        try {
                            JSONObject json = new JSONObject(response);

                            String status = json.getString("resultStatus").trim();
                            if (status.equals("true")) {
                                // After an undo, this runs before ballHistory is cleared, so it
                                // checks the last label of the over as displayed before the
                                // reload, the ball just undone. A label
                                // containing "W" but not "WD" counts as a wicket: "W" or "NB+W"
                                // restores the newest dismissed batsman to status "1", while "2WD"
                                // does not.
                                if (undoReload && ballHistory.size() > 0) {
                                    MatchRecord record = ballHistory.get(ballHistory.size() - 1);
                                    if (!record.getLabel().contains("WD")) {
                                        if (record.getLabel().contains("W") && dismissedBatsmanIds.size() > 0) {
                                            String removeIdStriker = dismissedBatsmanIds.get(dismissedBatsmanIds.size() - 1);
                                            scoreDatabase.updateStatus(matchId, removeIdStriker, "1");
                                            dismissedBatsmanIds.remove(dismissedBatsmanIds.size() - 1);
                                        }
                                    }
                                }
                                undoReload = false;
                                // Sets the stored match status back to "1" on every successful
                                // load.
                                scoreDatabase.deleteByStatus(matchId, gameId, "1");
                                // Clear existing match history
                                ballHistory.clear();

                                // Batting Squad
                                JSONArray battingArray = json.getJSONArray("BattingSelectSquard");
                                Log.d("battingcount", battingArray.length() + "");
                                // Each squad member is inserted with status "1". An "id" whose
                                // text is "null" is skipped; org.json's getString turns a JSON
                                // null into that text.
                                for (int i = 0; i < battingArray.length(); i++) {
                                    JSONObject obj = battingArray.getJSONObject(i);
                                    String batsmanName = obj.getString("Names").trim();
                                    String batsmanId = obj.getString("id").trim();

                                    if (!batsmanId.equals("null")) {
                                        scoreDatabase.insertPlayer(
                                                matchId, batsmanId, batsmanName,
                                                "batting", "batsman", battingTeamId, gameId, "1"
                                        );
                                        Log.d("battingData", matchId + "," + batsmanId + "," + batsmanName + "," + battingTeamId + "," + gameId);
                                    }
                                }

                                // Bowling Squad
                                JSONArray bowlingArray = json.getJSONArray("BowlingSelectSquard");
                                for (int i = 0; i < bowlingArray.length(); i++) {
                                    JSONObject obj = bowlingArray.getJSONObject(i);
                                    String bowlerName = obj.getString("Names").trim();
                                    String bowlerId = obj.getString("id").trim();

                                    if (!bowlerId.equals("null")) {
                                        scoreDatabase.insertPlayer(
                                                matchId, bowlerId, bowlerName,
                                                "bowling", "bowler", bowlingTeamId, gameId, "1"
                                        );
                                        Log.d("bowlingData", matchId + "," + bowlerId + "," + bowlerName + "," + bowlingTeamId + "," + gameId);
                                    }
                                }

                                // Score Info
                                JSONObject data = json.getJSONObject("data");
                                // The server's score fields arrive as text and may be empty; each
                                // empty value becomes "0" or 0.0 below before use.
                                String runsValue = data.getString("runs");
                                String wicketsValue = data.getString("wickets");
                                String oversValue = data.getString("overs");
                                // An empty "overs" value means no ball bowled yet; otherwise it is
                                // parsed as a double, for example "12.3" gives 12.3.
                                if (oversValue.equals("")) {
                                    oversBowled = 0.0;
                                } else {
                                    oversBowled = Double.parseDouble(oversValue);
                                }

                                // The cast truncates: 12.3 gives overId 12, which validateBowler
                                // and the ball submissions send as "overID".
                                overId = (int) oversBowled;

                                String ball_Num = data.getString("ballNum");

                                if (ball_Num.equals("")) {
                                    ballNumber = 0;
                                } else {
                                    // ballNumber starts from the server's last ball position;
                                    // prepareBall increments it for the next legal delivery.
                                    ballNumber = Integer.parseInt(ball_Num);
                                }
                                Log.d("match_ball", ballNumber + "");
                                if (wicketsValue.equals("")) {
                                    wicketsValue = "0";
                                }
                                if (runsValue.equals("")) {
                                    runsValue = "0";
                                }
                                totalRunsText.setText(runsValue);
                                totalWicketsText.setText(wicketsValue);
                                totalOversText.setText(String.valueOf(oversBowled));
                                // overLimit is used by the submit handler's innings-complete check
                                // and is shown in the over-limit dialog; an empty value is read as 0.
                                String overLimitValue = json.getString("overLimit");
                                overLimit = overLimitValue.equals("") ? 0 : Integer.parseInt(overLimitValue);
                                Log.d("overLimit", overLimit + "");

                                // The wicketkeeper ID is used to prefill the fielder when
                                // "Stumped" or "Caught Behind" is chosen in setupWicketSpinner.
                                wicketKeeperId = json.getString("WKID2");

                                // Partnership
                                JSONObject pship = json.getJSONObject("partnership");
                                String pshipRuns = pship.getString("runs").trim();
                                String pshipBalls = pship.getString("balls").trim();
                                // The partnership line is hidden only when both runs and balls are
                                // "0", as at the start of a new pair.
                                if (pshipRuns.equalsIgnoreCase("0") && pshipBalls.equalsIgnoreCase("0")) {
                                    partnershipText.setVisibility(View.GONE);
                                } else {
                                    partnershipText.setVisibility(View.VISIBLE);
                                    partnershipText.setText("P'ship " + pshipRuns + "(" + pshipBalls + ")");
                                }

                                // Batsman Stats
                                JSONObject scores = json.getJSONObject("score");
                                String strPlayerID = scores.getString("strplayerID");
                                String nonstrPlayerID = scores.getString("nonstrplayerID");
                                // Names come from the local store by ID. An empty result means the
                                // ID is not stored (or the server sent none), and the row then
                                // shows its placeholders, which makes prepareBall demand a new
                                // pick.
                                String strikerName = scoreDatabase.getPlayerName(
                                        strPlayerID, matchId, gameId);
                                String nonStrikerName = scoreDatabase.getPlayerName(
                                        nonstrPlayerID, matchId, gameId);

                                if (!strikerName.equals("")) {
                                    strikerNameText.setText(strikerName);
                                    strikerText.setText(strikerName);
                                } else {
                                    strikerNameText.setText("Player1");
                                    strikerText.setText("Select");
                                }
                                if (!nonStrikerName.equals("")) {
                                    nonStrikerNameText.setText(nonStrikerName);
                                    nonStrikerText.setText(nonStrikerName);
                                } else {
                                    nonStrikerNameText.setText("Player2");
                                    nonStrikerText.setText("Select");
                                }
                                String sRuns = scores.getString("sruns");
                                String sBalls = scores.getString("sballs");
                                String ssRuns = scores.getString("nonsruns");
                                String ssBalls = scores.getString("nonsballs");

                                if (sRuns.equals("")) {
                                    sRuns = "0";
                                }
                                if (sBalls.equals("")) {
                                    sBalls = "0";
                                }
                                if (ssRuns.equals("")) {
                                    ssRuns = "0";
                                }
                                if (ssBalls.equals("")) {
                                    ssBalls = "0";
                                }

                                p1RunsText.setText(sRuns);
                                p1BallsText.setText(sBalls);
                                p2RunsText.setText(ssRuns);
                                p2BallsText.setText(ssBalls);
                                // lastRuns and lastExtras describe the last delivery. Both are
                                // parsed as ints, so a non-numeric value throws
                                // NumberFormatException, which the JSONException catch below does
                                // not handle.
                                int incrementRunOut = Integer.parseInt(json.getString("lastRuns"));
                                int incrementExtra = Integer.parseInt(json.getString("lastExtras"));

                                // An odd total on the last ball means the batsmen have crossed
                                if (incrementExtra > 0) {
                                    if ((incrementRunOut + incrementExtra) % 2 != 0) {
                                        swapBatsmen();
                                    }
                                } else if (incrementRunOut % 2 != 0) {
                                    swapBatsmen();
                                }

                                // Bowler Stats
                                String bowlerID = scores.getString("bowlerID");
                                Log.d("abcBowlerId", bowlerID);
                                // An empty bowler ID means no bowler is set yet, as at the start
                                // of an over; the ball card is then hidden and numbering restarts
                                // at 0.
                                if (!bowlerID.equals("")) {
                                    ballStatusCard.setVisibility(View.VISIBLE);
                                    String bowlerNameValue = scoreDatabase.getPlayerName(
                                            bowlerID, matchId, gameId
                                    );

                                    bowlerNameText.setText(bowlerNameValue);
                                    currentBowlerNameText.setText(bowlerNameValue);

                                    String bOvers = scores.getString("bowlOvers");
                                    String bRuns = scores.getString("bowlRuns");
                                    String bWicket = scores.getString("bowlWickets");
                                    String mOvers = scores.getString("maidens");
                                    // Figures are shown as overs - maidens - runs - wickets, for
                                    // example "3 - 0 - 24 - 1".
                                    String bowlerStats = bOvers + " - " + mOvers + " - " + bRuns + " - " + bWicket;
                                    bowlerOversText.setText(bowlerStats);

                                    // Over-ball history
                                    JSONArray oversArray = json.getJSONArray("overs");
                                    Log.d("arrayLength", oversArray.length() + "");

                                    // ballIndex is set to the number of balls already in the over,
                                    // so the next submitted label gets the next number. With 4
                                    // entries the next ball is labelled 5.
                                    ballIndex = oversArray.length();
                                    if (oversArray.length() != 0) {
                                        for (int j = 0; j < oversArray.length(); j++) {
                                            ballCategory = "";
                                            JSONObject overObj = oversArray.getJSONObject(j);
                                            if (overObj.has("category")) {
                                                ballCategory = overObj.getString("category");
                                                // Each record is numbered from 1 in array order, and
                                                // an entry without "category" gets an empty label.
                                                ballHistory.add(new MatchRecord(j + 1, ballCategory));
                                            } else {
                                                ballHistory.add(new MatchRecord(j + 1, ""));
                                            }
                                        }
                                    }
                                    ballAdapter.notifyDataSetChanged();
                                    Log.d("lastballnum", ballNumber + "");

                                } else {
                                    ballStatusCard.setVisibility(View.GONE);
                                    ballIndex = 0;
                                }

                                // A sixth ball means the over is finished: overComplete blocks
                                // further scoring until the completed button is pressed, which
                                // resets ballNumber to 0.
                                if (ballNumber == 6) {
                                    overComplete = true;
                                    ballNumber = 1;
                                } else {
                                    overComplete = false;
                                }
                                // The spinner is closed on every path: here, in the refusal
                                // branch, in the catch and in the error listener.
                                progressDialog.dismiss();

                            } else {
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("err", "" + error.getMessage());
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                params.put("matchID", matchId);
                params.put("battingTeamID", battingTeamId);
                params.put("bowlingTeamID", bowlingTeamId);
                params.put("scorerID", scorerId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("ParmsData", params.toString());
                return params;
            }
        };

        volleyQueue.add(volleyRequest);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1f
        ));
        volleyRequest.setShouldCache(false);

    }

    /**
     * Shows a simple notice that the over has ended. It changes no state; only the completed
     * button starts the next over.
     */
    private void showOverCompleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View view1 = getLayoutInflater().inflate(R.layout.over_complete_layout, null);
        dialogBuilder.setView(view1);

        TextView ok = view1.findViewById(R.id.ok);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The entry and exit animation comes from the DialogAnimation_2 style.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.setCancelable(true);
        alertDialog.show();

        ok.setOnClickListener(view -> alertDialog.dismiss());

    }

    /**
     * Posts a revised target to REVISE_TARGET. It expects showChangeLimitDialog to have shown
     * progressDialog already. On success it closes both dialogs and reloads the match so the
     * scoreboard reflects the new target.
     */
    private void submitRevisedTarget(String target, AlertDialog dialog) {
        RequestQueue volleyQueue = getRequestQueue();
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.REVISE_TARGET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("reviseResponse", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("resultStatus").trim();

                            // On refusal the input dialog stays open so the value can be
                            // corrected; only the spinner is closed.
                            if (status.equalsIgnoreCase("true")) {
                                Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                dialog.dismiss();
                                loadMatchData();
                            } else {
                                Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("matchID", matchId);
                params.put("revTarget", target);
                params.put("whichapp", getResources().getString(R.string.organization));

                Log.d("resultParams", "" + params);

                return params;
            }
        };

        volleyQueue.add(volleyRequest);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        volleyRequest.setShouldCache(false);

    }

    /**
     * Clears the end of the batsman who left when the out batsman was picked from the spinner (run
     * out, retired and similar). currentStriker is the striker's name when the ball was submitted,
     * and the two IDs come from the server's reply. Nothing happens unless the batsman picker is
     * visible.
     */
    private void updateBatsmenDisplay(String currentStriker, String strikerId, String nonStrikerId) {
        if (batsmanLayout.getVisibility() == View.VISIBLE) {
            // The batsman chosen as out decides which end gets cleared
            String toStrike = batsmanSpinner.getSelectedItem().toString().trim();
            // If the striker was picked as out, the striker row is reset to placeholders and the
            // non-striker row takes the server's non-striker. For example, with striker "A" and
            // non-striker "B", picking "A" clears the striker row. Otherwise the non-striker row
            // is cleared and the striker row takes the server's striker.
            if (currentStriker.equalsIgnoreCase(toStrike)) {
                strikerNameText.setText("Player1");
                strikerText.setText("Select");
                p1RunsText.setText("0");
                p1BallsText.setText("0");
                String strikerName = scoreDatabase.getPlayerName(
                        nonStrikerId, matchId, gameId
                );
                // When the name is found, only the name views change and that row keeps its run
                // and ball counts; an unknown ID resets the row to placeholders and zeros.
                if (!strikerName.equals("")) {
                    nonStrikerNameText.setText(strikerName);
                    nonStrikerText.setText(strikerName);
                } else {
                    nonStrikerNameText.setText("Player2");
                    nonStrikerText.setText("Select");
                    p2RunsText.setText("0");
                    p2BallsText.setText("0");
                }

            } else {
                nonStrikerNameText.setText("Player2");
                nonStrikerText.setText("Select");
                p2RunsText.setText("0");
                p2BallsText.setText("0");
                String nonStrikerName = scoreDatabase.getPlayerName(
                        strikerId, matchId, gameId
                );
                if (!nonStrikerName.equals("")) {
                    strikerNameText.setText(nonStrikerName);
                    strikerText.setText(nonStrikerName);
                } else {
                    strikerNameText.setText("Player1");
                    strikerText.setText("Select");
                    p1RunsText.setText("0");
                    p1BallsText.setText("0");
                }

            }
        }

    }

    /**
     * Records penalty runs through the same SUBMIT_SCORE endpoint, with category "P" and the
     * entered amount as "extras". It sends the current ballNumber without incrementing it and adds
     * no label to ballHistory. On success it redraws the scoreboard and clears the per-ball input
     * like submitBall, but the batsmen do not swap ends.
     */
    private void submitPenalty(String runs, AlertDialog dialog) {
        String currentStriker = strikerText.getText().toString().trim();
        String currentNonStriker = nonStrikerText.getText().toString().trim();

        // IDs are looked up from the names currently shown, so the penalty is credited against the
        // pair and bowler on screen.
        strikerId = scoreDatabase.getPlayerId(currentStriker, matchId, gameId);
        nonStrikerId = scoreDatabase.getPlayerId(currentNonStriker, matchId, gameId);
        bowlerId = scoreDatabase.getPlayerId(bowlerNameText.getText().toString().trim(), matchId, gameId);

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.SUBMIT_SCORE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is dismissed first, so every later branch, including a parse
                        // failure, leaves it closed.
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("resultStatus").trim();

                            if (status.equals("true")) {
                                Log.d("ball_count", ballsBowled + "," + ballCategory + "," + runsScored + "," + ballNumber);
                                ballStatusCard.setVisibility(View.VISIBLE);

                                JSONObject reportObj = obj.getJSONObject("reportStatus");
                                // The server's ball position replaces the local one, so the next
                                // delivery continues from the value the server holds.
                                ballNumber = Integer.parseInt(reportObj.getString("ballNum").trim()); // Update ball number

                                JSONObject data = reportObj.getJSONObject("data");
                                String runs = data.getString("runs");
                                String overs = data.getString("overs");

                                if (overs.equals("")) {
                                    oversBowled = 0.0;
                                } else {
                                    oversBowled = Double.parseDouble(overs);
                                }

                                overId = (int) oversBowled; // Update over ID

                                Log.d("BallsendOverID", "" + overId);
                                String wicket = data.getString("wickets");

                                if (wicket.equals("")) {
                                    wicket = "0";
                                }
                                if (runs.equals("")) {
                                    runs = "0";
                                }

                                totalRunsText.setText(runs);
                                totalWicketsText.setText(wicket);
                                totalOversText.setText("" + oversBowled);

                                // "yetToWin" is empty when there is no chase to show, and the
                                // remainder line is then hidden.
                                String iteamFirstRuns = reportObj.getString("yetToWin");

                                if (iteamFirstRuns.equalsIgnoreCase("")) {
                                    totalRemainderText.setVisibility(View.GONE);
                                } else {
                                    totalRemainderText.setText(iteamFirstRuns);
                                    totalRemainderText.setVisibility(View.VISIBLE);
                                }
                                JSONObject pship = reportObj.getJSONObject("partnership");
                                String pshipRuns = pship.getString("runs").trim();
                                String pshipBalls = pship.getString("balls").trim();
                                partnershipText.setText("P'ship " + pshipRuns + "(" + pshipBalls + ")");

                                JSONObject scores = reportObj.getJSONObject("score");
                                String strRuns = scores.getString("sruns");
                                String strhBalls = scores.getString("sballs");
                                String strikerId = scores.getString("strplayerID");

                                Log.d("xyzs", strikerId);
                                String nonStrRuns = scores.getString("nonsruns");
                                String nonStrBalls = scores.getString("nonsballs");
                                String nonStrId = scores.getString("nonstrplayerID");
                                String bOvers = scores.getString("bowlOvers");
                                String bRuns = scores.getString("bowlRuns");
                                String bWicket = scores.getString("bowlWickets");
                                String mOvers = scores.getString("maidens");

                                String bowlerStats = bOvers + " - " + mOvers + " - " + bRuns + " - " + bWicket;
                                bowlerOversText.setText(bowlerStats);

                                if (strRuns.equals("")) strRuns = "0";
                                if (strhBalls.equals("")) strhBalls = "0";
                                if (nonStrRuns.equals("")) nonStrRuns = "0";
                                if (nonStrBalls.equals("")) nonStrBalls = "0";

                                Log.d("wicketOption", wicketOption);

                                partnershipText.setVisibility(View.VISIBLE);
                                String strikerName = scoreDatabase.getPlayerName(
                                        strikerId, matchId, gameId
                                );
                                String nonStrikerName = scoreDatabase.getPlayerName(
                                        nonStrId, matchId, gameId
                                );
                                // Both rows are refreshed from the server's IDs. A name not found
                                // in the store resets that row to placeholders and zero counts.
                                if (!strikerName.equals("")) {
                                    strikerNameText.setText(strikerName);
                                    strikerText.setText(strikerName);
                                    p1RunsText.setText(strRuns);
                                    p1BallsText.setText(strhBalls);
                                } else {
                                    strikerNameText.setText("Player1");
                                    strikerText.setText("Select");
                                    p1RunsText.setText("0");
                                    p1BallsText.setText("0");
                                }

                                if (!nonStrikerName.equals("")) {
                                    nonStrikerNameText.setText(nonStrikerName);
                                    nonStrikerText.setText(nonStrikerName);
                                    p2RunsText.setText(nonStrRuns);
                                    p2BallsText.setText(nonStrBalls);
                                } else {
                                    nonStrikerNameText.setText("Player2");
                                    nonStrikerText.setText("Select");
                                    p2RunsText.setText("0");
                                    p2BallsText.setText("0");
                                }

                                // Wicket and fielder fields are cleared so the next delivery does
                                // not carry this penalty's values.
                                wicketType = "";
                                fielder1Id = "";
                                fielder2Id = "";

                                // Reset adapters and UI
                                runAdapter = new ExtrasAdapter(runItems, context, TtwentyScoreActivity.this, selectedRunOptions);
                                runRecyclerView.setAdapter(runAdapter);
                                extraRunAdapter = new RunsAdapter(extraRunItems, context, TtwentyScoreActivity.this, "");
                                extraRunRecyclerView.setAdapter(extraRunAdapter);
                                extraRunLayout.setVisibility(View.GONE);
                                wicketTypeLayout.setVisibility(View.GONE);
                                wicketTypeSpinner.setSelection(0);
                                wicketType = "";
                                fielderText.setText("Select");
                                fielder1Text.setText("Select");
                                topLayout.requestFocus();

                                Toast.makeText(context, "Submitted", Toast.LENGTH_SHORT).show();
                                selectedExtras.clear();
                                ballCategory = "";
                                runsScored = 0;
                                ballConceded = "1";
                                boundaryType = "0";
                                extras = "0";
                                scrollView.scrollTo(0, 0);
                                wdnbExtras = "0";
                                // The input dialog is closed only on success; on "Not submitted"
                                // it stays open for another try.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "Not submitted", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error closes only the spinner and logs; no message is shown,
                        // and the input dialog stays open.
                        progressDialog.dismiss();
                        Log.e("penalty_error", "" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("bowlerID", bowlerId);
                params.put("strikerID", strikerId);
                params.put("nonStrikerID", nonStrikerId);
                params.put("overID", String.valueOf(overId));
                params.put("ballNum", String.valueOf(ballNumber));
                params.put("category", "P");
                params.put("runsOption", runsOption);
                params.put("runs", String.valueOf(runsScored));
                // runs here is the method parameter, the value typed in the dialog; for example
                // entering 5 sends extras=5. It is not the local of the same name inside
                // onResponse.
                params.put("extras", runs);
                params.put("wicketOption", wicketOption);
                params.put("wicket", wicketType);
                params.put("fielder1", fielder1Id);
                params.put("fielder2", fielder2Id);
                params.put("eventID", eventId);
                params.put("matchID", matchId);
                params.put("battingTeamID", battingTeamId);
                params.put("bowlingTeamID", bowlingTeamId);
                params.put("scorerID", scorerId);
                params.put("batsmanOutID", batsmanOutId);
                params.put("wdnbExtras", wdnbExtras);
                params.put("boundary", boundaryType);
                params.put("ballConceded", ballConceded);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("T20Penalty_data", "" + params);
                return params;
            }
        };

        // Unlike most calls here, the retry policy is set before the request is queued.
        RequestQueue volleyQueue = getRequestQueue();
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
        volleyQueue.add(volleyRequest);
    }

    /**
     * Posts a new overs limit to UPDATE_OVERS. On success it closes the input dialog and reloads,
     * so overLimit is read back from the server rather than taken from the input.
     */
    private void updateOverLimit(String over, AlertDialog dialog) {

        RequestQueue volleyQueue = getRequestQueue();
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.UPDATE_OVERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("UpdateOverResponse", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("resultStatus").trim();

                            if (status.equalsIgnoreCase("true")) {
                                Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                dialog.dismiss();
                                loadMatchData();
                            } else {
                                Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("matchID", matchId);
                params.put("maxOvers", over);
                params.put("whichapp", getResources().getString(R.string.organization));

                Log.d("resultParams", "" + params);

                return params;
            }
        };
        volleyQueue.add(volleyRequest);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        volleyRequest.setShouldCache(false);
    }

    /**
     * Swaps the two batsmen rows, both names and their run and ball counts, using only the text on
     * screen; the server is not called. Because prepareBall looks IDs up from these names, a swap
     * changes who is submitted as striker. For example "A 12(9)" and "B 3(4)" become "B 3(4)" on
     * strike and "A 12(9)" off it.
     */
    public void swapBatsmen() {
        String currentStriker = strikerNameText.getText().toString().trim();
        String sRuns = p1RunsText.getText().toString().trim();
        String sBalls = p1BallsText.getText().toString().trim();
        String currentNonStriker = nonStrikerNameText.getText().toString().trim();
        String ssRuns = p2RunsText.getText().toString().trim();
        String ssBalls = p2BallsText.getText().toString().trim();

        strikerNameText.setText(currentNonStriker);
        strikerText.setText(currentNonStriker);
        nonStrikerNameText.setText(currentStriker);
        nonStrikerText.setText(currentStriker);
        p1RunsText.setText(ssRuns);
        p1BallsText.setText(ssBalls);
        p2RunsText.setText(sRuns);
        p2BallsText.setText(sBalls);
    }

    /**
     * Asks to confirm removal of the last delivery, then posts UNDO_BALL for the batting team. On
     * success it resets the main grid and reloads the match, which rebuilds the over labels and
     * can restore the newest dismissed batsman.
     */
    public void confirmUndo(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Not cancelable, so the scorer must pick one of the two buttons.
        builder.setCancelable(false);
        // "Ok" sits on the negative slot and "Cancel" on the positive one, so the undo runs from
        // the negative button.
        builder.setNegativeButton(
                "Ok", (d, w) -> {
                    d.dismiss();
                    // The confirmation is closed before the connectivity check, so an offline
                    // attempt needs a new undo tap.
                    if (NetworkUtil.isConnected(TtwentyScoreActivity.this)) {
                        progressDialog = createProgressDialog(TtwentyScoreActivity.this);
                        progressDialog.show();

                        RequestQueue volleyQueue = getRequestQueue();
                        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.UNDO_BALL,
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        Log.d("UndoResponse", response);
                                        try {
                                            JSONObject o = new JSONObject(response);
                                            String status = o.getString("resultStatus").trim();

                                            if (status.equalsIgnoreCase("true")) {
                                                // The grid adapter is replaced before reloading, so
                                                // any selection held by the old instance is dropped.
                                                runAdapter = new ExtrasAdapter(runItems, context, TtwentyScoreActivity.this, selectedRunOptions);
                                                runRecyclerView.setAdapter(runAdapter);

                                                undoReload = true;
                                                loadMatchData();
                                                Toast.makeText(context, o.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, o.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("matchID", matchId);
                                params.put("eventID", eventId);
                                params.put("scorerID", scorerId);
                                params.put("teamID", battingTeamId);
                                params.put("whichapp", getResources().getString(R.string.organization));

                                Log.d("chkParams", "" + params);

                                return params;
                            }
                        };

                        volleyQueue.add(volleyRequest);
                        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                        volleyRequest.setShouldCache(false);

                    } else {
                        NetworkUtil.showNoConnection(TtwentyScoreActivity.this);
                    }

                }

        );
        builder.setPositiveButton("Cancel", (d, w) -> d.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button neButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
    }

    /**
     * Shows an informational message with a single "Ok" button; it changes no state.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(
                "Ok", (d, w) -> {
                    d.dismiss();

                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button neButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
    }

    /**
     * Asks before replacing a player. On "Yes" it opens the player sheet for the given team side
     * (navId "batting" or "bowling") and role, passing the current pair's names. The roles it is
     * opened with are the ones onResult handles.
     */
    public void confirmChangePlayer(String message, String navId, String role, String striker, String nonStriker) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                (d, w) -> {
                    d.dismiss();

                    PlayerSelectionSheet sheet = PlayerSelectionSheet.newInstance(context, navId, matchId, role, striker, nonStriker);
                    sheet.show(getSupportFragmentManager(), "BottomSheetActivity");

                }
        );
        builder.setNegativeButton(
                "No", (d, w) -> d.dismiss()
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button neButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
        Button pButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
    }

    @Override
    public void onResult(String playerId, String navId, String playerName, String role) {
        String striker = strikerText.getText().toString();
        String nonStriker = nonStrikerText.getText().toString();

        if (role.equalsIgnoreCase("striker")) {
            // A batsman may not be picked for both ends: picking the current non-striker as
            // striker reopens the choice through confirmChangePlayer and leaves the rows
            // unchanged.
            if (nonStriker.equalsIgnoreCase(playerName)) {
                confirmChangePlayer("Striker and No-Striker should not be same", navId, role, striker, nonStriker);
                return;
            } else if (wicketChoice.equalsIgnoreCase("Catch Out") ||
                    wicketChoice.equalsIgnoreCase("Run Out")) {
                showMessage("Make sure who is in strike");
                wicketChoice = "";
            }

            strikerName = playerName;
            strikerText.setText(playerName);
            strikerNameText.setText(playerName);
            // A newly placed batsman starts with zero runs and balls in the row.
            p1RunsText.setText("0");
            p1BallsText.setText("0");
        } else if (role.equalsIgnoreCase("nonStriker")) {
            if (striker.equalsIgnoreCase(playerName)) {
                confirmChangePlayer("Striker and No-Striker should not be same", navId, role, striker, nonStriker);
                return;
            } else if (wicketChoice.equalsIgnoreCase("Catch Out") ||
                    wicketChoice.equalsIgnoreCase("Run Out")) {
                showMessage("Make sure who is in strike");
                wicketChoice = "";
            }

            nonStrikerName = playerName;
            nonStrikerText.setText(playerName);
            nonStrikerNameText.setText(playerName);
            p2RunsText.setText("0");
            p2BallsText.setText("0");
        } else if (role.equalsIgnoreCase("bowler")) {
            // The bowler views are not changed here; validateBowler sets them only if the server
            // accepts this bowler for overId.
            bowlerName = playerName;
            validateBowler(matchId, battingTeamId, playerId, playerName, overId);
            Log.d("bowlwerdata", playerId + "," + role + "," + overId + "," + battingTeamId + "," + matchId);

        } else {
            // "Fielder" fills the first fielder row, which prepareBall resolves to fielder1Id, and
            // "Fielder1" fills the second, which resolves to fielder2Id. Both set fielderName.
            if (role.equalsIgnoreCase("Fielder")) {
                fielderName = playerName;
                fielderText.setText(playerName);
            } else if (role.equalsIgnoreCase("Fielder1")) {
                fielderName = playerName;
                fielder1Text.setText(playerName);
            }
        }
    }

    /**
     * One numeric input dialog serves three actions. apicall "over" goes to updateOverLimit,
     * "reviseTarget" to submitRevisedTarget, and any other value (the grid passes "penalty") to
     * submitPenalty. This method shows the spinner and the called method dismisses it.
     */
    public void showChangeLimitDialog(String title, String hintText, int inputType, String apicall) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        View parent = getLayoutInflater().inflate(R.layout.dialog_changeball_limit, null);
        alertDialogBuilder.setView(parent);
        TextView et_title = parent.findViewById(R.id.et_title);
        et_title.setText(title);
        TextView team1 = parent.findViewById(R.id.team1);
        TextView team2 = parent.findViewById(R.id.team2);
        EditText over = parent.findViewById(R.id.over);
        TextInputLayout overinputlayout = parent.findViewById(R.id.overinputlayout);
        overinputlayout.setHint(hintText);
        over.setInputType(inputType);

        Button save = parent.findViewById(R.id.save);
        ImageView cancel = parent.findViewById(R.id.cancel);
        team1.setText(battingTeamName);
        team2.setText(bowlingTeamName);
        // Only the over-limit use is pre-filled, with the current overLimit, for example 20.
        if (hintText.equalsIgnoreCase("over")) {
            over.setText("" + overLimit);

        }
        AlertDialog alertDialog2 = alertDialogBuilder.create();
        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog2.setCancelable(true);
        alertDialog2.show();
        cancel.setOnClickListener(view -> {
            alertDialog2.dismiss();
        });

        // Empty input is rejected with a toast before any spinner or request, and an offline tap
        // only shows the connection message.
        save.setOnClickListener(view -> {
            String over_limit = over.getText().toString().trim();
            if (NetworkUtil.isConnected(context)) {
                if (over_limit.equalsIgnoreCase("")) {
                    Toast.makeText(context, "Enter Over Limit", Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog = createProgressDialog(context);
                    progressDialog.show();

                    if (apicall.equalsIgnoreCase("over")) {
                        updateOverLimit(over_limit, alertDialog2);
                    } else if (apicall.equalsIgnoreCase("reviseTarget")) {
                        submitRevisedTarget(over_limit, alertDialog2);
                    } else {
                        submitPenalty(over_limit, alertDialog2);
                    }
                }
            } else {
                NetworkUtil.showNoConnection(context);
            }
        });
    }

    @Override
    public void onRunSelected(String runs) {
        Log.d("extraRun", runs);
        extras = (runs == null || runs.isEmpty()) ? "0" : runs;
    }

    /**
     * Binds a new BallAdapter to the given list and sets it on the ball row. onCreate passes
     * ballHistory, so later in-place edits to that list plus notifyDataSetChanged update the row.
     */
    public void updateBallHistory(List<MatchRecord> ballRecords) {
        ballAdapter = new BallAdapter(context, ballRecords);
        ballRecyclerView.setAdapter(ballAdapter);
        ballAdapter.notifyDataSetChanged();
        ballRecyclerView.scrollToPosition(ballRecords.size());
    }

    /**
     * Posts a free-text note to the apicall URL. from is the parameter key, so the "matchStatus"
     * menu entry sends matchStatus=<text>. The dialog reuses the over-limit layout with the
     * numeric field hidden and the note card shown, and on success it reloads the match.
     */
    public void showStatusDialog(String title, String hintText, String apicall, String from) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        View parent = getLayoutInflater().inflate(R.layout.dialog_changeball_limit, null);
        alertDialogBuilder.setView(parent);
        TextView et_title = parent.findViewById(R.id.et_title);
        et_title.setText(title);
        TextView team1 = parent.findViewById(R.id.team1);
        TextView team2 = parent.findViewById(R.id.team2);
        TextInputLayout overinputlayout = parent.findViewById(R.id.overinputlayout);
        overinputlayout.setVisibility(View.GONE);
        CardView notecard = parent.findViewById(R.id.notecard);
        notecard.setVisibility(View.VISIBLE);
        EditText note = parent.findViewById(R.id.note);
        note.setHint(hintText);

        Button save = parent.findViewById(R.id.save);
        save.setText("Submit");
        ImageView cancel = parent.findViewById(R.id.cancel);
        team1.setText(battingTeamName);
        team2.setText(bowlingTeamName);

        AlertDialog alertDialog2 = alertDialogBuilder.create();
        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog2.setCancelable(true);
        alertDialog2.show();
        cancel.setOnClickListener(view -> {
            alertDialog2.dismiss();
        });

        save.setOnClickListener(view -> {
            String status = note.getText().toString().trim();

            if (NetworkUtil.isConnected(context)) {
                // Empty text shows an error on the field and sends nothing.
                if (status.equalsIgnoreCase("")) {
                    note.setError("Should not empty");

                } else {
                    progressDialog = createProgressDialog(context);
                    progressDialog.show();

                    RequestQueue volleyQueue = getRequestQueue();
                    StringRequest volleyRequest = new StringRequest(Request.Method.POST, apicall,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("statusResponse", response);
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        String status1 = json.getString("resultStatus").trim();

                                        if (status1.equalsIgnoreCase("true")) {
                                            Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                            alertDialog2.dismiss();
                                            loadMatchData();
                                        } else {
                                            Toast.makeText(context, json.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();

                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("matchID", matchId);
                            params.put(from, status);
                            params.put("whichapp", getResources().getString(R.string.organization));

                            Log.d("statusParams", "" + params);

                            return params;
                        }
                    };

                    volleyQueue.add(volleyRequest);
                    volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                    volleyRequest.setShouldCache(false);

                }
            } else {
                NetworkUtil.showNoConnection(context);
            }
        });
    }

    /**
     * Full-screen form for the match result. It builds the matchResult text and the winner and
     * loser team IDs from the chosen type, teams and margin, requires a player of the match, then
     * posts MATCH_RESULT. On success it goes to the match list and finishes this screen.
     */
    public void showResultDialog() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The visible display frame sizes the form; for a 1080-pixel-wide frame the minimum width
        // becomes 1070.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.full_screen_dialog);
        alertDialogBuilder.setCancelable(true);
        View parent = getLayoutInflater().inflate(R.layout.t20_resultdialog, null);
        parent.setMinimumWidth((int) (displayRectangle.width() - 10f));
        parent.setMinimumHeight((int) (displayRectangle.height() - 10f));
        alertDialogBuilder.setView(parent);

        TextView wintext = parent.findViewById(R.id.wintext);
        RadioButton team1 = parent.findViewById(R.id.team1);
        RadioButton team2 = parent.findViewById(R.id.team2);
        RadioButton run = parent.findViewById(R.id.run);
        RadioButton wkt = parent.findViewById(R.id.wkt);
        RadioButton superteam1 = parent.findViewById(R.id.superteam1);
        RadioButton superteam2 = parent.findViewById(R.id.superteam2);
        EditText resultValue = parent.findViewById(R.id.rsultValue);
        Button btnCancel = parent.findViewById(R.id.btnCancel);
        Button btnSubmit = parent.findViewById(R.id.btnSubmit);
        RadioGroup result = parent.findViewById(R.id.tm_option);

        RadioGroup winType = parent.findViewById(R.id.wintype);
        LinearLayout superLayout = parent.findViewById(R.id.superlayout);
        LinearLayout superover_result = parent.findViewById(R.id.superover_result);
        TextView yes = parent.findViewById(R.id.yes);
        TextView no = parent.findViewById(R.id.no);

        team1.setText(battingTeamName);
        team2.setText(bowlingTeamName);
        superteam1.setText(battingTeamName);
        superteam2.setText(bowlingTeamName);

        LinearLayout sp_val_layout = parent.findViewById(R.id.sp_val_layout);
        EditText sp_resultValue = parent.findViewById(R.id.sp_rsultValue);
        TextView sp_wintext = parent.findViewById(R.id.sp_wintext);
        RadioGroup sp_type = parent.findViewById(R.id.sp_type);
        RadioButton sp_run = parent.findViewById(R.id.sp_run);
        RadioButton sp_wkt = parent.findViewById(R.id.sp_wkt);
        RadioGroup team_choice = parent.findViewById(R.id.sp_team);
        TextView qs_superover = parent.findViewById(R.id.qs_superover);
        LinearLayout issuper_layout = parent.findViewById(R.id.issuper_layout);

        AutoCompleteTextView pomName = parent.findViewById(R.id.pomName);

        // Player-of-the-match suggestions come from column 2 of the local players cursor for this
        // match, and the cursor is closed once the names are copied out.
        Cursor pom_cursor = scoreDatabase.queryByMatchGame(matchId, gameId);
        List<String> pom_list = new ArrayList<>();
        if (pom_cursor.getCount() > 0) {
            while (pom_cursor.moveToNext()) {
                pom_list.add(pom_cursor.getString(2));
            }
        }
        pom_cursor.close();

        ArrayAdapter<String> pomAutoAdapter = new ArrayAdapter<>(context, R.layout.spinner_item1, pom_list);
        // A threshold of 1 shows suggestions after the first typed character. Any text is
        // accepted, not only a suggested name.
        pomName.setThreshold(1);
        pomName.setAdapter(pomAutoAdapter);

        Spinner resultSpinner = parent.findViewById(R.id.resultType);
        resultTypes = getResources().getStringArray(R.array.result_type);
        ArrayAdapter r_t_a = new ArrayAdapter(this, R.layout.spinner_item1, resultTypes);
        resultSpinner.setAdapter(r_t_a);
        resultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // resultType follows every selection, including index 0. The submit handler
                // compares it by text with "Select", "Match draw", "DLS" and "Walkover", so those
                // branches depend on the exact strings in R.array.result_type.
                resultType = resultTypes[i];

                // Changing to a non-first type clears earlier team, margin and super-over choices
                // so they are not mixed into the new result, then shows the panel that type needs.
                if (i > 0) {
                    result.clearCheck();
                    winType.clearCheck();
                    resultValue.getText().clear();
                    wintext.setVisibility(View.GONE);
                    sp_type.clearCheck();
                    team_choice.clearCheck();
                    if (resultType.equalsIgnoreCase("Match draw")) {
                        superLayout.setVisibility(View.VISIBLE);
                        issuper_layout.setVisibility(View.VISIBLE);
                        qs_superover.setVisibility(View.GONE);
                        team_choice.setVisibility(View.GONE);
                        sp_type.setVisibility(View.GONE);
                        sp_val_layout.setVisibility(View.GONE);

                    } else if (resultType.equalsIgnoreCase("DLS")) {
                        superLayout.setVisibility(View.VISIBLE);
                        team_choice.setVisibility(View.VISIBLE);
                        sp_type.setVisibility(View.VISIBLE);
                        sp_val_layout.setVisibility(View.VISIBLE);
                        issuper_layout.setVisibility(View.GONE);
                        qs_superover.setVisibility(View.GONE);
                    } else if (resultType.equalsIgnoreCase("Walkover")) {
                        superLayout.setVisibility(View.VISIBLE);
                        team_choice.setVisibility(View.VISIBLE);
                        issuper_layout.setVisibility(View.GONE);
                        qs_superover.setVisibility(View.GONE);
                        sp_val_layout.setVisibility(View.GONE);
                        sp_type.setVisibility(View.GONE);
                    } else if (resultType.equalsIgnoreCase("Play stopped due to rain")) {
                        superLayout.setVisibility(View.GONE);
                    }
                } else {
                    sp_type.clearCheck();
                    team_choice.clearCheck();
                    superLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The two team buttons are unchecked against each other here. The winner and loser IDs are
        // read from the same preference keys as the current innings, so team1 means the current
        // batting side.
        team1.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                team2.setChecked(false);
                winningTeamName = team1.getText().toString().trim();
                winTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
                loseTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
            }
        });

        team2.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                team1.setChecked(false);
                winningTeamName = team2.getText().toString().trim();
                winTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
                loseTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
            }
        });

        // winMargin takes the button's own label text, which is appended after the typed value in
        // the result text.
        run.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                winMargin = run.getText().toString().trim();
                wintext.setText(winMargin);
                wintext.setVisibility(View.VISIBLE);
            }
        });

        wkt.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                winMargin = wkt.getText().toString().trim();
                wintext.setText(winMargin);
                wintext.setVisibility(View.VISIBLE);
            }
        });

        AlertDialog resultDialog = alertDialogBuilder.create();
        resultDialog.show();
        // Cancelling clears the result text and both team IDs so a later open of the form starts
        // empty.
        btnCancel.setOnClickListener(view -> {
            matchResult = "";
            winTeamId = "";
            loseTeamId = "";
            resultDialog.dismiss();

        });

        // "Yes" marks the drawn match as decided by a super over and shows the team choice needed
        // for that result.
        yes.setOnClickListener(view -> {
            superOver = true;
            qs_superover.setVisibility(View.VISIBLE);
            team_choice.setVisibility(View.VISIBLE);

        });

        no.setOnClickListener(view -> {
            superOver = false;
            qs_superover.setVisibility(View.GONE);
            team_choice.setVisibility(View.GONE);
            sp_type.setVisibility(View.GONE);
            sp_val_layout.setVisibility(View.GONE);
        });
        superteam1.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                superteam2.setChecked(false);
                winningTeamName = superteam1.getText().toString().trim();
                winTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
                loseTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
            }
        });

        superteam2.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                superteam1.setChecked(false);
                winningTeamName = superteam2.getText().toString().trim();
                winTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
                loseTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
            }
        });

        sp_run.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                winMargin = sp_run.getText().toString().trim();
                sp_wintext.setVisibility(View.VISIBLE);
                sp_wintext.setText(winMargin);
            }
        });

        sp_wkt.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                winMargin = sp_wkt.getText().toString().trim();
                sp_wintext.setVisibility(View.VISIBLE);
                sp_wintext.setText(winMargin);
            }
        });

        // Builds matchResult from the selected type. For example, with type "Select", team1
        // checked, run margin checked and value "15", it becomes winningTeamName + " won by 15 " +
        // the margin label. Any other type, such as a rain stoppage, gives "<type>, points shared"
        // with empty team IDs.
        btnSubmit.setOnClickListener(view -> {

            matchResult = "";
            if (resultType.equalsIgnoreCase("Select")) {
                String result_val = resultValue.getText().toString().trim();
                if (team1.isChecked() || team2.isChecked()) {
                    if (run.isChecked() || wkt.isChecked()) {

                        if (!result_val.equalsIgnoreCase("")) {
                            matchResult = winningTeamName + " won by " + result_val + " " + winMargin;

                        } else {
                            Toast.makeText(context, "Enter value", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(context, "Select winning type", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(context, "Select DLS winning team", Toast.LENGTH_SHORT).show();

                }

            } else if (resultType.equalsIgnoreCase("Match draw")) {
                // A draw without a super over sends the type text and no winner or loser.
                if (!superOver) {
                    matchResult = resultType;
                    winTeamId = "";
                    loseTeamId = "";
                } else {
                    if (superteam1.isChecked() || superteam2.isChecked()) {
                        matchResult = winningTeamName + " won the super over";

                    } else {
                        Toast.makeText(context, "Select Super Over winning team", Toast.LENGTH_SHORT).show();

                    }
                }
            } else if (resultType.equalsIgnoreCase("DLS")) {
                if (superteam1.isChecked() || superteam2.isChecked()) {
                    if (sp_run.isChecked() || sp_wkt.isChecked()) {
                        String sp_val = sp_resultValue.getText().toString().trim();
                        if (!sp_val.equalsIgnoreCase("")) {
                            matchResult = winningTeamName + " won by " + sp_resultValue.getText().toString().trim() + " " + winMargin + "(" + resultType + ")";

                        } else {
                            Toast.makeText(context, "Enter value", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(context, "Select winning type", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(context, "Select DLS winning team", Toast.LENGTH_SHORT).show();

                }
            } else if (resultType.equalsIgnoreCase("Walkover")) {
                if (superteam1.isChecked() || superteam2.isChecked()) {
                    matchResult = winningTeamName + " won by walkover";

                } else {
                    Toast.makeText(context, "Select Walkover winning team", Toast.LENGTH_SHORT).show();

                }
            } else {
                matchResult = resultType + ", points shared";
                winTeamId = "";
                loseTeamId = "";
            }
            if (NetworkUtil.isConnected(context)) {
                if (matchResult.equals("")) {

                    Toast.makeText(context, "Please enter the Match result", Toast.LENGTH_SHORT).show();

                } else {
                    // The result is sent only when a player of the match has been entered;
                    // otherwise a toast asks for one.
                    if (!pomName.getText().toString().trim().equalsIgnoreCase("")) {
                        // Match notes are read from the key eventId + matchId + "note" and removed
                        // after a successful submit.
                        String matchNotes = PrefsHelper.getString(eventId + matchId + "note", "", context);
                        progressDialog = createProgressDialog(context);
                        progressDialog.show();

                        RequestQueue volleyQueue = getRequestQueue();
                        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.MATCH_RESULT,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        Log.d("resultResponse", response);
                                        try {
                                            JSONObject j = new JSONObject(response);
                                            String status = j.getString("resultStatus");
                                            String report = j.getString("reportStatus");

                                            if (status.equalsIgnoreCase("true")) {
                                                // The stored match status is set to "OUT" before
                                                // leaving the screen.
                                                scoreDatabase.deleteByStatus(matchId, gameId, "OUT");
                                                resultDialog.dismiss();
                                                Toast.makeText(context, "Result submitted", Toast.LENGTH_SHORT).show();

                                                Intent i = new Intent(context, Box_crick_Allmatches.class);
                                                String departmentID = PrefsHelper.getString("departmentID", "", context);
                                                i.putExtra("departmentID", departmentID);
                                                i.putExtra("eventID", eventId);
                                                String name1 = PrefsHelper.getString("nameT", "", context);
                                                i.putExtra("name", name1);
                                                // CLEAR_TOP plus finish() leaves the match list as
                                                // the visible screen, with this scoring screen
                                                // removed.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                                finish();
                                                PrefsHelper.remove(eventId + matchId + "note", context);

                                            } else {

                                                Toast.makeText(context, report, Toast.LENGTH_SHORT).show();
                                            }
                                            progressDialog.dismiss();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("eventID", eventId);
                                params.put("matchID", matchId);
                                params.put("result", matchResult);
                                params.put("winTeamID", winTeamId);
                                params.put("looseTeamID", loseTeamId);
                                params.put("matchNotes", matchNotes);
                                params.put("manofthematch", pomName.getText().toString().trim());
                                params.put("whichapp", getResources().getString(R.string.organization));

                                Log.d("resultParams", "" + params);

                                return params;
                            }
                        };

                        volleyQueue.add(volleyRequest);
                        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                        volleyRequest.setShouldCache(false);
                    } else {
                        Toast.makeText(context, "Please enter Player of the match", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                NetworkUtil.showNoConnection(context);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reopens the toss screen with the "lattertoss" marker and both team names from
        // preferences.
        if (id == R.id.toss) {
            Intent nextIntent = new Intent(this, CricTossActivity.class);
            nextIntent.putExtra("lattertoss", "lattertoss");
            String team1Name = PrefsHelper.getString(gameId + matchId + "team1Name", "", context);
            String team2Name = PrefsHelper.getString(gameId + matchId + "team2Name", "", context);
            nextIntent.putExtra("team1Name", team1Name);
            nextIntent.putExtra("team2Name", team2Name);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else if (id == R.id.overs) {
            Intent overIntent = new Intent(this, OverDeatil.class);
            overIntent.putExtra("battingTeamID", battingTeamId);
            startActivity(overIntent);
        } else if (id == R.id.navChangeSquad) {
            // The squad dialog has one card per team. Each card opens that team's role screen with
            // changeSquad "true" and dismisses the dialog through the menuDialog field.
            AlertDialog.Builder menuDialogBuilder = new AlertDialog.Builder(context);
            menuDialogBuilder.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View customLayout = inflater.inflate(R.layout.dialog_change_squad, null, false);

            menuDialogBuilder.setView(customLayout);
            FrameLayout cardT1 = customLayout.findViewById(R.id.cardT1);
            FrameLayout cardT2 = customLayout.findViewById(R.id.cardT2);
            ImageView ivCancel = customLayout.findViewById(R.id.ivCancel);
            TextView t1 = customLayout.findViewById(R.id.tvTeam1Name);
            TextView t2 = customLayout.findViewById(R.id.tvTeam2Name);

            t1.setText(battingTeamName);
            t2.setText(bowlingTeamName);
            cardT1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("changesquad", "team1Name" + battingTeamName + ",team2Name" + bowlingTeamName);
                    Intent i1 = new Intent(getApplicationContext(), TeamOneRoleActivity.class);
                    i1.putExtra("changeSquad", "true");
                    i1.putExtra("team1Name", battingTeamName);
                    i1.putExtra("team2Name", bowlingTeamName);
                    i1.putExtra("skiping", "false");
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i1);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    menuDialog.dismiss();

                }
            });
            cardT2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("changesquad", "team1Name" + bowlingTeamName + ",team2Name" + battingTeamName);
                    Intent i = new Intent(getApplicationContext(), TeamTwoRoleActivity.class);
                    i.putExtra("changeSquad", "true");
                    i.putExtra("team1Name", battingTeamName);
                    i.putExtra("team2Name", bowlingTeamName);
                    i.putExtra("skiping", "false");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    menuDialog.dismiss();

                }
            });
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.dismiss();
                }
            });
            menuDialog = menuDialogBuilder.create();
            menuDialog.show();
            menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } else if (id == R.id.navEndDeclare) {
            // Ending or declaring an innings uses the same confirmation flow as the innings-change
            // action.
            showInningFinishedDialog();

        } else if (id == R.id.navEndMatch) {

            // Ending the match needs a confirmation before the result form opens.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage("Are you sure to end the match");
            builder.setPositiveButton(
                    "Ok",
                    (d, w) -> {
                        d.dismiss();
                        showResultDialog();
                    }
            );
            builder.setNegativeButton(
                    "Cancel",
                    (d, w) -> d.dismiss()
            );
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Button neButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            neButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
            Button pButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
        } else if (id == R.id.battingscore) {
            Intent battingScore = new Intent(this, BattingScoreCard.class);
            startActivity(battingScore);
        } else if (id == R.id.bowlingscore) {
            Intent in = new Intent(this, BowlingScoreCard.class);
            startActivity(in);
        } else if (id == R.id.changeOver) {
            // The over limit accepts a decimal keyboard; the typed text is sent as it is, and
            // overLimit is read back from the server afterwards.
            showChangeLimitDialog("Set Over Limit",
                    "Over",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                    "over"
            );

        } else if (id == R.id.navRevise) {
            showChangeLimitDialog("Revise Target",
                    "Runs",
                    InputType.TYPE_CLASS_NUMBER,
                    "reviseTarget"
            );
        } else if (id == R.id.matchstatus) {
            showStatusDialog("Match Status", "Enter text",
                    URLs.MATCH_STATUS, "matchStatus"
            );
        } else if (id == R.id.notes) {
            Intent i = new Intent(this, NoteActivity.class);
            startActivity(i);

        }
        // The drawer opens from the END edge (see the settings button), so it is closed with the
        // same gravity.
        drawerLayout.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onExtraRemoved(String runValue) {
        if (runValue.equalsIgnoreCase("4's")) {
            selectedExtras.remove("4");
        } else if (runValue.equalsIgnoreCase("6's")) {
            selectedExtras.remove("6");
        } else if (runValue.equalsIgnoreCase("WD") || runValue.equalsIgnoreCase("NB")) {
            // For WD and NB, ballConceded goes back to "1" once neither is still selected.
            selectedExtras.remove(runValue);
            if (!selectedExtras.contains("WD") && !selectedExtras.contains("NB")) {
                ballConceded = "1";
            }
        } else {
            selectedExtras.remove(runValue);
        }
        Log.d("selectedRun", selectedExtras + "");

        // The extra-runs picker stays open while BYE, LB or WD is still selected. Otherwise the
        // picker is rebuilt and extras goes back to "0", so a stale extra count is not sent.
        if (selectedExtras.contains("BYE") || selectedExtras.contains("LB") || selectedExtras.contains("WD")) {
            extraRunLayout.setVisibility(View.VISIBLE);
            extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
        } else {

            extraRunAdapter = new RunsAdapter(extraRunItems, context, TtwentyScoreActivity.this, "");
            extraRunRecyclerView.setAdapter(extraRunAdapter);
            extras = "0";
            extraRunLayout.setVisibility(View.GONE);
        }
        // The wicket spinner's choices depend on the delivery: a no-ball or wide loads its own
        // list, otherwise the default list is used.
        if (selectedExtras.contains("OUT")) {
            if (selectedExtras.contains("NB")) {
                setupWicketSpinner("NB");
            } else if (selectedExtras.contains("WD")) {
                setupWicketSpinner("WD");
            } else {
                setupWicketSpinner("");
            }
            fielderLayout.setVisibility(View.GONE);
            fielderLayout1.setVisibility(View.GONE);
            wicketTypeLayout.setVisibility(View.VISIBLE);
            // Any remaining "OUT" marks a wicket; prepareBall later lowers this to "0" for
            // "Retired Hurt".
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
            wicketTypeSpinner.setSelection(0);
            fielderText.setText("Select");
        } else {
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicketType = "";
        }

    }

    @Override
    public void onAngleChanged(double angle) {
        wagonAngle = angle;
    }

    /**
     * Rebuilds the out-batsman spinner from the two names currently shown, after a prompt entry.
     * Picking entry 1 or 2 sets outBatsmanName and looks up batsmanOutId; the prompt at index 0
     * leaves both unchanged.
     */
    public void setupBatsmanSpinner() {
        if (batsmanOptions != null)
            batsmanOptions.clear();
        String currentStrikerName = strikerNameText.getText().toString().trim();
        String currentNonStrikerName = nonStrikerNameText.getText().toString().trim();
        batsmanOptions.add("Select Batsman");
        batsmanOptions.add(currentStrikerName);
        batsmanOptions.add(currentNonStrikerName);

        ArrayAdapter batsmanAdapter = new ArrayAdapter(this, R.layout.spinner_item, batsmanOptions);
        batsmanSpinner.setAdapter(batsmanAdapter);
        batsmanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    outBatsmanName = batsmanOptions.get(i);
                    batsmanOutId = scoreDatabase.getPlayerId(batsmanOptions.get(i), matchId, gameId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Checks and assembles one delivery from the selected tokens and picks: category, runs,
     * legal-ball count, boundary flag, commentary and player IDs. Deliveries with runs then go
     * through the wagon wheel, others are submitted directly. It returns early, sending nothing,
     * on any failed check.
     */
    public void prepareBall() {
        if (!NetworkUtil.isConnected(this)) {
            NetworkUtil.showNoConnection(this);
            return;
        }

        // runsScored is rebuilt from scratch from selectedExtras below.
        runsScored = 0;

        // Validation
        if (strikerText.getText().toString().trim().equalsIgnoreCase("Select") || strikerText.getText().toString().trim().contains("Player1") || strikerText.getText().toString().trim().contains("Player2")) {
            Toast.makeText(context, "Enter Striker name", Toast.LENGTH_SHORT).show();
            return;
        }

        if (nonStrikerText.getText().toString().trim().equalsIgnoreCase("Select") || nonStrikerText.getText().toString().trim().contains("Player1") || nonStrikerText.getText().toString().trim().contains("Player2")) {
            Toast.makeText(context, "Enter NonStriker name", Toast.LENGTH_SHORT).show();
            return;
        }

        // bowlerNameText holds "Select" until a bowler has passed validateBowler.
        if (bowlerNameText.getText().toString().trim().equalsIgnoreCase("Select")) {
            Toast.makeText(context, "Enter Bowler name", Toast.LENGTH_SHORT).show();
            return;
        }

        // Collect Input
        submittedStriker = strikerText.getText().toString().trim();
        String nonSrikerName = nonStrikerText.getText().toString().trim();
        String currentBowlerName = bowlerNameText.getText().toString().trim();
        String selectedFielderName = fielderText.getText().toString().trim();
        ballCategory = "";

        // Walks the tokens in tap order. NB, WD, BYE and LB are joined with "+", and numeric
        // tokens are summed. For example, taps "NB", "1", "BYE" give ballCategory "NB+BYE" and
        // runsScored 1.
        for (int p = 0; p < selectedExtras.size(); p++) {
            if (selectedExtras.get(p).trim().equalsIgnoreCase("NB")) {
                if (!ballCategory.equals("")) {
                    ballCategory = ballCategory + "+" + selectedExtras.get(p).trim();
                } else {
                    ballCategory = selectedExtras.get(p).trim();
                }
            } else if (selectedExtras.get(p).trim().equalsIgnoreCase("WD")) {
                if (!ballCategory.equals("")) {
                    ballCategory = ballCategory + "+" + selectedExtras.get(p).trim();
                } else {
                    ballCategory = selectedExtras.get(p).trim();
                }
            } else if (selectedExtras.get(p).trim().equalsIgnoreCase("BYE")) {
                if (!ballCategory.equals("")) {
                    ballCategory = ballCategory + "+" + selectedExtras.get(p).trim();
                } else {
                    ballCategory = selectedExtras.get(p).trim();
                }
            } else if (selectedExtras.get(p).trim().equalsIgnoreCase("LB")) {
                if (!ballCategory.equals("")) {
                    ballCategory = ballCategory + "+" + selectedExtras.get(p).trim();
                } else {
                    ballCategory = selectedExtras.get(p).trim();
                }

            } else if (selectedExtras.get(p).trim().equalsIgnoreCase("UNDO") || selectedExtras.get(p).trim().equalsIgnoreCase("#")) {
                // Do nothing for undo
            } else if (selectedExtras.get(p).trim().equalsIgnoreCase("OUT")) {
                // A "Retired Hurt" wicket is sent with wicketOption "0", so submitBall follows its
                // retired-hurt path instead of recording a dismissal.
                if (wicketType.equalsIgnoreCase("Retired Hurt")) {
                    wicketOption = "0";
                } else {
                    wicketOption = "1";
                }

            } else {
                // Every other stored token is numeric: "4" and "6" come from "4's" and "6's", and
                // the digit buttons are stored as they are.
                int convertARun = Integer.parseInt(selectedExtras.get(p).trim());
                runsScored = runsScored + convertARun;
            }
        }
        // When both the wicket panel and the out-batsman picker are on screen, an out batsman must
        // have been picked. wicketType is cleared before returning.
        if (wicketTypeLayout.isShown() && batsmanLayout.isShown() && batsmanOutId.equalsIgnoreCase("")) {
            Toast.makeText(context, "Select player who is out", Toast.LENGTH_SHORT).show();
            wicketType = "";
            return;
        }

        // A bye or leg-bye needs a count from the extra-runs picker; "0" means none was chosen.
        if ((ballCategory.contains("BYE") || ballCategory.contains("LB")) && extras.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Enter extra run", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only legal deliveries advance ballNumber: from 2, a plain "1" sends ballNum 3, while a
        // wide or no-ball keeps 2 and sets wdnbExtras to "1". The error handler in submitBall
        // undoes this increment under the same rule.
        if (selectedExtras.size() == 0) {
            ballNumber++;
        } else {
            if (selectedExtras.contains("WD") || selectedExtras.contains("NB")) {
                // Wides and no-balls do not count as a legal delivery
                wdnbExtras = "1";
            } else {
                ballNumber++;
            }
            // The boundary flag is only recomputed when tokens were selected; with none it keeps
            // its reset value "0". A "4" gives "1" and a "6" gives "2".
            if (selectedExtras.contains("4")) {
                boundaryType = "1";  // Boundary 4
            } else if (selectedExtras.contains("6")) {
                boundaryType = "2";  // Boundary 6
            } else {
                boundaryType = "0"; // No boundary
            }

        }

        ballSummary = currentBowlerName + " to " + submittedStriker;

        // Extras with no runs: the first assignment writes WIDE (with the count when it is exactly
        // "WD" and extras is above 0), and the later checks overwrite it for exactly "NB", "LB" or
        // "BYE". For example, "WD" with extras "2" gives "<bowler> to <striker>, WIDE ,2 run".
        if (!ballCategory.equalsIgnoreCase("") && runsScored <= 0) {
            if (ballCategory.equalsIgnoreCase("WD") && Integer.parseInt(extras) > 0) {
                commentary = ballSummary + ", WIDE ," + extras + " run";
            } else {
                commentary = ballSummary + ", WIDE";
            }
            if (ballCategory.equalsIgnoreCase("NB")) {
                commentary = ballSummary + ", NO BALL";
            }
            if (ballCategory.equalsIgnoreCase("LB") && Integer.parseInt(extras) > 0) {
                commentary = ballSummary + ", " + extras + "LEG BYE";
            }
            if (ballCategory.equalsIgnoreCase("BYE") && Integer.parseInt(extras) > 0) {
                commentary = ballSummary + ", " + extras + "BYE";
            }
        } else if (ballCategory.equalsIgnoreCase("") || runsScored <= 0) {
            if (runsScored >= 0 && wicketType.equalsIgnoreCase("")) {
                if (runsScored != 0) {
                    commentary = ballSummary + "," + runsScored + " run";
                } else {
                    // runsScored == 0 → it's a dot ball
                    commentary = ballSummary + " ,no run";
                }
            } else if (!wicketType.equalsIgnoreCase("")) {
                if (wicketType.equalsIgnoreCase("Bowled") ||
                        wicketType.equalsIgnoreCase("LBW") ||
                        wicketType.equalsIgnoreCase("Caught & Bowled") ||
                        wicketType.equalsIgnoreCase("Hit Ball Twice") ||
                        wicketType.equalsIgnoreCase("Hit Wicket")) {
                    commentary = ballSummary + ",OUT " + wicketType;
                } else if (wicketType.equalsIgnoreCase("Stumped")) {
                    commentary = ballSummary + " ,OUT " + wicketType + " by " + selectedFielderName;

                } else if (wicketType.equalsIgnoreCase("Caught Behind") || wicketType.equalsIgnoreCase("Catch Out")) {
                    commentary = ballSummary + ",OUT caught by " + selectedFielderName;

                } else if (wicketType.equalsIgnoreCase("Run Out")) {
                    commentary = ballSummary + ",OUT " + outBatsmanName + " " + wicketType + " by " + selectedFielderName;
                }
            }
        } else {
            // Extras together with runs, for example "NB" with 2 runs gives ", NO BAll ,2 run",
            // and "LB" with extras 1 and runs 2 gives ",1LEG BYE & 2 run".
            if (ballCategory.equalsIgnoreCase("NB")) {
                commentary = ballSummary + ", NO BAll ," + runsScored + " run";
            } else {
                commentary = ballSummary + ", NO BALL";
            }
            if (ballCategory.equalsIgnoreCase("LB") && Integer.parseInt(extras) > 0) {
                commentary = ballSummary + "," + extras + "LEG BYE & " + runsScored + " run";
            }
            if (ballCategory.equalsIgnoreCase("BYE") && Integer.parseInt(extras) > 0) {
                commentary = ballSummary + "," + extras + "BYE & " + runsScored + " run";
            }

        }
        Log.d("commentary", commentary);
        Log.d("striker_detail", strikerText.getText().toString().trim() + "," + nonStrikerText.getText().toString().trim() + "," + matchId + "," + gameId);
        // IDs are looked up from the names on screen, so the submitted players are exactly those
        // displayed.
        strikerId = scoreDatabase.getPlayerId(submittedStriker, matchId, gameId);
        nonStrikerId = scoreDatabase.getPlayerId(nonSrikerName, matchId, gameId);
        bowlerId = scoreDatabase.getPlayerId(currentBowlerName, matchId, gameId);
        fielder1Id = scoreDatabase.getPlayerId(selectedFielderName, matchId, gameId);

        // For wicket types that always dismiss the striker, the out batsman is the striker. Run
        // Out and the retired or timed-out family keep the spinner's pick, and no wicket clears
        // it.
        if (!wicketType.equalsIgnoreCase("")) {
            if (!wicketType.equalsIgnoreCase("Retired Hurt") && !wicketType.equalsIgnoreCase("Retired Out") && !wicketType.equalsIgnoreCase("Timed Out") && !wicketType.equalsIgnoreCase("Obstruct Field") && !wicketType.equalsIgnoreCase("Absent") && !wicketType.equalsIgnoreCase("Mankaded") && !wicketType.equalsIgnoreCase("Run Out")) {
                outBatsmanName = strikerText.getText().toString().trim();
                batsmanOutId = scoreDatabase.getPlayerId(strikerText.getText().toString().trim(), matchId, gameId);
            }
        } else {
            batsmanOutId = "";
        }

        // The second fielder row is sent only when it holds a real name rather than "Select" or
        // empty text.
        if (!fielder1Text.getText().toString().trim().equalsIgnoreCase("") && !fielder1Text.getText().toString().trim().equalsIgnoreCase("Select")) {
            fielder2Id = scoreDatabase.getPlayerId(fielder1Text.getText().toString().trim(), matchId, gameId);
        } else {
            fielder2Id = "";
        }

        Log.d("strikerID", strikerId + "," + nonStrikerId + "," + bowlerId);
        Log.d("fullrundata", selectedExtras + "," + ballCategory);
        Log.d("rrrr", oversBowled + "," + ballNumber);
        Log.d("totalRun", runsScored + "," + extras + "," + ballCategory);
        // A ball with runs must go through the wagon wheel, which submits once a touch is
        // confirmed. A ball without runs is sent at once with the angle left at 0.0.
        if (runsScored > 0) {
            showWagonWheel();
        } else {
            submitBall();
        }

    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            Intent i = new Intent(this, Box_crick_Allmatches.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String departmentID = PrefsHelper.getString("departmentID", "", context);
            i.putExtra("departmentID", departmentID);
            i.putExtra("eventID", eventId);
            String name1 = PrefsHelper.getString("nameT", "", context);
            i.putExtra("name", name1);
            startActivity(i);

            this.finish();
            return;
        }

        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The delayed runnable clears the flag, so a later single press only shows the hint again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_switch:
                swapBatsmen();
                break;

            case R.id.wk_taker_lay:
                String olde_wk = fielderText.getText().toString().trim();
                String olde_striker_name = strikerText.getText().toString().trim();
                String olde_nonstriker_name = nonStrikerText.getText().toString().trim();
                // Fielders are chosen from the bowling side; the role tells onResult which fielder
                // row to fill.
                PlayerSelectionSheet fielder_sheet = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "Fielder", olde_striker_name, olde_nonstriker_name);
                fielder_sheet.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.wk_taker_lay1:
                String olde_wk1 = fielder1Text.getText().toString().trim();
                String olde_striker_name1 = strikerText.getText().toString().trim();
                String olde_nonstriker_name1 = nonStrikerText.getText().toString().trim();
                PlayerSelectionSheet fielder1_sheet = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "Fielder1", olde_striker_name1, olde_nonstriker_name1);
                fielder1_sheet.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.tv_striker_name:
                String currentStriker = strikerNameText.getText().toString().trim();
                String currentNonStriker = nonStrikerNameText.getText().toString().trim();
                // The name row uses "Player1" as its empty marker, while the striker_lay case
                // below checks strikerText for "Select"; the two views carry different
                // placeholders.
                if (!currentStriker.equalsIgnoreCase("Player1")) {
                    confirmChangePlayer(
                            "Do you want to change the striker in the middle?",
                            "batting",
                            "striker",
                            currentStriker,
                            currentNonStriker
                    );
                    return;
                }
                PlayerSelectionSheet sheet1 = PlayerSelectionSheet.newInstance(context, "batting", matchId, "striker", currentStriker, currentNonStriker);
                sheet1.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.tv_non_striker_name:
                currentStriker = strikerNameText.getText().toString().trim();
                currentNonStriker = nonStrikerNameText.getText().toString().trim();
                if (!currentNonStriker.equalsIgnoreCase("Player2")) {
                    confirmChangePlayer(
                            "Do you want to change the non-striker in the middle?",
                            "batting",
                            "nonStriker",
                            currentStriker,
                            currentNonStriker
                    );
                    return;
                }
                PlayerSelectionSheet sheet1_ = PlayerSelectionSheet.newInstance(context, "batting", matchId, "nonStriker", currentStriker, currentNonStriker);
                sheet1_.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.ivSettings:

                drawerLayout.openDrawer(GravityCompat.END);
                break;

            case R.id.submit:

                // The order matters: a finished over blocks scoring first, then the innings is
                // treated as complete when oversBowled equals overLimit (20.0 equals 20, since the
                // int is widened), and only then is a ball prepared.
                if (overComplete) {
                    showOverCompleteDialog();

                } else if (oversBowled == overLimit) {
                    showMessage("Inning completed");

                } else {
                    prepareBall();
                }

                break;
            // Starts the next over, but only after a sixth ball set overComplete. It clears every
            // per-ball input and the over's labels, sets ballNumber to 0, resets the bowler to
            // "Select" so a new bowler must pass validateBowler, and swaps the batsmen's ends.
            case R.id.completed:
                Log.d("kkkk", oversBowled + "," + ballNumber);
                if (overComplete) {
                    // Reset UI and state for the next over
                    runAdapter = new ExtrasAdapter(runItems, context, TtwentyScoreActivity.this, selectedRunOptions);
                    runRecyclerView.setAdapter(runAdapter);
                    extraRunAdapter = new RunsAdapter(extraRunItems, context, TtwentyScoreActivity.this, "");
                    extraRunRecyclerView.setAdapter(extraRunAdapter);
                    extraRunLayout.setVisibility(View.GONE);
                    wicketTypeLayout.setVisibility(View.GONE);
                    wicketTypeSpinner.setSelection(0);
                    wicketType = "";
                    fielderText.setText("Select");
                    fielder1Text.setText("Select");
                    topLayout.requestFocus();
                    ballCategory = "";
                    runsScored = 0;
                    ballConceded = "1";
                    boundaryType = "0";
                    extras = "0";
                    scrollView.scrollTo(0, 0);
                    wdnbExtras = "0";
                    commentary = "";
                    ballNumber = 0;
                    toggleSwitch.setChecked(false);
                    ballIndex = 0;
                    ballHistory.clear();
                    ballStatusCard.setVisibility(View.GONE);
                    ballSpinner.setSelection(0);
                    bowlerNameText.setText("Select");
                    // Ends change at the end of every over, so the rows are swapped here
                    // independently of the last ball's runs.
                    swapBatsmen();
                    overComplete = false;
                    selectedExtras.clear();
                    runAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Over is not complete yet", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.striker_lay:

                String strike1 = strikerText.getText().toString().trim();
                String nonStrike1 = nonStrikerText.getText().toString().trim();
                // This row tests strikerText for "Select": a real name needs confirmation, the
                // placeholder opens the sheet directly.
                if (!strike1.equalsIgnoreCase("Select")) {
                    confirmChangePlayer(
                            "Do you want to change the striker in the middle?",
                            "batting",
                            "striker",
                            strike1,
                            nonStrike1
                    );
                    return;
                }
                PlayerSelectionSheet sheet = PlayerSelectionSheet.newInstance(context, "batting", matchId, "striker", strike1, nonStrike1);
                sheet.show(getSupportFragmentManager(), "BottomSheetActivity");

                break;
            case R.id.nonstriker_lay:

                String strike2 = strikerText.getText().toString().trim();
                String nonStrike2 = nonStrikerText.getText().toString().trim();
                if (!nonStrike2.equalsIgnoreCase("Select")) {
                    confirmChangePlayer(
                            "Do you want to change the non-striker in the middle?",
                            "batting",
                            "nonStriker",
                            strike2,
                            nonStrike2
                    );
                    return;
                }
                PlayerSelectionSheet sheet3 = PlayerSelectionSheet.newInstance(context, "batting", matchId, "nonStriker", strike2, nonStrike2);
                sheet3.show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.bowler_lay:
                String olde_bowler = bowlerNameText.getText().toString().trim();
                strike1 = strikerText.getText().toString().trim();
                nonStrike1 = nonStrikerText.getText().toString().trim();
                // Replacing a bowler who is already set needs confirmation; the new pick is then
                // checked by validateBowler.
                if (!olde_bowler.equalsIgnoreCase("Select")) {
                    confirmChangePlayer(
                            "Do you want to change the bowler in the middle?",
                            "bowling",
                            "bowler",
                            strike1,
                            nonStrike1
                    );
                    return;
                }
                PlayerSelectionSheet sheet2 = PlayerSelectionSheet.newInstance(context, "bowling", matchId, "bowler", strike1, nonStrike1);
                sheet2.show(getSupportFragmentManager(), "BottomSheetActivity");

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_t20);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        wicketTypes = getResources().getStringArray(R.array.wkt_type);
        runList = getResources().getStringArray(R.array.run_list);
        overList = getResources().getStringArray(R.array.over_list);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Users of type "individual" see none of these drawer actions; only the remaining menu
        // items stay visible.
        userType = PrefsHelper.getString("userType", "", context);
        Log.d("usertype", userType);
        NavigationView navigationView = findViewById(R.id.nav_view);
        final Menu menu = navigationView.getMenu();
        if (userType.equalsIgnoreCase("individual")) {
            menu.findItem(R.id.toss).setVisible(false);
            menu.findItem(R.id.battingscore).setVisible(false);
            menu.findItem(R.id.bowlingscore).setVisible(false);
            menu.findItem(R.id.navChangeSquad).setVisible(false);
            menu.findItem(R.id.overs).setVisible(false);
            menu.findItem(R.id.navEndMatch).setVisible(false);
            menu.findItem(R.id.navRevise).setVisible(false);
            menu.findItem(R.id.changeOver).setVisible(false);
            menu.findItem(R.id.notes).setVisible(false);
            menu.findItem(R.id.matchstatus).setVisible(false);
            menu.findItem(R.id.matchstatus).setVisible(false);
        }

        navigationView.setNavigationItemSelectedListener(this);

        scoreDatabase = new MatchDataStore(this);

        matchId = PrefsHelper.getString("matchID", "", context);
        gameId = PrefsHelper.getString("gameID", "", context);
        eventId = PrefsHelper.getString("eventID", "", context);
        scorerId = PrefsHelper.getString("riderID", "", context);

        // Team IDs and names use the gameId + matchId keys, so they reflect any swap written by an
        // innings change before this activity was restarted.
        battingTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
        bowlingTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);

        Log.d("dataCount", scoreDatabase.countByMatchGame(matchId, gameId) + "," + battingTeamId + "," + bowlingTeamId);
        scoreDatabase.countByMatchGame(matchId, gameId);
        Log.d("Match_detail", matchId + "," + eventId + "," + battingTeamId + "," + bowlingTeamId);
        battingTeamName = PrefsHelper.getString(gameId + matchId + "battingTeam", "", context);
        bowlingTeamName = PrefsHelper.getString(gameId + matchId + "bowlingTeam", "", context);
        Log.d("Match_detail_teamName", matchId + "," + eventId + "," + battingTeamName + "," + bowlingTeamName);

        currentBowlerNameText = findViewById(R.id.tvcurrentBowler_name);
        totalRemainderText = findViewById(R.id.total_remainder);
        scrollView = findViewById(R.id.nestedscroll);

        topLayout = findViewById(R.id.top_lay);
        p1RunsText = findViewById(R.id.p1_runs);
        p1BallsText = findViewById(R.id.p1_balls);
        p2RunsText = findViewById(R.id.p2_runs);
        p2BallsText = findViewById(R.id.p2_balls);
        partnershipText = findViewById(R.id.patnership);
        batTeamNameText = findViewById(R.id.batTeamName);
        batTeamNameText.setText(battingTeamName);

        settingsLayout = findViewById(R.id.ivSettings);
        settingsLayout.setOnClickListener(this);

        extraRunLayout = findViewById(R.id.select_extraRun_lay);
        ballCountLayout = findViewById(R.id.ballcountlayout);
        ballCountLayout.setVisibility(View.GONE);
        wicketTypeLayout = findViewById(R.id.wkt_type_lay);
        wicketTypeSpinner = findViewById(R.id.wik_type_spin);
        overLayout = findViewById(R.id.overlayout);
        overBallSpinnerCard = findViewById(R.id.overnballspinner);
        overSpinner = findViewById(R.id.over_spin);
        ballSpinner = findViewById(R.id.ball_spin);
        batsmanSpinner = findViewById(R.id.slct_batsman);
        bowlerLayout = findViewById(R.id.bowler_lay);
        strikerLayout = findViewById(R.id.striker_lay);
        nonStrikerLayout = findViewById(R.id.nonstriker_lay);
        batsmanLayout = findViewById(R.id.slct_batsman_layout);
        fielderLayout = findViewById(R.id.fielderlayout);
        fielderLayout1 = findViewById(R.id.fielderlayout1);

        bowlerNameText = findViewById(R.id.bowler_spin);
        strikerText = findViewById(R.id.striker_spin);

        nonStrikerText = findViewById(R.id.nonstriker_spin);
        strikerNameText = findViewById(R.id.tv_striker_name);
        nonStrikerNameText = findViewById(R.id.tv_non_striker_name);
        bowlerText = findViewById(R.id.bowler);
        imgSwitchLayout = findViewById(R.id.img_switch);

        totalRunsText = findViewById(R.id.total_run);
        totalWicketsText = findViewById(R.id.total_wkt);
        totalOversText = findViewById(R.id.total_overs);
        totalBallsView = findViewById(R.id.total_ball);
        submitButton = findViewById(R.id.submit);

        wkTakerLayout = findViewById(R.id.wk_taker_lay);
        wkTakerLayout1 = findViewById(R.id.wk_taker_lay1);
        fielderText = findViewById(R.id.wik_taker_spin);
        fielder1Text = findViewById(R.id.wik_taker_spin1);

        completedButton = findViewById(R.id.completed);
        extraRunRecyclerView = findViewById(R.id.extraRunrecycle);
        runRecyclerView = findViewById(R.id.recyclerun);

        bowlerOversText = findViewById(R.id.tv_bowler_overs);

        // The current over's ball labels scroll horizontally.
        ballRecyclerView = findViewById(R.id.ball_recyclerview);
        ballRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ballStatusCard = findViewById(R.id.ball_status_card);
        toggleSwitch = findViewById(R.id.togglebutton);

        toggleSwitch.setVisibility(View.GONE);

        bowlerLayout.setOnClickListener(this);
        strikerLayout.setOnClickListener(this);
        nonStrikerLayout.setOnClickListener(this);
        wkTakerLayout.setOnClickListener(this);
        wkTakerLayout1.setOnClickListener(this);
        strikerNameText.setOnClickListener(this);
        nonStrikerNameText.setOnClickListener(this);
        imgSwitchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        completedButton.setOnClickListener(this);

        bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this);

        // The adapter must be bound before loadMatchData, because that request's response calls
        // ballAdapter.notifyDataSetChanged after filling ballHistory.
        updateBallHistory(ballHistory);
        loadMatchData();

        // Any broadcast this receiver gets triggers a full reload from the server.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMatchData();
            }
        };
        // Listen for ball updates, also while another screen is in front
        IntentFilter iFilter = new IntentFilter("com.cykul.update_Ball");
        // The export-flag overload exists from API 33; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, iFilter);
        }

        // Starts with the default wicket list; onExtraAdded switches lists when NB or WD is part
        // of an out.
        setupWicketSpinner("");

        // Five columns lay the fifteen runOptions out as three rows of five.
        runRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        for (int i = 0; i < runOptions.length; i++) {
            ValueHolder run = new ValueHolder(runOptions[i]);
            runItems.add(run);
        }
        runAdapter = new ExtrasAdapter(runItems, this, TtwentyScoreActivity.this, selectedRunOptions);
        runRecyclerView.setAdapter(runAdapter);

        // The last entry of the run list is not offered as an extra run
        for (int i = 0; i < runList.length - 1; i++) {
            ValueHolder run = new ValueHolder(runList[i]);
            extraRunItems.add(run);
        }
        // The picker shows six columns; with N entries in run_list it holds N - 1 items.
        extraRunRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        extraRunAdapter = new RunsAdapter(extraRunItems, context, TtwentyScoreActivity.this, "");
        extraRunRecyclerView.setAdapter(extraRunAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(updateReceiver);
    }

    /**
     * Shows the wagon-wheel dialog for a ball with runs. Each touch places a marker that reports
     * its angle through onAngleChanged, then asks for confirmation; "Ok" closes both dialogs and
     * calls submitBall. The close button dismisses without submitting, and the ball is not sent.
     */
    public void showWagonWheel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view1 = getLayoutInflater().inflate(R.layout.wagon_dialog, null);
        builder.setView(view1);
        RelativeLayout rl = view1.findViewById(R.id.rl);
        ImageView closeBtn = view1.findViewById(R.id.close);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so leaving without scoring is possible only through the close button.
        dialog.setCancelable(false);
        dialog.show();
        closeBtn.setOnClickListener(view -> dialog.dismiss());

        rl.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The previous marker is removed first so only one marker is in the layout
                        // at a time.
                        rl.removeView(angleView);
                        double px = event.getX();
                        double py = event.getY();
                        // The touch point is given to the new marker, and this activity is passed
                        // as its listener, the route by which wagonAngle gets set.
                        angleView = new AngleView(context, px, py, TtwentyScoreActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        angleView.setLayoutParams(layoutParams);
                        angleView.redraw();
                        rl.addView(angleView);
                        // Only a touch with both coordinates above zero asks for confirmation; a
                        // touch at x 0 draws a marker but does not prompt.
                        if (px > 0 && py > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            builder.setMessage("Are you sure want to proceed");
                            builder.setCancelable(false);
                            // "Ok" sits on the negative slot and "Cancel" on the positive one,
                            // matching the undo dialog.
                            builder.setNegativeButton(
                                    "Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface d, int w) {
                                            d.dismiss();
                                            dialog.dismiss();
                                            submitBall();

                                        }
                                    }

                            );

                            builder.setPositiveButton(
                                    "Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface d, int w) {
                                            d.dismiss();
                                        }
                                    }

                            );
                            AlertDialog alertDialog = builder.create();

                            alertDialog.show();
                            Button neButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            neButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
                        }
                        Log.d("Mycoordinate", px + "," + py);

                        // Returning false does not consume the event; if nothing else consumes
                        // ACTION_DOWN, the rest of that gesture is not delivered here, so one tap
                        // gives one prompt.
                        return false;
                    }
                });
    }

    /**
     * Loads the wicket list for the delivery: "NB" and "WD" use their own lists, anything else the
     * default. Each pick sets wicketType from the same array and configures the fielder rows, the
     * out-batsman picker and ballConceded. Index 0 leaves wicketType unchanged.
     */
    public void setupWicketSpinner(String wkt) {

        if (wkt.equalsIgnoreCase("NB")) {
            noBallWicketTypes = getResources().getStringArray(R.array.noball_wkt_type);
            wicketAdapter = new ArrayAdapter(this, R.layout.spinner_item, noBallWicketTypes);
        } else if (wkt.equalsIgnoreCase("WD")) {
            wideBallWicketTypes = getResources().getStringArray(R.array.wideball_wkt_type);
            wicketAdapter = new ArrayAdapter(this, R.layout.spinner_item, wideBallWicketTypes);

        } else {
            wicketAdapter = new ArrayAdapter(this, R.layout.spinner_item, wicketTypes);

        }
        wicketTypeSpinner.setAdapter(wicketAdapter);
        wicketTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The out-batsman picker is hidden on every selection and shown again only for the
                // types that need a choice of batsman.
                batsmanLayout.setVisibility(View.GONE);
                if (i > 0) {
                    if (wkt.equalsIgnoreCase("NB")) {
                        wicketType = noBallWicketTypes[i];
                    } else if (wkt.equalsIgnoreCase("WD")) {
                        wicketType = wideBallWicketTypes[i];
                    } else {
                        wicketType = wicketTypes[i];
                    }
                    // wicketChoice lets onResult remind the scorer about strike after a catch or
                    // run out.
                    wicketChoice = wicketType;
                    // A run out needs both fielder rows, which are reset to "Select", and a choice
                    // of which batsman is out.
                    if (wicketType.equalsIgnoreCase("Run Out")) {
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.VISIBLE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        fielderText.setText("Select");
                        fielder1Text.setText("Select");
                        setupBatsmanSpinner();
                    } else if (wicketType.equalsIgnoreCase("Bowled") ||
                            wicketType.equalsIgnoreCase("LBW") ||
                            wicketType.equalsIgnoreCase("Caught & Bowled") ||
                            wicketType.equalsIgnoreCase("Hit Ball Twice") ||
                            wicketType.equalsIgnoreCase("Hit Wicket")
                    ) {
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);
                        // For these types the fielder row is prefilled with the bowler's name, so
                        // fielder1Id resolves to the bowler.
                        fielderName = bowlerNameText.getText().toString().trim();
                        fielderText.setText(fielderName);

                    } else if (wicketType.equalsIgnoreCase("Stumped") ||
                            wicketType.equalsIgnoreCase("Caught Behind")
                    ) {
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);
                        // Stumpings and catches behind are credited to the wicketkeeper loaded
                        // from "WKID2" in loadMatchData.
                        fielderName = scoreDatabase.getPlayerName(
                                wicketKeeperId, matchId, gameId
                        );

                        fielderText.setText(fielderName);

                    } else if (wicketType.equalsIgnoreCase("Retired Hurt") ||
                            wicketType.equalsIgnoreCase("Retired Out") ||
                            wicketType.equalsIgnoreCase("Timed Out") ||
                            wicketType.equalsIgnoreCase("Obstruct Field") ||
                            wicketType.equalsIgnoreCase("Absent") ||
                            wicketType.equalsIgnoreCase("Mankaded")) {
                        fielderLayout.setVisibility(View.GONE);
                        fielderLayout1.setVisibility(View.GONE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        setupBatsmanSpinner();
                        // These types set ballConceded to "0" and return early, skipping the "1"
                        // assigned after the other branches.
                        ballConceded = "0";
                        return;
                    } else {
                        // Any other type, such as a catch in the field, needs the fielder picked
                        // by hand.
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);
                        fielderText.setText("Select");
                    }
                    ballConceded = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Posts the prepared delivery to SUBMIT_SCORE. On success it appends a label to the over,
     * redraws the score from the reply, updates the batsmen according to the wicket kind, swaps
     * ends on odd runs, resets all per-ball input and checks for the end of the over. On a network
     * error it only rolls back the ball count.
     */
    public void submitBall() {
        progressDialog = createProgressDialog(context);
        progressDialog.show();
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URLs.SUBMIT_SCORE,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("T20Score_respo", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("resultStatus").trim();

                            if (status.equals("true")) {

                                Log.d("ball_count", ballsBowled + "," + ballCategory + "," + runsScored + "," + ballNumber);
                                ballStatusCard.setVisibility(View.VISIBLE);
                                // The label number is advanced before the label is added, so after
                                // four balls the fifth is numbered 5.
                                ballIndex++;

                                // A wicket with an extra gives labels like "1+NB+W" with runs, or
                                // "NB+W" without.
                                if (!wicketType.equals("") && !ballCategory.equals("")) {
                                    if (runsScored > 0) {
                                        ballHistory.add(new MatchRecord(ballIndex, runsScored + "+" + ballCategory + "+W"));
                                    } else {
                                        ballHistory.add(new MatchRecord(ballIndex, ballCategory + "+W"));
                                    }
                                    Log.d("ballWkShow", runsScored + "+" + ballCategory + "+W");
                                } else if (!ballCategory.equals("")) {
                                    if (ballCategory.equalsIgnoreCase("WD")) {
                                        // A wide with a picker count adds wdnbExtras, which is "1"
                                        // for wides: extras "2" gives "3WD", and no count gives
                                        // "WD".
                                        String label = Integer.parseInt(extras) > 0
                                                ? String.valueOf((Integer.parseInt(extras) + Integer.parseInt(wdnbExtras))) + ballCategory
                                                : ballCategory;
                                        ballHistory.add(new MatchRecord(ballIndex, label));
                                    } else if (ballCategory.equalsIgnoreCase("NB")) {
                                        // A no-ball shows its runs after the category, for example
                                        // "NB+4".
                                        String label = runsScored > 0
                                                ? ballCategory + "+" + runsScored
                                                : ballCategory;
                                        ballHistory.add(new MatchRecord(ballIndex, label));
                                    } else if (ballCategory.equalsIgnoreCase("BYE") || ballCategory.equalsIgnoreCase("LB")) {
                                        String label = "";
                                        // Byes and leg byes with runs give "1+2BYE", and without
                                        // runs just the count, for example "2LB".
                                        if (runsScored > 0 && Integer.parseInt(extras) > 0) {
                                            label = runsScored + "+" + extras + "" + ballCategory;
                                        } else {
                                            label = extras + "" + ballCategory;
                                        }
                                        Log.d("ByeBall", label);
                                        ballHistory.add(new MatchRecord(ballIndex, label));
                                    }
                                } else {
                                    // A plain delivery is labelled "RH" for retired hurt, "W" for
                                    // any other wicket, or its run count, for example "4".
                                    if (!wicketType.equals("")) {
                                        if (wicketType.equalsIgnoreCase("Retired Hurt")) {
                                            ballHistory.add(new MatchRecord(ballIndex, "RH"));
                                        } else {
                                            ballHistory.add(new MatchRecord(ballIndex, "W"));
                                        }
                                    } else {
                                        ballHistory.add(new MatchRecord(ballIndex, "" + runsScored));

                                    }
                                }

                                ballAdapter.notifyDataSetChanged();
                                JSONObject reportObj = obj.getJSONObject("reportStatus");
                                // The server's ball position replaces the value prepareBall
                                // incremented.
                                ballNumber = Integer.parseInt(reportObj.getString("ballNum").trim()); // Update ball number

                                JSONObject data = reportObj.getJSONObject("data");
                                String runs = data.getString("runs");
                                String overs = data.getString("overs");
                                if (overs.equals("")) {
                                    oversBowled = 0.0;
                                } else {
                                    oversBowled = Double.parseDouble(overs);
                                }

                                overId = (int) oversBowled; // Update over ID

                                Log.d("BallsendOverID", "" + overId);
                                String wicket = data.getString("wickets");

                                if (wicket.equals("")) {
                                    wicket = "0";
                                }
                                if (runs.equals("")) {
                                    runs = "0";
                                }

                                totalRunsText.setText(runs);
                                totalWicketsText.setText(wicket);
                                totalOversText.setText("" + oversBowled);
                                String yettowin = reportObj.getString("yetToWin");

                                if (yettowin.equalsIgnoreCase("")) {
                                    totalRemainderText.setVisibility(View.GONE);

                                } else {

                                    totalRemainderText.setText(yettowin);
                                    totalRemainderText.setVisibility(View.VISIBLE);
                                }
                                JSONObject pship = reportObj.getJSONObject("partnership");
                                String pshipRuns = pship.getString("runs").trim();
                                String pshipBalls = pship.getString("balls").trim();

                                partnershipText.setText("P'ship " + pshipRuns + "(" + pshipBalls + ")");

                                JSONObject scores = reportObj.getJSONObject("score");
                                String strRuns = scores.getString("sruns");
                                String strhBalls = scores.getString("sballs");
                                String strikerId = scores.getString("strplayerID");

                                Log.d("xyzs", strikerId);
                                String nonStrRuns = scores.getString("nonsruns");
                                String nonStrBalls = scores.getString("nonsballs");
                                String nonStrId = scores.getString("nonstrplayerID");
                                String bOvers = scores.getString("bowlOvers");
                                String bRuns = scores.getString("bowlRuns");
                                String bWicket = scores.getString("bowlWickets");
                                String mOvers = scores.getString("maidens");

                                String bowlerStats = bOvers + " - " + mOvers + " - " + bRuns + " - " + bWicket;
                                bowlerOversText.setText(bowlerStats);
                                if (strRuns.equals("")) strRuns = "0";
                                if (strhBalls.equals("")) strhBalls = "0";
                                if (nonStrRuns.equals("")) nonStrRuns = "0";
                                if (nonStrBalls.equals("")) nonStrBalls = "0";

                                Log.d("wicketOption", wicketOption);
                                // A dismissal pushes the out batsman onto dismissedBatsmanIds and
                                // stores that player with status "OUT"; the stack lets a later
                                // loadMatchData restore the player after an undo.
                                if (wicketOption.equalsIgnoreCase("1")) {
                                    partnershipText.setVisibility(View.GONE);
                                    dismissedBatsmanIds.add(batsmanOutId);
                                    scoreDatabase.insertPlayer(
                                            matchId, batsmanOutId, outBatsmanName,
                                            "batting", "batsman", battingTeamId, gameId, "OUT"
                                    );

                                    // Update UI strikers
                                    if (!wicketType.equals("Run Out") && !wicketType.equals("Timed Out") && !wicketType.equals("Obstruct Field") && !wicketType.equals("Retired Out") && !wicketType.equals("Absent") && !wicketType.equals("Mankaded")) {
                                        String strikerName = scoreDatabase.getPlayerName(
                                                strikerId, matchId, gameId
                                        );

                                        if (!strikerName.equals("")) {
                                            strikerNameText.setText(strikerName);
                                            strikerText.setText(strikerName);
                                            p1RunsText.setText(strRuns);
                                            p1BallsText.setText(strhBalls);
                                        } else {
                                            strikerNameText.setText("Player1");
                                            strikerText.setText("Select");
                                            p1RunsText.setText("0");
                                            p1BallsText.setText("0");
                                        }

                                    } else {
                                        updateBatsmenDisplay(submittedStriker, strikerId, nonStrId);

                                    }
                                    // The out details are cleared so they cannot be attached to
                                    // the next ball.
                                    outBatsmanName = "";
                                    batsmanOutId = "";
                                    wicketOption = "0";
                                } else if (wicketOption.equalsIgnoreCase("0") && wicketType.equalsIgnoreCase("Retired Hurt")) {
                                    partnershipText.setVisibility(View.GONE);
                                    updateBatsmenDisplay(submittedStriker, strikerId, nonStrId);
                                } else {
                                    // With no wicket, both rows are redrawn from the server's IDs
                                    // and counts.
                                    partnershipText.setVisibility(View.VISIBLE);
                                    String strikerName = scoreDatabase.getPlayerName(
                                            strikerId, matchId, gameId
                                    );
                                    String nonStrikerName = scoreDatabase.getPlayerName(
                                            nonStrId, matchId, gameId
                                    );
                                    if (!strikerName.equals("")) {
                                        strikerNameText.setText(strikerName);
                                        strikerText.setText(strikerName);
                                        p1RunsText.setText(strRuns);
                                        p1BallsText.setText(strhBalls);
                                    } else {
                                        strikerNameText.setText("Player1");
                                        strikerText.setText("Select");
                                        p1RunsText.setText("0");
                                        p1BallsText.setText("0");
                                    }

                                    if (!nonStrikerName.equals("")) {
                                        nonStrikerNameText.setText(nonStrikerName);
                                        nonStrikerText.setText(nonStrikerName);
                                        p2RunsText.setText(nonStrRuns);
                                        p2BallsText.setText(nonStrBalls);
                                    } else {
                                        nonStrikerNameText.setText("Player2");
                                        nonStrikerText.setText("Select");
                                        p2RunsText.setText("0");
                                        p2BallsText.setText("0");
                                    }
                                }
                                wicketType = "";
                                fielder1Id = "";
                                fielder2Id = "";

                                // Odd/even runs and extras logic
                                if (!extras.equals("0")) {
                                    if ((runsScored + Integer.parseInt(extras)) % 2 != 0) {
                                        swapBatsmen();
                                    }
                                } else {
                                    if (runsScored % 2 != 0) {
                                        swapBatsmen();
                                    }
                                }

                                // Reset adapters and UI
                                runAdapter = new ExtrasAdapter(runItems, context, TtwentyScoreActivity.this, selectedRunOptions);
                                runRecyclerView.setAdapter(runAdapter);
                                extraRunAdapter = new RunsAdapter(extraRunItems, context, TtwentyScoreActivity.this, "");
                                extraRunRecyclerView.setAdapter(extraRunAdapter);
                                extraRunLayout.setVisibility(View.GONE);
                                wicketTypeLayout.setVisibility(View.GONE);
                                wicketTypeSpinner.setSelection(0);
                                wicketType = "";
                                fielderText.setText("Select");
                                fielder1Text.setText("Select");
                                topLayout.requestFocus();

                                progressDialog.dismiss();
                                // The sixth ball ends the over: overComplete blocks scoring and
                                // the notice dialog is shown instead of the "Submitted" toast.
                                if (ballNumber == 6) {
                                    overComplete = true;
                                    ballNumber = 1;
                                    showOverCompleteDialog();

                                } else {
                                    overComplete = false;
                                    Toast.makeText(context, "Submitted", Toast.LENGTH_SHORT).show();

                                }

                                // All per-ball inputs go back to their defaults, including the
                                // wagon angle, so nothing carries into the next delivery.
                                selectedExtras.clear();
                                ballCategory = "";
                                runsScored = 0;
                                ballConceded = "1";
                                boundaryType = "0";
                                extras = "0";
                                scrollView.scrollTo(0, 0);
                                wdnbExtras = "0";
                                commentary = "";
                                submittedStriker = "";
                                wagonAngle = 0.0;

                            } else {
                                // When the server refuses the ball, the selections stay as they
                                // are so the ball can be resent.
                                progressDialog.dismiss();
                                Toast.makeText(context, "not Submited", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.d("error_dued", "" + error);
                        // Roll back the ball counted in prepareBall
                        if (selectedExtras.size() == 0
                                || !selectedExtras.contains("WD") && !selectedExtras.contains("NB")) {
                            ballNumber--;
                        }
                        Log.d("tttt", "" + ballNumber);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("bowlerID", bowlerId);
                params.put("strikerID", strikerId);
                params.put("nonStrikerID", nonStrikerId);
                params.put("overID", String.valueOf(overId));
                params.put("ballNum", String.valueOf(ballNumber));
                params.put("category", ballCategory);
                params.put("runsOption", runsOption);
                params.put("runs", String.valueOf(runsScored));
                params.put("extras", extras);
                params.put("wicketOption", wicketOption);
                params.put("wicket", wicketType);
                params.put("fielder1", fielder1Id);
                params.put("fielder2", fielder2Id);
                params.put("eventID", eventId);
                params.put("matchID", matchId);
                params.put("battingTeamID", battingTeamId);
                params.put("bowlingTeamID", bowlingTeamId);
                params.put("scorerID", scorerId);
                params.put("batsmanOutID", batsmanOutId);
                params.put("wdnbExtras", wdnbExtras);
                params.put("boundary", boundaryType);
                params.put("ballConceded", ballConceded);
                // The commentary and the wagon-wheel angle are sent only with normal deliveries,
                // not with penalties.
                params.put("commentry", commentary);
                params.put("angle", String.valueOf(wagonAngle));
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("T20Score_data", params + ", " + submittedStriker);
                return params;
            }
        };

        RequestQueue volleyQueue = getRequestQueue();
        // The retry policy is set before queueing, as in submitPenalty.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
        volleyQueue.add(volleyRequest);
    }

    @Override
    public void onExtraAdded(String runValue) {
        if (runValue.equalsIgnoreCase("4's")) {
            selectedExtras.add("4");
        } else if (runValue.equalsIgnoreCase("6's")) {
            selectedExtras.add("6");
        } else if (runValue.equalsIgnoreCase("UNDO")) {
            confirmUndo("Are you sure want to delete the last delivery");
            runAdapter.notifyDataSetChanged();
        } else if (runValue.equalsIgnoreCase("P")) {
            // A penalty uses the shared input dialog with apicall "penalty", which goes to
            // submitPenalty.
            showChangeLimitDialog("Penalty Runs",
                    "Run",
                    InputType.TYPE_CLASS_NUMBER,
                    "penalty"
            );
            ballConceded = "0";
            runAdapter.notifyDataSetChanged();
        } else if (runValue.equalsIgnoreCase("WD") || runValue.equalsIgnoreCase("NB")) {
            ballConceded = "0";
            selectedExtras.add(runValue);
        } else {
            selectedExtras.add(runValue);

        }
        Log.d("selectedRun", selectedExtras.toString());
        // Same rule as in onExtraRemoved: the picker is needed for BYE, LB or WD, and hiding it
        // resets extras to "0".
        if (selectedExtras.contains("BYE") || selectedExtras.contains("LB") || selectedExtras.contains("WD")) {
            extraRunLayout.setVisibility(View.VISIBLE);
            extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
        } else {
            extraRunAdapter = new RunsAdapter(extraRunItems, context, TtwentyScoreActivity.this, "");
            extraRunRecyclerView.setAdapter(extraRunAdapter);
            extras = "0";
            extraRunLayout.setVisibility(View.GONE);
        }

        if (selectedExtras.contains("OUT")) {
            if (selectedExtras.contains("NB")) {
                setupWicketSpinner("NB");
            } else if (selectedExtras.contains("WD")) {
                setupWicketSpinner("WD");
            } else {
                setupWicketSpinner("");
            }
            // Both fielder rows stay hidden until a wicket type is chosen, which then shows the
            // rows that type needs.
            fielderLayout.setVisibility(View.GONE);
            fielderLayout1.setVisibility(View.GONE);
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
            wicketTypeSpinner.setSelection(0);
            // Reset wicket type and fielder
            fielderText.setText("Select");
        } else {
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicketType = "";
            // Without an out, the earlier fielder and out-batsman picks are cleared so they are
            // not sent with this ball.
            fielder1Id = "";
            batsmanOutId = "";
        }

    }
}
