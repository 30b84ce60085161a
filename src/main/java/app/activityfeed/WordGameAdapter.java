/*
 * Each cell is an empty word_share_square view whose background comes from its CardItem; no text,
 * type or score is read. The number of cells per row is set by the layout manager the caller
 * attaches, not by this adapter.
 */
package app.activityfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * The coloured squares of a finished word game, without letters, for sharing the result.
 */
public class WordGameAdapter extends RecyclerView.Adapter<WordGameAdapter.SquareHolder> {
    private final Context context;
    private final List<CardItem> squares;

    public WordGameAdapter(Context context, List<CardItem> squares) {
        this.context = context;
        this.squares = squares;
    }

    @Override
    public SquareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareHolder(LayoutInflater.from(context).inflate(R.layout.word_share_square, parent, false));
    }

    @Override
    public void onBindViewHolder(SquareHolder holder, int position) {
        // If a CardItem has no background set, null is passed and the cell shows no background at
        // all.
        holder.itemView.setBackground(squares.get(position).getBackground());
    }

    @Override
    public int getItemCount() {
        return squares.size();
    }

    /**
     * The holder keeps no views of its own; binding works on itemView directly.
     */
    static class SquareHolder extends RecyclerView.ViewHolder {
        SquareHolder(View view) {
            super(view);
        }
    }
}
