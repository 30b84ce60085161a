/*
 * Shows StandingsRow entries as a plain bulleted list. It reuses the player-row layout, hides the
 * serial number and divider, shows the point image, and fills the text from each row's net run
 * rate value. Clicks and selection are not handled.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.StandingsRow;
import com.campus.life.app.R;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

    /**
     * getItemCount reads its size directly, so a list must be set before the RecyclerView lays
     * out.
     */
    public List<StandingsRow> players;
    Context context;

    public PlayerAdapter(Context context, List<StandingsRow> list) {
        this.context = context;
        this.players = list;
    }

    @Override
    public PlayerAdapter.PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_players_list, parent, false);
        return new PlayerAdapter.PlayerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return players.size();

    }


    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        StandingsRow player = players.get(position);
        // The same three visibility calls run on every bind, so every recycled holder ends up
        // looking the same.
        holder.idView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        holder.pointImageView.setVisibility(View.VISIBLE);
        // The value is trimmed, so surrounding whitespace does not reach the text.
        holder.nameView.setText(player.getNetRunRate().trim());
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        TextView idView;
        View lineView;
        TextView nameView;
        LinearLayout layout;
        ImageView pointImageView;


        public PlayerViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvPlayerName);
            idView = view.findViewById(R.id.tvPlayerID);
            layout = view.findViewById(R.id.playerlayout);
            lineView = view.findViewById(R.id.viewline);
            pointImageView = view.findViewById(R.id.pointimage);
        }
    }

}
