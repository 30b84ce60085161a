/*
 * Shows Floor records as cards with floor name, steps and QR code, alternating two card colors by
 * row. The steps shown are steps-above, or steps-below when steps-above is null. The same value is
 * passed on as stairsAbove in both callbacks. Only two actions reach the FloorActionListener:
 * tapping the img_edit image reports onFloorDelete, and tapping the QR code text reports
 * onFloorSelect.
 */
package com.campus.life.app.createChallenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.floor.Floor;

import com.campus.life.app.R;

import java.util.List;

public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.FloorViewHolder> {
    private Context context;
    /**
     * Held by reference from the caller; changes appear only after the adapter is notified.
     */
    private List<Floor> items;
    FloorActionListener listener;

    public FloorAdapter(Context context, List<Floor> items, FloorActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qrcode_layout_3, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FloorViewHolder holder, int position) {
        final Floor floor = items.get(position);
        holder.floorNameText.setText(floor.getFloorName());
        // Example: with steps-above null and steps-below "12", the row shows "12" and both
        // callbacks receive "12" as stairsAbove.
        String steps = floor.getStepsAbove();
        if(steps == null) {
            steps = floor.getStepsBelow();
        }
        holder.stepsText.setText(steps);
        holder.qrCodeText.setText(floor.getQrCode());
        final String finalSteps = steps;
        // Even positions use color1 and odd positions use color3; no other case can occur.
        if(position % 2 == 0) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color1));
        } else if(position % 2 == 1) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color3));
        }
        // The listener here is onFloorDelete, even though the view is named editImage and its id
        // is img_edit.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from holder.getAdapterPosition() when tapped, so the callback sees the row's
                // current place.
                listener.onFloorDelete(holder.getAdapterPosition(), floor.getFloorNumber(), floor.getFloorName(), floor.getStepsBelow(), finalSteps, floor.getQrCode());
            }
        });
        holder.qrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFloorSelect(holder.getAdapterPosition(), floor.getFloorNumber(), floor.getFloorName(), floor.getStepsBelow(), finalSteps, floor.getQrCode());
            }
        });
    }

    /**
     * An inner, non-static class, so it can reach the adapter's context if needed.
     */
    public class FloorViewHolder extends RecyclerView.ViewHolder {
        TextView floorNameText, stepsText, qrCodeText;
        CardView cardView;
        ImageView editImage;

        public FloorViewHolder(View itemView) {
            super(itemView);
            floorNameText = (TextView) itemView.findViewById(R.id.tv_floor_Name);
            stepsText = (TextView) itemView.findViewById(R.id.tv_steps);
            qrCodeText = (TextView) itemView.findViewById(R.id.tv_qr_code);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            editImage = (ImageView) itemView.findViewById(R.id.img_edit);
        }
    }

    public interface FloorActionListener {
        void onFloorDelete(int position, int floorNumber, String floorName, String stairsBelow, String stairsAbove, String qrCode);
        void onFloorSelect(int position, int floorNumber, String floorName, String stairsBelow, String stairsAbove, String qrCode);
    }
}
