/*
 * Displays an image from a URL given in the Intent and lets the user save it to the public
 * Downloads folder. onCreate loads the pdfurl extra into the ImageView with Glide and makes a tap
 * on the download row call downloadImage. downloadImage queues a DownloadManager request and
 * registers a one-time receiver that reports completion with a toast.
 */
package com.campus.life.app.reward.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageDownloadActivity extends AppCompatActivity {

    Context context;
    ImageView imageView;
    LinearLayout downloadLayout;

    /**
     * The same drawable resource is shown while the image loads and when it fails, and the load
     * runs at high priority.
     */
    RequestOptions glideOptions = new RequestOptions().placeholder(2131232069).error(2131232069).priority(Priority.HIGH);
    String pdfUrl,eventName;
    private final List<BroadcastReceiver> pendingReceivers = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void downloadImage(){
        // The file name is eventName, then a stamp of date and time to the second with the hour on
        // the 12-hour clock, then .jpg. A null eventName becomes the text null through string
        // concatenation.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date());

        String fileName = eventName + timeStamp + ".jpg";

        Toast.makeText(context,"Downloading",Toast.LENGTH_SHORT).show();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

        // The receiver unregisters itself on the first completion broadcast it gets and then
        // queries the download id carried by that broadcast. It is registered before enqueue, so a
        // download that finishes quickly is still seen.
        BroadcastReceiver onComplete=new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                ctxt.unregisterReceiver(this);
                pendingReceivers.remove(this);

                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("filedownloadId",""+downloadId);
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if(cursor.moveToFirst()){
                    int columnIndexStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndexStatus);
                    // Any status other than successful, such as failed, is only logged and shows
                    // no toast.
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

        // From API 33 the flag form of registerReceiver is used; RECEIVER_EXPORTED lets the
        // completion broadcast from the download manager, which runs outside this app, reach the
        // receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED);
        }
        else {
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        pendingReceivers.add(onComplete);

        downloadManager.enqueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedownload);

        context = ImageDownloadActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imageView = findViewById(R.id.iv_image);
        downloadLayout = findViewById(R.id.ll_download);

        pdfUrl = getIntent().getStringExtra("pdfurl");
        eventName = getIntent().getStringExtra("eventName");

        // The same URL is used for the on-screen preview and for the later download.
        Glide.with(context).load(pdfUrl).apply(glideOptions).into(imageView);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage();
            }
        });

    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : pendingReceivers) {
            unregisterReceiver(receiver);
        }
        pendingReceivers.clear();
        super.onDestroy();
    }
}
