/*
 * Lists crossword hints, each row showing the start cell id, a dot and the hint text; the answer
 * and grid fields of the cells are not shown.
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
 * The across or down hints of a crossword, each with the cell its word starts at.
 */
public class HintAdapter extends RecyclerView.Adapter<HintAdapter.HintHolder> {
    private final Context context;
    private final List<CrossWordCell> hints;

    public HintAdapter(Context context, List<CrossWordCell> hints) {
        this.context = context;
        this.hints = hints;
    }

    @Override
    public HintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HintHolder(LayoutInflater.from(context).inflate(R.layout.crossword_hint_row, parent, false));
    }

    @Override
    public void onBindViewHolder(HintHolder holder, int position) {
        CrossWordCell hint = hints.get(position);
        // For example, cellId "10" with hint "Large bird" gives "10. Large bird"; an unset cellId
        // keeps its default "" and gives ". Large bird".
        holder.text.setText(hint.getCellId() + ". " + hint.getHint());
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    /**
     * Holds the single hint TextView, found once per inflated row.
     */
    static class HintHolder extends RecyclerView.ViewHolder {
        final TextView text;

        HintHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_hint);
        }
    }
}
