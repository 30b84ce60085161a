/*
 * Opens a WebView on an address passed in the starting intent and shows a toolbar title taken from
 * the same intent. configureWebView runs once from onCreate after the views are found.
 * PageLoadWebViewClient keeps every followed link inside the WebView and shows a progress dialog
 * from each page start until that page finishes.
 */
package com.campus.life.app.challengeInfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    String webUrl;
    ProgressDialog progressDialog;
    TextView titleView;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate ( Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebulic_ride_webviews);

        Intent intent = getIntent();
        // Both extras are read with getStringExtra, so a missing one arrives as null.
        String title = intent.getStringExtra("ToolbarName");
        webUrl = intent.getStringExtra("WebUrl");

        // add tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The title goes into a separate TextView because the action bar title is turned off
        // above.
        titleView = (TextView)findViewById(R.id.text_toolbar);
        webView = (WebView) findViewById(R.id.webview_list);

        titleView.setText(title);
        configureWebView();
    }

    // configure webview settings and load url
    private void configureWebView() {
        // Runs only after webView is assigned in onCreate; the client is installed before loadUrl
        // so the first page start already shows the dialog.
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PageLoadWebViewClient());
        webView.loadUrl(webUrl);
    }

    // show dialog when url is start loading and dismiss when loading finished
    private class PageLoadWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link is loaded here instead of being handed to another app; returning
            // true marks the request as handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // One dialog is reused for every page start, so a finish always dismisses the one showing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(WebViewActivity.this);
            }
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog exists only after a page start has run, so a finish that arrives first
            // does nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
