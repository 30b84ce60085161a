/*
 * A bound Service that listens to the GPS provider through LocationManager. Each fix is
 * rebroadcast with LocalBroadcastManager under a fixed action, with the Location as an extra.
 * Clients bind and get the service from LocalBinder, then call requestLocationUpdates and
 * removeLocationUpdates. Each call also stores the requesting state through LocationPrefs, and
 * onDestroy removes updates when the service goes away.
 */
package com.campus.life.app.recordActivity.maps;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The recording screens' bound location service: while updates are requested, each GPS fix is
 * sent as a local broadcast with the Location under the key that the screens read.
 */
public class LocationUpdatesService extends Service implements LocationListener {

    /**
     * Handed to every binding client, so they all reach this same service instance.
     */
    private final IBinder binder = new LocalBinder();
    private LocationManager locationManager;

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        // The requesting state is saved before the listener is registered, so readers of
        // LocationPrefs see updates as on once this runs.
        LocationPrefs.setRequestingUpdates(this, true);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks for GPS fixes at most about once per 1000 ms with no minimum distance, delivered on
        // the main looper so onLocationChanged runs on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, this, Looper.getMainLooper());
    }

    public void removeLocationUpdates() {
        LocationPrefs.setRequestingUpdates(this, false);
        // The manager is only set by requestLocationUpdates, so without a prior request only the
        // saved state changes.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Receivers must register for this exact action and read the Location under the extra key
        // below.
        Intent intent = new Intent("com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast");
        intent.putExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice.location", location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Provider status and enable or disable events are ignored. Only fixes are forwarded.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops the GPS listener and clears the saved flag when the last client unbinds or the
        // service is stopped.
        removeLocationUpdates();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
