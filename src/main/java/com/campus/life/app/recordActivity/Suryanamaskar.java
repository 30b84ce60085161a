/*
 * Runs a guided count-based workout screen in two modes, "Surya Namaskar" and any other mode such
 * as "Push-Ups". The user picks a pace and optionally a theme from lists fetched over Volley into
 * bottom sheets, then presses start, and spoken cues play through TextToSpeech. One of three
 * drivers then counts: WorkoutTimer for a plain pace, WorkoutTimer2 for a "nopace" theme, or a
 * Stopwatch paired with a streamed MediaPlayer for a "withpace" theme. Every change of countsView
 * rewrites a row in OfflineDatabase keyed by activityId, and finishing posts the totals to the
 * server. Shared flags (isRunning, workState, isWithPace, rideMode, pace) and the visibility of
 * the start, stop, resume and finish buttons decide which driver each action reaches and whether
 * back navigation is allowed.
 */
package com.campus.life.app.recordActivity;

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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.db.OfflineDatabase;
import app.exercise.Stopwatch;
import app.exercise.WorkoutTimer;
import app.exercise.WorkoutTimer2;
import com.bumptech.glide.request.RequestOptions;
import app.models.Challenge;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapter listener interfaces so the pace sheet calls back into onItemClick and
 * the theme sheet calls back into onThemeClick.
 */
