/*
 * Requests a certificate for one rider and challenge, then shows it as a PDF. A button tap posts
 * rider_id, challengeID and whichapp to the certificate endpoint. When the JSON status is true,
 * the returned path is joined to the base URL and stored in certificateUrl. viewCertificate then
 * picks a route. If some app can view PDFs, the system DownloadManager saves the file to the app's
 * external Downloads folder and a completion receiver opens it; otherwise the URL goes to a web
 * viewer. The receiver is kept in downloadReceiver so onDestroy can unregister it if the download
 * never finished.
 */
package com.campus.life.app.sidemenu.certificate;

import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class CertificateActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the Volley callbacks use it for toasts and for the request
     * queue.
     */
    Context context;
    Button downloadButton;
    ProgressDialog progressDialog;
    /**
     * Written only when a response has a true status; openCertificate reads it right after.
     */
    String certificateUrl;
    String  defaultId = "0";
    /**
     * Non-null only while a completion receiver is registered. The receiver clears it itself, or
     * onDestroy does.
     */
    BroadcastReceiver downloadReceiver;

    private void downloadCertificate(final String riderId, final String challengeId) {


        // When offline, no request is made and no dialog is shown; only the no-connection message
        // appears.
        if (NetworkUtil.isConnected(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so it stays up until one of the two listeners dismisses it.
            progressDialog.setCancelable(false);

            StringRequest request = new StringRequest(Request.Method.POST, Config.CERTIFICATE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {


                    try {
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(result);
                        // Compared as text, ignoring case, so "true" and "TRUE" both go on. Any
                        // other status closes the dialog and shows nothing.
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            String pdfPath = jsonObject.getString("path");

                            // The path is appended with no separator added. A BASE_URL ending in
                            // "/" plus "certs/a.pdf" gives a full file URL.
                            certificateUrl = Config.BASE_URL + pdfPath;
                            openCertificate();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached for a body that is not JSON or that lacks the status or path
                        // key.
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Covers network failures and error responses that Volley reports.
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("rider_id", riderId);
                    hashMap.put("challengeID", challengeId);
                    // whichapp comes from the organization string resource, so the server can tell
                    // which build sent the request.
                    hashMap.put("whichapp",getResources().getString(R.string.organization));

                    Log.e("Data", hashMap.toString());
                    return hashMap;
                }
            };


            RequestManager.getInstance(context).addToRequestQueue(request);
            // Volley's arguments are, in order, the initial timeout in milliseconds, the retry
            // count and the backoff multiplier. They are set on the same request object after it
            // was queued.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnectionMessage(context);
        }
    }

    /**
     * Tests for a PDF viewer by asking PackageManager which activities accept a VIEW intent with
     * the application/pdf type. True when at least one matches.
     */
    public static boolean isPdfViewerAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file does not need to exist; only the intent's URI scheme and type take part in the
        // match.
        File attachedFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "x.pdf");
        intent.setDataAndType(Uri.fromFile(attachedFile), "application/pdf");
        List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void openCertificate() {
        viewCertificate(this, certificateUrl);

    }

    public void downloadCertificateFile(Context context, String url) {
        // Uses the last path segment as the name, so ".../certs/abc.pdf" gives "abc.pdf". A URL
        // with no "/" gives lastIndexOf -1, so the whole URL is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // Removes any earlier copy of the same name before the new download is written to that
        // path.
        if (file.exists())
        {
            file.delete();
        }
        // Indeterminate dialog. The completion receiver acts only while it is still showing.
        final ProgressDialog progress = ProgressDialog.show(CertificateActivity.this, "Please Wait...","Downloading Certificate", true);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                // Once the dialog is gone, the broadcast is ignored and the receiver stays
                // registered.
                if (!progress.isShowing()) {
                    return;
                }
                // Unregistered first, so only one completion is handled per download.
                ctxt.unregisterReceiver(this);
                downloadReceiver = null;
                progress.dismiss();
                // Defaults to -1 when the extra is missing. The query then matches nothing and
                // moveToFirst returns false.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c
                            .getInt(columnIndex)) {
                        // Only a successful status opens the file. Failed or other statuses just
                        // close the cursor.
                        openPdfUri(ctxt, downloadManager.getUriForDownloadedFile(downloadId));
                    }
                }
                c.close();
            }
        };
        downloadReceiver = onComplete;
        // From Android 13 the export flag is passed explicitly, because the completion broadcast
        // comes from the system download service and not from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onComplete, new IntentFilter(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(onComplete, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // Enqueued after the receiver is registered, so the completion broadcast cannot arrive
        // before there is a receiver to catch it.
        downloadManager.enqueue(request);


    }

    /**
     * Starts the viewer from this activity; the context argument is not used. The read-grant flag
     * lets the viewer open the content URI that DownloadManager returned.
     */
    public final void openPdfUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    // If PDF Viewer not installed
    public void openInBrowserViewer(Context context, String fileURL) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // fileURL is appended unchanged as the url query value and opened as text/html.
        String googleDocsUrl = "http://drive.google.com/viewer?"+"url="+fileURL;
        intent.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
        startActivity(intent);
    }


    /**
     * Decides between a local download and the web viewer each time it is called, based on
     * isPdfViewerAvailable.
     */
    public void viewCertificate(Context context, String url) {
        if (isPdfViewerAvailable(context))
            downloadCertificateFile(context, url);
        else openInBrowserViewer(context, url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);

        context = this;

        downloadButton = (Button) findViewById(R.id.btn_download);


        final Intent intent = getIntent();
        // Either extra may be absent; it is then null and is passed into the request params as
        // null.
        final String riderId = intent.getStringExtra("rider_id");
        final String challengeId = intent.getStringExtra("challengeID");


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap sends a new certificate request and shows a new progress dialog.
                downloadCertificate(riderId, challengeId);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Non-null here means a download was still pending, so its receiver is unregistered before
        // the activity goes away.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroy();
    }

}
