/*
 * Lists dance leaderboard rows from MatchDetails, each showing a rank, name, count and location,
 * and reports name taps to OnLeaderboardItemClickListener with the tag "name". getItemCount and
 * onBindViewHolder read items, while getFilter builds a GroupFilter from filteredItems once and
 * then reuses it.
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

public class DanceLeaderboardAdapter extends RecyclerView.Adapter<DanceLeaderboardAdapter.LeaderboardViewHolder> implements Filterable {

    List<MatchDetails> items, filteredItems = new ArrayList<>();
    Context context;
    GroupFilter filter;
    OnLeaderboardItemClickListener listener;

    public DanceLeaderboardAdapter(Context context, List<MatchDetails> items, OnLeaderboardItemClickListener listener1) {
        this.context = context;
        this.items = items;
        // filteredItems starts as a new list, but here it is pointed at the caller's list, so
        // items and filteredItems refer to one list object.
        filteredItems = items;
        this.listener = listener1;
    }

    @NonNull
    @Override
    public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_dance_leaderboard, parent, false);
        return new LeaderboardViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and reused afterwards.
        if (filter == null) {
            filter = new GroupFilter(this, filteredItems);
        }

        return filter;
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {
        // The name comes from matchDate, the rank from matchTime, the count from overs and the
        // location from seriesId.
        MatchDetails model = items.get(position);
        holder.nameView.setText(model.getMatchDate());
        holder.rankView.setText(model.getMatchTime());
        holder.countView.setText(model.getOvers());
        holder.locationView.setText(model.getSeriesId());

        // The click listener is set on every bind, so a recycled holder reports the model for its
        // current position.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(model, "name");
            }
        });
    }

    public interface OnLeaderboardItemClickListener {
        void onItemClick(MatchDetails model, String type);
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        TextView rankView, nameView, countView, locationView;

        public LeaderboardViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            locationView = itemView.findViewById(R.id.tv_location);
        }
    }
}
