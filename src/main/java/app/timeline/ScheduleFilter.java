/*
 * Narrows a ScheduleAdapter's list to matches whose formatted date or either team name contains
 * the search text, ignoring case. performFiltering works on the list passed in at construction.
 * publishResults assigns the outcome to the adapter's matches field, toggles the empty view and
 * refreshes every row.
 */
package app.timeline;

import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;

import app.model3.MatchData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleFilter extends Filter {
	ScheduleAdapter adapter;
	List<MatchData> items;
	LinearLayout emptyView;

	public ScheduleFilter(ScheduleAdapter adapter, List<MatchData> items, LinearLayout emptyView) {
		this.adapter = adapter;
		this.items=items;
		this.emptyView=emptyView;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results=new FilterResults();

		if(constraint!=null && constraint.length()>0){
			// Upper-casing the query here and each compared field below makes the match
			// case-insensitive.
			constraint=constraint.toString().toUpperCase();
			List<MatchData> filterItems=new ArrayList<MatchData>();
			for (MatchData match: items) {
				String newDate=match.getMatchDateSort();
				Date date=null;
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
				try {
					date=simpleDateFormat.parse(newDate);
					// The sortable yyyy-MM-dd value becomes day, short month and two-digit year in
					// the device locale, to match how a user may type a date.
					SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yy");
					if(dateFormat.format(date).toUpperCase().contains(constraint) || match.getTeamName1().toUpperCase().contains(constraint)|| match.getTeamName2().toUpperCase().contains(constraint)) {
						filterItems.add(match);
					}
				} catch (ParseException ex) {
					ex.printStackTrace();
				}

			}
			results.count=filterItems.size();
			results.values=filterItems;
		}else {
			results.count=items.size();
			results.values=items;
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.matches=(List<MatchData>) results.values;

		emptyView.setVisibility(adapter.matches.size()==0?View.VISIBLE:View.GONE);

		adapter.notifyDataSetChanged();
	}
}
