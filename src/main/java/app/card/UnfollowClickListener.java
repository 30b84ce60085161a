/*
 * Handles the unfollow option of the follow options dialog by showing a Yes/No confirmation. Its
 * fields carry the adapter, options dialog, user id, progress bar, button and position through to
 * ConfirmUnfollowListener. That listener reads them via its parent reference.
 */
package app.card;

import app.util.PrefsHelper;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

// Unfollow button in the options dialog
class UnfollowClickListener implements View.OnClickListener {
    final FollowAdapter adapter;
    final Dialog dialog;
    final String userId;
    final ProgressBar progressBar;
    final Button button;
    final int position;

    UnfollowClickListener(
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
        // The message is the stored "unfollow_msg" preference, or the unfollow string resource
        // when none is stored.
        String unfollowactionStr = PrefsHelper.getString2("unfollow_msg", adapter.context.getResources().getString(R.string.unfollow), adapter.context);
        builder.setMessage(unfollowactionStr);
        // Back press and outside taps do not close it, so only Yes or No do.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new ConfirmUnfollowListener(this));
        builder.setNegativeButton("No", new UnfollowDismissListener(this));
        builder.create().show();
    }
}
