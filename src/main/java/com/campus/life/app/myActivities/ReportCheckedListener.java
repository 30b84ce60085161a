/*
 * Shows the report comment box while the dialog's fifth option is checked and hides it when that
 * option is unchecked, reaching the box through the adapter field.
 */
package com.campus.life.app.myActivities;

import android.view.View;
import android.widget.CompoundButton;

class ReportCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ReportClickListener outer;

    ReportCheckedListener(ReportClickListener outer)
    {
        this.outer=outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            outer.adapter.commentInput.setVisibility(View.VISIBLE);
        } else {
            outer.adapter.commentInput.setVisibility(View.GONE);
        }
    }
};
