/*
 * Lists StandingsRow entries as numbered rows, showing a 1-based rank and the row's getMatches
 * text as the name. A tap on a row hands four strings from that row to PlayerClickListener, in the
 * order wins, losses, the displayed name, then draws.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

import app.cricket.model.StandingsRow;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.PlayerViewHolder> {

    PlayerClickListener listener;
    Context context;
    ArrayList<StandingsRow> players;

    public PlayerListAdapter(Context context, ArrayList<StandingsRow> players, PlayerClickListener listener) {
        this.context = context;
        this.players = players;
        this.listener = listener;
    }


    public interface PlayerClickListener {
        void onPlayerSelected(String p1, String td, String h, String h1);
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_players_list, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // No null check, so the list passed to the constructor must not be null.
        return players.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {
        StandingsRow player = players.get(position);

        String h = player.getMatches();
        String td = player.getWins();
        String frm = player.getDraws();

        Log.d("bottomname", h);
        // Rank is position plus one, so the first row reads "1." and the tenth "10.".
        String p1 = String.valueOf(position + 1);

        holder.playerName.setText(h);
        holder.playerId.setText(p1 + ".");
        // This argument order fixes what the listener receives: getWins, getLosses, the displayed
        // name, then getDraws.
        holder.bindClick(player.getWins(), player.getLosses(), h, frm);

    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        TextView playerId;
        TextView playerName;

        public PlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            playerName = itemView.findViewById(R.id.tvPlayerName);
            playerId = itemView.findViewById(R.id.tvPlayerID);
        }

        /**
         * Called on every bind, so a recycled row's click reports the values of the row it now
         * shows.
         */
        public void bindClick(String td, String fdf, String h, String frm) {

            itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    listener.onPlayerSelected(td, fdf, h, frm);

                }
            });
        }
    }
}
