/*
 * Rowing screen that shows the running distance. It registers a local receiver for the Rowing
 * action, then binds RowingServices and, once connected, asks it for location updates. Each
 * broadcast fix adds its distance from the previous fix to a running total in metres, shown in
 * kilometres. onDestroy unregisters the receiver and unbinds the service.
 */
package com.campus.life.app.recordActivity.maps;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.campus.life.app.R;

import java.util.Locale;

/**
 * The outdoor rowing screen that the hubs and recording screens open: it adds up the distance
 * between the fixes that RowingServices broadcasts and shows it; it binds the service and asks it
 * for location updates.
 */
public class RowingMapsActivity extends AppCompatActivity {

    private TextView distanceText;
    /**
     * The previous fix. It is null until the first broadcast, so the first fix only sets the
     * starting point.
     */
    private Location lastLocation;
    /**
     * Total path length in metres, the sum of the distances between consecutive fixes.
     */
    private float distance;

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The key carries the "_Rowing" suffix, so fixes from LocationUpdatesService, which
            // uses the key without it, are not read here.
            Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice_Rowing.location");
            if (location == null) return;
            // For example, fixes 250 m and then 300 m apart give 550 m, which shows as "0.55 km".
            // Locale.US keeps the decimal point whatever the device language.
            if (lastLocation != null) distance += lastLocation.distanceTo(location);
            lastLocation = location;
            distanceText.setText(String.format(Locale.US, "%.2f km", distance / 1000));
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Updates start only once the binding completes, since the service object is not available
        // before this callback.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((RowingServices.LocalBinder) service).getService().requestLocationUpdates();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rowing_maps);
        distanceText = findViewById(R.id.rowing_distance);
        // Registered before binding, so the first fix the service sends already has a receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver,
                new IntentFilter("com.google.android.gms.location.sample.locationupdatesforegroundservice_Rowing.broadcast"));
        // BIND_AUTO_CREATE starts the service if it is not already running. It stays alive while
        // this screen is bound.
        bindService(new Intent(this, RowingServices.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Undoes both steps from onCreate, so no fixes arrive after the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
