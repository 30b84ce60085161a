/*
 * Lists stairwell names with exactly one row highlighted: white background and black text, while
 * the others use bottom_list_bg and white text. selectedPosition starts at 0, so the first row is
 * highlighted before any tap. A tap stores the row's position and reports a 1-based number with
 * its name to the StairNameSelectionListener.
 */
package com.campus.life.app.createChallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

public class StairNameAdapter extends RecyclerView.Adapter<StairNameAdapter.StairNameViewHolder> {
    Context context;
    ArrayList<String> names;
    StairNameSelectionListener listener;
    /**
     * The index of the highlighted row. It is read only in onBindViewHolder, so a new highlight
     * shows only when rows are bound again.
     */
    private int selectedPosition = 0;

    public StairNameAdapter(Context context, ArrayList<String> names, StairNameSelectionListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(StairNameViewHolder holder, int position) {
        holder.nameText.setText(names.get(position));
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // holder.getAdapterPosition() gives the row's position at tap time; it is stored for later binds.
                selectedPosition = holder.getAdapterPosition();
                // The reported number is one-based: tapping the third row reports 3 with that
                // row's name.
                listener.onNameSelect(holder.getAdapterPosition()+1, names.get(holder.getAdapterPosition()));
            }
        });
        // Every bind sets both states, so a recycled row never keeps the highlight from the row it
        // showed before.
        if(selectedPosition == position) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            holder.rowLayout.setBackground(context.getResources().getDrawable(R.drawable.bottom_list_bg));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public StairNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_stairwell_main, parent, false);
        return new StairNameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class StairNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout rowLayout;

        public StairNameViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_view);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public interface StairNameSelectionListener {
        void onNameSelect(int position, String name);
    }
}
