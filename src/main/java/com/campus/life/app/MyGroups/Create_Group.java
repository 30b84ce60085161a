/*
 * Collects the settings for a new group challenge and posts them to the group creation endpoint.
 * onCreate reads the league, department, tab order, team size and custom-league extras, then wires
 * click handlers that open the participant picker, the challenge editor and the rewards dialog.
 * The challenge values live in public static fields, and onResume redraws the participant grid and
 * challenge summary from them each time the screen returns. The rewards dialog builds one row per
 * place, and a text watcher on each amount fills in its share of the total fee. The create button
 * runs validateAndCreate, which chooses "nopay", "pay" or "league" and hands that category to
 * createGroup for the network call.
 */
package com.campus.life.app.MyGroups;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.views.CustomEditText;
import com.campus.life.app.views.CustomTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.challenge.model2.ActivityItem;

import adapter.NameAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

public class Create_Group extends AppCompatActivity {
    TextView participantSize, participantFee, challengeDataText, rewardDataText;
    CustomTextView[] positionViews;
    CustomEditText[] amountInputs, percentageInputs;
    Context context;
    /**
     * Index of the last reward row shown in the rewards dialog. The add and remove buttons move
     * it, and the set button reads rows 0 through this index inclusive.
     */
    int currentRewardRow = 0;
    String eventId = "";
    RecyclerView recyclerView;
    ArrayList<String> rewardAmounts;
    ArrayList<String> rewardPositions;
    ArrayList<String> rewardPercentages;
    /**
     * Mobile numbers sent as the "participants" parameter. onResume rebuilds it from
     * participantList on every resume, and createGroup removes the user's own number just before
     * sending.
     */
    public static ArrayList<String> participantNumbers = new ArrayList<>();

    LinearLayout setChallengeLayout, setRewardsLayout;
    LinearLayout[] rewardRows;
    LinearLayout feeLayout, teamSizeLayout, rewardsLayout;
    /**
     * Participation fee times maximum team size. The rewards dialog and the paid branch of
     * validateAndCreate both set it, and the amount watchers divide by it.
     */
    double totalAmount;

    Button createButton;
    /**
     * Shared challenge state held in public static fields so it outlasts this instance. onResume
     * and the challenge dialog read it, the challenge dialog's set button writes it, and
     * createGroup sends it.
     */
    public static String target = "", startDate = "", endDate = "", activityName = "", activityBased = "", elevation = "";
    public static boolean isChallengeSet = false, isRewardSet = false;
    public static List<Map<String, String>> participantList;
    Calendar calendar;
    Spinner leagueSpinner, activitySpinner;
    String riderId;
    List<Map<String, String>> dataList = new ArrayList<>();
    RelativeLayout progressLayout;
    EditText groupNameInput;
    /**
     * entryType starts as "byadmin" and is changed only by the two radio button listeners in
     * onCreate.
     */
    String teamSize = "", firstName = "", departmentId = "", tabsOrder = "", customLeague = "", entryType = "byadmin";
    LinearLayout addParticipantLayout;
    RadioButton adminRadio, openRadio;
    TextView teamSizeText;
    CardView activitiesCard;

    /**
     * Shifting right by three and then left by three clears the low three bits, so the result
     * equals the input only when those bits are already zero. For example, 24 gives 3 and then 24
     * again (true), while 20 gives 2 and then 16 (false). Zero also passes.
     */
    static boolean isMultipleOfEight(int value) {
        return ((value >> 3) << 3) == value;
    }

