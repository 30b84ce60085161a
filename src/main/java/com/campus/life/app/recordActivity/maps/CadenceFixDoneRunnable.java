/*
 * UI-thread step that CadenceFixWaitRunnable posts after batteryOk reaches 1. It marks the battery
 * row done. If no location has been obtained yet, it starts location polling on workerThread3
 * through CadenceFixLoopRunnable, which later posts CadenceFixUiRunnable. workerThread3 and
 * pauseFlag are the same activity state that LocationClickListener uses, so the two paths replace
 * each other's polling thread.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class CadenceFixDoneRunnable implements Runnable {
    final CadenceFixWaitRunnable fixWaitRunnable;

    CadenceFixDoneRunnable(CadenceFixWaitRunnable wicket) {
        this.fixWaitRunnable = wicket;
    }

    @Override
    public void run() {
        fixWaitRunnable.fixRunnable.clickListener.progressTwo.setVisibility(View.INVISIBLE);
        fixWaitRunnable.fixRunnable.clickListener.iconNine.setColorFilter(ContextCompat.getColor(fixWaitRunnable.fixRunnable.clickListener.activity.context, R.color.green1),
                PorterDuff.Mode.SRC_IN);
        fixWaitRunnable.fixRunnable.clickListener.iconTen.setVisibility(View.GONE);
        fixWaitRunnable.fixRunnable.clickListener.iconEleven.setVisibility(View.VISIBLE);
        Log.d("paramvalue2", fixWaitRunnable.fixRunnable.clickListener.activity.gpsEnabled +
                "," + fixWaitRunnable.fixRunnable.clickListener.activity.batteryOk + "," + fixWaitRunnable.fixRunnable.clickListener.activity.locationOk);

        // locationOk == 0 means no location yet, so iconTwo is shown and polling begins. Any other
        // value skips this block.
        if (fixWaitRunnable.fixRunnable.clickListener.activity.locationOk == 0) {
            fixWaitRunnable.fixRunnable.clickListener.iconTwo.setVisibility(View.VISIBLE);
            // A poller that is still running is interrupted and pauseFlag is cleared, so the check
            // below starts a replacement. If no thread is alive, pauseFlag alone decides whether
            // one starts.
            if (fixWaitRunnable.fixRunnable.clickListener.activity.workerThread3 != null
                    && fixWaitRunnable.fixRunnable.clickListener.activity.workerThread3.isAlive()) {
                fixWaitRunnable.fixRunnable.clickListener.activity.workerThread3.interrupt();
                fixWaitRunnable.fixRunnable.clickListener.activity.pauseFlag = false;
            }
            if (!fixWaitRunnable.fixRunnable.clickListener.activity.pauseFlag) {
                fixWaitRunnable.fixRunnable.clickListener.activity.pauseFlag = true;
                fixWaitRunnable.fixRunnable.clickListener.activity.workerThread3 = new Thread(new CadenceFixLoopRunnable(this));
                fixWaitRunnable.fixRunnable.clickListener.activity.workerThread3.start();
            }
        }

        // When all three flags are 1, the spinner goes, iconSix and iconEight appear, and
        // iconSeven and iconOne are hidden.
        if (fixWaitRunnable.fixRunnable.clickListener.activity.gpsEnabled == 1
                && fixWaitRunnable.fixRunnable.clickListener.activity.batteryOk == 1
                && fixWaitRunnable.fixRunnable.clickListener.activity.locationOk == 1) {
            fixWaitRunnable.fixRunnable.clickListener.progressOne.setVisibility(View.GONE);
            fixWaitRunnable.fixRunnable.clickListener.iconSix.setVisibility(View.VISIBLE);
            fixWaitRunnable.fixRunnable.clickListener.iconSeven.setVisibility(View.GONE);
            fixWaitRunnable.fixRunnable.clickListener.iconOne.setVisibility(View.GONE);
            fixWaitRunnable.fixRunnable.clickListener.iconEight.setVisibility(View.VISIBLE);
        }
    }
}
