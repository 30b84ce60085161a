/*
 * Binds each ActivityModel of the list to a name/value row of game_data_row, for display only,
 * with no click handling. The list is kept by reference, so the card must notify the adapter after
 * changing it.
 */
package app.activityfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;

import java.util.ArrayList;

/**
 * The rows of an aggregated word-game card's summary: each game's name and its value.
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameHolder> {
    private final Context context;
    private final ArrayList<ActivityModel> games;

    public GameAdapter(Context context, ArrayList<ActivityModel> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(context).inflate(R.layout.game_data_row, parent, false));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        // Both texts come from the same list entry and are shown as returned, with no formatting.
        holder.nameText.setText(games.get(position).getName());
        holder.valueText.setText(games.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * A static holder that caches the two text views, so binding does no view lookups.
     */
    static class GameHolder extends RecyclerView.ViewHolder {
        final TextView nameText, valueText;

        GameHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_game_name);
            valueText = view.findViewById(R.id.tv_game_value);
        }
    }
}
