package android.support.v4.view;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's interface, so nested scrolls reach the refresh layout. */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
