/*
 * Lets the user name a new team for an event, register it on the server and then build its squad.
 * Submitting the name posts to the create-team endpoint. On success, the returned team ID is kept
 * and reused when loading the squad, adding a brand-new player and attaching an existing player
 * chosen on a separate list screen. The squad appears as a three-column grid of player tiles
 * followed by "Add Player" and "Show All" tiles, and taps on the grid come back through the
 * adapter callback. Every request goes through one lazily built Volley queue and shows a progress
 * dialog while pending, and each successful add reloads the squad.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SquadAdapter;
import app.cricket.model.StringPair;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the create button and as the SquadAdapter callback target,
 * so taps on grid tiles arrive in onSquadSelected.
 */
public class CreateTeamActivity extends AppCompatActivity implements View.OnClickListener, SquadAdapter.SquadSelectListener {

    private Toolbar toolbar;
    private TextView appNameView;
    /**
     * Read from the "eventID" intent extra, and null when the launching intent lacks it. It is
     * sent unchanged with the create, load-squad and new-player requests.
     */
    String eventId;

    private Button createButton;
    /**
     * Built in createTeam and reused by addPlayer. addPlayer relies on createTeam having run
     * first. That holds because the squad grid, and with it the add tile, only becomes visible
     * after a create response.
     */
    private ProgressDialog progressDialog;

    private EditText teamNameField;
    LinearLayout squadLayout;
    /**
     * Stays empty until team creation succeeds, then holds the server's reportStatus value. Every
     * later request sends it as "teamID".
     */
    String teamId = "";

    RecyclerView squadRecyclerView;
    SquadAdapter roleAdapter;
    /**
     * Backing list for the grid: one (name, id) pair per player, then the two action tiles with
     * ids "A" and "SA". Rebuilt on each loadRoles.
     */
    ArrayList<StringPair> roleItems;

    /**
     * Filled from the add-player form just before addPlayer runs, and read again when Volley
     * builds the request body. lastName starts empty; the others start null.
     */
    String firstName, lastName = "", mobileNumber, organization, city;
    ArrayList<String> nameList, mobileList, idList;
    Context context;
    /**
     * IDs of the players currently in the squad. Refilled alongside roleItems and handed to the
     * show-all screen.
     */
    ArrayList<String> playerIds = new ArrayList<>();

    /**
     * Ties the show-all launch in onSquadSelected to the result check in onActivityResult.
     */
    int requestCode = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        context = this;
        toolbar =  findViewById(R.id.toolbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appNameView = toolbar.findViewById(R.id.tv_app_name);
        appNameView.setText("Create Team");

        eventId = getIntent().getStringExtra("eventID");

        teamNameField = findViewById(R.id.teamname);
        createButton = findViewById(R.id.btnCreate);
        squadLayout = findViewById(R.id.squadlayout);
        squadRecyclerView = findViewById(R.id.rcvT1Squad);
        // Three columns: for example, two players plus the two action tiles give one full row and
        // a single tile on the second row.
        squadRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        createButton.setOnClickListener(this);

        roleItems = new ArrayList<>();
        nameList = new ArrayList<>();
        mobileList = new ArrayList<>();
        idList = new ArrayList<>();

    }

    private RequestQueue requestQueue;

