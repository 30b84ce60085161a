/*
 * Runs live ball-by-ball scoring of one cricket innings. The scorer picks striker, non-striker and
 * bowler from a selection sheet, then taps run, extra and wicket options, and submitBall posts
 * each delivery to the server. The server's reply refreshes the totals, both batsmen and the
 * bowler's figures. onCreate reads the match, game, event and team ids from PrefsHelper. A local
 * MatchDataStore turns the player names shown on screen into ids and records dismissed batsmen.
 * loadMatchData rebuilds the screen from the server at start-up, after an undo, after an
 * over-limit change and whenever the update broadcast arrives.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.adapter.BallAdapter;
import app.adapter.RunsAdapter;
import app.adapter.SelectablePlayerAdapter;
import app.callbacks.ResultCallback;
import app.db2.MatchDataStore;
import app.cricket.model.MatchRecord;
import app.cricket.model.ValueHolder;
import app.ui.sheet.PlayerSelectionSheet;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the scoring views wired in onCreate. Player picks
 * from PlayerSelectionSheet arrive through onResult, run-grid taps through onSelected and
 * onDeselected, and extra-run picks through onRunSelected. Each of these callbacks only writes
 * into the fields below and updates the views. submitBall later reads those fields to build one
 * delivery, and its response handler resets them for the next ball.
 */
public class Box_Score_Activity extends AppCompatActivity implements View.OnClickListener, ResultCallback, NavigationView.OnNavigationItemSelectedListener, RunsAdapter.RunSelectListener, SelectablePlayerAdapter.SelectionListener {
    TextView battingTeamNameView;
    String battingTeamId;
    TextView strikerRunsView;
    String bowlingTeamId;
    TextView strikerBallsView;
    TextView nonStrikerRunsView;
    TextView nonStrikerBallsView;
    String battingTeamName;
    TextView bowlerOversView;
    String bowlingTeamName;
    TextView remainderView;
    Button submitButton;
    Button completedButton;
    String winTeamId;
    Button undoButton;
    String looseTeamId;
    String userType;
    Context context;
    MatchDataStore dataStore;
    LinearLayout wicketTypeLayout;
    BottomSheetDialog bottomSheet;
    DrawerLayout drawerLayout;
    LinearLayout bowlerLayout;
    private AlertDialog menuDialog;
    LinearLayout strikerLayout;
    LinearLayout nonStrikerLayout;
    LinearLayout wicketTakerLayout;
    LinearLayout switchLayout;
    LinearLayout fielderLayout2;
    NestedScrollView scrollView;
    LinearLayout extraRunLayout;
    RunsAdapter extraRunadapter;
    LinearLayout topLayout;
    LinearLayout batsmanLayout;
    LinearLayout overLayout;
    boolean superOver;
    LinearLayout settingsLayout;
    LinearLayout fielderLayout;
    BroadcastReceiver broadcastReceiver;
    LinearLayout fielderLayout1;
    Spinner wicketTypeSpinner;
    SelectablePlayerAdapter runAdapter;
    Spinner overSpinner;
    Spinner ballSpinner;
    Spinner batsmanSpinner;
    String[] wicketTypes;
    String[] runOptions;
    Switch ballConcededSwitch;
    String[] overOptions;
    String[] noBallWicketTypes;
    private ProgressDialog progressDialog;
    String[] wideBallWicketTypes;
    String newStrikerName;
    String[] resultTypes;
    String newNonStrikerName;
    ArrayAdapter wicketTypeAdapter;
    TextView bowlerView;
    String bowlerName;
    TextView bowlerNameView;
    TextView strikerNameView;
    RecyclerView ballRecyclerView;
    TextView nonStrikerNameView;
    RecyclerView extraRunRecyclerView;
    TextView fielderNameView;
    RecyclerView runRecyclerView;
    TextView fielder2NameView;
    BallAdapter ballAdapter;
    TextView strikerNameLabel;
    TextView nonStrikerNameLabel;
    CardView ballStatusCard;
    TextView totalRunsView;
    CardView overBallSpinnerCard;
    TextView totalWicketsView;
    String matchId;
    TextView totalOversView;
    String eventId;
    TextView totalBallsView;
    String scorerId;
    TextView currentBowlerView;
    String gameId;
    List<Object> items = new ArrayList<>();
    List<ValueHolder> requestList = new ArrayList<>();
    List<ValueHolder> extraRunLst = new ArrayList<>();
    List<ValueHolder> runItems = new ArrayList<>();
    /**
     * Labels from ballOptions that are ticked in the run grid, in tap order. onSelected appends
     * and onDeselected removes. submitBall folds them into overCategory and totalRuns. The list is
     * cleared after each accepted ball and when an over is closed with the completed button.
     */
    ArrayList<String> selectedRuns = new ArrayList<>();
    String lastRunsText = "";
    String lastOverText = "";
    String bowlerId = "";
    String strikerId = "";
    String nonStrikerId = "";
    String overCategory = "";
    /**
     * Posted unchanged as runsOption with every ball. No method in this class assigns it, so it
     * stays "0".
     */
    String runsOption = "0";
    String extras = "0";
    /**
     * Extra-run count picked in the extras grid through onRunSelected, kept as text. It is reset
     * to empty whenever none of WD, NB or BYE is ticked. submitBall refuses a ball that has a
     * category but no extra-run pick.
     */
    String extrasValue = "";
    /**
     * "1" marks the ball as a dismissal and "0" marks it as not one. The run grid sets it when OUT
     * is ticked or unticked. submitBall forces it to "0" for Retired Hurt, and the success path
     * resets it to "0" after a dismissal has been recorded.
     */
    String wicketOption = "0";
    String wicketType = "";
    String lastExtrasText = "";
    String outBatsmanId = "";
    String outBatsmanName = "";
    String ballLabel = "";
    int balls = 0;
    int ballIndex = 0;
    /**
     * Ball number within the current over. submitBall advances it before posting when the ball
     * counts. On success it is replaced by the server's ballNum, and the error path steps it back.
     * A value of 6 marks the over complete and is turned into 1; the completed button then sets it
     * to 0.
     */
    int ballNumber = 0;
    /**
     * Whole overs bowled, taken as the integer part of oversBowled (12.3 gives 12). submitBall
     * posts it as overID.
     */
    int overNumber = 0;
    /**
     * Innings overs reported by the server as a decimal such as 12.3. The submit button compares
     * it with overLimit to stop scoring once the innings is done.
     */
    double oversBowled = 0.0;
    String fielderName = "";
    /**
     * Deliveries of the current over, shown as the strip above the scoring area. setBallHistory
     * hands this same list instance to BallAdapter. For that reason it is cleared and refilled in
     * place and never reassigned, so the adapter keeps seeing the live data.
     */
    List<MatchRecord> ballHistory = new ArrayList<>();
    String fielder1Id = "";
    String fielder2Id = "";
    String matchResult = "";
    String winningTeamName = "";
    String winType = "";
    String selectedResultType = "";
    boolean boundary = false;
    /**
     * True once the server reports the sixth legal ball. While it is set, submit only shows the
     * over-complete dialog. The completed button acts only in this state and clears it.
     */
    boolean overComplete = false;
    boolean inningFlag = false;
    boolean ballFlag = false;
    boolean backPressed = false;
    boolean resultFlag = false;
    ArrayList<String> batsmanNames = new ArrayList<>();
    /**
     * Labels of the run grid, laid out four per row. Numeric entries are summed into totalRuns.
     * WD, NB and BYE become the ball's category. OUT opens the wicket-type section.
     */
    String[] ballOptions = {"0", "1", "2", "3", "4", "5", "6", "7", "WD", "NB", "BYE", "OUT"};
    int totalRuns = 0;
    /**
     * Number used for the next MatchRecord in the over strip. It is set from the length of the
     * server's overs array and incremented for each accepted ball, so labels continue 1, 2, 3 and
     * so on after a reload.
     */
    int overCount = 0;
    /**
     * Posted as ballConceded. It is 1 when the delivery counts toward the over. It is 0 for
     * no-balls, and for wides when the ball-conceded switch is on.
     */
    int ballConceded = 1;
    /**
     * Maximum overs for the innings as reported by the server; an empty value reads as 0. The
     * over-limit dialog shows it and lets the scorer change it.
     */
    int overLimit = 0;
    ArrayList<String> selectedRunItems = new ArrayList<>();
    String prev = "";
    String previousBowlerId = "";
    /**
     * Ids of batsmen dismissed during this activity's life, newest last. After a successful undo,
     * loadMatchData pops the last id and restores that player's stored status to "1" if the undone
     * ball was a wicket.
     */
    ArrayList<String> outBatsmen = new ArrayList<>();
    /**
     * Set just before the reload that follows a successful undo. This lets loadMatchData inspect
     * the last ball of ballHistory before clearing it. It is reset on every successful load.
     */
    boolean undoReload = false;
    /**
     * Volley queue reused by loadMatchData and submitBall, created on first use by getSharedQueue
     * and stopped in onDestroy. The other requests in this class each build their own queue.
     */
    private RequestQueue sharedQueue;

