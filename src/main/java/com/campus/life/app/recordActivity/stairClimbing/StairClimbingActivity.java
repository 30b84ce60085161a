/*
 * Records a stair-climbing session whose start and end are each confirmed by scanning a QR code,
 * counts steps from the accelerometer while it runs, and posts the result to the server. Start and
 * finish each launch ScanQRCodeActivity for a result, and onActivityResult routes the reply by
 * request code to startRecording or to a confirm dialog that leads to finishRecord and
 * uploadRecord. Accelerometer readings go to StepDetector, which calls back onStep to raise
 * stepCount. The buttons' visibility and text hold the session state: onBackPressed and the start
 * and resume guards read them to decide what to do. ExerciseTimer drives the on-screen clock, and
 * uploadRecord reads that clock's text back as the elapsed time.
 */
package com.campus.life.app.recordActivity.stairClimbing;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.db.OfflineDatabase;
import app.exercise.ExerciseTimer;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import app.pedometer.StepDetector;
import app.pedometer.StepListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is both the sensor listener for raw accelerometer events and the StepListener for
 * detected steps, so one instance both feeds and receives StepDetector.
 */
public class StairClimbingActivity extends AppCompatActivity implements SensorEventListener, StepListener {

    boolean active = true;

    private StepDetector stepDetector;
    /**
     * Reset to zero by startRecording, raised once per onStep, and sent as pedSteps on upload; it
     * keeps its value across pause and resume.
     */
    private int stepCount;
    private SensorManager sensorManager;
    private Sensor stepSensor;

    ImageView backButton;
    TextView timeText, stepsText;

    String stairNav = "";

    Button resumeButton, stopButton, startButton, finishButton;
    Switch displaySwitch;

    Handler handler;

    /**
     * Both are formatted yyyy-MM-dd HH:mm:ss in the device's default time zone; startTime is set
     * when recording starts and endTime when the upload is built.
     */
    String startTime;
    String endTime;

    String speedText = "0.0";
    /**
     * distance and calories stay empty until an end scan succeeds, which fills them from the
     * scanner's result extras; the other strings here are sent unchanged.
     */
    String distance = "";
    String calories = "";
    String deviceInfo;
    String leader;
    String activityName;

    String stepsTotal = "0";

    String cadence = "0";
    String avgCadence = "0";
    String uuid = "";
    String mobileNumber;

    /**
     * Key used to delete offline and location rows once the server accepts the record.
     */
    String recordId;

    OfflineDatabase recordDb;
    Context context;

    String mode;
    String challengeId;
    String riderId;

    String accessType = "public";

    /**
     * The forward pair slides resume and finish in on pause; the reverse pair slides them out on
     * resume.
     */
    Animation leftSlideAnim;
    Animation rightSlideAnim;

    Animation leftSlideReverseAnim;
    Animation rightSlideReverseAnim;

