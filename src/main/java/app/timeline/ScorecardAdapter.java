/*
 * Binds MatchScoreData balls to commentary rows in list order. Each row shows the over string, a
 * coloured chip, the bowler-to-striker commentary, the running score and both batsmen's runs and
 * balls; balls flagged active also show the batting team's name as a header.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model.MatchScoreData;

import java.util.List;

/**
 * The live commentary: one row per ball with its over number, a chip (W for a wicket, the extra's
 * category, else the runs), the commentary, the score after the ball and the batsmen's figures.
 * The ball flagged active starts the earlier innings and shows its batting team above it.
 */
public class ScorecardAdapter extends RecyclerView.Adapter<ScorecardAdapter.ScorecardHolder>{
	Context context;

	public List<MatchScoreData> items;
	public ScorecardAdapter(Context context, List<MatchScoreData> items){
		this.items=items;
		this.context=context;
	}

	@Override
	public ScorecardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(context).inflate(R.layout.card_live_ball, parent, false);
		return new ScorecardHolder(view);
	}

	@Override
	public void onBindViewHolder(ScorecardHolder holder, int position) {
		final MatchScoreData ball=items.get(position);

		// Visibility is set on every bind so a recycled row doesn't keep a header from an earlier
		// ball.
		holder.inningsView.setVisibility(ball.isActiveFlag() ? View.VISIBLE : View.GONE);
		holder.inningsView.setText(ball.getBattingTeamName());
		holder.overView.setText(ball.getOvers());
		// Chip priority: a ball with wicketOption "1" shows W in red even when it has a category;
		// a ball with only a category shows that category on the dark chip; any other ball shows
		// its runs on green.
		if (ball.getWicketOption().equals("1")) {
			holder.ballView.setText("W");
			holder.ballView.setBackgroundResource(R.drawable.circular_button_red);
		} else if (!ball.getCategory().isEmpty()) {
			holder.ballView.setText(ball.getCategory());
			holder.ballView.setBackgroundResource(R.drawable.circular_button_dark);
		} else {
			holder.ballView.setText(ball.getRuns());
			holder.ballView.setBackgroundResource(R.drawable.circular_button_green);
		}
		// Reads as "bowler to striker, commentary", with the striker named as stored on this ball.
		holder.commentaryView.setText(ball.getBowlerName() + " to " + ball.getStrikerName() + ", " + ball.getCommentry());
		holder.scoreView.setText(ball.getCurrentScore());
		// Format is striker runs (balls), two spaces, then the non-striker the same way, for
		// example "A 12 (9)  B 3 (4)".
		holder.battersView.setText(ball.getStrikerName() + " " + ball.getStrikerRunsScored() + " (" + ball.getStrikerBallsFaced() + ")  "
				+ ball.getNonStrikerName() + " " + ball.getNonStrikerRunsScored() + " (" + ball.getNonStrikerBallsFaced() + ")");
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ScorecardHolder extends RecyclerView.ViewHolder{
		TextView inningsView, overView, ballView, commentaryView, scoreView, battersView;

		public ScorecardHolder(View itemView) {
			super(itemView);
			inningsView=itemView.findViewById(R.id.tv_inning);
			overView=itemView.findViewById(R.id.over);
			ballView=itemView.findViewById(R.id.ball);
			commentaryView=itemView.findViewById(R.id.commentary);
			scoreView=itemView.findViewById(R.id.score);
			battersView=itemView.findViewById(R.id.batters);
		}
	}
}
