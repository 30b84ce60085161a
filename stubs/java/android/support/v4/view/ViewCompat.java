package android.support.v4.view;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's ViewCompat does the work. */
public class ViewCompat extends androidx.core.view.ViewCompat {
}
