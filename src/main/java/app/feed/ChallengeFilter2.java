/*
 * Narrows the challenge list shown by ChallengeListAdapter to the entries whose ride name contains
 * the typed text, ignoring case. Android's Filter runs performFiltering off the UI thread.
 * publishResults then runs on the UI thread, swaps the result into the adapter's items and
 * redraws. A null or empty query publishes the full list that was given to the constructor,
 * unchanged.
 */
package app.feed;

import android.widget.Filter;

import app.models.Challenge;

import java.util.ArrayList;
import java.util.List;

public class ChallengeFilter2 extends Filter {
    ChallengeListAdapter adapter;
    List<Challenge> items;

    public ChallengeFilter2(ChallengeListAdapter adapter, List<Challenge> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        if (charSequence != null && charSequence.length() > 0) {
            // Both sides are upper-cased before the substring test, so the query "run" becomes
            // "RUN" and keeps a ride named "Campus Run".
            String filterPattern = charSequence.toString().toUpperCase();
            List<Challenge> filteredItems = new ArrayList<>();

            for (Challenge i : items) {
                if (i.getRideName().toUpperCase().contains(filterPattern)) {
                    filteredItems.add(i);
                }
            }
            filterResults.count = filteredItems.size();
            filterResults.values = filteredItems;
        } else {
            filterResults.count = items.size();
            filterResults.values = items;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Replaces the adapter's displayed list outright; it does not copy it. On an empty query
        // this puts back the same list object the filter was built with.
        adapter.items = (List<Challenge>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
