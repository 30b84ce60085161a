/*
 * Lets a user pick a video from the device, checks it against limits fetched from the server,
 * compresses it when it is too large, and uploads it with a PNG thumbnail and a description.
 * onCreate reads the stored ids and calls fetchUploadLimits, whose response fills the limit fields
 * and decides whether the upload form or a limit message is shown. A pick returns through
 * onActivityResult, which sets selectedVideoPath or outputVideoPath, thumbnailPath and
 * useOriginalVideo; a submit tap in onClick reads those fields and calls uploadVideo. Upload
 * progress and outcome come back through UploadStatusReceiver, registered in onResume and
 * unregistered in onPause, and submitEnabled blocks a second submit until a failure path sets it
 * again.
 */
package com.campus.life.app.dance;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.UploadStatusReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Serves as its own click listener for the browse and submit buttons, and as the UploadListener
 * that uploadStatusReceiver calls back with progress, the server reply or an exception.
 */
public class UploadVideoActivity extends AppCompatActivity implements View.OnClickListener, UploadStatusReceiver.UploadListener {

    Context context;

    TextView noteVideoView, titleView, limitExhaustView, browseButton, musicNameView, submitButton;

    EditText descriptionField;

    LinearLayout mainLayout, uploadLayout;
    RelativeLayout limitLayout;

    String riderId, eventId, departmentId, userName;
    int permissionRequestCode = 101;
    ImageView thumbnailView;
    /**
     * selectedVideoPath is the picked file's path on disk, outputVideoPath the compressed copy in
     * the app's movies folder, and thumbnailPath the saved PNG; durationMessage comes from the
     * limits response and is shown both as the note and as the toast for a video that is too long.
     */
    String selectedVideoPath, outputVideoPath, thumbnailPath, durationMessage;
    ProgressDialog progressDialog,uploadProgressDialog;

    /**
     * True when the picked file is sent unchanged, false when the compressed copy is sent; onClick
     * and onResponse both branch on it, so it must match the path that is actually uploaded.
     */
    boolean useOriginalVideo;

    private final UploadStatusReceiver uploadStatusReceiver = new UploadStatusReceiver();

    /**
     * Builds a timestamp that names the thumbnail and the compressed copy; picks made in different
     * seconds get different file names.
     */
    SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
    int durationSeconds;
    long durationMillis; // value in millisec
    /**
     * These defaults stay in force when there is no network or the limits request fails; a
     * successful limits response overwrites them.
     */
    int uploadSizeLimitKb = 1900; // value in kb
    int durationLimitSeconds = 90; // value in seconds
    /**
     * Files up to uploadSizeLimitKb are sent as they are; files larger than that but below this
     * value are compressed at HIGH quality, and files at or above it at MEDIUM.
     */
    int mediumSizeLimitKb = 40000;

    /**
     * The form is shown only while uploadedCount is below uploadCountLimit, so with both at their
     * default of 0 the limit message is shown instead.
     */
    int uploadCountLimit=0, uploadedCount=0;

    File moviesDir;
    /**
     * Cleared when a submit starts and set again by each failure path, so a second tap during an
     * upload does nothing.
     */
    boolean submitEnabled = true;

    /**
     * Builds a dialog that cannot be cancelled, with a transparent window and the progressdialog
     * layout; show is called before the layout is set, and a BadTokenException is swallowed so a
     * window that cannot be attached does not crash the caller.
     */
    public static ProgressDialog createProgressDialog(Context mContext){
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The rider id is read through PrefsHelper, while the event, department and name come
        // straight from the MyPref preferences; a missing value becomes an empty string and is
        // sent that way.
        riderId = PrefsHelper.getString("riderID", "", context);
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = preferences.getString("eventID", "");
        departmentId = preferences.getString("departmentID", "");
        userName = preferences.getString("name", "");

        noteVideoView = findViewById(R.id.tv_note_video);
        mainLayout = findViewById(R.id.ll_main);
        limitExhaustView = findViewById(R.id.tv_limit_exhaust);
        limitLayout = findViewById(R.id.rl_limit);
        titleView = findViewById(R.id.tv_title);
        descriptionField = findViewById(R.id.et_descrption);
        uploadLayout = findViewById(R.id.ll_upload);
        browseButton = findViewById(R.id.tv_browse);
        thumbnailView = findViewById(R.id.iv_videothumb);
        musicNameView = findViewById(R.id.tv_music_name);
        submitButton = findViewById(R.id.tv_submit);

        browseButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleView.setText(userName);
        // Runs after the views are bound, because its response callback writes into noteVideoView
        // and both layouts.
        fetchUploadLimits();

    }

