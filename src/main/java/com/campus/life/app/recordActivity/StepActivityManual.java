/*
 * Runs a manual step-recording session. The Start handler first makes sure a height and gender are
 * known (showHeightDialog, saveHeight); startRecording then creates a session id and start time,
 * starts and binds StepManualUpdateService, and registers StepReceiver for its local broadcasts.
 * Each step broadcast updates the step and distance views and upserts one OfflineDatabase row
 * keyed by sessionId, while time broadcasts drive the timer and keep the running total in the
 * "pausetime" preference. Stop (pauseRecording) stops the service, unbinds and unregisters; Resume
 * (resumeRecording) reloads that total as pausedOffset and restarts the service with the shown
 * step count. Finish offers continue or discard when no steps were counted, and otherwise posts
 * the session through uploadActivity and saveActivity, deleting the local rows and going home only
 * when the server reports success.
 */
package com.campus.life.app.recordActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.db.OfflineDatabase;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.stepCounter.StepManualUpdateService;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.campus.life.app.R;

/**
 * Button visibility is the session state that every handler checks. Before starting, Start is
 * active. While recording, only Stop is visible. While paused, Resume and Finish are visible and
 * Start is shown blank and disabled. onBackPressed and resumeRecording read these states
 * (visibility, or the button text) rather than a separate flag.
 */
public class StepActivityManual extends AppCompatActivity {
    Context appContext;
    TextView stepCountView,distanceView;
    StepManualUpdateService stepService;
    /**
     * Filled in by bindService in startRecording and resumeRecording. The local binder hands back
     * the running service instance, and serviceBound records that the binding exists so
     * pauseRecording and onDestroy only call unbindService while bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Called when the connection with the service is established
            StepManualUpdateService.LocalBinder binder = (StepManualUpdateService.LocalBinder) iBinder;
            stepService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the connection with the service disconnects unexpectedly
            serviceBound = false;
            stepService = null;
        }
    };
    Animation leftSlideAnimation,rightSlideAnimation,leftslideReverseAnimation,rightslideReverseAnimation;
    LinearLayout bottomLayout;
    /**
     * Shared formatter for startTime (startRecording) and for the endTime refreshed on every
     * offline save; uploadActivity builds its own formatter with the same pattern, so both
     * timestamps reach the server in one format.
     */
    SimpleDateFormat mformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Handler handler;
    long startElapsed = 0L;
    long pausedOffset = 0L; //elapsed millis recorded before the last pause
    int heightSkipped = 0;
    double heightValue = 0d;
    boolean active = false;
    Date startTime1;
    OfflineDatabase db;
    TextView mtvTimer;
    Button resumeButton;
    Button startButton;
    Button finishButton;
    Button stopButton;
    PowerManager powerManager;
    /**
     * sessionId keys the offline row and the server upload; startTime is fixed when recording
     * starts, while endTime is overwritten on every step save and again just before upload.
     */
    String sessionId,startTime = "",endTime,challengeId="",activityName,activityBased = "Steps";
    String accessType = "public";String extraInfo = "";
    String deviceInfo,riderId,gender = "",appVersion = "",height = "",category = "";
    /**
     * Sent unchanged to the server in saveActivity; the offline rows written in saveStepData pass
     * literal "no" values in those positions instead.
     */
    String mapRestrict = "no", dataRestrict = "no";
    private StepReceiver stepReceiver;
    /**
     * Only results returned for this request code (2) are handled in onActivityResult.
     */
    private int requestCode = 2;
    String uuid = "";

    /**
     * Passed as the byte-array argument of every offline insert and update, since a step session
     * has no image data to store.
     */
    public static byte[] emptyBytes = new byte[0];

