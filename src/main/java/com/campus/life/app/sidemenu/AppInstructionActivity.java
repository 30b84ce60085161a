/*
 * Shows a web page of app instructions inside a WebView. The request URL is a configured base
 * address plus the organization string resource, passed as the whichapp query parameter. onCreate
 * configures the WebView, attaches the inner WebPageClient, starts the load and then shows a
 * progress dialog. WebPageClient cancels that dialog when a page finishes and keeps non-mailto
 * navigation inside the same WebView. onDestroy dismisses the dialog if it is still showing.
 */
package com.campus.life.app.sidemenu;

import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.R;

public class AppInstructionActivity extends AppCompatActivity {
    WebView webView;
    String url;

    ProgressDialog progressDialog;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_instruction);

        WindowInsetsHelper windowInsetsHelper=new WindowInsetsHelper();

        webView=findViewById(R.id.webview2);
        windowInsetsHelper.applyInsets(this,getWindow().getDecorView());

        Toolbar toolbar_report = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_report);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        String user = intent.getStringExtra("riderID");
        // Example: with an organization string of "north", the loaded address is the configured
        // instruction URL followed by "?whichapp=north".
        url = Config.APP_INSTRUCTION_URL + "?whichapp=" + getResources().getString(R.string.organization);

        Log.d("weburl",url);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // With the custom client installed, link taps inside the page go through
        // shouldOverrideUrlLoading rather than an external browser.
        webView.setWebViewClient(new WebPageClient());
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);


        // loadUrl returns before the page has loaded, so the dialog shown here is still up until
        // onPageFinished cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");

    }

    @Override
    protected void onDestroy() {
        // A dialog still on screen when the activity is destroyed would leave a leaked window, so
        // it is dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {

        }

        // mailto links are handed to an external app, everything else stays in the WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only a URL that starts with "mailto:" is handed off; with no app to handle it the
            // link is left alone.
            if (url.startsWith("mailto:")) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                // Loading the URL here and returning true keeps the navigation in this WebView,
                // and onPageFinished fires again for the new page.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs for every finished page, so after the first page cancel is called on a
            // dialog that is already closed.
            try {
                progressDialog.cancel();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


}
