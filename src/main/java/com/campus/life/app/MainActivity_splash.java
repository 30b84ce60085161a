/*
 * Launch screen that chooses between HomeScreenV2 and NewLoginScreenActivity from the stored login
 * preference. A launcher start on a task that already has a root finishes at once. When the intent
 * flags equal 4194304 exactly, the choice is made immediately. Otherwise a local HTML page is
 * shown in a non-interactive WebView, and the choice is made 3500 ms after the page finishes
 * loading, through the main-thread handler.
 */
package com.campus.life.app;

import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.authentication.NewLoginScreenActivity;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

public class MainActivity_splash extends AppCompatActivity {
    private WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the task root and was started by a launcher MAIN intent, it
        // finishes without showing anything and leaves the existing task as it is.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_main_splash);

        Intent intent = getIntent();
        int flag = intent.getFlags();
        if (flag == 4194304) {
            // The preference defaults to fail; a stored value that is neither success nor fail
            // falls through to the WebView path.
            String loginStatus = PrefsHelper.getString2("login", "fail", this);
            if (loginStatus.equals("success")) {
                openHome();
                return;
            } else if (loginStatus.equals("fail")) {

                openLogin();
                return;
            }
        }
        initWebView();

    }

    private void enableWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

    }
    private void initWebView() {
        webView = (WebView) findViewById(R.id.splashWebView);

        // If the layout has no WebView, the delayed navigation is scheduled directly instead of
        // waiting for a page load.
        if (webView == null) {
            scheduleNavigation();
            return;
        }

        enableWebSettings();
        setupWebViewClient();
        loadSplashPage();
    }

    private static boolean consumeTouch(final View v, final MotionEvent event) {
        return true;   // disables webview scrollability
    }

    private void routeByLoginState() {
        String loginStatus = PrefsHelper.getString2("login", "fail", this);
        // A value other than fail or success starts nothing, so the splash stays on screen.
        if (loginStatus.equals("fail")) {

            openLogin();
        } else if (loginStatus.equals("success")) {

            openHome();
        }
    }


    private void loadSplashPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/splash_screen/index.html");

        webView.setOnTouchListener(
                (v, event) -> MainActivity_splash.consumeTouch(v, event));

        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private void openHome() {
        Intent sk = new Intent(MainActivity_splash.this, HomeScreenV2.class);
        // Both targets are started with CLEAR_TOP and SINGLE_TOP, and this activity finishes
        // before the transition animation is set.
        sk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(sk);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }


    private void openLogin() {

        Intent sk = new Intent(MainActivity_splash.this, NewLoginScreenActivity.class);
        sk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(sk);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void scheduleNavigation() {
        handler.postDelayed(
                this::routeByLoginState,
                3500L);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps a delayed routeByLoginState from starting a screen
        // after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Navigation is scheduled only once the page has loaded, so the 3500 ms delay
                // counts from the end of loading.
                scheduleNavigation();
            }
        });
    }
}
