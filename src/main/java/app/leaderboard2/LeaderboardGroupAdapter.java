/*
 * Shows a vertical list of league groups. Each card shows a group name, a trimmed rank and a
 * nested list of that group's players. Each bind builds a fresh LeaderboardPlayerAdapter over the
 * bound group's player list. The outer adapter therefore owns only the group list, and each card's
 * inner list is rebuilt every time the card is bound.
 */
package app.leaderboard2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardGroupAdapter extends
        RecyclerView.Adapter<LeaderboardGroupAdapter.GroupViewHolder> {

    public List<LeagueGroup>groups;
    Context context;
    /**
     * This starts empty and is replaced by the bound group's list on each bind, so it only holds
     * the players of the most recently bound group.
     */
    ArrayList<LeaderboardEntry> players;
    public LeaderboardGroupAdapter(Context context,
                              List<LeagueGroup> groups) {
        this.groups = groups;
        this.context = context;
        players = new ArrayList<>();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_groupasta_leaderboard,
                        parent, false);
        GroupViewHolder viewHolder = new GroupViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        final LeagueGroup group = groups.get(position);
        holder.groupName.setText(group.getGroupName());
        // The rank must be non-null because it is trimmed before display; the trim removes
        // surrounding spaces only from the shown text.
        holder.rank.setText(group.getRank().trim());
        // The group's player list must be non-null, since its size is read on the next line.
        players = group.getPlayers();
        // A group with no players has its nested list cleared, so a recycled holder does not keep
        // showing the previous group's players.
        if (players.size() > 0) {
            final LeaderboardPlayerAdapter playerAdapter =
                    new LeaderboardPlayerAdapter(context, players);
            // nested list of the group's players
            holder.dataList.setLayoutManager(
                    new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.dataList.setAdapter(playerAdapter);
            playerAdapter.notifyDataSetChanged();
            // Nested scrolling is turned off so the inner list does not scroll by itself and the
            // outer list handles all scrolling.
            holder.dataList.setNestedScrollingEnabled(false);

        } else {
            holder.dataList.setAdapter(null);
        }

    }

    /**
     * Looks up a group card's views once when the card is inflated, so later binds reuse them
     * instead of searching the layout again.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView rank, groupName;


        RecyclerView dataList;
        LinearLayout headerLayout;
        public GroupViewHolder(View itemView) {
            super(itemView);
            rank =  itemView.findViewById(R.id.rank);
            groupName =  itemView.findViewById(R.id.groupname);
            headerLayout = itemView.findViewById(R.id.headerlayout);
            dataList =  itemView.findViewById(R.id.rv_data);
        }

    }


}
