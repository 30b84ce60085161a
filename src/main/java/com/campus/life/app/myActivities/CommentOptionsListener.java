/*
 * Opens the edit/delete/cancel dialog for a comment row the rider owns, and gives each button a
 * listener that holds this object and the dialog. The child listeners reach the adapter, context,
 * comment id, text and position through the fields kept here, all fixed at the bind that created
 * this listener.
 */
package com.campus.life.app.myActivities;

import app.util.WindowInsetsHelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.campus.life.app.R;

import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

class CommentOptionsListener implements View.OnClickListener
{
    final CommentAdapter.CommentViewHolder viewHolder;
    final String commentText;
    final String commentId;
    /**
     * Adapter position at bind time; the delete path uses it once the server confirms.
     */
    final int position;

    CommentOptionsListener(CommentAdapter.CommentViewHolder viewHolder, String commentText, String commentId, int position) {
        this.viewHolder = viewHolder;
        this.commentText = commentText;
        this.commentId = commentId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.adapter.context);

        View optionsLayout = LayoutInflater.from(viewHolder.adapter.context).inflate(R.layout.edit_comment,null,false);
        new WindowInsetsHelper().applyToDialogView(viewHolder.adapter.context,optionsLayout);
        builder.setView(optionsLayout);
        builder.setCancelable(true);
        TextView editButton = optionsLayout.findViewById(R.id.tv_edit);
        TextView deleteButton = optionsLayout.findViewById(R.id.tv_delete);
        TextView cancelButton = optionsLayout.findViewById(R.id.tv_cancel);

        final AlertDialog dialog = builder.create();
        // The window is read only after show; requireNonNull throws if it is still absent, and
        // otherwise the window is given a transparent background.
        dialog.show();

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton.setOnClickListener(new DismissDialogListener(this,dialog));

        editButton.setOnClickListener(new EditOptionListener(this,dialog));

        deleteButton.setOnClickListener(new DeleteOptionListener(this,dialog));
    }
}
