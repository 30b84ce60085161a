/*
 * Sends the edited comment as an "update" request through the adapter, or shows a toast if the
 * field is empty; on success the adapter's change listener is called.
 */
package com.campus.life.app.myActivities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

class SaveEditListener implements View.OnClickListener
{
    final EditOptionListener editListener;
    final AlertDialog dialog;
    final EditText editText;


    SaveEditListener(EditOptionListener editListener, AlertDialog dialog, EditText editText) {
        this.editListener = editListener;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the check, so an empty field also closes the edit dialog and
        // the user must reopen it.
        dialog.dismiss();
        String updatedComment = editText.getText().toString();
        // Only zero-length text is refused; whitespace-only text is sent.
        if(updatedComment.length()==0)
        {
            Toast.makeText(editListener.optionsListener.viewHolder.adapter.context, "Please write a comment", Toast.LENGTH_SHORT).show();
        }
        else {

            editListener.optionsListener.viewHolder.adapter.postCommentRequest(editListener.optionsListener.commentId,updatedComment,"update",editListener.optionsListener.position);
        }
    }
}
