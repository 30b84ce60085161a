/*
 * Screen for creating a match fixture. On start it reads the sport and department from the
 * launching intent and the event and rider ids from preferences, then asks the server for the
 * round and category choices that fill two spinners. Spinner listeners keep category and matchType
 * in step with the selection, and a category containing "Doubles" shows the second-player rows.
 * The date and time fields open pickers that write formatted text back into them, and the submit
 * button runs createMatch, which checks the form in a fixed order and posts the fixture. On
 * success the screen closes and sends a broadcast within this app's package.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick tells the date field, time field and submit button
 * apart by view id.
 */
public class TT_CreateMatch extends AppCompatActivity implements View.OnClickListener {
    Context hostContext;
    Toolbar toolbar;
    TextView appNameView;
    LinearLayout categoryLayout;
    Spinner categorySpinner, matchTypeSpinner;
    LinearLayout doublesLayout1, doublesLayout2;
    /**
     * Both lists are cleared and refilled by loadSpinnerData, and they back the spinner adapters
     * directly. Index 0 always holds a placeholder, which the selection listeners treat as
     * "nothing chosen".
     */
    ArrayList<String> categoryItems = new ArrayList<>();
    ArrayList<String> matchTypeItems = new ArrayList<>();
    EditText dateField, venueField, timeField;
    Button submitButton;

    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * These stay "" until a real spinner row is picked. createMatch relies on that to detect a
     * missing choice.
     */
    String category = "", matchType = "";
    private ProgressDialog progressDialog;
    /**
     * sport stays "" when the intent has no extras, so none of the sport-specific branches in
     * onCreate match.
     */
    String sport = "", departmentId = "", riderId = "";
    EditText orgAField, orgBField, player1Field1, player1Field2, player2Field1, player2Field2;
    TextView team1Label, team2Label;
    private String eventId, orgA, orgB, teamAName, teamBName;
    private String player1Name1, player1Name2, player2Name1, player2Name2, matchDate, matchTime, venue;

