/*
 * Shows MatchScoreData items as image cards in a RecyclerView and reports a tap as the item's
 * category and name through ChallengeClickListener. On API 21 and above, each card gets a ripple
 * foreground and scales up from its centre the first time its position is reached. A tap goes
 * through ChallengeCardClickListener, which posts ChallengeCardDelayedAction to call the listener
 * 300 ms later.
 */
package com.campus.life.app.lcSports.home;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MatchScoreData;
import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;
import java.util.Random;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {
    private Context context;
    private List<MatchScoreData> challenges;
    /**
     * Package-visible so ChallengeCardDelayedAction can reach it through the adapter reference.
     */
    ChallengeClickListener listener;
    private int lastPosition = -1;

    public interface ChallengeClickListener {
        void onChallengeClicked(String category, String name);
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        private ImageView imageView;

        private ChallengeViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.img_url);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview);
            // The foreground is set only on API 21 and above; older devices show the card without
            // the ripple drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.cardView.setForeground(ChallengeAdapter.this.context.getResources().getDrawable(R.drawable.ripple_effect_new));
            }
        }
    }

    public ChallengeAdapter(Context context, List<MatchScoreData> challenges, ChallengeClickListener listener) {
        this.context = context;
        this.challenges = challenges;
        this.listener = listener;
    }

    private void animateItemEntrance(View viewToAnimate, int position) {
        if (position > this.lastPosition) {
            // Scales from 0 to full size on both axes. Pivot type 1 is relative to the view
            // itself, so 0.5f puts the pivot at the card's centre.
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            // nextInt(501) gives a duration from 0 to 500 ms inclusive, so cards pop in at
            // different speeds.
            animation.setDuration(new Random().nextInt(501));
            viewToAnimate.startAnimation(animation);
            this.lastPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        // Item data is read at getAdapterPosition(), while the animation check below uses the
        // position argument.
        MatchScoreData challengeItem = this.challenges.get(holder.getAdapterPosition());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateItemEntrance(holder.itemView, position);
        }
        final String category = challengeItem.getCategory();
        final String name = challengeItem.getName();
        Glide.with(this.context).load(this.challenges.get(holder.getAdapterPosition()).getImageUrl()).into(holder.imageView);
        // Each bind makes a new listener that holds this row's category and name as strings rather
        // than the item itself.
        holder.cardView.setOnClickListener(new ChallengeCardClickListener(this, category, name));
    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChallengeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.challenge_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.challenges.size();
    }
}
