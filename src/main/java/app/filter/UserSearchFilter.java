/*
 * Filters TeamLeaderboardAdapter rows, keeping RankEntry items whose name, city or department
 * contains the query, ignoring case. The result goes into the adapter's teams field and then
 * refresh runs. Searches always start from the constructor's list.
 */
package app.filter;

import android.widget.Filter;

import app.model.RankEntry;

import com.campus.life.app.leaderboard.TeamLeaderboardAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserSearchFilter extends Filter {

    TeamLeaderboardAdapter leaderboardActivity;

    List<RankEntry> entries;

    public UserSearchFilter(TeamLeaderboardAdapter leaderboardActivity, List<RankEntry> entries) {
        this.leaderboardActivity = leaderboardActivity;
        this.entries = entries;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // Without a query, the full source list object itself is published.
        if(constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();

            List<RankEntry> filteredPlayers = new ArrayList<>();

            for(int i=0; i<entries.size(); i++) {
                RankEntry entry = entries.get(i);
                // Uppercases each field to match the uppercased query; a hit in any of the three
                // keeps the entry.
                if(entry.getName().toUpperCase().contains(constraint) || entry.getCity().toUpperCase().contains(constraint) || entry.getDepartment().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(entry);
                }
            }
            filterResults.count = filteredPlayers.size();
            filterResults.values = filteredPlayers;

        } else {
            filterResults.count = entries.size();
            filterResults.values = entries;

        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Writes to the teams field; LeaderboardAdapter2's filter instead writes items.
        leaderboardActivity.teams = (List<RankEntry>) results.values;
        leaderboardActivity.refresh();
    }
}
