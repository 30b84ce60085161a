/*
 * Narrows a contact list by a search text and hands the result to a ContactListAdapter. Filter
 * runs performFiltering on a worker thread, then publishResults on the UI thread, which swaps the
 * adapter's contacts list and redraws it. The full list given at construction is never changed.
 */
package com.campus.life.app.sidemenu;

import app.activities.ContactProfile;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class FollowingFilter extends Filter {

    ContactListAdapter adapter;
    List<ContactProfile> originalContacts;

    public FollowingFilter(ContactListAdapter adapter, List<ContactProfile> originalContacts) {
        super();
        this.adapter = adapter;
        this.originalContacts = originalContacts;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty constraint skips matching and returns the full original list itself, not
        // a copy.
        if (constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();
            List<ContactProfile> filteredcontacts = new ArrayList<>();
            for (int i = 0; i < originalContacts.size(); i++) {
                // Matching ignores case on both sides, and a hit on either name or id keeps the
                // contact. For example, the constraint "98" keeps a contact whose id is
                // "9876543210", whatever its name.
                if (originalContacts.get(i).getName().toUpperCase().contains(constraint)||originalContacts.get(i).getId().toUpperCase().contains(constraint)) {
                    filteredcontacts.add(originalContacts.get(i));
                }
            }
            results.count = filteredcontacts.size();
            results.values = filteredcontacts;
        } else {
            results.count = originalContacts.size();
            results.values = originalContacts;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // This cast holds because both branches above store an ArrayList or the list passed in at
        // construction.
        adapter.contacts = (ArrayList<ContactProfile>) results.values;
        adapter.notifyDataSetChanged();
    }

}
