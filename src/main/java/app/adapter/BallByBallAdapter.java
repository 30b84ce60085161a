/*
 * Lists ball-by-ball records as table rows showing ball number, over, bowler detail, runs label,
 * extras, striker, non-striker and a wicket mark. An over header is shown only at the start of an
 * over. The caller passes the records, a shared list of selected records and a click listener.
 * Selected rows are shaded, and the other rows alternate between two colours. Tapping the ball
 * number reports the record's owner id and ball number to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.MatchRecord;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class BallByBallAdapter extends RecyclerView.Adapter<BallByBallAdapter.BallByBallViewHolder> {
    /**
     * Public so callers can read or swap it; each row position indexes directly into this list.
     */
    public List<MatchRecord> balls;
    Context context;
    OverClickListener listener;
    /**
     * Whether the row before the one being bound starts an over; recomputed from the position on
     * each bind, so header visibility does not depend on bind order.
     */
    boolean overHeaderShown = false;

    /**
     * The constructor replaces this with the caller's list, so caller and adapter share one
     * selection; contains uses MatchRecord's equals.
     */
    public ArrayList<MatchRecord> selectedBalls = new ArrayList<>();

    public BallByBallAdapter(Context context, List<MatchRecord> balls, ArrayList<MatchRecord> selected,
                             OverClickListener listener) {
        this.balls = balls;
        this.context = context;
        this.selectedBalls = selected;
        this.listener = listener;
    }

    @Override
    public BallByBallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_ballbyball, parent, false);
        return new BallByBallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (balls != null) ? balls.size() : 0;
    }

    @Override
    public void onBindViewHolder(BallByBallViewHolder holder, int position) {
        MatchRecord ball = balls.get(position);
        String id = ball.getOwner();
        String over = (ball.getKind());

        // The over text comes from getKind, so a kind of "3" shows "3 Over".
        holder.overNoView.setText(over + " Over");

        final String ballno = ball.getRegion();
        // Ball numbers like "3.0" or "3.1" start an over; the header appears only if the previous
        // row was not also a starter, e.g. "3.0" then "3.1" shows one header. contains also
        // matches "3.10".
        String prevBallNo = position > 0 ? balls.get(position - 1).getRegion() : "";
        overHeaderShown = prevBallNo.contains(".0") || prevBallNo.contains(".1");
        // Both starter branches behave the same way. The flag is set to true afterwards, but the
        // next bind recomputes it from its own previous row.
        if (ballno.contains(".0")) {
            if (!overHeaderShown) {
                holder.overLayout.setVisibility(View.VISIBLE);

            } else {
                holder.overLayout.setVisibility(View.GONE);
            }

            overHeaderShown = true;
        } else if (ballno.contains(".1")) {
            if (!overHeaderShown) {
                holder.overLayout.setVisibility(View.VISIBLE);

            } else {
                holder.overLayout.setVisibility(View.GONE);
            }

            overHeaderShown = true;
        } else {
            holder.overLayout.setVisibility(View.GONE);
            overHeaderShown = false;
        }


        holder.ballNoView.setText(ballno);
        holder.bowlerView.setText(ball.getDetail());
        holder.runsView.setText(ball.getLabel());


        // Blank or whitespace-only extras are shown as "0".
        String extrasValue = ball.getCode().trim();
        if (extrasValue.equals("")) {
            extrasValue = "0";
        }
        holder.extrasView.setText(extrasValue);
        holder.strikerView.setText(ball.getNote());
        holder.nonStrikerView.setText(ball.getTitle());
        // Only a status of exactly "1" marks a wicket, with a red "w"; any other value shows a
        // black dash. Both branches set the colour, so a recycled row does not keep the red.
        if (ball.getStatus().equals("1")) {
            holder.wicketView.setText("w");
            holder.wicketView.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            holder.wicketView.setText("-");
            holder.wicketView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // id and ballno are captured on each bind, so a recycled holder reports the record it
        // currently shows.
        holder.ballNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBallClicked(id, ballno);
            }
        });

        // Selection shading wins over striping. Unselected odd positions are cream and even ones
        // white, so positions 0, 1 and 2 give white, cream and white.
        if (selectedBalls.contains(balls.get(position))) {
            holder.ballDetailLayout.setBackgroundColor(
                    context.getResources().getColor(R.color.ash));
        } else {
            if (position % 2 != 0) {
                holder.ballDetailLayout.setBackgroundColor(
                        context.getResources().getColor(R.color.cream));
            } else {
                holder.ballDetailLayout.setBackgroundColor(
                        context.getResources().getColor(R.color.white));
            }

        }


    }

    public class BallByBallViewHolder extends RecyclerView.ViewHolder {

        TextView ballNoView;
        TextView runsView;
        TextView extrasView;
        TextView nonStrikerView;
        TextView strikerView;
        TextView overNoView;
        TextView bowlerView;
        TextView wicketView;

        LinearLayout ballDetailLayout;
        RelativeLayout overLayout;

        public BallByBallViewHolder(View view) {
            super(view);

            ballNoView = view.findViewById(R.id.ballNo);
            runsView = view.findViewById(R.id.runs);
            extrasView = view.findViewById(R.id.extras);
            strikerView = view.findViewById(R.id.striker);
            nonStrikerView = view.findViewById(R.id.nonstriker);
            bowlerView = view.findViewById(R.id.bowlerName);
            overNoView = view.findViewById(R.id.overNo);
            ballDetailLayout = view.findViewById(R.id.balldetail_layout);
            overLayout = view.findViewById(R.id.over_lay);
            wicketView = view.findViewById(R.id.wkt);

        }
    }

    /**
     * Receives the record's owner id and its ball number string when the ball number is tapped.
     */
    public interface OverClickListener {
        public void onBallClicked(String id, String ballno);
    }

}
