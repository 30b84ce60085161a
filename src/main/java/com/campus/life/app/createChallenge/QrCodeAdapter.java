/*
 * Lists Floor records as cards showing floor name, floor number, QR code and steps, using the
 * caller's list by reference. Cards alternate between two colors by position. Taps on the QR code,
 * the edit button and the row layout are passed to a QrCodeActionListener as select, edit and
 * delete. Each callback gets the row's current adapter position and the floor's fields.
 */
package com.campus.life.app.createChallenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.floor.Floor;

import com.campus.life.app.R;

import java.util.List;

public class QrCodeAdapter extends RecyclerView.Adapter<QrCodeAdapter.QrCodeViewHolder> {
    private Context context;
    /**
     * Held by reference, so rows added to or removed from the caller's list show up here once the
     * adapter is notified.
     */
    private List<Floor> qrCodes;
    QrCodeActionListener listener;

    public QrCodeAdapter(Context context, List<Floor> qrCode, QrCodeActionListener listener) {
        this.context = context;
        this.qrCodes = qrCode;
        this.listener = listener;
    }

    @Override
    public QrCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qrcode_layout_2, parent, false);
        return new QrCodeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return qrCodes.size();
    }

    @Override
    public void onBindViewHolder(QrCodeViewHolder holder, int position) {
        final Floor floor = qrCodes.get(position);
        holder.floorNoText.setText(floor.getFloorName());
        holder.labelText.setText(String.valueOf(floor.getFloorNumber()));
        holder.qrCodeText.setText(floor.getQrCode());
        // Steps fall back to steps-below when steps-above is null. The fallback reaches the select
        // and edit callbacks as stairsAbove and is also shown in the steps text.
        String steps = floor.getStepsAbove();
        if(steps == null) {
            steps = floor.getStepsBelow();
        }
        holder.stepsText.setText(steps);
        final String finalSteps = steps;
        // Positions are never negative, so even rows get color1 and odd rows get color3; rows 0
        // and 2 share a color, and row 1 gets the other.
        if(position % 2 == 0) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color1));
        } else if(position % 2 == 1) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color3));
        }
        holder.qrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read through holder.getAdapterPosition() at click time, not from the bound
                // position, so it follows the row if others move.
                listener.onQrCodeSelect(holder.getAdapterPosition(), floor.getFloorNumber(), floor.getFloorName(), floor.getStepsBelow(), finalSteps, floor.getQrCode());
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onQrCodeEdit(holder.getAdapterPosition(), floor.getFloorNumber(), floor.getFloorName(), floor.getStepsBelow(), finalSteps, floor.getQrCode());
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike select and edit, delete passes the raw getStepsAbove value, which may be
                // null.
                listener.onQrCodeDelete(holder.getAdapterPosition(), floor.getFloorNumber(), floor.getFloorName(), floor.getStepsBelow(), floor.getStepsAbove(), floor.getQrCode());
            }
        });
    }

    public class QrCodeViewHolder extends RecyclerView.ViewHolder {

        TextView floorNoText, labelText, stepsText, qrCodeText;
        CardView cardView;
        Button editButton;
        LinearLayout layout;

        public QrCodeViewHolder(View itemView) {
            super(itemView);
            floorNoText = (TextView) itemView.findViewById(R.id.tv_floor_no);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            qrCodeText = (TextView) itemView.findViewById(R.id.tv_qr_code);
            stepsText = (TextView) itemView.findViewById(R.id.tv_steps_above);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            layout = (LinearLayout) itemView.findViewById(R.id.layoutt);
            editButton = (Button) itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * All three callbacks take the same arguments in the same order: position, floor number, name,
     * steps below, steps above and QR code.
     */
    public interface QrCodeActionListener {
        void onQrCodeEdit(int position, int floorNumber, String floorName, String stairsBelow, String stairsAbove, String qrCode);
        void onQrCodeDelete(int position, int floorNumber, String floorName, String stairsBelow, String stairsAbove, String qrCode);
        void onQrCodeSelect(int position, int floorNumber, String floorName, String stairsBelow, String stairsAbove, String qrCode);
    }
}
