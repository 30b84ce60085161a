/*
 * Edits an existing post: onCreate reads the title, description, category and current media list
 * from the launching intent, and PostSettingsTask fetches server limits that cap the description
 * and decide which media options appear. Media picked in the gallery screens comes back through
 * listReceiver and is put at the front of mediaItems, next to the items the post already had. On
 * Update, onClick picks one of three paths: submitTextStory for text stories, submitPost when the
 * media count is unchanged, or uploadPost, a multipart upload of only the items without a server
 * id. The multipart result arrives through UploadStatusReceiver, which calls onResponseCode,
 * onException and onResponse on this activity. The progressDialog field is shared and reassigned
 * by every path that shows progress.
 */
package com.campus.life.app.multipost;

import com.campus.life.app.Config;
import app.model2.MatchDetails;
import app.media.adapter.PostImageAdapter;
import app.media.adapter.RecordPostAdapter;
import app.models.Challenge;
import app.util.ImageOptions;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.UploadStatusReceiver;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.VideoFolderActivity;
import com.campus.life.app.homeScreenNew.VideosubFolderActivity;
import com.campus.life.app.recordActivity.Gallery.FolderFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class EditMivPostDetailActivity extends AppCompatActivity implements RecordPostAdapter.RecordClickListener,View.OnClickListener, UploadStatusReceiver.UploadListener {
    /**
     * Called through UploadStatusReceiver when the multipart upload started in uploadPost
     * finishes. It reads the "response" key of the JSON body and shows it in a dialog that cannot
     * be cancelled. Any failure, including a body that is not JSON, a missing key or a null
     * window, is caught below and only printed, so the progress dialog closes but no message
     * appears.
     */
    @Override
    public void onResponse(int serverResponseCode, byte[] serverResponseBody) {
        progressDialog.dismiss();
        try {
            Log.d("postrespo",  serverResponseCode + new String(serverResponseBody, StandardCharsets.UTF_8));
            JSONObject jsonObject = new JSONObject(new String(serverResponseBody, StandardCharsets.UTF_8));
            String statusMsg = jsonObject.getString("response");
            Log.d("postrespo", serverResponseCode + "," + statusMsg + "," + jsonObject);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View view = LayoutInflater.from(activity).inflate(R.layout.photo_alert_dialog, null, false);
            builder.setView(view);
            builder.setCancelable(false);
            Button btn_ok = view.findViewById(R.id.btn_ok);
            TextView textmsg = view.findViewById(R.id.textmsg);
            textmsg.setText(statusMsg);
            Dialog alertDialog = builder.create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            Objects.requireNonNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                    // HomeScreenV2 in the task, this screen among them, so the user does not come
                    // back to the editor.
                    Intent intent = new Intent(activity, HomeScreenV2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows a progress dialog around loadPostSettings. That method only queues a Volley request
     * and returns at once, so onPostExecute dismisses the dialog as soon as the request is queued,
     * while the settings reply comes later on the Volley listener.
     */
    private class PostSettingsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialogHelper.createProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadPostSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
        }
    }

    /**
     * Media options (Photo and Video) shown by postAdapter. buildMediaOptions appends to this list
     * and never clears it, and the adapter is built over this same list.
     */
    List<Challenge> optionItems = new ArrayList<>();
    RecyclerView imageRecycler, recyclerView;

    ImageView backButton;
    LinearLayout mainLayout;
    RelativeLayout cardLayout;
    TextView postButton;
    TextView alertLimitText;
    TextView descLimitText;
    CircleImageView userImage;
    EditText titleEdit;


    PostImageAdapter imageAdapter;
    ProgressDialog progressDialog;
    RecordPostAdapter postAdapter;
    String riderId, eventId, category, activityId;
    Context activity;
    EditText descriptionEdit;
    TextView charCountText;
    CheckBox draftCheckBox;
    TextView messageText;
    String[] mediaTypes = {"Photo", "Video"};
    int[] mediaIcons = {R.drawable.camera1, R.drawable.video};
    private static final int REQUEST_CODE = 10;
    /**
     * Receives the upload-service status broadcasts. It is registered in onResume and unregistered
     * in onPause, so it only hears broadcasts while this screen is in front.
     */
    private final UploadStatusReceiver uploadReceiver = new UploadStatusReceiver();
    String mediaType = "text";
    String postTitle= "";
    BroadcastReceiver listReceiver;
    boolean listReceiverRegistered = false;
    /**
     * Holds the post's existing items from the intent, which have a non-null getPlayerId, plus
     * newly picked items. New items are inserted at index 0, so the existing ones end up at the
     * tail.
     */
    List<MatchDetails> mediaItems = new ArrayList<>();
    String pendingText = "";
    String pendingPath = "";
    /**
     * Applies only until the settings reply arrives. After that the server value is used, or 2000
     * when the key is missing.
     */
    int characterLimit = 500;
    public static int durationLimit = 30;
    public static String durationMessage ;

    // number of media items the post already had when editing started
    int existingCount = 0;
    String departmentId ="";
    String description;
    TextView charCountMaxText;
    /**
     * Posts the rider, app and event ids to postSettings.php. On success it reveals the editor,
     * copies the limits and messages into the static fields of RecordPostActivity and this
     * activity's own fields, caps the description, and then builds the media options. On a network
     * error it only logs, so the views shown on success keep their layout state.
     */
    private void loadPostSettings() {
        StringRequest stringReq = new StringRequest(Request.Method.POST, Config.BASE_URL + "postSettings.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        messageText.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        postButton.setVisibility(View.VISIBLE);
                        userImage.setVisibility(View.VISIBLE);
                        Log.e("settingdata", "" + response);
                        try {
                            JSONObject posts_object = new JSONObject(response);
                            String hintMessage= posts_object.optString("hintMessage","");
                            // These limits are written into RecordPostActivity's statics, not into
                            // this class's durationLimit and durationMessage, which the Log below
                            // reads.
                            RecordPostActivity.durationMessage = posts_object.optString("durationMSG","");
                            // The value is read as a string and parsed. A non-numeric value throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            RecordPostActivity.durationLimit = Integer.parseInt(posts_object.optString("durationLimit","30"));
                            characterLimit = posts_object.optInt("characterLimit",2000);
                            RecordPostActivity.uploadCountLimit = posts_object.optInt("uploadCountLimit",8);
                            imageUploadButton = posts_object.optInt("imageUploadButton",0);
                            videoUploadButton = posts_object.optInt("videoUploadButton",0);
                            charCountMaxText.setText(" / "+characterLimit);
                            Log.d("durationLimit",durationLimit+","+durationMessage);
                            descriptionEdit.setHint(hintMessage);
                            // The LengthFilter is set before the original description is put back,
                            // and TextView.setText runs input filters. With a limit of 2000, a
                            // 2500-character description therefore shows only its first 2000
                            // characters.
                            descriptionEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(characterLimit)});
                            descLimitText.setText("Text should not be more than "+characterLimit+" characters");
                            descriptionEdit.setText(description);
                            RecordPostActivity.imageSizeLimit = posts_object.optInt("imageSizeLimit",2048);
                            RecordPostActivity.mediaLimitMessage = posts_object.optString("mediaLimitMsg","");
                            RecordPostActivity.imageSizeMessage = posts_object.optString("imageSizeMsg","");
                            // Must run after imageUploadButton, videoUploadButton and
                            // uploadCountLimit are set above, because buildMediaOptions decides
                            // which options to add from those values.
                            buildMediaOptions();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("error", "" + error);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("riderID", riderId);
                params.put("whichapp", getResources().getString(R.string.organization));
                params.put("eventID", eventId);

                Log.d("params", params.toString());
                return params;
            }

        };
        RequestManager.getInstance(activity).addToRequestQueue(stringReq);

    }
    /**
     * On Android 13 and later, both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted. On
     * earlier versions, both read and write external storage must be granted. If either permission
     * is missing, the result is false.
     */
    private boolean hasMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        } else {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * The rationale checks have empty bodies, so the permission request is made in every case.
     */
    private void requestMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)) {


            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_CODE);
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            // Below Android 13, CAMERA is requested as well, although hasMediaPermission does not
            // check it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }


    /**
     * Sends an edited text story as a form POST with action "update". No files are sent. The
     * reply's "response" text is shown in the same confirm dialog used by the other two paths. A
     * Volley error dismisses the progress dialog and shows a toast.
     */
    private void submitTextStory(String text) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Uploading , please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "submitTextStories.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("textresponse", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseMsg = jsonObject.optString("response", "");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View view = LayoutInflater.from(activity).inflate(R.layout.photo_alert_dialog, null, false);
                            builder.setView(view);
                            builder.setCancelable(false);
                            Button btn_ok = view.findViewById(R.id.btn_ok);
                            TextView textmsg = view.findViewById(R.id.textmsg);
                            textmsg.setText(responseMsg);
                            Dialog alertDialog = builder.create();
                            alertDialog.show();
                            Window window = alertDialog.getWindow();
                            Objects.requireNonNull(window);
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, HomeScreenV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Update failed, please try again", Toast.LENGTH_SHORT).show();


            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", riderId);
                params.put("title", postTitle);
                params.put("category", "post");
                params.put("description", text);
                params.put("activityID", activityId);
                params.put("action", "update");
                params.put("whichapp", activity.getResources().getString(R.string.organization));
                Log.e("Totreq", "" + params.toString());
                return params;
            }

        };
        // With a 0 ms timeout, Volley's HttpURLConnection stack waits with no time limit. With -1
        // max retries, no attempt is left after the first, so the update is sent exactly once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        stringRequest.setShouldCache(false);
        RequestManager.getInstance(activity).addToRequestQueue(stringRequest);
    }

    /**
     * Called by RecordPostAdapter when an option is tapped. Without the permissions it only asks
     * for them and returns, and nothing here resumes the pick after a grant, so the user must tap
     * again. The picked files do not come back as an activity result: the gallery screens
     * broadcast them to listReceiver.
     */
    @Override
    public void onTitleClick(String mediaType) {
        if (!hasMediaPermission()) {
            requestMediaPermission();
            return;
        } else {

            this.mediaType = mediaType;
            Intent intent ;
            if (mediaType.equalsIgnoreCase("Photo")) {


                for (int i = 0; i < mediaItems.size(); i++) {
                    String data = mediaItems.get(i).getNickname();


                }

                intent = new Intent(activity, FolderFragment.class);
                intent.putExtra("title", "Select media");
                // maxSelection is set to the number of items already in the post, counting
                // existing and newly added ones.
                intent.putExtra("maxSelection", mediaItems.size());
                intent.putExtra("type", "post");
                startActivityForResult(intent, 100);

            } else if (mediaType.equalsIgnoreCase("Video")) {

                for (int i = 0; i < mediaItems.size(); i++) {
                    String data = mediaItems.get(i).getNickname();


                }

                intent = new Intent(activity, VideoFolderActivity.class);
                intent.putExtra("maxSelection", mediaItems.size());
                startActivityForResult(intent, 101);
            }
        }
    }
    /**
     * Builds one multipart request for multipleImgsVideosPost.php. It skips items that already
     * have a server id. For each new video it sends a thumbnail, the file and the duration. For
     * each new image it sends the file. sequence[] records the item order. The random UUID ties
     * this upload to uploadReceiver, which then reports back to this activity.
     */
    public void uploadPost(String description) {
        Log.e("dataSendtoServer()", "called");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading ,please wait...");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            final String requestId = UUID.randomUUID().toString();

            // The listener and upload id must be set before startUpload, so that status broadcasts
            // for this id reach onResponse and the other callbacks.
            uploadReceiver.setListener(this);
            uploadReceiver.setUploadId(requestId);

            MultipartUploadRequest request = new MultipartUploadRequest
                    (this, requestId, Config.BASE_URL + "multipleImgsVideosPost.php");

            request.setUtf8Charset();
            for (int i=0;i<mediaItems.size();i++) {

                // only items without a server id are new and need uploading
                if (mediaItems.get(i).getPlayerId() == null) {
                    if (mediaItems.get(i).getNickname() != null) {


                        // A non-null nickname marks a video path. Images added by listReceiver
                        // only get a player name, so they fall to the else branch.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaItems.get(i).getNickname(), MediaStore.Images.Thumbnails.MINI_KIND);

                        String fileName = "thumb_"+System.currentTimeMillis() + ".png";
                        String imagePath ="";
                        if (bitmap != null) {
                            imagePath = saveThumbnail(bitmap, fileName);
                            Log.d("imagepath","abcd   ,"+imagePath);
                        }
                        Log.d("imagepath", "" + mediaItems.get(i).getScore());
                        // Each video adds one entry to each of postVidThumbs[], postVidFiles[] and
                        // postVidDurations[]. New items [videoA, image1] send sequence[] = video,
                        // image, with videoA's files in the video arrays and image1 in
                        // postImgFiles[].
                        request.addFileToUpload(imagePath, "postVidThumbs[]");
                        request.addFileToUpload(mediaItems.get(i).getNickname(), "postVidFiles[]");
                        request.addParameter("postVidDurations[]", String.valueOf(mediaItems.get(i).getScore()));
                        request.addParameter("sequence[]", "video");

                    } else {
                        request.addParameter("sequence[]", "image");
                        request.addFileToUpload(mediaItems.get(i).getPlayerName(), "postImgFiles[]");
                    }
                }
            }


            request.addParameter("eventID", eventId);
            request.addParameter("departmentID", departmentId);
            request.addParameter("riderID", riderId);
            request.addParameter("title", postTitle);
            request.addParameter("category", "post");
            request.addParameter("description", description);
            request.addParameter("action", "update");
            request.addParameter("activityID", activityId);
            request.addParameter("whichapp", activity.getResources().getString(R.string.organization));
            // Zero retries means a failed upload is not repeated, and the failure reaches
            // onException.
            request.setMaxRetries(0);

            request.startUpload();
        } catch (Exception exc) {
            progressDialog.dismiss();
            Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Adds a Photo option when imageUploadButton is 1, or else when the existing item count is
     * below uploadCountLimit. For example, with the flag at 0 and a limit of 8, three existing
     * items add Photo, but eight do not. A Video option is added only when videoUploadButton is 1.
     * mediaTypes and mediaIcons are parallel arrays indexed by i.
     */
    public void buildMediaOptions() {


        for (int i = 0; i < mediaTypes.length; i++) {
            if (mediaTypes[i].equalsIgnoreCase("Photo")) {
                if(imageUploadButton==1){
                    Challenge coins = new Challenge();
                    coins.setRideCount(imageUploadButton);
                    coins.setSponsor(mediaTypes[i]);
                    coins.setSequence(mediaIcons[i]);
                    optionItems.add(coins);
                }else if(existingCount<RecordPostActivity.uploadCountLimit){
                    Challenge coins = new Challenge();
                    coins.setRideCount(1);
                    coins.setSponsor(mediaTypes[i]);
                    coins.setSequence(mediaIcons[i]);
                    optionItems.add(coins);
                }
            } else if (mediaTypes[i].equalsIgnoreCase("Video")) {
                if(videoUploadButton==1){
                    Challenge coins = new Challenge();
                    coins.setRideCount(videoUploadButton);
                    coins.setSponsor(mediaTypes[i]);
                    coins.setSequence(mediaIcons[i]);
                    optionItems.add(coins);
                }
            }
        }

        // text stories have no media option list
        if (postAdapter != null) {
            postAdapter.refresh();
        }
    }
    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory and returns the
     * absolute path. PNG is lossless, so the quality value of 100 has no effect. A write failure
     * is only printed, and the path is returned anyway.
     */
    public String saveThumbnail(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        File cachePath = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        File file = new File(cachePath, fileName);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }
    /**
     * Byte progress is not shown. The dialog bar is driven only by onResponseCode.
     */
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }
    /**
     * The text-only update for posts whose media count has not changed. It sends the same fields
     * and action "update" to the multipart endpoint as a plain form POST, with the same
     * single-attempt retry policy and the same confirm dialog as submitTextStory.
     */
    public void submitPost(String description) {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Uploading , please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "multipleImgsVideosPost.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("textresponse", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String responseMsg = jsonObject.optString("response", "");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View view = LayoutInflater.from(activity).inflate(R.layout.photo_alert_dialog, null, false);
                            builder.setView(view);
                            builder.setCancelable(false);
                            Button btn_ok = view.findViewById(R.id.btn_ok);
                            TextView textmsg = view.findViewById(R.id.textmsg);
                            textmsg.setText(responseMsg);
                            Dialog alertDialog = builder.create();
                            alertDialog.show();
                            Window window = alertDialog.getWindow();
                            Objects.requireNonNull(window);
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, HomeScreenV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Update failed, please try again", Toast.LENGTH_SHORT).show();


            }
        }) {

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID", eventId);
                params.put("departmentID", departmentId);
                params.put("riderID", riderId);
                params.put("title", postTitle);
                params.put("category", "post");
                params.put("description", description);
                params.put("activityID", activityId);
                params.put("action", "update");
                params.put("whichapp", activity.getResources().getString(R.string.organization));
                Log.e("Totreq", "" + params.toString());
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        stringRequest.setShouldCache(false);
        RequestManager.getInstance(activity).addToRequestQueue(stringRequest);
    }
    /**
     * Whatever value the receiver passes is set directly as the position of the horizontal bar,
     * whose maximum uploadPost sets to 100.
     */
    @Override
    public void onResponseCode(int responseCode) {
        progressDialog.setProgress(responseCode);
    }

    /**
     * Handles the back arrow and the Update button. For Update, the title is checked before the
     * description, both after trimming, and nothing is sent without network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_post:
                String description = descriptionEdit.getText().toString().trim();
                postTitle = titleEdit.getText().toString().trim();
                if (postTitle.isEmpty()) {
                    Toast.makeText(activity, "Please enter title", Toast.LENGTH_SHORT).show();
                } else if (description.isEmpty()) {
                    Toast.makeText(activity, "Please enter description", Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtil.isNetworkAvailable(activity)) {


                        // Text stories always use the text endpoint, even if mediaItems is not
                        // empty.
                        if(category.equalsIgnoreCase("textStory")){
                            submitTextStory(description);
                            return;
                        }
                        // no new media picked: only the text fields are sent
                        if(mediaItems.size()==existingCount){
                            submitPost(description);
                            return;
                        }
                        uploadPost(description);

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }
    /**
     * Set from the settings reply. The value 1 enables the corresponding media option, and both
     * stay 0 until the reply arrives.
     */
    int videoUploadButton=0,imageUploadButton=0;
    /**
     * Reads the intent extras, shows the existing media, starts the settings load and sets up the
     * option list. It also wires the click, text and gallery-selection listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_post);
        activity = EditMivPostDetailActivity.this;

        messageText = findViewById(R.id.tv_msg);
        charCountText = findViewById(R.id.tv_charcount);
        charCountMaxText = findViewById(R.id.tv_char_count_max);
        draftCheckBox =findViewById(R.id.checkbox_draft);
        draftCheckBox.setVisibility(View.GONE);
        alertLimitText = findViewById(R.id.tv_alert_limit);
        descLimitText = findViewById(R.id.tv_desc_limit);
        imageRecycler = findViewById(R.id.recyclerview_image);
        mainLayout = findViewById(R.id.ll_main);
        titleEdit = findViewById(R.id.et_title);
        cardLayout = findViewById(R.id.cardview);
        backButton = findViewById(R.id.iv_back);
        userImage = findViewById(R.id.iv_user);
        postButton = findViewById(R.id.tv_post);
        descriptionEdit = findViewById(R.id.et_description);
        recyclerView = findViewById(R.id.recyclerview);
        postButton.setText("Update");
        riderId = PrefsHelper.getString2("riderID", "", activity);

        eventId = getIntent().getStringExtra("eventID");

         activityId = getIntent().getStringExtra("id");
        category = getIntent().getStringExtra("category");
        postTitle = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        // Without a "list" extra, mediaItems stays the empty list and existingCount stays 0, so
        // any item added later counts as new.
        if(getIntent().hasExtra("list")){
            mediaItems = getIntent().getParcelableArrayListExtra("list");
            existingCount = mediaItems.size();
        }
        Glide.with(activity).load(PrefsHelper.getString2("Profilepic", "", activity)).apply(ImageOptions.options).into(userImage);
        imageRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));



        Log.d("description_size",description.length()+"");
            titleEdit.setText(postTitle);

            if(mediaItems .size()>0){
                cardLayout.setVisibility(View.VISIBLE);
                imageAdapter = new PostImageAdapter(activity, mediaItems);
                imageRecycler.setAdapter(imageAdapter);
            }

        // The settings reply is delivered asynchronously. buildMediaOptions checks postAdapter for
        // null, so text stories, which never get an adapter, only fill optionItems.
        PostSettingsTask postSettingsTask = new PostSettingsTask();
        postSettingsTask.execute();
        if(!category.equalsIgnoreCase("textStory")){
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        postAdapter = new RecordPostAdapter(activity, optionItems, this);
        recyclerView.setAdapter(postAdapter);
        }
        backButton.setOnClickListener(this);
        postButton.setOnClickListener(this);

        // receives the media picked in the gallery screens
        listReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

          // A "video" selection is read from the static VideosubFolderActivity.selectedVideos, not
          // from the intent. Any other type reads image paths from the "Imagedata" extra.
          if ((intent.getStringExtra("type")).equalsIgnoreCase("video")) {


                    cardLayout.setVisibility(View.VISIBLE);
                    List<MatchDetails> videos = VideosubFolderActivity.selectedVideos;

                    // The videos are inserted as a block at the front, keeping their order. The
                    // adapter is then rebuilt over the same mediaItems list.
                    mediaItems.addAll(0,videos);

                    imageAdapter = new PostImageAdapter(context, mediaItems);
                    imageRecycler.setAdapter(imageAdapter);
                    Log.d("videosize", videos.size() + "");
                } else {

                    ArrayList<String> imagePath = intent.getStringArrayListExtra("Imagedata");
                    Log.d("imagePath", imagePath.size() + "");
                    // Each path is inserted at index 0, so picking [a, b, c] puts c, b, a at the
                    // front of mediaItems.
                    for (int i = 0; i < imagePath.size(); i++) {
                        MatchDetails details = new MatchDetails();
                        details.setPlayerName(imagePath.get(i));
                        mediaItems.add(0,details);
                    }

                    imageAdapter = new PostImageAdapter(context, mediaItems );
                    imageRecycler.setAdapter(imageAdapter);
                    cardLayout.setVisibility(View.VISIBLE);

                }
            }
        };

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length. The limit alert appears once the length reaches
                // characterLimit, for example 2000 of 2000, which is the most the LengthFilter
                // allows.
                if (charSequence.toString().length() >= 0) {
                    charCountText.setText("" + charSequence.toString().length());
                } else {
                    charCountText.setText("0");
                }


                if(descriptionEdit.getText().toString().length() >= characterLimit){
                    alertLimitText.setVisibility(View.VISIBLE);
                }else{
                    alertLimitText.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });




    }
    /**
     * Balances the uploadReceiver registration made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(uploadReceiver);
        // While this screen is paused, the gallery screens are in front, so the receiver for
        // picked media is registered here rather than in onResume; it is registered once and
        // unregistered in onDestroy.
        if (!listReceiverRegistered) {
        IntentFilter filter = new IntentFilter("com.swagraam.list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(listReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(listReceiver, filter);
        }
        listReceiverRegistered = true;
        }

    }

    /**
     * Registers for the upload service's status broadcasts each time the screen comes to the
     * front. Android 13 and later take an explicit export flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(UploadService.NAMESPACE + ".uploadservice.broadcast.status");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadReceiver, filter, RECEIVER_EXPORTED);
        } else
            registerReceiver(uploadReceiver, filter);
    }

    /**
     * Called through uploadReceiver when the multipart upload fails. It closes the progress dialog
     * and asks the user to retry.
     */
    @Override
    public void onException(Exception exception) {
        Log.d("uploaderror", "" + exception.getMessage());
        progressDialog.dismiss();
        Toast.makeText(activity, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Unregisters the gallery receiver only if onPause registered it. The flag prevents a second
     * unregister call, which would throw.
     */
    @Override
    protected void onDestroy() {
        if (listReceiverRegistered) {
            unregisterReceiver(listReceiver);
            listReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
