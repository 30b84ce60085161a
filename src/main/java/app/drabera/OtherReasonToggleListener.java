package app.drabera;

import android.view.View;
import android.widget.CompoundButton;

// Listen for toggle changes
class OtherReasonToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Reaches the adapter's otherReasonInput through the report listener, so it acts on the input
     * of the latest opened dialog.
     */
    final ReportClickListener reportListener;

    OtherReasonToggleListener(ReportClickListener reportClickListener) {
        this.reportListener = reportClickListener;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If the button is checked, show the custom input field.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        reportListener.adapter.otherReasonInput.setVisibility(visibility);
    }
}
