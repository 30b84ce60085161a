package com.campus.life.app.lcSports.leagues;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.leaderboard2.LeagueFilter;
import app.leaderboard2.LeagueGroup;

/**
 * Rows of the Ashta Chamma individual leaderboards. The riders come in LeagueGroup fields as the
 * screens fill them: venue the rank, leagueName the name, leagueId the matches, logo the wins,
 * description the losses, imageUrl the points; groupId 1 marks the signed-in rider.
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.RowHolder> implements Filterable {
    public List<LeagueGroup> items;
    List<LeagueGroup> allItems;
    Context context;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(LeagueGroup item);
    }

    public LeaderboardAdapter(Context context, List<LeagueGroup> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.card_leaderboard1, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final LeagueGroup item = items.get(position);
        holder.count.setText(item.getVenue());
        holder.name.setText(item.getLeagueName());
        holder.matches.setText(item.getLeagueId());
        holder.wins.setText(item.getLogo());
        holder.losses.setText(item.getDescription());
        holder.points.setText(item.getImageUrl());
        holder.name.setTypeface(null, item.getGroupId() == 1 ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new LeagueFilter(this, allItems);
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        TextView count, name, matches, wins, losses, points;

        public RowHolder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.count);
            name = itemView.findViewById(R.id.name);
            matches = itemView.findViewById(R.id.match);
            wins = itemView.findViewById(R.id.win);
            losses = itemView.findViewById(R.id.loose);
            points = itemView.findViewById(R.id.points);
        }
    }
}
