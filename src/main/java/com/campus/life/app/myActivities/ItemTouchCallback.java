/*
 * Drives swipe gestures on a comment list. ItemTouchHelper calls these hooks, and each one works
 * on the holder's foregroundLayout through the default UI util, so that layer slides while the
 * rest of the row stays put. A finished swipe is passed to the ItemMoveListener with its direction
 * and adapter position. Every holder is cast to CommentAdapter.CommentViewHolder, so any other
 * holder type throws ClassCastException.
 */
package com.campus.life.app.myActivities;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private ItemMoveListener listener;


    public ItemTouchCallback(int dragDirs, int swipeDirs, ItemMoveListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null here when a selection ends, so the cast is skipped then.
        if (viewHolder != null) {
            CommentAdapter.CommentViewHolder view = (CommentAdapter.CommentViewHolder) viewHolder;
            final RelativeLayout viewForegroundItem = view.foregroundLayout;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(viewForegroundItem);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the position is not yet
        // known, and the listener receives it unchanged.
        listener.onItemMoved(viewHolder, direction, viewHolder.getAdapterPosition());
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the same foreground view that onChildDraw moved, so a recycled row does not
        // reappear shifted.
        CommentAdapter.CommentViewHolder view = (CommentAdapter.CommentViewHolder) viewHolder;
        final RelativeLayout viewForegroundItem = view.foregroundLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(viewForegroundItem);
    }

    public interface ItemMoveListener {
        void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int pos);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        CommentAdapter.CommentViewHolder view = (CommentAdapter.CommentViewHolder) viewHolder;
        final RelativeLayout viewForegroundItem = view.foregroundLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView,
                viewForegroundItem, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        CommentAdapter.CommentViewHolder view = (CommentAdapter.CommentViewHolder) viewHolder;
        final RelativeLayout viewForegroundItem = view.foregroundLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, viewForegroundItem, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Accepts every drag target and changes no adapter data itself.
        return true;
    }
}
