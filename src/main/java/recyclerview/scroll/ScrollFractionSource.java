package recyclerview.scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementations turn a RecyclerView's current position into one float; its range depends on the
 * implementation.
 */
public interface ScrollFractionSource {
    /**
     * Returns a float indicating the fraction of the recycler view
     * scrolled (based on the first child).
     *
     * @param recyclerView the recycler view to be evaluated
     * @return a float fraction indicating the current scroll offset.
     */
    float computeScrollFraction(RecyclerView recyclerView);
}
