/*
 * Lists BallEvent records in the card_falofwkt row layout and writes the ball id, over count and
 * ball number into three text views per row. It has no click handling: the holder finds the three
 * views once, and onBindViewHolder only refills them. The public items list is read directly by
 * getItemCount, so changes to it need a notify call.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.cricket.model.BallEvent;

import java.util.List;

public class OverScoreAdapter extends RecyclerView.Adapter<OverScoreAdapter.OverScoreHolder>{
	Context context;

	public List<BallEvent>items;
	public OverScoreAdapter(Context context, List<BallEvent> items){
		this.items=items;
		this.context=context;
	}

	@Override
	public OverScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(context).inflate(R.layout.card_falofwkt, parent, false);
		return new OverScoreHolder(view);
	}

	@Override
	public void onBindViewHolder(OverScoreHolder holder, int position) {
		final BallEvent ball=items.get(position);

		holder.nameView.setText(ball.getBallId());
		holder.scoreView.setText(ball.getOverCount());
		holder.overView.setText(ball.getBallNumber());

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class OverScoreHolder extends RecyclerView.ViewHolder{
		TextView nameView, scoreView, overView;

		public OverScoreHolder(View itemView) {
			super(itemView);
			nameView=itemView.findViewById(R.id.name);
			scoreView=itemView.findViewById(R.id.score);
			overView=itemView.findViewById(R.id.over);

		}
	}
}
