/*
 * Shows a league's fixtures in a list fetched with a Volley POST. From that list the user can
 * select fixtures to delete, or open one for the toss or for scoring. onCreate copies the
 * launching intent's league data into preferences, reads the game type, scorer ID and user type
 * back from them, and calls loadMatches. The reply to loadMatches refills matches and builds a new
 * FixtureAdapter. A long press starts a contextual action mode in which taps toggle entries in
 * selectedMatches, and its delete action posts their joined match IDs and reloads the list on
 * success. Choosing a fixture reaches onFixtureSelected through the adapter's listener, which
 * writes match keys to preferences and picks a dialog or the next screen from the match status,
 * user type and game type.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.adapter.FixtureAdapter;
import app.cricket.model.MatchInfo;
import listener.RecyclerItemClickListener;
import app.db2.MatchDataStore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Serves as the FixtureAdapter's selection listener, so each adapter built in loadMatches gets
 * this activity both as its context and as its callback.
 */
public class Box_crick_Allmatches extends AppCompatActivity implements FixtureAdapter.FixtureSelectListener
{

    RecyclerView recyclerView;
    FixtureAdapter matchAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter; it is cleared and refilled in place rather than replaced, so
     * it stays the same object that refreshMatchAdapter hands to the adapter.
     */
    List<MatchInfo> matches = new ArrayList<>();
    private ProgressDialog progressDialog;
    Context context;
    /**
     * eventId, departmentId and leagueName come from the intent; gameId and scorerId are read from
     * preferences in onCreate and sent as request parameters.
     */
    String gameId,eventId,departmentId,leagueName,scorerId;
    MatchDataStore matchDataStore;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView appNameView;
    Toolbar toolbar;
    /**
     * Created lazily by whichever request runs first and reused by later ones; onDestroy stops it.
     */
    RequestQueue requestQueue;

    /**
     * Centered progress view, shown while the fixture request is in flight and hidden as soon as
     * either of its listeners runs.
     */
    RelativeLayout progressCenter;
    //no access
    LinearLayout noDataLayout;
    TextView noDataText;
    ImageView noAccessImage;

