/*
 * Asks for confirmation when the unfollow button in the block-or-unfollow dialog is tapped. It
 * holds the dialog, target number, progress bar and status button that WordGameActivity passed in.
 * UnfollowConfirmListener uses them to close that dialog and call unfollowUser, while
 * UnfollowCancelListener closes only the confirmation. The prompt comes from the unfollow_msg
 * preference, falling back to a string resource.
 */
package com.campus.life.app.wordgame;

import com.campus.life.app.R;

import app.util.PrefsHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

class
WordGameUnfollowListener implements View.OnClickListener {
    final WordGameActivity activity;
    final Dialog dialog;
    final String mobileNo;
    final ProgressBar progressBar;
    final TextView statusText;

    WordGameUnfollowListener(WordGameActivity activity, Dialog dialog, String mobileNo, ProgressBar progressBar, TextView statusText) {
        this.activity = activity;
        this.dialog = dialog;
        this.mobileNo = mobileNo;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder
                = new AlertDialog.Builder(activity.context

        );
        alertDialogBuilder.setMessage(PrefsHelper.getString("unfollow_msg", activity.context.getResources().getString(R.string.unfollow), activity.context));
        // Not cancelable, so the prompt closes only through Yes or No.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes", new UnfollowConfirmListener(this));
        alertDialogBuilder.setNegativeButton("No", new UnfollowCancelListener(this));
        AlertDialog alertDialog
                = alertDialogBuilder.create();
        alertDialog.show();
    }
}
