/*
 * Runnable that passes the click listener's stored category and name to the ChallengeClickListener
 * held by that listener's adapter.
 */
package com.campus.life.app.lcSports.home;

class ChallengeCardDelayedAction implements Runnable {
    final ChallengeCardClickListener clickListener;

    ChallengeCardDelayedAction(ChallengeCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.adapter.listener.onChallengeClicked(this.clickListener.category, this.clickListener.name);
    }
}
