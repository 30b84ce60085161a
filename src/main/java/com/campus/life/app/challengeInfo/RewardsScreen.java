/*
 * Shows a rewards web page in a WebView. Its address is built from the base address and event id
 * kept in shared preferences plus the rider id, and a progress dialog covers the first load until
 * the WebView client dismisses it.
 */
package com.campus.life.app.challengeInfo;

import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

public class RewardsScreen extends AppCompatActivity {

    WebView webView;
    String eventId, riderId, rewardsUrl;
    ProgressDialog progressDialog;

    @Override
    public boolean onSupportNavigateUp() {
        // The activity finishes before the superclass handles up navigation, so the up arrow
        // simply closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards_screen);

        WindowInsetsHelper wHelper = new WindowInsetsHelper();
        wHelper.apply(this, getWindow().getDecorView());

        // add tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        webView = (WebView) findViewById(R.id.webview);
        // The base address and event id come from the private "MyPref" store and are null when
        // missing.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        rewardsUrl = sharedPreferences.getString("rewards", null);
        eventId = sharedPreferences.getString("eventID", null);
        riderId = PrefsHelper.getString2("riderID", "cykul", this);

        // For base R, rider 7 and event 3 the result is R?riderID=7&&challengeID=3, with the
        // doubled ampersand kept as written.
        rewardsUrl = rewardsUrl + "?" + "riderID=" + riderId + "&&" + "challengeID=" + eventId;

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The client is installed before loadUrl so the first page's finish reaches it.
        webView.setWebViewClient(new RewardsWebViewClient());
        webView.loadUrl(rewardsUrl);

        progressDialog = new ProgressDialog(this);
        // The dialog is dismissed once the page finishes loading or follows a link.
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");

    }
    public class RewardsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the default handling, so the tapped link opens in this same
            // WebView.
            progressDialog.dismiss();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
    }

}
