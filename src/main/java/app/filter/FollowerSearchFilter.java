/*
 * Filters a RegistrationAdapter's rows by case-insensitive JuryQuestion title. The result is
 * written straight into the adapter's items field, then the adapter is notified. Each query
 * searches the list given to the constructor, so filtering always starts from the full set.
 */
package app.filter;

import android.widget.Filter;

import app.follow.JuryQuestion;

import com.campus.life.app.leaderboard.RegistrationAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowerSearchFilter extends Filter {

    RegistrationAdapter leaderboardFragment;

    List<JuryQuestion> friends;

    public FollowerSearchFilter(RegistrationAdapter leaderboardFragment, List<JuryQuestion> friends) {
        this.leaderboardFragment = leaderboardFragment;
        this.friends = friends;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // A null or empty query returns the source list object itself, so the adapter ends up
        // holding that same list.
        if(constraint != null && constraint.length() > 0) {
            // The query and each title are uppercased; "ali" becomes "ALI" and matches "Alina".
            constraint = constraint.toString().toUpperCase();

            List<JuryQuestion> filteredPlayers = new ArrayList<>();

            for(int i=0; i<friends.size(); i++) {
                JuryQuestion entry = friends.get(i);
                if(entry.getTitle().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(entry);
                }
            }
            filterResults.count = filteredPlayers.size();
            filterResults.values = filteredPlayers;

        } else {
            filterResults.count = friends.size();
            filterResults.values = friends;

        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replacing the field and then calling notifyDataSetChanged redraws the list with the new
        // rows.
        leaderboardFragment.items = (List<JuryQuestion>) results.values;
        leaderboardFragment.notifyDataSetChanged();
    }
}
