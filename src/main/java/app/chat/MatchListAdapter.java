/*
 * Shows finished-match cards in a RecyclerView. Each card's text views are filled from a
 * BallRecord, two player avatars are loaded with Glide, and a stored date-time string is
 * reformatted into a two-line time and day label. Views are mapped from the getters exactly as
 * written: for example, the player names come from getScore and getRuns, and the scores from
 * getUmpire and getPlayer.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.BallRecord;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchViewHolder> {

    public List<BallRecord> matches;
    /**
     * These formatters are shared by every bind and use the default locale and time zone.
     * SimpleDateFormat keeps mutable state, so they must stay on the thread that binds rows.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    RequestOptions imageOptions = new RequestOptions()
        .error(2131232069)
        .placeholder(2131232069);
    private Context context;

    public MatchListAdapter(Context context, List<BallRecord> matches) {
        this.context = context;
        this.matches = matches;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_carrom_finishedmatch, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Binding dereferences the list without a check, but no row
        // is requested while the count is 0.
        return matches != null ? matches.size() : 0;
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        BallRecord matchModel = matches.get(position);
        holder.player1Name.setText(matchModel.getScore());
        holder.player2Name.setText(matchModel.getRuns());
        holder.player1Score.setText(matchModel.getUmpire());
        holder.player2Score.setText(matchModel.getPlayer());
        holder.result.setText(matchModel.getSeason());
        holder.round.setText(matchModel.getBowler());
        // Both paths are trimmed before the emptiness test, so a whitespace-only value skips
        // loading. trim throws if a getter returns null.
        String player1Image = matchModel.getNotes().trim();
        String player2Image = matchModel.getSummary().trim();
        // When a path is empty, no load starts, and the view's image from its previous binding is
        // cleared.
        if (!player1Image.isEmpty())
            Glide.with(context).applyDefaultRequestOptions(imageOptions).load(player1Image).into(holder.player1Image);
        else
            Glide.with(context).clear(holder.player1Image);
        if (!player2Image.isEmpty())
            Glide.with(context).applyDefaultRequestOptions(imageOptions).load(player2Image).into(holder.player2Image);
        else
            Glide.with(context).clear(holder.player2Image);
        // The label is cleared first, so an empty or unparseable date leaves it blank.
        holder.matchDate.setText("");
        String date = matchModel.getDate().trim();
        if (!date.isEmpty()) {
            Date date1;
            try {
                // The input must match "yyyy-MM-dd HH:mm:ss". The output is a 12-hour time with an
                // AM/PM marker, for example 14:30:00 gives 02:30 PM, then a newline and the day
                // with its abbreviated month.
                date1 = dateTimeFormat.parse(date);
                holder.matchDate.setText(timeFormat.format(date1) + "\n" + dayMonthFormat.format(date1));
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Looks up each card's views once. The two avatar targets are round CircleImageViews.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {

        CircleImageView player1Image;
        CircleImageView player2Image;
        TextView player1Name;
        TextView player2Name;
        TextView round;
        TextView player1Score;
        TextView player2Score;
        TextView matchDate;
        TextView result;

        public MatchViewHolder(View view) {
            super(view);
            player1Image = view.findViewById(com.campus.life.app.R.id.iv_player1);
            player2Image = view.findViewById(com.campus.life.app.R.id.iv_player2);
            player1Name = view.findViewById(com.campus.life.app.R.id.tv_player1name);
            player2Name = view.findViewById(com.campus.life.app.R.id.tv_player2name);
            round = view.findViewById(com.campus.life.app.R.id.tv_round);
            matchDate = view.findViewById(com.campus.life.app.R.id.tv_matchdate);
            player1Score = view.findViewById(com.campus.life.app.R.id.tv_player1score);
            player2Score = view.findViewById(com.campus.life.app.R.id.tv_player2score);
            result = view.findViewById(com.campus.life.app.R.id.tv_result);

        }
    }
}
