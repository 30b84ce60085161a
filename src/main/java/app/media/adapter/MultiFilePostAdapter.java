/*
 * Lays out the media of one post as cards, loading a still image for photos and a preview frame
 * with a play button for videos. An item counts as a video when its player id, trimmed and
 * ignoring case, equals "video"; then getPlayerName() holds the preview URL. For photos, getRole()
 * holds the image URL. Tapping the play button starts VideoPlayer with the getRole() URL, and
 * tapping any image opens MediaViewerActivity with the whole list. The label passed in only feeds
 * accessibility descriptions.
 */
package app.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.multipost.MediaViewerActivity;

import app.model2.MatchDetails;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class MultiFilePostAdapter extends RecyclerView.Adapter<MultiFilePostAdapter.MultiFileViewHolder> {
    Context context;
    List<MatchDetails> items;
    /**
     * Shared by every bind: the same drawable shows while loading and on error, requests run at
     * high priority, and both source and transformed images are cached on disk.
     */
    com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    /**
     * Total number of media in the post, kept apart from items.size(). It is used only to hide the
     * badge when it equals 1 and to build the badge text.
     */
    int totalCount;
    String label;
    public MultiFilePostAdapter(Context context, List<MatchDetails> items,int totalCount, String label) {
        this.context = context;
        this.items = items;
        this.totalCount=totalCount;
        this.label=label;
    }

    @NonNull
    @Override
    public MultiFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_multifilepost, parent, false);
        return new MultiFileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MultiFileViewHolder holder, int position) {
        MatchDetails item=items.get(position);
        // With a single file the count badge is hidden and only the thumbnail and play icon are
        // set up.
        if(totalCount==1){
            holder.countLayout.setVisibility(View.GONE);
            if(!item.getPlayerId().trim().equalsIgnoreCase("video")) {
                Glide.with(context).load(item.getRole()).apply(imageOptions).into(holder.image);
                holder.playIcon.setVisibility(View.GONE);
                holder.image.setContentDescription("Photo from "+label);
            }else{
                Glide.with(context).load(item.getPlayerName()).apply(imageOptions).into(holder.image);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.image.setContentDescription("Video from "+label);
            }
        }else {
            holder.countLayout.setVisibility(View.VISIBLE);
            // position is zero-based, so the first card of a four-file post reads "1/4" and the
            // last reads "4/4".
            holder.countText.setText((position + 1) + "/" + totalCount);
            if (!item.getPlayerId().trim().equalsIgnoreCase("video")) {
                Glide.with(context).load(item.getRole()).apply(imageOptions).into(holder.image);
                holder.playIcon.setVisibility(View.GONE);
                holder.image.setContentDescription("Photo from "+label);
            } else {
                Glide.with(context).load(item.getPlayerName()).apply(imageOptions).into(holder.image);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.image.setContentDescription("Video from "+label);
            }
        }
        // Listeners are set again on each bind so they capture this row's item; a listener left on
        // a recycled holder would open the wrong media.
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the role string is empty, so a card without a media URL
                // cannot start the player.
                if(!item.getRole().isEmpty()) {
                    Intent intent = new Intent(context, VideoPlayer.class);
                    intent.putExtra("videourl", item.getRole().trim());
                    context.startActivity(intent);
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MediaViewerActivity.class);
                Bundle bundle = new Bundle();
                // The whole list is sent under the "mylist" key, and the viewer reads it back as
                // Parcelable items.
                bundle.putParcelableArrayList("mylist", (ArrayList<? extends Parcelable>) items);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    public class MultiFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, playIcon,closeIcon;
        TextView countText;
        LinearLayout countLayout;
        RelativeLayout mainLayout;
        public MultiFileViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imageview);
            playIcon=itemView.findViewById(R.id.iv_play);
            closeIcon=itemView.findViewById(R.id.iv_close);
            mainLayout=itemView.findViewById(R.id.rl_main);
            countLayout=itemView.findViewById(R.id.ll_count);
            countText=itemView.findViewById(R.id.tv_postcount);
        }
    }
}
