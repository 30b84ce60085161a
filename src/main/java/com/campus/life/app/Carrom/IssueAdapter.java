/*
 * Shows a list of BallRecord items as cards, each holding the record's strike text, and passes the
 * tapped record to the IssueClickListener given to the constructor. RecyclerView calls
 * onCreateViewHolder to inflate a card and look up its two views once, then onBindViewHolder to
 * fill that card for each position.
 */
package com.campus.life.app.Carrom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import app.cricket.model.BallRecord;

import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.IssueViewHolder> {

    private Context context;
    /**
     * Kept by reference as passed in; getItemCount reports zero while it is null, so
     * onBindViewHolder is never asked for a row then.
     */
    private List<BallRecord> matches;
    private int selectedIndex;
    /**
     * Called on every card tap without a null check, so it must be set before any card is tapped.
     */
    IssueClickListener listener;

    public interface IssueClickListener {
        void onIssueClicked(BallRecord match);
    }

    public IssueAdapter(Context context, List<BallRecord> matches,IssueClickListener listener) {
        this.context = context;
        this.matches = matches;
        this.listener=listener;
        selectedIndex = 0;
    }

    @NonNull
    @Override
    public IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.carrom_isses_adapter, parent, false);
        return new IssueViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        final BallRecord record = matches.get(position);
        holder.text.setText(record.getStrike());

        // The listener is replaced on each bind so that a recycled card reports the record at its
        // current position, not the first one it showed.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIssueClicked(record);
            }
        });
    }

    public class IssueViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        CardView card;

        public IssueViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
            card = itemView.findViewById(R.id.cv_card);
        }
    }
}
