/*
 * On a click, waits 500 ms on the calling thread's looper, then hands this row's activity to its
 * holder's onActivitySelected through RefreshRunnable.
 */
package com.campus.life.app.myActivities;

import android.os.Handler;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MyActivitiesAdapter adapter;
    final MyActivitiesAdapter.MyActivitiesViewHolder holder;
    final ActivityModel activity;

    RefreshClickListener(MyActivitiesAdapter adapter,
                         MyActivitiesAdapter.MyActivitiesViewHolder holder,
                         ActivityModel activity){
        this.adapter=adapter;
        this.holder=holder;
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }
};
