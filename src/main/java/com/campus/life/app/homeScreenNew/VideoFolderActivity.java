/*
 * Lets the user pick a video folder from the device's MediaStore and hands that folder's videos to
 * VideosubFolderActivity. It also offers a camera-and-crop path that returns an image to the
 * caller. onCreate shows a blocking progress dialog, builds the two-column folder grid and starts
 * FolderLoadTask. That task's background loadFolders fills the name and path lists the adapter
 * already holds, and onPostExecute refreshes the grid and closes the dialog. Tapping a folder
 * fills the static videoItems list synchronously and then opens the sub-folder screen, which
 * copies that list; the Done broadcast from that screen reaches finishReceiver and closes this
 * activity too.
 */
package com.campus.life.app.homeScreenNew;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.yalantis.ucrop.UCrop;

import folders.FolderAdapter;
import app.util.ImageCropper;
import app.model2.MatchDetails;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoFolderActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    /**
     * Column sets for MediaStore video queries; loadFolders reads folderProjection by index, 0 for
     * the bucket name and 1 for the file path.
     */
    private final String[] folderProjection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};

    private final String[] fileProjection = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};

    /**
     * Parallel lists filled together by loadFolders: index i of folderPaths is the newest existing
     * video of the folder at index i of folderNames, and FolderAdapter is given both, so they keep
     * the same length and order.
     */
    private List<String> folderNames = new ArrayList<>();
    private List<String> folderPaths = new ArrayList<>();

    /**
     * Static, so their contents outlive this activity instance; onCreate clears selectedNames on
     * each launch.
     */
    public static List<String> selectedNames = new ArrayList<>();
    public static List<Boolean> selectedFlags = new ArrayList<>();
    public static String defaultTitle = "Gallery";

    private RecyclerView recyclerView;
    private FolderAdapter folderAdapter;
    /**
     * Static and only overwritten when the launching intent carries a "type" extra, so otherwise
     * the value from an earlier launch stays in effect.
     */
    public static String requestType = "";
    /**
     * Static hand-off to VideosubFolderActivity: loadVideosFromFolder fills it before that
     * activity starts, and its onCreate copies it.
     */
    public static List<MatchDetails> videoItems = new ArrayList<>();
    private static final int CAMERA_REQUEST_CODE = 100;
    ProgressDialog progressDialog;
    ImageView cameraButton;
    /**
     * Content URI of the file the camera writes to; set in openCamera, saved across recreation,
     * and read in onActivityResult once the capture succeeds.
     */
    private Uri photoUri;
    /**
     * Taken from the launching intent's "maxSelection" extra and passed on unchanged to
     * VideosubFolderActivity, which treats it as the number of items already chosen.
     */
    int maxSelection = 0;
    ArrayList<MatchDetails> selectedItems = new ArrayList<>();
    /**
     * Finishes this activity when the "com.swagraam.list" broadcast arrives; created in onCreate,
     * registered in onPause and unregistered in onDestroy.
     */
    BroadcastReceiver finishReceiver;

    /**
     * createTempFile adds random characters between the timestamp prefix and the ".jpg" suffix, so
     * two calls within the same second still get different empty files in the app's external
     * Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * True only when camera, read-storage and write-storage permissions are all granted; a single
     * missing one sends onClick down the request path.
     */
    private boolean hasPermissions() {
        int res1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int res2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int res3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (res1 == PackageManager.PERMISSION_GRANTED && res2 == PackageManager.PERMISSION_GRANTED &&
                res3 == PackageManager.PERMISSION_GRANTED);
    }


    private void setupFolderGrid() {
        videoItems.clear();
        folderAdapter = new FolderAdapter(folderNames, folderPaths, this);
        // Two folder tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(folderAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(VideoFolderActivity.this, recyclerView, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (folderNames.get(position) != null) {
                    // Runs on the main thread and completes before startActivity, so videoItems
                    // already holds this folder's videos when VideosubFolderActivity copies it.
                    loadVideosFromFolder(folderNames.get(position));
                    Intent fetchVideos = new Intent(context, VideosubFolderActivity.class);
                    fetchVideos.putExtra("FROM", "Images");
                    // Forwarded so the next screen can subtract the already chosen count from the
                    // upload limit.
                    fetchVideos.putExtra("maxSelection", maxSelection);
                    startActivity(fetchVideos);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        folderAdapter.notifyDataSetChanged();

    }

    private void requestPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(VideoFolderActivity.this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // All three permissions are requested together under request code 10.
        ActivityCompat.requestPermissions(VideoFolderActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into item taps and long presses, resolving the view
     * under the finger to its adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ItemClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ItemClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a single tap, which onInterceptTouchEvent treats as a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through this callback rather than a return value, so the
                    // child is looked up again from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuiting, the detector only sees events that land on a child and
            // only when a listener is set.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls and its
            // children still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Runs loadFolders off the main thread; onPostExecute, back on the main thread, refreshes the
     * grid and dismisses the dialog shown in onCreate.
     */
    public class FolderLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            loadFolders();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            folderAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * Formats seconds as mm:ss, or as h:mm:ss from one hour up: 125 gives "02:05" and 3725 gives
     * "1:02:05". Hours are taken modulo 24, so 90000 seconds (25 hours) prints as "1:00:00".
     */
    public String formatDuration(long durationInSeconds) {
        long seconds = durationInSeconds % 60;
        long minutes = (durationInSeconds / 60) % 60;
        long hours = (durationInSeconds / 3600) % 24;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }

    }


    /**
     * Replaces videoItems with one MatchDetails per video whose bucket name equals folderName,
     * newest added first: nickname gets the file path, playerName the value read through the thum
     * index, score whole seconds and country the formatted duration.
     */
    public void loadVideosFromFolder(String folderName) {
        videoItems.clear();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_id, thum, video_duration;
        String absoluteTuriOfImage = null;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID, MediaStore.Video.Thumbnails.DATA, MediaStore.Video.VideoColumns.DURATION};

        // Return only videos from the given folder.
        String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?";

        // Which column to use to sort the results.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        // Get all data in the ROW.
        cursor = getApplicationContext().getContentResolver().query(uri, projection, selection, new String[]{folderName}, sortOrder);
        // Images.Media.DATA and BUCKET_DISPLAY_NAME name the same columns as their Video
        // counterparts, so these lookups find the projected columns.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        column_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        // Video.Thumbnails.DATA is also the "_data" column name, so this index reads the same file
        // path as column_index_data.
        thum = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
        video_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);

        while (cursor.moveToNext()) {
            absoluteTuriOfImage = cursor.getString(column_index_data);
            Log.e("Column", absoluteTuriOfImage);
            Log.e("Folder", cursor.getString(column_index));
            Log.e("column_id", cursor.getString(column_id));
            Log.e("thum", cursor.getString(thum));
            String durationValue = cursor.getString(video_duration);
            Log.e("video_duration", String.valueOf(durationValue));
            MatchDetails data = new MatchDetails();
            data.setNickname(absoluteTuriOfImage);
            data.setPlayerName(cursor.getString(thum));
            // MediaStore gives the duration in milliseconds, for example 125000 → score 125, shown
            // as "02:05". An empty duration counts as 0; a non-numeric value makes parseLong throw.
            long millis = durationValue == null ? 0 : Long.parseLong(durationValue);
            long durationInSec = millis / 1000;
            // Score holds whole seconds; VideosubFolderActivity compares it with
            // RecordPostActivity.durationLimit when a video is tapped.
            data.setScore((int) millis / 1000);
            data.setCountry(formatDuration(durationInSec));
            videoItems.add(data);
        }
        cursor.close();
        Log.d("videosize",videoItems.size()+"");
    }




    /**
     * Adds each folder that has at least one video still on disk, with its newest such file. The
     * query sorts by DATE_ADDED ascending and the loop walks back from the last row, so A(Camera,
     * oldest), B(Camera), C(Download, newest) give names [Download, Camera] and paths [C, B].
     */
    public void loadFolders() {

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folderProjection, null, null, MediaStore.Video.Media.DATE_ADDED);
        if (cursor.moveToLast()) {
            do {
                // Stops the scan if the running thread was interrupted; Thread.interrupted also
                // clears the flag.
                if (Thread.interrupted()) return;
                // Newest first: each folder keeps the path of its most recent existing video
                String folderName = cursor.getString(cursor.getColumnIndex(folderProjection[0]));
                String filePath = cursor.getString(cursor.getColumnIndex(folderProjection[1]));
                File file = new File(filePath);
                // In a do-while, continue jumps to the moveToPrevious condition, so a row whose
                // file is gone is skipped and the walk goes on.
                if (!file.exists()) continue;
                // Only the first row seen per folder, its newest, is kept; later rows of a known
                // folder are ignored.
                if (!folderNames.contains(folderName)) {
                    folderNames.add(folderName);
                    folderPaths.add(filePath);

                }
            } while (cursor.moveToPrevious());
        }

        Log.d("videobucket",folderNames.size()+" ,"+folderPaths.size());
        cursor.close();

    }


    /**
     * Launches the camera with a content URI for a new temp .jpg as EXTRA_OUTPUT, which replaces
     * the file URI put first, and keeps that URI in photoUri for onActivityResult.
     */
    public void openCamera() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared by the app whose paths cover the
            // Pictures directory, or getUriForFile throws IllegalArgumentException.
            photoUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", photoFile);
            Log.e("photo create iamge file", "===" + photoFile.getAbsolutePath());
        } else {
            photoUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", photoFile);
        }
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 100 is CAMERA_REQUEST_CODE, the code onActivityResult matches.
        startActivityForResult(pictureIntent, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Two stages: a successful capture hands photoUri to ImageCropper, and a successful UCrop
     * result returns the cropped image to this activity's caller and closes it. A cancelled or
     * failed result at either stage does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // photoUri is kept in the instance state, so it survives the activity being
                // recreated while the camera was open.
                Uri filePath = photoUri;
                String path = filePath.getPath();
                Log.d("capturepath", path);
                ImageCropper.startCrop(context, filePath);

            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri imagePath = UCrop.getOutput(data);
            String imageString = imagePath.getPath();
            Log.d("imagePath", imagePath.getPath());
            // The caller gets "type" = "image", "result" = the cropped file path and "image" = the
            // full URI string.
            Intent result = new Intent();
            result.putExtra("type", "image");
            result.putExtra("result", imageString);
            result.putExtra("image", imagePath.toString());
            setResult(RESULT_OK, result);
            finish();

        }

    }

    @Override
    public void onClick(View v) {
        // Only the camera button is handled; it opens the camera when hasPermissions is true and
        // otherwise only asks for the permissions.
        if (v.getId() == R.id.iv_camera) {
            if (!hasPermissions()) {
                requestPermissions();

            } else {
                openCamera();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_one_fragment);
        context = VideoFolderActivity.this;
        folderPaths.clear();
        recyclerView = findViewById(R.id.recycler_view);
        cameraButton = findViewById(R.id.iv_camera);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable; it stays up until FolderLoadTask's onPostExecute dismisses it.
        progressDialog.show();
        progressDialog.setCancelable(false);
        Intent intent = getIntent();

        maxSelection = intent.getIntExtra("maxSelection", 0);
        Log.d("preselectlist", selectedItems.size() + "");
        if (intent.hasExtra("type")) {
            requestType = intent.getStringExtra("type");
        }

        if (requestType.equalsIgnoreCase("post")) {
            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.setOnClickListener(this);
        }


        cameraButton.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        selectedNames.clear();
        folderNames.clear();
        videoItems.clear();
        // The adapter must exist before the task runs, because onPostExecute calls
        // notifyDataSetChanged on folderAdapter.
        setupFolderGrid();
        FolderLoadTask folderLoadTask = new FolderLoadTask();
        if (folderLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
            folderLoadTask.execute();
        }

        // Registered only in onPause, so it is listening while VideosubFolderActivity is in front;
        // that screen's Done button sends this broadcast.
        finishReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent activityIntent) {
                finish();
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow closes the picker without setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The action must match the one VideosubFolderActivity sends; from API 33 the receiver is
        // registered as not exported, and that sender limits the broadcast to this package.
        IntentFilter filter = new IntentFilter("com.swagraam.list");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }
}
