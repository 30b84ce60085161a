/*
 * Binds a list of SessionData items to the cells of a RecyclerView. Each cell shows one thumbnail
 * loaded with Glide and passes a tap to a ChallengeClickListener with that item's activity id. The
 * list, context and listener come in through the constructor and are read on every bind, while
 * lastAnimatedPosition records how far the slide-in animation has already run.
 */
package com.campus.life.app.challengeInfo;

import app.util.SessionData;
import app.util.WindowInsetsHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {

    List<SessionData> challenges;
    Context context;
    ChallengeClickListener clickListener;
    /**
     * Highest position that has played the entry animation; -1 means none yet, so position 0
     * animates on its first bind.
     */
    int lastAnimatedPosition = -1;

    public ChallengeAdapter(List<SessionData> challenges, Context context, ChallengeClickListener clickListener) {
        this.challenges = challenges;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; passing parent
        // still lets the layout params resolve against it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.challenge_layout, parent, false);
        ChallengeAdapter.ChallengeViewHolder viewHolder = new ChallengeViewHolder(rootView);
        WindowInsetsHelper wHelper = new WindowInsetsHelper();
        wHelper.apply(context, rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        SessionData singleChallenge = challenges.get(position);
        // The label is what gets handed to Glide as the thumbnail address.
        String thumbNailUrl = singleChallenge.getLabel();
        String challengeId = singleChallenge.getActivityId();

        // Both the disk and memory caches are bypassed, so every bind fetches the image again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Only positions past the furthest one animated so far animate: binding 5 after 4 animates
        // it, but scrolling back to 3 does not.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottem);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }

        Glide.with(context)
                .load(thumbNailUrl)
                .apply(options)
                .into(holder.thumbnail);
        // The listener is set again on every bind because a recycled holder may last have shown
        // another item.
        holder.bindClickListener(challengeId, clickListener);
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    // cell item class
    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_url);
        }

        public void bindClickListener(final String challengeId, final ChallengeClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChallengeClick(challengeId);
                }
            });
        }
    }

    // handle click event of a cell
    public interface ChallengeClickListener {
        void onChallengeClick(String challengeId);
    }
}
