/*
 * Filters the buddy list for the adapter's search. performFiltering builds a matching subset on
 * Filter's worker thread, and publishResults swaps that subset into the adapter's items and
 * refreshes it. The full list given at construction is not changed here, so clearing the query
 * brings every entry back.
 */
package app.challenge.ui;

import adapter.BuddyAdapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.challenge.model2.ActivityItem;

public class BuddyFilter extends Filter {
    BuddyAdapter adapter;
    List<ActivityItem> buddies;

    public BuddyFilter(BuddyAdapter adapter, List<ActivityItem> buddies) {
        this.adapter = adapter;
        this.buddies = buddies;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        if (charSequence != null && charSequence.length() > 0) {
            // The query is upper-cased and compared against upper-cased full names, so "ab"
            // matches a name containing "Ab" or "AB". Mobile numbers are compared as stored,
            // without changing case.
            charSequence = charSequence.toString().toUpperCase();

            List<ActivityItem> resultsData =new ArrayList<>();
            for (ActivityItem filteredData : buddies) {
                if (filteredData.getFullName().toUpperCase().contains(charSequence)||filteredData.getMobileNumber().contains(charSequence)) {
                    resultsData.add(filteredData);
                }
            }
            filterResults.count = resultsData.size();
            filterResults.values = resultsData;
        } else {
            // A null or empty query returns the original list object itself rather than a copy.
            filterResults.count = buddies.size();
            filterResults.values = buddies;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Both branches of performFiltering store a List<ActivityItem> in values, so this
        // unchecked cast holds.
        adapter.items = (List<ActivityItem>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
