/*
 * Opens a Yes/No dialog before a read-only score row is made editable again. Yes runs
 * ConfirmEditListener and No runs CancelEditListener. Both receive this listener, whose fields
 * carry the adapter, record, holder and position captured at bind.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cricket.model.BallRecord;

class EditScoreClickListener implements View.OnClickListener {
    final CarromScoreAdapter adapter;
    final BallRecord match;
    final CarromScoreAdapter.ScoreViewHolder holder;
    final int position;

    EditScoreClickListener(CarromScoreAdapter carromScoreAdapter, BallRecord ballRecord, CarromScoreAdapter.ScoreViewHolder scoreViewHolder, int i) {
        this.adapter = carromScoreAdapter;
        this.match = ballRecord;
        this.holder = scoreViewHolder;
        this.position = i;
    }


    @Override
    public void onClick(View view) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
        alertDialogBuilder.setMessage("Are you sure! you want to edit the score");
        // With cancelling disabled, a back press or an outside tap does not close the dialog; only
        // Yes or No does.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new ConfirmEditListener(this));
        alertDialogBuilder.setNegativeButton("No", new CancelEditListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
