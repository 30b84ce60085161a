/*
 * The constructor reads the current match and game ids from preferences, opens a MatchDataStore
 * and rebuilds pickedIds by asking the store which listed players already have rows for that match
 * and game, so reopening the screen shows earlier picks. Each tap then changes pickedIds and the
 * store together, updates countView and redraws every row. A tile has one of three colours: picked
 * (g_bg), in selectedItems (cream), or neither (white).
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.cricket.model.StringPair;
import app.db2.MatchDataStore;
import app.util.PrefsHelper;

import java.util.ArrayList;

/**
 * Squad grid of the playing-squad screens. A tap on a player tile picks or drops the player for the
 * match: the pick is kept in the local player table (team side, role, team id, status "1") and the
 * count view shows how many are picked. The "Add Player" and "Show All" tiles go to the listener.
 */
public class SquadAdapter2 extends RecyclerView.Adapter<SquadAdapter2.SquadViewHolder> {

    public interface SquadActionListener {
        void onSquadAction(String name);
    }

    private final Context context;
    /**
     * In each pair, first is the name shown and second is the player id; both are trimmed before
     * use.
     */
    public ArrayList<StringPair> items;
    /**
     * Used only for the cream colour; taps never change it.
     */
    public ArrayList<StringPair> selectedItems;
    private final String team, role, teamId, matchId, gameId;
    private final TextView countView;
    private final SquadActionListener listener;
    private final MatchDataStore dataStore;
    /**
     * Holds the trimmed ids of players picked for the current match and game; countView always
     * shows its size.
     */
    private final ArrayList<String> pickedIds = new ArrayList<>();

    public SquadAdapter2(Context context, ArrayList<StringPair> items, String team, String role, TextView countView,
                         String teamId, SquadActionListener listener, ArrayList<StringPair> selectedItems) {
        this.context = context;
        this.items = items;
        this.team = team;
        this.role = role;
        this.countView = countView;
        this.teamId = teamId;
        this.listener = listener;
        this.selectedItems = selectedItems;
        dataStore = new MatchDataStore(context);
        matchId = PrefsHelper.getString("matchID", "", context);
        gameId = PrefsHelper.getString("gameID", "", context);
        for (StringPair item : items) {
            // For example, items [("Add Player", ""), ("Asha", " 12 ")]: the action tile is
            // skipped, the store is asked about "12", and if it has a row, pickedIds becomes
            // ["12"] and countView shows "1".
            if (isPlayer(item) && dataStore.countByPlayer(matchId, gameId, item.getSecond().trim()) > 0)
                pickedIds.add(item.getSecond().trim());
        }
        countView.setText(String.valueOf(pickedIds.size()));
    }

    /**
     * Action tiles are recognised by name only, trimmed and case-insensitive, so a player named
     * "Show All" would be treated as an action.
     */
    static boolean isPlayer(StringPair item) {
        String name = item.getFirst().trim();
        return !name.equalsIgnoreCase("Add Player") && !name.equalsIgnoreCase("Show All");
    }

    public ArrayList<String> getSelectedIds() {
        // Returns a copy, so callers cannot change the adapter's pick list; ids keep the order in
        // which they were added.
        return new ArrayList<>(pickedIds);
    }

    public ArrayList<String> getSelectedKeys() {
        // Another name for getSelectedIds, with the same copy.
        return getSelectedIds();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SquadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SquadViewHolder(LayoutInflater.from(context).inflate(R.layout.row_select_squad, parent, false));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SquadViewHolder holder, int position) {
        final StringPair item = items.get(position);
        final String name = item.getFirst().trim();
        final String id = item.getSecond().trim();
        holder.nameView.setText(name);
        // Only the Add Player tile shows the plus icon; the player image is always hidden.
        holder.plusImage.setVisibility(name.equalsIgnoreCase("Add Player") ? View.VISIBLE : View.GONE);
        holder.imageView.setVisibility(View.GONE);
        // Picked takes priority over selectedItems; the contains check relies on StringPair's
        // equals.
        int colour = pickedIds.contains(id) ? R.color.g_bg : selectedItems.contains(item) ? R.color.cream : R.color.white;
        holder.cardView.setBackgroundColor(context.getResources().getColor(colour));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayer(item)) {
                    listener.onSquadAction(name);
                    return;
                }
                // remove returns true only when the id was present, which makes the tap a toggle.
                // Dropping a player deletes its status-"1" row for this match and game, and
                // picking one inserts a row.
                if (pickedIds.remove(id)) {
                    dataStore.deletePlayerStatus(id, matchId, gameId, "1");
                } else {
                    pickedIds.add(id);
                    dataStore.insertPlayer(matchId, id, name, team, role, teamId, gameId, "1");
                }
                countView.setText(String.valueOf(pickedIds.size()));
                // Redraws the whole list, since only the item, not its position, is kept in the
                // handler.
                notifyDataSetChanged();
            }
        });
    }

    public class SquadViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, plusImage;
        TextView nameView;
        RelativeLayout cardView;

        public SquadViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageForCard);
            nameView = itemView.findViewById(R.id.tvPlayerName);
            cardView = itemView.findViewById(R.id.cardPlayer);
            plusImage = itemView.findViewById(R.id.imagePlus);
        }
    }
}
