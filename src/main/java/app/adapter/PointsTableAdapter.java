/*
 * Shows points-table rows for TeamStanding entries: team name, matches, wins, losses, points and,
 * when present, net run rate. A row whose name is non-empty also shows a group header above it, so
 * the data itself marks group boundaries rather than separate view types.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.TeamStanding;
import com.campus.life.app.R;

import java.util.List;

public class PointsTableAdapter extends RecyclerView.Adapter<PointsTableAdapter.PointsViewHolder>{

    private Context context;
    /**
     * Public so callers can replace it; a null list shows no rows.
     */
    public List<TeamStanding> rows;

    public PointsTableAdapter(Context context, List<TeamStanding> rows){
        this.context = context;
        this.rows = rows;

    }

    @Override
    public PointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_pointtable,parent, false);
        return new PointsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return (rows != null) ? rows.size() : 0;
    }

    @Override
    public void onBindViewHolder(PointsViewHolder holder, int position) {
        TeamStanding row = rows.get(position);
        String groupname = row.getName();

       // Only an exactly empty name hides the header; any other name, even whitespace, shows it.
       // Both branches set visibility, so recycled rows display correctly. For example, rows named
       // "Group A", "" and "" show one header, above the first row.
       if (groupname.equals("")){
           holder.headerLayout.setVisibility(View.GONE);
       }else {
           holder.headerLayout.setVisibility(View.VISIBLE);
           holder.groupNameView.setText(groupname);
       }

        holder.teamNameView.setText(row.getTeamName());
        holder.matchesPlayedView.setText(row.getMatches());
        holder.matchesWonView.setText(row.getWins());
        holder.matchesLostView.setText(row.getLosses());
        holder.pointsView.setText(row.getPoints());
        // A missing NRR hides both views; the VISIBLE branch shows both again, so a recycled row
        // that was hidden before is restored.
        if (row.getNrr() == null){
            holder.nmoView.setVisibility(View.GONE);
            holder.runRateView.setVisibility(View.GONE);

        } else {
            holder.nmoView.setVisibility(View.VISIBLE);
            holder.runRateView.setVisibility(View.VISIBLE);
            holder.runRateView.setText(row.getNrr());
        }
    }

    public class PointsViewHolder extends RecyclerView.ViewHolder {

        /**
         * nmoView is hidden and shown together with runRateView.
         */
        TextView teamNameView, matchesPlayedView, matchesWonView,matchesLostView, pointsView, runRateView,
                groupNameView, nmoView;

        LinearLayout pointLayout;
        LinearLayout headerLayout;

        public PointsViewHolder(View itemView) {
            super(itemView);
            teamNameView = itemView.findViewById(R.id.teamName);
            matchesPlayedView = itemView.findViewById(R.id.matchesplay);
            matchesWonView = itemView.findViewById(R.id.matcheswon);
            matchesLostView = itemView.findViewById(R.id.matchesloss);
            pointsView = itemView.findViewById(R.id.points);
            runRateView = itemView.findViewById(R.id.runrate);
            pointLayout = itemView.findViewById(R.id.pointlayout);
            headerLayout = itemView.findViewById(R.id.headerlayout);
            groupNameView = itemView.findViewById(R.id.groupname);
            nmoView = itemView.findViewById(R.id.nmo);

        }
    }

}
