/*
 * UI-thread step that CadenceFixLoopRunnable posts once locationOk reaches 1; it marks the
 * location row done on the fix path. It reaches its views through a four-link chain back to the
 * CadenceFixRunnable's click listener. Every runnable in that chain must keep its reference for
 * this to work. The row update matches CadenceDoneRunnable: iconThree is tinted green1, iconFour
 * is swapped for iconFive, and the flags are logged.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

class CadenceFixUiRunnable implements Runnable {
    final CadenceFixLoopRunnable fixLoopRunnable;

    CadenceFixUiRunnable(CadenceFixLoopRunnable wicket) {
        this.fixLoopRunnable = wicket;
    }

    @Override
    public void run() {
        // CadenceFixDoneRunnable showed iconTwo when polling began; it is hidden again here now
        // that a location exists.
        fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconTwo.setVisibility(View.INVISIBLE);
        fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconThree.setColorFilter(ContextCompat.getColor(fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.context, R.color.green1),
                PorterDuff.Mode.SRC_IN);
        fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconFour.setVisibility(View.GONE);
        fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconFive.setVisibility(View.VISIBLE);
        Log.d("paramvalue3", fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.gpsEnabled +
                "," + fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.batteryOk + "," +
                fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.locationOk);

        // When all three flags are 1, the spinner is removed and iconSix and iconEight are shown.
        // Unlike CadenceDoneRunnable, this branch also hides iconOne, matching the all-passed
        // branch in CadenceFixDoneRunnable. If gpsEnabled or batteryOk is still not 1, the views
        // are left unchanged.
        if (fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.gpsEnabled == 1
                && fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.batteryOk == 1
                && fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.locationOk == 1) {
            fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.progressOne.setVisibility(View.GONE);
            fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconSix.setVisibility(View.VISIBLE);
            fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconSeven.setVisibility(View.GONE);
            fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconOne.setVisibility(View.GONE);
            fixLoopRunnable.fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.iconEight.setVisibility(View.VISIBLE);
        }
    }
}
