/*
 * Shows a RecyclerView list of fixtures with team names, date, result and, for some states, team
 * scores, and highlights the fixtures found in selectedFixtures. A row tap only reports the
 * fixture to FixtureSelectListener. Nothing here changes selectedFixtures, so a highlight updates
 * only after that list is changed and the row is rebound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import app.cricket.model.MatchInfo;

import java.util.ArrayList;
import java.util.List;

public class FixtureAdapter extends RecyclerView.Adapter<FixtureAdapter.FixtureViewHolder> {

    private Context context;
    public List<MatchInfo> fixtures;
    /**
     * The initial empty list is replaced by the constructor argument, so the caller's list is the
     * one read. Membership is tested with contains, which relies on MatchInfo.equals.
     */
    public ArrayList<MatchInfo> selectedFixtures = new ArrayList<>();
    private FixtureSelectListener listener;

    public FixtureAdapter(Context context, List<MatchInfo> matchInfoList, FixtureSelectListener listener, ArrayList<MatchInfo> selectedFixtures) {
        this.context = context;
        this.fixtures = matchInfoList;
        this.listener = listener;
        this.selectedFixtures = selectedFixtures;
    }

    @Override
    public void onBindViewHolder(FixtureViewHolder holder, int position) {
        final MatchInfo match = fixtures.get(position);
        holder.team1Name.setText(match.getTeamName1());
        holder.team2Name.setText(match.getTeamName2());
        holder.fixtureDate.setText(match.getMatchDate());
        holder.fixtureResult.setText(match.getMatchResult());
        holder.team1Score.setText(match.getTeam1Score());
        holder.team2Score.setText(match.getTeam2Score());

        // Scores show only when getGameOver is "1" or "3". Any other value hides both score views,
        // even though their text was already set above.
        if (match.getGameOver().equalsIgnoreCase("1") || match.getGameOver().equalsIgnoreCase("3")) {
            holder.team1Score.setVisibility(View.VISIBLE);
            holder.team2Score.setVisibility(View.VISIBLE);

            holder.team1Score.setText(match.getTeam1Score());
            holder.team2Score.setText(match.getTeam2Score());

        } else {
            holder.team1Score.setVisibility(View.GONE);
            holder.team2Score.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFixtureSelected(match);
            }
        });
        // Both branches set a background, so a recycled row never keeps the highlight of the
        // fixture it showed before.
        boolean present = selectedFixtures.contains(fixtures.get(position));
        if(present)
            holder.fixtureLayout.setBackground(context.getDrawable(R.drawable.selected_fixture));
        else
            holder.fixtureLayout.setBackground(context.getDrawable(R.drawable.schedule_bottom_bg));

    }

    @Override
    public FixtureViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new FixtureViewHolder(LayoutInflater.from(context).inflate(R.layout.card_box_match, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return fixtures != null ? fixtures.size():0;
    }

    public class FixtureViewHolder extends RecyclerView.ViewHolder {
        TextView team1Name, team2Name, fixtureDate, fixtureResult, team1Score, team2Score;
        LinearLayout fixtureLayout;


        public FixtureViewHolder(View view) {
            super(view);
            team1Name = view.findViewById(R.id.tv_team1);
            team2Name = view.findViewById(R.id.tv_team2);
            fixtureDate = view.findViewById(R.id.tv_match_date);
            fixtureResult = view.findViewById(R.id.tv_match_result);
            team1Score = view.findViewById(R.id.team1Score);
            team2Score = view.findViewById(R.id.team2Score);
            fixtureLayout = view.findViewById(R.id.fixture_layout);
        }
    }

    public interface FixtureSelectListener {
        void onFixtureSelected(MatchInfo matchInfo);
    }

}
