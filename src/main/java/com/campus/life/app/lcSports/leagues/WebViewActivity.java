/*
 * Loads the page named by the "webUrl" extra into an in-app WebView under a toolbar whose title is
 * the "name" extra. The subclasses WebViewActivity1 and WebViewActivitypopup reuse this screen
 * unchanged.
 */
package com.campus.life.app.lcSports.leagues;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

/**
 * Shows the page of the "webUrl" extra inside the app, with the "name" extra as its title.
 */
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebulic_ride_webviews);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in action bar title is hidden, so the name is shown in the layout's own
        // toolbar text view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.text_toolbar)).setText(getIntent().getStringExtra("name"));
        WebView webView = findViewById(R.id.webview_list);
        webView.getSettings().setJavaScriptEnabled(true);
        // Giving the WebView a WebViewClient keeps link navigation inside this view instead of
        // handing each link to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    /**
     * The toolbar's up arrow just closes this screen and returns to whatever opened it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
