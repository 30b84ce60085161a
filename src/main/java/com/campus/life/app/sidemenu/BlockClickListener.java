/*
 * Handles a tap on the block option of the follow action dialog by asking for confirmation in a
 * second dialog that cannot be cancelled. It holds the action dialog, the user id, the row's
 * widgets and the position. On Yes, BlockConfirmListener reads these and passes them to
 * ContactListAdapter.blockUser. On No, BlockCancelListener only closes the confirmation.
 */
package com.campus.life.app.sidemenu;

import com.campus.life.app.R;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.util.PrefsHelper;

class BlockClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final Dialog dialog;
    final String userId;
    final ProgressBar progressBar;
    final Button followButton;
    final int position;
    final Button blockButton;

    BlockClickListener(ContactListAdapter adapter, Dialog dialog, String userId, ProgressBar progressBar, Button followButton, int position, Button blockButton) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.userId = userId;
        this.progressBar = progressBar;
        this.followButton = followButton;
        this.position = position;
        this.blockButton = blockButton;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
        // The message is read through PrefsHelper under the key block_msg, with the bundled
        // R.string.block text passed as the second argument.
        dialog.setMessage(PrefsHelper.getString2("block_msg", adapter.context.getResources().getString(R.string.block), adapter.context));
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new BlockConfirmListener(this));
        dialog.setNegativeButton("No", new BlockCancelListener(this));
        dialog.create().show();
    }
}