    /**
     * Returns an empty list for a null array. An element whose getString throws is logged and
     * skipped, so the result can be shorter than the array.
     */
    public static ArrayList<String> jsonArrayToList(JSONArray jArray){
        ArrayList<String> list = new ArrayList<String>();
        if (jArray != null) {
            for (int i=0;i<jArray.length();i++){
                try {
                    list.add(jArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tt_create_match);
        hostContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw the status bar background ourselves instead of a translucent one
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorGray));
        }
        // The sport decides which labels and layouts are adjusted below and is sent with both
        // requests. The department id is only passed through to the server.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sport = extras.getString("sport");
            departmentId = extras.getString("departmentID");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The current eventId field is the fallback value here. At this point in onCreate nothing
        // has assigned it yet.
        eventId = PrefsHelper.getString2("eventID", eventId, hostContext);
        riderId = PrefsHelper.getString2("riderID", "", hostContext);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        appNameView = (TextView) toolbar.findViewById(R.id.tv_app_name);
        categorySpinner = (Spinner) findViewById(R.id.category);
        matchTypeSpinner = (Spinner) findViewById(R.id.matchtype);
        doublesLayout1 = (LinearLayout) findViewById(R.id.ll_player2name1);
        doublesLayout2 = (LinearLayout) findViewById(R.id.ll_player2name2);
        dateField = (EditText) findViewById(R.id.et_date);
        venueField = (EditText) findViewById(R.id.etLocation);
        submitButton = (Button) findViewById(R.id.creatematch);
        orgAField = (EditText) findViewById(R.id.compname1);
        orgBField = (EditText) findViewById(R.id.compname2);
        player1Field1 = (EditText) findViewById(R.id.player1comp1);
        player1Field2 = (EditText) findViewById(R.id.player1comp2);
        player2Field1 = (EditText) findViewById(R.id.player2comp1);
        player2Field2 = (EditText) findViewById(R.id.player2comp2);
        team2Label = (TextView) findViewById(R.id.tv_player2);
        team1Label = (TextView) findViewById(R.id.tv_player1);
        timeField = (EditText) findViewById(R.id.et_time);
        appNameView.setText("Create Match");

        // For volleyball the labels and the first-player fields are relabelled for teams. For
        // carrom and chess the category row is hidden, which is why createMatch skips the category
        // check for those two sports.
        if(sport.equalsIgnoreCase("volleyball")) {
            team1Label.setText("Team A");
            team2Label.setText("Team B");
            player1Field1.setHint("Team A Name");
            player1Field2.setHint("Team B Name");
        }else if(sport.equalsIgnoreCase("carrom") || sport.equalsIgnoreCase("chess")) {
            categoryLayout.setVisibility(View.GONE);
        }
        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The spinners get their adapters only after this asynchronous request answers, so the
        // listeners below fire only once the data has arrived.
        loadSpinnerData();

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Category" placeholder. Going back to it clears
                // category so that validation fails again.
                if(position > 0) {
                    category = (String) categorySpinner.getSelectedItem();
                    // The match is "Contains", and it is case-sensitive, so any category whose
                    // text includes "Doubles" shows both partner rows. The same test picks the
                    // team-name format in createMatch.
                    if (category.contains("Doubles")) {
                        doublesLayout1.setVisibility(View.VISIBLE);
                        doublesLayout2.setVisibility(View.VISIBLE);
                    }else{
                        doublesLayout1.setVisibility(View.GONE);
                        doublesLayout2.setVisibility(View.GONE);
                    }
                }else{
                    category = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        matchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Round" placeholder, so it maps to "".
                matchType = (position > 0) ? (String) matchTypeSpinner.getSelectedItem() : "";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the shared progressDialog that createMatch shows again later, so this method must
     * run before any submit.
     */
    public void loadSpinnerData() {
        progressDialog = createProgressDialog(this);
        progressDialog.show();
        // Clearing first means a repeated call rebuilds the lists instead of appending duplicates.
        matchTypeItems.clear();
        categoryItems.clear();
        // POSTs to URLs.X. The parameters come from getParams below, which Volley calls when it
        // builds the body, so they hold the field values at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.X,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("TT_response", response);
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("response").trim();
                            // The "response" flag is compared as text after trimming, so "true" or
                            // "TRUE" both count as success.
                            if (status.equalsIgnoreCase("true")) {
                                JSONObject resultStatus = object.getJSONObject("resultStatus");
                                JSONArray matttypeArray = (JSONArray) resultStatus.get("match_type");
                                // The placeholder is added before the server items so it lands at
                                // index 0, matching the position > 0 checks in the listeners.
                                matchTypeItems.add("Select Round");
                                matchTypeItems.addAll(jsonArrayToList(matttypeArray));
                                JSONArray categoryarray = (JSONArray) resultStatus.get("category");
                                categoryItems.add("Select Category");
                                categoryItems.addAll(jsonArrayToList(categoryarray));
                                Log.d("categoryarray", categoryItems.toString());
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(hostContext, R.layout.spinner_item, categoryItems);
                                categorySpinner.setAdapter(adapter);

                                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(hostContext, R.layout.spinner_item, matchTypeItems);
                                matchTypeSpinner.setAdapter(adapter1);
                                // The dialog is dismissed on every path, including the JSON
                                // failure below, so the screen never stays blocked by it.
                                progressDialog.dismiss();
                            } else {
                                Toast.makeText(hostContext, "No data", Toast.LENGTH_SHORT).show();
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
                        // A network failure only closes the dialog. The spinners then keep no
                        // adapter, so category and matchType stay "" and createMatch stops at
                        // validation.
                        progressDialog.dismiss();
                        Log.d("error_dued", "" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // whichapp is read from the organization string resource, so every request carries
                // this build's organization value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID",riderId);
                params.put("sport", sport);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.e("Params", params.toString());
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 5000 ms timeout with one retry, so a slow server is tried twice before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through without action.
        int id = v.getId();
        if (id == R.id.et_date) {
            final Calendar cldr = Calendar.getInstance();
            int year = cldr.get(Calendar.YEAR);
            int month = cldr.get(Calendar.MONTH);
            int day = cldr.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            datePicker = new DatePickerDialog(TT_CreateMatch.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so below 9 means months 1 to 9, which
                            // need a leading zero. For example, 8 becomes "09" and 9 becomes "10".
                            // The field ends up as dd-MM-yyyy.
                            String monthString = (monthOfYear < 9) ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                            String dayString = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;
                            dateField.setText(dayString + "-" + monthString + "-" + year);
                        }
                    }, year, month, day);
            // Not cancelable, so the dialog closes only through its buttons, not by back or an
            // outside tap.
            datePicker.setCancelable(false);
            datePicker.show();
        } else if (id == R.id.creatematch) {
            createMatch();
        } else if (id == R.id.et_time) {
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            timePicker = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            String amPm;
                            // Converts 24-hour time to a 12-hour clock. 13 becomes 1 PM, 0 becomes
                            // 12 AM, 12 stays 12 PM and 1 to 11 stay AM. For example, 15:07
                            // becomes "3:07 PM".
                            if (hourOfDay > 12) {
                                hourOfDay -= 12;
                                amPm = "PM";
                            } else if (hourOfDay == 0) {
                                hourOfDay += 12;
                                amPm = "AM";
                            } else if (hourOfDay == 12) {
                                amPm = "PM";
                            } else {
                                amPm = "AM";
                            }
                            String minuteStr, time;
                            // Only the minutes are zero-padded. The hour is left as is, so the
                            // text looks like "9:05 AM".
                            if (minute < 10) {
                                minuteStr = "0" + minute;
                            } else {
                                minuteStr = String.valueOf(minute);
                            }
                            time = hourOfDay + ":" + minuteStr + " " + amPm;
                            timeField.setText(time);
                        }
                    }, mHour, mMinute, false);
            timePicker.setCancelable(false);
            timePicker.show();
        }
    }

    /**
     * Reads every field fresh on each tap, so edits made after a failed attempt are used on the
     * next one.
     */
    private void createMatch() {
        matchDate = dateField.getText().toString().trim();
        venue = venueField.getText().toString().trim();
        matchTime = timeField.getText().toString().trim();
        orgA = orgAField.getText().toString().trim();
        orgB = orgBField.getText().toString().trim();
        player1Name1 = player1Field1.getText().toString().trim();
        player1Name2 = player1Field2.getText().toString().trim();
        player2Name1 = player2Field1.getText().toString().trim();
        player2Name2 = player2Field2.getText().toString().trim();
        // player1Field1 and player1Field2 hold the first player of side A and side B. In singles
        // they are the team names as they stand.
        teamAName = player1Name1;
        teamBName = player1Name2;
        // For doubles each side joins its two players with " / ". For example, Ann and Cal against
        // Bea and Dee gives "Ann / Cal" and "Bea / Dee".
        if (category.contains("Doubles")) {
            teamAName = player1Name1 + " / " + player2Name1;
            teamBName = player1Name2 + " / " + player2Name2;
        }

        // Checks run in order, and only the first failing one shows its toast, so the user fixes
        // one field at a time. The partner names are required only when the category contains
        // "Doubles".
        if (category.equals("") && !(sport.equalsIgnoreCase("carrom")) && !(sport.equalsIgnoreCase("chess")))
            Toast.makeText(hostContext, "Please Select Category", Toast.LENGTH_SHORT).show();
        else if (matchType.equals(""))
            Toast.makeText(hostContext, "Please Select Round", Toast.LENGTH_SHORT).show();
        else if (orgA.equals("") || orgB.equals(""))
            Toast.makeText(hostContext, "Please Enter Organization Name", Toast.LENGTH_SHORT).show();
        else if (player1Name1.equals("") || player1Name2.equals("") ||
                (category.contains("Doubles") && (player2Name1.equals("") || player2Name2.equals("")))) {
            Toast.makeText(hostContext, "Please Enter Player Name", Toast.LENGTH_SHORT).show();
        } else if (matchDate.equals(""))
            Toast.makeText(hostContext, "Please Select date of match", Toast.LENGTH_SHORT).show();
        else if  (matchTime.equals(""))
            Toast.makeText(hostContext, "Please Select time of match", Toast.LENGTH_SHORT).show();
        else if  (venue.equals(""))
            Toast.makeText(hostContext, "Please Enter Location", Toast.LENGTH_SHORT).show();
        else if (NetworkUtil.isOnline(this)) {
            // Reuses the dialog built in loadSpinnerData. Without that earlier call this would be
            // a null dereference.
            progressDialog.show();
            RequestQueue requestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();
            // POSTs the fixture to URLs.Y, with parameters assembled in getParams below at send
            // time.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.Y,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so the dialog closes even if the JSON
                                // is malformed and the catch below swallows the error.
                                progressDialog.dismiss();
                                Log.e("ResponseAddFixture", response + "");
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("response");
                                String resultStatus = object.getString("resultStatus");
                                // Both outcomes show the server's resultStatus text. Only success
                                // closes the screen.
                                if (status.equalsIgnoreCase("true")) {
                                    Toast.makeText(hostContext, resultStatus, Toast.LENGTH_SHORT).show();
                                    finish();
                                    // The broadcast is limited to this app's package through
                                    // setPackage. It is still sent after finish, because finish
                                    // only schedules the close.
                                    Intent intent = new Intent();
                                    intent.setPackage(getPackageName());
                                    intent.setAction("com.cykul.ttmatches");
                                    hostContext.sendBroadcast(intent);
                                } else {
                                    Toast.makeText(hostContext, resultStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TT_CreateMatch.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The message may be null, so it is concatenated with "" before
                            // logging.
                            Log.e("creatematch_error", error.getMessage() + "");
                            Toast.makeText(TT_CreateMatch.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("category", category);
                    params.put("match_type", matchType);
                    // The team fields carry the display names built above, joined with " / " for
                    // doubles, not ids.
                    params.put("team_A_ID", teamAName);
                    params.put("team_B_ID", teamBName);
                    // Date and time are sent as one value, dd-MM-yyyy followed by a space and h:mm
                    // AM/PM, for example "dd-MM-yyyy 3:07 PM".
                    params.put("matchDate", matchDate+" "+matchTime);
                    params.put("venue", venue);
                    params.put("orgA", orgA);
                    params.put("orgB", orgB);
                    params.put("sport", sport);
                    params.put("whichapp", (getResources().getString(R.string.organization)));
                    Log.e("createMatch_Parms", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(TT_CreateMatch.this);
        }
    }

    /**
     * Returns a non-cancelable dialog that shows only the progressdialog layout on a transparent
     * background, and that is already showing if show succeeded.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // A BadTokenException, thrown when the window cannot be attached, is ignored so that
            // the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent background hides the default dialog frame, so only the custom layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

}
