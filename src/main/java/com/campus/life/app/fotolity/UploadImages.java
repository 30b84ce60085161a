package com.campus.life.app.fotolity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.util.PrefsHelper;

/**
 * Uploads one photo to the contest that the photo wall names (eventID, departmentID). The photo
 * comes from the gallery when showGallery is 1, else from the camera when showCamera is 1; the
 * title box shows when ImageTitleEnable is "1". The server's answer is shown and, once the
 * photo is in, the screen closes.
 */
public class UploadImages extends AppCompatActivity implements UploadStatusReceiver.UploadListener {
    private static final int PICK_IMAGE = 1;

    String eventId, departmentId, imageTitleEnable, imagePath;
    int showGallery, showCamera;
    ImageView previewImage;
    EditText titleInput;
    TextView submitView;
    final UploadStatusReceiver uploadReceiver = new UploadStatusReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_images);
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        imageTitleEnable = intent.getStringExtra("ImageTitleEnable");
        showGallery = intent.getIntExtra("showGallery", 1);
        showCamera = intent.getIntExtra("showCamera", 1);
        previewImage = findViewById(R.id.iv_image);
        titleInput = findViewById(R.id.et_title);
        submitView = findViewById(R.id.tv_submit);
        titleInput.setVisibility("1".equals(imageTitleEnable) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = showGallery == 1 || showCamera != 1
                        ? new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        registerReceiver(uploadReceiver, new android.content.IntentFilter(UploadService.NAMESPACE + ".uploadservice.broadcast.status"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            imagePath = uri.getPath();
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) imagePath = cursor.getString(0);
                cursor.close();
            }
            com.bumptech.glide.Glide.with(this).load(uri).into(previewImage);
        } else if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            try {
                File file = new File(getCacheDir(), "capture.jpg");
                FileOutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                imagePath = file.getAbsolutePath();
                previewImage.setImageBitmap(photo);
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    void upload() {
        if (imagePath == null) {
            Toast.makeText(this, "Select a photo", Toast.LENGTH_SHORT).show();
            return;
        }
        String uploadId = UUID.randomUUID().toString();
        uploadReceiver.setListener(this);
        uploadReceiver.setUploadId(uploadId);
        submitView.setEnabled(false);
        new MultipartUploadRequest(this, uploadId, Constants.uploadUrl)
                .addFileToUpload(imagePath, "image")
                .addParameter("eventID", eventId)
                .addParameter("departmentID", departmentId)
                .addParameter("riderID", PrefsHelper.getString("riderID", "", this))
                .addParameter("imageTitle", titleInput.getText().toString().trim())
                .addParameter("whichapp", getResources().getString(R.string.organization))
                .setMaxRetries(1)
                .startUpload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadReceiver);
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
    }

    @Override
    public void onException(Exception exception) {
        submitView.setEnabled(true);
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onResponseCode(int code) {
    }

    @Override
    public void onResponse(int code, byte[] body) {
        try {
            JSONObject answer = new JSONObject(new String(body));
            Toast.makeText(this, answer.optString("response"), Toast.LENGTH_SHORT).show();
            if (answer.optString("upload").equals("true")) finish();
            else submitView.setEnabled(true);
        } catch (Exception e) {
            submitView.setEnabled(true);
            Toast.makeText(this, "Could not read the server's answer", Toast.LENGTH_SHORT).show();
        }
    }
}
