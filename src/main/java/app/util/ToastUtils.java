/*
 * Shows a short toast, centred vertically, that uses a custom white layout instead of the default
 * toast look, and returns it so the caller can cancel it early.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.life.app.R;

public class ToastUtils {

    public static Toast showToast(Context context, String text) {
        Toast toast = new Toast(context);

        LayoutInflater i = LayoutInflater.from(context);
        // Inflated with a null parent because a toast view has none.
        View view = i.inflate(R.layout.custom_toast_white, null);
        TextView tv = view.findViewById(R.id.tv_text);
        tv.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(view);
        toast.show();
        return toast;
    }
}
