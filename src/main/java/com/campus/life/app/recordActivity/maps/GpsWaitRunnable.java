/*
 * Background loop for workerThread1 that spins until gpsEnabled is 1, then posts GpsDoneRunnable
 * to the UI thread.
 */
package com.campus.life.app.recordActivity.maps;

class GpsWaitRunnable implements Runnable {
    final GpsClickListener clickListener;

    GpsWaitRunnable(GpsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Busy-waits until the GPS check has passed.
        while (clickListener.activity.gpsEnabled != 1) {
            // Returns without posting when the activity is finishing or a newer click has
            // interrupted this thread.
            if (clickListener.activity.isFinishing() || Thread.currentThread().isInterrupted()) {
                return;
            }
        }
        clickListener.activity.runOnUiThread(new GpsDoneRunnable(this));
        clickListener.activity.workerThread1.interrupt();
    }
}
