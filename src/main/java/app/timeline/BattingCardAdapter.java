/*
 * Shows a list of BallEvent records as rows of the card_score_batting layout in a RecyclerView.
 * onCreateViewHolder inflates a row, and BattingCardHolder looks up its seven text views and the
 * card container once. onBindViewHolder then copies six BallEvent values into the first six views
 * and hides the seventh. The list is held by reference in the public items field, so whoever
 * changes it must call one of the adapter's notify methods afterwards.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.cricket.model.BallEvent;

import java.util.List;

public class BattingCardAdapter extends RecyclerView.Adapter<BattingCardAdapter.BattingCardHolder>{
	Context context;

	/**
	 * Public and shared with the caller; getItemCount reads its size on every layout pass.
	 */
	public List<BallEvent>items;
	BattingCardListener listener;
	public BattingCardAdapter(Context context, List<BallEvent> items, BattingCardListener listener){
		this.items=items;
		this.context=context;
		this.listener=listener;
	}

	@Override
	public BattingCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with attachToRoot false, because RecyclerView attaches the row itself.
		View view= LayoutInflater.from(context).inflate(R.layout.card_score_batting, parent, false);
		return new BattingCardHolder(view);
	}

	@Override
	public void onBindViewHolder(BattingCardHolder holder, int position) {
		final BallEvent ball=items.get(position);

		holder.batsmanName.setText(ball.getBallId());
		holder.runsView.setText(ball.getFielderName());
		holder.ballsView.setText(ball.getBowlerName());
		holder.foursView.setText(ball.getStrikerName());
		holder.sixesView.setText(ball.getDismissedName());
		holder.strikeRateView.setText(ball.getBallsLeft());

		// The out-type column is hidden on every bind, so this card never shows it even though the
		// layout has it.
		holder.outTypeView.setVisibility(View.GONE);

		holder.batCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class BattingCardHolder extends RecyclerView.ViewHolder{
		TextView batsmanName, runsView, ballsView, foursView,sixesView, strikeRateView, outTypeView;
		LinearLayout batCard;
		public BattingCardHolder(View itemView) {
			super(itemView);
			batsmanName=(TextView) itemView.findViewById(R.id.bat_name);
			runsView=(TextView) itemView.findViewById(R.id.bat_run);
			ballsView=(TextView) itemView.findViewById(R.id.bat_ball);
			foursView=(TextView) itemView.findViewById(R.id.bat_four);
			sixesView=(TextView) itemView.findViewById(R.id.bat_six);
			strikeRateView=(TextView) itemView.findViewById(R.id.bat_sr);
			outTypeView=(TextView) itemView.findViewById(R.id.bat_out);

			batCard= itemView.findViewById(R.id.bat_card);

		}
	}

	public interface BattingCardListener{

	}
}
