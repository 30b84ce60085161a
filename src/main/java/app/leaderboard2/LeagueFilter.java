/*
 * Narrows a league list to the leagues whose name contains the typed text. The result replaces a
 * LeaderboardAdapter's items, and the adapter is asked to redraw. Android's Filter calls
 * performFiltering off the main thread and publishResults on it, so only the publishing step
 * touches the adapter.
 */
package app.leaderboard2;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class LeagueFilter extends Filter {
    com.campus.life.app.lcSports.leagues.LeaderboardAdapter adapter;
    List<LeagueGroup> leagues;

    public LeagueFilter(com.campus.life.app.lcSports.leagues.LeaderboardAdapter adapter, List<LeagueGroup> leagues) {
        this.adapter = adapter;
        this.leagues = leagues;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0)
        {
            // match case-insensitively
            constraint = constraint.toString().toUpperCase();
            List<LeagueGroup> filterList=new ArrayList<LeagueGroup>();
            for (int i=0; i<leagues.size(); i++)
            {
                // keep leagues whose name contains the constraint
                if ((leagues.get(i).getLeagueName().toUpperCase()).contains(constraint))
                    filterList.add(leagues.get(i));
            }
            results.count = filterList.size();
            results.values = filterList;
        }
        else
        {
            // no constraint: return the full league list
            results.count = leagues.size();
            results.values = leagues;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // With an empty or null constraint, this is the same list object that was passed to the
        // constructor, not a copy.
        adapter.items = (List<LeagueGroup>) results.values;
        adapter.notifyDataSetChanged();
    }
}
