/*
 * A RecyclerView adapter that shows one text row per SessionData entry. Each row's label is the
 * entry's end-time value, and tapping the row passes that same string to the OnCityClickListener.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder sets the label and wires the
 * click for that position.
 */
package com.campus.life.app.leaderboard;

import app.util.SessionData;
import app.util.WindowInsetsHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    /**
     * This is the list the caller passes in, held by reference. getItemCount and onBindViewHolder
     * read it directly.
     */
    ArrayList<SessionData> cities;
    Context context;
    OnCityClickListener clickListener;

    public interface OnCityClickListener {
        void onCityClick(String cityName);
    }

    public CityAdapter(Context context, ArrayList<SessionData> cities,OnCityClickListener clickListener) {
        this.context = context;
        this.cities = cities;
        this.clickListener = clickListener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.city_layout, viewGroup, false);
        // A new WindowInsetsHelper is applied to every inflated row before the holder is built.
        new WindowInsetsHelper().apply(this.context, inflate);
        return new CityViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(CityViewHolder cityViewHolder, int i) {
        // CityFilterSheet stores each city name, and the leading "All" entry, with setEndTime, so
        // this value is the visible label.
        String endTime = this.cities.get(i).getEndTime();
        cityViewHolder.nameView.setText(endTime);
        // The click listener is set again on every bind, so a recycled holder reports the value of
        // the row it now shows.
        cityViewHolder.bindClick(endTime);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CityViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_city_name);
        }

        public void bindClick(final String cityName) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onCityClick(cityName);
                }
            });
        }
    }
}
