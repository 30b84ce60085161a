/*
 * Handles a click that asks for exemption from battery optimisation and starts a background thread
 * that waits for the activity's batteryOk flag to become 1. BatteryWaitRunnable does the waiting
 * on workerThread2, and BatteryDoneRunnable then updates this listener's views on the UI thread.
 * goFlag and workerThread2 live on the activity and carry over between clicks, so a repeat click
 * restarts the wait instead of adding another thread.
 */
package com.campus.life.app.recordActivity.maps;

import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class BatteryClickListener implements View.OnClickListener {
    final MapsActivityNew activity;
    final ProgressBar progress;
    final ImageView iconOne;
    final ImageView iconTwo;
    final ImageView iconThree;
    final TextView labelOne;
    final TextView labelTwo;
    final CheckBox checkBox;

    BatteryClickListener(MapsActivityNew man, ProgressBar progress, ImageView iconOne,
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
        // If a wait thread from an earlier click is still alive, it is interrupted and goFlag is
        // cleared, so the block below runs again and starts a fresh thread.
        if (activity.workerThread2 != null && activity.workerThread2.isAlive()) {
            activity.workerThread2.interrupt();
            activity.goFlag = false;
        }
        if (!activity.goFlag) {
            activity.goFlag = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = activity.powerManager;
                // The request and the wait run only on API 23 and up, and only while the package
                // is not yet exempt. Below M, or when powerManager is null, the click just sets
                // goFlag.
                if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                    activity.requestBatteryOptimizationExemption();
                    activity.workerThread2 = new Thread(new BatteryWaitRunnable(this));
                    activity.workerThread2.start();
                }
            }
        }
    }
}
