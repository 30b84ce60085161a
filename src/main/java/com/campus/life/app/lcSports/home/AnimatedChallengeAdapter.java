/*
 * Binds a list of MatchScoreData items to image cards in a RecyclerView, loading each item's image
 * URL with Glide and reporting a tapped image to an AnimatedChallengeSelectListener. A row plays
 * an animation resource when its position is higher than any position animated before. The adapter
 * also builds a SportsHomeListFilter on first request and gives it this adapter and the
 * filteredChallenges list.
 */
package com.campus.life.app.lcSports.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.model.SportsHomeListFilter;
import app.model.MatchScoreData;
import app.util.WindowInsetsHelper;
import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import logging.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AnimatedChallengeAdapter extends RecyclerView.Adapter<AnimatedChallengeAdapter.AnimatedChallengeViewHolder> implements Filterable {
    private Context context;
    public List<MatchScoreData> challenges;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    public List<MatchScoreData> filteredChallenges = new ArrayList<>();
    SportsHomeListFilter filter;
    AnimatedChallengeSelectListener listener;

    interface AnimatedChallengeSelectListener {
        void onChallengeSelected(MatchScoreData matchScoreData);
    }

    public class AnimatedChallengeViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView imageView;

        private AnimatedChallengeViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.img_url);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview);
        }
    }

    public AnimatedChallengeAdapter(Context context, List<MatchScoreData> challenges, AnimatedChallengeSelectListener listener) {
        this.context = context;
        this.challenges = challenges;
        this.listener = listener;
        // filteredChallenges becomes the same list object as challenges, not a copy. Until either
        // field is reassigned, the list handed to the filter is the one the adapter binds from.
        this.filteredChallenges = challenges;
    }

    @Override
    public AnimatedChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.challenge_layout, parent, false);
        // Each new row view goes through WindowInsetsHelper right after inflation, before the
        // holder looks up its children.
        new WindowInsetsHelper().apply(this.context, view);
        return new AnimatedChallengeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.challenges.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is built only once. It keeps the list reference it gets here, so it does not
        // see a later reassignment of filteredChallenges.
        if (filter == null) {
            filter = new SportsHomeListFilter(this, filteredChallenges);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(AnimatedChallengeViewHolder holder, int position) {
        final MatchScoreData challengeItem = this.challenges.get(holder.getAdapterPosition());
        // Only positions past lastPosition animate. Binding 0, 1 and 2 animates each one and
        // leaves lastPosition at 2, so rebinding 1 when scrolling back skips the animation, while
        // 3 still plays it.
        if (position > this.lastPosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.up_from_bottem));
            this.lastPosition = position;
        }
        String tilename = challengeItem.getName();
        LogUtil.log("tilename", tilename);
        holder.imageView.setContentDescription(tilename);
        Glide.with(this.context).load(this.challenges.get(holder.getAdapterPosition()).getImageUrl()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the image itself is tapped, the item captured at bind time goes to the
                // listener at once, with no delay.
                AnimatedChallengeAdapter.this.listener.onChallengeSelected(challengeItem);
            }
        });
    }
}
