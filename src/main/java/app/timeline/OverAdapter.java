package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model.MatchScoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * The over summaries: of the balls it is given, only the last ball of each over (the one flagged
 * with hasPlayerFlag, which holds the over's "N runs" and "bowler to batters") gets a row, with
 * the over number and the chips of the over's balls.
 */
public class OverAdapter extends RecyclerView.Adapter<OverAdapter.OverHolder>{
	Context context;

	public List<MatchScoreData> items = new ArrayList<>();
	public OverAdapter(Context context, List<MatchScoreData> balls){
		for (MatchScoreData ball : balls) {
			if (ball.hasPlayerFlag()) items.add(ball);
		}
		this.context=context;
	}

	@Override
	public OverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(context).inflate(R.layout.card_over_summary, parent, false);
		return new OverHolder(view);
	}

	@Override
	public void onBindViewHolder(OverHolder holder, int position) {
		final MatchScoreData over=items.get(position);

		holder.overView.setText("Over " + (Integer.parseInt(over.getOvers().split("\\.")[0]) + 1));
		holder.scoreView.setText(over.getCurrentScore());
		holder.commentaryView.setText(over.getCommentry());
		holder.ballsView.setText(String.join("  ", over.getOptionList()));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class OverHolder extends RecyclerView.ViewHolder{
		TextView overView, scoreView, commentaryView, ballsView;

		public OverHolder(View itemView) {
			super(itemView);
			overView=itemView.findViewById(R.id.over);
			scoreView=itemView.findViewById(R.id.score);
			commentaryView=itemView.findViewById(R.id.commentary);
			ballsView=itemView.findViewById(R.id.balls);
		}
	}
}
