/*
 * Tracks the device location as a bound and started service with the fused location provider, and
 * broadcasts the accurate fixes inside the app. onCreate builds the location callback and request
 * and registers a notification channel. A bound client calls requestLocationUpdates to start
 * tracking and removeLocationUpdates to end it. The requesting flag persisted in LocationPrefs is
 * shared state: onStartCommand and onUnbind read it to decide whether to show the foreground
 * notification, so tracking goes on after the last client unbinds. Each fix passes through
 * onNewLocation, which keeps it and broadcasts it only if its accuracy is 15 metres or better.
 */
package com.campus.life.app.recordActivity.maps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.campus.life.app.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RowingServices extends Service {

    private static final String TAG = RowingServices.class.getSimpleName();
    private NotificationManager notificationManager;
    /**
     * Returned from both onBind and onRebind, so every client gets this same service instance
     * through LocalBinder.getService.
     */
    private final IBinder binder = new RowingServices.LocalBinder();
    /**
     * Set by onConfigurationChanged and cleared on bind and rebind. While it is true, onUnbind
     * skips the foreground step, so a client that unbinds and rebinds across a rotation does not
     * raise a notification.
     */
    private boolean changingConfiguration = false;
    private FusedLocationProviderClient fusedLocationClient;
    Context context;
    /**
     * Written both by the one-off cached lookup in getLastLocation and by every fix that reaches
     * onNewLocation, whatever its accuracy.
     */
    private Location lastLocation;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private Handler handler;

    public RowingServices() {
    }

    /**
     * Asks for a fix about every 6000 ms and accepts them as often as every 3000 ms, at high
     * accuracy. It must run before requestLocationUpdates uses locationRequest, and onCreate makes
     * sure of that.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(6000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The lookup is asynchronous, so lastLocation is filled in later by the listener. A null
     * result, meaning no cached fix, is logged the same way as a failed task.
     */
    private void getLastLocation() {
        try {
            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                lastLocation = task.getResult();
                            } else {
                                Log.w(TAG, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    /**
     * Location.getAccuracy is a radius in metres. For example, 12.0 is stored and broadcast, while
     * 20.0 is stored but not broadcast.
     */
    private void onNewLocation(Location location) {
        Log.i(TAG, "New location: " + location.getAccuracy());
        Log.d("myaccuracy", location.getAccuracy() + "");
        lastLocation = location;
        // Only sufficiently accurate fixes are broadcast
        if (location.getAccuracy() <= 15) {
            // Receivers must register for this exact action and read this exact extra key through
            // LocalBroadcastManager, or they get nothing.
            Intent intent = new Intent("com.google.android.gms.location.sample.locationupdatesforegroundservice_Rowing.broadcast");
            intent.putExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice_Rowing.location", location);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Called from requestLocationUpdates, onStartCommand and onUnbind. On API 26+ it registers its
     * own high-importance channel and uses notification id 3. Below that it uses id 12345677.
     * Tapping the notification opens MapsActivityNew.
     */
    private void startForegroundNotification() {
        final String NOTIFICATION_CHANNEL_ID = "com.campus.service.app.recordActivity.maps";
        String CHANNEL_NAME = getString(R.string.app_name);

        Intent i = new Intent(this, MapsActivityNew.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_HIGH);
            // Configure and register the notification channel.
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            startForeground(3, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_noti_icon)
                    .setContentTitle(CHANNEL_NAME)
                    .setContentText("LifeCykul tracking the Rowing Activity")
                    .setTicker("LifeCykul Recording Started")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory("service").setContentIntent(pi).build());
        } else {
            Notification notification =
                    new NotificationCompat.Builder(this, "channel_02").setSmallIcon(R.drawable.ic_noti_icon)
                            .setContentTitle(CHANNEL_NAME)
                            .setContentText("LifeCykul tracking the Rowing Activity")
                            .setTicker("LifeCykul Recording Started")
                            .setOngoing(true).setContentIntent(pi).build();

            startForeground(12345677, notification);
            // On this path the same id is also posted through the NotificationManager obtained in
            // onCreate.
            notificationManager.notify(12345677, notification);
        }
    }

    /**
     * The flag is cleared before stopSelf, so onUnbind and onStartCommand do not bring the
     * notification back. If a SecurityException is thrown, the flag is set back to true and the
     * service stays in the foreground.
     */
    public void removeLocationUpdates() {
        Log.i(TAG, "Removing location updates");
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            LocationPrefs.setRequestingUpdates(this, false);
            // Tracking has ended: the notification goes and the service stops once unbound.
            stopForeground(true);
            stopSelf();
        } catch (SecurityException unlikely) {
            LocationPrefs.setRequestingUpdates(this, true);
            Log.e(TAG, "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    /**
     * The flag is set before startService. onStartCommand runs later on the main thread, sees true
     * and shows the notification. Being started as well as bound keeps the service alive after
     * clients unbind. Callbacks arrive on the caller's looper. If a SecurityException is thrown,
     * the flag returns to false, but the notification below is still shown.
     */
    public void requestLocationUpdates() {
        Log.i(TAG, "Requesting location updates");
        LocationPrefs.setRequestingUpdates(this, true);
        startService(new Intent(getApplicationContext(), RowingServices.class));
        try {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            LocationPrefs.setRequestingUpdates(this, false);
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }
        startForegroundNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "in onBind()");
        changingConfiguration = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true;
    }

    @Override
    public void onCreate() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        context = this;
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A LocationResult can batch several fixes, and only the most recent one is passed
                // on.
                onNewLocation(locationResult.getLastLocation());
            }
        };
        createLocationRequest();
        getLastLocation();

        // This thread's looper backs handler, whose queued messages onDestroy removes.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Below that, channel_02 is just an id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);

            // Create the channel for the notification
            NotificationChannel mChannel =
                    new NotificationChannel("channel_02", name, NotificationManager.IMPORTANCE_DEFAULT);

            // Set the Notification Channel for the Notification Manager.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "in onRebind()");
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started");
        // Answers onUnbind's startForegroundService (API 26+), also in a recreated service.
        if (LocationPrefs.isRequestingUpdates(this)) startForegroundNotification();
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "Last client unbound from service");
        // Promotes the service to the foreground only when a real unbind happens while tracking is
        // on. On API 26+ it goes through startForegroundService, and onStartCommand then calls
        // startForeground.
        if (!changingConfiguration && LocationPrefs.isRequestingUpdates(this)) {
            Log.i(TAG, "Starting foreground service");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context,
                        new Intent(this, RowingServices.class));
            } else {
                startForegroundNotification();
            }
        }
        return true;
    }

    public class LocalBinder extends Binder {
        RowingServices getService() {
            return RowingServices.this;
        }
    }

}