    /**
     * Created on first use with the application context, so the queue holds the application rather
     * than this activity. After onDestroy clears it, a later call builds a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so queued requests are not sent once the
        // activity is gone. Nulling the field lets getRequestQueue rebuild it if needed.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, so this.requestCode is the stored 11. Results from
        // other launches, and cancelled picks, are ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // The show-all screen is expected to return the picked player's display name and ID in
            // these two extras.
            String name = data.getStringExtra("name");
            String playerID = data.getStringExtra("playerID");
            // Uses the current team-name text, so a pick of "ravi" for team "tigers" asks about
            // RAVI and TIGERS.
            String message = "Are you want to add " + (name.toUpperCase()) + " to team " + teamNameField.getText().toString().trim().toUpperCase();
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage(message);
            builder1.setCancelable(false);
            builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if(NetworkUtil.isNetworkAvailable(context)) {
                                final ProgressDialog progressDialog3 = new ProgressDialog(context);
                                progressDialog3.setMessage("Please wait...");
                                progressDialog3.show();
                                RequestQueue queue = getRequestQueue();
                                StringRequest sr = new StringRequest(Request.Method.POST, URLs.ADD_PLAYER_TO_TEAM, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.e("Response_Add_Player", "" + response);
                                            JSONObject object = new JSONObject(response);
                                            // Both fields are read before the dialog is dismissed.
                                            // A missing field throws into the catch below, which
                                            // still dismisses it.
                                            String resultStatus = object.getString("resultStatus");
                                            String reportStatus = object.getString("reportStatus");
                                            progressDialog3.dismiss();
                                            if (resultStatus.equalsIgnoreCase("true")) {
                                                Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                                // Reloading after success makes the newly attached
                                                // player appear in the grid.
                                                loadRoles();
                                            } else {
                                                Toast.makeText(context, "Result Status: false", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog3.dismiss();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("err", "" + error.getMessage());
                                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                        progressDialog3.dismiss();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params1 = new HashMap<String, String>();
                                        // getParams runs when Volley builds the body, so teamId
                                        // and the picked playerID are read at send time.
                                        params1.put("teamID", teamId);
                                        params1.put("playerID", playerID);
                                        params1.put("whichapp", getResources().getString(R.string.organization));
                                        Log.e("ADDParms", params1.toString());
                                        return params1;
                                    }

                                };
                                queue.add(sr);
                                sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                                sr.setShouldCache(false);
                            }else{
                                NetworkUtil.showNetworkError(context);
                            }
                        }
                    });
            builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                        }
                    });
            AlertDialog alert1 = builder1.create();
            alert1.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar up button, always leaves for CreateBoxCricketMatch with a
        // slide animation and finishes this screen instead of popping the stack.
        Intent intent= new Intent(getApplicationContext(),CreateBoxCricketMatch.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the create button is registered with this listener.
        if (id == R.id.btnCreate) {
            createTeam();
        }
    }

    private void createTeam() {
        String teamName = teamNameField.getText().toString().trim();
        // The name is trimmed, so an input of only spaces counts as empty and no request is sent.
        if (teamName.isEmpty()) {
            Toast.makeText(this, "Please enter Team Name", Toast.LENGTH_SHORT).show();
        } else {
            if(NetworkUtil.isNetworkAvailable(this)) {
                // Stored in the field rather than a local so addPlayer can show the same dialog
                // later.
                progressDialog = createProgressDialog(this);
                progressDialog.show();
                RequestQueue queue = getRequestQueue();
                StringRequest sr = new StringRequest(Request.Method.POST, URLs.CREATE_TEAM, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String resultStatus = object.getString("resultStatus").trim();
                            if (resultStatus.equalsIgnoreCase("true")) {
                                // On success reportStatus carries the new team ID, not a message;
                                // it is trimmed before being kept.
                                teamId = object.getString("reportStatus").trim();
                                Toast.makeText(CreateTeamActivity.this, "Team created" , Toast.LENGTH_SHORT).show();
                                // The button is hidden so a second team cannot be created. The
                                // name field stops taking focus, and the squad section is revealed
                                // and filled.
                                createButton.setVisibility(View.GONE);
                                teamNameField.setFocusable(false);
                                squadLayout.setVisibility(View.VISIBLE);
                                loadRoles();
                            } else {
                                Toast.makeText(CreateTeamActivity.this, "Team creation failed", Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed for both true and false statuses. Only JSONException is
                            // caught, and it also dismisses.
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("creatematch_error", "" + error.getMessage());
                        // This error path only logs and dismisses, so the user sees no toast here.
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("eventID", eventId);
                        params.put("teamName", teamName);
                        params.put("whichapp", getResources().getString(R.string.organization));
                        return params;
                    }

                };
                queue.add(sr);
                sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                sr.setShouldCache(false);
            }else{
                NetworkUtil.showNetworkError(this);
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with a transparent window background and the custom
     * progressdialog layout. show() sits inside the try so a BadTokenException, which Android
     * throws when the context's window cannot host a dialog, does not escape. The content view is
     * applied after that first show.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;

    }

    /**
     * Fetches the squad for the current eventId and teamId, rebuilds roleItems and playerIds, and
     * installs a fresh adapter. It is called after creation and after each successful add.
     */
    private void loadRoles() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progressDialog2 = new ProgressDialog(CreateTeamActivity.this);
            progressDialog2.setMessage("Please wait...");
            progressDialog2.show();
            RequestQueue queue = getRequestQueue();
            StringRequest sr = new StringRequest(Request.Method.POST, URLs.TEAM_PLAYERS, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Both lists are cleared before parsing so a reload does not duplicate tiles
                    // or IDs.
                    roleItems.clear();
                    playerIds.clear();
                    try {
                        Log.d("Response_One_Role", "" + response);
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("resultStatus").trim();
                        if (result.equalsIgnoreCase("true")) {
                            JSONArray roleArray = object.getJSONArray("reportStatus");
                            for (int i = 0; i < roleArray.length(); i++) {
                                JSONObject roleObject = roleArray.getJSONObject(i);
                                String playerName = roleObject.getString("Names");
                                String playerID = roleObject.getString("id");
                                // Skips entries whose name or id is the literal text "null", which
                                // is how JSONObject.getString renders a JSON null, and entries
                                // with an empty name. For example,
                                // [{Names:"Ravi",id:"7"},{Names:"null",id:"8"}] yields one player
                                // tile, playerIds ["7"], and three items in total with the action
                                // tiles.
                                if (!playerName.equalsIgnoreCase("null") && !playerID.equalsIgnoreCase("null") && !playerName.equalsIgnoreCase("")) {
                                    playerIds.add(playerID);
                                    StringPair roleItem = new StringPair(playerName, playerID);
                                    roleItems.add(roleItem);
                                }
                            }
                            // action tiles always follow the player list
                            roleItems.add(new StringPair("Add Player", "A"));
                            roleItems.add(new StringPair("Show All", "SA"));
                        } else {
                            // A non-true status still shows the two action tiles, so the user can
                            // start adding players to an empty squad.
                            roleItems.add(new StringPair("Add Player", "A"));
                            roleItems.add(new StringPair("Show All", "SA"));
                        }
                        // A new adapter is built on every load, with this activity as its
                        // selection listener.
                        roleAdapter = new SquadAdapter(context, roleItems, CreateTeamActivity.this);
                        squadRecyclerView.setAdapter(roleAdapter);
                        squadRecyclerView.setNestedScrollingEnabled(false);
                        roleAdapter.notifyDataSetChanged();
                        progressDialog2.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog2.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(CreateTeamActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog2.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("teamID", teamId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("Parms_Team_Role", params.toString());
                    return params;
                }
            };
            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            sr.setShouldCache(false);
        } else {
            NetworkUtil.showNetworkError(this);
        }
    }

