/*
 * Binds a list of BingoCell items to number cells, showing each cell's number and switching its
 * background on the marked flag.
 */
package bingo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * The numbers 1 to 90 of a tambola game, the called ones marked.
 */
public class NumberGridAdapter extends RecyclerView.Adapter<NumberGridAdapter.NumberHolder> {
    private final Context context;
    /**
     * Kept as passed in, not copied; whoever changes it must notify this adapter for the grid to
     * redraw.
     */
    private final List<BingoCell> numbers;

    public NumberGridAdapter(Context context, List<BingoCell> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches holders itself.
        return new NumberHolder(LayoutInflater.from(context).inflate(R.layout.tambola_number_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberHolder holder, int position) {
        BingoCell cell = numbers.get(position);
        holder.number.setText(cell.getNumber());
        // Both branches set a background, so a recycled holder never keeps the previous cell's
        // marked look.
        holder.number.setBackgroundResource(cell.isMarked() ? R.drawable.tambola_cell_marked : R.drawable.tambola_cell);
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    static class NumberHolder extends RecyclerView.ViewHolder {
        final TextView number;

        NumberHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_number);
        }
    }
}
