/*
 * Feeds touches on a RecyclerView to a GestureDetector and turns a finished single tap into
 * onItemClick and a long press into onItemLongClick, each with the row view and its adapter
 * position. Interception always returns false, so scrolling and the rows' own click handling still
 * get every event.
 */
package listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on a RecyclerView's rows without consuming the touches. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final ItemClickCallback callback;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent report true on the up
                // event of a single tap, and that result triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is looked up at the pressed point, because the detector calls this while
                // the finger is still down.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row whose
                    // adapter position is not known, so callbacks should check the position.
                    RecyclerItemClickListener.this.callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Because && short-circuits, the detector only sees events over a row, and a press that
        // starts between rows never reaches it.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
