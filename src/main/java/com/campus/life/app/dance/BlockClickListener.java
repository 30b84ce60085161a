/*
 * Handles a tap on the block button of the action dialog from DanceMainActivity.showActionDialog
 * by opening a Yes/No confirmation. The Yes and No handlers read this object's fields to finish or
 * drop the block.
 */
package com.campus.life.app.dance;

import app.util.PrefsHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

class BlockClickListener implements View.OnClickListener {
    final DanceMainActivity activity;
    final Dialog dialog;
    final String mobile;
    final ProgressBar progressBar;
    final TextView statusView;

    BlockClickListener(DanceMainActivity activity, Dialog dialog, String s, ProgressBar bar, TextView view) {
        this.activity = activity;
        this.dialog = dialog;
        this.mobile = s;
        this.progressBar = bar;
        this.statusView = view;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setMessage(PrefsHelper.getString2("block_msg", activity.context.getResources().getString(R.string.block), activity.context));
        // Not cancelable, so only Yes or No closes the confirmation; a back press or an outside
        // tap leaves it open.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new ConfirmBlockListener(this));
        builder.setNegativeButton("No", new CancelBlockListener(this));
        builder.create().show();
    }
}
