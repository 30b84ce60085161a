package com.campus.life.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Shared by the tests and the start command: the stand-in server, the main looper, the screen. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The stand-in server of this test run; the app's endpoints point at it. Also gives the
     * device the id that a real device always has (Robolectric's is unset), and the cipher modes
     * Android provides that the plain JVM lacks (the app's local databases encrypt with them).
     */
    public static StandInServer server() {
        if (java.security.Security.getProvider("BC") == null) {
            java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // FileProvider keeps each authority's roots in a static cache, which would still hold an
        // earlier test's files directory.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return StandInServer.shared();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * What the newest payment result dialog says ("Payment of Rs.80 failed!"), "" while none shows:
     * the paid screens show one when the gateway answers.
     */
    public static String paymentResult() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        View status = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_payment_status);
        return status == null ? "" : ((TextView) status).getText().toString();
    }

    /**
     * The number that a clock or counter shows: "01:05" and "00:01:05" are 65 seconds, "3" is 3;
     * -1 when it shows no number. Screens' timer threads run on the real clock, so a test waits
     * until a reading is past a bound: an exact reading shows for a second or two only.
     */
    public static int reading(TextView view) {
        int value = 0;
        for (String part : view.getText().toString().trim().split(":")) {
            if (!part.matches("\\d+")) {
                return -1;
            }
            value = value * 60 + Integer.parseInt(part);
        }
        return value;
    }

    /** Lets the main looper's clock run on, firing what was posted with a delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity followStartedActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's WebView loads no page: this tells the screen's web views that their pages
     * finished loading, as the browser engine would.
     */
    public static void finishPageLoads(Activity activity) {
        finishPageLoads(activity.getWindow().getDecorView());
    }

    private static void finishPageLoads(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            if (shadowOf(web).getWebViewClient() != null && shadowOf(web).getLastLoadedUrl() != null) {
                shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishPageLoads(group.getChildAt(i));
            }
        }
    }

    /**
     * The page that the web view loaded last, as the stand-in server answers its address
     * (Robolectric's WebView fetches none); it must be an HTML page.
     */
    public static String loadedPage(WebView web) {
        String address = shadowOf(web).getLastLoadedUrl();
        try {
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
            if (page.getResponseCode() != 200 || !page.getContentType().startsWith("text/html")) {
                throw new AssertionError(address + " is not a page: " + page.getResponseCode() + " " + page.getContentType());
            }
            try (java.io.InputStream in = page.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(address, e);
        }
    }

    /** The texts of the visible text views under the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Picks the titled item of the popup menu shown last (androidx's PopupMenu), as a tap on it would. */
    public static void choosePopupItem(String title) throws Exception {
        idleFor(100);
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(windows);
        android.widget.ListView list = listIn((View) roots.get(roots.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
