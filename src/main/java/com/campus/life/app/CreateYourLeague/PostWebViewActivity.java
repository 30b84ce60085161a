/*
 * Opens the URL from the "webUrl" intent extra in a WebView with a POST whose body is the
 * "postparams" extra encoded as UTF-8. A centered progress layout shows while each page loads.
 * PostWebViewClient keeps http and https navigation inside the WebView and hands mailto links to
 * another app. The page can call onButtonClick on the JavaScript object named "interface" to
 * return to HomeScreenV2 and close this screen. Back and Up both just finish.
 */
package com.campus.life.app.CreateYourLeague;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import app.util.PrefsHelper;

import org.apache.http.util.EncodingUtils;

public class PostWebViewActivity extends AppCompatActivity {
    WebView webView;
    RelativeLayout progressLayout;
    String riderId, url, postParams;
    String placeholder = "";

    private void setupWebView() {

        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be on for the page to reach the bridge added below. File and content
        // access are off, and zoom works by gesture without on-screen buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PostWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new JavaScriptBridge(this), "interface");
        // This is the only POST; every later navigation goes through shouldOverrideUrlLoading.
        webView.postUrl(url, EncodingUtils.getBytes(postParams, "utf-8"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_web_views);

        // Black status bar on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBlack));
        }
        progressLayout = findViewById(R.id.rl_progress_center);
        // Visible from the start; onPageFinished hides it and onPageStarted shows it again for
        // each new page.
        progressLayout.setVisibility(View.VISIBLE);

        riderId = PrefsHelper.getString2("riderID", "", PostWebViewActivity.this);

        webView = findViewById(R.id.webview_list);

        url = getIntent().getStringExtra("webUrl");
        postParams = getIntent().getStringExtra("postparams");
        Log.e("WebUrl", "" + url);

        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class PostWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                progressLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every case means the WebView never navigates on its own. http and
            // https are loaded again with loadUrl, which is a GET, so the first POST body is not
            // sent again. mailto opens an ACTION_VIEW intent, and any other scheme is ignored.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("mailto".equalsIgnoreCase(scheme)) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, uri));
                return true;
            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    public class JavaScriptBridge {
        Context context;

        public JavaScriptBridge(Context context) {
            this.context = context;
        }

        // Called from the page; "1" returns to the league screen, anything else to search.
        @JavascriptInterface
        public void onButtonClick(String string) {
            Log.d("button", string);
            // Only the exact string "1" chooses "league". Both branches use CLEAR_TOP, so an
            // existing HomeScreenV2 in the task is brought forward and the screens above it are
            // removed.
            if (string.equals("1")) {
                Intent intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "league");
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "search");
                context.startActivity(intent);
            }
            // Closes this screen after either launch.
            finish();
        }
    }


}
