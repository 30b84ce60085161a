/*
 * Shows team rankings from RankEntry objects in a RecyclerView and highlights the row matching a
 * 1-based position given at construction. Search goes through a UserSearchFilter built lazily over
 * the full list, and refresh redraws every row afterwards. Each bind sets the rank, name and
 * location text, recolours the row, and installs a click listener that hands the row's RankEntry
 * to the caller's OnTeamClickListener.
 */
package com.campus.life.app.leaderboard;

import app.filter.UserSearchFilter;

import app.util.WindowInsetsHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RankEntry;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class TeamLeaderboardAdapter extends RecyclerView.Adapter<com.campus.life.app.leaderboard.TeamLeaderboardAdapter.TeamViewHolder> implements Filterable{
    /**
     * Rows currently shown; this starts as the caller's list object.
     */
    public List<RankEntry> teams=new ArrayList<>();
    /**
     * Same list object as teams at construction; it is handed to the filter as its source.
     */
    List<RankEntry> allTeams=new ArrayList<>();
    UserSearchFilter filter;
    Context context;
    OnTeamClickListener teamClickListener;
    /**
     * A 1-based row to highlight, e.g. 3 marks the row at index 2.
     */
    int selectedPosition;

    public TeamLeaderboardAdapter(Context context,List<RankEntry> teams,OnTeamClickListener clickListener,int pos) {
        this.context=context;
        this.teams = teams;
        this.allTeams=teams;
        this.teamClickListener=clickListener;
        this.selectedPosition= pos;

    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.teamleaderboard_layout,parent,false);
        // Each inflated row goes through WindowInsetsHelper before its holder is built.
        new WindowInsetsHelper().apply(context,v);
        return new TeamViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /** Redraws the rows after a search has replaced the list. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Built on the first call and reused on later ones, with allTeams as its source.
        if(filter == null)
        {
            filter=new UserSearchFilter(this,allTeams);
        }
        return filter;
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onBindViewHolder(final TeamViewHolder holder, final int position) {

        RankEntry team = teams.get(position);
        holder.rankText.setText(teams.get(position).getRank() + "");
        final String location=teams.get(position).getLocation();
        final String    id= team.getId();
        final String  name;

             name=teams.get(position).getName();
        holder.nameText.setText(teams.get(position).getName());
      // The distance view shows the entry's location.
      holder.distanceText.setText(location);
        final String teamName=teams.get(position).getName();
        holder.bindTeam(teams.get(position));


        // selectedPosition is 1-based
        if (selectedPosition==position+1) {

            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));
            holder.rankText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            // This branch restores recycled rows that were last bound at the highlighted position.
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.rankText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView rankText, nameText, distanceText;

        public TeamViewHolder(View itemView) {
            super(itemView);
            rankText=(TextView)itemView.findViewById(R.id.riderRank);
            nameText=(TextView)itemView.findViewById(R.id.nameValue);
            distanceText=(TextView)itemView.findViewById(R.id.distanceValue);

        }

        /**
         * Replaces the listener on each bind so a recycled row reports the entry it now shows.
         */
        public void  bindTeam(final RankEntry team)
        {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teamClickListener.onTeamClick(team);
                }
            });
        }

    }

    /**
     * Callback receiving the tapped row's RankEntry.
     */
    public interface   OnTeamClickListener {


        void onTeamClick(RankEntry team);
    }
}
