/*
 * Shows a team's players as cards and filters them by name. The full list stays in players while
 * shown holds what is displayed; getFilter builds the matches and publishResults swaps shown and
 * redraws. A tap passes the player and its picture view to the listener.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import app.model3.PlayerData;

/**
 * A team's players as cards with picture, name and role; the search keeps the players whose name
 * holds the text typed, and a tap hands the player and the picture's view to the listener.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerHolder> implements Filterable {
    private final Context context;
    private final List<PlayerData> players;
    /**
     * Starts as the same list as players; after a filter it is a new list, so filtering only reads
     * players and never changes it.
     */
    private List<PlayerData> shown;
    private final PlayerClickListener listener;

    public PlayerAdapter(Context context, List<PlayerData> players, PlayerClickListener listener) {
        this.context = context;
        this.players = players;
        this.shown = players;
        this.listener = listener;
    }

    @Override
    public PlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerHolder(LayoutInflater.from(context).inflate(R.layout.player_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlayerHolder holder, int position) {
        final PlayerData player = shown.get(position);
        // First and last name joined by one space; the filter matches against this same string, so
        // a query spanning both names, like "ann le", can match.
        holder.name.setText(player.getFirstName() + " " + player.getLastName());
        holder.role.setText(player.getRole());
        Glide.with(context).load(player.getPic()).into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayerClicked(player, holder.picture);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the full one.
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<PlayerData> found = new ArrayList<>();
                // Both query and names are lower-cased and the query trimmed, so matching ignores
                // case and outer spaces; an empty query keeps every player, since every string
                // contains "".
                String query = text.toString().trim().toLowerCase();
                for (PlayerData player : players) {
                    if ((player.getFirstName() + " " + player.getLastName()).toLowerCase().contains(query)) {
                        found.add(player);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Replaces the shown list; notifyDataSetChanged then rebinds all rows.
                shown = (List<PlayerData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface PlayerClickListener {
        void onPlayerClicked(PlayerData model, ImageView imageView);
    }

    static class PlayerHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name, role;

        PlayerHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.img_player);
            name = view.findViewById(R.id.tv_name);
            role = view.findViewById(R.id.tv_role);
        }
    }
}
