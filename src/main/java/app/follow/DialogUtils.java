package app.follow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

import java.util.Objects;

/**
 * Utility class for displaying common dialog and toast messages.
 */
public class DialogUtils {

    /**
     * Show a simple message dialog with an OK button.
     *
     * @param context the context to show the dialog in
     * @param message the message to display
     */
    @SuppressLint("NewApi")
    public static void showMessageDialog(Context context, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.alert, null, false);
        alert.setView(view);
        // With cancel disabled, back and outside taps do nothing, so the OK view is the only way
        // to close the dialog.
        alert.setCancelable(false);
        TextView ok = (view.findViewById(R.id.tv_ok));
        TextView alertDescription = (view.findViewById(R.id.alert));
        alertDescription.setText(message);
        final AlertDialog d = alert.create();
        d.show();
        // The window exists only after show(), so the transparent background must be set after it;
        // setting it lets the inflated layout's own shape show instead of the default dialog
        // frame.
        Objects.requireNonNull(d.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              d.dismiss();
            }
        });
    }

    /**
     * Show a short toast message.
     *
     * @param context the context to show the toast in
     * @param message the message to display
     */
    public static void showToast(Context context, String message) {
        // A null context makes this a silent no-op instead of a crash, unlike showMessageDialog,
        // which needs a non-null context.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
