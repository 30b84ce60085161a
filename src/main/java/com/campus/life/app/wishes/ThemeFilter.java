/*
 * Case-insensitive substring filter over each theme's image URL, driving ThemeAdapter's search.
 * Filter runs performFiltering off the main thread and then publishResults on it. publishResults
 * replaces the adapter's themes and notifies it. For example, "sun" becomes "SUN" and matches a
 * URL containing "Sunset". A null or empty constraint returns the full source list itself.
 */
package com.campus.life.app.wishes;

import android.widget.Filter;

import app.card.CardGroup;

import java.util.ArrayList;
import java.util.List;

public class ThemeFilter extends Filter {
    ThemeAdapter adapter;
    ArrayList<CardGroup> themes;
    //constructor of the theme filter class
    public ThemeFilter(ThemeAdapter adapter, ArrayList<CardGroup> themes)
    {
        this.adapter = adapter;
        this.themes = themes;
    }
    //performing filtering
    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults results = new FilterResults();
        if(constraint != null && constraint.length()>0)
        {
            //change to upper case to avoid case sensitivity
            constraint = constraint.toString().toUpperCase();
            // The matches go into a fresh list, so the source list is never changed.
            List<CardGroup> filteredPlayers = new ArrayList<>();
            for(int i = 0;i<themes.size();i++)
            {
                //validate
                if (themes.get(i).getImageUrl().toUpperCase().contains(constraint)) {
                    //add to filtered list
                    filteredPlayers.add(themes.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        }
        else
        {
            results.count = themes.size();
            results.values = themes;
        }
        return results;
    }
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // After a filter, the adapter's list is either this new match list or the source list
        // object itself.
        adapter.themes = (ArrayList<CardGroup>) results.values;
        adapter.notifyDataSetChanged();
    }
}
