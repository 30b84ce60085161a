/*
 * Shows a PDF screen for a URL from the Intent. Its progress bar is hidden once a background
 * request to that URL completes, and its download row saves the file to the public Downloads
 * folder. onCreate reads the pdfurl and eventName extras, starts PdfStreamTask and wires the row
 * to downloadPdf. downloadPdf queues a DownloadManager request and listens once for the completion
 * broadcast to report the result.
 */
package com.campus.life.app.reward.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class PdfActivity extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;
    LinearLayout downloadLayout;
    String pdfUrl,eventName;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void downloadPdf(){
        // The name is eventName, then a date-and-time stamp to the second with the hour on the
        // 12-hour clock, then .pdf. A null eventName gives the text null.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date());

        String fileName = eventName + timeStamp + ".pdf";

        Toast.makeText(context,"Downloading",Toast.LENGTH_SHORT).show();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

        // Unregisters itself on the first completion broadcast, whichever download it is for, then
        // queries that id. A successful status shows a toast; any other status is only logged.
        BroadcastReceiver onComplete=new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                ctxt.unregisterReceiver(this);

                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("filedownloadId",""+downloadId);
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if(cursor.moveToFirst()){
                    int columnIndexStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndexStatus);
                    if(status == DownloadManager.STATUS_SUCCESSFUL){
                        Toast.makeText(ctxt,"Downloaded",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Log.d("downloaded","downloaded");
                    }

                }

                cursor.close();
            }
        };

        // From API 33 registerReceiver needs an export flag; RECEIVER_EXPORTED lets the download
        // manager's broadcast, sent from outside this app, arrive.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(onComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED);
        }
        else {
            context.getApplicationContext().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        downloadManager.enqueue(request);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        context = PdfActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        progressBar = findViewById(R.id.progress);
        downloadLayout = findViewById(R.id.ll_download);

        pdfUrl = getIntent().getStringExtra("pdfurl");
        eventName = getIntent().getStringExtra("eventName");

        // The task reads its argument, so pdfUrl must be assigned
        // before execute, as it is above.
        new PdfStreamTask().execute(pdfUrl);


        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPdf();
            }
        });
    }

    // Opens a stream to the PDF; the stream itself is not used, only the progress bar is hidden afterwards
    class PdfStreamTask extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... voids) {

            URL url = null;
            try {
                url = new URL(voids[0]);

                // The connection class is chosen by whether the URL's protocol is https,
                // and the opened connection is cast to match that choice.
                if(url.getProtocol().equals("https")){
                    BufferedInputStream bin = null;
                    HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                    int statusCode = con.getResponseCode();
                    if (statusCode == HttpsURLConnection.HTTP_OK) {
                        bin = new BufferedInputStream(con.getInputStream());
                    }
                    con.disconnect();
                    return bin;
                }
                else {
                    BufferedInputStream bin = null;
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    int statusCode = con.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        bin = new BufferedInputStream(con.getInputStream());
                    }

                    con.disconnect();
                    return bin;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            progressBar.setVisibility(View.GONE);
        }
    }


}
