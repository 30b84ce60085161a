/*
 * Lists one group's players, filling each row's six fields directly from a LeaderboardEntry.
 * Tapping a row writes that player's details to shared preferences under fixed keys and then
 * starts MyActivities. The intent carries no extras, so the preferences are the only channel this
 * code uses. Whether the stored title is the personal one or the general one depends on the
 * signed-in rider's id, read when a holder is created.
 */
package app.leaderboard2;

import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.myActivities.MyActivities;

import java.util.List;

public class LeaderboardPlayerAdapter extends
        RecyclerView.Adapter<LeaderboardPlayerAdapter.PlayerViewHolder> {

    public List<LeaderboardEntry> players;
    Context context;
    public LeaderboardPlayerAdapter(Context context,
                                    List<LeaderboardEntry> players) {
        this.players = players;
        this.context = context;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_leaderboard1, parent, false);
        PlayerViewHolder viewHolder = new PlayerViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        // Each bind sets a new click listener, so a recycled row always acts on the entry now at
        // this position.
        final LeaderboardEntry entry = players.get(position);
        holder.count.setText(entry.getCount());
        holder.name.setText(entry.getName());
        holder.matches.setText(entry.getMatches());
        holder.wins.setText(entry.getWins());
        holder.losses.setText(entry.getLosses());
        holder.points.setText(entry.getPoints());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the stored event id back to itself; if none is stored, an empty string is
                // written.
                PrefsHelper.putString("meventID",PrefsHelper.getString("meventID", "", context), context);
                PrefsHelper.putString("mriderID", entry.getRiderId(), context);
                PrefsHelper.putString("type", "leader", context);
                PrefsHelper.putString("mactivity", "Ashta Chamma", context);
                // For example, if the stored riderID is "r7" and the tapped entry's id is "R7",
                // the case-insensitive match stores "My Activities"; any other id stores
                // "Activities". A null entry id also gives "Activities", because equalsIgnoreCase
                // returns false for null.
                if(currentRiderId.equalsIgnoreCase(entry.getRiderId())) {
                    PrefsHelper.putString("mname", "My Activities", context);
                } else {
                    PrefsHelper.putString("mname", "Activities", context);
                }

                PrefsHelper.putString("mmobno", "", context);
                PrefsHelper.putString("ridername", entry.getName(), context);
                PrefsHelper.putString("mmobno", entry.getMobileNumber(), context);
                PrefsHelper.putString("key", "leaderBoard", context);
                Intent i = new Intent(context, MyActivities.class);
                context.startActivity(i);
            }
        });
    }


    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        TextView count, name, matches, wins, losses, points;
        LinearLayout itemLayout;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.count);
            name = itemView.findViewById(R.id.name);
            matches = itemView.findViewById(R.id.match);
            wins = itemView.findViewById(R.id.win);
            losses = itemView.findViewById(R.id.loose);
            points = itemView.findViewById(R.id.points);
            itemLayout = itemView.findViewById(R.id.layout);
            // Every new holder overwrites the adapter-wide field, so a click compares against
            // preferences as they were when the latest holder was created, not at click time.
            currentRiderId = PrefsHelper.getString("riderID", "", context);
        }
    }

    /**
     * Shared by all of this adapter's holders: each holder's constructor sets it, and each row's
     * click handler reads it.
     */
    String currentRiderId;

}
