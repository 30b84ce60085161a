/*
 * Shows a web page inside a WebView, built from an intent URL plus a rider ID and an event ID read
 * from preferences, and only loads it once the network and runtime permissions have been checked.
 * onCreate builds targetUrl and calls updateConnectionState, which either shows the offline layout
 * or calls checkPermissionsAndLoad; that method calls loadWebContent directly or requests
 * permissions with code 102, and onRequestPermissionsResult then calls loadWebContent.
 * loadWebContent configures the WebView, attaches the navigation client, JavaScript bridge, chrome
 * client and download listener, and then loads targetUrl. A camera request from the page is held
 * in pendingWebPermission until the code-101 result answers it. The bridge lets page script open
 * native screens.
 */
package com.campus.life.app.homeScreenNew;

import app.util.PrefsHelper;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.home.SportsMainSubActivity;

import java.util.ArrayList;

public class HomeWebViewActivity extends AppCompatActivity {

    /**
     * eventId and eventName come from the "MyPref" preferences and are empty strings when the keys
     * are absent. targetUrl is built once in onCreate and reused on every reload.
     */
    String riderId, targetUrl, eventId, eventName;
    /**
     * Set to the activity itself in onCreate, so the Toasts and preference reads that use it must
     * run after onCreate.
     */
    Context appContext;
    TextView appNameView;
    RelativeLayout progressLayout;
    private LinearLayout noInternetLayout;
    private Button retryButton;
    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, which can happen after the first
     * updateConnectionState call in onCreate, so every use checks for null.
     */
    ImageView refreshIcon;
    Animation refreshAnimation;
    /**
     * Holds at most one page request awaiting the code-101 camera result; a second camera request
     * before that result replaces it.
     */
    private PermissionRequest pendingWebPermission;

