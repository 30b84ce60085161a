/*
 * Polling loop for workerThread3, started by CadenceFixDoneRunnable. Every 600 ms it asks the
 * activity to load the last location and logs the status flags. Once locationOk is 1, it posts
 * CadenceFixUiRunnable to the UI thread and ends.
 */
package com.campus.life.app.recordActivity.maps;

import android.util.Log;

class CadenceFixLoopRunnable implements Runnable {
    final CadenceFixDoneRunnable fixDoneRunnable;

    CadenceFixLoopRunnable(CadenceFixDoneRunnable wicket) {
        this.fixDoneRunnable = wicket;
    }

    @Override
    public void run() {
        while (true) {
            fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.loadLastLocation();
            Log.d("paramvalue13", fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.gpsEnabled +
                    "," + fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.batteryOk + "," +
                    fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.locationOk);
            // The flag is read right after each load request, so a value that is already set is
            // reported without sleeping first.
            if (fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.locationOk == 1) {
                fixDoneRunnable.fixWaitRunnable.fixRunnable.clickListener.activity.runOnUiThread(new CadenceFixUiRunnable(this));
                return;
            }
            // Interrupting this thread ends the loop.
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Sets the interrupt status again, since catching the exception cleared it, so the
                // thread ends in the interrupted state.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
