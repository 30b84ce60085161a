package com.campus.life.app.quiz;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid layout manager whose span value is recomputed from the available space whenever its size
 * changes.
 */
public class Griddynamicspan extends GridLayoutManager {

    private int spanCount;
    private boolean needsRecalculation;
    private int lastWidth;
    private int lastHeight;

    // Recomputes the span count from the available space whenever the size changes
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();
        // Runs only once a positive span count and real dimensions are known, and again only on a
        // size change or a request to recalculate.
        if (spanCount > 0 && width > 0 && height > 0 && (needsRecalculation || lastWidth != width || lastHeight != height)) {
            int totalSpace;
            // Orientation 1 is vertical, so the span uses the width minus horizontal padding;
            // otherwise it uses the height minus vertical padding.
            if (getOrientation() == 1) {
                totalSpace = width - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = height - getPaddingTop() - getPaddingBottom();
            }
            // Never below 1. For example, 1080 pixels of space with spanCount 300 gives 3.
            setSpanCount(Math.max(1, totalSpace / spanCount));
            needsRecalculation = false;
        }
        // The size is recorded every pass so the next pass can tell whether it changed.
        lastWidth = width;
        lastHeight = height;
        super.onLayoutChildren(recycler, state);
    }

    protected Griddynamicspan(int spanCount) {
        // Builds the grid with no context and 1 as the span count argument; spanCount here is the
        // column size in pixels that each layout pass divides the space by.
        super(null, 1);
        this.spanCount = spanCount;
    }
}
