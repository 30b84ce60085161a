package app.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

/**
 * Submit handler for the report_alert dialog. Fotolity posts go to submitReport with an empty
 * optionId; every other type goes to submitActivityReport.
 */
class DanceReportSubmitListener implements View.OnClickListener {
    /**
     * Parent listener that opened the dialog; provides the route context
     * (post type, activity id, challenge name) for the report call.
     */
    final ReportDialogClickListener clickListener;
    /**
     * The radio group listing the standard report reasons.
     */
    final RadioGroup reasonGroup;
    /**
     * The inflated report dialog view, used to look up the checked radio button.
     */
    final View dialogView;
    /**
     * The report dialog, passed on with the report.
     */
    final AlertDialog dialog;

    /**
     * Creates a new {@link DanceReportSubmitListener}.
     *
     * @param reportDialogClickListener the primary listener (route context)
     * @param reasonGroup               the reason radio group
     * @param dialogView                the inflated dialog view
     * @param dialog                    the report dialog
     */
    DanceReportSubmitListener(ReportDialogClickListener reportDialogClickListener, RadioGroup reasonGroup, View dialogView, AlertDialog dialog) {
        this.clickListener = reportDialogClickListener;
        this.reasonGroup = reasonGroup;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // -1 when nothing is checked. The null lookup result is then only reached on the "none"
        // path, which never reads it.
        int selectedId = reasonGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = dialogView.findViewById(selectedId);

        String reason;
        switch (selectedId) {
            case R.id.rb_one:
            case R.id.rb_two:
            case R.id.rb_three:
                // Pre-defined reason: use the radio button's label.
                reason = selectedRadioButton.getText().toString();
                break;
            case R.id.rb_five:
                // "Other" selected: require the user to type a reason.
                reason = "other";
                break;
            default:
                // Nothing selected.
                reason = "none";
                break;
        }

        if (reason.contentEquals("other")) {
            clickListener.holder.feedAdapter.commentInput.setVisibility(View.VISIBLE);
            // Unlike ReportSubmitListener, the text is not trimmed, so whitespace-only input
            // passes this check.
            reason = clickListener.holder.feedAdapter.commentInput.getText().toString();
            if (reason.length() == 0) {
                clickListener.holder.feedAdapter.commentInput.requestFocus();
                clickListener.holder.feedAdapter.commentInput.setError("Please enter report");
                return;
            } else if (clickListener.postType.equalsIgnoreCase("fotolity")) {
                clickListener.holder.feedAdapter.submitReport(clickListener.holder.riderId, clickListener.activityId, clickListener.challengeName, "report", reason, dialog, "");
                return;
            }
        } else if (!reason.contentEquals("none")) {
            clickListener.holder.feedAdapter.commentInput.setVisibility(View.GONE);
            if (clickListener.postType.equalsIgnoreCase("fotolity")) {
                clickListener.holder.feedAdapter.submitReport(clickListener.holder.riderId, clickListener.activityId, clickListener.challengeName, "report", reason, dialog, "");
                return;
            }
        } else {
            // No reason selected: show a toast and bail.
            Toast.makeText(clickListener.holder.feedAdapter.context, "Please select report", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only for non-fotolity posts with a non-empty reason, from either a preset button
        // or "Other".
        clickListener.holder.feedAdapter.submitActivityReport(clickListener.activityId, "1", reason, dialog);
    }
}
