/*
 * Background loop that spins until batteryOk becomes 1, then posts CadenceFixDoneRunnable and
 * interrupts the activity's workerThread2.
 */
package com.campus.life.app.recordActivity.maps;

class CadenceFixWaitRunnable implements Runnable {
    final CadenceFixRunnable fixRunnable;

    CadenceFixWaitRunnable(CadenceFixRunnable fixRunnable) {
        this.fixRunnable = fixRunnable;
    }

    @Override
    public void run() {
        // Busy-waits until the battery check has passed.
        while (fixRunnable.clickListener.activity.batteryOk != 1) {
            // The only early exit is the activity finishing. Unlike BatteryWaitRunnable, an
            // interrupt does not stop this loop.
            if (fixRunnable.clickListener.activity.isFinishing()) {
                return;
            }
        }
        fixRunnable.clickListener.activity.runOnUiThread(new CadenceFixDoneRunnable(this));
        fixRunnable.clickListener.activity.workerThread2.interrupt();
    }
}
