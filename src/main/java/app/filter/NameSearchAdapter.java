/*
 * Adapts FollowingEntry objects for a list with a case-insensitive name filter and no count
 * callback. Filtering scans allItems, a copy made at construction, so narrowing a query never
 * loses entries. Publishing clears the adapter and adds the matches. getView then draws each row
 * from items, the list handed to the constructor.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.model.FollowingEntry;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class NameSearchAdapter extends ArrayAdapter<FollowingEntry> {
	Context context;
	int layoutResource, textViewId;
	List<FollowingEntry> items, allItems, filteredItems;
	public NameSearchAdapter(Context context, int layoutResource, int textViewId, List<FollowingEntry> items) {
		super(context, layoutResource, textViewId, items);
		this.context = context;
		this.layoutResource = layoutResource;
		this.textViewId = textViewId;
		this.items = items;
		// Copy kept so a wider query after a narrow one still finds entries that publishResults
		// removed from the displayed list.
		allItems = new ArrayList<FollowingEntry>(items);
		filteredItems = new ArrayList<FollowingEntry>();
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((FollowingEntry)resultValue).getName();
		}

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// A null query yields values of null, which publishResults ignores, so the rows stay
			// as they are.
			if(charSequence != null) {
				// filteredItems is replaced by a new list on each run, so a list that has already
				// been published is never changed afterwards.
				filteredItems = new ArrayList<FollowingEntry>();
				for(FollowingEntry item : allItems) {
					// Lowercase substring test; "jo" matches "John" and "Major". An empty string
					// matches everything.
					if(item.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
						filteredItems.add(item);

					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = filteredItems;
				filterResults.count = filteredItems.size();
				return filterResults;
			}else {
				return new FilterResults();
			}
		}

		//Filterresults 를 publish 해주는 부분
		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// A query with no matches clears the entries shown.
			if(filterResults != null && filterResults.values != null) {
				// performFiltering only ever stores an ArrayList here, so the cast holds.
				List<FollowingEntry> filteredList = (ArrayList<FollowingEntry>) filterResults.values;
				// Clearing first makes the rows exactly the new matches.
				clear();
				// An exception while adding ends the loop without notice, keeping the rows added
				// so far.
				try {
					for (FollowingEntry itemName : filteredList) {
						add(itemName);
					}
				} catch (Exception ex){
				}
			}

		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.name_layout, parent, false);
			//true가 없어서 root가 없다
		}
		// Rows come from items at this position, the list that clear and add have just rebuilt.
		FollowingEntry item = items.get(position);
		if(item != null || !item.equals(null)) {
			TextView textView = (TextView) view.findViewById(R.id.name);

			if (textView != null) {
				textView.setText(item.getName());
			}
		}
		return view;
	}

}
