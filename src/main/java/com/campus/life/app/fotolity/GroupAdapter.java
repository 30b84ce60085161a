/*
 * Shows a filterable list of groups from JuryQuestion items, with title as the group name,
 * sortOrder as likes, subtitle as rank and summary as posts. Tapping a group's name passes the
 * whole item to GroupClickListener, and getFilter hands out one JuryQuestionFilter built from this
 * adapter and its original list.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.follow.JuryQuestion;
import app.follow.JuryQuestionFilter;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder>
        implements Filterable {
    /**
     * groups and originalList start as the same list object, so until groups is reassigned,
     * changes made through one are seen through the other.
     */
    public List<JuryQuestion> groups;
    RequestOptions placeholderOptions = new RequestOptions().error(R.drawable.ic_placemark);
    Context context;
    JuryQuestionFilter filter;
    List<JuryQuestion> originalList = new ArrayList<>();
    GroupClickListener listener;

    public GroupAdapter(Context context,
                        List<JuryQuestion> friends, GroupClickListener listener) {
        this.groups = friends;
        this.originalList = friends;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_fotolity_group, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * The filter is created on the first call and the same instance is returned after that.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new JuryQuestionFilter(this, originalList);
        }
        return filter;
    }

    /**
     * sortOrder is an int and is turned into text by string concatenation, because setText with a
     * bare int would be read as a resource id.
     */
    @Override
    public void onBindViewHolder(final GroupViewHolder holder, final int position) {
        final JuryQuestion group = groups.get(position);
        holder.name.setText(group.getTitle());
        holder.likes.setText(""+group.getSortOrder());
        holder.rank.setText(group.getSubtitle());
        holder.posts.setText(group.getSummary());


        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClick(group);

            }
        });





    }




    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView name,posts,likes,rank;


        public GroupViewHolder(View v) {
            super(v);
            posts = ((TextView) v.findViewById(R.id.posts));
            name = ((TextView) v.findViewById(R.id.name));
            likes = ((TextView) v.findViewById(R.id.likes));
            rank = ((TextView) v.findViewById(R.id.rank));
        }
    }
    public interface GroupClickListener
    {
        void onGroupClick(JuryQuestion category);
    }
}
