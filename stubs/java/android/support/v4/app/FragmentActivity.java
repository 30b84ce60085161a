package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the Android support library (not served; the refresh layout library from Maven Central is built on it). The app's activities are androidx ones, not this. */
public abstract class FragmentActivity extends Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
