package com.campus.life.app.recordActivity.maps;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

/**
 * Runs once the finished route is framed on the map: takes the map's picture for the activity
 * image and uploads the activity with its summary values.
 */
class ActivitySummaryRunnable implements Runnable {
    final MapsActivityNew activity;
    final String distance;
    final String maxSpeed;
    final String avgSpeed;
    final String elapsedTime;
    final String avgCadence;

    ActivitySummaryRunnable(MapsActivityNew activity, String distance, String maxSpeed, String avgSpeed,
                            String elapsedTime, String avgCadence) {
        this.activity = activity;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.elapsedTime = elapsedTime;
        this.avgCadence = avgCadence;
    }

    @Override
    public void run() {
        MapsActivityNew.map.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                activity.activityImage = bitmap;
                activity.uploadActivityData(distance, maxSpeed, avgSpeed, elapsedTime, avgCadence);
            }
        });
    }
}
