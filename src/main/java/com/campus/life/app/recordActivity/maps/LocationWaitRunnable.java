/*
 * Polling loop for workerThread3. Each pass asks the activity to load the last location. Once
 * locationOk is 1, it posts LocationDoneRunnable to the UI thread and returns.
 */
package com.campus.life.app.recordActivity.maps;

class LocationWaitRunnable implements Runnable {
    final LocationClickListener clickListener;

    LocationWaitRunnable(LocationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        while (true) {
            clickListener.activity.loadLastLocation();
            if (clickListener.activity.locationOk == 1) {
                clickListener.activity.runOnUiThread(new LocationDoneRunnable(this));
                return;
            }
            // Waits 600 ms between attempts, about 100 polls a minute. An interrupt ends the
            // sleep early and stops polling.
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status that the catch cleared, then returns.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
