/*
 * Narrows the adapter's track list to tracks whose name contains the typed text, ignoring case,
 * and hands the result back to the adapter. An empty or null query restores the list given at
 * construction.
 */
package com.campus.life.app.sonicHealing;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.model.AudioItem;

public class SonicFilter extends Filter {
    List<AudioItem> items;
    SonicListAdapter adapter;
    public SonicFilter(SonicListAdapter adapter, List<AudioItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if(constraint!=null && constraint.length()>0){
            constraint = constraint.toString().toUpperCase();
            List<AudioItem> filterItems = new ArrayList<>();
            for(AudioItem item : items) {
                if(item.getAudioName().toUpperCase().contains(constraint) || item.getAudioName().toUpperCase().contains(constraint)){
                    filterItems.add(item);
                }
            }
            results.count=filterItems.size();
            results.values=filterItems;
        }else{
            results.count=items.size();
            results.values=items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list with the matches and redraws it.
        adapter.items = (List<AudioItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
