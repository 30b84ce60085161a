/*
 * Slides a bottom navigation bar out of view while content scrolls toward its end and back in when
 * it scrolls toward its start. It responds only to vertical nested scrolls, and each pre-scroll
 * step animates the bar's vertical offset to its own height or back to zero.
 */
package com.campus.life.app.homeScreenNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {


    public BottomNavigationBehavior() {
        super();
    }

    /**
     * This two-argument constructor lets the behaviour be attached from a layout file.
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull BottomNavigationView child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes) {
        // Returning false for horizontal scrolls means no pre-scroll callbacks arrive for them.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed) {
        // A negative dy shows the bar and a positive dy hides it. Zero leaves it as it is. Nothing
        // is written to consumed, so the scrolling view keeps the full distance.
        if (dy < 0) {
            showBar(child);
        } else if (dy > 0) {
            hideBar(child);
        }
    }

    private void hideBar(BottomNavigationView bar) {
        // Moving down by its own height puts the bar just out of its slot. Each call starts a new
        // animation that replaces any one still running.
        bar.animate().translationY(bar.getHeight());
    }

    private void showBar(BottomNavigationView bar) {
        bar.animate().translationY(0);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull BottomNavigationView child, @NonNull View dependency) {
        // Every FrameLayout sibling becomes a dependency, so the coordinator lays those siblings
        // out before the bar.
        return dependency instanceof FrameLayout;
    }
}
