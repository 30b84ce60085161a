/*
 * Runnable that hands the click listener's stored MatchScoreData item to the
 * ChallengeItemClickListener of that listener's adapter.
 */
package com.campus.life.app.lcSports.home;

class SearchableCardDelayedAction implements Runnable {
    final SearchableCardClickListener clickListener;

    SearchableCardDelayedAction(SearchableCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.adapter.listener.onItemClicked(this.clickListener.details);
    }
}
