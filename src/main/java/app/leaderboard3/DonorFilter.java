/*
 * Narrows the leaderboard to donors whose names contain the query, ignoring case. performFiltering
 * builds the matching list off the UI thread, and publishResults swaps it into the adapter's
 * displayed list and redraws it. A null or empty query restores the full list.
 */
package app.leaderboard3;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class DonorFilter extends Filter {

    DonorLeaderboardAdapter adapter;
    /**
     * The full list from the adapter. It is only scanned here, never changed.
     */
    List<Donor> donors;

    public DonorFilter(DonorLeaderboardAdapter adapter, List<Donor> donors) {
        this.adapter = adapter;
        this.donors = donors;
    }

    //INVOKED IN BACKGROUND THREAD
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased in the default locale, so "ann" matches "Joanne". Every
            // donor must have a non-null name for the loop below.
            String search = constraint.toString().toUpperCase();
            List<Donor>filteredList=new ArrayList<>();
            //FILTER LOGIC STARTS
            for (Donor donor : donors) {
                if (donor.getName().toUpperCase().contains(search)) {
                    // ADD DONOR INTO FILTER LIST
                    filteredList.add(donor);
                }
            }
            //FILTER LOGIC ENDS
            results.count = filteredList.size();
            results.values = filteredList;

        } else {
            results.count = donors.size();
            // This is the same list object, not a copy, so the adapter then displays allDonors
            // itself.
            results.values = donors;
        }
        return results;
    }

    //INVOKED IN UI THREAD
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // An unchecked cast. performFiltering always stores a List<Donor> in values.
        adapter.displayedDonors = (List<Donor>) results.values;
        adapter.notifyDataSetChanged();

    }

}
