package android.support.v4.app;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it). The app's screens are androidx ones, so none holds one of these. */
public abstract class Fragment {
}
