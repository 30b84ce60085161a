/*
 * Handles a click that asks the activity to check location settings and starts workerThread1 to
 * wait until gpsEnabled becomes 1. GpsWaitRunnable does the waiting, and GpsDoneRunnable updates
 * the held views on the UI thread. stopFlag and workerThread1 live on the activity and carry over
 * between clicks.
 */
package com.campus.life.app.recordActivity.maps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GpsClickListener implements View.OnClickListener {
    final MapsActivityNew activity;
    final ProgressBar progress;
    final ImageView iconOne;
    final ImageView iconTwo;
    final ImageView iconThree;
    final TextView labelOne;
    final TextView labelTwo;
    final CheckBox checkBox;

    GpsClickListener(MapsActivityNew man, ProgressBar progress, ImageView iconOne,
                     ImageView iconTwo, ImageView iconThree,
                     TextView labelOne, TextView labelTwo, CheckBox checkBox) {
        this.activity = man;
        this.progress = progress;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // If a wait thread from an earlier click is still alive, it is interrupted and stopFlag is
        // cleared, so a click during a wait restarts both the settings check and the wait.
        if (activity.workerThread1 != null && activity.workerThread1.isAlive()) {
            activity.workerThread1.interrupt();
            activity.stopFlag = false;
        }
        if (!activity.stopFlag) {
            activity.stopFlag = true;
            activity.checkLocationSettings(activity.context);
            activity.workerThread1 = new Thread(new GpsWaitRunnable(this));
            activity.workerThread1.start();
        }
    }
}
