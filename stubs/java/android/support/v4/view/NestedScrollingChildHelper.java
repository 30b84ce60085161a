package android.support.v4.view;

import android.view.View;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's helper does the work. */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
