/*
 * Handles a challenge card tap by posting ChallengeCardDelayedAction on a Handler tied to the
 * tapping thread's looper, so the adapter's listener receives the stored category and name 300 ms
 * later.
 */
package com.campus.life.app.lcSports.home;

import android.os.Handler;
import android.view.View;

class ChallengeCardClickListener implements View.OnClickListener {
    final ChallengeAdapter adapter;
    final String category;
    final String name;

    ChallengeCardClickListener(ChallengeAdapter adapter, String category, String name) {
        this.adapter = adapter;
        this.category = category;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new ChallengeCardDelayedAction(this), 300);
    }
}
