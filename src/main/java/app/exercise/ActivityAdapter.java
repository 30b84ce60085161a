/*
 * Shows a list of SessionData entries as rows built from the bottom_sheet_activity layout, each
 * with a title from getActivityId and an icon keyed by getVersion. onCreateViewHolder inflates a
 * row, and onBindViewHolder fills it and wires a click that hands the row's title string to the
 * OnActivitySelectedListener given at construction. The adapter holds the caller's list directly,
 * so getItemCount and binding reflect whatever that list holds, and getFilter builds one
 * FollowerFilter over the same list on first request and reuses it afterward.
 */
package app.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import com.squareup.picasso.Picasso;

import app.util.SessionData;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder>  implements Filterable {

    private Context context;
    /**
     * The list passed in, kept by reference; positions in onBindViewHolder index straight into it.
     */
    List<SessionData> activities;
    FollowerFilter activityFilter;
    OnActivitySelectedListener listener;
    public ActivityAdapter(List<SessionData> activities, Context context,OnActivitySelectedListener listener) {
        this.activities = activities;
        this.context = context;
        this.listener=listener;
    }

    @Override
    public ActivityAdapter.ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bottom_sheet_activity, parent, false);
        return new ActivityAdapter.ActivityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first request only, so repeated getFilter calls return the same filter
        // instance.
        if (activityFilter == null) {
            activityFilter = new FollowerFilter(this,activities);
        }
        return activityFilter;
    }

    @Override
    public void onBindViewHolder(ActivityAdapter.ActivityViewHolder holder, int position) {
        SessionData data = activities.get(position);
        String text = data.getActivityId();
        int img = data.getVersion();
        holder.titleView.setText(text);
        // A version of 0 skips the icon call entirely, leaving the icon view untouched for that
        // row.
        if (img != 0) {
            Picasso.with(context).load(img).into(holder.iconView);
        }
        // Rebinding replaces the click listener each time, so a recycled holder always reports the
        // title of the position it currently shows.
        holder.bindItem(text,listener);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        public ActivityViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_text);
            iconView = view.findViewById(R.id.img_url);
        }

        /**
         * The listener receives the title text, not the position or the SessionData, so callers
         * identify the choice by its display string.
         */
        public void bindItem(String text, ActivityAdapter.OnActivitySelectedListener listener) {
           itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onActivitySelected(text);
                }
            });
        }
    }

    public interface OnActivitySelectedListener {
        void onActivitySelected(String name);
    }
}
