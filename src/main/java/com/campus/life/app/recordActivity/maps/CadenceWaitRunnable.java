/*
 * Polls for a location on a background thread. Each pass calls loadLastLocation and logs the
 * status flags. Once locationOk is 1, it posts CadenceDoneRunnable to the UI thread and returns.
 */
package com.campus.life.app.recordActivity.maps;

import android.util.Log;

class CadenceWaitRunnable implements Runnable {
    final CadenceClickListener clickListener;

    CadenceWaitRunnable(CadenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        while (true) {
            clickListener.activity.loadLastLocation();
            Log.d("paramvalue13", clickListener.activity.gpsEnabled +
                    "," + clickListener.activity.batteryOk + "," + clickListener.activity.locationOk);
            if (clickListener.activity.locationOk == 1) {
                clickListener.activity.runOnUiThread(new CadenceDoneRunnable(this));
                return;
            }
            // An interrupt during the 600 ms sleep ends polling; otherwise polling continues until
            // locationOk == 1.
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Sets the interrupt flag again after the catch cleared it, so any later check on
                // this thread can see that it was interrupted.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
