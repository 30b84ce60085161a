package android.support.v4.view;

import android.content.Context;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's ViewPager. */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
