/*
 * Filters SessionData entries by device name, ignoring case, for ActivityAdapter. performFiltering
 * builds the matching list, then publishResults assigns it to the adapter's activities and calls
 * refreshList.
 */
package app.exercise;

import android.widget.Filter;

import app.util.SessionData;

import java.util.ArrayList;
import java.util.List;

public class FollowerFilter extends Filter {
    ActivityAdapter adapter;
    List<SessionData> items;

    public FollowerFilter(ActivityAdapter adapter, List<SessionData> items) {
        this.adapter = adapter;
        this.items = items;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // Empty or null text returns the full list object itself, so clearing the query shows
        // every entry again.
        if (constraint != null && constraint.length() > 0) {

            CharSequence charSequence = constraint.toString().toUpperCase();
            List<SessionData> filteredPlayers = new ArrayList<>();
            for (SessionData follower : items) {
                // Upper-casing both sides makes "pix" match a device named "Pixel 7".
                if (follower.getDeviceName().toUpperCase().contains(charSequence)) {
                    filteredPlayers.add(follower);
                }
            }
            filterResults.count = filteredPlayers.size();
            filterResults.values = filteredPlayers;

        } else {
            filterResults.count = items.size();
            filterResults.values = items;
        }


        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // The cast holds because both branches of performFiltering store a List of SessionData in
        // values.
        adapter.activities = (List<SessionData>) results.values;
        adapter.refreshList();
    }
}
