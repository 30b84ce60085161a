package app.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

/**
 * Submit handler for the report_dance dialog (video, audio and fotolity posts). It resolves a
 * reason and always routes it to submitReport, unless validation fails first.
 */
class ReportSubmitListener implements View.OnClickListener {
    /**
     * Parent listener that opened the report dialog; provides
     * {@code postType}, {@code activityId}, and {@code challengeName} for
     * routing the final call to {@link FeedAdapter#submitReport}.
     */
    final ReportDialogClickListener clickListener;
    /** The radio group listing the preset report reasons. */
    final RadioGroup reasonGroup;
    /** The inflated report dialog view (used to look up the checked radio button). */
    final View dialogView;
    /** The "other reason" free-text input; required when "Other" is selected. */
    final EditText reasonInput;
    /** The report dialog, passed on with the report. */
    final AlertDialog alertDialog;

    /**
     * Creates a new {@link ReportSubmitListener}.
     *
     * @param reportDialogClickListener the primary listener (route context)
     * @param reasonGroup               the preset-reason radio group
     * @param dialogView                the inflated dialog view
     * @param reasonInput               the free-text reason input
     * @param alertDialog               the report dialog
     */
    ReportSubmitListener(ReportDialogClickListener reportDialogClickListener, RadioGroup reasonGroup, View dialogView, EditText reasonInput, AlertDialog alertDialog) {
        this.clickListener = reportDialogClickListener;
        this.reasonGroup = reasonGroup;
        this.dialogView = dialogView;
        this.reasonInput = reasonInput;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Returns -1 when nothing is checked. In that case findViewById yields null, but only the
        // default branch runs, so the null button is never read.
        int selectedId = reasonGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = dialogView.findViewById(selectedId);

        // Resolve the selected reason from the radio group.
        String reason;
        // The strings "other" and "none" act as sentinels. A preset button whose label is exactly
        // "other" or "none" would be treated like the sentinel below.
        switch (selectedId) {
            case R.id.rb_one:
            case R.id.rb_two:
            case R.id.rb_three:
                // Pre-defined reason: use the radio button's label directly.
                reason = selectedRadioButton.getText().toString();
                break;
            case R.id.rb_five:
                // "Other" selected: the free-text input is read below.
                reason = "other";
                break;
            default:
                // Nothing selected.
                reason = "none";
                break;
        }
        FeedAdapter callerAdapter;
        String ridersId;
        String activityId;
        String challengeName;
        String optionName;
        AlertDialog dialog;
        String optionId;
        // The three post-type branches differ only in optionId: "dance" for videoPosts, empty for
        // fotolity, "music" otherwise. The other arguments are the same in every branch.
        if (reason.contentEquals("other")) {
            // "Other" selected: reveal free-text input and
            // validate that the user typed something.
            reasonInput.setVisibility(View.VISIBLE);
            // The text is trimmed, so input of only whitespace counts as empty and blocks
            // submission.
            reason = reasonInput.getText().toString().trim();
            if (reason.length() == 0) {
                reasonInput.requestFocus();
                reasonInput.setError("Please enter report");
                // Returns without dismissing the dialog, so the user can type a reason and tap
                // submit again.
                return;
            }
            if (clickListener.postType.equalsIgnoreCase("videoPosts")) {
                callerAdapter = clickListener.holder.feedAdapter;
                ridersId = clickListener.holder.riderId;
                activityId = clickListener.activityId;
                challengeName = clickListener.challengeName;
                optionName = "report";
                dialog = alertDialog;
                optionId = "dance";
            } else if (clickListener.postType.equalsIgnoreCase("fotolity")) {
                callerAdapter = clickListener.holder.feedAdapter;
                ridersId = clickListener.holder.riderId;
                activityId = clickListener.activityId;
                challengeName = clickListener.challengeName;
                optionName = "report";
                dialog = alertDialog;
                optionId = "";
            } else {
                callerAdapter = clickListener.holder.feedAdapter;
                ridersId = clickListener.holder.riderId;
                activityId = clickListener.activityId;
                challengeName = clickListener.challengeName;
                optionName = "report";
                dialog = alertDialog;
                optionId = "music";
            }
        } else if (reason.contentEquals("none")) {
            // No option chosen: show a toast and bail.
            Toast.makeText(clickListener.holder.feedAdapter.context, "Please select report", Toast.LENGTH_LONG).show();
            // The dialog stays open so the user can pick a reason.
            return;
        } else {
            // Pre-defined reason selected: hide the free-text input and submit.
            reasonInput.setVisibility(View.GONE);
            if (clickListener.postType.equalsIgnoreCase("videoPosts")) {
                callerAdapter = clickListener.holder.feedAdapter;
                ridersId = clickListener.holder.riderId;
                activityId = clickListener.activityId;
                challengeName = clickListener.challengeName;
                optionName = "report";
                dialog = alertDialog;
                optionId = "dance";
            } else if (clickListener.postType.equalsIgnoreCase("fotolity")) {
                callerAdapter = clickListener.holder.feedAdapter;
                ridersId = clickListener.holder.riderId;
                activityId = clickListener.activityId;
                challengeName = clickListener.challengeName;
                optionName = "report";
                dialog = alertDialog;
                optionId = "";
            } else {
                callerAdapter = clickListener.holder.feedAdapter;
                ridersId = clickListener.holder.riderId;
                activityId = clickListener.activityId;
                challengeName = clickListener.challengeName;
                optionName = "report";
                dialog = alertDialog;
                optionId = "music";
            }
        }
        // Every path that reaches this line has assigned all seven locals. The dialog is handed
        // over so submitReport can close it.
        callerAdapter.submitReport(ridersId, activityId, challengeName, optionName, reason, dialog, optionId);
    }
}
