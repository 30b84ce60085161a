/*
 * Lets a rider authorize an activity import inside a WebView and then registers the resulting
 * access code with the server. onCreate clears saved web state, reads the challenge and optional
 * department from the intent and the rider id from preferences, shows a loading dialog, and loads
 * a page addressed by a configured base plus the rider id. The page reports back through the
 * JavaScript bridge, whose first argument decides whether to close the screen or call syncStrava.
 * syncStrava POSTs the rider, challenge, department and organization, then either stores the code
 * and shows a dialog leading home, or shows a toast and finishes. The progressDialog field is
 * shared: the page client dismisses the loading one, and syncStrava replaces it with its own.
 */
package com.campus.life.app.lcSports.home;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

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

public class ImportWebviewActivity extends AppCompatActivity {

    WebView webView;
    ProgressDialog progressDialog;
    Context context;
    String url,riderId,challengeId;
    /**
     * Defaults to empty so the POST always carries a value for departmentID when the intent has no
     * department extra.
     */
    String departmentId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_webview);
        context=this;
        webView = findViewById(R.id.webview_list);
        // Clearing cache, history, form data and cookies before loading means each visit starts a
        // fresh sign-in instead of reusing an earlier web session.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        challengeId = getIntent().getStringExtra("eventID");

        riderId = PrefsHelper.getString("riderID", "cykul", context);
        if (getIntent().hasExtra("departmentID")){
            departmentId = getIntent().getStringExtra("departmentID");
        }

         // The rider id is appended directly to the configured base, so the page is told which
         // rider the import belongs to.
         url= Config.importWebviewUrl+riderId;
        Log.d("Myabc", url);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // This dialog stays up until PageClient.onPageFinished dismisses it.
        progressDialog.show();

        setupWebView();

    }

    private void setupWebView() {

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A fixed user agent lets the loaded page recognise that it is running inside the app.
        webView.getSettings().setUserAgentString("Lifecykul");
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);


        // Registered under the name "interface" before loadUrl, so script on the first page can
        // already call interface.onButtonClick(...).
        webView.addJavascriptInterface(new JavascriptBridge(this), "interface");
        webView.loadUrl(url);
    }


    public class JavascriptBridge {

        Context hostContext;

        // Allow this class to know the context of the invoking activity
        public JavascriptBridge(Context context) {
            hostContext = context;
        }

        // Provided method in JavaScript to be executed
        @JavascriptInterface
        public void onButtonClick(String params, String params1, String params2, String params3) {

            // params = access code; "0" means authentication failed, empty means nothing to do

            Log.d("Myrespoweb", "calling,"+""+params+","+params1+","+params2+","+params3);
            // Only the first argument decides the outcome; the other three are only logged. Null
            // closes the screen, an empty string does nothing, "0" shows a failure toast, stores
            // "0" as the access code and finishes, and any other value is sent to syncStrava.
            if(params!=null) {
                if (params.equals("")){
                    return;
                }
                else {
                    if (params.equals("0")) {
                        Toast.makeText(hostContext, "Authentication failed... Please try again", Toast.LENGTH_LONG).show();
                        PrefsHelper.putString("strava_access_code", params, hostContext);
                        finish();
                    }
                    else {
                        syncStrava(params);
                    }

                }
            }
            else {
                finish();
            }

        }
    }


    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation, including redirects,
            // inside this WebView rather than handing it to another app.
            Log.d("Myrespoweb", url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                // Every page finish, including each redirect, reaches this point; the isShowing
                // check keeps repeated calls harmless.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }


    /**
     * The dialog cannot be cancelled, so the user has to press OK, which opens HomeScreenV2 with
     * FLAG_ACTIVITY_CLEAR_TOP, removing activities above an existing home screen from the back
     * stack.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_dialoganoth, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);


        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_text);
        tv_title.setText(message);

        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
        Typeface typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname));
        tv_title.setTypeface(typeface);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ImportWebviewActivity.this, HomeScreenV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is shown from a network callback that may arrive after the activity has
        // started closing; showing it on a dead window would throw.
        if (!isFinishing() && !isDestroyed()) {
            alertDialog.show();
        }
    }


    public void syncStrava(String accessCode) {
        final String finalAccessCode = accessCode;
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Syncing your activity...");
            progressDialog.show();

        // A new queue is created for each sync and stopped in both the success and error listeners
        // once the single request completes.
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            Request<String> request = new StringRequest(Request.Method.POST, Config.stravaSyncUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("sendstravarespo", response);

                try {
                    JSONObject obj = new JSONObject(response);

                    // The status is compared as a trimmed, case-insensitive string, so "true" and
                    // " TRUE " both count as success; any other value falls to the server message.
                    if (obj.getString("status").trim().equalsIgnoreCase("true")) {
                        // The access code is stored only when the server confirms the sync.
                        PrefsHelper.putString("strava_access_code", finalAccessCode,context);
                        showMessageDialog(obj.getString("message"));
                    } else {
                        Toast.makeText(context, obj.getString("message").trim(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong... Please try again", Toast.LENGTH_LONG).show();
                    finish();
                }

                // Placed after the try/catch so the dialog is dismissed on success, server failure
                // and unparseable responses alike.
                progressDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("err", "" + error.getMessage());
                progressDialog.dismiss();
                queue.stop();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs form-encoded in the POST body; challengeID is whatever
                // the eventID extra held.
                Map<String, String> params = new HashMap<>();


                params.put("rider_id", riderId);
                params.put("challengeID", challengeId);
                params.put("departmentID", departmentId);
                params.put("whichapp", context.getResources().getString(R.string.organization));

                return params;
            }
        };
            queue.add(request);
        // A zero initial timeout and a negative maximum retry count mean a failed attempt is not
        // retried.
        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
        request.setShouldCache(false);
        } else {
            // Without a connection no dialog or request is created and the activity stays open on
            // the web page.
            NetworkUtil.showNoNetworkMessage(context);
        }

    }

}
