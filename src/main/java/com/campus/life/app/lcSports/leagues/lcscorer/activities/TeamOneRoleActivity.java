/*
 * Lets the scorer pick team one's playing squad, captain and, for T20 games, wicket keeper, then
 * posts that choice to the server. onCreate reads match ids from preferences and intent extras and
 * calls loadSquad. loadSquad fills squadItems with the returned players plus four fixed entries
 * and builds a fresh SquadAdapter2 over them. The captain and keeper pickers, and the finish and
 * save-score buttons, all read the adapter's selected ids and turn them into names through
 * MatchDataStore. onVendorClicked writes the picked name into the captain or keeper view, chosen
 * by the two selecting flags the pickers set. The finish and save-score handlers turn the
 * displayed names back into ids, join the squad ids and post them to SAVE_TEAM_SQUAD.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.adapter.SquadAdapter2;
import app.adapter.VendorAdapter;
import app.db2.MatchDataStore;
import app.cricket.model.StringPair;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the callback target for both adapters: VendorAdapter reports a picked name through
 * onVendorClicked, and SquadAdapter2 reports an entry through onSquadAction.
 */
public class TeamOneRoleActivity extends AppCompatActivity implements VendorAdapter.VendorClickListener, SquadAdapter2.SquadActionListener {

    /**
     * Set to this activity in onCreate; every dialog, toast and adapter below uses it, so none of
     * them may be built before onCreate runs.
     */
    Context context;
    Toolbar toolbar;
    /**
     * Only one of these is shown at a time: onCreate shows saveScoreButton and hides the bottom
     * layout when the "changeSquad" extra is "true", and shows the bottom layout otherwise.
     */
    Button finishButton, saveScoreButton;
    TextView team1NameView, captainNameView, wicketKeeperNameView, selectedPlayersView,skipButton;
    RecyclerView squadRecycler;
    LinearLayout captainLayout, wicketKeeperLayout,bottomLayout;
    private ImageView captainImage, wicketKeeperImage;
    /**
     * battingType and playerType keep their defaults and are handed to each new SquadAdapter2.
     * changeSquadFlag, team1Name, team2Name and skipping are overwritten from intent extras in
     * onCreate. firstName through city hold the add-player form values until submitNewPlayer sends
     * them.
     */
    String matchId, gameId, team1Name = "", team2Name = "", battingTeamId, bowlingTeamId, battingType = "batting", playerType = "batsman",
            firstName, lastName = "", mobileNumber, organization, city, changeSquadFlag = "false",skipping;
    /**
     * captainId, wicketKeeperId and team1Players are set by the finish and save-score handlers
     * just before a save request, and getParams reads them when the request is sent.
     * selectedPlayersCsv only grows in the delete dialog.
     */
    String captainId = "", wicketKeeperId = "", team1Players = "", eventId, scorerId, selectedPlayersCsv = "";
    /**
     * Converts between player ids and display names, in both directions, scoped by matchId and
     * gameId; getPlayerName fills the picker lists and getPlayerId turns the chosen names back
     * into ids for saving.
     */
    MatchDataStore nameFormatter;
    /**
     * Pairs of (name, id) shown in the grid. loadSquad clears and refills this list on every
     * response, so its contents always match the latest reply plus the four fixed entries.
     */
    ArrayList<StringPair> squadItems;
    SquadAdapter2 squadAdapter;
    /**
     * Replaced, not appended to, each time a picker or save button asks the adapter for its
     * selected ids.
     */
    ArrayList<String> squadPlayerIds;
    /**
     * Parallel lists: index i of selectedPlayerNames is the name of index i of selectedPlayerIds.
     * Only the names are given to VendorAdapter, and the ids are joined for the save request.
     */
    ArrayList<String> selectedPlayerNames, selectedPlayerIds;
    /**
     * Holds whichever dialog was created last, either a captain or keeper picker or the add-player
     * form. onVendorClicked and the form's buttons dismiss it, so it must already be set when they
     * run.
     */
    private AlertDialog currentDialog;
    /**
     * A picker sets one of these to true and the other to false after it opens; onVendorClicked
     * checks selectingCaptain first.
     */
    private Boolean selectingCaptain = false, selectingKeeper = false;
    private VendorAdapter playerSelectAdapter;
    /**
     * Ids of the real players from the last successful squad load, with the fixed entries left
     * out; it is passed to ShowAllPlayesActivity as "playerList".
     */
    ArrayList<String> playerIdList = new ArrayList<String>();
    /**
     * Matched against requestCode in onActivityResult, so a result from any other launch is
     * ignored there.
     */
    int playerPickRequestCode = 11;

