/*
 * Same tab behaviour as the plain cricket tab adapter: one tab per MatchData round name, index 0
 * selected at start, and a tap rebinds the old and new tab before reporting the round name to
 * GreenTabSelectListener. The selected tab gets the green curved background with white text, every
 * other tab the white curved background with black text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.model3.MatchData;

public class GreenCricketTabAdapter extends RecyclerView.Adapter<GreenCricketTabAdapter.GreenCricketTabViewHolder> {

    private Context context;
    /**
     * Position of the highlighted tab, checked against each bound position to pick its style.
     */
    private int selectedIndex;
    private List<MatchData> tabs;
    GreenTabSelectListener listener;


    public interface GreenTabSelectListener {
        void onTabSelected(String roundName);
    }

    public GreenCricketTabAdapter(Context context, List<MatchData> tabs, GreenTabSelectListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
        selectedIndex = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull GreenCricketTabViewHolder holder, int position) {

        String roundName;
        roundName = tabs.get(position).getRounds();

        holder.tabName.setText(roundName);
        holder.tabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraw both the previously selected tab and the new one
                int old = selectedIndex;
                // position is captured at bind time; tapping the current tab notifies the same
                // index twice and still reports the round again.
                selectedIndex = position;
                notifyItemChanged(old);
                notifyItemChanged(selectedIndex);
                listener.onTabSelected(roundName);
            }
        });

        // Background and text color are set in both branches, so recycled holders never carry the
        // green highlight to another position.
        if (selectedIndex == position) {
            holder.tabName.setBackground(context.getDrawable(R.drawable.cricket_tab_curve_back_green));
            holder.tabName.setTextColor(context.getColor(R.color.white));

        } else {
            holder.tabName.setBackground(context.getDrawable(R.drawable.cricket_tab_white_curveback));
            holder.tabName.setTextColor(context.getColor(R.color.black));

        }

    }

    @Override
    public GreenCricketTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_cricket_tab, parent, false);
        return new GreenCricketTabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (tabs != null) {
            return tabs.size();
        }
        return 0;

    }

    public class GreenCricketTabViewHolder extends RecyclerView.ViewHolder {
        TextView tabName;

        public GreenCricketTabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tiletab);

        }
    }
}
