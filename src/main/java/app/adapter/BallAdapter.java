/*
 * Renders a list of MatchRecord entries as circular ball chips, each showing the record's label
 * and count, with a colour chosen from what the label says. The constructor stores the list and
 * context. RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder. The
 * holder caches the two text views, so binding only sets text and a background.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.MatchRecord;
import com.campus.life.app.R;

import java.util.List;

public class BallAdapter extends RecyclerView.Adapter<BallAdapter.BallViewHolder> {

    /**
     * Kept by reference, so changes to the caller's list appear once the adapter is notified.
     */
    private List<MatchRecord> balls;
    private Context context;

    public BallAdapter(Context context, List<MatchRecord> playersList) {
        this.balls = playersList;
        this.context = context;
    }

    @Override
    public BallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.circular_ball_item_layout,
                parent,
                false);
        return new BallViewHolder(itemView);
    }



    @Override
    public int getItemCount() {
        // Logs the same null-safe size that is returned; a null list counts as zero rows.
        Log.d("mortenlog", "" + ((balls != null) ? balls.size() : 0));
        return (balls != null) ? balls.size() : 0;
    }

    @Override
    public void onBindViewHolder(BallViewHolder holder, int position) {
        MatchRecord ball = balls.get(position);
        holder.countView.setText(String.valueOf(ball.getCount()));

        holder.ballView.setText(ball.getLabel());
        String label = ball.getLabel();
        Log.d("brisalog", label);
        // The order of tests matters: plain "0" to "3" come first, then exact "4" and "6", then
        // wicket labels, then other extras. A label such as "NB+W" also contains "NB", so testing
        // the red group before the green one is what makes it red. "WD+2" falls through to green.
        // Anything unmatched, such as "5", gets blue like the singles.
        if (label.equalsIgnoreCase("1") || label.equalsIgnoreCase("2")
                || label.equalsIgnoreCase("3")
                || label.equalsIgnoreCase("0")) {
             holder.ballView.setBackground(context.getResources().getDrawable(R.drawable.circular_button_blue));
        } else if (label.equalsIgnoreCase("4")) {
            holder.ballView.setBackground(context.getResources().getDrawable(R.drawable.circular_button_yellow));
        } else if (label.equalsIgnoreCase("6")) {
            holder.ballView.setBackground(context.getResources().getDrawable(R.drawable.circular_button_violet));
        } else if (label.equalsIgnoreCase("W") || label.contains("NB+W")
                || label.contains("WD+W") || label.contains("RH")) {
            holder.ballView.setBackground(context.getResources().getDrawable(R.drawable.circular_button_red));
        } else if (label.contains("WD") || label.contains("NB") || label.contains("BYE") ||
                label.contains("LB")) {
            holder.ballView.setBackground(context.getResources().getDrawable(R.drawable.circular_button_green));
        } else {
            holder.ballView.setBackground(context.getResources().getDrawable(R.drawable.circular_button_blue));

        }
    }

    public class BallViewHolder extends RecyclerView.ViewHolder {
        TextView ballView;
        private TextView countView;

        public BallViewHolder(View itemView) {
            super(itemView);
            ballView = itemView.findViewById(R.id.ball_tv);
            countView = itemView.findViewById(R.id.ball_count_tv);
        }

    }
}
