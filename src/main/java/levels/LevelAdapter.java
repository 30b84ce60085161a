/*
 * Binds one LevelItem per row and copies its four server-given strings into the row's text views
 * with no formatting. The adapter reads the list it was given at bind time, so changes to that
 * list show only after the adapter is notified.
 */
package levels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * Lists walking levels, one row each with distance, walks, speed and pace.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelHolder> {
    private final Context context;
    private final List<LevelItem> levels;

    public LevelAdapter(Context context, List<LevelItem> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelHolder(LayoutInflater.from(context).inflate(R.layout.level_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {
        // Every bind sets all four views, so a recycled row keeps nothing from the level it showed
        // before.
        LevelItem level = levels.get(position);
        holder.distance.setText(level.getDistance());
        // The walks cell takes the item's totalRides value.
        holder.walks.setText(level.getTotalRides());
        holder.speed.setText(level.getSpeed());
        holder.pace.setText(level.getPace());
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding needs no repeated
     * findViewById calls.
     */
    static class LevelHolder extends RecyclerView.ViewHolder {
        final TextView distance, walks, speed, pace;

        LevelHolder(View view) {
            super(view);
            distance = view.findViewById(R.id.tv_distance);
            walks = view.findViewById(R.id.tv_walks);
            speed = view.findViewById(R.id.tv_speed);
            pace = view.findViewById(R.id.tv_pace);
        }
    }
}
