/*
 * Counts steps in a foreground service and reports the count and walked distance. The sensor is
 * registered in onCreate, and each accelerometer reading goes to a StepDetector whose onStep
 * callback raises the count, converts it to kilometres using a stride derived from the stored
 * height and category, refreshes the notification once it exists, and broadcasts both values
 * inside the app. A "StartserviceManual" command sets the count from the intent, starts or resumes
 * the stopwatch and posts the foreground notification; "StopserviceManual" pauses the stopwatch,
 * leaves the foreground and stops listening. LocalBinder hands bound clients this instance.
 */
package com.campus.life.app.recordActivity.stepCounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.campus.life.app.R;
import com.campus.life.app.recordActivity.StepActivityManual;

import app.exercise.StopwatchService;
import app.util.PrefsHelper;

import app.pedometer.StepDetector;
import app.pedometer.StepListener;

public class StepManualUpdateService extends Service implements SensorEventListener, StepListener {


    private NotificationManager notificationManager;
    String channelId = "com.oneness.foundation.app.recordActivity.stepsmanual";

    private Sensor stepSensor;
    private SensorManager sensorManager;
    private StepDetector stepDetector;
    private int stepCount = 0;
    /**
     * Starts true and becomes false only in the stop branch; the start branch reads it to choose
     * between resuming and first starting the stopwatch.
     */
    boolean serviceActive = true;

    StopwatchService stopwatch;
    String height, category, skipValue, minimumHeight;
    double heightValue = 0.0;
    Notification notification;
    private final IBinder binder = new LocalBinder();

    Handler handler;

    double distance = 0.0, strideLength = 0.0, distanceKm = 0.0, roundedDistanceKm = 0.0;

    NotificationCompat.Builder notificationBuilder;
    Context context;

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new Handler();
        //init sensor and stepDetector
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        stepDetector = new StepDetector();
        stepDetector.registerListener(this);
        // Listening begins when the service is created, before any start command, so steps can be
        // counted while no notification exists yet.
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);

        // The stopwatch is seeded with the paused time stored under "pausetime", read as a long
        // and defaulting to zero.
        stopwatch = new StopwatchService(context, handler, Long.parseLong(PrefsHelper.getString2("pausetime", "0", context)));
        category = PrefsHelper.getString2("category", "", context).trim();
        height = PrefsHelper.getString2("height", "", context).trim();
        skipValue = PrefsHelper.getString2("skipval", "0", context).trim();
        minimumHeight = PrefsHelper.getString2("minimumHeight", "100", context).trim();


        if (!height.isEmpty()) {
            // A stored height at or below the minimum is replaced by 188: with the default minimum
            // of 100, "90" becomes 188 and "170" stays 170. An empty height leaves heightValue at
            // 0.0, which leads to the 78 default below.
            heightValue = Double.parseDouble(height) <= Double.parseDouble(minimumHeight) ? 188 : Double.parseDouble(height);
        }

        // Stride is a fixed fraction of height per category, so "Male" with 170 gives 70.55; any
        // other category, or no height, uses 78.
        if (category.equalsIgnoreCase("Male") && heightValue > 0) {
            strideLength = heightValue * 0.415;
        } else if (category.equalsIgnoreCase("Female") && heightValue > 0) {
            strideLength = heightValue * 0.413;
        } else {
            strideLength = 78;
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            stepDetector.updateAccel(sensorEvent.timestamp, sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onStep(long sample) {
        // Adds to whatever count the last start command set, or to zero before any start.
        stepCount++;

            distance = calculateDistance(stepCount);

        // notificationBuilder and notificationManager are only set once a "StartserviceManual"
        // command has been handled; before that no notification is updated.
        if (notificationBuilder != null) {
            updateNotification( notificationBuilder, String.valueOf(stepCount));
        }

        // Limited to this app's package and sent through LocalBroadcastManager; count and distance
        // both travel as strings.
        Intent in = new Intent("com.campus.life.appstepmanual.broadcast");

        in.setPackage(context.getPackageName());
        in.putExtra("Mysteps", String.valueOf(stepCount));
        in.putExtra("MyDistance", String.valueOf(distance));
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
    }

    // stride length is in centimetres; the result is in kilometres rounded to two decimals
    public double calculateDistance(int stepCount) {
        // Steps times centimetres per step gives centimetres, and dividing by 100,000 gives
        // kilometres: with the default stride of 78 and 1500 steps, 117000 / 100000 = 1.17.
        distanceKm = (stepCount * strideLength) / (100.0 * 1000);
        // Scaling by 100, rounding and dividing back keeps two decimals, so 0.783 becomes 0.78.
        roundedDistanceKm = Math.round(distanceKm * 100.0) / 100.0;
        return roundedDistanceKm;
    }

    void updateNotification(NotificationCompat.Builder notificationBuilder,String stepCount) {


        // Changes only the text on the builder kept from showForegroundNotification; posting under
        // the foreground notification's id replaces that notification instead of adding another.
        notificationBuilder.setContentText("Steps "+stepCount);

        // Notify the user through the notification manager
        notificationManager.notify(234567004, notificationBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stop pauses the stopwatch, drops the foreground state, ends the service for this start
        // id and stops listening to the sensor.
        if (intent.getAction().equals("StopserviceManual")) {

            //stop foreground service
            stopwatch.pause();
            stopForeground(true);
            stopSelfResult(startId);
            sensorManager.unregisterListener(this);
            serviceActive = false;
        } else if (intent.getAction().equals("StartserviceManual")) {

            // serviceActive is false only after a stop command, so a restart resumes the paused
            // stopwatch and listens to the sensor again. A thread that was never started is
            // started only once.
            if (!serviceActive) {
                stopwatch.resumeTimer();
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                if (stopwatch.getState() == Thread.State.NEW) {
                    stopwatch.startTimer();
                }

            }
            // Overwrites any steps counted since creation with the caller's "stepcount" extra,
            // which must parse as an integer.
            stepCount = Integer.parseInt(intent.getStringExtra("stepcount"));

            //Start foreground Service
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "My Manual Background Service", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                notificationManager.createNotificationChannel(notificationChannel);

            }
            showForegroundNotification(String.valueOf(stepCount));
        }
        // If the system kills the process, the service is not recreated until a new start command
        // arrives.
        return START_NOT_STICKY;
    }



    private void showForegroundNotification(String steps) {
        String title = context.getString(R.string.app_name);
        String subActivity = "One Rupee Recording Started";
        int img = R.drawable.logo_share;
        int notificationId = 234567004;

        Intent notificationIntent = new Intent(context, StepActivityManual.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        // Stored in a field so onStep can change just the text and repost through
        // updateNotification.
        notificationBuilder = new NotificationCompat
                .Builder(context, channelId)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(img)
                .setContentTitle(title)
                .setContentText("Steps "+steps)
                .setSubText(subActivity)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("service")
                .setContentIntent(pendingIntent);

        notification = notificationBuilder.build();

        // From UPSIDE_DOWN_CAKE on, startForeground is given the special-use service type; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);

        }else{
            startForeground(notificationId, notification);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopSelf();
        sensorManager.unregisterListener(this);
        // Destruction stops the timer, whereas the stop command only pauses it.
        stopwatch.stopTimer();
        Log.d("Notificationdestroy", "called");
    }

    //Binder for service communication
    public class LocalBinder extends Binder {
        /**
         * Bound clients call this to reach the running instance and its public methods, such as
         * calculateDistance.
         */
        public StepManualUpdateService getService() {
            return StepManualUpdateService.this;
        }
    }

}
