/*
 * Lists the rider's finished challenges and downloads a certificate PDF for the one chosen.
 * onCreate reads the rider id from preferences, starts a POST to the finished-challenges endpoint
 * and wires a TrophyAdapter to the shared challenges list. The response fills that list with
 * TeamProfile items and refreshes the adapter, or shows the server's message in emptyText. Taps in
 * the list come back through onActionClick. It checks storage permissions, then either downloads
 * through DownloadManager into a folder under the public Downloads directory or hands the URL to a
 * web viewer. The pending receiver, the context it was registered on and the progress dialog are
 * kept in fields, so onDestroy can release them.
 */
package com.campus.life.app.sidemenu.myRewards;

import app.util.PrefsHelper;

import android.Manifest;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.teams.TeamProfile;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class FinishedChallengesActivity extends AppCompatActivity implements TrophyAdapter.OnActionListener {

    RecyclerView recyclerView;
    /**
     * The same list object is given to the adapter, so items added here appear after
     * notifyDataSetChanged.
     */
    List<TeamProfile> challenges;
    Context context;
    String riderId;
    TrophyAdapter adapter;
    ProgressBar progressBar;
    TextView emptyText;
    /**
     * Set by onActionClick just before downloadPdf reads it to build the file name.
     */
    String fileNamePrefix;
    private BroadcastReceiver downloadReceiver;
    /**
     * The context the receiver was registered on. onDestroy must unregister through this same
     * context.
     */
    private Context downloadReceiverContext;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing, since the activity's window is
     * going away.
     */
    private ProgressDialog downloadProgress;

    private void fetchChallenges(final String riderId) {

        // Builds a new Volley queue on every call instead of using a shared one.
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.POST, Config.FINISHED_CHALLENGES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Hidden on any response, before parsing, so the spinner never stays up
                        // after a reply.
                        progressBar.setVisibility(View.GONE);
                        try {

                            Log.e("response",""+result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a case-insensitive "true" fills the list. Any other value takes
                            // the message branch.
                            if(jsonObject.getString("resultStatus").equalsIgnoreCase("true")){
                                JSONArray activitiesArray = jsonObject.getJSONArray("challenges");
                                // Each element needs all six keys. If element 2 lacks one,
                                // elements 0 and 1 are already in the list, but the catch block
                                // hides the list and shows the error text.
                                for ( int i = 0; i < activitiesArray.length(); i ++){
                                    JSONObject rewardObject = (JSONObject) activitiesArray.get(i);
                                    String challengeId = rewardObject.getString("challengeID");
                                    String challengeText = rewardObject.getString("text");
                                    String challengePDF = rewardObject.getString("completed");
                                    String challengeLogo = rewardObject.getString("imageUrl");
                                    String certificate = rewardObject.getString("challengeName");

                                    TeamProfile item = new TeamProfile();
                                    item.setChallengeId(challengeId);
                                    item.setText(challengeText);
                                    item.setCompleted(challengePDF);
                                    item.setImageUrl(challengeLogo);
                                    item.setChallengeName(certificate);
                                    item.setCaptain(rewardObject.getString("trophyImage"));
                                    challenges.add(item);

                                }
                                recyclerView.setVisibility(View.VISIBLE);

                            }else{
                                // On a non-true status, the same "challenges" key holds a text
                                // message instead of an array, and it is shown as the empty-state
                                // text.
                                String data = jsonObject.getString("challenges");
                                emptyText.setText(data);
                                emptyText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            // Runs after both branches, so the adapter redraws from whatever the
                            // list now holds.
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();

                        }catch (JSONException j){
                            j.printStackTrace();
                            // Reached for a body that is not JSON or an item that misses a key.
                            emptyText.setText(R.string.error_message);
                            emptyText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the progress bar is also hidden here,
                        // because the success listener did not run.
                        emptyText.setText(R.string.error_message);
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    }
        }){
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("rider_id", riderId);
                // whichapp comes from the organization string resource, as in the other requests.
                hashMap.put("whichapp", getResources().getString(R.string.organization));

                return hashMap;

            }
        };
        // The retry policy and cache flag are applied to the request after it was added to the
        // queue.
        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        request.setShouldCache(false);

    }

    /**
     * Same test as in the certificate screen: true when any activity accepts a VIEW intent for
     * application/pdf. The named file does not need to exist.
     */
    public static boolean isPdfViewerAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File attachedFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "x.pdf");
        intent.setDataAndType(Uri.fromFile(attachedFile), "application/pdf");
        List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_challenges);

        context = this;
        // Created before fetchChallenges, so the response callback always has a list to add to.
        challenges = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar was just called, so getSupportActionBar returns the toolbar's bar
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.rewards_list);
        emptyText = findViewById(R.id.tv_nodata);


        //Get Session
        riderId = PrefsHelper.getString2("riderID","", this);

        //Fetch Finished Challenges
        fetchChallenges(riderId);

        adapter = new TrophyAdapter(challenges, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();


    }


    /**
     * True only when both permissions of the pair are granted. On Android 13+ the pair is the
     * media image and video permissions; on older versions it is external storage read and write.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int videoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            // By De Morgan, this is imagePermission granted and videoPermission granted. One
            // denial makes it false.
            return !(imagePermission != PackageManager.PERMISSION_GRANTED ||
                    videoPermission != PackageManager.PERMISSION_GRANTED);
        }else
        {
            int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return !(permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Uses request code 10, which onRequestPermissionsResult matches. The rationale checks do not
     * change what is requested.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)) {
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO}, 10);
        }else
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
            }
                // Below Android 13, CAMERA is asked for first. grantResults index 0 is then CAMERA
                // and index 1 is external read.
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 10);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // Unregisters a receiver whose download never completed, through the context it was
        // registered on.
        if (downloadReceiver != null) {
            downloadReceiverContext.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (downloadProgress != null && downloadProgress.isShowing()) {
            downloadProgress.dismiss();
        }
        super.onDestroy();
    }

public void downloadPdf(Context context, String url) throws IOException {
    // "HH" is the 24-hour clock, so 03:05:09 and 15:05:09 give "_030509" and
    // "_150509". The name is prefix, then timestamp, then ".pdf".
    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
            .format(new Date());
    // If getCity returned null, string concatenation makes the name start with "null"; a prefix
    // "Cert" gives "Cert", then the timestamp, then ".pdf".
    final String fileName = fileNamePrefix + timeStamp+ ".pdf";
    // Must name the same folder as the download destination set below. Both are built from
    // the public Downloads folder plus app_name plus "Certificates", and completion opens
    // certificatesDir plus fileName.
    final File certificatesDir = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name)  + "/" + "Certificates" + "/");

    // Creates the app-named Certificates folder and any missing parents before DownloadManager
    // writes into it.
    if (!certificatesDir.exists()) {
        certificatesDir.mkdirs();

    }
    // Indeterminate dialog. The receiver ignores completions once it is no longer showing.
    final ProgressDialog progress = ProgressDialog.show(FinishedChallengesActivity.this, "Please Wait...","Downloading Certificate", true);

    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    // Relative path under the public Downloads folder: app_name, then Certificates, then the
    // timestamped file name.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getResources().getString(R.string.app_name) + "/" + "Certificates" + "/" + fileName);
    final DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // After a dismissal, the broadcast is ignored and the receiver stays registered.
            if (!progress.isShowing()) {
                return;
            }
            // Unregistered and cleared first, so one download completion is handled once and
            // onDestroy has nothing left to release.
            ctxt.unregisterReceiver(this);
            downloadReceiver = null;
            progress.dismiss();
            // Defaults to -1 when the extra is missing. The query then finds no row, and nothing
            // opens.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Only a successful download opens the file. Other statuses just close the cursor.
                if (DownloadManager.STATUS_SUCCESSFUL == c
                        .getInt(columnIndex)) {

                    String filePath = certificatesDir.toString() + "/" +fileName;
                    File newFile = new File(filePath);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        String auth = ctxt.getApplicationContext().getPackageName() + ".provider";
                        // The authority is the package name plus ".provider". getUriForFile throws
                        // IllegalArgumentException if no provider with that authority covers the
                        // file.
                        Uri newFileUri = FileProvider.getUriForFile(ctxt, auth, newFile);
                        newIntent.setDataAndType(newFileUri, "application/pdf");
                        //adding intent flags
                        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        ctxt.startActivity(newIntent);
                        Log.e("PDF URL", newFileUri.toString());
                    }
                    else{
                        // Before Android 7, a plain file URI is passed to the viewer.
                        openPdfUri(ctxt, Uri.fromFile(newFile));
                    }

                }
            }
            c.close();
        }
    };
    // From Android 13 the export flag is given explicitly, because the completion broadcast is
    // sent by the system download service.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(onComplete, new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
    }else
    {
        context.registerReceiver(onComplete, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // Stored only after registration, together with the context and dialog that onDestroy needs.
    downloadReceiver = onComplete;
    downloadReceiverContext = context;
    downloadProgress = progress;

    // Enqueued last, so the receiver is in place before any completion broadcast.
    downloadManager.enqueue(request);

    }

    /**
     * Starts the viewer from this activity and does not use the context argument; it adds no URI
     * read grant. Only the pre-Android-7 file URI path calls it.
     */
    public final void openPdfUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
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
     * All three actions ("certificate", "medal", "badge") take the same path; actionText is not
     * read. Without storage permission, it only asks for it, so after granting, the user taps
     * again.
     */
    @Override
    public void onActionClick(TeamProfile challenge, String actionText) {

        fileNamePrefix = challenge.getCity();

        String medalUrl = challenge.getCaptain();
        if (!hasStoragePermission())
        {
            requestStoragePermission();
        }
        else if (!medalUrl.equals(""))
                openDocument(context, medalUrl);

    }

    /**
     * Downloads locally when a PDF viewer exists; otherwise it opens the URL in the web viewer. An
     * IOException is only logged.
     */
    public void openDocument(Context context, String url) {
        if (isPdfViewerAvailable(context))
            try {
                downloadPdf(context, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        else openInBrowserViewer(context, url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case 10:
                // Success needs both index 0 and index 1 granted. On Android 13+ those are images
                // and video; below that, CAMERA and external read. It only logs, and nothing
                // downloads from here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.e("Permission Granted", "Permission granted now you can read the storage");
                }
                else
                {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
