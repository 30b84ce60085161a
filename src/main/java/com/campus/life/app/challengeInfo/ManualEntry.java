/*
 * Opens the manual-entry web page for the current challenge in an embedded WebView. The URL is
 * built from Config.manualEntryUrl, the eventID from MyPref and the rider id from PrefsHelper. A
 * progress dialog covers the load and closes after three seconds or on the first link followed
 * inside the page, whichever happens first.
 */
package com.campus.life.app.challengeInfo;

import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.R;

public class ManualEntry extends AppCompatActivity {
    WebView webView;
    ProgressDialog progressDialog;
    String eventId, url;
    /**
     * Created on the main thread, so the delayed dismissal below runs on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_entry);
        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyWindowInsets(this, getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        webView = findViewById(R.id.webview);
        SharedPreferences q = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = q.getString("eventID", null);
        String rider = PrefsHelper.getString("riderID", "pedalco",ManualEntry.this);
        // The event id is appended directly after the base URL. A missing eventID becomes the text
        // "null", because string concatenation turns null into "null".
        url = Config.manualEntryUrl + eventId + "&&rider_id=" + rider;
        Log.e("URL", url);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled so that the page's scripts can run inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new UrlLoadingClient());
        webView.loadUrl(url);
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        // Dismisses the dialog after 3000 ms, whether or not the page has finished loading.
        handler.postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending dismissal so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles every link inside this WebView rather than in an external browser; returning true
     * tells the WebView that the load has already been handled.
     */
    public class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {
            view.loadUrl(url1);
            progressDialog.dismiss();
            return true;
        }
    }
}
