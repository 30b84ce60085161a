/*
 * Filters MatchDetails for a DanceLeaderboardAdapter by a case-insensitive substring match on each
 * item's match date, then swaps the adapter's list and redraws it. Android runs performFiltering
 * off the main thread and publishResults on it, so the list swap happens where the adapter can be
 * redrawn.
 */
package com.campus.life.app.dance;

import android.widget.Filter;

import app.model2.MatchDetails;

import java.util.ArrayList;
import java.util.List;

public class GroupFilter extends Filter {
    DanceLeaderboardAdapter adapter;
    List<MatchDetails> items;

    public GroupFilter(DanceLeaderboardAdapter adapter, List<MatchDetails> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if(constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();
            List<MatchDetails> filter = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String type = items.get(i).getMatchDate();
                // Both sides are upper-cased, so a query of "jan" matches a date holding "Jan".
                if (type.toUpperCase().contains(constraint)) {
                    filter.add(items.get(i));
                }
            }
            results.count = filter.size();
            results.values = filter;
        } else {
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (List<MatchDetails>) results.values;
        adapter.notifyDataSetChanged();
    }
}
