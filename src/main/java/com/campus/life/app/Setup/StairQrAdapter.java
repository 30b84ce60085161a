/*
 * Turns each Building in a list into a row that shows its stair number, its QR value and a scan
 * button. The first row is labelled Top Most and the last Bottom Most. A tap on the button goes to
 * the OnScanClickListener with the row's position. The listener decides how to scan and writes the
 * result back into the same list.
 */
package com.campus.life.app.Setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.building.ui.Building;

/**
 * Binds Building rows holding an id, a QR value and a scan button; the list is held by reference,
 * so changes by the activity show after a notify.
 */
public class StairQrAdapter extends RecyclerView.Adapter<StairQrAdapter.StairQrViewHolder> {


    private Context context;
    private List<Building> items;
    OnScanClickListener listener;
    /**
     * 0 picks the rectangle_button background for the scan buttons and any other value the red
     * variant; it is fixed for the adapter's lifetime.
     */
    int colorMode = 0;
    public StairQrAdapter(Context context, List<Building> items,OnScanClickListener listener, int colorMode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.colorMode = colorMode;
    }

    @Override
    public StairQrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stairqrlayout,parent,false);
        return new StairQrViewHolder(view);
    }




    @Override
    public int getItemCount() {
        // Follows the live list, so rows added to it appear after a notify call.
        return items.size();
    }


    /**
     * Implemented by the hosting screen; the position is the adapter index of the tapped row.
     */
    public interface OnScanClickListener {
        void onScanRequested(Integer position);
    }


    public class StairQrViewHolder extends RecyclerView.ViewHolder  {

        TextView idText,qrText;
        Button actionButton;
        TextView positionLabel;
        public StairQrViewHolder(View itemView) {
            super(itemView);
            positionLabel = itemView.findViewById(R.id.text);
            idText = itemView.findViewById(R.id.tv_steps);
            actionButton = itemView.findViewById(R.id.et_mobile);
            qrText = itemView.findViewById(R.id.QR);
        }
    }


    @Override
    public void onBindViewHolder(StairQrViewHolder holder, final int position) {

        Building qrcodePosition = items.get(position);
        holder.idText.setText(String.valueOf(qrcodePosition.getStairNumber()));

        // Position 0 is checked first, so a one-row list shows Top Most and never Bottom Most.
        // Middle rows hide the label with GONE, so a recycled view drops a label it showed before.
        if (position == 0) {
            holder.positionLabel.setText("Top Most");
            holder.positionLabel.setVisibility(View.VISIBLE);
        } else if (position == items.size() -1) {
            holder.positionLabel.setText("Bottom Most");
            holder.positionLabel.setVisibility(View.VISIBLE);
        } else {
            holder.positionLabel.setVisibility(View.GONE);
        }

        // Text is set when a value exists and cleared otherwise, so a recycled view does not
        // keep an earlier row's code. getValue() must not be null.
        if (!qrcodePosition.getContact().isEmpty()) {
            holder.qrText.setText(qrcodePosition.getContact());
        } else {
            holder.qrText.setText("");
        }

        if (colorMode ==0) {
            holder.actionButton.setBackgroundResource(R.drawable.rectangle_button);
        }
        else {
            holder.actionButton.setBackgroundResource(R.drawable.rectangle_buttonred);
        }
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; a notify call after the list changes
                // rebinds the rows and refreshes it.
                listener.onScanRequested(position);
            }
        });
    }


}
