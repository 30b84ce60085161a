/*
 * Lets the user pick one of several share cards showing an activity's distance, elapsed time and
 * average speed, then saves the chosen card as a PNG and hands it to the system share chooser.
 * Intent extras supply the stats, the activity name and base, and either a list of image URLs or a
 * compressed image. loadShareItems turns the URLs into CardItem entries for a horizontal
 * RecyclerView driven by ShareCardAdapter, which reports the rendered card back through
 * onBitmapReady. The share button reads that bitmap. Adding a photo goes through a camera or
 * gallery pick, then a crop started by ImageCropper, and onActivityResult appends the cropped
 * bitmap as another card.
 */
package com.campus.life.app.myActivities;

import app.util.ImageCropper;
import app.util.WindowInsetsHelper;
import app.drabera.CardItem;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the adapter's ShareListener, so the card the user renders or selects flows back into
 * cardBitmap.
 */
public class ShareActivity extends AppCompatActivity implements ShareCardAdapter.ShareListener {

    /**
     * Holds either the image decoded from the intent or the latest cropped image, and is reset to
     * null at the start of every onActivityResult.
     */
    Bitmap photo;
    TextView distanceText, elapsedTimeText, avgSpeedText, distanceUnitText, speedUnitText, addPhotoText, noDataText;
    LinearLayout distanceLayout, avgSpeedLayout, radioLayout;
    String distance, elapsedTime, avgSpeed;
    /**
     * Stays null until the adapter delivers a non-null bitmap; while it is null the share button
     * only shows a toast.
     */
    Bitmap cardBitmap;
    RelativeLayout imageLayout, shareLayout, option2Layout;
    ImageView activityImage, cardImage;
    Context context;
    /**
     * Content URI the camera writes its full-size picture into. It is saved in onSaveInstanceState
     * and restored in onCreate so the camera result can still find the file if the activity is
     * recreated meanwhile.
     */
    private Uri photoUri;
    RadioButton option1Button, option2Button;
    RadioGroup radioGroup;
    RecyclerView recyclerView;
    /**
     * Assigned only when an "imageurl" or "image" extra is present; loadShareItems reads its size,
     * so one of those extras is expected.
     */
    ArrayList<String> imageUrls;
    ShareCardAdapter adapter;
    String activityBase = "";
    String activityName = "";
    /**
     * Glide shows this placeholder in cardImage while the first URL loads.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(2131232069);
    /**
     * Set to the camera file's path by createImageFile and cleared again on every activity result.
     */
    String imagePath = "";
    /**
     * Backing list shared with ShareCardAdapter; both loadShareItems and the crop result append to
     * it, so the adapter sees every card added here.
     */
    ArrayList<CardItem> shareItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        context = this;
        // The camera result arrives with request code 0 and relies on photoUri, so the value
        // stored before recreation has to be restored here.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        WindowInsetsHelper helper = new WindowInsetsHelper();
        helper.applyInsets(this, getWindow().getDecorView());
        distanceText = (TextView) findViewById(R.id.tv_dist);
        elapsedTimeText = (TextView) findViewById(R.id.tv_el_time);
        avgSpeedText = (TextView) findViewById(R.id.tv_avgSpeed);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        avgSpeedLayout = (LinearLayout) findViewById(R.id.ll_avg_speed);
        distanceUnitText = (TextView) findViewById(R.id.distance_unit);
        speedUnitText = (TextView) findViewById(R.id.speed_unit);
        activityImage = (ImageView) findViewById(R.id.img_activity);
        addPhotoText = (TextView) findViewById(R.id.addphoto);
        cardImage = (ImageView) findViewById(R.id.imageView);
        radioLayout = (LinearLayout) findViewById(R.id.radio_layout);
        option1Button = (RadioButton) findViewById(R.id.option1);
        option2Button = (RadioButton) findViewById(R.id.option2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        option2Layout = (RelativeLayout) findViewById(R.id.option2_layout);
        noDataText = (TextView) findViewById(R.id.nodata);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        // Cards scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //get value
        distance = getIntent().getStringExtra("distance");
        elapsedTime = getIntent().getStringExtra("eltime");
        avgSpeed = getIntent().getStringExtra("avgSpeed");
        activityName = getIntent().getStringExtra("activity");
        activityBase = getIntent().getStringExtra("activityBase");
        // A URL list takes precedence over a raw image. The first URL goes into cardImage, so the
        // list needs at least one entry.
        if (getIntent().hasExtra("imageurl")) {
            imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("imageurl");
            String imageurl = imageUrls.get(0);
            Glide.with(context)
                    .load(imageurl)
                    .apply(requestOptions).into(cardImage);
        } else if (getIntent().hasExtra("image")) {
            if (getIntent().hasExtra("imageurl")) {
                imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("imageurl");
            } else {
                // An empty list makes loadShareItems show noDataText instead of creating an
                // adapter.
                imageUrls = new ArrayList<>();
            }
            byte[] byteArray = getIntent().getByteArrayExtra("image");
            // The extra holds encoded image bytes, which are decoded into a Bitmap here and
            // center-cropped into the card preview.
            photo = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cardImage.setImageBitmap(photo);
        }
        //current time
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        Date date = new Date();
        String timestamp = dateFormat.format(date);
        //click to share activity
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 13 and up this checks the media read permissions; before that it
                // checks external storage read, and below Android 11 write as well.
                if (!hasStoragePermissions()) {
                    //request for storage access permissions
                    requestStoragePermissions();
                } else {
                    //save the selected card and share it
                    if (cardBitmap != null) {
                        String path = "share_" + timestamp + ".png";
                        //save image
                        saveBitmapAndShare(cardBitmap, path);
                    } else
                        Toast.makeText(context, "Please select the card which you want to share", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Adding a photo needs camera access plus image read access; when permissions are missing
        // this only requests them, and the user has to tap again once they are granted.
        addPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasCameraPermissions()) {
                    requestCameraPermissions();
                } else {
                    showImageSourceDialog();
                }
            }
        });
        // Runs last because it needs imageUrls, the stats and the RecyclerView already set up
        // above.
        loadShareItems();
    }

    /**
     * On Android 13 and later it requires READ_MEDIA_IMAGES and CAMERA. Below that it requires
     * CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, and all three have to be granted.
     */
    private boolean hasCameraPermissions() {
        int result, result1, result2;
//            android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
            result1 = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.CAMERA);
            return result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED ;
        } else {
//             android 12 or less
            result = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.CAMERA);
            result1 = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            result2 = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
        }
    }

    private boolean hasStoragePermissions() {
        int result, result1;
//            android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
            result1 = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_VIDEO);
            return result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED;
        } else {
//             android 12 or less
            result = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            result1 = ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The version check is evaluated first, so on Android 11 and 12 the write permission
            // result is computed but does not affect the outcome.
            return result == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || result1 == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Uses request code 10, the same as requestCameraPermissions, so onRequestPermissionsResult
     * handles both requests alike. Below Android 13 it also asks for CAMERA.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.READ_MEDIA_VIDEO);
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.CAMERA);
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    /**
     * Only logs or shows a toast and does not resume the action that triggered the request. It
     * reads the first two grant results, and every request in this class asks for at least two
     * permissions.
     */
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                Log.e("Permission Granted", "Permission granted now you can read the storage");

            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Compresses the bitmap to PNG in memory, writes it into the app-specific Pictures directory,
     * and opens the share chooser only after the file is closed. Any exception is printed and the
     * share is skipped.
     */
    public void saveBitmapAndShare(Bitmap bitmap, String path) {
        //convert bitmap to byte array
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        //create a file to write bitmap data
        File file = new File(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()), path);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
            shareImageFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void imgBack(View view) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * From Android N the file is exposed through the FileProvider with authority
     * "com.campus.life.app.provider", and a raw file URI is used before that. The read-grant flag
     * lets the receiving app open the content URI.
     */
    private void shareImageFile(File file) {
        Uri myImageFileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myImageFileUri = FileProvider.getUriForFile(ShareActivity.this, "com.campus.life.app.provider", file);
        } else {
            myImageFileUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(myImageFileUri, getContentResolver().getType(myImageFileUri));
        intent.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
        // Intent.setType clears the data set by setDataAndType above, so receivers get the image
        // through EXTRA_STREAM with type image/png.
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, "Choose an app"));
    }

    /**
     * A null bitmap is ignored, so the previously chosen card stays selected.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null)
            cardBitmap = bitmap;
    }

    /**
     * Request code 0 is the camera, 1 is the gallery and UCrop.REQUEST_CROP is the crop step. The
     * first two only start cropping, and the crop result is what adds a card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photo = null;
        imagePath = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // The camera returns no data URI, so the URI that launchCamera prepared is the
                // source to crop.
                Uri output = photoUri;
                ImageCropper.startCrop(context, output);
            } else if (requestCode == 1) {
                // A gallery result marked OK can still carry no Intent; that case only shows a
                // toast.
                if (data == null) {
                    Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    Uri output = data.getData();
                    ImageCropper.startCrop(context, output);
                }
            }
        }
        // The cropped image is appended as a "firstlayout" card. If loadShareItems created no
        // adapter because no URLs exist, the adapter is created here.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                // Loads the cropped image through the content resolver; an IOException is printed
                // and no card is added.
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                CardItem item = new CardItem();
                item.setImage(photo);
                item.setLabel("firstlayout");
                shareItems.add(item);
                if (adapter == null) {
                    adapter = new ShareCardAdapter(context,shareItems,activityName,activityBase,distance,elapsedTime,avgSpeed,this);
                    recyclerView.setAdapter(adapter);
                    noDataText.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List position 0 opens the gallery and position 1 launches the camera.
     */
    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Action");
        builder.setItems(new String[]{"Select photo from gallery", "Capture photo from camera"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {
                    case 0:
                        openGallery();
                        break;
                    case 1:
                        launchCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Creates a uniquely named file, wraps it in a FileProvider URI kept in photoUri, and starts
     * the camera with request code 0 so it writes the full image there.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFile = null;
        try {
            imgFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(
                    ShareActivity.this,
                    "com.campus.life.app.provider",
                    imgFile);
            Log.e("photo create iamge file", "===" + imgFile.getAbsolutePath());
        } else {
            photoUri = FileProvider.getUriForFile(
                    ShareActivity.this,
                    "com.campus.life.app.provider",
                    imgFile);
        }
        // Extras hold one value per key, so this replaces the EXTRA_OUTPUT value put earlier, and
        // the camera receives the FileProvider URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0);
    }

    /**
     * The picked image's URI comes back as the data of result code 1.
     */
    public void openGallery() {
        Intent gallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, 1);
    }

    /**
     * File.createTempFile adds generated characters between the prefix and ".jpg", so two captures
     * in the same second still get different files in the app's Pictures directory.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = imageFile.getAbsolutePath();
        return imageFile;

    }

    /**
     * Each URL becomes a card whose title is that URL. The first is labelled "firstlayout" and the
     * rest "secondlayout", so three URLs give firstlayout, secondlayout, secondlayout. The adapter
     * is created only when at least one URL exists.
     */
    public void loadShareItems(){
        Log.d("shareimagelist",imageUrls.size()+" ,"+activityName+" ,"+activityBase);
        if(imageUrls.size() > 0){
            for(int i = 0; i < imageUrls.size(); i++){
                CardItem item = new CardItem();
                item.setLabel(i == 0 ? "firstlayout" : "secondlayout");
                item.setTitle(imageUrls.get(i));
                shareItems.add(item);
            }
            noDataText.setVisibility(View.GONE);
            adapter = new ShareCardAdapter(context,shareItems,activityName,activityBase,distance,elapsedTime,avgSpeed,this);
            recyclerView.setAdapter(adapter);
        }else
            noDataText.setVisibility(View.VISIBLE);
    }
}
