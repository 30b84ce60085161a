/*
 * Turns one recorded activity, stored as JSON strings in the "Analysisdata" shared preferences,
 * into summary text and MPAndroidChart charts. onCreate reads every value into fields first and
 * styles the bar charts. It then draws by mode: 5 km time and speed bars for non-run activities of
 * at least 5 km, and 1 km pace and split bars for run activities of at least 1 km. A speed line
 * and 15-minute distance bars are drawn in every case. The per-sample methods parse analysisData,
 * whose entries carry "distance", "createdtime" and "locationtime", and they read the speed,
 * latitude and longitude arrays at the same positions. Elevations come from a remote service
 * through Volley: loadElevationData splits the track into batches, fetchElevations stores each
 * reply under its batch number, and the elevation line is drawn once the successful replies match
 * the requests sent.
 */
package com.campus.life.app.myActivities;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.campus.life.app.R;
import app.models.RideMetrics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Keeps the preference strings, chart views and elevation request state in fields, so onCreate has
 * to fill them before any draw method reads them.
 */
public class Activity_Graphs extends AppCompatActivity {

    /**
     * elevationChart receives the elevation line once every elevation reply has arrived;
     * speedLapChart receives the per-sample speed line.
     */
    LineChart elevationChart, graphChart, speedLapChart, elevationGainChart;
    /**
     * onCreate passes all five bar charts through styleBarChart before any data is set on them.
     */
    BarChart paceBar, splitsBar,distanceLapBar, km5LapBar, speedLapBar;
    /**
     * These cards are shown or hidden in onCreate and drawRunSplitCharts, depending on the
     * activity mode and the total distance.
     */
    CardView paceCard, splitsCard, speedLapCard5k, distanceLapCard15km, distanceLapCard15min;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Raw preference strings. analysisData, speedArray, latitudes and longitudes must hold JSON
     * arrays, or the method that parses them throws and prints the error instead of drawing. Only
     * activityMode starts as ""; the rest stay null until onCreate runs.
     */
    String analysisData, altitudeArray, speedArray, latitudes, longitudes, elapsedTime, movingTime, activityMode = "";
    /**
     * Total distance in kilometres, as the " km" suffix shows. onCreate compares it with 5.0 and
     * 1.0 to pick the charts, and it labels the last bar of each 5 km chart.
     */
    float totalDistance;
    /**
     * Shown in the summary text and drawn as the "Average Speed" limit line on the speed chart.
     */
    Float averageSpeed;
    TextView maxElevationView, avgPaceView, maxElevationGainView, avgSpeedView, distanceView, elapsedTimeView, movingTimeView,maxSpeedView;
    /**
     * Overwritten with each elevation as a reply is parsed, so it holds the last value read.
     */
    double lastElevation = 0;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    /**
     * Formats to two decimals. Several methods round by formatting and parsing back, e.g. 12.3456
     * becomes "12.35" and then 12.35.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Gets the sample index of each point that loadElevationData puts into a request.
     */
    ArrayList<String> indexLabels = new ArrayList<>();
    /**
     * Rebuilt from elevationBatches after every reply, so it holds the elevations of all replies
     * received so far, in send order.
     */
    ArrayList<Double> elevations = new ArrayList<>();
    /**
     * Maps each batch number to its elevations. A TreeMap iterates its keys in ascending order, so
     * the elevations are joined in send order even when replies arrive out of order.
     */
    TreeMap<Integer, ArrayList<Double>> elevationBatches = new TreeMap<>();
    /**
     * pendingRequests is raised by loadElevationData before each fetchElevations call.
     * completedResponses is raised as each reply arrives. The elevation chart is drawn when the
     * two are equal.
     */
    int pendingRequests = 0, completedResponses = 0;
    /**
     * Mode "splits" reverses the values in place, and so also reverses the caller's list. In any
     * other mode, the two-decimal mean is drawn as a limit line and shown as the average pace in
     * minutes and seconds.
     */
    private void drawPaceBarChart(ArrayList<String> values, ArrayList<String> Labels, com.github.mikephil.charting.charts.BarChart mChart, String x) {
        List<BarEntry> yVals1 = new ArrayList<BarEntry>();

        if (x.equals("splits")) {
            Collections.reverse(values);
            Log.d("severityListServer",values.toString());
        }
        // Running total of the parsed values, used for the mean in the non-splits branch.
        float totl = 0f;
        for (int i = 0; i < values.size(); i++) {
            // Each value becomes one bar at its list index. A value that is not a plain number,
            // such as the "h:m:s" form that drawRunSplitCharts produces for an hour or more,
            // throws NumberFormatException here.
            yVals1.add(new BarEntry(i, Float.parseFloat(values.get(i))));
            totl = totl+Float.parseFloat(values.get(i));
        }
        YAxis leftAxis = mChart.getAxisLeft();
        XAxis xAxis = mChart.getXAxis();
        leftAxis.setDrawGridLines(false);
        // Bars carry no x-axis labels; the average is shown in avgPaceView instead.
        xAxis.setDrawLabels(false);


        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "Pace");
            if (x.equalsIgnoreCase("splits")) {
                set1.setColor(getResources().getColor(R.color.theme_primary_dark));
            } else {
                // Example: values 5.5 and 6.0 give 11.5 / 2 = 5.75, which the format keeps as
                // 5.75.
                float avg = Float.parseFloat(decimalFormat.format(totl / values.size()));
                LimitLine lowerLimit = new LimitLine(avg,"");
                leftAxis.addLimitLine(lowerLimit);

                set1.setColor(getResources().getColor(R.color.theme_primary_dark));
                // The whole minutes come first and the fraction becomes seconds: 5.75 gives 0.75 *
                // 60 = 45, shown as "5:45 mins."
                avgPaceView.setText(String.format("%d:%02d", (int) avg, Math.round((avg - (int) avg) * 60)) + " mins.");
            }

