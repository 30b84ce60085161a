/*
 * Schedules a box cricket match: the screen loads the event's teams and match types from the
 * server, lets the user pick two teams, a match type, a date, a time, overs and a venue, and posts
 * them as a new match. loadTeams fills teamList, which both horizontal team lists share, and the
 * parallel matchTypeNames and matchTypeValues lists behind the spinner. The adapters report picks
 * through onTeamSelected into team1Id and team2Id, which submitMatch checks before sending. A long
 * press on the first team list starts an action mode whose delete item posts the chosen team ids
 * and then reloads through loadTeams. All requests share one lazily created Volley queue that
 * onDestroy stops, and submitMatch reuses the progressDialog first built in loadTeams.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TeamAdapter;
import listener.RecyclerItemClickListener;
import app.model3.MatchData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the date field, the time field and the create button,
 * and it is the TeamSelectListener handed to both team adapters.
 */
public class CreateBoxCricketMatch extends AppCompatActivity implements View.OnClickListener, TeamAdapter.TeamSelectListener {
    private TextView titleView;
    private EditText dateField;
    private EditText timeField;
    private EditText overField;
    private EditText locationField;
    private Context context;
    private String venue;
    private String matchDate;
    private String matchTime;
    private String overs;
    private String eventId;
    private String departmentId;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * An empty string means no first team has been picked yet; submitMatch refuses to send while
     * it is empty.
     */
    private String team1Id = "";
    /**
     * Same rule as team1Id for the second team. submitMatch also rejects the pair when both ids
     * match, ignoring case.
     */
    private String team2Id = "";
    private String teamName = "";
    /**
     * Built by createProgressDialog in loadTeams and replaced by a new one before each delete.
     * submitMatch only calls show on it, so loadTeams must have run first.
     */
    private ProgressDialog progressDialog;
    RecyclerView recycleTeam1;
    RecyclerView recycleTeam2;
    TeamAdapter team1Adapter;
    TeamAdapter team2Adapter;
    LinearLayoutManager layoutManager1;
    LinearLayoutManager layoutManager2;
    /**
     * The single team list behind both RecyclerViews. toggleTeamSelection indexes into it by
     * adapter position, so it must stay in the same order as the adapters show it.
     */
    List<MatchData> teamList = new ArrayList<>();
    Button createButton;
    Spinner matchTypeSpinner;
    /**
     * Spinner labels. Index 0 holds the placeholder added in loadTeams, so every real entry sits
     * at the same index as its key in matchTypeValues.
     */
    ArrayList<String> matchTypeNames = new ArrayList<>();
    ArrayList<String> matchTypeValues = new ArrayList<>();
    Toolbar toolbar;
    ActionMode actionMode;
    /**
     * Teams marked in action mode. It is replaced by a new list when a long press starts selection
     * and when the mode ends, and refreshTeamAdapters hands the current list to the first adapter.
     */
    ArrayList<MatchData> selectedTeams = new ArrayList<>();
    /**
     * True only between the long press that starts the action mode and the mode's end; plain taps
     * on the first list toggle selection only while it is set.
     */
    boolean selectionMode = false;
    /**
     * Label and key of the chosen match type, both set to an empty string while the spinner is on
     * its placeholder at position 0.
     */
    private String roundTypeValue, roundTypeKey;
    private String gameType;
    /**
     * Comma-joined ids of the teams to delete, rebuilt each time the delete dialog is confirmed.
     */
    private String selectedTeamIds = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the event, department, game and team name from preferences, sets up both
        // horizontal team lists, starts loadTeams, then wires the form fields and the first list's
        // touch handling.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_box_cricket_match);
        context = CreateBoxCricketMatch.this;


        toolbar = findViewById(R.id.toolbar);
        toolbar = findViewById(R.id.toolbar);
        matchTypeSpinner = findViewById(R.id.matchtype);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        gameType = PrefsHelper.getString("gameID", "", context);
        // eventId and departmentId have no value yet at this point, so the default passed for each
        // is null.
        eventId=PrefsHelper.getString("eventID", eventId, context);
       departmentId= PrefsHelper.getString("departmentID", departmentId, context);
        teamName=PrefsHelper.getString("nameT", teamName, context);

        Log.d("evedept",eventId+","+departmentId);

        titleView = toolbar.findViewById(R.id.tv_app_name);
        titleView.setText("Create Match");

