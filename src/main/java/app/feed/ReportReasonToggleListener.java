package app.feed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * "Other" toggle for the report_alert dialog. Unlike OtherReasonToggleListener, it acts on the
 * adapter-wide commentInput, which ReportDialogClickListener sets for each dialog it opens.
 */
class ReportReasonToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Parent listener whose adapter owns the report dialog's free-text input;
     * its visibility flips based on the radio button state.
     */
    final ReportDialogClickListener clickListener;

    /**
     * Creates a new {@link ReportReasonToggleListener}.
     *
     * @param reportDialogClickListener the primary listener that opened the dialog
     */
    ReportReasonToggleListener(ReportDialogClickListener reportDialogClickListener) {
        this.clickListener = reportDialogClickListener;
    }

    /**
     * It reads commentInput when fired, so it follows the most recently opened report_alert
     * dialog.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Show the free-text reason input only when the "other" radio button is checked.
        clickListener.holder.feedAdapter.commentInput.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
