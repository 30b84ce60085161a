/*
 * Renders a list of Challenge items as cards from the moreactivities_layout layout, showing the
 * footer as the name and loading the shareLink URL into the icon with Glide. Each card's click
 * passes its Challenge back to the OnActivityClickListener supplied by the owner, which decides
 * where to navigate. The adapter keeps the caller's list rather than a copy, and getFilter lazily
 * creates one ActivityFilter over that same list.
 */
package app.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class MoreActivitiesAdapter extends RecyclerView.Adapter<MoreActivitiesAdapter.MoreActivityViewHolder> implements Filterable {
    Context context;
    /**
     * Held by reference; getItemCount and onBindViewHolder read straight from it.
     */
    List<Challenge> items;
    int selectedPosition = -1;
    String selectedMode;
    ActivityFilter activityFilter;
    OnActivityClickListener listener;

    public MoreActivitiesAdapter(Context context, ArrayList<Challenge> items,OnActivityClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedMode = selectedMode;
        this.listener=listener;
    }

    @Override
    public MoreActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.moreactivities_layout, parent, false);
        return new MoreActivityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id stays with the slot and not with the item if the list
        // changes order.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (activityFilter == null) {
            activityFilter = new ActivityFilter(this, items);
        }
        return activityFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so holders are
        // only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(MoreActivitiesAdapter.MoreActivityViewHolder holder, int position) {
        Challenge data = items.get(position);
        // Set on every bind, in scaled pixels as TextView.setTextSize(float) uses.
        holder.nameView.setTextSize(15);
        holder.nameView.setText(data.getFooter());
        Glide.with(context).load(data.getShareLink()).into(holder.iconView);
        // Reattached on each bind and capturing this position's Challenge, so a click always
        // reports the item currently shown.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActivityClick(data);
            }
        });
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public class MoreActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        LinearLayout cardLayout;
        TextView nameView;
        public View cardView;

        public MoreActivityViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
            cardLayout = view.findViewById(R.id.card);
            // The same LinearLayout as cardLayout, exposed publicly under a second name.
            cardView = cardLayout;
            nameView = view.findViewById(R.id.tv_name);
        }
    }
    public interface OnActivityClickListener {
        void onActivityClick(Challenge data);
    }
}
