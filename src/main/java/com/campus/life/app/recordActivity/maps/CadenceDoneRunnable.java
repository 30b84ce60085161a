/*
 * UI-thread step that CadenceWaitRunnable posts once locationOk reaches 1; it marks the location
 * row done in the CadenceClickListener's views. It hides iconTwo, tints iconThree green1, swaps
 * iconFour for iconFive and logs the status flags.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class CadenceDoneRunnable implements Runnable {
    final CadenceWaitRunnable waitRunnable;

    CadenceDoneRunnable(CadenceWaitRunnable wicket) {
        this.waitRunnable = wicket;
    }

    @Override
    public void run() {
        waitRunnable.clickListener.iconTwo.setVisibility(View.INVISIBLE);
        waitRunnable.clickListener.iconThree.setColorFilter(ContextCompat.getColor(waitRunnable.clickListener.activity.context, R.color.green1),
                PorterDuff.Mode.SRC_IN);
        waitRunnable.clickListener.iconFour.setVisibility(View.GONE);
        waitRunnable.clickListener.iconFive.setVisibility(View.VISIBLE);
        Log.d("paramvalue3", waitRunnable.clickListener.activity.gpsEnabled +
                "," + waitRunnable.clickListener.activity.batteryOk + "," + waitRunnable.clickListener.activity.locationOk);
        // When all three flags are 1, the progressOne spinner is removed, iconSix is shown and
        // iconSeven is replaced by iconEight. Otherwise those views keep their state.
        if (waitRunnable.clickListener.activity.gpsEnabled == 1
                && waitRunnable.clickListener.activity.batteryOk == 1
                && waitRunnable.clickListener.activity.locationOk == 1) {
            waitRunnable.clickListener.progressOne.setVisibility(View.GONE);
            waitRunnable.clickListener.iconSix.setVisibility(View.VISIBLE);
            waitRunnable.clickListener.iconSeven.setVisibility(View.GONE);
            waitRunnable.clickListener.iconEight.setVisibility(View.VISIBLE);
        }
    }
}
