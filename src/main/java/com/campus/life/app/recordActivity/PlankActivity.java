/*
 * Runs a timed exercise session screen. The start, stop, resume and finish buttons drive an
 * ExerciseTimer that writes the elapsed time into timeText, and which buttons are visible records
 * whether the session is idle, running or paused. onCreate reads the rider, the event and the
 * activity type from preferences and the launching intent, builds a time-of-day activity name and
 * wires the buttons. Finishing with a non-zero time calls insertRecord, which stamps the end time,
 * posts the session through saveActivity with Volley and writes an offline copy keyed by a random
 * activityId. A successful server reply deletes that copy and opens the home screen.
 */
package com.campus.life.app.recordActivity;

import app.db.OfflineDatabase;
import app.exercise.ExerciseTimer;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PlankActivity extends AppCompatActivity {
    TextView appNameText, timeText ;
    ImageView plankImage;
    /**
     * eventId starts empty and onCreate overwrites it from preferences, leaving it empty when no
     * "eventID" was saved.
     */
    String startTime, endTime, rideMode, riderId, mobileNumber, leader, eventId = "", activityName;
    Button startButton, stopButton, resumeButton, finishButton;
    Handler handler;
    private ExerciseTimer timer ;
    Context context;
    Animation leftSlideAnim, rightSlideAnim, leftSlideReverseAnim, rightSlideReverseAnim;
    LinearLayout screenOnLayout, screenOffLayout;
    RelativeLayout card;
    boolean running = true;
    String deviceInfo;
    OfflineDatabase dbHelper;
    String androidId = "";
    /**
     * onActivityResult compares incoming results against this code; only a match with RESULT_OK
     * resumes the session.
     */
    int requestCode = 2;
    RequestOptions ro = new RequestOptions()
            .placeholder(2131232069);
    /**
     * Stays empty unless the intent carries a "type" extra. insertRecord compares it with "Rubik's
     * Cube" to choose how the time string is formatted.
     */
    String activityType = "";
    /**
     * Replaced by the intent's "activtybase" extra when extras exist, and sent to the server as
     * activityBased.
     */
    String activityBase = "TimeBased";
    /**
     * Set in onCreate to a random number from 0 to 9999 as a string. Both the server call and the
     * offline table use it to find this session's rows.
     */
    String activityId;
    /**
     * These three defaults go into the server params. insertRecord passes the same literal values
     * to the offline row.
     */
    String accessType = "public";
    String dataRestrict = "no";
    String mapRestrict = "no";
    String defaultActivityName = "Plank";
    String appVersion = "";
    String source = "";
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Shows the paused layout. The start button becomes visible again but with empty text, so
     * tapping it fails the "START" check in startRecording and does nothing. Resume and finish
     * slide in.
     */
    private void pauseRecording() {
        timer.pause();
        // resumeRecording only switches back to the running layout when this text reads "Resume",
        // and this line guarantees that it does.
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        resumeButton.startAnimation(rightSlideAnim);
        finishButton.startAnimation(leftSlideAnim);
    }

    /**
     * Posts the session as form parameters through Volley when a network is available. Otherwise
     * it shows a save_no_offline dialog whose OK button opens the home screen. totalSets is sent
     * as both elapsedTime and movingTime.
     */
    public void saveActivity(final String totalSets) {
        Log.e("dataSendtoServer()", "called");
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Activity is being saved.Please wait...");
            progressDialog.show();
            // The dialog cannot be cancelled by the user. The response path, the JSON-failure path
            // and the error path each dismiss it.
            progressDialog.setCancelable(false);

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.SAVE_ACTIVITY_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("response", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException if the key is absent. That sends control
                        // to the catch block, which shows the save_offline toast instead.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // Only the literal string "true" counts as success. Only then are this
                        // session's offline rows deleted. Any other value shows the server's
                        // reportStatus and stays on this screen, so the offline copy is kept.
                        if (resultStatus.equals("true")) {
                            dbHelper.deleteOfflineData(activityId);
                            dbHelper.deleteLocationData(activityId);
                            Toast.makeText(PlankActivity.this, reportStatus, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(PlankActivity.this, HomeScreenV2.class);
                            // If the home screen is already in this task, CLEAR_TOP closes every
                            // activity above it, including this one.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Log.d("saveactivity_excep", e + "");
                        e.printStackTrace();
                        Toast.makeText(context, R.string.save_offline, Toast.LENGTH_LONG).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(PlankActivity.this);
                    LayoutInflater inflate = getLayoutInflater();
                    View v = inflate.inflate(R.layout.alert_dialog, null);
                    dialog.setView(v);
                    dialog.setCancelable(false);

                    TextView text = (TextView) v.findViewById(R.id.tv_text);
                    text.setText(R.string.save_offline);
                    Button ok = (Button) v.findViewById(R.id.btn_ok);
                    text.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));

                    final AlertDialog alertDialog = dialog.create();
                    // A transparent window background lets only the custom alert_dialog layout
                    // show.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(PlankActivity.this, HomeScreenV2.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    // eventId is empty when no event was stored or passed from the home screen.
                    params.put("challengeID", eventId);
                    params.put("rider_id", riderId);
                    params.put("distance", "0.0");
                    params.put("speed", "0");
                    params.put("avgSpeed", "0");
                    params.put("rideMode", rideMode);
                    params.put("deviceInfo", deviceInfo);
                    params.put("elapsedTime", totalSets);
                    params.put("movingTime", totalSets);
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    params.put("accessType", accessType);
                    params.put("mapRestrict", mapRestrict);
                    params.put("dataRestrict", dataRestrict);
                    params.put("latitude", "");
                    params.put("longitude", "");
                    params.put("altitude", "");
                    params.put("speedArray", "");
                    params.put("locTime", "");
                    params.put("activityName", activityName);
                    params.put("description", "");
                    params.put("cadence", "0");
                    params.put("avgCadence", "0");
                    params.put("calories", "0");
                    params.put("pedSteps", "");
                    params.put("activityBased", activityBase);
                    params.put("uuid", androidId);
                    params.put("pace","");
                    params.put("sets","");
                    params.put("appVersion",appVersion);
                    params.put("aiFlag","0");
                    // The organization string resource tells the server which app sent the
                    // session.
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("Param_Data", params.toString() + "");

                    return params;
                }
            };
            // The default timeout and a retry count of -1 are passed through as given to Volley.
            strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            RequestManager.getInstance(context).addToRequestQueue(strReq);

        } else {
            // Nothing is sent on this path. insertRecord still stores the offline copy after
            // saveActivity returns.
            AlertDialog.Builder dialog = new AlertDialog.Builder(PlankActivity.this);
            LayoutInflater inflate = getLayoutInflater();
            View v = inflate.inflate(R.layout.alert_dialog, null);
            dialog.setView(v);
            dialog.setCancelable(false);

            TextView text = (TextView) v.findViewById(R.id.tv_text);
            text.setText(R.string.save_no_offline);
            Button ok = (Button) v.findViewById(R.id.btn_ok);
            text.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));

            final AlertDialog alertDialog = dialog.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PlankActivity.this, HomeScreenV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Pauses the timer and drops keep-screen-on first, then either rejects a zero-length session
     * or stores it. The two strings checked cover both the minutes-seconds and the
     * hours-minutes-seconds display.
     */
    public void finishRecording() {
        timer.pause();
        clearKeepScreenOn();

        if (timeText.getText().toString().equals("00:00") || timeText.getText().toString().equals("00:00:00")) {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                    new androidx.appcompat.app.AlertDialog.Builder(this);
            // set dialog message
            alertDialogBuilder
                    .setMessage("Fitora needs a longer activity to upload.Please continue or start over.")
                    .setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, close
                            dialog.cancel();
                            // screenOffLayout is only visible after the user tapped
                            // screenOnLayout, which set the flag. The flag is restored only in
                            // that case. The resume button still reads "Resume" from
                            // pauseRecording, so resumeRecording restores the running layout.
                            if (screenOffLayout.getVisibility() == View.VISIBLE) {
                                keepScreenOn();
                            }
                            resumeRecording();
                        }
                    })
                    .setNegativeButton("DISCARD", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Closes the screen without saving anything. onDestroy then stops the
                            // timer.
                            finish();
                        }
                    });
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            insertRecord();
        }
    }

    // uploads the activity and keeps an offline copy of it
    public void insertRecord() {
        // Uses the same local-time format as startTime, for example 2020-01-01 08:15:30 style
        // text.
        endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        String totalSets = "";
        // Rubik's Cube sends the display as it is. Every other type gets an hours field prefixed,
        // so a display of 05:30 is sent as 00:05:30.
        if(activityType.equalsIgnoreCase("Rubik's Cube")){
            totalSets = timeText.getText().toString().trim();
        }else {
            totalSets = "00:" + timeText.getText().toString().trim();
        }

        // saveActivity returns as soon as the request is queued or the offline dialog is shown.
        // The offline steps below run before any server reply, and a successful reply later
        // deletes the row written here.
        saveActivity(totalSets);

        // Removing any row for this activityId first means that finishing again with the same id
        // replaces the row rather than adding another one.
        dbHelper.deleteOfflineData(activityId);
        Log.e("Insertion activityID", activityId);

        // Stores the same session offline, with fixed zero or empty values for the non-time fields
        // and an empty image byte array. The boolean result is only logged.
        boolean insert2 = dbHelper.insertOfflineDataWithImage(activityId, eventId,
                mobileNumber,
                "0.0", "0.0", "0.0", rideMode, deviceInfo,
                totalSets, totalSets, startTime, endTime, "public",
                "no", "no", "0.0", "0.0", "0.0",
                activityName, "", "0", "0", activityBase,appVersion,new byte[0], "false", "0","","");
        Log.e("Insert Method", insert2 ? "Data inserted successfully" : "Data insertion failed");
    }

    /**
     * The timer is resumed whatever the button text is. The layout changes only when the resume
     * button reads "Resume", as set by pauseRecording.
     */
    public void resumeRecording() {
        String str = resumeButton.getText().toString().trim();
        timer.resumeTimer();
        if (str.equalsIgnoreCase("Resume")){
            resumeButton.startAnimation(rightSlideReverseAnim);
            finishButton.startAnimation(leftSlideReverseAnim);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the start button reads "START", ignoring case. After a pause its text is
     * empty, so a tap does nothing. startTime is taken right after the timer starts.
     */
    public void startRecording() {
        Log.e("startRecord", "called");
        String str = startButton.getText().toString().trim();
        if (str.equalsIgnoreCase("START")) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            timer.start();
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        }
    }

    public void clearKeepScreenOn() {
        PlankActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void keepScreenOn() {
        PlankActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A result for this request code with RESULT_OK resumes the timer and shows the running layout
     * without checking the button text.
     */
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        if (req == requestCode) {
            if (res == RESULT_OK) {
                timer.resumeTimer();

                resumeButton.startAnimation(rightSlideReverseAnim);
                finishButton.startAnimation(leftSlideReverseAnim);
                resumeButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown, whether the activity ends through finish() or is
        // destroyed by the system.
        timer.stopTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A visible stop button means running, and a visible resume button means paused. Either
        // one blocks leaving, so the user must finish or discard first.
        if (stopButton.getVisibility() == View.VISIBLE || resumeButton.getVisibility() == View.VISIBLE) {
            Toast.makeText(PlankActivity.this,
                    "Please finish the activity to go back to home screen!",
                    Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank);
        context = this;

        Random rand = new Random();

        // nextInt(10000) yields 0 to 9999. For example, 4821 becomes the activityId "4821".
        int randUID = rand.nextInt(10000);
        activityId = String.valueOf(randUID);
        Log.e("UID", activityId);

        dbHelper = new OfflineDatabase(context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        timeText = findViewById(R.id.tv_time);
        resumeButton = findViewById(R.id.resumeButton);
        startButton = findViewById(R.id.startButton);
        finishButton = findViewById(R.id.finishButton);
        stopButton = findViewById(R.id.stopButton);
        screenOnLayout = findViewById(R.id.ll_screen_on);
        screenOffLayout = findViewById(R.id.ll_screen_off);
        plankImage = findViewById(R.id.plank_image);
        appNameText = findViewById(R.id.tv_appname);
        card = findViewById(R.id.card);

        // Produces text such as "Brand: x - Model: y - Version: 33", which is sent as deviceInfo.
        deviceInfo = "Brand: " + Build.BRAND + " - Model: "
                + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;

        handler = new Handler();

        Calendar c = Calendar.getInstance();
        // The hour from 0 to 23 in local time picks the activity name prefix further below.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        // Sent to the server as uuid.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        riderId = PrefsHelper.getString2("riderID", "fitora", context);

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
            Log.d("appversion",appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rideMode = "Plank";
        appNameText.setText(rideMode);
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Empty when no event has been stored; this is later sent as challengeID.
        eventId = preferences.getString("eventID", "");
        mobileNumber = PrefsHelper.getString2("mobileNumber", "fitora", this);
        leader = preferences.getString("leader", null);

        //pick data from Main intent's bundle

        Bundle b = getIntent().getExtras();

        // With no extras, activityType stays empty and rideMode stays "Plank".
        if (b != null) {

            activityType = b.getString("type");
            activityBase = b.getString("activtybase");


            appNameText.setText(activityType);


            String url = b.getString("imageurl");
            // An empty URL picks a bundled drawable for the two known types, and any other type
            // keeps the image from the layout. A non-empty URL is loaded by Glide.
            if (url.equals("")) {
                if (activityType.equalsIgnoreCase("Rubik's Cube")) {
                    plankImage.setImageDrawable(getResources()
                            .getDrawable(R.drawable.rubiks_cube));
                } else if (activityType.equalsIgnoreCase("Flat Foot Squat")) {
                    plankImage.setImageDrawable(getResources()
                            .getDrawable(R.drawable.flat_foot_squat));
                }
            } else {
                Glide.with(context).load(url).into(plankImage);
            }

            if (activityType.equalsIgnoreCase("Rubik's Cube")) {
                card.setBackgroundColor(getResources().getColor(R.color.g_bg));
            }


            // From here on the activity type serves as rideMode, so the server's rideMode, the
            // activity name and the timer all use it.
            rideMode = activityType;

            if (getIntent().hasExtra("from")) {

                if (b.getString("from").equalsIgnoreCase("home")) {

                    // Looks up an event id saved under the activity's name, with any name
                    // containing "Plank" reduced to "Plank". For example, "Side Plank" reads the
                    // key "Plank". A non-empty id replaces eventId and is saved back to MyPref as
                    // eventID.
                    String id = PrefsHelper.getString2((rideMode.contains("Plank") ? "Plank" : rideMode), "", context);
                    source = "home";
                    if (!id.equals("")) {
                        eventId = id;
                        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("eventID", eventId);
                        editor.apply();
                    }

                }
            }
        }

        // The ranges cover every hour from 0 to 23 with no gaps. For example, hour 14 gives
        // "Afternoon Plank" and hour 2 gives "Midnight Plank".
        if (timeOfDay >= 3 && timeOfDay < 12) {
            activityName = "Morning " + rideMode;
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            activityName = "Afternoon " + rideMode;
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            activityName = "Evening " + rideMode;
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            activityName = "Night " + rideMode;
        } else if (timeOfDay >= 0 && timeOfDay < 3) {
            activityName = "Midnight " + rideMode;

        }

        // The timer starts from 0 and updates timeText through the handler. It is created before
        // the button listeners, which call into it.
        timer = new ExerciseTimer(handler, timeText, 0L, rideMode);

        leftSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        rightSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        leftSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        rightSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRecording();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseRecording();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishRecording();
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeRecording();
            }
        });

        // Tapping this layout swaps it for screenOffLayout and keeps the screen on, and tapping
        // that layout reverses both. finishRecording relies on this pairing to know whether the
        // flag was set.
        screenOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenOnLayout.setVisibility(View.GONE);
                screenOffLayout.setVisibility(View.VISIBLE);
                keepScreenOn();

            }
        });
        screenOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenOffLayout.setVisibility(View.GONE);
                screenOnLayout.setVisibility(View.VISIBLE);
                clearKeepScreenOn();
            }
        });

    }

}