    /**
     * onDestroyActionMode resets both when the contextual bar closes.
     */
    boolean inActionMode = false;
    ActionMode actionMode;
    /**
     * Shared with SquadAdapter2 through its constructor and refreshSquadAdapter.
     * onDestroyActionMode swaps in a new empty list and pushes it to the adapter to clear the
     * selection.
     */
    ArrayList<StringPair> selectedItems = new ArrayList<>();

    /**
     * Posts the player typed into the add-player form to ADD_NEW_PLAYER. It needs firstName,
     * lastName, mobileNumber, organization and city to be set first, which the form's add button
     * does. On success it reloads the squad so the new player shows up.
     */
    private void submitNewPlayer() {
        // With no connection, nothing is sent and NetworkUtil shows its notice instead.
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Each call makes its own request queue from the application context.
            RequestQueue requestQueue = Volley.newRequestQueue(
                    this.getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.POST, URLs.ADD_NEW_PLAYER, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response_Add_Player", "" + response);
                        JSONObject rootJson = new JSONObject(response);
                        // getString throws if either key is missing; the catch below only prints
                        // the stack trace.
                        String resultStatus = rootJson.getString("resultStatus");
                        String reportStatus = rootJson.getString("reportStatus");
                        progressDialog.dismiss();
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            // Refreshes the current adapter at once. loadSquad then replaces the
                            // adapter entirely when its own reply arrives.
                            squadAdapter.notifyDataSetChanged();
                            // The squad URL depends on the game type. "T20", in any case, uses
                            // T20_TEAM_SQUAD, and every other gameId uses TEAM_SQUAD. The same
                            // rule appears in onActivityResult and onCreate.
                            if (gameId.equalsIgnoreCase("T20")) {
                                loadSquad(URLs.T20_TEAM_SQUAD);
                            } else {
                                loadSquad(URLs.TEAM_SQUAD);
                            }
                        } else {
                            // On failure, reportStatus is not shown, only a fixed "Result Status:
                            // false" text.
                            Toast.makeText(context, "Result Status: false", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(TeamOneRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", eventId);
                    parms.put("matchID", matchId);
                    // The player is added to battingTeamId, which onCreate treats as team one's
                    // id.
                    parms.put("teamID", battingTeamId);
                    parms.put("gameID", gameId);
                    parms.put("name", firstName);
                    parms.put("lastName", lastName);
                    parms.put("mobileNumber", mobileNumber);
                    parms.put("organization", organization);
                    parms.put("city", city);
                    // whichapp comes from the organization string resource and is sent with every
                    // request in this class.
                    parms.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms", parms.toString());
                    return parms;
                }
            };
            requestQueue.add(request);
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Posts the match and team ids to the given squad URL and rebuilds the grid from the reply. It
     * is called from onCreate and again after each successful player add, so it must stay safe to
     * run many times.
     */
    private void loadSquad(String url) {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.d("Response_One_Role", "" + response);
                        JSONObject rootJson = new JSONObject(response);
                        // Both lists are cleared before resultStatus is checked. A "false" reply
                        // therefore leaves only the four fixed entries, and playerIdList ends up
                        // empty.
                        squadItems.clear();
                        playerIdList.clear();
                        String resultStatus = rootJson.getString("resultStatus");
                        // resultStatus is trimmed here, so a value such as " true " still counts
                        // as success.
                        if (resultStatus.trim().equalsIgnoreCase("true")) {
                            JSONArray battingArray = rootJson.getJSONArray("Batting");
                            for (int i = 0; i < battingArray.length(); i++) {
                                JSONObject object = battingArray.getJSONObject(i);
                                String playerName = object.getString("Names");
                                String playerID = object.getString("id");
                                // org.json's getString returns the text "null" for a JSON null, so
                                // this drops such rows and rows with an empty name. For example,
                                // {"Names":"null","id":"7"} is skipped, and so is
                                // {"Names":"","id":"8"}.
                                if (!playerName.equalsIgnoreCase("null") && !playerID.equalsIgnoreCase("null")
                                        && !playerName.equalsIgnoreCase("")) {
                                    // Only real players go into playerIdList; the fixed entries
                                    // added below are not included.
                                    playerIdList.add(playerID);
                                    StringPair stringPair = new StringPair(playerName, playerID);
                                    squadItems.add(stringPair);
                                }
                            }
                            // fixed entries always listed after the squad players
                            squadItems.add(new StringPair("Player A", "T1PA"));
                            squadItems.add(new StringPair("Player B", "T2PB"));
                            // onSquadAction tells "Show All" apart only by its name text; any
                            // other name it receives opens the add-player form.
                            squadItems.add(new StringPair("Add Player", "A"));
                            squadItems.add(new StringPair("Show All", "SA"));
                            // captainID1 is optional too, as WKID1 below: a response without it
                            // leaves the captain name and its placeholder image unchanged.
                            if (rootJson.has("captainID1")) {
                                // The placeholder image is hidden once a stored captain name is
                                // shown, the same way a manual pick hides it in onVendorClicked.
                                captainImage.setVisibility(View.GONE);
                                // The stored id is trimmed before lookup. The name shown here is
                                // what the finish handler later turns back into an id with
                                // getPlayerId.
                                captainNameView.setText(nameFormatter.getPlayerName(rootJson.getString("captainID1").trim(), matchId, gameId));
                            }
                            if (rootJson.has("WKID1")) {
                                wicketKeeperImage.setVisibility(View.GONE);
                                wicketKeeperNameView.setText(nameFormatter.getPlayerName(rootJson.getString("WKID1").trim(), matchId, gameId));
                            }

                        } else {
                            // A failed reply still gets the fixed entries, so the user can add or
                            // browse players even when no squad came back.
                            squadItems.add(new StringPair("Player A", "T1PA"));
                            squadItems.add(new StringPair("Player B", "T2PB"));
                            squadItems.add(new StringPair("Add Player", "A"));
                            squadItems.add(new StringPair("Show All", "SA"));
                        }
                        // A new adapter is built on each load and is given selectedItems, the
                        // count view and this activity as listener. Any selection held by the old
                        // adapter is not carried over.
                        squadAdapter = new SquadAdapter2(context, squadItems, battingType, playerType, selectedPlayersView, battingTeamId, TeamOneRoleActivity.this, selectedItems);
                        squadRecycler.setAdapter(squadAdapter);
                        // The grid scrolls with its parent instead of on its own.
                        squadRecycler.setNestedScrollingEnabled(false);
                        squadAdapter.notifyDataSetChanged();
                        // The dialog was already dismissed at the top of onResponse; dismissing it
                        // a second time has no further effect.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        // A parse failure still closes the progress dialog. squadItems may be left
                        // cleared or only partly filled.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(TeamOneRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Both team ids are sent, along with the scorer id that onCreate reads from
                    // the "riderID" preference.
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", eventId);
                    parms.put("matchID", matchId);
                    parms.put("battingTeamID", battingTeamId);
                    parms.put("bowlingTeamID", bowlingTeamId);
                    parms.put("scorerID", scorerId);
                    parms.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("Parms_Team_Role", parms.toString());
                    return parms;
                }
            };
            requestQueue.add(request);
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    @Override
    public void onVendorClicked(String name) {
        if (selectingCaptain) {
            captainImage.setVisibility(View.GONE);
            captainNameView.setText(name);
        } else if (selectingKeeper) {
            wicketKeeperImage.setVisibility(View.GONE);
            wicketKeeperNameView.setText(name);
        }
        currentDialog.dismiss();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onSquadAction(String name) {
        Log.e("Teame1", name);
        if (name.equalsIgnoreCase("Show All")) {
            Intent showAllIntent = new Intent(context, ShowAllPlayesActivity.class);
            showAllIntent.putExtra("playerList", playerIdList);
            // The chosen player comes back in onActivityResult under request code 11.
            startActivityForResult(showAllIntent, playerPickRequestCode);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so only the form's own Add and Cancel buttons close it.
            builder.setCancelable(false);
            LayoutInflater factory = LayoutInflater.from(context);
            final View alertDialogView = factory.inflate(R.layout.dialog_add_player, null, false);
            builder.setView(alertDialogView);

            Button btnAddPlayer = (Button) alertDialogView.findViewById(R.id.btnAddPlayer);
            Button btnCancelPlayer = (Button) alertDialogView.findViewById(R.id.btnCancelPlayer);
            final EditText firstNameInput = (EditText) alertDialogView.findViewById(R.id.etFirstName);
            final EditText lastNameInput = (EditText) alertDialogView.findViewById(R.id.etLastName);
            final EditText mobileInput = (EditText) alertDialogView.findViewById(R.id.etMobile);
            final EditText orgInput = (EditText) alertDialogView.findViewById(R.id.etOrg);
            final EditText cityInput = (EditText) alertDialogView.findViewById(R.id.etCity);


            btnAddPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The values are copied into fields, not passed as arguments, because
                    // submitNewPlayer's getParams reads these fields when the request is sent.
                    firstName = firstNameInput.getText().toString().trim();
                    lastName = lastNameInput.getText().toString().trim();
                    mobileNumber = mobileInput.getText().toString().trim();
                    organization = orgInput.getText().toString().trim();
                    city = cityInput.getText().toString().trim();

                    // Checks run in order: first name, then whether a mobile number was given,
                    // then whether it has exactly 10 characters. Last name, organization and city
                    // may stay empty. For example, "98765" passes the empty check and fails with
                    // "Mobile number is not valid."
                    if (firstName.equalsIgnoreCase("")) {
                        firstNameInput.requestFocus();
                        firstNameInput.setError("first name can't be empty");
                    } else if (mobileNumber.equalsIgnoreCase("")) {
                        mobileInput.requestFocus();
                        mobileInput.setError("mobile number is mandatory");
                    } else if (mobileNumber.length() != 10) {
                        mobileInput.requestFocus();
                        mobileInput.setError("Mobile number is not valid");
                    } else {
                        // The form closes right after the request is queued, without waiting for
                        // the server reply.
                        submitNewPlayer();
                        currentDialog.dismiss();
                    }
                }
            });
            btnCancelPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentDialog.dismiss();
                }
            });
            currentDialog = builder.create();
            currentDialog.show();
        }
    }

    /**
     * Pushes the current selectedItems and squadItems lists into the adapter's fields and redraws
     * it. squadAdapter must already have been built by a loadSquad reply.
     */
    public void refreshSquadAdapter() {
        squadAdapter.selectedItems = selectedItems;
        squadAdapter.items = squadItems;
        squadAdapter.notifyDataSetChanged();
    }

    /**
     * While the contextual bar is open, the toolbar is hidden; onDestroyActionMode shows it again.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_ball_delete, menu);
            toolbar.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Asks for confirmation before acting on the selected players. The "Ok" label sits
                // on the negative button and "Cancel" on the positive one, so the handlers follow
                // the slot, not the label.
                case R.id.balldelete:
                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
                    alertDialog.setMessage("Are you want to delete the selected Player from Team");
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Appends each selected pair's id to selectedPlayersCsv,
                            // comma-separated. Starting from "", ids 5 and 9 give "5,9". The
                            // string is never reset, so a second confirmation appends further ids
                            // after those.
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if(selectedPlayersCsv.equalsIgnoreCase("")){
                                    selectedPlayersCsv=selectedItems.get(i).getSecond();
                                } else {
                                    selectedPlayersCsv=selectedPlayersCsv+","+selectedItems.get(i).getSecond();
                                }
                                Log.d("selectedPlayer",selectedItems.get(i).getSecond());
                            }
                        }
                    });
                    alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                    // AlertDialog buttons only exist after show(), so they are looked up and
                    // colored after the dialog is shown.
                    Button nbutton = alert11.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
                    Button pbutton = alert11.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
                    return true;
            }
            // Any other menu item is left unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the action-mode state and gives the adapter a fresh empty selection list, so
            // no items stay marked.
            actionMode = null;
            inActionMode = false;
            selectedItems = new ArrayList<>();
            toolbar.setVisibility(View.VISIBLE);
            refreshSquadAdapter();

        }
    };

    /**
     * Posts team one's squad, captain and keeper to SAVE_TEAM_SQUAD. captainId, wicketKeeperId and
     * team1Players must be set first, which the finish handler does just before calling this. On
     * success it moves on to team two.
     */
    public void saveTeamSquad() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(
                    this.getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.POST, URLs.SAVE_TEAM_SQUAD, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response All Players", "" + response);
                        JSONObject rootJson = new JSONObject(response);
                        String resultStatus = rootJson.getString("resultStatus");
                        String reportStatus = rootJson.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            // This screen is finished before team two's screen is started, so back
                            // from there does not return here.
                            finish();
                            Intent teamTwoIntent = new Intent(getApplicationContext(), TeamTwoRoleActivity.class);
                            // The same extras the skip button sends, so team two's screen opens
                            // the same way whether team one was saved or skipped.
                            teamTwoIntent.putExtra("team2Name", team2Name);
                            teamTwoIntent.putExtra("changeSquad", "false");
                            teamTwoIntent.putExtra("skiping", "true");
                            startActivity(teamTwoIntent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        } else {
                            // On failure the user stays here, and the server's reportStatus is
                            // shown as the message.
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(TeamOneRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // team1ID is battingTeamId. team1WK may be whatever getPlayerId returned for
                    // an empty keeper name when the keeper layout is hidden.
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", eventId);
                    parms.put("matchID", matchId);
                    parms.put("team1ID", battingTeamId);
                    parms.put("team1Players", team1Players);
                    parms.put("team1Captain", captainId);
                    parms.put("team1WK", wicketKeeperId);
                    parms.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Parms1AllData", parms.toString());
                    return parms;
                }
            };
            requestQueue.add(request);
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(this);
        }

    }

    /**
     * Opens the keeper picker over the players currently selected in the grid. It is used by the
     * keeper layout's click listener, and its View parameter lets it also serve as a layout
     * onClick handler. It returns at once if no squad has loaded yet.
     */
    public void changeKeeper(View view) {
        if (squadAdapter == null) return;
        squadPlayerIds = squadAdapter.getSelectedIds();
        selectedPlayerNames.clear();
        selectedPlayerIds.clear();
        // Ids are trimmed before the name lookup, and the trimmed id is what gets stored.
        for (int i = 0; i < squadPlayerIds.size(); i++) {
            String id = squadPlayerIds.get(i).trim();
            String name = nameFormatter.getPlayerName(id, matchId, gameId);
            selectedPlayerNames.add(name);
            selectedPlayerIds.add(id);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        LayoutInflater factory = LayoutInflater.from(context);
        final View alertDialogView = factory.inflate(R.layout.select_player_dialog, null, false);
        builder.setView(alertDialogView);

        RecyclerView players = (RecyclerView) alertDialogView.findViewById(R.id.listview);
        // Only names are shown. The picked name is later turned back into an id by getPlayerId, so
        // two players with the same name cannot be told apart.
        playerSelectAdapter = new VendorAdapter(context, selectedPlayerNames, this);
        players.setAdapter(playerSelectAdapter);
        players.setLayoutManager(new LinearLayoutManager(context));

        playerSelectAdapter.notifyDataSetChanged();

        currentDialog = builder.create();
        currentDialog.show();
        // The flags are set after show(), but a row tap runs later on the same UI thread, so
        // onVendorClicked always sees these values.
        selectingCaptain = false;
        selectingKeeper = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == playerPickRequestCode && resultCode == RESULT_OK) {
            final String playerName = data.getStringExtra("name");
            final String playerID = data.getStringExtra("playerID");
            // Builds the question from the returned name and the shown team name, both in upper
            // case. For example, "ravi" and "Lions" give "Are you want to add RAVI to team LIONS".
            String message = "Are you want to add " + playerName.toUpperCase() + " to team " + team1NameView.getText().toString().trim().toUpperCase();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Connectivity is checked only after Yes is tapped, just before the request is
                    // sent.
                    if (NetworkUtil.isConnected(TeamOneRoleActivity.this)) {
                        final ProgressDialog progressDialog = new ProgressDialog(TeamOneRoleActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                        RequestQueue requestQueue = Volley.newRequestQueue(
                                TeamOneRoleActivity.this.getApplicationContext());
                        StringRequest request = new StringRequest(Request.Method.POST, URLs.ADD_PLAYER_TO_TEAM, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e("Response_Add_Player", "" + response);
                                    JSONObject rootJson = new JSONObject(response);
                                    String resultStatus = rootJson.getString("resultStatus");
                                    String reportStatus = rootJson.getString("reportStatus");
                                    progressDialog.dismiss();
                                    if (resultStatus.equalsIgnoreCase("true")) {
                                        Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                        // Reloads with the same gameId-based URL choice as
                                        // submitNewPlayer, so the added player appears in the
                                        // grid.
                                        if (gameId.equalsIgnoreCase("T20")) {
                                            loadSquad(URLs.T20_TEAM_SQUAD);
                                        } else {
                                            loadSquad(URLs.TEAM_SQUAD);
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
                                Log.e("err", "" + error.getMessage());
                                Toast.makeText(TeamOneRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> parms = new HashMap<>();
                                // Only the team, the player and whichapp are sent; the event and
                                // match ids are not needed here.
                                parms.put("teamID", battingTeamId);
                                parms.put("playerID", playerID);
                                parms.put("whichapp", getResources().getString(R.string.organization));
                                Log.e("ADDParms", parms.toString());
                                return parms;
                            }
                        };
                        requestQueue.add(request);
                        int socketTimeout = 0;
                        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        request.setRetryPolicy(policy);
                        request.setShouldCache(false);
                    } else {
                        NetworkUtil.showNoConnection(TeamOneRoleActivity.this);
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog2 = builder.create();
            dialog2.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_role);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        skipButton=(TextView) findViewById(R.id.skip);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        nameFormatter = new MatchDataStore(getApplicationContext());
        squadItems = new ArrayList<>();
        squadPlayerIds = new ArrayList<>();
        selectedPlayerNames = new ArrayList<>();
        selectedPlayerIds = new ArrayList<>();

        finishButton = (Button) findViewById(R.id.btnFinish);
        captainNameView = (TextView) findViewById(R.id.tvCaptainName);
        wicketKeeperNameView = (TextView) findViewById(R.id.tvWCName);
        captainImage = (ImageView) findViewById(R.id.ivCaptain);
        wicketKeeperImage = (ImageView) findViewById(R.id.ivWC);
        team1NameView = (TextView) findViewById(R.id.tvTeam1Name);
        squadRecycler = (RecyclerView) findViewById(R.id.rcvT1Squad);
        // The squad grid shows three entries per row.
        squadRecycler.setLayoutManager(new GridLayoutManager(TeamOneRoleActivity.this, 3));
        captainLayout = (LinearLayout) findViewById(R.id.ll_captain);
        wicketKeeperLayout = (LinearLayout) findViewById(R.id.ll_WC);
        captainImage.setVisibility(View.VISIBLE);
        wicketKeeperImage.setVisibility(View.VISIBLE);
        selectedPlayersView = (TextView) findViewById(R.id.tvSelectedPlayers);
        // Missing preferences fall back to "", which still matches neither "T20" nor "BOX" below.
        matchId = PrefsHelper.getString("matchID", "", context);
        gameId = PrefsHelper.getString("gameID", "", context);
        eventId = PrefsHelper.getString("eventID", "", context);
        // The team-id keys are built from gameId and matchId. For example, gameId "T20" and
        // matchId "42" read the key "T2042battingTeamID".
        battingTeamId = PrefsHelper.getString(gameId + matchId + "battingTeamID", "", context);
        bowlingTeamId = PrefsHelper.getString(gameId + matchId + "bowlingTeamID", "", context);
        scorerId = PrefsHelper.getString("riderID", "", context);

        bottomLayout=(LinearLayout) findViewById(R.id.ll_bottom);
        saveScoreButton=(Button) findViewById(R.id.btnSaveScore);

        // Only T20 makes the keeper layout visible here. The save handlers require a keeper only
        // while that layout is visible.
        if (gameId.equalsIgnoreCase("T20")) {
            wicketKeeperLayout.setVisibility(View.VISIBLE);
            // The request runs in the background, so the code below runs before the squad arrives.
            loadSquad(URLs.T20_TEAM_SQUAD);
        } else {
            loadSquad(URLs.TEAM_SQUAD);
        }
        Log.d("matchData", matchId + "," + battingTeamId + "," + bowlingTeamId + "," + gameId);
        bottomLayout.setVisibility(View.VISIBLE);
        saveScoreButton.setVisibility(View.GONE);
        Intent prevIntent=getIntent();
        // "changeSquad" and "skiping" must both be present: they are compared with
        // equalsIgnoreCase below, so a missing extra ends onCreate with an exception.
        changeSquadFlag=prevIntent.getStringExtra("changeSquad");
        team1Name=prevIntent.getStringExtra("team1Name");
        team2Name=prevIntent.getStringExtra("team2Name");
        skipping=prevIntent.getStringExtra("skiping");
        Log.d("skipping",skipping);
        // The skip link is hidden only for "false"; any other value shows it.
        if(skipping.equalsIgnoreCase("false")){
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }
        team1NameView.setText(team1Name);
        // In change-squad mode, the bottom layout is hidden and the save-score button is shown.
        // The selected count starts at "0" either way.
        if(changeSquadFlag.equalsIgnoreCase("true")){
            selectedPlayersView.setText("0");
            bottomLayout.setVisibility(View.GONE);
            saveScoreButton.setVisibility(View.VISIBLE);
        } else {
            selectedPlayersView.setText("0");
        }


        // Works like changeKeeper, but sets selectingCaptain so onVendorClicked fills the captain
        // view instead.
        captainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No adapter exists until the first loadSquad reply, so taps before then do
                // nothing.
                if (squadAdapter == null) return;
                squadPlayerIds = squadAdapter.getSelectedIds();
                selectedPlayerNames.clear();
                selectedPlayerIds.clear();
                for (int i = 0; i < squadPlayerIds.size(); i++) {
                    String id = squadPlayerIds.get(i).trim();
                    String name = nameFormatter.getPlayerName(id, matchId, gameId);
                    selectedPlayerNames.add(name);
                    selectedPlayerIds.add(id);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                LayoutInflater factory = LayoutInflater.from(context);
                final View alertDialogView = factory.inflate(R.layout.select_player_dialog, null, false);
                builder.setView(alertDialogView);

                RecyclerView players = (RecyclerView) alertDialogView.findViewById(R.id.listview);
                playerSelectAdapter = new VendorAdapter(context,
                        selectedPlayerNames, TeamOneRoleActivity.this);
                players.setAdapter(playerSelectAdapter);
                players.setLayoutManager(new LinearLayoutManager(context));
                playerSelectAdapter.notifyDataSetChanged();

                currentDialog = builder.create();
                currentDialog.show();
                selectingCaptain = true;
                selectingKeeper = false;
            }
        });

        wicketKeeperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeKeeper(v);
            }
        });

        // Collects the selected ids and checks that a captain is shown, then a keeper if that
        // layout is visible. It turns both names back into ids, joins the squad ids, and hands off
        // to saveTeamSquad.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squadAdapter == null) return;
                squadPlayerIds = squadAdapter.getSelectedIds();
                selectedPlayerNames.clear();
                selectedPlayerIds.clear();
                for (int i = 0; i < squadPlayerIds.size(); i++) {
                    String id = squadPlayerIds.get(i).trim();
                    String name = nameFormatter.getPlayerName(id, matchId, gameId);
                    selectedPlayerNames.add(name);
                    selectedPlayerIds.add(id);
                }
                // The check is on the displayed text, so a captain loaded from the server's
                // captainID1 counts as chosen.
                if (captainNameView.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(view, "please choose captain for " + team1Name, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else if (wicketKeeperLayout.getVisibility() == View.VISIBLE && wicketKeeperNameView.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(view, "please choose wicket keeper for " + team1Name, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    String captainName = captainNameView.getText().toString();
                    // Ids come from the displayed names, not from the picker's index, so the name
                    // written by onVendorClicked or loadSquad must match what MatchDataStore
                    // holds.
                    captainId = nameFormatter.getPlayerId(captainName, matchId, gameId);

                    String wicketName = wicketKeeperNameView.getText().toString();
                    wicketKeeperId = nameFormatter.getPlayerId(wicketName, matchId, gameId);
                    team1Players = "";

                    // Joins the ids with commas and no spaces. For example, ["12","15","20"]
                    // becomes "12,15,20", and an empty selection gives "".
                    for (int i = 0; i < selectedPlayerIds.size(); i++) {
                        if (team1Players.equals("")) {
                            team1Players = selectedPlayerIds.get(i);
                        } else team1Players = team1Players + "," + selectedPlayerIds.get(i);
                    }
                    Log.d("tm1player", team1Players+","+team1Name+","+captainId);
                    // Removes every '[' and ']' character from the joined text. For example,
                    // "[12,15]" becomes "12,15".
                    team1Players = team1Players.replaceAll("\\[", "").replaceAll("\\]", "");
                    saveTeamSquad();
                }


            }
        });

        // Applies the same checks and builds the same payload as the finish handler, but sends the
        // request inline. On success it returns to the scoring screen for the game type instead of
        // going to team two.
        saveScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squadAdapter == null) return;
                squadPlayerIds = squadAdapter.getSelectedIds();
                selectedPlayerNames.clear();
                selectedPlayerIds.clear();
                for (int i = 0; i < squadPlayerIds.size(); i++) {
                    // Unlike the finish handler, ids are used here exactly as the adapter returns
                    // them, without trimming.
                    String id = squadPlayerIds.get(i);
                    String name = nameFormatter.getPlayerName(id, matchId, gameId);
                    selectedPlayerNames.add(name);
                    selectedPlayerIds.add(id);
                }
                if (captainNameView.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(view, "please choose captain for " + team1Name, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else if (wicketKeeperLayout.getVisibility() == View.VISIBLE && wicketKeeperNameView.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(view, "please choose wicket keeper for " + team1Name, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    String captainName = captainNameView.getText().toString();
                    captainId = nameFormatter.getPlayerId(captainName, matchId, gameId);

                    String wicketName = wicketKeeperNameView.getText().toString();
                    wicketKeeperId = nameFormatter.getPlayerId(wicketName, matchId, gameId);
                    team1Players = "";

                    for (int i = 0; i < selectedPlayerIds.size(); i++) {
                        if (team1Players.equals("")) {
                            team1Players = selectedPlayerIds.get(i);
                        } else team1Players = team1Players + "," + selectedPlayerIds.get(i);
                    }
                    Log.d("tm1player", team1Players+","+team1Name+","+captainId);
                    team1Players = team1Players.replaceAll("\\[", "").replaceAll("\\]", "");
                    if (NetworkUtil.isConnected(TeamOneRoleActivity.this)) {
                        final ProgressDialog progressDialog = new ProgressDialog(TeamOneRoleActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();
                        RequestQueue requestQueue = Volley.newRequestQueue(
                                context);
                        StringRequest request = new StringRequest(Request.Method.POST, URLs.SAVE_TEAM_SQUAD, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();
                                    Log.e("ResponseAllPlayers", "" + response);
                                    JSONObject rootJson = new JSONObject(response);
                                    String resultStatus = rootJson.getString("resultStatus");
                                    String reportStatus = rootJson.getString("reportStatus");
                                    if (resultStatus.equalsIgnoreCase("true")) {
                                        // "BOX" opens Box_Score_Activity and "T20" opens
                                        // TtwentyScoreActivity, both with FLAG_ACTIVITY_CLEAR_TOP
                                        // so activities above an existing instance are cleared.
                                        // Any other gameId stays on this screen but still shows
                                        // the success toast.
                                        if (gameId.equalsIgnoreCase("BOX")) {
                                            Intent boxIntent = new Intent(context, Box_Score_Activity.class);
                                            boxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(boxIntent);
                                            overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                                        } else if (gameId.equalsIgnoreCase("T20")) {
                                            Intent t20Intent = new Intent(context, TtwentyScoreActivity.class);
                                            t20Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(t20Intent);
                                            overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                                        }
                                        Toast.makeText(TeamOneRoleActivity.this,"Data Updated Successfully", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // A failed save leaves the user here with the server's
                                        // reportStatus.
                                        Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("err", "" + error.getMessage());
                                Toast.makeText(TeamOneRoleActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> parms = new HashMap<>();
                                parms.put("eventID", eventId);
                                parms.put("matchID", matchId);
                                parms.put("team1ID", battingTeamId);
                                parms.put("team1Players", team1Players);
                                parms.put("team1Captain", captainId);
                                parms.put("team1WK", wicketKeeperId);
                                parms.put("whichapp", getResources().getString(R.string.organization));
                                Log.e("Parms1AllData", parms.toString());
                                return parms;
                            }
                        };
                        requestQueue.add(request);
                        int socketTimeout = 0;
                        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        request.setRetryPolicy(policy);
                        request.setShouldCache(false);
                    } else {
                        NetworkUtil.showNoConnection(TeamOneRoleActivity.this);
                    }

                }
            }
        });

        // Opens team two's screen without saving anything for team one. Unlike a successful
        // saveTeamSquad, it does not finish this activity, so back returns here.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent teamTwoIntent = new Intent(context, TeamTwoRoleActivity.class);
                teamTwoIntent.putExtra("team2Name",team2Name);
                teamTwoIntent.putExtra("changeSquad", "false");
                teamTwoIntent.putExtra("skiping", "true");
                startActivity(teamTwoIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }


}
