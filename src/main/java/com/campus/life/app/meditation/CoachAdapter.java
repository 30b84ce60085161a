/*
 * Shows a list of Coach records as cards in a RecyclerView, each filled with the coach's
 * description, name, experience, rating text and stars, rating count, education, class count, fees
 * and profile image. The adapter keeps the same list reference it was given, so the owner changes
 * that list and then calls a notify method to refresh the cards. Each card's book button passes
 * its coach to the OnCoachSelectedListener given at construction.
 */
package com.campus.life.app.meditation;

import app.util.ImageOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import benefit.Coach;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CoachAdapter extends RecyclerView.Adapter<CoachAdapter.CoachViewHolder>{

    Context context;
    List<Coach> items;
    /**
     * Receives book-button taps from every card; it is called on the UI thread when a button is
     * clicked.
     */
    OnCoachSelectedListener listener;

    public CoachAdapter(Context context, List<Coach> items, OnCoachSelectedListener onCoachSelectedListener) {

        this.context = context;
        this.items = items;
        this.listener = onCoachSelectedListener;

    }

    @Override
    public CoachViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Passing the parent with attachToRoot false gives the card the parent's layout params,
        // while RecyclerView itself attaches the view.
        View v = LayoutInflater.from(context).inflate(R.layout.card_meditation_instructor, parent, false);
        CoachViewHolder viewHolder = new CoachViewHolder(v);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CoachViewHolder holder, int position) {

        // The coach is final so the click listener below can capture it; each bind sets a new
        // listener, so a recycled holder reports the coach it shows now, not one it showed before.
        final Coach coach = items.get(position);
        holder.packageTitleView.setText(coach.getDescription());
        holder.nameView.setText(coach.getName());

        if (coach.getExperience().isEmpty() && coach.getExperience().equalsIgnoreCase("0")) {
            holder.experienceView.setText(coach.getExperience() + " Years Experience");
        }
        else {
            holder.experienceView.setText(coach.getExperience() + " Years Experience");
        }

        // The rating is shown here as the server's raw text, and the star bar below parses the
        // same value separately.
        holder.rateView.setText(coach.getRating());

        // The count in brackets is shown in its own view and hidden when empty or zero.
        if (coach.getNumOfRatings().isEmpty() || coach.getNumOfRatings().equalsIgnoreCase("0")) {
            holder.rateCountView.setVisibility(View.GONE);
        }
        else {
            holder.rateCountView.setVisibility(View.VISIBLE);
            holder.rateCountView.setText("(" + coach.getNumOfRatings() + ")");
        }

        holder.bioView.setText("Bio:- " +coach.getEducation());
        holder.noSessionView.setText("No.of Sessions : " +coach.getNoOfClasses());
        holder.amountView.setText("Amount : " +coach.getFees() + " INR");
        // Glide loads the profile image URL in the background and draws it into the circular view
        // with the shared ImageOptions.DEFAULT settings.
        Glide.with(context).load(coach.getProfileImage()).apply(ImageOptions.DEFAULT).into(holder.imageView);
        // An empty or non-numeric rating is shown as zero stars.
        try {
            // A rating of "4.5" parses to 4.5f and fills four and a half stars.
            holder.ratingBar.setRating(Float.valueOf(coach.getRating()));
        } catch (NumberFormatException e) {
            holder.ratingBar.setRating(0f);
        }

        holder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onCoachSelected(coach);

            }
        });

    }

    /**
     * Implemented by the hosting screen to learn which coach's book button was tapped.
     */
    public interface OnCoachSelectedListener {
        void onCoachSelected(Coach coach);
    }

    /**
     * Looks up every card view once when the card is inflated, so binding only sets values and
     * does not search the view tree again.
     */
    public class CoachViewHolder extends RecyclerView.ViewHolder {

        TextView packageTitleView, nameView, experienceView, rateView, rateCountView, bioView, noSessionView, amountView;
        CircleImageView imageView;
        RatingBar ratingBar;
        Button bookButton;

        public CoachViewHolder(View itemView) {
            super(itemView);

            packageTitleView = (TextView) itemView.findViewById(R.id.tv_package_title);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            experienceView = (TextView) itemView.findViewById(R.id.tv_exp);
            rateView = (TextView) itemView.findViewById(R.id.tv_rate);
            rateCountView = (TextView) itemView.findViewById(R.id.tv_rate_count);
            bioView = (TextView) itemView.findViewById(R.id.tv_bio);
            noSessionView = (TextView) itemView.findViewById(R.id.tv_no_session);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            imageView = (CircleImageView) itemView.findViewById(R.id.iv_img);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            bookButton = (Button) itemView.findViewById(R.id.bt_booksession);
        }

    }

}
