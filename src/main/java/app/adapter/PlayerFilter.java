/*
 * Narrows FilterablePlayerAdapter's rows by search text. Matching runs in performFiltering on
 * Filter's worker thread. publishResults then runs on the main thread, swaps the adapter's
 * displayed list and refreshes it.
 */
package app.adapter;

import android.widget.Filter;

import app.cricket.model.StandingsRow;

import java.util.ArrayList;
import java.util.List;

public class PlayerFilter extends Filter {


    FilterablePlayerAdapter adapter;
    List<StandingsRow> allPlayers;
    /**
     * Static, so every filter shares one result field; each publish sets it to the fresh list the
     * adapter then shows, leaving results already published to any adapter untouched.
     */
    public static List<StandingsRow> matchedPlayers = new ArrayList<>();

    public PlayerFilter(FilterablePlayerAdapter adapter, List<StandingsRow> players) {
       this.adapter = adapter;
       this.allPlayers = players;
    }


    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();

        List<StandingsRow> filteredResults = null;
        // Null or empty text returns the full list object itself, so clearing the search restores
        // every row.
        if (charSequence == null || charSequence.length() == 0) {
            filteredResults = allPlayers;
            results.count = filteredResults.size();
            results.values = filteredResults;

        } else {
            // The name from getMatches is upper-cased for matching, so "ra" matches "Ravi".
            // getPoints is compared as it is against the upper-cased text.
            String constraint = charSequence.toString().toUpperCase();

            List<StandingsRow> matched = new ArrayList<>();

            for (StandingsRow row : allPlayers) {
                if (row.getMatches().toUpperCase().contains(constraint) ||
                        row.getPoints().contains(constraint)) {
                    matched.add(row);
                }
            }

            results.count = matched.size();
            results.values = matched;
        }
        return results;
   }



    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Sets both the adapter's list and the shared static field, then rebinds every row.
        adapter.players = matchedPlayers = (List<StandingsRow>) filterResults.values;

        adapter.notifyDataSetChanged();
    }
}
