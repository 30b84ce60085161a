/*
 * Narrows a contact list to entries whose name or phone contains the query, ignoring case, then
 * hands the result to FollowAdapter's items and refreshes it. A null or empty query restores the
 * full list passed to the constructor.
 */
package com.campus.life.app.FindFriend;

import android.widget.Filter;

import contacts.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * User model Filter class
 */
public class FriendFilter extends Filter {

    FollowAdapter adapter;
    ArrayList<Contact> friends;

    public FriendFilter(FollowAdapter adapter, ArrayList<Contact> friends) {
        this.adapter = adapter;
        this.friends = friends;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults results = new FilterResults();
        //If search is not null or empty
        if (charSequence != null && charSequence.length() > 0) {
            String filter = charSequence.toString().toUpperCase();
            List<Contact> filteredCategory = new ArrayList<>();
            for (Contact friend : friends) {
                // A match on either field keeps the contact, so typing digits such as "55" finds
                // contacts by number even when no name contains them.
                if (friend.getName().toUpperCase().contains(filter) || friend.getPhone().toUpperCase().contains(filter)) {
                    filteredCategory.add(friend);
                }
            }

            results.count = filteredCategory.size();
            results.values = filteredCategory;

            return results;

        }else{

            results.count = friends.size();
            results.values = friends;

            return results;

        }


    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the main thread after filtering. Both branches of performFiltering store an
        // ArrayList here, which the cast relies on.
        adapter.items = (ArrayList<Contact>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
