/*
 * Slides a FloatingActionButton inside a CoordinatorLayout off the bottom edge while content
 * scrolls forward, and back into place when it scrolls back. onStartNestedScroll accepts only
 * vertical nested scrolls, and CoordinatorLayout then forwards each scroll step to onNestedScroll,
 * which animates the button's translationY.
 */
package com.campus.life.app.homeScreenNew;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {


    Handler handler;

    /**
     * The two-argument constructor lets the behavior be attached from layout XML; neither
     * constructor stores anything.
     */
    public FabBehaviour(Context context, AttributeSet attrs) {
    }

    public FabBehaviour() {
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Positive dyConsumed is content moving forward. Translating by height plus bottom margin,
        // for example 56 + 16 = 72 px, puts the button's top at the parent's bottom edge.
        if (dyConsumed > 0) {
            Log.d("Scrolling","Up");
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabMargin = layoutParams.bottomMargin;
            ViewPropertyAnimator animator = child.animate().translationY(child.getHeight() + fabMargin);
            animator.setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
            Log.d("Scrolling","down");
            // Zero translation returns the button to its laid-out position.
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Clears pending what=0 messages before a new scroll starts.
        if (handler != null) {
            handler.removeMessages(0);
            Log.d("Scrolling","stopHandler()");
        }
        // Exact equality means a scroll reporting both axes is refused, and no onNestedScroll
        // calls follow for it.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
