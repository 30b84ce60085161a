/*
 * Shows a list of EventData entries as match cards, filling each card's date, team, score, result
 * and match-name text views from that entry's getters. A tap on a card hands its entry to the
 * MatchClickListener given at construction. Filtering goes through a MatchFilter2 that is built on
 * first request from this adapter, the current matches list and the layout passed in, and is
 * reused after that.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import app.model3.EventData;
import app.timeline.MatchFilter2;

public class AllMatchesAdapter extends RecyclerView.Adapter<AllMatchesAdapter.MatchViewHolder> implements Filterable {

    private Context context;

    /**
     * Public and read by index in onBindViewHolder, so whatever list this field holds is what the
     * RecyclerView draws; getItemCount treats null as an empty list.
     */
    public List<EventData> matches;
    MatchFilter2 filter;
    /**
     * Starts empty and is not written by any method in this adapter.
     */
    public ArrayList<EventData> backupMatches = new ArrayList<>();

    private MatchClickListener listener;
    LinearLayout matchLayout;

    public interface MatchClickListener {
        void onMatchClick(EventData matchData);
    }

    public AllMatchesAdapter(Context context, List<EventData> matches, MatchClickListener listener, LinearLayout matchLayout) {
        this.context = context;
        this.matches = matches;
        this.listener = listener;
        this.matchLayout = matchLayout;
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        EventData match = matches.get(position);

        holder.dateView.setText(match.getMatchDate());
        holder.team1View.setText(match.getTeamAId());
        holder.team2View.setText(match.getTeamBId());
        holder.team1ScoreView.setText(match.getTeamAScore());
        holder.team2ScoreView.setText(match.getTeamBScores());
        holder.resultView.setText(match.getResult());
        holder.matchView.setText(match.getMatchName());


        // A new listener is set on every bind, so a recycled card always reports the entry it now
        // shows, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMatchClick(match);
            }
        });
        // Set on every bind, so each recycled card gets the same background whatever its earlier
        // state.
        holder.fixtureLayout.setBackground(context.getDrawable(R.drawable.schedule_bottom_bg));
    }

    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_allmatches, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Built only once: later calls return the same filter, which keeps the matches list
        // reference taken at that first call even if the field is reassigned afterwards.
        if (filter == null) {
            filter = new MatchFilter2(this, matches, matchLayout);
        }
        return filter;
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView team1View, team2View, dateView;
        LinearLayout fixtureLayout;
        TextView team1ScoreView, team2ScoreView, resultView;
        TextView matchView;

        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            team1View = itemView.findViewById(com.campus.life.app.R.id.tv_team1);
            team2View = itemView.findViewById(com.campus.life.app.R.id.tv_team2);
            dateView = itemView.findViewById(com.campus.life.app.R.id.tv_match_date);
            resultView = itemView.findViewById(com.campus.life.app.R.id.tv_match_result);
            team1ScoreView = itemView.findViewById(com.campus.life.app.R.id.team1Score);
            team2ScoreView = itemView.findViewById(com.campus.life.app.R.id.team2Score);
            fixtureLayout = itemView.findViewById(com.campus.life.app.R.id.fixture_layout);
            matchView = itemView.findViewById(com.campus.life.app.R.id.tv_match);
        }
    }


}
