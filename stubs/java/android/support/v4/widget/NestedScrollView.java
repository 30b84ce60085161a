package android.support.v4.widget;

import android.content.Context;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's NestedScrollView. */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
