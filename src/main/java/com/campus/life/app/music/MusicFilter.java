/*
 * Filters a song list by a case-insensitive substring match on song name and hands the result
 * straight to the adapter. performFiltering builds the match list from the list given at
 * construction. publishResults then assigns that list to the adapter's musicList field and
 * redraws, so the adapter must expose that field to this package.
 */
package com.campus.life.app.music;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.model.MusicTrack;

public class MusicFilter extends Filter {

        MusicListAdapter adapter;
        /**
         * This is the source list that every search scans. It is never changed here, so clearing
         * the query brings back all of it.
         */
        List<MusicTrack> rattingsList;

        public MusicFilter(MusicListAdapter adapter, List<MusicTrack> filterList) {
            this.adapter = adapter;
            this.rattingsList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results=new FilterResults();

            // Null or empty text returns the whole source list. Otherwise both sides are
            // uppercased before contains, so the query "ab" keeps both "Abba" and "Grab".
            if(charSequence!=null&&charSequence.length()>0)
            {
                charSequence=charSequence.toString().toUpperCase();
                List<MusicTrack> filteredCategories=new ArrayList<>();
                for (MusicTrack categories:rattingsList){
                    if(categories.getSongName().toUpperCase().contains(charSequence))
                    {
                        filteredCategories.add(categories);
                    }
                }
                results.count=filteredCategories.size();
                results.values=filteredCategories;
            }else {
                results.count=rattingsList.size();
                results.values=rattingsList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            adapter.musicList=(List<MusicTrack>)filterResults.values;
            adapter.notifyDataSetChanged();
        }
}
