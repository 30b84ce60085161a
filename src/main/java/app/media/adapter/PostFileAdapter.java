/*
 * Shows the files attached to a post as cards, each with a thumbnail, a play button for videos
 * and, for live items, a delete button. An item is a video when its trimmed player id equals
 * "video" ignoring case; its preview comes from getPlayerName() and its playable URL from
 * getRole(), while photos load getRole() directly. Image taps and delete taps go to the
 * PostFileListener given at construction, so the owning screen decides what to open and how to
 * remove the file. Only the play button acts on its own, by starting VideoPlayer.
 */
package app.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;
import com.campus.life.app.dance.VideoPlayer;

import app.model2.MatchDetails;

import java.util.List;

public class PostFileAdapter extends RecyclerView.Adapter<PostFileAdapter.PostFileViewHolder> {
    Context context;
    List<MatchDetails> items;
    PostFileListener listener;
    /**
     * Same placeholder and error drawable for every load, with high priority and Glide's default
     * caching.
     */
    com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH);
    public PostFileAdapter(Context context, List<MatchDetails> items, PostFileListener listener) {
        this.context = context;
        this.items = items;
        this.listener=listener;
    }

    /**
     * Callbacks for the owning screen. The adapter never changes its list itself, so after a
     * delete the caller must update items and notify the adapter.
     */
    public interface PostFileListener{
        void onDeleteClick(MatchDetails record, int position);
        void onImageClick(MatchDetails record);
    }

    @NonNull
    @Override
    public PostFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_postfile_detail, parent, false);
        return new PostFileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PostFileViewHolder holder, int position) {
        MatchDetails item=items.get(position);
        if(item.getPlayerId().trim().equalsIgnoreCase("video")) {
            Glide.with(context).load(item.getPlayerName()).apply(imageOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.image);
            holder.playIcon.setVisibility(View.VISIBLE);
            // Content descriptions are set in each branch so screen readers name the right media
            // type after a holder is recycled.
            holder.deleteIcon.setContentDescription("Delete Video");
            holder.image.setContentDescription("Video");
        }else{
            Glide.with(context).load(item.getRole()).apply(imageOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.image);
            holder.playIcon.setVisibility(View.GONE);
            holder.deleteIcon.setContentDescription("Delete Image");
            holder.image.setContentDescription("Image");
        }

        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the player when there is no media URL.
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
                listener.onImageClick(item);
            }
        });

        // Delete is offered only for items whose isLive() is true. The else branch is needed
        // because a recycled holder may still show a visible delete area.
        if(item.isLive()){
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }else{
            holder.deleteLayout.setVisibility(View.GONE);
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so it reflects
                // moves and removals since binding. During a pending layout RecyclerView can
                // report NO_POSITION (-1), which is passed on unchanged.
                listener.onDeleteClick(item,holder.getAdapterPosition());
            }
        });
    }

    public class PostFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, playIcon, closeIcon,deleteIcon;
        LinearLayout deleteLayout;
        RelativeLayout mainLayout;
        public PostFileViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imageview);
            playIcon=itemView.findViewById(R.id.iv_play);
            closeIcon=itemView.findViewById(R.id.iv_close);
            mainLayout=itemView.findViewById(R.id.rl_main);
            deleteIcon=itemView.findViewById(R.id.iv_delete);
            deleteLayout=itemView.findViewById(R.id.ll_delete);
        }
    }
}
