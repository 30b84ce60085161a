package app.feed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Visibility listener for the "Other" radio button in the report_dance dialog. It flips the
 * free-text reason input so it is shown only while "Other" stays checked.
 */
class OtherReasonToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Parent listener that opened the report dialog.
     */
    final ReportDialogClickListener clickListener;
    /**
     * The free-text reason input that becomes visible when the "Other" radio
     * is checked.
     */
    final EditText reasonInput;

    /**
     * Creates a new {@link OtherReasonToggleListener}.
     *
     * @param reportDialogClickListener the primary listener that opened the
     *                                  report dialog
     * @param reasonInput               the free-text reason input to show or hide
     */
    OtherReasonToggleListener(ReportDialogClickListener reportDialogClickListener, EditText reasonInput) {
        this.clickListener = reportDialogClickListener;
        this.reasonInput = reasonInput;
    }

    /**
     * A radio button fires this for both check and uncheck. Picking a preset reason unchecks
     * "Other", which hides the input again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Show the free-text reason field when "Other" is checked; hide it
        // when any preset reason is selected.
        reasonInput.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
