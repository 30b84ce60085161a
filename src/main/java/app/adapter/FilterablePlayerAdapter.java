/*
 * Shows StandingsRow entries as a numbered, clickable player list that a text filter can narrow.
 * players is what is displayed, and allPlayers is the full source. PlayerFilter replaces players
 * with its results and notifies the adapter. Rows in the shared selected list are shaded, and a
 * tap reports the row's id and name to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.StandingsRow;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterablePlayerAdapter extends RecyclerView.Adapter<FilterablePlayerAdapter.FilterablePlayerViewHolder> implements Filterable{
    public List<StandingsRow> players;
    List<StandingsRow> allPlayers = new ArrayList<>();
    public ArrayList<StandingsRow> selectedPlayers = new ArrayList<>();
    Context context;
    PlayerFilter filter;

    PlayerClickListener listener;

    public FilterablePlayerAdapter(Context context, ArrayList<StandingsRow> list,
                                   PlayerClickListener listener,
                                   ArrayList<StandingsRow> selected){
        this.context = context;
        this.players = list;
        // Both fields start as the same list object, so filtering reads the full list while the
        // display later points to the filter results.
        this.allPlayers =list;
        this.listener = listener;
        this.selectedPlayers = selected;
    }

    @Override
    public FilterablePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(context).inflate(R.layout.row_players_list, parent, false);
        return new FilterablePlayerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public Filter getFilter() {
        // Built once and cached, so the filter keeps the allPlayers reference taken at the first
        // call.
        if (filter == null){
            filter = new PlayerFilter(FilterablePlayerAdapter.this, allPlayers);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(FilterablePlayerViewHolder holder, final int position) {
        StandingsRow player = players.get(position);
        // The displayed name comes from getMatches, and the reported id comes from getWins.
        final String name = (player.getMatches()) ;
        final String id = player.getWins();
        final String serialNo;
        if (selectedPlayers.contains(players.get(position)))
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.ash));
        else
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorBoxPrimaryDark));

        // Serial numbers follow the displayed position, so after filtering they restart at 1: the
        // first match shows "1.".
        serialNo = "" +( position + 1);
        holder.nameView.setText(name);
        holder.idView.setText(serialNo + ".");

        // A new click listener is set on every bind, so a recycled row reports its current player.
        holder.bindClick(id, name);
    }

    public class FilterablePlayerViewHolder extends RecyclerView.ViewHolder
    {

        TextView nameView;
        TextView idView;
        LinearLayout layout;

        public FilterablePlayerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPlayerName);
            idView = itemView.findViewById(R.id.tvPlayerID);
            layout = itemView.findViewById(R.id.playerlayout);

        }

        public void bindClick(final String id, final String name){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPlayerClicked(id, name);
                }
            });
        }
    }

    public interface PlayerClickListener {
        void onPlayerClicked(String id, String name);
    }
}
