/*
 * Click handler for the checklist's fix button. It holds the checklist's views and
 * MapsActivityNew's flags, where 1 means a check passed. A click shows the message layout and the
 * hints for the failing checks. When location or battery fails, it starts CadenceFixRunnable,
 * which waits for location and then chains to CadenceFixWaitRunnable. When only the fix fails, it
 * shows a spinner and starts CadenceWaitRunnable. The runnables reach the views through this
 * object's fields.
 */
package com.campus.life.app.recordActivity.maps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * "Fix" on the start checklist: shows the suggestions, then fixes the checks that failed in turn,
 * location settings first (CadenceFixRunnable), then battery and the fix (CadenceFixWaitRunnable
 * and the runnables after it); with only the fix missing it polls for one (CadenceWaitRunnable).
 */
class CadenceClickListener implements View.OnClickListener {
    /**
     * Shared with the worker runnables, which read its flags, start its requests and store their
     * threads in its workerThread fields.
     */
    final MapsActivityNew activity;
    final TextView progressOne;
    final LinearLayout iconOne;
    final ProgressBar iconTwo;
    final ImageView iconThree;
    final ImageView iconFour;
    final ImageView iconFive;
    final TextView iconSix;
    final TextView iconSeven;
    final CheckBox iconEight;
    final TextView locationText;
    final TextView batteryText;
    final ProgressBar progressTwo;
    final ImageView iconNine;
    final ImageView iconTen;
    final ImageView iconEleven;
    final ProgressBar gpsProgress;
    final ImageView gpsIcon;
    final ImageView gpsRight;
    final ImageView gpsWrong;

    CadenceClickListener(MapsActivityNew activity, TextView stop, LinearLayout msgLayout, ProgressBar fixProgress,
                         ImageView fixIcon, ImageView fixWrong, ImageView fixRight, TextView go,
                         TextView suggestion, CheckBox checkBox, TextView locationText, TextView batteryText,
                         ProgressBar batteryProgress, ImageView batteryIcon, ImageView batteryWrong,
                         ImageView batteryRight, ProgressBar gpsProgress, ImageView gpsIcon,
                         ImageView gpsRight, ImageView gpsWrong) {
        this.activity = activity;
        // The constructor arguments are stored under other field names. For example, msgLayout
        // becomes iconOne, fixProgress becomes iconTwo and batteryProgress becomes progressTwo,
        // and the runnables use these field names.
        this.progressOne = stop;
        this.iconOne = msgLayout;
        this.iconTwo = fixProgress;
        this.iconThree = fixIcon;
        this.iconFour = fixWrong;
        this.iconFive = fixRight;
        this.iconSix = go;
        this.iconSeven = suggestion;
        this.iconEight = checkBox;
        this.locationText = locationText;
        this.batteryText = batteryText;
        this.progressTwo = batteryProgress;
        this.iconNine = batteryIcon;
        this.iconTen = batteryWrong;
        this.iconEleven = batteryRight;
        this.gpsProgress = gpsProgress;
        this.gpsIcon = gpsIcon;
        this.gpsRight = gpsRight;
        this.gpsWrong = gpsWrong;
    }

    @Override
    public void onClick(View view) {
        iconOne.setVisibility(View.VISIBLE);
        // Each hint is shown only for a check whose flag is not 1.
        locationText.setVisibility(activity.gpsEnabled == 1 ? View.GONE : View.VISIBLE);
        batteryText.setVisibility(activity.batteryOk == 1 ? View.GONE : View.VISIBLE);
        // A battery failure alone also takes this branch. CadenceFixRunnable then finds location
        // already on and moves straight to the battery step.
        if (activity.gpsEnabled != 1 || activity.batteryOk != 1) {
            if (activity.gpsEnabled != 1) {
                gpsProgress.setVisibility(View.VISIBLE);
                // Asks the activity to raise the location settings request. CadenceFixRunnable
                // waits for gpsEnabled to become 1 afterwards.
                activity.checkLocationSettings(activity.context);
            }
            // Runs off the UI thread because the runnable sleeps in a loop.
            activity.workerThread1 = new Thread(new CadenceFixRunnable(this));
            activity.workerThread1.start();
        } else if (activity.locationOk != 1) {
            iconTwo.setVisibility(View.VISIBLE);
            activity.workerThread3 = new Thread(new CadenceWaitRunnable(this));
            activity.workerThread3.start();
        }
    }
}
