/*
 * Binds a list of Challenge items to rows inflated from R.layout.mode_adapter. Each row shows the
 * item's footer as its name, with the shareLink image loaded by Glide. A tap on the row's card
 * hands that row's Challenge to the OnModeClickListener given at construction.
 */
package com.campus.life.app.recordActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import app.models.Challenge;

import java.util.ArrayList;
import java.util.List;


public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {


    List<Challenge> items;
    Context context;
    String label;
    OnModeClickListener listener;
    int selectedPosition=-1;
    /**
     * The list is kept by reference, so later changes to it from outside show up here only after
     * the adapter is notified.
     */
    public ModeAdapter(Context context, ArrayList<Challenge> liveStreamingDataItemArrayList,OnModeClickListener listener) {
        this.context = context;
        this.items = liveStreamingDataItemArrayList;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mode_adapter, parent, false);


        return new ModeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, final int position) {

        final Challenge challenge = items.get(position);
        // TextView.setTextSize(float) takes sp units, so this is 15sp.
        holder.nameText.setTextSize(15);
        holder.nameText.setText(challenge.getFooter());
        Glide.with(context).load(challenge.getShareLink()).into(holder.icon);

        // The listener is replaced on each bind, so a recycled holder always reports the Challenge
        // it currently shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(challenge);
            }
        });







    }




    public interface OnModeClickListener {
        void onItemClick(Challenge item);

    }


    /**
     * The card layout is the click target. cardView is a public alias for the same view.
     */
    public class ModeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout card;
        public View cardView;
        TextView nameText;

        public ModeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            card=itemView.findViewById(R.id.card);
            cardView=card;
            nameText = itemView.findViewById(R.id.tv_name);
        }

    }



}
