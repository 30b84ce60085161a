/*
 * Shows ItemData thumbnails in a RecyclerView. An item whose value is "add" in any letter case
 * shows an add tile; every other item loads its label as an image with Glide. A tap on either view
 * reports the item's value to OnWishThumbClickListener, so the listener tells the add tile from a
 * thumbnail by the value alone.
 */
package com.campus.life.app.wishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.card.ItemData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class WishThumbAdapter extends RecyclerView.Adapter<WishThumbAdapter.WishThumbViewHolder> {

    Context context;
    List<ItemData> thumbs;
    OnWishThumbClickListener listener;

    RequestOptions imageOptions = new RequestOptions().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH);

    public WishThumbAdapter(Context context, List<ItemData> thumbs, OnWishThumbClickListener listener) {
        this.context = context;
        this.thumbs = thumbs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WishThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_wishthumb, parent, false);
        WishThumbViewHolder viewHolder = new WishThumbViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WishThumbViewHolder holder, int position) {

        final ItemData item = thumbs.get(position);

        // getValue must not be null. Visibility is set in both branches because recycled holders
        // keep the state of the item they showed before.
        if(item.getValue().equalsIgnoreCase("add")) {
            holder.thumbImage.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
        } else {
            holder.thumbImage.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            Glide.with(context).load(item.getLabel()).apply(imageOptions).into(holder.thumbImage);
        }

        // Both listeners are set on every bind. Only the visible view can be tapped, because a
        // GONE view receives no touches.
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThumbClick(item.getValue());
            }
        });

        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThumbClick(item.getValue());
            }
        });
    }

    public class WishThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, addImage;
        LinearLayout addLayout;

        public WishThumbViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.imageview);
            addImage = itemView.findViewById(R.id.imageview_add);
            addLayout = itemView.findViewById(R.id.ll_addimage);
        }
    }

    /**
     * This listener gets the raw value string, for example "add" for the add tile.
     */
    public interface OnWishThumbClickListener {
        public void onThumbClick(String value);
    }
}
