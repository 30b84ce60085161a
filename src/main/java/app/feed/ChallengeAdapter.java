/*
 * Shows challenges as image cards in a RecyclerView and lets the list be narrowed by text through
 * a ChallengeFilter. The constructor stores one list as both items, which is bound, and allItems,
 * which the filter searches. Publishing a filter result replaces items while allItems keeps the
 * list given to the constructor. Each bind loads the logo with Glide, toggles a finished tag and
 * forwards taps to the click listener.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.models.Challenge;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeHolder> implements Filterable {

    /**
     * Public so ChallengeFilter can swap in a filtered list; getItemCount and onBindViewHolder
     * read it directly, so it must never be null.
     */
    public List<Challenge> items = new ArrayList<>();
    List<Challenge> allItems = new ArrayList<>();
    Context context;
    private int selectedPos = -1;
    /**
     * Shared by every bind: the image is resized to 450 by 401 pixels and center-cropped, and the
     * poster drawable shows until loading finishes.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_newsposter).override(450,401);
    private OnChallengeClickListener listener;

    public ChallengeAdapter(Context context, List<Challenge> items, OnChallengeClickListener listener) {
        this.context = context;
        this.items = items;
        allItems = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ChallengeHolder holder, final int position) {
        final Challenge challenge = items.get(position);

        String imgUrl = challenge.getRideLogo();
        Glide.with(context).
                load(imgUrl)
                .apply(options)
                .into(holder.image);
        holder.card.setContentDescription(challenge.getRideName());
        // The tag shows only for "0", compared ignoring case, and getFinishedTag() must not return
        // null; both branches set visibility so a recycled holder drops the previous item's state.
        if(challenge.getFinishedTag().equalsIgnoreCase("0")){
            holder.finishedTag.setVisibility(View.VISIBLE);
        }else {
            holder.finishedTag.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the challenge captured when this holder was last bound.
                listener.onItemClick(challenge);
            }
        });
    }

    @Override
    public ChallengeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.more_challenges_layout, parent, false);
        return new ChallengeHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    ChallengeFilter filter;

    @Override
    public Filter getFilter() {
        // Built once and reused, so every later filter call searches the same allItems list.
        if (filter == null) {
            filter = new ChallengeFilter(this, allItems);
        }
        return filter;
    }

    public interface OnChallengeClickListener {
        void onItemClick(Challenge challenge);
    }

    public class ChallengeHolder extends RecyclerView.ViewHolder {

        ImageView image,finishedTag;
        CardView card;

        public ChallengeHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageForCard);
            finishedTag = view.findViewById(R.id.finishedTag);
            card = view.findViewById(R.id.cardview);
        }
    }
}
