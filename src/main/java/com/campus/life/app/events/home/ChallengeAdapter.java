/*
 * Shows challenge items as tappable image tiles in a RecyclerView and reports taps to a listener
 * supplied by the caller. onCreateViewHolder inflates one tile for each visible slot.
 * onBindViewHolder reads the item at that position, passes its five fields to the holder's bind,
 * and loads its image URL with Picasso. The holder then passes those same fields to the listener
 * when the tile is tapped.
 */
package com.campus.life.app.events.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.squareup.picasso.Picasso;

import app.model.ChallengeItem;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {
    /**
     * The constructor replaces this empty default with its argument, so the adapter holds the
     * caller's list reference. Changes to that list show only after the caller notifies the
     * adapter.
     */
    List<ChallengeItem> items = new ArrayList<>();
    Context context;
    public OnItemClickListener listener;
    public ChallengeAdapter(Context context,List<ChallengeItem> items,OnItemClickListener listener) {
        this.context=context;
        this.items=items;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_layout,parent,false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
        ChallengeItem item=items.get(position);
        String id=item.getId();
        String title=item.getTitle();
        String imgURl=item.getImageUrl();
        String type=item.getType();
        String activities=item.getSubtitle();
        // bind runs on every rebind, so a recycled tile reports the item it now shows, not the one
        // it was first created for.
        holder.bind(id,imgURl,title,activities,type);
        Picasso.with(context).load(imgURl).into(holder.imageView);

    }

    public interface OnItemClickListener{
        void onItemClick(String id,String imgUrl,String title,String subtitle,String type);
    }

    /**
     * It is an inner class rather than a static one so that its click handler can reach the
     * adapter's listener field.
     */
    public class ChallengeViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        public ChallengeViewHolder(View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.img_url);
        }
        public void bind(String id,String imgUrl,String title,String subtitle,String type)
        {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(id,imgUrl,title,subtitle,type);
                }
            });
        }

    }
}
