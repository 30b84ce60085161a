/*
 * Handles the report action on a row of MyActivitiesAdapter. The rider's own activity only gets a
 * toast. For any other activity, a dialog opens with reason options, a comment box and a submit
 * button. The comment box is stored in the adapter's commentInput field, where
 * ReportCheckedListener and ReportSubmitListener read it through this listener. Submitting is left
 * to ReportSubmitListener, which receives the option group, the dialog view and the dialog so it
 * can close it.
 */
package com.campus.life.app.myActivities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Objects;

class ReportClickListener implements View.OnClickListener {
    final MyActivitiesAdapter adapter;
    final boolean isOwn;
    final String challengeName;
    final MyActivitiesAdapter.MyActivitiesViewHolder holder;
    final String activityId;

    ReportClickListener(
            MyActivitiesAdapter adapter,
            boolean isOwn,
            String challengeName,
            MyActivitiesAdapter.MyActivitiesViewHolder holder,
            String activityId)
    {
        this.adapter = adapter;
        this.isOwn=isOwn;
        this.challengeName=challengeName;
        this.holder=holder;
        this.activityId=activityId;
    }

    @Override
    public void onClick(View view) {
        // The ownership flag is fixed when the listener is created, so a tap never opens the
        // dialog for the rider's own activity.
        if (isOwn) {
            Toast.makeText(adapter.context, "you can't report your activity", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("ChallengeName", challengeName);
            map.put("RiderId", holder.currentRiderId);
            map.put("ActivityId", activityId);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(adapter.context);
            View view1 = LayoutInflater.from(adapter.context).inflate(R.layout.report_alert,null);

            builder1.setView(view1);
            AlertDialog dialog = builder1.create();
            dialog.show();

            // The transparent window background lets the layout's own shape show; the window
            // exists once the dialog has been shown, and requireNonNull turns a missing window
            // into an exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = dialog.getWindow();
                Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Overwrites the adapter's shared field, so the listeners always act on the comment
            // box of the most recently opened report dialog.
            adapter.commentInput = view1.findViewById(R.id.et_report);
            RadioGroup group = view1.findViewById(R.id.r_report);
            Button submitButton = view1.findViewById(R.id.btn_submit);
            RadioButton rb_more = view1.findViewById(R.id.rb_five);
            // Only the fifth option controls whether the comment box is visible.
            rb_more.setOnCheckedChangeListener(new ReportCheckedListener(this));

            submitButton.setOnClickListener(new ReportSubmitListener(this,group,view1,dialog));
        }
    }

}
