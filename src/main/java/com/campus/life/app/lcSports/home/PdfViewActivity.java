/*
 * Opens a document, whose address comes in the "webUrl" intent extra, inside an embedded online
 * document viewer in a WebView, with the stored user name as the title. onCreate builds the viewer
 * address, configures the WebView and starts loading. PdfWebViewClient then shows loadingDialog as
 * each page starts and hides it when each page finishes, after running script that removes the
 * viewer's toolbar element. Navigation to links stays inside the WebView.
 */
package com.campus.life.app.lcSports.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

public class PdfViewActivity extends AppCompatActivity {
    WebView webView;
    TextView titleView;
    Context context;
    String viewerUrl = "";
    private ProgressDialog loadingDialog;
    String webUrl= "",userName = "";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * loadingDialog is created in onCreate, and it is dismissed here so that it does not outlive
     * the activity window.
     */
    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        context = this;
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.tv_title);
        userName = getSharedPreferences("MyPref", MODE_PRIVATE)
                .getString("name", "");
        titleView.setText(userName);

        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Please Wait...");
        loadingDialog.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }


        webUrl = getIntent().getStringExtra("webUrl");
        if (webUrl == null) webUrl = "";
        // webUrl is URL-encoded except for ":" and "/", so a document URL with its own query
        // string stays inside the viewer's url parameter. A missing extra becomes an empty string.
        viewerUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(webUrl, ":/");

        Log.e("URL", viewerUrl);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is required both by the viewer page and by the script that onPageFinished
        // injects.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
//set zoom options
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

//disable file and content access
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);

//handle scrolling and zoom
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(viewerUrl);
        webView.setWebViewClient(new PdfWebViewClient());
    }

    public class PdfWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // If no toolbar element matches, the script fails inside the page and the dialog is
            // still dismissed.
            webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            loadingDialog.dismiss();
        }

        /**
         * Runs for every page load, including links followed within the viewer, so the dialog
         * reappears on each navigation.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingDialog.setMessage("Please Wait...");
            loadingDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


}
