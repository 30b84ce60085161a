/*
 * Confirms and submits a league, either creating one from the launching intent's extras or editing
 * one fetched from the server when the from extra is editleague. onCreate binds the views and
 * wires pickers, checkboxes and spinners, each of which writes into a string field or a "0"/"1"
 * flag field. It then shows or hides cards according to the activity mode: Tambola, Meditation,
 * Quiz or any other. The create/update button runs an ordered validation chain and folds the
 * checkbox and list state into comma lists and flags. It then either opens a payment web page,
 * calls createLeague, or calls fetchOrUpdateLeague with update, and all of these read the same
 * fields when they build their parameters. A coach chosen on FindCoach comes back through a
 * broadcast receiver and fills the instructor fields that the Meditation checks need.
 */
package com.campus.life.app.CreateYourLeague;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.goals.GoalItem;
import app.goals.GoalsAdapter;
import benefit.Coach;
import benefit.CoachBinder;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.meditation.FindCoach;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Implements the theme and result-card selection callbacks so the two image adapters can report
 * the chosen URL back into themeUrl and resultCardUrl. It also implements View.OnClickListener,
 * which is registered only on the start and end time rows in onCreate.
 */
public class ConfirmLeague extends AppCompatActivity implements ThemeAdapter.ThemeSelectListener, View.OnClickListener, ResultCardAdapter.ResultSelectListener {

    /**
     * Checkbox states are read by the submit handler and, in edit mode, set from the fetched
     * league. teamCheck and individualCheck become visible only when their format name appears in
     * the format string.
     */
    CheckBox feeCheck, donationCheck, goodiesCheck, merchandisesCheck, giftCardCheck, cashBackCheck, teamCheck, individualCheck;
    TextView activityText, appNameText, startDateText, endDateText, headerText, goalsText, targetUnitText, creatorFeeText,
            feeHeaderText, charLimitText, scheduleHeaderText, startDateHeaderText, endDateHeaderText, descriptionText, goalsHeaderText, startTimeText, endTimeText,
            descriptionLabel, mediTitleText, mediNameText, mediAmountText;
    RecyclerView goalsRecycler, achievementsRecycler, themeRecycler, resultCardRecycler;
    RadioGroup formatRadioGroup;
    Spinner locationSpinner, functionSpinner, serviceLineSpinner, currencySpinner;
    RadioButton predefinedRadio, customRadio, individualRadio, teamRadio, payNowRadio, payLaterRadio;
    /**
     * Form state is kept as strings. Flags such as feeEnabled, rewardsFlag, customLeagueFlag,
     * teamOption and editableFlag hold "0" or "1" and are compared with equals, so any other value
     * counts as neither. startDate and endDate hold the yyyy-MM-dd HH:mm:ss text that goes to the
     * server, and origin holds the intent's from extra, which selects create or edit mode.
     */
    String spareValue = "", riderId = "", startDate = "", endDate = "", activityMode = "", templateId = "", feeEnabled = "0", gameTime = "", gameDateTime = "",
            joiningFee = "", leagueId = "", origin = "", creatorFeeFlag = "", goalText = "", leagueTiles = "", leagueTitle = "", shieldUrl = "", description = "",
            leagueBanner = "", rewardsFlag = "0", ngoName = "", customLeagueFlag = "0", customLeagueExtra = "", location = "", function = "", serviceLine = "",
            startDateSelectedStr = "", endDateSelectedStr = "", teamOption = "0", customText, predefinedText = "", editableFlag = "0", spareLabel = "",
            targetUnit = "", format = "";
    /**
     * Cleared just before createLeague and set back to true when that request answers, fails or
     * cannot start. While it is false, taps on the create button do nothing, so a pending create
     * cannot be sent twice.
     */
    boolean submitEnabled = true;
    /**
     * Becomes "1" once the booking broadcast delivers a coach. The Meditation check on submit
     * refuses to continue while it is still "0".
     */
    private String instructorSelected = "0";
    /**
     * facilitatorId comes from the broadcast coach and paymentFlag is set on submit. themeUrl and
     * resultCardUrl come from the adapter callbacks, and startTime and endTime from the time rows
     * on submit. All of them are sent by createLeague.
     */
    String facilitatorId = "", paymentFlag = "0", themeUrl = "", resultCardUrl = "", startTime = "", endTime = "";
    Button createButton, changeInstructorButton, instructorButton;
    /**
     * Registered in onPause and unregistered in onDestroy.
     */
    BroadcastReceiver bookSessionReceiver;

    EditText leagueNameEdit, leagueNameEditAlt, teamSizeEdit, customGoalEdit, quizTimerEdit, questionCountEdit, shortNameEdit, feeEdit, gameTimeEdit, gameDateEdit, creatorFeeEdit, creatorCurrencyEdit, ngoNameEdit;
    LinearLayout predefinedSetLayout, teamSizeLayout, startTimeLayout, endTimeLayout, startDateLayout, endDateLayout, timeLayout, ngoNameLayout, creatorFeeLayout, joiningFeeLayout,
            goalEditLayout;
    /**
     * Cards are shown or hidden by activity mode and by the reward, fee, donation and template
     * switches coming from the intent or the fetched league.
     */
    CardView customCard, bookASessionCard, paymentCard, sessionDetailsCard, noOfQuestionsCard, descriptionCard, donationLinkCard, headerCard, datesCard, gameCard, rewardsCard,
            teamFormatCard, achievementsCard, goalsCard, formatCard, feeCard, themeCard;
    ImageView startCalendarIcon, endCalendarIcon, backIcon, editIcon, timerIcon, dateIcon, shortNameEditIcon, deleteIcon, shieldIcon;

    /**
     * Service-line entries parsed from the services extra. Each item's name is a service line and
     * its weight holds the function (category) it belongs to, which the function spinner filters
     * on.
     */
    ArrayList<GoalItem> sessionItems = new ArrayList<>();
    ArrayList<String> themeCollection = new ArrayList<>(), resultCardCollection = new ArrayList<>();
    Context context;
    /**
     * Each calendar is recreated at the current instant whenever its picker opens, and the date
     * listener then overwrites only year, month and day. The stored date therefore keeps the clock
     * time at which the picker was opened.
     */
    Calendar gameDateCalendar, startDateCalendar, endDateCalendar;
    /**
     * The yyyy-MM-dd HH:mm:ss pattern is used both to format picked dates into startDate and
     * endDate and to parse the dates returned by the edit fetch.
     */
    SimpleDateFormat dateTimeFormat;
    ThemeAdapter themeAdapter;
    ResultCardAdapter resultCardAdapter;
    private RequestQueue requestQueue;

    /**
     * Called by ResultCardAdapter. Each tap replaces the previous URL, so the last one chosen is
     * what createLeague sends as resultCard.
     */
    @Override
    public void onResultSelected(String imageurl) {
        resultCardUrl = imageurl;
        Log.d("resultcardurl", imageurl);
    }


    /**
     * selectedStartDate and selectedEndDate are the dates picked on this screen. fetchedStartDate
     * and fetchedEndDate come from the edit fetch and decide whether the date pickers may open.
     * currentDate is captured once in onCreate.
     */
    Date selectedStartDate, selectedEndDate, currentDate, fetchedStartDate, fetchedEndDate;

    /**
     * goalList and achievementList are the lists the submit handler joins and sends. They are
     * handed to every GoalsAdapter, and the edit fetch fills them from the stored league.
     * selectedRewards is cleared and rebuilt on every submit.
     */
    ArrayList<String> goalList = new ArrayList<>(), achievementList = new ArrayList<>(), selectedRewards = new ArrayList<>();

    /**
     * Returns a new Date moved back by the given number of calendar days, computed with a
     * GregorianCalendar in the default time zone. For example, days 1 gives the previous day at
     * the same clock time, and a negative count moves forward instead.
     */
    public static Date subtractDays(Date date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return cal.getTime();
    }

    /**
     * Shows achievement options in a two-column grid. With type fetch the names are only
     * displayed, because the fetch path has already put the preselected ones into achievementList.
     * Any other type also appends every name to achievementList, so in create mode every offered
     * achievement feeds the submitted flags, and a second call appends duplicates.
     */
    public void loadAchievements(ArrayList<String> arraylist, String type) {

        ArrayList<GoalItem> list = new ArrayList<>();
        for (int i = 0; i < arraylist.size(); i++) {
            GoalItem item = new GoalItem();
            String obj = arraylist.get(i);
            item.setName(obj);
            list.add(item);
            if (!type.equalsIgnoreCase("fetch")) {
                achievementList.add(obj);
            }
        }
        Log.d("testtt", list.size() + "//" + achievementList.size() + "//" + goalList.size() + "//" + arraylist.size());
        // The empty mode string separates this adapter from the goals adapter, which passes goal.
        // Both adapters receive the same goalList and achievementList the submit handler reads.
        GoalsAdapter adapter = new GoalsAdapter(list, context, goalList, achievementList, "", editableFlag);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        achievementsRecycler.setLayoutManager(layoutManager);
        achievementsRecycler.setAdapter(adapter);

    }

