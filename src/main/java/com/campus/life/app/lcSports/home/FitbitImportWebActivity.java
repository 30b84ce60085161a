/*
 * Runs Fitbit's OAuth implicit-grant login in a WebView and hands the resulting token to the app's
 * server. onCreate wipes the WebView's cache, history, form data and cookies, builds the authorize
 * URL and loads it through FitbitWebViewClient, which takes over every navigation. When a URL
 * carries access_token, the client parses its fragment. If the network is up and all four scopes
 * were granted, it calls sendFitbitToken, which on a "true" status stores the token and chains
 * into syncActivity. Both requests share the lazily created requestQueue, which onDestroy stops.
 */
package com.campus.life.app.lcSports.home;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class FitbitImportWebActivity extends AppCompatActivity {

    WebView webView;
    /**
     * eventId comes from the intent, riderId from prefs and deviceInfo is built in onCreate; both
     * getParams overrides read them later when Volley sends each request.
     */
    String url, eventId, riderId, deviceInfo;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Stays empty unless the intent carries a departmentID extra, so getParams and the relaunch
     * intent get an empty value rather than an unset one.
     */
    String departmentId = "";
    /**
     * Null until the first request method creates it; both methods then reuse the same queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_webview);
        context = FitbitImportWebActivity.this;

        webView = findViewById(R.id.webview_list);
        // Clearing cache, history, form data and cookies means no session or typed values from an
        // earlier visit carry into this login.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies runs asynchronously and takes no callback here; flush writes the
        // cleared cookie store to disk.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        // Gives a string such as "Brand: X - Model: Y - Version: 33", which is sent as the
        // deviceinfo parameter.
        deviceInfo = "Brand: " + Build.BRAND + " - Model: " + Build.MODEL + " - Version: " + Build.VERSION.SDK_INT;

        eventId = getIntent().getStringExtra("eventID");

        if (getIntent().hasExtra("departmentID")) {
            departmentId = getIntent().getStringExtra("departmentID");
        }
        riderId = PrefsHelper.getString2("riderID", "cykul", context);

        // response_type=token asks for an implicit grant, so the token comes back in the redirect
        // URL's fragment. expires_in=604800 seconds is seven days, and the four scopes listed are
        // the same four checked after the redirect.
        url = "https://www.fitbit.com/oauth2/authorize?response_type=token&client_id=YOUR_FITBIT_CLIENT_ID&redirect_uri=https%3A%2F%2Fridecamp.example%2Fimport%2FauthorizeFitbit.php&scope=activity%20heartrate%20location%20profile&expires_in=604800";
        Log.d("Myabc", url);

        // Dismissed by onPageFinished once the first page has loaded.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        configureWebView();
    }

    /**
     * Intercepts each navigation so the token redirect is caught before the WebView displays it.
     */
    public class FitbitWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // onPageFinished fires for every page, redirects included, so the isShowing check
                // turns every call after the first into a no-op.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true for every URL, so the WebView never navigates by itself. Ordinary URLs are
         * reloaded explicitly, while a token URL is never loaded and the previous page stays on
         * screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // the token sits in the fragment, so it is left out of the log
            Log.d("Myrespoweb", url.contains("access_token") ? url.substring(0, url.indexOf("#") + 1) : url);
            if (url.contains("access_token")) {

                String accessToken = "";
                String user_id = "";
                String token_type = "";
                String scope = "";
                String expires_in = "";

                // If there is no '#', indexOf gives -1 and substring(0) takes the whole URL. For
                // "…php#access_token=abc&user_id=XY&scope=activity+heartrate&token_type=Bearer&expires_in=604800"
                // the split gives five key=value pairs.
                int index = url.indexOf("#");

                String token = url.substring(index + 1);
                String[] param = token.split("&");

                for (String s : param) {
                    try {
                        // A pair whose value contains '=' gives more than two parts, and "key="
                        // gives only ["key"] because split drops trailing empty strings. Both
                        // cases take the failure branch below.
                        String[] keyValue = s.split("=");
                        String key = keyValue[0];

                        if (keyValue.length == 2) {
                            // URLDecoder turns both '+' and "%20" into spaces, so a scope value
                            // becomes space-separated words.
                            String value = URLDecoder.decode(keyValue[1], "UTF-8");

                            System.out.println(key + " = " + (key.equalsIgnoreCase("access_token") ? "***" : value));

                            if (key.equalsIgnoreCase("access_token")) {
                                accessToken = value;
                            } else if (key.equalsIgnoreCase("user_id")) {
                                user_id = value;
                            } else if (key.equalsIgnoreCase("token_type")) {
                                token_type = value;
                            } else if (key.equalsIgnoreCase("scope")) {
                                scope = value;
                            } else if (key.equalsIgnoreCase("expires_in")) {
                                expires_in = value;
                            }

                        } else {
                            System.out.println(key + " = ");
                            // Failure resets the stored code to "0" and shows the dialog, but the
                            // loop continues. Each bad pair shows another dialog, and the scope
                            // check below still runs with whatever was parsed.
                            PrefsHelper.putString("fitbit_access_code", "0", context);
                            showErrorDialog("Authentication failed... Please try again");
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                        PrefsHelper.putString("fitbit_access_code", "0", context);
                        showErrorDialog("Authentication failed... Please try again");
                    }
                }

                // Only logged; it is not sent anywhere.
                String data = user_id + "&" + token_type;
                Log.d("datav", data);

                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Substring checks on the decoded scope, in any order. Missing any of the four
                    // scopes shows the dialog and sends nothing, leaving the user on the current
                    // page.
                    if ((scope.contains("location")) && (scope.contains("heartrate")) && (scope.contains("activity")) && (scope.contains("profile"))) {
                        sendFitbitToken(accessToken, user_id, token_type, scope, expires_in);
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        alertDialogBuilder.setMessage("You need to allow all the permissions to access your Fitbit data.");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    // Without a network the parsed token is dropped and the activity closes.
                    Toast.makeText(context, "Please check your network settings to access the Application", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private void configureWebView() {

        //web setting must be configured before loading the url to the WebView
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The client is set before loadUrl so the very first redirect is intercepted. The
        // user-agent string is replaced entirely with the fixed value.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUserAgentString("CampusLife");
        webView.setWebViewClient(new FitbitImportWebActivity.FitbitWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // The queue is still null if no request was ever sent; stop halts its dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }



    /**
     * Shows a dialog that can't be cancelled, so OK is the only way out. OK starts HomeScreenV2
     * with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing HomeScreenV2 in
     * the task. The transparent window background lets the inflated layout supply its own shape.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.alert_dialoganoth, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView tvTex = dialogView.findViewById(R.id.tv_text);


        tvTex.setText(message);


        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
        tvTex.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname)));


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_posts = new Intent(FitbitImportWebActivity.this, HomeScreenV2.class);
                intent_posts.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_posts);
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        b.show();

    }

    /**
     * Checks the network again because it is called from the client. It replaces the
     * progressDialog field with a new dialog, then posts the token fields as form parameters to
     * Config.F1.
     */
    public void sendFitbitToken(final String accessToken, final String userId, final String tokenType, final String scope, final String expiresIn) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            StringRequest request = new StringRequest(Request.Method.POST, Config.F1, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d("respo", s);
                    try {
                        JSONObject mainObject = new JSONObject(s);
                        String status = mainObject.getString("status").trim();
                        // After trimming, status is compared ignoring case. Only "true" chains
                        // into syncActivity, but every branch, the JSON-error branch included,
                        // stores accessToken. Only the parsing failures in the client write "0".
                        if (status.equalsIgnoreCase("true")) {
                            PrefsHelper.putString("fitbit_access_code", accessToken, context);
                            syncActivity();

                        } else {
                            // If "message" is missing, getString throws here and the catch shows
                            // the error dialog instead of the toast.
                            Toast.makeText(context, mainObject.getString("message").trim(), Toast.LENGTH_LONG).show();
                            PrefsHelper.putString("fitbit_access_code", accessToken, context);
                            finish();
                        }
                    } catch (JSONException e) {
                        showErrorDialog("Authentication failed... Please try again");
                        PrefsHelper.putString("fitbit_access_code", accessToken, context);
                        e.printStackTrace();
                    }
                    // Runs after every branch of the try, including the catch.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    progressDialog.dismiss();
                    showErrorDialog("Something went wrong...Please try again");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("riderID", riderId);
                    map.put("eventID", eventId);
                    map.put("departmentID", departmentId);
                    map.put("deviceinfo", deviceInfo);
                    map.put("accesstoken", accessToken);
                    map.put("userId", userId);
                    map.put("tokenType", tokenType);
                    map.put("scope", scope);
                    map.put("expires_in", expiresIn);
                    map.put("whichapp", (getResources().getString(R.string.organization)));
                    // A copy is logged with the token masked; the real map is returned unchanged.
                    Map<String, String> loggedMap = new HashMap<>(map);
                    loggedMap.put("accesstoken", "***");
                    Log.d("paaram", loggedMap.toString());
                    return map;
                }
            };
            // Retry policy and caching are set after add(); they still take effect because the
            // queue reads them when the request is sent, and the default timeout with no retries
            // means each send is tried exactly once.
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNetworkError(context);
        }

    }

    /**
     * Posts rider, event and department to Config.G1 and acts on the reply. It uses a local final
     * dialog rather than the field, so the one this listener dismisses can't be swapped out by
     * another request.
     */
    public void syncActivity() {

        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Syncing your activity...");
            progress.show();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this.getApplicationContext());
            }
            StringRequest request = new StringRequest(Request.Method.POST, Config.G1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response2) {
                    Log.d("sendrespo", response2);
                    try {
                        JSONObject jSONObject = new JSONObject(response2);
                        String s2 = jSONObject.getString("status").trim();
                        // A missing "login" key throws JSONException, which shows the error
                        // dialog; the progress dialog is still dismissed after it.
                        String loginStatus = jSONObject.getString("login").trim();

                        // status "true" shows the server message. status "false" with login "1"
                        // starts a fresh FitbitImportWebActivity carrying the same event and
                        // department, which repeats the login with cleared cookies. Any other
                        // pair, for example "false" with "0", shows the message.
                        if (s2.equalsIgnoreCase("true")) {
                            showErrorDialog(jSONObject.getString("message"));
                        } else if (s2.equalsIgnoreCase("false") && loginStatus.equals("1")) {
                            Intent intent = new Intent(context, FitbitImportWebActivity.class);
                            intent.putExtra("eventID", eventId);
                            intent.putExtra("departmentID", departmentId);
                            startActivity(intent);
                        } else {
                            showErrorDialog(jSONObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog("Something went wrong...Please try again");
                    }
                    progress.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    progress.dismiss();
                    showErrorDialog("Something went wrong...Please try again");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The key names differ from the token post: rider_id, and challengeID carries
                    // eventId.
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", (getResources().getString(R.string.organization)));

                    Log.d("params", "" + params);
                    return params;
                }
            };
            requestQueue.add(request);
            // Unlike the token post, this request passes an initial timeout of 0; the -1 count
            // gives no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);
        } else
            NetworkUtil.showNetworkError(context);
    }


}
