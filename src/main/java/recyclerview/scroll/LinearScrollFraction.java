package recyclerview.scroll;

import android.view.View;

import app.scaling.ZoomLimits;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Assumes a LinearLayoutManager and rows that all have the first child's height.
 */
public class LinearScrollFraction extends BaseTouchFraction {

    /**
     * Instantiates a new LinearScrollFraction.
     *
     * @param metrics the touch bounds.
     */
    public LinearScrollFraction(ZoomLimits metrics) {
        super(metrics);
    }

    @Override
    public float computeScrollFraction(RecyclerView recyclerView) {
        // Any other layout manager makes this cast throw ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();

        // 1. Get the first visible view
        View firstVisibleView = recyclerView.getChildAt(0);

        // 2. Check if we actually found a view to avoid NullPointerException
        if (firstVisibleView == null) {
            return 0f;
        }

        // 3. Use the view holder's item view to get the item height
        int children = recyclerView.getChildViewHolder(firstVisibleView).itemView.getHeight();
        int range = recyclerView.getHeight();
        // Integer division; a first child of zero height throws ArithmeticException here.
        int scrollItems = range / children;
        int itemCount = recyclerView.getAdapter().getItemCount();
        int scrollMax = itemCount - scrollItems;
        int last = itemCount - 1;

        // Example: height 1000, row 100, 50 items gives scrollItems 10, scrollMax 40, last 49, so
        // fraction = (lastVisible - 9) / 40, 0 at the top and 1 at the bottom. When scrollMax is 0
        // the float division gives Infinity or NaN instead of throwing.
        float fraction = lastVisible - (last - scrollMax);
        fraction /= scrollMax;
        return fraction;
    }
}
