/*
 * Sets up the second team's squad before a cricket match is scored. On start it reads match, game,
 * event and team ids from preferences and posts them to a squad endpoint (T20 or regular). The
 * reply fills a three-column selectable grid through SquadAdapter2. The captain and wicket-keeper
 * rows open a pick list built from the current grid selection, and players can be registered or
 * pulled in from a full list. Finish or Save sends the selected ids, captain and keeper to the
 * server and, on success, opens the scoring screen for the game type. Every button handler needs
 * squadAdapter, which exists only after the first squad response, and the captain and keeper ids
 * are recovered from the names shown on screen.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SquadAdapter2;
import app.adapter.VendorAdapter;
import app.cricket.model.StringPair;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;
import app.db2.MatchDataStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click target for both adapters: VendorAdapter reports a picked name to
 * onVendorClicked, and SquadAdapter2 reports the grid's extra slots to onSquadAction.
 */
public class TeamTwoRoleActivity extends AppCompatActivity implements VendorAdapter.VendorClickListener, SquadAdapter2.SquadActionListener  {

    Toolbar toolbar;
    TextView skipText;
    LinearLayout captainLayout, wicketKeeperLayout,bottomLayout;
    Button finishButton, saveScoreButton;
    TextView team1Name,captainName, wicketKeeperName;
    TextView selectedPlayersCount;
    RecyclerView squadRecycler;

    /**
     * Local lookup between player ids and names for the current match and game; every handler
     * converts through it in one direction or the other.
     */
    MatchDataStore playerDataResolver;
    String eventId;
    /**
     * Replaced in onCreate by the "changeSquad" intent extra; "true" puts the screen into
     * change-squad mode with the Save button instead of the bottom bar.
     */
    String changeSquad = "false";
    String matchId;
    String tossWinnerId;
    String gameId;
    String team2Name;
    String firstName;
    /**
     * Starts empty and is overwritten only by the add-player form before registerNewPlayer reads
     * it.
     */
    String lastName = "";
    /**
     * These contact fields are filled by the add-player form and read inside registerNewPlayer's
     * getParams when the request is sent.
     */
    String mobileNumber;
    String organization;
    String city;
    String captainId;
    /**
     * Stays empty until a Finish or Save tap resolves it from the keeper name; a non-T20 save
     * sends whatever that lookup returns for the keeper text.
     */
    String wicketKeeperId = "";
    /**
     * Holds the "skiping" intent extra; only the value "false" (any case) hides the skip link.
     */
    String skipping;
    String scorerId;

    /**
     * Shared by the captain/keeper pick dialog and the add-player dialog; it holds whichever was
     * created last, and both onVendorClicked and the form buttons dismiss through it.
     */
    private AlertDialog alertDialog;

    private ImageView captainIcon;
    private ImageView wicketKeeperIcon;

    /**
     * Both ids come from per-match preference keys; this screen treats the bowling team id as team
     * two in every request it sends.
     */
    String battingTeamId;
    String bowlingTeamId;

    private VendorAdapter playerSelectAdapter;


    private SquadAdapter2 squadAdapter;
    /**
     * Backs the squad grid; loadSquad clears and rebuilds it on each server reply, so the last
     * four entries are always the fixed slots.
     */
    ArrayList<StringPair> players;


    /**
     * Player ids currently ticked in the grid, copied from the adapter each time a handler runs;
     * selectedNames and selectedIds are rebuilt from it in the same order.
     */
    ArrayList<String> selectedKeys;
    ArrayList<String> selectedNames;
    ArrayList<String> selectedIds;
    Context context;
    /**
     * Role strings passed to SquadAdapter2, which receives them together with the bowling team id.
     */
    String bowlingRole = "bowling";
    String bowlerRole = "bowler";
    /**
     * Comma-joined player ids built by the Finish and Save handlers and read by
     * saveSquadAndStartMatch's getParams when the request goes out.
     */
    String team2Players = "";


