/*
 * Handles a tap on the block option in the follow options dialog by asking for confirmation before
 * anything is sent. Its fields hold what the later block call needs: the adapter, the options
 * dialog, user id, progress bar, status button and list position. ConfirmBlockListener reads them
 * back through its parent reference.
 */
package app.card;

import app.util.PrefsHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

// Block button in the options dialog
class BlockClickListener implements View.OnClickListener {
    final FollowAdapter adapter;
    final Dialog dialog;
    final String userId;
    final ProgressBar progressBar;
    final Button button;
    final int position;

    BlockClickListener(
            final FollowAdapter adapter,
            final Dialog dialog,
            final String userId,
            final ProgressBar progressBar,
            final Button button,
            final int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.userId = userId;
        this.progressBar = progressBar;
        this.button = button;
        this.position = position;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // The message is the stored "block_msg" preference, or the block string resource when none
        // is stored.
        String blockactionStr = PrefsHelper.getString2("block_msg", adapter.context.getResources().getString(R.string.block), adapter.context);
        builder.setMessage(blockactionStr);
        // Back press and outside taps do not close it, so only Yes or No do.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new ConfirmBlockListener(this));
        builder.setNegativeButton("No", new BlockDismissListener(this));
        builder.create().show();
    }
}
