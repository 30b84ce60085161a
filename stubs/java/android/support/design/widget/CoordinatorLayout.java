package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it). The app's layouts use androidx's CoordinatorLayout, not this. */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
