/*
 * Narrows the contact list for ContactAdapter by a typed search string. Under Android's Filter,
 * performFiltering builds the result from the full list away from the UI thread, then
 * publishResults hands it to the adapter on the UI thread.
 */
package contacts;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ContactFilter extends Filter {
    ContactAdapter adapter;
    ArrayList<Contact> contacts ;
    public ContactFilter(ContactAdapter adapter,ArrayList<Contact> contacts) {
        this.adapter=adapter;
        this.contacts=contacts;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults=new FilterResults();
        // A null or empty constraint returns the full list unchanged.
        if(constraint!=null && constraint.length() > 0 ){
            // Both sides are upper-cased, so "ann" matches "Joanna"; a phone digit string matches
            // any phone number containing it.
            constraint=constraint.toString().toUpperCase();
            List<Contact> items = new ArrayList<Contact>();
            // case-insensitive match on name or phone
            for(Contact contact : contacts){
                if(contact.getName().toUpperCase().contains(constraint)||
                    contact.getPhone().toUpperCase().contains(constraint)){
                items.add(contact);
                }
            }
            filterResults.count = items.size();
            filterResults.values=items;
        }else{
            filterResults.count=contacts.size();
            filterResults.values=contacts;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because both branches store an ArrayList; the adapter then shows this
        // list until the next filter run.
        adapter.visibleContacts=(ArrayList<Contact>)results.values;
        adapter.notifyDataSetChanged();
    }
}
