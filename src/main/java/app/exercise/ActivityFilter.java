/*
 * Narrows a list of Challenge items to those whose footer contains the typed text, ignoring case,
 * and hands the result to MoreActivitiesAdapter. performFiltering builds the result, then
 * publishResults swaps it into the adapter's items and calls refreshList.
 */
package app.exercise;

import android.widget.Filter;

import app.models.Challenge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityFilter extends Filter {
    MoreActivitiesAdapter adapter;
    List<Challenge> items;

    public ActivityFilter(MoreActivitiesAdapter adapter, List<Challenge> items) {
        this.adapter = adapter;
        this.items = items;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // A null or empty constraint returns the original list object itself, so clearing the
        // search restores every challenge.
        if (constraint != null && constraint.length() > 0) {

            CharSequence charSequence = constraint.toString().toUpperCase();
            List<Challenge> filteredPlayers = new ArrayList<>();

            new SimpleDateFormat("yyyy-MM-dd");

            for (Challenge challenge : items) {

              // Both sides are upper-cased, so a query of "run" matches a footer of "Morning Run".
              if (challenge.getFooter().toUpperCase().contains(charSequence)) {
                    filteredPlayers.add(challenge);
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

        // Only the adapter's list is replaced; this filter's items keeps the full source, so each
        // new search starts from all challenges.
        adapter.items = (List<Challenge>) results.values;

      int s=  adapter.items.size();
        adapter.refreshList();
    }
}
