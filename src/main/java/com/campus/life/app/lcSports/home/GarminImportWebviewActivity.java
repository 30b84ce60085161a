/*
 * Loads a web page at Config.A3 plus the rider id in a freshly cleared WebView and lets that page
 * report back through a JavaScript object named "interface". GarminWebViewClient records each
 * page's host as it starts and keeps all navigation inside the WebView. The bridge acts only when
 * that host matches the starting URL's host. A "true" status runs syncActivity, which sends a GET
 * built from Config.B3 and shows the reply; other non-empty statuses toast the message and close
 * the activity.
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
import android.net.Uri;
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

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class GarminImportWebviewActivity extends AppCompatActivity {

    WebView webView;
    String url,eventId,riderId;
    ProgressDialog progressDialog;
    Context context;
    String departmentId="";
    /**
     * Written in onPageStarted on the UI thread and read by the bridge, whose methods WebView
     * calls on its own background thread; volatile makes the latest write visible there.
     */
    volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_webview);
        context=GarminImportWebviewActivity.this;

        webView=findViewById(R.id.webview_list);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();

        eventId=getIntent().getStringExtra("eventID");
        riderId= PrefsHelper.getString2("riderID","cykul",context);

        if(getIntent().hasExtra("departmentID")){
            departmentId=getIntent().getStringExtra("departmentID");
        }

        // The rider id is appended as-is. The host of this URL is what isAppPage compares against.
        url= Config.A3+riderId;

        Log.d("Myabc",url);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        configureWebView();
    }

    public class GarminWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A null URL leaves pageHost null, so isAppPage rejects bridge calls until a page with
            // a parsable host starts.
            pageHost = url == null ? null : Uri.parse(url).getHost();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d("Myrespoweb",url);
            // Every navigation is loaded explicitly and the method returns true, so links never
            // leave for an external browser.
            view.loadUrl(url);
            return true;
        }
    }

    private void configureWebView() {

        //web setting must be configured before loading the url to the WebView
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUserAgentString("RidecampApp");
        webView.setWebViewClient(new GarminWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The name of this property in your HTML is window.interface
        webView.addJavascriptInterface(new GarminJsBridge(this), "interface");
        webView.loadUrl(url);

    }

    public class GarminJsBridge {

        Context context;

        public GarminJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onButtonClick(String status, String message) {
            Log.d("Myrespowebddd", "calling,"+ status + "," + message);

            if(!isAppPage())
                return;

            if(status==null)
                finish();
            else if(status.equals("true")){
                syncActivity();
            }
            else if(!status.equals("")){
                Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                finish();
            }

        }

        private boolean isAppPage() {
            // If a redirect leaves the page on another host, the hosts differ and the call is
            // ignored. A null pageHost makes equalsIgnoreCase return false.
            String expected = Uri.parse(url).getHost();
            return expected != null && expected.equalsIgnoreCase(pageHost);
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Same dialog as the Fitbit import, except that OK also finishes this activity after starting
     * HomeScreenV2.
     */
    public void showErrorDialog(String message){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.alert_dialoganoth, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView tvTex = (TextView) dialogView.findViewById(R.id.tv_text);


        tvTex.setText(message);


        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        tvTex.setTypeface(Typeface.createFromAsset(getAssets(),getResources().getString(R.string.fontname)));


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_posts=new Intent(GarminImportWebviewActivity.this, HomeScreenV2.class);
                intent_posts.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_posts);
                finish();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        b.show();

    }

    public void syncActivity(){

        if(NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Syncing your activity...");
            progressDialog.show();

            // Values are concatenated raw; a missing eventID extra becomes the text "null" in the
            // query.
            String url1 = Config.B3 + riderId + "&eventID=" + eventId + "&departmentID=" + departmentId;

            // A new queue is made on each call and stopped in both listeners once the single reply
            // has been handled.
            final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.GET, url1, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d("respo", s);
                    try {
                        JSONObject mainObject = new JSONObject(s);
                        String status = mainObject.getString("status").trim();
                        String message = mainObject.getString("message").trim();
                        // The value is discarded, but getString throws if "login" is absent. Such
                        // a reply goes to the catch, which toasts and finishes instead of showing
                        // the message.
                        mainObject.getString("login").trim();

                        if (status.equalsIgnoreCase("true")) {
                            showErrorDialog(message);

                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong... Please try again", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    progressDialog.dismiss();
                    requestQueue.stop();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", "" + volleyError.getMessage());
                    // A network error only dismisses the dialog; no message is shown and the
                    // activity stays open.
                    progressDialog.dismiss();
                    requestQueue.stop();
                }
            }) {
            };
            // Set before add here: no initial timeout and no retries, with caching off.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            request.setShouldCache(false);
            requestQueue.add(request);
        }
        else
            NetworkUtil.showNetworkError(context);
    }


}
