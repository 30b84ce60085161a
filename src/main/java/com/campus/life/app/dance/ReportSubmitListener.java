/*
 * Checks the report form when submit is tapped and sends it through DanceFeedAdapter.submitReport.
 * The checked radio button decides the reason: the label of rb_one, rb_two or rb_three, the typed
 * text for rb_five, or a prompt when nothing is checked.
 */
package com.campus.life.app.dance;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

class ReportSubmitListener implements View.OnClickListener {
    final ReportDialogClickListener dialogListener;
    final RadioGroup reasonGroup;
    final View dialogView;
    final EditText otherReasonInput;
    final AlertDialog dialog;

    ReportSubmitListener(ReportDialogClickListener dialogListener, RadioGroup reasonGroup, View dialogView, EditText otherReasonInput, AlertDialog dialog) {
        this.dialogListener = dialogListener;
        this.reasonGroup = reasonGroup;
        this.dialogView = dialogView;
        this.otherReasonInput = otherReasonInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With nothing checked this is -1, findViewById returns null and the default branch sets
        // "none", so selectedReason is not read.
        int selectedReasonId = reasonGroup.getCheckedRadioButtonId();
        RadioButton selectedReason = dialogView.findViewById(selectedReasonId);
        String value;

        switch (selectedReasonId) {
            case R.id.rb_one:
            case R.id.rb_two:
            case R.id.rb_three:
                value = selectedReason.getText().toString();
                break;
            // "other" means the reason comes from the text field rather than a label.
            case R.id.rb_five:
                value = "other";
                break;
            default:
                value = "none";
                break;
        }

        // An empty text field gets focus and an error and nothing is sent; otherwise the typed
        // text becomes the message.
        if (value.contentEquals("other")) {
            otherReasonInput.setVisibility(View.VISIBLE);
            String otherREason = otherReasonInput.getText().toString();
            if (otherREason.length() == 0) {
                otherReasonInput.requestFocus();
                otherReasonInput.setError("Please enter report");
            } else {
                DanceFeedAdapter adaper = dialogListener.videoHolder.outerAdapter();
                adaper.submitReport(adaper.riderId, dialogListener.imageId, adaper.eventId, "report", otherREason, dialog);
            }
        } else if (value.contentEquals("none")) {
            Toast.makeText(dialogListener.videoHolder.outerAdapter().context, "Please select report", Toast.LENGTH_LONG).show();
        } else {
            // Hides the text field for a listed reason. Both send paths pass issue type "report"
            // and the dialog, so a successful reply closes it.
            otherReasonInput.setVisibility(View.GONE);
            DanceFeedAdapter adaper = dialogListener.videoHolder.outerAdapter();
            adaper.submitReport(adaper.riderId, dialogListener.imageId, adaper.eventId, "report", value, dialog);
        }
    }
}
