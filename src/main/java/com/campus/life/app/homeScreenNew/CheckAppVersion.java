package com.campus.life.app.homeScreenNew;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.campus.life.app.Config;

import java.util.Scanner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Background service that compares the installed versionName with the server's and sends a local
 * "com.campus.life.app.update" broadcast when the server version is newer.
 */
public class CheckAppVersion extends IntentService {
    Context context;
    /**
     * Compares dot-separated integer versions part by part: "1.2.10" against "1.2.9" gives 1, and
     * "1.2" against "1.2.0" gives 0. Only one extra trailing part is checked, and a part that is
     * not an integer ends the comparison.
     */
    public static int compareVersions(String version1, String version2) {
        try (Scanner s1 = new Scanner(version1);
             Scanner s2 = new Scanner(version2)) {
            s1.useDelimiter("\\.");
            s2.useDelimiter("\\.");
            while (s1.hasNextInt() && s2.hasNextInt()) {
                int v1 = s1.nextInt();
                int v2 = s2.nextInt();
                if (v1 < v2) {
                    return -1;
                } else if (v1 > v2) {
                    return 1;
                }
            }
            if (s1.hasNextInt() && s1.nextInt() != 0) {
                return 1; // version1 has an additional lower-level version
            }
            if (s2.hasNextInt() && s2.nextInt() != 0) {
                return -1; // version2 has an additional lower-level version
            }
        }
        return 0;
    }
    public CheckAppVersion() {
        super("CheckAppVersion");

    }
    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        context=this;
        String currentVersion=null;
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup failed, info is still null and this line throws.
        currentVersion= info.versionName;
        Log.e("currentVersion",""+currentVersion);


        final RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        final String finalCurrentVersion = currentVersion;
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Config.CHECK_APP_VERSION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyRequestQueue.stop();
                try {
                    Log.e("Check App version",""+response);
                    JSONObject jsonObject = new JSONObject(response);
                    String dVersion = jsonObject.getString("version2");
                    // The server version is the first argument, so a positive result means the
                    // server holds a newer version than the installed one.
                    int result = compareVersions(dVersion, finalCurrentVersion);
                    Log.e("Version Result",""+result);
                    if(result>0)
                    {

                        Intent intent1 = new Intent("com.campus.life.app.update");
                        // Setting the package keeps the intent aimed at this app alone.
                        intent1.setPackage(context.getPackageName());
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() { //Create anonymous Response.ErrorListener
            @Override
            public void onErrorResponse(VolleyError error) {
                MyRequestQueue.stop();
                Log.e("error",""+error);
            }
        });
        MyRequestQueue.add(MyStringRequest); //Add the created string request to the Volley request queue

    }
}
