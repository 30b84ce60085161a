/*
 * Checks the report dialog when submit is tapped and passes the chosen reason to
 * MusicAdapter.sendReport. The first two options send their label text, the fifth sends the typed
 * message, and no choice shows a prompt instead.
 */
package com.campus.life.app.music;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

class SubmitReportListener implements View.OnClickListener {
    final ReportClickListener listener;
    final RadioGroup reportGroup;
    final View dialogView;
    final EditText reportInput;
    final AlertDialog dialog;

    SubmitReportListener(ReportClickListener listener, RadioGroup reportGroup, View dialogView, EditText reportInput, AlertDialog dialog) {
        this.listener = listener;
        this.reportGroup = reportGroup;
        this.dialogView = dialogView;
        this.reportInput = reportInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // getCheckedRadioButtonId gives -1 when nothing is checked, so radioButton is null then.
        // It is only read in the rb_one and rb_two case.
        int selectId = reportGroup.getCheckedRadioButtonId();
        RadioButton radioButton = dialogView.findViewById(selectId);
        String report = "none";
        // Any other id, including no selection, leaves report as "none".
        switch (selectId) {
            case R.id.rb_one:
            case R.id.rb_two:
                report = radioButton.getText().toString();
                break;
            case R.id.rb_five:
                report = "other";
                break;
        }
        if (report.contentEquals("other")) {
            reportInput.setVisibility(View.VISIBLE);
            String reportMsg = reportInput.getText().toString();
            // An empty message keeps the dialog open, moves focus to the field and marks it with
            // an error, so no request is sent.
            if (reportMsg.length() == 0) {
                reportInput.requestFocus();
                reportInput.setError("Please enter report");
            } else {
                listener.holder.getAdapter().sendReport(
                        listener.holder.getAdapter().riderId,
                        listener.imageId,
                        listener.holder.getAdapter().eventId,
                        "report",
                        reportMsg,
                        dialog);
            }
        } else if (report.contentEquals("none")) {
            Toast.makeText(listener.holder.getAdapter().context, "Please select report", Toast.LENGTH_LONG).show();
        } else {
            reportInput.setVisibility(View.GONE);
            // Both send paths pass "report" as the issue and use the adapter's riderId and
            // eventId. The reason label or the typed text goes in the message field.
            listener.holder.getAdapter().sendReport(
                    listener.holder.getAdapter().riderId,
                    listener.imageId,
                    listener.holder.getAdapter().eventId,
                    "report",
                    report,
                    dialog);
        }
    }
}
