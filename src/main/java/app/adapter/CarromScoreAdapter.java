/*
 * Binds a RecyclerView list of BallRecord rows for a two-sided score card and reports what the
 * user types through ScoreEntryListener. Each bind picks one of two layouts from isFinished: an
 * entry layout with score inputs, winner radios, update and submit buttons, or a read-only layout
 * with the saved scores and an edit button. The inputs' text watchers and the radio group keep the
 * holder's winnerName and winnerId current, and submit passes them on. The edit button hands the
 * record, holder and position to EditScoreClickListener, whose confirm path switches the row back
 * to the entry layout without a rebind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import app.activities.FullPhotoPopup;
import app.cricket.model.BallRecord;

import java.util.List;

/**
 * Score entry rows for two sides, with winner selection and image previews. Each row holder keeps
 * its own winnerName and winnerId, which its submit sends.
 */
public class CarromScoreAdapter extends RecyclerView.Adapter<CarromScoreAdapter.ScoreViewHolder> {
    /**
     * Rows are read from this list by position, and getItemCount follows its size.
     */
    public List<BallRecord> matches;
    ScoreEntryListener listener;
    Context context;

    /**
     * onUpdateScore gets the row position along with the typed scores, while onSubmitScore gets
     * the chosen winner's name and id instead. Both receive the record's getOvers, getWickets and
     * getVenue values unchanged.
     */
    public interface ScoreEntryListener {
        public void onSubmitScore(BallRecord match, String s1, String s2, String overs, String wickets, String venue, String winnerName, String winnerId);
        public void onUpdateScore(BallRecord match, int position, String score1, String score2, String overs, String wickets, String venue);
    }
    public CarromScoreAdapter(Context context, List<BallRecord> ballRecordArrayList, ScoreEntryListener listener) {
        this.context = context;
        this.matches = ballRecordArrayList;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(ScoreViewHolder holder, int position) {
        final BallRecord match = matches.get(position);
        // The previous bind's watchers are detached first, so the setText calls below change the
        // inputs without running score logic tied to another record. The new watchers are attached
        // only near the end of the bind.
        holder.player1ScoreInput.removeTextChangedListener(holder.player1Watcher);
        holder.player2ScoreInput.removeTextChangedListener(holder.player2Watcher);
        holder.matchNo.setText(match.getTarget());
        // A record for which isFinished is true gets the editable entry layout. Otherwise the row
        // shows the read-only saved scores with the edit button.
        if (match.isFinished()) {
            Log.d("player1score", match.getUmpire()+"");
            holder.initialLayout.setVisibility(View.VISIBLE);
            holder.finalLayout.setVisibility(View.GONE);
            holder.playerARadio.setText(match.getScore());
            holder.playerBRadio.setText(match.getRuns());

            // An empty saved score counts as 0. Integer.parseInt throws on text that is not a plain
            // integer.
            int player1Score = 0;
            if(!match.getUmpire().isEmpty()) {
                player1Score = Integer.parseInt(match.getUmpire());
            }
            int player2Score = 0;
            if(!match.getPlayer().isEmpty()) {
                player2Score = Integer.parseInt(match.getPlayer());
            }

            // The saved scores pick the starting winner. For example, "7" against "4" checks the
            // first radio and stores its text, with getBowlingTeam as the id. Equal scores run
            // neither branch, so the radios and winner fields keep their current values.
            if (player1Score > player2Score) {
                holder.playerARadio.setChecked(true);
                holder.winnerName = String.valueOf(holder.playerARadio.getText());
                holder.winnerId = match.getBowlingTeam();
            } else if (player2Score > player1Score) {
                holder.playerBRadio.setChecked(true);
                holder.winnerName = String.valueOf(holder.playerBRadio.getText());
                holder.winnerId = match.getCaptain();
            }

            // A saved first score fills the input; with none, the input is cleared and the hint uses
            // the text before the first space of the first name, e.g. "Enter Red's score".
            if(!match.getUmpire().isEmpty()) {
                holder.player1ScoreInput.setText(match.getUmpire());
            } else {
                String teamName1 = match.getScore();
                String ht1 = teamName1;
                if(ht1.contains(" "))
                    ht1 = teamName1.split(" ")[0];
                Spanned scoreHint1  = Html.fromHtml("<small>Enter " + ht1 +"'s score</small>");
                holder.player1ScoreInput.setText("");
                holder.player1ScoreInput.setHint(scoreHint1);
            }
            if(!match.getPlayer().isEmpty()) {
                holder.player2ScoreInput.setText(match.getPlayer());
            } else {
                String teamName2 = match.getRuns();
                String ht2 = teamName2;
                if(ht2.contains(" "))
                    ht2 = teamName2.split(" ")[0];
                Spanned scoreHint2  = Html.fromHtml("<small>Enter " + ht2 +"'s score</small>");
                holder.player2ScoreInput.setText("");
                holder.player2ScoreInput.setHint(scoreHint2);
            }
            // In the entry layout, both the file name label and the own preview image come from
            // getMatchType.
            holder.fileName.setText(match.getMatchType());
            holder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The update button sends the trimmed input text and the row position, whether
                    // or not either score is filled. It then clears winnerName but leaves winnerId
                    // as it was.
                    String score1 = holder.player1ScoreInput.getText().toString().trim();
                    String score2 = holder.player2ScoreInput.getText().toString().trim();
                    holder.winnerName = "";
                    listener.onUpdateScore(match, position, score1, score2, match.getOvers(), match.getWickets(), match.getVenue());
                }
            });
            // Submit reads winnerName and winnerId at click time, so it sends whatever this bind,
            // the watchers or the radio group last stored.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String score1 = holder.player1ScoreInput.getText().toString().trim();
                    String score2 = holder.player2ScoreInput.getText().toString().trim();
                    listener.onSubmitScore(match, score1, score2, match.getOvers(), match.getWickets(), match.getVenue(), holder.winnerName, holder.winnerId);
                }
            });
            // The opponent's entry counts as missing only when both getOvers and getWickets are
            // empty. Otherwise both are shown; for example, "12" and "9" give "Score as entered by
            // <coach>: ( 12 - 9 )". The opponent image label appears only when getVenue is
            // non-empty.
            if(match.getOvers().equals("") && match.getWickets().equals("")) {
                holder.oppStatusText.setText(match.getCoach()+" has not entered the score yet");
                holder.opponentUploadedLabel.setVisibility(View.GONE);
            }
            else {
                if(!match.getVenue().equals("")) {
                    holder.opponentUploadedLabel.setVisibility(View.VISIBLE);
                }
                else {
                    holder.opponentUploadedLabel.setVisibility(View.GONE);
                }
                // The opponent image is requested from getVenue whether or not the label above was
                // made visible.
                Glide.with(context).load(match.getVenue()).into(holder.opponentImage);
                holder.oppStatusText.setText("Score as entered by " + match.getCoach() + ": ( "+match.getOvers()+" - "+match.getWickets()+" )" );
            }
            // The edit button shows only on the read-only layout.
            holder.editButton.setVisibility(View.GONE);
            Glide.with(context).load(match.getMatchType()).into(holder.myImage);
        }
        else {
            // The read-only layout shows the saved scores as plain text and labels each with the
            // first word of its name. For example, "Red Kings" gives "Red's score".
            holder.initialLayout.setVisibility(View.GONE);
            holder.finalLayout.setVisibility(View.VISIBLE);
            holder.finalPlayer1Score.setText(match.getUmpire());
            holder.finalPlayer2Score.setText(match.getPlayer());
            String teamAscore = match.getScore();
            String h1 = teamAscore;
            if(h1.contains(" "))
                h1 = teamAscore.split(" ")[0];
            String teamBscore = match.getRuns();
            String h2 = teamBscore;
            if(h2.contains(" "))
                h2 = teamBscore.split(" ")[0];

            holder.teamAName.setText(h1+"'s score");
            holder.teamBName.setText(h2+"'s score");
            Glide.with(context).load(match.getMatchType()).into(holder.myImage);
            // This applies the same opponent status rule as the entry layout, written into the
            // read-only layout's own status text and label.
            if(match.getOvers().equals("") && match.getWickets().equals("")) {
                holder.finalOppStatusText.setText(match.getCoach()+" has not entered the score yet");
                holder.opponentCompletedLabel.setVisibility(View.GONE);
            }
            else {
                if(!match.getVenue().equals("")) {
                    holder.opponentCompletedLabel.setVisibility(View.VISIBLE);
                }
                else {
                    holder.opponentCompletedLabel.setVisibility(View.GONE);
                }
                Glide.with(context).load(match.getVenue()).into(holder.opponentImage);
                holder.finalOppStatusText.setText("Score as entered by " + match.getCoach() + ": ( "+match.getOvers()+" - "+match.getWickets()+" )" );
            }
            holder.editButton.setVisibility(View.VISIBLE);
        }

        // A new edit listener is made on every bind, so it holds this bind's record, holder and
        // position. The confirm dialog it opens reads them from it.
        holder.editButton.setOnClickListener(new EditScoreClickListener(this, match, holder, position));

        // This watcher and the next are kept on the holder and removed at the start of the next
        // bind, so a recycled row only reacts for the record it shows.
        holder.player2Watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both inputs are read on each change, not just the one being edited, so the
                // winner follows the current pair. An empty input counts as 0; for example, "15"
                // and "" give 15 against 0 and select the first side. A tie changes nothing.
                int score1 = 0;
                if(!holder.player1ScoreInput.getText().toString().equals("")) {
                    score1 = Integer.parseInt(holder.player1ScoreInput.getText().toString());
                }
                int score2 = 0;
                if(!holder.player2ScoreInput.getText().toString().equals("")) {
                    score2 = Integer.parseInt(holder.player2ScoreInput.getText().toString());
                }
                if (score1 > score2) {
                    holder.playerARadio.setChecked(true);
                    holder.winnerName = String.valueOf(holder.playerARadio.getText());
                    holder.winnerId = match.getBowlingTeam();
                }
                if (score2 > score1) {
                    holder.playerBRadio.setChecked(true);
                    holder.winnerName = String.valueOf(holder.playerBRadio.getText());
                    holder.winnerId = match.getCaptain();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.player2ScoreInput.addTextChangedListener(holder.player2Watcher);
        holder.player1Watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This is the same rule as the second input's watcher, so editing either input
                // re-evaluates the winner.
                int score1 = 0;
                if(!holder.player1ScoreInput.getText().toString().equals("")) {
                    score1 = Integer.parseInt(holder.player1ScoreInput.getText().toString());
                }
                int score2 = 0;
                if(!holder.player2ScoreInput.getText().toString().equals("")) {
                    score2 = Integer.parseInt(holder.player2ScoreInput.getText().toString());
                }
                if (score1 > score2) {
                    holder.playerARadio.setChecked(true);
                    holder.winnerName = String.valueOf(holder.playerARadio.getText());
                    holder.winnerId = match.getBowlingTeam();
                }
                if (score2 > score1) {
                    holder.playerBRadio.setChecked(true);
                    holder.winnerName = String.valueOf(holder.playerBRadio.getText());
                    holder.winnerId = match.getCaptain();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.player1ScoreInput.addTextChangedListener(holder.player1Watcher);
        // A radio the user taps overrides the winner the scores picked, until the next score
        // change sets it again. Checked ids other than the two radios leave the winner fields
        // alone.
        holder.winnerRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_playerA:
                                holder.winnerName = String.valueOf(holder.playerARadio.getText());
                                holder.winnerId = match.getBowlingTeam();
                                break;
                            case R.id.rb_playerB:
                                holder.winnerName = String.valueOf(holder.playerBRadio.getText());
                                holder.winnerId = match.getCaptain();
                                break;
                        }
                    }
                }
        );
        // The opponent photo opens full size only when the image view holds a drawable whose
        // constant state differs from that of the drawable resource loaded by this id, and
        // getVenue is non-empty.
        holder.opponentCompletedLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable shown = holder.opponentImage.getDrawable();
                if(shown != null && shown.getConstantState() != context.getResources().getDrawable(2131232069).getConstantState()) {
                    if(!match.getVenue().equals("")) {
                        new FullPhotoPopup(context, R.layout.popup_photo_full, holder.opponentImage, match.getVenue(), null);
                    }
                }
            }
        });
        // This is the same check as the completed-layout label, for the entry layout's opponent
        // label.
        holder.opponentUploadedLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable shown = holder.opponentImage.getDrawable();
                if(shown != null && shown.getConstantState() != context.getResources().getDrawable(2131232069).getConstantState()) {
                    if(!match.getVenue().equals("")) {
                        new FullPhotoPopup(context, R.layout.popup_photo_full, holder.opponentImage, match.getVenue(), null);
                    }
                }
            }
        });
        // The own preview opens under the same drawable check, using myImage and getMatchType, and
        // only when getMatchType is non-empty.
        holder.uploadedImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!match.getMatchType().equals("")) {
                    Drawable shown = holder.myImage.getDrawable();
                    if(shown != null && shown.getConstantState() != context.getResources().getDrawable(2131232069).getConstantState()) {
                        if(!match.getMatchType().equals("")) {
                            new FullPhotoPopup(context, R.layout.popup_photo_full, holder.myImage, match.getMatchType(), null);
                        }
                    }
                }
            }
        });
    }


    @Override
    public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.card_carrom_scoreentery, parent, false);
        return new ScoreViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return matches != null ? matches.size() : 0;
    }

    /**
     * Holds one row's views plus state that lasts across binds. The two watchers are removed at
     * the next bind, and winnerName and winnerId are what submit sends.
     */
    public class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView matchNo, fileName, chooseButton, submitButton, finalPlayer1Score, finalPlayer2Score, oppStatusText, finalOppStatusText, teamAName, teamBName, uploadedImageLabel, opponentUploadedLabel, opponentCompletedLabel, editButton;
        EditText player1ScoreInput, player2ScoreInput;
        ImageView opponentImage, myImage;
        LinearLayout initialLayout, finalLayout;
        RadioButton playerARadio, playerBRadio;
        RadioGroup winnerRadioGroup;
        TextWatcher player1Watcher, player2Watcher;
        /**
         * Both winner fields start empty, so a submit before any score or radio choice sends empty
         * strings.
         */
        String winnerName = "";
        String winnerId = "";

        public ScoreViewHolder(View view) {
            super(view);
            matchNo = view.findViewById(R.id.matchno);
            fileName = view.findViewById(R.id.filename);
            chooseButton = view.findViewById(R.id.choose);
            submitButton = view.findViewById(R.id.submit);
            player1ScoreInput = view.findViewById(R.id.p1_score);
            player2ScoreInput = view.findViewById(R.id.p2_score);
            finalPlayer1Score = view.findViewById(R.id.final_p1_score);
            finalPlayer2Score = view.findViewById(R.id.final_p2_score);
            initialLayout = view.findViewById(R.id.initial_layout);
            finalLayout = view.findViewById(R.id.final_layout);
            oppStatusText = view.findViewById(R.id.tv_oppstatus);
            finalOppStatusText = view.findViewById(R.id.tvfinal_oppstatus);
            teamAName = view.findViewById(R.id.teamAname);
            teamBName = view.findViewById(R.id.teamBname);
            playerARadio = view.findViewById(R.id.rb_playerA);
            playerBRadio = view.findViewById(R.id.rb_playerB);
            winnerRadioGroup = view.findViewById(R.id.radiogroup);
            uploadedImageLabel = view.findViewById(R.id.uploadedimage);
            opponentUploadedLabel = view.findViewById(R.id.uncom_uploadedimage);
            opponentCompletedLabel = view.findViewById(R.id.com_uploadedimage);
            opponentImage = view.findViewById(R.id.img_activity);
            myImage = view.findViewById(R.id.my_img_activity);
            editButton = view.findViewById(R.id.edit);
            // Both opponent labels share one underlined text, and the preview label gets its own.
            // These are set once per holder, not on every bind.
            SpannableString content2 = new SpannableString("Opponent Image");
            content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
            opponentUploadedLabel.setText(content2);
            opponentCompletedLabel.setText(content2);
            SpannableString content3 = new SpannableString("Preview of screenshot");
            content3.setSpan(new UnderlineSpan(), 0, content3.length(), 0);
            uploadedImageLabel.setText(content3);

        }
    }
}
