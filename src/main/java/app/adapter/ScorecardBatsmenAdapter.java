/*
 * Lists BallEvent items as batting scorecard rows, writing five of their getters into five text
 * views. A tap on a row's detail layout forwards six of that item's values to a ScorecardListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.BallEvent;

import com.campus.life.app.R;

import java.util.List;

public class ScorecardBatsmenAdapter extends RecyclerView.Adapter<ScorecardBatsmenAdapter.BatsmanViewHolder> {
    public List<BallEvent> items;
    Context context;
    /**
     * Called on every tap of a row's detail layout without a null check, so it must be supplied.
     */
    ScorecardListener listener;

    public interface ScorecardListener {
        public void onBatsmanClicked(String extraRun,
                                     String batsman,
                                     String boler,
                                     String rbi,
                                     String wicketType,
                                     String fieldScore);
    }

    public class BatsmanViewHolder extends RecyclerView.ViewHolder {
        TextView batsmanName;
        TextView runs;
        TextView ballsFaced;
        TextView fours;
        TextView sixes;

        LinearLayout detailLayout;

        public BatsmanViewHolder(View view) {
            super(view);

            batsmanName = view.findViewById(R.id.batsmanname);
            runs = view.findViewById(R.id.batsmanrun);
            ballsFaced = view.findViewById(R.id.batsmanballfaced);
            fours =  view.findViewById(R.id.batsmanfour);
            sixes = view.findViewById(R.id.batsmansix);
            detailLayout = view.findViewById(R.id.battingdetail);
        }
    }

    public ScorecardBatsmenAdapter(Context context, List<BallEvent> items, ScorecardListener listener2){
        this.items = items;
        this.context = context;
        this.listener = listener2;
    }

    @Override
    public BatsmanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainGroup = inflater.inflate(R.layout.card_scorecard, parent, false);
        BatsmanViewHolder listHolder = new BatsmanViewHolder(mainGroup);
        return listHolder;
    }

    @Override
    public int getItemCount(){
        // items must not be null, since size() is read directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(BatsmanViewHolder holder, int position){
        // Each bind installs a new click listener holding this position's values, replacing the
        // one from any earlier bind of the same recycled holder.
        final BallEvent currentBattingOrder = items.get(position);
        final String extraRun = currentBattingOrder.getBoundary();
        final String batsman = currentBattingOrder.getBallId();
        final String boler = currentBattingOrder.getOverNumber();
        final String wicketType = currentBattingOrder.getRunsScored();
        final String rbi = currentBattingOrder.getExtrasType();
        final String fieldScore = currentBattingOrder.getWicketType();

        // Display mapping: name from getBallId, runs from getOverNumber, balls faced from
        // getRunsScored, fours from getExtrasType, sixes from getWicketType.
        holder.batsmanName.setText(batsman);
        holder.runs.setText(boler);
        holder.ballsFaced.setText(wicketType);
        holder.fours.setText(rbi);
        holder.sixes.setText(fieldScore);

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go by position, not by local name: the fourth parameter, named rbi,
                // receives the getRunsScored value and the fifth, wicketType, receives
                // getExtrasType; getBoundary goes first and is not shown in the row.
                listener.onBatsmanClicked(extraRun, batsman, boler, wicketType, rbi, fieldScore);
            }
        });

    }


}