    //get actual path from uri
    private String getVideoPath(Uri uri) {
        // Queries through the activity-managed cursor and returns the DATA column of the first
        // row, which is the file-system path that File and ThumbnailUtils use later.
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Video.VideoColumns.DURATION}, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
    }

    /**
     * Android 13 and later split media access into READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, while
     * older versions use the external storage read and write pair; both permissions of the pair
     * must be granted to return true.
     */
    private boolean hasMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int img = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES);
            int vid = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO);
            return (img == PackageManager.PERMISSION_GRANTED && vid == PackageManager.PERMISSION_GRANTED);
        } else {
            int read = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Requests the same pair that hasMediaPermissions checks, with request code 10; onClick
     * returns right after this call, so the picker opens only on a browse tap made while both are
     * granted.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_MEDIA_VIDEO);
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO
            }, 10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 10);
        }
    }

    // this method is called when click up button
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Opens the gallery limited to videos, using request code 3, which onActivityResult checks
     * before it handles the result.
     */
    public void pickVideo() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        );
        intent.setType("video/*");
        startActivityForResult(intent, 3);
    }

    /**
     * With no network, nothing is requested, so the default limits stay and neither layout is
     * changed.
     */
    public void fetchUploadLimits() {
        if (NetworkUtil.isNetworkAvailable(this)) {

            progressDialog = createProgressDialog(UploadVideoActivity.this);
            progressDialog.show();
            // Sends the limits request as a POST to the limits
            // URL.
            StringRequest request = new StringRequest(Request.Method.POST, Config.VIDEO_LIMIT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("vidrespo", response);
                    progressDialog.dismiss();
                    JSONObject object2;
                    try {
                        object2 = new JSONObject(response);
                        // An "upload" value other than true (case and surrounding spaces ignored)
                        // shows the server's message in place of the form; a missing "upload" key
                        // throws JSONException, which is only logged, and the layouts are left as
                        // they were.
                        if (object2.getString("upload").trim().equalsIgnoreCase("true")) {
                            // The limits arrive as strings; optString falls back to the defaults
                            // when a key is absent.
                            uploadSizeLimitKb = Integer.parseInt(object2.optString("uploadlimit","1900"));
                            durationLimitSeconds = Integer.parseInt(object2.optString("durationlimit","90"));
                            mediumSizeLimitKb =  Integer.parseInt(object2.optString("uploadlimitMideum","40000"));
                            uploadCountLimit =  Integer.parseInt(object2.optString("uploadCountlimit","0"));
                           uploadedCount =  Integer.parseInt(object2.optString("uploadedCount","0"));
                            durationMessage = object2.optString("durationMSG","");
                            noteVideoView.setText(durationMessage);
                            // An enableVideoUploadButton of 0, or a missing one, hides the form
                            // whatever the counts are; otherwise the counts decide, for example
                            // uploadedCount 2 with uploadCountLimit 3 shows the form, while 3 with
                            // 3 shows warningMSG.
                            if(object2.optInt("enableVideoUploadButton",0) == 0){
                                String enableVideoButtonMessage = object2.optString("enableVideoButtonMessage","");
                                mainLayout.setVisibility(View.GONE);
                                limitLayout.setVisibility(View.VISIBLE);
                                limitExhaustView.setText(enableVideoButtonMessage);

                            }else {
                                if (uploadedCount < uploadCountLimit) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                    limitLayout.setVisibility(View.GONE);
                                } else  {
                                    mainLayout.setVisibility(View.GONE);
                                    limitLayout.setVisibility(View.VISIBLE);
                                    limitExhaustView.setText(object2.getString("warningMSG").trim());
                                }

                            }

                        } else {
                            mainLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);
                            limitExhaustView.setText(object2.getString("message").trim());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields in the POST body; Volley calls getParams when it builds
                    // the body, so the ids are read at send time.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("RiderParams===", params.toString());
                    return params;

                }
            };
            // The default timeout and retry count of -1 are passed to the DefaultRetryPolicy policy as they stand.
            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1.0f);
            request.setRetryPolicy(policy);
            // With caching off, each call fetches the current limits and upload counts.
            request.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(request);
        }

    }


    /**
     * Encodes the bitmap as PNG into memory first, then writes it under the name imgDir in the
     * app's external pictures folder; PNG ignores the quality value of 100. On success it returns
     * the absolute path, which callers keep as thumbnailPath.
     */
    public String saveThumbnail(Bitmap bitmap, String imgDir) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Writes into the app's own pictures directory, which needs no storage permission; a write
        // failure is logged and null is returned.
        String folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File f = new File(new File(folder), imgDir);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Always returns true; a failure shows up only as the toast, and submitEnabled is set again.
     */
    public boolean uploadVideo(String path, String descrption, String image) {

        // This horizontal dialog is advanced by onResponseCode and closed by onResponse, by
        // onException, or by the catch below.
        uploadProgressDialog = new ProgressDialog(context);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadProgressDialog.setMessage("Uploading ,please wait...");
        uploadProgressDialog.setMax(100);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.show();

        try {
            String uploadId = UUID.randomUUID().toString();
            uploadStatusReceiver.setListener(this);
            uploadStatusReceiver.setUploadId(uploadId);

            // Sends the video as the vfile part and the thumbnail as coverPhoto, together with the
            // ids, the description as videoTitle and the duration in whole seconds;
            // setMaxRetries(1) allows one retry after a failed attempt.
            new MultipartUploadRequest(context, uploadId, Config.VIDEO_UPLOAD_URL)
                    .addFileToUpload(path, "vfile")
                    .addFileToUpload(image, "coverPhoto")
                    .addParameter("eventID", eventId)
                    .addParameter("departmentID", departmentId)
                    .addParameter("riderID", riderId)
                    .addParameter("videoTitle", descrption).addParameter("duration", String.valueOf(durationSeconds))
                    .addParameter("whichapp", context.getResources().getString(R.string.organization))
                    .setMaxRetries(1)
                    .startUpload();
        } catch (Exception e) {
            uploadProgressDialog.dismiss();
            submitEnabled = true;
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("videoexcep", e.getMessage());
        }
        return true;
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    @Override
    public void onResponse(int code, byte[] body) {
        // The body is parsed as UTF-8 JSON; when the "upload" or "response" key is missing, the
        // exception is logged and shown, submit is enabled again, and the screen stays open.
        uploadProgressDialog.dismiss();
        try {
            JSONObject object;
            object = new JSONObject(new String(body, StandardCharsets.UTF_8));
            Log.d("serverResponseCode", "" + object);

            // On success, the compressed copy (when one was made) and the thumbnail are deleted
            // and the screen closes; the picked original file is left in place. On rejection, the
            // server's response text is shown and the form stays open for another try.
            if (object.getString("upload").trim().equalsIgnoreCase("true")) {
                if(!useOriginalVideo){
                    File outputFile = new File(outputVideoPath);
                    outputFile.delete();
                }
                File imageFile = new File(thumbnailPath);
                imageFile.delete();
                Toast.makeText(context, object.getString("response").trim(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, object.getString("response").trim(), Toast.LENGTH_SHORT).show();
                submitEnabled = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            submitEnabled = true;
        }
    }

    /**
     * Only the dialog and the submit flag are reset, so the user can submit the same selection
     * again.
     */
    @Override
    public void onException(Exception e) {
        Log.d("serverResponseCode", e + "  ," + e.getMessage());
        uploadProgressDialog.dismiss();
        submitEnabled = true;
    }

    @Override
    public void onCompleted() {

    }


    /**
     * The value is set directly on a dialog whose maximum is 100.
     */
    @Override
    public void onResponseCode(int progressCode) {

        uploadProgressDialog.setProgress(progressCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful pick with request code 3 and non-null data is handled; a cancelled
        // picker leaves the earlier selection and its fields as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (data != null) {

                    // The compressed copy is written into the app's own movies folder.
                    moviesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());

                    Uri selectedVideoUri = data.getData();
                    selectedVideoPath = getVideoPath(selectedVideoUri);

                    File selectedVideo = new File(selectedVideoPath);

                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // Duration is read through the content Uri, while the size check and the
                    // thumbnail use the file path from getVideoPath.
                    mediaMetadataRetriever.setDataSource(context, selectedVideoUri);
                    String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A null duration, for instance when the file has no duration metadata,
                    // leaves the video unselected.
                    if (durationStr == null) {
                        uploadLayout.setVisibility(View.GONE);
                        return;
                    }
                    durationMillis = Long.parseLong(durationStr);

                    // The cast truncates toward zero, so 90,999 ms becomes 90 s, which still
                    // passes a 90 s limit.
                    durationSeconds = (int) (durationMillis * 0.001); // (value in millisec)* 0.001

                    Log.d("myvideoduration", "  " + durationMillis+" "+durationLimitSeconds+"--"+durationSeconds);
                    if (durationSeconds <= durationLimitSeconds) {

                        // Integer division rounds down, so a file of 1,945,000 bytes counts as
                        // 1,899 KB, which is under the default 1900, and it is sent without
                        // compression.
                        long video_file_size = selectedVideo.length() / 1024; // value in kb
                        String format = timestampFormat.format(new Date());
                        Log.d("myvideoduration1", " " + video_file_size + "--" + uploadSizeLimitKb);

                        if (video_file_size <= uploadSizeLimitKb) {
                            // Set here because onClick chooses selectedVideoPath over
                            // outputVideoPath from this flag.
                            useOriginalVideo = true;

                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);

                            String imgName = "thumb" + "_" + format + ".png";
                            if (thumb != null) {
                                thumbnailPath = saveThumbnail(thumb, imgName);
                                Log.d("imagepath", "abcd   ," + thumbnailPath);
                            }
                            thumbnailView.setImageBitmap(thumb);
                            uploadLayout.setVisibility(View.VISIBLE);
                            musicNameView.setText("" + selectedVideo.getName());
                        } else {

                            VideoQuality compressQuality;

                            // With the default limits, a 5,000 KB file is above 1900 and below
                            // 40000 and gets HIGH, while a 50,000 KB file gets MEDIUM; the first
                            // half of the test always holds here, because this branch runs only
                            // above uploadSizeLimitKb.
                            if(video_file_size>uploadSizeLimitKb && video_file_size<mediumSizeLimitKb){
                                Log.d("compresssize","yes");
                                compressQuality = VideoQuality.HIGH;
                            }else {
                                Log.d("compresssize","NO");
                                compressQuality = VideoQuality.MEDIUM;
                            }
                            useOriginalVideo = false;
                            // Uses the same timestamp as the thumbnail name, so the pair is named
                            // VID_ and thumb_ with a shared suffix.
                            outputVideoPath = moviesDir.getPath() + File.separator + "VID_" + format + ".mp4";

                            // Compression runs in the background through the CompressionListener callbacks; submit
                            // is not blocked meanwhile, so a tap before success sends a path that
                            // is not finished yet.
                            VideoCompressor.start(context, selectedVideoUri, selectedVideoPath,outputVideoPath, new CompressionListener() {
                                        @Override
                                        public void onStart() {
                                            Log.e("compressvideo", "start");
                                            // Puts compression progress in uploadProgressDialog;
                                            // uploadVideo later replaces it with a new dialog for
                                            // the upload.
                                            uploadProgressDialog = new ProgressDialog(context);
                                            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                            uploadProgressDialog.setMessage("Processing , please wait.");
                                            uploadProgressDialog.setMax(100);
                                            uploadProgressDialog.setCancelable(false);
                                            uploadProgressDialog.show();
                                            // Compression start
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // The thumbnail is taken from the original file, and
                                            // the form appears only at this point, so a large
                                            // video shows nothing until compression ends.
                                            uploadProgressDialog.dismiss();
                                            Log.e("compressvideo", "success");
                                            // On Compression success

                                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);

                                            String imgName = "thumb" + "_" + format + ".png";
                                            if (thumb != null) {
                                                thumbnailPath = saveThumbnail(thumb, imgName);
                                                Log.d("imagepath", "abcd   ," + thumbnailPath);

                                            }
                                            thumbnailView.setImageBitmap(thumb);
                                            uploadLayout.setVisibility(View.VISIBLE);
                                            musicNameView.setText("" + selectedVideo.getName());
                                            File file = new File(outputVideoPath);
                                            long fileSize = file.length() / 1024;

                                        }

                                        @Override
                                        public void onFailure(String failureMessage) {
                                            uploadProgressDialog.dismiss();
                                            Log.e("compressvideo", "fail");
                                            // On Failure
                                        }

                                        @Override
                                        public void onProgress(float v) {
                                            Log.e("compressvideo", v + "");
                                            // The float is truncated to an int for the dialog,
                                            // whose maximum is 100.
                                            uploadProgressDialog.setProgress((int) v);
                                            // Update UI with progress value
                                        }

                                        @Override
                                        public void onCancelled() {
                                            uploadProgressDialog.dismiss();
                                            Log.e("compressvideo", "cancel");
                                            // On Cancelled
                                        }
                                    }, compressQuality,
                                    false,
                                    true);
                        }


                    } else {
                        // A video longer than durationLimitSeconds hides the form and shows the
                        // server's duration message.
                        uploadLayout.setVisibility(View.GONE);
                        Toast.makeText(context, durationMessage, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_browse) {
            if (!hasMediaPermissions()) {
                requestMediaPermissions();
                return;
            }
            pickVideo();

        } else if (id == R.id.tv_submit) {
           // Ignores taps while an upload is in flight.
           if(!submitEnabled){
               return;
           }
            String descrption = descriptionField.getText().toString().trim();
            // The description is trimmed first, so text made only of spaces counts as empty.
            if (descrption.isEmpty()) {
                Toast.makeText(context, "Please Enter description", Toast.LENGTH_SHORT).show();
            } else {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Cleared before the upload starts; the catch in uploadVideo, onException, and
                    // a rejected or unparsable response each set it back to true.
                    submitEnabled = false;
                    String videoPath;
                    // Takes the path that matches how onActivityResult handled the pick: the
                    // original when it was small enough, otherwise the compressed copy.
                    if(useOriginalVideo){
                        videoPath = selectedVideoPath;
                    }else{
                        videoPath = outputVideoPath;
                    }
                    uploadVideo(videoPath, descrption, thumbnailPath);
                } else {
                    NetworkUtil.showNoNetworkMessage(context);
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so status broadcasts reach this screen only
        // between onResume and onPause.
        unregisterReceiver(uploadStatusReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // Listens for the upload library's status action, built from UploadService.NAMESPACE.
        filter.addAction(UploadService.NAMESPACE + ".uploadservice.broadcast.status");
        // On Android 13 and later the receiver is registered with RECEIVER_EXPORTED; older
        // versions use the overload that takes no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadStatusReceiver, filter, Context.RECEIVER_EXPORTED);

        } else {
            registerReceiver(uploadStatusReceiver, filter);
        }
    }


}
