/*
 * A LinearLayoutManager whose smooth scroll moves at a fixed rate per inch of screen, so a scroll
 * across the same physical distance takes the same time on any pixel density.
 */
package com.campus.life.app.lcSports.leagues;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManger extends LinearLayoutManager {
    // Smooth scrolling at a fixed speed per inch

    private Context context;

    public CustomLinearLayoutManger(Context context) {
        super(context);
        // Kept because the smooth scroller built below needs a Context.
        this.context=context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            private static final float SPEED = 80f;// milliseconds per inch

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: at 160 dpi this is 80 / 160 = 0.5 ms, so a
                // 1000-pixel scroll takes about 500 ms.
                return SPEED / displayMetrics.densityDpi;
            }
        };
        // The scroller stops once the target position is visible.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
