/*
 * Binds each BallRecord of a match result list to a fixture card, reading its fields as: score is
 * player 1's name, runs player 2's name, notes and summary the two avatar URLs, umpire and player
 * the two scores, tag the result flag, and batsman the winner's name. For any game other than
 * "chess", a positive tag shows the scores and the winner card, and any other value shows the
 * penalty card instead. For "chess" the score rows are hidden and the winner card always shows.
 * The winner avatar is picked by matching the winner's name against player 1's name.
 */
package com.campus.life.app.Carrom;

import app.cricket.model.BallRecord;
import app.util.ImageOptions;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class MatchResultAdapter extends RecyclerView.Adapter<MatchResultAdapter.MatchResultViewHolder> {
    /**
     * rounds is the list every bind and the item count read from.
     */
    public List<BallRecord> rounds;
    /**
     * The constructor points this at the same list object as rounds, replacing the empty list
     * created here.
     */
    List<BallRecord> items = new ArrayList<>();
    String gameType = "";
    RequestOptions imageOptions = new RequestOptions().error(2131232069);
    private Context context;


    private MatchResultListener listener;

    /**
     * gameType is compared with equals in onBindViewHolder, so it must not be null.
     */
    public MatchResultAdapter(Context context, List<BallRecord> rounds, MatchResultListener listener, String gameType) {
        this.context = context;
        this.rounds = rounds;
        this.listener = listener;
        this.items =  rounds;
        this.gameType = gameType;

    }

    @Override
    public MatchResultAdapter.MatchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.activity_fixtures_adapter, parent, false);

        MatchResultViewHolder viewHolder = new MatchResultViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MatchResultViewHolder holder, final int position) {
        BallRecord singles1 = rounds.get(position);
        holder.player1Name.setText(singles1.getScore());
        holder.player2Name.setText(singles1.getRuns());


        // A null or blank URL falls back to ic_user, which also replaces the image a recycled
        // holder was showing.
        if (singles1.getNotes() != null && !singles1.getNotes().trim().isEmpty()) {
            Glide.with(context)
                    .applyDefaultRequestOptions(ImageOptions.defaultOptions).load(singles1.getNotes())
                    .into(holder.player1Avatar);
        } else {
            holder.player1Avatar.setImageResource(R.drawable.ic_user);
        }
        if (singles1.getSummary() != null && !singles1.getSummary().trim().isEmpty()) {
            Glide.with(context)
                    .applyDefaultRequestOptions(ImageOptions.defaultOptions).load(singles1.getSummary())
                    .into(holder.player2Avatar);
        } else {
            holder.player2Avatar.setImageResource(R.drawable.ic_user);
        }

        if (!gameType.equals("chess")) {
            holder.player1ScoreText.setText(singles1.getUmpire());
            holder.player2ScoreText.setText(singles1.getPlayer());

            // tag, umpire and player must parse as integers, or parseInt throws. A tag of "0" or
            // below shows the penalty card instead of the winner.
            if (Integer.parseInt(singles1.getTag()) > 0) {
                holder.winnerCard.setVisibility(View.VISIBLE);
                holder.winnerLabel.setVisibility(View.VISIBLE);
                holder.penaltyCard.setVisibility(View.GONE);
                if (!singles1.getBatsman().equals(null) || !singles1.getBatsman().equals("") || !singles1.getBatsman().isEmpty()) {
                    holder.winnerName.setText(singles1.getBatsman());
                }

                // player1Background is bound to R.id.rl_p2 and player2Background to R.id.rl_p1 in
                // the holder. With umpire "7" and player "3", player2Background gets
                // save_button_bg and player1Background orange_button_bg. With "0" and "0", both
                // get save_button_bg. With "2" and "5", player2Background gets orange_button_bg
                // and player1Background save_button_bg.
                if (Integer.parseInt(singles1.getUmpire()) > Integer.parseInt(singles1.getPlayer())) {
                    holder.player2Background.setImageDrawable(context.getResources().getDrawable(R.drawable.save_button_bg));
                    holder.player1Background.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_button_bg));
                } else {
                    if (Integer.parseInt(singles1.getUmpire()) == 0 && Integer.parseInt(singles1.getPlayer()) == 0) {
                        holder.player2Background.setImageDrawable(context.getResources().getDrawable(R.drawable.save_button_bg));
                    } else {
                        holder.player2Background.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_button_bg));
                    }

                    holder.player1Background.setImageDrawable(context.getResources().getDrawable(R.drawable.save_button_bg));

                }

            } else {
                holder.winnerCard.setVisibility(View.GONE);
                holder.winnerLabel.setVisibility(View.GONE);
                holder.penaltyCard.setVisibility(View.VISIBLE);
            }

        } else {
            holder.player1ScoreLayout.setVisibility(View.GONE);
            holder.player2ScoreLayout.setVisibility(View.GONE);
            holder.winnerCard.setVisibility(View.VISIBLE);
            holder.winnerLabel.setVisibility(View.VISIBLE);
            holder.penaltyCard.setVisibility(View.GONE);
            if (!singles1.getBatsman().equals(null) || !singles1.getBatsman().equals("") || !singles1.getBatsman().isEmpty()) {
                holder.winnerName.setText(singles1.getBatsman());
            }

        }

        // The winner's name is matched case-insensitively against player 1's name. Any other name,
        // including one matching neither player, takes player 2's avatar. The winner's name must
        // not be null.
        if (singles1.getBatsman().equalsIgnoreCase(singles1.getScore())) {
            if (singles1.getNotes() != null && !singles1.getNotes().trim().isEmpty()) {
                Glide.with(context)
                        .applyDefaultRequestOptions(ImageOptions.defaultOptions).load(singles1.getNotes())
                        .into(holder.winnerAvatar);
            } else {
                holder.winnerAvatar.setImageResource(R.drawable.ic_user);
            }
        }else {
            if (singles1.getSummary() != null && !singles1.getSummary().trim().isEmpty()) {
                Glide.with(context)
                        .applyDefaultRequestOptions(ImageOptions.defaultOptions).load(singles1.getSummary())
                        .into(holder.winnerAvatar);
            } else {
                holder.winnerAvatar.setImageResource(R.drawable.ic_user);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rounds != null ? rounds.size() : 0;
    }

    public interface MatchResultListener {


    }

    /**
     * Looks up every view of the fixture card once per holder, so binds only set values.
     */
    public class MatchResultViewHolder extends RecyclerView.ViewHolder {
        ImageView player1Avatar, player2Avatar,winnerAvatar;
        TextView player1Name,player2Name, player1ScoreText, player2ScoreText, winnerName,winnerLabel;
        CardView winnerCard,penaltyCard;
        RelativeLayout player1ScoreLayout, player2ScoreLayout;
        ImageView player1Background,player2Background;

        public MatchResultViewHolder(View itemView) {
            super(itemView);
            player1Avatar =  itemView.findViewById(R.id.iv_p1profile);
            player2Avatar =  itemView.findViewById(R.id.iv_p2profile);
            player1Name =  itemView.findViewById(R.id.tv_p1name);
            player2Name =  itemView.findViewById(R.id.tv_p2name);
            player1ScoreText =  itemView.findViewById(R.id.tv_p1score);
            player2ScoreText =  itemView.findViewById(R.id.tv_p2score);
            winnerAvatar =  itemView.findViewById(R.id.iv_winprofile);
            winnerName =  itemView.findViewById(R.id.tv_winname);
            winnerLabel =  itemView.findViewById(R.id.tv_winner);
            player1Background =  itemView.findViewById(R.id.rl_p2);
            player2Background =  itemView.findViewById(R.id.rl_p1);

            winnerCard =  itemView.findViewById(R.id.card_winner);
            penaltyCard =  itemView.findViewById(R.id.card_resultpen);

            player1ScoreLayout =  itemView.findViewById(R.id.rl_p1score);
            player2ScoreLayout =  itemView.findViewById(R.id.rl_p2score);

        }
    }
}
