/*
 * Shows a list of KeyValue pairs as two-column rows, with one text view for the name and one for
 * the value, and no click handling. Binding only copies the pair at each position into the
 * holder's views.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model3.KeyValue;

import java.util.List;

public class PlayerInfoAdapter extends RecyclerView.Adapter<PlayerInfoAdapter.PlayerInfoHolder> {
	private int selectedPosition = -1;

	private Context context;
	private List<KeyValue>players;

	public PlayerInfoAdapter(Context context, List<KeyValue> players) {
		this.context = context;
		this.players=players;
	}

	@Override
	public PlayerInfoHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View baseView = LayoutInflater.from(context).inflate(R.layout.player_info_layout, parent, false);
		return new PlayerInfoHolder(baseView);
	}

	@Override
	public int getItemCount(){
		return players.size();
	 }

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public int getItemViewType(int position){
		// Each position is its own view type, so RecyclerView only reuses a row holder for the
		// same position.
		return position;
	}

	@Override
	public void onBindViewHolder(final PlayerInfoHolder holder, int position) {
		final KeyValue player=players.get(position);

		holder.nameView.setText(player.getName());
		holder.valueView.setText(player.getValue());
	}

	public class PlayerInfoHolder extends RecyclerView.ViewHolder{
		private TextView nameView, valueView;

		private PlayerInfoHolder(View baseView){
			super(baseView);

			nameView = baseView.findViewById(R.id.tv_name);
			valueView =baseView.findViewById(R.id.tv_value);
		}
	}
}
