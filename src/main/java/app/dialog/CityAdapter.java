/*
 * Shows a list of names in a RecyclerView and reports which one the user taps. Each row's text
 * comes from an item's getEndTime value, and the same string goes to the OnCityClickListener given
 * at construction when that row is clicked. The adapter holds the caller's list itself, so rows
 * reflect whatever the list contains at bind time.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SessionData;

import com.campus.life.app.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

	Context context;
	ArrayList<SessionData> cities;
	OnCityClickListener listener;

	public CityAdapter(Context context, ArrayList<SessionData> cities, OnCityClickListener listener) {
		this.context = context;
		this.cities = cities;
		this.listener = listener;
	}

	@NonNull
	@Override
	public CityAdapter.CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.city_layout, parent, false);
		return new CityViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// The size is read from the shared list on every call, so code that adds to that list must
		// also notify the adapter.
		return cities.size();
	}

	@Override
	public void onBindViewHolder(@NonNull CityAdapter.CityViewHolder holder, int position) {
		// The row text is the end-time field, which the picker fills with each place name.
		String city = cities.get(position).getEndTime();

		holder.cityName.setText(city);
		// Binding on every onBindViewHolder replaces the click listener, so a recycled holder
		// reports the name of the row it now shows, not the one it was first created for.
		holder.bindCity(city);
	}

	public interface OnCityClickListener {
		void onCityClick(String name);
	}
	
	public class CityViewHolder extends RecyclerView.ViewHolder {

		TextView cityName;

		public CityViewHolder(@NonNull View itemView) {
			super(itemView);
			this.cityName = itemView.findViewById(R.id.tv_city_name);
		}

		public void bindCity(String str) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCityClick(str);
				}
			});
		}
	}
}
