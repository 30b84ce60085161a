/*
 * Handles the unfollow option of the follow action dialog by showing a Yes/No confirmation that
 * cannot be cancelled. It keeps the action dialog, user id, row widgets and position.
 * UnfollowConfirmListener uses them to close that dialog and call the adapter's unfollowUser.
 * UnfollowCancelListener only closes the confirmation.
 */
package com.campus.life.app.sidemenu;

import com.campus.life.app.R;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.util.PrefsHelper;

class UnfollowClickListener implements View.OnClickListener {

    final ContactListAdapter  adapter;
    final Dialog dialog;
    final String userId;
    final ProgressBar progressBar;
    final Button followButton;
    /**
     * The position passed to showActionDialog, which is the index the row was bound with.
     */
    final int position;


    UnfollowClickListener(ContactListAdapter adapter, Dialog dialog, String userId, ProgressBar progressBar, Button followButton, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.userId = userId;
        this.progressBar = progressBar;
        this.followButton = followButton;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
        // The message is read through PrefsHelper under unfollow_msg, with the bundled
        // R.string.unfollow text passed as the second argument.
        dialog.setMessage(PrefsHelper.getString2("unfollow_msg", adapter.context.getResources().getString(R.string.unfollow), adapter.context));
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new UnfollowConfirmListener(this));
        dialog.setNegativeButton("No", new UnfollowCancelListener(this));

        dialog.create().show();
    }
}
