/*
 * Binds one StarItem per card, copying its strings into the card's text views and loading its
 * cover image with Glide. The rider name is built from the first and last names; every other text
 * is shown as the item holds it, including the "0" defaults of the counts. All views are set on
 * every bind, so a recycled card shows nothing from its previous item.
 */
package starlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

/**
 * The stars of the day of one event: each card shows the rider, the challenge, the ride's
 * distance, average speed and time, its cover photo and its like and comment counts.
 */
public class StarListAdapter extends RecyclerView.Adapter<StarListAdapter.StarViewHolder> {

    private final Context context;
    private final List<StarItem> items;
    private final String eventId;

    public StarListAdapter(Context context, List<StarItem> items, String eventId) {
        this.context = context;
        this.items = items;
        this.eventId = eventId;
    }

    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarViewHolder(LayoutInflater.from(context).inflate(R.layout.card_star_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StarViewHolder holder, int position) {
        StarItem item = items.get(position);
        // Joined with one space: first "A" and last "B" give "A B", and an empty last name leaves
        // a trailing space.
        holder.nameText.setText(item.getFirstName() + " " + item.getLastName());
        // The challenge line shows leagueName, which either set of feed names fills.
        holder.challengeText.setText(item.getLeagueName());
        holder.dateText.setText(item.getDate());
        holder.distanceText.setText(item.getStarDistance());
        holder.avgSpeedText.setText(item.getAvgSpeed());
        holder.timeText.setText(item.getStarTime());
        // The counts are shown as the strings they are stored as, with no number formatting.
        holder.likeCountText.setText(item.getLikeCount());
        holder.commentCountText.setText(item.getCommentCount());
        // Glide loads asynchronously into the card's image view, and a new load into the same view
        // replaces the one a recycled card had started.
        Glide.with(context).load(item.getCoverImg()).into(holder.coverImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the eight text views and the cover image once per inflated card.
     */
    static class StarViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, challengeText, dateText, distanceText, avgSpeedText, timeText, likeCountText, commentCountText;
        final ImageView coverImage;

        StarViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
            challengeText = v.findViewById(R.id.tv_challenge_name);
            dateText = v.findViewById(R.id.tv_date);
            distanceText = v.findViewById(R.id.tv_distance);
            avgSpeedText = v.findViewById(R.id.tv_avgspeed);
            timeText = v.findViewById(R.id.tv_time);
            likeCountText = v.findViewById(R.id.tv_like_count);
            commentCountText = v.findViewById(R.id.tv_comment_count);
            coverImage = v.findViewById(R.id.iv_cover);
        }
    }
}
