/*
 * Lists BallEvent items as bowling scorecard rows, filling six text views from six getters. A tap
 * on the row's detail layout forwards those values plus getBoundary to a BowlingListener.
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

public class BowlingScorecardAdapter extends RecyclerView.Adapter<BowlingScorecardAdapter.BowlerViewHolder> {
    public List<BallEvent> items;
    Context context;
    /**
     * Called on every tap of a row's detail layout without a null check, so it must be supplied.
     */
    BowlingListener listener;

    public interface BowlingListener {
        public void onBowlerClicked(String extraRun,
                                    String batsman,
                                    String boler,
                                    String rbi,
                                    String wicketType,
                                    String fieldScore,
                                    String remark);
    }

    public class BowlerViewHolder extends RecyclerView.ViewHolder {
        TextView bowlerName;
        TextView overs;
        TextView maidens;
        TextView runsConceded;
        TextView wickets;
        TextView extras;

        LinearLayout detailLayout;

        public BowlerViewHolder(View view) {
            super(view);

            bowlerName = view.findViewById(R.id.ballerName);
            overs = view.findViewById(R.id.ballerOver);
            maidens = view.findViewById(R.id.ballerMaiden);
            runsConceded = view.findViewById(R.id.ballerRun);
            wickets =  view.findViewById(R.id.ballerWicket);
            extras = view.findViewById(R.id.ballerextras);
            // The tap target uses the battingdetail id inside the card_bowlingscorecard layout.
            detailLayout = view.findViewById(R.id.battingdetail);
        }
    }

    public BowlingScorecardAdapter(Context context, List<BallEvent> items, BowlingListener listener2){
        this.items = items;
        this.context = context;
        this.listener = listener2;
    }

    @Override
    public BowlerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainGroup = inflater.inflate(R.layout.card_bowlingscorecard, parent, false);
        BowlerViewHolder listHolder = new BowlerViewHolder(mainGroup);
        return listHolder;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(BowlerViewHolder holder, int position){
        // Values are read once per bind into finals so the click listener set below reports this
        // position's item, replacing any listener from an earlier bind.
        final BallEvent currentBattingOrder = items.get(position);
        final String extraRun = currentBattingOrder.getBoundary();

        final String batsman = currentBattingOrder.getBallId();
        final String boler = currentBattingOrder.getStrikerName();
        final String rbi = currentBattingOrder.getNonStrikerName();
        final String wicketType = currentBattingOrder.getBowlerName();
        final String fieldScore = currentBattingOrder.getDismissedName();
        final String remark = currentBattingOrder.getCommentary();

        // Display mapping: name from getBallId, runs from getStrikerName, overs from
        // getNonStrikerName, maidens from getBowlerName, wickets from getDismissedName, extras
        // from getCommentary.
        holder.bowlerName.setText(batsman);
        holder.runsConceded.setText(boler);
        holder.overs.setText(rbi);
        holder.maidens.setText(wicketType);
        holder.wickets.setText(fieldScore);
        holder.extras.setText(remark);

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here arguments follow the interface's parameter names in order, with getBoundary
                // first even though it is not displayed.
                listener.onBowlerClicked(extraRun, batsman, boler, rbi, wicketType, fieldScore, remark);
            }
        });
    }
}
