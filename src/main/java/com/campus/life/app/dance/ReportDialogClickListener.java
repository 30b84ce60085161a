/*
 * Opens the report dialog for one dance video card when its report button is tapped. It inflates
 * report_dance into a new AlertDialog on the adapter's context and shows it. It then wires rb_five
 * to toggle the free-text field and hands the submit button a ReportSubmitListener that carries
 * the holder's imageId.
 */
package com.campus.life.app.dance;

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

import java.util.Objects;

class ReportDialogClickListener implements View.OnClickListener {
    final DanceFeedAdapter.VideoViewHolder videoHolder;
    /**
     * Id of the video being reported: the trimmed matchStatus taken in bind.
     */
    final String imageId;

    ReportDialogClickListener(DanceFeedAdapter.VideoViewHolder videoHolder, String imageId) {
        this.videoHolder = videoHolder;
        this.imageId = imageId;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(videoHolder.outerAdapter().context);
        LayoutInflater inflater = LayoutInflater.from(videoHolder.outerAdapter().context);
        View reportView = inflater.inflate(R.layout.report_dance, null);
        alertDialog.setView(reportView);
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the window background transparent, so only the layout's own drawing shows;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // our widget initialisation
        EditText other = reportView.findViewById(R.id.et_report);
        RadioGroup group = reportView.findViewById(R.id.r_report);
        Button submit = reportView.findViewById(R.id.btn_submit);
        RadioButton five = reportView.findViewById(R.id.rb_five);

        five.setOnCheckedChangeListener(new OtherReasonToggleListener(this, other));

        // A new submit listener for each dialog, holding the dialog so submitReport can dismiss it
        // on success.
        submit.setOnClickListener(new ReportSubmitListener(this, group, reportView, other, dialog));
    }
}
