/*
 * Filters the EventData list behind an AllMatchesAdapter by a search text and keeps matches whose
 * date or either team id contains that text, ignoring case. performFiltering builds the result on
 * the Filter worker thread. publishResults then swaps the result into the adapter's matches field,
 * shows the empty view when nothing is left and refreshes the list.
 */
package app.timeline;

import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;

import app.adapter.AllMatchesAdapter;
import app.model3.EventData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchFilter2 extends Filter {
	AllMatchesAdapter adapter;
	List<EventData> items;
	LinearLayout emptyView;

	public MatchFilter2(AllMatchesAdapter adapter, List<EventData> items, LinearLayout emptyView) {
		this.adapter = adapter;
		this.items=items;
		this.emptyView=emptyView;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results=new FilterResults();

		if(constraint!=null && constraint.length()>0){
			constraint=constraint.toString().toUpperCase();

			List<EventData>filterItems=new ArrayList<EventData>();

			for (EventData match: items) {
				String newDate=match.getMatchDate();
				Date date=null;
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
				try {
					date=simpleDateFormat.parse(newDate);
					// The stored yyyy-MM-dd date is reformatted to day, short month name and
					// two-digit year before matching, so a search can use the date as displayed;
					// the month name follows the device locale.
					SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yy");
					Log.d("filterdate", dateFormat.format(date));
					if(dateFormat.format(date).toUpperCase().contains(constraint) || match.getTeamAId().toUpperCase().contains(constraint)|| match.getTeamBId().toUpperCase().contains(constraint)) {
						filterItems.add(match);
					}
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
			}

			results.count=filterItems.size();
			results.values=filterItems;
		}else{
			// An empty or null query returns the full source list object itself, not a copy.
			results.count=items.size();
			results.values=items;
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.matches=(List<EventData>) results.values;
		emptyView.setVisibility(adapter.matches.size()==0?View.VISIBLE:View.GONE);

		adapter.notifyDataSetChanged();

	}
}
