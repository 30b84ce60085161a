/*
 * Filters goal items by a case-insensitive substring match on their names and pushes the result
 * into LeagueAdapter. Filtering runs off the main thread through Android's Filter. publishResults
 * then swaps the adapter's list, refreshes it, and shows the empty view only when nothing matched.
 */
package com.campus.life.app.CreateYourLeague;

import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import app.goals.GoalItem;

import java.util.ArrayList;
import java.util.List;

public class LeagueFilter extends Filter
{
    List<GoalItem> items;
    LeagueAdapter adapter;
    TextView emptyView;

    @Override
    protected FilterResults performFiltering(CharSequence charSequence)
    {
        FilterResults results = new FilterResults();
        if (charSequence != null && charSequence.length() > 0)
        {
            // Both sides are upper-cased, so the query "ea" matches the name "League", because
            // "LEAGUE" contains "EA".
            String filter = charSequence.toString().toUpperCase();
            List<GoalItem> filteredItems = new ArrayList<>();
            for (GoalItem goal : items)
            {
                if (goal.getName().toUpperCase().contains(filter))
                {
                    filteredItems.add(goal);
                }
            }

            results.count = filteredItems.size();
            results.values = filteredItems;

            return results;
        }
        else
        {
            // A null or empty query returns the full base list itself, which restores every item.
            results.count = items.size();
            results.values = items;

            return results;
        }
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults)
    {
        adapter.items = (List<GoalItem>) filterResults.values;
        adapter.notifyDataSetChanged();

        // This check runs after the swap, so the empty view reflects the list now on screen.
        if(adapter.items.size()==0)
        {
            emptyView.setVisibility(View.VISIBLE);

            Log.d("xxxx//",adapter.items+"//");
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    public LeagueFilter(LeagueAdapter adapter, List<GoalItem> items, TextView emptyView)
    {
        this.adapter = adapter;
        this.items = items;
        this.emptyView = emptyView;
    }
}
