/*
 * Draws a read-only crossword grid with one cell per position: black boxes get a dark background
 * and no text, and other cells show their value on a bordered background. In "review" mode the
 * letter colour follows the cell's status, red for 0 and green for 1; any other mode, or status 2,
 * leaves it black.
 */
package puzzle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * A crossword grid to read: "answer" shows the solution, "review" the rider's letters coloured by
 * the check (red wrong, green right).
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.CellHolder> {
    private final Context context;
    private final List<CrossWordCell> cells;
    /**
     * Compared as "review".equals(mode), so a null mode gives plain black letters instead of an
     * exception.
     */
    private final String mode;

    public AnswerAdapter(Context context, List<CrossWordCell> cells, String mode) {
        this.context = context;
        this.cells = cells;
        this.mode = mode;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.crossword_answer_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        CrossWordCell cell = cells.get(position);
        // Binding for a black box ends here without setting a text colour; the empty text leaves
        // nothing to colour.
        if (cell.getBlackBox() == 1) {
            holder.letter.setText("");
            holder.letter.setBackgroundResource(R.drawable.cw_dark_back);
            return;
        }
        // The background is reset on every letter cell because a recycled holder may last have
        // shown a black box.
        holder.letter.setBackgroundResource(R.drawable.border_black);
        holder.letter.setText(cell.getValue());
        // Black is the default: mode "answer" with status 0 still gives black, and only "review"
        // with status 0 or 1 changes the colour.
        int color = R.color.black;
        if ("review".equals(mode) && cell.getStatus() == 0) {
            color = R.color.red;
        } else if ("review".equals(mode) && cell.getStatus() == 1) {
            color = R.color.green1;
        }
        holder.letter.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final TextView letter;

        CellHolder(View view) {
            super(view);
            letter = view.findViewById(R.id.tv_letter);
        }
    }
}
