/*
 * Shows the free-text reason field while the radio button it is attached to (rb_five in the report
 * dialog) is checked, and hides it otherwise.
 */
package com.campus.life.app.dance;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

class OtherReasonToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditText otherReasonInput;
    final ReportDialogClickListener dialogListener;

    OtherReasonToggleListener(ReportDialogClickListener dialogListener, EditText otherReasonInput) {
        this.dialogListener = dialogListener;
        this.otherReasonInput = otherReasonInput;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        otherReasonInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
