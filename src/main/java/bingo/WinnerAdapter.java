/*
 * Binds a list of BingoCell items to winner rows, showing each item's text beside its winner name.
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
 * A tambola game's claims, each with the player who won it.
 */
public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerHolder> {
    private final Context context;
    /**
     * Held by reference and read on each bind and count, so changes show only after a notify call.
     */
    private final List<BingoCell> winners;

    public WinnerAdapter(Context context, List<BingoCell> winners) {
        this.context = context;
        this.winners = winners;
    }

    @Override
    public WinnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new WinnerHolder(LayoutInflater.from(context).inflate(R.layout.tambola_winner_row, parent, false));
    }

    @Override
    public void onBindViewHolder(WinnerHolder holder, int position) {
        BingoCell cell = winners.get(position);
        holder.text.setText(cell.getText());
        // A null winner leaves the row's winner field empty.
        holder.winner.setText(cell.getWinner());
    }

    @Override
    public int getItemCount() {
        return winners.size();
    }

    static class WinnerHolder extends RecyclerView.ViewHolder {
        final TextView text, winner;

        WinnerHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_text);
            winner = view.findViewById(R.id.tv_winner);
        }
    }
}
