/*
 * Handles a tap on a searchable challenge card by posting SearchableCardDelayedAction on a Handler
 * tied to the tapping thread's looper, so the adapter's listener receives the stored
 * MatchScoreData item 300 ms later.
 */
package com.campus.life.app.lcSports.home;

import android.os.Handler;
import android.view.View;

import app.model.MatchScoreData;

class SearchableCardClickListener implements View.OnClickListener {
    final SearchableChallengeAdapter adapter;
    final MatchScoreData details;

    SearchableCardClickListener(SearchableChallengeAdapter adapter, MatchScoreData details) {
        this.adapter = adapter;
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new SearchableCardDelayedAction(this), 300);
    }
}
