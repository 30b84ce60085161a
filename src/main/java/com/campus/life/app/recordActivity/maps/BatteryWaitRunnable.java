/*
 * Background loop for workerThread2 that spins until batteryOk becomes 1, then posts
 * BatteryDoneRunnable to the UI thread.
 */
package com.campus.life.app.recordActivity.maps;

class BatteryWaitRunnable implements Runnable {
    final BatteryClickListener clickListener;

    BatteryWaitRunnable(BatteryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Busy-waits until the battery check has passed.
        while (clickListener.activity.batteryOk != 1) {
            // Returns without posting if the activity is finishing or this thread was interrupted,
            // for example by a repeat click.
            if (clickListener.activity.isFinishing() || Thread.currentThread().isInterrupted()) {
                return;
            }
        }
        clickListener.activity.runOnUiThread(new BatteryDoneRunnable(this));
        clickListener.activity.workerThread2.interrupt();
    }
}
