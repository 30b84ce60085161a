/*
 * Narrows a list of Challenge items to those whose footer text contains the typed text, ignoring
 * case. Android runs performFiltering off the UI thread and then publishResults on it, which swaps
 * the adapter's items and redraws. The constructor's list is kept, so each query searches the full
 * list, not the last result.
 */
package com.campus.life.app.recordActivity;

import android.widget.Filter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.models.Challenge;

public class ActivityNameFilter extends Filter {
    MoreActivitiesAdapter adapter;
    List<Challenge> activities;

    public ActivityNameFilter(MoreActivitiesAdapter adapter, List<Challenge> activities) {
        this.adapter = adapter;
        this.activities = activities;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null or empty constraint returns the source list itself, so clearing the search box
        // brings every item back.
        if (constraint != null && constraint.length() > 0) {
            // CONSTRAINT TO UPPER
            constraint = constraint.toString().toUpperCase();
            // STORE THE MATCHING ACTIVITIES
            List<Challenge> filteredPlayers = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < activities.size(); i++) {
                // Both sides are uppercased, so "run" matches a footer "Running". Only the footer
                // is searched, not the name the adapter shows.
                if (activities.get(i).getFooter().toUpperCase().contains(constraint)) {
                    // ADD MATCHING ACTIVITY
                    filteredPlayers.add(activities.get(i));
                }
            }
            filterResults.count = filteredPlayers.size();
            filterResults.values = filteredPlayers;
        } else {
            filterResults.count = activities.size();
            filterResults.values = activities;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (List < Challenge > ) results.values;
        // REFRESH
        adapter.notifyDataSetChanged();
    }

}
