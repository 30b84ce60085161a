/*
 * Opens the report dialog for one music card, using the adapter's context. It hides the third
 * reason option, lets the fifth option toggle the free-text field, and passes submit taps to
 * SubmitReportListener, which sends the report through MusicAdapter.sendReport.
 */
package com.campus.life.app.music;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.campus.life.app.R;

import java.util.Objects;

class ReportClickListener implements View.OnClickListener {
    final MusicAdapter.MusicViewHolder holder;
    final String imageId;

    ReportClickListener(MusicAdapter.MusicViewHolder holder, String imageId) {
        this.holder = holder;
        this.imageId = imageId;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.getAdapter().context);
        View view1 = LayoutInflater.from(holder.getAdapter().context).inflate(R.layout.report_dance, null);
        builder.setView(view1);
        // The dialog is shown before its views are wired. Those views already exist, because they
        // were inflated with the layout above.
        final AlertDialog dialog = builder.create();
        dialog.show();
        // On KitKat and later the dialog window is made transparent so the layout's own background
        // shows. requireNonNull throws if the shown dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = dialog.getWindow();
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final EditText etReport = view1.findViewById(R.id.et_report);
        final RadioGroup rgReport = view1.findViewById(R.id.r_report);
        final RadioButton rb3 = view1.findViewById(R.id.rb_three);
        // Only rb_one, rb_two and rb_five stay visible as choices.
        rb3.setVisibility(View.GONE);
        Button btSubmit = view1.findViewById(R.id.btn_submit);
        final RadioButton check = view1.findViewById(R.id.rb_five);
        check.setOnCheckedChangeListener(new OtherReasonToggleListener(this, etReport));
        // The submit listener gets the dialog so that sendReport can close it after a successful
        // reply.
        btSubmit.setOnClickListener(new SubmitReportListener(this, rgReport, view1, etReport, dialog));
    }
}
