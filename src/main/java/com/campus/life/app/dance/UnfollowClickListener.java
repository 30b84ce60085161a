/*
 * Handles a tap on the unfollow button of the action dialog built in
 * DanceMainActivity.showActionDialog by opening a Yes/No confirmation whose handlers read this
 * object's activity, dialog, number, progress bar and label.
 */
package com.campus.life.app.dance;

import app.util.PrefsHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

class UnfollowClickListener implements View.OnClickListener {
    final DanceMainActivity activity;
    final Dialog dialog;
    final String mobile;
    final ProgressBar progressBar;
    final TextView statusView;

    /**
     * The fields are final and set once here; the confirmation listeners read them later, after
     * the user answers.
     */
    UnfollowClickListener(DanceMainActivity activity, Dialog dialog, String s, ProgressBar bar, TextView view) {
        this.activity = activity;
        this.dialog = dialog;
        this.mobile = s;
        this.progressBar = bar;
        this.statusView = view;
    }

    public void onClick(View view) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.context);
        String unfollowMsg = PrefsHelper.getString2("unfollow_msg", activity.context.getResources().getString(R.string.unfollow), activity.context);
        alertDialogBuilder.setMessage(unfollowMsg);
        // Cancel is disabled, so only Yes or No closes the confirmation.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new ConfirmUnfollowListener(this));
        alertDialogBuilder.setNegativeButton("No", new CancelUnfollowListener(this));
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
