/*
 * RecyclerView adapter for a list of Challenge objects used as paces. Each row inflates
 * mode_adapter and shows the pace's subtitle. A tap on the row's card passes that same Challenge
 * to the listener given at construction.
 */
package com.campus.life.app.recordActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;

import com.campus.life.app.R;

import java.util.ArrayList;

/** Lists the paces offered in a bottom sheet: each row shows a pace's label, and a tap reports it. */
public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.PaceViewHolder> {
    private final Context context;
    /**
     * The caller's list is held, not copied. Changes to it show only after the caller notifies the
     * adapter.
     */
    private final ArrayList<Challenge> paces;
    private final ItemClickListener listener;

    public BottomSheetAdapter(Context context, ArrayList<Challenge> paces, ItemClickListener listener) {
        this.context = context;
        this.paces = paces;
        this.listener = listener;
    }

    @Override
    public PaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated into the parent without being attached, because RecyclerView attaches
        // them itself.
        return new PaceViewHolder(LayoutInflater.from(context).inflate(R.layout.mode_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return paces.size();
    }

    @Override
    public void onBindViewHolder(PaceViewHolder holder, int position) {
        Challenge pace = paces.get(position);
        // The row text comes from the Challenge subtitle.
        holder.nameText.setText(pace.getSubtitle());
        // The listener is rebound on each bind, so a recycled row always reports the pace now at
        // its position.
        holder.card.setOnClickListener(v -> listener.onItemClick(pace));
    }

    /**
     * Receives the tapped Challenge itself rather than its position.
     */
    public interface ItemClickListener {
        void onItemClick(Challenge item);
    }

    public class PaceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card;
        TextView nameText;

        public PaceViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
