/*
 * Shows one editable card per stairwell, taking the text from a Floor's label, description and
 * total steps. The delete icon appears only when there is more than one row. Tapping it reports
 * the row's label, step count as a string and description to the StairwellActionListener. The view
 * holder tints the icon white and sets the card background once, when it is created, not on every
 * bind.
 */
package com.campus.life.app.createChallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.floor.Floor;

import com.campus.life.app.R;

import java.util.List;

public class StairwellAdapter extends RecyclerView.Adapter<StairwellAdapter.StairwellViewHolder> {
    Context context;
    private List<Floor> items;
    StairwellActionListener listener;

    public StairwellAdapter(Context context, List<Floor> items, StairwellActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public StairwellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_stairwell, parent, false);
        return new StairwellViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(StairwellViewHolder holder, int position) {
        final Floor floor = items.get(position);
        final String label = floor.getLabel();
        final String description = floor.getDescription();
        final int totalSteps = floor.getTotalSteps();
        holder.stairwellNameEdit.setText(label);
        holder.stairwellNoEdit.setText(description);
        // Concatenating with "" turns the int into text, so a total of 0 shows as "0", not an
        // empty field.
        holder.floorCountEdit.setText(""+totalSteps);
        // With a single row the icon is hidden, so the last stairwell cannot be removed from this
        // list. Because this depends on the list size, rows already on screen change only when
        // they are bound again.
        if(items.size() > 1) {
            holder.deleteImage.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImage.setVisibility(View.GONE);
        }
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values were captured when the row was bound, so edits typed into the fields
                // afterwards are not what the listener receives.
                listener.onStairwellSelect(label, String.valueOf(totalSteps), description);
            }
        });
    }

    /**
     * An inner, non-static class, because it reads the adapter's context to tint the icon and set
     * the card background.
     */
    public class StairwellViewHolder extends RecyclerView.ViewHolder {
        EditText stairwellNameEdit, stairwellNoEdit, floorCountEdit;
        ImageView deleteImage;
        CardView stairCard;

        public StairwellViewHolder(View itemView) {
            super(itemView);
            stairwellNameEdit = (EditText) itemView.findViewById(R.id.et_stairwell_name);
            stairwellNoEdit = (EditText) itemView.findViewById(R.id.et_stairwell_no);
            floorCountEdit = (EditText) itemView.findViewById(R.id.et_floor_count);
            deleteImage = (ImageView) itemView.findViewById(R.id.iv_img_delete);
            deleteImage.setColorFilter(context.getResources().getColor(R.color.colorWhite));
            stairCard = (CardView) itemView.findViewById(R.id.ll_stair);
            stairCard.setBackground(context.getResources().getDrawable(R.drawable.qr_code_button_bg));
        }
    }

    public interface StairwellActionListener {
        void onStairwellSelect(String label, String totalSteps, String description);
    }
}