    /**
     * Holds the add-player form currently open so its inner button handlers can dismiss it. It is
     * assigned before show, so any click already sees it, and each opening replaces it.
     */
    private AlertDialog dialog;

    @Override
    public void onSquadSelected(String name) {
        Log.e("Teame1", name);
        // "Show All" (case-insensitive) opens the picker with the current squad IDs; the chosen
        // player comes back through onActivityResult. Any other value the adapter passes opens the
        // new-player form.
        if (name.equalsIgnoreCase("Show All")) {
            Intent intent = new Intent(context, ShowAllPlayesActivity.class);
            intent.putExtra("playerList", playerIds);
            startActivityForResult(intent, requestCode);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            LayoutInflater factory = LayoutInflater.from(context);
            // Inflated with no parent because the dialog supplies the window the view is placed
            // in.
            View alert_dialog = factory.inflate(R.layout.dialog_add_player, null, false);
            builder.setView(alert_dialog);
            Button btnAddPlayer = alert_dialog.findViewById(R.id.btnAddPlayer);
            Button btnCancelPlayer = alert_dialog.findViewById(R.id.btnCancelPlayer);
            EditText etFirstName = alert_dialog.findViewById(R.id.etFirstName);
            EditText etLastName = alert_dialog.findViewById(R.id.etLastName);
            EditText etMobileNumber = alert_dialog.findViewById(R.id.etMobile);
            EditText etOrganization = alert_dialog.findViewById(R.id.etOrg);
            EditText etCity = alert_dialog.findViewById(R.id.etCity);

            btnAddPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstName = etFirstName.getText().toString().trim();
                    lastName = etLastName.getText().toString().trim();
                    mobileNumber = etMobileNumber.getText().toString().trim();
                    organization = etOrganization.getText().toString().trim();
                    city = etCity.getText().toString().trim();
                    // Checks run in order: a first name is required, then a non-empty mobile, then
                    // a mobile exactly 10 characters long after trimming. For example, "98765"
                    // fails as not valid. Only the length is checked, and last name, organization
                    // and city may stay blank.
                    if (firstName.equalsIgnoreCase("")) {
                        etFirstName.requestFocus();
                        etFirstName.setError("first name can't be empty");
                    } else if (mobileNumber.equalsIgnoreCase("")) {
                        etMobileNumber.requestFocus();
                        etMobileNumber.setError("mobile number is mandatory");
                    } else if (mobileNumber.length() != 10) {
                        etMobileNumber.requestFocus();
                        etMobileNumber.setError("Mobile number is not valid");
                    } else {
                        // The form's values are already copied into fields, so the dialog can
                        // close while the request is pending.
                        addPlayer();
                        dialog.dismiss();
                    }
                }
            });

            btnCancelPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Posts the new player's details along with eventId and teamId, and reloads the squad when the
     * server reports success.
     */
    private void addPlayer() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Reuses the dialog built in createTeam; see the note on that field.
            progressDialog.show();
            RequestQueue queue = getRequestQueue();
            StringRequest sr = new StringRequest(Request.Method.POST, URLs.ADD_NEW_PLAYER, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Response_Add_Player", "" + response);
                        JSONObject object = new JSONObject(response);
                        String resultStatus = object.getString("resultStatus");
                        String reportStatus = object.getString("reportStatus");
                        progressDialog.dismiss();
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            // The old adapter is refreshed at once, and loadRoles then replaces it
                            // once the squad response arrives.
                            roleAdapter.notifyDataSetChanged();
                            loadRoles();
                        } else {
                            Toast.makeText(context, "Result Status: false", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A parse failure here also closes the progress dialog, like the
                        // network-error path.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(CreateTeamActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("teamID", teamId);
                    params.put("name", firstName);
                    params.put("lastName", lastName);
                    params.put("mobileNumber", mobileNumber);
                    params.put("organization", organization);
                    params.put("city", city);
                    // The picture parameter is always sent as an empty value.
                    params.put("pic", "");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Player_Parms", params.toString());
                    return params;
                }
            };
            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            sr.setShouldCache(false);
        } else {
            NetworkUtil.showNetworkError(CreateTeamActivity.this);
        }
    }

}