    /**
     * Opens a 12-hour time picker starting at the current time and writes the choice into the
     * given label as hh:mm AM/PM. The submit handler later parses that same label text with the
     * hh:mm a pattern.
     */
    private void showTimePicker(final TextView timeTextView) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Converts the picker's 24-hour value for display. Hour 0 becomes 12 AM,
                        // hour 12 stays 12 PM and hour 13 becomes 01 PM, so 13:30 is shown as
                        // "01:30 PM".
                        String amPm = (hourOfDay < 12) ? "AM" : "PM";
                        hourOfDay %= 12;
                        hourOfDay = (hourOfDay == 0) ? 12 : hourOfDay;
                        timeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d %s", hourOfDay, minute, amPm));
                    }
                }, hour, minute, false);

        timePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the start and end time rows are registered with this listener, so any other id is
        // ignored.
        int id = view.getId();
        if (id == R.id.ll_endtime) {
            showTimePicker(endTimeText);
        } else if (id == R.id.ll_starttime) {
            showTimePicker(startTimeText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_league);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The riderID stored in preferences identifies the user in every request. It falls back to
        // an empty string if it was never saved.
        riderId = PrefsHelper.getString2("riderID", "", this);
        resultCardRecycler = findViewById(R.id.rv_resultcard);
        startTimeLayout = findViewById(R.id.ll_starttime);
        endTimeLayout = findViewById(R.id.ll_endtime);
        timeLayout = findViewById(R.id.ll_timelay);
        startTimeText = findViewById(R.id.tv_starttime);
        endTimeText = findViewById(R.id.tv_endtime);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        quizTimerEdit = findViewById(R.id.et_qsn_duration);
        questionCountEdit = findViewById(R.id.et_noofques);
        formatRadioGroup = findViewById(R.id.radio_group_format);
        teamRadio = findViewById(R.id.radio_group);
        individualRadio = findViewById(R.id.radio_individual);

        formatCard = findViewById(R.id.card_formate);
        charLimitText = findViewById(R.id.tv_charlimit);

        // themeCard wraps both the theme list and the result-card list, so either collection alone
        // makes it visible.
        themeCard = findViewById(R.id.ll_theme);
        themeRecycler = findViewById(R.id.rv_theme);

        mediTitleText = findViewById(R.id.tv_medi_title);
        mediNameText = findViewById(R.id.tv_medi_name);
        mediAmountText = findViewById(R.id.tv_medi_amount);

        scheduleHeaderText = findViewById(R.id.tv_sheduleheader);
        startDateHeaderText = findViewById(R.id.tv_startdateheader);
        endDateHeaderText = findViewById(R.id.tv_enddateheader);
        // These views are used only in Meditation mode: the booking card, the payment card with
        // Pay now and Pay later, and the session details revealed by the booking broadcast.
        bookASessionCard = findViewById(R.id.cv_bookasession);
        paymentCard = findViewById(R.id.cv_payment);
        sessionDetailsCard = findViewById(R.id.ll_sessiondetails);
        payNowRadio = findViewById(R.id.rb_paynow);
        payLaterRadio = findViewById(R.id.rb_paylater);

        startDateLayout = findViewById(R.id.ll_startdate);
        endDateLayout = findViewById(R.id.ll_enddate);
        createButton = findViewById(R.id.bt_craete);
        startDateText = findViewById(R.id.tv_startDate);
        endDateText = findViewById(R.id.tv_endDate);
        activityText = findViewById(R.id.tv_activity);
        leagueNameEdit = findViewById(R.id.et_leaguename);
        leagueNameEditAlt = findViewById(R.id.et_leaguenameedit);
        goalsRecycler = findViewById(R.id.rv_goals);
        achievementsRecycler = findViewById(R.id.rv_achivements);
        goodiesCheck = findViewById(R.id.cb_goodies);
        merchandisesCheck = findViewById(R.id.cb_merchandises);
        giftCardCheck = findViewById(R.id.cb_giftcard);
        cashBackCheck = findViewById(R.id.cb_cashback);
        feeCard = findViewById(R.id.fee_card);
        rewardsCard = findViewById(R.id.card_rewards);
        locationSpinner = findViewById(R.id.sp_location);
        functionSpinner = findViewById(R.id.sp_function);
        serviceLineSpinner = findViewById(R.id.sp_serviceline);
        customCard = findViewById(R.id.card_custom);
        startCalendarIcon = findViewById(R.id.calend_startDate);
        endCalendarIcon = findViewById(R.id.cal_enddate);
        predefinedRadio = findViewById(R.id.rb_predefined);
        customRadio = findViewById(R.id.rb_custom);
        predefinedSetLayout = findViewById(R.id.ll_predefinedset);
        teamSizeLayout = findViewById(R.id.card_teamsize);
        teamSizeEdit = findViewById(R.id.et_teamsize);
        descriptionLabel = findViewById(R.id.tv_discription);
        goalsHeaderText = findViewById(R.id.tv_goalsheader);
        customGoalEdit = findViewById(R.id.et_customgoal);
        individualCheck = findViewById(R.id.cb_individual);
        targetUnitText = findViewById(R.id.tv_targetunit);
        goalEditLayout = findViewById(R.id.ll_goaledit);
        noOfQuestionsCard = findViewById(R.id.ll_noofquestions);
        questionCountEdit = findViewById(R.id.et_noofques);
        backIcon = findViewById(R.id.iv_back);
        goalsCard = findViewById(R.id.ll_goals);
        achievementsCard = findViewById(R.id.ll_achievements);
        teamFormatCard = findViewById(R.id.ll_teamformat);
        gameCard = findViewById(R.id.ll_game);
        feeCheck = findViewById(R.id.cb_fee);
        feeEdit = findViewById(R.id.et_fee);
        gameTimeEdit = findViewById(R.id.et_time);
        gameDateEdit = findViewById(R.id.et_date);
        datesCard = findViewById(R.id.ll_dates);
        editIcon = findViewById(R.id.iv_edit);
        timerIcon = findViewById(R.id.iv_timer);
        dateIcon = findViewById(R.id.iv_date);
        shortNameEdit = findViewById(R.id.et_shortname);
        shortNameEditIcon = findViewById(R.id.iv_editshort);
        appNameText = findViewById(R.id.tv_appname);
        headerText = findViewById(R.id.tv_text);
        headerCard = findViewById(R.id.ll_header);
        deleteIcon = findViewById(R.id.iv_delete);
        creatorFeeLayout = findViewById(R.id.ll_creatorfee);
        creatorCurrencyEdit = findViewById(R.id.et_creatorcurrency);
        creatorFeeEdit = findViewById(R.id.et_creatorfee);
        joiningFeeLayout = findViewById(R.id.ll_joiningfee);
        goalsText = findViewById(R.id.tv_goals);
        creatorFeeText = findViewById(R.id.tv_creatorfee);
        currencySpinner = findViewById(R.id.sp_cureency);
        shieldIcon = findViewById(R.id.iv_shield);
        descriptionCard = findViewById(R.id.ll_description);
        descriptionText = findViewById(R.id.tv_desc);
        donationCheck = findViewById(R.id.cb_donation);
        feeHeaderText = findViewById(R.id.tv_feeheader);
        ngoNameLayout = findViewById(R.id.ll_ngoname);
        ngoNameEdit = findViewById(R.id.et_ngoname);
        donationLinkCard = findViewById(R.id.ll_donationlink);
        teamCheck = findViewById(R.id.cb_team);
        changeInstructorButton = findViewById(R.id.bt_change_instructor);
        instructorButton = findViewById(R.id.bt_instructor);
        // Both instructor buttons open FindCoach for the current activity mode. The choice comes
        // back through bookSessionReceiver, not as an activity result.
        instructorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FindCoach.class);
                intent.putExtra("activitymode", activityMode);
                startActivity(intent);
            }
        });
        changeInstructorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FindCoach.class);
                intent.putExtra("activitymode", activityMode);
                startActivity(intent);
            }
        });
        // Receives the session picked on the FindCoach screen
        bookSessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reveals the session card and marks an instructor as chosen. It expects the
                // broadcast extras to carry a CoachBinder under object_value, from which the coach
                // is read.
                sessionDetailsCard.setVisibility(View.VISIBLE);
                instructorSelected = "1";

                Bundle bundle = intent.getExtras();
                CoachBinder binder = (CoachBinder) bundle.getBinder("object_value");
                Coach obj = binder.getCoach();
                Log.d("instructorid", obj.getId());
                // This id is sent to the server as facilatorID by createLeague.
                facilitatorId = obj.getId();
                mediTitleText.setText("Name: " + obj.getName());
                mediNameText.setText("Instructor: " + obj.getName());
                mediAmountText.setText("Amount : " + obj.getFees() + " INR");
                // Switches to the change button so that a later pick replaces this one; the latest
                // broadcast always wins.
                instructorButton.setVisibility(View.GONE);
                changeInstructorButton.setVisibility(View.VISIBLE);
            }
        };


        // teamOption follows this checkbox and is sent as it is. While it is "1", the submit
        // checks require a team size that is neither empty nor 0.
        teamCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    teamSizeLayout.setVisibility(View.VISIBLE);
                    teamOption = "1";
                } else {
                    teamSizeLayout.setVisibility(View.GONE);
                    teamOption = "0";
                }
            }
        });
        // The predefined and custom radios both keep customLeagueFlag in step, so whichever
        // listener fires last decides it. predefinedText and customText are description labels
        // taken from the intent extras.
        predefinedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    predefinedSetLayout.setVisibility(View.VISIBLE);
                    customLeagueFlag = "0";
                    descriptionLabel.setText(predefinedText);
                } else {
                    predefinedSetLayout.setVisibility(View.GONE);
                    customLeagueFlag = "1";
                    descriptionLabel.setText(customText);

                }
                Log.d("hhhh", customLeagueFlag);
            }
        });
        customRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching to custom clears location, function and serviceLine, so earlier
                // user-set choices are not sent with a custom league.
                if (b) {
                    customLeagueFlag = "1";
                    function = "";
                    location = "";
                    serviceLine = "";
                    predefinedSetLayout.setVisibility(View.GONE);
                    descriptionLabel.setText(customText);

                } else {
                    predefinedSetLayout.setVisibility(View.VISIBLE);
                    customLeagueFlag = "0";
                    descriptionLabel.setText(predefinedText);

                }
                Log.d("hhhhk", customLeagueFlag);
            }
        });
        // dateFormat fills the game date field, dateFormat1 produces the dd MMM yyyy labels, and
        // dateTimeFormat builds the startDate and endDate strings. All three use Locale.US, so
        // digits and month names do not change with the device language.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // Captured once here. The edit-mode date guards compare against this instant, not against
        // the time of the tap.
        currentDate = Calendar.getInstance().getTime();
        //game date click
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int i2) {
                // gameDateCalendar is created by the date icon's click handler below, which always
                // runs before this listener can fire.
                gameDateCalendar.set(Calendar.YEAR, year);
                gameDateCalendar.set(Calendar.MONTH, month);
                gameDateCalendar.set(Calendar.DAY_OF_MONTH, i2);
                gameDateEdit.setText(dateFormat.format(gameDateCalendar.getTime()));
            }
        };
        dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minimum date is set to now, so earlier days are disabled in the picker.
                gameDateCalendar = Calendar.getInstance();
                DatePickerDialog alertDialog = new DatePickerDialog(context, listener, gameDateCalendar.get(Calendar.YEAR), gameDateCalendar.get(Calendar.MONTH), gameDateCalendar.get(Calendar.DAY_OF_MONTH));
                alertDialog.getDatePicker().setMinDate(gameDateCalendar.getTimeInMillis());
                alertDialog.show();
            }
        });
        // Start-date listener. endDateSelectedStr becomes non-empty only after an end date has
        // been accepted, and by then selectedEndDate is already set, so the comparison is safe to
        // reach. A start later than the chosen end shows a toast and keeps the previous start.
        // Otherwise startDate takes the yyyy-MM-dd HH:mm:ss text and the label shows dd MMM yyyy.
        final DatePickerDialog.OnDateSetListener listener1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int i2) {
                startDateCalendar.set(Calendar.YEAR, year);
                startDateCalendar.set(Calendar.MONTH, month);
                startDateCalendar.set(Calendar.DAY_OF_MONTH, i2);
                selectedStartDate = startDateCalendar.getTime();
                if (!endDateSelectedStr.equals("") && selectedStartDate.getTime() > selectedEndDate.getTime()) {
                    Toast.makeText(context, "Start Date has to be before End Date", Toast.LENGTH_SHORT).show();
                } else {
                    startDateSelectedStr = dateTimeFormat.format(startDateCalendar.getTime());
                    startDate = startDateSelectedStr;
                    startDateText.setText(dateFormat1.format(startDateCalendar.getTime()));
                }
            }
        };

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the start date is locked once now reaches the stored start. An
                // equal or later instant shows a toast instead of opening the picker.
                if (origin.equalsIgnoreCase("editleague")) {
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Log.d("jjjjjjjjj", format.format(currentDate) + "//" + format.format(fetchedStartDate));
                    if (currentDate.getTime() >= fetchedStartDate.getTime()) {
                        Toast.makeText(context, "You can not Change the Start Date as the league has already started", Toast.LENGTH_SHORT).show();
                    } else {
                        startDateCalendar = Calendar.getInstance();
                        DatePickerDialog alertDialog = new DatePickerDialog(context, listener1, startDateCalendar.get(Calendar.YEAR), startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DAY_OF_MONTH));
                        alertDialog.getDatePicker().setMinDate(startDateCalendar.getTimeInMillis());
                        Date dd = subtractDays(fetchedStartDate, 1);
                        Log.d("datee", "" + dd.getTime());
                        alertDialog.show();
                    }
                } else {
                    startDateCalendar = Calendar.getInstance();
                    DatePickerDialog alertDialog = new DatePickerDialog(context, listener1, startDateCalendar.get(Calendar.YEAR), startDateCalendar.get(Calendar.MONTH), startDateCalendar.get(Calendar.DAY_OF_MONTH));
                    alertDialog.getDatePicker().setMinDate(startDateCalendar.getTimeInMillis());
                    alertDialog.show();
                }

            }
        });

        // End-date listener, the mirror of the start listener. endDateSelectedStr and endDate
        // change only when the end is not before an already chosen start, and a rejected pick
        // keeps the previous end.
        final DatePickerDialog.OnDateSetListener listener2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int i2) {
                endDateCalendar.set(Calendar.YEAR, year);
                endDateCalendar.set(Calendar.MONTH, month);
                endDateCalendar.set(Calendar.DAY_OF_MONTH, i2);
                selectedEndDate = endDateCalendar.getTime();
                if (!startDateSelectedStr.equals("") && selectedStartDate.getTime() > selectedEndDate.getTime()) {
                    Toast.makeText(context, "End Date has to be after Start Date", Toast.LENGTH_SHORT).show();
                } else {
                    endDateSelectedStr = dateTimeFormat.format(endDateCalendar.getTime());
                    endDate = endDateSelectedStr;
                    endDateText.setText(dateFormat1.format(endDateCalendar.getTime()));
                }
            }
        };

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode lets the end date move until now has passed the stored end. The
                // comparison is strict, so at exactly the end instant the picker still opens.
                if (origin.equalsIgnoreCase("editleague")) {
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Log.d("kkkk", format.format(currentDate) + "//" + format.format(fetchedStartDate));
                    if (currentDate.getTime() > fetchedEndDate.getTime()) {
                        Toast.makeText(context, "You can’t Change the End Date as the league has already ended", Toast.LENGTH_SHORT).show();
                    } else {
                        endDateCalendar = Calendar.getInstance();
                        DatePickerDialog alertDialog = new DatePickerDialog(context, listener2, endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        alertDialog.getDatePicker().setMinDate(endDateCalendar.getTimeInMillis());
                        alertDialog.show();
                    }
                } else {
                    endDateCalendar = Calendar.getInstance();
                    DatePickerDialog alertDialog = new DatePickerDialog(context, listener2, endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DAY_OF_MONTH));
                    alertDialog.getDatePicker().setMinDate(endDateCalendar.getTimeInMillis());
                    alertDialog.show();
                }

            }
        });
        // Tambola game time. A 24-hour picker stores gameTime as HH:mm:00, so 18:05 gives
        // "18:05:00", while updateTimeText shows "06:05 PM" in the field.
        timerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i11, int i12) {
                        String timeValue = String.format("%02d:%02d", i11, i12);
                        gameTime = timeValue + ":00";
                        try {
                            updateTimeText(i11, i12, "start");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, hour, minute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        // The from extra must be present because origin is used without a null check. The value
        // editleague loads an existing league; any other value creates a league from the template
        // extras.
        origin = getIntent().getStringExtra("from");
        if (origin.equalsIgnoreCase("editleague")) {
            // Every fetch, update and delete request sends this id as leagueID.
            leagueId = getIntent().getStringExtra("eventID");
            // The fetch fills the form in its response handler. The lines below only change the
            // button text and the header, and read the title from the intent.
            fetchOrUpdateLeague("fetch", "", "", "", "", "", "", "", "");
            createButton.setText("Update");
            headerText.setVisibility(View.GONE);
            headerCard.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            appNameText.setText(getIntent().getStringExtra("name"));
            leagueNameEdit.setVisibility(View.GONE);

        } else {
            // In create mode, editable "1" means the template allows changing dates and typing a
            // custom goal. Otherwise the date pickers are hidden and made unclickable, except in
            // Meditation mode, which always keeps them.
            editableFlag = getIntent().getStringExtra("editable");
            if (!editableFlag.equalsIgnoreCase("1") && !getIntent().getStringExtra("activityMode").equalsIgnoreCase("Meditation")) {
                startCalendarIcon.setVisibility(View.GONE);
                endCalendarIcon.setVisibility(View.GONE);
                startDateLayout.setClickable(false);
                endDateLayout.setClickable(false);
            }

            getIntent().getStringExtra("leaguename");
            activityText.setText(getIntent().getStringExtra("activityMode"));
            appNameText.setText("Create Your " + getIntent().getStringExtra("activityMode") + " League");

            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endDate");

            customLeagueExtra = getIntent().getStringExtra("customLeague");
            customText = getIntent().getStringExtra("customtext");
            predefinedText = getIntent().getStringExtra("predifinedtext");
            descriptionLabel.setText(customText);
            // formatlist is a comma-separated list of formats. An entry Team or Individual shows
            // the matching checkbox, so "Team,Individual" shows both, and an empty list hides the
            // team format card.
            format = getIntent().getStringExtra("formatlist").trim();

            Log.d("kkk", format + "//");

            if (format.equals("") || format.isEmpty()) {
                teamFormatCard.setVisibility(View.GONE);
            } else {
                String[] res = format.split(",");
                ArrayList<String> list1 = new ArrayList<String>(Arrays.asList(res));
                Log.d("bbbbb", "" + list1);
                if (list1.contains("Team")) {
                    teamCheck.setVisibility(View.VISIBLE);
                }
                if (list1.contains("Individual")) {
                    individualCheck.setVisibility(View.VISIBLE);
                }
            }


            // For custom-league templates, the location and function spinners are filled from
            // string-list extras. The services extra is a JSON object mapping each function name
            // to an array of service-line names.
            if (customLeagueExtra.equalsIgnoreCase("1")) {
                customLeagueFlag = "1";
                customCard.setVisibility(View.VISIBLE);
                ArrayList<String> locationList = getIntent().getStringArrayListExtra("locations");
                ArrayList<String> functionList = getIntent().getStringArrayListExtra("functions");
                final String services = getIntent().getStringExtra("services");
                ArrayAdapter<String> s = new ArrayAdapter<String>(context, R.layout.spinner_itemnew, locationList);
                locationSpinner.setAdapter(s);
                locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        location = locationSpinner.getSelectedItem().toString().trim();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                ArrayAdapter<String> ss = new ArrayAdapter<String>(context, R.layout.spinner_itemnew, functionList);
                functionSpinner.setAdapter(ss);
                functionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Each function selection rebuilds the service-line spinner from the
                        // sessionItems whose weight equals the function, ignoring case. For
                        // example, a Sales key holding North and South, with Sales selected, lists
                        // North and South.
                        function = functionSpinner.getSelectedItem().toString().trim();
                        ArrayList<String> serviceLineList = new ArrayList<>();
                        for(int j=0;j<sessionItems.size();j++){
                            GoalItem obj=sessionItems.get(j);
                            String function1=obj.getWeight();
                            if(function.equalsIgnoreCase(function1)){
                                String name=obj.getName();
                                serviceLineList.add(name);
                            }
                        }
                        // The function All maps to a single All entry instead of a filtered list.
                        if(function.equalsIgnoreCase("All")){
                            ArrayList<String> all=new ArrayList<>();
                            all.add("All");
                            ArrayAdapter<String> sss = new ArrayAdapter<String>(context, R.layout.spinner_itemnew,all);
                            serviceLineSpinner.setAdapter(sss);
                        }
                        else {
                            ArrayAdapter<String> sss = new ArrayAdapter<String>(context, R.layout.spinner_itemnew, serviceLineList);
                            serviceLineSpinner.setAdapter(sss);
                            serviceLineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // serviceLine changes only through this listener, which is
                                    // attached in the filtered branch.
                                    serviceLine = serviceLineSpinner.getSelectedItem().toString().trim();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // A malformed services string is only logged and leaves sessionItems empty. Every
                // function other than All then yields an empty service-line list.
                try {
                    JSONObject jsonObject = new JSONObject(services);
                    Iterator<String> iterator = jsonObject.keys();

                    ArrayList<GoalItem> list = new ArrayList<>();
                    while (iterator.hasNext()) {

                        String category = iterator.next();
                        JSONArray jsArray = jsonObject.getJSONArray(category);

                        for (int i = 0; i < jsArray.length(); i++) {
                            GoalItem item = new GoalItem();
                            item.setName(jsArray.getString(i));
                            item.setWeight(category);
                            sessionItems.add(item);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The service-line spinner starts empty until a function is chosen.
                ArrayList<String> serviceLineList=new ArrayList<>();
                ArrayAdapter<String> ss2 = new ArrayAdapter<String>(context, R.layout.spinner_itemnew, serviceLineList);
                serviceLineSpinner.setAdapter(ss2);
            }


            // An all-zero or empty date from the template leaves both labels blank. For
            // non-Tambola modes the submit checks then report a missing start date.
            if (startDate.equalsIgnoreCase("0000-00-00 00:00:00") || startDate.equalsIgnoreCase("") || endDate.equalsIgnoreCase("0000-00-00 00:00:00") || endDate.equalsIgnoreCase("")) {
                endDateText.setText("");
                startDateText.setText("");

            } else {
                // Template dates are parsed in the same text form that is sent back and shown as
                // dd MMM yyyy. If parsing fails, the labels stay as they were and the error is
                // only logged.
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    Date startDate1 = format1.parse(startDate);
                    Date endDate1 = format1.parse(endDate);
                    SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
                    endDateText.setText(format2.format(endDate1));
                    startDateText.setText(format2.format(startDate1));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The stored first name seeds the short-name field further down.
            String firstName = PrefsHelper.getString2("firstName", "", context);
            templateId = getIntent().getStringExtra("templateID");
            activityMode = getIntent().getStringExtra("activityMode");
            leagueTiles = getIntent().getStringExtra("leagueTile");
            leagueBanner = getIntent().getStringExtra("leagueBanner");
            leagueTitle = getIntent().getStringExtra("title");
            leagueNameEdit.setText(leagueTitle);
            shieldUrl = getIntent().getStringExtra("shield");
            // Glide loads the shield image from its URL into the header icon.
            Glide.with(context).load(shieldUrl).into(shieldIcon);
            description = getIntent().getStringExtra("description");
            if (!description.equalsIgnoreCase("")) {
                descriptionText.setText(description);
                descriptionCard.setVisibility(View.VISIBLE);
            }
            // The reward, fee and donation extras must be present, because they are trimmed
            // without a null check. A value of "1" shows the matching card.
            if (getIntent().getStringExtra("reward").trim().equals("1")) {
                rewardsCard.setVisibility(View.VISIBLE);
            }
            if (getIntent().getStringExtra("fee").trim().equals("1")) {
                feeCard.setVisibility(View.VISIBLE);
            }
            if (getIntent().getStringExtra("donation").trim().equals("1")) {
                donationLinkCard.setVisibility(View.VISIBLE);
            }
            // Theme and result-card lists are optional. Without them the fields keep their empty
            // lists and neither list is filled.
            if (getIntent().hasExtra("themeCollection")) {
                themeCollection = getIntent().getStringArrayListExtra("themeCollection");
            }
            if (getIntent().hasExtra("resultCardCollection")) {
                resultCardCollection = getIntent().getStringArrayListExtra("resultCardCollection");
            }
            Log.d("themesize", themeCollection.size() + " " + resultCardCollection.size());
            // Each theme URL becomes a GoalItem image in a horizontal list, and ThemeAdapter
            // reports taps through onThemeSelected.
            if (themeCollection.size() > 0) {
                ArrayList<GoalItem> list = new ArrayList<>();
                for (int i = 0; i < themeCollection.size(); i++) {
                    GoalItem item = new GoalItem();
                    item.setImage(themeCollection.get(i));
                    list.add(item);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                themeRecycler.setLayoutManager(layoutManager);
                themeCard.setVisibility(View.VISIBLE);
                themeAdapter = new ThemeAdapter(context, list, this);
                themeRecycler.setAdapter(themeAdapter);
            }
            if (resultCardCollection.size() > 0) {
                ArrayList<GoalItem> list = new ArrayList<>();
                for (int i = 0; i < resultCardCollection.size(); i++) {
                    GoalItem item = new GoalItem();
                    item.setImage(resultCardCollection.get(i));
                    list.add(item);
                }

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                resultCardRecycler.setLayoutManager(layoutManager1);
                themeCard.setVisibility(View.VISIBLE);
                resultCardAdapter = new ResultCardAdapter(context, list, this);
                resultCardRecycler.setAdapter(resultCardAdapter);
            }
            // Prefills the short name from the stored first name in upper case. Names longer than
            // 10 characters keep only their first 9, so "abcdefghijkl" becomes "ABCDEFGHI" and the
            // counter shows 9/10. A name of exactly 10 characters is kept whole at 10/10.
            if (firstName.length() > 10) {
                shortNameEdit.setText(firstName.substring(0, 9).toUpperCase());
                shortNameEdit.setSelection(firstName.substring(0, 9).length());
                charLimitText.setText(shortNameEdit.getText().toString().trim().length() + "/10");
            } else {
                shortNameEdit.setText(firstName.toUpperCase());
                shortNameEdit.setSelection(firstName.length());
                charLimitText.setText(shortNameEdit.getText().toString().trim().length() + "/10");
            }
            // creatorFee "1" shows the creator fee row and later sends submit to the payment web
            // page instead of calling createLeague.
            creatorFeeFlag = getIntent().getStringExtra("creatorFee");
            if (creatorFeeFlag.equals("1")) {
                creatorFeeLayout.setVisibility(View.VISIBLE);
            }
            // The price label uses the rupee string resource for INR and a dollar sign for any
            // other currency.
            if (getIntent().getStringExtra("currency").equalsIgnoreCase("INR")) {
                creatorFeeText.setText(context.getResources().getString(R.string.rupee) + " " + getIntent().getStringExtra("amount"));

            } else {
                creatorFeeText.setText("$ " + getIntent().getStringExtra("amount"));

            }
            // Chooses one of three goal layouts. A non-editable template with no fixed challenge
            // text shows the selectable goals grid. An editable template shows a free-text goal
            // with its target unit. Otherwise the fixed challenge text is shown and becomes the
            // only entry of goalList.
            targetUnit = getIntent().getStringExtra("targetunit");
            goalText = getIntent().getStringExtra("challenges");
            if (goalText.equals("") && !editableFlag.equalsIgnoreCase("1")) {
                goalsRecycler.setVisibility(View.VISIBLE);

            } else if (editableFlag.equalsIgnoreCase("1")) {
                goalEditLayout.setVisibility(View.VISIBLE);
                goalsHeaderText.setText("Goal");
                targetUnitText.setText(targetUnit);
            } else {
                goalsText.setVisibility(View.VISIBLE);
                goalsText.setText(goalText);
                goalList.add(goalText);
            }

        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Deleting asks for confirmation first, and only Yes calls deleteLeague.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage("Do you want to delete the league?");

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLeague();
                        dialog.dismiss();
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dailog, int which) {
                        dailog.dismiss();

                    }
                });

                AlertDialog alertDialog1 = alertDialog.create();
                alertDialog1.show();
            }
        });

        // Keeps the n/10 counter in step with the trimmed short name while the user types.
        shortNameEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                charLimitText.setText(shortNameEdit.getText().toString().trim().length() + "/10");

            }
        });
        // Unchecking the fee clears the amount, so a hidden value is not sent as joiningFee.
        feeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    joiningFeeLayout.setVisibility(View.VISIBLE);
                    feeEnabled = "1";
                } else {
                    joiningFeeLayout.setVisibility(View.GONE);
                    feeEdit.setText("");
                    feeEnabled = "0";
                }
            }
        });
        // The NGO name field is shown with the donation box. The submit checks require a name only
        // while the box is checked.
        donationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ngoNameLayout.setVisibility(View.VISIBLE);
                } else {
                    ngoNameLayout.setVisibility(View.GONE);
                }
            }
        });
        // Tambola has no date range or goals; it uses a single game date and time, and the fee
        // becomes a ticket fee. In edit mode the fetch response applies its own copy of these mode
        // layouts once activityMode is known.
        if (activityMode.equalsIgnoreCase("Tambola")) {
            achievementsCard.setVisibility(View.GONE);
            goalsCard.setVisibility(View.GONE);
            teamFormatCard.setVisibility(View.GONE);
            datesCard.setVisibility(View.GONE);
            gameCard.setVisibility(View.VISIBLE);
            feeHeaderText.setText("Ticket Fee (as a Donation to your NGO)");
            feeCheck.setText("Ticket fee");
        } else if (activityMode.equalsIgnoreCase("Meditation")) {

            achievementsCard.setVisibility(View.GONE);
            goalsCard.setVisibility(View.GONE);
            startCalendarIcon.setVisibility(View.VISIBLE);
            endCalendarIcon.setVisibility(View.VISIBLE);
            bookASessionCard.setVisibility(View.VISIBLE);
            paymentCard.setVisibility(View.VISIBLE);
            scheduleHeaderText.setText("Preferred Schedule");
            startDateHeaderText.setText("Pref. Start Date");
            endDateHeaderText.setText("Pref. End Date");
        } else if (activityMode.equalsIgnoreCase("Quiz")) {
            achievementsCard.setVisibility(View.GONE);
            goalsCard.setVisibility(View.GONE);
            teamFormatCard.setVisibility(View.GONE);
            datesCard.setVisibility(View.VISIBLE);
            gameCard.setVisibility(View.GONE);
            donationLinkCard.setVisibility(View.GONE);
            formatCard.setVisibility(View.VISIBLE);
            noOfQuestionsCard.setVisibility(View.VISIBLE);

            // A Quiz format of Group, in any letter case, locks the team radio on and hides
            // Individual. Any other value preselects Individual, so one radio is always checked
            // when createLeague reads the group.
            if (format.equalsIgnoreCase("Group")) {
                individualRadio.setVisibility(View.GONE);
                teamRadio.setChecked(true);
                teamRadio.setClickable(false);
            } else {
                individualRadio.setChecked(true);
            }
        } else {

            // Other modes fill the goals grid from challengeslist only when the goal is neither
            // fixed text nor editable. They fill achievements whenever that extra exists, and both
            // calls add the names to the submitted lists.
            if (goalText.equals("") && !editableFlag.equalsIgnoreCase("1")) {
                if (getIntent().hasExtra("challengeslist")) {
                    ArrayList<String> goals = getIntent().getStringArrayListExtra("challengeslist");
                    loadGoals(goals, "");
                }

            }

            if (getIntent().hasExtra("achievements")) {
                ArrayList<String> aachievements = getIntent().getStringArrayListExtra("achievements");
                loadAchievements(aachievements, "");
            }

        }
        // Submit handler. It converts the time rows, parses the dates for the order check and runs
        // the validation chain, where the first failing check shows its message and stops. It then
        // packs the form into strings and ends in one of three places: an update in edit mode, the
        // payment web page when a creator fee applies, or createLeague.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitEnabled){
                    // Times shown as hh:mm a are reformatted to HH:mm:ss, so "09:15 AM" becomes
                    // "09:15:00". An empty row leaves startTime or endTime unchanged, and a parse
                    // failure is only logged.
                    SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a");
                    SimpleDateFormat format24Hour = new SimpleDateFormat("HH:mm:ss");
                    String selectedStartTime = startTimeText.getText().toString().trim();
                    String selectedEndTime = endTimeText.getText().toString().trim();
                    if (!selectedStartTime.isEmpty()) {
                        try {
                            Date start = formatTime.parse(selectedStartTime);
                            startTime = format24Hour.format(start);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!selectedEndTime.isEmpty()) {
                        try {
                            Date end = formatTime.parse(selectedEndTime);
                            endTime = format24Hour.format(end);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // These parsed dates only feed the order check below. If parsing throws, the
                    // date not yet parsed stays null and that check is skipped.
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    Date endDateIn = null;
                    Date startDateIn = null;
                    try {
                        startDateIn = format2.parse(startDate);
                        endDateIn = format2.parse(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (startDateIn != null && endDateIn != null) {
                        Log.d("kkkkkkk", startDateIn.getTime() + "/" + endDateIn.getTime());
                    }
                    String leagueName = leagueNameEdit.getText().toString().trim();
                    // The league name is required only when creating, because edit mode hides that
                    // field.
                    if (leagueName.equals("") && !origin.equalsIgnoreCase("editleague")) {
                        Toast.makeText(context, "Please enter league name", Toast.LENGTH_SHORT).show();
                    } else if (shortNameEdit.getText().toString().trim().equals("")) {
                        Log.d("valuess", startDate + " / " + endDate + " / " + serviceLine + "/" + customLeagueFlag + "/" + teamOption + " / " + function + "/" + location + "/" + serviceLine);
                        Toast.makeText(context, "Please enter league short name", Toast.LENGTH_SHORT).show();
                    } else if (teamOption.equals("1") && (teamSizeEdit.getText().toString().trim().equals("") || teamSizeEdit.getText().toString().trim().equals("0"))) {
                        Toast.makeText(context, "Please enter team size", Toast.LENGTH_SHORT).show();
                    } else if (feeEnabled.equals("1") && feeEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "Please enter fee", Toast.LENGTH_SHORT).show();
                    } else if (!activityMode.equalsIgnoreCase("Tambola") && startDateText.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select start date", Toast.LENGTH_SHORT).show();
                    } else if (!activityMode.equalsIgnoreCase("Tambola") && endDateText.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select end date", Toast.LENGTH_SHORT).show();
                    } else if (!activityMode.equalsIgnoreCase("Tambola") && startDateIn != null && endDateIn != null && startDateIn.after(endDateIn)) {
                        Toast.makeText(context, "End Date has to be after Start Date", Toast.LENGTH_SHORT).show();
                    } else if (activityMode.equalsIgnoreCase("Quiz") && questionCountEdit.getText().toString().trim().isEmpty()) {
                        questionCountEdit.setError("Enter no. of question");
                    } else if (activityMode.equalsIgnoreCase("Quiz") && Integer.parseInt(questionCountEdit.getText().toString().trim()) > 100) {
                        questionCountEdit.setError("Enter between 1-100");
                    } else if (!activityMode.equalsIgnoreCase("Tambola") && !activityMode.equalsIgnoreCase("Quiz") && (customGoalEdit.getText().toString().trim().equalsIgnoreCase("")) && editableFlag.equals("1")) {
                        Toast.makeText(context, "Please enter goal", Toast.LENGTH_SHORT).show();
                    } else if (activityMode.equalsIgnoreCase("Tambola") && gameDateEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "Please select game date", Toast.LENGTH_SHORT).show();
                    } else if (activityMode.equalsIgnoreCase("Tambola") && gameTimeEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "Please select game time", Toast.LENGTH_SHORT).show();
                    } else if (donationCheck.isChecked() && ngoNameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "Please enter your NGO name", Toast.LENGTH_SHORT).show();
                    } else if (predefinedRadio.isChecked() && (location.equals("") || location.equals("None")) && (function.equals("") || function.equals("None")) && (serviceLine.equals("") || serviceLine.equals("None")) && !origin.equalsIgnoreCase("editleague")) {
                        Toast.makeText(context, "Please select user set", Toast.LENGTH_SHORT).show();
                    } else if (activityMode.equalsIgnoreCase("Meditation") && instructorSelected.equals("0")) {
                        Toast.makeText(context, "Please select Instructor", Toast.LENGTH_SHORT).show();
                    } else if (activityMode.equalsIgnoreCase("Meditation") && !(payNowRadio.isChecked() || payLaterRadio.isChecked())) {
                        Toast.makeText(context, "Please select payment mode", Toast.LENGTH_SHORT).show();
                    } else {
                        // Without a team option the team size is forced to 0, so that parameter
                        // always carries a number.
                        if (teamOption.equals("0")) {
                            teamSizeEdit.setText("0");
                        }
                        if (activityMode.equalsIgnoreCase("Tambola")) {
                            // Tambola sends the picked date and the 24-hour gameTime joined by a
                            // space, giving yyyy-MM-dd HH:mm:ss. Other modes send an empty string.
                            gameDateTime = gameDateEdit.getText().toString().trim() + " " + gameTime;
                        } else {
                            gameDateTime = "";
                        }
                        joiningFee = feeEdit.getText().toString().trim();
                        Log.d("jjjj",gameDateTime+"//"+joiningFee);
                        // Rewards are rebuilt from the checkboxes on every submit. rewardsFlag is
                        // raised to "1" by any checked reward and is not lowered again here.
                        selectedRewards.clear();
                        if (cashBackCheck.isChecked()) {
                            selectedRewards.add("cashBacks");
                            rewardsFlag = "1";
                        }
                        if (giftCardCheck.isChecked()) {
                            selectedRewards.add("giftCards");
                            rewardsFlag = "1";
                        }
                        if (merchandisesCheck.isChecked()) {
                            selectedRewards.add("merchandises");
                            rewardsFlag = "1";
                        }
                        if (goodiesCheck.isChecked()) {
                            selectedRewards.add("goodies");
                            rewardsFlag = "1";
                        }
                        String donationFlag;
                        if (donationCheck.isChecked()) {
                            donationFlag = "1";
                            ngoName = ngoNameEdit.getText().toString().trim();
                        } else {
                            donationFlag = "0";
                            ngoName = "";
                        }
                        String selectedReward;
                        if (selectedRewards.size() > 0) {
                            // The list text is turned into a comma list by removing brackets and
                            // spaces, so [cashBacks, goodies] becomes "cashBacks,goodies". Spaces
                            // inside entries are removed as well.
                            selectedReward = selectedRewards.toString().replace("[", "").replace("]", "").replace(" ", "");
                        } else {
                            selectedReward = "";
                        }
                        String goalsStr;
                        // Goals are joined the same way, so [Steps, Distance] becomes
                        // "Steps,Distance".
                        if (goalList.size() > 0) {
                            goalsStr = goalList.toString().replace("[", "").replace("]", "").replace(" ", "");
                        } else {
                            goalsStr = "";
                        }
                        String ecertificateFlag, emmedalFlag, milestonecardFlag, sliderCardFlag;
                        // Each known achievement label raises its own flag. For example, a list
                        // holding e-Medals and Slider Cards gives eMedal and sliderCard "1" and
                        // the other two "0". An unknown label still appears in achievementString
                        // but raises no flag.
                        if (achievementList.size() > 0) {
                            String achievementString = achievementList.toString().replace("[", "").replace("]", "").replace(" ", "");
                            ecertificateFlag = "0";
                            emmedalFlag = "0";
                            milestonecardFlag = "0";
                            sliderCardFlag = "0";
                            for (int j = 0; j < achievementList.size(); j++) {
                                if (achievementList.get(j).equals("e-Certificates")) {
                                    ecertificateFlag = "1";
                                } else if (achievementList.get(j).equals("e-Medals")) {
                                    emmedalFlag = "1";
                                } else if (achievementList.get(j).equals("Milestone Cards")) {
                                    milestonecardFlag = "1";
                                } else if (achievementList.get(j).equals("Slider Cards")) {
                                    sliderCardFlag = "1";
                                }
                            }
                            if (origin.equalsIgnoreCase("editleague")) {
                                fetchOrUpdateLeague("update", selectedReward, goalsStr, achievementString, donationFlag, ecertificateFlag, emmedalFlag, milestonecardFlag, sliderCardFlag);
                            } else {
                                // With a creator fee the league is not created here. The fields
                                // are packed into an ampersand-joined string and handed, together
                                // with the payment page address, to PostWebViewActivity.
                                if (creatorFeeFlag.equals("1")) {
                                    String urlParameters = "templateID=" + templateId + "&leagueName=" + encodeParam(leagueNameEdit.getText().toString().trim()) + "&riderID=" + riderId + "&leagueShortName=" + encodeParam(shortNameEdit.getText().toString().trim()) + "&activityMode=" + activityMode + "&rewards=" + selectedReward + "&joiningFee=" + joiningFee + "&gamedatetime=" + gameDateTime + "&goals=" + goalsStr + "&acheivements=" + achievementString + "&donation=" + donationFlag;
                                    Log.d("weburl", urlParameters);
                                    Intent intent = new Intent(context, PostWebViewActivity.class);
                                    intent.putExtra("webUrl", Config.BASE_URL + "payment/creatorPay.php");
                                    intent.putExtra("postparams", urlParameters);
                                    startActivity(intent);
                                } else {
                                    // Meditation with Pay now sends payment "1"; every other case
                                    // sends "0".
                                    if (activityMode.equalsIgnoreCase("Meditation") && payNowRadio.isChecked()) {
                                        paymentFlag = "1";
                                    } else {
                                        paymentFlag = "0";
                                    }
                                    // Disabled before the request so repeated taps cannot send a
                                    // second create. createLeague sets it back on every outcome.
                                    submitEnabled=false;
                                    createLeague(selectedReward, goalsStr, achievementString, donationFlag, ecertificateFlag, emmedalFlag, milestonecardFlag, sliderCardFlag, startTime, endTime);
                                }
                            }
                        } else {
                            // With no achievements selected, all four flags are "0" and the
                            // achievement string is empty. The routing below matches the branch
                            // above.
                            String achievementString = "";
                            String certificateFlag = "0";
                            String medalFlag = "0";
                            String milestoneFlag = "0";
                            String sliderFlag = "0";
                            if (origin.equalsIgnoreCase("editleague")) {
                                fetchOrUpdateLeague("update", selectedReward, goalsStr, achievementString, donationFlag, certificateFlag, medalFlag, milestoneFlag, sliderFlag);
                            } else {
                                if (creatorFeeFlag.equals("1")) {
                                    String urlParameters = "templateID=" + templateId + "&leagueName=" + encodeParam(leagueNameEdit.getText().toString().trim()) + "&riderID=" + riderId + "&leagueShortName=" + encodeParam(shortNameEdit.getText().toString().trim()) + "&activityMode=" + activityMode + "&rewards=" + selectedReward + "&joiningFee=" + joiningFee + "&gamedatetime=" + gameDateTime + "&goals=" + goalsStr + "&acheivements=" + achievementString + "&donation=" + donationFlag;
                                    Log.d("weburl", urlParameters);
                                    Intent intent = new Intent(context, PostWebViewActivity.class);
                                    intent.putExtra("webUrl", Config.BASE_URL + "payment/creatorPay.php");
                                    intent.putExtra("postparams", urlParameters);
                                    startActivity(intent);
                                } else {
                                    if (activityMode.equalsIgnoreCase("Meditation") && payNowRadio.isChecked()) {
                                        paymentFlag = "1";
                                    } else {
                                        paymentFlag = "0";
                                    }
                                    submitEnabled=false;
                                    createLeague(selectedReward, goalsStr, achievementString, donationFlag, certificateFlag, medalFlag, milestoneFlag, sliderFlag, startTime, endTime);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Asks the server to delete leagueId for this rider. A non-cancelable progress dialog stays up
     * until the response, the error callback or a JSON failure closes it. When resultStatus is
     * true, the server message is shown and OK returns to HomeScreenV2 with
     * FLAG_ACTIVITY_CLEAR_TOP and from set to league. Any other status shows the message as a
     * toast, and without a network only NetworkUtil's error appears.
     */
    public void deleteLeague() {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            final ProgressDialog progBar = new ProgressDialog(this.context);
            progBar.setMessage("Please wait...");
            progBar.setCancelable(false);
            progBar.show();
            RequestQueue reqQueue = getRequestQueue();
            Request<String> myReq = new StringRequest(Request.Method.POST, Config.DELETE_LEAGUE_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("delete_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both resultStatus and message must be present. A response missing either
                        // one lands in the JSONException branch, which only logs and closes the
                        // progress dialog.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("message");
                        if(resultStatus.equalsIgnoreCase("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(context, HomeScreenV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("from", "league");
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        else{
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        progBar.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progBar.cancel();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progBar.cancel();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Builds the request fields from the current leagueId and riderId. whichapp
                    // comes from the organization string resource.
                    Map<String, String> params = new HashMap<>();
                    params.put("leagueID", leagueId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };
            reqQueue.add(myReq);
            myReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, -1, 1.0f));
            // Returning here skips the offline message below.
            return;
        }
        NetworkUtil.showNetworkError(this.context);
    }

    /**
     * Used by edit mode for two requests to the league details endpoint. Type fetch sends only
     * leagueID, riderID and type, then fills the form from leagueData. Type update also sends the
     * edited fields and, on success, shows the server message and closes this screen on OK. The
     * string arguments are read only for update, which is why fetch passes empty strings.
     */
    public void fetchOrUpdateLeague(final String type, final String rewardsString, final String goalString, final String acheivementString, final String donationString, final String certificateString, final String medalString, final String milestoneString, final String slidercardString) {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            final ProgressDialog progBar = new ProgressDialog(this.context);
            progBar.setMessage("Please wait...");
            progBar.setCancelable(false);
            progBar.show();
            RequestQueue reqQueue = getRequestQueue();
            Request<String> myReq = new StringRequest(Request.Method.POST, Config.LEAGUE_DETAILS_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ac_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("message");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            // On a successful update the server message is shown, and OK finishes
                            // this screen, returning to whatever opened it.
                            if (type.equalsIgnoreCase("update")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                        dialogInterface.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                JSONObject object = jsonObject.getJSONObject("leagueData");
                                // Values from leagueData replace the create-mode fields, so the
                                // update request and the mode layout below both use the stored
                                // league.
                                activityMode = object.getString("activityMode").trim();

                                templateId = object.getString("xPaasTemplateID").trim();
                                targetUnit = object.getString("targetUnit").trim();
                                String shortNamee = object.getString("leagueShortName").trim();
                                // template "1" marks a fixed template, so editing is off
                                // (editableFlag "0") and the date pickers are disabled. Any other
                                // value makes goals and dates editable.
                                if (object.getString("template").trim().equals("1")) {
                                    editableFlag = "0";
                                } else {
                                    editableFlag = "1";
                                }
                                if (!editableFlag.equalsIgnoreCase("1")) {
                                    startCalendarIcon.setVisibility(View.GONE);
                                    endCalendarIcon.setVisibility(View.GONE);
                                    startDateLayout.setClickable(false);
                                    endDateLayout.setClickable(false);
                                }
                                // goalText is never set in edit mode and stays empty. A
                                // non-editable league therefore shows the goals grid filled
                                // further down, and an editable one shows the stored challenge
                                // text in the free-text field.
                                if (goalText.equals("") && !editableFlag.equalsIgnoreCase("1")) {
                                    goalsRecycler.setVisibility(View.VISIBLE);
                                } else if (editableFlag.equalsIgnoreCase("1")) {
                                    goalEditLayout.setVisibility(View.VISIBLE);
                                    goalsHeaderText.setText("Goal");
                                    customGoalEdit.setText(object.getString("challenges").trim());
                                    targetUnitText.setText(targetUnit);
                                } else {
                                    goalsText.setVisibility(View.VISIBLE);
                                    goalsText.setText(goalText);
                                    goalList.add(goalText);
                                }
                                // Same format handling as in onCreate, here using the stored
                                // league's format value.
                                format = object.getString("format").trim();
                                if (format.equals("") || format.isEmpty()) {
                                    teamFormatCard.setVisibility(View.GONE);
                                } else {
                                    String[] res = format.split(",");
                                    ArrayList<String> list1 = new ArrayList<String>(Arrays.asList(res));
                                    Log.d("bbbbb", "" + list1);
                                    if (list1.contains("Team")) {
                                        teamCheck.setVisibility(View.VISIBLE);
                                    }
                                    if (list1.contains("Individual")) {
                                        individualCheck.setVisibility(View.VISIBLE);
                                    }
                                }
                                // teamOption is only ever raised from the response. A stored "0"
                                // or a missing value leaves the default "0".
                                if (object.has("teamOption")) {
                                    String teamValue = object.getString("teamOption").trim();
                                    if (teamValue.equalsIgnoreCase("1")) {
                                        teamCheck.setChecked(true);
                                        teamCheck.setVisibility(View.VISIBLE);
                                        teamOption = teamValue;
                                    }
                                }

                                // Dates are parsed for display and kept as fetchedStartDate and
                                // fetchedEndDate for the picker guards. startDate and endDate are
                                // rewritten from them, so an update that does not touch the dates
                                // resends the stored values.
                                try {
                                    Date fetchedEndDate1 = dateTimeFormat.parse(object.getString("endDate").trim());
                                    Date fetchedStartDate1 = dateTimeFormat.parse(object.getString("startDate").trim());
                                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                                    endDateText.setText(format.format(fetchedEndDate1));
                                    startDateText.setText(format.format(fetchedStartDate1));

                                    fetchedStartDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(object.getString("startDate").trim());
                                    fetchedEndDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(object.getString("endDate").trim());
                                    startDate = dateTimeFormat.format(fetchedStartDate);
                                    endDate = dateTimeFormat.format(fetchedEndDate);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                shortNameEdit.setText(shortNamee);
                                shortNameEdit.setSelection(shortNamee.length());
                                charLimitText.setText(shortNamee.trim().length() + "/10");
                                String leagueName = object.getString("leagueName").trim();
                                leagueNameEdit.setText(leagueName);
                                activityText.setText(activityMode);
                                // Currency selects spinner position 0 for INR and position 1 for
                                // anything else.
                                if (object.getString("currency").trim().equalsIgnoreCase("INR")) {
                                    currencySpinner.setSelection(0);
                                } else {
                                    currencySpinner.setSelection(1);
                                }
                                jsonObject.getString("customLeague").trim();
                                // A paid league checks the fee box. This also runs the box's
                                // listener, which shows the joining fee row and sets feeEnabled to
                                // "1".
                                if (object.getString("paidLeague").trim().equalsIgnoreCase("1")) {
                                    feeCheck.setChecked(true);
                                    feeEdit.setVisibility(View.VISIBLE);
                                    feeEdit.setText(object.getString("joiningFee").trim());
                                }
                                object.getString("rewards").trim();
                                // Checking the donation box runs its listener as well, which shows
                                // the NGO name field before the stored name is filled in.
                                if (object.getString("donations").trim().equalsIgnoreCase("1")) {
                                    donationCheck.setChecked(true);
                                    ngoNameEdit.setText(object.getString("ngoName").trim());
                                }
                                // The reward, fee and donation switches decide which optional
                                // cards are offered, just as the intent extras do in create mode.
                                if (object.getString("reward").trim().equals("1")) {
                                    rewardsCard.setVisibility(View.VISIBLE);
                                }
                                if (object.getString("fee").trim().equals("1")) {
                                    feeCard.setVisibility(View.VISIBLE);
                                }
                                if (object.getString("donation").trim().equals("1")) {
                                    donationLinkCard.setVisibility(View.VISIBLE);
                                }
                                // The mode layouts repeat those in onCreate, because in edit mode
                                // activityMode is only known once this response arrives.
                                if (activityMode.equalsIgnoreCase("Tambola")) {
                                    achievementsCard.setVisibility(View.GONE);
                                    goalsCard.setVisibility(View.GONE);
                                    datesCard.setVisibility(View.GONE);
                                    teamFormatCard.setVisibility(View.GONE);
                                    gameCard.setVisibility(View.VISIBLE);

                                    gameDateTime = object.getString("gameTime").trim();
                                    feeHeaderText.setText("Ticket Fee (as a Donation to your NGO)");
                                    feeCheck.setText("Ticket fee");
                                    // The stored gameTime is split into a yyyy-MM-dd date field
                                    // and an hh:mm aa display time. gameTime is refilled as well,
                                    // so a resubmit rebuilds gameDateTime.
                                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        Date gameDate1 = format1.parse(object.getString("gameTime").trim());
                                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat format3 = new SimpleDateFormat("hh:mm aa");
                                        SimpleDateFormat format4 = new SimpleDateFormat("HH:mm:ss");
                                        gameDateEdit.setText(format2.format(gameDate1));
                                        gameTimeEdit.setText(format3.format(gameDate1));
                                        gameTime=format4.format(gameDate1);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else if (activityMode.equalsIgnoreCase("Meditation")) {
                                    achievementsCard.setVisibility(View.GONE);
                                    goalsCard.setVisibility(View.GONE);
                                    startCalendarIcon.setVisibility(View.VISIBLE);
                                    endCalendarIcon.setVisibility(View.VISIBLE);
                                    bookASessionCard.setVisibility(View.VISIBLE);
                                    paymentCard.setVisibility(View.VISIBLE);
                                } else if (activityMode.equalsIgnoreCase("Quiz")) {
                                    achievementsCard.setVisibility(View.GONE);
                                    goalsCard.setVisibility(View.GONE);
                                    teamFormatCard.setVisibility(View.GONE);
                                    gameCard.setVisibility(View.GONE);
                                    donationLinkCard.setVisibility(View.GONE);
                                    formatCard.setVisibility(View.VISIBLE);
                                    if (format.equalsIgnoreCase("Group")) {
                                        individualRadio.setVisibility(View.GONE);
                                        teamRadio.setChecked(true);
                                        teamRadio.setClickable(false);
                                    } else {
                                        individualRadio.setChecked(true);
                                    }
                                    noOfQuestionsCard.setVisibility(View.VISIBLE);
                                } else {
                                    // Achievement values work as follows: "2" hides the option,
                                    // "1" shows it and preselects it in achievementList, and any
                                    // other non-null value shows it unselected. For example,
                                    // eCertificate 0 and eMedal 1 list both options, but only
                                    // e-Medals counts on submit.
                                    ArrayList<String> achievements = new ArrayList<>();
                                    if (object.has("teamSize") && !object.isNull("teamSize")) {
                                        teamSizeEdit.setText(object.getString("teamSize"));
                                    }
                                    if (!object.isNull("eCertificate")) {
                                        if (!object.getString("eCertificate").equals("2")) {
                                            achievements.add("e-Certificates");
                                        }
                                        if (object.getString("eCertificate").equals("1")) {
                                            achievementList.add("e-Certificates");
                                        }
                                    }
                                    if (!object.isNull("eMedal")) {
                                        if (!object.getString("eMedal").equals("2")) {
                                            achievements.add("e-Medals");
                                        }
                                        if (object.getString("eMedal").equals("1")) {
                                            achievementList.add("e-Medals");
                                        }
                                    }
                                    if (!object.isNull("milestoneCard")) {
                                        if (!object.getString("milestoneCard").equals("2")) {
                                            achievements.add("Milestone Cards");
                                        }
                                        if (object.getString("milestoneCard").equals("1")) {
                                            achievementList.add("Milestone Cards");
                                        }
                                    }
                                    if (!object.isNull("sliderCard")) {
                                        if (!object.getString("sliderCard").equals("2")) {
                                            achievements.add("Slider Cards");
                                        }
                                        if (object.getString("sliderCard").equals("1")) {
                                            achievementList.add("Slider Cards");
                                        }
                                    }
                                    ArrayList<String> challenge = new ArrayList<>();
                                    // Non-empty challenges are split on commas into both the
                                    // displayed goals and goalList. An empty string hides the
                                    // goals card, and a JSON null leaves both lists as they were.
                                    if (!object.isNull("challenges")) {
                                        if (!object.getString("challenges").trim().equals("")) {
                                            String[] res = object.getString("challenges").trim().split(",");
                                            challenge = new ArrayList<String>(Arrays.asList(res));
                                            goalList = new ArrayList<String>(Arrays.asList(res));
                                        }
                                        else{
                                            goalsCard.setVisibility(View.GONE);
                                        }
                                    }
                                    ArrayList<String> rewardsList = new ArrayList<>();
                                    // Stored rewardOptions tick the matching checkboxes, which the
                                    // submit handler reads back. Unknown names are ignored.
                                    if (!object.isNull("rewardOptions") && !object.getString("rewardOptions").trim().equals("")) {
                                        String[] res = object.getString("rewardOptions").trim().split(",");
                                        rewardsList = new ArrayList<String>(Arrays.asList(res));
                                        Log.d("rew", rewardsList.toString() + "/" + rewardsList.size());
                                        for (int i = 0; i < rewardsList.size(); i++) {
                                            if (rewardsList.get(i).equals("cashBacks")) {
                                                cashBackCheck.setChecked(true);
                                                rewardsFlag = "1";
                                            } else if (rewardsList.get(i).equals("giftCards")) {
                                                giftCardCheck.setChecked(true);
                                                rewardsFlag = "1";
                                            } else if (rewardsList.get(i).equals("merchandises")) {
                                                merchandisesCheck.setChecked(true);
                                                rewardsFlag = "1";
                                            } else if (rewardsList.get(i).equals("goodies")) {
                                                goodiesCheck.setChecked(true);
                                                rewardsFlag = "1";
                                            }
                                        }
                                    }
                                    // Loaded with type fetch so the display calls do not add to
                                    // achievementList or goalList, which were filled above from
                                    // the stored selection. The goals grid is built only for
                                    // non-editable leagues.
                                    loadAchievements(achievements, "fetch");
                                    if (!editableFlag.equalsIgnoreCase("1")) {
                                        loadGoals(challenge, "fetch");

                                    }

                                    Log.d("achlist", achievementList.toString() + "//" + goalList.toString());
                                }
                            }
                        } else {
                            // A resultStatus other than true shows the server message as a toast,
                            // for both fetch and update.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        progBar.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progBar.cancel();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progBar.cancel();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Fetch sends only the ids and the type. The update fields are read from the
                    // form and the fields at the moment this map is built.
                    Map<String, String> params = new HashMap<>();
                    params.put("leagueID", leagueId);
                    params.put("riderID", riderId);
                    params.put("type", type);
                    if (type.equalsIgnoreCase("update")) {
                        params.put("leagueName", leagueNameEdit.getText().toString().trim());
                        params.put("leagueShortName", shortNameEdit.getText().toString().trim());

                        params.put("activityMode", activityMode);
                        params.put("rewardOptions", rewardsString);
                        params.put("joiningFee", joiningFee);
                        params.put("gamedatetime", gameDateTime);
                        params.put("startDate", startDate);
                        params.put("endDate", endDate);
                        params.put("currency", currencySpinner.getSelectedItem().toString().trim());
                        // Editable leagues send the typed goal, while fixed ones send the comma
                        // list passed in. template is the inverse of editableFlag, so a league
                        // fetched with template 1 goes back with template 1.
                        if (editableFlag.equals("1")) {
                            params.put("goals", customGoalEdit.getText().toString().trim());
                        } else {
                            params.put("goals", goalString);
                        }
                        params.put("acheivements", acheivementString);
                        params.put("donation", donationString);
                        params.put("eCertificate", certificateString);
                        params.put("eMedal", medalString);
                        params.put("milestoneCard", milestoneString);
                        params.put("sliderCard", slidercardString);
                        params.put("ngoName", ngoName);
                        params.put("teamSize", teamSizeEdit.getText().toString().trim());
                        params.put("templateID", templateId);
                        params.put("teamOption", teamOption);
                        params.put("targetUnit", targetUnit);
                        params.put("format", format);
                        if (editableFlag.equals("1")) {
                            params.put("template", "0");
                        } else {
                            params.put("template", "1");
                        }
                        params.put("whichapp", getResources().getString(R.string.organization));
                    }
                    Log.e("param", "" + params);
                    return params;
                }
            };
            reqQueue.add(myReq);
            myReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, -1, 1.0f));
            return;
        }
        NetworkUtil.showNetworkError(this.context);
    }

    /**
     * Shows the goals grid in two columns, with nested scrolling turned off so it scrolls with the
     * page. As in loadAchievements, type fetch only displays the names. Any other type appends
     * every name to goalList, so repeated calls add duplicates.
     */
    public void loadGoals(ArrayList<String> arraylist, String type) {
        goalsRecycler.setVisibility(View.VISIBLE);
        ArrayList<GoalItem> list = new ArrayList<>();
        for (int i = 0; i < arraylist.size(); i++) {
            GoalItem item = new GoalItem();
            String obj = arraylist.get(i);
            item.setName(obj);
            list.add(item);
            if (!type.equalsIgnoreCase("fetch")) {
                goalList.add(obj);
            }
        }
        GoalsAdapter adapter = new GoalsAdapter(list, context, goalList, achievementList, "goal", editableFlag);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        goalsRecycler.setLayoutManager(layoutManager);
        goalsRecycler.setAdapter(adapter);
        goalsRecycler.setNestedScrollingEnabled(false);
    }


    /**
     * Sends the new league to the create endpoint. The caller clears submitEnabled first, and this
     * method sets it back to true on a response, on the error callback and when offline. Any
     * parsed response, success or not, is shown in a non-cancelable custom dialog. OK opens
     * HomeScreenV2 with FLAG_ACTIVITY_CLEAR_TOP only when resultStatus is true; otherwise it just
     * closes the dialog so the form can be corrected.
     */
    public void createLeague(final String rewardsString, final String goalString, final String acheivementString, final String donationString, final String eCertificate, final String eMedal, final String mileStone, final String sliderCard, final String startTime, final String endTime) {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            final ProgressDialog progBar = new ProgressDialog(this.context);
            progBar.setMessage("Please wait...");
            progBar.setCancelable(false);
            progBar.show();
            RequestQueue reqQueue = getRequestQueue();
            Request<String> myReq = new StringRequest(Request.Method.POST, Config.CREATE_LEAGUE_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ac_response", response);
                    submitEnabled=true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String resultStatus = jsonObject.getString("resultStatus");
                        // The message may contain HTML. Html.fromHtml turns it into styled text,
                        // and toString keeps only the plain characters for the dialog.
                        Spanned result = Html.fromHtml(jsonObject.getString("message"));
                        String message = new String(result.toString()).trim();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_private_league, null);
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                        // A transparent window background lets the inflated layout's own shape
                        // show. requireNonNull throws if the dialog has no window.
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        TextView okButton = view.findViewById(R.id.tv_ok);
                        TextView messageTxt = view.findViewById(R.id.tv_message);
                        messageTxt.setText(message);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    Intent intent = new Intent(ConfirmLeague.this, HomeScreenV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("from", "league");
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });


                        progBar.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progBar.cancel();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progBar.cancel();
                    submitEnabled=true;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("templateID", templateId);
                    params.put("riderID", riderId);
                    // leagueName is the short name and the typed name joined by a space, so short
                    // name TEAMX and name Step League give "TEAMX Step League".
                    params.put("leagueName", shortNameEdit.getText().toString().trim() + " " + leagueNameEdit.getText().toString().trim());
                    params.put("leagueShortName", shortNameEdit.getText().toString().trim());
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    params.put("activityMode", activityMode);
                    params.put("leagueTile", leagueTiles);
                    params.put("leagueBanner", leagueBanner);
                    params.put("joiningFee", joiningFee);
                    params.put("gamedatetime", gameDateTime);
                    params.put("currency", currencySpinner.getSelectedItem().toString().trim());
                    if (editableFlag.equals("1")) {
                        params.put("goals", customGoalEdit.getText().toString().trim());
                    } else {
                        params.put("goals", goalString);
                    }
                    params.put("acheivements", acheivementString);
                    params.put("rewards", rewardsFlag);
                    params.put("rewardOptions", rewardsString);
                    params.put("donation", donationString);
                    params.put("eCertificate", eCertificate);
                    params.put("eMedal", eMedal);
                    params.put("milestoneCard", mileStone);
                    params.put("sliderCard", sliderCard);
                    params.put("ngoName", ngoName);
                    params.put("location", location);
                    params.put("function", function);
                    params.put("serviceline", serviceLine);
                    params.put("customLeague", customLeagueFlag);
                    params.put("teamSize", teamSizeEdit.getText().toString().trim());
                    params.put("teamOption", teamOption);
                    params.put("targetUnit", targetUnit);
                    params.put("format", format);
                    if (editableFlag.equals("1")) {
                        params.put("template", "0");
                    } else {
                        params.put("template", "1");
                    }
                    params.put("facilatorID", facilitatorId);
                    params.put("payment", paymentFlag);
                    // Quiz requests add the label of the checked format radio, the question count
                    // and the timer. The timer is sent as 0 when its field is empty.
                    if (activityMode.equalsIgnoreCase("Quiz")) {
                        int selectedId = formatRadioGroup.getCheckedRadioButtonId();
                        RadioButton radioButton = findViewById(selectedId);
                        String quizFormat = radioButton.getText().toString().trim();
                        params.put("quizformat", quizFormat);
                        params.put("noofquestions ", questionCountEdit.getText().toString().trim());
                        if (!quizTimerEdit.getText().toString().trim().isEmpty()) {
                            params.put("timer ", quizTimerEdit.getText().toString().trim());
                        } else {
                            params.put("timer ", "0");
                        }
                    }
                    // themelink and resultCard stay empty unless the user tapped an item in those
                    // lists.
                    params.put("themelink", themeUrl);
                    params.put("resultCard", resultCardUrl);
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params);
                    return params;
                }
            };
            reqQueue.add(myReq);
            myReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, -1, 1.0f));
            return;
        }
        NetworkUtil.showNetworkError(this.context);
        // Set back here because no request was sent while offline.
        submitEnabled=true;
    }

    /**
     * Writes a 24-hour time into the game time field in 12-hour form, and only for the button
     * value start. Hour 0 becomes 12 AM, 12 stays 12 PM, hours above 12 drop by 12 and take PM,
     * and hours 1 to 11 take AM. For example, 18:05 shows "06:05 PM".
     */
    public void updateTimeText(int hourOfDay, int minute, String button) throws ParseException {
        String am_pm = "PM";

        if (hourOfDay == 0) {
            hourOfDay += 12;
            am_pm = "AM";
        } else if (hourOfDay == 12) {
            am_pm = "PM";
        } else if (hourOfDay > 12) {
            hourOfDay -= 12;
        } else {
            am_pm = "AM";
        }
        if (button.equalsIgnoreCase("start")) {
            String timeString = String.format("%02d:%02d", hourOfDay, minute);
            gameTimeEdit.setText(timeString + " " + am_pm);

        }
    }


    /**
     * Unregisters the booking receiver that onPause registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(bookSessionReceiver);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The receiver is registered when this screen goes into the background, for example when
     * FindCoach opens on top, so the booking broadcast with the coach choice reaches it.
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    @Override
    public void onPause() {
        super.onPause();
        IntentFilter filter = new IntentFilter("com.cykul.booksession");
        context.registerReceiver(bookSessionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Called by ThemeAdapter. The latest choice replaces any earlier one and is sent as themelink
     * by createLeague.
     */
    @Override
    public void onThemeSelected(String imageurl) {
        themeUrl = imageurl;
        Log.d("themeurl", imageurl);
    }
}
