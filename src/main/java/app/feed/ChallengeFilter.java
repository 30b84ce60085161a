/*
 * Narrows ChallengeAdapter's list by text: performFiltering builds the matching sublist on a
 * worker thread, and publishResults hands it to the adapter and redraws every row.
 */
package app.feed;

import android.widget.Filter;

import app.models.Challenge;

import java.util.ArrayList;
import java.util.List;

public class ChallengeFilter extends Filter {

    ChallengeAdapter adapter;
    List<Challenge> items;

    public ChallengeFilter(ChallengeAdapter adapter, List<Challenge> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();

        // Matching is case-insensitive substring search on ride name or challenge id; for query
        // "ab", the name "Lab Run" matches because "LAB RUN" contains "AB". A null or empty query
        // returns the full list itself.
        if (charSequence != null && charSequence.length() > 0) {
            charSequence = charSequence.toString().toUpperCase();

            List<Challenge> filterstMovie = new ArrayList<>();

            for(int i=0; i<items.size(); i++) {
                if(items.get(i).getRideName().toUpperCase().contains(charSequence) || items.get(i).getChallengeId().toUpperCase().contains(charSequence)) {
                    filterstMovie.add(items.get(i));
                }
            }
            results.count=filterstMovie.size();
            results.values = filterstMovie;


        } else {
            results.count = items.size();
            results.values = items;

        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Only the bound list changes; the constructor's list stays whole, so a later empty query
        // restores it.
        adapter.items = (List<Challenge>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
