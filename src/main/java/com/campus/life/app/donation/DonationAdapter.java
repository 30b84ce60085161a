package com.campus.life.app.donation;

import android.content.Context;

import java.util.List;

import app.leaderboard3.Donor;
import app.leaderboard3.DonorLeaderboardAdapter;

/**
 * The donor list of a fundraiser: the leaderboard rows, where tapping a donor hands it to the
 * listener.
 */
public class DonationAdapter extends DonorLeaderboardAdapter {

    public interface DonorClickListener {
        void onDonorSelected(Donor donor);
    }

    private final List<Donor> donors;
    private final DonorClickListener listener;

    public DonationAdapter(Context context, List<Donor> donors, DonorClickListener listener) {
        super(context, donors);
        this.donors = donors;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Donor donor = donors.get(position);
        holder.itemView.setOnClickListener(v -> listener.onDonorSelected(donor));
    }
}
