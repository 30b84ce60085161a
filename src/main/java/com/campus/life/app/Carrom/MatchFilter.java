/*
 * Supplies the Filter for MatchResultAdapter2. Android runs performFiltering on a worker thread
 * and publishResults on the UI thread, where the result replaces the adapter's shown list.
 */
package com.campus.life.app.Carrom;

import android.widget.Filter;

import app.cricket.model.BallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the results whose player names (player 1 in score, player 2 in runs) contain the query,
 * ignoring case.
 */
public class MatchFilter extends Filter {

    MatchResultAdapter2 adapter;
    List<BallRecord> matches;

    public MatchFilter(MatchResultAdapter2 adapter, List<BallRecord> matches) {
        this.adapter = adapter;
        this.matches = matches;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the original list itself, so clearing the search brings
        // back every match.
        List<BallRecord> filtered = matches;
        if (constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased. For example, the query "ab" becomes "AB" and matches a
            // value whose text contains "Ab" or "aB".
            String search = constraint.toString().toUpperCase();
            filtered = new ArrayList<>();
            for (BallRecord match : matches) {
                if (String.valueOf(match.getScore()).toUpperCase().contains(search)
                        || String.valueOf(match.getRuns()).toUpperCase().contains(search)) {
                    filtered.add(match);
                }
            }
        }
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only the adapter's list field is replaced. This filter keeps its original list, so every
        // later query searches the full set again.
        adapter.matches = (List<BallRecord>) results.values;
        adapter.notifyDataSetChanged();
    }
}