    /**
     * Request codes that onActivityResult uses to tell a start scan from an end scan; the camera
     * permission request uses its own code, 20.
     */
    int startRequestCode = 10;
    int resumeRequestCode = 2;
    int endRequestCode = 11;
    private ExerciseTimer exerciseTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stair_climbling);
        this.context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorGray));
        }

        // Read from stored preferences and sent as rider_id on upload.
        riderId = PrefsHelper.getString("riderID", "cykul", context);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Steps come from the accelerometer stream, not a dedicated step sensor; StepDetector
        // turns the samples into steps.
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        stepDetector = new StepDetector();
        // Registering this activity makes StepDetector call onStep for each step it detects.
        stepDetector.registerListener(this);

        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null && myBundle.containsKey("stairNav")) {
            stairNav = myBundle.getString("stairNav");
            Log.d("stairNav", stairNav);
        }

        recordDb = new OfflineDatabase(this);

        // The device's ANDROID_ID, sent as uuid on upload.
        uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        stepsText = findViewById(R.id.tv_steps);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        timeText = findViewById(R.id.tv_time);
        resumeButton = findViewById(R.id.resumeButton);
        startButton = findViewById(R.id.startButton);
        finishButton = findViewById(R.id.finishButton);
        stopButton = findViewById(R.id.stopButton);
        displaySwitch = findViewById(R.id.sw_display);

        backButton = (ImageView) findViewById(R.id.img_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mode = "Stair Climbing";

        PrefsHelper.putString("mode", mode, context);

        TextView appName = (TextView) findViewById(R.id.tv_appname);
        appName.setText(mode);

        // Example result: "Brand: X - Model: Y - Version: 30", sent as deviceInfo.
        deviceInfo = "Brand: " + Build.BRAND + " - " + "Model: " + Build.MODEL + " - " + "Version: " + Build.VERSION.SDK_INT;
        handler = new Handler();

        // The creation hour picks the name prefix: 3–11 Morning, 12–15 Afternoon, 16–20 Evening,
        // 21–23 Night, 0–2 Midnight. At 14:10 the name is "Afternoon Stair Climbing"; every hour
        // 0–23 falls in exactly one branch.
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 3 && timeOfDay < 12) {
            activityName = "Morning " + mode;
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            activityName = "Afternoon " + mode;
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            activityName = "Evening " + mode;
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            activityName = "Night " + mode;
        } else if (timeOfDay >= 0 && timeOfDay < 3) {
            activityName = "Midnight " + mode;
        }

        // challengeId is null when no event is stored; it is passed to both scans and sent as
        // challengeID.
        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        challengeId = pref.getString("eventID", null);
        mobileNumber = PrefsHelper.getString("mobileNumber", "cykul", this);
        leader = pref.getString("leader", "");
        Log.d("leader", leader);

        // The timer writes into timeText on the main-thread handler; uploadRecord later reads that
        // same text back as the elapsed time.
        exerciseTimer = new ExerciseTimer(handler, timeText, 0, mode);

        leftSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        rightSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        leftSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        rightSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With camera access the start scan opens at once; otherwise the grant callback
                // opens it after the user allows.
                if (hasCameraPermission()) {
                    Intent intent = new Intent(context, ScanQRCodeActivity.class);
                    intent.putExtra("challengeID", challengeId);
                    intent.putExtra("type", "start");
                    startActivityForResult(intent, startRequestCode);
                } else {
                    requestCameraPermission();
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseRecording();
            }
        });

        // The end scan is launched directly, with no camera permission check here.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ScanQRCodeActivity.class);
                intent.putExtra("challengeID", challengeId);
                intent.putExtra("type", "end");
                startActivityForResult(intent, endRequestCode);
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeRecording();
            }
        });

        // Checking the switch keeps the screen awake during the session; unchecking lets it sleep
        // again.
        displaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    setKeepScreenOn();
                } else {
                    clearKeepScreenOn();
                }
            }
        });

    }

    /**
     * Pauses the clock and step counting, then swaps the stop button for the resume and finish
     * pair.
     */
    private void pauseRecording() {
        exerciseTimer.pause();
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        // Blanking the start button text means startRecording's "START" check no longer passes
        // after a pause, so a session cannot be restarted from zero.
        startButton.setEnabled(false);
        startButton.setElevation(10);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        resumeButton.startAnimation(rightSlideAnim);
        finishButton.startAnimation(leftSlideAnim);
        // Unregistering stops accelerometer events, so no steps are counted while paused.
        sensorManager.unregisterListener(this);
    }

    /**
     * True only when the CAMERA permission is currently granted.
     */
    private boolean hasCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses request code 20, the code onRequestPermissionsResult handles.
     */
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.CAMERA);

        String[] permission = new String[1];
        permission[0] = android.Manifest.permission.CAMERA;
        int requestCode = 20;

        ActivityCompat.requestPermissions(this, permission, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 20:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, ScanQRCodeActivity.class);
                    intent.putExtra("challengeID", challengeId);
                    intent.putExtra("type", "start");
                    startActivityForResult(intent, startRequestCode);
                    Log.e("Permission Granted", "Permission granted now you can scan qr code");
                } else {
                    // On a denial or an empty result it asks for the permission again while the
                    // system still allows asking, and shows a long toast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                        requestCameraPermission();
                    }
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Starts counting only while the start button still reads START. That text comes from the
     * layout and is blanked by pauseRecording, so repeated successful start scans cannot reset a
     * running session.
     */
    public void startRecording() {
        Log.e("startRecord", "called");
        if (startButton.getText().toString().trim().equalsIgnoreCase("START")) {
            startButton.setEnabled(true);
            stepCount = 0;
            // SENSOR_DELAY_FASTEST asks for the highest sample rate the hardware gives.
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            exerciseTimer.start();
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            stepDetector.updateAccel(event.timestamp, event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onStep(long timeNs) {
        stepCount++;
        stepsText.setText("Number of Steps: " + stepCount);
    }

    /**
     * Reads minutes from characters 3–5 and seconds from 6–8, turns them into seconds, and returns
     * whole units of distance per minute. Example: a timer text of 05:30 becomes 00:05:30, giving
     * 5 min and 30 s, so 330 s; a distance of "660" then gives (int)(660 / 330 * 60) = 120.
     * distance must be an integer string, or parseInt throws.
     */
    private String computeAvgSpeed(String timeText, String distance) {
        StringBuilder sb = new StringBuilder(timeText);
        String distanceTimeText = sb.substring(3, 5);
        String distanceTimeText1 = sb.substring(6, 8);

        int myMin = Integer.parseInt(distanceTimeText);
        int mySec = Integer.parseInt(distanceTimeText1);

        double sTime = (myMin * 60.0) + (mySec);
        int s_avgSpeed = (int) (Integer.parseInt(distance) / sTime * 60.0);

        return String.valueOf(s_avgSpeed);
    }

    /**
     * Builds the elapsed time, the average speed and the end time, then posts the whole record
     * with Volley only when the device is online. On success it clears the offline rows and goes
     * home.
     */
    public void uploadRecord() {


        // Prefixing "00:" lines the timer text up with the character positions that
        // computeAvgSpeed reads.
        String elapsedTime = "00:" + timeText.getText().toString().trim();
        Log.d("s_avgSpeed", elapsedTime + "," + distance);
        String avgSpeed = computeAvgSpeed(elapsedTime, distance);

        endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());


        // When offline, nothing is queued; the user just sees the no-network message.
        if (NetworkUtil.isConnected(context)) {
            ProgressDialog progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The dialog cannot be cancelled, so the user waits until a response or an error
            // dismisses it.
            progressDialog.setCancelable(false);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.SAVE_ACTIVITY,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();

                                Log.e("response", "" + response);
                                JSONObject myResponse = new JSONObject(response);

                                String resultStatus = myResponse.getString("resultStatus");
                                String reportStatus = myResponse.getString("reportStatus");

                                // Only the string "true" counts as success; any other value shows
                                // the server's reportStatus as a toast and leaves the user on this
                                // screen.
                                if (resultStatus.equals("true")) {
                                    recordDb.deleteOfflineData(recordId);
                                    recordDb.deleteLocationData(recordId);
                                    Intent intent = new Intent(context, HomeScreenV2.class);
                                    // CLEAR_TOP together with NEW_TASK returns to the home screen
                                    // and removes the activities above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                Log.d("saveactivity_excep", "" + e);
                                e.printStackTrace();
                                Toast.makeText(context, "Unable to save the activity. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Unable to save the activity. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", challengeId);
                    params.put("rider_id", riderId);
                    params.put("distance", distance);
                    params.put("speed", "");
                    params.put("avgSpeed", avgSpeed);
                    params.put("rideMode", mode);
                    params.put("deviceInfo", deviceInfo);
                    params.put("elapsedTime", elapsedTime);
                    params.put("movingTime", elapsedTime);
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    params.put("accessType", accessType);
                    params.put("mapRestrict", "no");
                    params.put("dataRestrict", "no");
                    params.put("latitude", "");
                    params.put("longitude", "");
                    params.put("altitude", "");
                    params.put("speedArray", "");
                    params.put("locTime", "");
                    params.put("activityName", activityName);
                    params.put("description", "");

                    params.put("cadence", cadence);
                    params.put("avgCadence", avgCadence);
                    params.put("calories", calories);
                    // pedSteps is the accelerometer step count, not the scanner's steps value,
                    // which is sent as distance.
                    params.put("pedSteps", "" + stepCount);
                    params.put("uuid", uuid);

                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Param_Data", "" + params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(postRequest);
            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            // The policy uses the default initial timeout and a retry count of -1 with the default
            // backoff multiplier.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            postRequest.setRetryPolicy(policy);
            postRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkMessage(this.context);

        }

    }

    /**
     * The timer is paused before uploading, so the text that uploadRecord reads is final.
     */
    public void finishRecord() {
        exerciseTimer.pause();
        uploadRecord();
    }


    /**
     * Always resumes the timer, but restores the running layout and step counting only when the
     * resume button reads "Resume", the text pauseRecording sets.
     */
    public void resumeRecording() {
        String resumeText = resumeButton.getText().toString().trim();

        exerciseTimer.resumeTimer();

        if (resumeText.equalsIgnoreCase("Resume")) {

            resumeButton.startAnimation(rightSlideReverseAnim);
            finishButton.startAnimation(leftSlideReverseAnim);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            // Registering again restarts step counting from the current stepCount; it is not
            // reset.
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);

        }

    }

    /**
     * Shows a two-button dialog that cannot be dismissed by tapping outside it. OK acts on status:
     * "start" runs startRecording, "end" runs finishRecord, and any other value, such as
     * "failure", only closes the dialog. Discard asks for confirmation and then leaves for the
     * home screen.
     */
    public void showResultDialog(String status, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.offline_layout, null, false);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        TextView cancel = (TextView) promptView.findViewById(R.id.tv_no);
        TextView confirm = (TextView) promptView.findViewById(R.id.tv_yes);

        TextView infoTextDisplay = promptView.findViewById(R.id.tv_text);

        confirm.setText("OK");
        cancel.setText("Discard");

        infoTextDisplay.setText(message);

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        // A transparent window background means only the inflated layout is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.dismiss();
                if (status.equalsIgnoreCase("start")) {
                    startRecording();
                } else if (status.equalsIgnoreCase("end")) {
                    finishRecord();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming the discard leaves without uploading; No closes only the
                // confirmation, and the result dialog was already dismissed.
                AlertDialog.Builder builder = new AlertDialog.Builder(StairClimbingActivity.this.context);
                builder.setMessage("Are you sure want to discard the actvity?");
                builder.setTitle(R.string.app_name);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        startActivity(new Intent(StairClimbingActivity.this.context, HomeScreenV2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();


            }
        });

    }

    /**
     * Adds the window flag that keeps the screen on while this activity is visible.
     */
    public void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows the message with both buttons hidden and closes it by itself after 2000 ms on a new
     * main-thread handler.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.offline_layout, null, false);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        TextView cancel = (TextView) promptView.findViewById(R.id.tv_no);
        TextView confirm = (TextView) promptView.findViewById(R.id.tv_yes);

        TextView infoTextDisplay = promptView.findViewById(R.id.tv_text);

        confirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        infoTextDisplay.setText(message);

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alert.dismiss();
            }
        }, 2000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == startRequestCode) {

            if (resultCode == RESULT_OK) {
                String received = intent.getStringExtra("result");
                // A successful start scan begins recording and flashes the scanner's message; a
                // failed one shows it in a dialog whose OK does nothing further.
                if (received.equalsIgnoreCase("success")) {
                    startRecording();
                    showMessageDialog(intent.getStringExtra("message"));
                } else {
                    showResultDialog("failure", intent.getStringExtra("message"));
                }
            }
        } else if (requestCode == endRequestCode) {
            if (resultCode == RESULT_OK) {
                String received = intent.getStringExtra("result");
                if (received.equalsIgnoreCase("success")) {
                    // The scanner supplies calories and a steps value; the steps value becomes
                    // distance, which computeAvgSpeed parses as an int.
                    calories = intent.getStringExtra("calories");
                    distance = intent.getStringExtra("steps");
                    Log.d("Mysteps", distance);
                    showResultDialog("end", intent.getStringExtra("message"));
                } else {
                    showResultDialog("failure", intent.getStringExtra("message"));
                }
            }
        } else if (requestCode == resumeRequestCode) {
            if (resultCode == RESULT_OK) {

                exerciseTimer.resumeTimer();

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
        sensorManager.unregisterListener(this);
        exerciseTimer.stopTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (stopButton.getVisibility() == View.VISIBLE || resumeButton.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(StairClimbingActivity.this.context);
            builder.setMessage("Are you sure want to discard the actvity?");
            builder.setTitle(R.string.app_name);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(StairClimbingActivity.this.context, HomeScreenV2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else finish();
    }

}
