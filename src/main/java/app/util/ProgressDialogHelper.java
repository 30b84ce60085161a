package app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Please wait" dialog shown while a request runs; it can't be cancelled by the user.
 */
public class ProgressDialogHelper {
    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context) {
        return create(context);
    }

    public static ProgressDialog show(Context context) {
        ProgressDialog dialog = create(context);
        dialog.show();
        return dialog;
    }
}
