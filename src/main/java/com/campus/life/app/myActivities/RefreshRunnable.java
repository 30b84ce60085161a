/*
 * Delayed step for RefreshClickListener, passing its activity to its holder's onActivitySelected.
 */
package com.campus.life.app.myActivities;

class RefreshRunnable implements Runnable {
    final RefreshClickListener outer;

    RefreshRunnable(RefreshClickListener outer) {
        this.outer=outer;
    }

    @Override
    public void run() {
        outer.holder.onActivitySelected(outer.activity);
    }
};
