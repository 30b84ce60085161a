/*
 * Imports Google Fit history for a challenge and uploads it to the app's server. When the activity
 * is started with a gfit_logout extra, it clears the signed-in Fit account instead. onCreate reads
 * the intent extras and builds a GoogleApiClient, onStart connects it, and once connected the
 * client's callback starts a single HistoryFetchTask. Off the main thread, that task reads
 * activity segments from the challenge start date to now into activityList, and one distance and
 * step summary per calendar day into distanceList, blocking on await for every Fit read.
 * onPostExecute turns both lists into JSON arrays, then either shows a result dialog or hands the
 * arrays to uploadActivities, which posts them with Volley and shows the server's answer.
 */
package com.campus.life.app.lcSports;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import app.model.ActivityTypes;
import app.model.PlayerData;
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

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.data.Field;
import fitness.FitReadRequests;
import dates.DateFormats;

/**
 * Holds all state for one import run in instance fields; the lists and JSON arrays are only ever
 * appended to, and the historyTask guard limits each activity instance to one read.
 */
public class Googlefit1 extends AppCompatActivity implements
        ConnectionCallbacks,
        OnConnectionFailedListener, View.OnClickListener {

    /**
     * Built in connectClient, which onCreate calls; onStart and onStop dereference it, so it must
     * exist before the first onStart.
     */
    private GoogleApiClient apiClient = null;
    /**
     * eventId and startDate are read from the intent only on the sync path, and startDate must
     * match yyyy-MM-dd HH:mm:ss, the pattern doInBackground parses. deviceInfo is copied into
     * every uploaded row.
     */
    String riderId, deviceInfo,eventId,startDate;
    ProgressDialog progressDialog;
    String departmentId="";
    /**
     * activityList gets one entry per kept activity segment and distanceList one per day with
     * non-zero distance; both are filled in doInBackground and read in onPostExecute, which
     * AsyncTask runs afterwards on the main thread.
     */
    ArrayList<PlayerData> activityList = new ArrayList<>();
    ArrayList<PlayerData> distanceList = new ArrayList<>();
    /**
     * Set while the Fit authorization screen is showing and carried across recreation through
     * onSaveInstanceState, so a restored activity does not launch a second resolution.
     */
    private boolean authPending = false;
    private int syncCount = 0;
    /**
     * Stays non-null once started, so a second onConnected on the same instance does not run
     * another read.
     */
    private HistoryFetchTask historyTask;
    /**
     * Counts authorization results other than RESULT_OK in onActivityResult; onPostExecute shows
     * 'Connection Failed' when it is exactly 1.
     */
    int connectionFailures=0;
    /**
     * Holds the gfit_logout extra; when it equals gfit_logout ignoring case, onConnected signs out
     * instead of syncing.
     */
    String logoutAction="";
    /**
     * Filled in onPostExecute from distanceList and activityList, then sent as the summaryGroup
     * and activityGroup parameters.
     */
    JSONArray distanceJson=new JSONArray();
    JSONArray activityJson=new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);

        progressDialog=new ProgressDialog(this);

        // Whether gfit_logout is present decides the mode: disconnect, or sync using the eventID
        // and Startdatee extras.
        if(getIntent().hasExtra("gfit_logout")){
            progressDialog.setMessage("Disconnecting...");
            logoutAction=getIntent().getStringExtra("gfit_logout");
        }else {
            progressDialog.setMessage("Syncing your activity...");

            eventId = getIntent().getStringExtra("eventID");
            startDate = getIntent().getStringExtra("Startdatee");

        }

        progressDialog.show();

        // Built once here and sent with every JSON row, in the form 'Brand: X - Model: Y -
        // Version: N'.
        deviceInfo = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;

        if (getIntent().hasExtra("departmentID")){
            departmentId = getIntent().getStringExtra("departmentID");
        }
            // The rider_id of every uploaded row comes from PrefsHelper.getString2 with the key
            // riderID.
            riderId =PrefsHelper.getString2("riderID","cykul",this);

        // Restores the pending-authorization flag, so a recreation while the Fit permission screen
        // is open does not start another resolution.
        if (savedInstanceState != null) {
            authPending = savedInstanceState.getBoolean("auth_state_pending");
        }

        // Only builds the client; the connection itself starts in onStart.
        connectClient();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag that onCreate restores, so it survives a rotation that happens during
        // authorization.
        outState.putBoolean("auth_state_pending", authPending);
    }

    @Override
    protected void onStart() {
        // Connecting here and disconnecting in onStop ties the Fit connection to visibility; each
        // connect ends in onConnected or onConnectionFailed of the listeners registered in
        // connectClient.
        super.onStart();

        // Connect to the Fitness API
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a connected client is disconnected; a client that is still connecting is left as it
        // is.
        if(apiClient.isConnected()){
            apiClient.disconnect();
        }

    }


    /**
     * Registers the History API with activity and location read scopes and attaches its own
     * anonymous connection and failure listeners, which hold all of the sync and logout logic.
     */
    private void connectClient() {
        // Connect to the Fitness API
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(Fitness.SCOPE_ACTIVITY_READ)
                .addScope(Fitness.SCOPE_LOCATION_READ)
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {

                            @Override
                            public void onConnected(Bundle bundle) {

                                // Logout path: the client drops its default account and
                                // reconnects. In the callback it is disconnected, gfit_access_code
                                // is set to 0, a broadcast tells the rest of the app to refresh,
                                // and the activity finishes.
                                if(logoutAction.equalsIgnoreCase("gfit_logout")){
                                    if(apiClient.isConnected()){
                                        apiClient.clearDefaultAccountAndReconnect().setResultCallback(new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(Status status) {
                                                apiClient.disconnect();
                                                progressDialog.dismiss();
                                                PrefsHelper.putString("gfit_access_code","0",Googlefit1.this);
                                                Intent message = new Intent();
                                                // setPackage limits delivery of the broadcast to
                                                // receivers inside this app.
                                                message.setPackage(getPackageName());
                                                message.setAction("com.cykul.update_importActivity");
                                                sendBroadcast(message);
                                                finish();

                                            }
                                        });
                                    }

                                }else {
                                    // The null check keeps a repeated onConnected, for example
                                    // after onStop and a new onStart, from starting a second task
                                    // that would append duplicate rows to the shared lists.
                                    if (historyTask == null) {
                                        historyTask = new HistoryFetchTask();
                                        historyTask.execute();
                                    }

                                    // Marks Fit as linked as soon as a connection succeeds, before
                                    // the import finishes; logout sets the same key back to 0.
                                    PrefsHelper.putString("gfit_access_code","1",Googlefit1.this);

                                }
                            }

                            // The progress dialog is dismissed for any cause, but only network
                            // loss and service disconnection get a toast.
                            public void onConnectionSuspended(int cause) {
                                Log.e("gfitfailed1","Connection failed. Cause: " + cause);

                                progressDialog.dismiss();

                                if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Toast.makeText(Googlefit1.this, "Network Lost", Toast.LENGTH_SHORT).show();

                                } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Toast.makeText(Googlefit1.this, "Service Disconnected", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {

                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                Log.e("gfitfailed","Connection failed. Cause: " + result.toString());

                                // Without a resolution the user gets only the Play services error
                                // dialog, and the activity stays open without syncing.
                                if (!result.hasResolution()) {
                                    // Show the localized error dialog
                                    progressDialog.dismiss();
                                    GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                                            Googlefit1.this, 0).show();
                                    return;
                                }
                                // The failure has a resolution. Resolve it.
                                // Called typically when the app is not yet authorized, and an
                                // authorization dialog is displayed to the user.
                                if (!authPending) {
                                    try {
                                        // The flag is set before launching, so a further failure
                                        // callback that arrives while the screen is open is
                                        // ignored; request code 1 is the code onActivityResult
                                        // checks.
                                        authPending = true;
                                        progressDialog.dismiss();

                                        result.startResolutionForResult(Googlefit1.this, 1);

                                    } catch (IntentSender.SendIntentException e) {
                                        // Clearing the flag lets the next connection failure try
                                        // the resolution again.
                                        authPending = false;
                                        Toast.makeText(Googlefit1.this, "Connection Failed", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                )
                .build();

    }

    /**
     * Runs every Fit read off the main thread, because PendingResult.await blocks and is not
     * allowed on the UI thread. It returns an empty string on success or an exception message on
     * failure, and onPostExecute uses that to choose its dialog.
     */
    private class HistoryFetchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void...params) {
            try {

                Calendar cal = Calendar.getInstance();
                Date now = new Date();
                cal.setTime(now);

                if (getApplicationContext()!=null){
                    cal.setTime(now);
                    long endTime = cal.getTimeInMillis();
                    DataReadRequest readRequest;

                    SimpleDateFormat formatter;
                    // The intent's Startdatee extra must match this pattern to be parsed.
                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date dateS = null;
                    try {
                        dateS = formatter.parse(startDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // If startDate could not be parsed, dateS is still null here, and the
                    // exception from getTime ends in the outer catch below.
                    long eventstartDate = dateS.getTime();
                    // A start date at or after now skips every read and leaves both lists empty,
                    // so onPostExecute shows 'Activities are up to date'.
                    if (eventstartDate<endTime){

                        // The first read covers the whole range and feeds addActivitiesFromResult,
                        // which makes two more reads for each kept segment; the 15-minute await
                        // bounds how long this read can block the thread.
                        readRequest = FitReadRequests.create(eventstartDate, endTime, NetworkUtil.isNetworkAvailable(Googlefit1.this));
                        DataReadResult dataReadResult =
                                Fitness.HistoryApi.readData(apiClient,readRequest).await(15, TimeUnit.MINUTES);
                        String s1 = DateFormats.formatDateTime(eventstartDate);
                        String s2 = DateFormats.formatDateTime(endTime);

                        // Whitespace runs are collapsed before splitting, and the first token is
                        // taken as the date. The day loop therefore needs
                        // DateFormats.formatDateTime to start with yyyy-MM-dd; otherwise the
                        // ParseException below is swallowed and no daily rows are added.
                        String[] separated = s1.replaceAll("\\s+", " ").split("\\s");
                        String[] separatedd = s2.replaceAll("\\s+", " ").split("\\s");
                        String datstart = separated[0];
                        String datend = separatedd[0];
                        // Collects activity segments into activityList; the per-day summaries that
                        // follow go into distanceList.
                        addActivitiesFromResult(dataReadResult,datstart,datend);



                        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date date1 = dates.parse(datstart);
                            Date date2 = dates.parse(datend);

                            // one entry per calendar day from the start day to the end day
                            List<Date> dates1 = new ArrayList<Date>();
                            // Steps one calendar day at a time from midnight of the start day to
                            // the next local midnight; the loop includes the end day because of
                            // <=, so a start and end on the same date still gives one entry.
                            for (long startTimee = date1.getTime(); startTimee <= date2.getTime(); startTimee = startOfDay(new Date(startTimee + (1000L * 60 * 60 * 36))).getTime()) {
                                // Adding 36 hours to a midnight and truncating with startOfDay
                                // lands on the next midnight even when a daylight-saving change
                                // makes the day 23 or 25 hours long; a start on day N and an end
                                // on day N+2 give three entries.
                                dates1.add(new Date(startTimee));
                            }
                            List<Date> dates2 = new ArrayList<Date>();

                            for (int i = 0; i < dates1.size(); i++) {
                                Date day=dates1.get(i);
                                // Each day is read from 00:00:00 to 23:59:59 local time; the dates
                                // here carry zero milliseconds, so the last part-second of the day
                                // is outside the range.
                                Date dstart = startOfDay(day);
                                Date dend = endOfDay(day);
                                long mdstart = dstart.getTime();
                                long mdend = dend.getTime();

                                // Both texts are the same yyyy-MM-dd day and are sent as startdate
                                // and enddate of the daily row.
                                String dayStartText = dates.format(dstart);
                                String dayEndText = dates.format(dend);

                        DataReadRequest stepsRequest = new DataReadRequest.Builder()
                                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_DISTANCE_DELTA)
                                .bucketByTime(1, TimeUnit.DAYS)
                                .setTimeRange(mdstart, mdend, TimeUnit.MILLISECONDS)
                                .build();
                                // Each day makes two reads, each awaited up to 2 minutes, so the
                                // loop's running time grows with the number of days in the range.
                                DataReadResult stepsReadResult = Fitness.HistoryApi.readData(apiClient,stepsRequest).await(2, TimeUnit.MINUTES);

                        // sumSteps adds the integer values of both the step and distance points in
                        // this result.
                        int fitnessValue = sumSteps(stepsReadResult);

                            DataReadRequest calReq = new DataReadRequest.Builder()
                                    .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                                    .bucketByTime(1, TimeUnit.DAYS)
                                    .setTimeRange(mdstart, mdend, TimeUnit.MILLISECONDS)
                                    .build();

                            DataReadResult dataReadResultDis = Fitness.HistoryApi.readData(apiClient, calReq).await(2, TimeUnit.MINUTES);
                            // sumCalories adds the positive float values of the distance points,
                            // so distanceVal is the day's distance in metres as stored by the
                            // distance data type.
                            float distanceVal = sumCalories(dataReadResultDis);

                            Math.round(distanceVal/1000*100.0);

                            // Converts metres to kilometres; for example, 2345.6 m gives 2.3456,
                            // which becomes '2.35' below.
                            String floatVal=String.valueOf(distanceVal/1000);
                            String tv_value_avg;
                            // String.valueOf switches to scientific notation for very small or
                            // very large floats (e.g. 1.0E-4); that case is formatted from the
                            // same kilometre value.
                            if (floatVal.contains("E")){
                                tv_value_avg=String.format("%.2f", Float.parseFloat(floatVal)).replace(",", ".");
                            }
                            else {
                                // The kilometre text is put in dot form before parsing, and the
                                // formatted result is put in dot form again, because String.format
                                // follows the default locale and may write '2,35'.
                                floatVal=String.valueOf(floatVal.replace(",", "."));
                                tv_value_avg=String.format("%.2f", Float.parseFloat(floatVal)).replace(",", ".");
                            }

                            String StepedCraeted=String.valueOf(fitnessValue);

                            // Days that round to zero kilometres are left out even if they have
                            // steps; for example, 4 m gives '0.00'.
                            if (!tv_value_avg.equals("0.00") && !tv_value_avg.equals("0.0")){


                                // PlayerData serves as a generic holder here. label holds
                                // kilometres, icon the step value, and code and summary the day
                                // text; onPostExecute reads them back as distance, stepCount,
                                // startdate and enddate.
                                PlayerData playerData = new PlayerData();
                                playerData.setLabel(tv_value_avg);
                                playerData.setIcon(StepedCraeted);
                                playerData.setCode(dayStartText);
                                playerData.setSummary(dayEndText);
                                distanceList.add(playerData);
                            }

                        }

                    } catch (ParseException e) {
                    }

                    }
                }
                // An empty result is the success signal that onPostExecute checks.
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown during the reads ends here, and its message becomes the
                // task result, which onPostExecute treats as a failure.
                return e.getMessage().toString();
            }
        }


        @Override
        protected void onPostExecute(final String content) {
            super.onPostExecute(content);

            // Each daily summary becomes one JSON object; if a put throws, the partly filled
            // object is still appended.
            for(int i=0;i<distanceList.size();i++){
                 JSONObject jsonArrayString = new JSONObject();
                try {
                    jsonArrayString.put("rider_id",riderId);
                    jsonArrayString.put("challengeID",eventId);
                    jsonArrayString.put("departmentID",departmentId);
                    jsonArrayString.put("distance", String.valueOf(distanceList.get(i).getLabel()));
                    jsonArrayString.put("stepCount", String.valueOf(distanceList.get(i).getIcon()));
                    jsonArrayString.put("startdate", distanceList.get(i).getCode());
                    jsonArrayString.put("deviceInfo", deviceInfo);
                    jsonArrayString.put("enddate", distanceList.get(i).getSummary());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                distanceJson.put(jsonArrayString);

            }

            // Activity rows add activity, duration, avgspeed, activityId (the segment start in
            // epoch milliseconds) and activityName (the time-of-day label) to the common rider,
            // challenge and department fields.
            for(int i=0;i<activityList.size();i++){
                JSONObject jsonArrayString = new JSONObject();
                try {
                    jsonArrayString.put("rider_id",riderId);
                    jsonArrayString.put("challengeID",eventId);
                    jsonArrayString.put("departmentID",departmentId);
                    if(activityList.size()>0) {
                        jsonArrayString.put("distance", String.valueOf(activityList.get(i).getLabel()));
                    }
                    if(activityList.size()>0) {
                        jsonArrayString.put("activity", activityList.get(i).getDetail());
                    }
                    if(activityList.size()>0) {
                        jsonArrayString.put("startdate", activityList.get(i).getCode());
                    }
                    jsonArrayString.put("deviceInfo", deviceInfo);
                    if(activityList.size()>0) {
                        jsonArrayString.put("enddate", activityList.get(i).getSummary());
                    }
                    if(activityList.size()>0) {
                        jsonArrayString.put("duration", activityList.get(i).getSection());
                    }
                    if(activityList.size()>0) {
                        jsonArrayString.put("avgspeed", activityList.get(i).getBadge());
                    }
                    if(activityList.size()>0) {
                        jsonArrayString.put("stepCount", String.valueOf(activityList.get(i).getIcon()));
                    }
                    if(activityList.size()>0) {
                        jsonArrayString.put("activityId", String.valueOf(activityList.get(i).getHint()));
                    }

                    if(activityList.size()>0) {
                        jsonArrayString.put("activityName", activityList.get(i).getNote());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activityJson.put(jsonArrayString);

            }


            // A non-empty result means doInBackground caught an exception. The raw message is
            // toasted and the failure dialog is shown, even if some rows were collected.
            if(!content.isEmpty()) {
                progressDialog.dismiss();

                Toast.makeText(Googlefit1.this, content, Toast.LENGTH_LONG).show();



                    final AlertDialog.Builder builder = new AlertDialog.Builder(Googlefit1.this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialoganoth, null);
                    builder.setView(dialogView);

                    builder.setCancelable(false);
                    TextView tv_forgotHead = (TextView) dialogView.findViewById(R.id.tv_text);
                    tv_forgotHead.setText("Import failed.Please try again");
                    final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);


                    tv_forgotHead.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent message = new Intent();
                            message.setPackage(getPackageName());
                            message.setAction("com.cykul.update_importActivity");
                            sendBroadcast(message);
                            finish();
                        }
                    });

                    final AlertDialog alert = builder.create();
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog is shown only while the activity is still alive, so it is never
                    // attached to a window that is going away.
                    if (!Googlefit1.this.isFinishing() && !Googlefit1.this.isDestroyed()) {
                        alert.show();
                    }
                } else if(activityList.size()==0 && distanceList.size()==0){
                    //no activities found
                    progressDialog.dismiss();
                    // Reached when the reads succeeded but no segment or day passed the filters,
                    // or when the start date was not before now.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Googlefit1.this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialoganoth, null);
                    builder.setView(dialogView);

                    builder.setCancelable(false);
                    TextView tv_forgotHead = (TextView) dialogView.findViewById(R.id.tv_text);
                    tv_forgotHead.setText("Activities are up to date");
                    final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);


                    tv_forgotHead.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent message = new Intent();
                            message.setPackage(getPackageName());
                            message.setAction("com.cykul.update_importActivity");
                            sendBroadcast(message);

                            finish();
                        }
                    });

                    final AlertDialog alert = builder.create();
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (!Googlefit1.this.isFinishing() && !Googlefit1.this.isDestroyed()) {
                        alert.show();
                    }
                } else{


                // connectionFailures is 1 after one authorization result other than RESULT_OK;
                // this button only finishes, without sending the refresh broadcast.
                if(connectionFailures==1){
                    progressDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Googlefit1.this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialoganoth, null);
                    builder.setView(dialogView);

                    builder.setCancelable(false);
                    TextView tv_forgotHead = (TextView) dialogView.findViewById(R.id.tv_text);
                    tv_forgotHead.setText("Connection Failed");
                    final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);


                    tv_forgotHead.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            finish();
                        }
                    });

                    final AlertDialog alert = builder.create();
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (!Googlefit1.this.isFinishing() && !Googlefit1.this.isDestroyed()) {
                        alert.show();
                    }
                }else {
                    // The upload requires the Fit client to still be connected; if onStop
                    // disconnected it in the meantime, 'Synced Failed' is shown instead.
                    if(apiClient.isConnected()){
                        // The progress dialog stays up here, and uploadActivities dismisses it in
                        // its Volley listeners.
                        uploadActivities(activityJson,distanceJson);
                        Log.d("jsonarray", activityJson.toString());
                    }else{
                        progressDialog.dismiss();

                        final AlertDialog.Builder builder = new AlertDialog.Builder(Googlefit1.this);
                        final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialoganoth, null);
                        builder.setView(dialogView);

                        builder.setCancelable(false);
                        TextView tv_forgotHead = (TextView) dialogView.findViewById(R.id.tv_text);
                        tv_forgotHead.setText("Synced Failed");
                        final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);


                        tv_forgotHead.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent message = new Intent();
                                message.setPackage(getPackageName());
                                message.setAction("com.cykul.update_importActivity");
                                sendBroadcast(message);

                               finish();
                            }
                        });

                        final AlertDialog alert = builder.create();
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        if (!Googlefit1.this.isFinishing() && !Googlefit1.this.isDestroyed()) {
                            alert.show();
                        }


                    }
                }



                }


        }
    }

    /**
     * Adds countStepsInSet over the bucketed data when the result has buckets, or else over its
     * plain data sets; a result with neither gives 0.
     */
    private int sumSteps(DataReadResult stepsReadResult){
        int fitnessValue = 0;
        if(stepsReadResult.getBuckets().size()>0){
            for (Bucket bucket : stepsReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    fitnessValue+=countStepsInSet(dataSet);
                }
            }
        } else if (stepsReadResult.getDataSets().size()>0){
            for (DataSet dataSet : stepsReadResult.getDataSets()) {
                fitnessValue+=countStepsInSet(dataSet);
            }
        }
        return fitnessValue;
    }

    /**
     * Uses the same traversal as sumSteps but goes through sumFloatsInSet and returns a float;
     * both callers treat the total as metres of distance.
     */
    private float sumCalories(DataReadResult stepsReadResult){
        float fitnessValue = 0;
        if(stepsReadResult.getBuckets().size()>0){
            for (Bucket bucket : stepsReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    fitnessValue+=sumFloatsInSet(dataSet);
                }
            }
        } else if (stepsReadResult.getDataSets().size()>0){
            for (DataSet dataSet : stepsReadResult.getDataSets()) {
                fitnessValue+=sumFloatsInSet(dataSet);
            }
        }
        return fitnessValue;
    }

    /**
     * Moves the date to 23:59:59 of its own day in the default time zone, keeping the input's
     * milliseconds, so a midnight input ends at 23:59:59.000.
     */
    private Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        return calendar.getTime();
    }

    /**
     * Moves the date to 00:00:00 of its own day in the default time zone, keeping the input's
     * milliseconds; it both bounds each day's range and steps the day loop.
     */
    private Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return calendar.getTime();
    }


    private int countStepsInSet(DataSet dataSet) {
        int fitnessValue = 0;
        for (DataPoint datdaPoint : dataSet.getDataPoints()) {
            // Only step count and distance delta points are summed, as integers.
            if (datdaPoint.getDataType().getName().equals("com.google.step_count.delta") || datdaPoint.getDataType().getName().equals("com.google.distance.delta")) {
                for (Field field : datdaPoint.getDataType().getFields()) {
                    // Float fields are truncated toward zero before they are added, so 12.9 adds
                    // 12; zero and negative values are skipped.
                    int val = field.getFormat() == Field.FORMAT_FLOAT ? (int) datdaPoint.getValue(field).asFloat() : datdaPoint.getValue(field).asInt();
                    if(val>0){
                        fitnessValue += val;
                    }
                }
            }
        }
        return fitnessValue;
    }

    private float sumFloatsInSet(DataSet dataSet) {
        float fitnessValue = 0;
        for (DataPoint datdaPoint : dataSet.getDataPoints()) {
            // Only speed summary and distance delta points are summed, as floats.
            if (datdaPoint.getDataType().getName().equals("com.google.speed.summary") || datdaPoint.getDataType().getName().equals("com.google.distance.delta")) {
                for (Field field : datdaPoint.getDataType().getFields()) {
                    // asFloat is called on every field of a matching point, so these data types
                    // must hold only float fields; a point with several positive fields adds all
                    // of them.
                    if(datdaPoint.getValue(field).asFloat()>0){
                        float val = datdaPoint.getValue(field).asFloat();
                        fitnessValue += val;
                    }

                }
            }
        }
        return fitnessValue;
    }

    /**
     * Adds activity segments from each DataSet of the result.
     */
    private void addActivitiesFromResult(DataReadResult dataReadResult,String startdate,String enddate)
    {
        // Only the top-level data sets of the result are scanned, not its buckets, so the request
        // from FitReadRequests.create must return unbucketed segment data for any segments to be
        // found.
        for(DataSet dataSet : dataReadResult.getDataSets()) {
            addActivitySegments(dataSet,startdate,enddate);
        }
    }
    /**
     * Adds the activity segments of a single DataSet to the activity list.
     */
    private void addActivitySegments(DataSet dataSet,String startdate,String enddate) {
        for(DataPoint dp : dataSet.getDataPoints()){
            for(Field field : dp.getDataType().getFields()){

                String fieldName = field.getName();
                // Only the activity field of com.google.activity.segment points is considered; all
                // other fields and data types are passed over.
                if(fieldName.equals("activity") && dp.getDataType().getName().equals("com.google.activity.segment")){
                    String streamName = dp.getOriginalDataSource().getStreamName();
                    String streamIdentifier = dp.getOriginalDataSource().getStreamIdentifier();
                    // Points whose original data source has the stream name user_input are
                    // skipped.
                    if(!streamName.equals("user_input")) {
                        long startTimeunit, stopTimeunit;
                        startTimeunit = dp.getStartTime(TimeUnit.MILLISECONDS);


                        // The segment's activity code. Only the fixed set of codes listed in the
                        // condition below is kept, and a kept segment also needs a network
                        // connection at the moment it is checked.
                        int fieldval=dp.getValue(field).asInt();
                        if (getApplicationContext() != null && NetworkUtil.isNetworkAvailable(Googlefit1.this)  && (fieldval==7 || fieldval==8 || fieldval==1 || fieldval==3 || fieldval==58
                                || fieldval==95 || fieldval==15 || fieldval==16)

                                ) {
                            stopTimeunit = dp.getEndTime(TimeUnit.MILLISECONDS);

                            // Zero-length or inverted segments are dropped before any further
                            // read.
                            if (startTimeunit < stopTimeunit)

                            {


                                DataReadRequest calReq = new DataReadRequest.Builder()
                                        .aggregate(DataType.TYPE_STEP_COUNT_DELTA,
                                                DataType.TYPE_DISTANCE_DELTA)
                                        .bucketByTime(1, TimeUnit.DAYS)
                                        .setTimeRange(startTimeunit, stopTimeunit, TimeUnit.MILLISECONDS)
                                        .build();

                                // The steps for the segment come from a fresh aggregate read over
                                // exactly its start and end times.
                                DataReadResult dataReadResult = Fitness.HistoryApi.readData(apiClient,calReq).await(2,TimeUnit.MINUTES);

                                int fitnessValue = sumSteps(dataReadResult);


                                long durationMillis = stopTimeunit - startTimeunit;

                                Log.e("durre",String.valueOf(durationMillis));
                                // The segment length in whole seconds, used as the divisor for
                                // average speed.
                                long timedata = TimeUnit.MILLISECONDS.toSeconds(durationMillis);


                                // ActivityTypes.fromCode turns the code into a name, and a few
                                // names are then folded into walking, running or biking.
                                String activityName = ActivityTypes.fromCode(fieldval);

                                if (activityName.equalsIgnoreCase("still") || activityName.equalsIgnoreCase("walking.treadmill"))
                                {
                                    activityName="walking";
                                }else if (activityName.equalsIgnoreCase("running.treadmill")){
                                    activityName="running";
                                }else if (activityName.equalsIgnoreCase("biking.mountain") || activityName.equalsIgnoreCase("biking.road")){
                                    activityName="biking";
                                }


                                Log.d("activitytype",""+activityName);


                                Calendar c = Calendar.getInstance();
                                // The start time is formatted and then parsed back with yyyy-MM-dd
                                // HH:mm:ss, so DateFormats.formatDateTime must produce that
                                // pattern for the start hour to be read.
                                String datum = DateFormats.formatDateTime(startTimeunit);

                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                Date d = null;
                                try {
                                    d = dff.parse(datum);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                c.setTime(d);
                                int startHour = c.get(Calendar.HOUR_OF_DAY);
                                String timeType = null;
                                // Every hour from 0 to 23 falls in exactly one range; for example,
                                // a start at 14:30 gives 'Afternoon running' and one at 01:10
                                // gives 'Midnight biking'.
                                if(startHour>=3 && startHour<12){
                                    timeType = "Morning "+activityName;
                                }else if(startHour>=12 && startHour<16){
                                    timeType = "Afternoon "+activityName;
                                }else if(startHour>=16 && startHour<21){
                                    timeType = "Evening "+activityName;
                                }else if(startHour>=21 && startHour<24){
                                    timeType = "Night "+activityName;
                                }else if(startHour>=0 && startHour<3){
                                    timeType = "Midnight "+activityName;
                                }

                                DataReadRequest getSpeedRequest=new DataReadRequest.Builder()
                                        .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                                        .bucketByTime(1, TimeUnit.DAYS)
                                        .setTimeRange(startTimeunit, stopTimeunit, TimeUnit.MILLISECONDS)
                                        .build();

                                PendingResult<DataReadResult> SpeedResult = Fitness.HistoryApi.readData(apiClient, getSpeedRequest);

                                // The segment's distance in metres, summed through sumCalories.
                                Float speedvalue=sumCalories(SpeedResult.await(2,TimeUnit.MINUTES));

                                Float CalculatedStepped;

                                // Average speed in metres per second; for example, 5000 m over
                                // 1500 s gives 3.33. With no distance the speed stays 0.
                                if(speedvalue>0){
                                    CalculatedStepped = speedvalue/timedata;
                                }else {
                                    CalculatedStepped = 0.0f;
                                }

                                float kilometers = speedvalue/1000;
                                Math.round(kilometers*100.0);

                                // per-second value scaled by 3.6, i.e. m/s to km/h
                                String newspeed = String.format("%.2f", Float.parseFloat(String.valueOf(CalculatedStepped*3.6).replace(",", ".")));
                                // Kilometres with two decimals and a dot separator; for example,
                                // 5000 m gives '5.00'.
                                String newdistance = String.format("%.2f", Float.parseFloat(String.valueOf(kilometers).replace(",", "."))).replace(",",".");
                                // String.format may put a locale comma into newspeed, so Avgspeed
                                // is its dot form; for example, 3.333 m/s times 3.6 gives '12.00'.
                                String Avgspeed = newspeed.replace(",", ".");
                                Log.e("ccchhhhh",newdistance);

                                String strTime = DateFormats.formatDateTime(startTimeunit);
                                String strTimeend = DateFormats.formatDateTime(stopTimeunit);

                                // Splits the length into hours, minutes and seconds: 3,723,000 ms
                                // gives 1 h, 62 − 60 = 2 min and 3723 − 3720 = 3 s, so '01:02:03'.
                                // Hours are not capped at 24.
                                String duration= String.format("%02d:%02d:%02d",
                                        TimeUnit.MILLISECONDS.toHours(durationMillis),
                                        TimeUnit.MILLISECONDS.toMinutes(durationMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                                        TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis)));

                                // Segments that round to zero kilometres are dropped, even if they
                                // have steps.
                                if ( !newdistance.equals("0.00") &&  !newdistance.equals("0.0")) {

                                        Log.e("ccchhhhhkkkkkkkk", String.valueOf(speedvalue));

                                        // onPostExecute reads these slots back: label as distance,
                                        // code as startdate, detail as activity, summary as
                                        // enddate, section as duration, icon as stepCount, badge
                                        // as avgspeed, hint as activityId and note as
                                        // activityName.
                                        PlayerData playerData =new PlayerData();
                                        playerData.setLabel(newdistance);
                                        playerData.setCode(strTime);
                                        playerData.setDetail(activityName);
                                        playerData.setSummary(strTimeend);
                                        playerData.setSection(duration);
                                        playerData.setIcon(String.valueOf(fitnessValue));
                                        playerData.setBadge(Avgspeed);
                                        playerData.setHint(String.valueOf(startTimeunit));
                                        playerData.setNote(timeType);
                                        activityList.add(playerData);

                                }

                            }
                        }

                    }
                }

            }
        }

    }




    /**
     * Posts both JSON arrays as form parameters to Config.GOOGLE_FIT_UPLOAD_URL on a new Volley
     * queue and shows the server's answer; without a network it only calls
     * NetworkUtil.showNoConnection.
     */
    public void uploadActivities(final JSONArray activityListInterval, final JSONArray activityListdistance) {
        if(NetworkUtil.isNetworkAvailable(this)) {

            // A new queue is made for each call, and both listeners stop it once the single
            // request has finished.
            final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            String URL = Config.GOOGLE_FIT_UPLOAD_URL;


            StringRequest strRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("sendsgooglefitrespo",response);
                    queue.stop();

                    try {
                        JSONObject jsonObject = new JSONObject(response);


                        // A missing status key throws JSONException, which lands in the catch
                        // below with a generic toast.
                        String Status = jsonObject.getString("status").trim();


                        // Only a status of true, ignoring case and surrounding spaces, counts as
                        // success.
                        if (Status.equalsIgnoreCase("true")) {
                            progressDialog.dismiss();

                            final AlertDialog.Builder builder = new AlertDialog.Builder(Googlefit1.this);
                            final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialoganoth, null);
                            builder.setView(dialogView);

                            builder.setCancelable(false);
                            TextView tv_forgotHead = (TextView) dialogView.findViewById(R.id.tv_text);
                            tv_forgotHead.setText("Synced Successfully");
                            final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);


                            tv_forgotHead.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    finish();
                                    // finish is called before startActivity, so this screen does
                                    // not remain under the home screen it opens.
                                    Intent intent = new Intent(Googlefit1.this, HomeScreenV2.class);
                                    // clear the activities above the home screen
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                            final AlertDialog alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            if (!Googlefit1.this.isFinishing() && !Googlefit1.this.isDestroyed()) {
                                alert.show();
                            }

                        }else {
                            progressDialog.dismiss();
                            // On failure, the server's message text is shown as it is.
                            String userName=jsonObject.getString("message").trim();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Googlefit1.this);
                            final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialoganoth, null);
                            builder.setView(dialogView);

                            builder.setCancelable(false);
                            TextView tv_forgotHead = (TextView) dialogView.findViewById(R.id.tv_text);
                            tv_forgotHead.setText(userName);
                            final Button btn_ok=(Button)dialogView.findViewById(R.id.btn_ok);


                            tv_forgotHead.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent message = new Intent();
                                    message.setPackage(getPackageName());
                                    message.setAction("com.cykul.update_importActivity");
                                    sendBroadcast(message);
                                    finish();
                                }
                            });

                            final AlertDialog alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            if (!Googlefit1.this.isFinishing() && !Googlefit1.this.isDestroyed()) {
                                alert.show();
                            }

                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                            Toast.makeText(Googlefit1.this,"Something went wrong, Please Try again",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors only toast and dismiss the progress dialog; the
                    // activity stays open.
                    Log.e("err",""+error.getMessage());
                    queue.stop();

                    Toast.makeText(Googlefit1.this,"Something went wrong, Please Try again",Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // activityGroup carries the segment rows, summaryGroup the daily rows, and
                    // whichapp the organization string resource.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("activityGroup", activityListInterval.toString());
                    params.put("summaryGroup", activityListdistance.toString());
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("paramgooglefit",String.valueOf(params));

                    return params;

                }
            };

            // DefaultRetryPolicy takes an initial timeout, a retry count and a backoff multiplier;
            // with −1 retries, the POST is sent once and not retried.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Caching is turned off for this request.
            strRequest.setShouldCache(false);
            queue.add(strRequest);

        }else{

            NetworkUtil.showNoConnection(this);

        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code passed to startResolutionForResult; authPending is cleared
        // whatever the user chose.
        if (requestCode == 1) {
            authPending = false;
            if (resultCode == RESULT_OK) {
                // After permission is granted, connecting again leads to onConnected, which starts
                // the import; the guard avoids calling connect while a connection is already under
                // way or established.
                if (!apiClient.isConnecting() && !apiClient.isConnected()) {
                    apiClient.connect();
                }
            }else{
                // A refusal is only counted here; onPostExecute reads the count later.
                connectionFailures++;
            }
        }
    }


    /**
     * Empty body required by View.OnClickListener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * These three implement the interfaces named in the class header; the listeners given to the
     * builder in connectClient are separate anonymous objects, and they hold the sync and logout
     * logic.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("HistoryAPI","onConnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(Googlefit1.this,"ConnectionFailed try after some time..",Toast.LENGTH_SHORT).show();
        Log.e("HistoryAPI","onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(Googlefit1.this,"ConnectionSuspended try after some time..",Toast.LENGTH_SHORT).show();
        Log.e("HistoryAPI","onConnectionSuspended");

    }
}
