/*
 * Shows dance rank rows in the same card layout as the leaderboard, filled from MatchDetails, and
 * passes the tapped row's model to OnRankClickListener when a name is tapped. getFilter builds an
 * ActivityFilter from filteredItems on the first call and reuses it.
 */
package com.campus.life.app.dance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model2.MatchDetails;

import java.util.ArrayList;
import java.util.List;

public class DanceRankAdapter extends RecyclerView.Adapter<DanceRankAdapter.RankViewHolder> implements Filterable {


    List<MatchDetails> items, filteredItems = new ArrayList<>();
    Context context;
    ActivityFilter filter;
    OnRankClickListener listener;


    public DanceRankAdapter(Context context, List<MatchDetails> items, OnRankClickListener listener) {
        this.context = context;
        this.items = items;
        // Points filteredItems at the caller's list, so it and items are one list object.
        filteredItems = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_dance_leaderboard, parent, false);
        return new RankViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ActivityFilter(this, filteredItems);
        }

        return filter;
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        MatchDetails model = items.get(position);
        holder.nameView.setText(model.getMatchDate());
        holder.rankView.setText(model.getMatchTime());
        // Unlike the leaderboard, the count here comes from venue rather than overs; the other
        // fields map the same way.
        holder.countView.setText(model.getVenue());
        holder.locationView.setText(model.getSeriesId());

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the model is passed, with no tag string.
                listener.onRankClick(model);
            }
        });
    }

    public interface OnRankClickListener{
        void onRankClick(MatchDetails model);
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankView, nameView, countView, locationView;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            locationView = itemView.findViewById(R.id.tv_location);
        }
    }
}
