/*
 * Lists Challenge items as cards: the sponsor text is shown as the name, the share-link URL is
 * loaded as the icon, and a tapped item is passed to OnActivityClickListener. Its
 * ActivityNameFilter replaces items with the matches and calls notifyDataSetChanged.
 */
package com.campus.life.app.recordActivity;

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

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

import app.models.Challenge;

public class MoreActivitiesAdapter extends RecyclerView.Adapter < MoreActivitiesAdapter.ActivityViewHolder > implements Filterable {
    Context context;
    /**
     * The rows currently shown; the filter swaps this reference for its result list.
     */
    List < Challenge > items;
    String query;
    ActivityNameFilter filter;
    OnActivityClickListener itemClickListener;
    int selectedPosition = -1;

    public MoreActivitiesAdapter(Context context,
                                 List < Challenge > items,
                                 OnActivityClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.query = query;
        this.itemClickListener = clickListener;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.moreactivities_layout, parent, false);
        return new ActivityViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        final Challenge challenge = items.get(position);
        holder.nameText.setTextSize(15f);
        holder.nameText.setText(challenge.getSponsor());
        Glide.with(context).load(challenge.getShareLink()).into(holder.iconView);
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(challenge);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public View root;
        ImageView iconView;
        LinearLayout cardLayout;
        TextView nameText;

        public ActivityViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            cardLayout = itemView.findViewById(R.id.card);
            root = cardLayout;
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ActivityNameFilter(this, items);
        }
        return filter;
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses one row's holder for
     * another position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so they change whenever filtering shifts the rows.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public interface OnActivityClickListener {
        void onItemClick(Challenge item);
    }

}
