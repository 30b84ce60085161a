/*
 * Shows one row per EventData score entry with three text fields, and has no click handling. Per
 * row, the set label comes from getTeamBId and the two player columns from the team A and team B
 * scores.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.model3.EventData;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreViewHolder> {


    List<EventData> scores;
    Context context;
    int selectedPosition = -1;
    private int lastPosition = -1;

    public ScoreAdapter(List<EventData> scores, Context context) {
        this.scores = scores;
        this.context = context;
    }

    @Override
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.score_adapter, parent, false);
        return new ScoreViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // Calls size directly, so the list given to the constructor must not be null.
        return scores.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {
        EventData match = scores.get(position);
        // The set column reads getTeamBId, so that field carries the set label for score entries.
        holder.setView.setText(match.getTeamBId());
        holder.player1View.setText(match.getTeamAScore());
        holder.player2View.setText(match.getTeamBScores());

    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView setView;
        TextView player1View;
        TextView player2View;


        public ScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            setView = itemView.findViewById(R.id.tv_set);
            player1View = itemView.findViewById(R.id.tv_p1);
            player2View = itemView.findViewById(R.id.tv_p2);

        }

    }
}