    /**
     * Builds a transparent, non-cancelable dialog with the custom progress layout. show is called
     * before setContentView. A BadTokenException, thrown when the window can no longer host
     * dialogs, is swallowed, so the dialog is still returned instead of the exception propagating.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow to the back action, so both leave the screen the same way.
        onBackPressed();
        return true;
    }

    /**
     * Posts the event, scorer, game type and organization to the load URL and rebuilds the list
     * from the reply. The method returns as soon as the request is queued, so callers see new data
     * only when the listener runs.
     */
    public void loadMatches(){

        if(matches != null){
            // Emptying the list up front leaves it empty if the request later fails, so an error
            // shows no stale fixtures.
            matches.clear();

        }

        progressCenter.setVisibility(View.VISIBLE);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.loadAllMatches,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The progress view is hidden before parsing, so a JSON error, which
                            // is only printed, does not leave it spinning.
                            progressCenter.setVisibility(View.GONE);
                            Log.d("BoxAll_respo",response);
                            try {
                                JSONObject object = new JSONObject(response);
                                // The comparison is exact and case-sensitive, so any other value,
                                // even "TRUE", takes the no-data branch.
                                if (object.getString("resultStatus").equals("true")){
                                    noDataLayout.setVisibility(View.GONE);
                                    // Clearing again here means two overlapping loads cannot both
                                    // append to the list; each reply replaces what the previous
                                    // one added.
                                    matches.clear();
                                    // Each teamData entry becomes one MatchInfo, in reply order.
                                    JSONArray jsonArray = object.getJSONArray("teamData");
                                    for (int i = 0;i < jsonArray.length();i++){
                                        JSONObject object1 =jsonArray.getJSONObject(i);
                                        MatchInfo info = new MatchInfo();
                                        info.setMatchDate(object1.getString("matchDate"));
                                        info.setTeamName1(object1.getString("teamName1"));
                                        info.setTeamName2(object1.getString("teamName2"));
                                        info.setTeam1Score(object1.getString("team1score"));
                                        info.setTeam2Score(object1.getString("team2score"));
                                        info.setMatchResult(object1.getString("matchResult"));
                                        // This gameOver string is what onFixtureSelected later
                                        // compares against "0" to "3" to pick its branch.
                                        String gameStatus = object1.getString("gameOver");
                                        Log.d("casey",gameStatus);
                                        Log.d("xxxx",object1.getString("currBatTeamID")+","+object1.getString("currBowlTeamID"));
                                        // The current batting and bowling team IDs are used only
                                        // by the status "3" branches of onFixtureSelected.
                                        info.setCurrentBatTeamId(object1.getString("currBatTeamID"));
                                        info.setCurrentBowlTeamId(object1.getString("currBowlTeamID"));
                                        info.setGameOver(gameStatus);
                                        info.setMatchId(object1.getString("matchID"));
                                        info.setTeamId1(object1.getString("teamID1"));
                                        info.setTeamId2(object1.getString("teamID2"));
                                        info.setEventId(object1.getString("eventID"));
                                        info.setToss(object1.getString("toss"));
                                        // A JSON null becomes an empty string, so
                                        // onFixtureSelected can compare it directly. The other
                                        // fields use getString, and an absent key throws
                                        // JSONException, which ends the loop before the adapter is
                                        // rebuilt.
                                        info.setElectToBatTeamId(object1.isNull("electToBatTeamID") ? "" : object1.getString("electToBatTeamID"));
                                        matches.add(info);

                                    }
                                    // A new adapter is built on every successful load with the
                                    // current matches and selectedMatches; refreshMatchAdapter
                                    // later reassigns those fields on whichever adapter this is.
                                    matchAdapter = new FixtureAdapter(Box_crick_Allmatches.this,matches,Box_crick_Allmatches.this,selectedMatches);
                                    recyclerView.setAdapter(matchAdapter);
                                } else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    // The server's reportStatus text is shown as sent, over a list
                                    // that was emptied at the start of the load.
                                    noDataText.setText(object.getString("reportStatus"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressCenter.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    // Any network or HTTP failure shows the generic error string instead of a
                    // server message.
                    noDataText.setText(R.string.error_message);
                    Log.d("error_dued",""+error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("scorerID", scorerId);
                    params.put("gameType", gameId);
                    // The organization string resource is sent as whichapp with every request this
                    // screen makes.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("boxallparams", params.toString());

                    return params;
                }
            };

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(Box_crick_Allmatches.this);
            // Sets a 5000 ms first timeout, one retry and a multiplier of 1.0, so the retry's
            // timeout grows by 5000 × 1.0 to 10000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            requestQueue.add(stringRequest);

    }

    /**
     * Non-null only while the contextual selection bar is shown; onDestroyActionMode sets it back
     * to null.
     */
    ActionMode actionMode;
    /**
     * Read from preferences in onCreate. An empty value blocks refresh, "admin" enables the
     * options menu, and "admin" or "individual" gate the branches of onFixtureSelected.
     */
    String userType = "";

    /**
     * Drives the multi-select delete mode started by a long press. While the mode is active the
     * toolbar is hidden and pull-to-refresh is disabled; both are restored when it ends.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_ball_delete, menu);

            toolbar.setVisibility(View.GONE);
            // With refresh turned off, a pull cannot run loadMatches, which would clear matches
            // while positions are being selected.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework this callback did not change the menu.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item is handled; any other ID returns false, so the click is not
            // treated as consumed.
            switch (item.getItemId())
            {
                case R.id.balldelete:

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage("Are you want to delete the selected Fixture");
                    alert.setCancelable(false);


                    // The negative button is labeled "Ok" and performs the delete, while the
                    // positive one is labeled "Cancel".
                    alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( final DialogInterface alertDialog, int which) {

                            // Rebuilt on each confirmation from the current selection by joining
                            // match IDs with commas: selecting matches 12 and then 15 yields
                            // "12,15".
                            selectedFixtureIds = "";
                            for (int i = 0; i < selectedMatches.size(); i++){
                                if( selectedFixtureIds.equalsIgnoreCase("")){
                                    selectedFixtureIds =selectedMatches.get(i).getMatchId();
                                } else {
                                    selectedFixtureIds =selectedFixtureIds+","+selectedMatches.get(i).getMatchId();
                                }
                                Log.d("seletedFixture", selectedMatches.get(i).getMatchId());
                            }

                            // Offline, nothing is sent and the selection stays, so the user can
                            // confirm again later.
                            if (NetworkUtil.isOnline(context)) {
                                // The dialog is dismissed by both the success and the error
                                // listener below.
                                progressDialog = createProgressDialog(Box_crick_Allmatches.this);
                                progressDialog.show();

                                Request fixtureRequest = new StringRequest(Request.Method.POST, URLs.deleteFixtures,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                Log.d("fixturedeleterespo", response);
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);

                                                    // This check trims and ignores case, unlike
                                                    // loadMatches, which needs exactly "true".
                                                    if (jsonObject.getString("resultStatus").trim().equalsIgnoreCase("true")){

                                                        //fixtures deleted successfully
                                                        actionMode.finish();
                                                        // The finish call above ends the mode through
                                                        // onDestroyActionMode; the same selection state is
                                                        // reset here as well, and then loadMatches fetches
                                                        // the list without the deleted fixtures.
                                                        selectedFixtureIds = "";
                                                        alertDialog.dismiss();
                                                        selectionMode = false;
                                                        selectedMatches.clear();
                                                        toolbar.setVisibility(View.VISIBLE);
                                                        refreshMatchAdapter();

                                                        loadMatches();
                                                    } else {
                                                        // On a failed delete the selection and action mode
                                                        // stay open; only the server's reportStatus is shown
                                                        // as a toast.
                                                        Toast.makeText(context, jsonObject.getString("reportStatus").trim(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // A network error only closes the progress dialog;
                                                // no message appears and the selection is kept.
                                                progressDialog.dismiss();
                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> params = new HashMap<String, String>();

                                        params.put("eventID", eventId);
                                        // matchMultiple carries the comma-joined IDs built when
                                        // the user confirmed.
                                        params.put("matchMultiple", selectedFixtureIds);
                                        params.put("whichapp", getResources().getString(R.string.organization));
                                        Log.d("fixtureparams", "" + params);

                                        return params;
                                    }
                                };

                                if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

                                // With an initial timeout of 0 and a multiplier of 1.0, the single
                                // retry's timeout stays at 0, since 0 + 0 × 1.0 is 0.
                                fixtureRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                                        1,
                                        1.0f));

                                requestQueue.add(fixtureRequest);

                            }else{
                                NetworkUtil.showNoInternet(context);
                            }
                        }
                    });
                    alert.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    // AlertDialog.getButton returns null until the dialog has been shown, so the
                    // recoloring has to come after show.
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                    Button NegativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    Button PositiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    NegativeButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));
                    PositiveButton.setTextColor(getResources().getColor(R.color.colorBoxAccent));

                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The framework calls this however the mode ends, by the back key or by the finish on
            // a successful delete. It resets the selection and restores the toolbar and refresh.
            actionMode = null;
            selectionMode = false;
            // A new list replaces the old one, and refreshMatchAdapter then hands it to the
            // adapter, so no row stays marked.
            selectedMatches = new ArrayList<>();
            toolbar.setVisibility(View.VISIBLE);

            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);

            refreshMatchAdapter();
        }
    };
    /**
     * Comma-joined match IDs for the delete request, rebuilt on each confirmation and reset to
     * empty after a successful delete.
     */
    String selectedFixtureIds = "";

    /**
     * True from the long press that starts selection until the action mode is destroyed; while
     * true, plain taps toggle rows.
     */
    boolean selectionMode = false;
    /**
     * Holds the MatchInfo objects picked in action mode. It is replaced rather than cleared when a
     * selection starts or ends, so the adapter sees the current list only after
     * refreshMatchAdapter.
     */
    ArrayList<MatchInfo> selectedMatches = new ArrayList<>();

    /**
     * Adds or removes the fixture at a position, using the list's equality test. It does nothing
     * when there is no action mode or when the position is outside 0 to matches.size() - 1. The
     * title shows the count, for example "2 Selected", or is empty once the last entry is removed.
     */
    public void toggleMatchSelection(int position) {

        if (actionMode != null && position >= 0 && position < matches.size()) {
            if (selectedMatches.contains(matches.get(position))) {
                selectedMatches.remove(matches.get(position));
            }
            else {
                selectedMatches.add(matches.get(position));
            }

            actionMode.setTitle(selectedMatches.size() > 0 ? (selectedMatches.size() + " Selected") : "");
            refreshMatchAdapter();
        }
    }

    /**
     * Needs matchAdapter from a successful load. It points the adapter at the activity's current
     * lists, which matters because selectedMatches is swapped for new lists, and then redraws
     * every row.
     */
    public void refreshMatchAdapter() {
        matchAdapter.selectedFixtures = selectedMatches;
        matchAdapter.fixtures = matches;
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxcricket_allmatch);
        // Kept as the activity itself, so dialogs and toasts built inside listeners use a context
        // that has a window.
        context=this;

        Intent intent = getIntent();
        leagueName = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");

        //no access
        noAccessImage = findViewById(R.id.img_no_Access);
        progressCenter = findViewById(R.id.rl_progress_center);
        noAccessImage.setColorFilter(getResources().getColor(R.color.colorWhite));
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);

        // Saves the league data from the intent into preferences; these keys are overwritten on
        // every launch of this screen.
        PrefsHelper.putString("nameT",leagueName,context);
        PrefsHelper.putString("eventID",eventId,context);
        PrefsHelper.putString("departmentID",departmentId,context);

        // The game type, scorer ID and user type default to empty strings when nothing is stored.
        gameId=PrefsHelper.getString("gameID","",context);
        scorerId=PrefsHelper.getString("riderID","",context);
        userType = PrefsHelper.getString("userType","",context);
        Log.d("league_data",departmentId+","+leagueName+","+eventId+","+scorerId+","+userType);

        // loadMatches only queues the request. Its listeners run later through Volley's
        // main-thread delivery, after the rest of onCreate has assigned the recycler view.
        loadMatches();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appNameView = toolbar.findViewById(R.id.tv_app_name);
        // The league name from the intent becomes the toolbar title, because the default title is
        // hidden above.
        appNameView.setText(leagueName);

        matchDataStore = new MatchDataStore(this);

        recyclerView= (RecyclerView) findViewById(R.id.rcvAllEvents);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        layoutManager=new LinearLayoutManager(Box_crick_Allmatches.this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Reloads only when a user type is stored. The built-in spinner is stopped right away in
        // either case, because loadMatches shows its own progress view.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!userType.equalsIgnoreCase("")){
                    loadMatches();
                }else{
                    Toast.makeText(context, "You don't have a "+"access to score a match",Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // A long press enters selection mode with an empty list and starts the action mode, then
        // toggles the pressed row. After that, plain taps toggle rows until the mode ends.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectionMode)
                    toggleMatchSelection(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!selectionMode) {
                    selectedMatches = new ArrayList<>();
                    selectionMode = true;

                    // The null check prevents a second action mode from starting while one is
                    // still open.
                    if (actionMode == null)
                        actionMode = startActionMode(actionModeCallback);
                }
                toggleMatchSelection(position);
            }
        }));

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not started after the
        // screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only admins get the fixture menu items; true is returned for everyone, but non-admins
        // get no items.
        if (userType.equalsIgnoreCase("admin")){
            getMenuInflater().inflate(R.menu.menu_events_main, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // Creating a match passes the event and department IDs; the other screens are started
            // without extras.
            case R.id.createMatch:
                intent = new Intent(getApplicationContext(), CreateBoxCricketMatch.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", departmentId);
                startActivity(intent);
                return true;
            case R.id.add_player:
                intent = new Intent(getApplicationContext(), PlayersActivity.class);
                startActivity(intent);
                return true;

            case R.id.point_table:
                intent = new Intent(getApplicationContext(), EditPointTableActivity.class);
                startActivity(intent);
                return true;
            case R.id.myFixtures:
                // This item only shows a toast.
                Toast.makeText(Box_crick_Allmatches.this, "Under process", Toast.LENGTH_SHORT).show();
                return true;
            default:
                // IDs not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFixtureSelected(MatchInfo match) {

        final String matchId = match.getMatchId().trim();
        final String team1Id = match.getTeamId1().trim();
        final String team2Id = match.getTeamId2().trim();
        final String team1Name = match.getTeamName1().trim();
        final String team2Name = match.getTeamName2().trim();
        String gameStatus = match.getGameOver().trim();
        match.getRemarks();
        // This local shadows the field, so the preferences below store the event ID that came with
        // the fixture from the server.
        final String eventId = match.getEventId().trim();
        final String toss = match.getToss().trim();
        // Not trimmed, but loadMatches turns a JSON null into "", so it is never null for fixtures
        // that loadMatches parsed.
        final String electToBatTeamID = match.getElectToBatTeamId();
        // Any non-empty toss ID that does not equal team1Id (ignoring case) is taken as team 2.
        // With gameId "Box", matchId "42", team1Id "7" and toss "9", team2Name is stored under
        // "Box42selectedTossName".
        if (!toss.equalsIgnoreCase("")) {
            if (toss.equalsIgnoreCase(team1Id)) {
                PrefsHelper.putString(gameId + matchId + "selectedTossName", team1Name, context);
            } else {
                PrefsHelper.putString(gameId + matchId + "selectedTossName", team2Name, context);
            }

        }
        // The elected batting side is resolved the same way and stored under the selectedBatName
        // key.
        if (!electToBatTeamID.equalsIgnoreCase("")) {
            if (electToBatTeamID.equalsIgnoreCase(team1Id)) {
                PrefsHelper.putString(gameId + matchId + "selectedBatName", team1Name, context);
            }else {
                PrefsHelper.putString(gameId + matchId + "selectedBatName", team2Name, context);
            }
        }
        // Both team names are stored for every selected fixture, whatever branch follows.
        PrefsHelper.putString(gameId+matchId+"team1Name",team1Name,context);
        PrefsHelper.putString(gameId+matchId+"team2Name",team2Name,context);
        Log.d("teamName",team1Name+","+team2Name+","+matchId+","+team1Id+","+team2Id);
        Log.d("gameStatus",gameStatus);
        // Statuses "1" and "2" block scoring for admin and individual users in any game type, so
        // these checks must stay ahead of the branches that open screens.
        if (gameStatus.equalsIgnoreCase("1") && (userType.equalsIgnoreCase("admin" ) || userType.equalsIgnoreCase("individual"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Match Completed. You can not score this match");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }else if (gameStatus.equalsIgnoreCase("2") && (userType.equalsIgnoreCase("admin" ) || userType.equalsIgnoreCase("individual"))){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Match was postponed. You can not score this match");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }else if (gameStatus.equalsIgnoreCase("3") && (userType.equalsIgnoreCase("admin") && gameId.equalsIgnoreCase("Box"))){
            final String battingTeamId = match.getCurrentBatTeamId().trim();
            final String bowlingTeamId = match.getCurrentBowlTeamId().trim();
            Log.d("ssss",battingTeamId+","+bowlingTeamId);
            // These unprefixed keys are overwritten each time a fixture is opened, so they always
            // hold the last fixture chosen.
            PrefsHelper.putString("matchID",matchId,context);
            PrefsHelper.putString("eventID", eventId, context);
            PrefsHelper.putString("gameID", gameId, context);
            PrefsHelper.putString(gameId+matchId+"team1ID",team1Id,context);
            PrefsHelper.putString(gameId+matchId+"team2ID",team2Id,context);

            PrefsHelper.putString(gameId+matchId+"battingTeamID",battingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"bowlingTeamID",bowlingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"tossWinnerID",toss,context);
            // The team whose ID equals the current batting ID is stored as batting; anything else,
            // including an empty batting ID, makes team 2 the batting side. For team1Id "7",
            // team2Id "9" and batting ID "9", battingTeam gets team2Name and bowlingTeam gets
            // team1Name.
            if (team1Id.equalsIgnoreCase(battingTeamId)){
                PrefsHelper.putString(gameId+matchId+"battingTeam",team1Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team2Name,context);
                Log.d("robin","abc"+team1Name+","+team2Name);
            }else{
                PrefsHelper.putString(gameId+matchId+"battingTeam",team2Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team1Name,context);
                Log.d("robin1","xyz"+team2Name+","+team1Name);
            }
            // The team names go to the next screen as extras as well as into preferences above.
            Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
            intent.putExtra("team1Name", team1Name);
            intent.putExtra("team2Name", team2Name);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            // finish removes this list from the back stack, so leaving the scoring screen does not
            // come back here.
            finish();


        }else if (gameStatus.equalsIgnoreCase("3") && (userType.equalsIgnoreCase("individual") && gameId.equalsIgnoreCase("Box"))){
            // Same steps as the admin branch above, for individual users in a Box game.
            final String battingTeamId = match.getCurrentBatTeamId().trim();
            final String bowlingTeamId = match.getCurrentBowlTeamId().trim();
            Log.d("ssss",battingTeamId+","+bowlingTeamId);
            PrefsHelper.putString("matchID",matchId,context);
            PrefsHelper.putString("eventID", eventId, context);
            PrefsHelper.putString("gameID", gameId, context);
            PrefsHelper.putString(gameId+matchId+"team1ID",team1Id,context);
            PrefsHelper.putString(gameId+matchId+"team2ID",team2Id,context);

            PrefsHelper.putString(gameId+matchId+"battingTeamID",battingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"bowlingTeamID",bowlingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"tossWinnerID",toss,context);
            if (team1Id.equalsIgnoreCase(battingTeamId)){
                PrefsHelper.putString(gameId+matchId+"battingTeam",team1Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team2Name,context);
                Log.d("robin","abc"+team1Name+","+team2Name);
            }else{
                PrefsHelper.putString(gameId+matchId+"battingTeam",team2Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team1Name,context);
                Log.d("robin1","xyz"+team2Name+","+team1Name);
            }
            Intent intent = new Intent(getApplicationContext(), Box_Score_Activity.class);
            intent.putExtra("team1Name", team1Name);
            intent.putExtra("team2Name", team2Name);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();
        }else if (gameStatus.equalsIgnoreCase("0") && (userType.equalsIgnoreCase("admin")&& gameId.equalsIgnoreCase("Box"))){
            PrefsHelper.putString("matchID",matchId,context);
            PrefsHelper.putString("eventID", eventId, context);

            PrefsHelper.putString("gameID", gameId, context);
            PrefsHelper.putString(gameId+matchId+"team1ID",team1Id,context);
            PrefsHelper.putString(gameId+matchId+"team2ID",team2Id,context);
            // The stored count for this match and game is only written to the log.
            Log.d("count_player",""+matchDataStore.countByMatchGame(matchId,gameId));

            Intent intent = new Intent(context, CricTossActivity.class);
            intent.putExtra("team1Name", team1Name);
            intent.putExtra("team2Name", team2Name);
            // An empty lattertoss extra is sent along with the team names.
            intent.putExtra("lattertoss","");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            Log.e("Team Main",matchId+" "+team1Name+" "+team1Id+" "+team2Name+" "+team2Id);
        }else if (gameStatus.equalsIgnoreCase("0") && userType.equalsIgnoreCase("individual")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Match not configure yet");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }else if (gameStatus.equalsIgnoreCase("3") && (userType.equalsIgnoreCase("admin") && gameId.equalsIgnoreCase("T20"))){
            // T20 games follow the same scoring steps as Box games, but open TtwentyScoreActivity.
            final String battingTeamId = match.getCurrentBatTeamId().trim();
            final String bowlingTeamId = match.getCurrentBowlTeamId().trim();
            Log.d("ssss",battingTeamId+","+bowlingTeamId);
            PrefsHelper.putString("matchID",matchId,context);
            PrefsHelper.putString("eventID", eventId, context);
            PrefsHelper.putString("gameID",gameId,context);
            PrefsHelper.putString(gameId+matchId+"team1ID",team1Id,context);
            PrefsHelper.putString(gameId+matchId+"team2ID",team2Id,context);
            PrefsHelper.putString(gameId+matchId+"battingTeamID",battingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"bowlingTeamID",bowlingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"tossWinnerID",toss,context);
            if (team1Id.equalsIgnoreCase(battingTeamId)){
                PrefsHelper.putString(gameId+matchId+"battingTeam",team1Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team2Name,context);
                Log.d("robin","abc"+team1Name+","+team2Name);
            }else{
                PrefsHelper.putString(gameId+matchId+"battingTeam",team2Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team1Name,context);
                Log.d("robin1","xyz"+team2Name+","+team1Name);
            }
            Intent intent = new Intent(getApplicationContext(),TtwentyScoreActivity.class);
            intent.putExtra("team1Name", team1Name);
            intent.putExtra("team2Name", team2Name);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();

        }else if (gameStatus.equalsIgnoreCase("3") && (userType.equalsIgnoreCase("individual") && gameId.equalsIgnoreCase("T20"))){
            // Same steps as the admin T20 branch above, for individual users.
            final String battingTeamId = match.getCurrentBatTeamId().trim();
            final String bowlingTeamId = match.getCurrentBowlTeamId().trim();
            Log.d("ssss",battingTeamId+","+bowlingTeamId);
            PrefsHelper.putString("matchID",matchId,context);
            PrefsHelper.putString("eventID", eventId, context);
            PrefsHelper.putString("gameID",gameId,context);
            PrefsHelper.putString(gameId+matchId+"team1ID",team1Id,context);
            PrefsHelper.putString(gameId+matchId+"team2ID",team2Id,context);
            PrefsHelper.putString(gameId+matchId+"battingTeamID",battingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"bowlingTeamID",bowlingTeamId,context);
            PrefsHelper.putString(gameId+matchId+"tossWinnerID",toss,context);
            if (team1Id.equalsIgnoreCase(battingTeamId)){
                PrefsHelper.putString(gameId+matchId+"battingTeam",team1Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team2Name,context);
                Log.d("robin","abc"+team1Name+","+team2Name);
            }else{
                PrefsHelper.putString(gameId+matchId+"battingTeam",team2Name,context);
                PrefsHelper.putString(gameId+matchId+"bowlingTeam",team1Name,context);
                Log.d("robin1","xyz"+team2Name+","+team1Name);
            }
            Intent intent = new Intent(getApplicationContext(),TtwentyScoreActivity.class);
            intent.putExtra("team1Name", team1Name);
            intent.putExtra("team2Name", team2Name);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();
        }else if (gameStatus.equalsIgnoreCase("0") && (userType.equalsIgnoreCase("admin")&& gameId.equalsIgnoreCase("T20"))){
            // Admin status "0" in a T20 game goes to the same toss screen as the Box case and also
            // keeps this list on the back stack.
            PrefsHelper.putString("matchID",matchId,context);
            PrefsHelper.putString("eventID", eventId, context);

            PrefsHelper.putString("gameID", gameId, context);
            PrefsHelper.putString(gameId+matchId+"team1ID",team1Id,context);
            PrefsHelper.putString(gameId+matchId+"team2ID",team2Id,context);
            Log.d("count_player",""+matchDataStore.countByMatchGame(matchId,gameId));

            Intent intent = new Intent(context, CricTossActivity.class);
            intent.putExtra("team1Name", team1Name);
            intent.putExtra("team2Name", team2Name);
            intent.putExtra("lattertoss","");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            Log.e("Team Main",matchId+" "+team1Name+" "+team1Id+" "+team2Name+" "+team2Id);
        }

    }
}