    /**
     * Tells onVendorClicked which row opened the pick list; each row handler sets one flag true
     * and the other false.
     */
    private Boolean captainSelecting = false, wicketKeeperSelecting = false;

    /**
     * Server ids from the last squad load, without the fixed slots; sent to the show-all screen as
     * its "playerList" extra.
     */
    ArrayList<String> playerIds = new ArrayList<String>();
    /**
     * Matched in onActivityResult to pick out the show-all screen's reply.
     */
    int showAllRequestCode = 11;
    boolean pendingSave = false;

    /**
     * Handed to SquadAdapter2 at construction; this class never writes to it.
     */
    ArrayList<StringPair> squadPlayers = new ArrayList<StringPair>();

    /**
     * Created on first use by getRequestQueue and stopped in onDestroy, so every request from this
     * screen shares one queue.
     */
    private RequestQueue sharedRequestQueue;




    /**
     * Wires the views, reads ids from preferences and intent extras, starts the squad load, then
     * attaches the handlers. The handlers stay inert until the load's reply creates squadAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_role);
        toolbar = findViewById(R.id.toolbar);
        skipText = findViewById(R.id.skip);

        context = this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playerDataResolver = new MatchDataStore(getApplicationContext());
        // These three keys are global; the toss and team keys below are prefixed with game and
        // match ids so that each match has its own values.
        matchId = PrefsHelper.getString2("matchID", "", getApplicationContext());
        gameId = PrefsHelper.getString2("gameID", "", getApplicationContext());
        eventId = PrefsHelper.getString2("eventID", "", context);
        // For example, gameId "T20" and matchId "42" read the key "T2042tossWinnerID".
        tossWinnerId = PrefsHelper.getString2(gameId + matchId + "tossWinnerID", "", getApplicationContext());
        scorerId = PrefsHelper.getString2("riderID", "", context);
        Log.d("toss", tossWinnerId);

        players = new ArrayList<>();


        selectedKeys = new ArrayList<>();
        selectedNames = new ArrayList<>();
        selectedIds = new ArrayList<>();

        finishButton = findViewById(R.id.btnFinish);
        captainName = findViewById(R.id.tvCaptainName);
        wicketKeeperName = findViewById(R.id.tvWCName);

        captainIcon = findViewById(R.id.ivCaptain);
        wicketKeeperIcon = findViewById(R.id.ivWC);

        team1Name = findViewById(R.id.tvTeam1Name);
        squadRecycler = findViewById(R.id.rcvT1Squad);
        // Three columns per row.
        squadRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        captainLayout = findViewById(R.id.ll_captain);
        wicketKeeperLayout = findViewById(R.id.ll_WC);
        captainIcon.setVisibility(View.VISIBLE);
        wicketKeeperIcon.setVisibility(View.VISIBLE);

        selectedPlayersCount = findViewById(R.id.tvSelectedPlayers);

        bottomLayout = findViewById(R.id.ll_bottom);
        saveScoreButton = findViewById(R.id.btnSaveScore);

        // Read before loadSquad runs, because its getParams sends both ids.
        battingTeamId = PrefsHelper.getString2(gameId + matchId + "battingTeamID", "", getApplicationContext());
        bowlingTeamId = PrefsHelper.getString2(gameId + matchId + "bowlingTeamID", "", getApplicationContext());
        // Only T20 shows the wicket-keeper row, and the Finish and Save handlers check the keeper
        // name only while that row is visible.
        if (gameId.equalsIgnoreCase("T20")) {
            wicketKeeperLayout.setVisibility(View.VISIBLE);
            loadSquad(URLs.T20_TEAM_ROLE);
        } else {
            loadSquad(URLs.TEAM_ROLE);
        }
        // Default layout with the Finish bar shown; change-squad mode below swaps it for the Save
        // button.
        bottomLayout.setVisibility(View.VISIBLE);
        saveScoreButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Read after loadSquad is called; this is still in time because the squad reply is
        // delivered only after onCreate returns.
        changeSquad = intent.getStringExtra("changeSquad");
        team2Name = intent.getStringExtra("team2Name");
        skipping = intent.getStringExtra("skiping");


        // The view named for team one shows team two's name here.
        team1Name.setText(team2Name);
        if (changeSquad.equalsIgnoreCase("true")) {
            selectedPlayersCount.setText("0");
            bottomLayout.setVisibility(View.GONE);
            saveScoreButton.setVisibility(View.VISIBLE);



        } else {
            selectedPlayersCount.setText("0");
        }

        // Clears any earlier selection and zeroes the counter in both modes before the grid loads.
        selectedKeys.clear();
        selectedNames.clear();
        selectedPlayersCount.setText("0");
        if (skipping.equalsIgnoreCase("false")) {
            skipText.setVisibility(View.GONE);
        } else {
            skipText.setVisibility(View.VISIBLE);
        }


        captainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // squadAdapter is set only in loadSquad's success path, so taps before the squad
                // arrives, or after a failed load, do nothing.
                if (squadAdapter == null) {
                    return;
                }
                // Converts each ticked id to a name for the pick list; selectedIds holds the id
                // looked up again from that name.
                selectedKeys = squadAdapter.getSelectedKeys();
                selectedNames.clear();
                selectedIds.clear();
                for (int i = 0; i < selectedKeys.size(); i++) {
                    String playerID = selectedKeys.get(i).trim();
                    String player = playerDataResolver.getPlayerName(playerID.trim(), matchId, gameId).trim();
                    String player2 = playerDataResolver.getPlayerId(player, matchId, PrefsHelper.getString2("gameID", "", context));
                    selectedNames.add(player);
                    selectedIds.add(player2);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);

                View view2 = LayoutInflater.from(context).inflate(R.layout.select_player_dialog, null, false);
                builder.setView(view2);

                RecyclerView listview = view2.findViewById(R.id.listview);

                // The pick list shows names only, so onVendorClicked receives a name and the
                // captain id is later recovered from it.
                playerSelectAdapter = new VendorAdapter(context, selectedNames,  TeamTwoRoleActivity.this);
                listview.setAdapter(playerSelectAdapter);
                listview.setLayoutManager(new LinearLayoutManager(context));
                playerSelectAdapter.notifyDataSetChanged();


                alertDialog = builder.create();
                alertDialog.show();

                // The flags are set after show(), but a pick can only arrive in a later click
                // callback, so they are in place by then.
                captainSelecting = true;
                wicketKeeperSelecting = false;
            }
        });

        wicketKeeperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (squadAdapter == null) {
                    return;
                }
                // Same pick list as the captain row, built from untrimmed ids; only selectedNames
                // is rebuilt here.
                selectedKeys = squadAdapter.getSelectedKeys();
                selectedNames.clear();
                for (int i = 0; i < selectedKeys.size(); i++) {
                    String playerID = selectedKeys.get(i);
                    String player = playerDataResolver.getPlayerName(playerID, matchId, gameId);
                    selectedNames.add(player);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                View view2 = LayoutInflater.from(context).inflate(R.layout.select_player_dialog, null, false);
                builder.setView(view2);

                RecyclerView listview = view2.findViewById(R.id.listview);

                playerSelectAdapter = new VendorAdapter(context, selectedNames,  TeamTwoRoleActivity.this);
                listview.setAdapter(playerSelectAdapter);
                listview.setLayoutManager(new LinearLayoutManager(context));
                playerSelectAdapter.notifyDataSetChanged();


                alertDialog = builder.create();
                alertDialog.show();

                captainSelecting = false;
                wicketKeeperSelecting = true;
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Team2Role", selectedNames.size() + "");
                // Returns before validation while the squad has not loaded.
                if (squadAdapter == null) {
                    return;
                }
                selectedKeys = squadAdapter.getSelectedKeys();
                selectedNames.clear();
                selectedIds.clear();
                // Reset so that a second tap after a failed check builds the list anew instead of
                // appending to the earlier one.
                team2Players = "";
                for (int i = 0; i < selectedKeys.size(); i++) {
                    String playerID = selectedKeys.get(i).trim();
                    String player = playerDataResolver.getPlayerName(playerID.trim(), matchId, gameId).trim();
                    selectedNames.add(player);
                    // Keeps the trimmed grid id itself rather than one looked up from the name.
                    selectedIds.add(playerID);
                }


                // An empty captain label means no captain has been picked yet, so nothing is sent.
                if (captainName.getText().toString().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(view, "please choose captain for " + team2Name, Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.show();

                } else {
                    // The keeper is required only when its row is visible, which onCreate arranges
                    // for T20 games.
                    if (wicketKeeperLayout.getVisibility() == View.VISIBLE) {
                        if (wicketKeeperName.getText().toString().equalsIgnoreCase("")) {
                            Snackbar snackbar = Snackbar.make(view, "please choose wicket keeper for " + team2Name, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.show();
                        } else {
                            // Both ids are looked up from the displayed names, using the game id
                            // re-read from preferences.
                            captainId = playerDataResolver.getPlayerId(captainName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                            wicketKeeperId = playerDataResolver.getPlayerId(wicketKeeperName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                            // Join the selected player ids into a comma-separated list
                            for (int j = 0; j < selectedIds.size(); j++) {
                                // Joins without a trailing comma: ids "12", "7", "30" give "12",
                                // then "12,7", then "12,7,30".
                                team2Players = team2Players.equals("") ? selectedIds.get(j) : team2Players + "," + selectedIds.get(j);
                            }

                            // Removes every '[' and ']' character from the joined string, so
                            // "[12],7" becomes "12,7".
                            team2Players = team2Players.replaceAll("\\[", "").replaceAll("\\]", "");
                            Log.e("manual", team2Players);
                            saveSquadAndStartMatch();
                        }
                    } else {
                        // Path without a keeper row: the keeper id is still looked up from
                        // whatever the keeper label holds, which may be empty.
                        captainId = playerDataResolver.getPlayerId(captainName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                        wicketKeeperId = playerDataResolver.getPlayerId(wicketKeeperName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                        for (int j = 0; j < selectedIds.size(); j++) {
                            team2Players = team2Players.equals("") ? selectedIds.get(j) : team2Players + "," + selectedIds.get(j);
                        }

                        team2Players = team2Players.replaceAll("\\[", "").replaceAll("\\]", "");
                        Log.e("manual", team2Players);
                        saveSquadAndStartMatch();
                    }
                }
            }
        });

        // Skips saving the squad: it marks innings "1" and goes straight to the scoring screen.
        // For a game id other than BOX or T20 it only writes the preference.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putString("innings", "1", context);
                if (gameId.equalsIgnoreCase("BOX")) {

                    Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the scoring
                    // screen in this task, closing the screens above it, instead of stacking a
                    // second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else if (gameId.equalsIgnoreCase("T20")) {
                    Intent intent = new Intent(getApplicationContext(), TtwentyScoreActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });


        // Change-squad counterpart of Finish: it runs the same checks and the same save, but takes
        // the grid ids without trimming them.
        saveScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squadAdapter == null) {
                    return;
                }
                selectedKeys = squadAdapter.getSelectedKeys();
                selectedNames.clear();
                selectedIds.clear();
                team2Players = "";
                for (int i = 0; i < selectedKeys.size(); i++) {
                    String playerID = selectedKeys.get(i);
                    String player = playerDataResolver.getPlayerName(playerID, matchId, gameId);
                    selectedNames.add(player);
                    selectedIds.add(playerID);
                }


                // Same captain, keeper and join rules as the Finish handler.
                if (captainName.getText().toString().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(view, "please choose captain for " + team2Name, Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.show();

                } else {
                    if (wicketKeeperLayout.getVisibility() == View.VISIBLE) {
                        if (wicketKeeperName.getText().toString().equalsIgnoreCase("")) {
                            Snackbar snackbar = Snackbar.make(view, "please choose wicket keeper for " + team2Name, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.show();
                        } else {
                            captainId = playerDataResolver.getPlayerId(captainName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                            wicketKeeperId = playerDataResolver.getPlayerId(wicketKeeperName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                            for (int j = 0; j < selectedIds.size(); j++) {
                                team2Players = team2Players.equals("") ? selectedIds.get(j) : team2Players + "," + selectedIds.get(j);
                            }

                            team2Players = team2Players.replaceAll("\\[", "").replaceAll("\\]", "");
                            Log.e("manual", team2Players);
                            saveSquadAndStartMatch();
                        }
                    } else {
                        captainId = playerDataResolver.getPlayerId(captainName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                        wicketKeeperId = playerDataResolver.getPlayerId(wicketKeeperName.getText().toString(), matchId, PrefsHelper.getString2("gameID", "", context));
                        for (int j = 0; j < selectedIds.size(); j++) {
                            team2Players = team2Players.equals("") ? selectedIds.get(j) : team2Players + "," + selectedIds.get(j);
                        }

                        team2Players = team2Players.replaceAll("\\[", "").replaceAll("\\]", "");
                        Log.e("manual", team2Players);
                        saveSquadAndStartMatch();
                    }
                }
            }
        });

    }

    /**
     * Posts the match context to the given squad endpoint and rebuilds the grid from the reply. It
     * is called from onCreate and again after a player is registered or added. When offline it
     * only shows the no-connection message, and squadAdapter stays as it was.
     */
    private void loadSquad(String url) {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        Log.e("Team_2_Role", response + "");
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Cleared before parsing so that repeated loads do not duplicate entries.
                        players.clear();
                        playerIds.clear();
                        String resultStatus = jsonObject1.getString("resultStatus");

                        // Compared after trimming and ignoring case, so " TRUE " counts as
                        // success.
                        if (resultStatus.trim().equalsIgnoreCase("true")) {
                            // Team two's squad is read from the "Bowling" array.
                            JSONArray jsonArray = jsonObject1.getJSONArray("Bowling");
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONObject innerObj = jsonArray.getJSONObject(a);
                                String name = innerObj.getString("Names");
                                String id = innerObj.getString("id");
                                // Drops entries whose name or id is the literal text "null", or
                                // whose name is empty: {Names:"P1", id:"5"} is kept, while
                                // {Names:"null", id:"6"} and {Names:"", id:"7"} are dropped.
                                if (!name.equalsIgnoreCase("null") && !id.equalsIgnoreCase("null")) {
                                    if (!name.equalsIgnoreCase("")) {
                                        playerIds.add(id);
                                        StringPair stringPair = new StringPair(name, id);
                                        players.add(stringPair);
                                    }
                                }
                            }

                            // Fixed slots shown after the squad
                            players.add(new StringPair("Player A", "T2PA"));
                            // Fixed slots with the ids "T2PA", "T2PB", "A" and "SA" always end the
                            // list, after any server players.
                            players.add(new StringPair("Player B", "T2PB"));
                            players.add(new StringPair("Add Player", "A"));
                            players.add(new StringPair("Show all", "SA"));

                            // captainID2 and WKID2 are optional: a response without one leaves
                            // that name and its placeholder icon unchanged.
                            if (jsonObject1.has("captainID2")) {
                                captainIcon.setVisibility(View.GONE);
                                // The label shows the name resolved locally from the returned id,
                                // and Finish later turns that name back into an id.
                                captainName.setText(playerDataResolver.getPlayerName(jsonObject1.getString("captainID2").trim(), matchId, gameId));
                            }
                            if (jsonObject1.has("WKID2")) {
                                wicketKeeperIcon.setVisibility(View.GONE);
                                wicketKeeperName.setText(playerDataResolver.getPlayerName(jsonObject1.getString("WKID2").trim(), matchId, gameId));
                            }

                        } else {
                            // A false status still builds the grid with only the fixed slots, so
                            // adding a player or opening the full list stays possible.
                            players.add(new StringPair("Player A", "T2PA"));
                            players.add(new StringPair("Player B", "T2PB"));
                            players.add(new StringPair("Add Player", "A"));
                            players.add(new StringPair("Show all", "SA"));
                        }

