package android.support.v4.content;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it): androidx's ContextCompat does the work. */
public class ContextCompat extends androidx.core.content.ContextCompat {
}