    @SuppressLint("MissingInflatedId")
    private void showEndInningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Inning / Match Finished.");
        builder.setPositiveButton("Score 2nd Inning", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isConnected(Box_Score_Activity.this)) {
                    progressDialog = createProgressDialog(Box_Score_Activity.this);
                    progressDialog.show();
                    // A fresh queue is built for this one request instead of the shared one.
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    Request<String> request = new StringRequest(Request.Method.POST, URLs.p, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String respo) {
                            try {
                                Log.d("change_respo", respo);
                                JSONObject jsonObject = new JSONObject(respo);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");
                                // Only a "true" resultStatus changes local state. Any other status
                                // just shows the server's reportStatus text.
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    // The dismissed-batsman list and the rows stored with status
                                    // "OUT" belong to the side that has just finished batting, so
                                    // both are cleared before the sides change.
                                    outBatsmen.clear();
                                    dataStore.deleteByStatus(matchId, gameId, "OUT");
                                    dialog.dismiss();
                                    ballHistory.clear();
                                    oversBowled = 0.0;
                                    ballStatusCard.setVisibility(View.GONE);
                                    ballAdapter.notifyDataSetChanged();
                                    // the teams swap sides for the next inning
                                    PrefsHelper.putString(gameId + matchId + "battingTeamID", bowlingTeamId, context);
                                    PrefsHelper.putString(gameId + matchId + "bowlingTeamID", battingTeamId, context);
                                    PrefsHelper.putString(gameId + matchId + "battingTeam", bowlingTeamName, context);
                                    PrefsHelper.putString(gameId + matchId + "bowlingTeam", battingTeamName, context);
                                    // The local store's team assignment is updated alongside the
                                    // prefs, so the player lookups for the new innings resolve
                                    // against the exchanged sides.
                                    dataStore.updateTeam("batting", matchId, bowlingTeamId, gameId);
                                    dataStore.updateTeam("bowling", matchId, battingTeamId, gameId);
                                    // The activity restarts itself with CLEAR_TOP and then
                                    // finishes. The new instance's onCreate reads the exchanged
                                    // team ids and names from prefs and loads the new innings from
                                    // the server.
                                    Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    Toast.makeText(Box_Score_Activity.this, "Inning change", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(Box_Score_Activity.this, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                                // The progress dialog is dismissed whether or not the server
                                // accepted. A JSON parse failure dismisses it in the catch below.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("matchresult_error", "" + error.getMessage());
                            Toast.makeText(Box_Score_Activity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("eventID", eventId);
                            params.put("matchID", matchId);
                            // The ids are exchanged here to match the prefs written on success:
                            // the team that bowled is sent as the new batting team.
                            params.put("battingTeamID", bowlingTeamId);
                            params.put("bowlingTeamID", battingTeamId);
                            params.put("scorerID", scorerId);
                            params.put("whichapp", getResources().getString(R.string.organization));
                            Log.d("changeInnParams", "" + params);
                            return params;
                        }
                    };
                    // The retry policy gets an initial timeout of 0 ms, a retry count of -1 and a
                    // backoff multiplier of 1.0. Caching is turned off so Volley stores no copy of
                    // the response.
                    request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                    request.setShouldCache(false);
                    requestQueue.add(request);
                } else {
                    NetworkUtil.showNoConnection(Box_Score_Activity.this);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are recoloured only after show(), because AlertDialog.getButton returns null
        // until the dialog has been shown.
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Builds a non-cancelable progress dialog that shows only the progressdialog layout on a
     * transparent window. Callers call show() again on the result; that second call has no visible
     * effect because the dialog is already showing.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog_ = new ProgressDialog(context);
        try {
            // show() runs first and inside a try block, because the activity's window token may no
            // longer be valid (for example while it is finishing). In that case a
            // BadTokenException is swallowed and the dialog is still returned.
            dialog_.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog_.setCancelable(false);
        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The custom layout is set after show(), so it replaces the content the ProgressDialog
        // builds when it is first shown.
        dialog_.setContentView(R.layout.progressdialog);
        return dialog_;
    }

    @Override
    public void onClick(View v) {
        String strikerPlayer;
        String nonStrikerPlayer;

        switch (v.getId()) {
            case R.id.bowler_lay:
                String currentBowler = bowlerNameView.getText().toString().trim();
                strikerPlayer = strikerNameView.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameView.getText().toString().trim();
                // "Select" is the text a player slot shows when it is empty. An empty bowler slot
                // goes straight to the sheet; a filled one asks before a bowler is changed
                // mid-over.
                if (!currentBowler.equalsIgnoreCase("Select")) {
                    showChangeConfirm("Do you want to change the bowler in the middle?", "bowling", "bowler", strikerPlayer, nonStrikerPlayer);
                } else {
                    PlayerSelectionSheet.newInstance(context, "bowling", matchId, "bowler", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.completed:
                Log.d("kkkk", oversBowled + "," + ballNumber);
                // An over can be closed only after the server has reported its sixth legal ball.
                // Otherwise a toast explains that the over is not finished.
                if (overComplete) {
                    // New adapters over the same lists clear any ticked run or extra options left
                    // on screen.
                    runAdapter = new SelectablePlayerAdapter(runItems, this, this, selectedRunItems);
                    runRecyclerView.setAdapter(runAdapter);
                    extraRunadapter = new RunsAdapter(extraRunLst, context, this, "");
                    extraRunRecyclerView.setAdapter(extraRunadapter);
                    extraRunLayout.setVisibility(View.GONE);
                    wicketTypeLayout.setVisibility(View.GONE);
                    wicketTypeSpinner.setSelection(0);
                    wicketType = "";
                    fielderNameView.setText("Select");
                    fielder2NameView.setText("Select");
                    topLayout.requestFocus();
                    selectedRuns.clear();
                    overCategory = "";
                    totalRuns = 0;
                    extrasValue = "";
                    scrollView.scrollTo(0, 0);
                    // Resetting ballNumber to 0 and clearing the history strip starts the next
                    // over from its first ball. Setting the bowler back to "Select" forces a new
                    // bowler to be chosen before submitBall accepts another ball.
                    ballNumber = 0;
                    ballConceded = 1;
                    ballConcededSwitch.setChecked(false);
                    overCount = 0;
                    ballHistory.clear();
                    ballStatusCard.setVisibility(View.GONE);
                    ballSpinner.setSelection(0);
                    bowlerNameView.setText("Select");
                    // The batsmen change ends at the close of every over.
                    swapBatsmen();
                    overComplete = false;
                    selectedRuns.clear();
                    runAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Over is not complete yet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_switch:
                swapBatsmen();
                break;
            case R.id.ivSettings:
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.nonstriker_lay:
                strikerPlayer = strikerNameView.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameView.getText().toString().trim();
                if (!nonStrikerPlayer.equalsIgnoreCase("Select")) {
                    showChangeConfirm("Do you want to change the non-striker in the middle?", "batting", "nonStriker", strikerPlayer, nonStrikerPlayer);
                } else {
                    PlayerSelectionSheet.newInstance(context, "batting", matchId, "nonStriker", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.striker_lay:
                strikerPlayer = strikerNameView.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameView.getText().toString().trim();
                if (!strikerPlayer.equalsIgnoreCase("Select")) {
                    showChangeConfirm("Do you want to change the striker in the middle?", "batting", "striker", strikerPlayer, nonStrikerPlayer);
                } else {
                    PlayerSelectionSheet.newInstance(context, "batting", matchId, "striker", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.submit:
                // While overComplete is set, no further ball is posted. The scorer must press the
                // completed button first.
                if (overComplete) {
                    showOverCompleteDialog();
                } else {
                    // The double from the server is compared with the integer limit. For example,
                    // with overLimit 20, oversBowled 20.0 ends the innings, while 19.5 still
                    // allows another ball.
                    if (oversBowled == overLimit) {
                        showMessage("Inning completed");
                    } else {
                        submitBall();
                    }
                }
                break;
            case R.id.tv_non_striker_name:
                // These name labels use "Player1" and "Player2" as their empty placeholders, while
                // the larger slots use "Select". The same confirm-or-pick choice applies.
                strikerPlayer = strikerNameLabel.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameLabel.getText().toString().trim();
                if (!nonStrikerPlayer.equalsIgnoreCase("Player2")) {
                    showChangeConfirm("Do you want to change the non-striker in the middle?", "batting", "nonStriker", strikerPlayer, nonStrikerPlayer);
                } else {
                    PlayerSelectionSheet.newInstance(context, "batting", matchId, "nonStriker", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.tv_striker_name:
                strikerPlayer = strikerNameLabel.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameLabel.getText().toString().trim();
                if (!strikerPlayer.equalsIgnoreCase("Player1")) {
                    showChangeConfirm("Do you want to change the striker in the middle?", "batting", "striker", strikerPlayer, nonStrikerPlayer);
                } else {
                    PlayerSelectionSheet.newInstance(context, "batting", matchId, "striker", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                }
                break;
            case R.id.undo:
                showUndoConfirm("Are you sure want to delete the last delivery");
                break;
            case R.id.wk_taker_lay:
                fielderNameView.getText().toString().trim();
                strikerPlayer = strikerNameView.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameView.getText().toString().trim();
                // The role "Fielder" routes the pick in onResult to the first fielder slot. The
                // role "Fielder1" in the next case routes it to the second slot.
                PlayerSelectionSheet.newInstance(context, "bowling", matchId, "Fielder", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                break;
            case R.id.wk_taker_lay1:
                fielder2NameView.getText().toString().trim();
                strikerPlayer = strikerNameView.getText().toString().trim();
                nonStrikerPlayer = nonStrikerNameView.getText().toString().trim();
                PlayerSelectionSheet.newInstance(context, "bowling", matchId, "Fielder1", strikerPlayer, nonStrikerPlayer).show(getSupportFragmentManager(), "BottomSheetActivity");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the custom over-complete notice on a transparent window with its own dialog animation.
     * Its OK text only dismisses it.
     */
    private void showOverCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        LayoutInflater lt = getLayoutInflater();
        View v = lt.inflate(R.layout.over_complete_layout, null);
        builder.setView(v);
        TextView ok = v.findViewById(R.id.ok);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wicketTypes = getResources().getStringArray(R.array.wkt_type);
        runOptions = getResources().getStringArray(R.array.run_list);
        overOptions = getResources().getStringArray(R.array.over_list);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        userType = PrefsHelper.getString("userType", "", context);
        Log.d("usertype", userType);
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu navMenu = navigationView.getMenu();
        // Users of type "individual" cannot reach the toss, scorecards, squad change, overs,
        // end-match and over-limit items. End-innings stays visible to them.
        if (userType.equalsIgnoreCase("individual")) {
            navMenu.findItem(R.id.toss).setVisible(false);
            navMenu.findItem(R.id.battingscore).setVisible(false);
            navMenu.findItem(R.id.bowlingscore).setVisible(false);
            navMenu.findItem(R.id.navChangeSquad).setVisible(false);
            navMenu.findItem(R.id.overs).setVisible(false);
            navMenu.findItem(R.id.navEndMatch).setVisible(false);
            navMenu.findItem(R.id.changeOver).setVisible(false);
        }
        navigationView.setNavigationItemSelectedListener(this);
        dataStore = new MatchDataStore(this);
        matchId = PrefsHelper.getString("matchID", "", context);
        gameId = PrefsHelper.getString("gameID", "", context);
        eventId = PrefsHelper.getString("eventID", "", context);
        scorerId = PrefsHelper.getString("riderID", "", context);
        // Team ids and names are stored under keys prefixed with gameId followed by matchId.
        // showEndInningDialog rewrites the same keys when the sides change.
        battingTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
        bowlingTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
        Log.d("dataCount", dataStore.countByMatchGame(matchId, gameId) + "," + battingTeamId + "," + bowlingTeamId);
        dataStore.countByMatchGame(matchId, gameId);
        Log.d("Match_detail", matchId + "," + eventId + "," + battingTeamId + "," + bowlingTeamId);
        battingTeamName = PrefsHelper.getString(gameId + matchId + "battingTeam", "", context);
        bowlingTeamName = PrefsHelper.getString(gameId + matchId + "bowlingTeam", "", context);
        Log.d("Match_detail_teamName", matchId + "," + eventId + "," + battingTeamName + "," + bowlingTeamName);
        currentBowlerView = findViewById(R.id.tvcurrentBowler_name);
        remainderView = findViewById(R.id.total_remainder);
        scrollView = findViewById(R.id.nestedscroll);
        topLayout = findViewById(R.id.top_lay);
        strikerRunsView = findViewById(R.id.p1_runs);
        strikerBallsView = findViewById(R.id.p1_balls);
        nonStrikerRunsView = findViewById(R.id.p2_runs);
        nonStrikerBallsView = findViewById(R.id.p2_balls);
        remainderView = findViewById(R.id.total_remainder);
        undoButton = findViewById(R.id.undo);
        undoButton.setVisibility(View.VISIBLE);
        battingTeamNameView = findViewById(R.id.batTeamName);
        battingTeamNameView.setText(battingTeamName);
        settingsLayout = findViewById(R.id.ivSettings);
        settingsLayout.setOnClickListener(this);
        extraRunLayout = findViewById(R.id.select_extraRun_lay);
        wicketTypeLayout = findViewById(R.id.wkt_type_lay);
        wicketTypeSpinner = findViewById(R.id.wik_type_spin);
        fielder2NameView = findViewById(R.id.wik_taker_spin1);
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
        bowlerNameView = findViewById(R.id.bowler_spin);
        strikerNameView = findViewById(R.id.striker_spin);
        nonStrikerNameView = findViewById(R.id.nonstriker_spin);
        strikerNameLabel = findViewById(R.id.tv_striker_name);
        nonStrikerNameLabel = findViewById(R.id.tv_non_striker_name);
        bowlerView = findViewById(R.id.bowler);
        switchLayout = findViewById(R.id.img_switch);
        totalRunsView = findViewById(R.id.total_run);
        totalWicketsView = findViewById(R.id.total_wkt);
        totalOversView = findViewById(R.id.total_overs);
        totalBallsView = findViewById(R.id.total_ball);
        submitButton = findViewById(R.id.submit);
        wicketTakerLayout = findViewById(R.id.wk_taker_lay);
        fielderLayout2 = findViewById(R.id.wk_taker_lay1);
        fielderNameView = findViewById(R.id.wik_taker_spin);
        completedButton = findViewById(R.id.completed);
        extraRunRecyclerView = findViewById(R.id.extraRunrecycle);
        runRecyclerView = findViewById(R.id.recyclerun);
        bowlerOversView = findViewById(R.id.tv_bowler_overs);
        ballRecyclerView = findViewById(R.id.ball_recyclerview);
        ballRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ballStatusCard = findViewById(R.id.ball_status_card);
        ballConcededSwitch = findViewById(R.id.togglebutton);
        bowlerLayout.setOnClickListener(this);
        strikerLayout.setOnClickListener(this);
        nonStrikerLayout.setOnClickListener(this);
        wicketTakerLayout.setOnClickListener(this);
        fielderLayout2.setOnClickListener(this);
        strikerNameLabel.setOnClickListener(this);
        nonStrikerNameLabel.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        completedButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);

        bottomSheet = new BottomSheetDialog(this);
        // The history adapter is attached before the first loadMatchData, because that load's
        // response calls ballAdapter.notifyDataSetChanged.
        setBallHistory(ballHistory);
        loadMatchData();

        // Any broadcast with the update action triggers a full reload from the server.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMatchData();
            }
        };
        registerUpdateReceiver();

        // The general wicket-type list is loaded at start-up. onSelected and onDeselected swap in
        // the no-ball or wide lists when those extras are ticked.
        setWicketTypes("");
        runRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The 12 ballOptions labels fill a four-column grid, which makes three rows.
        for (int i = 0; i < ballOptions.length; i++) {
            runItems.add(new ValueHolder(ballOptions[i]));
        }
        runAdapter = new SelectablePlayerAdapter(runItems, this, this, selectedRunItems);
        runRecyclerView.setAdapter(runAdapter);
        // Every entry of the run_list array except the last becomes an option in the six-column
        // extras grid.
        for (int j = 0; j < runOptions.length - 1; j++) {
            extraRunLst.add(new ValueHolder(runOptions[j]));
        }

        extraRunRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        extraRunadapter = new RunsAdapter(extraRunLst, context, this, "");
        extraRunRecyclerView.setAdapter(extraRunadapter);
    }

    /**
     * Exchanges the name, runs and balls shown for striker and non-striker by copying the current
     * texts across. Only the views change. The next submitBall reads these names back to look up
     * the striker and non-striker ids, so a swap here changes who is posted as striker.
     */
    public void swapBatsmen() {
        String strikerName = strikerNameLabel.getText().toString().trim();
        String strikerRuns = strikerRunsView.getText().toString().trim();
        String strikerBalls = strikerBallsView.getText().toString().trim();
        String nonStrikerName = nonStrikerNameLabel.getText().toString().trim();
        String nonStrikerRuns = nonStrikerRunsView.getText().toString().trim();
        String nonStrikerBalls = nonStrikerBallsView.getText().toString().trim();
        strikerNameLabel.setText(nonStrikerName);
        strikerNameView.setText(nonStrikerName);
        nonStrikerNameLabel.setText(strikerName);
        nonStrikerNameView.setText(strikerName);
        strikerRunsView.setText(nonStrikerRuns);
        strikerBallsView.setText(nonStrikerBalls);
        nonStrikerRunsView.setText(strikerRuns);
        nonStrikerBallsView.setText(strikerBalls);
    }

    /**
     * Asks before removing the last delivery. On confirmation, if online, it posts the undo
     * request for the batting team. If the server accepts, it clears the run grid and reloads with
     * undoReload set, so loadMatchData can bring back a batsman dismissed on that ball.
     */
    public void showUndoConfirm(String mssg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mssg);
        builder.setCancelable(false);
        // The confirming "Ok" sits on the negative button and "Cancel" on the positive one.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (NetworkUtil.isConnected(context)) {
                    progressDialog = createProgressDialog(context);
                    progressDialog.show();
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    Request<String> request = new StringRequest(Request.Method.POST, URLs.U, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String respo) {
                            progressDialog.dismiss();
                            Log.d("UndoResponse", respo);
                            try {
                                JSONObject jsonObject = new JSONObject(respo);
                                String resultStatus = jsonObject.getString("resultStatus");
                                if (resultStatus.trim().equalsIgnoreCase("true")) {
                                    // A new adapter over the same runItems and selectedRunItems
                                    // clears the highlighted options on screen. selectedRuns
                                    // itself is not touched here.
                                    runAdapter = new SelectablePlayerAdapter(runItems, context, Box_Score_Activity.this, selectedRunItems);
                                    runRecyclerView.setAdapter(runAdapter);
                                    // The flag must be set before loadMatchData runs, because that
                                    // method reads and resets it when the response arrives.
                                    undoReload = true;
                                    loadMatchData();
                                    Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("matchID", matchId);
                            params.put("eventID", eventId);
                            params.put("scorerID", scorerId);
                            params.put("teamID", battingTeamId);
                            params.put("whichapp", getResources().getString(R.string.organization));
                            Log.d("chkParams", "" + params);
                            return params;
                        }
                    };
                    requestQueue.add(request);
                    request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                    request.setShouldCache(false);
                } else {
                    NetworkUtil.showNoConnection(context);
                }

            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a non-cancelable dialog with the given text and a single "Ok" that only dismisses it.
     */
    public void showMessage(String mssg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mssg);
        builder.setCancelable(false);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks before replacing a player. "Yes" opens PlayerSelectionSheet for the given side
     * ("batting" or "bowling") and role, passing the current striker and non-striker names
     * through. "No" leaves the slot as it is.
     */
    public void showChangeConfirm(String mssg, String battingTeam, String playerType, String strikerName, String nonStrikerName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mssg);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PlayerSelectionSheet.newInstance(context, battingTeam, matchId, playerType, strikerName, nonStrikerName).show(getSupportFragmentManager(), "BottomSheetActivity");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Lets the scorer change the innings over limit. The field is pre-filled with the current
     * overLimit. On save, the value is posted as maxOvers and, if the server accepts, the screen
     * reloads so overLimit reflects the new value.
     */
    public void showOverLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_changeball_limit, null);
        builder.setView(view);
        TextView et_title = view.findViewById(R.id.et_title);
        TextView team1 = view.findViewById(R.id.team1);
        TextView team2 = view.findViewById(R.id.team2);
        EditText over_limit = view.findViewById(R.id.over);
        Button save = view.findViewById(R.id.save);
        ImageView cancel = view.findViewById(R.id.cancel);
        et_title.setText("Set Over Limit");
        team1.setText(battingTeamName);
        team2.setText(bowlingTeamName);
        over_limit.setText("" + overLimit);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String overLimits = over_limit.getText().toString().trim();
                if (NetworkUtil.isConnected(Box_Score_Activity.this)) {
                    // Only an empty entry is rejected here; any other text is sent as typed.
                    if (overLimits.equalsIgnoreCase("")) {
                        Toast.makeText(Box_Score_Activity.this, "Enter Over Limit", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog = createProgressDialog(Box_Score_Activity.this);
                        progressDialog.show();
                        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                        Request<String> request = new StringRequest(Request.Method.POST, URLs.s, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String respo) {
                                Log.d("UpdateOverResponse", respo);
                                try {
                                    JSONObject jsonObject = new JSONObject(respo);
                                    String resultStatus = jsonObject.getString("resultStatus");
                                    if (resultStatus.trim().equalsIgnoreCase("true")) {
                                        Toast.makeText(Box_Score_Activity.this, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        dialog.dismiss();
                                        // A successful save reloads the match, which re-reads
                                        // overLimit from the server's response.
                                        loadMatchData();
                                    } else {
                                        Toast.makeText(Box_Score_Activity.this, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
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
                                Toast.makeText(Box_Score_Activity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("matchID", matchId);
                                params.put("maxOvers", overLimits);
                                params.put("whichapp", getResources().getString(R.string.organization));
                                Log.d("resultParams", "" + params);
                                return params;
                            }
                        };
                        requestQueue.add(request);
                        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                        request.setShouldCache(false);
                    }
                } else {
                    NetworkUtil.showNoConnection(Box_Score_Activity.this);
                }

            }
        });
    }

    /**
     * Binds a new BallAdapter over the given list and scrolls to its end. Later updates go through
     * notifyDataSetChanged on this adapter, so the list passed in must stay the same instance.
     */
    public void setBallHistory(List<MatchRecord> ballHistory) {
        ballAdapter = new BallAdapter(this, ballHistory);
        ballRecyclerView.setAdapter(ballAdapter);
        ballAdapter.notifyDataSetChanged();
        ballRecyclerView.scrollToPosition(ballHistory.size());
    }

    /**
     * Creates the shared Volley queue on first call and returns the same queue afterwards, so
     * repeated loads and ball submissions do not each start a new queue.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Fetches the full match state and rebuilds local state from it. The squads are re-stored in
     * MatchDataStore, the totals and over limit are parsed, the batsmen and bowler are resolved to
     * names, and the current over's ball strip is rebuilt. overComplete is derived from
     * ballNumber. Every caller relies on the response replacing ballHistory, ballNumber,
     * oversBowled and overCount.
     */
    private void loadMatchData() {
        if (NetworkUtil.isConnected(this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();
            RequestQueue requestQueue = getSharedQueue();
            Request<String> request = new StringRequest(Request.Method.POST, URLs.g, new Response.Listener<String>() {
                @Override
                public void onResponse(String respo) {
                    Log.d("matchData", respo);
                    try {
                        JSONObject jsonObject = new JSONObject(respo);
                        String resultStatus = jsonObject.getString("resultStatus");
                        if (resultStatus.trim().equals("true")) {
                            // a wicket on the last ball is undone: the last out batsman may bat again
                            if (undoReload && ballHistory.size() > 0) {
                                MatchRecord matchRecord = ballHistory.get(ballHistory.size() - 1);
                                // A label containing "WD" is skipped, because "WD" itself contains
                                // the letter W. For example, "WD+2" is not treated as a wicket,
                                // while "W" and "NB+W" are. "RH" for Retired Hurt contains no W,
                                // which fits with submitBall never adding a retired-hurt batsman
                                // to outBatsmen.
                                if (!matchRecord.getLabel().contains("WD")) {
                                    if (matchRecord.getLabel().contains("W")) {
                                        if (outBatsmen.size() > 0) {
                                            String win_out_id = outBatsmen.get(outBatsmen.size() - 1);
                                            // The most recently dismissed batsman is stored again
                                            // with status "1" and removed from outBatsmen, undoing
                                            // the "OUT" record written when the wicket was
                                            // submitted.
                                            dataStore.updateStatus(matchId, win_out_id, "1");
                                            outBatsmen.remove(outBatsmen.size() - 1);
                                        }
                                    }
                                }
                            }
                            undoReload = false;
                            // Rows stored with status "1" are cleared here, and the squads below
                            // are inserted again with that same status. Each load therefore
                            // rebuilds the active player set, while rows marked "OUT" are left in
                            // place.
                            dataStore.deleteByStatus(matchId, gameId, "1");
                            ballHistory.clear();
                            JSONArray batsmanList = jsonObject.getJSONArray("BattingSelectSquard");
                            Log.d("battingcount", "" + batsmanList.length());
                            for (int i = 0; i < batsmanList.length(); i++) {
                                JSONObject ballObject = batsmanList.getJSONObject(i);
                                String batsman_name = ballObject.getString("Names").trim();
                                String batsman_id = ballObject.getString("id").trim();
                                // Squad entries whose id is the literal text "null" are not
                                // stored.
                                if (!batsman_id.equals("null")) {
                                    dataStore.insertPlayer(matchId, batsman_id, batsman_name, "batting", "batsman", battingTeamId, gameId, "1");
                                    Log.d("battingData", matchId + "," + batsman_id + "," + batsman_name + "," + battingTeamId + "," + gameId);
                                }

                            }
                            JSONArray bowlerList = jsonObject.getJSONArray("BowlingSelectSquard");
                            for (int i = 0; i < bowlerList.length(); i++) {
                                JSONObject ballObject = bowlerList.getJSONObject(i);
                                String bowlerName = ballObject.getString("Names").trim();
                                String bowlerId = ballObject.getString("id").trim();
                                if (!bowlerId.equals("null")) {
                                    dataStore.insertPlayer(matchId, bowlerId, bowlerName, "bowling", "bowler", bowlingTeamId, gameId, "1");
                                    Log.d("bowlingData", matchId + "," + bowlerId + "," + bowlerName + "," + bowlingTeamId + "," + gameId);
                                }
                            }

                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String total_runs = dataObject.getString("runs");
                            String total_wickets = dataObject.getString("wickets");
                            String total_overs = dataObject.getString("overs");
                            // An empty overs, ballNum or overLimit string is read as zero. Any
                            // other non-numeric text throws NumberFormatException, which the
                            // JSONException catch does not handle.
                            if (total_overs.equals("")) {
                                oversBowled = 0.0;
                            } else {
                                oversBowled = Double.parseDouble(total_overs);
                            }
                            overNumber = (int) oversBowled;
                            String total_balls = dataObject.getString("ballNum");
                            if (total_balls.equals("")) {
                                ballNumber = 0;
                            } else {
                                ballNumber = Integer.parseInt(total_balls);
                            }
                            Log.d("match_ball", "" + ballNumber);
                            totalRunsView.setText(total_runs.equals("") ? "0" : total_runs);
                            totalWicketsView.setText(total_wickets.equals("") ? "0" : total_wickets);
                            totalOversView.setText(String.valueOf(oversBowled));
                            String over_limit = jsonObject.getString("overLimit");
                            // An empty limit reads as 0. Because the submit button compares
                            // oversBowled with overLimit, a limit of 0 lets scoring continue past
                            // any over count.
                            overLimit = over_limit.equals("") ? 0 : Integer.parseInt(over_limit);
                            Log.d("overLimit", "" + overLimit);
                            JSONObject scoreObject = jsonObject.getJSONObject("score");
                            String strikerId = scoreObject.getString("strplayerID");
                            String nonStrikerId = scoreObject.getString("nonstrplayerID");
                            // Names are resolved against the rows just inserted. An empty name
                            // leaves the slot on its placeholders, which submitBall refuses until
                            // a player is picked.
                            String strikerName = dataStore.getPlayerName(strikerId, matchId, gameId);
                            String nonstrikerName = dataStore.getPlayerName(nonStrikerId, matchId, gameId);
                            if (!strikerName.equals("")) {
                                strikerNameLabel.setText(strikerName);
                                strikerNameView.setText(strikerName);
                            } else {
                                strikerNameLabel.setText("Player1");
                                strikerNameView.setText("Select");
                            }
                            if (!nonstrikerName.equals("")) {
                                nonStrikerNameLabel.setText(nonstrikerName);
                                nonStrikerNameView.setText(nonstrikerName);
                            } else {
                                nonStrikerNameLabel.setText("Player2");
                                nonStrikerNameView.setText("Select");
                            }
                            String sRuns = scoreObject.getString("sruns");
                            String sBalls = scoreObject.getString("sballs");
                            String nonsRuns = scoreObject.getString("nonsruns");
                            String nonsBalls = scoreObject.getString("nonsballs");
                            strikerRunsView.setText(sRuns.equals("") ? "0" : sRuns);
                            strikerBallsView.setText(sBalls.equals("") ? "0" : sBalls);
                            nonStrikerRunsView.setText(nonsRuns.equals("") ? "0" : nonsRuns);
                            nonStrikerBallsView.setText(nonsBalls.equals("") ? "0" : nonsBalls);
                            int last_runs = 0;
                            if (!jsonObject.getString("lastRuns").equalsIgnoreCase("")) {
                                last_runs = Integer.parseInt(jsonObject.getString("lastRuns"));
                            }
                            int last_extras = 0;
                            if (!jsonObject.getString("lastExtras").equalsIgnoreCase("")) {
                                last_extras = Integer.parseInt(jsonObject.getString("lastExtras"));
                            }
                            // an odd number of runs on the last ball puts the other batsman on strike
                            if (last_extras > 0) {
                                // For example, lastRuns 1 and lastExtras 2 give 3, which swaps the
                                // batsmen; lastRuns 2 with no extras leaves them as they are. The
                                // swap runs after the server's striker and non-striker have been
                                // placed in their slots.
                                int last_ball_run = last_runs + last_extras;
                                if (last_ball_run % 2 != 0) {
                                    swapBatsmen();
                                }
                            } else {
                                if (last_runs % 2 != 0) {
                                    swapBatsmen();
                                }
                            }

                            String bowlerId = scoreObject.getString("bowlerID");
                            Log.d("abcBowlerId", bowlerId);
                            // An empty bowlerID means no ball has been bowled in the current over,
                            // so the status card stays hidden and overCount starts from 0.
                            if (!bowlerId.equals("")) {
                                ballStatusCard.setVisibility(View.VISIBLE);
                                String bowlerName = dataStore.getPlayerName(bowlerId, matchId, gameId);
                                bowlerNameView.setText(bowlerName);
                                currentBowlerView.setText(bowlerName);
                                String bowlerOvers = scoreObject.getString("bowlOvers");
                                String bowlerRuns = scoreObject.getString("bowlRuns");
                                String bowlerWickets = scoreObject.getString("bowlWickets");
                                Log.d("bowleroverdata", bowlerOvers + " " + bowlerRuns + " " + bowlerWickets);
                                // The bowler line reads overs, runs and wickets separated by
                                // dashes, for example "3.2 - 18 - 1".
                                String scoreTxt = bowlerOvers + " - " + bowlerRuns + " - " + bowlerWickets;
                                bowlerOversView.setText(scoreTxt);
                                JSONArray oversArray = jsonObject.getJSONArray("overs");
                                Log.d("arrayLength", "" + oversArray.length());
                                // overCount takes the number of balls already in the current over,
                                // so the next MatchRecord added by submitBall is numbered after
                                // them.
                                overCount = oversArray.length();
                                if (oversArray.length() != 0) {
                                    for (int i = 0; i < oversArray.length(); i++) {
                                        overCategory = "";
                                        JSONObject object = oversArray.getJSONObject(i);
                                        // A ball without a category key is shown with an empty
                                        // label, still numbered by its position in the over.
                                        if (object.has("category")) {
                                            overCategory = object.getString("category");
                                            ballHistory.add(new MatchRecord(i + 1, overCategory));
                                        } else {
                                            ballHistory.add(new MatchRecord(i + 1, ""));
                                        }
                                    }
                                }
                                ballAdapter.notifyDataSetChanged();
                                Log.d("sunnyballnum", "" + ballNumber);
                            } else {
                                ballStatusCard.setVisibility(View.GONE);
                                overCount = 0;
                            }
                            // The sixth ball ends the over. ballNumber becomes 1, and overComplete
                            // makes submit show the over-complete dialog until the scorer presses
                            // completed.
                            if (ballNumber == 6) {
                                ballNumber = 1;
                                overComplete = true;
                            } else {
                                overComplete = false;
                            }
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(Box_Score_Activity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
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
            requestQueue.add(request);
            // The retry policy gets an initial timeout of 0 ms, one retry and a backoff multiplier
            // of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    @Override
    public void onSelected(String run) {
        selectedRuns.add(run);
        Log.d("selectedRun", selectedRuns.toString());
        if (selectedRuns.contains("WD") || selectedRuns.contains("NB") || selectedRuns.contains("BYE")) {
            extraRunLayout.setVisibility(View.VISIBLE);
            extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
        } else {
            // With no extras ticked, a new adapter clears any highlighted extra run, and
            // extrasValue is emptied so submitBall does not post a stale extra.
            extraRunadapter = new RunsAdapter(extraRunLst, context, this, "");
            extraRunRecyclerView.setAdapter(extraRunadapter);
            extrasValue = "";
            extraRunLayout.setVisibility(View.GONE);
        }

        if (selectedRuns.contains("OUT")) {
            // NB is checked before WD, so a ball with both ticked gets the no-ball wicket list.
            if (selectedRuns.contains("NB")) {
                setWicketTypes("NB");
            } else if (selectedRuns.contains("WD")) {
                setWicketTypes("WD");
            } else {
                setWicketTypes("");
            }
            // Both fielder rows stay hidden until a wicket type is picked. The spinner listener in
            // setWicketTypes then shows the rows that type needs.
            fielderLayout.setVisibility(View.GONE);
            fielderLayout1.setVisibility(View.GONE);
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
            wicketTypeSpinner.setSelection(0);
            fielderNameView.setText("Select");
        } else {
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicketType = "";
            fielder1Id = "";
            outBatsmanId = "";
        }
    }

    @Override
    public void onDeselected(String run) {
        selectedRuns.remove(run);
        Log.d("selectedRun", "" + selectedRuns);
        if (selectedRuns.contains("WD") || selectedRuns.contains("NB") || selectedRuns.contains("BYE")) {
            extraRunLayout.setVisibility(View.VISIBLE);
            extraRunLayout.getParent().requestChildFocus(extraRunLayout, extraRunLayout);
        } else {
            extraRunadapter = new RunsAdapter(extraRunLst, context, this, "");
            extraRunRecyclerView.setAdapter(extraRunadapter);
            extrasValue = "";
            extraRunLayout.setVisibility(View.GONE);
        }

        if (selectedRuns.contains("OUT")) {
            if (selectedRuns.contains("NB")) {
                setWicketTypes("NB");
            } else if (selectedRuns.contains("WD")) {
                setWicketTypes("WD");
            } else {
                setWicketTypes("");
            }
            fielderLayout.setVisibility(View.GONE);
            fielderLayout1.setVisibility(View.GONE);
            wicketTypeLayout.setVisibility(View.VISIBLE);
            wicketOption = "1";
            wicketTypeLayout.getParent().requestChildFocus(wicketTypeLayout, wicketTypeLayout);
            wicketTypeSpinner.setSelection(0);
            fielderNameView.setText("Select");
        } else {
            wicketTypeLayout.setVisibility(View.GONE);
            wicketOption = "0";
            wicketType = "";
        }
    }

    @Override
    public void onResult(String status, String playerId, String playerName, String playerType) {
        String striker = strikerNameView.getText().toString();
        String nonStriker = nonStrikerNameView.getText().toString();
        if (playerType.equalsIgnoreCase("striker")) {
            // Names are compared case-insensitively with the text currently in the other batting
            // slot. A match does not fill the slot; the confirm dialog offers to open the sheet
            // again.
            if (nonStriker.equalsIgnoreCase(playerName)) {
                // A duplicate pick is answered by reopening the selection sheet for the batting
                // side.
                showChangeConfirm("Striker and No-Striker should not be same", "batting", playerType, striker, nonStriker);
            } else {
                newStrikerName = playerName;
                strikerNameView.setText(playerName);
                strikerNameLabel.setText(playerName);
                strikerRunsView.setText("0");
                strikerBallsView.setText("0");
            }
        } else if (playerType.equalsIgnoreCase("nonStriker")) {
            if (striker.equalsIgnoreCase(playerName)) {
                showChangeConfirm("Striker and No-Striker should not be same", "batting", playerType, striker, nonStriker);
            } else {
                newNonStrikerName = playerName;
                nonStrikerNameView.setText(playerName);
                nonStrikerNameLabel.setText(playerName);
                nonStrikerRunsView.setText("0");
                nonStrikerBallsView.setText("0");
            }
        } else if (playerType.equalsIgnoreCase("bowler")) {
            bowlerName = playerName;
            bowlerNameView.setText(playerName);
            currentBowlerView.setText(playerName);
        } else if (playerType.equalsIgnoreCase("Fielder")) {
            fielderName = playerName;
            fielderNameView.setText(playerName);
        } else if (playerType.equalsIgnoreCase("Fielder1")) {
            fielderName = playerName;
            fielder2NameView.setText(playerName);
        }
    }

    @Override
    public void onRunSelected(String run) {
        Log.d("myrun", "abc" + run);
        extrasValue = run;
    }

    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    public void showResultDialog() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The visible display frame sizes the form to nearly the whole screen, 10 pixels smaller
        // in each direction.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.full_screen_dialog);
        builder.setCancelable(true);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.t20_resultdialog, null);
        view.setMinimumWidth((int) (displayRectangle.width() - 10f));
        view.setMinimumHeight((int) (displayRectangle.height() - 10f));
        builder.setView(view);
        final TextView wintext = view.findViewById(R.id.wintext);
        RadioButton team1 = view.findViewById(R.id.team1);
        RadioButton team2 = view.findViewById(R.id.team2);
        RadioButton runs = view.findViewById(R.id.run);
        RadioButton wkt = view.findViewById(R.id.wkt);
        RadioButton superteam1 = view.findViewById(R.id.superteam1);
        RadioButton superteam2 = view.findViewById(R.id.superteam2);
        final EditText rsultValue = view.findViewById(R.id.rsultValue);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        LinearLayout pom_layout = view.findViewById(R.id.pom_layout);
        RadioGroup tm_option = view.findViewById(R.id.tm_option);
        RadioGroup wintype = view.findViewById(R.id.wintype);
        LinearLayout superlayout = view.findViewById(R.id.superlayout);
        LinearLayout superover_result = view.findViewById(R.id.superover_result);
        TextView Yestext = view.findViewById(R.id.yes);
        TextView noText = view.findViewById(R.id.no);
        team1.setText(battingTeamName);
        team2.setText(bowlingTeamName);
        superteam1.setText(battingTeamName);
        superteam2.setText(bowlingTeamName);
        LinearLayout sp_val_layout = view.findViewById(R.id.sp_val_layout);
        final EditText sp_rsultValue = view.findViewById(R.id.sp_rsultValue);
        final TextView sp_wintext = view.findViewById(R.id.sp_wintext);
        RadioGroup sp_type = view.findViewById(R.id.sp_type);
        RadioButton sprun = view.findViewById(R.id.sp_run);
        RadioButton spwkt = view.findViewById(R.id.sp_wkt);
        RadioGroup sp_team = view.findViewById(R.id.sp_team);
        TextView qs_superover = view.findViewById(R.id.qs_superover);
        LinearLayout issuperLayout = view.findViewById(R.id.issuper_layout);
        final AutoCompleteTextView pomName = view.findViewById(R.id.pomName);
        // Column index 2 of each row stored for this match and game becomes a suggestion in the
        // player-of-the-match field. The cursor is closed once read.
        Cursor cursor = dataStore.queryByMatchGame(matchId, gameId);
        ArrayList<String> bowlingList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String bowlers = cursor.getString(2);
                bowlingList.add(bowlers);
            }
        }
        cursor.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item1, bowlingList);
        pomName.setThreshold(1);
        pomName.setAdapter(adapter);
        Spinner resultType = view.findViewById(R.id.resultType);
        resultTypes = getResources().getStringArray(R.array.result_type);
        resultType.setAdapter(new ArrayAdapter(this, R.layout.spinner_item1, resultTypes));
        resultType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedResultType = resultTypes[position];
                // Any choice after the first entry clears all earlier team and type checks and the
                // typed value, so nothing from a previous type reaches the result text.
                if (position > 0) {
                    tm_option.clearCheck();
                    wintype.clearCheck();
                    rsultValue.getText().clear();
                    wintext.setVisibility(View.GONE);
                    sp_type.clearCheck();
                    sp_team.clearCheck();
                    // "Match draw" asks whether a super over was played. "DLS" shows team, win
                    // type and value. "Walkover" shows the team buttons only. "Play stopped due to
                    // rain" hides the section.
                    if (selectedResultType.equalsIgnoreCase("Match draw")) {
                        superlayout.setVisibility(View.VISIBLE);
                        issuperLayout.setVisibility(View.VISIBLE);
                        qs_superover.setVisibility(View.GONE);
                        sp_team.setVisibility(View.GONE);
                        sp_type.setVisibility(View.GONE);
                        sp_val_layout.setVisibility(View.GONE);
                    } else if (selectedResultType.equalsIgnoreCase("DLS")) {
                        superlayout.setVisibility(View.VISIBLE);
                        sp_team.setVisibility(View.VISIBLE);
                        sp_type.setVisibility(View.VISIBLE);
                        sp_val_layout.setVisibility(View.VISIBLE);
                        issuperLayout.setVisibility(View.GONE);
                        qs_superover.setVisibility(View.GONE);
                    } else if (selectedResultType.equalsIgnoreCase("Walkover")) {
                        superlayout.setVisibility(View.VISIBLE);
                        sp_team.setVisibility(View.VISIBLE);
                        issuperLayout.setVisibility(View.GONE);
                        qs_superover.setVisibility(View.GONE);
                        sp_val_layout.setVisibility(View.GONE);
                        sp_type.setVisibility(View.GONE);
                    } else if (selectedResultType.equalsIgnoreCase("Play stopped due to rain")) {
                        superlayout.setVisibility(View.GONE);
                    }
                } else {
                    sp_type.clearCheck();
                    sp_team.clearCheck();
                    superlayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        team1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    team2.setChecked(false);
                    winningTeamName = team1.getText().toString().trim();
                    // The first team button is labelled with the batting team's name, so checking
                    // it makes the batting side the winner and the bowling side the loser. The
                    // second button does the opposite.
                    winTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
                    looseTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
                }
            }
        });
        team2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    team1.setChecked(false);
                    winningTeamName = team2.getText().toString().trim();
                    winTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
                    looseTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
                }
            }
        });


        runs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    winType = runs.getText().toString().trim();
                    wintext.setText(winType);
                    wintext.setVisibility(View.VISIBLE);
                }
            }
        });

        wkt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    winType = wkt.getText().toString().trim();
                    wintext.setText(winType);
                    wintext.setVisibility(View.VISIBLE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the result text and both team ids, so a later open of the form
                // starts without a winner.
                matchResult = "";
                winTeamId = "";
                looseTeamId = "";
                dialog.dismiss();
            }
        });
        Yestext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // superOver decides which branch "Match draw" takes on submit. Yes shows the
                // super-over team buttons; No hides them together with the type and value rows.
                superOver = true;
                qs_superover.setVisibility(View.VISIBLE);
                sp_team.setVisibility(View.VISIBLE);
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superOver = false;
                qs_superover.setVisibility(View.GONE);
                sp_team.setVisibility(View.GONE);
                sp_type.setVisibility(View.GONE);
                sp_val_layout.setVisibility(View.GONE);
            }
        });
        superteam1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    superteam2.setChecked(false);
                    winningTeamName = superteam1.getText().toString().trim();
                    winTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
                    looseTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
                }
            }
        });
        superteam2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    superteam1.setChecked(false);
                    winningTeamName = superteam2.getText().toString().trim();
                    winTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
                    looseTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
                }
            }
        });

        sprun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    winType = sprun.getText().toString().trim();
                    sp_wintext.setVisibility(View.VISIBLE);
                    sp_wintext.setText(winType);
                }
            }
        });

        spwkt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    winType = spwkt.getText().toString().trim();
                    sp_wintext.setVisibility(View.VISIBLE);
                    sp_wintext.setText(winType);
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matchResult is rebuilt on every press. Any branch that fails validation leaves
                // it empty, and the empty check below then stops the request.
                matchResult = "";
                // When the selected type text is "Select", the result comes from the main team,
                // win-type and value fields. For example, winningTeamName "A", value "25" and a
                // win-type button labelled "runs" give "A won by 25 runs".
                if (selectedResultType.equalsIgnoreCase("Select")) {
                    String result_value = rsultValue.getText().toString().trim();
                    if (team1.isChecked() || team2.isChecked()) {
                        if (runs.isChecked() || wkt.isChecked()) {
                            if (!result_value.equalsIgnoreCase("")) {
                                matchResult = winningTeamName + " won by " + result_value + " " + winType;
                            } else {
                                Toast toast = Toast.makeText(context, "Enter value", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(context, "Select winning type", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "Select DLS winning team", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else if (selectedResultType.equalsIgnoreCase("Match draw")) {
                    // A draw without a super over clears both team ids, so no winner is posted.
                    // With a super over, the super-over team buttons pick the winner.
                    if (!superOver) {
                        matchResult = selectedResultType;
                        winTeamId = "";
                        looseTeamId = "";
                    } else {
                        if (superteam1.isChecked() || superteam2.isChecked()) {
                            matchResult = winningTeamName + " won the super over";
                        } else {
                            Toast toast = Toast.makeText(context, "Select Super Over winning team", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                } else if (selectedResultType.equalsIgnoreCase("DLS")) {
                    if (superteam1.isChecked() || superteam2.isChecked()) {
                        if (sprun.isChecked() || spwkt.isChecked()) {
                            String sp_team_value = sp_rsultValue.getText().toString().trim();
                            if (!sp_team_value.equalsIgnoreCase("")) {
                                // DLS results use the super-over team buttons and their own type
                                // and value fields, and the type name is appended in brackets.
                                matchResult = winningTeamName + " won by " + sp_team_value + " " + winType + "(" + selectedResultType + ")";
                            } else {
                                Toast toast = Toast.makeText(context, "Enter value", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(context, "Select winning type", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "Select DLS winning team", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else if (selectedResultType.equalsIgnoreCase("Walkover")) {
                    if (superteam1.isChecked() || superteam2.isChecked()) {
                        matchResult = winningTeamName + " won by walkover";
                    } else {
                        Toast toast = Toast.makeText(context, "Select Walkover winning team", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    // Any other type, such as the rain stoppage, becomes "<type>, points shared"
                    // with no winner or loser.
                    matchResult = selectedResultType + ", points shared";
                    winTeamId = "";
                    looseTeamId = "";
                }
                if (NetworkUtil.isConnected(context)) {
                    if (matchResult.equals("")) {
                        Toast.makeText(context, "Please enter the Match result", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog = createProgressDialog(context);
                        progressDialog.show();
                        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                        Request<String> request = new StringRequest(Request.Method.POST, URLs.o, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String respo) {
                                Log.d("resultResponse", respo);
                                try {
                                    JSONObject jsonObject = new JSONObject(respo);
                                    String resultStatus = jsonObject.getString("resultStatus");
                                    String reportStatus = jsonObject.getString("reportStatus");
                                    if (resultStatus.equalsIgnoreCase("true")) {
                                        // On success the "OUT" rows for this game are cleared
                                        // before the activity leaves for the match list with
                                        // CLEAR_TOP.
                                        dataStore.deleteByStatus(matchId, gameId, "OUT");
                                        dialog.dismiss();
                                        Toast.makeText(context, "Result submitted", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Box_crick_Allmatches.class);
                                        i.putExtra("departmentID", PrefsHelper.getString("departmentID", "", context));
                                        i.putExtra("eventID", eventId);
                                        i.putExtra("name", PrefsHelper.getString("nameT", "", context));
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                        finish();
                                        // The match's saved note, stored under a key of eventId
                                        // plus matchId plus "note", is removed after the result is
                                        // accepted.
                                        PrefsHelper.remove(eventId + matchId + "note", context);
                                    } else {
                                        Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("eventID", eventId);
                                params.put("matchID", matchId);
                                params.put("result", matchResult);
                                params.put("winTeamID", winTeamId);
                                params.put("looseTeamID", looseTeamId);
                                // The player-of-the-match value is sent as typed, whether or not
                                // it matches a suggestion.
                                params.put("manofthematch", pomName.getText().toString().trim());
                                params.put("whichapp", getResources().getString(R.string.organization));
                                Log.d("resultParams", "" + params);
                                return params;
                            }
                        };
                        requestQueue.add(request);
                        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                        request.setShouldCache(false);
                    }
                } else {
                    NetworkUtil.showNoConnection(context);
                }
            }
        });
    }

    /**
     * Refills the out-batsman spinner with a "Select Batsman" prompt followed by the current
     * striker and non-striker names. Picking either name stores outBatsmanName and looks up
     * outBatsmanId in MatchDataStore. The prompt at position 0 sets nothing.
     */
    public void populateBatsmanSpinner() {
        if (batsmanNames != null) {
            batsmanNames.clear();
        }
        String stricker = strikerNameLabel.getText().toString().trim();
        String nonStricker = nonStrikerNameLabel.getText().toString().trim();
        batsmanNames.add("Select Batsman");
        batsmanNames.add(stricker);
        batsmanNames.add(nonStricker);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, batsmanNames);
        batsmanSpinner.setAdapter(adapter);
        batsmanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    outBatsmanName = batsmanNames.get(position);
                    outBatsmanId = dataStore.getPlayerId(batsmanNames.get(position), matchId, gameId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Validates and posts one delivery. It requires striker, non-striker and bowler, plus a wicket
     * type and out batsman where needed. It then builds the category, runs and ball count from
     * selectedRuns, resolves names to ids and posts. The response updates the screen, rotates
     * strike and resets the per-ball state. Each failed check shows a toast and posts nothing.
     */
    public void submitBall() {
        if (NetworkUtil.isConnected(this)) {
            totalRuns = 0;
            // The slots must hold real names and not the "Select", "Player1" or "Player2"
            // placeholders left after a dismissal or a failed name lookup.
            if (!strikerNameView.getText().toString().trim().equalsIgnoreCase("Select") &&
                    !strikerNameView.getText().toString().trim().contains("Player1") && !strikerNameView.getText().toString().trim().contains("Player2")) {

                if (!nonStrikerNameView.getText().toString().trim().equalsIgnoreCase("Select") && !nonStrikerNameView.getText().toString().trim().contains("Player1") && !nonStrikerNameView.getText().toString().trim().contains("Player2")) {

                    if (!bowlerNameView.getText().toString().trim().equalsIgnoreCase("Select")) {
                        // Extras are joined with "+" in tap order and numeric labels are summed.
                        // For example, ["NB","2"] gives category "NB" with 2 runs, and
                        // ["WD","BYE"] gives "WD+BYE" with 0 runs.
                        overCategory = "";
                        for (int j = 0; j < selectedRuns.size(); j++) {
                            if (selectedRuns.get(j).trim().equalsIgnoreCase("NB")) {
                                if (!overCategory.equals("")) {
                                    overCategory = overCategory + "+" + selectedRuns.get(j).trim();
                                } else {
                                    overCategory = selectedRuns.get(j).trim();
                                }
                            } else if (selectedRuns.get(j).trim().equalsIgnoreCase("WD")) {
                                if (!overCategory.equals("")) {
                                    overCategory = overCategory + "+" + selectedRuns.get(j).trim();
                                } else {
                                    overCategory = selectedRuns.get(j).trim();
                                }
                            } else if (selectedRuns.get(j).trim().equalsIgnoreCase("BYE")) {
                                if (!overCategory.equals("")) {
                                    overCategory = overCategory + "+" + selectedRuns.get(j).trim();
                                } else {
                                    overCategory = selectedRuns.get(j).trim();
                                }
                            } else if (selectedRuns.get(j).trim().equalsIgnoreCase("OUT")) {
                                // Retired Hurt is posted as a non-wicket ball; any other wicket
                                // type sets wicketOption to "1".
                                if (!wicketType.equalsIgnoreCase("Retired Hurt")) {
                                    wicketOption = "1";
                                } else {
                                    wicketOption = "0";
                                }
                            } else {
                                // Every label that is not an extra or OUT is one of the numeric
                                // ballOptions, so the parse sees only "0" to "7".
                                totalRuns = totalRuns + Integer.parseInt(selectedRuns.get(j).trim());
                            }
                        }

                        // A wicket needs a type picked in the spinner. The run-out and retired
                        // types also need the out batsman chosen, which is why the batsman row is
                        // checked when it is visible.
                        if (wicketOption.equalsIgnoreCase("1") && wicketTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            Toast.makeText(context, "Select wicket type", Toast.LENGTH_SHORT).show();
                            wicketType = "";
                        } else if (batsmanLayout.getVisibility() == View.VISIBLE && batsmanSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Batsman")) {
                            Toast.makeText(context, "Select player who is out", Toast.LENGTH_SHORT).show();
                            wicketType = "";
                        } else {
                            // A ball with an extra category needs an extra-run pick. For example,
                            // ["WD"] alone is refused with "Enter extra run", while ["WD"] with
                            // extras "1" proceeds. A ball without extras always proceeds.
                            if (overCategory.isEmpty() || (!extrasValue.isEmpty())) {
                                // no-balls and (optionally) wides do not count as a legal delivery
                                if (selectedRuns.size() != 0) {
                                    // Worked cases: ["2"] counts and advances ballNumber.
                                    // ["NB","4"] never counts. ["WD"] counts only while the
                                    // ball-conceded switch is off. An empty selection is a dot
                                    // ball and counts.
                                    if (selectedRuns.contains("WD") && selectedRuns.contains("BYE")) {
                                        if (ballConcededSwitch.isChecked()) {
                                            ballConceded = 0;
                                        } else {
                                            ballConceded = 1;
                                            ballNumber = ballNumber + 1;
                                        }
                                    } else if (selectedRuns.contains("NB") && selectedRuns.contains("BYE")) {
                                        ballConceded = 0;
                                    } else if (selectedRuns.contains("WD")) {
                                        if (ballConcededSwitch.isChecked()) {
                                            ballConceded = 0;
                                        } else {
                                            ballConceded = 1;
                                            ballNumber = ballNumber + 1;
                                        }
                                    } else if (selectedRuns.contains("NB")) {
                                        ballConceded = 0;
                                    } else {
                                        ballNumber = ballNumber + 1;
                                        ballConceded = 1;
                                    }
                                } else {
                                    ballConceded = 1;
                                    ballNumber = ballNumber + 1;
                                }
                                String mystrikerName = strikerNameView.getText().toString().trim();
                                String myNonStrikerName = nonStrikerNameView.getText().toString().trim();
                                Log.d("striker_detail", strikerNameView.getText().toString().trim() + "," + nonStrikerNameView.getText().toString().trim() + "," + matchId + "," + gameId);
                                // Ids are looked up from the names on screen, so the slot texts
                                // must match the names stored for this match and game.
                                strikerId = dataStore.getPlayerId(mystrikerName, matchId, gameId);
                                nonStrikerId = dataStore.getPlayerId(myNonStrikerName, matchId, gameId);
                                bowlerId = dataStore.getPlayerId(bowlerNameView.getText().toString().trim(), matchId, gameId);
                                fielder1Id = dataStore.getPlayerId(fielderNameView.getText().toString().trim(), matchId, gameId);
                                Log.d("strikerID", strikerId + "," + nonStrikerId + "," + bowlerId);
                                // The second fielder is posted only when one was picked; otherwise
                                // an empty id is sent.
                                if (fielder2NameView.getText().toString().trim().equalsIgnoreCase("") || fielder2NameView.getText().toString().trim().equalsIgnoreCase("Select")) {
                                    fielder2Id = "";
                                } else {
                                    fielder2Id = dataStore.getPlayerId(fielder2NameView.getText().toString().trim(), matchId, gameId);
                                }
                                Log.d("fullrundata", selectedRuns + "," + overCategory);
                                Log.d("rrrr", oversBowled + "," + ballNumber);
                                Log.d("totalRun", totalRuns + "," + extrasValue + "," + overCategory);
                                progressDialog = createProgressDialog(this);
                                progressDialog.show();
                                Request<String> request = new StringRequest(Request.Method.POST, URLs.b, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String respo) {
                                        Log.d("Score_respo", respo);
                                        try {
                                            JSONObject jsonObject = new JSONObject(respo);
                                            String resultStatus = jsonObject.getString("resultStatus");
                                            if (resultStatus.trim().equals("true")) {
                                                Log.d("ball_count", ballIndex + "," + overCategory + "," + totalRuns + "," + ballNumber);
                                                ballStatusCard.setVisibility(View.VISIBLE);
                                                // The history label follows the ball's content.
                                                // Examples: "NB+W" for a no-ball wicket, "NB+2" for
                                                // a no-ball with 2 runs, "RH" for Retired Hurt, "W"
                                                // for another wicket and "4" for four runs. An empty
                                                // selection shows "0".
                                                overCount++;
                                                if (!wicketType.equals("") && !overCategory.equals("")) {
                                                    ballHistory.add(new MatchRecord(overCount, overCategory + "+W"));
                                                } else if (!overCategory.equals("")) {
                                                    String value = totalRuns != 0 ? overCategory + "+" + totalRuns : overCategory;
                                                    ballHistory.add(new MatchRecord(overCount, value));
                                                } else if (!wicketType.equals("")) {
                                                    if (wicketType.equalsIgnoreCase("Retired Hurt")) {
                                                        ballHistory.add(new MatchRecord(overCount, "RH"));
                                                    } else {
                                                        ballHistory.add(new MatchRecord(overCount, "W"));
                                                    }
                                                } else {
                                                    ballHistory.add(new MatchRecord(overCount, "" + totalRuns));
                                                }
                                                ballAdapter.notifyDataSetChanged();
                                                JSONObject reportStatus = jsonObject.getJSONObject("reportStatus");
                                                // The server's ball number replaces the local count
                                                // that was advanced before posting, so the two
                                                // cannot drift apart after a successful ball.
                                                ballNumber = Integer.parseInt(reportStatus.getString("ballNum").trim());
                                                JSONObject dataOject = reportStatus.getJSONObject("data");
                                                String total_runs = dataOject.getString("runs");
                                                String overs = dataOject.getString("overs");
                                                if (overs.equals("")) {
                                                    oversBowled = 0.0;
                                                } else {
                                                    oversBowled = Double.parseDouble(overs);
                                                }
                                                overNumber = (int) oversBowled;
                                                Log.d("BallsendOverID", "" + overNumber);
                                                String total_wickets = dataOject.getString("wickets");
                                                totalRunsView.setText(total_runs.equals("") ? "0" : total_runs);
                                                totalWicketsView.setText(total_wickets.equals("") ? "0" : total_wickets);
                                                totalOversView.setText("" + oversBowled);
                                                // An empty yetToWin hides the target line; any text
                                                // shows it as given.
                                                String yetToWin = reportStatus.getString("yetToWin");
                                                if (yetToWin.equalsIgnoreCase("")) {
                                                    remainderView.setVisibility(View.GONE);
                                                } else {
                                                    remainderView.setText(yetToWin);
                                                    remainderView.setVisibility(View.VISIBLE);
                                                }

                                                JSONObject scoreObject = reportStatus.getJSONObject("score");
                                                String sRuns = scoreObject.getString("sruns");
                                                String sBalls = scoreObject.getString("sballs");
                                                String sId = scoreObject.getString("strplayerID");
                                                Log.d("xyzs", sId);
                                                String nonsRuns = scoreObject.getString("nonsruns");
                                                String nonsBalls = scoreObject.getString("nonsballs");
                                                String nonsId = scoreObject.getString("nonstrplayerID");
                                                String bowlerOver = scoreObject.getString("bowlOvers");
                                                String bowlerRuns = scoreObject.getString("bowlRuns");
                                                String bowlerWickets = scoreObject.getString("bowlWickets");
                                                String scoreTxt = bowlerOver + " - " + bowlerRuns + " - " + bowlerWickets;
                                                Log.d("bowleroverdata1", bowlerOver + " " + bowlerRuns + " " + bowlerWickets);
                                                bowlerOversView.setText(scoreTxt);
                                                // Empty figures from the server are shown as "0".
                                                if (sRuns.equals("")) {
                                                    sRuns = "0";
                                                }
                                                if (sBalls.equals("")) {
                                                    sBalls = "0";
                                                }
                                                if (nonsRuns.equals("")) {
                                                    nonsRuns = "0";
                                                }
                                                if (nonsBalls.equals("")) {
                                                    nonsBalls = "0";
                                                }
                                                Log.d("wicketOption", wicketOption);
                                                if (wicketOption.equalsIgnoreCase("1")) {
                                                    // The dismissed batsman is remembered for undo and
                                                    // stored with status "OUT", which the undo path in
                                                    // loadMatchData later reverses.
                                                    outBatsmen.add(outBatsmanId);
                                                    dataStore.insertPlayer(matchId, outBatsmanId, outBatsmanName, "batting", "batsman", battingTeamId, gameId, "OUT");
                                                    // A run out may remove either batsman, so the helper
                                                    // decides which slot to clear. Other wickets refresh
                                                    // only the striker from the server's striker id, and
                                                    // an empty lookup leaves the slot on its
                                                    // placeholders for the incoming batsman.
                                                    if (wicketType.equals("Run Out")) {
                                                        handleRunOutBatsman(mystrikerName, sId, nonsId);
                                                    } else {
                                                        String striker = dataStore.getPlayerName(sId, matchId, gameId);
                                                        if (!striker.equals("")) {
                                                            strikerNameLabel.setText(striker);
                                                            strikerNameView.setText(striker);
                                                            strikerRunsView.setText(sRuns);
                                                            strikerBallsView.setText(sBalls);
                                                        } else {
                                                            strikerNameLabel.setText("Player1");
                                                            strikerNameView.setText("Select");
                                                            strikerRunsView.setText("0");
                                                            strikerBallsView.setText("0");
                                                        }
                                                    }
                                                    outBatsmanName = "";
                                                    outBatsmanId = "";
                                                    wicketOption = "0";
                                                } else {
                                                    // Retired Hurt leaves wicketOption at "0" but still
                                                    // empties the slot of whichever batsman was chosen
                                                    // in the batsman spinner.
                                                    if (wicketOption.equalsIgnoreCase("0") && wicketType.equalsIgnoreCase("Retired Hurt")) {
                                                        handleRunOutBatsman(mystrikerName, sId, nonsId);
                                                    } else {
                                                        // A non-wicket ball refreshes both batsmen and their
                                                        // figures from the server's ids. Any id that does
                                                        // not resolve to a stored name puts that slot back
                                                        // on its placeholders.
                                                        String striker = dataStore.getPlayerName(sId, matchId, gameId);
                                                        String nonStriker = dataStore.getPlayerName(nonsId, matchId, gameId);
                                                        if (!striker.equals("")) {
                                                            strikerNameLabel.setText(striker);
                                                            strikerNameView.setText(striker);
                                                            strikerRunsView.setText(sRuns);
                                                            strikerBallsView.setText(sBalls);
                                                        } else {
                                                            strikerNameLabel.setText("Player1");
                                                            strikerNameView.setText("Select");
                                                            strikerRunsView.setText("0");
                                                            strikerBallsView.setText("0");
                                                        }
                                                        if (!nonStriker.equals("")) {
                                                            nonStrikerNameLabel.setText(nonStriker);
                                                            nonStrikerNameView.setText(nonStriker);
                                                            nonStrikerRunsView.setText(nonsRuns);
                                                            nonStrikerBallsView.setText(nonsBalls);
                                                        } else {
                                                            nonStrikerNameLabel.setText("Player2");
                                                            nonStrikerNameView.setText("Select");
                                                            nonStrikerRunsView.setText("0");
                                                            nonStrikerBallsView.setText("0");
                                                        }
                                                    }
                                                }
                                                wicketType = "";
                                                fielder1Id = "";
                                                fielder2Id = "";
                                                // Strike rotation follows the runs on this ball. A
                                                // bye together with a wide or no-ball only asks the
                                                // scorer. A plain bye adds the extra runs, so BYE
                                                // with extras "3" swaps the batsmen. Otherwise an
                                                // odd totalRuns such as 3 swaps them.
                                                if (selectedRuns.contains("BYE") && (selectedRuns.contains("WD") || selectedRuns.contains("NB"))) {
                                                    showMessage("Do you want to change the striker");
                                                } else if (selectedRuns.contains("BYE") && (!selectedRuns.contains("WD") || !selectedRuns.contains("NB"))) {
                                                    if ((totalRuns + Integer.parseInt(extrasValue)) % 2 != 0) {
                                                        swapBatsmen();
                                                    }
                                                } else if (totalRuns % 2 != 0) {
                                                    swapBatsmen();

                                                }

                                                // The run grid, extras grid and wicket section are
                                                // reset so the next ball starts with nothing ticked
                                                // and no fielder chosen.
                                                runAdapter = new SelectablePlayerAdapter(runItems, Box_Score_Activity.this, Box_Score_Activity.this, selectedRunItems);
                                                runRecyclerView.setAdapter(runAdapter);
                                                extraRunadapter = new RunsAdapter(extraRunLst, context, Box_Score_Activity.this, "");
                                                extraRunRecyclerView.setAdapter(extraRunadapter);
                                                extraRunLayout.setVisibility(View.GONE);
                                                wicketTypeLayout.setVisibility(View.GONE);
                                                wicketTypeSpinner.setSelection(0);
                                                wicketType = "";
                                                fielderNameView.setText("Select");
                                                fielder2NameView.setText("Select");
                                                topLayout.requestFocus();
                                                progressDialog.dismiss();
                                                // The same sixth-ball rule as in loadMatchData
                                                // applies here, and the over-complete dialog is
                                                // shown straight away.
                                                if (ballNumber == 6) {
                                                    ballNumber = 1;
                                                    overComplete = true;
                                                    showOverCompleteDialog();
                                                } else {
                                                    overComplete = false;
                                                    Toast.makeText(Box_Score_Activity.this, "Submitted", Toast.LENGTH_SHORT).show();
                                                }
                                                // The selection is cleared only after strike
                                                // rotation has read it above.
                                                selectedRuns.clear();
                                                overCategory = "";
                                                totalRuns = 0;
                                                extrasValue = "";
                                                scrollView.scrollTo(0, 0);
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(Box_Score_Activity.this, "not Submited", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // A reply that cannot be parsed leaves the local state
                                            // uncertain, so the whole screen is reloaded from the
                                            // server.
                                            progressDialog.dismiss();
                                            e.printStackTrace();
                                            Toast.makeText(Box_Score_Activity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                                            loadMatchData();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                        Log.d("error_dued", "" + error);
                                        // roll back the ball counted before the request
                                        if (selectedRuns.size() != 0) {
                                            // Each branch undoes exactly the increment made before
                                            // posting. For example, a plain "2" was counted, so
                                            // ballNumber goes back by one; a no-ball was not
                                            // counted, so it is left unchanged.
                                            if (selectedRuns.contains("WD") && selectedRuns.contains("BYE")) {
                                                if (ballConcededSwitch.isChecked()) {
                                                    ballConceded = 0;
                                                } else {
                                                    ballConceded = 1;
                                                    ballNumber = ballNumber - 1;
                                                }
                                            } else if (selectedRuns.contains("NB") && selectedRuns.contains("BYE")) {
                                                ballConceded = 0;
                                            } else if (selectedRuns.contains("WD")) {
                                                if (ballConcededSwitch.isChecked()) {
                                                    ballConceded = 0;
                                                } else {
                                                    ballConceded = 1;
                                                    ballNumber = ballNumber - 1;
                                                }
                                            } else if (selectedRuns.contains("NB")) {
                                                ballConceded = 0;
                                            } else {
                                                ballNumber = ballNumber - 1;
                                                ballConceded = 1;
                                            }
                                        } else {
                                            ballNumber = ballNumber - 1;
                                            ballConceded = 1;
                                        }
                                        Log.d("tttt", "" + ballNumber);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("bowlerID", bowlerId);
                                        params.put("strikerID", strikerId);
                                        params.put("nonStrikerID", nonStrikerId);
                                        params.put("overID", String.valueOf(overNumber));
                                        // ballNum is the locally advanced number: the count of
                                        // legal balls in the over including this one when it
                                        // counts. For a no-ball it is the current count unchanged.
                                        params.put("ballNum", String.valueOf(ballNumber));
                                        params.put("category", overCategory);
                                        params.put("runsOption", runsOption);
                                        params.put("runs", String.valueOf(totalRuns));
                                        params.put("extras", extrasValue);
                                        params.put("wicketOption", wicketOption);
                                        params.put("wicket", wicketType);
                                        params.put("fielder1", fielder1Id);
                                        params.put("fielder2", fielder2Id);
                                        params.put("eventID", eventId);
                                        params.put("matchID", matchId);
                                        params.put("battingTeamID", battingTeamId);
                                        params.put("bowlingTeamID", bowlingTeamId);
                                        params.put("scorerID", scorerId);
                                        params.put("batsmanOutID", outBatsmanId);
                                        params.put("ballConceded", "" + ballConceded);
                                        params.put("whichapp", getResources().getString(R.string.organization));
                                        Log.d("Score_data", "" + params);
                                        return params;
                                    }
                                };
                                RequestQueue requestQueue = getSharedQueue();
                                // The retry policy gets an initial timeout of 0 ms, one retry and
                                // a backoff multiplier of 1.0.
                                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                                requestQueue.add(request);
                            } else
                                Toast.makeText(this, "Enter extra run", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(this, "Enter Bowler name", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "Enter NonStriker name", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, "Enter Striker name", Toast.LENGTH_SHORT).show();
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Works out which batsman left on a run out or a retired dismissal, using the name chosen in
     * the out-batsman spinner. That slot is reset to its placeholders, and the other slot takes
     * its name from the server's id. Nothing happens when the batsman row is hidden.
     */
    private void handleRunOutBatsman(String mystrikerName, String sId, String nonsId) {
        if (batsmanLayout.getVisibility() == View.VISIBLE) {
            // The spinner entry is compared with the striker name captured before posting, not
            // with the current slot text.
            if (mystrikerName.equalsIgnoreCase(batsmanSpinner.getSelectedItem().toString().trim())) {
                strikerNameLabel.setText("Player1");
                strikerNameView.setText("Select");
                strikerRunsView.setText("0");
                strikerBallsView.setText("0");
                String nonStriker = dataStore.getPlayerName(nonsId, matchId, gameId);
                if (!nonStriker.equals("")) {
                    nonStrikerNameLabel.setText(nonStriker);
                    nonStrikerNameView.setText(nonStriker);

                } else {
                    nonStrikerNameLabel.setText("Player2");
                    nonStrikerNameView.setText("Select");
                    nonStrikerRunsView.setText("0");
                    nonStrikerBallsView.setText("0");

                }
            } else {
                // The non-striker was chosen, so that slot is emptied and the striker is refreshed
                // from the server's striker id. Its runs and balls are kept unless the name lookup
                // fails.
                nonStrikerNameLabel.setText("Player2");
                nonStrikerNameView.setText("Select");
                nonStrikerRunsView.setText("0");
                nonStrikerBallsView.setText("0");
                String striker = dataStore.getPlayerName(sId, matchId, gameId);
                if (!striker.equals("")) {
                    strikerNameLabel.setText(striker);
                    strikerNameView.setText(striker);
                } else {
                    strikerNameLabel.setText("Player1");
                    strikerNameView.setText("Select");
                    strikerRunsView.setText("0");
                    strikerBallsView.setText("0");

                }

            }
        }
    }

    /**
     * Fills the wicket-type spinner from the no-ball, wide or general list and installs a listener
     * bound to that same list. This keeps each selected position read from the array the spinner
     * is showing. Each type then decides which fielder and batsman rows appear, and which batsman
     * is taken as out.
     */
    public void setWicketTypes(String type) {
        if (type.equalsIgnoreCase("NB")) {
            noBallWicketTypes = getResources().getStringArray(R.array.noball_wkt_type);
            wicketTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, noBallWicketTypes);

        } else if (type.equalsIgnoreCase("WD")) {
            wideBallWicketTypes = getResources().getStringArray(R.array.wideball_wkt_type);
            wicketTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wideBallWicketTypes);
        } else {
            wicketTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wicketTypes);

        }
        wicketTypeSpinner.setAdapter(wicketTypeAdapter);
        wicketTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The batsman row is hidden on every selection and shown again only by the run-out
                // and retired types. A stale batsman row never carries over to another type.
                batsmanLayout.setVisibility(View.GONE);
                // Position 0 is the spinner's prompt and leaves wicketType unchanged.
                if (position > 0) {
                    if (type.equalsIgnoreCase("NB")) {
                        wicketType = noBallWicketTypes[position];
                    } else if (type.equalsIgnoreCase("WD")) {
                        wicketType = wideBallWicketTypes[position];

                    } else {
                        wicketType = wicketTypes[position];

                    }

                    // A run out can involve two fielders and either batsman, so both fielder rows
                    // and the batsman picker are shown and cleared.
                    if (wicketType.equalsIgnoreCase("Run Out")) {
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.VISIBLE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        fielderNameView.setText("Select");
                        fielder2NameView.setText("Select");
                        populateBatsmanSpinner();
                    } else if (wicketType.equalsIgnoreCase("Bowled") || wicketType.equalsIgnoreCase("LBW") || wicketType.equalsIgnoreCase("Caught & Bowled") || wicketType.equalsIgnoreCase("Hit Ball Twice") || wicketType.equalsIgnoreCase("Hit Wicket")) {
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);
                        fielderName = bowlerNameView.getText().toString().trim();
                        fielderNameView.setText(fielderName);
                        outBatsmanName = strikerNameView.getText().toString().trim();
                        outBatsmanId = dataStore.getPlayerId(strikerNameView.getText().toString().trim(), matchId, gameId);

                    } else if (wicketType.equalsIgnoreCase("Retired Hurt") || wicketType.equalsIgnoreCase("Retired Out") || wicketType.equalsIgnoreCase("Timed Out") || wicketType.equalsIgnoreCase("Obstruct Field") || wicketType.equalsIgnoreCase("Absent") || wicketType.equalsIgnoreCase("Mankaded")) {
                        fielderLayout.setVisibility(View.GONE);
                        fielderLayout1.setVisibility(View.GONE);
                        batsmanLayout.setVisibility(View.VISIBLE);
                        populateBatsmanSpinner();
                    } else {
                        // Any other type takes the striker as out and asks for one fielder.
                        fielderLayout.setVisibility(View.VISIBLE);
                        fielderLayout1.setVisibility(View.GONE);
                        outBatsmanName = strikerNameView.getText().toString().trim();
                        outBatsmanId = dataStore.getPlayerId(strikerNameView.getText().toString().trim(), matchId, gameId);
                        fielderNameView.setText("Select");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.toss) {
            Intent i = new Intent(this, CricTossActivity.class);
            // Opening the toss screen with "lattertoss" passes both team names read from prefs
            // under this game's keys.
            i.putExtra("lattertoss", "lattertoss");
            i.putExtra("team1Name", PrefsHelper.getString(gameId + matchId + "team1Name", "", context));
            i.putExtra("team2Name", PrefsHelper.getString(gameId + matchId + "team2Name", "", context));
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (id == R.id.overs) {
            Intent intent = new Intent(this, OverDeatil.class);
            intent.putExtra("battingTeamID", battingTeamId);
            startActivity(intent);
        } else if (id == R.id.navChangeSquad) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            // The squad dialog is kept in menuDialog so each card's click listener can dismiss it
            // after starting the team's role screen.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_squad, null, false);
            builder.setView(dialogView);
            CardView cardT1 = dialogView.findViewById(R.id.cardT1);
            CardView cardT2 = dialogView.findViewById(R.id.cardT2);
            ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);
            TextView tvTeam1Name = dialogView.findViewById(R.id.tvTeam1Name);
            TextView tvTeam2Name = dialogView.findViewById(R.id.tvTeam2Name);
            tvTeam1Name.setText(battingTeamName);
            tvTeam2Name.setText(bowlingTeamName);
            cardT1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("changesquad", "team1Name" + battingTeamName + ",team2Name" + bowlingTeamName);
                    Intent i = new Intent(getApplicationContext(), TeamOneRoleActivity.class);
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
            menuDialog = builder.create();
            menuDialog.show();
            menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else if (id == R.id.navEndDeclare) {
            showEndInningDialog();
        } else if (id == R.id.navEndMatch) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage("Are you sure to end the match");
            // Ending the match needs a confirmation first; "Ok" then opens the result form.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showResultDialog();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.battingscore) {
            Intent intent = new Intent(this, BattingScoreCard.class);
            startActivity(intent);
        } else if (id == R.id.bowlingscore) {
            Intent intent = new Intent(this, BowlingScoreCard.class);
            startActivity(intent);
        } else if (id == R.id.changeOver) {
            showOverLimitDialog();
        }
        drawerLayout.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (backPressed) {
            Intent v = new Intent(this, Box_crick_Allmatches.class);
            v.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            v.putExtra("departmentID", PrefsHelper.getString("departmentID", "", context));
            v.putExtra("eventID", eventId);
            v.putExtra("name", PrefsHelper.getString("nameT", "", context));
            startActivity(v);
            finish();
        } else {
            backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
    }

    /**
     * The receiver is registered once in onCreate and removed in onDestroy. The update broadcast
     * triggers a full reload.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Registers for the update broadcast that triggers loadMatchData. From API level 33
     * (TIRAMISU), a receiver for a non-system broadcast must be registered with an export flag.
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering this action.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter("com.cykul.update_Ball");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }
}
