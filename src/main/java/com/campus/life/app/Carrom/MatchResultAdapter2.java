/*
 * Binds BallRecord rows into match cards showing two player pictures and names, a formatted match
 * time, two coloured score strings and either a result panel or a live countdown. The tabType
 * given to the constructor is fixed for the adapter's life, so every row takes the same branch:
 * "Results", in any letter case, shows result and round text, and any other value starts a per-row
 * CountDownTimer held on the view holder. Player names come from the runs and score fields, and
 * the side whose id equals the value stored under "riderID" in preferences is labelled "You".
 * getFilter builds one MatchFilter over this adapter and its list on first use and reuses it.
 */
package com.campus.life.app.Carrom;

import app.util.ImageOptions;
import app.util.PrefsHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import app.cricket.model.BallRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class MatchResultAdapter2 extends RecyclerView.Adapter<MatchResultAdapter2.MatchViewHolder> implements Filterable {
    MatchFilter filter;
    public MatchCallback tileAdapter;
    /**
     * Each row keeps its own countdown in its view holder; rebinding a row cancels only that row's
     * previous countdown.
     */
    CountDownTimer countDownTimer;
    String tabType;

    public interface MatchCallback {
    }

    private Context context;
    /**
     * Public and kept by reference; the same list object is handed to MatchFilter when the filter
     * is first built.
     */
    public List<BallRecord> matches;
    RequestOptions placeholderOptions = new RequestOptions().placeholder(2131232069);

    public MatchResultAdapter2(Context context, List<BallRecord> matches, MatchCallback tileAdapter, String tabType) {
        this.context = context;
        this.matches = matches;
        this.tileAdapter = tileAdapter;
        this.tabType = tabType;
    }


    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cb_matchresult, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        final BallRecord match = matches.get(position);
        // A null or whitespace-only notes value falls back to the ic_user drawable, and any other
        // value is passed to Glide as the first player's image source; summary does the same for
        // the second player.
        if (match.getNotes() != null && !match.getNotes().trim().isEmpty()) {
            Glide.with(context).load(match.getNotes()).apply(ImageOptions.requestOptions).into(holder.player1Image);
        } else {
            holder.player1Image.setImageResource(R.drawable.ic_user);
        }

        if (match.getSummary() != null && !match.getSummary().trim().isEmpty()) {
            Glide.with(context).load(match.getSummary()).apply(ImageOptions.requestOptions).into(holder.player2Image);
        } else {
            holder.player2Image.setImageResource(R.drawable.ic_user);
        }


        // The signed-in player's side is shown as "You"; other names are cut to their first word
        if (match.getBowlingTeam().equals(PrefsHelper.getString2("riderID", "", context))) {
            holder.player1Name.setText("You");
            // "AB CD" shows "AB" and "ABCD" shows whole; a value starting with a space splits with
            // an empty first element, so " AB" shows as empty text.
            String[] strVal2 = match.getRuns().split(" ");
            String val3;
            if (match.getRuns().contains(" ")) {
                val3 = strVal2[0];
            } else {
                val3 = match.getRuns();
            }
            holder.player2Name.setText(val3);
        } else if (match.getCaptain().equals(PrefsHelper.getString2("riderID", "", context))) {
            holder.player2Name.setText("You");
            String[] strVal2 = match.getScore().split(" ");
            String val3;
            if (match.getScore().contains(" ")) {
                val3 = strVal2[0];
            } else {
                val3 = match.getScore();
            }
            holder.player1Name.setText(val3);
        } else {
            String[] strVal2 = match.getScore().split(" ");
            String val3;
            if (match.getScore().contains(" ")) {
                val3 = strVal2[0];
            } else {
                val3 = match.getScore();
            }
            holder.player1Name.setText(val3);

            String[] strVal4 = match.getRuns().split(" ");
            String val5;
            if (match.getRuns().contains(" ")) {
                val5 = strVal4[0];
            } else {
                val5 = match.getRuns();
            }
            holder.player2Name.setText(val5);
        }

        // The stored date must be in yyyy-MM-dd HH:mm:ss form; it is shown with the month spelled
        // out and a 12-hour clock, so an hour of 18:05:00 appears as 06:05 PM.
        String currentDate = match.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM dd hh:mm aa");
        java.util.Date date = null;
        try {
            date = sdf.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("matchdate", "======currentData======" + sdf1.format(date));
        holder.matchDate.setText(String.valueOf(sdf1.format(date)));

        // Because tabType never changes after construction, rows bound here never need the
        // countdown branch's views reset, and vice versa.
        if (tabType.equalsIgnoreCase("Results")) {
            holder.header.setText("");
            // getTag must hold a decimal integer: a positive value shows the finished label, zero
            // or a negative value hides it, and a non-number throws NumberFormatException.
            if (Integer.parseInt(match.getTag()) > 0) {
                holder.finishedText.setVisibility(View.VISIBLE);
            } else {
                holder.finishedText.setVisibility(View.GONE);
            }
            holder.result.setVisibility(View.VISIBLE);
            holder.startsLayout.setVisibility(View.GONE);
            holder.result.setText(match.getSeason());
            holder.round.setText(match.getBowler());

        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf3 = new SimpleDateFormat("dd MMMM yyyy hh:mm:ss a");
            String newDate = subtractMinutes(match.getDate(), Integer.parseInt(String.valueOf(match.getWinner())));
            java.util.Date endDate = null;
            try {
                endDate = sdf2.parse(newDate);
                endDate = sdf2.parse(match.getDate());
                java.util.Date currentDatess = new java.util.Date();
                // The countdown length is the stored match time minus the current time, in
                // milliseconds; one day is 86,400,000 ms, which fits in an int.
                long difference = endDate.getTime() - currentDatess.getTime();
                long days = difference / (24 * 60 * 60 * 1000);
                // A recycled holder may still own a running timer from the row it showed before,
                // and both timers would then write into the same timer view.
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }
                // The text holds "-" exactly when difference is negative, that is, when the stored
                // time has already passed; a difference of zero does not count as passed.
                if (String.valueOf(difference).contains("-")) {
                    holder.timer.setText("Results not found");
                }

                // Ticks every second; hours wrap at 24 and minutes and seconds at 60, so 3,725,000
                // ms shows "1 hour : 2 mins : 5 sec"; the hour part is dropped only when it is
                // zero.
                holder.countDownTimer = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // For 90,000,000 ms left: days is 1, hours is 25 % 24 = 1, minutes and
                        // seconds are 0, so the text is "1day : 1 hour : 0 mins : 0 sec".
                        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                        long hours = (millisUntilFinished / (60 * 60 * 1000)) % 24;
                        long minutes = (millisUntilFinished / (60 * 1000)) % 60;
                        long seconds = (millisUntilFinished / 1000) % 60;
                        if (days > 0) {
                            holder.timer.setText(days + "day : " + hours + " hour : " + minutes + " mins : " + seconds + " sec");
                        } else if (hours > 0) {
                            holder.timer.setText(hours + " hour : " + minutes + " mins : " + seconds + " sec");
                        } else {
                            holder.timer.setText(minutes + " mins : " + seconds + " sec");
                        }
                    }

                    // Nothing runs at the end, so the timer view keeps the text from the last
                    // tick.
                    @Override
                    public void onFinish() {

                    }
                }.start();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Colouring starts at the first '-' and runs to the end in orange, so "10-2" shows "-2" in
        // orange. It otherwise starts at the first '+' in colorPrimary, so "10+2" shows "+2" in
        // that colour, and text with neither sign is all black. '-' is checked first, so text
        // holding both signs is coloured from the '-'.
        if (match.getUmpire() != null) {
            holder.player1Score.setVisibility(View.VISIBLE);
            final SpannableString text = new SpannableString(match.getUmpire());
            if (match.getUmpire().contains("-")) {
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), match.getUmpire().indexOf("-"), match.getUmpire().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (match.getUmpire().contains("+")) {
                Log.d("ggggg", match.getUmpire() + "/" + match.getUmpire().indexOf("+") + "/" + match.getUmpire().length());
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), match.getUmpire().indexOf("+"), match.getUmpire().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, match.getUmpire().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.player1Score.setText(text, TextView.BufferType.SPANNABLE);
        } else {
            // Clearing the text as well as hiding the view keeps a recycled row from showing the
            // score of the row it showed before.
            holder.player1Score.setText("");
            holder.player1Score.setVisibility(View.GONE);
        }
        // The second score follows the same colouring and hiding rules, using getPlayer instead of
        // getUmpire.
        if (match.getPlayer() != null) {
            holder.player2Score.setVisibility(View.VISIBLE);
            final SpannableString text = new SpannableString(match.getPlayer());
            if (match.getPlayer().contains("-")) {
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), match.getPlayer().indexOf("-"), match.getPlayer().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (match.getPlayer().contains("+")) {
                Log.d("ggggg", match.getPlayer() + "/" + match.getPlayer().indexOf("+") + "/" + match.getPlayer().length());
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), match.getPlayer().indexOf("+"), match.getPlayer().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, match.getPlayer().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.player2Score.setText(text, TextView.BufferType.SPANNABLE);
        } else {
            holder.player2Score.setText("");
            holder.player2Score.setVisibility(View.GONE);
        }
    }


    /**
     * Parses the text in the device's default time zone, steps the Calendar back by the given
     * minutes, then formats the result in Asia/Calcutta. The output equals the input minus the
     * minutes only when the device zone has the same offset, for example a time of 10:30:00 minus
     * 45 gives 09:45:00. A negative count moves the time forward, and text that does not parse
     * returns null.
     */
    public static String subtractMinutes(String currentDate, int minutes) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Asia/Calcutta"));
            date = simpledateformat.parse(currentDate);
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, -minutes);
            SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpledateformat1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String newDate = simpledateformat1.format(calendar.getTime());
            return newDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null list shows zero rows instead of failing.
        return matches != null ? matches.size() : 0;
    }

    /**
     * Looks up every row view once per inflated card; countDownTimer stays null until the holder
     * is first bound outside the Results tab.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {
        ImageView player1Image;
        ImageView player2Image;
        TextView player1Name;
        TextView player2Name;
        TextView timer;
        TextView matchDate;
        TextView finishedText;
        TextView header;
        LinearLayout startsLayout;
        TextView result;
        TextView round;
        TextView player1Score;
        TextView player2Score;
        CountDownTimer countDownTimer;


        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            player1Image = itemView.findViewById(R.id.iv_player1);
            player2Image = itemView.findViewById(R.id.iv_player2);
            player1Name = itemView.findViewById(R.id.tv_player1name);
            player2Name = itemView.findViewById(R.id.tv_player2name);
            timer = itemView.findViewById(R.id.tv_timer);
            matchDate = itemView.findViewById(R.id.tv_matchdate);
            finishedText = itemView.findViewById(R.id.tv_finishedtext);
            header = itemView.findViewById(R.id.tv_header);
            startsLayout = itemView.findViewById(R.id.ll_matchtstarts);
            result = itemView.findViewById(R.id.tv_result);
            round = itemView.findViewById(R.id.tv_round);
            player1Score = itemView.findViewById(R.id.tv_player1score);
            player2Score = itemView.findViewById(R.id.tv_player2score);
        }

    }

    @Override
    public Filter getFilter() {
        // Built once on first request over the list held at that moment; later calls return the
        // same filter object.
        if (filter == null) {
            filter = new MatchFilter(this, matches);
        }
        return filter;
    }
}
