/*
 * Runs a count-based exercise session around a WorkoutTimer that updates the count and status
 * views and speaks through the two TextToSpeech engines. Start speaks a countdown and starts the
 * timer four seconds later; Stop pauses and reveals Resume and Finish; Finish pauses, lets the
 * screen sleep and opens SaveActivity with the count as moving time. A RESULT_OK return from that
 * screen resumes the session, and picking a pace replaces the timer with one built on a new delay.
 * The buttons' visibility doubles as the session state, deciding whether Back may leave and which
 * branch the delayed start takes.
 */
package com.campus.life.app.recordActivity;

import app.util.PrefsHelper;
import app.exercise.WorkoutTimer;
import app.db.OfflineDatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CountBasedActivities extends AppCompatActivity {
    ImageView plankImage;
    private WorkoutTimer workoutTimer;
    TextToSpeech speechEngine;
    TextToSpeech countdownSpeech;
    TextView countView, secondsView, statusView, resetView, paceView, appNameView;
    Button startButton, resumeButton, stopButton, finishButton;
    boolean active = true;
    LinearLayout paceLayout;
    RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.booststreeticonso);
    Context context;
    String eventId, leader, mobileNumber, startTime, mode, endTime, deviceInfo;
    Handler handler;
    /**
     * Entry 0 is a prompt, and each other entry begins with a two-digit number of seconds that the
     * pace picker parses.
     */
    String[] paceOptions = {"Select Pace", "24 sec", "36 sec", "48 sec", "60 sec"};
    LinearLayout screenOnLayout;
    LinearLayout screenOffLayout;
    /**
     * Replaced in onCreate by the "activtybase" extra when extras are present, then sent to
     * SaveActivity as "modetype".
     */
    String activityType = "CountBased";
    Animation leftSlideAnim;
    Animation rightSlideAnim;
    Animation leftSlideReverseAnim;
    Animation rightSlideReverseAnim;
    /**
     * Tags the SaveActivity launch so that onActivityResult only reacts to that screen's result.
     */
    int requestCode = 2;
    String uid;

    OfflineDatabase tracker;

    /**
     * The delay in milliseconds passed to WorkoutTimer; the default 2000 equals the value the "24
     * sec" pace produces.
     */
    int paceDelay = 2000;

    /**
     * Puts the session in its paused layout: Stop hides, Resume and Finish slide in, and the start
     * button shows again with empty text, so startCountdown's "START" check ignores taps on it.
     */
    private void pauseSession() {
        workoutTimer.pause();
        resumeButton.setText("Resume");
        startButton.setVisibility(View.VISIBLE);
        startButton.setText("");
        stopButton.setVisibility(View.GONE);
        resumeButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        resumeButton.startAnimation(rightSlideAnim);
        finishButton.startAnimation(leftSlideAnim);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through onBackPressed, so the same rule against leaving
        // mid-session applies.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Clears the keep-screen-on flag before moving to the save screen; the timer stays paused
     * until a RESULT_OK return calls notifyResume.
     */
    public void finishSession() {
        workoutTimer.pause();
        allowScreenOff();
        openSaveScreen();
    }

    public void openSaveScreen() {
        SimpleDateFormat simpledatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endTime = simpledatetime.format(new Date());
        // The count view's trimmed text is sent both as "time" and as "movingTime"; the distance,
        // speed and cadence extras are fixed zero strings for this session type.
        String movingTime = countView.getText().toString().trim();
        Intent i = new Intent(CountBasedActivities.this, SaveActivity.class);
        i.putExtra("time", movingTime);
        i.putExtra("dis", "0.0");
        i.putExtra("speed", "0");
        i.putExtra("avg", "0.0");
        i.putExtra("mode", mode);
        i.putExtra("startTime", startTime);
        i.putExtra("endTime", endTime);
        i.putExtra("movingTime", movingTime);
        i.putExtra("cadence", "0");
        i.putExtra("avgCadence", "0");
        i.putExtra("uid", uid);
        i.putExtra("modetype", activityType);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Always asks the timer to resume; the buttons only switch back to the running layout when the
     * resume button reads "Resume", the text that pauseSession gives it.
     */
    public void resumeSession() {
        String str = resumeButton.getText().toString().trim();
        workoutTimer.notifyResume();
        if (str.equalsIgnoreCase("Resume")) {
            resumeButton.startAnimation(rightSlideReverseAnim);
            finishButton.startAnimation(leftSlideReverseAnim);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);

        }
    }

    public void startCountdown() {
        Log.e("startRecord", "called");
        // Acts only while the start button reads "START", so once pauseSession clears that text
        // the visible button no longer restarts anything.
        if (startButton.getText().toString().trim().equalsIgnoreCase("START")) {
            countdownSpeech.setSpeechRate(0.8f);
            countdownSpeech.speak("On Your Position three two one go", TextToSpeech.QUEUE_FLUSH, null);
            startButton.setVisibility(View.GONE);
            paceLayout.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            Handler h = new Handler();
            // The 4000 ms delay lets the spoken countdown play before counting begins; the start
            // time is recorded when the timer actually starts, not when the button was pressed.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Paused or finished within the window: the timer thread starts in its paused
                    // state, and Resume wakes it.
                    if (stopButton.getVisibility() != View.VISIBLE) {
                        workoutTimer.start();
                    } else {
                        workoutTimer.startTimer();
                    }
                    SimpleDateFormat simpledatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    startTime = simpledatetime.format(new Date());
                }
            }, 4000);
        }
    }

    public void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match; any other result leaves the session
        // paused with Resume and Finish still shown.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            workoutTimer.notifyResume();
            resumeButton.startAnimation(rightSlideReverseAnim);
            finishButton.startAnimation(leftSlideReverseAnim);
            resumeButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible Stop means the session is running and a visible Resume means it is paused; in
        // either case leaving is refused with a toast.
        if (stopButton.getVisibility() == View.VISIBLE || resumeButton.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Please finish the activity to go back to home screen!", Toast.LENGTH_LONG).show();
        } else {

            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Each engine is stopped and shut down to release its speech service; the null checks
        // cover an activity destroyed before the engines were created.
        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine.shutdown();
        }
        if (countdownSpeech != null) {
            countdownSpeech.stop();
            countdownSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_based_activities);
        context = this;
        Random randomGenerator = new Random();
        // A random number from 0 to 9999, made anew each time the activity is created, including
        // after the reset dialog's recreate, and forwarded to SaveActivity as "uid".
        uid = String.valueOf(randomGenerator.nextInt(10000));
        Log.e("UID", uid);

        plankImage = (ImageView) findViewById(R.id.plank_image);
        tracker = new OfflineDatabase(context);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        countView = (TextView) findViewById(R.id.tv_count);
        secondsView = (TextView) findViewById(R.id.tv_sec);
        statusView = (TextView) findViewById(R.id.tv);
        resetView = (TextView) findViewById(R.id.reset);
        resumeButton = (Button) findViewById(R.id.resumeButton);
        startButton = (Button) findViewById(R.id.startButton);
        finishButton = (Button) findViewById(R.id.finishButton);
        stopButton = (Button) findViewById(R.id.stopButton);
        screenOnLayout = (LinearLayout) findViewById(R.id.ll_screen_on);
        screenOffLayout = (LinearLayout) findViewById(R.id.ll_screen_off);
        paceLayout = (LinearLayout) findViewById(R.id.ll_pace);
        paceView = (TextView) findViewById(R.id.tvpace);
        appNameView = (TextView) findViewById(R.id.tv_appname);
        String userDevice = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;
        deviceInfo = userDevice;
        handler = new Handler();
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder a_builder = new AlertDialog.Builder(CountBasedActivities.this);
                a_builder.setMessage("Are you sure ! You wnat to Reset the count ");
                a_builder.setTitle("Stridely");
                a_builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the current timer and then recreates the activity, which rebuilds
                        // every view, listener, speech engine and a fresh WorkoutTimer through
                        // onCreate.
                        workoutTimer.reset();
                        recreate();
                    }
                });
                a_builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                a_builder.create().show();
            }
        });


        Bundle b = getIntent().getExtras();
        if (b != null) {
            mode = b.getString("mode");
            activityType = b.getString("activtybase");
            appNameView.setText(mode);
            String imageUrl = b.getString("imageurl");
            com.bumptech.glide.Glide.with(context).load(imageUrl).into(plankImage);
            // Expects the "mode" extra whenever extras are present, since equalsIgnoreCase is
            // called on it. Push-Ups hides the status, seconds and pace views, so no pace can be
            // chosen for it.
            if (mode.equalsIgnoreCase("Push-Ups")) {
                statusView.setVisibility(View.GONE);
                secondsView.setVisibility(View.GONE);
                paceLayout.setVisibility(View.GONE);
            }
        }

        speechEngine = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // The language is set only after initialization reports success; until then
                    // this code has set no locale on the engine.
                    speechEngine.setLanguage(new Locale("en", "IN"));
                }
            }
        });

        countdownSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    countdownSpeech.setLanguage(new Locale("en", "IN"));
                }
            }
        });

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = prefs.getString("eventID", null);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "cykul", this);
        leader = prefs.getString("leader", null);

        leftSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide);
        rightSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide);
        leftSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_reverse);
        rightSlideReverseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_reverse);
        // Built with a starting value of 0 and the current paceDelay; the pace picker rebuilds it
        // the same way whenever the delay changes.
        workoutTimer = new WorkoutTimer(handler, countView, statusView, 0L, mode, speechEngine, countdownSpeech, paceDelay, plankImage, context, secondsView);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountdown();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseSession();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSession();
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeSession();
            }
        });
        // The two layouts act as a toggle: tapping the visible one swaps it for the other and sets
        // or clears FLAG_KEEP_SCREEN_ON to match.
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
                allowScreenOff();
            }
        });
        paceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
                ViewGroup container = null;
                View view = getLayoutInflater().inflate(R.layout.activities_list, container);
                final ListView listView = (ListView) view.findViewById(R.id.listview);
                dialog.setContentView(view);
                final ArrayList<String> plants = new ArrayList<String>(Arrays.asList(paceOptions));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, plants);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the "Select Pace" prompt, which has no leading number and
                        // would fail to parse, so it is skipped and the dialog stays open.
                        if (position != 0) {
                            // The leading two digits of the entry are the pace in seconds
                            String str = (String) listView.getItemAtPosition(position);
                            String newSpeed = str.substring(0, 2);
                            int frame = Integer.parseInt(newSpeed);
                            // Divides the pace by 12 with integer division and then converts to
                            // milliseconds: "36 sec" gives 36 / 12 = 3, then 3000 ms, while "60
                            // sec" gives 5000 ms.
                            paceDelay = (frame / 12);
                            paceView.setText("Pace = " + frame);
                            paceDelay = paceDelay * 1000;
                            // The old timer is reset before a new one with the new delay takes its
                            // place, so counting starts again from 0. A pace can only be picked
                            // before starting, because startCountdown hides the pace layout.
                            workoutTimer.reset();
                            workoutTimer = new WorkoutTimer(handler, countView, statusView, 0L, mode, speechEngine, countdownSpeech, paceDelay, plankImage, context, secondsView);
                            dialog.cancel();
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