    /**
     * Runs on each successful connectivity check, so every retry or refresh goes through here and
     * ends in loadWebContent or a permission request, which reapplies the settings and reloads
     * targetUrl.
     */
    private void checkPermissionsAndLoad() {
        // Only check for Camera and Storage (if needed for downloads)
        boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Check write storage only needed for downloads below API 29
        boolean storagePermissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || // Not needed for downloads on Q+
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // --- All required permissions granted ---
        if (cameraPermissionGranted && storagePermissionGranted) {
            loadWebContent(); // Relevant permissions are already granted
        } else {
            // --- Some required permissions missing, request them ---
            requestMissingPermissions();
        }
    }
    /**
     * Treats a missing ConnectivityManager or no active network as offline; it is true only when
     * the active network reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }
    /**
     * Passes true so that a retry while still offline shows the connection toast.
     */
    private void onRetryClicked(View view) {
        updateConnectionState(true);
    }
    private void onRefreshClicked(View view) {
        // The spin keeps going until onPageFinished or the offline branch of updateConnectionState
        // clears it.
        refreshIcon.startAnimation(refreshAnimation);
        updateConnectionState(true);
    }
    /**
     * showToast is false only for the first call from onCreate, so opening the screen offline
     * shows the offline layout without a toast.
     */
    private void updateConnectionState(boolean showToast) {
        if (isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            checkPermissionsAndLoad();
        } else {
            // No page will finish loading in this branch, so the progress overlay and refresh spin
            // are stopped here rather than in onPageFinished.
            progressLayout.setVisibility(View.GONE);
            if (refreshIcon != null) {
                refreshIcon.clearAnimation();
            }
            webView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            if (showToast) {
                Toast.makeText(this, "Please check your connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * If no installed app can handle the URL, startActivity throws; the exception is caught,
     * logged and shown as a short toast instead of crashing the screen.
     */
    private void openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Log.e("HomeWebViewActivity", "Error opening external URL: " + url, e);
            Toast.makeText(appContext, "Could not open link.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the permission state again instead of trusting the caller, and builds a list of zero
     * to two permissions. Request code 102 sends the result to the branch of
     * onRequestPermissionsResult that loads the page.
     */
    private void requestMissingPermissions() {
        boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Only request storage permission if needed (below API 29)
        boolean storagePermissionNeeded = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        ArrayList<String> permissionsToRequest = new ArrayList<>();

        if (!cameraPermissionGranted) {
            permissionsToRequest.add(Manifest.permission.CAMERA);
        }
        if (storagePermissionNeeded) {
            // Only add WRITE_EXTERNAL_STORAGE for API < 29 if it's missing
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // An empty list means everything became granted since the caller checked, so the page
        // loads without a prompt.
        if (!permissionsToRequest.isEmpty()) {
            // Request Camera and potentially Storage permissions
            ActivityCompat.requestPermissions(this,
                    permissionsToRequest.toArray(new String[0]),
                    102);
        } else {
            // Nothing left to request, load directly
            loadWebContent();
        }
    }

    /**
     * Can run several times, after each retry, refresh or permission result. Each call sets the
     * clients and listener again before loading targetUrl.
     */
    private void loadWebContent() {
        // WebView Settings (JS, DOM, Zoom, Content Access, UA)
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false); // Allow media playback without user gesture
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true); // Keep images enabled
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true); // Fit content to screen width
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Replaces the default user agent string completely, so pages and the download requests
        // below see only this value.
        webView.getSettings().setUserAgentString("OrbitraApp"); // Custom User Agent

        // Handles the progress overlay and decides where each clicked link opens.
        webView.setWebViewClient(new WebViewNavigationClient());
        // Exposes JavaScriptBridge to page scripts as window.androidInterface; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new JavaScriptBridge(this), "androidInterface");

        webView.setWebChromeClient(new WebChromeClient() {
            // Grants video only, even when the page asked for audio as well.
            private void grantVideoCapture(PermissionRequest request) {
                // Grant only the specific resource required (Video)
                // No need to check permission again here, onPermissionRequest did it.
                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            }

            // Used by the branch below API 21 and grants every resource the page asked for.
            private void grantAllResources(PermissionRequest request) {
                // For older Android versions, just grant everything
                request.grant(request.getResources());
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Keeps the default alert handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // r stays null unless a resource is approved. Example: a page asks for
                // [AUDIO_CAPTURE, VIDEO_CAPTURE] with camera already granted; audio is skipped, r
                // grants video and the loop breaks. A page asking only for audio leaves r null and
                // gets no answer.
                Runnable r = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d("WebChromeClient", "onPermissionRequest for "+String.join(",", request.getResources()));
                    for (String p : request.getResources()) {
                        // Check if video capture is requested
                        if (p.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                            // *** Grant if app permission is already granted ***
                            if (ContextCompat.checkSelfPermission(HomeWebViewActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                r = () -> grantVideoCapture(request);
                            } else {
                                // *** App permission NOT granted, now request it ***
                                Log.w("WebChromeClient", "Camera permission required by web page but not granted.");
                                // Kept so that onRequestPermissionsResult can grant or deny it
                                // once the user answers. The early return skips runOnUiThread
                                // below.
                                pendingWebPermission = request;
                                ActivityCompat.requestPermissions(HomeWebViewActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        101);
                                return; // Don't grant yet, wait for user response
                            }
                            break; // No need to check other resources if we found the camera
                        }
                    }
                    // Only VIDEO_CAPTURE is handled; other requests are left unanswered
                    if (r == null) {
                        return;
                    }

                } else {
                    // For older Android versions, just grant everything
                    r = () -> grantAllResources(request);
                }
                // runOnUiThread runs r immediately when already on the UI thread, and posts it
                // otherwise.
                HomeWebViewActivity.this.runOnUiThread(r);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The DownloadManager takes only http and https addresses.
                String scheme = Uri.parse(url).getScheme();
                // Downloads with other schemes, for example blob: or data: links, are dropped
                // without a message.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                // Check write storage permission only needed for API < 29
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        ContextCompat.checkSelfPermission(HomeWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(appContext, "Storage permission required to download files.", Toast.LENGTH_LONG).show();
                    // This result also arrives as code 102, so a grant makes
                    // onRequestPermissionsResult call loadWebContent and reload targetUrl. The
                    // download itself is not queued from there.
                    ActivityCompat.requestPermissions(HomeWebViewActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            102);
                    return;
                }

                // --- Start Download ---
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // Passes the WebView's cookies for this URL so the download request carries the
                // same session as the page.
                String cookies = CookieManager.getInstance().getCookie(url); // Use CookieManager directly
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // The name comes from Content-Disposition when present, otherwise from the URL
                // path or the MIME type. Example: ".../files/report.pdf" with no disposition gives
                // "report.pdf".
                String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                request.setTitle(filename);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves into the shared public Downloads folder under the guessed name. A
                // completion notification stays visible until the user dismisses it.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                // A null service ends in a toast instead of a crash.
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                if (dm != null) {
                    dm.enqueue(request);
                    Toast.makeText(getApplicationContext(), "Downloading " + filename, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Download Manager not available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // --- Load URL ---
        webView.loadUrl(targetUrl);
    }

    /**
     * Toolbar up steps back through the WebView history first, and closes the screen only when no
     * history is left.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finish();
            return super.onSupportNavigateUp();
        }
    }
    @Override
    public void onBackPressed() {
        // The back key follows the same rule: page history first, then the default back behaviour.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_hysea_web_views);
        appContext = HomeWebViewActivity.this;

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable back button on toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar title is replaced by tv_app_name, which shows eventName.
            getSupportActionBar().setDisplayShowTitleEnabled(false); // Hide default title, we use our own
        }

        riderId = PrefsHelper.getString("riderID", "orbitra", appContext);
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // An absent key gives "", which still passes the null checks in the bridge's subdepartment
        // and sublevel cases.
        eventId = sharedPreferences.getString("eventID", "");
        eventName = sharedPreferences.getString("eventName", "");

        appNameView = findViewById(R.id.tv_app_name);
        appNameView.setText(eventName);
        progressLayout = findViewById(R.id.rl_progress_center);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        retryButton = findViewById(R.id.btn_retry);
        webView = findViewById(R.id.webview_list);
        targetUrl = getIntent().getStringExtra("webUrl") + "?riderID=" + riderId + "&&eventID=" + eventId+ "&&whichapp=" + getResources().getString(R.string.organization);
        Log.e("WebUrl", ""+targetUrl);

        // Rotates about the icon's centre (pivot 0.5 of its own width and height), one full turn
        // per 1000 ms at constant speed. It repeats until clearAnimation is called.
        refreshAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        refreshAnimation.setDuration(1000);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(Animation.INFINITE);

        // The first check runs without a toast. The options menu may not exist yet, so refreshIcon
        // can still be null here.
        updateConnectionState(false);

        // The offline layout's retry button runs the same check, with a toast.
        retryButton.setOnClickListener(this::onRetryClicked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A click on the ImageView action view does not reach onOptionsItemSelected, so its
        // listener is attached directly here.
        getMenuInflater().inflate(R.menu.menu_webview_refresh, menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        if (refreshItem != null) {
            // Get the custom ImageView from the menu item's action view
            refreshIcon = (ImageView) refreshItem.getActionView();
            // Set the click listener on the ImageView itself
            if (refreshIcon != null) {
                refreshIcon.setOnClickListener(this::onRefreshClicked);
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            // Starts the spin only when the icon has no animation set, while onRefreshClicked
            // restarts it without checking. Both then run the connection check with a toast.
            if (refreshIcon != null && refreshIcon.getAnimation() == null) {
                refreshIcon.startAnimation(refreshAnimation);
            }
            updateConnectionState(true);
            return true;
        } else if (itemId == android.R.id.home) {
            // Up and back share one path, so both walk the WebView history before leaving.
            onBackPressed(); // Simulate a back press
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true from every branch of shouldOverrideUrlLoading, so the WebView never navigates
     * by itself. Allowed hosts are loaded with view.loadUrl and everything else goes to another
     * app.
     */
    private class WebViewNavigationClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hide your custom progress indicator when the page finishes loading
            if (progressLayout != null) {
                // Also stops the refresh spin, which is how a refresh ends once the reloaded page
                // completes.
                progressLayout.setVisibility(View.GONE);
            }
            if (refreshIcon != null) {
                refreshIcon.clearAnimation();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Show your custom progress indicator when a page starts loading
            if (progressLayout != null) {
                // Shown for every page start, including links loaded inside the WebView through
                // isTrustedHost.
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Handle mailto: links directly
            if (url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Uses the WebView's context to open the mail app; a missing mail app is
                    // caught and shown as a toast.
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.e("WebViewClient", "Error handling mailto link", e);
                    Toast.makeText(appContext, "Could not open mail app.", Toast.LENGTH_SHORT).show();
                }
                return true; // WebView should not handle this URL
            }

            // Handle tel: links directly
            if (url.startsWith("tel:")) {
                try {
                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    // ACTION_DIAL only fills in the number in the dialer and does not place the
                    // call.
                    startActivity(tel); // Use activity context
                } catch (Exception e) {
                    Log.e("WebViewClient", "Error handling tel link", e);
                    Toast.makeText(appContext, "Could not open dialer.", Toast.LENGTH_SHORT).show();
                }
                return true; // WebView should not handle this URL
            }

            // Load URLs from specific domains within the WebView
            if (isTrustedHost(Uri.parse(url).getHost())) {
                view.loadUrl(url);
                return true; // WebView should not handle, we loaded it
            }

            // For all other public URLs, open them in an external browser
            openExternalUrl(url);
            return true; // Return true because we handled it by opening an external browser
        }

        /**
         * A host matches only on an exact match or a dot-prefixed suffix of one of the four listed
         * domains.
         */
        private boolean isTrustedHost(String host) {
            if (host == null) {
                return false;
            }
            for (String domain : new String[]{"orbitra.example", "orbitra-in.example", "vendorapps.example", "vendorapps-in.example"}) {
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * context is the activity passed in loadWebContent; it is used for intents, Toasts and
     * preferences.
     */
    public class JavaScriptBridge {
        Context context;

        public JavaScriptBridge(Context c) {
            this.context = c;
        }

        // This method will be called from JavaScript
        @JavascriptInterface
        public void onButtonClick(final String rsvp, final String category) { // Use final for lambda capture
            // Bridge calls arrive on a WebView background thread, so the navigation work is posted
            // to the UI thread.
            Log.d("JavaScriptInterface", "onButtonClick called - RSVP: " + rsvp + ", Category: " + category);

            // Ensure navigation happens on the UI thread
            HomeWebViewActivity.this.runOnUiThread(() -> handleCategoryNavigation(rsvp, category));
        }

        // Separated navigation logic for clarity
        private void handleCategoryNavigation(String rsvp, String category) {
            // Only an rsvp of "1" goes on; for example "0" or a null value is logged and ignored.
            if (!"1".equalsIgnoreCase(rsvp)) {
                Log.w("JavaScriptInterface", "RSVP is not '1': " + rsvp);
                return; // Stop if RSVP is not valid
            }

            Intent intent = null;

            // A null or unknown category creates no intent and ends in the warning log below.
            if ("home".equalsIgnoreCase(category)) {
                intent = new Intent(context, HomeScreenV2.class);
                // CLEAR_TOP with SINGLE_TOP returns to a HomeScreenV2 already in the back stack
                // and removes the activities above it, this one included. The intent is delivered
                // to that existing instance instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if ("clubs".equalsIgnoreCase(category)) {
                intent = new Intent(context, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Marks the clubs case; otherwise it is the same as home.
                intent.putExtra("from", "league");
            } else if ("subdepartment".equalsIgnoreCase(category)) {
                 // Guards against null only; empty event values pass through.
                 if (eventId == null || eventName == null) {
                     Log.e("JavaScriptInterface", "eventID or name is null in subdepartment case");
                     Toast.makeText(context, "Error: Event data missing.", Toast.LENGTH_SHORT).show();
                     return; // Stop if essential data is missing
                 }
                 // Save to SharedPreferences
                 SharedPreferences.Editor editor = context.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                 editor.putString("eventID", eventId);
                 editor.putString("eventName", eventName);
                 editor.apply();
                 intent = new Intent(context, SportsMainActivity.class);
            } else if ("sublevel".equalsIgnoreCase(category)) {
                 if (eventId == null || eventName == null) {
                     Log.e("JavaScriptInterface", "eventID or name is null in sublevel case");
                     Toast.makeText(context, "Error: Event data missing.", Toast.LENGTH_SHORT).show();
                     return; // Stop if essential data is missing
                 }
                 // Passes the event as extras instead of preferences, with an empty departmentID.
                 intent = new Intent(context, SportsMainSubActivity.class);
                 intent.putExtra("departmentID", "");
                 intent.putExtra("eventID", eventId);
                 intent.putExtra("name", eventName);
            }

            // Start the activity if an intent was created
            if (intent != null) {
                try {
                    // Starts the activity from the outer HomeWebViewActivity. A failure is logged
                    // with the category and shown as a toast.
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("JavaScriptInterface", "Error starting activity for category: " + category, e);
                    Toast.makeText(context, "Error navigating.", Toast.LENGTH_SHORT).show();
                }
            } else {
                 Log.w("JavaScriptInterface", "No intent created for category: " + category);
            }
        }
    }
    /**
     * Request code 101 answers a held page camera request. Code 102 covers the start-up request
     * and the download storage request, and always ends by loading the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The field is cleared before the answer is given, so a later result cannot reuse a
        // request that was already answered.
        if (requestCode == 101 && pendingWebPermission != null) {
            PermissionRequest request = pendingWebPermission;
            pendingWebPermission = null;
            // An empty grantResults, which happens when the prompt is interrupted, counts as a
            // refusal and the page's request is denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            } else {
                request.deny();
            }
        }

        if (requestCode == 102) {
            // Only need Camera (and storage if not Q+)
            boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            // Checks the actual permission state instead of grantResults, because storage counts
            // as granted on Q and above and may not have been part of the request.
            boolean storagePermissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            // Load WebView if required permissions are now granted
            if (cameraPermissionGranted && storagePermissionGranted) {
                Log.d("PermissionsResult", "All required permissions granted. Loading WebView.");
                loadWebContent();
            } else {
                Log.w("PermissionsResult", "One or more permissions were denied.");

                // The page is loaded once for each denied permission
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        String permission = permissions[i];
                        Log.w("PermissionsResult", "Denied: " + permission);
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            Toast.makeText(this, "Camera permission denied. Some features might not work.", Toast.LENGTH_SHORT).show();
                        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(this, "Storage permission denied. File downloads will not work.", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("PermissionsResult", "Loading WebView despite missing permissions.");
                        loadWebContent();
                    }
                }
            }
        }
    }
}
