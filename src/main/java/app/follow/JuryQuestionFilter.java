/*
 * Narrows a list of JuryQuestion items to those whose title contains the typed text, ignoring
 * case, and hands the result to a GroupAdapter. performFiltering runs on the Filter's worker
 * thread. publishResults runs on the UI thread, where it writes the list into the adapter's groups
 * field and notifies the adapter.
 */
package app.follow;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class JuryQuestionFilter extends Filter {
    com.campus.life.app.fotolity.GroupAdapter fragment;
    List<JuryQuestion>allItems;

    public JuryQuestionFilter(com.campus.life.app.fotolity.GroupAdapter fragment,
                              List<JuryQuestion> allItems) {
        this.fragment = fragment;
        this.allItems = allItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty constraint returns allItems itself, not a copy. Example: "ab" becomes
        // "AB" and keeps a title "Lab".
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
        fragment.groups = (List<JuryQuestion>) results.values;
        fragment.notifyDataSetChanged();
    }

}
