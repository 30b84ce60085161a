/*
 * Replaces the options dialog with an edit dialog prefilled with the comment text. Its cancel
 * button is wired to CancelEditListener and its update button to SaveEditListener, which reads the
 * edited text from the EditText passed to it.
 */
package com.campus.life.app.myActivities;

import app.util.WindowInsetsHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.campus.life.app.R;

import androidx.appcompat.app.AlertDialog;

class EditOptionListener implements View.OnClickListener
{
    final CommentOptionsListener optionsListener;
    final AlertDialog dialog;

    EditOptionListener(CommentOptionsListener optionsListener, AlertDialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // The options dialog closes first, so only the edit dialog stays on screen.
        dialog.dismiss();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(optionsListener.viewHolder.adapter.context);

        View layout1 = LayoutInflater.from(optionsListener.viewHolder.adapter.context).inflate(R.layout.update_comment, null, false);
        new WindowInsetsHelper().applyToDialogView(optionsListener.viewHolder.adapter.context,layout1);
        builder1.setView(layout1);
        builder1.setCancelable(true);
        EditText commentET = layout1.findViewById(R.id.et_edit_comment);
        Button updateBtn = (Button) layout1.findViewById(R.id.btn_update);
        Button cancelBtn = (Button) layout1.findViewById(R.id.btn_cancel);

        commentET.setText(optionsListener.commentText);
        // Puts the cursor after the last character, so typing continues the existing text.
        commentET.setSelection(commentET.getText().length());

        final AlertDialog dialog1 = builder1.create();
        dialog1.show();

        cancelBtn.setOnClickListener(new CancelEditListener(this,dialog1));


        updateBtn.setOnClickListener(new SaveEditListener(this,dialog1,commentET));


    }
}
