package app.adapter;

import android.view.View;

import app.cricket.model.BallRecord;

/**
 * Update button for a row opened through edit: sends the trimmed inputs and the opponent fields
 * for the position captured at bind time.
 */
class UpdateScoreClickListener implements View.OnClickListener {
    final ConfirmEditListener confirmListener;

    UpdateScoreClickListener(ConfirmEditListener confirmEditListener) {
        this.confirmListener = confirmEditListener;
    }

    @Override
    public void onClick(View view) {
        String score1 = confirmListener.editListener.holder.player1ScoreInput.getText().toString().trim();
        String score2 = confirmListener.editListener.holder.player2ScoreInput.getText().toString().trim();
        // Clearing the row's winner name means a later submit sends an empty name unless a score
        // or radio change sets it again.
        confirmListener.editListener.holder.winnerName = "";
        CarromScoreAdapter.ScoreEntryListener scoreEntryListener = confirmListener.editListener.adapter.listener;
        BallRecord ballRecord = confirmListener.editListener.match;
        scoreEntryListener.onUpdateScore(ballRecord, confirmListener.editListener.position, score1, score2, ballRecord.getOvers(), confirmListener.editListener.match.getWickets(), confirmListener.editListener.match.getVenue());
    }
}
