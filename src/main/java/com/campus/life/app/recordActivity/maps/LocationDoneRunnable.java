/*
 * Runs on the UI thread after LocationWaitRunnable sees locationOk == 1. It hides the spinner,
 * tints iconOne green1 and swaps iconTwo for iconThree.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class LocationDoneRunnable implements Runnable {
    final LocationWaitRunnable waitRunnable;

    LocationDoneRunnable(LocationWaitRunnable wicket) {
        this.waitRunnable = wicket;
    }

    @Override
    public void run() {
        waitRunnable.clickListener.progress.setVisibility(View.INVISIBLE);
        waitRunnable.clickListener.iconOne.setColorFilter(ContextCompat.getColor(waitRunnable.clickListener.activity.context, R.color.green1),
                PorterDuff.Mode.SRC_IN);
        waitRunnable.clickListener.iconTwo.setVisibility(View.GONE);
        waitRunnable.clickListener.iconThree.setVisibility(View.VISIBLE);

        // gpsEnabled and batteryOk are read as they stand now, as set by the other checks. Only
        // when all three flags equal 1 does labelOne give way to labelTwo and the check box.
        // Otherwise the prompt is left unchanged.
        if (waitRunnable.clickListener.activity.gpsEnabled == 1
                && waitRunnable.clickListener.activity.batteryOk == 1
                && waitRunnable.clickListener.activity.locationOk == 1) {
            waitRunnable.clickListener.labelOne.setVisibility(View.GONE);
            waitRunnable.clickListener.labelTwo.setVisibility(View.VISIBLE);
            waitRunnable.clickListener.checkBox.setVisibility(View.VISIBLE);
        }
    }
}
