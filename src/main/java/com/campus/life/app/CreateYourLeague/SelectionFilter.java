/*
 * Narrows ActivityListAdapter's rows by a case-insensitive substring match of the search text
 * against each item's getWeight() value, always starting from the list given to the constructor.
 * publishResults writes the result straight into adapter.items and refreshes it. For example,
 * "run" matches a weight of "Running" because both sides are upper-cased.
 */
package com.campus.life.app.CreateYourLeague;

import android.widget.Filter;

import app.goals.GoalItem;

import java.util.ArrayList;
import java.util.List;

public class SelectionFilter extends Filter {
    List<GoalItem> items;
    ActivityListAdapter adapter;

    public SelectionFilter(ActivityListAdapter adapter, List<GoalItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty search gives back the full original list.
        if (constraint != null && constraint.length() > 0) {
            String filter = constraint.toString().toUpperCase();
            List<GoalItem> tempList = new ArrayList<>();
            for (GoalItem i : items) {
                // Every item's getWeight() must be non-null, or this call throws.
                if (i.getWeight().toUpperCase().contains(filter)) {
                    tempList.add(i);
                }
            }
            results.count = tempList.size();
            results.values = tempList;
        } else {
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // performFiltering always stores a List<GoalItem> in values, so this cast holds.
        adapter.items = (List<GoalItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
