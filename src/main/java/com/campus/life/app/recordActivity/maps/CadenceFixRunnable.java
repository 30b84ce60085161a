/*
 * The first worker of the checklist fix, run on its own thread. It sleeps in 300 ms steps until
 * MapsActivityNew reports location on. Then, on the UI thread, it marks the location row green and
 * ticked, requests the battery exemption when that check fails, and starts CadenceFixWaitRunnable
 * on a new thread kept as workerThread2.
 */
package com.campus.life.app.recordActivity.maps;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;

/**
 * First step of the checklist fix: waits until location settings are on, marks that row, asks
 * for the battery exemption when it is missing and hands on to CadenceFixWaitRunnable.
 */
class CadenceFixRunnable implements Runnable {
    final CadenceClickListener clickListener;

    CadenceFixRunnable(CadenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        final MapsActivityNew activity = clickListener.activity;
        // Polls the flag that the location settings result sets. An interrupt ends the thread
        // quietly, with no UI change and no next step.
        while (activity.gpsEnabled != 1) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
        // View changes and starting the next step run on the UI thread, since this worker thread
        // cannot touch views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clickListener.gpsProgress.setVisibility(View.INVISIBLE);
                clickListener.gpsIcon.setColorFilter(ContextCompat.getColor(activity.context, R.color.green1), PorterDuff.Mode.SRC_IN);
                clickListener.gpsWrong.setVisibility(View.GONE);
                clickListener.gpsRight.setVisibility(View.VISIBLE);
                if (activity.batteryOk != 1) {
                    clickListener.progressTwo.setVisibility(View.VISIBLE);
                    // The exemption request exists only from API 23. On older devices the battery
                    // spinner still shows and the next step still starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.requestBatteryOptimizationExemption();
                    }
                }
                // The next step is started whether or not the battery check passed.
                activity.workerThread2 = new Thread(new CadenceFixWaitRunnable(CadenceFixRunnable.this));
                activity.workerThread2.start();
            }
        });
    }
}
