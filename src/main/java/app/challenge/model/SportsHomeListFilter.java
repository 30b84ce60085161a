/*
 * Applies the same keyword search for an AnimatedChallengeAdapter. performFiltering selects
 * MatchScoreData items from the list given to the constructor, and publishResults assigns the
 * chosen list to the owner's challenges field and then calls notifyDataSetChanged so the adapter redraws.
 * The source list is never changed, so each new query starts again from the full set.
 */
package app.challenge.model;

import android.widget.Filter;

import app.model.MatchScoreData;
import com.campus.life.app.lcSports.home.AnimatedChallengeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SportsHomeListFilter extends Filter {
    AnimatedChallengeAdapter owner;
    List<MatchScoreData> items;

    public SportsHomeListFilter(AnimatedChallengeAdapter owner, List<MatchScoreData> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query gives back the original list object and its size unchanged.
        if (constraint == null || constraint.length() <= 0) {
            results.count = this.items.size();
            results.values = this.items;
        } else {
            // Both sides are lowercased in the default locale, so "BAT" matches keywords
            // containing "Batting". Entries whose getSearchKeywords is null are skipped.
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
