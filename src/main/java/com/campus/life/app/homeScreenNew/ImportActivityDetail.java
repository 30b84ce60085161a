/*
 * Shows one imported activity: rider name, date, title and sync type from the launching Intent,
 * plus a distance list and a 24-bar hourly chart built from a server response. loadActivityDetails
 * posts the ids to the import-details endpoint, fills the per-activity list, and turns the
 * histogram entries into one distance string per hour in hourlyDistances. showHourlyList and
 * drawHistogram read that field, so the hourly view has content only after a successful response.
 * When the signed-in rider owns the activity, a settings dialog offers edit and delete, which post
 * to their own endpoints through the shared requestQueue.
 */
package com.campus.life.app.homeScreenNew;

import app.feed.ImportDetailAdapter;
import app.models.BannerItem;
import app.models.RideMetrics;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.MyActivities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportActivityDetail extends AppCompatActivity {



    ImageView backButton;
    TextView nameView;
    TextView dateView;
    TextView activityNameView;
    TextView syncTypeView;
    RecyclerView recyclerHourly;
    RecyclerView recyclerActivities;
    ProgressBar progressBar;
    LinearLayout noDataLayout;
    TextView noDataText;
    ImportDetailAdapter detailAdapter;
    Context context;
    TextView hourlyTab;
    TextView activityTab;
    View hourlyIndicator;
    View activityIndicator;
    ImageView settingsButton;
    String riderName = "";
    String challengeName = "";
    String syncType = "";
    String date = "";
    /**
     * Compared case-insensitively with currentRiderId to decide whether the settings button is
     * shown.
     */
    String riderId;
    String eventId;
    String activityId;
    /**
     * Rider id of the signed-in user, read from preferences under "riderID"; it is also the rider
     * id sent with a delete.
     */
    String currentRiderId;
    /**
     * Read from the "activity" extra but not read again in this class.
     */
    String activityType;
    TextView moreText;
    String activityName = "";
    /**
     * Text for the title view; chosen in onCreate from activityName and challengeName.
     */
    String displayTitle = "";
    String emptyText = "";
    /**
     * One entry per hour 0..23, each a float rendered as a string, written only by a successful
     * loadActivityDetails response; it stays empty until then, so showHourlyList gives an empty
     * list before the first load.
     */
    ArrayList<String> hourlyDistances = new ArrayList<>();
    BarChart barChart;
    LinearLayout tabsLayout;

    /**
     * One Volley queue created in onCreate and used by loadActivityDetails, updateActivity and
     * deleteActivity.
     */
    RequestQueue requestQueue;

    /**
     * Binds the views, reads the Intent extras, starts the first "all" load, and wires the tabs,
     * the back button, the owner-only settings dialog and the "more" link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_detail);

        context = this;
        backButton = findViewById(R.id.img_back);
        backButton.setColorFilter(getResources().getColor(R.color.colorBlack));
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_activitydate);
        activityNameView = findViewById(R.id.tv_activityname);
        syncTypeView = findViewById(R.id.tv_synctype);
        recyclerHourly = findViewById(R.id.recycle);
        recyclerActivities = findViewById(R.id.recycle_activities);
        progressBar = findViewById(R.id.progressbar);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        hourlyTab = findViewById(R.id.hourlytab);
        activityTab = findViewById(R.id.activitybasedtab);
        hourlyIndicator = findViewById(R.id.view_hourly);
        activityIndicator = findViewById(R.id.view_activity);
        settingsButton= findViewById(R.id.img_settings);
        moreText = findViewById(R.id.more);
        barChart = findViewById(R.id.severityBarChart);
        tabsLayout = findViewById(R.id.tabs);
        settingsButton.setColorFilter(getResources().getColor(R.color.colorBlack));
        requestQueue = Volley.newRequestQueue(context);

        recyclerHourly.setLayoutManager(new LinearLayoutManager(context));
        recyclerActivities.setLayoutManager(new LinearLayoutManager(context));

        // Each of these extras must be present, because trim is called on getStringExtra's result
        // directly and a missing key returns null.
        Intent intent = getIntent();
        riderName = intent.getStringExtra("riderName").trim();
        challengeName = intent.getStringExtra("ChallengeName").trim();
        syncType = intent.getStringExtra("syncType").trim();
        date = intent.getStringExtra("date").trim();
        riderId = intent.getStringExtra("riderID").trim();
        eventId = intent.getStringExtra("eventID").trim();
        activityId = intent.getStringExtra("activityID").trim();
        activityName = intent.getStringExtra("activityName").trim();
        activityType = intent.getStringExtra("activity").trim();

        currentRiderId = PrefsHelper.getString2("riderID", "", this);
        // Only the owner of the activity gets the settings button, so edit and delete cannot be
        // reached when viewing another rider's activity.
        if (currentRiderId.equalsIgnoreCase(riderId)) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }

        // The hourly tab does not refetch; it rebuilds the list from hourlyDistances left by the
        // last response and hides the "more" link.
        hourlyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                hourlyTab.setBackgroundColor(getResources().getColor(R.color.white));
                hourlyIndicator.setVisibility(View.VISIBLE);
                activityTab.setBackgroundColor(getResources().getColor(R.color.shimmerBackground));
                activityIndicator.setVisibility(View.GONE);
                recyclerHourly.setVisibility(View.VISIBLE);
                recyclerActivities.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                showHourlyList();
            }
        });

        // The activity tab always refetches with the "activities" flag, which caps the list at ten
        // rows and controls the "more" link.
        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                hourlyTab.setBackgroundColor(getResources().getColor(R.color.shimmerBackground));
                hourlyIndicator.setVisibility(View.GONE);
                activityTab.setBackgroundColor(getResources().getColor(R.color.white));
                activityIndicator.setVisibility(View.VISIBLE);
                recyclerActivities.setVisibility(View.VISIBLE);
                recyclerHourly.setVisibility(View.GONE);

                loadActivityDetails("activities");
            }
        });

        // Initial load; "all" fills both lists and the chart without trimming the activity list.
        loadActivityDetails("all");

        // Set activity type (sync type) displayed with first letter capitalized
        if (!syncType.isEmpty()) {
            // Needs at least one character, which the isEmpty check guarantees; for example "auto"
            // becomes "Auto".
            String capitalized = syncType.substring(0, 1).toUpperCase() + syncType.substring(1);
            syncTypeView.setText(capitalized);
        }

        nameView.setText(riderName);
        dateView.setText(date);
        // activityName wins whenever it is non-empty, and challengeName is used only when
        // activityName is empty; with both empty the title is set to the empty activityName.
        if (!challengeName.isEmpty() && !activityName.isEmpty()) {
            displayTitle = activityName;
        } else if (!challengeName.isEmpty() && activityName.isEmpty()) {
            displayTitle = challengeName;
        } else {
            displayTitle = activityName;
        }
        activityNameView.setText(displayTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog holds delete and edit actions; each opens a second dialog,
                // and the first is dismissed on confirm or on edit.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View v1= LayoutInflater.from(context).inflate(R.layout.dailog_dance_setting,null);
                builder.setView( v1);
                AlertDialog dialog = builder.create();
                dialog.show();
                Window window = dialog.getWindow();
                // A transparent window background lets the inflated layout draw its own shape.
                Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView deleteActivity = v1.findViewById(R.id.tv_delete);
                TextView editActivity = v1.findViewById(R.id.tv_edit);
                deleteActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder1;
                        View v2;
                        AlertDialog alertDialog1;
                        Window window1;
                        builder1 = new AlertDialog.Builder(context);
                        v2 =  LayoutInflater.from(context).inflate(R.layout.alertlogout, null,false);

                        builder1.setView(v2);
                        // The delete confirmation is not cancelable, so it closes only through yes
                        // or no.
                        builder1.setCancelable(false);

                        TextView btnyes=v2.findViewById(R.id.tv_yes);
                        TextView btnno=v2.findViewById(R.id.tv_no);
                        TextView alert=v2.findViewById(R.id.alert);
                        alert.setText("Are you sure you want to delete this activity?");


                        alertDialog1 = builder1.create();
                        alertDialog1.show();
                        window1 = alertDialog1.getWindow();
                        Objects.requireNonNull(window1).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        btnyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                alertDialog1.dismiss();
                                // Distance is sent empty, and currentRiderId equals riderId here
                                // because the settings button is only visible when they match.
                                deleteActivity(activityId, eventId, "", currentRiderId);

                            }
                        });

                        btnno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog1.dismiss();
                            }
                        });

                    }
                });

                editActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        View v2 = LayoutInflater.from(context).inflate(R.layout.dialog_dance_editdescrip, null, false);
                        builder1.setView(v2);
                        EditText text = v2.findViewById(R.id.et_descrption);
                        TextView update = v2.findViewById(R.id.tv_update);
                        TextView txtInfo = v2.findViewById(R.id.tv_info);
                        txtInfo.setVisibility(View.GONE);

                        // Prefills the box from the "activityDesc" preference rather than from the
                        // server response.
                        text.setText(PrefsHelper.getString2("activityDesc", "", context));
                        AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.show();
                        Window window1 = alertDialog1.getWindow();
                        Objects.requireNonNull(window1).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                        update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String description = text.getText().toString().trim();

                                // A blank or whitespace-only description is refused with a toast
                                // and the edit dialog stays open.
                                if (!description.isEmpty()) {
                                    alertDialog1.dismiss();
                                    // dataRestrict and mapRestrict are sent as empty strings; the
                                    // title stays the Intent's activityName.
                                    updateActivity("", "", activityId, activityName, description);

                                } else {
                                    Toast.makeText(context, "Please enter description", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                    }
                });
            }
        });

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full activity list with the same three ids used by the detail request.
                Intent intent1= new Intent(context, ImportActivityAllDetail.class);
                intent1.putExtra("eventID", eventId);
                intent1.putExtra("riderID", riderId);
                intent1.putExtra("activityID", activityId);

                startActivity(intent1);

            }
        });
    }

    /**
     * Posts the rider, challenge and activity ids and renders the response; flag "activities" caps
     * the activity list at ten rows and toggles the "more" link, while any other flag shows every
     * row and leaves that link alone. Each call also rebuilds hourlyDistances, the hourly list and
     * the chart when the histogram array is non-empty.
     */
    public void loadActivityDetails(String flag){
        if (NetworkUtil.isOnline(context)) {

            // Uses the activity's requestQueue field, so tab taps share one queue.
            RequestQueue queue = requestQueue;
            StringRequest request = new StringRequest(Request.Method.POST, Config.importDetailsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("importresponse", response);
                    // Hidden on any parsed response, including status false, so the spinner never
                    // outlives a reply.
                    progressBar.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("status");
                        // status false and an empty activityDetails array both end in the no-data
                        // layout showing the server's "message".
                        if (status) {
                            barChart.setVisibility(View.VISIBLE);
                            tabsLayout.setVisibility(View.VISIBLE);
                            List<BannerItem> list1 = new ArrayList<>();
                            JSONObject resultStatus = jsonObject.getJSONObject("resultStatus");
                            JSONArray activityDetails = resultStatus.getJSONArray("activityDetails");
                            JSONArray detailJsonArray = resultStatus.getJSONArray("histogramActivityDetails");
                            if(activityDetails.length()>0){

                                Log.d("imlength", "" + activityDetails.length());
                                for (int i = 0; i < activityDetails.length(); i++) {
                                    JSONObject jsonobject = activityDetails.getJSONObject(i);
                                    BannerItem bannerItem = new BannerItem();
                                    // Index is assigned in server order before sorting, so after
                                    // the sort it still tells the original position of each row.
                                    bannerItem.setIndex(i + 1);
                                    bannerItem.setDistance(jsonobject.getString("distance").trim());
                                    bannerItem.setStartTime(jsonobject.getString("startTime").trim());
                                    bannerItem.setEndTime(jsonobject.getString("endTime").trim());
                                    bannerItem.setNote("");

                                    list1.add(bannerItem);
                                }

                                // Every distance must parse as a double; ascending sort followed
                                // by reverse gives largest distance first, so distances 3.1, 7.4,
                                // 0.5 show as 7.4, 3.1, 0.5.
                                Collections.sort(list1, new Comparator<BannerItem>() {
                                    @Override
                                    public int compare(final BannerItem object1, final BannerItem object2) {
                                        return Double.compare(Double.parseDouble(object1.getDistance()), Double.parseDouble(object2.getDistance()));
                                    }
                                });

                                Collections.reverse(list1);

                                System.out.println("Aftersorting:"+list1);


                                if(flag.equalsIgnoreCase("activities")){
                                    if (list1.size() > 10) {
                                        // subList is a view over the first ten of the sorted list,
                                        // which are the ten longest activities.
                                        list1 = list1.subList(0, 10);
                                        moreText.setVisibility(View.VISIBLE);
                                    } else {
                                        moreText.setVisibility(View.GONE);
                                    }

                                }

                                progressBar.setVisibility(View.GONE);
                                detailAdapter = new ImportDetailAdapter(context, list1, "activities");
                                recyclerActivities.setAdapter(detailAdapter);


                                if (detailJsonArray.length() > 0) {
                                    ArrayList<String> distances;
                                    ArrayList<RideMetrics> startTimeEndTimeList = new ArrayList<>();

                                    float distance = 0;
                                    String highlight = "false";

                                    Log.d("detailjsonarray", "" + detailJsonArray.length());
                                    for (int i = 0; i < detailJsonArray.length(); i++) {
                                        JSONObject detailJsonObject = detailJsonArray.getJSONObject(i);
                                        String endTime = detailJsonObject.getString("endTime").trim();
                                        Log.d("sstime", "" + endTime);


                                        // Only the part before the first colon is kept and parsed
                                        // as the hour, so "14:30" records hour 14; an endTime
                                        // without a colon must be a plain integer.
                                        String[] endSubArypm_am = endTime.split(":");

                                        Log.d("nilotime", endSubArypm_am[0] + "," + endTime);


                                        RideMetrics rideMetrics = new RideMetrics();
                                        rideMetrics.setDistance(Float.parseFloat(detailJsonObject.getString("distance")));
                                        rideMetrics.setEndTime(Integer.parseInt(endSubArypm_am[0]));//"HH"

                                        startTimeEndTimeList.add(rideMetrics);

                                    }

                                    distances = new ArrayList<String>();
                                    // One value per hour; the search for each hour resumes at the last matched entry
                                    int i = 0;
                                    for (int x = 0; x <= 23; x++) {
                                        distance = 0;
                                        for (int j = i; j < startTimeEndTimeList.size(); j++) {

                                            Log.d("suntime",x + "," + startTimeEndTimeList.get(j).getEndTime());

                                            if (x == startTimeEndTimeList.get(j).getEndTime()) {
                                                distance = startTimeEndTimeList.get(j).getDistance();

                                                // Set to "true" once any hour exceeds 1 and never
                                                // reset within this response; in the example above,
                                                // 2.5 sets it.
                                                if(distance>1){
                                                    highlight = "true";
                                                }
                                                i = j;
                                                break;
                                            }
                                        }
                                        // Always adds exactly one value per hour, so distances
                                        // holds 24 entries and the size check below always passes.
                                        distances.add(String.valueOf(distance));

                                    }

                                    Log.d("importdistance",distances.toString());
                                    hourlyDistances = distances;

                                    // Chart styling runs before the data is drawn, and the hourly
                                    // list is rebuilt from the new values whichever tab is
                                    // showing.
                                    configureChart();
                                    showHourlyList();

                                    if (distances.size() > 0) {
                                        drawHourlyChart(distances, highlight);
                                    }
                                }

                            }else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText(jsonObject.getString("message").trim());

                            }

                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(jsonObject.getString("message").trim());

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only hides the spinner; the no-data layout and the lists
                    // keep what they showed before.
                    Log.e("err", "" + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramsV = new HashMap<>();
                    paramsV.put("rider_id", riderId);
                    paramsV.put("challengeID", eventId);
                    paramsV.put("activityID", activityId);
                    // The organization string resource goes with every request in this class as
                    // "whichapp".
                    paramsV.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("HistoParams", paramsV.toString());
                    return paramsV;
                }
            };

            queue.add(request);
            // Zero initial timeout, a retry count of -1 and the default backoff multiplier;
            // caching is turned off so each tap fetches fresh data.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);

        } else {
            // Offline, nothing is sent and the spinner shown by a tab tap is left as it was.
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Builds the hourly rows from hourlyDistances, formats each distance to two decimals, and
     * omits hours whose distance is zero; for example index 7 holding 2.5 becomes "2.50" with the
     * label "7am - 8am".
     */
    public void showHourlyList() {
        List<BannerItem> list = new ArrayList<>();

        for (int j = 0; j < hourlyDistances.size(); j++) {
            BannerItem bannerItems = new BannerItem();
            double hourlyDistance = Double.parseDouble(hourlyDistances.get(j));
            bannerItems.setDistance(String.format("%.2f",hourlyDistance));
            // All three comparisons test the same double value, so together they only skip exact
            // zeros.
            if (hourlyDistance != 0 && hourlyDistance != 0.0 && hourlyDistance != 0.00) {
                String time;
                // Turns index j into a 12-hour range label. Example: j=13 gives "1pm - 2pm", j=11
                // gives "11am - 12pm".
                if (j == 0) {
                    time = "12am - 1am";
                } else if (j == 12) {
                    time = "12pm - 1pm";
                } else if (j == 23) {
                    time = "11pm - 12am";
                } else if (j >= 13) {
                    time = (j - 12) + "pm - " + ((j - 12) + 1) + "pm";
                } else {
                    time = j + "am - " + (j + 1) + (j == 11 ? "pm" : "am");
                }
                bannerItems.setStartTime(time);
                bannerItems.setEndTime("");
                bannerItems.setNote("");
                list.add(bannerItems);
            }
        }
        progressBar.setVisibility(View.GONE);
        // A new adapter replaces the shared detailAdapter field each time, so the field ends up
        // pointing at whichever list was built last.
        detailAdapter = new ImportDetailAdapter(context, list, "hourly");
        recyclerHourly.setAdapter(detailAdapter);
    }


    /**
     * Supplies 24 hour labels "0".."23"; drawHistogram uses only their count, to set the x-axis
     * label count.
     */
    public void drawHourlyChart(ArrayList<String> distances, String flag) {
        ArrayList<String> staticLabel_XAxis = new ArrayList<>();


        for (int i = 0; i < 24; i++) {
            staticLabel_XAxis.add(String.valueOf(i));

        }
        drawHistogram(distances, staticLabel_XAxis, flag);

    }

    /**
     * Turns each distance string into a bar at x equal to its hour index; an empty distanceArray
     * would fail at get(0).
     */
    private void drawHistogram(ArrayList<String> distanceArray, ArrayList<String> hours, String flag) {

        ArrayList<BarEntry> points = new ArrayList<>();
        float max = Float.parseFloat(distanceArray.get(0));
        for (int i = 0; i < distanceArray.size(); i++) {
            if (Float.parseFloat(distanceArray.get(i)) > max)
                max = Float.parseFloat(distanceArray.get(i));
            points.add(new BarEntry(i, Float.parseFloat(distanceArray.get(i))));

        }

        barChart.getAxisLeft().setLabelCount(6, true);
        // On a redraw the existing first data set gets the new points and the chart is notified;
        // the axis labels and value-label setting from the first draw are kept.
        if (null != barChart.getData() &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(points);
            barDataSet.setColor(context.getResources().getColor(R.color.colorPrimary));
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet barDataSet = new BarDataSet(points, "");
            barDataSet.setColor(context.getResources().getColor(R.color.colorPrimary));
            barDataSet.setDrawValues(true);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData data = new BarData(dataSets);
            // Bar width 0.3 of each one-unit slot leaves gaps between the 24 hourly bars.
            data.setBarWidth(0.3f);

            barChart.setData(data);

            barChart.setFitBars(true);


            XAxis xAxis = barChart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);

            xAxis.setLabelCount(hours.size());

            ArrayList<String> xAxisLabel = new ArrayList<>();

            // Only indexes 0, 12 and 23 get text, so the axis shows the day's start, midday and
            // end and leaves the rest blank.
            for (int i = 0; i < 24; i++) {
                if(i == 0 ){
                    xAxisLabel.add("12AM");
                }else if( i == 12){
                    xAxisLabel.add("12noon");
                }else if( i == 23){
                    xAxisLabel.add("12AM");
                }else{
                    xAxisLabel.add("");
                }

            }

            xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisLabel));

            // toggle value labels on every data set
            for (IDataSet iSet : barChart.getData().getDataSets()) {
                iSet.setDrawValues(!iSet.isDrawValuesEnabled());
            }
            barChart.invalidate();
        }

    }


    /**
     * Applies fixed styling before each draw: left axis starting at zero with grid lines, right
     * axis and legend off, x axis at the bottom, and touch and zoom disabled.
     */
    private void configureChart() {

        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(true);

        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setEnabled(true);

        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setAxisMinimum(0f);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setDrawLabels(true);
        barChart.setTouchEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getXAxis().setEnabled(true);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.invalidate();
    }

    /**
     * Posts the edited description with the activity id and name; a resultStatus string of "true"
     * shows reportStatus in a non-cancelable dialog, and any other value only dismisses the
     * progress dialog.
     */
    private void updateActivity(String dataRestrict, String mapRestrict, String activityID, String activityName, String description) {

        if (NetworkUtil.isOnline(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(ImportActivityDetail.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, Config.updateActivityUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultstatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultstatus.equalsIgnoreCase("true")) {

                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            builder.setMessage(reportStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent ;
                                    // The "key" preference picks the screen to return to: "home",
                                    // in any case, goes to HomeScreenV2, anything else to
                                    // MyActivities, both with CLEAR_TOP.
                                    String key = PrefsHelper.getString2("key","",context);
                                    if(key.equalsIgnoreCase("home")){
                                        intent = new Intent(context, HomeScreenV2.class);
                                    }else {
                                        intent = new Intent(context, MyActivities.class);
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                }
                            });

                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.show();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error", "" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramsV = new HashMap<>();
                    paramsV.put("dataRestrict", dataRestrict);
                    paramsV.put("mapRestrict", mapRestrict);
                    paramsV.put("activityID", activityID);
                    paramsV.put("activityName", activityName);
                    paramsV.put("description", description);
                    // flagDuplicate is always sent as "0" from this screen.
                    paramsV.put("flagDuplicate", "0");
                    paramsV.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("param", paramsV.toString());
                    return paramsV;
                }
            };
            // Uses the same shared queue, timeout, retry and no-cache settings as the detail
            // request.
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Posts the delete with the activity, challenge and rider ids; the server's reportStatus is
     * toasted on both success and refusal, and only success leaves for HomeScreenV2.
     */
    private void deleteActivity(String activityID, String eventID, String distance, String riderId) {

        if (NetworkUtil.isOnline(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(ImportActivityDetail.this);
            progressDialog.setMessage("Please wait..., deleting the activity");
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, Config.deleteActivityUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultstatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultstatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, HomeScreenV2.class);
                            // CLEAR_TOP is set so an existing HomeScreenV2 further back in the
                            // task is reused rather than stacked again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Transport errors show the generic error string instead of a server message,
                    // since no response body was parsed.
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error", "" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramsV = new HashMap<>();
                    // Called from the confirmation dialog with an empty distance, so this
                    // parameter is sent empty.
                    paramsV.put("distance", distance);
                    paramsV.put("challengeID", eventID);
                    paramsV.put("activityID", activityID);
                    paramsV.put("rider_id", riderId);
                    paramsV.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("deleteparam", paramsV.toString());
                    return paramsV;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }

    }


}
