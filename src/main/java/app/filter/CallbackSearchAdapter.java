/*
 * Adapts FollowingEntry objects for a list and filters them by a case-insensitive substring of
 * their names. Each match count goes to a ResultCountListener. The filter always searches
 * allItems, a copy taken in the constructor. publishResults rebuilds the adapter's contents with
 * clear and add, and getView reads rows from items, the list given to the constructor and the base
 * class.
 */
package app.filter;

import android.content.Context;
import android.util.Log;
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

public class CallbackSearchAdapter extends ArrayAdapter<FollowingEntry> {
	Context context;
	int layoutResource, textViewId;
	List<FollowingEntry> items, allItems, filteredItems;
	ResultCountListener resultCountListener;
	public CallbackSearchAdapter(Context context, int layoutResource, int textViewId, List<FollowingEntry> items, ResultCountListener resultCountListener) {
		super(context, layoutResource, textViewId, items);
		this.context = context;
		this.layoutResource = layoutResource;
		this.textViewId = textViewId;
		this.items = items;
		// Copied so that later queries search the full set even after publishResults has cleared
		// and refilled the displayed list.
		allItems = new ArrayList<FollowingEntry>(items);
		filteredItems = new ArrayList<FollowingEntry>();
		this.resultCountListener = resultCountListener;
	}
	 /**
	  * Receives the number of matches for each non-null query.
	  */
	 public interface ResultCountListener {
		 void onResultCountChanged(int count);
	 }
	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Text placed in the input when a suggestion is picked: the entry's name.
			return ((FollowingEntry)resultValue).getName();
		}

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// A null query returns empty FilterResults whose values are null. publishResults then
			// leaves the rows unchanged, and the listener is not called.
			if(charSequence != null) {
				List<FollowingEntry> filteredItems = new ArrayList<FollowingEntry>();
				for(FollowingEntry item : allItems) {
					// Both sides are lowercased, so "an" matches "Anna" and "Dan"; an empty query
					// matches every entry.
					if(item.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
						filteredItems.add(item);

					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = filteredItems;
				filterResults.count = filteredItems.size();
				// Called inside performFiltering, which Filter runs on a worker thread, so the
				// listener is invoked off the main thread.
				resultCountListener.onResultCountChanged(filteredItems.size());
				return filterResults;
			}else {
				return new FilterResults();
			}
		}

		//Filterresults 를 publish 해주는 부분
		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// With zero matches the listener sees 0 and the displayed entries are cleared.
			if(filterResults != null && filterResults.values != null) {
				List<FollowingEntry> filteredList = (ArrayList<FollowingEntry>) filterResults.values;
				clear();
				try {
					for (FollowingEntry itemName : filteredList) {
						add(itemName);
					}
				} catch (Exception ex){
					Log.e("CallbackSearchAdapter", "Failed to publish filter results", ex);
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
		// Position indexes items, the list that clear and add rebuild, so rows follow the latest
		// published matches.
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
