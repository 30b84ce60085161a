/*
 * Renders a points table, one row per TeamStanding with name, matches, wins, losses, points and
 * net run rate text, and reports the TeamStanding of a tapped row to TeamClickListener. The holder
 * also looks up header and group-name views that onBindViewHolder leaves untouched.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.cricket.model.TeamStanding;

public class PointTableAdapter extends RecyclerView.Adapter<PointTableAdapter.PointTableViewHolder> {

    private Context context;

    /**
     * Public and stored by reference, so changes to the passed list, followed by a notify call,
     * are what the table draws; null counts as zero rows.
     */
    public List<TeamStanding> teams;
    private TeamClickListener listener;

    public PointTableAdapter(Context context, List<TeamStanding> teams, TeamClickListener listener) {
        this.context = context;
        this.teams = teams;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PointTableViewHolder holder, int position) {
        TeamStanding team = teams.get(position);

        holder.teamName.setText(team.getTeamName());
        holder.matchesPlayed.setText(team.getMatches());
        holder.matchesWon.setText(team.getWins());
        holder.matchesLost.setText(team.getLosses());
        holder.points.setText(team.getPoints());
        holder.runRate.setText(team.getNrr());
        // Only taps on pointLayout reach the listener; it is set again on each bind so a recycled
        // row reports the team it now shows.
        holder.pointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTeamClick(team);
            }
        });



    }

    @Override
    public PointTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_pointtable, parent, false);
        return new PointTableViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (teams != null) {
            return teams.size();
        }
        return 0;
    }

    /**
     * Receives the TeamStanding object bound to the tapped row.
     */
    public interface TeamClickListener {
        void onTeamClick(TeamStanding team);

    }

    public class PointTableViewHolder extends RecyclerView.ViewHolder {
        TextView teamName, matchesPlayed;
        TextView matchesWon, matchesLost;
        TextView points, runRate, groupName;
        LinearLayout pointLayout, headerLayout;

        public PointTableViewHolder(@NonNull View itemView) {
            super(itemView);

            teamName = itemView.findViewById(com.campus.life.app.R.id.teamName);
            matchesPlayed = itemView.findViewById(com.campus.life.app.R.id.matchesplay);
            matchesWon = itemView.findViewById(com.campus.life.app.R.id.matcheswon);
            matchesLost = itemView.findViewById(com.campus.life.app.R.id.matchesloss);
            points = itemView.findViewById(com.campus.life.app.R.id.points);
            runRate = itemView.findViewById(com.campus.life.app.R.id.runrate);
            pointLayout = itemView.findViewById(com.campus.life.app.R.id.pointlayout);
            // headerLayout and groupName are found here but never set by onBindViewHolder.
            headerLayout = itemView.findViewById(com.campus.life.app.R.id.headerlayout);
            groupName = itemView.findViewById(com.campus.life.app.R.id.groupname);

        }
    }
}
