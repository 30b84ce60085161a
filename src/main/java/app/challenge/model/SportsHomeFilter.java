/*
 * Filters a SearchableChallengeAdapter's MatchScoreData list by keyword and hands the result back
 * to that adapter. Android's Filter runs performFiltering on a worker thread and publishResults on
 * the main thread. publishResults replaces the owner's challenges list and calls notifyDataSetChanged. The
 * constructor's list is the source for every query, so clearing the query restores the full set.
 */
package app.challenge.model;

import android.widget.Filter;

import app.model.MatchScoreData;
import com.campus.life.app.lcSports.home.SearchableChallengeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SportsHomeFilter extends Filter {
    SearchableChallengeAdapter owner;
    List<MatchScoreData> items;

    public SportsHomeFilter(SearchableChallengeAdapter owner, List<MatchScoreData> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // An empty or null query returns the source list object itself rather than a copy.
        if (constraint == null || constraint.length() <= 0) {
            results.count = this.items.size();
            results.values = this.items;
        } else {
            // Matching is a case-insensitive substring search on getSearchKeywords. For example,
            // "Foot" becomes "foot" and matches the keywords "Inter Football", while items whose
            // keywords are null never match.
            constraint = constraint.toString().toLowerCase();
            List<MatchScoreData> nItems = new ArrayList<>();
            for (MatchScoreData data : this.items) {
                if (data.getSearchKeywords() != null && data.getSearchKeywords().toLowerCase().contains(constraint)) {
                    nItems.add(data);
                }
            }
            results.count = nItems.size();
            results.values = nItems;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.owner.challenges = (List) results.values;
        this.owner.notifyDataSetChanged();
    }
}
