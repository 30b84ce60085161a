/*
 * Binds BallEvent records into the same card_score_batting row layout as the batting card list,
 * but fills all seven text views, including the out-type column. The holder resolves the views
 * once per row, and onBindViewHolder copies one BallEvent into them for each position the
 * RecyclerView asks for. The items list is public and read directly by getItemCount, so changes to
 * it need a notify call to show up.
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

public class BattingSummaryAdapter extends RecyclerView.Adapter<BattingSummaryAdapter.BattingSummaryHolder>{
	Context context;

	public List<BallEvent> items;
	BattingListener listener;
	public BattingSummaryAdapter(Context context, List<BallEvent> items, BattingListener listener){
		this.items=items;
		this.context=context;
		this.listener=listener;
	}

	@Override
	public BattingSummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(context).inflate(R.layout.card_score_batting, parent, false);
		return new BattingSummaryHolder(view);
	}

	@Override
	public void onBindViewHolder(BattingSummaryHolder holder, int position) {
		final BallEvent ball=items.get(position);

		// The returned boundary value is not used, and the row shows no boundary field.
		ball.getBoundary();

		holder.batsmanName.setText(ball.getBallId());
		holder.runsView.setText(ball.getOverNumber());
		holder.ballsView.setText(ball.getRunsScored());
		holder.foursView.setText(ball.getExtrasType());
		holder.sixesView.setText(ball.getCommentary());
		holder.strikeRateView.setText(ball.getDeliveryType());
		// Unlike the batting card list, the out-type view stays visible here and shows the
		// timestamp.
		holder.outTypeView.setText(ball.getTimestamp());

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

	public class BattingSummaryHolder extends RecyclerView.ViewHolder{
		TextView batsmanName, runsView, ballsView, foursView,sixesView, strikeRateView, outTypeView;
		LinearLayout batCard;
		public BattingSummaryHolder(View itemView) {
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

	public interface BattingListener {
	}
}
