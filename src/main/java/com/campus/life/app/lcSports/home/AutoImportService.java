/*
 * Runs as a foreground service that, depending on the "code" extra of its start intent, chains
 * server import requests and, for the paths that include "gfit", reads fitness history on the
 * device and uploads it. onStartCommand dispatches to syncStrava, syncFitbit or fetchActivityDate,
 * and each success callback either starts the next step or stops the service. fetchActivityDate
 * stores the server's start date in activityDate and then calls connectFitness. Once the client
 * connects, ImportTask reads from that date up to now, filling activityRecords and summaryRecords
 * in the background. On the main thread it then turns them into JSON arrays for
 * uploadGoogleFitData, which disconnects the client and stops the service.
 */
package com.campus.life.app.lcSports.home;

import dates.DateFormats;
import fitness.FitReadRequests;
import app.model.ActivityTypes;
import app.model.PlayerData;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class AutoImportService extends Service {
    /**
     * Set to the service itself in onCreate, and used as the Context for network checks,
     * preferences and the request queue.
     */
    Context context;
    /**
     * Taken from the "riderID" intent extra in onStartCommand, and sent with each server request
     * and each uploaded JSON record.
     */
    String riderId;

    int counter = 0;
    /**
     * Filled in onPostExecute with one JSON object per summaryRecords entry, then posted as
     * "summaryGroup".
     */
    JSONArray summaryArray = new JSONArray();
    /**
     * Filled in onPostExecute with one JSON object per activityRecords entry, then posted as
     * "activityGroup".
     */
    JSONArray activityArray = new JSONArray();

    /**
     * Stays null until connectFitness runs, so the import, upload and disconnect calls that use it
     * may only run after that point.
     */
    private GoogleApiClient fitClient = null;
    /**
     * Holds the server's "activityDate" value in "yyyy-MM-dd HH:mm:ss" form, which marks the start
     * of the read window. It must be set before connectFitness, because ImportTask parses it.
     */
    String activityDate;

    /**
     * Holds one entry per imported activity segment, added by importActivitySegments on the task's
     * background thread.
     */
    ArrayList<PlayerData> activityRecords = new ArrayList<>();
    /**
     * Holds one entry per calendar day whose distance rounds to more than zero, added in the daily
     * loop of doInBackground.
     */
    ArrayList<PlayerData> summaryRecords = new ArrayList<>();
    /**
     * Built in onStartCommand from Build fields, for example "Brand: X - Model: Y - Version: 34",
     * and copied into every uploaded record.
     */
    String deviceInfo;
    /**
     * Comes from the "code" extra, and its value chooses which import chain onStartCommand starts.
     */
    String sourceCode;

    /**
     * Builds a client for the History API with activity-read and location-read scopes, then
     * connects asynchronously. The import starts only from the onConnected callback. A suspension
     * or a failure disconnects the client and stops the service, so in those cases no upload
     * happens.
     */
    private void connectFitness() {
        fitClient = new GoogleApiClient.Builder(this).addApi(Fitness.HISTORY_API)
                .addScope(Fitness.SCOPE_ACTIVITY_READ).addScope(Fitness.SCOPE_LOCATION_READ).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d("GFITconnect", "connected");

                        // The task is started here because its blocking await calls need a
                        // connected fitClient.
                        ImportTask startTask = new ImportTask();
                        startTask.execute();
                        // Stores "1" under "gfit_access_code" once a connection succeeds.
                        PrefsHelper.putString("gfit_access_code", "1", AutoImportService.this.context);

                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d("GFITconnect", "suspend");
                        fitClient.disconnect();
                        AutoImportService.this.stopSelf();
                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.d("GFITconnect", "failed");
                        fitClient.disconnect();
                        AutoImportService.this.stopSelf();
                    }
                }).build();
        fitClient.connect();

    }

    /**
     * The background step reads history from activityDate up to now and fills both record lists.
     * Its result is "" or the message of a caught exception. onPostExecute then runs on the main
     * thread, serializes the lists and uploads them, and AsyncTask makes the background writes
     * visible there.
     */
    private class ImportTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Both c and currenttime hold the moment the task runs, and that moment is the end
                // of every read.
                Calendar c = Calendar.getInstance();
                Date lastDate = new Date();
                c.setTime(lastDate);
                Context context = AutoImportService.this.getApplicationContext();
                if (context != null) {

                    c.setTime(lastDate);
                    // The end of the interval for the data request is now
                    long currenttime = c.getTimeInMillis();
                    // The pattern has to match the server's activityDate string, otherwise parse
                    // throws.
                    SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date endDate = null;
                    try {
                        endDate = dateFormat.parse(activityDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Although the variable is named endDateTime, it holds the server date in
                    // milliseconds and serves as the start of the read window.
                    long endDateTime = endDate.getTime();


                    // When the server date is not before now, nothing is read, both lists stay
                    // empty, and onPostExecute uploads empty arrays.
                    if (endDateTime < currenttime) {

                        // Build the read request, passing the network state
                        DataReadRequest readRequest = FitReadRequests.create(endDateTime, currenttime, NetworkUtil.isConnected(context));
                        //Execute the request
                        DataReadResult readWorkoutDataResult = Fitness.HistoryApi.readData(fitClient, readRequest)
                                .await(15, TimeUnit.MINUTES);
                        //Import the activity segments retrieved
                        String startTime1 = DateFormats.formatDateTime(endDateTime);
                        String endTime1 = DateFormats.formatDateTime(currenttime);
                        // Only the first whitespace-separated token of the formatted string is
                        // kept. That token is later parsed with "yyyy-MM-dd", so DateFormats must
                        // put the date first in that form.
                        String[] parts = startTime1.replaceAll("\\s+", " ").split("\\s");
                        String startDate = parts[0];
                        String[] parts1 = endTime1.replaceAll("\\s+", " ").split("\\s");
                        String endDate1 = parts1[0];
                        // Activity segments are imported first, so activityRecords is complete
                        // before the per-day summary reads start.
                        importBuckets(readWorkoutDataResult, startDate, endDate1);

                        try {
                            List<Date> dates = new ArrayList<Date>();
                            String str_date = startDate;
                            String end_date = endDate1;

                            SimpleDateFormat formatter;

                            formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = formatter.parse(str_date);
                            Date enddaty = formatter.parse(end_date);
                            long endime = enddaty.getTime();
                            long startTime2 = date.getTime();

                            // Every calendar day from the interval's start date to today's date,
                            // inclusive, is listed by stepping one calendar day. For example,
                            // 2024-03-01 to 2024-03-03 gives three dates. Each date is then cut
                            // back to the start of its own day below.
                            Calendar dayCal = Calendar.getInstance();
                            dayCal.setTime(date);
                            // Calendar.add steps by calendar day instead of a fixed 86,400,000 ms,
                            // so each date stays at local midnight across daylight-saving changes.
                            while (startTime2 <= endime) {
                                dates.add(new Date(startTime2));
                                dayCal.add(Calendar.DATE, 1);
                                startTime2 = dayCal.getTimeInMillis();
                            }

                            List<Object> dateData = new ArrayList<>();
                            // Read the daily step and distance totals for each day of the interval
                            for (int i = 0; i < dates.size(); i++) {
                                Date lDate = dates.get(i);
                                // Each day's window runs from 00:00:00 to 23:59:59 local time, so
                                // the one-day bucket covers only that date.
                                Date dateget = startOfDay(lDate);
                                Date dateget1 = endOfDay(lDate);
                                long startTimee = dateget.getTime();
                                long endTimee = dateget1.getTime();

                                // Both strings are the same date, for example "2024-03-01",
                                // because the two ends of the window fall on one day.
                                String mydatea = formatter.format(dateget);
                                String mydateb = formatter.format(dateget1);



                                // Aggregating step deltas into a single one-day bucket gives the
                                // day's total, which countSteps then sums from the bucket's data
                                // sets.
                                DataReadRequest readRequest2 = new DataReadRequest.Builder()
                                        .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                                        .bucketByTime(1, TimeUnit.DAYS)
                                        .setTimeRange(startTimee, endTimee, TimeUnit.MILLISECONDS)
                                        .build();
                                PendingResult<DataReadResult> readst1 = Fitness.HistoryApi
                                        .readData(fitClient, readRequest2);
                                // Each daily read waits up to two minutes, so a long interval can
                                // block the task for several minutes.
                                DataReadResult readst = readst1.await(2, TimeUnit.MINUTES);

                                int stepcount = countSteps(readst);
                                DataReadRequest readRequestd = new DataReadRequest.Builder()
                                        .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                                        .bucketByTime(1, TimeUnit.DAYS)
                                        .setTimeRange(startTimee, endTimee, TimeUnit.MILLISECONDS)
                                        .build();
                                PendingResult<DataReadResult> readDresult1 = Fitness.HistoryApi
                                        .readData(fitClient, readRequestd);

                                DataReadResult m = readDresult1.await(2, TimeUnit.MINUTES);
                                Float dist = sumDistance(m);
                                // Converts the total metres to kilometres, for example 2345 m
                                // becomes 2.345 km.
                                Float fldistanceinkm = dist / 1000f;

                                Math.round(fldistanceinkm * 100.0);

                                String disfinal;

                                // A float this small prints in exponent form, for example 1.0E-4
                                // for 0.1 m. In that case the kilometre value is formatted
                                // directly, so the summary keeps a plain decimal
                                // string.
                                if ((String.valueOf(fldistanceinkm)).contains("E")) {

                                    Float valueofdf = fldistanceinkm;
                                    String value1 = String.format("%.2f", valueofdf);
                                    disfinal = value1.replace(",", ".");


                                } else {

                                    // String.format uses the default locale, which can produce
                                    // "2,35". The comma is replaced so the value always uses a
                                    // dot, and for example 2.3456 becomes "2.35".
                                    Float valueofdf = Float.parseFloat(String.valueOf(String.valueOf(fldistanceinkm).replace(",", ".")));
                                    String value1 = String.format("%.2f", valueofdf);
                                    disfinal = value1.replace(",", ".");

                                }

                                // A day under 5 m rounds to "0.00" and is dropped, along with its
                                // step count, even if steps were recorded.
                                if (!disfinal.equals("0.00") && !disfinal.equals("0.0")) {


                                    PlayerData playerData = new PlayerData();
                                    playerData.setDistance(disfinal);
                                    playerData.setStepCount(String.valueOf(stepcount));
                                    playerData.setStartDate(mydatea);
                                    playerData.setEndDate(mydateb);
                                    // Each summary record's start and end fields carry the same
                                    // yyyy-MM-dd date.
                                    summaryRecords.add(playerData);
                                }

                            }
                        } catch (java.text.ParseException ex) {
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage().toString();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);

            // A JSONException on a field is only logged, and the object is still added with
            // whatever fields were set before it.
            for (int i = 0; i < summaryRecords.size(); i++) {

                JSONObject summary = new JSONObject();
                try {
                    summary.put("rider_id", riderId);
                    summary.put("challengeID", "MyActivity");
                    summary.put("departmentID", "");
                    summary.put("distance", String.valueOf(summaryRecords.get(i).getDistance()));
                    summary.put("stepCount", String.valueOf(summaryRecords.get(i).getStepCount()));
                    summary.put("startdate", summaryRecords.get(i).getStartDate());
                    summary.put("deviceInfo", deviceInfo);
                    summary.put("enddate", summaryRecords.get(i).getEndDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                summaryArray.put(summary);
            }

            // Each activity object carries distance, type, start and end, the hh:mm:ss duration,
            // average speed in km/h, steps, the start-millisecond id and the time-of-day name.
            for (int j = 0; j < activityRecords.size(); j++) {

                JSONObject activity = new JSONObject();
                try {
                    activity.put("rider_id", riderId);
                    activity.put("challengeID", "MyActivity");
                    activity.put("departmentID", "");
                    if (activityRecords.size() > 0) {
                        activity.put("distance", String.valueOf(activityRecords.get(j).getDistance()));
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("activity", activityRecords.get(j).getActivityType());
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("startdate", activityRecords.get(j).getStartDate());
                    }
                    activity.put("deviceInfo", deviceInfo);
                    if (activityRecords.size() > 0) {
                        activity.put("enddate", activityRecords.get(j).getEndDate());
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("duration", activityRecords.get(j).getDuration());
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("avgspeed", activityRecords.get(j).getAvgSpeed());
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("stepCount", String.valueOf(activityRecords.get(j).getStepCount()));
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("activityId", String.valueOf(activityRecords.get(j).getActivityId()));
                    }
                    if (activityRecords.size() > 0) {
                        activity.put("activityName", activityRecords.get(j).getActivityName());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activityArray.put(activity);
            }

            // If the client has disconnected by this point, no upload is made.
            if (fitClient.isConnected()) {
                uploadGoogleFitData(activityArray, summaryArray);
                Log.d("jsonarray", activityArray.toString());
            }


        }
    }

    /**
     * Sums the bucket data sets when the result has buckets, as the time-bucketed requests here
     * do, and otherwise the top-level data sets. A result with neither gives 0.
     */
    private int countSteps(DataReadResult result) {

        int total = 0;
        if (result.getBuckets().size() > 0) {
            for (Bucket b : result.getBuckets()) {
                for (DataSet ds : b.getDataSets()) {
                    total += countStepsInSet(ds);
                }
            }

        } else if (result.getDataSets().size() > 0) {
            for (DataSet ds : result.getDataSets()) {
                total += countStepsInSet(ds);
            }
        }
        return total;
    }

    /**
     * Adds the positive integer value of every field of each point whose type name matches. Zero
     * and negative values are skipped.
     */
    private int countStepsInSet(DataSet dataSet) {
        int total = 0;
        for (DataPoint dp : dataSet.getDataPoints()) {
            if ((dp.getDataType().getName().equals("com.google.step_count.delta"))
                    || (dp.getDataType().getName()
                    .equals("com.google.distance.delta"))) {
                for (Field field : dp.getDataType().getFields()) {
                    if (dp.getValue(field).asInt() > 0) {
                        total += dp.getValue(field).asInt();
                    }
                }
            }
        }
        return total;
    }

    /**
     * Follows the same bucket-first, then data-set fallback as countSteps, but sums float values
     * through sumDistanceInSet.
     */
    private float sumDistance(DataReadResult result) {
        float total = 0;
        if (result.getBuckets().size() > 0) {
            for (Bucket b : result.getBuckets()) {
                for (DataSet ds : b.getDataSets()) {
                    total += sumDistanceInSet(ds);
                }
            }
        } else if (result.getDataSets().size() > 0) {
            for (DataSet ds : result.getDataSets()) {
                total += sumDistanceInSet(ds);
            }
        }
        return total;
    }

    /**
     * Adds the positive float value of every field of each point whose type is either of the two
     * names, so one delta point of 2.5 and another of 3.0 give 5.5.
     */
    private float sumDistanceInSet(DataSet dataSet) {
        float total = 0;
        for (DataPoint dp : dataSet.getDataPoints()) {
            if ((dp.getDataType().getName().equals("com.google.speed.summary"))
                    || (dp.getDataType().getName()
                    .equals("com.google.distance.delta"))) {
                for (Field field : dp.getDataType().getFields()) {
                    if (dp.getValue(field).asFloat() > 0) {
                        total += dp.getValue(field).asFloat();
                    }
                }
            }
        }
        return total;
    }

    /**
     * Only the result's top-level data sets are scanned here, not its buckets, and each one goes
     * to importActivitySegments.
     */
    private void importBuckets(DataReadResult result, String startTime1, String endTime1) {
        for (DataSet set : result.getDataSets()) {
            //Import the Activities specifically
            importActivitySegments(set, startTime1, endTime1);
        }
    }

    /**
     * For each activity-segment point, the code checks the source, the activity code, the
     * connectivity and a positive duration. It then makes two further blocking reads, steps and
     * distance over the segment's own span, and builds an activity record when the distance rounds
     * to a non-zero value.
     */
    private void importActivitySegments(DataSet dataSet, String startTime1, String endTime1) {
        String activitytype = null;
        for (DataPoint dp : dataSet.getDataPoints()) {
            if (dp.getDataType().getName().equals("com.google.activity.segment")) {
                for (Field field : dp.getDataType().getFields()) {

                    if (field.getName().equals("activity")) {

                        String sourceofdata = dp.getOriginalDataSource().getAppPackageName();
                        String streamid = dp.getOriginalDataSource().getStreamIdentifier();
                        // Data points whose source or stream reads "user_input" are skipped, so only
                        // recorded segments are imported.
                        if (!sourceofdata.equals("user_input") && (streamid == null || !streamid.contains("user_input"))) {
                            // Both the start time and the activity code come from the same point,
                            // so every derived value below describes that single segment.
                            long startTime = dp.getStartTime(TimeUnit.MILLISECONDS);
                            int activityType = dp.getValue(field).asInt();

                            // Only segments with these activity codes are imported
                            if (getApplicationContext() != null && NetworkUtil.isConnected(this)
                                    && (activityType == 7 || activityType == 8 || activityType == 1 || activityType == 3 || activityType == 58 || activityType == 95 || activityType == 15 || activityType == 16)) {

                                long endTime = dp.getEndTime(TimeUnit.MILLISECONDS);
                                // Segments with zero or negative length are skipped, so no reads
                                // are made for them.
                                if (startTime < endTime) {

                                    DataReadRequest readRequestd = new DataReadRequest.Builder()
                                            .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                                            .bucketByTime(1, TimeUnit.DAYS)
                                            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                                            .build();
                                    DataReadResult readDresultd = Fitness.HistoryApi.readData(fitClient, readRequestd).await(2, TimeUnit.MINUTES);
                                    int stepsprint = countSteps(readDresultd);
                                    // Whole seconds of the segment, for example 1,800,500 ms gives
                                    // 1800 s. This value is the divisor for the average speed.
                                    long minuteseconds = TimeUnit.MILLISECONDS.toSeconds(endTime - startTime);
                                    Log.e("durre", String.valueOf(endTime - startTime));


                                    // ActivityTypes maps the numeric code to a name, and several
                                    // variant names are then folded into "walking", "running" or
                                    // "biking".
                                    activitytype = ActivityTypes.getName(activityType);
                                    if (activitytype.equalsIgnoreCase("still") || activitytype.equalsIgnoreCase("walking.treadmill")) {
                                        activitytype = "walking";
                                    } else if (activitytype.equalsIgnoreCase("running.treadmill")) {
                                        activitytype = "running";
                                    } else if (activitytype.equalsIgnoreCase("biking.mountain") || activitytype.equalsIgnoreCase("biking.road")) {
                                        activitytype = "biking";
                                    }

                                    Log.d("activitytype", "" + activitytype);
                                    Calendar cal = Calendar.getInstance();
                                    String startime1 = DateFormats.formatDateTime(startTime);
                                    // The start is formatted and then parsed back only to read the
                                    // local hour, so DateFormats must produce this exact pattern.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date startDate = null;
                                    try {
                                        startDate = dateFormat.parse(startime1);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    cal.setTime(startDate);
                                    int time = cal.get(Calendar.HOUR_OF_DAY);
                                    String ActivityName = null;
                                    // The hour picks a prefix: 3 to 11 gives Morning, 12 to 15
                                    // Afternoon, 16 to 20 Evening, 21 to 23 Night, and 0 to 2
                                    // Midnight. For example, a 14:30 start gives "Afternoon
                                    // running".
                                    if (time >= 3 && time < 12) {
                                        ActivityName = "Morning " + activitytype;
                                    } else if (time >= 12 && time < 16) {
                                        ActivityName = "Afternoon " + activitytype;
                                    } else if (time >= 16 && time < 21) {
                                        ActivityName = "Evening " + activitytype;
                                    } else if (time >= 21 && time < 24) {
                                        ActivityName = "Night " + activitytype;
                                    } else if (time >= 0 && time < 3) {
                                        ActivityName = "Midnight " + activitytype;
                                    }

                                    DataReadRequest readRequest2 = new DataReadRequest.Builder()
                                            .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                                            .bucketByTime(1, TimeUnit.DAYS)
                                            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                                            .build();
                                    PendingResult<DataReadResult> readDresult1 = Fitness.HistoryApi
                                            .readData(fitClient, readRequest2);

                                    DataReadResult m = readDresult1.await(2, TimeUnit.MINUTES);
                                    Float dist = sumDistance(m);
                                    Float avgsspped=0f;
                                    // Speed is metres divided by seconds. For example, 5000 m over
                                    // 1800 s is about 2.78 m/s, which is 10.00 km/h after the
                                    // conversion below.
                                    if(dist>0) {
                                         avgsspped = (dist / minuteseconds);
                                    }else{
                                         avgsspped =0f;
                                    }
                                    // Meters per second to kilometers per hour
                                    Double avgSpeedKmh = avgsspped * 3.6;
                                    Float fldistanceinkm = dist / 1000f;

                                    Math.round(fldistanceinkm * 100.0);


                                    // Both values are formatted to two decimals, and any comma
                                    // that a locale inserts is replaced with a dot, as in the
                                    // daily summary.
                                    String finalAvgspeed = String.format("%.2f", Float.parseFloat(String.valueOf(avgSpeedKmh).replace(",", ".")));
                                    String finaldis = String.format("%.2f", Float.parseFloat(String.valueOf(String.valueOf(fldistanceinkm).replace(",", "."))));
                                    String finaldis1 = finaldis.replace(",", ".");
                                    String finalselectedAvgspeed = finalAvgspeed.replace(",", ".");

                                    Log.e("ccchhhhh", finaldis1);
                                    String str_edDate = DateFormats.formatDateTime(startTime);
                                    String end_editDate = DateFormats.formatDateTime(endTime);


                                    // Splits the duration into hours, minutes and seconds. For
                                    // example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 -
                                    // 3720 = 5 s, so "01:02:05".
                                    final String timefinal = String.format("%02d:%02d:%02d",
                                            TimeUnit.MILLISECONDS.toHours(endTime - startTime),
                                            TimeUnit.MILLISECONDS.toMinutes(endTime - startTime) -
                                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(endTime - startTime)),
                                            TimeUnit.MILLISECONDS.toSeconds(endTime - startTime) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endTime - startTime))
                                    );

                                    // Segments that round to zero kilometres, under 5 m, are not
                                    // recorded, whatever their steps or duration.
                                    if ((!finaldis1.equals("0.00")) && (!finaldis1.equals("0.0"))) {

                                        Log.e("ccchhhhhkkkkkkkk", String.valueOf(dist));

                                        PlayerData playerData = new PlayerData();
                                        playerData.setDistance(finaldis1);
                                        playerData.setStartDate(str_edDate);
                                        playerData.setActivityType(activitytype);
                                        playerData.setEndDate(end_editDate);
                                        playerData.setDuration(timefinal);
                                        playerData.setStepCount(String.valueOf(stepsprint));
                                        playerData.setAvgSpeed(finalselectedAvgspeed);
                                        // The segment's start in milliseconds, for example
                                        // "1709280000000", serves as the record's id.
                                        playerData.setActivityId(String.valueOf(startTime));
                                        playerData.setActivityName(ActivityName);

                                        activityRecords.add(playerData);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Sets 00:00:00 on the same date in the default time zone. This set call leaves MILLISECOND as
     * it was, and the midnight dates from the daily loop already carry 0.
     */
    private Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0, 0);

        return calendar.getTime();
    }

    /**
     * Sets 23:59:59 on the same date, so a day's read window stops just under one second before
     * the next midnight.
     */
    private Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 23, 59, 59);
        return calendar.getTime();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here so that every later network and queue call has a Context before
        // onStartCommand runs.
        this.context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        stopSelf();
    }

    /**
     * Reads the "inputExtra", "riderID" and "code" extras, promotes the service to the foreground
     * with notification id 1, and then dispatches. Returning START_NOT_STICKY means the system
     * does not recreate the service after killing it, so an interrupted import is not resumed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String input = intent.getStringExtra("inputExtra");
        riderId = intent.getStringExtra("riderID");
        sourceCode = intent.getStringExtra("code");
        // On API 26 and above the channel has to exist before the notification that names it is
        // posted.
        createNotificationChannel2();
        Notification notification = new NotificationCompat.Builder(this, "com.campus.life.app.recordActivity.Autoimport")
                .setContentTitle("StrideLog")
                .setContentText(input)

                .setSmallIcon(R.drawable.logo_share)
                .build();
        // From API 34 onward, startForeground is given the special-use service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(1, notification);
        }
        deviceInfo = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;

        // Each code names its chain in order, for example "strava_fbit_gfit" runs syncStrava, then
        // syncFitbit, then fetchActivityDate. Codes are compared ignoring case.
        if (sourceCode.equalsIgnoreCase("strava")
        ) {
            syncStrava("strava");
        } else if (sourceCode.equalsIgnoreCase("fbit")
        ) {
            syncFitbit("fbit");
        } else if (sourceCode.equalsIgnoreCase("gfit")) {
            fetchActivityDate();
        } else if (sourceCode.equalsIgnoreCase("strava_fbit")
        ) {
            syncStrava("strava_fbit");
        } else if (sourceCode.equalsIgnoreCase("strava_fbit_gfit")
        ) {
            syncStrava("strava_fbit_gfit");
        } else if (sourceCode.equalsIgnoreCase("strava_gfit")
        ) {
            syncStrava("strava_gfit");
        } else if (sourceCode.equalsIgnoreCase("fbit_gfit")
        ) {
            syncFitbit("fbit_gfit");
        }

        return START_NOT_STICKY;
    }

    /**
     * Creates the channel whose id matches the one used in onStartCommand, and only on API 26 or
     * higher, where channels exist.
     */
    private void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "com.campus.life.app.recordActivity.Autoimport",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    /**
     * Posts rider_id, an empty challengeID and departmentID, and the organization string. The
     * response body is only logged, so any success response moves the chain on according to
     * source. Being offline or getting an error stops the service.
     */
    public void syncStrava(final String source) {

        if (NetworkUtil.isConnected(context)) {
            String url = Config.STRAVA_IMPORT_URL;
            StringRequest strReq;
            strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("response", response);
                    if (source.equalsIgnoreCase("strava")) {
                        AutoImportService.this.stopSelf();
                    } else if (source.equalsIgnoreCase("strava_fbit")) {
                        syncFitbit("fbit");
                    } else if (source.equalsIgnoreCase("strava_fbit_gfit")) {
                        syncFitbit("fbit_gfit");
                    } else if (source.equalsIgnoreCase("strava_gfit")) {
                        fetchActivityDate();
                    }


                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error, the chain stops and the service is stopped.
                    Log.e("err", "" + error.getMessage());
                    AutoImportService.this.stopSelf();
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<>();

                    params.put("rider_id", riderId);
                    params.put("challengeID", "");
                    params.put("departmentID", "");
                    params.put("whichapp", AutoImportService.this.context.getResources().getString(R.string.organization)
                    );
                    Log.d("stravaparams", params.toString());
                    return params;
                }

            };
            // With -1 retries, Volley's retry check fails after the first attempt, so no retry is
            // made.
            strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(context).addToRequestQueue(strReq);
        } else {
            AutoImportService.this.stopSelf();
        }

    }

    /**
     * Asks the server for the date to read from. A JSON reply whose "status", trimmed and
     * case-insensitive, is "true" supplies data.activityDate and leads to connectFitness. Any
     * other status, a parse error, a network error or being offline stops the service.
     */
    public void fetchActivityDate() {
        if (NetworkUtil.isConnected(context)) {
            String url = Config.GFIT_SYNC_DATE_URL;
            StringRequest strReq;
            strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("syncdate", response);
                    try {
                        JSONObject json = new JSONObject(response);

                        String loginStatus = json.getString("status");

                        if (loginStatus.trim().equalsIgnoreCase("true")) {
                            JSONObject data = json.getJSONObject("data");

                            // Must be set before connectFitness, because the task that starts on
                            // connection parses this value.
                            activityDate = data.getString("activityDate");
                            connectFitness();

                        } else {
                            AutoImportService.this.stopSelf();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AutoImportService.this.stopSelf();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("err", "" + error.getMessage());
                    AutoImportService.this.stopSelf();
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<>();

                    params.put("rider_id", riderId);
                    params.put("challengeID", "");
                    params.put("departmentID", "");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("params", params.toString());
                    return params;
                }

            };
            RequestManager.getInstance(context).addToRequestQueue(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            strReq.setShouldCache(false);

        } else {
            AutoImportService.this.stopSelf();
        }

    }

    /**
     * Posts both arrays as JSON text together with the organization string. Every outcome,
     * including being offline, disconnects the client and stops the service, and this ends the
     * chain that includes "gfit".
     */
    public void uploadGoogleFitData(final JSONArray activityGroup, final JSONArray summaryGroup) {
        if (NetworkUtil.isConnected(this)) {
            String url = Config.GFIT_UPLOAD_URL;
            StringRequest strReq;
            strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("sendsgooglefitrespo", response);

                    try {
                        JSONObject json = new JSONObject(response);
                        String loginStatus = json.getString("status");


                        // The client is disconnected and the service stopped whatever the status,
                        // including when the response does not parse as JSON.
                        if (loginStatus.trim().equalsIgnoreCase("true")) {
                            fitClient.disconnect();

                            AutoImportService.this.stopSelf();

                        } else {
                            fitClient.disconnect();

                            AutoImportService.this.stopSelf();

                        }

                    } catch (JSONException e) {
                        fitClient.disconnect();
                        AutoImportService.this.stopSelf();
                    }


                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    fitClient.disconnect();
                    AutoImportService.this.stopSelf();
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<>();
                    // The arrays are serialized when Volley requests the parameters, so they carry
                    // whatever onPostExecute put into them.
                    params.put("activityGroup", activityGroup.toString());
                    params.put("summaryGroup", summaryGroup.toString());
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("paramgooglefit", String.valueOf(params));
                    return params;
                }

            };

            RequestManager.getInstance(context).addToRequestQueue(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

        } else {
            fitClient.disconnect();
            AutoImportService.this.stopSelf();
        }
    }

    /**
     * Unlike syncStrava, this call sends challengeID "MyActivity". Source "fbit" stops the service
     * after any success response, and "fbit_gfit" goes on to fetchActivityDate. Errors and being
     * offline stop the service.
     */
    public void syncFitbit(final String source) {
        String url;
        if (NetworkUtil.isConnected(context)) {
            url = Config.FITBIT_IMPORT_URL;
            StringRequest strReq;
            strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("fitbitresponse", response);

                    if (source.equalsIgnoreCase("fbit")) {
                        AutoImportService.this.stopSelf();
                    } else if (source.equalsIgnoreCase("fbit_gfit")) {
                        fetchActivityDate();
                    }


                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    AutoImportService.this.stopSelf();
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<>();

                    params.put("rider_id", riderId);
                    params.put("challengeID", "MyActivity");
                    params.put("departmentID", "");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("fitbitautoimpot", params.toString());
                    return params;
                }

            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(context).addToRequestQueue(strReq);
        } else {
            AutoImportService.this.stopSelf();
        }

    }
}