public class Suryanamaskar extends AppCompatActivity implements BottomSheetAdapter.ItemClickListener, ThemeAdapter.ThemeClickListener {
    ImageView plankImage, volumeOffView, volumeUpView, countImage, volumeUpIcon;
    TextView setsView, countsView, counterLabel, resetView, startTimeView, endTimeView, themeRoundsView, paceValueView, audioNameView, themePaceView, themeSetsView, timeView, appNameView, themeNameView, themeView;
    Button resumeButton, startButton, finishButton, stopButton;
    LinearLayout screenOnLayout, screenOffLayout, setLayout, themeButtonLayout, buttonsLayout, subLayout, themeLayout;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    MediaPlayer audioPlayer, bgPlayer;
    int volumePercent, currentVolume;
    AudioManager audioManager;
    Handler handler;
    boolean isEnabled = true;
    /**
     * Stream URL of the selected "withpace" theme, set in onThemeClick and used as the audioPlayer
     * data source when start is pressed.
     */
    String audioUrl = "";
    /**
     * startTime stays "" until counting actually begins, either in the delayed start runnable or
     * in the audio player's onPrepared; finishWorkout treats "" as an activity too short to
     * upload.
     */
    String startTime = "", endTime = "", eventId = "", mobileNumber = "", mode = "", leader = "", deviceInfo = "", activityId = "", accessType = "public", dataRestrict = "no", mapRestrict = "no", androidId = "",
            activityName = "", appVersion = "", description = "", riderId, fromScreen = "";
    Context context;
    /**
     * Incremented each time the theme audio plays to its end; multiplied by setsPerRound to give
     * the set count shown after each round.
     */
    int completedRounds = 0;
    int setsPerRound = 0;
    /**
     * Length of the selected theme in seconds, parsed from its "h:m:s" duration string and passed
     * to the Stopwatch.
     */
    int totalSeconds = 0;
    RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.loadinggradientimg);
    RequestOptions requestOptions2 = new RequestOptions().placeholder(R.drawable.loadinggradientimg);
    OfflineDatabase dbHelper;
    /**
     * Request code that onActivityResult matches before resuming the workout.
     */
    int requestCode = 2;
    TextToSpeech ttsMain, ttsFast, ttsSlow;
    /**
     * One Bundle shared by every ttsMain.speak call; muteTts and unmuteTts overwrite its volume
     * key, so a change applies only to utterances queued after it.
     */
    Bundle ttsParams;
    RelativeLayout cardView;
    /**
     * Pace in milliseconds, derived from the chosen pace option; 0 means no pace has been chosen
     * yet, and startWorkout refuses to start in that case.
     */
    int pace = 0;
    String paceText = "", paceLabel = "", rideMode = "";
    /**
     * Becomes true once any theme is picked; together with rideMode it selects between
     * WorkoutTimer, WorkoutTimer2 and the Stopwatch plus audio path in every start, stop, resume,
     * reset and finish branch.
     */
    Boolean isWithPace = false;
    String activityBase = "CountBased";
    private WorkoutTimer workoutTimer;
    private Stopwatch timerTracker;
    WorkoutTimer2 themeTracker;
    String[] paceOptions = {"Select Pace", "12 sec", "18 sec", "24 sec", "30 sec", "36 sec", "48 sec", "60 sec"};
    String[] paceOptionsShort = {"Select Pace", "1 sec", "2 sec", "3 sec", "4 sec"};
    BottomSheetDialog paceSheet, themeSheet;
    /**
     * Set to 1 when START is accepted and read by the 11.5 s delayed start runnable; putting it
     * back to 0 before that runnable fires stops the counting from starting.
     */
    int workState = 0;

    /**
     * Posts the finished activity to the server. totalDistance goes out as "sets", totalSpeed as
     * "pace", and totalTime as both elapsed and moving time. On success it clears the offline rows
     * and returns home; on failure or no network it shows a dialog and leaves the offline row that
     * insertRecord writes.
     */
    public void saveActivityRecord(final String totalDistance, final String totalSpeed, final String totalTime) {
        Log.e("dataSendtoServer()", "called");
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Activity is being saved.Please wait...");
            progress.show();
            // The progress dialog cannot be dismissed by the user, so it blocks the screen until
            // one of the two Volley listeners dismisses it.
            progress.setCancelable(false);
            Request<String> request = new StringRequest(Request.Method.POST, Config.saveActivityUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();
                                Log.e("response", "" + response);
                                // A body that is not JSON, or that lacks resultStatus or
                                // reportStatus, throws JSONException; the catch only dismisses the
                                // dialog and logs, so the user stays on this screen.
                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");
                                // The server's flag is compared as the string "true", not parsed
                                // as a boolean.
                                if (resultStatus.equals("true")) {
                                    // With Volley's default delivery the response runs on the UI
                                    // thread, after insertRecord has returned, so these deletes
                                    // remove the fresh fallback row written just after the request
                                    // was queued.
                                    dbHelper.deleteOfflineData(activityId);
                                    dbHelper.deleteLocationData(activityId);
                                    Toast.makeText(Suryanamaskar.this, reportStatus, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Suryanamaskar.this, HomeScreenV2.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // CLEAR_TOP together with NEW_TASK brings the existing home
                                    // screen forward and removes the screens above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                progress.dismiss();
                                Log.d("saveactivity_excep", "" + e);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Suryanamaskar.this);
                            // The failure dialog uses the shared alert_dialog layout; its OK
                            // button goes home, and the offline row written by insertRecord stays
                            // for a later upload.
                            final View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            builder.setView(view);
                            builder.setCancelable(false);
                            TextView tv_message = view.findViewById(R.id.tv_text);
                            tv_message.setText(R.string.save_offline);

                            Button btn_ok = view.findViewById(R.id.btn_ok);
                            tv_message.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
                            final AlertDialog dialog = builder.create();
                            // A transparent window background lets the custom layout's own shape
                            // show instead of the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Suryanamaskar.this, HomeScreenV2.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Location, speed, cadence and calorie fields are sent as fixed zeros or empty
                    // strings because this activity records no movement; the workout result
                    // travels in "sets" and "pace".
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventId);
                    params.put("rider_id", riderId);
                    params.put("distance", "0.0");
                    params.put("speed", "0");
                    params.put("avgSpeed", "0");
                    params.put("rideMode", mode);
                    params.put("deviceInfo", deviceInfo);
                    params.put("elapsedTime", totalTime);
                    params.put("movingTime", totalTime);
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
                    params.put("description", description);
                    params.put("cadence", "0");
                    params.put("avgCadence", "0");
                    params.put("calories", "0");
                    params.put("pedSteps", "");
                    params.put("activityBased", activityBase);
                    params.put("uuid", androidId);
                    params.put("pace", totalSpeed);
                    params.put("sets", totalDistance);
                    params.put("appVersion", appVersion);
                    params.put("aiFlag", "0");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Param_Data", "" + params.toString());
                    return params;
                }
            };
            // Zero initial timeout and a negative retry count: Volley's retry check fails on the
            // first error, so the POST is attempted only once and a save is not repeated.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(context).addToRequestQueue(request);
        } else {

            // Offline branch: the save_no_offline message is shown, and the record still reaches
            // OfflineDatabase through insertRecord after this method returns.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView tv_message = view.findViewById(R.id.tv_text);

            tv_message.setText(R.string.save_no_offline);

            Button btn_ok = view.findViewById(R.id.btn_ok);
            tv_message.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Suryanamaskar.this, HomeScreenV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        }

    }

    @Override
    public void onItemClick(Challenge item) {
        String paceTxt = item.getSubtitle();
        double paceKey = Double.parseDouble(item.getStartDate());
        paceValueView.setVisibility(View.VISIBLE);
        paceValueView.setText("Pace = " + paceTxt);
        paceText = mode.equalsIgnoreCase("Surya Namaskar") ? String.valueOf(Integer.parseInt(paceTxt.substring(0, 2))) : item.getStartDate();
        pace = (int) (paceKey * 1000);
        // While counting, the new pace is pushed into the live driver: setSleepDuration for a
        // "nopace" theme and setDelay for the plain timer. The "withpace" audio path ignores it
        // because its rhythm comes from the audio track.
        if (isRunning) {
            if (isWithPace) {
                if (rideMode.equalsIgnoreCase("nopace")) {
                    themeTracker.setSleepDuration(pace);
                }
            } else {
                workoutTimer.setDelay(pace);
            }
        }
        paceSheet.cancel();
    }

    /**
     * Builds a fresh bottom sheet on every call and shows it right away with the rl_center
     * spinner, then fills it from the pace list request. The spinner is hidden on success, on a
     * Volley error and when offline.
     */
    public void showPaceDialog() {
        paceSheet = new BottomSheetDialog(context);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        final RelativeLayout rl_center = (RelativeLayout) view.findViewById(R.id.rl_progress_center);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("Select Pace");
        paceSheet.setContentView(view);
        paceSheet.show();

        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.paceListUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("pace_response", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The response carries one array per mode; Surya mode reads
                                // "suryanamaskarPace" and every other mode reads "pushUpPace".
                                JSONArray paceobj = obj.getJSONArray(mode.equalsIgnoreCase("Surya Namaskar") ? "suryanamaskarPace" : "pushUpPace");
                                ArrayList<Challenge> feedlist = new ArrayList<>();
                                for (int i = 0; i < paceobj.length(); i++) {
                                    JSONObject jSONObject = paceobj.getJSONObject(i);
                                    // Challenge is used only as a carrier: subtitle holds the
                                    // display text and startDate the numeric pace, which
                                    // onItemClick reads back.
                                    Challenge feed = new Challenge();
                                    feed.setSubtitle(jSONObject.getString("PaceTxt"));
                                    feed.setStartDate(jSONObject.getString("Pace"));
                                    feedlist.add(feed);
                                }
                                BottomSheetAdapter adapter = new BottomSheetAdapter(context, feedlist, Suryanamaskar.this);
                                // A span count of 1 lays the grid out as a single-column list.
                                GridLayoutManager manager = new GridLayoutManager(context, 1);
                                recyclerView.setLayoutManager(manager);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setNestedScrollingEnabled(false);
                                rl_center.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            rl_center.setVisibility(View.GONE);

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    Log.e("param", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        } else {
            rl_center.setVisibility(View.GONE);
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    /**
     * Works out how many units were completed. In Surya mode it is the setsView value minus one
     * (setsView "3" gives 2); otherwise it is countsView. If counting never started or the result
     * is below 1, the user may continue or discard. Otherwise the active driver is paused and the
     * record is saved.
     */
    public void finishWorkout() {
        int count = 0;
        if (mode.equalsIgnoreCase("Surya Namaskar")) {
            count = Integer.parseInt(setsView.getText().toString().trim()) - 1;
        } else {
            count = Integer.parseInt(countsView.getText().toString().trim());
        }
        if (startTime.equals("") || count < 1) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("CampusLife needs a longer activity to upload.Please continue or start over.");
            builder.setTitle("CampusLife");
            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    resumeWorkout();
                }
            });
            builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Discard drops this run's offline row before closing, so nothing is left to
                    // upload later.
                    dbHelper.deleteOfflineData(activityId);
                    finish();
                }
            });
            builder.create().show();

        } else {
            if (isWithPace) {
                if (rideMode.equalsIgnoreCase("nopace")) {
                    themeTracker.pause();
                } else {
                    timerTracker.pause();
                    audioPlayer.pause();
                    // Keeping the playback position lets resumeWorkout seek back to it if the
                    // upload fails and the user resumes.
                    pausePosition = audioPlayer.getCurrentPosition();
                }
            } else {
                workoutTimer.pause();
            }
            insertRecord();
        }
    }

    /**
     * Stamps endTime, picks the set or count total for the mode and driver, sends it via
     * saveActivityRecord, then replaces the offline row with the same totals as a fallback copy.
     */
    public void insertRecord() {
        String msg = "";
        endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String totalDistance = "0.0";
        if (mode.equalsIgnoreCase("Surya Namaskar")) {
            // A count of exactly 12 or a set value of 1 keeps setsView as is; otherwise the plain
            // and "nopace" paths subtract one. The audio path keeps setsView unchanged because the
            // completion listener already wrote completed rounds times sets per round there.
            // Example: plain pace, sets "4", counts "5" gives "3".
            if (countsView.getText().toString().trim().equalsIgnoreCase("12") ||
                    setsView.getText().toString().trim().equalsIgnoreCase("1")) {
                totalDistance = setsView.getText().toString().trim();
            } else {
                totalDistance = String.valueOf(!isWithPace ? Integer.parseInt(setsView.getText().toString().trim()) - 1 : !rideMode.equalsIgnoreCase("nopace") ? Integer.parseInt(setsView.getText().toString().trim()) : Integer.parseInt(setsView.getText().toString().trim()) - 1);
            }
        } else {
            totalDistance = countsView.getText().toString().trim();
        }
        String totalTime = "0";
        totalTime = timeView.getText().toString().trim();
        saveActivityRecord(totalDistance, String.valueOf(paceText), totalTime);

        // Deleting first keeps at most one offline row per activityId when the insert succeeds.
        dbHelper.deleteOfflineData(activityId);
        Log.e("Insertion activityID", activityId);
        boolean insertData = dbHelper.insertOfflineDataWithImage(activityId, eventId, mobileNumber, "", "", "", mode,
                deviceInfo, totalTime, totalTime, startTime, endTime, accessType, mapRestrict, dataRestrict,
                "", "", "", activityName, description, String.valueOf(paceText), totalDistance, activityBase, appVersion, new byte[0], "false", "0", "", "");
        if (insertData) {
            msg = "Data inserted successfully";
            Log.e("Insert_Method", "" + msg);
        } else {
            msg = "Data insertion failed";
            Log.e("Insert_Method", "" + msg);
        }
    }

    /**
     * Volume 0 silences the player without stopping it, so playback position and completion
     * callbacks carry on; a null player is ignored.
     */
    public void muteAudio(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void unmuteAudio(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Changes only the shared ttsParams bundle; utterances already queued keep the volume they
     * were queued with.
     */
    public void muteTts() {
        ttsParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 0.0f);
    }

    public void unmuteTts() {
        ttsParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1f);
    }

    /**
     * Pause handling for the plain-pace path: pauses workoutTimer and swaps in the Resume and
     * Finish buttons with slide animations. The start button stays visible with empty text, so
     * startWorkout no longer sees "START" and ignores taps.
     */
    private void showPausedState() {
        workoutTimer.pause();
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        resumeButton.startAnimation(rightSlideAnim);
        finishButton.startAnimation(leftSlideAnim);
        // If counting has not begun, the voice engine is shut down and workState is cleared, so
        // the pending delayed start does nothing.
        if (!isRunning) {
            ttsMain.shutdown();
            workState = 0;
        }
    }

    /**
     * Refuses to resume during a phone call or a VoIP call, based on the AudioManager mode, and
     * leaves the paused buttons in place. Otherwise it resumes whichever driver is active,
     * restoring the audio at pausePosition on the "withpace" path, and restores the stop button.
     */
    public void resumeWorkout() {
        int audioMode = audioManager.getMode();
        if (AudioManager.MODE_IN_CALL == audioMode) {
            Toast.makeText(context, "Activity is being paused!", Toast.LENGTH_LONG).show();
            Log.d("phonestate", "normal call" + audioMode);
        } else if (AudioManager.MODE_IN_COMMUNICATION == audioMode) {
            Toast.makeText(context, "Activity is being paused!", Toast.LENGTH_LONG).show();
            Log.d("phonestate", "net call" + audioMode);
        } else {
            if (isWithPace) {
                if (rideMode.equalsIgnoreCase("nopace")) {
                    themeTracker.resumeTimer();
                } else {
                    timerTracker.resumeTimer();
                    audioPlayer.seekTo(pausePosition);
                    audioPlayer.start();
                }
            } else {
                // The plain timer exists only after the 11.5 s start delay has elapsed, hence the
                // null check.
                if (workoutTimer != null) {
                    workoutTimer.notifyResume();
                }
            }
            resumeButton.startAnimation(rightSlideReverseAnim);
            finishButton.startAnimation(leftSlideReverseAnim);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            Log.d("phonestate", "" + audioMode);
        }
    }

    /**
     * Acts only while the start button reads "START"; other paths clear that text, so later taps
     * fall through. Without a pace it plays a prompt sound. Otherwise it announces the pace,
     * possibly after the intro audio, and 11.5 s later starts the driver if workState is still 1.
     */
    public void startWorkout() {
        Log.e("startRecord", "called");

        String text = startButton.getText().toString().trim();
        if (text.equalsIgnoreCase("START")) {
            workState = 1;
            if (pace == 0) {
                Toast.makeText(context, "Please select Pace", Toast.LENGTH_LONG).show();
                // The prompt player is created per tap and releases itself when playback
                // completes.
                MediaPlayer selectPacePlayer = MediaPlayer.create(this, R.raw.selectpace);
                selectPacePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                selectPacePlayer.start();
            } else {
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                // An empty rideMode means no theme was picked, so the theme button row is hidden
                // once a plain workout begins.
                if (rideMode.equalsIgnoreCase("")) {
                    themeButtonLayout.setVisibility(View.GONE);
                }
                HashMap<String, String> ttsParams2 = new HashMap<String, String>();
                ttsParams2.put("networkTts", "true");
                String speech = "";
                // Surya mode without an audio theme plays the intro track first and speaks the
                // pace only when it ends; every other case speaks at once.
                if (mode.equalsIgnoreCase("Surya Namaskar") && !rideMode.equalsIgnoreCase("withpace")) {
                    speech = "Your selected pace is";
                    speech += "" + paceText + "seconds per set.";
                    String mypace = PrefsHelper.getString2("volumecontrol", "", context);
                    if (mypace.equalsIgnoreCase("0")) {
                        muteAudio(bgPlayer);
                    } else {
                        unmuteAudio(bgPlayer);
                    }
                    // bgPlayer is normally prepared 300 ms after onCreate. If that has not
                    // finished yet, it is released, rebuilt and prepared synchronously here from
                    // the same URL.
                    if (bgPlayer != null && bgPrepared) {
                        bgPlayer.start();
                    } else {
                        releaseBgPlayer();
                        try {
                            String url = Config.introAudioUrl;
                            bgPlayer = new MediaPlayer();
                            bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            bgPlayer.setDataSource(url);
                            bgPlayer.prepare();
                            bgPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Kept final so the completion listener can append the countdown phrases to
                    // it.
                    final String finalSpeech = speech;
                    Handler handlersound = new Handler();
                    handlersound.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-applies the mute preference once a second while the intro plays,
                            // so a volume toggle takes effect mid-playback. The loop ends once
                            // playback stops or bgPlayer has been released.
                            if (bgPlayer != null && bgPlayer.isPlaying()) {
                                String mypace = PrefsHelper.getString2("volumecontrol", "", context);
                                if (mypace.equalsIgnoreCase("0")) {
                                    muteAudio(bgPlayer);
                                } else {
                                    unmuteAudio(bgPlayer);
                                }
                                handlersound.postDelayed(this, 1000);
                            } else {
                                handlersound.removeCallbacksAndMessages(null);
                            }
                        }
                    }, 1000);
                    // Replaced on each call, so only the latest speech is spoken when the intro
                    // ends.
                    bgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            String finalSpeech1 = finalSpeech + "On position.READY.Set.Go!";
                            speakText(finalSpeech1);
                        }
                    });
                } else {
                    speech = "Let's start ";
                    speech += mode + ".";
                    speech += "Your selected pace is";
                    speech += "" + paceText + "seconds per push up.";
                    String finalSpeech1 = speech + "On position.READY.Set.Go!";
                    speakText(finalSpeech1);
                }

                Handler handler2 = new Handler();
                // The 11.5 s delay is fixed and does not depend on how long the intro or speech
                // lasts; it covers the announcement before counting begins.
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (workState == 1) {
                            isRunning = true;
                            resetView.setVisibility(View.VISIBLE);
                            if (rideMode.equalsIgnoreCase("nopace")) {
                                // The "nopace" theme driver also gets themeNameView, and workState
                                // is left at 1 on this path.
                                themeTracker = new WorkoutTimer2(handler, countsView, setsView, themeNameView, 0L, mode, ttsSlow, ttsFast, pace, countImage, context, timeView);
                                themeTracker.startTimer();
                            } else {
                                themeButtonLayout.setVisibility(View.GONE);
                                // The plain driver is given the count and set views, both slower
                                // and faster voice engines, the pace in milliseconds and the time
                                // label; workState goes back to 0 once it has started.
                                workoutTimer = new WorkoutTimer(handler, countsView, setsView, 0L, mode, ttsSlow, ttsFast, pace, countImage, context, timeView);
                                workoutTimer.startTimer();
                                workState = 0;
                            }
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // startTime is stamped only when counting begins, so finishing during
                            // the announcement is treated as too short.
                            startTime = format.format(new Date());
                        }
                    }
                }, 11500);
            }
        }
    }

    /**
     * Splits the text at each period and queues one utterance per phrase. The first flushes
     * anything still queued and the rest are appended, with 300 ms of silence after each. Example:
     * "...per set.On position.READY.Set.Go!" becomes five utterances.
     */
    public void speakText(String speech) {
        String[] texts = speech.split("\\.");
        HashMap<String, String> ttsParams2 = new HashMap<String, String>();
        ttsParams2.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
        for (int i = 0; i < texts.length; i++) {
            // The mute preference is read again for every phrase, so a toggle made partway through
            // affects the remaining phrases.
            String mypace = PrefsHelper.getString2("volumecontrol", "", context);
            boolean mute = mypace.equalsIgnoreCase("0");
            if (i == 0) {
                if (mute) {
                    muteTts();
                } else {
                    unmuteTts();
                }
                ttsMain.speak(texts[i].toString().trim(), TextToSpeech.QUEUE_FLUSH, ttsParams, null);
            } else {
                if (mute) {
                    muteTts();
                } else {
                    unmuteTts();
                }
                ttsMain.speak(texts[i].toString().trim(), TextToSpeech.QUEUE_ADD, ttsParams, null);
            }
            ttsMain.playSilence(300L, TextToSpeech.QUEUE_ADD, null);
        }
        // Every 800 ms, while ttsMain is speaking, the volume-up icon is greyed and made
        // unclickable. It is re-enabled and the polling stops on the first check that finds no
        // speech.
        Handler ttsHandler = new Handler();
        ttsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ttsMain.isSpeaking()) {
                    volumeUpView.setColorFilter(ContextCompat.getColor(context, R.color.ash), android.graphics.PorterDuff.Mode.MULTIPLY);
                    volumeUpView.setEnabled(false);
                    volumeUpView.setClickable(false);
                    Log.d("t3speaking", "t3speaking");
                    ttsHandler.postDelayed(this, 800);
                } else {
                    volumeUpView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
                    volumeUpView.setEnabled(true);
                    volumeUpView.setClickable(true);
                    Log.d("t3speaking", "t3NOTspeaking");
                    ttsHandler.removeCallbacksAndMessages(null);
                }
            }
        }, 800);
    }

    @Override
    public void onThemeClick(Challenge item) {
        isWithPace = true;
        rideMode = item.getCategory();
        if (item.getCategory().equalsIgnoreCase("withpace")) {
            audioUrl = String.valueOf(item.getDetails());
            paceLabel = String.valueOf(item.getStartDate());
            String[] first = paceLabel.split(" ");
            paceText = first[0];
            String setText = String.valueOf(item.getShareText());
            String[] second = setText.split(" ");
            setsPerRound = Integer.parseInt(second[0]);
            audioNameView.setText(String.valueOf(item.getNotes()));
            themePaceView.setText(paceLabel);
            themeSetsView.setText(String.valueOf(item.getShareText()));
            Glide.with(context).load(String.valueOf(item.getRideBanner())).apply(requestOptions2).into(volumeUpIcon);
            String[] tokens = String.valueOf(item.getEventName()).split(":");
            int hours = Integer.parseInt(tokens[0]);
            int minutes = Integer.parseInt(tokens[1]);
            int seconds = Integer.parseInt(tokens[2]);
            totalSeconds = (hours * 3600) + (minutes * 60) + seconds;
            subLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            themeLayout.setVisibility(View.VISIBLE);
        } else {
            themeNameView.setVisibility(View.VISIBLE);
            if (!isRunning) {
                themeNameView.setText("Theme : " + String.valueOf(item.getNotes()));
            }
        }
        themeSheet.cancel();
    }

    /**
     * Pace label that opens the pace bottom sheet when tapped.
     */
    TextView tvPace;

    /**
     * Same flow as showPaceDialog but for themes. The list is built only when "response" is
     * "true". The optional lowVolume message is cached under "lowvolume", where onCreate reads it
     * on later launches.
     */
    public void showThemeDialog() {
        themeSheet = new BottomSheetDialog(context);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        final RelativeLayout rl_center = (RelativeLayout) view.findViewById(R.id.rl_progress_center);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("Select Theme");
        themeSheet.setContentView(view);
        themeSheet.show();

        if (NetworkUtil.isNetworkAvailable(context)) {
            Request<String> request = new StringRequest(Request.Method.POST, Config.themeListUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("pace_response", response);
                            try {
                                JSONObject objRes = new JSONObject(response);
                                if (objRes.getString("response").equalsIgnoreCase("true")) {
                                    JSONArray paceobj = objRes.getJSONArray("resultStatus");
                                    if (objRes.has("messages")) {
                                        JSONObject messages = objRes.getJSONObject("messages");
                                        String lowVolume = messages.getString("lowVolume");
                                        PrefsHelper.putString("lowvolume", lowVolume, context);
                                    }
                                    ArrayList<Challenge> feedlist = new ArrayList<>();
                                    for (int i = 0; i < paceobj.length(); i++) {
                                        JSONObject jSONObject = paceobj.getJSONObject(i);
                                        Challenge feed = new Challenge();
                                        // Field mapping read back by onThemeClick: notes = name,
                                        // startDate = pace label, shareText = sets label, details
                                        // = audio URL, eventName = "h:m:s" duration, rideBanner =
                                        // banner image, category = theme kind.
                                        feed.setNotes(jSONObject.getString("name"));
                                        feed.setStartDate(jSONObject.getString("pace"));
                                        feed.setShareText(jSONObject.getString("sets"));
                                        feed.setDetails(jSONObject.getString("url"));
                                        feed.setShareLink(jSONObject.getString("imageUrl"));
                                        feed.setEventName(jSONObject.getString("duration"));
                                        feed.setRideBanner(jSONObject.getString("banner"));
                                        feed.setCategory(jSONObject.getString("theme"));
                                        feedlist.add(feed);
                                    }
                                    ThemeAdapter adapter = new ThemeAdapter(context, feedlist, Suryanamaskar.this);
                                    GridLayoutManager manager = new GridLayoutManager(context, 1);
                                    recyclerView.setLayoutManager(manager);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setNestedScrollingEnabled(false);
                                    rl_center.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            rl_center.setVisibility(View.GONE);

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    Log.e("param", "" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request);
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        } else {
            rl_center.setVisibility(View.GONE);
            NetworkUtil.showNoNetworkMessage(context);
        }
    }


    /**
     * Clears the window's keep-screen-on flag so the device may sleep as usual.
     */
    public void allowScreenSleep() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Resumes only for the request code held in this.requestCode together with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            resumeWorkout();
        }
    }


    /**
     * Binds the views, reads the launch extras and saved preferences, creates three voice engines
     * and wires every button. When online it also preloads the intro track 300 ms later and
     * registers the watcher that mirrors each count change into the offline database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suryanamaskar);
        context = this;
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        ttsParams = new Bundle();
        Random random = new Random();
        int randomNumber1 = random.nextInt(10000);
        // A random integer below 10000 keys this run's offline rows; recreate() produces a new
        // one.
        activityId = String.valueOf(randomNumber1);
        Log.e("UID", activityId);
        plankImage = findViewById(R.id.plank_image);
        dbHelper = new OfflineDatabase(context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        volumeOffView = findViewById(R.id.iv_volumeoff);
        volumeUpView = findViewById(R.id.iv_volumeup);
        setsView = findViewById(R.id.tv_sets);
        countsView = findViewById(R.id.tv_counts);
        counterLabel = findViewById(R.id.tv);
        resetView = findViewById(R.id.reset);
        resumeButton = findViewById(R.id.resumeButton);
        startButton = findViewById(R.id.startButton);
        finishButton = findViewById(R.id.finishButton);
        stopButton = findViewById(R.id.stopButton);
        screenOnLayout = findViewById(R.id.ll_screen_on);
        screenOffLayout = findViewById(R.id.ll_screen_off);
        countImage = findViewById(R.id.conut_image);
        volumeUpIcon = findViewById(R.id.iv_themebaner);
        startTimeView = findViewById(R.id.starttime);
        endTimeView = findViewById(R.id.endtime);
        themeRoundsView = findViewById(R.id.theme_rounds);
        tvPace = findViewById(R.id.tvpace);
        paceValueView = findViewById(R.id.pacevalue);
        setLayout = findViewById(R.id.ll_set);
        audioNameView = findViewById(R.id.tv_audioname);
        themeButtonLayout = findViewById(R.id.ll_bttheme);
        themePaceView = findViewById(R.id.theme_pace);
        themeSetsView = findViewById(R.id.theme_sets);
        timeView = findViewById(R.id.tv_time);
        appNameView = findViewById(R.id.tv_appname);
        themeView = findViewById(R.id.tvtheme);
        buttonsLayout = findViewById(R.id.ll_buttons);
        subLayout = findViewById(R.id.ll_sub);
        themeLayout = findViewById(R.id.ll_theme);
        cardView = findViewById(R.id.card);
        seekBar = findViewById(R.id.seekBar);
        themeNameView = findViewById(R.id.tvthemename);
        // Device description sent with the upload and stored offline, built from brand, model and
        // SDK level.
        deviceInfo = "Brand: " + android.os.Build.BRAND + " - " + "Model: " + android.os.Build.MODEL + " - " + "Version: " + android.os.Build.VERSION.SDK_INT;

        handler = new Handler();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
            Log.d("appversion", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer percent of the music stream's maximum. Example: volume 4 of 15 gives 400 / 15 =
        // 26, which is below 35 and triggers the low-volume dialog and the player scaling in the
        // start handler.
        volumePercent = (currentVolume * 100) / maxVolume;
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // "campus" is the fallback when no rider id has been saved.
        riderId = PrefsHelper.getString2("riderID", "campus", context);
        // Reset asks for confirmation, stops the active driver, drops this run's offline row and
        // recreates the activity. The delete must come first because the recreated activity gets a
        // new activityId and would never touch the old row.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Suryanamaskar.this);
                builder.setMessage("Are you sure ! You want to Reset the count ");
                builder.setTitle("CampusLife");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isWithPace) {
                            if (rideMode.equalsIgnoreCase("nopace")) {
                                themeTracker.stopWorkout();
                            } else {
                                timerTracker.reset();
                                audioPlayer.stop();
                            }
                        } else {
                            workoutTimer.reset();
                        }
                        dbHelper.deleteOfflineData(activityId);
                        recreate();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        SharedPreferences sharedPref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The stored event id can be replaced below when the screen is opened from home and a
        // per-mode event id is saved under the mode name.
        eventId = sharedPref.getString("eventID", "");
        mobileNumber = PrefsHelper.getString2("mobileNumber", "campus", this);
        leader = sharedPref.getString("leader", "");
        Bundle getActivityName = getIntent().getExtras();
        if (getActivityName != null) {
            mode = getActivityName.getString("mode");
            activityBase = getActivityName.getString("activtybase");
            appNameView.setText(mode);
            String imagepaceicon = getActivityName.getString("imageurl");
            // Push-Ups has no sets, so the set row, the count image and the theme buttons are
            // hidden.
            if (mode.equalsIgnoreCase("Push-Ups")) {
                setLayout.setVisibility(View.GONE);
                countImage.setVisibility(View.GONE);
                themeButtonLayout.setVisibility(View.GONE);
            }
            // A remote image is loaded only when online; with an empty URL a bundled drawable is
            // chosen by mode.
            if (!(imagepaceicon.equals(""))) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Glide.with(context).load(imagepaceicon).into(plankImage);
                }
            } else {
                if (mode.equalsIgnoreCase("Push-Ups")) {
                    plankImage.setImageDrawable(getResources().getDrawable(R.drawable.push_ups));
                } else if (mode.equalsIgnoreCase("Surya Namaskar")) {
                    plankImage.setImageDrawable(getResources().getDrawable(R.drawable.surya_namaskaara));
                }
            }
            if (getIntent().hasExtra("from")) {
                if (getActivityName.getString("from").equalsIgnoreCase("home")) {
                    String eventID = PrefsHelper.getString2(mode, "", context);
                    fromScreen = "home";
                    if (!(eventID.equals(""))) {
                        String eventid = eventID;
                        eventId = eventID;
                        SharedPreferences sharedPref1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref1.edit();
                        editor.putString("eventID", eventid);
                        // The per-mode event id is written back as "eventID" so later reads of
                        // that key see it.
                        editor.apply();
                    }
                }
            }
        }
        // Warns about low volume, using the message cached from the theme list when one exists and
        // a built-in text otherwise.
        if (volumePercent < 35) {
            String volumeLow = PrefsHelper.getString2("lowvolume", "", context);
            String lowVolume = "Your device volume is low. You can increase the volume for a better experience ";
            if (!(volumeLow.equals(""))) {
                lowVolume = PrefsHelper.getString2("lowvolume", "", context);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(lowVolume);
            builder.setTitle("CampusLife");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        // Surya mode keeps the plain name. Other modes get a time-of-day prefix: 3–11 Morning,
        // 12–15 Afternoon, 16–20 Evening, 21–23 Night, 0–2 Midnight. Example: 14:30 gives
        // "Afternoon Push-Ups".
        if (mode.equalsIgnoreCase("Surya Namaskar")) {
            activityName = mode;
        } else {
            Calendar rightNow = Calendar.getInstance();
            int timeHour = rightNow.get(Calendar.HOUR_OF_DAY);
            int dayTime = timeHour;
            if (dayTime >= 3 && dayTime < 12) {
                activityName = "Morning " + mode;
            } else if (dayTime >= 12 && dayTime < 16) {
                activityName = "Afternoon " + mode;
            } else if (dayTime >= 16 && dayTime < 21) {
                activityName = "Evening " + mode;
            } else if (dayTime >= 21 && dayTime < 24) {
                activityName = "Night " + mode;
            } else if (dayTime >= 0 && dayTime < 3) {
                activityName = "Midnight " + mode;
            }
        }
        // One Voice object is applied to all three engines; each engine's language is then set to
        // en-IN in its onInit callback once the engine is ready.
        Voice voice = new Voice("it-it-x-kda#male_2-local", Locale.getDefault(), 1, 1, false, null);
        ttsSlow = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ttsSlow.setLanguage(new Locale("en", "IN"));
                }
            }
        });
        ttsSlow.setVoice(voice);
        ttsFast = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ttsFast.setLanguage(new Locale("en", "IN"));
                }
            }
        });
        ttsFast.setVoice(voice);
        ttsMain = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ttsMain.setLanguage(new Locale("en", "IN"));
                }
            }
        });
        ttsMain.setVoice(voice);
        // The two voice engines given to the drivers speak at 0.8 and the announcement engine at
        // 0.9.
        ttsFast.setSpeechRate(0.8f);
        ttsSlow.setSpeechRate(0.8f);
        ttsMain.setSpeechRate(0.9f);
        // The screen is kept on by default; the screen on/off layouts below toggle this.
        keepScreenOn();

        leftSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        rightSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        leftSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        rightSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);

        // Start is refused during a call and when offline. A "withpace" theme is handled inline
        // with a Stopwatch and streamed audio; the plain and "nopace" paths go through
        // startWorkout.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int audioMode = audioManager.getMode();
                if (AudioManager.MODE_IN_CALL == audioMode) {
                    Toast.makeText(context, "You can't start your activity ! you are in a call ", Toast.LENGTH_LONG).show();
                    Log.d("phonestate", "normal call" + audioMode);
                } else if (AudioManager.MODE_IN_COMMUNICATION == audioMode) {
                    Toast.makeText(context, "You can't start your activity ! you are in a call ", Toast.LENGTH_LONG).show();
                    Log.d("phonestate", "net call" + audioMode);
                } else {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (isWithPace && !rideMode.equalsIgnoreCase("nopace")) {
                            // A second tap while the theme audio is running is ignored, so no
                            // second player or stopwatch is created.
                            if (isRunning) {
                                return;
                            }
                            isRunning = true;
                            startButton.setVisibility(View.GONE);
                            stopButton.setVisibility(View.VISIBLE);
                            timerTracker = new Stopwatch(new Handler(), 1000, seekBar, context, timeView, totalSeconds);
                            try {
                                audioPlayer = new MediaPlayer();
                                // adjust the player volume when the device volume is low
                                if (volumePercent < 35) {
                                    // Gain below 1 only when device volume is under 35%: log(60 -
                                    // v) / log(60). Example: v = 5 gives ln 55 / ln 60, about
                                    // 0.98; v = 0 gives 1.0.
                                    float log1 = (float) (Math.log(60 - currentVolume) / Math.log(60));
                                    audioPlayer.setVolume(log1, log1);
                                }
                                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                audioPlayer.setDataSource(audioUrl);
                                // Preparation runs asynchronously; the non-cancelable progress
                                // dialog covers the wait until onPrepared or enough buffering
                                // arrives.
                                audioPlayer.prepareAsync();
                                final ProgressDialog progress = new ProgressDialog(context);
                                progress.show();
                                progress.setMessage("Preparing audio Please Wait...");
                                progress.setCancelable(false);
                                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // On ready, sets the seek bar range once (guarded by
                                        // durationSet) and writes labels as minutes:seconds
                                        // without zero padding, so 65000 ms shows "1:5". It then
                                        // starts the 100 ms ticker, playback and the stopwatch,
                                        // and stamps startTime.
                                        audioDuration = mp.getDuration();
                                        currentPosition = mp.getCurrentPosition();
                                        if (durationSet == 0) {
                                            seekBar.setMax(audioDuration);
                                            durationSet = 1;
                                        }
                                        endTimeView.setText(String.format("%d:%d",
                                                TimeUnit.MILLISECONDS.toMinutes(audioDuration),
                                                TimeUnit.MILLISECONDS.toSeconds(audioDuration) -
                                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(audioDuration))
                                        ));
                                        startTimeView.setText(String.format("%d:%d",
                                                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                                                TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
                                        ));
                                        seekBar.setProgress(currentPosition);
                                        // Starts the 100 ms loop that keeps the seek bar and
                                        // elapsed label in step with playback. It reposts itself
                                        // until onDestroy removes it.
                                        progressHandler.postDelayed(progressTicker, 100);
                                        mp.start();
                                        progress.dismiss();
                                        timerTracker.startTimer();
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        startTime = format.format(new Date());
                                    }
                                });
                                audioPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                        Log.d("musicplayer", "" + percent);
                                        // Once more than 5% is buffered the progress dialog closes;
                                        // playback starts only after prepare and while not paused.
                                        if (percent > 5) {
                                            progress.dismiss();
                                            // Playback is started here only after preparation
                                            // (durationSet 1) and while the stop button is
                                            // visible, so buffering during a pause does not resume
                                            // audio.
                                            if (durationSet == 1 && stopButton.getVisibility() == View.VISIBLE) {
                                                audioPlayer.start();
                                            }
                                        }
                                    }
                                });
                                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // At the end of the track the stopwatch pauses and a round
                                        // is counted. Example: setsPerRound 5 and a second
                                        // completion show 10 sets. The user then chooses to repeat
                                        // the track or finish.
                                        if (!audioPlayer.isLooping())  // Check if looping is enabled
                                        {
                                            // Stop the timer when the audio finishes
                                            timerTracker.pause();
                                            completedRounds++;
                                            themeRoundsView.setText(String.valueOf(completedRounds * setsPerRound));
                                            setsView.setText(String.valueOf(completedRounds * setsPerRound));
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Suryanamaskar.this);
                                            builder.setMessage("Audio completed do you want to continue");
                                            builder.setTitle("CampusLife");
                                            builder.setPositiveButton("Repeat", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    seekBar.setProgress(0);
                                                    startButton.setVisibility(View.GONE);
                                                    stopButton.setVisibility(View.VISIBLE);
                                                    // Repeat restarts the audio from 0 and resumes
                                                    // timerTracker, which was paused above.
                                                    timerTracker.resumeTimer();
                                                    audioPlayer.seekTo(0); // Seek back to the beginning of the audio
                                                    audioPlayer.start(); // Start the audio playback
                                                }
                                            });
                                            builder.setNegativeButton("Finish", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    // Finish reuses finishWorkout, which pauses the
                                                    // driver and uploads through insertRecord;
                                                    // insertRecord reads setsView as set here.
                                                    finishWorkout();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }

                                });

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Plain-pace and "nopace" theme starts go through the announcement and
                            // delay flow.
                            startWorkout();
                        }
                    } else {
                        NetworkUtil.showNoNetworkMessage(context);
                    }
                }
            }
        });
        // Pause acts only while counting. Both theme paths pause their driver inline, and the
        // audio path records pausePosition for resumeWorkout. The plain path uses showPausedState.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    Toast.makeText(context, "Activity is being paused!", Toast.LENGTH_SHORT).show();
                    if (isWithPace) {
                        if (rideMode.equalsIgnoreCase("nopace")) {
                            themeTracker.pause();
                        } else {
                            audioPlayer.pause();
                            pausePosition = audioPlayer.getCurrentPosition();
                            timerTracker.pause();
                        }
                        resumeButton.setText("Resume");
                        startButton.setVisibility(View.VISIBLE);
                        // Empty start-button text is what makes startWorkout ignore taps while
                        // paused.
                        startButton.setText("");
                        stopButton.setVisibility(View.GONE);
                        resumeButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.VISIBLE);
                        resumeButton.startAnimation(rightSlideAnim);
                        finishButton.startAnimation(leftSlideAnim);
                    } else {
                        showPausedState();
                    }
                }
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWorkout();
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeWorkout();
            }
        });

        // Tapping whichever screen layout is visible swaps it for the other one and sets or clears
        // the keep-screen-on flag to match.
        screenOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenOnLayout.setVisibility(View.GONE);
                screenOffLayout.setVisibility(View.VISIBLE);
                keepScreenOn();
            }
        });
        screenOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenOffLayout.setVisibility(View.GONE);
                screenOnLayout.setVisibility(View.VISIBLE);
                allowScreenSleep();
            }
        });
        tvPace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaceDialog();
            }
        });
        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();
            }
        });
        // Preloads the intro track 300 ms after creation so startWorkout can play it at once. The
        // isDestroyed check stops a player being created after the activity has gone.
        if (NetworkUtil.isNetworkAvailable(context)) {
            Handler handlersound = new Handler();
            handlersound.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        String url = Config.introAudioUrl;
                        bgPlayer = new MediaPlayer();
                        bgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        bgPlayer.setDataSource(url);
                        bgPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // bgPrepared tells startWorkout whether bgPlayer can start
                                // directly or must be rebuilt and prepared synchronously.
                                bgPrepared = true;
                            }
                        });
                        bgPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // An error before preparation releases the player and reports it
                                // as handled, so startWorkout sees bgPrepared false and rebuilds
                                // it; errors on other players are passed on.
                                if (mp == bgPlayer && !bgPrepared) {
                                    releaseBgPlayer();
                                    return true;
                                }
                                return false;
                            }
                        });
                        bgPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        releaseBgPlayer();
                    }
                }
            }, 300);
        }
        countsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.d("mytextValue", "" + s.toString());
                endTime = format.format(new Date());
                String totalTime = "0";
                totalTime = timeView.getText().toString().trim();
                dbHelper.deleteOfflineData(activityId);
                Log.e("Insertion_activityID", activityId);
                if (mode.equalsIgnoreCase("Surya Namaskar")) {
                    String sets = setsView.getText().toString().trim();
                    int sss = Integer.parseInt(String.valueOf(s));
                    int resultSets = Integer.parseInt(sets);
                    if (sss == 12) {
                        sets = String.valueOf(resultSets);
                        dbHelper.insertOfflineDataWithImage(activityId, eventId, mobileNumber, "", "", "", mode,
                                deviceInfo, totalTime, totalTime, startTime, endTime, accessType, mapRestrict, dataRestrict,
                                "", "", "", activityName, description, String.valueOf(paceText), sets, activityBase, appVersion, new byte[0], "false", "0", "", "");
                    } else {
                        int setNew = resultSets - 1;
                        sets = String.valueOf(setNew);
                        dbHelper.insertOfflineDataWithImage(activityId, eventId, mobileNumber, "", "", "", mode,
                                deviceInfo, totalTime, totalTime, startTime, endTime, accessType, mapRestrict, dataRestrict,
                                "", "", "", activityName, description, String.valueOf(paceText), sets, activityBase, appVersion, new byte[0], "false", "0", "", "");
                    }
                } else {

                    // In non-Surya modes the stored total is the current count.
                    String count1 = countsView.getText().toString().trim();
                    dbHelper.insertOfflineDataWithImage(activityId, eventId, mobileNumber, "", "", "", mode,
                            deviceInfo, totalTime, totalTime, startTime, endTime, accessType, mapRestrict, dataRestrict,
                            "", "", "", activityName, description, String.valueOf(paceText), count1, activityBase, appVersion, new byte[0], "false", "0", "", "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Icon state follows the "volumecontrol" preference: "0" means muted and shows the
        // volume-off icon.
        String mypace = PrefsHelper.getString2("volumecontrol", "", context);
        if (mypace.equalsIgnoreCase("0")) {
            volumeOffView.setVisibility(View.VISIBLE);
            volumeUpView.setVisibility(View.GONE);
        } else {
            volumeOffView.setVisibility(View.GONE);
            volumeUpView.setVisibility(View.VISIBLE);
        }
        // Tapping the volume-up icon mutes. The value is written through PrefsHelper and also into
        // MyPref directly; speakText and the intro loop pick it up on their next read.
        volumeUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putString("volumecontrol", "0", context);
                volumeUpView.setVisibility(View.GONE);
                volumeOffView.setVisibility(View.VISIBLE);
                prefsEditor.putString("volumecontrol", "0");
                prefsEditor.apply();
            }
        });
        volumeOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putString("volumecontrol", "1", context);
                volumeUpView.setVisibility(View.VISIBLE);
                volumeOffView.setVisibility(View.GONE);
                prefsEditor.putString("volumecontrol", "1");
                prefsEditor.apply();
            }
        });
    }

    /**
     * Removes the progress ticker before releasing audioPlayer so the ticker cannot read a
     * released player. It then releases both players and shuts down all three voice engines.
     */
    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacks(progressTicker);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        releaseBgPlayer();
        ttsMain.shutdown();
        ttsFast.shutdown();
        ttsSlow.shutdown();
        super.onDestroy();
    }

    /**
     * Nulling bgPlayer and clearing bgPrepared ends the intro mute loop in startWorkout and makes
     * startWorkout rebuild the player.
     */
    private void releaseBgPlayer() {
        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }
        bgPrepared = false;
    }

    /**
     * Leaving the screen before counting starts closes the activity on the plain and "nopace"
     * paths, and workState = 0 stops the pending delayed start. A not-yet-running "withpace" theme
     * is left alone. While counting, the active driver is paused and the paused buttons are shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isWithPace) {
            if (!isRunning) {
                if (rideMode.equalsIgnoreCase("nopace")) {
                    ttsMain.shutdown();
                    workState = 0;
                    Toast.makeText(context, "Activity closed!", Toast.LENGTH_LONG).show();
                    finish();
                }
                Log.d("datapause", "Robin");
                return;
            }
            if (rideMode.equalsIgnoreCase("nopace")) {
                themeTracker.pause();
            } else {
                timerTracker.pause();
                audioPlayer.pause();
                pausePosition = audioPlayer.getCurrentPosition();
            }
        } else {
            if (!isRunning) {
                ttsMain.shutdown();
                Toast.makeText(context, "Activity closed!", Toast.LENGTH_LONG).show();
                finish();
                workState = 0;
                Log.d("datapause", "Robin");
                return;
            }
            workoutTimer.pause();
        }
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        resumeButton.startAnimation(rightSlideAnim);
        finishButton.startAnimation(leftSlideAnim);
        Log.d("datapause", "Robin");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("resumedata", "resume");
    }

    /**
     * Routes the toolbar up arrow through the same rule as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Back is blocked while the stop or resume button is visible, which covers both running and
     * paused states; otherwise the activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (stopButton.getVisibility() == View.VISIBLE || resumeButton.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Please finish the activity to go back to home screen!", Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }

    /**
     * Copies the audio position into the elapsed label and seek bar every 100 ms and reposts
     * itself until onDestroy removes it. It runs during pauses too, showing the unchanged
     * position.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            currentPosition = audioPlayer.getCurrentPosition();
            startTimeView.setText(String.format("%d:%d",

                TimeUnit.MILLISECONDS.toMinutes(currentPosition),

                TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
            ));
            seekBar.setProgress(currentPosition);
            progressHandler.postDelayed(this, 100);
        }

    };
    /**
     * True from the moment counting or audio playback starts. It gates the stop button, live pace
     * changes, the theme name label and the pause handling in onPause.
     */
    boolean isRunning = false;
    /**
     * 0 until the first onPrepared has set the seek bar maximum, then 1; the buffering listener
     * also reads it as a sign that preparation has finished.
     */
    private int durationSet = 0;
    private int currentPosition = 0;
    private int audioDuration = 0;
    private int rangeMax = 5000;
    private int rangeStep = 5000;
    SeekBar seekBar;
    private Handler progressHandler = new Handler();
    /**
     * Audio position in milliseconds saved on every pause, so resumeWorkout can seek back to it.
     */
    int pausePosition;
    /**
     * Loaded in onCreate: the right slide is used for Resume and the left slide for Finish when
     * pausing, and the reverse animations hide them again on resume.
     */
    Animation leftSlideAnim;
    Animation rightSlideAnim;
    Animation leftSlideReverseAnim;
    Animation rightSlideReverseAnim;
    float playbackRate = 0f;
    /**
     * Set only by bgPlayer's onPrepared listener and cleared by releaseBgPlayer.
     */
    private boolean bgPrepared = false;
}
