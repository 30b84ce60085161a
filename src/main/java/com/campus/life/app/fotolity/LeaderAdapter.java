/*
 * Binds JuryQuestion entries to leader rows that show a name, a like count and a round avatar.
 * onBindViewHolder reads getTitle() as the name, getSortOrder() as the like count, getHint() as
 * the avatar address and getCategory() as the post id, then hands that post id to the holder's
 * click handler, which passes it to the OnLeaderClickListener. The list is kept by reference and
 * is not null-checked, so it must be non-null before the RecyclerView asks for its size.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.follow.JuryQuestion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.LeaderViewHolder> {

    Context context;
    List<JuryQuestion> items;
    OnLeaderClickListener listener;

    public interface OnLeaderClickListener {
        void onLeaderClick(String postId);
    }

    public LeaderAdapter(Context context, List<JuryQuestion> items, OnLeaderClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public LeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.leader_layout, parent, false);
        return new LeaderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here.
        return items.size();
    }

    @Override
    public void onBindViewHolder(LeaderViewHolder holder, int position) {

        JuryQuestion model = items.get(position);
        String url = model.getHint();
        String name = model.getTitle();
        int likes=model.getSortOrder();
        String postId=model.getCategory();
        holder.nameText.setText(name);
        holder.likeCountText.setText(String.valueOf(likes));
        // A fresh options object is built on each bind, with only a placeholder shown while the
        // avatar loads.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.life_cykul_logo);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(holder.avatarImage);

        // The plural label is used only above 1: a count of 2 shows "Likes", while 1 and 0 both
        // show "Like".
        if (likes>1)
        {
            holder.likeLabelText.setText("Likes");
        }
        else{
            holder.likeLabelText.setText("Like");
        }
        // Rebinding the click on every bind makes a recycled row report the post id of its current
        // item.
        holder.bindClickHandler(postId);

    }


    public class LeaderViewHolder extends RecyclerView.ViewHolder {

        TextView likeCountText,nameText,likeLabelText;

        CircleImageView avatarImage;

        public LeaderViewHolder(View itemView) {
            super(itemView);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            nameText = itemView.findViewById(R.id.tv_name);
            avatarImage = itemView.findViewById(R.id.circularView);
            likeLabelText=itemView.findViewById(R.id.tv_like );

        }

        /**
         * postId is captured by the new listener, which replaces the previous one; the adapter's
         * listener must be non-null when the row is tapped.
         */
        public void bindClickHandler(String postId) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLeaderClick(postId);
                }
            });
        }
    }

}
