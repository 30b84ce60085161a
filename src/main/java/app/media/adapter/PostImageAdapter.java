/*
 * Shows a row of media for a post being composed, mixing files already on the server with files
 * picked from the device. A non-null player id marks a server file: "image" (ignoring case) loads
 * getRole(), anything else loads getPlayerName() with a play icon, and no remove button is shown.
 * A null player id marks a local pick loaded from the path in getPlayerName(); a non-null nickname
 * marks it as a video. Only local picks can be removed, and removal edits the caller's list in
 * place.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;

import app.model2.MatchDetails;

import java.util.List;

public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.PostImageViewHolder> {

    Context context;
    /**
     * The same list object the caller passed in. The close button removes entries from it
     * directly, so the caller sees the removals.
     */
    List<MatchDetails> items;
    com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().error(2131232069).placeholder(2131232069).priority(Priority.HIGH);

    public PostImageAdapter(Context context, List<MatchDetails> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public PostImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_postimage, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PostImageViewHolder holder, int position) {
        MatchDetails item=items.get(position);
        // Each branch sets both the close icon and the play icon, so a recycled holder does not
        // keep the other branch's state.
        if(item.getPlayerId()!=null) {
            holder.closeIcon.setVisibility(View.GONE);
            if (item.getPlayerId().equalsIgnoreCase("image")) {
                Glide.with(context).load(item.getRole()).apply(imageOptions).into(holder.image);
                holder.playIcon.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(item.getPlayerName()).apply(imageOptions).into(holder.image);
                holder.playIcon.setVisibility(View.VISIBLE);
            }
        }else{
            holder.closeIcon.setVisibility(View.VISIBLE);
            if(item.getNickname()==null){
                Glide.with(context).load("file://"+item.getPlayerName()).apply(imageOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.image);
                holder.playIcon.setVisibility(View.GONE);
            }else{
                Glide.with(context).load("file://"+item.getPlayerName()).apply(imageOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.image);
                holder.playIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is used, so earlier removals are taken
                // into account; m(position, size) rebinds the rows that follow.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with three items and a tap on the middle one, currentPosition is 1 and
                // the list drops to two items. Row 1 is then animated out, and the rows from 1 on
                // are rebound.
                items.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                notifyItemRangeChanged(currentPosition,items.size());

            }
        });
    }

    public class PostImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, playIcon, closeIcon;
        public PostImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imageview);
            playIcon=itemView.findViewById(R.id.iv_play);
            closeIcon=itemView.findViewById(R.id.iv_close);
        }
    }
}
