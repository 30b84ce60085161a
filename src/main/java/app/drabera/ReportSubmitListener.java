/*
 * Checks the report dialog's choice and sends it. The checked radio button decides the reason:
 * rb_five needs text typed into the adapter's otherReasonInput, rb_one to rb_four send their own
 * label, and no selection shows a toast. Every accepted submit calls sendReportRequest with report
 * flag "1". That call closes the dialog only when the server reports success, so a failed attempt
 * can be submitted again from the same dialog.
 */
package app.drabera;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

// Handle Submit button click
class ReportSubmitListener implements View.OnClickListener {
    final ReportClickListener reportListener;
    final RadioGroup group;
    final View dialogView;
    final AlertDialog dialog;

    ReportSubmitListener(ReportClickListener reportClickListener, RadioGroup group, View dialogView, AlertDialog dialog) {
        this.reportListener = reportClickListener;
        this.group = group;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Returns -1 when nothing is checked. That falls to the default case, where rb is not
        // used.
        int selectedId = group.getCheckedRadioButtonId();
        RadioButton rb = dialogView.findViewById(selectedId);
        String reason;

        switch (selectedId) {
            case R.id.rb_five:
                {
                    reason = "other";
                    break;
                }
            case R.id.rb_four:
            case R.id.rb_one:
            case R.id.rb_three:
            case R.id.rb_two:
                {
                    // The button's visible label is sent as reportText, so changing its text in
                    // the layout changes what the server receives.
                    reason = rb.getText().toString();
                    break;
                }
            default:
                reason = "none";
                break;
        }

        if(reason.contentEquals("other")){
            // Show the custom input field when "Other" is selected.
            reportListener.adapter.otherReasonInput.setVisibility(View.VISIBLE);
            // The custom text is sent as typed, without trimming, so a box holding only spaces
            // passes the empty check.
            String customReason = reportListener.adapter.otherReasonInput.getText().toString();
            if (customReason.length()==0) {
                reportListener.adapter.otherReasonInput.requestFocus();
                reportListener.adapter.otherReasonInput.setError("Please enter report");
            } else {
                reportListener.adapter.sendReportRequest(reportListener.activityId, "1", customReason, reportListener.holder, dialog);
            }
        } else if(reason.contentEquals("none")){
            Toast.makeText(reportListener.adapter.context, "Please select report",
                    Toast.LENGTH_LONG).show();
        } else {
            // Hide the custom input field if not "Other" is selected.
            reportListener.adapter.otherReasonInput.setVisibility(View.GONE);
            reportListener.adapter.sendReportRequest(reportListener.activityId, "1", reason, reportListener.holder, dialog);
        }
    }
}
