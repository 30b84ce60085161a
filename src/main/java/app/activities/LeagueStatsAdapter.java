/*
 * Binds a list of SessionData rows into grid tiles, setting the header from getActivityId and the
 * value from getLabel. It passes the tapped row object itself to the ItemClickListener. The
 * adapter does no filtering or sorting, so tiles follow list order, and the caller's list is kept
 * rather than copied.
 */
package app.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.util.SessionData;

/**
 * Grid of a post's stats on the video and song detail screens: each tile shows one header (the
 * row's activityId) over its value (the row's label); a tap hands the row to the listener.
 */
public class LeagueStatsAdapter extends RecyclerView.Adapter<LeagueStatsAdapter.StatViewHolder> {

    public interface ItemClickListener {
        void onItemClick(SessionData product);
    }

    private final Context context;
    private final List<SessionData> items;
    private final ItemClickListener listener;

    public LeagueStatsAdapter(Context context, List<SessionData> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatViewHolder(LayoutInflater.from(context).inflate(R.layout.league_stats_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StatViewHolder holder, int position) {
        // Final so the click handler captures this row; the handler is set again on every bind, so
        // recycled tiles report their current row.
        final SessionData item = items.get(position);
        holder.headerText.setText(item.getActivityId());
        holder.valueText.setText(item.getLabel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row is handed over, so the listener can read any of its fields, not
                // just the two shown.
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds both text views once when the holder is created, so binding only sets text.
     */
    static class StatViewHolder extends RecyclerView.ViewHolder {
        final TextView headerText;
        final TextView valueText;

        StatViewHolder(View v) {
            super(v);
            headerText = v.findViewById(R.id.tv_header);
            valueText = v.findViewById(R.id.tv_value);
        }
    }
}
