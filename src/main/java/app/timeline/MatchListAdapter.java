package app.timeline;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import app.model3.MatchData;

/**
 * The matches of a sport in the schedule's rows, searchable like ScheduleAdapter. These matches
 * come without team logos, and their screen opens nothing when a match is tapped.
 */
public class MatchListAdapter extends ScheduleAdapter {

    public interface MatchListener {
    }

    public MatchListAdapter(Context context, List<MatchData> matches, MatchListener listener, LinearLayout emptyView) {
        super(context, matches, null, emptyView);
    }

    @Override
    public void onBindViewHolder(ScheduleHolder holder, int position) {
        MatchData match = matches.get(position);
        holder.team1Name.setText(match.getTeamName1());
        holder.team2Name.setText(match.getTeamName2());
        holder.matchDate.setText(match.getMatchDate());
        holder.matchResult.setText(match.getMatchResult());
        holder.matchName.setText(match.getMatchName());
        holder.smallImage1.setVisibility(View.GONE);
        holder.smallImage2.setVisibility(View.GONE);
        boolean played = match.getGameOver().equals("1") || match.getGameOver().equals("3");
        holder.team1ScoreView.setText(match.getTeam1Score());
        holder.team2ScoreView.setText(match.getTeam2Score());
        holder.team1ScoreView.setVisibility(played ? View.VISIBLE : View.GONE);
        holder.team2ScoreView.setVisibility(played ? View.VISIBLE : View.GONE);
    }
}
