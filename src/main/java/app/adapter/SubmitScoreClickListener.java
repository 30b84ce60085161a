package app.adapter;

import android.view.View;

import app.cricket.model.BallRecord;

/**
 * Submit button for a row opened through edit. It sends the row holder's winner fields as they
 * are at the moment of the click.
 */
class SubmitScoreClickListener implements View.OnClickListener {
    final ConfirmEditListener confirmListener;

    SubmitScoreClickListener(ConfirmEditListener confirmEditListener) {
        this.confirmListener = confirmEditListener;
    }

    @Override
    public void onClick(View view) {
        String score1 = confirmListener.editListener.holder.player1ScoreInput.getText().toString().trim();
        String score2 = confirmListener.editListener.holder.player2ScoreInput.getText().toString().trim();
        CarromScoreAdapter.ScoreEntryListener scoreEntryListener = confirmListener.editListener.adapter.listener;
        BallRecord ballRecord = confirmListener.editListener.match;
        scoreEntryListener.onSubmitScore(ballRecord, score1, score2, ballRecord.getOvers(), confirmListener.editListener.match.getWickets(), confirmListener.editListener.match.getVenue(), confirmListener.editListener.holder.winnerName, confirmListener.editListener.holder.winnerId);
    }
}
