/*
 * Filters BallRecord fixtures by a text query for FixtureAdapter2, then replaces the adapter's
 * list with the result and redraws it. As with any Filter, performFiltering runs off the main
 * thread and publishResults runs on it.
 */
package app.filter;

import android.widget.Filter;

import app.adapter.FixtureAdapter2;
import app.cricket.model.BallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the fixtures whose team names (team A in score, team B in runs) contain the query,
 * ignoring case, and hands them to FixtureAdapter2.
 */
public class FixtureFilter extends Filter {

    FixtureAdapter2 adapter;
    List<BallRecord> fixtures;

    public FixtureFilter(FixtureAdapter2 adapter, List<BallRecord> fixtures) {
        this.adapter = adapter;
        this.fixtures = fixtures;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query keeps the full list itself, not a copy.
        List<BallRecord> filtered = fixtures;
        if (constraint != null && constraint.length() > 0) {
            // Both the query and the field values are upper-cased, so case is ignored;
            // String.valueOf lets a null field be compared without an exception.
            String search = constraint.toString().toUpperCase();
            filtered = new ArrayList<>();
            for (BallRecord fixture : fixtures) {
                if (String.valueOf(fixture.getScore()).toUpperCase().contains(search)
                        || String.valueOf(fixture.getRuns()).toUpperCase().contains(search)) {
                    filtered.add(fixture);
                }
            }
        }
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only the adapter's fixtures field is replaced; the full list held here stays whole for
        // the next query.
        adapter.fixtures = (List<BallRecord>) results.values;
        adapter.notifyDataSetChanged();
    }
}
