/*
 * Runs on the UI thread once BatteryWaitRunnable sees batteryOk == 1 and marks the battery step as
 * passed. It hides the spinner, tints iconOne with the green1 colour, swaps iconTwo for iconThree
 * and logs the three status flags.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class BatteryDoneRunnable implements Runnable {
    final BatteryWaitRunnable waitRunnable;

    BatteryDoneRunnable(BatteryWaitRunnable wicket) {
        this.waitRunnable = wicket;
    }

    @Override
    public void run() {
        waitRunnable.clickListener.progress.setVisibility(View.INVISIBLE);
        waitRunnable.clickListener.iconOne.setColorFilter(ContextCompat.getColor(waitRunnable.clickListener.activity.context, R.color.green1),
                PorterDuff.Mode.SRC_IN);
        waitRunnable.clickListener.iconTwo.setVisibility(View.GONE);
        waitRunnable.clickListener.iconThree.setVisibility(View.VISIBLE);
        Log.d("paramvalue2", waitRunnable.clickListener.activity.gpsEnabled +
                "," + waitRunnable.clickListener.activity.batteryOk + "," + waitRunnable.clickListener.activity.locationOk);
        // Only when the gps, battery and location flags all equal 1 does the prompt switch from
        // labelOne to labelTwo and show the check box. If any flag is still not 1, the prompt
        // stays as it is.
        if (waitRunnable.clickListener.activity.gpsEnabled == 1
                && waitRunnable.clickListener.activity.batteryOk == 1
                && waitRunnable.clickListener.activity.locationOk == 1) {
            waitRunnable.clickListener.labelOne.setVisibility(View.GONE);
            waitRunnable.clickListener.labelTwo.setVisibility(View.VISIBLE);
            waitRunnable.clickListener.checkBox.setVisibility(View.VISIBLE);
        }
    }
}
