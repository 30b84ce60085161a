/*
 * Feeds a RecyclerView with one clickable row per element of a list of SessionData. Each holder is
 * inflated from city_layout and passed through WindowInsetsHelper. Binding shows a label and hands
 * the label and an id to the listener when the row is tapped. The constructor stores the caller's
 * list reference, so later changes to that list show up in getItemCount and binding.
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

public class CityAdapter2 extends RecyclerView.Adapter<CityAdapter2.CityHolder> {

    Context context;
    ArrayList<SessionData> cities;
    OnCityClickListener cityClickListener;

    public CityAdapter2(Context context, ArrayList<SessionData> cities, OnCityClickListener cityClickListener){
        this.context = context;
        this.cities = cities;
        this.cityClickListener = cityClickListener;
    }

    public interface OnCityClickListener{
        void onCityClick(String cityName, String cityId);
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_layout,parent,false);
        new WindowInsetsHelper().apply(context, view);
        return new CityHolder(view);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {

        // The label comes from getEndTime and the id from getSourceId, and both are passed
        // unchanged to the click listener.
        SessionData city = cities.get(position);
        String cityName = city.getEndTime();
        String cityId = city.getSourceId();

        holder.cityNameView.setText(cityName);

        holder.bindCity(cityName,cityId);

    }

    public class CityHolder extends RecyclerView.ViewHolder{

        TextView cityNameView;



        public CityHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        }

        /**
         * A new click listener is set on every bind, so a recycled holder always reports the
         * values of the position it was last bound to.
         */
        public void bindCity(final String cityName, final String cityId){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    cityClickListener.onCityClick(cityName,cityId);

                }
            });
        }
    }

}
