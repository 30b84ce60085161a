/*
 * Shows one rider's statistics for one activity: summary rows, a personal-best card and a line
 * chart of monthly totals. onCreate reads the activity name and rider id from the launching
 * intent, binds the views, and calls loadStats once. loadStats posts those ids to the stats
 * endpoint with Volley. The response handler builds the "Overall data" and "This week" rows for
 * the recycler list, fills the personal-best card, and sums past entries per month into six totals
 * that showChart draws. The activityType field of the response picks count-based, time-based or
 * distance handling in every section; any exception during parsing hides the cards and shows the
 * no-data layout.
 */
package com.campus.life.app.myActivities;

import app.drabera.StatsAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.activities.ActivityRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.CustomLinearLayoutManger;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds the intent values, the bound views and the two month/value lists that loadStats fills and
 * showChart reads; all of it is used on the main thread through Volley's callbacks.
 */
public class Stats extends AppCompatActivity {
    Context context;
    /**
     * Name of the activity from the intent extra "activity"; it is used for the titles, as the
     * "activityMode" request parameter and as the key into the response's activityIcons object.
     */
    String activityType = "";
    /**
     * Rider id from the intent extra "riderID"; it is sent as "rider_id" and compared with the
     * stored riderID to choose the list title.
     */
    String riderId = "";
    RecyclerView dataRecyclerView;
    BarChart monthsChart;
    LineChart lineChart;
    BarChart severityChart;
    LinearLayout cyclingLayout, walkingLayout,
            runningLayout, activitiesLayout, bestDistanceLayout, bestAvgSpeedLayout,
            noDataLayout;
    TextView activityModeText, weekButton, monthButton, yearButton, distanceText,
            avgSpeedText, durationText, bestDistanceText, bestAvgSpeedText, bestDurationText,
            totalRidesText, yAxisMaxText, kmText, kmhText, toolbarNameText, bestDateText,
            bestDistanceKeyText, bestAvgSpeedKeyText;
    ImageView activityIcon, durationIcon, distanceIcon, avgSpeedIcon;
    View cycleView, runView, walkView;
    RelativeLayout progressCenter;
    CardView graphCard, personalBestCard;
    /**
     * Monthly totals as two-decimal strings, in the order their months first appear in the
     * response; graphDates in loadStats holds the matching month labels at the same indexes.
     */
    ArrayList<String> values = new ArrayList<>();
    /**
     * Abbreviated names of the six months before the current one, filled newest first and then
     * reversed so the chart runs oldest to newest.
     */
    ArrayList<String> months = new ArrayList<>();
    /**
     * Formats totals with exactly two decimals, so a sum of 8 becomes "8.00" and 3.456 becomes
     * "3.46".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is finished before the default up handling runs, so the up arrow simply
        // closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        context = this;
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both extras are read without a default, and the click handler and request parameters
        // below use them directly.
        activityType = getIntent().getStringExtra("activity");
        riderId = getIntent().getStringExtra("riderID");
        dataRecyclerView = findViewById(R.id.rv_data);
        monthsChart = findViewById(R.id.monthsstats);
        lineChart = findViewById(R.id.graphlineChart);
        severityChart = findViewById(R.id.severityBarChart);
        cyclingLayout = findViewById(R.id.ll_cycle);
        walkingLayout = findViewById(R.id.ll_walking);
        runningLayout = findViewById(R.id.ll_runing);
        activityModeText = findViewById(R.id.tv_actmode);
        cycleView = findViewById(R.id.cycleview);
        runView = findViewById(R.id.runview);
        walkView = findViewById(R.id.walkview);
        weekButton = findViewById(R.id.bt_week);
        monthButton = findViewById(R.id.bt_month);
        yearButton = findViewById(R.id.bt_year);
        progressCenter = findViewById(R.id.rl_progress_center);
        bestDateText = findViewById(R.id.tv_bestdate);
        activitiesLayout = findViewById(R.id.ll_activities);
        bestDistanceKeyText = findViewById(R.id.best_distkey);
        bestAvgSpeedKeyText = findViewById(R.id.best_avgspdkey);
        activityIcon = findViewById(R.id.iv_acticon);
        bestDistanceLayout = findViewById(R.id.ll_bestdist);
        bestAvgSpeedLayout = findViewById(R.id.ll_bestavgspd);
        graphCard = findViewById(R.id.graph);
        personalBestCard = findViewById(R.id.personalbest);
        noDataLayout = findViewById(R.id.ll_nodata);
        durationIcon = findViewById(R.id.iv_dur);
        avgSpeedIcon = findViewById(R.id.iv_avg);
        distanceIcon = findViewById(R.id.iv_dist);
        distanceText = findViewById(R.id.tv_dist);
        avgSpeedText = findViewById(R.id.tv_avgspeed);
        durationText = findViewById(R.id.tv_duration);
        bestDistanceText = findViewById(R.id.tv_bestdist);
        bestAvgSpeedText = findViewById(R.id.tv_bestavgspd);
        bestDurationText = findViewById(R.id.tv_bestduration);
        totalRidesText = findViewById(R.id.tv_totalrides);
        yAxisMaxText = findViewById(R.id.tv_yaxismax);
        kmText = findViewById(R.id.tv_km);
        kmhText = findViewById(R.id.tv_kmh);
        toolbarNameText = findViewById(R.id.tv_toolbar_name);
        // Both headings use the intent's activity name, not the mode string returned by the
        // server.
        toolbarNameText.setText(activityType + " Stats");
        activityModeText.setText(activityType + " - Personal Best");
        // Before opening MyActivities, this writes a fixed set of preference keys that describe a
        // leaderboard view of this rider and activity, blanking the event, mobile, rider name and
        // department keys.
        activitiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putString("meventID", "", context);
                PrefsHelper.putString("mriderID", riderId, context);
                PrefsHelper.putString("type", "leader", context);
                // The title becomes "My Activities" only when the shown rider matches the riderID
                // stored in preferences, compared without regard to case; any other rider gets
                // "Activities".
                if (riderId.equalsIgnoreCase(PrefsHelper.getString("riderID", "", context))) {
                    PrefsHelper.putString("mname", "My Activities", context);
                } else {
                    PrefsHelper.putString("mname", "Activities", context);
                }
                PrefsHelper.putString("mactivity", activityType, context);
                PrefsHelper.putString("mmobno", "", context);
                PrefsHelper.putString("ridername", "", context);
                PrefsHelper.putString("key", "leaderBoard", context);
                PrefsHelper.putString("mdepartmentID", "", context);
                Intent intent = new Intent(Stats.this, MyActivities.class);
                startActivity(intent);
            }
        });
        // Each of the three range buttons swaps backgrounds so the tapped one uses save_button_bg
        // and the other two use the bordered drawable; none of the handlers calls loadStats or
        // showChart.
        weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                monthButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                yearButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
            }
        });
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                monthButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
                yearButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                monthButton.setBackground(getResources().getDrawable(R.drawable.green_rectangular_boder_curve));
                yearButton.setBackground(getResources().getDrawable(R.drawable.save_button_bg));
            }
        });
        // Runs once per creation; loadStats clears the shared lists before it refills them.
        loadStats();
    }

    /**
     * The activityType parameter here receives the mode from the server response and hides the
     * field of the same name. months and graphValues must have the same length, since each value
     * is paired with the label at its index.
     */
    private void showChart(String activityType, ArrayList<String> months, ArrayList<String> graphValues) {
        try {
            ArrayList<Float> yearValues = new ArrayList<>();
            ArrayList<String> yearDates = new ArrayList<>();
            // Every value string is turned into a Float; a non-numeric entry throws and is caught
            // at the end, leaving the chart as it was.
            for (int i = 0; i < months.size(); i++) {
                yearDates.add(months.get(i));
                yearValues.add(Float.valueOf(graphValues.get(i)));
            }
            ArrayList<Entry> yVals = new ArrayList<>();
            final ArrayList<String> xVals = new ArrayList<>();
            for (int i = 0; i < yearValues.size(); i++) {
                // The x value of each point is its index, so the first month sits at x 0 and the
                // sixth at x 5.
                yVals.add(new Entry(i, yearValues.get(i)));
            }
            for (int i = 0; i < yearDates.size(); i++) {
                xVals.add(yearDates.get(i));
            }
            Log.d("asa", "data Y 1" + yVals);
            Log.d("asa", "data X 1" + xVals);
            LineDataSet set1;
            set1 = new LineDataSet(yVals, "Past 6 months");
            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            set1.setDrawCircles(true);
            set1.setCircleColor(getResources().getColor(R.color.colorPrimary));
            set1.setCircleHoleColor(getResources().getColor(R.color.colorPrimary));
            set1.setFillColor(getResources().getColor(R.color.btn_color));
            set1.setHighLightColor(getResources().getColor(R.color.theme_primary_light));
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            // The label count follows the number of months without being forced, so the library
            // may place fewer labels when space is short.
            xAxis.setLabelCount(months.size(), false);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    Log.d("asa", "data X" + String.valueOf(xVals));
                    // The axis value is cut to an int and taken modulo the label count, so with
                    // six labels a value of 7 maps to the second label.
                    return xVals.get((int) value % xVals.size());
                }

            });
            lineChart.getAxisLeft().setDrawGridLines(true);
            lineChart.getXAxis().setDrawGridLines(true);
            lineChart.getAxisRight().setDrawGridLines(true);
            YAxis yAxis = lineChart.getAxisRight();
            // Both y axes are turned off; the largest value is shown as text in yAxisMaxText
            // further down instead.
            lineChart.getAxisLeft().setEnabled(false);
            yAxis.setEnabled(false);
            lineChart.getDescription().setEnabled(false);
            lineChart.animateY(1000);
            lineChart.setTouchEnabled(true);
            lineChart.setDoubleTapToZoomEnabled(false);
            XAxis xAxis1 = lineChart.getXAxis();
            xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
            set1.disableDashedLine();
            // The chart holds just this one data set, and invalidate redraws it with the new data.
            LineData data = new LineData(set1);
            lineChart.setData(data);
            lineChart.invalidate();
            // The values are numbers kept as text, so compare them as numbers
            Comparator<String> numericOrder = (first, second) -> Float.compare(Float.parseFloat(first), Float.parseFloat(second));
            // The unit suffix follows the mode: sets for count-based, seconds for time-based and
            // km for the rest. The raw string is shown, so values "3.00" and "12.50" give "12.50
            // km".
            if (activityType.equals("CountBased")) {
                yAxisMaxText.setText(Collections.max(graphValues, numericOrder) + " sets");
            } else if (activityType.equals("TimeBased")) {
                yAxisMaxText.setText(Collections.max(graphValues, numericOrder) + " secs");
            } else {
                yAxisMaxText.setText(Collections.max(graphValues, numericOrder) + " km");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without a network connection this only calls NetworkUtil.showNoNetwork; with one it clears
     * the shared lists, shows the progress view and posts one request whose callbacks fill the
     * whole screen.
     */
    private void loadStats() {
        if (NetworkUtil.isNetworkAvailable(Stats.this)) {
            // Cleared so a later call does not append to months and totals from an earlier
            // response.
            months.clear();
            values.clear();
            progressCenter.setVisibility(View.VISIBLE);
            String URL = Config.ACTIVITY_STATS_URL;
            // A fresh queue is made for each load and stopped inside whichever callback runs.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Stopping the queue first ends its dispatch threads once the single
                            // request has its answer.
                            requestQueue.stop();
                            try {
                                Log.e("Response_goalslist", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                List<ActivityRecord> roundList = new ArrayList<>();
                                // The mode comes from the response, and every branch below
                                // compares it with "CountBased" and "TimeBased"; any other string
                                // takes the distance path. A missing key throws at once and lands
                                // in the catch.
                                String activityMode = jsonObject.getString("activityType");
                                if (jsonObject.has("activityIcons")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("activityIcons");
                                    // The icon URL is looked up with the intent's activity name,
                                    // so the activityIcons object must contain that exact key or
                                    // getString throws.
                                    String iconUrl = jsonObject1.getString(activityType);
                                    Glide.with(context)
                                            .load(iconUrl)
                                            .into(activityIcon);
                                }
                                // The cards are made visible before parsing; a later failure
                                // hides them again.
                                graphCard.setVisibility(View.VISIBLE);
                                personalBestCard.setVisibility(View.VISIBLE);
                                activitiesLayout.setVisibility(View.VISIBLE);
                                // These strings are reused for both summary sections, and
                                // totalDistance is later reused to hold each formatted monthly
                                // total.
                                String totalDistance, totalAvghours, totalAvgMin, totalSeconds;


                              // Builds the "Overall data" row. Count-based rows fill duration,
                              // sets and pace; time-based rows keep the raw duration and zero the
                              // sets and pace; distance rows fill duration, distance and average
                              // speed.
                              if (jsonObject.has("totalActivityData")) {
                                    JSONObject totalObject = jsonObject.getJSONObject("totalActivityData");
                                    String time = totalObject.getString("duration");
                                    // The duration is expected as H:M:S. With fewer than three
                                    // parts, the index below throws. The catch at the end then
                                    // hides the cards and shows the no-data layout.
                                    String[] separated = time.split(":");
                                    totalAvghours = separated[0];
                                    totalAvgMin = separated[1];
                                    totalSeconds = separated[2];
                                    // The count is shown with the intent's activity name, as in
                                    // "12 Cycling" for a totalActivities of 12.
                                    totalRidesText.setText(totalObject.getString("totalActivities") + " " + activityType);
                                    ActivityRecord activityRecord = new ActivityRecord();
                                    if (activityMode.equals("CountBased")) {
                                        // Seconds are shown only when hours and minutes are both
                                        // "0": "0:0:45" gives "0h 0m 45s ", while "1:5:30" gives
                                        // "1h 5m" and drops the seconds. The match is on the exact
                                        // text "0", so "00" does not count.
                                        if (totalAvghours.equals("0") && totalAvgMin.equals("0")) {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m " + totalSeconds + "s ");
                                        } else {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m");
                                        }
                                        // Both a JSON null and an empty string become "0", so the
                                        // row never receives an empty sets value.
                                        if (!totalObject.isNull("sets")) {
                                            if (!totalObject.getString("sets").equals("")) {
                                                activityRecord.setExtraValue6(totalObject.getString("sets"));
                                            } else {
                                                activityRecord.setExtraValue6("0");
                                            }
                                        } else {
                                            activityRecord.setExtraValue6("0");
                                        }

                                        if (!totalObject.isNull("avgPace") && !totalObject.getString("avgPace").equals("")) {
                                            activityRecord.setExtraValue5(totalObject.getString("avgPace"));
                                        } else {
                                            activityRecord.setExtraValue5("0");
                                        }
                                    } else if (activityMode.equals("TimeBased")) {
                                        // Time-based rows set pace and sets to "0" and keep the
                                        // duration string just as the server sent it.
                                        activityRecord.setExtraValue5("0");
                                        activityRecord.setExtraValue6("0");
                                        activityRecord.setExtraValue4(totalObject.getString("duration"));
                                    } else {
                                        if (totalAvghours.equals("0") && totalAvgMin.equals("0")) {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m " + totalSeconds + "s ");
                                        } else {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m");
                                        }
                                        // A missing or empty distance or average speed becomes
                                        // "0", the same rule used for sets and pace above.
                                        if (!totalObject.isNull("distance") && !totalObject.getString("distance").equals("")) {
                                            activityRecord.setExtraValue2(totalObject.getString("distance"));
                                        } else {
                                            activityRecord.setExtraValue2("0");
                                        }
                                        if (!totalObject.isNull("avgspeed") && !totalObject.getString("avgspeed").equals("")) {
                                            activityRecord.setExtraValue3(totalObject.getString("avgspeed"));
                                        } else {
                                            activityRecord.setExtraValue3("0");
                                        }
                                    }
                                    // The first field is the row label and the seventh carries the
                                    // mode; these rows are handed to StatsAdapter.
                                    activityRecord.setExtraValue1("Overall data");
                                    activityRecord.setExtraValue7(activityMode);
                                    roundList.add(activityRecord);
                                }
                               // Builds the "This week" row from thisWeekData by the same rules as
                               // the overall row, including the H:M:S split of duration, which
                               // throws on fewer than three parts.
                               if (jsonObject.has("thisWeekData")) {
                                    JSONObject thisWeekData = jsonObject.getJSONObject("thisWeekData");
                                    String time = thisWeekData.getString("duration");
                                    String[] separated = time.split(":");
                                    totalAvghours = separated[0];
                                    totalAvgMin = separated[1];
                                    totalSeconds = separated[2];
                                    ActivityRecord activityRecord = new ActivityRecord();
                                    if (activityMode.equals("CountBased")) {
                                        if (totalAvghours.equals("0") && totalAvgMin.equals("0")) {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m " + totalSeconds + "s ");
                                        } else {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m");
                                        }
                                        if (!thisWeekData.isNull("sets") && !thisWeekData.getString("sets").equals("")) {
                                            activityRecord.setExtraValue6(thisWeekData.getString("sets"));
                                        } else {
                                            activityRecord.setExtraValue6("0");
                                        }
                                        if (!thisWeekData.isNull("avgPace") && !thisWeekData.getString("avgPace").equals("")) {
                                            activityRecord.setExtraValue5(thisWeekData.getString("avgPace"));
                                        } else {
                                            activityRecord.setExtraValue5("0");
                                        }
                                    } else if (activityMode.equals("TimeBased")) {
                                        activityRecord.setExtraValue5("0");
                                        activityRecord.setExtraValue6("0");
                                        activityRecord.setExtraValue4(thisWeekData.getString("duration"));
                                    } else {
                                        if (totalAvghours.equals("0") && totalAvgMin.equals("0")) {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m " + totalSeconds + "s ");
                                        } else {
                                            activityRecord.setExtraValue4(totalAvghours + "h " + totalAvgMin + "m");
                                        }
                                        if (!thisWeekData.isNull("distance") && !thisWeekData.getString("distance").equals("")) {
                                            activityRecord.setExtraValue2(thisWeekData.getString("distance"));
                                        } else {
                                            activityRecord.setExtraValue2("0");
                                        }
                                        if (!thisWeekData.isNull("avgspeed") && !thisWeekData.getString("avgspeed").equals("")) {
                                            activityRecord.setExtraValue3(thisWeekData.getString("avgspeed"));
                                        } else {
                                            activityRecord.setExtraValue3("0");
                                        }
                                    }
                                    activityRecord.setExtraValue1("This week");
                                    activityRecord.setExtraValue7(activityMode);
                                    roundList.add(activityRecord);
                                }
                                Log.d("roundlist", roundList.toString());
                                // The list is set up after both optional sections, so it can hold
                                // zero, one or two rows depending on which keys the response had.
                                StatsAdapter statsAdapter = new StatsAdapter(context, roundList);
                                dataRecyclerView.setLayoutManager(new CustomLinearLayoutManger(context));
                                dataRecyclerView.setAdapter(statsAdapter);
                                statsAdapter.notifyDataSetChanged();
                                // Fills the personal-best card from the first element of
                                // activityDataMyBest only; an empty array makes getJSONObject(0)
                                // throw, which lands in the catch below.
                                if (jsonObject.has("activityDataMyBest")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("activityDataMyBest");
                                    JSONObject mybestObject = jsonArray.getJSONObject(0);
                                    // Count-based bests reuse the distance and average-speed slots
                                    // for sets and pace, hide the three icons and relabel the keys
                                    // as "sets" and "sec/set".
                                    if (activityMode.equals("CountBased")) {
                                        durationIcon.setVisibility(View.GONE);
                                        avgSpeedIcon.setVisibility(View.GONE);
                                        distanceIcon.setVisibility(View.GONE);
                                        bestDurationText.setText(mybestObject.getString("movingTime"));
                                        if (!mybestObject.isNull("sets")) {
                                            bestDistanceText.setText(mybestObject.getString("sets"));
                                        } else {
                                            bestDistanceText.setText("0");
                                        }
                                        if (!mybestObject.isNull("pace")) {
                                            bestAvgSpeedText.setText(mybestObject.getString("pace"));
                                        } else {
                                            bestAvgSpeedText.setText("0");
                                        }
                                        bestDistanceKeyText.setText("sets");
                                        bestAvgSpeedKeyText.setText("sec/set");
                                    } else if (activityMode.equals("TimeBased")) {
                                        // Time-based bests hide both the distance and
                                        // average-speed layouts and show only elapsedTime.
                                        bestAvgSpeedLayout.setVisibility(View.GONE);
                                        bestDistanceLayout.setVisibility(View.GONE);
                                        bestDurationText.setText(mybestObject.getString("elapsedTime"));
                                    } else {
                                        // Distance bests show movingTime and distance; a missing
                                        // key throws into the catch.
                                        bestDurationText.setText(mybestObject.getString("movingTime"));
                                        bestDistanceText.setText(mybestObject.getString("distance"));
                                        // The average speed text is set only when the value is
                                        // non-empty; otherwise the view keeps whatever text the
                                        // layout gave it.
                                        if (!mybestObject.getString("avgspeed").equals("") || (!mybestObject.getString("avgspeed").isEmpty())) {
                                            bestAvgSpeedText.setText(mybestObject.getString("avgspeed"));
                                        }
                                    }
                                    // A date that is blank or "0" is skipped. Others are read as
                                    // yyyy-MM-dd and shown as "dd MMM yyyy" after "On,", and a
                                    // date that does not parse throws into the catch.
                                    if (!mybestObject.getString("activityDate").trim().equals("") &&
                                            !mybestObject.getString("activityDate").trim().equals("0") && !mybestObject.isNull("activityDate")) {
                                        String date = mybestObject.getString("activityDate");
                                        SimpleDateFormat formatforDateNow = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date1 = (formatforDateNow.parse(date));
                                        formatforDateNow = new SimpleDateFormat("dd MMM yyyy");
                                        bestDateText.setText("On," + formatforDateNow.format(date1));
                                    }
                                }
                                // Builds the chart from activityData12WD; when the key is missing
                                // or the array is empty, the graph card and chart are hidden and a
                                // message takes the place of the maximum.
                                if (jsonObject.has("activityData12WD")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("activityData12WD");
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(new Date());
                                    // "MMM" gives the month abbreviation in the device locale, and
                                    // the same pattern labels the response dates, so the two sets
                                    // of labels match.
                                    SimpleDateFormat sdf = new SimpleDateFormat("MMM");
                                    String month_name = sdf.format(cal.getTime());
                                    Log.d("presentmonth", month_name);
                                    // Running total for the current month: sets for count-based,
                                    // seconds for time-based, distance otherwise.
                                    float totalDistance1 = 0;
                                    // lastActivityDate holds the month part of the current run and
                                    // activityDate the full date of its first entry, which
                                    // supplies the month label.
                                    String lastActivityDate = "", activityDate = "";
                                    ArrayList<String> dates = new ArrayList<>();
                                    ArrayList<String> graphDates = new ArrayList<>();
                                    ArrayList<String> graphDistances = new ArrayList<>();
                                    // The calendar steps back one month before each format, so the
                                    // current month is never included. In the seventh month of a
                                    // year, months holds the sixth down to the first month until
                                    // the reverse below.
                                    for (int i = 1; i < 7; i++) {
                                        cal.add(Calendar.MONTH, -1);
                                        String previousMonth = sdf.format(cal.getTime());
                                        Log.d("month", previousMonth + i);
                                        months.add(previousMonth);
                                    }
                                    Log.d("last6months", "" + months);
                                    String month2;
                                    // Entries are grouped by runs of the same month text, so the
                                    // response must list each month's entries together. For
                                    // example, 5 and 3 km in one month followed by 2 km in the
                                    // next give totals "8.00" and "2.00" with those two month
                                    // labels.
                                    if (jsonArray.length() > 0) {
                                        // Sum the entries per month; a total is stored when the month changes or at the last entry
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            // The date is split on "-" and the second part is
                                            // taken as the month; a value with fewer than three
                                            // parts throws into the catch.
                                            String activityDate1 = jsonObject1.getString("date(activityDate)");
                                            String separated[] = activityDate1.split("-");
                                            String Year = separated[0];
                                            String Month = separated[1];
                                            String Date = separated[2];
                                            SimpleDateFormat formatforDateNow = new SimpleDateFormat("yyyy-MM-dd");
                                            SimpleDateFormat monthformat = new SimpleDateFormat("MMM");
                                            // The first entry starts the first run, so the
                                            // month-change check below does not fire on it.
                                            if (i == 0) {
                                                activityDate = jsonObject1.getString("date(activityDate)");
                                                lastActivityDate = Month;
                                            }
                                            // On a month change the finished run's total is stored
                                            // with its label, and a new run starts from this
                                            // entry.
                                            if (!Month.equalsIgnoreCase(lastActivityDate)) {
                                                totalDistance = String.valueOf(decimalFormat.format(totalDistance1));
                                                values.add(totalDistance);
                                                month2 = monthformat.format(formatforDateNow.parse(activityDate));
                                                graphDates.add(month2);
                                                totalDistance1 = 0;
                                                activityDate = jsonObject1.getString("date(activityDate)");
                                                lastActivityDate = Month;
                                            }
                                            // The count-based path adds each entry's sets as a
                                            // float; a non-numeric value throws into the catch.
                                            if (activityMode.equals("CountBased")) {
                                                totalDistance1 = totalDistance1 + Float.valueOf(jsonObject1.getString("sets"));
                                            } else if (activityMode.equals("TimeBased")) {
                                                String time1 = jsonObject1.getString("elapsedTime");
                                                String[] timeSeparated = time1.split(":");
                                                // The hour, minute and second fields of the H:M:S
                                                // value are summed as seconds.
                                                // For example, "1:05:30" gives 3600 + 5*60 + 30 = 3930
                                                // seconds.
                                                int totalTime = (Integer.parseInt(timeSeparated[0]) * 3600) + (Integer.parseInt(timeSeparated[1]) * 60) +
                                                        Integer.parseInt(timeSeparated[2]);
                                                totalDistance1 = totalDistance1 + Float.valueOf(totalTime);
                                            } else {
                                                totalDistance1 = totalDistance1 + Float.valueOf(jsonObject1.getString("distance"));
                                            }
                                            // The last entry closes the open run so its total is
                                            // not lost; with a single entry, this is the only
                                            // place a total is stored.
                                            if (i == jsonArray.length() - 1) {
                                                totalDistance = String.valueOf(decimalFormat.format(totalDistance1));
                                                values.add(totalDistance);
                                                month2 = monthformat.format(formatforDateNow.parse(activityDate));
                                                graphDates.add(month2);

                                            }
                                        }
                                        // After reversing, months runs oldest to newest, which is
                                        // the x-axis order in showChart.
                                        Collections.reverse(months);
                                        // Line up the monthly totals with the last six months, 0 where a month has no data
                                        for (int i = 0; i < months.size(); i++) {
                                            // Matching is by month abbreviation alone, without the
                                            // year. Each of the six months always gets an entry,
                                            // "0" when no run had its label, so dates and
                                            // graphDistances both end with six items.
                                            if (graphDates.contains(months.get(i))) {
                                                dates.add(months.get(i));
                                                // indexOf returns the first matching label, so if
                                                // one month's entries were split into two runs, only
                                                // the earlier total is charted.
                                                graphDistances.add(values.get(graphDates.indexOf(months.get(i))));
                                            } else {
                                                dates.add(months.get(i));
                                                graphDistances.add("0");
                                            }
                                        }
                                        Log.d("datearray", dates.toString());
                                        Log.d("distarray", graphDistances.toString());
                                        // The mode from the response is passed, so showChart picks
                                        // the unit from the server's mode and not from the intent.
                                        showChart(activityMode, dates, graphDistances);
                                    } else {
                                        // An empty array hides the graph card and puts this
                                        // message where the largest value would go.
                                        yAxisMaxText.setText("Not done an activity in past few months");
                                        graphCard.setVisibility(View.GONE);
                                        lineChart.setVisibility(View.GONE);
                                    }
                                } else {
                                    graphCard.setVisibility(View.GONE);
                                    yAxisMaxText.setText("Not done an activity in past few months");
                                    lineChart.setVisibility(View.GONE);
                                }
                                // The progress view is hidden only after every section has been
                                // parsed without an exception.
                                progressCenter.setVisibility(View.GONE);
                            } catch (Exception e) {
                                // Any parsing failure, including a missing key or a bad number,
                                // ends here. Views already filled stay as they are, while the
                                // cards are hidden and the no-data layout is shown.
                                e.printStackTrace();
                                progressCenter.setVisibility(View.GONE);
                                graphCard.setVisibility(View.GONE);
                                personalBestCard.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the queue is stopped and the no-data
                            // layout is shown; the cards are left untouched because the success
                            // handler never made them visible.
                            Log.e("err", "" + error.getMessage());
                            requestQueue.stop();
                            progressCenter.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    // The body is sent as form fields: the intent's activity name, the rider id,
                    // and the app's organization string resource under "whichapp".
                    Map<String, String> params = new HashMap<>();
                    params.put("activityMode", activityType);
                    params.put("rider_id", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(postRequest);
            // Puts a custom retry policy on the request and turns off Volley's response cache for
            // it; both calls come after the request has been added to the queue.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
        } else {
            // With no connection, no request is made and the progress and no-data layouts keep
            // their initial visibility.
            NetworkUtil.showNoNetwork(Stats.this);
        }
    }
}
