/*
 * Keeps the index of the last tapped team in chosen (-1 until a tap) and redraws all rows after
 * each tap, so only that row shows the green pick background. Backgrounds follow a priority:
 * selectedTeams first, then chosen, then the default. As a result, a team marked for deletion
 * keeps that look even when tapped. The indicator given at construction is passed back unchanged
 * with every pick, so one listener can serve both sides.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model3.MatchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the event's teams for one side of a new fixture ("team1" or "team2"). A tap picks the team
 * for that side; teams in selectedTeams (chosen for deletion) are highlighted.
 */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    public interface TeamSelectListener {
        void onTeamSelected(String teamName, String teamId, String indicator);
    }

    Context context;
    public List<MatchData> teamList;
    public ArrayList<MatchData> selectedTeams;
    String indicator;
    TeamSelectListener listener;
    /**
     * Holds a position, not a team id, so if teamList is reordered the highlight stays on the same
     * index; -1 matches no row.
     */
    int chosen = -1;

    public TeamAdapter(Context context, List<MatchData> teamList, String indicator, TeamSelectListener listener, ArrayList<MatchData> selectedTeams) {
        this.context = context;
        this.teamList = teamList;
        this.indicator = indicator;
        this.listener = listener;
        this.selectedTeams = selectedTeams;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamViewHolder(LayoutInflater.from(context).inflate(R.layout.card_team, parent, false));
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        // The name shown and the name and id sent all come from the team's first-side fields.
        final MatchData team = teamList.get(position);
        holder.teamName.setText(team.getTeamName1());
        // The contains check uses MatchData's equals.
        if (selectedTeams.contains(team))
            holder.itemView.setBackground(context.getDrawable(R.drawable.selected_fixture));
        else if (position == chosen)
            holder.itemView.setBackground(context.getDrawable(R.drawable.curve_square_green));
        else
            holder.itemView.setBackground(context.getDrawable(R.drawable.schedule_bottom_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, because bind-time
                // positions can be stale; it can be -1 during a layout change, which clears the
                // highlight.
                chosen = holder.getAdapterPosition();
                listener.onTeamSelected(team.getTeamName1(), team.getTeamId1(), indicator);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return teamList != null ? teamList.size() : 0;
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView teamName;

        public TeamViewHolder(View itemView) {
            super(itemView);
            teamName = itemView.findViewById(R.id.tv_team_name);
        }
    }
}