    /**
     * Listens for the service's local broadcasts, which come in two kinds told apart by the
     * presence of the "MyTime" extra: step updates carry "Mysteps" and "MyDistance", time updates
     * carry "MyTime".
     */
    private class StepReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message,distance;
            // Step update: both views are set from the service's strings as-is, then the same step
            // string is written to the offline row.
            if (!intent.hasExtra("MyTime")){
            message = intent.getStringExtra("Mysteps");
                Log.d("serviceSteps",message);
                stepCountView.setText(message);
                distance = intent.getStringExtra("MyDistance");
                distanceView.setText(distance);
                // Saving on every step broadcast keeps the offline row current, so the latest
                // counts survive even if the upload later fails or the activity is destroyed.
                saveStepData(message);
            }
            else {
                // A zero or missing time value is ignored, leaving the timer text as it was.
                if (intent.getLongExtra("MyTime",0) > 0){
                    // The service value is in milliseconds and is added to the total carried over
                    // from earlier runs; for example, a pausedOffset of 65000 plus a MyTime of
                    // 10000 gives 75000, which formatElapsed shows as "00:01:15".
                    long mypausedSeconds = intent.getLongExtra("MyTime",0) + pausedOffset;

                    // Storing the running total on each tick is what lets resumeRecording reload
                    // it as pausedOffset after a pause; the Start handler resets it to "0" for a
                    // new session.
                    PrefsHelper.putString("pausetime",""+mypausedSeconds,context);

                    long seconds = mypausedSeconds;
                    String timeVal = formatElapsed(seconds);
                    mtvTimer.setText(""+timeVal);
                }
            }
        }
    }

    private int stepBase = 0;

    /**
     * Builds a non-cancelable progress dialog with a transparent window background and the custom
     * progressdialog layout. The dialog is shown first, and the content view is set after the show
     * call.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show() throws BadTokenException when the context's window can no longer host a dialog,
        // for example after the activity has finished; the exception is swallowed and the dialog
        // object is still configured and returned.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    /**
     * Despite the parameter name, the argument is treated as milliseconds and turned into
     * zero-padded HH:MM:SS. For example, 3725000 gives hours 3725000/3600000 = 1, the minute
     * remainder 125000 gives 2, and the second remainder 5000 gives 5, so the result is
     * "01:02:05".
     */
    public static String formatElapsed(long seconds) {
        // Milliseconds left over within the current hour, so formatminutes sees a value below
        // 3600000 and yields 0 to 59.
        long mins = (seconds % 3600000);
        // Milliseconds left over within the current minute, so formatseconds yields 0 to 59.
        long secs = seconds % 60000;
        return formathours(seconds) + ":" + formatminutes(mins) + ":" + formatseconds(secs);
    }

    /**
     * Integer division by 3600000 gives whole hours; only values below 10 get a leading zero, so
     * 12 hours prints "12" and 100 hours prints "100".
     */
    private static String formathours(long secs){
        String toReturn;

        int hours = (int) secs / 3600000;
        if (hours < 10){
            toReturn = "0"+ hours;
        }
        else {
            toReturn = Integer.toString(hours);
        }

        return toReturn;
    }

    /**
     * Whole minutes by integer division by 60000; given the hour remainder from formatElapsed the
     * result is 0 to 59, padded to two digits.
     */
    private static String formatminutes(long secs){
        String toReturn;

        int mins = (int) secs / 60000;
        if (mins < 10){
            toReturn = "0"+ mins;
        }
        else {
            toReturn = Integer.toString(mins);
        }

        return toReturn;
    }

    /**
     * Whole seconds by integer division by 1000; given the minute remainder it is 0 to 59, padded
     * to two digits, so 5000 becomes "05".
     */
    private static String formatseconds(long secs){
        String toReturn;

        int seconds = (int) secs / 1000;
        if (seconds < 10){
            toReturn = "0"+ seconds;
        }
        else {
            toReturn = Integer.toString(seconds);
        }

        return toReturn;
    }

    /**
     * Posts the rider's gender and height to the server and, only when "resultStatus" is "true",
     * copies them into the category and height fields and preferences and closes the height
     * dialog. With no connection nothing is sent and the standard no-connection notice is shown
     * instead.
     */
    private void saveHeight(final String gender, final String height, final androidx.appcompat.app.AlertDialog dialog) {
        if (NetworkUtil.isConnected(StepActivityManual.this)) {
            final ProgressDialog progressDialog = createProgressDialog(appContext);
            progressDialog.show();

            StringRequest post = new StringRequest(Request.Method.POST, Config.SAVE_HEIGHT_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                Log.e("detail_response", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String sts = jsonObject.getString("resultStatus");
                                Log.e("result",sts);
                                // On success the values become the ones the Start handler checks
                                // (category, height), so the next Start tap can go straight to
                                // recording; saving alone does not start a session.
                                if (sts.equals("true")) {

                                    StepActivityManual.this.height = height;
                                    StepActivityManual.this.category = gender;
                                    PrefsHelper.putString("height", height, StepActivityManual.this.appContext);
                                    PrefsHelper.putString("category", gender, StepActivityManual.this.appContext);
                                    dialog.dismiss();

                                    // When sharing is disabled, the Start handler only checks
                                    // "skipval", so it is set to "1" here to let the next Start
                                    // begin recording without asking again.
                                    if (PrefsHelper.getString("disableShare","0",appContext).equalsIgnoreCase("1"))
                                    {
                                        PrefsHelper.putString("skipval","1",appContext);
                                    }
                                    Toast.makeText(StepActivityManual.this.appContext, jsonObject.getString("reportStatus"), Toast.LENGTH_LONG).show();
                                } else {
                                    // On a rejected save the height dialog stays open with the
                                    // server's message, so the user can correct the entry and
                                    // submit again.
                                    Toast.makeText(StepActivityManual.this.appContext, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A malformed response, or a missing "resultStatus" or
                                // "reportStatus" key, lands here after the progress dialog has
                                // already been dismissed; nothing is stored and the height dialog
                                // stays open.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network or server failure only shows a toast; the height dialog
                            // remains open for another attempt.
                            Toast.makeText(StepActivityManual.this.appContext, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", StepActivityManual.this.riderId);
                    params.put("gender", gender);
                    params.put("height", height);

                    params.put("whichapp", appContext.getResources().getString(R.string.organization));

                    Log.e("param", "" + params.toString());
                    return params;
                }
            };

            // A negative maximum retry count leaves Volley no retry attempts, so a single failure
            // goes straight to the error listener.
            post.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Not cached, so every submit reaches the server.
            post.setShouldCache(false);
            RequestManager.getInstance(appContext).addToRequestQueue(post);
        } else {
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Shows the height and gender form. Gender comes from the radio group into the shared gender
     * field. Height is entered either in feet and inches or in centimetres, whichever group is
     * visible. Submit validates both and calls saveHeight; Skip marks the height as skipped for
     * this and later Start taps.
     */
    public void showHeightDialog()
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new
                androidx.appcompat.app.AlertDialog.Builder(appContext);
        final LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(
                R.layout.dialog_userheight, null);

        builder.setView(alertDialogView);

        final TextView skip = (TextView)alertDialogView.findViewById(R.id.skip);
        final TextView next = (TextView) alertDialogView.findViewById(R.id.submit);
        final RadioGroup radioGroup = (RadioGroup) alertDialogView.findViewById(R.id.radiogroup);

        //choose height
        final TextView bt_feet = (TextView) alertDialogView.findViewById(R.id.bt_feet);
        final TextView bt_cm = (TextView) alertDialogView.findViewById(R.id.bt_cm);

        final EditText et_feet = (EditText) alertDialogView.findViewById(R.id.et_feet);
        final EditText et_inch = (EditText) alertDialogView.findViewById(R.id.et_inch);
        final EditText et_cm = (EditText) alertDialogView.findViewById(R.id.et_cm);

        final LinearLayout ll_feet = (LinearLayout) alertDialogView.findViewById(R.id.ll_feet);
        final LinearLayout ll_cm = (LinearLayout) alertDialogView.findViewById(R.id.ll_cm);
        final LinearLayout ll_detail = (LinearLayout) alertDialogView.findViewById(R.id.ll_detail);

        final TextView tv_proceed = (TextView) alertDialogView.findViewById(R.id.tv_proceed);


        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Cancelable, so back or an outside tap closes the form without saving and without setting
        // the skip flags; the next Start tap shows it again.
        dialog.setCancelable(true);
        dialog.show();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // Writes straight into the activity's gender field, which starts as an empty
                // string; the submit check relies on that emptiness to detect that no option was
                // chosen.
                gender = checkedRadioButton.getText().toString().trim();
            }
        });
        // Switching units hides the other input group and clears its text, so no stale value from
        // the hidden unit remains when the user switches back.
        View.OnClickListener feetlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_feet.setTextColor(getResources().getColor(R.color.blue));
                bt_cm.setTextColor(getResources().getColor(R.color.white));
                ll_feet.setVisibility(View.VISIBLE);
                ll_cm.setVisibility(View.GONE);
                et_cm.getText().clear();
            }
        };
        bt_feet.setOnClickListener(feetlistener);
        bt_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_feet.setTextColor(getResources().getColor(R.color.white));
                bt_cm.setTextColor(getResources().getColor(R.color.blue));
                ll_feet.setVisibility(View.GONE);
                ll_cm.setVisibility(View.VISIBLE);
                et_feet.getText().clear();
                et_inch.getText().clear();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // heightSkipped only lives in this activity instance and is read when sharing is
                // enabled, while "skipval" persists and is read when sharing is disabled; both are
                // set so either Start path skips the form.
                heightSkipped = 1;
                PrefsHelper.putString("skipval",String.valueOf(heightSkipped),appContext);
                dialog.dismiss();
            }
        });

        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the detail section; it does not change any stored value.
                ll_detail.setVisibility(View.VISIBLE);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View button) {
                // Converts the visible unit to centimetres rounded to two decimals. It stays 0
                // when the fields are empty, which the cm < 1 check below then rejects.
                double cm = 0;
                if (ll_feet.getVisibility() == View.VISIBLE){
                    double feet;
                    double inch;

                    String inString = et_feet.getText().toString().trim();
                    if (!inString.isEmpty()) {
                        // Feet and inches must be whole numbers, and each empty field counts as
                        // zero. For example, 5 ft and 7 in give 152.4 + 17.78 = 170.18 cm.
                        feet = Integer.parseInt(inString) * 30.48;
                    }
                    else {
                        feet = 0d;
                    }

                    inString = et_inch.getText().toString().trim();
                    if (!inString.isEmpty()) {
                        inch = Integer.parseInt(inString) * 2.54;
                    }
                    else {
                        inch = 0d;
                    }
                    // Rounds to two decimals by scaling by 100, rounding to the nearest whole
                    // number and scaling back: 170.18 becomes 17018 and then 170.18 again.
                    double feet_val = (feet + inch) * 100;
                    double result = Math.round(feet_val);
                    cm = result /100;
                }
                else {
                    String cmString = et_cm.getText().toString().trim();
                    if (!cmString.isEmpty()) {
                        // Centimetres may carry decimals: "172.456" scales to 17245.6, rounds to
                        // 17246 and ends as 172.46.
                        double cmVal = Double.parseDouble(cmString) * 100;
                        double result = Math.round(cmVal);
                        cm = result / 100;
                    }
                }
                Log.d("MyGdata",gender+","+String.valueOf(cm)+","+gender);

                // Gender is checked before height, so one toast at a time names the first missing
                // value. The height goes to the server as String.valueOf of the double, so a whole
                // value like 170 is sent as "170.0".
                if (gender.isEmpty())
                    Toast.makeText(appContext,"Please choose your gender",Toast.LENGTH_SHORT).show();
                else if (cm < 1)
                    Toast.makeText(appContext,"Please enter your height",Toast.LENGTH_SHORT).show();
                else
                    saveHeight(gender,String.valueOf(cm),dialog);

            }
        });

}

    // SAVE ACTIVITY TO THE SERVER
    public void saveActivity(final String time,final String distance,final String steps) {
        // Posts the finished session; time, distance and steps are the display strings taken by
        // uploadActivity. On success the session's local rows are removed and the user goes home.
        // On a network error or no connection, an explanatory dialog sends the user home and the
        // offline row written by saveStepData is left in place.
        Log.e("dataSendtoServer()", "called");

        if (NetworkUtil.isConnected(appContext)) {
            final ProgressDialog pDialog = new ProgressDialog(appContext);
            pDialog.setMessage("Activity is being saved.Please wait...");
            pDialog.show();
            // Made non-cancelable so the user cannot leave the wait dialog while the upload is in
            // flight.
            pDialog.setCancelable(false);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.SAVE_ACTIVITY_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            pDialog.dismiss();
                            Log.e("response", "" + response);
                            JSONObject json = new JSONObject(response);
                            String result = json.getString("resultStatus");
                            String message = json.getString("reportStatus");

                            // The server reports success as the string "true"; any other value
                            // keeps the user on this screen with the server's message so Finish
                            // can be tried again.
                            if (result.equals("true"))
                            {
                                // Both tables are cleared for this sessionId only after the server
                                // confirms, so a failed upload keeps the local data.
                                db.deleteOfflineData(sessionId);
                                db.deleteLocationData(sessionId);

                                Toast.makeText(StepActivityManual.this, message, Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(StepActivityManual.this, HomeScreenV2.class);
                                // CLEAR_TOP together with NEW_TASK brings the home screen back to
                                // the front and removes the activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON, or that lacks either status key,
                            // only closes the wait dialog; no local data is deleted and no
                            // navigation happens.
                            pDialog.dismiss();
                            Log.d("saveactivity_excep",""+e);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error path, for example a timeout or a server error code: the offline
                        // row is not deleted here, and the dialog explains the save_offline case
                        // before the OK button returns home.
                        pDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(StepActivityManual.this);
                        final LayoutInflater factory = getLayoutInflater();
                        final View alertDialogView = factory.inflate(
                                R.layout.alert_dialog, null);

                        builder.setView(alertDialogView);
                        builder.setCancelable(false);


                        TextView tv_text = (TextView) alertDialogView.findViewById(R.id.tv_text);
                        tv_text.setText(R.string.save_offline);
                        Button btn_ok = (Button) alertDialogView.findViewById(R.id.btn_ok);
                        // The dialog text uses the font file named by the fontname string
                        // resource, loaded from the app's assets.
                        tv_text.setTypeface(Typeface.createFromAsset(getAssets(), ""+getResources().getString(R.string.fontname)));
                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        dialog.show();

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(StepActivityManual.this, HomeScreenV2.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Most keys are fixed because a step session has no GPS, speed or cadence data:
                // speeds, cadence and calories are "0", and location arrays, pace and sets are
                // empty. Only distance, time, steps and the session's identity fields vary.
                Map<String, String> map = new HashMap<String, String>();

                map.put("challengeID", challengeId);
                map.put("rider_id", riderId);
                map.put("distance", distance);
                map.put("speed", "0");
                map.put("avgSpeed","0");
                map.put("rideMode",activityName);
                map.put("deviceInfo",deviceInfo);
                // The timer text is sent as both elapsed and moving time, since no idle periods
                // are tracked separately here.
                map.put("elapsedTime",time);
                map.put("movingTime",time);
                // startTime comes from startRecording and endTime from uploadActivity, both in the
                // "yyyy-MM-dd HH:mm:ss" pattern.
                map.put("startTime",startTime);
                map.put("endTime",endTime);
                map.put("accessType",accessType);
                map.put("mapRestrict",mapRestrict);
                map.put("dataRestrict",dataRestrict);
                map.put("latitude", "");
                map.put("longitude", "");
                map.put("altitude", "");
                map.put("speedArray","");
                map.put("locTime","");
                map.put("activityName",activityName);
                map.put("description","");
                map.put("cadence","0");
                map.put("avgCadence","0");
                map.put("calories","0");
                map.put("pedSteps",steps);
                map.put("activityBased", activityBased);
                // The device's ANDROID_ID read in onCreate.
                map.put("uuid",uuid);
                map.put("pace", "");
                map.put("sets", "");
                map.put("appVersion",appVersion);
                map.put("aiFlag","0");
                map.put("whichapp", getResources().getString(R.string.organization));
                Log.e("Param_Data", "" + map.toString());
                return map;
            }
        };
            // Same no-retry policy as saveHeight, so one failed attempt goes straight to the error
            // dialog.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(appContext).addToRequestQueue(postRequest);
    }
    else {
            // No connection: nothing is sent, the offline row stays, and the save_no_offline
            // message is shown before the OK button returns home.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater factory = getLayoutInflater();
            final View alertDialogView = factory.inflate(
                    R.layout.alert_dialog, null);

            builder.setView(alertDialogView);
            builder.setCancelable(false);


            TextView tv_text = (TextView) alertDialogView.findViewById(R.id.tv_text);
            tv_text.setText(R.string.save_no_offline);
            Button btn_ok = (Button) alertDialogView.findViewById(R.id.btn_ok);
            tv_text.setTypeface(Typeface.createFromAsset(getAssets(), "" + getResources().getString(R.string.fontname)));
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.show();

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StepActivityManual.this, HomeScreenV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Reachable only while paused, when Finish is visible. A step count of exactly "0" means
     * nothing was recorded, so the user chooses between resuming and discarding; any other count
     * is uploaded.
     */
    public void onFinishClicked() {

        // Compares the displayed text, so a count shown in any other form, such as "0.0", would go
        // on to upload.
        if (stepCountView.getText().toString().trim().equalsIgnoreCase("0"))
        {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // set message and title

            alertDialogBuilder.setMessage("Stridewell needs a longer activity to upload.Please continue or start over.");
            alertDialogBuilder.setTitle("Not moving yet?");

            alertDialogBuilder
                    .setPositiveButton("CONTINUE",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                            // Resumes through the normal path; resumeRecording acts because
                            // pauseRecording set the Resume button's text to "Resume".
                            resumeRecording();
                        }
                    })
                    .setNegativeButton("DISCARD", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Discard deletes only the session's offline row before going
                                    // home; nothing is sent to the server.
                                    db.deleteOfflineData(sessionId);

                                    Intent intent = new Intent(StepActivityManual.this, HomeScreenV2.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });

            // create alert dialog
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();

        }
        else {
            uploadActivity();
        }
    }

    /**
     * Restarts the paused session. It reloads the saved elapsed total so the timer continues from
     * it, restores the recording button state, and starts, binds and listens to the service again.
     * Nothing happens unless the Resume button reads "Resume", which pauseRecording sets.
     */
    public void resumeRecording(){

        String btntxt = resumeButton.getText().toString().trim();
        // Read before the receiver is registered again, so the first tick after resuming already
        // adds the total saved at the last tick before the pause.
        pausedOffset = Long.parseLong(PrefsHelper.getString("pausetime","0",appContext));
        if (btntxt.equalsIgnoreCase("Resume")){
            resumeButton.startAnimation(rightslideReverseAnimation);
            finishButton.startAnimation(leftslideReverseAnimation);

            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);

            Intent intent = new Intent(StepActivityManual.this, StepManualUpdateService.class);
            intent.setAction("StartserviceManual");
            // Hands the service the step count shown so far, so it can carry on from the paused
            // value.
            intent.putExtra("stepcount",stepCountView.getText().toString().trim());
            startService(intent);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Registered again here because pauseRecording unregistered the receiver; the action
            // string must match the one the service broadcasts.
            LocalBroadcastManager.getInstance(this).registerReceiver(stepReceiver,
                    new IntentFilter("com.campus.life.appstepmanual.broadcast"));
        }
    }

    /**
     * Rounds through BigDecimal with the given scale and rounding mode. new BigDecimal(double)
     * keeps the exact binary value, so 2.675 with ROUND_HALF_UP at 2 decimals gives 2.67, because
     * the stored value is just below 2.675.
     */
    public double roundDouble(double value, int decimal, int roundType) {
         BigDecimal bigDecimal = new BigDecimal(value);
         bigDecimal = bigDecimal.setScale(decimal, roundType);
         return bigDecimal.doubleValue();
    }

    String mobileNumber;
    /**
     * Writes the current session into the offline table. The first save for a sessionId inserts a
     * row and later saves update it, so one row per session holds the latest steps, distance,
     * timer text and endTime.
     */
    public void saveStepData(String steps){

        // Distance and time are read from the views rather than passed in, so they hold whatever
        // the receiver and timer last displayed.
        String distance = distanceView.getText().toString();
        String time = mtvTimer.getText().toString();

        // endTime moves forward on every save, so the stored row always ends at the most recent
        // step update; startTime1 is overwritten with that moment.
        startTime1 = Calendar.getInstance().getTime();
        Log.d("stepStarttime","my "+startTime);
        endTime = mformatter.format(startTime1);

        try {

            // The count check decides between insert and update, which keeps repeated broadcasts
            // from creating duplicate rows for one session.
            if (db.getOfflineCountForActivity(sessionId) <= 0)
            {
                Boolean value_not = db.insertOfflineDataWithImage(sessionId, challengeId, mobileNumber,
                        distance, "0", "", activityName, deviceInfo,
                        time,time, startTime, endTime, accessType,
                        "no", "no","0.0"
                        ,"0.0","0.0","Daily Steps",""
                        ,"0","0",activityBased,appVersion,emptyBytes,"false","0",steps,"");

                Log.d("insertdata",""+value_not+" ,"+startTime+" ,"+sessionId);
            }
            else
            {

                int num_rws = db.updateOfflineData(sessionId, challengeId, mobileNumber,
                        distance, "0", "", activityName, deviceInfo,
                        time,time, startTime, endTime, accessType,
                        "no", "no","0.0"
                        ,"0.0","0.0","Daily Steps",""
                        ,"0","0",activityBased,appVersion,emptyBytes,"false","0",steps,"");

                Log.d("insertdata",""+num_rws+" ,"+startTime+" ,"+sessionId);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }


    }

    /**
     * Gathers the displayed time, distance and steps, stamps endTime with the current moment, and
     * passes them to saveActivity.
     */
    public void uploadActivity(){
        String distance = distanceView.getText().toString().trim();
        String steps = stepCountView.getText().toString().trim();
        String time = mtvTimer.getText().toString().trim();


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        endTime = dateFormat.format(date);

        saveActivity(time,distance,steps);

    }

    /**
     * Begins a new session only when the Start button reads "START". It assigns a fresh session id
     * and start time, stores both in preferences, and starts, binds and listens to the step
     * service.
     */
    public void startRecording(){
        Log.e("startRecord", "called");

        String btntxt = startButton.getText().toString().trim();
        if (btntxt.equalsIgnoreCase("START")){
            SecureRandom random = new SecureRandom();
            // nextInt(10000) gives a session id from 0 to 9999, stored as the "uid" preference;
            // onDestroy writes a fixed value over it.
            int num = random.nextInt(10000);
            String formatted = String.valueOf(num);
            sessionId = formatted;
            PrefsHelper.putString("uid",sessionId,this);
            startButton.setEnabled(true);
            stepBase = 0;
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);

            startTime1 = Calendar.getInstance().getTime();
            // Set once per session here; saveStepData reuses it unchanged for every insert and
            // update.
            startTime = mformatter.format(startTime1);
            PrefsHelper.putString("ManualstartTime",startTime,appContext);

            //Start the step counter service and listen for its updates
            Intent intent = new Intent(StepActivityManual.this, StepManualUpdateService.class);
            intent.setAction("StartserviceManual");
            // The initial step text is handed to the service as its starting count.
            intent.putExtra("stepcount",stepCountView.getText().toString().trim());
            startService(intent);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LocalBroadcastManager.getInstance(this).registerReceiver(stepReceiver,
                    new IntentFilter("com.campus.life.appstepmanual.broadcast"));
        }
    }

    /**
     * Pauses the session. The button state is switched to paused (Resume and Finish sliding in),
     * the service is told to stop, and the binding and receiver are released so no more updates
     * reach the views or the offline row.
     */
    private void pauseRecording(){

        //Here stop running step counter service

        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        // Start is shown but disabled with empty text, so the "START" checks in its click handler
        // and in startRecording cannot begin a second session.
        startButton.setEnabled(false);
        startButton.setElevation(10);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);

        resumeButton.startAnimation(rightSlideAnimation);
        finishButton.startAnimation(leftSlideAnimation);

        Intent intent = new Intent(StepActivityManual.this, StepManualUpdateService.class);
        intent.setAction("StopserviceManual");
        // The stop is delivered as an action on a startService intent, which the service is
        // expected to treat as a stop request.
        appContext.startService(intent);

        // Guarded because unbindService throws IllegalArgumentException when the connection is not
        // bound.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stepReceiver);
    }

    /**
     * True only between onServiceConnected and the next unbind or unexpected disconnect.
     */
    boolean serviceBound = false;


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("StepCalled","onStart");
    }



    /**
     * For a successful result on requestCode, the recording button state is restored and the
     * session resumed. resumeRecording repeats the animations and visibility changes, and acts
     * only if Resume still reads "Resume".
     */
    @Override
    protected void onActivityResult(int requCode, int resultCode, Intent data) {
        super.onActivityResult(requCode, resultCode, data);
        // Check which request we're responding to
        if (requCode == requestCode) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                resumeButton.startAnimation(rightslideReverseAnimation);
                finishButton.startAnimation(leftslideReverseAnimation);

                resumeButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                resumeRecording();
            }
        }
    }

    /**
     * Reads the rider's stored profile and session context from preferences, requests the
     * battery-optimisation exemption when needed, loads the views and animations, and wires the
     * four buttons to the recording methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepsmanual);
        appContext = StepActivityManual.this;
        // Created once per activity instance; the same receiver object is registered and
        // unregistered across every start, pause and resume.
        if (stepReceiver == null) {
            stepReceiver = new StepReceiver();
        }

        uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // On Lollipop and later the status bar is tinted with colorPrimary, which needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId = PrefsHelper.getString("riderID", "stridewell", appContext);
        // Trimmed category and height are what the Start handler checks to decide whether the
        // height form must be shown.
        category = PrefsHelper.getString("category", "", appContext).trim();
        height = PrefsHelper.getString("height", "", appContext).trim();
        // Describes the device by brand, model and SDK level; it is sent with uploads and stored
        // in offline rows.
        deviceInfo = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;
        try {
            // If the package info cannot be found, appVersion keeps its initial empty string.
            appVersion = appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.d("appversion",appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        db = new OfflineDatabase(appContext);
        SharedPreferences settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The challenge id comes from a separate "MyPref" preferences file and defaults to an
        // empty string.
        challengeId = settings.getString("eventID", "");
        mobileNumber = PrefsHelper.getString("mobileNumber","stridewell",StepActivityManual.this);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Asked only on Android M and later, and only when the app is not already exempt from
        // battery optimisations.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName()))
        {
            requestBatteryExemption();
        }


        resumeButton = (Button) findViewById(R.id.resumeButton);
        startButton = (Button) findViewById(R.id.startButton);
        finishButton = (Button) findViewById(R.id.finishButton);
        stopButton = (Button) findViewById(R.id.stopButton);

        mtvTimer = (TextView) findViewById(R.id.tv_timer);
        stepCountView = (TextView) findViewById(R.id.tv_step);
        distanceView = (TextView) findViewById(R.id.tv_distance);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLayout.setVisibility(View.VISIBLE);


        handler = new Handler();

        activityName = "Steps";

        leftSlideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        rightSlideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        leftslideReverseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        rightslideReverseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);

        // Decides whether to ask for height before recording. When sharing is disabled, only
        // "skipval" matters: a value other than "0" starts recording, and "0" shows the form.
        // Otherwise, a skip in this instance or a valid stored category and height (at least 1)
        // starts recording, and anything else shows the form.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String btntxt = startButton.getText().toString().trim();
                if (btntxt.equalsIgnoreCase("START")){

                    // Resets the carried-over elapsed total, so a new session's timer starts from
                    // zero.
                    PrefsHelper.putString("pausetime","0",appContext);
                    if (PrefsHelper.getString("disableShare","0",appContext).equalsIgnoreCase("1"))
                    {
                        if (!PrefsHelper.getString("skipval","0",appContext).equalsIgnoreCase("0"))
                        {
                            startRecording();
                        }
                        else
                        {
                            showHeightDialog();
                        }
                    }
                    else {
                        if (heightSkipped == 1)
                            startRecording();
                        else if (category.isEmpty() || height.isEmpty() || Double.parseDouble(height) < 1) {
                            // "skipval" is reset to "0" so a skip saved earlier does not carry
                            // into the sharing-disabled check on a later Start.
                            PrefsHelper.putString("skipval","0",appContext);
                            showHeightDialog();
                        }
                        else {
                            PrefsHelper.putString("skipval","0",appContext);
                            // Parsed only here, after the empty check has passed; the || chain
                            // means parseDouble is never reached for an empty height.
                            heightValue = Double.parseDouble(height);
                            startRecording();
                        }
                    }

                }
            }
        });



        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // speedMs is the constant 0, so the logged value is 0.0; the click's effect comes
                // entirely from resumeRecording.
                float speedMs = 0.0f;
                float speedKmhr = ((int) (speedMs * 3.6f));
                Log.d("speedval", "" + roundDouble(speedKmhr, 2, BigDecimal.ROUND_HALF_UP) + " ," + speedMs);


                resumeRecording();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClicked();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseRecording();
            }
        });

    }

    /**
     * Ends the session's service work when the activity is destroyed. The service is told to stop,
     * the binding and receiver are released, and the "uid" and "ManualstartTime" preferences are
     * reset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ondestroycalled","called");
        Intent intent = new Intent(StepActivityManual.this, StepManualUpdateService.class);
        intent.setAction("StopserviceManual");
        // Sent on every destroy, whether or not a session was running.
        appContext.startService(intent);

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stepReceiver);
        // Session preferences are overwritten so no later screen reads this session's id or start
        // time.
        PrefsHelper.putString("uid","stridewell",StepActivityManual.this);
        PrefsHelper.putString("ManualstartTime","",StepActivityManual.this);
    }

    /**
     * Back works only when neither Stop (recording) nor Resume (paused) is visible; in either
     * state a toast asks the user to finish first.
     */
    @Override
    public void onBackPressed() {
        if (stopButton.getVisibility() != View.VISIBLE && resumeButton.getVisibility() != View.VISIBLE){
        super.onBackPressed();
        }
        else {
            Toast.makeText(this,"Please finish the activity to go back to home screen!",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the system prompt that lets the user exempt this package from battery optimisations.
     * The package is identified by a "package:" URI, and the prompt is started for a result under
     * code 1002.
     */
    private void requestBatteryExemption() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + appContext.getPackageName()));
            startActivityForResult(intent, 1002);
        }
    }
}
