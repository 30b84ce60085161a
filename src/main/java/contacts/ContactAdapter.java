/*
 * Shows contacts in a RecyclerView, one card per entry, with a capitalised name and its first
 * letter, and reports taps to a caller-supplied listener. It keeps the full list in contacts and
 * the currently shown list in visibleContacts; both start as the same list. ContactFilter builds a
 * narrowed list from contacts and assigns it to visibleContacts, after which this adapter redraws,
 * so counts and positions always come from visibleContacts.
 */
package contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

public class ContactAdapter extends
		RecyclerView.Adapter<ContactAdapter.ViewHolder>
		implements Filterable{

	/**
	 * Replaced wholesale by ContactFilter.publishResults; getItemCount and onBindViewHolder read
	 * only this list.
	 */
	ArrayList<Contact> visibleContacts;
	/**
	 * The initial empty list is overwritten by the constructor, so this ends up being the caller's
	 * list.
	 */
	ArrayList<Contact> contacts = new ArrayList<>();
	ContactFilter filter;
	private Context context;
OnContactClickListener listener;

	public ContactAdapter(Context context,
			ArrayList<Contact> contacts,
						  OnContactClickListener listener) {
		this.context = context;
		this.visibleContacts = contacts;
		this.contacts = contacts;
		this.listener=listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
										   int viewType) {
		View v = LayoutInflater.from(context)
				.inflate(R.layout.card_findcontact,
						parent, false);
		ViewHolder holder = new ViewHolder(v);
		return holder;
	}

	@Override
	public int getItemCount() {
		return visibleContacts.size();
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, bound to the full contacts list so every search starts from all
		// entries.
		if(filter==null)
		filter = new ContactFilter(this,contacts);
		return filter;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
								   int position) {
		Contact contact =
				visibleContacts.get(position);
		// Trims, then upper-cases the first character: "alice " becomes "Alice" with initial A,
		// and a single "b" becomes "B".
		String name =  contact.getName().trim();
		// capitalise the first letter of the name
		if(name.length() >1)
		name = name.substring(0, 1).toUpperCase() + name.substring(1);
		else name=name.toUpperCase();
		char fl = name.charAt(0);

		holder.initialText.setText("" + fl);
		holder.nameText.setText(name);
			// The listener receives the contact bound at this position, captured when the row is
			// bound.
			holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onContactClick(contact);
			}
		});
	}

	public interface OnContactClickListener{
		public void onContactClick(Contact contact);
	}

	public class ViewHolder extends
			RecyclerView.ViewHolder {
		TextView nameText;
		TextView initialText;
		RelativeLayout container;

		/**
		 * Looks the three views up once per holder so binding can reuse them.
		 */
		public ViewHolder(View view) {
			super(view);
			nameText = view.findViewById(
					R.id.name);
			initialText = view.findViewById(
					R.id.firstletter);
			container =  view.findViewById(R.id.relativeLayout);


		}

	}
}