        recycleTeam1 = findViewById(R.id.recycleteam1);
        recycleTeam2 = findViewById(R.id.recycleteam2);
        // Each list needs its own layout manager, because a LinearLayoutManager can serve only one
        // RecyclerView.
        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleTeam1.setLayoutManager(layoutManager1);
        recycleTeam2.setLayoutManager(layoutManager2);

        // loadTeams runs before the form fields are looked up. Its response arrives later on the
        // main thread, so the fields are in place by the time it is handled.
        loadTeams();
        dateField = findViewById(R.id.et_date);
        locationField = findViewById(R.id.etLocation);
        createButton = findViewById(R.id.creatematch);
        timeField = findViewById(R.id.et_time);
        overField = findViewById(R.id.et_over);
        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);
        createButton.setOnClickListener(this);
        // For Match type spinner
        matchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Type" placeholder, so it maps to empty strings.
                // submitMatch treats an empty roundTypeValue as "no type chosen". For example,
                // position 2 gives the second server entry's name and value.
                roundTypeValue=(i>0)?matchTypeNames.get(i):"";
                roundTypeKey=(i>0)?matchTypeValues.get(i):"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only the first team list gets this touch handler, so team selection for deletion happens
        // there alone.
        recycleTeam1.addOnItemTouchListener(new RecyclerItemClickListener(this, recycleTeam1, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                if (selectionMode) {
                    toggleTeamSelection(position);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // The first long press opens selection with a fresh list and starts the contextual
                // action mode. The null check keeps a second mode from starting while one is
                // active.
                if (!selectionMode) {
                    selectedTeams = new ArrayList<>();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = startActionMode(actionModeCallback);
                    }
                }

                // The long-pressed team is toggled as well, so the press that opens selection also
                // marks that team.
                toggleTeamSelection(position);
            }
        }));


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Creates the Volley queue on first use with the application context, so the queue does not
     * keep a reference to this activity. Later calls return the same queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // screen is destroyed. The check skips this when no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    // Load Teams & MatchType
    public void loadTeams() {
        // Clearing all three lists first keeps a reload, such as the one after a delete, from
        // adding teams or match types a second time.
        if (teamList != null) {
            teamList.clear();
            matchTypeNames.clear();
            matchTypeValues.clear();
        }
        // createProgressDialog already shows the dialog. The dialog is stored in the field, and
        // submitMatch later shows this same dialog again.
        progressDialog = createProgressDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ALL_TEAMS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("AllTeam_response", response);
                            // The response must carry "resultStatus". If any expected key is
                            // missing, the JSONException path only dismisses the dialog, and the
                            // lists stay empty.
                            JSONObject jsonObject = new JSONObject(response);
                            String resultSatatus = jsonObject.getString("resultStatus").trim();
                            if (resultSatatus.equalsIgnoreCase("true")) {
                                JSONArray teamDetails = jsonObject.getJSONArray("teamDetails");
                                for (int i = 0; i < teamDetails.length(); i++) {

                                    JSONObject teamObj = teamDetails.getJSONObject(i);
                                    MatchData matchData = new MatchData();
                                    matchData.setTeamName1(teamObj.getString("teamName").trim());
                                    matchData.setTeamId1(teamObj.getString("teamID").trim());
                                    teamList.add(matchData);
                                }
                                // Both adapters get the same teamList and selectedTeams. The
                                // "team1" and "team2" tags come back as the indicator in
                                // onTeamSelected, which picks the slot to fill.
                                team1Adapter = new TeamAdapter(context, teamList, "team1", CreateBoxCricketMatch.this, selectedTeams);
                                recycleTeam1.setAdapter(team1Adapter);
                                team2Adapter = new TeamAdapter(context, teamList, "team2", CreateBoxCricketMatch.this, selectedTeams);
                                recycleTeam2.setAdapter(team2Adapter);


                                // The placeholder is added to both lists, so spinner positions
                                // line up with real entries starting at index 1.
                                matchTypeNames.add("Select Type");
                                matchTypeValues.add("Select Type");
                                JSONArray matchTypeArray = jsonObject.getJSONArray("matchType");
                                for (int i = 0; i < matchTypeArray.length(); i++) {
                                    JSONObject matchObj = matchTypeArray.getJSONObject(i);
                                    matchTypeNames.add(matchObj.getString("name").trim());
                                    matchTypeValues.add(matchObj.getString("value").trim());

                                }
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, matchTypeNames);
                                matchTypeSpinner.setAdapter(arrayAdapter);
                                progressDialog.dismiss();
                            } else {
                                Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show();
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
                        progressDialog.dismiss();
                        // A network failure while loading only logs the error, so the screen stays
                        // open with empty team lists and no match types.
                        Log.d("error_dued", "" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the event id and the app's organization string are sent, so the server
                // picks the teams and match types by event.
                params.put("eventID", eventId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("creatematch_params", eventId);
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        // Allows one retry with a 5000 ms timeout. The backoff multiplier of 1.0 keeps the retry's
        // timeout at 5000 ms too.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }
    // Create Match
    private void submitMatch() {
        // Reads all form fields, then checks them in a fixed order: teams, match type, date, time,
        // overs. The first failing check shows a toast and nothing is sent. The venue is never
        // checked, so it may be empty.
        matchDate = dateField.getText().toString().trim();
        venue = locationField.getText().toString().trim();
        matchTime = timeField.getText().toString().trim();
        overs = overField.getText().toString().trim();
        // team1Id and team2Id come from onTeamSelected. Picking the same entry in both lists fails
        // the check two branches below.
        if (team1Id.equals(""))
            Toast.makeText(context, "Select Team1", Toast.LENGTH_SHORT).show();
        else if (team2Id.equals(""))
            Toast.makeText(context, "Select Team2", Toast.LENGTH_SHORT).show();
        else if (team1Id.equalsIgnoreCase(team2Id))
            Toast.makeText(context, "Team1 and Team2 should not be same", Toast.LENGTH_SHORT).show();
        else if (roundTypeValue.equalsIgnoreCase("")) {
            Toast.makeText(context, "Select match type", Toast.LENGTH_SHORT).show();
        } else if (matchDate.equals(""))
            Toast.makeText(context, "Enter date of match", Toast.LENGTH_SHORT).show();
        else if (matchTime.equals(""))
            Toast.makeText(context, "Enter time of match", Toast.LENGTH_SHORT).show();

        else if (overs.equals(""))
            Toast.makeText(context, "Enter over", Toast.LENGTH_SHORT).show();

        else {
            // The request is built only when a connection exists. Otherwise NetworkUtil shows its
            // no-connection notice and the form stays as filled in.
            if (NetworkUtil.isConnected(this)) {
                progressDialog.show();
                RequestQueue requestQueue = getRequestQueue();
                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST, URLs.ADD_MATCH,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The dialog is dismissed before parsing, so it closes even
                                    // when the JSON parse below throws.
                                    progressDialog.dismiss();
                                    Log.e("Response Add Fixture", response + "");
                                    JSONObject jsonObject = new JSONObject(response);
                                    String resultStatus = jsonObject.getString("resultStatus");
                                    // reportStatus is read before resultStatus is checked. A
                                    // response without it yields an empty string.
                                    String reportStatus = jsonObject.optString("reportStatus");
                                    if (resultStatus.equalsIgnoreCase("true")) {
                                        Toast.makeText(context, "Match Added Successfully", Toast.LENGTH_SHORT).show();
                                        // On success the all-matches screen is opened with the
                                        // department, event and team name. CLEAR_TOP, together
                                        // with finish, keeps this form from staying in the back
                                        // stack.
                                        Intent intent = new Intent(getApplicationContext(), Box_crick_Allmatches.class);
                                        intent.putExtra("departmentID", departmentId);
                                        intent.putExtra("eventID", eventId);
                                        intent.putExtra("name", teamName);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                        finish();
                                    } else {
                                        Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any transport failure shows the generic error string and closes
                                // the dialog, and the form keeps its values so it can be submitted
                                // again.
                                Log.e("creatematch_error", error.getMessage() + "");
                                Toast.makeText(CreateBoxCricketMatch.this, R.string.error_message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("eventID", eventId);
                        params.put("departmentID", departmentId);
                        params.put("teamID1", team1Id);
                        params.put("teamID2", team2Id);
                        params.put("overs", overs);
                        params.put("venue", venue);
                        // Date and time are joined by one space. For example, "05-03-" plus the
                        // year, followed by " 3:07 PM", as the two picker callbacks format them.
                        params.put("matchDate", matchDate + " " + matchTime);
                        // roundTypeValue and roundTypeKey carry the spinner's name and value at
                        // the same index, both taken in onItemSelected.
                        params.put("roundTypeVal", roundTypeValue);
                        params.put("roundTypeKey", roundTypeKey);
                        params.put("gameType", gameType);
                        params.put("whichapp", getResources().getString(R.string.organization));
                        Log.e("createMatch_Parms", params.toString() + "");
                        return params;
                    }
                };
                requestQueue.add(stringRequest);
                // The retry policy and the cache flag are applied after the request is already
                // queued.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                stringRequest.setShouldCache(false);
            } else {
                NetworkUtil.showNoConnection(CreateBoxCricketMatch.this);
            }

        }
    }

    // Progress dialog
    public static ProgressDialog createProgressDialog(Context mContext) {
        // Builds a non-cancelable dialog with a transparent background and a custom progress
        // layout. It is shown right away, before setContentView, and callers may call show again.
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // Showing can throw BadTokenException when the context's window is no longer valid.
            // The exception is swallowed, so the dialog is still set up and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    @Override
    public void onTeamSelected(String teamId, String name, String indicator) {
        // The indicator is the tag given to each adapter in loadTeams: "team1" fills the first
        // slot and "team2" the second. Any other value is ignored and leaves both slots unchanged.
        if (indicator.equals("team1")) {
            team1Id = name;
            Log.d("team1", teamId);
        } else if (indicator.equals("team2")) {
            team2Id = name;
            Log.d("team2", teamId);
        }
    }



    @Override
    public void onBackPressed() {
        // The screen finishes before the slide animation is set, which gives the same exit
        // transition as after a successful submit.
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View v) {
        // One Calendar variable serves both picker branches. It is assigned fresh in each branch,
        // so each picker opens at the current date or time.
        final Calendar mcurrentDate;
        switch (v.getId()) {
            case R.id.creatematch:
                submitMatch();
                break;
            case R.id.et_date:
                mcurrentDate = Calendar.getInstance();

                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(CreateBoxCricketMatch.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        String date, month;
                        // monthOfYear counts from 0, so 1 is added and values below 9 are padded.
                        // For example, dayOfMonth 5 and monthOfYear 2 become "05-03-" followed by
                        // the year.
                        if (monthOfYear < 9)
                            month = "0" + (monthOfYear + 1);
                        else
                            month = "" + (monthOfYear + 1);

                        if (dayOfMonth < 10)
                            date = "0" + (dayOfMonth);
                        else
                            date = "" + (dayOfMonth);
                        dateField.setText(date + "-" + month + "-" + year);
                    }
                }, mYear, mMonth, mDay);
                // Both pickers are non-cancelable, so a back press or an outside tap does not
                // close them.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
                break;

            case R.id.et_time:
                mcurrentDate = Calendar.getInstance();
                int mhour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
                int mminute = mcurrentDate.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(CreateBoxCricketMatch.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker p, int i, int i1) {
                        String min;
                        String am_pm = "";

                        // Turns the 24-hour value into 12-hour form: 15 becomes 3 PM, 0 becomes 12
                        // AM, 12 stays 12 PM and 1 to 11 stay AM. Minutes below 10 get a leading
                        // zero, so hour 15 with minute 7 gives "3:07 PM". The hour itself is not
                        // padded.
                        if (i > 12) {
                            i = i - 12;
                            am_pm = "PM";
                        } else if (i == 0) {
                            i = i + 12;
                            am_pm = "AM";
                        } else if (i == 12) {
                            am_pm = "PM";
                        } else {
                            am_pm = "AM";
                        }
                        if (i1 < 10)
                            min = "0" + i1;
                        else
                            min = String.valueOf(i1);

                        String AM_PM = " " + am_pm;
                        String strHrsToShow = "" + i;
                        timeField.setText(strHrsToShow + ":" + min + "" + AM_PM);
                    }
                }, mhour, mminute, false);
                timePickerDialog.setCancelable(false);
                timePickerDialog.show();
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_createteam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The create-team item opens the team form for the same event and finishes this screen, so
        // this form is left behind rather than kept in the back stack.
        if (id == R.id.createTeam) {

            Intent intent = new Intent(this, CreateTeamActivity.class);
            intent.putExtra("eventID",eventId);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Handle Team Select or unSelect
    public void toggleTeamSelection(int position) {
        // Does nothing unless the action mode is active and the position points inside teamList,
        // so out-of-range positions such as negative ones are ignored.
        if (actionMode != null && position >= 0 && position < teamList.size()) {
            // Teams are matched by the list's own equality on the MatchData objects taken from
            // teamList, so tapping the same row twice removes the entry the first tap added.
            if (selectedTeams.contains(teamList.get(position))) {
                selectedTeams.remove(teamList.get(position));
            } else {
                selectedTeams.add(teamList.get(position));
            }
            // The mode title shows the count, such as "2 Selected", and goes blank when the last
            // team is unmarked.
            actionMode.setTitle(selectedTeams.size() > 0 ? selectedTeams.size() + " Selected" : "");
            refreshTeamAdapters();
        }
    }

    // For refreshing Team Adaptor
    public void refreshTeamAdapters() {
        // Refreshes the first list's adapter, which backs the selectable list. The fields are set
        // again because the long press and onDestroyActionMode replace selectedTeams with a new
        // list.
        team1Adapter.selectedTeams = selectedTeams;
        team1Adapter.teamList = teamList;
        team1Adapter.notifyDataSetChanged();
    }

    /**
     * Drives the contextual mode started by the first list's long press. While the mode is open
     * the app toolbar is hidden, and it comes back when the mode is destroyed.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_ball_delete, menu);
            // The toolbar is hidden while the mode is up, and onDestroyActionMode shows it again.
            toolbar.setVisibility(View.GONE);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            // Only the delete item opens a dialog. Any other item returns false and is not handled
            // here.
            if (id == R.id.balldelete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Are you want to delete the selected Team");
                builder.setCancelable(false);
                // The negative button is labelled "Ok" and runs the delete. The positive button,
                // labelled "Cancel", only closes the dialog.
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        selectedTeamIds = "";
                        for (int i = 0; i < selectedTeams.size(); i++) {
                            // Joins the team ids with commas, with no leading comma: ids 4 and 9
                            // become "4,9". With nothing selected the value stays an empty string
                            // and is still sent.
                            selectedTeamIds = selectedTeamIds.equalsIgnoreCase("") ? selectedTeams.get(i).getTeamId1() : selectedTeamIds + "," + selectedTeams.get(i).getTeamId1();
                            Log.d("selectedTeam", selectedTeams.get(i).getTeamId1());
                        }
                        if (NetworkUtil.isConnected(context)) {
                            // A new progress dialog replaces the field here, so later calls that
                            // reuse the field work on this dialog.
                            progressDialog = createProgressDialog(context);
                            progressDialog.show();
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.DELETE_TEAMS,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.d("teamdeleterespo", response);
                                            progressDialog.dismiss();
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String resultStatus = jsonObject.getString("resultStatus").trim();
                                                if (resultStatus.equalsIgnoreCase("true")) {
                                                    // Finishing the mode also runs onDestroyActionMode,
                                                    // which resets the mode state. loadTeams then clears
                                                    // the lists and reloads teams and match types,
                                                    // rebuilding both adapters.
                                                    actionMode.finish();
                                                    selectedTeamIds="";
                                                    dialog.dismiss();
                                                    selectionMode = false;
                                                    selectedTeams.clear();
                                                    toolbar.setVisibility(View.VISIBLE);
                                                    refreshTeamAdapters();
                                                    loadTeams();

                                                } else {
                                                    // On failure the server's reportStatus is shown. If
                                                    // it is missing, getString throws, and the catch
                                                    // only logs the error, so the dialog has already
                                                    // closed without a message.
                                                    String reportStatus = jsonObject.getString("reportStatus").trim();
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
                                            // A network failure during delete only closes the
                                            // progress dialog. The action mode and the selection
                                            // stay as they were, so the user can try again.
                                            progressDialog.dismiss();
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("eventID", eventId);
                                    // The server gets the comma-joined ids built just before the
                                    // request as a single "teamMultiple" field.
                                    params.put("teamMultiple", selectedTeamIds);
                                    params.put("whichapp", getResources().getString(R.string.organization));
                                    Log.d("deleteteam", params + "");
                                    return params;
                                }
                            };
                            RequestQueue requestQueue = getRequestQueue();
                            // The delete uses a 0 ms timeout with one retry, unlike the 5000 ms
                            // used when loading teams.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                            requestQueue.add(stringRequest);
                        } else {
                            NetworkUtil.showNoConnection(context);
                        }

                    }
                });
                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The button colours are set after show, because getButton returns the buttons
                // only once the dialog is shown.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorBoxAccent));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorBoxAccent));
                return true;
            } else {
                return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs both when the user closes the mode and when a delete succeeds. Clearing
            // actionMode lets the next long press start a new mode, and the fresh selectedTeams
            // list drops every mark.
            actionMode = null;
            selectionMode = false;
            selectedTeams = new ArrayList<>();
            toolbar.setVisibility(View.VISIBLE);
            refreshTeamAdapters();
        }
    };
}
