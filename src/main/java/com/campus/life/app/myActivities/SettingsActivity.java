/*
 * Lets the user review and edit one recorded activity. onCreate reads the activity's stored values
 * through PrefsHelper, fills the form and wires every control, and each change is then sent as a
 * form-encoded POST through one shared Volley queue. Four actions write to the server: saving the
 * name, description, restriction switches and duplicate flag; changing the activity mode; deleting
 * the activity; and moving it to another challenge. A fifth request fills a picker dialog with
 * challenges, and the pick comes back through onVendorClick. Listeners and request bodies share
 * state through fields such as dataRestrict, mapRestrict, duplicateFlag, selectedChallengeIds and
 * entryPoint, and successful writes show the server's reportStatus before starting the home screen
 * or the activity list.
 */
package com.campus.life.app.myActivities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.drabera.SettingsAdapter;
import app.db.CampusLifeDatabase;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import app.models.Challenge;
import app.util.SessionData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the challenge picker: loadChallenges hands this activity to each
 * VendorAdapter it builds, and picks return through onVendorClick.
 */
public class SettingsActivity extends AppCompatActivity implements VendorAdapter.VendorClickListener{

    RecyclerView settingsList;
    /**
     * One queue serves every request on this screen; onCreate creates it and onDestroy stops it.
     */
    RequestQueue requestQueue;
    Gson gson;
    /**
     * Replaced by each loadChallenges response with a fixed-size list from Arrays.asList, so
     * adding to it or removing from it would throw.
     */
    List<Challenge> challenges;
    VendorAdapter challengeAdapter;
    /**
     * Assigned each time the assigned-name field opens the picker; onVendorClick dismisses it once
     * a row is chosen.
     */
    AlertDialog challengeDialog;
    /**
     * Empty until onVendorClick stores the picked row's second value here; while empty, the assign
     * button refuses with a toast.
     */
    String selectedChallengeIds="";
    TextView challengeNameView,assignedNameView,infoTextView;
    ImageView deleteButton,assignInfoIcon,activityInfoIcon;
    Button assignButton,modifyButton;
    LinearLayout assignedLayout,activityLayout;
    RelativeLayout mapLayout, dataLayout,duplicateLayout;
    CheckBox duplicateCheck;
    /**
     * Sent as flagDuplicate: "2" once the user confirms the duplicate flag or the stored name is
     * "Duplicate activity", otherwise "0".
     */
    String duplicateFlag="0";
    Context context;
    Spinner activitySpinner;
    EditText activityNameField, descriptionField;
    Switch mapSwitch, dataSwitch;
    /**
     * Mirrors dataSwitch as "yes" or "no"; it starts at "no" and becomes "yes" only through the
     * switch listener.
     */
    String dataRestrict = "no";
    /**
     * entryPoint decides where successful saves navigate, and activityType is the stored mode in
     * the shorter form the challenge query sends.
     */
    String distance,eventId,selectedChallengeName,challengeName, activityId, activityType, entryPoint;
    /**
     * Mirrors mapSwitch the same way dataRestrict mirrors dataSwitch.
     */
    String mapRestrict = "no";
    CampusLifeDatabase settingsHelper;
    /**
     * Summary rows for settingsList; onCreate fills it once with five or ten entries depending on
     * the kind of activity.
     */
    List<SessionData>items = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting in it are not sent
        // after the screen is gone.
        requestQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        context = SettingsActivity.this;
        challenges= new ArrayList<>();
        gson=new GsonBuilder().create();
        requestQueue= Volley.newRequestQueue(context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mapSwitch = findViewById(R.id.switch_map);
        dataSwitch = findViewById(R.id.switch_data);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        settingsList = findViewById(R.id.list_settings);
        settingsHelper = new CampusLifeDatabase(SettingsActivity.this);
        challengeNameView = findViewById(R.id.tv_cname);
        assignedNameView = findViewById(R.id.et_assign);
        assignButton = findViewById(R.id.btn_assign);
        modifyButton = findViewById(R.id.btn_modify);
        Button saveButton = findViewById(R.id.tv_save);
        assignedLayout = findViewById(R.id.rl_Assigned);
        deleteButton = findViewById(R.id.img_delete);
        activitySpinner = findViewById(R.id.spinner_activity);
        activityInfoIcon = findViewById(R.id.info_activity);
        assignInfoIcon = findViewById(R.id.info_assign);
        activityNameField = findViewById(R.id.et_activityName);
        descriptionField = findViewById(R.id.et_desc);
        activityLayout = findViewById(R.id.rl_activity);
        dataLayout = findViewById(R.id.rl_hide_data);
        mapLayout = findViewById(R.id.rl_hide_map);
        infoTextView = findViewById(R.id.tv_text);
        duplicateLayout = findViewById(R.id.ll_flagasdup);

        duplicateCheck = findViewById(R.id.dupcheck);

        // A click listener rather than a checked-change listener, so the setChecked calls in the
        // dialog buttons and later in onCreate never reopen the confirmation.
        duplicateCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = ((CheckBox) v).isChecked();

                // Checking only opens a confirmation while the box already shows as checked. Yes
                // keeps it checked and sets "2"; No unchecks it and resets to "0".
                if(checked){

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Are you sure! You want to flag this activity as duplicate?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            duplicateCheck.setChecked(true);
                            duplicateFlag = "2";
                            dialog.cancel();

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            duplicateCheck.setChecked(false);
                            duplicateFlag = "0";
                            dialog.cancel();


                        }
                    });

                    AlertDialog alert11 = builder1.create();
                    // Not cancelable, so the dialog closes only through Yes or No and the box and
                    // duplicateFlag always end up agreeing.
                    alert11.setCancelable(false);
                    alert11.show();

                }else{
                    // Unchecking needs no confirmation and clears the flag at once.
                    duplicateFlag="0";
                    duplicateCheck.setChecked(false);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and description are taken from the fields at click time; the restriction
                // values are the current field values, while duplicateFlag is read later, when
                // Volley builds the request body.
                String activityName = activityNameField.getText().toString();
                String description = descriptionField .getText().toString();

                updateActivity(dataRestrict,mapRestrict,activityId,activityName,description);

            }
        });

        dataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored as the exact strings the update request sends.
                dataRestrict = b ? "yes" : "no";
            }
        });

        mapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mapRestrict = b ? "yes" : "no";
            }
        });
        assignInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setMessage(R.string.info_assign);
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();
            }
        });

        activityInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setMessage(R.string.info_activity);
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();
            }
        });

        // entryPoint is only compared with "home" when a save succeeds; any other value sends the
        // user to MyActivities.
        entryPoint = PrefsHelper.getString("key", "", context);
        final String riderId = PrefsHelper.getString("riderID","", SettingsActivity.this);
        distance = PrefsHelper.getString("dist","", SettingsActivity.this);
        // activityId identifies the activity in every write request on this screen.
        activityId = PrefsHelper.getString("activityID","", SettingsActivity.this);
        // eventId is the activity's current challenge; it is sent as challengeIDold when
        // reassigning and as challengeID when deleting.
        eventId = PrefsHelper.getString("eventID","", SettingsActivity.this);
        challengeName = PrefsHelper.getString("chname","", SettingsActivity.this);
        String mstatus = PrefsHelper.getString("mapAccess","", SettingsActivity.this);
        String dstatus = PrefsHelper.getString("dataAccess","", SettingsActivity.this);
        String finished = PrefsHelper.getString("finished","", SettingsActivity.this);
        // Reads the same key as distance into a final local, because the anonymous listeners below
        // can only capture final or effectively final locals.
        final String dist = PrefsHelper.getString("dist","", SettingsActivity.this);
        final String avgspeed = PrefsHelper.getString("avgSpeed","", SettingsActivity.this);
        String activitymode = PrefsHelper.getString("activityMode","", SettingsActivity.this);
        String activityname = PrefsHelper.getString("activityName","", SettingsActivity.this);
        String activitydesc = PrefsHelper.getString("activityDesc","", SettingsActivity.this);
        String activityBase = PrefsHelper.getString("activityBase","", SettingsActivity.this);
        // Only the value "importpage" changes the layout, further down.
        final String fromPage = PrefsHelper.getString("from","", SettingsActivity.this);

        activityNameField.setText(activityname);

        // A stored name of "Duplicate activity", in any case, means the flag was set before, so
        // the box and duplicateFlag start set. This goes through setChecked, so no confirmation
        // appears.
        if(activityname.equalsIgnoreCase("Duplicate activity")){
            duplicateCheck.setChecked(true);
            duplicateFlag="2";
        }

        descriptionField.setText(activitydesc);

        Log.d("act_detail",activitymode+","+activityname+","+activitydesc);

        // Translates display modes for the challenge query, e.g. "running" becomes "Run" and
        // "Cycling" becomes "Cycle"; any other mode, such as "Plank", is passed unchanged.
        if(activitymode.equalsIgnoreCase("Cycling")){
            activityType = "Cycle";
        }else if(activitymode.equalsIgnoreCase("Running")){
            activityType = "Run";
        }else if(activitymode.equalsIgnoreCase("Walking")){
            activityType = "Walk";
        }else{
            activityType = activitymode;
        }


        Log.e("Challenge ID",""+eventId);

        // 2 switch YES/NO
        if(mstatus.equalsIgnoreCase("yes")){
            // setChecked(true) fires the listener registered above, which is what turns
            // mapRestrict to "yes"; a save would otherwise send "no" for an activity stored as
            // restricted.
            mapSwitch.setChecked(true);
        }
        if(dstatus.equalsIgnoreCase("yes")){
            // Same mechanism for dataRestrict.
            dataSwitch.setChecked(true);
        }
        // Positions 0 to 3 for Walking, Running, Cycling and Plank; any other mode leaves the
        // spinner at the position it starts in.
        if(activitymode.equalsIgnoreCase("Walking")){
            activitySpinner.setSelection(0);
        }else if(activitymode.equalsIgnoreCase("Running")){
            activitySpinner.setSelection(1);
        }else if(activitymode.equalsIgnoreCase("Cycling")){
            activitySpinner.setSelection(2);
        }else if(activitymode.equalsIgnoreCase("Plank")){
            activitySpinner.setSelection(3);
        }

        // Captured once, after the restore, as the baseline for the modify button. For example, a
        // stored "Running" selects position 1; if the user later picks another entry, the two
        // texts differ and the change is sent.
        final String selectedActivity = this.activitySpinner.getSelectedItem().toString();

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time, so it reflects the user's current choice.
                String value=activitySpinner.getSelectedItem().toString();

                if(selectedActivity.equalsIgnoreCase(value)){
                    Toast.makeText(context, "This activity already in "+selectedActivity, Toast.LENGTH_SHORT).show();
                }else {
                    // The spinner's text is sent as the new activityMode, together with the rider
                    // id captured above.
                    updateActivityMode(activityId,value,riderId);
                }



            }
        });


        // Shows the current challenge name; the assign button compares it with the picked name.
        challengeNameView.setText(challengeName);
        Log.e("cname",challengeName);

        HashMap<String, String> ci = new HashMap<>();
        ci.put("cname",challengeName);


        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String assignedActivityName = challengeNameView.getText().toString();

                String assignedChallengeName = assignedNameView.getText().toString();

                // selectedChallengeIds is filled only by onVendorClick, so this blocks assignment
                // until a challenge has been picked from the dialog.
                if(selectedChallengeIds.isEmpty()){

                    Toast.makeText(SettingsActivity.this, "No Challenges Selected", Toast.LENGTH_SHORT).show();

                }else {

                    // Compares the current challenge name with the picked text, ignoring case, so
                    // reassigning to the same challenge is refused locally without a request.
                    if(assignedActivityName.equalsIgnoreCase(assignedChallengeName)){

                        Toast.makeText(SettingsActivity.this, "This activity already in "+assignedActivityName, Toast.LENGTH_SHORT).show();

                    }else {

                        // The picked value goes first and the current eventId second;
                        // assignChallenge sends them as challengeID and challengeIDold, so
                        // swapping them would reverse the move.
                        assignChallenge(selectedChallengeIds, eventId, activityId, dist, riderId, avgspeed);

                    }
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you want to delete this activity?");
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The delete request starts only after Yes; No just closes the dialog.
                        deleteActivity(activityId,eventId,dist,riderId);

                    }
                });
                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });

        assignedNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent because the dialog builder attaches it.
                View dialogview = inflater.inflate(R.layout.assign_layout, null, false);
                builder.setView(dialogview);
                RecyclerView listView = (RecyclerView) dialogview.findViewById(R.id.listview);
                // The request finishes later, and Volley delivers its response on the main thread
                // after this handler returns, so challengeDialog below is already assigned before
                // any row can be clicked.
                loadChallenges(listView);
                challengeDialog = builder.create();
                challengeDialog.show();

            }
        });


        // Plank (a case-sensitive contains), time- or count-based, and Steps activities get five
        // summary rows and lose the activity, map and data sections. For example, "Walking" with
        // base "DistanceBased" falls to the else branch and gets ten rows, including distance and
        // speed.
        if(activitymode.contains("Plank") ||activityBase.equalsIgnoreCase("TimeBased") ||activityBase.equalsIgnoreCase("CountBased") ||activitymode.equalsIgnoreCase("Steps")){

            items.add(new SessionData("Date",R.drawable.sdate));
            items.add(new SessionData("Elapsed Time",R.drawable.time));
            items.add(new SessionData("Activity",R.drawable.activity));
            items.add(new SessionData("Start Time",R.drawable.time));
            items.add(new SessionData("End Time",R.drawable.time));

            mapLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);

        }else{

            items.add(new SessionData("Date",R.drawable.sdate));
            items.add(new SessionData("Elapsed Time",R.drawable.time));
            items.add(new SessionData("Activity",R.drawable.activity));
            items.add(new SessionData("Distance", R.drawable.distance));
            items.add(new SessionData("Average Speed", R.drawable.speed));
            items.add(new SessionData("Start Time",R.drawable.time));
            items.add(new SessionData("End Time",R.drawable.time));
            items.add(new SessionData("Cadence",R.drawable.cadence));
            items.add(new SessionData("Heart Rate",R.drawable.heartrate));
            items.add(new SessionData("Power",R.drawable.power));

            // Distance-style activities keep the mode spinner and both restriction switches
            // visible.
            mapLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
            activityLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the block above so an imported activity hides these sections whatever its
        // kind, together with the summary list, the info text and the duplicate option.
        if(fromPage.equalsIgnoreCase("importpage")){
            // import activity - hide activity name,description,data access


            activityLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            settingsList.setVisibility(View.GONE);
            infoTextView.setVisibility(View.GONE);
            duplicateLayout.setVisibility(View.GONE);

        }

        // The adapter is attached only after items is complete, since the list is built once and
        // never refilled.
        RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> adapter = new SettingsAdapter(this, items );
        settingsList.setAdapter(adapter);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
        // With nested scrolling off, the list does not scroll on its own inside its scrolling
        // container.
        settingsList.setNestedScrollingEnabled(false);

    }

    /**
     * Posts the editable details and both flags. If resultStatus is "true", a non-cancelable
     * dialog shows reportStatus and its button opens HomeScreenV2 when entryPoint is "home",
     * otherwise MyActivities. Any other status shows nothing, and a reply missing either key
     * throws JSONException, which is only printed.
     */
    private void updateActivity(String dataRestrict, String mapRestrict, String activityID, String activityname, String activitydes){

        // Without a network nothing is queued and only the shared network error is shown.
        if (NetworkUtil.isNetworkAvailable(SettingsActivity.this)) {

            final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            StringRequest postrequest = new StringRequest(Request.Method.POST, Config.UPDATE_ACTIVITY_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so the progress dialog closes even when
                            // the reply is not valid JSON.
                            progressDialog.dismiss();
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");
                                if (resultStatus.equalsIgnoreCase("true")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent mainActivity;

                                            if(entryPoint.equalsIgnoreCase("home")) {
                                            mainActivity = new Intent(SettingsActivity.this, HomeScreenV2.class);
                                            }else{
                                                mainActivity = new Intent(SettingsActivity.this, MyActivities.class);
                                            }

                                            // If an instance of the target is already in the task,
                                            // CLEAR_TOP finishes the activities above it, this
                                            // screen included, instead of stacking a new copy.
                                            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mainActivity);

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("Response", response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            progressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, so duplicateFlag is read at
                    // that moment rather than when Save was tapped.
                    String string1 = dataRestrict;
                    String string2 = mapRestrict;
                    String string3 = activityID;
                    String name = activityname;
                    String description = activitydes;

                    Map<String, String> details = new HashMap<>();

                    details.put("dataRestrict", string1);
                    details.put("mapRestrict", string2);
                    details.put("activityID", string3);

                    details.put("activityName", name);

                    details.put("description", description);

                    details.put("flagDuplicate", duplicateFlag);

                    // Each request on this screen carries the organization string resource as
                    // whichapp.
                    details.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("param", details.toString());

                    return details;
                }

            };
            // A zero initial timeout and a retry limit of -1: after the first failure the retry
            // count exceeds the limit, so Volley makes no second attempt.
            postrequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Kept out of Volley's cache, so each tap reaches the server.
            postrequest.setShouldCache(false);
            requestQueue.add(postrequest);

        } else {
            NetworkUtil.showNetworkError(SettingsActivity.this);
        }

    }

    /**
     * Sends the new mode with the activity and rider ids. Reply handling and navigation match
     * updateActivity, including that a status other than "true" shows nothing.
     */
    private void updateActivityMode(String activityID, String activitymode, String riderId){

        if (NetworkUtil.isNetworkAvailable(SettingsActivity.this)) {

            final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
            // The progress dialog is not cancelable by code here, so it stays until a response or
            // an error arrives.
            progressDialog.setMessage("Please wait..., modifying the activity");
            progressDialog.show();

            StringRequest postrequest = new StringRequest(Request.Method.POST, Config.UPDATE_ACTIVITY_MODE_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");
                                if (resultStatus.equalsIgnoreCase("true")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent mainActivity;

                                            // Same destination rule as updateActivity: "home"
                                            // returns to HomeScreenV2, anything else to
                                            // MyActivities.
                                            if (entryPoint.equalsIgnoreCase("home")) {
                                                mainActivity = new Intent(SettingsActivity.this, HomeScreenV2.class);
                                            } else {
                                                mainActivity = new Intent(SettingsActivity.this, MyActivities.class);
                                            }

                                            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mainActivity);

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("Response", response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            progressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    String string1 = activitymode;
                    String string3 = activityID;

                    Map<String, String> details = new HashMap<>();

                    details.put("activityMode", string1);

                    details.put("activityID", string3);

                    details.put("rider_id", riderId);

                    details.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("param", details.toString());

                    return details;
                }

            };
            postrequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            postrequest.setShouldCache(false);
            requestQueue.add(postrequest);

        } else {
            NetworkUtil.showNetworkError(SettingsActivity.this);
        }

    }

    /**
     * Removes the activity, sending its distance and challenge along with the activity and rider
     * ids. On success it toasts reportStatus and always opens HomeScreenV2, unlike the other
     * writes that honour entryPoint. On failure it only toasts reportStatus and the user stays on
     * this screen.
     */
    final void deleteActivity(String activityID,String challengeID,String distance,String riderID){

        if (NetworkUtil.isNetworkAvailable(SettingsActivity.this)) {

            final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
            progressDialog.setMessage("Please wait..., deleting the activity");
            progressDialog.show();

            StringRequest postrequest = new StringRequest(Request.Method.POST, Config.DELETE_ACTIVITY_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                final JSONObject jsonObject = new JSONObject(response);

                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");

                                // Both outcomes toast the server's reportStatus; only "true"
                                // leaves the screen.
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();

                                    Intent mainActivity = new Intent(SettingsActivity.this, HomeScreenV2.class);
                                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mainActivity);

                                } else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            Log.e("Response", response);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            progressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    String string1 = distance;
                    String string2 = challengeID;
                    String string3 = activityID;
                    String string4 = riderID;

                    Map<String, String> details = new HashMap<>();

                    // The distance value comes from the "dist" key read in onCreate.
                    details.put("distance", string1);
                    details.put("challengeID", string2);
                    details.put("activityID", string3);
                    details.put("rider_id", string4);

                    details.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("deleteparam",details.toString() );

                    return details;
                }

            };
            // Same single-attempt, uncached policy as the other requests.
            postrequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            postrequest.setShouldCache(false);
            requestQueue.add(postrequest);

        } else {
            NetworkUtil.showNetworkError(SettingsActivity.this);
        }

    }

    /**
     * Moves the activity to the picked challenge. The first argument is sent as challengeID and
     * the second as challengeIDold, so callers pass the new id before the current one. On success
     * the button writes the picked name into challengeNameView and navigates as updateActivity
     * does; on failure a dialog shows reportStatus and the screen stays open.
     */
    public void assignChallenge(String cname, String cid, String aid, String distance, String rid,String avgspeed) {
        if (NetworkUtil.isNetworkAvailable(SettingsActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);
            progressDialog.setMessage("Please wait..., Assigning the Challenge");
            progressDialog.show();
            String REGISTER_URL = Config.ASSIGN_CHALLENGE_URL;

            StringRequest postrequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");

                                // Both branches show reportStatus in a non-cancelable dialog; only
                                // the success branch navigates away.
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            challengeNameView.setText(selectedChallengeName);
                                            dialog.dismiss();

                                            Intent mainActivity;

                                            if (entryPoint.equalsIgnoreCase("home")) {
                                                mainActivity = new Intent(SettingsActivity.this, HomeScreenV2.class);
                                            } else {
                                                mainActivity = new Intent(SettingsActivity.this, MyActivities.class);
                                            }

                                            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mainActivity);

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                                    builder.setMessage(reportStatus);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("Response", response);



                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network or server errors show the shared error text; the screen and
                            // the pick stay as they were.
                            progressDialog.dismiss();
                            Toast.makeText(SettingsActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    String string1 = rid;
                    String string2 = cname;
                    String string3 = cid;
                    String string4 = distance;
                    String string5 = aid;
                    String string6 = avgspeed;

                    Map<String, String> details = new HashMap<>();

                    // The rider id and average speed are values read from PrefsHelper in onCreate,
                    // not recomputed here.
                    details.put("rider_id", string1);
                    details.put("challengeID", string2);
                    details.put("challengeIDold", string3);
                    details.put("distance", string4);
                    details.put("activityID", string5);
                    details.put("avgSpeed", string6);

                    details.put("whichapp",getResources().getString(R.string.organization));

                    Log.e("param", "" + details);

                    return details;
                }

            };
            postrequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            postrequest.setShouldCache(false);
            requestQueue.add(postrequest);
        } else {
            NetworkUtil.showNetworkError(SettingsActivity.this);
        }
    }

    /**
     * Fetches the challenges matching this rider and activityType and fills the given list with a
     * VendorAdapter that reports clicks back to this activity. Unlike the write requests it checks
     * no network state and shows no progress dialog; an error only toasts, leaving the picker
     * empty.
     */
    public void loadChallenges(final RecyclerView listView) {

        String REGISTER_URL = Config.CHALLENGE_LIST_URL;

        StringRequest postrequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("response",""+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must hold a "data" array; if it is missing, JSONException
                            // is thrown and the picker stays empty.
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            // Gson maps each array element onto Challenge, and the result replaces
                            // the field rather than adding to it.
                            challenges= Arrays.asList(gson.fromJson(dataArray.toString(),Challenge[].class));
                            // This activity is passed as the listener, which is how onVendorClick
                            // receives the pick.
                            challengeAdapter = new VendorAdapter(context,challenges, SettingsActivity.this);
                            listView.setAdapter(challengeAdapter);
                            listView.setLayoutManager(new LinearLayoutManager(context));
                            challengeAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Read when the body is built, so it uses the stored rider id at send time.
                String string1 = PrefsHelper.getString("riderID","", context);
                // Set in onCreate from the stored mode, e.g. "Cycle" for "Cycling".
                String string2 = activityType;


                Map<String, String> data = new HashMap<String, String>();

                data.put("riderID", string1);
                data.put("activityType", string2);

                data.put("whichapp",context.getResources().getString(R.string.organization));

                Log.d("challengedata", data.toString());
                return data;
            }

        };
        postrequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                1.0f
        ));
        postrequest.setShouldCache(false);
        requestQueue.add(postrequest);

    }

    @Override
    public void onVendorClick(String id, String description) {

        selectedChallengeName = id;

        assignedNameView.setText(id);
        selectedChallengeIds=description;

            challengeDialog.dismiss();

    }
}
