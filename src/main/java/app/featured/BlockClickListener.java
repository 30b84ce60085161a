/*
 * Handles the block button of showUnfollowDialog by asking for confirmation in a non-cancelable
 * alert. It keeps the number, button, progress bar, outer dialog and fragment so
 * BlockConfirmListener can dismiss the outer dialog and call blockUser with them, while
 * BlockCancelListener closes just the alert.
 */
package app.featured;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

import app.util.PrefsHelper;

class BlockClickListener implements View.OnClickListener{
    final String number;
    final Button button;
    final ProgressBar progressBar;
    final Dialog dialog;
    final PeopleFragment peopleFragment;

    BlockClickListener(final PeopleFragment peopleFragment, final Dialog dialog, final String str, final ProgressBar progressBar, final Button button) {
        this.peopleFragment = peopleFragment;
        this.dialog = dialog;
        this.number = str;
        this.progressBar = progressBar;
        this.button = button;
    }

    public void onClick(final View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.peopleFragment.context);
        // The message is what PrefsHelper.getString2 returns for "block_msg", with
        // R.string.block's text as the second argument.
        builder.setMessage(PrefsHelper.getString2("block_msg", this.peopleFragment.context.getResources().getString(R.string.block), this.peopleFragment.context));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new BlockConfirmListener(this));
        builder.setNegativeButton("No", new BlockCancelListener(this));
        builder.create().show();
    }
}
