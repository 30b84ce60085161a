/*
 * Handles the Yes button of the edit confirmation by turning a read-only row back into the entry
 * layout, working directly on the holder instead of through the adapter's bind. It refills the
 * radios, score inputs, images and opponent status from the record. It then rewires update and
 * submit to listener objects that reach the holder, record, adapter and position through this
 * listener's EditScoreClickListener.
 */
package app.adapter;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import app.cricket.model.BallRecord;

class ConfirmEditListener implements DialogInterface.OnClickListener {
    final EditScoreClickListener editListener;

    ConfirmEditListener(EditScoreClickListener editScoreClickListener) {
        this.editListener = editScoreClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i2) {
        BallRecord ballRecord = editListener.match;
        CarromScoreAdapter carromScoreAdapter = editListener.adapter;
        CarromScoreAdapter.ScoreViewHolder scoreViewHolder = editListener.holder;
        Log.d("player1score", ballRecord.getUmpire()+"  "+ballRecord.getWeather());
        // Only the holder's views change here; the record itself is not modified, so a later bind
        // of this position again picks its layout from isFinished.
        scoreViewHolder.initialLayout.setVisibility(View.VISIBLE);
        scoreViewHolder.finalLayout.setVisibility(View.GONE);

        // The winner is taken from the record's saved scores.
        int score1Value = 0;
        if (!ballRecord.getUmpire().equals("")) {
            score1Value = Integer.parseInt(ballRecord.getUmpire());
        }
        int score2Value = 0;
        if (!ballRecord.getPlayer().equals("")) {
            score2Value = Integer.parseInt(ballRecord.getPlayer());
        }

        // The winner name comes straight from the record's getScore or getRuns, because the radio
        // texts are set only further down. Equal scores leave the winner fields as they were.
        if (score1Value > score2Value) {
            scoreViewHolder.playerARadio.setChecked(true);
            scoreViewHolder.winnerName = ballRecord.getScore();
            scoreViewHolder.winnerId = ballRecord.getBowlingTeam();
        }
        if (score2Value > score1Value) {
            scoreViewHolder.playerBRadio.setChecked(true);
            scoreViewHolder.winnerName = ballRecord.getRuns();
            scoreViewHolder.winnerId = ballRecord.getCaptain();
        }
        Glide.with(carromScoreAdapter.context).load(ballRecord.getMatchType()).into(scoreViewHolder.myImage);
        scoreViewHolder.playerARadio.setText(ballRecord.getScore());
        scoreViewHolder.playerBRadio.setText(ballRecord.getRuns());

        // A saved score replaces the input text; with no saved score, the input is cleared and the
        // hint is set.
        if(!ballRecord.getUmpire().isEmpty()) {
            // The inputs still carry the watchers from the last bind, so this setText and the ones
            // below run them, and they set the winner again from the input text.
            scoreViewHolder.player1ScoreInput.setText(ballRecord.getUmpire());
        } else {
            String teamName1 = ballRecord.getScore();
            String ht1 = teamName1;
            if(ht1.contains(" "))
                ht1 = teamName1.split(" ")[0];
            Spanned scoreHint1  = Html.fromHtml("<small>Enter " + ht1 +"'s score</small>");
            scoreViewHolder.player1ScoreInput.setText("");
            scoreViewHolder.player1ScoreInput.setHint(scoreHint1);
        }
        if(!ballRecord.getPlayer().isEmpty()) {
            scoreViewHolder.player2ScoreInput.setText(ballRecord.getPlayer());
        } else {
            String teamName2 = ballRecord.getRuns();
            String ht2 = teamName2;
            if(ht2.contains(" "))
                ht2 = teamName2.split(" ")[0];
            Spanned scoreHint2  = Html.fromHtml("<small>Enter " + ht2 +"'s score</small>");
            scoreViewHolder.player2ScoreInput.setText("");
            scoreViewHolder.player2ScoreInput.setHint(scoreHint2);
        }
        // Here the file name label shows getWeather, while bind puts getMatchType in the same
        // view.
        scoreViewHolder.fileName.setText(ballRecord.getWeather());
        // These listeners read the inputs and winner fields at click time through the chain back
        // to the holder, not values captured now.
        scoreViewHolder.chooseButton.setOnClickListener(new UpdateScoreClickListener(this));
        scoreViewHolder.submitButton.setOnClickListener(new SubmitScoreClickListener(this));
        if(ballRecord.getOvers().equals("") && ballRecord.getWickets().equals("")) {
            scoreViewHolder.oppStatusText.setText(ballRecord.getCoach()+" has not entered the score yet");
            scoreViewHolder.opponentUploadedLabel.setVisibility(View.GONE);
        }
        else {
            if(!ballRecord.getVenue().equals("")) {
                scoreViewHolder.opponentUploadedLabel.setVisibility(View.VISIBLE);
            }
            else {
                scoreViewHolder.opponentUploadedLabel.setVisibility(View.GONE);
            }
            Glide.with(carromScoreAdapter.context).load(ballRecord.getVenue()).into(scoreViewHolder.opponentImage);
            scoreViewHolder.oppStatusText.setText("Score as entered by " + ballRecord.getCoach() + ": ( "+ballRecord.getOvers()+" - "+ballRecord.getWickets()+" )" );
        }
        // Hiding the edit button matches the entry layout that bind produces.
        scoreViewHolder.editButton.setVisibility(View.GONE);
        dialog.cancel();
    }
}
