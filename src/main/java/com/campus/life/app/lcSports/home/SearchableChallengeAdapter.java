/*
 * Shows MatchScoreData items as image cards and supports search through a SportsHomeFilter built
 * on first request and given this adapter and the filteredChallenges list. Binding reads from
 * challenges, sets the card's content description to the item's name and loads the image URL with
 * Glide. On API 21 and above, cards get a ripple foreground and scale up from the centre the first
 * time a higher position is bound. A card tap goes through SearchableCardClickListener and reaches
 * ChallengeItemClickListener 300 ms later with the whole item.
 */
package com.campus.life.app.lcSports.home;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.model.SportsHomeFilter;
import app.model.MatchScoreData;
import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchableChallengeAdapter extends RecyclerView.Adapter<SearchableChallengeAdapter.SearchableChallengeViewHolder> implements Filterable {
    private Context context;
    public List<MatchScoreData> challenges;
    /**
     * The constructor reassigns this to the same list object as challenges.
     */
    public List<MatchScoreData> filteredChallenges = new ArrayList<>();
    ChallengeItemClickListener listener;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    SportsHomeFilter filter;

    public interface ChallengeItemClickListener {
        void onItemClicked(MatchScoreData matchScoreData);
    }

    public class SearchableChallengeViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        private ImageView imageView;

        private SearchableChallengeViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.img_url);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.cardView.setForeground(SearchableChallengeAdapter.this.context.getResources().getDrawable(R.drawable.ripple_effect_new));
            }
        }
    }

    public SearchableChallengeAdapter(Context context, List<MatchScoreData> challenges, ChallengeItemClickListener listener) {
        this.context = context;
        this.challenges = challenges;
        this.listener = listener;
        this.filteredChallenges = challenges;
    }

    private void animateItemEntrance(View viewToAnimate, int position) {
        if (position > this.lastPosition) {
            // Pivot type 1 with 0.5f on both axes centres the scale on the card, which grows from
            // 0 to full size.
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            // The duration is random from 0 to 500 ms inclusive, so each card appears at its own
            // speed.
            animation.setDuration(new Random().nextInt(501));
            viewToAnimate.startAnimation(animation);
            this.lastPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(final SearchableChallengeViewHolder holder, int position) {
        final MatchScoreData challengeItem = this.challenges.get(holder.getAdapterPosition());
        // Below API 21, cards appear without the entrance animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateItemEntrance(holder.itemView, position);
        }
        final String nck = challengeItem.getName();
        // The item's name becomes the text label of an otherwise image-only card for accessibility
        // services.
        holder.cardView.setContentDescription(nck);
        Glide.with(this.context).load(this.challenges.get(holder.getAdapterPosition()).getImageUrl()).into(holder.imageView);
        holder.cardView.setOnClickListener(new SearchableCardClickListener(this, challengeItem));
    }

    @Override
    public SearchableChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchableChallengeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.challenge_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.challenges.size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first call only. It keeps whatever list filteredChallenges referred to at
        // that moment.
        if (filter == null) {
            filter = new SportsHomeFilter(this, filteredChallenges);
        }

        return filter;
    }
}
