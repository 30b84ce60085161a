/*
 * Narrows a list of JuryQuestion items to those whose title contains the typed text, ignoring
 * case, for a PostRankAdapter. Matching runs on the Filter's worker thread; publishResults then
 * writes the result into the adapter's items field and notifies it on the UI thread.
 */
package app.follow;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class JuryQuestionFilterAlt extends Filter {
    com.campus.life.app.fotolity.PostRankAdapter fragment;
    List<JuryQuestion>allItems;

    public JuryQuestionFilterAlt(com.campus.life.app.fotolity.PostRankAdapter fragment,
                                 List<JuryQuestion> allItems) {
        this.fragment = fragment;
        this.allItems = allItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Every item needs a non-null title, since getTitle() is upper-cased. Matching is a
        // substring test, so "ank" keeps "Rank list". An empty or null constraint passes allItems
        // through unchanged.
        if (constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();
            List<JuryQuestion> filteredItems = new ArrayList<>();
            for (int i = 0, l = allItems.size(); i < l; i++) {
                JuryQuestion g = allItems.get(i);
                if (g.getTitle().toUpperCase().contains(constraint))
                    filteredItems.add(g);
            }
            results.count = filteredItems.size();
            results.values = filteredItems;
        } else {
            results.count = allItems.size();
            results.values = allItems;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        fragment.items = (List<JuryQuestion>) results.values;
        fragment.notifyDataSetChanged();
    }

}
