/*
 * Fills leaderboard cards from JuryQuestion entries: name from getTitle(), likes text from
 * getNote(), rank text from getSubtitle(), and profile image from getCategory(). A getScore() of
 * exactly 1 gives the card an ash background with white text, and any other score a white
 * background with black text. Each bind sets the colours and the image in both branches, so a
 * recycled card keeps nothing from the item it showed before. Taps on the name pass the bound item
 * to the OnCardClickListener.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.follow.JuryQuestion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderCardAdapter extends RecyclerView.Adapter<LeaderCardAdapter.CardViewHolder> {

    Context context;
    List<JuryQuestion> items;

    OnCardClickListener listener;
    /**
     * One resource id serves as both placeholder and error image, and the same id is set directly
     * when a card has no address.
     */
    RequestOptions imageOptions = new RequestOptions().error(2131232069).placeholder(2131232069).priority(Priority.HIGH);
    ;


    public LeaderCardAdapter(Context context, List<JuryQuestion> items, OnCardClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_photolity_leader, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here.
        return items.size();
    }

    @Override
    public void onBindViewHolder(LeaderCardAdapter.CardViewHolder holder, int position) {

        JuryQuestion model = items.get(position);
        holder.nameText.setText(model.getTitle());
        holder.likesText.setText(model.getNote());
        holder.rankText.setText(model.getSubtitle());
        // A null or empty address shows the default image, so a recycled view never keeps its last image.
        String url = model.getCategory() != null ? model.getCategory().trim() : "";

        if (!url.equals("")) {
            Glide.with(context).load(url).apply(imageOptions).into(holder.profileImage);
        } else {
            // Clearing cancels any Glide request still pending on this view, so a slow load for
            // the card's previous item cannot replace the default image set on the next line.
            Glide.with(context).clear(holder.profileImage);
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(2131232069));

        }
        // Only a score of exactly 1 is highlighted: 1 gives the ash card, while 0 or 2 give the
        // plain white card.
        if (model.getScore() == 1) {
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.ash));
            holder.rankText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.likesText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.rankText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.likesText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
        // model is captured per bind, so after recycling the name tap reports the item now shown.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardClick(model);
            }
        });
    }


    public class CardViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, likesText, rankText;
        CircleImageView profileImage;
        LinearLayout mainLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            likesText = itemView.findViewById(R.id.likes);
            rankText = itemView.findViewById(R.id.rank);
            mainLayout = itemView.findViewById(R.id.ll_main);

        }

    }

    public interface OnCardClickListener {

        void onCardClick(JuryQuestion questn);
    }
}
