package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's RecyclerView. */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
