package android.support.v4.view;

import android.view.ViewGroup;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's helper does the work. */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
