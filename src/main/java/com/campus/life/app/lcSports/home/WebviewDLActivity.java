/*
 * onCreate builds the final URL once, then setupWebView configures the WebView, installs
 * PageWebViewClient and the download listener, and loads that URL. A swipe refresh runs
 * setupWebView again, which reconfigures the view and reloads the same URL. onCreate shows a
 * progress overlay, and onPageFinished hides it.
 */
package com.campus.life.app.lcSports.home;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.R;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the web page named in the "webUrl" extra, adding rider, event and department IDs to it.
 * Portal links stay inside the WebView, mail links and other hosts go to outside apps, and
 * http and https downloads go to the system DownloadManager.
 */
public class WebviewDLActivity extends AppCompatActivity {
    String placeholder = "";
    WebView webView;
    String url;
    RelativeLayout progressLayout;
    SwipeRefreshLayout swipeRefresh;
    String eventId,departmentId,riderId;
    /**
     * Hands a URL to any app that can view it. FLAG_ACTIVITY_NEW_TASK starts it as its own task,
     * and if no app matches, the exception is only logged.
     */
    private void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes the page before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hysea_web_views);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Webview
        webView = (WebView) findViewById(R.id.webview_list);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);
        progressLayout.setVisibility(View.VISIBLE);
        eventId= getIntent().getStringExtra("eventID");
        departmentId=getIntent().getStringExtra("departmentID");
        url = getIntent().getStringExtra("webUrl");
        // An explicit riderID extra takes priority; otherwise the ID stored under "riderID" in the
        // "sportsportal" store is used.
        if(getIntent().hasExtra("riderID")){
            riderId =getIntent().getStringExtra("riderID");
        }else{
            riderId = PrefsHelper.getString2("riderID","sportsportal",WebviewDLActivity.this);
        }
        // Parameters are joined with "&&" after a "?", so the base URL must not carry a query of
        // its own, and a missing extra appears as the text null. For example, base "page" with
        // rider 12, event 5 and department 3 gives page?riderID=12&&eventID=5&&departmentID=3.
        url = url + "?riderID=" + riderId + "&&eventID=" + eventId + "&&departmentID=" + departmentId;
        Log.d("Myabc",url);

        setupWebView();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing repeats the full setup and reloads the built URL, not whatever page
                // the user navigated to.
                setupWebView();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                openExternalUrl(url);
                return true;
            } else if (isPortalUrl(url)) {
                view.loadUrl(url);
                return true;
            } else {
                openExternalUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  android.graphics.Bitmap favicon) {
        }

        /**
         * Matches the two portal domains and any of their subdomains, ignoring case. A URL with no
         * host, such as a data link, counts as external.
         */
        private boolean isPortalUrl(String url) {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("sportsportal.example") || host.endsWith(".sportsportal.example")
                    || host.equals("sportsportal-asia.example") || host.endsWith(".sportsportal-asia.example");
        }

        @Override
        public void onPageFinished(WebView view, String urll) {

            try {
                // Runs after every page finishes, including pages opened from links.
                progressLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // File access is turned off while content-provider access stays on, and JavaScript may
        // open windows without a user gesture.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // onJsAlert defers to the default alert handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Loading starts before the download listener below is attached.
        webView.loadUrl(url);
        //Download Listener
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                Log.d("webdownload",url);
                String scheme = Uri.parse(url).getScheme();
                // Only http and https links are queued; other schemes, such as blob or data links,
                // return here without any message.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss")
                        .format(new Date());
                request.allowScanningByMediaScanner();
                // The system notification is visible during the download and after it completes.
                // DownloadManager performs the transfer outside this activity.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", //To notify the user that the file is being downloaded
                        Toast.LENGTH_LONG).show();
            }

        });
    }
}
