/*
 * Draws a strip of round tabs, one per MatchData entry labelled with its getRounds value, and
 * keeps exactly one tab highlighted. selectedIndex starts at 0, so the first tab is highlighted
 * before any tap. A tap moves the index, asks the RecyclerView to rebind the old and new
 * positions, then tells the TabSelectListener which round name was chosen.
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

public class CricketTabAdapter extends RecyclerView.Adapter<CricketTabAdapter.CricketTabViewHolder> {

    private Context context;
    /**
     * Position of the highlighted tab; onBindViewHolder compares each position with it to choose
     * the filled or white background.
     */
    private int selectedIndex;
    private List<MatchData> tabs;
    TabSelectListener listener;


    public interface TabSelectListener {
        void onTabSelected(String roundName);
    }

    public CricketTabAdapter(Context context, List<MatchData> tabs, TabSelectListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
        selectedIndex = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CricketTabViewHolder holder, int position) {

        String roundName;
        roundName = tabs.get(position).getRounds();

        holder.tabName.setText(roundName);
        holder.tabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraw both the previously selected tab and the new one
                int old = selectedIndex;
                // position is the value captured when this holder was last bound. Tapping the tab
                // that is already selected notifies the same index twice and still calls the
                // listener.
                selectedIndex = position;
                notifyItemChanged(old);
                notifyItemChanged(selectedIndex);
                listener.onTabSelected(roundName);
            }
        });

        // Both branches set background and text color, so a recycled holder never keeps the
        // highlighted look of a position it showed before.
        if (selectedIndex == position) {
            holder.tabName.setBackground(context.getDrawable(R.drawable.cricket_tab_curve_back));
            holder.tabName.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            holder.tabName.setBackground(context.getDrawable(R.drawable.cricket_tab_white_curveback));
            holder.tabName.setTextColor(context.getResources().getColor(R.color.black));

        }

    }

    @Override
    public CricketTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_cricket_tab, parent, false);
        return new CricketTabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (tabs != null) {
            return tabs.size();
        }
        return 0;

    }

    public class CricketTabViewHolder extends RecyclerView.ViewHolder {
        TextView tabName;

        public CricketTabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tiletab);

        }
    }
}
