package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the feed adapters: bind(position) clears what the row showed before (unbind) and
 * then the subclass fills it for the new position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void unbind();

    public void bind(int position) {
        unbind();
    }
}
