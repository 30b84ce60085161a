/*
 * Shows a three-column grid of device images, newest first, with a camera tile in the first cell,
 * and returns the user's choice to the calling activity as a result. Tapping an image finishes
 * with that image's file path. Tapping the camera tile checks permissions, captures a photo into
 * an app-specific file, hands its content URI to ImageCropper, and finishes with the cropped image
 * read through UCrop. The capture URI is held in imageUri across that round trip. It is saved and
 * restored so it survives the activity being recreated while the camera is open. Callers tell the
 * two result forms apart by the "type" extra.
 */
package com.campus.life.app.homeScreenNew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.yalantis.ucrop.UCrop;

import app.media.adapter.MediaThumbAdapter;

import app.util.ImageCropper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoGalleryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter. Index 0 holds the "camera" marker and the
     * rest are image file paths, so a click position maps straight into this list.
     */
    List<String> paths = new ArrayList<>();
    MediaThumbAdapter adapter;
    Context context;
    /**
     * Content URI the camera writes to. Set before the capture intent starts and read in
     * onActivityResult, so it must survive recreation (see onSaveInstanceState).
     */
    private Uri imageUri;
    /**
     * Builds a file named "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_". createTempFile then
     * appends a unique part and ".jpg", so two captures in the same second still get distinct
     * files. The file goes in the app's own external Pictures directory.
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

    private void loadGalleryImages() {
        // The marker goes in before any image path so the camera tile is always the first grid
        // cell, and the click handler recognises it by this text.
        paths.add("camera");
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // Newest photos come first because rows are ordered by DATE_TAKEN descending. The bucket
        // name is projected, but only the DATA path column is read.
        final String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = getContentResolver().query(collection, projection, null, null, sortOrder);
        int pathColumn = cursor.getColumnIndexOrThrow(projection[0]);
        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);
            paths.add(path);
        }
        cursor.close();
        Log.d("gallerysize",paths.size()+"");
        // The adapter was built on this same list before this call, so it only needs to be told
        // the contents changed. onCreate must create the adapter before calling this method.
        adapter.notifyDataSetChanged();
    }

    /**
     * Every listed permission must be granted. On API 33 and later that is READ_MEDIA_IMAGES plus
     * CAMERA; below that it is CAMERA plus read and write external storage.
     */
    private boolean hasCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          return  (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

        }else{
            return (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED );
        }
    }

    /**
     * Asks for the same permission set that hasCameraPermissions checks, under request code 10.
     * The rationale checks do not change what is requested, since the request is made on every
     * call.
     */
    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)){
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            }


            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
            }, 10);

        }else{

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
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
     * Starts the system camera with an output URI, so the photo is written to our file and the
     * result intent carries no image. The URI is remembered in imageUri for request code 100.
     */
    public void dispatchTakePictureIntent() {
        Intent intent;
        File photoFile = null;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The FileProvider authority string must match the provider declared for the app, or
            // getUriForFile throws. Both version branches build the same content URI.
            imageUri = FileProvider.getUriForFile(context,
                    "com.campus.life.app.provider", photoFile);
            Log.e("photo create iamge file", "===" + photoFile.getAbsolutePath());
        }else{
            imageUri = FileProvider.getUriForFile(context,
                    "com.campus.life.app.provider", photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that, if the activity is destroyed while the camera is in front, onCreate can
        // restore the URI the photo was written to.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The camera result intent is not used. The photo's location is the imageUri
                // chosen before launch.
                Uri uri = imageUri;
                uri.getPath();
                Log.d("capturepath",uri.getPath());
                // Hands the captured photo to the cropper. The cropped result comes back through
                // the request-code-69 branch below.
                ImageCropper.startCrop(context, uri);
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            // Reads the cropped file's URI from the crop result. It is returned with type "image",
            // both as a path and as a full URI string.
            Uri uri = UCrop.getOutput(data);
            Log.d("imagePath",uri.getPath());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("type", "image");
            resultIntent.putExtra("result", uri.getPath());
            resultIntent.putExtra("image", uri.toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the capture URI before anything else, so a camera result delivered after
            // recreation still finds it.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_photo_gallery);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before loadGalleryImages runs, because that method calls
        // notifyDataSetChanged on it.
        adapter = new MediaThumbAdapter(context, paths);
        recyclerView.setAdapter(adapter);
        loadGalleryImages();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("imagepath", paths.get(position));
                // Compared case-insensitively against the "camera" marker added at index 0. Any
                // other entry is treated as an image path.
                if (paths.get(position).equalsIgnoreCase("Camera")) {
                    if (!hasCameraPermissions()) {
                        requestCameraPermissions();
                    } else {
                        // Only reached when all required permissions are already granted.
                        // Otherwise the request is shown and the camera is not started here.
                        dispatchTakePictureIntent();
                    }
                } else {
                    // A gallery pick returns the raw file path with type "imagepath", unlike the
                    // cropped camera result, which uses type "image".
                    Intent intent = new Intent();
                    intent.putExtra("type", "imagepath");
                    intent.putExtra("result", paths.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        }));

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Turns single taps on RecyclerView children into position callbacks, without taking over the
     * touch stream.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            // onSingleTapUp returns true, so the detector reports true only for the up event of a
            // plain tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // A long press does not end in onSingleTapUp, so it produces no click.
                @Override
                public void onLongPress(MotionEvent e) {
                }
            });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Fires only when the touch lands on a child, a listener is set, and the detector
            // recognised a tap. The child's adapter position is passed as the index into the
            // caller's list.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false never intercepts, so scrolling and child touch handling carry on
            // normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
