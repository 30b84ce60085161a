package com.campus.life.app.homeScreenNew;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.PrefsHelper;

import com.campus.life.app.R;

/**
 * The web page for recording an activity that the app has no screen of its own for (meditation,
 * swimming, HIIT): the "webUrl" extra, asked for the "activitymode" extra and the stored rider.
 */
public class WebviewActivitymode extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebulic_ride_webviews);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String mode = getIntent().getStringExtra("activitymode");
        ((TextView) findViewById(R.id.text_toolbar)).setText(mode);
        WebView webView = findViewById(R.id.webview_list);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Uri.parse(getIntent().getStringExtra("webUrl")).buildUpon()
                .appendQueryParameter("activitymode", mode)
                .appendQueryParameter("riderID", PrefsHelper.getString2("riderID", "", this)).build().toString());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
