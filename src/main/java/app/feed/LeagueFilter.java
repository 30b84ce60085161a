/*
 * Narrows the league list shown by LeagueListAdapter to the entries whose ride name or sport type
 * contains the typed text, ignoring case. Android's Filter runs performFiltering off the UI
 * thread. publishResults replaces the adapter's items on the UI thread and redraws. A null or
 * empty query publishes the full list handed to the constructor.
 */
package app.feed;

import android.widget.Filter;

import app.models.Challenge;

import java.util.ArrayList;
import java.util.List;

public class LeagueFilter extends Filter {
    LeagueListAdapter adapter;
    List<Challenge> items;

    public LeagueFilter(LeagueListAdapter adapter, List<Challenge> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        if (charSequence != null && charSequence.length() > 0) {
            // The query is upper-cased, as are both fields below. So "foot" becomes "FOOT" and
            // keeps a league whose sport type is "Football" even if its name lacks the word.
            String filterPattern = charSequence.toString().toUpperCase();
            List<Challenge> filteredItems = new ArrayList<>();

            for (Challenge i : items) {
                // Matches on the name or the sport type
                if (i.getRideName().toUpperCase().contains(filterPattern) || i.getSportType().toUpperCase().contains(filterPattern)) {
                    filteredItems.add(i);
                }
            }
            filterResults.count = filteredItems.size();
            filterResults.values = filteredItems;
        } else {
            filterResults.count = items.size();
            // Restores the constructor's own list object rather than a copy.
            filterResults.values = items;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Assigns the result list directly as the adapter's displayed items.
        adapter.items = (List<Challenge>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
