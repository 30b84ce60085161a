package android.support.v4.view;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's interface. */
public interface ScrollingView extends androidx.core.view.ScrollingView {
}
