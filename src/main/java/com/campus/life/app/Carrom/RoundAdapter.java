/*
 * Shows round names as selectable tabs and reports the tapped round's name to a
 * RoundSelectListener. The first row starts selected. The selected row has black text and a
 * visible divider; every other row uses the devider colour with its divider hidden. A tap moves
 * the selection and rebinds only the old and the new row, so the highlight is redrawn without
 * refreshing the whole list.
 */
package com.campus.life.app.Carrom;

import app.model3.MatchData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

public class RoundAdapter extends RecyclerView.Adapter<RoundAdapter.RoundViewHolder> {
    private Context context;
    private List<MatchData> rounds;
    /**
     * Index of the highlighted row; 0 at construction, so the first round starts highlighted.
     */
    private int selectedPosition;
    RoundSelectListener listener;

    public RoundAdapter(Context context,List<MatchData> rounds, RoundSelectListener listener){
        this.context=context;
        this.rounds=rounds;
        this.listener= listener;
        this.selectedPosition = 0;
    }
    @Override
    public void onBindViewHolder(RoundViewHolder holder, final int position) {
        final String roundname=rounds.get(position).getRounds();

        holder.roundText.setText(roundname);
        holder.roundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with row 0 selected, tapping row 2 sets selectedPosition to 2. Rows
                // 0 and 2 are rebound, row 0 turns grey without its divider and row 2 turns black
                // with its divider, then the listener gets row 2's name.
                int previousItem = RoundAdapter.this.selectedPosition;
                RoundAdapter.this.selectedPosition = position;
                RoundAdapter.this.notifyItemChanged(previousItem);
                RoundAdapter.this.notifyItemChanged(position);
                listener.onRoundSelected(roundname);
            }
        });

        // This check runs on every bind, so a recycled holder always gets the style matching the
        // current selection.
        if(selectedPosition==position)
        {
            holder.roundText.setTextColor(context.getResources().getColor(R.color.black));
            holder.divider.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.roundText.setTextColor(context.getResources().getColor(R.color.devider));
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public RoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.card_carrom_roud, parent, false);

        RoundViewHolder game = new  RoundViewHolder(v);

        return game;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rounds!=null?rounds.size():0;
    }

    public class RoundViewHolder extends RecyclerView.ViewHolder{

        TextView roundText;
        View divider;

        public RoundViewHolder(View itemView) {
            super(itemView);
            roundText=(TextView)itemView.findViewById(R.id.tiletab);
            divider=itemView.findViewById(R.id.view);

        }
    }

    public interface RoundSelectListener{
        void onRoundSelected(String round);
    }
}
