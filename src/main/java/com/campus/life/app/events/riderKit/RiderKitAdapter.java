/*
 * Binds ChallengeItem entries to image tiles in a RecyclerView grid and reports taps to a
 * listener. The list given to the constructor is kept as is, so the owner can add to it and then
 * call notifyDataSetChanged. Each bind loads the item's image URL with Picasso. It also attaches a
 * click handler that carries the item's values and passes them to RiderKitClickListener.
 */
package com.campus.life.app.events.riderKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model.ChallengeItem;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RiderKitAdapter extends RecyclerView.Adapter<RiderKitAdapter.RiderViewHolder> {


    List<ChallengeItem> items = new ArrayList<>();
    Context context;
    /**
     * Implemented by the screen hosting the grid. It receives every value the tapped item held
     * when it was bound.
     */
    public interface RiderKitClickListener {
        void onRiderKitClick(String title, String image, String departmentId, String webUrl, String category, String alertMessage);
    }
    public RiderKitClickListener listener;

    public RiderKitAdapter(Context context, List<ChallengeItem> items, RiderKitClickListener listener) {
        this.context = context;
        // Stored without copying, so changes to the caller's list show here after the caller
        // notifies the adapter.
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RiderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_layout, parent, false);
        return new RiderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RiderViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public RiderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_url);
        }
        /**
         * A view holds one click listener, so this replaces any earlier one. A recycled holder
         * therefore reports the values of the item bound to it last.
         */
        public void setOnItemClick(final String title, final String image, final String departmentId, final String webUrl, final String category, final String alertMessage) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRiderKitClick(title, image, departmentId, webUrl, category, alertMessage);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RiderViewHolder holder, int position) {
        ChallengeItem item = items.get(position);

        final String title = item.getName();
        final String departmentId = item.getDepartmentId();
        final String image = item.getImageUrl();
        final String category = item.getCategory();
        final String webUrl = item.getWebUrl();
        final String alertMessage = item.getAlertMessage();

        holder.setOnItemClick(title, image, departmentId, webUrl, category, alertMessage);
        // The item's image URL is loaded into this holder's ImageView on every bind, so a recycled
        // holder shows the new item's image.
        Picasso.with(context).load(image).into(holder.imageView);
    }
}
