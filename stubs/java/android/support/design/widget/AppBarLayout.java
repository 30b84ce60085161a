package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it). The app's layouts use Material's AppBarLayout, not this. */
public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract int getTotalScrollRange();

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
