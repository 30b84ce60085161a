/*
 * Shows GoalItem entries as selectable cards for one of three modes held in mode: "month",
 * "category" or "activities". onBindViewHolder draws each card and highlights it when its name is
 * in selectedMonths or equals selectedCategory or selectedActivity, ignoring case. A tap updates
 * that selection, reports it through ActivitySelectionListener and rebinds every row. getFilter
 * hands out one SelectionFilter that swaps items for a filtered list. The selection values passed
 * to the constructor are read on every bind, so none of them may be null.
 */
package com.campus.life.app.CreateYourLeague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import app.goals.GoalItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> implements Filterable {

    List<GoalItem> items;
    Context context;
    int selectedIndex = -1;
    ActivitySelectionListener listener;
    private int lastIndex = -1;
    String mode = "", selectedActivity, selectedCategory;
    /**
     * This is the caller's own list, not a copy; taps in month mode add and remove names in it, so
     * the caller sees every change.
     */
    ArrayList<String> selectedMonths;
    /**
     * Created on the first getFilter call and reused after that.
     */
    SelectionFilter filter;


    public ActivityListAdapter(List<GoalItem> items, Context context, ActivitySelectionListener listener, String mode, String selectedActivity, String selectedCategory, ArrayList<String> selectedMonths) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.selectedActivity = selectedActivity;
        this.selectedCategory = selectedCategory;
        this.selectedMonths = selectedMonths;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activities_adapter,
                parent, false);

        ActivityViewHolder viewHolder = new ActivityViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The filter keeps the items list as it is at this first call, so every later search
        // starts from that full list even after publishResults has replaced items.
        if (filter == null) {
            filter = new SelectionFilter(this, items);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder5, final int position) {
        final GoalItem item = items.get(position);
        final ActivityViewHolder holder = holder5;
        final String name = item.getName();
        holder.labelText.setText(name);

        // Month and category cards are text only with a gray border; any other mode loads
        // item.getCode() into the icon with Glide and uses an orange border.
        if (mode.equalsIgnoreCase("month") || mode.equalsIgnoreCase("category")) {
            holder.iconView.setVisibility(View.GONE);
            holder.cardContainer.setBackground(context.getResources().getDrawable(R.drawable.gray_rectangular_boder_curve));
        } else {
            Glide.with(context)
                    .load(item.getCode())
                    .into(holder.iconView);
            holder.cardContainer.setBackground(context.getResources().getDrawable(R.drawable.orange_rectangular_boder_curve));
        }

        // All three selections are checked whatever the mode. For example, with selectedCategory
        // "Running", a card named "running" is drawn with the primary color and white text and
        // icon; other cards get white with black.
        if (selectedMonths.contains(item.getName()) || selectedCategory.equalsIgnoreCase(item.getName()) || selectedActivity.equalsIgnoreCase(item.getName())) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.white));
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.white));

        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.black));
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.black));

        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month mode toggles the name in or out of the list. Category and activities modes
                // keep a single choice: tapping the chosen card clears it to "", and tapping
                // another card replaces it.
                if (mode.equalsIgnoreCase("month")) {
                    if (selectedMonths.contains(item.getName())) {
                        selectedMonths.remove(item.getName());
                    } else {
                        selectedMonths.add(item.getName());
                    }
                } else if (mode.equalsIgnoreCase("category")) {
                    selectedCategory = selectedCategory.equalsIgnoreCase(item.getName()) ? "" : item.getName();
                } else if (mode.equalsIgnoreCase("activities")) {
                    selectedActivity = selectedActivity.equalsIgnoreCase(item.getName()) ? "" : item.getName();
                }
                // The third argument is always selectedActivity, even in month or category mode,
                // where it has not changed.
                listener.onSelectionChanged(item, mode, selectedActivity);
                // A full rebind is needed because choosing one card can remove the highlight from
                // another.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Called after every tap, once the selection state has been updated and before the rows are
     * redrawn.
     */
    public interface ActivitySelectionListener {
        void onSelectionChanged(GoalItem item, String modeStringCat, String category);
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;
        ImageView iconView;
        CardView cardView;
        LinearLayout cardContainer;

        public ActivityViewHolder(View v) {
            super(v);
            labelText = v.findViewById(R.id.tv_act);
            iconView = v.findViewById(R.id.iv_icon);
            cardView = v.findViewById(R.id.ll_layout);
            cardContainer = v.findViewById(R.id.ll_card);
        }
    }
}
