/*
 * Reads the chosen reason when the report dialog's submit button is pressed, then either asks for
 * more input or passes the report to the adapter's sendReport. The first four options send their
 * own label as the reason. The fifth option means "other" and requires a typed comment, which is
 * sent in place of a label. With nothing chosen, the user is only asked to select a reason.
 */
package com.campus.life.app.myActivities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

class ReportSubmitListener implements View.OnClickListener {
    final ReportClickListener outer;
    final RadioGroup group;
    final View view;
    final AlertDialog dialog;

    ReportSubmitListener(
            ReportClickListener outer,
            RadioGroup group,
            View view,
            AlertDialog dialog)
    {
        this.outer=outer;
        this.group=group;
        this.view=view;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        String reportStatus = "";
        // With nothing checked, the id matches no case, so the reason becomes "none" and the
        // looked-up button is never read.
        int selectedId = group.getCheckedRadioButtonId();

        RadioButton radioButton = view.findViewById(selectedId);
        switch (selectedId) {
            case R.id.rb_one:
            case R.id.rb_two:
            case R.id.rb_three:
            case R.id.rb_four:
                reportStatus = radioButton.getText().toString();
                break;
            case R.id.rb_five:
                reportStatus = "other";
                break;
            default:
                reportStatus = "none";
                break;
        }

        // The comment box is made visible again before it is read, so a validation error on it can
        // be seen.
        if (reportStatus.contentEquals("other")){
            outer.adapter.commentInput.setVisibility(View.VISIBLE);

            String comment = outer.adapter.commentInput.getText().toString();

            // An empty comment puts focus and an error on the field and keeps the dialog open, so
            // the user can type and submit again.
            if (comment.length() == 0) {
                outer.adapter.commentInput.requestFocus();
                outer.adapter.commentInput.setError("Please enter report");
            } else {
                outer.adapter.sendReport(outer.activityId, "1", comment, outer.holder, dialog);
            }
        }else {
            if (reportStatus.contentEquals("none")){
                Toast.makeText(outer.adapter.context, "Please select report",Toast.LENGTH_LONG).show();
            }else {
                // For a listed reason, the comment box is hidden, and only the option's label is
                // sent as the report text.
                outer.adapter.commentInput.setVisibility(View.GONE);
                outer.adapter.sendReport(outer.activityId, "1", reportStatus, outer.holder, dialog);
            }
        }
    }
};
