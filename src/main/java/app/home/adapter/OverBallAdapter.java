/*
 * Lists each delivery in the list as a striped row that shows its over.ball and score, with a red
 * -1 or green +1 badge taken from the complaint flag. A header naming the inning and the batting
 * team appears above the opening ball of an inning and is hidden on every other row. Tapping a row
 * passes its position, an over-inning key and both parts to the listener supplied by the caller.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.cricket.db.PrefsHelper;
import app.model.MatchScoreData;

import java.util.ArrayList;

public class OverBallAdapter extends RecyclerView.Adapter<OverBallAdapter.BallViewHolder> {
    private Context context;
    private ArrayList<MatchScoreData> deliveries;
    private ArrayList<MatchScoreData> inningDeliveries;
    private OnBallClickListener clickListener;
    private PrefsHelper helper;

    public OverBallAdapter(Context context, ArrayList<MatchScoreData> deliveries,
                           ArrayList<MatchScoreData> inningDeliveries, OnBallClickListener listener) {
        this.context = context;
        this.deliveries = deliveries;
        this.clickListener = listener;
        this.inningDeliveries = inningDeliveries;
        helper = new PrefsHelper(context);
    }

    @Override
    public BallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(this.context)
                .inflate(R.layout.row_variation_fragment, parent, false);
        return new BallViewHolder(convertView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BallViewHolder holder, int position) {
        // The row position indexes deliveries directly, and getItemCount returns that list's size,
        // so the two stay aligned.
        MatchScoreData matchScoreData = deliveries.get(position);
        String battingTeam = matchScoreData.getBattingTeamName();
        String inning = matchScoreData.getInnings();
        String overBall = matchScoreData.getOvers();
        matchScoreData.getBallType();
        matchScoreData.getRuns();
        String totalScore = matchScoreData.getScore();
        // Score dots are shown as slashes, so "87.3" displays as "87/3".
        String totalScoreNew = totalScore.replace(".", "/");
        matchScoreData.getStrikerName();
        matchScoreData.getNonStrikerName();
        matchScoreData.getBowlerName();
        matchScoreData.getExtras();
        matchScoreData.getWicketOption();
        matchScoreData.getWicketText();
        // Even rows get colorNotify and odd rows get colorWhiteLight3. The stripe is set on every
        // bind, so a recycled row cannot keep the wrong shade.
        if (position % 2 == 0)
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.colorNotify));
        else if (position % 2 == 1)
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhiteLight3));

        // Any flag value other than 1, including 0, shows the red -1 badge. Only exactly 1 gives
        // the green +1.
        if (matchScoreData.getComplaintFlag() != 1){
            holder.complaintsText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_red));
            holder.complaintsText.setText("-1");
        } else {
            holder.complaintsText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_green));
            holder.complaintsText.setText("+1");
        }

        // Inning header is shown on the opening ball of each inning
        if ((overBall.contains("0.1") || overBall.contains("0.0")) && inning.equalsIgnoreCase("1")
                && matchScoreData.getInningStartFlag() == 1) {
            holder.inningLayout.setVisibility(View.VISIBLE);
            // The LayoutParams height is in pixels. The second-inning header is set taller, at 80
            // against 60 for the first.
            holder.inningLayout.getLayoutParams().height = 60;
            holder.inningText.setText("1st Inning: "+battingTeam);
        } else if ((overBall.contains("0.1") || overBall.contains("0.0")) && inning.equalsIgnoreCase("2")
                && matchScoreData.getInningStartFlag() == 1) {
            holder.inningLayout.setVisibility(View.VISIBLE);
            holder.inningLayout.getLayoutParams().height = 80;
            holder.inningText.setText("2nd Inning: "+battingTeam);
        } else {
            // GONE is set explicitly because a recycled holder may still show a header from an
            // earlier opening-ball row.
            holder.inningLayout.setVisibility(View.GONE);
        }

        holder.oversText.setText(overBall);
        holder.scoreText.setText(totalScoreNew);
        // The listener captures the position and the strings from this bind. For over "3.4" in
        // inning "1", the key passed is "3.4-1".
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position, overBall+"-"+inning, overBall, inning);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deliveries.size();
    }

    /**
     * Receives the adapter position, the combined over-inning key, and the over and inning strings
     * separately.
     */
    public interface OnBallClickListener {
        void onItemClick(int position, String string, String overs, String innings);
    }

    class BallViewHolder extends RecyclerView.ViewHolder {
        TextView oversText, scoreText, complaintsText, inningText;
        LinearLayout parentLayout;
        RelativeLayout inningLayout;

        BallViewHolder(View itemView) {
            super(itemView);

            oversText = itemView.findViewById(R.id.tv_overs_balls);
            scoreText = itemView.findViewById(R.id.tv_score);
            complaintsText = itemView.findViewById(R.id.tv_complaints);
            parentLayout = itemView.findViewById(R.id.linear_parent);
            inningLayout = itemView.findViewById(R.id.rl_inning);
            inningText = itemView.findViewById(R.id.tv_inning);
        }
    }
}
