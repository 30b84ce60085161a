/*
 * Builds an eleven-row table that compares two scoring records of the same delivery. The value
 * from the first list goes in the official column and the value from the second list goes in the
 * individual column. Every bind reads index 0 of both lists, and the row position only chooses
 * which field is shown, with its label in the third text view. Each row greys the individual value
 * when it matches the official one, ignoring case, and turns it red and bold when it differs. The
 * row count is fixed and does not follow the list sizes.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model.MatchScoreData;

import java.util.ArrayList;

/**
 * Positions 0 to 10 map one-to-one onto the branches of onBindViewHolder. To add a compared field,
 * raise getItemCount and add a matching branch together.
 */
public class MatchInfoAdapter extends RecyclerView.Adapter<MatchInfoAdapter.InfoViewHolder> {
    private Context context;
    /**
     * Source of the tv_official column values. Only element 0 is read, so the list must hold at
     * least one record or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<MatchScoreData> firstDeliveries;
    /**
     * Source of the tv_individual column values, which are the ones coloured by the comparison.
     * The same non-empty requirement applies.
     */
    private ArrayList<MatchScoreData> secondDeliveries;

    /**
     * Stores the list references as given, so a later change to either list reaches the screen
     * only when the rows are bound again.
     */
    public MatchInfoAdapter(Context context, ArrayList<MatchScoreData> firstDeliveries, ArrayList<MatchScoreData> secondDeliveries) {
        this.context = context;
        this.firstDeliveries = firstDeliveries;
        this.secondDeliveries = secondDeliveries;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent. The layout must contain tv_official, tv_individual and tv_fields for the
        // holder lookups to succeed.
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.row_variation_activity, parent, false);
        return new InfoViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        // Fixed at 11, one row per compared field from Batting Team at 0 to Inning at 10. It must
        // stay in step with the position branches below.
        return 11;
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        // Both records are read and all eleven values extracted on every bind, whichever row is
        // being shown.
        MatchScoreData firstData = firstDeliveries.get(0);
        String battingTeam1 = firstData.getBattingTeamName();
        String inning1 = firstData.getInnings();
        firstData.getOvers();
        String ballType1 = firstData.getBallType();
        String runs1 = firstData.getRuns();
        // Dots become slashes for both display and comparison, so a score of "120.3" shows as
        // "120/3". getScore must return a non-null string because replace is called on it
        // directly.
        String totalScore1 = firstData.getScore().replace(".", "/");
        String strikerName1 = firstData.getStrikerName();
        String lastStrikerName1 = firstData.getNonStrikerName();
        String bowlerName1 = firstData.getBowlerName();
        String extras1 = firstData.getExtras();
        String wicketYN1 = firstData.getWicketOption();
        String wicketType1 = firstData.getWicketText();

        MatchScoreData secondData = secondDeliveries.get(0);
        String battingTeam2 = secondData.getBattingTeamName();
        String inning2 = secondData.getInnings();
        secondData.getOvers();
        String ballType2 = secondData.getBallType();
        String runs2 = secondData.getRuns();
        String totalScore2 = secondData.getScore().replace(".", "/");
        String strikerName2 = secondData.getStrikerName();
        String lastStrikerName2 = secondData.getNonStrikerName();
        String bowlerName2 = secondData.getBowlerName();
        String extras2 = secondData.getExtras();
        String wicketYN2 = secondData.getWicketOption();
        String wicketType2 = secondData.getWicketText();

        holder.individualText.setTypeface(null, Typeface.NORMAL);
        // Each branch puts the first record's value on the left, the second record's value on the
        // right and a fixed label in fieldText. equalsIgnoreCase is called on the first value, so
        // that value must be non-null, while a null second value simply counts as a mismatch.
        if (position == 0) {
            holder.officialText.setText(battingTeam1);
            holder.individualText.setText(battingTeam2);
            holder.fieldText.setText("Batting Team");
            // The equal branch resets the colour, and the typeface is reset to normal above, so a
            // recycled holder that was made bold for a mismatch does not stay bold on a matching row.
            if (battingTeam1.equalsIgnoreCase(battingTeam2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 1) {
            holder.officialText.setText(strikerName1);
            holder.individualText.setText(strikerName2);
            holder.fieldText.setText("Striker");
            if (strikerName1.equalsIgnoreCase(strikerName2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 2) {
            holder.officialText.setText(lastStrikerName1);
            holder.individualText.setText(lastStrikerName2);
            holder.fieldText.setText("Non Striker");
            if (lastStrikerName1.equalsIgnoreCase(lastStrikerName2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 3) {
            holder.officialText.setText(bowlerName1);
            holder.individualText.setText(bowlerName2);
            holder.fieldText.setText("Bowler");
            if (bowlerName1.equalsIgnoreCase(bowlerName2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 4) {
            // Runs are compared as text, so "4" against "04" counts as different and is marked red
            // and bold.
            holder.officialText.setText(runs1);
            holder.individualText.setText(runs2);
            holder.fieldText.setText("Runs");
            if (runs1.equalsIgnoreCase(runs2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 5) {
            holder.officialText.setText(ballType1);
            holder.individualText.setText(ballType2);
            holder.fieldText.setText("Ball Type");
            if (ballType1.equalsIgnoreCase(ballType2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 6) {
            // Compares the slash-converted scores: "45/2" against "45/2" greys the value, while
            // "45/2" against "46/2" marks it red and bold.
            holder.officialText.setText(totalScore1);
            holder.individualText.setText(totalScore2);
            holder.fieldText.setText("Total Score");
            if (totalScore1.equalsIgnoreCase(totalScore2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }

        else if (position == 7) {
            // Case is ignored, so "Y" from one record and "y" from the other count as a match.
            holder.officialText.setText(wicketYN1);
            holder.individualText.setText(wicketYN2);
            holder.fieldText.setText("Wicket (Y/N)");
            if (wicketYN1.equalsIgnoreCase(wicketYN2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 8) {
            holder.officialText.setText(wicketType1);
            holder.individualText.setText(wicketType2);
            holder.fieldText.setText("Wicket Type");
            if (wicketType1.equalsIgnoreCase(wicketType2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 9) {
            holder.officialText.setText(extras1);
            holder.individualText.setText(extras2);
            holder.fieldText.setText("Extras");
            if (extras1.equalsIgnoreCase(extras2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
        else if (position == 10) {
            // Innings are compared as strings such as "1" and "2", so a record from the other
            // inning is marked red.
            holder.officialText.setText(inning1);
            holder.individualText.setText(inning2);
            holder.fieldText.setText("Inning");
            if (inning1.equalsIgnoreCase(inning2))
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorGray));
            else {
                holder.individualText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.individualText.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    /**
     * Looks up the three text views once per inflated row, so later binds reuse them instead of
     * searching the view tree again.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView officialText, individualText, fieldText;

        public InfoViewHolder(View itemView) {
            super(itemView);
            officialText = itemView.findViewById(R.id.tv_official);
            individualText = itemView.findViewById(R.id.tv_individual);
            fieldText = itemView.findViewById(R.id.tv_fields);
        }
    }
}
