/*
 * Handles the unfollow button of showUnfollowDialog by showing a non-cancelable Yes/No alert. It
 * carries the number, button, progress bar, outer dialog and fragment so UnfollowConfirmListener
 * can close both dialogs and call unfollowUser, while UnfollowCancelListener closes only the
 * alert.
 */
package app.featured;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

import app.util.PrefsHelper;

class UnfollowClickListener implements View.OnClickListener{
    final String number;
    final ProgressBar progressBar;
    final Button button;
    final Dialog dialog;
    final PeopleFragment peopleFragment;

    UnfollowClickListener(final PeopleFragment peopleFragment, final Dialog dialog,final String str, final ProgressBar progressBar, final Button button) {
        this.peopleFragment = peopleFragment;
        this.dialog = dialog;
        this.number = str;
        this.progressBar = progressBar;
        this.button = button;
    }

    public void onClick(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.peopleFragment.context);
        // The message comes from PrefsHelper.getString2 under "unfollow_msg", given
        // R.string.unfollow's text as the second argument.
        builder.setMessage(PrefsHelper.getString2("unfollow_msg", this.peopleFragment.context.getResources().getString(R.string.unfollow), this.peopleFragment.context));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new UnfollowConfirmListener(this));
        builder.setNegativeButton("No", new UnfollowCancelListener(this));
        builder.create().show();
    }
}
