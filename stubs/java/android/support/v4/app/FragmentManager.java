package android.support.v4.app;

import java.util.List;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it). The app's screens are androidx ones, so none hands out one of these. */
public abstract class FragmentManager {
    public abstract List<Fragment> getFragments();
}
