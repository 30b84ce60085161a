/*
 * Shows ChallengeSummary items as selectable icon rows and keeps the highlight on the row whose
 * index is in selectedPosition. selectedPosition starts at 1, so the second row is highlighted
 * before any tap. A tap asks for a rebind of the previously highlighted row and records the tapped
 * position. It then reports the item through SocialMediaSelectListener and gives the tapped row
 * the bordered background directly.
 */
package com.campus.life.app.lcSports.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.challenge.model.ChallengeSummary;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.R;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaAdapter.SocialMediaViewHolder> {
    private Context context;
    ArrayList<ChallengeSummary> items;
    SocialMediaSelectListener listener;
    int selectedPosition = 1;
    /**
     * The same placeholder drawable shows while loading and on failure, and icon loads are
     * requested at high priority.
     */
    RequestOptions options = new RequestOptions().error(R.drawable.placeholder1).placeholder(R.drawable.placeholder1).priority(Priority.HIGH);

    public interface SocialMediaSelectListener {
        void onSocialMediaSelected(ChallengeSummary challengeSummary);
    }

    public SocialMediaAdapter(Context context, ArrayList<ChallengeSummary> items, SocialMediaSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class SocialMediaViewHolder extends RecyclerView.ViewHolder {
        ImageView checkView;
        ImageView iconView;
        RelativeLayout rowLayout;

        public SocialMediaViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.socialicon);
            this.checkView = (ImageView) itemView.findViewById(R.id.check);
            this.rowLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }

    @Override
    public void onBindViewHolder(final SocialMediaViewHolder holder, final int position) {
        final ChallengeSummary summary = this.items.get(position);
        Glide.with(this.context).load(summary.getImage()).apply(this.options).into(holder.iconView);
        // category is read directly as a field and becomes the icon's content description.
        holder.iconView.setContentDescription(summary.category);
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row selected before is rebound without its border; the tapped row is
                // redrawn at once.
                SocialMediaAdapter.this.notifyItemChanged(SocialMediaAdapter.this.selectedPosition);
                // The rebind queued above runs after this assignment. Example: with row 1
                // selected, tapping row 3 rebinds row 1, which now finds selectedPosition 3 and
                // gets the white background.
                SocialMediaAdapter.this.selectedPosition = position;
                SocialMediaAdapter.this.listener.onSocialMediaSelected(summary);
                holder.rowLayout.setBackground(SocialMediaAdapter.this.context.getResources().getDrawable(R.drawable.ashborder_5dp));
            }
        });
        // Both branches set a background because holders are reused; without the else branch a
        // recycled row could keep an old border.
        if (this.selectedPosition == position) {
            holder.rowLayout.setBackground(this.context.getResources().getDrawable(R.drawable.ashborder_5dp));
        } else {
            holder.rowLayout.setBackground(this.context.getResources().getDrawable(R.drawable.white_back_card));
        }
    }

    @Override
    public SocialMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SocialMediaViewHolder(LayoutInflater.from(this.context).inflate(R.layout.card_socialmedia, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
