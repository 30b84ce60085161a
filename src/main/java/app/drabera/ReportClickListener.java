/*
 * Handles a tap on a row's report area. For the user's own activity it only shows a refusal toast;
 * for any other row it shows a dialog built from the report_alert layout. The dialog's text box is
 * stored on the adapter's otherReasonInput, so the other-reason toggle and the submit listener can
 * both reach it. The rb_five option is wired to show or hide that box, and the radio group, view
 * and dialog go to a ReportSubmitListener. The row's ids and holder given at construction are what
 * the submit sends.
 */
package app.drabera;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Objects;

class ReportClickListener implements View.OnClickListener {
    final BulkActivityAdapter adapter;
    final boolean isSame;
    final String challengeId;
    final BulkActivityAdapter.BulkActivityViewHolder holder;
    final String activityId;

    ReportClickListener(BulkActivityAdapter adapter, boolean isSame, String challengeId, BulkActivityAdapter.BulkActivityViewHolder holder, String activityId) {
        this.adapter = adapter;
        this.isSame = isSame;
        this.challengeId = challengeId;
        this.holder = holder;
        this.activityId = activityId;
    }

    public void onClick(View view) {
        if (isSame) {
            Toast.makeText(adapter.context, "you can't report your activity", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("ChallengeName", challengeId);
        hm.put("RiderId", holder.riderId);
        hm.put("ActivityId", activityId);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        View view1 = LayoutInflater.from(adapter.context).inflate(R.layout.report_alert, null);
        builder.setView(view1);

        AlertDialog dialog = builder.create();
        dialog.show();

        // The transparent background is set only from KitKat on, and requireNonNull throws if the
        // dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        // Replaces any box from an earlier dialog, so the adapter always points at the newest one.
        adapter.otherReasonInput = (EditText) view1.findViewById(R.id.et_report);
        final RadioGroup group = (RadioGroup) view1.findViewById(R.id.r_report);
        Button submit = (Button) view1.findViewById(R.id.btn_submit);

        RadioButton otherRadio = (RadioButton) view1.findViewById(R.id.rb_five);

        otherRadio.setOnCheckedChangeListener(new OtherReasonToggleListener(this));

        submit.setOnClickListener(new ReportSubmitListener(this, group, view1, dialog));
    }
}