                        // A new adapter replaces the old one on every load; the handlers read the
                        // field, so they always use the latest grid.
                        squadAdapter = new SquadAdapter2(getApplicationContext(), players, bowlingRole, bowlerRole, selectedPlayersCount, bowlingTeamId, TeamTwoRoleActivity.this, squadPlayers);
                        squadRecycler.setAdapter(squadAdapter);
                        squadRecycler.setNestedScrollingEnabled(false);

                        squadAdapter.refresh();
                        progressDialog.dismiss();


                    } catch (Exception e) {
                        // A parse failure logs and closes the progress dialog without telling the
                        // user; on this path squadAdapter is not replaced.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure: logs the message, shows the shared error text and
                    // closes the progress dialog.
                    Log.e("err", error.getMessage() + "");
                    Toast.makeText(TeamTwoRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form fields are built when the request is sent, so they carry the ids read
                    // in onCreate.
                    Map<String, String> param = new HashMap<>();
                    param.put("eventID", eventId);
                    param.put("matchID", matchId);
                    param.put("battingTeamID", battingTeamId);
                    param.put("bowlingTeamID", bowlingTeamId);
                    param.put("scorerID", scorerId);
                    // Every request from this screen tags itself with the organization string
                    // resource.
                    param.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Parms", param + "");
                    return param;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            // Replies are not taken from Volley's cache, so each load sees the server's current
            // squad.
            request.setShouldCache(false);
        } else {
            // Without a connection nothing is requested and no progress dialog is shown.
            NetworkUtil.showNoConnectionMessage(this);
        }
    }

    /**
     * Puts the picked name on whichever row opened the list and hides that row's placeholder icon.
     * If neither flag is set, it only closes the dialog.
     */
    @Override
    public void onVendorClicked(String name) {
        if (captainSelecting) {
            captainIcon.setVisibility(View.GONE);
            captainName.setText(name);
        } else if (wicketKeeperSelecting) {
            wicketKeeperIcon.setVisibility(View.GONE);
            wicketKeeperName.setText(name);
        }
        // Closes the pick dialog, which is the last one assigned to the shared field.
        alertDialog.dismiss();
    }

    /**
     * Creates the queue once, from the application context, and reuses it for the rest of this
     * activity's life.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers when the screen is destroyed; the null check
        // covers a screen that never sent a request.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Called by the squad grid. The exact value "Show All" (any case) opens the full player list
     * for a result, and any other value opens the add-player form.
     */
    @Override
    public void onSquadAction(String Id) {

        Log.e("Teame1", Id);
        if (Id.equalsIgnoreCase("Show All")) {
            Intent intent = new Intent(context, ShowAllPlayesActivity.class);
            // Passes the server ids of the current squad; the reply is handled in onActivityResult
            // with the same request code.
            intent.putExtra("playerList", playerIds);
            startActivityForResult(intent, showAllRequestCode);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so only the Add or Cancel buttons close the form.
            builder.setCancelable(false);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_player, null, false);
            builder.setView(view);

            Button btnAdd = view.findViewById(R.id.btnAddPlayer);
            Button btnCancel = view.findViewById(R.id.btnCancelPlayer);
            // These locals shadow the fields of the same names, which is why the click handler
            // writes the fields through TeamTwoRoleActivity.this.
            final EditText firstName = view.findViewById(R.id.etFirstName);
            final EditText lastName = view.findViewById(R.id.etLastName);
            final EditText mobileNumber = view.findViewById(R.id.etMobile);
            final EditText organization = view.findViewById(R.id.etOrg);
            final EditText city = view.findViewById(R.id.etCity);


            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies every input into the fields first, because registerNewPlayer reads
                    // them later from its getParams.
                    TeamTwoRoleActivity.this.firstName = firstName.getText().toString();
                    TeamTwoRoleActivity.this.lastName = lastName.getText().toString();
                    TeamTwoRoleActivity.this.mobileNumber = mobileNumber.getText().toString();
                    TeamTwoRoleActivity.this.organization = organization.getText().toString();
                    TeamTwoRoleActivity.this.city = city.getText().toString();

                    // Checks run in order and stop at the first failure: a missing first name,
                    // then a missing mobile number, then a length other than 10, so "12345" is
                    // rejected.
                    if (TeamTwoRoleActivity.this.firstName.equalsIgnoreCase("")) {
                        firstName.requestFocus();
                        firstName.setError("first name can't be empty");

                    } else if (TeamTwoRoleActivity.this.mobileNumber.equalsIgnoreCase("")) {
                        mobileNumber.requestFocus();
                        mobileNumber.setError("mobile number is mandatory");
                    } else if (!(TeamTwoRoleActivity.this.mobileNumber.length() == 10)) {
                        mobileNumber.requestFocus();
                        mobileNumber.setError("Mobile number is not valid");
                    } else {
                        // Sends the request and closes the form at once; the result arrives later
                        // as a toast.
                        registerNewPlayer();
                        alertDialog.dismiss();
                    }


                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Registers a player from the form fields against team two and, on success, reloads the squad
     * so the new player shows up in the grid. Offline it only shows the no-connection message.
     */
    private void registerNewPlayer() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.REGISTER_PLAYER, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The progress dialog is closed before parsing, so a parse error leaves
                        // nothing open.
                        progressDialog.dismiss();
                        Log.e("Response_All_Players", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            // Picks the same endpoint as onCreate, based on the game id.
                            if (gameId.equalsIgnoreCase("T20")) {
                                loadSquad(URLs.T20_TEAM_ROLE);
                            } else {
                                loadSquad(URLs.TEAM_ROLE);
                            }
                            // Runs right after the reload has been queued, before its reply has
                            // rebuilt the adapter.
                            squadAdapter.refresh();
                        } else {
                            // A false status shows a fixed text instead of the server's
                            // reportStatus.
                            Toast.makeText(context, "Result Status: false", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", error.getMessage() + "");
                    Toast.makeText(TeamTwoRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("eventID", eventId);
                    param.put("matchID", matchId);
                    // The new player is registered to the bowling team id, which is team two on
                    // this screen.
                    param.put("teamID", bowlingTeamId);

                    param.put("gameID", gameId);
                    // Values from the most recent Add tap.
                    param.put("name", firstName);
                    param.put("lastName", lastName);
                    param.put("mobileNumber", mobileNumber);
                    param.put("organization", organization);
                    param.put("city", city);
                    param.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms2", param + "");
                    return param;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnectionMessage(this);
        }
    }


    /**
     * Sends team two's squad, captain and keeper. On success it marks innings "1" and opens the
     * scoring screen for BOX or T20, as the skip link does. On failure it shows the server's
     * reportStatus.
     */
    public void saveSquadAndStartMatch() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.SAVE_TEAM_SQUAD, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response All Players", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            // The innings preference is written only after the server accepts the
                            // squad.
                            PrefsHelper.putString("innings", "1", context);
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();

                            if (gameId.equalsIgnoreCase("BOX")) {

                                Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            } else if (gameId.equalsIgnoreCase("T20")) {

                                Intent intent = new Intent(getApplicationContext(), TtwentyScoreActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            }
                        } else {
                            // On a rejection the user stays on this screen with the selection
                            // intact.
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", error.getMessage() + "");
                    Toast.makeText(TeamTwoRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("eventID", eventId);
                    param.put("matchID", matchId);
                    // Values prepared by the Finish or Save handler just before this call.
                    param.put("team2ID", bowlingTeamId);
                    param.put("team2Players", team2Players);
                    param.put("team2Captain", captainId);
                    param.put("team2WK", wicketKeeperId);
                    param.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms2AllData", param + "");
                    return param;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnectionMessage(this);
        }
    }

    /**
     * Handles the show-all screen's reply. It asks the user to confirm and, on Yes, adds the
     * chosen player to team two and then reloads the squad. A cancel or any other request code
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == showAllRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, the reply is expected to carry both the "name" and the
                // "playerID" extras.
                String name = data.getStringExtra("name");
                final String playerId = data.getStringExtra("playerID");
                // Both names are upper-cased; the team name comes from the title view, which shows
                // team two.
                String message = "Are you want to add " + name.toUpperCase() + " to team " + team1Name.getText().toString().trim().toUpperCase();
                AlertDialog.Builder alertDialog2Builder = new AlertDialog.Builder(context);
                alertDialog2Builder.setMessage(message);
                alertDialog2Builder.setCancelable(false);
                // The confirmation closes before the request starts, and the request runs only
                // when a connection is present.
                alertDialog2Builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (NetworkUtil.isConnected(TeamTwoRoleActivity.this)) {
                            final ProgressDialog progressDialog = new ProgressDialog(TeamTwoRoleActivity.this);
                            progressDialog.setMessage("Please wait...");
                            progressDialog.show();
                            RequestQueue requestQueue = getRequestQueue();
                            StringRequest request = new StringRequest(Request.Method.POST, URLs.ADD_TEAM_PLAYER, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {

                                        Log.e("Response_Add_Player", response + "");
                                        JSONObject jsonObject = new JSONObject(response);
                                        String resultStatus = jsonObject.getString("resultStatus");
                                        String reportStatus = jsonObject.getString("reportStatus");
                                        // Closed after both status fields have parsed; the catch
                                        // below also closes it when parsing fails.
                                        progressDialog.dismiss();
                                        if (resultStatus.equalsIgnoreCase("true")) {
                                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                            // The refresh acts on the current adapter before the
                                            // reload below replaces it.
                                            squadAdapter.refresh();
                                            if (gameId.equalsIgnoreCase("T20")) {
                                                // Shows the keeper row again for T20, as onCreate
                                                // does.
                                                wicketKeeperLayout.setVisibility(View.VISIBLE);
                                                loadSquad(URLs.T20_TEAM_ROLE);
                                            } else {
                                                loadSquad(URLs.TEAM_ROLE);
                                            }
                                        } else {
                                            Toast.makeText(context, "Result Status: false", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("err", error.getMessage() + "");
                                    Toast.makeText(TeamTwoRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> param = new HashMap<>();

                                    // Only the team, the player and the app tag are sent to add
                                    // the player.
                                    param.put("teamID", bowlingTeamId);
                                    param.put("playerID", playerId);
                                    param.put("whichapp", getResources().getString(R.string.organization));

                                    Log.e("ADD2Parms", param + "");
                                    return param;
                                }
                            };
                            requestQueue.add(request);
                            // The request keeps the same cache and retry settings as every other
                            // request on this screen.
                            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                            request.setShouldCache(false);
                        } else {
                            NetworkUtil.showNoConnectionMessage(TeamTwoRoleActivity.this);
                        }
                    }
                });

                // No just closes the confirmation without sending anything.
                alertDialog2Builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });

                // A separate local dialog, so the shared alertDialog field is left untouched.
                AlertDialog alertDialog2 = alertDialog2Builder.create();

                // Show the alert dialog
                alertDialog2.show();
            }
        }
    }
}
