/*
 * Shows the free-text report field while the other-reason option is checked, and hides it when
 * unchecked.
 */
package com.campus.life.app.music;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

class OtherReasonToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ReportClickListener listener;
    final EditText reportInput;

    OtherReasonToggleListener(ReportClickListener listener, EditText reportInput) {
        this.listener = listener;
        this.reportInput = reportInput;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // GONE also removes the field's space from the dialog layout.
        reportInput.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