        BarData data = new BarData(set1);
        data.setBarWidth(0.7f);
        mChart.setData(data);
        mChart.setTouchEnabled(true);
        // Shows at most 15 bars at once; with touch enabled, the rest are reached by scrolling.
        mChart.setVisibleXRangeMaximum(15);
        mChart.animateY(500);
        mChart.invalidate();


    }

    /**
     * Spreads totalDistance evenly over the elevation samples to label the x-axis, sums the
     * positive steps between neighbours into the elevation gain, and plots every sample except the
     * last one. It reads analysisArray at each index, so analysisData needs at least as many
     * entries as eleArray, or the JSONException is caught and nothing is drawn.
     */
    private void drawElevationChart(ArrayList<Double> eleArray) {
        ArrayList<Double> yVals1 = new ArrayList<Double>();
        ArrayList<String> labels = new ArrayList<String>();

        try {

            JSONArray analysisArray = new JSONArray(analysisData);
            Log.d("elesize", analysisArray.length() + "---" + eleArray.size());


            // Sums only the rises; a drop between neighbours adds nothing.
            double maxElChange = 0;
            float totlDist = 0;
            for (int i = 0; i < eleArray.size(); i++) {
                JSONObject analysisObj = analysisArray.getJSONObject(i);
                // The same step is used for every sample. Example: totalDistance 3 over 4 samples
                // gives 0.75 km per step.
                double distance = Float.parseFloat(String.valueOf(totalDistance / eleArray.size()));

                // The last sample has no neighbour after it, so it adds no gain, label or point.
                // Example: [100, 105, 103, 110] plots 100, 105 and 103 with labels "0", "0.75",
                // "1.50", and the gain is 5 + 7 = 12.
                if (i < eleArray.size() - 1) {

                    double firstEle = eleArray.get(i);
                    double lastEle = eleArray.get(i + 1);
                    double change = lastEle - firstEle;
                    if (change > 0.0) {
                        Log.d("altituee", change + "");
                        maxElChange = maxElChange + change;
                    }
                    // The label is the distance reached before this step is added, so the first
                    // point sits at "0".
                    labels.add(i == 0 ? "0" : decimalFormat.format(totlDist));
                    yVals1.add(eleArray.get(i));

                }
                totlDist = totlDist + (float) distance;
            }
            Log.d("elvear", String.valueOf(eleArray));
            // Collections.max covers the last sample too, so the maximum can be a value that is
            // not plotted; an empty list throws NoSuchElementException, which is caught below.
            Double max = Collections.max(eleArray);
            // Rounds the gain to two decimals by formatting and parsing back.
            double maxch = Double.parseDouble(decimalFormat.format(maxElChange));

            maxElevationGainView.setText(maxch + " m");
            maxElevationView.setText(max + " m");




            List<Entry> yValuesObject = new ArrayList<Entry>();
            List<String> xLabels = new ArrayList<String>();

            for (int x = 0; x < yVals1.size(); x++) {
                yValuesObject.add(new Entry(x, Float.valueOf(String.valueOf(yVals1.get(x)))));
            }

            for (int x = 0; x < labels.size(); x++) {
                xLabels.add(labels.get(x));
            }
            Log.d("asa", "data Y 1" + yValuesObject);
            Log.d("speed", "data X 1" + xLabels);

            LineDataSet set1;

            set1 = new LineDataSet(yValuesObject, "Elevation");


            set1.setDrawFilled(true);
            set1.setDrawValues(false);

            set1.setDrawCircles(false);
            set1.setFillColor(getResources().getColor(R.color.colorPrimary));
            set1.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shade_dist));

            XAxis xAxis = elevationChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    Log.d("asa", "data X" + String.valueOf(xLabels));

                    // The modulo keeps any axis value inside the label list, so an index past the
                    // end wraps to the start instead of throwing.
                    return xLabels.get((int) value % xLabels.size());
                }
            });
            elevationChart.getAxisLeft().setDrawGridLines(true);
            elevationChart.getXAxis().setDrawGridLines(true);
            elevationChart.getAxisRight().setDrawGridLines(true);

            YAxis rightAxis = elevationChart.getAxisRight();
            YAxis leftAxis = elevationChart.getAxisLeft();
            leftAxis.setEnabled(true);
            rightAxis.setEnabled(false);


            elevationChart.getDescription().setEnabled(false);

            elevationChart.animateY(1000);
            // Touch is off, so the chart cannot be zoomed or highlighted.
            elevationChart.setTouchEnabled(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            set1.disableDashedLine();
            LineData data = new LineData(set1);

            elevationChart.setData(data);
            elevationChart.invalidate();


        } catch (Exception e) {
            // Any failure, including JSON, index and empty-list errors, is printed here and leaves
            // the chart and the two elevation texts as they were.
            e.printStackTrace();
        }
    }

    /**
     * Plots one speed point per entry of speedArray, labels each point with the cumulative
     * distance from analysisData, shows the highest speed in maxSpeedView, and marks averageSpeed
     * with a limit line.
     */
    private void drawSpeedChart() {
        ArrayList<Float> yVals1 = new ArrayList<Float>();

        Float maxVal = 0f, max2 = 0f;
        ArrayList<Double> yVals2 = new ArrayList<Double>();
        ArrayList<String> labels = new ArrayList<String>();
        try {

            JSONArray analysisArray = new JSONArray(analysisData);
            JSONArray speedArr = new JSONArray(speedArray);
            Log.d("arraysizes", analysisArray.length() + "---"  + speedArr.length());

            float totlDist = 0;
            for (int i = 0; i < speedArr.length(); i++) {
                // Reads analysisData at the same index as the speed array, so a shorter analysis
                // array throws JSONException and the chart is skipped.
                JSONObject analysisObj = analysisArray.getJSONObject(i);
                Float value1 = Float.valueOf(analysisObj.getString("distance"));
                double value2 = Float.parseFloat(speedArr.getString(i));


                    yVals1.add(Float.valueOf(String.valueOf(value2)));
                    totlDist = totlDist + (float) value1;
                // This label includes the current entry's distance. Example: distances 0.2 and 0.3
                // with speeds 10 and 12 give labels "0.20" and "0.50".
                labels.add(decimalFormat.format(totlDist));
                    yVals2.add(value2);

            }
            // An empty speed array makes Collections.max throw, which ends the method before
            // anything is drawn.
            max2 = Collections.max(yVals1);
            Log.d("speedarray", String.valueOf(yVals1));
            maxSpeedView.setText(max2+" km/h");


            List<Entry> yValuesObject = new ArrayList<Entry>();
            List<String> xLabels = new ArrayList<String>();


            for (int x = 0; x < yVals2.size(); x++) {
                yValuesObject.add(new Entry(x, Float.valueOf(String.valueOf(yVals2.get(x)))));
            }

            for (int x = 0; x < labels.size(); x++) {
                xLabels.add(labels.get(x));
            }
            Log.d("asa", "data Y 1" + yValuesObject);
            Log.d("speed", "data X 1" + xLabels);

            LineDataSet set1;

            set1 = new LineDataSet(yValuesObject, "Speed");


            set1.setDrawFilled(true);
            set1.setDrawValues(false);

            set1.setDrawCircles(false);
            set1.setFillColor(getResources().getColor(R.color.colorPrimary));
            set1.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shade_dist));

            XAxis xAxis = speedLapChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    Log.d("asa", "data X" + String.valueOf(xLabels));

                    // As in the elevation chart, the modulo wraps axis values that run past the
                    // label list.
                    return xLabels.get((int) value % xLabels.size());
                }
            });
            speedLapChart.getAxisLeft().setDrawGridLines(true);
            speedLapChart.getXAxis().setDrawGridLines(true);
            speedLapChart.getAxisRight().setDrawGridLines(true);

            YAxis rightAxis = speedLapChart.getAxisRight();
            YAxis leftAxis = speedLapChart.getAxisLeft();
            leftAxis.setEnabled(true);
            rightAxis.setEnabled(false);
           // The limit line uses the stored average, not a mean of the plotted points.
           LimitLine upperLimit = new LimitLine(averageSpeed,"Average Speed" );
            leftAxis.addLimitLine(upperLimit);

            speedLapChart.getDescription().setEnabled(false);

            speedLapChart.animateY(1000);
            speedLapChart.setTouchEnabled(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            set1.disableDashedLine();
            LineData data = new LineData(set1);

            speedLapChart.setData(data);
            speedLapChart.invalidate();


        } catch (Exception e) {
            // Errors leave the speed chart empty and maxSpeedView unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Draws one bar per value at its index, labels the x-axis with Labels by index, and picks the
     * colour from the title when the chart has no data yet. An empty entries1 makes get(0) throw
     * IndexOutOfBoundsException, which this method does not catch; each caller wraps the call in
     * try/catch.
     */
    private void drawLapBarChart(ArrayList<String> entries1, ArrayList<String> Labels, BarChart chart, String titl) {

        float highestVal = 0;
        ArrayList<BarEntry> yBar = new ArrayList<>();
        // Starts the maximum from the first value, so negative values are handled too.
        highestVal = Float.parseFloat(entries1.get(0));
        for (int i = 0; i < entries1.size(); i++) {
            if (Float.parseFloat(entries1.get(i)) > highestVal){
                highestVal = Float.parseFloat(entries1.get(i));
            }
            yBar.add(new BarEntry(i, Float.parseFloat(entries1.get(i))));

        }
        Log.d("value", yBar.toString());
        // The left axis stops at the tallest bar, so that bar reaches the top of the chart.
        chart.getAxisLeft().setAxisMaximum(highestVal);






        // A chart that already has a data set gets its values replaced in place and keeps its
        // earlier axis setup; the title colour choice below applies only to the first draw.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet bar = (BarDataSet) chart.getData().getDataSetByIndex(0);
            bar.setValues(yBar);
            bar.setColor(getResources().getColor(R.color.colorPrimary));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // The title strings must match the callers' text exactly, ignoring case, to get the
            // dark or violet colour; any other title gets colorPrimary.
            BarDataSet crop = new BarDataSet(yBar, "");
            if (titl.equalsIgnoreCase("Time taken for every 5km")) {
                crop.setColor(getResources().getColor(R.color.theme_primary_dark));
            } else if (titl.equalsIgnoreCase("Speed for every 5km"))
                crop.setColor(getResources().getColor(R.color.violet));
            else
                crop.setColor(getResources().getColor(R.color.colorPrimary));
            crop.setDrawValues(true);

            ArrayList<IBarDataSet> set = new ArrayList<>();
            set.add(crop);
            BarData data = new BarData(set);
            data.setBarWidth(0.4f);
            if (Labels.size()<10)
                data.setBarWidth(0.4f);
            chart.setData(data);

            chart.setFitBars(true);
            XAxis xAxis = chart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            chart.animateY(1000);
            // Fewer than 15 labels still request 15 label slots. Longer lists get one slot per
            // label, turned -70 degrees so they do not overlap.
            if (Labels.size()<15) {
                xAxis.setLabelCount(15);
            }else {
                xAxis.setLabelCount(Labels.size());
                xAxis.setLabelRotationAngle(-70);
            }
            xAxis.setAxisMinimum(0);
            // Bar i shows Labels.get(i), so Labels should have one entry per value.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(Labels));
            // Flips each set's value flag. The set was just switched on above, so the bar values
            // end up hidden.
            for (IDataSet dataSet : chart.getData().getDataSets())
                dataSet.setDrawValues(!dataSet.isDrawValuesEnabled());


            chart.invalidate();
        }


    }

    /**
     * Both times are read in "HH:mm", and both parsing and output use Asia/Calcutta. Text that does
     * not parse returns null.
     */
    public static String addMinutesToTime(String old, int minutesToAdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Asia/Calcutta"));
            calendar.setTime(sdf.parse(old));
            // Calendar.add carries into the hour and day, so "23:50" plus 15 gives "00:05".
            calendar.add(Calendar.MINUTE, minutesToAdd);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the minutes forward from one "HH:mm" time to another on a 24-hour clock, wrapping
     * past midnight. Both strings are parsed with the same default-zone format, and text that does
     * not parse throws ParseException to the caller.
     */
    private static int minutesAfter(String from, String to) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Adding 1440 before the modulo turns a negative difference into the forward wrap.
        // Example: from "23:50" to "00:05" is -1425, plus 1440 gives 15, and from "10:00" to
        // "10:20" is 1460 % 1440 = 20.
        return (int) (((sdf.parse(to).getTime() - sdf.parse(from).getTime()) / 60000 + 1440) % 1440);
    }

    /**
     * Applies one static look to a bar chart: no description, legend or right-axis labels, y axes
     * starting at zero, x labels at the bottom and touch turned off.
     */
    private void styleBarChart(BarChart barChart) {
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(8f);


        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);



        rightAxis.setEnabled(false);
        leftAxis.setEnabled(true);

        barChart.getXAxis().setDrawGridLines(false);
        // Both y axes start at zero, so bars grow from the baseline even when every value is
        // large.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setAxisMinimum(0f);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setDrawLabels(true);
        // drawPaceBarChart turns touch back on for paceBar, so that chart must be styled before it
        // is drawn, as onCreate does.
        barChart.setTouchEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getXAxis().setEnabled(true);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        elevationChart = (LineChart) findViewById(R.id.lineChart);
        graphChart = (LineChart) findViewById(R.id.graphlineChart);
        speedLapChart = (LineChart) findViewById(R.id.speedlaplineChart);
        elevationGainChart = (LineChart) findViewById(R.id.elegainlineChart);
        maxElevationGainView = (TextView) findViewById(R.id.tv_maxelevationgain);

        paceBar = (BarChart) findViewById(R.id.pacebar);
        paceCard = (CardView) findViewById(R.id.ll_pace);
        splitsCard = (CardView) findViewById(R.id.ll_splits);
        splitsBar = (BarChart) findViewById(R.id.splitsbar);
        maxElevationView = (TextView) findViewById(R.id.tv_maxelevation);
        avgSpeedView = (TextView) findViewById(R.id.tv_avgspeed);
        distanceView = (TextView) findViewById(R.id.tv_dist);
        elapsedTimeView = (TextView) findViewById(R.id.tv_elapsedtime);
        movingTimeView = (TextView) findViewById(R.id.tv_mvgtime);
        maxSpeedView = (TextView) findViewById(R.id.tv_maxspeed);
        distanceLapBar = (BarChart) findViewById(R.id.distlapbar);
        km5LapBar = (BarChart) findViewById(R.id.km5lapbar);
        speedLapBar = (BarChart) findViewById(R.id.speedlapbar);
        speedLapCard5k = (CardView) findViewById(R.id.ll_5speedlap);
        distanceLapCard15km = (CardView) findViewById(R.id.ll_15kmdistlap);
        distanceLapCard15min = (CardView) findViewById(R.id.ll_15mindistlap);
        avgPaceView = (TextView) findViewById(R.id.avgpace);
        // Every value is read with "" as its default; the JSON strings are parsed later inside
        // each draw method's own try/catch.
        preferences = this.getSharedPreferences("Analysisdata", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        analysisData = preferences.getString("analysisdata", "");
        speedArray = preferences.getString("speedarray", "");
        latitudes = preferences.getString("latarray", "");
        longitudes = preferences.getString("lngarray", "");
        altitudeArray = preferences.getString("altarray", "");
        elapsedTime = preferences.getString("eltime", "");
        movingTime = preferences.getString("time", "");
        activityMode = preferences.getString("activityMode", "");
        // avgSpeed and distance must be stored as numeric strings: with the "" default,
        // Float.valueOf and Float.parseFloat throw NumberFormatException, and onCreate does not
        // catch it.
        averageSpeed = Float.valueOf(preferences.getString("avgSpeed", ""));
        totalDistance = Float.parseFloat(preferences.getString("distance", ""));

        avgSpeedView.setText(averageSpeed+" km/h");
        movingTimeView.setText(movingTime);
        elapsedTimeView.setText(elapsedTime);
        distanceView.setText(String.valueOf(totalDistance)+ " km");

        Log.d("arraydata", averageSpeed + "--" + totalDistance);


        // Styling comes before the draw calls, because the draw methods only add data and
        // per-chart settings on top of it.
        styleBarChart(paceBar);
        styleBarChart(distanceLapBar);
        styleBarChart(speedLapBar);
        styleBarChart(splitsBar);
        styleBarChart(km5LapBar);




        // The queue must exist before loadElevationData, which sends the elevation requests
        // through it.
        requestQueue = Volley.newRequestQueue(this);



        // The condition is true only when the mode contains neither "Run" nor "Running".
        if (totalDistance>=5.0&&(!activityMode.contains("Run") && !activityMode.contains("Running"))) {
            drawKm5LapChart();
            drawSpeed5KmChart();
            speedLapCard5k.setVisibility(View.VISIBLE);
            distanceLapCard15km.setVisibility(View.VISIBLE);

        }

        // Run activities of at least 1 km get the pace and split bars, and the 15-minute distance
        // card is hidden, although drawDistance15MinChart below still fills its chart.
        if (totalDistance>=1.0&&(activityMode.contains("Run") || activityMode.contains("Running"))) {
            drawRunSplitCharts();
            distanceLapCard15min.setVisibility(View.GONE);
        }
        // These two charts are drawn for every mode and distance.
        drawSpeedChart();
        drawDistance15MinChart();
        // Starts the elevation requests; the elevation chart is drawn later from a reply callback,
        // not here.
        loadElevationData();

    }

    /**
     * Walks the samples, adding up distance, and closes a bar each time 5 km are reached. The bar
     * holds the whole minutes since the previous split's sample and is labelled with the kilometre
     * mark. A "0" bar with value 0 is added at the first sample and a final bar labelled with
     * totalDistance at the last one.
     */
    private void drawKm5LapChart() {
        ArrayList<Float> distObj = new ArrayList<Float>();
        List<String> startTimes = new ArrayList<>();
        List<String> startLocations = new ArrayList<>();

        try {
            // "createdtime" must match the "hh:mm:ss aa" pattern below, or parsing throws and the
            // chart is skipped.
            JSONArray analysisArray = new JSONArray(analysisData);

            for (int i = 0; i < analysisArray.length(); i++) {
                JSONObject analysisObj = analysisArray.getJSONObject(i);
                Float distance = Float.valueOf(analysisObj.getString("distance"));
                String startTime = analysisObj.getString("createdtime");
                String startLoc = analysisObj.getString("locationtime");


                startTimes.add(startTime);
                distObj.add(distance);
                startLocations.add(startLoc);

            }



            // 12-hour clock with an AM/PM marker. The dates parse to the same default day, so only
            // the time of day counts.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa");
            ArrayList<String> bpValues = new ArrayList<>();
            ArrayList<String> labels1 = new ArrayList<>();
            Float dist = 0f;
            String startTimeStr = "";
            int split=0;
            Log.d("ppppppp", totalDistance + "");

            for (int i = 0; i < distObj.size(); i++) {

                dist = dist+ distObj.get(i);
                // Close a split every time 5 km have been covered
                if (dist>=5){
                    ++split;
                    Date date1 = format.parse(startTimes.get(i));
                    Date date2 = format.parse(startTimeStr);
                    long startTime = date1.getTime();
                    long endTime = date2.getTime();

                    // Subtract the start time from end time to get the time difference.
                    long difference = startTime - endTime;
                    Log.v("Data1", "" + date1.getTime());
                    Log.v("Data2", "" + date2.getTime());

                    // Integer division drops the seconds. Example: 65 minutes 40 seconds gives
                    // hours 1 and mins 5.
                    int hours = (int) (difference / (1000 * 60 * 60));

                    int mins = (int) (difference / (1000 * 60)) % 60;

                    int timeInMins = 0;
                    String timeTaken1 = "";
                    // With an hour or more the value becomes total minutes, so 1 h 5 min is
                    // reported as 65.
                    if (hours>0) {
                        timeInMins = hours * 60 + mins;
                        timeTaken1 = timeInMins+"";
                    }else {
                        timeTaken1 = mins+"";
                    }
                    // Example: samples of 2.5 km at 10:00, 10:12, 10:24, 10:36 and 10:48 AM, with
                    // totalDistance 12.5, give labels [0, 5, 10, 12.5] and values [0, 12, 24, 12].
                    int kmLabel = split*5;
                    bpValues.add(String.valueOf(timeTaken1));
                    labels1.add(String.valueOf(kmLabel));
                    // The next split is timed from the sample that closed this one.
                    startTimeStr=startTimes.get(i);
                    dist = 0f;
                }
                // The first sample sets the timing start and adds the zero bar. The last sample
                // adds the time since the last split as a bar labelled with totalDistance.
                if (i==0||i==distObj.size()-1) {
                    if (i==0)
                        startTimeStr=startTimes.get(i);

                    Date date1 = format.parse(startTimes.get(i));
                    Date date2 = format.parse(startTimeStr);
                    long startTime = date1.getTime();
                    long endTime = date2.getTime();

                    // Subtract the start time from end time to get the time difference.
                    long difference = startTime - endTime;
                    Log.v("Data1", "" + date1.getTime());
                    Log.v("Data2", "" + date2.getTime());

                    int hours = (int) (difference / (1000 * 60 * 60));

                    int mins = (int) (difference / (1000 * 60)) % 60;

                    int timeInMins = 0;
                    String timeTaken1 = "";
                    if (hours>0) {
                        timeInMins = hours * 60 + mins;
                        timeTaken1 = timeInMins+"";
                    }else {
                        timeTaken1 = mins+"";
                    }
                    int kmLabel = split*5;
                    // The last bar's label is the stored total, not a multiple of 5.
                    if (i==distObj.size()-1) {
                        labels1.add(String.valueOf(totalDistance));
                        bpValues.add(String.valueOf(timeTaken1));
                    }else {
                        labels1.add(String.valueOf(kmLabel));
                        bpValues.add(String.valueOf(0));

                    }
                    dist = distObj.get(i);

                }
            }

            Log.d("15kmpppp", labels1 + "--" + bpValues);
            drawLapBarChart(bpValues, labels1, km5LapBar, "Time taken for every 5km");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds up sample distances into bars that each cover 15 minutes of "locationtime". Each bar is
     * labelled with the location time at which it was closed, and the list starts with a "0.0" bar
     * at the first sample's time. Location times are handled as "HH:mm" text through
     * addMinutesToTime and minutesAfter, so text that does not parse throws and the chart is
     * skipped.
     */
    private void drawDistance15MinChart() {
        ArrayList<String> yVals1 = new ArrayList<String>();
        ArrayList<Float> distObj = new ArrayList<Float>();
        List<String> startTimes = new ArrayList<>();
        List<String> startLocations = new ArrayList<>();

        try {
            JSONArray analysisArray = new JSONArray(analysisData);

            for (int i = 0; i < analysisArray.length(); i++) {
                JSONObject analysisObj = analysisArray.getJSONObject(i);
                Float distance = Float.valueOf(analysisObj.getString("distance"));
                String startTime = analysisObj.getString("createdtime");
                String startLoc = analysisObj.getString("locationtime");


                startTimes.add(startTime);
                distObj.add(distance);
                startLocations.add(startLoc);

            }





            ArrayList<String> bpValues = new ArrayList<>();
            ArrayList<String> labels1 = new ArrayList<>();
            Float labelDist = 0f;
            Log.d("ppppppp", labelDist + "");
            ArrayList<RideMetrics> metricsList = new ArrayList<>();
            metricsList.equals(null);
            String startTimeStr = "";


            for (int i = 0; i < distObj.size(); i++) {
                RideMetrics rideMetrics1 = new RideMetrics();

                // The first sample starts the first window, ending 15 minutes after its own
                // location time.
                if (i==0||i==distObj.size()-1) {
                    if (i==0)
                        labelDist = 0f;
                    bpValues.add(String.valueOf(labelDist));
                    labels1.add(startLocations.get(i));
                    // addMinutesToTime returns null for text it cannot parse, and minutesAfter
                    // then fails on it.
                    startTimeStr = addMinutesToTime(startLocations.get(i), 15);
                }
                // A new bar starts every 15 minutes of location time
                if (i > 0 && minutesAfter(startLocations.get(i - 1), startTimeStr) <= minutesAfter(startLocations.get(i - 1), startLocations.get(i))) {

                    // The bar gets the distance gathered since the last boundary and the label of
                    // the sample that crossed it; the next window runs 15 minutes from that
                    // sample.
                    bpValues.add(String.valueOf(labelDist));
                    labels1.add(startLocations.get(i));
                    labelDist = 0f;
                    startTimeStr = addMinutesToTime(startLocations.get(i), 15);
                }else {
                    // Samples inside the current window add to the distance of the open bar.
                    labelDist = labelDist+ distObj.get(i);
                }
                metricsList.add(rideMetrics1);
            }

            Log.d("ppppppp", labels1 + "--" + bpValues);
            // The title does not match either colour check in drawLapBarChart, so these bars use
            // colorPrimary.
            drawLapBarChart(bpValues, labels1, distanceLapBar, "Distance covered every 15min.(km)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the pace and split cards, then times each kilometre from "createdtime" as decimal
     * minutes. The same list goes to the pace chart first and then to the splits chart, which
     * reverses it in place, so this call order keeps the pace chart in chronological order.
     */
    private void drawRunSplitCharts() {
        paceCard.setVisibility(View.VISIBLE);
        splitsCard.setVisibility(View.VISIBLE);
        ArrayList<Float> distObj = new ArrayList<Float>();
        List<String> startTimes = new ArrayList<>();
        List<String> startLocations = new ArrayList<>();

        try {
            JSONArray analysisArray = new JSONArray(analysisData);
            for (int i = 0; i < analysisArray.length(); i++) {
                JSONObject analysisObj = analysisArray.getJSONObject(i);
                Float distance = Float.valueOf(analysisObj.getString("distance"));
                String startTime = analysisObj.getString("createdtime");
                String startLoc = analysisObj.getString("locationtime");


                startTimes.add(startTime);
                distObj.add(distance);
                startLocations.add(startLoc);
            }

            // Same 12-hour "hh:mm:ss aa" pattern as the 5 km chart; text that does not match
            // throws and neither chart is drawn.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa");
            ArrayList<String> bpValues = new ArrayList<>();
            ArrayList<String> labels1 = new ArrayList<>();
            Float dist = 0f;
            String startTimeStr = "";

            Log.d("ppppppp", totalDistance + "");


            for (int i = 0; i < distObj.size(); i++) {
                // A kilometre closes as soon as the running sum reaches 1, and the surplus beyond
                // 1 km is dropped when the sum resets.
                dist = dist + distObj.get(i);

                // Close a split every kilometre
                if (dist >= 1) {

                    Date date1 = format.parse(startTimes.get(i));
                    Date date2 = format.parse(startTimeStr);
                    long startTime = date1.getTime();
                    long endTime = date2.getTime();

                    // Subtract the start time from end time to get the time difference.
                    long difference = startTime - endTime;
                    Log.v("Data1", "" + date1.getTime());
                    Log.v("Data2", "" + date2.getTime());

                    int hours = (int) (difference / (1000 * 60 * 60));

                    int mins = (int) (difference / (1000 * 60)) % 60;
                    // Seconds within the minute, so the split keeps second precision unlike the 5
                    // km chart.
                    int secs = (int) (difference / (1000)) % 60;

                    String timeTaken1 = "";
                    // Decimal minutes: 5 min 30 s becomes (330) / 60 = 5.5 and 45 s becomes 0.75.
                    // An hour or more becomes "h:m:s" text, which the bar charts cannot parse as a
                    // number.
                    if (hours > 0) {
                        timeTaken1 = hours + ":" + mins+":"+secs;
                    } else if (mins > 0) {
                        timeTaken1 = String.valueOf((mins * 60 + secs) / 60.0f);
                    } else if (mins < 0) {
                        timeTaken1 = String.valueOf(0.1);
                    } else {
                        timeTaken1 = String.valueOf(secs / 60.0f);
                    }
                    bpValues.add(timeTaken1);
                    labels1.add("");
                    // The next kilometre is timed from the sample that closed this one.
                    startTimeStr = startTimes.get(i);
                    dist = 0f;
                }
                // The first sample only sets the timing start, so no zero bar is added here,
                // unlike the 5 km chart. The last sample adds the time of the final partial
                // kilometre.
                if (i == 0 || i == distObj.size() - 1) {
                    if (i == 0)
                        startTimeStr = startTimes.get(i);

                    Date date1 = format.parse(startTimes.get(i));
                    Date date2 = format.parse(startTimeStr);
                    long startTime = date1.getTime();
                    long endTime = date2.getTime();

                    // Subtract the start time from end time to get the time difference.
                    long difference = startTime - endTime;
                    Log.v("Data1", "" + date1.getTime());
                    Log.v("Data2", "" + date2.getTime());

                    int hours = (int) (difference / (1000 * 60 * 60));

                    int mins = (int) (difference / (1000 * 60)) % 60;
                    int secs = (int) (difference / (1000)) % 60;

                    String timeTaken1 = "";
                    if (hours > 0) {
                        timeTaken1 = hours + ":" + mins+":"+secs;
                    } else if (mins > 0) {
                        timeTaken1 = String.valueOf((mins * 60 + secs) / 60.0f);
                    } else if (mins < 0) {
                        timeTaken1 = String.valueOf(0.1);
                    } else {
                        timeTaken1 = String.valueOf(secs / 60.0f);
                    }
                    if (i == distObj.size() - 1) {
                        labels1.add("");
                        bpValues.add(timeTaken1);
                    }
                    dist = distObj.get(i);

                }
            }

            Log.d("pppace", labels1 + "--" + bpValues);
            // Passing "" keeps the values in order and adds the mean pace line and text.
            drawPaceBarChart(bpValues, labels1, paceBar, "");
            // "splits" reverses bpValues in place, so the newest kilometre is drawn first.
            drawSplitsBarChart(bpValues, labels1, splitsBar, "splits");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the kilometre split bars. With mode "splits" it reverses the caller's list in place
     * and labels each bar with its kilometre number and its time as mm:ss. Any other mode takes
     * labels from Labels by index.
     */
    private void drawSplitsBarChart(ArrayList<String> entries1, ArrayList<String> Labels, BarChart graphChart,String x) {

        ArrayList<BarEntry> yBar = new ArrayList<>();
        // After this reverse, bar 0 is the last kilometre.
        if (x.equals("splits")) {
            Collections.reverse(entries1);
            Log.d("severityListServer", entries1.toString());
        }
        for (int i = 0; i < entries1.size(); i++) {
            yBar.add(new BarEntry(i, Float.parseFloat(entries1.get(i))));

        }
        Log.d("values", yBar.toString());

        YAxis leftAxis = graphChart.getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setDrawGridLines(false);


        BarDataSet dataSet;


        // An existing data set gets its values replaced; either way a new BarData is built from
        // the set below and replaces the chart's data.
        if (graphChart.getData() != null && graphChart.getData().getDataSetCount() > 0) {
            dataSet = (BarDataSet) graphChart.getData().getDataSetByIndex(0);
            dataSet.setValues(yBar);
            dataSet.setColor(getResources().getColor(R.color.rewards_bg));
            graphChart.getData().notifyDataChanged();
            graphChart.notifyDataSetChanged();
        } else {
            dataSet = new BarDataSet(yBar, "");

        }

        if (x.equalsIgnoreCase("splits")) {
            dataSet.setColor(getResources().getColor(R.color.rewards_bg));
        } else {

            dataSet.setColor(getResources().getColor(R.color.rewards_bg));
        }

        dataSet.setDrawValues(true);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        BarData data = new BarData(dataSets);

        data.setBarWidth(0.7f);
        graphChart.setData(data);
        graphChart.animateY(500);
        graphChart.setFitBars(true);

        XAxis xAxis = graphChart.getXAxis();

        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setTextSize(10f);
        xAxis.setLabelCount(Labels.size());
        xAxis.setDrawGridLines(false);
        dataSet.setDrawValues(true);
        ValueFormatter formatter;
        // In splits mode the y labels are hidden, because each bar's time is written into its x
        // label instead.
        if (x.equals("splits")) {
            graphChart.getAxisRight().setDrawLabels(false);
            graphChart.getAxisLeft().setDrawLabels(false);
            // Label each bar with its kilometre number and its time as mm:ss
            formatter = new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    // The formatter reads yBar while the chart runs. It reverses the list to look
                    // up the bar's original position and reverses it back before reading the time,
                    // so the list ends each call in the order it started.
                    Collections.reverse(yBar);
                    String kmLabel = String.valueOf(yBar.get((int) value % yBar.size())).split("x: ")[1];
                    // Relies on BarEntry text containing "x: " and the digits before the first
                    // "."; the reversed lookup gives the number of the kilometre drawn at this
                    // position. Example: times 5.5, 6.0 and 5.25 are drawn as 5.25, 6.0, 5.5, and
                    // bar 0 is labelled "3" with "05:15".
                    int batch = Integer.valueOf(kmLabel.substring(0, kmLabel.indexOf("."))) + 1;
                    Collections.reverse(yBar);

                    // The time is read from the "y: " part of the entry drawn at this position.
                    double minutes = Double.valueOf(String.valueOf(yBar.get((int) value % yBar.size())).split("y: ")[1]);
                    // Decimal minutes are shown as mm:ss. For example, 5.5 becomes "05:30".
                    String timeTaken = String.format("%02d:%02d", (int) minutes, Math.round((minutes - (int) minutes) * 60));
                    String labelString = batch + "         " + timeTaken;
                    return labelString;
                }
            };
        }else {
            formatter = new IndexAxisValueFormatter(Labels);
        }
        xAxis.setValueFormatter(formatter);

        // Flips the draw-values flag that was set to true above, so the numbers over the bars end
        // up hidden and the times appear only in the x labels.
        for (IDataSet set : graphChart.getData().getDataSets())
            set.setDrawValues(!set.isDrawValuesEnabled());


        graphChart.invalidate();


    }
    /**
     * Averages the stored speed over each 5 km stretch of the analysis distances, one bar per
     * stretch labelled with its kilometre mark, plus a zero bar at the first sample and a final
     * bar labelled with totalDistance. The loop runs over the speed array and reads analysisData
     * at the same index, so the analysis array must be at least as long.
     */
    private void drawSpeed5KmChart() {
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Float> distObj = new ArrayList<Float>();
ArrayList<Float> speedObj = new ArrayList<Float>();
        List<String> startTimes = new ArrayList<>();
        List<String> startLocations = new ArrayList<>();

        try {
            JSONArray analysisArray = new JSONArray(analysisData);
            JSONArray speedArr = new JSONArray(speedArray);

            // Speeds and distances are gathered together so that index i refers to the same sample
            // in both lists.
            for (int i = 0; i < speedArr.length(); i++) {
                JSONObject analysisObj = analysisArray.getJSONObject(i);
                Float distance = Float.valueOf(analysisObj.getString("distance"));
                String startTime = analysisObj.getString("createdtime");
                String startLoc = analysisObj.getString("locationtime");


                double value2 = Float.parseFloat(speedArr.getString(i));
                speedObj.add(Float.valueOf(String.valueOf(value2)));

                startTimes.add(startTime);
                distObj.add(distance);
                startLocations.add(startLoc);

            }

            ArrayList<String> timeTakenList = new ArrayList<>();
            Float sum = 0f;
            Double sumSpeed = 0.0;
            int counter = 0,split = 0;
            Log.d("ppppppp", totalDistance + "");


            for (int i = 0; i < speedObj.size(); i++) {
                // sum tracks distance, while sumSpeed and counter give the plain mean of the
                // samples in the stretch.
                sum = sum+ distObj.get(i);
                sumSpeed+=speedObj.get(i);
                counter++;
                // Average the speed over every 5 km
                if (sum>=5){
                    ++split;

                    // Example: distances of 2.5 with speeds 10, 12, 14, 16 and 18, and
                    // totalDistance 12.5, give labels [0, 5, 10, 12.5] and values [0, 12.0, 15.0,
                    // 18.0].
                    timeTakenList.add(String.valueOf(sumSpeed/counter));
                    labels.add(String.valueOf(split*5));
                    sum = 0f;
                    String date1 = startTimes.get(i);
                    sumSpeed = 0.0;
                    counter = 0;
                }
                // At the first sample the speed total and the count are cleared after the zero
                // bar, so that sample's speed is left out of the first average while its distance
                // still counts.
                if (i==0||i==speedObj.size()-1) {
                    int timeTaken1 = split*5;
                    Double avgSpeed = sumSpeed / counter;

                    // The last bar is the mean speed since the last closed stretch.
                    if (i == speedObj.size() - 1) {
                        labels.add(String.valueOf(totalDistance));
                        timeTakenList.add(String.valueOf(avgSpeed));
                    }else {
                        labels.add(String.valueOf(timeTaken1));
                        timeTakenList.add(String.valueOf(0));

                    }
                    counter = 0;
                    sumSpeed = 0.0;

                }
            }
            Log.d("speedpppp", labels + "--" + timeTakenList);
            // This title gives the bars the violet colour in drawLapBarChart.
            drawLapBarChart(timeTakenList, labels, speedLapBar, "Speed for every 5km");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one GET to the elevation service with the given "lat,lng|lat,lng" points and, on
     * success, stores the returned elevations under this call's batch number. When every request
     * sent has a reply it dismisses the dialog and draws the elevation chart. size is only logged.
     * progressDialog must already exist, which loadElevationData ensures.
     */
    public void fetchElevations(String points, int size) {
        // Without a network no request is sent, but pendingRequests has already been raised by the
        // caller.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The dialog cannot be cancelled, and it stays open until all replies or an error
            // arrive.
            progressDialog.setMessage("Loading...Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Construct the URL with the locations parameter
            // The service is the setting campus.elevation, this address unless set; "|" is sent
            // encoded, as a URL must carry it.
            String url = System.getProperty("campus.elevation", "https://api.opentopodata.org/v1/srtm30m") + "?locations=" + points.replace("|", "%7C");
            Log.d("url" + pendingRequests, size + "--" + url);
            // Create a new string request to get the elevation data


            final int batch = pendingRequests;
            Request<String> request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("ele_response" + pendingRequests, response);
                            // The reply is counted before parsing, so a reply that fails to parse
                            // still counts toward the total.
                            completedResponses++;

                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    JSONArray results = jsonResponse.getJSONArray("results");

                                    // Collect every elevation from the results array
                                    ArrayList<Double> batchElevations = new ArrayList<>();
                                    for (int i = 0; i < results.length(); i++) {
                                        JSONObject result = results.getJSONObject(i);
                                        lastElevation = result.getDouble("elevation");
                                        // Each batch is kept under its send order, and the
                                        // elevations are rebuilt in the order points were sent.
                                        batchElevations.add(lastElevation);
                                    }
                                    // A reply for a batch number already stored replaces that
                                    // batch's elevations.
                                    elevationBatches.put(batch, batchElevations);
                                    elevations.clear();
                                    // Rebuilds the full list from scratch each time, in batch
                                    // order, so partial results never hold duplicates.
                                    for (ArrayList<Double> part : elevationBatches.values()) {
                                        elevations.addAll(part);
                                    }
                                    Log.d("elvearray", pendingRequests + "--" + completedResponses + "--" + elevations.size() + "--" + size + "--" + elevations.toString());


                                    // Check if all the requests have been completed
                                    if (pendingRequests == completedResponses) {
                                        progressDialog.dismiss();
                                        drawElevationChart(elevations);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error_response" + pendingRequests, "" + error);
                            // An error closes the dialog without counting a reply, so the counts
                            // no longer match and the chart is not drawn.
                            progressDialog.dismiss();
                        }
                    }) {
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        } else {
            // Shows the shared no-network message instead of the dialog.
            NetworkUtil.showNoNetworkMessage(this);
        }
    }
    /**
     * Builds the point lists for the elevation requests from the stored coordinates, pairing
     * latitudes and longitudes by the analysis entry index. Fewer than 100 samples go in one
     * request. Longer tracks are thinned to about one point per minute of "locationtime" and sent
     * in batches.
     */
    public void loadElevationData() {
        // Created before any fetchElevations call, which shows and dismisses this dialog.
        progressDialog = new ProgressDialog(this);

        try {
            // Load the latitudes, longitudes and location times from the JSON arrays

            JSONArray latitudeArray = new JSONArray(latitudes);
            JSONArray longitudeArray = new JSONArray(longitudes);
            List<String> timings = new ArrayList<>();
            JSONObject innerObj = new JSONObject();
            JSONArray locArray = new JSONArray();
            innerObj.put("locations", locArray);
            JSONArray analysisArray = new JSONArray(analysisData);

            // The sample count comes from analysisData, so the latitude and longitude arrays must
            // be at least this long, or getDouble throws and the remaining requests are not sent.
            for (int m=0; m<analysisArray.length(); m++){
                JSONObject analysisObj = analysisArray.getJSONObject(m);

                timings.add(analysisObj.getString("locationtime"));
            }


            // Build the "lat,lng|lat,lng|..." points string for the elevation requests

            StringBuilder points = new StringBuilder();
            // Every point is sent, separated by "|", with no separator after the last one.
            if (timings.size()<100) {
                for (int i = 0; i < timings.size(); i++) {
                    if (i == timings.size() - 1) {
                        points.append(latitudeArray.getDouble(i)).append(",").append(longitudeArray.getDouble(i));
                    } else
                        points.append(latitudeArray.getDouble(i)).append(",").append(longitudeArray.getDouble(i)).append("|");

                    indexLabels.add(String.valueOf(i));

                }
                // Raised before the call so the single batch gets number 1 and one reply completes
                // it.
                pendingRequests++;
                fetchElevations(points.toString(), timings.size());
            } else {

                // Sample about one point per minute and send a request every 90 points
                int batchCount = 0, size = 0;
                String time = "";
                points = new StringBuilder();
                for (int i = 0; i < timings.size(); i++) {
                    // The first and last samples are included whatever their time; the last one
                    // ends and sends the final batch.
                    if (i == 0 || i == timings.size() - 1) {
                        indexLabels.add(String.valueOf(i));
                        ++batchCount;

                        if (i == 0) {
                            points.append(latitudeArray.getDouble(i)).append(",").append(longitudeArray.getDouble(i)).append("|");
                            // Expected times are "HH:mm" text from addMinutesToTime, so samples
                            // are chosen only where "locationtime" equals that text exactly.
                            time = addMinutesToTime(timings.get(i), 1);
                        } else {
                            points.append(latitudeArray.getDouble(i)).append(",").append(longitudeArray.getDouble(i));

                            pendingRequests++;
                            fetchElevations(points.toString(), batchCount);
                            time = addMinutesToTime(timings.get(i), 1);

                        }
                        ++size;

                    }
                    // A sample whose time equals the expected minute is added, and the expected
                    // time moves one minute past it. Example: times "10:00", "10:00", "10:01" pick
                    // the first and third samples.
                    if (time.equalsIgnoreCase(timings.get(i))) {
                        indexLabels.add(String.valueOf(i));
                        ++batchCount;
                        // When the batch counter reaches 90, this point ends the batch without a
                        // trailing "|", the batch is sent and a new builder starts.
                        if (size == 90) {
                            points.append(latitudeArray.getDouble(i)).append(",").append(longitudeArray.getDouble(i));
                            pendingRequests++;
                            fetchElevations(points.toString(), 0);
                            size = 0;
                            points = new StringBuilder();

                        } else
                            points.append(latitudeArray.getDouble(i)).append(",").append(longitudeArray.getDouble(i)).append("|");

                        size++;
                        time = addMinutesToTime(timings.get(i), 1);
                    }
                    // If no sample has the expected minute, it moves forward one minute for each
                    // sample looked at, so a gap in the times is skipped over as the loop goes on.
                    if (!timings.contains(time)) {
                        time = addMinutesToTime(time, 1);
                    }
                }
            }

            Log.d("arra", points + "--" + points.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

}
