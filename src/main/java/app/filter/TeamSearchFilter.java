/*
 * Filters LeaderboardAdapter2 rows, keeping entries whose name, city or department contains the
 * query, ignoring case. The matches are stored in the adapter's items field, and the adapter's own
 * refresh method then runs. Every query searches the list given to the constructor.
 */
package app.filter;

import android.widget.Filter;

import app.model.LeaderboardEntry;

import com.campus.life.app.leaderboard.LeaderboardAdapter2;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchFilter extends Filter {

    LeaderboardAdapter2 leaderboardActivity;

    List<LeaderboardEntry> entries;

    public TeamSearchFilter(LeaderboardAdapter2 leaderboardActivity, List<LeaderboardEntry> entries) {
        this.leaderboardActivity = leaderboardActivity;
        this.entries = entries;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // A null or empty query returns the full source list object, with its size as the count.
        if(constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();

            List<LeaderboardEntry> filteredPlayers = new ArrayList<>();

            for(int i=0; i<entries.size(); i++) {
                LeaderboardEntry entry = entries.get(i);
                // A match in any one of the three fields keeps the entry; "ENG" matches a
                // department of "Engineering" even if name and city do not.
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
        // Uses the adapter's refresh method rather than notifyDataSetChanged to redraw.
        leaderboardActivity.items = (List<LeaderboardEntry>) results.values;
        leaderboardActivity.refresh();
    }
}
