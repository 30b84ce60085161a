/*
 * Handles the options dialog's delete button: it closes the dialog and asks the adapter to post a
 * "delete" request. The row is removed only after the server answers with resultStatus true.
 */
package com.campus.life.app.myActivities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DeleteOptionListener implements View.OnClickListener
{
    final CommentOptionsListener optionsListener;
    final AlertDialog dialog;

    DeleteOptionListener(CommentOptionsListener optionsListener, AlertDialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        optionsListener.viewHolder.adapter.postCommentRequest(optionsListener.commentId,"deleted","delete",optionsListener.position);
    }
}