    public void setupActivitySpinner(final List<String> tabs) {
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, tabs);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(adapter1);
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                // Only the spinner keeps activityName in sync with the selection. When there is
                // exactly one tab, onCreate sets it directly and never builds the spinner.
                activityName = activitySpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Adds reward row rewardCount to rewardsLayout and stores its position label, amount field and
     * percentage field at that index of the parallel arrays. The arrays are sized by participant
     * count, so rewardCount must be below that count. A c of zero or more refills row c from the
     * saved reward lists, and -1 leaves the row blank.
     */
    public void addRewardRow(final int rewardCount, int c) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rewardRows[rewardCount] = new LinearLayout(this);
        rewardRows[rewardCount].setOrientation(LinearLayout.HORIZONTAL);
        rewardRows[rewardCount].setLayoutParams(params1);
        rewardsLayout.addView(rewardRows[rewardCount]);
        // One LayoutParams object with weight 1 is shared by all three cells, so the label and
        // both inputs split the row width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.setMargins(5, 5, 5, 5);
        params.gravity = Gravity.CENTER;
        positionViews[rewardCount] = new CustomTextView(this);
        // Positions are 1-based, so array index 0 is shown as place 1.
        positionViews[rewardCount].setText(String.valueOf(rewardCount + 1));
        positionViews[rewardCount].setLayoutParams(params);
        positionViews[rewardCount].setSingleLine(true);
        positionViews[rewardCount].setGravity(Gravity.CENTER);
        rewardRows[rewardCount].addView(positionViews[rewardCount]);
        amountInputs[rewardCount] = new CustomEditText(this);
        amountInputs[rewardCount].setLayoutParams(params);
        amountInputs[rewardCount].setSingleLine(true);
        amountInputs[rewardCount].setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInputs[rewardCount].setGravity(Gravity.CENTER);
        rewardRows[rewardCount].addView(amountInputs[rewardCount]);
        percentageInputs[rewardCount] = new CustomEditText(this);
        percentageInputs[rewardCount].setLayoutParams(params);
        percentageInputs[rewardCount].setSingleLine(true);
        percentageInputs[rewardCount].setInputType(InputType.TYPE_CLASS_NUMBER);
        percentageInputs[rewardCount].setGravity(Gravity.CENTER);
        rewardRows[rewardCount].addView(percentageInputs[rewardCount]);
        // When restoring, the caller passes the same value for c and rewardCount, so the row
        // filled here is the one just created.
        if (c >= 0) {
            positionViews[c].setText(rewardPositions.get(c));
            amountInputs[c].setText(rewardAmounts.get(c));
            percentageInputs[c].setText(rewardPercentages.get(c));
        }
        amountInputs[rewardCount].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Turns the amount into its percentage of totalAmount, rounded to at most two
                // decimals. For example, an amount of 250 out of 1000 gives 25.0, and 1 out of 3
                // gives 33.333…, which is formatted as "33.33".
                if (!amountInputs[rewardCount].getText().toString().equals("")) {
                    double d = Double.parseDouble(amountInputs[rewardCount].getText().toString());
                    if (d <= totalAmount) {
                        double Pe = Integer.parseInt(amountInputs[rewardCount].getText().toString()) * 100.0 / totalAmount;
                        // fixed '.' separator so the formatted value parses back in any locale
                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        double Re = Double.parseDouble(df.format(Pe));

                        percentageInputs[rewardCount].setText(String.valueOf(Re));
                        return;
                    }
                }
                // Reached when the field is empty or when the amount is above totalAmount. In both
                // cases the percentage field is left as it was.
                Toast.makeText(context, "Reward amount should not exceed total fee", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void createGroup(final String paytype) {
        // onResume puts the user's own number first in participantNumbers whenever any participant
        // is listed, so it is removed here before sending.
        if (participantNumbers.contains(PrefsHelper.getString2("mobileNumber", "", context))) {
            participantNumbers.remove(PrefsHelper.getString2("mobileNumber", "", context));
        }


        // The dialog and the queue are closed in the success, JSON error and network error paths,
        // so they end on every outcome.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.show();

        final RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, Config.CREATE_GROUP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("card_claimed_response", response);
                try {
                    JSONObject object = new JSONObject(response);

                    // status is compared as a string, ignoring case. Any other value shows the
                    // server's message and keeps the screen open.
                    if (object.getString("status").equalsIgnoreCase("true")) {

                        Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        Bundle b = new Bundle();

                        // The group-change broadcast is limited to this app's own package and
                        // carries an empty "timerdata" bundle under the "com.cykul.groups" action.
                        // The screen then finishes.
                        intent.setPackage(getPackageName());
                        intent.putExtra("timerdata", b);
                        intent.setPackage(Create_Group.this.getPackageName());
                        intent.setAction("com.cykul.groups");
                        context.sendBroadcast(intent);

                        finish();

                    } else {
                        Toast.makeText(context, object.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pd.cancel();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                queue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("user_id", riderId);
                hashMap.put("challengeName", groupNameInput.getText().toString().trim());
                hashMap.put("maxTeamSize", teamSize);
                hashMap.put("participationFee", participantFee.getText().toString().trim());
                hashMap.put("activityName", activityName);
                hashMap.put("target", target);
                hashMap.put("startDate", startDate);
                hashMap.put("endDate", endDate);
                hashMap.put("elevation", elevation);
                hashMap.put("activityBased", activityBased);
                hashMap.put("rewardAmount", rewardAmounts.toString());
                hashMap.put("rewardPosition", rewardPositions.toString());
                hashMap.put("rewardPercentage", rewardPercentages.toString());
                hashMap.put("participants", participantNumbers.toString());
                hashMap.put("category", paytype);
                hashMap.put("leagueID", eventId);
                hashMap.put("departmentID", departmentId);
                hashMap.put("customLeague", customLeague);
                hashMap.put("entryType", entryType);
                // The organization string resource identifies the calling app to the server.
                hashMap.put("whichapp", context.getResources().getString(R.string.organization));

                Log.e("param", "" + hashMap);
                return hashMap;
            }
        };
        // This is applied to the request object before it is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        // Keeps the POST response out of Volley's cache.
        request.setShouldCache(false);
        queue.add(request);

    }

    /**
     * Checks the fields required for the current league type and sends the request only when they
     * are all present. With no connection, it shows a dialog and sends nothing.
     */
    public void validateAndCreate() {

        if (NetworkUtil.isConnected(context)) {

 /*
for private
 */

            if (eventId.equalsIgnoreCase("Private")) {

                // A private group with a fee of "0" or no fee is created as "nopay". Rewards are
                // cleared because there is no fee pool to share.
                if (((participantFee.getText().toString().equalsIgnoreCase("0")) || (participantFee.getText().toString().equalsIgnoreCase("")))) {

                    if ((groupNameInput.getText().toString().equals("")) || (participantSize.getText().toString().equals(""))
                            || (activityName.equals(""))
                            || (target.equals(""))
                            || (startDate.equals(""))
                            || (endDate.equals(""))) {
                        Toast.makeText(context, "Please Enter all mandatory fields", Toast.LENGTH_SHORT).show();
                    } else {

                        rewardAmounts.clear();
                        rewardPercentages.clear();
                        rewardPositions.clear();

                        createGroup("nopay");

                    }


                } else {

                    if ((groupNameInput.getText().toString().equals("")) || (participantSize.getText().toString().equals(""))
                            || (participantFee.getText().toString().equals("")) ||
                            (rewardAmounts.size() == 0) || (rewardPositions.size() == 0) || (rewardPercentages.size() == 0)
                            || (activityName.equals("")) || (target.equals("")) || (startDate.equals("")) || (endDate.equals(""))) {
                        Toast.makeText(context, "Please Enter all mandatory fields", Toast.LENGTH_SHORT).show();
                    } else {
                        // Recomputes the fee pool from the current fields, because they may have
                        // changed since the rewards dialog set totalAmount. For example, a fee of
                        // 50 with 8 participants gives 400, and rewards of 200 and 100 sum to 300,
                        // so the check passes.
                        totalAmount = Double.parseDouble(participantFee.getText().toString()) * Double.parseDouble(participantSize.getText().toString());
                        double taptap = 0.0;


                        for (int h = 0; h < rewardAmounts.size(); h++) {
                            taptap = taptap + Double.parseDouble(rewardAmounts.get(h));
                        }

                        if (taptap <= totalAmount) {

                            // For the "Chauka-Bara" activity, participant size must pass
                            // isMultipleOfEight. Any other activity goes straight to a "pay"
                            // request.
                            if (activityName.equalsIgnoreCase("Chauka-Bara")) {
                                if (isMultipleOfEight(Integer.parseInt(participantSize.getText().toString()))) {
                                    createGroup("pay");
                                } else {
                                    Toast.makeText(context, "Participant size should be 8 or multiple of 8", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                createGroup("pay");
                            }
                        } else {
                            Toast.makeText(context, "Reward amount should not exceed total fee", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            } else {
 /*
league
 */

                if (eventId.equalsIgnoreCase("Private")) {

                } else {
                    // League groups need only a name. The fee, rewards, target and dates are
                    // cleared first, so createGroup sends them empty under the "league" category.
                    if (groupNameInput.getText().toString().equals("")) {
                        Toast.makeText(context, "Please Enter all mandatory fields", Toast.LENGTH_SHORT).show();

                    } else {
                        rewardAmounts.clear();
                        rewardPercentages.clear();
                        rewardPositions.clear();
                        participantFee.setText("");

                        target = "";
                        startDate = "";
                        endDate = "";


                        Log.d("names", participantNumbers.toString());
                        createGroup("league");
                    }
                }
            }

        } else {
            NetworkUtil.showNoInternetDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // context is used by the dialogs, adapters and requests below, so it must be set before
        // any of them run.
        context = this;
        addParticipantLayout = findViewById(R.id.tvaddparticipant);
        recyclerView = findViewById(R.id.recycler_view);
        setChallengeLayout = findViewById(R.id.ll_setchallenge);
        setRewardsLayout = findViewById(R.id.ll_setrewards);
        participantSize = findViewById(R.id.et_partsize);
        participantFee = findViewById(R.id.et_participantfee);
        createButton = findViewById(R.id.btcreate);
        groupNameInput = findViewById(R.id.et_groupname);
        challengeDataText = findViewById(R.id.challengedata);


        rewardDataText = findViewById(R.id.tvrewarddata);
        leagueSpinner = findViewById(R.id.sp_leagues);
        teamSizeLayout = findViewById(R.id.ll_teamsize);
        feeLayout = findViewById(R.id.ll_fee);
        teamSizeText = findViewById(R.id.tv_teamsize);

        adminRadio = findViewById(R.id.rb_admin);
        openRadio = findViewById(R.id.rb_open);

        activitiesCard = findViewById(R.id.ll_activitiesdrop);
        activitySpinner = findViewById(R.id.sp_activities);

        progressLayout = findViewById(R.id.rl_progress_center);

        calendar = Calendar.getInstance();
        // participantList and the reward lists are replaced here on each create, so an instance
        // starts with no participants or rewards. isChallengeSet is reset, but isRewardSet is not.
        participantList = new ArrayList<>();
        rewardPositions = new ArrayList<>();
        rewardPercentages = new ArrayList<>();
        rewardAmounts = new ArrayList<>();
        isChallengeSet = false;


        // The default group name is "Team " plus the stored first name, and the cursor is placed
        // at its end.
        firstName = PrefsHelper.getString2("firstName", "orbly", context);
        groupNameInput.setText("Team " + firstName);
        groupNameInput.setSelection(groupNameInput.getText().toString().trim().length());


        Intent intent = getIntent();

        //retrieving data
        eventId = (intent.getStringExtra("eventID")).trim();
        // trim is called on every extra, so the launching intent must supply all five: eventID,
        // departmentID, tabsOrder, teamSize and customLeague.
        departmentId = (intent.getStringExtra("departmentID")).trim();
        tabsOrder = (intent.getStringExtra("tabsOrder")).trim();
        teamSize = (intent.getStringExtra("teamSize")).trim();
        customLeague = intent.getStringExtra("customLeague").trim();


        // A non-empty teamSize extra reveals the fixed team size row. Otherwise that row keeps its
        // layout visibility.
        if (!teamSize.equals("")) {
            teamSizeLayout.setVisibility(View.VISIBLE);
            teamSizeText.setText(teamSize);
        }

        // entry type: by admin or open
        adminRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Both radio listeners write entryType on check and uncheck. When one button
                    // turns on and the other turns off, both callbacks give the same value.
                    entryType = "byadmin";
                } else {

                    entryType = "open";
                }
            }
        });
        openRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    entryType = "open";
                } else {

                    entryType = "byadmin";
                }
            }
        });


        riderId = PrefsHelper.getString2("riderID", "", Create_Group.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The comma-separated tab order decides how the activity is chosen. "Run,Cycle" gives two
        // items and a spinner. An empty string splits to one empty item, so activityName becomes
        // "" and the card is hidden. A lone "," splits to zero items and reaches the final branch.
        String[] tabNames = tabsOrder.split(",");
        Log.d("tabs", tabsOrder);
        List<String> tabs = new ArrayList<>(Arrays.asList(tabNames));
        if (tabs.size() == 1) {
            activityName = tabs.get(0);
            activitiesCard.setVisibility(View.GONE);
        } else if (tabs.size() > 1) {
            activitiesCard.setVisibility(View.VISIBLE);
            setupActivitySpinner(tabs);
        } else {
            activityName = "";
        }

        addParticipantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // A customLeague of "1" opens AddLeagueBuddies with the league under "eventID" and
                // also passes customLeague. Any other value opens ContactsTabFragment with the
                // league under "leagueID" instead.
                if (customLeague.equals("1")) {
                    i = new Intent(context, AddLeagueBuddies.class);
                    i.putExtra("teamsize", teamSize);
                    i.putExtra("from", "newgroup");
                    i.putExtra("eventID", eventId);
                    i.putExtra("departmentID", departmentId);
                    i.putExtra("customLeague", customLeague);
                } else {
                    i = new Intent(context, ContactsTabFragment.class);
                    i.putExtra("teamsize", teamSize);
                    i.putExtra("from", "newgroup");
                    i.putExtra("leagueID", eventId);
                    i.putExtra("departmentID", departmentId);
                }
                startActivity(i);
            }

        });

        setChallengeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before a challenge is set, this starts Setchallenge_hexa. After that, the click
                // opens an in-place dialog prefilled from the static challenge fields.
                if (!isChallengeSet) {

                    startActivity(new Intent(context, Setchallenge_hexa.class));
                } else {
                    final Dialog ectDialog = new Dialog(context, android.R.style.Widget_Holo_Light);
                    LayoutInflater Inflator = LayoutInflater.from(context);
                    View chid = Inflator.inflate(R.layout.set_challenge_layout,
                            null);

                    final EditText et_dis = chid.findViewById(R.id.et_distance);
                    ImageView close = chid.findViewById(R.id.close);
                    final EditText start_date = chid
                            .findViewById(R.id.et_startdate);
                    final EditText end_date = chid
                            .findViewById(R.id.et_enddate);
                    final EditText et_elevation = chid
                            .findViewById(R.id.et_elevation);

                    Button btset = chid.findViewById(R.id.btset);

                    TextView tvactivity = chid.findViewById(R.id.tvactivity);
                    TextInputLayout header = chid.findViewById(R.id.header);

                    // The elevation field is shown and filled only for the "Map" activity type.
                    // Its text is still read into elevation when the set button is pressed.
                    if (activityBased.equalsIgnoreCase("Map")) {
                        et_elevation.setVisibility(View.VISIBLE);
                        et_elevation.setText(elevation);
                    }
                    et_dis.setText(target);
                    start_date.setText(startDate);
                    end_date.setText(endDate);
                    tvactivity.setText(activityName);
                    ectDialog.setContentView(chid);
                    ectDialog.show();

                    // The target hint depends on activityBased. TimeBased asks for minutes, or
                    // attempts when the activity name contains "Cube". CountBased asks for sets,
                    // Map for kilometres and Mind for games. Any other value asks for steps.
                    if (activityBased.equalsIgnoreCase("TimeBased")) {
                        et_dis.setHint("Target Duration in Min");
                        header.setHint("Target Duration in Min*");
                        if (activityName.contains("Cube")) {
                            et_dis.setHint("Target Attempts");
                            header.setHint("Target Attempts*");
                        }
                    } else if (activityBased.equalsIgnoreCase("CountBased")) {
                        et_dis.setHint("Target Sets");
                        header.setHint("Target Sets*");
                    } else if (activityBased.equalsIgnoreCase("Map")) {
                        et_dis.setHint("Target Distance in Km");
                        header.setHint("Target Distance in Km*");
                        et_elevation.setVisibility(View.VISIBLE);

                    } else if (activityBased.equalsIgnoreCase("Mind")) {
                        et_dis.setHint("Target Games");
                        header.setHint("Target Games*");

                    } else {
                        et_dis.setHint("Target Steps");
                        header.setHint("Target Steps*");
                    }

                    // Dates use the dd-MM-yyyy pattern with Locale.US, so the digits are formatted
                    // the same way in every device locale.
                    final SimpleDateFormat sdf = new SimpleDateFormat(
                            "dd-MM-yyyy", Locale.US);

                    // creating date picker for challenge

                    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Both pickers share the activity's single calendar, so each picker
                            // opens at the date most recently chosen in either one.
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            start_date.setText(sdf.format(calendar.getTime()));
                        }

                    };
                    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            end_date.setText(sdf.format(calendar.getTime()));

                        }

                    };

                    start_date.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new DatePickerDialog(context, date, calendar
                                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });
                    end_date.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new DatePickerDialog(context, date1, calendar
                                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ectDialog.cancel();


                        }
                    });
                    btset.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Copies the dialog fields back into the static challenge state
                            // without checking them. validateAndCreate later rejects an empty
                            // target or empty dates.
                            startDate = start_date.getText().toString();
                            endDate = end_date.getText().toString();
                            target = et_dis.getText().toString();
                            elevation = et_elevation.getText().toString();
                            ectDialog.cancel();
                            // Refreshes the summary text right away, using the same format that
                            // onResume uses.
                            if (isChallengeSet) {

                                if (activityBased.equalsIgnoreCase("Map")) {

                                    challengeDataText.setText("Activity : " + activityName + "\nTarget(KM) : "
                                            + target + "\nElevation(Mts) : " + elevation
                                            + "\nStart Date : " + startDate + "\nEnd Date : "
                                            + endDate);
                                } else {

                                    challengeDataText.setText("Activity : " + activityName + "\nTarget : "
                                            + target + "\nStart Date : " + startDate
                                            + "\nEnd Date : " + endDate);
                                }
                            }
                        }
                    });

                }
            }
        });

        setRewardsLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // The rewards dialog needs both team size and fee, because its rows and totals are
                // built from them.
                if ((participantSize.getText().toString().equals(""))
                        || (participantFee.getText().toString().equals(""))) {
                    Toast.makeText(context, "Please enter max team size and contribution fee", Toast.LENGTH_SHORT).show();
                } else {
                    currentRewardRow = 0;

                    TextView totalFee, cancel, add;
                    ImageView close;


                    final Dialog reDialog = new Dialog(context, android.R.style.Widget_Holo_Light);
                    LayoutInflater Inflator = LayoutInflater.from(context);
                    final View reid = Inflator.inflate(
                            R.layout.set_reward_layout, null);

                    close = reid.findViewById(R.id.close);
                    cancel = reid.findViewById(R.id.delete);
                    add = reid.findViewById(R.id.add);
                    Button btset = reid.findViewById(R.id.btset);
                    totalFee = reid.findViewById(R.id.tvtotalfee);

                    rewardsLayout = reid.findViewById(R.id.ll_rewards);


                    // totalAmount is the fee times the maximum team size. For example, 100 × 5 =
                    // 500, shown as the rupee sign followed by "500.0".
                    totalAmount = Double.parseDouble(participantFee.getText().toString().trim())
                            * Double.parseDouble(participantSize.getText().toString().trim());
                    totalFee.setText("Total Fee : " + getResources().getString(R.string.rupee) + String.valueOf(totalAmount));

                    reDialog.setContentView(reid);
                    reDialog.show();


                    // All four arrays share the participant count as their length, so no more
                    // reward places can exist than participants. For example, a size of 3 allows
                    // rows 0 to 2.
                    rewardRows = new LinearLayout[Integer.parseInt(participantSize.getText().toString())];
                    positionViews = new CustomTextView[Integer.parseInt(participantSize.getText().toString())];
                    amountInputs = new CustomEditText[Integer.parseInt(participantSize.getText().toString())];
                    percentageInputs = new CustomEditText[Integer.parseInt(participantSize.getText().toString())];

                    // After an earlier save, the saved rewards are rebuilt one row per entry, up
                    // to the array length, and currentRewardRow ends on the last restored row.
                    // Otherwise a single blank row is added.
                    if (isRewardSet) {
                        if (rewardPositions.size() != 0) {
                            for (int i = 0; i < rewardPositions.size() && i < rewardRows.length; i++) {
                                currentRewardRow = i;
                                addRewardRow(currentRewardRow, i);
                            }
                        } else {
                            addRewardRow(currentRewardRow, -1);

                        }
                    } else {
                        addRewardRow(currentRewardRow, -1);

                    }

                    add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Adds a row only while the next index stays within the arrays. With a
                            // size of 3, rows can be added until currentRewardRow reaches 2.
                            if (currentRewardRow < Integer.parseInt(participantSize.getText().toString()) - 1) {
                                currentRewardRow = currentRewardRow + 1;
                                addRewardRow(currentRewardRow, -1);
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only the views of the last row are removed. Its empty container
                            // stays in rewardsLayout, and its array slots keep the old inputs
                            // until the row is added again.
                            if (currentRewardRow > 0) {

                                rewardRows[currentRewardRow].removeAllViews();
                                currentRewardRow = currentRewardRow - 1;

                            }
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reDialog.cancel();


                        }
                    });


                    btset.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // New lists replace the old ones, so the reward data is always rebuilt
                            // from the rows now on screen.
                            rewardPositions = new ArrayList<String>();
                            rewardPercentages = new ArrayList<String>();
                            rewardAmounts = new ArrayList<String>();
                            double ytytty = 0;
                            String actual_representation = "";
                            for (int i = 0; i < currentRewardRow + 1; i++) {

                                // Rows where the amount or the percentage is empty are skipped, so
                                // saved positions may have gaps, such as 1 and 3.
                                if ((!amountInputs[i].getText().toString().equals(""))
                                        && (!percentageInputs[i].getText().toString()
                                        .equals(""))) {
                                    rewardPositions.add(positionViews[i].getText().toString().trim());
                                    rewardPercentages.add(percentageInputs[i].getText().toString().trim());
                                    rewardAmounts.add(amountInputs[i].getText().toString().trim());
                                    ytytty = ytytty + Double.parseDouble(amountInputs[i].getText().toString().trim());
                                    actual_representation = actual_representation + "Position : " + positionViews[i].getText().toString().trim() + " - Amount : " + getResources().getString(R.string.rupee) + amountInputs[i].getText().toString().trim() + "\n";
                                }

                                // The total is checked once, when the loop reaches the last row.
                                // If it is within totalAmount, the rewards are marked set and the
                                // dialog closes. If not, a toast is shown and the dialog stays
                                // open, but the lists already hold the rows just read.
                                if (i == currentRewardRow) {
                                    if (ytytty <= totalAmount) {
                                        isRewardSet = true;
                                        reDialog.cancel();
                                        break;
                                    } else {
                                        Toast.makeText(context, "Reward amount should not exceed total fee", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            // The summary text is updated whether or not the total check passed.
                            rewardDataText.setVisibility(View.VISIBLE);
                            rewardDataText.setText(actual_representation);

                        }
                    });
                }

            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndCreate();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, the same as the back action.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("resume", "true");
        ArrayList<ActivityItem> results = new ArrayList<ActivityItem>();

        // Rebuilds participantNumbers from participantList. When at least one participant is
        // listed, the user's own name and number are added first. With an empty list, not even the
        // user is added.
        participantNumbers.clear();
        recyclerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < participantList.size(); i++) {
            if (i == 0) {

                ActivityItem friend0 = new ActivityItem();
                friend0.setName(firstName);
                friend0.setMobile(PrefsHelper.getString2("mobileNumber", "", context));
                participantNumbers.add(PrefsHelper.getString2("mobileNumber", "", context));
                results.add(friend0);
            }

            ActivityItem friend = new ActivityItem();
            friend.setName(participantList.get(i).get("name"));
            friend.setMobile(participantList.get(i).get("mobno"));
            participantNumbers.add(participantList.get(i).get("mobno"));


            results.add(friend);
        }

        NameAdapter na = new NameAdapter(results, context);
        // Participants are shown in a three-column grid.
        GridLayoutManager lLayout = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(na);

        Log.d("mobno", participantNumbers.toString());
        // Shows the challenge summary whenever the shared isChallengeSet flag is true. For the
        // "Map" activity type it adds the target in kilometres and the elevation in metres.
        if (isChallengeSet) {
            challengeDataText.setVisibility(View.VISIBLE);
            if (activityBased.equalsIgnoreCase("Map")) {
                challengeDataText.setText("Activity : " + activityName + "\nTarget(KM) : " + target
                        + "\nElevation(Mts) : " + elevation + "\nStart Date : "
                        + startDate + "\nEnd Date : " + endDate);
            } else {

                challengeDataText.setText("Activity : " + activityName + "\nTarget : " + target + "\nStart Date : "
                        + startDate + "\nEnd Date : " + endDate);
            }
        }

    }

}
