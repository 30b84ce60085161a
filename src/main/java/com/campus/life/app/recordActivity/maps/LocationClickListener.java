/*
 * Handles a click that shows the spinner and starts workerThread3 to poll for the device's last
 * location. LocationWaitRunnable does the polling, and LocationDoneRunnable updates the held
 * views. workerThread3 and pauseFlag are activity state that CadenceFixDoneRunnable also uses, so
 * either path replaces the other's poller.
 */
package com.campus.life.app.recordActivity.maps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class LocationClickListener implements View.OnClickListener {
    final MapsActivityNew activity;
    final ProgressBar progress;
    final ImageView iconOne;
    final ImageView iconTwo;
    final ImageView iconThree;
    final TextView labelOne;
    final TextView labelTwo;
    final CheckBox checkBox;

    LocationClickListener(MapsActivityNew man, ProgressBar progress, ImageView iconOne,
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
        // The spinner is shown on every click, including one that ends up starting no new thread.
        progress.setVisibility(View.VISIBLE);
        // A poller that is still alive is interrupted and pauseFlag is cleared, so the click
        // restarts polling instead of leaving two loops running.
        if (activity.workerThread3 != null && activity.workerThread3.isAlive()) {
            activity.workerThread3.interrupt();
            activity.pauseFlag = false;
        }
        if (!activity.pauseFlag) {
            activity.pauseFlag = true;
            activity.workerThread3 = new Thread(new LocationWaitRunnable(this));
            activity.workerThread3.start();
        }
    }
}
