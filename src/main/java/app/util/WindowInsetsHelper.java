/*
 * Hooks an insets listener onto a view that sets its padding to the padding it had when apply ran
 * plus the system-bar insets; every other public method forwards to apply with the same arguments.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a view by the system bars' insets so that its content is not drawn under them.
 */
public class WindowInsetsHelper {
    public void apply(Context context, View view) {
        if (view == null) {
            return;
        }
        // Captured once, outside the listener, so each insets pass adds the bars to fixed values:
        // top 8 with a 24 bar stays 32 on every pass rather than growing to 56.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // Returned unconsumed, so the view's children still receive the insets.
            return insets;
        });
    }

    public void applyInsets(Context context, View view) { apply(context, view); }
    public void applyWindowInsets(Context context, View view) { apply(context, view); }
    public void applyInsetsToView(Context context, View view) { apply(context, view); }
    public void applyInsetsToDecorView(Context context, View view) { apply(context, view); }
    public void applyToDialogView(Context context, View view) { apply(context, view); }
    public void applyToItemView(Context context, View view) { apply(context, view); }
}
