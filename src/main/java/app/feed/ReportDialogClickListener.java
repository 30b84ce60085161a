package app.feed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Objects;

/**
 * Click handler on a feed card's report action. It picks the dialog layout from postType and wires
 * the submit and "Other" listeners for that layout.
 */
class ReportDialogClickListener implements View.OnClickListener {
    /** The {@link FeedAdapter.ActivityCardHolder} that opened the dialog. */
    final FeedAdapter.ActivityCardHolder holder;
    /**
     * The backend post-type key (e.g. {@code videoPosts}, {@code audioPosts},
     * {@code fotolity}).
     */
    final String postType;
    /** The activity ID being reported. */
    final String activityId;
    /** The challenge name of the reported post. */
    final String challengeName;
    /** View type; {@code map} shows the first two report reasons. */
    final String viewType;
    /** Activity name used to decide whether the first two report reasons are shown. */
    final String activityName;

    /**
     * Creates a new {@link ReportDialogClickListener}.
     *
     * @param holder        the row card holder used for nested context
     * @param postType      the backend post-type key
     * @param activityId    the activity ID being reported
     * @param challengeName the challenge name of the reported post
     * @param viewVal       view type checked against {@code map}
     * @param activityName  activity name used to gate the first two report reasons
     */
    ReportDialogClickListener(FeedAdapter.ActivityCardHolder holder, String postType, String activityId, String challengeName, String viewVal, String activityName) {
        this.holder = holder;
        this.postType = postType;
        this.activityId = activityId;
        this.challengeName = challengeName;
        this.viewType = viewVal;
        this.activityName = activityName;
    }

    @Override
    public void onClick(View view) {
        // Video, audio and fotolity posts use the "report_dance" dialog; all others use "report_alert".
        if (postType.equalsIgnoreCase("videoPosts") || postType.equalsIgnoreCase("audioPosts") || postType.equalsIgnoreCase("fotolity")) {
            Button btnYes;
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.feedAdapter.context);
            // Inflated with no parent, so the dialog supplies the layout parameters through
            // setView.
            View view1 = LayoutInflater.from(holder.feedAdapter.context).inflate(R.layout.report_dance, null);
            builder.setView(view1);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The background is cleared after show(), because the window exists by then.
            // requireNonNull throws if the dialog has no window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            EditText edit = view1.findViewById(R.id.et_report);
            RadioGroup rg = view1.findViewById(R.id.r_report);
            RadioButton r3 = view1.findViewById(R.id.rb_three);
            RadioButton r2 = view1.findViewById(R.id.rb_two);
            if (postType.equalsIgnoreCase("audioPosts")) {
                // Audio posts hide the third reason.
                r3.setVisibility(View.GONE);
            } else if (this.postType.equalsIgnoreCase("fotolity")) {
                // Fotolity reuses the dance report rows but relabels them.
                r2.setText("Poor Color Combination");
                r3.setText("Poor Design");
            }
            btnYes = view1.findViewById(R.id.btn_submit);
            ((RadioButton) view1.findViewById(R.id.rb_five)).setOnCheckedChangeListener(new OtherReasonToggleListener(this, edit));
            btnYes.setOnClickListener(new ReportSubmitListener(this, rg, view1, edit, dialog));
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(holder.feedAdapter.context);
            // This params map is filled but never read in this method.
            HashMap<String, String> params = new HashMap<>();
            params.put("ChallengeName", challengeName);
            params.put("RiderId", holder.riderId);
            params.put("ActivityId", activityId);
            View view2 = LayoutInflater.from(holder.feedAdapter.context).inflate(R.layout.report_alert, null);
            builder2.setView(view2);
            AlertDialog dialog2 = builder2.create();
            dialog2.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(dialog2.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // This assignment overwrites the adapter-wide field. ReportReasonToggleListener and
            // DanceReportSubmitListener both read it when triggered.
            holder.feedAdapter.commentInput = view2.findViewById(R.id.et_report);
            RadioGroup rg2 = view2.findViewById(R.id.r_report);
            RadioButton r1 = view2.findViewById(R.id.rb_one);
            RadioButton r22 = view2.findViewById(R.id.rb_two);
            // Matching uses case-sensitive contains. "Walk" already covers "Walking", and the same
            // holds for "Run" and "Cycle", so the longer checks add no matches.
            if (viewType.equalsIgnoreCase("map") || activityName.contains("Walk") || activityName.contains("Run") || activityName.contains("Cycle") || activityName.contains("Walking") || activityName.contains("Running") || activityName.contains("Cycling")) {
                r1.setVisibility(View.VISIBLE);
                r22.setVisibility(View.VISIBLE);
            } else {
                // Hide the first two reasons unless it is a map view or a walk/run/cycle activity.
                r1.setVisibility(View.GONE);
                r22.setVisibility(View.GONE);
            }
            Button btnYes2 = view2.findViewById(R.id.btn_submit);
            ((RadioButton) view2.findViewById(R.id.rb_five)).setOnCheckedChangeListener(new ReportReasonToggleListener(this));
            btnYes2.setOnClickListener(new DanceReportSubmitListener(this, rg2, view2, dialog2));
        }
    }
}
