/*
 * A LinearLayoutManager whose smooth scrolling moves at a fixed time per pixel scaled by screen
 * density, so scroll speed feels the same across screens.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {
    private Context context;
    public MyCustomLayoutManager(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scroll direction is delegated to the layout manager's own vector computation; only the
        // speed is changed.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context){
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. For example, at 160 dpi this gives 50 / 160 = 0.3125 ms,
                // so a 1000-pixel scroll takes about 312 ms.
                return 50f/displayMetrics.densityDpi;

            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
