/*
 * Runs on the UI thread once GpsWaitRunnable sees gpsEnabled == 1. It hides the spinner, tints
 * iconOne green1, shows iconTwo and hides iconThree. Unlike the battery and location done steps,
 * this one shows iconTwo rather than hiding it.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class GpsDoneRunnable implements Runnable {
    final GpsWaitRunnable waitRunnable;

    GpsDoneRunnable(GpsWaitRunnable wicket) {
        this.waitRunnable = wicket;
    }

    @Override
    public void run() {
        waitRunnable.clickListener.progress.setVisibility(View.INVISIBLE);
        waitRunnable.clickListener.iconOne.setColorFilter(ContextCompat.getColor(waitRunnable.clickListener.activity.context, R.color.green1), PorterDuff.Mode.SRC_IN);
        waitRunnable.clickListener.iconTwo.setVisibility(View.VISIBLE);
        waitRunnable.clickListener.iconThree.setVisibility(View.GONE);
        // When all three flags are 1, the prompt switches from labelOne to labelTwo and the check
        // box appears.
        if (waitRunnable.clickListener.activity.gpsEnabled == 1
                && waitRunnable.clickListener.activity.batteryOk == 1
                && waitRunnable.clickListener.activity.locationOk == 1) {
            waitRunnable.clickListener.labelOne.setVisibility(View.GONE);
            waitRunnable.clickListener.labelTwo.setVisibility(View.VISIBLE);
            waitRunnable.clickListener.checkBox.setVisibility(View.VISIBLE);
        }
    }
}
