/*
 * Binds each TeamProfile in the shared list to a finished_layout row with a logo, two texts and up
 * to three action buttons. A row shows its buttons only when getLocation equals "yes", ignoring
 * case. Within that, the medal button also needs a non-empty getLogo, and the badge button a
 * non-empty getManager. Every button click passes the row's profile and an action word to the
 * OnActionListener supplied by the host.
 */
package com.campus.life.app.sidemenu.myRewards;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import app.teams.TeamProfile;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class TrophyAdapter extends RecyclerView.Adapter<TrophyAdapter.ChallengeViewHolder> {


    /**
     * The caller's list is used directly, not copied. The caller adds to it and calls
     * notifyDataSetChanged.
     */
    List<TeamProfile> challenges;
    OnActionListener listener;
    int selectedPosition = -1;
    Context context;
    /**
     * Shared by every row. The placeholder is shown while an image loads and is given as a raw
     * resource id.
     */
    RequestOptions glideOptions = new RequestOptions()
            .placeholder(2131232069);

    public TrophyAdapter(List<TeamProfile> challenges, Context context, OnActionListener listener) {
        this.challenges = challenges;
        this.context = context;
        this.listener = listener;

    }


    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.finished_layout, parent, false);
        return new ChallengeViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // Follows the shared list, so it grows as the activity adds items.
        return challenges.size();
    }


    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, final int position) {


        // The row's profile is captured as final, so the click listeners below pass this exact
        // item.
        final TeamProfile profile = challenges.get(position);





        String name =  profile.getCity()  ;
        String challenge = profile.getShortName();
        String meritIndicator = profile.getLocation();
        String logoUrl = profile.getRegion();
        profile.getCode();


        Log.d("challengeLogo", logoUrl);


        //Load Image

        Glide.with(context).load(logoUrl).apply(glideOptions).into(holder.logoImage);

        holder.textView.setText(challenge);
        holder.nameView.setText(name);

        // Visibility is set in every branch because holders are recycled. A holder that showed
        // buttons for one row must hide them for the next. With getLocation "YES", an empty
        // getLogo and a non-empty getManager, the download and badge buttons show and the medal
        // button is gone.
        if (meritIndicator.equalsIgnoreCase("yes")) {
            holder.downloadButton.setVisibility(View.VISIBLE);

            // A null getLogo or getManager would throw here; only a non-empty string shows the
            // button.
            if (!profile.getLogo().isEmpty()) {

                holder.medalButton.setVisibility(View.VISIBLE);

            } else {
                holder.medalButton.setVisibility(View.GONE);
            }

            if (!profile.getManager().isEmpty()) {
                holder.badgeButton.setVisibility(View.VISIBLE);
            } else {
                holder.badgeButton.setVisibility(View.GONE);
            }

        } else {
            holder.downloadButton.setVisibility(View.GONE);
            holder.medalButton.setVisibility(View.GONE);
            holder.badgeButton.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled holder always reports its current
        // row's profile.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActionClick(profile, "certificate");

            }
        });
        holder.medalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onActionClick(profile, "medal");
            }
        });

        holder.badgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onActionClick(profile, "badge");
            }
        });
    }


    /**
     * The adapter passes "certificate", "medal" or "badge" as actionText, according to the button
     * tapped.
     */
    public interface OnActionListener {
        void onActionClick(TeamProfile challenge, String actionText);
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        TextView downloadButton;
        TextView medalButton;
        TextView badgeButton;
        TextView textView;
        TextView nameView;
        ImageView logoImage;

        /**
         * Looks up the row's views once per inflated layout, so each bind reuses them without
         * searching again.
         */
        public ChallengeViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.img_logo);
            nameView = itemView.findViewById(R.id.tv_challenge_name);
            textView = itemView.findViewById(R.id.tv_text);
            downloadButton = itemView.findViewById(R.id.btn_download);

            medalButton = itemView.findViewById(R.id.btn_medal);
            badgeButton = itemView.findViewById(R.id.btn_badge);

        }
    }
}
