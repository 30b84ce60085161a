/*
 * Renders cricket deliveries, one row per MatchScoreData. A row shows overs, runs and the running
 * score, a colored badge for the ball kind (wide, no-ball, cancelled, wicket or plain runs), and a
 * label for fours, sixes, extras and wickets. Rows that open an innings or an over also reveal a
 * strip with the batting team or the bowler and batters. onBindViewHolder resets the row's colors
 * and labels first, then applies its checks in order, so a later check, such as the wicket one,
 * overrides an earlier one. After each bind, the row's striker and non-striker are stored through
 * PrefsHelper.
 */
package app.home.adapter;

import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model.MatchScoreData;

import java.util.ArrayList;

public class LiveScoreAdapter extends RecyclerView.Adapter<LiveScoreAdapter.ScoreViewHolder> {

    private Context context;
    private ArrayList<MatchScoreData> deliveries;
    int selectedPosition = 0;
    boolean overCompleted;

    ArrayList<String> ballHistory = new ArrayList<>();

    public LiveScoreAdapter(Context context, ArrayList<MatchScoreData> deliveries) {
        this.context = context;
        this.deliveries = deliveries;
    }

    @NonNull
    @Override
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_score, parent, false);
        return new ScoreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return deliveries.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {

        MatchScoreData dm = deliveries.get(position);

        String teamNameBatting = dm.getBattingTeamName();
        String innings = dm.getInnings();
        String ovrs = dm.getOvers();
        dm.getBallType();
        String category = dm.getCategory();
        String runs = dm.getRuns();
        String score = dm.getScore();
        String striker = dm.getStrikerName();
        String nonStriker = dm.getNonStrikerName();
        String bowler = dm.getBowlerName();
        String extra = dm.getExtras();
        String wicket = dm.getWicketOption();
        String wicketRun = dm.getWicketText();

        String oversBalls = ovrs;
        String specialDelivery = runs;
        String tɊpe = runs;


        // Every dot is replaced, so a score of "120.3" shows as "120/3".
        String combinedScore = score.replace(".", "/");


        holder.oversBallsText.setText(oversBalls);
        holder.runsPerBallText.setText(tɊpe);
        holder.scoreText.setText(combinedScore);
        // These resets undo whatever an earlier bind of this holder set, because the branches
        // below set labels and colors only on some paths.
        holder.ballTypeText.setText("");
        holder.ballTypeText.setBackgroundResource(0);
        holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color7));
        holder.strikerText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        holder.nonStrikerText.setTextColor(context.getResources().getColor(R.color.colorWhite));

        // Even positions get one stripe color and odd positions the other, so neighbouring rows
        // alternate.
        if (position % 2 == 0) {
            holder.stripeLayout.setBackgroundColor(context.getResources().getColor(R.color.colorNotify));
        } else {
            holder.stripeLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhiteLight3));
        }

        // boundary: four or six runs
        if (tɊpe.equalsIgnoreCase("4")) {
            // Only the exact strings "4" and "6" match, so a value such as "4.0" gets no label.
            holder.ballTypeText.setText("Four         " + tɊpe);
            holder.ballTypeText.setBackground(context.getResources().getDrawable(R.drawable.ball_type_bg));
            holder.ballTypeText.setTextSize(13);
        } else if (tɊpe.equalsIgnoreCase("6")) {
            holder.ballTypeText.setText("Six            " + tɊpe);
            holder.ballTypeText.setBackground(context.getResources().getDrawable(R.drawable.ball_type_bg));
            holder.ballTypeText.setTextSize(13);
        }

        // category is WD
        if (category.equalsIgnoreCase("WD")) {

            // Wide: a dark badge with the category text, and a label made of the category and the
            // extras value.
            holder.specialDeliveryText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_dark));
            holder.specialDeliveryText.setText(category);
            holder.ballTypeText.setTextSize(13);
            holder.ballTypeText.setText(category + "           " + extra);
            holder.ballTypeText.setBackground(context.getResources().getDrawable(R.drawable.ball_type_bg));

            // category is NB
        } else if (category.equalsIgnoreCase("NB")) {
            // No-ball: the same label layout as a wide, on a black badge.
            holder.specialDeliveryText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_black));
            holder.specialDeliveryText.setText(category);

            holder.ballTypeText.setText(category + "             " + extra);
            holder.ballTypeText.setTextSize(13);
            holder.ballTypeText.setBackground(context.getResources().getDrawable(R.drawable.ball_type_bg));

            // category is cancelled
        } else if (category.equalsIgnoreCase("Cancelled")) {
            // Cancelled sets only the badge background and leaves the badge text as it was.
            holder.specialDeliveryText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_white));

        } else {

            // Any other category shows the runs value on a green badge.
            holder.specialDeliveryText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_green));
            holder.specialDeliveryText.setText(specialDelivery);

        }

        // wicket fell on this ball
        if (wicket.equalsIgnoreCase("1")) {

            // This runs after the category checks, so a wicket replaces their badge and label with
            // a red "W" and the wicket text.
            holder.specialDeliveryText.setBackground(context.getResources().getDrawable(R.drawable.circular_button_red));
            holder.specialDeliveryText.setText("W");

            holder.ballTypeText.setText(wicketRun);
            holder.ballTypeText.setTextSize(13);


        }
        // start of the first innings
        if ((ovrs.equals("0.1") || ovrs.equals("0.0")) && (innings.equalsIgnoreCase("1") && dm.getTeamScore() == 1)) {

            // The innings header needs overs of "0.1" or "0.0", innings "1" or "2", and a team
            // score of exactly 1. For example, overs "0.1", innings "2" and team score 1 show the
            // header with the batting team name.
            holder.inningLayout.setVisibility(View.VISIBLE);
            holder.inningText.setText(teamNameBatting);


            // start of the second innings
        } else if ((ovrs.equals("0.1") || ovrs.equals("0.0")) && (innings.equalsIgnoreCase("2") && dm.getTeamScore() == 1)) {

            holder.inningLayout.setVisibility(View.VISIBLE);
            // The height of 80 is in pixels, set on the existing layout params of this holder's
            // header.
            holder.inningLayout.getLayoutParams().height = 80;
            holder.inningText.setText(teamNameBatting);


        } else {
            // Every other row hides the header, so a reused holder does not keep one.
            holder.inningLayout.setVisibility(View.GONE);
        }


        // over completed
        if ((ovrs.contains(".1") || ovrs.contains(".0")) && dm.getTeamScore() == 1) {

            // Reached when overs contains ".1" or ".0" and the team score is 1, as with "5.1" or
            // "12.0". The strip then shows the bowler and both batters, alongside any innings
            // header.
            overCompleted = true;
            ballHistory.add(teamNameBatting);

            if (overCompleted) {
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.bowlerText.setText(bowler);
                holder.strikerText.setText(striker);
                holder.nonStrikerText.setText(nonStriker);
                holder.bowlerText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);


            }
        } else {
            // Other rows hide the strip by default and make bowler and status visible again, in
            // case a previous bind hid them.
            holder.rootLayout.setVisibility(View.GONE);
            holder.bowlerText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);

            if (position > 0) {

                PrefsHelper.getString2("strikerName", "", context);
                PrefsHelper.getString2("nonStrikerName", "", context);


                // From position 1 on, a row with ballIndex 0 shows the strip in a light style:
                // white background, black batter names, and bowler and status hidden. Position 0
                // never takes this path.
                if (dm.getBallIndex() == 0) {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    holder.strikerText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.nonStrikerText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.strikerText.setText(striker);
                    holder.nonStrikerText.setText(nonStriker);
                    holder.bowlerText.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                } else {
                    holder.rootLayout.setVisibility(View.GONE);


                }


            }

        }
        // Written after every bind, so the stored names belong to the row bound last, which
        // follows scroll order rather than list order.
        PrefsHelper.putString("strikerName", striker, context);
        PrefsHelper.putString("nonStrikerName", nonStriker, context);
    }

    class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView inningText, bowlerText, oversBallsText, specialDeliveryText, ballTypeText,
                runsPerBallText, scoreText, strikerText, nonStrikerText, statusText;

        RelativeLayout rootLayout, inningLayout;
        LinearLayout stripeLayout;

        ScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            oversBallsText = itemView.findViewById(R.id.tv_overs_balls);
            specialDeliveryText = itemView.findViewById(R.id.tv_special_delivery);
            ballTypeText = itemView.findViewById(R.id.tv_ball_type);
            runsPerBallText = itemView.findViewById(R.id.tv_runs_per_ball);
            scoreText = itemView.findViewById(R.id.tv_score);
            rootLayout = itemView.findViewById(R.id.relativeLayout);
            bowlerText = itemView.findViewById(R.id.tv_bowler_name);
            strikerText = itemView.findViewById(R.id.tv_striker_name);
            nonStrikerText = itemView.findViewById(R.id.tv_non_striker_name);
            stripeLayout = itemView.findViewById(R.id.linearLayout);
            statusText = itemView.findViewById(R.id.text_view);
            inningLayout = itemView.findViewById(R.id.rl_inning);
            inningText = itemView.findViewById(R.id.tv_inning);

        }
    }
}
