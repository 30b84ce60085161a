/*
 * Lets a user pick a local audio track whose length fits server-set bounds and upload it with a
 * title. On creation the screen reads identifiers from preferences, binds its views and posts to
 * the limits URL. The reply sets the minimum and maximum duration, may prefill the title, and
 * shows either the upload form or a limit warning. Browsing checks permissions, queries
 * MediaStore, sorts the tracks and opens a searchable picker that stores the chosen path and
 * duration. Submitting starts a multipart upload. The receiver is registered only between onResume
 * and onPause and is given this activity as its listener. Its callbacks close the progress dialog
 * and either finish the screen or set canSubmit back to true.
 */
package com.campus.life.app.music;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.UploadStatusReceiver;

import app.model.MusicTrack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicUploadActivity extends AppCompatActivity implements View.OnClickListener,UploadStatusReceiver.UploadListener {
    TextView browseButton;
    Context context;
    LinearLayout uploadLayout;
    TextView musicNameView, durationView, titleView, submitView, noteView, limitWarningView;
    /**
     * Path of the chosen track. It stays empty until a track passes the duration check in the
     * picker, and submit sends whatever it holds.
     */
    String audioPath="";
    ProgressDialog uploadProgressDialog, loadingDialog;
    private final UploadStatusReceiver uploadReceiver = new UploadStatusReceiver();
    String riderId, eventId, departmentId, userName;
    EditText songTitleInput;
    /**
     * Length in seconds of the chosen track, sent as the duration parameter of the upload.
     */
    long durationSeconds;
    int progressPercent = 0;
    /**
     * Defaults apply until the limits reply replaces them. The maximum starts at 120 and the
     * minimum at 0, so any non-negative length passes the lower bound.
     */
    int maxDurationSeconds = 120;
    /**
     * The form is shown only while uploadedCount is below uploadLimit. For example, 2 of 3 shows
     * the form, while 3 of 3 shows the warning.
     */
    int uploadLimit = 0;
    int uploadedCount = 0;
    int minDurationSeconds =0;
    LinearLayout mainLayout;
    RelativeLayout limitLayout;
    /**
     * Blocks a second upload. It is cleared when an upload starts and set again on a start
     * failure, a rejection, unparseable JSON or an upload exception.
     */
    boolean canSubmit = true;
    /**
     * Shows a non-cancelable transparent dialog with a custom layout. If the window cannot take a
     * dialog, the BadTokenException is ignored.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The content view is set after show(), because showing an AlertDialog-based dialog
        // installs its default layout, which would replace a view set earlier.
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }
    /**
     * On API 33 and above, both media-image and media-audio permissions must be granted. On older
     * versions, both read and write external storage must be granted.
     */
    private boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int mediaImagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int mediaAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            return mediaImagePermission == PackageManager.PERMISSION_GRANTED &&
                    mediaAudioPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return writePermission == PackageManager.PERMISSION_GRANTED &&
                    cameraPermission == PackageManager.PERMISSION_GRANTED;
        }


    }

    /**
     * Uses request code 10 in both branches. On older versions CAMERA is requested together with
     * the storage pair.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_AUDIO)) {
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
            }, 10);


        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 10);


        }


    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Returns every audio row from external storage, sorted by title without regard to case. A
     * null cursor yields an empty list.
     */
    public List<MusicTrack> loadMusicFiles( Context context) {
        List<MusicTrack> tracks = new ArrayList<>();
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION

        };



        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicTrack musicFile = new MusicTrack();
                // Column indexes follow the projection order: 0 is DATA, 1 is DISPLAY_NAME and 2
                // is DURATION.
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                long durationInMs = cursor.getLong(2);
                // Milliseconds are truncated to whole seconds, so 125900 ms becomes 125 s.
                long durationInSecond = TimeUnit.MILLISECONDS.toSeconds(durationInMs);

                 musicFile.setPath(path);
                 musicFile.setTitle(name);
                 musicFile.setDuration(durationInSecond);
                Log.d("musicdata", name+" ,"+durationInSecond);
                    tracks.add(musicFile);

            }
            cursor.close();
        }
        Log.d("musicSize", tracks.size()+"");
        if(tracks.size()>0) {
            Collections.sort(tracks, new Comparator<MusicTrack>() {
                public int compare(MusicTrack obj1, MusicTrack obj2) {
                    return obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
                }
            });
        }
        return tracks;
    }

    /**
     * Runs only when online. Offline, nothing is requested, and the default bounds and layout
     * visibility stay as they are.
     */
    public void fetchUploadLimits() {
        if (NetworkUtil.isOnline(this)) {
            loadingDialog = MusicUploadActivity.createProgressDialog(this);
            loadingDialog.show();
            Request<String> request = new StringRequest(Request.Method.POST, Config.MUSIC_LIMITS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("vidrespo", response);
                    loadingDialog.dismiss();
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);

                        // Limits are applied only when "upload" reads true, ignoring case.
                        // Otherwise the dialog closes and nothing else changes.
                        if (object.getString("upload").trim().equalsIgnoreCase("true")) {
                            maxDurationSeconds = Integer.parseInt(object.getString("durationlimit"));
                            String note= "Audio should not be longer than "+ maxDurationSeconds+" seconds";
                            if(object.has("mindurationlimit")){
                                minDurationSeconds = Integer.parseInt(object.getString("mindurationlimit"));
                                // With a minimum of 30 and a maximum of 120, the note reads "Audio
                                // should be between 30 seconds to 120 seconds".
                                note= "Audio should be between "+ minDurationSeconds+" seconds to "+ maxDurationSeconds+" seconds";
                            }
                            if(object.has("title")){
                                songTitleInput.setText(object.getString("title").trim());
                            }
                            uploadLimit = Integer.parseInt(object.getString("uploadCountlimit"));
                            uploadedCount = Integer.parseInt(object.getString("uploadedCount"));
                            noteView.setText(note);
                            // Switches between the form and the limit panel; the warning text
                            // comes from the reply.
                            if(uploadedCount<uploadLimit){
                                mainLayout.setVisibility(View.VISIBLE);
                                limitLayout.setVisibility(View.GONE);
                            }else{
                                mainLayout.setVisibility(View.GONE);
                                limitLayout.setVisibility(View.VISIBLE);
                                limitWarningView.setText(object.getString("warningMSG").trim());
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog is closed, so the defaults remain in
                    // force.
                    loadingDialog.dismiss();
                }


            }) {

                @Override
                protected Map<String, String> getParams() {
                    // The same three identifiers plus the organization string are sent as form
                    // fields here and as multipart parameters in uploadAudio.
                    Map<String, String> myData = new HashMap<String, String>();
                    myData.put("eventID", eventId);
                    myData.put("departmentID", departmentId);
                    myData.put("riderID", riderId);
                    myData.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("RiderParams===", myData.toString());
                    return myData;
                }
            };
            // A maximum retry count of -1 leaves no retry attempt. Caching is disabled so each
            // visit fetches fresh limits.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);
            // Queued on the shared queue that RequestManager returns for this context.
            RequestManager.getInstance(context).addToRequestQueue(request);

        }

    }

    /**
     * The picker dialog takes at least the size of the window's visible display frame. It is
     * non-cancelable, so it closes only through the back icon or a valid pick.
     */
    public void showMusicPicker(List<MusicTrack> songList) {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Custom_musicDialog);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_music, viewGroup, false);
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 1.0f));
        dialogView.setMinimumHeight((int) (displayRectangle.height() * 1.0f));

        builder.setView(dialogView);
        ImageView imgBack = dialogView.findViewById(R.id.iv_back);

        EditText searchview = dialogView.findViewById(R.id.et_search);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final AlertDialog b = builder.create();
        b.setCancelable(false);
        b.show();

        MusicListAdapter adapter = new MusicListAdapter(context, songList, new MusicListAdapter.MusicClickListener() {
            @Override
            public void onMusicClick(MusicTrack musicTrack) {
                // This local shadows the field, which is why the assignment below qualifies it
                // with MusicUploadActivity.this.
                long durationSeconds = musicTrack.getDurationSeconds();
                // Both bounds are inclusive. With 30 and 120, tracks of 30 s and 120 s are
                // accepted, while 29 s gets the "more than" toast and 121 s the "not be more than"
                // toast.
                if (durationSeconds<=maxDurationSeconds && durationSeconds>= minDurationSeconds) {
                    MusicUploadActivity.this.durationSeconds = durationSeconds;

                    musicNameView.setText(musicTrack.getTitle());
                    // Hours are folded into minutes, so 3725 s shows as "62:05".
                    long minutes = durationSeconds / 60;
                    long seconds = durationSeconds % 60;

                    // A 125-second track shows as "02:05 min".
                    durationView.setText((String.format("%02d:%02d",minutes,seconds))+" min");

                    audioPath = musicTrack.getPath();
                    Log.d("musicpath" ,audioPath);
                    // Reveals the upload section only after a valid track has filled in the name,
                    // duration and path.
                    uploadLayout.setVisibility(View.VISIBLE);
                    b.dismiss();
                } else {
                    if(durationSeconds< minDurationSeconds){
                    Toast.makeText(context, "Audio should be more than " + minDurationSeconds + " seconds", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(context, "Audio should not be more than " + maxDurationSeconds + " seconds", Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

        recyclerView.setAdapter(adapter);
        imgBack.setOnClickListener(view-> {
            b.dismiss();
        });

        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {
                // Filtering is skipped when there are no tracks to filter.
                if(songList.size()>0) {
                    adapter.getFilter().filter(query);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Shows a horizontal progress dialog with a maximum of 100, then starts the upload under a
     * fresh random id. The return value is not used by onClick.
     */
    public boolean uploadAudio(String path, String audioTitle, long duration) {
        uploadProgressDialog = new ProgressDialog(context);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadProgressDialog.setMessage("Uploading, please wait...");
        uploadProgressDialog.setMax(100);
        uploadProgressDialog.setCancelable(false);

        uploadProgressDialog.show();
        try {
            String uploadId = java.util.UUID.randomUUID().toString();
            // The listener and id are given to the receiver before the request starts, so status
            // broadcasts for this upload can be matched to this screen.
            uploadReceiver.setListener(this);
            uploadReceiver.setUploadId(uploadId);

            // The file goes in the "audioFile" part, with the same identifiers, the title and the
            // duration in seconds as text parameters.
            new MultipartUploadRequest(context, uploadId, Config.MUSIC_UPLOAD_URL)
                    .addFileToUpload(path, "audioFile")
                    .addParameter("eventID", eventId)
                    .addParameter("departmentID", departmentId)
                    .addParameter("riderID", riderId)
                    .addParameter("audioTitle", audioTitle)
                    .addParameter("duration", String.valueOf(duration))
                    .addParameter("whichapp", getResources().getString(R.string.organization))
                    .setMaxRetries(0)
                    .startUpload();

        } catch (Exception exc) {
            // On a failure to start, the dialog is closed and submit is allowed again.
            uploadProgressDialog.dismiss();
            canSubmit = true;
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("videoexcep", exc.getMessage());
        }


        return true;

    }


    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
    }

    /**
     * The server body is parsed as UTF-8 JSON; success shows the message and closes the screen,
     * rejection shows it and allows another submit. Unparseable JSON shows an error and also
     * allows another submit.
     */
    @Override
    public void onResponse(int code, byte[] response) {
        uploadProgressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(new String(response, StandardCharsets.UTF_8));
            Log.d("serverResponseCode", object + "");
            if (object.getString("upload").trim().equalsIgnoreCase("true")) {
                Toast.makeText(context, object.getString("response").trim(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, object.getString("response").trim(), Toast.LENGTH_SHORT).show();
                canSubmit=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
            canSubmit=true;
        }
    }

    @Override
    public void onResponseCode(int code) {
        // The received value is written straight to the progress bar, whose maximum is 100.
        uploadProgressDialog.setProgress(code);
    }

    /**
     * Closes the dialog and allows another submit without showing a message.
     */
    @Override
    public void onException(Exception e) {
uploadProgressDialog.dismiss();
canSubmit=true;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Browse either asks for permissions or loads the tracks and opens the picker. Submit needs
     * canSubmit, a non-empty trimmed title and a network connection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_browse:
                // When permissions are missing, only the request is made, and the picker opens on
                // a later tap once they are granted.
                if(!hasStoragePermissions()){
                    requestStoragePermissions();
                }else {
                    List<MusicTrack> songList = new ArrayList<>();
                    songList =loadMusicFiles(context);
                    showMusicPicker(songList);
                }

                break;
            case R.id.tv_submit:
                if(canSubmit){
                String audioTitle = songTitleInput.getText().toString().trim();
                if(audioTitle.isEmpty()){
                    Toast.makeText(context, "Enter song title", Toast.LENGTH_SHORT).show();
                }else {
                    if (NetworkUtil.isOnline(context)) {
                        // Cleared before starting, so repeated taps do nothing until a failure
                        // path sets it back.
                        canSubmit=false;
                        uploadAudio(audioPath, audioTitle, durationSeconds);
                    } else {
                        // Offline, the network notice is shown and canSubmit stays true, so the
                        // user can retry.
                        NetworkUtil.showNoNetwork(context);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_upload);
        // Assigned first because the picker, the upload and the limits request's getParams all
        // read this field.
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The rider id comes through PrefsHelper, while event, department and name come from
        // "MyPref". Missing keys yield empty strings.
        riderId = PrefsHelper.getString2("riderID", "", context);
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        eventId = prefs.getString("eventID", "");
        departmentId = prefs.getString("departmentID", "");
        userName = prefs.getString("name", "");
        browseButton = findViewById(R.id.tv_browse);
        uploadLayout = findViewById(R.id.ll_upload);
        musicNameView = findViewById(R.id.tv_music_name);
        durationView = findViewById(R.id.tv_music_duration);
        titleView = findViewById(R.id.tv_title);
        submitView = findViewById(R.id.tv_submit);
        songTitleInput = findViewById(R.id.et_songname);
        noteView = findViewById(R.id.tv_note_video);
        limitWarningView = findViewById(R.id.tv_limit_exhaust);
        mainLayout = findViewById(R.id.ll_main);
        limitLayout = findViewById(R.id.rl_limit);
        titleView.setText(userName);
        browseButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Called last because the reply handler writes to the note, title input and layouts bound
        // above.
        fetchUploadLimits();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so status broadcasts are not received while the
        // screen is paused.
        unregisterReceiver(uploadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for status broadcasts of the upload service
        final IntentFilter intentFilter = new IntentFilter(UploadService.NAMESPACE + ".uploadservice.broadcast.status");
        // The overload that takes an export flag exists from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadReceiver, intentFilter,RECEIVER_EXPORTED);

        } else {
            registerReceiver(uploadReceiver,intentFilter);
        }

    }
}
