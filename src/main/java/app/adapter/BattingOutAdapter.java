/*
 * Shows one row per StandingsRow with a switch, and on any switch change asks for confirmation
 * before writing a status of "1" for that row through MatchDataStore.updateStatus. The write is
 * keyed by the match id held in preferences and by the row's getWins() value. After each confirmed
 * write the listener receives "success" so the host screen can react.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.StandingsRow;
import app.db2.MatchDataStore;
import app.util.PrefsHelper;

import com.campus.life.app.R;

import java.util.ArrayList;

public class BattingOutAdapter extends RecyclerView.Adapter<BattingOutAdapter.BattingOutHolder> {
    private ArrayList<StandingsRow> players;
    private Context context;
    /**
     * Receives "success" after a confirmed status update and is called without a null check, so it
     * must be supplied.
     */
    BattingOutListener listener;

    public interface BattingOutListener {
        void onStatusChanged(String status);
    }

    public BattingOutAdapter(Context context, ArrayList<StandingsRow> playerModels, BattingOutListener battingOutListener) {
        this.players = playerModels;
        this.context = context;
        this.listener = battingOutListener;
    }

    @Override
    public void onBindViewHolder(BattingOutAdapter.BattingOutHolder holder, int position) {
        StandingsRow playerModel = this.players.get(position);
        // Kept final so the Yes handler can pass it as the row key to updateStatus.
        final String wins = playerModel.getWins();

        String matches = playerModel.getMatches();
        playerModel.getNoResults();

        // The row label shows getMatches().
        holder.playerName.setText(matches);
        holder.notOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Puts the switch back on whatever the user did, so it shows on while the dialog
                // is open and after either answer.
                holder.notOutSwitch.setOnCheckedChangeListener(null);
                holder.notOutSwitch.setChecked(true);
                holder.notOutSwitch.setOnCheckedChangeListener(this);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setMessage("Are you want him to make NOTOUT");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no stored matchID preference the update runs with an empty match
                        // id.
                        String matchId = PrefsHelper.getString2("matchID", "", context);
                        MatchDataStore matchDataStore = new MatchDataStore(context);
                        // Passes "1" as the new status for this row's key.
                        matchDataStore.updateStatus(matchId, wins, "1");

                        listener.onStatusChanged("success");

                        dialog.dismiss();
                    }
                });

                dialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        holder.notOutSwitch.setChecked(true);
                    }
                });

                AlertDialog alert = dialogBuilder.create();
                alert.show();

                // The negative button is the No button; getButton returns it only
                // once the dialog has been shown, so this line must stay after alert.show().
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorBoxAccent));
            }
        });
    }

    @Override
    public BattingOutAdapter.BattingOutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        View mainGroup = inflater.inflate(R.layout.card_battingout, parent, false);
        BattingOutAdapter.BattingOutHolder listHolder = new BattingOutAdapter.BattingOutHolder(mainGroup);
        return listHolder;
    }

    @Override
    public int getItemCount() {
        return this.players.size();
    }

    public class BattingOutHolder extends RecyclerView.ViewHolder {
        TextView playerName;

        SwitchCompat notOutSwitch;

        public BattingOutHolder(View itemView) {
            super(itemView);
            this.playerName = itemView.findViewById(R.id.playername);
            this.notOutSwitch = itemView.findViewById(R.id.switch_status);
        }
    }
}
